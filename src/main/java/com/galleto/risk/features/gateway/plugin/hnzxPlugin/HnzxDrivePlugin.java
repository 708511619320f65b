/*
 * Calls a remote tag service over HTTP for one person and returns its reply as JSON text. loadData
 * builds a body holding either the certificate number or the Chinese name. It AES-encrypts that
 * body with a key taken from the MD5 of the app secret and signs a string of the credentials,
 * nonce, timestamp, service id, version and encrypted body with HMAC-SM3. It then posts the body
 * with the signature headers. A non-blank string "data" in the reply is decrypted with the same
 * key, and the reply is rebuilt so "data" holds the GsonUtil.toJsonElement form of the decrypted
 * text rather than a string.
 */
package com.galleto.risk.features.gateway.plugin.hnzxPlugin;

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

/**
 * 根据请求配置信息调用报文处理app
 * 
 */
public class HnzxDrivePlugin implements GatewayOutPlugin {

    private static final Logger log = LoggerFactory.getLogger(HnzxDrivePlugin.class);

    //空的构造方法
    public HnzxDrivePlugin() {
    }


    /**
     * @param comPath 各种path
     * @param params  请求配置参数
     * @return 解密并整理后的返回报文
     */
    @Override
    public String loadData(String comPath, Map<String, String> params, String data) {
        // A separate instance is used only for encrypt, while decrypt runs on this. Neither method
        // reads fields, so both give the same result on either instance.
        HnzxDrivePlugin drivePlugin = new HnzxDrivePlugin();
        //1.appid
        final String appId = params.get("appId");
        //2.appsecret
        final String appSecret = params.get("appSecret");
        //3.随机数
        final String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        //4.时间戳,毫秒
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // tagServeId and tagServerVersion go into the signed string as bare values, while the URL
        // below reads them from params again, so both use the same entries.
        final String tagServeId = params.get("tagServeId");
        final String tagServerVersion = params.get("tagServerVersion");
        final String cerNO = params.get("cerNO");
        final String chnName = params.get("chnName");

        /************************************************* 执行请求 *********************************************************/
        //请求地址
        StringBuilder sb = new StringBuilder();
        //body请求参数
        final Map<String, Object> paramMap = new HashMap<>();
        // The certificate number takes priority over the name. If both are blank, the body is an
        // empty JSON object, which is still encrypted and signed.
        if(StringUtils.isNotBlank(cerNO)){
            paramMap.put("cer_no", cerNO);
        }else if(StringUtils.isNotBlank(chnName)){
            paramMap.put("chn_name", chnName);
        }
        //请求参数 BODY
        String bodyParamsStr = GsonUtil.toJsonStr(paramMap);
        log.debug("bodyParamsStr加密前：{}",bodyParamsStr);

        //数据加密
        bodyParamsStr = drivePlugin.encrypt(bodyParamsStr, appSecret, null);
        log.debug("bodyParamsStr加密后：{}",bodyParamsStr);

        //SM3 签名
        String signature = "appid="+appId+"&appsecret="+appSecret+"&nonce="+nonce+"&timestamp="+timeStamp+"&"+tagServeId+"&"+tagServerVersion+"&"+bodyParamsStr;
        // Only the appsecret value is masked in the log. The other signed parts are shown as they
        // are.
        log.debug("加签之前:{}",signature.replace("&appsecret="+appSecret+"&", "&appsecret=******&"));
        String smsSignature = sm3Signature(appSecret,signature);
        log.debug("加签之后:{}",smsSignature);


        // The path is url/interfaceName/tagServeId/tagServerVersion; for example, base "h", name
        // "query", id "T1" and version "2" give "h/query/T1/2".
        sb.append(params.get("url")).append("/").append(params.get("interfaceName")).append("/").append(params.get("tagServeId")).append("/").append(params.get("tagServerVersion"));
        final String accessPath = sb.toString();
        log.debug("请求url:{}",accessPath);
        //请求头
        final Map<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", params.get("Content-Type"));
        reqHeader.put("Charset", "UTF-8");
        reqHeader.put("openapi-validate-appid", params.get("appId"));
        reqHeader.put("openapi-validate-nonce", nonce);
        // The signature is lowercase hex of the 32-byte SM3 MAC, so it is 64 characters long.
        reqHeader.put("openapi-validate-signature", smsSignature);
        reqHeader.put("openapi-validate-timestamp", timeStamp);
        final WebClient webClient = WebClient.newInstance(accessPath).build("UTF-8").build(WebClientUtil.toWebHear(reqHeader));
        try {
            //请求结果
            String resultsStr = webClient.doPost(bodyParamsStr.getBytes("UTF-8"), 50000, 50000);
            log.debug("请求返回结果:{}",resultsStr);
            //解析返回结果
            final ObjectMapper objectMapper = new ObjectMapper();
            final Map map = objectMapper.readValue(resultsStr, Map.class);
            String resp = "";
            //解密
            if(StringUtils.isNotBlank((String) map.get("data"))){
                resp = decrypt((String) map.get("data"), appSecret, null);
                log.debug("解密后的结果：{}",resp);
                map.put("data", resp);
            }

            // The reply is turned back into Gson form so "data" can be swapped for a parsed
            // element instead of a quoted string.
            String respMap = GsonUtil.toJsonStr(map);
            // 返回报文修改
            JsonElement respMapElement = GsonUtil.toJsonElement(respMap);
            JsonObject respMapObj = (JsonObject) respMapElement;
            JsonElement dataJson = respMapObj.get("data");
            // An answer without data, e.g. an error answer, is returned as it came.
            if (dataJson != null) {
                String dataTemp = dataJson.getAsString();

                respMapObj.remove("data");
                respMapObj.add("data",GsonUtil.toJsonElement(dataTemp));
            }

            log.debug("修改之后的数据:{}",respMapObj.toString());
            return respMapObj.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw new GalletoException("请求或者转换结果异常!",e);
        }
    }

    /**
     * 解密方法
     *
     * @param cipherText
     *            待解密字符串
     * @param key
     *            密钥key
     * @return 返回结果，密钥为空时返回null
     */
    private String decrypt(String cipherText, String key, String encryptModel) {
        // A null mode means ECB. Any other mode uses the 16-byte key text as its IV, so encrypt
        // and decrypt must be given the same mode.
        if (encryptModel == null) {
            encryptModel = "ECB";
        }
        try {
            key = getMD5(key);
            byte[] raw = new byte[0];
            // getMD5 returns null for a null secret or when MD5 cannot be computed, and then no
            // decryption is attempted.
            if (key == null) {
                return null;
            } else {
                raw = key.getBytes("UTF-8");
            }
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES" + "/" + encryptModel + "/" + "PKCS5Padding");// "算法/模式/补码方式"
            if ("ECB".equals(encryptModel)) {
                cipher.init(Cipher.DECRYPT_MODE, sKeySpec);// 初始化
            } else {
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
                cipher.init(Cipher.DECRYPT_MODE, sKeySpec, iv);
            }
            // 优先对字符串进行base64解码
            byte[] bytes = Base64.getMimeDecoder().decode(cipherText);
            // 解密
            byte[] original = cipher.doFinal(bytes);
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("解密失败",e);
        }
    }

    /**
     * 加密方法
     *
     * @param plaintext
     *            待加密字符串
     * @param key
     *            密钥key
     * @param encryptModel
     * @return 返回结果，密钥为空时返回null
     */
    private String encrypt(String plaintext, String key, String encryptModel) {
        // The key and mode rules match decrypt, so text encrypted here with a given secret
        // decrypts there with the same secret.
        if (encryptModel == null) {
            encryptModel = "ECB";
        }
        try {
            key = getMD5(key);
            byte[] raw = new byte[0];
            if (key == null) {
                return null;
            } else {
                raw = key.getBytes("UTF-8");
            }
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES" + "/" + encryptModel + "/" + "PKCS5Padding");
            if ("ECB".equals(encryptModel)) {
                cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            } else {
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
                cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);
            }
            // PKCS5 padding makes the ciphertext a multiple of 16 bytes; for example, a 20-byte
            // body becomes 32 bytes before Base64.
            byte[] encrypted = cipher.doFinal(plaintext.getBytes("UTF-8"));
            // 加密结果进行base64编码处理
            String encodeResult = Base64.getEncoder().encodeToString(encrypted);
            // 结果去掉换行符
            encodeResult = encodeResult.replaceAll(System.getProperty("line.separator"), "");
            return encodeResult;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GalletoException("加密失败",e);
        }
    }


    /**
     *
     * @param str
     * @return 取16位MD5算法
     */
    private String getMD5(String str) {
        if (str == null) {
            return null;
        }
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes uses the platform's default charset, so a secret with non-ASCII characters
            // can hash differently on differently configured machines.
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char strByteArr[] = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // Each byte gives two uppercase hex digits, high nibble first, so the 16-byte
                // digest becomes 32 characters.
                strByteArr[k++] = hexDigits[b >>> 4 & 0xf];
                strByteArr[k++] = hexDigits[b & 0xf];
            }
            // Only the middle 16 characters, positions 8 to 23, are kept. As UTF-8 bytes they form
            // exactly the 16 bytes that AES-128 needs.
            return new String(strByteArr).substring(8, 24);
        } catch (Exception e) {
            // On failure the exception is printed and the method falls through to return null
            // instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * sm3加签
     * @param appSecret 秘钥
     * @param srcData 原始数据
     * @return 十六进制签名
     */
    public static String sm3Signature(String appSecret, String srcData) {
        try {
            // The HMAC key is the raw secret bytes, not the MD5 slice used for AES.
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
            throw new GalletoException("加签失败",e);
        }
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    private static String byteArrayToHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            // OR-ing with 0x100 forces three hex digits, and keeping characters 1 to 3 keeps the
            // leading zero. For example, byte 0x0A gives 266, which is "10a", and "0a" is
            // appended.
            sb.append(Integer.toHexString((item & 0xFF) | 0x100), 1, 3);
        }
        return sb.toString().toLowerCase();
    }
}
