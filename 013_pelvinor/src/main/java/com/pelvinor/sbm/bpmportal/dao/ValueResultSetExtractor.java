/*
 * Reduces a query result to a map with the single key "DATA", whose value maps the first column's
 * name to that column read as a double.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ValueResultSetExtractor implements ResultSetExtractor {

	public Object extractData(ResultSet result) throws SQLException, DataAccessException {
		Map parameterData = new HashMap();				
		Map dataMap = new HashMap();		
		ResultSetMetaData rsmd = result.getMetaData();
		int columnCount = rsmd.getColumnCount();
		while (result.next()) {
			for (int i=0; i < columnCount; i++) {
				try{
				String colName=rsmd.getColumnName(i+1);
				// Only column index 0 is stored, and each row overwrites the same key, so the
				// value comes from the last row; an empty result leaves the inner map empty.
				if(colName!=null && i==0){
					dataMap.put(colName, result.getDouble(colName));
				}	
			}
				catch(SQLException se){
					throw se;
				}
			}
		}
		
		try
  	{
  	    // Logs the column count and the map only when debug logging is enabled.
  	    if (PortalUtil.self().getLogger().isDebugEnabled()) 
  	        PortalUtil.self().getLogger().debugKey("BM_PW15065", "ValueResultSetExtractor.extractData()", new Object[]{columnCount,dataMap});  
  	}
  catch (RuntimeException sqle)
  	{
  	    throw (sqle);
  	}

		
		parameterData.put("DATA",dataMap);
		return parameterData;
	}

}
