package com.pelvinor.sbm.util.dcl;

import com.pelvinor.sbm.util.SBMConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stateless helpers shared by the class loading code, apart from the binary-name cache below.
 */
public class FCLUtil {
	public static final String JAR_COLON = "jar:";

	public static final String DOT_JAR = ".jar";

	public static final String DOT_CLASS = ".class";

	public static final char DOT_CHAR = '.';

	public static final String FRONT_SLASH = "/";

	public static final String EXCL_FRONT_SLASH = "!/";

	public static final char FRONT_SLASH_CHAR = '/';

	public static final char DOUBLE_BACK_SLASH_CHAR = '\\';

	/** Cache for all binary names */
	private static Hashtable classBinaryNameCache = new Hashtable();

	/**
	 * This method is used to return the stack trace when the exception is thrown
	 * 
	 * @param th
	 *            - throwable object for which the stacktrace needs to be found
	 * @return String :The stack traceobtained from the throwable object is
	 *         returned
	 */
	public static final String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			th.printStackTrace(pw);
			String trace = sw.toString();
			return trace;
		} finally {
			if (sw != null) {
				try {
					sw.close();
				} catch (Exception ex) {
				}
				sw = null;
			}
			if (pw != null) {
				pw.close();
				pw = null;
			}
		}
	}

	/**
	 * Converts the resource name (class name or other resource name) to a
	 * path.
	 * <ul>
	 * <li> for a class the name ends with .class</li>
	 * <li> class name will be changed as package path</li>
	 * </ul>
	 * 
	 * @param resourceName
	 *            class name or resource name
	 * @param clazz
	 *            resource is for a class or resource
	 * @return formatted resource name
	 */
	public static String getResourceNameAsPath(String resourceName, boolean clazz) {
		if (clazz) {
			return getBinaryName(resourceName);
		} else {
			return resourceName;
		}
	}

	/**
	 * Returns binary name for corresponding <code>className</code>.
	 *
	 * @param className
	 *            the binary name of the class specified.
	 * @return binary name i.e. className path + .class
	 */
	public static String getBinaryName(String className) {
		// The cache is never cleared, so it grows by one entry per distinct class name. Example:
		// "a.b.C" gives "a/b/C.class", and "a.B$C" gives "a/B$C.class".
		String name = (String) classBinaryNameCache.get(className);
		if (name == null) {
			name = className.replace(DOT_CHAR, FRONT_SLASH_CHAR)
					+ DOT_CLASS;
			classBinaryNameCache.put(className, name);
		}
		return name;
	}

	/**
	 * Method reads the bytes from the InputStream and returns a byte array of
	 * size "size".
	 * 
	 * @param is
	 *            a valid InputStream instance
	 * @param size
	 *            size of the bytes that needs to be read from InputStream
	 * @return byte[] a byte array made from the InputStream instance
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static byte[] getBytes(InputStream is, int size) throws IOException {
		// The returned array is always size bytes long; if the stream ends early, the unread tail
		// stays zero. A negative size throws NegativeArraySizeException.
		int bytesRead = 0;
		int chunkSize = 0;
		byte bytes[] = new byte[size];
		try {
			for (;;) {
				int remBytes = size - bytesRead;
				if (remBytes > 0) {
					// read may return fewer bytes than requested, so the loop keeps reading until
					// size bytes are read or the stream ends.
					chunkSize = is.read(bytes, bytesRead, size - bytesRead);
					if (chunkSize == -1) {
						break;
					}
				} else {
					break;
				}
				bytesRead += chunkSize;
			}
		} finally {
			try {
				// The stream is closed in every case, including failure, so callers must not reuse
				// it.
				is.close();
			} catch (Throwable t) {
				// Do not do anything
			}
		}
		return bytes;
	}

	/**
	 * Converts String array to ArrayList.
	 * 
	 * @param list
	 *            list of elements
	 * @return list of elements in ArrayList
	 */
	public static ArrayList toArrayList(String[] list) {
		if (list == null) {
			return null;
		}
		ArrayList arrayList = new ArrayList(list.length);
		for (int ix = 0; ix < list.length; ix++) {
			arrayList.add(list[ix]);
		}
		return arrayList;
	}

	/**
	 * Converts each file to a URL.
	 * 
	 * @param files
	 *            files to convert, may be <code>null</code>
	 * @return list of URLs, empty if no files are given
	 * @throws MalformedURLException
	 *             if a URL cannot be formed
	 */
	public static List<URL> getUrls(List<File> files) throws MalformedURLException {
		List<URL> urlList = new ArrayList<URL>();
		// The result is never null; null or empty input gives an empty list.
		if (files == null || files.isEmpty()) {
			return urlList;
		}
		for (File file : files) {
			urlList.add(getUrl(file));
		}
		return urlList;
	}

	/**
	 * Reformats a given file path to a file URL. Back slashes are turned into
	 * '/' and a leading '/' is added if the path does not start with one.
	 * 
	 * @param file instance of a fully formed File
	 * @return a valid URL instance
	 * @throws MalformedURLException
	 *             if the URL cannot be formed
	 */
	public static URL getUrl(File file) throws MalformedURLException {
		String loc = file.getAbsolutePath();
		loc = loc.replace('\\', '/');
		StringBuilder sBuilder = new StringBuilder(SBMConstants.self().FILE_URL);
		// A Windows path such as "C:/x" gets a leading slash after the FILE_URL prefix, giving
		// "/C:/x", while a Unix absolute path is left as it is.
		if (!loc.startsWith(FRONT_SLASH)) {
			sBuilder.append(FRONT_SLASH);
		}
		sBuilder.append(loc);
		URL genURL = new URL(sBuilder.toString());
		return genURL;
	}
}
