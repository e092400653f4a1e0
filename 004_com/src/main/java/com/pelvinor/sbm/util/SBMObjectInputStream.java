package com.pelvinor.sbm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * <p>
 * Extends <code>ObjectInputStream</code> to provide an unified mechanism to
 * provide a ClassLoader to convert a byte stream to <code>Object</code>.
 * </p>
 *
 * <p>
 * Note: The <code>resolveClass()</code> method is over-ridden to handle cases
 * where the class may not be loaded by the Application's ClassLoader (but may
 * be available through BPM API classes).
 * </p>
 *
 */

public class SBMObjectInputStream extends ObjectInputStream {
  protected ClassLoader loader;

  /**
   * Constructor: <code>SBMObjectInputStream</code>
   *
   * @param is
   *        - A valid <code>InputStream</code> position at the point from where
   *        a valid Object can be retrieved
   * @param cl
   *        - A valid <code>ClassLoader</code> to locate classes from the Jars
   *        exported out of side a module (for example: in case of a custom
   *        Variable)
   * @throws Exception
   */
  public SBMObjectInputStream(InputStream is, ClassLoader cl) throws Exception {
    super(is);
    if(cl == null)
      throw new RuntimeException("Invalid ClassLoader <" + cl + "> passed.");
    this.loader = cl;
  }

  /**
   * Constructor: <code>SBMObjectInputStream</code>
   *
   * @param is
   *        - A valid <code>InputStream</code> position at the point from where
   *        a valid Object can be retrieved
   * @throws Exception
   */
  public SBMObjectInputStream(InputStream is) throws Exception {
    super(is);
  }

  /**
   * Sets the <code>ClassLoader</code> to be used to retrieve the Object on de
   * serialization. Useful to change and use within the same <code>Stream</code>
   * <b>WARN:</b>: For single class level/portal level ClassLoaders are
   * recommended to use the approach in method
   * <code>convertToObject(InputStream is, ClassLoader cl)</code>
   *
   * @param cl
   */
  public void setClassLoader(ClassLoader cl) {
    if(cl == null)
      throw new RuntimeException("Invalid ClassLoader <" + cl + "> passed.");
    this.loader = cl;
  }

  /**
   * Overrides <code>resolveClass()</code> to load the class through the
   * ClassLoader set on this stream.
   *
   * @param desc
   * @return
   * @throws IOException
   * @throws ClassNotFoundException
   */
  protected Class resolveClass(ObjectStreamClass desc)
      throws IOException, ClassNotFoundException {
    if(this.loader == null)
      throw new RuntimeException(
          "No valid ClassLoader defined for reading the Object.");

    return Class.forName(desc.getName(), true, this.loader);
  }

  /**
   * Converts passed in Stream as an <code>Object</code>.
   * <p>
   * <b>Note:</b> If this method fails to retrieve an Object from the passed-in
   * Stream, use <code> convertToObject (InputStream is, ClassLoader cl)  </code>
   * to give an appropriate ClassLoader
   *
   * @param is
   * @return object - Un-marshaled object of the passed in <code>InputStream</code>
   * @throws Exception
   */
  public static Object convertToObject(InputStream is) throws Exception {
    SBMObjectInputStream sois = null;
    Object retObj = null;
    Throwable firstFailure = null;
    try {
      byte[] data = readAllBytes(is);
      sois = new SBMObjectInputStream(new ByteArrayInputStream(data));
    
    /*
     * ClassLoaders are tried in the following order:
     *
     * 1. Current Thread's ContextClassLoader
     * 
     * 2. Current Class's ClassLoader itself
     * 
     * 3. System ClassLoader
     */
      try {
        retObj = loadUsingThreadContextCL(sois);
        if(retObj != null)
          return retObj;
      }
      catch(Throwable th) {
        firstFailure = th;
      }
      try {
        sois = new SBMObjectInputStream(new ByteArrayInputStream(data));
        retObj = loadUsingCurrentCL(sois);
        if(retObj != null)
          return retObj;
      }
      catch(Throwable th) {
      }
      try {
        sois = new SBMObjectInputStream(new ByteArrayInputStream(data));
        retObj = loadUsingSystemCL(sois);
        if(retObj != null)
          return retObj;
      }
      catch(Throwable th) {
        throw new RuntimeException("Unable to retrive the Object from the Stream",
            firstFailure != null ? firstFailure : th);
      }

      throw new RuntimeException("Unable to retrive the Object from the Stream");
    }
    finally {
      FileUtil.close(sois);
      sois = null;
    }
  }

  /**
   * Converts passed in Stream as an <code>Object</code>
   * <p>
   * Uses the passed-in valid <code>ClassLoader</code> to retrieve
   * <code>Object</code>s which cannot be retrieved otherwise - like
   * <code>Object</code>s whose <code>Class</code> are not available to BPM.
   * For example: Custom Process Variables, Stages, Callbacks etc uploaded in a
   * Module as an off Jar
   *
   * @param is
   * @param cl
   * @return
   * @throws Exception
   */
  public static Object convertToObject(InputStream is, ClassLoader cl)
      throws Exception {
    if(is == null)
      throw new RuntimeException("Invalid InputStream <" + is + "> passed.");    
    SBMObjectInputStream sois = null;
    Object obj = null;
    try {
      sois = new SBMObjectInputStream(is, cl);
      obj = sois.readObject();      
    }
    finally {
      FileUtil.close(sois);
      sois = null;
    }
    return obj;
  }

  private static byte[] readAllBytes(InputStream is) throws IOException {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while((n = is.read(buf)) != -1)
        bos.write(buf, 0, n);
      return bos.toByteArray();
    }
    finally {
      is.close();
    }
  }

  private static Object loadUsingThreadContextCL(SBMObjectInputStream sois) {
    if(sois == null)
      return null;
    try {      
      sois.setClassLoader(Thread.currentThread().getContextClassLoader());
      return sois.readObject();
    }
    catch(Throwable th) {
      throw new RuntimeException(th);
    }
  }

  private static Object loadUsingCurrentCL(SBMObjectInputStream sois) {
    if(sois == null)
      return null;
    try {      
      sois.setClassLoader(sois.getClass().getClassLoader());
      return sois.readObject();
    }
    catch(Throwable th) {
      throw new RuntimeException(th);
    }
  }
  
  private static Object loadUsingSystemCL(SBMObjectInputStream sois) {
    if(sois == null)
      return null;
    try {      
      sois.setClassLoader(ClassLoader.getSystemClassLoader());
      return sois.readObject();
    }
    catch(Throwable th) {
      throw new RuntimeException(th);
    }
  }

}
