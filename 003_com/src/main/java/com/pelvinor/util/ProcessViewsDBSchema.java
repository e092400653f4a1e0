/*
 * Drops and recreates process views over a given JDBC connection. drop and create run fixed SQL
 * script files from a directory the caller gives, through DBUtil. dropDynamicProcessView uses
 * database metadata to find the views in the configured schema whose names end in "_VIEW", and
 * drops each one. Errors are printed and logged as fatal but never thrown, and the connection
 * stays open and owned by the caller.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ProcessViewsDBSchema
{
    //Script file names
    public static final String DROP_FILE  = "processAnalysisDrop.sql";
    public static final String CREATE_FILE = "processAnalysisCreate.sql";
    
    //-------------------------------------------------------------------------
    //API
    //-------------------------------------------------------------------------
    public static void drop(Connection conn, String scriptDir)
    {
        String infoMsg= "\tDropping Process views..";
        runScript(conn, scriptDir, DROP_FILE, infoMsg);
    }
    
    public static void create(Connection conn, String scriptDir)
    {
        String infoMsg = "\tCreating Process views..";
        runScript(conn, scriptDir, CREATE_FILE, infoMsg);
    }

    public static void dropDynamicProcessView(Connection conn)
    {
        List<String> viewNameLst = getDynamicProcessView(conn);

        if(viewNameLst!=null && (!viewNameLst.isEmpty())){
            String infoMsg = "\t\tDropping dynamic process views : " + viewNameLst;
            DBUtil.getLogger().info(infoMsg);
        }

        // getDynamicProcessView never returns null and gives an empty list on error, so in that
        // case this loop does nothing.
        for(String viewName : viewNameLst) {
            DBUtil.dropView(viewName, conn);
        }
    }
    //-------------------------------------------------------------------------
    //Impl
    //-------------------------------------------------------------------------
    private static void runScript(Connection conn, String scriptDir, String scriptName, String infoMsg)
    {
        String msg1=null, msg2=null;
        try {
                if(infoMsg!=null){
                    DBUtil.getLogger().info(infoMsg);
                    System.out.println(infoMsg);
                }
                // A failure in the script is reported in the catch below rather than thrown to the
                // caller.
                DBUtil.executeFile(scriptDir, scriptName, conn, false);
        } catch(Exception ex) {
                    msg1= "Exception while executing SQL file:";
                    msg2= ex.getMessage();
                    System.out.println(msg1);
                    System.out.println(msg2);
                    DBUtil.getLogger().fatal(msg1);
                    DBUtil.getLogger().fatal(msg2);
        } 
    }

	private static List<String> getDynamicProcessView(Connection conn){
		List<String> viewName = new ArrayList<String>();
		final String VIEW="VIEW";
		final String TABLE_NAME = "TABLE_NAME";
		final String TABLE_TYPE = "TABLE_TYPE";
		final String VIEW_SUFFIX="_VIEW";
		
		ResultSet rs = null;
		StringBuilder viewNamePattern = null;
        try{
            DatabaseMetaData dbmd = conn.getMetaData();
            String escStr=dbmd.getSearchStringEscape();
            viewNamePattern=new StringBuilder("%");
            // The escape makes the underscore literal. With escape "\" the pattern is "%\_VIEW",
            // which matches "ORDER_VIEW" but not "ORDERXVIEW"; a bare "%_VIEW" would match both,
            // since "_" stands for any one character.
            viewNamePattern=viewNamePattern.append(escStr).append(VIEW_SUFFIX);

            // A null catalog leaves the catalog out of the search, and only tables of type VIEW
            // are asked for.
            rs = dbmd.getTables(null,SBMDatabase.self().getSchemaName(),viewNamePattern.toString(),new String[] {VIEW});
            while(rs.next()){
                String name = rs.getString(TABLE_NAME);
                String type = rs.getString(TABLE_TYPE);
                // Each row's type is checked again before its name is kept.
                if(VIEW.equals(type)){viewName.add(name);}
            }

        }catch(Throwable th) {
                    String msg1= "Exception getting dynamic view names to drop:";
                    String msg2= th.getMessage();
                    System.out.println(msg1);
                    System.out.println(msg2);
                    DBUtil.getLogger().fatal(msg1);
                    DBUtil.getLogger().fatal(msg2);
        }finally{
            // Closed in the finally block whether or not the loop failed, and errors from close
            // are ignored.
            if(rs!=null){try{rs.close();}catch(Throwable t){}}
        }
	return viewName;
	}

}
