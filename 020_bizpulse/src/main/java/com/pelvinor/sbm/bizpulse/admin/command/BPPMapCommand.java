/*
 * Builds the persistent map submenu. Each of its three commands prompts for a map name, turns the
 * entered line into a QualifiedName and calls the server API with it. Show Map Size prints the
 * entry count, Show Map Keys prints each key on its own line, and Delete Map removes the map and
 * prints nothing. A BPException from the server is passed on from exec.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent map menu: size and keys of a map, deleting it. Maps are named by their class
 * (app::module::name).
 */
public class BPPMapCommand extends BPModeCommand {

	/**
	 * Static so it can run inside the super constructor call. Every command shares the menu's API
	 * reference and reader.
	 */
	private static BPAdminCommand[] get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		return new BPAdminCommand[] {
				new BPShowMapSizeCommand(advisorAPI, is),
				new BPShowMapKeysCommand(advisorAPI, is),
				new BPDeleteMapCommand(advisorAPI, is)
		};
	}

	public BPPMapCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Persistent Map Monitor", advisorAPI, dis, get_commands(advisorAPI, dis));
	}

	private static class BPShowMapSizeCommand extends BPReadCommand {
		public BPShowMapSizeCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Map Name: ", "Show Map Size");
		}

		public boolean exec(String line) throws BPException {
			println("" + this.aRef.mapSize(new QualifiedName(line)));
			return true;
		}
	}

	private static class BPShowMapKeysCommand extends BPReadCommand {
		public BPShowMapKeysCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Map Name: ", "Show Map Keys");
		}

		public boolean exec(String line) throws BPException {
			// An empty map prints no lines. String.valueOf prints a null key as the text null.
			Collection keys = this.aRef.keySet(new QualifiedName(line));
			for (Iterator it = keys.iterator(); it.hasNext();)
				println(String.valueOf(it.next()));
			return true;
		}
	}

	private static class BPDeleteMapCommand extends BPReadCommand {
		public BPDeleteMapCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Map Name: ", "Delete Map");
		}

		public boolean exec(String line) throws BPException {
			this.aRef.deleteMap(new QualifiedName(line));
			return true;
		}
	}
}
