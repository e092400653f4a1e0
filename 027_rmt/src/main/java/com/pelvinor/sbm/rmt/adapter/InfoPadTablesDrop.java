/*
 * Drops the tables belonging to InfoPads and BP classes. It requires a non-empty parameter map and
 * a supported "Database" type. It then reads both catalog tables and builds each table name as
 * name plus "_" plus id, upper-cased for Oracle, DB2 and OpenEdge. A failed catalog query aborts
 * with a RuntimeException. Drop failures are instead collected and returned, so one failing table
 * does not stop the others.
 */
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
 * This class deletes all the corresponding table for
 * InfoPad existences (if any)
 *
 */
public class InfoPadTablesDrop extends AbstractAdapter implements IConfigurationAdapter 
{  
  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) 
  {
   String dbType = null;
   if (inParamMap == null || inParamMap.size() < 1) { 
     throw new RuntimeException("Incorrect number of values passed to adapter" + " - " 
   		  + " Context:InfoPadTablesDrop.execute()");
   }
   dbType = (String) inParamMap.get("Database");
   if (!isValidDatabaseType(dbType)) {   
     throw new RuntimeException("Not a valid database type: " + dbType + " - " +			  
 		  " Context:InfoPadTablesDrop.execute()");
	}    

   PreparedStatement pstmt = null;
   ResultSet rs = null;
   List<String> tableNames = new ArrayList<String>();
   List errorList = new ArrayList();
   String query = "SELECT INFOPAD_ID, INFOPAD_NAME from INFOPAD";
   
   try {
     pstmt = connection.prepareStatement(query);
     rs = pstmt.executeQuery();	                
     while (rs.next()) {
       // INFOPAD, INFOPAD_ID
   	   int iInfoPadID = rs.getInt(1);	            
       // INFOPAD, INFOPAD_NAME
   	   String sInfoPadName = rs.getString(2);	             
   	   // Name "Orders" with id 12 gives "Orders_12", which becomes "ORDERS_12" on Oracle; a null
   	   // name would give "null_12".
   	   String tableName  = sInfoPadName + "_" + iInfoPadID; 
   	   if (isOracle(dbType) || isDB2(dbType) || isOpenEdge(dbType)) {
   	     tableNames.add(tableName.toUpperCase());
   	   }else {
   	     tableNames.add(tableName);
   	   }
     }
   } catch (Throwable e) {
     throw new RuntimeException("Exception while executing adapter InfoPadTablesDrop" + " - "
         + " Context:InfoPadTablesDrop.execute()\n" + e.getMessage(), e);
   } finally {
     // The statement and result set are released before pstmt and rs are reused for the second
     // query.
     clean(pstmt,rs);
   }
   
   // BP class tables join the same list, so both kinds are dropped in one pass after both queries
   // succeed.
   query = "SELECT CLASS_ID, CLASS_NAME FROM BP_CLASS_INFO";
   try {
     pstmt = connection.prepareStatement(query);
     rs = pstmt.executeQuery();	                
     while (rs.next()) {
       // BP_CLASS_INFO, CLASS_ID
   	   int iClassID = rs.getInt(1);	            
       // BP_CLASS_INFO, CLASS_NAME
   	   String sClassName = rs.getString(2);	   
   	   // Uses the same naming rule as InfoPads; class "Invoice" with id 3 gives "Invoice_3", or
   	   // "INVOICE_3" on DB2.
   	   String tableName = sClassName + "_" + iClassID;
   	   if (isOracle(dbType) || isDB2(dbType) || isOpenEdge(dbType)) {
   	     tableNames.add(tableName.toUpperCase());
   	   }else{ 
   	     tableNames.add(tableName);
   	   }
     }
   } catch (Throwable e) {
     throw new RuntimeException("Exception while executing adapter InfoPadTablesDrop" + " - "
         + " Context:InfoPadTablesDrop.execute()\n" + e.getMessage(), e);
   } finally {
     clean(pstmt,rs);
   }
    
    // so now all the infopad tables and associated tables are populated in list, we will delete it
    for (String table : tableNames) {
    	// Each table is dropped independently; an empty returned list means every dropTable call
    	// completed without throwing.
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
