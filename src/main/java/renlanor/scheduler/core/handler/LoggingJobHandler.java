/*
 * Paired before and after hooks for the three Quartz job listener events (to be executed, vetoed,
 * was executed). The after hooks for start and completion also receive the JobExecution record,
 * and both completion hooks receive any JobExecutionException.
 */
package renlanor.scheduler.core.handler;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import renlanor.scheduler.core.JobExecution;

public interface LoggingJobHandler {

    public void beforeJobToBeExecuted(JobExecutionContext context);

    public void afterJobToBeExecuted(JobExecutionContext context, JobExecution jobExecution);

    public void beforeJobExecutionVetoed(JobExecutionContext context);

    public void afterJobExecutionVetoed(JobExecutionContext context);

    public void beforeJobWasExecuted(JobExecutionContext context, JobExecutionException jobException);

    public void afterJobWasExecuted(JobExecutionContext context, JobExecution jobExecution, JobExecutionException jobException);
}
