/*
 * JPA entity for one row of SCHEDR_EXEC_HISTREC, recording a single scheduler run with its job
 * name, start and completion times, elapsed time, result status and log. Its identity is
 * composite, BaseEntity's tenId plus the history uuid, mapped through SchedulerLog_PK. Only JPA or
 * subclasses can use the protected no-arg constructor, and afterwards the row changes only through
 * update.
 */
package velmetec.scheduler.persist.jpa.core.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ObjectUtils;

import velmetec.scheduler.persist.jpa.core.domain.entity.key.SchedulerLog_PK;
import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@Table(name = "SCHEDR_EXEC_HISTREC")
@IdClass(SchedulerLog_PK.class)
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SchedulerLog extends BaseEntity {
    private static final long serialVersionUID = -2833789366690042254L;
    @Id
    @Column(name = "schedr_exec_histrec_uuid")
    private String schedrExecHistrecUuid;
    @Column(name = "schedr_job_nm")
    private String schedrJobNm;
    @Column(name = "schedr_st_dttm")
    private Date schedrStDttm;
    @Column(name = "schedr_cmpld_dttm")
    private Date schedrCmpldDttm;
    @Column(name = "schedr_exec_tm")
    private String schedrExecTm;
    /**
     * Mapped as a large object so the result log is not bound to an ordinary column length.
     */
    @Lob
    @Column(name = "schedr_exec_res_log")
    private String schedrExecResLog;
    @Column(name = "immed_exec_yn")
    private String immedExecYn;
    @Column(name = "immed_exec_reqr_id")
    private String immedExecReqrId;
    @Column(name = "schedr_uuid")
    private String schedrUuid;
    @Column(name = "schedr_exec_info")
    private String schedrExecInfo;
    @Column(name = "schedr_exec_res_sts")
    private String schedrExecResSts;

    /**
     * Builds a new key on each call from the current tenId and uuid, so it reflects later changes
     * but is never the same instance twice.
     */
    @Override
    public SchedulerLog_PK getId() {
        return new SchedulerLog_PK(getTenId(), schedrExecHistrecUuid);
    }

    /**
     * Completion time and elapsed time are always overwritten, even with null, while status and
     * log keep their earlier values when the argument is null or empty. For example, update(end,
     * "12", "", null) changes only the two time fields, and each call also passes "U" to
     * updateSts.
     */
    public void update(Date schedrCmpldDttm, String schedrExecTm, String schedrExecResSts, String schedrExecResLog) {
        this.schedrCmpldDttm = schedrCmpldDttm;
        this.schedrExecTm = schedrExecTm;
        updateSts("U");
        if (ObjectUtils.isNotEmpty(schedrExecResSts)) {
            this.schedrExecResSts = schedrExecResSts;
        }
        if (ObjectUtils.isNotEmpty(schedrExecResLog)) {
            this.schedrExecResLog = schedrExecResLog;
        }
    }

}
