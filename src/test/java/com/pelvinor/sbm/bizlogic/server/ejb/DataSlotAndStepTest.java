/*
 * Installs the shared test template, starts one instance and reads it back through DataSlotSB and
 * through the instance's own accessors.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.util.HashMap;

import org.junit.Test;

public class DataSlotAndStepTest {

  /** DataSlotSB sets and reads an instance's slot; WorkStepInstanceSB and WorkStepTemplateSB read the active step */
  @Test
  public void slotValueAndActiveStepReadBack() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Slot" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);

    DataSlotSB ds = ((DataSlotSBHome) SBMHomeFactory.self().lookupHome(DataSlotSBHome.class)).create();
    // The slot is set through the session bean, then read both through the bean and through the
    // ProcessInstance returned at creation, so both paths must see 42.
    ds.setValue(s, pi.getID(), "amount", Long.valueOf(42));
    assertEquals(Long.valueOf(42), ds.getValue(s, pi.getID(), "amount"));
    assertEquals(Long.valueOf(42), pi.getDataSlotValue("amount"));

    // Review is the step the new instance waits on, and its template still names ebms as the
    // performer.
    assertEquals("Review", pi.getWorkStepInstance("Review").getName());
    assertEquals("ebms", pi.getWorkStepTemplate("Review").getPerformer());
  }
}
