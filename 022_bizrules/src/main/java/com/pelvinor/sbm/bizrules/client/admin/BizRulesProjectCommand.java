/*
 * Runs an interactive console for business-rule projects: it lists projects, deploys a project
 * from a local folder, deletes a project, and enters a project to work on it. Commands nest as
 * modes. The top mode builds four commands. Entering a project creates a ProjectModeCommand, whose
 * inner commands share its rootDir, projInfo and fn, and ruleset, rule and rule-monitor modes nest
 * below it in the same way. Each read-style command takes one typed line and resolves it to a
 * stored record, by id when the line parses as a long and by name otherwise. On a miss it prints
 * an error and returns; on a hit it calls the repository or monitor service and prints the
 * outcome. Update commands write the reloaded record back into the enclosing mode's field, so
 * later commands in that mode see it.
 */
package com.pelvinor.sbm.bizrules.client.admin;

import com.pelvinor.sbm.bizrules.client.admin.BizRulesAdminCommands.AdminCommand;
import com.pelvinor.sbm.bizrules.client.admin.BizRulesAdminCommands.InvalidInputException;
import com.pelvinor.sbm.bizrules.client.admin.BizRulesAdminCommands.ModeCommand;
import com.pelvinor.sbm.bizrules.client.admin.BizRulesAdminCommands.ReadCommand;
import com.pelvinor.sbm.bizrules.client.admin.BizRulesAdminCommands.ReadParamsCommand;
import com.pelvinor.sbm.bizrules.dao.model.RuleMonitorBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.RuleInfo;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.service.BRMonitorService;
import com.pelvinor.sbm.bizrules.service.BRRuleService;
import com.pelvinor.sbm.bizrules.util.BizRulesCommon;
import com.pelvinor.sbm.bizrules.util.BizRulesCommon.BRFileException;
import com.pelvinor.sbm.bizrules.util.FullName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BizRulesProjectCommand extends ModeCommand {

  /**
   * Static because it is called inside the super(...) argument list, where no instance members can
   * be used yet; the array order is the order the four commands are handed to ModeCommand.
   */
  private static AdminCommand[] get_commands(BizRulesAdmin admin,
      BufferedReader dis) {
    AdminCommand[] commands = { new ProjectListCommand(admin),
        new ProjectCreateCommand(admin, dis),
        new ProjectDeleteCommand(admin, dis), new ProjectReadCommand(admin, dis) };
    return commands;
  }

  public BizRulesProjectCommand(BizRulesAdmin admin, BufferedReader dis) {
    super(admin, "Project Admin", dis, get_commands(admin, dis));
  }

  /**
   * Writes bytes to the named file, replacing any existing content, and reports the outcome as a
   * boolean instead of throwing. A missing parent directory makes the FileOutputStream constructor
   * throw FileNotFoundException, which is an IOException, so that case also returns false.
   */
  public static boolean copyResource(String fullFileName, byte[] bytes) {
    FileOutputStream fout = null;
    try {
      fout = new FileOutputStream(fullFileName);
      fout.write(bytes);
      fout.close();
      return true;
    } catch (IOException e) {
      // fout is still null when opening failed, so close is attempted only on a stream that was
      // created; a second close failure is swallowed so the method still returns false.
      if (fout != null) {
        try {
          fout.close();
        } catch (IOException ignored) {
        }
      }
      return false;
    }
  }

  public static class ProjectListCommand extends AdminCommand {
    public ProjectListCommand(BizRulesAdmin admin) {
      super(admin, "List All Projects");
    }

    public boolean exec() throws InvalidInputException, BizRulesException {
      List<ProjectInfo> infos = repo().getAllProjects();
      if (infos == null || infos.size() == 0) {
        println("No bizrule project exists");
      } else {
        // Sorts the returned list in place by ascending id, so output order does not depend on the
        // repository's order.
        Collections.sort(infos, new ProjectInfoComparator());
        // Each %n$Ws right-aligns argument n in at least W characters and never truncates: an id
        // of 7 prints as five spaces then 7, while a full name longer than 30 characters pushes
        // the date column right.
        final String colmns = "%1$6s | %2$30s | %3$30s";
        println(colmns, "id", "fullname", "modifiedDate");
        println("-----------------------------------------------------------------------------------");
        for (ProjectInfo info : infos) {
          FullName fn = new FullName(info.name, info.version);
          // Shows the creation date for projects that were never modified.
          Date modifiedDate = getModifiedDate(info.createdDate,
              info.modifiedDate);
          println(colmns, info.id, fn.toString(), modifiedDate);
        }
      }
      return true;
    }
  }

  /**
   * Builds a display label from name, version and id: name ProjA, version 1 and id 42 give
   * ProjA_V1[42].
   */
  static String getProjectLabel(ProjectInfo pi) {
    return pi.name + "_V" + pi.version + "[" + pi.id + "]";
  }

  /**
   * Ruleset name followed by its id in brackets, e.g. a.drl with id 5 gives a.drl[5].
   */
  static String getRulesetLabel(RulesetInfo rsi) {
    return rsi.rulesetName + "[" + rsi.rulesetId + "]";
  }

  /**
   * Orders projects by ascending id; o2.id is autoboxed so Long.compareTo does the comparison.
   */
  static class ProjectInfoComparator implements Comparator<ProjectInfo> {
    public int compare(ProjectInfo o1, ProjectInfo o2) {
      return new Long(o1.id).compareTo(o2.id);
    }
  }

  private static class ProjectCreateCommand extends ReadCommand {
    public ProjectCreateCommand(BizRulesAdmin admin, BufferedReader dis) {
      super(admin, dis, "fullProjectName[e.g, ProjA_V1]: ", "Create Project");
    }

    public boolean exec(String s) throws InvalidInputException,
        BizRulesException {
      // Exactly one token is accepted; the too-many check runs before the empty check, so input
      // with extra words never reaches deployment.
      String[] ss = split(s);
      if (ss.length > 1) {
        println(">> too many arguments: just provide a fullProjectName.");
        return true;
      }
      if (ss.length == 0) {
        println(">> input error, provide a fullProjectName.");
        return true;
      }
      String projectName = ss[0];
      // Root directory and full name are both derived from the raw token by the admin; ruleset
      // files are then read from the folder under rootDir whose name is
      // fullProjectName.toString().
      String rootDir = admin.getRootDir(projectName);

      FullName fullProjectName = admin.getFullName(projectName);
      File[] rulesetFiles = getRulesetFiles(rootDir, fullProjectName.toString());
      // A null result means getRulesetFiles has already printed the input error, so nothing is
      // deployed.
      if (rulesetFiles == null) {
        return true;
      }
      // Deploys a new project from the collected files; the returned record supplies the id shown
      // in the printed label.
      ProjectInfo projInfo = repo().deployProject(fullProjectName.name,
          fullProjectName.version, rulesetFiles);
      println(">> project deployed: " + getProjectLabel(projInfo));
      println(">>    imported rule files: ");
      for (File file : rulesetFiles) {
        println(">>      " + file);
      }
      return true;
    }
  }

  /**
   * Resolves projectFolderName under rootDir and collects its ruleset files through
   * BizRulesCommon. A BRFileException becomes a printed input error and a null result, so every
   * caller must check for null and stop; other exceptions pass through.
   */
  static File[] getRulesetFiles(String rootDir, String projectFolderName) {
    try {
      File projFolder = new File(rootDir, projectFolderName);
      return BizRulesCommon.getRulesetFilesForProjectFolder(projFolder);

    } catch (BRFileException e) {
      System.out.println(">> input error, " + e.getMessage());
      return null;
    }
  }

  private static class ProjectDeleteCommand extends ReadCommand {
    public ProjectDeleteCommand(BizRulesAdmin admin, BufferedReader dis) {
      super(admin, dis, "fullProjectName(or projId): ", "Delete Project");
    }

    public boolean exec(String s) throws InvalidInputException,
        BizRulesException {
      ProjectInfo pi = null;
      try {
        // Input that parses as a long is always taken as a project id, so a project whose name is
        // a plain number cannot be picked by name here; a parse failure falls through to the name
        // path.
        long projId = Long.parseLong(s);
        pi = repo().findProject(projId);
        if (pi == null) {
          println(">> error: no such project id: " + projId);
          return true;
        }
      } catch (NumberFormatException e) {
        // Splits the text into name and version through the admin and looks the project up by
        // both.
        FullName fn = admin.getFullName(s);
        pi = repo().findProject(fn.name, fn.version);
        if (pi == null) {
          println(">> error: no such project: " + fn);
          return true;
        }
      }

      // Deletion happens only after a successful lookup and a true confirmation(); declining
      // leaves the project untouched.
      if (!confirmation()) {
        return true;
      }

      // Deletes by the resolved id, so id input and name input end in the same call.
      repo().deleteProject(pi.id);
      println(">> project deleted: " + getProjectLabel(pi));
      return true;
    }
  }

  private static class ProjectReadCommand extends ReadCommand {
    public ProjectReadCommand(BizRulesAdmin admin, BufferedReader dis) {
      super(admin, dis, "fullProjectName(or projId): ", "Enter Project Mode");
    }

    public boolean exec(String s) throws InvalidInputException,
        BizRulesException {
      // rootDir is derived from the raw input before it is known whether that input is an id or a
      // name, and it is handed to the project mode for its checkout and update commands.
      String rootDir = admin.getRootDir(s);
      ProjectInfo pi = null;
      try {
        long projId = Long.parseLong(s);
        pi = repo().findProject(projId);
        if (pi == null) {
          println(">> error: no such project id: " + projId);
          return true;
        }
      } catch (NumberFormatException e) {
        FullName fn = admin.getFullName(s);
        pi = repo().findProject(fn.name, fn.version);
        if (pi == null) {
          println(">> error: no such project: " + fn);
          return true;
        }
      }
      // Enters a nested mode for the found project and returns whatever that mode's exec returns.
      return new ProjectModeCommand(admin, dis, rootDir, pi).exec();
    }
  }

  /**
   * Mode bound to one project; its command classes are non-static inner classes, so they read
   * rootDir, projInfo and fn directly from this instance.
   */
  private static class ProjectModeCommand extends ModeCommand {
    private final String rootDir;
    /**
     * Not final: ProjectUpdateCommand replaces it with a reloaded record through updateProjInfo,
     * and the info, list and checkout commands read the current value.
     */
    private ProjectInfo projInfo;
    /**
     * Computed once from the initial record and not recomputed when projInfo is replaced.
     */
    private final FullName fn;

    void updateProjInfo(ProjectInfo projInfo) {
      this.projInfo = projInfo;
    }

    private AdminCommand[] get_commands(BufferedReader dis) {
      AdminCommand[] commands = { new ProjectInfoCommand(admin),
          new RulesetListCommand(admin), new ProjectUpdateCommand(admin),
          new ProjectCheckoutCommand(admin), new RulesetCreateCommand(admin, dis),
          new RulesetDeleteCommand(admin, dis), new RulesetReadCommand(admin, dis),
          new BizRulesMonitorCommand(admin, dis) };
      return commands;
    }

    public ProjectModeCommand(BizRulesAdmin admin, BufferedReader dis,
        String rootDir, ProjectInfo info) throws BizRulesException {
      // Commands are passed as null and assigned afterwards, because the inner command objects
      // need this instance as their enclosing instance, and this cannot be used inside the
      // super(...) call; the mode title keeps the label from construction.
      super(admin, "Project Mode: " + getProjectLabel(info), dis, null );
      this.rootDir = rootDir;
      this.projInfo = info;
      this.fn = new FullName(info.name, info.version);
      this.commands = get_commands(dis);
    }

    private class ProjectInfoCommand extends AdminCommand {
      public ProjectInfoCommand(BizRulesAdmin admin) {
        super(admin, "Show Project Info");
      }

      public boolean exec() throws InvalidInputException, BizRulesException {
        // Prints the cached projInfo, which reflects the last load, either at mode entry or after
        // Update Project.
        println("  %1$15s: %2$30s", "id", projInfo.id);
        println("  %1$15s: %2$30s", "fullname", fn.toString());
        println("  %1$15s: %2$30s", "createdBy", projInfo.createdBy);
        println("  %1$15s: %2$30s", "createdDate", projInfo.createdDate);
        println("  %1$15s: %2$30s", "modifiedBy", projInfo.modifiedBy);
        println("  %1$15s: %2$30s", "modifiedDate",
            projInfo.modifiedDate);
        return true;
      }
    }

    private class ProjectCheckoutCommand extends AdminCommand {
      public ProjectCheckoutCommand(BizRulesAdmin admin) {
        super(admin, "Checkout Project");
      }

      public boolean exec() throws InvalidInputException, BizRulesException {
        // Asks the admin for the local folder named by fn under rootDir; a null result ends the
        // command without copying anything.
        File projFolder = admin.getProjectFolder(rootDir, fn.toString(), true);
        if (projFolder == null) {
          return true;
        }
        for (RulesetInfo ri : repo().getAllRulesets(projInfo.id)) {
          // SCEN rulesets go to the scenario subfolder and every other type to rules: with
          // projFolder /w/p and a DRL ruleset named a.drl, the target is /w/p/rules/a.drl.
          String destDir = (ri.rulesetType == RulesetType.SCEN) ? "scenario"
              : "rules";
          String ruleFileName = projFolder + "/" + destDir + "/"
              + ri.getRulesetName();
          println(">> copy rulefile: " + ruleFileName);
          byte[] content = repo().getRuleContent(ri.rulesetId);
          // A failed write is reported and the loop moves on to the next ruleset, so one bad file
          // does not stop the checkout.
          if (!BizRulesProjectCommand.copyResource(ruleFileName, content)) {
            println(">> error: could not write rulefile: " + ruleFileName);
          }
        }
        return true;
      }
    }

    private class ProjectUpdateCommand extends AdminCommand {
      public ProjectUpdateCommand(BizRulesAdmin admin) {
        super(admin, "Update Project");
      }

      public boolean exec() throws InvalidInputException, BizRulesException {
        // Reads local files from the folder named by projInfo.getProjectName() under rootDir,
        // while checkout uses fn.toString() for the folder name.
        File[] rulesetFiles = getRulesetFiles(rootDir, projInfo.getProjectName());
        if (rulesetFiles == null) {
          return true;
        }
        // The result maps each ruleset name to the operation applied to it, printed as a
        // two-column table in the map's iteration order.
        Map<String, String> updateInfo = repo().refreshProject(projInfo.id,
            rulesetFiles);

        println(">> project updated: " + getProjectLabel(projInfo));
        final String colmns = "%1$30s | %2$10s";
        println(colmns, "ruleset name", "operation");
        println("---------------------------------------------------");
        for (Map.Entry<String, String> entry : updateInfo.entrySet()) {
          println(colmns, entry.getKey(), entry.getValue());
        }

        // Reloads the project so the cached projInfo carries the refreshed metadata; if the
        // project is gone, an error is printed and the old record is kept.
        ProjectInfo pi = repo().findProject(projInfo.id);
        if (pi == null) {
          println(">> error: no such project id: " + projInfo.id);
          return true;
        }
        updateProjInfo(pi);
        return true;
      }
    }

    /**
     * Orders rulesets by ascending rulesetId through Long.compareTo.
     */
    static class RulesetInfoComparator implements Comparator<RulesetInfo> {
      public int compare(RulesetInfo o1, RulesetInfo o2) {
        return new Long(o1.rulesetId).compareTo(o2.rulesetId);
      }
    }

    private class RulesetListCommand extends AdminCommand {
      public RulesetListCommand(BizRulesAdmin admin) {
        super(admin, "List All Rulesets");
      }

      public boolean exec() throws InvalidInputException, BizRulesException {
        // Fetches only this project's rulesets, which are then sorted in place by id.
        List<RulesetInfo> infos = repo().getAllRulesets(projInfo.id);
        if (infos == null || infos.size() == 0) {
          println("No ruleset exists");
        } else {
          Collections.sort(infos, new RulesetInfoComparator());
          final String colmns = "%1$6s | %2$25s | %3$10s | %4$25s";
          println(colmns, "id", "ruleset name", "status", "modifiedDate");
          println("------------------------------------------------------------------------");
          for (RulesetInfo info : infos) {
            Date modifiedDate = getModifiedDate(info.createdDate,
                info.modifiedDate);
            println(colmns, info.rulesetId, info.rulesetName, info.status,
                modifiedDate);
          }
        }
        return true;
      }
    }

    private class RulesetCreateCommand extends ReadCommand {
      public RulesetCreateCommand(BizRulesAdmin admin, BufferedReader dis) {
        super(admin, dis, "rulesetName?fileName: ", "Create Ruleset");
      }

      public boolean exec(String s) throws InvalidInputException,
          BizRulesException {
        // Splits at the first '?': rs1?/tmp/a.drl gives name rs1 and file /tmp/a.drl. Anything
        // after a second '?' stays in the file name, and input starting with '?' yields an empty
        // name that is passed on unchecked.
        int idx = s.indexOf("?");
        if (idx < 0) {
          println(">> syntax error: follow the pattern 'rulesetName?fileName'");
          return true;
        }
        String nm = s.substring(0, idx);
        String fileName = s.substring(idx + 1);
        // A relative file name is resolved by java.io.File against the process working directory,
        // not against rootDir.
        RulesetInfo ri = repo().createRuleset(projInfo.id, nm,
            new File(fileName));
        println(">> ruleset created: rulesetId: " + ri.rulesetId);
        return true;
      }
    }

    private class RulesetDeleteCommand extends ReadCommand {
      public RulesetDeleteCommand(BizRulesAdmin admin, BufferedReader dis) {
        super(admin, dis, "rulesetName(or rulesetId): ", "Delete Ruleset");
      }

      public boolean exec(String s) throws InvalidInputException,
          BizRulesException {
        RulesetInfo ri = null;
        try {
          // The id lookup passes no project id, while the name lookup passes projInfo.id; as
          // elsewhere, numeric input is always treated as an id.
          long rulesetId = Long.parseLong(s);
          ri = repo().findRuleset(rulesetId);
          if (ri == null) {
            println(">> error: no such ruleset id: " + rulesetId);
            return true;
          }
        } catch (NumberFormatException e) {
          ri = repo().findRuleset(projInfo.id, s);
          if (ri == null) {
            println(">> error: no such ruleset name: " + s);
            return true;
          }
        }
        // Saved before confirmation, so the delete call and the message use the resolved id
        // whichever way it was found.
        long rulesetId = ri.rulesetId;

        if (!confirmation()) {
          return true;
        }

        repo().deleteRuleset(rulesetId);
        println(">> ruleset deleted: rulesetId: " + rulesetId);
        return true;
      }
    }

    /**
     * Nested mode for the current project's rule monitors; its commands call
     * BRMonitorService.self() rather than repo().
     */
    public class BizRulesMonitorCommand extends ModeCommand {
      private AdminCommand[] get_commands(BizRulesAdmin admin,
          BufferedReader reader) {
        AdminCommand[] commands = { new RuleMonitorListCommand(admin, reader),
            new RuleMonitorResetCommand(admin, reader),
            new RuleMonitorDeleteCommand(admin, reader) };
        return commands;
      }

      public BizRulesMonitorCommand(BizRulesAdmin admin, BufferedReader dis) {
        // Same null-then-assign pattern as ProjectModeCommand, since the inner commands need this
        // instance.
        super(admin, "Enter RuleMonitor Mode", dis, null);
        this.commands = get_commands(admin, dis);
      }

      private class RuleMonitorListCommand extends ReadParamsCommand {
        public RuleMonitorListCommand(BizRulesAdmin admin, BufferedReader dis) {
          super(admin, dis, "List RuleMonitors",
              new String[] { "ruleName(Monitor Id)(empty for all):" });
        }

        /**
         * Seven right-aligned columns matching the header printed by show; the widths are
         * minimums, so long rule names shift the later columns.
         */
        final String colmns = "%1$10s | %2$30s | %3$10s | %4$10s | %5$10s | %6$10s | %7$18s";

        /**
         * Varargs lets callers pass one bean or an array built from a list; with zero beans only
         * the header and the dashed line are printed.
         */
        public void show(RuleMonitorBean... monBeans)
            throws InvalidInputException, BizRulesException {
          println(colmns, "monitor id", "ruleName", "firedCount", "minTime",
              "maxTime", "avgTime", "modifiedDate");
          println("---------------------------------------------------------------------------------------------------------------------");
          for (RuleMonitorBean b : monBeans) {
            println(colmns, b.getMonitorId(), b.getRuleName(),
                b.getFiredCount(), b.getMinTime(), b.getMaxTime(),
                b.getAvgTime(), b.getModifiedDate());
          }
        }

        public boolean exec(String[] ss) throws InvalidInputException,
            BizRulesException {
          // With a single prompt, ss holds one answer; an empty answer selects every monitor of
          // this project, and anything else goes through getRuleMonitorBean.
          String s = ss[0];
          if (s.equals("")) {
            List<RuleMonitorBean> mons = BRMonitorService.self()
                .findRuleMonitors(projInfo.id);
            show(mons.toArray(new RuleMonitorBean[0]));
            return true;
          }
          // A null result has already been reported by getRuleMonitorBean.
          RuleMonitorBean mon = getRuleMonitorBean(s);
          if (mon == null) {
            return true;
          }
          show(mon);
          return true;
        }
      }

      private class RuleMonitorResetCommand extends ReadParamsCommand {
        public RuleMonitorResetCommand(BizRulesAdmin admin, BufferedReader dis) {
          super(admin, dis, "Reset RuleMonitors",
              new String[] { "ruleName(MonitorId)(empty for all):" });
        }

        /**
         * Each id is printed before its reset call, so if the service throws, the last printed id
         * is the one that failed and the earlier ones are already reset.
         */
        public void reset(RuleMonitorBean... monBeans)
            throws InvalidInputException, BizRulesException {
          for (RuleMonitorBean monBean : monBeans) {
            long monitorId = monBean.getMonitorId();
            println("reset monitorId: " + monitorId);
            BRMonitorService.self().resetRuleMonitor(monitorId);
          }
        }

        public boolean exec(String[] ss) throws InvalidInputException,
            BizRulesException {
          String s = ss[0];
          // Empty input resets all monitors found for this project; neither branch asks for
          // confirmation.
          if (s.equals("")) {
            List<RuleMonitorBean> mons = BRMonitorService.self()
                .findRuleMonitors(projInfo.id);
            reset(mons.toArray(new RuleMonitorBean[0]));
            return true;
          }
          RuleMonitorBean mon = getRuleMonitorBean(s);
          if (mon == null) {
            return true;
          }
          reset(mon);
          return true;
        }
      }

      private class RuleMonitorDeleteCommand extends ReadParamsCommand {
        public RuleMonitorDeleteCommand(BizRulesAdmin admin, BufferedReader dis) {
          super(admin, dis, "Delete RuleMonitor",
              new String[] { "ruleName(Monitor Id): " });
        }

        public boolean exec(String[] ss) throws InvalidInputException,
            BizRulesException {
          // There is no all-monitors option here: empty input fails the id parse and is looked up
          // as a rule name.
          String s = ss[0];
          RuleMonitorBean mon = getRuleMonitorBean(s);
          if (mon == null) {
            return true;
          }
          // Confirmation is asked only after the monitor has been found.
          if (!confirmation()) {
            return true;
          }
          // The service returns a count; zero is reported as no monitor found for that id.
          int c = BRMonitorService.self().deleteRuleMonitor(
              mon.getMonitorId().longValue());
          if (c > 0) {
            println(">> rule monitor was deleted: " + mon.getMonitorId());
          } else {
            println(">> no rule monitor was found for id: " + mon.getMonitorId());
          }
          return true;
        }
      }

      /**
       * Resolves input to one monitor: text that parses as a long is an id looked up without a
       * project, and anything else is a rule name looked up within projInfo.id. A miss prints a
       * message and returns null, so callers just return.
       */
      private RuleMonitorBean getRuleMonitorBean(String s) {
        RuleMonitorBean mon;
        try {
          long monId = Long.parseLong(s);
          mon = BRMonitorService.self().findRuleMonitor(monId);
          if (mon != null) {
            return mon;
          }
          println(">> no rule monitor was found for id: " + monId);
          return null;
        } catch (NumberFormatException e) {
          mon = BRMonitorService.self().findRuleMonitor(projInfo.id, s);
          if (mon == null) {
            println(">> no rule monitor was found for proj: " + fn
                + ", ruleName: " + s);
            return null;
          }
          return mon;
        }
      }

    }

    private class RulesetReadCommand extends ReadCommand {
      public RulesetReadCommand(BizRulesAdmin admin, BufferedReader dis) {
        super(admin, dis, "rulesetName(or ruleset id): ", "Enter Ruleset Mode");
      }

      public boolean exec(String s) throws InvalidInputException,
          BizRulesException {
        RulesetInfo rulesetInfo = null;
        try {
          // Both lookup branches only print on a miss; the single null check below ends the
          // command for either failure.
          long rulesetId = Long.parseLong(s);
          rulesetInfo = repo().findRuleset(rulesetId);
          if (rulesetInfo == null) {
            println(">> error: no such ruleset id: " + rulesetId);
          }
        } catch (NumberFormatException e) {
          rulesetInfo = repo().findRuleset(projInfo.id, s);
          if (rulesetInfo == null) {
            println(">> error: no such ruleset name: " + s);
          }
        }
        if (rulesetInfo == null) {
          return true;
        }
        // Enters ruleset mode and returns its exec result.
        return new RulesetModeCommand(admin, dis, rulesetInfo).exec();
      }
    }

    /**
     * Inner class of ProjectModeCommand, so its commands also see the enclosing project's rootDir
     * and current projInfo.
     */
    private class RulesetModeCommand extends ModeCommand {
      /**
       * Replaced through updateRulesetInfo by RulesetUpdateCommand, so the info command shows the
       * reloaded record.
       */
      private RulesetInfo rulesetInfo;

      private AdminCommand[] get_commands(BufferedReader dis) {
        AdminCommand[] commands = { new RulesetInfoCommand(admin),
            new RuleListCommand(admin), new RulesetUpdateCommand(admin),
            new RuleReadCommand(admin, dis) };
        return commands;
      }

      public RulesetModeCommand(BizRulesAdmin admin, BufferedReader dis,
          RulesetInfo rulesetInfo) {
        super(admin, "Ruleset Mode: " + getRulesetLabel(rulesetInfo),
            dis, null);
        this.rulesetInfo = rulesetInfo;
        this.commands = get_commands(dis);
      }

      void updateRulesetInfo(RulesetInfo rulesetInfo) {
        this.rulesetInfo = rulesetInfo;
      }

      private class RulesetInfoCommand extends AdminCommand {
        public RulesetInfoCommand(BizRulesAdmin admin) {
          super(admin, "Show Ruleset Info");
        }

        public boolean exec() throws InvalidInputException, BizRulesException {
          println("  %1$15s: %2$30s", "rulesetid", rulesetInfo.rulesetId);
          println("  %1$15s: %2$30s", "rulesetName", rulesetInfo.rulesetName);
          println("  %1$15s: %2$30s", "ruleType", rulesetInfo.rulesetType);
          println("  %1$15s: %2$30s", "ruleStatus", rulesetInfo.status);
          println("  %1$15s: %2$30s", "projId", rulesetInfo.projId);
          println("  %1$15s: %2$30s", "createdBy", rulesetInfo.createdBy);
          println("  %1$15s: %2$30s", "createdDate", rulesetInfo.createdDate);
          println("  %1$15s: %2$30s", "modifiedBy", rulesetInfo.modifiedBy);
          println("  %1$15s: %2$30s", "modifiedDate",
              rulesetInfo.modifiedDate);
          return true;
        }
      }

      private class RulesetUpdateCommand extends AdminCommand {
        public RulesetUpdateCommand(BizRulesAdmin admin) {
          super(admin, "Update Ruleset");
        }

        public boolean exec() throws InvalidInputException, BizRulesException {
          // Collects local files from the project folder and looks for the one whose file name
          // equals the current ruleset name; only the first match is used, and the method returns
          // right after handling it.
          File[] rulesetFiles = getRulesetFiles(rootDir, projInfo.getProjectName());
          if (rulesetFiles == null) {
            return true;
          }
          for (File rulesetf : rulesetFiles) {
            String rulesetname = rulesetf.getName();
            if (rulesetname.equals(rulesetInfo.rulesetName)) {
              // Re-reads the ruleset by name: if the repository no longer has it, it is created
              // from the file; otherwise its content is replaced and the stored record is reloaded
              // with getRuleset.
              RulesetInfo ri = repo().findRuleset(projInfo.id, rulesetname);
              if (ri == null) {// create
                RulesetInfo rsi = repo().createRuleset(projInfo.id, rulesetname, rulesetf);
                updateRulesetInfo(rsi);
                println(">> ruleset created: " + getRulesetLabel(rsi));
              } else {
                repo().updateRuleset(ri.rulesetId, rulesetf);
                RulesetInfo rsi = repo().getRuleset(ri.rulesetId);
                updateRulesetInfo(rsi);
                println(">> ruleset updated: " + getRulesetLabel(rsi));
              }
              return true;
            }
          }
          // Reached only when no local file carries the ruleset's name.
          println(">> warning: " + rulesetInfo.rulesetName + " was not updated since there is no such local ruleset file.");
          return true;
        }
      }

      private class RuleListCommand extends AdminCommand {
        public RuleListCommand(BizRulesAdmin admin) {
          super(admin, "List All Rules");
        }

        public boolean exec() throws InvalidInputException, BizRulesException {
          RulesetType ruleType = rulesetInfo.rulesetType;
          // Only DRL rulesets, or those with no type set, are listed; any other type is refused
          // before the rule service is called.
          if (ruleType != null && !ruleType.equals(RulesetType.DRL)) {
            println(">> cannot list rules, unsupported ruleType: "+ ruleType);
            return true;
          }
          // Rule names come from BRRuleService and are printed in the order it returns them.
          List<RuleInfo> ruleInfos = BRRuleService.getRules(repo(), rulesetInfo.rulesetId);
          if (ruleInfos == null || ruleInfos.size() == 0) {
            println("No rule exists");
          } else {
            final String colmns = "%1$30s";
            println(colmns, "ruleName");
            println("---------------------------------------");

            for (RuleInfo ruleInfo : ruleInfos) {
              println(colmns, ruleInfo.name);
            }
          }
          return true;
        }
      }

      private class RuleReadCommand extends ReadCommand {
        public RuleReadCommand(BizRulesAdmin admin, BufferedReader dis) {
          super(admin, dis, "ruleName: ", "Enter Rule Mode");
        }

        public boolean exec(String s) throws InvalidInputException,
            BizRulesException {

          // Checks that the name exists in this ruleset before entering rule mode, so
          // RuleInfoCommand can look the rule up by that name.
          if (!BRRuleService.hasRuleName(repo(), rulesetInfo.rulesetId, s)) {
            println("no rule found: "+s);
            return true;
          }
          return new RuleModeCommand(admin, dis, s).exec();
        }
      }

      private class RuleModeCommand extends ModeCommand {
        /**
         * Fixed for the life of the mode; it was checked against the ruleset once, on entry.
         */
        private final String ruleName;

        private AdminCommand[] get_commands(BufferedReader dis) {
          AdminCommand[] commands = { new RuleInfoCommand(admin) };
          return commands;
        }

        public RuleModeCommand(BizRulesAdmin admin, BufferedReader dis, String ruleName) {
          super(admin, "Rule Mode: " + ruleName, dis, null);
          this.ruleName = ruleName;
          // Same deferred assignment of commands as the enclosing modes.
          this.commands = get_commands(dis);
        }

        private class RuleInfoCommand extends AdminCommand {
          public RuleInfoCommand(BizRulesAdmin admin) {
            super(admin, "Show Rule Info");
          }

          public boolean exec() throws InvalidInputException, BizRulesException {
            RulesetType ruleType = rulesetInfo.rulesetType;
            // Same type gate as RuleListCommand: a ruleset that is neither DRL nor untyped is
            // refused.
            if (ruleType != null && !ruleType.equals(RulesetType.DRL)) {
              println(">> cannot display rule info, unsupported ruleType: "+ ruleType);
              return true;
            }
            // The rule name was checked on entry to this mode; the description is printed exactly
            // as getRule returns it.
            RuleInfo ruleInfo = BRRuleService.getRule(repo(), rulesetInfo.rulesetId, ruleName);
            println("description: " + ruleInfo.description);
            return true;
          }
        }
      }

    }

  }

  /**
   * Picks the date to display: modifiedDate when set, otherwise createdDate; when both are null it
   * returns null.
   */
  static Date getModifiedDate(Date createdDate, Date modifiedDate) {
    return modifiedDate == null ? createdDate : modifiedDate;
  }

}
