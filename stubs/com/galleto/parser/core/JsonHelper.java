/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.parser.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates path expressions over a JSON text: {@code .key} steps into a key (over an array, into
 * each element's key), {@code #[n]} indexes an array, and {@code #fn(args)} applies count(),
 * g_filter(field==literal | #fn(..)==#fn(..)), sum(field) and map(field) (each element becomes
 * {"val": element.field}); inside a filter sub_str(field,start,end), math_exp(a-b / a+b) and
 * now(pattern) give values.
 */
public class JsonHelper {

    private final JsonElement root;

    public JsonHelper(String json) {
        this.root = JsonParser.parseString(json);
    }

    public String getValue(String expression) {
        JsonElement result = evaluate(expression);
        if (result == null || result.isJsonNull()) {
            return null;
        }
        return result.isJsonPrimitive() ? result.getAsString() : result.toString();
    }

    public List<String> getValueList(String expression) {
        JsonElement result = evaluate(expression);
        if (result == null || result.isJsonNull()) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (JsonElement item : result.isJsonArray() ? result.getAsJsonArray() : single(result)) {
            if (item != null && !item.isJsonNull()) {
                values.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
            }
        }
        return values;
    }

    private JsonElement evaluate(String expression) {
        JsonElement node = root;
        int i = 0;
        while (i < expression.length() && node != null && !node.isJsonNull()) {
            char c = expression.charAt(i);
            if (c == '.') {
                i++;
            } else if (c == '#') {
                int end = stepEnd(expression, i + 1);
                node = applyStep(node, expression.substring(i + 1, end));
                i = end;
            } else {
                int end = stepEnd(expression, i);
                node = key(node, expression.substring(i, end));
                i = end;
            }
        }
        return i < expression.length() ? null : node;
    }

    /** End of the step starting at from: the next '.' or '#' outside brackets. */
    private static int stepEnd(String expression, int from) {
        int depth = 0;
        for (int i = from; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '(' || c == '[') {
                depth++;
            } else if (c == ')' || c == ']') {
                depth--;
            } else if (depth == 0 && (c == '.' || c == '#') && i > from) {
                return i;
            }
        }
        return expression.length();
    }

    private static JsonElement key(JsonElement node, String name) {
        if (node.isJsonObject()) {
            return node.getAsJsonObject().get(name);
        }
        if (node.isJsonArray()) {
            JsonArray values = new JsonArray();
            for (JsonElement item : node.getAsJsonArray()) {
                JsonElement value = item.isJsonObject() ? item.getAsJsonObject().get(name) : null;
                if (value != null && !value.isJsonNull()) {
                    values.add(value);
                }
            }
            return values;
        }
        return null;
    }

    private static JsonElement applyStep(JsonElement node, String step) {
        if (step.startsWith("[")) {
            int index = Integer.parseInt(step.substring(1, step.length() - 1).trim());
            JsonArray array = node.isJsonArray() ? node.getAsJsonArray() : null;
            return array != null && index < array.size() ? array.get(index) : null;
        }
        String name = step.substring(0, step.indexOf('('));
        String args = step.substring(step.indexOf('(') + 1, step.lastIndexOf(')'));
        switch (name) {
            case "count":
                return node.isJsonArray() ? new JsonPrimitive(node.getAsJsonArray().size()) : null;
            case "g_filter": {
                JsonArray kept = new JsonArray();
                int eq = args.indexOf("==");
                String left = args.substring(0, eq);
                String right = args.substring(eq + 2);
                for (JsonElement item : node.isJsonArray() ? node.getAsJsonArray() : single(node)) {
                    String value = operand(item, left, true);
                    if (value != null && value.equals(operand(item, right, false))) {
                        kept.add(item);
                    }
                }
                return kept;
            }
            case "sum": {
                BigDecimal sum = null;
                for (JsonElement item : node.isJsonArray() ? node.getAsJsonArray() : single(node)) {
                    String value = operand(item, args, true);
                    if (value == null) {
                        continue;
                    }
                    try {
                        sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(value.trim()));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                return sum == null ? null : new JsonPrimitive(sum.toPlainString());
            }
            case "map": {
                JsonArray mapped = new JsonArray();
                for (JsonElement item : node.isJsonArray() ? node.getAsJsonArray() : single(node)) {
                    JsonObject entry = new JsonObject();
                    entry.add("val", item.isJsonObject() ? item.getAsJsonObject().get(args) : null);
                    mapped.add(entry);
                }
                return mapped;
            }
            default:
                throw new IllegalArgumentException("unsupported function: " + name);
        }
    }

    /**
     * A filter or sum operand on one element: a nested function, else a field of the element
     * (field true) or the literal text itself (field false).
     */
    private static String operand(JsonElement item, String text, boolean field) {
        if (text.startsWith("#")) {
            String name = text.substring(1, text.indexOf('('));
            String args = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')'));
            switch (name) {
                case "sub_str": {
                    String[] parts = args.split(",");
                    String value = operand(item, parts[0].trim(), true);
                    if (value == null) {
                        return null;
                    }
                    int start = Math.min(Integer.parseInt(parts[1].trim()), value.length());
                    return value.substring(start, Math.min(Integer.parseInt(parts[2].trim()), value.length()));
                }
                case "now":
                    return LocalDate.now().format(DateTimeFormatter.ofPattern(args));
                case "math_exp":
                    return arithmetic(item, args);
                default:
                    throw new IllegalArgumentException("unsupported function: " + name);
            }
        }
        if (!field) {
            return text;
        }
        JsonElement value = item.isJsonObject() ? item.getAsJsonObject().get(text) : null;
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Left-to-right + and - over numbers and nested functions, e.g. #now(yyyy)-1. */
    private static String arithmetic(JsonElement item, String expression) {
        BigDecimal result = BigDecimal.ZERO;
        char sign = '+';
        int i = 0;
        while (i < expression.length()) {
            int end = i;
            int depth = 0;
            while (end < expression.length()) {
                char c = expression.charAt(end);
                if (c == '(') {
                    depth++;
                } else if (c == ')') {
                    depth--;
                } else if (depth == 0 && end > i && (c == '+' || c == '-')) {
                    break;
                }
                end++;
            }
            String term = expression.substring(i, end).trim();
            BigDecimal value = new BigDecimal(term.startsWith("#") ? operand(item, term, true) : term);
            result = sign == '+' ? result.add(value) : result.subtract(value);
            if (end < expression.length()) {
                sign = expression.charAt(end);
            }
            i = end + 1;
        }
        return result.stripTrailingZeros().toPlainString();
    }

    private static JsonArray single(JsonElement node) {
        JsonArray array = new JsonArray();
        array.add(node);
        return array;
    }
}
