/*
 * Exposes project repository operations to callers that name a project as "<name>_V<version>":
 * listing projects, deploy, redeploy, refresh, copy, an existence check and login. Methods that
 * take an archive first save it as a zip in a temp folder under the BizRules home. They then
 * unpack it into a folder named after the project under the projects home, replacing any existing
 * folder, before calling the rules client. The zip path, the project folder and every archive
 * entry are checked to stay inside their base folders. Public operations print any Throwable's
 * stack trace and rethrow it wrapped in a RuntimeException.
 */
package com.pelvinor.sbm.bizrules.ws;

import com.pelvinor.sbm.bizrules.api.IBizRulesClient;
import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.api.IRuleset;
import com.pelvinor.sbm.bizrules.exception.BRLoginFailureException;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.service.BRSession;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.util.BRBusinessObjectUtil;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.FullName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.activation.DataHandler;

public class BRRepositoryWS {

  private final File bizRulesHome;
  private final File projRootDir;
  private final File tempDir;//this temp folder will be used to keep the projarchive temporary

  /**
   * Creates ".brtemp" under the BizRules home when absent; an existing plain file with that name
   * makes construction fail.
   */
  public BRRepositoryWS() {
    bizRulesHome = new File(BizRulesConfig.self().BIZRULES_HOME());
    projRootDir = new File(BizRulesConfig.self().PROJECTS_HOME());
    tempDir = new File(bizRulesHome + "/.brtemp");
    if (tempDir.exists()) {
      if (!tempDir.isDirectory()) {
        throw new RuntimeException("not directory: should not use this file! " +
            tempDir);
      }
    } else {
      //create the folder
      tempDir.mkdir();
    }
  }

  /**
   * Keys use the same "<name>_V<version>" form that getFullName parses, e.g. project "Loans" at
   * version 3 gives "Loans_V3"; each value lists only ACTIVE rulesets whose type is a rule file,
   * and may be empty.
   */
  public HashMap<String, List<String>> getProjects() {
    try {
      HashMap<String, List<String>> allProjects = new HashMap<String, List<String>>();
      IBizRulesClient brclient = BRSessionService.brclient();
      List<IProject> projects = brclient.getAllProjects();
      for (IProject proj : projects) {
        long version = proj.getVersion();
        List<IRuleset> rsets = proj.getRulesetsByStatus(RulesetStatus.ACTIVE);
        List<String> rsetNames = new ArrayList<String>();
        for (IRuleset rset : rsets) {
          if (rset.getInfo().rulesetType.isRuleFile())//keep only rule file rulesets
            rsetNames.add(rset.getName());
        }
        allProjects.put(proj.getName() + "_V" + version, rsetNames);
      }
      return allProjects;
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException(th);
    }
  }

  public boolean deploy(String userName, String projectName,
                        DataHandler projArchive) {
    try {
      IBizRulesClient brclient = BRSessionService.brclient();
      // Extraction comes first, so the project folder already holds the new files when
      // deployProject reads it; that folder is named by the full "<name>_V<version>" string.
      extractArchive(projectName, projArchive);
      FullName fn = getFullName(projectName);
      brclient.deployProject(fn.name, fn.version, getProjFolder(projectName));
      return true;
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException(th);
    }
  }

  public boolean redeploy(String userName, String projectName,
                          DataHandler projArchive) {
    try {
      IBizRulesClient brclient = BRSessionService.brclient();
      extractArchive(projectName, projArchive);
      // The folder handed to redeploy comes from the project's own info name, so it must match the
      // incoming projectName for the freshly unpacked files to be used.
      IProject pi = getProject(brclient, projectName);
      pi.redeploy(getProjFolder(pi));
      return true;
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException(th);
    }
  }

  public boolean refresh(String userName, String projectName,
                         DataHandler projArchive) {
    try {
      IBizRulesClient brclient = BRSessionService.brclient();
      extractArchive(projectName, projArchive);
      IProject pi = getProject(brclient, projectName);
      pi.refresh(getProjFolder(pi));
      return true;
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException(th);
    }
  }

  /**
   * Only unpacks the archive into the project folder; nothing is deployed or refreshed.
   */
  public boolean copy(String userName, String projectName,
                      DataHandler projArchive) {
    try {
      BRSessionService.brclient();
      extractArchive(projectName, projArchive);
      return true;
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException(th);
    }
  }

  public boolean isProjectExists(String userName, String projectName) {
    try {
      IBizRulesClient brclient = BRSessionService.brclient();
      FullName fn = getFullName(projectName);
      return brclient.isProjectExists(fn.name, fn.version);
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException(th);
    }
  }

  public boolean ping() {
    return true;
  }

  /**
   * Returns true or throws; it never returns false.
   */
  public boolean connect(String userName, String password) {
    if (!authenticate(userName, password)) {
      throw new RuntimeException(
          "authentication failed. username/password is not valid");
    } else {
      return true;
    }
  }

  /**
   * Only a login failure maps to false; any other exception from BRSession.login propagates.
   */
  private static boolean authenticate(String userName, String password) {
    try {
      BRSession.login(userName, password);
      return true;
    } catch (com.pelvinor.sbm.bizrules.exception.BRLoginFailureException e) {
      return false;
    }
  }

  //===================Util Methods are Below==============//

  private IProject getProject(IBizRulesClient brclient, String projectName) throws
      BizRulesException {
    FullName fn = getFullName(projectName);
    return brclient.getProject(fn.name, fn.version);
  }

  private File getProjFolder(final String projName) {
    return new File(projRootDir, projName);
  }

  private File getProjFolder(IProject pi) {
    return getProjFolder(pi.getInfo().getProjectName());
  }

  //split "<name>_V<version>" into name and version
  private static FullName getFullName(String projectName) {
    // The last "_V" is used, so "My_Vendor_V12" gives name "My_Vendor" and version 12; a name
    // without "_V" gives index -1 and substring throws, and a non-numeric suffix throws
    // NumberFormatException.
    int index = projectName.lastIndexOf("_V");
    String projName = projectName.substring(0, index);
    long version = Long.parseLong(projectName.substring(index + 2));
    return new FullName(projName, version);
  }

  private void extractArchive(String projectName, final DataHandler projArchive) throws
      Exception {
    File zipFile = new File(tempDir.getAbsolutePath() + "/" +
                            projectName + ".zip");
    // Rejects names such as "../x" whose canonical path would leave the temp folder.
    if (!isInsideDir(tempDir, zipFile)) {
      throw new IOException("invalid project name: " + projectName);
    }
    if (zipFile.exists())
      zipFile.delete(); //discard any leftover archive
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(zipFile);
      // Closed before extraction so the zip is completely written when JarFile opens it.
      projArchive.writeTo(outputStream);
      outputStream.close();
      //extract the zip to the destination
      extractArchiveToDestination(zipFile, projectName);
    } finally {
      try {
        outputStream.close();
      } catch (Throwable ignore) {
      }
      try {
        // Runs whether extraction succeeded or failed, so the temporary zip does not stay in the
        // temp folder.
        zipFile.delete();
      } catch (Throwable ignore) {
      }
    }
  }

  private void extractArchiveToDestination(final File projArchFile,
                                           final String projectName) {
    File projDir = new File(projRootDir + "/" + projectName);
    try {
      if (!isInsideDir(projRootDir, projDir)) {
        throw new RuntimeException("invalid project name: " + projectName);
      }
    } catch (IOException ioe) {
      throw new RuntimeException("invalid project name: " + projectName, ioe);
    }
    // Old contents are removed so files missing from the new archive do not remain; if any
    // deletion fails, extraction stops before writing anything.
    if (projDir.exists()) {
      boolean result = deleteDir(projDir);
      if (!result) {
        throw new RuntimeException(" failed to delete project folder : " +
                                   projDir);
      }
    }
    projDir.mkdir();
    JarFile jar = null;
    try {
      jar = new JarFile(projArchFile);
    } catch (Throwable th) {
      throw new RuntimeException(" Zip FIle not found : " + projArchFile);
    }
    InputStream is = null;
    FileOutputStream fos = null;
    Enumeration entries = jar.entries();
    while (entries.hasMoreElements()) {
      try {
        JarEntry file = (JarEntry) entries.nextElement();
        File f = new File(projDir + File.separator + file.getName());
        // reject entries that would land outside the project folder
        if (!f.getCanonicalPath().startsWith(projDir.getCanonicalPath() + File.separator)) {
          throw new IOException("entry outside project folder: " + file.getName());
        }
        if (file.isDirectory()) {
          f.mkdir();
          continue;
        }
        is = jar.getInputStream(file); // get the input stream
        fos = new FileOutputStream(f);
        while (is.available() > 0) {
          fos.write(is.read());
        }
      } catch (Throwable e) {
        // Any failed entry deletes the whole project folder and closes the jar, so a partial
        // extraction is not left behind; only a generic message is rethrown, without the cause.
        e.printStackTrace();
        try {
          deleteDir(projDir);
        } catch (Throwable ignore) {
        }
        try {
          jar.close();
        } catch (Throwable ignore) {
        }
        throw new RuntimeException(
            "Exception while extracting the zipfile");
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (Exception e) {
          }
        }
        if (is != null) {
          try {
            is.close();
          } catch (Exception e) {
          }
        }
      }
    }
    // Failures here are printed but not rethrown, so the extraction still counts as successful.
    try {
      //copy the JAR BO's Files
      BRBusinessObjectUtil.copyBOClasses(
          projDir);
    } catch (Throwable th) {
      th.printStackTrace();
      System.out.println("error at copyBOClasses: " + th.getMessage());
    } finally {
      try {
        jar.close();
        jar = null;
      } catch (Exception ignore) {
      }
    }
  }

  /**
   * The trailing separator keeps "/projects/application" from matching base "/projects/app"; the
   * base folder itself does not count as inside, since its canonical path lacks the separator.
   */
  private static boolean isInsideDir(File baseDir, File file) throws IOException {
    String basePath = baseDir.getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    return file.getCanonicalPath().startsWith(basePath);
  }

  /**
   * Depth first: children are deleted before their folder, so each directory is empty when it is
   * deleted; the first failure stops the walk and returns false, leaving the remaining files in
   * place.
   */
  public static boolean deleteDir(File file) {
    if (file.isDirectory()) {
      String[] children = file.list();
      for (String child : children) {
        boolean success = deleteDir(new File(file, child));
        if (!success) {
          return false;
        }
      }
    }
    // The directory or file is now empty so delete it
    return file.delete();
  }

  /**
   * Prints the project map built by getProjects.
   */
  public static void main(String[] args) {
    System.out.println(new BRRepositoryWS().getProjects());
  }

}
