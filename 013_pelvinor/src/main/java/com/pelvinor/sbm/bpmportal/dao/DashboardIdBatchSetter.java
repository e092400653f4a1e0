/*
 * Feeds a JDBC batch one row per dashboard id, binding the constant 1 as first parameter and the
 * id as second; a null id array gives an empty batch.
 */
package com.pelvinor.sbm.bpmportal.dao;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

class DashboardIdBatchSetter implements BatchPreparedStatementSetter
{
	final DashboardManagerDaoImpl outer;
	final long[] ids;
	
	DashboardIdBatchSetter(DashboardManagerDaoImpl outer, long[] ids) 
	{
		this.outer = outer;
		this.ids = ids;
	}
	
	public int getBatchSize() 
	{
		if(ids !=null)
			return ids.length;
		else
			return 0;
	}
	
	
	public void setValues(PreparedStatement ps, int index) throws SQLException 
	{
		long id = ids[index];
		ps.setInt(1, 1);
		ps.setLong(2, id);
	}
	
}
