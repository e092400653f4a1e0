/*
 * Hands out numeric IDs from a named row in a database table, reserving them in blocks so most
 * calls are served from memory. Construction picks a connection source (a DataSource, a DataSource
 * looked up by name, a given ConnectionPool, or a pool it builds itself), creates the table and
 * row if absent, and loads the first block through getNextCache. getNextNumber returns the current
 * number and advances it, calling getNextCache to reserve the next block once the numbers left
 * fall to THRESHOLD times INCREMENT_BY or below. currentNumber, maxNumber and the stored refill
 * exceptions are shared between calling threads, with monitorLock guarding table setup, handout
 * and the setters. stopSequence ends the lifecycle, and in single-server mode it writes the unused
 * position back to the row.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Sequence wrapper class to fetch the sequence from database.
 * Call stopSequence() when the sequence is not used anymore.
 *
 */
public class Sequence extends DBService {
	/**
	 * Upper bound in milliseconds, 30 seconds here, on how long getNextNumber waits in 100 ms
	 * steps for a refill that is in progress.
	 */
	private static final long MAX_SLEEP_TIME = 30*1000L;
	/**
	 * Static and mutable: updateCurrentMaxCheckTime changes it for every instance at once.
	 */
	private static long MAX_CURRENT_MAX_NUMBER_CHECK_TIME = 5*1000L;

	/**
	 * Registry of started sequences keyed by sequence name and shared by all instances. Starting a
	 * second sequence with the same name replaces the entry, and stopSequence removes it by name.
	 */
	private  static Map<String,Sequence> activeSequenceList = new Hashtable<String,Sequence>(); 
	// contains the list of active sequences.
	private volatile long currentNumber = 0L;
	/**
	 * Starts at 1, with threshold at 15, only until the first refill replaces both (and maxNumber)
	 * with the row's INCREMENT_BY, THRESHOLD and LAST_NUMBER.
	 */
	private int incrementBy = 1;
	private int threshold = 15;
	/**
	 * Exclusive top of the reserved block, which is the row's LAST_NUMBER after the reserving
	 * update. It is volatile because getNextNumber reads it and currentNumber outside any lock.
	 */
	private volatile long maxNumber = 0L;
	private String sequenceName = null;
	private String tableName = null;
	/**
	 * SQL texts built once in init and reused by every refill.
	 */
	private String selectSequenceInfo = null;
	private String updateLastNumber = null;
	private String acquireLock = null;

	/**
	 * True only while getNextCache is reserving a block; getNextNumber reads it to choose its
	 * waiting path.
	 */
	private boolean isCacheThreadRunning = false;
	private static int debugLevel = 0;
	private boolean isActive = false;
	private boolean enableMultiServers = false;

	/**
	 * Last refill failure, kept so callers waiting in getNextNumber can rethrow it. Both fields
	 * are cleared after a successful refill.
	 */
	private RuntimeException runException = null;
	private SQLException dbException = null;
	private DataSource ds = null;
	private ConnectionPool cp = null;
	private SBMLogger logger;
	private boolean createLocalTransaction = false;
	private boolean createConnPool = false;
	/**
	 * Guards table setup, number handout and the setter updates; getNextCache itself synchronizes
	 * on the instance instead.
	 */
	private Object monitorLock = new Object();

	/**
	 * Resolves the DataSource by name through getDataSource, and any lookup failure becomes a
	 * RuntimeException.
	 */
	public Sequence(String dsName, String sequenceName, String tableName) throws SQLException {
		init(dsName, sequenceName, tableName);
	}

	public Sequence(DataSource ds, String sequenceName, String tableName) throws SQLException {
		init(ds, sequenceName, tableName);
	}

	/**
	 * Setting createLocalTransaction before init makes the first refill run inside an explicit
	 * transaction as well.
	 */
	public Sequence(ConnectionPool cp, String sequenceName, String tableName) throws SQLException {
		createLocalTransaction = true;
		init(cp, sequenceName, tableName);
	}

	public Sequence(String sequenceName, String tableName) throws SQLException {
		this(sequenceName, tableName, false);
	}

	public Sequence(String sequenceName, String tableName, boolean enableMultiServer) 
	throws SQLException {
		// This instance owns the pool it builds, so stopSequence closes it. enableMultiServers is
		// assigned before init, so the first refill already takes the row lock.
		createConnPool = true;
		createLocalTransaction = true;
		cp = createConnectionPool();
		enableMultiServers = enableMultiServer;
		init(sequenceName, tableName);
	}

	private void init(DataSource ds, String sequenceName, String tableName) throws SQLException {
		if (ds == null) {
			throw new RuntimeException(getMessage("Error while sequence initialization. DataSource is NULL",
					"Sequence.init(ds, seqName, tableName)"));
		}
		this.ds = ds;
		init(sequenceName, tableName);
	}

	private void init(String dsName, String sequenceName, String tableName) throws SQLException {
		if (dsName == null) {
			throw new RuntimeException(getMessage("Error while sequence initialization. DataSourceName is NULL",
					"Sequence.init(ds, seqName, tableName)"));
		}
		try {
			this.ds = getDataSource(dsName);
		} catch(Throwable th) {
			throw new RuntimeException(getMessage("Error while lookup of the datasource <"+dsName+">",
					"Sequence.init(ds, seqName, tableName)", th));
		}
		init(sequenceName, tableName);
	}

	private void init(ConnectionPool cp, String sequenceName, String tableName) throws SQLException {
		if (cp == null) {
			throw new RuntimeException(getMessage("Error while sequence initialization. ConnectionPool is null",
					"Sequence.init(ds, seqName, tableName)"));
		}
		this.cp =cp;
		init(sequenceName, tableName);
	}

	/**
	 * Shared tail of every constructor: it stores the names, builds the SQL, makes sure the row
	 * exists, then loads the first block. The table name is concatenated into each statement,
	 * while the sequence name is bound as a parameter.
	 */
	private void init(String sequenceName, String tableName) throws SQLException {
		this.sequenceName = sequenceName;
		if (ServiceLocator.self().isOracle())
			this.tableName = new String(tableName);
		else
			this.tableName = tableName;

		StringBuilder sb = new StringBuilder(150); 
		// The first column is the start of the block just reserved. With LAST_NUMBER 21,
		// INCREMENT_BY 1 and CACHE_SIZE 20 it yields 1, and LAST_NUMBER 21 becomes maxNumber.
		sb.append("select LAST_NUMBER - (INCREMENT_BY * CACHE_SIZE), LAST_NUMBER, INCREMENT_BY, THRESHOLD");
		sb.append(" from ");
		sb.append(tableName);
		sb.append(" where SEQUENCE_NAME = ?");
		this.selectSequenceInfo = sb.toString();

		sb = new StringBuilder(150); 
		sb.append("update ");
		sb.append(tableName);
		// Reserves CACHE_SIZE * INCREMENT_BY numbers by moving LAST_NUMBER forward; for a new row
		// that is 1 + 20 * 1 = 21.
		sb.append(" set LAST_NUMBER = LAST_NUMBER + (CACHE_SIZE * INCREMENT_BY) where SEQUENCE_NAME = ?");
		this.updateLastNumber = sb.toString();

		sb = new StringBuilder(100); 
		sb.append("update ").append(tableName);
		// Assigns the column to itself. Inside a transaction this changes nothing but locks the
		// row until commit, so refills on the same row from other connections run one after
		// another.
		sb.append(" set INCREMENT_BY = INCREMENT_BY where SEQUENCE_NAME = ?");
		this.acquireLock = sb.toString();

		// The row must exist before startSequence, because its refill updates and then reads that
		// row.
		createSequenceInDB(sequenceName, tableName);
		startSequence();
		debug("Sequence Initialization complete", "Sequence.init(seqName, tableName)");
	}

	/**
	 * Builds a pool from the database name, driver, url and credentials that ServiceLocator
	 * reports. cpool is non-null only once the constructor has succeeded, so the catch closes it
	 * only when a later setter fails, then wraps the cause.
	 */
	private final ConnectionPool createConnectionPool() {
		ConnectionPool cpool = null;
		try {
			String dbname = ServiceLocator.self().getDatabaseName();
			String driverName = ServiceLocator.self().getDBProperty(dbname, "driver");
			String url = ServiceLocator.self().getDBProperty(dbname, "url");
			String user = ServiceLocator.self().getDBUser();
			String passwd = ServiceLocator.self().getDBPassword();
			cpool = new ConnectionPool(dbname,driverName, url, user, passwd,"SBM_TEST", null);
			cpool.setLimits(1,1,1);
			cpool.setTestOnReserve(true);
			cpool.setConnectionReqTimeout(30L);
			return cpool;
		} catch(Throwable th) {
			try {
				if (cpool!= null) {
					cpool.close();
				}
			} catch(Throwable e) {}
			throw new RuntimeException(getMessage("Error creating ConnectionPool.", "Sequence.createConnectionPool", th));
		}
	}

	/**
	 * A pool takes precedence over a DataSource when both are set.
	 */
	private final Connection getConnection() throws SQLException {
		if (cp != null) {
			return cp.getConnection();
		}
		else if (ds != null) {
			return getConnection(ds);
		} else {
			throw new RuntimeException(getMessage("New connection can't be obtained as both datasource and connectionpool objects are null.",
			"Sequence.getConnection()"));
		}
	}

	/**
	 * With a pool, clean gets only the result set and statement and the connection goes to
	 * cp.close; otherwise clean receives the connection too. Callers pass null for the parts they
	 * don't hold.
	 */
	private void cleanDB(ResultSet rs, Statement stmt, Connection con) {
		if (cp != null) {
			clean(rs, stmt, null);
			cp.close(con);
		} else {
			clean(rs, stmt, con);
		}
	}

	/**
	 * Runs under monitorLock on one connection. The lookup binds the sequenceName field and the
	 * insert binds the seqName argument; init passes the same value to both.
	 */
	private void createSequenceInDB(String seqName, String tableName) throws SQLException {
		synchronized(monitorLock) {
			Connection conn = null;
			Statement stmt = null;
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			ResultSet rs = null;

			try {
				conn = getConnection();
				// checkTableExists is inherited. When it reports the table absent, the table is
				// created with the six columns that every statement here uses.
				boolean tableExists = checkTableExists(conn, tableName);
				StringBuilder mainClause = new StringBuilder(200);
				if (!tableExists) {
					try {	
						mainClause.append("create table ");
						mainClause.append(tableName);
						mainClause.append(" (SEQUENCE_NAME varchar(32), START_WITH NUMERIC, INCREMENT_BY numeric, LAST_NUMBER numeric, CACHE_SIZE numeric, THRESHOLD numeric)");
						stmt = conn.createStatement();
						stmt.executeUpdate(mainClause.toString());
					} finally {
						cleanDB(null, stmt, null);
					}
				}

				mainClause = new StringBuilder(200);
				mainClause.append("select LAST_NUMBER from ");
				mainClause.append(tableName);
				mainClause.append(" where SEQUENCE_NAME = ?");
				pstmt1 = conn.prepareStatement(mainClause.toString());
				pstmt1.setString(1, sequenceName);
				rs = pstmt1.executeQuery();
				// A row is inserted only when none matches, so a repeated start keeps the existing
				// settings and position.
				if (!rs.next()) {
					try {	
						mainClause = new StringBuilder(200);
						mainClause.append("insert into ");
						mainClause.append(tableName);
						mainClause.append(" (SEQUENCE_NAME, START_WITH, INCREMENT_BY, LAST_NUMBER, CACHE_SIZE, THRESHOLD) " +
						" values (?,?,?,?,?,?)");
						// A new row is seeded with START_WITH 1, INCREMENT_BY 1, LAST_NUMBER 1,
						// CACHE_SIZE 20 and THRESHOLD 5.
						pstmt2 = conn.prepareStatement(mainClause.toString());
						pstmt2.setString(1, seqName);
						pstmt2.setLong(2, 1L);
						pstmt2.setLong(3, 1L);
						pstmt2.setLong(4, 1L);
						pstmt2.setLong(5, 20L);
						pstmt2.setLong(6, 5L);
						pstmt2.executeUpdate();
					} finally {
						cleanDB(null, pstmt2, null);
					}

				}
			} catch(SQLException sqlEx) {
				throw sqlEx;
			} finally {
				cleanDB(rs, pstmt1, conn);
			}
		}
	}

	/**
	 * isActive is still false during the first getNextCache, which lets that refill load
	 * currentNumber from the database; it is set afterwards. A pool is rebuilt here only when this
	 * instance owns one and it has been cleared.
	 */
	private void startSequence() throws SQLException {
		if (!this.isActive) {
			if (createConnPool && cp == null) {
				cp = createConnectionPool();
			}
			getNextCache();
			this.isActive = true;
			activeSequenceList.put(sequenceName, this);
			debug("Sequence has been started successfully", "Sequence.startSequence()");
		} else {
			debug("Sequence has been started already.", "Sequence.startSequence()");
		}
	}

	/**
	 * Returns early while more than threshold * incrementBy numbers are left. With current 16, max
	 * 21, threshold 5 and increment 1, the test 5 > 5 fails, so it refills. The update runs before
	 * the select so that the block read back is the one just reserved.
	 */
	private synchronized void getNextCache() throws SQLException {
		long tempMaxNumber = 0L;
		long tempCurrentNumber = 0L;
		int tempIncrementBy = 0;
		int tempThreshold = 0;

		if ((maxNumber - currentNumber) > (threshold * incrementBy)) {
			debug("IDs in the Cache is more than threshold", "Sequence.getNextCache()");
			return;
		}

		try {
			// Marks the refill so getNextNumber callers take the waiting path. The outer finally
			// resets it even on failure.
			this.isCacheThreadRunning = true;
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement pstmt_selectSequenceInfo = null;
			PreparedStatement pstmt_updateLastNumber = null;
			PreparedStatement pstmt_acquireLock = null;

			try {
				conn = getConnection();
				// Without a local transaction, the update and select run in whatever commit mode
				// the connection already has.
				if (createLocalTransaction) {
					startTransaction(conn);
				}
				if (enableMultiServers) {
					pstmt_acquireLock = conn.prepareStatement(acquireLock);
					pstmt_acquireLock.setString(1, sequenceName);
					pstmt_acquireLock.executeUpdate();
				}
				pstmt_updateLastNumber = conn.prepareStatement(updateLastNumber);
				pstmt_updateLastNumber.setString(1, sequenceName);
				pstmt_updateLastNumber.executeUpdate();

				pstmt_selectSequenceInfo = conn.prepareStatement(selectSequenceInfo);
				pstmt_selectSequenceInfo.setString(1, sequenceName);
				rs = pstmt_selectSequenceInfo.executeQuery();

				// If no row matches, the temporaries stay 0, so maxNumber, incrementBy and
				// threshold are all set to 0.
				if (rs.next()) {
					tempCurrentNumber = rs.getLong(1);
					tempMaxNumber = rs.getLong(2);
					tempIncrementBy = rs.getInt(3);
					tempThreshold = rs.getInt(4);
				}

				// Fields are assigned only after the commit, so a failed commit leaves the cache
				// as it was.
				if (createLocalTransaction) {
					commitTransaction(conn);
				}
				this.maxNumber = tempMaxNumber;
				// Single-server refills keep currentNumber, so handout continues without a gap:
				// 16..20, then 21..40 after LAST_NUMBER moves from 21 to 41. The first load and
				// every multi-server refill jump to the new block's start instead, and this
				// instance does not hand out what remained of the old block.
				if (!isActive || enableMultiServers) {
					this.currentNumber = tempCurrentNumber;
				}
				this.incrementBy = tempIncrementBy;
				this.threshold = tempThreshold;
				if (debugLevel > 0) {
					debug("Updation of the Cache complete.", "Sequence.getNextCache()");
				}
			} catch(SQLException sqlex) {
				if (createLocalTransaction) {
					rollbackTxn(conn);
				}
				// Stored before the rethrow so threads polling in getNextNumber fail with the same
				// exception.
				dbException = sqlex;
				throw dbException;
			} catch(Throwable th) {
				if (createLocalTransaction) {
					rollbackTxn(conn);
				}
				// Any other failure, a failed commit included, is wrapped and stored the same way.
				runException = new RuntimeException(getMessage("Error updating Cache.", "Sequence.getNextCache()", th));
				throw runException;
			} finally {
				cleanDB(null, pstmt_updateLastNumber, null);
				cleanDB(null, pstmt_acquireLock, null);
				cleanDB(rs, pstmt_selectSequenceInfo, conn);
			}
			// Reached only on success; a failure leaves the stored exception in place until a
			// later refill succeeds.
			dbException = null;
			runException = null;
		} finally {
			this.isCacheThreadRunning = false;
		}
	}

	/**
	 * Returns the first available number from the sequence and increments the current number. 
	 */
	public final long getNextNumber() throws SQLException {
		// A refill in progress, or more than threshold * incrementBy numbers left, selects this
		// branch. With current 1, max 21 and threshold 5, 20 > 5 holds, so 1 is returned and
		// current becomes 2.
		if (isCacheThreadRunning || (maxNumber - currentNumber) > (threshold * incrementBy)) {
			long returnNumber = 0L;
			long totTime = 0L;
			long sleepTime = 100L; //Wait in steps of 100 ms.

			// Waits only while the block is exhausted, and rethrows a stored refill failure first.
			// It stops when the refill ends, on interrupt, or once MAX_SLEEP_TIME is reached,
			// which is 300 steps of 100 ms with 299 actual sleeps.
			while (currentNumber >= maxNumber) {
				if (dbException != null) {
					throw dbException;
				}
				if (runException != null) {
					throw runException;
				}

				debug("waiting for available number...", "Sequence.getNextNumber()");

				totTime += sleepTime;
				if (!isCacheThreadRunning || totTime >= MAX_SLEEP_TIME || Thread.currentThread().isInterrupted()) {
					break;
				}
				sleep(sleepTime, totTime);
			}
			// Rechecks under the lock, and refills here if the block is still exhausted, before
			// handing out a number.
			synchronized(monitorLock) {
				sleepTime = 5L;
				if (currentNumber >= maxNumber) {
					getNextCache();
				}
				returnNumber = currentNumber;
				currentNumber += incrementBy;
			}
			return returnNumber;
		} else {
			// Here getNextCache does refill, so later calls see a wider gap and take the first
			// branch.
			synchronized(monitorLock) {
				getNextCache();
				long returnNumber = currentNumber;
				currentNumber += incrementBy;
				// Stops handout beyond the reserved block, for example after a refill that set
				// maxNumber to 0.
				if (currentNumber > maxNumber) {
					throw new RuntimeException(getMessage(
							"The current sequence number <"+currentNumber+"> cannot be greater than the maximum sequence number <"+
							maxNumber+"> in cache for the sequence <"+sequenceName+">",
							"Sequence.getNextNumber()"));
				}
				return returnNumber;
			}
		}
	}

	public static void updateCurrentMaxCheckTime(long time) {
		MAX_CURRENT_MAX_NUMBER_CHECK_TIME = time;
	}

	/**
	 * An interrupt is logged and the flag is restored, so the caller's loop sees isInterrupted and
	 * breaks.
	 */
	private void sleep(long sleepTime, long totTime) {
		try {
			if (totTime >= MAX_SLEEP_TIME) {
				return;
			} else {
				Thread.sleep(sleepTime);
			}
		} catch(InterruptedException iEx) {
			LoggerUtil.logSOP("Sequence.getNextNumber():Error occurred while sleeping to get the next sequence number");
			LoggerUtil.logStackTrace(iEx,null);
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Sets the increment by value of this sequence.
	 * 
	 * @param incrementBy The amount that the sequence increases by for each getNextNumber call.
	 */
	public void setIncrementBy(int incrementBy) throws SQLException {
		// Only the row changes here. The in-memory incrementBy takes the new value at the next
		// refill, which also uses it to size that block.
		synchronized(monitorLock) {
			Connection conn = null;
			PreparedStatement pstmt_setIncrementBy = null;

			try {
				conn = getConnection();
				StringBuilder mainClause = new StringBuilder(150);
				mainClause.append("update ");
				mainClause.append(tableName);
				mainClause.append(" set INCREMENT_BY = ? where SEQUENCE_NAME = ? ");
				pstmt_setIncrementBy = conn.prepareStatement(mainClause.toString());
				pstmt_setIncrementBy.setInt(1, incrementBy);
				pstmt_setIncrementBy.setString(2, sequenceName);
				pstmt_setIncrementBy.executeUpdate();
			} catch(SQLException sqlex) {
				throw sqlex;
			} finally {
				cleanDB(null, pstmt_setIncrementBy, conn);
			}
		}
	}

	/**
	 * Sets the cache size of this sequence.
	 * 
	 * @param size The cache size of this sequence.
	 */
	public void setCacheSize(int size) throws SQLException {
		// The next refill reserves size * INCREMENT_BY numbers; the block already cached keeps its
		// size.
		synchronized(monitorLock) {
			Connection conn = null;
			PreparedStatement pstmt_setCacheSize = null;

			try {
				conn = getConnection();
				StringBuilder mainClause = new StringBuilder(150);
				mainClause.append("update ");
				mainClause.append(tableName);
				mainClause.append(" set CACHE_SIZE = ? where SEQUENCE_NAME = ? ");
				pstmt_setCacheSize = conn.prepareStatement(mainClause.toString());
				pstmt_setCacheSize.setInt(1, size);
				pstmt_setCacheSize.setString(2, sequenceName);
				pstmt_setCacheSize.executeUpdate();
			} catch(SQLException sqlex) {
				throw sqlex;
			} finally {
				cleanDB(null, pstmt_setCacheSize, conn);
			}
		}
	}

	/**
	 * Sets the threshold value of this sequence.
	 * 
	 * @param threshold The threshold value of this sequence.
	 */
	public void setThreshold(int threshold) throws SQLException {
		// The new threshold applies from the next refill, which reads it back. Until then the
		// cached threshold decides when to refill.
		synchronized(monitorLock) {
			Connection conn = null;
			PreparedStatement pstmt_setThreshold = null;

			try {
				conn = getConnection();

				StringBuilder mainClause = new StringBuilder(150);
				mainClause.append("update ");
				mainClause.append(tableName);
				mainClause.append(" set THRESHOLD = ? where SEQUENCE_NAME = ? ");
				pstmt_setThreshold = conn.prepareStatement(mainClause.toString());
				pstmt_setThreshold.setInt(1, threshold);
				pstmt_setThreshold.setString(2, sequenceName);
				pstmt_setThreshold.executeUpdate();
			} catch(SQLException sqlex) {
				throw sqlex;
			} finally {
				cleanDB(null, pstmt_setThreshold, conn);
			}
		}
	}

	/**
	 * Sets the debug level shared by all sequences.
	 */
	public void setDebugLevel(int debugLevel) {
		// The level is static and shared by every instance; setLogger raises it to 5.
		Sequence.debugLevel = debugLevel;
	}

	private static synchronized void close() {

	}

	/**
	 * Stops the running sequence and all it's resources locked.
	 */
	public void stopSequence() {
		// Runs under monitorLock so no number is handed out during the write-back.
		synchronized(monitorLock) {
			try {
				if (isActive) {
					// Single-server mode writes currentNumber back to LAST_NUMBER so the unused
					// rest of the block is issued again on the next start. Current 17 and max 41
					// give LAST_NUMBER 17, and the next start reserves 17..37. In multi-server
					// mode the row is left untouched.
					if (!enableMultiServers) {
						Connection conn = null;
						PreparedStatement pstmt_setLastNumber = null;
						ResultSet rs = null;

						try {
							conn = getConnection();

							StringBuilder mainClause = new StringBuilder(150);
							mainClause.append("update ");
							mainClause.append(tableName);
							mainClause.append(" set LAST_NUMBER = ? where SEQUENCE_NAME = ? ");
							pstmt_setLastNumber = conn.prepareStatement(mainClause.toString());
							pstmt_setLastNumber.setLong(1, currentNumber);
							pstmt_setLastNumber.setString(2, sequenceName);
							pstmt_setLastNumber.executeUpdate();
						} catch(SQLException sqlex) {
							dbException = sqlex;
							throw sqlex;
						} finally {
							cleanDB(rs, pstmt_setLastNumber, conn);
						}
					}
					activeSequenceList.remove(sequenceName);
					debug("Sequence has been stopped successfully", "Sequence.stopSequence()");
				}
				// Reached only if the write-back succeeded. On failure the catch logs it, and the
				// instance stays active and registered.
				isActive = false;
				// With the logger cleared, later debug output goes to LoggerUtil.logSOP.
				logger = null;
			} catch(Throwable th) {
				LoggerUtil.logSOP("Can not stop sequence:"+sequenceName+" properly.");
			} finally {
				// Only a pool this instance built is closed, and it is closed even after a
				// failure. A pool the caller passed in stays open.
				if (createConnPool && cp != null) {
					try { cp.close(); } catch(Throwable e) {}
					cp = null;
				}
			}
		}
	}

	/**
	 * Returns the active sequence object.
	 * @param sequenceName Name of the squence.
	 * 
	 * @return Returns the active sequence object. Returns null if it is not an active sequence object.
	 */
	public static Sequence getSequenceObject(String sequenceName) {
		// Returns null for a name that was never started or has already been stopped.
		return activeSequenceList.get(sequenceName);
	}

	private boolean isActive(String sequenceName) {
		Sequence seq = activeSequenceList.get(sequenceName);
		return seq.isActive;
	}

	/**
	 * Affects later refills and stopSequence; the first block was already loaded during
	 * construction.
	 */
	public void enableMultiServers() {
		this.enableMultiServers = true;
	}

	public void setLogger(SBMLogger logger) {
		this.logger = logger;
		// Also sets the shared static debug level, which turns on debug output for every sequence.
		setDebugLevel(5);
	}

	/**
	 * Takes effect from the next refill; the first refill, run by the constructor, is unaffected.
	 */
	public void enableCreateLocalTransaction() {
		this.createLocalTransaction = true;
		if (debugLevel > 0) {
			debug("The flag createLocalTransaction is set.", "Sequence:enableCreateLocalTransaction()");
		}
	}

	public boolean isCreateLocalTransaction() {
		return this.createLocalTransaction;
	}

	private final void startTransaction(Connection conn) {
		try {
			if (conn != null) {
				conn.setAutoCommit(false);
			}
		} catch (Throwable th) {
			throw new RuntimeException(getMessage(
					"Start Transaction Failed", "Sequence.startTransaction(conn)", th));
		}
	}

	private final void commitTransaction(Connection conn) {
		try {
			if (conn != null) {
				conn.commit();
				// Auto-commit is turned back on after the commit, so the connection leaves in
				// auto-commit mode.
				conn.setAutoCommit(true);
			}
		} catch (Throwable th) {
			throw new RuntimeException(getMessage(
					"Commit Transaction Failed", "Sequence.startTransaction(conn)", th));
		}
	}

	private final void rollbackTxn(Connection conn) {
		try {
			if (conn != null) {
				conn.rollback();
				conn.setAutoCommit(true);
			}
		} catch(Throwable th) {
			// A rollback failure is only logged, so the caller's original exception still
			// propagates.
			debug("Error while rollback of transaction", "Sequence:rollbackTransaction(conn)", th);
		}
	}

	private void debug(String message, String context) {
		debug(message, context, null);
	}

	/**
	 * The message text is built before the debug level is checked.
	 */
	private void debug(String message, String context, Throwable th) {
		message = getMessage(message, context, th);
		if (debugLevel > 0) {
			if (logger != null) {
				logger.debug(message);
			}else {
				LoggerUtil.logSOP(message);
			}
		}
	}	

	private String getMessage(String message, String context) {
		return getMessage(message, context, null);
	}

	/**
	 * Builds "context : message", a newline, the sequence state lines, and then the stack frames
	 * when th is given. A null message or context becomes empty.
	 */
	private String getMessage(String message, String context, Throwable th) {
		if (message == null) {
			message = "";
		}
		if (context == null) {
			context = "";
		}
		StringBuilder sb = new StringBuilder(context);
		sb.append(" : ").append(message).append("\n");
		appendSequenceData(sb);
		if (th != null) {
			sb.append("\n").append(getStackTrace(th));
		}
		return sb.toString();
	}

	private final void appendSequenceData(StringBuilder sb) {
		sb.append("Thread ID <").append(Thread.currentThread().getName()).append(">\n");
		sb.append("Sequence Name <").append(sequenceName).append(">\n");
		sb.append("Current Number <").append(currentNumber).append(">\n");
		sb.append("Max Number <").append(maxNumber).append(">\n");
		sb.append("Is Cache update going on <").append(isCacheThreadRunning).append(">\n");
		sb.append("Is Sequence Active <").append(isActive).append(">\n");
		sb.append("Enable Multi Servers <").append(enableMultiServers).append(">\n");
	}

	private final String getStackTrace(Throwable th) {
		// Lists only the stack frames, not the exception's message or its cause.
		return Arrays.toString(th.getStackTrace());
	}
}
