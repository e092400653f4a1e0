/*
 * Performs the same manager-first class and resource loading as FileClassLoader, but as a
 * URLClassLoader, and is built by FileClassLoader when URL loading is enabled. It shares that
 * loader's FCLResourceManager, so a class cached by one is found by the other. The URL list holds
 * this loader's paths, then the common jars and locations. Only the inherited getResources
 * searches that list, because findClass and findResource are overridden to use the manager.
 */
package com.pelvinor.sbm.util.dcl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class FileURLClassLoader extends URLClassLoader {

	/**
	 * Supplied by the constructor and not created here.
	 */
	private FCLResourceManager fclResManager;
	/**
	 * Set through setDebug. It is still false while the constructor runs, so addURLs logs no debug
	 * lines then.
	 */
	private boolean debug;

	/**
	 * Package-private, so only code in this package, such as FileClassLoader, builds it. The URL
	 * list starts empty.
	 */
	FileURLClassLoader(ClassLoader pcl, String[] paths, FCLResourceManager fclResManager) {
		super(new URL[0], pcl);
		if (pcl == null) throw new RuntimeException("The parent class loader has been specified as <null> which is not acceptable. Please construct the object with a valid parent class loader");
		this.fclResManager = fclResManager;

		// URLClassLoader searches URLs in the order they were added, so own paths come before
		// common jars, then common locations.
		addURLs(paths);
		// Skipped when no common search path has been set.
		if(FCLResourceManager.commonSearchPath != null) {
			addURLs(FCLResourceManager.commonSearchPath.getJarFileList());
			addURLs(FCLResourceManager.commonSearchPath.getLocationList());
		}
	}

	/**
	 * Null or blank entries are skipped. File.toURI adds a trailing slash only if the directory
	 * exists at that moment, so a missing directory is treated as a jar by URLClassLoader. A
	 * failure on one path is logged even without debug, and the rest are still added.
	 */
	private void addURLs(String[] paths) {

		if(paths == null || paths.length == 0) return;
		for(int i = 0; i < paths.length; i++) {
			if(paths[i] == null || paths[i].trim().length() == 0) continue;
			try {
				URL url = new File(paths[i]).toURI().toURL();
				addURL(url);
				if(debug) log("FileURLCL.addURLs: URL added to parent URLClassLoader = <" + url + ">");
			}
			catch(Throwable th) {
				log("Error while adding the path <" + paths[i] + "> as URL");
			}
		}
	}

	/**
	 * Static: changes state in FCLResourceManager that is shared by every loader.
	 */
	public static void setCommonResources(String paths[], String jarFilePaths[]) {
		FCLResourceManager.setCommonResources(paths, jarFilePaths);
	}

	public static void setCommonResources(String jarFiles[]) {
		FCLResourceManager.setCommonResources(jarFiles);
	}

	public static void setDynamicLoading(boolean check) {
		FCLResourceManager.setDynamicLoading(check);
	}

	public void addPaths(String[] newPathList) {
		fclResManager.addPaths(newPathList);
	}

	public void setPaths(String[] paths) {
		fclResManager.setPaths(paths);
	}

	public void searchJarFiles(boolean search) {
		fclResManager.searchJarFiles(search);
	}

	public void loadJarFiles(String[] jarFiles) {
		fclResManager.loadJarFiles(jarFiles);
	}

	public void loadJarFiles(ArrayList jarFilePaths) {
		fclResManager.loadJarFiles(jarFilePaths);
	}

	/**
	 * Loads the jar files automatically.
	 */
	public void loadJarFiles() {
		fclResManager.loadJarFiles();
	}

	public synchronized static void reloadCommonJars() {
		FCLResourceManager.reloadCommonJars();
	}

	/**
	 * Synchronized on this object, a different monitor from the FileClassLoader that created it.
	 */
	public synchronized void reloadJars() {
		fclResManager.reloadJars();
	}

	public boolean isModified(String className) {
		return fclResManager.isModified(className, true);
	}

	public String getLocation(String className) {
		return fclResManager.getClassLocation(className);
	}

	public Class loadClass(String className, Boolean modifiedCheck) throws ClassNotFoundException {
		return loadClass(className, false, modifiedCheck);
	}

	protected Class loadClass(String className, boolean resolveFlag) throws ClassNotFoundException {
		return loadClass(className, resolveFlag, null);
	}

	/**
	 * Same order as FileClassLoader.loadClass: validate, hand java, javax and sun names to super,
	 * check the cache, define, reload and retry, then fall back.
	 */
	protected Class loadClass(String className, boolean resolveFlag, Boolean modifiedCheck) throws ClassNotFoundException {
		if (debug) log("FileURLCL.loadClass:Classname = <" + className + ">");
		if (className == null || className.equals("")) throw new RuntimeException("FileURLCL.loadClass: Invalid class name <> is specified");

		// JVM framework loads the java related classes itself
		if (className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("sun.")) return super.loadClass(className, resolveFlag);

		Class loadedClass = fclResManager.getClassFromCache(className, modifiedCheck);
		if (loadedClass != null) return loadedClass;
		if (debug) log("FileURLCL.loadClass: Begins loading class for the first time <" + className + "> using the class loader " + this);

		try {
			loadedClass = doLoadClass(className);
		}
		catch (ClassNotFoundException e) {
			// super.loadClass asks the parent and, if that fails, calls this class's findClass
			// again.
			loadedClass = super.loadClass(className, resolveFlag);
		}

		if (loadedClass != null && resolveFlag) resolveClass(loadedClass);
		return loadedClass;
	}

	/**
	 * Swallows any exception and returns null, including the one for an empty name.
	 */
	public URL getResource(String resourceName) {
		try {
			return getResource(resourceName, null);
		}
		catch (Exception ex) {
			return null;
		}
	}
	protected URL getResource(String resourceName, Boolean modifiedCheck) throws ClassNotFoundException {
		if (debug) log("FileURLCL.getResource:resourceName = <" + resourceName + ">");
		if (resourceName == null || resourceName.equals("")) throw new RuntimeException("FileURLCL.getResource: Invalid resource name <> is specified");
		URL url = fclResManager.getURLFromCache(resourceName, modifiedCheck);
		if (url != null) return url;
		if (debug) log("FileURLCL.loadClass: Begins loading class for the first time <" + resourceName + "> using the class loader " + this);
		url = doLoadResource(resourceName);
		// super.getResource asks the parent, then this class's findResource, so the URL list is
		// not searched here.
		if (url == null) url = super.getResource(resourceName);
		return url;
	}

	/**
	 * Any failure to open the stream yields null.
	 */
	public InputStream getResourceAsStream(String name) {
		URL url = getResource(name);
		if (url != null) {
			try {
				return url.openStream();
			}
			catch (Exception ex) {
				if (debug) log("FileURLCL.getResourceAsStream: exception happened while getting the  inputSteam for the resource " + name + "  :" + ex.getMessage());
				return null;
			}

		}
		return null;
	}

	/**
	 * One jar reload and retry on a miss. A null result sends getResource to super.
	 */
	private URL doLoadResource(String resourceName) {

		URL url = null;
		url = findResource(resourceName);
		if (url == null) {
			// Trying to locate all the jar files again
			if (debug) log("FileURLCL.doLoadResource: Cannot locate the class <" + resourceName + "> using class loader <" + this + ">. Trying to locate again after reloading application specific jar files");
			reloadJars();
			url = findResource(resourceName);
		}
		if (debug) log("FileURLCL.doLoadresource: Loaded <" + resourceName + "> successfully for the first time by classloader: ");
		return url;
	}

	/**
	 * The first failure is ignored so the reload can run. A second failure propagates to
	 * loadClass.
	 */
	private Class doLoadClass(String className) throws ClassNotFoundException {
		Class loadedClass = null;
		try {
			loadedClass = findClass(className);
		}
		catch (ClassNotFoundException e) {
		}
		if (loadedClass == null) {
			// Trying to locate all the jar files again
			if (debug) log("FileURLCL.doLoadClass: Cannot locate the class <" + className + "> using class loader <" + this + ">. Trying to locate again after reloading application specific jar files");
			reloadJars();
			loadedClass = findClass(className);
		}
		if (debug) log("FileURLCL.loadClass: Loaded <" + className + "> successfully for the first time by classloader: " + loadedClass.getClassLoader());
		return loadedClass;
	}

	/**
	 * On a read or define failure the manager's class data is removed and the error becomes a
	 * ClassNotFoundException. On success the class is cached in the shared manager.
	 */
	protected Class findClass(String className) throws ClassNotFoundException {
		definePackage(className);
		byte[] bytes = null;
		try {
			bytes = fclResManager.getBytes(className);
		}
		catch (Throwable th) {
			fclResManager.removeClassData(className);
			throw new ClassNotFoundException("ERROR: Failed to read bytes from the file <" + className + "> \n" + FCLUtil.getStackTrace(th));
		}

		Class cobj = null;
		try {
			cobj = defineClass(className, bytes, 0, bytes.length);
		}
		catch (Throwable th) {
			fclResManager.removeClassData(className);
			throw new ClassNotFoundException("Error: Failed to convert the total bytes <" + bytes.length + "> of <" + className + "> into an instance of class object\n" + FCLUtil.getStackTrace(th));
		}

		fclResManager.save(className, cobj);
		return cobj;
	}

	/**
	 * Public here, overriding URLClassLoader's version, so inherited lookups that call
	 * findResource use the manager rather than the URL list.
	 */
	public URL findResource(String resourceName) {

		URL url = fclResManager.getResourceURL(resourceName);
		if (url == null) return null;
		fclResManager.save(resourceName, url);
		return url;
	}

	/**
	 * For a.b.C this defines a.b unless this loader or a parent already knows it. An exception
	 * from defining it again is rewrapped as ClassNotFoundException.
	 */
	private void definePackage(String className) throws ClassNotFoundException {
		if (className.indexOf('.') == -1) return;

		String Package = className.substring(0, className.lastIndexOf('.'));
		try {

			if (Package == null) return;
			if (getPackage(Package) == null) {

				definePackage(Package, null, null, null, null, null, null, null);
				if (debug) log("FileURLCL.definePackage: Invoked for class <" + className + ">");
			}
		}
		catch (Exception e) {
			throw new ClassNotFoundException("ERROR: DefinePackage called twice for <" + className + "> \n" + FCLUtil.getStackTrace(e));
		}
	}

	public boolean isDebug() {
		return debug;
	}
	public void log(String msg) {
		fclResManager.log(msg);
	}

	/**
	 * super.getResources combines the parent's results with URLClassLoader's search of the URL
	 * list, so with the manager's URLs first a resource may be listed more than once.
	 */
	@Override
	public Enumeration<URL> getResources(String resourceName) throws IOException {
		if(resourceName == null || resourceName.trim().length() == 0) throw new RuntimeException("FileURLCL.getResources: Invalid resource name");

		List<URL> urls = new ArrayList<URL>();
		// urls known to the resource manager come before the parent's
		urls.addAll(fclResManager.getResources(resourceName));

		List<URL> parentUrlList = Collections.list(super.getResources(resourceName));
		urls.addAll(parentUrlList);
		return Collections.enumeration(urls);
	}

	/**
	 * Called by FileClassLoader.setLogger, so both loaders keep the same debug setting.
	 */
	void setDebug(boolean debug) {
		this.debug = debug;
	}
}
