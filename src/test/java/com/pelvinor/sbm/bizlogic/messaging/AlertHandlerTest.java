/*
 * Sends a PUBLISH_ALERT map message over JMS to the engine's message queue and checks in the
 * database that the AlertHandler stored one alert row per recipient. Afterwards it deletes those
 * rows and any EXTERNAL_APPLICATION row under the same name, which doubles as the application name
 * of the alert.
 */
package com.pelvinor.sbm.bizlogic.messaging;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.Test;

public class AlertHandlerTest {

  /** a Map message named PUBLISH_ALERT on the message queue makes the AlertHandler store the alert for each recipient */
  @Test
  public void mapMessagePublishesAnAlert() throws Exception {
    // The engine must be running for its AlertHandler to take the message off the queue.
    EngineRun.server();
    String name = "Alert" + System.currentTimeMillis();
    ByteArrayOutputStream recipients = new ByteArrayOutputStream();
    // Recipients travel as a Java-serialized ArrayList in a byte field, since a MapMessage holds
    // only primitives, strings and byte arrays.
    try (ObjectOutputStream out = new ObjectOutputStream(recipients)) {
      out.writeObject(new ArrayList<String>(Arrays.asList("ebms", "admin")));
    }
    InitialContext ic = new InitialContext();
    Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
    try {
      // A non-transacted session with automatic acknowledgement, so the send takes effect without
      // a commit.
      Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MapMessage m = s.createMapMessage();
      m.setStringProperty("messageName", "PUBLISH_ALERT");
      m.setString("ALERT_NAME", name);
      m.setString("APPLICATION_NAME", name);
      m.setString("ALERT_MESSAGE", "stock is low");
      m.setString("ALERT_SEVERITY", "HIGH");
      m.setBytes("ALERT_RECIPIENT", recipients.toByteArray());
      s.createProducer((Queue) ic.lookup("jms/SBMMessageQueue")).send(m);
    } finally {
      c.close();
    }
    try (java.sql.Connection db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      PreparedStatement ps = db.prepareStatement("SELECT COUNT(*) FROM RUNTIME_ALERT WHERE NAME = ?");
      ps.setString(1, name);
      int found = 0;
      // The handler works asynchronously, so the count is polled up to 50 times, 200 ms apart
      // (about 10 seconds), until a row appears.
      for (int i = 0; i < 50 && found == 0; i++) {
        Thread.sleep(200);
        ResultSet rs = ps.executeQuery();
        rs.next();
        found = rs.getInt(1);
      }
      // Two rows, one each for the recipients ebms and admin.
      assertEquals(2, found);
      for (String delete : new String[] { "DELETE FROM RUNTIME_ALERT WHERE NAME = ?", "DELETE FROM EXTERNAL_APPLICATION WHERE APP_NAME = ?" }) {
        ps = db.prepareStatement(delete);
        ps.setString(1, name);
        ps.execute();
      }
    }
  }
}
