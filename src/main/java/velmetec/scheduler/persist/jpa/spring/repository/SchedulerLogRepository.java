/*
 * A Spring Data JPA repository for SchedulerLog, keyed by SchedulerLog_PK, that relies only on the
 * inherited CRUD methods.
 */
package velmetec.scheduler.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.scheduler.persist.jpa.core.domain.entity.SchedulerLog;
import velmetec.scheduler.persist.jpa.core.domain.entity.key.SchedulerLog_PK;

public interface SchedulerLogRepository extends JpaRepository<SchedulerLog, SchedulerLog_PK> {

}
