/*
 * Reverses Base64 plus gzip encoding: the input text is Base64-decoded, gunzipped in 16 KiB reads,
 * and the bytes are returned as a UTF-8 string.
 */
package com.galleto.risk.features.gateway.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecryptUtil {

    private static final Logger log = LoggerFactory.getLogger(DecryptUtil.class);

    /**
     * gzip解压
     */
    public static String dezip(String srcStr) throws IOException {

        // Null and "" come back unchanged, without any decoding.
        if (srcStr == null || "".equals(srcStr)) {
            return srcStr;
        }

        // Invalid Base64 makes the decoder throw IllegalArgumentException, which is unchecked and
        // passes out of the method.
        byte[] debs64bytes = srcStr.getBytes("UTF-8").length == 0 ? srcStr.getBytes("UTF-8")
                : Base64.getDecoder().decode(srcStr.getBytes("UTF-8")); //解密数据

        ByteArrayOutputStream out = null;
        //需要解密的base64串转换的数据
        ByteArrayInputStream bin = null;
        GZIPInputStream gin = null;

        byte[] buffer = new byte[16384];

        try {
            //返回字节数组
            out = new ByteArrayOutputStream();
            //需要解密的base64串转换的数据
            bin = new ByteArrayInputStream(debs64bytes);
            // The constructor reads the gzip header at once, so data that is not gzip fails here
            // with an IOException.
            gin = new GZIPInputStream(bin);

            int n = -1;
            while (-1 != (n = gin.read(buffer))) {
                out.write(buffer, 0, n);
            }

            byte[] bytes = out.toByteArray();
            log.debug("解密之后数据：{}", new String(bytes, "UTF-8"));
            return new String(bytes, "UTF-8");

        } finally {

            // If the constructor failed, gin is still null; the NullPointerException from close is
            // caught here, so the original exception is the one that propagates.
            try {
                gin.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                out.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

}
