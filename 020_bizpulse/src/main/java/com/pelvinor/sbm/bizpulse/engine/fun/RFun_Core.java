/*
 * Evaluates the core language nodes at run time: each nested class extends a compile-time node
 * from Fun_Core and adds an eval that walks its children through RFun_Core.eval, so evaluation is
 * a recursive descent over the node tree. Results are plain values, variable cells (RefValue),
 * tuples (TupleValue) and functions (ClosureValue). The state the nodes share is the context's
 * local value stack: blocks, calls and catch handlers record a position and restore it on the way
 * out, and declarations push onto it or, at the bottom, onto the current module. Break, continue,
 * return and throw travel as exceptions that loops, ClosureValue.apply and TryFun catch.
 * decode_register hands every node class of the file to a factory.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Core;
import com.pelvinor.sbm.bizpulse.engine.core.RModuleEnv;
import com.pelvinor.sbm.bizpulse.engine.runtime.LocalEnv;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.PValue_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Run-time forms of the core funs. Local values live on the value stack of the context; a
 * declaration at the bottom of the stack (the top level of a module) goes to the module's values.
 * A function call pushes the captured values of its closure, then its arguments.
 */
public class RFun_Core {

  /**
   * Casts the generic context to the engine's own RContext; any context passed into an eval here
   * must be that class, or the cast throws ClassCastException.
   */
  static RContext rc(BSRuntime.RContext c) { return (RContext) c; }

  /**
   * Unwraps only one level: a cell yields its content, and anything else, null included, comes
   * back unchanged. A cell whose content is itself a cell would yield the inner cell.
   */
  static BSValue.Value deref(BSValue.Value v) { return (v instanceof Fun.VarCell) ? ((Fun.VarCell) v).get_content() : v; }

  /**
   * A cell is unwrapped before the test, so a variable holding true counts as true. Null is false
   * rather than an error, so a missing or unset value ends a loop or picks the else branch. Any
   * other value, such as an integer, raises a ValueError.
   */
  static boolean truth(BSValue.Value v) throws BSValue.EvalException {
    v = deref(v);
    if (v instanceof Value_Core.BooleanValue) return ((Value_Core.BooleanValue) v).booleanValue();
    if (v == null) return false;
    throw new BSValue.ValueError("BizPulse_ERR_142", "not a boolean value: {0}", v);
  }

  /**
   * An absent child (null) evaluates to null instead of failing, so optional parts of a node can
   * be left out. Every present child must implement RFun, or the cast throws.
   */
  static BSValue.Value eval(Fun f, BSRuntime.RContext c) throws BSValue.EvalException {
    return f == null ? null : ((BSRuntime.RFun) f).eval(c);
  }

  // ------------------------------------------------------------------
  // run-time values of the core
  // ------------------------------------------------------------------

  /**
   * The cell of a variable.
   */
  public static class RefValue extends Value_Core.MutableValue implements Fun.VarCell {
    /**
     * May be null, for example when a declaration had no initializer.
     */
    private BSValue.Value content;

    public RefValue(BSValue.Value v) { content = v; }

    public BSValue.Value get_content() { return content; }

    /**
     * The value manager is told of the modification before the content changes, so if set_modified
     * throws, the old content stays in place.
     */
    public void set(BSValue.ValueMgr mgr, BSValue.Value v) throws BSValue.EvalException {
      set_modified(mgr, true);
      content = v;
    }

    /**
     * The new cell refers to the same content; the content itself is not copied.
     */
    public BSValue.Value copy() { return new RefValue(content); }

    /**
     * The source must be a RefValue; only its content is taken over, and this cell object stays
     * the same.
     */
    public void restore(BSValue.Value src) { content = ((RefValue) src).content; }

    /**
     * Prints the content, not the cell, so a variable shows as its current value.
     */
    public String toString() { return Value_Core.toString(content); }
  }

  /**
   * A tuple or struct: its elements by position.
   */
  public static class TupleValue extends Value_Core.MutableValue {
    /**
     * Fixed length for the life of the value; set replaces elements in place, and restore swaps in
     * a fresh array.
     */
    private BSValue.Value[] elems;

    public TupleValue(BSValue.Value[] elems) { this.elems = elems; }

    public BSValue.Value get(int i) { return elems[i]; }

    public void set(BSValue.ValueMgr mgr, int i, BSValue.Value v) throws BSValue.EvalException {
      set_modified(mgr, true);
      elems[i] = v;
    }

    public int size() { return elems.length; }

    /**
     * Shallow copy: the array is cloned, but the elements are shared with the original.
     */
    public BSValue.Value copy() { return new TupleValue(elems.clone()); }

    /**
     * The source array is cloned so that later sets on this tuple do not write into the source's
     * array.
     */
    public void restore(BSValue.Value src) { elems = ((TupleValue) src).elems.clone(); }

    /**
     * Equality is element by element through each element's equals, and hashCode follows the same
     * elements, so equal tuples hash alike.
     */
    public boolean equals(Object o) { return (o instanceof TupleValue) && java.util.Arrays.equals(elems, ((TupleValue) o).elems); }

    public int hashCode() { return java.util.Arrays.hashCode(elems); }

    /**
     * Elements are printed with Value_Core.toString and joined by ", ", so two elements printing
     * as a and b give "(a, b)" and an empty tuple gives "()".
     */
    public String toString() {
      StringBuffer sb = new StringBuffer("(");
      for (int i = 0; i < elems.length; i++) {
        if (i > 0) sb.append(", ");
        sb.append(Value_Core.toString(elems[i]));
      }
      return sb.append(")").toString();
    }
  }

  /**
   * The captured values of a closure, pushed below the arguments of a call.
   */
  public static class ClosureEnv extends Value_Core.ImmutableValue {
    /**
     * Indexed from 0. LocalVarFun asks for closure_index - 1, so its index 1 reads values[0].
     */
    private final BSValue.Value[] values;

    public ClosureEnv(BSValue.Value[] values) { this.values = values; }

    public BSValue.Value get(int i) { return values[i]; }
  }

  /**
   * A function: a body over its arguments and the values it captured.
   */
  public static class ClosureValue extends Value_Core.ImmutableValue implements BSValue.FunctionValue {
    private final Fun body;
    private final int arity;
    private final BSValue.Value[] captured;

    /**
     * captured is stored as given, not copied. apply pushes it as a ClosureEnv on each call, below
     * the arguments.
     */
    public ClosureValue(Fun body, int arity, BSValue.Value[] captured) {
      this.body = body;
      this.arity = arity;
      this.captured = captured;
    }

    /**
     * A single argument is wrapped into a one-element array, so both forms share the same stack
     * layout.
     */
    public BSValue.Value apply(BSValue.Value arg, BSRuntime.RContext ctx) throws BSValue.EvalException {
      return apply(new BSValue.Value[] {arg}, ctx);
    }

    /**
     * Records the stack position and raises call_depth. It then pushes the ClosureEnv and the
     * arguments and evaluates the body. A one-parameter function given any other number of
     * arguments receives them packed as one tuple: arity 1 with args (a, b) pushes TupleValue(a,
     * b), and with no args pushes an empty tuple. A ReturnException from anywhere in the body
     * supplies the result. Otherwise the body's own value is the result. The finally block
     * restores depth and position on every exit path, throws included, so the caller's stack is
     * left as it found it.
     */
    public BSValue.Value apply(BSValue.Value[] args, BSRuntime.RContext ctx) throws BSValue.EvalException {
      LocalEnv le = rc(ctx).localEnv;
      int mark = le.current();
      le.call_depth++;
      try {
        le.push(new ClosureEnv(captured));
        if (arity == 1 && args.length != 1) le.push(new TupleValue(args));
        else for (int i = 0; i < args.length; i++) le.push(args[i]);
        return ((BSRuntime.RFun) body).eval(ctx);
      } catch (ReturnFun.ReturnException r) {
        return r.getValue();
      } finally {
        le.call_depth--;
        le.set_pos(mark);
      }
    }

    /**
     * For example, a two-parameter function prints as "fun/2"; the body and the captured values
     * are not shown.
     */
    public String toString() { return "fun/" + arity; }
  }

  // ------------------------------------------------------------------
  // control exceptions
  // ------------------------------------------------------------------

  public static class BreakException extends BSRuntime.BPControlException {
    /**
     * Carries only the location of the break statement, with no value; body() catches it and ends
     * the loop.
     */
    public BreakException(BSCompiler.SourceLocation loc) { super(loc, "break", null); }
  }

  /**
   * Like BreakException, but body() treats it as the end of the current round only.
   */
  public static class ContinueException extends BSRuntime.BPControlException {
    public ContinueException(BSCompiler.SourceLocation loc) { super(loc, "continue", null); }
  }

  // ------------------------------------------------------------------
  // declarations and variables
  // ------------------------------------------------------------------

  /**
   * Pushes a value on the stack, or into the current module at the top level.
   */
  static void declare(RContext c, BSValue.Value v) throws BSValue.EvalException {
    // At the bottom of the stack, that is the top level of a module, the value goes into the
    // current module's environment instead. There it can be read by position through GlobalVarFun.
    // Without a current module, the declaration fails with an EvalError.
    if (c.localEnv.isBottom()) {
      RModuleEnv me = (RModuleEnv) c.rappMgr.current_module();
      if (me == null) throw new Fun.EvalError("BizPulse_ERR_143", "no current module for a declaration");
      me.push(v);
    } else
      c.localEnv.push(v);
  }

  public static class DeclFun extends Fun_Core.DeclFun implements BSRuntime.RFun {
    public DeclFun(BSCompiler.SourceLocation loc, Fun mu, String kind, String id, boolean is_instance, boolean is_var) {
      super(loc, mu, kind, id, is_instance, is_var);
    }

    /**
     * n holds the plain attributes by position (kind, id, is_instance, is_var) and f the child
     * nodes, here the initializer at f[0].
     */
    public DeclFun(BSCompiler.SourceLocation loc, List n, List f) {
      this(loc, aget(f, 0), strOpt(n, 0), strOpt(n, 1), boolOpt(n, 2), boolOpt(n, 3));
    }

    /**
     * Named declarations of kind "infopad" or "array" whose initializer is a TensorCreator get a
     * persistent value named by the current module and the id. Every other declaration evaluates
     * its initializer. A var declaration is wrapped in a new cell, and the cell, not the bare
     * value, is both declared and returned.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = rc(ctx);
      BSValue.Value v;
      Fun init = index(0);
      if (id != null && ("infopad".equals(kind) || "array".equals(kind)) && init instanceof RFun_Collection.TensorCreator) {
        QualifiedName qn = new QualifiedName(c.rappMgr.current_module_name(), id);
        v = ((RFun_Collection.TensorCreator) init).create_persistent(qn, c);
      } else
        v = deref(RFun_Core.eval(init, ctx));
      BSValue.Value d = is_var ? new RefValue(v) : v;
      declare(c, d);
      return d;
    }
  }

  public static class PDeclFun extends Fun_Core.PDeclFun implements BSRuntime.RFun {
    public PDeclFun(BSCompiler.SourceLocation loc, Fun mu, boolean is_var, String name, BSCompiler.Type t) {
      super(loc, mu, is_var, name, t);
    }

    /**
     * Attributes by position: is_var at n[0], the name at n[1], the declared type at n[2]; the
     * optional initializer is f[0].
     */
    public PDeclFun(BSCompiler.SourceLocation loc, List n, List f) {
      this(loc, aget(f, 0), boolOpt(n, 0), strOpt(n, 1), typeOpt(n, 2));
    }

    /**
     * A persistent map declared without a value is the instance its factory creates under the
     * declared name; the name is kept as an environment declaration, so the instance is recovered.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = rc(ctx);
      // Without an initializer, RFun_Core.eval returns null here, which opens the persistent-map
      // path below.
      BSValue.Value v = deref(RFun_Core.eval(index(0), ctx));
      // Only a null value with a persistent map type at the leaf of the declared type is given an
      // instance; any other null is declared as null.
      if (v == null && t.leaf() instanceof Type_Collection.PMapType) {
        QualifiedName tqn = ((Type_Collection.PMapType) t.leaf()).get_name();
        // The earlier environment declaration is looked up only while the meta mapper is active;
        // otherwise env stays null and a new instance is created each time this runs.
        PValue_Collection.PRefValue env = c.pvalueMgr().meta_mapper().is_active()
            ? c.pvalueMgr().recover_env_decl(new QualifiedName(c.rappMgr.current_module_name(), name), c.rappMgr) : null;
        v = env == null ? null : env.get();
        // Reached when nothing was recovered. The factory of the map type creates an instance,
        // with the declared name as its single argument.
        if (v == null) v = BPFactoryInstanceFun.factory(c, tqn, new Type_Core.FactoryType(tqn, t)).create(new Object[] {name});
        // The new instance is stored into a recovered declaration only when that declaration was
        // empty, so an instance found there is never replaced. The cast requires the created value
        // to be a PValue.
        if (env != null && env.get() == null) env.set((BSValue.PValue) v);
      }
      BSValue.Value d = is_var ? new RefValue(v) : v;
      declare(c, d);
      return d;
    }
  }

  /**
   * The slot of the record is there while its body is evaluated, so members can refer to it.
   */
  public static class RecDeclFun extends Fun_Core.RecDeclFun implements BSRuntime.RFun {
    public RecDeclFun(BSCompiler.SourceLocation loc, Fun mu) { super(loc, mu); }

    public RecDeclFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0)); }

    /**
     * The object is declared before any member is evaluated, so members that refer to the record
     * find its slot already on the stack. The child must be an ObjectFun. Each member goes through
     * cell(), so ref-typed members are stored as fresh RefValue cells.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      ObjectFun members = (ObjectFun) index(0);
      Value_Core.ObjectValue v = new Value_Core.ObjectValue(members.size());
      declare(rc(ctx), v);
      for (int i = 0; i < members.size(); i++) v.init(members.cell(i, members.get(i, ctx, true)), i);
      return v;
    }
  }

  public static class EnumDeclFun extends Fun_Core.EnumDeclFun implements BSRuntime.RFun {
    public EnumDeclFun(BSCompiler.SourceLocation loc, int r) { super(loc, r); }

    public EnumDeclFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, intOpt(n, 0)); }

    /**
     * Declares one integer per enum constant, from 0 up to range - 1, each in its own slot: a
     * range of 3 declares 0, 1 and 2, and a range of 0 declares nothing. The result is always
     * null.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      for (int i = 0; i < range; i++) declare(rc(ctx), new Value_Core.IntegerValue(i));
      return null;
    }
  }

  public static class LocalVarFun extends Fun_Core.LocalVarFun implements BSRuntime.RFun {
    public LocalVarFun(BSCompiler.SourceLocation loc, int p) { super(loc, p); }

    public LocalVarFun(BSCompiler.SourceLocation loc, int p, int i) { super(loc, p, i); }

    /**
     * Attributes by position: the stack position at n[0] and the closure index at n[1].
     */
    public LocalVarFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, intOpt(n, 0), intOpt(n, 1)); }

    /**
     * Reads the stack slot at pos. A negative closure_index means the slot itself is the value.
     * Otherwise the slot must hold a ClosureEnv and closure_index is 1-based into it:
     * closure_index 1 reads captured value 0, closure_index 2 reads value 1.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = rc(ctx).localEnv.get(pos);
      if (closure_index < 0) return v;
      return ((ClosureEnv) v).get(closure_index - 1);
    }
  }

  public static class GlobalVarFun extends Fun_Core.GlobalVarFun implements BSRuntime.RFun {
    public GlobalVarFun(BSCompiler.SourceLocation loc, QualifiedName qn, int pos, BSCompiler.Type t) { super(loc, qn, pos, t); }

    public GlobalVarFun(BSCompiler.SourceLocation loc, QualifiedName qn, int pos, BSCompiler.Type t, int obj_index) {
      super(loc, qn, pos, t, obj_index);
    }

    /**
     * The qualified name comes from three strings at n[0..2], followed by the position, the type
     * and the object index at n[3], n[4] and n[5].
     */
    public GlobalVarFun(BSCompiler.SourceLocation loc, List n, List f) {
      this(loc, new QualifiedName(strOpt(n, 0), strOpt(n, 1), strOpt(n, 2)), intOpt(n, 3), typeOpt(n, 4), intOpt(n, 5));
    }

    /**
     * The module must already be loaded at run time. A position at or beyond the module's current
     * top means its declaration has not run yet: with 3 values declared, pos 3 fails. A
     * non-negative obj_index then reads that attribute of the object found there, after unwrapping
     * a cell.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RModuleEnv me = rc(ctx).rappMgr.runtime_module(qn.qmn);
      if (me == null) throw new Fun.EvalError("BizPulse_ERR_144", "module not loaded: {0}", qn.qmn);
      if (pos >= me.current()) throw new Fun.EvalError("BizPulse_ERR_145", "value not initialized: {0}", qn);
      BSValue.Value v = me.index(pos);
      if (obj_index >= 0) v = ((BSValue.OBJECT) deref(v)).get(obj_index);
      return v;
    }
  }

  public static class AccessVarFun extends Fun_Core.AccessVarFun implements BSRuntime.RFun {
    public AccessVarFun(BSCompiler.SourceLocation loc, Fun mu) { super(loc, mu); }

    public AccessVarFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return get(0, ctx, true); }
  }

  public static class AssignVarFun extends Fun_Core.AssignVarFun implements BSRuntime.RFun {
    public AssignVarFun(BSCompiler.SourceLocation loc, Fun mu, Fun nu) { super(loc, mu, nu); }

    public AssignVarFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * The target child is evaluated with false, so that the cell itself is obtained, and the value
     * child with true. The target is evaluated before the value. The check that the target is a
     * variable comes after both, so the value's side effects happen even when the assignment then
     * fails. The result is null.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value cell = get(0, ctx, false);
      BSValue.Value v = get(1, ctx, true);
      if (!(cell instanceof RefValue)) throw new Fun.EvalError("BizPulse_ERR_146", "not a variable: {0}", cell);
      ((RefValue) cell).set(ctx.valueMgr(), v);
      return null;
    }
  }

  // ------------------------------------------------------------------
  // blocks and control
  // ------------------------------------------------------------------

  public static class CompoundFun extends Fun_Core.CompoundFun implements BSRuntime.RFun {
    public CompoundFun(BSCompiler.SourceLocation loc, List l, int depth) { super(loc, l, depth); }

    public CompoundFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, f, intOpt(n, 0)); }

    /**
     * Opens a block so that locals declared inside are dropped by end_block in the finally, on
     * normal exit, break, return or throw alike. An empty block gives null. The last statement's
     * value is returned without deref, so it may be a variable cell.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      LocalEnv le = rc(ctx).localEnv;
      int mark = le.begin_block();
      try {
        BSValue.Value v = null;
        for (Iterator it = iterator(); it.hasNext();) v = RFun_Core.eval((Fun) it.next(), ctx);
        return v;
      } finally {
        le.end_block(mark);
      }
    }
  }

  public static class SeqFun extends Fun_Core.SeqFun implements BSRuntime.RFun {
    public SeqFun(BSCompiler.SourceLocation loc) { super(loc); }

    public SeqFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public SeqFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Opens no block, so declarations made by its children stay on the stack. Each result is
     * unwrapped, and only the last one is returned; an empty sequence gives null.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = null;
      for (Iterator it = iterator(); it.hasNext();) v = deref(RFun_Core.eval((Fun) it.next(), ctx));
      return v;
    }
  }

  public static class IfFun extends Fun_Core.IfFun implements BSRuntime.RFun {
    public IfFun(BSCompiler.SourceLocation loc, Fun t, Fun a, Fun b) { super(loc, t, a, b); }

    public IfFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public IfFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * With only a test and a then-branch (size 2), a false test gives null.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      if (truth(RFun_Core.eval(index(0), ctx))) return RFun_Core.eval(index(1), ctx);
      return size() > 2 ? RFun_Core.eval(index(2), ctx) : null;
    }
  }

  public static class AndFun extends Fun_Core.AndFun implements BSRuntime.RFun {
    public AndFun(BSCompiler.SourceLocation loc, Fun a, Fun b) { super(loc, a, b); }

    public AndFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public AndFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Stops at the first false operand, leaving the rest unevaluated, and returns the shared TRUE
     * and FALSE constants. An empty list gives TRUE.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      for (Iterator it = iterator(); it.hasNext();)
        if (!truth(RFun_Core.eval((Fun) it.next(), ctx))) return Value_Core.BooleanValue.FALSE;
      return Value_Core.BooleanValue.TRUE;
    }
  }

  public static class OrFun extends Fun_Core.OrFun implements BSRuntime.RFun {
    public OrFun(BSCompiler.SourceLocation loc, Fun a, Fun b) { super(loc, a, b); }

    public OrFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public OrFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Stops at the first true operand; an empty list gives FALSE.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      for (Iterator it = iterator(); it.hasNext();)
        if (truth(RFun_Core.eval((Fun) it.next(), ctx))) return Value_Core.BooleanValue.TRUE;
      return Value_Core.BooleanValue.FALSE;
    }
  }

  /**
   * Runs the body; a break ends the loop, a continue goes on with the next round.
   */
  static boolean body(Fun b, BSRuntime.RContext ctx) throws BSValue.EvalException {
    try {
      RFun_Core.eval(b, ctx);
      return true;
    } catch (BreakException e) {
      return false;
    } catch (ContinueException e) {
      return true;
    }
  }

  public static class WhileFun extends Fun_Core.WhileFun implements BSRuntime.RFun {
    public WhileFun(BSCompiler.SourceLocation loc, Fun t, Fun b) { super(loc, t, b); }

    public WhileFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * The test runs before every round, so a test that is false at once leaves the body unrun.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      while (truth(RFun_Core.eval(index(0), ctx)))
        if (!body(index(1), ctx)) break;
      return null;
    }
  }

  public static class DoFun extends Fun_Core.DoFun implements BSRuntime.RFun {
    public DoFun(BSCompiler.SourceLocation loc, Fun b, Fun t) { super(loc, b, t); }

    public DoFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public DoFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * The children are in the opposite order from WhileFun: the body is child 0 and runs once
     * before the test, child 1, is first evaluated.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      do {
        if (!body(index(0), ctx)) break;
      } while (truth(RFun_Core.eval(index(1), ctx)));
      return null;
    }
  }

  public static class ForFun extends Fun_Core.ForFun implements BSRuntime.RFun {
    public ForFun(BSCompiler.SourceLocation loc, Fun init, Fun test, Fun update, Fun body, int depth) {
      super(loc, init, test, update, body, depth);
    }

    public ForFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f, intOpt(n, 0)); }

    /**
     * Children are init (0), test (1), update (2) and body (3). The block spans the whole loop, so
     * variables declared by init live until the loop ends. A continue still runs the update,
     * because body() returns true for it, while a break skips the update. A missing test evaluates
     * to null, which truth reads as false, so the loop then runs no round.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      LocalEnv le = rc(ctx).localEnv;
      int mark = le.begin_block();
      try {
        RFun_Core.eval(index(0), ctx);
        while (truth(RFun_Core.eval(index(1), ctx))) {
          if (!body(index(3), ctx)) break;
          RFun_Core.eval(index(2), ctx);
        }
        return null;
      } finally {
        le.end_block(mark);
      }
    }
  }

  public static class BreakFun extends Fun_Core.BreakFun implements BSRuntime.RFun {
    public BreakFun(BSCompiler.SourceLocation loc) { super(loc); }

    public BreakFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc); }

    /**
     * Never returns normally; the exception travels up to the nearest loop's body() call.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { throw new BreakException(getSourceLocation()); }
  }

  public static class ContinueFun extends Fun_Core.ContinueFun implements BSRuntime.RFun {
    public ContinueFun(BSCompiler.SourceLocation loc) { super(loc); }

    public ContinueFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { throw new ContinueException(getSourceLocation()); }
  }

  public static class ReturnFun extends Fun_Core.ReturnFun implements BSRuntime.RFun {

    /**
     * Carries the value of a return statement to the caller.
     */
    public static class ReturnException extends BSRuntime.BPControlException {
      /**
       * The value travels in the control exception; ClosureValue.apply returns it as the call's
       * result.
       */
      public ReturnException(BSCompiler.SourceLocation loc, BSValue.Value v) { super(loc, "return", v); }

      /**
       * The exception reports itself as the original.
       */
      public LogException getOriginal() { return this; }
    }

    public ReturnFun(BSCompiler.SourceLocation loc, Fun a) { super(loc, a); }

    public ReturnFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The returned expression is fully evaluated before the throw, so its side effects happen
      // even though the rest of the body is skipped.
      throw new ReturnException(getSourceLocation(), get(0, ctx, true));
    }
  }

  /**
   * The body is the first child; each catch after it takes a thrown value of its type.
   */
  public static class TryFun extends Fun_Core.TryFun implements BSRuntime.RFun {
    public TryFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public TryFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * On a thrown value, the stack is first cut back to its position at entry, discarding locals
     * the body pushed before the throw. The catches are then tried in order against the value's
     * type, each on a fresh copy of its type, and the first match handles it. With no match, the
     * same exception is rethrown.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      LocalEnv le = rc(ctx).localEnv;
      int mark = le.current();
      try {
        return RFun_Core.eval(index(0), ctx);
      } catch (BSRuntime.BPThrowException e) {
        le.set_pos(mark);
        BSValue.Value v = e.getValue();
        for (int i = 1; i < size(); i++) {
          CatchFun c = (CatchFun) index(i);
          if (c.t.copy().match(Value_JAPI.getValueType(v))) return c.handle(v, ctx);
        }
        throw e;
      }
    }
  }

  public static class CatchFun extends Fun_Core.CatchFun implements BSRuntime.RFun {
    public CatchFun(BSCompiler.SourceLocation loc, BSCompiler.Type t, Fun a) { super(loc, t, a); }

    public CatchFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, typeOpt(n, 0), aget(f, 0)); }

    /**
     * The thrown value is pushed as the handler's single local. The finally block removes it and
     * anything the handler pushed, on every exit.
     */
    BSValue.Value handle(BSValue.Value v, BSRuntime.RContext ctx) throws BSValue.EvalException {
      LocalEnv le = rc(ctx).localEnv;
      int mark = le.current();
      le.push(v);
      try {
        return RFun_Core.eval(index(0), ctx);
      } finally {
        le.set_pos(mark);
      }
    }

    /**
     * A catch does nothing when evaluated directly; it runs only through handle, called by TryFun.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return null; }
  }

  public static class ThrowFun extends Fun_Core.ThrowFun implements BSRuntime.RFun {
    public ThrowFun(BSCompiler.SourceLocation loc, Fun a) { super(loc, a); }

    public ThrowFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * The message is built from the printed value, but the value itself also rides in the
     * exception, and TryFun matches catches on that value.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      throw new BSRuntime.BPThrowException(getSourceLocation(), "throw: " + Value_Core.toString(v), v);
    }
  }

  // ------------------------------------------------------------------
  // functions
  // ------------------------------------------------------------------

  public static class FunFun extends Fun_Core.FunFun implements BSRuntime.RFun {
    public FunFun(BSCompiler.SourceLocation loc, Fun mu, int arity) { super(loc, mu, arity); }

    public FunFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0)); }

    public int arity() { return argNum; }

    /**
     * A plain function captures nothing, yet an empty ClosureEnv is still pushed on each call, so
     * argument positions are laid out the same as for closures.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return new ClosureValue(index(0), argNum, new BSValue.Value[0]);
    }
  }

  /**
   * A function with the values of its free variables captured now.
   */
  public static class ClosureFun extends Fun_Core.ClosureFun implements BSRuntime.RFun {
    public ClosureFun(BSCompiler.SourceLocation loc, Fun mu, List free_vars) { super(loc, mu, free_vars); }

    public ClosureFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Child 0 must be a FunFun; children 1 onward are the free-variable expressions, evaluated now
     * in the defining frame. A node of size 3 captures 2 values. They are stored as eval returns
     * them, without deref, so a captured variable cell stays shared with the scope that declared
     * it.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      FunFun ff = (FunFun) index(0);
      BSValue.Value[] captured = new BSValue.Value[size() - 1];
      for (int i = 1; i < size(); i++) captured[i - 1] = RFun_Core.eval(index(i), ctx);
      return new ClosureValue(ff.index(0), ff.arity(), captured);
    }
  }

  public static class AppFun extends Fun_Core.AppFun implements BSRuntime.RFun {
    public AppFun(BSCompiler.SourceLocation loc, Fun mu, List args) { super(loc, mu, args); }

    public AppFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * The function is evaluated first, then the arguments from left to right, and only then
     * checked to be callable; the arguments' side effects happen even when the check fails.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value f = get(0, ctx, true);
      BSValue.Value[] args = new BSValue.Value[size() - 1];
      for (int i = 1; i < size(); i++) args[i - 1] = get(i, ctx, true);
      if (!(f instanceof BSValue.FunctionValue))
        throw new Fun.EvalError("BizPulse_ERR_147", "not a function: {0}", f);
      return ((BSValue.FunctionValue) f).apply(args, ctx);
    }
  }

  public static class LetFun extends Fun_Core.LetFun implements BSRuntime.RFun {
    public LetFun(BSCompiler.SourceLocation loc, List decls, Fun body, int depth) { super(loc, decls, body, depth); }

    public LetFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f, intOpt(n, 0)); }

    /**
     * Like CompoundFun, the block drops the let's declarations on exit. The last value is
     * unwrapped, so the let never yields a variable cell.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      LocalEnv le = rc(ctx).localEnv;
      int mark = le.begin_block();
      try {
        BSValue.Value v = null;
        for (Iterator it = iterator(); it.hasNext();) v = RFun_Core.eval((Fun) it.next(), ctx);
        return deref(v);
      } finally {
        le.end_block(mark);
      }
    }
  }

  public static class PrimitiveFun extends Fun_Core.PrimitiveFun implements BSRuntime.RFun {
    /**
     * Transient, so it is not serialized with the node; eval rebuilds it from val when it is found
     * null.
     */
    private transient BSValue.Value value;

    public PrimitiveFun(BSCompiler.SourceLocation loc, Object val) {
      super(loc, val);
      value = toValue(val);
    }

    public PrimitiveFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aopt(n, 0)); }

    /**
     * Both Integer and Long become an IntegerValue holding a long, so Integer 7 gives
     * IntegerValue(7L). A Double becomes a DoubleValue, and anything else goes through
     * Value_JAPI.convertToValue.
     */
    static BSValue.Value toValue(Object o) {
      if (o instanceof Long || o instanceof Integer) return new Value_Core.IntegerValue(((Number) o).longValue());
      if (o instanceof Double) return new Value_Core.DoubleValue(((Double) o).doubleValue());
      return Value_JAPI.convertToValue(o);
    }

    public BSValue.Value eval(BSRuntime.RContext ctx) {
      // Rebuilds the cached value when the transient field is empty, as after deserialization. A
      // null val stays null.
      if (value == null && val != null) value = toValue(val);
      return value;
    }
  }

  // ------------------------------------------------------------------
  // tuples and structs
  // ------------------------------------------------------------------

  static BSValue.Value[] eval_all(Fun f, BSRuntime.RContext ctx) throws BSValue.EvalException {
    BSValue.Value[] vs = new BSValue.Value[f.size()];
    for (int i = 0; i < vs.length; i++) vs[i] = f.get(i, ctx, true);
    return vs;
  }

  public static class TupleFun extends Fun_Core.TupleFun implements BSRuntime.RFun {
    public TupleFun(BSCompiler.SourceLocation loc) { super(loc); }

    public TupleFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public TupleFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Tuples and structs share the TupleValue form; StructFun builds its value the same way.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return new TupleValue(eval_all(this, ctx)); }
  }

  public static class AccessProductFun extends Fun_Core.AccessProductFun implements BSRuntime.RFun {
    public AccessProductFun(BSCompiler.SourceLocation loc, Fun mu, int i) { super(loc, mu, i); }

    public AccessProductFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0)); }

    /**
     * The child must evaluate to a TupleValue, and idx must lie within its size, or the array
     * access throws.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return ((TupleValue) get(0, ctx, true)).get(idx); }
  }

  public static class AssignProductFun extends Fun_Core.AssignProductFun implements BSRuntime.RFun {
    public AssignProductFun(BSCompiler.SourceLocation loc, Fun a, int i, Fun b) { super(loc, a, i, b); }

    public AssignProductFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0), aget(f, 1)); }

    /**
     * The tuple child is evaluated before the value. The element is then replaced in place through
     * TupleValue.set, which marks the tuple modified first.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      ((TupleValue) get(0, ctx, true)).set(ctx.valueMgr(), idx, get(1, ctx, true));
      return null;
    }
  }

  public static class StructFun extends Fun_Core.StructFun implements BSRuntime.RFun {
    public StructFun(BSCompiler.SourceLocation loc) { super(loc); }

    public StructFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public StructFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return new TupleValue(eval_all(this, ctx)); }
  }

  public static class AccessStructAttrFun extends Fun_Core.AccessStructAttrFun implements BSRuntime.RFun {
    public AccessStructAttrFun(BSCompiler.SourceLocation loc, Fun mu, int i) { super(loc, mu, i); }

    public AccessStructAttrFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0)); }

    /**
     * A struct attribute is read by position, exactly as a tuple element is.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return ((TupleValue) get(0, ctx, true)).get(attrIndex); }
  }

  // ------------------------------------------------------------------
  // objects
  // ------------------------------------------------------------------

  public static class ObjectFun extends Fun_Core.ObjectFun implements BSRuntime.RFun {
    public ObjectFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType ot, List l) { super(loc, ot, l); }

    public ObjectFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, (Type_Core.ObjectType) typeOpt(n, 0).leaf(), f); }

    /**
     * Only the first min(children, attributes) positions are set: extra children are not
     * evaluated, and attributes without a child are left as the new object holds them.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      Value_Core.ObjectValue o = new Value_Core.ObjectValue(ot);
      for (int i = 0; i < size() && i < o.size(); i++) o.init(get(i, ctx, true), i);
      return o;
    }

    /** A ref attribute (a var member of a record, see RecDeclFun) holds the cell of its value. */
    BSValue.Value cell(int i, BSValue.Value v) { return ot.getType(i).isRefType() ? new RefValue(v) : v; }
  }

  public static class AccessObjectPropertyFun extends Fun_Core.AccessObjectPropertyFun implements BSRuntime.RFun {
    public AccessObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx, int kind) { super(loc, mu, idx, kind); }

    public AccessObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx) { super(loc, mu, idx); }

    public AccessObjectPropertyFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0), intOpt(n, 1)); }

    /**
     * Rejects a value that is not an object with an EvalError before reading the attribute.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value o = get(0, ctx, true);
      if (!(o instanceof BSValue.OBJECT)) throw new Fun.EvalError("BizPulse_ERR_148", "not an object: {0}", o);
      return ((BSValue.OBJECT) o).get(idx);
    }
  }

  public static class SetObjectPropertyFun extends Fun_Core.SetObjectPropertyFun implements BSRuntime.RFun {
    public SetObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx, int kind) { super(loc, mu, idx, kind); }

    public SetObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx) { super(loc, mu, idx); }

    public SetObjectPropertyFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0), intOpt(n, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return ((BSValue.OBJECT) get(0, ctx, true)).get(idx);
    }
  }

  public static class AssignObjectPropertyFun extends Fun_Core.AssignObjectPropertyFun implements BSRuntime.RFun {
    public AssignObjectPropertyFun(BSCompiler.SourceLocation loc, Fun a, int idx, Fun b) { super(loc, a, idx, b); }

    public AssignObjectPropertyFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), intOpt(n, 0), aget(f, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The object child is evaluated before the value; the value manager is passed so the change
      // can be marked. The result is null.
      BSValue.OBJECT o = (BSValue.OBJECT) get(0, ctx, true);
      o.set(ctx.valueMgr(), get(1, ctx, true), idx);
      return null;
    }
  }

  /**
   * An object with the attributes of the first operand, updated by name from the second; an
   * object of an interface (a class's constructor giving it the methods) is updated in place.
   */
  public static class MergeFun extends Fun_Core.MergeFun implements BSRuntime.RFun {
    public MergeFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t1, Type_Core.ObjectType t2, Fun a, Fun b) { super(loc, t1, t2, a, b); }

    public MergeFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t1, Type_Core.ObjectType t2, List l) { super(loc, t1, t2, l); }

    public MergeFun(BSCompiler.SourceLocation loc, List n, List f) {
      super(loc, (Type_Core.ObjectType) typeOpt(n, 0).leaf(), (Type_Core.ObjectType) typeOpt(n, 1).leaf(), f);
    }

    /**
     * With an interface on the left, the left object itself is extended to that interface and
     * changed in place. Otherwise a new object built from the left one gets the merged type. Each
     * attribute of the right object is then copied to the position its label has in the result
     * type, and labels the result type lacks are skipped. For example, with result labels x, y, z
     * and right labels y, z, positions y and z take the right's values while x keeps what the left
     * gave.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      Value_Core.ObjectValue a = (Value_Core.ObjectValue) get(0, ctx, true);
      Value_Core.ObjectValue b = (Value_Core.ObjectValue) get(1, ctx, true);
      Type_Core.ObjectType rt = (ot1 instanceof Type_Core.InterfaceType) ? ot1 : ot1.merge(ot2);
      Value_Core.ObjectValue r = ot1 instanceof Type_Core.InterfaceType ? a : new Value_Core.ObjectValue(a);
      r.extend(rt);
      Type_Core.ObjectType bt = (Type_Core.ObjectType) b.getObjectType();
      for (int i = 0; i < b.size(); i++) {
        int j = rt.getAttrIndex(bt.getLabel(i));
        if (j >= 0) r.init(b.get(i), j);
      }
      return r;
    }
  }

  public static class InterfaceFun extends Fun_Core.InterfaceFun implements BSRuntime.RFun {
    public InterfaceFun(BSCompiler.SourceLocation loc, Type_Core.InterfaceType it, List l) { super(loc, it, l); }

    public InterfaceFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, (Type_Core.InterfaceType) typeOpt(n, 0).leaf(), f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return null; }
  }

  public static class ClassFun extends Fun_Core.ClassFun implements BSRuntime.RFun {
    public ClassFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }

    public ClassFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    /**
     * Evaluates its children in order without opening a block, so their declarations stay, and
     * returns the last value, or null when empty.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = null;
      for (Iterator it = iterator(); it.hasNext();) v = RFun_Core.eval((Fun) it.next(), ctx);
      return v;
    }
  }

  /**
   * A new object: a copy of the prototype the class or value gives.
   */
  public static class NewFun extends Fun_Core.NewFun implements BSRuntime.RFun {
    public NewFun(BSCompiler.SourceLocation loc, boolean p, Fun w) { super(loc, p, w); }

    public NewFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, boolOpt(n, 0), aget(f, 0)); }

    /**
     * The copy is whatever the value's own copy() makes, so depth varies: a TupleValue, for one,
     * clones its array but shares the elements. A null value gives null.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      return v == null ? null : v.copy();
    }
  }

  public static class InstanceFun extends Fun_Core.InstanceFun implements BSRuntime.RFun {
    public InstanceFun(BSCompiler.SourceLocation loc, Fun a) { super(loc, a); }

    public InstanceFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return get(0, ctx, true); }
  }

  public static class AccessObjRefFun extends Fun_Core.AccessObjRefFun implements BSRuntime.RFun {
    public AccessObjRefFun(BSCompiler.SourceLocation loc, Fun a) { super(loc, a); }

    public AccessObjRefFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return get(0, ctx, true); }
  }

  /**
   * The factory of a persistent type.
   */
  public static class BPFactoryInstanceFun extends Fun_Core.BPFactoryInstanceFun implements BSRuntime.RFun {
    public BPFactoryInstanceFun(BSCompiler.SourceLocation loc, QualifiedName qn, BSCompiler.Type t) { super(loc, qn, t); }

    public BPFactoryInstanceFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, new QualifiedName(strOpt(n, 0)), typeOpt(n, 1)); }

    /**
     * The declared factory type is taken from the leaf of factType and must be a FactoryType.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return factory(rc(ctx), qn, (Type_Core.FactoryType) factType.leaf());
    }

    /**
     * A stored factory is recovered, and a new one is created when none was recovered, including
     * when recovery itself returns null, so the result is a factory from one path or the other.
     */
    static PValue_Collection.PFactoryValue factory(RContext c, QualifiedName qn, Type_Core.FactoryType ft) throws BSValue.EvalException {
      // only a factory stored before is recovered: recover_factory fails for one that is not
      boolean stored = c.pvalueMgr().meta_mapper().is_active() && c.pvalueMgr().meta_mapper().find_factory_info(qn) != null;
      PValue_Collection.PFactoryValue v = stored ? c.pvalueMgr().recover_factory(qn, c.rappMgr) : null;
      if (v == null) v = c.pvalueMgr().create_factory(qn, ft);
      return v;
    }
  }

  /**
   * Every node class of this file is listed. Each has a constructor taking a location and two
   * lists, attributes first and child nodes second. A new node class needs adding to this array to
   * reach the factory.
   */
  public static void decode_register(RFunFactory factory) throws BSRuntime.FunRegisterError {
    factory.decode_register(new Class[] {
        DeclFun.class, PDeclFun.class, RecDeclFun.class, EnumDeclFun.class, LocalVarFun.class, GlobalVarFun.class,
        AccessVarFun.class, AssignVarFun.class, CompoundFun.class, SeqFun.class, IfFun.class, AndFun.class, OrFun.class,
        WhileFun.class, DoFun.class, ForFun.class, BreakFun.class, ContinueFun.class, ReturnFun.class, TryFun.class,
        CatchFun.class, ThrowFun.class, FunFun.class, ClosureFun.class, AppFun.class, LetFun.class, PrimitiveFun.class,
        TupleFun.class, AccessProductFun.class, AssignProductFun.class, StructFun.class, AccessStructAttrFun.class,
        ObjectFun.class, AccessObjectPropertyFun.class, SetObjectPropertyFun.class, AssignObjectPropertyFun.class,
        MergeFun.class, InterfaceFun.class, ClassFun.class, NewFun.class, InstanceFun.class, AccessObjRefFun.class,
        BPFactoryInstanceFun.class});
  }

  /**
   * Copies the elements into a new Vector in the same order; an empty array gives an empty Vector.
   */
  static Vector vec(Object[] a) {
    Vector v = new Vector();
    for (int i = 0; i < a.length; i++) v.add(a[i]);
    return v;
  }

  /**
   * Wraps a java.util.Date as a run-time date value.
   */
  static BSValue.Value date(java.util.Date d) { return new Value_Time.DateValue(d); }
}
