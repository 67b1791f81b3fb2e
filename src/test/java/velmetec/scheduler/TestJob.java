/*
 * Job bean that the scheduler calls by method name. run records each argument map and the tenant
 * seen on the calling thread, then blocks on hold. runWith and runMap route into run, and fail
 * throws, so tests can poll runs, tenants and count.
 */
package velmetec.scheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.springframework.stereotype.Component;

import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
 * A job bean of the tests: records each run's argument and the tenant its thread runs under,
 * and throws or waits when asked.
 */
@Component
public class TestJob {

  public final List<HashMap<String, Object>> runs = new CopyOnWriteArrayList<>();

  public final Map<Object, String> tenants = new ConcurrentHashMap<>();

  /**
   * A zero-count latch lets run return at once. A test swaps in a count of one to keep runs busy,
   * and must count it down again.
   */
  public volatile CountDownLatch hold = new CountDownLatch(0);

  public void run(HashMap<String, Object> arg) throws InterruptedException {
    runs.add(arg);
    tenants.put(arg.get("schedrJobNm"), new SpringSessionData().getSessionTenant());
    hold.await();
  }

  public void runWith(HashMap<String, Object> arg, String note) throws InterruptedException {
    run(arg);
  }

  public void runMap(Map<String, Object> arg) throws InterruptedException {
    run(new HashMap<>(arg));
  }

  public void fail(HashMap<String, Object> arg) {
    throw new IllegalStateException("job failed on purpose");
  }

  /**
   * Counts recorded runs whose schedrJobNm equals jobName. Maps without that key never match.
   */
  public long count(String jobName) {
    return runs.stream().filter(arg -> jobName.equals(arg.get("schedrJobNm"))).count();
  }
}
