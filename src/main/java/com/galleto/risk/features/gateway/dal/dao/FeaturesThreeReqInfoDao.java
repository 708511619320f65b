package com.galleto.risk.features.gateway.dal.dao;

import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeReqInfoDo;

import java.util.List;

/**
 * Access to three-party request records. update writes only non-null fields. The status filter
 * behind selectByStatus is defined by the mapper, not here.
 */
public interface FeaturesThreeReqInfoDao {

    /**
     * 插入指令。
     *
     * @param reqInfoDO - 指令
     * @return  插入结果 1..success 0... failed
     */
    int insert(FeaturesThreeReqInfoDo reqInfoDO);

    /**
     * 根据id查询指令。
     *
     * @param id - 主键
     * @return  指令
     */
    FeaturesThreeReqInfoDo selectById(String id);

    /**
     * selectAll
     * @return  {@link List}<{@link FeaturesThreeReqInfoDo}>
     */
    List<FeaturesThreeReqInfoDo> selectAll();

    /**
     * 更新指令表。
     *
     * @param reqInfoDO - 指令
     * @return  修改结果 1..success 0... failed
     */
    int update(FeaturesThreeReqInfoDo reqInfoDO);

    /**
     * 根据主键删除。
     * @param id - 主键
     * @return  删除结果 1..success 0... failed
     */
    int deleteById(String id);


    /**
     * 获取可执行指令
     * @return  {@link List}<{@link FeaturesThreeReqInfoDo}>
     */
    List<FeaturesThreeReqInfoDo> selectByStatus();

}
