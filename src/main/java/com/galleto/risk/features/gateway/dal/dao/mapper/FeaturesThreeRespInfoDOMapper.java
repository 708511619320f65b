/*
 * tk.mybatis mapper for response logs; all of its operations, including example queries and batch
 * insert, come from the two inherited interfaces.
 */
package com.galleto.risk.features.gateway.dal.dao.mapper;

import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;

import tk.mybatis.mapper.additional.insert.InsertListMapper;
import tk.mybatis.mapper.common.Mapper;

public interface FeaturesThreeRespInfoDOMapper extends Mapper<FeaturesThreeRespInfoDO>,
        InsertListMapper<FeaturesThreeRespInfoDO> {
}
