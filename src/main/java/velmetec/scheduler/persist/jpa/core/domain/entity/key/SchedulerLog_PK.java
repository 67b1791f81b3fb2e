/*
 * Serves as the composite key type of SchedulerLogRepository, pairing tenId with
 * schedrExecHistrecUuid; the no-argument constructor lets JPA build empty instances.
 */
package velmetec.scheduler.persist.jpa.core.domain.entity.key;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class SchedulerLog_PK extends BaseKey {
    private static final long serialVersionUID = 1589286253829477473L;
    private String tenId;
    private String schedrExecHistrecUuid;
    public SchedulerLog_PK() {}
    public SchedulerLog_PK(String tenId, String schedrExecHistrecUuid) {
        this.tenId = tenId;
        this.schedrExecHistrecUuid = schedrExecHistrecUuid;
    }
}
