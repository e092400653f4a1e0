/*
 * Lists the value types a stored column can have, each with a name string. Several constants share
 * one name; for example, ABL_CHARACTER and ABL_LONGCHAR both carry String.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

/**
 * Classes which are stored in the DB (SBPM Engine supports) 
 */
public enum ColumnType {
    /*** Java Types ****/
	STRING("String"),
	DATETIME ("Datetime"),
	INTEGER("Integer"),
	LONG("Long"),
	DOUBLE("Double"),
	DECIMAL("Decimal"),
	BOOLEAN("Boolean"),
	DOCUMENT("Document"),
	LIST("List"),
	MAP("Map"),
	URL("URL"),
	XML ("XML"),
	OBJECT ("Object"),
	BO ("BO"),
	/**
	 * The ABL constants reuse the names of the plain types, so a name alone does not identify a
	 * single constant.
	 */
	ABL_CHARACTER("String"),
	ABL_LONGCHAR("String"),	
	ABL_LOGICAL("Boolean"),	
	ABL_INTEGER("Integer"),	
	ABL_INT64("Long"),	
	ABL_DECIMAL("Decimal"),
	ABL_DATETIMETZ("Datetime");
	
	private String columnType = "String";
	
	private ColumnType(String columnType) {
		this.columnType = columnType;		
	}
}
