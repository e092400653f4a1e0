package com.pelvinor.sbm.bizmanage.report.dao;

import com.pelvinor.sbm.bizmanage.report.dto.GetPortalReportRowCount;

/**
 * GetPortalReportRowCountDao is a Dao Interface.
 */
public  interface GetPortalReportRowCountDao {

	/**
	 * Returns all rows.
	 */
	public  GetPortalReportRowCount[] execute()
			throws Exception ;

}
