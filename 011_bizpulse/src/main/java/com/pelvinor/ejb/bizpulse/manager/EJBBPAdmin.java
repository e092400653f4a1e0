/*
 * Runs an interactive admin console on top of BPAdmin, using a proxy from
 * BizPulseClient.create(true), which includes the file-manager delegate. The console label comes
 * from a host name that is cached in a static field. createBPAdminCommand supplies a top-level
 * command that wires in EJBBPServerCommand.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdmin;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;

import java.io.BufferedReader;

public class EJBBPAdmin extends BPAdmin
{
  static
  {
    BizPulseCommon.init_bp_context(true);
  }

  private static String host = null;

  private static String create_name()
  {
    try
    {
      // The host is looked up only once. If the lookup throws, an error is printed and the label
      // becomes "Host : null".
      if (host == null) host = __bpctx.conf().getLocalHost();
    }
    catch (Exception e)
    {
      System.out.println("ERROR: Please supply a hostname for the BizPulse server.");
      System.out.println(e.getMessage());
    }
    return "Host : " + host;
  }

  public EJBBPAdmin(boolean forServer) throws RuleEngineAPI.BPException
  {
    // The forServer argument is not used.
    super(create_name(), BizPulseClient.create(true));
  }

  protected BPAdminCommands.BPAdminCommand createBPAdminCommand(java.io.BufferedReader reader)
  {
    return new EJBBPTopAdminCommand(name, server, reader);
  }

  protected static class EJBBPTopAdminCommand extends BPAdmin.BPTopAdminCommand
  {
    public EJBBPTopAdminCommand(String name, BizPulseServerAPI server,
        BufferedReader prompt)
    {
      super(name, server, prompt, new EJBBPServerCommand(server, prompt));
    }
  }

  public static void main(String[] args)
  {
    try
    {
      EJBBPAdmin admin = new EJBBPAdmin(false);
      admin.run();
    }
    catch (RuleEngineAPI.BPException e)
    {
      // Construction failures print only their message; run is not reached.
      System.out.println(e.getMessage());
    }
  }
}
