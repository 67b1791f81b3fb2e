/*
 * Persistence operations for scheduler management records and their run history: listing, single
 * lookups by job or by trigger, insert, update and delete, plus history and job-kind queries for
 * simple-triggered runs. Every parameter and result is a raw map of column-like keys, so callers
 * and the underlying queries must agree on key names; nothing here checks them.
 */
package renlanor.scheduler.persist;

import java.util.List;
import java.util.Map;

public interface SchedulerPersist {
	public List<Map<String, Object>> findListSchedulerMgt(Map<String, Object> param);

	public Map<String, Object> findInfoSchedulerMgt(Map<String, Object> param);

	public List<Map<String, Object>> findListSchedulerHist(Map<String, Object> param);

	public Map<String, Object> findSchedulerMgtByJobInfo(Map<String, Object> param);

	public Map<String, Object> findSchedulerMgtByTriggerInfo(Map<String, Object> param);

	public void insertSchedulerMgt(Map<String, Object> param);

	public void updateSchedulerMgt(Map<String, Object> param);

	public void deleteSchedulerMgt(Map<String, Object> param);

	public List<Map<String, Object>> findListSimpleTriggeredSchedulerHist(Map<String, Object> param);

	public List<Map<String, Object>> findSimpleTriggeredJobKind(Map<String, Object> param);

	public void updateSchedulerUseN(Map<String, Object> param);

}
