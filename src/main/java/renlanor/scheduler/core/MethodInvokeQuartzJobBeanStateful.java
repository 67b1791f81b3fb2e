/*
 * Quartz stores this job's data map after each run and never runs one job definition concurrently.
 */
package renlanor.scheduler.core;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MethodInvokeQuartzJobBeanStateful extends MethodInvokeQuartzJobBean {

}
