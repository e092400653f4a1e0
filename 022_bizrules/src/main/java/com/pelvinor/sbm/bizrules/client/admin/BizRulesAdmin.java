package com.pelvinor.sbm.bizrules.client.admin;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.client.BRClientUtils;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.util.FullName;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Console for the BizRules repository.
 * <pre>
 * usage: BizRulesAdmin [user password]
 * </pre>
 * Without a user the session user of the boot properties is taken. A project is named by its
 * full name ("ProjA_V1"), optionally with a folder in front ("/work/apps/ProjA_V1"); without a
 * folder the project root (bizrules.projects.home) is used.
 */
public class BizRulesAdmin {

  private final IBRRepositoryService repo;

  public BizRulesAdmin(IBRRepositoryService repo) {
    this.repo = repo;
  }

  IBRRepositoryService repo() {
    return repo;
  }

  public String getRootDir(String s) {
    String parent = new File(s).getParent();
    return parent != null ? parent : BRClientUtils.getProjectRoot();
  }

  public FullName getFullName(String s) {
    return FullName.parseFullName(new File(s).getName());
  }

  /**
   * The folder of a project under rootDir. With create, the folder and its "rules" and
   * "scenario" subfolders are made; without, a missing folder gives null.
   */
  public File getProjectFolder(String rootDir, String name, boolean create) {
    File projFolder = new File(rootDir, name);
    if (create) {
      new File(projFolder, "rules").mkdirs();
      new File(projFolder, "scenario").mkdirs();
    }
    if (!projFolder.isDirectory()) {
      System.out.println(">> error: no such project folder: " + projFolder);
      return null;
    }
    return projFolder;
  }

  public static void main(String[] args) throws Exception {
    IBRRepositoryService repo = (args.length >= 2)
        ? BRSessionService.getRepository(args[0], args[1])
        : BRSessionService.getRepository();
    BufferedReader dis = new BufferedReader(new InputStreamReader(System.in));
    BizRulesAdmin admin = new BizRulesAdmin(repo);
    try {
      new BizRulesProjectCommand(admin, dis).exec();
    } catch (BizRulesAdminCommands.InvalidInputException e) {
      // end of input
    }
    System.exit(0);
  }
}
