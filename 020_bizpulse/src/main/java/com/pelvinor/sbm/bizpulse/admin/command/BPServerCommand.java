/*
 * Builds the "Server Monitor" mode with subcommands to print status, suspend, resume, stop, start
 * and shut down. Status comes from aRef.getStatus() as a Hashtable. Its "SBMAdminStatus" entry
 * holds a numeric state that toState turns into a name; other entries are printed as they are.
 * State-changing commands report through printState, which on failure reads the status again to
 * show the current state.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.Iterator;

public class BPServerCommand extends BPModeCommand {

	
	/**
	 * Takes no reader, because none of these subcommands reads input.
	 */
	private static BPAdminCommand[] 
	get_commands(BizPulseServerAPI advisorAPI) {
		return  new BPAdminCommand[] {
				new BPPrintStatusCommand(advisorAPI),

				new BPSuspendProcessCommand(advisorAPI),
				new BPResumeProcessCommand(advisorAPI),
				new BPStopProcessCommand(advisorAPI),
				new BPStartProcessCommand(advisorAPI),

				 new BPShutDownCommand(advisorAPI),
		};
	}
	
	public BPServerCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Server Monitor", advisorAPI, dis, get_commands(advisorAPI));
	}

	/**
	 * Only Long values are mapped; null, an Integer, or a code outside 0 to 6 gives "unknown". For
	 * example, Long 6 gives "SUSPENDED".
	 */
	private static String toState(Object obj) {
		if (!(obj instanceof Long)) {
			return "unknown";
		}
		Long lObj = (Long) obj;
		int lI = lObj.intValue();
		switch (lI) {
			case 0: return "STOPPED";
			case 1: return "STARTED";
			case 2: return "START_IN_PROGRESS";
			case 3: return "STOP_IN_PROGRESS";
			case 4: return "START_FAIL";
			case 5: return "STOP_FAIL";
			case 6: return "SUSPENDED";

			default:
				return "unknown";
		}
	}

	private static String getState(BizPulseServerAPI advisorAPI) throws BPException {
		// Fetches a new status table on every call.
		String state = toState(advisorAPI.getStatus().get("SBMAdminStatus"));
		return state;
	}

	private static class BPPrintStatusCommand extends BPAdminCommand {

		public BPPrintStatusCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Print Status");
		}

		/**
		 * getStatus runs here and again inside getState, so the printed state can come from a
		 * later snapshot than the other entries; keys come in Hashtable order.
		 */
		public boolean exec() throws BPException {
			Hashtable status = this.aRef.getStatus();
			this.println("SBMAdminStatus: " + getState(this.aRef));
			Iterator it = status.keySet().iterator();
			while(it.hasNext()) {
				String key = (String) it.next();
				// Skipped because this key was already printed above as a state name.
				if (key.equals("SBMAdminStatus")) continue;
				Object obj = status.get(key);
				if (obj instanceof Long) {
					Long lObj = (Long) obj;
					this.println(key + ": " + lObj.toString());
				} else if (obj instanceof String) {
					String sObj = (String) obj;
					this.println(key + ": " + sObj);
				} else {
					this.println(key + ": unknown");
				}
			}
			return true;
		}
	}

	/**
	 * The failure branch queries the server again, so it shows the state after the attempt that
	 * failed.
	 */
	private static void printState(boolean status, String op, 
			BizPulseServerAPI advisorAPI) throws BPException {
		if (status) {
			println("succeed: " + op);
		} else {
			println("failed: cannnot execute " + op + " for current state: " 
					+ getState(advisorAPI));
		}
	}

	private static class BPSuspendProcessCommand extends BPAdminCommand {

		public BPSuspendProcessCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Suspend");
		}

		public boolean exec() throws BPException {
			printState(this.aRef.suspend(), "suspend", this.aRef);
			return true;
		}
	}

	private static class BPResumeProcessCommand extends BPAdminCommand {

		public BPResumeProcessCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Resume");
		}

		public boolean exec() throws BPException {
			printState(this.aRef.resume(), "resume", this.aRef);
			return true;
		}
	}

	private static class BPStopProcessCommand extends BPAdminCommand {

		public BPStopProcessCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Stop");
		}

		public boolean exec() throws BPException {
			printState(this.aRef.stop(0), "stop", this.aRef);
			return true;
		}
	}

	private static class BPStartProcessCommand extends BPAdminCommand {

		public BPStartProcessCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Start");
		}

		public boolean exec() throws BPException {
			printState(this.aRef.start(null, 0), "start", this.aRef);
			return true;
		}
	}
	
	private static class BPShutDownCommand extends BPAdminCommand {

		public BPShutDownCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Shut down");
		}

		/**
		 * After shutdown(false) returns, System.exit ends the JVM with status 0, so the return is
		 * never reached; if shutdown throws, the exception propagates and the process does not
		 * exit.
		 */
		public boolean exec() throws BPException {
			this.aRef.shutdown(false);
			System.exit(0);
			return false;
		}
	}
}
