/*
 * Installs a process template with Task collaboration enabled, starts one instance of it as ebms,
 * and takes that instance's first work item, once for the whole class. Each test builds a mock
 * POST with the session beans a login would leave, calls a portal controller's doPost directly,
 * checks where it forwards, and then reads the outcome back from the database or through
 * ProcessNoteService. The static session, template, instance and work item are shared by both
 * tests and by the teardown.
 */
package com.pelvinor.sbm.bpmportal.web;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.domain.ProcessNote;
import com.pelvinor.sbm.bpmportal.service.ProcessNoteService;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Collaboration and process notes posted by the portal pages of a signed-in user. */
public class CollaborationTest {

  /**
   * Set in start and read by both tests and by stop, so they must not be replaced between tests.
   */
  static Session s;
  static ProcessTemplate pt;
  static ProcessInstance pi;
  static WorkItem wi;

  @BeforeClass
  public static void start() throws Exception {
    BLServer server = EngineRun.server();
    // Users are added only when getUserIDInDB returns -1, so a rerun against the same database
    // does not add them a second time.
    for (String u : new String[] { "collab1", "collab2" })
      if (UserManager.getUserIDInDB(u) == -1)
        UserManager.getDefaultRealm().addUser(u);
    s = server.connect("ebms", "ebms");
    // The millisecond suffix gives each run its own template name, so instances from an earlier
    // run are not picked up.
    String name = "Collab" + System.currentTimeMillis();
    // replaceFirst puts the Collaboration element after the first "<Performer>ebms</Performer>"
    // only; if the base template lacks that exact text, it is installed unchanged and the
    // collaboration test has nothing to work on.
    pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name).replaceFirst("<Performer>ebms</Performer>",
        "<Performer>ebms</Performer><Collaboration><CollabFunction type=\"Task\" enabled=\"true\"/></Collaboration>"), true);
    pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    // This first work item is the parent whose collaborative items the first test looks for.
    wi = (WorkItem) pi.getWorkItemList().list.get(0);
  }

  @AfterClass
  public static void stop() throws Exception {
    // Instances are removed before the template that owns them.
    pt.removeAllProcessInstance();
    pt.remove();
  }

  /** a request of the signed-in user ebms: the session beans the login puts there */
  private static MockHttpServletRequest post(String... params) {
    // The arguments are read as name/value pairs; an odd count fails at params[i + 1] with
    // ArrayIndexOutOfBoundsException.
    MockHttpServletRequest req = new MockHttpServletRequest("POST", "/sbm/bpmportal/myhome/x");
    MockHttpSession hs = new MockHttpSession();
    BizManageBean bean = new BizManageBean();
    // The bean is bound to the shared session s, so controller calls run as ebms on that
    // connection.
    bean.init("ebms", Locale.ENGLISH, TimeZone.getDefault(), s);
    hs.setAttribute("bizManage", bean);
    hs.setAttribute("userBean", new UserBean(UserManager.getUser("ebms")));
    req.setSession(hs);
    // addParameter appends to a name that already has a value, so repeated names such as
    // selectedUsers become a multi-valued parameter.
    for (int i = 0; i < params.length; i += 2)
      req.addParameter(params[i], params[i + 1]);
    return req;
  }

  @Test
  public void collaboratorsGetCollaborativeWorkItems() throws Exception {
    // Two selectedUsers values ask for one collaborative work item per listed user under wi.
    MockHttpServletRequest req = post("wiId", "" + wi.getID(), "cTaskName", "Check", "priority", "2", "duration", "0",
        "escalationType", "0", "accessType", "0", "instructions", "look", "selectedUsers", "collab1", "selectedUsers", "collab2");
    MockHttpServletResponse res = new MockHttpServletResponse();
    new CollaborationController().doPost(req, res);
    assertEquals("createcollaborationcnf.jsp", res.getForwardedUrl());
    // The rows are ordered by COLLABORATOR so that the joined string does not depend on insert
    // order.
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
        ResultSet rs = c.createStatement().executeQuery("SELECT COLLABORATOR FROM BIZLOGIC_CWORKITEM WHERE PARENT_WORKITEM_ID = "
            + wi.getID() + " ORDER BY COLLABORATOR")) {
      String got = "";
      while (rs.next())
        got += rs.getString(1) + " ";
      // Each name is followed by a space, so two rows give "collab1 collab2 " with a trailing
      // space.
      assertEquals("collab1 collab2 ", got);
    }
  }

  @Test
  public void noteIsReadBackForTheInstance() throws Exception {
    MockHttpServletRequest req = post("action", "addPINotes", "piId", "" + pi.getID(), "notes", "hello note");
    MockHttpServletResponse res = new MockHttpServletResponse();
    new ProcessNotesController().doPost(req, res);
    assertEquals("../myhome/pop_task_det_pi_notes.jsp?piId=" + pi.getID(), res.getForwardedUrl());
    // The note is read back with the same session the controller's bean used.
    List<ProcessNote> notes = ProcessNoteService.getAllProcessInstanceNotes(s, pi.getID());
    assertEquals(1, notes.size());
    assertEquals("hello note", notes.get(0).getNotes());
  }
}
