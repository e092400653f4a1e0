/*
 * Static helpers for the property-file framework: they lazily build a shared logger and message
 * factory, cache the database-store switch read from a system property, and read, write, copy and
 * delete files. readFileContent and isFileExist resolve names through ResourceUtil, while
 * saveFile, copy and deleteFile work on file-system paths. saveFile chains copy and deleteFile to
 * back up an existing target before recreating it. Most I/O failures are turned into framework
 * exceptions through PFExceptionHandler with message keys.
 */
package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Helper methods for the property file framework: logger and message factory
 * access, the database store setting, and reading, saving, copying and
 * deleting files.
 */
public class PropertyFileUtil {

	private static String PROP_LOGGER_FILE = "sbmlog.conf";

	public static final String LOG_MESSAGE_FILE = "PFMessages";

	public static final String COMPONENT_NAME = "BizLogicClient";

	public static final String SYSTEM_PF_ENABLEDB = "sbm.propertyfile.usedb";

	public static final String SEPARATOR = "/";

	private static SBMLogger logger = null;

	private static MessageFactory msgFactory = null;

	/**
	 * Cached raw text of the system property; while it is null or empty, isDBStoreEnabled rereads
	 * the property on each call.
	 */
	private static String isDbStoreEnabled = null;

	/**
	 * Value returned by isDBStoreEnabled once the property text is cached; setDBStoreProperty
	 * overwrites it without touching that text.
	 */
	private static boolean dbStore = false;

	public static void setLogger(SBMLogger aLogger) {
		// A null argument falls back to the Log4J logger built from sbmlog.conf, which also
		// replaces msgFactory; a supplied logger leaves msgFactory as it was.
		if (aLogger == null)
			createLogger();
		else
			synchronized (PropertyFileUtil.class) {
				logger = aLogger;
			}
	}

	private static void createLogger() {
		try {
			synchronized (PropertyFileUtil.class) {
				// The message factory is taken from the new logger, so getMessageFactory returns
				// it instead of loading PFMessages itself.
				logger = Log4J.createLogger(COMPONENT_NAME, PROP_LOGGER_FILE, LOG_MESSAGE_FILE);
				msgFactory = logger.getMessageFactory();
			}
		} catch (Throwable ex) {
			throw new RuntimeException("Unable to create the logger.", ex);
		}
	}

	public static SBMLogger getLogger() {
		// Builds the default logger on first use; any failure in Log4J surfaces as a
		// RuntimeException from createLogger.
		if (logger == null)
			createLogger();
		return logger;
	}

	public synchronized static MessageFactory getMessageFactory() {
		try {
			if (msgFactory == null)
				msgFactory = MessageFactory.getInstance(LOG_MESSAGE_FILE);
			return msgFactory;
		} catch (Throwable ex) {
			throw new RuntimeException("Unable to create the message factory for the messages file " + LOG_MESSAGE_FILE, ex);
		}
	}

	public synchronized final static boolean isDBStoreEnabled() {
		if (isDbStoreEnabled == null || isDbStoreEnabled.isEmpty()) {
			isDbStoreEnabled = System.getProperty(SYSTEM_PF_ENABLEDB);
			// new Boolean(String) is true only for "true" in any case, so "TRUE" gives true and
			// "yes" gives false. A blank property returns false and caches nothing, so a later
			// value can still be picked up.
			if (isValid(isDbStoreEnabled))
				dbStore = new Boolean(isDbStoreEnabled);
			else
				return false;
		}
		return dbStore;
	}

	public final static void setDBStoreProperty(boolean key) {
		dbStore = key;
	}

	public static final String readFileContent(String fileName) {
		ByteArrayOutputStream byteStream = null;
		InputStream inputStream = null;
		try {
			URL url = ResourceUtil.getResource(fileName);
			if (url == null)
				throw PFExceptionHandler.self().createException("Property_ERR_005", "PropertyFileUtil.readFileContent", new Object[] { fileName });

			inputStream = url.openStream();
			byteStream = new ByteArrayOutputStream();
			int c;
			// Reads one byte at a time into memory; toString decodes with the platform default
			// charset.
			while ((c = inputStream.read()) != -1)
				byteStream.write(c);
			return byteStream.toString();
		} catch (IOException ioEx) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileUtil.readFileContent", ioEx);
		} finally {
			close(inputStream);
			close(byteStream);
		}
	}

	public final static void close(InputStream in) {
		FileUtil.close(in);
		in = null;
	}

	public final static void close(OutputStream out) {
		FileUtil.close(out);
		out = null;
	}

	public final static boolean isValid(String value) {
		return value != null && value.trim().length() != 0;
	}

	public final static String getStackTrace(Throwable t) {
		return LoggerUtil.getStackTrace(t);
	}

	public final static String replace(String str, String oldStr, String newStr) {
		String buf = "";
		String tmp = str;
		while (tmp.length() != 0)
			if (tmp.indexOf(oldStr) != -1) {
				// Text before each occurrence plus newStr is appended and the rest is searched
				// again, e.g. replace("a.b.c", ".", "/") gives "a/b/c"; an empty str gives "".
				buf = buf + tmp.substring(0, tmp.indexOf(oldStr)) + newStr;
				tmp = tmp.substring(tmp.indexOf(oldStr) + oldStr.length(), tmp.length());
			} else {
				buf = buf + tmp;
				tmp = "";
			}
		return buf;
	}

	public final static void saveFile(String fileContent, String targetfile) {

		File file = null;
		FileOutputStream fileOStream = null;
		String tmpfile;

		try {
			file = new File(targetfile);
			if (file.exists()) {
				// keep a timestamped backup of the existing file before replacing it
				tmpfile = targetfile + "_" + System.currentTimeMillis();
				copy(targetfile, tmpfile);
				// The original must be gone for createNewFile to succeed; if it still exists,
				// createNewFile returns false and Property_ERR_010 is raised.
				deleteFile(targetfile);
				file = new File(targetfile);
			}
			if (!file.createNewFile())
				throw PFExceptionHandler.self().createException("Property_ERR_010", "PropertyFileManager.checkOut", new Object[] { targetfile });

			// Encodes with the platform default charset, matching how readFileContent decodes.
			byte bytes[] = fileContent.getBytes();
			fileOStream = new FileOutputStream(file);
			fileOStream.write(bytes);
			fileOStream.flush();

		} catch (IOException ioEx) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileUtil.saveFile", new Object[] { targetfile, "" }, ioEx);
		} finally {
			close(fileOStream);
		}
	}

	public final static String getFileNameOnly(String dbFile) {
		if (!isValid(dbFile))
			return null;
		String fname = null;
		// The slice keeps the separator, so "conf/app.xml" gives "/app.xml"; a slash only at index
		// 0, as in "/app.xml", returns the input unchanged.
		if (dbFile.lastIndexOf(PropertyFileUtil.SEPARATOR) > 0)
			fname = dbFile.substring(dbFile.lastIndexOf(PropertyFileUtil.SEPARATOR), dbFile.length());
		else
			fname = dbFile;
		return fname;
	}

	public final static void deleteFile(String filename) {
		File file = new File(filename);
		// A missing file is an error (Property_ERR_101), not a no-op, so callers check existence
		// first as saveFile does.
		if (file.exists()) {
			if (!file.delete())
				throw PFExceptionHandler.self().createException("Property_ERR_004", "PropertyFileUtil.deleteFile", new Object[] { filename });
		} else
			throw PFExceptionHandler.self().createException("Property_ERR_101", "PropertyFileUtil.deleteFile", new Object[] { filename });
	}

	public final static void copy(String src, String dest) {

		String str = null;
		BufferedReader bufIn = null;
		BufferedWriter bufOut = null;
		try {

			File srcFile = new File(src);
			File destFile = new File(dest);

			bufIn = new BufferedReader(new FileReader(srcFile));
			bufOut = new BufferedWriter(new FileWriter(destFile));

			// Copies line by line, so line endings become the platform separator and the copy
			// always ends with a newline.
			while ((str = bufIn.readLine()) != null) {
				bufOut.write(str, 0, str.length());
				bufOut.newLine();
			}

		} catch (Exception ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileUtil.copy()", new Object[] { src, dest }, ex);
		} finally {
			FileUtil.close(bufIn);
			FileUtil.close(bufOut);
		}

	}

	public static final boolean isFileExist(String fileName) {
		try {
			URL url = ResourceUtil.getResource(fileName);
			// Only checks that the name resolves through ResourceUtil; any exception from the
			// lookup also yields false.
			if (url != null){
				return true;
			}
		} catch (Throwable th) {
			// a failed lookup counts as a missing file
		}
		return false;
	}
}
