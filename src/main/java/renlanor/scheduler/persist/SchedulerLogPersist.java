/*
 * Persistence calls for job execution logs, all taking and returning maps of column-like keys.
 */
package renlanor.scheduler.persist;

import java.util.Map;

public interface SchedulerLogPersist {
	public Map<String, Object> findJobInfo(Map<String, Object> param);

	public void insertJobExecutionLog(Map<String, Object> param);

	public void updateJobExecutionLog(Map<String, Object> param);

}
