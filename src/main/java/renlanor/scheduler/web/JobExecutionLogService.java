/*
 * Writes job execution log rows, each in a new transaction, so a log write commits or rolls back
 * independently of any transaction the caller has open. Before inserting, it looks up the job and
 * copies its schedrUuid into the row.
 */
package renlanor.scheduler.web;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import renlanor.scheduler.persist.SchedulerLogPersist;

@Service
@Transactional
public class JobExecutionLogService {

	@Autowired
	private SchedulerLogPersist schedulerLogPersist;

	/**
	 * Builds a lookup map holding only the job name and group keys.
	 */
	protected Map<String, Object> findJobInfo(String jobGroupName, String jobName) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("schedrJobNm", jobName);
		param.put("schedrJobGrp", jobGroupName);
		return findJobInfo(param);
	}

	protected Map<String, Object> findJobInfo(Map<String, Object> param) {
		return schedulerLogPersist.findJobInfo(param);
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void insertJobExecutionLog(Map<String, Object> param) {

		// The whole execution map is passed as the query parameter, so its schedrJobNm and
		// schedrJobGrp keys are available to the lookup.
		Map<String, Object> jobInfo = findJobInfo(param);

		// When no job is found, the row is inserted without schedrUuid rather than failing.
		if (jobInfo != null) {
			param.put("schedrUuid", jobInfo.get("schedrUuid"));
		}

		schedulerLogPersist.insertJobExecutionLog(param);

	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void updateJobExecutionLog(Map<String, Object> param) {
		schedulerLogPersist.updateJobExecutionLog(param);
	}

}
