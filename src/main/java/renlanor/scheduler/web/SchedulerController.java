/*
 * Exposes scheduler administration as JSON endpoints: each handler reads a request body map, or
 * none, passes it unchanged to SchedulerService, and returns the service result as the response
 * body. Every endpoint carries the same @PreAuthorize expression, so a caller must satisfy both
 * isRoleAdmin() and isAllowIp(). Neither is a built-in Spring Security expression, so both must be
 * supplied by the application's own expression setup. The controller holds no state of its own
 * beyond the injected service.
 */
package renlanor.scheduler.web;

import java.util.List;
import java.util.Map;

import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = {"**/**/scheduler/**/"})
public class SchedulerController {

    @Autowired
    private SchedulerService schedulerService;

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListSchedulerMgt.do")
    @ResponseBody
    public List findListSchedulerMgt(@RequestBody Map<String, Object> param) {
        return schedulerService.findListSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListSimpleTriggeredJobs.do")
    @ResponseBody
    public List<Map<String, Object>> findListSimpleTriggeredJobs() throws SchedulerException {
        return schedulerService.findListSimpleTriggeredJobs();
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("deleteListSimpleTriggeredJobs.do")
    @ResponseBody
    public Map<String, Object> deleteListSimpleTriggeredJobs(@RequestBody Map<String, Object> param) throws SchedulerException {

        // Deletes the jobs named in the body; the returned map is whatever the service reports.
        return schedulerService.deleteListSimpleTriggeredJobs(param);

    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListCurrentSimpleTriggers.do")
    @ResponseBody
    public List<Map<String, Object>> findListCurrentSimpleTriggers(@RequestBody Map<String, Object> param) throws SchedulerException {

        // Lists simple triggers currently held by the scheduler, filtered as the service decides
        // from the body.
        return schedulerService.findListCurrentSimpleTriggers(param);

    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("deleteListCurrentSimpleTriggers.do")
    @ResponseBody
    public Map<String, Object> deleteListCurrentSimpleTriggers(@RequestBody Map<String, Object> param) throws SchedulerException {

        return schedulerService.deleteListCurrentSimpleTriggers(param);

    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListSimpleTriggeredSchedulerHistPage.do")
    @ResponseBody
    public Object findListSimpleTriggeredSchedulerHistPageByPaging(@RequestBody Map<String, Object> param) {
        return schedulerService.findListSimpleTriggeredSchedulerHist(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findSimpleTriggeredJobKind.do")
    @ResponseBody
    public List<Map<String, Object>> findSimpleTriggeredJobKind(@RequestBody Map<String, Object> param) {
        return schedulerService.findSimpleTriggeredJobKind(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findInfoSchedulerMgt.do")
    @ResponseBody
    public Map<String, Object> findInfoSchedulerMgt(@RequestBody Map<String, Object> param) {
        // Returns one management record for the keys in the body.
        return schedulerService.findInfoSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListSchedulerHist.do")
    @ResponseBody
    public List<Map<String, Object>> findListSchedulerHist(@RequestBody Map<String, Object> param) {
        // Returns run history as a list of maps.
        return schedulerService.findListSchedulerHist(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListSchedulerHistPage.do")
    @ResponseBody
    public Object findListSchedulerHistPageByPaging(@RequestBody Map param) {
        return schedulerService.findListSchedulerHist(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("saveInfoSchedulerMgt.do")
    @ResponseBody
    public Map<String, Object> saveListSchedulerMgt(@RequestBody Map<String, Object> param) {
        return schedulerService.saveInfoSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("deleteInfoSchedulerMgt.do")
    @ResponseBody
    public Map<String, Object> deleteInfoSchedulerMgt(@RequestBody Map<String, Object> param) {
        // Removes a management record; the result map comes from the service.
        return schedulerService.deleteInfoSchedulerMgt(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("runScheduler.do")
    @ResponseBody
    public Map<String, Object> runScheduler(@RequestBody Map<String, Object> param) {
        // runScheduler.do starts a job immediately through a simple trigger rather than waiting
        // for its schedule.
        return schedulerService.runSchedulerUsingSimpleTrigger(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("isRamJobStore.do")
    @ResponseBody
    public boolean isRamJobStore() {
        // Returns true only when the job store class name is exactly Quartz's in-memory
        // RAMJobStore; a null name gives false, because equals is called on the literal.
        return "org.quartz.simpl.RAMJobStore".equals(schedulerService.getJobStoreClassName());
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListSchedulerBytrg.do")
    @ResponseBody
    public List<Map<String, Object>> findListSchedulerBytrg(@RequestBody Map<String, Object> param) throws SchedulerException {
        // Lists scheduler entries by trigger, as the service interprets the body.
        return schedulerService.findListSchedulerBytrg(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("deleteListCronJob.do")
    @ResponseBody
    public Map<String, Object> deleteListCronJob(@RequestBody Map<String, Object> param) throws SchedulerException {
        // Deletes cron-triggered jobs named in the body.
        return schedulerService.deleteListCronJob(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("findListCronTriggers.do")
    @ResponseBody
    public List<Map<String, Object>> findListCronTriggers(@RequestBody Map<String, Object> param) throws SchedulerException {
        // Lists cron triggers currently held by the scheduler.
        return schedulerService.findListCronTriggers(param);
    }

    @PreAuthorize("isRoleAdmin() and isAllowIp()")
    @RequestMapping("deleteListCronTriggers.do")
    @ResponseBody
    public Map<String, Object> deleteListCronTriggers(@RequestBody Map<String, Object> param) throws SchedulerException {
        // Removes the cron triggers named in the body; the result map comes from the service.
        return schedulerService.deleteListCronTriggers(param);
    }

}
