package com.pelvinor.sbm.bpmportal.dao;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.incrementer.AbstractDataFieldMaxValueIncrementer;

/**
 * Next id of a table's key column: the largest id in the table plus one (1 for an empty table).
 */
public class WidgetDataFieldMaxValueIncrementer extends AbstractDataFieldMaxValueIncrementer {

	private final String tableName;
	private final String columnName;

	public WidgetDataFieldMaxValueIncrementer(DataSource dataSource, String tableName, String columnName) {
		super(dataSource, tableName);
		this.tableName = tableName;
		this.columnName = columnName;
	}

	@Override
	protected synchronized long getNextKey() throws DataAccessException {
		Long max = new JdbcTemplate(getDataSource()).queryForObject(
				"SELECT MAX(" + columnName + ") FROM " + tableName, Long.class);
		return max == null ? 1L : max.longValue() + 1;
	}
}
