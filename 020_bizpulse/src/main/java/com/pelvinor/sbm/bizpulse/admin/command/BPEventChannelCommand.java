package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;

/**
 * Sub-menu with two read-only counters. Its entries take no input, so they extend BPAdminCommand
 * rather than BPReadCommand.
 */
public class BPEventChannelCommand extends BPModeCommand {
  private static BPAdminCommand[] get_commands(BizPulseServerAPI api) {
    return new BPAdminCommand [] {
      new BPCountUnprocessedEventsCommand(api),
      new BPCountProcessedEventsCommand(api)
    };
  }

  public BPEventChannelCommand(BizPulseServerAPI api, BufferedReader dis) {
    super("Event Channel Manager", api, dis, get_commands(api));
  }

  private static class BPCountUnprocessedEventsCommand extends BPAdminCommand {
    public BPCountUnprocessedEventsCommand(BizPulseServerAPI api) {
      super(api, "Count Unprocessed Events");
    }

    /**
     * Always returns true, so the menu is shown again after the count.
     */
    public boolean exec() throws BPException {
      long count = aRef.countUnprocessedEvents();
      println( "total unprocessed event number: " + count );
      return true;
    }
  }

  private static class BPCountProcessedEventsCommand extends BPAdminCommand {
    public BPCountProcessedEventsCommand(BizPulseServerAPI api) {
      super(api, "Count Processed Events");
    }

    public boolean exec() throws BPException {
      long count = aRef.countProcessedEvents();
      println( "total processed event number: " + count );
      return true;
    }
  }

}
