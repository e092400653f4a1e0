/*
 * Runs four management-page beans against the shared engine in a single test. It installs a
 * throwaway template whose "Ballot" step needs two votes from ebms and clerk2, then starts one
 * instance. It then checks the report list URL, the vote info of the step before any vote, the
 * management applications read from a generated ebms.app file, and the report builder applet
 * markup. The template and instance must exist before the vote step is read, and the permission
 * grant and app file must exist before the application list is asked for. The finally block
 * removes the app file, the permission rows, the instances and the template.
 */
package com.pelvinor.sbm.bizmanage.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ActivityWSInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizManageApp;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The management pages' beans not covered by BizManageApiTest: report list, voting info, management applications, report builder applet. */
public class BizManageBeansTest {

  @Test
  public void reportVotingApplicationAndAppletBeans() throws Exception {
    // clerk2 is added with a password so that both names in the step's Performer list
    // "ebms,clerk2" exist as users.
    BLServer server = EngineRun.server();
    UserManager.getDefaultRealm().addUser("clerk2");
    UserManager.getUser("clerk2").setAttribute("PASSWORD", "clerk2");
    Session s = server.connect("ebms", "ebms");
    // The time stamp keeps repeated runs from clashing with a template of the same name left by an
    // earlier run.
    String name = "Beans" + System.currentTimeMillis();
    // The DTD is named by a file URI built from a relative path, so it resolves against the
    // working directory. The NUMERIC vote of value 2 gives an expected count of 2, and the
    // majority goes to the "choice" dataslot.
    ProcessTemplate pt = server.createProcessTemplate(s, "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\""
        + name + "\"/><Manager>ebms</Manager><Dataslot name=\"choice\"><DataType>STRING</DataType><DataValue>none</DataValue></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS><AtomicWS name=\"Ballot\"><AtomicType>ACTIVITY</AtomicType>"
        + "<Performer>ebms,clerk2</Performer><Vote type=\"NUMERIC\" value=\"2\"><VoteChoices><VoteChoice value=\"yes\"/>"
        + "<VoteChoice value=\"no\"/></VoteChoices><VoteResult majority=\"choice\"/></Vote></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS><Link name=\"L1\"><Source>Start</Source><Target>Ballot</Target>"
        + "</Link><Link name=\"L2\"><Source>Ballot</Source><Target>End</Target></Link></Process>\n", true);
    // Created before the try so that the finally block can delete the file whatever step fails.
    File appFile = new File(BizManageConfiguration.applicationsDir, "ebms.app");
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      // the report list row of an application report
      ReportList rl = new ReportList("Late", name, null, ReportList.APPLICATION, null, "");
      // As the assertion shows, the URL of an APPLICATION report starts with the first path and
      // carries the hex-encoded report and template names; "/pad" does not appear in it.
      rl.setReportURL("/gen", "/pad");
      assertEquals("/gen?service=generateReport&reportName=" + HexTools.encode("Late") + "&PTID=" + HexTools.encode(name), rl.getReportURL());
      // the vote step's info before anyone voted
      for (Object o : pi.getWorkStepInstanceList().getList())
        if (o instanceof ActivityWSInstance && ((ActivityWSInstance) o).getName().equals("Ballot")) {
          VoteResult r = ((ActivityWSInstance) o).getVoteResult();
          VotingInfo v = new VotingInfo();
          // The threshold is the vote's value of 2 and the current value is the count of valid
          // votes, 0 so far, which gives "2/0".
          v.setThresholdValue(r.getVoteCriteria().getExpectedCount());
          v.setCurrentValue(r.getValidVotes().size());
          v.setVotingDataslotName(r.getVoteCriteria().getMajorityDataSlotName());
          v.setStatusMap(r.getVoteCountByChoices());
          assertEquals("2/0", v.getThresholdValue() + "/" + v.getCurrentValue());
          // Both hold once the status map and the dataslot name have been set above.
          assertTrue(v.hasChoices() && v.hasVotingDataslot());
        }
      // the management applications of the user, and the report builder applet
      MockHttpServletRequest req = new MockHttpServletRequest("GET", "/sbm/bizmanage/home.jsp");
      req.setContextPath("/sbm");
      MockHttpServletResponse res = new MockHttpServletResponse();
      // The entry in the app file below uses the same label, "Instance Manager", as this ACL
      // resource that ebms gets Execute on.
      ACLManager.pManager.createPermission("beansTest", "run", ACLManager.managementApp.getACLResource("Instance Manager"), "Execute")
          .grantToUser("ebms");
      appFile.getParentFile().mkdirs();
      // The app file lists the key aim with its label, url and target. The <%...%> placeholders
      // come back resolved as /sbm/bizmanage/aim/Start.jsp and target='BM_bottomFrame', built on
      // the request's context path /sbm.
      Files.write(appFile.toPath(), "Applications=aim\naim.label=Instance Manager\naim.url=<%AdvancedInstanceManager%>\naim.urlTarget=<%BM_bottomFrame%>\n".getBytes());
      // The first application of the first group returned for ebms.
      ManagementApplication ma = (ManagementApplication) ((List) BizManageApp.getAppListForManager1("ebms", req, res).get(0)).get(0);
      assertEquals("/sbm/bizmanage/aim/Start.jsp target='BM_bottomFrame'", ma.getURL() + ma.getTarget());
      BizManageBean bm = new BizManageBean();
      // The bean is given its user, locale, time zone, session, request and response before the
      // applet is built; the userName parameter asserted below is the init user "ebms".
      bm.init("ebms", Locale.ENGLISH, TimeZone.getDefault(), s);
      bm.setRequest(req);
      bm.setResponse(res);
      String html = new ReportBuilderApplet(bm).getApplet();
      assertTrue(html, html.startsWith("<applet ") && html.contains("<param name=\"userName\" value=\"ebms\">"));
    } finally {
      appFile.delete();
      // File.delete removes only empty directories, so folders that held other files before the
      // test stay.
      appFile.getParentFile().delete(); // the folders, when this made them
      appFile.getParentFile().getParentFile().delete();
      try (Connection c = DBConnection.getConnection()) {
        // The user grant rows go first, since they point at the permission rows deleted next.
        c.createStatement().execute("DELETE FROM ACLUSERBIZMANAGEPERMISSION WHERE PERMISSION_ID IN (SELECT PERMISSION_ID FROM "
            + "ACLBIZMANAGEPERMISSION WHERE PERMISSION_NAME = 'beansTest')");
        c.createStatement().execute("DELETE FROM ACLBIZMANAGEPERMISSION WHERE PERMISSION_NAME = 'beansTest'");
      }
      // Instances are removed before the template they belong to.
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }
}
