/*
 * Data-access contract for the third-party response table: one insert plus three lookups that all
 * key on the global serial number, each narrowed by other columns to a different degree.
 */
package com.galleto.risk.features.gateway.dal.dao;

import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;

import java.util.List;

public interface FeaturesThreeRespInfoDao {

    /**
     * 保存三方调用日志
     */
    void insert(FeaturesThreeRespInfoDO infoDO);

    /**
     * 根据流水号、机构代码、信用代码和流水号查询三方响应日志
     */
    List<FeaturesThreeRespInfoDO> queryByCertNo(String globalSerialNo, String comPathCode, String creditCode, String serialNo);

    /**
     * 查询多机构报告
     */
    List<FeaturesThreeRespInfoDO> queryBySerialNo(String globalSerialNo ,List<String> comPathCode);

    /**
     * 根据流水号查询报告
     */
    List<FeaturesThreeRespInfoDO> queryBySerialNoTax(String globalSerialNo);

}
