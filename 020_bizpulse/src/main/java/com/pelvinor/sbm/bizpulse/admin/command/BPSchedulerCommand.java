/*
 * Builds the "Scheduler" mode with two subcommands. One reads an item name and unschedules it; the
 * other prints the scheduler status. Status text arrives in chunks: openBatch first, then
 * nextBatch until it returns null, then closeBatch.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;

public class BPSchedulerCommand extends BPModeCommand {

	private static BPAdminCommand[] 
	get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		return new BPAdminCommand[] {
				new BPUnScheduleCommand(advisorAPI, is),
				new BPPrintSchedulerStatusCommand(advisorAPI, is)
		};
	}

	public BPSchedulerCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Scheduler", advisorAPI, dis, get_commands(advisorAPI, dis));
	}

	private static class BPUnScheduleCommand extends BPReadCommand {

		public BPUnScheduleCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "scheduled item name: ", "Unschedule");
		}
    

		public boolean exec(String line) throws BPException {
			// The whole input line is passed on unchanged as the item name.
			this.aRef.unschedule(line);
			return true;
		}
	}

	private static class BPPrintSchedulerStatusCommand extends BPAdminCommand {

		public BPPrintSchedulerStatusCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
			super(advisorAPI, "Print Scheduler Status");
		}

		/**
		 * Each chunk is printed without an added newline, so the server's own line breaks shape
		 * the output; the closing println separates it from the next prompt.
		 */
		public boolean exec() throws BPException {
			this.aRef.openBatch();
			String line;
			while (((line = this.aRef.nextBatch()) != null) 
					&& line != null) {
				this.print(line);
			}
			this.println("\n");
			this.aRef.closeBatch();
			return true;
		}
	}
}
