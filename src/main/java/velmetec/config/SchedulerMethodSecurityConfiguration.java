/*
 * Turns on @PreAuthorize checks and replaces the expression handler so that each secured call is
 * evaluated against a SchedulerSecurityExpressionRoot, which makes isRoleAdmin() and isAllowIp()
 * available to expressions. The allowed address list is read from configuration once, and the same
 * list is handed to every root the handler creates.
 */
package velmetec.config;

import java.util.List;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.method.DefaultMethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;
import org.springframework.security.core.Authentication;

import velmetec.spring.security.SchedulerSecurityExpressionRoot;

/**
 * <pre>
 * [Description]
 * 관리 API 의 @PreAuthorize 에서 isRoleAdmin(), isAllowIp() 를 쓸 수 있게 한다.
 * </pre>
 *
 * @ClassNmae SchedulerMethodSecurityConfiguration
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SchedulerMethodSecurityConfiguration extends GlobalMethodSecurityConfiguration {

  /**
   * Without the property, only the IPv4 and IPv6 loopback addresses are allowed; the
   * comma-separated value becomes the list.
   */
  @Value("${velmetec.security.allow-ips:127.0.0.1,0:0:0:0:0:0:0:1}")
  private List<String> allowIps;

  @Override
  protected MethodSecurityExpressionHandler createExpressionHandler() {
    return new DefaultMethodSecurityExpressionHandler() {
      @Override
      protected MethodSecurityExpressionOperations createSecurityExpressionRoot(Authentication authentication, MethodInvocation invocation) {
        // A fresh root is built for every invocation, so the authentication and target never carry
        // over between calls; the setters that follow supply the permission evaluator, trust
        // resolver, role hierarchy and role prefix that hasPermission and hasRole rely on.
        SchedulerSecurityExpressionRoot root = new SchedulerSecurityExpressionRoot(authentication, allowIps);
        root.setThis(invocation.getThis());
        root.setPermissionEvaluator(getPermissionEvaluator());
        root.setTrustResolver(getTrustResolver());
        root.setRoleHierarchy(getRoleHierarchy());
        root.setDefaultRolePrefix(getDefaultRolePrefix());
        return root;
      }
    };
  }
}
