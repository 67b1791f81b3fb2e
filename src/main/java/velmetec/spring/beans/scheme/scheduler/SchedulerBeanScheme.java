/*
 * Declares the scheduler objects a bean scheme must supply, each returned ready to register, so a
 * configuration can swap in another implementation.
 */
package velmetec.spring.beans.scheme.scheduler;

import org.quartz.JobListener;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

import renlanor.scheduler.core.JobDataMapHandler;
import renlanor.scheduler.core.ScheduleService;
import renlanor.scheduler.core.SpringJobExecutionLogger;

public interface SchedulerBeanScheme {
	public abstract SchedulerFactoryBean getSchedulerFactoryBean();
	public abstract JobDataMapHandler getTenancyJobDataMapHandler();
	public abstract SpringJobExecutionLogger getSpringJobExecutionLogger();
	public abstract ScheduleService getScheduleService();
	/**
	 * Order in the returned array is set by the implementation.
	 */
	public abstract JobListener[] getGlobalJobListeners();
}
