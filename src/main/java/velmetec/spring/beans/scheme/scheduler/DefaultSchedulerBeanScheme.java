/*
 * Builds the scheduler objects (Quartz scheduler factory, job-data handler, execution logger,
 * schedule service and global job listeners) from settings read through a properties manager, and
 * passes each through the inherited autowireBean before returning it. Most dependencies are
 * fetched by bean name (schedulerFactory, tenancyJobDataMapHandler, jobExecutionLogger), but the
 * factory calls getGlobalJobListeners directly. The properties manager must be set before any
 * getter runs.
 */
package velmetec.spring.beans.scheme.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

import renlanor.scheduler.core.JobDataMapHandler;
import renlanor.scheduler.core.JobExecutionLogger;
import renlanor.scheduler.core.LoggingJobListener;
import renlanor.scheduler.core.ScheduleService;
import renlanor.scheduler.core.SpringJobExecutionLogger;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.commons.RenlanorPropertiesManager;

public class DefaultSchedulerBeanScheme extends AutowiredBeanStrategy implements SchedulerBeanScheme {
	
	/**
	 * Source of every key read below; it stays null until setRenlanorProperties is called.
	 */
	RenlanorPropertiesManager renlanorProperties;
	
	@Override
	public SchedulerFactoryBean getSchedulerFactoryBean() {
		SchedulerFactoryBean schedulerFactory = new SchedulerFactoryBean();
		schedulerFactory.setApplicationContextSchedulerContextKey(renlanorProperties.getString("application-context-scheduler-contextkey"));
		schedulerFactory.setSchedulerName(renlanorProperties.getString("scheduler-name"));
		schedulerFactory.setQuartzProperties(renlanorProperties.getProperties("quartz-properties"));
		
		schedulerFactory.setGlobalJobListeners(getGlobalJobListeners());
		// The flag is applied only when the key is present; otherwise the factory keeps its own
		// default.
		if(renlanorProperties.exists("auto-startup")){
			schedulerFactory.setAutoStartup(renlanorProperties.getBoolean("auto-startup"));
		}
		
		return (SchedulerFactoryBean) autowireBean(schedulerFactory);
	}
	
	public JobDataMapHandler getTenancyJobDataMapHandler() {
		// The handler's class comes from configuration, so the cast fails at run time if the
		// configured class is not a JobDataMapHandler.
		return (JobDataMapHandler) autowireBean(renlanorProperties.newInstance("bean.tenancy-job-data-map-handler"));
	}
	
	public SpringJobExecutionLogger getSpringJobExecutionLogger() {
		return (SpringJobExecutionLogger) autowireBean(new SpringJobExecutionLogger());
	}

	public ScheduleService getScheduleService() {
		ScheduleService scheduleService = new ScheduleService();
		scheduleService.setDefaultInstanceName(renlanorProperties.getString("scheduleservice.default-instance-name"));
		scheduleService.setJobNamePrefix(renlanorProperties.getString("scheduleservice.job-name-prefix"));
		scheduleService.setTriggerNamePrefix(renlanorProperties.getString("scheduleservice.trigger-name-prefix"));
		// The cast needs the bean named schedulerFactory to resolve to a Scheduler instance.
		scheduleService.setScheduler((Scheduler) getBeanByName("schedulerFactory"));
		scheduleService.setJobDataMapHandler((JobDataMapHandler) getBeanByName("tenancyJobDataMapHandler"));
		
		return (ScheduleService) autowireBean(scheduleService);
	}
	
	/**
	 * Returns two listeners: the configured one first, then the logging listener.
	 */
	public JobListener[] getGlobalJobListeners() {
		LoggingJobListener loggingJobListener = new LoggingJobListener();
		// The logger is looked up by name, so a bean named jobExecutionLogger must exist before
		// this runs.
		loggingJobListener.setExecutionLogger((JobExecutionLogger) getBeanByName("jobExecutionLogger"));
		
		List<JobListener> listeners = new ArrayList<JobListener>();
		listeners.add((JobListener) autowireBean(renlanorProperties.newInstance("bean.job-listeners")));
		listeners.add((JobListener) autowireBean(loggingJobListener));
		
		return listeners.toArray(new JobListener[listeners.size()]);
	}

	public void setRenlanorProperties(RenlanorPropertiesManager renlanorProperties) {
		this.renlanorProperties = renlanorProperties;
	}
}
