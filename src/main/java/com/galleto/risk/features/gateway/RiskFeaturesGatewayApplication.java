/*
 * Starts the features gateway. main logs every JVM system property and every property from
 * ApolloPropertiesLoader, masking values whose keys match SECRET_KEY. It then passes the Apollo
 * properties to Spring as default properties and runs the application. While the context starts,
 * postInit hands the injected Generator and RiskRedisSeq to the static RiskSequenceTool. Next,
 * afterPropertiesSet stores this bean in a static field. After run returns, main reads sysVersion
 * through that field and logs it.
 */
package com.galleto.risk.features.gateway;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.galleto.lang.rpc.annotation.EnableRpc;
import com.galleto.lang.sequence.generator.Generator;
import com.galleto.risk.common.config.apollo.ApolloPropertiesLoader;
import com.galleto.risk.common.log.Log;
import com.galleto.risk.common.log.TenantLog;
import com.galleto.risk.common.sequence.RiskRedisSeq;
import com.galleto.risk.common.sequence.RiskSequenceTool;
import com.galleto.risk.features.gateway.autoconfig.GatewayMapperScannerRegistrar;
import com.galleto.risk.features.gateway.common.exception.FeaturesConfigExceptionInit;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportResource;
import org.springframework.scheduling.annotation.EnableScheduling;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * Mongo auto-configuration is excluded, beans come from all com.galleto packages plus
 * application-bean.xml, and AOP uses class-based proxies exposed to the running call.
 */
@EnableApolloConfig
@SpringBootApplication(exclude = {MongoAutoConfiguration.class})
@ComponentScan(value = "com.galleto.**")
@MapperScan(value = "com.galleto.risk.features.gateway.dal.dao.mapper.**", mapperHelperRef = "tkMybatisMysqlAndOracle")
@EnableRpc(basePackages = "com.galleto.risk")
@ImportResource(locations = "classpath:application-bean.xml")
@EnableScheduling
@EnableAspectJAutoProxy(proxyTargetClass = true, exposeProxy = true)
@Import(value = GatewayMapperScannerRegistrar.class)
public class RiskFeaturesGatewayApplication implements InitializingBean, CommandLineRunner {


	private static final Log log = TenantLog.get(RiskFeaturesGatewayApplication.class);

	// Keys whose values are masked in the start log, as Spring Boot's sanitizer does.
	private static final Pattern SECRET_KEY = Pattern.compile(
			".*(password|secret|key|token|credentials).*|sun\\.java\\.command", Pattern.CASE_INSENSITIVE);

	@Autowired
	private FeaturesConfigExceptionInit featuresConfigExceptionInit;

	// Falls back to the literal "non" when sys.version is not configured.
	@Value("${sys.version:non}")
	private String sysVersion;

	// Static handle that lets the static main reach the Spring-managed bean's injected fields; it
	// stays null until the context creates this bean.
	private static RiskFeaturesGatewayApplication application;

	@Autowired
	private Generator generator;

	@Autowired
	private RiskRedisSeq riskRedisSeq;


	@Override
	public void afterPropertiesSet() throws Exception {
		application = this;
	}

	@PostConstruct
	public void postInit() {
		// Static RiskSequenceTool calls such as nextLongId depend on this wiring, so they only
		// work once the context has built this bean.
		RiskSequenceTool.initGenerator(generator);

		RiskSequenceTool.initRedisSeq(riskRedisSeq);
	}

	public static void main(String[] args) {

		// Every system property is logged at info level, one line each, secrets masked.
		Properties properties = System.getProperties();
		Set<Map.Entry<Object,Object>> entries = properties.entrySet();
		log.info("#################系统环境变量 begin########################");

		for (Map.Entry<Object, Object> entry : entries) {
			log.info(entry.getKey() + "=" + masked(entry));
		}
		log.info("#################系统环境变量 end########################");

		SpringApplication springApplication = new SpringApplication(
				RiskFeaturesGatewayApplication.class);

		// Loaded before run so the values can be registered as defaults when the environment is
		// built.
		Properties apolloProperties = ApolloPropertiesLoader.loadProperties();

		Set<Map.Entry<Object,Object>> apolloEntries = apolloProperties.entrySet();
		log.info("#################apollo配置 begin########################");

		for (Map.Entry<Object, Object> entry : apolloEntries) {
			log.info(entry.getKey() + "=" + masked(entry));
		}

		log.info("#################apollo配置 end########################");
		// Default properties have the lowest precedence in Spring Boot, so any key also set on the
		// command line, in the environment or in application files overrides the Apollo value.
		springApplication.setDefaultProperties(apolloProperties);

		springApplication.run(args);

		log.info("#################系统版本########################");
		// application was set by afterPropertiesSet during run, so it is read only after the
		// context has started.
		log.info("#################{}########################",application.sysVersion);
		log.info("#################系统版本########################");

	}

	// Keys are matched whole and case-insensitively after String.valueOf. For example,
	// "db.Password" and "sun.java.command" log "******", while "java.version" logs its real value.
	private static Object masked(Map.Entry<Object, Object> entry) {
		return SECRET_KEY.matcher(String.valueOf(entry.getKey())).matches() ? "******" : entry.getValue();
	}

	// Empty body: the CommandLineRunner hook does no work after startup.
	@Override
	public void run(String... args) throws Exception {

	}

}
