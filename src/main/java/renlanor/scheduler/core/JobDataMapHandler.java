package renlanor.scheduler.core;

import java.util.Map;

public interface JobDataMapHandler {

	/**
	 * Builde한 Schedule의 jobDataMap을 핸들링한다.
	 * @param bean
	 * @param method
	 * @param isCron
	 * @param jobDataMap
	 */
	public void handleJobData(Class<?> bean, String method, boolean isCron, Map jobDataMap);
}
