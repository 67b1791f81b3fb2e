/*
 * Querydsl query type for the SchedulerManage entity, exposing one typed path per property, which
 * callers combine into where clauses, orderings and projections. Columns that come from
 * BaseEntity, such as tenId, sts and the registration and modification fields, are copied from
 * _super, a QBaseEntity that wraps this instance, so both resolve to one path. The static
 * schedulerManage instance serves ordinary single-alias queries. The three constructors build
 * further aliases from a variable name, an existing path or raw metadata.
 */
package velmetec.scheduler.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QSchedulerManage is a Querydsl query type for SchedulerManage
 */
public class QSchedulerManage extends EntityPathBase<SchedulerManage> {

    private static final long serialVersionUID = 1442590648L;

    public static final QSchedulerManage schedulerManage = new QSchedulerManage("schedulerManage");

    /**
     * Must be initialized before the inherited path fields below, since Java runs field
     * initializers in textual order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    //inherited
    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    public final StringPath schedrExecCyExpr = createString("schedrExecCyExpr");

    public final StringPath schedrExpln = createString("schedrExpln");

    public final StringPath schedrJobClass = createString("schedrJobClass");

    public final StringPath schedrJobGrp = createString("schedrJobGrp");

    public final StringPath schedrJobMeth = createString("schedrJobMeth");

    public final StringPath schedrJobNm = createString("schedrJobNm");

    public final StringPath schedrJobRstrYn = createString("schedrJobRstrYn");

    public final StringPath schedrNm = createString("schedrNm");

    public final StringPath schedrStsKeepYn = createString("schedrStsKeepYn");

    public final StringPath schedrTrigGrp = createString("schedrTrigGrp");

    public final StringPath schedrTrigNm = createString("schedrTrigNm");

    public final StringPath schedrUuid = createString("schedrUuid");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    public final StringPath useYn = createString("useYn");

    /**
     * Builds a root alias; two instances with different names let one query join or compare two
     * scheduler rows.
     */
    public QSchedulerManage(String variable) {
        super(SchedulerManage.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies type and metadata from the given path instead of fixing SchedulerManage.class.
     */
    public QSchedulerManage(Path<? extends SchedulerManage> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Attaches this type to metadata built elsewhere, for example a nested property path.
     */
    public QSchedulerManage(PathMetadata metadata) {
        super(SchedulerManage.class, metadata);
    }

}
