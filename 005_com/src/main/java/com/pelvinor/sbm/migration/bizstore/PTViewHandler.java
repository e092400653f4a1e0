/*
 * Builds and runs the SQL that gives each process template a database view, which joins its
 * process instance rows to its data-slot table, and runs the fixed scripts that migrate the static
 * views. The static initializer registers the message file and fills the CREATE VIEW and DROP VIEW
 * templates once. createDynamicViews loads every template and turns each into a viewInfo map
 * holding the name, the monitor slot and the instance slot list. For each map it drops the old
 * view and then creates the new one by token substitution, or writes the SQL to a temp file when
 * the name is too long. All SQL goes through one cached script runner, whose forceContinue flag is
 * shared by every later call.
 */
package com.pelvinor.sbm.migration.bizstore;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.migration.common.BLMigrationUtil;
import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.util.MigrationUtilX;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PTViewHandler {
  /**
   * Message resource file used for the migration log messages
   */
  private static final String MIGRATION_LOG_MSG_FILE="migrationmessages";
	/**
	 * Filled on first use by getSQLScriptRunner and then shared, so a forceContinue setting made
	 * by one method is still in effect for the next script run.
	 */
	private static SQLScriptRunner sqlScriptRunner = null;
	/**
	 * Holds the literal angle-bracket tokens until getSqlCreatePIView substitutes per-template
	 * values into a copy; the field itself is never changed after initSql.
	 */
	private static String createPIViewSqlTemplate;
	private static String dropPIViewSqlTemplate;
	/**
	 * Its viewAlias list is checked by both alias builders, so a data slot named like a reserved
	 * alias gets renamed.
	 */
	private static DBConstants dbConsts = DBConstants.single(); 
	/**
	 * Placeholders are replaced with String.replace, not regex, so the brackets need no escaping.
	 */
	static final String PATTERN_VIEW_NAME = "<PT_VIEW_NAME>";
	static final String PATTERN_PT_NAME = "<PT_NAME>";
	static final String PATTERN_INSTANCE_DS = "<INSTANCE_DS>";
	static final String PATTERN_DS_TABLE_NAME = "<DS_TABLE_NAME>";
	static final String PATTERN_COLUMN_NAME = "<COLUMN_NAME>";
	static final String PATTERN_COLUMN_ALIAS = "<COLUMN_ALIAS>";
  /**
   * Keys of the viewInfo map that getViewInfo fills and that getMappedViewInfo and the two alias
   * builders read.
   */
  public static final String PT_NAME = "PT_NAME";
  public static final String INSTANCE_DS = "INSTANCE_DS";
  public static final String MONITOR_DS = "MONITOR_DS";
  public static final String COLUMN_NAME = "COLUMN_NAME";
  public static final String COLUMN_ALIAS = "ALIAS_NAME";
  public static final String PI_VIEW_SUFFIX = "_VIEW";
  /**
   * On a 9.0 target, createDynamicViews creates a view only for names shorter than this; the same
   * number is passed into both temp-file log messages.
   */
  public static final int PTNAME_MAX_LENGTH = 25;
  private static final String SQL_SCRIPT_DELIMITER = ";";
  /**
   * A separate token for the view's column-name list, so the header and the SELECT list can be
   * filled with different text.
   */
  private static final String PATTERN_INSTANCE_DS_ALIAS = "<PATTERN_INSTANCE_DS_ALIAS>";

	static{
    // Runs once at class load, before any public method, so the message file is registered before
    // logDynamicViewCreateError looks up its keys.
    init();
		initSql();
	}


	private static void initSql(){
		StringBuilder query = new StringBuilder();
		
		// The header lists ten fixed columns and then the alias token; the SELECT lists the same
		// ten and then the slot token, so both tokens must add the same number of entries. For
		// slots A and B (not on MySQL) the header ends with ESTIMATED_DURATION , "A", "B" and the
		// SELECT ends with , BSIDS."A" "A", BSIDS."B" "B".
		query.append(" CREATE VIEW ")
				.append(PATTERN_VIEW_NAME)
				.append(" ")
				.append(" (")
				.append( 
					"PROCESS_INSTANCE_ID" +  ","
						+ "PROCESS_NAME" + ","
						+ "PROCESS_STATUS" + ","
						+ "PROCESS_PRIORITY" + ","
						+ "START_TIME" + ","
						+ "END_TIME" + ","
						+ "DURATION" + ","
						+ "CREATOR" + ","
						+ "PROCESS_INSTANCE_NAME" + ","
						+ "ESTIMATED_DURATION" +
					" "
						+ PATTERN_INSTANCE_DS_ALIAS)
						.append(") ")
				.append(" ")
				.append(" AS ")
				.append(" SELECT ")
				.append( 
					"BSPI.PROCESS_INSTANCE_ID PROCESS_INSTANCE_ID, "
						+ "'" + PATTERN_PT_NAME + "'" + " PROCESS_NAME, " 
						+ "BSPI.STATUS PROCESS_STATUS, " 
						+ "BSPI.PRIORITY PROCESS_PRIORITY, " 
						+ "BSPI.START_TIME START_TIME, "
						+ "BSPI.END_TIME END_TIME, " 
						+ "BSPI.DURATION DURATION, "
						+ "BSPI.CREATOR CREATOR, " 
						+ "BSPI.PROCESS_INSTANCE_NAME PROCESS_INSTANCE_NAME, "
						+ "BSPI.ESTIMATED_DURATION ESTIMATED_DURATION"
						+ " "
						+ PATTERN_INSTANCE_DS)
						.append(" FROM ")
						.append( 
							"PROCESSINSTANCE" + " " + "BSPI" + ", "
							+ PATTERN_DS_TABLE_NAME + " " + "BSIDS")
						.append(" WHERE ")
						.append(
							"BSPI.PROCESS_INSTANCE_ID" 
							+ " = "
							+ "BSIDS.PROCESS_INSTANCE_ID");
				
		createPIViewSqlTemplate =	query.toString();

		
		// A new builder, because the first one still holds the CREATE text.
		query = new StringBuilder();
		query.append(" DROP VIEW ").append(PATTERN_VIEW_NAME);
			
		dropPIViewSqlTemplate = query.toString();
	}
	
	public static String getSqlDropPIView(String viewName){
    // A name that is only blanks is rejected too, since it is trimmed before the length test.
    if (viewName == null || viewName.trim().length() == 0) {
      throw new RuntimeException("Specified view name is null or empty");
    }
		// The view name is substituted literally. The statement is terminated with ';' for the
		// script runner.
		return dropPIViewSqlTemplate.replace(PATTERN_VIEW_NAME, viewName).concat(SQL_SCRIPT_DELIMITER);
	}


	// Returns the create view SQL for the given view info
	public static String getSqlCreatePIView(Map<String ,Object> viewInfo) {
		// Validation failures in getMappedViewInfo surface here as RuntimeExceptions, before any
		// SQL is built.
		Map<String, String> tokenReplaceValues  = getMappedViewInfo(viewInfo);
		return replacePatternInSQL(createPIViewSqlTemplate,tokenReplaceValues);
	}


	/**
	 * Keys and values are substituted literally, so a '$' or '\' in a value is copied as it is.
	 * The angle-bracket tokens hold no regex metacharacters and none contains another, so the
	 * order the HashMap yields them in does not change the result.
	 */
	private static String replacePatternInSQL(String sqlQuery,Map<String, String> tokenReplaceValues){
		
    for (Map.Entry<String, String> replaceEntry : tokenReplaceValues.entrySet()) {
			
    		sqlQuery = sqlQuery.replace(replaceEntry.getKey(),replaceEntry.getValue());
		  
    }
    
    // Each statement ends with ';' so the script runner can split it from the next one.
    return sqlQuery.concat(SQL_SCRIPT_DELIMITER);
		
	}


  // Returns a map containing data for SQL substitution tokens
  private static Map<String, String> getMappedViewInfo(Map<String, Object> viewInfo) {

    if (viewInfo == null) {
      throw new RuntimeException("Specified viewInfo parameter is null");
    }

    // PT_NAME must map to a String; any other type fails with a ClassCastException here.
    String templateName = (String) viewInfo.get(PT_NAME);

    if (templateName == null || templateName.trim().length() == 0) {
      throw new RuntimeException("Specified process template name is null or empty");
    }

    // The view name is not quoted and not truncated: "Order" gives ORDER_VIEW.
    String piViewName = getPIViewName_90(templateName);
    String instDSColumnWithAlias = getInstDSColumnWithAlias(viewInfo);
    String instDSAlias = getInstDSAlias(viewInfo);

    Map<String, String> tokenReplaceValues = new HashMap<String, String>();

    // process template related static view name 
    tokenReplaceValues.put(PATTERN_VIEW_NAME, piViewName);

    // process template name 
    tokenReplaceValues.put(PATTERN_PT_NAME, templateName.replace("'", "''"));

    // data slots table name 
    tokenReplaceValues.put(PATTERN_DS_TABLE_NAME, mangle(templateName));


    if (instDSColumnWithAlias != null && instDSColumnWithAlias.length() > 0) {
      // add a comma separator in between columns. So first column separator must be explicitely added.
      instDSColumnWithAlias = new StringBuilder().append(", ").append(instDSColumnWithAlias).toString();
      tokenReplaceValues.put(PATTERN_INSTANCE_DS, instDSColumnWithAlias);
    } else {
      // no data column is projected. The static view will have only the static columns.
      tokenReplaceValues.put(PATTERN_INSTANCE_DS, "");
    }

    if (instDSAlias != null && instDSAlias.length() > 0) {
      // add a comma separator in between columns. So first column separator must be explicitely added.
      instDSAlias = new StringBuilder().append(", ").append(instDSAlias).toString();
      tokenReplaceValues.put(PATTERN_INSTANCE_DS_ALIAS, instDSAlias);
    } else {
      // no data column is projected. The static view will have only the static columns.
      tokenReplaceValues.put(PATTERN_INSTANCE_DS_ALIAS, "");
    }

    return tokenReplaceValues;
  }
	
	
	/**
	 * Upper-cases the whole name and adds _VIEW with no length limit. Unlike getPIViewName_80, it
	 * uses isEmpty without trim, so a name of only blanks passes.
	 */
	public static String getPIViewName_90(final String  templateName) {
	  if (null == templateName || templateName.isEmpty()) {
      throw new RuntimeException("Specified template name is null or empty");
	  }
	  StringBuilder  sb = new StringBuilder(templateName.toUpperCase());
	  sb.append(PI_VIEW_SUFFIX);
	  return sb.toString();
	 }

	 /**
	  * Names a view as PROCESS_ + upper-cased name + _VIEW, keeping the whole result within 30
	  * characters.
	  */
	 public static String getPIViewName_80(String templateName) {

    if (null == templateName || templateName.trim().length() == 0) {
      throw new RuntimeException("Specified template name is null or empty");
    }

		final String PROCESS_ = "PROCESS_";
		final int   VNAME_MAX_LENGTH = 30;
		// 30 - (8 + 5) = 17, so a 20-character name keeps its first 17 characters and the result
		// is exactly 30 long.
		int subStrLen = VNAME_MAX_LENGTH - ((PROCESS_.length())+(PI_VIEW_SUFFIX.length()));

		if(templateName.length() > subStrLen) {
		    templateName = templateName.substring(0, subStrLen);
		}
		StringBuilder  sb = new StringBuilder(PROCESS_);
		sb.append(templateName.toUpperCase()).append(PI_VIEW_SUFFIX);
		return sb.toString();
	 }
	

  /**
   * this method primary tries to log the db creation stmt which fails.
   * secondarily tries to log the error message into the application log
   * <p>
   * we are ignoring all exceptions, as this should not prevent the 
   * process of migration.
   */
   static void logDynamicViewCreateError(String createViewSql, String templateName) {
       // The path is <target home>/temp/<template>.sql.<millis>, and the millisecond suffix gives
       // each failure its own file.
       StringBuilder sb = new StringBuilder(MigrationUtil.OEBPS_TARGET_HOME);
       sb.append("/temp");
       String tempDirName = sb.toString();
       sb.append("/").append(templateName).append(".sql.").append(System.currentTimeMillis());
       String tempFileName = sb.toString();
       String errorMsg = null;
       
       try {
         File tempDir = new File(tempDirName);
         // The SQL is saved only when the temp directory already exists; it is never created here.
         if (tempDir.exists() ) {
           StringBuilder contents = new StringBuilder();
           // The message gets the template name, the length limit and the file path, and it also
           // becomes the file's header.
           errorMsg = MigrationUtil.getLogger().getMessage("SBMMIG_113", new Object[]{templateName, PTNAME_MAX_LENGTH, tempFileName});
           contents.append(errorMsg).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
           contents.append("View creation SQL:").append(System.getProperty("line.separator"));
           contents.append("==================").append(System.getProperty("line.separator"));
           contents.append(createViewSql);
           FileUtil.saveContent(contents.toString(), new File(tempFileName));
         } else {
           // Without the directory only the key message is logged, so errorMsg stays null.
           MigrationUtil.getLogger().errorKey("SBMMIG_114", new Object[]{tempDirName, PTNAME_MAX_LENGTH});
         }
       } catch (Throwable tx) {
         // ignoring all exceptions
       }
       // Runs after the try in every case, logging whatever errorMsg held, which is null when the
       // directory was missing or the lookup threw.
       MigrationUtil.getLogger().error(errorMsg);
   }

	 /**
	  * Builds the SELECT-side text: the monitor column aliased as EIID (when there is one), then
	  * BSIDS.<slot> <alias> for each slot, separated by commas. Returns "" when neither is
	  * present.
	  */
	 private static String getInstDSColumnWithAlias(Map<String, Object> viewInfo) {

	   // Unchecked cast: INSTANCE_DS must be a List of Strings or absent.
	   List<String> instanceDSLst = (List<String>) viewInfo.get(INSTANCE_DS);
	   StringBuilder colWithAlias = new StringBuilder();
	   String dsName = null;
	   String monitorDS = null;

	   if (viewInfo.containsKey(MONITOR_DS)) {
	     monitorDS = (String) viewInfo.get(MONITOR_DS);

	     if (monitorDS != null) {

	       // The marker value makes the instance id from PROCESSINSTANCE act as the monitor
	       // column, in place of a data slot.
	       if (monitorDS.equalsIgnoreCase("@PROCESS_INSTANCE_ID")) {
	         colWithAlias.append("BSPI" + ".");
	         colWithAlias.append("PROCESS_INSTANCE_ID");
	       } else if (instanceDSLst != null && instanceDSLst.size() > 0) {
	         // The monitor name is compared case-insensitively against the slot names, and a
	         // matched name is trimmed, upper-cased and quoted.
	         for (String instDSName : instanceDSLst) {
	           if (instDSName != null && instDSName.equalsIgnoreCase(monitorDS)) {
	             dsName = instDSName.trim().toUpperCase();
	             colWithAlias.append("BSIDS" + ".");
	             colWithAlias.append(mangle(dsName));
	           }
	         }
	       }

	       // The monitor column, when one was projected above, is aliased as EIID.
	       if (colWithAlias.length() > 0) {
	         colWithAlias.append(" ").append(mangle("EIID"));
	       }
	     }
	   }

	   // Slot columns follow the monitor column, with a comma only when a monitor column was
	   // written.
	   if (instanceDSLst != null && instanceDSLst.size() > 0) {
	     if ( colWithAlias.length() > 0) {
	       colWithAlias.append(", ");
	     }

	     final String DS_PREFIX = "D_";
	     final int MAX_ALIAS_LENGTH = 30;

	     DBConstants.ViewAliasConstants viewAlias = dbConsts.viewAlias;

	     String columnAlias = null;
	     Map<String, String> dsNameAliasMap = new HashMap<String, String>();


	      // The index is needed so the loop can tell when it has reached the last entry and add no
	      // separator.
	      for (int index = 0; index < instanceDSLst.size(); index++) {
	        dsName = instanceDSLst.get(index);

	        // Null or blank slot names are skipped and add no column.
	        if (dsName == null || dsName.trim().length() <= 0) {
  	        continue;
	        }

	        dsName = dsName.trim().toUpperCase();
	        // For example, slot "creator" becomes CREATOR, which isSystemDataSlot matches, so its
	        // alias becomes D_CREATOR; if D_CREATOR is also taken, the second check throws.
	        columnAlias = dsName;

          // a clashing alias gets the "D_" prefix once; a second clash is an error
          if(
              ( isSystemDataSlot(columnAlias) ||
                viewAlias.isReservedAlias(columnAlias) ||
                dsNameAliasMap.containsValue(mangle(columnAlias))
              )
            ) {
            // Prefixing is allowed only while the result fits in 30 characters: a 28-character
            // name gives 30 and passes, while a 29-character name throws.
            if (DS_PREFIX.length() + columnAlias.length() <= MAX_ALIAS_LENGTH) {
              columnAlias = DS_PREFIX + columnAlias;
            } else {
              throw new RuntimeException("");
            }

            if (
                ( isSystemDataSlot(columnAlias) ||
                  viewAlias.isReservedAlias(columnAlias) ||
                  dsNameAliasMap.containsValue(mangle(columnAlias))
                )
              ) {
              throw new RuntimeException("");
            }
          }

          // The quoted alias is what goes into dsNameAliasMap, which is why the clash checks
          // compare against mangle(columnAlias).
          columnAlias = mangle(columnAlias);
          colWithAlias.append("BSIDS" + ".");
          colWithAlias.append(mangle(dsName)).append(" ").append(columnAlias);
          // The separator goes on every entry but the last index, so a skipped blank entry at the
          // end leaves a trailing ", ", which is removed below.
          if (index < instanceDSLst.size()-1) {
            colWithAlias.append(", ");
          }
          dsNameAliasMap.put(dsName, columnAlias);
       }
	      // Skipped entries add nothing, so at most one trailing separator can remain.
	      if (colWithAlias.toString().endsWith(", ")) {
	        colWithAlias.setLength(colWithAlias.length() - 2);
	      }
	   }
	   return colWithAlias.toString();
	 }

	 /**
	  * Builds the view column names for the data slots, using the same alias rules as
	  * getInstDSColumnWithAlias. An EIID entry comes first whenever a monitor column is projected
	  * there (MONITOR_DS is the process instance id marker or one of the INSTANCE_DS names).
	  */
	 private static String getInstDSAlias(Map<String, Object> viewInfo) {

	   List<String> instanceDSLst = (List<String>) viewInfo.get(INSTANCE_DS);
	   StringBuilder colWithAlias = new StringBuilder();
	   String dsName = null;
	   String monitorDS = null;
	   String columnAlias = null;

	   if (viewInfo.containsKey(MONITOR_DS)) {
	     monitorDS = (String) viewInfo.get(MONITOR_DS);

	     // Uses the same condition under which getInstDSColumnWithAlias projects a monitor column,
	     // so the header gets EIID exactly when the SELECT has that column. A null list element
	     // never matches.
	     if (monitorDS != null && (monitorDS.equalsIgnoreCase("@PROCESS_INSTANCE_ID")
	         || (instanceDSLst != null && instanceDSLst.stream().anyMatch(monitorDS::equalsIgnoreCase)))) {

	       colWithAlias.append(mangle("EIID"));
	     }
	   }

	   if (instanceDSLst != null && instanceDSLst.size() > 0) {
	     if ( colWithAlias.length() > 0) {
	       colWithAlias.append(", ");
	     }

	     final String DS_PREFIX = "D_";
	     final int MAX_ALIAS_LENGTH = 30;

	     DBConstants.ViewAliasConstants viewAlias = dbConsts.viewAlias;

	     Map<String, String> dsNameAliasMap = new HashMap<String, String>();


	      // This loop must keep the same skip, prefix and throw rules as the loop in
	      // getInstDSColumnWithAlias; if they differ, the view header and the SELECT list get
	      // different column counts.
	      for (int index = 0; index < instanceDSLst.size(); index++) {
	        dsName = instanceDSLst.get(index);

	        if (dsName == null || dsName.trim().length() <= 0) {
  	        continue;
	        }

	        dsName = dsName.trim().toUpperCase();
	        columnAlias = dsName;

          // a clashing alias gets the "D_" prefix once; a second clash is an error
          if(
              ( isSystemDataSlot(columnAlias) ||
                viewAlias.isReservedAlias(columnAlias) ||
                dsNameAliasMap.containsValue(mangle(columnAlias))
              )
            ) {
            if (DS_PREFIX.length() + columnAlias.length() <= MAX_ALIAS_LENGTH) {
              columnAlias = DS_PREFIX + columnAlias;
            } else {
              throw new RuntimeException("");
            }

            if (
                ( isSystemDataSlot(columnAlias) ||
                  viewAlias.isReservedAlias(columnAlias) ||
                  dsNameAliasMap.containsValue(mangle(columnAlias))
                )
              ) {
              throw new RuntimeException("");
            }
          }

          columnAlias = mangle(columnAlias);
          // Only the quoted alias is written here, with no BSIDS table prefix, because this text
          // names the view's columns.
          colWithAlias.append(columnAlias);
          if (index < instanceDSLst.size()-1) {
            colWithAlias.append(", ");
          }
          dsNameAliasMap.put(dsName, columnAlias);
       }
	      if (colWithAlias.toString().endsWith(", ")) {
	        colWithAlias.setLength(colWithAlias.length() - 2);
	      }
	   }
	   return colWithAlias.toString();
	 }

	private static final boolean isSystemDataSlot(String name) {

	  if (name == null || name.trim().length() == 0) {
	    return false;
	  }

	  String dataSlotName = name;

	  // The "@" test runs on the untrimmed name, so " @CREATOR" keeps its "@" and does not match.
	  if (name.startsWith("@")) {
	    dataSlotName = name.trim().substring("@".length());
	  }

	  if (!dataSlotName.equalsIgnoreCase("CREATOR") &&
	      !dataSlotName.equalsIgnoreCase("PROCESSNAME") &&
	      !dataSlotName.equalsIgnoreCase("WORKSTEPNAME") &&
	      !dataSlotName.equalsIgnoreCase("PRIORITY") &&
	      !dataSlotName.equalsIgnoreCase("STARTTIME") &&
	      !dataSlotName.equalsIgnoreCase("PROCESS_INSTANCE_ID") &&
	      !dataSlotName.equalsIgnoreCase("PROCESS_TEMPLATE_NAME")) {
	    return false;
	  }

	  return true;
	}

	/**
	 * Same as mangle(name, true): trims, upper-cases and quotes.
	 */
	private static final String mangle(String columnAlias) {
	  return mangle(columnAlias, true);
	}

	/**
	 * A null or blank value is returned unchanged. With tocap, "eiid" becomes "EIID" in double
	 * quotes on other databases and plain EIID on MySQL.
	 */
	private static final String mangle(String columnAlias, boolean tocap) {
	  if (columnAlias == null || columnAlias.trim().length() == 0) {
	    return columnAlias;
	  }

	  if(tocap) {
	    columnAlias = columnAlias.trim().toUpperCase();
	  }

	  /* MySQL names are left as they are.
	   * For the other DBs the name is put in double quotes.
	   */
	  if (ServiceLocator.self().isMySQL()) {
	    return columnAlias;
	  }

	  StringBuffer buf = new StringBuffer();
	  buf.append('"');
	  buf.append(columnAlias);
	  buf.append('"');
	  return buf.toString();
	}
	
	
  
	  /**
	   * method to migrate BizStore Schema during SBM Upgrade from 7.6 to 9.0
	   * 
	   */
	  public static void migrateFrom76XTo9X() {
	    // The source version is checked before a connection is opened, because every later step
	    // branches on it.
	    if (MigrationUtil.getSourceSBMVersion()==null||(MigrationUtil.getSourceSBMVersion()).trim().length()<=0) {
	      throw new RuntimeException(
	          "SBMMigrator.createPTViews(): SBM Source Version not specified.");
	    }
	    // The connection comes from MigrationUtilX and is released in the finally block through
	    // MigrationUtilX.closeConnection, not through conn.close.
	    Connection conn = MigrationUtilX.getConnection();
	    if (conn == null) {
	      throw new RuntimeException(
	          "SBMMigrator.createPTViews(): Connection passed cannot be null.");
	    }
	    try {
	      // Quick info for db2 users for notification purpose
	      if (MigrationUtil.isIBMDB2()) {
	        MigrationUtil.log("Migration may take a long time depending on the amount of data "
	            + "present in tables UMUSER and BIZLOGIC_AVAILABLEWORKITEM...", 2);
	      }
	      // Static views are created first
	      createStaticViews(conn);
	      // add generated columns for DB2
	      alterTableForDB2(conn);
	    } catch (Throwable throwable) {
	      // Any Throwable from either step is handed to handleException, and the finally block
	      // still releases the connection.
	      MigrationUtil.handleException("Error while trying to migrate...", throwable);
	    } finally {
	      MigrationUtilX.closeConnection();
	    }
	  }


  /**
   * method to create static views during SBM Upgrade 7.6 and above
     *
   */
  private static void createStaticViews(Connection conn)
  throws FileNotFoundException, IOException {

    // Only sources matching the 7.6.2, 7.6.3 or 7.6.4 checks get their static views rebuilt; for
    // other sources this method does nothing.
    if (MigrationUtil.SBM_VERSION.isSBM762(MigrationUtil.getSourceSBMVersion())
    || MigrationUtil.SBM_VERSION.isSBM763(MigrationUtil.getSourceSBMVersion())
    || MigrationUtil.SBM_VERSION.isSBM764(MigrationUtil.getSourceSBMVersion())) {
      // the old views are dropped and then created again

      boolean origContinueOnErr = MigrationUtil.isContinueOnError();

      // failures while dropping the old views are ignored
      getSQLScriptRunner().setForceContinue(true);
      // The drop script runs with forceContinue on, so a view that no longer exists does not stop
      // the script.
      executeDDL("drop_view_76X_to_9X.sql", conn);
      // Puts back the global continue-on-error setting, not the runner's earlier flag, before the
      // create script runs.
      getSQLScriptRunner().setForceContinue(origContinueOnErr);

      // Runs after the drops so that the view names are free again.
      executeDDL("create_view_76X_to_9X.sql", conn);
    }


  }

  // adds the generated columns on DB2 when migrating from 7.6 or 7.6.1
  private static void alterTableForDB2(Connection conn)
  throws FileNotFoundException, IOException {
    // Runs only on DB2 and only for sources matching the 7.6 or 7.6.1 checks.
    if ((MigrationUtil.isIBMDB2())&&
        ((MigrationUtil.SBM_VERSION.isSBM76(MigrationUtil.getSourceSBMVersion())) ||
            (MigrationUtil.SBM_VERSION.isSBM761(MigrationUtil.getSourceSBMVersion())))){
        executeDDL("add_generated_columns_db2_76X_to_8X.sql", conn);
    }
  }

    /**
     * method to create dynamic views during SBM Upgrade 7.6 and above
     *
     *
     */
    public static void createDynamicViews(Connection conn)
    throws SQLException {

        // Maps template id to template name; a null or empty result means there are no views to
        // build.
        Map<Long, String> ptsInfo = BLMigrationUtil.getAllPTInfo(conn);
        if (null == ptsInfo || ptsInfo.isEmpty()) {
          return ;
        }
        
        // Templates whose process object cannot be loaded are left out of the list.
        List<Map<String, Object>> allViewInfo = getAllViewInfo(ptsInfo, conn);
        String query = null;
        
        for(Map<String, Object> viewInfo : allViewInfo) {

          // The existing view is dropped first, under the name the source version used.
          dropPIView(viewInfo, conn);
          query = PTViewHandler.getSqlCreatePIView(viewInfo);
          String ptName = (String)viewInfo.get(PT_NAME);
          // By this point getSqlCreatePIView has already rejected a null name, so length() is
          // safe. On a 9.0 target, a 25-character name skips creation and its SQL goes to a temp
          // file instead.
          if (!MigrationUtil.SBM_VERSION.isSBM90(MigrationUtil.getTargetSBMVersion()) ||
              ptName.length() < PTNAME_MAX_LENGTH) {
            MigrationUtil.log(query, 2);
            getSQLScriptRunner().executeSQLScript(query, conn);
          } else {
            // as we are unable to create/replace the view for a process template,
            // this information is to be logged in the error log
             logDynamicViewCreateError(query, ptName);
          }
        }
    }

  private static void dropPIView(Map<String,Object> viewInfo, Connection conn)
  throws SQLException {
    String piViewName = null;
    String pt_Name = (String)viewInfo.get(PTViewHandler.PT_NAME);
    
    // Sources matching 7.6.4 or 7.6.1 use the _VIEW-only name, sources matching 7.6.3 or 8.0 use
    // the truncated PROCESS_ name, and every other source uses the _VIEW-only name.
    if (MigrationUtil.SBM_VERSION.isSBM764(MigrationUtil.sourceSBMVersion) ||
    MigrationUtil.SBM_VERSION.isSBM761(MigrationUtil.sourceSBMVersion)) {
      piViewName = getPIViewName_90(pt_Name);
    } else if (
    MigrationUtil.SBM_VERSION.isSBM763(MigrationUtil.sourceSBMVersion) ||
    MigrationUtil.SBM_VERSION.isSBM80(MigrationUtil.sourceSBMVersion)) {
      piViewName = getPIViewName_80(pt_Name);
    } else
      piViewName = getPIViewName_90(pt_Name);

    // The DROP is issued only when isTableExist finds the name, so a template without an earlier
    // view does not produce a failing statement.
    if (MigrationUtil.isTableExist(piViewName, conn)) {
      String query = PTViewHandler.getSqlDropPIView(piViewName);
      getSQLScriptRunner().executeSQLScript(query, conn);
    }
  }

  
  /**
   * The list follows the iteration order of ptsInfo, and the views are dropped and created in that
   * order.
   */
  private static List<Map<String,Object>> getAllViewInfo(Map<Long, String> ptsInfo,
      Connection conn) {
    
    List<Map<String,Object>> viewInfoList = new ArrayList<Map<String,Object>>();
    Map<String,Object> viewInfo;
    Set<Map.Entry<Long, String>> entries = ptsInfo.entrySet();
    
    for (Map.Entry<Long, String> entry : entries) {
      
      viewInfo = getViewInfo(entry, conn);
      if (viewInfo != null) {
        viewInfoList.add(viewInfo);
      }
    }
    return viewInfoList;
  }
  
  private static Map<String,Object> getViewInfo(Map.Entry<Long, String> templateIdAndName, Connection conn) {
    
    // A null process object means the template gets no viewInfo map, and getAllViewInfo skips it.
    WFProcess process = BLMigrationUtil.getProcessObject(templateIdAndName.getKey(), templateIdAndName.getValue(), conn);
    Map<String,Object> viewInfo = null;
    if (null != process) {
      viewInfo = new HashMap<String,Object>();
      viewInfo.put(PT_NAME, templateIdAndName.getValue()); // Template Name
      // The stored value may be null, so MONITOR_DS is always present as a key; that is why the
      // alias builders also test the value for null.
      viewInfo.put(MONITOR_DS, getMonitorDSName(process));
      viewInfo.put(INSTANCE_DS, BLMigrationUtil.getInstanceDSList(process)); // InstanceDS Names
    }
    
    return viewInfo;
  }

  public static String getMonitorDSName(WFProcess process) {
    
    String monitorDSName = null;
    
    if (!process.isMonitoringProcess()) {
      return monitorDSName;
    } else if (process.isMonitorDSMappedToPIID()) {
      monitorDSName = "@PROCESS_INSTANCE_ID";
      return monitorDSName;
    }

    Vector<WFDataslot> dataSlots = process.getDataslots();
    if(null != dataSlots && dataSlots.size() > 0 ) {
      for(WFDataslot wfDataslot: dataSlots) {
        if (wfDataslot.isMonitorDS()) {
          monitorDSName = wfDataslot.getName();
         break; 
        }
      }
    }
    
    return monitorDSName;
  }
  
  /**
   * The file name is passed to runScript as it is, and an IOException from it propagates to the
   * caller.
   */
  private static void executeDDL(String sqlFileName, Connection conn)
    throws FileNotFoundException, IOException {

    MigrationUtil.getLogger().info(
        "Starting the DDL operation on Database.");
    MigrationUtil.getLogger().info("Executing SBM migration SQL script: " + sqlFileName);
    getSQLScriptRunner().runScript(sqlFileName, conn);
    MigrationUtil.getLogger().info(
      "    Completed the DDL operation on Database.");
  }

    private static void init() {
    // Registers the resource file whose keys (such as SBMMIG_113) the logger looks up.
    MigrationUtil.init(MIGRATION_LOG_MSG_FILE);
  }


    /**
     * Fetched on first use and reused afterwards, so the flags set on it persist across calls.
     */
    private static SQLScriptRunner getSQLScriptRunner() {

      if (null == sqlScriptRunner) {
        sqlScriptRunner = MigrationUtilX.getSQLScriptRunner();
      }
      return sqlScriptRunner;
  }

}
