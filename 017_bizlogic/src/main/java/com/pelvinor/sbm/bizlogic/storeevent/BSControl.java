/*
 * Runs the BizStore service, which stores business-logic events. It reads settings from
 * bizstore.conf and builds an EventReader over the BIZEVENT and BIZSTOREEVENTCOUNTER tables, with
 * a handler class loaded by name. It then starts, refreshes and stops that reader. All state sits
 * in static fields shared by every caller, so init must run before the reader, logger and util are
 * used, and cleanup sets them back to null. In a cluster, start, stop and refresh requests go out
 * on the sbmtopic topic and each node carries them out through performOperation. With queue
 * processing enabled in a cluster, each bizstorequeue message processes one batch and then
 * publishes the next one, and a database-stored id lets only the newest message keep that chain
 * going. In synchronous mode, events are passed in directly through processBLEvent and the event
 * counter is moved forward periodically.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.eventreader.EventReader;
import com.pelvinor.sbm.replication.ReplicationManager;
import com.pelvinor.sbm.replication.service.IServiceHandler;
import com.pelvinor.sbm.replication.service.ServiceRegister;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceDAO;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.jms.JMSException;
import javax.transaction.UserTransaction;

public class BSControl {

  public static final String DBTYPE_ORACLE = "oracle";

  public static final String DBTYPE_MSSQLSERVER = "mssqlserver";

  public static final String DBTYPE_SYBASE = "sybase";

  public static final String DBTYPE_IBMDB2 = "ibmdb2";

  public static final String DBTYPE_OPENEDGE = "openedge";
  public static final String DBTYPE_POSTGRESQL = "postgresql";

  public static boolean PRINT_STACK = true;

  public static boolean DEBUG_ENGINE = false;

  public static boolean PRINT_EVENT = false;

  public static boolean DEBUG_SQL = false;

  public static boolean SEND_EMAIL = false;

  public static boolean RESOURCE_USAGE = false;

  /**
   * The statement has no WHERE clause, so it writes the same id and date into every row of the
   * counter table.
   */
  private static final String SQL_UPD_LAST_EVENTID = "UPDATE BIZSTOREEVENTCOUNTER SET LAST_EVENT_ID = ?, LAST_UPDATE_DATE = ?";

  private static final String SQL_MAX_EVENTID = "SELECT max(EVENT_ID) from BIZEVENT";

  /**
   * These statements are kept in static fields and are prepared again on each
   * updateSyncBSEventCounter call. The finally block of that method closes them.
   */
  private static PreparedStatement stmt_maxEventID, stmt_updLastEventIDForSyncBS;

  /**
   * Batch size used outside a cluster. setBatchSize keeps it between 30 and 750.
   */
  private static int batchsize = 200;

  /**
   * Milliseconds to wait when no events are found. It is also the total length of sleep(). It is
   * bounded to 5000..60000.
   */
  private static long sleeptimeWhenNoEvents = 5000;

  private static long onExceptionSleeptime = 30000;

  private static long sleeptimeWhenEvents = 0;

  private static int transsize = 50; // Transaction size

  /**
   * Set by shutdown and read by the sleep loop, processNextBatch and processBizStoreMessage to end
   * work early. cleanup clears it.
   */
  private static boolean shuttingdown = false;

  /**
   * True only between a successful init and cleanup. isServerRunning reports it.
   */
  private static boolean running = false;

  /**
   * Guards cleanup, so a second cleanup call returns without touching the nulled fields.
   */
  private static boolean initialized = false;

  public static SBMLogger logger = null;

  public static final String BS_CONF_FILE = "bizstore.conf";

  public static final String MESSAGE_FILE = "BSMessages";

  public static final String BS_LOG_CONF = "sbmlog.conf";

  private static final String EVENT_HANDLER = "com.pelvinor.sbm.bizlogic.storeevent.BSEventHandler";

  private static final String EVENT_TABLE = "BIZEVENT";

  private static final String COUNTER_TABLE = "BIZSTOREEVENTCOUNTER";

  private static final String BLBIZSTOREMDB = "BLBIZSTOREMDB";

  public static BSUtil util;

  public static CommonEvent eventObj;

  public static MessageFactory msgFactory;

  public static final int SERVER_NOT_RUNNING = 0;

  public static final int SERVER_RUNNING = 1;

  public static final String STARTED_MSG = "BizStore is started at node: ";

  public static final String STOPPED_MSG = "BizStore is stopped at node: ";

  public static final String ALREADY_STARTED_MSG = "BizStore is already started at node: ";

  public static final String ALREADY_STOPPED_MSG = "BizStore is already stopped at node: ";

  /**
   * Chosen by the argument to init. It decides between sync and async datasource settings and
   * whether cleanup writes the event counter.
   */
  private static boolean isSyncBizStore = false;

  /**
   * Epoch milliseconds after which processBLEvent next updates the event counter. It starts at
   * init time.
   */
  private static long counterUpdateTime;

  /**
   * Counter update interval in minutes, bounded by MINUPDATEINTERVAL and MAXUPDATEINTERVAL.
   */
  private static long SYNC_UPDATECOUNTER_INTERVAL = 60;

  private static long MINUPDATEINTERVAL = 15;

  private static long MAXUPDATEINTERVAL = 120;

  private static EventReader reader = null;

  private static int clusterBatchSize = 300;

  private static int clusterTransSize = 300;

  private static int maxMissingEventRetries = 3;

  /**
   * Counts above this value are still accepted. They only cause a warning.
   */
  private static final int MAX_MISSING_EVT_RETRIES = 50;

  /**
   * Ten minutes, in milliseconds. The config value is given in seconds.
   */
  private static long missingEventDelayAllowed = 10 * 60 * 1000;

  private static boolean missingEventInsertEnabled = false;

  private static int maxNoEvtRetries = 10;

  // only applied on DB2 under WebSphere
  private static boolean useURForReadingEvents = false;

  /**
   * Raw config flag. Queue processing applies only when the node is also in a cluster (see
   * eventProcessingByQueueEnabled).
   */
  private static boolean eventProcessingByQueue = false;

  private static long sleepWhenBizStoreNotStarted = 60000;

  /**
   * Set true only while processNextBatch is inside reader.processNextBatch. shutdown uses it to
   * decide whether it may call cleanup itself.
   */
  private static boolean currentlyProcessingEvents = false;

  private static int jmsInitMaxRetryCount = 10;

  private static int jmsInitRetryInterval = 15000;

  public static final String SERVICE_NAME = "BizStore Service";

  private static final String PUBLISH_MESSAGE_MSG = "Publishing BizStore Message for processing next"
      + " batch of events with unique Id: <{0}> and persisting the same in SVC_BIZSTORE table for validation."
      + " BizStore was started by <{1}>";

  private static final String PUBLISH_MESSAGE_ERROR_MSG = "Exception during saving and "
      + "sending BizStore message using pelvinorMsgId <{0}>";

  /**
   * Adapter registered with the service registry so BizStore can be started, stopped and queried
   * through IServiceHandler.
   */
  private static class BizStoreHandler implements IServiceHandler {

    public String getServiceName() {
      return "BizStore";
    }

    public void startService() {
      // start runs on a new thread so the caller of startService returns without waiting for
      // initialization or event reading.
      new Thread(new Runnable() {
        public void run() {
          start();
        }
      }).start();
    }

    public void stopService() {
      shutdown();
    }

    public boolean isServiceRunning() {
      return isServerRunning();
    }
  }

  static {
    // Runs when the class is first loaded, so the handler is registered before any start request
    // can reach it.
    ServiceRegister.self().registerService(new BizStoreHandler());
  }

  public static boolean isSyncBizStore() {
    return isSyncBizStore;
  }

  /**
   * Refuses to start if already running or if this node's database is not the primary one. The
   * running check is repeated inside the lock so that two concurrent callers cannot both
   * initialize.
   */
  public static void start() {
    if (isServerRunning()) {
      SBMUtil.logDuplicateMessage(logger, "BizStore_MSG_1011", SERVICE_NAME);
      return;
    }
    // This early return leaves everything uninitialized and logs a warning through BLControl's
    // logger, because this class's logger may still be null here.
    if (!ReplicationManager.self().isPrimaryDatabase()) {
      BLControl.logger.warnKey("BizLogic_ERR_1014", new Object[] { SERVICE_NAME });
      return;
    }

    synchronized (BSControl.class) {
      if (isServerRunning()) {
        SBMUtil.logDuplicateMessage(logger, "BizStore_MSG_1011", SERVICE_NAME);
        return;
      }
      try {
        SBMControl.init();
        SBMControl.register("BizStore");
        // false => not synchronous mode
        init(false);
        shuttingdown = false;
      } catch (Throwable th) {
        throw new BizStoreException("BizStore_MSG_1509", "BSControl.start()",
            th);
      }
    }
    // The reader is started outside the class lock, so shutdown, which is synchronized, can still
    // be called while the reader works. In queue mode the reader is only initialized, and batches
    // are driven by queue messages instead.
    try {
      if (initialized) {
        if (eventProcessingByQueueEnabled()) {
          reader.initialize();
        } else {
          reader.start();
        }
      }
    } catch (Throwable th) {
      logger.errorKey("BizStore_MSG_1514", null, th);
    }
    // Outside queue mode, cleanup runs as soon as reader.start() returns. In queue mode, cleanup
    // is left to shutdown or processNextBatch.
    if (!eventProcessingByQueueEnabled()) {
      cleanup();
    }
  }

  /**
   * A stop request on a node that is not running is only logged. The standalone stop message goes
   * to the error log only outside a cluster.
   */
  public synchronized static void shutdown() {

    if (!isServerRunning()) {
      if (!ServiceLocator.self().isCluster()) {
        LoggerUtil.logSEP(ALREADY_STOPPED_MSG + SBMUtil.getHost() + "!");
      }
      if (logger != null)
        logger.info("BSControl.shutdown():Duplicate stop request is rejected.");
      return;
    }

    LoggerUtil.logSOP("BizStore shutting down...");
    logger.info("####################################");
    logger.infoKey("BizStore_MSG_518", null);
    logger.info("####################################");
    // This flag is set before the reader is stopped, so the sleep loop and queue message
    // processing see the stop request and end early.
    shuttingdown = true;

    // if event processing is not done by queue then only stop
    // reader which is running in non-cluster environment
    if (!eventProcessingByQueueEnabled()) {
      reader.stop();
    }

    // if reader has already stopped and
    // not processing events then cleanup bizstore
    if (eventProcessingByQueueEnabled() && !isCurrentlyProcessingEvents()) {
      cleanup();
    }
  }

  /**
   * Releases everything init created and resets the retry counts to 5 and 10. Order matters: the
   * sync counter is written while util and its connection are still available, and the logger is
   * used for the final messages before it is set to null.
   */
  public synchronized static void cleanup() {
    if (!initialized) return;

    running = false;
    shuttingdown = false;
    if (isSyncBizStore) {
      updateSyncBSEventCounter();
    }
    initialized = false;
    isSyncBizStore = false;
    BSUtil.close();
    util = null;
    BSProcess.ptCache.close();
    BSProcess.ptCache = null;
    eventObj = null;
    maxMissingEventRetries = 5;
    maxNoEvtRetries = 10;
    reader.cleanup();
    reader = null;
    LoggerUtil.logSOP("BizStore stopped.");
    logger.info("####################################");
    logger.infoKey("BizStore_MSG_515", new Object[] { new java.util.Date() });
    logger.info("####################################");
    logger = null;
    msgFactory = null;
    SBMControl.unregister("BizStore");
  }

  /**
   * In a cluster the cluster batch size is changed, and otherwise the local one. Both take the
   * value util.validateNumberValue returns, given bounds 30 and 750 and the current size as
   * fallback.
   */
  private static boolean setBatchSize(int bsize) {
    Double val = null;
    if (ServiceLocator.self().isCluster()) {
      val = util.validateNumberValue(30, 750, bsize, clusterBatchSize,
          "bizstore.event.batch.size");
      clusterBatchSize = val.intValue();
    } else {
      val = util.validateNumberValue(30, 750, bsize, batchsize,
          "bizstore.event.batch.size");
      batchsize = val.intValue();
    }

    return true;
  }

  /**
   * A missing or unparsable value falls back to the current sleep time through
   * SBMUtil.getLongValue. A NumberFormatException from validation only logs a warning and keeps
   * the old value.
   */
  private static void setSleepTimeWhenNoEvents(String stime) {
    long tempValue = SBMUtil.getLongValue(stime, sleeptimeWhenNoEvents);
    try {
      Double val = util.validateNumberValue(5000, 60000, tempValue,
          sleeptimeWhenNoEvents, "bizstore.sleep.noevents");
      sleeptimeWhenNoEvents = val.longValue();
    } catch (NumberFormatException doNothing) {
      logger.warnKey("BizStore_MSG_1007", new Object[] { stime,
          "bizstore.sleep.noevents", Long.valueOf(sleeptimeWhenNoEvents) });
    }
  }

  /**
   * On a refresh in a cluster, the transaction size is left as it is and only a warning is logged.
   * The method still returns true.
   */
  private static boolean setTransactionSize(boolean isRefresh, int tsize) {
    if (ServiceLocator.self().isCluster() && isRefresh) {
      logger.warnKey("BizStore_MSG_1009"); // transaction size cannot be
      // refreshed in cluster mode
      return true;
    }
    return setTransactionSize(tsize);
  }

  /**
   * Cluster transaction size is bounded to 30..750, and the local one to 1..50.
   */
  private static boolean setTransactionSize(int tsize) {
    Double val = null;
    if (ServiceLocator.self().isCluster()) {
      val = util.validateNumberValue(30, 750, tsize, clusterTransSize,
          "bizstore.events.transaction.size");
      clusterTransSize = val.intValue();
    } else {
      val = util.validateNumberValue(1, 50, tsize, transsize,
          "bizstore.events.transaction.size");
      transsize = val.intValue();
    }

    return true;
  }

  /**
   * Bounded to 0..5000 milliseconds, the pause between batches when events were found. Invalid
   * input is handled the same way as in setSleepTimeWhenNoEvents.
   */
  private static void setSleepTimeWhenEvents(String stimeEvents) {
    long tempValue = SBMUtil.getLongValue(stimeEvents, sleeptimeWhenEvents);
    try {
      Double val = util.validateNumberValue(0, 5000, tempValue,
          sleeptimeWhenEvents, "bizstore.sleep.moreevents");
      sleeptimeWhenEvents = val.longValue();
    } catch (NumberFormatException doNothing) {
      logger.warnKey("BizStore_MSG_1007", new Object[] { stimeEvents,
          "bizstore.sleep.moreevents", Long.valueOf(sleeptimeWhenEvents) });
    }
  }

  /**
   * Negative counts are ignored. For example, a count of 80 logs a warning because it exceeds 50,
   * but it is still stored.
   */
  private static void setMissingEvtRetryMaxCount(int count) {
    if (count >= 0) {
      if (count > MAX_MISSING_EVT_RETRIES) {
        logger.warnKey("BizStore_MSG_1006", new Object[] { count,
            MAX_MISSING_EVT_RETRIES });
      }
      maxMissingEventRetries = count;
    }
  }

  /**
   * Converts seconds to milliseconds. For example, 120 becomes 120000. Zero or a negative value
   * resets it to 600000 ms and logs a warning.
   */
  private static void setMissingEventDelayAllowed(long delayTime) {
    if (delayTime > 0) {
      missingEventDelayAllowed = delayTime * 1000;
    } else {
      missingEventDelayAllowed = 10 * 60 * 1000;
      logger.warnKey("BizStore_MSG_1010", new Object[] { delayTime,
          missingEventDelayAllowed });
    }
  }

  public static long getMissingEventDelayAllowed() {
    return missingEventDelayAllowed;
  }

  public static boolean isMissingEventInsertEnabled() {
    return missingEventInsertEnabled;
  }

  public static int getMissingEvtRetryMaxCount() {
    return maxMissingEventRetries;
  }

  private static void setNoEvtRetryMaxCount(int count) {
    if (count >= 0) {
      maxNoEvtRetries = count;
    }
  }

  public static int getNoEvtRetryMaxCount() {
    return maxNoEvtRetries;
  }

  public static boolean isServerRunning() {
    return running;
  }

  public static boolean isServerShuttingDown() {
    return shuttingdown;
  }

  /**
   * Works only while running, and otherwise throws BizStoreException. It rereads the config except
   * the batch size, reloads the logger, and passes only the sleep times and email address to the
   * reader. A BizStoreException passes through unchanged, and any other failure is wrapped.
   */
  public static void refresh() {
    try {
      if (!isServerRunning()) {
        throw new BizStoreException("BizStore_MSG_1530", "BSControl.refresh",
            null);
      }
      readProperties(true);
      logger.reload();
      setLogLevel();
      refreshReader();
      LoggerUtil.logSOP("BizStore refresh done.");
      logger.infoKey("BizStore_MSG_524", new Object[] { new java.util.Date() });
    } catch (BizStoreException bse) {
      throw bse;
    } catch (Throwable th) {
      throw new BizStoreException("BizStore_MSG_1510", "BSControl.refresh",
          new Object[] { new java.util.Date() }, th);
    }
  }

  /**
   * Creates the logger and its message factory only when either one is null. cleanup sets both to
   * null, so each restart builds fresh ones.
   */
  private synchronized static void initLogger() {
    try {
      if (null == logger || null == msgFactory) {

        logger = LoggerManager.self().createLogger(
            "BizStore", BS_LOG_CONF, MESSAGE_FILE,
            BSControl.class.getClassLoader());
        msgFactory = logger.getMessageFactory();
      }
    } catch (Throwable th) {
      throw new RuntimeException("BSControl.initLogger()", th);
    }
  }

  /**
   * Only raises the level when a debug flag is set. When both flags are false the current level is
   * left as it is.
   */
  private synchronized static void setLogLevel() {
    if (DEBUG_ENGINE || DEBUG_SQL)
      logger.setLevel(1);
  }

  /**
   * Each setting falls back to its current value when missing or invalid, so a refresh that omits
   * a key keeps what was loaded before. Any failure, including a missing file, becomes a
   * BizStoreException.
   */
  private static void readProperties(boolean isRefresh) {

    Properties props = new Properties();
    String propStr = null;
    try {
      String bizStoreFile = null;
      bizStoreFile = BS_CONF_FILE;

      props = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH
          + bizStoreFile);

      // Batch size is read only at start, because refreshReader never passes it to a running
      // reader.
      if (!isRefresh) {
        propStr = props.getProperty("bizstore.event.batch.size");
        try {
          setBatchSize(SBMUtil.getIntValue(propStr));
        } catch (NumberFormatException ignore) {
          // invalid value: the default batch size is kept
        }
      }

      propStr = props.getProperty("bizstore.sleep.noevents");
      setSleepTimeWhenNoEvents(propStr);

      propStr = props.getProperty("bizstore.sleep.moreevents");
      setSleepTimeWhenEvents(propStr);

      propStr = props.getProperty("bizstore.events.transaction.size");
      // The current size for this node's mode is the fallback, so a missing property keeps the
      // existing value.
      setTransactionSize(isRefresh, SBMUtil.getIntValue(propStr,
          ServiceLocator.self().isCluster() ? clusterTransSize : transsize));

      propStr = props.getProperty("bizstore.debug.engine");
      DEBUG_ENGINE = SBMUtil.getBooleanValue(propStr, DEBUG_ENGINE);

      propStr = props.getProperty("bizstore.printEvent");
      PRINT_EVENT = SBMUtil.getBooleanValue(propStr, PRINT_EVENT);

      // default value is 'true'
      propStr = props.getProperty("bizstore.printStack", "true");
      PRINT_STACK = SBMUtil.getBooleanValue(propStr, PRINT_STACK);

      propStr = props.getProperty("bizstore.debug.sql");
      DEBUG_SQL = SBMUtil.getBooleanValue(propStr, DEBUG_SQL);

      propStr = props.getProperty("bizstore.email.notification");
      SEND_EMAIL = SBMUtil.getBooleanValue(propStr, SEND_EMAIL);

      propStr = props.getProperty("bizstore.resource.usage", "false");
      RESOURCE_USAGE = SBMUtil.getBooleanValue(propStr, RESOURCE_USAGE);
      propStr = props.getProperty("bizstore.missingevents.retry.maxcount");
      setMissingEvtRetryMaxCount(SBMUtil.getIntValue(propStr,
          maxMissingEventRetries));

      propStr = props.getProperty("bizstore.missingevents.delay.allowed");
      // The current value is divided by 1000 because the setter expects seconds. The default
      // 600000 ms round-trips as 600 seconds.
      setMissingEventDelayAllowed(SBMUtil.getLongValue(propStr,
          missingEventDelayAllowed / 1000));

      propStr = props.getProperty("bizstore.missingevents.insert");
      missingEventInsertEnabled = SBMUtil.getBooleanValue(propStr,
          missingEventInsertEnabled);

      propStr = props.getProperty("bizstore.noevents.retry.maxcount");
      setNoEvtRetryMaxCount(SBMUtil.getIntValue(propStr, maxNoEvtRetries));

      propStr = props.getProperty("bizstore.sleep.onexception");
      onExceptionSleeptime = SBMUtil.getLongValue(propStr, onExceptionSleeptime);

      // The uncommitted-read option is read only on DB2 under WebSphere. On other platforms the
      // previous value is kept.
      if (ServiceLocator.self().isDB2() && ServiceLocator.self().isWebsphere()) {
        propStr = props.getProperty("bizstore.events.read.withur");
        useURForReadingEvents = SBMUtil.getBooleanValue(propStr,
            useURForReadingEvents);
      }

      propStr = props.getProperty("bizstore.eventprocessing.queue.enable");
      eventProcessingByQueue = SBMUtil.getBooleanValue(propStr,
          eventProcessingByQueue);

      propStr = props.getProperty("bizstore.sleep.bizstore.notstarted");
      sleepWhenBizStoreNotStarted = SBMUtil.getLongValue(propStr,
          sleepWhenBizStoreNotStarted);

      propStr = props.getProperty("bizstore.server.jms.init.max.retry.count");
      jmsInitMaxRetryCount = SBMUtil.getIntValue(propStr, jmsInitMaxRetryCount);

      propStr = props.getProperty("bizstore.server.jms.init.retry.interval");
      jmsInitRetryInterval = SBMUtil.getIntValue(propStr, jmsInitRetryInterval);

      if (!isRefresh)
        logger.info("bizstore.event.batch.size = " + batchsize);
      logger.info("bizstore.sleep.noevents = " + sleeptimeWhenNoEvents);
      logger.info("bizstore.sleep.moreevents = " + sleeptimeWhenEvents);
      logger.info("bizstore.sleep.onexception = " + onExceptionSleeptime);
      logger.info("bizstore.events.transaction.size = " + transsize);
      logger.info("bizstore.debug.engine = " + DEBUG_ENGINE);
      logger.info("bizstore.printEvent = " + PRINT_EVENT);
      logger.info("bizstore.printStack = " + PRINT_STACK);
      logger.info("bizstore.debug.sql = " + DEBUG_SQL);
      logger.info("bizstore.email.notification = " + SEND_EMAIL);
      logger.info("bizstore.resource.usage = " + RESOURCE_USAGE);
      logger.info("bizstore.missingevents.retry.maxcount = "
          + maxMissingEventRetries);
      logger.info("bizstore.noevents.retry.maxcount = " + maxNoEvtRetries);
      logger.info("bizstore.missingevents.delay.allowed = "
          + missingEventDelayAllowed);
      logger.info("bizstore.missingevents.insert = "
          + missingEventInsertEnabled);
      if (ServiceLocator.self().isDB2() && ServiceLocator.self().isWebsphere()) {
        logger.info("bizstore.events.read.withur = " + useURForReadingEvents);
      }
      logger.info("bizstore.eventprocessing.queue.enable = "
          + eventProcessingByQueue);
      logger.info("bizstore.sleep.bizstore.notstarted = "
          + sleepWhenBizStoreNotStarted);
      logger.info("bizstore.server.jms.init.max.retry.count = "
          + jmsInitMaxRetryCount);
      logger.info("bizstore.server.jms.init.retry.interval = "
          + jmsInitRetryInterval);

      // Mode-specific settings come last: the sync interval and bizlogic datasource in synchronous
      // mode, and the bizstore datasource otherwise.
      if (isSyncBizStore)
        readSyncProperties(props, isRefresh);
      else
        readAsyncProperties(isRefresh);
    } catch (Throwable t) {
      throw new BizStoreException("BizStore_MSG_1516",
          "BSControl.readProperties()", t);
    }
  }

  /**
   * The datasource name is read only at start, since the reader is built with it once in
   * initReader.
   */
  private static void readAsyncProperties(boolean isRefresh) throws IOException {
    if (isRefresh) {
      return;
    }
    Properties dbProp = null;
    String propStr = null;
    dbProp = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH
        + "sbmdb.properties");
    propStr = dbProp.getProperty("sbm.bizstore.datasource.name");
    util.DS_JNDI_NAME = SBMUtil.getStringValue(propStr, util.DS_JNDI_NAME);

    logger.info("sbm.bizstore.datasource.name = " + util.DS_JNDI_NAME);
  }

  private static void readSyncProperties(Properties props, boolean isRefresh)
      throws Exception {

    String propStr = null;

    propStr = props.getProperty("bizstore.sync.updatecounter.interval");
    long tempValue = SBMUtil.getLongValue(propStr, SYNC_UPDATECOUNTER_INTERVAL);

    // For example, an interval of 5 minutes falls outside 15..120 and goes through
    // validateNumberValue with the current value as fallback.
    Double val = util.validateNumberValue(MINUPDATEINTERVAL,
        MAXUPDATEINTERVAL, tempValue, SYNC_UPDATECOUNTER_INTERVAL,
        "bizstore.sync.updatecounter.interval");
    SYNC_UPDATECOUNTER_INTERVAL = val.longValue();

    logger.info("bizstore.sync.updatecounter.interval (in minutes) = "
        + SYNC_UPDATECOUNTER_INTERVAL);

    // The sync datasource name is changed only at start and only when sbmdb.properties gives a
    // valid value.
    if (!isRefresh) {
      Properties dbProp = null;
      dbProp = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH
          + "sbmdb.properties");
      propStr = dbProp.getProperty("sbm.bizlogic.datasource.name");
      if (SBMUtil.isValidProperty(propStr)) {
        util.SYNC_DS_JNDI_NAME = propStr;
      }

      logger.info("sbm.bizlogic.datasource.name = " + util.SYNC_DS_JNDI_NAME);
    }
  }

  /**
   * Builds the reader's settings map. Cluster nodes get the cluster batch and transaction sizes.
   * The handler class is loaded by name with this class's loader and is the only entry in the
   * sender list. Any failure becomes a BizStoreException.
   */
  private static void initReader() {
    try {
      HashMap<String, Object> evtReaderProp = new HashMap<String, Object>();

      if (ServiceLocator.self().isCluster()) {
        evtReaderProp.put("BATCHSIZE", clusterBatchSize);
        evtReaderProp.put("TRANSACTIONSIZE", clusterTransSize);
        logger.infoKey("BizStore_MSG_522", new Object[] { clusterBatchSize,
            clusterTransSize });
      } else {
        evtReaderProp.put("BATCHSIZE", batchsize);
        evtReaderProp.put("TRANSACTIONSIZE", transsize);
      }

      evtReaderProp.put("SLEEPTIME", sleeptimeWhenNoEvents);
      evtReaderProp.put("SERVICE", "BIZSTORE");
      evtReaderProp.put("NO_EVENT_RETRIES", maxNoEvtRetries);
      if (SEND_EMAIL)
        evtReaderProp.put("ADMIN_EMAIL_ID", SBMControl.util.getAdminEmailId());

      evtReaderProp.put("SLEEPTIME_WHEN_EVENTS", sleeptimeWhenEvents);
      evtReaderProp.put("SLEEPTIME_ONEXCEPTION", onExceptionSleeptime);
      Class cls = SBMUtil.load(EVENT_HANDLER, BSControl.class.getClassLoader());
      Object clsObj = cls.newInstance();
      Vector senderList = new Vector();
      senderList.add(clsObj);
      reader = new EventReader(BSUtil.self().DS_JNDI_NAME, EVENT_TABLE, COUNTER_TABLE,
          senderList, logger, evtReaderProp);

      if (ServiceLocator.self().isDB2() && ServiceLocator.self().isWebsphere()) {
        reader.setUseURForReadingEvents(useURForReadingEvents);
      }
    } catch (Throwable th) {
      throw new BizStoreException("BizStore_MSG_1528", "BSControl.initReader()",
          th);
    }

  }

  /**
   * Only the sleep times, the admin email when enabled, and the uncommitted-read option reach the
   * running reader. Batch and transaction sizes keep the values given in initReader.
   */
  private static void refreshReader() {
    HashMap<String, Object> evtReaderProp = new HashMap<String, Object>();
    evtReaderProp.put("SLEEPTIME", sleeptimeWhenNoEvents);
    evtReaderProp.put("SLEEPTIME_WHEN_EVENTS", sleeptimeWhenEvents);
    if (SEND_EMAIL)
      evtReaderProp.put("ADMIN_EMAIL_ID", new String(
          SBMControl.util.getAdminEmailId()));

    reader.refresh(evtReaderProp);
    if (ServiceLocator.self().isDB2() && ServiceLocator.self().isWebsphere()) {
      reader.setUseURForReadingEvents(useURForReadingEvents);
    }
  }

  /**
   * Order matters: the logger and util must exist before readProperties, which logs and validates
   * through util; the cache must be set before loadCache; and the reader is built only after
   * properties are read. running and initialized are set last, so a failure part way leaves the
   * service stopped.
   */
  public static void init(boolean isSyncBS) {
    isSyncBizStore = isSyncBS;
    BizLogicEventMap.initialize();

    initLogger();
    util = BSUtil.self();
    readProperties(false);
    setLogLevel();
    eventObj = new CommonEvent();
    BSProcess.ptCache = BSCache.self();
    try {
      BSProcess.loadCache();
    } catch (Throwable th) {
      throw new BizStoreException("BizStore_MSG_1521", "BSControl.init()", th);
    }

    initReader();
    if (DEBUG_SQL) {
      printAllSQLStatements();
    }
    initialized = true;
    running = true;

    java.util.Date currentTime = new java.util.Date();
    // Starting the counter clock at now means the first synchronous event dated later than this
    // triggers a counter update.
    counterUpdateTime = currentTime.getTime();
    logger.info("###########################################################");
    if (isSyncBizStore) {
      LoggerUtil.logSOP("BizStore started in synchronous mode.");
      logger.infoKey("BizStore_MSG_521", new Object[] { currentTime });
    } else {
      if (ServiceLocator.self().isCluster()) {
        LoggerUtil.logSOP("BizStore started in cluster mode.");
        logger.infoKey("BizStore_MSG_523", new Object[] { currentTime });
      } else {
        LoggerUtil.logSOP("BizStore started.");
        logger.infoKey("BizStore_MSG_516", new Object[] { currentTime });
      }
    }
    logger.info("###########################################################");
  }

  /**
   * Synchronized because every call reuses the single shared eventObj. For example, with a
   * 60-minute interval, an event dated after counterUpdateTime updates the counter and moves the
   * threshold forward by 3600000 ms.
   */
  public final static synchronized void processBLEvent(String type,
      String value, long date, Map<String, Object> eventContext) {
    eventObj.setEventAttribs(type, value, date, eventContext);
    BSProcess.storeBizLogicData(eventObj);

    // update the event counter at most once per interval (in minutes)
    if (date > counterUpdateTime) {
      updateSyncBSEventCounter();
      // The threshold moves by exactly one interval per update, not to the event date. So after a
      // long gap, several later events may each trigger an update.
      counterUpdateTime += SYNC_UPDATECOUNTER_INTERVAL * 60 * 1000;
    }
  }

  /**
   * Copies the highest EVENT_ID into the counter table, with the current time. If BIZEVENT is
   * empty, max returns SQL NULL, which getLong reads as 0, so 0 is written.
   */
  public final static void updateSyncBSEventCounter() {
    ResultSet rs = null;
    Connection conn = null;
    try {
      long maxEventID = 0;
      conn = util.getBSConnection();
      stmt_maxEventID = conn.prepareStatement(SQL_MAX_EVENTID);
      rs = stmt_maxEventID.executeQuery();
      while (rs.next()) {
        maxEventID = rs.getLong(1);
      }
      stmt_updLastEventIDForSyncBS = conn.prepareStatement(SQL_UPD_LAST_EVENTID);
      stmt_updLastEventIDForSyncBS.setLong(1, maxEventID);
      BSUtil.setValue(stmt_updLastEventIDForSyncBS,
          java.sql.Types.DATE, 2, new Timestamp(
              new java.util.Date().getTime()));
      stmt_updLastEventIDForSyncBS.executeUpdate();
    } catch (SQLException se) {
      throw new BizStoreException("BizStore_MSG_1529",
          new Object[] { se.getMessage() }, se);
    } finally {
      // Both statements are released here whether or not the query or update succeeded. The
      // connection is closed only once, with the first call.
      SBMDAOService.clean(rs, stmt_maxEventID, conn);
      SBMDAOService.clean(null, stmt_updLastEventIDForSyncBS, null);
    }
  }

  public static void printAllSQLStatements() {
    printSQLStatements();
    BSProcess.printSQLStatements();
    BSDataslot.printSQLStatements();
    BSProcessInstance.printSQLStatements();
    BSProcessTemplate.printSQLStatements();
    BSWorkitem.printSQLStatements();
    BSWorkstepInstance.printSQLStatements();
  }

  public static void printSQLStatements() {
    logger.debug("BSControl.printSQLStatements:");
    logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPD_LAST_EVENTID });
    logger.debugKey("BizStore_MSG_002", new Object[] { SQL_MAX_EVENTID });
  }

  public final static int getState() {
    if (isServerRunning())
      return SERVER_RUNNING;
    else
      return SERVER_NOT_RUNNING;
  }

  public static String getStatusMsg() {
    if (getState() == SERVER_RUNNING)
      return STARTED_MSG + SBMUtil.getHost();
    else
      return STOPPED_MSG + SBMUtil.getHost();
  }

  /**
   * Broadcasts a request to start BizStore
   */
  public static void doStart() {
    // A null sender means no sender node name is added to the broadcast.
    doStart(null);
  }

  /**
   * Broadcasts a request to start BizStore
   */
  public static void doStart(String senderName) {
    // Logger, util and properties are prepared first because validateJMS and sendMessage log, and
    // the retry settings come from the config.
    initLogger();
    util = BSUtil.self();
    readProperties(false);
    validateJMS();
    sendMessage("START", senderName);
    SBMControl.init();
    // In queue mode, the first bizstorequeue message is published after the START broadcast, which
    // begins the chain handled by processBizStoreMessage.
    if (eventProcessingByQueueEnabled()) {
      publishBizStoreMessage(senderName);
    }

  }

  /**
   * Tries to open and close a topic connection up to jmsInitMaxRetryCount times. With the
   * defaults, 10 attempts 15000 ms apart, it waits up to 9 pauses, 135 seconds, before throwing
   * RuntimeException. JMS errors on each attempt are swallowed so the loop can retry.
   */
  private static void validateJMS() {

    int maxRetryCount = jmsInitMaxRetryCount;
    int retryInterval = jmsInitRetryInterval;

    for (int retryCount = 1;; retryCount++) {

      logger.debug("BSControl.validateJMS(), retryCount: " + retryCount
          + ", retryInterval: " + retryInterval);

      try {
        javax.jms.Connection connection = SBMUtil.self().getBMJMSService().getConnection(
            "sbmtopic");
        logger.debug("BSControl.validateJMS(), Able to get topic connection: "
            + "sbmtopic");
        SBMUtil.self().getBMJMSService().closeConnection(connection);
        break;
      } catch (JMSException e) {

      } catch (BMJMSService.BMJMSException e) {

      }
      // A maximum of 1 or less makes the first failed attempt throw without any pause.
      if (retryCount >= maxRetryCount) {
        throw new RuntimeException(
            "Maximum retry count of value "
                + maxRetryCount
                + " has reached for checking JMS Server availability while starting Bizstore.");
      } else {

        try {
          Thread.sleep(retryInterval);
        } catch (InterruptedException e) {
        }
      }
    }
  }

  /**
   * Stops BizStore, on all nodes when running in a cluster
   */
  public static void doStop() {
    // Outside a cluster the stop happens locally and at once. In a cluster every node, this one
    // included as far as it receives the topic, handles STOP through performOperation.
    if (ServiceLocator.self().isCluster())
      sendMessage("STOP");
    else
      shutdown();
  }

  /**
   * Refreshes BizStore, on all nodes when running in a cluster
   */
  public static void doRefresh() {
    if (ServiceLocator.self().isCluster())
      sendMessage("REFRESH");
    else
      refresh();
  }

  /**
   * Sends the message to JMS
   * 
   * @param operation
   */
  private static void sendMessage(String operation) {
    sendMessage(operation, null);
  }

  /**
   * Sends the message to JMS
   * 
   * @param operation
   * @param sender
   */
  private static void sendMessage(String operation, String sender) {
    try {
      // Message selectors carry the operation and the target type. A sender name is added only
      // when it is not blank after trimming.
      HashMap<String, Object> selectors = new HashMap<String, Object>();
      selectors.put("OPERATION", operation);
      selectors.put("TYPE", BLBIZSTOREMDB);
      if (sender != null && !sender.trim().isEmpty()) {
        selectors.put("SENDER_NODE_NAME", sender);
      }

      String destination = "sbmtopic";
      SBMUtil.self().getBMJMSService().sendMessage(destination, "", 1,
          selectors);
    } catch (Exception ex) {
      if (logger != null) {
        logger.error("Exception in BSControl.sendMessage():", ex);
      } else {
        LoggerUtil.logSEP("Exception in BSControl.sendMessage()");
        LoggerUtil.logSEP(ex.getMessage());
        ex.printStackTrace(System.err);
      }
    }
  }

  /**
   * Perform the operation requested by any node for this node
   * 
   * @param operation
   */
  public static void performOperation(String operation) {
    // Operation names other than START, STOP and REFRESH are ignored.
    if ("START".equals(operation)) {
      start();
    } else if ("STOP".equals(operation)) {
      shutdown();
    } else if ("REFRESH".equals(operation)) {
      refresh();
    }
  }

  /**
   * Halts BizStore for the no-events sleep time, in steps of 30 seconds,
   * stopping early when shutting down
   * 
   */
  public static void sleep() {
    // For example, 45000 ms first sleeps the 15000 ms remainder, then one 30000 ms step. 60000 ms
    // skips the remainder and sleeps two steps. The shuttingdown check between steps lets shutdown
    // cut the wait short.
    long timeInterval = sleeptimeWhenNoEvents;
    try {
      long time = timeInterval % 30000L;
      if (!shuttingdown && time > 0) {
        Thread.sleep(time);
      }
      while (!shuttingdown && time < timeInterval) {
        Thread.sleep(30000L);
        time += 30000L;
      }
    } catch (InterruptedException ignore) {
    }
  }

  /**
   * A message is valid only when both ids are valid properties and are equal. Each publish
   * overwrites the stored id, so only the most recently published message passes.
   */
  private static boolean isValidPelvinorMsgId(String pelvinorMsgIdFromJMS) {

    boolean isValid = false;
    Connection conn = null;
    try {
      conn = util.getBSConnection();

      String pelvinorMsgIdFromDB = ServiceDAO.getPelvinorMessageId(conn);
      // if the Id of the message from JMS and the Id stored
      // in DB are the same, then it is a valid message

      isValid = (SBMUtil.isValidProperty(pelvinorMsgIdFromJMS)
          && SBMUtil.isValidProperty(pelvinorMsgIdFromDB) && pelvinorMsgIdFromDB.equals(pelvinorMsgIdFromJMS));

      if (!isValid) {

        logger.warnKey("BizStore_MSG_1012", "BizStoreMDB.onMessage",
            new Object[] { pelvinorMsgIdFromJMS, pelvinorMsgIdFromDB });
      }

    } catch (Throwable th) {
      throw new BizStoreException("BizStore_MSG_1615",
          "BSControl.validatePelvinorMsgId", th);
    } finally {
      SBMDAOService.clean(null, null, conn);
    }

    return isValid;

  }

  /**
   * Generates a unique id from a VMID and stores it in the database before sending it on
   * bizstorequeue as the PELVINOR_MSG_ID selector. This way the receiver can check that the
   * message is the latest one.
   */
  public static void publishBizStoreMessage(String sender) {

    Connection conn = null;
    String pelvinorMsgId = null;
    try {
      conn = util.getBSConnection();

      pelvinorMsgId = new VMID().toString();
      if (DEBUG_ENGINE) {
        if (isServerRunning()) {
          logger.debugKey("BizStore_MSG_533",
              "BSControl.publishBizStoreMessage", new Object[] { pelvinorMsgId,
                  sender });
        } else {
          // When BizStore is not yet running here, as during doStart, the logger may lack debug
          // output, so the message goes to standard output.
          String message = MessageFormat.format(PUBLISH_MESSAGE_MSG,
              pelvinorMsgId, sender);
          System.out.println(message);
        }
      }
      HashMap<String, Object> selectors = new HashMap<String, Object>();
      selectors.put("PELVINOR_MSG_ID", pelvinorMsgId);

      String destination = "bizstorequeue";
      // update the Id of message being sent in to DB
      ServiceDAO.updatePelvinorMessageId(conn, pelvinorMsgId);
      // send the message to bizstore queue with Id of message present in the
      // selectors
      SBMUtil.self().getBMJMSService().sendMessage(destination, "", 1,
          selectors);
    } catch (Throwable th) {
      // While running, failures become a BizStoreException. Otherwise a plain RuntimeException
      // with a formatted message is thrown.
      if (isServerRunning()) {
        throw new BizStoreException("BizStore_MSG_1614",
            new Object[] { pelvinorMsgId }, th);
      } else {
        throw new RuntimeException(MessageFormat.format(
            PUBLISH_MESSAGE_ERROR_MSG, pelvinorMsgId), th);
      }
    } finally {
      SBMDAOService.clean(null, null, conn);
    }

  }

  /**
   * Returns false after running cleanup when a shutdown was requested, which ends the message
   * chain. The in-progress flag is cleared in finally so shutdown never waits on a batch that
   * failed.
   */
  private static boolean processNextBatch() {
    boolean continueProcessing = true;
    if (DEBUG_ENGINE) {
      logger.debugKey("BizStore_MSG_534", "BSControl.processNextBatch",
          new Object[] {});
    }
    if (isServerRunning()) {
      try {
        setCurrentlyProcessingEvents(true);
        reader.processNextBatch();
      } finally {
        setCurrentlyProcessingEvents(false);
      }
    }
    if (isServerShuttingDown()) {
      cleanup();
      continueProcessing = false;
    }

    return continueProcessing;

  }

  public static boolean isEventProcessingByQueue() {
    return eventProcessingByQueue;
  }

  /**
   * Queue processing is used only when the flag is set and the node is in a cluster.
   * isEventProcessingByQueue reports the flag alone.
   */
  private static boolean eventProcessingByQueueEnabled() {
    return (eventProcessingByQueue && ServiceLocator.self().isCluster());
  }

  public static long getSleepWhenBizStoreNotStarted() {
    return sleepWhenBizStoreNotStarted;
  }

  public static boolean isCurrentlyProcessingEvents() {
    return currentlyProcessingEvents;
  }

  public static void setCurrentlyProcessingEvents(
      boolean currentlyProcessingEvents) {
    BSControl.currentlyProcessingEvents = currentlyProcessingEvents;
  }

  /**
   * Handles one bizstorequeue message. It does nothing during shutdown and throws when this node
   * has queue processing disabled. It drops stale messages, processes one batch, and then
   * publishes the next message to continue the chain.
   */
  public static void processBizStoreMessage(String pelvinorMsgId) {

    if (isServerShuttingDown()) {
      return;
    }

    if (DEBUG_ENGINE && logger != null) {
      logger.debugKey("BizStore_MSG_535", "BizStoreMDB.onMessage",
          new Object[] { pelvinorMsgId });
    }

    if (!isEventProcessingByQueue()) {
      throw new RuntimeException(
          "The bizstore.conf property 'bizstore.eventprocessing.queue.enable' "
              + "must be in sync on all nodes of the cluster.");
    }

    // Returning quietly on a stale or duplicate id means no new message is published from it, so
    // only one chain stays active.
    if (false == isValidPelvinorMsgId(pelvinorMsgId)) {
      // stale message: the chain of messages ends here
      return;
    }

    boolean continueProcessing = processNextBatch();

    if (continueProcessing) {

      // The next message is published inside a user transaction, which is rolled back on any
      // failure before a BizStoreException carrying the id is thrown.
      UserTransaction transaction = null;
      try {
        transaction = ServiceLocator.self().getUserTransaction();
        transaction.begin();
        publishBizStoreMessage("SBM");
        transaction.commit();
      } catch (Throwable th) {
        TransactionService.rollback(transaction);
        throw new BizStoreException("BizStore_MSG_1615",
            "BSControl.processBizStoreMessage",
            new Object[] { pelvinorMsgId }, th);
      }
    }
  }
}
