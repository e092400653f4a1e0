/*
 * Locates class bytes and resource URLs for a class loader and records where each came from, so
 * later calls can tell whether the source changed. Each instance searches its own
 * ClassPathResources first, then a static common one that all instances share. getResourceContent
 * stores a DataInfo with location and timestamp, and save later attaches the defined Class or URL.
 * Only after that does isModified compare timestamps, and getResourceFromCache still returns the
 * stored object when a change is found, logging a warning.
 */
package com.pelvinor.sbm.util.dcl;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FCLResourceManager {
	/**
	 * Shared by all instances and created on the first setCommonResources call; while it is null,
	 * lookups skip it.
	 */
	static ClassPathResources commonSearchPath;
	/**
	 * Global switch read by getResourceFromCache when the caller passes no explicit check flag.
	 */
	private static boolean checkModified = true;

	private boolean debug;

	private SBMLogger logger;

	/**
	 * Maps a class name to its DataInfo; filled by getResourceContent and completed by save.
	 */
	private Hashtable loadedClassCache;

	private Hashtable loadedResourceCache;

	private ClassPathResources clSearchPath;
	
	private boolean searchJars = true;

	public FCLResourceManager(String[] paths) {
		this.loadedClassCache = new Hashtable();
		this.loadedResourceCache = new Hashtable();
		this.clSearchPath = new ClassPathResources(paths);
	}

	/**
	 * Only the first call builds the common path from paths; later calls ignore their paths but
	 * still scan their directories for jars.
	 */
	public static void setCommonResources(String[] paths, String[] jarFilePaths) {
		if (FCLResourceManager.commonSearchPath == null) {
			FCLResourceManager.commonSearchPath = new ClassPathResources(paths);
		}
		if (jarFilePaths != null) {
			FCLResourceManager.commonSearchPath.loadJarFiles(FCLUtil
					.toArrayList(jarFilePaths));
		}
	}

	/**
	 * Here each entry names a jar file directly, unlike the other overload, whose entries are
	 * scanned as directories.
	 */
	public static void setCommonResources(String[] jarFiles) {
		if (FCLResourceManager.commonSearchPath == null) {
			FCLResourceManager.commonSearchPath = new ClassPathResources(null);
		}
		FCLResourceManager.commonSearchPath.loadJarFiles(jarFiles);
	}

	public static void setDynamicLoading(boolean dynamicLoad) {
		FCLResourceManager.checkModified = dynamicLoad;
	}
	
	
	public void setPaths(String[] paths){
		this.clSearchPath.setPaths(paths);
	}
	
	public void addPaths(String[] newPathList) {
		for (int ix = 0; ix < newPathList.length; ix++) {
			clSearchPath.addPath(newPathList[ix]);
		}
	}

	public void searchJarFiles(boolean search) {
		this.searchJars = search;
	}
	
	public void loadJarFiles(String[] jarFiles) {
		this.clSearchPath.loadJarFiles(jarFiles);
	}

	public void loadJarFiles(ArrayList jarFilePaths) {
		this.clSearchPath.loadJarFiles(jarFilePaths);
	}

	public void loadJarFiles() {
		this.clSearchPath.loadJarFiles();
	}

	/**
	 * Requires setCommonResources to have run first, since commonSearchPath is used directly.
	 */
	public static synchronized void reloadCommonJars() {
		FCLResourceManager.commonSearchPath.reload();
	}
	
	public synchronized void reloadJars() {
		this.clSearchPath.reload();
	}

	public byte[] getBytes(String className) throws ClassNotFoundException {
		return (byte[]) getResourceContent(className, true);
	}

	/**
	 * Search order is own directories, own jars, common directories, then common jars. Both jar
	 * steps are skipped when searchJars is false, and the common path is tried only if the own
	 * path found nothing. Returns bytes for a class and a URL for a resource.
	 */
	private Object getResourceContent(String resourceName, boolean clazz)
			throws ClassNotFoundException {
		byte[] data = null;
		URL url = null;
		long time = -1;
		String loc = null;
		String jarFileName = null;
		try {
			File file = clSearchPath.findFileResource(resourceName, clazz);
			JarResource jarResource = null;
			if (file == null) {
				if(searchJars) {
					jarResource = clSearchPath.findJarResource(resourceName, clazz);	
				}
				if ((jarResource == null)
						&& (FCLResourceManager.commonSearchPath != null)) {
					file = FCLResourceManager.commonSearchPath
							.findFileResource(resourceName, clazz);
					if ((file == null) && searchJars) {
						jarResource = FCLResourceManager.commonSearchPath
								.findJarResource(resourceName, clazz);
						
					}
				}
			}			
			if ((file == null) && (jarResource == null)) {
				throw new ClassNotFoundException(
						"FCLResourceManager.getResourceContent: The class <"
								+ resourceName + "> is not found");
			}
			if (file != null) {
				time = file.lastModified();
				loc = file.getPath().replace('\\', '/');
				if(clazz) {
					FileInputStream fs = new FileInputStream(file);
					// Get the size of the file
					int size = (int) file.length();
					data = FCLUtil.getBytes(fs, size);					
				} else {
					url = FCLUtil.getUrl(file);
				}
				if (debug) {
					log("FCLResourceManager.getResourceContent: Located the class file <"
							+ resourceName + "> at location <" + loc + ">");
				}
			} else {
				// For a jar hit, the timestamp is the entry's own, and loc is the jar's directory,
				// with the file name kept separately.
				time = jarResource.getLastModifiedTime(resourceName, clazz);
				loc = jarResource.getLocation();
				jarFileName = jarResource.getJarFileName();
				if (clazz) {
					data = jarResource.getBytes(resourceName);
				} else {
					url = jarResource.getURL(resourceName);
				}
				if (debug) {
					log("FCLResourceManager.getResourceContent: Located the class file <"
							+ resourceName + "> in <" + loc + jarFileName + ">");
				}
			}
			// The cache entry is overwritten on each lookup and holds no Class or URL until save
			// is called for the same name.
			if (clazz) {
				FCLResourceManager.DataInfo classData = new FCLResourceManager.DataInfo(
						resourceName, loc, jarFileName, time, true);
				loadedClassCache.put(resourceName, classData);
			} else {
				FCLResourceManager.DataInfo resourceData = new FCLResourceManager.DataInfo(
						resourceName, loc, jarFileName, time, false);
				loadedResourceCache.put(resourceName, resourceData);
			}
			if (debug) {
				if (clazz)
					log("FCLResourceManager.getResourceContent: Size of java class file <"
							+ resourceName + "> read is <" + data.length + ">");
				else
					log("FCLResourceManager.getResourceContent: url of the resource <"
							+ resourceName + ">  is <" + url + ">");
			}
		} catch (IOException e) {
			// I/O failures surface as ClassNotFoundException carrying the stack trace text, so
			// callers handle a single exception type.
			throw new ClassNotFoundException(
					"FCLResourceManager.getBytes: Error reading resource  file <"
							+ resourceName + ">\n" + FCLUtil.getStackTrace(e));
		}
		return clazz ? (Object) data : (Object) url;
	}

	public URL getResourceURL(String resourceName) {
		URL url = null;
		try {
			// Any failure, including not found, yields null.
			url = (URL) getResourceContent(resourceName, false);
		} catch (Exception ignore) {
			url = null;
		}
		return url;
	}

	public boolean isModified(String resourceName, boolean clazz) {
		FCLResourceManager.DataInfo loaddedData = null;
		if (clazz) {
			loaddedData = (FCLResourceManager.DataInfo) loadedClassCache
					.get(resourceName);
		} else {
			loaddedData = (FCLResourceManager.DataInfo) loadedResourceCache
					.get(resourceName);
		}
		// With no saved Class or URL there is nothing whose staleness matters, so false is
		// returned.
		if ((loaddedData == null)
				|| ((loaddedData.getClassObject() == null) && (loaddedData
						.getURL() == null))) {
			return false; // Not yet loaded
		}
		long prevModTime = loaddedData.getLastModifiedTime();
		String absPath = loaddedData.getAbsolutePath();
		long time;
		// The jar is looked up by absolute path in the own path, then in the common one. A removed
		// jar, a jar registered in neither path, or an entry no longer in the jar all count as
		// modified.
		if (loaddedData.isLoadedFromJar()) {
			JarResource resource = clSearchPath.getJarResource(absPath);
			if ((resource != null) && !resource.exists()) {
				clSearchPath.removeJarResource(absPath);
				return true; // The jar file is removed
			}
			if (resource == null) {
				if (commonSearchPath != null) {
					resource = commonSearchPath.getJarResource(absPath);
				}
				if (resource == null) {
					return true; // The jar is not registered in any search path
				}
				if (!resource.exists()) {
					commonSearchPath.removeJarResource(absPath);
					return true; // The jar file is removed
				}
			}
			if (resource.isModified()) {
				resource.reload();
			}
			if (resource.contains(resourceName, clazz)) {
				time = resource.getLastModifiedTime(resourceName, clazz);
				// Only a strictly newer time counts, so an unchanged entry in a reloaded jar
				// returns false.
				return (time > prevModTime); // Check for loading new definition
			}
			return true; // The file entry is removed from the jar file
		}
		// For a directory hit, absPath is the file itself.
		File file = new File(absPath);
		if (file.exists()) {
			time = file.lastModified();
			return (time > prevModTime); // Check for loading new definition
		}
		return true; // The file is removed
	}

	void removeClassData(String className) {
		loadedClassCache.remove(className);
	}

	/**
	 * The entry for className must already exist from getResourceContent.
	 */
	void save(String className, Class clazz) {
		FCLResourceManager.DataInfo classData = (FCLResourceManager.DataInfo) loadedClassCache
				.get(className);
		classData.setClassObject(clazz);
		loadedClassCache.put(className, classData);
	}

	void save(String resourceName, URL url) {
		FCLResourceManager.DataInfo resourceData = (FCLResourceManager.DataInfo) loadedResourceCache
				.get(resourceName);
		resourceData.setURL(url);
		loadedResourceCache.put(resourceName, resourceData);
	}

	public Class getClassFromCache(String className, Boolean modifiedCheck) {
		return (Class) getResourceFromCache(className, modifiedCheck, true);
	}

	public URL getURLFromCache(String resourceName, Boolean modifiedCheck) {
		return (URL) getResourceFromCache(resourceName, modifiedCheck, false);
	}

	private Object getResourceFromCache(String resourceName,
			Boolean modifiedCheck, boolean clazz) {
		FCLResourceManager.DataInfo loadedData = null;
		if (clazz) {
			loadedData = (FCLResourceManager.DataInfo) loadedClassCache
					.get(resourceName);
		} else {
			loadedData = (FCLResourceManager.DataInfo) loadedResourceCache
					.get(resourceName);
		}
		if (loadedData == null)
			return null;
		boolean modified = false;
		// A null flag means decide from checkModified and the timestamps; a non-null flag is taken
		// as the answer without any check.
		if (modifiedCheck == null) {
			if (FCLResourceManager.checkModified) {
				modified = isModified(resourceName, clazz);
			}
		} else {
			modified = modifiedCheck.booleanValue();
		}
		if (modified) {
			warn(new StringBuilder().append(
							"FCLResourceManager.getResourceFromCache: The resource <")
					.append(resourceName).append(
							"> has been modfiied since it was last loaded.")
					.append(
							" Cannot load the new definition by the same ClassLoader, ")
					.append("so returning the old resource only").toString());
		}
		// A changed source is never reloaded here; the old Class or URL is returned in every case.
		if (clazz) {
			return loadedData.getClassObject();
		} else {
			return loadedData.getURL();
		}
	}

	public List<URL> getResources(String resourceName) throws IOException {
		List<URL> urls = new ArrayList<URL>();
		// Own path results come first, and common path results are appended after them.
		urls = clSearchPath.getResourceUrls(resourceName, false, searchJars);
		if (debug) {
			log("FCLResourceManager.getResources: Loaded the resources <"
					+ resourceName + "> from manager specific URLs <" + urls
					+ ">");
		}
		if (FCLResourceManager.commonSearchPath != null) {
			urls.addAll(FCLResourceManager.commonSearchPath.getResourceUrls(
					resourceName, false, searchJars));
		}
		if (debug) {
			log("FCLResourceManager.getResources: Loaded the resources <"
					+ resourceName + "> from URLs <" + urls + ">");
		}
		return urls;
	}

	public String getClassLocation(String className) {
		FCLResourceManager.DataInfo classData = (FCLResourceManager.DataInfo) loadedClassCache
				.get(className);
		if (classData == null)
			return null;
		if (classData.isLoadedFromJar()) {
			// For a jar class the location already ends in '/', so the entry path from
			// FCLUtil.getBinaryName is appended to it directly.
			return classData.getLocation() + FCLUtil.getBinaryName(className);
		}
		return classData.getLocation();
	}

	public String getResourceLocation(String resourceName) {
		FCLResourceManager.DataInfo resourceData = (FCLResourceManager.DataInfo) loadedResourceCache
				.get(resourceName);
		if (resourceData == null)
			return null;
		if (resourceData.isLoadedFromJar()) {
			return resourceData.getLocation()
					+ FCLUtil.getResourceNameAsPath(resourceName, false);
		}
		return resourceData.getLocation();
	}

	public void setLogger(SBMLogger logger, boolean debugFlag) {
		this.debug = debugFlag;
		this.logger = logger;
		// Both search paths get the same logger and flag, and the shared common path is updated by
		// every instance that calls this.
		this.clSearchPath.setLogger(logger, debug);
		if (FCLResourceManager.commonSearchPath != null) {
			FCLResourceManager.commonSearchPath.setLogger(logger, debug);
		}
	}

	public void log(String msg) {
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

	/**
	 * Records where one class or resource was found and its timestamp; a non-null jarFileName
	 * marks a jar source.
	 */
	class DataInfo {
		private String resourceName;

		private Class clazz;

		private URL url;

		private boolean isClazz;

		private String location;

		private String jarFileName;

		private String absPath;

		private long timestamp;

		DataInfo(String resourceName, String loc, String jarFileName,
				long time, boolean clazz) {
			this.resourceName = resourceName;
			this.location = loc;
			this.jarFileName = jarFileName;
			this.timestamp = time;
			this.isClazz = clazz;
			// The trailing '/' lets getClassLocation and getResourceLocation append an entry path
			// directly.
			if (this.isLoadedFromJar() && !this.location.endsWith("/")) {
				this.location = this.location + "/";
			}
			setAbsPath();
		}

		String getResourceName() {
			return resourceName;
		}

		/**
		 * For a jar, absPath is the absolute form of location joined with jarFileName, e.g. lib/
		 * and x.jar give the full path of lib/x.jar. For a file it stays the file's path.
		 */
		private void setAbsPath() {
			absPath = this.location;
			if (this.isLoadedFromJar()) {
				if (this.jarFileName != null) {
					File jarPath = new File(absPath);
					File jarFile = new File(jarPath, this.jarFileName);
					absPath = jarFile.getAbsolutePath();
				}
			}
		}

		long getLastModifiedTime() {
			return this.timestamp;
		}

		String getJarFileName() {
			return this.jarFileName;
		}

		boolean isLoadedFromJar() {
			return (this.jarFileName != null);
		}

		String getLocation() {
			return this.location;
		}

		String getAbsolutePath() {
			return this.absPath;
		}

		void setClassObject(Class clazz) {
			this.clazz = clazz;
		}

		Class getClassObject() {
			return this.clazz;
		}

		void setURL(URL url) {
			this.url = url;
		}

		URL getURL() {
			return this.url;
		}

		boolean isClazz() {
			return isClazz;
		}

	}

}
