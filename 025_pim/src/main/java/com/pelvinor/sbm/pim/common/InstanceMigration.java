/*
 * Migrates process instances from a source process template to a target template, following a
 * stored map, and can undo such a migration later. The migrate overloads first gather the
 * instances, either from the map's filter, from a list of ids or from a given list. They then
 * allocate a migration ID and open one connection, and call migratePI for each instance. migratePI
 * copies the instance in phases through BLMigration, BSMigration and BEMigration, then records a
 * PIMDetail row and fires an event. These collaborators receive this object and read or write its
 * shared state through its getters and setters: the connection, the session, the map data, the
 * dataslot maps and the source and target instances. undo reads the PIMInfo and PIMDetail records
 * back and removes the new instances, and main drives both from the command line.
 */
package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.bizlogic.client.InputParser;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util.BSConstants;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.pim.be.BEMigration;
import com.pelvinor.sbm.pim.bizlogic.BLMigration;
import com.pelvinor.sbm.pim.bizstore.BSMigration;
import com.pelvinor.sbm.pim.service.svo.PIMDetail;
import com.pelvinor.sbm.pim.service.svo.PIMInfo;
import com.pelvinor.sbm.pim.service.util.PIMConstants;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.pim.util.MSequence;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.EventDBAdapter;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One object serves one run of migration or undo. The constructors that take a map ID are for
 * migrating, the ones that take a migration ID are for undoing, and each calls the static init
 * before doing anything else.
 */
public class InstanceMigration extends AbstractMigration {

	////////////////////// PRIVATE VARIABLES FOR MIGRATE FROM API
	private String mapName = null;
	/**
	 * Map and filter for the migration; fdata stays null when a constructor without a filter ID is
	 * used, and printStartMessage then logs the map-only variant.
	 */
	private String filterName = null;
	private MapData mdata = null;
	private FilterData fdata = null;
	/**
	 * Open only during a migrate(ArrayList) or undo call, which set it and close it in a finally
	 * block; getConnection throws IM_120 whenever it is null.
	 */
	private Connection conn = null;
	private Session session = null;
	/**
	 * ID sequences for new process instances, workitems and timer actions, created by initSequence
	 * at the start of migrate(ArrayList); before that call they are null.
	 */
	private MSequence seqPI = null;
	private MSequence seqWI = null;
	private MSequence seqTA = null;
	/**
	 * Set by undo and cleared by restoreGlobalDSValues. While it is true, the next instance undone
	 * restores the global dataslots first.
	 */
	private boolean isGlobalDSMigrated = false;

	/**
	 * PIMInfo record of the current migration, created after the first instance that migrates
	 * successfully; updateCount on it stores the final count.
	 */
	private PIMInfo info = null;
	/**
	 * Stays -1 until migrate(ArrayList) draws a number from the migration sequence, or is set by
	 * the undo constructors.
	 */
	private long migrationID = -1;

	/**
	 * Dataslot maps exchanged with the collaborators through the public setters and getters.
	 * origGlobalDSValues is what the PIMInfo record saves, and undo reloads it from that record.
	 */
	private HashMap instDSValues = null;
	private HashMap glblDSValues = null;
	private HashMap origGlobalDSValues = null;

	/**
	 * Source and target instance of the instance being migrated or undone; remove() checks
	 * sourcePI to resume a suspended source instance, and getEventContext reads both.
	 */
	private ProcessInstance sourcePI = null;
	private ProcessInstance targetPI = null;
	/**
	 * Reset when a migration starts; printEndMessage subtracts it from the end time to log the
	 * total duration.
	 */
	private long migStartDate = System.currentTimeMillis();

	/**
	 * Each timer sums the time one phase of migratePI takes across all instances, and
	 * printEndMessage logs the totals.
	 */
	private Timer timerBLClone = new Timer();
	private Timer timerBLds = new Timer();
	private Timer timerBS = new Timer();
	private Timer timerBE = new Timer(); // for business expert
	private Timer timerBLwi = new Timer();

	// true while this object may be used; reset by clean()
	private boolean isValidObject = false;
	////////////////////////////////////////////////////////////

	public InstanceMigration(long mapid, long filterid, String userid,
			String password) {
		// The user session is created before init(), so MUtil.createBLSession runs before
		// MUtil.init if no earlier instance has called init.
		createBLSession(userid, password);
		init();
		this.mdata = new MapData(mapid, session);
		this.fdata = new FilterData(filterid);
		isValidObject = true;
	}//InstanceMigration

	/**
	 * Without a filter ID, fdata stays null until getProcessInstanceList(long) sets one.
	 */
	public InstanceMigration(long mapid, String userid, String password) {
		createBLSession(userid, password);
		init();
		this.mdata = new MapData(mapid, session);
		isValidObject = true;
	}//InstanceMigration

	public InstanceMigration(long mapid, long filterid, Session ses) {
		// A session the caller passes in is validated and then owned by this object, and clean()
		// closes it like a session created from a user ID and password.
		MUtil.validateSession(ses);
		this.session = ses;
		init();
		this.mdata = new MapData(mapid, session);
		this.fdata = new FilterData(filterid);
		isValidObject = true;
	}

	public InstanceMigration(long mapid, Session ses) {
		MUtil.validateSession(ses);
		this.session = ses;
		init();
		this.mdata = new MapData(mapid, session);
		isValidObject = true;
	}

	// Constructor for UndoMigration

	public InstanceMigration(String userid, String password, long migrationid) {

		// Undo constructors pass false to init and set no map; undo builds the map data later from
		// the stored PIMInfo record.
		createBLSession(userid, password);
		init(false);
		this.migrationID = migrationid;
		isValidObject = true;
	}//InstanceMigration

	public InstanceMigration(Session ses, long migrationid) {
		MUtil.validateSession(ses);
		this.session = ses;
		init(false);
		this.migrationID = migrationid;
		isValidObject = true;
	}//InstanceMigration

	/**
	 * Shorthand for init(true); the migration constructors and main call it.
	 */
	public static synchronized void init() {
		 init(true);
	}

	/**
	 * Guards the one-time setup below and is cleared again by close(), so init can run its setup a
	 * second time after close.
	 */
	private static boolean initialized = false;

	/**
	 * Runs once until close(); later calls return at once. Only the first caller's initSequence
	 * reaches MUtil.init, so init(false) after init() changes nothing.
	 */
	public static synchronized void init(boolean initSequence) {
		if (initialized) {
			return;
		}
		MUtil.init(initSequence);
		// The shutdown hook calls close(), so MUtil is cleaned when the JVM exits even if close()
		// was never called.
		exithook = new IMExitHook();
		Runtime runTime = Runtime.getRuntime();
		runTime.addShutdownHook(exithook);
		// The event adapter is pointed at the BIZEVENT table of the configured database, the table
		// that migration events go to.
		EventDBAdapter.init(ServiceLocator.self().getDatabaseName(),
				"BIZEVENT", ServiceLocator.self()
						.getDBBlockSize());
		initialized = true;
	}//init

	/**
	 * Clears the static state only; objects already built keep their sessions and still need
	 * clean().
	 */
	public static synchronized void close() {
		MUtil.clean();
		initialized = false;
	}//close

	/**
	 * Clean up any internal resources held by InstanceMigration object.
	 */
	public void clean() {
		// After this, validateObject makes migrate and undo throw IM_037, so an object cannot be
		// reused once its resources are released.
		MUtil.clean(null, null, conn);
		conn = null;

		MUtil.closeBLSession(session);
		session = null;

		isValidObject = false;
	}//clean

	/**
	 * Removes only the hook stored in exithook, that is, the one the most recent setup registered.
	 */
	public static void deRegisterHook() {
		Runtime runTime = Runtime.getRuntime();
		runTime.removeShutdownHook(exithook);
	}

	/**
	 * The context string names the calling method and is passed into the IM_037 exception.
	 */
	private void validateObject(String context) {
		if (!isValidObject) {
			throw IMExceptionHandler.self().createException("IM_037", context);
		}
	}

	/**
	 * Sets/Resets the local transaction flag for Migration
	 * 
	 * @param localTxn
	 *            true if local trn false otherwise
	 */
	public static void setLocalTransaction(boolean localTxn) {
		// Static and process-wide. When the flag is true, every phase of migratePI and the PIMInfo
		// insert run in their own transaction, commit on success and roll back on failure; when it
		// is false, this class neither commits nor rolls back those phases.
		MUtil.setLocalTransaction(localTxn);
	}//setLocalTransaction

	private void createBLSession(String userid, String password) {
		session = MUtil.createBLSession(userid, password);
	}

	private Connection getNewConnection() {
		return MUtil.getNewConnection();
	}

	private void closeNewConnection() {
		MUtil.clean(null, null, conn);
		this.conn = null;
	}

	/**
	 * All three transaction helpers work on getConnection, so they throw IM_120 if no migration or
	 * undo connection is open.
	 */
	private void startTransaction() {

		try {
			this.getConnection().setAutoCommit(false);
		} catch (SQLException sqle) {
			throw IMExceptionHandler.self().createException("IM_121",
					"InstanceMigration.startTransaction", sqle);
		}
	}//startTransaction

	/**
	 * Auto-commit is switched back on after the commit, so statements run between transactions are
	 * committed one by one.
	 */
	private void commitTransaction() {

		try {
			this.getConnection().commit();
			this.getConnection().setAutoCommit(true);
		} catch (SQLException sqle) {
			throw IMExceptionHandler.self().createException("IM_122",
					"InstanceMigration.commitTransaction", sqle);
		}
	}

	private void rollbackTransaction() {

		try {
			this.getConnection().rollback();
			this.getConnection().setAutoCommit(true);
		} catch (SQLException sqle) {
			throw IMExceptionHandler.self().createException("IM_123",
					"InstanceMigration.rollbackTransaction", sqle);
		}
	}

	/**
	 * Throws IM_126 instead of returning null, which is the case once clean() has run.
	 */
	public Session getSession() {

		if (this.session != null) {
			return this.session;
		} else {
			throw IMExceptionHandler.self().createException("IM_126",
					"InstanceMigration.getSession");
		}
	}

	/**
	 * The context string says startTransaction whichever method calls this, so IM_120 does not
	 * show the real caller.
	 */
	public Connection getConnection() {
		if (this.conn == null) {
			throw IMExceptionHandler.self().createException("IM_120",
					"InstanceMigration.startTransaction");
		}
		return this.conn;
	}

	public long getMigrationID() {
		return migrationID;
	}

	public MapData getMapData() {
		return this.mdata;
	}

	public FilterData getFilterData() {
		return this.fdata;
	}

	/**
	 * Each of these calls passes this object to the sequence. They work only after initSequence
	 * has run in migrate(ArrayList); until then the sequence fields are null.
	 */
	public long getNextProcessInstanceId() {
		return seqPI.getNextId(this);
	}

	public long getNextWorkitemId() {
		return seqWI.getNextId(this);
	}

	public long getNextTimerActionId() {
		return seqTA.getNextId(this);
	}

	/**
	 * Replaces the object's filter, so a later migrate() without arguments also uses this filter.
	 */
	public ArrayList getProcessInstanceList(long filterid) {
		fdata = new FilterData(filterid);
		return BLMigration.self().getProcessInstanceList(this);
	}//getProcessInstanceList

	public ArrayList getProcessInstanceList() {
		return BLMigration.self().getProcessInstanceList(this);
	}//getProcessInstanceList

	public ArrayList getProcessInstanceList(long[] piids) {
		return BLMigration.self().getProcessInstanceList(this, piids);
	}//getProcessInstanceList

	////////////////////////////////////////////////////////////////////////////////////
	// PIM FROM API
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Main method to migrate all the instances matching the filter of the map.
	 * The return ID of the process is accessible via getMigrationID.
	 * 
	 * @return number of migrated process instances.
	 */
	public long migrate() {
		// An empty filter result only logs IM_152 and returns 0, before any migration ID is
		// allocated or connection opened.
		validateObject("InstanceMigration.migrate");
		ArrayList processInstanceArray = getProcessInstanceList();
		if (processInstanceArray.size() == 0) {
			MUtil.getLogger().warnKey("IM_152",
					"InstanceMigration.migrate()", new Object[] {});
			return 0;
		}
		return migrate(processInstanceArray);
	}//migrate

	/**
	 * This method migrates a list of given process instances. The return ID of
	 * the process is accessible via getMigrationID.
	 * 
	 * @param piids
	 *            are the process instance ids to be migrated.
	 * 
	 * @return number of migrated process instances.
	 */
	public long migrate(long[] piids) {
		// Unlike migrate(), an empty result for explicit ids is an error, and the ids are printed
		// in the message through Arrays.toString.
		validateObject("InstanceMigration.migrate");
		ArrayList processInstanceArray = getProcessInstanceList(piids);
		if (processInstanceArray == null || processInstanceArray.size() == 0) {
			throw IMExceptionHandler.self().createException("IM_032",
					"InstanceMigration.migrate", new Object[] { java.util.Arrays.toString(piids) });
		}
		return migrate(processInstanceArray);
	}//migrate

	/**
	 * This method migrates a list of process instances which has been passed in
	 * the argument. List of process instances can be of the type ArrayList. The
	 * return ID of the process is accessible via getMigrationID.
	 * 
	 * @param piArray
	 *            list of ProcessInstances to be migrated.
	 * 
	 * @return number of migrated process instances.
	 */
	public long migrate(ArrayList piArray) {
		// The migration ID is drawn first, so it is used up even when the list turns out to be
		// empty and IM_153 is thrown.
		validateObject("InstanceMigration.migrate");
		long processCount;
		try {
			this.migrationID = PIMControl.getMigrationSequence().getNextNumber();
			processCount = 0;
		} catch (SQLException sqle) {
			throw IMExceptionHandler.self().createException("IM_216",
					"InstanceMigration.migrate", sqle);
		}

		try {
			// One connection serves the whole run; the finally block closes it whether the loop
			// finishes or throws.
			this.conn = getNewConnection();

			if (piArray == null || piArray.size() == 0) {
				throw IMExceptionHandler.self().createException("IM_153",
						"InstanceMigration.migrate()",
						new Object[] { new Long(migrationID) });
			}
			// The instance count is the block size for the PI and workitem sequences; for example,
			// 50 instances lets the sequence hand out a block of 50 ids.
			int piCount = piArray.size();

			// initialize the sequence
			initSequence(piCount);

			// Start migration process
			this.migStartDate = System.currentTimeMillis();
			printStartMessage(piCount);

			// initialize all the timers
			timerBLClone.resetTimer();
			timerBLds.resetTimer();
			timerBS.resetTimer();
			timerBE.resetTimer();
			timerBLwi.resetTimer();
			
			// first migration refers to the first PI encountered in the PIArray that migrates successfully
			boolean infoRecordCreated = false;

			// Each instance is handled on its own. When continue-on-error is set, a failed
			// instance is skipped, and processCount counts only instances that fully migrated.
			for (int i = 0; i < piArray.size(); i++) {

				try {
					// An instance whose events are not all processed yet is not migrated; it is
					// only logged as a warning naming the store it waits on, and it is not
					// counted.
					if (MUtil.isAllEventProcessed(
							((IMProcessInstance) piArray.get(i)).getID(), conn)) {
						migratePI((IMProcessInstance) piArray.get(i),
								processCount);
						// The PIMInfo record is written once, right after the first PI that
						// migrates successfully, and it stores origGlobalDSValues as they are
						// then. If the insert throws, it is rolled back, this PI's data is removed
						// and the error is passed on. The flag stays false, so the next successful
						// PI tries again.
						if(!infoRecordCreated){
							
							 // Create migration info record if and only if the first record is
							 //successfully migrated
							try {
								// The info record gets its own transaction after migratePI has
								// already committed the instance, so a failure here has to undo
								// the instance with removeData instead of relying on rollback.
								if (MUtil.isLocalTransaction()) {
									startTransaction();
								}
								info = PIMInfo.create(this.migrationID, this
										.getMapData().getID(), 0, this
										.getSession().getUser(),
										this.origGlobalDSValues, this
												.getConnection());
								infoRecordCreated = true;
								if (MUtil.isLocalTransaction()) {
									commitTransaction();
								}
								
							} catch (RuntimeException re) {
								if (MUtil.isLocalTransaction()) {
									rollbackTransaction();
								}
								removeData(((IMProcessInstance) piArray.get(i)).getID(),
										processCount);
								throw re;
							}
							
						}
						// Incremented only after the info record exists. This is why processCount
						// > 0 below guarantees that info is not null.
						processCount++;
					} else {
						MUtil
								.getLogger()
								.warnKey(
										"IM_1036",
										"InstanceMigration.migrate()",
										new Object[] {
												new Long(
														((IMProcessInstance) piArray
																.get(i)).getID()),
												MUtil
														.isBusinessExpertInstalled() ? "Business Expert"
														: "BPM Process Store" });
					}

				} catch (Exception e) {

					// Without continue-on-error the first failure stops the loop and is wrapped in
					// IM_148 with the count so far. With it, the exception is dropped, and the
					// failed instance's data has already been removed inside migratePI.
					if (!MUtil.isContinueOnError()) {
						// Throw an exception
						throw IMExceptionHandler.self().createException(
								"IM_148",
								"InstanceMigration.migrate",
								new Object[] { new Long(processCount),
										piArray.get(i) }, e);
					}
				}
			}
		} finally {
			// Closing here sets conn back to null, so the info.updateCount call that follows runs
			// outside this connection.
			closeNewConnection();
		}

		// Store the processcount
		if (processCount > 0) info.updateCount(processCount);

		// The end message logs the five phase timers and the total time measured from
		// migStartDate.
		printEndMessage(processCount);
		return processCount;
	}//migrate


	/* Update all the DB tables to have the target PT Id */
	private void migrateCompletedPI(Long piid) {
		StringBuilder sb = new StringBuilder(200);
		sb.append("Update ");
		sb.append(BSConstants.WORKITEM);
		sb.append(" SET ");
		sb.append(new StringBuilder()
		.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ")
				.append(this.getMapData().getTargetPTID()).toString());
		sb.append(new StringBuilder().append(" WHERE ").append(
				DBConstants.single().col.PROCESS_INSTANCE_ID).append(" = ")
				.append(piid).toString());
		String query = sb.toString();

		PreparedStatement pstmt = null;
		Connection conn = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.executeUpdate();
		} catch (Throwable th) {

		}

		sb = new StringBuilder(200);
		sb.append("Update ");
		sb.append(BSConstants.WORKSTEP);
		sb.append(" SET ");
		sb.append(new StringBuilder().append(
				DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ")
				.append(this.getMapData().getTargetPTID()).toString());
		sb.append(new StringBuilder().append(" WHERE ").append(
				DBConstants.single().col.PROCESS_INSTANCE_ID).append(" = ")
				.append(piid).toString());
		query = sb.toString();

		pstmt = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.executeUpdate();
		} catch (Throwable th) {

		}

		sb = new StringBuilder(200);
		sb.append("Update ");
		sb.append(BSConstants.PROCESSINSTANCE);
		sb.append(" SET ");
		sb.append(new StringBuilder()
		.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ")
				.append(this.getMapData().getTargetPTID()).toString());
		sb.append(new StringBuilder().append(" WHERE ").append(
				DBConstants.single().col.PROCESS_INSTANCE_ID).append(" = ")
				.append(piid).toString());
		query = sb.toString();

		pstmt = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.executeUpdate();
		} catch (Throwable th) {

		}

		sb = new StringBuilder(200);
		sb.append("Update ");
		sb.append(BSConstants.SUBPROCESSINFO);
		sb.append(" SET ");
		sb.append(new StringBuilder().append(
				DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ")
				.append(this.getMapData().getTargetPTID()).toString());
		sb.append(new StringBuilder().append(" WHERE ").append(
				DBConstants.single().col.PROCESS_INSTANCE_ID).append(" = ")
				.append(piid).toString());
		query = sb.toString();

		pstmt = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.executeUpdate();
		} catch (Throwable th) {

		}
		// Update the Events table and map the workstepID in source to
		// workstepID in target
		HashMap workstepMappings = this.getMapData().getWorkstepMappings();
		Set srcWorkstepsNames = workstepMappings.keySet();
		for (Object srcWorkstepName : srcWorkstepsNames) {
			WorkStepMap sourceWorkstepMap = this.getMapData()
					.getSourceWorkstepMap((String) srcWorkstepName);
			long srcWSID = sourceWorkstepMap.getSrcID();
			long targetWSID = sourceWorkstepMap.getTargetID();
			sb = new StringBuilder(200);
			sb.append("Update ");
			sb.append("BIZEVENT");
			sb.append(" SET ");
			sb.append(new StringBuilder().append(
					DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ")
					.append(this.getMapData().getTargetPTID()).toString());
			sb.append(", ");
			sb.append(new StringBuilder().append(
					DBConstants.single().col.WORKSTEP_ID).append(" = ").append(
					targetWSID).toString());
			sb.append(new StringBuilder().append(" WHERE ").append(
					DBConstants.single().col.PROCESS_INSTANCE_ID).append(" = ")
					.append(piid).toString());
			sb
					.append(new StringBuilder().append(" AND ").append(
							DBConstants.single().col.WORKSTEP_ID).append(
							" = ").append(srcWSID).toString());

			query = sb.toString();

			pstmt = null;
			try {
				pstmt = conn.prepareStatement(query);
				pstmt.executeUpdate();
			} catch (Throwable th) {

			}
		}
	}

	/**
	 * Process instance and workitem ids are reserved in blocks of the instance count, and
	 * timer-action ids in blocks of one.
	 */
	private void initSequence(int piCount) {
		// initalize the sequence with block count
		seqPI = new MSequence("PROCESS_INSTANCE", piCount);
		seqTA = new MSequence("TIMER_ACTION", 1);
		seqWI = new MSequence("WORKITEM", piCount);
	}//initSequence

	private void migratePI(IMProcessInstance oldpi, long processCount)
			throws Exception {

		// A null element in the list is rejected before any data is copied.
		if (oldpi == null) {
			throw IMExceptionHandler.self().createException("IM_144",
					"InstanceMigration.migratePI");
		}

		long oldpiid = oldpi.getID();

		// An instance that already has a PIMDetail row is refused with IM_145, so running migrate
		// twice over the same instances does not copy them twice.
		if (PIMDetail.isMigrated(oldpiid, this.getConnection())) {
			throw IMExceptionHandler.self().createException("IM_145",
					"InstanceMigration.migratePI", new Object[] { oldpiid });
		}

		// validate target MonitorDS value if target process template type is
		// monitoring process before starting migration on this source PI
		ProcessTemplate targetPT = mdata.getTargetPT();
		// Only a monitoring target needs this check: the monitor dataslot value has to be unique
		// in the target, so a clash stops this instance before anything is written.
		if (ProcessType.MONITORING == targetPT.getProcessType())
			validateTargetMonitorDSValue(oldpiid);

		// Duplicate Business Logic Data

		this.timerBLClone.startTimer();

		// Phase one clones the business-logic data. On failure only the transaction is rolled
		// back; removeData is not called at this point.
		try {
			if (MUtil.isLocalTransaction()) {
				startTransaction();
			}

			BLMigration.self().cloneBlizLogicData(oldpi, this);

			if (MUtil.isLocalTransaction()) {
				commitTransaction();
			}

		} catch (RuntimeException re) {
			if (MUtil.isLocalTransaction()) {
				rollbackTransaction();
			}
			throw IMExceptionHandler.self().createException("IM_146",
					"InstanceMigration.migratePI", new Object[] { oldpi }, re);
		}

		// From here on, every failing phase calls removeData to delete the new instance built so
		// far before it rethrows.
		this.timerBLClone.stopTimer();
		this.timerBLds.startTimer();
		try {

			// Dataslot values are updated without a local transaction of their own.
			BLMigration.self().updateDataSlots(oldpiid, this);
		} catch (RuntimeException re) {

			removeData(oldpiid, processCount);
			throw IMExceptionHandler.self().createException("IM_147",
					"InstanceMigration.migratePI", new Object[] { oldpi }, re);
		}
		this.timerBLds.stopTimer();
		this.timerBS.startTimer();
		// Business-store data and the instance dataslots run in one transaction, so either both
		// are committed or, with local transactions, both are rolled back.
		try {

			if (MUtil.isLocalTransaction()) {
				startTransaction();
			}

			// Duplicate Business Store Data
			BSMigration.self().execute(oldpiid, this);

			// instance related data slots
			BSMigration.self().executeForDS(oldpiid, this);

			if (MUtil.isLocalTransaction()) {
				commitTransaction();
			}

		} catch (RuntimeException re) {

			if (MUtil.isLocalTransaction()) {
				rollbackTransaction();
			}
			removeData(oldpiid, processCount);

			throw IMExceptionHandler.self().createException("IM_146",
					"InstanceMigration.migratePI", new Object[] { oldpi }, re);
		}

		this.timerBS.stopTimer();

		// Duplicate Business Expert Data
		if (MUtil.isBusinessExpertInstalled()) {
			// The business-expert phase runs only when that module is installed, and it catches
			// every Exception, not just runtime ones.
			timerBE.startTimer();
			try {

				if (MUtil.isLocalTransaction()) {
					startTransaction();
				}

				BEMigration.self().execute(oldpiid, this); // Business Expert

				if (MUtil.isLocalTransaction()) {
					commitTransaction();
				}
			} catch (Exception e) {
				if (MUtil.isLocalTransaction()) {
					rollbackTransaction();
				}
				removeData(oldpiid, processCount);
				throw IMExceptionHandler.self().createException("IM_1031",
						"InstanceMigration.migratePI",
						new Object[] { oldpi }, e);
			}
			timerBE.stopTimer();
		}
		// Create Workitems for target process instance in BliZLogic

		timerBLwi.startTimer();
		// Workitems are created and the target instance is suspended with no transaction of their
		// own. A failure in either step removes the new instance.
		try {
			BLMigration.self().createWorkItems(oldpiid, this);

			// Suspend target process instance
			BLMigration.self().suspendProcessInstance(oldpiid, this);

		} catch (RuntimeException re) {
			removeData(oldpiid, processCount);
			throw IMExceptionHandler.self().createException("IM_147",
					"InstanceMigration.migratePI", new Object[] { oldpi }, re);
		}
		timerBLwi.stopTimer();

		// Copy active workitems and create the entry in PIM Detail table

		try {

			// Both the log and the copy step look the new instance ID up again by the source ID,
			// so the earlier phases must have recorded that pairing.
			MUtil.getLogger().debugKey(
					"IM_040",
					new Object[] {
							new Long(this.migrationID),
							new Long(oldpiid),
							new Long(
									this.getNewProcessInstanceId(oldpiid)) });

			if (MUtil.isLocalTransaction()) {
				startTransaction();
			}

			BSMigration.self().copyActiveWorkitems(
					this.getNewProcessInstanceId(oldpiid), this);

			// Status 1 marks the row as migrated; undo later sets 2 and skips rows that already
			// have it.
			PIMDetail.create(this.migrationID, oldpiid, this
					.getNewProcessInstanceId(oldpiid),
					1L, this.getConnection());

			if (MUtil.isLocalTransaction()) {
				commitTransaction();
			}

		} catch (RuntimeException re) {
			if (MUtil.isLocalTransaction()) {
				rollbackTransaction();
			}
			removeData(oldpiid, processCount);
			throw IMExceptionHandler.self().createException("IM_198",
					"InstanceMigration.migratePI", new Object[] { oldpi }, re);
		}

		// now that everything completes, create an event
		try {
			// The event comes last, so it is only fired for an instance whose data and PIMDetail
			// row are already committed.
			if (MUtil.isLocalTransaction()) {
				startTransaction();
			}

			Map<String, Object> eventContext= getEventContext();
			
			// Event code 52 is fired with the context from getEventContext, and the same code
			// indexes wfStates for the debug log.
			MUtil.fireEvent(52, eventContext, this
					.getConnection());

			MUtil.getLogger().debugKey(
					"IM_1040",
					"InstanceMigration.migratePI()",
					new Object[] { BLConstants.single().wfStates[52], eventContext  });

			if (MUtil.isLocalTransaction()) {
				commitTransaction();
			}
		} catch (Throwable th) {
			removeData(oldpiid, processCount); //to undo effects of last commit
			throw IMExceptionHandler.self().createException("IM_1039",
					"InstanceMigration.migratePI", new Object[] { oldpi }, th);
		}

	}//migratePI

	/**
	 * Deletes the new instance built for oldpiid. The global dataslots are restored only while
	 * processCount is 0, that is, while no earlier instance in this run has migrated; after that,
	 * the migrated instances still depend on the changed global values.
	 */
	private void removeData(long oldpiid, long processCount) {
		remove(this.getNewProcessInstanceId(oldpiid));
		if (processCount == 0) {
			restoreGlobalDSValues(this.getNewProcessInstanceId(oldpiid));
		}
	}	

	/**
	 * fdata decides which start message is logged: with a filter, the filter ID is included
	 * (IM_217), otherwise IM_223 is used.
	 */
	private void printStartMessage(int piCount) {

		MUtil.getLogger().info(
				"#############################################################");
		if (fdata != null) {
			MUtil.getLogger().infoKey("IM_217",
					new Object[] { new Long(this.migrationID),
					new Long(this.mdata.getID()),
					new Long(this.fdata.getID()),
					new Date(this.migStartDate) });
		} else {
			MUtil.getLogger().infoKey("IM_223",
					new Object[] { new Long(this.migrationID),
					new Long(this.mdata.getID()),
					new Date(this.migStartDate) });
		}
		MUtil
				.getLogger()
				.info(
						"=============================================================");
		MUtil.getLogger().infoKey("IM_218", new Object[] { new Integer(piCount) });
	}//printMessage

	/**
	 * The phase totals are logged at debug level, and the business-expert total only when that
	 * module is installed.
	 */
	private void printEndMessage(long processCount) {

		MUtil.getLogger().debugKey("IM_189", new Object[] {this.timerBLClone.toString()});
		MUtil.getLogger().debugKey("IM_190", new Object[] {this.timerBLds.toString()});
		MUtil.getLogger().debugKey("IM_191", new Object[] {this.timerBS.toString()});
		if (MUtil.isBusinessExpertInstalled()) {
			MUtil.getLogger().debugKey("IM_1032", new Object[] {this.timerBE.toString()});
		}
		MUtil.getLogger().debugKey("IM_192", new Object[] {this.timerBLwi.toString()});
		Date endDate = new Date();
		// Measured from migStartDate, which migrate(ArrayList) sets just before the loop, so
		// sequence setup and list loading are not included.
		long timeTaken = endDate.getTime() - this.migStartDate;
		MUtil.getLogger().debugKey("IM_221", new Object[] { new Long(timeTaken) });

		MUtil
				.getLogger()
				.info(
						"=============================================================");
		MUtil
				.getLogger()
				.infoKey("IM_219",new Object[] { new Long(this.migrationID), new Long(processCount),endDate});
		MUtil.getLogger().info(
				"#############################################################");

	}//printMessage

	/**
	 * Starts and commits a transaction on every call, whatever the local-transaction flag is, so
	 * the three removals are committed or rolled back together.
	 */
	private void remove(long newpiid) {

		try {
			startTransaction();
			BLMigration.self().remove(newpiid, this);
			if (MUtil.isBusinessExpertInstalled()) {
				BEMigration.self().remove(newpiid, this);
			}

			BSMigration.self().remove(newpiid, this);

			commitTransaction();

			// The source instance is resumed after the commit. Resuming relies on sourcePI, which
			// undo sets just before calling this method.
			if (this.getOldProcessInstance().isSuspended())
				this.getOldProcessInstance().resume();

		} catch (Exception e) {
			// Any failure, including one from resume, rolls back and is wrapped in IM_124 with the
			// new instance ID.
			rollbackTransaction();
			throw IMExceptionHandler.self()
					.createException("IM_124", "InstanceMigration.remove",
							new Object[] { new Long(newpiid) }, e);
		}
	}//remove

	/**
	 * Both stores are restored, and the flag is cleared so that undo restores the globals at most
	 * once per run.
	 */
	private void restoreGlobalDSValues(long newpiid) {
		BLMigration.self().restoreGlobalDSValues(newpiid, this);
		BSMigration.self().restoreGlobalDSValues(this);
		this.setGlobalDSMigrated(false);
	}

	/**
	 * method to undo the entire migration of the process.
	 * 
	 * @param migrationid
	 *            Migration Id.
	 * 
	 * @return migration count.
	 */
	public long undo(long migrationid) {
		validateObject("InstanceMigration.undo");
		// A null ID list makes the two-argument undo load every PIMDetail row of the migration.
		return undo(migrationid, null);
	}//undo

	/**
	 * method to undo some specific process instances of the migration
	 * 
	 * @param migrationid
	 *            Migration Id.
	 * @param oldpiids
	 *            List of original process instances.
	 * 
	 * @return count of undo migration.
	 */
	public long undo(long migrationid, long[] oldpiids) {
		// Requires a valid object and a PIMInfo record; an unknown migration ID logs IM_023 and
		// returns 0 without opening a connection.
		validateObject("InstanceMigration.undo");
		MUtil.getLogger().infoKey("IM_024", new Object[] { new Long(migrationid) });
		Timer timer = new Timer();
		timer.resetTimer();
		timer.startTimer();
		PIMInfo info = PIMInfo.get(migrationid);
		if (info == null) {
			MUtil.getLogger().warnKey("IM_023", "InstanceMigration.undo()",
					new Object[] { new Long(migrationid) });
			return 0;
		}
		// The map data is rebuilt from the stored map ID, because the undo constructors do not
		// take one.
		this.mdata = new MapData(info.getMapId(), this.session);
		// The global dataslot copy saved when the migration ran is loaded back, and the flag makes
		// the first instance undone restore it.
		this.setOrigGlobalDSValues((HashMap) info.getGDSCopy());
		this.setGlobalDSMigrated(true);

		List list = null;
		// Without ids all rows of the migration are loaded; with ids only those source instances
		// are.
		if (oldpiids == null || oldpiids.length == 0) {
			list = PIMDetail.getByMigrationId(migrationid);
		} else {
			list = PIMDetail.get(migrationid, oldpiids);
		}
		MUtil.getLogger().debugKey("IM_029", new Object[] { new Long(list.size()) });
		long processCount = 0;
		try {
			this.conn = getNewConnection();
			for (int i = 0; i < list.size(); i++) {
				// Rows with status 2 were undone before and are only logged with IM_025, so
				// undoing the same migration twice changes nothing.
				PIMDetail detail = (PIMDetail) list.get(i);
				MUtil.getLogger().debugKey("IM_030",
						new Object[] { new Long(detail.getOldPIID()),
						new Long(detail.getNewPIID()) });
				//see if the process instance is already undone. The fast way
				if (detail.getStatus() == 2L) {
					MUtil.getLogger().warnKey("IM_025",
							"InstanceMigration.undo()",
							new Object[] { new Long(migrationid),
							new Long(detail.getOldPIID()) });
				} else {
					try {
						// restoreGlobalDSValues clears the flag, so for a migration of 10
						// instances only the first one undone restores the globals; if that step
						// throws, the flag stays set and the next row tries again.
						if (isGlobalDSMigrated()) {
							this.restoreGlobalDSValues(detail.getNewPIID());
						}

						// The source instance is fetched and stored before remove, because remove
						// resumes it if it is suspended.
						ProcessInstance oldPI = MUtil.getBLServer()
								.getProcessInstance(this.getSession(),
										detail.getOldPIID());
						this.setOldProcessInstance(oldPI);
						remove(detail.getNewPIID());
						// Status 2 is written on the undo connection once removal has committed,
						// so only rows that were really removed are marked.
						detail.update(2L, conn);
						processCount++;
					} catch (Exception e) {
						// As in migrate, continue-on-error skips the failed row; otherwise IM_034
						// reports how many rows were undone before it.
						if (!MUtil.isContinueOnError()) {
							// Throw an exception
							throw IMExceptionHandler.self().createException(
									"IM_034",
									"InstanceMigration.undo()",
									new Object[] { new Long(processCount),
									new Long(detail.getOldPIID()) }, e);
						}
					}
				}
			}
		} finally {
			closeNewConnection();
		}
		timer.stopTimer();

		MUtil.getLogger().infoKey("IM_158", new Object[] { new Long(migrationid),
				new Long(processCount), timer.toString() });
		return processCount;
	}//undo

	public boolean isGlobalDSMigrated() {
		return isGlobalDSMigrated;
	}//isGlobalDSMigrated

	public void setGlobalDSMigrated(boolean value) {
		isGlobalDSMigrated = value;
	}//setGlobalDSMigrated

	public void setInstanceDSValues(HashMap map) {
		this.instDSValues = map;
	}

	public void setGlobalDSValues(HashMap map) {
		this.glblDSValues = map;
	}

	public void setOrigGlobalDSValues(HashMap map) {
		this.origGlobalDSValues = map;
	}

	public HashMap getInstanceDSValues() {
		return this.instDSValues;
	}

	public HashMap getGlobalDSValues() {
		return this.glblDSValues;
	}

	public HashMap getOrigGlobalDSValues() {
		return this.origGlobalDSValues;
	}

	public void setOldProcessInstance(ProcessInstance pi) {
		sourcePI = pi;
	}

	public void setNewProcessInstance(ProcessInstance pi) {
		targetPI = pi;
	}

	public ProcessInstance getOldProcessInstance() {
		return this.sourcePI;
	}

	public ProcessInstance getNewProcessInstance() {
		return this.targetPI;
	}//getNewProcessInstance

	////////////////////////////////////////////////////////////////////////////////////
	// PIM FROM CMDLINE
	////////////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) {
		InstanceMigration im = null;
		// The command line always uses local transactions, so each phase commits on its own.
		setLocalTransaction(true);
		HashMap newOptions = new HashMap();
		// These options are parsed as the given types; main then casts their values to Long or
		// String.
		newOptions.put("-mapid", InputParser.LONG_TYPE);
		newOptions.put("-filterid", InputParser.LONG_TYPE);
		newOptions.put("-migid", InputParser.LONG_TYPE);
		newOptions.put("-pid", InputParser.LONG_TYPE);

		newOptions.put("-mapname", InputParser.STRING_TYPE);
		newOptions.put("-filtername", InputParser.STRING_TYPE);

		InputParser ip = null;

		try {

			// A parse failure prints both usage lines and exits with -1.
			ip = InputParser.parseArgs(args, newOptions);

		} catch (RuntimeException re) {
			System.out
					.println("Usage: instancemigration.cmd/.sh "
							+ "-u <user_name> -p <password> -mapname <map_name> [-filtername <filter_name>] [-pid <process_instance_id>]");
			System.out
					.println("Usage: undomigration.cmd/.sh "
							+ "-u <user_name> -p <password> -migid <migration_id> [-pid <source_process_instance_id>]");
			System.exit(-1);
		}

		// The command chosen by the parser selects undo or migrate; any other command, including
		// none, prints usage without exiting with an error code.
		if (ip.getCommand() != null && ip.getCommand().equals("undo")) {

			// Undo needs a user, a password and -migid; -pid limits undo to one source instance.
			if (ip.getUser() == null || ip.getPassword() == null
					|| ip.get("-migid") == null) {
				System.out
						.println("Usage: undomigration.cmd/.sh "
								+ "-u <user_name> -p <password> -migid <migration_id> [-pid <source_process_instance_id>]");
				System.exit(-1);
			}

			long migrationID = ((Long) ip.get("-migid")).longValue();

			long oldpiid = 0;
			if (ip.get("-pid") != null) {
				oldpiid = ((Long) ip.get("-pid")).longValue();
			}

			// The undo constructor runs init(false) first; that is its first call unless an
			// earlier step of the program called init.
			im = new InstanceMigration(ip.getUser(), ip.getPassword(),
					migrationID);
			long count = 0;

			if (ip.get("-pid") != null) {
				count = im.undo(migrationID, new long[] { oldpiid });
			} else {
				count = im.undo(migrationID);
			}

			// Releases the session and connection, then the static MUtil state, before the result
			// is printed.
			im.clean();
			im = null;
			close();

			System.out.println("Undo migration completed for " + count
					+ " process instances.");

		} else if (ip.getCommand() != null && ip.getCommand().equals("migrate")) {

			// Migration needs a user, a password and either -mapid or -mapname.
			if (ip.getUser() == null
					|| ip.getPassword() == null
					|| (ip.get("-mapid") == null && ip.get("-mapname") == null)) {

				System.out
						.println("Usage: instancemigration.cmd/.sh "
								+ "-u <user_name> -p <password> -mapname <map_name> [-filtername <filter_name>] [-pid <process_instance_id>]");
				System.exit(-1);
			}

			// -mapid wins over -mapname; a name is looked up with MUtil.getMapId, which returns -1
			// when no map has that name.
			long mapID = -1;
			if (ip.get("-mapid") != null) {
				mapID = ((Long) ip.get("-mapid")).longValue();
			} else {
				// init runs before the lookup, so MUtil is set up before the constructor's own
				// init call, which then returns at once.
				init();
				mapID = MUtil.getMapId((String) ip.get("-mapname"));
				if (mapID == -1) {
					throw IMExceptionHandler.self().createException("IM_345",
							"InstanceMigration.main()",
							new Object[] { "map", ip.get("-mapname") });
				}
			}

			// The filter is optional: -filterid wins over -filtername, and -1 means no filter.
			long filterId = -1;
			if (ip.get("-filterid") != null) {
				filterId = ((Long) ip.get("-filterid")).longValue();
			} else if (ip.get("-filtername") != null) {
				init();
				filterId = MUtil.getFilterId((String) ip.get("-filtername"));
				if (filterId == -1) {
					throw IMExceptionHandler.self().createException("IM_345",
							"InstanceMigration.main()",
							new Object[] { "filter", ip.get("-filtername") });
				}
			}

			// With filterId -1 the constructor without a filter is used, so migrate() relies on
			// the map alone.
			if (filterId == -1) {
				im = new InstanceMigration(mapID, ip.getUser(),
						ip.getPassword());
			} else {
				im = new InstanceMigration(mapID, filterId, ip.getUser(), ip
						.getPassword());
			}

			long oldpiid = 0;
			long count = 0;

			// -pid migrates just that one instance by ID; without it every instance the map and
			// filter select is migrated.
			if (ip.get("-pid") != null) {
				oldpiid = ((Long) ip.get("-pid")).longValue();
				count = im.migrate(new long[] { oldpiid });
			} else {
				count = im.migrate();
			}

			System.out.println("Migration completed for " + count
					+ " process instances. The migration ID is "
					+ im.migrationID + ".");

			im.clean();
			im = null;
			close();
		} else {
			System.out
					.println("Usage: instancemigration.cmd/.sh "
							+ "-u <user_name> -p <password> -mapname <map_name> [-filtername <filter_name>] [-pid <process_instance_id>]");
			System.out
					.println("Usage: undomigration.cmd/.sh "
							+ "-u <user_name> -p <password> -migid <migration_id> [-pid <source_process_instance_id>]");
		}

	}//main

	////////////////////////////////////////////////////////////////////
	// INNER CLASSES
	/////////////////////////////////////////////////////////////////////

	class Timer {

		/**
		 * Total time in milliseconds over every start/stop pair since the last reset.
		 */
		private long timerCumulative = 0;
		private long timerInstance = 0;
		private boolean timerStarted = false;

		public Timer() {
			this.timerCumulative = 0;
			this.timerStarted = false;
		}//Timer

		/**
		 * A second start while running is ignored, so the earlier start time is kept.
		 */
		public void startTimer() {
			if (timerStarted == false) {
				timerInstance = System.currentTimeMillis();
				timerStarted = true;
			}
		}//startTimer

		/**
		 * Adds the time since the start. For example, start at 1000 and stop at 1250 adds 250;
		 * start at 2000 and stop at 2100 brings the total to 350. A stop without a start is
		 * ignored.
		 */
		public void stopTimer() {
			if (timerStarted == true) {
				timerCumulative = timerCumulative
						+ (System.currentTimeMillis() - timerInstance);
				timerStarted = false;
			}
		}//stopTimer

		/**
		 * Clears the total and the running flag; migrate(ArrayList) calls it so each run reports
		 * only its own times.
		 */
		public void resetTimer() {
			timerCumulative = 0;
			timerStarted = false;
		}//resetTimer

		public long getCumulativeTime() {
			return this.timerCumulative;
		}//getCumulativeTime 

		@Override
		public String toString() {
			return ("Cumulative Time in milli seconds is " + this.timerCumulative);
		}//toString
	}//timer{}

	/**
	 * ShutdownHook Thread
	 */
	public static class IMExitHook extends Thread {
		IMExitHook() {
		}

		@Override
		public void run() {
			// Runs at JVM shutdown and cleans the static MUtil state through close().
			InstanceMigration.close();
		}
	}

	/**
	 * Set by init each time its setup runs; deRegisterHook removes the hook stored here.
	 */
	private static IMExitHook exithook = null;

	/**
	 * Builds the event context from the new and source instances, so setNewProcessInstance and
	 * setOldProcessInstance must have been called during migratePI before this runs.
	 */
	private Map<String, Object> getEventContext() {
		Map<String, Object> eventContext = SBMUtil.getNewEventContext();

		eventContext.put("PROCESSTEMPLATEID", getNewProcessInstance()
				.getProcessTemplateID());
		eventContext.put("PROCESSINSTANCEID", getNewProcessInstance()
				.getID());
		// No single workstep applies to this event, so the workstep slot gets the invalid ID.
		eventContext.put("WORKSTEPID", PIMConstants.INVALID_ID);
		eventContext.put("MAP_ID", getMapData().getID());
		eventContext.put("MAP_NAME", getMapData().getName());
		eventContext.put("SOURCE_PT_ID", getOldProcessInstance()
				.getProcessTemplateID());
		eventContext
				.put("SOURCE_PI_ID", getOldProcessInstance().getID());

		// Instance dataslots are added first and global ones after, so when a global dataslot has
		// the same name as an instance one, the global value wins.
		Map<String, Object> dataslots = new HashMap<String, Object>();

		if (getBSInstanceDS() != null && !getBSInstanceDS().isEmpty())
			dataslots.putAll(getBSInstanceDS());

		if (getBSGlobalDS() != null && !getBSGlobalDS().isEmpty())
			dataslots.putAll(getBSGlobalDS());

			// The DATASLOT entry is always put, as an empty map when neither dataslot map has
			// values.
			eventContext.put("DATASLOT", dataslots);
			
			eventContext.put("MIGRATION_ID", getMigrationID());

		return eventContext;
	}//getEventContext

	/**
	 * Dataslot maps from the business store that are filled through the setters below; only
	 * getEventContext in this class reads them.
	 */
	private Map<String, Object> bsGlobalDSValues = null;
	private Map<String, Object> bsInstDSValues = null;

	/**
	 * returns the global dataslot values of the instance to be migrated.
	 */

	public Map<String, Object> getBSGlobalDS() {
		return bsGlobalDSValues;
	}//getBSGlobalDS

	/**
	 * sets values related to all Global dataslots used by Instance.
	 */
	public void setBSGlobalDS(Map<String, Object> dsValues) {
		bsGlobalDSValues = dsValues;
	}//setBSGlobalDS

	/**
	 * set instance dataslot map of values.
	 */
	public void setBSInstanceDS(Map<String, Object> dsValues) {
		bsInstDSValues = dsValues;
	}

	/**
	 * Instance specific values for locally defined dataslots.
	 */
	public Map<String, Object> getBSInstanceDS() {
		return bsInstDSValues;
	}


	/**
	 * validate target MonitorDS value is unique within target PT first
	 * @param srcPIID
	 * @throws RemoteException
	 */
	private void validateTargetMonitorDSValue(long srcPIID)
			throws RemoteException {
		// Any failure to load the source instance becomes IM_213 with the source ID.
		ProcessInstance srcPI = null;
		try {
			// get source Process Instance
			srcPI = MUtil.getBLServer().getProcessInstance(getSession(),
					srcPIID);
		} catch (Throwable th) {
			throw IMExceptionHandler.self().createException("IM_213",
					"InstanceMigration.validateTargetMonitorDSValue()",
					new Object[] { Long.valueOf(srcPIID) }, th);
		}

		// monitor dataslot name in target PT
		ProcessTemplate targetPT = mdata.getTargetPT();
		// Maps each target dataslot name to its source name, used to find which source dataslot
		// feeds the target's monitor dataslot.
		Map targetDSNamesrcDSName = mdata.getTargetSrcDSNameMap();

		String targetDSName = targetPT.getMonitorDSName();
		String srcDSName = null;
		Object dsValue = null;
		String srcDSValue = null;

		// When the map ties the source instance ID to the target's external ID, the source ID
		// itself is the value checked, for example 1234 becomes "1234".
		if (mdata.isSrcPIIDMappedToTargetEIID()) {
			srcDSValue = Long.toString(srcPIID);
		} else {
			srcDSName = (String) targetDSNamesrcDSName.get(targetDSName);
			dsValue = srcPI.getDataSlotValue(srcDSName);

			if (dsValue != null)
				srcDSValue = (String) dsValue;
		}

		// A null or blank value is not checked, so such instances are migrated without a
		// uniqueness test.
		if (srcDSValue == null || srcDSValue.trim().length() == 0)
			return;

		// BizLogic is checked first and BizStore second; a match in either throws IM_407 naming
		// the store and the instance that already holds the value.
		long piid = getBLPiidWithDSValue(targetPT, targetDSName, srcDSValue);

		if (piid != -1) {
			throw IMExceptionHandler.self().createException("IM_407",
					"InstanceMigration.validateTargetMonitorDSValue()",
					new Object[] { "BizLogic", Long.valueOf(piid),
							targetPT.getName(), srcDSValue, targetDSName });
		}

		piid = getBSPiidWithDSValue(targetPT, targetDSName, srcDSValue);

		if (piid != -1) {
			throw IMExceptionHandler.self().createException("IM_407",
					"InstanceMigration.validateTargetMonitorDSValue()",
					new Object[] { "BizStore", Long.valueOf(piid),
							targetPT.getName(), srcDSValue, targetDSName });
		}
	}//validateTargetMonitorDSValue


	private long getBLPiidWithDSValue(ProcessTemplate pt, String dsName,
			String dsValue) {
		// The BizLogic dataslot table is named after the template ID, for example template 42
		// gives BIZLOGIC_DS_42; table and column names are upper-cased and quoted.
		String tableName = new StringBuilder()
				.append("BIZLOGIC_DS_").append(
						pt.getID()).toString();
		Connection conn = null;
		PreparedStatement pstmt = null;
		long targetPIID = -1;

		// Build a SQL stmt; the dataslot value is bound as a parameter
		StringBuilder sb = new StringBuilder(200);

		sb.append("SELECT ");
		sb.append(MUtil
				.addQuotes("PROCESS_INSTANCE_ID"));
		sb.append(" FROM ");
		sb.append(MUtil.addQuotes(tableName.toUpperCase()));
		sb.append(" WHERE ");
		sb.append(MUtil.addQuotes(dsName.toUpperCase()));
		sb.append(" = ?");

		String query = sb.toString();

		if (MUtil.getLogLevel() >= 3) {
			MUtil
					.getLogger()
					.debugKey(
							"IM_206",
							new Object[] {
									"checking existence of PI with dataslot value in BizLogic",
									query });
		}

		ResultSet rs = null;

		// Uses the migration connection, so this can only run while migrate has one open; only the
		// statement and result set are closed here.
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, dsValue);

			rs = pstmt.executeQuery();

			// Only the first matching row is read; -1 means no instance in the target holds the
			// value.
			if (rs.next()) {
				targetPIID = rs.getLong(1);
			}
		} catch (Throwable th) {
			throw IMExceptionHandler.self().createException("IM_405",
					"InstanceMigration.getBLPiidWithDSValue()",
					new Object[] { dsName, tableName, pt.getName() }, th);
		} finally {
			MUtil.clean(rs, pstmt);
		}

		return targetPIID;
	}//getBLPiidWithDSValue

	private List getBSPiidCompleted(long ptid) {

		List piidList = new ArrayList();
		// Build a SQL stmt
		StringBuilder sb = new StringBuilder(200);

		sb.append("SELECT ");
		sb.append(MUtil
				.addQuotes(DBConstants.single().col.PROCESS_INSTANCE_ID));
		sb.append(" FROM ");
		sb.append(MUtil
				.addQuotes(BSConstants.PROCESSINSTANCE));
		sb.append(" WHERE ");

		sb.append(MUtil
				.addQuotes(DBConstants.single().col.PROCESS_TEMPLATE_ID));
		sb.append(" = " + ptid);

		sb.append(new StringBuilder().append(" AND ").append(
				DBConstants.single().col.STATUS).append(" = ").append(
				"'PI_COMPLETED'").toString());

		String query = sb.toString();

		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				long piID = rs
						.getLong(DBConstants.single().col.PROCESS_INSTANCE_ID);
				piidList.add(Long.valueOf(piID));
			}
		} catch (Throwable th) {

		}
		return piidList;
	}//getBSPiidCompleted

	private long getBSPiidWithDSValue(ProcessTemplate pt, String dsName,
			String dsValue) {

		// The BizStore table is named after the template name, not its ID, and is upper-cased and
		// quoted like the dataslot column.
		String tableName = pt.getName();
		Connection conn = null;
		PreparedStatement pstmt = null;
		long targetPIID = -1;

		// Build a SQL stmt; the dataslot value is bound as a parameter
		StringBuilder sb = new StringBuilder(200);

		sb.append("SELECT ");
		sb.append(MUtil
				.addQuotes("PROCESS_INSTANCE_ID"));
		sb.append(" FROM ");
		sb.append(MUtil.addQuotes(tableName.toUpperCase()));
		sb.append(" WHERE ");
		sb.append(MUtil.addQuotes(dsName.toUpperCase()));
		sb.append(" = ?");

		String query = sb.toString();

		if (MUtil.getLogLevel() >= 3) {
			MUtil
					.getLogger()
					.debugKey(
							"IM_206",
							new Object[] {
									"checking existence of PI with dataslot value in BizStore",
									query });
		}

		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, dsValue);

			rs = pstmt.executeQuery();

			// As in the BizLogic check, the first match is returned, or -1 when no row matches.
			if (rs.next()) {
				targetPIID = rs.getLong(1);
			}
		} catch (Throwable th) {
			throw IMExceptionHandler.self().createException("IM_405",
					"InstanceMigration.getBSPiidWithDSValue()",
					new Object[] { dsName, tableName, pt.getName() }, th);
		} finally {
			MUtil.clean(rs, pstmt);
		}

		return targetPIID;
	}//getBSPiidWithDSValue
}//InstanceMigration{}
