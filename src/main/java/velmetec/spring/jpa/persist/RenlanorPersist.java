/*
 * Shared base for JPA persistence classes. It builds optional Querydsl predicates that drop out on
 * empty input, accepts dates as either Date or text, and converts between entities and maps by
 * reflection. The tenant comes from SpringSessionData, so inside a scheduled job it is the job's
 * tenant, and elsewhere it is the configured one.
 */
package velmetec.spring.jpa.persist;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.StringPath;

import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.DirectFieldAccessor;
import org.springframework.util.ReflectionUtils;

import velmetec.spring.jpa.persist.data.SpringSessionData;

/**
  * <pre>
  * [Description]
  * JPA Persist 의 기반 클래스: 세션 테넌트, 조건식, 엔티티와 Map 의 변환
  * </pre>
  *
  * @ClassNmae RenlanorPersist
  */
public abstract class RenlanorPersist {

  private static final String DATE_PATTERN = "yyyy-MM-dd";

  protected String getSessionTenant() {
    return new SpringSessionData().getSessionTenant();
  }

  protected BooleanExpression ifExistStringLike(StringPath path, Object value) {
    // Null, an empty string or an empty collection yields null, and Querydsl's where() skips null
    // predicates, so an unset filter adds no condition.
    return ObjectUtils.isEmpty(value) ? null : path.contains(value.toString());
  }

  protected BooleanExpression ifExistStringEqual(StringPath path, Object value) {
    return ObjectUtils.isEmpty(value) ? null : path.eq(value.toString());
  }

  protected BooleanExpression ifExistDateAfter(DateTimePath<Date> path, Object value) {
    Date date = toDate(value);
    // The lower bound is inclusive (goe) and ifExistDateBefore uses lt, so together the two give a
    // half-open range from one date up to, but not including, the other.
    return date == null ? null : path.goe(date);
  }

  protected BooleanExpression ifExistDateBefore(DateTimePath<Date> path, Object value) {
    Date date = toDate(value);
    return date == null ? null : path.lt(date);
  }

  protected Date plusDays(Object value, int days) {
    Date date = toDate(value);
    // Adding 1 day to an end date and passing the result to ifExistDateBefore makes the range
    // cover the whole end day.
    return date == null ? null : DateUtils.addDays(date, days);
  }

  /**
   * 날짜는 API 에서 yyyy-MM-dd 문자열로, 작업 로거에서 Date 로 온다.
   */
  private Date toDate(Object value) {
    if (ObjectUtils.isEmpty(value)) {
      return null;
    }
    if (value instanceof Date) {
      return (Date) value;
    }
    try {
      // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them over.
      return DateUtils.parseDateStrictly(value.toString(), DATE_PATTERN);
    } catch (ParseException e) {
      throw new IllegalArgumentException("날짜 형식(" + DATE_PATTERN + ")이 아닙니다: " + value, e);
    }
  }

  protected Map<String, Object> convertEntityToMap(Object entity) {
    if (entity == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    // Superclass fields are visited too, so the BaseEntity columns appear in the map; the filter
    // skips static fields.
    ReflectionUtils.doWithFields(entity.getClass(), field -> {
      ReflectionUtils.makeAccessible(field);
      map.put(field.getName(), field.get(entity));
    }, field -> !Modifier.isStatic(field.getModifiers()));
    return map;
  }

  /**
   * Map 의 값을 같은 이름의 필드에 넣는다. 타입에 없는 키는 무시하고, tenId 가 없으면 세션 테넌트를 쓴다.
   */
  protected <T> T convertMapToEntity(Map<String, Object> map, Class<T> type) {
    T entity = BeanUtils.instantiateClass(type);
    DirectFieldAccessor accessor = new DirectFieldAccessor(entity);
    map.forEach((key, value) -> {
      // Keys with no matching field are skipped; a value whose type cannot be converted to the
      // field's type still makes setPropertyValue throw.
      if (accessor.isWritableProperty(key)) {
        accessor.setPropertyValue(key, value);
      }
    });
    // An absent tenId and a null tenId both fall back to the session tenant, so the entity always
    // gets a tenant assigned.
    if (map.get("tenId") == null) {
      accessor.setPropertyValue("tenId", getSessionTenant());
    }
    return entity;
  }
}
