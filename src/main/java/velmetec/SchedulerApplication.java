/*
 * Boots the Spring application and scans components under both renlanor and velmetec, so beans in
 * either package tree are registered.
 */
package velmetec;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = { "renlanor", "velmetec" })
public class SchedulerApplication {

  public static void main(String[] args) {
    SpringApplication.run(SchedulerApplication.class, args);
  }
}
