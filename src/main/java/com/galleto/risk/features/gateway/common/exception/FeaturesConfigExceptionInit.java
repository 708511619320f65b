package com.galleto.risk.features.gateway.common.exception;

import org.springframework.stereotype.Component;

/**
 * 异常配置初始化：本服务没有需要在启动时加载的异常码配置
 */
@Component
public class FeaturesConfigExceptionInit {
}
