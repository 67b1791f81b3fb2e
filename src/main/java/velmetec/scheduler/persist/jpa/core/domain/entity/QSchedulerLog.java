/*
 * Querydsl query type for the SchedulerLog entity, where each public field is a typed path to one
 * entity property for use in predicates, ordering and projections. Properties declared in
 * BaseEntity are not created again; they are reused from the _super QBaseEntity, which is built on
 * this same instance, so both share one path tree. The static schedulerLog instance uses
 * "schedulerLog" as its query variable. The constructors let callers create another alias, or wrap
 * an existing path or metadata for joins and subqueries.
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
 * QSchedulerLog is a Querydsl query type for SchedulerLog
 */
public class QSchedulerLog extends EntityPathBase<SchedulerLog> {

    private static final long serialVersionUID = -1311610415L;

    public static final QSchedulerLog schedulerLog = new QSchedulerLog("schedulerLog");

    /**
     * Must stay above the inherited fields, because their initializers read from it in declaration
     * order and would otherwise see null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath immedExecReqrId = createString("immedExecReqrId");

    public final StringPath immedExecYn = createString("immedExecYn");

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

    public final DateTimePath<java.util.Date> schedrCmpldDttm = createDateTime("schedrCmpldDttm", java.util.Date.class);

    public final StringPath schedrExecHistrecUuid = createString("schedrExecHistrecUuid");

    public final StringPath schedrExecInfo = createString("schedrExecInfo");

    public final StringPath schedrExecResLog = createString("schedrExecResLog");

    public final StringPath schedrExecResSts = createString("schedrExecResSts");

    public final StringPath schedrExecTm = createString("schedrExecTm");

    public final StringPath schedrJobNm = createString("schedrJobNm");

    public final DateTimePath<java.util.Date> schedrStDttm = createDateTime("schedrStDttm", java.util.Date.class);

    public final StringPath schedrUuid = createString("schedrUuid");

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    /**
     * Creates a root path under a new variable name, which is needed when one query refers to the
     * entity twice.
     */
    public QSchedulerLog(String variable) {
        super(SchedulerLog.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both type and metadata from the given path, so a path typed to a subtype keeps that
     * subtype.
     */
    public QSchedulerLog(Path<? extends SchedulerLog> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Binds existing metadata to this entity class, for example a property path from a parent
     * query type.
     */
    public QSchedulerLog(PathMetadata metadata) {
        super(SchedulerLog.class, metadata);
    }

}
