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


    /**
     * The field name matches the mapper type's name. Java resolves the calls below to this
     * injected instance, not to the type.
     */
    @Autowired
    private FeaturesThreeReqInfoDoMapper FeaturesThreeReqInfoDoMapper;


    @Override
    public int insert(FeaturesThreeReqInfoDo reqInfoDO) {
        return FeaturesThreeReqInfoDoMapper.insert(reqInfoDO);
    }

    @Override
    public FeaturesThreeReqInfoDo selectById(String id) {
        return FeaturesThreeReqInfoDoMapper.selectByPrimaryKey(id);
    }

    @Override
    public List<FeaturesThreeReqInfoDo> selectAll(){
        return FeaturesThreeReqInfoDoMapper.selectAll();
    }

    @Override
    public int update(FeaturesThreeReqInfoDo reqInfoDO) {
        // Selective update: null fields on reqInfoDO leave their stored columns unchanged, so this
        // cannot set a column back to null.
        return FeaturesThreeReqInfoDoMapper.updateByPrimaryKeySelective(reqInfoDO);
    }

    @Override
    public int  deleteById(String id) {
        return FeaturesThreeReqInfoDoMapper.deleteByPrimaryKey(id);
    }

    @Override
    public List<FeaturesThreeReqInfoDo> selectByStatus() {
        return FeaturesThreeReqInfoDoMapper.selectByStatus();
    }
}
