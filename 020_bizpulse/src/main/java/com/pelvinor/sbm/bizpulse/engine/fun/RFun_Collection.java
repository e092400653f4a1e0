/*
 * Run-time evaluators for collection expressions, each extending a compile-time Fun_Collection or
 * Fun_Rule node and adding eval, which evaluates child funs through get(i, ctx, true) and builds,
 * reads or updates a value. The (loc, List n, List f) constructors take option values in n and
 * sub-funs in f, read with typeOpt, vecOpt, boolOpt and aget. The tensor, persistent tensor and
 * infopad funs also implement TensorCreator: bound to a name, they restore an existing stored
 * value or create and initialize a new one. Both quantifiers share quantify, which binds each
 * element on the local environment while the predicate runs. decode_register hands every class
 * here to the factory.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Collection;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Rule;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.runtime.LocalEnv;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.InfopadValue;
import com.pelvinor.sbm.bizpulse.engine.value.PTensorValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Tensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Run-time forms of the collection funs: lists, sets, maps, arrays, tensors and infopads.
 */
public class RFun_Collection {

  /**
   * Casts the interface context to the engine's RContext, which quantify needs for localEnv; any
   * other context type fails with ClassCastException.
   */
  static RContext rc(BSRuntime.RContext c) { return (RContext) c; }

  /**
   * Evaluates the children left to right into a new list, so a fun with no children gives an empty
   * list; ListFun and SetFun build on this.
   */
  static List eval_list(Fun f, BSRuntime.RContext ctx) throws BSValue.EvalException {
    List l = new ArrayList();
    for (int i = 0; i < f.size(); i++) l.add(f.get(i, ctx, true));
    return l;
  }

  /**
   * Only IntegerValue is accepted as an index; any other value, null included, fails with
   * ValueError BizPulse_ERR_149.
   */
  static int int_value(BSValue.Value v) throws BSValue.EvalException {
    if (v instanceof Value_Core.IntegerValue) return (int) ((Value_Core.IntegerValue) v).intValue();
    throw new BSValue.ValueError("BizPulse_ERR_149", "not an index: {0}", v);
  }

  /**
   * Funs that create a tensor which can be bound to a persistent name.
   */
  public static interface TensorCreator {
    /**
     * Returns either a value restored from storage under qn or a freshly initialized one; the
     * three implementations share this rule.
     */
    public BSValue.Value create_persistent(QualifiedName qn, RContext ctx) throws BSValue.EvalException;
  }

  public static class ArrayFun extends Fun_Collection.ArrayFun implements BSRuntime.RFun {
    public ArrayFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    /**
     * The option list n is not used; only the element funs in f are kept.
     */
    public ArrayFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * The array is sized to the number of children and slot i is initialized with child i's value,
     * in order.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      Value_Tensor.DynamicArrayValue a = new Value_Tensor.DynamicArrayValue(size());
      for (int i = 0; i < size(); i++) a.init(i, get(i, ctx, true));
      return a;
    }
  }

  public static class TensorFun extends Fun_Collection.TensorFun implements BSRuntime.RFun, TensorCreator {
    public TensorFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t, int[] dims, Fun a, Fun b) { super(loc, t, dims, a, b); }

    /**
     * n[0] is a type whose leaf must be an ObjectType, n[1] a vector of numbers that dims turns
     * into the shape; f[0] and f[1] become the two sub-funs.
     */
    public TensorFun(BSCompiler.SourceLocation loc, List n, List f) {
      super(loc, (Type_Core.ObjectType) typeOpt(n, 0).leaf(), dims(vecOpt(n, 1)), aget(f, 0), aget(f, 1));
    }

    /**
     * Builds the value from the element type and dimensions alone, passing null for the other two
     * arguments.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return new Value_Tensor.DynamicTensorValue(null, ot, dims, null);
    }

    public BSValue.Value create_persistent(QualifiedName qn, RContext ctx) throws BSValue.EvalException {
      PContext p = ctx.pctx;
      // Storage is consulted only outside no-database mode and only when the name already has a
      // kind; otherwise, including every run in no-database mode, a new tensor with dims and ot is
      // created and initvalue fills it.
      if (!p.no_database_mode() && p.getKind(qn) != null) {
        PTensorValue v = new PTensorValue(qn, p);
        v.restore();
        return v;
      }
      PTensorValue v = new PTensorValue(qn, dims, ot, p, null);
      v.initvalue();
      return v;
    }
  }

  public static class PTensorFun extends Fun_Collection.PTensorFun implements BSRuntime.RFun, TensorCreator {
    public PTensorFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t, int[] dims, Fun a, Fun b) { super(loc, t, dims, a, b); }

    public PTensorFun(BSCompiler.SourceLocation loc, List n, List f) {
      // Unlike TensorFun, the whole sub-fun list f goes to the parent constructor rather than its
      // first two entries.
      super(loc, (Type_Core.ObjectType) typeOpt(n, 0).leaf(), dims(vecOpt(n, 1)), f);
    }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return new Value_Tensor.DynamicTensorValue(null, ot, dims, null);
    }

    public BSValue.Value create_persistent(QualifiedName qn, RContext ctx) throws BSValue.EvalException {
      PContext p = ctx.pctx;
      // Same rule as TensorFun: restore only when a database is in use and qn is already known,
      // otherwise create and initialize.
      if (!p.no_database_mode() && p.getKind(qn) != null) {
        PTensorValue v = new PTensorValue(qn, p);
        v.restore();
        return v;
      }
      PTensorValue v = new PTensorValue(qn, dims, ot, p, null);
      v.initvalue();
      return v;
    }
  }

  /**
   * An infopad: bound to a name it is stored in the database and restored from it.
   */
  public static class InfopadFun extends Fun_Collection.InfopadFun implements BSRuntime.RFun, TensorCreator {
    public InfopadFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t, int[] dims, Fun a, Fun b) { super(loc, t, dims, a, b); }

    public InfopadFun(BSCompiler.SourceLocation loc, List n, List f) {
      super(loc, (Type_Core.ObjectType) typeOpt(n, 0).leaf(), dims(vecOpt(n, 1)), aget(f, 0), aget(f, 1));
    }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return new Value_Tensor.DynamicTensorValue(null, ot, dims, null);
    }

    public BSValue.Value create_persistent(QualifiedName qn, RContext ctx) throws BSValue.EvalException {
      PContext p = ctx.pctx;
      if (!p.no_database_mode() && p.getKind(qn) != null) {
        // The restoring constructor takes an extra false flag, which the create path below does
        // not pass.
        InfopadValue v = new InfopadValue(qn, p, false);
        v.restore();
        return v;
      }
      InfopadValue v = new InfopadValue(qn, dims, ot, p, null);
      v.initvalue();
      return v;
    }
  }

  /**
   * Each entry must be a Number and is truncated by intValue, so [3, 4.7] gives {3, 4}; an empty
   * list gives a zero-length shape and a non-number fails with ClassCastException.
   */
  static int[] dims(List l) {
    int[] d = new int[l.size()];
    for (int i = 0; i < d.length; i++) d[i] = ((Number) l.get(i)).intValue();
    return d;
  }

  public static class AccessArrayFun extends Fun_Collection.AccessArrayFun implements BSRuntime.RFun {
    public AccessArrayFun(BSCompiler.SourceLocation loc, Fun a, Fun i) { super(loc, a, i); }

    public AccessArrayFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Array a = (BSValue.Array) get(0, ctx, true);
      BSValue.Value k = get(1, ctx, true);
      // A non-integer key on a labeled array is looked up by label; integer keys always index by
      // position, and a non-integer key on a plain array reaches int_value and fails with
      // BizPulse_ERR_149.
      if (!(k instanceof Value_Core.IntegerValue) && a instanceof BSValue.LabeledArray) return ((BSValue.LabeledArray) a).get(k);
      return a.get(int_value(k));
    }
  }

  public static class AssignArrayFun extends Fun_Collection.AssignArrayFun implements BSRuntime.RFun {
    public AssignArrayFun(BSCompiler.SourceLocation loc, Fun a, Fun i, Fun v) { super(loc, a, i, v); }

    public AssignArrayFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1), aget(f, 2)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Array a = (BSValue.Array) get(0, ctx, true);
      // Java evaluates arguments left to right, so the index is converted before the value child
      // runs and a bad index fails without evaluating it; the assignment yields null.
      a.set(ctx.valueMgr(), int_value(get(1, ctx, true)), get(2, ctx, true));
      return null;
    }
  }

  /**
   * Checks its conditions; a false one fails the evaluation.
   */
  public static class CheckFun extends Fun_Collection.CheckFun implements BSRuntime.RFun {
    public CheckFun(BSCompiler.SourceLocation loc, List l, boolean b) { super(loc, l, b); }

    public CheckFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f, boolOpt(n, 0)); }

    /**
     * Conditions run in order and the first false one stops evaluation; the error reports its
     * zero-based position, so a false third condition reports 2. The flag from boolOpt does not
     * enter this method.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      for (int i = 0; i < size(); i++)
        if (!RFun_Core.truth(get(i, ctx, true)))
          throw new Fun.EvalError("BizPulse_ERR_150", "check failed: condition {0}", new Integer(i));
      return Value_Core.BooleanValue.TRUE;
    }
  }

  public static class ListFun extends Fun_Collection.ListFun implements BSRuntime.RFun {
    public ListFun(BSCompiler.SourceLocation loc) { super(loc); }

    public ListFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public ListFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return new Value_Collection.ListValue(eval_list(this, ctx)); }
  }

  public static class SetFun extends Fun_Collection.SetFun implements BSRuntime.RFun {
    public SetFun(BSCompiler.SourceLocation loc) { super(loc); }

    public SetFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public SetFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Elements equal under equals and hashCode collapse into one, and the HashSet keeps no
      // insertion order.
      return new Value_Collection.SetValue(new HashSet(eval_list(this, ctx)));
    }
  }

  /**
   * A map from pairs (key, value).
   */
  public static class MapFun extends Fun_Collection.MapFun implements BSRuntime.RFun {
    public MapFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public MapFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Each child must evaluate to a TupleValue whose element 0 is the key and element 1 the value;
     * a repeated key keeps the later pair, so (a, 1), (a, 2) gives a mapped to 2.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      HashMap m = new HashMap();
      for (int i = 0; i < size(); i++) {
        RFun_Core.TupleValue t = (RFun_Core.TupleValue) get(i, ctx, true);
        m.put(t.get(0), t.get(1));
      }
      return new Value_Collection.MapValue(m);
    }
  }

  public static class PMapFun extends Fun_Collection.PMapFun implements BSRuntime.RFun {
    public PMapFun(BSCompiler.SourceLocation loc, List l, BSCompiler.Type t) { super(loc, l, t); }

    public PMapFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f, typeOpt(n, 0)); }

    /**
     * Built exactly as in MapFun; the type given at construction does not enter eval.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      HashMap m = new HashMap();
      for (int i = 0; i < size(); i++) {
        RFun_Core.TupleValue t = (RFun_Core.TupleValue) get(i, ctx, true);
        m.put(t.get(0), t.get(1));
      }
      return new Value_Collection.MapValue(m);
    }
  }

  public static class AccessListFun extends Fun_Collection.AccessListFun implements BSRuntime.RFun {
    public AccessListFun(BSCompiler.SourceLocation loc, Fun l, Fun i) { super(loc, l, i); }

    public AccessListFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Lists take only integer positions; there is no label lookup as there is for labeled
      // arrays.
      return ((BSValue.LIST) get(0, ctx, true)).get(int_value(get(1, ctx, true)));
    }
  }

  public static class AssignListFun extends Fun_Collection.AssignListFun implements BSRuntime.RFun {
    public AssignListFun(BSCompiler.SourceLocation loc, Fun l, Fun i, Fun v) { super(loc, l, i, v); }

    public AssignListFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1), aget(f, 2)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      ((BSValue.LIST) get(0, ctx, true)).set(ctx.valueMgr(), int_value(get(1, ctx, true)), get(2, ctx, true));
      return null;
    }
  }

  public static class AccessMapFun extends Fun_Collection.AccessMapFun implements BSRuntime.RFun {
    public AccessMapFun(BSCompiler.SourceLocation loc, Fun m, Fun k) { super(loc, m, k); }

    public AccessMapFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The evaluated key is passed to the map as is, with no integer check.
      return ((BSValue.MAP) get(0, ctx, true)).get(get(1, ctx, true));
    }
  }

  public static class AssignMapFun extends Fun_Collection.AssignMapFun implements BSRuntime.RFun {
    public AssignMapFun(BSCompiler.SourceLocation loc, Fun m, Fun k, Fun v) { super(loc, m, k, v); }

    public AssignMapFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1), aget(f, 2)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      ((BSValue.MAP) get(0, ctx, true)).put(ctx.valueMgr(), get(1, ctx, true), get(2, ctx, true));
      return null;
    }
  }

  /**
   * Quantifiers: the predicate is evaluated with each element pushed as its variable.
   */
  static boolean quantify(Fun f, BSRuntime.RContext ctx, boolean all) throws BSValue.EvalException {
    // Child 0 must evaluate to a collection; child 1 is the predicate, evaluated once per element
    // until the result is decided.
    BSValue.COLLECTION c = (BSValue.COLLECTION) f.get(0, ctx, true);
    LocalEnv le = rc(ctx).localEnv;
    for (Iterator it = c.iterator(); it.hasNext();) {
      // The position saved before the push is restored in finally, so each element's binding is
      // removed even when the predicate throws; without it the environment would keep growing
      // across iterations.
      int mark = le.current();
      le.push((BSValue.Value) it.next());
      boolean b;
      try {
        b = RFun_Core.truth(f.get(1, ctx, true));
      } finally {
        le.set_pos(mark);
      }
      // The first element whose truth differs from all decides: for all, a false predicate returns
      // false; for exists, a true one returns true. An empty collection returns all itself, true
      // for all and false for exists.
      if (b != all) return !all;
    }
    return all;
  }

  public static class AllPredFun extends Fun_Rule.AllPredFun implements BSRuntime.RFun {
    public AllPredFun(BSCompiler.SourceLocation loc, Fun c, Fun p) { super(loc, c, p); }

    public AllPredFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Passing true makes quantify stop at the first element that fails the predicate.
      return Value_Core.BooleanValue.toValue(quantify(this, ctx, true));
    }
  }

  public static class ExistsPredFun extends Fun_Rule.ExistsPredFun implements BSRuntime.RFun {
    public ExistsPredFun(BSCompiler.SourceLocation loc, Fun c, Fun p) { super(loc, c, p); }

    public ExistsPredFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), aget(f, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Passing false makes quantify stop at the first element that satisfies the predicate.
      return Value_Core.BooleanValue.toValue(quantify(this, ctx, false));
    }
  }

  /**
   * Registers the run-time classes with the factory in one call; a registration failure surfaces
   * as FunRegisterError.
   */
  public static void decode_register(RFunFactory factory) throws BSRuntime.FunRegisterError {
    factory.decode_register(new Class[] {
        ArrayFun.class, TensorFun.class, PTensorFun.class, InfopadFun.class, AccessArrayFun.class, AssignArrayFun.class,
        CheckFun.class, ListFun.class, SetFun.class, MapFun.class, PMapFun.class, AccessListFun.class, AssignListFun.class,
        AccessMapFun.class, AssignMapFun.class, AllPredFun.class, ExistsPredFun.class});
  }
}
