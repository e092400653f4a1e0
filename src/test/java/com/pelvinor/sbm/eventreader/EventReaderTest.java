/*
 * Tests the event reader against its own scratch event and counter tables. Events reach a
 * recording sender in ID order, and the counter follows the last ID the sender returns. A jump in
 * IDs beyond one batch window is first recorded as missing events, and the next batch then
 * delivers. A separate check covers adding and removing a context filter condition on a sender.
 */
package com.pelvinor.sbm.eventreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class EventReaderTest {

  /**
   * Shared by TestSenderX and the batch test and never cleared, so the exact-list assertions rely
   * on that test being the only one to add to it.
   */
  static final List<Long> received = new ArrayList<Long>();

  /** takes every event it is given, in order */
  public static class TestSenderX implements SenderX {
    /**
     * Records each event ID in the order given and returns the last one, which the reader then
     * stores as its counter; an empty list would throw from get(-1).
     */
    public long publish(long lastEventID, List events) {
      for (Object e : events)
        received.add(((CommonEvent) e).getEventID());
      return ((CommonEvent) events.get(events.size() - 1)).getEventID();
    }
  }

  /**
   * Reads the first column of the first row as a long; the query must return at least one row.
   */
  private static long scalar(Statement st, String sql) throws Exception {
    ResultSet rs = st.executeQuery(sql);
    rs.next();
    return rs.getLong(1);
  }

  /** a context condition names its key after the "CTX." prefix */
  @Test
  public void senderTakesContextConditionForAKey() throws Exception {
    AbstractSender sender = new AbstractSender() {
      public void publish(CommonEvent evt) {}
    };
    sender.addFilterCondition("CTX.amount", "5");
    assertEquals("[5]", sender.getFilterConditions().get("CTX.amount").toString());
    sender.removeFilterCondition("CTX.amount");
    assertTrue(sender.getFilterConditions().isEmpty());
  }

  @Test
  public void batchReachesSenderInOrderAndGapIsRecorded() throws Exception {
    apphost.Start.up(false); // DataSource and UserTransaction in JNDI
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    Statement st = c.createStatement();
    new SQLScriptRunner().runScript("dbscripts/postgresql/sbmservicescreate.sql", c);
    // Dropping and recreating both tables makes every run start from counter 0 with no old events.
    st.execute("DROP TABLE IF EXISTS EVT7");
    st.execute("DROP TABLE IF EXISTS EVT7COUNTER");
    st.execute("CREATE TABLE EVT7 (EVENT_ID BIGINT PRIMARY KEY, TYPE BIGINT, VALUE VARCHAR(4000), CREATE_DATE BIGINT, CONTEXT_OBJ BYTEA)");
    st.execute("CREATE TABLE EVT7COUNTER (LAST_EVENT_ID BIGINT, LAST_UPDATE_DATE TIMESTAMP)");
    st.execute("INSERT INTO EVT7COUNTER VALUES (0, NULL)");
    st.execute("DELETE FROM MISSINGEVENT WHERE COMPONENT_NAME = 'TEST7'");
    // IDs go in out of order, yet the sender must still receive 1, 2, 3.
    st.execute("INSERT INTO EVT7 (EVENT_ID, TYPE, VALUE, CREATE_DATE) VALUES (2, 1, 'b', 0), (1, 1, 'a', 0), (3, 1, 'c', 0)");

    Vector<Object> senders = new Vector<Object>();
    senders.add(new TestSenderX());
    HashMap<String, Object> attrs = new HashMap<String, Object>();
    // The service name is the COMPONENT_NAME under which gaps are counted in MISSINGEVENT.
    attrs.put(EventReader.SERVICE, "TEST7");
    attrs.put(EventReader.NO_EVENT_RETRIES, 0);
    attrs.put(EventReader.BATCHSIZE, 30);
    EventReader reader = new EventReader("BizLogicDB", "EVT7", "EVT7COUNTER", senders, null, attrs);
    reader.initialize();
    reader.processNextBatch();
    assertEquals("[1, 2, 3]", received.toString());
    assertEquals(3, scalar(st, "SELECT LAST_EVENT_ID FROM EVT7COUNTER"));

    st.execute("INSERT INTO EVT7 (EVENT_ID, TYPE, VALUE, CREATE_DATE) VALUES (50, 1, 'd', 0)");
    reader.processNextBatch(); // nothing up to 3 + batch size: 4..49 is a gap
    // 4 to 49 inclusive is 46 IDs, one row each.
    assertEquals(46, scalar(st, "SELECT COUNT(*) FROM MISSINGEVENT WHERE COMPONENT_NAME = 'TEST7'"));
    // The batch after the recorded gap delivers event 50, and the counter moves to 50.
    reader.processNextBatch();
    assertEquals("[1, 2, 3, 50]", received.toString());
    assertEquals(50, scalar(st, "SELECT LAST_EVENT_ID FROM EVT7COUNTER"));
    reader.cleanup();
    c.close();
  }
}
