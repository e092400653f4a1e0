/*
 * Groups BPInfopadCommand and BPPMapCommand into a mode named "Persistent Structure Monitor", and
 * builds each one with the same API and reader that the mode itself receives.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;

import java.io.BufferedReader;

public class BPPersistentStructureCommand extends BPModeCommand {

	/**
	 * Static so it can be called inside the super(...) argument list, before the instance exists.
	 */
	private static BPAdminCommand[] get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		return new BPAdminCommand[] {
				new BPInfopadCommand(advisorAPI, is),
				new BPPMapCommand(advisorAPI, is)
		};
	}

	public BPPersistentStructureCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Persistent Structure Monitor", advisorAPI, dis, get_commands(advisorAPI, dis));
	}
}
