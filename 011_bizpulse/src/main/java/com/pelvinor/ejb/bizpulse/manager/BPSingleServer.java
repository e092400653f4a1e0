/*
 * Builds BizPulseServerAPI proxies for a single BPM Events server. Each proxy's invocation handler
 * gets its own BPSingleServerInternal as its only mixed-in target, and dynamicFindTM can bind a
 * method to the server object that BizPulseCommon.getServer() returns at call time. The internal
 * methods fetch the server again on every call. They run start and stop through BizPulseCommon and
 * JMS map work through JMSEventProcessor.self(), and wrap failures in RuleEngineAPI.BPException.
 * Where a method takes a node count, it ignores it and answers for this node alone.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.util.BPServerMode;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.ejb.bizpulse.util.DBNotAvailableException;
import com.pelvinor.ejb.bizpulse.util.JMSHelper;
import com.pelvinor.ejb.bizpulse.util.StateInfo;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory;
import com.pelvinor.sbm.bizpulse.common.proxy.MixenProxyFactory;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.jms.JMSException;

/**
 * 
 * Wrapper over the BPM Events server. This class will have methods, which will
 * only be applicable for the single BPM Events server.
 * 
 */
public class BPSingleServer
{
  /**
   * Reading the field makes the nested factory class initialise, so its singleton is built as soon
   * as BPSingleServer loads.
   */
  static
  {
    BPSingleServerFactory self = BPSingleServerFactory.self;
  }

  /**
   * Every call returns a new proxy, but all proxies come from the one shared factory.
   */
  public static BizPulseServerAPI create() throws AbstractProxyFactory.ProxyException
  {
    return BPSingleServerFactory.self.create();
  }

  private static class BPSingleServerFactory extends MixenProxyFactory
  {
    public static final BPSingleServerFactory self = new BPSingleServerFactory();

    private BPSingleServerFactory()
    {
      super(new Class[] { BizPulseServerAPI.class }, true, false);
    }

    protected InvocationHandler createInvocationHandler(Object[] targets,
        Object payload) throws AbstractProxyFactory.ProxyException
    {
      // The targets and payload arguments are not used here; each handler builds its own fresh
      // BPSingleServerInternal as its target.
      return new BizPulseServerAPIMixenInvocationHandler();
    }

    public Object createProxy() throws AbstractProxyFactory.ProxyException
    {
      // Null targets and payload are passed because the handler constructor supplies its own
      // target.
      return createProxy(BPSingleServerFactory.class.getClassLoader(),
          createInvocationHandler(null, null));
    }

    protected class BizPulseServerAPIMixenInvocationHandler extends
        MixenProxyFactory.MixenInvocationHandler
    {
      protected BizPulseServerAPIMixenInvocationHandler() throws AbstractProxyFactory.ProxyException
      {
        // The BPSingleServerInternal instance is the only mixed-in target, so methods it declares
        // are served by it.
        super(BPSingleServerFactory.this,
            new Object[] { new BPSingleServerInternal() }, null);
      }

      protected AbstractProxyFactory.DynamicInvocationHandler.TM dynamicFindTM(Method method) throws Throwable
      {
        // The server is fetched on each lookup, so a server started after the proxy was made is
        // still found. If no server exists, server.getClass() throws NullPointerException.
        BizPulseServerAPI server = BizPulseCommon.getServer();

        Method m = getMethod(server.getClass(), method);
        // A null result means the server's class has no method matching the called one.
        if (m == null) return null;
        return createTM(server, m);
      }
    }

    public BizPulseServerAPI create() throws AbstractProxyFactory.ProxyException
    {
      return (BizPulseServerAPI) createProxy();
    }
  }

  public static class BPSingleServerInternal
  {
    private BizPulseServerAPI getServer() throws RuleEngineAPI.BPException
    {
      return BizPulseCommon.getServer();
    }

    private BSRuntime.EventChannel getDBEventChannel() throws RuleEngineAPI.BPException
    {
      return BizPulseCommon.getDBEventChannel();
    }

    public boolean isBizPulseServerActive() throws RuleEngineAPI.BPException
    {
      // Active means a server object exists and its state is not 0.
      return (getServer() != null && getServer().getState() != 0);
    }

    public boolean isBizPulseServerActive(int nodeCount)
        throws RuleEngineAPI.BPException
    {
      // The node count is ignored because only this node is reported.
      return isBizPulseServerActive();
    }

    public Vector getBizPulseAndMonitorState() throws RuleEngineAPI.BPException
    {
      // With no server, a status table is built with State "stop" and SBMAdminStatus 0, and the
      // state is taken as 0.
      Hashtable status = (getServer() == null) ? PrepareStatus("stop", 0) : getServer().getStatus();
      int state = (getServer() == null) ? 0 : getServer().getState();
      StateInfo si = new StateInfo();
      si.setBizPulseState(state);
      si.setBizPulseStatus(status);
      String nodename = "";
      try
      {
        // If the local host cannot be resolved, the node name stays an empty string.
        nodename = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException uhe)
      {
      }
      si.setNodeName(nodename);
      // The vector always holds exactly one StateInfo, describing this node.
      Vector vec = new Vector();
      vec.add(si);
      return vec;
    }

    public Vector getBizPulseAndMonitorState(int nodeCount) 
          throws RuleEngineAPI.BPException
    {
      return getBizPulseAndMonitorState();
    }

    /**
     * The mode is built from tablesList, and nodeCount is not used. The server is initialised and
     * the event reader started only when no active server is found. Otherwise the method just
     * returns true. A JMSException is reported as BizPulse_ERR_400, and any other Exception as
     * BizPulse_ERR_401 with its class and message.
     */
    public boolean start(String[] tablesList, int nodeCount)
        throws RuleEngineAPI.BPException
    {
      try
      {
        BPServerMode m = new BPServerMode();
        m.setMode(tablesList);
        boolean isActive = false;
        // A time is recorded through the monitor bean helper before the activity check runs.
        JMSHelper.MonitorBeanHelper.writeTime(3L, 1L);
        if (getServer() != null)
        {
          isActive = isBizPulseServerActive();
        }
        try
        {
          System.out.println("BPSingleServer.start(): is BPM Events Active check done");
          __bpctx.debug("BPSingleServer.start(): is BPM Events Active check done");
          if (!isActive)
          {
            __bpctx.debug("BPSingleServer.start(): Initialize BPM Events server");
            BizPulseCommon.startServer(m.getMode());
            __bpctx.debug("BPSingleServer.start(): Starting event reader");
            // The event reader is started with the same table list, and only after
            // BizPulseCommon.startServer has returned.
            JMSHelper.EventReaderHelper.startEventReaderWithWait(tablesList);
            System.out.println("BPSingleServer.start(): BPM Events started");
            __bpctx.debug("BPSingleServer.start(): BPM Events started");
            // When EJBBPServerCommand.verbose is set, execution falls through to the already-active log
            // line, which still returns true.
            if (!EJBBPServerCommand.verbose)
              return true;
          }
          __bpctx.debug("BPSingleServer.start(): BPM Events is already active, returing true.");
          return true;
        }
        catch (javax.jms.JMSException ex)
        {
          // The JMSException is rethrown so that the outer handler maps it to BizPulse_ERR_400
          // rather than the generic BizPulse_ERR_401.
          throw ex;
        }
      }
      catch (javax.jms.JMSException exx)
      {
        throw new RuleEngineAPI.BPException("BizPulse_ERR_400", "start, JMSException, msg: {0}", exx.getMessage());
      }
      catch (Exception ex)
      {
        throw new RuleEngineAPI.BPException("BizPulse_ERR_401", "start, err: {0}, msg: {1}", ex.getClass(), ex.getMessage());
      }
    }

    public boolean stop(int nodeCount) throws RuleEngineAPI.BPException
    {
      try
      {
        try
        {
          // A failure while recording the time is swallowed, so stop still goes ahead.
          JMSHelper.MonitorBeanHelper.writeTime(3L, 1L);
        }
        catch (Throwable ee)
        {
        }
        // A missing server and an inactive server are both treated as already stopped and return
        // true.
        if (getServer() == null)
        {
          __bpctx.debug("BPSingleServer.stop(): BPM Events is not active, returning true.");
          return true;
        }
        boolean isRunning = isBizPulseServerActive();
        if (!isRunning)
        {
          __bpctx.debug("BPSingleServer.stop(): BPM Events is not active, returning true.");
          return true;
        }

        __bpctx.trace("BizPulse_INFO_4062", "Before BizPulseCommon.stopServer ( )");
        // The result reported to the caller is whatever BizPulseCommon.stopServer returns. The two
        // trace calls bracket it.
        boolean stoppedServer = BizPulseCommon.stopServer();
        __bpctx.trace("BizPulse_INFO_4063", "After BizPulseCommon.stopServer ( )");
        return stoppedServer;
      }
      catch (SQLException e)
      {
        // An SQLException maps to BizPulse_ERR_402, and any other Exception to BizPulse_ERR_403.
        throw new RuleEngineAPI.BPException("BizPulse_ERR_402", "start, SQLException: msg: {0}", e.getMessage());
      }
      catch (Exception ex)
      {
        throw new RuleEngineAPI.BPException("BizPulse_ERR_403", "start, err: {0}, msg: {1}", ex.getClass(), ex.getMessage());
      }
    }

    public void addJMSMap(String name, String file) throws RuleEngineAPI.BPException
    {
      try
      {
        // The map is registered on the node first and then persisted to the DB. If the node step
        // throws, the DB is not touched; if the DB step throws, the node registration remains.
        JMSEventProcessor.self().addJMSMapToNode(name, file);
        JMSEventProcessor.self().addJMSMapToDB(name, file);
      }
      catch (BSRuntime.EventChannelException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
      catch (DBNotAvailableException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
    }

    public void removeJMSMap(String name) throws RuleEngineAPI.BPException
    {
      try
      {
        // Removal follows the same order: node first, then DB.
        JMSEventProcessor.self().removeJMSMapFromNode(name);
        JMSEventProcessor.self().removeJMSMapFromDB(name);
      }
      catch (BSRuntime.EventChannelException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
      catch (DBNotAvailableException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
    }

    public void updateJMSMap(String name, String file) throws RuleEngineAPI.BPException
    {
      try
      {
        // An update reuses addJMSMapToNode for the node side and calls updateJMSMapToDB for the
        // stored copy.
        JMSEventProcessor.self().addJMSMapToNode(name, file);
        JMSEventProcessor.self().updateJMSMapToDB(name, file);
      }
      catch (BSRuntime.EventChannelException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
      catch (DBNotAvailableException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
    }

    public Hashtable getJMSMapList() throws RuleEngineAPI.BPException
    {
      try
      {
        return JMSEventProcessor.self().getJMSMapList();
      }
      catch (BSRuntime.EventChannelException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
      catch (DBNotAvailableException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
    }

    public void postJMSMessage(Map headerInfo, final String destinationKey,
        String messageType, final String messageText) throws RuleEngineAPI.BPException
    {
      try
      {
        // All four arguments are forwarded unchanged to JMSEventProcessor.
        JMSEventProcessor.self().postJMSMessage(headerInfo, destinationKey,
            messageType, messageText);
      }
      catch (BSRuntime.EventChannelException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
      catch (DBNotAvailableException e)
      {
        throw new RuleEngineAPI.BPException(e);
      }
    }

    public boolean suspend() throws RuleEngineAPI.BPException
    {
      try
      {
        // With no server, suspend reports success without sending any state-change notification.
        if (getServer() == null) return true;
      }
      catch (RuleEngineAPI.BPException bex)
      {
        throw bex;
      }
      // Notifications with false and then true bracket the suspend call. If suspend throws, the
      // second notification is not sent.
      BizPulseCommon.notifyStateChange(false, 12);
      boolean stat = getServer().suspend();
      BizPulseCommon.notifyStateChange(true, 12);
      return stat;
    }

    public boolean resume() throws RuleEngineAPI.BPException
    {
      try
      {
        // With no server, resume reports success without sending any state-change notification.
        if (getServer() == null) return true;
      }
      catch (RuleEngineAPI.BPException bex)
      {
        throw bex;
      }
      // Notifications bracket the resume call in the same way as in suspend, with the code 13 in
      // place of 12.
      BizPulseCommon.notifyStateChange(false, 13);
      boolean stat = getServer().resume();
      BizPulseCommon.notifyStateChange(true, 13);
      return stat;
    }

    /**
     * Both shutdown overloads have empty bodies, so calling them has no effect here.
     */
    public void shutdown() throws RuleEngineAPI.BPException
    {
    }

    public void shutdown(boolean noop) throws RuleEngineAPI.BPException
    {
    }

    /**
     * The checks run in order. With no server the status is "stop"/0. If the DB event channel
     * reports the DB down, it is "suspend"/6. Otherwise the server's own status table is returned.
     */
    public Hashtable getStatus() throws RuleEngineAPI.BPException
    {
      Hashtable status = null;

      try
      {
        if (getServer() == null)
        {
          return PrepareStatus("stop", 0);
        }
      }
      catch (RuleEngineAPI.BPException bex)
      {
        throw bex;
      }

      try
      {
        if (getDBEventChannel().is_db_down())
        {
          return PrepareStatus("suspend", 6);
        }
      }
      catch (RuleEngineAPI.BPException bex)
      {
        throw bex;
      }
      status = getServer().getStatus();
      return status;
    }

    /**
     * The table has four keys. For example, PrepareStatus("suspend", 6) gives State "suspend",
     * SBMAdminStatus 6L, and the JVM's current free and total heap sizes as Longs in bytes.
     */
    private Hashtable PrepareStatus(String state, int sbmbpmadminstatus)
    {
      Hashtable status = new Hashtable();
      status.put("State", state);
      Runtime rt = Runtime.getRuntime();
      status.put("FreeHeapMemory", new Long(rt.freeMemory()));
      status.put("HeapMemoryAllocated", new Long(rt.totalMemory()));
      status.put("SBMAdminStatus", new Long(sbmbpmadminstatus));
      return status;
    }
  }
}
