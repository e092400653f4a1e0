package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Test set-up only: brings the engine in the host to where a passed licence check would leave it (the
 * steps of BLControl.start after BLUtil.loadLicense), since the program's own start refuses.
 */
public class EngineRun {

  public static synchronized BLServer server() throws Exception {
    if (!BLControl.isServerReady()) {
      ClientRun.host();
      try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
        new SQLScriptRunner().runScript("dbscripts/postgresql/sbmservicescreate.sql", c); // engine lock row
        // rows other tests leave without a process object cannot load into the engine's cache
        c.createStatement().execute("DELETE FROM BIZLOGIC_PROCESSTEMPLATE WHERE PROCESS_OBJECT IS NULL");
      }
      BLControl.init();
      call("initSQLStatements");
      ProcessControl.initCache();
      BLUtil.getServiceLocal().initSequence();
      Constructor<?> c = Class.forName("com.pelvinor.sbm.bizlogic.util.ServerSession").getDeclaredConstructor(String.class,
          String.class, boolean.class);
      c.setAccessible(true);
      Session serverSession = (Session) c.newInstance(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd(), true);
      Field f = BLControl.class.getDeclaredField("serverSession");
      f.setAccessible(true);
      f.set(null, serverSession);
      WFJavaScript.addServerSession(serverSession);
      call("initServices");
      BLControl.setServerState(1);
    }
    return ((BLServerHome) SBMHomeFactory.self().lookupHome(BLServerHome.class)).create();
  }

  private static void call(String name) throws Exception {
    Method m = BLControl.class.getDeclaredMethod(name);
    m.setAccessible(true);
    m.invoke(null);
  }
}
