/*
 * Contract for saving and querying stored third-party call responses, looked up either by a full
 * four-key match or by the global transaction serial number alone.
 */
package com.galleto.risk.features.gateway.core;

import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;

import java.util.List;

public interface FeaturesThreeRespInfoCore {

    /**
     * 保存三方调用日志
     */
    void insert(FeaturesThreeRespInfoDO infoDO);

    /**
     * 根据流水号、机构代码、信用代码和流水号查询三方调用日志
     */
    List<FeaturesThreeRespInfoDO> queryByCertNo(String globalSerialNo, String comPathCode, String creditCode, String serialNo);

    /**
     * 根据流水号查询日志
     */
    List<FeaturesThreeRespInfoDO> queryByGlobalSerialNo(String globalSerialNo);
}
