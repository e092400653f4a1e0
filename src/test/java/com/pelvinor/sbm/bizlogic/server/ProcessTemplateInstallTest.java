package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ProcessTemplateInstallTest {

  /** start, two human steps, a decision (amount > 100 to Approve, else the default link to End), end */
  public static String template(String name) {
    return "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"amount\"><DataType>LONG</DataType><DataValue>0</DataValue></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<AtomicWS name=\"Review\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<ConnectorWS name=\"Decide\"><ConnectorType>DECISIONSPLIT</ConnectorType></ConnectorWS>"
        + "<AtomicWS name=\"Approve\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Review</Target></Link>"
        + "<Link name=\"L2\"><Source>Review</Source><Target>Decide</Target></Link>"
        + "<Link name=\"L3\"><Source>Decide</Source><Target>Approve</Target><Condition>amount &gt; 100</Condition></Link>"
        + "<Link name=\"L4\"><Source>Decide</Source><Target>End</Target></Link>"
        + "<Link name=\"L5\"><Source>Approve</Source><Target>End</Target></Link></Process>\n";
  }

  /** the template installs through BLServer, lists, and its steps and slots read back */
  @Test
  public void installListsAndReadsBack() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Order" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, template(name), true);
    assertEquals(pt.getID(), server.getProcessTemplate(s, name).getID());
    List<String> steps = new ArrayList<String>();
    for (Object w : pt.getWorkStepTemplateList())
      steps.add(((WorkStepTemplate) w).getName());
    Collections.sort(steps);
    assertEquals("[Approve, Decide, End, Review, Start]", steps.toString());
    assertEquals("amount", ((DataSlotTemplate) pt.getDataSlotTemplateList().get(0)).getName());
  }

  /** a suspended template creates no instance until it is resumed; a removed one is gone */
  @Test
  public void suspendResumeRemove() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Life" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, template(name), true);
    pt.suspend();
    try {
      server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      fail("a suspended template creates no instance");
    } catch (RemoteException refused) {
      assertEquals("BizLogic_ERR_1579", ((BizLogicException) refused.getCause()).getMessageID());
    }
    pt.resume();
    server.createProcessInstance(s, name, new HashMap(), new HashMap(), true).remove();
    pt.remove();
    assertFalse(ProcessControl.isProcessTemplateExist(pt.getID()));
  }

  /** a check before a refresh keeps the template's stored milestones, and the refresh stores the new definition's */
  @Test
  public void validateForUpdateKeepsStoredMilestones() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Miles" + System.currentTimeMillis();
    String xml = template(name).replace("<Manager>ebms</Manager>",
        "<Manager>ebms</Manager><Milestones><Milestone name=\"M1\">first</Milestone></Milestones>");
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      String count = "SELECT COUNT(*) FROM BIZLOGIC_MILESTONE WHERE PROCESS_TEMPLATE_ID = " + pt.getID();
      assertEquals("SUCCESS", pt.validateForUpdate(xml).get("RESULT"));
      ResultSet rs = c.createStatement().executeQuery(count);
      rs.next();
      assertEquals(1, rs.getInt(1));
      pt.replace(xml);
      rs = c.createStatement().executeQuery(count);
      rs.next();
      assertEquals(1, rs.getInt(1));
    } finally {
      pt.remove();
    }
  }
}
