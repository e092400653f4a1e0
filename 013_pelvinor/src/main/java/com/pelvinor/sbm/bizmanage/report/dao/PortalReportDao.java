package com.pelvinor.sbm.bizmanage.report.dao;

import com.pelvinor.sbm.bizmanage.report.dto.PortalReport;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportPk;

import java.util.Date;

/**
 * PortalReportDao is a Dao Interface.
 */
public  interface PortalReportDao {

	/**
	 * Inserts a new row in the table.
	 */
	public  PortalReportPk insert(PortalReport dto)
			throws Exception ;

	/**
	 * Updates a single row in the table.
	 */
	public  void update(PortalReportPk pk, PortalReport dto)
			throws Exception ;

	/**
	 * Deletes a single row in the table.
	 */
	public  void delete(PortalReportPk pk)
			throws Exception ;

	/**
	 * Deletes a single row in the table.
	 */
	public  void delete(String reportName)
			throws Exception ;

	/**
	 * Returns the rows from the table that matches the specified primary-key value.
	 */
	public  PortalReport findByPrimaryKey(PortalReportPk pk)
			throws Exception ;

	/**
	 * Returns all rows from the table.
	 */
	public  PortalReport[] findAll()
			throws Exception ;

	/**
	 * ------ Custom Methods ---------
	 */
	public  PortalReport findByPrimaryKey(int referenceId)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereReportIdEquals(int reportId)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereReportNameEquals(String reportName)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereApplicationNameEquals(String applicationName)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereApplicationNamesEquals(String applicationNames)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereTypeEquals(String type)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereDescriptionEquals(String description)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereSubtypeEquals(String subtype)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereReportEquals(Object report)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findWhereModifiedDateEquals(Date modifiedDate)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findByReportNameApplicationName(String reportName, String applicationName)
			throws Exception ;

	/**
	 * Returns rows from the table that matches the specified arbitrary value.
	 */

	public  PortalReport[] findByReportNameApplicationNames(String reportName, String applicationNames)
			throws Exception ;

	/**
	 * Returns rows from the table whose type does not equal the specified value.
	 */

	public  PortalReport[] findWhereTypeNotEquals(String reportType)
			throws Exception ;

}
