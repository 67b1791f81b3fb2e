/*
 * Supplies a string of extra information for a given job execution.
 */
package renlanor.scheduler.core;

public interface EtcExecutionLogHandler {

	public String getEtcInfo(JobExecution jobExecution);
	
	
}
