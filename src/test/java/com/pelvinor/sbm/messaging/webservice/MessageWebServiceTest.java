package com.pelvinor.sbm.messaging.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.client.MessagingClient;

import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.apache.axis.transport.http.AxisServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

/**
 * MessageWSClient adds a message descriptor over SOAP through the bizlogic web app, MessagingClient sends
 * that message to sbmmessagequeue, and the descriptor is deleted again.
 */
public class MessageWebServiceTest {

  static final String DESCRIPTOR = "<MessageDescriptor><Message name=\"wsping\"><Description>test</Description>"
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
      ws.addMessageData(new MessageData[] {new MessageData("wsping", DESCRIPTOR, "<ping><text/></ping>")});
      assertEquals("wsping", ws.getMessageData(new String[] {"wsping"})[0].getName());

      String out = ClientRun.run("", MessagingClient.class, "-message", "wsping", "-text", "hello", "-priority", "high");
      assertTrue(out, out.contains("<text>hello</text>"));
      assertTrue(out, out.contains("Message sent SUCCESSFULLY"));

      ws.deleteMessageData(new String[] {"wsping"});
      assertEquals(0, ws.getMessageData(new String[] {"wsping"}).length);
    } finally {
      jetty.stop();
    }
  }
}
