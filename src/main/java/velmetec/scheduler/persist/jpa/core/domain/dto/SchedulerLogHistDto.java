/*
 * Read-only carrier for one scheduler execution history row. Lombok generates the getters,
 * toString and both constructors, and the all-args constructor takes the fields in their declared
 * order.
 */
package velmetec.scheduler.persist.jpa.core.domain.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class SchedulerLogHistDto {
    private String tenId;
    private String schedrJobNm;
    private Date schedrStDttm;
    private Date schedrCmpldDttm;
    private String schedrExecResLog;
    private String resStsYn;
    private String schedrExecTm;
    private Date regDttm;
    private String immedExecYn;
    private String immedExecReqrId;
    private String schedrExecInfo;

    /**
     * Uses instanceof, so it is true for this class and any subclass, and false for null.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SchedulerLogHistDto;
    }
}
