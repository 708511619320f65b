/*
 * Queries a credit-limit service with an XML request over HTTP and maps its XML answer into
 * response beans returned as JSON. loadData first writes a serial number and service time into the
 * param map, because getXmlInfo reads them from there when creatPostAndTransData builds the
 * request body. A non-blank answer is parsed once into a root element, from which getHeaderBody
 * and getRespBody each read their own branch. Missing or empty branches leave the matching bean
 * fields unset instead of failing, while faults in sending or reading are rethrown as
 * GalletoException.
 */
package com.galleto.risk.features.gateway.plugin.unifyCredit;

import com.google.common.collect.Lists;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.CollectionUtil;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.UnifyCreditBody;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.UnifyCreditHeader;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.UnifyCreditResponse;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model.HeaderDTO;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model.LimitInfoDTO;
import com.galleto.risk.features.gateway.plugin.unifyCredit.bean.model.ProductInfoDTO;
import com.galleto.risk.features.gateway.utils.RandomNumberGenerator;
import com.galleto.risk.features.gateway.utils.XmlUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnifyCreditDriverPlugin implements GatewayOutPlugin{

    private static final Logger log = LoggerFactory.getLogger(UnifyCreditDriverPlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // 流水号：RZFK+yyyyMMdd+随机数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Both formats read the same Date, so the day in the serial number always matches the
        // first eight digits of service_time.
        SimpleDateFormat sdf_no = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String service_time = sdf.format(date);
        String serial_time = sdf_no.format(date);
        // These writes change the caller's map and must come before creatPostAndTransData, whose
        // XML reads both keys back.
        param.put("service_sn", "RZFK".concat(serial_time).concat(RandomNumberGenerator.generateRandomNumber()));
        param.put("service_time",service_time);
        // 返回结果对象
        UnifyCreditResponse result = new UnifyCreditResponse();
        // 接口返回结果
        String response = creatPostAndTransData(param);
        // A blank answer, such as the empty string returned for a non-200 reply, skips parsing, so
        // the serialized result has neither header nor body set.
        if (StringUtil.isNotBlank(response)) {
            // The reply is parsed only once, and both readers below share the same root.
            Element rootElement = init(response);
            UnifyCreditHeader headerBody = getHeaderBody(rootElement);
            UnifyCreditBody respBody = getRespBody(rootElement);
            result.setUnifyCreditHeader(headerBody);
            result.setUnifyCreditBody(respBody);
        }

        // The result is serialized even when nothing was read, so the caller always receives JSON
        // text.
        return GsonUtil.toJsonStr(result);
    }
    /**
     * 处理返回内容
     * @param rootElement
     */
    private static UnifyCreditHeader getHeaderBody(Element rootElement) {

        // Never returns null. The seven Service_Header fields are copied only when that element
        // exists and has content, and the HeaderDTO is added only when service_response exists and
        // has content; otherwise the bean comes back partly or wholly empty.
        UnifyCreditHeader creditHeader = new UnifyCreditHeader();
        // The path is relative to the root, so Service_Header must be a direct child of it.
        Node node = rootElement.selectSingleNode("Service_Header");

        if (node != null && node.hasContent()) {

            creditHeader.setService_sn(XmlUtil.getNodeVal((Element) node, "service_sn"));
            creditHeader.setService_id(XmlUtil.getNodeVal((Element) node, "service_id"));
            creditHeader.setBranch_id(XmlUtil.getNodeVal((Element) node, "branch_id"));
            creditHeader.setRequester_id(XmlUtil.getNodeVal((Element) node, "requester_id"));
            creditHeader.setChannel_id(XmlUtil.getNodeVal((Element) node, "channel_id"));
            creditHeader.setVersion_id(XmlUtil.getNodeVal((Element) node, "version_id"));
            creditHeader.setService_time(XmlUtil.getNodeVal((Element) node, "service_time"));
            Node headerBody = node.selectSingleNode("service_response");

            if (headerBody != null && headerBody.hasContent()) {

                HeaderDTO dto = new HeaderDTO();
                dto.setStatus(XmlUtil.getNodeVal((Element) headerBody, "status"));
                dto.setCode(XmlUtil.getNodeVal((Element) headerBody, "code"));
                dto.setDesc(XmlUtil.getNodeVal((Element) headerBody, "desc"));
                dto.setRequester_code(XmlUtil.getNodeVal((Element) headerBody, "requester_code"));
                dto.setRequester_desc(XmlUtil.getNodeVal((Element) headerBody, "requester_desc"));
                dto.setDetail_code(XmlUtil.getNodeVal((Element) headerBody, "detail_code"));
                dto.setRequester_detail_code(XmlUtil.getNodeVal((Element) headerBody, "requester_detail_code"));
                creditHeader.setHeaderBody(dto);
                return creditHeader;

            } else {
                return creditHeader;
            }

        } else {
            return creditHeader;
        }
    }

    /**
     * 处理返回内容
     * @param rootElement
     */
    private static UnifyCreditBody getRespBody(Element rootElement) {

        // Reads Service_Body/response into a body bean: the check result and error fields, then
        // the limit and product lists. Like the header reader, it always returns a bean, left
        // empty when either element is missing or empty.
        UnifyCreditBody unifyCreditBody = new UnifyCreditBody();
        Node serviceBody = rootElement.selectSingleNode("Service_Body");

        if (serviceBody != null && serviceBody.hasContent()) {

            Node response = serviceBody.selectSingleNode("response");
            if (response != null && response.hasContent()) {
                unifyCreditBody.setCheck_result(XmlUtil.getNodeVal((Element) response, "check_result"));
                unifyCreditBody.setError_code(XmlUtil.getNodeVal((Element) response, "error_code"));
                unifyCreditBody.setError_msg(XmlUtil.getNodeVal((Element) response, "error_msg"));

                // 1-获取具体的额度信息
                List limitNodes = response.selectNodes("cust_limit_with_amt_info_dto_list");
                // The list is set only when at least one element matched; if every match is empty,
                // the body gets an empty list rather than none.
                if (CollectionUtil.isNotEmpty(limitNodes)) {
                    List<LimitInfoDTO> limitInfos = Lists.newArrayList();
                    for (Object node : limitNodes) {
                        if (!((Element) node).hasContent()) {
                            continue;
                        }
                        LimitInfoDTO dto = new LimitInfoDTO();
                        dto.setNode_id(XmlUtil.getNodeVal((Element) node, "node_id"));
                        dto.setCust_limit_id(XmlUtil.getNodeVal((Element) node, "cust_limit_id"));
                        dto.setTotal_amount(XmlUtil.getNodeVal((Element) node, "total_amount"));
                        dto.setUsed_amount(XmlUtil.getNodeVal((Element) node, "used_amount"));
                        dto.setAvailable_amount(XmlUtil.getNodeVal((Element) node, "available_amount"));
                        dto.setEffective_start_time(XmlUtil.getNodeVal((Element) node, "effective_start_time"));
                        dto.setEffective_end_time(XmlUtil.getNodeVal((Element) node, "effective_end_time"));
                        dto.setLimit_status(XmlUtil.getNodeVal((Element) node, "limit_status"));
                        limitInfos.add(dto);
                    }
                    unifyCreditBody.setLimitInfos(limitInfos);
                }

                // 2-获取产品信息
                List productNodes = response.selectNodes("product_with_amt_info_dto_list");
                if (CollectionUtil.isNotEmpty(productNodes)) {
                    List<ProductInfoDTO> productInfos = Lists.newArrayList();
                    for (Object node : productNodes) {
                        if (!((Element) node).hasContent()) {
                            continue;
                        }
                        ProductInfoDTO dto = new ProductInfoDTO();
                        dto.setNode_id(XmlUtil.getNodeVal((Element) node, "node_id"));
                        dto.setCust_limit_id(XmlUtil.getNodeVal((Element) node, "cust_limit_id"));
                        dto.setProduct_id(XmlUtil.getNodeVal((Element) node, "product_id"));
                        dto.setTotal_amount(XmlUtil.getNodeVal((Element) node, "total_amount"));
                        dto.setUsed_amount(XmlUtil.getNodeVal((Element) node, "used_amount"));
                        dto.setAvailable_amount(XmlUtil.getNodeVal((Element) node, "available_amount"));
                        dto.setEffective_start_time(XmlUtil.getNodeVal((Element) node, "effective_start_time"));
                        dto.setEffective_end_time(XmlUtil.getNodeVal((Element) node, "effective_end_time"));
                        dto.setLine_flag(XmlUtil.getNodeVal((Element) node, "line_flag"));
                        dto.setLimit_status(XmlUtil.getNodeVal((Element) node, "limit_status"));
                        productInfos.add(dto);
                    }
                    unifyCreditBody.setProductInfos(productInfos);
                }

                return unifyCreditBody;

            } else {
                return unifyCreditBody;
            }

        } else {
            return unifyCreditBody;
        }
    }

    /**
     * 获取统一授信风控接口查询请求入参,xml字符串
     * @return
     */
    private String getXmlInfo(Map<String, String> param) {
        // Builds the request by joining strings from param. service_sn and service_time must
        // already be in the map. Any other absent key is written as the text null, as Java string
        // concatenation does, except threeProductId, which becomes an empty element when blank.
        String threeProductId = StringUtil.isNotBlank(param.get("threeProductId")) ? param.get("threeProductId") : "";
        StringBuilder stringBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<Service>")
                .append("    <Service_Header>")
                .append("        <service_sn>" + param.get("service_sn") + "</service_sn>")
                .append("        <service_id>" + param.get("service_id") + "</service_id>")
                .append("        <requester_id>" + param.get("requester_id") + "</requester_id>")
                .append("        <branch_id>" + param.get("branch_id") + "</branch_id>")
                .append("        <channel_id>" + param.get("channel_id") + "</channel_id>")
                .append("        <service_time>" + param.get("service_time") + "</service_time>")
                .append("        <version_id>" + param.get("version_id") + "</version_id>")
                .append("        <emp_no>" + param.get("emp_no") + "</emp_no>")
                .append("    </Service_Header>")
                .append("    <Service_Body>")
                .append("        <ext_attributes>")
                .append("        </ext_attributes>")
                .append("        <request> ")
                .append("            <user_id>" + param.get("threeUserId") + "</user_id> ")
                .append("            <product_id>" + threeProductId + "</product_id>")
                .append("        </request>")
                .append("    </Service_Body>")
                .append("</Service>");

        return stringBuilder.toString();
    }

    /**
     * @Description: 发送http请求，并获取返回报文
     * @return: java.lang.String
     */
    private String creatPostAndTransData(Map<String, String> param) {
        // Posts the XML as UTF-8 text/xml to the url in param and returns the reply. Only a 200
        // reply is returned with its body; other success codes read the body but return the empty
        // string. An error status, where getInputStream throws, a bad URL or any other fault is
        // logged and rethrown as GalletoException.
        String httpUrl = param.get("url");
        HttpURLConnection connection = null;
        BufferedReader bufferedReader = null;
        String respBody = "";
        try {
            //创建连接
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/xml");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            //POST请求
            String xmlInfo = getXmlInfo(param);
            log.info("统一授信风控接口查询请求入参: [{}]", xmlInfo);
            byte[] xmlInfoBytes = xmlInfo.getBytes(StandardCharsets.UTF_8);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(xmlInfoBytes);
            // Closing the stream ends the request body; the reply is fetched afterwards by
            // getResponseCode.
            outputStream.close();

            //读取响应
            int responseCode = connection.getResponseCode();
            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder resultStringBuilder = new StringBuilder();
            String inputLine = "";
            // readLine drops line breaks, so a multi-line reply becomes one line; e.g. <a>x and
            // y</a> on two lines is read as <a>xy</a>, joining text split across lines.
            while ((inputLine = bufferedReader.readLine()) != null) {
                resultStringBuilder.append(inputLine);
            }

            if (responseCode == HttpURLConnection.HTTP_OK) {
                respBody = resultStringBuilder.toString();
                log.info("请求统一授信接口成功，返回数据: [{}]", respBody);
                return respBody;
            }

        } catch (Exception e) {
            log.info("请求统一授信接口异常[{}]", e.getMessage());
            throw new GalletoException("请求统一授信接口异常", e);
        } finally {
            // This runs on success and failure alike. The connection is released first, and a
            // failure to close the reader is only logged, so it cannot replace the exception
            // already being thrown.
            if (connection != null) {
                connection.disconnect();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    log.info("Failed to close stream due to [{}]", e.getMessage());
                }
            }
        }
        return respBody;
    }

    /**
     * Delegates to XmlUtil, which turns the reply text into the dom4j root element that both
     * readers query by child name.
     */
    private static Element init(String xml){
        return XmlUtil.createRootElement(xml);
    }

}
