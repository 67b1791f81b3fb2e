/*
 * Serves as the composite key type of SchedulerManageRepository, pairing tenId with schedrUuid;
 * the no-argument constructor lets JPA build empty instances.
 */
package velmetec.scheduler.persist.jpa.core.domain.entity.key;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class SchedulerManage_PK extends BaseKey {

    private static final long serialVersionUID = -4308040868110597591L;
    private String tenId;
    private String schedrUuid;

    public SchedulerManage_PK() {}

    public SchedulerManage_PK(String tenId, String schedrUuid) {
        this.tenId = tenId;
        this.schedrUuid = schedrUuid;
    }
}
