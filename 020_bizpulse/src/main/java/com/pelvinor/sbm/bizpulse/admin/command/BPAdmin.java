package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

/**
 * Command line administration application.
 */
public class BPAdmin extends Thread {

  protected String name;
  protected BizPulseServerAPI server;
  protected boolean is_quiet;

  public BPAdmin(String name, BizPulseServerAPI server, boolean is_quiet) {
    this.name = name;
    this.server = server;
    this.is_quiet = is_quiet;
  }

  public BPAdmin(String name, BizPulseServerAPI server) {
    this(name, server, false);
  }

  /**
   * Quiet instances return at once and never read System.in, so no console menu is shown.
   */
  public void run() {
    try {
      if (is_quiet)
        return;
    } finally {
    }

    BufferedReader dis = new BufferedReader(new InputStreamReader(System.in));
    // The top menu and every sub-menu share this one reader over System.in.
    BPAdminCommand top = createBPAdminCommand(dis);

    try {
      // Any exception escaping the menu tree ends the console session here; it is logged, not
      // rethrown.
      top.exec();
    } catch (Exception e) {
      __bpctx.error("BizPulse_ERR_558", "BPAdmin start failed", e);
    }
  }

  protected BPAdminCommand createBPAdminCommand(BufferedReader dis) {
    return new BPTopAdminCommand(name, server, dis);
  }

  public BizPulseServerAPI getServer() {
    return server;
  }

  /**
   * Exits the JVM with status 0 even when server shutdown fails; that failure is only logged.
   */
  public void shutDown() {
    try {
      server.shutdown(false);
    } catch (BPException e) {
      __bpctx.error("BizPulse_ERR_559", "shutDown error", e);
    }
    System.exit(0);
  }

  // top menu class
  protected static class BPTopAdminCommand extends BPModeCommand {
    /**
     * Array order fixes the menu numbers: server_command is entry 1 and the file manager is 7. The
     * JMS entry is appended as 8 only when JMS is enabled.
     */
    private static BPAdminCommand[] get_commands(BizPulseServerAPI api,
                                                        BufferedReader dis,
                                                        BPAdminCommand server_command) {
      Vector ret = new Vector(Arrays.asList(new BPAdminCommand[] {
          server_command,
          new BPLoaderCommand(api, dis),
          new BPRuleCommand(api, dis),
          new BPPersistentStructureCommand(api, dis),
          new BPEventCommand(api, dis),
          new BPSchedulerCommand(api, dis),
          new BPFileManagerCommand(api, dis)
      }));
      if(__bpctx.conf().JMS_ENABLED())
        ret.add(new BPJMSCommand(api, dis));
      return (BPAdminCommand[])
        ret.toArray(new BPAdminCommand[0]);
    }

    public BPTopAdminCommand (String name, BizPulseServerAPI api, BufferedReader dis) {
      this (name, api, dis, new BPServerCommand(api, dis));
    }

    /**
     * Lets a subclass put its own command in slot 1 while keeping the rest of the menu.
     */
    protected BPTopAdminCommand (String name, BizPulseServerAPI api, BufferedReader dis, BPAdminCommand server_command) {
      super(name, api, dis, get_commands(api, dis, server_command));
    }
  }
}
