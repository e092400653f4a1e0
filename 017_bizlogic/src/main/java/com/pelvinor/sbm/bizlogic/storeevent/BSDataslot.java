/*
 * Creates, alters, fills and drops the database tables that hold data slot values for a process
 * template. There are two such tables: an instance table named by the polished template name and
 * keyed by PROCESS_INSTANCE_ID, and a global table BS_<template id> keyed by PROCESS_TEMPLATE_ID.
 * Each slot arrives as a '|'-separated attribute string that getDSAttributes parses;
 * getSlotTypeSQLString turns it into column type text and fixes the type code, size and scale that
 * insertProcessDataInfo writes to PROCESSDATAINFO and ptCache records. insertProcessDataInfos runs
 * CREATE TABLE on deploy, while replaceProcessDataInfos gathers ALTER TABLE ADD text in
 * ProcessDataMeta for newly added slots and drops those columns again if a later step fails. On
 * OpenEdge, index creation and table drops are queued as rows in OE_DDL_OPERATION rather than run.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.enums.DSAttribute;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocalHome;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class BSDataslot extends BSProcess {
	/**
	 * Holds eleven placeholders whose order must match the setter indexes in
	 * insertProcessDataInfo.
	 */
	private static final String SQL_INSERT_PDI = "INSERT INTO PROCESSDATAINFO (PROCESS_TEMPLATE_ID, DATASLOT_NAME, DATASLOT_TYPE, DATASLOT_SIZE, BIZLOGIC_DATASLOT_TYPE, BIZMANAGE_ACCESS_FLAG, SCALE, GLOBAL_FLAG, LABEL, BIZSITE_ACCESS_FLAG, MONITOR_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	/**
	 * These operation codes are written to the OPERATION column of queued OE_DDL_OPERATION rows,
	 * and every queued row gets STATUS_EXECUTION_PENDING.
	 */
	private static final int OPERATION_DROP_TABLE = 1 ; 
	private static final int OPERATION_CREATE_INDEX = 2;
	private static final int STATUS_EXECUTION_PENDING = 0;
	
	/**
	 * Index 2 forms the global table name BS_<ptid> and index 0 the BL table used for queued
	 * indexes. addDropTableQueries walks all three prefixes.
	 */
	private static final String[] TABLE_NAME_PATTERN ={"BIZLOGIC_DS_","BIZLOGIC_GLOBALDS_","BS_"};
	
	/**
	 * PROCESSDATAINFO stores the boolean flags as these one-letter strings, except MONITOR_ID,
	 * which gets 1 or 0.
	 */
	private static final String TRUE_STR="t";
	private static final String FALSE_STR="f";

	private static final String BIZ_STORE_MSG_1501 = "BizStore_MSG_1501";
	
	/**
	 * Both labels serve only as text in dropColumnOnError's warning message.
	 */
	protected static final String GLOBAL="global";
	
	protected static final String INSTANCE="instance";

	/**
	 * Writes one slot value from an event into its instance or global table. The column type comes
	 * from ptCache, which is filled while PROCESSDATAINFO rows are inserted.
	 */
	protected static void onUpdate(CommonEvent event)
			throws SQLException{

		long ptid = BizLogicEventMap.getProcessTemplateID(event);
		String dataslotName = BizLogicEventMap.getDataslotName(event);
		/* Only data slots known to the cache are updated */
		if(ptCache.contains(ptid, dataslotName)) {
			Object value = BizLogicEventMap.getDataslotValue(event);
			boolean isGlobal = BizLogicEventMap.isGlobalDS(event);
			int dstype = ptCache.getDSType(ptid, dataslotName);

			updateDSTable(dataslotName, dstype, value, event, isGlobal);
		}
	}

	/**
	 * Records the data slot infos of a replaced process template and adds the
	 * columns of newly added data slots to the instance and global ds tables.
	 */ 
	protected static void replaceProcessDataInfos(CommonEvent event) throws Exception {
		Map<String, String> processData = BizLogicEventMap.getProcessData(event);		
		long id = BizLogicEventMap.getProcessTemplateID(event);
		String templateName = BizLogicEventMap.getProcessTemplateName(event);
		ptCache.addPTName(id, templateName);		
		DBConstants.single(); 
	    // Only slot names in this array get new columns. A null or empty array makes isAddedDS
	    // false for every slot, so no ALTER runs, though PROCESSDATAINFO rows are still written
	    // for supported types.
	    String[] addedds = BizLogicEventMap.getAdditionalDSData(event);	    
	    // The integers are only initial StringBuilder capacities. The global table is BS_<id>, and
	    // the instance table name is the polished template name.
	    ProcessDataMeta globalProcessDataMeta = new ProcessDataMeta(TABLE_NAME_PATTERN[2] + id,100);
	    ProcessDataMeta instanceProcessData = new ProcessDataMeta(DBService.polish(templateName), 300);
	    List<String> supportedInstDSNames = new ArrayList<String>();  
		// This must run before the loop, because it writes the dialect-specific opener right after
		// the ADD or DROP keyword that the column text follows.
		startColumnBuilder(globalProcessDataMeta, instanceProcessData);
		for (String name: processData.keySet()) {			
			boolean addDS = isAddedDS(addedds, name);
			String dsValue = processData.get(name);
			// This throws BizStoreException when the attribute string has fewer than nine fields,
			// which aborts the whole replace before any DDL runs.
			Map<DSAttribute, Object> dsAttrs = getDSAttributes(id, templateName, name, dsValue);
			String dstype = (String) dsAttrs.get(DSAttribute.TYPE);
			boolean global = (Boolean) dsAttrs.get(DSAttribute.GLOBAL);
			StringBuilder tempAddColBuff;
			StringBuilder tempDropColBuff;
			if (global) {
				tempAddColBuff = globalProcessDataMeta.addColBuff;
				tempDropColBuff = globalProcessDataMeta.dropColBuff;
			} else {
				tempAddColBuff = instanceProcessData.addColBuff;
				tempDropColBuff = instanceProcessData.dropColBuff;
				// Every supported instance slot is listed for the view, whether newly added or
				// not, so the recreated view covers all instance columns.
				if(BizLogicEventMap.isSupportedDSType(dstype)) {
					supportedInstDSNames.add(name);
				}
			}
			// Unsupported types get no column, no PROCESSDATAINFO row and no ptCache entry.
			if(BizLogicEventMap.isSupportedDSType(dstype)) {		
				ProcessDataInfoFields  pdiFields = new ProcessDataInfoFields(dsAttrs, id, name, dstype, global, 12);
				addInfoFields(globalProcessDataMeta, instanceProcessData, addDS, tempAddColBuff, tempDropColBuff, pdiFields, dsAttrs);
			}
			if (global) {
				globalProcessDataMeta.setAddDropColBuff(tempAddColBuff, tempDropColBuff);
			} else {
				instanceProcessData.setAddDropColBuff(tempAddColBuff, tempDropColBuff);
			}
		}
		// This closes the " (" opened by startColumnBuilder. On OpenEdge the drop buffer also gets
		// ") " without an opener, but rollback there runs dropColList and not the drop buffer.
		if(ServiceLocator.self().isOracle()||SBMDatabase.self().isOpenEdge()){
			instanceProcessData.addCloseBrace();
			globalProcessDataMeta.addCloseBrace();
		}
		// For example, on Oracle with added instance slots A and B, the ADD text becomes " ALTER
		// TABLE T ADD  ( A <type>, B <type>) ". On DB2 it becomes " ALTER TABLE T ADD  A <type>
		// ADD B <type>".
		logDsSqls(globalProcessDataMeta, instanceProcessData);
		// The ALTERs must run before the view is rebuilt, because the view names the new instance
		// columns.
		executeAddDlls(event,globalProcessDataMeta,instanceProcessData);
		// The second argument is true here and false in the deploy path.
		Map<String, Object> viewInfo = getProcessTemplateViewMap(event, templateName, supportedInstDSNames);
		BSProcessTemplate.createProcessTemplateView(viewInfo, true); 
	}


	/**
	 * Adds one supported slot's column text to the chosen buffers, inserts its PROCESSDATAINFO
	 * row, and queues the default value of an added global or instance slot for seeding.
	 */
	private static void addInfoFields(ProcessDataMeta globalProcessDataMeta, ProcessDataMeta instanceProcessData,
			boolean addDS, StringBuilder tempAddColBuff, StringBuilder tempDropColBuff, ProcessDataInfoFields pdiFields,
			Map<DSAttribute, Object> dsAttrs) throws SQLException {		
		if (addDS) {		
			if (pdiFields.global) {
				// This fixes the separator before the column name, a space for the first added
				// column and a comma or repeated keyword for the rest, and marks the table as
				// needing its ALTER.
				globalProcessDataMeta.updateTemporaryBuffers(pdiFields.name,tempAddColBuff,tempDropColBuff);
			} else {
				instanceProcessData.updateTemporaryBuffers(pdiFields.name, tempAddColBuff, tempDropColBuff);
			}
			tempAddColBuff.append(DBService.polish(pdiFields.name)).append(" ");
			tempDropColBuff.append(DBService.polish(pdiFields.name)).append(" ");
		}
		// This must precede insertProcessDataInfo because it sets optype and clamps size and scale
		// in pdiFields. When addDS is false it returns empty text for every type, so only added
		// slots contribute to the ALTER.
		tempAddColBuff.append(getSlotTypeSQLString(pdiFields, addDS, false));
		if (BizLogicEventMap.isSupportedDSType(pdiFields.dstype)) {
			insertProcessDataInfo(pdiFields);
			if(addDS) {
				if(pdiFields.global) {
					globalProcessDataMeta.addToList(pdiFields.name, pdiFields.optype, (String) dsAttrs.get(DSAttribute.VALUE));				
				} else {
					instanceProcessData.addToList(pdiFields.name, pdiFields.optype, (String) dsAttrs.get(DSAttribute.VALUE));				
				}
			}
		}
		// optype is the type code that getSlotTypeSQLString has just set. onUpdate later reads it
		// back through ptCache.getDSType.
		ptCache.addDSType(pdiFields.id, pdiFields.name,pdiFields.optype); 
	}


	/**
	 * Runs the global ALTER first, then the instance ALTER, then seeds values of added global
	 * slots through the service bean.
	 */
	private static void executeAddDlls(CommonEvent event, ProcessDataMeta globalProcessDataMeta,
			ProcessDataMeta instanceProcessData) throws Exception {
		try {
			globalProcessDataMeta.executeDll();
			instanceProcessData.executeDll();
			// Only added global slots are seeded here. Values of added instance slots are
			// collected in instanceProcessData but are not written by this method.
			if (!globalProcessDataMeta.types.isEmpty()) {
				updateDSValuesForReplace((ArrayList) globalProcessDataMeta.names,
						(ArrayList) globalProcessDataMeta.types,
						(ArrayList) globalProcessDataMeta.values, event, true);
			}
		} catch (SQLException | RuntimeException e) {
			// isDsColumnAdded is set only after an ALTER returned, so only a table whose columns
			// really exist is rolled back. For example, if the instance ALTER fails after the
			// global one succeeded, only the global columns are dropped.
			if(globalProcessDataMeta.isDsColumnAdded) {
				dropColumnOnError(globalProcessDataMeta,GLOBAL);
			}
			if(instanceProcessData.isDsColumnAdded) {
				dropColumnOnError(instanceProcessData,INSTANCE);				
			}
			// Checked exceptions other than SQLException, which updateDSValuesForReplace may
			// throw, bypass this catch and roll nothing back.
			throw e;
		}
	}


	/**
	 * Dialect openers: Oracle gets "ADD (" and "DROP (", OpenEdge gets "ADD (" and "DROP COLUMN",
	 * and every other database gets a bare ADD and "DROP COLUMN".
	 */
	private static void startColumnBuilder(ProcessDataMeta globalProcessDataMeta, ProcessDataMeta instanceProcessData) {
		if(ServiceLocator.self().isOracle()||SBMDatabase.self().isOpenEdge()){
			instanceProcessData.addColBuff.append(" (");
			globalProcessDataMeta.addColBuff.append(" (");
		}
		if(ServiceLocator.self().isOracle()) {
			instanceProcessData.dropColBuff.append(" (");
			globalProcessDataMeta.dropColBuff.append(" (");
		} else {
			instanceProcessData.dropColBuff.append(" COLUMN ");
			globalProcessDataMeta.dropColBuff.append(" COLUMN ");
		}
	}

	private static void logDsSqls(ProcessDataMeta globalPd, ProcessDataMeta instancePd) {
		BSControl.logger.debug(" instance_AddDSCol_sql is " + instancePd.addColBuff);
		BSControl.logger.debug(" global_AddDSCol_sql is " + globalPd.addColBuff);
		BSControl.logger.debug(" instance_DropDSCol_sql is " + instancePd.dropColBuff);
		BSControl.logger.debug(" global_DS_sql is " + globalPd.dropColBuff);
	}

	/**
	 * Inserts process data info into PROCESSDATAINFO table
	 */
	private static void insertProcessDataInfo(ProcessDataInfoFields pdiFields) throws SQLException {
		// Opens its own connection for each row. Failure is logged under BizStore_MSG_1501 with
		// the SQL and rethrown, and the statement and connection are released in finally either
		// way.
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = BSControl.util.getBSConnection();
			preparedStatement = conn.prepareStatement(SQL_INSERT_PDI);
			preparedStatement.setLong(1, pdiFields.id);
			preparedStatement.setString(2, pdiFields.name);
			preparedStatement.setInt(3, pdiFields.optype);
			preparedStatement.setInt(4, pdiFields.size);
			preparedStatement.setString(5, pdiFields.dstype);
			preparedStatement.setString(6, pdiFields.bizManageAccess ? TRUE_STR : FALSE_STR);
			preparedStatement.setInt(7, pdiFields.scale);
			preparedStatement.setString(8, pdiFields.global ? TRUE_STR : FALSE_STR);
			// The label goes through BSUtil.setValue, unlike the other columns, because it may be
			// null or empty from the attribute string.
			BSUtil.setValue(preparedStatement, 9, pdiFields.label);
			preparedStatement.setString(10, pdiFields.bizSiteAccess ? TRUE_STR : FALSE_STR);
			preparedStatement.setInt(11, pdiFields.monitorDS ? 1 : 0);
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[]{SQL_INSERT_PDI, e.getMessage()});
			throw e;
		} finally {
			SBMDAOService.clean(null, preparedStatement, conn);
		}
	}

	/**
	 * On DB2 the added columns are not dropped; only a warning carrying the drop text is logged.
	 * OpenEdge runs one statement per column, and other databases run the combined DROP built
	 * alongside the ADD.
	 */
	private static void dropColumnOnError(ProcessDataMeta processData, String type) {
		if (ServiceLocator.self().isDB2()) {
			BSControl.logger.warnKey("BizStore_MSG_1008", new Object[]{processData.dropColBuff});
		} else {
			BSControl.logger.warn(" dropping " + type + " ds columns");
			if (SBMDatabase.self().isOpenEdge()) {
				dropColumns(processData.dropColList);
			} else {
				dropColumns(processData.dropColBuff.toString());
			}
		}
	}

	/**
	 * Gathers, for one table, the ALTER ADD and DROP text, the per-column OpenEdge drop
	 * statements, and the names, type codes and default values of added slots, all in the same
	 * order.
	 */
	private static class ProcessDataMeta {
		private final String tableName;
		private final List<String> names = new ArrayList<String>();
		private final List<Integer> types = new ArrayList<Integer>();
		private final List<String> values = new ArrayList<String>();
		private StringBuilder addColBuff;
		private StringBuilder dropColBuff;
		private final List<String> dropColList = new ArrayList<String>();
		/**
		 * isFirst decides the separator before each added column. isDsAdded means some column text
		 * was appended, and isDsColumnAdded means the ALTER has actually run.
		 */
		private boolean isFirst = true;
		private boolean isDsAdded;
		private boolean isDsColumnAdded;
		ProcessDataMeta(String tableName, int defaultCapacity) {
			// Both builders begin as " ALTER TABLE <table> ADD " or " ... DROP ". Column text from
			// the replace loop is appended to these same objects.
			addColBuff = new StringBuilder(defaultCapacity).append(" ALTER TABLE ").append(tableName).append(" ADD ");
			dropColBuff = new StringBuilder(defaultCapacity).append(" ALTER TABLE ").append(tableName).append(" DROP ");
			this.tableName = tableName;
		}

		private void addToDropColList(String name) {
			// Only OpenEdge collects one DROP COLUMN statement per added column, because its
			// rollback runs those one by one.
			if(SBMDatabase.self().isOpenEdge()) {
				StringBuilder dropQuery = new StringBuilder(" ALTER TABLE ").append(tableName)
						.append(" DROP COLUMN ").append(DBService.polish(name));
				dropColList.add(dropQuery.toString());
			}
		}
		private void setAddDropColBuff(StringBuilder addColBuff, StringBuilder dropColBuff) {
			this.addColBuff = addColBuff;
			this.dropColBuff = dropColBuff;
		}
		private void addCloseBrace() {
			addColBuff.append(") ");                     
			dropColBuff.append(") ");
		}
		private void addToList(String name, int opType, String value) {
			names.add(name);
			types.add(opType);
			values.add(value);
		}
		/**
		 * Returns nothing, but appends to the two builders passed in. For a second column DB2
		 * repeats the ADD and DROP COLUMN keywords, while other databases separate columns with ",
		 * ".
		 */
		private void updateTemporaryBuffers(String name, StringBuilder tempAddColBuff, StringBuilder tempDropColBuff){
			isDsAdded = true;
			if(isFirst) {
				tempAddColBuff.append(" ");
				tempDropColBuff.append(" ");
				isFirst = false;
			} else {
				if (ServiceLocator.self().isDB2()) {
					tempAddColBuff.append(" ADD ");
					tempDropColBuff.append(" DROP COLUMN ");
				} else {
					tempAddColBuff.append(", ");
					tempDropColBuff.append(", ");
				}
			}
			addToDropColList(name);
		}
		/**
		 * When no slot was added the builder holds only the ALTER prefix and an opener, so it is
		 * not run at all.
		 */
		private void executeDll(){
			if(isDsAdded) {
				BSControl.util.executeDDLStmt(addColBuff.toString(), true);
				isDsColumnAdded = true;
			}
		}		
	}
	

	/**
	 * size, scale and optype are mutable because getSlotTypeSQLString overwrites them after
	 * construction. optype starts as the caller's value of 12 and keeps it for type codes the
	 * switch does not list.
	 */
	private static class ProcessDataInfoFields {
		private final long id;
		private final String name;
		private final String dstype;
		private int size;
		private final boolean bizManageAccess;
		private int scale;
		private final boolean global;
		private final String label;
		private final boolean bizSiteAccess;
		private final boolean monitorDS;
		private int optype;

		private ProcessDataInfoFields(Map<DSAttribute, Object> dsAttrs, long id, String name, String dstype,
				boolean global, int opType) {
			// getDSAttributes always fills every key read here, so the unboxing casts find values.
			label = (String) dsAttrs.get(DSAttribute.LABEL);
			bizSiteAccess = ((Boolean) dsAttrs
					.get(DSAttribute.BIZSITE_ACCESS)).booleanValue();
			monitorDS = ((Boolean) dsAttrs.get(DSAttribute.MONITOR_DS))
					.booleanValue();
			size = ((Integer) dsAttrs.get(DSAttribute.SIZE)).intValue();
			bizManageAccess = ((Boolean) dsAttrs
					.get(DSAttribute.BIZMANAGE_ACCESS)).booleanValue();
			scale = ((Integer) dsAttrs.get(DSAttribute.SCALE)).intValue();
			this.id = id;
			this.name = name;
			this.dstype = dstype;
			this.global = global;
			optype = opType;
		}
	}



	/**
	 * A size of -1, which getIntValue yields for missing text, or a size above the database
	 * maximum becomes that maximum. If getSQLSize returned 4000, then 5000 and -1 both become
	 * 4000, while 80 stays 80.
	 */
	private static int getDSSize(String dsType,int size)
	{
		int sqlSize=SBMControl.dbmap.getSQLSize(dsType);       
		if(size==-1 || size>sqlSize)
		{
			size=sqlSize;
		}
		return size;
	}

	/**
	 * Scale is clamped the same way as size. If getSQLScale returned 10, then -1 and 12 become 10,
	 * while 2 stays 2.
	 */
	private static int getDSScale(String dsType,int scale)
	{
		int sqlScale=SBMControl.dbmap.getSQLScale(dsType);       
		if(scale==-1 || scale>sqlScale)
		{
			scale=sqlScale;
		}
		return scale;
	}

	/**
	 * Parses "type|value|size|bizManageAccess|scale|global|label|bizSiteAccess|monitor" into a map
	 * with all nine keys. Fields past the ninth are ignored.
	 */
	private static Map<DSAttribute, Object> getDSAttributes(long eventId, String templateName,
			String dsName, String dsAttrStr) {
		String[] dsAttrs;
		int dsAttrLength = 9;

		/* The data slot attributes are separated by '|' */
		dsAttrs = dsAttrStr.split("\\|");
		if (null==dsAttrs ||  dsAttrs.length < dsAttrLength){
			throw new BizStoreException("BizStore_MSG_1612", "getDSAttributes()", 
					new Object[] {dsAttrStr, dsName, templateName}, true, eventId);
		}

		Map<DSAttribute, Object> dsAttrMap = new HashMap<DSAttribute, Object>();

		dsAttrMap.put(DSAttribute.TYPE, dsAttrs[0]);

		dsAttrMap.put(DSAttribute.VALUE, dsAttrs[1]);

		// Sizes and scales that cannot be parsed become -1, which getDSSize and getDSScale later
		// replace with the database maximum.
		int sizeInt = getIntValue(dsAttrs[2],-1);     
		dsAttrMap.put(DSAttribute.SIZE, sizeInt);

		// The access flags default to true and the global and monitor flags default to false
		// whenever the text is neither "true" nor "false".
		boolean bizManageAcess = getBooleanValue(dsAttrs[3],true);
		dsAttrMap.put(DSAttribute.BIZMANAGE_ACCESS, bizManageAcess);

		int scaleInt = getIntValue(dsAttrs[4], -1); 		
		dsAttrMap.put(DSAttribute.SCALE, scaleInt);

		boolean global = getBooleanValue(dsAttrs[5],false);
		dsAttrMap.put(DSAttribute.GLOBAL, global);

		dsAttrMap.put(DSAttribute.LABEL, dsAttrs[6]);  

		boolean bizSiteAcess = getBooleanValue(dsAttrs[7],true);
		dsAttrMap.put(DSAttribute.BIZSITE_ACCESS, bizSiteAcess);

		boolean monitorDS = getBooleanValue(dsAttrs[8],false);  	
		dsAttrMap.put(DSAttribute.MONITOR_DS, monitorDS);
		
		return dsAttrMap;
	}


	/**
	 * Only text that Boolean.parseBoolean accepts as true, in any letter case, yields true
	 * outright, and "false" in any letter case yields false. Anything else, including null or
	 * empty, yields defaultVal.
	 */
	private static boolean getBooleanValue(String booleanStr, boolean defaultVal){
		boolean booleanVal = Boolean.parseBoolean(booleanStr);
		if(!booleanVal && !"false".equalsIgnoreCase(booleanStr)){
			booleanVal=defaultVal;
		}
		return booleanVal;
	}

	/**
	 * Null, empty or non-numeric text makes Integer.parseInt throw NumberFormatException, which is
	 * swallowed, so defaultVal is returned.
	 */
	private static int getIntValue(String intStr, int defaultVal){
		int intVal = defaultVal;
		try {
			intVal = Integer.parseInt(intStr);
		}
		catch(NumberFormatException nfe) {           
		}
		return intVal;
	}

	/**
	 * Delegates writing the new slots' values to the local service bean, looked up and created on
	 * each call. Failures are logged under BizStore_MSG_1501 and rethrown unchanged.
	 */
	private static void updateDSValuesForReplace(ArrayList names, ArrayList types, ArrayList values, 
			CommonEvent event, boolean isGlobal) throws Exception {
		Connection conn=null;
		try{
			ServiceLocalHome serviceHome = (ServiceLocalHome)SBMHomeFactory.self().lookupLocalHome(ServiceLocalHome.class);
			ServiceLocal serviceLocal = serviceHome.create();
			serviceLocal.updateBSNewDataSlotsForPTR(names,types,values,event,isGlobal);		
		}
		catch(Exception e) {
			BSControl.logger.errorKey("BizStore_MSG_1501",new Object[]{"updateDSValuesForReplace",e.getMessage()});
			throw e;
		}
	}

	/* Drop the columns on DDL failure */
	private static void dropColumns(String sqlStmt) {

		// Every Throwable is discarded without logging, so the exception rethrown by
		// executeAddDlls is what the caller sees.
		try {
			BSControl.util.executeDDLStmt(sqlStmt,true);
		} catch (Throwable th) {
		}
	}

	/**
	 * Drops the columns one statement at a time, logging each failure.
	 * @param sqlStmts
	 */
	private static void dropColumns(List<String> sqlStmts) {		
		// Each statement is tried even if an earlier one failed. Failures are logged through the
		// SBMUtil logger and not rethrown.
		for (String sqlStmt : sqlStmts) {
			try {
				BSControl.util.executeDDLStmt(sqlStmt,true);
			} catch (Throwable th) {
				SBMUtil.self().getLogger().error("BSDataSlot.dropColumns : Error in deleting column. Reason : " + th.getMessage());
			}  
		}
	}

	private static boolean isAddedDS(String[] addds,String dsname) {
		if(addds==null || addds.length == 0) 
			return false;

		// A case-sensitive linear search. The same name listed twice still just returns true.
		for(int itr = 0;itr<addds.length;itr++)
			if(addds[itr].equals(dsname))
				return true;
		return false;
	}

	/**
	 * On deploy, builds one CREATE TABLE for the instance table and one for the global table from
	 * all supported slots, inserts their PROCESSDATAINFO rows, creates both tables, seeds the
	 * global row and builds the view.
	 */
	protected static void insertProcessDataInfos(CommonEvent event) throws Exception{
		Map<String, String> processData =BizLogicEventMap.getProcessData(event);
		long id = BizLogicEventMap.getProcessTemplateID(event);
		String templateName = BizLogicEventMap.getProcessTemplateName(event);
		ptCache.addPTName(id, templateName);		
		DBConstants consts = DBConstants.single();
		List<String> supportedInstDSNames=new ArrayList<String>();   			
		List<String> globalNames = new ArrayList<String>();
		List<Integer> globalTypes = new ArrayList<Integer>();
		List<String> globalValues = new ArrayList<String>();
		String dataTableName = DBService.polish(templateName);
		// Starts as " CREATE TABLE T ( PROCESS_TEMPLATE_ID <long> NOT NULL ,  PROCESS_INSTANCE_ID
		// <long> NOT NULL ". Each supported slot then appends ", <name> <type>".
		StringBuilder instanceSql = getInstanceDsInsertBaseSql(consts, dataTableName);
		String globalDataTableName = TABLE_NAME_PATTERN[2]+id;
		StringBuilder globalSql = getGlobalDsInsertBaseSql(consts, globalDataTableName, 100,
						SBMControl.dbmap.getSQLType("LONG"));
		for(String dsKey:processData.keySet()){
			String dsValue = processData.get(dsKey);
			Map<DSAttribute, Object> dsAttrs = getDSAttributes(id, templateName, dsKey, dsValue);
			String dsType = (String) dsAttrs.get(DSAttribute.TYPE);
			boolean global = (Boolean) dsAttrs.get(DSAttribute.GLOBAL);
			StringBuilder tempSql = global ? globalSql : instanceSql;
			if(!global && BizLogicEventMap.isSupportedDSType(dsType)) { 
				supportedInstDSNames.add(dsKey);
			}
			if(BizLogicEventMap.isSupportedDSType(dsType)) {
				tempSql.append(", ").append(DBService.polish(dsKey)).append(" ");
				ProcessDataInfoFields pdiFields = new ProcessDataInfoFields(dsAttrs, id, dsKey, dsType, global,12);
				// With addDs true every supported type yields column text, and boolean slots also
				// get NOT NULL. This sets optype, size and scale before insertProcessDataInfo
				// stores them.
				tempSql.append(getSlotTypeSQLString(pdiFields,true,true));
				insertProcessDataInfo(pdiFields);
				// Global slots are gathered in matching order so that insertIntoDSTable can write
				// their default VALUE text into the single global row.
				if (pdiFields.global) { 						
					globalNames.add(pdiFields.name);
					globalTypes.add(pdiFields.optype);
					globalValues.add((String) dsAttrs.get(DSAttribute.VALUE));
				}
				ptCache.addDSType(pdiFields.id, pdiFields.name, pdiFields.optype);
			}
			if (global) {
				globalSql = tempSql;
			} else {
				instanceSql = tempSql;
			}
		}		

		// The constraint text ends with ") ", which closes the column list. With ptid 42 it
		// becomes ", CONSTRAINT piid_key42 PRIMARY KEY(PROCESS_INSTANCE_ID)) ".
		instanceSql
		.append(appendPrimaryKeyConstraint(event, consts, "CONSTRAINT piid_key", " PRIMARY KEY(PROCESS_INSTANCE_ID)"));
		globalSql
		.append(appendPrimaryKeyConstraint(event, consts, "CONSTRAINT ptid_key", " PRIMARY KEY(PROCESS_TEMPLATE_ID)"));

		// Sybase's row-locking clause and any configured suffix must follow the closing
		// parenthesis, so they are appended after the constraints.
		if (SBMControl.dbmap.isSybase()) {
			instanceSql.append(" ").append("LOCK DATAROWS");
			globalSql.append(" ").append("LOCK DATAROWS");
		}
		String createTableSuffix = SBMControl.dbmap.getCreateTableSuffix();
		if (StringUtils.isNotBlank(createTableSuffix)) {
			instanceSql.append(" ").append(createTableSuffix);
			globalSql.append(" ").append(createTableSuffix);
		}
		// The instance table is created and flagged in ptCache before the global DDL runs. The
		// global step also builds the indexes on the instance table.
		executeInstanceDsDll(dataTableName,instanceSql.toString());
		ptCache.addInstanceDSInfo(id, true);
		executeGlobalDsDll(event,consts, globalNames, globalTypes, globalValues,
				dataTableName,globalDataTableName,globalSql.toString());
		ptCache.addGlobalDSInfo(id, true);
        Map<String, Object> viewInfo = getProcessTemplateViewMap(event, templateName, supportedInstDSNames);
        BSProcessTemplate.createProcessTemplateView(viewInfo, false);                  
	}

    private static Map<String, Object> getProcessTemplateViewMap(CommonEvent event, String templateName,
			List<String> supportedInstDSNames) {
		Map<String, Object> viewInfo = new HashMap<String, Object>();        
        viewInfo.put("PT_NAME", templateName);
        viewInfo.put("PT_ID", BizLogicEventMap.getProcessTemplateID(event) );
        viewInfo.put("MONITOR_DS", BizLogicEventMap.getMonitorDSName(event));
        viewInfo.put("INSTANCE_DS", supportedInstDSNames);
		return viewInfo;
	}
    
	/**
	 * Grants the application role access when the database uses separate users. Any failure is
	 * wrapped in RuntimeException, and nothing created so far is removed here.
	 */
	private static void executeInstanceDsDll(String dataTableName,
			String instanceDsSql) {
		try {
			BSControl.util.executeDDLStmt(instanceDsSql);
			SBMDatabase sbmDatabase = SBMDatabase.self();
			if (sbmDatabase.isDualDbUser()) {
				String strGrant = SBMDatabase.getSqlGrantStatement(
						dataTableName,
						sbmDatabase.getAppUserRole());
				BSControl.util.executeDDLStmt(strGrant);
			}
		} catch (Exception ex) { 
			throw new RuntimeException(ex);
		}
	}	

	/**
	 * Creates the global table, grants access if needed, builds the slot indexes on the instance
	 * table and inserts the global row. A failure in any of these steps drops the instance table.
	 */
	private static void executeGlobalDsDll(CommonEvent event, DBConstants consts, 
			List<String> globalNames,
			List<Integer> globalTypes, List<String> globalValues,
			String dataTableName,String globalDataTableName, 
			String globalDsSql) {
		try { 
			BSControl.util.executeDDLStmt(globalDsSql);
			SBMDatabase sbmDatabase = SBMDatabase.self();
			if (sbmDatabase.isDualDbUser()) {
				String strGrant = SBMDatabase.getSqlGrantStatement(
						globalDataTableName,
						sbmDatabase.getAppUserRole());
				BSControl.util.executeDDLStmt(strGrant);
			}
			createDSIndexes(event,dataTableName);
			insertIntoDSTable((ArrayList) globalNames, (ArrayList) globalTypes,
					(ArrayList) globalValues, event, true);
		} catch (Exception ex) { 
			// Errors from the cleanup drop are ignored so that the original cause is the one
			// rethrown, wrapped in RuntimeException.
			try {
				BSControl.util.executeDDLStmt(
						new StringBuilder().append(" DROP TABLE ")
						.append(dataTableName).toString());
			} catch (Exception e) { 
			} 
			throw new RuntimeException(ex);
		}
	}

	/**
	 * The tableName argument carries the PRIMARY KEY clause text. The result is ",
	 * <constraintName><ptid><clause>) ".
	 */
	private static StringBuilder appendPrimaryKeyConstraint(CommonEvent event,
			DBConstants consts, String constraintName, String tableName) {
		return new StringBuilder().append(", ")
				.append(constraintName)
				.append(BizLogicEventMap.getProcessTemplateID(event))
				.append(tableName).append(") ");
	}

	/**
	 * Maps the slot type through BizLogicEventMap.getMap to set pdiFields.optype and returns
	 * column type text only when addDs is true. Types 71 and 73 also clamp size and scale, and
	 * string types clamp size, whether or not text is returned.
	 */
	private static StringBuilder getSlotTypeSQLString(ProcessDataInfoFields pdiFields, 
			boolean addDs,boolean  isInsertSql) {
		StringBuilder builder = new StringBuilder();
		int dataSlotType = BizLogicEventMap.getMap(pdiFields.dstype);
		// Codes not listed fall to default and return empty text, leaving optype as the caller set
		// it.
		switch (dataSlotType) {
			case 51:
			case 72:
				pdiFields.optype= -5; 
				if(addDs) 
					return builder.append(SBMControl.dbmap.getSQLType("LONG"));          
				break;
			case 52:
				pdiFields.optype= 7;
				if(addDs) 
					return builder.append(SBMControl.dbmap.getSQLType("DOUBLE"));
				break;
			case 53:
				pdiFields.optype = 1;
				return getDataTypeString(pdiFields, addDs);
			case 54:
			case 55:
			case 58:
				pdiFields.optype = 12;
				return getDataTypeString(pdiFields, addDs);
			case 56:
				pdiFields.optype =  -7;
				if (addDs)
					builder.append(SBMControl.dbmap.getSQLType("BOOLEAN"));
				// Only the CREATE TABLE path passes isInsertSql true. There the boolean column is
				// declared NOT NULL, while ALTER ADD columns are not.
				if (isInsertSql)
					return builder.append(" ").append(" NOT NULL ");
				return builder;
			case 70:
				pdiFields.optype =93; 
				if(addDs) 
					return builder.append(SBMControl.dbmap.getSQLType("DATETIME"));
				break;
			// For example, size -1 and scale 2 with DECIMAL maximums of 38 and 10 yield "<decimal
			// type> (38, 2) ".
			case 71:
				pdiFields.optype = 3; 
				pdiFields.size = getDSSize("DECIMAL", pdiFields.size);
				pdiFields.scale = getDSScale("DECIMAL", pdiFields.scale);
				if (addDs) {
					builder.append(SBMControl.dbmap.getSQLType("DECIMAL"));
					return appendSizeScaleString(pdiFields, builder); 
				}
				break;
			case 73:
				pdiFields.optype =3; 
				pdiFields.size = getDSSize("CURRENCY", pdiFields.size);
				pdiFields.scale = getDSScale("CURRENCY", pdiFields.scale);
				if (addDs) {
					builder.append(SBMControl.dbmap.getSQLType("CURRENCY"));
					return appendSizeScaleString(pdiFields, builder); 
				}
				break;
			default:
				return builder;
		}
		return builder;
	}

	private static StringBuilder appendSizeScaleString(ProcessDataInfoFields pdiFields, StringBuilder builder) {
		return builder.append(" (").append(pdiFields.size).append(", ").append(pdiFields.scale).append(") ");
	}
	/**
	 * Shared by the string-like codes 53, 54, 55 and 58. Size is clamped to the STRING maximum,
	 * and the text is "<string type> (<size>) ", or empty when addDs is false.
	 */
	private static StringBuilder getDataTypeString(ProcessDataInfoFields pdiFields, boolean addDs) {
		pdiFields.size = getDSSize("STRING", pdiFields.size);
		if(addDs) 
			return new StringBuilder().append(SBMControl.dbmap.getSQLType("STRING")).append(" (")
					.append(pdiFields.size).append(") ");
		return new StringBuilder();
	}

	/**
	 * Leaves the column list open after PROCESS_TEMPLATE_ID so that callers can append further
	 * columns and the constraint that closes it. size is only the builder capacity.
	 */
	private static StringBuilder getGlobalDsInsertBaseSql(
			DBConstants consts, String globalDataTableName, int size, String sqlType) {
		StringBuilder sql = new StringBuilder(size);
		sql.append(" CREATE TABLE ").append(globalDataTableName)
				.append(" (")
				.append(" ")
				.append("PROCESS_TEMPLATE_ID")
				.append(" ").append(sqlType)
				.append(" NOT NULL ");
		return sql;
	}

	private static StringBuilder getInstanceDsInsertBaseSql(
			DBConstants consts, String dataTableName) {
		// Reuses the global base with capacity 300 and adds PROCESS_INSTANCE_ID as the second NOT
		// NULL column.
		StringBuilder globalDsInsertBaseSql = getGlobalDsInsertBaseSql(consts, 
						dataTableName, 300, SBMControl.dbmap.getSQLType("LONG"));
		globalDsInsertBaseSql.append(", ")
				.append(" ")
				.append("PROCESS_INSTANCE_ID")
				.append(" ")
				.append(SBMControl.dbmap.getSQLType("LONG"))
				.append(" NOT NULL ");
		return globalDsInsertBaseSql;
	}

	/**
	 * Queues each index statement for the BS table and then a rewritten copy for
	 * BIZLOGIC_DS_<ptid>. The rewrite replaces the first "bs" in the text with "bl" and the first
	 * occurrence of the table name.
	 */
	private static void addCreateIndexQueries(String bsTableName,
			List<String> createIdxQrys, CommonEvent event) {
		String blIndexNamePrefix = "bl";
		String bsIndexNamePrefix = "bs";
		long ptId = BizLogicEventMap.getProcessTemplateID(event);
		String blTableName = TABLE_NAME_PATTERN[0] + ptId;
		for (String query : createIdxQrys) {
			try {
				insertDDLStatementOE(query, OPERATION_CREATE_INDEX, bsTableName);
				BSControl.logger.infoKey("BizStore_MSG_528", new Object[] {query});
				// replaceFirst treats its first argument as a regular expression, and "bs" matches
				// its first occurrence anywhere in the statement.
				query = query.replaceFirst(bsIndexNamePrefix, blIndexNamePrefix);
				query = query.replaceFirst(bsTableName, blTableName);
				insertDDLStatementOE(query, OPERATION_CREATE_INDEX, blTableName);
				BSControl.logger.infoKey("BizStore_MSG_528", new Object[] {query});
			} catch (Throwable th) {
				throw new BizStoreException("BizStore_MSG_1603",
						"BSDataslot.createDSIndexes()", new Object[] { query}, false, event
								.getEventID());
			}
		}
	}

	/** Creates the data slot indexes of the given table; on OpenEdge they are queued
	 * for the BS and BL tables instead.
	 */
	private static void createDSIndexes(CommonEvent event, String tableName) {
		// A null index map means no indexes are defined for the template, so nothing is done.
		Map<String, List<String>> dbIndexdata = BizLogicEventMap.getDataSlotDBIndexData(event);
		String ptName = BizLogicEventMap.getProcessTemplateName(event);
		if (dbIndexdata == null) {
			return;
		}
		Set<String> indexNames = dbIndexdata.keySet();
		ArrayList<String> idxQueries = null;
		for (String indexName : indexNames) {
			List<String> columnNames = dbIndexdata.get(indexName);
			String createIndexQuery = BSUtil.getCreateIndexSql(tableName, indexName, columnNames);
			// OpenEdge statements are only collected here and then queued together after the loop.
			if (SBMDatabase.self().isOpenEdge()) {
				if(idxQueries == null){
					idxQueries = new ArrayList<String>();
				}
				idxQueries.add(createIndexQuery);
				continue;  
			}
			try {
				BSUtil.self().executeDDLStmt(createIndexQuery);
				BSControl.logger.infoKey("BizStore_MSG_527", new Object[] {indexName
						, tableName, columnNames, ptName});
			} catch (Throwable th) {				
				throw new BizStoreException("BizStore_MSG_1534",
						"BSDataslot.createDSIndexes()", new Object[] {tableName,
								columnNames, ptName}, false, event.getEventID());
			}
		}
		if (SBMDatabase.self().isOpenEdge() && idxQueries != null) {
			addCreateIndexQueries(tableName, idxQueries, event);
		}

	}

	/** Adds the drop table queries for the given PT in the OE_DDL_OPERATION table.
	 * @param templateName
	 * @param templateId
	 * @throws Throwable
	 */
	public static void addDropTableQueries(String templateName, long templateId) throws Throwable {

		// A non-positive id or a blank name queues nothing and returns silently.
		if (templateId <= 0 || templateName == null || templateName.trim().length() == 0){
			return;
		}
		// Queues four drops in this order: BIZLOGIC_DS_<id>, BIZLOGIC_GLOBALDS_<id>, BS_<id>, then
		// the named table.
		for (String tblPrefix : TABLE_NAME_PATTERN) {
			StringBuilder query = new StringBuilder(" DROP TABLE ");
			String tableName = tblPrefix + templateId;
			query.append(tableName);
			insertDDLStatementOE(query.toString(), OPERATION_DROP_TABLE, tableName);
			BSControl.logger.infoKey("BizStore_MSG_528", new Object[] {query.toString()});
		}
		StringBuilder query = new StringBuilder(" DROP TABLE ").append(templateName);
		insertDDLStatementOE(query.toString(), OPERATION_DROP_TABLE, templateName);
		BSControl.logger.infoKey("BizStore_MSG_528", new Object[] { query.toString()});

	}

	/**
	 * Writes one pending DDL row. STATEMENT_ID comes from the sequence's NEXTVAL, and STATEMENT
	 * and OBJECT are double-quoted column names.
	 */
	private static void insertDDLStatementOE(String statement, int operation, String tableName) throws Throwable{

		String sequenceName = "OE_DDL_OPERATION_SEQ";
		StringBuilder insertQuery = new StringBuilder("INSERT INTO OE_DDL_OPERATION");
		insertQuery.append("( STATEMENT_ID, \"STATEMENT\", OPERATION, \"OBJECT\", STATUS )");
		insertQuery.append("VALUES (")
				.append(DBService.getSequenceName(sequenceName)).append(".NEXTVAL ,")
				.append("? ,").append("?, ")
				.append("?, ").append("?")
				 .append(")");
		Connection conn = null;
		PreparedStatement pst = null;
		try{
			conn =  BSControl.util.getBSConnection();
			pst = conn.prepareStatement(insertQuery.toString());
			pst.setString(1, statement);
			pst.setInt(2, operation);
			pst.setString(3, tableName);
			pst.setInt(4, STATUS_EXECUTION_PENDING);
			pst.executeUpdate();
		}
		catch(Throwable th){
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501,new Object[]{insertQuery.toString(),th.getMessage()});
			throw th;
		}
		finally{
			SBMDAOService.clean(null, pst, conn);
		}		
	}

	/**dropDSTables  
	 * This method drops the dataslot and global dataslot tables 
	 * When a process template is undeployed or replaced.
	 * 
	 * @param templateName name of the process template
	 * @param id
	 * @throws Throwable
	 */
	protected static void dropDSTables(String templateName, long id,boolean hasIDS,boolean hasGDS) throws Throwable {
		String dropTableQuery = null;
		String dataTableName = null;
		try {
			dataTableName = DBService.polish(templateName);
			StringBuilder builder = new StringBuilder();			 
			dropTableQuery = builder.append(" DROP TABLE ").append(
					dataTableName).toString();		   
		    // On OpenEdge all drops are queued through addDropTableQueries and the method returns
		    // before the global table step.
		    if(SBMDatabase.self().isOpenEdge()){
		    	addDropTableQueries(dataTableName,id);
		    	return;
		    }
		    BSControl.util.executeDDLStmt(dropTableQuery);
		} catch (Throwable th) {
				// Ignore the exception if the table does not exist at all.
				if(BSUtil.checkTableExists(BSUtil.self().DS_JNDI_NAME,dataTableName) && !SBMDatabase.self().isOpenEdge())
					throw th;
		}
		// The global table BS_<id> is dropped on its own, under the same rule of rethrowing only
		// if it still exists.
		dropTableQuery = new StringBuilder().append(" DROP TABLE ")
				.append(TABLE_NAME_PATTERN[2]).append(id)
				.toString();
		try {
			BSControl.util.executeDDLStmt(dropTableQuery);
		} catch (Throwable th) {
			if(BSUtil.checkTableExists(BSUtil.self().DS_JNDI_NAME,TABLE_NAME_PATTERN[2] + id) && !SBMDatabase.self().isOpenEdge())
				throw th;
		}
	}

	/**
	 * This method makes an insert statement in the two different(global and normal ds)
	 * BizLogic data slot(processdata) tables. 
	 * 
	 * @param names
	 * @param types
	 * @param values
	 * @param event
	 * @param isGlobal
	 * @throws SQLException
	 */
	protected static void insertIntoDSTable(ArrayList names, ArrayList types, ArrayList values
			, CommonEvent event, boolean isGlobal) throws SQLException {
		Connection conn=null;
		PreparedStatement stmtInsertAt=null;
		String sqlInsertAt=null;
		try{
			conn =  BSControl.util.getBSConnection();
			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String templateName = BSProcessTemplate.getName(ptid);
			String tableName=null;
			if(isGlobal){
				tableName=TABLE_NAME_PATTERN[2]+ptid;
			}
			else{
				// The instance table name is the raw template name, which createInsertQuery
				// polishes.
				tableName=templateName;				
			}
			sqlInsertAt = createInsertQuery(tableName, names, isGlobal);

			stmtInsertAt = conn.prepareStatement(sqlInsertAt);
			Iterator it = names.iterator();
			Iterator tit = types.iterator();
			Iterator vit = values.iterator();
			int i=1;
			stmtInsertAt.setLong(i++, ptid);
			if(!isGlobal){
				stmtInsertAt.setLong(i++, iid);
			}
			// names is walked only to count placeholders. Each value is bound through
			// BSUtil.setValue with its type code, starting after the key placeholders.
			while(it.hasNext()){
				it.next();
				Integer type = (Integer)tit.next();
				Object o1 = vit.next();
				BSUtil.setValue(stmtInsertAt, type.intValue(), i++, o1);
			}
			stmtInsertAt.executeUpdate();
		}
		catch(SQLException se)	{
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501,new Object[]{sqlInsertAt,se.getMessage()});
			throw se;
		}
		finally{
			SBMDAOService.clean(null, stmtInsertAt, conn);
		}
	}

	/**
	 *     create the query for insertion into instance data slot and global data slot tables 
	 *     for creating process instance
	 * 
	 * @param tableName
	 *            name of the process data table sbmesystemdb.bs_* 'or' bs_<proctmplname>
	 * @param names
	 *            array list that holds names of the bs data slots that are
	 *            displayed to the user in the creation form.
	 * 
	 * @return query for insert statement.
	 */
	protected static String createInsertQuery(String tableName, ArrayList names
			, boolean isGlobal ) {		     
		Iterator it = names.iterator();
		int size = names.size();
		StringBuilder head = new StringBuilder(100);
		StringBuilder flds = new StringBuilder(); 
		StringBuilder vals = new StringBuilder();

		head.append("INSERT INTO ");
		String dataTableName = DBService.polish(tableName);
		head.append(dataTableName);
		flds.append(" (");
		vals.append(" ("); 
		flds.append(" PROCESS_TEMPLATE_ID");
		vals.append(" ? ");
		if(!isGlobal){
			flds.append(", PROCESS_INSTANCE_ID");
			vals.append(", ?");	
		}
		String dsstr;
		while (it.hasNext()){ 
			flds.append(", ");
			vals.append(", ");
			dsstr = (String)it.next();
			flds.append(DBService.polish(dsstr));
			vals.append("?");			
		}
		flds.append(")");
		vals.append(")");
		head.append(flds.toString());
		head.append(" VALUES ");
		head.append(vals.toString());
		return head.toString();
	}
	/**
	 * Updates a single data slot value in the instance or global ds table.
	 * @param dataslotName ds name 
	 * @param dstype   ds type
	 * @param event common event
	 * @throws SQLException
	 */

	protected static void updateDSTable(String dataslotName, int dstype,Object value, CommonEvent event
			, boolean isGlobal) throws SQLException {		
		Connection conn=null;
		PreparedStatement stmtUpdateAt=null;
		String sqlUpdateAt=null;
		try{
			conn =  BSControl.util.getBSConnection();
			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			String templateName = BSProcessTemplate.getName(ptid);
			String dataTableName = null ;
			// iid keeps -1 for global slots because the global row is matched by template id and
			// iid is never bound.
			long iid=-1;
			if(!isGlobal){
				dataTableName = DBService.polish(templateName);
				iid = BizLogicEventMap.getProcessInstanceID(event);
			}
			else{
				dataTableName = TABLE_NAME_PATTERN[2]+ptid;
			}

			StringBuilder head = new StringBuilder();
			head.append("UPDATE ");				
			head.append(dataTableName);
			head.append(" SET ");
			head.append(DBService.polish(dataslotName));
			head.append("=?");
			if(isGlobal) {
				head.append(" WHERE PROCESS_TEMPLATE_ID = ?");
			} else {
				head.append( " WHERE PROCESS_INSTANCE_ID = ?");
			}	

			sqlUpdateAt = head.toString();
			stmtUpdateAt = conn.prepareStatement(sqlUpdateAt);			

			BSUtil.setValue(stmtUpdateAt, dstype, 1, value);
			if(isGlobal) {
				stmtUpdateAt.setLong(2,ptid);
			} else {
				stmtUpdateAt.setLong(2, iid);
			}
			stmtUpdateAt.executeUpdate();
		}
		catch(SQLException se)	{
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501,new Object[]{sqlUpdateAt,se.getMessage()});
			throw se;
		}
		finally{
			SBMDAOService.clean(null, stmtUpdateAt, conn);
		}
	}

	/**
	 *     Updates the data values in bs or bl data table 
	 */	
	protected static void updateDSTable(ArrayList names, ArrayList types,ArrayList values
			,CommonEvent event,boolean isGlobal)
					throws SQLException{
		Connection conn=null;
		PreparedStatement stmtUpdateAt=null;
		String sqlUpdateAt=null;
		try{
			conn =  BSControl.util.getBSConnection();
			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String templateName = BSProcessTemplate.getName(ptid); 
			Iterator it = names.iterator();

			String dataTableName = null ;
			if(!isGlobal){
				dataTableName = DBService.polish(templateName);
			}
			else{
				dataTableName =TABLE_NAME_PATTERN[2]+ptid;
			}		

			StringBuilder head = new StringBuilder(100); 
			head.append("UPDATE ");				
			head.append(dataTableName);
			head.append(" SET ");
			String dsName = null;
			// names must not be empty, since the SET list is built only from it. The comma is
			// added only between entries.
			while(it.hasNext()){
				dsName=(String)it.next();
				head.append(DBService.polish(dsName));
				head.append("=?");
				if(it.hasNext()){
					head.append(", ");
				}
			}
			if(isGlobal) {
				head.append(" WHERE PROCESS_TEMPLATE_ID = ?");
			} else {
				head.append( " WHERE PROCESS_INSTANCE_ID = ?");
			}

			sqlUpdateAt = head.toString();
			stmtUpdateAt = conn.prepareStatement(sqlUpdateAt);

			// A fresh iterator walks names again in step with types and values, so the three lists
			// must match in length and order.
			it = names.iterator();
			Iterator tit = types.iterator();
			Iterator vit = values.iterator();
			int i=1;
			while(it.hasNext())
			{
				it.next();
				Integer type = (Integer)tit.next();
				Object o1 = vit.next();
				BSUtil.setValue(stmtUpdateAt,type.intValue(), i++,o1);
			}
			if(isGlobal) {
				stmtUpdateAt.setLong(i++, ptid);
			} else {
				stmtUpdateAt.setLong(i++, iid);
			} 
			stmtUpdateAt.executeUpdate();
		}
		catch(SQLException se)	{
                        se.printStackTrace();
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501,new Object[]{sqlUpdateAt,se.getMessage()});
			throw se;
		}
		finally{
			SBMDAOService.clean(null, stmtUpdateAt, conn);
		}
	}

	/**
	 * Logs the PROCESSDATAINFO insert statement at debug level.
	 */
	public static void printSQLStatements(){  	 
		BSControl.logger.debug("BSDataslot.printSQLStatements:");
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{SQL_INSERT_PDI});
	}
}
