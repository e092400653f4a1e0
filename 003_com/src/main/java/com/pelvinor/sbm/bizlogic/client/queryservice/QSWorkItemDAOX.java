/*
 * Hands out the next available work item to the session user and caches candidate ids per filter
 * key in shared static maps. getNextAvailableListFromCache picks a connection and the SQL, which
 * comes from the filter, from the queue where clause, or from the default that init builds.
 * getNextAvailableWI then scans the cached id list for that key and refills it from the database
 * at most twice. Each candidate id is reserved in tmpAssignedWIMap and its status is checked, then
 * assignNextIfAvailable and a detail load turn it into a QSWorkItemData. The ids left over are
 * stored back for the next caller with the same key, and the reservation map is replaced once per
 * cache clear interval.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.QSWorkItemData;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>QSWorkItemDAOX</code> provides APIs to fetch instance of WorkItems depending on various attributes
 * using filter cache algorithm.
 */

public class QSWorkItemDAOX extends QSWorkItemDAO
{
  // Fetching next Available WI at BLWorkItem level.
  private static String        selectWiId             = null; // " SELECT BIZLOGIC_WORKITEM.WORKITEM_ID "
  
  /**
   * Built by init from availFrom and availDefaultWhere, and its only bind parameter is the session
   * user.
   */
  private static String        optNextAWIDefaultSql   = null; // sql to fetch nextAvailableWI when no where condition is present.
  private static String        getWiFromWiidDefault   = null; // sql to fetch the full work item for a given id
  
  /**
   * Joins BLWI_D and BLPI_D on columns[2], adds BLWI_BLPT_JOIN_PTID, and binds the work item id as
   * its one placeholder; init folds it into getWiFromWiidDefault.
   */
  private static String        getWiFromIdWhere       = null;
  /**
   * Gives no row for an unknown id, and getStatus then reports 0.
   */
  private static String        getStatusFromWiidSql   = "select STATUS from BIZLOGIC_WORKITEM where WORKITEM_ID = ?";

  // HashMap storing workitemIds that are alloted to an user to accommodate the assumption that the user is able to complete them.
  public static Map tmpAssignedWIMap = Collections.synchronizedMap(new HashMap(5000));
  /**
   * COUNT_LOCK guards this class's reads and writes of filterKeyWiListMap and keyNameFilterKeyMap.
   * COUNT_LOCK1 makes the check-then-put on tmpAssignedWIMap, and its periodic replacement,
   * atomic.
   */
  protected static final Object COUNT_LOCK = new Integer(10);
  protected static final Object COUNT_LOCK1 = new Integer(10);
  /**
   * For each key, the ids left unclaimed after the last scan; written back at the end of every
   * getNextAvailableWI call.
   */
  public static HashMap filterKeyWiListMap = new HashMap(100);
  /**
   * Maps each key to the first equal string stored, so that one object serves as the monitor for
   * all callers with that key.
   */
  public static HashMap keyNameFilterKeyMap = new HashMap(100);

  /**
   * Start of the current reservation period. Once getCacheClearInterval milliseconds have passed,
   * the next scan swaps in an empty tmpAssignedWIMap.
   */
  private static long lastCacheClearedTime = System.currentTimeMillis();
  
  static {
    init();
  }

  /**
   * This field has no initializer, so it is not reset after the static block above sets it through
   * init, even though it is declared later.
   */
  private static boolean initialized;

  /**
   * Because it is synchronized and checks initialized, repeated calls keep the strings from the
   * first call. The log line is still written on every call, including when it returns early.
   */
  static synchronized void init () {
    QSUtil.self().getLogger().info("QSWorkItemDAOX.init(): Using filtercache algorithm to fetch next Available WorkItem list.");
    if(initialized) {
      return ;
    }
    /* Fetching next AWI at WI level. */
    StringBuilder sb = new StringBuilder(200); 
    // selectWiId selects only the id column, so the availability queries give one long per row,
    // which getWiIdList reads with getLong(1).
    sb.append(" ").append(QSConstants.SELECT).append(" ");
    sb.append(QSConstants.BLWI_D).append(columns[0]).append(" ");
    selectWiId = sb.toString();
    sb = null;
    
    sb = new StringBuilder(110);
    
    sb.append(" ").append(QSConstants.WHERE).append("  ");
    sb.append(QSConstants.BLWI_D).append(columns[2]).append(" = ");
    sb.append(QSConstants.BLPI_D).append(columns[2]).append("  ");
    sb.append(QSConstants.AND).append(" ");
    sb.append(QSConstants.BLWI_BLPT_JOIN_PTID);
    sb.append(QSConstants.AND).append(" ");
    sb.append(QSConstants.BLWI_D).append(columns[0]).append(" = ? ");
    
    getWiFromIdWhere = sb.toString();
    sb = null;
    
    optNextAWIDefaultSql = QSUtil.getQuery(selectWiId, availFrom, availDefaultWhere, orderByClause);
    getWiFromWiidDefault = QSUtil.getQuery(selectClause, fromClause, getWiFromIdWhere, orderByClause);
    
    initialized=true;
  }
  
  static QSWorkItemRS getNextAvailableListFromCache(QueryService qs, WorkItemFilter fil) {
    QSWorkItemRS wirs = null;
    Connection conn = null; 
    Connection queryConn = null; 
    boolean newConnection=false;
    try {
      qs.validate();

      // parameters to be set on the prepared statement
      ArrayList pstmtParams = new ArrayList(5);
      // A missing filter becomes an unnamed QSWorkItemFilter with the minimum fetch size. From
      // here on fil is non-null, so a cache key can always be formed.
      if (fil == null) {
        fil = new QSWorkItemFilter(null);
        fil.setFetchSize(QSUtil.minAWIFetchSize);
      } else {
        QSUtil.self().validateFetchSize(fil);
      }

      conn = fil.getConnection();
      // On DB2, or when the filter carries no connection, a connection is opened here and closed
      // in the finally block. Otherwise the filter's own connection is used and left open.
      if (ServiceLocator.self().isDB2() || conn == null) {
        conn = getConnection(fil);
        newConnection = true;
      }
  
      queryConn = conn;
      
      String sql = null;

      // A filter with conditions builds its own query, and blwsiFrom is added to the from list
      // when QSUtil.containsBLWSI holds for it.
      if (fil != null && !fil.isEmpty()) {
        StringBuilder sbFrom = new StringBuilder(availFrom);
        if (QSUtil.containsBLWSI(fil)) {
          sbFrom.append(QSConstants.COMMA).append(blwsiFrom); 
        }
        // this might be the custom where specified by the client
        // so let's append our hardcoded where to this one.
        // and make sure that the where starts with both filters...
       sql = getQuery(fil, queryConn, selectWiId, sbFrom.toString(),  orderByClause, qs, pstmtParams, 7);
      } else {
        // filter not specified, so take the default filter
        String subClause = getQueueWhereString(qs, qs.getUser(), pstmtParams, (QSWorkItemFilter) fil);
        // A queue where clause is combined with availFilterWhere. Without one, the prebuilt
        // default query runs with the user appended as its parameter; the parameter list must
        // match the placeholders in order.
        if (subClause != null) {
          StringBuilder sb = new StringBuilder(" ");
          sb.append(QSConstants.WHERE).append("  ");
          sb.append(subClause).append(QSConstants.AND).append(" ");
          sb.append(availFilterWhere);
          sql = QSUtil.getQuery(selectWiId, availFrom, sb.toString(), orderByClause);
        } else {
          // the default function to get the available work items...
          pstmtParams.add(qs.getUser());
          sql = optNextAWIDefaultSql;
        }
      }
      
      // print the filter query here...
      QSUtil.printDebugSql(sql, pstmtParams);
      
      wirs = getNextAvailableWI(sql, qs, fil, queryConn, pstmtParams, newConnection);

    } catch (QSException qsEx) {
      // A QSException passes through unchanged, while any other throwable is handed to
      // QSExceptionGenerator as QS_Msg_003.
      throw qsEx;
    } catch (Throwable th) {
      QSExceptionGenerator.generate("QS_Msg_003", "QSWorkItemDAOX:getNextAvailableListFromCache", th, new Object[] {});
    } finally {
      if(newConnection)
        closeConnection(queryConn);
      
      queryConn = null;
      conn = null;
    }
    return wirs;
  }
  
  private static QSWorkItemRS getNextAvailableWI (String sql, QueryService qs, QSFilter fil, Connection conn, List pstmtParams, boolean localConn) throws Exception {
    QSWorkItemRS wirs = null;
    ArrayList wilist = new ArrayList(1);
    ArrayList wiIdList = null;
    Long wiId=-1l;
    boolean locked = false;
    Session sess = qs.getSession();
    List<?> queueNames=QSUtil.getQueues(sess);
    String keyname=null;

    if(fil!=null) {
      // Queues set on the filter take precedence over the session's queues.
      if(((QSWorkItemFilter)fil).hasQueues()) {
        queueNames=((QSWorkItemFilter)fil).getQueues();
      }
      if(queueNames!=null && !queueNames.isEmpty()) {
        // The key joins the filter's hashCode with its queue list, or with the user when there are
        // no queues. For hash 42 and queues [A, B] it is "42[A, B]"; with no queues and user u it
        // is "42USER_u". Equal keys share one cached id list.
        keyname=fil.hashCode()+queueNames.toString();
      } else {
        keyname=fil.hashCode()+"USER_"+sess.getUser();
      }
    }
    
    // Looked up under COUNT_LOCK so that every caller with an equal key later locks the one String
    // stored in the map, not its own new keyname instance.
    Object keyLock;
    synchronized (COUNT_LOCK) {
      keyLock = keyNameFilterKeyMap.get(keyname);
      if(keyLock == null) {
        keyNameFilterKeyMap.put(keyname, keyname);
        keyLock = keyname;
      }
    }
    
    int fetchSize=0;
    int selectDoneTimes = 0;
    long start = System.currentTimeMillis ();
    
    // Callers with equal keys run the scan and refill one at a time. Different keys proceed in
    // parallel and share only the two short global locks.
    synchronized(keyLock) {
      synchronized (COUNT_LOCK) {
        wiIdList = (ArrayList) filterKeyWiListMap.get(keyname);
      }
      if(wiIdList == null) {
        wiIdList = new ArrayList(fetchSize);
      } else {
        QSUtil.self().getLogger().debug(keyname + ": retrieving WI from cache : " + wiIdList.size());
      }

      // Double-checked under COUNT_LOCK1, so only one thread replaces the map in each interval.
      // Ids reserved before the swap become claimable again.
      if(System.currentTimeMillis()-lastCacheClearedTime > QSUtil.self().getCacheClearInterval()) {
        synchronized (COUNT_LOCK1) {
          if(System.currentTimeMillis()-lastCacheClearedTime > QSUtil.self().getCacheClearInterval()) {
            tmpAssignedWIMap = Collections.synchronizedMap(new HashMap(5000));
            lastCacheClearedTime = System.currentTimeMillis();
          }
        }
      }

      boolean done=false; 

      try {
        while(!done) {
          if(!wiIdList.isEmpty()) {
            int i=0;
            int j = 0;
  
            l1:for( ; i<wiIdList.size(); i++) {
              wiId = (Long) wiIdList.get(i);
              if(tmpAssignedWIMap.get(wiId) != null)
                continue;

              // The second check under the lock means only one thread can reserve a given id; the
              // first check only avoids taking the lock.
              synchronized (COUNT_LOCK1) {
                if(tmpAssignedWIMap.get(wiId) != null)
                  continue;
                tmpAssignedWIMap.put(wiId, wiId);
              }
              
              QSWorkItemData qswi=null;
              // Status is read before assignment is tried, and assignment runs only for status 27.
              // For any other status, for a missing row (0) or for a failed assignment, the id
              // stays reserved and the scan moves on.
              int status = getStatus (conn, wiId.longValue());
              BLConstants.single();
              if (status == 27) {
                List pstmtParamsGetWI = new ArrayList (1);
                pstmtParamsGetWI.add (wiId);
                qswi = getWorkItemFromWiid(getWiFromWiidDefault, qs, conn, pstmtParamsGetWI, fil, wiId, keyname);
              }
              
              if(qswi!=null) {
                wilist.add(qswi);
                done=true;
                break l1;
              }
            }
              
            // After a successful take, indexes i down to 0 are removed so the next call resumes
            // after it. With 5 ids and a take at i=2, indexes 2, 1 and 0 go and 2 ids remain.
            // Reaching the end, or taking the last id, leaves an empty list.
            if(i==wiIdList.size() || i+1 == wiIdList.size()) {
              wiIdList = new ArrayList (fetchSize);
            } else {
              for(j=i; j>=0; j--) {
                wiIdList.remove(j);
              }
            }
          }
          
          // At most two selects run per call. After the second one the loop ends even if no item
          // was taken, and the result then holds an empty SVO list.
          if(selectDoneTimes >=2 || done) {
            if(!done)
              done=true;
            continue;
          }
          
          // getWiIdList only queries when the list is empty, which holds here because a scan that
          // takes nothing empties it.
          wiIdList = getWiIdList(sql, qs, fil, conn, pstmtParams, localConn, wiIdList);
          selectDoneTimes++;
        }

        synchronized (COUNT_LOCK) {
          // Saves the remaining ids, or an empty list, under the key for the next caller.
          filterKeyWiListMap.put(keyname, wiIdList);
        }

        // The result carries the taken item, if any, under "SVO" and the query text under "SQL".
        HashMap attributes = new HashMap(4);
        attributes.put("SVO", wilist);
        attributes.put("SQL", sql);
        wirs = new QSWorkItemRS(attributes);
      } catch (SQLException sqlex) {
        QSUtil.self().getLogger().info(sql);
        if(locked && localConn) {
          DBService.rollbackTransaction(conn);
          locked = false;
        }
        QSExceptionGenerator.generate("QS_Msg_004", "QSWorkItemDAO.getNextAvailableWI", sqlex, new Object[] {});
      } catch (QSException qsex) {
        throw qsex;
      }
    }

    long finish = System.currentTimeMillis ();
    QSUtil.self().getLogger().debug(Thread.currentThread().getName() + ":" + keyname + ": timetaken to get the Next WI is " + (finish - start));
    
    return wirs;
  }
  
  /**
   * Assigns the item to the session user, then loads its details. A false result gives null. An
   * exception from the assignment also gives null.
   */
  private static QSWorkItemData getWorkItemFromWiid (String sql, QueryService qs, Connection conn, List pstmtParams, QSFilter fil, Long wiId, String keyname) throws SQLException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    QSWorkItemData qswi = null;
    
    try {
      // Runs before the detail query. The caller treats a null result as no item and keeps
      // scanning, with the id still in tmpAssignedWIMap.
      if (QSWorkItemData.assignNextIfAvailable (qs.getSession(),wiId, qs.getSession().getUser()) == false)
        return null;
    } catch (Throwable e) {
      return null;
    }
    
    // Now that the work item is assigned to this user, let's get the details of this workitem...
    try {
      pstmt = getPreparedStatement(conn, sql, pstmtParams, 1);
      QSUtil.printDebugSql(sql, pstmtParams);
      rs = pstmt.executeQuery();
      
      // Zero extra columns beyond those that getWorkItem reads.
      int additionalColCount = 0;
      if (rs.next()) {
        qswi = getWorkItem(qs.getSession(), rs, additionalColCount);
      } else {
        qswi = null;
      }
    } catch (SQLException sqlex) {
      QSUtil.self().getLogger().info(sql);
      QSExceptionGenerator.generate("QS_Msg_004", "QSWorkItemDAO.getWorkItemFromWiid", sqlex, new Object[] {});
    } catch (QSException qsex) {
      // A QSException or other throwable here is logged and turned into null, so the scan can try
      // the next id; only an SQLException goes to QSExceptionGenerator.
      QSUtil.self().getLogger().info(Thread.currentThread().getName() + ":" + keyname + ":" + wiId + " : QSException from getWorkItemFromWiid", qsex);
      qswi = null;
    } catch (Throwable th) {
      QSUtil.self().getLogger().info(Thread.currentThread().getName() + ":" + keyname + ":" + wiId + " : Exception from getWorkItemFromWiid", th);
      qswi = null;
    }finally {
      clean(rs, pstmt, null, null);
    }
    return qswi;
  }
  
  private static int getStatus (Connection conn, long wiid) throws SQLException {
    PreparedStatement pstmt = null; 
    ResultSet rs = null; 
    ArrayList pstmtParams = new ArrayList (1);
    // Stays 0 when the id has no row.
    int status=0;
    try { 
      pstmtParams.add(Long.valueOf(wiid));
      
      pstmt = getPreparedStatement(conn, getStatusFromWiidSql, pstmtParams, 1);
  
      rs = pstmt.executeQuery();
      if(rs.next()) {
      status = rs.getInt(1);
      }
    } catch (SQLException sqlex) {
      QSUtil.self().getLogger().info(getStatusFromWiidSql);
      QSExceptionGenerator
          .generate("QS_Msg_004", "QSWorkItemDAO.getStatus", sqlex,
              new Object[] {});
    } catch (QSException qsex) {
        throw qsex;
    } catch (Throwable th) {
      QSUtil.self().getLogger().info(getStatusFromWiidSql);
      QSExceptionGenerator.generate("QS_Msg_004", "QSWorkItemDAO.getStatus",
          th, new Object[] {});
    } finally {
         clean(rs, pstmt, null, null);
    }
    return status;
  }
  
  private static ArrayList getWiIdList(String sql, QueryService qs, QSFilter fil, Connection conn, List pstmtParams, boolean localConn, ArrayList wiIdList) {
      PreparedStatement pstmt = null; 
      ResultSet rs = null;
      Long wiId=-1l;
      qs.getSession();
      
      // A non-empty list is returned as it is, without a query.
      if(wiIdList.isEmpty()) {
        try {
          // The filter's fetch size sets both the list capacity and the statement's fetch size.
          int fetchSize = QSUtil.getFetchSize(fil);
          
          wiIdList = new ArrayList (fetchSize);
          
          pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
      
  
          rs = pstmt.executeQuery();
  
          while (rs.next()) {
              wiId = new Long(rs.getLong(1));
              // Ids returned by a fresh select lose any earlier reservation, so the scan that
              // follows can claim them again.
              if(tmpAssignedWIMap.get(wiId) != null)
                tmpAssignedWIMap.remove(wiId);
  
              wiIdList.add(wiId);
          }
        } catch (SQLException sqlex) {
          QSUtil.self().getLogger().info(sql);
          QSExceptionGenerator
              .generate("QS_Msg_004", "QSWorkItemDAO.getWiIdList", sqlex,
                  new Object[] {});
        } catch (QSException qsex) {
            throw qsex;
        } finally {
            clean(rs, pstmt, null, null);
        }
      }
      return wiIdList;
  }

  /**
   * Both getters return the shared maps themselves, and changes made through them are not taken
   * under COUNT_LOCK.
   */
  public static HashMap getKeyNameFilterKeyMap() {
    return keyNameFilterKeyMap;
  }

  public static HashMap getFilterKeyWiListMap() {
    return filterKeyWiListMap;
  }

  /**
   * Does nothing before init has run. Afterwards it nulls the four SQL strings that init built.
   */
  static synchronized void clean(){
    if (!initialized) return ;

    selectWiId = null;
    getWiFromWiidDefault = null;
    getWiFromIdWhere = null;
    optNextAWIDefaultSql = null;
  }
}
