/*
 * Holds table names, sequence expressions and SQL fragments that are joined into complete
 * statements. Each keyword fragment carries its own spaces, so fragments can be concatenated
 * directly without extra separators.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence;

import com.pelvinor.sbm.bizlogic.smp.util.MPConstant;
import com.pelvinor.sbm.util.DBService;

/**
 * This class defines various BPM constants.
 * 
 * 
 */
public class MPDBConstant extends MPConstant {

	// Table Names
	public static final String BIZEVENT_EXTERNAL 				 = "BIZEVENT_EXTERNAL";
	public static final String BIZEVENT_EXTERNAL_INVALID 		 = "BIZEVENT_EXTERNAL_INVALID";
	public static final String BIZEVENT_EXTERNAL_HISTORY 		 = "BIZEVENT_EXTERNAL_HISTORY";
	public static final String MONITORING_WAIT_WORKSTEP			 = "MONITORING_WAIT_WORKSTEP";
    public static final String MONITOR_PROCESS_EIID				 = "MONITOR_PROCESS_EIID";
	
	// Sequence Names
	public static final String EXT_EVENTID_SEQ 		 		     = DBService.getSequenceName("EXT_EVENTID_SEQ")+".NEXTVAL";
	/**
	 * Each sequence expression is built once when the class loads, from DBService.getSequenceName
	 * plus .NEXTVAL, so it draws a new value each time it appears in a statement.
	 */
	public static final String EXT_INVALID_EVENTID_SEQ 		     = DBService.getSequenceName("EXT_INVALID_EVENTID_SEQ")+".NEXTVAL";

	// Constants that hold part of Queries used in building the Complete SQL
	// Statements

	public static final String INSERT_INTO 			 = " INSERT INTO ";
	/**
	 * For example, joining DELETE, FROM, a table name and WHERE gives " DELETE  FROM T WHERE ";
	 * the doubled spaces are harmless in SQL.
	 */
	public static final String FROM 			 	 = " FROM ";
	public static final String DELETE 				 = " DELETE ";
	public static final String WHERE 				 = " WHERE ";
	public static final String SELECT 				 = " SELECT ";
	/**
	 * For example, OPEN_BRACE + QMARK + COMMA + QMARK + CLOSE_BRACE gives " ( ? ,  ? ) ".
	 */
	public static final String OPEN_BRACE 			 = " (";
	public static final String CLOSE_BRACE 			 = ") ";
	public static final String IN_OPEN               = " IN (";
	public static final String QMARK 			 	 = " ? ";
	public static final String ORDER_BY              = " ORDER BY ";
	public static final String COMMA 				 = ", ";
	public static final String EQ_QMARK              = " = ? ";
	public static final String VALUES				 = " VALUES ";
	public static final String UPDATE				 = " UPDATE ";
	public static final String SET   				 = " SET ";
	public static final String AND 					 = " AND ";
	public static final String IS_NOT_NULL 			 = " IS NOT NULL ";
	public static final String IS_NULL   			 = " IS NULL ";
	public static final String EQ 					 = " = ";
	public static final String OR                    = " OR ";
	/**
	 * This is a column name with no padding, so the caller must supply the spaces around it.
	 */
	public static final String NEXT_RETRY_TIME       = "NEXT_RETRY_TIME";
	public static final String LESS_THAN             = " < ";
	/**
	 * A list longer than this would have to be split, for example 2000 values into lists of 900,
	 * 900 and 200.
	 */
	public static final int MAX_IN_CLAUSE_LIMIT      = 900;
           
}
