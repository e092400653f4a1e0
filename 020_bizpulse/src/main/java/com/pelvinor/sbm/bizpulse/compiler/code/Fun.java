package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Base of the function trees the compiler produces and the runtime evaluates. A Fun holds its
 * source location and its child funs. Encoded form: the class code, the source location (debug
 * mode only), the options of the subclass in brackets, then the children in parentheses.
 */
public abstract class Fun implements BSCompiler.Fun {

  /**
   * Flow flag; never set.
   */
  public static boolean z = false;

  /**
   * When false, source locations are not written into the object code.
   */
  public static boolean debug = true;

  protected BSCompiler.SourceLocation src_loc;
  protected Vector children = new Vector();

  /**
   * An evaluation error raised by a fun, located at that fun when the caller gives no location.
   */
  public static class EvalError extends BSValue.EvalException {
    public EvalError(String id, String fmt) { super(id, fmt); }
    public EvalError(String id, String fmt, Object a0) { super(id, fmt, a0); }
    public EvalError(String id, String fmt, Object a0, Object a1) { super(id, fmt, a0, a1); }
    public EvalError(String id, String fmt, Object a0, Object a1, Object a2) { super(id, fmt, a0, a1, a2); }
    public EvalError(BSCompiler.SourceLocation loc, String id, String fmt) { super(loc, id, fmt); }
    public EvalError(LogException e) { super(e); }
    public EvalError(InstantiationException e) { super(e); }
    public EvalError(IllegalAccessException e) { super(e); }
    public EvalError(IllegalArgumentException e) { super(e); }
    public EvalError(NullPointerException e) { super(e); }
  }

  protected Fun(BSCompiler.SourceLocation loc) { src_loc = loc; }

  protected Fun(BSCompiler.SourceLocation loc, Fun f1) { this(loc); children.add(f1); }

  protected Fun(BSCompiler.SourceLocation loc, Fun f1, Fun f2) { this(loc); children.add(f1); children.add(f2); }

  protected Fun(BSCompiler.SourceLocation loc, Fun f1, Fun f2, Fun f3) {
    this(loc); children.add(f1); children.add(f2); children.add(f3);
  }

  protected Fun(BSCompiler.SourceLocation loc, Fun f1, Fun f2, Fun f3, Fun f4) {
    this(loc); children.add(f1); children.add(f2); children.add(f3); children.add(f4);
  }

  protected Fun(BSCompiler.SourceLocation loc, List l) {
    this(loc);
    if (l != null) children.addAll(l);
  }

  // ------------------------------------------------------------------
  // structure
  // ------------------------------------------------------------------

  public BSCompiler.SourceLocation getSourceLocation() { return src_loc; }

  public BSCompiler.Fun getFun(int i) { return (BSCompiler.Fun) children.get(i); }

  public Fun index(int i) { return (Fun) children.get(i); }

  public BSRuntime.RFun rindex(int i) { return (BSRuntime.RFun) children.get(i); }

  public Iterator iterator() { return children.iterator(); }

  public int size() { return children.size(); }

  protected void addElement(Fun f) { children.add(f); }

  protected void addElements(List l) { if (l != null) children.addAll(l); }

  /**
   * Pre-order walk; children get the same depth.
   */
  public int traverse(int depth, BSCompiler.FunAction action) {
    action.eval(depth, this);
    for (Iterator it = iterator(); it.hasNext();) {
      Fun f = (Fun) it.next();
      if (f != null) f.traverse(depth, action);
    }
    return depth;
  }

  public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
    for (Iterator it = iterator(); it.hasNext();) {
      Fun f = (Fun) it.next();
      if (f != null) f.freeVars(depth, pos, free_vars, ctx);
    }
    return depth;
  }

  public List freeVars(int depth, int pos, BSCompiler.Context ctx) {
    List l = new Vector();
    freeVars(depth, pos, l, ctx);
    return l;
  }

  /**
   * The outer distances of the local variables used beneath this fun that lie outside the
   * scope at the given depth.
   */
  public SortedSet findFreeVars(final int depth, final int pos) {
    final SortedSet set = new TreeSet();
    traverse(depth, new BSCompiler.FunAction() {
      public void eval(int d, BSCompiler.Fun f) {
        if (f instanceof IFuns.ILocalVarFun) {
          Integer i = ((IFuns.ILocalVarFun) f).getFreeVarIndex(d, pos);
          if (i != null) set.add(i);
        }
      }
    });
    return set;
  }

  public void shift(int depth, int pos, int d) {
    for (Iterator it = iterator(); it.hasNext();) {
      Fun f = (Fun) it.next();
      if (f != null) f.shift(depth, pos, d);
    }
  }

  // ------------------------------------------------------------------
  // encoding
  // ------------------------------------------------------------------

  public static String getCode(String class_name) { return CodeOutputStream.getCode(class_name); }

  public static String getCode() { return "Fun"; }

  public boolean debug_mode() { return debug; }

  public void encode(CodeOutputStream cout) throws IOException {
    cout.printCode(getClass().getName());
    if (debug_mode()) encode_src_loc(cout);
    opt_encode(cout);
    encode_args(cout);
  }

  /**
   * Writes "@line:column"; nothing when the location is unknown.
   */
  public void encode_src_loc(CodeOutputStream cout) throws IOException {
    if (src_loc == null || (src_loc.line < 0 && src_loc.column < 0)) return;
    cout.write("@" + src_loc.line + ":" + src_loc.column);
  }

  /**
   * The options of the fun, written as "[...]"; none by default.
   */
  public void opt_encode(CodeOutputStream cout) throws IOException {}

  /**
   * The children in parentheses, separated by commas; a missing child is written as nil.
   */
  public void encode_args(CodeOutputStream cout) throws IOException {
    cout.write("(");
    for (int i = 0; i < children.size(); i++) {
      if (i > 0) cout.write(",");
      Fun f = (Fun) children.get(i);
      if (f == null) cout.write("nil");
      else f.encode(cout);
    }
    cout.write(")");
  }

  public void opt_int_encode(int i, CodeOutputStream cout) throws IOException { cout.write("[" + i + "]"); }

  public void opt_boolean_encode(boolean b, CodeOutputStream cout) throws IOException { cout.write("[" + b + "]"); }

  /**
   * A quoted string with newline, carriage return, quote and backslash escaped; null gives nil.
   */
  public static String get_string_encode(String s) {
    if (s == null) return "nil";
    StringBuffer sb = new StringBuffer("\"");
    CharacterIterator it = new StringCharacterIterator(s);
    for (char c = it.current(); c != CharacterIterator.DONE; c = it.next()) {
      switch (c) {
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        default: sb.append(c);
      }
    }
    return sb.append('"').toString();
  }

  // ------------------------------------------------------------------
  // runtime helpers: decoded options and child evaluation
  // ------------------------------------------------------------------

  public static Object aopt(List l, int i) { return (l == null || i >= l.size()) ? null : l.get(i); }

  public static String strOpt(List l, int i) { return (String) aopt(l, i); }

  public static int intOpt(List l, int i) {
    Object o = aopt(l, i);
    return o == null ? 0 : ((Number) o).intValue();
  }

  public static long longOpt(List l, int i) {
    Object o = aopt(l, i);
    return o == null ? 0 : ((Number) o).longValue();
  }

  public static boolean boolOpt(List l, int i) {
    Object o = aopt(l, i);
    return o != null && ((Boolean) o).booleanValue();
  }

  public static List vecOpt(List l, int i) {
    Object o = aopt(l, i);
    return o == null ? new Vector() : (List) o;
  }

  public static BSCompiler.Type typeOpt(List l, int i) { return (BSCompiler.Type) aopt(l, i); }

  /**
   * A decoded child fun.
   */
  public static Fun aget(List l, int i) { return (Fun) aopt(l, i); }

  /**
   * Evaluates child i; with deref, a variable cell gives its content.
   */
  public BSValue.Value get(int i, BSRuntime.RContext ctx, boolean deref) throws BSValue.EvalException {
    Object f = children.get(i);
    if (f == null) return null;
    BSValue.Value v = ((BSRuntime.RFun) f).eval(ctx);
    if (deref && v instanceof VarCell) v = ((VarCell) v).get_content();
    return v;
  }

  /**
   * A value that holds the content of a variable.
   */
  public static interface VarCell extends BSValue.Value {
    public BSValue.Value get_content();
  }

  /**
   * Locates a runtime error at this fun unless it already has a location.
   */
  public BSValue.EvalException getEvalError(BSValue.BPRuntimeException e) {
    if (e instanceof BSValue.EvalException && ((BSValue.EvalException) e).getSourceLocation() != null)
      return (BSValue.EvalException) e;
    return new BSValue.EvalException(src_loc, "BizPulse_ERR_10", "{0}", e.getMessage());
  }

  /**
   * A class of the current application (or a primitive class) by name.
   */
  protected static Class get_class(AppMgr appMgr, String name) throws BSValue.EvalException {
    Class c = Type_JAPI.getPrimitiveClass(name);
    if (c != null) return c;
    if (name.endsWith("[]")) {
      Class comp = get_class(appMgr, name.substring(0, name.length() - 2));
      return java.lang.reflect.Array.newInstance(comp, 0).getClass();
    }
    AppMgr.AppEnv ae = appMgr.current_app();
    c = appMgr.getClassForName(ae == null ? null : ae.appName, name);
    if (c == null) throw new EvalError("BizPulse_ERR_333", "class not found: {0}", name);
    return c;
  }

  public String toString() {
    try {
      java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
      CodeOutputStream co = new CodeOutputStream(bo, false, false, false);
      encode(co);
      co.flush();
      return bo.toString();
    } catch (IOException e) {
      return getClass().getName();
    }
  }
}
