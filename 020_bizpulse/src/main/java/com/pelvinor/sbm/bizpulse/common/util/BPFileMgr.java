package com.pelvinor.sbm.bizpulse.common.util;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Locates rule sources and compiled modules. Applications are folders under the user apps
 * directory: &lt;apps&gt;/&lt;app&gt;/rules/&lt;module&gt;.bps (source) and .bpo (object); Java
 * jars of an application are under &lt;apps&gt;/&lt;app&gt;/lib.
 */
public class BPFileMgr implements BSCompiler.FileMgr {

  public static final String SOURCE_SUFFIX = "bps";
  public static final String OBJECT_SUFFIX = "bpo";
  public static final String RULES_DIR = "rules";
  public static final String LIB_DIR = "lib";

  // applications delivered with the product
  private static final String[] SYSTEM_LIBRARIES = {"std", "common", "BralaVik"};

  public File root_dir;
  public File user_apps_dir;
  protected boolean check;

  public BPFileMgr(File root_dir, File user_apps_dir, boolean check) {
    this.root_dir = root_dir;
    this.user_apps_dir = user_apps_dir;
    this.check = check;
  }

  public BPFileMgr(String root_dir, String user_apps_dir, boolean check) {
    this(new File(root_dir), new File(user_apps_dir), check);
  }

  /**
   * An empty apps directory defaults to "ebmsapps" under the root.
   */
  public BPFileMgr(String root_dir, String user_apps_dir) {
    this(new File(root_dir), (user_apps_dir == null || user_apps_dir.equals(""))
        ? new File(root_dir, "ebmsapps") : new File(user_apps_dir), true);
  }

  /**
   * Accepts files whose name ends with "." and one of the extensions.
   */
  public static class SuffixFileFilter implements FileFilter {
    private final String[] extensions;

    public SuffixFileFilter(String[] extensions) { this.extensions = extensions; }

    public SuffixFileFilter(String extension) { this(new String[] {extension}); }

    public boolean accept(File f) {
      if (!f.isFile()) return false;
      String n = f.getName();
      for (int i = 0; i < extensions.length; i++)
        if (n.endsWith("." + extensions[i])) return true;
      return false;
    }
  }

  public File root_dir() { return root_dir; }

  public File user_apps_dir() { return user_apps_dir; }

  public boolean isSystemLibrary(String appName) {
    return appName != null && Arrays.asList(SYSTEM_LIBRARIES).contains(appName);
  }

  public File getAppFolder(File user_apps_dir, String app) throws BSCompiler.FileError {
    File f = new File(user_apps_dir, app);
    if (!f.isDirectory()) throw new BSCompiler.FileError("BizPulse_ERR_542", "no such application: {0}", app);
    return f;
  }

  public File getAppFolder(String app) throws BSCompiler.FileError { return getAppFolder(user_apps_dir, app); }

  public File getRulesFolder(String app) throws BSCompiler.FileError { return new File(getAppFolder(app), RULES_DIR); }

  /**
   * The application folders that hold a rules folder.
   */
  public String[] getStoredApplications(boolean store_mode) throws BSCompiler.FileError {
    File[] fs = user_apps_dir.listFiles();
    if (fs == null) throw new BSCompiler.FileError("BizPulse_ERR_540", "no such directory: {0}", user_apps_dir.toString());
    List l = new ArrayList();
    for (int i = 0; i < fs.length; i++)
      if (new File(fs[i], RULES_DIR).isDirectory()) l.add(fs[i].getName());
    java.util.Collections.sort(l);
    return (String[]) l.toArray(new String[0]);
  }

  /**
   * The modules of an application: one per rule source or object file.
   */
  public static QualifiedModuleName[] getStoredModules(String app, File app_folder) throws BSCompiler.FileError {
    File rules = new File(app_folder, RULES_DIR);
    File[] fs = rules.listFiles(new SuffixFileFilter(new String[] {SOURCE_SUFFIX, OBJECT_SUFFIX}));
    if (fs == null) return new QualifiedModuleName[0];
    List names = new ArrayList();
    for (int i = 0; i < fs.length; i++) {
      String n = fs[i].getName();
      n = n.substring(0, n.lastIndexOf('.'));
      if (!names.contains(n)) names.add(n);
    }
    java.util.Collections.sort(names);
    QualifiedModuleName[] r = new QualifiedModuleName[names.size()];
    for (int i = 0; i < r.length; i++) r[i] = new QualifiedModuleName(app, (String) names.get(i));
    return r;
  }

  public QualifiedModuleName[] getStoredModules(String appName) throws BSCompiler.FileError {
    return getStoredModules(appName, getAppFolder(user_apps_dir, appName));
  }

  public QualifiedModuleName[] getStoredModules(boolean store_mode) throws BSCompiler.FileError {
    String[] apps = getStoredApplications(store_mode);
    List l = new ArrayList();
    for (int i = 0; i < apps.length; i++) l.addAll(Arrays.asList(getStoredModules(apps[i])));
    return (QualifiedModuleName[]) l.toArray(new QualifiedModuleName[0]);
  }

  /**
   * The source file of a module (it need not exist).
   */
  public File createModuleFile(QualifiedModuleName qmn) throws BSCompiler.FileError {
    return new File(new File(new File(user_apps_dir, qmn.appName), RULES_DIR), qmn.moduleName + "." + SOURCE_SUFFIX);
  }

  /**
   * The object file of a module (it need not exist).
   */
  public File createObjectFile(QualifiedModuleName qmn) throws BSCompiler.FileError {
    return new File(new File(new File(user_apps_dir, qmn.appName), RULES_DIR), qmn.moduleName + "." + OBJECT_SUFFIX);
  }

  /**
   * The folders of the application's jars (its lib folder), each ending with "/": the dynamic
   * class loader (dcl.ClassPathResources) takes every jar in such a folder.
   */
  public ArrayList<String> getJarFilePaths(String appName) {
    ArrayList<String> l = new ArrayList<String>();
    l.add(new File(new File(user_apps_dir, appName), LIB_DIR).getPath().replace('\\', '/') + "/");
    return l;
  }

  public String toString() { return "BPFileMgr(" + root_dir + ", " + user_apps_dir + ")"; }
}
