package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizpulse.util.BPEvalException;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * The local service bean: a DDL statement runs in the container transaction; a failing one raises
 * BPEvalException.
 */
public class BPServiceBeanTest {

  @Test
  public void executeDDL() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    try {
      BizPulseCommon.startServer(null); // refused, after it made the statement manager the bean uses
    } catch (Throwable refused) {
    }
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    c.createStatement().execute("DROP TABLE IF EXISTS T1");
    BPServiceLocal bean = ((BPServiceLocalHome) SBMHomeFactory.self().lookupLocalHome(BPServiceLocalHome.class)).create();
    bean.executeDDL("CREATE TABLE t1(x INT)");
    assertTrue(c.getMetaData().getTables(null, null, "t1", null).next());
    try {
      bean.executeDDL("CREATE TABLE t1(x INT)");
      fail("table created twice");
    } catch (BPEvalException e) {
    }
    c.createStatement().execute("DROP TABLE T1");
    c.close();
  }
}
