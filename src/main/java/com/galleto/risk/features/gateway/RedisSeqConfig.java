/*
 * Declares the Redis-backed sequence beans: one RiskRedisService shared by a SimpleIdGenerator and
 * a RiskRedisSeqImpl, both tagged with the same subFix, and the RiskRedisSeqImpl also gets the
 * injected DataSource.
 */
package com.galleto.risk.features.gateway;

import com.galleto.risk.common.sequence.RiskRedisSeq;
import com.galleto.risk.common.sequence.RiskRedisSeqImpl;
import com.galleto.risk.common.sequence.RiskRedisService;
import com.galleto.risk.common.sequence.SimpleIdGenerator;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Redis序列配置类
 */
@Configuration
public class RedisSeqConfig {

    @Autowired
    private DataSource dataSource;

    /**
     * One value feeds both beans, so the generator and the sequence always use the same subFix.
     */
    private final  String subFix = "feature_runtime";

    @Bean
    public SimpleIdGenerator genSimpleIdGenerator() {

        SimpleIdGenerator generator = new SimpleIdGenerator();

        // Inside a @Configuration class this call returns the container's singleton rather than a
        // new object, so both beans share one RiskRedisService.
        generator.setRedisService(genRiskRedisService());

        generator.setSubFix(subFix);
        return generator;
    }

    @Bean
    public RiskRedisService genRiskRedisService() {

        return new RiskRedisService();
    }

    @Bean
    public RiskRedisSeq genRiskRedisSeq(){

        RiskRedisSeqImpl riskRedisSeq = new RiskRedisSeqImpl();

        riskRedisSeq.setRedisService(genRiskRedisService());

        riskRedisSeq.setSubFix(subFix);

        // Only the sequence bean gets the DataSource; SimpleIdGenerator is given Redis access
        // alone.
        riskRedisSeq.setDataSource(dataSource);

        return riskRedisSeq;
    }
}
