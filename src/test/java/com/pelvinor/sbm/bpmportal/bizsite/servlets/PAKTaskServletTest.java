/*
 * Talks to the host's web app at a fixed address rather than an embedded server. Before the tests
 * run, start copies the four BizSite page files to a temporary folder and adds German variants. It
 * then points BizSite.resourceDir at that folder and starts the engine and the host. The task
 * tests install a uniquely named template and sign in through LoginHandler. They reuse the session
 * cookie to request PAKTaskServlet with the hex-encoded work item id. The error-page tests request
 * BizSite.error directly, with and without a message.
 */
package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.URLHexCoder;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** BizSite pages of the portal web app in the host's Jetty: the task form and the error page. */
public class PAKTaskServletTest {

  /**
   * The tests need the host to listen on loopback port 8080.
   */
  static final String SBM_URL = "http://127.0.0.1:8080/sbm";

  @BeforeClass
  public static void start() throws Exception {
    // the four BizSite pages in German too (the error page translated), read from a folder of the test
    File dir = Files.createTempDirectory("bizsite").toFile();
    // Each _de copy differs only by two replaced strings, so "BizSite-Fehler" and "Anmelden" mark
    // the German page.
    for (String page : new String[] { "login", "home", "commands", "errorpage" }) {
      String html = new String(Files.readAllBytes(new File("conf/resources/bizsite/" + page + ".html").toPath()), "UTF-8");
      Files.write(new File(dir, page + ".html").toPath(), html.getBytes("UTF-8"));
      Files.write(new File(dir, page + "_de.html").toPath(), html.replace("BizSite error", "BizSite-Fehler").replace("Sign in", "Anmelden").getBytes("UTF-8"));
    }
    SBM.getParameterListProperties("BizSite").setProperty("BizSite.resourceDir", dir.getPath());
    EngineRun.server();
    apphost.Start.up(true);
  }

  /**
   * Absolute URLs are used as given, other paths are joined to SBM_URL. No request is sent until
   * the response is read, so request properties set after open still apply.
   */
  private static HttpURLConnection open(String path, String cookie, String post) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : SBM_URL + path).openConnection();
    c.setInstanceFollowRedirects(false);
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    if (post != null) {
      c.setDoOutput(true);
      c.getOutputStream().write(post.getBytes("UTF-8"));
    }
    return c;
  }

  private static String body(HttpURLConnection c) throws Exception {
    // getInputStream throws for a status of 400 or above, so the error stream is read then.
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  @Test
  public void taskFormShowsItsDataslotsAndSubmitCompletesIt() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    // The millisecond suffix keeps template names apart across runs.
    String name = "PakTask" + System.currentTimeMillis();
    // Adds amount as a data output after the first ebms performer, making it a field of the task
    // form.
    ProcessTemplate pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name)
        .replaceFirst("<Performer>ebms</Performer>", "<Performer>ebms</Performer><Dataoutput>amount</Dataoutput>"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      // The first work item of the new instance is the one the form is opened for.
      WorkItem wi = (WorkItem) pi.getWorkItemList().list.get(0);
      HttpURLConnection login = open("/bizsite/LoginHandler", null, "bizsite_user=ebms&bizsite_password=ebms");
      assertEquals(302, login.getResponseCode());
      String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
      String task = "/bizsite/PAKTaskServlet?wi=" + URLHexCoder.encode("" + wi.getID());
      String form = body(open(task, cookie, null));
      // The value "0" is the amount the form is expected to show before anything is submitted.
      assertTrue(form, form.contains("amount: <input type=text name=\"bizsite_dataslot_amount\" value=\"0\""));

      // The POST of amount 500 is expected to return 200, not a redirect, and to complete the work
      // item.
      assertEquals(200, open(task, cookie, "bizsite_dataslot_amount=500").getResponseCode());
      assertEquals(500L, ((Number) pi.getDataSlotValue("amount")).longValue());
      WorkItem next = (WorkItem) pi.getWorkItemList().list.get(0); // amount > 100: on to Approve
      assertEquals("Approve", next.getWorkStepName());
      // The completed work item must no longer be in ebms's work list.
      for (Object o : server.getWorkItemList(s).list)
        assertTrue(((WorkItem) o).getID() != wi.getID());
    } finally {
      // Runs in finally, so a failed assertion still removes the instances and then the template.
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  @Test
  public void taskFormEscapesATextDataslotValue() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "PakNote" + System.currentTimeMillis();
    // Inserts a STRING dataslot named note before the first AtomicWS and makes it a data output of
    // the step.
    ProcessTemplate pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name)
        .replaceFirst("<AtomicWS", "<Dataslot name=\"note\"><DataType>STRING</DataType></Dataslot><AtomicWS")
        .replaceFirst("<Performer>ebms</Performer>", "<Performer>ebms</Performer><Dataoutput>note</Dataoutput>"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      pi.updateSlotValue("note", "Say \"hi\" <b>now</b>");
      WorkItem wi = (WorkItem) pi.getWorkItemList().list.get(0);
      HttpURLConnection login = open("/bizsite/LoginHandler", null, "bizsite_user=ebms&bizsite_password=ebms");
      String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
      String form = body(open("/bizsite/PAKTaskServlet?wi=" + URLHexCoder.encode("" + wi.getID()), cookie, null));
      // Quotes and angle brackets must reach the value attribute as HTML entities, for example
      // "<b>" becomes "&lt;b&gt;".
      assertTrue(form, form.contains("name=\"bizsite_dataslot_note\" value=\"Say &quot;hi&quot; &lt;b&gt;now&lt;/b&gt;\""));
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  @Test
  public void errorPageWithoutAMessageIsShown() throws Exception {
    // Without BizSite.msg the page must still load with status 200 and the default heading.
    HttpURLConnection c = open("/bizsite/BizSite.error", null, null);
    String page = body(c);
    assertEquals(page, 200, c.getResponseCode());
    assertTrue(page, page.contains("<h1>BizSite error</h1>"));
  }

  @Test
  public void errorPageInTheUsersLocaleLinksToTheLoginServlet() throws Exception {
    HttpURLConnection c = open("/bizsite/BizSite.error?BizSite.msg=kaputt&BizSite.relogin=true", null, null);
    // Accept-Language de is expected to select the _de page files.
    c.setRequestProperty("Accept-Language", "de");
    String page = body(c);
    assertTrue(page, page.contains("<h1>BizSite-Fehler</h1>") && page.contains("kaputt"));
    // (?s) lets ".*" cross line breaks and captures the href of the Anmelden link; with no match,
    // replaceFirst returns the whole page unchanged.
    String link = page.replaceFirst("(?s).*<a href=\"([^\"]*)\">Anmelden</a>.*", "$1");
    // the link reaches the login servlet: a wrong password is sent back to the error page
    HttpURLConnection login = open("http://127.0.0.1:8080" + link, null, "bizsite_user=ebms&bizsite_password=wrong");
    assertEquals(302, login.getResponseCode());
    assertTrue(login.getHeaderField("Location"), login.getHeaderField("Location").contains("/sbm/bizsite/BizSite.error?BizSite.msg="));
  }
}
