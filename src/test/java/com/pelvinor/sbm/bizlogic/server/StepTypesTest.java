/*
 * Installs a template with a parallel split into steps A and B and an AND join before End, then
 * walks one instance through it on the engine returned by EngineRun.server(). The template XML is
 * written out in full, including a JavaScript PostFunction on A that writes the amount slot. The
 * template and its instances are removed in a finally block.
 */
package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class StepTypesTest {

  /** a parallel split offers both branches at once, the JavaScript post-function of A sets amount, and
   * the AND join passes only once both branches are done */
  @Test
  public void parallelBranchesJoinAndPostScriptRuns() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Par" + System.currentTimeMillis();
    // Links L2 and L3 both leave Split, and L4 and L5 both enter Join. These pairs give the two
    // branches that run side by side and then merge.
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"amount\"><DataType>LONG</DataType><DataValue>0</DataValue></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<ConnectorWS name=\"Split\"><ConnectorType>PARALLELSPLIT</ConnectorType></ConnectorWS>"
        + "<AtomicWS name=\"A\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer>"
        + "<PostFunction>jst.putDataSlot(\"amount\", java.lang.Long.valueOf(7));</PostFunction></AtomicWS>"
        + "<AtomicWS name=\"B\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<ConnectorWS name=\"Join\"><ConnectorType>ANDJOIN</ConnectorType></ConnectorWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Split</Target></Link>"
        + "<Link name=\"L2\"><Source>Split</Source><Target>A</Target></Link>"
        + "<Link name=\"L3\"><Source>Split</Source><Target>B</Target></Link>"
        + "<Link name=\"L4\"><Source>A</Source><Target>Join</Target></Link>"
        + "<Link name=\"L5\"><Source>B</Source><Target>Join</Target></Link>"
        + "<Link name=\"L6\"><Source>Join</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      WorkItemList l = pi.getWorkItemList();
      List<String> names = new ArrayList<String>();
      for (Object o : l.list)
        names.add(((WorkItem) o).getWorkStepName());
      // Sorting makes the check independent of the order in which the engine lists the two items.
      Collections.sort(names);
      assertEquals("[A, B]", names.toString());
      // Picks A by name: index 0 if the first item is A, otherwise index 1, which works because
      // the list was just shown to hold exactly A and B.
      WorkItem a = (WorkItem) l.list.get("A".equals(((WorkItem) l.list.get(0)).getWorkStepName()) ? 0 : 1);
      a.complete();
      // Read after complete, so A's post-function has already changed amount from its default of 0
      // to 7.
      assertEquals(Long.valueOf(7), Long.valueOf(((Number) pi.getDataSlotValue("amount")).longValue()));
      // Fetched again because l was read before A completed.
      l = pi.getWorkItemList();
      assertEquals(1, l.list.size()); // the join waits for B
      assertEquals("B", ((WorkItem) l.list.get(0)).getWorkStepName());
      ((WorkItem) l.list.get(0)).complete();
      // Completing B satisfies the join, End is reached, and the instance is no longer valid.
      assertFalse(pi.isValidProcessInstance());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }
}
