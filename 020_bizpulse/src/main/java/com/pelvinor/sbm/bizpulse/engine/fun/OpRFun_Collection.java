/*
 * Runtime evaluators for the collection, iterator, set and array operators. Each class extends its
 * compile-time counterpart in OpFun_Collection, evaluates its operands with get(i, ctx, true) and
 * applies the operation through the value interfaces of BSValue. The comparison operators share
 * Quantified, which tests a value against the elements of a collection under a quantifier. The
 * array operators work on Tensor, LabeledTensor and DynamicArray values, and the calls that change
 * a value receive the context's value manager. The static helpers convert operands and build
 * integer and boolean results, and code_register creates one FACT per evaluator.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFun_Collection;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runtime evaluators of the collection and tensor operators (OpFun_Collection).
 */
public class OpRFun_Collection {

  /**
   * The value manager comes from the engine's RContext, so the context passed in must be one.
   */
  static BSValue.ValueMgr vm(BSRuntime.RContext ctx) { return ((RContext) ctx).valueMgr(); }

  /**
   * Narrows by a plain cast, so values outside the int range wrap; 4294967297 becomes 1.
   */
  static int i(BSValue.Value v) throws BSValue.EvalException { return (int) OpRFun_Core.l(v); }

  /**
   * Gives the string form of any value through Value_Core.convertToString.
   */
  static String str(BSValue.Value v) { return Value_Core.convertToString(v); }

  static BSValue.Value I(long v) { return new Value_Core.IntegerValue(v); }

  static BSValue.Value B(boolean b) { return Value_Core.BooleanValue.toValue(b); }

  /**
   * Null gives an empty list. Otherwise the elements are copied into a new list that callers may
   * change; a value that is not a COLLECTION fails the cast.
   */
  static List elements(BSValue.Value v) throws BSValue.EvalException {
    List l = new ArrayList();
    if (v == null) return l;
    for (Iterator it = ((BSValue.COLLECTION) v).iterator(); it.hasNext();) l.add(it.next());
    return l;
  }

  static BSValue.Tensor tensor(BSValue.Value v) throws BSValue.EvalException {
    // A non-array operand raises an evaluation error with code 270 instead of a cast failure.
    if (!(v instanceof BSValue.Tensor)) throw new Fun.EvalError("BizPulse_ERR_270", "not an array: {0}", v);
    return (BSValue.Tensor) v;
  }

  static BSValue.LabeledTensor labeled(BSValue.Value v) throws BSValue.EvalException {
    // A non-labeled operand raises an evaluation error with code 271.
    if (!(v instanceof BSValue.LabeledTensor)) throw new Fun.EvalError("BizPulse_ERR_271", "not a labeled array: {0}", v);
    return (BSValue.LabeledTensor) v;
  }

  /**
   * Quantified comparison of a value with the elements of a collection: "all" needs every
   * element, any other quantifier one element.
   */
  static abstract class Quantified {
    abstract boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException;

    /**
     * Operand 0 is the quantifier, operand 1 the value and operand 2 the collection. With x = 3
     * and elements [1, 5] under ">", "any" answers true at the first element, while "all" fails at
     * 5 and answers false.
     */
    BSValue.Value eval(Fun f, BSRuntime.RContext ctx) throws BSValue.EvalException {
      String q = str(f.get(0, ctx, true));
      BSValue.Value x = f.get(1, ctx, true);
      boolean all = "all".equals(q);
      for (Iterator it = elements(f.get(2, ctx, true)).iterator(); it.hasNext();) {
        boolean t = test(x, (BSValue.Value) it.next());
        // Stops at the first failing element for "all", and at the first passing element for any
        // other quantifier.
        if (all && !t) return B(false);
        if (!all && t) return B(true);
      }
      // Reached when nothing stopped the scan, so an empty collection gives true under "all" and
      // false otherwise.
      return B(all);
    }
  }

  public static class EqColOpFun extends OpFun_Collection.EqColOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.EqColOpFun.FACT {}
    public EqColOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The value operand is passed first and each element second to OpRFun_Core.eq.
      return new Quantified() { boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException { return OpRFun_Core.eq(a, b); } }.eval(this, ctx);
    }
  }

  public static class NeqColOpFun extends OpFun_Collection.NeqColOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.NeqColOpFun.FACT {}
    public NeqColOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The test is the negation of eq per element, so "any" means some element differs and "all"
      // means none is equal.
      return new Quantified() { boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException { return !OpRFun_Core.eq(a, b); } }.eval(this, ctx);
    }
  }

  public static class GTColOpFun extends OpFun_Collection.GTColOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.GTColOpFun.FACT {}
    public GTColOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The operand is compared against the element, so "all" with ">" means the operand is
      // greater than every element.
      return new Quantified() { boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException { return OpRFun_Core.cmp(a, b) > 0; } }.eval(this, ctx);
    }
  }

  public static class GEColOpFun extends OpFun_Collection.GEColOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.GEColOpFun.FACT {}
    public GEColOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return new Quantified() { boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException { return OpRFun_Core.cmp(a, b) >= 0; } }.eval(this, ctx);
    }
  }

  public static class LTColOpFun extends OpFun_Collection.LTColOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.LTColOpFun.FACT {}
    public LTColOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The operand is passed first to cmp, so "<" means the operand is below the element.
      return new Quantified() { boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException { return OpRFun_Core.cmp(a, b) < 0; } }.eval(this, ctx);
    }
  }

  public static class LEColOpFun extends OpFun_Collection.LEColOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.LEColOpFun.FACT {}
    public LEColOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return new Quantified() { boolean test(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException { return OpRFun_Core.cmp(a, b) <= 0; } }.eval(this, ctx);
    }
  }

  public static class InOpFun extends OpFun_Collection.InOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.InOpFun.FACT {}
    public InOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value x = get(0, ctx, true);
      // The second operand must be a MUTABLE_COLLECTION, or the cast fails.
      return B(((BSValue.MUTABLE_COLLECTION) get(1, ctx, true)).contains(x));
    }
  }

  /**
   * A new collection of the kind of the first operand with the elements of both.
   */
  public static class CollectionAddOpFun extends OpFun_Collection.CollectionAddOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.CollectionAddOpFun.FACT {}
    public CollectionAddOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true), b = get(1, ctx, true);
      // Both operands are copied in order. If the first is a SET, the LinkedHashSet drops
      // duplicates in first-seen order: {1,2} + [2,3] gives {1,2,3}. Otherwise the result is a
      // list that keeps them: [1,2] + {2,3} gives [1,2,2,3].
      List l = elements(a);
      l.addAll(elements(b));
      if (a instanceof BSValue.SET) return new Value_Collection.SetValue(new LinkedHashSet(l));
      return new Value_Collection.ListValue(l);
    }
  }

  public static class FirstOpFun extends OpFun_Collection.FirstOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.FirstOpFun.FACT {}
    public FirstOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.LIST l = (BSValue.LIST) get(0, ctx, true);
      // An empty list gives null, not an error; LastOpFun does the same.
      return l.size() == 0 ? null : l.get(0);
    }
  }

  public static class LastOpFun extends OpFun_Collection.LastOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.LastOpFun.FACT {}
    public LastOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.LIST l = (BSValue.LIST) get(0, ctx, true);
      return l.size() == 0 ? null : l.get(l.size() - 1);
    }
  }

  public static class AddElementOpFun extends OpFun_Collection.AddElementOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.AddElementOpFun.FACT {}
    public AddElementOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The result is the boolean returned by the collection's add.
      return B(((BSValue.MUTABLE_COLLECTION) get(0, ctx, true)).add(vm(ctx), get(1, ctx, true)));
    }
  }

  public static class RemoveElementOpFun extends OpFun_Collection.RemoveElementOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.RemoveElementOpFun.FACT {}
    public RemoveElementOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value c = get(0, ctx, true), x = get(1, ctx, true);
      // Maps are checked first, and remove the entry whose key is the second operand. Other
      // collections remove the element itself.
      if (c instanceof BSValue.MAP) return B(((BSValue.MAP) c).remove(vm(ctx), x));
      return B(((BSValue.MUTABLE_COLLECTION) c).remove(vm(ctx), x));
    }
  }

  public static class ElementAtOpFun extends OpFun_Collection.ElementAtOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.ElementAtOpFun.FACT {}
    public ElementAtOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The index is narrowed to int by the helper i.
      return ((BSValue.LIST) get(0, ctx, true)).get(i(get(1, ctx, true)));
    }
  }

  public static class SetAtOpFun extends OpFun_Collection.SetAtOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.SetAtOpFun.FACT {}
    public SetAtOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      ((BSValue.LIST) get(0, ctx, true)).set(vm(ctx), i(get(1, ctx, true)), get(2, ctx, true));
      // Gives null, so the operator has no result value; AddAtOpFun does the same.
      return null;
    }
  }

  public static class RemoveAtOpFun extends OpFun_Collection.RemoveAtOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.RemoveAtOpFun.FACT {}
    public RemoveAtOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return ((BSValue.LIST) get(0, ctx, true)).remove(vm(ctx), i(get(1, ctx, true)));
    }
  }

  public static class AddAtOpFun extends OpFun_Collection.AddAtOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.AddAtOpFun.FACT {}
    public AddAtOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      ((BSValue.LIST) get(0, ctx, true)).add(vm(ctx), i(get(1, ctx, true)), get(2, ctx, true));
      return null;
    }
  }

  public static class IteratorOpFun extends OpFun_Collection.IteratorOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IteratorOpFun.FACT {}
    public IteratorOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value c = get(0, ctx, true);
      // A map iterates over a copy of its keys and other collections over a copy of their
      // elements. Changes made to the collection during the iteration therefore do not affect it.
      if (c instanceof BSValue.MAP) return new Value_Collection.IteratorValue(new ArrayList(((BSValue.MAP) c).keySet()).iterator());
      return new Value_Collection.IteratorValue(elements(c).iterator());
    }
  }

  /**
   * The entries of a map as structs {key, value}.
   */
  public static class EntrySetOpFun extends OpFun_Collection.EntrySetOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.EntrySetOpFun.FACT {}
    public EntrySetOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.MAP m = (BSValue.MAP) get(0, ctx, true);
      List l = new ArrayList();
      // Iterates a copy of the key set and pairs each key with m.get(k) in a two-slot tuple.
      for (Iterator it = new ArrayList(m.keySet()).iterator(); it.hasNext();) {
        BSValue.Value k = (BSValue.Value) it.next();
        l.add(new RFun_Core.TupleValue(new BSValue.Value[] {k, m.get(k)}));
      }
      return new Value_Collection.ListValue(l);
    }
  }

  public static class HasNextOpFun extends OpFun_Collection.HasNextOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.HasNextOpFun.FACT {}
    public HasNextOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return B(((Value_Collection.IteratorValue) get(0, ctx, true)).hasNext());
    }
  }

  public static class NextOpFun extends OpFun_Collection.NextOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.NextOpFun.FACT {}
    public NextOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      Value_Collection.IteratorValue it = (Value_Collection.IteratorValue) get(0, ctx, true);
      // An exhausted iterator raises evaluation error 272 instead of calling next.
      if (!it.hasNext()) throw new Fun.EvalError("BizPulse_ERR_272", "iterator: no next element");
      return it.next();
    }
  }

  public static class UnionOpFun extends OpFun_Collection.UnionOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.UnionOpFun.FACT {}
    public UnionOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Both operands must be SETs, or the casts fail; the result is whatever the first set's
      // union returns.
      return ((BSValue.SET) get(0, ctx, true)).union((BSValue.SET) get(1, ctx, true));
    }
  }

  public static class ExceptOpFun extends OpFun_Collection.ExceptOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.ExceptOpFun.FACT {}
    public ExceptOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return ((BSValue.SET) get(0, ctx, true)).except((BSValue.SET) get(1, ctx, true));
    }
  }

  public static class IntersectOpFun extends OpFun_Collection.IntersectOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IntersectOpFun.FACT {}
    public IntersectOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return ((BSValue.SET) get(0, ctx, true)).intersect((BSValue.SET) get(1, ctx, true));
    }
  }

  /**
   * The element of a list, or the character of a string, at an index.
   */
  public static class IndexOpFun extends OpFun_Collection.IndexOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IndexOpFun.FACT {}
    public IndexOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value c = get(0, ctx, true);
      int k = i(get(1, ctx, true));
      // A string gives the character at k as a CharacterValue; an index outside the string makes
      // charAt throw StringIndexOutOfBoundsException. Any other value must be a LIST.
      if (c instanceof Value_Core.StringValue) return new Value_Core.CharacterValue(((Value_Core.StringValue) c).stringValue().charAt(k));
      return ((BSValue.LIST) c).get(k);
    }
  }

  // ------------------------------------------------------------------
  // arrays and infopads
  // ------------------------------------------------------------------

  public static class IPGetNameOpFun extends OpFun_Collection.IPGetNameOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IPGetNameOpFun.FACT {}
    public IPGetNameOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      QualifiedName qn = ((BSValue.Array) get(0, ctx, true)).getId();
      // An array without an id passes null to StringValue.toValue.
      return Value_Core.StringValue.toValue(qn == null ? null : qn.toString());
    }
  }

  /**
   * getSlotValue(array, coordinates, slot): a slot of the cell at the coordinates.
   */
  public static class IPGetSlotValueOpFun extends OpFun_Collection.IPGetSlotValueOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IPGetSlotValueOpFun.FACT {}
    public IPGetSlotValueOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Tensor t = tensor(get(0, ctx, true));
      List cs = elements(get(1, ctx, true));
      // Each element of the coordinate collection is narrowed to int, so the number of coordinates
      // is however many were given.
      int[] coords = new int[cs.size()];
      for (int k = 0; k < coords.length; k++) coords[k] = i((BSValue.Value) cs.get(k));
      BSValue.Value cell = t.get(coords);
      // The cell at the coordinates must be an OBJECT; operand 2 is the slot index.
      return ((BSValue.OBJECT) cell).get(i(get(2, ctx, true)));
    }
  }

  /**
   * setTrigger(array, name, slot, fun): the function is called with the coordinates, the old and
   * the new value when the slot changes. Gives the trigger it replaced, or nil.
   */
  public static class IPSetTriggerOpFun extends OpFun_Collection.IPSetTriggerOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IPSetTriggerOpFun.FACT {}
    public IPSetTriggerOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(final BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Tensor t = tensor(get(0, ctx, true));
      String name = str(get(1, ctx, true));
      final int slot = i(get(2, ctx, true));
      final BSValue.FunctionValue fv = (BSValue.FunctionValue) get(3, ctx, true);
      // The trigger calls the function with the context captured here, the context of this
      // setTrigger call. Its index() reports the watched slot.
      BSValue.Evaluator old = t.setTrigger(vm(ctx), name, new BSValue.Evaluator() {
        public BSValue.Value apply(BSValue.Value[] args) throws BSValue.EvalException { return fv.apply(args, ctx); }
        public BSValue.Value get_fun() { return fv; }
        public int index() { return slot; }
      });
      // Answers the replaced trigger's function value, or null when none was set.
      return old == null ? null : old.get_fun();
    }
  }

  public static class IPRemoveTriggerOpFun extends OpFun_Collection.IPRemoveTriggerOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.IPRemoveTriggerOpFun.FACT {}
    public IPRemoveTriggerOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Tensor t = tensor(get(0, ctx, true));
      // With a name operand, the named trigger is removed and the answer says whether one existed.
      // With only the array, removeTrigger(vm) runs and the result is null.
      if (size() > 1) return B(t.removeTrigger(vm(ctx), str(get(1, ctx, true))) != null);
      t.removeTrigger(vm(ctx));
      return null;
    }
  }

  public static class OffsetOpFun extends OpFun_Collection.OffsetOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.OffsetOpFun.FACT {}
    public OffsetOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return I(((BSValue.Array) get(0, ctx, true)).offset());
    }
  }

  public static class SizeOpFun extends OpFun_Collection.SizeOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.SizeOpFun.FACT {}
    public SizeOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      // Arrays report count(); any other value must be a COLLECTION and reports size().
      if (v instanceof BSValue.Array) return I(((BSValue.Array) v).count());
      return I(((BSValue.COLLECTION) v).size());
    }
  }

  public static class TensorIsDynamicOpFun extends OpFun_Collection.TensorIsDynamicOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorIsDynamicOpFun.FACT {}
    public TensorIsDynamicOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return B(get(0, ctx, true) instanceof BSValue.DynamicArray);
    }
  }

  public static class TensorDegreeOpFun extends OpFun_Collection.TensorDegreeOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorDegreeOpFun.FACT {}
    public TensorDegreeOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      // A value that is not a Tensor is reported as degree 1.
      return I(v instanceof BSValue.Tensor ? ((BSValue.Tensor) v).degree() : 1);
    }
  }

  public static class TensorCountOpFun extends OpFun_Collection.TensorCountOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorCountOpFun.FACT {}
    public TensorCountOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Operand 1 picks the dimension whose count is returned.
      return I(tensor(get(0, ctx, true)).count(i(get(1, ctx, true))));
    }
  }

  public static class TensorSetLabelsOpFun extends OpFun_Collection.TensorSetLabelsOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorSetLabelsOpFun.FACT {}
    public TensorSetLabelsOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      labeled(get(0, ctx, true)).setLabels(vm(ctx), i(get(1, ctx, true)), (BSValue.LIST) get(2, ctx, true));
      return null;
    }
  }

  public static class TensorSetTitleOpFun extends OpFun_Collection.TensorSetTitleOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorSetTitleOpFun.FACT {}
    public TensorSetTitleOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      labeled(get(0, ctx, true)).setTitle(vm(ctx), i(get(1, ctx, true)), str(get(2, ctx, true)));
      return null;
    }
  }

  public static class TensorSetLabelOpFun extends OpFun_Collection.TensorSetLabelOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorSetLabelOpFun.FACT {}
    public TensorSetLabelOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      labeled(get(0, ctx, true)).setLabel(vm(ctx), i(get(1, ctx, true)), i(get(2, ctx, true)), str(get(3, ctx, true)));
      return null;
    }
  }

  public static class TensorGetIndexOpFun extends OpFun_Collection.TensorGetIndexOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorGetIndexOpFun.FACT {}
    public TensorGetIndexOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return I(labeled(get(0, ctx, true)).getIndex(i(get(1, ctx, true)), get(2, ctx, true)));
    }
  }

  public static class TensorGetTitleOpFun extends OpFun_Collection.TensorGetTitleOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorGetTitleOpFun.FACT {}
    public TensorGetTitleOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return Value_Core.StringValue.toValue(labeled(get(0, ctx, true)).getTitle(i(get(1, ctx, true))));
    }
  }

  public static class TensorGetLabelOpFun extends OpFun_Collection.TensorGetLabelOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorGetLabelOpFun.FACT {}
    public TensorGetLabelOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return labeled(get(0, ctx, true)).getLabel(i(get(1, ctx, true)), i(get(2, ctx, true)));
    }
  }

  public static class TensorKeySetOpFun extends OpFun_Collection.TensorKeySetOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.TensorKeySetOpFun.FACT {}
    public TensorKeySetOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return labeled(get(0, ctx, true)).keySet(i(get(1, ctx, true)));
    }
  }

  /**
   * Adds a row to a dynamic array, with a value or with the initial cell; gives its index.
   */
  public static class ArrayAddOpFun extends OpFun_Collection.ArrayAddOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.ArrayAddOpFun.FACT {}
    public ArrayAddOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.DynamicArray a = (BSValue.DynamicArray) get(0, ctx, true);
      // With a second operand that value is added, otherwise add(vm) adds a row with the initial
      // cell. Either way the new row's index is returned.
      if (size() > 1) return I(a.add(vm(ctx), get(1, ctx, true)));
      return I(a.add(vm(ctx)));
    }
  }

  /**
   * Removes a row of a dynamic array by index or by label.
   */
  public static class ArrayRemoveOpFun extends OpFun_Collection.ArrayRemoveOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.ArrayRemoveOpFun.FACT {}
    public ArrayRemoveOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.DynamicArray a = (BSValue.DynamicArray) get(0, ctx, true);
      BSValue.Value k = get(1, ctx, true);
      // A string key is turned into an index through the array's labels, so the array must then be
      // a LabeledArray. Any other key is narrowed to an int index.
      int idx = k instanceof Value_Core.StringValue ? ((BSValue.LabeledArray) a).getIndex(k) : i(k);
      a.remove(vm(ctx), idx);
      return null;
    }
  }

  /**
   * An infopad of a loaded module by its qualified name.
   */
  public static class FindInfopadOpFun extends OpFun_Collection.FindInfopadOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Collection.FindInfopadOpFun.FACT {}
    public FindInfopadOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Builds a QualifiedName from the string form of the operand and looks it up in the
      // context's infopad_context.
      return ((RContext) ctx).infopad_context.find(new QualifiedName(str(get(0, ctx, true))));
    }
  }

  /**
   * Same order as OpFun_Collection.code_register.
   */
  public static void code_register() throws BSCompiler.CodeRegisterError {
    new EqColOpFun.FACT();
    new NeqColOpFun.FACT();
    new GTColOpFun.FACT();
    new GEColOpFun.FACT();
    new LTColOpFun.FACT();
    new LEColOpFun.FACT();
    new InOpFun.FACT();
    new CollectionAddOpFun.FACT();
    new FirstOpFun.FACT();
    new LastOpFun.FACT();
    new AddElementOpFun.FACT();
    new RemoveElementOpFun.FACT();
    new ElementAtOpFun.FACT();
    new SetAtOpFun.FACT();
    new RemoveAtOpFun.FACT();
    new AddAtOpFun.FACT();
    new IteratorOpFun.FACT();
    new EntrySetOpFun.FACT();
    new HasNextOpFun.FACT();
    new NextOpFun.FACT();
    new UnionOpFun.FACT();
    new ExceptOpFun.FACT();
    new IntersectOpFun.FACT();
    new IndexOpFun.FACT();
    new IPGetNameOpFun.FACT();
    new IPGetSlotValueOpFun.FACT();
    new IPSetTriggerOpFun.FACT();
    new IPRemoveTriggerOpFun.FACT();
    new OffsetOpFun.FACT();
    new SizeOpFun.FACT();
    new TensorIsDynamicOpFun.FACT();
    new TensorDegreeOpFun.FACT();
    new TensorCountOpFun.FACT();
    new TensorSetLabelsOpFun.FACT();
    new TensorSetTitleOpFun.FACT();
    new TensorSetLabelOpFun.FACT();
    new TensorGetIndexOpFun.FACT();
    new TensorGetTitleOpFun.FACT();
    new TensorGetLabelOpFun.FACT();
    new TensorKeySetOpFun.FACT();
    new ArrayAddOpFun.FACT();
    new ArrayRemoveOpFun.FACT();
    new FindInfopadOpFun.FACT();
  }
}
