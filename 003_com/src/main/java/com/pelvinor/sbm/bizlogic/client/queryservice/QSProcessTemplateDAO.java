/*
 * Looks up process template rows in the bizlogic database over JDBC, using SQL text that init()
 * builds once from the DBConstants table and column names. Each query method either uses the
 * caller's connection or borrows one from QSDAOService, and tells QSDAOService.clean which case
 * applies through the connPassed flag. Two shared Hashtables map a template id to its template
 * name and to its DISPLAY_NAME. They are bulk-loaded on first access and topped up row by row by
 * getID and getProcessNames. SQL failures are handed to QSExceptionGenerator under the message key
 * QS_Msg_004.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.enums.PTAttribute;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This is the Data Access Object for ProcessTemplate table. It queries
 * ProcessTemplates Table in bizlogic database and returns back the results.
 */
public class QSProcessTemplateDAO {

  /**
   * Query text filled in by init(); every string here is null before init() runs and again after
   * clean() until init() is called again.
   */
  private static String getProcessNames = null;
  private static String getID = null;
  private static String getIDList = null;
  private static String getNameID = null;
  private static String getDisplayName = null;
  private static String getIDListFromDisplayName = null;
  private static String getAppVersionInfo = null;
  /**
   * Shared SELECT...FROM prefix that init() extends into getPTInfoFromPtId and
   * getPTInfoFromPtName.
   */
  private static String getPTInfoSelectFrom = null;
  private static String getPTInfoFromPtId = null;
  private static String getPTInfoFromPtName = null;
  private static String getProcessXML = null;

  /**
   * Keyed by boxed Long template id; lookups pass a long that autoboxes to Long, so an Integer key
   * would never match.
   */
  private static Hashtable ptNameCache = new Hashtable();
  /**
   * Same Long id keys as ptNameCache, mapped to the row's DISPLAY_NAME value.
   */
  private static Hashtable appNameCache = new Hashtable();

  /**
   * Guards init() so the strings are built once; clean() resets it so the next init() rebuilds
   * them.
   */
  private static boolean initialized = false;
  /**
   * Set only after a bulk load has read every row, so a failed load is retried on the next cache
   * access.
   */
  private static boolean isCacheInitDone = false;

  static {
    // Runs at class load so the SQL strings exist before any query method is called.
    init();
  }

  /**
   * Returns the id of the template with this name, or -1 when no row matches; a hit also records
   * the name and display name in both caches.
   */
  static long getID(String ptName, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    long ptid = -1;
    String appName = null;
    try {
      // A caller-supplied connection is reused and marked as passed; otherwise one is borrowed
      // from QSDAOService, and clean() is told which case applies.
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      QSUtil.self().getLogger().debug(
          "QSProcessTenplateDAO.getID() sql is  " + getID);
      pstmt = conn.prepareStatement(getID);
      pstmt.setString(1, ptName);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        ptid = rs.getLong(1);
        appName = rs.getString(2);
        // putCache goes through the cache getters, so on first use the bulk load in initPTCache
        // runs here on a separate connection from QSDAOService before this row is added.
        putCache(ptid, ptName, appName);
      }
    }
    catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:getID()", sqlex, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return ptid;
  }

  /**
   * Returns the ids of the templates whose names are in ptList, in result-set order; names with no
   * row add nothing.
   */
  static ArrayList getTemplateIDList(ArrayList ptList, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    ArrayList idList = new ArrayList();
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      int size = ptList.size();
      StringBuffer sb = new StringBuffer(getIDList);
      // One name gets "= ?"; more names get an IN list, e.g. three names give " IN (?,?,?)", and
      // the loop below binds each name to its position.
      if (size == 1) {
        sb.append(" = ? ");
      }
      else {
        sb.append(" IN (");
        appendPTNameList(sb, ptList);
        sb.append(")");
      }

      pstmt = conn.prepareStatement(sb.toString());
      QSUtil.self().getLogger().debug(
          "QSProcessTemplateDAO.getTemplateIDList() sql is  " + sb.toString());
      for (int ix = 0; ix < size; ix++) {
        pstmt.setString(ix + 1, (String) ptList.get(ix));
      }
      rs = pstmt.executeQuery();
      while (rs.next()) {
        // getLong returns a primitive that is autoboxed so the raw ArrayList holds Long values.
        Long id = rs.getLong(1);
        idList.add(id);
      }
    }
    catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:getTemplateIDList()", sqlex, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return idList;
  }

  /**
   * Answers from the name cache when it can; on a miss it queries the row, which also fills the
   * cache, and returns null if no row has this id.
   */
  static String getProcessTemplateName(long ptid, Connection conn) {
    String ptname = getFromPTNameCache(ptid);
    if (ptname != null) {
      return ptname;
    }
    Map processNames = getProcessNames(ptid, conn);
    return (String) processNames.get(BLConstants.single().PROCESSTEMPLATENAME);
  }

  /**
   * Same cache-then-query path as getProcessTemplateName, but returns the DISPLAY_NAME value
   * stored under APP_NAME.
   */
  static String getApplicationName(long ptid, Connection conn) {
    String appName = getFromAppNameCache(ptid);
    if (appName != null) {
      return appName;
    }
    Map processNames = getProcessNames(ptid, conn);
    return (String) processNames.get(BLConstants.single().APP_NAME);
  }

  /**
   * Always returns a map with both the PROCESSTEMPLATENAME and APP_NAME keys; their values are
   * null when no row has this id.
   */
  static Map getProcessNames(long ptid, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    String ptname = null;
    String appName = null;
    boolean connPassed = false;
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      pstmt = conn.prepareStatement(getProcessNames);
      QSUtil.self().getLogger().debug(
          "QSProcessTemplateDAO.getProcessNames() sql is  " + getProcessNames);
      pstmt.setLong(1, ptid);
      rs = pstmt.executeQuery();
      // The id is the key column, so only the first row is read and cached.
      if (rs.next()) {
        ptname = rs.getString(1);
        appName = rs.getString(2);
        putCache(ptid, ptname, appName);
      }
    }
    catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:getProcessNames()", sqlex, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    // The result map is built after the finally block, so the connection is already handed back
    // when the values are packaged.
    Map processNames = new HashMap();
    processNames.put(BLConstants.single().PROCESSTEMPLATENAME, ptname);
    processNames.put(BLConstants.single().APP_NAME, appName);
    return processNames;
  }

  /**
   * Despite the parameter name, the value is matched against DISPLAY_NAME; returns null when
   * nothing matches, else the first row's display name and template id.
   */
  static HashMap getIDDisplayName(String ptName, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    HashMap hm = null;
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      pstmt = conn.prepareStatement(getDisplayName);
      QSUtil.self().getLogger().debug(
          "QSProcessTemplateDAO.getIDDisplayName() sql is  " + getDisplayName);
      pstmt.setString(1, ptName);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        // The map is created only on a hit, so null, not an empty map, signals no match.
        hm = new HashMap(4);
        hm.put("DISPLAY_NAME", rs.getString(1));
        hm.put(DBConstants.single().col.PROCESS_TEMPLATE_ID, rs.getLong(2));
      }
    }
    catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:getID()", sqlex, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return hm;
  }
  
  /**
   * Wraps one display name in a list and returns its id list, or null when no template carries
   * that display name, because the map then has no such key.
   */
  public static List<Long> getIDList(String appName, Connection connection) {
    ArrayList<String> appNameList = new ArrayList<>();
    appNameList.add(appName);
  	Map<String, List<Long>> appNameMap =  getIDList(appNameList, connection);
  	return appNameMap.get(appName);
  }
  
  /**
   * Groups template ids by DISPLAY_NAME for the given names; names with no rows are absent from
   * the map rather than mapped to an empty list.
   */
  static Map<String, List<Long>> getIDList(ArrayList<String> displayNames, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    Map<String, List<Long>> displayNameIDs = null;
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      int size = displayNames.size();
      StringBuffer sb = new StringBuffer(getIDListFromDisplayName);
      // The same "= ?" or " IN (?,...)" choice as getTemplateIDList; getIDListFromDisplayName ends
      // without an operator so either form can follow.
      if (size == 1) {
        sb.append(" = ? ");
      }
      else {
        sb.append(" IN (");
        appendPTNameList(sb, displayNames);
        sb.append(")");
      }

      pstmt = conn.prepareStatement(sb.toString());
      QSUtil.self().getLogger().debug(
          "QSProcessTemplateDAO.getIDList() sql is  " + sb.toString());
      for (int ix = 0; ix < size; ix++) {
        pstmt.setString(ix + 1, displayNames.get(ix));
      }
      rs = pstmt.executeQuery();
      String displayName = null;
      Long id = null;
      displayNameIDs = new HashMap<>();
      List<Long> idlist = null;
      // Example: rows (A,1), (A,2), (B,5) give {A=[1,2], B=[5]}; the first id for a name creates
      // its list and later ids append to it.
      while (rs.next()) {
        displayName = rs.getString(1);
        id = rs.getLong(2);
        
        idlist = displayNameIDs.get(displayName);
        if (idlist == null) {
        	idlist = new ArrayList<>();
          displayNameIDs.put(displayName, idlist);
        }
        idlist.add(id);
      }
    }
    catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:getIDList()", sqlex, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return displayNameIDs;
  }

  /**
   * Reads every template row into display name -> template name -> {template id, status text}; a
   * later row with the same template name under the same display name replaces the earlier entry.
   */
  public static Map<String, Map<String, Map<String, Object>>> getAppVersionInfo(
      Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    Map<String, Map<String, Map<String, Object>>> appVersionInfo = new HashMap<String, Map<String, Map<String, Object>>>();
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      QSUtil.printDebugSql(getAppVersionInfo);
      pstmt = conn.prepareStatement(getAppVersionInfo);
      rs = pstmt.executeQuery();
      Map<String, Object> versionInfo = null;
      // key = template name, value = version info
      Map<String, Map<String, Object>> versionMap = null;
      while (rs.next()) {
        String appName = rs.getString("DISPLAY_NAME");
        String ptName = rs
            .getString(DBConstants.single().col.PROCESS_TEMPLATE_NAME);
        long ptId = rs.getLong(DBConstants.single().col.PROCESS_TEMPLATE_ID);
        long status = rs.getLong(DBConstants.single().col.STATUS);
        // The numeric STATUS is used directly as an index into wfStates; an index outside that
        // array throws, and the Throwable catch reports it as QS_Msg_004.
        String statusStr = BLConstants.single().wfStates[(int) status];
        versionInfo = new HashMap();
        versionInfo.put(BLConstants.single().PROCESSTEMPLATEID, ptId);
        versionInfo.put(BLConstants.single().STATUS, statusStr);
        // Get-or-create the inner map for this display name; putting it back on every row is
        // harmless because the same map object is stored.
        if (appVersionInfo.containsKey(appName)) {
          versionMap = appVersionInfo.get(appName);
        }
        else {
          versionMap = new HashMap();
        }
        versionMap.put(ptName, versionInfo);
        appVersionInfo.put(appName, versionMap);
      }
    }
    catch (Throwable th) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:getAppVersionInfo()", th, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return appVersionInfo;
  }

  /**
   * Reads one template's attributes by id; an empty result from populateTemplateInfo means no row
   * and is reported as QS_Msg_053 with the id.
   */
  public static Map<PTAttribute, Object> getTemplateMetaData(
      long ptId, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    Map<PTAttribute, Object> ptInfo = null;
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      QSUtil.printDebugSql(getPTInfoFromPtId);
      pstmt = conn.prepareStatement(getPTInfoFromPtId);
      pstmt.setLong(1, ptId);
      rs = pstmt.executeQuery();
      ptInfo = populateTemplateInfo(rs);
      if (ptInfo == null || ptInfo.isEmpty()) {
        QSExceptionGenerator.generate("QS_Msg_053",
            "QSProcessTemplateDAOgetTemplateMetaData(long)", "Id", ptId);
      }
    }
    catch (QSException qsEx) {
      throw qsEx;
    }
    catch (Throwable th) {
      QSExceptionGenerator.generate(
      "QS_Msg_004", "QSProcessTemplateDAO.getTemplateMetaData(long)", th,
      new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return ptInfo;
  }

  /**
   * Same flow as the id overload, but matches on template name and reports a miss as QS_Msg_053
   * with the name.
   */
  public static Map<PTAttribute, Object> getTemplateMetaData(String ptName, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    Map<PTAttribute, Object> ptInfo = null;
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      QSUtil.printDebugSql(getPTInfoFromPtName);
      pstmt = conn.prepareStatement(getPTInfoFromPtName);
      pstmt.setString(1, ptName);
      rs = pstmt.executeQuery();
      ptInfo = populateTemplateInfo(rs);
      if (ptInfo == null || ptInfo.isEmpty()) {
        QSExceptionGenerator.generate("QS_Msg_053", 
            "QSProcessTemplateDAO.getTemplateMetaData(String)", "name", ptName);
      }
    }
    catch (QSException qsEx) {
      throw qsEx;
    }
    catch (Throwable th) {
      QSExceptionGenerator.generate(
      "QS_Msg_004", "QSProcessTemplateDAO.getTemplateMetaData(String)", th,
      new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return ptInfo;
  }

  /**
   * Fetches the stored XML column for a template id from the PROCESSXML table and returns it as a
   * String; no row is reported as QS_Msg_053.
   */
  public static String getProcessXML(long ptId, Connection connection) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean connPassed = false;
    String processXML = null;
    try {
      if (connection != null) {
        conn = connection;
        connPassed = true;
      }
      else {
        conn = QSDAOService.getConnection();
      }
      QSUtil.printDebugSql(getProcessXML, ptId);
      pstmt = conn.prepareStatement(getProcessXML);
      pstmt.setLong(1, ptId);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        InputStream is = rs.getBinaryStream(DBConstants.single().col.XML);
        // The binary stream is turned into an object by QSClientUtil and cast to String; a
        // non-String result raises ClassCastException, which goes to the Throwable catch.
        processXML = (String) QSClientUtil.convertToObject(is);
      }
      else {
        QSExceptionGenerator.generate("QS_Msg_053", 
            "QSProcessTemplateDAO.getProcessXML(String,Connection)", "id", ptId);
      }
    }
    catch (QSException qsEx) {
      throw qsEx;
    }
    catch (Throwable th) {
      QSExceptionGenerator.generate(
      "QS_Msg_004", "QSProcessTemplateDAO.getTemplateMetaData(String)", th,
      new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, connPassed);
    }
    return processXML;
  }

  /**
   * Maps only the first row of the result set into PTAttribute keys; with no row it returns an
   * empty map, which both getTemplateMetaData overloads treat as not found.
   */
  private static Map<PTAttribute, Object> populateTemplateInfo(ResultSet rs)
      throws Throwable {
    Map<PTAttribute, Object> ptInfo = new HashMap<PTAttribute, Object>();
    if (rs.next()) {
      long ptId = rs.getLong(DBConstants.single().col.PROCESS_TEMPLATE_ID);
      String ptName = rs
          .getString(DBConstants.single().col.PROCESS_TEMPLATE_NAME);
      long stateId = rs.getLong(DBConstants.single().col.STATUS);
      // STATUS is narrowed to int and turned into a PTState.
      PTState ptStatus = PTState.get((int) stateId);
      // Dates are stored as epoch milliseconds via Timestamp.getTime(); an SQL NULL date makes
      // getTimestamp return null, and the NullPointerException reaches the caller's Throwable
      // catch.
      long createTime = rs.getTimestamp(DBConstants.single().col.CREATE_DATE)
          .getTime();
      long modifiedTime = rs
          .getTimestamp(DBConstants.single().col.MODIFIED_DATE).getTime();
      String category = rs.getString(DBConstants.single().col.CATEGORY);
      ptInfo.put(PTAttribute.ID, ptId);
      ptInfo.put(PTAttribute.NAME, ptName);
      ptInfo.put(PTAttribute.STATUS, ptStatus);
      ptInfo.put(PTAttribute.CREATE_DATE, createTime);
      ptInfo.put(PTAttribute.MODIFIED_DATE, modifiedTime);
      ptInfo.put(PTAttribute.CATEGORY, category);
    }
    return ptInfo;
  }

  // appends one bind placeholder per name; callers bind the values
  private static void appendPTNameList(StringBuffer sb, ArrayList displayNames) {
    // Example: three names produce "?,?,?", with a comma after every placeholder except the last.
    int size = displayNames.size();
    for (int ix = 0; ix < size; ix++) {
      sb.append("?");
      if (ix < size - 1) {
        sb.append(",");
      }
    }
  }

  /**
   * Synchronized on the class and guarded by initialized, so concurrent or repeated calls build
   * the strings only once.
   */
  static synchronized void init() {
    if (initialized)
      return;

    StringBuilder sb = new StringBuilder(20);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME)
        .append(QSConstants.COMMA)
        .append("DISPLAY_NAME")
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE)
        .append(QSConstants.WHERE)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.EQUALQMARK);
    getProcessNames = sb.toString();

    sb = new StringBuilder(20);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.COMMA)
        .append("DISPLAY_NAME")
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE)
        .append(QSConstants.WHERE)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME)
        .append(QSConstants.EQUALQMARK);

    getID = sb.toString();

    sb = new StringBuilder(20);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE)
        .append(QSConstants.WHERE)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME);
    // Left open after the column name so getTemplateIDList can append "= ?" or an IN list.
    getIDList = sb.toString();

    sb = new StringBuilder(20);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME)
        .append(QSConstants.COMMA)
        .append("DISPLAY_NAME")
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE);
    // Column order is name, display name, id, which is what initPTCache reads by index 1, 2 and 3.
    getNameID = sb.toString();

    sb = new StringBuilder(20);
    sb
        .append(QSConstants.SELECT)
        .append("DISPLAY_NAME")
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE)
        .append(QSConstants.WHERE)
        .append("DISPLAY_NAME")
        .append(QSConstants.EQUALQMARK);
    getDisplayName = sb.toString();

    sb = new StringBuilder(20);
    sb
        .append(QSConstants.SELECT)
        .append("DISPLAY_NAME")
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE)
        .append(QSConstants.WHERE)
        .append("DISPLAY_NAME");
    // Open-ended like getIDList; getIDList(ArrayList, Connection) appends the comparison.
    getIDListFromDisplayName = sb.toString();

    sb = new StringBuilder(100);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME)
        .append(QSConstants.COMMA)
        .append("DISPLAY_NAME")
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.STATUS)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE);
    // No WHERE clause: getAppVersionInfo reads every template row, and the column aliases are read
    // by name there.
    getAppVersionInfo = sb.toString();

    sb = new StringBuilder(100);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME)
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.STATUS)
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.CREATE_DATE)
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.MODIFIED_DATE)
        .append(QSConstants.COMMA)
        .append(DBConstants.single().col.CATEGORY)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE);
    getPTInfoSelectFrom = sb.toString();

    sb = new StringBuilder(100);
    sb.append(getPTInfoSelectFrom);
    sb.append(QSConstants.WHERE)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.EQUALQMARK);
    getPTInfoFromPtId = sb.toString();

    sb = new StringBuilder(100);
    sb.append(getPTInfoSelectFrom);
    sb.append(QSConstants.WHERE)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_NAME)
        .append(QSConstants.EQUALQMARK);
    getPTInfoFromPtName = sb.toString();

    sb = new StringBuilder(100);
    sb
        .append(QSConstants.SELECT)
        .append(DBConstants.single().col.XML)
        .append(QSConstants.FROM)
        .append(DBConstants.single().tab.PROCESSXML)
        .append(QSConstants.WHERE)
        .append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
        .append(QSConstants.EQUALQMARK);

    // Reads from the PROCESSXML table rather than the template table, keyed by template id.
    getProcessXML = sb.toString();

    initialized = true;
  }

  /**
   * Clears the query strings, swaps in new empty caches and resets both flags, so the next init()
   * rebuilds the SQL and the next cache access reloads all rows.
   */
  static synchronized void clean() {
    if (!initialized)
      return;
    getProcessNames = null;
    getID = null;
    getIDList = null;
    getNameID = null;
    getDisplayName = null;
    getIDListFromDisplayName = null;
    getAppVersionInfo = null;
    getPTInfoSelectFrom = null;
    getPTInfoFromPtId = null;
    getPTInfoFromPtName = null;
    ptNameCache = new Hashtable();
    appNameCache = new Hashtable();
    isCacheInitDone = false;
    initialized = false;
  }

  /**
   * Reloads into the existing tables without emptying them: current rows overwrite their ids, and
   * entries for ids no longer in the table remain.
   */
  static synchronized void refresh() {
    initPTCache();
  }

  /**
   * Goes through the getters rather than the fields so a pending bulk load runs before this row is
   * added.
   */
  private static void putCache(Long ptid, String ptName, String appName) {
    getPTNameCache().put(ptid, ptName);
    getAppNameCache().put(ptid, appName);
  }

  private static String getFromPTNameCache(long ptid) {
    return (String) getPTNameCache().get(ptid);
  }

  private static String getFromAppNameCache(long ptid) {
    return (String) getAppNameCache().get(ptid);
  }

  /**
   * Checks the flag without locking once loaded; otherwise it takes the class monitor, which is
   * also held by init, clean and refresh, and rechecks before loading so only one thread runs
   * initPTCache.
   */
  private static Hashtable getPTNameCache() {
    if (isCacheInitDone) {
      return ptNameCache;
    }
    synchronized (QSProcessTemplateDAO.class) {
      if (isCacheInitDone) {
        return ptNameCache;
      }
      initPTCache();
    }
    return ptNameCache;
  }

  /**
   * Same two-step check as getPTNameCache; whichever getter runs first loads both tables.
   */
  private static Hashtable getAppNameCache() {
    if (isCacheInitDone) {
      return appNameCache;
    }
    synchronized (QSProcessTemplateDAO.class) {
      if (isCacheInitDone) {
        return appNameCache;
      }
      initPTCache();
    }
    return appNameCache;
  }

  /**
   * Always borrows its own connection and passes false to clean; it writes to the fields directly,
   * because going through the getters would start another load.
   */
  private static void initPTCache() {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    String ptname = null;
    String appName = null;
    long ptid = 0;
    try {
      conn = QSDAOService.getConnection();
      pstmt = conn.prepareStatement(getNameID);
      QSUtil.printDebugSql(getNameID);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        ptname = rs.getString(1);
        appName = rs.getString(2);
        ptid = rs.getLong(3);
        ptNameCache.put(ptid, ptname);
        appNameCache.put(ptid, appName);
      }
      // Reached only when every row was read without an SQLException.
      isCacheInitDone = true;
    }
    catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_004",
          "QSProcessTemplateDAO:initPTCache()", sqlex, new Object[] {});
    }
    finally {
      QSDAOService.clean(rs, pstmt, conn, false);
    }
  }

  /**
   * Reloads from the database on every call before copying, and returns a new Hashtable so callers
   * cannot change the shared name cache.
   */
  public static Map<Long, String> getAllProcessTemplates() {
    initPTCache();
    return new Hashtable<Long, String>(getPTNameCache());
  }
}
