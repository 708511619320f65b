/*
 * tk.mybatis mapper for the request-instruction table that inherits generic CRUD and batch insert
 * and adds one status-based query used by the request DAO.
 */
package com.galleto.risk.features.gateway.dal.dao.mapper;

import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeReqInfoDo;

import java.util.List;

import tk.mybatis.mapper.additional.insert.InsertListMapper;
import tk.mybatis.mapper.common.Mapper;

public interface FeaturesThreeReqInfoDoMapper extends Mapper<FeaturesThreeReqInfoDo>,
        InsertListMapper<FeaturesThreeReqInfoDo> {

    /**
     * 获取可执行指令
     * @return  {@link List}<{@link FeaturesThreeReqInfoDo}>
     */
    List<FeaturesThreeReqInfoDo> selectByStatus();

}
