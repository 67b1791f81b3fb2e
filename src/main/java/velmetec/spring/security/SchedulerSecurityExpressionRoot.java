/*
 * Root object for method security expressions. It adds isRoleAdmin() and isAllowIp() to
 * SecurityExpressionRoot and stores the filter, return and target objects that method security
 * sets for each invocation.
 */
package velmetec.spring.security;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.access.expression.SecurityExpressionRoot;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.core.Authentication;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <pre>
 * [Description]
 * 관리 API 권한식: isRoleAdmin() 은 ADMIN 역할, isAllowIp() 는 허용된 주소에서 온 요청
 * </pre>
 *
 * @ClassNmae SchedulerSecurityExpressionRoot
 */
public class SchedulerSecurityExpressionRoot extends SecurityExpressionRoot implements MethodSecurityExpressionOperations {

  private final List<String> allowIps;

  private Object filterObject;

  private Object returnObject;

  private Object target;

  public SchedulerSecurityExpressionRoot(Authentication authentication, List<String> allowIps) {
    super(authentication);
    this.allowIps = allowIps;
  }

  public boolean isRoleAdmin() {
    // hasRole adds the configured role prefix, so with Spring's default "ROLE_" prefix this checks
    // for the authority ROLE_ADMIN.
    return hasRole("ADMIN");
  }

  public boolean isAllowIp() {
    // Works only on a thread bound to a web request; anywhere else, currentRequestAttributes
    // throws IllegalStateException.
    HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    // The remote address is matched as an exact string, so behind a proxy the proxy's address is
    // compared, and IPv6 entries must be written exactly as the container reports them.
    return allowIps.contains(request.getRemoteAddr());
  }

  @Override
  public void setFilterObject(Object filterObject) {
    this.filterObject = filterObject;
  }

  @Override
  public Object getFilterObject() {
    return filterObject;
  }

  @Override
  public void setReturnObject(Object returnObject) {
    this.returnObject = returnObject;
  }

  @Override
  public Object getReturnObject() {
    return returnObject;
  }

  public void setThis(Object target) {
    this.target = target;
  }

  @Override
  public Object getThis() {
    return target;
  }
}
