/*
 * A Spring Data JPA repository for SchedulerManage, keyed by SchedulerManage_PK, with two lookups
 * that find one entity within a tenId.
 */
package velmetec.scheduler.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.scheduler.persist.jpa.core.domain.entity.SchedulerManage;
import velmetec.scheduler.persist.jpa.core.domain.entity.key.SchedulerManage_PK;

public interface SchedulerManageRepository extends JpaRepository<SchedulerManage, SchedulerManage_PK> {

    /**
     * Spring Data derives the query from the method name; with a single-entity return type, no
     * match gives null and several matches throw.
     */
    public SchedulerManage findByTenIdAndSchedrJobNmAndSchedrJobGrp(String tenId, String schedrJobNm, String schedrJobGrp);

    public SchedulerManage findByTenIdAndSchedrTrigNmAndSchedrTrigGrp(String tenId, String schedrTrigNm, String schedrTrigGrp);

}
