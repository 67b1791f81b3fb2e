/*
 * Reads application.properties directly from the classpath and answers lookups for keys under one
 * prefix. It trims values, extracts sub-trees and creates instances of configured classes. Each
 * instance loads the file itself, so only that file is consulted and no other Spring property
 * source is.
 */
package velmetec.spring.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * <pre>
 * [Description]
 * application.properties 중 prefix 아래의 설정을 읽는다.
 * Spring 이 값을 주입하기 전에도 쓰이므로 설정 파일을 직접 읽는다.
 * </pre>
 *
 * @ClassNmae RenlanorPropertiesManager
 */
public class RenlanorPropertiesManager {

  private static final String PROPERTIES_FILE = "application.properties";

  private final String prefix;

  private final Properties properties = new Properties();

  public RenlanorPropertiesManager(String prefix) {
    // The dot is added here, so callers pass keys without it: prefix "velmetec.session" with key
    // "tenant" looks up "velmetec.session.tenant".
    this.prefix = prefix + ".";
    try (InputStream in = RenlanorPropertiesManager.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE)) {
      // If the file is missing, the properties stay empty and every lookup reports absent or null
      // instead of failing.
      if (in != null) {
        properties.load(in);
      }
    } catch (IOException e) {
      throw new IllegalStateException(PROPERTIES_FILE + " 을 읽는 중 오류 발생", e);
    }
  }

  public boolean exists(String key) {
    return properties.containsKey(prefix + key);
  }

  public String getString(String key) {
    String value = properties.getProperty(prefix + key);
    return value == null ? null : value.trim();
  }

  public boolean getBoolean(String key) {
    // An absent key yields null, which parses to false; only a case-insensitive "true" gives true.
    return Boolean.parseBoolean(getString(key));
  }

  /**
   * prefix.key. 아래의 설정을 그 부분을 뗀 키로 돌려준다.
   */
  public Properties getProperties(String key) {
    // With prefix "a" and key "b", the entry "a.b.c.d" is returned under "c.d", and an entry named
    // exactly "a.b" is not included.
    String keyPrefix = prefix + key + ".";
    Properties result = new Properties();
    for (String name : properties.stringPropertyNames()) {
      if (name.startsWith(keyPrefix)) {
        result.setProperty(name.substring(keyPrefix.length()), properties.getProperty(name).trim());
      }
    }
    return result;
  }

  /**
   * 설정이 가리키는 클래스의 인스턴스를 만든다.
   */
  @SuppressWarnings("unchecked")
  public <T> T newInstance(String key) {
    String className = getString(key);
    try {
      // The class needs a no-argument constructor; lookup, access and construction failures are
      // rethrown with the full key and the class name.
      return (T) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(prefix + key + " 의 클래스 " + className + " 를 만들 수 없습니다.", e);
    }
  }
}
