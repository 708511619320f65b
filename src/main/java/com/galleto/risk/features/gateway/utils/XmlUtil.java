/*
 * Static helpers that parse XML text with dom4j and read single node values by XPath, turning a
 * missing node or blank text into null. The number and date readers all go through getNodeVal, so
 * its trimming and null rule apply to each of them.
 */
package com.galleto.risk.features.gateway.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * XML 解析工具（dom4j，XPath 需要 jaxen）
 */
public class XmlUtil {

    /**
     * 解析 XML 文本，返回根节点；不是 XML 时返回 null
     */
    public static Element createRootElement(String xml) {
        try {
            return DocumentHelper.parseText(xml).getRootElement();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isXmlDocument(String text) {
        return createRootElement(text) != null;
    }

    /**
     * 取 node 下 xpath 所指第一个节点的文本（去首尾空白）；没有时返回 null
     */
    public static String getNodeVal(Node node, String xpath) {
        Node found = node.selectSingleNode(xpath);
        // Only the first match is read, and its text is trimmed, so "  12 " comes back as "12".
        return found == null ? null : found.getText().trim();
    }

    public static Integer getIntVal(Node node, String xpath) {
        String val = getNodeVal(node, xpath);
        // Blank or missing text gives null, but text that is not a number still throws
        // NumberFormatException; " 12 " yields 12 after trimming.
        return StringUtils.isBlank(val) ? null : Integer.valueOf(val);
    }

    public static Long getLongVal(Node node, String xpath) {
        String val = getNodeVal(node, xpath);
        // Same rule as getIntVal, with values beyond the int range accepted.
        return StringUtils.isBlank(val) ? null : Long.valueOf(val);
    }

    /**
     * 节点不存在或文本不符合 pattern 时返回 null
     */
    public static Date getDateVal(Node node, String xpath, String pattern) {
        String val = getNodeVal(node, xpath);
        if (StringUtils.isBlank(val)) {
            return null;
        }
        try {
            // A fresh SimpleDateFormat per call keeps this free of shared state; parsing is
            // lenient by default, so "2023-13-01" with yyyy-MM-dd rolls over to 2024-01-01 instead
            // of failing.
            return new SimpleDateFormat(pattern).parse(val);
        } catch (ParseException e) {
            // Text that does not match the pattern gives null, just as a missing node does, so
            // callers cannot tell the two apart.
            return null;
        }
    }
}
