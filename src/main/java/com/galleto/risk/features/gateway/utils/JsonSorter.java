/*
 * Reorders the annualReportDeatilBeans array under records[0].edmsRspData.orgInfo.enterpriseInfo
 * so that the newest bsrq comes first, then returns the whole tree pretty-printed.
 * sortAnnualReports parses the text, sortAnnualReportBeans sorts the array in place, and
 * compareDates parses each bsrq with DATE_FORMATTER. Input without a non-empty records array comes
 * back as given.
 */
package com.galleto.risk.features.gateway.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;

public class JsonSorter {

    private static final ObjectMapper mapper = new ObjectMapper();
    /**
     * The optional sections accept a full date or a bare year, and the defaults fill in a missing
     * month and day, so "2023" parses as 2023-01-01 and sorts after "2023-05-01" in descending
     * order.
     */
    private static final DateTimeFormatter DATE_FORMATTER = new DateTimeFormatterBuilder()
            .appendPattern("[yyyy-MM-dd][yyyy]")  // 处理两种格式
            .parseDefaulting(ChronoField.MONTH_OF_YEAR, 1)
            .parseDefaulting(ChronoField.DAY_OF_MONTH, 1)
            .toFormatter();

    /**
     * 对年报列表按bsrq（报送日期）降序排序
     */
    public static String sortAnnualReports(String originalJson) throws JsonProcessingException {
        // 1. 解析JSON
        JsonNode rootNode = mapper.readTree(originalJson);
        // path returns a missing node rather than null when records is absent, and a missing node
        // or an empty array counts as empty, so the input string is returned unchanged.
        JsonNode recordsNode = rootNode.path("records");

        if (!recordsNode.isEmpty() && recordsNode.isArray()) {
            JsonNode firstRecord = recordsNode.get(0);
            if (firstRecord == null) {
                return originalJson;
            }
            // Each path step yields a missing node when a key is absent, so this chain never
            // returns null; if the end is not an array nothing is sorted, but the tree is still
            // re-serialized, so the formatting changes anyway.
            JsonNode detailBeansNode = firstRecord.path("edmsRspData").path("orgInfo").path("enterpriseInfo").path("annualReportDeatilBeans");
            if (detailBeansNode.isArray()) {
                ArrayNode arrayNode = (ArrayNode) detailBeansNode;
                sortAnnualReportBeans(arrayNode);
            }
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(rootNode);
        }
        return originalJson;
    }

    private static void sortAnnualReportBeans(ArrayNode arrayNode) {
        // 2. 自定义排序逻辑
        List<JsonNode> nodes = new ArrayList<>(arrayNode.size());
        // ArrayNode has no sort method, so the elements are copied to a list, sorted and written
        // back; removeAll then addAll updates the array inside rootNode.
        arrayNode.forEach(nodes::add);

        // The arguments are swapped to give descending order, e.g. bsrq values 2021, 2023-05-01,
        // 2023 become 2023-05-01, 2023, 2021.
        nodes.sort((n1, n2) ->
                compareDates(n2.path("bsrq").asText(),
                        n1.path("bsrq").asText())
        );

        // 3. 重建数组
        arrayNode.removeAll();
        arrayNode.addAll(nodes);
    }

    /**
     * A missing bsrq reads as "". Like any unparseable value, it counts as the oldest date, so such
     * entries sort last. List.sort is stable, so they keep their relative input order.
     */
    private static int compareDates(String dateStr1, String dateStr2) {
        // 处理空值或格式错误情况：视为最早日期
        LocalDate date1 = LocalDate.MIN;
        LocalDate date2 = LocalDate.MIN;
        // 统一转换为LocalDate（年报改为2023-01-01）
        try {
            date1 = LocalDate.parse(dateStr1, DATE_FORMATTER);
        } catch (Exception e) {
            // 保持最早日期
        }
        try {
            date2 = LocalDate.parse(dateStr2, DATE_FORMATTER);
        } catch (Exception e) {
            // 保持最早日期
        }
        return date1.compareTo(date2);
    }

    // 使用示例
    public static void main(String[] args) throws Exception {
        // The sample's three entries already run 2023, 2022, 2021, so the printed result keeps
        // that order and only the formatting changes.
        String testJson = "{\"consumeTime\":311,\"returnColumns\":{\"code\":\"STRING\",\"orgInfo\":\"STRING\"},\"records\":[{\"edmsRspData\":{\"code\":\"0001\",\"orgInfo\":{\"enterpriseInfo\":{\"annualReportDeatilBeans\":[{\"industryStatus\":{\"jlr\":\"80.019~97.801\",\"lrze\":\"80.019~97.801\",\"nsze\":\"9.027~11.033\",\"zyyw\":\"480.825~587.675\",\"yyzsr\":\"497.7~608.3\",\"zcze\":\"489.933~598.807\",\"fzze\":\"125.028~152.812\",\"qyhj\":\"365.805~447.095\"},\"bsrq\":\"2023\"},{\"industryStatus\":{\"jlr\":\"-39.6~-48.4\",\"lrze\":\"6.3~7.7\",\"nsze\":\"39.6~48.4\",\"zyyw\":\"12923.1~15794.9\",\"yyzsr\":\"17414.1~21283.9\",\"zcze\":\"23.4~28.6\",\"fzze\":\"49.5~60.5\",\"qyhj\":\"113.4~138.6\"},\"bsrq\":\"2022\"},{\"fbrq\":\"2017-03-27\",\"industryStatus\":{\"lrze\":\"2.7~3.3\",\"nsze\":\"39.6~48.4\",\"zyyw\":\"17513.1~21404.9\",\"yyzsr\":\"17424.9~21297.1\",\"zcze\":\"23.4~28.6\",\"fzze\":\"498.6~609.4\",\"qyhj\":\"112.5~137.5\"},\"bsrq\":\"2021\"}]}}}}],\"message\":\"成功\",\"status\":\"SUCCESS\",\"statusCode\":\"000000\"}";

        String sortedJson = sortAnnualReports(testJson);
        System.out.println(sortedJson);
    }
}
