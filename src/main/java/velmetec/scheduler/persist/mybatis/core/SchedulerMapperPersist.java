/*
 * Maps each scheduler persistence call onto a MyBatis statement in the "scheduler." namespace,
 * passing the caller's parameter map through unchanged and returning raw column maps. The bean is
 * registered only when the "mybatis" Spring profile is active. Every method shares the one
 * injected SqlSession.
 */
package velmetec.scheduler.persist.mybatis.core;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Repository;

import renlanor.scheduler.persist.SchedulerPersist;

@Profile("mybatis")
@Repository("schedulerMapperPersist")
public class SchedulerMapperPersist implements SchedulerPersist {
    
    @Autowired
    private SqlSession sqlSession;

    /**
     * Prefix joined to every statement id, so the mapper XML must declare the namespace
     * "scheduler" or MyBatis rejects each call at run time as an unknown statement.
     */
    private final String NAMESPACE = "scheduler.";

    @Override
    public List<Map<String, Object>> findListSchedulerMgt(Map<String, Object> param) {
        return sqlSession.selectList(NAMESPACE + "findListSchedulerMgt", param);
    }

    @Override
    public Map<String, Object> findInfoSchedulerMgt(Map<String, Object> param) {
        // selectOne returns null when no row matches and throws if the query yields more than one
        // row, so the param map must pin down a single entry.
        return sqlSession.selectOne(NAMESPACE + "findInfoSchedulerMgt", param);
    }

    @Override
    public List<Map<String, Object>> findListSchedulerHist(Map<String, Object> param) {
        return sqlSession.selectList(NAMESPACE + "findListSchedulerHist", param);
    }

    @Override
    public Map<String, Object> findSchedulerMgtByJobInfo(Map<String, Object> param) {
        // The statement id is "findInfoSchedulerMgtByJobInfo", not the method name; renaming
        // either the Java method or the XML id alone breaks this lookup. The single-row rule of
        // selectOne applies here too.
        return sqlSession.selectOne(NAMESPACE + "findInfoSchedulerMgtByJobInfo", param);
    }

    @Override
    public Map<String, Object> findSchedulerMgtByTriggerInfo(Map<String, Object> param) {
        // Uses the same "findInfo…" id pattern, keyed on trigger data, with the same single-row
        // rule.
        return sqlSession.selectOne(NAMESPACE + "findInfoSchedulerMgtByTriggerInfo", param);
    }

    @Override
    public void insertSchedulerMgt(Map<String, Object> param) {
        // Affected-row counts from insert, update and delete are discarded, so callers of these
        // methods cannot tell whether any row was written.
        sqlSession.insert(NAMESPACE + "insertSchedulerMgt", param);
    }

    @Override
    public void updateSchedulerMgt(Map<String, Object> param) {
        sqlSession.update(NAMESPACE + "updateSchedulerMgt", param);
    }

    @Override
    public void deleteSchedulerMgt(Map<String, Object> param) {
        sqlSession.delete(NAMESPACE + "deleteSchedulerMgt", param);
    }

    @Override
    public List<Map<String, Object>> findListSimpleTriggeredSchedulerHist(Map<String, Object> param) {
        return sqlSession.selectList(NAMESPACE + "findListSimpleTriggeredSchedulerHist", param);
    }

    @Override
    public List<Map<String, Object>> findSimpleTriggeredJobKind(Map<String, Object> param) {
        return sqlSession.selectList(NAMESPACE + "findSimpleTriggeredJobKind", param);
    }

    @Override
    public void updateSchedulerUseN(Map<String, Object> param) {
        sqlSession.update(NAMESPACE + "updateSchedulerUseN", param);
        
    }
}
