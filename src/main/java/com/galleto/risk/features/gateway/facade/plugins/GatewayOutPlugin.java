package com.galleto.risk.features.gateway.facade.plugins;

import java.util.Map;

/**
 * 外数网关插件：按 comPath 加载，调用三方接口并转换结果
 */
public interface GatewayOutPlugin {

    /**
     * @param comPath 插件类路径
     * @param param   请求参数（可修改）
     * @param data    请求报文
     * @return 转换后的结果
     */
    String loadData(String comPath, Map<String, String> param, String data);
}
