/*
 * Compiles assignment and indexed access into funs, choosing the fun from the leaf type of the
 * target. After _update, both node types hold exactly two children, the target or container at 0
 * and the value or index at 1. The parser form skips the token child between them. IndexExp
 * returns the element or value type of an array, Java array, map or list. AssignExp handles the
 * same containers for writing, plus object attributes, Java fields and plain variables, and its
 * result type is V().
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.Vector;

/**
 * Assignment and indexed access.
 */
public class Exp_Collection extends Type_JAPI {

  // lhs := rhs : children [lhs, token, rhs]
  public static class AssignExp extends Exp {
    /**
     * CNode's constructor calls _update, which keeps parse children 0 and 2 as the two operands.
     */
    public AssignExp(Vector v) throws Node.NodeError { super(v); }

    /**
     * Built without tokens, so the location is borrowed from the left operand.
     */
    public AssignExp(Exp l, Exp r) { addSourceLocation(l); addElement(l, r); }

    protected void _update() throws Node.NodeError { addElement((Exp) childAt(0), (Exp) childAt(2)); }

    public Exp getLeftExp() { return index(0); }

    public Exp getRightExp() { return index(1); }

    /**
     * The target decides the fun: a variable, an element of an array, list, map or Java array,
     * an attribute of an object or a field of a Java object.
     */
    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.SourceLocation loc = getSourceLocation();
      Exp lhs = getLeftExp().removeBlacket();
      // The right side is compiled first so that every branch can check or convert against r.type.
      BSCompiler.F_T r = get_deref(1, ctx);
      BSCompiler.Fun fun;
      if (lhs instanceof IndexExp) {
        IndexExp ie = (IndexExp) lhs;
        BSCompiler.F_T a = ie.index(0).compile_deref_object(ctx);
        BSCompiler.F_T i = ie.index(1).compile_deref(ctx);
        BSCompiler.Type at = a.type.leaf();
        // Arrays and lists unify the element type with the value; a Java array only needs the
        // component class for the store. A map unifies both its key and value types, and a list
        // index must unify with I().
        if (at instanceof ArrayType) {
          unify(((ArrayType) at).uncurry(), r.type);
          fun = ctx.fun_factory().AssignArrayFun(loc, a.fun, i.fun, r.fun);
        } else if (at instanceof Type_JAPI.JavaArrayType) {
          BSCompiler.Type pt = ((Type_JAPI.JavaArrayType) at).uncurry();
          fun = ctx.fun_factory().AssignJavaArrayFun(loc, getComponentClass(pt), a.fun, i.fun, r.fun);
        } else if (at instanceof MapType) {
          unify(getKeyType(at), i.type);
          unify(getValueType(at), r.type);
          fun = ctx.fun_factory().AssignMapFun(loc, a.fun, i.fun, r.fun);
        } else if (isListType(at)) {
          unify(I(), i.type);
          unify(getElementType(at), r.type);
          fun = ctx.fun_factory().AssignListFun(loc, a.fun, i.fun, r.fun);
        } else
          throw new CNode.CompilerError("BizPulse_ERR_480", "cannot assign an element of: {0}", at);
      } else if (lhs instanceof Exp_Function.AttrExp) {
        Exp_Function.AttrExp ae = (Exp_Function.AttrExp) lhs;
        BSCompiler.F_T o = ae.getExp().compile_deref_object(ctx);
        BSCompiler.Type ot = o.type.leaf();
        if (ot instanceof ObjectType) {
          // A negative index means the object type has no such attribute.
          int i = ((ObjectType) ot).getAttrIndex(ae.getAttr());
          if (i < 0) throw new CNode.CompilerError("BizPulse_ERR_461", "invalid attribute: {0} for {1}", ae.getAttr(), ot);
          // conv may wrap r.fun in a conversion supplied by ctx.match, such as int to double.
          // Otherwise the attribute type and the value type must unify.
          BSCompiler.Fun v = conv(r.fun, ((ObjectType) ot).getType(i), r.type, ctx, loc);
          fun = ctx.fun_factory().AssignObjectPropertyFun(loc, o.fun, i, v);
        } else if (ot instanceof Type_JAPI.JavaObjectType) {
          try {
            // Class.getField finds only public fields, including inherited ones, and anything else
            // ends in the ERR_458 error.
            java.lang.reflect.Field f = ((Type_JAPI.JavaObjectType) ot).getJavaClass().getField(ae.getAttr());
            fun = ctx.fun_factory().AssignJavaObjectPropertyFun(loc, o.fun, f, r.fun);
          } catch (NoSuchFieldException e) {
            throw new CNode.CompilerError("BizPulse_ERR_458", "java attribute not found: {0} for {1}", ae.getAttr(), ot);
          }
        } else
          throw new CNode.CompilerError("BizPulse_ERR_463", "no attribute: {0} for {1}", ae.getAttr(), ot);
      } else {
        // the target is the variable itself, not its get_ accessor (a var of a class)
        ctx.inc_set_get_def();
        BSCompiler.F_T l;
        // The finally block restores the counter even when compiling the target throws, so later
        // expressions are not compiled in set mode.
        try { l = lhs.compile(ctx); } finally { ctx.dec_set_get_def(); }
        // Only a reference-typed target can be assigned, and the value is converted to the type it
        // refers to.
        if (!l.type.isRefType())
          throw new CNode.CompilerError("BizPulse_ERR_479", "not assignable: {0}", lhs);
        BSCompiler.Fun v = conv(r.fun, l.type.getRefType(), r.type, ctx, loc);
        fun = ctx.fun_factory().AssignVarFun(loc, l.fun, v);
      }
      return new BSCompiler.F_T(fun, V());
    }
  }

  // a[i] : children [a, "[", i, "]"]
  public static class IndexExp extends Exp {
    public IndexExp(Vector v) throws Node.NodeError { super(v); }

    public IndexExp(Exp a, Exp i) { addSourceLocation(a); addElement(a, i); }

    protected void _update() throws Node.NodeError { addElement((Exp) childAt(0), (Exp) childAt(2)); }

    public BSCompiler.F_T compile(Context ctx) throws CNode.CompilerError {
      BSCompiler.SourceLocation loc = getSourceLocation();
      // The container is compiled with compile_deref_object and the index with compile_deref,
      // before the type dispatch.
      BSCompiler.F_T a = get_deref_object(0, ctx);
      BSCompiler.F_T i = get_deref(1, ctx);
      BSCompiler.Type at = a.type.leaf();
      // Array and Java array indices are not unified here, whereas a map key must match its key
      // type and a list index must unify with I().
      if (at instanceof ArrayType)
        return new BSCompiler.F_T(ctx.fun_factory().AccessArrayFun(loc, a.fun, i.fun), ((ArrayType) at).uncurry());
      if (at instanceof Type_JAPI.JavaArrayType)
        return new BSCompiler.F_T(ctx.fun_factory().AccessJavaArrayFun(loc, a.fun, i.fun), ((Type_JAPI.JavaArrayType) at).uncurry());
      if (at instanceof MapType) {
        unify(getKeyType(at), i.type);
        return new BSCompiler.F_T(ctx.fun_factory().AccessMapFun(loc, a.fun, i.fun), getValueType(at));
      }
      if (isListType(at)) {
        unify(I(), i.type);
        return new BSCompiler.F_T(ctx.fun_factory().AccessListFun(loc, a.fun, i.fun), getElementType(at));
      }
      throw new CNode.CompilerError("BizPulse_ERR_481", "cannot index: {0}", at);
    }
  }
}
