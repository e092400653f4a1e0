/*
 * Reads events from an event table in batches of ascending ID, passes each event to the configured
 * senders, and moves a counter table forward inside user transactions. The constructors validate
 * the settings and clamp each size into its range, then build the DAO and the user transaction. In
 * cluster mode they also build a service object and a connection pool, and switch to one
 * transaction per batch taken under a service lock. start() loops over processNextBatch() and
 * sleeps for a time chosen by how full the last batch was and whether it failed. Gaps in the event
 * IDs are retried and then skipped, and some skipped ranges are recorded through MissingEventDAO.
 * Errors are logged and, when an admin address is set, emailed; errorCount counts failed passes in
 * a row.
 */
package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceDAO;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;
import com.zalrador.common.Emailer.SendEmail;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class EventReader {

  /**
   * Keys of the attribute map read by the constructor and refresh(). The size and retry-count keys
   * must map to Integer and the sleep keys to Long, or the casts throw ClassCastException.
   */
  public final static String BATCHSIZE = "BATCHSIZE";

  public final static String TRANSACTIONSIZE = "TRANSACTIONSIZE";

  public final static String SLEEPTIME = "SLEEPTIME";

  public final static String SERVICE = "SERVICE";

  public final static String ADMIN_EMAIL_ID = "ADMIN_EMAIL_ID";

  public final static String NO_EVENT_RETRIES = "NO_EVENT_RETRIES";

  public final static String MISSING_EVT_RETRY_CNT = "MISSING_EVT_RETRY_CNT";

  public final static String SLEEPTIME_WHEN_EVENTS = "SLEEPTIME_WHEN_EVENTS";

  public final static String SLEEPTIME_ONEXCEPTION = "SLEEPTIME_ONEXCEPTION";

  /**
   * Bounds for the configured values; a value outside its range is ignored and the current setting
   * is kept.
   */
  public final static int MINBATCHSIZE = 30;

  public final static int MAXBATCHSIZE = 750;

  /**
   * Sizes forced in cluster mode whenever batch size and transaction size differ.
   */
  public final static int CLUSTERBATCHSIZE = 300;

  public final static int MINTRANSACTIONSIZE = 1;

  public final static int MAXTRANSACTIONSIZE = 50;

  public final static int MINCLUSTERTRANSACTIONSIZE = 30;

  public final static int MAXCLUSTERTRANSACTIONSIZE = 750;

  public final static int CLUSTERTRANSACTIONSIZE = 50;

  public final static long MINSLEEPTIME = 5000;

  public final static long MAXSLEEPTIME = 60000;

  public final static long MINSLEEPTIMEWHENEVENTS = 0;

  public final static long MAXSLEEPTIMEWHENEVENTS = 5000;

  /**
   * Sentinel for "no pass in progress or failed". Each pass increments errorCount first, so a pass
   * that starts clean sees 0, and a pass right after a failure sees 2, because handleError left it
   * at 1.
   */
  private static final int NO_ERROR = -1;

  private String eventTable = "BizEvent";

  private String eventCounterTable;

  private int batchsize = 200;

  private long sleeptime = 45000;

  private long onExceptionSleeptime = 90000;

  private long errorCount = NO_ERROR;

  /** size of the last batch read, and the max event id then (-1 unless it was partial) */
  private int esize = 0;

  private long maxEventID = -1;

  /**
   * Number of events committed per user transaction in multi-transaction mode; cluster mode uses
   * one transaction per batch instead.
   */
  private int transsize = 10;

  private EventReaderDAO eventReaderDAO;

  private Vector senderList;

  /**
   * Set by stop() from another thread and checked by the poll loops, the per-event loop and each
   * sleep chunk.
   */
  private volatile boolean stopFlag;

  /**
   * When false, passes skip reading but still reset the error count.
   */
  private boolean readEvents = true;

  private UserTransaction utx;

  /**
   * Highest event ID committed to the counter table, as known in memory.
   */
  long lastEventID;

  /**
   * Value of lastEventID at the last handled error; a repeat failure at the same position is
   * logged without a stack trace or email.
   */
  long lastErrorEventID = NO_ERROR;

  private LoggerUtil logger;

  private ServiceDAO serviceObj = null;

  private String serviceName = null;

  /**
   * True only after cluster init has fully succeeded; it selects pollUniTransOnce over
   * pollMultiTransOnce.
   */
  private boolean isUniTrans = false;

  /**
   * True for a list of Sender objects, false for a single SenderX that takes the whole batch.
   */
  private boolean singleEvent = true;

  private boolean sleepWhenEvents = true;

  private long sleeptimeWhenEvents = 2000;

  /**
   * Stays -1 until getStartupMaxEventID() caches the table's max ID; checkBatchJump compares
   * against it.
   */
  private long startupMaxEventID = -1;

  private String adminEmailId = null;

  private String fromEmailId = null;

  private boolean notifyAdmin = false;

  private String ipAddress = null;

  /**
   * Empty passes in a row to allow before checkBatchJump looks for a gap; the counter below counts
   * them.
   */
  private int noEvtRetries = 10;

  private int noEvtRetryCounter = 0;

  /**
   * Times a gap in IDs is retried before it is accepted; missingEventCounter counts the retries
   * and a successful publish resets it.
   */
  private int maxMissingEventRetries = 5;

  private int missingEventCounter = 0;

  /**
   * Created only in cluster mode; pollUniTransOnce takes its lock connection from here.
   */
  private ConnectionPool cpool = null;


  public EventReader(String dsName, String evtCounterTable, Vector sendClassList, Object lg)
      throws Exception {
    // Passes the field defaults (batch 200, transaction 10, sleep 45000). In cluster mode 10 falls
    // outside 30..750, so transsize stays 10, batch 200 differs from it, and init forces 300/50.
    this.init(dsName, eventTable, evtCounterTable, sendClassList, lg, batchsize, transsize, sleeptime);
  }

  public EventReader(String dsName, String evtTable, String evtCounterTable, Vector sendClassList,
      Object lg, Map evtReaderAttibs) throws Exception {
    int bSize = 0, tSize = 0;
    long sleepTime = 0;
    // The map must be a HashMap or this cast throws. A missing key leaves its local at 0, which
    // fails the range check in init, so the default is kept.
    HashMap attribs = (HashMap) evtReaderAttibs;
    Object value = null;
    if (attribs != null) {
      value = attribs.get(BATCHSIZE);
      if (value != null) {
        bSize = ((Integer) value).intValue();
      }
      value = attribs.get(TRANSACTIONSIZE);
      if (value != null) {
        tSize = ((Integer) value).intValue();
      }
      value = attribs.get(SLEEPTIME);
      if (value != null) {
        sleepTime = ((Long) value).longValue();
      }
      value = attribs.get(NO_EVENT_RETRIES);
      if (value != null) {
        noEvtRetries = ((Integer) value).intValue();
      }
      value = attribs.get(MISSING_EVT_RETRY_CNT);
      if (value != null) {
        setMissingEvtRetryMaxCount(((Integer) value).intValue());
      }
      serviceName = (String) attribs.get(SERVICE);
      adminEmailId = (String) attribs.get(ADMIN_EMAIL_ID);

      value = attribs.get(SLEEPTIME_WHEN_EVENTS);
      if (value != null) {
        sleeptimeWhenEvents = ((Long) value).longValue();
      }

      value = attribs.get(SLEEPTIME_ONEXCEPTION);
      if (value != null) {
        onExceptionSleeptime = ((Long) value).longValue();
      }

    }
    // An empty name keeps the trim() below and the email subjects from failing on null.
    if (serviceName == null) {
      serviceName = "";
    }
    if ((adminEmailId != null) && !adminEmailId.trim().equals("")) {
      // The sender address uses the service name with spaces turned to 'x', e.g. "Order Svc" gives
      // "OrderxSvc@" followed by the SMTP server.
      String component = serviceName.trim().replace(' ', 'x');
      fromEmailId = component + "@" + SBMControl.util.SMTPServer;
      notifyAdmin = true;
      try {
        // The host address appears only in admin emails; the loopback address is used when it
        // can't be resolved.
        ipAddress = InetAddress.getLocalHost().getHostAddress();
      } catch (Exception ex) {
        ipAddress = "127.0.0.1";
      }
    }

    init(dsName, evtTable, evtCounterTable, sendClassList, lg, bSize, tSize, sleepTime);
  }

  /**
   * Checks come in order: counter table, then sender list, then datasource name. Each failure logs
   * and throws its message, so a reader is never left half-built without an exception.
   */
  private void init(String dsName, String evtTable, String evtCounterTable, Vector sendClassList,
      Object lg, int bSize, int tSize, long sleepTime) throws Exception {
    logger = new LoggerUtil(lg);
    logger.setDebug(true);
    if (evtTable != null) {
      eventTable = evtTable;
    }
    if (evtCounterTable != null) {
      eventCounterTable = evtCounterTable;
      if (sendClassList != null && !sendClassList.isEmpty()) {
        senderList = sendClassList;
        // Also sets singleEvent, which process() relies on.
        validateSenderList(senderList);
        if (bSize >= MINBATCHSIZE && bSize <= MAXBATCHSIZE) {
          batchsize = bSize;
        }
        // Cluster mode uses its own transaction-size range, because it needs batch and transaction
        // sizes to be equal.
        if (ServiceLocator.self().isCluster()) {
          if (tSize >= MINCLUSTERTRANSACTIONSIZE && tSize <= MAXCLUSTERTRANSACTIONSIZE) {
            transsize = tSize;
          }
        } else {
          if (tSize >= MINTRANSACTIONSIZE && tSize <= MAXTRANSACTIONSIZE) {
            transsize = tSize;
          }
        }

        if (sleepTime >= MINSLEEPTIME && sleepTime <= MAXSLEEPTIME) {
          sleeptime = sleepTime;
        }
        if (dsName != null) {
          eventReaderDAO = new EventReaderDAO(logger);
          DataSource dsObject = ServiceLocator.self().getDataSource(dsName);
          eventReaderDAO.init(dsObject, eventTable, eventCounterTable);
          // The user transaction must exist before the cluster block, which begins a transaction
          // to build the ServiceDAO.
          initUserTransaction();
          if (ServiceLocator.self().isCluster()) {
            // Example: batch 200 with transaction 40 logs MSG_04 and becomes 300/50.
            if (batchsize != transsize) {
              logger.warn(MsgConstants.MSG_04, new Object[] {new Integer(batchsize),
                  new Integer(transsize), new Integer(CLUSTERBATCHSIZE),
                  new Integer(CLUSTERTRANSACTIONSIZE)});
              batchsize = CLUSTERBATCHSIZE;
              transsize = CLUSTERTRANSACTIONSIZE;
            }
            try {
              startTransaction();
              serviceObj = new ServiceDAO(dsName, serviceName);
              commitTransaction();
              // A failure here is wrapped in a RuntimeException, which the catch below also
              // handles by rolling back and rethrowing.
              cpool = createConnectionPool();
            } catch (Exception e) {
              rollbackTransaction();
              throw e;
            }
            // Set last, so a failed cluster init never selects the single-transaction mode.
            isUniTrans = true;
          }
        } else {
          logger.error(MsgConstants.MSG_03);
          throw new Exception(MsgConstants.MSG_03);
        }
      } else {
        logger.error(MsgConstants.MSG_02);
        throw new Exception(MsgConstants.MSG_02);
      }
    } else {
      logger.error(MsgConstants.MSG_01);
      throw new Exception(MsgConstants.MSG_01);
    }
  }

  /**
   * Builds the pool from the driver, URL and credentials that ServiceLocator holds for the current
   * database. On any Throwable it closes whatever was built and wraps the cause in a
   * RuntimeException.
   */
  private final ConnectionPool createConnectionPool() {
    ConnectionPool cpool = null;
    try {
      String dbname = ServiceLocator.self().getDatabaseName();
      String driverName = ServiceLocator.self().getDBProperty(dbname, "driver");
      String url = ServiceLocator.self().getDBProperty(dbname, "url");
      String user = ServiceLocator.self().getDBUser();
      String passwd = ServiceLocator.self().getDBPassword();
      cpool = new ConnectionPool(dbname, driverName, url, user, passwd,
          "SBM_TEST", null);
      cpool.setLimits(1, 1, 1);
      cpool.setTestOnReserve(true);
      cpool.setConnectionReqTimeout(30L);
      return cpool;
    } catch (Throwable th) {
      try {
        if (cpool != null) {
          cpool.close();
        }
      } catch (Exception ignore) {
      }
      throw new RuntimeException("Sequence.createConnectionPool:Error creating ConnectionPool.", th);
    }
  }

  /**
   * The first element fixes the type. The list is then either all Sender objects, or exactly one
   * SenderX. The caller has already checked that the list is non-empty.
   */
  private void validateSenderList(Vector sendClassList) throws Exception {
    Object sender = sendClassList.elementAt(0);
    if (sender instanceof Sender) {
      for (int i = 1; i < sendClassList.size(); i++) {
        if (!(sendClassList.elementAt(i) instanceof Sender)) {
          throw new Exception(MsgConstants.MSG_12);
        }
      }
    } else if (sender instanceof SenderX) {
      if (sendClassList.size() > 1) {
        throw new Exception(MsgConstants.MSG_13);
      }
      singleEvent = false;
    } else {
      throw new Exception(MsgConstants.MSG_14);
    }
  }

  private void initUserTransaction() throws Exception {
    try {
      this.utx = ServiceLocator.self().getUserTransaction();
    } catch (NamingException ne) {
      logger.error(MsgConstants.MSG_05, new Object[] {ne.getMessage()});
      throw ne;
    }
  }

  /**
   * Blocks until stop() is called; the mode is chosen by isUniTrans, which only cluster init sets
   * (one pass: pollUniTransOnce, else pollMultiTransOnce).
   */
  public void start() {
    initialize();
    if (!sleepWhenEvents) {
      sleeptimeWhenEvents = 0;
    }
    while (!stopFlag) {
      processNextBatch();
      // Long sleep when the batch was partial and nothing newer is known: an empty read gives
      // maxEventID -1, and a partial batch processed up to the table max has lastEventID ==
      // maxEventID. A full batch, or a partial one stopped at a gap, takes the short sleep
      // instead. Example: batch 200, 120 events read up to ID 620 with max 620, so the loop sleeps
      // sleeptime. Any error takes sleep(), which picks onExceptionSleeptime.
      if ((esize < batchsize && (-1 == maxEventID || lastEventID == maxEventID))
          || errorCount != NO_ERROR) {
        sleep();
      } else {
        if (sleeptimeWhenEvents > 0) {
          sleep(sleeptimeWhenEvents);
        }
      }
    }
  }

  /**
   * The set-up of start() without the poll loop, for a caller that drives the passes itself
   * through processNextBatch() (BizStore's queue mode).
   */
  public void initialize() {
    printEventInfoTx();
    // Follows printEventInfoTx on purpose: if that logging fails, handleError sets errorCount to
    // 1, and the reset here keeps the first pass from being treated as a retry.
    if (isUniTrans) {
      logger.info(MsgConstants.MSG_70, new Object[] {new Integer(batchsize)});
      errorCount = NO_ERROR;
    } else {
      logger.info(MsgConstants.MSG_71, new Object[] {new Integer(batchsize), new Integer(transsize)});
      errorCount = NO_ERROR;
      // Multi-transaction mode loads the counter once, retrying until it succeeds or the reader
      // stops. From then on it tracks the counter in memory.
      lastEventID = getLastEventID();
    }
  }

  /**
   * One pass of the poll loop of start(), without its sleep.
   */
  public void processNextBatch() {
    if (isUniTrans) {
      pollUniTransOnce();
    } else {
      pollMultiTransOnce();
    }
  }

  public void setUseURForReadingEvents(boolean useUR) {
    eventReaderDAO.setUseUR(useUR);
  }

  /** One cluster pass (service lock, one transaction per batch); esize and maxEventID are left for start()'s sleep. */
  private void pollUniTransOnce() {
    Connection conn = null;
    try {
      errorCount++;
      if (readEvents) {
        // conn is committed or rolled back only after both user transactions end, so whatever
        // serviceObj.lock holds on it lasts across the read and the processing.
        conn = cpool.getConnection();
        conn.setAutoCommit(false);
        serviceObj.lock(conn);
        startTransaction();
        // Re-read from the counter table on each pass instead of kept in memory, so changes
        // committed elsewhere are seen.
        lastEventID = eventReaderDAO.getLastEventID();
        Map<Long, CommonEvent> eventsMap = eventReaderDAO.getEvents(lastEventID, batchsize, true);
        maxEventID = getMaxEventID(eventsMap);
        commitTransaction();
        List<CommonEvent> eventList = getSortedEvents(eventsMap);
        esize = eventList.size();
        // Publishing and the counter update share this transaction, so a failure rolls back both
        // and the batch is read again next pass.
        startTransaction();
        if (esize > 0) {
          noEvtRetryCounter = 0;
          lastEventID = process(lastEventID, eventList);
          updateCounter(lastEventID);
        } else if (errorCount <= 0) {
          checkBatchJump();
        }
        commitTransaction();
        if (conn != null)
          conn.commit();
      } // readEvents flag
      resetErrorCount();
    } catch (Throwable th) {
      rollbackTransaction();
      if (conn != null) {
        try {
          conn.rollback();
        } catch (Exception ignore) {
        }
      }
      handleError(th, MsgConstants.MSG_06);
    } finally {
      // Returns the connection even on error; conn is still null when readEvents is false.
      cpool.close(conn);
    }
  }

  private List<CommonEvent> getSortedEvents(Map<Long, CommonEvent> eventsMap) {
    if (null != eventsMap && !eventsMap.isEmpty()) {
      // TreeMap orders the events by their Long ID keys, ascending, whatever map the DAO returned;
      // a null or empty map gives an empty list.
      TreeMap<Long, CommonEvent> sortedEvents = new TreeMap<Long, CommonEvent>(eventsMap);
      return new ArrayList<CommonEvent>(sortedEvents.values());
    }
    return new ArrayList<CommonEvent>();
  }

  /** One pass (a transaction per transsize events); esize and maxEventID are left for start()'s sleep. */
  private void pollMultiTransOnce() {
    List events;
    int sindex, eindex;
    long eID;
    try {
      errorCount++;
      if (readEvents) {
        startTransaction();
        Map<Long, CommonEvent> eventsMap = eventReaderDAO.getEvents(lastEventID, batchsize, true);
        maxEventID = getMaxEventID(eventsMap);
        commitTransaction();
        events = getSortedEvents(eventsMap);
        esize = events.size();
        // The batch is cut into transsize slices, each with its own transaction. Example: 25
        // events with transsize 10 give [0,10), [10,20), [20,25).
        sindex = eindex = 0;
        while (eindex < esize) {
          sindex = eindex;
          eindex += transsize;
          if (eindex > esize) {
            eindex = esize;
          }
          startTransaction();
          List eventList = events.subList(sindex, eindex);
          long lastEvtIDFromList = getLastEventIDFromList(eventList);
          // process() starts from the lastEventID field, and updateCounter advances that field, so
          // each slice continues from the previous one.
          eID = process(lastEventID, eventList);
          long prevEventID = lastEventID;
          updateCounter(eID);
          try {
            commitTransaction();
          } catch (Exception e) {
            // updateCounter has already moved lastEventID in memory; restoring it keeps memory in
            // line with the rolled-back counter.
            lastEventID = prevEventID;
            throw e;
          }
          // in case of missing events or error in process, break
          if (stopFlag || (lastEvtIDFromList != eID)) {
            break;
          }
        }
      } // readEvents flag
      resetErrorCount();
    } catch (Throwable th) {
      rollbackTransaction();
      handleError(th, MsgConstants.MSG_06);
    }
    // No events were read: look for a gap in the event IDs and skip past it.
    if (readEvents && esize == 0 && errorCount == NO_ERROR) {
      checkBatchJumpWithTx();
    } else {
      // Any pass that read events, failed or skipped reading clears the count, so checkBatchJump
      // counts only empty passes in a row.
      noEvtRetryCounter = 0;
    }
  }

  private long getMaxEventID(Map<Long, CommonEvent> eventsMap) throws SQLException {
    long maxEventID = -1;
    // Asks the table for its max only for a partial, non-empty batch. Example with batch 200: 120
    // events query getMaxID, while 0 or 200 give -1.
    if (null != eventsMap && eventsMap.size() > 0 && eventsMap.size() < batchsize) {
      maxEventID = eventReaderDAO.getMaxID();
    }
    return maxEventID;
  }

  /**
   * In Sender mode each event must follow the previous ID by exactly one. On a gap it returns the
   * last published ID, so the caller commits up to just before the gap. stopFlag is checked after
   * each event. An empty list returns 0, which updateCounter ignores. In SenderX mode the whole
   * list goes to the one sender, and its result is the ID to commit up to.
   */
  private long process(long lastEventID, List eventList) throws Exception {
    long eventID = 0;
    int esize = eventList.size();
    int num = 0;
    if (singleEvent) {
      Sender sender = null;
      do {
        if (num >= esize) {
          break;
        }
        CommonEvent eventObj = (CommonEvent) eventList.get(num);
        eventID = eventObj.getEventID();
        if (isMissingEvents(lastEventID, eventID)) {
          return lastEventID;
        }
        for (int i = 0; i < senderList.size(); i++) {
          sender = (Sender) senderList.elementAt(i);
          sender.publish(eventObj);
        }
        lastEventID = eventID;
        missingEventCounter = 0;
        num++;
      } while (!stopFlag);
    } else {
      SenderX senderX = (SenderX) senderList.elementAt(0);
      eventID = senderX.publish(lastEventID, eventList);
    }
    return eventID;
  }

  /**
   * @param lastEventID
   * @param eventID
   *          , current event id
   * @return true if events are missing and the batch should be retried
   */
  private boolean isMissingEvents(long lastEventID, long eventID) {
    // Example: last 100, next 103. Up to maxMissingEventRetries passes each sleep and return true.
    // After that the gap is logged as accepted and publishing goes on; with a limit of 0 gaps are
    // accepted at once.
    if (lastEventID + 1 != eventID) {
      if (missingEventCounter < maxMissingEventRetries) {
        missingEventCounter++;
        logger.warn(MsgConstants.MSG_72, new Object[] {new Long(lastEventID), new Long(eventID),
            new Integer(missingEventCounter)});
        sleep();
        return true;
      }
      logger.warn(MsgConstants.MSG_76, new Object[] {new Integer(missingEventCounter),
          new Long(lastEventID), new Long(eventID)});
      return false;
    }
    return false;
  }

  /**
   * Errors are logged and optionally emailed here but not passed to handleError, so errorCount is
   * not changed.
   */
  private void checkBatchJumpWithTx() {
    try {
      startTransaction();
      checkBatchJump();
      commitTransaction();
    } catch (Throwable th) {
      rollbackTransaction();
      logger.error(MsgConstants.MSG_75, th);
      if (notifyAdmin)
        notifyAdmin(th);
    }
  }

  /**
   * At startup, if the counter is behind the cached startup max, the counter jumps straight to the
   * next existing ID minus one, with no retries and no record. Example: last 500, next 620 gives
   * counter 619. Otherwise the gap is checked only after noEvtRetries empty passes: last 500, next
   * 503 records 501..502 as missing and sets the counter to 502.
   */
  private void checkBatchJump() throws Exception {
    if (lastEventID < startupMaxEventID) {
      logger.debug(MsgConstants.MSG_81, new Object[] {new Long(lastEventID),
          new Long(startupMaxEventID)});
      long nextMinID = eventReaderDAO.getNextMinID(lastEventID);
      logger.info(MsgConstants.MSG_80, new Object[] {new Long(lastEventID + 1),
          new Long(nextMinID - 1)});
      updateCounter(nextMinID - 1);
    } else if (noEvtRetryCounter < noEvtRetries) {
      noEvtRetryCounter++;
    } else {
      int counter = noEvtRetryCounter;
      noEvtRetryCounter = 0;
      long nextMinID = eventReaderDAO.getNextMinID(lastEventID);
      if (nextMinID - lastEventID > 1) {
        logger.warn(MsgConstants.MSG_74, new Object[] {new Long(lastEventID + 1),
            new Long(nextMinID), new Integer(counter), new Long(nextMinID - 1)});
        insertMissingEvents(lastEventID + 1, nextMinID - 1);
        updateCounter(nextMinID - 1);
      }
    }
  }

  /**
   * Runs inside the caller's user transaction; the connection goes back to the DAO even when the
   * insert throws.
   */
  private void insertMissingEvents(long firstInvalidID, long lastInvalidID) throws Exception {
    Connection conn = null;
    try {
      conn = eventReaderDAO.getConnection();
      MissingEventDAO.insert(firstInvalidID, lastInvalidID, serviceName, conn);
    } finally {
      eventReaderDAO.releaseConnection(conn);
    }
  }

  /**
   * Returns 0 for an empty list.
   */
  private long getLastEventIDFromList(List eventList) {
    long lastEvtID = 0;
    int evtListSize = eventList.size();
    if (evtListSize > 0) {
      CommonEvent lastEvent = (CommonEvent) eventList.get(evtListSize - 1);
      lastEvtID = lastEvent.getEventID();
    }
    return lastEvtID;
  }

  /**
   * Retries until the read succeeds or the reader stops, sleeping onExceptionSleeptime after each
   * failure; it returns 0 if stopped first.
   */
  public long getLastEventID() {
    long lastID = 0;
    errorCount = NO_ERROR;
    boolean retrieveLastEventID = true;
    while (retrieveLastEventID && !stopFlag) {
      try {
        errorCount++;
        startTransaction();
        lastID = eventReaderDAO.getLastEventID();
        commitTransaction();
        retrieveLastEventID = false;
        resetErrorCount();
      } catch (Throwable th) {
        rollbackTransaction();
        handleError(th, MsgConstants.MSG_08);
        sleep(onExceptionSleeptime);
      }
    }
    return lastID;
  }

  public boolean isStopping() {
    return stopFlag;
  }

  /**
   * Only sets the flag; a running sleep chunk of up to 30 s, or an event being published, finishes
   * before the loop exits.
   */
  public void stop() {
    stopFlag = true;
  }

  /**
   * Only keys present are applied, and out-of-range values are ignored; without an admin address
   * the admin notification is turned off. The transaction size is checked against the
   * non-cluster range, even in cluster mode.
   */
  public void refresh(Map evtReaderAttribs) {
    HashMap attribs = (HashMap) evtReaderAttribs;
    if (attribs != null) {
      // An absent key leaves 0, which is below MINSLEEPTIME, so sleeptime is kept.
      long sleepTime = 0;
      Object value = attribs.get(SLEEPTIME);
      if (value != null) {
        sleepTime = ((Long) value).longValue();
      }
      if (sleepTime >= MINSLEEPTIME && sleepTime <= MAXSLEEPTIME) {
        sleeptime = sleepTime;
      }

      // Only a SLEEPTIME_WHEN_EVENTS value that is present is tested against this range.
      value = attribs.get(SLEEPTIME_WHEN_EVENTS);
      if (value != null) {
        sleepTime = ((Long) value).longValue();
        if (sleepTime >= MINSLEEPTIMEWHENEVENTS && sleepTime <= MAXSLEEPTIMEWHENEVENTS) {
          sleeptimeWhenEvents = sleepTime;
        }
      }

      adminEmailId = (String) attribs.get(ADMIN_EMAIL_ID);
      // Admin notification follows the address: it is turned off when the address is absent.
      if ((adminEmailId != null) && !adminEmailId.trim().equals("")) {
        String component = serviceName.trim().replace(' ', 'x');
        fromEmailId = component + "@" + SBMControl.util.SMTPServer;
        notifyAdmin = true;
      } else {
        notifyAdmin = false;
      }

      // New batch and transaction sizes take effect on the next pass.
      int bSize = 0;
      value = attribs.get(BATCHSIZE);
      if (value != null) {
        bSize = ((Integer) value).intValue();
      }
      if (bSize >= MINBATCHSIZE && bSize <= MAXBATCHSIZE) {
        batchsize = bSize;
      }

      int tSize = 0;
      value = attribs.get(TRANSACTIONSIZE);
      if (value != null) {
        tSize = ((Integer) value).intValue();
      }
      if (tSize >= MINTRANSACTIONSIZE && tSize <= MAXTRANSACTIONSIZE) {
        transsize = tSize;
      }

      value = attribs.get(MISSING_EVT_RETRY_CNT);
      if (value != null) {
        setMissingEvtRetryMaxCount(((Integer) value).intValue());
      }

    }
  }

  /**
   * Both cleanups log the counter and max ID, this one inside a user transaction, then release
   * everything; after clean() the reader has no DAO, logger or transaction, so this must be the
   * last call on it.
   */
  public void cleanupTx() {
    printEventInfoTx();
    clean();
  }

  public void cleanup() {
    printEventInfo();
    clean();
  }

  /**
   * The pool is closed first, and close errors are ignored, so the DAO and fields are still
   * released.
   */
  private void clean() {
    if (cpool != null) {
      try {
        cpool.close();
      } catch (Exception ignore) {
      }
      cpool = null;
    }
    eventReaderDAO.clean();
    eventReaderDAO = null;
    senderList = null;
    serviceObj = null;
    serviceName = null;
    utx = null;
    isUniTrans = false;
    notifyAdmin = false;
    adminEmailId = null;
    fromEmailId = null;
    logger = null;
  }

  private void startTransaction() throws Exception {
    try {
      this.utx.begin();
    } catch (Exception e) {
      logger.error(MsgConstants.MSG_09, new Object[] {e.getMessage()});
      throw e;
    }
  }

  /**
   * Non-positive IDs are ignored, so the 0 from an empty list can't reset the counter. The field
   * changes only after the DAO write returns.
   */
  private void updateCounter(long eventID) throws Exception {
    if (eventID > 0) {
      eventReaderDAO.updateEventCounter(eventID);
      lastEventID = eventID;
    }
  }

  /**
   * Writes the counter in its own transaction but leaves the lastEventID field unchanged.
   * Multi-transaction mode reads the counter only in initialize(), while cluster mode re-reads it
   * each pass.
   */
  public void updateEventCounter(long id) throws Exception {
    startTransaction();
    try {
      eventReaderDAO.updateEventCounter(id);
      commitTransaction();
    } catch (Exception e) {
      rollbackTransaction();
      throw e;
    }
  }

  private void commitTransaction() throws Exception {
    try {
      // Commits only when a transaction is active, so calling it with none is a no-op.
      if (utx.getStatus() != Status.STATUS_NO_TRANSACTION) {
        this.utx.commit();
      }
    } catch (Exception e) {
      logger.error(MsgConstants.MSG_10, new Object[] {e.getMessage()});
      throw e;
    }
  }

  private void rollbackTransaction() {
    TransactionService.rollback(utx);
  }

  /**
   * The full stack trace and the email go out only on the first failure in a row, and only when
   * lastEventID has moved since the last handled error; repeats log the message alone. Setting
   * errorCount to 1 makes sleep() use onExceptionSleeptime.
   */
  private void handleError(Throwable th, String errorMsg) {
    if (errorCount <= 0 && lastErrorEventID != lastEventID) {
      logger.error(errorMsg, th);
      if (notifyAdmin) {
        notifyAdmin(th);
      }
    } else {
      logger.error(errorMsg);
    }
    lastErrorEventID = lastEventID;
    errorCount = 1;
  }

  private void resetErrorCount() {
    // A value above 1 means an earlier pass failed before this success, so recovery is logged.
    if (errorCount > 1) {
      logger.info(MsgConstants.MSG_07);
    }
    errorCount = NO_ERROR;
  }

  /**
   * Mail server settings come from SBMUtil. The subject names the event ID when the error is an
   * IEventReaderException with a positive ID. Send failures are logged, not thrown.
   */
  private void notifyAdmin(Throwable th) {
    try {
      SendEmail sm = new SendEmail(SBMUtil.self().getOutgoingMailServer(), String.valueOf(SBMUtil
          .self().getOutgoingMailPort()), SBMUtil.self().getOutgoingMailUser(), SBMUtil.self()
          .getOutgoingMailPassword(), SBMUtil.self().getOutgoingMailCharset());
      sm.setMailFrom(fromEmailId);
      sm.addMailTo(adminEmailId);
      if (th instanceof IEventReaderException) {
        IEventReaderException evtReaderExcp = (IEventReaderException) th;
        if (evtReaderExcp.getErrorEventID() > 0) {
          sm.setSubject(serviceName + " : Error in processing event with ID : "
              + evtReaderExcp.getErrorEventID());
        } else {
          sm.setSubject(serviceName + " : Error in event processing");
        }
      } else {
        sm.setSubject(serviceName + " : Error in event processing");
      }

      StringBuffer content = new StringBuffer(500);
      content.append("Hello Admin, ");
      content.append("\n\n" + serviceName + " encountered a problem at node : " + ipAddress);
      content.append("\nSBM installation folder : " + SBMUtil.self().getSBMHome());
      content
          .append("\nIf error is in eventProcessing, entire event context can be seen"
              );
      content.append(" in detailed exception");
      content.append("\n\nDetailed exception is as follows :");
      content
          .append("\n-------------------------------------------------------------------"
              );
      content.append("\n" + LoggerUtil.getStackTrace(th));
      content
          .append("\n-------------------------------------------------------------------"
              );
      content
          .append("\n\nFor more details, please refer to corresponding log file.");
      sm.appendText(content.toString());
      sm.send();
      logger.info(MsgConstants.MSG_73, new Object[] {adminEmailId});
    } catch (Exception e) {
      logger.error(MsgConstants.MSG_15, e);
    }
  }

  /**
   * use to set read/start polling of event
   * 
   * @param flag
   */
  public void setReadEventsFlag(boolean flag) {
    readEvents = flag;
  }

  /**
   * returns the enable/starts polling flag
   * 
   * @return the read events flag
   */
  public boolean getReadEventsFlag() {
    return readEvents;
  }

  private void sleep(long timeInterval) {
    try {
      // Sleep in 30 second chunks so that a stop request is noticed between them.
      long time = timeInterval % 30000L;
      if (!stopFlag && (time > 0)) {
        Thread.sleep(time);
      }
      while (!stopFlag && (time < timeInterval)) {
        Thread.sleep(30000L);
        time += 30000L;
      }
    } catch (InterruptedException ie) {
    }
  }

  private void sleep() {
    // errorCount is 1 only right after handleError, i.e. when the last pass failed.
    if (errorCount == 1) {
      sleep(onExceptionSleeptime);
    } else {
      sleep(sleeptime);
    }
  }

  private void setMissingEvtRetryMaxCount(int count) {
    // Negative counts are ignored; 0 means gaps are accepted at once.
    if (count >= 0) {
      maxMissingEventRetries = count;
    }
  }

  public long getStartupMaxEventID() throws Exception {
    // The max ID is cached on the first successful call; checkBatchJump's startup branch depends
    // on this having been called.
    if (startupMaxEventID == -1) {
      startupMaxEventID = eventReaderDAO.getMaxID();
    }
    return startupMaxEventID;
  }

  private void printEventInfoTx() {
    try {
      startTransaction();
      printEventInfo();
      commitTransaction();
    } catch (Exception ex) {
      rollbackTransaction();
    }
  }

  /**
   * NOT synchronized method
   */
  private void printEventInfo() {
    try {
      logger.info(MsgConstants.MSG_77, new Object[] {new Long(eventReaderDAO.getLastEventID())});
      logger.info(MsgConstants.MSG_78, new Object[] {new Long(eventReaderDAO.getMaxID())});
    } catch (Throwable th) {
      // Failures go through handleError and set errorCount to 1; initialize() resets it
      // afterwards.
      handleError(th, MsgConstants.MSG_79);
    }
  }

  /**
   * Message templates; the {n} placeholders are filled from the Object arrays passed to the
   * logger.
   */
  private class MsgConstants {
    public final static String MSG_01 = "Error while initializing the value for the "
        + "attribute eventCounterTable,value is either NULL or EMPTY or is not in prescribed limit ";

    public final static String MSG_02 = "Error while initializing the value for the "
        + "attribute sendClassList,value is either NULL or EMPTY or is not in prescribed limit ";

    public final static String MSG_03 = "Datasource name can not be NULL, DB connectivity can not be "
        + "done....Please make sure that valid dataSource name is provided at startup";

    public final static String MSG_04 = "In cluster mode, batch size <{0}> is not equal to "
        + "transaction size <{1}>. Setting batch size = <{2}> and transaction size = <{3}>";

    public final static String MSG_05 = "Error while initializing the userTransaction: "
        + "Actual error is <{0}>";

    public final static String MSG_06 = "Error occured while polling events or processing the event";

    public final static String MSG_07 = "Recovered from the database error or sender error occured earlier";

    public final static String MSG_08 = "Error occured while getting the last event id";

    public final static String MSG_09 = "Error while begining the userTransaction: Actual error "
        + "is <{0}>";

    public final static String MSG_10 = "Error while commiting the userTransaction: Actual error "
        + "is <{0}>";

    public final static String MSG_11 = "Unable to rollback userTransaction: Actual error is <{0}>";

    public final static String MSG_12 = "SenderList can not contain different types "
        + "of Senders";

    public final static String MSG_13 = "For SenderX, can not send events to more than one "
        + "Senders, make sure SenderList only contains single Sender";

    public final static String MSG_14 = "Not a valid type of Sender";

    public final static String MSG_15 = "Error while sending the email notification";

    // ---------------------------------------------------------------------

    public final static String MSG_70 = "Batch size <{0}> is used for event reading.";

    public final static String MSG_71 = "Batch size = <{0}> and Transaction size = <{1}> used "
        + "for event reading.";

    public final static String MSG_72 = "Missing event range from <{0}> to <{1}>, this can be "
        + "either due to restart of BizLogicServer or due to race conditions in writing events "
        + "across multiple threads.EventReader will skip the current batch of events and retry. "
        + "RetryCount:<{2}>";

    public final static String MSG_73 = "Email notification is sent to <{0}>";

    public final static String MSG_74 = "Unexpected jump in eventID from <{0}> to <{1}>. After "
        + "<{2}> retries, EventProcessing will start from <{3}>";

    public final static String MSG_75 = "Error occured while checking for any possible jump in "
        + "eventID greater than batchSize";

    public final static String MSG_76 = "After <{0}> retries, could not find missing event "
        + "range from <{1}> to <{2}>. EventReader will assume this gap as intended and will "
        + "proceed with eventProcessing.";

    public final static String MSG_77 = "LastEventID successfully processed is <{0}>";

    public final static String MSG_78 = "MaxEventID in BizEvent is <{0}>";

    public final static String MSG_79 = "Error while calling EventReader.printEventInfo(..)";

    public final static String MSG_80 = "An event gap found from <{0}> to <{1}> during server "
        + "startup.";

    // Debug Fine
    public final static String MSG_81 = "Before checking for batch jump lastEventID = <{0}> and "
        + "startupMaxEventID = <{1}>";

  }

}
