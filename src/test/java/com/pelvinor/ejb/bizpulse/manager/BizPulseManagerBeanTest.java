/*
 * Calls the remote manager bean through JNDI across its life cycle and its JMS map store. It also
 * provides mapFile and MAP, which the JMS tests in other packages use. Each expected failure
 * arrives as a RemoteException, and its message or printed stack trace is checked for a marker
 * text. The stored map is checked both through getJMSMapList and by a direct query on
 * BIZPULSE_JMS_MAPS.
 */
package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The remote BizPulse manager through the host's JNDI: not started before init, start ends at the
 * licence refusal, status "stop" afterwards, no shutdown, and a JMS map stored and listed.
 */
public class BizPulseManagerBeanTest {

  /** a JMS map file in the test classes folder (on the class path); returns its resource name */
  public static String mapFile(String name, String xml) throws Exception {
    // The location of this class's code source is turned into a File. This works only when that
    // location is a folder, not a jar, and files written there can then be found on the class path
    // under their bare name.
    File dir = new File(BizPulseManagerBeanTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    // FileWriter replaces any earlier file of the same name and writes in the platform default
    // charset.
    FileWriter w = new FileWriter(new File(dir, name));
    w.write(xml);
    w.close();
    return name;
  }

  /**
   * A map whose type is the constant 77 and that declares one INT property named amount. Other
   * tests expect 77 in the BIZEVENT TYPE column and set an int amount property on their messages.
   */
  public static final String MAP = "<?xml version=\"1.0\"?>\n<!DOCTYPE BizPulseJMSMap SYSTEM \"BizPulseJMSMap.dtd\">\n"
      + "<BizPulseJMSMap><type><const_property property_value=\"77\"/></type>"
      + "<properties><property property_name=\"amount\" property_type=\"INT\"/></properties></BizPulseJMSMap>";

  @Test
  public void lifeCycleAndJMSMaps() throws Exception {
    apphost.Start.up(false);
    BizPulseManager bp = ((BizPulseManagerHome) new InitialContext()
        .lookup("ejb/com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome")).create();
    // init state is static and shared in the JVM, so the not-started check only runs when no
    // earlier test has initialised BizPulse.
    if (!BizPulseCommon.isBizPulseInitialized()) {
      try {
        bp.getStatus();
        fail("status before init");
      } catch (RemoteException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("BizPulse has not been started"));
      }
    }
    try {
      bp.start(null, 1);
      fail("started without licence");
    } catch (RemoteException e) {
      StringWriter s = new StringWriter();
      // The markers are searched in the whole printed trace, causes included, because the licence
      // refusal can sit in a nested cause rather than in the top message.
      e.printStackTrace(new PrintWriter(s));
      assertTrue(s.toString(), s.toString().contains("BizPulse") && s.toString().contains("RuleEngine"));
    }
    // After the refused start, the state is still stop.
    assertEquals("stop", bp.getStatus().get("State"));
    try {
      bp.shutdown();
      fail("shut down");
    } catch (RemoteException e) {
      assertEquals("Shut down option not available for EJB version", e.getMessage());
    }
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    // Deleting any earlier row first means the later SELECT can only succeed if this addJMSMap
    // call stored the map.
    c.createStatement().execute("DELETE FROM BIZPULSE_JMS_MAPS WHERE TYPE = 'bpm-test-map'");
    bp.addJMSMap("bpm-test-map", mapFile("bpm-test-map.xml", MAP));
    assertTrue(bp.getJMSMapList().containsKey("bpm-test-map"));
    assertTrue(c.createStatement().executeQuery("SELECT MAPPER FROM BIZPULSE_JMS_MAPS WHERE TYPE = 'bpm-test-map'").next());
    c.close();
  }
}
