/*
 * Compiles query expressions, event-rule definitions and all/exists predicates into runtime
 * functions made by the context's function factory. A query has parameters that range over
 * collections, arrays or maps, a condition split into its conjuncts, and a projection. compile
 * places each conjunct in one cell of a triangular filter matrix, chosen from its free variables,
 * and ANDs the leftovers into a constant filter. RuleBPNode reuses this pipeline but binds
 * parameters to event types, records per-parameter facts in an EventInfo, and builds a rule
 * function whose actions are the projection. Every step relies on the environment's variable
 * stack, so each run of declarations is matched by pops of the same count before the next step.
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds only nested node classes and two static helpers; it declares no state of its own.
 */
public class Exp_Query extends Type_Rule {
  // for query
  static class F_E {
    /**
     * Pairs a compiled conjunct with its source expression: extract_filter reuses the compiled
     * fun, while const_filter compiles the source again in a different scope.
     */
    final BSCompiler.Fun fun;
    final Exp exp;

    F_E(BSCompiler.Fun fun, Exp exp) {
      this.fun = fun;
      this.exp = exp;
    }
  }

  /**
   * Flattens nested AndExp nodes into their conjuncts, left before right, appending them to
   * collect; any node that is not an AndExp goes in as one entry. E.g. (a and b) and c gives [a,
   * b, c].
   */
  static void split_condition(Exp cond, List collect) {
    if (cond instanceof Exp_Core.AndExp) {
      split_condition(cond.index(0), collect);
      split_condition(cond.index(1), collect);
    } else
      collect.add(cond);
  }

  /**
   * Gives null for an empty list, the single fun unchanged for one entry, and otherwise one AndFun
   * over the whole list at the first fun's source location; callers must accept null as meaning no
   * filter.
   */
  public static BSCompiler.Fun andFun(List funs /* of Fun */, Context c) {
    int size = funs.size();
    if (size == 0)
      return null;
    final BSCompiler.Fun f1 = (BSCompiler.Fun) funs.get(0);
    if (size == 1)
      return f1;
    return c.fun_factory().AndFun(f1.getSourceLocation(),
        funs);
  }

  /**
   * One query parameter: var_name is the element variable, texp its declared type, col_exp the
   * source collection, arg_pattern_infos maps attribute names to the expressions they must equal,
   * and xpath is an extra test used by rule parameters.
   */
  public static class QParamItem {
    public String var_name;
    public TExps.TExp texp;
    public Exp col_exp;
    public Map arg_pattern_infos; // Map<String, Exp>
    public String xpath;

    public QParamItem(String var_name, TExps.TExp texp, Exp col_exp,
        Map arg_pattern_infos, String xpath) {
      this.var_name = var_name;
      this.texp = texp;
      this.col_exp = col_exp;
      this.arg_pattern_infos = arg_pattern_infos;
      this.xpath = xpath;
    }

    public QParamItem(String var_name, TExps.TExp texp, String xpath) {
      this(var_name, texp, null, null, xpath);
    }

    public QParamItem(String var_name, TExps.TExp texp, Exp col_exp) {
      this(var_name, texp, col_exp, null, null);
    }
  }

  public static class QueryExp extends Exp {
    public List params; // of QParamItem
    /**
     * Conjuncts of the condition in source order; get_fes compiles each one into the fes list.
     */
    public List conds; // of Exp : is split and array
    /**
     * An Exp for queries and a Statement for rules; compile picks compile_deref or
     * Statement.compile by its runtime class.
     */
    public Object proj; // Exp or Statement
    /**
     * Fixed at construction; sizes the filter matrix and the counts of variables pushed and
     * popped.
     */
    protected int pm_size;
    protected boolean is_distinct;
    /**
     * Per parameter, the equality tests built from its pattern map; every slot holds a list, which
     * may be empty.
     */
    protected List[] pattern_conds; // of Exp : is split and array

    public QueryExp(BSCompiler.SourceLocation source_location, boolean is_distinct,
        List param, Exp cond, Object proj) {
      super(source_location);
      this.params = param;
      conds = new LinkedList();
      // A missing condition becomes the constant TRUE, so conds always has at least one entry.
      split_condition((cond == null) ? new Exp_Core.PrimitiveExp(getSourceLocation(),
          Boolean.TRUE) : cond, conds);
      this.proj = proj;
      this.pm_size = param.size();
      this.is_distinct = is_distinct;
      pattern_conds = new List[param.size()]; // of Exp
      int cnt = 0;
      for (Iterator it = param.iterator(); it.hasNext(); cnt++) {
        QParamItem p = (QParamItem) it.next();
        List pcond = new LinkedList(); // of Exp
        if (p.arg_pattern_infos != null) {
          for (Iterator it2 = p.arg_pattern_infos.entrySet().iterator(); it2.hasNext();) {
            Map.Entry entry = (Map.Entry) it2.next();
            String name = (String) entry.getKey();
            Exp exp2 = (Exp) entry.getValue();

            BSCompiler.SourceLocation sl = exp2.getSourceLocation();

            // Each pattern entry name -> exp2 becomes the test var_name.name = exp2; e.g. entry
            // status -> 'open' on parameter o gives o.status = 'open'.
            Exp op_exp = new Exp_Function.OpExp(source_location, "=", new Exp_Function.AttrExp(sl,
                new Exp_Function.IdExp(sl, p.var_name), name), exp2);
            pcond.add(op_exp);
          }
        }
        pattern_conds[cnt] = pcond;
      }
    }

    public BSCompiler.F_T compile(Context ctxt) throws Node.CompilerError {
      final BSCompiler.SourceLocation loc = getSourceLocation();
      // A copy, so prefixes that RuleBPNode.getPrefix adds go into this map, which is then handed
      // to create_fun, and not into the context's own map.
      final Map ns = new HashMap(ctxt.appMgr.currentNamespaceContext());
      final List tnodes = new LinkedList(); // of Type
      // Fills tnodes with one element type per parameter in order; the result is a List of
      // collection funs for queries or an EventInfo for rules.
      final Object param_info = param_funs(tnodes, ns, ctxt);
      // compile
      final List fes = get_fes(tnodes, ctxt);
      // Only cells with j >= i are filled; the ones below the diagonal stay null.
      final BSCompiler.Fun[][] fs = new BSCompiler.Fun[pm_size][pm_size];
      for (int i = 0; i < pm_size; i++) {
        // Params 0..i-1 are still declared from earlier rows, so at cell (i, j) exactly params
        // 0..j are in scope.
        for (int j = i; j < pm_size; j++) {
          QParamItem pm = (QParamItem) params.get(j);
          BSCompiler.Type t = (BSCompiler.Type) tnodes.get(j);
          // use value_declare directly
          ctxt.env.value_declare(pm.var_name, t, false);
          fs[i][j] = extract_filter(fes, i, j, param_info, ctxt);
        }
        // Pops all but param i, so each row leaves one more param declared and all pm_size are in
        // scope for the projection. E.g. pm_size 3: row 0 pushes 3 and pops 2, row 1 pushes 2 and
        // pops 1, row 2 pushes 1 and pops 0.
        ctxt.env.pop(pm_size - i - 1);
      }
      BSCompiler.F_T proj_ft;
      if (proj instanceof Exp) {
        proj_ft = ((Exp) proj).compile_deref(ctxt);
      } else {
        proj_ft = ((Statements.Statement) proj).compile(
            new BSCompiler.Type[] { Type_Core.TVAR("") }, ctxt);
      }

      // Removes the params kept by the row loop, so const_filter compiles with none of them in
      // scope.
      ctxt.env.pop(pm_size);
      // Receives whatever extract_filter left in fes, such as conjuncts with no free variables.
      BSCompiler.Fun cf = const_filter(fes, ctxt);
      return new BSCompiler.F_T(create_fun(loc, ns, param_info, cf, fs, proj_ft.fun, ctxt),
          create_type(proj_ft.type));
    }

    protected BSCompiler.Fun create_fun(BSCompiler.SourceLocation loc, Map ns, Object param_info,
        BSCompiler.Fun cf, BSCompiler.Fun[][] fs, BSCompiler.Fun proj, Context c) {
      // Wraps the collection funs into one extents fun; subclasses override this method and read
      // param_info as their own type.
      final IFuns.IQueryParamExtentsFun fun1 = c.fun_factory().QueryParamExtentsFun(
          loc, (List) param_info);
      return c.fun_factory().QueryFun(loc, is_distinct, fun1, cf, fs, proj);
    }

    protected BSCompiler.Type create_type(BSCompiler.Type proj_type) {
      // Distinct queries yield a set of the projection type, others a list.
      return is_distinct ? Type_Collection.SET(proj_type)
          : Type_Collection.LIST(proj_type);
    }

    Object param_funs(List tnodes, Map ns, Context c) throws Node.CompilerError {
      final BSCompiler.SourceLocation loc = getSourceLocation();
      final List funs = new LinkedList();
      try {
        for (Iterator it = params.iterator(); it.hasNext();) {
          QParamItem pm = (QParamItem) it.next();
          final BSCompiler.F_T fs1 = pm.col_exp.compile_deref_object(c);
          BSCompiler.Fun f = fs1.fun;
          final BSCompiler.Type et = fs1.type.leaf();
          BSCompiler.Type t = null;
          // A collection of T gives T and an array uses uncurry; a map from K to V is wrapped in
          // EntrySetOpFun and gives a struct {key: K, value: V}. Any other type leaves t null and
          // is rejected below.
          if (et instanceof Type_Collection.CollectionType) {
            t = Type_Collection.getElementType(et);
          } else if (et instanceof Type_Collection.ArrayType) {
            t = ((Type_Collection.ArrayType) et).uncurry();
          } else if (et instanceof Type_Collection.MapType) {
            Type_Collection.MapType mt = (Type_Collection.MapType) et;
            List fs = new Vector();
            fs.add(f);
            f = c.fun_factory().EntrySetOpFun(loc, fs);
            TreeMap fields = new TreeMap();
            fields.put("key", mt.getKeyType());
            fields.put("value", mt.getValueType());
            t = Type_Core.STRUCT(fields);
          }
          if (t == null)
            throw new Node.CompilerError("BizPulse_ERR_493",
                "proj type must be collection type: {0}", et);

          pm.col_exp.unify(t, pm.texp.compile(c));

          funs.add(f);
          // funs and tnodes grow in parameter order, so index k in each refers to params.get(k).
          tnodes.add(t);
        }
      } finally {
      }
      return funs;
    }

    List get_fes(List tnodes, // of Type
        Context ctxt) throws Node.CompilerError {
      // use value_declare directly
      for (int i = 0; i < pm_size; i++) {
        final QParamItem pm = (QParamItem) params.get(i);
        final BSCompiler.Type ty = (BSCompiler.Type) tnodes.get(i);
        ctxt.env.value_declare(pm.var_name, ty, false);
      }
      List fes = new LinkedList(); // of F_E
      try {
        for (Iterator it = conds.iterator(); it.hasNext();) {
          final Exp exp = (Exp) it.next();
          final BSCompiler.F_T gs = exp.compile_deref(ctxt);
          if (!gs.type.isBooleanType())
            throw new Node.CompilerError("BizPulse_ERR_495",
                "non boolean type: {0} for {1}", gs.type, exp);
          fes.add(new F_E(gs.fun, exp));
        }
      } finally {
      }
      // Pops exactly the params declared above, leaving the environment as it was on entry.
      ctxt.env.pop(pm_size);
      return fes;
    }

    // do nothing.
    protected void filter_action(Object param_info, BSCompiler.Fun f, int index) {
    }

    /**
     * Builds the filter for cell (i, j): on row 0 it first adds param j's pattern tests, compiled
     * in the current scope, then moves every remaining conjunct accepted by is_in_range out of fes
     * and ANDs them all. Gives null when nothing applies; only row-0 filters reach filter_action.
     */
    BSCompiler.Fun extract_filter(List fes, int i, int j, Object param_info, Context ctxt)
        throws Node.CompilerError {
      final List funs = new LinkedList();
      try {
        if (i == 0 && pattern_conds[j] != null) {
          for (Iterator it = pattern_conds[j].iterator(); it.hasNext();) {
            final Exp exp = (Exp) it.next();
            final BSCompiler.F_T gs = exp.compile_deref(ctxt);
            if (!gs.type.isBooleanType())
              throw new Node.CompilerError("BizPulse_ERR_495",
                  "non boolean type: {0} for {1}", gs.type, exp);

            filter_action(param_info, gs.fun, j);
            funs.add(gs.fun);
          }
        }
      } finally {
      }
      for (Iterator it = fes.iterator(); it.hasNext();) {
        final F_E f_e = (F_E) it.next();
        if (is_in_range(f_e.fun, i, j, ctxt)) {
          // d counts params after j that were declared when the conjunct was compiled but are not
          // declared now, and the fun is shifted by d starting at env.current() + d. E.g. pm_size
          // 3 and j 0 give d 2; j 2 gives d 0 and no shift.
          int d = pm_size - 1 - j;
          BSCompiler.Fun f = f_e.fun;
          if (d > 0) {
            int s = ctxt.env.current() + d;
            f.shift(s, s, d);
          }
          try {
            if (i == 0)
              filter_action(param_info, f, j);
          } finally {
          }
          funs.add(f);
          // Removal puts each conjunct in at most one cell and sends only unplaced ones to
          // const_filter.
          it.remove();
        }
      }
      return andFun(funs, ctxt);
    }

    /**
     * Compiles the leftover conjuncts again from their source, with no params in scope, and ANDs
     * them; null when every conjunct was placed.
     */
    BSCompiler.Fun const_filter(
        List fes, Context ctxt) throws Node.CompilerError {
      final List funs = new LinkedList(); // of Fun
      try {
        for (Iterator it = fes.iterator(); it.hasNext();) {
          final F_E f_e = (F_E) it.next();
          BSCompiler.F_T gs = f_e.exp.compile_deref(ctxt);
          funs.add(gs.fun);
        }
      } finally {
      }
      return andFun(funs, ctxt);

    }

    /**
     * Accepts a conjunct for cell (i, j) when param j is its only free variable, or when the
     * highest-numbered param it uses besides j is below i; a conjunct with no free variables is
     * never accepted. E.g. pm_size 3, cell (1, 2): free vars {1, 3} (params 2 and 0) leave {3}, 3
     * - 3 = 0 < 1, accepted; free vars {1, 2} leave {2}, 3 - 2 = 1 is not below 1, rejected.
     */
    boolean is_in_range(BSCompiler.Fun f, int i, int j, Context ctxt) {
      if (i == 0 && j < 0)
        return false;
      final SortedSet fvs = getFreeVars(f, ctxt);
      if (fvs.isEmpty())
        return false;
      // 0 <= j < pm_size
      if (j >= i) {
        // remove also changes the set used by the check below, so that check ignores param j.
        final Integer v = new Integer(pm_size - j);
        if (fvs.remove(v) && fvs.isEmpty())
          return true;
      }
      Integer v2 = (Integer) fvs.first();
      return (pm_size - v2.intValue()) < i;

    }

    static SortedSet getFreeVars(BSCompiler.Fun f, Context ctxt) {
      // Both bounds are the current environment depth, the depth at which extract_filter fills the
      // cell.
      return f.findFreeVars(ctxt.env.current(), ctxt.env.current());
    }

  }

  /**
   * Rule parameter with no source collection: col_exp stays null, and RuleBPNode.param_funs reads
   * texp, xpath and is_triggered instead.
   */
  public static class ParamItem extends QParamItem {

    public boolean is_triggered;

    public ParamItem(String var_name, TExps.TExp texp, boolean is_triggered,
        Map arg_pattern_infos, String xpath) {
      super(var_name, texp, null, arg_pattern_infos, xpath);
      this.is_triggered = is_triggered;
    }

    public ParamItem(String var_name, TExps.TExp texp, boolean is_triggered,
        String xpath) {
      this(var_name, texp, is_triggered, null, xpath);
    }
  }

  /**
   * Rule definition compiled through the query pipeline: parameters are events and the actions
   * form the projection. The result is a RuleFun carrying the filter matrix, constant filter,
   * option flags and EventInfo, which is also registered with the application manager.
   */
  public static class RuleBPNode extends QueryExp {
    private String group_name;
    private String rule_name;
    private QualifiedName qn;

    /**
     * Flags set by setOption from the rule's option list, over the defaults chosen in the
     * constructor.
     */
    private boolean is_group_join;
    private boolean is_cut_rule;
    private boolean is_cut_comb;

    private boolean is_event_filter;

    public static final String default_group_name = "common";
    /**
     * Base of generated namespace prefixes; getPrefix appends the parameter index.
     */
    static final String default_prefix = "__SBM_BP_";

    public QualifiedName getRuleName() {
      return qn;
    }

    public String getGroupName() {
      return group_name;
    }

    public boolean is_cut_rule() {
      return is_cut_rule;
    }

    public boolean is_cut_comb() {
      return is_cut_comb;
    }

    public Statements.CompoundStatement getActions() {
      // The cast holds because the constructor always passes a CompoundStatement as proj.
      return (Statements.CompoundStatement) proj;
    }

    public RuleBPNode(BSCompiler.SourceLocation sl, String gn, QualifiedModuleName qn,
        String rn, List params, List options, Exp cond, List actions) {
      super(sl, false, params, cond, new Statements.CompoundStatement(sl, actions));
      group_name = (gn == null) ? default_group_name : gn;
      rule_name = rn;

      // Defaults are set before setOption so the options can override them; super has already
      // split the condition and built the pattern tests.
      is_group_join = false;
      is_cut_rule = false;
      is_cut_comb = false;
      is_event_filter = true;

      this.qn = new QualifiedName(qn, rn);
      setOption(options);
    }

    protected BSCompiler.Fun create_fun(BSCompiler.SourceLocation loc, Map ns, Object param_info,
        BSCompiler.Fun cf, BSCompiler.Fun[][] fs, BSCompiler.Fun proj, Context c) {
      // param_info here is the EventInfo built by this class's param_funs.
      EventInfo ei = (EventInfo) param_info;
      c.appMgr.addEventInfo(ei);
      return c.fun_factory().RuleFun(loc, group_name, qn, fs, cf, proj,
          is_group_join, is_cut_rule, is_cut_comb, ei, ns);
    }

    protected BSCompiler.Type create_type(BSCompiler.Type proj_type) {
      // Rules have no collection result; their type is a type variable with a fixed name.
      return Type_Core.TVAR("%rule%");
    }

    protected Object param_funs(List tnodes, Map ns, Context c) throws Node.CompilerError {
      EventInfo ei = new EventInfo(group_name, qn, is_event_filter,
          pm_size);
      int i = 0;
      try {
        for (Iterator it = params.iterator(); it.hasNext(); i++) {
          final ParamItem pm = (ParamItem) it.next();
          BSCompiler.Type t = null;
          try {
            t = pm.texp.compile(c).leaf();
          } catch (Node.CompilerError err) {
            t = null;
            if (pm.texp instanceof TExps.IdTExp) {
              final QualifiedName qn = ((TExps.IdTExp) pm.texp).qn();
              if (qn.qmn.appName == null || "".equals(qn.qmn.appName))
                t = createEventType(qn);
            }
            if (t == null)
              throw err;
          }
          if (!(t instanceof Type_JAPI.XMLType))
            if (pm.xpath != null)
              throw new Node.CompilerError("BizPulse_ERR_496",
                  "XPath condition is not supported for none XML type: {0}, xpath: {1}", t, pm.xpath);

          boolean b = true;
          if (t instanceof Type_JAPI.XMLType) {
            Type_JAPI.XMLType xml_t = (Type_JAPI.XMLType) t;
            if (pm.xpath != null) {
              String name = xml_t.getName();
              // The element name gets the prefix bound to its namespace URL; e.g. prefix p,
              // element Order and xpath @id='1' give p:Order[@id='1']. An empty prefix leaves the
              // name bare.
              String prefix = getPrefix(xml_t, ns, i);
              if (!prefix.equals(""))
                name = prefix + ":" + name;
              String s = name + "[" + pm.xpath + "]";
              // Checked against ns after getPrefix may have added a generated binding, so that
              // prefix resolves.
              validate_xpath(s, ns);
              ei.set_xpath(i, s);
            }
            // XML types skip the event-type check below; every other type must be an event or
            // object type.
            b = false;
          }
          if (b) {
            if (!((t instanceof Type_JAPI.XMLType) || (t instanceof Type_Rule.EventType)
                || t instanceof Type_Core.ObjectType))
              throw new Node.CompilerError("BizPulse_ERR_497",
                  "unsupported event type: {0}", t);
          }
          // Each param adds its type to tnodes and fills slot i of the EventInfo with type id,
          // variable name and trigger flag.
          tnodes.add(t);
          ei.set_type_id(i, t.get_type_id());
          ei.set_var_name(i, pm.var_name);
          ei.set_is_triggered(i, pm.is_triggered);

        }
        if (is_group_join)
          validate_indexes(tnodes, c);

      } finally {
      }
      return ei;
    }

    /**
     * Checks each unordered pair of parameter types once; with three params that is (0,1), (0,2)
     * and (1,2).
     */
    void validate_indexes(List tnodes, Context context) throws Node.CompilerError {
      for (int i = 0; i < tnodes.size(); i++) {
        BSCompiler.Type t1 = (BSCompiler.Type) tnodes.get(i);
        for (int j = i + 1; j < tnodes.size(); j++) {
          BSCompiler.Type t2 = (BSCompiler.Type) tnodes.get(j);
          context.isMatchIndexes(t1.get_type_id(), t2.get_type_id());
        }
      }
    }

    /**
     * Called for each row-0 filter of parameter index, pattern tests included, so EventInfo can
     * collect them per parameter.
     */
    protected void filter_action(Object param_info, BSCompiler.Fun f, int index) {
      ((EventInfo) param_info).collect_info(f, index);
    }

    static Type_Rule.EventType createEventType(QualifiedName qn) {
      // A name with an application part is not built here; e.g. orders$Created with no module
      // gives module orders and event Created, split at the first $, while a $ name that also has
      // a module gives null.
      if (qn.qmn.appName != null && !"".equals(qn.qmn.appName))
        return null;
      // a name of the form "module$event" carries its own module
      final int i = qn.name.indexOf("$");
      if (i >= 0) {
        if (!(qn.qmn.moduleName == null || "".equals(qn.qmn.moduleName)))
          return null;
        return new Type_Rule.EventType(qn.name.substring(0, i), qn.name.substring(i + 1));
      }
      return new Type_Rule.EventType(qn.qmn.moduleName, qn.name);
    }

    /**
     * Later options win: SINGLE_CASE then ALL_CASE leaves is_cut_comb false. Unknown strings are
     * ignored, and is_group_join and is_cut_rule can only be switched on.
     */
    void setOption(List options) {
      for (Iterator it = options.iterator(); it.hasNext();) {
        final String opt = (String) it.next();
        if (opt.equals("INDEX") || opt.equals("INDEX_JOIN")) {
          is_group_join = true;
        } else if (opt.equals("FIRST_SUCCESS") || opt.equals("CUT_RULE")) {
          is_cut_rule = true;
        } else if (opt.equals("SINGLE_CASE") || opt.equals("CUT_COMB")) {
          is_cut_comb = true;
        } else if (opt.equals("ALL_CASE")) {
          is_cut_comb = false;
        } else if (opt.equals("EVENT_FILTER_GENERATION")) {
          is_event_filter = true;
        } else if (opt.equals("NO_EVENT_FILTER_GENERATION")) {
          is_event_filter = false;
        }
      }
    }

    /**
     * Returns a prefix already bound to the type's URL, the first found in the map's iteration
     * order; otherwise binds default_prefix plus the index in ns, e.g. __SBM_BP_2 for index 2.
     */
    static String getPrefix(Type_JAPI.XMLType t, Map ns, int index) {
      final String url = t.getURL();
      for (Iterator it = ns.entrySet().iterator(); it.hasNext();) {
        final Map.Entry ent = (Map.Entry) it.next();
        final Object val = ent.getValue();
        if (val.equals(url))
          return (String) ent.getKey();
      }
      String prefix = default_prefix + index;
      ns.put(prefix, url);
      return prefix;
    }

    /**
     * One shared DOM adaptor, looked up when the class is initialised and used only to check xpath
     * strings.
     */
    static final BSValue.XMLAdaptor xml_adaptor = XMLFactory.find("dom");

    /**
     * Any exception from building the matcher becomes error 617 with its message; the matcher
     * itself is discarded.
     */
    void validate_xpath(String xpath, Map ns) throws Node.CompilerError {
      try {
        xml_adaptor.create_xpath_matcher(xpath, ns);
      } catch (Exception ex) {
        throw new Node.CompilerError("BizPulse_ERR_617", "invalid xpath: {0}, reason: {1}",
            xpath, ex.getMessage());
      }
    }

  }

  /**
   * Quantified predicate: child 0 is a collection, child 1 a boolean body compiled with _id bound
   * to the element type, and _is_all selects all over exists.
   */
  public static class PredExp extends Exp {
    private String _id;
    private boolean _is_all;

    public PredExp(BSCompiler.SourceLocation sl, String id, Exp a, Exp b, boolean is_all) {
      super(sl, a, b);
      _id = id;
      _is_all = is_all;
    }

    public BSCompiler.F_T compile(Context c) throws Node.CompilerError {
      final BSCompiler.F_T a_fs = get_deref(0, c);
      BSCompiler.Type ty = null;
      try {
        ty = Type_Collection.getElementType(a_fs.type);
        if (ty == null)
          throw new Node.CompilerError("BizPulse_ERR_502", "not collection type: {0}",
              a_fs.type);
      } catch (Node.CompilerError err) {
        throw err;
      }

      // _id is declared only while the body compiles and is popped before returning, so it is not
      // visible outside the predicate.
      c.env.value_declare(_id, ty, false);

      final BSCompiler.F_T b_fs = get_deref(1, c);

      try {
        ty = Type_Core.B();
        // The body must unify with boolean, and its type also serves as the type of the whole
        // predicate.
        unify(b_fs.type, ty);
      } catch (Node.CompilerError err) {
        throw err;
      }

      c.env.pop();
      if (_is_all)
        return new BSCompiler.F_T(c.fun_factory().AllPredFun(
            getSourceLocation(), a_fs.fun, b_fs.fun), b_fs.type);
      else
        return new BSCompiler.F_T(c.fun_factory().ExistsPredFun(
            getSourceLocation(), a_fs.fun, b_fs.fun), b_fs.type);
    }
  }

}
