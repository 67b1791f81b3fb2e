/*
 * Wraps each Quartz job run in a tenant binding: before the job runs, the "tenId" from the merged
 * job data is bound to the worker thread, and after the run it is removed. A missing tenId binds
 * null, which makes SpringSessionData fall back to the configured tenant.
 */
package velmetec.scheduler.core;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.listeners.JobListenerSupport;

import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
  * <pre>
  * [Description]
  * 작업을 그 jobDataMap 의 테넌트로 수행하고, 끝나면 놓아준다.
  * </pre>
  *
  * @ClassNmae TenancyJobListener
  */
public class TenancyJobListener extends JobListenerSupport {

  @Override
  public String getName() {
    return "tenancy-job-listener";
  }

  @Override
  public void jobToBeExecuted(JobExecutionContext context) {
    SpringSessionData.bindTenant(context.getMergedJobDataMap().getString("tenId"));
  }

  @Override
  public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
    // This runs whether or not the job threw, so a pooled thread never carries this tenant into
    // its next job.
    SpringSessionData.unbindTenant();
  }
}
