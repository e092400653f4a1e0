package com.pelvinor.sbm.migration.common;

import com.pelvinor.sbm.util.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

/**
 * FileUtil class provides common utility functions for dealing with file
 * contents.
 * <p>
 * 
 * Functional Summary
 * <ol>
 * <li>Provides method for getting the file name from a URL.
 * <li>Provides several overloads for getting the content of a file.
 * <li>Provides reusable overloads for get a String representation of a file
 * content.
 * <li>Provides methods for saving a content to a specified file.
 * <li>Provides a method for building a valid URL of a file
 * </ol>
 * 
 * <b>Sample Usages:</b> Following are some samples that demonstrates the way to
 * use <code>FileUtil</code> class for performing different file operations.
 * 
 * <blockquote>
 * 
 * <pre>
 * <i><b>Example 1:</b> Saving a file content with a given file name to a specified location.</i>
 * <b>FileUtil.saveContent(</b><i>&lt;url&gt;</i><b>, </b><i>&lt;filePath&gt;</i><b>)</b>
 * </pre>
 * 
 * </blockquote>
 * 
 * <blockquote>
 * 
 * <pre>
 * <i><b>Example 2:</b> Get content of a file as a ByteArrayInputStream. Assuming 'file' to be either a File object OR a URL object(url) OR a filename(String).</i>
 * ByteArrayInputStream iStream = FileUtil.getContent(<i>file</i>)
 * </blockquote>
 * 
 * <blockquote>
 * 
 * <pre>
 * <i><b>Example 3:</b> Getting a String representation of a file. Assuming 'file' to be either a File object OR a URL object(url) OR a filename(String).</i>
 * String contentStr = FileUtil.getString(<i>file</i>)
 * </blockquote>
 * 
 * <blockquote>
 * 
 * <pre>
 * <i><b>Example 4:</b> Getting a String representation of a file with the specified encoding.</i>
 * String contentStr = FileUtil.getString(<i>&lt;file | url | filename&gt;</i>, <i>&lt;encoding charset&gt;</i>)
 * </blockquote>
 * 
 * 
 * @see java.io.File
 * @see java.net.URL
 * @see java.io.ByteArrayInputStream
 * @see java.io.ByteArrayOutputStream
 * @see java.io.StreamCorruptedException
 * @see java.io.InputStream
 * @see java.io.OutputStream
 */
public class FileUtil {
	/** Defined as the prefix of a file URL as "file://" */
	private static final String FILE_URL_PREFIX = "file://";

	/**
	 * Gets the file name (without the path) from the provided file path. Please
	 * note that URL paths uses a '/' separator for separating the folders in a
	 * path.
	 * <p>
	 * This method assumes that the file path is passed properly and the if the
	 * file path URL is passed it is of proper format with the file name
	 * appearing as the last part of the path.
	 * <p>
	 * For example, for a path "/process/livecycle/hiringprocess.xml" the
	 * returned string would be hiringprocess.xml .
	 * <p>
	 * If the path contains no '/', it is returned as it is. If the path ends
	 * with '/' or is <code>null</code>, <code>null</code> is returned.
	 * 
	 * @param filePath
	 *            The file path from which the file name is to be extracted.
	 * @return The File Name component of the given path.
	 */
	public static final String getFileName(String filePath) {
		String fname = null;
		if (filePath != null) {
			int idxloc = filePath.lastIndexOf("/");
			// For example, "/process/a.xml" gives "a.xml", "a.xml" is returned as is, and
			// "/process/" gives null. Only '/' separates, so "c:\\dir\\a.xml" is returned whole.
			if (idxloc >= 0 && (idxloc + 1) < filePath.length()) {
				// last occurrence of '/' is not at the end of the string.
				fname = filePath.substring(idxloc + 1);
			} else if (idxloc == -1) {
				fname = filePath;
			}
		}
		return fname;
	}

	/**
	 * Gets the file name from the path of the provided URL.<br>
	 * Returns <code>null</code> if the URL is <code>null</code>.
	 * 
	 * @param url
	 *            The URL from which the file name is to be extracted.
	 * @return The File Name component of the given URL object.
	 */
	public static final String getFileName(URL url) {
		String fname = null;
		if (url != null) {
			fname = getFileName(url.getPath());
		}
		return fname;
	}

	/**
	 * Gets the content of a file at the given URL as a
	 * <code>ByteArrayInputStream</code> object.
	 * <p>
	 * This method throws runtime error if it fails to get the content of the
	 * file and also throws runtime error if it's unable to find/open the file
	 * from the specified URL.
	 * 
	 * @param url
	 *            The URL of the file from which the file needs to be read.
	 * @return The ByteArrayInputStream of the file found at the given URL.
	 */
	public static final ByteArrayInputStream getContent(URL url) {
		if (url == null) {
			throw new RuntimeException("FileUtil.getContent(url): Invalid URL specified for getContent(URL)");
		}
		InputStream fs = null;
		try {
			URLConnection urlcon = url.openConnection();
			fs = urlcon.getInputStream();
			return getContent(fs);
		} catch (RuntimeException rex) {
			throw new RuntimeException("FileUtil.getContent(f): Error while reading the content of URL <" + url + ">",
					rex.getCause());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// The stream opened here is closed here, because getContent(InputStream) leaves it
			// open.
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Gets the content of a file specified by the 'fileName' parameter.
	 * <p>
	 * If a file exists at the given path, the content is taken from the file.
	 * Otherwise, the name is looked up as a resource through
	 * <code>ResourceUtil</code> and the content is taken from the resulting URL.
	 * <p>
	 * This method throws runtime error if it fails to get the content of the
	 * file. Also throws runtime error if it's unable to find/open the file from
	 * the specified location.
	 * 
	 * @param fileName
	 *            The name of the file as a string. This may be a file path or a
	 *            resource name.
	 * @return The ByteArrayInputStream of the file at the described path.
	 */
	public static final ByteArrayInputStream getContent(String fileName) {
		if (fileName == null) {
			throw new RuntimeException("FileUtil:getContent(s): Invalid FileName specified for getContent(file)");
		}
		File file = new File(fileName);
		// A file on disk takes precedence over a classpath resource of the same name.
		if (file.exists()) {
			return getContent(file);
		} else {
			URL url = ResourceUtil.getResource(fileName);
			if (url != null) {
				return getContent(url);
			}
		}
		// Only the last path element appears in the message, so "conf/a.xml" is reported as
		// "a.xml".
		throw new RuntimeException("FileUtil:getContent(s): File <" + file.getName() + "> not found");
	}

	/**
	 * Gets the content of a file represented by a <code>File</code> object.
	 * This method throws runtime error if it fails to get the content of the
	 * file. Also throws runtime error if it's unable to find/open the file from
	 * the specified location.
	 * 
	 * @param file
	 *            The File object to be used to read the file content from.
	 * @return The ByteArrayInputStream of the object.
	 */
	public static final ByteArrayInputStream getContent(File file) {
		if (file == null) {
			throw new RuntimeException("FileUtil:getContent(f): Invalid File object specified.");
		}
		if (!file.exists()) {
			throw new RuntimeException("FileUtil:getContent(f): File <" + file.getName() + "> not found");
		}
		InputStream fs = null;
		try {
			fs = new FileInputStream(file);
			return getContent(fs);
		} catch (RuntimeException rex) {
			// The inner message is replaced; only its cause survives.
			throw new RuntimeException("FileUtil.getContent(f): Error while reading the content of File <"
					+ file.getName() + ">", rex.getCause());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Gets the content of the <code>InputStream</code> as a
	 * <code>ByteArrayInputStream</code>.
	 * <p>
	 * The contents of the <code>InputStream</code> buffer are read and added
	 * to a <code>ByteArrayOutputStream</code> and finally the byte array is
	 * returned back as a <code>ByteArrayInputStream</code>
	 * <p>
	 * If the <code>InputStream</code> is already a
	 * <code>ByteArrayInputStream</code> it is returned immediately without
	 * doing any processing.
	 * <p>
	 * This method throws runtime error if it is unable to get the content of
	 * the stream.
	 * 
	 * @param fs
	 *            The InputStream object to read the content from.
	 * @return The ByteArrayInputStream of the InputStream.
	 */
	public static final ByteArrayInputStream getContent(InputStream fs) {
		// The passed stream is never closed here. The URL and File overloads close the streams
		// they open themselves.
		if (fs == null) {
			throw new RuntimeException("FileUtil:getContent(is): Invalid InputStream specified for getContent()");
		}
		// An existing ByteArrayInputStream is returned as the same object, not copied. Reading
		// from the result therefore moves the caller's stream too.
		if (fs instanceof ByteArrayInputStream) {
			return (ByteArrayInputStream) fs;
		}
		ByteArrayOutputStream byteStream = null;
		try {
			// available() is only a size hint for the buffer; the loop still reads until the end
			// of the stream. When it reports 0, a buffer of 16 * 1024 = 16384 bytes is used.
			int blockSize = fs.available();
			if (blockSize <= 0) {
				blockSize = 16 * 1024;
			}
			byteStream = new ByteArrayOutputStream(blockSize);
			byte[] content = new byte[blockSize];
			int bytesRead = -1;
			while (true) {
				// A read of 0 bytes writes nothing and loops again; only -1 ends the loop.
				bytesRead = fs.read(content, 0, blockSize);
				if (bytesRead < 0) {
					break;
				}
				byteStream.write(content, 0, bytesRead);
			}
			return new ByteArrayInputStream(byteStream.toByteArray());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (byteStream != null) {
				try {
					byteStream.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Gets the string object representation of the given stream using default
	 * encoding.
	 * <p>
	 * This method internally calls <code>getString(bis, null)</code>.
	 * <p>
	 * If exception occurs during retrieval of string version of the stream, it
	 * is wrapped into a 'RuntimeException' and thrown back.
	 * 
	 * @param bis
	 *            The ByteArrayInputStream containing the content of the file.
	 * @return A string representation of the stream contents.
	 * @exception RuntimeException
	 *                If any error occurs in reading the contents from the
	 *                stream.
	 * @see RuntimeException
	 */
	public static final String getString(ByteArrayInputStream bis) {
		return getString(bis, null);
	}

	/**
	 * Gets the string object representation of the given stream using the
	 * specific encoding charset.
	 * <p>
	 * If exception occurs during retrieval of string version of the stream, it
	 * is wrapped into a 'RuntimeException' and thrown back.
	 * 
	 * @param bis
	 *            The <code>ByteArrayInputStream</code> containing the content
	 *            of the file.
	 * @param charSet
	 *            The encoding character set to be used for converting the bytes
	 *            to chars in the <code>String</code>. If <code>null</code> is
	 *            passed as the <code>charSet</code> value, default encoding is
	 *            used for conversion.
	 * @return A string representation of the stream contents.
	 * @exception RuntimeException
	 *                If any error occurs in reading the contents from the
	 *                stream.
	 * @see RuntimeException
	 */
	public static final String getString(ByteArrayInputStream bis, String charSet) {
		// A stream that is empty, or already read to its end, is rejected. So an empty file makes
		// every getString overload throw, while getByteArray returns an empty array.
		if (bis == null || bis.available() <= 0) {
			throw new RuntimeException("FileUtil:getString(bis, s): Invalid Stream passed");
		}
		try {
			// Reads everything that remains and leaves the stream at its end. A second getString
			// on the same stream then fails the check above.
			int size = bis.available();
			byte[] bytes = new byte[size];
			bis.read(bytes);
			if (charSet != null) {
				// An unknown charset name raises UnsupportedEncodingException, which is wrapped
				// below.
				return new String(bytes, charSet);
			} else {
				// The platform default encoding is used, so the same bytes can decode differently
				// on different machines.
				return new String(bytes);
			}
		} catch (StreamCorruptedException sce) {
			throw new RuntimeException(sce);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Gets the 'String' object representation of the given stream using default
	 * encoding.
	 * <p>
	 * This calls the preceding {@link #getString(ByteArrayInputStream)} method
	 * after retrieving the corresponding <code>ByteArrayInputStream</code> from
	 * the <code>InputStream</code>.
	 * 
	 * @param fs
	 *            The <code>InputStream</code> from which the content of the file
	 *            has to be retrieved as a <code>ByteArrayInputStream</code>
	 *            object.
	 * @return A string representation of the stream contents.
	 * @see FileUtil.getContent(InputStream)
	 */
	public static final String getString(InputStream fs) {
		return getString(getContent(fs));
	}

	/**
	 * Gets the 'String' object representation of the given stream using default
	 * encoding.
	 * <p>
	 * This calls the preceding {@link #getString(ByteArrayInputStream)} method
	 * after retrieving the corresponding <code>ByteArrayInputStream</code> from
	 * the <code>URL</code>.
	 * 
	 * @param url
	 *            The URL of the file from which the content has to be retrieved
	 *            as a <code>ByteArrayInputStream</code> object.
	 * @return A string representation of the stream contents.
	 * @see FileUtil.getContent(URL)
	 */
	public static final String getString(URL url) {
		return getString(getContent(url));
	}

	/**
	 * Gets the 'String' object representation of the given stream using default
	 * encoding.
	 * <p>
	 * This calls the preceding {@link #getString(ByteArrayInputStream)} method
	 * after retrieving the corresponding <code>ByteArrayInputStream</code> from
	 * the <code>File</code>.
	 * 
	 * @param file
	 *            The File from which the content has to be retrieved as a
	 *            <code>ByteArrayInputStream</code> object.
	 * @return A string representation of the stream contents.
	 * @exception RuntimeException
	 *                If any error occurs in reading the contents.
	 * @see FileUtil.getContent(File)
	 */
	public static final String getString(File file) {
		String content = null;
		try {
			content = getString(getContent(file));
		} catch (RuntimeException rex) {
			// The inner message, such as "not found" or "Invalid Stream passed", is dropped. When
			// that failure has no cause, the new exception has none either.
			throw new RuntimeException("FileUtil.getString(f): Error while reading the content of File <"
					+ file.getName() + ">", rex.getCause());
		}
		return content;
	}

	/**
	 * Gets the 'String' object representation of the given stream using the
	 * provided encoding charset.
	 * <p>
	 * This calls the preceding {@link #getString(ByteArrayInputStream, String)}
	 * method after retrieving the corresponding <code>ByteArrayInputStream</code>
	 * from the <code>File</code>.
	 * 
	 * @param file
	 *            The File from which the content has to be retrieved as a
	 *            <code>ByteArrayInputStream</code> object.
	 * @param charSet
	 *            The encoding character set to be used for converting the bytes
	 *            to chars in the String. If <code>null</code> is passed as
	 *            the <code>charSet</code> value, default encoding is used for
	 *            conversion.
	 * @return A string representation of the stream contents.
	 * @exception RuntimeException
	 *                If any error occurs in reading the contents.
	 * @see FileUtil.getContent(File)
	 */
	public static final String getString(File file, String charSet) {
		return getString(getContent(file), charSet);
	}

	/**
	 * Gets the 'String' object representation of the given stream using default
	 * encoding.
	 * <p>
	 * This calls the preceding {@link #getString(ByteArrayInputStream)} method
	 * after retrieving the corresponding <code>ByteArrayInputStream</code> from
	 * the specified file name path.
	 * <p>
	 * This method throws runtime error if it fails to get the content as it
	 * requires a further call to getContent(String) method.
	 * 
	 * @param fileName
	 *            The String representation of the file name of the path of the
	 *            file which should be retrieved with default encoding.
	 * @return A string representation of the stream contents.
	 * @exception RuntimeException
	 *                If any error occurs in reading the contents.
	 * @see FileUtil.getContent(String)
	 */
	public static final String getString(String fileName) {
		String content = null;
		try {
			content = getString(getContent(fileName));
		} catch (RuntimeException rex) {
			// As above, only the cause of the inner failure is kept.
			throw new RuntimeException("FileUtil.getString(f): Error while reading the content of File <" + fileName
					+ ">", rex.getCause());
		}
		return content;
	}

	/*
	 * Gets the 'String' object representation of the given stream using the
	 * provided encoding charset. This calls the preceding getString() method
	 * after retrieving the corresponding ByteArrayInputStream from the specified
	 * file name path.
	 * 
	 * @param fileName The String representation of the path of the file where it
	 * is located. @param charSet The encoding character set to be used for
	 * converting the bytes to chars in the String. If null is passed as the
	 * charSet value, default encoding is used for conversion. @return The String
	 * representation of the file contents with specified encoding. @exception
	 * RuntimeException If any error occurs in reading the contents.
	 * 
	 * @see FileUtil.getContent(String)
	 */
	public static final String getString(String fileName, String charSet) {
		return getString(getContent(fileName), charSet);
	}

	/* ************************************************************************ */
	/* -------------------------- UTILITY FUNCTIONS --------------------------- */
	/* ************************************************************************ */

	/**
	 * Closes the <code>OutputStream</code> object.
	 * <p>
	 * Any error occurs during close of the stream is ignored.
	 * 
	 * @param os
	 *            The <code>OutputStream</code> to be closed.
	 */
	public static void close(OutputStream os) {
		// Null is accepted so that streams which were never opened can be passed in finally
		// blocks.
		if (os != null) {
			try {
				os.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Closes the <code>InputStream</code> object.
	 * <p>
	 * Any error occurs during close of the stream is ignored.
	 * 
	 * @param is
	 *            The <code>InputStream</code> to be closed.
	 */
	public static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Saves the given String content to a specified file.
	 * <p>
	 * This method internally uses the overloaded version of the method
	 * <code>saveContent(InputStream, File)</code>.
	 * 
	 * @param content
	 *            The String object whose content has to be written to a file
	 *            specified by the 'target' parameter.
	 * @param target
	 *            The File object to which the content of the string has to be
	 *            written.
	 * @exception If
	 *                any IOException occurs during the file writing operation,
	 *                the exception is propagated to the caller.
	 * @see FileUtil#saveContent(InputStream, File)
	 * @return The path of the file in the form of a valid URL.
	 */
	public static String saveContent(String content, File target) throws IOException {
		if (content == null) {
			throw new RuntimeException("FileUtil:saveContent(content, f): Found 'content' String parameter to be null.");
		}
		if (target == null) {
			throw new RuntimeException("FileUtil:saveContent(content, f): Found 'target' File parameter to be null.");
		}
		if (!isDirExists(target)) {
			throw new RuntimeException("FileUtil:saveContent(content, f): Path to the file does not exist.");
		}
		ByteArrayInputStream bis = null;
		try {
			// getBytes() uses the platform default charset, so non-ASCII text is written in that
			// encoding.
			bis = new ByteArrayInputStream(content.getBytes());
			return saveContent(bis, target);
		} finally {
			close(bis);
		}
	}

	/**
	 * Saves the content of the given <code>InputStream</code> to a specified
	 * file.
	 * 
	 * @param source
	 *            The <code>InputStream</code> that has to be written to a file
	 *            specified by the 'target' parameter.
	 * @param target
	 *            The <code>File</code> object to which the stream has to be
	 *            written.
	 * @exception If
	 *                any IOException occurs during the file writing operation,
	 *                the exception is propagated to the caller.
	 * @return The path of the file in the form of a valid URL.
	 */
	public static String saveContent(InputStream source, File target) throws IOException {
		if (source == null) {
			throw new RuntimeException("FileUtil:saveContent(is, f): Found 'source' InputStream parameter to be null.");
		}
		if (target == null) {
			throw new RuntimeException("FileUtil:saveContent(is, f): Found 'target' File parameter to be null.");
		}
		if (!isDirExists(target)) {
			// The parent folder must already exist, since no folders are created. The target file
			// itself is created or truncated.
			throw new RuntimeException("FileUtil:saveContent(is, f): Path to the file does not exist.");
		}
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			// As in getContent(InputStream), available() only sizes the buffer, with 16384 bytes
			// when it reports 0.
			int bufferSize = source.available();
			if (bufferSize <= 0) {
				bufferSize = 16 * 1024;
			}
			bos = new BufferedOutputStream(new FileOutputStream(target));
			bis = new BufferedInputStream(source);
			int bytesRead = 0;
			byte[] buffer = new byte[bufferSize];
			while ((bytesRead = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, bytesRead);
			}
			bos.flush();
			String fileURL = getFileURL(target.getAbsolutePath());
			return fileURL;
		} finally {
			// Closing bis also closes source, so the caller's stream is closed after saving. bos
			// is flushed above, so a failed write reaches the caller, and is closed last.
			close(bis);
			close(bos);
		}
	}

	/**
	 * Saves the content of the given URL to a specified file.
	 * 
	 * @param url
	 *            The URL of the file to be read and saved to a specific file
	 *            path.
	 * @param filePath
	 *            The absolute path where the contents has to be written.
	 * @exception If
	 *                any IOException occurs during the file writing operation,
	 *                the exception is propagated to the caller.
	 */
	public static void saveContent(URL url, String filePath) throws IOException {
		if (url == null) {
			throw new RuntimeException("FileUtil:saveContent(url, s): Found 'url' URL parameter to be null.");
		}
		if (filePath == null || filePath.trim().equals("")) {
			throw new RuntimeException(
					"FileUtil:saveContent(url, s): Found 'filePath' String parameter to be either null or empty String.");
		}
		InputStream is = null;
		try {
			is = url.openStream();
			File f = new File(filePath);
			// The URL stream is already open when this check fails; the finally block closes it.
			if (!isDirExists(f)) {
				throw new RuntimeException("FileUtil:saveContent(url, s): Path to the file does not exist.");
			}
			// The file URL returned by this call is not passed on.
			saveContent(is, f);
		} finally {
			close(is);
		}
	}

	/* -----------------------------------------------------------------------*/

	/**
	 * The method checks for the parent folder of the provided path.
	 * <p>
	 * For example, a path of ./properties/default.properties specifies that
	 * there may exist a sub-folder called 'properties' in the current working
	 * directory where the java process is running and a file named
	 * 'default.properties' in that sub-folder.
	 * <p>
	 * The method returns back a flag specifying whether a parent folder for the
	 * path exists or not.
	 * 
	 * @param filePath
	 *            The <code>File</code> object whose path has to be processed.
	 * @return Returns <code>true</code> if the 'parent' folder of the
	 *         specified 'filePath' exists, otherwise returns <code>false</code>.
	 *         If 'filePath' parameter is <code>null</code> or any IO
	 *         exception occur during the processing, <code>false</code> is
	 *         returned.
	 */
	private static boolean isDirExists(File filePath) {
		if (filePath == null) {
			return false;
		}
		try {
			// The canonical form makes a relative name such as "out.xml" absolute first, so its
			// parent is the working directory rather than null.
			return filePath.getCanonicalFile().getParentFile().exists();
		} catch (IOException ioe) {
			return false;
		}
	}

	/**
	 * Checks whether the passed argument is a valid URL. A valid URL is
	 * identified if the url string starts with "http:/" or "file:/", either in
	 * all lower case or all upper case.
	 * 
	 * @param url
	 *            String representation of the URL to be checked.
	 * @return <code>true</code> if the passed URL is valid, <code>false</code>
	 *         otherwise. Also returns <code>false</code> if <code>null</code>
	 *         or an empty string is passed.
	 */
	public static final boolean isValidURL(String url) {
		if (url == null || url.trim().equals("")) {
			return false;
		}
		// Matching is case-sensitive on the whole prefix. So "Http:/" is rejected, and so is
		// "https:/", since it does not start with "http:/".
		if (	url.startsWith("http:/") || 	url.startsWith("HTTP:/") ||
				url.startsWith("file:/") || url.startsWith("FILE:/")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a valid file URL from the full file path specified by the
	 * <code>fileName</code> parameter.
	 * <p>
	 * If the path doesn't begin with a separator character ( '/' ), then the
	 * separator is added before forming the file URL. For example, for a path
	 * c:\\projects\\demo.bpd , the file URL returns will be
	 * file:///c:\\projects\\demo.bpd .
	 * <p>
	 * However, in case of a path such as /projects/demo.bpd, the file URL
	 * returned will be file:///projects/demo.bpd .
	 * 
	 * @param fileName
	 *            The full path of the specific file.
	 * @return The valid URL of the file with full path.
	 */
	public static String getFileURL(String fileName) {
		if (fileName == null) {
			throw new RuntimeException("FileUtil.getFileUrl(fileName):File name is null while creating file url.");
		}
		StringBuffer buffer = new StringBuffer(FILE_URL_PREFIX);
		if (!fileName.startsWith("/")) {
			buffer.append('/');
		}
		buffer.append(fileName);
		return buffer.toString();
	}

	/**
	 * Gets the bytes from the passed Input Stream as an array.
	 * @param is the <code>Input Stream</code> to be converted into byte array
	 * @return the byte array of passed <code>Input Stream</code>
	 * 
	 */
	
	public static byte[] getByteArray(InputStream is) {
		// The bytes are read from the stream returned by getContent. When is is already a
		// ByteArrayInputStream, that is the same object, which is consumed.
		ByteArrayInputStream bis = FileUtil.getContent(is);
		return getByteArray(bis);
	}
	
	/**
	 * Gets the bytes from the passed Byte Array Input Stream as an array.
	 * @param bis the <code>ByteArrayInputStream</code> to be converted into byte array
	 * @return the byte array of passed <code>ByteArrayInputStream</code>
	 * 
	 */
	
	public static byte[] getByteArray(ByteArrayInputStream bis) {
		if (bis == null) {
			throw new RuntimeException("FileUtil:getByteArray(bis): Invalid Stream passed");
		}
		try {
			// For a ByteArrayInputStream, available() is exactly the number of remaining bytes, so
			// one read fills the array. A stream already read to its end gives an empty array.
			int size = bis.available();
			if (size == 0) {
				return new byte[0];
			}
			byte[] bytes = new byte[size];
			bis.read(bytes);
			return bytes;

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Gets the bytes from the passed URL as an array.
	 * @param url the <code>URL</code> to be converted into byte array
	 * @return the byte array of passed <code>URL</code>
	 * 
	 */

	public static byte[] getByteArray(URL url) {
		return getByteArray(FileUtil.getContent(url));
	}

	/**
	 * Gets the bytes from the passed File as an array.
	 * @param file the <code>File</code> to be converted into byte array
	 * @return the byte array of passed <code>File</code>
	 * 
	 */
	
	public static byte[] getByteArray(File file) {
		return getByteArray(FileUtil.getContent(file));
	}

	/**
	 * This method is used to save the passed <code>Properties</code> to the passed <code>File</code>
	 * @param target The File to be saved.
	 * @param properties Properties to be stored
	 * @param comments Comments written at the top of the Properties file
	 * 
	 */
	
	public static void saveContent(File target, Properties properties, String comments) {
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(target);
			// Replaces the whole file. Properties.store writes ISO 8859-1 with escapes and adds a
			// date comment line after the given comments.
			properties.store(fos,comments);
			fos.flush();
		}catch(Exception ex){
			// A null target or null properties also ends up here, wrapped as a RuntimeException.
			throw new RuntimeException(ex);
		}finally{
			if (fos!=null )
			{
				try{ fos.close(); }
				catch(Exception ex){
					//Ignore any errors while closing the Stream
				}
			}
		}
		
	}

	/**
	 * This method is used to add or replace the properties in a specified properties file.
	 * @param propfile properties file to be modified
	 * @param propertyMap The Map of name value pairs which needs to be added or replaced in the properties file.
	 * @param  overwriteValues flag to specify whether the value for the properties which are already present should be replaced with new values. 
	 * 
	 */
	public static void addOrUpdateProperties(File propfile,
			Map<String,String> propertyMap,
			boolean overwriteValues) {
		
		// An empty map is rejected rather than treated as nothing to do. Both checks run before
		// the file is opened.
		if(propfile == null || !propfile.isFile())
			throw new RuntimeException("The file passed <" + propfile + "> is invalid or does not exist.");
		
		if(propertyMap == null || propertyMap.isEmpty())
			throw new RuntimeException("The properties passed is null or empty.");
		
		// Works on a copy because matched entries are later removed through its entry set. Without
		// the copy, those keys would be deleted from the caller's map.
		Map<String,String> properties = new HashMap<String,String>(propertyMap);
		StringBuilder fileContent = new StringBuilder();
		
		BufferedReader buffReader = null;
		try{
	
			buffReader = new BufferedReader(new FileReader(propfile));
	
			Set<Entry<String,String>> entrySet = properties.entrySet();
			Set<Entry<String,String>> matchedEntries = new HashSet<Entry<String,String>>();

			String line = null;
			while((line = buffReader.readLine()) != null){
				
				// Only lines with '#' in the first column are treated as comments. An indented "#"
				// line goes through key parsing.
				if(line.startsWith("#") || line.trim().length() == 0){//Ignore comment lines and blank lines
					fileContent.append(line).append("\n");
					continue;
				}
			
				String newProp = null;
				
				// A line with no '=' gives a null key, matches no entry and is written back
				// unchanged.
				String[] keyValPair = getKeyValueFrom(line);
				String lineKey = keyValPair[0];
				String lineValue = keyValPair[1];
				
				Iterator<Entry<String,String>> it = entrySet.iterator();
				while(it.hasNext()){
					Entry<String,String> entry = it.next();
					String key = entry.getKey();
	
					// A key can match several lines. Each matching line is rewritten, and the
					// entry is recorded once in the set. Only the line's key is trimmed, so "name
					// = x" matches the key "name".
					if(lineKey != null && lineKey.trim().equals(key)){
						if(!overwriteValues){
							// Without overwriting, an existing line keeps its value unless that
							// value is blank. For example, "name=" becomes "name=new", but
							// "name=old" stays as written.
							if(lineValue == null || lineValue.trim().length() == 0)//If no value for property, then add it
								newProp = entry.getKey() + "=" + entry.getValue();
							else 
								newProp = line;
						}else{
							newProp = entry.getKey() + "=" + entry.getValue();
						}
	
						matchedEntries.add(entry);
					}
				}
				
				if(newProp == null)
					newProp = line;
				
				fileContent.append(newProp + "\n");
				
			}
			// Keys found in the file were already written in place, so removing them leaves only
			// new keys. Those are appended at the end in HashMap order, not in the order of
			// propertyMap.
			entrySet.removeAll(matchedEntries);
			
			for(Entry<String,String> entry : entrySet){
				String newProp = entry.getKey() + "=" + entry.getValue();
				fileContent.append(newProp + "\n");
			}
		}catch(Throwable th){
			throw new RuntimeException("Failed to add or replace the properties in the file <" + propfile + ">", th);
		}finally{
			if(buffReader != null){
				try {
					buffReader.close();
				} catch (Throwable ignore) {}
			}
		}
		
		BufferedWriter buffWriter = null;
		try{
			// The file is rewritten only after the whole read has succeeded, so a failure while
			// reading leaves it untouched. Every line is written back ending in "\n", whatever the
			// original line endings were.
			buffWriter = new BufferedWriter(new FileWriter(propfile));
			buffWriter.write(fileContent.toString());
			buffWriter.flush();
		}catch(Throwable th){
			throw new RuntimeException("Failed to add or replace the properties in the file <" + propfile + ">", th);
		}finally{
			if(buffWriter != null){
				try {
					buffWriter.close();
				} catch (Throwable ignore) {}
			}
		}
	}

	//method to get key value pair array by splitting a line at the first "=" char
	private static String[] getKeyValueFrom(String line) {
		// A null in either slot means no key or no value. The caller treats a null key as a line
		// that matches nothing.
		String[] keyValArr = {null, null};
		
		if( line == null )
			return keyValArr;
		
		if(line.indexOf("=")!=-1) {
			// The limit of 2 keeps any further '=' in the value. For example, "url=a=b" gives the
			// key "url" and the value "a=b", and "name=" gives the key "name" and an empty value.
			String[] tokens = line.split("=", 2);
			keyValArr[0] = tokens[0];
			if (tokens.length == 2)
				keyValArr[1] = tokens[1];
		}

		return keyValArr;
	}
}
