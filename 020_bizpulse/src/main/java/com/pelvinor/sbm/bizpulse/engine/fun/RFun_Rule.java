/*
 * Runtime forms of rules, rule groups and queries, built on one nested-loop scheme. A pm_size ×
 * pm_size matrix of filter funs is taken from filter(i, j). bind recurses over the parameters,
 * pushes each candidate onto localEnv, checks that column with filters_hold, and restores the
 * stack mark afterwards. RuleGroupFun evaluates each RuleFun to a RuleValue, then registers the
 * value and its activators with the rule context, and an activator hands a triggering event to
 * RuleFun.evaluate. QueryFun collects one projection per complete combination; DoFromFun runs such
 * a query only for its effects.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Rule;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.runtime.RuleEvtCache;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Runtime rules and queries. Parameters are bound one after the other on the value stack; the
 * filters of cell [i][j] are checked once parameter j is bound.
 */
public class RFun_Rule {

  /**
   * Cells come from children in row-major order starting at offset; for example, with pm 2 and
   * offset 2: [0][0]=f[2], [0][1]=f[3], [1][0]=f[4], [1][1]=f[5].
   */
  static Fun[][] matrix(List f, int offset, int pm) {
    Fun[][] m = new Fun[pm][pm];
    for (int i = 0; i < pm; i++)
      for (int j = 0; j < pm; j++) m[i][j] = Fun.aget(f, offset + i * pm + j);
    return m;
  }

  /**
   * True when every filter of column j (rows 0..j) holds for the values on the stack.
   */
  static boolean filters_hold(Fun[][] fs, int j, BSRuntime.RContext ctx) throws BSValue.EvalException {
    // Only rows 0 to j are read, so every tested cell involves parameters that are already bound.
    // Null cells mean no filter, and the first false filter stops the check.
    for (int i = 0; i <= j; i++) {
      Fun f = fs[i][j];
      if (f != null && !RFun_Core.truth(RFun_Core.eval(f, ctx))) return false;
    }
    return true;
  }

  public static class RuleFun extends Fun_Rule.RuleFun implements BSRuntime.RFun, Value_Rule.RuleValue.RuleCode {
    /**
     * Filter matrix copied from filter(i, j) at construction and read by filters_hold during bind.
     */
    private Fun[][] fs;
    /**
     * One XPath matcher per parameter, built on first use; a parameter with no XPath keeps a null
     * entry.
     */
    private BSValue.XPathMatcher[] matchers;

    public RuleFun(BSCompiler.SourceLocation loc, String group, QualifiedName qn, BSCompiler.Fun[][] lhs, Fun cond, Fun act,
        boolean is_group_join, boolean is_cut_rule, boolean is_cut_comb, EventInfo info, Map ns) {
      super(loc, group, qn, lhs, cond, act, is_group_join, is_cut_rule, is_cut_comb, info, ns);
      fs = new Fun[pm_size][pm_size];
      for (int i = 0; i < pm_size; i++)
        for (int j = 0; j < pm_size; j++) fs[i][j] = filter(i, j);
    }

    /**
     * Options: group, app, module, name, parameter count, the three flags, the event
     * information and the namespaces; children: condition, actions, filter cells.
     */
    public RuleFun(BSCompiler.SourceLocation loc, List n, List f) {
      // Children 0 and 1 are the condition and the actions, and the filter cells start at child 2;
      // the same QualifiedName is built twice, once for the rule and once for decode_event_info.
      this(loc, strOpt(n, 0), new QualifiedName(strOpt(n, 1), strOpt(n, 2), strOpt(n, 3)),
          matrix(f, 2, intOpt(n, 4)), aget(f, 0), aget(f, 1), boolOpt(n, 5), boolOpt(n, 6), boolOpt(n, 7),
          Fun_Rule.decode_event_info(strOpt(n, 0), new QualifiedName(strOpt(n, 1), strOpt(n, 2), strOpt(n, 3)), vecOpt(n, 8)),
          ns_map(vecOpt(n, 9)));
    }

    static Map ns_map(List l) {
      Map m = new HashMap();
      // A flat list of alternating keys and values; an odd last element is dropped, so [a, b, c]
      // gives {a=b}.
      for (int i = 0; i + 1 < l.size(); i += 2) m.put(l.get(i), l.get(i + 1));
      return m;
    }

    /**
     * The rule value; its activators are registered by the rule group.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // A new RuleValue for each evaluation, with this object as its code.
      return new Value_Rule.RuleValue(qn, group, this, info, true);
    }

    /**
     * Synchronized, so concurrent rule evaluations do not build the array twice; a failure to
     * build any XPath becomes EvalError BizPulse_ERR_370.
     */
    private synchronized BSValue.XPathMatcher[] matchers() throws BSValue.EvalException {
      if (matchers == null) {
        matchers = new BSValue.XPathMatcher[pm_size];
        for (int i = 0; i < pm_size; i++) {
          String xp = info.get_xpath(i);
          if (xp == null || xp.length() == 0) continue;
          try {
            matchers[i] = XMLFactory.find("dom").create_xpath_matcher(xp, ns);
          } catch (Exception e) {
            throw new Fun.EvalError(src_loc, "BizPulse_ERR_370", "invalid xpath: " + xp);
          }
        }
      }
      return matchers;
    }

    /**
     * The triggering event is bound to its parameter, the other parameters range over the events
     * kept for their types.
     */
    public void evaluate(Value_Rule.RuleValue rule, BP.RuleActivator activator, BSValue.Event event, BSRuntime.RContext ctx)
        throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      int pidx = activator.getPIndex();
      BSValue.XPathMatcher[] xm = matchers();
      // An event that fails its parameter's XPath is rejected before any rule-context or stack
      // state is touched, so there is nothing to clean up.
      if (xm[pidx] != null && !Value_JAPI.match(xm[pidx], event)) return;
      if (pm_size > 1) c.rule_context.rule_enabled();
      // The stack mark is taken here so that the finally block restores the stack and clears the
      // evaluation data even on an early return from the condition or on an exception from the
      // actions.
      int mark = c.localEnv.current();
      c.rule_context.init_rule_eval_data(mark, activator);
      boolean fired;
      try {
        // The condition is tested before any parameter is bound.
        if (cond() != null && !RFun_Core.truth(RFun_Core.eval(cond(), ctx))) return;
        List items = new Vector();
        for (int i = 0; i < pm_size; i++)
          items.add(new BP.ParamItem(info.get_var_name(i), info.get_type_id(i), info.get_is_triggered(i), info.get_xpath(i)));
        RuleEvtCache extents = new RuleEvtCache(qn, items, new BP.PreCondFilter[pm_size], xm, is_group_join, c);
        extents.setEventAt(event, pidx);
        fired = bind(0, extents, c);
      } finally {
        c.localEnv.set_pos(mark);
        c.rule_context.clean_rule_eval_data();
      }
      // Thrown only after finally has restored the state, and only when at least one combination
      // fired.
      if (fired && is_cut_rule) throw new BP.RuleActivator.RuleEvalException(src_loc, "cut_rule");
    }

    /**
     * Binds parameter k and recurses; at k == pm_size the actions run once for the complete
     * combination. For example, with 2 and 3 candidates there are up to 6 runs, fewer if filters
     * fail, and only 1 with is_cut_comb.
     */
    private boolean bind(int k, RuleEvtCache extents, RContext c) throws BSValue.EvalException {
      if (k == pm_size) {
        try {
          RFun_Core.eval(act(), c);
        } catch (RFun_Core.ReturnFun.ReturnException e) {
          // a return ends the actions
        }
        return true;
      }
      boolean fired = false;
      for (Iterator it = extents.get(k).iterator(); it.hasNext();) {
        BSValue.Value e = (BSValue.Value) it.next();
        int mark = c.localEnv.current();
        // The candidate sits at stack position k, and the finally block pops it even on an
        // exception, so the filters of the next level see exactly parameters 0 to k.
        c.localEnv.push(e);
        try {
          if (filters_hold(fs, k, c) && bind(k + 1, extents, c)) {
            fired = true;
            // With is_cut_comb the search stops at the first combination that fired; finally still
            // pops the candidate.
            if (is_cut_comb) return true;
          }
        } finally {
          c.localEnv.set_pos(mark);
        }
      }
      return fired;
    }
  }

  public static class RuleDeclFun extends Fun_Rule.RuleDeclFun implements BSRuntime.RFun {
    public RuleDeclFun(BSCompiler.SourceLocation loc, Fun rule) { super(loc, rule); }

    public RuleDeclFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The declaration's value is that of its single child, the rule.
      return RFun_Core.eval(index(0), ctx);
    }
  }

  /**
   * Registers the rules of a group and the activators of their triggering parameters.
   */
  public static class RuleGroupFun extends Fun_Rule.RuleGroupFun implements BSRuntime.RFun {
    public RuleGroupFun(BSCompiler.SourceLocation loc, String name, List rules) { super(loc, name, rules); }

    public RuleGroupFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, strOpt(n, 0), f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      for (int i = 0; i < size(); i++) {
        // Each child must evaluate to a RuleValue, or the cast fails. Every activator is then
        // registered under the type id of the parameter it triggers.
        Value_Rule.RuleValue rv = (Value_Rule.RuleValue) RFun_Core.eval(index(i), ctx);
        c.rule_context.register_rule(name, rv);
        for (Iterator it = rv.activators(); it.hasNext();) {
          BP.RuleActivator act = (BP.RuleActivator) it.next();
          c.rule_context.addRuleActivator(rv.type_id(act.getPIndex()), act);
        }
      }
      return null;
    }
  }

  /**
   * The collections of the query variables, evaluated before any variable is bound.
   */
  public static class QueryParamExtentsFun extends Fun_Rule.QueryParamExtentsFun implements BSRuntime.RFun {
    public QueryParamExtentsFun(BSCompiler.SourceLocation loc, List extents) { super(loc, extents); }

    public QueryParamExtentsFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      List l = new ArrayList();
      for (int i = 0; i < size(); i++) {
        BSValue.Value v = RFun_Core.deref(RFun_Core.eval(index(i), ctx));
        // Arrays that are not collections are wrapped in a ListValue so that QueryFun can iterate
        // them as a COLLECTION; other values pass through unchanged.
        if (v instanceof BSValue.Array && !(v instanceof BSValue.COLLECTION)) v = new Value_Collection.ListValue((BSValue.Array) v);
        l.add(v);
      }
      return new Value_Collection.ListValue(l);
    }
  }

  public static class QueryFun extends Fun_Rule.QueryFun implements BSRuntime.RFun {
    private Fun[][] fs;

    public QueryFun(BSCompiler.SourceLocation loc, boolean distinct, Fun extents, Fun cf, BSCompiler.Fun[][] filters, Fun proj) {
      super(loc, distinct, extents, cf, filters, proj);
      init_fs();
    }

    public QueryFun(BSCompiler.SourceLocation loc, List n, List f) {
      // Option 0 is the distinct flag and option 1 is the parameter count.
      super(loc, boolOpt(n, 0), intOpt(n, 1), f);
      init_fs();
    }

    private void init_fs() {
      fs = new Fun[pm_size][pm_size];
      for (int i = 0; i < pm_size; i++)
        for (int j = 0; j < pm_size; j++) fs[i][j] = filter(i, j);
    }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The LinkedHashSet drops duplicate projections while collecting; the result is then copied
      // into a HashSet, so the returned set keeps no order.
      java.util.Collection result = distinct ? (java.util.Collection) new LinkedHashSet() : new ArrayList();
      // A false condition gives an empty collection, not null.
      if (cond() == null || RFun_Core.truth(RFun_Core.eval(cond(), ctx))) {
        // The extents are evaluated once and copied, so element k is the collection for parameter
        // k.
        List cols = new ArrayList(((BSValue.MUTABLE_COLLECTION) RFun_Core.eval(extents(), ctx)).getCollection());
        bind(0, cols, (RContext) ctx, result);
      }
      if (distinct) return new Value_Collection.SetValue(new java.util.HashSet(result));
      return new Value_Collection.ListValue(new ArrayList(result));
    }

    private void bind(int k, List cols, RContext c, java.util.Collection result) throws BSValue.EvalException {
      if (k == pm_size) {
        BSValue.Value v = RFun_Core.deref(RFun_Core.eval(proj(), c));
        // Null projections are left out of the result.
        if (v != null) result.add(v);
        return;
      }
      BSValue.COLLECTION col = (BSValue.COLLECTION) cols.get(k);
      // A null collection yields no combinations below this level.
      if (col == null) return;
      for (Iterator it = col.iterator(); it.hasNext();) {
        BSValue.Value e = (BSValue.Value) it.next();
        int mark = c.localEnv.current();
        c.localEnv.push(e);
        try {
          // Unlike rules, there is no cut: every combination that passes the filters is projected.
          if (filters_hold(fs, k, c)) bind(k + 1, cols, c, result);
        } finally {
          c.localEnv.set_pos(mark);
        }
      }
    }
  }

  /**
   * do ... from: the query run for its statement.
   */
  public static class DoFromFun extends Fun_Rule.DoFromFun implements BSRuntime.RFun {
    public DoFromFun(BSCompiler.SourceLocation loc, QueryFun q) { super(loc, q); }

    public DoFromFun(BSCompiler.SourceLocation loc, Fun extents, Fun cond, BSCompiler.Fun[][] lhs, Fun body) {
      // do-from is built as a non-distinct query whose projection is the body, so the body runs
      // once per combination.
      super(loc, new QueryFun(loc, false, extents, cond, lhs, body));
    }

    public DoFromFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The query's collected result is discarded.
      RFun_Core.eval(index(0), ctx);
      return null;
    }
  }

  public static class GetDateFromXMLEventFun extends Fun_Rule.GetDateFromXMLEventFun implements BSRuntime.RFun {
    public GetDateFromXMLEventFun(BSCompiler.SourceLocation loc, Fun ev) { super(loc, ev); }

    public GetDateFromXMLEventFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, aget(f, 0)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      if (!(v instanceof BSValue.Event))
        throw new Fun.EvalError("BizPulse_ERR_371", "not an event: {0}", v);
      return new Value_Time.DateValue(((BSValue.Event) v).getDate());
    }
  }

  /**
   * Hands the seven classes of this file to the factory's decode_register.
   */
  public static void decode_register(RFunFactory factory) throws BSRuntime.FunRegisterError {
    factory.decode_register(new Class[] {
        RuleFun.class, RuleDeclFun.class, RuleGroupFun.class, QueryParamExtentsFun.class, QueryFun.class, DoFromFun.class,
        GetDateFromXMLEventFun.class});
  }
}
