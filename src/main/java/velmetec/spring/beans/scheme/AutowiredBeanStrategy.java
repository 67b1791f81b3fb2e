package velmetec.spring.beans.scheme;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * <pre>
 * [Description]
 * 직접 만든 객체에 Spring 빈을 주입하고 이름으로 빈을 찾는 기반 클래스
 * </pre>
 *
 * @ClassNmae AutowiredBeanStrategy
 */
public abstract class AutowiredBeanStrategy {

  private AutowireCapableBeanFactory autowireCapableBeanFactory;

  public void setAutowireCapableBeanFactory(AutowireCapableBeanFactory autowireCapableBeanFactory) {
    this.autowireCapableBeanFactory = autowireCapableBeanFactory;
  }

  /**
   * 객체의 @Autowired 멤버를 주입하고 그 객체를 돌려준다. 초기화는 컨테이너가 @Bean 결과에 대해 직접 한다.
   */
  public Object autowireBean(Object object) {
    autowireCapableBeanFactory.autowireBean(object);
    return object;
  }

  public Object getBeanByName(String name) {
    return autowireCapableBeanFactory.getBean(name);
  }
}
