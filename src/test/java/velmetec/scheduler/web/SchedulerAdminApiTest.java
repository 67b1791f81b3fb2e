/*
 * Exercises the admin API for schedule records and the Quartz views through both the .do paths and
 * the REST-style paths. Each result is checked in the JSON answer and in the injected Quartz
 * Scheduler. Saving registers a job and a cron trigger in group grp. Refused input answers
 * resultStatus E with a message, and the tests check that Quartz keeps its earlier state. A useYn
 * of N, or a delete, takes the matching Quartz entries away.
 */
package velmetec.scheduler.web;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Saving, listing, updating and deleting schedules, and the Quartz views.
 */
class SchedulerAdminApiTest extends ApiTestSupport {

  @Autowired
  Scheduler scheduler;

  @Test
  void savesANewScheduleAndRefusesDuplicatesAndUnknownClasses() throws Exception {
    // save already asserts resultStatus S, so only the Quartz side is verified here.
    save("saveJob", "saveTrig");
    assertTrue(scheduler.checkExists(TriggerKey.triggerKey("saveTrig", "grp")));

    // A job name and group that already exist are refused even under a new trigger name. The next
    // call checks the converse clash on the trigger name.
    call("/smartsuite-scheduler/save/scheduler-mgt", info(true, null, "dup", "saveJob", "otherTrig", JOB_CLASS, "Y"))
        .andExpect(jsonPath("$.resultStatus").value("E"))
        .andExpect(jsonPath("$.resultMessage").value("중복되는 JobName과 JobGroup이 존재 합니다."));
    call("/scheduler/saveInfoSchedulerMgt.do", info(true, null, "dup", "otherJob", "saveTrig", JOB_CLASS, "Y"))
        .andExpect(jsonPath("$.resultStatus").value("E"))
        .andExpect(jsonPath("$.resultMessage").value("중복되는 TriggerName과 TriggerGroup이 존재 합니다."));
    // A class that cannot be found is refused, and the assert after it shows that no Quartz job is
    // left behind.
    call("/scheduler/saveInfoSchedulerMgt.do", info(true, null, "bad", "badJob", "badTrig", "no.such.Job", "Y"))
        .andExpect(jsonPath("$.resultStatus").value("E"))
        .andExpect(jsonPath("$.resultMessage").value("존재하지 않는 Class 입니다. Class 명을 올바르게 작성해야 합니다."));
    assertFalse(scheduler.checkExists(JobKey.jobKey("badJob", "grp")));
  }

  @Test
  void listsShowsUpdatesAndDeletesASchedule() throws Exception {
    String uuid = save("crudJob", "crudTrig");
    // The saved name is "name crudJob", yet filtering by crudJob finds it, so schedrNm matches on
    // part of the name.
    call("/scheduler/findListSchedulerMgt.do", "{\"schedrNm\":\"crudJob\"}")
        .andExpect(jsonPath("$", hasSize(1))).andExpect(jsonPath("$[0].sts").value("C"));
    call("/smartsuite-scheduler/scheduler-mgt", "{\"schedrUuid\":\"" + uuid + "\"}")
        .andExpect(jsonPath("$.schedrJobNm").value("crudJob"));

    // Each bad update, an unknown class or an invalid cron expression, is refused, and the
    // existing trigger must survive it.
    for (String[] bad : new String[][] { { "no.such.Job", "0 0 2 * * ?" }, { JOB_CLASS, "not a cron" } }) {
      call("/scheduler/saveInfoSchedulerMgt.do", info(false, uuid, "name crudJob", "crudJob", "crudTrig", bad[0], "run", bad[1], "Y"))
          .andExpect(jsonPath("$.resultStatus").value("E"));
      assertTrue(scheduler.checkExists(TriggerKey.triggerKey("crudTrig", "grp")));
    }
    // A valid update with useYn N succeeds. The following checks show it renames the record and
    // unschedules its trigger.
    call("/smartsuite-scheduler/save/scheduler-mgt", info(false, uuid, "renamed crudJob", "crudJob", "crudTrig", JOB_CLASS, "N"))
        .andExpect(jsonPath("$.resultStatus").value("S"));
    call("/scheduler/findInfoSchedulerMgt.do", "{\"schedrUuid\":\"" + uuid + "\"}")
        .andExpect(jsonPath("$.schedrNm").value("renamed crudJob")).andExpect(jsonPath("$.useYn").value("N"));
    assertFalse(scheduler.checkExists(TriggerKey.triggerKey("crudTrig", "grp")));

    String uuid2 = save("crudJob2", "crudTrig2");
    // A delete removes both the saved record and the Quartz job, as the two checks after it show.
    call("/smartsuite-scheduler/delete/scheduler-mgt", info(false, uuid2, "", "crudJob2", "crudTrig2", JOB_CLASS, "Y"))
        .andExpect(jsonPath("$.resultStatus").value("S"));
    call("/scheduler/findListSchedulerMgt.do", "{\"schedrNm\":\"crudJob2\"}").andExpect(jsonPath("$", hasSize(0)));
    assertFalse(scheduler.checkExists(JobKey.jobKey("crudJob2", "grp")));
  }

  @Test
  void answersThatTheJobStoreIsInMemory() throws Exception {
    // Both paths answer a bare true for the in-memory job store of the test context.
    call("/scheduler/isRamJobStore.do", "{}").andExpect(content().string("true"));
    call("/smartsuite-scheduler/ram-job-store", "{}").andExpect(content().string("true"));
  }

  @Test
  void showsAndRemovesQuartzJobsAndTriggers() throws Exception {
    String uuid = save("viewJob", "viewTrig");
    // A Quartz job that has a saved record is listed with dbYn Y and carries that record's uuid.
    call("/smartsuite-scheduler/quartz/schedule/job/target", "{}")
        .andExpect(jsonPath("$[?(@.schedrJobNm == 'viewJob')].dbYn").value("Y"))
        .andExpect(jsonPath("$[?(@.schedrJobNm == 'viewJob')].schedrUuid").value(uuid));
    call("/scheduler/findListCronTriggers.do", "{\"schedrJobNm\":\"viewJob\",\"schedrJobGrp\":\"grp\"}")
        .andExpect(jsonPath("$[0].schedrTrigNm").value("viewTrig"))
        .andExpect(jsonPath("$[0].schedrExecCyExpr").value("0 0 2 * * ?"));
    // A second trigger added straight to Quartz appears in the list, so the list reads Quartz
    // itself and not only saved records.
    scheduler.scheduleJob(TriggerBuilder.newTrigger().withIdentity("viewTrigB", "grp").forJob("viewJob", "grp")
        .withSchedule(CronScheduleBuilder.cronSchedule("0 0 3 * * ?")).build());
    call("/scheduler/findListSchedulerBytrg.do", "{}")
        .andExpect(jsonPath("$[?(@.schedrJobNm == 'viewJob')].schedrTrigNm", containsInAnyOrder("viewTrig", "viewTrigB")));

    String trigger = "{\"checkedItems\":[{\"schedrTrigNm\":\"viewTrig\",\"schedrTrigGrp\":\"grp\",\"schedrUuid\":\"" + uuid + "\"}]}";
    // Removing the saved trigger from Quartz also sets the record's useYn to N. A second removal
    // of the same trigger is refused with E.
    call("/smartsuite-scheduler/delete/quartz/triggers", trigger).andExpect(jsonPath("$.resultStatus").value("S"));
    call("/smartsuite-scheduler/scheduler-mgt", "{\"schedrUuid\":\"" + uuid + "\"}").andExpect(jsonPath("$.useYn").value("N"));
    call("/scheduler/deleteListCronTriggers.do", trigger).andExpect(jsonPath("$.resultStatus").value("E"));

    String uuid2 = save("viewJob2", "viewTrig2");
    // Removing a Quartz job by its key and uuid also deletes its saved record.
    call("/smartsuite-scheduler/delete/quartz/jobs",
        "{\"checkedItems\":[{\"schedrJobNm\":\"viewJob2\",\"schedrJobGrp\":\"grp\",\"schedrUuid\":\"" + uuid2 + "\"}]}")
        .andExpect(jsonPath("$.resultStatus").value("S"));
    assertFalse(scheduler.checkExists(JobKey.jobKey("viewJob2", "grp")));
    call("/scheduler/findListSchedulerMgt.do", "{\"schedrNm\":\"viewJob2\"}").andExpect(jsonPath("$", hasSize(0)));
  }

  @Test
  void refusesAUserWithoutTheAdminRoleOrFromAnotherAddress() throws Exception {
    // A signed-in user without ADMIN is forbidden. So is the class-level admin when the request
    // comes from a non-local remote address.
    mvc.perform(post("/scheduler/isRamJobStore.do").with(user("clerk").roles("USER")))
        .andExpect(status().isForbidden());
    mvc.perform(post("/smartsuite-scheduler/ram-job-store").with(request -> {
      request.setRemoteAddr("192.0.2.7");
      return request;
    })).andExpect(status().isForbidden());
  }
}
