package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.RenlanorJpaConfiguration;

/**
  * <pre>
  * [Description]
  * 스케줄러 JPA Configuration
  * </pre>
  *
  * @ClassNmae SchedulerJpaConfiguration
  */
@Configuration
@EnableJpaRepositories(basePackages = "velmetec.scheduler.persist.jpa.spring.repository", entityManagerFactoryRef = SchedulerJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class SchedulerJpaConfiguration extends RenlanorJpaConfiguration {
  /**
   * scheduler module name prefix
   */
  public static final String MODULE_NAME = "scheduler-";

  /**
   * scheduler jpa persist bean name
   */
  public static final String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";

  /**
   * scheduler log jpa persist bean name
   */
  public static final String JPA_LOG_PERSIST_NAME = "log" + MODULE_NAME + "jpaPersist";

  /**
   *  jpa persistence unit name
   */
  public static final String JPA_PERSISTENCE_UNIT_NAME = "renlanor";

  /**
   *  entity manager factory bean name
   */
  public static final String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";

  /**
   *  jpa query factory bean name
   */
  public static final String JPA_QUERY_FACTORY_NAME = "jpaQueryFactory";

}
