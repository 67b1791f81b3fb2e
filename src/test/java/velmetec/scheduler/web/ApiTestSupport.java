/*
 * Base for the scheduler API tests. Each request is POSTed as JSON through MockMvc against the
 * full Spring Boot context as a mocked admin, and call fails unless the status is 200. Helpers
 * build the schedulerMgtInfo JSON, save a schedule and look up its uuid by name, run a TestJob
 * schedule at once, and poll until an asynchronous condition holds. @DirtiesContext discards the
 * context after each test class, so scheduler state does not leak between classes.
 */
package velmetec.scheduler.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.security.test.context.support.WithMockUser;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Calls the admin API over the real application context, signed in as the admin.
 */
@SpringBootTest
@AutoConfigureMockMvc
@DirtiesContext
@WithMockUser(username = "admin", roles = "ADMIN")
abstract class ApiTestSupport {

  static final String JOB_CLASS = "velmetec.scheduler.TestJob";

  /**
   * Page 1 of size 10. start and end are one-based row numbers, so this page covers rows 1 to 10.
   */
  static final String PAGE = "\"_page\":{\"page\":1,\"size\":10,\"start\":1,\"end\":10}";

  @Autowired
  MockMvc mvc;

  ResultActions call(String url, String json) throws Exception {
    return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json)).andExpect(status().isOk());
  }

  String body(String url, String json) throws Exception {
    return call(url, json).andReturn().getResponse().getContentAsString();
  }

  static String info(boolean isNew, String uuid, String name, String job, String trigger, String jobClass, String method,
      String cron, String useYn) {
    // Values are spliced into the JSON without escaping, so they must not contain quotes or
    // backslashes.
    return "{\"schedulerMgtInfo\":{\"isNew\":" + isNew + ",\"schedrUuid\":\"" + uuid + "\",\"schedrNm\":\"" + name
        + "\",\"schedrJobNm\":\"" + job + "\",\"schedrJobGrp\":\"grp\",\"schedrTrigNm\":\"" + trigger
        + "\",\"schedrTrigGrp\":\"grp\",\"schedrExecCyExpr\":\"" + cron + "\",\"schedrJobClass\":\"" + jobClass
        + "\",\"schedrJobMeth\":\"" + method + "\",\"useYn\":\"" + useYn + "\"}}";
  }

  static String info(boolean isNew, String uuid, String name, String job, String trigger, String jobClass, String useYn) {
    return info(isNew, uuid, name, job, trigger, jobClass, "run", "0 0 2 * * ?", useYn);
  }

  /** Saves a new schedule named "name <job>" and answers its schedrUuid. */
  String save(String job, String trigger, String method, String cron, String useYn) throws Exception {
    call("/scheduler/saveInfoSchedulerMgt.do", info(true, null, "name " + job, job, trigger, JOB_CLASS, method, cron, useYn))
        .andExpect(jsonPath("$.resultStatus").value("S"));
    // The uuid comes from the first row of the list searched by schedrNm, so the name must single
    // out this schedule.
    return JsonPath.read(body("/smartsuite-scheduler/schedules", "{\"schedrNm\":\"name " + job + "\"}"), "$[0].schedrUuid");
  }

  String save(String job, String trigger) throws Exception {
    return save(job, trigger, "run", "0 0 2 * * ?", "Y");
  }

  /** Runs a schedule of the test job now; extra is put before schedulerMgtInfo. */
  String run(String url, String job, String method, String extra) throws Exception {
    // extra must be empty or end with a comma, for example "forceExecute":true, because it sits
    // directly before schedulerMgtInfo.
    return body(url, "{" + extra + "\"schedulerMgtInfo\":{\"schedrJobNm\":\"" + job + "\",\"schedrJobGrp\":\"grp\","
        + "\"schedrJobClass\":\"" + JOB_CLASS + "\",\"schedrJobMeth\":\"" + method + "\"}}");
  }

  static void await(Callable<Boolean> condition) throws Exception {
    // Polls every 50 ms for up to 20 seconds. Anything the condition throws propagates, and a
    // timeout fails with an AssertionError.
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      Thread.sleep(50);
    }
  }
}
