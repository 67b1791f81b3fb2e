/*
 * Base class for module configurations: the constructor loads the properties under the subclass's
 * prefix, and the injected application context lets subclasses autowire objects they create
 * themselves.
 */
package velmetec.config.core;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;

import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * <pre>
 * [Description]
 * 모듈 설정의 기반 클래스. prefix() 아래의 설정을 renlanorProperties 로 제공한다.
 * </pre>
 *
 * @ClassNmae RenlanorConfiguration
 */
public abstract class RenlanorConfiguration {

  protected RenlanorPropertiesManager renlanorProperties;

  @Autowired
  private ApplicationContext applicationContext;

  /**
   * prefix() runs inside this constructor before any subclass fields are initialised, so an
   * implementation must return a constant and must not read its own fields.
   */
  protected RenlanorConfiguration() {
    this.renlanorProperties = new RenlanorPropertiesManager(prefix());
  }

  public abstract String prefix();

  public boolean existProperties(String key) {
    return renlanorProperties.exists(key);
  }

  public AutowireCapableBeanFactory getAutowireCapableBeanFactory() {
    return applicationContext.getAutowireCapableBeanFactory();
  }

  /**
   * Works only after the context has been injected, so it cannot be used from a constructor.
   */
  public Object autowireBean(Object object) {
    getAutowireCapableBeanFactory().autowireBean(object);
    return object;
  }
}
