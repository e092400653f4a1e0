/*
 * Compiles the basic expression nodes into a fun from the context's fun factory paired with a
 * result type. Nodes built by the parser fill their elements in _update from the raw children and
 * keep only the expressions. The other constructors take the expressions directly. Each compile
 * method first compiles its subexpressions, mostly dereferenced, then checks or unifies their
 * types and builds the fun, so a type error stops the node. LetrecExp also opens a block in the
 * environment around its declaration and body.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Core expression nodes: literals, tuples, structs, sequences, casts, merges, local recursive
 * declarations, boolean connectives and events.
 */
public class Exp_Core extends Type_Rule {

  // literal: children [token]
  public static class PrimitiveExp extends Exp {
    /**
     * Set from the token in _update or directly by a constructor; compile may replace an Integer
     * here with the equal Long.
     */
    private Object _val;

    public PrimitiveExp(Vector v) throws Node.NodeError { super(v); }

    public PrimitiveExp(Object val, BSCompiler.SourceLocation loc) { _val = val; addSourceLocation(loc); }

    /**
     * The nil literal.
     */
    public PrimitiveExp(BSCompiler.SourceLocation loc) { this(null, loc); }

    public Object getVal() { return _val; }

    protected final void _update() throws Node.NodeError {
      _val = ((TokenNode) childAt(0)).getObject();
    }

    /**
     * nil, Long, Double, String, Boolean and Character literals; anything else is an error.
     */
    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.SourceLocation loc = getSourceLocation();
      BSCompiler.Type t;
      // The first matching check picks the type. An Integer is widened and stored back as a Long:
      // for example, 5 as an Integer becomes 5L of type I(). Both this compile and any later one
      // therefore pass a Long to PrimitiveFun.
      if (_val == null) t = NIL();
      else if (_val instanceof Long) t = I();
      else if (_val instanceof Integer) { _val = new Long(((Integer) _val).longValue()); t = I(); }
      else if (_val instanceof Double) t = D();
      else if (_val instanceof String) t = STRING();
      else if (_val instanceof Boolean) t = B();
      else if (_val instanceof Character) t = C();
      else throw new CNode.CompilerError("BizPulse_ERR_468", "code error: val: {0}, class: {1}", _val, _val.getClass());
      return new BSCompiler.F_T(ctx.fun_factory().PrimitiveFun(loc, _val), t);
    }
  }

  // ( e1, e2, ... ): children ["(", ListNode[(sep, exp)...], ")"]
  public static class ProductExp extends Exp {
    public ProductExp(Vector v) throws Node.NodeError { super(v); }

    public ProductExp(Exp e1) { addSourceLocation(e1); addElement(e1); }

    public ProductExp(Exp e1, Exp e2) { addSourceLocation(e1); addElement(e1, e2); }

    public ProductExp(Vector exps, boolean b) { addElements(exps); if (exps.size() > 0) addSourceLocation((Exp) exps.get(0)); }

    protected final void _update() throws Node.NodeError {
      // Keeps only the expressions of the separated list, dropping the separators.
      addElements(((Node.ListNode) childAt(1)).second_proj_filter());
    }

    /**
     * Parentheses around one expression are only grouping.
     */
    public Exp removeBlacket() {
      // Recurses, so ((e)) unwraps to e; with two or more elements the node is a tuple and stays.
      if (size() == 1) return index(0).removeBlacket();
      return this;
    }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      // A single element compiles as that element through get, not as a one-element tuple.
      if (size() == 1) return get(0, ctx);
      Vector funs = new Vector();
      Vector types = new Vector();
      for (Enumeration e = elements(); e.hasMoreElements();) {
        BSCompiler.F_T ft = ((Exp) e.nextElement()).compile_deref(ctx);
        funs.add(ft.fun);
        types.add(ft.type);
      }
      // The product type lists the element types in the same order as the funs.
      return new BSCompiler.F_T(ctx.fun_factory().TupleFun(getSourceLocation(), funs), PROD((BSCompiler.Type[]) types.toArray(new BSCompiler.Type[0])));
    }
  }

  // struct { a := e, b := e }: fields are compiled in name order
  public static class StructExp extends Exp {
    private Vector _names;

    public StructExp(Vector names, Vector exps, BSCompiler.SourceLocation loc) {
      _names = names;
      addElements(exps);
      addSourceLocation(loc);
    }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      // The TreeMap orders the fields by name whatever the source order. For example, struct { b
      // := 1, a := 2 } gives funs for a, then b, matching the STRUCT type built from the same map.
      // A repeated name keeps only its last expression in both maps.
      TreeMap types = new TreeMap();
      Hashtable funs = new Hashtable();
      // Names and expressions are paired by index, and the loop runs over the names.
      for (int i = 0; i < _names.size(); i++) {
        BSCompiler.F_T ft = index(i).compile_deref(ctx);
        types.put(_names.get(i), ft.type);
        funs.put(_names.get(i), ft.fun);
      }
      Vector fl = new Vector();
      for (Iterator it = types.keySet().iterator(); it.hasNext();) fl.add(funs.get(it.next()));
      return new BSCompiler.F_T(ctx.fun_factory().StructFun(getSourceLocation(), fl), STRUCT(types));
    }
  }

  // e1 merge e2
  public static class MergeExp extends Exp {
    public MergeExp(Exp e1, Exp e2) { addSourceLocation(e1); addElement(e1, e2); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.F_T f1 = get_deref(0, ctx);
      BSCompiler.F_T f2 = get_deref(1, ctx);
      BSCompiler.Type t1 = f1.type.leaf();
      BSCompiler.Type t2 = f2.type.leaf();
      if (!(t1 instanceof ObjectType) || !(t2 instanceof ObjectType))
        throw new CNode.CompilerError("BizPulse_ERR_472", "merge must be applied to object type: {0}, {1}", t1, t2);
      // Compatibility is decided by ObjectType; its TypeError is rethrown as a compiler type
      // error.
      try {
        ((ObjectType) t1).check_mergeable((ObjectType) t2);
      } catch (BSCompiler.TypeError e) {
        throw new CNode.CTypeError(e);
      }
      // An interface type on the left stays the result type; otherwise the result is the merge of
      // the two object types.
      BSCompiler.Type rt = (t1 instanceof InterfaceType) ? t1 : ((ObjectType) t1).merge((ObjectType) t2);
      return new BSCompiler.F_T(ctx.fun_factory().MergeFun(getSourceLocation(), (ObjectType) t1, (ObjectType) t2, f1.fun, f2.fun), rt);
    }
  }

  // e1; e2; ... : the value of the last one
  public static class SeqExp extends Exp {
    public SeqExp(Vector exps, boolean b) {
      addElements(exps);
      if (exps.size() > 0) addSourceLocation((Exp) exps.get(0));
    }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      Vector funs = new Vector();
      // V() survives only for an empty sequence; each element overwrites it, so the last element's
      // type is the result.
      BSCompiler.Type t = V();
      for (Enumeration e = elements(); e.hasMoreElements();) {
        BSCompiler.F_T ft = ((Exp) e.nextElement()).compile_deref(ctx);
        funs.add(ft.fun);
        t = ft.type;
      }
      return new BSCompiler.F_T(ctx.fun_factory().SeqFun(getSourceLocation(), funs), t);
    }
  }

  // e1 and e2: children [e1, token, e2]
  public static class AndExp extends Exp {
    public AndExp(Vector v) throws Node.NodeError { super(v); }

    public AndExp(Exp e1, Exp e2) { addSourceLocation(e1); addElement(e1, e2); }

    /**
     * The middle child is the operator token and is skipped.
     */
    protected void _update() throws Node.NodeError { addElement((Exp) childAt(0), (Exp) childAt(2)); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.F_T f1 = get_deref(0, ctx);
      BSCompiler.F_T f2 = get_deref(1, ctx);
      // Both operands must be boolean, and the result is always B().
      index(0).unify(B(), f1.type);
      index(1).unify(B(), f2.type);
      return new BSCompiler.F_T(make(ctx, f1.fun, f2.fun), B());
    }

    /**
     * OrExp overrides only this factory call and reuses the whole compile, including its boolean
     * checks.
     */
    protected BSCompiler.Fun make(Context ctx, BSCompiler.Fun a, BSCompiler.Fun b) {
      return ctx.fun_factory().AndFun(getSourceLocation(), a, b);
    }
  }

  // e1 or e2
  public static class OrExp extends AndExp {
    public OrExp(Vector v) throws Node.NodeError { super(v); }

    public OrExp(Exp e1, Exp e2) { super(e1, e2); }

    protected BSCompiler.Fun make(Context ctx, BSCompiler.Fun a, BSCompiler.Fun b) {
      return ctx.fun_factory().OrFun(getSourceLocation(), a, b);
    }
  }

  // c ? e1 : e2 : children [c, "?", e1, ":", e2]
  public static class IfExp extends Exp {
    public IfExp(Vector v) throws Node.NodeError { super(v); }

    protected void _update() throws Node.NodeError { addElement((Exp) childAt(0), (Exp) childAt(2), (Exp) childAt(4)); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.F_T c = get_deref(0, ctx);
      BSCompiler.F_T a = get_deref(1, ctx);
      BSCompiler.F_T b = get_deref(2, ctx);
      unify(B(), c.type);
      // The condition must be boolean, and the two branches must unify to one type, which becomes
      // the result.
      unify(a.type, b.type);
      return new BSCompiler.F_T(ctx.fun_factory().IfFun(getSourceLocation(), c.fun, a.fun, b.fun), a.type);
    }
  }

  // cast(texp) e: children ["cast", "(", texp, ")", e]
  public static class CastExp extends Exp {
    private TExp _texp;

    public CastExp(Vector v) throws Node.NodeError { super(v); }

    public CastExp(TExp texp, Exp e) { _texp = texp; addSourceLocation(e); addElement(e); }

    protected void _update() throws Node.NodeError {
      _texp = (TExp) childAt(2);
      addElement((Exp) childAt(4));
    }

    /**
     * Java object types, Java array types and ObjectType all count as object types for the static
     * check in compile.
     */
    private static boolean is_object_type(BSCompiler.Type t) {
      return t instanceof Type_JAPI.JavaObjectType || t instanceof Type_JAPI.JavaArrayType || t instanceof ObjectType;
    }

    /**
     * A value of a matching type is kept as it is; otherwise a run-time cast checks it.
     */
    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.SourceLocation loc = getSourceLocation();
      BSCompiler.Type t = _texp.compile(ctx).leaf();
      BSCompiler.F_T ft = get_deref(0, ctx);
      BSCompiler.Type t2 = ft.type.leaf();
      // The static check runs only when both sides are object types and the source is neither an
      // any type nor a parameter type. The match is tried on copies of both types.
      if (!t2.isAnyType() && !t2.isParamType() && is_object_type(t) && is_object_type(t2)) {
        // When the target matches the source, no run-time check is needed: the fun is returned
        // unchanged under the target type.
        if (t.copy().match(t2.copy())) return new BSCompiler.F_T(ft.fun, t);
        // Between two Java object types, the cast fails at compile time only when neither
        // direction matches; otherwise it falls through to a run-time CastFun.
        if ((t instanceof Type_JAPI.JavaObjectType) && (t2 instanceof Type_JAPI.JavaObjectType) && !t2.copy().match(t.copy()))
          throw new CNode.CompilerError("BizPulse_ERR_455", "cannot cast from: {0} to {1}", t2, t);
      } else if (!(t instanceof PrimitiveType) && !is_object_type(t) && !t.isStringType())
        throw new CNode.CompilerError("BizPulse_ERR_454", "cast type must be primitive type, object type or java type: {0}", t);
      // Reached for casts the static check could not settle and for primitive, string or object
      // targets.
      return new BSCompiler.F_T(ctx.fun_factory().CastFun(loc, ft.fun, t), t);
    }
  }

  // let rec decl in e
  public static class LetrecExp extends Exp {
    private Decl _decl;

    public LetrecExp(Decl decl, Exp body) { _decl = decl; addSourceLocation(decl); addElement(body); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      // The mark lets end_block drop every binding made inside. Its result n, the count of those
      // bindings, is handed to LetFun.
      int mark = ctx.env.begin_block();
      // Compiled before the body so that the body sees the declared names; a null result
      // contributes no fun.
      BSCompiler.F_T fd = _decl.compile(ctx);
      BSCompiler.F_T fb = get_deref(0, ctx);
      int n = ctx.env.end_block(mark);
      Vector funs = new Vector();
      if (fd != null) funs.add(fd.fun);
      return new BSCompiler.F_T(ctx.fun_factory().LetFun(getSourceLocation(), funs, fb.fun, n), fb.type);
    }
  }

  /**
   * An event value: event(type := e, value := e, attr := e, ...). The properties "event" and
   * "copyFrom" name an event whose attributes are copied.
   */
  public static class EventExp extends Exp {
    protected Map _tbl;          // name -> Exp
    protected boolean is_persistent = true;

    public EventExp(Vector v) throws Node.NodeError { super(v); }

    public EventExp(Map tbl, boolean is_persistent, BSCompiler.SourceLocation loc) {
      _tbl = tbl;
      this.is_persistent = is_persistent;
      addSourceLocation(loc);
    }

    public void set_persistent(boolean b) { is_persistent = b; }

    public Map getTable() { return _tbl; }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      Hashtable tbl = new Hashtable();
      BSCompiler.Fun ctx_fun = null;
      // Every ordinary property is checked against the type this one BPEVENT type gives its name.
      BSCompiler.Type bp_type = BPEVENT();
      for (Iterator it = _tbl.keySet().iterator(); it.hasNext();) {
        String name = (String) it.next();
        BSCompiler.F_T ft = ((Exp) _tbl.get(name)).compile_deref(ctx);
        // These four names give the event to copy from. They are kept out of the table and not
        // unified; if several appear, whichever is iterated last wins.
        if (name.equals("context.event") || name.equals("event") || name.equals("copyFrom") || name.equals("context.copyFrom"))
          ctx_fun = ft.fun;
        else {
          tbl.put(name, ft.fun);
          unify(bp_type.getEventPropType(name), ft.type);
        }
      }
      // ctx_fun stays null when none of the copy names appear.
      return new BSCompiler.F_T(ctx.fun_factory().EventBPFun(getSourceLocation(), ctx_fun, is_persistent, tbl), bp_type);
    }
  }

  /**
   * new e: an object of an interface type, or a reference to a collection or object.
   */
  public static class InstanceExp extends Exp {
    private boolean is_persistent;

    public InstanceExp(Exp e, boolean is_persistent) { addSourceLocation(e); addElement(e); this.is_persistent = is_persistent; }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      // Compiled through get, without dereferencing; the branch depends on the leaf of the
      // resulting type.
      BSCompiler.F_T ft = get(0, ctx);
      BSCompiler.Type t = ft.type.leaf();
      if (t instanceof InterfaceType)
        return new BSCompiler.F_T(ctx.fun_factory().NewFun(getSourceLocation(), is_persistent, ft.fun), ft.type);
      // Java objects and arrays are returned as compiled, with no wrapping.
      if (t instanceof Type_JAPI.JavaObjectType || t instanceof Type_JAPI.JavaArrayType) return ft;
      // Any other value is wrapped by InstanceFun and typed as an InstanceType over the original
      // type, not its leaf.
      return new BSCompiler.F_T(ctx.fun_factory().InstanceFun(getSourceLocation(), ft.fun), new InstanceType(ft.type));
    }
  }

  // the fun of an unused node
  static IFuns.IPrimitiveFun nil(Context ctx, BSCompiler.SourceLocation loc) { return ctx.fun_factory().PrimitiveFun(loc, null); }
}
