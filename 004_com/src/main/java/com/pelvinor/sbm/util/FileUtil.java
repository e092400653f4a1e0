/*
 * Static helpers for reading content from files, class-path resources, URLs and streams into
 * memory, for writing strings, streams and properties to files, and for token and key=value
 * substitution inside text files. Reads funnel through getContent(InputStream), which buffers a
 * whole stream into a ByteArrayInputStream. getString and getByteArray then drain that buffer, and
 * the File and URL overloads open a stream, delegate to it and close it. Writes funnel through
 * saveContent(InputStream, File) and the private writeToFile, after a check that the target's
 * parent directory exists. The only shared mutable state is the default charset, which is used
 * whenever a caller passes no charset.
 */
package com.pelvinor.sbm.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class FileUtil {
  private static final String FILE_URL_PREFIX = "file://";
  private static final String UTF8 = "UTF-8";

  /**
   * Returns the text after the last '/', or the whole string when it has no '/'. A path ending in
   * '/' (e.g. "a/b/") yields null, as does a null path. Backslashes are not treated as separators,
   * so "a\b.txt" comes back unchanged.
   */
  public static final String getFileName(String filePath) {
    String fname = null;
    if (filePath != null) {
      int idxloc = filePath.lastIndexOf("/");
      if (idxloc >= 0 && (idxloc + 1) < filePath.length()) {
        fname = filePath.substring(idxloc + 1);
      } else if (idxloc == -1) {
        fname = filePath;
      }
    }
    return fname;
  }

  public static final String getFileName(URL url) {
    String fname = null;

    if (url != null) {
      fname = getFileName(url.getPath());
    }
    return fname;
  }

  /**
   * Locates the path through ResourceUtil.getResource rather than the file system and turns the
   * returned URL's file part into a File. A lookup that yields no URL raises a RuntimeException
   * instead of returning null.
   */
  public static final File getFileObj(String filePath) {
    File fileObj = null;
    if (filePath == null || filePath.trim().length() == 0) {
      throw new RuntimeException("FileUtil:getFileObj(String): Specified filepath parameter can not be null or empty ");
    }

    URL url = ResourceUtil.getResource(filePath);
    if (url != null) {
      try {
        // Plus signs are escaped to %2B before decoding because URLDecoder would otherwise turn a
        // literal '+' in the path into a space. Other escapes such as %20 are decoded back to
        // their characters.
        fileObj = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), UTF8));
      }
      catch (UnsupportedEncodingException uee) {
        throw new RuntimeException(uee);
      }
      return fileObj;
    }

    throw new RuntimeException("FileUtil:getFileObj(String): File <" + filePath + "> not found");
  }

  /**
   * Joins the root and each child with the platform separator, calling toString on each child, so
   * ("/opt", "a", 3) gives "/opt/a/3" on Unix. No normalisation is done, so a root ending in a
   * separator produces a doubled separator.
   */
  public static final String getAbsolutePath(String rootPath, Object... child) {
    if (rootPath == null || rootPath.trim().length() == 0) {
      throw new RuntimeException("FileUtil:getAbsolutePath(String,object[]): Invalid root path specified ");
    }
    if (child == null || child.length == 0) {
      throw new RuntimeException("FileUtil:getAbsolutePath(String,object[]): child path array cannot be null or empty.");
    }
    StringBuilder filePath = new StringBuilder();
    filePath.append(rootPath);
    for (int i = 0; i < child.length; i++) {
      filePath.append(File.separatorChar).append(child[i]);
    }
    return filePath.toString();
  }

  /**
   * Opens a connection, buffers the full response through getContent(InputStream) and closes the
   * connection's stream in finally. RuntimeExceptions are rewrapped with the URL in the message;
   * checked exceptions such as an IOException from openConnection are wrapped as they are.
   */
  public static final ByteArrayInputStream getContent(URL url) {
    if (url == null) {
      throw new RuntimeException("FileUtil.getContent(url): Invalid URL specified for getContent(URL)");
    }
    InputStream fs = null;
    try {
      URLConnection urlcon = url.openConnection();
      fs = urlcon.getInputStream();
      return FileUtil.getContent(fs);
    }
    catch (RuntimeException rex) {
      throw new RuntimeException("FileUtil.getContent(f): Error while reading the content of URL <" + url + ">", rex);
    }
    catch (Throwable th) {
      throw new RuntimeException(th);
    }
    finally {
      close(fs);
    }
  }

  /**
   * Tries the name as a file-system path first and falls back to the resource lookup only when no
   * such file exists, so a local file shadows a resource of the same name.
   */
  public static final ByteArrayInputStream getContent(String fileName) {
    if ((fileName == null) || (fileName.trim().length() == 0)) {
      throw new RuntimeException("FileUtil:getContent(s): Invalid FileName specified for getContent(file)");
    }
    File file = new File(fileName);
    if (file.exists()) {
      return FileUtil.getContent(file);
    }
    URL url = ResourceUtil.getResource(fileName);
    if (url != null) {
      return FileUtil.getContent(url);
    }
    throw new RuntimeException("FileUtil:getContent(s): File <" + file.getName() + "> not found");
  }

  /**
   * Requires an existing file. The FileInputStream is closed in finally, because the returned
   * buffer holds its own copy of the bytes.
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
      return FileUtil.getContent(fs);
    }
    catch (RuntimeException rex) {
      throw new RuntimeException("FileUtil.getContent(f): Error while reading the content of File <" + file.getName() + ">", rex);
    }
    catch (Throwable th) {
      throw new RuntimeException(th);
    }
    finally {
      close(fs);
    }
  }

  /**
   * Reads the stream to its end into memory and returns a new ByteArrayInputStream over the bytes;
   * the caller's stream is not closed here. A ByteArrayInputStream argument is returned as the
   * same object, so its current read position is kept.
   */
  public static final ByteArrayInputStream getContent(InputStream fs) {
    if (fs == null) {
      throw new RuntimeException("FileUtil:getContent(is): Invalid InputStream specified for getContent()");
    }
    if (fs instanceof ByteArrayInputStream) {
      return (ByteArrayInputStream) fs;
    }
    ByteArrayOutputStream byteStream = null;
    try {
      // available() is only a sizing hint. When it reports 0 or less (e.g. a network stream with
      // nothing buffered yet), 16384 bytes are used, and each read then takes up to that many
      // bytes until read returns -1.
      int blockSize = fs.available();
      if (blockSize <= 0) {
        blockSize = 16384;
      }
      byteStream = new ByteArrayOutputStream(blockSize);
      byte[] content = new byte[blockSize];
      int bytesRead = -1;
      // The loop ends only on -1; a read of 0 bytes writes nothing and the loop reads again.
      while ((bytesRead = fs.read(content, 0, blockSize)) >= 0) {
        byteStream.write(content, 0, bytesRead);
      }
      return new ByteArrayInputStream(byteStream.toByteArray());
    }
    catch (Throwable th) {
      throw new RuntimeException(th);
    }
    finally {
      // Closing a ByteArrayOutputStream has no effect on the array already copied by toByteArray.
      close(byteStream);
    }
  }

  /**
   * Always encodes as UTF-8, whatever setDefaultCharset was given. Whitespace-only content is
   * rejected along with null.
   */
  public static final ByteArrayInputStream getInputStream(String content) {
    if ((content == null) || (content.trim().length() == 0)) {
      throw new RuntimeException("FileUtil:getInputStream(content): Found 'content' String parameter to be null or empty.");
    }
    ByteArrayInputStream bis = null;
    try {
      bis = new ByteArrayInputStream(content.getBytes(UTF8));
      return bis;
    }
    catch (Throwable th) {
      throw new RuntimeException("FileUtil:getInputStream(content):" + "Exception while converting string content into " + "ByteArrayInputStream.", th);
    }
  }

  public static final String getString(ByteArrayInputStream bis) {
    return getString(bis, null);
  }

  /**
   * Reads exactly available() bytes, which for a ByteArrayInputStream is everything from the
   * current position to the end, so the stream is left exhausted. A null, empty or already drained
   * stream raises "Invalid Stream passed". Without a charset the bytes are decoded with
   * getDefaultCharset(), which is UTF-8 unless it was changed.
   */
  public static final String getString(ByteArrayInputStream bis, String charSet) {
    if (bis != null && bis.available() > 0) {
      try {
        int size = bis.available();
        byte[] bytes = new byte[size];
        bis.read(bytes);
        if (charSet != null) {
          return new String(bytes, charSet);
        }
        else {
          return new String(bytes, getDefaultCharset());
        }
      }
      catch (StreamCorruptedException sce) {
        throw new RuntimeException(sce);
      }
      catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
    throw new RuntimeException("FileUtil:getString(bis, s): Invalid Stream passed");
  }

  /**
   * Buffers the stream through getContent and decodes it with the default charset, so an empty
   * stream fails in getString(ByteArrayInputStream).
   */
  public static final String getString(InputStream fs) {
    return getString(FileUtil.getContent(fs));
  }

  public static final String getString(URL url, String charset) {
    return getString(FileUtil.getContent(url), charset);
  }

  public static final String getString(URL url) {
    return getString(url, null);
  }

  /**
   * Like getString(File, null), except that failures are rewrapped with the file name in the
   * message.
   */
  public static final String getString(File file) {
    String content = null;
    try {
      content = getString(FileUtil.getContent(file));
    }
    catch (RuntimeException rex) {
      throw new RuntimeException("FileUtil.getString(f): Error while reading the content of File <" + file.getName() + ">", rex);
    }
    return content;
  }

  public static final String getString(File file, String charSet) {
    return getString(FileUtil.getContent(file), charSet);
  }

  /**
   * Resolves the name as a file or, failing that, as a resource through getContent(String), and
   * decodes it with the default charset.
   */
  public static final String getString(String fileName) {
    String content = null;
    try {
      content = getString(FileUtil.getContent(fileName));
    }
    catch (RuntimeException rex) {
      throw new RuntimeException("FileUtil.getString(f): Error while reading the content of File <" + fileName + ">", rex);
    }
    return content;
  }

  public static final String getString(String fileName, String charSet) {
    return getString(FileUtil.getContent(fileName), charSet);
  }

  /**
   * The close helpers ignore null and swallow close failures, so they can run in finally blocks
   * without masking an earlier exception. The Writer and Reader variants swallow any Throwable;
   * the stream variants swallow only IOException.
   */
  public static void close(OutputStream os) {
    if (os != null) {
      try {
        os.close();
      }
      catch (IOException e) {
      }
    }
  }

  public static void close(InputStream is) {
    if (is != null) {
      try {
        is.close();
      }
      catch (IOException e) {
      }
    }
  }

  public static void close(Writer wtr) {
    if (wtr != null) {
      try {
        wtr.close();
      }
      catch (Throwable e) {
      }
    }
  }

  public static void close(Reader rdr) {
    if (rdr != null) {
      try {
        rdr.close();
      }
      catch (Throwable e) {
      }
    }
  }

  public static String saveContent(String content, File target) throws IOException {
    return saveContent(content, target, null);
  }

  /**
   * Converts the string to bytes in the given charset, or in getDefaultCharset() when the charset
   * is null or blank, and writes them through saveContent(InputStream, File). An existing file is
   * overwritten, and the returned value is the file URL of the target's absolute path.
   */
  public static String saveContent(String content, File target, String charset) throws IOException {
    if (content == null) {
      throw new RuntimeException("FileUtil:saveContent(content, f): Found 'content' String parameter to be null.");
    }
    if (target == null) {
      throw new RuntimeException("FileUtil:saveContent(content, f): Found 'target' File parameter to be null.");
    }
    // isDirExists checks the parent directory, not the target itself, so a new file can be created
    // but missing directories are never made.
    if (!isDirExists(target)) {
      throw new RuntimeException("FileUtil:saveContent(content, f): Path to the file does not exist.");
    }
    ByteArrayInputStream bis = null;
    if (charset == null || charset.trim().length() == 0) {
      charset = getDefaultCharset();
    }
    try {
      bis = new ByteArrayInputStream(content.getBytes(charset));
      return FileUtil.saveContent(bis, target);
    }
    finally {
      FileUtil.close(bis);
    }
  }

  public static String saveContent(InputStream source, File target) throws IOException {
    if (source == null) {
      throw new RuntimeException("FileUtil:saveContent(is, f): Found 'source' InputStream parameter to be null.");
    }
    if (target == null) {
      throw new RuntimeException("FileUtil:saveContent(is, f): Found 'target' File parameter to be null.");
    }
    if (!isDirExists(target)) {
      throw new RuntimeException("FileUtil:saveContent(is, f): Path to the file does not exist.");
    }
    writeToFile(source, target);
    String fileURL = FileUtil.getFileURL(target.getAbsolutePath());
    return fileURL;
  }

  /**
   * Closing the BufferedInputStream also closes the caller's source stream, so callers cannot
   * reuse it. The buffer size comes from available(), or 16384 when it reports nothing.
   */
  private static void writeToFile(InputStream source, File targetFile) throws IOException {
    BufferedOutputStream bos = null;
    BufferedInputStream bis = null;
    try {
      int bufferSize = source.available();
      if (bufferSize <= 0) {
        bufferSize = 16384;
      }
      // FileOutputStream truncates an existing file and creates a missing one, but it does not
      // create missing directories.
      bos = new BufferedOutputStream(new FileOutputStream(targetFile));
      bis = new BufferedInputStream(source);
      int bytesRead = 0;
      byte[] buffer = new byte[bufferSize];
      while ((bytesRead = bis.read(buffer)) != -1) {
        bos.write(buffer, 0, bytesRead);
      }
      // The explicit flush lets a write failure surface as an IOException. If it were left to
      // close, close(OutputStream) would swallow that failure.
      bos.flush();
    }
    finally {
      FileUtil.close(bis);
      FileUtil.close(bos);
    }
  }

  /**
   * Downloads the URL into the file at filePath. The stream is opened before the directory check,
   * so an unreachable URL fails first. Closing the stream again in finally after writeToFile has
   * closed it has no effect.
   */
  public static void saveContent(URL url, String filePath) throws IOException {
    if (url == null) {
      throw new RuntimeException("FileUtil:saveContent(url, s): Found 'url' URL parameter to be null.");
    }
    if ((filePath == null) || ("".equals(filePath.trim()))) {
      throw new RuntimeException("FileUtil:saveContent(url, s): Found 'filePath' String parameter to be "
          + "either null or empty String.");
    }
    InputStream is = null;
    try {
      is = url.openStream();
      File f = new File(filePath);
      if (!isDirExists(f)) {
        throw new RuntimeException("FileUtil:saveContent(url, s): Path to the file does not exist.");
      }
      saveContent(is, f);
    }
    finally {
      close(is);
    }
  }

  /**
   * Resolving the canonical form first gives a relative name such as "out.txt" a parent, the
   * working directory, for which a plain getParentFile() would return null. An IOException while
   * resolving counts as a missing directory.
   */
  private static boolean isDirExists(File filePath) {
    if (filePath == null) {
      return false;
    }
    try {
      return filePath.getCanonicalFile().getParentFile().exists();
    }
    catch (IOException ioe) {
      return false;
    }
  }

  public static final boolean isValidURL(String url) {
    if (url == null || "".equals(url.trim())) {
      return false;
    }
    else if (url.startsWith("http:/") || url.startsWith("HTTP:/") || url.startsWith("file:/") || url.startsWith("FILE:/"))
      return true;
    else
      return false;
  }

  public static String getFileURL(String fileName) {
    if (fileName == null) {
      throw new RuntimeException("FileUtil.getFileUrl(fileName):File name is null while creating file url.");
    }
    StringBuilder buffer = new StringBuilder(FILE_URL_PREFIX);
    // Make sure the path part starts with '/'
    if (!(fileName.startsWith("/"))) {
      buffer.append('/');
    }
    buffer.append(fileName);
    return buffer.toString();
  }

  /**
   * Method to check whether file available or not
   * 
   * @param fileName
   * @return true if the file exists
   */
  public static boolean isFileExist(String fileName) throws FileNotFoundException {
    if (fileName == null) {
      throw new RuntimeException("FileUtil.getFileUrl(fileName):File name is null while creating file url.");
    }
    // Looks the name up on the system class loader only, so a file-system path that is not on the
    // class path throws FileNotFoundException rather than returning false.
    URL resource = ClassLoader.getSystemResource(fileName);
    String path = resource == null ? null : resource.getFile();
    if (path == null) {
      throw new FileNotFoundException(fileName + " is not found.");
    }
    LoggerUtil.logSOP("The path is  " + path);

    // A resource found inside a jar has a file part that is not a real path, so for it this check
    // returns false.
    if (new File(path).exists()) {

      return true;
    }
    else {
      return false;
    }

  }

  /**
   * Drains the whole stream into memory first, then copies the buffer into a new array.
   */
  public static byte[] getByteArray(InputStream is) {
    ByteArrayInputStream bis = FileUtil.getContent(is);
    return FileUtil.getByteArray(bis);
  }

  /**
   * Reads the remaining bytes from the current position. Unlike getString, an exhausted stream
   * gives an empty array rather than an exception.
   */
  public static byte[] getByteArray(ByteArrayInputStream bis) {
    if (bis == null) {
      throw new RuntimeException("FileUtil:getByteArray(bis): Invalid Stream passed");
    }
    try {
      int size = bis.available();
      if (size == 0) {
        return new byte[size];
      }
      byte[] bytes = new byte[size];
      bis.read(bytes);
      return bytes;
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  public static byte[] getByteArray(URL url) {
    return FileUtil.getByteArray(FileUtil.getContent(url));
  }

  public static byte[] getByteArray(File file) {
    return FileUtil.getByteArray(FileUtil.getContent(file));
  }

  /**
   * Writes the properties in Properties.store format and overwrites the target. The comments
   * string becomes a leading '#' line, and store also adds a timestamp line. Any failure,
   * including a null target or a null properties object, is wrapped in a RuntimeException.
   */
  public static void saveContent(File target, Properties properties, String comments) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(target);
      properties.store(fos, comments);
      fos.flush();
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    finally {
      FileUtil.close(fos);
    }
  }

  /**
   * Reads the file with the given charset, substitutes the tokens and writes the result back with
   * the same charset. A file holding only whitespace is not rewritten.
   */
  public static void replaceTokens(File tokensFile, Map<String, String> tokenValueMap, String charset) throws IOException {
    if (tokensFile == null) {
      throw new RuntimeException("FileUtil:replaceTokens(file, map, charset): Invalid File object specified.");
    }
    if (!tokensFile.exists()) {
      throw new RuntimeException("FileUtil:replaceTokens(file, map, charset): File <" + tokensFile.getName() + "> not found");
    }
    String content = FileUtil.getString(tokensFile, charset);
    if ((content == null) || (content.trim().length() == 0)) {
      return;
    }
    content = FileUtil.replaceTokens(content, tokenValueMap);
    FileUtil.saveContent(content, tokensFile, charset);
  }

  /**
   * Processes the files in list order with the default charset. An error on one file stops the
   * loop, and files earlier in the list stay rewritten.
   */
  public static void replaceTokens(List<File> tokenFileList, Map<String, String> tokenValueMap) throws RuntimeException,
      IOException {
    for (File tokenFile : tokenFileList) {
      if (tokenFile == null) {
        throw new RuntimeException("FileUtil:replaceTokens(List<File>, Map): Invalid File object specified.");
      }
      if (!tokenFile.exists()) {
        throw new RuntimeException("FileUtil:replaceTokens(List<File>, Map): File <" + tokenFile.getName() + "> not found");
      }
      String content = FileUtil.getString(tokenFile);
      String replacedStr = FileUtil.replaceTokens(content, tokenValueMap);
      FileUtil.saveContent(replacedStr, tokenFile);
    }
  }

  public static String replaceTokens(String strToBeChanged, Map<String, String> tokenValueMap) {
    if (strToBeChanged == null) {
      throw new RuntimeException("FileUtil:replaceTokens(str, tokenValue): Invalid String passed for token replace.");
    }
    if (strToBeChanged.trim().length() == 0) {
      return strToBeChanged;
    }
    if ((tokenValueMap == null) || (tokenValueMap.isEmpty())) {
      return strToBeChanged;
    }
    Set<String> tokenKeys = tokenValueMap.keySet();
    String[] keys = new String[tokenKeys.size()];
    tokenKeys.toArray(keys);
    Collection<String> tokenValues = tokenValueMap.values();
    String[] values = new String[tokenValues.size()];
    tokenValues.toArray(values);
    strToBeChanged = StringUtils.replaceEach(strToBeChanged, keys, values);
    return strToBeChanged;
  }

  /**
   * Creates a single directory level with mkdir, so dirName cannot depend on missing intermediate
   * directories. A directory that already exists also makes mkdir return false and raises an
   * exception.
   */
  public static void createDirectory(File parentDir, String dirName) {
    validateDir(parentDir);
    if (dirName == null || dirName.trim().length() == 0) {
      throw new RuntimeException("FileUtil.createDirectory():" + "Directory name cannot be null or empty.");
    }
    File newFolder = new File(parentDir, dirName);
    boolean success = newFolder.mkdir();
    if (!success) {
      throw new RuntimeException("FileUtil.createDirectory():" + "Failed to create the directory <" + dirName
          + "> under directory <" + parentDir + ">");
    }
  }

  /**
   * Extracts every zip entry beneath targetDir, creating parent directories as needed and
   * overwriting existing files. Any failure, including an entry that would land outside the
   * directory, aborts with a RuntimeException, and entries written before it stay in place.
   */
  public static void extractZipToDirectory(File targetDir, File zipFile) {
    validateDir(targetDir);
    if (zipFile == null) {
      throw new RuntimeException("FileUtil.extractZipToDirectory():Zip File cannot be null.");
    }
    if (!zipFile.exists()) {
      throw new RuntimeException("FileUtil.extractZipToDirectory():Zip File <" + zipFile + "> does not exist.");
    }
    if (!zipFile.isFile()) {
      throw new RuntimeException("FileUtil.extractZipToDirectory():Zip File <" + zipFile + "> is not a file.");
    }
    ZipFile zip = null;
    String destination = targetDir.getPath();
    Enumeration<? extends ZipEntry> entries = null;
    try {
      // Canonical paths resolve ".." and symbolic links, so comparing them catches an entry such
      // as "../x.txt" whose real location lies outside the target.
      String canonicalTarget = targetDir.getCanonicalPath();
      zip = new ZipFile(zipFile);
      entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        File fileObj = new File(destination + "/" + entry.getName());
        // Reject entries that would be written outside the target directory
        String entryPath = fileObj.getCanonicalPath();
        // The separator is appended so that a sibling such as "/out-other" does not pass as being
        // inside "/out".
        if (!entryPath.equals(canonicalTarget) && !entryPath.startsWith(canonicalTarget + File.separator)) {
          throw new IOException("Zip entry <" + entry.getName() + "> is outside of the target directory.");
        }
        if (entry.isDirectory()) {
          fileObj.mkdirs();
        }
        else {
          fileObj.getParentFile().mkdirs();
          fileObj.createNewFile();
          // writeToFile closes the entry's input stream once the entry has been copied.
          writeToFile(zip.getInputStream(entry), fileObj);
        }
      }
    }
    catch (Throwable th) {
      throw new RuntimeException("FileUtil.extractZipToDirectory():Error occured while " + "extracting zip file <" + zipFile.getName()
          + "> to directory <" + targetDir.getName() + ">.", th);
    }
    finally {
      try {
        if (zip != null)
          zip.close();
      }
      catch (Throwable th) {
        // NOOP
      }
    }
  }

  /**
   * Both arguments must be existing directories. The children of fromDir are copied recursively
   * into toDir, overwriting files with the same names.
   */
  public static void copyDirectoryContents(File fromDir, File toDir) throws IOException {
    validateDir(fromDir);
    validateDir(toDir);
    FileUtil.copyDir(fromDir, toDir);
  }

  /**
   * Reads at most numLines * lineSize bytes from the end of the file, with lineSize defaulting to
   * 1024. It decodes them as UTF-8 and keeps the last numLines newline-separated lines. For
   * numLines 3 and lineSize 100 on a 1000-byte file, bytes 700 to 999 are read, and a line longer
   * than lineSize can come back cut at its start.
   */
  public static String tail(final File file, final int numLines, final int lineSize) {
    if (file == null) {
      throw new RuntimeException("FileUtil.tail(File,int,int): Input File Cannot be NULL");
    }
    if (!file.exists()) {
      throw new RuntimeException("FileUtil.tail(File,int,int): Input File Doesn't exist!");
    }
    if (numLines <= 0) {
      throw new RuntimeException("FileUtil.tail(File,int,int): Number of Lines to Tail must be greater than ZERO");
    }
    int lSize = lineSize;
    if (lSize <= 0)
      lSize = 1024; // Default read size
    RandomAccessFile raf = null;
    final String LINE_DELIMITER = "\n";
    final String EMPTY_STR = "";
    final String UTF_8 = "UTF-8";
    final String FILE_MODE = "r";
    try {
      raf = new RandomAccessFile(file, FILE_MODE);
      int dataSize = numLines * lSize;
      long seekFrom = 0;
      long fileSize = raf.length();
      if (fileSize > dataSize) {
        seekFrom = fileSize - dataSize;
      }
      raf.seek(seekFrom);
      // The buffer is sized for the full window, but a smaller file gives a shorter read and only
      // bytesRead bytes are decoded. An empty file makes read return -1, so the result is the
      // empty string.
      byte[] buffer = new byte[dataSize];
      int bytesRead = raf.read(buffer);
      if (bytesRead < 0) {
        return EMPTY_STR;
      }
      // A window that starts in the middle of a multi-byte UTF-8 sequence decodes those leading
      // bytes as replacement characters.
      String tailData = new String(buffer, 0, bytesRead, UTF_8);
      // split drops trailing empty strings, so a final newline does not count as a line. With more
      // than numLines pieces, the last numLines are rejoined, each followed by "\n". Otherwise the
      // decoded text is returned as read, including a partial first line.
      String[] tailDataArr = tailData.split(LINE_DELIMITER);
      if (tailDataArr.length > numLines) {
        int idx = tailDataArr.length - numLines;
        StringBuilder sb = new StringBuilder();
        while (idx < tailDataArr.length) {
          sb.append(tailDataArr[idx]).append(LINE_DELIMITER);
          idx++;
        }
        return sb.toString();
      }
      return tailData;
    }
    catch (Throwable th) {
      throw new RuntimeException("FileUtil.tail(File,int,int): Error occured for the input params [" + file + ", " + numLines + ", "
          + lSize + ", ].", th);
    }
    finally {
      if (null != raf) {
        try {
          raf.close();
        }
        catch (Throwable th) {
          // NOOP
        }
      }
    }
  }

  /**
   * Copies recursively. Each directory is made with a single mkdir, since its parent already
   * exists from the enclosing call, and files are copied byte for byte in 1 KB chunks, overwriting
   * targets. For each file, both streams are closed in finally.
   */
  private static void copyDir(File sourceLocation, File targetLocation) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      if (sourceLocation.isDirectory()) {
        if (!targetLocation.exists()) {
          targetLocation.mkdir();
        }
        String[] children = sourceLocation.list();
        for (int i = 0; i < children.length; i++) {
          copyDir(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
        }
      }
      else {
        in = new FileInputStream(sourceLocation);
        out = new FileOutputStream(targetLocation);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
      }
    }
    finally {
      FileUtil.close(in);
      FileUtil.close(out);
    }
  }

  /**
   * Builds each source path by string concatenation, so srcDirPath needs its own trailing
   * separator, as in "/src/" + "a.txt". The destination is created with its parents if missing,
   * and a missing source file stops the loop with an exception.
   */
  public static void copyFilesToDirectory(String srcDirPath, File destDir, boolean preserveFileDate, String... fileNames) {
    if (!destDir.exists()) {
      destDir.mkdirs();
    }
    for (String fileName : fileNames) {
      File source = new File(srcDirPath + fileName);
      copyFileToDirectory(source, destDir, preserveFileDate);
    }
  }

  /**
   * Delegates to Commons IO FileUtils.copyFileToDirectory, which keeps the file name and, when
   * preserveFileDate is true, also copies the last-modified time. Any failure is wrapped with both
   * paths in the message.
   */
  public static void copyFileToDirectory(File srcFile, File destDir, boolean preserveFileDate) {
    if (!srcFile.exists()) {
      throw new RuntimeException("The source file [" + srcFile.getAbsolutePath() + "] does not exist, "
          + "FileUtil.copyFileToDirectory(File, File, boolean)");
    }
    try {
      FileUtils.copyFileToDirectory(srcFile, destDir, preserveFileDate);
    }
    catch (Throwable th) {
      throw new RuntimeException("Failed to copy the source file [" + srcFile.getAbsolutePath() + "] to destination directory ["
          + destDir.getAbsolutePath() + "]", th);
    }
  }

  /**
   * isDirectory is false both for missing paths and for regular files, so both are rejected here.
   */
  private static void validateDir(File dir) {
    if (dir == null) {
      throw new RuntimeException("FileUtil.validateDir():Directory cannot be null.");
    }
    if (!dir.isDirectory()) {
      throw new RuntimeException("FileUtil.validateDir():Directory <" + dir + "> is not a valid directory.");
    }
  }

  /**
   * Process-wide charset shared by every read and write that is given no charset; null means
   * UTF-8.
   */
  private static String defaultCharset = null;

  /**
   * Returns the configured charset, or UTF-8 when none has been set.
   */
  public static String getDefaultCharset() {
    if (defaultCharset != null) {
      return defaultCharset;
    }
    else {
      return UTF8;
    }
  }

  /**
   * Ignores null and blank names, so once a charset is set it cannot be reset to null. The name is
   * not checked here, and an unknown one fails later when strings are encoded or decoded.
   */
  public static synchronized void setDefaultCharset(String charset) {
    if (charset != null && charset.trim().length() > 0) {
      defaultCharset = charset;
    }
  }

  /**
   * Matches "=" with optional spaces on either side, then the rest of the line up to the first \n,
   * \f or \r. The character class is the intersection of "space or any character" with "not a line
   * break". For "PORT = 8080\n" and key PORT, the whole match is "PORT = 8080".
   */
  private static final String PROP_VALUE_REGEX = "[ ]*[=][ ]*[ \\w\\W&&[^\n\f\r]]*";

  /**
   * For each variable, rewrites the first matching line of the form key=value to key=newValue. It
   * then saves the whole file with the default charset and returns the keys that were found; keys
   * not present are skipped without error.
   */
  public static List<String> replaceVariables(File scriptFile, Map<String, String> variables) {

    if (scriptFile == null || !scriptFile.isFile()) {
      throw new RuntimeException("The file object passed is not valid file.");
    }
    if (variables == null || variables.isEmpty()) {
      throw new RuntimeException("The variable map passed can not be null or empty.");
    }

    List<String> replacedVars = new ArrayList<String>();
    String contents = FileUtil.getString(scriptFile);
    Set<Map.Entry<String, String>> entries = variables.entrySet();
    for (Map.Entry<String, String> entry : entries) {
      // The lookbehind stops a key from matching the end of a longer word, e.g. key PORT inside
      // DB_PORT=1. The key goes into the regex unquoted, so any regex metacharacters in it act as
      // pattern syntax.
      String regex = "(?<!\\w)" + entry.getKey().trim() + PROP_VALUE_REGEX;
      String replacement = entry.getKey() + "=" + entry.getValue().trim();
      Matcher matcher = Pattern.compile(regex).matcher(contents);
      StringBuffer sb = new StringBuffer();
      // Only the first match is replaced, and later lines with the same key are kept.
      // Matcher.quoteReplacement stops a '$' or '\' in the value from being read as a group
      // reference.
      if (matcher.find()) {
        matcher.group();
        matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        replacedVars.add(entry.getKey());
      }
      // appendTail copies the remaining text whether or not a match was found, so contents stays
      // complete for the next key.
      matcher.appendTail(sb);
      contents = sb.toString();
    }
    try {
      FileUtil.saveContent(contents, scriptFile);
    }
    catch (Exception e) {
      throw new RuntimeException("Error occured saving the updated contents in file <" + scriptFile.getAbsolutePath() + ">", e);
    }
    return replacedVars;
  }

  /**
   * Maps each name to the trimmed text after the first '=' of its first matching line; names with
   * no match are left out of the map. Splitting with limit 2 keeps later '=' characters, so "URL =
   * a=b" yields "a=b".
   */
  public static Map<String, String> readVariables(File scriptFile, List<String> varNames) {

    if (scriptFile == null || !scriptFile.isFile()) {
      throw new RuntimeException("The file object passed is not valid file.");
    }
    if (varNames == null || varNames.isEmpty()) {
      throw new RuntimeException("The variable name list passed can not be null or empty.");
    }

    Map<String, String> varMap = new HashMap<String, String>();
    String contents = FileUtil.getString(scriptFile);
    for (String variable : varNames) {
      String regex = "(?<!\\w)" + variable.trim() + PROP_VALUE_REGEX;
      Matcher matcher = Pattern.compile(regex).matcher(contents);
      if (matcher.find()) {
        String matched = matcher.group();
        if (matched.indexOf("=") == -1) {
          throw new RuntimeException("Error occured fetching the variables ");
        }
        String[] valueArr = matched.split("=", 2);
        String value = valueArr.length > 1 ? valueArr[1] : "";
        varMap.put(variable, value.trim());
      }
    }
    return varMap;
  }

}
