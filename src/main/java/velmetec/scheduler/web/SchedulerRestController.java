/*
 * Exposes scheduler management as HTTP POST endpoints that each pass the request data straight to
 * SchedulerService and return its result as the response body. Most endpoints read a JSON body
 * into a Map. Every endpoint carries the same guard, which requires both isRoleAdmin() and
 * isAllowIp() to pass before the service is reached. Paths group the calls into stored schedule
 * entries and their history, simple-trigger jobs and triggers, and Quartz jobs and triggers. A
 * Quartz SchedulerException is not caught here and propagates to Spring's error handling.
 */
package velmetec.scheduler.web;

import java.util.List;
import java.util.Map;

import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import renlanor.scheduler.web.SchedulerService;

@RestController
@RequestMapping({"**/**/smartsuite-scheduler/**/"})
public class SchedulerRestController {
        
    @Autowired
    private SchedulerService schedulerService;

    // Both security expressions must evaluate true, or Spring Security rejects the call before the
    // method body runs. The raw Map body is handed on untouched, so its keys are whatever the
    // service expects.
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("schedules")
    public List findListSchedulerMgt(@RequestBody Map param) {
        return schedulerService.findListSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("simple-trigger/jobs")
    public List<Map<String, Object>> findListSimpleTriggeredJobs() throws SchedulerException {
        return schedulerService.findListSimpleTriggeredJobs();
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("delete/simple-trigger/jobs")
    public Map<String, Object> deleteListSimpleTriggeredJobs(@RequestBody Map param) throws SchedulerException {
        return schedulerService.deleteListSimpleTriggeredJobs(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("simple-trigger/jobs/cur")
    public List<Map<String, Object>> findListCurrentSimpleTriggers(@RequestBody Map param) throws SchedulerException {
        return schedulerService.findListCurrentSimpleTriggers(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("delete/simple-trigger/jobs/cur")
    public Map<String, Object> deleteListCurrentSimpleTriggers(@RequestBody Map param) throws SchedulerException {
        return schedulerService.deleteListCurrentSimpleTriggers(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("simple-trigger/jobs/history")
    public Object findListSimpleTriggeredSchedulerHistPageByPaging(@RequestBody Map param) {
        return schedulerService.findListSimpleTriggeredSchedulerHist(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("simple-trigger/jobs/kinds")
    public List<Map<String, Object>> findSimpleTriggeredJobKind(@RequestBody Map param) {
        return schedulerService.findSimpleTriggeredJobKind(param);
    }
    
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("scheduler-mgt")
    public Map findInfoSchedulerMgt(@RequestBody Map param) {
        return schedulerService.findInfoSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("scheduler-mgt/history")
    public List findListSchedulerHist(@RequestBody Map param) {
        return schedulerService.findListSchedulerHist(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("scheduler-mgt/history/paging")
    public Object findListSchedulerHistPageByPaging(@RequestBody Map param) {
        return schedulerService.findListSchedulerHist(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("save/scheduler-mgt")
    public Map saveListSchedulerMgt(@RequestBody Map param) {
        // The save endpoint does no checking of the body's keys; all handling is left to
        // saveInfoSchedulerMgt.
        return schedulerService.saveInfoSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("delete/scheduler-mgt")
    public Map deleteInfoSchedulerMgt(@RequestBody Map param) {
        return schedulerService.deleteInfoSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("run/scheduler-mgt")
    public Map runScheduler(@RequestBody Map param) {
        // A manual run is routed through runSchedulerUsingSimpleTrigger rather than through a
        // separate run method.
        return schedulerService.runSchedulerUsingSimpleTrigger(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("ram-job-store")
    public boolean isRamJobStore() {
        // Compares the configured job store class name exactly, with the literal first, so a null
        // name yields false. Any other store class, including a subclass of RAMJobStore, also
        // yields false.
        return "org.quartz.simpl.RAMJobStore".equals(schedulerService.getJobStoreClassName());
    }
    
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("quartz/schedule/job/target")
    public List<Map<String, Object>> findListSchedulerBytrg(@RequestBody Map<String, Object> param) throws SchedulerException {
       // The only endpoint here whose body is typed Map<String, Object>; the others take a raw
       // Map.
       return schedulerService.findListSchedulerBytrg(param);
    }
    
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("delete/quartz/jobs")
    public Map<String, Object> deleteListCronJob(@RequestBody Map param) throws SchedulerException {
        return schedulerService.deleteListCronJob(param);
    }
    
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("quartz/triggers")
    public List<Map<String, Object>> findListCronTriggers(@RequestBody Map param) throws SchedulerException {
        return schedulerService.findListCronTriggers(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @PostMapping("delete/quartz/triggers")
    public Map<String, Object> deleteListCronTriggers(@RequestBody Map param) throws SchedulerException {
        return schedulerService.deleteListCronTriggers(param);
    }
}
