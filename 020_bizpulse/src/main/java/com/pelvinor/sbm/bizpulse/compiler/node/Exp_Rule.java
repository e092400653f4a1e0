/*
 * Compiles queries and event rules through a shared Binder that turns one condition into a
 * triangular table of filters. The condition is split at each top-level and into conjuncts, and
 * get_fes compiles each conjunct with every variable in scope. filters then declares the variables
 * row by row and moves each conjunct into the first cell whose range covers its free variables.
 * Conjuncts using no variable stay in the list and are compiled again by const_filter after the
 * variables are popped. Callers follow this order: set_condition, get_fes, filters, compile the
 * body, pop the variables, then const_filter.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.Vector;

/**
 * Queries over collections and rules over events. Both bind variables in order and place each
 * condition at the first variable binding after which all its variables are known: cell fs[i][j]
 * holds the conditions on variable j whose other variables are below i.
 */
public class Exp_Rule extends com.pelvinor.sbm.bizpulse.common.type.Type_JAPI {

  /**
   * An event literal that can be posted, generated or scheduled.
   */
  public static class EventExpBPNode extends Exp_Core.EventExp {
    public EventExpBPNode(Map tbl, boolean is_persistent, BSCompiler.SourceLocation loc) {
      super(tbl, is_persistent, loc);
    }
  }

  /**
   * A parameter of a rule: a variable, its event type, whether events of that type trigger the
   * rule, and an optional XPath condition for XML events.
   */
  public static class ParamItem {
    public String var_name;
    public TExp texp;
    public boolean is_triggered;
    public String xpath;

    public ParamItem(String var_name, TExp texp, boolean is_triggered, String xpath) {
      this.var_name = var_name;
      this.texp = texp;
      this.is_triggered = is_triggered;
      this.xpath = xpath;
    }
  }

  /**
   * Keeps a conjunct's compiled fun together with its expression, so const_filter can compile the
   * expression again outside the variables' scope.
   */
  private static class F_E {
    final BSCompiler.Fun fun;
    final Exp exp;

    F_E(BSCompiler.Fun fun, Exp exp) { this.fun = fun; this.exp = exp; }
  }

  static void split_condition(Exp cond, List collect) {
    // OrExp extends AndExp, so it is excluded explicitly and an or stays one conjunct. For
    // example, (a and (b or c)) and d gives [a, b or c, d].
    if (cond instanceof Exp_Core.AndExp && !(cond instanceof Exp_Core.OrExp)) {
      split_condition(cond.index(0), collect);
      split_condition(cond.index(1), collect);
    } else
      collect.add(cond);
  }

  static BSCompiler.Fun andFun(List funs, Context c) {
    // No conjuncts give null and one gives itself; more are joined by one AndFun at the first
    // conjunct's location.
    if (funs.size() == 0) return null;
    if (funs.size() == 1) return (BSCompiler.Fun) funs.get(0);
    return c.fun_factory().AndFun(((BSCompiler.Fun) funs.get(0)).getSourceLocation(), funs);
  }

  /**
   * The common part of queries and rules.
   */
  static abstract class Binder {
    /**
     * Set by the caller right after construction and before get_fes; every later step loops over
     * it.
     */
    protected int pm_size;
    protected List conds = new LinkedList();

    abstract String var_name(int i);

    abstract CNode node();

    void set_condition(Exp cond, BSCompiler.SourceLocation loc) {
      // A missing condition becomes the literal true. It has no free variable, so it ends up in
      // const_filter.
      split_condition(cond == null ? new Exp_Core.PrimitiveExp(Boolean.TRUE, loc) : cond, conds);
    }

    List get_fes(List tnodes, Context ctx) throws CNode.CompilerError {
      for (int i = 0; i < pm_size; i++) ctx.env.value_declare(var_name(i), (BSCompiler.Type) tnodes.get(i), false);
      List fes = new LinkedList();
      for (Iterator it = conds.iterator(); it.hasNext();) {
        Exp exp = (Exp) it.next();
        BSCompiler.F_T gs = exp.compile_deref(ctx);
        exp.unify(B(), gs.type);
        fes.add(new F_E(gs.fun, exp));
      }
      // All variables are popped again; filters declares them anew row by row.
      ctx.env.pop(pm_size);
      return fes;
    }

    /**
     * Called by extract_filter only for conjuncts placed in row 0, which mention variable j alone.
     * Queries keep this empty version, and rules record the conjunct in their EventInfo.
     */
    void filter_action(Object param_info, BSCompiler.Fun f, int index) {}

    BSCompiler.Fun[][] filters(List fes, List tnodes, Object param_info, Context ctx) throws CNode.CompilerError {
      BSCompiler.Fun[][] fs = new BSCompiler.Fun[pm_size][pm_size];
      for (int i = 0; i < pm_size; i++) {
        for (int j = i; j < pm_size; j++) {
          // Row i declares variables i through pm_size-1 on top of the earlier ones. The pop below
          // leaves variables 0 to i declared for the next row, so after the last row all of them
          // are in scope for the body.
          ctx.env.value_declare(var_name(j), (BSCompiler.Type) tnodes.get(j), false);
          fs[i][j] = extract_filter(fes, i, j, param_info, ctx);
        }
        ctx.env.pop(pm_size - i - 1);
      }
      return fs;
    }

    BSCompiler.Fun extract_filter(List fes, int i, int j, Object param_info, Context ctx) {
      List funs = new LinkedList();
      for (Iterator it = fes.iterator(); it.hasNext();) {
        F_E fe = (F_E) it.next();
        // A matched conjunct is removed from fes, so each one lands in exactly one cell.
        if (is_in_range(fe.fun, i, j, ctx)) {
          // d counts the variables declared after j, which were in scope when the conjunct was
          // compiled; shift is called with d so the fun fits the narrower scope of this cell.
          int d = pm_size - 1 - j;
          if (d > 0) {
            int s = ctx.env.current() + d;
            fe.fun.shift(s, s, d);
          }
          if (i == 0) filter_action(param_info, fe.fun, j);
          funs.add(fe.fun);
          it.remove();
        }
      }
      return andFun(funs, ctx);
    }

    /**
     * Conditions without any variable, compiled again outside the variables' scope.
     */
    BSCompiler.Fun const_filter(List fes, Context ctx) throws CNode.CompilerError {
      List funs = new LinkedList();
      for (Iterator it = fes.iterator(); it.hasNext();) funs.add(((F_E) it.next()).exp.compile_deref(ctx).fun);
      return andFun(funs, ctx);
    }

    boolean is_in_range(BSCompiler.Fun f, int i, int j, Context ctx) {
      SortedSet fvs = f.findFreeVars(ctx.env.current(), ctx.env.current());
      // A conjunct without free variables is never placed and is left for const_filter.
      if (fvs.isEmpty()) return false;
      // Variable k is looked up as index pm_size - k. With pm_size 3, a conjunct on variables 0
      // and 2 has indices {3, 1}. At (0,2), removing 1 leaves {3}, and 3 - 3 = 0 is not below 0,
      // so it is not placed. At (1,2), 0 < 1 holds, so the conjunct goes to fs[1][2].
      if (j >= i) {
        Integer v = new Integer(pm_size - j);
        if (fvs.remove(v) && fvs.isEmpty()) return true;
      }
      Integer v2 = (Integer) fvs.first();
      return (pm_size - v2.intValue()) < i;
    }
  }

  /**
   * A query: for the variables bound in order to the elements of their collections, the
   * projection (an expression, or a statement for do/foreach) under the condition.
   */
  public static class QueryExp extends Exp {
    public Vector vars;        // of String
    public Vector varValues;   // of Exp: the collections
    public Exp cond;
    public Object proj;        // Exp or Statement
    protected boolean is_distinct;

    public QueryExp(boolean distinct, Vector vars, Vector varValues, Exp cond, Object proj, BSCompiler.SourceLocation loc) {
      this.is_distinct = distinct;
      this.vars = vars;
      this.varValues = varValues;
      this.cond = cond;
      this.proj = proj;
      addSourceLocation(loc);
    }

    public BSCompiler.F_T compile(final Context ctx) throws CNode.CompilerError {
      final BSCompiler.SourceLocation loc = getSourceLocation();
      Binder b = new Binder() {
        String var_name(int i) { return (String) vars.get(i); }
        CNode node() { return QueryExp.this; }
      };
      b.pm_size = vars.size();
      b.set_condition(cond, loc);
      List tnodes = new Vector();
      List pfuns = new Vector();
      for (int i = 0; i < vars.size(); i++) {
        Exp col = (Exp) varValues.get(i);
        // Each variable's collection is compiled with all earlier variables still undeclared, so
        // it cannot refer to them.
        BSCompiler.F_T ft = col.compile_deref_object(ctx);
        BSCompiler.Type et = ft.type.leaf();
        BSCompiler.Type t = null;
        BSCompiler.Fun f = ft.fun;
        if (et instanceof CollectionType) t = getElementType(et);
        else if (et instanceof ArrayType) t = ((ArrayType) et).uncurry();
        else if (et instanceof MapType) {
          Vector fs = new Vector();
          fs.add(f);
          // A map is iterated through its entry set, so the variable is bound to a struct with key
          // and value fields.
          f = ctx.fun_factory().EntrySetOpFun(loc, fs);
          java.util.TreeMap fields = new java.util.TreeMap();
          fields.put("key", getKeyType(et));
          fields.put("value", getValueType(et));
          t = STRUCT(fields);
        } else if (et.isParamType()) t = getElementType(et);
        if (t == null) throw new CNode.CompilerError("BizPulse_ERR_493", "proj type must be collection type: {0}", et);
        tnodes.add(t);
        pfuns.add(f);
      }
      List fes = b.get_fes(tnodes, ctx);
      // pfuns is passed as param_info, which the query's Binder ignores.
      BSCompiler.Fun[][] fs = b.filters(fes, tnodes, pfuns, ctx);
      BSCompiler.F_T proj_ft;
      // The projection is compiled while every variable is in scope, as filters leaves them
      // declared.
      if (proj instanceof Exp) proj_ft = ((Exp) proj).compile_deref(ctx);
      else proj_ft = ((Statement) proj).compile(new BSCompiler.Type[] {TVAR("%proj")}, ctx);
      ctx.env.pop(b.pm_size);
      BSCompiler.Fun cf = b.const_filter(fes, ctx);
      BSCompiler.Fun pe = ctx.fun_factory().QueryParamExtentsFun(loc, pfuns);
      BSCompiler.Fun q = ctx.fun_factory().QueryFun(loc, is_distinct, pe, cf, fs, proj_ft.fun);
      // A distinct query yields a set of the projection type, any other a list.
      return new BSCompiler.F_T(q, is_distinct ? SET(proj_ft.type) : LIST(proj_ft.type));
    }
  }

  /**
   * A rule: rule [group.]name(e: type, ...) [options(...)] [when cond] { actions }.
   */
  public static class RuleDecl extends Decl {
    public static final String default_group_name = "common";
    static final String default_prefix = "__SBM_BP_";

    private final String group_name;
    private final Vector params;
    private final Vector options;
    private final Exp cond;
    private final Statement_Core.CompoundStatement actions;
    private boolean is_group_join = false;
    private boolean is_cut_rule = false;
    private boolean is_cut_comb = false;
    private boolean is_event_filter = true;

    public RuleDecl(BSCompiler.SourceLocation loc, String group, String name, Vector params, Vector options, Exp cond,
        Statement_Core.CompoundStatement actions) {
      super(name, new PropInfo(), loc);
      this.group_name = group == null ? default_group_name : group;
      this.params = params;
      this.options = options;
      this.cond = cond;
      this.actions = actions;
      // Options are read in order, so a later one overrides an earlier one: SINGLE_CASE followed
      // by ALL_CASE leaves is_cut_comb false. Unknown options are ignored.
      for (Iterator it = options.iterator(); it.hasNext();) {
        String o = (String) it.next();
        if (o.equals("INDEX") || o.equals("INDEX_JOIN")) is_group_join = true;
        else if (o.equals("FIRST_SUCCESS") || o.equals("CUT_RULE")) is_cut_rule = true;
        else if (o.equals("SINGLE_CASE") || o.equals("CUT_COMB")) is_cut_comb = true;
        else if (o.equals("ALL_CASE")) is_cut_comb = false;
        else if (o.equals("EVENT_FILTER_GENERATION")) is_event_filter = true;
        else if (o.equals("NO_EVENT_FILTER_GENERATION")) is_event_filter = false;
      }
    }

    public boolean isRuleDecl() { return true; }

    public String getGroupName() { return group_name; }

    public Vector getParams() { return params; }

    /**
     * An event type named by a name that is not a type: "type$value" or, with a module,
     * module::value; an unqualified name is the value with any type.
     */
    static Type_Rule.EventType createEventType(QualifiedName qn) {
      // A name with an application part cannot be an event type.
      if (qn.qmn.appName != null && !"".equals(qn.qmn.appName)) return null;
      int i = qn.name.indexOf('$');
      if (i >= 0) {
        if (!(qn.qmn.moduleName == null || "".equals(qn.qmn.moduleName))) return null;
        // For example, order$created gives event type order with value created. A module together
        // with a $ is rejected.
        return new Type_Rule.EventType(qn.name.substring(0, i), qn.name.substring(i + 1));
      }
      return new Type_Rule.EventType(qn.qmn.moduleName, qn.name);
    }

    public BSCompiler.F_T compile(final Context ctx) throws CNode.CompilerError {
      final BSCompiler.SourceLocation loc = getSourceLocation();
      QualifiedName qn = new QualifiedName(ctx.appMgr.current_module_name(), _ident);
      // getPrefix may add generated prefixes to this copy, which is then used for xpath checking
      // and passed to RuleFun.
      Map ns = new HashMap(ctx.appMgr.currentNamespaceContext());
      final int n = params.size();
      EventInfo ei = new EventInfo(group_name, qn, is_event_filter, n);
      List tnodes = new Vector();
      for (int i = 0; i < n; i++) {
        ParamItem pm = (ParamItem) params.get(i);
        BSCompiler.Type t;
        try {
          // If the type expression fails, a plain identifier may still name an event type;
          // otherwise the original error is rethrown.
          t = pm.texp.compile(ctx).leaf();
        } catch (CNode.CompilerError err) {
          t = null;
          if (pm.texp instanceof TExp_Core.IdTExp) t = createEventType(((TExp_Core.IdTExp) pm.texp).qn());
          if (t == null) throw err;
        }
        if (pm.xpath != null) {
          if (!(t instanceof com.pelvinor.sbm.bizpulse.common.type.Type_JAPI.XMLType))
            throw new CNode.CompilerError("BizPulse_ERR_496", "XPath condition is not supported for none XML type: {0}, xpath: {1}", t, pm.xpath);
          com.pelvinor.sbm.bizpulse.common.type.Type_JAPI.XMLType xt = (com.pelvinor.sbm.bizpulse.common.type.Type_JAPI.XMLType) t;
          String prefix = getPrefix(xt, ns, i);
          // For example, type name Order with a generated prefix __SBM_BP_0 and xpath @id > 1
          // gives __SBM_BP_0:Order[@id > 1].
          String s = (prefix.equals("") ? xt.getName() : prefix + ":" + xt.getName()) + "[" + pm.xpath + "]";
          try {
            // Compiling a matcher with the dom factory validates the expression; any exception
            // becomes a compile error, and the matcher is not kept.
            XMLFactory.find("dom").create_xpath_matcher(s, ns);
          } catch (Exception ex) {
            throw new CNode.CompilerError("BizPulse_ERR_617", "invalid xpath: {0}, reason: {1}", s, ex.getMessage());
          }
          ei.set_xpath(i, s);
        } else if (!(t instanceof com.pelvinor.sbm.bizpulse.common.type.Type_JAPI.XMLType || t instanceof Type_Rule.EventType || t instanceof ObjectType))
          throw new CNode.CompilerError("BizPulse_ERR_497", "unsupported event type: {0}", t);
        tnodes.add(t);
        ei.set_type_id(i, t.get_type_id());
        ei.set_var_name(i, pm.var_name);
        ei.set_is_triggered(i, pm.is_triggered);
      }
      if (is_group_join)
        for (int i = 0; i < n; i++)
          for (int j = i + 1; j < n; j++)
            ctx.isMatchIndexes(((BSCompiler.Type) tnodes.get(i)).get_type_id(), ((BSCompiler.Type) tnodes.get(j)).get_type_id());

      Binder b = new Binder() {
        String var_name(int i) { return ((ParamItem) params.get(i)).var_name; }
        CNode node() { return RuleDecl.this; }
        // Row-0 conjuncts, each on a single event variable, are recorded in the rule's EventInfo
        // by parameter index.
        void filter_action(Object param_info, BSCompiler.Fun f, int index) { ((EventInfo) param_info).collect_info(f, index); }
      };
      b.pm_size = n;
      b.set_condition(cond, loc);
      List fes = b.get_fes(tnodes, ctx);
      BSCompiler.Fun[][] fs = b.filters(fes, tnodes, ei, ctx);
      // The actions are compiled while all n parameters are declared; they are popped right after.
      BSCompiler.F_T proj = actions.compile(new BSCompiler.Type[] {TVAR("%rule")}, ctx);
      ctx.env.pop(n);
      BSCompiler.Fun cf = b.const_filter(fes, ctx);
      // Registered after filters, so the EventInfo already holds the collected single-event
      // conditions.
      ctx.appMgr.addEventInfo(ei);
      BSCompiler.Fun f = ctx.fun_factory().RuleFun(loc, group_name, qn, fs, cf, proj.fun, is_group_join, is_cut_rule, is_cut_comb, ei, ns);
      return new BSCompiler.F_T(f, TVAR("%rule%"));
    }

    static String getPrefix(com.pelvinor.sbm.bizpulse.common.type.Type_JAPI.XMLType t, Map ns, int index) {
      String url = t.getURL();
      // A namespace already bound to the type's URL reuses its prefix. A type without a URL needs
      // none. Otherwise a prefix from default_prefix and the parameter index, for example
      // __SBM_BP_2, is added to ns.
      for (Iterator it = ns.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        if (e.getValue().equals(url)) return (String) e.getKey();
      }
      if (url == null || url.equals("")) return "";
      String prefix = default_prefix + index;
      ns.put(prefix, url);
      return prefix;
    }
  }
}
