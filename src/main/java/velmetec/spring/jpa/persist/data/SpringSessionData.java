package velmetec.spring.jpa.persist.data;

import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * <pre>
 * [Description]
 * 세션 정보의 stand-in: 로그인 세션의 테넌트는 설정 velmetec.session.tenant 에서 읽는다.
 * 스케줄 작업이 도는 스레드에서는 작업 데이터가 가진 테넌트를 쓴다.
 * </pre>
 *
 * @ClassNmae SpringSessionData
 */
public class SpringSessionData {

  private static final String SESSION_TENANT = new RenlanorPropertiesManager("velmetec.session").getString("tenant");

  private static final ThreadLocal<String> JOB_TENANT = new ThreadLocal<>();

  /**
   * 현재 스레드의 작업을 tenant 로 수행한다.
   */
  public static void bindTenant(String tenant) {
    JOB_TENANT.set(tenant);
  }

  public static void unbindTenant() {
    JOB_TENANT.remove();
  }

  public String getSessionTenant() {
    String tenant = JOB_TENANT.get();
    return tenant != null ? tenant : SESSION_TENANT;
  }
}
