/*
 * Finds resources and opens them as URLs, files, streams or Properties. It uses the class loader
 * of this class or of a given object, and falls back to the system class loader when that loader
 * is null. Two more methods open files directly from the conf and conf/resources/common
 * directories under the product root. A missing resource yields null rather than an exception,
 * except in LoadProperties, which passes read errors on. Streams handed to callers are not closed
 * here.
 */
package com.pelvinor.util;

import com.pelvinor.common.SBM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * <code>ResourceUtil</code> loads resources (e.g. config files).
 */
public class ResourceUtil {

	/**
	 * Loader of this class, set once in the static block. If it is null (bootstrap loading), the
	 * methods that take no object use the system loader.
	 */
	private static ClassLoader classLoader;

	static {
		classLoader = (new ResourceUtil()).getClass().getClassLoader();
	}

	private ResourceUtil() {
	}

	public static ClassLoader getClassLoader(Object obj) {
		return obj.getClass().getClassLoader();
	}

	public static URL getResource(String name) {
		URL url;

		if (classLoader != null) {
			url = classLoader.getResource(name);
		} else {
			url = ClassLoader.getSystemResource(name);
		}
		return url;
	}

	public static File getResourceAsFile(String name) {
		URL url = getResource(name);
		if (url == null) {
			return null;
		}

		// A file: URL is converted through its URI, so escapes such as %20 are decoded; for a resource
		// inside a jar only the path part of the URL is used, which is not a real file path.
		try {
			return new File(url.toURI());
		} catch (Exception e) {
			return new File(url.getFile());
		}
	}

	public static InputStream getResourceAsStream(String name) {
		InputStream is;

		if (classLoader != null) {
			is = classLoader.getResourceAsStream(name);
		} else {
			is = ClassLoader.getSystemResourceAsStream(name);
		}
		return is;
	}

	/**
	 * Returns null when the resource is missing. If loading fails partway, the Properties holds
	 * whatever was read before the error; the stream is closed either way.
	 */
	public static Properties getResourceAsProperties(String name) {
		Properties p = null;
		InputStream is = getResourceAsStream(name);
		if (is != null) {
			p = new Properties();
			try {
				p.load(is);
			} catch (java.io.IOException ioe) {
			}
			try { is.close(); } catch (java.io.IOException ioe) { }
		}
		return p;
	}

	/**
	 * Adds entries to the caller's Properties, overwriting keys already present. A missing
	 * resource leaves it unchanged, and a read error is thrown after the stream is closed.
	 */
	public static void LoadProperties(Properties p, String name) throws IOException {
		InputStream is = getResourceAsStream(name);
		if (is != null) {
			try {
				p.load(is);
			} finally {
				is.close();
			}
		}
	}

	public static URL getResource(Object object, String name) {
		URL url;
		// Uses the loader of the object's class, so resources are found relative to wherever that
		// class was loaded from.
		ClassLoader loader = object.getClass().getClassLoader();

		if (loader != null) {
			url = loader.getResource(name);
		} else {
			url = ClassLoader.getSystemResource(name);
		}
		return url;
	}

	public static File getResourceAsFile(Object object, String name) {
		URL url = getResource(object, name);
		if (url == null) {
			return null;
		}

		try {
			return new File(url.toURI());
		} catch (Exception e) {
			return new File(url.getFile());
		}
	}

	public static InputStream getResourceAsStream(Object object, String name) {
		ClassLoader loader = object.getClass().getClassLoader();
		if (loader != null) {
			return loader.getResourceAsStream(name);
		} else {
			return ClassLoader.getSystemResourceAsStream(name);
		}
	}

	public static Properties getResourceAsProperties(Object object, String name) {
		Properties p = null;
		InputStream is = getResourceAsStream(object, name);
		if (is != null) {
			p = new Properties();
			try {
				p.load(is);
			} catch (java.io.IOException ioe) {
			}
			try { is.close(); } catch (java.io.IOException ioe) { }
		}
		return p;
	}

	/**
	 * Resolves root + separator + "conf" + separator + resourceName, for example
	 * "/opt/app/conf/x.properties". It returns null if the root is null, the conf directory is
	 * absent, or the target is missing, a directory or unreadable, and any exception also yields
	 * null. The caller owns the returned stream and must close it.
	 */
	public static InputStream getStreamFromConfDir(String resourceName) {
		String sbmDir = null;
		try {
			sbmDir = SBM.getSBMRoot(); 
			if(sbmDir == null) {
				return null;
			}
			sbmDir = sbmDir + File.separator + "conf";
			File confDir = new File(sbmDir);
			if(!confDir.exists() || !confDir.isDirectory()) {
				return null;
			}
			File rsrc = new File(confDir, resourceName);
			if(!rsrc.exists() || rsrc.isDirectory() || (!rsrc.canRead())) {
				return null;
			}
			InputStream resourceStream = null;
			resourceStream = new FileInputStream(rsrc); 
			return resourceStream;
		} catch (Exception e) {
			return null;
		}
	}

	public static InputStream getStreamFromCommonResourcesDir(String resourceName) {
		String sbmDir = null;
		try {
			sbmDir = SBM.getSBMRoot();
			if(sbmDir == null) {
				return null;
			}
			// Runs the same checks as getStreamFromConfDir, one level deeper in
			// conf/resources/common.
			sbmDir = sbmDir + File.separator + "conf" + File.separator + "resources" + File.separator + "common";
			File confDir = new File(sbmDir);
			if(!confDir.exists() || !confDir.isDirectory()) {
				return null;
			}
			File rsrc = new File(confDir, resourceName);
			if(!rsrc.exists() || rsrc.isDirectory() || (!rsrc.canRead())) {
				return null;
			}
			InputStream resourceStream = null;
			resourceStream = new FileInputStream(rsrc); 
			return resourceStream;
		} catch (Exception e) {
			return null;
		}
	}
}
