/*
 * Converts a map of header names and values into a list of WebClient.WebHeader objects.
 */
package com.galleto.risk.features.gateway.utils;

import com.galleto.risk.common.util.WebClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebClientUtil {

    /**
     * 将map参数封装成List<WebHeader>中
     * @param target 需要封装的参数
     * @return 返回结果
     */
    public static List<WebClient.WebHeader> toWebHear(Map<String,String> target){

        // A null map yields null rather than an empty list, while an empty map yields an empty
        // list.
        if(target==null){
            return null;
        }

        List<WebClient.WebHeader> list =new LinkedList<WebClient.WebHeader>();
        Set<Map.Entry<String,String>> entries = target.entrySet();
        // One header is made per entry, in the map's iteration order, with keys and values passed
        // as given.
        for(Map.Entry<String,String> entry:entries){
            String key = entry.getKey();
            String value = entry.getValue();
            WebClient.WebHeader header = new WebClient.WebHeader(key,value);
            list.add(header);
        }
        return list;
    }
}
