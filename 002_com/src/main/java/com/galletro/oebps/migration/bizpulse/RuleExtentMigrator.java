package com.galletro.oebps.migration.bizpulse;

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

/**
 * This class migrates rule module bytes that are stored within the BizEdge database 
 *
 */
public class RuleExtentMigrator {
	/**
	 * ORDER BY MODULE_ID makes the reinsertion follow module id order.
	 */
	private static String fetch_rule_extent_query = "SELECT MODULE_ID, APP_NAME, MODULE_NAME " +
		" FROM BIZPULSE_RULEEXTENT ORDER BY MODULE_ID";
	/**
	 * Each statement field is prepared at the start of the method that uses it and closed in that
	 * method's finally block.
	 */
	private static PreparedStatement fetch_rule_extent_id = null;

	private static String delete_rule_extent_query = "DELETE FROM BIZPULSE_RULEEXTENT";
	private static PreparedStatement delete_rule_extent_id  = null;
	
	private static String insert_rule_extent_query = "INSERT INTO BIZPULSE_RULEEXTENT(MODULE_ID, " + 
					"APP_NAME, MODULE_NAME, COMPILED_OBJ) VALUES (?, ?, ?, ?)";
	private static PreparedStatement insert_rule_extent_id = null;
	
	/**
	 * Migrates the BIZPULSE_RULEEXTENT table
	 */
	 public static void migrate(RuleModuleInfo[] rmInfo) {
			migrateRuleExtent(rmInfo);
	 }
    
    /**
     * Gets module id, appname, and module name from the Rule Extent table
     * @return list of module ids, app names, and module names
     */
    public static RuleModuleInfo[] getRuleModuleInfo() throws Exception {
        ResultSet fetch_rset = null;
        long module_id = 0;
        ArrayList rmInfo = new ArrayList();
        
        try {
            fetch_rule_extent_id = BPMigrationUtil.conn.prepareStatement(fetch_rule_extent_query);
            fetch_rset = fetch_rule_extent_id.executeQuery();
            while (fetch_rset.next()) {
            	module_id = fetch_rset.getLong(1);
            	String app_name = fetch_rset.getString(2);
            	String module_name = fetch_rset.getString(3);
            	RuleModuleInfo info = new RuleModuleInfo(app_name, module_name, module_id);
            	rmInfo.add(info);
            }
        } catch (Exception err) {
        	throw err;
        } finally {
        	MigrationUtil.clean(fetch_rset, fetch_rule_extent_id);
        }
        return (RuleModuleInfo[])rmInfo.toArray(new RuleModuleInfo[0]);
    }
    
    /**
     * Migrates the BIZPULSE_RULEEXTENT table
     */
    private static void migrateRuleExtent(RuleModuleInfo[] rmInfo) {
    	int matchedModules = 0;
    	boolean blapi_module_loaded = false;
    	
        try {
            delete_rule_extent_id = BPMigrationUtil.conn.prepareStatement(delete_rule_extent_query);
            insert_rule_extent_id = BPMigrationUtil.conn.prepareStatement(insert_rule_extent_query);
            // Check that every module file can be read before any row is removed.
            for(int i = 0; i < rmInfo.length; i++) {
                if(loadModule(rmInfo[i].getAppName(), rmInfo[i].getModuleName()) == null)
                    throw new Exception("Can not load rule module: " + rmInfo[i].getAppName() + "/" + rmInfo[i].getModuleName());
            }

            // The delete runs before any insert, so the table ends up holding only the modules in
            // rmInfo.
            delete_rule_extent_id.executeUpdate();
           
            for(int i = 0; i < rmInfo.length; i++) {
            	RuleModuleInfo info = rmInfo[i];
            	String app_name = info.getAppName();
            	String module_name = info.getModuleName();
            	long module_id = info.getModuleId();
            	MigrationUtil.getLogger().info("Loading module with app_name:" + app_name
            		+ ", module_name:" + module_name + " and module_id:" + module_id);
				insertExistingModule(module_id,app_name,module_name,blapi_module_loaded);
				matchedModules++;
				MigrationUtil.getLogger().info("Succesfully Loaded module with app_name:" + app_name
							+ ", module_name:" + module_name + " and module_id:" + module_id);
            }
        } catch (Exception ex) {
			MigrationUtil.handleException("Error in inserting rule modules into BIZPULSE_RULEEXTENT table: ",ex);
		} finally {
                MigrationUtil.clean(null, delete_rule_extent_id);
                MigrationUtil.clean(null, insert_rule_extent_id);
    	}
    }

  

	
	/**
	 * Checks whether given app_name, module_name correspond to BRALAVIK module
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static boolean isBralaVikModule(String AppName, String ModuleName){
		if(AppName.equals("BralaVik"))
			return true;
		return false;
	}
	/**
	 * Checks whether given app_name, module_name correspond to std module
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static boolean isStdModule(String AppName, String ModuleName){
		if(AppName.equals("std"))
			return true;
		return false;
	}
	/**
	 * Checks whether given app_name, module_name correspond to common module
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static boolean isCommonModule(String AppName, String ModuleName){
		if(AppName.equals("common"))
			return true;
		return false;
	}
	/**
	 * Checks whether given app_name, module_name correspond to library modules
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static boolean isLibModule(String AppName, String ModuleName)
	{
		if(isBralaVikModule(AppName, ModuleName) || isStdModule(AppName, ModuleName) ||
			isCommonModule(AppName, ModuleName))
			return true;
		return false;
	}
	/**
	 * Get filename for library rule modules
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static String getLibModuleFileName(String AppName, String ModuleName){
		String sSBMHome = MigrationUtil.OEBPS_TARGET_HOME;
        // For example, app "std" and module "core" give
        // <OEBPS_TARGET_HOME>/BPMEvents/libs/std/rules/core.bpo.
        String sFileName = sSBMHome + "/BPMEvents/libs/" + AppName + "/rules/" + ModuleName + ".bpo";
        return sFileName;	
	}
	/**
	 * Get filename for application rule modules
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static String getAppModuleFileName(String AppName, String ModuleName){
		String sSBMHome = MigrationUtil.OEBPS_TARGET_HOME;
        // For example, app "Loan" and module "approve" give
        // <OEBPS_TARGET_HOME>/ebmsapps/Loan/rules/approve.bpo.
        String sFileName = sSBMHome + "/ebmsapps/" + AppName + "/rules/" + ModuleName + ".bpo";
        return sFileName;	
	}
	/**
	 * Get filename for the given rule module
	 * @param AppName
	 * @param ModuleName
	 * @return
	 */
	private static String getModuleFileName(String AppName, String ModuleName) {
		String sFileName;
		if(isLibModule(AppName, ModuleName)){
			sFileName = getLibModuleFileName(AppName, ModuleName);
		}
		else {
			sFileName = getAppModuleFileName(AppName, ModuleName);
		}
		return sFileName;
	}
 
    /**
     * This method loads a module file into a byte array
     * @param AppName, application name
     * @param ModuleName, Module name
     */    
    private static byte[] loadModule(String AppName, String ModuleName){
        byte[] b = null;
        FileInputStream fis;
        String sFileName = getModuleFileName(AppName, ModuleName);
       
        try{
            fis=new FileInputStream(sFileName);
            if(fis!=null){
                ByteArrayOutputStream bout=new ByteArrayOutputStream();
                int c;
                while((c=fis.read())>-1)
                    bout.write(c);
                b = bout.toByteArray();
                
                fis.close();
                bout.close();
            }        
        }
        catch(FileNotFoundException fnf){
            MigrationUtil.handleException(ModuleName + " : Error while migrating BIZPULSE_RULEEXTENT table:"+ 
            	" Can not find file: "+sFileName+">",fnf);
            System.out.println("Error while migrating BIZPULSE_RULEEXTENT table: Can not find file: "+sFileName);
        }
        catch(IOException ioe){
			MigrationUtil.handleException("Error while migrating BIZPULSE_RULEEXTENT table:>",ioe);
            System.out.println("Error while migrating BIZPULSE_RULEEXTENT table:");
            System.out.println("\t"+ioe.getMessage());
        }
        return b;    
    }

       /**
        * Loads the module file and inserts it into BIZPULSE_RULEEXTENT.
        * @param module_id, module id
        * @param app_name, application name
        * @param module_name, Module name
        * @param blapi_module_inserted whether blapi module already inserted
        * @return number of rows inserted into database
        */
        private static long insertExistingModule(long module_id, String app_name, 
        		String module_name, boolean blapi_module_inserted) throws Exception {
            long result = 0;
			
            byte[] new_context = loadModule(app_name,module_name);
            // The statement is reused for every module, so values left from the previous module
            // are dropped first.
            insert_rule_extent_id.clearParameters();
            insert_rule_extent_id.setLong(1, module_id);
            insert_rule_extent_id.setString(2, app_name);
            insert_rule_extent_id.setString(3, module_name);
            
		// module bytes are passed as a binary stream
		ByteArrayInputStream bais = new ByteArrayInputStream(new_context);
		// For a ByteArrayInputStream, available() is the number of bytes not yet read, which here
		// is the full module size.
		insert_rule_extent_id.setBinaryStream(4, bais, bais.available());
            result = insert_rule_extent_id.executeUpdate(); 
            return result;
        }
}
