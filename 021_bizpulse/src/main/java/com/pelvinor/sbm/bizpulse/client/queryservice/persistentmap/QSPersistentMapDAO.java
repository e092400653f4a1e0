package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * QSPersistentMapDAO has methods for retrieving persistent map metadata or data.
 */
public class QSPersistentMapDAO extends QSDAOService {

	// SQL statement for getting Persistent Map 
	private static String pmapSql = null;
	// SQL statement for getting Persistent Map Instance 
	private static String pmapInstanceSql = null;
	// SQL statement for getting Persistent Map Class 
	private static String pmapClassSql = null;
	// Prepared SQL statement for getting Persistent Map Instance 
	private static String pmapiSql = null;
	// Prepared SQL statement for selecting all rows from a Persistent Map Instance 
	private static String pmapInstancesSql = null;
	// Prepared SQL statement for selecting all rows from a Persistent Map Class 
	private static String pmapiallSql = null;
	// Prepared SQL statement for getting Persistent Map Instance names
	private static String pmapinstlSql = null;

	/**
	 * All SQL strings are built once under this flag; clean() resets them so that the next init()
	 * rebuilds them.
	 */
	private static boolean initialized = false;
	private static boolean isSQLServer = false;

	static {
		// The statements must exist before any query runs, so they are built when the class is
		// loaded.
		init();
	}

	/**
	 * Cleans up all static variables maintained by this class.
	 */
	static synchronized void clean() {
		// Calling clean() before init(), or twice in a row, does nothing.
		if(!initialized) return;

		pmapSql	= null;
		pmapInstanceSql	= null;
		pmapInstancesSql = null;
		pmapClassSql	= null;
		pmapiSql = null;
		pmapiallSql = null;
		pmapinstlSql = null;
		// This is reset with the statements so that the next init() asks the ServiceLocator again
		// which database is in use.
		isSQLServer = false;

		initialized = false;
	}

	/**
	 * Populates the all the static variables used by this class.
	 */
	static synchronized void init()	{

		// init() does nothing when already initialized. It and clean() are both synchronized on
		// the class, so a reset cannot interleave with a rebuild.
		if(initialized)	return;

		initQuery_Pmap_Id();
	initQuery_Pmap_Instance();

	// This is set before initialized becomes true; getAttributeType depends on it to map NUMERIC
	// columns.
	isSQLServer = (ServiceLocator.self().isSQLServer());
	initialized = true;
	}

	/**
	 * Takes a map name with qualified module and application names,
	 * querys the database for all its details and constructs a QSPersistentMap object.
	 * @param qs 
	 * @param qn
	 * @return QSPersistentMap 
	 */	
	public static QSPersistentMap getMap(QueryService qs, QualifiedName qn) {
		QSPersistentMap qspm								= null;
		QSPersistentMapMeta qspmm						= null;
		PreparedStatement pstmt							= null;
		ResultSet rs									= null;
		int	fetchSize									= 0;
		int mapId										= 0;
		ArrayList pstmt_params							= new ArrayList(3);
		Connection	conn								= null;

		pstmt_params.add(qn.name);
		pstmt_params.add(qn.qmn.appName);
		pstmt_params.add(qn.qmn.moduleName);

		try	{
			conn = getConnection();
			// The three placeholders of pmapSql are bound in this order: map name, application
			// name, module name.
			pstmt = getPreparedStatement(conn,pmapSql,pstmt_params,0);
			rs	  = pstmt.executeQuery();

			// Only the first matching row is read. With no match, mapId stays 0.
			if (rs.next()) {
				mapId=rs.getInt("CLASS_ID");
			}
			
			// A map's data table is named after the map and its class id, e.g. map "Orders" with
			// CLASS_ID 12 reads table "Orders_12".
			qspmm = getQSPersistentMapMeta(qn.name + "_" + mapId, mapId, qn, qs);
			qspm = new QSPersistentMap(qs, qn, qspmm);
		} catch (SQLException sqlex)	{ 
			// The failing statement text is logged before the error is passed to
			// QSExceptionGenerator as QS_Msg_1015; a QSException is rethrown unchanged.
			QSUtil.self().getLogger().info(pmapSql);
			QSExceptionGenerator.generate("QS_Msg_1015",
					"QSPersistentDAO.getMap()", sqlex , new Object[0]);
		}
		catch (QSException qsex) {
			throw qsex;
		} finally {
			// Result set, statement and connection are released whatever the outcome.
			clean(rs,pstmt,conn);
		}
		return qspm;
	}

	/**
	 * This method is invoked from QSPersistentMapDAO.java.
	 * Takes a table name, unique integer id and map name with qualified module and application names,
	 * selects all the rows from that table and returns a QSPersistentMapMeta object.
	 * @param tblName 
	 * @param mId
	 * @param qn
	 * @param qs
	 * @return QSPersistentMapMeta
	 */	
	static QSPersistentMapMeta getQSPersistentMapMeta(String tblName, int mId, QualifiedName qn, QueryService qs) {
		Connection     conn						= null;
		PreparedStatement piallstmt				= null;
		ResultSet	  rsiall					= null;
		ArrayList piallstmt_params					= new ArrayList(1);
		Map map	= new HashMap();
		int mapId=0;
		int fetchSize								=	0;
		QSPersistentMapMeta qspmm					=	null;

		try	{
			conn = getConnection();

			piallstmt_params.add(tblName);
			// the table name cannot be bound, so it is checked before it goes into the statement
			piallstmt=conn.prepareStatement(("SELECT * FROM").concat(" ").concat(checkTableName(tblName)));
			rsiall=piallstmt.executeQuery();
			// Only the result set metadata is used here; the rows themselves are never read.
			ResultSetMetaData rsmd=rsiall.getMetaData();
			int colCnt=rsmd.getColumnCount();
			// Attributes start at column 3 (JDBC columns are 1-based); the first two columns of a
			// map table are not attributes.
			for(int i=3;i<=colCnt;i++){
				String  colName=rsmd.getColumnName(i);
				int colType=rsmd.getColumnType(i);
				int  precision = rsmd.getPrecision(i);
				String  colTypeName=getAttributeType(colType,precision);
				// Keyed by column name, so the meta holds one type code per attribute column.
				map.put(colName,colTypeName);
			}


			qspmm = new QSPersistentMapMeta(qs, qn,mId, map);
		} catch (SQLException sqlex)	{ 
			QSUtil.self().getLogger().info(pmapiallSql);
			QSExceptionGenerator.generate("QS_Msg_1015",
					"QSPersistentDAO.getQSPersistentMapMeta()", sqlex , new Object[0]);
		}
		catch (QSException qsex) {
			throw qsex;
		} finally {
			clean(rsiall,piallstmt,conn);
		}
		return qspmm;
	}

	/**
	 * Takes a map instance name, gets all its details from the Persistent map instance database tables
	 * and constructs a QSPersistentMapInstance object.
	 * @param qs
	 * @param qnmapinst
	 * @return QSPersistentMapInstance
	 */	
	public static QSPersistentMapInstance getMapInstance(QueryService qs, QualifiedName qnmapinst) {
		PreparedStatement pinststmt						= null;
		PreparedStatement pclsstmt						= null;
		PreparedStatement pistmt						= null;
		ResultSet rsinst							= null;
		ResultSet rscls								= null;
		ResultSet rsi							    = null;
		int	fetchSize								= 0;
		int instid									= 0;
		int clsid									= 0;
		String mapname								= null;
		String mapappname							= null;
		String mapmodname							= null;
		QSPersistentMapInstance qspmi				        = null;
		QSPersistentMapInstanceMeta qspmim 			        = null;
		QSPersistentMapData qspmd                           = null;
		QSPersistentMap qspm                                = null;
		QSPersistentMapMeta qspmm                                = null;
		
		ArrayList pinststmt_params					= new ArrayList(1);
		ArrayList pclsstmt_params					= new ArrayList(1);
		ArrayList pistmt_params						= new ArrayList(2);
		Connection     conn						    = null;
		
		Map mapValue								= new HashMap();
		Map mapType									= new HashMap();
		Vector keys                                 = new Vector();

		pinststmt_params.add(qnmapinst.name);

		try	{
			conn = getConnection();
			
			pinststmt = getPreparedStatement(conn,pmapInstanceSql,pinststmt_params,0);

			rsinst	  = pinststmt.executeQuery();

			// If several rows match, the last one wins; with none, instid and clsid stay 0.
			while (rsinst.next()) {
				instid=rsinst.getInt("INSTANCE_ID");
				clsid=rsinst.getInt("CLASS_ID");
			}
			pclsstmt_params.add(clsid);
			pclsstmt = getPreparedStatement(conn,pmapClassSql,pclsstmt_params,0);
			rscls	 = pclsstmt.executeQuery();

			// As above, the last matching class row wins.
			while (rscls.next()) {
				mapname=rscls.getString("CLASS_NAME");
				mapappname=rscls.getString("APPLICATION_NAME");
				mapmodname=rscls.getString("MODULE_NAME");
			}
			pistmt_params.add(mapname + "_" + clsid);
			pistmt_params.add(instid);

			// the table name cannot be bound, so it is checked before it goes into the statement
			pistmt = conn.prepareStatement(("SELECT * FROM").concat(" ").concat(checkTableName(mapname + "_" + clsid)).concat(" ").concat("WHERE BPMAP_INSTANCE_ID=").concat(String.valueOf(instid)));
			rsi=pistmt.executeQuery();
			ResultSetMetaData rsmd=rsi.getMetaData();
			int colCnt=rsmd.getColumnCount();
			while (rsi.next()) {
				Map value								= new HashMap();
				// Each row is one map entry identified by KEYNAME; keys keeps the row order, which
				// the HashMap mapValue does not.
				String key = rsi.getString ("KEYNAME");
				keys.add(key);
				for(int i=3;i<=colCnt;i++){
					String  attrName=rsmd.getColumnName(i);
					int colType=rsmd.getColumnType(i);
					int  precision = rsmd.getPrecision(i);
					String  attrTypeName=getAttributeType(colType,precision);	
					// Column types are the same for every row, so this only overwrites equal
					// values; afterwards mapType holds one type per attribute column.
					mapType.put(attrName,attrTypeName);

					Object attrValue = null;
					// The type code picks the getter: "s" string, "i" long, "f" double.
					// getAttributeType returns only these three, so every column is read. A SQL
					// NULL becomes 0 for "i" and "f" and null for "s".
					if ("s".equals(attrTypeName))
						attrValue = rsi.getString(i);
					else if ("i".equals(attrTypeName))
						attrValue = rsi.getLong(i);
					else if ("f".equals(attrTypeName))
						attrValue = rsi.getDouble(i);
					value.put(attrName, attrValue);
				}  
				// A repeated KEYNAME replaces the earlier row in mapValue but is listed twice in
				// keys.
				mapValue.put(key,value);
			}

			
			// The map's own qualified name comes from BP_CLASS_INFO, not from the instance name.
			QualifiedName qn = new QualifiedName(mapappname, mapmodname, mapname);
			qspmm = new QSPersistentMapMeta(qs, qn, clsid, mapType);
			qspmd = new QSPersistentMapData(qs, qnmapinst, mapValue, keys);
			qspmim = new QSPersistentMapInstanceMeta(qnmapinst, instid, (mapname + "_" + clsid), qspmm);
			qspmi = new QSPersistentMapInstance(qs, qnmapinst, qspmm, qspmim, qspmd);
		} catch (SQLException sqlex)	{ 
			QSUtil.self().getLogger().info(pmapiSql);
			QSExceptionGenerator.generate("QS_Msg_1015",
					"QSPersistentDAO.getMapInstance()", sqlex , new Object[0]);
		} catch (QSException qsex) {
			throw qsex;
		} finally {
			// All three statements share one connection, which is closed only with the last one.
			clean(rsinst,pinststmt,null);
			clean(rscls,pclsstmt,null);
			clean(rsi,pistmt,conn);
		}
		return qspmi;
	}
	
	
	/**
	 * Gets a set of QSPersistentMapInstance objects for QualifiedName.
	 * 
	 * @param qs QueryService
	 * @param qmapName Map QualifiedName
	 * @return
	 *    A set of QSPersistentMapInstance objects.
	 */
	public static Set<QSPersistentMapInstance> getMapInstances(QueryService qs, QualifiedName qmapName) {
		PreparedStatement pinststmt	= null;
		ResultSet rsinst = null;
		
		int fetchSize = 0;
		List<String> pinststmt_params = new ArrayList<String>(3);
		Connection conn = null;
		// A LinkedHashSet keeps the names in the order the query returns them.
		Set<QualifiedName> qinstNames = new LinkedHashSet<QualifiedName>();
		
		try	{
			conn = getConnection();

			pinststmt_params.add(qmapName.name);
			pinststmt_params.add(qmapName.qmn.appName);
			pinststmt_params.add(qmapName.qmn.moduleName);
			
			pinststmt = getPreparedStatement(conn, pmapinstlSql, pinststmt_params, 0);

			rsinst	  = pinststmt.executeQuery();

			while (rsinst.next()) {
				String appName = rsinst.getString("APPLICATION_NAME");
				String moduleName = rsinst.getString("MODULE_NAME");
				String instName = rsinst.getString("NAME");
				QualifiedName qinstName = new QualifiedName(appName,moduleName,instName);
				qinstNames.add(qinstName);
			}
		} catch (SQLException sqlex) {
			QSUtil.self().getLogger().info(pmapinstlSql);
			QSExceptionGenerator.generate("QS_Msg_1015", "QSPersistentDAO.getMap()", sqlex , new Object[0]);
		} catch (QSException qsex)	{
			throw qsex;
		} finally {
          clean(rsinst,pinststmt,conn);
		}
		// This runs after the connection above is closed; each instance is then loaded with its
		// own connection.
		return getMapInstances(qs, qmapName, qinstNames);
	}

	/**
	 * Gets a set of QSPersistentMapInstance objects for a set of instance names. 
	 * @param qs
	 * @param mapName
	 * @param qinstNames
	 * @return
	 */
	public static Set<QSPersistentMapInstance> getMapInstances(QueryService qs,
			QualifiedName mapName, Set<QualifiedName> qinstNames) {
		Set<QSPersistentMapInstance> mapInstances = new LinkedHashSet<QSPersistentMapInstance>();
		for (QualifiedName qinstName : qinstNames) {
			// Each name costs a separate round of queries; the result keeps the iteration order of
			// qinstNames.
			QSPersistentMapInstance qspmi = getMapInstance(qs, qinstName);
			mapInstances.add(qspmi);
		}
		return mapInstances;
	}

	/**
	 * Accepts only plain identifiers as table names, since they are put into the SQL text.
	 * @param tblName
	 * @return the checked table name
	 */
	private static String checkTableName(String tblName) throws SQLException {
		// Only letters, digits, '_', '$' and '#' are accepted. Spaces, quotes and the dot of a
		// schema-qualified name are rejected. Character.isLetterOrDigit also accepts non-ASCII
		// letters.
		for (int i = 0; i < tblName.length(); i++) {
			char c = tblName.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') {
				throw new SQLException("Invalid table name: " + tblName);
			}
		}
		return tblName;
	}

	/**
	 * This method is invoked from getQSPersistentMapMeta(),getMapInstance(). 
	 * It gets the attribute type for a type int and returns the corresponding type string.
	 * @param colType
	 * @param precision
	 * @return String
	 */	
	private static String getAttributeType(int colType, int precision){
		// This is the default: any type not listed below, such as INTEGER or DATE, is treated as a
		// string.
		String colTypeName = "s";
		if(colType==Types.VARCHAR) {
			colTypeName="s";
		} else if(colType==Types.REAL){
			colTypeName="f";
		} else if(colType==Types.NUMERIC){
			// On SQL Server only precision 18 counts as an integer, and other precisions stay "s".
			// Elsewhere precision 0 means integer and any other precision means float.
			if(isSQLServer){
				if(precision ==18) {
					colTypeName="i";
				}
			}else{
				if(precision == 0) {
					colTypeName="i";
				}else {
					colTypeName="f";
				}
			}
		}else if(colType==Types.BIGINT){
			colTypeName="i";
		} else if(colType==Types.DECIMAL){
			colTypeName="f";
		}
		return colTypeName;
	}

	/**
	 * This method is invoked from init(). It initializes the SQL statemnt string for getting a persistent map id.
	 */
	static void initQuery_Pmap_Id() {
		String select	= null;
		String from		= null;
		String where	= null;
		String orderBy	= null;

		// 220 is only the initial capacity; the buffer grows as needed.
		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ").append("CLASS_ID");
		sb.append(" ,").append("CLASS_NAME");
		sb.append(" ,").append("APPLICATION_NAME");
		sb.append(" ,").append("MODULE_NAME");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" ").append("BP_CLASS_INFO");
		sb.append(" ");
		addReadpastHint(sb);
		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append(" ").append("CLASS_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?").append(" ").append(QSConstants.AND);
		sb.append(" ").append("APPLICATION_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?").append(" ").append(QSConstants.AND);
		sb.append(" ").append("MODULE_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		where = sb.toString();

		// A null orderBy leaves the result unordered.
		pmapSql = QSUtil.getQuery(select, from, where, orderBy);
	}

	/**
	 * This method is invoked from init(). It initializes the SQL statemnts string for getting persistent map instance details.
	 */
	static void initQuery_Pmap_Instance() {
		String select	= null;
		String from		= null;
		String where	= null;
		String orderBy	= null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ").append("INSTANCE_ID");
		sb.append(" ,").append("CLASS_ID");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" ").append("BP_INSTANCE_INFO");
		sb.append(" ");
		addReadpastHint(sb);
		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append(" ").append("INSTANCE_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		where = sb.toString();

		// Bound with the instance name; getMapInstance reads INSTANCE_ID and CLASS_ID from it.
		pmapInstanceSql = QSUtil.getQuery(select, from, where, orderBy);

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ").append("CLASS_NAME");
		sb.append(", ").append("APPLICATION_NAME");
		sb.append(", ").append("MODULE_NAME");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" ").append("BP_CLASS_INFO");
		sb.append(" ");
		addReadpastHint(sb);
		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append(" ").append("CLASS_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		where = sb.toString();

		// Bound with the CLASS_ID found by pmapInstanceSql.
		pmapClassSql = QSUtil.getQuery(select, from, where, orderBy);

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ").append("*");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" ").append("?");
		sb.append(" ");
		addReadpastHint(sb);
		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append(" ").append("BPMAP_INSTANCE_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		where = sb.toString();

		pmapiSql = QSUtil.getQuery(select, from, where, orderBy);

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ").append("*");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" ").append("?");
		sb.append(" ");
		addReadpastHint(sb);
		sb.append(" ");
		from = sb.toString();

		pmapiallSql = QSUtil.getQuery(select, from, null, null);

		// template for getting instance names from ClassName, AppName and ModuleName
		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ED.").append("APPLICATION_NAME");
		sb.append(" ,ED.").append("MODULE_NAME");
		sb.append(" ,ED.").append("NAME");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" ").append("BP_ENV_DECL").append(" ").append("ED");
		sb.append(" ,").append("BP_CLASS_INFO").append(" ").append("CI");
		sb.append(" ");
		addReadpastHint(sb);
		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append(" CI.").append("CLASS_NAME").append(" ").append("=").append(" ").append("?");
		sb.append(" ").append(QSConstants.AND).append(" CI.").append("APPLICATION_NAME").append(" ").append("=").append(" ").append("?");
		sb.append(" ").append(QSConstants.AND).append(" CI.").append("MODULE_NAME").append(" ").append("=").append(" ").append("?");
		// This joins declarations to their class. The three placeholders are bound as class name,
		// application name, module name.
		sb.append(" ").append(QSConstants.AND).append(" CI.").append("CLASS_ID").append(" ").append("=").append(" ED.").append("CLASS_ID");
		where = sb.toString();

		pmapinstlSql = QSUtil.getQuery(select, from, where, null);
	}

}
