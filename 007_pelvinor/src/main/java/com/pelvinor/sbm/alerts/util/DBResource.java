/*
 * Supplies alert database connections and id sequences. Both come from a JNDI DataSource when the
 * ALERT_DATASOURCE property names one, and from AlertConnectionPool otherwise. useDataSource
 * decides this branch in getConnection, getSequence and clean, so connections should be released
 * through clean to reach the matching source. Sequences are created once per name and cached.
 */
package com.pelvinor.sbm.alerts.util;

import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.Sequence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBResource {

    DataSource ds              = null;
    /**
     * Cached per instance, but guarded by a lock on DBResource.class that all instances share.
     */
    HashMap<String, Sequence> sequences     = new HashMap<String, Sequence>();

    public DBResource(Properties prop) throws Exception {
        String dsname = prop.getProperty("ALERT_DATASOURCE");
        if (dsname != null) {
            ds = (DataSource)(new InitialContext().lookup(dsname));
        }
    }

    public Connection getConnection() throws Exception {
        Connection conn = null;
        try {
	    if (useDataSource()) {
		conn = ds.getConnection(); // use the datasource in the server, throws exception
	    }
	    else
		conn = AlertConnectionPool.self().getConnectionPool().getConnection();
	}
	catch (Exception ex) { throw ex;}
        return conn;
    }

    public boolean useDataSource() {
	if (ds != null)
	    return true;
	return false;
    }

    /**
     * Double-checked under the class lock. The first caller for a name builds a Sequence over the
     * active source, passing "ALERT_SEQUENCE" and enabling multi-server mode; later callers reuse
     * it.
     */
    private Sequence getSequence(String sequence_name) throws Exception {
        Sequence seq;
        synchronized (DBResource.class) {
            seq = sequences.get(sequence_name);
        }
        if (seq == null) {
            synchronized (DBResource.class) {
                seq = sequences.get(sequence_name);
                if (seq == null) {
                    if (useDataSource()) {
                        seq = new Sequence(ds, sequence_name, "ALERT_SEQUENCE");
                    }
                    else {
                        seq = new Sequence(AlertConnectionPool.self().getConnectionPool(), sequence_name, "ALERT_SEQUENCE");
                    }
                    seq.enableMultiServers();
                    sequences.put(sequence_name, seq);
                }
            }
        }
        return seq;
    }
        
    /**
     * Each getNext...Id method draws from its own named sequence: alertID, alertDeliveryID,
     * processAlertID, ruleAlertID or rAlertID.
     */
    public long getNextAlertId() throws Exception {
        Sequence seq = getSequence("alertID");
        return seq.getNextNumber();
    }
        
    public long getNextAlertDeliveryId() throws Exception {
        Sequence seq = getSequence("alertDeliveryID");
        return seq.getNextNumber();
    }
    
    public long getNextProcessAlertId() throws Exception {
        Sequence seq = getSequence("processAlertID");
        return seq.getNextNumber();
    }

    public long getNextRuleAlertId() throws Exception {
        Sequence seq = getSequence("ruleAlertID");
        return seq.getNextNumber();
    }

    public long getNextRAlertId() throws Exception {
        Sequence seq = getSequence("rAlertID");
        return seq.getNextNumber();
    }

    /**
     * With a DataSource, SBMDAOService closes all three. Otherwise only rs and stmt are closed
     * that way, and conn is returned to the pool, with any failure there ignored.
     */
    public void clean(ResultSet rs, Statement stmt, Connection conn) {
	if (useDataSource())
	    SBMDAOService.clean(rs, stmt, conn);
	else {
	    SBMDAOService.clean(rs, stmt, null);
	    try {
		AlertConnectionPool.self().getConnectionPool().close(conn);
	    }
	    catch (Throwable th) {}

	}
    }
}
