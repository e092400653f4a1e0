/*
 * Collects the names shared by the migration utilities: SQL keywords taken from the bizlogic
 * DBConstants singleton, names of the configuration and XSD resources, keys that
 * MUtil.readProperties looks up in those files, log levels and status codes, and event-counter
 * table names. All values are static constants, so they are fixed once when the class is first
 * loaded.
 */
package com.pelvinor.sbm.pim.util;

import com.pelvinor.sbm.bizlogic.util.DBConstants;

public class MConstants {

    /**
     * The keywords are copied from DBConstants.single() during class initialization, so that
     * singleton must be usable whenever MConstants is first touched.
     */
    public static final String SELECT = DBConstants.single().kwd.SELECT;

    public static final String WHERE = DBConstants.single().kwd.WHERE;

    public static final String ORDERBY = DBConstants.single().kwd.ORDERBY;

    public static final String FROM = DBConstants.single().kwd.FROM;

    public static final String AND = DBConstants.single().kwd.AND;

    public static final String OR = DBConstants.single().kwd.OR;

    public static final String IN = DBConstants.single().kwd.IN;

    public static final String AS = DBConstants.single().kwd.AS;

    public static final String BLWSI = "BLWSI";

    public static final String BLIDS = "BLIDS";

    public static final String BLGDS = "BLGDS";

    /**
     * Resource names loaded through ResourceUtil.getPropertyObject in MUtil.readProperties, in the
     * order SBM_BOOTSTRAP, IM_PROP_FILE, then BIZLOGIC_CONF_FILE; DB_PROPERTIES is read only as a
     * fallback.
     */
    public static final String SBM_BOOTSTRAP = "oebps.conf";

    public static final String IM_PROP_FILE = "instancemigration.properties";

    public static final String SBM_LOGGER_FILE = "oebpslog.conf";

    public static final String BIZLOGIC_CONF_FILE = "bpserver.conf";

    public static final String RELATIVE_LOCATION_XSD = "/conf/resources/common/";

    public static final String COMMON_RESOURCES_PATH = "resources/common/";

    public static final String PIM_MAP_XSD = "InstanceMap.xsd";

    public static final String PIM_FILTER_XSD = "InstanceFilter.xsd";

    /**
     * The concatenation gives a classpath-relative path, e.g. "resources/common/InstanceMap.xsd",
     * which suits MUtil.getXSDSchemaInputStream.
     */
    public static final String PIM_MAP_XSD_PATH = COMMON_RESOURCES_PATH + "InstanceMap" + ".xsd";

    public static final String PIM_FILTER_XSD_PATH = COMMON_RESOURCES_PATH + "InstanceFilter" + ".xsd";
    /**
     * SBM Application Server home.
     */
    public static final String SBM_HOME = "oebps.home";

    public static final String CONF_PATH = "/conf/";

    /**
     * Keys read from IM_PROP_FILE; when a key is missing or blank, MUtil keeps its built-in
     * default.
     */
    public static final String IM_LOG_LEVEL = "im.log.level";

    public static final String IM_CLONE_WI = "im.clone.workitem";

    public static final String IM_DATASOURCE_NAME = "im.datasource.name";

    public static final String IM_CONTINUEONERROR = "im.onerror.continue";

    /**
     * Key looked up in DB_PROPERTIES only when IM_DATASOURCE_NAME is missing or blank in
     * IM_PROP_FILE.
     */
    public static final String DS_PROPERTY_NAME = "OEBPSCommon.JDBCDataSource.JNDIName";

    public static final String DB_PROPERTIES = "oebpsdb.properties";

    /**
     * Keys read from BIZLOGIC_CONF_FILE; each value must parse as an int, otherwise MUtil raises
     * IM_143.
     */
    public static final String MAX_PINAME_SIZE = "bizlogic.max.piname.size";

    public static final String MAX_WINAME_SIZE = "bizlogic.max.winame.size";

    public static final String IM = "IM";

    public static final String MESSAGE_FILE = "IMMessages"; // Message Catalog Name

    // Log level constants
    public static final int LEVEL_ONE = 1;

    /**
     * LEVEL_ONE is the log level MUtil uses when IM_LOG_LEVEL is not set.
     */
    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    public static final long STATUS_MIGRATE = 1;

    public static final long STATUS_UNDO = 2;

    // IM constants
    public static final String DATABASE_COLUMN_LAST_EVENT_ID = "LAST_EVENT_ID";

    /**
     * Package-private, so only code in this package can use these; MUtil picks one table for its
     * event subquery depending on the flag under BUSINSSEXPERT_ENABLED.
     */
    static final String BIZSTORE_EVENTCOUNTER_TABLE_NAME = "BIZSTOREEVENTCOUNTER";

    static final String BUSINESS_EXPERT_EVENTCOUNTER_TABLE_NAME = "BMEVENTCOUNTER";

    /**
     * Key read from the SBM_BOOTSTRAP file; only the text "true", in any letter case, turns the
     * flag on.
     */
    static final String BUSINSSEXPERT_ENABLED = "oebps.businessexpert.enabled";

    public static final int MAX_PIID_SIZE = 38;

}
