/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.sequence;

import javax.sql.DataSource;

/**
 * Holds the sequence settings; nothing in this project reads a sequence from it.
 */
public class RiskRedisSeqImpl implements RiskRedisSeq {

    private RiskRedisService redisService;

    private String subFix;

    private DataSource dataSource;

    public void setRedisService(RiskRedisService redisService) {
        this.redisService = redisService;
    }

    public void setSubFix(String subFix) {
        this.subFix = subFix;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
