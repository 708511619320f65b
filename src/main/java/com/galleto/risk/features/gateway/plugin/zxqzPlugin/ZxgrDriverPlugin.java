/*
 * Fetches a personal credit report and returns it as JSON for a CreditReport flagged Y or N for
 * blank. loadData builds headers and a request body from param, adding two fixed fields for one
 * product. getCreditReport posts the body and reads the XML reply into a Service through JAXB. It
 * then either returns a bare report marked Y or hands the decompressed report text to
 * CreditReportServiceUtil. Back in loadData, a report without an isBlank value is judged by
 * isBlankCredit, which looks for any score, summary entry or query record.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin;

import com.alibaba.fastjson.JSONObject;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CreditReport;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CreditSummary;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.BadDebtSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditTransPrompt;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LastQueryRecordInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepaymentLiabilitySummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.ScoreInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.utils.CommonUtils;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.xmlModel.Service;
import com.galleto.risk.features.gateway.utils.CreditReportServiceUtil;
import com.galleto.risk.features.gateway.utils.DecryptUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个人征信报告解析为pojo
 */
public class ZxgrDriverPlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(ZxgrDriverPlugin.class);

    /**
     * Fixed values written into the request data as oriUserId and validDays, and only when
     * productId is CDZY001.
     */
    private String cdzyUserId = "1234567890";
    private String range = "30";

    /**
     * Posts the query, maps the reply to a CreditReport and returns it as JSON with isBlank always
     * set to Y or N. Every failure, including a FAIL reply, is rethrown wrapped in GalletoException.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // A fresh instance runs the request; its fields hold the same defaults as this one's.
        ZxgrDriverPlugin plugin = new ZxgrDriverPlugin();
        String url = param.get("url");
        Map<String, String> reqHeader = new HashMap();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);

        String productId = param.get("productId");
        // For CDZY001 the JSON data becomes a map, the two fields are added or overwritten, and it
        // is turned back into JSON before the shared request body is built from it.
        if("CDZY001".equals(productId)){
            Map<String, String> dataMap = GsonUtil.toMap(data);
            dataMap.put("oriUserId", cdzyUserId);
            dataMap.put("validDays", range);
            data = GsonUtil.toJsonStr(dataMap);
        }

        //接口统一参数封装请求体
        String requestbody = CommonUtils.getRequestbody(data, param);
        //请求信息
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        try {
            log.debug("个人人行征信请求data===" + requestbody);
            CreditReport creditReport = plugin.getCreditReport(webClient, requestbody, charset);
            // isBlank starts true, so a report that already carries any isBlank value (such as the
            // Y set for a blank reply) ends up Y. Only an empty value sends the report through
            // isBlankCredit.
            boolean isBlank = true;
            if(StringUtils.isBlank(creditReport.getIsBlank())){
                isBlank = isBlankCredit(creditReport);
            }
            if(isBlank){
                creditReport.setIsBlank("Y");
            }else{
                creditReport.setIsBlank("N");
            }
            log.debug("将征信原始xml报文转换成json字符串:{}",GsonUtil.toJsonStr(creditReport));
            return GsonUtil.toJsonStr(creditReport);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("请求异常或者征信查询失败或者解析失败", e);
        }
    }

    /**
     * Returns true only when the report shows no trace of credit. The score's digital
     * interpretation must be -1, and the recovered, overdue, loan and debit-card summary lists
     * must be empty. There must be no bad-debt summary or last query record, and the transaction
     * prompts and repayment liability entries must be absent or sum to zero accounts. Each getter
     * chain falls back to an empty list, null or -2 when a level is missing, so a report with no
     * score info gives -2 and is not blank. Any exception thrown while reading counts as blank.
     */
    private boolean isBlankCredit(CreditReport creditReport) {
        try {
            Integer digitalInterpretation = Optional.of(creditReport).map(CreditReport::getScoreInfo)
                    .map(ScoreInfo::getDigitalInterpretation).orElse(-2);
            List<CreditTransPrompt> creditTransPrompts = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getCreditTransPrompts).orElse(Collections.EMPTY_LIST);
            // Example: prompts with account counts 0 and 0 sum to 0, which passes just as an empty
            // list would; counts 0 and 2 sum to 2 and make the report non-blank.
            Integer promptsAccountNum = 0;
            for (CreditTransPrompt creditTransPrompt : creditTransPrompts) {
                promptsAccountNum += creditTransPrompt.getAccountNum();
            }
            List recoveredSummaryInfos = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getRecoveredSummaryInfos).orElse(Collections.EMPTY_LIST);
            BadDebtSummaryInfo badDebtSummaryInfo = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getBadDebtSummaryInfo).orElse(null);
            List overdueSummaryInfos = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getOverdueSummaryInfos).orElse(Collections.EMPTY_LIST);
            List loanSummaryInfos = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getLoanSummaryInfos).orElse(Collections.EMPTY_LIST);
            List debitCardSummaryInfos = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getDebitCardSummaryInfos).orElse(Collections.EMPTY_LIST);
            List<RepaymentLiabilitySummaryInfo> repaymentLiabilitySummaryInfos = Optional.of(creditReport).map(CreditReport::getCreditSummary)
                    .map(CreditSummary::getRepaymentLiabilitySummaryInfos).orElse(Collections.EMPTY_LIST);
            Integer repaymentAccountNum = 0;
            for (RepaymentLiabilitySummaryInfo repaymentLiabilitySummaryInfo : repaymentLiabilitySummaryInfos) {
                repaymentAccountNum += repaymentLiabilitySummaryInfo.getAccountNum();
            }
            LastQueryRecordInfo lastQueryRecordInfo = Optional.of(creditReport).map(CreditReport::getLastQueryRecordInfo).orElse(null);
            boolean result = digitalInterpretation == -1
                    && recoveredSummaryInfos.isEmpty() && badDebtSummaryInfo == null && overdueSummaryInfos.isEmpty()
                    && loanSummaryInfos.isEmpty() && debitCardSummaryInfos.isEmpty()
                    && (creditTransPrompts.isEmpty() || promptsAccountNum == 0)
                    && (repaymentLiabilitySummaryInfos.isEmpty() || repaymentAccountNum == 0)
                    && lastQueryRecordInfo == null;
            return result;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Both timeouts are 50000. A StAX reader with DTDs and external entities turned off reads the
     * reply, already decoded in charset, before JAXB unmarshals it. Returns a report with isBlank Y
     * for a blank customer, otherwise the parsed report with isBlank as the parser left it.
     */
    private CreditReport getCreditReport(WebClient webClient, String data, String charset) throws Exception {
        // The request body is encoded with the same charset that the Charset header announces.
        String respData = webClient.doPost(data.getBytes(charset), 50000, 50000);
        CreditReport creditReport = new CreditReport();
        log.debug("请求返回结果:{}", respData);
        JAXBContext context = JAXBContext.newInstance(Service.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        // 禁用DTD和外部实体
        XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StringReader(respData));
        Service responseService = (Service) unmarshaller.unmarshal(xmlReader);
        // The header code is checked first, so a FAIL reply stops here with the header's
        // description before the body is read.
        String qzCode = responseService.getServiceHeader().getServiceResponse().getCode();
        if ("FAIL".equals(qzCode)) {
            throw new GalletoException("前置系统异常:" + responseService.getServiceHeader().getServiceResponse().getDesc());
        }
        // The body's response object is serialized with fastjson and parsed back into a plain map
        // so that code, msg, date and queryId can be read by key.
        Map<String, Object> map = JSONObject.parseObject(JSONObject.toJSONString(responseService.getServiceBody().getResponse()), Map.class);
        // Code -1 is tested before the blank checks, so a failed query throws even when date is
        // empty.
        if ("-1".equals(map.get("code"))) {
            throw new GalletoException("征信报告查询失败");
        }
        // A blank date, a msg containing the blank-customer marker or a code of 1 each yields an
        // empty CreditReport marked Y, with no queryId set.
        if (StringUtils.isBlank((String) map.get("date")) || map.get("msg").toString().contains("白户") || map.get("code").equals("1")) {
            log.debug("没有获得征信报告或者属于征信白户");
            //白户直接在这里设置为Y
            creditReport.setIsBlank("Y");
            return creditReport;
        } else {
            // The date value goes through DecryptUtil.dezip, and the resulting text is parsed into
            // the report by CreditReportServiceUtil; a blank result throws instead.
            String zxDezipStr = DecryptUtil.dezip((String) map.get("date"));
            if (StringUtils.isBlank(zxDezipStr)) {
                throw new GalletoException("个人征信解析失败或者征信信息为空!");
            }
            CreditReportServiceUtil reportServiceUtil = new CreditReportServiceUtil();
            creditReport = reportServiceUtil.getCreditReport(zxDezipStr);
            // String.valueOf turns a missing queryId into the text "null" rather than a null
            // field.
            creditReport.setQueryId(String.valueOf(map.get("queryId")));
            return creditReport;
        }
    }

    /**
     * Runs getCreditReport followed by the same Y/N flagging as loadData, but always through
     * isBlankCredit, then logs the report as JSON.
     */
    public static void main(String[] args) throws Exception {
        ZxgrDriverPlugin plugin = new ZxgrDriverPlugin();
        CreditReport creditReport = plugin.getCreditReport(null, "", "");
        boolean isBlank = plugin.isBlankCredit(creditReport);
        if(isBlank){
            creditReport.setIsBlank("Y");
        }else{
            creditReport.setIsBlank("N");
        }
        log.debug("将征信原始xml报文转换成json字符串:{}",GsonUtil.toJsonStr(creditReport));
    }
}
