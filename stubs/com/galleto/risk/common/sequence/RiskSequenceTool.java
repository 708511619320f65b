/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.sequence;

import com.galleto.lang.sequence.generator.Generator;

public class RiskSequenceTool {

    private static Generator generator;

    private static RiskRedisSeq redisSeq;

    public static void initGenerator(Generator idGenerator) {
        generator = idGenerator;
    }

    public static void initRedisSeq(RiskRedisSeq riskRedisSeq) {
        redisSeq = riskRedisSeq;
    }

    public static Long nextLongId() {
        return generator.nextId();
    }
}
