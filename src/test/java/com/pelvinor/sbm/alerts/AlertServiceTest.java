/*
 * Tests the alert service against the host's PostgreSQL database and its mail server. The first
 * test creates an alert with the condition amount > 10 for template pt7 and publishes it twice.
 * With amount 20 the alert fires and writes one RUNTIME_ALERT row with the filled-in message; with
 * amount 5 nothing fires. Sending the alert as mail must then add exactly one message with the
 * alert name as subject to the admin mailbox, checked over POP3. The second test stores an alert
 * with no condition and reads it back by template.
 */
package com.pelvinor.sbm.alerts;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.Test;

public class AlertServiceTest {

  /**
   * Builds the publish context: the amount variable plus process instance id 7 and workstep id 1.
   */
  private static Map<String, Object> ctx(long amount) {
    Map<String, Object> ctx = new HashMap<String, Object>();
    ctx.put("amount", amount);
    ctx.put("PROCESS_INSTANCE_ID", 7L);
    ctx.put("WORKSTEP_ID", 1L);
    return ctx;
  }

  /** messages with that subject in the user's mailbox of the host's mail server (apphost.properties: POP3 2110) */
  private static int mailsTo(String user, String subject) throws Exception {
    // Logs in with the user name as the password, opens INBOX read-only and counts messages whose
    // subject matches exactly.
    Store store = Session.getInstance(new Properties()).getStore("pop3");
    store.connect("127.0.0.1", 2110, user, user);
    Folder inbox = store.getFolder("INBOX");
    inbox.open(Folder.READ_ONLY);
    int n = 0;
    for (Message m : inbox.getMessages())
      if (subject.equals(m.getSubject()))
        n++;
    store.close();
    return n;
  }

  @Test
  public void processAlertFiresOnItsConditionAndGoesOutAsMail() throws Exception {
    apphost.Start.up(false); // the host's mail server
    Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    // The alert tables are created by the shipped script before the service is used.
    new SQLScriptRunner().runScript("dbscripts/postgresql/alerts.sql", conn);
    // Old pt7 rows are cleared, so the check further down can expect exactly one row.
    conn.createStatement().executeUpdate("DELETE FROM RUNTIME_ALERT WHERE TEMPLATE_NAME = 'pt7'");

    AlertService service = AlertServiceFactory.getInstance("alert7", new Properties());
    // Removing pt7's alerts first makes createAlerts start from an empty set on every run.
    service.removeAlerts("pt7");
    // The alert fires when amount > 10, and its message template inserts ${amount}. The variable
    // map types amount as LONG, and it is delivered to user u7 by EMAIL.
    Alert alert = new Alert("bigAmount", "pt7", "HIGH", "Amount is ${amount}", "amount > 10", "test",
        Arrays.asList(new AlertDelivery("u7", "USER", "EMAIL")), Collections.singletonMap("amount", "LONG"));
    service.createAlerts("pt7", Arrays.asList(alert));

    // publishProcessAlerts returns the names that fired: ctx(20) gives 20 > 10 and returns
    // bigAmount, while ctx(5) fails the condition and returns an empty list.
    assertEquals(Arrays.asList("bigAmount"), service.publishProcessAlerts("pt7", Arrays.asList("bigAmount"), ctx(20)));
    assertEquals(Collections.emptyList(), service.publishProcessAlerts("pt7", Arrays.asList("bigAmount"), ctx(5)));
    ResultSet rs = conn.createStatement().executeQuery(
        "SELECT RECIPIENT, MESSAGE FROM RUNTIME_ALERT WHERE TEMPLATE_NAME = 'pt7'");
    rs.next();
    // Recipient and message are joined with a space: u7, then "Amount is ${amount}" with 20 filled
    // in.
    assertEquals("u7 Amount is 20", rs.getString(1) + " " + rs.getString(2));
    assertEquals(false, rs.next());
    conn.close();

    // The count is taken before sending, so mails left by earlier runs do not matter; the mail's
    // subject is the alert name.
    int before = mailsTo("admin", "bigAmount");
    service.publishAlertAsEmail(alert, Arrays.asList("admin@localhost"));
    assertEquals(before + 1, mailsTo("admin", "bigAmount"));
  }

  @Test
  public void alertWithoutConditionIsStoredAndListed() throws Exception {
    apphost.Start.up(false);
    try (Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      new SQLScriptRunner().runScript("dbscripts/postgresql/alerts.sql", conn);
    }
    AlertService service = AlertServiceFactory.getInstance("alert8", new Properties());
    service.removeAlerts("pt8");
    // The condition and the variable map are both null, and the alert must still be stored and
    // listed.
    service.createAlerts("pt8", Arrays.asList(new Alert("stepDone", "pt8", "LOW", "Step done", null, "test",
        Arrays.asList(new AlertDelivery("u8", "USER", "EMAIL")), null)));
    assertEquals("stepDone", service.getAlerts("pt8").get(0).getName());
  }
}
