/*
 * Querydsl path type for BaseEntity: each field is a typed path for one BaseEntity property, so
 * queries can filter on the tenant and the audit columns. Its only constructor reuses the type and
 * metadata of an existing path, such as an entity subtype's path, rather than creating a root
 * variable.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QBaseEntity is a Querydsl query type for BaseEntity
 */
public class QBaseEntity extends EntityPathBase<BaseEntity> {

    private static final long serialVersionUID = 1L;

    public final DateTimePath<java.util.Date> modDttm = createDateTime("modDttm", java.util.Date.class);

    public final StringPath modrId = createString("modrId");

    public final DateTimePath<java.util.Date> regDttm = createDateTime("regDttm", java.util.Date.class);

    public final StringPath regrId = createString("regrId");

    public final StringPath rmk = createString("rmk");

    public final StringPath sts = createString("sts");

    public final StringPath tenId = createString("tenId");

    public QBaseEntity(Path<? extends BaseEntity> path) {
        super(path.getType(), path.getMetadata());
    }

}
