/*
 * Reads and changes scheduler definitions (schedulerManage) and reads their execution logs
 * (schedulerLog) through QueryDSL and a Spring Data repository, and is active whenever the mybatis
 * profile is not. Most lookups are scoped to the session tenant, either through a tenant predicate
 * or through a composite key built from getSessionTenant() and schedrUuid; the job and trigger
 * lookups are not. Every read turns entities or DTOs into maps with convertEntityToMap, and the
 * two paged history queries share one set of predicates between the page query and the count
 * query. Writes rely on the class-level @Transactional: the update, delete and disable methods
 * load a managed entity, call a mutator on it, and never call save, so the change is written when
 * the transaction commits.
 */
package velmetec.scheduler.persist.jpa.core;

import static velmetec.scheduler.persist.jpa.core.domain.entity.QSchedulerLog.schedulerLog;
import static velmetec.scheduler.persist.jpa.core.domain.entity.QSchedulerManage.schedulerManage;

import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.mybatis.data.PageRequest;
import renlanor.mybatis.data.impl.PageImpl;
import renlanor.scheduler.persist.SchedulerPersist;

import velmetec.config.SchedulerJpaConfiguration;
import velmetec.scheduler.persist.jpa.core.domain.dto.SchedulerLogHistDto;
import velmetec.scheduler.persist.jpa.core.domain.entity.SchedulerManage;
import velmetec.scheduler.persist.jpa.core.domain.entity.key.SchedulerManage_PK;
import velmetec.scheduler.persist.jpa.spring.repository.SchedulerManageRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
  * <pre>
  * [Description]
  * 스케줄 관리 Persist JPA Implemented Class
  * </pre>
  *
  * @ClassNmae SchedulerJpaPersist
  */
@Transactional
@Profile("!mybatis")
@Repository(SchedulerJpaConfiguration.JPA_PERSIST_NAME)
@DependsOn({ SchedulerJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME, SchedulerJpaConfiguration.JPA_QUERY_FACTORY_NAME })
public class SchedulerJpaPersist extends RenlanorPersist implements SchedulerPersist {

  @Autowired
  @Qualifier(SchedulerJpaConfiguration.JPA_QUERY_FACTORY_NAME)
  private JPAQueryFactory queryFactory;

  @Autowired
  private SchedulerManageRepository schedulerManageRepository;


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findListSchedulerMgt(java.util.Map)
   */
  @Override
  public List<Map<String, Object>> findListSchedulerMgt(Map<String, Object> param) {
    // Only the session tenant's rows are listed, and rows whose sts is "D" are left out. The
    // schedrNm filter is built by ifExistStringLike from the optional schedrNm parameter. Rows
    // come back sorted by name in ascending order, and each entity becomes one map.
    return queryFactory.selectFrom(schedulerManage)
      .where(
          schedulerManage.tenId.eq(getSessionTenant())
          , schedulerManage.sts.ne("D")
          , ifExistStringLike(schedulerManage.schedrNm, param.get("schedrNm"))
      )
      .orderBy(schedulerManage.schedrNm.asc())
      .stream().map(entity ->
      convertEntityToMap(entity)
      ).collect(Collectors.toList())
      ;
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findInfoSchedulerMgt(java.util.Map)
   */
  @Override
  public Map findInfoSchedulerMgt(Map<String, Object> param) {
    // The key pairs the session tenant with the requested uuid, so a uuid that belongs to another
    // tenant is not found.
    SchedulerManage_PK id = new SchedulerManage_PK(getSessionTenant(), (String) param.get("schedrUuid"));

    // If no row matches, EntityNotFoundException is thrown instead of returning an empty map.
    SchedulerManage foundInfo = schedulerManageRepository.findById(id)
        .orElseThrow(EntityNotFoundException::new);

    return convertEntityToMap(foundInfo);
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findListSchedulerHist(java.util.Map)
   */
  @Override
  public List<Map<String, Object>> findListSchedulerHist(Map<String, Object> param) {
    PageRequest pageRequest = getPageRequestFromMap(param);
    // This single array feeds both the page query and the count query, so the total always counts
    // the same filtered rows that are being paged.
    Predicate[] conditions = {
        schedulerLog.tenId.eq(getSessionTenant())
        , schedulerLog.schedrUuid.eq((String) param.get("schedrUuid"))
        , dates(param)
        };

    // The raw status code is turned into resStsYn: "1" becomes "Y", "0" becomes "N", and any other
    // value, including null, becomes an empty string. start is 1-based, so start 11 with size 10
    // gives offset 10 and returns rows 11 to 20, newest start time first.
    List result = queryFactory.select(Projections.fields(SchedulerLogHistDto.class
        , schedulerLog.tenId
        , schedulerLog.schedrJobNm
        , schedulerLog.schedrStDttm
        , schedulerLog.schedrCmpldDttm
        , schedulerLog.schedrExecResLog
        , new CaseBuilder()
        .when(schedulerLog.schedrExecResSts.eq("1")).then("Y")
        .when(schedulerLog.schedrExecResSts.eq("0")).then("N")
        .otherwise("").as("resStsYn")
        , schedulerLog.schedrExecTm
        , schedulerLog.regDttm
        , schedulerLog.immedExecReqrId
        , schedulerLog.immedExecYn
        , schedulerLog.schedrExecInfo
        ))
      .from(schedulerLog)
      .where(conditions)
      .orderBy(schedulerLog.schedrStDttm.desc())
      .offset(pageRequest.getStart()-1)
      .limit(pageRequest.getPageSize())
      .stream()
      .map(dto ->
      convertEntityToMap(dto)
      ).collect(Collectors.toList())
      ;

    // The count query uses the same conditions but no offset or limit; the Long from fetchOne is
    // unboxed into count.
    long count = queryFactory
        .select(schedulerLog.tenId.count())
        .from(schedulerLog)
        .where(conditions)
        .fetchOne();

    // The page of maps goes back to the caller as the List result, with the page request and the
    // total count carried alongside.
    return new PageImpl(result, pageRequest, count);
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findSchedulerMgtByJobInfo(java.util.Map)
   */
  @Override
  public Map findSchedulerMgtByJobInfo(Map<String, Object> param) {
    // The match is on job name and group only, and is not limited to the session tenant. fetchOne
    // gives null when no row matches and throws NonUniqueResultException when more than one does.
    SchedulerManage resultEntity = queryFactory.selectFrom(schedulerManage)
      .where(
          schedulerManage.schedrJobNm.eq((String) param.get("schedrJobNm"))
          , schedulerManage.schedrJobGrp.eq((String) param.get("schedrJobGrp"))
      ).fetchOne()
      ;

    return convertEntityToMap(resultEntity);
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findSchedulerMgtByTriggerInfo(java.util.Map)
   */
  @Override
  public Map findSchedulerMgtByTriggerInfo(Map<String, Object> param) {
    // Same lookup rules as the job lookup above, but keyed on trigger name and trigger group.
    SchedulerManage resultEntity = queryFactory.selectFrom(schedulerManage)
      .where(
          schedulerManage.schedrTrigNm.eq((String) param.get("schedrTrigNm"))
          , schedulerManage.schedrTrigGrp.eq((String) param.get("schedrTrigGrp"))
      ).fetchOne()
      ;

    return convertEntityToMap(resultEntity);
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#insertSchedulerMgt(java.util.Map)
   */
  @Override
  public void insertSchedulerMgt(Map<String, Object> param) {
    // Every field comes from the map through convertMapToEntity, key fields included, and then the
    // repository saves the entity.
    SchedulerManage schedulerManage = convertMapToEntity(param, SchedulerManage.class);

    schedulerManageRepository.save(schedulerManage);
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#updateSchedulerMgt(java.util.Map)
   */
  @Override
  public void updateSchedulerMgt(Map<String, Object> info) {
    SchedulerManage_PK id = new SchedulerManage_PK(getSessionTenant(), (String) info.get("schedrUuid"));

    // If no row matches, EntityNotFoundException is thrown. Any key missing from the map is passed
    // to update as null.
    SchedulerManage schedulerManage = schedulerManageRepository.findById(id)
        .orElseThrow(EntityNotFoundException::new);

    schedulerManage.update(
        (String) info.get("schedrNm")
        , (String) info.get("schedrExecCyExpr")
        , (String) info.get("schedrJobClass")
        , (String) info.get("schedrJobMeth")
        , (String) info.get("schedrExpln")
        , (String) info.get("useYn")
        , (String) info.get("schedrStsKeepYn")
        , (String) info.get("schedrJobRstrYn")
        );
  }


  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#deleteSchedulerMgt(java.util.Map)
   */
  @Override
  public void deleteSchedulerMgt(Map<String, Object> param) {
    // A uuid that does not exist for this tenant is ignored without any error.
    SchedulerManage_PK id = new SchedulerManage_PK(getSessionTenant(), (String) param.get("schedrUuid"));

    Optional<SchedulerManage> result = schedulerManageRepository.findById(id);

    if(result.isPresent()) {
      // The entity's own delete() changes the managed entity, and the transaction writes it at
      // commit; nothing here removes a row through the repository.
      result.get().delete();
    }
  }

  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findListSimpleTriggeredSchedulerHist(java.util.Map)
   */
  @Override
  public List<Map<String, Object>> findListSimpleTriggeredSchedulerHist(Map<String, Object> param) {
    PageRequest pageRequest = getPageRequestFromMap(param);
    // The caller's map is rewritten in place so that "Y" becomes "1" and "N" becomes "0", which
    // matches the stored status codes. Any other value is left unchanged and compared as it is.
    if(param.containsKey("resStsYn") && param.get("resStsYn") != null) {
      if(((String) param.get("resStsYn")).equals("Y")) {
        param.put("resStsYn", "1");
      } else if(((String) param.get("resStsYn")).equals("N")) {
        param.put("resStsYn", "0");
      }
    }
    // Only logs with a null schedrUuid are included. The job name and status filters are built by
    // ifExistStringEqual from their parameters.
    Predicate[] conditions = {
        schedulerLog.tenId.eq(getSessionTenant())
        , ifExistStringEqual(schedulerLog.schedrJobNm, param.get("schedrJobNm"))
        , schedulerLog.schedrUuid.isNull()
        , dates(param)
        , ifExistStringEqual(schedulerLog.schedrExecResSts, param.get("resStsYn"))
        };

    // Uses the same projection, status mapping, ordering and 1-based offset as
    // findListSchedulerHist.
    List result = queryFactory.select(Projections.fields(SchedulerLogHistDto.class
        , schedulerLog.tenId
        , schedulerLog.schedrJobNm
        , schedulerLog.schedrStDttm
        , schedulerLog.schedrCmpldDttm
        , schedulerLog.schedrExecResLog
        , new CaseBuilder()
            .when(schedulerLog.schedrExecResSts.eq("1")).then("Y")
            .when(schedulerLog.schedrExecResSts.eq("0")).then("N")
            .otherwise("").as("resStsYn")
        , schedulerLog.schedrExecTm
        , schedulerLog.regDttm
        , schedulerLog.immedExecReqrId
        , schedulerLog.immedExecYn
        , schedulerLog.schedrExecInfo
        ))
      .from(schedulerLog)
      .where(conditions)
      .orderBy(schedulerLog.schedrStDttm.desc())
      .offset(pageRequest.getStart()-1)
      .limit(pageRequest.getPageSize())
      .stream()
      .map(dto ->
      convertEntityToMap(dto)
      ).collect(Collectors.toList())
      ;

    // Counts with the same conditions so that the total matches the filtered set.
    long count = queryFactory
        .select(schedulerLog.tenId.count())
        .from(schedulerLog)
        .where(conditions)
        .fetchOne();

    return new PageImpl(result, pageRequest, count);
  }

  /* (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#findSimpleTriggeredJobKind(java.util.Map)
   */
  @Override
  public List<Map<String, Object>> findSimpleTriggeredJobKind(Map<String, Object> param) {
    // Returns the distinct non-null job names from this tenant's logs that have no schedrUuid. No
    // ordering is applied.
    return queryFactory.select(schedulerLog.schedrJobNm)
      .distinct()
      .from(schedulerLog)
      .where(schedulerLog.tenId.eq(getSessionTenant())
          .and(schedulerLog.schedrUuid.isNull())
          .and(schedulerLog.schedrJobNm.isNotNull()))
      .stream()
      .map(jobKind -> {
        // Each job name is wrapped in its own map under the key schedrJobNm.
        Map<String, Object> item = new HashMap<>();
        item.put("schedrJobNm", jobKind);

        return item;
      }).collect(Collectors.toList())
      ;
  }

  /*
   * (non-Javadoc)
   * @see renlanor.scheduler.persist.SchedulerPersist#updateSchedulerUseN(java.util.Map)
   */
  @Override
  public void updateSchedulerUseN(Map<String, Object> param) {
    String uuid = (String) param.get("schedrUuid");

    // A missing uuid, or a uuid with no matching row, leaves everything unchanged.
    if(uuid != null) {
      SchedulerManage_PK id = new SchedulerManage_PK(getSessionTenant(), uuid);

      Optional<SchedulerManage> result = schedulerManageRepository.findById(id);

      if(result.isPresent()) {
        // disableConfig changes the managed entity, and that change is written when the
        // transaction commits.
        result.get().disableConfig();
      }
    }
  }

  /* 시작 일시와 완료 일시의 조회 기간. to 날짜는 그 날 하루를 포함한다.
   * @param param
   * @return Predicate
   */
  private Predicate dates(Map<String, Object> param) {
    // The four bounds are joined with AND. plusDays moves each to-date one day later, so a log
    // whose time falls anywhere on the to-day still lands before the bound.
    return ExpressionUtils.allOf(
        ifExistDateAfter(schedulerLog.schedrStDttm, param.get("fromStartDate"))
        , ifExistDateBefore(schedulerLog.schedrStDttm, plusDays(param.get("toStartDate"), 1))
        , ifExistDateAfter(schedulerLog.schedrCmpldDttm, param.get("fromEndDate"))
        , ifExistDateBefore(schedulerLog.schedrCmpldDttm, plusDays(param.get("toEndDate"), 1))
        );
  }

  /* 페이징 데이터를 추출
   * @param param
   * @return PageRequest
   */
  private PageRequest getPageRequestFromMap(Map<String, Object> param) {
    // The "_page" entry must be present; if it is null, the next line throws NullPointerException.
    // Its values must be Integer, or a ClassCastException is thrown.
    Map<String, Object> pageInfo = (Map<String, Object>) param.get("_page");

    Integer page = (Integer) pageInfo.get("page");
    Integer size = (Integer) pageInfo.get("size");
    Integer start = (Integer) pageInfo.get("start");
    Integer end = (Integer) pageInfo.get("end");

    return new PageRequest(page, size, start, end);
  }

}
