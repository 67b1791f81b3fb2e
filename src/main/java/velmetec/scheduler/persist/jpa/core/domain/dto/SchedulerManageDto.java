/*
 * Mutable carrier for a scheduler job's run summary. Lombok generates the getters, setters,
 * toString and an all-args constructor, which takes the fields in declared order.
 */
package velmetec.scheduler.persist.jpa.core.domain.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class SchedulerManageDto {
    private String schedrJobNm;
    private Date schedrStDttm;
    private Date schedrCmpldDttm;
    /**
     * Held as a long here, while the history DTO and the entity keep this name as text.
     */
    private long schedrExecResLog;
    private String schedrExecResSts;
    private String resStsYn;

    protected boolean canEqual(Object other) {
        return other instanceof SchedulerManageDto;
    }
}
