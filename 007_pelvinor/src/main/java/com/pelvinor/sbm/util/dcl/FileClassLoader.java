/*
 * Loads classes and resources from the paths and jars held by an FCLResourceManager, and falls
 * back to the parent loader when the manager cannot supply them. A class lookup checks the
 * manager's cache first. It then defines the class from bytes the manager reads, and on a miss
 * reloads this loader's jars once and retries before asking the parent. Resource lookup follows
 * the same order: cache, find, reload, retry, parent. When the system property named below is true
 * at construction, class and resource lookups are handed to a FileURLClassLoader that shares the
 * same manager.
 */
package com.pelvinor.sbm.util.dcl;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class FileClassLoader extends ClassLoader {

	/**
	 * Holds the search paths and jars and the cache of classes and URLs. It is passed to the URL
	 * loader as well, so both loaders read and fill one cache.
	 */
	private FCLResourceManager fclResManager;
	/**
	 * False until setLogger is called; it gates the debug log calls.
	 */
	private boolean debug;
	// If useURLClassLoader is set to 'true' then all classloading operation and resource retrieving operation will be delegated to this object
	private FileURLClassLoader fUrlClsLoader;
	/**
	 * Read once in the constructor, so changing the system property later has no effect on an
	 * existing loader.
	 */
	private boolean useURLClassLoader = false;
	/**
	 * Boolean.parseBoolean decides the value, so only a case-insensitive "true" after trimming
	 * turns delegation on.
	 */
	private static final String SBM_URLCLASSLOADER_ENABLE = "oebps.urlclassloader.enable";

	public FileClassLoader(String[] paths) {
		// Uses the loader that loaded FileClassLoader as the parent.
		this(FileClassLoader.class.getClassLoader(), paths);
	}

	public FileClassLoader(ClassLoader pcl, String[] paths) {
		super(pcl);
		// Rejected before any state is built.
		if (pcl == null) throw new RuntimeException("The parent class loader has been specified as <null> which is not acceptable. Please construct the object with a valid parent class loader");
		fclResManager = new FCLResourceManager(paths);

		String urlClsLoaderProp = System.getProperty(SBM_URLCLASSLOADER_ENABLE);
		// A missing or blank property means the manager-backed path is used. For example, " TRUE "
		// trims to TRUE and enables delegation, while "yes" leaves it off.
		if(urlClsLoaderProp == null || urlClsLoaderProp.trim().length() == 0) useURLClassLoader = false;
		else useURLClassLoader = Boolean.parseBoolean(urlClsLoaderProp.trim());
		// Created only when enabled, so fUrlClsLoader stays null otherwise. Each delegating call
		// tests useURLClassLoader before touching it.
		if (useURLClassLoader) fUrlClsLoader = new FileURLClassLoader(pcl, paths, fclResManager);
	}

	/**
	 * Static: changes the common resources held statically by FCLResourceManager, which every
	 * loader instance sees, not only this one.
	 */
	public static void setCommonResources(String paths[], String jarFilePaths[]) {

		FCLResourceManager.setCommonResources(paths, jarFilePaths);
	}

	public static void setCommonResources(String jarFiles[]) {

		FCLResourceManager.setCommonResources(jarFiles);
	}

	/**
	 * Static setting on FCLResourceManager, shared by all instances.
	 */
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

	/**
	 * @param jarFilePaths -  Accepts the list of jar file paths
	 */
	public void loadJarFiles(ArrayList jarFilePaths) {
		fclResManager.loadJarFiles(jarFilePaths);
	}


	/**
	 * Loads the jar files automatically.
	 */
	public void loadJarFiles() {
		fclResManager.loadJarFiles();
	}

	/**
	 * A synchronized static method locks FileClassLoader.class, while reloadJars locks the
	 * instance, so the two can run at the same time.
	 */
	public synchronized static void reloadCommonJars() {
		FCLResourceManager.reloadCommonJars();
	}

	/**
	 * Also called by doLoadClass and doLoadResource on every miss, under this instance's monitor.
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

	/**
	 * The two-argument overload passes null for modifiedCheck. A caller can pass an explicit value
	 * here, and it goes straight to the manager's cache lookup.
	 */
	public Class loadClass(String className, Boolean modifiedCheck) throws ClassNotFoundException {
		return loadClass(className, false, modifiedCheck);
	}

	/**
	 * Overrides the standard ClassLoader entry point, so JVM-driven loads take the same path with
	 * a null modifiedCheck.
	 */
	protected Class loadClass(String className, boolean resolveFlag) throws ClassNotFoundException {
		return loadClass(className, resolveFlag, null);
	}

	protected Class loadClass(String className, boolean resolveFlag, Boolean modifiedCheck) throws ClassNotFoundException {
		// Delegation happens before the name is validated, so the URL loader applies its own
		// checks.
		if(useURLClassLoader) return fUrlClsLoader.loadClass(className, resolveFlag, modifiedCheck);
		if (debug) log("FCL.loadClass:Classname = <" + className + ">");
		if (className == null || className.equals("")) throw new RuntimeException("FCL.loadClass: Invalid class name <> is specified");

		// JVM framework loads the java related classes itself
		if (className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("sun.")) return super.loadClass(className, resolveFlag);

		// A cached class is returned as is, before any attempt to find it anew.
		Class loadedClass = fclResManager.getClassFromCache(className, modifiedCheck);
		if (loadedClass != null) return loadedClass;
		if (debug) log("FCL.loadClass: Begins loading class for the first time <" + className + "> using the class loader " + this);

		// If the manager fails even after a jar reload, the parent is asked. A
		// ClassNotFoundException from the parent propagates to the caller.
		try {
			loadedClass = doLoadClass(className);
		}
		catch (ClassNotFoundException e) {
			loadedClass = super.loadClass(className, resolveFlag);
		}

		if (loadedClass != null && resolveFlag) resolveClass(loadedClass);
		return loadedClass;
	}

	/**
	 * Any exception, including the RuntimeException for an empty name, becomes null, which is
	 * ClassLoader's way of saying "not found".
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
		if(useURLClassLoader) return fUrlClsLoader.getResource(resourceName, modifiedCheck);
		if (debug) log("FCL.getResource:resourceName = <" + resourceName + ">");
		// Null or empty names throw here, but the public getResource converts that into null.
		if (resourceName == null || resourceName.equals("")) throw new RuntimeException("FCL.getResource: Invalid resource name <> is specified");
		URL url = fclResManager.getURLFromCache(resourceName, modifiedCheck);
		if (url != null) return url;
		if (debug) log("FCL.loadClass: Begins loading class for the first time <" + resourceName + "> using the class loader " + this);
		url = doLoadResource(resourceName);
		// The parent is consulted only after the manager misses twice.
		if (url == null) url = super.getResource(resourceName);
		return url;
	}

	/**
	 * Opens a fresh stream on each call. A failure to open also yields null, so callers cannot
	 * tell a missing resource from an unreadable one.
	 */
	public InputStream getResourceAsStream(String name) {
		URL url = getResource(name);
		if (url != null) {
			try {
				return url.openStream();
			}
			catch (Exception ex) {
				if (debug) log("FCL.getResourceAsStream: exception happened while getting the  inputSteam for the resource " + name + "  :" + ex.getMessage());
				return null;
			}

		}
		return null;
	}

	/**
	 * Tries the manager, reloads this loader's jars once on a miss and tries again. The result can
	 * still be null, which getResource turns into a parent lookup.
	 */
	private URL doLoadResource(String resourceName) {

		URL url = null;
		url = findResource(resourceName);
		if (url == null) {
			// Trying to locate all the jar files again
			if (debug) log("FileClassLoader.doLoadResource: Cannot locate the class <" + resourceName + "> using class loader <" + this + ">. Trying to locate again after reloading application specific jar files");
			reloadJars();
			url = findResource(resourceName);
		}
		if (debug) log("FCL.doLoadresource: Loaded <" + resourceName + "> successfully for the first time by classloader: ");
		return url;
	}

	/**
	 * The first findClass failure is swallowed so a reload can be tried. The second findClass
	 * throws its ClassNotFoundException to loadClass, which then asks the parent.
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
			if (debug) log("FileClassLoader.doLoadClass: Cannot locate the class <" + className + "> using class loader <" + this + ">. Trying to locate again after reloading application specific jar files");
			reloadJars();
			loadedClass = findClass(className);
		}
		if (debug) log("FCL.loadClass: Loaded <" + className + "> successfully for the first time by classloader: " + loadedClass.getClassLoader());
		return loadedClass;
	}

	protected Class findClass(String className) throws ClassNotFoundException {
		// The package is defined before the bytes are read, so a failed read still leaves the
		// package defined.
		definePackage(className);
		byte[] bytes = null;
		try {
			bytes = fclResManager.getBytes(className);
		}
		catch (Throwable th) {
			// Removes the manager's data for the class, so a later attempt does not reuse it.
			fclResManager.removeClassData(className);
			throw new ClassNotFoundException("ERROR: Failed to read bytes from the file <" + className + "> \n" + FCLUtil.getStackTrace(th));
		}

		Class cobj = null;
		try {
			// Defines the class in this loader, so classes it references are requested from this
			// loader too.
			cobj = defineClass(className, bytes, 0, bytes.length);
		}
		catch (Throwable th) {
			fclResManager.removeClassData(className);
			throw new ClassNotFoundException("Error: Failed to convert the total bytes <" + bytes.length + "> of <" + className + "> into an instance of class object\n" + FCLUtil.getStackTrace(th));
		}

		// Caching the result lets the next loadClass return at the cache check without reading
		// bytes again.
		fclResManager.save(className, cobj);
		return cobj;
	}

	protected URL findResource(String resourceName) {

		// Only found URLs are saved. A null result caches nothing, so each later lookup searches
		// again.
		URL url = fclResManager.getResourceURL(resourceName);
		if (url == null) return null;
		fclResManager.save(resourceName, url);
		return url;
	}

	private void definePackage(String className) throws ClassNotFoundException {
		// For a.b.C the package is a.b. A name without a dot needs no package.
		if (className.indexOf('.') == -1) return;

		String Package = className.substring(0, className.lastIndexOf('.'));
		try {

			if (Package == null) return;
			// getPackage also searches parent loaders, so a package a parent already knows is not
			// redefined here.
			if (getPackage(Package) == null) {

				definePackage(Package, null, null, null, null, null, null, null);
				if (debug) log("FCL.definePackage: Invoked for class <" + className + ">");
			}
		}
		catch (Exception e) {
			// The IllegalArgumentException that definePackage raises for an existing package is
			// rewrapped, so the parent fallback in loadClass still applies.
			throw new ClassNotFoundException("ERROR: DefinePackage called twice for <" + className + "> \n" + FCLUtil.getStackTrace(e));
		}
	}


	/**
	 * The logger itself goes to the manager that both loaders share, and only the flag is passed
	 * to the URL loader.
	 */
	public void setLogger(SBMLogger logger, boolean debug) {
		this.debug = debug;
		fclResManager.setLogger(logger, debug);
		if(useURLClassLoader) {
			if(fUrlClsLoader != null) fUrlClsLoader.setDebug(debug);
		}
	}
	public boolean isDebug() {
		return debug;
	}
	public void log(String msg) {
		fclResManager.log(msg);
	}

	@Override
	public Enumeration<URL> getResources(String resourceName) throws IOException {
		if(useURLClassLoader) return fUrlClsLoader.getResources(resourceName);
		// A blank name throws here, whereas getResource returns null.
		if(resourceName == null || resourceName.trim().length() == 0) throw new RuntimeException("FCL.getResources: Invalid resource name");

		List<URL> urls = new ArrayList<URL>();
		// urls known to the resource manager come before the parent's
		urls.addAll(fclResManager.getResources(resourceName));

		// Duplicates are not removed, so a resource that both the manager and the parent can see
		// appears twice.
		List<URL> parentUrlList = Collections.list(super.getResources(resourceName));
		urls.addAll(parentUrlList);

		return Collections.enumeration(urls);
	}

	@Override
	protected void finalize() {
		// Drops the reference to the delegate when this loader is finalized.
		fUrlClsLoader = null;
	}
}
