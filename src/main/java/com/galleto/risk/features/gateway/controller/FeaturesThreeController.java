/*
 * Exposes two endpoints under /features/gateway that return FeaturesThreeRespInfoDO records for a
 * global serial number. Both take it from the request wrapped in CommonHttpRequest. queryRespBody
 * calls FeaturesThreeRespInfoDao directly with a fixed list of two codes. queryTaxData instead
 * delegates to FeaturesThreeRespInfoCore with the serial number alone.
 */
package com.galleto.risk.features.gateway.controller;

import com.google.common.collect.Lists;
import com.galleto.risk.common.web.CommonHttpRequest;
import com.galleto.risk.features.gateway.core.FeaturesThreeRespInfoCore;
import com.galleto.risk.features.gateway.dal.dao.FeaturesThreeRespInfoDao;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;
import com.galleto.risk.features.gateway.request.FeaturesThreeRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/features/gateway")
public class FeaturesThreeController {

    private Logger logger = LoggerFactory.getLogger(FeaturesThreeController.class);

    @Autowired
    private FeaturesThreeRespInfoDao featuresThreeRespInfoDao;

    @Autowired
    private FeaturesThreeRespInfoCore featuresThreeRespInfoCore;

    /**
     * No HTTP method is set, so any method reaching this path is routed here; the body must bind
     * to CommonHttpRequest.
     */
    @RequestMapping("/queryRespBody")
    public List<FeaturesThreeRespInfoDO> queryApplyParam(@RequestBody CommonHttpRequest<FeaturesThreeRequest> request) {
        FeaturesThreeRequest featuresThreeRequest = request.getRequest();
        String globalSerialNo = featuresThreeRequest.getGlobalSerialNo();
        // These two fixed codes go to queryBySerialNo together with the serial number; changing
        // the list changes what the DAO is asked for.
        List<String> list = Lists.newArrayList();
        list.add("WSPT_YC_ASSET_INFO");
        list.add("WSPT_YC_PROFIT_PAGE");
        logger.info("开始根据流水号查询先分页落库的大报文数据，流水号为：[{}]", globalSerialNo);
        // The DAO's list is returned as is, with no null or empty handling here.
        return featuresThreeRespInfoDao.queryBySerialNo(globalSerialNo, list);
    }

    @RequestMapping("/queryTaxData")
    public List<FeaturesThreeRespInfoDO> queryTaxData(@RequestBody CommonHttpRequest<FeaturesThreeRequest> request) {
        String globalSerialNo = request.getRequest().getGlobalSerialNo();
        logger.info("开始根据流水号查询先分页落库的大报文数据开始，流水号为：[{}]", globalSerialNo);
        // Unlike queryRespBody, no code list is passed; the core receives only the serial number.
        List<FeaturesThreeRespInfoDO> featuresThreeRespInfoDOS = featuresThreeRespInfoCore.queryByGlobalSerialNo(globalSerialNo);
        logger.info("开始根据流水号查询先分页落库的大报文数据结束，流水号为：[{}]", globalSerialNo);
        return featuresThreeRespInfoDOS;
    }

}
