package com.galleto.risk.features.gateway.utils;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * dom4j helpers; XPath lookups need jaxen on the class path.
 */
public class XmlUtil {

    /**
     * Root element of the text, or null when it is not well-formed XML. DTDs are refused.
     */
    public static Element createRootElement(String xml) {
        if (StringUtils.isBlank(xml)) {
            return null;
        }
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return reader.read(new StringReader(xml)).getRootElement();
        } catch (DocumentException | SAXException e) {
            return null;
        }
    }

    public static boolean isXmlDocument(String text) {
        return createRootElement(text) != null;
    }

    /**
     * Trimmed text of the first node the xpath selects under node, or null when none.
     */
    public static String getNodeVal(Node node, String xpath) {
        Node found = node.selectSingleNode(xpath);
        return found == null ? null : found.getText().trim();
    }

    public static Integer getIntVal(Node node, String xpath) {
        String val = getNodeVal(node, xpath);
        return StringUtils.isBlank(val) ? null : Integer.valueOf(val);
    }

    public static Long getLongVal(Node node, String xpath) {
        String val = getNodeVal(node, xpath);
        return StringUtils.isBlank(val) ? null : Long.valueOf(val);
    }

    /**
     * Null when the node is missing or its text does not match the pattern.
     */
    public static Date getDateVal(Node node, String xpath, String pattern) {
        String val = getNodeVal(node, xpath);
        if (StringUtils.isBlank(val)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(val);
        } catch (ParseException e) {
            return null;
        }
    }
}
