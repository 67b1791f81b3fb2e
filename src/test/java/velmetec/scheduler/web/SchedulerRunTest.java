/*
 * Drives TestJob through the scheduler and reads back the paged run history. A run's row has an
 * empty resStsYn until the run ends, then Y or N. A run sees the tenant that was bound on the
 * registering thread. One-shot jobs are registered through ScheduleService directly, then listed,
 * removed and searched per tenant through the simple-trigger paths.
 */
package velmetec.scheduler.web;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.scheduler.core.ScheduleService;
import renlanor.scheduler.web.SchedulerService;

import velmetec.scheduler.TestJob;
import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
 * Running schedules, the start and end logs of every run, and the one-shot jobs.
 */
class SchedulerRunTest extends ApiTestSupport {

  @Autowired
  TestJob testJob;

  @Autowired
  ScheduleService scheduleService;

  @Autowired
  SchedulerService schedulerService;

  List<Map<String, Object>> history(String uuid, String filter) throws Exception {
    // filter must be empty or end with a comma, because it sits directly before the page part of
    // the JSON.
    return JsonPath.read(body("/smartsuite-scheduler/scheduler-mgt/history", "{\"schedrUuid\":\"" + uuid + "\"," + filter + PAGE + "}"), "$");
  }

  /** Waits for the schedule's runs to end, and answers its history. */
  List<Map<String, Object>> ended(String uuid, int runs) throws Exception {
    // A row counts as ended once resStsYn is not empty. Waiting for exactly runs ended rows keeps
    // an unfinished run from being read.
    await(() -> history(uuid, "").stream().filter(row -> !"".equals(row.get("resStsYn"))).count() == runs);
    return history(uuid, "");
  }

  @Test
  void runsASavedScheduleNowAndLogsItsStartAndEnd() throws Exception {
    String uuid = save("nowJob", "nowTrig", "run", "0 0 2 * * ?", "N");
    assertEquals("S", JsonPath.read(run("/scheduler/runScheduler.do", "nowJob", "run", ""), "$.resultStatus"));

    Map<String, Object> row = ended(uuid, 1).get(0);
    // The job receives only the job name, the immediate-run flag Y, and the signed-in admin as
    // requester.
    assertEquals(Map.of("schedrJobNm", "nowJob", "immedExecYn", "Y", "immedExecReqrId", "admin"),
        testJob.runs.stream().filter(arg -> "nowJob".equals(arg.get("schedrJobNm"))).findFirst().get());
    assertEquals("Y", row.get("resStsYn"));
    assertEquals("Y", row.get("immedExecYn"));
    assertEquals("admin", row.get("immedExecReqrId"));
    // No tenant is bound on this thread, so the logged tenant is the session tenant.
    assertEquals("T001", row.get("tenId"));
    assertTrue(row.get("schedrExecInfo").toString().contains("/"));
    // The execution time comes back as a numeric string, and parseLong throws if it is not one.
    Long.parseLong((String) row.get("schedrExecTm"));
  }

  @Test
  void logsAThrowingMethodAsFailedAndRefusesAMissingClass() throws Exception {
    String uuid = save("failJob", "failTrig", "fail", "0 0 2 * * ?", "N");
    run("/smartsuite-scheduler/run/scheduler-mgt", "failJob", "fail", "");

    Map<String, Object> row = ended(uuid, 1).get(0);
    assertEquals("N", row.get("resStsYn"));
    assertTrue(row.get("schedrExecResLog").toString().contains("job failed on purpose"));

    // A run request for an unknown class is refused with E, even though no record was saved.
    String missing = body("/scheduler/runScheduler.do", "{\"schedulerMgtInfo\":{\"schedrJobNm\":\"noJob\","
        + "\"schedrJobGrp\":\"grp\",\"schedrJobClass\":\"no.such.Job\",\"schedrJobMeth\":\"run\"}}");
    assertEquals("E", JsonPath.read(missing, "$.resultStatus"));
  }

  @Test
  void runsAMethodThatTakesAnInterfaceOrANullArgument() throws Exception {
    String uuid = save("mapJob", "mapTrig", "runMap", "0 0 2 * * ?", "N");
    run("/scheduler/runScheduler.do", "mapJob", "runMap", "");
    assertEquals("Y", ended(uuid, 1).get(0).get("resStsYn"));

    // A null argument must not keep runWith from being found and called. It then runs with a null
    // note.
    Object[] args = { new HashMap<>(Map.of("schedrJobNm", "nullNote")), null };
    scheduleService.buildJ(TestJob.class, "runWith", args, new Date(), "oneShot", "nullNote");
    await(() -> testJob.count("nullNote") == 1);
  }

  @Test
  void answersCurrentRunningWhileTheJobRunsUnlessForced() throws Exception {
    save("busyJob", "busyTrig", "run", "0 0 2 * * ?", "N");
    // A latch of one parks the first run inside TestJob.run until the finally block releases it,
    // so the job stays running.
    testJob.hold = new CountDownLatch(1);
    try {
      run("/scheduler/runScheduler.do", "busyJob", "run", "");
      await(() -> testJob.count("busyJob") == 1);

      // While the job runs, a second request answers currentRunning 1 and starts nothing.
      // forceExecute true then starts a second run anyway.
      String again = run("/smartsuite-scheduler/run/scheduler-mgt", "busyJob", "run", "");
      assertEquals(1, (int) JsonPath.read(again, "$.currentRunning"));
      assertEquals(1, testJob.count("busyJob"));

      run("/scheduler/runScheduler.do", "busyJob", "run", "\"forceExecute\":true,");
      await(() -> testJob.count("busyJob") == 2);
    } finally {
      // Counting down in finally frees any parked runs even when an assertion fails, so no run
      // stays blocked.
      testJob.hold.countDown();
    }
  }

  @Test
  void firesASavedScheduleAtItsCronTimes() throws Exception {
    // The every-second cron with useYn Y fires on its own. Saving with N afterwards stops further
    // firing.
    String uuid = save("cronJob", "cronTrig", "run", "* * * * * ?", "Y");
    await(() -> history(uuid, "").stream().anyMatch(row -> "Y".equals(row.get("resStsYn"))));
    call("/scheduler/saveInfoSchedulerMgt.do", info(false, uuid, "name cronJob", "cronJob", "cronTrig", JOB_CLASS, "run", "* * * * * ?", "N"));

    Map<String, Object> row = history(uuid, "").get(0);
    // A cron-fired run is logged with immedExecYn N and no requester.
    assertEquals("N", row.get("immedExecYn"));
    assertEquals(null, row.get("immedExecReqrId"));
  }

  @Test
  void pagesAndFiltersTheRunHistoryNewestFirst() throws Exception {
    String uuid = save("histJob", "histTrig", "run", "0 0 2 * * ?", "N");
    run("/scheduler/runScheduler.do", "histJob", "run", "");
    ended(uuid, 1);
    run("/scheduler/runScheduler.do", "histJob", "run", "");
    List<Map<String, Object>> all = ended(uuid, 2);
    // History comes newest first: the first row's start time sorts after the second's as a string.
    assertTrue(all.get(0).get("schedrStDttm").toString().compareTo(all.get(1).get("schedrStDttm").toString()) > 0);

    // Page 2 of size 1, with start and end 2, holds only the older run.
    String second = body("/scheduler/findListSchedulerHistPage.do", "{\"schedrUuid\":\"" + uuid + "\","
        + "\"_page\":{\"page\":2,\"size\":1,\"start\":2,\"end\":2}}");
    assertEquals(all.get(1).get("schedrStDttm"), JsonPath.read(second, "$[0].schedrStDttm"));
    assertEquals(1, (int) JsonPath.read(second, "$.length()"));

    String today = LocalDate.now().toString();
    String tomorrow = LocalDate.now().plusDays(1).toString();
    // Both runs fall in today's start and end range. A start from tomorrow excludes them, and so
    // does an end date in the past.
    assertEquals(2, history(uuid, "\"fromStartDate\":\"" + today + "\",\"toStartDate\":\"" + today + "\","
        + "\"fromEndDate\":\"" + today + "\",\"toEndDate\":\"" + today + "\",").size());
    assertEquals(0, history(uuid, "\"fromStartDate\":\"" + tomorrow + "\",").size());
    call("/scheduler/findListSchedulerHist.do", "{\"schedrUuid\":\"" + uuid + "\",\"toEndDate\":\"2000-01-01\"," + PAGE + "}")
        .andExpect(jsonPath("$", hasSize(0)));
  }

  @Test
  void listsRemovesAndLogsOneShotJobsRegisteredFromCode() throws Exception {
    // One-shot names join JOB_ or TRIGGER_, the bean class, the method and the unique id with
    // underscores. For example, runWith with id later gives
    // JOB_velmetec.scheduler.TestJob_runWith_later.
    String later = "JOB_" + JOB_CLASS + "_runWith_later";
    Date inAnHour = new Date(System.currentTimeMillis() + 3_600_000);
    scheduleService.buildJ(TestJob.class, "runWith", new Object[] { new HashMap<>(), "note" }, inAnHour, "oneShot", "later");

    call("/smartsuite-scheduler/simple-trigger/jobs", "{}")
        .andExpect(jsonPath("$[?(@.schedrJobNm == '" + later + "')].trgCnt").value(1));
    assertTrue(schedulerService.findListCurrentJobs().stream()
        .anyMatch(job -> later.equals(job.get("schedrJobNm")) && Integer.valueOf(1).equals(job.get("trgCnt"))));
    String job = "{\"schedrJobNm\":\"" + later + "\",\"schedrJobGrp\":\"oneShot\"}";
    call("/scheduler/findListCurrentSimpleTriggers.do", job)
        .andExpect(jsonPath("$[0].schedrTrigNm").value("TRIGGER_" + JOB_CLASS + "_runWith_later"))
        .andExpect(jsonPath("$[0].nextFireTime").value(inAnHour.toInstant().atOffset(ZoneOffset.UTC).toString().replace("Z", "+00:00")));

    // The job registered under the session tenant does not appear under T002, so listings are
    // filtered by tenant.
    SpringSessionData.bindTenant("T002");
    try {
      call("/scheduler/findListSimpleTriggeredJobs.do", "{}").andExpect(jsonPath("$", hasSize(0)));
    } finally {
      SpringSessionData.unbindTenant();
    }

    // The current one-shot job is removed by bean class, method, group and unique id rather than
    // by its built name.
    call("/smartsuite-scheduler/delete/simple-trigger/jobs/cur", "{\"checkedItems\":[{\"beanId\":\"" + JOB_CLASS
        + "\",\"methodId\":\"runWith\",\"schedrTrigGrp\":\"oneShot\",\"uniqueId\":\"later\"}]}");
    call("/smartsuite-scheduler/simple-trigger/jobs/cur", job).andExpect(jsonPath("$", hasSize(0)));

    // registSchedule names its job dropJob directly. It is removed by name and group, and the
    // empty delete after that is accepted too.
    scheduleService.registSchedule(TestJob.class, "run", null, inAnHour, "oneShot", "drop", "dropJob");
    call("/scheduler/deleteListSimpleTriggeredJobs.do", "{\"checkedItems\":[{\"schedrJobNm\":\"dropJob\",\"schedrJobGrp\":\"oneShot\"}]}");
    call("/smartsuite-scheduler/delete/simple-trigger/jobs", "{\"checkedItems\":[]}");
    assertTrue(schedulerService.findListCurrentJobs().stream().noneMatch(row -> "dropJob".equals(row.get("schedrJobNm"))));

    HashMap<String, Object> arg = new HashMap<>(Map.of("schedrJobNm", "now"));
    SpringSessionData.bindTenant("T002");
    try {
      // T002 is bound only while the job is built, yet the run records T002. The tenant is
      // therefore carried from registration to the thread that runs the job.
      scheduleService.buildJ(TestJob.class, "runWith", new Object[] { arg, "note" }, new Date(), "oneShot", "now");
    } finally {
      SpringSessionData.unbindTenant();
    }
    await(() -> testJob.count("now") == 1);
    assertEquals("T002", testJob.tenants.get("now"));

    String now = "JOB_" + JOB_CLASS + "_runWith_now";
    String filter = "{\"schedrJobNm\":\"" + now + "\",\"resStsYn\":\"Y\",\"fromStartDate\":\"" + LocalDate.now() + "\"," + PAGE + "}";
    // Under the session tenant the T002 run is absent from the history. Under T002 it appears
    // once, resStsYn N excludes it, and it stays within today's start and end range.
    assertEquals(0, (int) JsonPath.read(body("/smartsuite-scheduler/simple-trigger/jobs/history", filter), "$.length()"));
    SpringSessionData.bindTenant("T002");
    try {
      await(() -> JsonPath.<Integer>read(body("/scheduler/findListSimpleTriggeredSchedulerHistPage.do", filter), "$.length()") == 1);
      call("/smartsuite-scheduler/simple-trigger/jobs/history", filter.replace("\"Y\"", "\"N\"")).andExpect(jsonPath("$", hasSize(0)));
      String to = "\"toStartDate\":\"" + LocalDate.now() + "\",\"toEndDate\":\"" + LocalDate.now() + "\",";
      call("/smartsuite-scheduler/simple-trigger/jobs/history", filter.replace("{", "{" + to)).andExpect(jsonPath("$", hasSize(1)));
      call("/smartsuite-scheduler/simple-trigger/jobs/kinds", "{}").andExpect(jsonPath("$[*].schedrJobNm", hasItem(now)));
      // Under T002 the job-kind list holds one entry, the now job.
      call("/scheduler/findSimpleTriggeredJobKind.do", "{}").andExpect(jsonPath("$", hasSize(1)));
    } finally {
      SpringSessionData.unbindTenant();
    }
  }
}
