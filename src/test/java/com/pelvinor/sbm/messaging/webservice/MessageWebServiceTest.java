package com.pelvinor.sbm.messaging.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.client.MessagingClient;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.apache.axis.transport.http.AxisServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

/**
 * MessageWSClient adds a message descriptor over SOAP through the bizlogic web app (found again under its
 * mixed-case name), MessagingClient, in a JVM of its own, sends that message to sbmmessagequeue and ends, and the
 * descriptor is deleted again.
 */
public class MessageWebServiceTest {

  static final String DESCRIPTOR = "<MessageDescriptor><Message name=\"WsPing\"><Description>test</Description>"
      + "<Header><Property name=\"priority\" type=\"String\"/></Header>"
      + "<Payload><Property name=\"text\" type=\"String\"><XPath>/ping/text</XPath></Property></Payload>"
      + "<Template><ping><text/></ping></Template></Message></MessageDescriptor>";

  @Test
  public void descriptorAddedOverSoapIsUsedToSendAMessage() throws Exception {
    ClientRun.host();
    // the web app's Axis servlet alone: its listener would start the engine, which the licence check refuses
    Server jetty = new Server(0);
    ServletContextHandler app = new ServletContextHandler();
    app.setContextPath("/bizlogic");
    app.setResourceBase("webapps/bizlogic");
    app.addServlet(AxisServlet.class, "/services/*");
    jetty.setHandler(app);
    jetty.start();
    try {
      MessageWSClient ws = new MessageWSClient(new URL("http://127.0.0.1:" + jetty.getConnectors()[0].getLocalPort()
          + "/bizlogic/services/MessageWebService"));
      ws.addMessageData(new MessageData[] {new MessageData("WsPing", DESCRIPTOR, "<ping><text/></ping>")});
      assertEquals(1, ws.getMessageData(new String[] {"WsPing"}).length);

      File log = File.createTempFile("client", ".log");
      log.deleteOnExit();
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dsbm.home=" + System.getProperty("sbm.home", "."),
          "-cp", System.getProperty("java.class.path"), MessagingClient.class.getName(), "-message", "WsPing", "-text", "hello",
          "-priority", "high").redirectErrorStream(true).redirectOutput(log).start();
      boolean ended = p.waitFor(60, TimeUnit.SECONDS);
      p.destroyForcibly();
      String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
      assertTrue(out, ended && out.contains("<text>hello</text>") && out.contains("Message sent SUCCESSFULLY"));

      ws.deleteMessageData(new String[] {"WsPing"});
      assertEquals(0, ws.getMessageData(new String[] {"WsPing"}).length);
    } finally {
      jetty.stop();
    }
  }
}
