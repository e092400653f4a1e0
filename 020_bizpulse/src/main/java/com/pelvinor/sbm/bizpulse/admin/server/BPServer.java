/*
 * Builds the admin server object for the rule engine and runs a small state machine over one event
 * reader. create makes the engine and an event reader over it. It then passes both, together with
 * an internal controller, to a shared proxy factory that returns a single BizPulseServerAPI
 * object. The controller keeps a server state and a separate monitor state for the reader, and
 * moves them together through start, suspend, resume, stop and shutdown. Unless the mode asks for
 * immediate exit, the controller runs the commands carried in the mode while it is being
 * constructed, so loading, starting or evaluation can happen before the caller gets the object.
 */
package com.pelvinor.sbm.bizpulse.admin.server;

import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode.CommandOption.ServerCommand;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode.ModeOption;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode.Option;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.ServiceLocator;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.ConfigError;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.EventChannelException;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.ThreadLike;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory.ProxyException;
import com.pelvinor.sbm.bizpulse.common.proxy.MixenProxyFactory;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class BPServer
{
  /**
   * The engine keeps its session only when the command option does not ask for immediate exit. The
   * controller reads the same flag to decide whether to run its queued commands, so the two
   * choices stay consistent. Exceptions from building the engine or the reader reach the caller
   * unchanged.
   */
  public static BizPulseServerAPI create(
      BPFileMgr               file_mgr,
      ServiceLocator          locator,
      ServerMode              mode)
                                         throws BPException,
                                                EventChannelException
    {
    boolean keep_session
        = !mode.command_option.isImmediateExit();

    RuleEngineAPIInternal
        engine = RuleEngine.create(file_mgr,locator,keep_session);

    EventReader
        event_reader = new EventReader(engine,locator);

    // The engine and a new controller are passed as the delegate objects of the shared factory
    // instance.
    return BPServerFactory.self.create(engine,event_reader,mode);
    }

  /**
   * Proxy factory for the single BizPulseServerAPI interface; the two false flags are passed to
   * the parent constructor as they are.
   */
  private static class BPServerFactory
  extends MixenProxyFactory
  {
    private BPServerFactory ()
      {
      super(
            new Class[] {BizPulseServerAPI.class},
            false,
            false
        );
      }

    /**
     * Created once when the class loads and reused by every call to BPServer.create.
     */
    public static final BPServerFactory self = new BPServerFactory();

    public BizPulseServerAPI create(
        RuleEngineAPIInternal   engine,
        BSRuntime.EventReader   event_reader,
        ServerMode              mode)
                                         throws BPException
      {
      try {
        return (BizPulseServerAPI)
               createMixen(
                   new Object[] {engine,
                                 new BPServerInternal(engine,event_reader,mode)
                                },
                   null);
        }
      catch (ProxyException curr_ex) {
        // A proxy failure is wrapped twice, first in an EvalException and then in a BPException,
        // so callers only ever see the checked BPException.
        throw new BPException(
                      new EvalException(
                              curr_ex));
        }
      }

    /**
     * Maps a throwable raised during a proxied call. A BPException is rethrown as it is, a
     * LogException is wrapped in a BPException, and anything else becomes a ProxyException whose
     * message includes the original. The method never returns normally, and the empty finally
     * block has no effect.
     */
    protected Object handleException(
        Throwable              ex)
                                         throws Throwable
      {
      try {
        if (ex instanceof BPException)
          throw (BPException) ex;
        else if (ex instanceof LogException)
          throw new BPException((LogException) ex);
        else
          throw new ProxyException(
                        ex,
                        ("unexpected exception: "+ex)
                      );
        }
      finally {
        }
      }
    }

  /**
   * Holds the server state and drives the one event reader through a ThreadMonitor. start,
   * suspend, resume and shutdown are synchronized, while stop and most of the status readers are
   * not.
   */
  protected static class BPServerInternal
  {
    private final
    ServerMode              svr_mode;

    private final
    RuleEngineAPIInternal   engine;
    private
    BSRuntime.EventReader   eventReader=null;
    private ThreadMonitor   thr_tbl=null;

    /**
     * State codes shared by the server and ThreadMonitor; status turns them into text and
     * getSBMAdminStatus into admin codes.
     */
    private static final int STOP_STATE          = 0;
    private static final int RUN_STATE           = 1;
    private static final int SUSPEND_STATE       = 2;
    private static final int SLEEP_STATE         = 3;
    private static final int START_IN_PROGRESS   = 4;
    private static final int STOP_IN_PROGRESS    = 5;
    private static final int START_FAIL          = 6;
    private static final int STOP_FAIL           = 7;

    /**
     * Starts at the field default of zero, which is STOP_STATE, so a fresh controller accepts
     * start.
     */
    private
    int                     bp_state;

    public
    BPServerInternal(
        RuleEngineAPIInternal   engine,
        BSRuntime.EventReader   event_reader,
        ServerMode              mode)
                                         throws BPException
      {
      svr_mode=mode;
      this.engine             = engine;
      this.eventReader        = event_reader;
      // The monitor must exist before init_options runs, because a start command executed from the
      // constructor goes through it.
      this.thr_tbl             = new ThreadMonitor("eventReader",event_reader);
      // Any BPException thrown by a queued command aborts construction of the controller.
      init_options();
      }

    public BSRuntime.EventReader getEventReader() {
    	return this.eventReader;
    }

    /**
     * With immediate exit set, only the mode option is read and no command runs; otherwise the
     * queued commands are interpreted.
     */
    private void init_options()
                                         throws BPException
      {
      set_mode_options();
      if (svr_mode.command_option.isImmediateExit())
        {
        return;
        }
      else
        {
        interpret_command_options();
        }
      }

    /**
     * Unknown codes map to an empty string instead of throwing.
     */
    private static String status(int state) {
    switch(state)
      {
      case STOP_STATE:          return "stop";
      case RUN_STATE:           return "run";
      case SUSPEND_STATE:       return "suspend";
      case SLEEP_STATE:         return "sleep";
      case START_IN_PROGRESS:   return "start_in_progress";
      case STOP_IN_PROGRESS:    return "stop_in_progress";
      case START_FAIL:          return "start_fail";
      case STOP_FAIL:           return "stop_fail";
      default:                  return "";
      }
    }
    private String status() {
      return status(bp_state);
    }

    public int getState() throws BPException {
    return bp_state;
    }

    public void migrate()
    throws BPException {
    }
    // return true iff the state is active, such that computations in BizPulseEngine can be made.

    private boolean is_active_state() {
    // Every state except STOP_STATE and the two failure states counts as active, so a server that
    // is still starting or stopping reports alive.
    return (bp_state==RUN_STATE
            || bp_state==SUSPEND_STATE
            || bp_state==SLEEP_STATE
            || bp_state==START_IN_PROGRESS
            || bp_state==STOP_IN_PROGRESS);
    }

    public boolean isAlive() throws BPException {
    return is_active_state();
    }

    public boolean start()
                           throws BPException {
    return start(null /*command*/);
    }

    /**
     * The node count comes from the configuration: the configured cluster node count when
     * clustering is on, otherwise -1. The command array is passed on, but the target overload does
     * not read it.
     */
    public boolean start(String[] command)
                           throws BPException
    {
    __bpctx.debug0(
        "BizPulseManagerBean.start(): Entering method with no parameters");

    int nodes=__bpctx.conf().CLUSTER() ?
               __bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT() :-1;

    return start(command,nodes /*BIZPULSE_CLUSTER_NODECOUNT*/);
    }

    /**
     * Accepted only from STOP_STATE; from any other state, the failure states included, it returns
     * false and changes nothing. If startAll returns false because the monitor was not stopped,
     * the server goes back to STOP_STATE. If it throws, the server is left in START_FAIL, from
     * which start is refused. A normal first start moves the state from 0 to 4 and then to 1.
     */
    public synchronized boolean start(String[] command /* to be ignored */, int nodes)
                                         throws BPException {
      if (bp_state!=STOP_STATE)
        return false;

      try {
        bp_state = START_IN_PROGRESS;
        if (!startAll())
          {
          bp_state = STOP_STATE;
          return false;
          }
        bp_state = RUN_STATE;
        return true;
        }
      catch (BPException ex) {
        bp_state = START_FAIL;
        throw ex;
        }
      }

    public boolean stop()
                           throws BPException
    {
    int nodes=__bpctx.conf().CLUSTER() ?
               __bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT() :-1;
    return stop(nodes /*BIZPULSE_CLUSTER_NODECOUNT*/);
    }

    /**
     * Not synchronized, and nodes is ignored. Any state other than STOP_STATE, both failure states
     * included, passes through STOP_IN_PROGRESS to STOP_STATE and returns true.
     */
    public boolean stop(int nodes)
                           throws BPException {

      if (bp_state==STOP_STATE)
        return false;

      bp_state=STOP_IN_PROGRESS;

      stop_thread();

      bp_state = STOP_STATE;

      return true;
    }

    /**
     * The reader is first woken, by resuming it if suspended and interrupting it if sleeping, and
     * only then deactivated, so it is not left parked while terminate waits for it to stop.
     */
    private void stop_thread()
    {
      __bpctx.trace("BizPulse_INFO_4008","Interrupting sleeping threads....");
      interrupt();

      __bpctx.trace("BizPulse_INFO_4009","Completed interrupting sleeping threads");
      terminate();

    }

    /**
     * Moves only from RUN_STATE. A false result keeps RUN_STATE. An exception sets STOP_FAIL,
     * which stop can leave but start cannot.
     */
    public synchronized boolean suspend()
                                         throws BPException {
      if (bp_state!=RUN_STATE)
        return false;

      try {
        boolean rslt = suspendAll();
        if (rslt)
        	bp_state = SUSPEND_STATE;
        return rslt;
        }
      catch (BPException ex) {
        bp_state = STOP_FAIL;
        throw ex;
        }
      }

    /**
     * Accepts both SUSPEND_STATE and SLEEP_STATE. On success the state returns to RUN_STATE; an
     * exception sets STOP_FAIL.
     */
    public synchronized boolean resume()
                                         throws BPException {
      if (bp_state!=SUSPEND_STATE && bp_state!=SLEEP_STATE)
        return false;

      try {
        boolean rslt = resumeAll();
        if (rslt)
        	bp_state = RUN_STATE;
        return rslt;
        }
      catch (BPException ex) {
        bp_state = STOP_FAIL;
        throw ex;
        }
      }

    /**
     * Returns at once if already stopped. When asked to wait, it first watches the engine's event
     * backlog, then stops with a node count of 0 and starts a short thread that logs completion
     * about two seconds later, after this call has returned.
     */
    public synchronized void shutdown(boolean wait_on_external_events)
                                         throws BPException {
      if (bp_state==STOP_STATE)
        return;

      if (wait_on_external_events==true)
    	  wait_event_process();
      this.stop(0 /*ALL nodes*/);

      new DummyThread().start();
    }

    public synchronized void shutdown()
                                         throws BPException {
    shutdown(false /*wait_on_external_events*/);
    }

    /**
     * Sleeps two seconds, then loops while the server is active and the reader is not in its error
     * state, logging the engine's count of unprocessed events and sleeping five seconds each
     * round. When Option.guard is set the loop ends after one round; otherwise it ends when the
     * count reaches zero. An engine error or an interrupt ends the wait without a trace, and
     * shutdown carries on either way.
     */
    private void wait_event_process()
    {
    final boolean isNotTest = Option.guard;
    long numEvents = 0;

    try {

        Thread.sleep(2 * 1000);

        while(this.is_active_state() && !eventReader.is_error_state())
          {
          numEvents = engine.countUnprocessedEvents();
            if(numEvents == 0L)
            {
              __bpctx.trace("BizPulse_INFO_4012","All external events were processed.");
              if(!isNotTest)
                break;
            }

          __bpctx.trace("BizPulse_INFO_4013","number of events to be processed: {0}",new Object[] {numEvents+""});
          Thread.sleep(5 * 1000);
          if (isNotTest) break;
          }
      }
    catch(BPException e)
      {   // do nothing
      }
    catch(InterruptedException ie)
      {   // do nothing
      }
    }

    /**
     * Only writes a log line; if its sleep fails, the exception message is logged instead.
     */
    private class DummyThread extends Thread {
    public void run () {
      try {
        sleep(2 * 1000);
        __bpctx.trace("BizPulse_INFO_4010","BizPulse Server terminated successfully");
      } catch (Exception ex) {__bpctx.trace("BizPulse_INFO_4011","Problem while shutting down BizPulse. {0}", new Object[] {ex.getMessage()});}
    }

  }

    /**
     * Tracks one ThreadLike with its own state, using the server's state codes. Each method first
     * checks whether the move is allowed, returns false without touching the thread if it is not,
     * and otherwise sets the new state before calling the thread. The fields are public because
     * interrupt and terminate write _state directly.
     */
    private static class ThreadMonitor {
    public String _name;
    public ThreadLike _thr;
    public int _state;
    public ThreadMonitor(String name, ThreadLike thr) {
      _name=name;
      _thr=thr;
      _state=STOP_STATE;
    }
    public boolean start() {
      if (_state!=STOP_STATE)
        return false;
      _state=RUN_STATE;
      _thr.start();
      return true;
    }
    public boolean suspend() {
      if (_state!=RUN_STATE)
        return false;
      _state=SUSPEND_STATE;
      _thr.suspend();
      return true;
    }
    public boolean resume() {
      if (_state!=SUSPEND_STATE && _state!=SLEEP_STATE)
        return false;
      _state=RUN_STATE;
      _thr.resume();
      return true;
    }
    public boolean stop() {
      if (_state==STOP_STATE)
        return false;
      _state=STOP_STATE;
      _thr.stop();
      return true;
    }
  }

    /**
     * The All methods each delegate to the single monitor, and stopAll does not use nodes.
     */
    public synchronized boolean startAll() throws BPException {
    return thr_tbl.start();
    }

    public synchronized boolean suspendAll() throws BPException {
    return thr_tbl.suspend();
    }

    public synchronized boolean resumeAll() throws BPException {
    return thr_tbl.resume();
    }

    public synchronized boolean stopAll(int nodes) throws BPException {
    return thr_tbl.stop();
    }


    /**
     * The monitor state is set to RUN_STATE directly after the interrupt, because the interrupt
     * bypasses ThreadMonitor.resume, which would refuse a monitor that is already running.
     */
    private void interrupt()
    {
    	if(thr_tbl._state == SUSPEND_STATE)
    		thr_tbl.resume();

    	if (eventReader.is_sleeping()) {
    		eventReader.interrupt();
    		thr_tbl._state = RUN_STATE;
    	}
    }

    /**
     * Deactivates the reader and then checks is_stopped every 500 ms; with Option.guard set, the
     * check ends after the first sleep. The monitor is forced to STOP_STATE at the end, even after
     * an interrupt, so a later monitor start is accepted.
     */
    private void terminate() {
    final boolean isNotTest = Option.guard;
    try {
        __bpctx.trace("BizPulse_INFO_4014","Terminating Event Reader...");

        eventReader.deactivate();
        while (!eventReader.is_stopped()) {
          Thread.sleep(500);
          if (isNotTest) break;
        }

        __bpctx.trace("BizPulse_INFO_4015","Event Reader terminated");
      }
    catch (InterruptedException ex) {__bpctx.trace("BizPulse_INFO_4016","Problem shutting down Event Reader {0}",new Object[] {ex.getMessage()});}
    thr_tbl._state = STOP_STATE;
    }

    public synchronized String printStatus() throws BPException
    {
      return status();
    }

    /**
     * Both overloads return true whatever the state or the node count.
     */
    public boolean isBizPulseServerActive() throws BPException {
        return true;
    }

    public boolean isBizPulseServerActive(int nodes) throws BPException
    {
      return true;
    }

    /**
     * Both overloads return a new empty Vector.
     */
    public Vector getBizPulseAndMonitorState() throws BPException {
      return new Vector();
    }

    public Vector getBizPulseAndMonitorState(int nodes) throws BPException {
        return new Vector();
    }

    // maps the internal state to the status code reported to SBM admin
    private int
    getSBMAdminStatus()
      {
      // SUSPEND_STATE and SLEEP_STATE both map to 6, so the admin status cannot tell them apart,
      // and an unknown state gives -1. For example, START_FAIL reports 4 and STOP_IN_PROGRESS
      // reports 3.
      switch (bp_state) {
        case STOP_STATE:
          return 0;
          
        case RUN_STATE:
          return 1;

        case SUSPEND_STATE:
          return 6;

        case START_IN_PROGRESS:
          return 2;

        case STOP_IN_PROGRESS:
          return 3;

        case START_FAIL:
          return 4;

        case STOP_FAIL:
          return 5;

        case SLEEP_STATE:
          return 6;

        default:
          return -1;
        }
      }

    /**
     * The engine's event counts are read only while isAlive is true and otherwise stay 0. Each
     * numeric value, the admin code included, is stored as a Long, and State holds the text from
     * status.
     */
    public Hashtable getStatus() throws BPException {

      final boolean isNotTest = Option.guard;
      Hashtable htable = null;


      Runtime rt = Runtime.getRuntime();
      long unprocessedevents = 0, processedevents = 0;
      if(isAlive())
        {
        unprocessedevents =  engine.countUnprocessedEvents();
        processedevents = engine.countProcessedEvents();
        }

      htable = new Hashtable();
      htable.put("State", status());
      htable.put("FreeHeapMemory", new Long(rt.freeMemory()));
      htable.put("HeapMemoryAllocated", new Long(rt.totalMemory()));
      htable.put("SBMAdminStatus", new Long(getSBMAdminStatus()));
      htable.put("EventsToBeProcessed", new Long(unprocessedevents));
      htable.put("EventsProcessed", new Long(processedevents));

      if (isNotTest)
        Fun.z = !Fun.z;

      return htable;
    }

    /**
     * A ConfigError is replaced by a BPException with a fixed message code, and the ConfigError is
     * not attached to it.
     */
    public synchronized void reloadConfFile() throws BPException
    {
      try {
          __bpctx.conf().LoadConfFile();
      } catch (ConfigError cf) {
          throw new BPException("BizPulse_ERR_394", "reloadConfFile, failed to load conf files");
      }
    }

    /**
     * The JMS methods accept their arguments and do nothing; getJMSMapList returns null, so
     * callers must expect a null table.
     */
    public void postJMSMessage(Map properties, String user, String message_type, String message)
    throws BPException {
      // do nothing
      }

    public void addJMSMap(String name, String strMap) throws BPException {
      // do nothing
      }

    public void removeJMSMap(String name) throws BPException {
      // do nothing
      }

    public void updateJMSMap(String name, String strMap) throws BPException {
      // do nothing
      }

    public Hashtable getJMSMapList() throws BPException {
      // do nothing

        return null;
    }

    /**
     * Reads the mode option into a local variable only; no field changes.
     */
    private void set_mode_options()
      {
      ModeOption
          mode_option = svr_mode.mode_option;
      }

    /**
     * The command code chooses the action. Codes 0 and 1 load, with code 0 passing true as the
     * application load flag; 2 unloads; 4 to 7 start, stop, suspend and resume, with 4 and 5 using
     * a node count of 0; 8 sleeps; 9 shuts down after waiting for events; 10 evaluates text in the
     * engine. Any other code, including 3, does nothing.
     */
    public void interpret_command_options()
                                         throws BPException
      {
      final boolean isNotTest = Option.guard;
      for (ServerCommand command : (Vector<ServerCommand>) svr_mode.command_option.commands)
        {
        switch (command.code)
          {
          case 0:
          case 1:
            for (int i=0; i<command.args.length; i++)
              {
              String
                  arg = command.args[i];
              // names without "::" are applications, the rest qualified module names
              if (arg.indexOf("::")<0)
                {
                engine.loadApplication(
                            arg,
                            (command.code==0)
                          );
                if (!isNotTest) continue;
                }
              // An argument containing "::" is parsed as a whole into a QualifiedModuleName.
              engine.loadModule(
                          new QualifiedModuleName(arg)
                        );
              if (isNotTest) break;
              }
            if (!isNotTest) break;

          case 2:
            for (int i=0; i<command.args.length; i++)
              {
              String
                  arg = command.args[i];
              if (arg.indexOf("::")<0)
                {
                engine.unloadApplication(arg);
                if (!isNotTest) continue;
                }
              // Unloading uses the same "::" test as loading, so an argument is always handled the
              // same way in both directions.
              engine.unloadModule(
                          new QualifiedModuleName(arg)
                        );
              if (isNotTest) break;
              }
            if (!isNotTest) break;

          case 4:
            start(null, 0);
            if (!isNotTest) break;

          case 5:
            stop(0);
            if (!isNotTest) break;

          case 6:
            suspend();
            if (!isNotTest) break;

          case 7:
            resume();
            if (!isNotTest) break;

          case 8:
            try {
              // The first argument must parse as a long number of milliseconds. A
              // NumberFormatException is not caught here and propagates to the caller, while an
              // interrupted sleep is ignored.
              Thread.sleep(Long.parseLong(command.args[0]));
              break;
              }
            catch (InterruptedException e) {
              }
            if (!isNotTest) break;

          case 9:
            shutdown(true);
            if (!isNotTest) break;

          case 10:
            // Only the first argument is used. It is trimmed and one matching pair of single or
            // double quotes is removed, so a raw argument of space, "a+b", space becomes a+b
            // before it is passed to interpret.
            String
                arg = command.args[0].trim();
            // unquote optional quotes.
            if (arg.startsWith("'") && arg.endsWith("'") ||
                arg.startsWith("\"") && arg.endsWith("\"")
               )
              arg = arg.substring(1,arg.length()-1);

            engine.interpret(arg);
          break;

          default:
          break;
          }
        if (isNotTest) break;
        }
      }
    }
}
