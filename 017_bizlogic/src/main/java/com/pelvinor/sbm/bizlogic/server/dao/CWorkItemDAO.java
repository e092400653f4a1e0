/*
 * Stores and reads collaborative work items, collaborative steps with their per-dataslot access
 * entries, and the list of collaborators each work item is available for, using plain JDBC
 * statements. initSQLStatements builds every SQL string once into the public static fields, and
 * each data method then takes a connection, prepares one of those strings, binds parameters by
 * position and hands failures to handle and resources to clean. The insert methods turn attribute
 * maps or argument lists into rows, and the get methods turn rows back into maps or lists. The two
 * remove methods delete every row linked to a parent work item or a process instance from all four
 * tables.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItemDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CWorkItemDAO extends BLDAOService {

    /**
     * Attribute keys looked up in the caller's map by create. The array runs parallel to
     * CREATE_TABLELIST: entry i supplies the value for insert parameter i+1. Both arrays must keep
     * the same length and order, or values land in the wrong columns.
     */
    private static final String CREATE_LIST[] = {
        BLControl.consts.CWORKITEM_ID,
        BLControl.consts.CSTEP_ID,
        BLControl.consts.PARENT_WORKITEM_ID,
        BLControl.consts.PROCESSINSTANCEID,
        BLControl.consts.PROCESSTEMPLATEID,
        BLControl.consts.PRIORITY,
        BLControl.consts.STARTTIME,
        BLControl.consts.DURATION,
        BLControl.consts.DUEDATE,
        BLControl.consts.STATUS,
        BLControl.consts.PREVIOUSSTATUS,
        BLControl.consts.ESCALATION_TYPE,
        BLControl.consts.ESCALATION_ID,
        BLControl.consts.LAST_MODIFIED_TIME,
        BLControl.consts.CWORKITEM_NAME,
        BLControl.consts.COLLABORATOR,
        BLControl.consts.CREATOR,
        BLControl.consts.INSTRUCTION,
        BLControl.consts.RESPONSE};
    
	/**
	 * Column names for the collaborative work item insert. They match CREATE_LIST except that the
	 * process instance and template ids use database column names rather than attribute keys.
	 */
	private static final String CREATE_TABLELIST[] = {
        BLControl.consts.CWORKITEM_ID,
        BLControl.consts.CSTEP_ID,
        BLControl.consts.PARENT_WORKITEM_ID,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
        BLControl.consts.PRIORITY,
        BLControl.consts.STARTTIME,
        BLControl.consts.DURATION,
        BLControl.consts.DUEDATE,
        BLControl.consts.STATUS,
        BLControl.consts.PREVIOUSSTATUS,
        BLControl.consts.ESCALATION_TYPE,
        BLControl.consts.ESCALATION_ID,
        BLControl.consts.LAST_MODIFIED_TIME,
        BLControl.consts.CWORKITEM_NAME,
        BLControl.consts.COLLABORATOR,
        BLControl.consts.CREATOR,
        BLControl.consts.INSTRUCTION,
        BLControl.consts.RESPONSE};
        
	/**
	 * Columns of the collaborative step insert, also reused by initSQLStatements as the select
	 * list of getCStep. createCStep binds exactly these eight positions in this order, and
	 * getCStepAttributes reads them back by name.
	 */
	private static final String CREATE_CSTEP_TABLELIST[] = {
        BLControl.consts.CSTEP_ID,
        BLControl.consts.PARENT_WORKITEM_ID,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
        BLControl.consts.DATASLOT_ACCESS,
        BLControl.consts.ACTIVATE_AFTER,
        BLControl.consts.COLLABORATE_BY_ALL,
        BLControl.consts.CSTEP_NAME};
        
	/**
	 * Columns of one per-dataslot access row; createCStep binds them in this order for each entry
	 * of the dataslot map.
	 */
	private static final String CREATE_CSTEP_DS_TABLELIST[] = {
        BLControl.consts.CSTEP_ID,
        BLControl.consts.PARENT_WORKITEM_ID,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.consts.DATASLOT_ACCESS,
        BLControl.dbconsts.col.DATASLOT_NAME};

	/**
	 * Columns of one availability row, which links a collaborative work item to one collaborator
	 * name.
	 */
	private static final String CREATE_AVAILABLE_CWI_TABLELIST[] = {
        BLControl.consts.CWORKITEM_ID,
        BLControl.consts.PARENT_WORKITEM_ID,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.consts.AVAILABLEFOR};

    /**
     * SQL text for every operation, assigned only by initSQLStatements. Each field stays null
     * until that method has run, so any data method called earlier has no statement to prepare.
     */
    public static String createCWorkItem;
    public static String createCStep;
    public static String createCStepDS;
    public static String createAvailCWI;
    public static String findByPrimaryKeyAndParentWI;
    public static String findByParentWI;
    public static String removeCWorkItemByParentWI;
    public static String removeAvailCWorkItemByParentWI;
    public static String removeCStepByParentWI;
    public static String removeCStepDSByParentWI;
    public static String removeCWorkItemByParentPI;
    public static String removeAvailCWorkItemByParentPI;
    public static String removeCStepByParentPI;
    public static String removeCStepDSByParentPI;

    public static String getCWorkItem;
    public static String getCStep;
    public static String getAvailableFor;
    public static String getOutputDS;
    public static String getState;
    public static String isAvailableFor;
    public static String updateState;
    public static String updateCreator;

    public CWorkItemDAO() {
    }

    
    
    /**
     * Inserts one collaborative work item row from an attribute map keyed by CREATE_LIST. Each key
     * is checked by type group: the integer columns may be null, the id, duration, time and name
     * columns are required, and the instruction, response and escalation id columns may be null.
     * LAST_MODIFIED_TIME always takes the current clock and ignores any map value. A wrong value
     * type, such as an Integer where a Long is expected, raises ClassCastException, which the
     * catch passes to handle like any other failure.
     */
    public static void create(Map<String, Object> attrsList) {
    	String key = null;
        Object value = null;
    	Connection conn = null;
        PreparedStatement pstmtCreateCWorkItem = null;
    	// Never reassigned, so the error context passed to handle always reports -1.
    	long collwiid = -1;
        
        try {
            conn = getConnection();
            pstmtCreateCWorkItem = conn.prepareStatement (createCWorkItem);
            
            
            // Position i in CREATE_LIST becomes JDBC parameter i+1. For example, STATUS is entry
            // 9, so it is bound as parameter 10.
            for ( int i=0; i<CREATE_LIST.length; i++) {
                key = CREATE_LIST[i];
                value = attrsList.get(key);
                
                // These four columns are bound as INTEGER and become SQL NULL when the key is
                // absent.
                if (key.equalsIgnoreCase(BLControl.consts.ESCALATION_TYPE) || key.equalsIgnoreCase(BLControl.consts.STATUS) || key.equalsIgnoreCase(BLControl.consts.PREVIOUSSTATUS) || key.equalsIgnoreCase(BLControl.consts.PRIORITY))
                {
                    if (value == null)
                        pstmtCreateCWorkItem.setNull(i+1, Types.INTEGER);
                    else
                        pstmtCreateCWorkItem.setInt(i+1, ((Integer)value).intValue());
                }
                else if (key.equalsIgnoreCase(BLControl.consts.CWORKITEM_ID) || key.equalsIgnoreCase(BLControl.consts.CSTEP_ID) || key.equalsIgnoreCase(BLControl.consts.PARENT_WORKITEM_ID) ||
                         key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID) || key.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID) || key.equalsIgnoreCase(BLControl.consts.DURATION))
                {
                            // Ids and duration are required. A missing one aborts the insert with
                            // BizLogic_ERR_1588, and the key name is passed as a message argument.
                            if (value == null)
                            throw new BizLogicException("BizLogic_ERR_1588", "CWIDAO.create", new Object[] { key, "COLLABORATIVE WORKITEM" });
                            pstmtCreateCWorkItem.setLong(i+1, ((Long)value).longValue());
                }
                else if (key.equalsIgnoreCase(BLControl.consts.STARTTIME) || key.equalsIgnoreCase(BLControl.consts.DUEDATE))
                {
                        if (value == null)
                            throw new BizLogicException("BizLogic_ERR_1588", "CWIDAO.create", new Object[]{key, "COLLABORATIVE WORKITEM"});
                        // Start and due times arrive as long values and are bound through
                        // setDateValue rather than setLong.
                        setDateValue(pstmtCreateCWorkItem, i + 1, ((Long)value).longValue());
                }
                else if (key.equalsIgnoreCase(BLControl.consts.COLLABORATOR) || key.equalsIgnoreCase(BLControl.consts.CREATOR) || key.equalsIgnoreCase(BLControl.consts.CWORKITEM_NAME))
                {
                    if (value == null)
                        throw new BizLogicException("BizLogic_ERR_1588", "CWIDAO.create", new Object[] { key, "COLLABORATIVE WORKITEM" });
                    pstmtCreateCWorkItem.setString(i+1, (String)value);
                }
                else if (key.equalsIgnoreCase(BLControl.consts.INSTRUCTION) || key.equalsIgnoreCase(BLControl.consts.RESPONSE))
                {
                    if (value == null)
                        pstmtCreateCWorkItem.setNull(i+1, Types.VARCHAR);
                    else
                        pstmtCreateCWorkItem.setString(i+1, (String)value);
                }
                else if (key.equalsIgnoreCase(BLControl.consts.ESCALATION_ID))
                {
                    if (value == null)
                        pstmtCreateCWorkItem.setNull(i+1, Types.BIGINT);
                    else
                        pstmtCreateCWorkItem.setLong(i+1, ((Long)value).longValue());
                }
                else if (key.equalsIgnoreCase(BLControl.consts.LAST_MODIFIED_TIME))
                    pstmtCreateCWorkItem.setLong(i+1, System.currentTimeMillis());
                else if (key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCENAME) || key.equalsIgnoreCase(BLControl.consts.WORKITEMNAME) || key.equalsIgnoreCase(BLControl.consts.CSTEP_NAME))
                    continue;
                else
                    throw new BizLogicException("BizLogic_ERR_3627", "CWorkItemDAO", new Object[] { key});
            }
            
            pstmtCreateCWorkItem.executeUpdate();
        }catch (Throwable e) {
            handle(e, "CWIDAO.create(PKey: " + collwiid + ")");
        }finally {
            clean(null, pstmtCreateCWorkItem, conn);
        }
    }
    
    
    /**
     * Inserts one collaborative step row and then one access row per dataslot, all on a single
     * connection. Every scalar is unboxed from the map first, so a missing id, access value, flag
     * or name raises NullPointerException before anything is written. A dataslot access of -1
     * writes the step row only; any other value requires a DATASLOTNAMELIST map from dataslot name
     * to access value.
     */
    public static void createCStep(Map<String, Object> cStepData) {
    	Connection conn = null;
        PreparedStatement pstmtCreateCStep = null;
        PreparedStatement pstmtCreateCStepDS = null;
    	int ix = 0;
        
        try {
            conn = getConnection();
            pstmtCreateCStep = conn.prepareStatement (createCStep);

            long cStepID = (Long) cStepData.get(BLControl.consts.CSTEP_ID);
            long ptid = (Long) cStepData.get(BLControl.consts.PROCESSTEMPLATEID);
            long piid = (Long) cStepData.get(BLControl.consts.PROCESSINSTANCEID);
            long parentWIID = (Long) cStepData.get(BLControl.consts.PARENT_WORKITEM_ID);
            int dsAccess = (Integer)cStepData.get(BLControl.consts.DATASLOT_ACCESS);
            boolean collaborateByAll = (Boolean) cStepData.get(BLControl.consts.COLLABORATE_BY_ALL);
            String cStepName = (String)cStepData.get(BLControl.consts.CSTEP_NAME);

            ix = 1;
            pstmtCreateCStep.setLong(ix++, cStepID);
            pstmtCreateCStep.setLong(ix++, parentWIID);
            pstmtCreateCStep.setLong(ix++, piid);
            pstmtCreateCStep.setLong(ix++, ptid);
            pstmtCreateCStep.setInt(ix++, dsAccess);
            // ACTIVATE_AFTER is always stored as -1 here, whatever the map holds.
            // getCStepAttributes later reads it back as a long.
            pstmtCreateCStep.setLong(ix++, -1);
            // The boolean is stored as 1 or 0, and getCStepAttributes rebuilds it by testing the
            // column for equality with 1.
            pstmtCreateCStep.setInt(ix++, (collaborateByAll? 1 : 0));
            pstmtCreateCStep.setString(ix++, cStepName);

            pstmtCreateCStep.executeUpdate();
            
            if(dsAccess==-1){// no per-dataslot entries are stored for this access value
                // Returning here still runs the finally block, so the step statement and the
                // connection are handed to clean.
                return;
            }
            
            // The step statement is passed to clean with a null connection, so the same connection
            // can be reused for the dataslot inserts below.
            clean(null, pstmtCreateCStep, null);

            pstmtCreateCStepDS = conn.prepareStatement(createCStepDS);
            // A null map here raises NullPointerException, which reaches handle after the step row
            // has already been executed. An empty map inserts no dataslot rows.
            Map<String, Integer> dsMap = (HashMap)cStepData.get(BLControl.consts.DATASLOTNAMELIST);

            Iterator<String> keys = dsMap.keySet().iterator();
            while(keys.hasNext()) {
                String dsName = keys.next();
                // Each entry gives its own access value. For example, entry x→2 produces a row
                // with the step id, parent, instance, 2 and "x".
                int eachDSAccess = dsMap.get(dsName);
                ix = 1;
                pstmtCreateCStepDS.setLong(ix++, cStepID);
                pstmtCreateCStepDS.setLong(ix++, parentWIID);
                pstmtCreateCStepDS.setLong(ix++, piid);
                pstmtCreateCStepDS.setInt(ix++, eachDSAccess);
                pstmtCreateCStepDS.setString(ix++, dsName);
                pstmtCreateCStepDS.executeUpdate();
            }
            
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.createCStep");
        }finally {
            clean(null, pstmtCreateCStep, null);
            clean(null, pstmtCreateCStepDS, conn);
        }
    }


    /**
     * Inserts one availability row per entry in collaborators, all for the same work item, parent
     * and instance. Entries are inserted in list order, and duplicates are inserted as given. An
     * empty list prepares the statement but writes nothing.
     */
    public static void createAvailableCWorkItems(long piid, long parentWIID, long cWorkItemId, List<String> collaborators){
    	Connection conn = null;
        PreparedStatement pstmtCreate = null;
    	int ix = 0;
        
        try {
            conn = getConnection();
            pstmtCreate = conn.prepareStatement (createAvailCWI);
            String collaborator = null;
            for(int i=0; i<collaborators.size(); i++)
            {
                collaborator = collaborators.get(i);
                ix = 1;
                pstmtCreate.setLong(ix++, cWorkItemId);
                pstmtCreate.setLong(ix++, parentWIID);
                pstmtCreate.setLong(ix++, piid);
                pstmtCreate.setString(ix++, collaborator);
    
                pstmtCreate.executeUpdate();
            }
            
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.createAvailableCWorkItems");
        }finally {
            clean(null, pstmtCreate, conn);
        }
    }
    
    
    /**
     * Loads one collaborative work item as an attribute map, with column-to-key mapping done by
     * QSCWorkItemDAO.getAttributes. A missing row raises BizLogic_ERR_1548 inside the try block,
     * so it reaches handle like any SQL failure. When loadDataSlotNames is set, the dataslot map
     * is fetched on the same connection.
     */
    public static Map<String, Object> getCWorkItem (long cWorkItemId, boolean loadDataSlotNames) {
    	Connection conn = null;
        PreparedStatement pstmtGetCWorkItem = null;
        ResultSet rs = null;
        Map<String, Object> loadedAttrs = new HashMap<String, Object>();
        
        try {
            conn = getConnection();
            pstmtGetCWorkItem = conn.prepareStatement (getCWorkItem);
            pstmtGetCWorkItem.setLong(1, cWorkItemId);
            rs = pstmtGetCWorkItem.executeQuery();
            if (rs.next()) {
            	loadedAttrs = QSCWorkItemDAO.getAttributes(conn, rs);
            }
            else {
                throw new BizLogicException("BizLogic_ERR_1548", "CWorkItemDAO.getCWorkItem", new Object[] { "Collaborative WorkItem", new Long(cWorkItemId), BLControl.dbconsts.tab.BLCWORKITEM });
            }
            // The result set and statement are passed to clean with a null connection, so conn
            // stays usable for getDataSlots. finally then calls clean again and also passes conn.
            clean(rs, pstmtGetCWorkItem, null);
            
            if (loadDataSlotNames) {
            	Map<String, Integer> dsMap = QSCWorkItemDAO.getDataSlots(loadedAttrs, conn);
            	// The key is added only when at least one dataslot exists, so callers must treat
            	// an absent DATASLOTNAMELIST the same as having no dataslots.
            	if (!dsMap.isEmpty()) {
            		loadedAttrs.put(BLControl.consts.DATASLOTNAMELIST, dsMap);
            	}
            }
            
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.getCWorkItem, "collwiid="+cWorkItemId});
            }
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.getCWorkItem");
        }finally {
            clean(rs, pstmtGetCWorkItem, conn);
        }
        return loadedAttrs;
    }
    
    
    /**
     * Returns the names of dataslots whose access value is 1 for the step of the given work item.
     * The query joins the step dataslot table to the work item table on CSTEP_ID. The list is
     * empty when nothing matches.
     */
    public static List<String> getOutputDS (long cWorkItemId) {
    	Connection conn = null;
        PreparedStatement pstmtGetOutputDS = null;
        ResultSet rs = null;
        List<String> outputDSNames = new ArrayList<String>();
        
        try {
            conn = getConnection();
            pstmtGetOutputDS = conn.prepareStatement (getOutputDS);
            pstmtGetOutputDS.setLong(1, cWorkItemId);
            // The second parameter fixes DATASLOT_ACCESS = 1, the only access value this method
            // selects.
            pstmtGetOutputDS.setInt(2, 1);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.getOutputDS, "collwiid="+cWorkItemId});
            }
            rs = pstmtGetOutputDS.executeQuery();
            while (rs.next()) {
            	String dsName = rs.getString(1);
            	outputDSNames.add(dsName);
            }
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.getOutputDS");
        }finally {
            clean(rs, pstmtGetOutputDS, conn);
        }
        return outputDSNames;
    }
    
    
    /**
     * Loads one collaborative step by id through getCStepAttributes, then optionally its dataslot
     * map, in the same way getCWorkItem does. A missing row raises BizLogic_ERR_1548 with the step
     * table name as a message argument.
     */
    public static Map<String, Object> getCStep(long cStepId, boolean loadDataSlotNames) {
    	Connection conn = null;
        PreparedStatement pstmtGetCStep = null;
        ResultSet rs = null;
        Map<String, Object> loadedAttrs = new HashMap<String, Object>();
        
        try {
            conn = getConnection();
            pstmtGetCStep = conn.prepareStatement (getCStep);
            pstmtGetCStep.setLong(1, cStepId);
            rs = pstmtGetCStep.executeQuery();
            if (rs.next()) {
            	loadedAttrs = getCStepAttributes(rs);
            }
            else {
                throw new BizLogicException("BizLogic_ERR_1548", "CWorkItemDAO.getCStep", new Object[] { "Collaborative Step", new Long(cStepId), BLControl.dbconsts.tab.BLCSTEP });
            }
            clean(rs, pstmtGetCStep, null);
            
            if (loadDataSlotNames) {
            	Map<String, Integer> dsMap = QSCWorkItemDAO.getDataSlots(loadedAttrs, conn);
            	if (!dsMap.isEmpty()) {
            		loadedAttrs.put(BLControl.consts.DATASLOTNAMELIST, dsMap);
            	}
            }
            
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.getCStep, "collstepid="+cStepId});
            }
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.getCStep");
        }finally {
            clean(rs, pstmtGetCStep, conn);
        }
        return loadedAttrs;
    }
    
    
    /**
     * Collects every AVAILABLEFOR value stored for the work item, in the order the result set
     * returns them. The list is empty when the item has no availability rows.
     */
    public static List<String> getAvailableFor (long cWorkItemId) {
    	Connection conn = null;
        PreparedStatement pstmtGetAvailableFor = null;
        ResultSet rs = null;
        List<String> availableForList = new ArrayList<String>();
        
        try {
            conn = getConnection();
            pstmtGetAvailableFor = conn.prepareStatement (getAvailableFor);
            pstmtGetAvailableFor.setLong(1, cWorkItemId);
            
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.getAvailableFor, "collwiid="+cWorkItemId});
            }
            rs = pstmtGetAvailableFor.executeQuery();
            while (rs.next()) {
            	String availableFor = rs.getString(1);
            	availableForList.add(availableFor);
            }
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.getAvailableFor");
        }finally {
            clean(rs, pstmtGetAvailableFor, conn);
        }
        return availableForList;
    }
    
    
    /**
     * True when a row exists for this exact work item and collaborator pair. The early return
     * inside try still runs finally, and any failure falls through to return false once handle
     * returns.
     */
    public static boolean isAvailableFor (long cWorkItemId, String collaborator) {
    	Connection conn = null;
        PreparedStatement pstmtIsAvailableFor = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmtIsAvailableFor = conn.prepareStatement (isAvailableFor);
            pstmtIsAvailableFor.setLong(1, cWorkItemId);
            pstmtIsAvailableFor.setString(2, collaborator);
            
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.isAvailableFor, "collwiid="+cWorkItemId+" collab="+collaborator});
            }
            rs = pstmtIsAvailableFor.executeQuery();
            if (rs.next())
            	return true;
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.isAvailableFor");
        }finally {
            clean(rs, pstmtIsAvailableFor, conn);
        }
        return false;
    }

    
    /**
     * Sets STATUS and PREVIOUSSTATUS from the arguments and stamps LAST_MODIFIED_TIME. Unlike
     * save, the previous state comes from the caller and is not copied from the current column.
     * Parameter positions follow the column order given to composeUpdateStatement in
     * initSQLStatements, with the id last.
     */
    public static void updateState(long cWorkItemId, int previousState, int state) {
        Connection conn = null;
        PreparedStatement pstmtUpdateState = null;
        try {
            conn = getConnection();
            pstmtUpdateState = conn.prepareStatement (updateState);
            pstmtUpdateState.setInt(1, state);
            pstmtUpdateState.setInt(2, previousState);
            pstmtUpdateState.setLong(3, System.currentTimeMillis());
            pstmtUpdateState.setLong(4, cWorkItemId);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.updateState, "state="+state+", prev state="+previousState+" and collwiid="+cWorkItemId});
            }
            pstmtUpdateState.executeUpdate();
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.updateState");
        }finally {
     		clean(null, pstmtUpdateState, conn);
     	}
    }
    
    
    /**
     * Returns the STATUS column for the work item, or -1 when no row matches or the query fails
     * and handle returns.
     */
    public static int getState(long cWorkItemId) {
        Connection conn = null;
        PreparedStatement pstmtGetState = null;
        ResultSet rs = null;
        int collWiState = -1;
        try {
            conn = getConnection();
            pstmtGetState = conn.prepareStatement(getState);
            pstmtGetState.setLong(1, cWorkItemId);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.getState, "collwiid="+cWorkItemId});
            }
            rs = pstmtGetState.executeQuery();
            if (rs.next()) {
                collWiState = rs.getInt(BLControl.consts.STATUS);
            }
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.getState");
        }finally {
         	clean(rs, pstmtGetState, conn);
        }
        return collWiState;
    }
    
    
    /**
     * Sets CREATOR and LAST_MODIFIED_TIME on every collaborative work item whose
     * PARENT_WORKITEM_ID matches, not on a single item.
     */
    public static void updateCreator(long parentWIID, String creator) {
        Connection conn = null;
        PreparedStatement pstmtUpdateCreator = null;
        try {
            conn = getConnection();
            pstmtUpdateCreator = conn.prepareStatement(updateCreator);
            pstmtUpdateCreator.setString(1, creator);
            pstmtUpdateCreator.setLong(2, System.currentTimeMillis());
            pstmtUpdateCreator.setLong(3, parentWIID);
            pstmtUpdateCreator.executeUpdate();
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {CWorkItemDAO.updateCreator, "creator="+creator+" and parent wiid="+parentWIID});
            }
        }catch (Throwable e) {
            handle(e, "CWorkItemDAO.updateCreator");
        }finally {
          	clean(null, pstmtUpdateCreator, conn);
         }
    }
    
    
    /**
     * Updates only the columns named by the map keys, so the keys must be real column names of the
     * work item table. The SQL text is built per call: the SET list comes from the keys, plus
     * PREVIOUSSTATUS = STATUS when STATUS is among them, plus LAST_MODIFIED_TIME and the id
     * condition. A null or empty map writes nothing, and does not touch LAST_MODIFIED_TIME either.
     */
    public static void save(long cWorkItemId, Map<String, Object> attributes) {
    	if ( (attributes == null) || attributes.isEmpty())
            return;
    	
    	Collection<String> keysForUpdate = attributes.keySet();
        // The array fixes one key order, which is used both to build the SET list and to bind the
        // values. That keeps parameter i+1 tied to column i.
        String arrayOfKeysToUpdate[] = keysForUpdate.toArray(new String[]{});
        String updateSQLBeforeWhere = composeUpdateStatement(BLControl.dbconsts.tab.BLCWORKITEM, arrayOfKeysToUpdate, new String[]{});
        
        String previousStatusSQL = "";
        if(attributes.containsKey(BLControl.consts.STATUS)){
            // Copies the stored STATUS column into PREVIOUSSTATUS in the same statement that sets
            // the new STATUS, so the caller does not supply a previous value.
            previousStatusSQL = composeSQL(", %s = %s", BLControl.consts.PREVIOUSSTATUS, BLControl.consts.STATUS);
        }
        
        String updateSQL = composeSQL("%s %s, %s = ? %s %s = ?",
                //SET CWORKITEM_NAME = ?, PREVIOUSSTATUS = STATUS, LAST_MODIFIED_TIME = ?
                updateSQLBeforeWhere, previousStatusSQL, BLControl.consts.LAST_MODIFIED_TIME, 
                BLControl.dbconsts.kwd.WHERE, BLControl.consts.CWORKITEM_ID);
        
        Connection conn = null;
        PreparedStatement pstmtSetAttrs = null;
        
        try {
            conn = getConnection();
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {updateSQL, "collwiid="+cWorkItemId} );
            }
            pstmtSetAttrs = conn.prepareStatement(updateSQL);

            int ix = 0;
            String key = null;
            Object value = null;
        
            // Values are bound with setObject, so their Java types must suit the columns. After
            // the loop, ix equals the key count.
            for (ix = 0; ix < arrayOfKeysToUpdate.length; ix++) {
                key = arrayOfKeysToUpdate[ix];
                value = attributes.get(key);
                pstmtSetAttrs.setObject(ix + 1, value);
            }
            // With two keys, the values take parameters 1 and 2, the timestamp takes 3 and the
            // work item id takes 4.
            ix++;
            pstmtSetAttrs.setLong(ix, System.currentTimeMillis());
            ix++;
            pstmtSetAttrs.setLong(ix, cWorkItemId);

            pstmtSetAttrs.executeUpdate();
        }
        catch (Throwable e) {
            handle(e, "CWorkItemDAO.save");
        }
        finally {
            clean(null, pstmtSetAttrs, conn);
        }
    }
    
        
    /**
     * True when a collaborative work item with this id exists under the given parent work item.
     * workitemId is bound first because the WHERE columns are listed as PARENT_WORKITEM_ID and
     * then CWORKITEM_ID.
     */
    public static boolean isCWorkItemExist(long workitemId, long cWorkItemId) {
    Connection conn = null;
    PreparedStatement pstmtIsCWorkItemExist = null;
    ResultSet rset = null;
    boolean wiexist=false;
 
        try{
            conn = getConnection();
            pstmtIsCWorkItemExist = conn.prepareStatement(findByPrimaryKeyAndParentWI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", findByPrimaryKeyAndParentWI, new Object[]{});
            pstmtIsCWorkItemExist.setLong(1, workitemId);
            pstmtIsCWorkItemExist.setLong(2, cWorkItemId);
   
            rset = pstmtIsCWorkItemExist.executeQuery();
            if(rset.next()){
                wiexist = true;
            }
        }catch(Throwable e){
            handle(e, "CWorkItemDAO.isCWorkItemExist");
        }finally{
            clean(rset, pstmtIsCWorkItemExist, conn);
        }
        return wiexist ;
    }

    
    /**
     * Returns every collaborative work item id under the parent, with no status filter.
     */
    public static List<Long> findByParentWI(long parentWIID) {
        return findByParentWI(parentWIID, null);
    }
    /**
     * Returns the ids of collaborative work items under a parent, optionally limited to the listed
     * statuses. A null or empty states array applies no status filter. Otherwise one placeholder
     * is appended per state, so duplicate states simply repeat a placeholder.
     */
    public static List<Long> findByParentWI(long parentWIID, int[] states ) {
        Connection conn = null;
        PreparedStatement pstmtFindByWI = null;
        ResultSet rset = null;
        List<Long> cWorkItemIdList = new ArrayList<Long>();
        try{
            conn = getConnection();
    
            StringBuilder sb = new StringBuilder(findByParentWI);        
            // For states {2, 5}, this appends " AND STATUS IN (?, ?)" to the base query, which
            // already ends with the PARENT_WORKITEM_ID condition.
            if(states != null && states.length != 0){
                String comma="";
                sb.append(" AND ").append( BLControl.consts.STATUS ).append(" IN (");
                for(int state:states){
                    sb.append(comma);
                    sb.append("?");
                    comma = ", ";
                }
                sb.append(")");
            }
            String sql = sb.toString();
            pstmtFindByWI = conn.prepareStatement(sql);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", sql, new Object[]{});
            
            pstmtFindByWI.setLong(1, parentWIID);
            // Parameter 1 holds the parent id, so the states take positions 2 onward. For {2, 5},
            // position 2 gets 2 and position 3 gets 5.
            int currIndex = 1;
            
            if(states != null && states.length != 0){
                for(int state:states){
                    currIndex++;
                    pstmtFindByWI.setInt(currIndex, state);
                }
            }
            
            rset = pstmtFindByWI.executeQuery();
            while(rset.next()){
                long cWorkItemId = rset.getLong(1);
                cWorkItemIdList.add(new Long(cWorkItemId));
            }
        }catch (Throwable e) {
            handle(e,"CWorkItemDAO.findByParentWI");
        } finally {
            clean(rset, pstmtFindByWI, conn);
        }
        return cWorkItemIdList;
    }
    
    
    /**
     * Deletes, in this order, the rows for one parent work item from the work item, availability,
     * step dataslot and step tables. Each statement is passed to clean once it has run, so the
     * same connection can take the next delete. If a delete fails, the remaining deletes are
     * skipped, and the catch passes the failure to handle.
     */
    public static void removeByParentWI(long parentWIID) {
        Connection conn = null;
        PreparedStatement pstmtRemoveCWIByWI = null;
        PreparedStatement pstmtRemoveAvailCWIByWI = null;
        PreparedStatement pstmtRemoveCStepByWI = null;
        PreparedStatement pstmtRemoveCStepDSByWI = null;
        try{
            conn = getConnection();
            
            pstmtRemoveCWIByWI = conn.prepareStatement(removeCWorkItemByParentWI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeCWorkItemByParentWI, new Object[]{});
            pstmtRemoveCWIByWI.setLong(1, parentWIID);
            pstmtRemoveCWIByWI.executeUpdate();
            clean(null, pstmtRemoveCWIByWI, null);

            pstmtRemoveAvailCWIByWI = conn.prepareStatement(removeAvailCWorkItemByParentWI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeAvailCWorkItemByParentWI, new Object[]{});
            pstmtRemoveAvailCWIByWI.setLong(1, parentWIID);
            pstmtRemoveAvailCWIByWI.executeUpdate();
            clean(null, pstmtRemoveAvailCWIByWI, null);

            pstmtRemoveCStepDSByWI = conn.prepareStatement(removeCStepDSByParentWI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepDSByParentWI, new Object[]{});
            pstmtRemoveCStepDSByWI.setLong(1, parentWIID);
            pstmtRemoveCStepDSByWI.executeUpdate();
            clean(null, pstmtRemoveCStepDSByWI, null);
            
            pstmtRemoveCStepByWI = conn.prepareStatement(removeCStepByParentWI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepByParentWI, new Object[]{});
            pstmtRemoveCStepByWI.setLong(1, parentWIID);
            pstmtRemoveCStepByWI.executeUpdate();


        }catch(Throwable e){
            handle(e, "CWorkItemDAO.removeByParentWI");
        }finally{
            // Statements already passed to clean in the try block are passed again here. Only the
            // last call also hands over the connection.
            clean(null, pstmtRemoveCWIByWI, null);
            clean(null, pstmtRemoveAvailCWIByWI, null);
            clean(null, pstmtRemoveCStepDSByWI, null);
            clean(null, pstmtRemoveCStepByWI, conn);
        }
    }
    

    /**
     * Deletes, in the same order as removeByParentWI, all rows of the four tables whose
     * PROCESS_INSTANCE_ID matches the given process instance.
     */
    public static void removeByParentPI(long parentPIID) {
        Connection conn = null;
        PreparedStatement pstmtRemoveCWIByPI = null;
        PreparedStatement pstmtRemoveAvailCWIByPI = null;
        PreparedStatement pstmtRemoveCStepDSByPI = null;
        PreparedStatement pstmtRemoveCStepByPI = null;
        try{
            conn = getConnection();
            
            pstmtRemoveCWIByPI = conn.prepareStatement(removeCWorkItemByParentPI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeCWorkItemByParentPI, new Object[]{});
            pstmtRemoveCWIByPI.setLong(1, parentPIID);
            pstmtRemoveCWIByPI.executeUpdate();
            clean(null, pstmtRemoveCWIByPI, null);

            pstmtRemoveAvailCWIByPI = conn.prepareStatement(removeAvailCWorkItemByParentPI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeAvailCWorkItemByParentPI, new Object[]{});
            pstmtRemoveAvailCWIByPI.setLong(1, parentPIID);
            pstmtRemoveAvailCWIByPI.executeUpdate();
            clean(null, pstmtRemoveAvailCWIByPI, null);

            pstmtRemoveCStepDSByPI = conn.prepareStatement(removeCStepDSByParentPI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepDSByParentPI, new Object[]{});
            pstmtRemoveCStepDSByPI.setLong(1, parentPIID);
            pstmtRemoveCStepDSByPI.executeUpdate();
            clean(null, pstmtRemoveCStepDSByPI, null);
            
            pstmtRemoveCStepByPI = conn.prepareStatement(removeCStepByParentPI);
            if(BLControl.util.DEBUG_DAO)
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepByParentPI, new Object[]{});
            pstmtRemoveCStepByPI.setLong(1, parentPIID);
            pstmtRemoveCStepByPI.executeUpdate();

        }catch(Throwable e){
            handle(e, "CWorkItemDAO.removeByParentPI");
        }finally{
            clean(null, pstmtRemoveCWIByPI, null);
            clean(null, pstmtRemoveAvailCWIByPI, null);
            clean(null, pstmtRemoveCStepDSByPI, null);
            clean(null, pstmtRemoveCStepByPI, conn);
        }
    }
    
    
    /**
     * Builds a step attribute map from the current row of the getCStep query. Columns are read by
     * name, so they must appear in that select list. The process instance and template ids are
     * read from database column names but stored under the attribute keys used by create and
     * createCStep. SQL NULL in a numeric column is read as 0, because getLong and getInt return 0
     * for NULL.
     */
    private static Map<String, Object> getCStepAttributes(ResultSet rs) throws SQLException {
    	Map<String, Object> loadedAttrs = new HashMap<String, Object>();
    	String fieldName;
        long longField;
        int intField;
        String stringField;
    	
        fieldName = BLControl.consts.CSTEP_ID;
        longField = rs.getLong(fieldName);
        loadedAttrs.put(BLControl.consts.CSTEP_ID, longField);
        
        fieldName = BLControl.consts.PARENT_WORKITEM_ID;
        longField = rs.getLong(fieldName);
        loadedAttrs.put(BLControl.consts.PARENT_WORKITEM_ID, longField);
        
        fieldName = BLControl.dbconsts.col.PROCESS_INSTANCE_ID;
        longField = rs.getLong(fieldName);
        loadedAttrs.put(BLControl.consts.PROCESSINSTANCEID, longField);
        
        fieldName = BLControl.dbconsts.col.PROCESS_TEMPLATE_ID;
        longField = rs.getLong(fieldName);
        loadedAttrs.put(BLControl.consts.PROCESSTEMPLATEID, longField);
        
        fieldName = BLControl.consts.CSTEP_NAME;
        stringField = rs.getString(fieldName);
        loadedAttrs.put(BLControl.consts.CSTEP_NAME, stringField);
        
        fieldName = BLControl.consts.DATASLOT_ACCESS;
        intField = rs.getInt(fieldName);
        loadedAttrs.put(BLControl.consts.DATASLOT_ACCESS, intField);
        
        fieldName = BLControl.consts.ACTIVATE_AFTER;
        longField = rs.getLong(fieldName);
        loadedAttrs.put(BLControl.consts.ACTIVATE_AFTER, longField);
        
        fieldName = BLControl.consts.COLLABORATE_BY_ALL;
        intField = rs.getInt(fieldName);
        // The stored flag becomes Boolean true only for exactly 1; 0 or any other number gives
        // false.
        loadedAttrs.put(BLControl.consts.COLLABORATE_BY_ALL, Boolean.valueOf(intField == 1));
        
        return loadedAttrs;
    }
    

    /**
     * Builds all SQL strings into the static fields; it must run before any data method is used.
     * It is synchronized so that concurrent calls assign the fields one caller at a time.
     */
    public static synchronized void initSQLStatements() {
        createCWorkItem = composeInsertStatement(BLControl.dbconsts.tab.BLCWORKITEM, CREATE_TABLELIST);
        
        createAvailCWI = composeInsertStatement(BLControl.dbconsts.tab.BLAVAILABLECWORKITEM, CREATE_AVAILABLE_CWI_TABLELIST);
        
        createCStep = composeInsertStatement(BLControl.dbconsts.tab.BLCSTEP, CREATE_CSTEP_TABLELIST);

        createCStepDS = composeInsertStatement(BLControl.dbconsts.tab.BLCSTEPDS, CREATE_CSTEP_DS_TABLELIST);
        
        // Reuses the select, from and join fragments of QSCWorkItemDAO, so getCWorkItem returns
        // the same columns that QSCWorkItemDAO.getAttributes reads.
        getCWorkItem = composeSQL("%s %s %s %s.%s = ? %s", QSCWorkItemDAO.selectForCWIList, QSCWorkItemDAO.fromForCWIList, BLControl.dbconsts.kwd.WHERE, 
                BLControl.dbconsts.tabalias.BLCWI, BLControl.consts.CWORKITEM_ID, QSCWorkItemDAO.joinConditionForCWIList);

        getOutputDS = composeSQL("%s %s %s %s %s = ? AND %s.%s = %s.%s AND %s = ?",
                //SELECT DATASLOT_NAME FROM BIZLOGIC_CSTEP_DS BLCDS, BIZLOGIC_CWORKITEM BLCWI WHERE CWORKITEM_ID = ?
                //AND BLCWI.CSTEP_ID = BLCDS.CSTEP_ID AND DATASLOT_ACCESS = ?
                BLControl.dbconsts.kwd.SELECT, BLControl.dbconsts.col.DATASLOT_NAME, 
                composeFromStatement(new String[] {BLControl.dbconsts.tab.BLCSTEPDS, BLControl.dbconsts.tab.BLCWORKITEM},
                			  new String[] {BLControl.dbconsts.tabalias.BLCDS, BLControl.dbconsts.tabalias.BLCWI}), 
                BLControl.dbconsts.kwd.WHERE, BLControl.consts.CWORKITEM_ID, BLControl.dbconsts.tabalias.BLCWI,
                BLControl.consts.CSTEP_ID, BLControl.dbconsts.tabalias.BLCDS, BLControl.consts.CSTEP_ID, BLControl.consts.DATASLOT_ACCESS);
                
        // Selects the CREATE_CSTEP_TABLELIST columns by CSTEP_ID, which is exactly what
        // getCStepAttributes expects.
        getCStep = composeSelectStatement(CREATE_CSTEP_TABLELIST, BLControl.dbconsts.tab.BLCSTEP, BLControl.consts.CSTEP_ID);
                
        getAvailableFor = composeSelectStatement(new String[] {BLControl.consts.AVAILABLEFOR}, BLControl.dbconsts.tab.BLAVAILABLECWORKITEM, 
            								 BLControl.consts.CWORKITEM_ID );

        // The WHERE columns are listed parent first, which fixes the binding order used in
        // isCWorkItemExist.
        findByPrimaryKeyAndParentWI = composeSelectStatement(new String[] {BLControl.consts.CWORKITEM_ID}, BLControl.dbconsts.tab.BLCWORKITEM,
        		new String[] {BLControl.consts.PARENT_WORKITEM_ID, BLControl.consts.CWORKITEM_ID} );
        
        isAvailableFor = composeSelectStatement(new String[] {BLControl.consts.CWORKITEM_ID}, BLControl.dbconsts.tab.BLAVAILABLECWORKITEM, 
        		new String[] {BLControl.consts.CWORKITEM_ID, BLControl.consts.AVAILABLEFOR});
        
        // The single PARENT_WORKITEM_ID condition is the base that findByParentWI extends with its
        // status filter.
        findByParentWI = composeSelectStatement(new String[] {BLControl.consts.CWORKITEM_ID}, BLControl.dbconsts.tab.BLCWORKITEM, BLControl.consts.PARENT_WORKITEM_ID);
        
        removeCWorkItemByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BLCWORKITEM, new String[] {BLControl.consts.PARENT_WORKITEM_ID});

        removeAvailCWorkItemByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BLAVAILABLECWORKITEM, new String[] {BLControl.consts.PARENT_WORKITEM_ID});

        removeCStepByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BLCSTEP, new String[] {BLControl.consts.PARENT_WORKITEM_ID});

        removeCStepDSByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BLCSTEPDS, new String[] {BLControl.consts.PARENT_WORKITEM_ID});

        removeCWorkItemByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BLCWORKITEM, new String[] {BLControl.dbconsts.col.PROCESS_INSTANCE_ID});

        removeAvailCWorkItemByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BLAVAILABLECWORKITEM, new String[] {BLControl.dbconsts.col.PROCESS_INSTANCE_ID});

        removeCStepByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BLCSTEP, new String[] {BLControl.dbconsts.col.PROCESS_INSTANCE_ID});

        removeCStepDSByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BLCSTEPDS, new String[] {BLControl.dbconsts.col.PROCESS_INSTANCE_ID});
        
        // The column order STATUS, PREVIOUSSTATUS, LAST_MODIFIED_TIME, then CWORKITEM_ID, sets the
        // parameter positions bound in updateState.
        updateState = composeUpdateStatement(BLControl.dbconsts.tab.BLCWORKITEM, new String[] {BLControl.consts.STATUS, BLControl.consts.PREVIOUSSTATUS, 
        																					           BLControl.consts.LAST_MODIFIED_TIME}, 
																							   new String[] {BLControl.consts.CWORKITEM_ID});
        
        getState = composeSelectStatement(new String[] {BLControl.consts.STATUS}, BLControl.dbconsts.tab.BLCWORKITEM, BLControl.consts.CWORKITEM_ID);

        updateCreator = composeUpdateStatement(BLControl.dbconsts.tab.BLCWORKITEM, new String[]{BLControl.consts.CREATOR, BLControl.consts.LAST_MODIFIED_TIME}, 
        																				   new String[]{BLControl.consts.PARENT_WORKITEM_ID});

        printSQLStatements();
    }
    
    
    /**
     * Logs the composed statements, one per line, when DAO debugging is on; otherwise it does
     * nothing.
     */
    private static void printSQLStatements() {
    	
        if (BLControl.util.DEBUG_DAO) {
            BLControl.logger.debug("CWorkItemDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199", createCWorkItem, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", createAvailCWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", createCStep, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", createCStepDS, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", findByPrimaryKeyAndParentWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", findByParentWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeCWorkItemByParentWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeAvailCWorkItemByParentWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepByParentWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepDSByParentWI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeCWorkItemByParentPI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeAvailCWorkItemByParentPI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepByParentPI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepDSByParentPI, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", getCWorkItem, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", getOutputDS, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", getAvailableFor, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", getState, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", updateState, new Object[]{});
            BLControl.logger.debugKey("BizLogic_ERR_1199", updateCreator, new Object[]{});
        }
    }
}
