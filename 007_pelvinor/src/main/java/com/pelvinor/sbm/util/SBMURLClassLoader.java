package com.pelvinor.sbm.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Custom class loader which provides means to specify external paths (which may contain jars) of external
 * jar files which may not be present in default java class loading path. 
 * Provides interface to load the class dynamically at runtime
 * 
 */

public class SBMURLClassLoader extends URLClassLoader {

  private boolean DEBUG = false;
  
  /**
   * Constructors taking pcl delegate to that parent. The others use the system class loader as
   * parent.
   */
  public SBMURLClassLoader(ClassLoader pcl, URL url) throws MalformedURLException {
    this(pcl, url,false);
  }

  public SBMURLClassLoader(ClassLoader pcl, String path) throws MalformedURLException {
    this(pcl,path,false);
  }
  
  public SBMURLClassLoader(ClassLoader pcl, String path, boolean debugFlag) throws MalformedURLException {
    // File.toURI adds a trailing slash when the path is an existing directory. URLClassLoader
    // searches a URL ending in "/" as a directory and any other URL as a jar.
    this(pcl,new File(path).toURI().toURL(),debugFlag);    
  }

  public SBMURLClassLoader(ClassLoader pcl, URL url, boolean debugFlag) throws MalformedURLException {
    // create a class loader to load external classes
    // Create a class loader using the URL as the search path.
    super(new URL[] {url}, pcl);
    DEBUG = debugFlag;
  }
  
  public SBMURLClassLoader(URL url) throws MalformedURLException {
    this(url,false);
  }
  
  public SBMURLClassLoader(String path) throws MalformedURLException {
    this(path,false);
  }
  
  public SBMURLClassLoader(String path, boolean debugFlag) throws MalformedURLException {
    this(new File(path).toURI().toURL(),debugFlag);
  }

  public SBMURLClassLoader(URL url, boolean debugFlag) throws MalformedURLException {
    // create a class loader to load external classes
    // Create a class loader using the URL as the search path.
    super(new URL[] {url});
    DEBUG = debugFlag;
  }
 
  /**
   * Only URLs ending in "/" are scanned. Files ending in .jar or .JAR directly inside are
   * appended, and subdirectories and other casings are skipped.
   */
  private void addAllJars() throws MalformedURLException {
    // add all jar files in a directory to the ULR Class Loader for external class files if any
    Vector newURLs = new Vector();
    URL[] urls = getURLs();
    for (int i = 0;i<urls.length;i++){
      URL url = urls[i];
      String path = url.getPath();
      // add all jar files in this path
      if (path != null) {
        if (path.endsWith("/")) {
        // Get the list of all jar files in that directroy
          File[] fileList = new File(path).listFiles();
          // for each jar file, create a URL object and add to newulrs array
          for (int j=0;j<fileList.length;j++) {   
            // add only files with .jar extension
            String fileName = fileList[j].getName();
            System.out.println("file : " +fileName);
            if (fileName.endsWith(".jar")|| fileName.endsWith(".JAR")) {
              // Plain concatenation works because path already ends with "/".
              newURLs.add(new File(path+fileName).toURI().toURL());
            }
          }
        }
      }
    }
    // add all elements in newURLs into the classloader
    
    Enumeration enumeration = newURLs.elements();
    while(enumeration.hasMoreElements()) {
      URL url = (URL)enumeration.nextElement();
      System.out.println("Adding the url: " + url);
      super.addURL(url);
    }
  }
  
  /**
   * A null or empty name throws RuntimeException rather than ClassNotFoundException. Other names
   * follow normal parent-first delegation.
   */
  @Override
  public Class loadClass(String javaClassName) throws ClassNotFoundException {
    if (DEBUG) System.out.println("JCL:inside loadClass() method");
    
    // check if the class name is valid
    if ((javaClassName==null) || (javaClassName.equals(""))) {
      throw new RuntimeException("JCL:Invalid class name <> is specified");
    }
    
    return super.loadClass(javaClassName);
     
  }
  
  
  /**
   * @param args
   * This method 
   * 1. Instantiates SBMURLClassLoader with the path of external jars,
   * 2. loads a class
   */
  public static void main(String[] args) {
    
    try {
      System.out.println("Instantiating SBMURLClassLoader....");
      // The trailing slash marks the path as a directory of classes.
      SBMURLClassLoader loader = new SBMURLClassLoader("D:/sbm/ebmsapps/");
      loader.loadClass("seib.externalperformers.ConnectionManager");
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
