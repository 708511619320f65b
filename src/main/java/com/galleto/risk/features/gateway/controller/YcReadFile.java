/*
 * Builds a path from the user.dir working directory plus fileName and reads it with FileUtil. It
 * parses the text as a JSON object and returns the text under its "content" key parsed a second
 * time as a JSONArray.
 */
package com.galleto.risk.features.gateway.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galleto.risk.features.gateway.utils.FileUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 从文件中读取三方数据测试类
 **/
public class YcReadFile {

    private static final Logger log = LoggerFactory.getLogger(YcReadFile.class);

    public  JSONArray readData(String fileName) {
        String currentDir = System.getProperty("user.dir");
        log.debug("====test path: "+currentDir+"/"+fileName);
        String data = FileUtil.readData(currentDir+"/"+fileName);
        JSONObject jsonObject = JSONObject.parseObject(data);
        // The value is reparsed, so for {"content":"[1,2]"} the result is the array [1,2].
        String content = jsonObject.getString("content");
        return JSONArray.parseArray(content);
    }
}
