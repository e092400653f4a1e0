/*
 * Gives clients access to a remote BPM Events server. create() wraps the server found by
 * BizPulseLookup in a proxy, optionally mixing in a file-manager delegate. createremote() returns
 * the looked-up remote object directly. The proxy factory is a singleton that caches the remote
 * reference after its first successful lookup, so later proxies share it. Exceptions from proxied
 * calls pass through handleException and surface as RuleEngineAPI.BPException. main is a
 * command-line tool that parses -start or -stop with an optional node count and calls start or
 * stop on such a proxy.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.admin.intf.RemoteBizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory;
import com.pelvinor.sbm.bizpulse.common.proxy.MixenProxyFactory;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;
import com.pelvinor.sbm.bizpulse.engine.runtime.BPFileManagerDelegate;
import com.pelvinor.util.ejb.BizPulseLookup;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Client for the remote BPM Events server, accessed through a proxy that
 * delegates to the looked-up remote server.
 */
public class BizPulseClient
{
  static
  {
    // The BizPulse context is initialised when the class loads, before any proxy or lookup is
    // used.
    BizPulseCommon.init_bp_context(true);
  }

  @Deprecated
  public static BizPulseServerAPI create() throws RuleEngineAPI.BPException
  {
    // Equivalent to create(false), which builds a proxy without the file-manager delegate.
    return create(false);
  }

  @Deprecated
  public static BizPulseServerAPI create(boolean flag) throws RuleEngineAPI.BPException
  {
    try
    {
      return BizPulseClientFactory.self.create(flag);
    }
    catch (AbstractProxyFactory.ProxyException e)
    {
      e.printStackTrace();
      // A proxy failure is printed and rethrown as BizPulse_ERR_404 with the proxy error's
      // message.
      throw new RuleEngineAPI.BPException("BizPulse_ERR_404", "create, proxy error: {0}", e.getMessage());
    }
  }

  public static RemoteBizPulseServerAPI createremote() throws RemoteException
  {
    try
    {
      // This does a fresh lookup on every call and does not use the factory's cached remote.
      // Naming, create and IO failures all become a RemoteException that carries only the original
      // message.
      return (RemoteBizPulseServerAPI) BizPulseLookup.lookupBizPulse();
    }
    catch (NamingException e)
    {
      throw new RemoteException(e.getMessage());
    }
    catch (CreateException e)
    {
      throw new RemoteException(e.getMessage());
    }
    catch (IOException e)
    {
      throw new RemoteException(e.getMessage());
    }
  }

  private static class BizPulseClientFactory extends MixenProxyFactory
  {
    public static final BizPulseClientFactory self = new BizPulseClientFactory();

    /**
     * Holds the remote server reference, filled by init_remote and reused by every handler this
     * factory creates.
     */
    private RemoteBizPulseServerAPI remote = null;

    public BizPulseClientFactory()
    {
      super(new Class[] { BizPulseServerAPI.class });
    }

    private void init_remote() throws AbstractProxyFactory.ProxyException
    {
      // The lookup runs only while remote is null. A failed lookup leaves it null, so the next
      // proxy creation tries again. Any Throwable is wrapped in a ProxyException.
      if (remote == null)
      {
        try
        {
          remote = (RemoteBizPulseServerAPI) BizPulseLookup.lookupBizPulse();
        }
        catch (Throwable e)
        {
          throw new AbstractProxyFactory.ProxyException(e,
              "BPMEventsClientFactory: exception: " + e + ", message: "
                  + e.getMessage());
        }
      }
    }

    protected InvocationHandler createInvocationHandler(Object[] targets,
        Object payload) throws AbstractProxyFactory.ProxyException
    {
      // The payload must be a Boolean; createProxy(boolean) boxes the flag for this call.
      return new BizPulseClientMixenInvocationHandler(((Boolean) payload)
          .booleanValue());
    }

    public Object createProxy(boolean flag) throws AbstractProxyFactory.ProxyException
    {
      return createProxy(BizPulseClientFactory.class.getClassLoader(),
          createInvocationHandler(null, new Boolean(flag)));
    }

    public BizPulseServerAPI create(boolean flag) throws AbstractProxyFactory.ProxyException
    {
      return (BizPulseServerAPI) createProxy(flag);
    }

    private Object[] createTargets(boolean flag) throws AbstractProxyFactory.ProxyException
    {
      try
      {
        init_remote();
        // When the flag is true, the targets are a delegate over the default file manager followed
        // by the remote server; otherwise the remote server is the only target.
        if (flag)
        {
          return new Object[] { new BPFileManagerDelegate(__bpctx.get_default_fileMgr()), remote };
        }
      }
      catch (AbstractProxyFactory.ProxyException ex)
      {
        throw ex;
      }
      return new Object[] { remote };
    }

    protected class BizPulseClientMixenInvocationHandler extends
        MixenProxyFactory.MixenInvocationHandler
    {
      protected BizPulseClientMixenInvocationHandler(boolean flag)
          throws AbstractProxyFactory.ProxyException
      {
        super(BizPulseClientFactory.this, BizPulseClientFactory.this.createTargets(flag), null);
      }

      /**
       * A BPRuntimeException is converted and thrown. A RemoteException
       * message is cut to start at its first "(", so "a (b)" becomes "(b)". Without a "(", the
       * whole message is kept.
       */
      protected Object handleException(Throwable e) throws Throwable
      {
        if (e instanceof BSValue.BPRuntimeException)
        {
          throw new RuleEngineAPI.BPException((BSValue.BPRuntimeException) e);
        }
        else if (e instanceof RemoteException)
        {
          String message = e.getMessage();
          int m = message.indexOf("(");
          if (m >= 0)
            message = message.substring(m);
          throw new RuleEngineAPI.BPException("BizPulse_ERR_10", "{0}", message);
        }
        else
        {
          // Any other exception becomes BizPulse_ERR_100, carrying the exception's class name and
          // its message.
          throw new RuleEngineAPI.BPException("BizPulse_ERR_100",
              "Exception : {0}, Message: {1}", e.getClass().getName(), e.getMessage());
        }
      }
    }
  }

  static void printHelp()
  {
    System.out.println("The syntax for commands is:");
    String opt = null;
    // When the Command.ScriptName property is set, the usage line shows that name followed by the
    // -nc option. Otherwise it shows the full java command line.
    opt = System.getProperty("Command.ScriptName");
    String cmdName = null;
    if (opt != null)
    {
      cmdName = opt + " [-nc <no_of_nodes>]";
    }
    else
    {
      cmdName = "java com.pelvinor.ejb.bizpulse.manager.BizPulseClient start|stop [-nc <no_of_nodes>]";
    }
    System.out.println(cmdName);
  }

  /**
   * Accepted forms are one argument (-start or -stop) and three arguments (that flag, then -nc and
   * a number). For example, "-stop -nc 4" sets stop with a node count of 4. "-start -nc 0" resets
   * the count to -1, and the configured default is used.
   */
  public static void main(String[] args)
  {
    boolean start = false;
    boolean stop = false;
    boolean isNumberOfNodesSpecified = false;

    try
    {
      // check for command line arguments.
      if (args.length == 0)
      {
        // With no arguments, main logs an error and exits with status 1.
        __bpctx.error("BizPulse_ERR_578",
            "BizPulseClient.main ( ) : Missing required command line parameters.");
        System.out.println("Error: Missing required command line parameters.");
        System.exit(1);
      }
    }
    catch (NumberFormatException nfe)
    {
      throw nfe;
    }

    try
    {
      // The flag is matched case-insensitively. Any other first argument prints help and exits
      // with status 0.
      if (args[0].equalsIgnoreCase("-start"))
      {
        start = true;
      }
      else if (args[0].equalsIgnoreCase("-stop"))
      {
        stop = true;
      }
      else
      {
        printHelp();
        System.exit(0);
      }
    }
    catch (NumberFormatException nfe)
    {
      throw nfe;
    }

    int nodeCount = -1;

    try
    {
      // Two arguments, or more than three, print help and exit with status 0.
      if ((args.length) == 2 || (args.length) > 3)
      {
        printHelp();
        System.exit(0);
      }
    }
    catch (NumberFormatException nfe)
    {
      throw nfe;
    }

    try
    {
      if ((args.length) == 3)
      {
        if (args[1].equals("-nc"))
        {
          try
          {
            nodeCount = Integer.parseInt(args[2]);
            // Only a positive count counts as specified. Zero or a negative value falls back to
            // -1.
            if (nodeCount > 0)
            {
              isNumberOfNodesSpecified = true;
            }
            else
            {
              nodeCount = -1;
            }
          }
          catch (NumberFormatException nfe)
          {
            try
            {
              // A non-numeric count logs BizPulse_ERR_579, prints help and exits with status 0.
              __bpctx.error("BizPulse_ERR_579",
                  "BizPulseClient.main ( ) : Please enter a number as the second argument: {0}",
                  new Object[] { nfe.getMessage() });
              printHelp();
              System.exit(0);
            }
            catch (NumberFormatException nfe2)
            {
              throw nfe2;
            }
          }

        }
        else
        {
          printHelp();
          System.exit(0);
        }
      }
    }
    catch (NumberFormatException nfe)
    {
      throw nfe;
    }

    try
    {
      // The command-line proxy is built without the file-manager delegate.
      BizPulseServerAPI server = BizPulseClient.create(false);
      boolean status = false;
      int clusterNodeCount = 0;

      try
      {
        // Set the cluster node count to either the specified number, or the
        // default count
        clusterNodeCount = (__bpctx.conf().CLUSTER()) ? __bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT()
                : -1; // -1 when not clustered
        // An explicit -nc value overrides the configured count. For example, with clustering on
        // and a configured count of 3, "-nc 5" passes 5. With clustering off and no -nc, -1 is
        // passed.
        if (isNumberOfNodesSpecified) clusterNodeCount = nodeCount;
      }
      catch (NumberFormatException ex)
      {
        throw ex;
      }

      try
      {
        if (start)
        {
          try
          {
            // A null table list is passed, so the server's start receives no table selection from
            // this tool.
            status = server.start(null, clusterNodeCount);
            System.out.println("BPMEvents server started successfully");
          }
          catch (NumberFormatException ex)
          {
            throw ex;
          }
        }
      }
      catch (NumberFormatException ex)
      {
        throw ex;
      }

      try
      {
        if (stop)
        {
          try
          {
            status = server.stop(clusterNodeCount);
            System.out.println("BPMEvents server stopped successfully");
          }
          catch (NumberFormatException ex)
          {
            throw ex;
          }
        }
      }
      catch (NumberFormatException ex)
      {
        throw ex;
      }

      // Exits with status 0 after a completed command. When an exception occurs, main prints the
      // problem and exits with status 1.
      System.exit(0);
    }
    catch (Exception e)
    {
      try
      {
        // The error message names start or stop according to the flag that was parsed.
        if (start)
        {
          System.out.println("There was a problem starting BPMEvents server: "
              + e.getMessage());
        }
      }
      catch (NumberFormatException ex)
      {
        throw ex;
      }

      try
      {
        if (stop)
        {
          System.out.println("There was a problem stopping BPMEvents server: "
              + e.getMessage());
        }
      }
      catch (NumberFormatException nfe)
      {
        throw nfe;
      }
      System.exit(1);
    }
  }
}
