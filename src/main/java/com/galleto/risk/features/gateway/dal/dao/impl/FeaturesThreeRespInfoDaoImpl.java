/*
 * Repository that writes response logs and reads them back by building example criteria for the
 * generic mapper. Each lookup adds a different set of equality or membership conditions on the
 * same table.
 */
package com.galleto.risk.features.gateway.dal.dao.impl;

import com.galleto.risk.features.gateway.dal.dao.FeaturesThreeRespInfoDao;
import com.galleto.risk.features.gateway.dal.dao.example.FeaturesThreeRespInfoDOExample;
import com.galleto.risk.features.gateway.dal.dao.mapper.FeaturesThreeRespInfoDOMapper;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.ObjectUtils;

@Repository
public class FeaturesThreeRespInfoDaoImpl implements FeaturesThreeRespInfoDao {

    @Autowired
    private FeaturesThreeRespInfoDOMapper mapper;

    @Override
    public void insert(FeaturesThreeRespInfoDO infoDO) {
        // For this type, ObjectUtils.isEmpty is true only when the object is null, so a null log
        // is dropped silently and never reaches the mapper.
        if (ObjectUtils.isEmpty(infoDO)){
            return;
        }
        mapper.insert(infoDO);
    }

    @Override
    public List<FeaturesThreeRespInfoDO> queryByCertNo(String globalSerialNo, String comPathCode, String creditCode, String serialNo) {
        FeaturesThreeRespInfoDOExample example = new FeaturesThreeRespInfoDOExample();
        FeaturesThreeRespInfoDOExample.Criteria criteria = example.createCriteria();
        // Conditions added to one criteria group are joined with AND, so a row must match all four
        // values.
        criteria.andGlobalSerialNoEqualTo(globalSerialNo).andComPathCodeEqualTo(comPathCode)
                .andCreditCodeEqualTo(creditCode)
                .andSerialNoEqualTo(serialNo);
        return mapper.selectByExample(example);
    }

    @Override
    public List<FeaturesThreeRespInfoDO> queryBySerialNo(String globalSerialNo, List<String> comPathCode) {
        FeaturesThreeRespInfoDOExample example = new FeaturesThreeRespInfoDOExample();
        FeaturesThreeRespInfoDOExample.Criteria criteria = example.createCriteria();
        // Matches rows for the transaction whose institution code is any entry of the list; for
        // example, codes [A, B] return both institutions' responses in one query.
        criteria.andGlobalSerialNoEqualTo(globalSerialNo).andComPathCodeIn(comPathCode);
        return mapper.selectByExample(example);
    }

    @Override
    public List<FeaturesThreeRespInfoDO> queryBySerialNoTax(String globalSerialNo) {
        FeaturesThreeRespInfoDOExample example = new FeaturesThreeRespInfoDOExample();
        FeaturesThreeRespInfoDOExample.Criteria criteria = example.createCriteria();
        // Only the serial number is filtered, so all responses stored for that transaction are
        // returned.
        criteria.andGlobalSerialNoEqualTo(globalSerialNo);
        return mapper.selectByExample(example);
    }
}
