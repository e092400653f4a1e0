/*
 * Checks that a step performed by any one member of a group yields a single unassigned work item
 * that a member other than the starting user can take and complete. The test first adds clerk2 to
 * the user store and rebuilds the clerks group in the database with exactly ebms and clerk2 as
 * members. Only then does it install a template whose first step names the group and start an
 * instance as ebms.
 */
package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;

import org.junit.Test;

public class WorkItemGroupTest {

  /** Review goes to group clerks (any one member): clerk2 takes the work item, and completing it ends the instance */
  @Test
  public void groupWorkItemTakenByOneMemberMovesTheInstance() throws Exception {
    BLServer server = EngineRun.server();
    UserManager.getDefaultRealm().addUser("clerk2");
    UserManager.getUser("clerk2").setAttribute("PASSWORD", "clerk2");
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      // Members are deleted first, while their GROUP_ID can still be found through the group name.
      // The group is then recreated on every run.
      c.createStatement().execute("DELETE FROM UMGROUPMEMBER WHERE GROUP_ID IN (SELECT GROUP_ID FROM UMGROUP WHERE GROUP_NAME = 'clerks')");
      c.createStatement().execute("DELETE FROM UMGROUP WHERE GROUP_NAME = 'clerks'");
      c.createStatement().execute("INSERT INTO UMGROUP (GROUP_NAME) VALUES ('clerks')");
      PreparedStatement ps = c.prepareStatement("INSERT INTO UMGROUPMEMBER (GROUP_ID, MEMBER_NAME) SELECT GROUP_ID, ? FROM UMGROUP WHERE GROUP_NAME = 'clerks'");
      for (String m : new String[] { "ebms", "clerk2" }) {
        ps.setString(1, m);
        ps.execute();
      }
    }
    Session s = server.connect("ebms", "ebms");
    String name = "Group" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name)
        .replaceFirst("<Performer>ebms</Performer>", "<Performer>clerks</Performer><PerformBy>ANY</PerformBy>"), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    WorkItem wi = (WorkItem) pi.getWorkItemList().list.get(0);
    assertEquals(1, pi.getWorkItemList().list.size());
    assertFalse(wi.isAssigned());
    assertTrue(wi.isAvailablePerformer("clerk2"));

    Session clerk = server.connect("clerk2", "clerk2");
    WorkItem taken = server.getWorkItem(clerk, wi.getID());
    // The item is fetched again under clerk2's session, so the assignment is made as that user.
    // The performer is then read back from the server rather than from this copy.
    taken.assign("clerk2");
    assertEquals("clerk2", server.getWorkItem(clerk, wi.getID()).getPerformer());
    server.getWorkItem(clerk, wi.getID()).complete();
    assertFalse(pi.isValidProcessInstance()); // amount 0: the decision's default link to End
  }
}
