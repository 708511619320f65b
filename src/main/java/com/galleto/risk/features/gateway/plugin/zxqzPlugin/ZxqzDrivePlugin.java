/*
 * Posts a credit request and returns the report text from the reply's date field after Base64
 * decoding and GZIP decompression, with no parsing or blank-customer handling. loadData builds
 * headers and a body from param and reads the XML reply into a Service through JAXB, with DTDs and
 * external entities off. It stops on a FAIL header, then calls its own dezip on the date value.
 * Unlike the other two plugins it does not look at the body's code or msg.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin;

import com.alibaba.fastjson.JSONObject;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.utils.CommonUtils;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.Service;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 征信驱动适配器
 */
public class ZxqzDrivePlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(ZxqzDrivePlugin.class);

    /**
     * Any request, parse, FAIL or decompression error is thrown as GalletoException, and a missing
     * date returns an empty string. Timeouts are 5000, a tenth of the other plugins'.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // The new instance is used only to call dezip.
        ZxqzDrivePlugin plugin = new ZxqzDrivePlugin();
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
            String respData = webClient.doPost(requestbody.getBytes(charset), 5000, 5000);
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
            // The body response is round-tripped through fastjson into a map so date can be read
            // by key.
            Map<String, Object> map = JSONObject.parseObject(JSONObject.toJSONString(responseService.getServiceBody().getResponse()), Map.class);
            String zxDezipStr = "";
            // Decompression errors are logged and passed on, so the caller does not take them for
            // an empty report.
            try {
                if (StringUtils.isNotBlank((String) map.get("date"))) {
                    zxDezipStr = plugin.dezip((String) map.get("date"));
                }
            } catch (Exception e) {
                log.error("解密异常,{}", e);
                // This GalletoException is caught by the outer catch below and wrapped a second
                // time with the general message.
                throw new GalletoException("解密异常", e);
            }

            return zxDezipStr;

        } catch (Exception e) {
            log.error("请求异常:{}", e);
            throw new GalletoException("请求异常或者征信查询失败或者解析失败", e);
        }
    }

    /**
     * Decodes Base64 text and gunzips it into a UTF-8 string; null or empty input is returned as
     * it came.
     */
    private String dezip(String srcStr) throws IOException {
        if (srcStr == null || "".equals(srcStr)) {
            return srcStr;
        }

        byte[] debs64bytes;
        // Input reaching here is non-empty, so its UTF-8 bytes are Base64-decoded. Invalid Base64
        // throws IllegalArgumentException, which the catch in loadData wraps.
        debs64bytes = srcStr.getBytes("UTF-8").length == 0 ? srcStr.getBytes("UTF-8") : Base64.getDecoder().decode(srcStr.getBytes("UTF-8"));
        ByteArrayOutputStream out = null;
        GZIPInputStream gin = null;
        byte[] buffer = new byte[16384];
        try {
            out = new ByteArrayOutputStream();
            // GZIPInputStream reads the GZIP header while being constructed, so bytes that are not
            // GZIP data fail here with an IOException.
            gin = new GZIPInputStream(new ByteArrayInputStream(debs64bytes));
            int n = -1;
            // Copies in chunks of up to 16384 bytes until read returns -1. For example, 40000
            // decompressed bytes may arrive as 16384, 16384 and 7232, or in smaller pieces.
            while (-1 != (n = gin.read(buffer))) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            // The bytes are decoded as UTF-8 whatever charset the request used.
            log.debug("解密之后数据：{}", new String(bytes, "UTF-8"));
            return new String(bytes, "UTF-8");
        } finally {
            // Each close has its own catch, so a failure on one neither skips the other close nor
            // hides an exception already in flight. This includes gin still being null after a
            // failed constructor.
            try {
                gin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
