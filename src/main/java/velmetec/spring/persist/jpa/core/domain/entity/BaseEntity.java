/*
 * Mapped superclass that holds the tenant key and the audit columns shared by entities. Subclasses
 * expose their composite key through getId(), and the insert callback fills in status and
 * registration time.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import lombok.Getter;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

@MappedSuperclass
@Getter
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "ten_id")
    private String tenId;
    @Column(name = "sts")
    private String sts;
    @Column(name = "regr_id")
    private String regrId;
    @Column(name = "reg_dttm")
    private Date regDttm;
    @Column(name = "modr_id")
    private String modrId;
    @Column(name = "mod_dttm")
    private Date modDttm;
    @Column(name = "rmk")
    private String rmk;

    public abstract BaseKey getId();

    /**
     * 신규 행은 상태 C 와 등록 일시를 가진다.
     */
    @PrePersist
    protected void prePersist() {
        // A status set before persisting is kept, and only an unset one defaults to "C"; regDttm,
        // by contrast, is overwritten on every insert.
        if (sts == null) {
            sts = "C";
        }
        regDttm = new Date();
    }

    /**
     * Stamps modDttm along with the new status; modrId is left as it was.
     */
    public void updateSts(String sts) {
        this.sts = sts;
        this.modDttm = new Date();
    }
}
