/*
 * Fetches a credit report through the same front-end request as the other plugins here and returns
 * its text rather than a parsed object. loadData builds headers and a body from param and
 * delegates to doPost. doPost posts the body, reads the XML reply into a Service through JAXB, and
 * stops on a FAIL header or code -1. It then returns either a small blank-customer body or the
 * decompressed report with the queryId inserted.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin;

import com.alibaba.fastjson.JSONObject;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.utils.CommonUtils;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.Service;
import com.galleto.risk.features.gateway.utils.DecryptUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;
import com.galleto.risk.features.gateway.utils.XmlUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析征信返回xml报文
 */
public class ZxqyDriverPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory.getLogger(ZxqyDriverPlugin.class);

    /**
     * Returns the decompressed report, or a small body XML with code 1 for a blank customer. Any
     * failure is rethrown wrapped in GalletoException.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // Only doPost is called on this new instance; the class holds no fields besides the
        // logger.
        ZxqyDriverPlugin plugin = new ZxqyDriverPlugin();
        // 请求URL
        String url = param.get("url");
        // 设置请求头
        Map<String, String> reqHeader = new HashMap();
        reqHeader.put("Content-Type", param.get("Content-Type"));

        String charset = param.get("charset");

        reqHeader.put("Charset", charset);
        //接口统一参数封装请求体
        String requestbody = CommonUtils.getRequestbody(data, param);
        //请求信息
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        try {
            String reportStr = plugin.doPost(webClient, requestbody, charset);
            return reportStr;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常或者征信查询失败或者解析失败", e);
        }
    }

    private String doPost(WebClient webClient, String data, String charset) throws Exception {
        String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
        log.debug("请求返回结果:{}", respData);
        JAXBContext context = JAXBContext.newInstance(Service.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        // 禁用DTD和外部实体
        XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StringReader(respData));
        Service responseService = (Service) unmarshaller.unmarshal(xmlReader);
        String qzCode = responseService.getServiceHeader().getServiceResponse().getCode();
        if ("FAIL".equals(qzCode)) {
            throw new GalletoException("前置系统异常:" + responseService.getServiceHeader().getServiceResponse().getDesc());
        }
        Map<String, Object> map = JSONObject.parseObject(JSONObject.toJSONString(responseService.getServiceBody().getResponse()), Map.class);
        // queryId is read before any check so the blank-customer body can carry it; a missing
        // value becomes the text "null".
        String queryId = String.valueOf(map.get("queryId"));
        if ("-1".equals(map.get("code"))) {
            throw new GalletoException("征信报告查询失败");
        }
        // Same blank tests as the personal plugin, but code is compared through "1".equals, so a
        // missing code makes that test false instead of throwing.
        if (StringUtils.isBlank((String) map.get("date")) || map.get("msg").toString().contains("白户") || "1".equals(map.get("code"))) {
            log.info("没有获得征信报告");
            // The blank-customer reply is a fixed body with code 1. For queryId 42 it reads
            // <body><code>1</code><queryId>42</queryId></body>, laid out with newlines and tabs.
            String xmlBaiHu = "<body>\n" +
                    "\t<code>1</code>\n" +
                    "\t<queryId>" + queryId + "</queryId>\n" +
                    "</body>\n";
            return xmlBaiHu;
        } else {
            String resp = DecryptUtil.dezip((String) map.get("date"));
            if (StringUtils.isBlank(resp)) {
                throw new GalletoException("征信报告解密失败");
            }

            // Only text that XmlUtil accepts as an XML document is rewritten; other decompressed
            // text is returned unchanged.
            if (XmlUtil.isXmlDocument(resp)) {
                Element rootElement = XmlUtil.createRootElement(resp);
                if (rootElement == null) {
                    throw new GalletoException("征信报告xml无效");
                }
                // 将queryId放入返回报文
                Element EAA = rootElement.element("EAA");
                // queryId is added as a child of EAA/EA01 only when EAA exists. The whole root is
                // then serialized again with asXML, so the caller gets the re-serialized tree, not
                // the original text.
                if (EAA != null) {
                    Element EA01 = EAA.element("EA01");
                    EA01.addElement("queryId").setText(queryId);
                }
                resp = rootElement.asXML();
            }
            log.info("解密之后的征信报告:{}", resp);
            return resp;
        }
    }
}
