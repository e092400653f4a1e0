/*
 * JMS menu: four commands built on one server API and reader and handed to BPModeCommand under the
 * title "JMS". Listing reads the whole map. Adding and updating each take a JMS type and a map
 * file. Removal reads one type line. Every exec returns true.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadJMSMapCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * JMS menu: the map of JMS message types to map files.
 */
public class BPJMSCommand extends BPModeCommand {

	/**
	 * Only the listing command gets no reader, because it reads no input.
	 */
	private static BPAdminCommand[] get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		return new BPAdminCommand[] {
				new BPShowJMSMapCommand(advisorAPI),
				new BPAddJMSMapCommand(advisorAPI, is),
				new BPUpdateJMSMapCommand(advisorAPI, is),
				new BPRemoveJMSMapCommand(advisorAPI, is)
		};
	}

	public BPJMSCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("JMS", advisorAPI, dis, get_commands(advisorAPI, dis));
	}

	private static class BPShowJMSMapCommand extends BPAdminCommand {
		public BPShowJMSMapCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Show JMS Map");
		}

		public boolean exec() throws BPException {
			// A null map prints nothing; for a non-null one, the Hashtable's iteration order sets
			// the line order, which is unspecified.
			Hashtable map = this.aRef.getJMSMapList();
			if (map != null)
				for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Each entry prints as "type : mapFile".
					println(e.getKey() + " : " + e.getValue());
				}
			return true;
		}
	}

	/**
	 * An empty prompt is passed to BPReadJMSMapCommand as it stands.
	 */
	private static class BPAddJMSMapCommand extends BPReadJMSMapCommand {
		public BPAddJMSMapCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "", "Add JMS Map");
		}

		/**
		 * The one-argument form makes no server call and returns true; only the two-argument form
		 * adds the map.
		 */
		public boolean exec(String jmsType) throws BPException { return true; }

		/**
		 * Passes the type and file straight to addJMSMap; any BPException from the server goes to
		 * the caller.
		 */
		public boolean exec(String jmsType, String mapFile) throws BPException {
			this.aRef.addJMSMap(jmsType, mapFile);
			return true;
		}
	}

	private static class BPUpdateJMSMapCommand extends BPReadJMSMapCommand {
		public BPUpdateJMSMapCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "", "Update JMS Map");
		}

		/**
		 * As with adding, this form makes no server call.
		 */
		public boolean exec(String jmsType) throws BPException { return true; }

		/**
		 * Same inputs as adding, but calls updateJMSMap.
		 */
		public boolean exec(String jmsType, String mapFile) throws BPException {
			this.aRef.updateJMSMap(jmsType, mapFile);
			return true;
		}
	}

	private static class BPRemoveJMSMapCommand extends BPReadCommand {
		public BPRemoveJMSMapCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Type: ", "Remove JMS Map");
		}

		/**
		 * The typed line, untrimmed here, is the type removed.
		 */
		public boolean exec(String line) throws BPException {
			this.aRef.removeJMSMap(line);
			return true;
		}
	}
}
