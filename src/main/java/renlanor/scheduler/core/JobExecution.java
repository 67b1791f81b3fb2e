/*
 * Lombok @Data bean holding one scheduled run's record: tenant, job and group, begin and end,
 * manual flag, executor id, outcome, log text.
 */
package renlanor.scheduler.core;

import java.util.Date;

import lombok.Data;

/**
 * 스케줄 작업 1회 실행의 로그 정보
 */
@Data
public class JobExecution {

	private String id;

	private String tenId;

	private String jobName;

	private String groupName;

	private Date beginDate;

	private Date endDate;

	private boolean manual;

	private String executorId;

	private boolean success;

	private String log;

	private String etc;

}
