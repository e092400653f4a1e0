package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

public class ProcessInstanceRunTest {

  /** the instance walks Review, the decision (amount set on completing Review) to Approve, then
   * ends completed */
  @Test
  public void instanceWalksItsStepsAsWorkItemsComplete() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Run" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    WorkItem review = only(pi);
    assertEquals("Review", review.getWorkStepName());
    HashMap ds = new HashMap();
    ds.put("amount", Long.valueOf(500));
    review.complete(ds);
    WorkItem approve = only(pi);
    assertEquals("Approve", approve.getWorkStepName());
    approve.complete();
    assertFalse(pi.isValidProcessInstance()); // a completed instance leaves the engine
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      PreparedStatement ps = c.prepareStatement("SELECT VALUE FROM BIZEVENT WHERE PROCESS_INSTANCE_ID = ? ORDER BY EVENT_ID DESC");
      ps.setLong(1, pi.getID());
      ResultSet rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals("PI_COMPLETED", rs.getString(1));
    }
  }

  private static WorkItem only(ProcessInstance pi) throws Exception {
    WorkItemList l = pi.getWorkItemList();
    assertEquals(1, l.list.size());
    return (WorkItem) l.list.get(0);
  }
}
