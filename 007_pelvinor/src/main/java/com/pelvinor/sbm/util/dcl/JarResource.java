package com.pelvinor.sbm.util.dcl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class creates an object hierarchy on top of a JarFile. In addition it
 * provides other related information like the timestamp
 */

public class JarResource {

	private String jarFileLocation;
	private String jarFileName;
	private String absPath;
	private JarFile jarFileObj;
	private long currentModifiedTime;
	private Hashtable jarEntries;

	/**
	 * Opens the jar and reads its entry table at once; a missing or unreadable file throws
	 * RuntimeException here.
	 */
	public JarResource(String location, String jarFileName) {
		this.jarFileLocation = location;
		this.jarFileName = jarFileName;
		init();
	}

	private void init() {
		// Plain concatenation, so location must end with a separator: "lib/" plus "a.jar" gives
		// "lib/a.jar".
		this.absPath = jarFileLocation + jarFileName;
		loadJarEntries();
	}

	/**
	 * Populates Hashtable <jarEntries> with the details of the Jar entries where the key
	 * of the hashtable is the name of the entry in jar file and the value as instance
	 * of the JarEntry object
	 */
	private void loadJarEntries() {
		this.jarEntries = new Hashtable();
		JarFile oldJarFile = this.jarFileObj;
		this.jarFileObj = getJarFile();
		if (oldJarFile != null) {
			try {
				oldJarFile.close();
			}
			catch (IOException ioe) {
				// the new jar is already open; a failed close of the old one is ignored
			}
		}
		Enumeration enumeration = jarFileObj.entries();
		JarEntry entry = null;
		while(enumeration.hasMoreElements()) {
			entry = (JarEntry)enumeration.nextElement();
			// process only the file entries and ignore the directory entries
			if(entry.isDirectory()) continue;
			jarEntries.put(entry.getName(), entry);
		}
	}

	private JarFile getJarFile() {
		File file = new File(absPath);
		if (!file.exists()) throw new RuntimeException("JarResource.getJarFile(): The jar file <" + this.absPath + "> does not exist");
		// Taken before opening, and isModified compares against it; reload refreshes it.
		this.currentModifiedTime = file.lastModified();
		try {
			JarFile jarFile = new JarFile(file);
			return jarFile;
		}
		catch (IOException ioe) {
			throw new RuntimeException("JarResource.getJarFile(): Problem in getting  the jar file <" + this.absPath + "> due to: \n" + FCLUtil.getStackTrace(ioe));
		}
	}

	public String getAbsolutePath() {
		return this.absPath;
	}

	public String getJarFileName() {
		return jarFileName;
	}

	public String getLocation() {
		return jarFileLocation;
	}

	public URL getURL(String resourceName) throws MalformedURLException {
		StringBuilder buffer = new StringBuilder("jar:");
		buffer.append("file://");
		if(!getLocation().startsWith("/")) buffer.append("/");
		buffer.append(this.absPath).append("!/");
		buffer.append(resourceName);
		return new URL(buffer.toString());
	}

	public boolean contains(String resourceName, boolean clazz) {
		JarEntry je = null;
		// The name must map through FCLUtil to a stored entry name; directory entries were never
		// stored, so they never match.
		je = (JarEntry)this.jarEntries.get(FCLUtil.getResourceNameAsPath(resourceName, clazz));
		return (je != null);
	}

	/**
	 * Returns the entry's own time, not the jar file's; unknown entries throw.
	 */
	public long getLastModifiedTime(String entryName, boolean clazz) {
		JarEntry je = null;
		je = (JarEntry)this.jarEntries.get(FCLUtil.getResourceNameAsPath(entryName, clazz));
		if (je != null) return je.getTime();
		else throw new RuntimeException("JarResource.getLastModifiedTime(): The entry <" + entryName + "> is not found in the jar <" + this.absPath + ">");
	}

	public boolean exists() {
		File file = new File(this.absPath);
		if (file.exists()) return true;
		else return false;
	}

	/**
	 * Only a newer timestamp counts, so a jar replaced by an older copy is not seen as modified. A
	 * missing file throws instead of returning true.
	 */
	public boolean isModified() {
		File file = new File(this.absPath);
		if (!file.exists()) throw new RuntimeException("JarResource.init(): The jar file <" + this.absPath + "> does not exist");
		long time = file.lastModified();
		return time > currentModifiedTime;
	}

	public void reload() {
		loadJarEntries();
	}

	public byte[] getBytes(String className) throws IOException {
		// The key comes from getBinaryName, not getResourceNameAsPath as in contains. A missing
		// entry throws RuntimeException, not IOException.
		JarEntry entry = (JarEntry)this.jarEntries.get(FCLUtil.getBinaryName(className));
		if (entry == null) throw new RuntimeException("JarResource.getBytes(): The class <" + className + "> is not found in the jar <" + this.absPath + ">");
		InputStream is = this.jarFileObj.getInputStream(entry);
		int size = (int)entry.getSize();
		return FCLUtil.getBytes(is, size);
	}

	// Dummy main for testing the functionality
	public static void main(String args[]) {
		// Takes location, jar name and class name as the first three arguments.
		String location = args[0];
		String jarFile = args[1];
		String className = args[2];
		JarResource res = new JarResource(location, jarFile);
		System.out.println(res.contains(className, true));
		try {
			System.out.println(res.getBytes(className));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}


}
