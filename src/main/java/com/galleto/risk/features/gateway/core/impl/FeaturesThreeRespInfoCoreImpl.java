/*
 * Spring component that implements the response-log contract by passing each call straight to the
 * response DAO, adding no checks, caching or transactions of its own.
 */
package com.galleto.risk.features.gateway.core.impl;

import com.galleto.risk.features.gateway.core.FeaturesThreeRespInfoCore;
import com.galleto.risk.features.gateway.dal.dao.FeaturesThreeRespInfoDao;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FeaturesThreeRespInfoCoreImpl implements FeaturesThreeRespInfoCore {
    private static Logger logger = LoggerFactory.getLogger(FeaturesThreeRespInfoCoreImpl.class);

    @Autowired
    private FeaturesThreeRespInfoDao threeRespInfoDao;

    @Override
    public void insert(FeaturesThreeRespInfoDO infoDO) {
        threeRespInfoDao.insert(infoDO);
    }

    @Override
    public List<FeaturesThreeRespInfoDO> queryByCertNo(String globalSerialNo, String comPathCode, String creditCode, String serialNo) {
        // All four values must match the same row, because the DAO combines them as equality
        // conditions joined by AND.
        return threeRespInfoDao.queryByCertNo(globalSerialNo, comPathCode, creditCode, serialNo);
    }

    @Override
    public List<FeaturesThreeRespInfoDO> queryByGlobalSerialNo(String globalSerialNo) {
        // Filters on the global serial number only, so every stored response for that transaction
        // comes back, whatever its institution or credit code.
        return threeRespInfoDao.queryBySerialNoTax(globalSerialNo);
    }
}
