/*
 * Registers Quartz jobs that invoke a method on a Spring bean, either once at a given date or on a
 * cron expression, and removes or queries them. Each registration puts the bean class, method name
 * and argument array into a job data map under "bean", "method" and "arguments". The optional
 * JobDataMapHandler may then change that map. The job class is MethodInvokeQuartzJobBean or its
 * Stateful variant, which reads those keys back when it runs. Job and trigger names default to a
 * prefix joined with the bean's class name, the method and uniqueId. The scheduler must be set
 * before any other call.
 */
package renlanor.scheduler.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleService {
	
	private static final Logger logger = LoggerFactory.getLogger(ScheduleService.class);

	private String defaultInstanceName;
	/**
	 * Used only when no explicit job name is given; a null prefix becomes the text "null" in the
	 * derived name.
	 */
	private String jobNamePrefix;
	private String triggerNamePrefix;
	private Scheduler scheduler;
	/**
	 * Optional; when null, the map holds only the three standard keys.
	 */
	private JobDataMapHandler jobDataMapHandler;
	
	public String getDefaultInstanceName() {
		return defaultInstanceName;
	}

	public void setDefaultInstanceName(String defaultInstanceName) {
		this.defaultInstanceName = defaultInstanceName;
	}

	public String getJobNamePrefix() {
		return jobNamePrefix;
	}

	public void setJobNamePrefix(String jobNamePrefix) {
		this.jobNamePrefix = jobNamePrefix;
	}

	public String getTriggerNamePrefix() {
		return triggerNamePrefix;
	}

	public void setTriggerNamePrefix(String triggerNamePrefix) {
		this.triggerNamePrefix = triggerNamePrefix;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public JobDataMapHandler getJobDataMapHandler() {
		return jobDataMapHandler;
	}

	public void setJobDataMapHandler(JobDataMapHandler jobDataMapHandler) {
		this.jobDataMapHandler = jobDataMapHandler;
	}

	/**
	 * One-shot schedule with derived job and trigger names, no stateful variant and no recovery
	 * request.
	 */
	public void buildJ(Class<?> bean, String method, Object[] arguments, Date date, String groupId, String uniqueId){
		registSchedule( bean,  method,  arguments,  date,  groupId,  uniqueId,  null);
	}
	
	/**
	 * 스케줄이 중복으로 등록되지 않도록 groupId와 jobName을 조합하여 쓸 수 있음
	 * @param bean
	 * @param method
	 * @param arguments
	 * @param date
	 * @param groupId
	 * @param uniqueId
	 * @param jobName
	 */
	public void registSchedule(Class<?> bean, String method, Object[] arguments, Date date, String groupId, String uniqueId, String jobName){
		registSchedule( bean,  method,  arguments,  date,  groupId,  uniqueId,  jobName, null);
	}
	
	public void registSchedule(Class<?> bean, String method, Object[] arguments, Date date, String groupId, String uniqueId, String jobName, String triggerName) {
		registSchedule( bean,  method,  arguments,  date,  groupId,  uniqueId,  jobName,  triggerName,  false, false);
	}
	
	/**
	 * 
	 * @param bean
	 * @param method
	 * @param arguments
	 * @param date
	 * @param groupId
	 * @param uniqueId
	 * @param jobName
	 * @param triggerName
	 * @param isStateful
	 * @param isRequestRecovery - Scheduler crash 로 인해 recover될 때, 자동으로 재시도될지 여부. true이면 자동으로 재시도됨.
	 * 		false이면 재시도하지 않음.
	 */
	public void registSchedule(Class<?> bean, String method, Object[] arguments, Date date, String groupId, 
			String uniqueId, String jobName, String triggerName, boolean isStateful, boolean isRequestRecovery) {
		// Blank strings count as missing for method, groupId and uniqueId. jobName and triggerName
		// are derived only when they are null, so an empty name is kept as given.
		if(bean == null){
			throw new IllegalArgumentException("bean is required argument");
		} 
		if(method == null || method.trim().equals("")){
			throw new IllegalArgumentException("method is required argument");
		} 
		if(date == null){
			throw new IllegalArgumentException("date is required argument");
		} 
		if(groupId == null || groupId.trim().equals("")){
			throw new IllegalArgumentException("groupId is required argument");
		} 
		if(uniqueId == null || uniqueId.trim().equals("")){
			throw new IllegalArgumentException("uniqueId is required argument");
		} 
		
		if(jobName == null){
			// For example, prefix "job", bean com.example.Report, method run and uniqueId 42 give
			// "job_com.example.Report_run_42".
			jobName = this.jobNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		}
		
		if(triggerName == null){
			triggerName = this.triggerNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		}
		
		if(arguments == null){
			// The job bean copies this array, so it must not be stored as null.
			arguments = new Object[]{};
		}
		
		try {
			Map<String, Object> jdMap = new HashMap<String, Object>();
			
			jdMap.put("bean", bean);
			jdMap.put("method", method);
			// The data goes on the trigger, not the job, so several one-shot triggers of the same
			// job each run with their own arguments. Quartz merges trigger data over job data at
			// execution.
			jdMap.put("arguments", arguments);
			
			if(this.jobDataMapHandler != null){
				// false tells the handler that this is a one-shot schedule.
				this.jobDataMapHandler.handleJobData(bean, method, false, jdMap);
			}
			JobKey jobKey = new JobKey(jobName, groupId);
			
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, groupId)
					.startAt(date)
		            .forJob(jobKey)
					.usingJobData( new JobDataMap(jdMap) )
					.build();

			// An existing job is reused with its original class and recovery flag, so isStateful
			// and isRequestRecovery apply only when the job is created here. A trigger name
			// already in use makes scheduleJob fail, and that failure is rethrown below as a
			// RuntimeException.
			if(scheduler.checkExists(jobKey)){
				scheduler.scheduleJob(trigger);
			} else {
				String className = "";
	                
				if(isStateful){
					className = "renlanor.scheduler.core.MethodInvokeQuartzJobBeanStateful";
				} else {
					className = "renlanor.scheduler.core.MethodInvokeQuartzJobBean";
				}

				// The class is loaded by name; a ClassNotFoundException is wrapped in a
				// RuntimeException.
				Class jobBean = Class.forName(className);
				JobDetail job = JobBuilder.newJob( jobBean ).withIdentity(jobName, groupId)
									.requestRecovery(isRequestRecovery)
									.build();
				scheduler.scheduleJob(job, trigger);
			}

			
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		
		
		// Logged only after scheduling succeeds, because each failure above throws.
		if(logger.isInfoEnabled()){
			logger.info("[Schedule] "+bean.getName()+"."+method);
		}
	}
	

	public void removeSchedule(String jobName, String groupId){
		try {
			// Deleting the job also removes all of its triggers.
			scheduler.deleteJob(new JobKey(jobName, groupId));
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Job을 삭제하고, 그룹이 다른 Trigger를 unschedule 한다.
	 */
	public void removeSchedule(String jobName, String jobGroupName, String triggerName, String triggerGroupName){
		try {
			scheduler.deleteJob(new JobKey(jobName, jobGroupName));
			// Checks that the trigger exists first, so a trigger already removed along with the
			// job causes no error.
			this.unScheduleTrigger(new TriggerKey(triggerName, triggerGroupName));
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * @deprecated
	 * 디폴트로 Job과 Trigger의 그룹이름이 같음
	 */
	@Deprecated
	public void removeSchedule(String jobName, String groupId, String triggerName){
		try {
			scheduler.deleteJob(new JobKey(jobName, groupId));
			unScheduleTrigger(new TriggerKey(triggerName, groupId));
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns true only when the trigger existed at the check and was unscheduled; false means
	 * nothing was found.
	 */
	public boolean unScheduleTrigger(TriggerKey key){
		boolean removed = false;
		try {
			if(scheduler.checkExists(key)){
				scheduler.unscheduleJob(key);
				removed = true;
			}
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		}
		return removed;
	}

	/*
	 * Job과 상관없이 Trigger 만 Unschedule 시킨다.
	 */
	public void removeScheduleTrigger(Class<?> bean, String method, String groupId, String uniqueId){
		// Rebuilds the default trigger name, so this finds only triggers that were registered
		// without an explicit trigger name and under the current prefix.
		String triggerName = this.triggerNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		TriggerKey triggerKey = new TriggerKey( triggerName, groupId );
		this.unScheduleTrigger(triggerKey);
	}
	
	/**
	 * 스케줄 존재여부의 기준은 scheduler에서 job group과 job name을 기반으로 동일 job key가 존재하는지를 기준으로함. 
	 * @param groupId
	 * @param jobName
	 * @return
	 * @throws SchedulerException
	 */
	public boolean isJobExist(String groupId, String jobName) throws SchedulerException{
		return scheduler.checkExists(new JobKey(jobName, groupId));
	}
	
	/**
	 * Job과 상관없이 Trigger만 존재하는지 확인한다.
	 */
	public boolean isTriggerExist(String groupId, String triggerName) throws SchedulerException{
		return scheduler.checkExists(new TriggerKey( triggerName, groupId ));
	}
	
	public List<Trigger> getExecutingTriggers(String groupId, String jobName) throws SchedulerException{
		List<Trigger> triggers = new ArrayList<Trigger>();
		// Sees only jobs running in this scheduler instance at the moment of the call.
		List<JobExecutionContext> jobs = scheduler.getCurrentlyExecutingJobs();
		JobKey key = new JobKey(jobName, groupId);
		for(int i = 0; i < jobs.size(); i++){
			// compareTo returns 0 only when both name and group match; an empty result means the
			// job is not currently running.
			if(jobs.get(i).getJobDetail().getKey().compareTo(key) == 0){
				triggers.add(jobs.get(i).getTrigger());
			}
		}
		
		return triggers;
	}
	

	/**
	 * Job과 Trigger의 그룹을 분리하여 cron 스케줄을 등록한다.
	 */
	public void registCronSchedule(Class<?> bean, String method, Object[] arguments, String jobGroupName, String TriggerGroupName, String uniqueId, String jobName, String triggerName, String cronExp, boolean isStateful, boolean isRequestRecovery) throws SchedulerException {
		if(bean == null){
			throw new IllegalArgumentException("bean is required argument");
		}
		if(method == null || method.trim().equals("")){
			throw new IllegalArgumentException("method is required argument");
		}
		if(jobGroupName == null || jobGroupName.trim().equals("")){
			throw new IllegalArgumentException("JobGroupName is required argument");
		}
		if(TriggerGroupName == null || TriggerGroupName.trim().equals("")){
			throw new IllegalArgumentException("TriggerGroupName is required argument");
		}
		
		if(uniqueId == null || uniqueId.trim().equals("")){
			throw new IllegalArgumentException("uniqueId is required argument");
		}

		if(cronExp == null){
			throw new IllegalArgumentException("cron expression is required argument");
		}

		if(jobName == null){
			jobName = this.jobNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		}
		
		if(triggerName == null){
			triggerName = this.triggerNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		}
		
		if(arguments == null){
			arguments = new Object[]{};
		}
		
		try {
			
			String className = "";
                
			if(isStateful){
				className = "renlanor.scheduler.core.MethodInvokeQuartzJobBeanStateful";
			} else {
				className = "renlanor.scheduler.core.MethodInvokeQuartzJobBean";
			}

			Class jobBean = Class.forName(className);
			
			// Here the data goes on the job detail, so every firing of the cron trigger uses the
			// same arguments.
			JobDetail job = JobBuilder.newJob( jobBean ).withIdentity(jobName, jobGroupName)
								.requestRecovery(isRequestRecovery)
								.build();
			
			JobDataMap jdMap = job.getJobDataMap();
			
			jdMap.put("bean", bean);
			jdMap.put("method", method);
			jdMap.put("arguments", arguments);
			if(this.jobDataMapHandler != null){
				// true tells the handler that the schedule is cron-based.
				this.jobDataMapHandler.handleJobData(bean, method, true, jdMap);
			}
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, TriggerGroupName)
			.withSchedule(CronScheduleBuilder.cronSchedule(cronExp))
			.forJob(job)
			.build();
			
			// The job is always added together with its trigger, so this fails if the job key or
			// the trigger key already exists.
			scheduler.scheduleJob(job, trigger);
			
		} catch(SchedulerException se){
			// Scheduler errors stay checked here, whereas the one-shot path rethrows them
			// unchecked.
			throw new SchedulerException(se);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @deprecated
	 * Job과 Trigger의 그룹이름이 같음
	 */
	@Deprecated
	public void registCronSchedule(Class<?> bean, String method, Object[] arguments, String groupId, String uniqueId, String jobName, String triggerName, String cronExp, boolean isStateful) throws SchedulerException {
		if(bean == null){
			throw new IllegalArgumentException("bean is required argument");
		}
		if(method == null || method.trim().equals("")){
			throw new IllegalArgumentException("method is required argument");
		}
		if(groupId == null || groupId.trim().equals("")){
			throw new IllegalArgumentException("groupId is required argument");
		}
		
		if(uniqueId == null || uniqueId.trim().equals("")){
			throw new IllegalArgumentException("uniqueId is required argument");
		}

		if(cronExp == null){
			throw new IllegalArgumentException("cron expression is required argument");
		}

		if(jobName == null){
			jobName = this.jobNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		}
		
		if(triggerName == null){
			triggerName = this.triggerNamePrefix+"_"+bean.getName()+"_"+method+"_"+uniqueId;
		}
		
		if(arguments == null){
			arguments = new Object[]{};
		}
		
		try {
			String className = "";
                
			if(isStateful){
				className = "renlanor.scheduler.core.MethodInvokeQuartzJobBeanStateful";
			} else {
				className = "renlanor.scheduler.core.MethodInvokeQuartzJobBean";
			}

			Class jobBean = Class.forName(className);
			

			// requestRecovery is not set, so this job is not flagged for re-execution after a
			// scheduler crash.
			JobDetail job = JobBuilder.newJob( jobBean ).withIdentity(jobName, groupId)
								.build();
			
			JobDataMap jdMap = job.getJobDataMap();
			
			jdMap.put("bean", bean);
			jdMap.put("method", method);
			jdMap.put("arguments", arguments);
			
			if(this.jobDataMapHandler != null){
				this.jobDataMapHandler.handleJobData(bean, method, true, jdMap);
			}
			
			// The job and the trigger share groupId.
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, groupId)
			.withSchedule(CronScheduleBuilder.cronSchedule(cronExp))
			.forJob(job)
			.build();
			
			scheduler.scheduleJob(job, trigger);
			
		} catch(SchedulerException se){
			throw new SchedulerException(se);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

}
