package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;

/**
 * Routes engine events to the business data store handlers and keeps two static lookups: ptCache
 * for template names and dataslot metadata, and ptResourceMap for per-template resource unit
 * costs.
 */
public class BSProcess {
	
	protected static final String SQL_UPDATE_PIP = "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? " ;
	
	private static final String SQL_SELECT_PT = "SELECT PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME FROM PROCESSTEMPLATE" ;
	private static final String SQL_SELECT_PTNAME = "SELECT PROCESS_TEMPLATE_NAME FROM PROCESSTEMPLATE where PROCESS_TEMPLATE_ID = ?" ;

	private static final String SQL_SELECT_DSM = "SELECT DATASLOT_NAME, DATASLOT_TYPE, GLOBAL_FLAG from PROCESSDATAINFO where PROCESS_TEMPLATE_ID = ?" ;
	
	private static final String SQL_SELECT_PRI = "SELECT NAME, UNIT_COST FROM PROCESSRESOURCEINFO WHERE PROCESS_TEMPLATE_ID=?" ;
	
	private static final String SQL_SELECT_ALLPRI = "SELECT PROCESS_TEMPLATE_ID, NAME, UNIT_COST FROM PROCESSRESOURCEINFO ORDER BY PROCESS_TEMPLATE_ID" ;

	/**
	 * Must be assigned before loadCache, updateCache or any event handling runs, since every
	 * loader here writes into it.
	 */
	protected static BSCache  ptCache;

	// Map of ProcessTemplateID and its map of ResourceName and UnitCost
	//  if no resources for a process template then inner map is empty
	private static HashMap<Long ,HashMap<String, Double>> ptResourceMap = new HashMap<Long, HashMap<String, Double>>() ;
	
	// Stores the last event ID that threw some exception. 
	private static long lastErrorEventID = -1;

	// load process template data into ptCache
	public static void loadCache() throws SQLException
	{		
		// The cache is emptied before reloading; if a query fails partway, it stays partly filled
		// and the SQLException reaches the caller.
		ptCache.clear() ;
		// Templates must load before resources, because loadAllProcessResourceInfo adds empty
		// resource maps for the template IDs already in ptCache.
		loadPTInfo() ;
		
		if (BSControl.RESOURCE_USAGE)
		{
			ptResourceMap.clear() ;
			loadAllProcessResourceInfo();
			if (BSControl.DEBUG_ENGINE)
				BSControl.logger.debugKey("BizStore_MSG_006", new Object[] {ptResourceMap}) ;
		}
	}
	
	public static void updateCache(Object ptid) throws SQLException
	{
		if (BSControl.DEBUG_ENGINE) {
			BSControl.logger.debugKey("BizStore_MSG_005", new Object[] { ptid });
		}
		
		Connection conn	 = null;
		ResultSet  rs		 = null ;			
		PreparedStatement pstmtSelectPTName = null;
		try
		{
			conn	 = BSControl.util.getBSConnection() ;
			
			// execute SELECT_PTNAME statement
			pstmtSelectPTName  = conn.prepareStatement(SQL_SELECT_PTNAME);	 				  				  			
			// ptid must be a Long; any other type fails the cast, and null fails on unboxing.
			long id = ((Long)ptid).longValue() ;
			pstmtSelectPTName.setLong(1, id);
			rs = pstmtSelectPTName.executeQuery();
			
			// skip the remaining steps if no template record was found
			if(rs.next())
			{
				String templateName = rs.getString(1);
				// Only the template found by ID is refreshed, and its resource costs are left as
				// they are.
				ptCache.addPTName(id, templateName);			
				loadMetadata(id);					
			}
		} 
		catch (SQLException se)
		{
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] {pstmtSelectPTName, se.getMessage()});
			throw se ;
		}
		finally
		{
			SBMDAOService.clean(rs, pstmtSelectPTName, conn) ;
		}
	}

	private static void loadPTInfo() throws SQLException
	{
		Connection conn					= null;
		ResultSet  rs					= null ;			
		PreparedStatement pstmtSelectPT = null;

		try
		{
			conn	 = BSControl.util.getBSConnection() ;
			
			// execute SELECT_PT statement
			pstmtSelectPT  = conn.prepareStatement(SQL_SELECT_PT);	 				  				  			
			rs = pstmtSelectPT.executeQuery();
			while (rs.next())
			{
				long ptid = rs.getLong(1) ;
				String templateName = rs.getString(2);
				ptCache.addPTName(ptid, templateName);			
				// loadMetadata opens its own connection while this result set is still open, so
				// two connections are held for each row.
				loadMetadata(ptid);					
			}
		} 
		catch (SQLException se)
		{
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] {SQL_SELECT_PT, se.getMessage()});
			throw se ;
		}
		finally
		{
			SBMDAOService.clean(rs, pstmtSelectPT, conn) ;
		}
	}
	
	/** loads metadata for given pt */
	private static void loadMetadata(long ptid) throws SQLException
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmtSelectDSMetadata = null;
		
		try
		{
			// intialize Boolean for 'Is IDS Present' and 'Is GDS Present'
			boolean hasIDS = false, hasGDS = false;
			conn = BSControl.util.getBSConnection();

			// execute SQL_SELECT_DSM statement
			pstmtSelectDSMetadata = conn.prepareStatement(SQL_SELECT_DSM);
			pstmtSelectDSMetadata.setLong(1, ptid);
			rs = pstmtSelectDSMetadata.executeQuery();
			String dataslotName, isGlobal;
			int dsType;
			while (rs.next())
			{
				// obtain Dataslot Metadata
		        dataslotName	= rs.getString(1);
		        dsType	= rs.getInt(2);
		        // Only "t" and "f" (any case) set a flag; other values, including null, set
		        // neither flag, but the dataslot type is still cached.
		        isGlobal	= rs.getString(3);
		        // update flags for GDS and IDS if present
		        if("t".equalsIgnoreCase(isGlobal) )
		            hasGDS = true;
				else if("f".equalsIgnoreCase(isGlobal))
				    hasIDS = true;
				// add dataslot type to internal cache
				ptCache.addDSType(ptid, dataslotName, dsType);
			}
			// add 'global dataslot present' flag to internal cache
			ptCache.addGlobalDSInfo(ptid, hasGDS);
			// add 'instance dataslot present' flag to internal cache
			ptCache.addInstanceDSInfo(ptid, hasIDS);
			
		}
		catch (SQLException se)
		{
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] {SQL_SELECT_DSM, se.getMessage()});
			throw se ;
		}
		finally
		{
			SBMDAOService.clean(rs, pstmtSelectDSMetadata, conn) ;
		}
	}
	
	public static boolean ptHasResources(long ptId) throws SQLException
	{
		// A template is loaded on first use, so an ID that was never seen or was unloaded costs
		// one query here.
		if (!ptResourceMap.containsKey(ptId))
			loadProcessResourceInfo(ptId); // not cached yet, load it now
		
		// After a successful load the key is always present, even with an empty map, so get does
		// not return null here.
		if (!ptResourceMap.get(ptId).isEmpty() )
			return true;
		else
			return false;  	
	}
	
	public static final HashMap<String, Double> getProcessResourceInfo(long ptId) throws SQLException
	{
		// Callers get null rather than an empty map, and otherwise the cached inner map itself.
		if (!ptHasResources(ptId))
			return null; // no resources exist
		else
			return ptResourceMap.get(ptId);
	}
	
	private static final void unloadProcessResourceInfo(CommonEvent event)
	{ 
		long ptId = BizLogicEventMap.getProcessTemplateID(event);			
		// The next ptHasResources call for this template reloads it from the database.
		ptResourceMap.remove(ptId); 	
	}

	// method to populate the Resource Map for all Process Templates
	private static final void loadAllProcessResourceInfo() throws SQLException
	{
		HashMap<String, Double> resourceCost = null;
		Connection conn = null;
		ResultSet rsSelectAllPRI = null;
		PreparedStatement pstmtSelectAllPRI = null; 
		
		try
		{
			conn = BSControl.util.getBSConnection();
			pstmtSelectAllPRI = conn.prepareStatement(SQL_SELECT_ALLPRI);	 				  				  			
			rsSelectAllPRI = pstmtSelectAllPRI.executeQuery();
			while (rsSelectAllPRI.next())
			{
				Long ptId = rsSelectAllPRI.getLong("PROCESS_TEMPLATE_ID");
				String resourceName = rsSelectAllPRI.getString("NAME");
				Double unitCost = rsSelectAllPRI.getDouble("UNIT_COST");
		
				// On the first row of a template, ptHasResources runs the per-template query and
				// fills its whole map, so later rows find the map already in place.
				if (ptHasResources(ptId))
					resourceCost = ptResourceMap.get(ptId);
				else 
					resourceCost = new HashMap<String, Double>();	
			
				resourceCost.put(resourceName, unitCost);
				// The map is stored only once per template; later rows write into the same
				// instance.
				if (!ptResourceMap.containsKey(ptId)) //ensure just added
					ptResourceMap.put(ptId, resourceCost) ;
			}
			// for those process templates that do not have process resources add empty set
			Set<Long> ptIdSet = ptCache.getAllPtId();
			// Templates with no resource rows get an empty map, so ptHasResources answers false
			// without a query.
			for(Long ptIdCache: ptIdSet){
				if(!ptResourceMap.containsKey(ptIdCache))
					ptResourceMap.put(ptIdCache, new HashMap<String, Double>());
			}
		}
		catch (SQLException se)
		{
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] {SQL_SELECT_ALLPRI, se.getMessage()});
			throw se ;
		}
		finally
		{
			SBMDAOService.clean(rsSelectAllPRI, pstmtSelectAllPRI, conn) ;
		}
	}
	
	// method to populate the Resource Map for specified Process Template
	private static final void loadProcessResourceInfo(long ptId) throws SQLException
	{
		if (BSControl.DEBUG_ENGINE)
			BSControl.logger.debugKey("BizStore_MSG_007", new Object[] {(Long)ptId}) ;
		HashMap<String, Double> resourceCost = new HashMap<String, Double>();
		Connection conn = null;
		ResultSet rsSelectPRI = null;
		PreparedStatement pstmtSelectPRI = null; 

		try
		{ 	
			conn = BSControl.util.getBSConnection();
			pstmtSelectPRI = conn.prepareStatement(SQL_SELECT_PRI);	 				  				  			
			pstmtSelectPRI.setLong(1, ptId);
			rsSelectPRI = pstmtSelectPRI.executeQuery();
			while (rsSelectPRI.next())
			{
				String resourceName = rsSelectPRI.getString("NAME");
				Double unitCost = rsSelectPRI.getDouble("UNIT_COST");
				// A SQL NULL cost is read as 0.0, and a repeated resource name keeps the last
				// row's cost.
				resourceCost.put(resourceName, unitCost);
			}
		}
		catch (SQLException se)
		{
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] {SQL_SELECT_PRI, se.getMessage()});
			throw se ;
		}
		finally
		{
			SBMDAOService.clean(rsSelectPRI, pstmtSelectPRI, conn) ;
		}
		
		// The map is stored only after the query succeeds, so a failed load leaves no entry and
		// the next lookup tries again.
		ptResourceMap.put(ptId, resourceCost) ;
	}
	
    private static final void loadProcessResourceInfo(CommonEvent event) throws SQLException
    {
		long ptId = BizLogicEventMap.getProcessTemplateID(event);				
		loadProcessResourceInfo(ptId);
    }
	
	// This method just sorts out the events to the appropriate Business Data Store Classes
	public static final void storeBizLogicData(CommonEvent event) throws BizStoreException
	{
		// These are read before the try so the catch blocks can log them.
		String eventValue = event.getValue();
		long eventID = event.getEventID();
		try
		{
			if (BSControl.PRINT_EVENT){
				BSControl.logger.debug(event.toLogFormat() + "\n");
			}
			//identifier of events tracked by business data store
			int evType =  BizLogicEventMap.getType(event);
			// Types with no case fall to default, where they are logged and the method returns
			// normally.
			switch (evType){
			// Process Template
			case 1:
					BSProcessTemplate.onCreate(event);
					break;
			case 2:
					// Populate PRI lookup table in BSProcess.java before updating ptCache!!
					if (BSControl.RESOURCE_USAGE)
						 loadProcessResourceInfo(event);
					BSProcessTemplate.onInstall(event);
					break;
			case 3:
					// Remove all associated resources of process before updating ptCache!!
					if (BSControl.RESOURCE_USAGE){
						 unloadProcessResourceInfo(event); 
						 BSWIResourceUsage.removeProcessResources(event);
						 BSProcessStatus.removeProcessStatus(event);
					}
					BSProcessTemplate.onRemove(event);
					break;
			case 4:
					BSProcessTemplate.onSuspend(event);
					break;
			case 5:
					BSProcessTemplate.onResume(event);
					break;
			case 6:
					// Populate PRI lookup table in BSProcess.java before updating ptCache!!
					if (BSControl.RESOURCE_USAGE)
						 loadProcessResourceInfo(event);
					BSProcessTemplate.onReplace(event);
					break;
			// Process Instance
			case 10:
					//when a process instance is created log the corresponding process status
					if (BSControl.RESOURCE_USAGE)
						BSProcessStatus.onCreate(event);
					
					BSProcessInstance.onCreate(event);
					break;
			// For cases 10 through 15 the process status is written before the instance handler
			// runs.
			case 11:
					if (BSControl.RESOURCE_USAGE){
						BSProcessStatus.onStatusChange(event);
					}
					BSProcessInstance.onActivate(event,evType);
					break;
			case 12:
			case 13:				
					if (BSControl.RESOURCE_USAGE)
						BSProcessStatus.onStatusChange(event);
					
					BSProcessInstance.onStatusChange(event);
					break;
			case 14:
			case 15:
					if (BSControl.RESOURCE_USAGE)
						BSProcessStatus.onStatusChange(event);
					
					BSProcessInstance.onComplete(event);
					break;
			case 16:
					BSProcessInstance.onUpdate(event,evType);
					break;
			// Workstep Instance
			case 21:
					BSWorkstepInstance.onActivation(event);
					break;
			case 22:
			case 23:
					BSWorkstepInstance.onSuspendAndResume(event);
					break;
			case 24:
			case 26:
					BSWorkstepInstance.onCompleteTerminateSkip(event);
					break;
			case 25:
			case 28:
					BSWorkstepInstance.onUpdate(event);
					break;
			case 27:
					BSWorkstepInstance.onSkip(event);
					break;
			// Workitem events
			case 30:
					BSWorkitem.onCreate(event);
					break;
			case 31:
					BSWorkitem.onUpdate(event);
					// only update creator_user name in CWorkitem
					BSCWorkItem.onCreatorUpdate(event);
					break;
			case 32:
					if (BSControl.RESOURCE_USAGE)
						BSWIResourceUsage.onStatusChange(event);
					
					BSWorkitem.onComplete(event);
					// only update creator_user name in CWorkitem
					BSCWorkItem.onCreatorUpdate(event);
					break;
			case 33:
					BSWorkitem.onUpdate(event);
					break;
			case 34:
			case 36:
					BSWorkitem.onStatusChange(event);
					break;
			case 35:
			case 38:
			case 100:
					BSWorkitem.onTerminateSkipRemove(event);
					break;
			case 37:
					BSWorkitem.onUpdate(event);
					BSCWorkItem.onRemove(event);
					break;
			// DataSlot
			case 42:
					BSDataslot.onUpdate(event);
					break;
			// Instance attributes
			case 61:
					BSProcessInstance.onAttributeSet(event);
					break;
			case 62:
					BSProcessInstance.onDataslotSet(event);
					break;
			case 81:
					BSControl.logger
							.debugKey("BizStore_MSG_004", new Object[] {
									eventValue,
									event.toLogFormat() + "\n" });
					break;
			/** Following event are exclusive to pre-condition and event based activation workstep*/
			case 90:
			case 91:		
					BSWorkstepInstance.onActivationAndPreConditionWait(event);
					break;
			case 92:
					BSWorkstepInstance.onEventActivationWait(event);
					break;
			case 101:
					BSWorkitem.onRead(event);
					break;
			// Core Steps
			case 126:
					BSCWorkItem.onCStepCreate(event);
					break;
			case 127:
			case 128:
			case 131:
			case 132:
					BSCWorkItem.onStatusChange(event);
					break;
			case 129:
			case 130:
			case 133:
			case 135:
					BSCWorkItem.onUpdate(event);
					break;	
			case 134:
					BSCWorkItem.onCreate(event);
					break;
			//Events for Process Notes
			case 161:
					BSProcessNotes.onCreate(event);
					break;
			case 162:
					BSProcessNotes.onUpdate(event);
					break;
			case 163:
					BSProcessNotes.onRemove(event);
					break;
			// Unknown types are reported at error level but not thrown, so the caller treats the
			// event as done.
			default:
					//log the events that are currently untracked
					BSControl.logger
							.errorKey("BizStore_MSG_1527", new Object[] {
									eventValue,
									event.toLogFormat() + "\n" });
					break;
			}// end switch
		}catch (SQLException sqlEx){
			// If this is duplicate key exception, ignore it.
			if (BSUtil.isDuplicatedObjectException(sqlEx)){
				// A duplicate key means the row already exists; the event counts as stored and no
				// exception reaches the caller.
				BSControl.logger.warnKey("BizStore_MSG_1001",
						new Object[] {eventID, eventValue, sqlEx.getMessage()});
				return;
			}
			// Don't recover from non-duplicate key SQLExceptions. 
			handleErrorEvent(event, lastErrorEventID, sqlEx);
		} catch(BizStoreException bizStoreEx){
			// Rethrown as is, so the Throwable branch below does not wrap it and lastErrorEventID
			// is left unchanged.
			throw bizStoreEx;
		} catch (Throwable th){
			// Runtime errors from handlers end here too and go through the same repeat check as
			// SQL failures.
			handleErrorEvent(event, lastErrorEventID, th);
		} 
	}
	
	public static void printSQLStatements() {
		BSControl.logger.debug("BSProcess.printSQLStatements:");
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_PIP});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_SELECT_PT});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_SELECT_DSM});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_SELECT_PRI});		
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_SELECT_ALLPRI});		
	}
	
	/**
	 * If this event is not the one that threw exception last time, remember it and
	 * throw a BizStoreException carrying the cause. Otherwise, throw a BizStoreException
	 * without the cause.
	 * @param event The event to be handled.
	 * @param lastErrorEventID The last event that threw exception.
	 * @param th Throwable
	 */
	private static void handleErrorEvent(CommonEvent event, long lastErrorEventID, Throwable th){
		String eventValue = event.getValue();
		long eventID = event.getEventID();
		
		// The parameter shadows the static field, and callers pass that field in. So the first
		// failure of an event throws with its cause and records its ID. If the same event fails
		// again next, it throws MSG_1611 with no cause.
		if (lastErrorEventID != eventID){
			BSProcess.lastErrorEventID = eventID;
			throw new BizStoreException("BizStore_MSG_1529", new Object[]{event.toLogFormat()}, th, eventID);
		} 
		
		// Both paths throw, so this method never returns normally.
		throw new BizStoreException("BizStore_MSG_1611",
			new Object[] {eventID, eventValue, th.getMessage()}, null, eventID);
	}
}
