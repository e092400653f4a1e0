/*
 * Runs the engine's event loop on one daemon thread. On each pass the loop first hands the engine
 * any scheduled event it returns, then an event from the channel's in-memory queue. Only when that
 * queue is empty does it fetch the next batch from the database into the queue. Control methods
 * called from other threads set volatile flags and interrupt the thread, so a pause ends at once.
 * A BPException, EventChannelException or RuntimeException ends the loop, sets the error state and
 * marks the reader stopped.
 */
package com.pelvinor.sbm.bizpulse.admin.server;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.EventQueue;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.EventMapper;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * The event reader thread of a stand-alone server: it gives the engine the scheduled events that
 * are due and the events of the event table (conf().DB_BIZEVENT()) after the last processed one,
 * as selected by the engine's event filter. Without a database only scheduled events are read.
 */
public class EventReader implements BSRuntime.EventReader, Runnable {
  private final RuleEngineAPIInternal engine;
  private final BSRuntime.EventChannel channel;
  private Thread thread = null;
  /**
   * Volatile because the control methods write these flags from other threads while the reader
   * thread reads them. stopped starts true, so a reader that was never started reports stopped.
   */
  private volatile boolean active = false, suspended = false, sleeping = false, error = false, stopped = true;

  public EventReader(RuleEngineAPIInternal engine, BPResource.ServiceLocator locator) throws BSRuntime.EventChannelException {
    this.engine = engine;
    this.channel = new DBEventChannel(locator);
  }

  /** a reader of another event channel (the EJB server's, 011 BPJMSEventReader) */
  protected EventReader(RuleEngineAPIInternal engine, BSRuntime.EventChannel channel) {
    this.engine = engine;
    this.channel = channel;
  }

  public BSRuntime.EventChannel eventChannel() { return channel; }

  public synchronized void start() {
    // While a thread is alive, start does nothing. A finished thread, after deactivate or an
    // error, is replaced by a new one with the flags reset.
    if (thread != null && thread.isAlive()) return;
    active = true;
    suspended = false;
    error = false;
    stopped = false;
    thread = new Thread(this, "BizPulse " + getClass().getSimpleName());
    thread.setDaemon(true);
    thread.start();
  }

  public void deactivate() {
    active = false;
    // The loop checks active only at the top of each pass, so the interrupt is what cuts a running
    // pause short.
    interrupt();
  }

  public void stop() { deactivate(); }

  /**
   * There is no interrupt here: a pass already under way finishes, and the next pass starts
   * pausing.
   */
  public void suspend() { suspended = true; }

  public void resume() {
    suspended = false;
    interrupt();
  }

  public synchronized void interrupt() {
    if (thread != null) thread.interrupt();
  }

  public boolean is_error_state() { return error; }

  public boolean is_sleeping() { return sleeping; }

  public boolean is_stopped() { return stopped; }

  private void pause(long ms) {
    sleeping = true;
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // woken by resume, interrupt or deactivate
    } finally {
      sleeping = false;
    }
  }

  public void run() {
    // There are at least 100 ms between polls: a configured 0 gives 100, and 1000 gives 1000.
    long sleep = Math.max(100, __bpctx.conf().DBA_SLEEP_TIME());
    try {
      while (active) {
        if (suspended) {
          pause(sleep);
          continue;
        }
        // Scheduled events come first. After evaluating one, the loop goes back to ask for another
        // before it reads the channel.
        BPEvent ev = engine.readScheduledEvent();
        if (ev != null) {
          engine.evalEvent(ev, true, null);
          continue;
        }
        ev = channel.readEvent();
        // The database is queried only when the queue holds no event left from an earlier batch.
        if (ev == null) ev = channel.readEventFromDB();
        if (ev != null) engine.evalEvent(ev, false, channel);
        else pause(sleep);
      }
    } catch (RuleEngineAPI.BPException e) {
      // Any of these exceptions ends the loop for good. The reader stays in the error state until
      // start runs it again.
      error = true;
      __bpctx.error(e);
    } catch (BSRuntime.EventChannelException e) {
      error = true;
      __bpctx.error(e);
    } catch (RuntimeException e) {
      error = true;
      __bpctx.error("BizPulse_ERR_703", getClass().getSimpleName() + ": {0}", new Object[] { e.getMessage() }, e);
    } finally {
      stopped = true;
    }
  }

  /**
   * Reads the events after the last processed one (BIZPULSEEVENTCOUNTER) a batch at a time.
   */
  class DBEventChannel implements BSRuntime.EventChannel {
    private BPResource.ServiceLocator locator;
    private final EventQueue queue = new EventQueue();
    /**
     * Id of the last event fetched. It stays -1 when the counter table has no row or there is no
     * database.
     */
    private long last_event_id = -1;
    private long current_event_id = -1;
    private boolean halt = false;
    private boolean db_down = false;

    DBEventChannel(BPResource.ServiceLocator locator) throws BSRuntime.EventChannelException {
      this.locator = locator;
      // Without a usable database no counter is read, and readEventFromDB always returns null.
      if (!is_active()) return;
      Connection c = null;
      try {
        c = locator.getReadOnlyDBConnection(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME());
        Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT LAST_EVENT_ID FROM " + __bpctx.conf().DB_BIZPULSE_EVENT_COUNTER());
        while (rs.next()) last_event_id = rs.getLong(1);
        s.close();
      } catch (Exception e) {
        db_down = true;
        throw new BSRuntime.EventChannelException("BizPulse_ERR_420", "event channel: {0}", e.getMessage());
      } finally {
        close(c);
      }
    }

    private boolean is_active() {
      if (locator == null) return false;
      String n = locator.getDatabaseName();
      // A null locator, or either of these two database names, means no event table is read.
      return n != null && !n.equals("no_db") && !n.equals("any database");
    }

    private void close(Connection c) {
      try {
        if (c != null) c.close();
      } catch (SQLException e) {
      }
    }

    public BPEvent readEvent() throws BSRuntime.EventChannelException {
      BPEvent ev = queue.pullEvent();
      // Only a BPCommonEvent carries an id; any other event leaves current_event_id as it was.
      if (ev instanceof BPCommonEvent) current_event_id = ((BPCommonEvent) ev).getEventId();
      return ev;
    }

    public BPEvent readEventFromDB() throws BSRuntime.EventChannelException {
      if (!is_active() || halt) return null;
      Connection c = null;
      try {
        String filter = engine.createFilter();
        c = locator.getReadOnlyDBConnection(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME());
        PreparedStatement ps = c.prepareStatement(filter);
        ps.setLong(1, last_event_id);
        // The filter's two parameters are the last fetched id and that id plus the batch size,
        // which is at least 1. With last id 500 and batch 100 they are 500 and 600; a batch size
        // of 0 gives 500 and 501.
        ps.setLong(2, last_event_id + Math.max(1, __bpctx.conf().DBA_BATCH_SIZE()));
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          long id = rs.getLong("EVENT_ID");
          queue.appendEvent(new BPCommonEvent(id, rs.getString("TYPE"), rs.getString("VALUE"), new Date(rs.getLong("CREATE_DATE")),
              EventMapper.getEventContext(rs.getBytes("CONTEXT_OBJ"))));
          last_event_id = Math.max(last_event_id, id);
        }
        ps.close();
        db_down = false;
      } catch (RuleEngineAPI.BPException e) {
        // A filter that cannot be built is not treated as a database failure, so db_down is left
        // unchanged.
        throw new BSRuntime.EventChannelException("BizPulse_ERR_421", "event filter: {0}", e.getMessage());
      } catch (SQLException e) {
        db_down = true;
        throw new BSRuntime.EventChannelException("BizPulse_ERR_422", "event channel: {0}", e.getMessage());
      } catch (BSValue.EvalException e) {
        db_down = true;
        throw new BSRuntime.EventChannelException("BizPulse_ERR_422", "event channel: {0}", e.getMessage());
      } finally {
        close(c);
      }
      // Returns the first event of the new batch, or null when the query found none.
      return readEvent();
    }

    public long get_current_event_id() { return current_event_id; }

    public boolean is_current_dummy() { return false; }

    public void stop() { halt = true; }

    public boolean is_db_down() { return db_down; }

    public boolean is_halt() { return halt; }

    public void set_halt(boolean b) { halt = b; }

    /**
     * A null locator makes is_active false, which stops any further database reads.
     */
    public void closeAll() throws SQLException { locator = null; }
  }
}
