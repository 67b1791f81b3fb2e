/*
 * Gives composite key classes value equality: equals and hashCode compare all non-static,
 * non-transient fields by reflection, so two keys with the same field values are equal and hash
 * alike.
 */
package velmetec.spring.persist.jpa.core.domain.entity.key;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * @IdClass 키의 기반 클래스: 필드 값으로 같음을 판단한다.
 */
public abstract class BaseKey implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
