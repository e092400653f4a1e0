/*
 * Drives the InstanceDebugger against an engine started through EngineRun. Each test installs a
 * fresh template and creates an instance flagged for debugging that halts before the Review step,
 * then has the debugger execute Review with a value for the amount data slot. One test checks that
 * the instance runs on to its end, the other that the debugger returns the workstep it executed.
 */
package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;

import org.junit.Test;

public class InstanceDebuggerTest {

  /** a debug instance stops before Review; the debugger runs Review and the instance steps on to its end */
  @Test
  public void debugInstanceIsSteppedByTheDebugger() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    // The timestamp makes the template name unique, so repeated runs against the same database do
    // not collide with templates installed earlier.
    String name = "Dbg" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    HashMap attrs = new HashMap();
    // Together with STOP_AT_WORKSTEP this makes the instance a debug instance that waits before
    // the named step instead of running it.
    attrs.put(InstanceDebugger.DEBUG_PROCESS_INSTANCE, Boolean.TRUE);
    attrs.put(InstanceDebugger.STOP_AT_WORKSTEP, "Review");
    ProcessInstance pi = InstanceDebugger.createInstance(s, name, attrs, new HashMap());
    // The map printed lists Review as the single step waiting to be activated.
    assertEquals("{Review=2}", InstanceDebugger.getWorkStepsToActivate(s, pi.getID()).toString());
    assertTrue(pi.isValidProcessInstance());
    HashMap ds = new HashMap();
    // The amount value is passed in as the data slots Review runs with.
    ds.put("amount", Long.valueOf(500));
    InstanceDebugger.executeWorkStep(s, pi.getID(), "Review", ds); // force-completes Review and the steps after it
    // Once the debugger has run Review and the steps after it, the instance has ended and no
    // longer counts as valid.
    assertFalse(pi.isValidProcessInstance());
  }

  /** the debugger's executeWorkStep answers with the instance of the workstep it ran */
  @Test
  public void executeWorkStepReturnsTheExecutedStep() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "DbgRet" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    HashMap attrs = new HashMap();
    attrs.put(InstanceDebugger.DEBUG_PROCESS_INSTANCE, Boolean.TRUE);
    attrs.put(InstanceDebugger.STOP_AT_WORKSTEP, "Review");
    ProcessInstance pi = InstanceDebugger.createInstance(s, name, attrs, new HashMap());
    HashMap ds = new HashMap();
    ds.put("amount", Long.valueOf(500));
    // The same set-up as the test above, here keeping the returned step instead of checking the
    // instance.
    WorkStepInstance wsi = InstanceDebugger.executeWorkStep(s, pi.getID(), "Review", ds);
    assertNotNull(wsi);
    assertEquals("Review", wsi.getName());
  }
}
