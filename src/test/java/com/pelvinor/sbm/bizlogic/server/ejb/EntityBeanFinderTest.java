/*
 * Checks the entity bean finders against instances created through the server. The first test
 * starts one instance and looks up the instance, its Review step and that step's work items
 * through the local homes from BLControl.util. The second test installs two templates that share a
 * base name and checks that the slot-value DAO query stays within the template it is given.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
    // Exactly one instance is expected because the template name is new on every run.
    assertEquals(1, BLControl.util.getProcessInstanceEBHome().findByProcessTemplate(pi.getProcessTemplateID()).size());
    WorkStepInstanceEBLocal ws = BLControl.util.getWorkStepInstanceEBHome()
        .findByPrimaryKey(new WorkStepInstancePK(pi.getID(), wi.getWorkStepID()));
    assertEquals("Review", ws.getName());
    Collection items = BLControl.util.getWorkItemEBHome().findByWorkStepInstance(pi.getID(), wi.getWorkStepID());
    assertEquals(wi.getName(), ((WorkItemEBLocal) items.iterator().next()).getName());
  }

  /** the slot-value finder returns the instances of the given template only, not those of another */
  @Test
  public void slotValueFinderKeepsToItsTemplate() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "FindA" + System.currentTimeMillis();
    ProcessTemplate a = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessTemplate b = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name + "B"), true);
    try {
      ProcessInstance pa = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      server.createProcessInstance(s, name + "B", new HashMap(), new HashMap(), true);
      // Passes null slot values and, as the only accepted state, the state that pa's entity bean
      // reports. Besides that state, only the template id is left to keep the instance of b out of
      // the result.
      Map found = ProcessInstanceDAO.findBySlotValues(a.getID(), null,
          new int[] { BLControl.util.getProcessInstanceEBHome().findByPrimaryKey(pa.getID()).getState() });
      assertEquals(Collections.singleton(Long.valueOf(pa.getID())), found.keySet());
    } finally {
      a.removeAllProcessInstance();
      a.remove();
      b.removeAllProcessInstance();
      b.remove();
    }
  }
}
