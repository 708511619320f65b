/*
 * Produces a zero-padded random string of six decimal digits.
 */
package com.galleto.risk.features.gateway.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * 流水号用的随机数
 */
public class RandomNumberGenerator {

    /**
     * @return 6 位随机数字
     */
    public static String generateRandomNumber() {
        // nextInt(1000000) gives 0 to 999999 and %06d pads it, so 42 becomes "000042".
        return String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
    }
}
