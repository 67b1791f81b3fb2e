/*
 * Under the mybatis profile, schedules and run logs are stored through the MyBatis mapper
 * persists. The test first checks that those beans are the ones injected. It then repeats the main
 * flows against them: save, duplicate refusal, a failing run and its history, a one-shot run found
 * by date, and delete.
 */
package velmetec.scheduler.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jayway.jsonpath.JsonPath;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ActiveProfiles;

import renlanor.scheduler.persist.SchedulerLogPersist;
import renlanor.scheduler.persist.SchedulerPersist;

import velmetec.scheduler.persist.mybatis.core.SchedulerLogMapperPersist;
import velmetec.scheduler.persist.mybatis.core.SchedulerMapperPersist;

/**
 * The MyBatis persistence, under the profile mybatis.
 */
@ActiveProfiles("mybatis")
class SchedulerMyBatisTest extends ApiTestSupport {

  @Autowired
  SchedulerPersist schedulerPersist;

  @Autowired
  SchedulerLogPersist schedulerLogPersist;

  @Test
  void savesRunsAndShowsTheHistoryOfASchedule() throws Exception {
    assertTrue(schedulerPersist instanceof SchedulerMapperPersist);
    assertTrue(schedulerLogPersist instanceof SchedulerLogMapperPersist);

    // Saved with useYn N and method fail, so the explicit run below ends in an error.
    String uuid = save("mapperJob", "mapperTrig", "fail", "0 0 2 * * ?", "N");
    assertEquals("E", JsonPath.read(body("/scheduler/saveInfoSchedulerMgt.do",
        info(true, null, "dup", "mapperJob", "otherTrig", JOB_CLASS, "Y")), "$.resultStatus"));
    run("/smartsuite-scheduler/run/scheduler-mgt", "mapperJob", "fail", "");

    String history = "{\"schedrUuid\":\"" + uuid + "\"," + PAGE + "}";
    // Runs are asynchronous, so await polls until the history holds resStsYn N for the failed run.
    // The requester and the thrown message are then checked in the log row.
    await(() -> JsonPath.<List<String>>read(body("/scheduler/findListSchedulerHist.do", history), "$[*].resStsYn").contains("N"));
    List<Map<String, Object>> rows = JsonPath.read(body("/smartsuite-scheduler/scheduler-mgt/history", history), "$");
    assertEquals(1, rows.size());
    assertEquals("admin", rows.get(0).get("immedExecReqrId"));
    assertTrue(rows.get(0).get("schedrExecResLog").toString().contains("job failed on purpose"));

    // adHocJob has no saved record. Its run is found in the one-shot history with toStartDate and
    // toEndDate both set to today, and the check waits until exactly one row is there.
    run("/scheduler/runScheduler.do", "adHocJob", "run", "");
    String day = "\"" + LocalDate.now() + "\"";
    String oneShot = "{\"schedrJobNm\":\"adHocJob\",\"toStartDate\":" + day + ",\"toEndDate\":" + day + "," + PAGE + "}";
    await(() -> JsonPath.<Integer>read(body("/smartsuite-scheduler/simple-trigger/jobs/history", oneShot), "$.length()") == 1);

    // Deleting with the full info body removes the record, so the search by name answers an empty
    // list.
    body("/scheduler/deleteInfoSchedulerMgt.do", info(false, uuid, "", "mapperJob", "mapperTrig", JOB_CLASS, "N"));
    assertEquals(0, (int) JsonPath.read(body("/smartsuite-scheduler/schedules", "{\"schedrNm\":\"mapperJob\"}"), "$.length()"));
  }
}
