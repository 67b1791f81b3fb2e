package velmetec.scheduler.core;

import java.util.Map;

import renlanor.scheduler.core.JobDataMapHandler;

import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
  * <pre>
  * [Description]
  * 등록하는 스케줄의 jobDataMap 에 세션 테넌트를 "tenId" 로 넣는다.
  * </pre>
  *
  * @ClassNmae TenancyJobDataMapHandler
  */
public class TenancyJobDataMapHandler implements JobDataMapHandler {

  @SuppressWarnings("unchecked")
  @Override
  public void handleJobData(Class<?> bean, String method, boolean isCron, Map jobDataMap) {
    jobDataMap.put("tenId", new SpringSessionData().getSessionTenant());
  }
}
