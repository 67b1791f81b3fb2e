package velmetec.config.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.context.annotation.Bean;

/**
 * <pre>
 * [Description]
 * JPA 모듈 설정의 기반 클래스. 엔티티 매니저 팩토리는 Boot 의 "entityManagerFactory" 를 쓴다.
 * </pre>
 *
 * @ClassNmae RenlanorJpaConfiguration
 */
public abstract class RenlanorJpaConfiguration {

  @PersistenceContext
  private EntityManager entityManager;

  @Bean(name = "jpaQueryFactory")
  public JPAQueryFactory jpaQueryFactory() {
    return new JPAQueryFactory(entityManager);
  }
}
