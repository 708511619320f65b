/*
 * Runs a batch job, on a cron schedule or through /api/executeReqWs, that reads pending customer
 * rows from FeaturesThreeReqInfoDao, sends EDMS requests per row to the configured url and writes
 * each row back with execute status 02 or 03. execute first checks that this host's IP is listed
 * in risk.task.request.ips, then repeats selectByStatus until it returns nothing or ten hours
 * pass. createEdmsRequest fills the Data envelope from injected properties, sendRequest posts it
 * as JSON, and handleResponse or handleRequestError persists the outcome. A POST endpoint sends
 * one RZZH01 request on demand and returns the filtered response without touching the database.
 */
package com.galleto.risk.features.gateway.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.galleto.lang.common.utils.CollectionUtil;
import com.galleto.risk.common.util.StringUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.common.web.CommonHttpRequest;
import com.galleto.risk.features.gateway.dal.dao.FeaturesThreeReqInfoDao;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeReqInfoDo;
import com.galleto.risk.features.gateway.job.req.Data;
import com.galleto.risk.features.gateway.job.req.EdmsReqDataInterface;
import com.galleto.risk.features.gateway.job.req.EdmsRequest;
import com.galleto.risk.features.gateway.job.req.GsEdmsReqData;
import com.galleto.risk.features.gateway.job.req.ManualRequest;
import com.galleto.risk.features.gateway.job.req.sfGrEdmsReqData;
import com.galleto.risk.features.gateway.job.req.sfQyByNameEdmsReqData;
import com.galleto.risk.features.gateway.job.req.sfQyEdmsReqData;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class ReqWsptTask {
    private static final Logger log = LoggerFactory.getLogger(ReqWsptTask.class);
    /**
     * Shared across runs and used only to sample about one in five enterprise responses for
     * logging.
     */
    private static final Random random = new Random();

    @Autowired
    private FeaturesThreeReqInfoDao featuresThreeReqInfoDao;

    /**
     * Target of every POST, from both the scheduled job and the manual endpoint.
     */
    @Value("${features.three.wspt.url:http://203.0.113.10:9080/udsp/http/consume}")
    private String url;

    @Value("${features.three.wspt.edmsBranchId:000000000000000000}")
    private String edmsBranchId;

    @Value("${features.three.wspt.edmsClientNo:11}")
    private String edmsClientNo;

    @Value("${features.three.wspt.edmsCorp:81002020202020202}")
    private String edmsCorp;

    @Value("${features.three.wspt.edmsCustNo:4456}")
    private String edmsCustNo;

    @Value("${features.three.wspt.edmsProdId:8100303030303}")
    private String edmsProdId;

    @Value("${features.three.wspt.edmsSysId:RZZH01}")
    private String edmsSysId;

    @Value("${features.three.wspt.edmsToken:000000}")
    private String edmsToken;

    @Value("${features.three.wspt.edmsUserId:demo-user}")
    private String edmsUserId;

    @Value("${features.three.wspt.edmsValidDays:0}")
    private String edmsValidDays;

    @Value("${features.three.wspt.edmsValidTime:0}")
    private String edmsValidTime;

    @Value("${features.three.wspt.individualId:000000000000000000}")
    private String individualId;

    @Value("${features.three.wspt.entity:start}")
    private String entity;

    @Value("${features.three.wspt.serviceName:PDHF01}")
    private String serviceName;

    /**
     * Goes into the EdmsRequest body only; the HTTP connect and read timeouts are fixed separately
     * in sendRequest.
     */
    @Value("${features.three.wspt.timeout:0}")
    private int timeout;

    @Value("${features.three.wspt.type:sync}")
    private String type;

    @Value("${features.three.wspt.udspUser:demo-user}")
    private String udspUser;

    /**
     * Holds one or more host IPs separated by commas, semicolons or whitespace, matched by
     * checkHostAdd against this machine's address.
     */
    @Value("${risk.task.request.ips:203.0.113.25}")
    private String riskTaskExecuteIps;

    /**
     * Reachable both by the scheduler and by HTTP; synchronized makes a second trigger on this
     * bean wait until the running batch ends instead of processing the same rows in parallel.
     */
    @RequestMapping("/executeReqWs")
    @Scheduled(cron = "${three.data.executeReqWs.cron:0 0 19 * * ?}")
    public synchronized void execute() {
        // Taken before the host check, so the ten-hour limit counts the whole run including every
        // database query.
        long start = System.currentTimeMillis();
        //校验主机ip
        boolean checkHost = checkHostAdd(this.riskTaskExecuteIps);
        if(!checkHost){
            log.info("当前主机ip不在执行任务的配置中，跳出任务!!!!");
            return;
        }
        // Exits only when selectByStatus returns an empty list or the time limit is hit, so each
        // fetched row is always written back as 02 or 03 by one of the branches below.
        while (true) {
            // 从数据库获取待执行的数据
            List<FeaturesThreeReqInfoDo> featuresThreeReqInfoDos = featuresThreeReqInfoDao.selectByStatus();
            if (CollectionUtil.isEmpty(featuresThreeReqInfoDos)) {
                log.info("没有需要执行的数据，任务结束。。。");
                return;
            }

            for (FeaturesThreeReqInfoDo featuresThreeReqInfoDo : featuresThreeReqInfoDos) {
                // Checked before each row rather than during it, so a run can exceed ten hours by
                // the duration of the row in progress.
                if (hasExceededMaxExecutionTime(start)) {
                    log.info("执行时间超过规定执行时长，停止执行");
                    return;
                }
                String customerName = featuresThreeReqInfoDo.getCustomerName();
                String customerNo = featuresThreeReqInfoDo.getCustomerNo();
                log.info("开始请求: {} : {}", customerName, customerNo);

                // 一次处理单条数据
                if (customerName != null && customerNo != null && "01".equals(featuresThreeReqInfoDo.getCustomerType())) {
                    //个人
                    EdmsReqDataInterface edmsReqData = new sfGrEdmsReqData(customerName, customerNo, "0", "0");
                    // Reached only for type 01 with both name and number non-null; a type 01 row
                    // missing either falls through to the final else and is marked failed.
                    EdmsRequest sfGr = createEdmsRequest("PDHF01", edmsReqData);
                    try {
                        final String sfGrData = sendRequest(sfGr);
                        log.info("sfGrDate: {}", sfGrData);
                        // A single PDHF01 response decides the row's status; a thrown exception or
                        // failing call is recorded by handleRequestError instead.
                        handleResponse(sfGrData, featuresThreeReqInfoDo);
                    } catch (Exception e) {
                        // 记录异常并更新数据状态
                        handleRequestError(featuresThreeReqInfoDo, e.getMessage());
                        log.error("异常类型: {}, 异常信息: {}", e.getClass().getName(), e.getMessage());
                    }
                } else if ("02".equals(featuresThreeReqInfoDo.getCustomerType())) {
                    //企业
                    EdmsReqDataInterface gsEdmsReqData = null;
                    EdmsReqDataInterface sfQyEdmsReqData = null;
                    // The customer number takes precedence over the name, pairing "33" with a
                    // number and "32" with a name; when both are blank the two payloads stay null
                    // and are still passed to createEdmsRequest.
                    if (StringUtil.isNotBlank(customerNo)) {
                        gsEdmsReqData = new GsEdmsReqData(customerNo, "33", "1");
                        sfQyEdmsReqData = new sfQyEdmsReqData(customerNo, "0");
                    } else if (StringUtil.isNotBlank(customerName)) {
                        gsEdmsReqData = new GsEdmsReqData(customerName, "32", "1");
                        sfQyEdmsReqData = new sfQyByNameEdmsReqData(customerName, "0");
                    }
                    EdmsRequest gs = createEdmsRequest("RZZH01", gsEdmsReqData);
                    EdmsRequest sfQy = createEdmsRequest("PDHF03", sfQyEdmsReqData);
                    try {
                        // Both calls complete before any response is handled, so an exception from
                        // either one skips every handleResponse and sends the row straight to
                        // handleRequestError with that message.
                        final String sfQyData = sendRequest(sfQy);
                        final String gsData = sendRequest(gs);
                        //直接采集20%的原始响应数据
                        if (random.nextInt(100) < 20) { // 生成0-99的随机数，0-19包括20个数，概率为20%
                            log.info("sfQyData: {}, gsData: {}", sfQyData, gsData);
                        }
                        // Example: PDHF03 returns statusCode 000000, so the row is saved as 02;
                        // the RZZH01 response is then applied and a non-000000 code overwrites it
                        // with 03. If PDHF03 fails, the row stays 03 whatever RZZH01 returned. A
                        // full success writes the row twice.
                        handleResponse(sfQyData, featuresThreeReqInfoDo);
                        // 第一个请求失败时保留失败状态
                        if ("02".equals(featuresThreeReqInfoDo.getExecuteStatus())) {
                            handleResponse(gsData, featuresThreeReqInfoDo);
                        }
                    } catch (Exception e) {
                        // 记录异常并更新数据状态
                        handleRequestError(featuresThreeReqInfoDo, e.getMessage());
                        log.error("异常类型: {}, 异常信息: {}", e.getClass().getName(), e.getMessage());
                    }
                } else {
                    // 客户类型不支持或个人信息缺失，标记失败，否则会被反复查出
                    handleRequestError(featuresThreeReqInfoDo, "客户类型不支持或客户信息缺失");
                }
            }
        }
    }

    // 定义接口（POST 请求）
    @RequestMapping(value = "/executeReqWsManual", method = RequestMethod.POST)
    public ResponseEntity<?> executeManual(@RequestBody CommonHttpRequest<ManualRequest> request) {
        try {
            // A body without a request object raises NullPointerException here, which the catch
            // turns into a 500 response.
            String result = processManualRequest(request.getRequest().getCustomerName(), request.getRequest().getCustomerNo());
            // 成功时 body 清洗后的结果
            return ResponseEntity.ok(result);
        } catch (Exception e) {
            log.error("手动请求异常", e);
            // 失败时直接回 500 + 错误信息
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(Collections.singletonMap("error", e.getMessage()));
        }
    }

    /**
     * 手动请求，保留原始响应
     */
    private String processManualRequest(String customerName, String customerNo) throws Exception {
        EdmsReqDataInterface gsEdmsReqData = null;
        if (StringUtil.isNotBlank(customerNo)) {
            gsEdmsReqData = new GsEdmsReqData(customerNo, "33", "1");
        } else if (StringUtil.isNotBlank(customerName)) {
            gsEdmsReqData = new GsEdmsReqData(customerName, "32", "1");
        }
        // Only the RZZH01 lookup is made here and nothing is written back, so manual calls leave
        // the job's rows untouched.
        EdmsRequest gs = createEdmsRequest("RZZH01", gsEdmsReqData);
        String respData = sendRequest(gs);
        JSONObject jsonObject = new JSONObject();
        // A blank response skips parsing and the method returns the string of an empty JSON
        // object.
        if (com.galleto.lang.common.utils.StringUtil.isNotBlank(respData)) {
            jsonObject = JSON.parseObject(respData);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                JSONArray records = jsonObject.getJSONArray("records");
                // Keeps only records whose edmsRspData is a non-empty object. Example: records
                // [{a:1, edmsRspData:{x:1}}, {b:2}] becomes [{a:1, edmsRspData:{x:1}}].
                if (records != null && records.size() > 0) {
                    List<Object> list = Lists.newArrayList();
                    for (int i = 0; i < records.size(); i++) {
                        JSONObject recordObject = records.getJSONObject(i);
                        if (recordObject != null && !recordObject.isEmpty()) {
                            JSONObject edmsRspData = recordObject.getJSONObject("edmsRspData");
                            if (edmsRspData != null && !edmsRspData.isEmpty()) {
                                recordObject.remove("edmsRspData");
                                recordObject.put("edmsRspData", edmsRspData);
                                list.add(recordObject);
                            }
                        }
                    }
                    // Runs only when records was non-empty; a missing or empty records array
                    // leaves the parsed response as it was.
                    jsonObject.remove("records");
                    jsonObject.put("records", list);
                }
            }
        }
        return jsonObject.toJSONString();
    }

    public EdmsRequest createEdmsRequest(String reqCode, EdmsReqDataInterface edmsReqDataInterface) {
        Data data = new Data(
                edmsBranchId,
                edmsClientNo,
                edmsCorp,
                edmsCustNo,
                edmsProdId,
                edmsReqDataInterface,
                reqCode,
                edmsSysId,
                edmsToken,
                edmsUserId,
                edmsValidDays,
                edmsValidTime,
                individualId
        );

        // The request id is the current time in milliseconds, so two requests built in the same
        // millisecond share an id; reqCode is placed both in Data and in the outer envelope.
        return new EdmsRequest(System.currentTimeMillis() + "", data, entity, reqCode, timeout, edmsToken, type, udspUser);
    }

    private boolean hasExceededMaxExecutionTime(long start) {
        // 设置超时时间为10小时
        return (System.currentTimeMillis() - start) > (10 * 60 * 60 * 1000);
    }

    /**
     * 构建请求体并发送请求
     * @param request 请求对象
     * @throws Exception 异常
     */
    private String sendRequest(EdmsRequest request) throws Exception {
        String json = convertToJson(request);
        log.info("请求数据: {}", json);

        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", "application/json");
        reqHeader.put("Charset", "UTF-8");

        // A new client is built for each call, always against the same configured url and the JSON
        // and UTF-8 headers set above.
        WebClient webClient = WebClient.newInstance(url).build("UTF-8").build(WebClientUtil.toWebHear(reqHeader));

        // Both are 50,000 ms, so one call can block for up to about 50 seconds connecting and
        // another 50 reading, independent of the timeout property.
        int connectTimeout = 50000;
        int readTimeout = 50000;
        return webClient.doPost(json.getBytes(StandardCharsets.UTF_8), connectTimeout, readTimeout);
    }

    /**
     * 处理响应
     * @param respData 响应数据
     * @param featuresThreeReqInfoDo 信息对象
     */
    private void handleResponse(String respData, FeaturesThreeReqInfoDo featuresThreeReqInfoDo) {
        // 处理响应数据，例如存储到数据库
        JSONObject respJson = JSONObject.parseObject(respData);
        // Success depends only on statusCode equal to 000000; any other value or a missing field
        // counts as failure, and a parse exception propagates to the caller's catch.
        String statusCode = respJson.getString("statusCode");
        if("000000".equals(statusCode)){
            // 更新数据状态为成功（02）
            featuresThreeReqInfoDo.setExecuteStatus("02");
        }else {
            // 更新数据状态为失败（03）
            featuresThreeReqInfoDo.setExecuteStatus("03");
        }
        featuresThreeReqInfoDo.setUpdateTime(new Date());
        // The update saves the whole object, so the status and time set above are persisted
        // together; the returned count is only logged.
        int update = featuresThreeReqInfoDao.update(featuresThreeReqInfoDo);
        log.info("请求结束，更新状态: {}", update);
    }

    /**
     * 请求异常处理
     */
    private void handleRequestError(FeaturesThreeReqInfoDo featuresThreeReqInfoDo, String msg) {

        // 更新数据状态为失败（03）
        featuresThreeReqInfoDo.setExecuteStatus("03");
        // The message comes from the caught exception and can be null when that exception carries
        // none.
        featuresThreeReqInfoDo.setFailReason(msg);
        featuresThreeReqInfoDo.setUpdateTime(new Date());
        int update = featuresThreeReqInfoDao.update(featuresThreeReqInfoDo);
        log.info("请求异常，更新状态: {}", update);
    }

    /**
     * 将请求对象转换为JSON字符串
     *
     * @param request 请求对象
     * @return JSON字符串
     */
    private String convertToJson(EdmsRequest request) throws JsonProcessingException {
        // A fresh mapper per call serializes the request through its getters; pretty printing only
        // adds whitespace to the payload sent.
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(request);
    }

    /**
     * 验证当前任务运行的主机ip是否在配置的ip中
     */
    public boolean checkHostAdd(String taskIps) {
        String hostAddress = "";
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            //获取主机ip地址
            hostAddress = localHost.getHostAddress();
            log.info("获取到apollo配置参数[{}],当前主机ip:[{}]", taskIps,hostAddress);
        } catch (UnknownHostException e) {
            // Wrapped unchecked, so the failure escapes execute before any row is fetched and that
            // run does nothing.
            throw new RuntimeException(e);
        }
        if (!StringUtil.isBlank(taskIps) && Arrays.asList(taskIps.split("[,;\\s]+")).contains(hostAddress)) {
            return true;
        }
        log.info("当前主机ip不在执行任务的配置中，跳出任务");
        return false;
    }
}
