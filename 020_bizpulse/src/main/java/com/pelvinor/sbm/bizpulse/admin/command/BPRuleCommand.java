/*
 * Builds the "Rule Manager" mode with four subcommands: two list the loaded or enabled rules of an
 * application, and two enable or disable rules. Each subcommand shows its prompt, and the line
 * that is read goes to its exec(String). Enable and disable choose their scope by counting "::"
 * separators: app::mod::rule targets one rule, app::mod targets a module, and anything else is
 * taken as an application name. When the server returns false, a note is printed, but the command
 * still returns true.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;

public class BPRuleCommand extends BPModeCommand {

	/**
	 * Static so it can run inside the super(...) call.
	 */
	private static BPAdminCommand[] 
	get_commands(BizPulseServerAPI advisorAPI, BufferedReader is) {
		 return new BPAdminCommand[] {
				new BPShowCurrentRulesCommand(advisorAPI, is),
				new BPShowActiveRulesCommand(advisorAPI, is),
				new BPDeactivateRulesCommand(advisorAPI, is),
				new BPActivateRuleCommand(advisorAPI, is)
		};
		}

	public BPRuleCommand(BizPulseServerAPI advisorAPI, BufferedReader dis) {
		super("Rule Manager", advisorAPI, dis, get_commands(advisorAPI, dis));
	}
	
	private static class BPShowCurrentRulesCommand extends BPReadCommand {

		public BPShowCurrentRulesCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name: ", "Show Current Rules");
		}
		 public boolean exec(String line) throws BPException {
			 // Prints one name per line using toString; an empty array prints nothing.
			 QualifiedName loadedRules[] = this.aRef.getLoadedRules(line);
			 for(int i = 0; i < loadedRules.length; i += 1) {
				 this.println(loadedRules[i].toString());
			 }
			 return true;
		 }
	}
		  
	private static class BPShowActiveRulesCommand extends BPReadCommand {

		public BPShowActiveRulesCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name: ", "Show Enabled Rules");
		}
		 public boolean exec(String line) throws BPException {
			 // Same as the loaded-rules listing, but asks only for enabled rules.
			 QualifiedName enabled_rules[] = this.aRef.getEnabledRules(line);
			 for(int i = 0; i < enabled_rules.length; i++) {
				 this.println(enabled_rules[i].toString());
			 }
			 return true;
		 }
	}

	/**
	 * Splits at the first two "::" and returns null if there are fewer. For example,
	 * "sales::bill::late" gives app "sales", module "bill" and rule "late"; "a::b::c::d" keeps
	 * "c::d" as the rule, and "::m::r" gives an empty app.
	 */
	private static QualifiedName parseQualifiedName(String str) {

		int i = str.indexOf("::");
		if (i < 0) {
			return null;
		}
		String app = str.substring(0, i);
		str = str.substring(i+2);

		int j = str.indexOf("::");
		if (j < 0) {
			return null;
		}
		String module = str.substring(0, j);
		String rule = str.substring(j+2);

		QualifiedModuleName qmn = new QualifiedModuleName(app, module);
		return new QualifiedName(qmn, rule);
	}

	/**
	 * Splits at the first "::". Callers try parseQualifiedName first, so the module part here
	 * never holds another "::".
	 */
	private static QualifiedModuleName 
	parseQualifiedModuleName(String str) {

		int i = str.indexOf("::");
		if (i < 0) {
			return null;
		}
		String app = str.substring(0, i);
		String module = str.substring(i+2);
		return new QualifiedModuleName(app, module);
	}

	private static class BPDeactivateRulesCommand extends BPReadCommand {

		public BPDeactivateRulesCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name/Module Name(app::mod)/Rule Name(app::mod::ruleName): ", "Disable Rules");
		}

		public boolean exec(String line) throws BPException {
		 	boolean result = true;
		 	QualifiedName qn;

		 	// The three-part form must be tried first, because "a::b::c" would also parse as
		 	// module "b::c".
		 	if ((qn = BPRuleCommand.parseQualifiedName(line)) != null) {
		 		result = this.aRef.disableRule(qn);
		 	} else {
		 		QualifiedModuleName qmn;;
		 		if ((qmn = 
		 		 BPRuleCommand.parseQualifiedModuleName(line)) != null) {
		 			result = this.aRef.disableRules(qmn);
		 		} else {
		 			// The line has no "::", so the whole line is used as the application name.
		 			result = this.aRef.disableRules(line);
		 		}
		 	}

		 	// Failure is only reported, and true is returned so the mode keeps running.
		 	if (!result) {
		 		this.println(">> update failed: either already disabled or no such rules");
		 	}
		 	return true;
		}
	}

	private static class BPActivateRuleCommand extends BPReadCommand {

		public BPActivateRuleCommand(BizPulseServerAPI advisorAPI, BufferedReader is) {
			super(advisorAPI, is, "Application Name/Module Name(app::mod)/Rule Name(app::mod::ruleName): ", "Enable Rules");
		}

		public boolean exec(String line) throws BPException {
		 	boolean result = true;
		 	QualifiedName qn;

		 	// Uses the same order as disable: rule first, then module, then application.
		 	if ((qn = BPRuleCommand.parseQualifiedName(line)) != null) {
		 		result = this.aRef.enableRule(qn);
		 	} else {
		 		QualifiedModuleName qmn;
		 		if ((qmn = 
		 		 BPRuleCommand.parseQualifiedModuleName(line)) != null) {
		 			result = this.aRef.enableRules(qmn);
		 		} else {
		 			result = this.aRef.enableRules(line);
		 		}
		 	}

		 	if (!result) {
		 		this.println(">> update failed: either already enabled or no such rules");
		 	}
		 	return true;
		}

	}
}
