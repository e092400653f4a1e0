/*
 * Loads process notes joined with their process template and returns them wrapped in a
 * ProcessNotesList built from one attribute map per row. A static initializer assembles select,
 * from, join, user-condition and order-by fragments once into shared static strings. getList runs
 * the prebuilt default statement when no filter is given; otherwise it has the inherited query
 * builder compose one. appendWhereString adds the join, an optional user match, the filter's own
 * condition and a template-id IN list, collecting bind values in the same order as their
 * placeholders.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesList;
import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QSProcessNotesDAO extends QSDAOService {

  /**
   * Each row pairs a table prefix constant with a column name, and the row order sets the
   * select-list order. The last two columns come from the template table and the rest from the
   * notes table.
   */
  private static final String[][]COLUMNS={
    {QSConstants.BLPNT_D, "NOTES_ID"},
    {QSConstants.BLPNT_D, "PROCESS_TEMPLATE_ID"},
    {QSConstants.BLPNT_D, "PROCESS_INSTANCE_ID"},
    {QSConstants.BLPNT_D, "WORKSTEP_ID"},
   {QSConstants.BLPNT_D, "LOOPCOUNTER"},
    {QSConstants.BLPNT_D, "WORKITEM_ID"},
    {QSConstants.BLPNT_D, "CSTEP_ID"},    
    {QSConstants.BLPNT_D, "CWORKITEM_ID"},
    {QSConstants.BLPNT_D, "NOTES_TYPE"},    
    {QSConstants.BLPNT_D, "NOTES_CONTEXT"},
    {QSConstants.BLPNT_D, "REFERENCE_ID"},
    {QSConstants.BLPNT_D, "LAST_MODIFIED_TIME"},
    {QSConstants.BLPNT_D, "NOTES_USER"},
    {QSConstants.BLPNT_D, "WORKSTEP_NAME"},
    {QSConstants.BLPNT_D, "WORKITEM_NAME"},
    {QSConstants.BLPNT_D, "CWORKITEM_NAME"},    
    {QSConstants.BLPNT_D, "THREAD_NAME"},
    {QSConstants.BLPNT_D, "NOTES"},
    {QSConstants.BLPT_D, "PROCESS_TEMPLATE_NAME"},     
    {QSConstants.BLPT_D, "DISPLAY_NAME"}

  };
  public static String defaultSelect=null;
  public static String defaultFrom=null;  
  private static String defaultWhereJoin = null;
    private static String defaultWhereCond = null;
  private static String defaultOrderBy=null;
  private static String defaultSQL=null;
  private static boolean initialized = false;
    static {
        init();
    }

  static synchronized void init(){
      if(initialized)return;

      StringBuilder sb = new StringBuilder(150);
      sb.append(QSConstants.SELECT);
      for(int i=0; i<COLUMNS.length; i++){
          sb.append(COLUMNS[i][0]);
          sb.append(COLUMNS[i][1]);
          // Commas go only between entries, so the 20 columns give 19 commas and no comma before
          // FROM.
          if(i<COLUMNS.length-1)sb.append(QSConstants.COMMA);
      }
      defaultSelect = sb.toString();

      sb = new StringBuilder(100);
      sb.append(QSConstants.FROM);
      sb.append(QSConstants.BIZLOGIC_PROCESS_NOTES_BLPNT).append(QSConstants.COMMA);
      sb.append(QSConstants.BIZLOGIC_PROCESSTEMPLATE_BLPT);
        defaultFrom = sb.toString();

      sb = new StringBuilder(50);
      sb.append(QSConstants.WHERE).append(QSConstants.BLPNT_BLPT_JOIN_PTID);
        defaultWhereJoin = sb.toString();

      sb = new StringBuilder(50);
      // The fragment starts with AND and carries one placeholder, so it only works after the
      // join's WHERE and needs exactly one bind value.
      sb.append(QSConstants.AND).append(QSConstants.BLPNT_D).append("NOTES_USER").append(QSConstants.EQUALQMARK);
        defaultWhereCond = sb.toString();

      sb = new StringBuilder(100);
      sb.append(QSConstants.ORDERBY).append(QSConstants.BLPNT_D).append("LAST_MODIFIED_TIME");
        defaultOrderBy = sb.toString();

        // The default statement has no user condition and no order-by, so it takes no bind values
        // and matches the empty parameter list used when getList has no filter.
        defaultSQL = QSUtil.getQuery(defaultSelect, defaultFrom, defaultWhereJoin,null);
  }
        
  public static ProcessNotesList getList(ProcessNotesFilter filter, QueryService qs){
    
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    List<Object> pstmtParams = new ArrayList<Object>();
    String sql = null;
    List <Map> notesList = new Vector<Map>();      
    try{
      // A connection is obtained before the null check, so one is opened even when the default SQL
      // is used.
      conn = QSDAOService.getConnection(filter);
      if(filter == null){        
          sql = defaultSQL;
       }
      else{
          // The builder fills pstmtParams while composing the statement, so their order matches
          // its placeholders.
          sql = getQuery(filter, conn, defaultSelect, defaultFrom, defaultOrderBy, qs, pstmtParams, 9);
      }
      QSUtil.printDebugSql(sql, pstmtParams);
        
       int fetchSize = QSUtil.getFetchSize(filter);
       pstmt = QSDAOService.getPreparedStatement(conn, sql, pstmtParams, fetchSize);
       rs = pstmt.executeQuery();
       Map<String,Object> processNotesAttrs = null;          
       // a fetch size of zero or less reads all rows
       do {
        // Reading stops when the rows run out. With fetchSize 3 it also stops after the third row,
        // because the count drops 3→2→1→0.
        if (!rs.next()) {
          break;
        }
        processNotesAttrs = getAttributes(conn, rs);
        notesList.add(processNotesAttrs);
       } while (--fetchSize != 0);
    }
    
    catch(QSException qsex){
        // A QSException is rethrown unchanged so it is not wrapped a second time.
        throw qsex;
    }
    catch(Throwable th){      
      // Any other failure is handed to the generator with a message key and the method as context.
      QSExceptionGenerator.generate("QS_Msg_003","QSProcessNotesDAO:getList", th);
    }
    finally{   
      // The result set, statement and connection are released on both the success path and the
      // failure path.
      clean(rs, pstmt, conn);
    }
    
    // qs is dereferenced here even when filter is null, so it must not be null.
    return QSSVOFactory.getProcessNotesList(qs.getSession(), 
             notesList);
  }

  

  /**
   * Some columns are stored under renamed keys, such as PROCESS_TEMPLATE_ID as PROCESSTEMPLATEID
   * and DISPLAY_NAME as APP_NAME. Numeric columns read through getLong or getInt turn SQL NULL
   * into 0, as JDBC specifies.
   */
  public static Map<String, Object> getAttributes(Connection conn, ResultSet rs) throws SQLException{    
    Map<String, Object> loadedAttrs = new HashMap<String, Object>();
      
    long longField = rs.getLong("NOTES_ID");
    loadedAttrs.put("NOTES_ID", longField);
    long ptid = rs.getLong("PROCESS_TEMPLATE_ID");
    loadedAttrs.put("PROCESSTEMPLATEID", ptid);
    long piid = rs.getLong("PROCESS_INSTANCE_ID");
    loadedAttrs.put("PROCESSINSTANCEID", piid);
    longField = rs.getLong("WORKSTEP_ID");
    loadedAttrs.put("WORKSTEPID", longField);
    int intField = rs.getInt("LOOPCOUNTER");
    loadedAttrs.put("LOOPCOUNTER", intField);
    longField = rs.getLong("WORKITEM_ID");    
    loadedAttrs.put("WORKITEMID", longField);
      
    longField = rs.getLong("CSTEP_ID");    
    loadedAttrs.put("CSTEP_ID", longField);
    longField = rs.getLong("CWORKITEM_ID");    
    loadedAttrs.put("CWORKITEM_ID", longField);
    intField = rs.getInt("NOTES_TYPE");
    loadedAttrs.put("NOTES_TYPE", intField);
    intField = rs.getInt("NOTES_CONTEXT");
    loadedAttrs.put("NOTES_CONTEXT", intField);
    String stringField = rs.getString("NOTES_USER");
    loadedAttrs.put("NOTES_USER", stringField);
    stringField = rs.getString("WORKSTEP_NAME");
    loadedAttrs.put("WORKSTEPNAME", stringField);
    stringField = rs.getString("WORKITEM_NAME");
    loadedAttrs.put("WORKITEMNAME", stringField);
    stringField = rs.getString("CWORKITEM_NAME");
    loadedAttrs.put("CWORKITEM_NAME", stringField);    
    stringField = rs.getString("THREAD_NAME");
    loadedAttrs.put("THREAD_NAME", stringField);
    stringField = rs.getString("NOTES");
    loadedAttrs.put("NOTES", stringField);
    longField = rs.getLong("REFERENCE_ID");
    loadedAttrs.put("REFERENCE_ID", longField);
    longField = rs.getLong("LAST_MODIFIED_TIME");
    loadedAttrs.put("LAST_MODIFIED_TIME",longField );
    loadedAttrs.put("PROCESSTEMPLATENAME", rs.getString("PROCESS_TEMPLATE_NAME"));
    loadedAttrs.put("APP_NAME", rs.getString("DISPLAY_NAME"));
    // Each row triggers one further lookup on the same connection, so conn must stay open while
    // rows are read.
    stringField = QSUtil.self().getProcessInstanceName(piid, conn);
    loadedAttrs.put("PROCESSINSTANCENAME", stringField);

    return loadedAttrs;
  }
  
  static void appendWhereString(StringBuffer sb, String condition, boolean hasids,  long []ptid, String user, List pstmtParams, QSFilter fil){
      // The join supplies the WHERE keyword, so every later piece is appended starting with AND.
      sb.append(defaultWhereJoin);
      if(user!=null) {
        sb.append(defaultWhereCond);
        pstmtParams.add(user);
      }
      // A blank condition is skipped together with its parameter values. Otherwise its values
      // follow the user value, matching the placeholder order.
      if(condition!=null && condition.trim().length()!=0){
        sb.append(QSConstants.AND).append(condition); 
        List<Object> condParams = fil.getParameterValues();
        if(condParams!=null){
            pstmtParams.addAll(condParams);
        }
      }
      
      // For ptid {5, 7}, the loop writes PROCESS_TEMPLATE_ID with IN "( ? , ?) " and adds 5L and
      // 7L to the parameters. An empty or null array adds nothing.
      if( ptid!=null && ptid.length>0){
          sb.append(QSConstants.AND);
          for(int ix=0;ix<ptid.length;ix++){
              if(ix==0){
                  sb.append(QSConstants.BLPNT_D).append("PROCESS_TEMPLATE_ID").append(QSConstants.IN).append("( ? ");
              }else{
                sb.append(", ?");
              }
              pstmtParams.add(Long.valueOf(ptid[ix]));
          }
          sb.append(") ");
      }
    }
}
