package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.common.queue.QueueManager;
import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.client.ProcessCacheClient;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.UserProfile;
import com.pelvinor.sbm.util.BMTimer;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.PriorityHelper;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class QSUtil {

	private static boolean initialized = false;
	private static QSUtil self = null;

	/**********************************************************************************
	 ************************* Internal variable declaration **************************
	 **********************************************************************************/

	private final String QSMESSAGE_FILE = "QSMessages";
	public final static String SBM_LOG_CONFIGFILE = "sbmlog.conf";
	public final static String CLIENT_LOG_CONFIGFILE = "sbmclientlog.xml";

	/** internal logger used here */
	private SBMLogger logger;

	private MessageFactory msgFactory;

	private boolean benchMark = false;

	private static final String QUERYSERVICE_FILE = "sbmclient.conf";
	private static final String SBM_FILE = "sbm.conf";

	private static boolean useDataSource = true;

	private static DataSource ds = null;

	private static ConnectionPool cp = null;

	// Property flags
	private int minConn = 5;
	private int maxConn = 30;
	private long connectionReqTimeout = 25;

	// default is 4 hours
	private long cacheClearInterval = 4 * 60 * 60 * 1000;

	private boolean staging = false;

	private boolean useQueue = true;

	private boolean sql_readpast = true;

	private boolean addExcludePerformer = false;

	// AWI fetch size bounds, defaults 1 and 5; may be raised from the property file
	static int maxAWIFetchSize = 5, minAWIFetchSize = 1;

	/**
	 * If value is true, all User names should be matched in case sensitive way.
	 */
	private boolean caseSensitive = true;
	/**
	 * Do we want to cache the available workitems for the sessions.
	 */
	private AvailWICacheType availWICacheType = AvailWICacheType.NOCACHE;

	private static Pattern creatorPattern = Pattern
			.compile("(^|\\s+)(CREATOR|BLPI.CREATOR)\\s*(=|\\s+IN\\s*\\()");

	/**
	 * QueueManager object.
	 */
	private static QueueManager queueManager = null;

	/**********************************************************************************
	 **************************** Static Method section ******************************
	 **********************************************************************************/

	/**
	 * Static intializer method for the QSUtil which initializes the QSUtil.
	 */
	public static QSUtil self() {
		if (!initialized)
			init();

		return self;
	}

	private QSUtil() {
		createLogger("BizLogicClient");
		readProperties();
		readSBMProperties();
		setConnectionSource();
	}

	public static void setDataSource(DataSource datasource) {
		validateDataSource(datasource);
		synchronized (QSUtil.class) {
			if (!useDataSource)
				if (cp != null)
					cp.close();
			useDataSource = true;
		}

		ds = datasource;
	}

	private static void validateDataSource(DataSource ds) {
		if (ds == null) {
			if (self == null)
				throw new RuntimeException("The DataSource object cannot be null");

			QSExceptionGenerator.generate("QS_Msg_026",
					"QSUtil.validateDataSource()");
		} else {
			Connection con = null;
			try {
				con = ds.getConnection();
			} catch (Exception e) {
				if (self == null)
					throw new RuntimeException("Error in validating the DataSource", e);
				QSExceptionGenerator.generate("QS_Msg_027", "QSUtil.validateDataSource()",
						e);
			} finally {
				DBService.clean(null, null, con);
			}
		}
	}

	/**
	 * Sets up the connection source for connecting to the database. Inside the
	 * application server the datasource is tried first; if it is not used or
	 * cannot be initialized, the connection pool is initialized. Throws a
	 * runtime exception if neither of the two can be used.
	 */
	private void setConnectionSource() {
		boolean success;
		synchronized (QSUtil.class) {
			if (!inAppServer())
				useDataSource = false;

			success = false;
			if (useDataSource)
				success = initDataSource();
		}

		if (!success)
			success = initConnectionPool();
		if (!success)
			throw new RuntimeException("QSUtil.setConnectionSource(): The connection source (datasource or connection pool) is invalid and so connections could not be obtained on the source.");
	}

	/**
	 * Tries to initialize the data source object. Returns false if exception
	 * occurs.
	 */
	private synchronized boolean initDataSource() {
		boolean success = false;
		Connection conn = null;
		try {
			if (ds == null) {
				String dsjndiname = ServiceLocator.self().getProperty(
						"SBMCommon.JDBCDataSource.JNDIName");
				ds = ServiceLocator.self().getDataSource(dsjndiname);
			}
			conn = ds.getConnection();
			success = true;
		} catch (Exception ex) {
			ds = null;
			useDataSource = false;
			logger.errorKey("QS_Msg_022", null, ex);
		} finally {
			DBService.clean(null, null, conn);
		}
		return success;
	}

	/**
	 * Tries to initialize the connection pool. Returns false if exception
	 * occurs.
	 */
	synchronized boolean initConnectionPool() {
		boolean success = false;
		Connection conn = null;
		try {

			// DBMS Name
			String dbname = ServiceLocator.self().getDatabaseName();
			// Driver Name
			String driverName = ServiceLocator.self().getDBProperty(dbname, "driver");
			// URL
			String url = ServiceLocator.self().getDBProperty(dbname, "url");
			// User Name
			String user = ServiceLocator.self().getDBUser();
			// Password
			String passwd = ServiceLocator.self().getDBPassword();

			cp = new ConnectionPool(dbname, driverName, url, user, passwd, "SBM_TEST", logger);
			cp.setDebug(true);

			cp.setLimits(minConn, maxConn, minConn);

			cp.setConnectionReqTimeout(connectionReqTimeout);

			conn = cp.getConnection();
		
			success = true;
		} catch (Throwable e) {
			try {
				if (cp != null)
					cp.close();
			} catch (Throwable th) {
			}
			
			ds = null;
			logger.errorKey("QS_Msg_034", null, e);
		} finally {
			if (cp != null && conn != null)
				try {
					cp.close(conn);
				} catch (Throwable th) {
				}
		}
		return success;
	}

	/** Method to create logger class for queryservice */
	private void createLogger(String componentName) {
		try {
			ClassLoader loader = QSUtil.class.getClassLoader();
			String configFileName = SBM_LOG_CONFIGFILE;
			if (ServiceLocator.self().inAppServer()) {
				configFileName = SBM_LOG_CONFIGFILE;
			} else if (ResourceUtil.getResource(SBM_LOG_CONFIGFILE) == null) {
				configFileName = CLIENT_LOG_CONFIGFILE;
			}
			logger = LoggerManager.self().createLogger(componentName, configFileName,
					QSMESSAGE_FILE, loader);
			msgFactory = logger.getMessageFactory();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the query service properties file. Outside the application server
	 * a missing file is logged and the default values are kept; inside it a
	 * runtime exception is thrown.
	 */
	private void readProperties() {

		Properties prop = null;
		try {
			prop = ResourceUtil.getPropertyObject(QUERYSERVICE_FILE);
		} catch (IOException ioex) {
			if (inAppServer())
				throw new RuntimeException("Error loading " + QUERYSERVICE_FILE, ioex);

			StringBuffer sb = new StringBuffer();
			sb.append("Can not read file <").append(QUERYSERVICE_FILE);
			sb.append(">. Default values will be used for properties [");
			sb.append("qs.use.datasource").append("->").append(useDataSource).append(", ");
			sb.append("qs.cpool.minConn").append("->").append(minConn).append(", ");
			sb.append("qs.cpool.maxConn").append("->").append(maxConn).append(", ");
			sb.append("qs.availablewi.minfetchsize").append("->").append(minAWIFetchSize).append(
					", ");
			sb.append("qs.availablewi.maxfetchsize").append("->").append(maxAWIFetchSize);
			sb.append("]");
			if (getLogger().isInfoEnabled())
				getLogger().info(sb);
			return;
		}

		String propStr = prop.getProperty("qs.benchmark");
		if (isValidProperty(propStr))
			benchMark = Boolean.valueOf(propStr.trim());

		propStr = prop.getProperty("qs.use.datasource");
		if (isValidProperty(propStr))
			useDataSource = Boolean.valueOf(propStr.trim());
		
		propStr = prop.getProperty("qs.exclude.performer");
		if (isValidProperty(propStr))
			addExcludePerformer = Boolean.valueOf(propStr.trim());

		propStr = prop.getProperty("qs.cpool.maxConn");
		if (isValidProperty(propStr)) {
			int propInt = Integer.parseInt(propStr.trim());
			if (propInt > maxConn)
				maxConn = propInt;
		}

		propStr = prop.getProperty("qs.cpool.minConn");
		if (isValidProperty(propStr)) {
			int propInt = Integer.parseInt(propStr.trim());
			if (propInt > minConn && propInt <= maxConn)
				minConn = propInt;
		}

		propStr = prop.getProperty("qs.cpool.req.timeout");
		if (isValidProperty(propStr))
			try {
				connectionReqTimeout = Long.parseLong(propStr.trim());
			} catch (Throwable th) {
				connectionReqTimeout = 25;
			}

		propStr = prop.getProperty("qs.cache.clear.interval");
		if (isValidProperty(propStr))
			try {
				cacheClearInterval = Long.parseLong(propStr.trim()) * 1000;
			} catch (Throwable th) {

			}

		propStr = prop.getProperty("qs.staging");
		if (isValidProperty(propStr))
			staging = Boolean.valueOf(propStr.trim());

		propStr = prop.getProperty("qs.dl.hint.readpast");
		if (isValidProperty(propStr))
			sql_readpast = Boolean.valueOf(propStr.trim());
		else
			sql_readpast = true;

		propStr = prop.getProperty("qs.availablewi.maxfetchsize");
		if (isValidProperty(propStr)) {
			try {
				int propInt = Integer.parseInt(propStr.trim());
				if (propInt > maxAWIFetchSize)
					maxAWIFetchSize = propInt;
			} catch (NumberFormatException nfe) {
				// OK to use default value
			}
		}

		propStr = prop.getProperty("qs.availablewi.minfetchsize");
		if (isValidProperty(propStr)) {
			try {
				int propInt = Integer.parseInt(propStr.trim());
				if (propInt > minAWIFetchSize && propInt <= maxAWIFetchSize)
					minAWIFetchSize = propInt;
			} catch (NumberFormatException nfe) {
				// OK to use default value
			}
		}

		propStr = prop.getProperty("qs.getnext.availablewi.cache.type");
		if (isValidProperty(propStr))
			availWICacheType = AvailWICacheType.getCacheType(propStr.trim());
		else
			availWICacheType = AvailWICacheType.NOCACHE;
	}

	/**
	 * Gives the cache clearing interval.
	 */
	public long getCacheClearInterval() {
		return cacheClearInterval;
	}

	private void readSBMProperties() {
		Properties prop = null;
		try {
			prop = ResourceUtil.getPropertyObject(SBM_FILE);
		} catch (IOException ioex) {
			if (inAppServer())
				throw new RuntimeException("Error loading " + SBM_FILE, ioex);

			StringBuffer sb = new StringBuffer();
			sb.append("Can not read file <").append(SBM_FILE);
			sb.append(">. Default values will be used for properties [");
			sb.append("sbm.queues").append("->").append(useQueue).append(", ");
			sb.append("sbm.usermanager.casesensitive").append("->").append(
					caseSensitive);
			sb.append("]");
			if (getLogger().isInfoEnabled())
				getLogger().info(sb);
			return;
		}

		String propStr = prop.getProperty("sbm.queues");
		if (isValidProperty(propStr))
			useQueue = Boolean.valueOf(propStr.trim());

		propStr = prop.getProperty("sbm.usermanager.casesensitive");
		if (isValidProperty(propStr))
			caseSensitive = Boolean.valueOf(propStr.trim());
	}

	/**
	 * Static intializer method for the QSUtil which initializes the QSUtil.
	 */
	public static synchronized void init() {
		if (initialized)
			return;
		self = new QSUtil();
		initialized = true;
	}

	/**
	 * cleans up the connection pool and sets everything to null.
	 */
	public static synchronized void clean() {
		if (!initialized)
			return;

		if (cp != null) {
			try {
				cp.close();
			} catch (Throwable t) {
			}
			cp = null;
		}
		self = null;
		initialized = false;
		ds = null;
	}

	/**
	 * Gives the logger that this package thread is using.
	 * 
	 * @return The Logger
	 */
	public SBMLogger getLogger() {
		return logger;
	}

	/**
	 * Gives the message factory of the query service logger.
	 * 
	 * @return The MessageFactory
	 */
	public MessageFactory getMessageFactory() {
		return msgFactory;
	}

	public static final boolean isValidProperty(String value) {
		if (value != null && value.trim().length() > 0)
			return true;
		return false;
	}

	public static long getDate(long time) {
		return time;
	}

	public static long getConditionDate(long time) {
		return time;
	}

	public static void validateResultSetType(int rstype) {

	}

	/**********************************************************************************
	 *********************** User manager validation methods **************************
	 **********************************************************************************/

	private static final User getUser(String performerID) {
		return UserManager.getUser(performerID);
	}

	/**
	 * Converts the priority string to its integer value.
	 * 
	 * @param pri
	 *            : priority of the workitem as string
	 * @return priority as integer
	 */
	public static int getIntegerPriority(String pri) {
		return PriorityHelper.self().getIntegerPriority(pri);
	}

	/**
	 * Converts the priority integer to its string value.
	 * 
	 * @param pri
	 *            : priority of the workitem as integer
	 * @return priority as string
	 */
	public static String getStringPriority(int pri) {
		return PriorityHelper.self().getStringPriority(pri);
	}

	/**********************************************************************************
	 *************** Method for Processinstance related functionality ******************
	 **********************************************************************************/

	/**
	 * Returns the ProcessTemplate Id if given ProcessTemplate Name is valid
	 * 
	 * @param ptname
	 * @param conn
	 * @return ProcessTemplate Id if given ProcessTemplate Name is valid
	 */
	public long getProcessTemplateID(String ptname, Connection conn) {
		return QSProcessTemplateDAO.getID(ptname, conn);
	}

	/**
	 * Returns the ProcessTemplate Name if a valid ProcessTemplate Id is given
	 * 
	 * @param ptid
	 *            , ProcessTemplate Id
	 * @param conn
	 * @return ProcessTemplate Name if a valid ProcessTemplate Id is given
	 */
	public String getProcessTemplateName(long ptid, Connection conn) {
		return QSProcessTemplateDAO.getProcessTemplateName(ptid, conn);
	}

	/**
	 * Returns the Application Name if a valid ProcessTemplate Id is given
	 * 
	 * @param ptid
	 *            , ProcessTemplate Id
	 * @param conn
	 * @return Application Name if a valid ProcessTemplate Id is given
	 */
	public String getApplicationName(long ptid, Connection conn) {
		return QSProcessTemplateDAO.getApplicationName(ptid, conn);
	}

	/**
	 * Returns process instance Name of the ProcessInstance Id
	 * 
	 * @param piid
	 *            , Process Instance Id
	 * @return Process Instance Name
	 */
	public String getProcessInstanceName(long piid, Connection conn) {
		return QSProcessInstanceDAO.getName(piid, conn);
	}

	/**
	 * Returns all the process template IDs and its resective names on the
	 * server.
	 */
	public Map<Long, String> getAllProcessTemplates() {
		return QSProcessTemplateDAO.getAllProcessTemplates();
	}

	/**********************************************************************************
	 *************************** Generic Methods section ******************************
	 **********************************************************************************/

	static final User authenticate(String user, String passwd) {
		User u = getUser(user);

		if (u == null) {
			if (self == null)
				throw new RuntimeException(" user is not valid");

			QSExceptionGenerator.generate("QS_Msg_007", "QSUtil:authenticate", user);
		}
		if (u != null && (!u.passwordOK(passwd))) {
			if (self == null)
				throw new RuntimeException(" Password is not valid");

			QSExceptionGenerator.generate("QS_Msg_008", "QSUtil:authenticate", user);
		}
		return u;
	}

	final ConnectionPool getConnectionPool() {
		return cp;
	}

	final boolean useDataSource() {
		return useDataSource;
	}

	final DataSource getDataSource() {
		return ds;
	}

	final boolean isStaging() {
		return staging;
	}

	final boolean isSqlReadpast() {
		return sql_readpast;
	}

	private static boolean inAppServer() {
		if (ServiceLocator.self().inAppServer())
			return true;
		else if (System.getProperty("sbm.server.type") != null)
			return true;
		else
			return false;
	}

	static void appendSelectString(StringBuffer sb, List column) {
		if (column == null || column.isEmpty())
			return;
		sb.append(QSConstants.SPACE);
		for (int itr = 0; itr < column.size(); itr++) {
			String str = (String) column.get(itr);
			if (isValidProperty(str))
				sb.append(QSConstants.COMMA).append(str);
		}
	}

	static void appendFromString(StringBuffer sb, long ptid, boolean hasgds, boolean hasids) {
		sb.append(QSConstants.SPACE);
		if (ptid != -1) {
			if (hasgds) {
				sb.append(QSConstants.COMMA).append("BIZLOGIC_GLOBALDS_").append(ptid).append(
						QSConstants.SPACE).append(QSConstants.BLGDS);
				QSDAOService.addReadpastHint(sb);
			}
			if (hasids) {
				sb.append(QSConstants.COMMA).append("BIZLOGIC_DS_").append(ptid).append(
						QSConstants.SPACE).append(QSConstants.BLIDS);
				QSDAOService.addReadpastHint(sb);
			}
		}
	}

	static void appendWhereString(StringBuffer sb, String cond, boolean hasids, int filType) {
		if (!hasids && (cond == null || cond.trim().isEmpty()))
			return;

		if (hasids) {
			sb.append(QSConstants.AND);
			// 3: process instance, 1: workitem, 2: workstep instance filter
			if (filType == 3)
				sb.append(QSConstants.PIDSCONDITION);
			else if (filType == 1)
				sb.append(QSConstants.WIDSCONDITION);
			else if (filType == 2)
				sb.append(QSConstants.WSIDSCONDITION);
		}

		if (cond != null && !cond.trim().isEmpty()) {
			sb.append(QSConstants.AND);
			sb.append(" ( ").append(cond).append(") ");
		}
	}
	
	static void getOrderByString(StringBuffer sb, String defaultOrderBy, String userOrder)
	{
		
		if (userOrder != null && !userOrder.trim().isEmpty())
		{
			sb.append(QSConstants.ORDERBY);
			sb.append(userOrder);
		}
		else if (defaultOrderBy != null && !defaultOrderBy.trim().isEmpty())
		{
			sb.append(QSConstants.SPACE).append(defaultOrderBy);
		}
	}

	public static String getDataSlotTablesFrom(QSFilter fil, long ptid) {
		if (ptid <= 0)
			return "";
		else {
			StringBuilder sb = new StringBuilder(50);
			if (fil.hasGDS()) {
				sb.append(QSConstants.COMMA).append("BIZLOGIC_GLOBALDS_").append(ptid).append(
						QSConstants.SPACE).append(QSConstants.BLGDS);
			}

			if (fil.hasIDS()) {
				sb.append(QSConstants.COMMA).append("BIZLOGIC_DS_").append(ptid).append(
						QSConstants.SPACE).append(QSConstants.BLIDS);
			}
			return sb.toString();
		}
	}

	public static String getProcessTemplateCondition(String alias, int ptCount) {
		if (ptCount <= 0)
			return "";
		else {
			StringBuilder sb = new StringBuilder(50);
			sb.append(alias).append("PROCESS_TEMPLATE_ID");
			if (ptCount == 1) {
				sb.append(QSConstants.EQUAL).append(QSConstants.QMARK);
			} else {
				sb.append(QSConstants.IN).append(QSConstants.OPENBRAC);
				for (int ix =0;ix <ptCount ; ++ix)
				{
					sb.append(QSConstants.QMARK);
					if (ix != ptCount -1) {
						sb.append(QSConstants.COMMA);
					}
				}
				sb.append(QSConstants.CLOSEBRAC);
			}
			return sb.toString();
		}
	}

	public static String getWorkItemProcessInstanceJoin() {
		StringBuilder sb = new StringBuilder(100);
		sb.append(QSConstants.BLWI_D).append("PROCESS_INSTANCE_ID").append(
				QSConstants.EQUAL).append(QSConstants.BLPI_D).append(
				"PROCESS_INSTANCE_ID");
		return sb.toString();
	}

	public static String getAvailableWorkItemWorkItemJoin() {
		StringBuilder sb = new StringBuilder(100);
		sb.append(QSConstants.BLAWI_D).append("WORKITEM_ID").append(QSConstants.EQUAL).append(
				QSConstants.BLWI_D).append("WORKITEM_ID");
		return sb.toString();
	}

	public static String getWorkItemWorkStepJoin() {
		StringBuilder sb = new StringBuilder(100);
		sb.append(QSConstants.BLWI_D).append("WORKSTEP_ID").append(
				QSConstants.EQUAL).append(QSConstants.BLWSI_D)
				.append("WORKSTEP_ID").append(QSConstants.AND).append(
						QSConstants.BLWI_D).append("PROCESS_INSTANCE_ID")
				.append(QSConstants.EQUAL).append(QSConstants.BLWSI_D).append(
						"PROCESS_INSTANCE_ID");
		return sb.toString();
	}

	/**
	 * This method created the String of Query its first argument is Select
	 * String which contains all columns that are required to get using this
	 * query. The Second Argument is From String which contains all the Tables
	 * that are required by the query. Third Argument is Where Clause to get the
	 * desired result set. Forth Argument is order by which defines the order of
	 * the result.
	 */
	public static String getQuery(String slct, String frm, String whr, String order) {
		StringBuffer sb = new StringBuffer(20);
		if (slct != null) {
			sb.append(slct);
			if (frm != null) {
				sb.append(frm);
				if (whr != null) {
					sb.append(whr);
					if (order != null)
						sb.append(order);
				}
			} else {
				if (self == null)
					throw new RuntimeException(
							"From Tables names in the sql query are not mentioned");
				QSExceptionGenerator.generate("QS_Msg_005", "QSUtil:getQuery()");
			}
		} else {
			if (self == null)
				throw new RuntimeException(
						"Select column names in the sql query are not mentioned");
			QSExceptionGenerator.generate("QS_Msg_006", "QSUtil:getQuery()");
		}

		if (ServiceLocator.self().isDB2()) {
			QSDAOService.addReadUncommittedHint(sb);
		}
		SBMDatabase.addReadPastHintOpenEdge(sb);

		return sb.toString();
	}

	static final long getProcessTemplateIDFromFilter(Session session, QSFilter fil) {
		if (fil == null)
			return -1;

		long ptIds[] = null;
		if (isValidProperty(fil.getProcessName())) {
			ptIds = QSDAOService.getTemplateIDList(null, fil, session);
		}

		if (ptIds != null && ptIds.length != 0)
			return ptIds[0];
		else
			QSExceptionGenerator.generate("QS_Msg_036",
					"QSUtil.getProcessTemplateIDFromFilter(sess, fil)", fil.getProcessName());

		return -1;
	}

	/**
	 * Gives the number of additional columns that are requested by the user via
	 * the filter. Additional colum means columns in addition to the default set
	 * of columns that is returned by each of the queries.
	 */
	public static final int getAdditionalColumnCount(QSFilter fil) {
		if (fil == null || fil.getColumn() == null)
			return 0;
		return fil.getColumn().size();
	}

	/**
	 * Gives the fetch size mentioned in the filter.
	 */
	public static final int getFetchSize(QSFilter fil) {
		if (fil != null)
			return fil.getFetchSize();
		return 0;
	}

	/**
	 * Gives the list of Queue names that a particular user participates in.
	 */
	public static final List getQueues(Session session, String user) throws NamingException,
			CreateException, RemoteException {

		if (session == null)
			QSExceptionGenerator.generate("QS_Msg_023",
					"QSUtil.getQueues(session,user)", session);

		List queues = null;

		if (session.getUser().equals(user)) {
			queues = getQueues(session);
		} else {
			if (inAppServer())
				queues = getQueueManager().getQueues(user);
			else
				queues = BLClientUtil.getBizLogicServer().getQueues(session, user);
		}
		return queues;
	}

	public final boolean isCaseSensitive() {
		return caseSensitive;
	}

	public final boolean isUseQueue() {
		return useQueue;
	}

	public final boolean doBenchMark() {
		return benchMark;
	}

	/**
	 * return value of addExcludePerformer
	 * 
	 * @return addExcludePerformer
	 */
	public final boolean isAddExcludePerformer() {
		return addExcludePerformer;
	}

	public static final long[] convertToLongArray(ArrayList ptIDs) {
		if (ptIDs == null)
			return null;
		int size = ptIDs.size();
		long ptid[] = new long[size];
		for (int ix = 0; ix < size; ix++)
			ptid[ix] = ((Long) ptIDs.get(ix));
		return ptid;
	}

	public static final BMTimer getTimer(String apiName) {

		if (!self().benchMark)
			return null;

		return new BMTimer(apiName, false, self().getLogger());
	}

	public static final void printTimer(BMTimer timer) {
		if (timer != null)
			timer.printTime();
	}

	public static final void printDebugAPI(String apiName) {
		if (self().getLogger().isDebugEnabled())
			self().getLogger().debugKey("QS_Msg_401", new Object[] { apiName });
	}

	public static final void printDebugSql(String sql, Object... params) {
		if (self().getLogger().isDebugEnabled()) {
			List paramList = null;
			if (params != null)
				paramList = Arrays.asList(params);
			self().getLogger().debugKey("QS_Msg_402", new Object[] { sql, paramList });
		}
	}

	/**
	 * To find the fetchsize which will be used for the given queryservice
	 * session
	 */
	final void validateFetchSize(QSFilter fil) {
		int fetchSize = getFetchSize(fil);
		if (fetchSize <= 0)
			fetchSize = minAWIFetchSize;
		else if (fetchSize < minAWIFetchSize)
			fetchSize = minAWIFetchSize;
		else if (fetchSize > maxAWIFetchSize)
			fetchSize = maxAWIFetchSize;
		fil.setFetchSize(fetchSize);
	}

	public boolean isDebugEnabled() {
		return getLogger().isDebugEnabled();
	}

	/**
	 * Joins the columns with commas, each prefixed by the alias if one is
	 * given. If addWithComma is true, a leading comma is added.
	 */
	public static final String getSelectString(String[] columns, String alias, boolean addWithComma) {
		StringBuilder sb = new StringBuilder();
		if (addWithComma)
			sb.append(QSConstants.COMMA);
		for (int ix = 0; ix < columns.length; ix++) {
			if (alias != null && alias.trim().length() != 0)
				sb.append(alias);
			sb.append(columns[ix]);
			if (ix != columns.length - 1)
				sb.append(QSConstants.COMMA);
		}
		return sb.toString();
	}

	void throwException(String message, String context, Object[] args, Throwable th) {
		QSExceptionGenerator.generate(message, context, th, args);
	}

	/**
	 * This method tells whether this user should be allowed to send the
	 * request. For the time being, we are allowing all user to send the request
	 * 
	 * @param userName
	 *            name of the user to be validated
	 * @return true if the user can send the request, false otherwise.
	 */
	public static boolean isAuthorizedUser(String userName) {
		return true;
	}

	/**
	 * return the correct case of the user name based on the case sensitive
	 * property defined in sbm.conf file
	 * 
	 * @param user
	 * @return
	 */
	public static String getCorrectCaseUser(String user) {
		if (user != null && user.trim().length() != 0) {
			if (self().isCaseSensitive())
				return user.trim();
			else
				return user.trim().toLowerCase();
		} else
			return user;
	}

	public static String getCorrectCaseColumn(String tableName, String columnName) {
		if (tableName == null || columnName == null)
			QSExceptionGenerator.generate("QS_Msg_052",
					"QSUtil.getCorrectCaseColumn");

		StringBuilder sb = new StringBuilder();
		if (self().isCaseSensitive()) {
			sb.append(tableName).append(".");
			sb.append(columnName);
		} else {
			sb.append(" lower(");
			sb.append(tableName).append(".");
			sb.append(columnName).append(") ");
		}

		return sb.toString();
	}

	public static String validateFilterUser(QueryService qs, BLFilter fil, String context) {
		if (fil == null || fil.getUser() == null)
			return null;
		if (!isAuthorizedUser(qs.getUser()))
			QSExceptionGenerator.generate("QS_Msg_054", context, qs.getUser());

		return fil.getUser();
	}

	public static List<String> removeDuplicates(List<String> items) {
		if (items == null || items.isEmpty())
			return items;

		Set<String> set = new HashSet<String>();
		set.addAll(items);
		return new ArrayList<String>(set);
	}

	/**
	 * This method returns the userName from the BLFilter is present or the one
	 * which is the authenticated user.
	 * 
	 * @param fil
	 * @param qs
	 * @return
	 */
	public static String getUserForQuery(BLFilter fil, QueryService qs) {
		if (fil != null && fil.getUser() != null)
			return fil.getUser();

		if (qs == null)
			throw new RuntimeException(
					"QSUtil.getUserForQuery(fil, qs): QueryService object passed can not be null");
		return qs.getUser();
	}

	/**
	 * Gives true if the condition or the order by of the filter refers to the
	 * BLWSI table.
	 * 
	 * @param fil
	 *            : filter object passed in the query
	 * @return true if the condition or order by uses BLWSI table, false otherwise
	 */
	public static boolean containsBLWSI(QSFilter fil) {
		if (fil == null)
			return false;

		String condition = fil.getCondition();
		String orderBy = fil.getOrderBy();

		if (condition != null && condition.trim().length() > 0) {
			if (condition.indexOf(QSConstants.BLWSI_D) != -1)
				return true;
		}

		if (orderBy != null && orderBy.trim().length() > 0) {
			if (orderBy.indexOf(QSConstants.BLWSI_D) != -1)
				return true;
		}

		return false;
	}

	/**
	 * Gives the list of Queue names that a particular user participates in.
	 */
	public static final List getQueues(Session session) throws RemoteException {
		if (session == null)
			QSExceptionGenerator.generate("QS_Msg_023", "QSUtil.getQueues(session)",
					session);
		if (inAppServer()) {
			if (QueueManager.isQueueDistCacheEnabled())
				return getQueueManager().getQueues(session.getUser());
			else
				return getQueuesFromSession(session);
		} else
			return getQueuesFromSession(session);
	}

	public static boolean hasCreatorInCondition(QSFilter fil) {
		if (fil == null)
			return false;
		String condition = fil.getCondition();
		if (condition == null || condition.trim().isEmpty())
			return false;
		Matcher matcher = creatorPattern.matcher(condition.trim().toUpperCase());
		if (matcher.find())
			return true;
		else
			return false;
	}

	/**
	 * Establishes the database connection on the connection source. This could
	 * be a connection pool or a datasource object depending on which
	 * connection source is in use.
	 */
	public final Connection getConnection() {
		Connection conn = null;
		if (useDataSource) {
			try {
				conn = ds.getConnection();
				if (ServiceLocator.self().isInitDBConnection())
					DBService.init(conn);
			} catch (Throwable th) {
				DBService.clean(null, null, conn);
				QSExceptionGenerator.generate("QS_Msg_017",
						"QSUtil.getConnection()", th);
			}
		} else {
			try {
				conn = cp.getConnection();
				if (ServiceLocator.self().isInitDBConnection())
					DBService.init(conn);
			} catch (Throwable th) {
				if (conn != null)
					try {
						cp.close(conn);
					} catch (Throwable t) {
					}
				QSExceptionGenerator.generate("QS_Msg_018",
						"QSUtil.getConnection()", th);
			}
		}
		return conn;
	}

	/**
	 * Gets the queue names for a session from the UserProfile. If not available
	 * queries the core server and sets these in the session before returning.
	 */
	private static List getQueuesFromSession(Session session) {
		if (session == null)
			QSExceptionGenerator.generate("QS_Msg_023",
					"QSUtil.getQueuesFromSession(session)", session);
		UserProfile userProfile = getUserProfile(session);
		if (userProfile.getQueues() == null) {
			synchronized (session) {
				if (userProfile.getQueues() == null) {
					try {
						List queues = null;
						if (inAppServer())
							queues = getQueueManager().getQueues(session.getUser());
						else
							queues = BLClientUtil.getBizLogicServer().getQueues(session,
									session.getUser());

						userProfile.setQueues(queues);

					} catch (RemoteException re) {
						throw new RuntimeException(re.getMessage(), re);
					}
				}
			}
		}
		return userProfile.getQueues();
	}

	/**
	 * Gets the user profile object from the session. If not available creates a
	 * dummy user profile object and sets it in the session before returning.
	 */
	private static UserProfile getUserProfile(Session session) {
		if (session == null)
			QSExceptionGenerator.generate("QS_Msg_023",
					"QSUtil.getUserProfile(session)", session);
		if (session.getUserProfile() == null) {
			synchronized (session) {
				if (session.getUserProfile() == null) {
					UserProfile upr = new UserProfile(session.getUser());
					session.setUserProfile(upr);
				}
			}
		}
		return session.getUserProfile();
	}

	enum AvailWICacheType {
		NOCACHE(0, "nocache"), FILTERCACHE(1, "filtercache");
		private AvailWICacheType(int type, String strType) {
			this.cacheType = type;
			this.cacheTypeStr = strType;
		}

		private String cacheTypeStr = "nocache";
		private int cacheType = 0;

		public int getType() {
			return cacheType;
		}

		public String getTypeString() {
			return cacheTypeStr;
		}

		public static AvailWICacheType getCacheType(String type) {
			for (AvailWICacheType value : AvailWICacheType.values()) {
				if (value.cacheTypeStr.equalsIgnoreCase(type))
					return value;
			}
			return AvailWICacheType.NOCACHE;
		}
	}

	public boolean isNextAvailWiFilterCache() {
		return availWICacheType.getType() == AvailWICacheType.FILTERCACHE.getType();
	}

	public boolean isNextAvailWiNoCache() {
		return availWICacheType.getType() == AvailWICacheType.NOCACHE.getType();
	}

	List<String> getQueueNamesForUser(String userName, QueryService qs) {
		if (userName == null || userName.trim().length() == 0)
			QSExceptionGenerator.generate("QS_Msg_074",
					"QSWorkItemDAO:getQueueNamesForUser(String,QueryService)");
		userName = QSUtil.getCorrectCaseUser(userName);
		List<String> queueNames = new ArrayList<String>();

		if (inAppServer() && useDataSource) {
			try {
				QueueManager queueMgr = new QueueManager(getDataSource());
				queueNames.addAll(queueMgr.getQueues(userName));
			} catch (Throwable th) {
				QSExceptionGenerator.generate("QS_Msg_078",
						"QSUtil.getQueueNamesForUser(s,QueryService)", th, userName, qs);
			}
		} else if (qs == null) {
			QSExceptionGenerator.generate("QS_Msg_077",
					"QSUtil.getQueueNamesForUser(s,QueryService)");
		} else {
			try {
				queueNames.addAll(getQueues(qs.getSession(), userName));
			} catch (Throwable th) {
				QSExceptionGenerator.generate("QS_Msg_078",
						"QSUtil.getQueueNamesForUser(s,QueryService)", th, userName, qs);
			}
		}
		return queueNames;
	}

	/**
	 * Creates the static process cache client instance.
	 */
	public void initProcessCache() {
		/**
		 * We have to make sure that we are using the same logger in this static
		 * ProcessCache instance.
		 */
		ProcessCacheClient.createInstance(logger);
	}

	/**
	 * This method is used to get the QueueManager for all applications
	 * 
	 * @return QueueManager
	 */
	private static QueueManager getQueueManager() {
		if (!inAppServer())
			QSExceptionGenerator.generate("QS_Msg_083", "QSUtil.getQueueManager()",
					inAppServer());
		if (queueManager == null) {
			synchronized (QSUtil.class) {
				if (queueManager == null) {
					try {
						queueManager = new QueueManager(self().getDataSource());
					} catch (Throwable th) {
						QSExceptionGenerator.generate("QS_Msg_082",
								"QSUtil.getQueueManager()", th, self().getDataSource());
					}
				}
			}
		}
		return queueManager;
	}

	public boolean isManager(java.lang.String name) {
		return com.zalrador.userManager.UserManager.isManager(name);
	}

	public boolean hasPermissionForAllInstances(java.lang.String name) {
		return com.zalrador.userManager.UserManager.hasPermissionForAllInstances(name);
	}

	public boolean isAdministrator(java.lang.String name) {
		return com.zalrador.userManager.UserManager.isAdministrator(name);
	}    
}
