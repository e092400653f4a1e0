package com.pelvinor.sbm.bizpulse.admin.command;

import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;

/**
 * Menu numbers follow array order: 1 applications, 2 modules, 3 compile application, 4 compile all
 * modules, 5 compile one module.
 */
public class BPFileManagerCommand extends BPModeCommand {
  private static BPAdminCommand[] get_commands(BizPulseServerAPI api, BufferedReader dis) {
    return new BPAdminCommand [] {
      new BPShowStoredApplicationsCommand(api),
      new BPShowStoredModulesCommand(api, dis),
      new BPCompileApplicationCommand(api, dis),
      new BPCompileAllModulesCommand(api, dis),
      new BPCompileModuleCommand(api, dis),
    };
  }

  public BPFileManagerCommand(BizPulseServerAPI api, BufferedReader dis) {
    super("File Manager", api, dis, get_commands(api, dis));
  }

  private static class BPShowStoredApplicationsCommand extends BPAdminCommand {
    public BPShowStoredApplicationsCommand(BizPulseServerAPI api) {
      super(api, "Show Stored Appilcations");
    }

    public boolean exec() throws BPException {
      String[] names = aRef.getStoredApplications(true);
      // A null list from the server prints nothing.
      if (names == null) return true;
      for (int i = 0; i < names.length; i ++) {
        println(names[i]);
        if(BPAdminCommand.run_once!=0) break;
      }
      return true;
    }
  }

  private static class BPShowStoredModulesCommand extends BPReadCommand {
    public BPShowStoredModulesCommand(BizPulseServerAPI api, BufferedReader dis) {
      super(api, dis, "Application Name: ", "Show Stored Modules");
    }

    public boolean exec(String aName) throws BPException {
      QualifiedModuleName[] qType = null;
      // An empty name lists through getStoredModules(true) instead of by application.
      if (aName != null && !aName.equals("")) {
        qType = aRef.getStoredModules(aName);
      } else {
        qType = aRef.getStoredModules(true);
      }
      if (qType == null) return true;
      for (int i = 0; i < qType.length; i ++) {
        println(qType[i].toString());
        if(BPAdminCommand.run_once!=0) break;
      }
      return true;
    }
  }

  private static class BPCompileApplicationCommand extends BPReadCommand {
    public BPCompileApplicationCommand(BizPulseServerAPI api, BufferedReader dis) {
      super(api, dis, "Application Name: ", "Compile Application");
    }

    public boolean exec(String aName) throws BPException {
      // Differs from Compile All Modules only in the first flag passed to compile: false here,
      // true there.
      aRef.compile(aName, false, true, true);
      return true;
    }
  }

  private static class BPCompileAllModulesCommand extends BPReadCommand {
    public BPCompileAllModulesCommand(BizPulseServerAPI api, BufferedReader dis) {
      super(api, dis, "Application Name: ", "Compile All Modules of Application");
    }

    public boolean exec(String aName) throws BPException {
      aRef.compile(aName, true, true, true);
      return true;
    }
  }

  private static class BPCompileModuleCommand extends BPReadCommand {
    public BPCompileModuleCommand(BizPulseServerAPI api, BufferedReader dis) {
      super(api, dis, "Module Name(appName::moduleName): ", "Compile Module");
    }

    public boolean exec(String aName) throws BPException {
      QualifiedModuleName moduleName = parseQualifiedModuleName(aName);
      // Input not in A::B form is rejected with a BPException, which the menu prints before
      // showing itself again.
      if(moduleName == null)
        throw new BPException("BizPulse_ERR_393", "exec, invalid module form ( A::B ) : {0}", aName);
      aRef.compile(moduleName, true);
      return true;
    }

  }

  /**
   * Splits at the first "::", and a second "::" after it rejects the name. For example, "app::mod"
   * gives (app, mod), while "app" and "a::b::c" give null. Either side may be empty, so "::mod"
   * gives an empty application name.
   */
  private static QualifiedModuleName parseQualifiedModuleName(String name) {
    // input is in form A::B
    int p = name.indexOf("::");
    if (p < 0) return null;
    String aName = name.substring(0, p);
    String moduleName = name.substring(p + 2);
    if (moduleName.indexOf("::") >= 0) return null;
    return new QualifiedModuleName(aName, moduleName);
  }

}
