/*
 * Builds a BizPulseServerAPI proxy from two delegates: a proxied rule engine and an
 * EJBBPServerInternal that keeps server state in one int and drives an EventReader. create goes
 * through the shared EJBBPServerFactory, which wraps the rule engine with RuleEngineFactory and
 * passes both objects to createMixen. Exceptions raised inside the proxy reach handleException and
 * leave as BPException or ProxyException. Start, stop, suspend and resume are synchronized state
 * moves on bp_state. getStatus reports that state with heap figures and event counts read from two
 * database tables.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.ConfigError;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.EventReader;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.DBError;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory.ProxyException;
import com.pelvinor.sbm.bizpulse.common.proxy.MixenProxyFactory;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class EJBBPServer {

  static {
    // Runs once when the class is loaded, so the context is set up before create can run.
    BizPulseCommon.init_bp_context(false);
  }

  /**
   * Hands the call to the single factory instance; any proxy failure comes back as a BPException.
   */
  public static BizPulseServerAPI create
    ( RuleEngineAPIInternal ruleEngineAPI
    , EventReader eventReader
    , ServerMode serverMode
    ) throws BPException
  { return EJBBPServerFactory.self.create
    ( ruleEngineAPI, eventReader, serverMode
    );
  }

  private static class EJBBPServerFactory extends MixenProxyFactory {

    /**
     * One shared factory, built when the class is initialised.
     */
    public final static EJBBPServerFactory self =
      new EJBBPServerFactory();

    /**
     * The proxy built by this factory is typed by this one-element interface array.
     */
    private EJBBPServerFactory() { super(
      new Class[]
        { BizPulseServerAPI.class
        }
      );}

    public BizPulseServerAPI create
      ( RuleEngineAPIInternal ruleEngineAPI
      , EventReader eventReader
      , ServerMode serverMode
      ) throws BPException
    { try {
        // The rule engine is wrapped in its own proxy before being combined with a new server
        // object; a BPException from that inner create is not caught here and passes straight to
        // the caller.
        return (BizPulseServerAPI) createMixen
          ( new Object[]
            { RuleEngineFactory.self.create(ruleEngineAPI)
            , new EJBBPServerInternal
                (ruleEngineAPI, eventReader,
                serverMode
                )
            }
          , null
          );
      } catch ( ProxyException pe ) {
        // Only ProxyException is converted, under code 405, keeping just its message.
        throw new BPException
          ( "BizPulse_ERR_405"
          , "create, proxy error: {0}"
          , pe.getMessage()
          );
      }
    }

    /**
     * A BPException is rethrown unchanged, a DBError is wrapped in a new BPException, and any
     * other throwable becomes a ProxyException whose text includes the original.
     */
    protected Object handleException(Throwable e)
      throws Throwable
    { try {
        if (e instanceof BPException)
          throw e;
      } catch (BPException be) {
        throw be;
      }
      try {
        if (e instanceof DBError)
          throw new BPException((DBError) e);
      } catch (BPException be) {
        throw be;
      }
      throw new ProxyException
        ( e, "unexpected exception: " + e
        );
    }

  } // EJBBPServerFactory

  /**
   * Wraps a RuleEngineAPIInternal in a proxy exposing that single interface; the public
   * constructor lets instances other than self be made.
   */
  static class RuleEngineFactory extends MixenProxyFactory {

    public final static RuleEngineFactory self =
      new RuleEngineFactory();

    public RuleEngineFactory() { super(
      new Class[]
        { RuleEngineAPIInternal.class
        }
      );}

    public RuleEngineAPIInternal create
      ( RuleEngineAPIInternal ruleEngineAPI
      ) throws BPException
    { try {
        // The given engine is the only delegate, and null is passed as the second argument, as in
        // EJBBPServerFactory.
        return (RuleEngineAPIInternal) createMixen
          ( new Object[]
            { ruleEngineAPI
            }
          , null
          );
      } catch ( ProxyException pe ) {
        throw new BPException
          ( "BizPulse_ERR_406"
          , "create, proxy error: {0}"
          , pe.getMessage()
          );
      }
    }

  } // RuleEngineFactory

  /**
   * Holds the event reader and the server state; all state changes go through the synchronized
   * methods below.
   */
  protected static class EJBBPServerInternal
  { private EventReader eventReader = null;
    /**
     * State codes; status(int) turns them into text and getSBMAdminStatus into admin codes.
     */
    private final static int STOP_STATE  = 0;
    private final static int RUN_STATE   = 1;
    private final static int SUSPEND_STATE = 2;
    private final static int SLEEP_STATE = 3;
    private final static int START_IN_PROGRESS = 4;
    private final static int STOP_IN_PROGRESS = 5;
    private final static int START_FAIL = 6;
    private final static int STOP_FAIL = 7;

    /**
     * Starts at 0 by Java default, which is STOP_STATE, so the first start call succeeds.
     */
    private int bp_state;

    /**
     * Only eventReader is kept; the rule engine and server mode arguments are not stored.
     */
    public EJBBPServerInternal
      ( RuleEngineAPIInternal ruleEngineAPI
      , EventReader eventReader
      , ServerMode serverMode
      ) throws BPException
    { this.eventReader = eventReader;
    }

    public EJBBPServerInternal
      ( EventReader eventReader
      ) throws BPException { this.eventReader = eventReader;
    }

    public EventReader getEventReader()
    { return eventReader;
    }

    /**
     * A code outside 0 to 7 gives an empty string.
     */
    private static String status(int state)
    { switch (state)
      { case STOP_STATE: return "stop";
        case RUN_STATE:     return "run";
        case SUSPEND_STATE: return "suspend";
        case SLEEP_STATE: return "sleep";
        case START_IN_PROGRESS: return "start_in_progress";
        case STOP_IN_PROGRESS: return "stop_in_progress";
        case START_FAIL: return "start_fail";
        case STOP_FAIL: return "stop_fail";
      }
      return "";
    }

    private String status()
    { return status(bp_state);
    }

    public int getState() throws BPException
    { return bp_state;
    }

    public void migrate() throws BPException
    {
    }

    /**
     * Every state except STOP and the two fail states counts as active; isAlive and getStatus
     * depend on this.
     */
    private boolean is_active_state()
    { return
        bp_state == RUN_STATE
        || bp_state == SUSPEND_STATE
        || bp_state == SLEEP_STATE
        || bp_state == START_IN_PROGRESS
        || bp_state == STOP_IN_PROGRESS
        ;
    }

    /**
     * True only for START_FAIL and STOP_FAIL.
     */
    private boolean is_error_state()
    { return bp_state == START_FAIL
        || bp_state == STOP_FAIL
        ;
    }

    public boolean isAlive() throws BPException
    { return is_active_state();
    }

    public boolean start() throws BPException
    { return start(null);
    }

    /**
     * nodeId stays -1 unless clustering is configured, in which case the cluster node count is
     * passed on.
     */
    public boolean start(String [] args) throws BPException
    { __bpctx.debug("BizPulseManagerBean.start(): Entering method with no parameters");
      int nodeId = -1;
      if
          ( __bpctx.conf().CLUSTER()
          ) nodeId = __bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT();
      return start(args, nodeId);
    }

    /**
     * The only move is STOP to RUN. Any other state, such as a suspended or failed server, returns
     * false. The event reader is not touched here.
     */
    public synchronized boolean start
      ( String args[]
      , int nodeID
      ) throws BPException
    { if
          ( bp_state != STOP_STATE
          ) return false;
      bp_state = RUN_STATE;
      return true;
    }

    /**
     * Picks nodeID the same way as start(String[]).
     */
    public boolean stop() throws BPException
    { int nodeID = -1;
      if
          ( __bpctx.conf().CLUSTER()
          ) nodeID = __bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT();
      return stop(nodeID);
    }

    /**
     * Holding the lock, the state is set to STOP_IN_PROGRESS while terminate waits on the reader.
     * Synchronized methods such as printStatus block until it ends, so only unsynchronized readers
     * like getState or getStatus can see that state.
     */
    public synchronized boolean stop(int nodeID) throws BPException
    { if
          ( bp_state == STOP_STATE
          ) return false;
      bp_state = STOP_IN_PROGRESS;
      terminate();
      bp_state = STOP_STATE;
      return true;
    }

    /**
     * The reader is suspended before the state changes, so if that call throws, bp_state stays
     * RUN.
     */
    public synchronized boolean suspend() throws BPException
    { if
          ( bp_state != RUN_STATE
          ) return false;
      eventReader.suspend();
      bp_state = SUSPEND_STATE;
      return true;
    }

    /**
     * Accepts SUSPEND or SLEEP; SLEEP_STATE is private and no method here sets it.
     */
    public synchronized boolean resume() throws BPException
    { if
            ( bp_state != SUSPEND_STATE
            &&
              bp_state != SLEEP_STATE
            ) return false;
      eventReader.resume();
      bp_state = RUN_STATE;
      return true;
    }

    public synchronized void shutdown() throws BPException
    { shutdown(false);
    }

    /**
     * force is not read; the lock is reentrant, so calling the synchronized stop(0) from here
     * cannot deadlock.
     */
    public synchronized void shutdown(boolean force) throws BPException
    { stop(0);
    }

    /**
     * Deactivates the reader and polls it every 500 ms until it reports stopped. With the verbose
     * flag set, it returns after the first sleep even if the reader is still running.
     */
    private void terminate()
    { boolean commandFlag = EJBBPServerCommand.verbose;
      try
      { __bpctx.trace
          ("BizPulse_INFO_4064"
          , "Terminating Event Reader..."
          );
        eventReader.deactivate();
        // poll until the event reader reports it has stopped
        while
          ( ! eventReader.is_stopped()
          )
        { Thread.sleep(500L);
          // The flag is read once at entry, so changing it mid-wait has no effect.
          if
            (commandFlag
            ) break;
        }
        __bpctx.trace
          ("BizPulse_INFO_4065"
          , "Event Reader terminated"
          );
      } catch (InterruptedException ie)
      { __bpctx.trace
          ( "BizPulse_INFO_4066"
          , "Problem shutting down Event Reader. {0}"
          , new Object[] {ie.getMessage()}
          );
      }
    }

    public synchronized String printStatus()
      throws BPException { return status();
    }

    public boolean isBizPulseServerActive() throws BPException
    { return true;
    }

    public boolean isBizPulseServerActive
      ( int nodeID
      ) throws BPException
    { return true;
    }

    public Vector getBizPulseAndMonitorState() throws BPException
    { return new Vector();
    }

    public Vector getBizPulseAndMonitorState
      ( int nodeID
      ) throws BPException
    { return new Vector();
    }

    /**
     * Suspend and sleep both map to 6; an unknown state gives -1.
     */
    private int getSBMAdminStatus()
    { switch (bp_state)
      { case STOP_STATE:
          return 0;
        case RUN_STATE:
          return 1;
        case SUSPEND_STATE:
          return 6;
        case SLEEP_STATE:
          return 6;
        case START_IN_PROGRESS:
          return 2;
        case STOP_IN_PROGRESS:
          return 3;
        case START_FAIL:
          return 4;
        case STOP_FAIL:
          return 5;
      }
      return -1;
    }

    /**
     * Not synchronized, so bp_state may change between the isAlive check and the State entry.
     */
    public Hashtable getStatus() throws BPException
    { boolean commandFlag = EJBBPServerCommand.verbose;
      Runtime runtime = Runtime.getRuntime();
      long eventsToBeProcessed = 0;
      long eventsProcessed = 0;
      // When the server is not active, no queries run and both counts are reported as 0.
      if
        ( this.isAlive()
        )
      { eventsToBeProcessed = getEventsToBeProcessed();
        eventsProcessed = getEventsProcessed();
      }
      Hashtable status_hash = new Hashtable();
      status_hash.put
          ( "State"
          , status()
          );
        status_hash.put
          ( "FreeHeapMemory"
          , new Long(runtime.freeMemory())
          );
        status_hash.put
          ( "HeapMemoryAllocated"
          , new Long(runtime.totalMemory())
          );
        status_hash.put
          ( "SBMAdminStatus"
          , new Long(getSBMAdminStatus())
          );
        status_hash.put
          ( "EventsToBeProcessed"
          , new Long(eventsToBeProcessed)
          );
        status_hash.put
          ( "EventsProcessed"
          , new Long(eventsProcessed)
          );
        // In verbose mode each call flips the shared BizPulseCommon.flag.
        if
          ( commandFlag
          ) BizPulseCommon.flag = ! BizPulseCommon.flag;
      return status_hash;
    }

    /**
     * Backlog is the highest BIZEVENT id minus the last processed id. For example, max 1500 and
     * last 1200 give 300. If last is 1600, the negative result is clamped to 0.
     */
    private long getEventsToBeProcessed()
      throws BPException
    { long lastProcessedEventID = 0;
      long lastAvailableEventID = 0;
      StringBuffer lastEventQry = new StringBuffer(512);
      lastEventQry.append("SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER");
        // The read-uncommitted hint is added for every database except Sybase.
        if (! SBMControl.dbmap.isSybase())
          __bpctx.db_hints().addReadUncommittedHint(lastEventQry);
      StringBuffer maxEventQry = new StringBuffer(512);
      maxEventQry.append("SELECT MAX(EVENT_ID) FROM BIZEVENT ");
        // Only the BIZEVENT query also gets the readpast hints, including the OpenEdge form.
        __bpctx.db_hints().addReadpastHint(maxEventQry);
        if (! SBMControl.dbmap.isSybase())
          __bpctx.db_hints().addReadUncommittedHint(maxEventQry);
      SBMDatabase.addReadPastHintOpenEdge(maxEventQry);

      lastAvailableEventID = executeLongQuery(maxEventQry.toString());
        // An empty BIZEVENT table gives SQL NULL, which getLong reads as 0, so the counter query
        // is skipped.
        if (lastAvailableEventID == 0) return 0;

      lastProcessedEventID = executeLongQuery(lastEventQry.toString());

      long eventsToBeProcessed = lastAvailableEventID - lastProcessedEventID;

      return (eventsToBeProcessed > 0) ? eventsToBeProcessed : 0;
    }

    /**
     * Returns the raw counter value, or 0 when the table has no row.
     */
    private long getEventsProcessed() throws BPException
    { long lastProcessedEventID = 0;
      StringBuffer lastEventQry = new StringBuffer(512);
      lastEventQry.append("SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER");
        if (! SBMControl.dbmap.isSybase())
          __bpctx.db_hints().addReadUncommittedHint(lastEventQry);

      lastProcessedEventID = executeLongQuery(lastEventQry.toString());
      return lastProcessedEventID;
    }

    /**
     * Opens a new connection for each call, from the datasource named by the configured property,
     * and returns column 1 of the first row, or 0 if there are no rows. Any exception becomes
     * BPException 620, which carries the query text.
     */
    private long executeLongQuery(String query) throws com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException {
      long result = 0;
      Connection dbConn = null;
      Statement stmt = null;
      ResultSet rsLastEventSBMCons = null;
      try {
        dbConn = BizPulseCommon.getServiceLocator().getDBConnection(BizPulseCommon.getServiceLocator().getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME()));
        stmt = dbConn.createStatement();
        rsLastEventSBMCons = stmt.executeQuery(query);
        if (rsLastEventSBMCons.next())
          result = rsLastEventSBMCons.getLong(1);
        // These closes run only on success; the finally block closes everything again on every
        // path and ignores errors, so resources are released even when the query fails early.
        try {
          if (rsLastEventSBMCons != null)
            rsLastEventSBMCons.close();
        } catch (Exception e) {
          throw e;
        }
        try {
          if (stmt != null)
            stmt.close();
        } catch (Exception e) {
          throw e;
        }
        try {
          if (dbConn != null)
            dbConn.close();
        } catch (Exception e) {
          throw e;
        }
      } catch (Exception e) {
        throw new BPException("BizPulse_ERR_620", "problem executing query {0} : {1}", new Object[] { query, e.getMessage() });
      } finally {
        try {
          if (rsLastEventSBMCons != null)
            rsLastEventSBMCons.close();
        } catch (Exception ignore) {
        }
        try {
          if (stmt != null)
            stmt.close();
        } catch (Exception ignore) {
        }
        try {
          if (dbConn != null)
            dbConn.close();
        } catch (Exception ignore) {
        }
      }
      return result;
    }

    /**
     * A ConfigError becomes BPException 407 without its own message.
     */
    public synchronized void reloadConfFile() throws BPException
    { try {
        __bpctx.conf().LoadConfFile();
      } catch (ConfigError ce) {
        throw new BPException(
          "BizPulse_ERR_407"
          , "reloadConfFile, failed to load conf files"
          );
      }
    }

    public void postJMSMessage(Map propMap,  String targetName,  String iString,  String jmsId)
      throws BPException
    {
    //Empty Implementation
	}

    public void addJMSMap(String s, String s1) throws BPException
    {
//    Empty Implementation
	}

    public void removeJMSMap(String s) throws BPException
    {
//    Empty Implementation
	}

    public void updateJMSMap(String s, String s1) throws BPException
    {
    //Empty Implementation
	}

    /**
     * Returns null rather than an empty table, so callers must check for null.
     */
    public Hashtable getJMSMapList() throws BPException
    { return null;
	}
    public void interpret_command_options() throws BPException
    {
    //Empty Implementation
	}


   } // EJBBPServerInternal

} // EJBBPServer
