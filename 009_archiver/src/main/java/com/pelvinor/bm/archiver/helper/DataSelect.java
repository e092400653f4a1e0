/*
 * Names a data selection and collects the table names it covers; validate requires at least one
 * table.
 */
package com.pelvinor.bm.archiver.helper;

import com.pelvinor.bm.archiver.util.ArchiverUtil;

import java.util.ArrayList;
import java.util.List;

public class DataSelect {
	private String name 			= null;
	private List<String> tableNames = new ArrayList<String>();

	/**
	 * 
	 * @param name
	 */
	public DataSelect(String name) {
		if (!ArchiverUtil.isValidString(name)) {
			ArchiverUtil.throwEx( "BM_AR03001", "DataSelect()", name,
					"DataSelect name");
		}
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds the table name if it is a valid string
	 * @param tableName
	 */
	public void addTableName(String tableName) {
		// Blank or null names are dropped without an error, so a selection given only blanks fails
		// later in validate.
		if (ArchiverUtil.isValidString(tableName)) {
			tableNames.add(tableName);
		}
	}

	public List<String> getTableNames() {
		// Returns the live list, so changes made by the caller are seen here.
		return tableNames;
	}

	public void validate() {
		if (tableNames == null || tableNames.isEmpty()) {
			ArchiverUtil.throwEx("BM_AR03001", "DataSelect.validate()", tableNames,
					"table names");
		}
	}
}
