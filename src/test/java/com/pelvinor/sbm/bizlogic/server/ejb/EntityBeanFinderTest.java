package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Collection;
import java.util.HashMap;

import org.junit.Test;

public class EntityBeanFinderTest {

  /** the engine's BMP entity beans of a new instance are found by their finders through the host's local homes */
  @Test
  public void findersFindTheInstanceItsStepAndWorkItem() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Find" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    WorkItem wi = (WorkItem) pi.getWorkItemList().list.get(0);

    assertEquals(pi.getName(), BLControl.util.getProcessInstanceEBHome().findByPrimaryKey(pi.getID()).getName());
    assertEquals(1, BLControl.util.getProcessInstanceEBHome().findByProcessTemplate(pi.getProcessTemplateID()).size());
    WorkStepInstanceEBLocal ws = BLControl.util.getWorkStepInstanceEBHome()
        .findByPrimaryKey(new WorkStepInstancePK(pi.getID(), wi.getWorkStepID()));
    assertEquals("Review", ws.getName());
    Collection items = BLControl.util.getWorkItemEBHome().findByWorkStepInstance(pi.getID(), wi.getWorkStepID());
    assertEquals(wi.getName(), ((WorkItemEBLocal) items.iterator().next()).getName());
  }
}
