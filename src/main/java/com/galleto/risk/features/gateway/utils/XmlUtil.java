package com.galleto.risk.features.gateway.utils;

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

    /**
     * 取 parent 下 xpath 所指第一个节点的文本；没有时返回 null
     */
    public static String getNodeVal(Node parent, String xpath) {
        Node node = parent.selectSingleNode(xpath);
        return node == null ? null : node.getText();
    }

    public static boolean isXmlDocument(String text) {
        return createRootElement(text) != null;
    }
}
