package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

public class AdapterStepTest {

  /** the adapter the step names: a local Java class whose perform method the engine calls */
  public static class Mark {
    static volatile boolean ran;

    public void run() {
      ran = true;
    }
  }

  /** a synchronous adapter step is sent over JMS to BLAdapterMDB, whose AdapterRunner/EPManager call the
   * class's method; the step completes and the instance moves on to the human step */
  @Test
  public void adapterStepRunsAndInstanceMovesOn() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Adapter" + System.currentTimeMillis();
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<ExternalWS name=\"Call\"><Performer>" + Mark.class.getName() + "</Performer><PerformBy>run</PerformBy>"
        + "<ClosedConnection>true</ClosedConnection><InlineExecution>false</InlineExecution></ExternalWS>"
        + "<AtomicWS name=\"After\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Call</Target></Link>"
        + "<Link name=\"L2\"><Source>Call</Source><Target>After</Target></Link>"
        + "<Link name=\"L3\"><Source>After</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      WorkItemList l = pi.getWorkItemList();
      for (int i = 0; i < 40 && l.list.isEmpty(); i++) {
        Thread.sleep(250);
        l = pi.getWorkItemList();
      }
      assertTrue(Mark.ran);
      assertEquals(1, l.list.size());
      assertEquals("After", ((WorkItem) l.list.get(0)).getWorkStepName());
      pi.remove();
    } finally {
      pt.remove();
    }
  }
}
