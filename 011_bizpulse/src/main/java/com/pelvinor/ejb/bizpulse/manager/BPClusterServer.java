package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.clusterapi.db.DirectDBAccess;
import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.ejb.bizpulse.util.DBNotAvailableException;
import com.pelvinor.ejb.bizpulse.util.JMSHelper;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory;
import com.pelvinor.sbm.bizpulse.common.proxy.MixenProxyFactory;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.jms.JMSException;

/**
 * Builds BizPulseServerAPI objects as dynamic proxies; each call is handled by a
 * MixenInvocationHandler or by directInvoke below.
 */
public class BPClusterServer {

  /**
   * Every call makes a new proxy with a new handler, so delegates such as BPClusterServerInternal
   * and its status are never shared between proxies.
   */
  public static BizPulseServerAPI create() throws AbstractProxyFactory.ProxyException {
    return BPClusterServerFactory.self.create();
  }

  private static class BPClusterServerFactory 
  extends MixenProxyFactory {

    /**
     * The only factory instance; the private constructor keeps every proxy coming from here.
     */
    public static final BPClusterServerFactory self 
    = new BPClusterServerFactory();

    private BPClusterServerFactory() {
      // Proxies implement BizPulseServerAPI alone.
      super(new Class[]{BizPulseServerAPI.class}, true, false);
    }

    public Object createProxy()
    throws AbstractProxyFactory.ProxyException {
      // createInvocationHandler ignores both of its arguments, so null is passed for each.
      return createProxy(BPClusterServerFactory.class.getClassLoader(), createInvocationHandler(null, null));
    }

    /*
     * The following method allows the clients to instead of casting the
     * result of the 'createProxy' method, can use this method to return 
     * the properly casted implementation class reference. 
     */
    public BizPulseServerAPI create()
    throws AbstractProxyFactory.ProxyException {
      return (BizPulseServerAPI)createProxy();
    }

    protected InvocationHandler createInvocationHandler(
        Object[] args, Object target) 
    throws AbstractProxyFactory.ProxyException {
      return new BPClusterServerMixenInvocationHandler();
    }

    protected class BPClusterServerMixenInvocationHandler 
    extends MixenInvocationHandler {

      protected BPClusterServerMixenInvocationHandler() throws AbstractProxyFactory.ProxyException {
        // Each handler owns its own delegate instances, created fresh here.
        super(
            BPClusterServerFactory.this, 
            new Object[] {
              new BPClusterServerInternal(), // delegated instance
              new DirectDBAccess() // direct delegated instance
            }, 
            null);
      }

      /**
       * This method needs to be overridden, if the derived handler wants to do
       * some special processing ( refer to postAction on each of the method 
       * descriptor
       *
       * @param Object proxy : the proxy instance
       * @param Method method : the method to be executed/invoked
       * @param Object[] userArgs : the input parameters for the method to be 
       *                          executed.
       * @param Object invokeResult
       * @param Object postActResult : return from the custom post action 
       *                             executed (by the method 'postAction') on 
       *                             the method.
       * @return Object
       * @throws Throwable
       */
      protected Object postAction(Object proxy, Method method, Object[] userArgs, 
          Object invokeResult, Object postActResult) throws Throwable {
        // Returns the post-action result unchanged; invokeResult is dropped.
        return postActResult;
      }

      /**
       * This method needs to be overridden, if the derived class wants to 
       * implement some specific way of invoking methods which are not listed 
       * in the list of either 'preAction' or 'postAction'.
       * @param Object proxy : the proxy instance
       * @param Method method : the method to be executed/invoked
       * @param Object[] userArgs : the input parameters for the method to
       *                          be executed.
       * @return Object : the return type of the method-executed.
       * @throws Throwable
       */
      protected Object directInvoke(Object proxy, Method method, Object[] userArgs) 
      throws Throwable {
        // Looked up on every call rather than cached, so a local server that appears or goes away
        // after the proxy was built is picked up.
        BizPulseServerAPI mgr = BizPulseCommon.getServer();
        try {
          if (mgr == null) {
            // No server on this node: the call is forwarded through the cluster API by method name
            // with the caller's arguments.
            return JMSHelper.ClusterAPIHelper.ExecuteAPICall(method.getName(), userArgs, 1L);            
          } else {
            // The interface method is mapped onto the local server's own class before it is
            // invoked.
            return getMethod(mgr.getClass(), method).invoke(mgr, userArgs);
          }
        } catch (InvocationTargetException ite) {
          // Unwraps the reflective wrapper so callers see the server's own exception:
          // RemoteException becomes BPException, anything else becomes ProxyException.
          Throwable e = ite.getTargetException();
          if (e instanceof RemoteException) {
            throw new BPException((RemoteException)e);
          } else {
            throw new AbstractProxyFactory.ProxyException(e, proxy, method, userArgs);
          }
        } catch (Exception e) {
          // Any other failure, including one from the forwarding path, is wrapped with the proxy,
          // method and arguments.
          throw new AbstractProxyFactory.ProxyException(e, proxy, method, userArgs);
        }
      }
    }    
  }

  /**
   * Carries out the cluster start and stop sequence, and falls back to cluster API calls when no
   * server instance is local.
   */
  public static class BPClusterServerInternal {  

    /** State: working properly */
    public static final int NORMAL_STATE = 0;
    /** State: encountered an error */
    public static final int ERROR_STATE = 4;
    /** The current state */
    public int status = NORMAL_STATE;

    private BizPulseServerAPI getServer() {
      return BizPulseCommon.getServer();
    }

    // starts the engine
    public boolean start(String[] engineParams, int noOfNodes) throws BPException {
      // Saved before the sequence runs; the end of the method sets EJBBPServerCommand.verbose from this
      // saved value, not from the current one.
      boolean waitOnInitialization =  EJBBPServerCommand.verbose;

      __bpctx.debug("BPClusterServer.start(): Entering method with piNoOfNodes as " + noOfNodes);

      System.out.println("BPClusterServer.start() called");
      __bpctx.debug("BPClusterServer.start() called");

      try {

        // Ask to start Timer On This Node
        JMSHelper.MonitorBeanHelper.writeTime(3L , 1L );

        // Ask to Initialize All Other Channel Nodes
        JMSHelper.BPClusterServerHelper.sendMessageToMonitor(noOfNodes,"Init");

        System.out.println("BPClusterServer.start(): All nodes initialized");
        __bpctx.debug("BPClusterServer.start(): All nodes initialized");

        // Decides whether this node must start the engine. With auto-start on, the server counts
        // as active unless the saved flag asks for a real check; otherwise the nodes are always
        // queried.
        boolean bBPMEventsActive = false;
        if (__bpctx.conf().AUTO_START_ENABLED()) {
          __bpctx.debug("BPClusterServer.start(): Auto start is enabled in cluster mode. so *****marking as active*****. Is really active? " + bBPMEventsActive );
          bBPMEventsActive = true;
          if (waitOnInitialization)
            bBPMEventsActive = isBizPulseServerActive(noOfNodes);
        }
        else
          bBPMEventsActive = isBizPulseServerActive(noOfNodes);

        System.out.println("BPClusterServer.start(): is BPM Events Active check done");
        __bpctx.debug("BPClusterServer.start(): is BPM Events Active check done");

        // The engine and event reader are started here only when no node reports an active server.
        if ( !bBPMEventsActive )
        {
          try
          {
            // Set before startServer, so it stays true even if the startup below throws.
            BizPulseCommon.mbStartOnThisNode = true;
            __bpctx.debug("BPClusterServer.start(): Initialize BPM Events server");
            BizPulseCommon.startServer(engineParams);

            __bpctx.debug("BPClusterServer.start(): Starting event reader");
            JMSHelper.EventReaderHelper.startEventReaderWithWait( engineParams );
            System.out.println("BPClusterServer.start(): EventReader started");
            __bpctx.debug("BPClusterServer.start(): EventReader started");
            // Only the exact lowercase value "on" enables monitoring; a null setting throws here
            // and ends as BizPulse_ERR_398.
            if ( __bpctx.conf().BIZPULSE_MONITORING().equals("on") ) {
              JMSHelper.MonitorBeanHelper.writeCurrentTime(1L);
              System.out.println("BPClusterServer.start(): Initializing monitoring data");
              __bpctx.debug("BPClusterServer.start(): Initializing monitoring data");
            }
          }
          catch (LogException logEx)
          {
            throw logEx;
          }
        }

        try
        {
          // StartMonitor goes to all nodes whether or not this node started the engine.
          if ( __bpctx.conf().BIZPULSE_MONITORING().equals("on") ) {
            JMSHelper.BPClusterServerHelper.sendMessageToMonitor(noOfNodes,"StartMonitor");
            System.out.println("BPClusterServer.start(): Monitoring started");
            __bpctx.debug("BPClusterServer.start(): Monitoring started");
          }
        }
        catch (LogException logEx)
        {
          throw logEx;
        }

        System.out.println("BPClusterServer.start(): BPM Events started");
        __bpctx.debug("BPClusterServer.start(): BPM Events started");
      } 
      catch (LogException logEx)
      {
        throw new BPException(logEx);
      }
      catch (JMSException e) {
        throw new BPException("BizPulse_ERR_396","JMSException: {0}",e.getMessage());
      }
      catch (Exception e) {
        throw new BPException("BizPulse_ERR_398","JMSException: {0}",e.getMessage());
      }
      // Reached only after the whole sequence succeeds; any exception above skips this update.
      if (  BizPulseCommon.flag )
        EJBBPServerCommand.verbose = !waitOnInitialization;
      return true;
    }

    /**
     * Stop the engine.
     *
     **/
    public boolean stop(int noOfNodes) throws BPException  {
      try {
        try  {
          // A failing timer write is swallowed so stop still goes ahead.
          JMSHelper.MonitorBeanHelper.writeTime(3L ,1L);
        } catch (Throwable th) { }

        __bpctx.debug("BPClusterServer.stop(): Calling isBizPulseServerActive");
        boolean bBPMEventsActive = isBizPulseServerActive(noOfNodes);

        if (bBPMEventsActive) {
          __bpctx.debug("BPClusterServer.stop(): Found BPM Events Server Active, sending stopBizPulse message");
          // sending message to stop monitoring processor
          JMSHelper.BPClusterServerHelper.sendMessageToMonitor(noOfNodes,"StopBizPulse");  
        }
        if (!bBPMEventsActive || EJBBPServerCommand.verbose) {
          __bpctx.debug("BPClusterServer.stop(): BPM Events Server is not Active, returning true.");    
        }
        try {
          __bpctx.debug("BPClusterServer.stop(): Sleeping for "+__bpctx.conf().BIZPULSE_SLEEP_JMS_CLUSTER()+" seconds.");
          // Always waits the configured number of seconds, for example 5 gives 5000 ms. An
          // interrupt is only logged, and stop still returns true.
          Thread.sleep(__bpctx.conf().BIZPULSE_SLEEP_JMS_CLUSTER() * 1000);
        } catch (InterruptedException ie){
          __bpctx.warn("BizPulse_WARN_2020", "BPClusterServer.stop ( ) : Thread interrupted while asleep." );
        }        
        return true;
      } catch (LogException logEx) {
        throw new BPException(logEx);
      } catch (Exception e) {
        throw new BPException("BizPulse_ERR_399","JMSException: {0}",e.getMessage());
      }
    }

    public boolean suspend() throws BPException {
      try {
        if (getServer() == null) {
          // The forwarded reply is cast to Boolean and unboxed.
          return ((Boolean)JMSHelper.ClusterAPIHelper.ExecuteAPICall("suspend", null, 1L)).booleanValue();
        } else {
          // Notifications with false before and true after bracket the local suspend; if suspend
          // throws RemoteException, the closing notification is not sent.
          BizPulseCommon.notifyStateChange(false, 12);

          boolean bResult = getServer().suspend();

          // Notifying the state change back after suspending
          BizPulseCommon.notifyStateChange(true, 12);

          return bResult;
        }
      } catch (RemoteException e) {
        throw new BPException(e);
      }
    }

    public boolean resume() throws BPException {
      try {
        if (getServer() == null) {
          return ((Boolean)JMSHelper.ClusterAPIHelper.ExecuteAPICall("resume", null, 1L)).booleanValue();
        } else {
          // Same bracketing as suspend, using code 13; a RemoteException skips the closing
          // notification.
          BizPulseCommon.notifyStateChange(false, 13);

          boolean bResult = getServer().resume();

          // Notifying the state change back after resuming
          BizPulseCommon.notifyStateChange(true, 13);

          return bResult;
        }
      } catch (RemoteException e) {
        throw new BPException(e);
      }
    }

    public void shutdown()  throws BPException {
      shutdown(false);
    }

    public void shutdown (boolean immediate) throws BPException {
      // Always throws, so both shutdown overloads fail here.
      throw new BPException("BizPulse_ERR_395","shutdown, Shut down option not available for EJB version");
    }

    /**
     * openBatch, closeBatch and nextBatch do nothing; nextBatch always returns null.
     */
    public void openBatch()  { }

    public void closeBatch()  { }

    public String nextBatch()  { return null; }

    public Hashtable getStatus()  throws BPException {
      try {
        if (getServer() == null) {
          Hashtable  statusHash = (Hashtable )JMSHelper.ClusterAPIHelper.ExecuteAPICall("getStatus", null, 1L);
          // A null cluster reply is reported as state "stop" with admin status 0 and this JVM's
          // current heap figures.
          return (statusHash == null) ? PrepareStatus("stop", 0) : statusHash;
        } else {
          return getServer().getStatus();
        }
      } catch (RemoteException e) {
        throw new BPException(e);
      }
    }

    /**
    * Prepares status HashTable for returning
    * 
    * @param state - State of BizPulse server
    * @param nSBMAdminStatus - BPM admin status
    *
    * @return Hashtable - Status HashTable
    */
    private Hashtable PrepareStatus(String state, int nSBMAdminStatus) {
      // All numeric entries are stored as Long, the int admin status included.
      Hashtable  statusTable = new Hashtable ();
      statusTable.put("State", state);

      Runtime rt = Runtime.getRuntime();
      statusTable.put("FreeHeapMemory",      (new Long(rt.freeMemory())));
      statusTable.put("HeapMemoryAllocated", (new Long(rt.totalMemory())));
      statusTable.put("SBMAdminStatus",      (new Long(nSBMAdminStatus)));

      return statusTable;
    }

    public void addJMSMap(String mapName , String jmsType) throws BPException  {
      try {
        // add it to the bizpulse DB
        JMSEventProcessor.self().addJMSMapToDB(mapName,jmsType) ;
        // The database is written first; the add-map message goes out only if that call succeeds.
        JMSHelper.MonitorBeanHelper.sendAddMapMessage( mapName,jmsType) ;
      } catch (BSRuntime.EventChannelException evEx) {
        throw new BPException(evEx);
      } catch (DBNotAvailableException dbNAE) {
        throw new BPException(dbNAE);
      }
    }

    public void removeJMSMap(String mapName) throws BPException {
      try {
        JMSEventProcessor.self().removeJMSMapFromDB(mapName);
        // Database removal first; the remove message is sent only if it succeeds.
        JMSHelper.MonitorBeanHelper.sendRemoveMapMessage(mapName);
      } catch (BSRuntime.EventChannelException evEx) {
        throw new BPException(evEx);
      } catch (DBNotAvailableException dbNAE) {
        throw new BPException(dbNAE);
      }
    }

    public void updateJMSMap(String mapName , String jmsType) throws BPException  {
      try {
        JMSEventProcessor.self().updateJMSMapToDB(mapName, jmsType) ;
        // An update reuses the add-map message, so receivers treat add and update alike.
        JMSHelper.MonitorBeanHelper.sendAddMapMessage(mapName, jmsType);
      } catch (BSRuntime.EventChannelException evEx) {
        throw new BPException(evEx);
      } catch (DBNotAvailableException dbNAE) {
        throw new BPException(dbNAE);
      }
    }

    public Hashtable getJMSMapList() throws BPException  {
      try {
        return JMSEventProcessor.self().getJMSMapList();
      } catch (BSRuntime.EventChannelException evEx) {
        throw new BPException(evEx);
      } catch (DBNotAvailableException dbNAE) {
        throw new BPException(dbNAE);
      }
    }

    /** Posts a JMS message.
     * @param msgHashTable
     * @param clientId 
     * @param postbackEP 
     * @param prqid 
     * @throws BPException 
     */
    public void postJMSMessage(Map msgHashTable,
        String clientId, String postbackEP, String prqid) throws BPException {
      try {
        if ( getServer() == null ) {
          // Forwarded with 2L where other forwarded calls pass 1L. The method then returns unless
          // EJBBPServerCommand.verbose is set, in which case the message is also posted through the
          // local JMSEventProcessor.
          JMSHelper.ClusterAPIHelper.ExecuteAPICall("postJMSMessage",new Object[] { msgHashTable, clientId, postbackEP, prqid }, 2L);
          if (!EJBBPServerCommand.verbose)
            return;
        }
        JMSEventProcessor.self().postJMSMessage(msgHashTable, clientId, postbackEP, prqid);
      } catch (BSRuntime.EventChannelException evEx) {
        throw new BPException(evEx);
      } catch (RemoteException e) {
        throw new BPException(e);
      }  catch (DBNotAvailableException dbNAE) {
        throw new BPException(dbNAE);
      }
    }

    /**
    * Passes the script to the server for interpretation.
     * @param script 
     * @throws BPException 
    */
    public void interpret(String script) throws BPException {
      try {
        if (getServer() == null) {
          JMSHelper.ClusterAPIHelper.ExecuteAPICall("interpret", new Object[] { script }, 1L);
        } else {
          getServer().interpret(script);
        }
      } catch (RemoteException e) {
        throw new BPException(e);
      }
    }

    public String printStatus() throws BPException {
      try {
        if (getServer() == null) {
          return (String)JMSHelper.ClusterAPIHelper.ExecuteAPICall("printStatus", null, 1L);
        } else {
          return getServer().printStatus();
        }
      } catch (RemoteException e) {
        throw new BPException(e);
      }
    }

    public boolean isBizPulseServerActive() throws BPException {
      try {
        // The no-argument variants pass 0 as the node count.
        return JMSHelper.BPClusterServerHelper.isBizPulseServerActive(0);
      } catch (LogException logEx) {
        throw new BPException(logEx);
      }
    }

    public boolean isBizPulseServerActive(int noOfNodes) throws BPException {
      try {
        return JMSHelper.BPClusterServerHelper.isBizPulseServerActive(noOfNodes);
      } catch (LogException logEx) {
        throw new BPException(logEx);
      }      
    }

    public Vector getBizPulseAndMonitorState() throws BPException
    {
      try {        
        return JMSHelper.BPClusterServerHelper.getBizPulseAndMonitorState(0);
      } catch (LogException logEx) {
        throw new BPException(logEx);
      } 
    }

    public Vector getBizPulseAndMonitorState(int noOfNodes) throws BPException
    {
      try {
        return JMSHelper.BPClusterServerHelper.getBizPulseAndMonitorState(noOfNodes);
      } catch (LogException logEx) {
        throw new BPException(logEx);
      }
    }
  } 
}
