package com.pelvinor.sbm.bizpulse.common.util;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudioBPFileMgr extends BPFileMgr implements BSCompiler.FileMgr {

  public StudioBPFileMgr( File root_dir, File user_apps_dir ) { super(root_dir, user_apps_dir, true); }

  public File get_bp_event_map_file() { return new File( root_dir+"/common/bpeventmap/bp-event-map.xml"); }

  // this one is file system dependant routine to analize supported directory structure
  // precondition for figure out success: if some directory (project) is looked like candidate
  // and there are no project subdirectories with this kind of directory structure (only!)
  // then evlate the condition and if it result in true - return result

  interface IAction { boolean eval( File project_dir); }

  static boolean filterWorkspaceProcessProjects( File apps_dir, IAction evaluator) throws BSCompiler.FileError {
    // Only the top directory must exist; missing or unreadable subdirectories just yield no match.
    if( !apps_dir.exists() )
      throw new BSCompiler.FileError( "BizPulse_ERR_540", "no such directory: {0}", apps_dir.toString());
    return filterWorkspaceProcessProjects( apps_dir, evaluator, 0);
  }

  /**
   * Depth counts nesting below the starting directory, so candidates are only its children or
   * grandchildren. A directory that holds a "rules" directory is handed to the evaluator and never
   * searched further.
   */
  static boolean filterWorkspaceProcessProjects( File apps_dir, IAction evaluator, int max_deep) {
    if( max_deep > 1)
      return false;
    File files[] = apps_dir.listFiles();
    // listFiles gives null for a non-directory or on an I/O error; such branches are skipped
    // without an error.
    if( files == null )
      return false;
    for( File f : files) {
      if( ! f.isDirectory() )
        continue;
      // figure out if candidate directory looked like rule-project, using Studio sort of directory structure
      File rules_folder = new File( f, "rules");
      if( !rules_folder.exists() || !rules_folder.isDirectory()) {
        // continue recursive search
        if( filterWorkspaceProcessProjects( f, evaluator, max_deep + 1) )
          return true;
        else
          continue;
      }
      if( evaluator.eval( f) )
        return true;
    }
    return false;
  }

  public static File getStudioAppFolder( File user_apps_dir, final String app_name) throws BSCompiler.FileError {
    // A one-element array lets the anonymous evaluator hand the found folder back, since captured
    // locals must be final.
    final File res[] = { null };
    IAction ia = new IAction() {
      public boolean eval( File project_dir) {
        boolean ok = project_dir.getName().equals(app_name);
        if( ok )
          res[0] = project_dir;
        return ok;
      }
    };
    // The first project whose name matches wins; with duplicate names, the winner follows
    // listFiles order, which the platform does not fix.
    if( filterWorkspaceProcessProjects( user_apps_dir, ia) )
      return res[0];
    throw new BSCompiler.FileError( "BizPulse_ERR_542", "no such application: {0}", app_name);
  }

  // collects the names of all rule projects found under the given directory
  public static String[] getStudioStoredApplications( File user_apps_dir) throws BSCompiler.FileError {
    final List result = new ArrayList();
    IAction ia = new IAction() {
      public boolean eval( File project_dir) {
        String app_name = project_dir.getName();
        result.add(app_name);
        // Returning false keeps the walk going, so every project is collected, not only the first.
        return false; // force process anyway!!!
      }
    };
    filterWorkspaceProcessProjects( user_apps_dir, ia);
    return ( String[])result.toArray( new String[]{ });
  } // end of getStudioStoredApplications

  public static com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName[] 
getStudioStoredModules( File user_apps_dir) throws BSCompiler.FileError {
    com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmnames[];
    String apps[] = getStudioStoredApplications(user_apps_dir);
    List result = new ArrayList();
    for(int i=0;i<apps.length;i++) {
      qmnames = getStoredModules( apps[i], getStudioAppFolder( user_apps_dir, apps[i]));
      if( qmnames != null)
        result.addAll( Arrays.asList( qmnames));
    }
    return ( com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName[])
      result.toArray( new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName[]{ });
  }

  public static com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName[] 
getStudioStoredModules( File user_apps_dir, String app) throws BSCompiler.FileError {
    File app_file = getStudioAppFolder( user_apps_dir, app);
    return getStoredModules( app, app_file);
  }

  // overridden: the application folder is looked up in the Studio project structure
  public File getAppFolder( File user_apps_dir, String app) throws BSCompiler.FileError {
    return getStudioAppFolder( user_apps_dir, app);
  }

  public String[] getStoredApplications( boolean f) throws BSCompiler.FileError {
    List result = new ArrayList();
    return getStudioStoredApplications( user_apps_dir);
  }
}
