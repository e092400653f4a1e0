/*
 * Starts an embedded Jetty with the DocPIChanger servlet on a free loopback port and creates the
 * source folder under the document-slot root. It then sends one GET and checks both the reply text
 * and the folders on disk. The path carries the template and instance names, and the query carries
 * the new instance name, each passed through URLHexCoder. The finally block stops the server and
 * removes the folders whether or not the assertions pass.
 */
package com.pelvinor.sbm.bpmportal.bizsite.doclets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.util.URLHexCoder;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** Renaming an instance renames its document folder (template/instance) under the BizSite document root. */
public class DocPIChangerTest {

  @Test
  public void instanceFolderIsRenamed() throws Exception {
    // The class name is written only when no value is configured, so an existing setting is kept.
    if (SBM.getParameter("SBM", "oebps.docservice.manager") == null) // the setting of conf/sbm.conf
      SBM.getParameterListProperties("SBM").setProperty("oebps.docservice.manager", "com.pelvinor.docservice.DocServiceManager");
    File root = new File(PropsUtil.getDocSlotsDirRoot());
    File from = new File(root, "dpcOrders/Order#1");
    File to = new File(root, "dpcOrders/Order#2");
    // mkdirs also creates the root and dpcOrders when they are missing; deleting the target clears
    // a folder left by an earlier run.
    from.mkdirs();
    to.delete();

    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // Port 0 lets the system choose a free port; getLocalPort gives the real number once the
    // server has started.
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler();
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new DocPIChanger()), "/bizsite/DocPIChanger/*");
    server.setHandler(h);
    server.start();
    try {
      // Unencoded, the '#' in "Order#1" would start a URL fragment and cut the path short.
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/bizsite/DocPIChanger/pt="
          + URLHexCoder.encode("dpcOrders") + "/pi=" + URLHexCoder.encode("Order#1") + "?pi=" + URLHexCoder.encode("Order#2")).openConnection();
      String body;
      try (InputStream in = conn.getInputStream()) {
        body = new String(in.readAllBytes(), "UTF-8");
      }
      assertTrue(body, body.startsWith("Done"));
      assertFalse(from.exists());
      assertTrue(to.isDirectory());
    } finally {
      server.stop();
      // File.delete removes only empty directories and returns false otherwise, so children go
      // first and other content under the root keeps it in place.
      to.delete();
      from.delete();
      new File(root, "dpcOrders").delete();
      root.delete(); // only when the test made it (empty)
    }
  }
}
