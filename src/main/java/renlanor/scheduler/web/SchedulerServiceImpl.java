/*
 * Connects scheduler-management records stored through SchedulerPersist with the live Quartz
 * scheduler reached through ScheduleService. Saving runs duplicate checks against the database and
 * then Quartz. It then re-registers a cron schedule when useYn is "Y", or removes the schedule
 * otherwise, and writes the row last, so a Quartz failure returns before any insert or update.
 * Manual runs register a one-shot simple trigger that fires at once. The listing methods walk
 * Quartz job groups, keys and triggers, hiding entries whose tenId differs from the session
 * tenant. findListSchedulerBytrg merges the live cron triggers with the database rows.
 */
package renlanor.scheduler.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.quartz.CronExpression;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import renlanor.scheduler.core.ScheduleService;
import renlanor.scheduler.persist.SchedulerPersist;

import velmetec.spring.jpa.persist.data.SpringSessionData;

@Service
@Transactional
public class SchedulerServiceImpl implements SchedulerService {

	private static final Logger log = LoggerFactory.getLogger(SchedulerServiceImpl.class);
	
	@Autowired
	private ScheduleService scheduleService;
	
	@Autowired
	private SchedulerPersist schedulerPersist;
	
	/**
	 * Save, delete and run results carry RESULT_STATUS as SUCCESS ("S") or FAIL ("E"), with
	 * RESULT_MSG holding a user message on failure; the one exception is the running-count reply
	 * of runSchedulerUsingSimpleTrigger.
	 */
	private final String RESULT_STATUS = "resultStatus";
	private final String SUCCESS = "S";
	private final String FAIL = "E";
	private final String RESULT_MSG = "resultMessage";
	
	@Override
	public List<Map<String, Object>> findListSchedulerMgt(Map<String, Object> param) {
		return schedulerPersist.findListSchedulerMgt(param);
	}
	
	@Override
	public Map<String, Object> findInfoSchedulerMgt(Map<String, Object> param) {
		return schedulerPersist.findInfoSchedulerMgt(param);
	}
	
	/**
	 * 스케줄러 이력 정보 리스트를 조회한다.
	 * @param param
	 * @return
	 */
	@Override
	public List<Map<String, Object>> findListSchedulerHist(Map<String, Object> param) {
		return schedulerPersist.findListSchedulerHist(param);
	}
	
	private Map<String, Object> findSchedulerMgtByJobInfo(Map<String, Object> param) {
		return schedulerPersist.findSchedulerMgtByJobInfo(param);
	}
	
	private Map<String, Object> findSchedulerMgtByTriggerInfo(Map<String, Object> param) {
		return schedulerPersist.findSchedulerMgtByTriggerInfo(param);
	}
	
	/**
	 * 스케줄러 관리 정보를 저장한다. 
	 * 신규 등록 시 중복 정보가 있을 경우 오류 메시지를 응답한다.
	 * 사용 여부에 따라 Quartz 스케줄을 재등록하거나 제거한다.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> saveInfoSchedulerMgt(Map<String, Object> param) {
		Map<String, Object> resultMap = new HashMap<>();
		// The request must contain a "schedulerMgtInfo" map; if the key is missing, info is null
		// and the first info.get throws NullPointerException.
		Map<String, Object> info = (Map<String, Object>) param.get("schedulerMgtInfo");
		
		// A missing isNew counts as false, so the record is treated as an update; when present,
		// the value must be a Boolean for the cast to succeed.
		boolean isNew = info.get("isNew") != null ? (boolean) info.get("isNew") : false;
	
		// New records are checked in this order: the DB job key, the DB trigger key, the Quartz
		// job, then the Quartz trigger. The first duplicate found returns FAIL before anything is
		// changed.
		if(isNew) {
			if(findSchedulerMgtByJobInfo(info) != null) {
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "중복되는 JobName과 JobGroup이 존재 합니다.");
				return resultMap;
			}
			if(findSchedulerMgtByTriggerInfo(info) != null) {
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "중복되는 TriggerName과 TriggerGroup이 존재 합니다.");
				return resultMap;
			}
			try {
				// Concatenating with "" turns a missing map value into the text "null" instead of
				// null; for example, an absent schedrJobGrp is looked up as group "null".
				if(scheduleService.isJobExist(info.get("schedrJobGrp")+"", info.get("schedrJobNm")+"")) {
					resultMap.put(RESULT_STATUS, FAIL);
					resultMap.put(RESULT_MSG, "quartz Job 중 중복되는 JobName과 JobGroup이 존재 합니다.");
					return resultMap;
				}
			} catch (SchedulerException e) {
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "quartz Job 중복 체크를 하던 중 오류가 발생 하였습니다.");
				return resultMap;
			}
			try {
				if(scheduleService.isTriggerExist(info.get("schedrTrigGrp")+"", info.get("schedrTrigNm")+"")) {
					resultMap.put(RESULT_STATUS, FAIL);
					resultMap.put(RESULT_MSG, "quartz Job 중 중복되는 TriggerName과 TriggerGroup이 존재 합니다.");
					return resultMap;
				}
			} catch (SchedulerException e) {
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "quartz Trigger 중복 체크를 하던 중 오류가 발생 하였습니다.");
				return resultMap;
			}
			// Only new records get a generated schedrUuid; updates keep whatever schedrUuid
			// arrived in info.
			info.put("schedrUuid", UUID.randomUUID().toString());
		}
		
		// Only the exact string "Y" registers a schedule; any other value, including null, takes
		// the removal branch.
		if("Y".equals(info.get("useYn"))) {
			try {
				// The class lookup and cron validation run before removeSchedule, so a bad class
				// name or cron expression fails while the existing schedule is still in place.
				Class<?> bean = Class.forName(info.get("schedrJobClass")+"");
				CronExpression.validateExpression(info.get("schedrExecCyExpr")+"");
				
				// Both the job and the trigger are removed first, so new and edited records alike
				// are registered under their names from a clean state.
				scheduleService.removeSchedule(info.get("schedrJobNm")+"",info.get("schedrJobGrp")+"",info.get("schedrTrigNm")+"",info.get("schedrTrigGrp")+"");
				
				// The job method receives a single argument: a map holding only schedrJobNm.
				Map<String, Object> arg = new HashMap<>();
				arg.put("schedrJobNm", info.get("schedrJobNm"));
				
				Object[] args = {arg};
				
				// Arguments are passed in this order: the class, method name, args, job group,
				// trigger group, a fresh random UUID, job name, trigger name and cron expression.
				// The two flags are true only when schedrStsKeepYn or schedrJobRstrYn equals "Y".
				scheduleService.registCronSchedule(bean, info.get("schedrJobMeth")+"", args,info.get("schedrJobGrp")+"",info.get("schedrTrigGrp")+"" ,UUID.randomUUID().toString() ,info.get("schedrJobNm")+"",info.get("schedrTrigNm")+"",info.get("schedrExecCyExpr")+"","Y".equals(info.get("schedrStsKeepYn")),"Y".equals(info.get("schedrJobRstrYn")));
			} catch (ClassNotFoundException e){
				log.error(e.getMessage(), e);
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "존재하지 않는 Class 입니다. Class 명을 올바르게 작성해야 합니다.");
				return resultMap;
			} catch (SchedulerException e){
				log.error(e.getMessage(), e);
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "스케줄러 오류가 발생해 스케줄러를 등록할 수 없습니다.");
				return resultMap;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "알수없는 오류가 발생해 스케줄러를 등록할 수 없습니다.");
				return resultMap;
			}
		} else {
			try {
				// If removal fails, the method returns before the database update, so a change to
				// a non-"Y" useYn is saved only after the Quartz schedule is gone.
				scheduleService.removeSchedule(info.get("schedrJobNm")+"",info.get("schedrJobGrp")+"",info.get("schedrTrigNm")+"",info.get("schedrTrigGrp")+"");
			} catch (Exception e) {
				
				log.error(e.getMessage(), e);
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "알수없는 오류가 발생해 스케줄러를 제거 할 수 없습니다.");
				return resultMap;
			}
		}
		
		// The database is written last, and only once the Quartz step has succeeded: insert for
		// new records, update otherwise.
		if(isNew) {
			schedulerPersist.insertSchedulerMgt(info);
		} else {
			schedulerPersist.updateSchedulerMgt(info);
		}
		resultMap.put(RESULT_STATUS, SUCCESS);
		return resultMap;
	}
	
	/**
	 * 등록된 스케줄을 제거하고 스케줄러 관리 정보를 삭제한다.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> deleteInfoSchedulerMgt(Map<String, Object> param) {
		Map<String, Object> resultMap = new HashMap<>();
		Map<String, Object> info = (Map<String, Object>) param.get("schedulerMgtInfo");
		try {
			// Removal failures are only logged at info level, so a row whose Quartz job no longer
			// exists can still be deleted.
			scheduleService.removeSchedule(info.get("schedrJobNm")+"",info.get("schedrJobGrp")+"",info.get("schedrTrigNm")+"",info.get("schedrTrigGrp")+"");
		}catch(Exception e){
			log.info(e.getMessage());
		}
		 
		try {
			schedulerPersist.deleteSchedulerMgt(info);
			resultMap.put(RESULT_STATUS, SUCCESS);
		}catch(Exception e) {
			log.error(e.getMessage(), e);
			resultMap.put(RESULT_STATUS, FAIL);
			resultMap.put(RESULT_MSG, "삭제 시 오류가 발생 하였습니다.");
		}

		return resultMap;
	}
	
	/**
	 * Returns the user name only for an authenticated UserDetails principal. Returns null for no
	 * authentication, for any other principal type (such as a plain String) and for any exception.
	 */
	private static String getCurrentUserName() {
		String userName = null;
		try {
			Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
			if(authentication == null || !authentication.isAuthenticated()) {
			    return null;
			}
			Object principal = authentication.getPrincipal();
			if (!(principal instanceof UserDetails)) {
				return userName;
			}
			UserDetails userDetails = (UserDetails)principal;
			userName = userDetails.getUsername();
		}catch(Exception e){
			// 사용자 정보를 읽을 수 없으면 null을 반환한다.
		}
		return userName;
	}
	/**
	 * SimpleTrigger를 이용한 스케줄러를 수행한다. 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> runSchedulerUsingSimpleTrigger(Map<String, Object> param) {
		Map<String, Object> resultMap = new HashMap<>();
		Map<String, Object> info = (Map<String, Object>) param.get("schedulerMgtInfo");
		// forceExecute must be a Boolean when present; when absent, force is false.
		boolean force = (param.get("forceExecute") != null) ? ((Boolean)param.get("forceExecute")).booleanValue() : false;
		
		try {
			String groupId = info.get("schedrJobGrp")+"";
			String jobName = info.get("schedrJobNm")+"";
			
			// Without force, any executing trigger of this job stops the run. For example, two
			// running triggers return {currentRunning=2} with no resultStatus and nothing
			// registered.
			if(!force) {
				int currentRunning = 0;
				try {
					currentRunning = scheduleService.getExecutingTriggers(groupId, jobName).size();
				}catch (Exception e) {
					log.error(e.getMessage(), e);
					resultMap.put(RESULT_STATUS, FAIL);
					resultMap.put(RESULT_MSG, "현재 실행 중인 스케줄 정보를 읽어오지 못했습니다.");
					return resultMap;
				}
				if(currentRunning > 0) {
					resultMap.put("currentRunning", currentRunning);// 현재 실행 중인 스케줄 갯수를 반환함.
					return resultMap;
				}
			}
			
			// The class is resolved only after the running check, so a busy job reports its count
			// even when the class name is wrong.
			Class<?> bean = Class.forName(info.get("schedrJobClass")+"");
			
			// The argument map flags the run as immediate and records the requesting user, which
			// is null when getCurrentUserName finds no user.
			Map<String, Object> arg = new HashMap<>();
			arg.put("schedrJobNm", info.get("schedrJobNm"));
			arg.put("immedExecYn", "Y");
			arg.put("immedExecReqrId", getCurrentUserName());//즉시실행요청자 아이디
		
			Object[] args = {arg};
			// Passing new Date() as the start time makes the one-shot trigger due at once, under
			// the job's own group and name.
			scheduleService.registSchedule(bean
					, info.get("schedrJobMeth")+""
					, args
					, new Date()
					, groupId
					, "manual"+UUID.randomUUID().toString() //수동 실행시는 매뉴얼(manual)+UUID 방식으로 TriggerId를 등록한다.
					, jobName
					, null
					, "Y".equals(info.get("schedrStsKeepYn"))
					, "Y".equals(info.get("schedrJobRstrYn")));
		}catch (ClassNotFoundException e){
			log.error(e.getMessage(), e);
			resultMap.put(RESULT_STATUS, FAIL);
			resultMap.put(RESULT_MSG, "존재하지 않는 Class 입니다. Class 명을 올바르게 작성해야 합니다.");
			return resultMap;
		}
		
		resultMap.put(RESULT_STATUS, SUCCESS);
		return resultMap;
	}
	
	/**
	 * Quartz에 현재 등록된 스케줄러 정보를 Job 단위로 읽어온다.
	 */
	@Override
	public List<Map<String, Object>> findListCurrentJobs() throws SchedulerException {
		// Lists every job in every group with no tenant filter; trgCnt counts all triggers of the
		// job, of any type.
		List<Map<String, Object>> result = new ArrayList<>();
		Scheduler scheduler = scheduleService.getScheduler();
		
		for (String groupName : scheduler.getJobGroupNames()) {
			for(JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName))){
				Map<String, Object> jobInfo = new HashMap<>();
				String jobName = jobKey.getName();
				String jobGroup = jobKey.getGroup();
				jobInfo.put("schedrJobNm", jobName);
				jobInfo.put("schedrJobGrp", jobGroup);
				jobInfo.put("trgCnt", scheduler.getTriggersOfJob(jobKey).size());
				result.add(jobInfo);
			}
		}
		return result;
	}
	
	/**
	 * A trigger or job without a tenId is visible to every tenant; otherwise the tenId must equal
	 * the session tenant.
	 */
	private boolean checkTenant(String tenId) {
		if(tenId == null) return true;
		return new SpringSessionData().getSessionTenant().equals(tenId);
	}
	
	/**
	 * Quartz에 현재 등록된 단순한 단발성 스케줄러 정보를 Job 단위로 읽어온다.
	 */
	@Override
	public List<Map<String, Object>> findListSimpleTriggeredJobs() throws SchedulerException{
		
		// Keyed by group followed by name, so a job reached through several simple triggers is
		// listed once.
		Map<String, JobKey> jobs = new HashMap<String, JobKey>();
		List<Map<String, Object>> result = new ArrayList<>();
		Scheduler scheduler = scheduleService.getScheduler();
		
		for (String groupName : scheduler.getTriggerGroupNames()) {
			for(TriggerKey triggerKey : scheduler.getTriggerKeys(GroupMatcher.triggerGroupEquals(groupName))) {
				Trigger trigger = scheduler.getTrigger(triggerKey);
				if(trigger instanceof SimpleTrigger) {
					JobKey jobKey = trigger.getJobKey();
					String jobName = jobKey.getName();
					String jobGroup = jobKey.getGroup();
					// The tenant is read from the trigger's own JobDataMap here, while
					// findListSchedulerBytrg reads it from the JobDetail.
					if(!jobs.containsKey(jobGroup+jobName) && checkTenant((String)trigger.getJobDataMap().get("tenId"))) {// 같은 잡키에 대한 중복처리 방지.
						jobs.put(jobGroup+jobName, jobKey);
						// 결과값 처리 
						Map<String, Object> jobInfo = new HashMap<>();
						jobInfo.put("schedrJobNm", jobName);
						jobInfo.put("schedrJobGrp", jobGroup);
						// trgCnt comes from findListCurrentSimpleTriggers, so it counts only this
						// job's tenant-visible SimpleTriggers, unlike the count in
						// findListCurrentJobs.
						jobInfo.put("trgCnt", findListCurrentSimpleTriggers(jobInfo).size());
						result.add(jobInfo);
					}
				}
			}
		}
		return result;
	}
	/**
	 * 사용자가 체크한 SimpleTrigger 스케줄에 대하여 등록되어 있는 job및 trigger를 삭제한다.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> deleteListSimpleTriggeredJobs(Map<String, Object> param) throws SchedulerException{
		Map<String, Object> resultMap = new HashMap<>();
		List<Map<String, Object>> checkedItems = (List<Map<String, Object>>) param.get("checkedItems");
		for (Map<String, Object> rowMap : checkedItems) {
			// The two-argument removeSchedule targets the job by name and group; a missing
			// checkedItems list throws NullPointerException at the loop.
			scheduleService.removeSchedule(rowMap.get("schedrJobNm")+"",rowMap.get("schedrJobGrp")+"");
		}
		resultMap.put(RESULT_STATUS, SUCCESS);
		return resultMap;
	}
	
	@Override
	public List<Map<String, Object>> findListCurrentSimpleTriggers(Map<String, Object> param) throws SchedulerException {
		List<Map<String, Object>> result = new ArrayList<>();
		// Both values are cast to String. Quartz's JobKey rejects a null name and replaces a null
		// group with its default group.
		String jobName = (String) param.get("schedrJobNm");
		String jobGroup = (String) param.get("schedrJobGrp");
		Scheduler scheduler = scheduleService.getScheduler();
		JobKey jobKey = new JobKey(jobName, jobGroup);
		for (Trigger trigger : scheduler.getTriggersOfJob(jobKey)) {
			if(trigger instanceof SimpleTrigger && checkTenant((String)trigger.getJobDataMap().get("tenId"))) {
				Map<String, Object> triggerInfo = new HashMap<>();
				TriggerKey triggerKey = trigger.getKey();
				triggerInfo.put("schedrTrigNm", triggerKey.getName());
				triggerInfo.put("schedrTrigGrp", triggerKey.getGroup());
				triggerInfo.put("nextFireTime", trigger.getNextFireTime());
				result.add(triggerInfo);
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> deleteListCurrentSimpleTriggers(Map<String, Object> param) throws SchedulerException {
		Map<String, Object> resultMap = new HashMap<>();
		List<Map<String, Object>> checkedItems = (List<Map<String, Object>>) param.get("checkedItems");
		for (Map<String, Object> rowMap : checkedItems) {
			try {
				// The trigger is identified by beanId class, methodId, trigger group and uniqueId.
				// A ClassNotFoundException becomes a RuntimeException that ends the loop, and
				// items already processed stay removed.
				scheduleService.removeScheduleTrigger(Class.forName(rowMap.get("beanId")+""), rowMap.get("methodId")+"", rowMap.get("schedrTrigGrp")+"", rowMap.get("uniqueId")+"");
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		resultMap.put(RESULT_STATUS, SUCCESS);
		return resultMap;
	}
	
	/**
	 * 사용하고 있는 JobStore 클래스명을 반환한다.
	 */
	@Override
	public String getJobStoreClassName() {
		Scheduler sche = scheduleService.getScheduler();
		String className = null;
		try {
			// Returns the fully qualified store class name, for example
			// org.quartz.simpl.RAMJobStore for an in-memory store.
			className = sche.getMetaData().getJobStoreClass().getName();
		} catch (SchedulerException e) {
			throw new RuntimeException(e);
		}
		return className;
	}
	/**
	 * SimpleTrigger로 수행된 스케줄러 이력을 조회한다.
	 */
	@Override
	public List<Map<String, Object>> findListSimpleTriggeredSchedulerHist(Map<String, Object> param) {
		return schedulerPersist.findListSimpleTriggeredSchedulerHist(param);
	}

	@Override
	public List<Map<String, Object>> findSimpleTriggeredJobKind(Map<String, Object> param) {
		return schedulerPersist.findSimpleTriggeredJobKind(param);
	}
	
	@Override
	public List<Map<String, Object>> findListSchedulerBytrg(Map<String, Object> param) throws SchedulerException {
		// The same param filters the database rows that are later matched against the live
		// triggers.
		List<Map<String, Object>> dbJobList = findListSchedulerMgt(param);
		
		List<Map<String, Object>> jobList = new ArrayList<>();
		Scheduler scheduler = scheduleService.getScheduler();
		for (String groupName : scheduler.getJobGroupNames()) {
			for(JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName))){
				Map<String, Object> jobInfo = new HashMap<>();
				String jobName = jobKey.getName();
				String jobGrpName = jobKey.getGroup();
				jobInfo.put("schedrJobNm", jobName);
				jobInfo.put("schedrJobGrp", jobGrpName);
				// Produces one row per cron trigger: jobInfo is copied for each match, so every
				// row keeps its own trigger fields. Jobs that have only simple triggers yield no
				// row.
				for (Trigger trigger : scheduler.getTriggersOfJob(jobKey)) {
					if(trigger instanceof CronTrigger) {
						JobDetail jobDetail = scheduler.getJobDetail(jobKey);
						if(checkTenant((String)jobDetail.getJobDataMap().get("tenId"))) {// 로그인된 테넌트의 Job일 경우에만 반환함.
							TriggerKey trgKey= trigger.getKey();
							String trgName = trgKey.getName();
							String trgGrpName = trgKey.getGroup();
							jobInfo.put("schedrTrigNm", trgName);
							jobInfo.put("schedrTrigGrp", trgGrpName);
							jobList.add(new HashMap<>(jobInfo));
						}
					}
				}
			}
		}
		
		// Rows are matched on job name and trigger name only, not on groups, and all four values
		// must be non-empty. A matching row gets dbYn "Y" and the database schedrUuid; rows
		// without a match have no dbYn key. If several rows match, the last one wins.
		for (Map<String, Object> rowMap : jobList) {
			for (Map<String, Object> rowDbMap : dbJobList) {
				if(null != rowDbMap.get("schedrJobNm") && !"".equals(rowDbMap.get("schedrJobNm")) && null != rowDbMap.get("schedrTrigNm") && !"".equals(rowDbMap.get("schedrTrigNm")) && null != rowMap.get("schedrJobNm") && !"".equals(rowMap.get("schedrJobNm")) && null != rowMap.get("schedrTrigNm") && !"".equals(rowMap.get("schedrTrigNm"))) {
					if(rowDbMap.get("schedrJobNm").equals(rowMap.get("schedrJobNm")) && rowDbMap.get("schedrTrigNm").equals(rowMap.get("schedrTrigNm"))) {
						rowMap.put("dbYn", "Y");
						rowMap.put("schedrUuid", rowDbMap.get("schedrUuid"));
					}
				}
				
			}
		}
		
		return jobList;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> deleteListCronJob(Map<String, Object> param) throws SchedulerException {
		Map<String, Object> resultMap = new HashMap<>();
		List<Map<String, Object>> checkedItems = (List<Map<String, Object>>) param.get("checkedItems");
		for (Map<String, Object> rowMap : checkedItems) {
			// Each item removes the Quartz job and then deletes its row; a SchedulerException
			// propagates and leaves later items untouched.
			scheduleService.removeSchedule(rowMap.get("schedrJobNm")+"",rowMap.get("schedrJobGrp")+"");
			schedulerPersist.deleteSchedulerMgt(rowMap);
		}
		resultMap.put(RESULT_STATUS, SUCCESS);
		return resultMap;
	}
	@Override
	public List<Map<String, Object>> findListCronTriggers(Map<String, Object> param) throws SchedulerException {
		List<Map<String, Object>> result = new ArrayList<>();
		String jobName = (String) param.get("schedrJobNm");
		String jobGroup = (String) param.get("schedrJobGrp");
		// The caller's schedrUuid is copied unchanged into every returned trigger row.
		String scheId = (String) param.get("schedrUuid");
		Scheduler scheduler = scheduleService.getScheduler();
		JobKey jobKey = new JobKey(jobName, jobGroup);
		for (Trigger trigger : scheduler.getTriggersOfJob(jobKey)) {
			if(trigger instanceof CronTrigger) {
				Map<String, Object> triggerInfo = new HashMap<>();
				TriggerKey triggerKey = trigger.getKey();
				triggerInfo.put("schedrTrigNm", triggerKey.getName());
				triggerInfo.put("schedrTrigGrp", triggerKey.getGroup());
				triggerInfo.put("schedrExecCyExpr", ((CronTrigger)trigger).getCronExpression());
				triggerInfo.put("schedrJobNm", jobName);
				triggerInfo.put("schedrJobGrp", jobGroup);
				triggerInfo.put("schedrUuid", scheId);
				result.add(triggerInfo);
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> deleteListCronTriggers(Map<String, Object> param) throws SchedulerException {
		Map<String, Object> resultMap = new HashMap<>();
		List<Map<String, Object>> checkedItems = (List<Map<String, Object>>) param.get("checkedItems");
		for (Map<String, Object> rowMap : checkedItems) {
			String trgName = (String)rowMap.get("schedrTrigNm");
			String trgGroup = (String)rowMap.get("schedrTrigGrp");
			TriggerKey trgKey = new TriggerKey(trgName, trgGroup);
			// A true result marks the database record unused. A false result returns FAIL at once,
			// and triggers handled earlier in the loop stay unscheduled.
			Boolean resultTrg = scheduleService.unScheduleTrigger(trgKey);
			if(resultTrg) {
				schedulerPersist.updateSchedulerUseN(rowMap);
			} else {
				resultMap.put(RESULT_STATUS, FAIL);
				resultMap.put(RESULT_MSG, "Trigger를 삭제하는 중 에러가 발생하였습니다.");
				return resultMap;
			}
		}
		resultMap.put(RESULT_STATUS, SUCCESS);
		return resultMap;
	}
}
