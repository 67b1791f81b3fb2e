/*
 * JPA entity for a row of SCHEDR, one scheduler definition holding a cycle expression, trigger and
 * job names and groups, job class and method, and Y/N flags. The key is BaseEntity's tenId plus
 * schedrUuid, combined in SchedulerManage_PK. The three mutators each end by passing a status code
 * to updateSts: update rewrites the editable settings, disableConfig sets useYn to "N", and delete
 * changes no field of its own.
 */
package velmetec.scheduler.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

import velmetec.scheduler.persist.jpa.core.domain.entity.key.SchedulerManage_PK;
import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@Table(name = "SCHEDR")
@IdClass(SchedulerManage_PK.class)
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SchedulerManage extends BaseEntity {

    private static final long serialVersionUID = 2880800456973090993L;

    @Id
    @Column(name = "schedr_uuid")
    private String schedrUuid;

    @Column(name = "schedr_nm")
    private String schedrNm;

    @Column(name = "schedr_exec_cy_expr")
    private String schedrExecCyExpr;

    @Column(name = "schedr_trig_nm")
    private String schedrTrigNm;

    @Column(name = "schedr_trig_grp")
    private String schedrTrigGrp;

    @Column(name = "schedr_job_nm")
    private String schedrJobNm;

    @Column(name = "schedr_job_grp")
    private String schedrJobGrp;

    @Column(name = "schedr_job_class")
    private String schedrJobClass;

    @Column(name = "schedr_job_meth")
    private String schedrJobMeth;

    @Column(name = "schedr_expln")
    private String schedrExpln;

    @Column(name = "schedr_sts_keep_yn")
    private String schedrStsKeepYn;

    @Column(name = "schedr_job_rstr_yn")
    private String schedrJobRstrYn;

    @Column(name = "use_yn")
    private String useYn;

    /**
     * Returns a new key object per call, built from the current tenId and uuid.
     */
    @Override
    public SchedulerManage_PK getId() {
        return new SchedulerManage_PK(getTenId(), schedrUuid);
    }

    /**
     * Overwrites all eight settings, nulls included, so callers must pass every current value.
     * Trigger name and group, job name and group, and the uuid are left as they are.
     */
    public void update(String schedrNm, String schedrExecCyExpr, String schedrJobClass, String schedrJobMeth, String schedrExpln, String useYn, String schedrStsKeepYn, String schedrJobRstrYn) {
        this.schedrNm = schedrNm;
        this.schedrExecCyExpr = schedrExecCyExpr;
        this.schedrJobClass = schedrJobClass;
        this.schedrJobMeth = schedrJobMeth;
        this.schedrExpln = schedrExpln;
        this.useYn = useYn;
        this.schedrStsKeepYn = schedrStsKeepYn;
        this.schedrJobRstrYn = schedrJobRstrYn;
        updateSts("U");
    }

    /**
     * Turns off only the use flag and leaves the cycle expression and other settings intact.
     */
    public void disableConfig() {
        this.useYn = "N";
        updateSts("U");
    }

    /**
     * Passes "D" to updateSts and changes no other field.
     */
    public void delete() {
        updateSts("D");
    }
}
