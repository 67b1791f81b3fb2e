package renlanor.scheduler.core;

public interface JobExecutionLogger {
			
	/**
	 * 스케줄 작업 시작시 로깅을 수행한다.
	 * @param jobExecution 스케줄 작업 정보
	 */
	public void writeStartLog(JobExecution jobExecution);

	/**
	 * 스케줄 작업 종료시 로깅을 수행한다.
	 * @param jobExecution 스케줄 작업 정보
	 */
	public void writeEndLog(JobExecution jobExecution);

}
