package velmetec.config;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

import renlanor.scheduler.core.JobDataMapHandler;
import renlanor.scheduler.core.ScheduleService;
import renlanor.scheduler.core.SpringJobExecutionLogger;

import velmetec.config.core.RenlanorConfiguration;
import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.beans.scheme.scheduler.DefaultSchedulerBeanScheme;
import velmetec.spring.beans.scheme.scheduler.SchedulerBeanScheme;

/**
 * <pre>
 * [Description]
 * 스케줄 모듈 설정
 * </pre>
 *
 * @ClassNmae SchedulerConfiguration
 */
@Configuration
public class SchedulerConfiguration extends RenlanorConfiguration implements InitializingBean {
  /**
   * Default scheme, replaced in the constructor when a bean.scheme property exists; every bean
   * method below delegates to whichever scheme ends up here.
   */
  private SchedulerBeanScheme schedulerBeanScheme = new DefaultSchedulerBeanScheme();

  @Override
  public String prefix() {
    return "renlanor.scheduler";
  }

  public SchedulerConfiguration() {
    // The superclass constructor has already run, so inherited property access is usable here; a
    // configured bean.scheme entry yields an instance created by newInstance.
    if (super.existProperties("bean.scheme")) {
      this.schedulerBeanScheme = renlanorProperties.newInstance("bean.scheme");
    }
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    // Each check applies only to schemes of that type, so a custom scheme implementing neither
    // gets only the autowiring below.
    if (schedulerBeanScheme instanceof AutowiredBeanStrategy) {
      ((AutowiredBeanStrategy) schedulerBeanScheme).setAutowireCapableBeanFactory(getAutowireCapableBeanFactory());
    }

    if (schedulerBeanScheme instanceof DefaultSchedulerBeanScheme) {
      ((DefaultSchedulerBeanScheme) schedulerBeanScheme).setRenlanorProperties(renlanorProperties);
    }
    
    // Autowiring runs after the type-specific setters have been applied to the scheme.
    super.autowireBean(schedulerBeanScheme);
  }

  @Bean(name = "schedulerFactory")
  public SchedulerFactoryBean getSchedulerFactoryBean() {
    return schedulerBeanScheme.getSchedulerFactoryBean();
  }

  @Bean(name = "tenancyJobDataMapHandler")
  public JobDataMapHandler getTenancyJobDataMapHandler() {
    return schedulerBeanScheme.getTenancyJobDataMapHandler();
  }

  @Bean(name = "jobExecutionLogger")
  public SpringJobExecutionLogger getSpringJobExecutionLogger() {
    return schedulerBeanScheme.getSpringJobExecutionLogger();
  }

  /**
   * Makes the container create the schedulerFactory and tenancyJobDataMapHandler beans first, so
   * the schedule service is built only after both exist.
   */
  @DependsOn({ "schedulerFactory", "tenancyJobDataMapHandler" })
  @Bean
  public ScheduleService getScheduleService() {
    return schedulerBeanScheme.getScheduleService();
  }
}
