/*
 * Turns a JSON request string into formatted XML. It builds a ServiceHeader with the current time
 * and a serial number from ServiceSnGenerator, fills a Request body from the JSON fields, wraps
 * both in a Service and marshals that with JAXB. Keys the JSON lacks become null fields, except
 * validDays, which falls back to "1".
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galleto.lang.common.utils.DateUtil;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.Request;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.Service;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.ServiceBody;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.ServiceHeader;

import java.io.StringWriter;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {
    private static final Logger log = LoggerFactory.getLogger(CommonUtils.class);

    /**
     * 获取请求报文
     */
    public static String getRequestbody(String data, Map<String, String> params) {
        log.debug("请求报文:{}", data);
        JSONObject jsonObject = JSON.parseObject(data);

        Service requestService = new Service();

        // 填充消息头

        ServiceHeader requestHeader = new ServiceHeader();
        // The pattern yields a 14-digit timestamp taken from the clock when the message is built.
        requestHeader.setService_time(DateUtil.getDate(DateUtil.getNowDate(), "yyyyMMddHHmmss"));
        // 生成请求序列号
        requestHeader.setService_sn(ServiceSnGenerator.generateServiceSn((String) jsonObject.get("requesterId")));
        // These header values are read with get plus a String cast, so each must be a JSON string
        // or absent; a numeric value such as 1001 would fail with ClassCastException, whereas the
        // body fields below use getString, which converts.
        requestHeader.setService_id((String) jsonObject.get("serviceId"));
        requestHeader.setBranch_id((String) jsonObject.get("branchId"));
        requestHeader.setRequester_id((String) jsonObject.get("requesterId"));
        requestHeader.setChannel_id((String) jsonObject.get("channelId"));
        requestHeader.setVersion_id((String) jsonObject.get("versionId"));

        requestService.setServiceHeader(requestHeader);

        // 填充消息体
        Request req = new Request();
        // getString returns null for a missing key, and JAXB leaves null fields out of the XML, so
        // absent body fields produce no element at all.
        req.setCertName(jsonObject.getString("certName"));
        req.setCertType(jsonObject.getString("certType"));
        req.setCertNum(jsonObject.getString("certNum"));
        req.setQryReason(jsonObject.getString("qryReason"));
        req.setStrategy(jsonObject.getString("strategy"));
        //有效天数
        if(StringUtil.isBlank((jsonObject.getString("validDays")))){
            // StringUtil.isBlank treats null, empty and whitespace-only values alike, so a
            // validDays of "" or " " is sent as "1".
            req.setValidDays("1");
        }else{
            req.setValidDays(jsonObject.getString("validDays"));
        }
        //系统代码
        req.setSysCode(jsonObject.getString("sysCode"));
        //产品id
        req.setProductId(jsonObject.getString("productId"));
        req.setOriUserId(jsonObject.getString("oriUserId"));

        ServiceBody requestBody = new ServiceBody();
        requestBody.setRequest(req);

        requestService.setServiceBody(requestBody);

        JAXBContext context = null;
        StringWriter writer = null;
        try {
            // A new JAXB context is built on every call. A marshalling failure is logged and
            // rethrown as GalletoException, so writer is never null at the return.
            context = JAXBContext.newInstance(Service.class);
            Marshaller marshaller = context.createMarshaller();
            // 设置输出属性
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
            writer = new StringWriter();
            marshaller.marshal(requestService, writer);
        } catch (JAXBException e) {
            log.error("序列化请求报文为 XML 失败", e);
            throw new GalletoException("序列化请求报文为 XML 失败", e);
        }
        return writer.toString();
    }

}
