/*
 * Repository for request instructions that passes each operation to the generic MyBatis mapper and
 * returns the mapper's row count or records unchanged.
 */
package com.galleto.risk.features.gateway.dal.dao.impl;

import com.galleto.risk.features.gateway.dal.dao.FeaturesThreeReqInfoDao;
import com.galleto.risk.features.gateway.dal.dao.mapper.FeaturesThreeReqInfoDoMapper;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeReqInfoDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 指令
 *
 */
@Repository
public class FeaturesThreeReqInfoDaoImpl implements FeaturesThreeReqInfoDao {


    @Autowired
    private FeaturesThreeReqInfoDoMapper featuresThreeReqInfoDoMapper;


    @Override
    public int insert(FeaturesThreeReqInfoDo reqInfoDO) {
        return featuresThreeReqInfoDoMapper.insert(reqInfoDO);
    }

    @Override
    public FeaturesThreeReqInfoDo selectById(String id) {
        return featuresThreeReqInfoDoMapper.selectByPrimaryKey(id);
    }

    @Override
    public List<FeaturesThreeReqInfoDo> selectAll(){
        return featuresThreeReqInfoDoMapper.selectAll();
    }

    @Override
    public int update(FeaturesThreeReqInfoDo reqInfoDO) {
        // Selective update: only the non-null fields of the passed object are written, and the row
        // is found by its primary key, so the key must be set.
        return featuresThreeReqInfoDoMapper.updateByPrimaryKeySelective(reqInfoDO);
    }

    @Override
    public int  deleteById(String id) {
        return featuresThreeReqInfoDoMapper.deleteByPrimaryKey(id);
    }

    @Override
    public List<FeaturesThreeReqInfoDo> selectByStatus() {
        // A custom query declared on the mapper itself, not one of the inherited generic
        // operations; its SQL mapping decides which statuses count as executable.
        return featuresThreeReqInfoDoMapper.selectByStatus();
    }
}
