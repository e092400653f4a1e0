/*
 * Drives the instance manager pages over HTTP on port 8080 after making a template with one
 * activity performed by ebms, a matching BizStore template row, a View grant for ebms and a second
 * user aimUser. A default cookie manager carries the login session across the helper requests.
 * Each page is checked for its markup, then the engine is asked directly to confirm the change.
 * The finally block removes instances, the template, its row and every aimTest permission, and
 * clears the cookie handler.
 */
package com.pelvinor.sbm.bizmanage.aim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.util.SBMDatabase;
import com.zalrador.userManager.UserManager;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;

import org.junit.Test;

/** The instance manager as aim/Start.jsp runs it: search lists the instance, update sets its priority, reassign moves its task. */
public class AimTest {

  @Test
  public void searchUpdateAndReassign() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    // aimUser is added only when missing, so reruns reuse it; the test never removes it.
    if (UserManager.getUserIDInDB("aimUser") == -1)
      UserManager.getDefaultRealm().addUser("aimUser");
    String name = "Aim" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\""
        + name + "\"/><Manager>ebms</Manager><AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<AtomicWS name=\"A\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>A</Target></Link>"
        + "<Link name=\"L2\"><Source>A</Source><Target>End</Target></Link></Process>\n", true);
    // Uses the engine's template ID so the BizStore row and the app parameter of the search step
    // name the same template.
    sql("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (" + pt.getID() + ", '" + name + "')"); // BizStore's row
    BizManageConfiguration.refreshProcessTemplateIDs();
    ACLManager.pManager.createPermission("aimTest " + name, "view", ACLManager.pt.getACLResource(name), "View").grantToUser("ebms");
    apphost.Start.up(true);
    // Set before the login post so the session cookie it receives is sent with every later get.
    CookieHandler.setDefault(new CookieManager());
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      String base = "http://127.0.0.1:8080/sbm/bizmanage/aim/";
      post("http://127.0.0.1:8080/sbm/bpmportal/login.jsp", "user=ebms&password=ebms");
      assertTrue(get(base + "Start.jsp").contains(name)); // the sidebar offers the application
      assertTrue(get(base + "Start.jsp?step=search_pi&app=" + pt.getID()).contains("piNamePattern"));
      // The pattern name followed by * lists this test's instance, which starts at priority
      // Medium.
      String list = get(base + "Start.jsp?step=list_pi&attr=2&piNamePattern=" + name + "*");
      assertTrue(list, list.contains(pi.getName()) && list.contains("value=\"Medium\" selected"));
      // The form value High is stored on the instance as lower-case high, checked through the
      // engine below.
      assertTrue(get(base + "Start.jsp?step=update_pi&attr_0_0=High").contains("value=\"High\" selected"));
      assertEquals("high", server.getProcessInstance(s, pi.getID()).getPriority());
      assertTrue(get(base + "Start.jsp?step=tasks").contains("value=\"ebms\""));
      // pfm0 names the new performer for the first listed task; the engine must then report
      // aimUser on the work item.
      assertTrue(get(base + "Start.jsp?step=reassign&pfm0=aimUser").contains("value=\"aimUser\""));
      assertEquals("aimUser", ((WorkItem) server.getProcessInstance(s, pi.getID()).getWorkItemList().list.get(0)).getPerformer());
    } finally {
      CookieHandler.setDefault(null);
      pt.removeAllProcessInstance();
      pt.remove();
      sql("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = " + pt.getID());
      sql("DELETE FROM ACLUSERBIZLOGICPERMISSION WHERE PERMISSION_ID IN (SELECT PERMISSION_ID FROM ACLBIZLOGICPERMISSION "
          + "WHERE PERMISSION_NAME LIKE 'aimTest%')");
      sql("DELETE FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME LIKE 'aimTest%'");
    }
  }

  static void sql(String s) throws Exception {
    try (Connection c = SBMDatabase.self().getConnection()) {
      c.createStatement().execute(s);
    }
  }

  static void post(String url, String form) throws IOException {
    HttpURLConnection u = (HttpURLConnection) new URL(url).openConnection();
    // Redirects are not followed, so the cookie manager records the login response itself.
    u.setInstanceFollowRedirects(false);
    u.setDoOutput(true);
    u.getOutputStream().write(form.getBytes("UTF-8"));
    // Reading the response code sends the request; the body is not needed.
    u.getResponseCode();
  }

  static String get(String url) throws IOException {
    HttpURLConnection u = (HttpURLConnection) new URL(url).openConnection();
    u.setInstanceFollowRedirects(false); // the login goes on to the landing page
    // Any status other than 200, a redirect included, gives an empty string, which makes the
    // contains checks fail.
    return u.getResponseCode() == 200 ? new String(u.getInputStream().readAllBytes(), "UTF-8") : "";
  }
}
