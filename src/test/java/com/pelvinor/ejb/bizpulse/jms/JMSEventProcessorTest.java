/*
 * Tests the JMS map store of the event processor singleton. A map added to both the node and the
 * database, then removed from the node only, must come back through recover(). A map without a
 * type element must be refused with EventChannelException and never registered. Rows of earlier
 * runs for the test type are deleted first, so the database add starts with no row for that type.
 */
package com.pelvinor.ejb.bizpulse.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizpulse.manager.BizPulseManagerBeanTest;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * JMS-to-event maps: a map stored in BIZPULSE_JMS_MAPS comes back on recovery, and a map the DTD
 * does not allow is rejected.
 */
public class JMSEventProcessorTest {

  @Test
  public void storedMapIsRecoveredAndBadMapRejected() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    c.createStatement().execute("DELETE FROM BIZPULSE_JMS_MAPS WHERE TYPE = 'bpm-test-recover'");
    c.close();
    JMSEventProcessor p = JMSEventProcessor.self();
    String file = BizPulseManagerBeanTest.mapFile("bpm-test-recover.xml", BizPulseManagerBeanTest.MAP);
    p.addJMSMapToNode("bpm-test-recover", file);
    p.addJMSMapToDB("bpm-test-recover", file);
    // Removing the map from the node leaves its database row in place. The null lookup followed by
    // recover() therefore shows that recover() reloads maps from BIZPULSE_JMS_MAPS.
    p.removeJMSMapFromNode("bpm-test-recover");
    assertNull(p.getJMSBPEventMap("bpm-test-recover"));
    p.recover();
    // 77 is the const_property value in the type element of MAP, so the recovered map carries the
    // type of the stored file.
    assertEquals("77", p.getJMSBPEventMap("bpm-test-recover").getTypeProperty().getName());

    // This map has a properties element but no type element, and the test expects the DTD check to
    // reject it.
    String bad = BizPulseManagerBeanTest.mapFile("bpm-test-bad.xml", "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE BizPulseJMSMap SYSTEM \"BizPulseJMSMap.dtd\">\n<BizPulseJMSMap><properties/></BizPulseJMSMap>");
    try {
      p.addJMSMapToNode("bpm-test-bad", bad);
      fail("map without type accepted");
    } catch (BSRuntime.EventChannelException e) {
      assertNull(p.getJMSBPEventMap("bpm-test-bad"));
    }
  }
}
