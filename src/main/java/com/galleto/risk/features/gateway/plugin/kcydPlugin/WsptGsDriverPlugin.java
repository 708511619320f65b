/*
 * Gathers three overdue flags for a company by calling two external services, and returns them as
 * a JSON list of template fields. loadData posts the WSGS and WSGLF bodies from the incoming JSON
 * to the urlWspt service through getJsonObject and sendRequest. From the first answer, getGsInfo
 * picks the top shareholder name and the legal-representative entity names; from the second,
 * glfInfo picks a related-party name. getHnzxInfo then sends each name to the urlHnzx service: it
 * AES-encrypts the body, signs it with HMAC-SM3 and decrypts the answer, all keyed from appSecret.
 * Every setting comes from the param map, and the class holds no state besides its logger.
 */
package com.galleto.risk.features.gateway.plugin.kcydPlugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galleto.lang.common.utils.StringUtil;
import com.galleto.parser.core.JsonHelper;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.VariableUtil;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

public class WsptGsDriverPlugin implements GatewayOutPlugin {
    private static final Logger log = LoggerFactory.getLogger(WsptGsDriverPlugin.class);

    /**
     * Entry point. data must be a JSON object whose WSGS and WSGLF strings are the two request
     * bodies; param supplies the URLs, headers, timeouts and credentials. The result is
     * {"fields":[...]} with exactly three entries. Each flag defaults to "0" when its name was not
     * found or the lookup yielded null. An IOException from a service call is wrapped in the
     * project exception, and comPath is never read.
     */
    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {

        log.info("开始请求外数平台接口，接口class文件包路径：[{}]", "com.galleto.risk.features.gateway.plugin.kcydPlugin.WsptGsDriverPlugin");
        JSONObject resultObject = new JSONObject();
        /***********接口服务地址********/
        String urlWspt = param.get("urlWspt");
        Map<String, String> reqHeader = new HashMap();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        // The same charset is sent as the Charset header and used by sendRequest to encode the
        // body, so the two stay in step.
        String charset = param.get("charset");
        reqHeader.put("Charset", charset);

        // Both bodies are forwarded as they stand, each posted to the same urlWspt with the same
        // headers.
        JSONObject requestBody = JSONObject.parseObject(data);
        String wsgs = requestBody.getString("WSGS");
        String glf = requestBody.getString("WSGLF");
        String shareholderFlag = null;//第一大股东企业的逾期标识
        // Each flag stays null unless its name is found and queried, and is turned into "0" when
        // the fields are built.
        String legalFlag = null;
        String controlFlag=null;
        try {
            JSONObject jsonObject = getJsonObject(param, urlWspt, charset, reqHeader, wsgs);
            Map<String, String> gsInfo = getGsInfo(jsonObject);
            String maxShareholderName = gsInfo.get("maxShareholder");
            // frpositions is always present in the map, as "[]" when there are no
            // legal-representative entries, so this parse yields an empty array in that case.
            JSONArray frpositionNames = JSON.parseArray(gsInfo.get("frpositions"));

            // The first answer is no longer needed once getGsInfo has taken its names out, so
            // jsonObject is reused for the second call.
            jsonObject = getJsonObject(param, urlWspt, charset, reqHeader, glf);
            JSONArray recordsGl = jsonObject.getJSONArray("records");
            String glfInfoName = glfInfo(recordsGl);

            // 查询第一大股东逾期情况
            if (StringUtil.isNotEmpty(maxShareholderName)) {
                String hnzxInfo = getHnzxInfo(param, maxShareholderName);
                JsonHelper hnzxParser = new JsonHelper(hnzxInfo);
                // The path reads is_overdue from the first entry of data.rows. When the lookup
                // yields null, the flag becomes "0".
                shareholderFlag = StringUtil.defaultString(hnzxParser.getValue("data.rows#map(is_overdue)#[0].val"), "0");
            }

            //查询股东涉及实际控制人逾期情况
            if (StringUtil.isNotEmpty(glfInfoName)) {
                String hnzxInfo = getHnzxInfo(param, glfInfoName);
                JsonHelper hnzxParser = new JsonHelper(hnzxInfo);
                controlFlag = StringUtil.defaultString(hnzxParser.getValue("data.rows#map(is_overdue)#[0].val"), "0");
            }

            // 查询法人逾期情况
            if (frpositionNames != null && !frpositionNames.isEmpty()) {
                // Names are queried one by one, and the loop stops at the first "1". legalFlag is
                // therefore "1" if any entity is overdue, otherwise the value of the last name
                // queried. Example: names A, B, C answering "0", "1" stop after two calls with
                // "1", and C is never sent.
                for (int i = 0; i < frpositionNames.size(); i++) {
                    String hnzxInfo = getHnzxInfo(param, frpositionNames.getString(i));
                    JsonHelper hnzxParser = new JsonHelper(hnzxInfo);
                    legalFlag = StringUtil.defaultString(hnzxParser.getValue("data.rows#map(is_overdue)#[0].val"), "0");
                    if ("1".equals(legalFlag)) {
                        break;
                    }
                }
            }
             /******** 封装模板要素 ********/
            List<VariableUtil> resultList = Lists.newArrayList();
            resultList.add(getObject("WSPT_HNZX_LEGAL_OVERFDUE_FLAG", "同一法定代表人名下企业在本行存在逾期或欠息", StringUtil.defaultString(legalFlag, "0")));
            resultList.add(getObject("WSPT_HNZX_CONTROL_OVERFDUE_FLAG", "实际控制人企业在本行存在逾期或欠息", StringUtil.defaultString(controlFlag, "0")));
            resultList.add(getObject("WSPT_HNZX_SHAREHOLDER_OVERFDUE_FLAG", "第一大股东企业在本行存在逾期或欠息", StringUtil.defaultString(shareholderFlag, "0")));

            resultObject.put("fields", resultList);

            log.debug("查询外数接口返回重新组装后的响应报文:{}", resultObject.toString());
            log.info("外数平台接口请求结束，接口class文件包路径：[{}]", "com.galleto.risk.features.gateway.plugin.kcydPlugin.WsptGsDriverPlugin");

            return resultObject.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new GalletoException("请求异常", ex);
        }
    }

    /**
     * Reads only the first record and the first entry of its final_person_and_relation_person
     * list, then walks path.nodes. It returns the name of the last node that has innode true and
     * type "1", or "" when that node has no name. It returns null when any of these levels is
     * empty or missing. Example: nodes [{innode:true,type:"1",name:"X"},{innode:false}] give "X".
     */
    private static String glfInfo(JSONArray recordsGl) {
        String nameEnt = null;
        if (recordsGl != null && recordsGl.size() > 0) {
            //获取关联方详情
            JSONObject recordObject = recordsGl.getJSONObject(0).getJSONObject("edmsRspData").getJSONObject("result");
            if (recordObject != null && !recordObject.isEmpty()) {
                //获取关联方，返回一层解析
                JSONArray shareholder = recordObject.getJSONArray("final_person_and_relation_person");
                if (shareholder != null && shareholder.size() > 0) {
                    JSONObject shareholderObject = shareholder.getJSONObject(0);
                    System.out.println(shareholderObject);
                    JSONArray nodes = shareholderObject.getJSONObject("path").getJSONArray("nodes");
                    if (nodes != null && nodes.size() > 0) {
                        for (int j = 0; j < nodes.size(); j++) {
                            // 获取节点信息
                            JSONObject node = nodes.getJSONObject(j);
                            boolean inNode = node.getBoolean("innode");
                            if (inNode && "1".equals(node.getString("type"))) {
                                JSONObject properties = node.getJSONObject("properties");
                                nameEnt = StringUtil.defaultString(properties.getString("name"), "");
                            }

                        }

                    }

                }

            }

        }
        return nameEnt;
    }

    /**
     * Posts requestData to url and returns the parsed answer with its records list rebuilt.
     * Records that are empty, or lack a non-empty edmsRspData, are dropped. getGsInfo and glfInfo
     * rely on this when they read edmsRspData of the first record without a null check. A blank
     * answer gives an empty object, whose missing records the readers treat as no data.
     */
    private JSONObject getJsonObject(Map<String, String> param, String url, String charset, Map<String, String> reqHeader, String requestData) throws IOException {
        JSONObject jsonObject = new JSONObject();
        WebClient webClient = WebClient.newInstance(url).build(charset).build(WebClientUtil.toWebHear(reqHeader));
        String respData = sendRequest(param, requestData, webClient, charset);
        if (StringUtil.isNotBlank(respData)) {
            jsonObject = JSON.parseObject(respData);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                JSONArray records = jsonObject.getJSONArray("records");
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
                    // The filtered list replaces the original array. When no record passes,
                    // records becomes an empty list, which the readers' size checks treat like a
                    // missing one.
                    jsonObject.remove("records");
                    jsonObject.put("records", list);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Reads the first record's edmsRspData.rsp and returns two entries. maxShareholder is the
     * SHANAME of the qualifying shareholder with the largest FUNDEDRATIO, and is left out when
     * none qualifies. frpositions is a JSON array string of ENTNAME values, "[]" when none.
     */
    private static Map<String, String> getGsInfo(JSONObject jsonObject) {
        JSONArray records = jsonObject.getJSONArray("records");
        JSONObject maxShareholder = null;
        JSONArray frpositions = new JSONArray();
        if (records != null && records.size() > 0) {
            JSONObject recordObject = records.getJSONObject(0).getJSONObject("edmsRspData").getJSONObject("rsp");
            if (recordObject != null && !recordObject.isEmpty()) {
                JSONArray shareholder = recordObject.getJSONArray("SHAREHOLDER");
                if (shareholder != null && shareholder.size() > 0) {
                    for (int j = 0; j < shareholder.size(); j++) {
                        JSONObject shareholderObject = shareholder.getJSONObject(j);
                        // Skips shareholders whose INVTYPE contains any of the four listed type
                        // labels. Every SHAREHOLDER entry must carry INVTYPE, since contains is
                        // called on it directly.
                        if (!shareholderObject.getString("INVTYPE").contains("法人股东") && !shareholderObject.getString("INVTYPE").contains("自然人") && !shareholderObject.getString("INVTYPE").contains("华侨") && !shareholderObject.getString("INVTYPE").contains("合伙人")) {
                            if (maxShareholder == null) {
                                maxShareholder = shareholderObject;
                            } else if (Double.parseDouble(extractNumbersAndDots(shareholderObject.getString("FUNDEDRATIO"))) > Double.parseDouble(extractNumbersAndDots(maxShareholder.getString("FUNDEDRATIO")))) {
                                maxShareholder = shareholderObject;
                            }
                        }
                    }
                }

                //                    法定代表人
                JSONArray frposition = recordObject.getJSONArray("FRPOSITION");
                if (frposition != null && frposition.size() > 0) {
                    for (int j = 0; j < frposition.size(); j++) {
                        JSONObject frpositionObject = frposition.getJSONObject(j);
                        // Only entries whose POSITION contains the legal-representative label
                        // contribute. Their ENTNAME values are collected in order, duplicates
                        // included.
                        if (frpositionObject.getString("POSITION").contains("法定代表人")) {
                            frpositions.add(frpositionObject.getString("ENTNAME"));
                        }
                    }
                }


            }
        }
        Map<String, String> map = new HashMap<>();
        if (Objects.nonNull(maxShareholder)) {
            map.put("maxShareholder", maxShareholder.getString("SHANAME"));
        }
        map.put("frpositions", frpositions.toJSONString());
        return map;
    }

    /**
     * Posts data encoded in charset, with connect and read timeouts of 50000 each unless
     * ext_plugin_connect_timeout or ext_plugin_read_timeout is set. A set value must be an
     * integer, or parseInt throws NumberFormatException. An unknown charset raises
     * UnsupportedEncodingException, an IOException that loadData wraps.
     */
    private String sendRequest(Map<String, String> param, String data, WebClient webClient, String charset) throws IOException {

        String ext_plugin_connect_timeout = param.get("ext_plugin_connect_timeout");
        String ext_plugin_read_timeout = param.get("ext_plugin_read_timeout");
        int connectTimeout = 50000;
        int readTimeout = 50000;
        if (StringUtil.isNotBlank(ext_plugin_connect_timeout)) {
            connectTimeout = Integer.parseInt(ext_plugin_connect_timeout);
        }
        if (StringUtil.isNotBlank(ext_plugin_read_timeout)) {
            readTimeout = Integer.parseInt(ext_plugin_read_timeout);
        }
        String respData = webClient.doPost(data.getBytes(charset), connectTimeout, readTimeout);
        return respData;
    }

    /**
     * 返回实例化模板参数
     *
     * @param name   第三方入参
     * @param nameCn 中文名称
     * @param val    值
     * @return
     */
    private VariableUtil getObject(String name, String nameCn, String val) {
        VariableUtil object = new VariableUtil();
        object.setName(name);
        object.setNameCn(nameCn);
        object.setVal(val);
        return object;
    }

    /**
     * Concatenates every integer or decimal run found in input, dropping all other characters.
     * Returns "0" when nothing matches or input is null. Example: "25.5%" gives "25.5", and ""
     * gives "0". The result feeds Double.parseDouble in getGsInfo.
     */
    public static String extractNumbersAndDots(String input) {
        // 定义正则表达式，匹配数字和点
        String regex = "\\d+(\\.\\d+)?";

        // 创建Pattern对象
        Pattern pattern = Pattern.compile(regex);

        // 创建Matcher对象
        Matcher matcher = pattern.matcher(StringUtil.defaultString(input, ""));

        // 使用StringBuilder构建结果
        StringBuilder numbersBuilder = new StringBuilder();

        // 查找并追加匹配的部分
        while (matcher.find()) {
            numbersBuilder.append(matcher.group());
        }

        // 输出结果
        System.out.println(numbersBuilder.toString());
        // 无数字（如出资比例为空）时按0处理
        return numbersBuilder.length() > 0 ? numbersBuilder.toString() : "0";
    }

    /**
     * Queries the overdue service for one name and returns its JSON answer, with data decrypted
     * and parsed into a nested object so loadData can read data.rows by path. The body is
     * encrypted before signing because the encrypted text is part of the signed string. The nonce
     * and timestamp sent in the headers must be the same values that were signed.
     */
    private String getHnzxInfo(Map<String, String> param, String chnName) {
        WsptGsDriverPlugin plugin = new WsptGsDriverPlugin();
        String appId = param.get("appId");
        String appSecret = param.get("appSecret");
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");//32位随机字符串 从36位的随机字符中 去掉4个杠
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String tagServeId = param.get("tagServeId");
        String tagServerVersion = param.get("tagServerVersion");
        String cerNO = param.get("cerNO");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("chn_name", chnName);

        // Before encryption, the body is the single-field JSON object {"chn_name": name}.
        String bodyParamsStr = GsonUtil.toJsonStr(paramMap);
        log.debug("bodyParamsStr加密前：{}", bodyParamsStr);
        bodyParamsStr = plugin.encrypt(bodyParamsStr, appSecret, null);
        log.debug("bodyParamsStr加密后：{}", bodyParamsStr);
        // The signed string joins appid, appsecret, nonce, timestamp, the raw tagServeId and
        // tagServerVersion values and the encrypted body with "&". Changing any part, or their
        // order, changes the HMAC.
        String signature = "appid=" + appId + "&appsecret=" + appSecret + "&nonce=" + nonce + "&timestamp=" + timeStamp + "&" + tagServeId + "&" + tagServerVersion + "&" + bodyParamsStr;
        log.debug("加签之前:{}", signature.replace("&appsecret=" + appSecret, "&appsecret=***"));
        String smsSignature = sm3Signature(appSecret, signature);
        log.debug("加签之后:{}", smsSignature);

        StringBuilder sb = new StringBuilder();
        // The URL is urlHnzx/interfaceName/tagServeId/tagServerVersion, so the service id and
        // version appear in both the path and the signature.
        sb.append(param.get("urlHnzx")).append("/").append(param.get("interfaceName")).append("/").append(param.get("tagServeId")).append("/").append(param.get("tagServerVersion"));
        String accessPath = sb.toString();
        log.debug("请求url:{}", accessPath);

        Map<String, String> reqHeader = new HashMap();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        reqHeader.put("Charset", "UTF-8");
        reqHeader.put("openapi-validate-appid", param.get("appId"));
        reqHeader.put("openapi-validate-nonce", nonce);
        reqHeader.put("openapi-validate-signature", smsSignature);
        reqHeader.put("openapi-validate-timestamp", timeStamp);

        WebClient webClient = WebClient.newInstance(accessPath).build("UTF-8").build(WebClientUtil.toWebHear(reqHeader));
        try {
            // Timeouts here are fixed at 50000 and do not read the ext_plugin_* settings used by
            // sendRequest. The body is UTF-8, matching the Charset header.
            String respData = webClient.doPost(bodyParamsStr.getBytes("UTF-8"), 50000, 50000);
            log.debug("请求返回结果:{}", respData);
            ObjectMapper objectMapper = new ObjectMapper();
            Map map = objectMapper.readValue(respData, Map.class);

            //解密
            String resp = "";
            // Only a non-blank data field is decrypted, and the plain text replaces it in the map.
            if (StringUtils.isNotBlank((String) map.get("data"))) {
                resp = decrypt((String) map.get("data"), appSecret, null);

                log.debug("解密后的结果：{}", resp);
                map.put("data", resp);
            }

            // The map is serialized again so that Gson can re-parse the decrypted data string as
            // JSON, turning it from a quoted string into a nested element.
            String respMap = GsonUtil.toJsonStr(map);

            JsonElement respMapElement = GsonUtil.toJsonElement(respMap);

            JsonObject respMapObj = (JsonObject) respMapElement;
            JsonElement dataJson = respMapObj.get("data");
            // An answer without data, e.g. an error answer, is returned as it came.
            if (dataJson != null) {
                String dataTemp = dataJson.getAsString();
                respMapObj.remove("data");
                respMapObj.add("data", GsonUtil.toJsonElement(dataTemp));
            }
            log.debug("修改之后的数据:{}", respMapObj.toString());
            return respMapObj.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw new GalletoException("请求或者转换结果异常!", e);
        }

    }

    /**
     * Reverses encrypt. The text is decoded with the MIME Base64 decoder, which ignores line
     * breaks, then AES-decrypted with the key from getMD5. It returns null only when getMD5 gives
     * null, and any cipher error is wrapped in the project exception.
     */
    private String decrypt(String cipherText, String key, String encryptModel) {
        if (Objects.isNull(encryptModel)) {
            encryptModel = "ECB";
        }
        try {
            // The key is 16 hex characters of the MD5 digest, which is 16 UTF-8 bytes and so
            // selects AES-128. Outside ECB the same 16 bytes are also the IV, so encrypt and
            // decrypt must be given the same mode.
            key = getMD5(key);
            byte[] raw = new byte[0];
            if (key == null) {
                return null;
            }
            raw = key.getBytes("UTF-8");
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/" + encryptModel + "/PKCS5Padding");
            if ("ECB".equals(encryptModel)) {
                cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            } else {
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
                cipher.init(Cipher.DECRYPT_MODE, sKeySpec, iv);// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            }
            byte[] bytes = Base64.getMimeDecoder().decode(cipherText);
            byte[] original = cipher.doFinal(bytes);
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("解密失败", e);
        }
    }

    /**
     * Encrypts the UTF-8 plaintext with AES in the given mode (ECB when null) and PKCS5 padding,
     * and returns Base64 text. getHnzxInfo both sends and signs this exact text.
     */
    private String encrypt(String plaintext, String key, String encryptModel) {
        if (Objects.isNull(encryptModel)) {
            encryptModel = "ECB";
        }
        try {
            key = getMD5(key);
            byte[] raw = new byte[0];
            if (key == null) {
                return null;
            }
            raw = key.getBytes("UTF-8");
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/" + encryptModel + "/PKCS5Padding");
            if ("ECB".equals(encryptModel)) {
                cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            } else {
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
                cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);
            }

            byte[] encrypted = cipher.doFinal(plaintext.getBytes("UTF-8"));
            String encodeResult = Base64.getEncoder().encodeToString(encrypted);
            //去掉换行符
            encodeResult = encodeResult.replaceAll(System.getProperty("line.separator"), "");
            return encodeResult;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("加密失败", e);
        }
    }

    /**
     * Returns the middle 16 of the 32 upper-case hex digits of the MD5 of str, with str encoded in
     * the platform default charset. Returns null on null input or a digest error, and encrypt and
     * decrypt then return null too.
     */
    private String getMD5(String str) {
        if (Objects.isNull(str)) {
            return null;
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = str.getBytes();
            // MD5算法获取实例。
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int length = md.length;
            char[] strByteArr = new char[length * 2];
            int k = 0;
            for (byte b : md) {
                // The mask clears the sign bits that the shift brings in for negative bytes, so
                // both indexes stay in 0 to 15. Example: b = -1 gives 15 and 15, which is "FF".
                strByteArr[k++] = hexDigits[b >>> 4 & 0xf];
                strByteArr[k++] = hexDigits[b & 0xf];
            }
            // 16 digest bytes give 32 characters, and substring(8, 24) keeps characters 8 through
            // 23.
            return new String(strByteArr).substring(8, 24); // 字节数组转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Computes an HMAC over srcData with SM3 as the hash and the UTF-8 bytes of appSecret as the
     * key. The 32-byte MAC is returned as 64 lower-case hex characters. A null appSecret, or any
     * other failure, ends in the project exception.
     */
    public static String sm3Signature(String appSecret, String srcData) {
        try {
            byte[] appSecretBytes = appSecret.getBytes("UTF-8");
            byte[] srcDataBytes = srcData.getBytes("UTF-8");
            /* HMAC方式加密 */
            KeyParameter keyParameter = new KeyParameter(appSecretBytes);
            SM3Digest sm3Digest = new SM3Digest();
            HMac mac = new HMac(sm3Digest);
            mac.init(keyParameter);
            mac.update(srcDataBytes, 0, srcDataBytes.length);
            byte[] result = new byte[mac.getMacSize()];
            mac.doFinal(result, 0);
            return byteArrayToHexString(result);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("加签失败", e);
        }
    }

    /**
     * Turns each byte into exactly two hex digits, keeping a leading zero. Example: 0x0A becomes
     * 0x10A, hex "10a", and characters 1 to 3 append "0a"; -1 becomes 0x1FF and appends "ff".
     */
    private static String byteArrayToHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            // 由于item有可能是负数，所以需要把其转换成正数，得到的结果将在256-511之间
            sb.append(Integer.toHexString((item & 0xFF) | 0x100), 1, 3);
        }
        return sb.toString().toLowerCase();
    }




}
