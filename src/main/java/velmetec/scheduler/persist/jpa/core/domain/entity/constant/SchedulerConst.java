/*
 * Gathers the string literals that scheduler persistence code shares: two table names, snake-case
 * column names, camel-case keys that mirror those columns, and flag literals. Each column
 * constant, such as SCHEDR_NM_COLUMN "schedr_nm", has a camel-case partner, such as SCHEDR_NM
 * "schedrNm", so a rename on one side should be made on the other.
 */
package velmetec.scheduler.persist.jpa.core.domain.entity.constant;

public class SchedulerConst {
    
    public static final String SCHEDR_TABLE = "SCHEDR";
    public static final String SCHEDR_EXEC_HIST_TABLE = "SCHEDR_EXEC_HISTREC";
    
    /**
     * Column names in snake case; the two UUID columns match, in camel case, the UUID fields of
     * SchedulerManage_PK and SchedulerLog_PK.
     */
    public static final String SCHEDR_UUID_COLUMN = "schedr_uuid";
    public static final String SCHEDR_NM_COLUMN = "schedr_nm";
    public static final String SCHEDR_EXEC_CY_EXPR_COLUMN = "schedr_exec_cy_expr";
    public static final String SCHEDR_TRIG_NM_COLUMN = "schedr_trig_nm";
    public static final String SCHEDR_TRIG_GRP_COLUMN = "schedr_trig_grp";
    public static final String SCHEDR_JOB_NM_COLUMN = "schedr_job_nm";
    public static final String SCHEDR_JOB_GRP_COLUMN = "schedr_job_grp";
    public static final String SCHEDR_JOB_CLASS_COLUMN = "schedr_job_class";
    public static final String SCHEDR_JOB_METH_COLUMN = "schedr_job_meth";
    public static final String SCHEDR_EXPLN_COLUMN = "schedr_expln";
    public static final String SCHEDR_STS_KEEP_YN_COLUMN = "schedr_sts_keep_yn";
    public static final String SCHEDR_JOB_RSTR_YN_COLUMN = "schedr_job_rstr_yn";
    public static final String USE_YN_COLUMN = "use_yn";
    public static final String SCHEDR_ST_DTTM_COLUMN = "schedr_st_dttm";
    public static final String SCHEDR_CMPLD_DTTM_COLUMN = "schedr_cmpld_dttm";
    public static final String SCHEDR_EXEC_TM_COLUMN = "schedr_exec_tm";
    public static final String SCHEDR_EXEC_RES_LOG_COLUMN = "schedr_exec_res_log";
    public static final String IMMED_EXEC_YN_COLUMN = "immed_exec_yn";
    public static final String IMMED_EXEC_REQR_ID_COLUMN = "immed_exec_reqr_id";
    public static final String SCHEDR_EXEC_HISTREC_UUID_COLUMN = "schedr_exec_histrec_uuid";
    public static final String SCHEDR_EXEC_INFO_COLUMN = "schedr_exec_info";
    public static final String SCHEDR_EXEC_RES_STS_COLUMN = "schedr_exec_res_sts";

    /**
     * Camel-case keys; several, such as SCHEDR_JOB_NM and SCHEDR_TRIG_GRP, equal the property
     * names in the SchedulerManageRepository query methods.
     */
    public static final String SCHEDR_NM = "schedrNm";
    public static final String SCHEDR_UUID = "schedrUuid";
    public static final String RES_STS_YN = "resStsYn";
    public static final String IMMED_EXEC_YN = "immedExecYn";
    /**
     * The same literals as TRUE_TO_CHAR and FALSE_TO_CHAR below.
     */
    public static final String IMMED_EXEC_YN_Y = "Y";
    public static final String IMMED_EXEC_YN_N = "N";
    /**
     * Bounds for ranges over start and end times; unlike the keys around them, they have no column
     * counterpart.
     */
    public static final String FROM_START_DATE = "fromStartDate";
    public static final String TO_START_DATE = "toStartDate";
    public static final String FROM_END_DATE = "fromEndDate";
    public static final String TO_END_DATE = "toEndDate";

    public static final String SCHEDR_JOB_NM = "schedrJobNm";
    public static final String SCHEDR_JOB_GRP = "schedrJobGrp";
    public static final String SCHEDR_TRIG_NM = "schedrTrigNm";
    public static final String SCHEDR_TRIG_GRP = "schedrTrigGrp";
    public static final String SCHEDR_EXEC_CY_EXPR = "schedrExecCyExpr";
    public static final String SCHEDR_JOB_CLASS = "schedrJobClass";
    public static final String SCHEDR_JOB_METH = "schedrJobMeth";
    public static final String SCHEDR_EXPLN = "schedrExpln";
    public static final String USE_YN = "useYn";
    public static final String SCHEDR_STS_KEEP_YN = "schedrStsKeepYn";
    public static final String SCHEDR_JOB_RSTR_YN = "schedrJobRstrYn";

    public static final String SCHEDR_ST_DTTM = "schedrStDttm";
    public static final String SCHEDR_CMPLD_DTTM = "schedrCmpldDttm";
    public static final String SCHEDR_EXEC_TM = "schedrExecTm";
    public static final String SCHEDR_EXEC_RES_STS = "schedrExecResSts";
    public static final String SCHEDR_EXEC_RES_LOG = "schedrExecResLog";
    /**
     * A boolean is spelled either as "1" or "0", or as "Y" or "N"; all four are Strings, not
     * numbers or chars.
     */
    public static final String TRUE_TO_INT = "1";
    public static final String FALSE_TO_INT = "0";
    public static final String TRUE_TO_CHAR = "Y";
    public static final String FALSE_TO_CHAR = "N";

    /**
     * These values match the key field names of SchedulerLog_PK, and TEN_ID also matches the tenId
     * field of SchedulerManage_PK.
     */
    public static final String SCHEDR_EXEC_HISTRE_UUID = "schedrExecHistrecUuid";
    public static final String TEN_ID = "tenId";
    public static final String IMMED_EXEC_REQR_ID = "immedExecReqrId";

    
    /**
     * A key with no column counterpart above.
     */
    public static final String JOB_DATA_ARGUMENTS = "arguments";
}
