/*
 * Reads a job's scheduler definition and writes the execution log for each run: a row is inserted
 * when a run starts and is filled in when it ends. The tenant and keys come from the passed map,
 * and only findJobInfo falls back to the session tenant. Because this class has no @Transactional,
 * the update ends with an explicit save.
 */
package velmetec.scheduler.persist.jpa.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.Date;
import java.util.Map;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Repository;

import renlanor.scheduler.persist.SchedulerLogPersist;

import velmetec.config.SchedulerJpaConfiguration;
import velmetec.scheduler.persist.jpa.core.domain.entity.SchedulerLog;
import velmetec.scheduler.persist.jpa.core.domain.entity.key.SchedulerLog_PK;
import velmetec.scheduler.persist.jpa.spring.repository.SchedulerLogRepository;
import velmetec.scheduler.persist.jpa.spring.repository.SchedulerManageRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
  * <pre>
  * [Description]
  * 스케줄 실행 로그 Persist JPA Implemented Class
  * </pre>
  *
  * @ClassNmae SchedulerLogJpaPersist
  */
@Profile("!mybatis")
@Repository(SchedulerJpaConfiguration.JPA_LOG_PERSIST_NAME)
@DependsOn({ SchedulerJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME, SchedulerJpaConfiguration.JPA_QUERY_FACTORY_NAME })
public class SchedulerLogJpaPersist extends RenlanorPersist implements SchedulerLogPersist {

  @Autowired
  @Qualifier(SchedulerJpaConfiguration.JPA_QUERY_FACTORY_NAME)
  private JPAQueryFactory queryFactory;

  @Autowired
  private SchedulerManageRepository schedulerManageRepository;

  @Autowired
  private SchedulerLogRepository schedulerLogRepository;

  /*
   * (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerLogPersist#findJobInfo(java.util.Map)
   */
  @Override
  public Map findJobInfo(Map param) {
    // An explicit tenId in the map is used first; the session tenant is used only when that entry
    // is null.
    String tenId = (String) param.get("tenId");
    if(tenId == null) {
      tenId = getSessionTenant();
    }

    return convertEntityToMap(schedulerManageRepository.findByTenIdAndSchedrJobNmAndSchedrJobGrp(tenId
        , (String) param.get("schedrJobNm")
        , (String) param.get("schedrJobGrp")
        ));
  }


  /*
   * (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerLogPersist#insertJobExecutionLog(java.util.Map)
   */
  @Override
  public void insertJobExecutionLog(Map param) {
    // The whole log row, key included, is built from the map and then saved.
    SchedulerLog schedulerLog = convertMapToEntity(param, SchedulerLog.class);

    schedulerLogRepository.save(schedulerLog);
  }


  /*
   * (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerLogPersist#updateJobExecutionLog(java.util.Map)
   */
  @Override
  public void updateJobExecutionLog(Map param) {
    // The key comes only from the map, with no session fallback. A missing row throws
    // EntityNotFoundException.
    SchedulerLog_PK id = new SchedulerLog_PK((String) param.get("tenId"), (String) param.get("schedrExecHistrecUuid"));

    SchedulerLog schedulerLog = schedulerLogRepository.findById(id)
        .orElseThrow(EntityNotFoundException::new);

    // schedrExecTm must be a non-null Long and schedrExecResSts a non-null boolean, or the casts
    // fail. true is stored as "1" and false as "0", the codes that the history queries map to "Y"
    // and "N".
    schedulerLog.update(
        (Date) param.get("schedrCmpldDttm")
        , Long.toString((Long) param.get("schedrExecTm"))
        , String.valueOf(BooleanUtils.toInteger((boolean) param.get("schedrExecResSts")))
        , (String) param.get("schedrExecResLog")
        );

    // The entity is saved explicitly so that the modified fields are written back.
    schedulerLogRepository.save(schedulerLog);
  }
}
