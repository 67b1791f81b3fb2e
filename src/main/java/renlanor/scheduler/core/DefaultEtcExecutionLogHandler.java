/*
 * Reports the local machine's host name and IP address as extra execution-log text, whatever job
 * execution is passed.
 */
package renlanor.scheduler.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DefaultEtcExecutionLogHandler implements EtcExecutionLogHandler {

	@Override
	public String getEtcInfo(JobExecution jobExecution) {
		
		InetAddress addr = null;
		try {
			addr = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			throw new RuntimeException("Host 정보를 가져오던 중 오류 발생", e);
		}
		// Yields text like "name / address"; a failed local host lookup is rethrown unchecked
		// instead.
		return addr.getHostName() + " / " + addr.getHostAddress();
	}

}
