/*
 * Exposes Spring beans to code outside the container: Spring calls setApplicationContext when it
 * creates this component, storing the context in a static field that the static getBean reads.
 */
package com.galleto.risk.features.gateway.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class FeaturesBeanUtil implements ApplicationContextAware{

    private static final Logger log = LoggerFactory.getLogger(FeaturesBeanUtil.class);

    private static ApplicationContext applicationContext = null;

    /**
     * get ，从spring上下文中获取bean的工具类
     * @param tClass 类
     * @return 返回对应的bean
     */
    public static <T> T getBean(Class<T> tClass) {
        // Before that call the field is null and this throws NullPointerException; it also throws
        // when no single bean matches tClass.
        return applicationContext.getBean(tClass);
    }
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        FeaturesBeanUtil.applicationContext=applicationContext;
    }
}
