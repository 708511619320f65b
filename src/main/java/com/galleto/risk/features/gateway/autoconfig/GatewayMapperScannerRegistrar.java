/*
 * Registers one bean definition, named tkMybatisMysqlAndOracle and of type MapperHelper, whenever
 * a configuration class imports this registrar; the MapperScan annotation finds it under that name
 * through mapperHelperRef.
 */
package com.galleto.risk.features.gateway.autoconfig;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;

import tk.mybatis.mapper.mapperhelper.MapperHelper;

/**
 * 注册 @MapperScan(mapperHelperRef = "tkMybatisMysqlAndOracle") 使用的通用 Mapper 配置
 */
public class GatewayMapperScannerRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        // The helper is built with its no-argument constructor and no properties set; a second
        // definition under this name is rejected if the registry disallows overriding.
        registry.registerBeanDefinition("tkMybatisMysqlAndOracle", new RootBeanDefinition(MapperHelper.class));
    }
}
