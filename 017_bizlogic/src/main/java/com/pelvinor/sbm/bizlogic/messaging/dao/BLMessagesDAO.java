/*
 * Stores business messages and their workstep links in the database, and reads them back. Each
 * message row holds a serialized BLBizMessage keyed by a sequence id. Link rows tie that id to a
 * process instance, workstep and loop counter. Discarded messages go to a separate table with a
 * reason and a stack trace. initSQLStatements must run first: it builds every SQL string into the
 * public static fields from column, table and alias constants. Each data method then prepares one
 * of those strings on a connection from getConnection, binds positional parameters, passes any
 * Throwable to handle, and lets clean release resources in finally.
 */
package com.pelvinor.sbm.bizlogic.messaging.dao;

import com.pelvinor.sbm.bizlogic.messaging.subscriber.BLBizMessage;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so callers share the statement strings and no instance state exists.
 */
public class BLMessagesDAO extends BLDAOService {
  /**
   * Filled as SELECT alias.MESSAGE, then the from-clause, then WHERE with link process instance,
   * workstep and loop counter placeholders, a join on message id, and ORDER BY message id;
   * getMessageList binds the three placeholders in that order.
   */
  private static final String GET_MESSAGE_LIST_FORMAT =
      "%s %s.%s %s %s %s.%s = ? AND %s.%s = ? AND %s.%s = ? "
          + "AND %s.%s = %s.%s ORDER BY %s.%s";
  /**
   * Base for both workstep-instance count queries: two placeholders (process instance, workstep),
   * then joins of message to link and of link to workstep instance on process instance, workstep
   * and loop counter. It has no GROUP BY, so the variants below can append to it.
   */
  private static final String GET_MESSAGE_COUNT_WITHOUT_GROUP_BY_FORMAT =
      "%s %s, COUNT(*) %s %s %s.%s = ? AND %s.%s = ? AND %s.%s = %s.%s "
          + "AND %s.%s = %s.%s AND %s.%s = %s.%s AND %s.%s = %s.%s";
  /**
   * Counts without the workstep instance table: the loop counter is a third placeholder instead of
   * a join, and rows are grouped by message name.
   */
  private static final String GET_MESSAGE_COUNT_WITH_LOOP_COUNTER =
      "%s %s, COUNT(*) %s %s %s.%s = ? AND %s.%s = ? AND %s.%s = ? AND " + "%s.%s = %s.%s GROUP BY %s";
  /**
   * Appended to the base text; only a GROUP BY is added, so two placeholders remain.
   */
  private static final String GET_MESSAGE_COUNT_FORMAT = "%s GROUP BY %s";
  /**
   * Adds a status placeholder before the grouping, which makes state the third parameter after
   * process instance and workstep.
   */
  private static final String GET_MESSAGE_COUNT_BY_STATE =
      "%s AND %s.%s = ? GROUP BY %s";
  /**
   * Filled as the remove text, WHERE, the message id column, NOT IN and a distinct-id subquery, so
   * the result carries no placeholders.
   */
  private static final String REMOVE_MESSAGES_FORMAT =
      "%s %s %s NOT IN (%s)";
  private static final String SELECT_DISTINCT_FROM =
      "SELECT DISTINCT %s FROM %s";
  /**
   * Left with an open parenthesis; removeByMessageNames appends the name condition and the closing
   * parenthesis at call time.
   */
  private static final String REMOVE_BY_MESSAGE_NAMES_FORMAT =
      "%s AND %s IN (SELECT %s FROM %s WHERE %s";
  /**
   * Ends with WHERE so getWorkstepMessages can insert an optional process instance filter ahead of
   * the join conditions of part 2.
   */
  private static final String GET_WORKSTEP_MESSAGES_PART1_FORMAT =
      "SELECT %s.%s, %s.%s, %s.%s, %s.%s, %s.%s FROM %s %s, %s %s, %s %s "
          + "WHERE ";
  private static final String GET_WORKSTEP_MESSAGES_PART2_FORMAT =
      " %s.%s = %s.%s AND %s.%s = %s.%s ORDER BY %s.%s, %s.%s ";
  /**
   * Selects distinct process instance and workstep pairs whose link matches a workstep instance
   * row on all three keys and whose status equals the bound value.
   */
  private static final String GET_WAITING_SUBSCRIBERS_WITH_MESSAGES_FORMAT =
      "SELECT DISTINCT %s.%s, %s.%s %s %s %s.%s = %s.%s AND %s.%s = %s.%s "
          + "AND %s.%s = %s.%s AND %s.%s = ?";
  /**
   * Column order fixes the parameter indexes used in create: id 1, name 2, serialized message 3.
   */
  private static final String[] CREATEMESSAGE_TABLELIST =
      new String[] { BLControl.dbconsts.col.MESSAGE_ID,
      BLControl.dbconsts.col.MESSAGE_NAME, BLControl.dbconsts.col.MESSAGE };
  /**
   * Order process instance, workstep, loop counter, message id matches the four bindings in the
   * create loop.
   */
  private static final String[] CREATEMESSAGE_WS_TABLELIST =
      new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
      BLControl.dbconsts.col.WORKSTEP_ID, BLControl.dbconsts.col.LOOPCOUNTER,
      BLControl.dbconsts.col.MESSAGE_ID };
  /**
   * Order name, message, reason, stack trace matches the four bindings in createDiscardedMessage.
   */
  private static final String[] CREATE_DISCARDMESSAGE_TABLELIST =
      new String[] { BLControl.dbconsts.col.MESSAGE_NAME,
      BLControl.dbconsts.col.MESSAGE, BLControl.dbconsts.col.REASON,
      BLControl.dbconsts.col.EX_STACK_TRACE };
  /**
   * These fields are filled by initSQLStatements and stay null until then; each data method reads
   * one of them.
   */
  public static String createMessage;
  public static String createDiscardMessage;
  public static String createMessageWS;
  public static String getMessageList;
  public static String getMessageCount;
  public static String getMessageCountWithLoopCounter;
  public static String getMessageCountByState;
  public static String removeTargets;
  public static String removeMessages;
  public static String removeByMessageNames;
  public static String removeByProcessInstance;
  public static String getWorkstepMessagesPart1;
  public static String getWorkstepMessagesPart2;
  public static String getWaitingSubscribersWithMessages;
  
  /**
   * Stores one message and links it to each target. Targets are HashMaps that must hold a Long
   * under PROCESSINSTANCEID and WORKSTEPID and an Integer under LOOPCOUNTER. A missing or
   * differently typed value throws while casting or unboxing, and that goes to handle after the
   * message row and any earlier links were already executed.
   */
  public static void create(List targetList,
		  BLBizMessage message) {
	  
    // With no target, nothing is written, not even the message row.
    if (targetList == null || targetList.isEmpty())
      return;
    
    Connection conn = null;
    PreparedStatement pstmtCreateMessage = null;
    PreparedStatement pstmtCreateMessageWS = null;
    // -1 stays in the text passed to handle when the failure happens before the sequence yields an
    // id.
    long messageId = -1;
    
    try {
      conn = getConnection();
      
      // BIZLOGIC_MESSAGES
      pstmtCreateMessage = conn.prepareStatement(createMessage);  
      // Logs the statement text only when DAO debugging is on; the same pattern comes before each
      // prepare in this class.
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", createMessage);
      }
      
      // The id is set on the message before it is serialized, so the stored bytes carry the same
      // id as the MESSAGE_ID column and the link rows.
      messageId = BLControl.util.msgSeq.getNextNumber();
      message.setID(messageId);
      
      // MESSAGE_ID
      pstmtCreateMessage.setLong(1, messageId);  
      // MESSAGE_NAME
      pstmtCreateMessage.setString(2, message.getMessageName());
      // MESSAGE
      InputStream is = new ByteArrayInputStream(
          BLDAOService.convertToBytes(message));
      // available() on a ByteArrayInputStream is the full unread byte count, so the whole
      // serialized message length is bound.
      pstmtCreateMessage.setBinaryStream(3, is, is.available());
      pstmtCreateMessage.executeUpdate();
      
      // BIZLOGIC_WORKSTEP_MESSAGES
      pstmtCreateMessageWS = conn.prepareStatement(createMessageWS);
      // Writes one link row per target, all with the same message id; two targets give one message
      // row and two link rows.
      for (int i = 0; i < targetList.size(); i++) {
        HashMap target = (HashMap) targetList.get(i);
        
        // PROCESS_INSTANCE_ID
        long piid = (Long) target.get(BLControl.consts.PROCESSINSTANCEID);
        // WORKSTEP_ID
        long wsid = (Long) target.get(BLControl.consts.WORKSTEPID);
        // LOOPCOUNTER
        int loopCounter = (Integer) target.get(BLControl.consts.LOOPCOUNTER);
        
        pstmtCreateMessageWS.setLong(1, piid);
        pstmtCreateMessageWS.setLong(2, wsid);
        pstmtCreateMessageWS.setInt(3, loopCounter);
        pstmtCreateMessageWS.setLong(4, messageId);
        pstmtCreateMessageWS.executeUpdate();
      }
    } catch (Throwable th) {
      handle(th, "BLMessageDAO.create(PKey: " + messageId + ")");
    } finally {
      // The first statement is closed without the connection, which is closed only together with
      // the second.
      clean(null, pstmtCreateMessage, null);
      clean(null, pstmtCreateMessageWS, conn);
    }
  }
  
  /**
   * Copies a message into the discarded table, with the reason cut to 512 and the stack trace to
   * 2048 characters by getValueBySize. A null message is ignored, which also keeps the handle text
   * below from dereferencing null.
   */
  public static void createDiscardedMessage(BLBizMessage message, 
      String discardReason, String stackTrace) {
    if (message == null)
      return;
    
    Connection conn = null;
    PreparedStatement pstmtCreateDiscardMessage = null;
    
    try {
      conn = getConnection();
      
      // BIZLOGIC_DISCARDED_MESSAGES
      pstmtCreateDiscardMessage = conn.prepareStatement(createDiscardMessage);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", createDiscardMessage);
      }
      
      // MESSAGE_NAME
      pstmtCreateDiscardMessage.setString(1, message.getMessageName());
      // MESSAGE
      InputStream is = new ByteArrayInputStream(
          BLDAOService.convertToBytes(message));
      pstmtCreateDiscardMessage.setBinaryStream(2, is, is.available());
      // REASON
      pstmtCreateDiscardMessage.setString(3,
          getValueBySize(discardReason, 512));
      // EX_STACK_TRACE
      pstmtCreateDiscardMessage.setString(4,
          getValueBySize(stackTrace, 2048));
      pstmtCreateDiscardMessage.executeUpdate();
    } catch (Throwable th) {
      handle(th, "BLMessageDAO.createDiscardedMessage("
          + message.getMessageName() + ")");
    } finally {
      clean(null, pstmtCreateDiscardMessage, conn);
    }
  }
  
  /**
   * Counts linked messages per message name for one process instance, workstep and loop counter,
   * using the link table's own loop counter instead of a workstep instance join. The result maps
   * name to Integer count. Names are unique keys because of the GROUP BY. The map stays empty when
   * nothing matches, or when an error goes to handle without it throwing.
   */
  public static HashMap getMessageCountWithLoopCounter(long piid, long wsid,
      int loopCounter) {
    Connection conn = null;
    PreparedStatement pstmtGetMessageCountWithLoopCounter = null;
    ResultSet rs = null;
    HashMap messageCount = new HashMap();
    
    try {
      conn = getConnection();
      
      pstmtGetMessageCountWithLoopCounter = 
        conn.prepareStatement(getMessageCountWithLoopCounter);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            getMessageCountWithLoopCounter);
      }
      pstmtGetMessageCountWithLoopCounter.setLong(1, piid);
      pstmtGetMessageCountWithLoopCounter.setLong(2, wsid);
      pstmtGetMessageCountWithLoopCounter.setInt(3, loopCounter);
      
      rs = pstmtGetMessageCountWithLoopCounter.executeQuery();
      while (rs.next()) {
        String msgName = rs.getString(1);
        int count = rs.getInt(2);
        messageCount.put(msgName, count);
      }
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetMessageCountWithLoopCounter, conn);
    }
    
    return messageCount;
  }
  
  /**
   * Returns the same map shape, but the loop counter comes from the join with the workstep
   * instance table. Only links whose loop counter equals that of a workstep instance row with the
   * same process instance and workstep are counted.
   */
  public static HashMap getMessageCount(long piid, long wsid) {
    Connection conn = null;
    PreparedStatement pstmtGetMessageCount = null;
    ResultSet rs = null;
    HashMap messageCount = new HashMap();
    
    try {
      conn = getConnection();
      
      pstmtGetMessageCount = conn.prepareStatement(getMessageCount);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", getMessageCount);
      }
      pstmtGetMessageCount.setLong(1, piid);
      pstmtGetMessageCount.setLong(2, wsid);
      
      rs = pstmtGetMessageCount.executeQuery();
      while (rs.next()) {
        String msgName = rs.getString(1);
        int count = rs.getInt(2);
        messageCount.put(msgName, count);
      }
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetMessageCount, conn);
    }
    
    return messageCount;
  }
  
  /**
   * Adds a status filter on the joined workstep instance row; two matching links named A and one
   * named B give {A=2, B=1}.
   */
  public static HashMap getMessageCount(long piid, long wsid, int state) {
    Connection conn = null;
    PreparedStatement pstmtGetMessageCount = null;
    ResultSet rs = null;
    HashMap messageCounts = new HashMap();
    
    try {
      conn = getConnection();
      
      pstmtGetMessageCount = conn.prepareStatement(getMessageCountByState);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", getMessageCountByState);
      }
      pstmtGetMessageCount.setLong(1, piid);
      pstmtGetMessageCount.setLong(2, wsid);
      pstmtGetMessageCount.setInt(3, state);
      
      rs = pstmtGetMessageCount.executeQuery();
      while (rs.next()) {
        String msgName = rs.getString(1);
        int count = rs.getInt(2);
        messageCounts.put(msgName, count);
      }
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetMessageCount, conn);
    }
    
    return messageCounts;
  }
  
  /**
   * Deserializes each stored message linked to the given process instance, workstep and loop
   * counter, in ascending message id order. A row that fails to convert ends the loop through
   * handle, and messages read before it stay in the returned list.
   */
  public static List getMessageList(long piid, long wsid, int loopCounter) {
    List messageList = new ArrayList();
    Connection conn = null;
    PreparedStatement pstmtGetMessageList = null;
    ResultSet rs = null;
    
    try {
      conn = getConnection();
      
      pstmtGetMessageList = conn.prepareStatement(getMessageList);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", getMessageList);
      }
      pstmtGetMessageList.setLong(1, piid);
      pstmtGetMessageList.setLong(2, wsid);
      pstmtGetMessageList.setInt(3, loopCounter);
      
      rs = pstmtGetMessageList.executeQuery();
      while (rs.next()) {
        InputStream is = rs.getBinaryStream(1);
        BLBizMessage message = (BLBizMessage) BLDAOService.convertToObject(is);
        messageList.add(message);
      }
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetMessageList, conn);
    }
    
    return messageList;
  }
  
  /**
   * Deletes only the link rows for one process instance, workstep and loop counter; this method
   * leaves the message rows in place.
   */
  public static void remove(long piid, long wsid, int loopCounter) {
    Connection conn = null;
    PreparedStatement pstmtRemoveMessage = null;
    
    try {
      conn = getConnection();
      
      // BIZLOGIC_WORKSTEP_MESSAGES
      pstmtRemoveMessage = conn.prepareStatement(removeTargets);  
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeTargets);
      }
      
      // PROCESS_INSTANCE_ID
      pstmtRemoveMessage.setLong(1, piid);
      // WORKSTEP_ID
      pstmtRemoveMessage.setLong(2, wsid);
      // LOOPCOUNTER
      pstmtRemoveMessage.setLong(3, loopCounter);
      
      pstmtRemoveMessage.executeUpdate();
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(null, pstmtRemoveMessage, conn);
    }
  }
  
  /**
   * Deletes the link rows for one process instance, workstep and loop counter whose message name
   * matches the condition built from msgNames; message rows are not deleted here.
   */
  public static void removeByMessageNames(long piid, long wsid, int loopCounter,
      String[] msgNames) {
    Connection conn = null;
    PreparedStatement pstmtRemoveMessage = null;
    // The SQL is built per call because the name condition depends on msgNames. Only placeholders
    // 1 to 3 are bound afterwards, so the appended condition text must contain no placeholders of
    // its own.
    StringBuilder sb = new StringBuilder(removeByMessageNames);
    sb.append(getSQLCondition(msgNames));
    // Closes the subquery that REMOVE_BY_MESSAGE_NAMES_FORMAT leaves open.
    sb.append(")");
    
    try {
      conn = getConnection();
      
      // BIZLOGIC_WORKSTEP_MESSAGES
      pstmtRemoveMessage = conn.prepareStatement(sb.toString());  
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", sb.toString());
      }
      
      // PROCESS_INSTANCE_ID
      pstmtRemoveMessage.setLong(1, piid);
      // WORKSTEP_ID
      pstmtRemoveMessage.setLong(2, wsid);
      // LOOPCOUNTER
      pstmtRemoveMessage.setLong(3, loopCounter);
      pstmtRemoveMessage.executeUpdate();
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(null, pstmtRemoveMessage, conn);
    }
  }
  
  /**
   * Removes all link rows of a process instance, then every message row that no link references
   * any more.
   */
  public static void removeByProcessInstance(long piid) {
    Connection conn = null;
    PreparedStatement pstmtRemoveByProcessInstance = null;
    PreparedStatement pstmtRemoveMessages = null;
    
    try {
      conn = getConnection();
      
      // BIZLOGIC_WORKSTEP_MESSAGES
      pstmtRemoveByProcessInstance = conn.prepareStatement(
          removeByProcessInstance);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByProcessInstance);
      }
      
      // PROCESS_INSTANCE_ID
      pstmtRemoveByProcessInstance.setLong(1, piid);
      // Links are deleted first; in the other order, the messages of this instance would still be
      // referenced when the orphan delete runs and would be left behind.
      pstmtRemoveByProcessInstance.executeUpdate();
      
      // BIZLOGIC_MESSAGES
      pstmtRemoveMessages = conn.prepareStatement(removeMessages);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeMessages);
      }
      // No parameter is bound, so this clears unreferenced message rows of any process instance,
      // not only piid.
      pstmtRemoveMessages.executeUpdate();
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(null, pstmtRemoveByProcessInstance, null);
      clean(null, pstmtRemoveMessages, conn);
    }
  }
  
  /**
   * Groups workstep ids by process instance for links whose workstep instance is in the bound
   * status. Rows (7,1), (7,2), (9,1) give {7=[1, 2], 9=[1]}, and DISTINCT keeps a workstep from
   * appearing twice for one instance.
   */
  public static Map<Long, List<Long>> getWaitingSubscribersWithMessages() {
    Map<Long, List<Long>> subscribers = new HashMap<Long, List<Long>>();
    Connection conn = null;
    PreparedStatement pstmtGetWaitingSubscribers = null;
    ResultSet rs = null;
    
    try {
      conn = getConnection();
      
      pstmtGetWaitingSubscribers = 
        conn.prepareStatement(getWaitingSubscribersWithMessages);
      
      // Workstep instance status to match
      BLConstants.single();
      // The fixed status value 60 is bound to the only placeholder, the workstep instance STATUS
      // comparison.
      pstmtGetWaitingSubscribers.setLong(1, 60L);
      
      rs = pstmtGetWaitingSubscribers.executeQuery();
      while (rs.next()) {
        long piid = rs.getLong(1);
        long wsid = rs.getLong(2);

        // The list for a process instance is created the first time that instance appears in the
        // result.
        List<Long> worksteps = subscribers.get(piid);
        if (worksteps == null) {
          worksteps = new ArrayList<Long>();
          subscribers.put(piid, worksteps);
        }
        worksteps.add(wsid);
      }
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetWaitingSubscribers, conn);
    }
    
    return subscribers;
  }
  
  /**
   * Lists every link with its template id, process instance, workstep, message id and name, one
   * map per row, ordered by template id and then process instance id. A piid of zero or below
   * lists links of all process instances.
   */
  public static List<HashMap<String, Object>> getWorkstepMessages(long piid) {
    List<HashMap<String, Object>> messageList =
      new ArrayList<HashMap<String, Object>>();
    Connection conn = null;
    PreparedStatement pstmtGetWorkstepMessages = null;
    ResultSet rs = null;
    
    try {
      StringBuilder sb = new StringBuilder(getWorkstepMessagesPart1);
      // The filter sits between the WHERE of part 1 and the join conditions of part 2, so it ends
      // in AND; it is the only placeholder.
      if (piid > 0) {
        sb.append(composeSQL(" %s.%s = ? AND ",
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID));
      }
      sb.append(getWorkstepMessagesPart2);
      
      conn = getConnection();
      String getWorkstepMessages = sb.toString();
      pstmtGetWorkstepMessages = conn.prepareStatement(getWorkstepMessages);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", getWorkstepMessages);
      }
      // The binding mirrors the condition above, because the placeholder exists only when the
      // filter was appended.
      if (piid > 0) {
        pstmtGetWorkstepMessages.setLong(1, piid);
      }
      
      rs = pstmtGetWorkstepMessages.executeQuery();
      while (rs.next()) {
        // The ids are stored as boxed Long values and the name as a String, under the same keys
        // that create reads from its targets.
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put(BLControl.consts.PROCESSTEMPLATEID, rs.getLong(1));
        hm.put(BLControl.consts.PROCESSINSTANCEID, rs.getLong(2));
        hm.put(BLControl.consts.WORKSTEPID, rs.getLong(3));
        hm.put(BLControl.consts.MESSAGE_ID, rs.getLong(4));
        hm.put(BLControl.consts.MESSAGE_NAME, rs.getString(5));
        messageList.add(hm);
      }
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetWorkstepMessages, conn);
    }
    
    return messageList;
  }
  
  /**
   * Must run before any data method, since the statement fields stay null until here. synchronized
   * keeps two concurrent calls from building the fields at the same time.
   */
  public static synchronized void initSQLStatements() {
    initSQLStatementCreateMessage();
    initSQLStatementCreateMessageWS();
    initSQLStatementCreateDiscardMessage();
    initSQLStatementGetMessageList();
    
    // The count base is built once and reused by both the plain and the by-state count statements.
    String getMessageCountWithoutGroupBy =
      createGetMessageCountWithoutGroupBy();
    initSQLStatementGetMessageCountWithLoopCounter();
    initSQLStatementGetMessageCount(getMessageCountWithoutGroupBy);
    initSQLStatementGetMessageCountByState(getMessageCountWithoutGroupBy);
    initSQLStatementRemoveTargets();
    initSQLStatementRemoveMessages();
    initSQLStatementRemoveByProcessInstance();
    initSQLStatementRemoveByMessageNames();
    initSQLStatementGetWorkstepMessagesPart1();
    initSQLStatementGetWorkstepMessagesPart2();
    initSQLStatementGetWaitingSubscribersWithMessages();
    printSQLStatements();
  }
  
  private static void initSQLStatementCreateMessage() {
    createMessage = composeInsertStatement(
        BLControl.dbconsts.table.BIZLOGIC_MESSAGES, CREATEMESSAGE_TABLELIST);
  }
  
  private static void initSQLStatementCreateMessageWS() {
    createMessageWS = composeInsertStatement(
        BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES,
        CREATEMESSAGE_WS_TABLELIST);
  }
  
  private static void initSQLStatementCreateDiscardMessage() {
    createDiscardMessage = composeInsertStatement(
        BLControl.dbconsts.table.BIZLOGIC_DISCARDED_MESSAGES,
        CREATE_DISCARDMESSAGE_TABLELIST);
  }
  
  private static void initSQLStatementGetMessageList() {
    getMessageList = composeSQL(GET_MESSAGE_LIST_FORMAT, 
        " SELECT ", BLControl.dbconsts.tabalias.BLMSG,
        BLControl.dbconsts.col.MESSAGE, 
        composeFromStatement(new String[] {
            BLControl.dbconsts.table.BIZLOGIC_MESSAGES,
            BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES },
            new String[] { BLControl.dbconsts.tabalias.BLMSG,
            BLControl.dbconsts.tabalias.BLWSMSG }), " WHERE ",
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.WORKSTEP_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.LOOPCOUNTER,
            BLControl.dbconsts.tabalias.BLMSG,
            BLControl.dbconsts.col.MESSAGE_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.MESSAGE_ID,
            BLControl.dbconsts.tabalias.BLMSG,
            BLControl.dbconsts.col.MESSAGE_ID);
  }
  
  /**
   * Returns the base text instead of storing it in a field, since it is not a complete statement:
   * each count query appends its own GROUP BY.
   */
  private static String createGetMessageCountWithoutGroupBy() {
    String getMessageCountWithoutGroupBy = composeSQL(
        GET_MESSAGE_COUNT_WITHOUT_GROUP_BY_FORMAT,
        " SELECT ",
        BLControl.dbconsts.col.MESSAGE_NAME,
        composeFromStatement(new String[] {
            BLControl.dbconsts.table.BIZLOGIC_MESSAGES,
            BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES,
            BLControl.dbconsts.table.BIZLOGIC_WORKSTEPINSTANCE },
            new String[] { BLControl.dbconsts.tabalias.BLMSG,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.tabalias.BLWSI }),
            " WHERE ",
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.WORKSTEP_ID,
            BLControl.dbconsts.tabalias.BLMSG,
            BLControl.dbconsts.col.MESSAGE_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.MESSAGE_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.tabalias.BLWSI,
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.WORKSTEP_ID,
            BLControl.dbconsts.tabalias.BLWSI,
            BLControl.dbconsts.col.WORKSTEP_ID,
            BLControl.dbconsts.tabalias.BLWSMSG,
            BLControl.dbconsts.col.LOOPCOUNTER,
            BLControl.dbconsts.tabalias.BLWSI,
            BLControl.dbconsts.col.LOOPCOUNTER);
    
    return getMessageCountWithoutGroupBy;
  }
  
  private static void initSQLStatementGetMessageCountWithLoopCounter() {
    String messageCountWithLoopCounterFrom = composeFromStatement(
        new String[] { BLControl.dbconsts.table.BIZLOGIC_MESSAGES,
        BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES },
        new String[] { BLControl.dbconsts.tabalias.BLMSG,
        BLControl.dbconsts.tabalias.BLWSMSG });
    getMessageCountWithLoopCounter = composeSQL(
        GET_MESSAGE_COUNT_WITH_LOOP_COUNTER,
        " SELECT ",
        BLControl.dbconsts.col.MESSAGE_NAME,
        messageCountWithLoopCounterFrom,
        " WHERE ",
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.WORKSTEP_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.LOOPCOUNTER,
        BLControl.dbconsts.tabalias.BLMSG,
        BLControl.dbconsts.col.MESSAGE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.MESSAGE_ID,
        BLControl.dbconsts.col.MESSAGE_NAME);
  }
  
  private static void initSQLStatementGetMessageCount(
      String getMessageCountWithoutGroupBy) {
    getMessageCount = composeSQL(GET_MESSAGE_COUNT_FORMAT,
        getMessageCountWithoutGroupBy, BLControl.dbconsts.col.MESSAGE_NAME);
  }
  
  private static void initSQLStatementGetMessageCountByState(
      String getMessageCountWithoutGroupBy) {
    getMessageCountByState = composeSQL(
        GET_MESSAGE_COUNT_BY_STATE,
        getMessageCountWithoutGroupBy,
        BLControl.dbconsts.tabalias.BLWSI,
        BLControl.dbconsts.col.STATUS,
        BLControl.dbconsts.col.MESSAGE_NAME);
  }
  
  /**
   * The placeholder order process instance, workstep, loop counter matches the bindings in remove.
   */
  private static void initSQLStatementRemoveTargets() {
    removeTargets = composeRemoveStatement(
        BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES, new String[] {
          BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
          BLControl.dbconsts.col.WORKSTEP_ID,
          BLControl.dbconsts.col.LOOPCOUNTER });
  }
  
  /**
   * The subquery reads the link table, so a message row is kept while at least one link still
   * names its id.
   */
  private static void initSQLStatementRemoveMessages() {
    removeMessages = composeSQL(
        REMOVE_MESSAGES_FORMAT,
        composeRemoveStatement(BLControl.dbconsts.table.BIZLOGIC_MESSAGES,
            new String[] {}),
            " WHERE ", BLControl.dbconsts.col.MESSAGE_ID,
            composeSQL(SELECT_DISTINCT_FROM, BLControl.dbconsts.col.MESSAGE_ID,
                BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES));
  }
  
  private static void initSQLStatementRemoveByProcessInstance() {
    removeByProcessInstance = composeRemoveStatement(
        BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES, 
        new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID });
  }
  
  /**
   * The remove part supplies the three placeholders; the rest opens a subquery that selects
   * message ids by name.
   */
  private static void initSQLStatementRemoveByMessageNames() {
    removeByMessageNames = composeSQL(REMOVE_BY_MESSAGE_NAMES_FORMAT,
        composeRemoveStatement(
            BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES,
            new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.col.WORKSTEP_ID,
            BLControl.dbconsts.col.LOOPCOUNTER }),
            BLControl.dbconsts.col.MESSAGE_ID,
            BLControl.dbconsts.col.MESSAGE_ID,
            BLControl.dbconsts.table.BIZLOGIC_MESSAGES,
            BLControl.dbconsts.col.MESSAGE_NAME);
  }
  
  /**
   * The template id comes from the process instance table through a join, so links whose process
   * instance has no row there are not returned.
   */
  private static void initSQLStatementGetWorkstepMessagesPart1() {
    getWorkstepMessagesPart1 = composeSQL(GET_WORKSTEP_MESSAGES_PART1_FORMAT,
        BLControl.dbconsts.tabalias.BLPI,
        BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.WORKSTEP_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.MESSAGE_ID,
        BLControl.dbconsts.tabalias.BLMSG,
        BLControl.dbconsts.col.MESSAGE_NAME,
        BLControl.dbconsts.table.BIZLOGIC_PROCESSINSTANCE,
        BLControl.dbconsts.tabalias.BLPI,
        BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.table.BIZLOGIC_MESSAGES,
        BLControl.dbconsts.tabalias.BLMSG);
  }
  
  /**
   * Holds the join conditions and the ordering; it must follow the optional filter, which is why
   * part 1 stops at WHERE.
   */
  private static void initSQLStatementGetWorkstepMessagesPart2() {
    getWorkstepMessagesPart2 = composeSQL(GET_WORKSTEP_MESSAGES_PART2_FORMAT,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLPI,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.MESSAGE_ID,
        BLControl.dbconsts.tabalias.BLMSG,
        BLControl.dbconsts.col.MESSAGE_ID,
        BLControl.dbconsts.tabalias.BLPI,
        BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
  }
  
  /**
   * STATUS is compared with the single placeholder at the end of the format, which
   * getWaitingSubscribersWithMessages binds.
   */
  private static void initSQLStatementGetWaitingSubscribersWithMessages() {
    String fromClause = composeFromStatement(
        new String[] { BLControl.dbconsts.table.BIZLOGIC_WORKSTEPINSTANCE,
        BLControl.dbconsts.table.BIZLOGIC_WORKSTEP_MESSAGES },
        new String[] { BLControl.dbconsts.tabalias.BLWSI,
        BLControl.dbconsts.tabalias.BLWSMSG });
    getWaitingSubscribersWithMessages = composeSQL(
        GET_WAITING_SUBSCRIBERS_WITH_MESSAGES_FORMAT,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.WORKSTEP_ID, fromClause, " WHERE ",
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLWSI,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.WORKSTEP_ID,
        BLControl.dbconsts.tabalias.BLWSI,
        BLControl.dbconsts.col.WORKSTEP_ID,
        BLControl.dbconsts.tabalias.BLWSMSG,
        BLControl.dbconsts.col.LOOPCOUNTER,
        BLControl.dbconsts.tabalias.BLWSI,
        BLControl.dbconsts.col.LOOPCOUNTER,
        BLControl.dbconsts.tabalias.BLWSI, BLControl.dbconsts.col.STATUS);
  }
  
  /**
   * Logs every built statement once when DAO debugging is on; the two workstep message parts are
   * logged joined, without the optional filter.
   */
  private static void printSQLStatements() {
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("BLMessagesDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", createMessage);
      BLControl.logger.debugKey("BizLogic_ERR_1199", createMessageWS);
      BLControl.logger.debugKey("BizLogic_ERR_1199", createDiscardMessage);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getMessageList);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getMessageCount);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getMessageCountWithLoopCounter);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getMessageCountByState);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeMessages);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeTargets);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessInstance);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeByMessageNames);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getWorkstepMessagesPart1
          + getWorkstepMessagesPart2);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getWaitingSubscribersWithMessages);
    }
  }
  
  /**
   * Cuts a string to maxSize characters, so 600 characters with maxSize 512 give the first 512.
   * The length check uses the trimmed text but the cut is taken from the original. Null and blank
   * values are returned unchanged.
   */
  private static String getValueBySize(String value, int maxSize) {
    if (value != null && value.trim().length() != 0) {
      if (value.trim().length() > maxSize) {
        return value.substring(0, maxSize);
      }
    }

    return value;
  }
}
