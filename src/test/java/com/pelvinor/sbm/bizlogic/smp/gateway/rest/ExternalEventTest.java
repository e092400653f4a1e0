/*
 * Drives monitoring-process instances through the external event paths: JSON events sent straight
 * to the server, a bulk JMS message on the external event queue, and the byte encoding of dataslot
 * maps. Each engine test installs the minimal monitoring template from template() and prepares the
 * monitoring resources. It then sends CREATE_INSTANCE events and counts the instances the template
 * has. The finally blocks remove those instances and the template.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.Test;

public class ExternalEventTest {

  /**
   * Builds a Start, Ship, End template marked as a monitoring process, whose orderNo slot holds
   * the external instance id. The DTD path is resolved against the working directory, so the tests
   * must run from the directory that holds common/processtemplates.
   */
  static String template(String name) {
    return "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Attributes><Attribute name=\"PROCESSTYPE\"><Value>MonitoringProcess</Value></Attribute></Attributes>"
        + "<Monitoring eiidDataslot=\"orderNo\"/>"
        + "<Dataslot name=\"orderNo\"><DataType>STRING</DataType></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<AtomicWS name=\"Ship\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Ship</Target></Link>"
        + "<Link name=\"L2\"><Source>Ship</Source><Target>End</Target></Link></Process>\n";
  }

  /**
   * More CREATE_INSTANCE events than the host's pool has connections (40), each processed inline by the REST
   * gateway, each create their instance: the BizStore unique-id check, whose table is not there, leaves the
   * transaction usable and its connection free
   */
  @Test
  public void createInstanceEventsProcessedInline() throws Exception {
    BLServer server = EngineRun.server();
    MPService.prepareResource(ServiceLocator.self().getDataSource("jdbc/BizLogicDB"), null, null); // as the web listener does
    Session s = server.connect("ebms", "ebms");
    String name = "Monitor" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, template(name), true);
    try {
      // 45 is five more than the pool's 40 connections. If each event kept its connection, the
      // last five events could not get one.
      for (int i = 0; i < 45; i++)
        assertEquals("{\"responseStatus\":\"SUCCESS\"}", server.processExternalEvent(s,
            "{\"PROPERTIES\":{\"EXTERNAL_INSTANCE_ID\":\"order" + i + "\",\"PROCESS_NAME\":\"" + name
                + "\",\"OPERATION_TYPE\":\"CREATE_INSTANCE\",\"NOTIFY_EMAILS\":\"\",\"INSTANCE_ALIAS\":\"\"},\"BODY\":{\"SENDER\":\"shop\"}}"));
      assertEquals(45, pt.getProcessInstanceCount());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** a CREATE_INSTANCE event that leaves out the optional NOTIFY_EMAILS and INSTANCE_ALIAS creates its instance */
  @Test
  public void eventWithoutOptionalPropertiesCreatesItsInstance() throws Exception {
    BLServer server = EngineRun.server();
    MPService.prepareResource(ServiceLocator.self().getDataSource("jdbc/BizLogicDB"), null, null);
    Session s = server.connect("ebms", "ebms");
    String name = "Optional" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, template(name), true);
    try {
      assertEquals("{\"responseStatus\":\"SUCCESS\"}", server.processExternalEvent(s, "{\"PROPERTIES\":{\"EXTERNAL_INSTANCE_ID\":"
          + "\"order1\",\"PROCESS_NAME\":\"" + name + "\",\"OPERATION_TYPE\":\"CREATE_INSTANCE\"},\"BODY\":{\"SENDER\":\"shop\"}}"));
      assertEquals(1, pt.getProcessInstanceCount());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** one bulk message (BULK_MESSAGE set) of two CREATE_INSTANCE events on BMExternalEventQueue: BMExternalEventMDB
   * splits it through BulkMessageProcessor and each event creates its instance */
  @Test
  public void bulkMessageEventsEachCreateTheirInstance() throws Exception {
    BLServer server = EngineRun.server();
    MPService.prepareResource(ServiceLocator.self().getDataSource("jdbc/BizLogicDB"), null, null);
    Session s = server.connect("ebms", "ebms");
    String name = "Bulk" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, template(name), true);
    try {
      // Each event holds EVENT_PROPERTIES, with the keys the JSON events carry in PROPERTIES, and
      // EVENT_DATA, with what they carry in BODY plus a CREATE_TIME. The list of events is the
      // message body.
      ArrayList<HashMap<String, HashMap<String, Object>>> events = new ArrayList<>();
      for (int i = 0; i < 2; i++) {
        HashMap<String, Object> props = new HashMap<>(), data = new HashMap<>();
        props.put("EXTERNAL_INSTANCE_ID", "bulk" + i);
        props.put("PROCESS_NAME", name);
        props.put("OPERATION_TYPE", "CREATE_INSTANCE");
        data.put("SENDER", "shop");
        // Adding i keeps the two creation times apart even when both fall within one millisecond.
        data.put("CREATE_TIME", System.currentTimeMillis() + i);
        HashMap<String, HashMap<String, Object>> event = new HashMap<>();
        event.put("EVENT_PROPERTIES", props);
        event.put("EVENT_DATA", data);
        events.add(event);
      }
      HashMap<String, Object> sel = new HashMap<>();
      // BULK_MESSAGE is the property that marks the body as a list of events to be split.
      sel.put("BULK_MESSAGE", Boolean.TRUE);
      BMJMSService jms = SBMUtil.self().getBMJMSService();
      jms.sendMessage(jms.lookupDestination("jms/BMExternalEventQueue"), events, 4, sel);
      // Polls up to 50 times at 200 ms, about 10 seconds, while the queue is consumed
      // asynchronously.
      for (int i = 0; i < 50 && pt.getProcessInstanceCount() < 2; i++)
        Thread.sleep(200);
      assertEquals(2, pt.getProcessInstanceCount());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** the DATASLOT bytes of a map message read back; a map holding a class no dataslot value has is refused */
  @Test
  public void dataslotBytesReadOtherClassesAreRefused() throws Exception {
    EngineRun.server();
    MPService.prepareResource(ServiceLocator.self().getDataSource("jdbc/BizLogicDB"), null, null);
    HashMap<String, Object> dataslots = new HashMap<>();
    // String, Long and Calendar values are expected to survive the byte round trip, compared by
    // map equality.
    dataslots.put("orderNo", "A-17");
    dataslots.put("quantity", 3L);
    dataslots.put("due", new GregorianCalendar(2024, 0, 31));
    assertEquals(dataslots, MPUtil.convertByteArrToHashMap(MPUtil.convertToBytes(dataslots), "DATASLOT", new HashMap()));

    // java.io.File is serializable but is not a class any dataslot value has, so reading the map
    // back must be refused.
    dataslots.put("attachment", new File("orders.csv"));
    try {
      MPUtil.convertByteArrToHashMap(MPUtil.convertToBytes(dataslots), "DATASLOT", new HashMap());
      fail("java.io.File was read");
    } catch (RuntimeException expected) {
      // The refusal arrives as a RuntimeException whose cause is the InvalidClassException from
      // deserialization. The cause's text serves as the assertion message.
      assertTrue(String.valueOf(expected.getCause()), expected.getCause() instanceof InvalidClassException);
    }
  }
}
