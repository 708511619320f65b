/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.sequence;

import com.galleto.lang.sequence.generator.Generator;

/**
 * Ids from one Redis counter per suffix, seeded from the clock.
 */
public class SimpleIdGenerator implements Generator {

    private RiskRedisService redisService;

    private String subFix;

    @Override
    public long nextId() {
        return redisService.increment("risk:seq:" + subFix, System.currentTimeMillis() * 1000);
    }

    public void setRedisService(RiskRedisService redisService) {
        this.redisService = redisService;
    }

    public void setSubFix(String subFix) {
        this.subFix = subFix;
    }
}
