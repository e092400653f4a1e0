package com.pelvinor.sbm.bizlogic.server;

import static com.pelvinor.sbm.bizlogic.server.StepTypes2Test.*;
import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;

import org.junit.Test;

public class PreConditionResumeTest {

  /** Task waits on its precondition over the global slot ready; once ready is set, the resume service's START
   * (as BLControl.startBLMDB sends it) re-checks the waiting step and Task is offered */
  @Test
  public void waitingStepResumesWhenGlobalSlotHolds() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "PreCond" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, slot("ready", "BOOLEAN", "false").replace("</Dataslot>",
        "<Access type=\"GLOBAL\" value=\"true\"/></Dataslot>") + step("Task", "ACTIVITY", TASK
        + "<Precondition>ready == true</Precondition>"), "Start>Task", "Task>End"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      assertEquals(0, pi.getWorkItemList().list.size());
      pt.updateGlobalDataSlot("ready", Boolean.TRUE);
      assertEquals(0, pi.getWorkItemList().list.size()); // the slot change alone resumes nothing
      HashMap<String, Object> sel = new HashMap<String, Object>();
      sel.put("TYPE", "BLRESUMEWSMDB");
      sel.put("OPERATION", "START");
      BLJMSService.self().sendMessage("sbmtopic", "", 1, sel);
      for (int i = 0; i < 50 && pi.getWorkItemList().list.isEmpty(); i++)
        Thread.sleep(200);
      assertEquals("Task", only(pi).getWorkStepName());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** a precondition against a slot that holds no value compares with null, so a != DS:b holds and Task is offered */
  @Test
  public void preConditionAgainstEmptySlotHolds() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "PreCondDS" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, slot("a", "STRING", "x")
        + "<Dataslot name=\"b\"><DataType>STRING</DataType></Dataslot>"
        + step("Task", "ACTIVITY", TASK + "<Precondition>a != DS:b</Precondition>"), "Start>Task", "Task>End"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      assertEquals("Task", only(pi).getWorkStepName());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }
}
