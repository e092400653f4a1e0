/*
 * Builds the compiled fun and type for literal values and for method-call syntax. Literals cover
 * objects, typed or untyped, and collections of list, set, map, infopad or array type.
 * ConstructorExp.compile takes the object or the collection path according to a flag set by
 * whichever constructor ran. Each path compiles every subexpression dereferenced and hands the
 * resulting funs to the context's fun factory. MsgExp compiles nothing itself: it rebuilds itself
 * as an attribute lookup applied to its arguments and compiles that.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Value constructors: objects, collections, maps and infopads or arrays, and messages sent to
 * values.
 */
public class Exp_Constructor extends Type_JAPI {

  /**
   * The elements of a separated expression list.
   */
  public static Vector items(Node.ListNode l) { return l.second_proj_filter(); }

  /**
   * An object literal { a := e, ... }.
   */
  public static ConstructorExp object(Vector props, BSCompiler.SourceLocation loc) {
    // A null type expression makes compile_object derive the object type from the properties
    // themselves.
    ConstructorExp c = new ConstructorExp(null, props);
    c.addSourceLocation(loc);
    return c;
  }

  /**
   * Two forms: an object with named properties (props are pairs of a name and an expression), of
   * the given type or of the type the properties make; or a collection of elements, of the given
   * type (list, set, map, infopad or array) or a list.
   */
  public static class ConstructorExp extends Exp {
    private TExp _texp;
    private Vector _props;    // pairs (name, Exp) of the object form
    /**
     * Fixed by the constructor: the two-argument one gives the object form, the others the
     * collection form.
     */
    private boolean is_collection;

    public ConstructorExp(TExp texp, Vector props) {
      _texp = texp;
      _props = props;
      is_collection = false;
      if (texp != null) addSourceLocation(texp);
    }

    public ConstructorExp(TExp texp, Vector args, Exp init) {
      _texp = texp;
      is_collection = true;
      // The elements become this node's children, so compile_collection reads them back through
      // elements().
      addElements(args);
      if (texp != null) addSourceLocation(texp);
      else if (args.size() > 0) addSourceLocation((Exp) args.get(0));
    }

    public ConstructorExp(TExp texp, Vector args, Exp init, BSCompiler.SourceLocation loc) {
      this(texp, args, init);
      addSourceLocation(loc);
    }

    public TExp getTExp() { return _texp; }

    public Vector getFields() { return _props; }

    /**
     * A property may be an Object[] or a Vector; the name is read at position 0 and prop_exp reads
     * the expression at position 1.
     */
    private static String prop_name(Object p) { return (String) ((p instanceof Object[]) ? ((Object[]) p)[0] : ((Vector) p).get(0)); }

    private static Exp prop_exp(Object p) { return (Exp) ((p instanceof Object[]) ? ((Object[]) p)[1] : ((Vector) p).get(1)); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      return is_collection ? compile_collection(ctx) : compile_object(ctx);
    }

    private BSCompiler.F_T compile_object(Context ctx) throws CNode.CompilerError {
      BSCompiler.SourceLocation loc = getSourceLocation();
      if (_texp == null) {
        Vector props = new Vector();
        Vector funs = new Vector();
        for (Iterator it = _props.iterator(); it.hasNext();) {
          Object p = it.next();
          // a class's get_ accessor reads its member itself, not through the accessor (a set_
          // accessor's assignment targets the member already)
          boolean set_get = prop_name(p).startsWith("#get_");
          // The context counter is raised only while this one property's expression compiles. The
          // finally below lowers it even when compilation throws, so a failing property does not
          // leave it raised for later ones.
          if (set_get) ctx.inc_set_get_def();
          BSCompiler.F_T ft;
          try { ft = prop_exp(p).compile_deref(ctx); } finally { if (set_get) ctx.dec_set_get_def(); }
          // Attribute order in the derived ObjectType follows the literal's order, the same order
          // as the funs handed to ObjectFun.
          props.add(new ObjectType.PropType(prop_name(p), ft.type, new PropInfo()));
          funs.add(ft.fun);
        }
        ObjectType ot = new ObjectType(props, false);
        return new BSCompiler.F_T(ctx.fun_factory().ObjectFun(loc, ot, funs), ot);
      }
      // Only an object type can be built from named properties, so the compiled type expression's
      // leaf is checked first.
      BSCompiler.Type t = _texp.compile(ctx).leaf();
      if (!(t instanceof ObjectType))
        throw new CNode.CompilerError("BizPulse_ERR_634", "not object type: {0}", t);
      ObjectType ot = (ObjectType) t;
      // Filled by attribute position in the declared type, not by the literal's order. For
      // example, { b := 1, a := 2 } against a type with attributes a, b fills slot 1 first, then
      // slot 0.
      BSCompiler.Fun[] funs = new BSCompiler.Fun[ot.size()];
      for (Iterator it = _props.iterator(); it.hasNext();) {
        Object p = it.next();
        int i = ot.getAttrIndex(prop_name(p));
        if (i < 0) throw new CNode.CompilerError("BizPulse_ERR_461", "invalid attribute: {0} for {1}", prop_name(p), ot);
        BSCompiler.F_T ft = prop_exp(p).compile_deref(ctx);
        // Each value is converted from its compiled type to the attribute's declared type.
        funs[i] = conv(ft.fun, ot.getType(i), ft.type, ctx, loc);
      }
      Vector fl = new Vector();
      // Attributes the literal does not set get a PrimitiveFun of null, so the list has one fun
      // per attribute of the type.
      for (int i = 0; i < funs.length; i++) fl.add(funs[i] != null ? funs[i] : ctx.fun_factory().PrimitiveFun(loc, null));
      return new BSCompiler.F_T(ctx.fun_factory().ObjectFun(loc, ot, fl), ot);
    }

    private BSCompiler.F_T compile_collection(Context ctx) throws CNode.CompilerError {
      BSCompiler.SourceLocation loc = getSourceLocation();
      // Without a type expression the literal is a list over the type variable TVAR("%elem").
      BSCompiler.Type t = _texp == null ? LIST(TVAR("%elem")) : _texp.compile(ctx).leaf();
      // For array and infopad types the listed elements are not compiled; the fun is built from
      // the cell type and dimensions alone.
      if (t instanceof ArrayType) {
        ArrayType at = (ArrayType) t;
        BSCompiler.Type cell = at.getProjType().leaf();
        if (!(cell instanceof ObjectType))
          throw new CNode.CompilerError("BizPulse_ERR_619", "{0} does not have cell type: {1}", at, cell);
        BSCompiler.Fun f = at.isInfopad()
            ? ctx.fun_factory().InfopadFun(loc, (ObjectType) cell, at.getDims(), null, null)
            : ctx.fun_factory().TensorFun(loc, (ObjectType) cell, at.getDims(), null, null);
        return new BSCompiler.F_T(f, at);
      }
      Vector funs = new Vector();
      if (t instanceof MapType) {
        for (Enumeration e = elements(); e.hasMoreElements();) {
          Exp x = (Exp) e.nextElement();
          BSCompiler.F_T ft = x.compile_deref(ctx);
          // A map element must unify with the product of the key and value types, that is, be a
          // pair. Unlike list and set elements, it is not passed through conv.
          unify(PROD(getKeyType(t), getValueType(t)), ft.type);
          funs.add(ft.fun);
        }
        return new BSCompiler.F_T(ctx.fun_factory().MapFun(loc, funs), t);
      }
      // A null element type means t is no collection type, which is reported as an error.
      BSCompiler.Type et = getElementType(t);
      if (et == null) throw new CNode.CompilerError("BizPulse_ERR_492", "not a collection type: {0}", t);
      for (Enumeration e = elements(); e.hasMoreElements();) {
        Exp x = (Exp) e.nextElement();
        BSCompiler.F_T ft = x.compile_deref(ctx);
        funs.add(conv(ft.fun, et, ft.type, ctx, loc));
      }
      // Sets get SetFun; every other type with an element type gets ListFun.
      if (isSetType(t)) return new BSCompiler.F_T(ctx.fun_factory().SetFun(loc, funs), t);
      return new BSCompiler.F_T(ctx.fun_factory().ListFun(loc, funs), t);
    }
  }

  /**
   * e.m(args): children [e, (m, arg, ...)]. It compiles as the call of the attribute m of e.
   */
  public static class MsgExp extends Exp {
    private String _msg;

    public MsgExp(Vector v) throws Node.NodeError { super(v); }

    /**
     * The receiver becomes element 0. The message node's first image is the method name, and its
     * later children become elements 1 onward.
     */
    protected void _update() throws Node.NodeError {
      addElement((Exp) childAt(0));
      Node t = childAt(1);
      _msg = t.imageAt(0);
      for (int i = 1; i < t.children_size(); i++) addElement((Exp) t.childAt(i));
    }

    public String getMsg() { return _msg; }

    public Exp getReceiver() { return index(0); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      Vector args = new Vector();
      for (int i = 1; i < size(); i++) args.add(index(i));
      // The call is rebuilt as AppExp(AttrExp(receiver, msg), args) at this node's location, so a
      // method call is typed like any attribute application.
      Exp_Function.AttrExp f = new Exp_Function.AttrExp(index(0), _msg);
      Exp_Function.AppExp a = new Exp_Function.AppExp(f, args);
      a.addSourceLocation(getSourceLocation());
      return a.compile(ctx);
    }
  }
}
