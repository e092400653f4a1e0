package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.AbstractAdapter;
import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is used to delete all the dataslots tables.
 * Mostly all the tables created
 * by process apps will be dropped by this class
 *
 */
public class DataSlotTablesDrop extends AbstractAdapter implements IConfigurationAdapter {
  
  private final String BIZSTORE_TABLE = "BS_%";
  private final String BIZLOGIC_GDS_TABLES = "BIZLOGIC_GLOBALDS%";
  private final String BIZSTORE_IDS_TABLES = "BIZLOGIC_DS_%";

  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) {
    String dbType = null;
    // At least one parameter is required, and "Database" must pass the inherited type check.
    // Otherwise this throws before touching the database.
    if (inParamMap == null || inParamMap.size() < 1) { 
      throw new RuntimeException("Incorrect number of values passed to adapter" + " - " 
    		  + " Context:DataSlotTablesDrop.execute()");
    }
    
    dbType = (String) inParamMap.get("Database");
    if (!isValidDatabaseType(dbType)) {   
      throw new RuntimeException("Not a valid database type: " + dbType + " - " +			  
  		  " Context:DataSlotTablesDrop.execute()");
 	}    

 	List<String> bizStoreTables = new  ArrayList<String>();
 	/* get all BS_ and BIZLOGIC%*/
 	bizStoreTables = getTablesWithDBPattern(BIZSTORE_TABLE, dbType, connection);
 	bizStoreTables.addAll(getTablesWithDBPattern(BIZLOGIC_GDS_TABLES, dbType, connection));
 	bizStoreTables.addAll(getTablesWithDBPattern(BIZSTORE_IDS_TABLES, dbType, connection));
 	// All table names are gathered so that template-named tables are dropped only if they actually
 	// exist.
 	List<String> allTablesInDB = getTablesWithDBPattern("%", dbType, connection);
 
 	List errorList = new ArrayList();

 	PreparedStatement pstmt = null;
 	ResultSet rs = null;
 	String query = "SELECT INSTANCE_DATA_TABLE_NAME, GLOBAL_DATA_TABLE_NAME FROM PROCESSTEMPLATE";
    
    try {
      pstmt = connection.prepareStatement(query);
      rs = pstmt.executeQuery();

      while (rs.next()) {
        // PROCESSTEMPLATE, INSTANCE_DATA_TABLE_NAME
    	String insTblName = rs.getString(1);	            
        // PROCESSTEMPLATE, GLOBAL_DATA_TABLE_NAME
    	String glbTblName = rs.getString(2);	            
            
    	// Null or empty names are skipped. Names absent from the database are skipped, and names
    	// already listed are added only once. Both checks are exact, case-sensitive matches.
    	if(insTblName != null && !insTblName.equals("")){
    		if(allTablesInDB.contains(insTblName)){
    			if(!bizStoreTables.contains(insTblName))
    				bizStoreTables.add(insTblName);
    		}
    	}
    	if(glbTblName != null && !glbTblName.equals("")){
    		if(allTablesInDB.contains(glbTblName)){
    			if(!bizStoreTables.contains(glbTblName))
    				bizStoreTables.add(glbTblName);
    		}
    	}            
      }
    } catch (Throwable e) {
      // A failure reading PROCESSTEMPLATE aborts before any table is dropped.
      throw new RuntimeException("Exception while executing adapter DataSlotTablesDrop" + " - "
          + " Context:DataSlotTablesDrop.execute()\n" + e.getMessage(), e);
    } finally {
      clean(pstmt, rs);
    }
    
    // so now all the tables like BS_, BIZLOGIC% pattern and data slot specific tables and 
    // Global data slot tables are populates in list we will delete it
    for (String table : bizStoreTables) {
    	// A failed drop is collected and the loop continues. The caller receives the list, which
    	// is empty when every drop succeeds.
    	try{
		    dropTable(table, connection);
		}catch (Throwable e) {
		  errorList.add(e);
		}
    } 
    // done delete all the tables
    return errorList;	
  }  
}
