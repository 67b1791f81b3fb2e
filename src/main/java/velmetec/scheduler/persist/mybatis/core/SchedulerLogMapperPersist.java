/*
 * Implements SchedulerLogPersist with MyBatis, only under the "mybatis" Spring profile; each
 * method passes its parameter map to the mapped statement named by the namespace plus the method's
 * own name.
 */
package velmetec.scheduler.persist.mybatis.core;

import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Repository;

import renlanor.scheduler.persist.SchedulerLogPersist;

@Profile("mybatis")
@Repository("schedulerLogMapperPersist")
public class SchedulerLogMapperPersist implements SchedulerLogPersist {
    
    @Autowired
    private SqlSession sqlSession;
    
    /**
     * The trailing dot makes the joined id read "logging-quartz.findJobInfo".
     */
    private final String namespace = "logging-quartz.";

    @Override
    public Map<String, Object> findJobInfo(Map<String, Object> param) {
        // selectOne returns null when no row matches and throws when more than one does.
        return sqlSession.selectOne(namespace + "findJobInfo", param);
    }

    @Override
    public void insertJobExecutionLog(Map<String, Object> param) {
        sqlSession.insert(namespace + "insertJobExecutionLog", param);        
    }

    @Override
    public void updateJobExecutionLog(Map<String, Object> param) {
        sqlSession.update(namespace + "updateJobExecutionLog", param);        
    }

}
