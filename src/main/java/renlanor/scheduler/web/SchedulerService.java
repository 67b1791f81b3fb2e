/*
 * Contract that SchedulerController delegates to: management records (find, save, delete), run
 * history, an immediate run through a simple trigger, and inspection and removal of live jobs and
 * triggers, split into simple-triggered and cron-triggered groups. All inputs and outputs are maps
 * of column-like keys, so the keys a client sends must match what the implementation reads. The
 * live job and trigger methods declare Quartz's SchedulerException, while the record, history,
 * save, delete and run methods do not.
 */
package renlanor.scheduler.web;

import java.util.List;
import java.util.Map;

import org.quartz.SchedulerException;

public interface SchedulerService {

    public List<Map<String, Object>> findListSchedulerMgt(Map<String, Object> param);

    public Map<String, Object> findInfoSchedulerMgt(Map<String, Object> param);

    public List<Map<String, Object>> findListSchedulerHist(Map<String, Object> param);

    public Map<String, Object> saveInfoSchedulerMgt(Map<String, Object> param);

    public Map<String, Object> deleteInfoSchedulerMgt(Map<String, Object> param);

    /**
     * Runs the job described by the map once, through a simple trigger.
     */
    public Map<String, Object> runSchedulerUsingSimpleTrigger(Map<String, Object> param);

    /**
     * Lists jobs currently held by the scheduler, with no filter parameter.
     */
    public List<Map<String, Object>> findListCurrentJobs() throws SchedulerException;

    public List<Map<String, Object>> findListSimpleTriggeredJobs() throws SchedulerException;

    public Map<String, Object> deleteListSimpleTriggeredJobs(Map<String, Object> param) throws SchedulerException;

    public List<Map<String, Object>> findListCurrentSimpleTriggers(Map<String, Object> param) throws SchedulerException;

    public Map<String, Object> deleteListCurrentSimpleTriggers(Map<String, Object> param) throws SchedulerException;

    /**
     * Returns history limited to runs started by simple triggers.
     */
    public List<Map<String, Object>> findListSimpleTriggeredSchedulerHist(Map<String, Object> param);

    public List<Map<String, Object>> findSimpleTriggeredJobKind(Map<String, Object> param);

    /**
     * The controller compares this name with Quartz's RAMJobStore class name to report whether
     * jobs are kept only in memory.
     */
    public String getJobStoreClassName();

    public List<Map<String, Object>> findListSchedulerBytrg(Map<String, Object> param) throws SchedulerException;

    public Map<String, Object> deleteListCronJob(Map<String, Object> param) throws SchedulerException;

    public List<Map<String, Object>> findListCronTriggers(Map<String, Object> param) throws SchedulerException;

    /**
     * Cron triggers are removed through this method, separately from the cron jobs removed by
     * deleteListCronJob.
     */
    public Map<String, Object> deleteListCronTriggers(Map<String, Object> param) throws SchedulerException;

}
