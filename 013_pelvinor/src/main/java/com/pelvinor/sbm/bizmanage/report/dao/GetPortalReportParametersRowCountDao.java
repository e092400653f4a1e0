package com.pelvinor.sbm.bizmanage.report.dao;

import com.pelvinor.sbm.bizmanage.report.dto.GetPortalReportParametersRowCount;

/**
 * GetPortalReportParametersRowCountDao is a Dao Interface.
 */
public  interface GetPortalReportParametersRowCountDao {

	/**
	 * Returns all rows.
	 */
	public  GetPortalReportParametersRowCount[] execute()
			throws Exception ;

}
