/*
 * Stand-in for the business application's sign-in: HTTP basic against Spring Boot's own user
 * (spring.security.user.*), with no CSRF token on this API.
 */
package velmetec.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
public class SignInConfiguration {

  @Bean
  public SecurityFilterChain signInFilterChain(HttpSecurity http) throws Exception {
    return http.csrf().disable()
        .authorizeRequests().anyRequest().authenticated()
        .and().httpBasic()
        .and().build();
  }
}
