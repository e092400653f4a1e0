/*
 * Exposes the rule and object files of BPFileMgr through RE.FileMgrAPI. Listings delegate directly
 * to BPFileMgr. The compile methods run a BPCompiler whose log goes to a string that is returned
 * on success. The store methods copy a string, file or URL into the module's rule file, creating
 * directories as needed. Staleness is judged by comparing file modification times.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Date;

/**
 * The rule and object files of the applications: listing, storing, removing and compiling them.
 * Modules are named "app::module".
 */
public class BPFileManager implements RE.FileMgrAPI {
  public final BPFileMgr fileMgr;

  public BPFileManager(BPFileMgr fileMgr) { this.fileMgr = fileMgr; }

  public String[] getStoredApplications(boolean store_mode) throws BSCompiler.FileError {
    return fileMgr.getStoredApplications(store_mode);
  }

  public QualifiedModuleName[] getStoredModules(boolean store_mode) throws BSCompiler.FileError {
    return fileMgr.getStoredModules(store_mode);
  }

  public QualifiedModuleName[] getStoredModules(String appName) throws BSCompiler.FileError {
    return fileMgr.getStoredModules(appName);
  }

  /**
   * Compiles the application; the compile log is returned.
   */
  public String compile(String appName, boolean store_new, boolean store_mode, boolean force) throws BSCompiler.CompileError {
    // The log goes only to this writer and is returned only when the compile succeeds.
    StringWriter sw = new StringWriter();
    try {
      new BPCompiler(fileMgr, new PrintWriter(sw)).compile_app(appName, new BPCompiler.CompileMode(false));
    } catch (BSCompiler.CompileError e) {
      // CompileError passes through unchanged; any other compiler exception is wrapped, so callers
      // see only CompileError.
      throw e;
    } catch (BSCompiler.BPCompilerException e) {
      throw new BSCompiler.CompileError(e);
    }
    return sw.toString();
  }

  public String compile(QualifiedModuleName module_name, boolean force) throws BSCompiler.CompileError {
    StringWriter sw = new StringWriter();
    try {
      new BPCompiler(fileMgr, new PrintWriter(sw)).compile_module(module_name, new BPCompiler.CompileMode(false));
    } catch (BSCompiler.CompileError e) {
      throw e;
    } catch (BSCompiler.BPCompilerException e) {
      throw new BSCompiler.CompileError(e);
    }
    return sw.toString();
  }

  /**
   * True when the object file is not older than the rule file.
   */
  public boolean isRuleFileCompiled(QualifiedModuleName qmn) throws BSCompiler.FileError {
    File o = fileMgr.createObjectFile(qmn), s = fileMgr.createModuleFile(qmn);
    // For example, an object file at 10:00 with a rule file at 9:59 counts as compiled, and so
    // does an object file whose rule file is gone. A missing object file never counts.
    return o.exists() && (!s.exists() || o.lastModified() >= s.lastModified());
  }

  public Date getObjectTimeStamp(QualifiedModuleName qmn) throws BSCompiler.FileError {
    File o = fileMgr.createObjectFile(qmn);
    // null means no object file exists.
    return o.exists() ? new Date(o.lastModified()) : null;
  }

  private void store(String moduleName, InputStream in) throws BSCompiler.FileError {
    File f = fileMgr.createModuleFile(new QualifiedModuleName(moduleName));
    try {
      // Missing application and rules directories are created before the file is opened.
      f.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(f);
      try {
        byte[] buf = new byte[4096];
        // The copy runs to end of stream; both streams are closed in finally, the output first,
        // even when a write fails.
        for (int n = in.read(buf); n > 0; n = in.read(buf)) out.write(buf, 0, n);
      } finally {
        out.close();
        in.close();
      }
    } catch (IOException e) {
      throw new BSCompiler.FileError("BizPulse_ERR_553", "cannot store rule file: {0}", f.toString() + ", " + e.getMessage());
    }
  }

  public void storeRuleFile(String moduleName, String text_code) throws BSCompiler.FileError {
    try {
      // Text is stored as UTF-8; the checked encoding exception from getBytes is reported as
      // ERR_553.
      store(moduleName, new java.io.ByteArrayInputStream(text_code.getBytes("UTF-8")));
    } catch (IOException e) {
      throw new BSCompiler.FileError("BizPulse_ERR_553", "cannot store rule file: {0}", moduleName + ", " + e.getMessage());
    }
  }

  public void storeRuleFile(String moduleName, File r_file) throws BSCompiler.FileError {
    try {
      store(moduleName, new FileInputStream(r_file));
    } catch (IOException e) {
      throw new BSCompiler.FileError("BizPulse_ERR_553", "cannot store rule file: {0}", r_file.toString() + ", " + e.getMessage());
    }
  }

  public void storeRuleFile(String moduleName, URL r_url) throws BSCompiler.FileError {
    try {
      store(moduleName, r_url.openStream());
    } catch (IOException e) {
      throw new BSCompiler.FileError("BizPulse_ERR_553", "cannot store rule file: {0}", r_url.toString() + ", " + e.getMessage());
    }
  }

  public void removeRuleFile(String moduleName) throws BSCompiler.FileError { removeRuleFile(new QualifiedModuleName(moduleName)); }

  /**
   * The result of delete is not checked, so a missing file raises nothing.
   */
  public void removeRuleFile(QualifiedModuleName qmn) throws BSCompiler.FileError { fileMgr.createModuleFile(qmn).delete(); }

  public void removeObjectFile(String moduleName) throws BSCompiler.FileError { removeObjectFile(new QualifiedModuleName(moduleName)); }

  public void removeObjectFile(QualifiedModuleName qmn) throws BSCompiler.FileError { fileMgr.createObjectFile(qmn).delete(); }
}
