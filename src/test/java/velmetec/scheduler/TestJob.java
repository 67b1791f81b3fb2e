package velmetec.scheduler;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.springframework.stereotype.Component;

/**
 * A job bean of the tests: records each run's argument, and throws or waits when asked.
 */
@Component
public class TestJob {

  public final List<HashMap<String, Object>> runs = new CopyOnWriteArrayList<>();

  public volatile CountDownLatch hold;

  public void run(HashMap<String, Object> arg) throws InterruptedException {
    runs.add(arg);
    if (hold != null) {
      hold.await();
    }
  }

  public void fail(HashMap<String, Object> arg) {
    runs.add(arg);
    throw new IllegalStateException("job failed on purpose");
  }
}
