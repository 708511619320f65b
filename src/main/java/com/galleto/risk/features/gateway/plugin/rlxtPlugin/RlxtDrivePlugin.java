/*
 * Sends an AES-encrypted request body, signed with HMAC-SM3, to an HTTP endpoint and decrypts the
 * reply. loadData encrypts the input under a key that getMD5 derives from appSecret. It then signs
 * a string joining the app id, secret, nonce, timestamp, the two tag path parts and the
 * ciphertext, and posts the ciphertext to a URL built from the same params. The reply's data field
 * is decrypted with the same key and put back as nested JSON, so encrypt and decrypt must keep the
 * same mode and key derivation.
 */
package com.galleto.risk.features.gateway.plugin.rlxtPlugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.common.util.GsonUtil;
import com.galleto.risk.common.util.WebClient;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;
import com.galleto.risk.features.gateway.utils.WebClientUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

public class RlxtDrivePlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(RlxtDrivePlugin.class);

    @Override
    public String loadData(String comPath, Map<String, String> param, String data) {
        // encrypt is an instance method, so a fresh instance is made to reach it; the plugin keeps
        // no fields, so it behaves the same as this one.
        RlxtDrivePlugin plugin = new RlxtDrivePlugin();
        String appId = param.get("appId");
        String appSecret = param.get("appSecret");
        // A dashless random UUID gives a 32-character hex nonce. The nonce and the timestamp each
        // go into both the signed text and the headers, so both must come from these single
        // values.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String tagServeId = param.get("tagServeId");
        String tagServerVersion = param.get("tagServerVersion");
        log.debug("bodyParamsStr加密前：{}", data);
        // A null mode makes encrypt use ECB. The Base64 result is both the request body and the
        // last part of the signed text, so it must exist before signing.
        String bodyParamsStr = plugin.encrypt(data,appSecret, null);
        log.debug("bodyParamsStr加密后：{}", bodyParamsStr);
        // The parts keep this exact order, and the tag id and version go in without key names:
        // e.g. appId a1, nonce n, timestamp 1700 and tag parts 7 and 2 give
        // appid=a1&appsecret=...&nonce=n&timestamp=1700&7&2&<ciphertext>.
        String signature = "appid=" + appId + "&appsecret=" + appSecret + "&nonce=" + nonce + "&timestamp=" + timeStamp + "&" + tagServeId + "&" + tagServerVersion + "&" + bodyParamsStr;
        log.debug("加签之前:{}", signature.replace("&appsecret=" + appSecret, "&appsecret=******"));
        String smsSignature = sm3Signature(appSecret, signature);
        log.debug("加签之后:{}", smsSignature);
        StringBuilder sb = new StringBuilder();
        // The path is url/interfaceName/tagServeId/tagServerVersion, so the tag id and version
        // appear in both the path and the signed text.
        sb.append(param.get("url")).append("/").append(param.get("interfaceName")).append("/").append(param.get("tagServeId")).append("/").append(param.get("tagServerVersion"));
        String accessPath = sb.toString();
        log.debug("请求url:{}", accessPath);
        Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", param.get("Content-Type"));
        reqHeader.put("Charset", "UTF-8");
        reqHeader.put("openapi-validate-appid", param.get("appId"));
        reqHeader.put("openapi-validate-nonce", nonce);
        reqHeader.put("openapi-validate-signature", smsSignature);
        reqHeader.put("openapi-validate-timestamp", timeStamp);
        WebClient webClient = WebClient.newInstance(accessPath).build("UTF-8").build(WebClientUtil.toWebHear(reqHeader));
        String respData;
        try {
            respData = webClient.doPost(bodyParamsStr.getBytes("UTF-8"), 50000, 50000);
            log.debug("请求返回结果:{}", respData);
            ObjectMapper objectMapper = new ObjectMapper();
            Map map = objectMapper.readValue(respData, Map.class);
            String resp = "";
            // Only a non-blank string data field is decrypted, and the plain text replaces the
            // Base64 text in the same map.
            if (StringUtils.isNotBlank((String) map.get("data"))) {
                resp = decrypt((String) map.get("data"), appSecret, null);
                log.debug("解密后的结果：{}", resp);
                map.put("data", resp);
            }
            // Moving from the Jackson map to a Gson tree lets data be swapped for a parsed
            // element: e.g. data holding the text {"a":1} becomes the nested object {"a":1} in the
            // returned JSON.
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
     * Reverses encrypt: it Base64-decodes the text, then AES-decrypts it under the getMD5 key,
     * using ECB when no mode is given. It returns null only for a null key, and wraps any decoding
     * or padding failure, e.g. from a mismatched key, in GalletoException.
     */
    private String decrypt(String cipherText, String key, String encryptModel) {
        if (encryptModel == null) {
            encryptModel = "ECB";
        }
        try {
            // getMD5 yields 16 hex characters, so the UTF-8 key is 16 bytes and AES runs with a
            // 128-bit key.
            key = getMD5(key);
            byte[] raw = new byte[0];
            if (key == null) {
                return null;
            }
            raw = key.getBytes("UTF-8");
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/" + encryptModel + "/PKCS5Padding");//"算法/模式/补码方式"
            if ("ECB".equals(encryptModel)) {
                cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            } else {
                // In any mode other than ECB the IV is the same 16 key bytes, so both sides agree
                // without sending an IV.
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));//使用CBC模式，需要一个向量iv，可增加加密算法的强度
                cipher.init(Cipher.DECRYPT_MODE, sKeySpec, iv);
            }
            // The MIME decoder ignores line breaks and other characters outside the Base64
            // alphabet, so wrapped input still decodes.
            byte[] bytes = Base64.getMimeDecoder().decode(cipherText);
            byte[] original = cipher.doFinal(bytes);
            return new String(original, "UTF-8");
        } catch (Exception e){
            e.printStackTrace();
            throw new GalletoException("解密失败", e);
        }
    }

    /**
     * Pads the UTF-8 text with PKCS5, AES-encrypts it under the getMD5 key and returns Base64;
     * e.g. 20 input bytes pad to 32, which encode to 44 characters.
     */
    private String encrypt(String plaintext, String key, String encryptModel) {
        if (encryptModel == null) {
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
            Cipher cipher = Cipher.getInstance("AES/" + encryptModel + "/PKCS5Padding");//"算法/模式/补码方式"
            if ("ECB".equals(encryptModel)) {
                cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            } else {
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));//使用CBC模式，需要一个向量iv，可增加加密算法的强度
                cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);
            }
            byte[] encrypted = cipher.doFinal(plaintext.getBytes("UTF-8"));
            String encodeResult = Base64.getEncoder().encodeToString(encrypted);
            encodeResult = encodeResult.replaceAll(System.getProperty("line.separator"), "");
            return encodeResult;
        } catch (Exception e){
            e.printStackTrace();
            throw new GalletoException("加密失败", e);
        }

    }

    /**
     * Derives the AES key text: the MD5 of the string's bytes in the platform default charset, as
     * 32 upper-case hex digits, of which only the middle 16 are kept. Null input or a missing MD5
     * algorithm gives null.
     */
    private String getMD5(String str) {
        if (str == null) {
            return null;
        }
        //用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = str.getBytes();
            //获得 MD5 摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(btInput);
            //获得密文
            byte[] md = mdInst.digest();
            //把密文转换成十六进制的字符串形式
            int j = md.length;
            char strByteArr[] = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // The byte widens with its sign, so the shift is masked to four bits: e.g. 0xF3
                // widens to 0xFFFFFFF3, shifts to 0x0FFFFFFF and masks to 15, giving F, and the
                // low nibble then gives 3.
                strByteArr[k++] = hexDigits[b >>> 4 & 0xf];
                strByteArr[k++] = hexDigits[b & 0xf];
            }
            // Characters 8 to 23 of the 32-digit string are kept, i.e. digest bytes 4 to 11.
            return new String(strByteArr).substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Computes an HMAC over SM3, keyed by the raw UTF-8 bytes of appSecret rather than the getMD5
     * key, and returns the 32-byte MAC as 64 lower-case hex characters; any failure, a null
     * argument included, becomes GalletoException.
     */
    public static String sm3Signature(String appSecret, String srcData) {
        try {
            byte[] appSecretBytes = appSecret.getBytes("UTF-8");
            byte[] srcDataBytes = srcData.getBytes("UTF-8");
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

    private static String byteArrayToHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            // Masking drops the sign, and OR-ing in 0x100 forces three hex digits so the substring
            // keeps a leading zero: e.g. 0x0A becomes 0x10A, then 10a, then 0a.
            sb.append(Integer.toHexString((item & 0x000000FF) | 0x100).substring(1, 3));
        }
        return sb.toString().toLowerCase();
    }
    
}
