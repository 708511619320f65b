/*
 * The testBigMsg endpoint reads test.txt from the class loader's root directory into one string.
 * It stores that string as respBody of a new FeaturesThreeRespInfoDO with fixed TEST identifiers,
 * inserted through FeaturesThreeRespInfoDao.
 */
package com.galleto.risk.features.gateway.controller;

import com.galleto.risk.common.sequence.RiskSequenceTool;
import com.galleto.risk.features.gateway.dal.dao.FeaturesThreeRespInfoDao;
import com.galleto.risk.features.gateway.dal.dao.model.FeaturesThreeRespInfoDO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/features/gateway")
public class TestController {

    private Logger logger = LoggerFactory.getLogger(TestController.class);

    @Autowired
    private FeaturesThreeRespInfoDao featuresThreeRespInfoDao;


    @RequestMapping("/testBigMsg")
    public void testBigMsg() throws Exception {
        // getResource("") gives the classpath root as a URL, so test.txt must sit directly in that
        // directory on disk.
        String path = getClass().getClassLoader().getResource("").getPath();
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader isr = new InputStreamReader(new FileInputStream(path + "test.txt"),StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(isr)) {
            String readLine;
            // readLine drops line terminators, and lines are appended with no separator; a file
            // "ab\ncd" is stored as "abcd".
            while ((readLine = reader.readLine()) != null) {
                if (readLine != null) {
                    sb.append(readLine);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after printing, so the request fails and no row is inserted.
            throw e;
        }
        FeaturesThreeRespInfoDO info = new FeaturesThreeRespInfoDO();
        // Needs RiskSequenceTool initialised by the application's postInit.
        info.setId(RiskSequenceTool.nextLongId());
        // The same fixed value is used for four fields; repeated calls add rows with fresh ids but
        // identical identifiers.
        info.setGlobalSerialNo("TEST000000000000000000001");
        info.setComPathCode("TEST000000000000000000001");
        info.setCreditCode("TEST000000000000000000001");
        info.setSerialNo("TEST000000000000000000001");
        info.setRespBody(sb.toString());
        info.setCreateTime(new Date());
        featuresThreeRespInfoDao.insert(info);
    }

}
