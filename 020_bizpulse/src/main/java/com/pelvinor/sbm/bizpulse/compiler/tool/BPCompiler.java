/*
 * Compiles rule modules and writes their object files. The public entry points take an
 * application, a module, a list of names or a stream. Except for the stream, they lead to the
 * private compile(qmn, mode, done), which reads and parses the rule file, first compiles imports
 * when the level allows, then compiles with a fresh AppMgr. compile(am, p, src) runs
 * Program.compile, then write emits the header lines, the interface, type, scheme and val lines,
 * the rule info, the code and the attached source. The done list shared within a run keeps each
 * module compiled once and ends import cycles.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import com.pelvinor.sbm.bizpulse.common.config.BPInit;
import com.pelvinor.sbm.bizpulse.common.config.SimpleClassLoaderFactory;
import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.BPRuleInfoAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;
import com.pelvinor.sbm.bizpulse.compiler.code.FunFactoryExporter;
import com.pelvinor.sbm.bizpulse.compiler.code.ProgramFun;
import com.pelvinor.sbm.bizpulse.compiler.node.Program;
import com.pelvinor.sbm.bizpulse.engine.loader.BPDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Compiles rule modules (&lt;app&gt;/rules/&lt;module&gt;.bps) into object files (.bpo, gzipped text:
 * the module interface, the program code and the source, as read by BPDecoder).
 */
public class BPCompiler {

  /**
   * How far a compile reaches (ICompiler levels: the module only, its application, everything it
   * imports) and whether optimization is asked.
   */
  public static class CompileMode {
    /**
     * Compared against ICompiler SINGLE_LEVEL, APP_LEVEL and ALL_LEVEL; imports are followed only
     * above SINGLE_LEVEL.
     */
    public final int level;
    public final boolean optimization;

    public CompileMode(boolean optimization) { this(com.pelvinor.sbm.bizpulse.common.intf.ICompiler.SINGLE_LEVEL, optimization); }

    public CompileMode(int level, boolean optimization) {
      this.level = level;
      this.optimization = optimization;
    }
  }

  /**
   * Sets up the BizPulse context for a compiler that runs outside the server.
   */
  public static void init_bp_context(final boolean client) throws Exception {
    // Initialization goes through BPInit with the client flag passed to SimpleConfig.
    BPInit.init(new IInitializer() {
      public void init() throws Exception {
        __bpctx.init(new SimpleConfig(client), SimpleClassLoaderFactory.self, new com.pelvinor.sbm.bizpulse.admin.local.SimpleLogging());
      }
    });
  }

  public final BPFileMgr fileMgr;
  private final PrintWriter log;
  /** the manager of the compile in progress */
  public AppMgr tool;

  public BPCompiler(BPFileMgr fileMgr, PrintWriter log) {
    this.fileMgr = fileMgr;
    this.log = log;
  }

  public void set_root_dir(String root_dir) { fileMgr.root_dir = new File(root_dir); }

  public void set_apps_dir(String apps_dir) { fileMgr.user_apps_dir = new File(apps_dir); }

  public void set_root_apps_dir(String root_dir, String apps_dir) {
    set_root_dir(root_dir);
    set_apps_dir(apps_dir);
  }

  public BPRuleInfoAPI ruleInfo() { return BPRuleInfoAPIFactory.create(fileMgr); }

  private AppMgr newAppMgr() {
    // Each parse and each compile gets a new manager, so no module environment carries over
    // between modules.
    tool = new AppMgr(new BPDecoder(fileMgr), AppMgr.createBPParser(false), FunFactoryExporter.export);
    return tool;
  }

  private void report(String s) {
    // A null log silences reports; each line is flushed so progress is visible as it happens.
    if (log != null) {
      log.println(s);
      log.flush();
    }
  }

  // ------------------------------------------------------------------
  // compile entry points
  // ------------------------------------------------------------------

  /**
   * Every module of the application, imported modules of the application first.
   */
  public void compile_app(String app, CompileMode mode) throws BSCompiler.BPCompilerException {
    QualifiedModuleName[] qmns = fileMgr.getStoredModules(app);
    List done = new ArrayList();
    for (int i = 0; i < qmns.length; i++)
      if (fileMgr.createModuleFile(qmns[i]).exists()) compile(qmns[i], new CompileMode(Math.max(mode.level, com.pelvinor.sbm.bizpulse.common.intf.ICompiler.APP_LEVEL), mode.optimization), done);
  }

  public void compile_module(QualifiedModuleName qmn, CompileMode mode) throws BSCompiler.BPCompilerException {
    compile(qmn, mode, new ArrayList());
  }

  public void compile(List module_names, CompileMode mode) throws BSCompiler.BPCompilerException {
    List done = new ArrayList();
    for (Iterator it = module_names.iterator(); it.hasNext();) {
      Object o = it.next();
      // Other elements go through toString, for example the string "sales::orders".
      QualifiedModuleName qmn = o instanceof QualifiedModuleName ? (QualifiedModuleName) o : new QualifiedModuleName(o.toString());
      compile(qmn, mode, done);
    }
  }

  /**
   * Compiles a source given as a stream; the module is named by its text.
   */
  public QualifiedModuleName compile(InputStream in, java.io.Writer out) throws BSCompiler.BPCompilerException {
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      // Reads until read returns end of stream (-1); the source bytes are kept so they can be
      // attached to the object file.
      for (int n = in.read(buf); n > 0; n = in.read(buf)) bo.write(buf, 0, n);
      byte[] src = bo.toByteArray();
      AppMgr am = newAppMgr();
      // No File is passed here, so the module is named only by its text or by Program's defaults.
      Program p = (Program) am.parser().parse(new ByteArrayInputStream(src), null, out);
      return compile(am, p, src);
    } catch (IOException e) {
      throw new BSCompiler.FileError("BizPulse_ERR_550", "compile: cannot read: {0}", e.getMessage());
    }
  }

  /**
   * A module is compiled once per run; with a level above SINGLE_LEVEL the modules it imports
   * (of its application, or all) are compiled first.
   */
  private void compile(QualifiedModuleName qmn, CompileMode mode, List done) throws BSCompiler.BPCompilerException {
    // Marking before recursing ends cycles: if A imports B and B imports A, then A is marked, B is
    // compiled, B skips A, and A compiles last.
    if (done.contains(qmn)) return;
    done.add(qmn);
    File f = fileMgr.createModuleFile(qmn);
    if (!f.exists()) throw new BSCompiler.FileError("BizPulse_ERR_551", "no such rule file: {0}", f.toString());
    byte[] src;
    try {
      src = read(f);
    } catch (IOException e) {
      throw new BSCompiler.FileError("BizPulse_ERR_550", "compile: cannot read: {0}", e.getMessage());
    }
    AppMgr am = newAppMgr();
    Program p = (Program) am.parser().parse(new ByteArrayInputStream(src), f, log);
    if (mode.level > com.pelvinor.sbm.bizpulse.common.intf.ICompiler.SINGLE_LEVEL)
      for (Iterator it = p.imports().iterator(); it.hasNext();) {
        QualifiedModuleName im = (QualifiedModuleName) it.next();
        // appName is non-null here because imports() has resolved it. At APP_LEVEL only
        // same-application imports recurse; ALL_LEVEL follows every import.
        boolean same_app = im.appName.equals(qmn.appName);
        // Imports without a rule file are not compiled here; Program.compile still loads their
        // interfaces through load_interface.
        if ((same_app || mode.level == com.pelvinor.sbm.bizpulse.common.intf.ICompiler.ALL_LEVEL) && fileMgr.createModuleFile(im).exists())
          compile(im, mode, done);
      }
    // The manager used for parsing is discarded and a fresh one compiles, after any imports in
    // this run have been written.
    compile(newAppMgr(), p, src);
  }

  private static byte[] read(File f) throws IOException {
    InputStream in = new FileInputStream(f);
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n = in.read(buf); n > 0; n = in.read(buf)) bo.write(buf, 0, n);
      return bo.toByteArray();
    } finally {
      // The stream is closed even when a read fails.
      in.close();
    }
  }

  private QualifiedModuleName compile(AppMgr am, Program p, byte[] src) throws BSCompiler.BPCompilerException {
    QualifiedModuleName qmn = p.qmn();
    try {
      ProgramFun pf = (ProgramFun) p.compile(new Context(am, null, false));
      // Program.compile registered the module environment under p.qmn(), so the same name
      // retrieves it for writing.
      write(am.getModuleEnv(qmn), pf, src);
      report(">> compiled: " + qmn);
      return qmn;
    } catch (BSCompiler.BPCompilerException e) {
      // The failure is logged, then rethrown, so no object file is written for this module.
      report(">> compile error: " + qmn + ": " + e.getMessage());
      throw e;
    }
  }

  // ------------------------------------------------------------------
  // object file
  // ------------------------------------------------------------------

  private static String q(String s) { return com.pelvinor.sbm.bizpulse.compiler.code.Fun.get_string_encode(s); }

  /**
   * A scheme shares one ref list across its parameters and body, so they are encoded against the
   * same references; other calls pass a fresh list.
   */
  private static String type(BSCompiler.Type t, List ref) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    CodeOutputStream co = new CodeOutputStream(bo, false, false, false);
    ((com.pelvinor.sbm.bizpulse.common.type.Type) t).encode(co, ref);
    co.flush();
    return bo.toString("UTF-8");
  }

  /**
   * The interfaces declared by the module, each after its super interfaces of the module.
   */
  private static List interfaces(AppMgr.ModuleEnv me) {
    List l = new ArrayList();
    for (Enumeration e = me.types.elements(); e.hasMoreElements();) {
      BSCompiler.Type t = ((BSCompiler.Type) e.nextElement()).leaf();
      if (t instanceof Type_Core.InterfaceType) add_interface((Type_Core.InterfaceType) t, me.qmn(), l);
    }
    return l;
  }

  private static void add_interface(Type_Core.InterfaceType it, QualifiedModuleName qmn, List l) {
    // Interfaces already listed, or declared in another module, are skipped. Supers come first, so
    // if I2 extends I1 in this module, I1 precedes I2 even when I2 is enumerated first.
    if (l.contains(it) || !qmn.equals(it.getName().qmn)) return;
    for (Iterator s = it.getSupers().iterator(); s.hasNext();) {
      BSCompiler.Type st = ((BSCompiler.Type) s.next()).leaf();
      if (st instanceof Type_Core.InterfaceType) add_interface((Type_Core.InterfaceType) st, qmn, l);
    }
    l.add(it);
  }

  void write(AppMgr.ModuleEnv me, ProgramFun pf, byte[] src) throws BSCompiler.BPCompilerException {
    QualifiedModuleName qmn = me.qmn();
    File f = fileMgr.createObjectFile(qmn);
    try {
      CodeOutputStream out = new CodeOutputStream(f, new FileOutputStream(f), false, false, false, true);
      // The header gives the encoded app and module names and the module kind; the import, open
      // and namespace lines follow in the same form.
      out.print("module " + q(qmn.appName) + " " + q(qmn.moduleName) + " " + me.module_kind() + ";");
      out.LF();
      for (Iterator it = me.imports.iterator(); it.hasNext();) {
        QualifiedModuleName im = (QualifiedModuleName) it.next();
        out.print("import " + q(im.appName) + " " + q(im.moduleName) + ";");
        out.LF();
      }
      for (Iterator it = me.opens.iterator(); it.hasNext();) {
        QualifiedModuleName im = (QualifiedModuleName) it.next();
        out.print("open " + q(im.appName) + " " + q(im.moduleName) + ";");
        out.LF();
      }
      for (Iterator it = me.namespaces.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        out.print("namespace " + q((String) e.getKey()) + " " + q((String) e.getValue()) + ";");
        out.LF();
      }
      for (Iterator it = interfaces(me).iterator(); it.hasNext();) {
        Type_Core.InterfaceType t = (Type_Core.InterfaceType) it.next();
        StringBuffer sb = new StringBuffer("interface " + q(t.getName().name) + " <");
        int inherited = 0;
        for (int i = 0; i < t.getSupers().size(); i++) {
          BSCompiler.Type st = ((BSCompiler.Type) t.getSupers().get(i)).leaf();
          if (i > 0) sb.append(",");
          sb.append(q(st.toString()));
          // Only object-type supers add to the inherited count, by their slot count.
          if (st instanceof Type_Core.ObjectType) inherited += ((Type_Core.ObjectType) st).size();
        }
        // The interface's first slots are taken as inherited: with a super of 3 slots and 5 slots
        // in total, slots 3 and 4 are written. min keeps the range valid if inherited exceeds the
        // size.
        Vector own = new Vector(t.getProps().subList(Math.min(inherited, t.size()), t.size()));
        out.print(sb + "> " + type(new Type_Core.ObjectType(own, false), new Vector()) + ";");
        out.LF();
      }
      for (Iterator it = me.types.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        String name = (String) e.getKey();
        // Each type line records whether the name is in open_types, as true or false.
        out.print("type " + q(name) + " " + me.open_types.contains(name) + " " + type((BSCompiler.Type) e.getValue(), new Vector()) + ";");
        out.LF();
      }
      for (Iterator it = me.schemes.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        // sc[0] holds the parameter types and sc[1] the body type.
        Object[] sc = (Object[]) e.getValue();
        List ref = new Vector();
        StringBuffer sb = new StringBuffer("scheme " + q((String) e.getKey()) + " <");
        List params = (List) sc[0];
        for (int i = 0; i < params.size(); i++) {
          if (i > 0) sb.append(",");
          sb.append("type ").append(type((BSCompiler.Type) params.get(i), ref));
        }
        out.print(sb + "> " + type((BSCompiler.Type) sc[1], ref) + ";");
        out.LF();
      }
      for (Iterator it = me.venv.env.iterator(); it.hasNext();) {
        TEnv_Core.Env.TItem ti = (TEnv_Core.Env.TItem) it.next();
        out.print("val " + q(ti.var) + " " + ti.constant + " " + type(ti.type, new Vector()) + ";");
        out.LF();
      }
      me.ruleInfoMgr.encode(out);
      // Rule info, then the CODE_LINE marker and the program code, then the SOURCE_LINE marker and
      // the raw source, in the order BPDecoder reads.
      out.print(BPDecoder.CODE_LINE);
      out.LF();
      pf.encode(out);
      out.LF();
      out.print(BPDecoder.SOURCE_LINE);
      out.LF();
      out.attachFile(new ByteArrayInputStream(src));
      out.close();
    } catch (IOException e) {
      // Any IOException while writing becomes ERR_552 naming the object file.
      throw new BSCompiler.FileError("BizPulse_ERR_552", "cannot write object file: {0}", f.toString() + ", " + e.getMessage());
    }
  }

  /**
   * Compiles the modules named on the command line (app::module), or the application.
   */
  public static void main(String[] args) throws Exception {
    init_bp_context(true);
    BPCompiler c = new BPCompiler(__bpctx.get_default_fileMgr(), new PrintWriter(System.out));
    for (int i = 0; i < args.length; i++) {
      // An argument containing "::" is a module, and anything else is an application; each is
      // compiled with optimization off and its own done list.
      if (args[i].indexOf("::") >= 0) c.compile_module(new QualifiedModuleName(args[i]), new CompileMode(false));
      else c.compile_app(args[i], new CompileMode(false));
    }
  }
}
