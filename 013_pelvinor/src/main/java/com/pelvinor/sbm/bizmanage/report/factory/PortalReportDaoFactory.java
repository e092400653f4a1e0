/*
 * Hands out portal report DAOs: the no-argument create always returns the one static instance,
 * while create with a Connection returns a fresh instance for it.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.PortalReportDao;

import java.sql.Connection;

public class PortalReportDaoFactory {
    private static final PortalReportDaoImpl dao = new PortalReportDaoImpl();
    public static boolean flag;

    public static PortalReportDao create()
    {

        return dao;
    }

    public static PortalReportDao create(Connection conn)
    {

        return new PortalReportDaoImpl(conn);
    }
}
