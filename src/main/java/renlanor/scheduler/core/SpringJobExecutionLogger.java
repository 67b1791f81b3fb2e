/*
 * Records the start and end of each scheduled job run by turning a JobExecution into a map of
 * column-like keys and passing it to JobExecutionLogService. writeStartLog first asks the
 * pluggable EtcExecutionLogHandler for extra info, stores it on the execution, and inserts a row
 * without the success flag. writeEndLog later updates with the full map, status included.
 * afterPropertiesSet installs a DefaultEtcExecutionLogHandler when none was injected, so
 * writeStartLog has a handler to call.
 */
package renlanor.scheduler.core;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.scheduler.web.JobExecutionLogService;

public class SpringJobExecutionLogger implements JobExecutionLogger,
		InitializingBean {

	@Autowired
	private JobExecutionLogService jobExecutionLogService;

	private EtcExecutionLogHandler etcExecutionLogHandler;

	private static Logger logger = LoggerFactory.getLogger(SpringJobExecutionLogger.class);

	public EtcExecutionLogHandler getEtcExecutionLogHandler() {
		return etcExecutionLogHandler;
	}

	public void setEtcExecutionLogHandler(
			EtcExecutionLogHandler etcExecutionLogHandler) {
		this.etcExecutionLogHandler = etcExecutionLogHandler;
	}

	/**
	 * schedrExecTm is put only when both dates are set, as end minus begin in milliseconds (begin
	 * 1000, end 3500 gives 2500); otherwise the key is absent, not null.
	 */
	protected Map<String, Object> convertJobExecutionToMap(JobExecution jobExecution) {

		Map<String, Object> param = new HashMap<String, Object>();

		param.put("tenId", jobExecution.getTenId());
		param.put("schedrJobNm", jobExecution.getJobName());
		param.put("schedrJobGrp", jobExecution.getGroupName());
		param.put("schedrExecResLog", jobExecution.getLog());
		param.put("schedrExecResSts", jobExecution.isSuccess());
		param.put("schedrStDttm", jobExecution.getBeginDate());
		param.put("schedrCmpldDttm", jobExecution.getEndDate());
		if (jobExecution.getEndDate() != null && jobExecution.getBeginDate() != null)
			param.put("schedrExecTm", jobExecution.getEndDate().getTime() - jobExecution.getBeginDate().getTime());
		param.put("immedExecYn", jobExecution.isManual() ? "Y" : "N");
		param.put("immedExecReqrId", jobExecution.getExecutorId());
		param.put("schedrExecHistrecUuid", jobExecution.getId());
		param.put("schedrExecInfo", jobExecution.getEtc());

		return param;
	}

	@Override
	public void writeStartLog(JobExecution jobExecution) {

		// Any handler failure is logged and swallowed so the start row is still inserted; the
		// execution's etc value is then left as it was.
		try {
			// 시작 시에는 기타 정보를 처리한다.
			String etcInfo = etcExecutionLogHandler.getEtcInfo(jobExecution);
			if (etcInfo != null) {
				// Caps the text at 50 characters: an 80-character string keeps its first 50, a
				// 20-character one is unchanged.
				etcInfo = etcInfo.substring(0, Math.min(etcInfo.length(), 50));
			}
			jobExecution.setEtc(etcInfo);
		} catch (Exception e) {
			logger.error("quartz 로깅 기타 정보를 가져오는 중 오류 발생!", e);
		}

		Map<String, Object> jobExecutionMap = convertJobExecutionToMap(jobExecution);

		// The start row carries no result status; writeEndLog sends it with the update.
		jobExecutionMap.remove("schedrExecResSts");

		jobExecutionLogService.insertJobExecutionLog(jobExecutionMap);
	}

	@Override
	public void writeEndLog(JobExecution jobExecution) {

		// Sends every key, status and completion time included; the etc value set at start is
		// carried along only if the same JobExecution instance is passed here.
		jobExecutionLogService.updateJobExecutionLog(convertJobExecutionToMap(jobExecution));

	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (getEtcExecutionLogHandler() == null) {
			setEtcExecutionLogHandler(new DefaultEtcExecutionLogHandler());
		}
	}

}
