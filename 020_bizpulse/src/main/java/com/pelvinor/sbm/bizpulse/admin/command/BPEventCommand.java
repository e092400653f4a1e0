package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.util.Hashtable;

public class BPEventCommand extends BPModeCommand {
  private static BPAdminCommand[] get_commands(BizPulseServerAPI api, BufferedReader dis) {
    return new BPAdminCommand [] {
      new BPShowAllEventTypeCommand(api),
      new BPCountEventsCommand(api, dis),
      new BPDiscardEventsCommand(api, dis)
    };
  }

  public BPEventCommand(BizPulseServerAPI api, BufferedReader dis) {
    super("Event Manager", api, dis, get_commands(api, dis));
  }

  private static class BPShowAllEventTypeCommand extends BPAdminCommand {
    public BPShowAllEventTypeCommand(BizPulseServerAPI api) {
      super(api, "Show All Event Types");
    }

    public boolean exec() throws BPException {
      String[] event_types = aRef.getAllEventTypes();
      for (int i = 0; i < event_types.length; i ++) {
        println(event_types[i]);
        if(BPAdminCommand.run_once!=0) break;
      }
      return true;
    }
  }

  private static class BPCountEventsCommand extends BPReadCommand {
    public BPCountEventsCommand(BizPulseServerAPI api, BufferedReader dis) {
      super(api, dis, "event type(e.g. A::B::C or A::B or empty): ", "Count Events");
    }

    public boolean exec(String eventType) throws BPException {
      // Empty input counts every type, with a Long per type name. For example, {A=3, B=5} prints
      // both and a total of 8. Hashtable order is unspecified, and with run_once set only the
      // first entry is printed and added to the total.
      if (eventType == null || eventType.equals("")) {
        Hashtable ht = aRef.countEvents();
        long totalCount = 0;
        java.util.Iterator it = ht.keySet().iterator();
        while (it.hasNext()) {
          String key = (String) it.next();
          long count = ((Long)ht.get(key)).longValue();
          totalCount += count;
          println(key + ": " + count);
          if(BPAdminCommand.run_once!=0) break;
        }
        println("total event number: " + totalCount);
      } else {
        long count = aRef.countEvents(eventType);
        println("total event number: " + count);
      }
      return true;
    }
  }

  private static class BPDiscardEventsCommand extends BPReadCommand {
    public BPDiscardEventsCommand(BizPulseServerAPI api, BufferedReader dis) {
      super(api, dis, "event type(e.g. A::B::C or A::B or all): ", "Discard Events");
    }

    public boolean exec(String eventType) throws BPException {
      long ret;
      // Only the exact lowercase word "all" discards everything. Any other input, empty included,
      // is passed to discardEvents as a type.
      if (eventType != null && eventType.equals("all"))
        ret = aRef.discardAllEvents();
      else ret = aRef.discardEvents(eventType);
      // A result of 0 or less is reported as no events found.
      if (ret > 0L)
        println(ret + " events were discarded.");
      else
        println("no event was found for event type: " + eventType);
      return true;
    }
  }

}
