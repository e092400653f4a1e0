/*
 * Loader menu: six commands built on one server API and reader, handed to BPModeCommand under the
 * title "Loader". Application commands pass the typed line as a name; module commands turn it into
 * a QualifiedModuleName first. Each exec prints the list, or a message chosen by the server's
 * boolean, and returns true in every case.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;

/**
 * Loader menu: loaded applications and modules, loading and unloading them.
 */
public class BPLoaderCommand extends BPModeCommand {

	/**
	 * Only the application listing gets no reader, because it needs no input.
	 */
	private static BPAdminCommand[] get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		return new BPAdminCommand[] {
				new BPShowLoadedApplicationsCommand(advisorAPI),
				new BPShowLoadedModulesCommand(advisorAPI, is),
				new BPLoadApplicationCommand(advisorAPI, is),
				new BPLoadModuleCommand(advisorAPI, is),
				new BPUnloadApplicationCommand(advisorAPI, is),
				new BPUnloadModuleCommand(advisorAPI, is)
		};
	}

	public BPLoaderCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Loader", advisorAPI, dis, get_commands(advisorAPI, dis));
	}

	private static class BPShowLoadedApplicationsCommand extends BPAdminCommand {
		public BPShowLoadedApplicationsCommand(BizPulseServerAPI advisorAPI) {
			super(advisorAPI, "Show Loaded Applications");
		}

		public boolean exec() throws BPException {
			// The false argument is passed as it stands; each returned name prints on its own
			// line.
			String[] apps = this.aRef.getLoadedApplications(false);
			for (int i = 0; i < apps.length; i++)
				println(apps[i]);
			return true;
		}
	}

	private static class BPShowLoadedModulesCommand extends BPReadCommand {
		public BPShowLoadedModulesCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name: ", "Show Loaded Modules");
		}

		public boolean exec(String line) throws BPException {
			// The line is taken as an application name, and each module of it prints in its
			// QualifiedModuleName form.
			QualifiedModuleName[] qmns = this.aRef.getLoadedModules(line);
			for (int i = 0; i < qmns.length; i++)
				println(qmns[i].toString());
			return true;
		}
	}

	private static class BPLoadApplicationCommand extends BPReadCommand {
		public BPLoadApplicationCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name: ", "Load Application");
		}

		public boolean exec(String line) throws BPException {
			// A false result prints "nothing loaded" and is not thrown as an error.
			println(this.aRef.loadApplication(line, false) ? "loaded" : "nothing loaded");
			return true;
		}
	}

	private static class BPLoadModuleCommand extends BPReadCommand {
		public BPLoadModuleCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Module Name (app::module): ", "Load Module");
		}

		public boolean exec(String line) throws BPException {
			// The line must be in the form app::module; QualifiedModuleName parses it before the
			// call.
			println(this.aRef.loadModule(new QualifiedModuleName(line)) ? "loaded" : "nothing loaded");
			return true;
		}
	}

	private static class BPUnloadApplicationCommand extends BPReadCommand {
		public BPUnloadApplicationCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name: ", "Unload Application");
		}

		public boolean exec(String line) throws BPException {
			// Prints "unloaded" or "nothing unloaded" from the server's boolean.
			println(this.aRef.unloadApplication(line) ? "unloaded" : "nothing unloaded");
			return true;
		}
	}

	private static class BPUnloadModuleCommand extends BPReadCommand {
		public BPUnloadModuleCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Module Name (app::module): ", "Unload Module");
		}

		public boolean exec(String line) throws BPException {
			// Mirrors loading a module: the line is parsed the same way, then passed to
			// unloadModule.
			println(this.aRef.unloadModule(new QualifiedModuleName(line)) ? "unloaded" : "nothing unloaded");
			return true;
		}
	}
}
