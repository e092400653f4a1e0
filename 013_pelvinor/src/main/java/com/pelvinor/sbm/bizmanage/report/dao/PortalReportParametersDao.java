package com.pelvinor.sbm.bizmanage.report.dao;

import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParameters;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParametersPk;

import java.util.Date;

/**
 * PortalReportParametersDao is a Dao Interface.
 */
public  interface PortalReportParametersDao {

	/**
	 * Inserts a new row in the table.
	 */
	public  PortalReportParametersPk insert(PortalReportParameters dto)
			throws Exception ;

	/**
	 * Updates a single row in the table.
	 */
	public  void update(PortalReportParametersPk pk, PortalReportParameters dto)
			throws Exception ;

	/**
	 * Deletes a single row in the table.
	 */
	public  void delete(PortalReportParametersPk pk)
			throws Exception ;

	/**
	 * Returns the rows from the table that matches the specified primary-key value.
	 */
	public  PortalReportParameters findByPrimaryKey(PortalReportParametersPk pk)
			throws Exception ;

	/**
	 * Returns all rows from the table.
	 */
	public  PortalReportParameters[] findAll()
			throws Exception ;

	/**
	 * ------ Custom Methods ---------
	 */
	public  PortalReportParameters findByPrimaryKey(int referenceId)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReportParameters[] findWhereReportParamIdEquals(int reportParamId)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReportParameters[] findWhereReportParamNameEquals(String reportParamName)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReportParameters[] findWhereReportParamPromptEquals(String reportParamPrompt)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReportParameters[] findWhereReportParamDefaultValueEquals(String reportParamDefaultValue)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReportParameters[] findWhereModifiedDateEquals(Date modifiedDate)
			throws Exception ;

}
