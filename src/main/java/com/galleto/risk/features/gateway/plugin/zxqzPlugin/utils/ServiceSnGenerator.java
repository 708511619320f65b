/*
 * Builds a request serial number as the given prefix followed by sixteen digits: an eight-digit
 * date, four clock digits and four random digits.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ServiceSnGenerator {
    private static final Random random = new Random();
    
    /**
     * A null sysId is concatenated as the text "null"; for example, millis ending in 4567 and a
     * random 42 give "45670042" after the date part.
     */
    public static String generateServiceSn(String sysId) {
        // 获取当前日期，格式为 YYYYMMDD
        String datePart = new SimpleDateFormat("yyyyMMdd").format(new Date());
        
        // 获取当前时间的毫秒值后四位
        long millis = System.currentTimeMillis() % 10000; // 取当前毫秒时间戳的后四位
        String millisPart = String.format("%04d", millis); // 保证四位数字，不足的前面补零
        
        // 生成一个随机数作为流水序号
        String randomPart = String.format("%04d", random.nextInt(10000)); // 随机生成四位数字，不足的前面补零

        // 拼接所有部分
        return sysId + datePart + millisPart + randomPart;
    }
}
