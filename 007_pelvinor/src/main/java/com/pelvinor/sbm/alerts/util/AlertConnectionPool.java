package com.pelvinor.sbm.alerts.util;

import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.SBMUtil;

/**
 * The connection pool of the alert service when no ALERT_DATASOURCE is given: one pool on the
 * program's database (sbmdb.properties), made on first use.
 */
public class AlertConnectionPool {

    private static AlertConnectionPool self = null;

    private ConnectionPool pool = null;

    private AlertConnectionPool() {
        pool = SBMUtil.createConnectionPool(null);
    }

    public static synchronized AlertConnectionPool self() {
        if (self == null) {
            self = new AlertConnectionPool();
        }
        return self;
    }

    public ConnectionPool getConnectionPool() {
        return pool;
    }
}
