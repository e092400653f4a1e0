/*
 * Drives the portal web app over HTTP at a fixed local address, with one session cookie shared by
 * tests that run in name order. Set-up starts the app host twice, first with false and then true,
 * and makes sure a test user exists with password pw1 and a flag that asks for a profile update.
 * Tests a to e check the sign-in refusal message, a redirect to sign-in, console pages, a renderer
 * and portlet redirects. Test z starts the engine, signs in, is sent to the profile page and
 * changes the password to pw2.
 */
package com.pelvinor.sbm.bpmportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.service.OrganizationService;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.zalrador.userManager.UserManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Pages of the portal web app as bin/start serves them; the engine is started only by the last test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortalPagesTest {

  static final String SBM = "http://127.0.0.1:8080/sbm";
  /**
   * The cookie's name=value pair, kept static so later requests carry it; test z clears it to
   * begin a fresh session.
   */
  static String cookie;

  @BeforeClass
  public static void start() throws Exception {
    apphost.Start.up(false);
    apphost.Start.up(true);
    // -1 marks an unknown user, so the user is added only on the first run.
    if (UserManager.getUserIDInDB("pagesUser") == -1)
      UserManager.getDefaultRealm().addUser("pagesUser");
    // Resets the password to pw1 on every run, since test z changes it to pw2.
    UserManagerUtil.self().changePassword("pagesUser", "pw1");
    UserManager.getUser("pagesUser").setAttribute("updateProfile", "true"); // change at first login
  }

  static HttpURLConnection open(String path, String post) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(SBM + path).openConnection();
    // Redirects are not followed, so tests can assert the 302 status and the Location header.
    c.setInstanceFollowRedirects(false);
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    if (post != null) {
      c.setDoOutput(true);
      // Writing a body makes the request a POST; for null, nothing is written.
      c.getOutputStream().write(post.getBytes("UTF-8"));
    }
    // Reading a header sends the request; any new cookie replaces the stored one, keeping only the
    // part before the first semicolon.
    if (c.getHeaderField("Set-Cookie") != null)
      cookie = c.getHeaderField("Set-Cookie").split(";")[0];
    return c;
  }

  static String body(HttpURLConnection c) throws Exception {
    // Fails with the URL as its message unless the status is 200, then reads the whole body as
    // UTF-8.
    assertEquals(c.getURL().toString(), 200, c.getResponseCode());
    return new String(c.getInputStream().readAllBytes(), "UTF-8");
  }

  @Test
  public void a_refusedSessionIsShownOnTheSignInPage() throws Exception {
    String html = body(open("/bpmportal/login.jsp", "user=pagesUser&password=pw1"));
    // The engine has not been started yet, so sign-in is refused and the page gives that cause.
    assertTrue(html, html.contains("could not sign in") && html.contains("BizLogic server is not running"));
  }

  @Test
  public void b_jspFileServletCompiles() throws Exception {
    HttpURLConnection c = open("/bizsite/BizSite.home", null);
    assertEquals(302, c.getResponseCode()); // not signed in to BizSite: to the sign-in page
    assertTrue(c.getHeaderField("Location").contains("/sbm/bpmportal/login.jsp"));
  }

  @Test
  public void c_consoleSideBarAndGlobalView() throws Exception {
    String side = body(open("/bizmanage/ConsoleServlet?service=sideBar", null));
    assertTrue(side, side.contains("<b>Global View</b>") && side.contains("Select an application"));
    assertTrue(body(open("/bizmanage/ConsoleServlet?service=gView", null)).contains("<h1>Global View</h1>"));
    assertTrue(body(open("/bizmanage/css/bizmanage.css", null)).contains(".color3"));
  }

  @Test
  public void d_widgetRendererAndOrganizationService() throws Exception {
    body(open("/bpmportal/myhome/widgetrenderer.portal?viewmode=true", null));
    assertNotNull(OrganizationService.getInstance());
  }

  @Test
  public void e_portletPagesAreThere() throws Exception {
    for (String key : new String[] { "InstanceManager", "AuditHistory", "PSVChart", "PelvinorPortlets" }) {
      // The redirect service answers with a Location header pointing at the portlet page.
      String to = open("/pctservice/redirect?pageKey=" + key + "&did=1&dwid=2&wid=3", null).getHeaderField("Location");
      // Drops the first four characters of the path, the /sbm prefix, because open adds the SBM
      // base again.
      int code = open(new URL(to).getFile().substring(4), null).getResponseCode();
      // A portlet page counts as present if it loads or redirects.
      assertTrue(key + " " + code, code == 200 || code == 302);
    }
  }

  @Test
  public void z_firstSignInChangesThePassword() throws Exception {
    com.pelvinor.sbm.bizlogic.server.EngineRun.server();
    // Drops the cookie left by earlier tests so that sign-in begins a new session.
    cookie = null;
    HttpURLConnection c = open("/bpmportal/login.jsp", "user=pagesUser&password=pw1");
    assertEquals(302, c.getResponseCode());
    // The updateProfile flag set in set-up sends the first sign-in to the profile page.
    assertTrue(c.getHeaderField("Location").endsWith("/sbm/bpmportal/myhome/bizsite.loginprofile.show"));
    assertTrue(body(open("/bpmportal/myhome/bizsite.loginprofile.show", null)).contains("name=\"confirm\""));
    // Posting matching password and confirm fields saves pw2 and moves on to the task page.
    c = open("/bpmportal/myhome/bizsite.loginprofile.show", "password=pw2&confirm=pw2");
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location").endsWith("/sbm/bpmportal/myhome/bizsite.task"));
    assertTrue(UserManager.getUser("pagesUser").passwordOK("pw2"));
  }
}
