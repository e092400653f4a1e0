/*
 * Static helpers for the monitoring-process event pipeline. They load debug flags from
 * bizlogic.conf, check that the database answers using a query chosen for its vendor, build log
 * context strings from events, and serialize objects to and from bytes. They also turn event time
 * values into epoch milliseconds and route JMS message failures. init() must run before
 * isDBAvailable, because init() chooses the probe query. Most helpers fetch the logger, data
 * source and exception factories from MPService.self() on every call. A failed message is stored
 * as an invalid event, reposted to the queue when the database answers, or rethrown after a
 * one-minute wait.
 */
package com.pelvinor.sbm.bizlogic.smp.util;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.gateway.jms.util.JMSUtil;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.ExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.persistence.EventPersistenceService;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.ExternalEventDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.HistoryEventDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.InvalidEventDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.MonitorProcessEiidDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.MonitorWaitWorkStepDAO;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Message;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

public class MPUtil {

  /**
   * Probe SQL chosen by initDBAvailableQuery; it stays null until init() runs, and also when the
   * database is none of the vendors checked there.
   */
  private static String dbAvailableQuery = null;

  /**
   * Set from bizlogic.debug.monitoring; it gates printDAOSql and the debug logging of the JMS
   * failure paths.
   */
  private static boolean isDebugEnabled = false;

  /**
   * Set only after both init steps succeed, so a failed read of the properties leaves it false and
   * the next init() call tries again.
   */
  private static boolean initialized = false;

  private static boolean isSchedulerDebugEnabled = false;

  /**
   * The classes an event message carries in its byte array properties (DATASLOT, CONTEXT, EVENT_LIST):
   * maps and lists of dataslot values (plain Java values, calendars, URLs, the product's own classes).
   */
  private static final ObjectInputFilter EVENT_CLASSES = ObjectInputFilter.Config.createFilter(
      "java.lang.*;java.util.**;java.math.*;java.sql.*;java.net.URL;sun.util.calendar.ZoneInfo;"
      + "com.zalrador.**;com.galletro.lang.**;com.pelvinor.**;!*");

  /**
   * Synchronized and guarded by initialized, so repeated or concurrent calls read the properties
   * and choose the probe query once.
   */
  public static synchronized void init() {
    if (initialized)
      return;
    readBLProperties();
    initDBAvailableQuery();
    initialized = true;
  }

  /**
   * A property that is absent leaves its flag unchanged, so a refresh cannot switch a flag off by
   * removing the line. parseBoolean gives true only for "true" in any case, so "yes" gives false.
   * Any failure, including a missing file, becomes a RuntimeException that names the file path.
   */
  private static synchronized void readBLProperties() {

    String propFile = SBMUtil.self().ABSOLUTE_CONF_PATH + "bizlogic.conf";
    try {
      Properties blProps = ResourceUtil.getPropertyObject(propFile);
      String prop = blProps.getProperty("bizlogic.debug.monitoring");
      if (prop != null)
        isDebugEnabled = Boolean.parseBoolean(prop.trim());

      prop = blProps.getProperty("bizlogic.debug.scheduler");
      if (prop != null)
        isSchedulerDebugEnabled = Boolean.parseBoolean(prop.trim());

    } catch (Throwable th) {
      throw new RuntimeException("Error reading property file: " + propFile, th);
    }
  }

  /**
   * Does nothing before init() or while monitoring debug is off.
   */
  public static void printDAOSql() {
    if (initialized && isDebug()) {
      ExternalEventDAO.printSQLStatements();
      InvalidEventDAO.printSQLStatements();
      HistoryEventDAO.printSQLStatements();
      MonitorWaitWorkStepDAO.printSQLStatements();
      MonitorProcessEiidDAO.printSQLStatements();
    }
  }

  /**
   * Returns true as soon as the probe query executes, without reading any row. Any failure to get
   * a connection or run the query is logged with the query text and gives false. Cleanup errors
   * are only logged and do not change the result.
   */
  public static boolean isDBAvailable() {
    Statement stmt = null;
    ResultSet rs = null;
    Connection con = null;
    try {
      con = DBService.getConnection(getDatasource());
      stmt = con.createStatement();
      rs = stmt.executeQuery(dbAvailableQuery);
      return true;
    } catch (Throwable th) {
      getLogger().errorKey("BM_MPCM115", "MPUtil.isDBAvailable()", th, new Object[] {dbAvailableQuery});
      return false;
    } finally {
      try {
        DBService.clean(rs, stmt, con);
      } catch (Throwable th) {
        getLogger().errorKey("BM_MPCM116", "MPUtil.isDBAvailable()", th);
      }
    }
  }

  /**
   * A null connection raises BM_MPCM122. A failed lookup is logged and the method returns 0
   * instead of throwing.
   */
  public static long getSystemTimeFromDB(Connection con) {
    if (con == null)
      throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MPUtil.getSystemTimeFromDB(Connection)");
    long dbSysTime = 0;
    try {
      dbSysTime = DBService.getSystemTimeFromDB(con);
    } catch (Throwable th) {
      getLogger().errorKey("BM_MPCM117", "MPUtil.getSystemTimeFromDB(Connection)", th);
    }
    return dbSysTime;
  }

  /**
   * Returns an empty string for a null event. The workstep name is added only for operation types
   * that report isWorkstep().
   */
  public static String getEventCtx(ExternalEvent externalEvent) {
    StringBuilder sb = new StringBuilder();
    if (externalEvent != null) {
      sb.append(" EXTERNAL_INSTANCE_ID: " + externalEvent.getExternalInstanceId());
      sb.append(" | PROCESS_NAME: " + externalEvent.getProcessName());
      sb.append(" | OPERATION_TYPE: " + externalEvent.getOperationType());
      OperationType opType = externalEvent.getOperationType();
      if (opType != null && opType.isWorkstep())
        sb.append(" | WORKSTEP_NAME: " + externalEvent.getWorkstepName());
      sb.append(" | SENDER: " + externalEvent.getSender());
    }
    return sb.toString();
  }

  /**
   * Unlike the ExternalEvent variant, the text starts with " | " and adds the event id and the
   * process instance id.
   */
  public static String getEventCtx(BLExternalEvent blExternalEvent) {
    StringBuilder sb = new StringBuilder();
    if (blExternalEvent != null) {
      sb.append(" | EVENT_ID: " + blExternalEvent.getEventId());
      sb.append(" | EXTERNAL_INSTANCE_ID: " + blExternalEvent.getExternalInstanceId());
      sb.append(" | PROCESS_INSTANCE_ID: " + blExternalEvent.getBLProcessInstanceId());
      sb.append(" | PROCESS_NAME: " + blExternalEvent.getProcessName());
      sb.append(" | OPERATION_TYPE: " + blExternalEvent.getOperationType());
      OperationType opType = blExternalEvent.getOperationType();
      if (opType != null && opType.isWorkstep())
        sb.append(" | WORKSTEP_NAME: " + blExternalEvent.getWorkstepName());
      sb.append(" | SENDER: " + blExternalEvent.getSender());
    }
    return sb.toString();
  }

  /**
   * Leaves out the workstep part when workstepName is null, and has no sender part.
   */
  public static String getEventCtx(String eiid, String processName, String operationType, String workstepName) {
    StringBuilder sb = new StringBuilder();
    sb.append(" EXTERNAL_INSTANCE_ID: " + eiid);
    sb.append(" | PROCESS_NAME: " + processName);
    sb.append(" | OPERATION_TYPE: " + operationType);
    if (workstepName != null)
      sb.append(" | WORKSTEP_NAME: " + workstepName);
    return sb.toString();
  }

  /**
   * Reads the same keys used for the other event contexts from an invalid-event map. The workstep
   * name is shown only when it is a non-blank String. A null or empty map gives "".
   */
  public static String getInvalidEvtCtx(Map<String, Object> invalidEvt) {
    StringBuilder sb = new StringBuilder();
    if (invalidEvt != null && !invalidEvt.isEmpty()) {
      sb.append(" EXTERNAL_INSTANCE_ID: " + invalidEvt.get("EXTERNAL_INSTANCE_ID"));
      sb.append(" | PROCESS_NAME: " + invalidEvt.get("PROCESS_NAME"));
      sb.append(" | OPERATION_TYPE: " + invalidEvt.get("OPERATION_TYPE"));
      Object wsName = invalidEvt.get("WORKSTEP_NAME");
      if (wsName != null && wsName instanceof String && isValidString((String) wsName))
        sb.append(" | WORKSTEP_NAME: " + wsName);
      sb.append(" | SENDER: " + invalidEvt.get("SENDER"));
    }
    return sb.toString();
  }

  /**
   * Joins with commas and no trailing comma: ["a","b","c"] gives "a,b,c"; null or empty gives "".
   */
  public static String getListAsDelimitedStr(List<String> valLst) {
    StringBuilder sb = new StringBuilder();
    if (valLst != null && !valLst.isEmpty()) {
      for (int index = 0; index < valLst.size(); index++) {
        sb.append(valLst.get(index));
        if (index != (valLst.size() - 1))
          sb.append(",");
      }
    }
    return sb.toString();
  }

  /**
   * Never returns null: blank input, or a null result from SBMUtil, gives an empty list.
   */
  public static List<String> convertToStringList(String delimitedStr) {
    List<String> valLst = null;
    if (isValidString(delimitedStr))
      valLst = SBMUtil.convertToStringList(delimitedStr, ",");
    if (valLst == null)
      valLst = new ArrayList<String>(0);
    return valLst;
  }

  /**
   * Uses Java serialization; any failure, such as a value that is not serializable, is wrapped as
   * BM_MPCM118.
   */
  public static byte[] convertToBytes(Object obj) {
    ByteArrayOutputStream byteStream = null;
    ObjectOutputStream objStream = null;

    try {
      byteStream = new ByteArrayOutputStream();
      objStream = new ObjectOutputStream(byteStream);
      objStream.writeObject(obj);
      return byteStream.toByteArray();
    } catch (Throwable th) {
      throw getMonitoringPrcExSvc().createException("BM_MPCM118", "MPUtil.convertToBytes(Object)", th);
    } finally {
      FileUtil.close(objStream);
    }
  }

  /**
   * Reads any class, with no filter applied.
   */
  public static Object convertToObject(InputStream in) {
    return convertToObject(in, null);
  }

  /** as convertToObject(InputStream), reading only the classes the filter admits (any, when it is null) */
  private static Object convertToObject(InputStream in, ObjectInputFilter filter) {
    ObjectInputStream objStream = null;
    try {
      // The filter is set before readObject, because ObjectInputStream accepts a filter only
      // before any object has been read. A rejected class or another read error is wrapped as
      // BM_MPCM126, and closing objStream also closes the stream passed in.
      objStream = new ObjectInputStream(in);
      if (filter != null)
        objStream.setObjectInputFilter(filter);
      Object obj = objStream.readObject();
      return obj;
    } catch (Throwable th) {
      throw getMonitoringPrcExSvc().createException("BM_MPCM126", "MPUtil.convertToObject(InputStream)", th);
    } finally {
      FileUtil.close(objStream);
    }
  }

  /**
   * True only for non-null text with at least one non-whitespace character, so "  " gives false.
   */
  public static boolean isValidString(String str) {
    if (str != null && str.trim().length() > 0)
      return true;
    return false;
  }

  /**
   * Restores the interrupt flag so callers can still see it. The error is logged rather than
   * thrown, so an interrupted call simply returns early.
   */
  public static void sleep(long timeinMillis) {
    try {
      Thread.sleep(timeinMillis);
    } catch (Throwable th) {
      if (th instanceof InterruptedException)
        Thread.currentThread().interrupt();
      LoggerUtil.logStackTrace("Exception while Thread-sleep : <MPUtil:sleep()>", th, getLogger());
    }
  }

  public static boolean isDebug() {
    return isDebugEnabled;
  }

  /**
   * When no vendor matches, the query stays null and isDBAvailable reports failure.
   */
  private static synchronized void initDBAvailableQuery() {
    if (SBMDatabase.self().isOracle())
      dbAvailableQuery = "select 1 from DUAL";
    else if (SBMDatabase.self().isSQLServer())
      dbAvailableQuery = "select 1";
    else if (SBMDatabase.self().isDB2())
      dbAvailableQuery = "select 1 from SYSIBM.SYSDUMMY1";
    else if (SBMDatabase.self().isSybase())
      dbAvailableQuery = "select 1";
    else if (SBMDatabase.self().isOpenEdge())
      dbAvailableQuery = "SELECT 1 FROM SBM_TEST";
  }

  /**
   * The factory, logger and data source are looked up through MPService.self() on each call rather
   * than cached.
   */
  private static ExceptionService<MonitoringProcessException> getMonitoringPrcExSvc() {
    return MPService.self().getMonitoringProcessES();
  }

  private static SBMLogger getLogger() {
    return MPService.self().getLogger();
  }

  private static DataSource getDatasource() {
    return MPService.self().getDatasource();
  }

  /**
   * Rethrows InvalidEventDataException and MonitoringProcessException unchanged, so they are not
   * wrapped twice; any other throwable is wrapped with the given key, context and arguments.
   */
  public static void handleThrowable(String msgKey, String ctx, Object args[], Throwable th) {
    if (th instanceof InvalidEventDataException)
      throw (InvalidEventDataException) th;
    if (th instanceof MonitoringProcessException)
      throw (MonitoringProcessException) th;
    throw getMonitoringPrcExSvc().createException(msgKey, ctx, args, th);
  }

  /**
   * Checks for the table on a separate connection that is closed before the lookup runs. A missing
   * table gives false with warning BM_MPCM013, and any lookup failure is wrapped as BM_MPCM012.
   */
  public static boolean isProcessInstanceExist(String ptName, String monitorDSName, String monitorDSValue) {
    long piid = -1;
    // The table is looked for before it is queried: on PostgreSQL a failed query aborts the caller's
    // transaction, and each later statement of it then takes another connection of the pool.
    Connection con = BSProcessInstanceDAO.getConnection();
    boolean isTableExist;
    try {
      isTableExist = DBService.checkTableExists(con, ptName);
    } finally {
      BSProcessInstanceDAO.closeConnection(con);
    }
    if (!isTableExist) {
      getLogger().warnKey("BM_MPCM013", "MPUtil.isProcessInstanceExist", new Object[] {ptName});
      return false;
    }
    try {
      piid = getProcessInstanceId(ptName, monitorDSName, monitorDSValue, false);
    } catch (Throwable th) {
      throw getMonitoringPrcExSvc().createException("BM_MPCM012", "MPUtil.isProcessInstanceExist", new Object[] {ptName, monitorDSName, monitorDSValue }, th);
    }
    if (piid != -1)
      return true;
    return false;
  }

  /**
   * The DAO returns -1 for "not found"; with throwExNotfound that becomes BM_MPCM220, otherwise -1
   * is returned to the caller.
   */
  public static long getProcessInstanceId(String ptName, String monitorDSName, String monitorDSValue, boolean throwExNotfound) {
    long piid = BSProcessInstanceDAO.getProcessInstanceId(ptName, monitorDSName, monitorDSValue);
    if (piid == -1 && throwExNotfound)
      throw getMonitoringPrcExSvc().createException("BM_MPCM220", "MPUtil.getProcessInstanceId", new Object[] {ptName, monitorDSName, monitorDSValue });
    return piid;
  }

  /**
   * Searches with the template's monitor dataslot name, using eiid as the value.
   */
  public static boolean isPIExistInBizStore(String ptName, String eiid) {
    String monitorDSName = ProcessControl.getProcessTemplate(ptName).getMonitorDSName();
    long piid = BSProcessInstanceDAO.getProcessInstanceId(ptName, monitorDSName, eiid);
    return (piid != -1) ? true : false;
  }

  public static boolean isDebugScheduler() {
    return isSchedulerDebugEnabled;
  }

  /**
   * Re-reads only the debug flags; the probe query and the initialized flag keep their values.
   */
  public static void refresh() {
    readBLProperties();
  }

  public static String lookupMessage(String msgID, Object... args) {
    return MPService.self().getMessageFactory().lookup(msgID, args);
  }

  /**
   * Returns true when the conversion through String and the Timestamp construction succeed. On
   * failure it throws BM_MPGW135 when asked to, else logs BM_MPGW134 if warnings are enabled and
   * returns false.
   */
  public static boolean validateDateTime(long timeValue, String context, Map eventCtx, boolean throwExceptionIfInvalid) {
    try {
      String timeStr = String.valueOf(timeValue);
      long timeLng = Long.valueOf(timeStr);
      new java.sql.Timestamp(timeLng);
      return true;
    } catch (Throwable th) {
      if (throwExceptionIfInvalid)
        throw MPService.self().getInvalidEventDataES().createException("BM_MPGW135", "MPUtil.validateDateTime(long,String,Map,boolean)", new Object[] {
            context, timeValue, eventCtx }, th);
      else if (SMPConfig.self().logWarningMessage())
        getLogger().warnKey("BM_MPGW134", "MPUtil.validateDateTime(long,String,Map,boolean)", th, new Object[] {context, timeValue, eventCtx });
      return false;
    }
  }

  /**
   * A workstep waiting for an activate event accepts only state 18; other worksteps accept 18 or
   * 91. Any other state gives false.
   */
  public static boolean shouldProcessCompleteEvent(WFProcessContext pCtx, long wsid, WorkStepInstanceEBLocal wsEBean) {
    WFWorkstep workstep = pCtx.getWorkstep(wsid);
    if (workstep.isWaitForActivateEvent()) {
      if (18 != wsEBean.getState())
        return false;
    } else {
      if (18 != wsEBean.getState() 
          && 91 != wsEBean.getState())
        return false;
    }
    return true;
  }

  public static boolean isValidProcessTemplate(String ptName) {
    return ProcessControl.isProcessTemplateExist(ptName);
  }

  public static boolean isValidWorkstep(String ptName, String wsName) {
    return ProcessControl.isValidWorkstep(ptName, wsName);
  }

  public static List<BLExternalEvent> getEventsForWorkstep(String eiid, String ptName, String wsName, int loopCounter) {
    // Activate and complete events are fetched together; the batch size and sort order come from
    // SMPConfig.
    OperationType operations[] = new OperationType[] {OperationType.ACTIVATE_WORKSTEP, OperationType.COMPLETE_WORKSTEP };
    List<BLExternalEvent> events = MPService.self().getPersistenceService()
        .getEventsForWorkstep(eiid, ptName, wsName, loopCounter, operations, SMPConfig.self().getEventJobBatch(), SMPConfig.self().isSortedEventSelection());
    return events;
  }

  public static void handleInvalidEvent(BLExternalEvent event, String errorMsg) {
    // The event is stored as invalid before it is deleted, so it is recorded as invalid before it
    // leaves the external event store.
    EventPersistenceService eps = MPService.self().getPersistenceService();
    eps.storeInvalidEvent(event, errorMsg);
    eps.deleteExternalEvent(event.getEventId());
    MPService.self().getLogger().warnKey("BM_MPSH009", "MPUtil.handleInvalidEvent()", new Object[] {getEventCtx(event), errorMsg });
  }

  /**
   * With event history enabled, the row is kept and marked as processed; otherwise it is deleted.
   */
  public static void handleProcessedEvent(BLExternalEvent event) {
    EventPersistenceService eps = MPService.self().getPersistenceService();
    if (SMPConfig.self().isExtEventHistoryEnabled())
      eps.markEventAsProcessed(event.getEventId());
    else
      eps.deleteExternalEvent(event.getEventId());
  }

  /**
   * Null or empty bytes give a new empty list. Decoding admits only EVENT_CLASSES, and a read
   * failure surfaces as a MonitoringProcessException from convertToObject. A null or non-List
   * result raises InvalidEventDataException BM_MPGW207.
   */
  public static List convertByteArrToList(byte[] bytes, String listKey, Map<String, Object> jmsProps) {
    if (bytes == null || bytes.length == 0)
      return new ArrayList();

    ByteArrayInputStream inputStream = null;
    Object object = null;
    try {
      inputStream = new ByteArrayInputStream(bytes);
      object = convertToObject(inputStream, EVENT_CLASSES);
      if (object == null || !(object instanceof List))
        throw MPService.self().getInvalidEventDataES().createException("BM_MPGW207", "MPUtil.convertByteArrToList(byte[])", new Object[] {listKey, jmsProps });
    } finally {
      FileUtil.close(inputStream);
    }
    return (List) object;
  }

  /**
   * If invalid-event then stores it as an invalid event. Else reposts the message.
   */
  public static void handleException(Throwable th, Message message) {
    // In the invalid-event path, a failure to store the event also falls through to
    // handleThrowable.
    if (th instanceof InvalidEventDataException)
      handleInvalidEventDataEx((InvalidEventDataException) th, message);
    else
      handleThrowable(th, message);
  }

  public static void handleInvalidEventDataEx(InvalidEventDataException invalidEvtDataEx, Message message) {
    UserTransaction utx = null;
    // Building the invalid-event map is inside the try, so a failure there also reaches the
    // rollback and handleThrowable. In that case utx may still be null when rollback is called.
    try {
      Map<String, Object> invalidEvent = JMSUtil.getInvalidEvent(message, invalidEvtDataEx);
      if (isDebug())
        getLogger().debugKey("BM_MPGW123", new Object[] {getInvalidEvtCtx(invalidEvent) });

      // The invalid-event row is committed in this user transaction before the second debug
      // message is logged.
      utx = TransactionService.getUserTransaction();
      utx.begin();
      MPService.self().getPersistenceService().storeInvalidEvent(invalidEvent);
      utx.commit();

      if (isDebug())
        getLogger().debugKey("BM_MPGW124", new Object[] {getInvalidEvtCtx(invalidEvent) });
    } catch (Throwable th) {
      TransactionService.rollback(utx, getLogger());
      handleThrowable(th, message);
    }
  }

  /**
   * When the database answers, the message is reposted to jms/BMExternalEventQueue and the method
   * returns normally, and a repost failure raises BM_MPGW114. When it does not answer, the method
   * waits and throws mpEx, which is built first and wraps the original throwable.
   */
  public static void handleThrowable(Throwable th, Message message) {
    Map<String, Object> eventCtx = JMSUtil.getEventCtx(message);
    MonitoringProcessException mpEx = getMonitoringProcessES().createException("BM_MPGW110", "MPUtil.handleThrowable(Throwable,Message)", new Object[]{eventCtx, message}, th);

    if (isDBAvailable()) {
      try {
        if (isDebug())
          getLogger().debugKey("BM_MPGW125", new Object[] {getInvalidEvtCtx(eventCtx), "jms/BMExternalEventQueue"});
        JMSUtil.self().repostMessage(message);
        if (isDebug())
          getLogger().debugKey("BM_MPGW126", new Object[] {getInvalidEvtCtx(eventCtx), "jms/BMExternalEventQueue"});
      } catch (Throwable error) {
        throw getMonitoringProcessES().createException("BM_MPGW114", "MPUtil.handleThrowable(Throwable,Message)", new Object[] {"jms/BMExternalEventQueue", eventCtx, message }, error);
      }
    } else {
      if (isDebug())
        getLogger().debugKey("BM_MPGW127", new Object[] {eventCtx});
      // 60 * 1000 = 60 000 ms; an interrupt ends the wait early and is logged by sleep(), and mpEx
      // is still thrown.
      sleep(60 * 1000); // 1 minute
      throw mpEx;
    }
  }
  
  public static ExceptionService<InvalidEventDataException> getInvalidEventDataES() {
    return MPService.self().getInvalidEventDataES();
  }
  
  public static ExceptionService<MonitoringProcessException> getMonitoringProcessES() {
    return MPService.self().getMonitoringProcessES();
  }

  /**
   * getValidTime runs with throwing on, so invalid values already throw. A result of zero or less,
   * such as Long -5, then raises BM_MPGW129.
   */
  public static long getCreateTime(Object object, String context, Map eventCtx) {
    long timeValue = getValidTime(object, context, eventCtx, true);
    if (timeValue <= 0)
      throw getInvalidEventDataES().createException("BM_MPGW129", "MPUtil.getCreateTime(Object,String,Map)", new Object[] {context, object, eventCtx});
    return timeValue;
  }

  /**
   * Null raises BM_MPGW115 and any unlisted type raises BM_MPGW130. java.sql.Date and Timestamp
   * extend java.util.Date, so each date type reaches getTime(). Integer 1000 gives 1000L. When
   * validation fails without throwing, the result is 0.
   */
  public static long getValidTime(Object object, String context, Map eventCtx, boolean throwExceptionIfInvalid) {
    long timeValue = 0;

    if (object == null) {
      throw getInvalidEventDataES().createException("BM_MPGW115", "MPUtil.getValidTime(Object,String,Map,boolean)", new Object[]{context, eventCtx});
    } else if (object instanceof Date)
      timeValue = ((Date) object).getTime();
    else if (object instanceof Timestamp)
      timeValue = ((Timestamp) object).getTime();
    else if (object instanceof java.util.Date)
      timeValue = ((java.util.Date) object).getTime();
    else if (object instanceof Calendar)
      timeValue = ((Calendar) object).getTimeInMillis();
    else if (object instanceof Long)
      timeValue = (Long) object;
    else if (object instanceof Integer)
      timeValue = (Integer) object;
    else
      throw getInvalidEventDataES().createException("BM_MPGW130", "MPUtil.getValidTime(Object,String,Map,boolean)", new Object[] {context, object, eventCtx});

    if (!MPUtil.validateDateTime(timeValue, context, eventCtx, throwExceptionIfInvalid))
      timeValue = 0;
    return timeValue;
  }

  /**
   * Same flow as convertByteArrToList: empty or null input gives a new empty map, and decoding is
   * limited to EVENT_CLASSES. Only HashMap and its subclasses pass; a TreeMap, for example, raises
   * BM_MPGW140.
   */
  public static HashMap convertByteArrToHashMap(byte[] byteArr, String mapkey, Map context) {
    if (byteArr == null || byteArr.length == 0)
      return new HashMap();

    ByteArrayInputStream inputStream = null;
    Object object = null;
    try {
      inputStream = new ByteArrayInputStream(byteArr);
      object = convertToObject(inputStream, EVENT_CLASSES);
      if (object == null || !(object instanceof HashMap))
        throw getInvalidEventDataES().createException("BM_MPGW140", "JMSService.convertByteArrToHashMap(byte[])", new Object[] {mapkey, context });
    } finally {
      FileUtil.close(inputStream);
    }

    return (HashMap) object;
  }

}
