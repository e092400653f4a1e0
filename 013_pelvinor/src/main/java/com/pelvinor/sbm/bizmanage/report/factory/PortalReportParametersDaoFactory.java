/*
 * Supplies portal report parameter DAOs: callers without a connection share one static instance,
 * and each call passing a Connection gets its own new instance.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.PortalReportParametersDao;

import java.sql.Connection;

public class PortalReportParametersDaoFactory {
    private static final PortalReportParametersDaoImpl dao = new PortalReportParametersDaoImpl();

	public static PortalReportParametersDao create()
	{

		return dao;
	}

	public static PortalReportParametersDao create(Connection conn)
	{

		return new PortalReportParametersDaoImpl(conn);
	}
}
