/*
 * Drops and creates process-analysis views by running fixed SQL scripts through DBUtil. It also
 * drops views whose names end in "_VIEW", found through JDBC metadata in the configured schema.
 * runScript handles logging and errors for both script calls, printing failures and logging them
 * as fatal instead of throwing.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ProcessViewsDBSchema {

    public static final String DROP_FILE = "processAnalysisDrop.sql";

    public static final String CREATE_FILE = "processAnalysisCreate.sql";

    public static void drop(Connection conn, String scriptDir) {
	String infoMsg = "\tDropping Process views..";
	runScript(conn, scriptDir, DROP_FILE, infoMsg);
    }

    public static void create(Connection conn, String scriptDir) {
	String infoMsg = "\tCreating Process views..";
	runScript(conn, scriptDir, CREATE_FILE, infoMsg);
    }

    public static void dropDynamicProcessView(Connection conn) {

	List<String> viewNameLst = getDynamicProcessView(conn);

	// getDynamicProcessView never returns null, only an empty list when nothing matched or the
	// lookup failed. In that case nothing is logged and the loop does no work.
	if ((viewNameLst != null) && (viewNameLst.isEmpty() == false)) {
	    String infoMsg = "\t\tDropping dynamic process views : " + viewNameLst;
	    DBUtil.getLogger().info(infoMsg);
	}
	
	for (String viewName : viewNameLst) {
	    DBUtil.dropView(viewName, conn);
	}
    }

    private static void runScript(Connection conn, String scriptDir, String scriptName, String infoMsg) {
	try {
	    if (infoMsg != null) {
		DBUtil.getLogger().info(infoMsg);
		System.out.println(infoMsg);
	    }
	    DBUtil.executeFile(scriptDir, scriptName, conn, false);
	} catch (Exception ex) {
	    String msg1 = "Exception while executing SQL file:";
	    String msg2 = ex.getMessage();
	    System.out.println(msg1);
	    System.out.println(msg2);
	    DBUtil.getLogger().fatal(msg1);
	    DBUtil.getLogger().fatal(msg2);
	}
    }

    /*
     * Returns the dynamically created process view name list.
     */
    private static List<String> getDynamicProcessView(Connection conn) {

	List<String> viewName = new ArrayList<String>();
	String VIEW = "VIEW";
	String TABLE_NAME = "TABLE_NAME";
	String TABLE_TYPE = "TABLE_TYPE";

	String VIEW_SUFFIX = "_VIEW";

	ResultSet rs = null;
	try {
	    DatabaseMetaData dbmd = conn.getMetaData();
	    // The driver's escape string makes the underscore in "_VIEW" literal. Without it "_"
	    // matches any single character, so "%_VIEW" would also match "ORDERXVIEW". With escape "\"
	    // the pattern is "%\_VIEW", which matches "ORDER_VIEW" only.
	    String escStr = dbmd.getSearchStringEscape();
	    StringBuilder viewNamePattern = new StringBuilder("%");
	    viewNamePattern.append(escStr).append(VIEW_SUFFIX);

	    rs = dbmd.getTables(null, SBMDatabase.self()
		    .getSchemaName(), viewNamePattern.toString(),
		    new String[] { VIEW });

	    while (rs.next()) {
		String name = rs.getString(TABLE_NAME);
		String type = rs.getString(TABLE_TYPE);
		// TABLE_TYPE is checked again even though getTables was already limited to the VIEW type.
		if (VIEW.equals(type)) {
		    viewName.add(name);
		}
	    }
	} catch (Throwable th) {
	    // Names gathered before the error are kept and returned, so a partial list can still be
	    // dropped.
	    String msg1 = "Exception getting dynamic view names to drop:";
	    String msg2 = th.getMessage();
	    System.out.println(msg1);
	    System.out.println(msg2);
	    DBUtil.getLogger().fatal(msg1);
	    DBUtil.getLogger().fatal(msg2);
	} finally {
	    if (rs != null) {
		try {
		    rs.close();
		} catch (Throwable th) {
		}
	    }
	}
	return viewName;
    }
}
