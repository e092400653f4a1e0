/*
 * Turns a query result into pie-chart data. Each row's first column becomes a category label and
 * its second column a number. Both are returned in one map: "COLUMNS" holds the labels in row
 * order, and "DATA" maps each label to its value.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class PieResultSetExtractor implements ResultSetExtractor {

	    @SuppressWarnings("unchecked")
        public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
	        Map returnmap = new HashMap();
	        List cols = new ArrayList();
	        Map data = new HashMap();
                
	        ResultSetMetaData meta = rs.getMetaData();
	        int numberOfColumns = meta.getColumnCount();
	        while (rs.next()) {
	            String catName = "";
	            String partName = "";
	            double tasksPercent = 0.0;
	            String colname = null;
	            // Only the first two columns are read, and any further ones are ignored; with a
	            // single column the value stays 0.0.
	            for (int i = 0; i < numberOfColumns; i++) {
	                colname = meta.getColumnName(i+1);
	                if(colname!=null && i==0){
	                	catName = rs.getString(colname);	                	
	                	cols.add(catName);  //category value taken from the first column
	                }
                    if(colname!=null && i==1){
                    	// getDouble returns 0 for SQL NULL, so a missing value is stored as 0.0.
                    	tasksPercent = rs.getDouble(colname);
	                }
                }
			// A repeated category overwrites its earlier value in data while cols keeps both
			// entries, so the list can be longer than the map.
			data.put(catName, new Double(tasksPercent));
            }
            if (PortalUtil.self().getLogger().isDebugEnabled()) {
                PortalUtil.self().getLogger().debugKey("BM_PW15065",  "PieResultSetExtractor.extractData()", 
                                                new Object[] { cols, data });
            }
            returnmap.put("COLUMNS",cols);
            returnmap.put("DATA", data);
            return returnmap;
	}

}
