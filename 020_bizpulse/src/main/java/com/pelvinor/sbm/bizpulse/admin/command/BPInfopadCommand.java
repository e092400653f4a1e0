/*
 * A console menu that builds three infopad commands sharing one server API and input reader and
 * hands them to BPModeCommand under the title "Infopad Monitor". Commands that need a name take
 * one typed line and call the matching server method through aRef. Each exec prints its result and
 * returns true, whatever the server answers.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.intf.CoordCell;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;

/**
 * Infopad menu: stored infopads, their cells, discarding one. Infopads are named app::module::name.
 */
public class BPInfopadCommand extends BPModeCommand {

	/**
	 * Only the name listing gets no reader, since its exec takes no line.
	 */
	private static BPAdminCommand[] get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		return new BPAdminCommand[] {
				new BPShowInfopadNamesCommand(advisorAPI),
				new BPShowInfopadCommand(advisorAPI, is),
				new BPDiscardInfopadCommand(advisorAPI, is)
		};
	}

	public BPInfopadCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Infopad Monitor", advisorAPI, dis, get_commands(advisorAPI, dis));
	}

	private static class BPShowInfopadNamesCommand extends BPAdminCommand {
		public BPShowInfopadNamesCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Show Infopad Names");
		}

		public boolean exec() throws BPException {
			// The false argument is passed as it stands.
			QualifiedName[] names = this.aRef.getAllInfopadNames(false);
			for (int i = 0; i < names.length; i++)
				println(names[i].toString());
			return true;
		}
	}

	private static class BPShowInfopadCommand extends BPReadCommand {
		public BPShowInfopadCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Infopad Name: ", "Show Infopad");
		}

		/**
		 * Prints a header, then one line per cell, with values separated by " | ".
		 */
		public boolean exec(String line) throws BPException {
			QualifiedName qn = new QualifiedName(line);
			String[] slots = this.aRef.getInfopadSlotNames(qn);
			// With slots {"qty", "sum"} the header is "coord | qty | sum".
			StringBuffer head = new StringBuffer("coord");
			for (int i = 0; i < slots.length; i++)
				head.append(" | ").append(slots[i]);
			println(head.toString());
			CoordCell[] cells = this.aRef.getInfopadCoordCells(qn);
			for (int i = 0; i < cells.length; i++) {
				StringBuffer sb = new StringBuffer();
				// A cell with coord {3, 7} and slots {5, 40} prints "[3,7] | 5 | 40". With an
				// empty coord the row starts with a bare "]".
				for (int j = 0; j < cells[i].coord.length; j++)
					sb.append(j == 0 ? "[" : ",").append(cells[i].coord[j]);
				sb.append("]");
				for (int j = 0; j < cells[i].slots.length; j++)
					sb.append(" | ").append(cells[i].slots[j]);
				println(sb.toString());
			}
			return true;
		}
	}

	private static class BPDiscardInfopadCommand extends BPReadCommand {
		public BPDiscardInfopadCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Infopad Name: ", "Discard Infopad");
		}

		public boolean exec(String line) throws BPException {
			// The server's boolean only picks the message; a false result is not treated as an
			// error.
			println(this.aRef.discardInfopad(new QualifiedName(line)) ? "discarded" : "not discarded");
			return true;
		}
	}
}
