/*
 * Rebuilds BIZPULSE_RULEEXTENT from compiled rule module files on disk. getRuleModuleInfo reads
 * each row's id, application name and module name in MODULE_ID order. migrate first checks that
 * every module file can be read, then deletes all rows and reinserts each module with its old id
 * and names, storing the file bytes as COMPILED_OBJ. App names BralaVik, std and common resolve to
 * the library directory, and every other name to the application directory, under
 * OEBPS_TARGET_HOME. All statements use BPMigrationUtil.conn, so init must run first, and
 * committing is left to the caller.
 */
package com.pelvinor.sbm.migration.bizpulse;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.common.RuleModuleInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class RuleExtentMigrator {

    // SQL Queries
    private static String fetch_rule_extent_query ="SELECT MODULE_ID, APP_NAME, MODULE_NAME " +
     " FROM BIZPULSE_RULEEXTENT ORDER BY MODULE_ID";

    // Prepared Statements for SQL Queries
    private static PreparedStatement fetch_rule_extent_id =null;

    // SQL Queries
    private static String delete_rule_extent_query = "DELETE FROM BIZPULSE_RULEEXTENT";

    // Prepared Statements for SQL Queries
    private static PreparedStatement delete_rule_extent_id =null;

    // SQL Query
    private static String insert_rule_extent_query =
        "INSERT INTO BIZPULSE_RULEEXTENT(MODULE_ID, APP_NAME, MODULE_NAME, COMPILED_OBJ)"
        + " VALUES (?, ?, ?, ?)";

    // Prepared Statement for SQL Query
    private static PreparedStatement insert_rule_extent_id = null;

    public static void migrate(RuleModuleInfo[] rmInfo)
    {
        migrateRuleExtent(rmInfo);
    }

    public static RuleModuleInfo[] getRuleModuleInfo() throws Exception
    {
        ResultSet fetch_rset = null;
        long module_id = 0;

        ArrayList rmInfo = new ArrayList();
        try
        {
      	   // Building Prepared Statements
            fetch_rule_extent_id = BPMigrationUtil.conn.prepareStatement(fetch_rule_extent_query);

            fetch_rset = fetch_rule_extent_id.executeQuery();

            while (fetch_rset.next())
            {
                module_id = fetch_rset.getLong(1);
                String app_name = fetch_rset.getString(2);
                String module_name = fetch_rset.getString(3);

                RuleModuleInfo info = new RuleModuleInfo(app_name, module_name, module_id);
                rmInfo.add(info);
            }
        }catch(Exception err) {
        	// Rethrowing lets the caller roll back; the finally block still closes the result set
        	// and the statement.
        	throw err;
        }finally {
        	MigrationUtil.clean(fetch_rset, fetch_rule_extent_id);
        }
        // An empty table gives a zero-length array.
        return (RuleModuleInfo[])rmInfo.toArray(new RuleModuleInfo[0]);
    }

    private static void migrateRuleExtent(RuleModuleInfo[] rmInfo)
    {
        int matchedModules = 0;
        boolean blapi_module_loaded = false;
        try
        {
        	// Building Prepared Statements
            delete_rule_extent_id = BPMigrationUtil.conn.prepareStatement(delete_rule_extent_query);
            insert_rule_extent_id = BPMigrationUtil.conn.prepareStatement(insert_rule_extent_query);
            // Check that every module file can be read before any row is removed.
            for (int i = 0; i < rmInfo.length; i++)
            {
                // loadModule returns null when the file is missing or a read fails, because b is
                // assigned only after the whole file has been read. One unreadable module
                // therefore stops the run before the delete.
                if (loadModule(rmInfo[i].getAppName(), rmInfo[i].getModuleName()) == null)
                    throw new Exception("Can not load rule module: " + rmInfo[i].getAppName() + "/" + rmInfo[i].getModuleName());
            }

            // Delete all records from BIZPULSE_RULEEXTENT Table
            delete_rule_extent_id.executeUpdate();
           // Restore Rules from the Info records
            for (int i = 0; i < rmInfo.length; i++)
            {
                RuleModuleInfo info = rmInfo[i];
                String app_name = info.getAppName();
                String module_name = info.getModuleName();
                long module_id = info.getModuleId();
                MigrationUtil.getLogger().info("Loading module with app_name:"+ app_name +
                		", module_name:"+module_name +" and module_id:"+module_id);

                // load the compiled module file and insert it
                insertExistingModule(module_id, app_name, module_name, blapi_module_loaded);

                // increment matched modules
                matchedModules++;
                MigrationUtil.getLogger().info("Succesfully Loaded module with app_name:"+ app_name +
                    		", module_name:"+module_name +" and module_id:"+module_id);
            }
        }catch(Exception ex) {
        	// Errors from the delete or the inserts are handed to handleException here instead of
        	// being thrown to the caller.
        	MigrationUtil.handleException("Error in inserting rule modules into BIZPULSE_RULEEXTENT table: ",ex);
        }finally {
        	// Both statements are closed whether the inserts finished or failed.
        	MigrationUtil.clean(null, delete_rule_extent_id);
            MigrationUtil.clean(null, insert_rule_extent_id);
        }
    }

    private static boolean isBralaVikModule(String AppName, String ModuleName)
    {
        // The match is case-sensitive, and a null AppName throws a NullPointerException.
        if (AppName.equals("BralaVik"))
            return true;
        return false;
    }

    private static boolean isStdModule(String AppName, String ModuleName)
    {
        if (AppName.equals("std"))
            return true;
        return false;
    }

    private static boolean isCommonModule(String AppName, String ModuleName)
    {
        if (AppName.equals("common"))
            return true;
        return false;
    }

    /**
     * Library modules are those under BralaVik, std or common. They are looked up in a
     * different directory from application modules.
     */
    private static boolean isLibModule(String AppName, String ModuleName)
    {
        // For example, app "std" with module "math" is a library module, while app "orders" is
        // not.
        if (isBralaVikModule(AppName, ModuleName) ||
                isStdModule(AppName, ModuleName) || isCommonModule(AppName, ModuleName))
            return true;
        return false;
    }

    private static String getLibModuleFileName(String AppName, String ModuleName)
    {
    	String sSBMHome = MigrationUtil.OEBPS_TARGET_HOME;
        // With home H, app "std" and module "m", this gives H/BPMEvents/libs/std/rules/m.bpo.
        String sFileName = sSBMHome + "/BPMEvents/libs/" +
                            AppName + "/rules/" + ModuleName + ".bpo";
        return sFileName;
    }

    private static String getAppModuleFileName(String AppName, String ModuleName)
    {
    	String sSBMHome = MigrationUtil.OEBPS_TARGET_HOME;
        // With home H, app "orders" and module "m", this gives H/ebmsapps/orders/rules/m.bpo.
        String sFileName = sSBMHome + "/ebmsapps/" +
                            AppName + "/rules/" + ModuleName + ".bpo";
        return sFileName;
    }

    private static String getModuleFileName(String AppName, String ModuleName)
    {
        String sFileName = "";
        if(isLibModule(AppName, ModuleName))
            sFileName = getLibModuleFileName(AppName, ModuleName);
        else
            sFileName = getAppModuleFileName(AppName, ModuleName);
        return sFileName;
    }

    private static byte[] loadModule(String AppName, String ModuleName)
    {
        byte[] b = null;
        String sFileName = getModuleFileName(AppName, ModuleName);
        try
        {
            FileInputStream fis = new FileInputStream(sFileName);
            if(fis != null)
            {
                int c;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                // The file is read one byte at a time until read returns -1 at end of file.
                while((c = fis.read()) > -1){
                    bout.write(c);
                }
                b = bout.toByteArray();
                fis.close();
                bout.close();
            } // end if not null
        }
        catch(FileNotFoundException fnf)
        {
            MigrationUtil.handleException( ModuleName + " : Error while migrating BIZPULSE_RULEEXTENT table:" +
                    " Can not find file: " + sFileName + ">", fnf);
            System.out.println( "Error while migrating BIZPULSE_RULEEXTENT table:"
                    + " Can not find file: " + sFileName );
        }
        catch(IOException ioe)
        {
            MigrationUtil.handleException("Error while migrating BIZPULSE_RULEEXTENT table:>",ioe);
            System.out.println("Error while migrating BIZPULSE_RULEEXTENT table:");
            System.out.println("\t" + ioe.getMessage());
        }
        // Returns null if the file was not found or the read failed, unless handleException throws
        // first.
        return b;
    }

    /**
     * insert an existing module into BIZPULSE_RULEEXTENT using prepared statement.
     */
    private static long insertExistingModule( long module_id, String app_name, String module_name,
            boolean blapi_module_inserted) throws Exception
    {
        long result = 0;
        byte[] new_context = loadModule(app_name, module_name);
        // The insert statement is reused for every module, so the parameters from the previous row
        // are cleared first.
        insert_rule_extent_id.clearParameters();
        insert_rule_extent_id.setLong(1, module_id);
        insert_rule_extent_id.setString(2, app_name);
        insert_rule_extent_id.setString(3, module_name);

        // Paramter 4 - COMPILED_OBJ is to contain compiled contents of Compiled Rule module.
        //
        // Paramter: InputStream value
        // Length: The number of bytes
        ByteArrayInputStream bais = new ByteArrayInputStream(new_context);
        // On a fresh ByteArrayInputStream, available() equals the full array length, so the
        // declared length is the file size.
        insert_rule_extent_id.setBinaryStream(4, bais, bais.available());
        result = insert_rule_extent_id.executeUpdate();

        return result;
    }

}
