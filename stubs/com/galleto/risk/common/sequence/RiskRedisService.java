/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.sequence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Redis access for the sequences; the connection comes from Spring's Redis settings.
 */
public class RiskRedisService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Increments the counter under key, first seeding a missing key with the given value, so
     * that a Redis that lost its data does not hand out ids again.
     */
    public long increment(String key, long seed) {
        redisTemplate.opsForValue().setIfAbsent(key, String.valueOf(seed));
        return redisTemplate.opsForValue().increment(key);
    }
}
