/*
 * Records each Quartz job run as a pair of JobExecution records, one at start and one at end, sent
 * to the injected JobExecutionLogger, and writes a short info line for each. jobToBeExecuted
 * builds the start record from the job key, the fire time and tenant and manual-run details in the
 * merged job data map. It stores a generated execution id in the execution context under "eid".
 * jobWasExecuted reads that id back so both records share it, and adds the end time, a success
 * flag and any stack trace. executionLogger must be set before the listener is registered.
 */
package renlanor.scheduler.core;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import lombok.Data;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class LoggingJobListener implements JobListener {

	private static Logger logger = LoggerFactory.getLogger(LoggingJobListener.class);
	
	/**
	 * Receives both records; if it is null, both job callbacks fail with a wrapped
	 * NullPointerException.
	 */
	JobExecutionLogger executionLogger;
	
	ObjectMapper mapper = new ObjectMapper();
	
	String name = "logging-job-listener";
	

	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		try {
			
			Date beginDate = new Date(context.getFireTime().getTime());
			
			boolean isManual = false;
			String executor = null;
			JobExecution jobExecution = new JobExecution();
			
			String tenant = null;
            try {
				Map<String, Object> jobData = context.getMergedJobDataMap();
				// Expects "arguments" to be an Object[] whose first element is a Map. A missing
				// key, an empty array or another type throws and is caught below, which keeps
				// isManual false and executor null.
				Map<String, Object> params = (Map) ((Object[]) jobData.get("arguments"))[0];
				Object executorName = params.get("immedExecReqrId");
				// Runs only after the arguments lookup has succeeded, so a failure above leaves
				// tenant null even when "tenId" is present.
				tenant= (String) jobData.get("tenId");
				
				// Only the exact string "Y" marks a manual run; any other value or a missing key
				// counts as scheduled.
				isManual = "Y".equals(params.get("immedExecYn"));
				if (executorName instanceof String) {
					executor = (String) executorName;
				}
            } catch(Exception e){
				// 수동 실행 정보가 없으면 기본값으로 진행한다.
			}
			
            JobKey key = context.getJobDetail().getKey();
			jobExecution.setTenId(tenant);
			jobExecution.setJobName(key.getName());
			jobExecution.setGroupName(key.getGroup());
			jobExecution.setBeginDate(beginDate);
			jobExecution.setManual(isManual);
			jobExecution.setExecutorId(executor);
			
			String eid = getExecutionId(jobExecution);
			
			jobExecution.setId(eid);
			
			// Stored in this execution's context so that jobWasExecuted, which Quartz calls with
			// the same context, can attach the same id to the end record.
			context.put("eid", eid);
			
			executionLogger.writeStartLog(jobExecution);
			writeBeforeLogging(jobExecution);
		} catch (Exception e) {
			// Any failure, including one thrown by the execution logger, is rethrown unchecked.
			throw new RuntimeException(e);
		}

	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
	}

	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		
		try {
			Map<String, Object> jobData = context.getMergedJobDataMap();
			String tenant= (String) jobData.get("tenId");
			Long beginTime = context.getFireTime().getTime();
			// End time is the fire time plus the run time in milliseconds; for example, a fire
			// time of 1,000,000 and a run time of 2,500 give 1,002,500, which writeAfterLogging
			// reports as "time: 2500".
			Long endTime = beginTime + (int) context.getJobRunTime();
			
			Date beginDate = new Date(context.getFireTime().getTime());
			Date endDate = new Date(endTime);
			JobExecution jobExecution = new JobExecution();
			
			JobKey key = context.getJobDetail().getKey();
			jobExecution.setTenId(tenant);
			jobExecution.setJobName(key.getName());
			jobExecution.setGroupName(key.getGroup());
			jobExecution.setBeginDate(beginDate);
			jobExecution.setEndDate(endDate);

			if(jobException == null){
				jobExecution.setSuccess(true);
			} else {
				jobExecution.setSuccess(false);
				// Captures the full stack trace as text for the record's log field.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw, true);
				jobException.printStackTrace(pw);
				pw.flush();
				sw.flush();
				jobExecution.setLog(sw.toString());
			}

			
			// Null if jobToBeExecuted failed before storing the id.
			String eid = (String) context.get("eid");
			jobExecution.setId(eid);
			executionLogger.writeEndLog(jobExecution);
			writeAfterLogging(jobExecution);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}

	/**
	 * 스케줄 작업 시작시 공통적인 형식의 로깅을 수행한다.
	 * @param jobExecution
	 * @throws Exception
	 */
	private void writeBeforeLogging(JobExecution jobExecution)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("begin scheduled");
		sb.append(" job name: "+jobExecution.getJobName());
		sb.append(" group: "+jobExecution.getGroupName());
		
		logger.info(sb.toString());
	}

	/**
	 * 스케줄 작업 종료시 공통적인 형식의 로깅을 수행한다.
	 * @param jobExecution
	 * @throws Exception
	 */
	private void writeAfterLogging(JobExecution jobExecution) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("finish scheduled");
		sb.append(" job name: "+jobExecution.getJobName());
		sb.append(" time: "+(jobExecution.getEndDate().getTime()-jobExecution.getBeginDate().getTime()));

		logger.info(sb.toString());
	}

	

	/**
	 * Keeps an id already set on the record, otherwise returns a new random UUID; it is protected
	 * so subclasses can supply their own ids.
	 */
	protected String getExecutionId(JobExecution jobExecution) {
		if(jobExecution.getId() != null){
			return jobExecution.getId();
		}
		return UUID.randomUUID().toString();
    }
	
}
