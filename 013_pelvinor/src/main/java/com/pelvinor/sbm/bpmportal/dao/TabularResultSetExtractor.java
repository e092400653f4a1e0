/*
 * Reads a whole result set into a table-like map. Under "columns", each column name maps to its
 * java.sql.Types code in query order. Under "rows" is a list with one ordered name-to-value map
 * per row. Non-null values are converted according to their column type.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class TabularResultSetExtractor implements ResultSetExtractor {

	public Object extractData(ResultSet rs) throws SQLException, DataAccessException, PortalException {
		
		Map returnmap = new HashMap();
		List data = new ArrayList();
		Map cols = new LinkedHashMap();
		
		Object value = null;
		ResultSetMetaData meta = rs.getMetaData();
		int numberOfColumns = meta.getColumnCount();
		
		for(int i=0; i<numberOfColumns; i++) {
			Object colname = null;
			colname = meta.getColumnName(i+1);
			int datatypeid  = meta.getColumnType(i+1);
			// When two columns share a name, only the first one's type code is kept.
			if(cols.get(colname)==null){
				cols.put(colname,new Integer(datatypeid));
			}
		}
		
		while (rs.next()) {
			Map tmp = new LinkedHashMap();
			for (int i = 0; i < numberOfColumns; i++) {
				Object colname = null;
				colname = meta.getColumnName(i+1);
				int datatypeid  = meta.getColumnType(i+1);
				// Values are fetched by column name, and a repeated name puts into the same key of
				// tmp, so the later column replaces the earlier entry.
				value = rs.getObject((String)colname);
				// SQL NULL skips conversion and is stored as null, so an unsupported type only
				// fails once a row holds a non-null value in that column.
				if(value!=null){
					if(datatypeid==Types.INTEGER){
						value = new Integer(rs.getInt((String)colname));
					}
					else if(datatypeid==Types.NUMERIC){
						// NUMERIC and BIGINT both come back as Long.
						value = new Long(rs.getLong((String)colname));
					}
					else if(datatypeid==Types.BIGINT){
						value = new Long(rs.getLong((String)colname));
					}
					else if(datatypeid==Types.DATE){
						value = rs.getDate((String)colname);
					}
					else if(datatypeid==Types.TIMESTAMP){
						value = rs.getTimestamp((String)colname);
					}
					else if(datatypeid==Types.DOUBLE){
						value = new Double(rs.getDouble((String)colname));
					}
					else if(datatypeid==Types.FLOAT){
						value = new Float(rs.getFloat((String)colname));
					}
					else if(datatypeid==Types.VARCHAR){
						value = rs.getString((String)colname);
					}
					else if(datatypeid==Types.DECIMAL){
						value = rs.getBigDecimal((String)colname);
					}
					else {
                        // Any type not listed, such as CHAR, aborts the whole extraction, with the
                        // type code passed as the message argument.
                        throw PortalUtil.self().getExceptionService().createException(
                                                                                                  "BM_PW15022", "TabularResultSetExtractor.extractData(rs)",
                                                                                                  new Object[] { new Integer(datatypeid) });
					}
				}
				tmp.put(colname,value);
			}
			data.add(tmp);
		}
		returnmap.put("columns",cols);
		returnmap.put("rows",data);
		return returnmap;
	}
	
}
