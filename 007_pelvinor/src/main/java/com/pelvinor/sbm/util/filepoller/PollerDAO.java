/*
 * Stores and loads file poller settings in two tables: POLLERS holds one row per poller with its
 * flags, poll interval and sort criteria, and POLLER_FOLDERS holds one row per watched folder with
 * its path and a time value. A connection comes from whichever source is configured, checked in
 * the order data source, connection pool, then a directly set connection. closeConnection gives a
 * connection back to its source and leaves a directly set connection open. getPoller reads the
 * poller row and then its folder rows; savePoller first removes any stored rows for the name, then
 * inserts the poller row followed by one row per folder. The load, save and remove entry points
 * are static synchronized, so they share the class lock and run one at a time.
 */
package com.pelvinor.sbm.util.filepoller;

import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * This class handle the interaction between the poller objects and the 
 * POLLERS and POLLER_FOLDERS tables of the database.
 */
class PollerDAO extends SBMDAOService
{
  /**
   * Connection sources shared by every call. getConnection checks ds first, then cp, then conn, so
   * while ds is set the pool and the direct connection are not used.
   */
  static DataSource     ds = null;
  static ConnectionPool cp = null;
  static Connection     conn = null;
  private static boolean initialized = false;

  private static final String POLLERS               = "POLLERS";
  private static final String POLLER_FOLDERS        = "POLLER_FOLDERS";
  
  // Column names associated with table POLLERS
  private static final String PO_POLLER_NAME             = "POLLER_NAME";
  /**
   * Flag columns hold the text written by setBoolean ("Y" or "N") and are read back through
   * isTrue.
   */
  private static final String PO_NOTIFY_CYCLE_EVENTS     = "NOTIFY_CYCLE_EVENTS";
  private static final String PO_NOTIFY_DIRLOOKUP_EVENTS = "NOTIFY_DIRLOOKUP_EVENTS";
  private static final String PO_NOTIFY_FILESET_EVENTS   = "NOTIFY_FILESET_EVENTS";
  private static final String PO_NOTIFY_SINGLEFILE_EVENTS= "NOTIFY_SINGLEFILE_EVENTS";
  private static final String PO_CONTINUE_ON_ERROR       = "CONTINUE_ON_ERROR";
  private static final String PO_SYNCHRONOUS             = "SYNCHRONOUS";
  /**
   * Both numeric columns are read with getLong; the sort criteria is narrowed to int when loaded.
   */
  private static final String PO_POLL_INTERVAL           = "POLL_INTERVAL";
  private static final String PO_SORT_CRITERIA           = "SORT_CRITERIA";

  // Column names associated with table POLLER_FOLDERS
  private static final String PF_POLLER_NAME    = "POLLER_NAME";
  /**
   * Each folder row keeps the absolute path as text and the polled time as a number, so one row
   * pairs one folder with one time.
   */
  private static final String PF_FOLDER_NAME    = "FOLDER_NAME";
  private static final String PF_POLLED_TIME    = "POLLED_TIME"; 

  /**
   * Built once by init when the class loads; both select every column and filter on the poller
   * name.
   */
  private static String pollersSql = null;
  private static String pollerFoldersSql = null;
  /**
   * These inserts bind values by position, so the nine values added by insertIntoTable_Pollers and
   * the three per folder row must follow each table's column order.
   */
  private static String pollersIns = "INSERT INTO POLLERS VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ? )";
  private static String pollerFoldersIns = "INSERT INTO POLLER_FOLDERS VALUES ( ?, ?, ? )";

  /**
   * Each delete removes every row for the name; removePoller runs the folder delete before the
   * poller delete.
   */
  private static String pollersDel = "DELETE FROM POLLERS WHERE POLLER_NAME = ? ";
  private static String pollerFoldersDel = "DELETE FROM POLLER_FOLDERS WHERE POLLER_NAME = ? ";

  /**
   * Runs init once at class load, so the select strings are set before any query method can run.
   */
  static
  {
    init();
  }

  /**
   * Hint text is added in two places: addReadpastHint after the table name and
   * SBMDatabase.addReadPastHintOpenEdge after the WHERE clause. The same order is used for both
   * tables.
   */
  private static void init()
  {
    String pollersSelect = "SELECT * FROM POLLERS ";
    String pollersWhere = " WHERE POLLER_NAME = ? ";
    StringBuffer sb = new StringBuffer(200);

    sb.append(pollersSelect);
    addReadpastHint(sb);
    sb.append(pollersWhere);
    SBMDatabase.addReadPastHintOpenEdge(sb);
    pollersSql = sb.toString();

    String foldersSelect = "SELECT * FROM POLLER_FOLDERS ";
    String foldersWhere = " WHERE POLLER_NAME = ? ";
    sb = new StringBuffer(200);

    sb.append(foldersSelect);
    addReadpastHint(sb);
    sb.append(foldersWhere);
    SBMDatabase.addReadPastHintOpenEdge(sb);
    pollerFoldersSql = sb.toString();
  }

  /**
   * Set data source object
   */
  protected final synchronized static void setDataSource(DataSource dss) 
  { 
    ds = dss; 
  }

  protected final static DataSource getDataSource() { return ds; }

  final static boolean useDataSource()
  {
    if(ds != null) { return true; }

    return false;
  }
  
  /**
   * Set connection pool object for this manager. Applications can have a Connection Pool 
   * object and inform this Class, by calling this method
   * @param cpp - Connection Pool object
   */
  protected final synchronized static void setConnectionPool(ConnectionPool cpp)
  {
    cp = cpp;
  }

  protected final static ConnectionPool getConnectionPool() { return cp; }

  final static boolean useConnectionPool()
  {
    if(cp != null) { return true; }

    return false;
  }
  
  /**
   * The method can also be used, when the [WebServer/Application Server] can 
   * provide a free connection to SBM Server thru its own Connection Manager.
   * @param con - database connection object
   * @exception SBMException on database errors
   */
  protected final synchronized static void setConnection(Connection con)
    throws SBMException
  {
    // The connection is stored before init(Connection) runs, so it stays set even if that call
    // fails; a SQLException is wrapped as SBM_ERR_1810.
    try {
      conn = con;
      if(ServiceLocator.self().isInitDBConnection()) init(conn);
      return;

    } catch (SQLException sqlex) {
      throw new SBMException("SBM_ERR_1810","PollerDAO.setConnection",null,sqlex);
    }
  }
  
  final static boolean useDirectConnection()
  {
    if(conn != null) { return true; }

    return false;
  }

  /**
   * Each source fails with its own code: SBM_ERR_1807 for the data source, SBM_ERR_1808 for the
   * pool, and SBM_ERR_1809 when no source is set. When ServiceLocator reports that initialization
   * is on, a data source or pooled connection goes through init(Connection) before it is returned.
   * If that fails, any connection already obtained is handed back through closeConnection.
   */
  protected final static Connection getConnection()
    throws SBMException
  {
    Connection con = null;

    if(useDataSource())
    {
      try {
        con = getDataSource().getConnection();
        if(ServiceLocator.self().isInitDBConnection()) init(con);
      } catch (SQLException sqlex) {
        closeConnection(con);
        throw new SBMException("SBM_ERR_1807","PollerDAO.getConnection",null,sqlex);
      }

    } else if(useConnectionPool()) {

      try {
        con = getConnectionPool().getConnection();
        if(ServiceLocator.self().isInitDBConnection()) init(con);
      } catch(Exception ex) {
        closeConnection(con);
        throw new SBMException("SBM_ERR_1808","PollerDAO.getConnection",null,ex);
      }

    } else {
      // return the connection set by the user
      con = conn;
      if(con == null) { 
        throw new SBMException("SBM_ERR_1809","PollerDAO.getConnection"); 
      }

    } // if useConnectionPool()

    return con;
  }

  /**
   * The source is chosen by what is configured at the time of closing, not by where the connection
   * came from. Errors while closing are swallowed, so this can run in finally blocks without
   * replacing the first exception.
   */
  protected final static void closeConnection(Connection con)
  {
    if(con == null) { return; }

    if(useDataSource())
    { 
      try {
        SBMDAOService.closeConnection(con); 
      } catch(Exception ignore) { }
    }
    else if(useConnectionPool())
    { 
      try {
        getConnectionPool().close(con);
      } catch(Exception ignore) { }
    }
    // a directly set connection is left open
  }

  protected final synchronized static void closeAll()
  {
  }

  /**
   * A null connection goes to the base clean, so only the result set and statement are closed
   * there and the connection is released under this class's rules. The table helpers pass null
   * here too, which keeps the caller's connection open for the next step.
   */
  public static final void clean(ResultSet rs, Statement stmt, Connection con)
  {
    SBMDAOService.clean(rs, stmt, null);
    closeConnection(con);
  }

  /**
   * Parameters are bound by position: list element 0 fills placeholder 1, so a one-element list
   * holding a poller name fills the single ? of a WHERE clause.
   */
  protected final static PreparedStatement getPreparedStatement(
                                               Connection con,
                                               String sql, 
                                               List pstmt_params,
                                               int fetchSize
                                               ) 
    throws SQLException
  {
    PreparedStatement pstmt = null;

    pstmt = con.prepareStatement
      (sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

    // The fetch size is applied only when a parameter list is given; with a null list the
    // statement keeps the driver default.
    if ( pstmt_params != null )
    {
      for ( int params = 0; params < pstmt_params.size(); params++ )
      {
        pstmt.setObject(params+1,pstmt_params.get(params));
      }
      pstmt.setFetchSize(fetchSize);
    }
    return pstmt;
  }

  /*------------------------------------------------------------------------------------
   * Functions dealing with POLLERS and POLLER_FOLDERS tables
   *------------------------------------------------------------------------------------
   */
  private static FilePoller initFromTable_Pollers(String poller, Connection conn)
    throws SBMException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int fetchSize = 1; // only 1 poller object
    ArrayList pstmt_params = new ArrayList(1);
    FilePoller dpoller = null;

    pstmt_params.add(poller);

    try {
      // get the statement
      pstmt = getPreparedStatement(conn, pollersSql, pstmt_params, fetchSize);

      // execute the statement
      rs = pstmt.executeQuery();

      // Only the first matching row is used. With no row the name is unknown, and SBM_ERR_1811
      // carries that name.
      if(rs.next()) {

        dpoller = extractInfo_Pollers(rs);

      } else {
        throw new SBMException("SBM_ERR_1811","PollerDAO,initFromTable_Pollers",new Object[]{poller});
      }

    } catch (SQLException sqlex) {
      throw new SBMException(
        "SBM_ERR_1810","PollerDAO.initFromTable_Pollers",null,sqlex);
    } finally {
      // Closes only the result set and statement; the connection belongs to getPoller and is
      // reused for the folder read.
      clean(rs, pstmt, null);
    }

    return dpoller;
  }

  private static boolean isTrue(String s)
  {
    // Only the first character counts, so "Y", "y" and "Yes" give true, while "N" or any other
    // first letter gives false.
    if(s.charAt(0) == 'Y' || s.charAt(0) == 'y') {
      return true;
    }

    return false;
  }

  private static String setBoolean(boolean b)
  {
    if(b) {
      return "Y";
    }

    return "N";
  }
  
  private static FilePoller extractInfo_Pollers(ResultSet rs)
    throws SBMException
  {
    FilePoller poller = null;
    
    try {

      // Fields are set directly on the new FilePoller. The flag columns pass through isTrue and
      // the numeric columns through getLong.
      poller = new FilePoller(rs.getString(PO_POLLER_NAME));
      poller.sendBatchEvents      = isTrue(rs.getString(PO_NOTIFY_CYCLE_EVENTS));
      poller.sendDirLookupEvents  = isTrue(rs.getString(PO_NOTIFY_DIRLOOKUP_EVENTS));

      poller.sendFileListEvent    = isTrue(rs.getString(PO_NOTIFY_FILESET_EVENTS));
      poller.sendSingleFileEvent  = isTrue(rs.getString(PO_NOTIFY_SINGLEFILE_EVENTS));

      poller.continueOnError      = isTrue(rs.getString(PO_CONTINUE_ON_ERROR));
      poller.synchronous          = isTrue(rs.getString(PO_SYNCHRONOUS));

      poller.pollInterval = rs.getLong(PO_POLL_INTERVAL);
      // The column is read as long and cast to int; for example, a stored 2 becomes sortCriteria
      // 2.
      poller.sortCriteria = (int) rs.getLong(PO_SORT_CRITERIA);

      return poller;

    } catch (SQLException sqlex) {
      throw new SBMException("SBM_ERR_1810","PollerDAO.extractInfo_Pollers",null,sqlex);
    }
  }

  private static FilePoller initFromTable_PollerFolders(FilePoller poller, Connection conn)
    throws SBMException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int fetchSize = 100;
    ArrayList pstmt_params = new ArrayList(1);
    FilePoller dpoller = null;
    String name, folder;
    long time;
    List folders, times;

    pstmt_params.add(poller.name);
    try {
      // get the statement
      pstmt = getPreparedStatement(conn, pollerFoldersSql, pstmt_params, fetchSize);
      
      // execute the statement
      rs = pstmt.executeQuery();
      // Built as parallel lists, so index i of folders and index i of times come from the same
      // row.
      folders = new Vector();
      times = new Vector();

      while(rs.next()) {

        name = rs.getString(PF_POLLER_NAME);
        folder = rs.getString(PF_FOLDER_NAME);
        time = rs.getLong(PF_POLLED_TIME);
        
        SBMUtil.self().getLogger().debug
          (
           "PollerDAO.initFromTable_PollerFolders: PollerName,Folder,Time = "
           +name+","+folder+","+time);

        // A row with folder "/data/in" and time 1000 adds File("/data/in") and Long 1000 at the
        // same index.
        folders.add(new File(folder));
        times.add(new Long(time));
      }

      // Called once after the loop, even with two empty lists when the poller has no folder rows.
      poller.setDirectories(folders, times);

    } catch (SQLException sqlex) {
      throw new SBMException("SBM_ERR_1810","PollerDAO.initFromTable_PollerFolders",null,sqlex);
    } finally {

      clean(rs, pstmt, null);
    }

    return dpoller;
  }

  /**
   * Both reads share one connection. The poller row is read first because it builds the FilePoller
   * that the folder read then fills. The connection is released in finally whether or not either
   * read fails.
   */
  protected synchronized static FilePoller getPoller(String name)
    throws SBMException
  {
    Connection con = null;
    FilePoller poller = null;

    try {
      // get the connection
      con = getConnection();

      // Read the POLLERS table & get poller
      poller = initFromTable_Pollers(name, con);

      // Read the POLLER_FOLDERS table & enter all folders in the Poller
      initFromTable_PollerFolders(poller, con);

      return poller;

    } catch (SBMException ex) {
      throw ex;
    } finally {
      closeConnection(con);
    }
  }

  /**
   * Returns true whenever the statement runs, including when no row matched; a database error is
   * wrapped as SBM_ERR_1810.
   */
  private static boolean deleteFromTable_Pollers(String poller, Connection conn)
    throws SBMException
  {
    PreparedStatement pstmt = null;
    int fetchSize = 1; // only 1 poller object
    ArrayList pstmt_params = new ArrayList(1);

    pstmt_params.add(poller);

    try {
      // get the statement
      pstmt = getPreparedStatement(conn, pollersDel, pstmt_params, fetchSize);

      // execute the statement
      pstmt.executeUpdate();

      SBMUtil.self().getLogger().debug("PollerDAO.deleteFromTable_Pollers");

      return true;

    } catch (SQLException sqlex) {
      throw new SBMException(
        "SBM_ERR_1810","PollerDAO.deleteFromTable_Pollers",null,sqlex);
    } finally {
      clean(null, pstmt, null);
    }
  }

  /**
   * Like the poller delete, this returns true whenever the statement runs, even if the poller had
   * no folder rows.
   */
  private static boolean deleteFromTable_PollerFolders(String poller, Connection conn)
    throws SBMException
  {
    PreparedStatement pstmt = null;
    int fetchSize = 1; // only 1 poller object
    ArrayList pstmt_params = new ArrayList(1);

    pstmt_params.add(poller);

    try {
      // get the statement
      pstmt = getPreparedStatement(conn, pollerFoldersDel, pstmt_params, fetchSize);

      // execute the statement
      pstmt.executeUpdate();

      SBMUtil.self().getLogger().debug("PollerDAO.deleteFromTable_PollerFolders");

      return true;

    } catch (SQLException sqlex) {
      throw new SBMException(
        "SBM_ERR_1810","PollerDAO.deleteFromTable_PollerFolders",null,sqlex);
    } finally {
      clean(null, pstmt, null);
    }
  }

  protected synchronized static boolean removePoller(FilePoller dp)
    throws SBMException
  {
    Connection con = null;
    boolean success=false;
    
    try {
      // get the connection
      con = getConnection();
      
      // Delete all the POLLER_FOLDERS entries
      success = deleteFromTable_PollerFolders(dp.getName(), con);

      // Only if all the PollerFolders entries have been deleted, try to delete the poller
      // entry itself
      if(success) {
        // The folder delete returns true unless it throws, so the poller row is deleted whenever
        // the folder delete completes.
        success = deleteFromTable_Pollers(dp.getName(), con);
      }

      return success;

    } catch(SBMException ex) {
      throw ex;
    } finally {
      closeConnection(con);
    }
  }

  private static boolean insertIntoTable_Pollers(FilePoller poller, Connection conn)
    throws SBMException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int fetchSize = 1; // only 1 poller is being inserted
    ArrayList pstmt_params = new ArrayList(8);

    // The order must match the POLLERS columns: name, the four notify flags, continue-on-error,
    // synchronous, poll interval, then sort criteria. The booleans are stored as "Y" or "N".
    pstmt_params.add(poller.getName());
    pstmt_params.add(setBoolean(poller.isSendBatchEvents()));
    pstmt_params.add(setBoolean(poller.isSendDirLookupEvents()));

    pstmt_params.add(setBoolean(poller.isSendFileListEvent()));
    pstmt_params.add(setBoolean(poller.isSendSingleFileEvent()));

    pstmt_params.add(setBoolean(poller.isContinueOnError()));
    pstmt_params.add(setBoolean(poller.isSynchronous()));

    pstmt_params.add(new Long(poller.getPollInterval()));
    pstmt_params.add(new Long(poller.getSortCriteria()));

    try {
      // get the statement
      pstmt = getPreparedStatement(conn, pollersIns, pstmt_params, fetchSize);

      // execute the statement
      int result = pstmt.executeUpdate();
      // Any update count other than one row is a failure, raised as SBM_ERR_1812.
      if ( result != 1 )
      {
        SBMUtil.self().getLogger().debug("PollerDAO.insertIntoTable_Pollers: retValue = " + result );
        throw new SBMException("SBM_ERR_1812","PollerDAO.insertIntoTable_Pollers");
      }
      SBMUtil.self().getLogger().debug("PollerDAO.insertIntoTable_Pollers: 1 row inserted successfully" );
      return true;
      
    } catch (SQLException sqlex) {
	    throw new SBMException(
           "SBM_ERR_1810","PollerDAO.insertIntoTable_Pollers",null,sqlex);
    } finally {

      clean(rs, pstmt, null);
    }
  }

  private static boolean insertIntoTable_PollerFolders(FilePoller poller, Connection conn)
    throws SBMException
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int fetchSize = 1; // only 1 poller folder is being inserted at a time
    
    try {

      // Directories and base times are read as parallel lists. The time list needs an entry at
      // each directory index, and each entry must be a Long for the cast below.
      List dirList = poller.getDirectories();
      List timeList = poller.getBaseTimes();

      for(int i=0;i<dirList.size();i++)
      {
        ArrayList pstmt_params = new ArrayList(3);

        pstmt_params.add(poller.getName());
        // The absolute path is stored, so a relative folder is saved resolved against the current
        // working directory.
        pstmt_params.add(((File)dirList.get(i)).getAbsolutePath());
        pstmt_params.add((Long)timeList.get(i));

        // release the statement of the previous row
        if (pstmt != null) {
          clean(null, pstmt, null);
          pstmt = null;
        }

        // get the statement
        pstmt = getPreparedStatement(conn, pollerFoldersIns, pstmt_params, fetchSize);

        int result = pstmt.executeUpdate();
        // Raises SBM_ERR_1813 at the first folder row whose insert does not report exactly one
        // row.
        if ( result != 1 )
        {
          SBMUtil.self().getLogger().debug("PollerDAO.insertIntoTable_PollerFolders: retValue = " + result );
          throw new SBMException("SBM_ERR_1813","PollerDAO.insertIntoTable_PollerFolders");
        }
        SBMUtil.self().getLogger().debug("PollerDAO.insertIntoTable_PollerFolders: 1 row inserted successfully" );
      }

      // An empty directory list inserts nothing and still returns true.
      return true;
      
    } catch (SQLException sqlex) {

    	throw new SBMException(
          "SBM_ERR_1810","PollerDAO.insertIntoTable_PollerFolders",null,sqlex);

    } finally {

      clean(rs, pstmt, null);
    }
  }
  
  protected synchronized static boolean savePoller(FilePoller dp)
    throws SBMException
  {
    Connection con = null;
    boolean success=false;
    
    try {
    	
      // Clears any stored rows for this name first, on its own connection, so the inserts that
      // follow do not meet earlier rows for the same poller. This call takes the class lock again,
      // which the synchronized caller already holds, so it does not block.
      removePoller(dp);
      
      // get the connection
      con = getConnection();

      // Insert all the Pollers entries in POLLERS table
      // Only if that is successful, do we try to insert each entry in the
      // POLLER_FOLDERS table

      success = insertIntoTable_Pollers(dp, con);

      // insertIntoTable_Pollers returns true or throws, so the folder rows are written whenever
      // the poller row went in.
      if(success) {
        success = insertIntoTable_PollerFolders(dp, con);
      }

      return success;

    } catch(SBMException ex) {
      throw ex;
    } finally {
      closeConnection(con);
    }
  }
}
