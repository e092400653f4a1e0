/*
 * Hands out portal report row-count DAOs: create() returns the single shared instance, and
 * create(Connection) returns a new instance tied to the given connection.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.GetPortalReportRowCountDao;

import java.sql.Connection;

public class GetPortalReportRowCountDaoFactory {
    private static final GetPortalReportRowCountDaoImpl dao = new GetPortalReportRowCountDaoImpl();

    public static GetPortalReportRowCountDao create()
    {

        return dao;
    }

    public static GetPortalReportRowCountDao create(Connection conn)
    {

        return new GetPortalReportRowCountDaoImpl(conn);
    }
}
