/*
 * Holds one parsed module and compiles it into a program fun. The parser fills it through
 * add_import, add_decl and add_rule and sets the name and block fields. Names the text leaves out
 * come from set_default_names, or qmn falls back to the default application and a generated name.
 * compile first loads the interface of each import and registers the module with the AppMgr. It
 * then compiles the declarations in order, then the rules bucketed by group, then the three
 * blocks. Each CompilerError is completed with a source location and this module's name before it
 * is rethrown.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A parsed module: its name, imports and opens, declarations, rules and the initialize,
 * reinitialize and finalize blocks. A text without a module header becomes a module of its own in
 * the default application.
 */
public class Program extends CNode implements BSCompiler.Program {

  /**
   * Shared by every Program; the constructor increments it under the class lock, so no two
   * instances get the same generated name.
   */
  private static int counter = 0;

  public String appName;
  public String moduleName;
  public Statement init;
  public Statement reinit;
  public Statement fin;

  private final Vector imports = new Vector();
  private final Vector opens = new Vector();
  private final Vector decls = new Vector();
  private final Vector rules = new Vector();
  /**
   * Used by qmn only while moduleName is null; for example, the third Program created in the JVM
   * is "__module2".
   */
  private final String generated_name;

  public Program() {
    super();
    synchronized (Program.class) {
      generated_name = "__module" + (counter++);
    }
  }

  /**
   * Names are stored as written; resolution against this module's application happens only when
   * imports() or opens() reads them.
   */
  public void add_import(QualifiedModuleName q, boolean open) { (open ? opens : imports).add(q); }

  public void add_decl(Decl d) { decls.add(d); }

  public void add_rule(Decl d) { rules.add(d); }

  public Vector decls() { return decls; }

  public Vector rules() { return rules; }

  /**
   * Names missing from the text are taken from the file: &lt;app&gt;/rules/&lt;module&gt;.bps.
   */
  public void set_default_names(File f) {
    if (moduleName == null) {
      String n = f.getName();
      int i = n.lastIndexOf('.');
      // A dot at index 0 is not treated as an extension: "orders.bps" gives "orders", "a.b.bps"
      // gives "a.b", ".bps" stays ".bps".
      moduleName = i > 0 ? n.substring(0, i) : n;
    }
    if (appName == null) {
      File d = f.getAbsoluteFile().getParentFile();
      // A parent directory named "rules" is skipped: /x/sales/rules/orders.bps and
      // /x/sales/orders.bps both give app "sales".
      if (d != null && d.getName().equals("rules")) d = d.getParentFile();
      if (d != null) appName = d.getName();
    }
  }

  /**
   * Built anew on each call, so later changes to appName or moduleName show up in every resolve
   * and compile step.
   */
  public QualifiedModuleName qmn() {
    return new QualifiedModuleName(appName == null ? BSCompiler.default_app_name : appName,
        moduleName == null ? generated_name : moduleName);
  }

  /**
   * A single rule makes this a rule module; declarations alone leave the default kind.
   */
  public int module_kind() { return rules.isEmpty() ? BSCompiler.DEFAULT_MODULE_KIND : BSCompiler.RULE_MODULE_KIND; }

  /**
   * A module named without its application is in the application of this module.
   */
  private QualifiedModuleName resolve(QualifiedModuleName q) {
    // A null or empty application means this module's application, taken from qmn(), so it follows
    // the default application when appName is unset.
    if (q.appName == null || q.appName.equals("")) return new QualifiedModuleName(qmn().appName, q.moduleName);
    return q;
  }

  private List resolve(List l) {
    Vector r = new Vector();
    for (Iterator it = l.iterator(); it.hasNext();) {
      QualifiedModuleName q = resolve((QualifiedModuleName) it.next());
      // Duplicates that appear only after resolution are dropped, and so is this module itself.
      // For example, "util" and "sales::util" collapse into one entry in app sales.
      if (!r.contains(q) && !q.equals(qmn())) r.add(q);
    }
    return r;
  }

  public List imports() { return resolve(imports); }

  /**
   * Duplicate checks here compare unresolved names; the return value is the resolved,
   * de-duplicated list.
   */
  public List add_imports(List list) {
    if (list != null)
      for (Iterator it = list.iterator(); it.hasNext();) {
        Object q = it.next();
        if (!imports.contains(q)) imports.add(q);
      }
    return imports();
  }

  public List opens() { return resolve(opens); }

  public List add_opens(List list) {
    if (list != null)
      for (Iterator it = list.iterator(); it.hasNext();) {
        Object q = it.next();
        if (!opens.contains(q)) opens.add(q);
      }
    return opens();
  }

  public Statement init_stat() { return init; }

  public void code_gen(BSCompiler.Context ctxt) throws BSCompiler.CompileError { compile(ctxt); }

  /**
   * Only fills gaps: the node's location is used when the error has none, and the module name is
   * set when the location lacks one. The same error object is returned.
   */
  private static BSCompiler.CompileError locate(CompilerError e, CNode n, QualifiedModuleName q) {
    if (e.getSourceLocation() == null && n != null) e.setSourceLocation(n.getSourceLocation());
    if (e.getSourceLocation() != null && e.getSourceLocation().qmn == null) e.getSourceLocation().qmn = q;
    return e;
  }

  /**
   * Compiles the module into the program fun of the context's function factory: the
   * declarations in order, the rules by group, then the blocks.
   */
  public BSCompiler.IProgramFun compile(BSCompiler.Context ctxt) throws BSCompiler.CompileError {
    // The interface type is downcast; a context that is not a Context fails here with
    // ClassCastException.
    Context ctx = (Context) ctxt;
    AppMgr am = ctx.appMgr;
    QualifiedModuleName q = qmn();
    List imps = imports();
    // Every import's interface is loaded before the module environment exists, so a missing module
    // fails here with ERR_432 naming both modules.
    for (Iterator it = imps.iterator(); it.hasNext();) {
      QualifiedModuleName im = (QualifiedModuleName) it.next();
      try {
        am.load_interface(im);
      } catch (BSCompiler.AppMgrError e) {
        throw new CompilerError("BizPulse_ERR_432", "module not found: {0}, imported by {1}", im, q);
      }
    }
    // ctx.init runs only after the module environment holds its imports and opens, and all
    // declaration and rule compiles follow it.
    AppMgr.ModuleEnv me = am.new_current_module(q, imps, module_kind());
    me.opens.addAll(opens());
    ctx.init();

    // A declaration whose compile returns null, or returns a null fun, adds nothing to the
    // program's function list.
    Vector dfs = new Vector();
    for (Iterator it = decls.iterator(); it.hasNext();) {
      Decl d = (Decl) it.next();
      try {
        BSCompiler.F_T ft = d.compile(ctx);
        if (ft != null && ft.fun != null) dfs.add(ft.fun);
      } catch (CompilerError e) {
        throw locate(e, d, q);
      }
    }

    // LinkedHashMap keeps groups in order of first appearance. For example, rules in groups a, b,
    // a give group a with rules 1 and 3, then group b.
    Map groups = new LinkedHashMap();
    for (Iterator it = rules.iterator(); it.hasNext();) {
      // add_rule accepts any Decl, but only RuleDecl instances get past this cast.
      Exp_Rule.RuleDecl r = (Exp_Rule.RuleDecl) it.next();
      try {
        BSCompiler.F_T ft = r.compile(ctx);
        Vector g = (Vector) groups.get(r.getGroupName());
        if (g == null) groups.put(r.getGroupName(), g = new Vector());
        g.add(ctx.fun_factory().RuleDeclFun(r.getSourceLocation(), ft.fun));
      } catch (CompilerError e) {
        throw locate(e, r, q);
      }
    }
    Vector fgrps = new Vector();
    for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      fgrps.add(ctx.fun_factory().RuleGroupFun(getSourceLocation(), (String) e.getKey(), (Vector) e.getValue()));
    }

    BSCompiler.Fun initf = block(init, ctx, q);
    BSCompiler.Fun reinitf = block(reinit, ctx, q);
    BSCompiler.Fun finf = block(fin, ctx, q);
    return ctx.fun_factory().ProgramFun(q, imps, dfs, fgrps, null, initf, reinitf, finf);
  }

  private static BSCompiler.Fun block(Statement s, Context ctx, QualifiedModuleName q) throws BSCompiler.CompileError {
    if (s == null) return null;
    try {
      // Each block is checked against a type variable named "<return>" rather than a fixed return
      // type.
      return s.compile(new BSCompiler.Type[] {Type_Core.TVAR("<return>")}, ctx).fun;
    } catch (CompilerError e) {
      throw locate(e, s, q);
    }
  }
}
