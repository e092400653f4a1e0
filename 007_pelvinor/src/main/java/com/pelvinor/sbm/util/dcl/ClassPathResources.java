/*
 * Holds the directories and jar files that one class loader searches, and answers lookups of a
 * class or resource name against them. Directories keep the order they were added in, and the
 * first hit wins. Jars are registered either by scanning directories or from explicit file paths,
 * and each is stored under its full path in a table, with a parallel list of those keys. Jar
 * lookups walk that list backwards, drop jars that no longer exist and reload changed jars before
 * checking whether they hold the entry.
 */
package com.pelvinor.sbm.util.dcl;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Manages the directory paths and JAR resources searched by the ClassLoader.
 */
public class ClassPathResources {

  /**
   * Directory roots, each normalized by addPath to forward slashes with a trailing '/'.
   */
  private Vector paths;

  /**
   * Directories that have been scanned for jars; reload rescans exactly these.
   */
  private Vector jarPaths = new Vector();

  /**
   * Keys of jarResources, kept in step with the table by every add and by removeJarResource;
   * sorted after directory scans.
   */
  private Vector jarFilePaths = new Vector();

  private Hashtable jarResources = new Hashtable();

  private boolean debug;

  private SBMLogger logger;

  public ClassPathResources(String[] paths) {
    this.paths = new Vector();
    if (paths == null || paths.length == 0) { // no paths present
      return;
    }
    for (int ix = 0; ix < paths.length; ix++) {
      addPath(paths[ix]);
    }
  }

  private boolean isDirectory(String location) {
    File dirTest = new File(location);
    if (dirTest.isDirectory()) {
      return true;
    }
    return false;
  }

  public void addPath(String path) {
    if (!isDirectory(path)) {
      warn("ClassPathResources.addPath<>: Invalid ROOT Directory <" + path + "> is specified for the class loader");
    }
    // Normalizing lets a root and a relative name be joined by plain concatenation, e.g.
    // C:\classes becomes C:/classes/. A path that failed the directory check is still added.
    path = path.replace('\\', '/');
    if (!path.endsWith(String.valueOf('/'))) {
      path = path + '/';
    }
    paths.add(path);
  }

  /**
   * Resets the search paths.
   * @param paths
   */
  public void setPaths(String[] paths){
	  this.paths=new Vector();
	  
	  for(int ix=0;ix<paths.length;ix++){
		  addPath(paths[ix]);
	  }
	 
  }
  
  public void loadJarFiles(String[] jarFiles) {
    if (jarFiles == null) {
      throw new RuntimeException("Invalid jar files <null> specified to laod the files");
    }
    for (int ix = 0; ix < jarFiles.length; ix++) {
      // Writes the trimmed, slash-normalized path back into the caller's array. Example:
      // /opt/lib/x.jar splits into path /opt/lib/ and file name x.jar. A jar already registered
      // under that full path is skipped.
      jarFiles[ix] = jarFiles[ix].trim().replace('\\', '/');
      // The path should at least contain directory seperator
      int indexOfLastSlash = jarFiles[ix].lastIndexOf("/");
      if (indexOfLastSlash == -1) {
        warn("ClassPathResources.loadJarFiles: Invalid jar file <" + jarFiles[ix]
            + "> specified for loading classes. The path does not contain the file seperator character.");
      } else {
        String path = jarFiles[ix].substring(0, indexOfLastSlash + 1);
        String fileName = jarFiles[ix].substring(indexOfLastSlash + 1, jarFiles[ix].length());
        if (!this.jarResources.containsKey(jarFiles[ix])) {
          this.jarFilePaths.add(jarFiles[ix]);
          jarResources.put(jarFiles[ix], new JarResource(path, fileName));
        }
      }
    }
  }

  public void loadJarFiles(ArrayList jarPaths) {
    if (jarPaths == null) {
      throw new RuntimeException("Invalid jar file paths <null> specified to laod the files");
    }
    for (int ix = 0; ix < jarPaths.size(); ix++) {
      String jarPath = (String) jarPaths.get(ix);
      // Each entry is treated as a directory to scan for jars, not as a jar file, and is
      // remembered once so reload can rescan it.
      if (!this.jarPaths.contains(jarPath)) {
        this.jarPaths.add(jarPath);
      }
      addJarResources(jarPath);
    }
    // Sorting fixes the search order, because jar lookups start from the end of this list.
    Collections.sort(jarFilePaths);
  }

  public synchronized void loadJarFiles() {
    for (int ix = 0; ix < paths.size(); ix++) {
      String jarPath = (String) paths.get(ix);
      if (!this.jarPaths.contains(jarPath)) {
        this.jarPaths.add(jarPath);
      }
      addJarResources(jarPath);
    }
    Collections.sort(jarFilePaths);
  }

  private void addJarResources(String path) {
    if (path == null) {
      return;
    }
    // listFiles returns null when the path is not a readable directory, so such a path is skipped
    // silently.
    File[] fileList = (new File(path)).listFiles();
    if (fileList == null) {
      return;
    }
    for (int j = 0; j < fileList.length; j++) {
      String fileName = fileList[j].getName();
      // The match ignores case, so LIB.JAR also counts. The key path + fileName assumes the path
      // already ends in '/'.
      if (fileName.toLowerCase().endsWith(".jar")) {
        String absPath = path + fileName;
        if (!this.jarResources.containsKey(absPath)) {
          this.jarFilePaths.add(absPath);
          jarResources.put(absPath, new JarResource(path, fileName));
          if (debug) {
            debug("ClassPathResources.addJarResource: Added jar file <" + fileName + ">");
          }
        }
      }
    }
  }

  /**
   * Only adds jars that appeared since the last scan. Jars that have vanished are dropped lazily
   * by the find methods.
   */
  public synchronized void reload() {
    for (int ix = 0; ix < jarPaths.size(); ix++) {
      if (debug) {
        debug("ClassPathResources.reload: Trying to load new jar files from path <" + ((String) jarPaths.get(ix)) + ">");
      }
      addJarResources((String) jarPaths.get(ix));
    }
    Collections.sort(jarFilePaths);
  }

  public File findFileResource(String entryName, boolean clazz) {
    // The first root in insertion order that holds the entry wins.
    for (int ix = 0; ix < paths.size(); ix++) {
      String path = (String) paths.get(ix);
      StringBuilder absPathBldr = new StringBuilder(path);
      absPathBldr.append(FCLUtil.getResourceNameAsPath(entryName, clazz));
      File file = new File(absPathBldr.toString());
      if (file.exists()) {
        return file;
      }
    }
    return null;
  }

  public List<File> findFileResources(String resourceName, boolean clazz) {
    List<File> files = new ArrayList<File>();
    for (int ix = 0; ix < paths.size(); ix++) {
      String path = (String) paths.get(ix);
      StringBuilder absPathBldr = new StringBuilder(path);
      absPathBldr.append(FCLUtil.getResourceNameAsPath(resourceName, clazz));
      File file = new File(absPathBldr.toString());
      if (file.exists()) {
        files.add(file);
      }
    }
    return files;
  }

  public List<JarResource> findJarResources(String resourceName, boolean clazz) {
    List<JarResource> jarResourcesList = new ArrayList<JarResource>();
    // Walking downward means removing the current key cannot shift the keys still to visit. With a
    // sorted list, /lib/b.jar is checked before /lib/a.jar.
    for (int ix = jarFilePaths.size(); ix > 0; ix--) {
      String jarFilePath = (String) jarFilePaths.get(ix - 1);
      JarResource resource = (JarResource) jarResources.get(jarFilePath);
      if ((resource == null) || !resource.exists()) {
        // also removes the entry from jarFilePaths
        removeJarResource(jarFilePath);
      } else {
        if (resource.isModified()) {
          resource.reload();
        }
        if (resource.contains(resourceName, clazz)) {
          jarResourcesList.add(resource);
        }
      }
    }
    return jarResourcesList;
  }

  public List<URL> getResourceUrls(String resourceName, boolean clazz, boolean searchJars) throws MalformedURLException {
    // Directory hits come first in the result, followed by jar hits in reverse-sorted jar order.
    List<File> files = findFileResources(resourceName, clazz);
    List<URL> resourceUrlList = FCLUtil.getUrls(files);
    if (searchJars) {
      List<JarResource> jarResources = findJarResources(resourceName, clazz);
      for (JarResource jarResource : jarResources) {
        if (jarResource != null) {
          resourceUrlList.add(jarResource.getURL(resourceName));
        }
      }
    }
    return resourceUrlList;
  }

  public JarResource findJarResource(String entryName, boolean clazz) {
    // Same backward walk as findJarResources, but it stops at the first jar that contains the
    // entry.
    for (int ix = jarFilePaths.size(); ix > 0; ix--) {
      String jarFilePath = (String) jarFilePaths.get(ix - 1);
      JarResource resource = (JarResource) jarResources.get(jarFilePath);
      if ((resource == null) || !resource.exists()) {
        // also removes the entry from jarFilePaths
        removeJarResource(jarFilePath);
        continue;
      }
      if (resource.isModified()) {
        resource.reload();
      }
      if (resource.contains(entryName, clazz)) {
        return resource;
      }
    }
    return null;
  }

  public JarResource getJarResource(String location) {
    return (JarResource) jarResources.get(location);
  }

  public Object removeJarResource(String location) {
    // Removes the key from both structures so the list and the table stay in step.
    jarFilePaths.remove(location);
    return jarResources.remove(location);
  }

  public String[] getLocationList() {
    return (String[]) paths.toArray(new String[0]);
  }

  public String[] getJarFileList() {
    return (String[]) jarFilePaths.toArray(new String[] {""});
  }

  public void setLogger(SBMLogger logger, boolean debugFlag) {
    this.debug = debugFlag;
    this.logger = logger;
  }

  public void debug(String msg) {
    if (this.logger == null) {
      System.out.println(msg);
    } else {
      logger.debug(msg);
    }
  }

  public void warn(String msg) {
    if (this.logger == null) {
      System.out.println(msg);
    } else {
      logger.warn(msg);
    }
  }

}
