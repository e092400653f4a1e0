/*
 * Keeps a static, process-wide overlay of the disk: file contents keyed by canonical path,
 * directories to create, and paths to delete. Writes go into memory buffers from getOutputStream.
 * Reads, existence checks and type checks look at the overlay first and then the real file system,
 * and a pending removal hides a path. Copy and rename only rearrange the overlay, loading disk
 * files when needed. saveAll writes files, creates directories and then deletes removals, deepest
 * first; flush also resets the state.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** This a utility class that operates on in-memory streams of data. 
 *  Every time the root or subdirectories are touched by an input or output stream, their contents are
 *  cached in memory. No changes are reflected until the "saveAll" method is called. This allows the system
 *  to rollback any changes in the case of failure.
 *
 *  Unwanted files will not be purged from the actual file structure until "saveAll" is called. 
 *  
 */

public class FilePad {
  /**
   * Values are either a ByteArrayOutputStream still being written or a byte[] once close has
   * frozen it.
   */
  private static Hashtable files = new Hashtable();
  private static Vector     directories = new Vector();
  /**
   * Paths deleted during saveAll; an entry makes exists, isFile and isDirectory report false until
   * the path is re-created.
   */
  private static Vector     forRemoval = new Vector();
  private static final int  BUFF_SIZE = 1024;
  
  /**
   * Discards all pending work without touching disk; streams already handed out keep buffering but
   * can no longer be reached.
   */
  public static void clean() {
	files = new Hashtable();
	directories = new Vector();
	forRemoval = new Vector();
  }
  
  /** Writes all pending changes to disk and then discards the in-memory state. */
  public static void flush() throws java.io.IOException {
    // saveAll must run first, since clean discards the state it writes.
    saveAll();
    clean();
  }
  
  /**
   * Each call replaces any earlier contents for the path, so data written to a previously returned
   * stream is lost. Removing the path from forRemoval lets a deleted file be re-created.
   */
  public static OutputStream getOutputStream(String filename) throws IOException {
    filename = normalize(filename);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    files.put(filename, out);
    forRemoval.remove(filename);
    return out;
  }

  public static InputStream getInputStream(String filename) throws FileNotFoundException, java.io.IOException {
    InputStream in;
    filename = normalize(filename);
    
    // Without this, a pending ByteArrayOutputStream would fail the byte[] cast on the next line.
    close(filename);   // close all streams associated with this file
    byte[] data = (byte[])files.get(filename);
    // Uncached paths fall back to the disk file, and FileInputStream throws FileNotFoundException
    // if it is absent.
    if (data != null) {
      in = new ByteArrayInputStream(data);
    } else {
      in = new FileInputStream(filename);
    }
    return in;
  }

  /**
   * Queues the path for deletion on disk; the contains check keeps the list free of duplicates.
   */
  public static void delete(String path) throws IOException {
    path = normalize(path);
    files.remove(path);
    directories.remove(path);
    if (! forRemoval.contains(path)) {
      forRemoval.add(path);
    }
  }

  public static boolean exists(String path) throws java.io.IOException {
    path = normalize(path);

    if (forRemoval.contains(path)) {
      return false;
    }
    return files.containsKey(path) || directories.contains(path) || new File(path).exists();
  }

  public static boolean isDirectory(String path) throws IOException {
    path = normalize(path);
    
    if (forRemoval.contains(path)) {
      return false;
    }
    // A path registered both as a directory and as a cached file counts as a file here.
    boolean b1 =  directories.contains(path) && (! files.containsKey(path));
    boolean b2 = files.containsKey(path);
    boolean p = new File(path).exists();
    boolean b3 = new File(path).isDirectory();
    // True for an in-memory directory or for a directory that exists on disk.
    boolean returnVal = b1 || (p && new File(path).isDirectory());
    return returnVal;
  }

  public static boolean isFile(String path) throws java.io.IOException {
    path = normalize(path);
    if (forRemoval.contains(path)) {
      return false;
    }
    // The counterpart of isDirectory: a cached file not registered as a directory, or a regular
    // file on disk.
    return (! directories.contains(path) && files.containsKey(path)) || (new File(path).exists() && new File(path).isFile());
  }

  public static void copy(String from, String to) throws IOException {
    from = normalize(from);
    to   = normalize(to);
    if(from.equals(to)) {
    	return;
    }
    forRemoval.remove(to);
    // Freezes both entries so the source reads as byte[] and any writer still open on the target
    // is cut off before the target is replaced.
    close(from);
    close(to);

    InputStream in = getInputStream(from);
    OutputStream out = getOutputStream(to);
    byte [] buf = new byte[BUFF_SIZE];
    int len = -1;
    // Loops until read returns -1; a read of zero bytes just loops again.
    do {
      len = in.read(buf);
      if (len > 0) {
        out.write(buf, 0, len);
      }
    } while (len >= 0);
    in.close();

    // Stores the target as byte[] at once, so getLength and later reads see the finished contents.
    close(to);
  }

  public static void renameFile(String from, String to) throws IOException {
    from = normalize(from);
    to   = normalize(to);
    
    if(from.equals(to)) {
    	return;
    }
    forRemoval.remove(to);
    // Checked before from joins forRemoval, because isFile reports false for queued paths.
    boolean fromIsFile = isFile(from);
    if(! forRemoval.contains(from)) {
      forRemoval.add(from);
    }
    // A directory path is only queued for removal; its contents are not moved.
    if (fromIsFile) {
      if (files.get(from) == null) {
        load(from);
      }
      files.put(to, files.get(from));
      files.remove(from);
      
      if(! forRemoval.contains(from)) {
        forRemoval.add(from);
      }
    }
  }

  public static void renameDirectory(String from, String to) throws IOException {
    // The trailing separator limits matches to whole path segments: from /a/b/ matches /a/b/x but
    // not /a/bc/x.
    from = normalize(from)+File.separator;
    to   = normalize(to)+File.separator;
    
    if(from.equals(to)) {
    	return;
    }
    forRemoval.remove(to);
    
    // Brings disk files under from into the cache so they move along with the cached ones.
    loadAllFiles(from);
    
    int fromLength = from.length();
    // Takes a snapshot of the keys, because the loop below adds entries to files.
    Vector v = new Vector();
    for (Enumeration enumeration = files.keys(); enumeration.hasMoreElements();) {
      v.add(enumeration.nextElement()); 
    }
    for (int i = 0; i < v.size(); i++) {
      String f = (String)v.elementAt(i);

      if (f.startsWith(from)) {
        // Example: from "/a/b/" (length 5) and f "/a/b/c/d.txt" give newFile to + "c/d.txt".
        String newFile = to+f.substring(fromLength);
        files.put(newFile, files.get(f));
        forRemoval.add(f);
      }
    }
    // n is taken before the loop so directories added inside it are not visited again.
    for (int i = 0, n = directories.size(); i < n; i++) {
      String f = (String)directories.elementAt(i);
      	
      if (f.startsWith(from)) {
         String newDir = to+f.substring(fromLength);
         directories.add(newDir);
         forRemoval.add(f);
      }
    }
    forRemoval.add(from);
  }

  /**
   * Works like renameDirectory but queues nothing; each copied key shares the same stored object
   * as its source entry.
   */
  public static void copyDirectory(String from, String to) throws IOException {
    from = normalize(from)+File.separator;
    to   = normalize(to)+File.separator;
    
    if(from.equals(to)) {
    	return;
    }
    forRemoval.remove(to);    
    loadAllFiles(from);    
    int fromLength = from.length();
    Vector v = new Vector();
    for (Enumeration enumeration = files.keys(); enumeration.hasMoreElements();) {
      v.add(enumeration.nextElement());
    }
    for (int i = 0; i < v.size(); i++) {
      String f = (String)v.elementAt(i);
      if (f.startsWith(from)) {
        String newFile = to+f.substring(fromLength);
        files.put(newFile, files.get(f));
      }
    }
    for (int i = 0, n = directories.size(); i < n; i++) {
      String f = (String)directories.elementAt(i);
      if (f.startsWith(from)) {
        String newDir = to+f.substring(fromLength);
        directories.add(newDir);
      }
    }
  }

  /**
   * Returns a snapshot of the keys, whereas getDirList and getForRemoval hand out the live lists,
   * so callers that change those lists change this state.
   */
  public static Vector getFileList() {
    Vector v = new Vector();
    for (Enumeration enumeration = files.keys(); enumeration.hasMoreElements();) {
      v.add(enumeration.nextElement());
    }

    return v;
  }

  public static Vector getDirList() {
    return directories;
  }

  public static Vector getForRemoval() {
    return forRemoval;
  }

  /**
   * Order matters: files are written, then directories created, then removals applied.
   */
  public static void saveAll() throws IOException {
    for (Enumeration enumeration = files.keys(); enumeration.hasMoreElements();) {
      _saveFile((String)enumeration.nextElement());
    }

    for (int i = 0; i < directories.size(); i++) {
      String f = (String)directories.elementAt(i);
      _saveDir(f);
    }
    // longest paths first, so that children are removed before their parents
    sortRemovalList();
    for (int i = 0; i < forRemoval.size(); i++) {
      String f = (String)forRemoval.elementAt(i);
      _remove(f);
    }
  }

  /**
   * Only records the directory; it is created on disk by saveAll.
   */
  public static void mkdir(String dirpath) throws IOException {
    dirpath = normalize(dirpath);

    if (! directories.contains(dirpath)) {
      directories.add(dirpath);
    }
    forRemoval.remove(dirpath);
  }

  /**
   * Reports 0 for a queued path. A cached entry is frozen to byte[] before its length is read;
   * otherwise the length comes from File.length, which is 0 for a missing file.
   */
  public static long getLength(String filename) throws IOException {
    filename = normalize(filename);
    if (forRemoval.contains(filename)) {
      return 0;
    }
    if (files.containsKey(filename)) {
      close(filename);
      return ((byte[])files.get(filename)).length;
    }
    return new File(filename).length();
  }

  private static void _saveFile(String filename) throws FileNotFoundException, IOException {
    close(filename);
    File f = new File(filename);
    File parent = f.getParentFile();
    if (parent != null) {
      // Creates missing parent directories so FileOutputStream can open the file.
      parent.mkdirs();
    }
    FileOutputStream out = new FileOutputStream(filename);
    out.write((byte[])files.get(filename));
    out.close();
  }

  private static void _saveDir(String dirname) {
    File d = new File(dirname);
    d.mkdirs();
  }

  /**
   * Exceptions are swallowed, so one failed deletion does not stop the rest of saveAll.
   */
  private static void _remove(String filename) {
	try {
	  File d = new File(filename);
	  if (!d.exists()){
        return;
      }
      if (d.isDirectory()) {
        _recursivelyDeleteEmptyDirs(d.getCanonicalPath());
      }
      else {
        d.delete();
      }	    
	}
	catch(Exception e){} 
  }

  /**
   * Files never pass the directory check, so only directories are deleted here. File.delete
   * removes only empty ones, so a tree still holding files or skipped dot entries stays in place.
   */
  private static void _recursivelyDeleteEmptyDirs(String filename) {
	try {
      File d = new File(filename);
      if (! d.isDirectory()) {
        return;
      }
      String children[] = d.list();
      for (int i = 0; i < children.length; i++) {
    	if (children[i].startsWith("."))	  
    	  continue; 
        _recursivelyDeleteEmptyDirs(d.getCanonicalPath()+File.separator+children[i]);
      }
      d.delete();
	}
	catch(Exception e){} 
  }

  /**
   * Walks the disk tree and caches each file not already cached or queued for removal, so existing
   * in-memory versions take precedence.
   */
  private static void loadAllFiles(String directory) throws FileNotFoundException, java.io.IOException {
    directory = normalize(directory);
    if (! isDirectory(directory)) {
    	return;
    }
    String[] temp = new File(directory).list();
    if (temp == null) {
      // directory exists only in memory, nothing to load from disk
      return;
    }
    for (int i = 0; i < temp.length; i++) {
      String f = directory+File.separator+temp[i];
      if(new File(f).isDirectory()) {
        loadAllFiles(f);
      }
      else if(new File(f).isFile()) {
    	// Normalized so that the key matches those used by every other lookup.
    	f = normalize(f);
        if (! files.containsKey(f) && ! forRemoval.contains(f)) {
          load(f);                 
        }
      }
    }
  }

  /**
   * Reads the whole file into the cache as byte[], replacing any existing entry.
   */
  private static void load(String filename) throws FileNotFoundException, IOException {
    filename = normalize(filename);
    FileInputStream in = new FileInputStream(filename);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[BUFF_SIZE];
    int i = -1;
    do {
      i = in.read(buf);
      if (i > 0) {
        out.write(buf,0,i);
      }
    } while (i >= 0);
    out.close();
    in.close();
    files.put(filename, out.toByteArray());
  }

  private static String normalize(String file) throws IOException {
    // Canonical form resolves "." and ".." so that different spellings share one key; it can throw
    // IOException.
    String temp =  new File(file).getCanonicalPath();
    return temp;
  }
  
  /**
   * Freezes a pending output buffer into a byte[]; byte[] entries and missing entries are left
   * alone, and later writes to the old stream no longer reach the cache.
   */
  private static void close(String filename) throws IOException {
    filename = normalize(filename);
    Object out = files.get(filename);
    if (out instanceof ByteArrayOutputStream) {
      ((ByteArrayOutputStream)out).close();
      byte[] buf = ((ByteArrayOutputStream)out).toByteArray(); 
      files.put(filename, buf);
      
    }
  }
  
  /**
   * Exchange sort by descending length: ["/a", "/a/b/c", "/a/b"] becomes ["/a/b/c", "/a/b", "/a"].
   */
  private static void sortRemovalList() {
	for (int j=0;j<forRemoval.size()-1;j++) {
      for (int i=j+1;i<forRemoval.size();i++) {
    	String before = (String)forRemoval.elementAt(j);
    	String after = (String)forRemoval.elementAt(i); 
     	if (before.length() < after.length()) {
      	  forRemoval.setElementAt(after, j);
       	  forRemoval.setElementAt(before, i);
      	}		
	  }
	}
  }
}
