/*
 * Pivots a result set for charting: the first column of each row is a category label and every
 * other column a numeric series. It returns a map whose "COLUMNS" entry lists categories in row
 * order. Its "DATA" entry maps each series column name to an ordered map of category to value.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class CategoryResultSetExtractor implements ResultSetExtractor {

	@Override
	public Object extractData(ResultSet rs) throws SQLException,
			DataAccessException {
		Map finalMap = new HashMap();
		Map dataMap = new LinkedHashMap();
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		List categoryList = null;
		double ctr = 0;
		if (columnCount > 0) {
			String category = "";
			categoryList = new ArrayList();
			while (rs.next()) {
				for (int i = 0; i < columnCount; i++) {
					String columnName = rsmd.getColumnName(i + 1);
					if (columnName != null) {
						// Column 0 is read first in each row, so later columns file values under
						// that row's category; a repeated category is listed twice but its value
						// is overwritten.
						if (i == 0) {
							category = rs.getString(columnName);
							categoryList.add(category);
						}
						if (i != 0) {
							ctr = rs.getDouble(columnName);
							if (dataMap.get(columnName) == null) {
								dataMap.put(columnName,
										new LinkedHashMap<Object, Object>());
							}
							((Map) dataMap.get(columnName)).put(category, ctr);

						}
					}
				}
			}
		}
		if (PortalUtil.self().getLogger().isDebugEnabled()) {
			PortalUtil.self().getLogger().debugKey(
					"BM_PW15065",
					"CategoryResultSetExtractor.extractData()",
					new Object[] { categoryList, dataMap });
		}
		finalMap.put("DATA", dataMap);
		finalMap.put("COLUMNS", categoryList);
		return finalMap;
	}
}
