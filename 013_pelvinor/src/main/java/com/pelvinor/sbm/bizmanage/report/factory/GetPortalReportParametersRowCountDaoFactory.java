/*
 * Hands out row-count DAOs for portal report parameters: the no-argument create returns one
 * instance shared by every caller, while create with a Connection builds a new one bound to that
 * connection.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.GetPortalReportParametersRowCountDao;

import java.sql.Connection;

public class GetPortalReportParametersRowCountDaoFactory {
    private static final GetPortalReportParametersRowCountDaoImpl dao = new GetPortalReportParametersRowCountDaoImpl();

    public static GetPortalReportParametersRowCountDao create()
    {

        return dao;
    }

    public static GetPortalReportParametersRowCountDao create(Connection conn)
    {

        return new GetPortalReportParametersRowCountDaoImpl(conn);
    }
}
