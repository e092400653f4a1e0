/*
 * Builds the compiled funs for rules, event operations, dates and queries as nested subclasses of
 * EFun. Each one keeps its operands as positional children that it reads back through index().
 * Extra data that is not a child is written by opt_encode as a bracketed option string. The static
 * helpers opt and opt_list render those options, with nested lists, encoded strings and nil for
 * null. RuleFun and QueryFun place a square filter matrix after their fixed children, flattened
 * row by row, so filter(i, j) finds a cell by offset arithmetic on pm_size. decode_event_info
 * reads the event part of RuleFun.opt_encode back by the same positions.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Funs of rules, events, queries and dates. Options are written in brackets; lists of options
 * inside them in angle brackets.
 */
public class Fun_Rule {

  /**
   * Renders a nested option list in angle brackets, recursing so that inner lists also use angle
   * brackets; unlike opt, a BSCompiler.Type here gets no "type " prefix. For example, ["a", null,
   * [1, 2]] becomes <encoded a,nil,<1,2>>.
   */
  static void opt_list(CodeOutputStream os, List items) throws IOException {
    os.write("<");
    for (int i = 0; i < items.size(); i++) {
      // The comma goes before every element except the first, so an empty list writes just "<>".
      if (i > 0) os.write(",");
      Object o = items.get(i);
      if (o == null) os.write("nil");
      else if (o instanceof String) os.write(Fun.get_string_encode((String) o));
      else if (o instanceof List) opt_list(os, (List) o);
      else os.write(o.toString());
    }
    os.write(">");
  }

  /**
   * Only the outermost option level uses square brackets; every list inside it goes through
   * opt_list.
   */
  static void opt(CodeOutputStream os, List items) throws IOException {
    os.write("[");
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) os.write(",");
      Object o = items.get(i);
      // A null element is written as nil in both helpers, so absent values keep their position in
      // the sequence.
      if (o == null) os.write("nil");
      else if (o instanceof String) os.write(Fun.get_string_encode((String) o));
      else if (o instanceof List) opt_list(os, (List) o);
      else if (o instanceof BSCompiler.Type) os.write("type " + o);
      else os.write(o.toString());
    }
    os.write("]");
  }

  /**
   * Copies the array into a Vector in order; the array itself must be non-null because a.length is
   * read.
   */
  static Vector list(Object[] a) {
    Vector v = new Vector();
    for (int i = 0; i < a.length; i++) v.add(a[i]);
    return v;
  }

  /**
   * The cells of a square matrix of funs, row by row.
   */
  static Vector cells(BSCompiler.Fun[][] m) {
    // A null matrix adds no cells, which gives pm_size 0 in the callers. Cells are taken
    // row-major, so [[a,b],[c,d]] yields a,b,c,d, and filter(1,0) at base + 1*2 + 0 reaches c.
    Vector v = new Vector();
    if (m != null)
      for (int i = 0; i < m.length; i++)
        for (int j = 0; j < m[i].length; j++) v.add(m[i][j]);
    return v;
  }

  /**
   * A rule: the const filter, the actions, and the filter matrix over its parameters.
   */
  public static class RuleFun extends EFun implements IFuns.IRuleFun, BP.RuleFun {
    /**
     * Name of the rule's group, written as the first rule option.
     */
    protected String group;
    protected QualifiedName qn;
    /**
     * Row count of the filter matrix; filter() uses it as the row stride, so every row is expected
     * to have pm_size cells.
     */
    protected int pm_size;
    protected boolean is_group_join, is_cut_rule, is_cut_comb;
    protected EventInfo info;
    /**
     * Its entries are written by opt_encode as a flat key, value, key, value list.
     */
    protected Map ns;

    protected RuleFun(BSCompiler.SourceLocation loc, String group, QualifiedName qn, BSCompiler.Fun[][] lhs, Fun cond, Fun act,
        boolean is_group_join, boolean is_cut_rule, boolean is_cut_comb, EventInfo info, Map ns) {
      super(loc, cond, act);
      // super stores cond at 0 and act at 1, and the matrix cells start at 2; cond(), act() and
      // filter() depend on this order.
      addElements(cells(lhs));
      this.group = group;
      this.qn = qn;
      // Taken from the number of rows, so a null lhs means no parameters and no filter cells.
      this.pm_size = lhs == null ? 0 : lhs.length;
      this.is_group_join = is_group_join;
      this.is_cut_rule = is_cut_rule;
      this.is_cut_comb = is_cut_comb;
      this.info = info;
      this.ns = ns;
    }

    public QualifiedName getName() { return qn; }

    public String getGroupName() { return group; }

    public EventInfo getEventInfo() { return info; }

    public Fun cond() { return index(0); }

    public Fun act() { return index(1); }

    /**
     * Filter cell [i][j]; null when empty.
     */
    public Fun filter(int i, int j) { return index(2 + i * pm_size + j); }

    /**
     * Writes the rule options in the order group, app name, module name, rule name, pm_size, the
     * three flags, the event list and the namespace list. An example is [enc g,enc app,enc mod,enc
     * r,2,true,false,false,<...>,<...>].
     */
    public void opt_encode(CodeOutputStream os) throws IOException {
      Vector ev = new Vector();
      Vector vars = new Vector(), types = new Vector(), trig = new Vector(), xp = new Vector();
      // Builds four parallel per-parameter lists, each info.param_size long, so position i in each
      // list describes parameter i.
      for (int i = 0; i < info.param_size; i++) {
        vars.add(info.get_var_name(i));
        types.add(info.get_type_id(i));
        trig.add(Boolean.valueOf(info.get_is_triggered(i)));
        xp.add(info.get_xpath(i));
      }
      // The event list positions are 0 filter flag, 1 names, 2 type ids, 3 triggered flags, 4
      // xpaths, 5 app names, 6 pt names and 7 work steps. decode_event_info reads exactly these
      // positions, so the order of these adds must not change.
      ev.add(Boolean.valueOf(info.is_event_filter()));
      ev.add(vars);
      ev.add(types);
      ev.add(trig);
      ev.add(xp);
      ev.add(list(info.get_app_names()));
      ev.add(list(info.get_pt_names()));
      ev.add(list(info.get_work_steps()));
      Vector nsl = new Vector();
      // A null map writes an empty <> list; otherwise entries follow the map's own iteration
      // order.
      if (ns != null)
        for (Iterator it = ns.entrySet().iterator(); it.hasNext();) {
          Map.Entry e = (Map.Entry) it.next();
          nsl.add(e.getKey());
          nsl.add(e.getValue());
        }
      Vector o = new Vector();
      o.add(group);
      o.add(qn.qmn.appName);
      o.add(qn.qmn.moduleName);
      o.add(qn.name);
      o.add(new Integer(pm_size));
      o.add(Boolean.valueOf(is_group_join));
      o.add(Boolean.valueOf(is_cut_rule));
      o.add(Boolean.valueOf(is_cut_comb));
      o.add(ev);
      o.add(nsl);
      opt(os, o);
    }
  }

  /**
   * Rebuilds the event information of a rule from its decoded options.
   */
  public static EventInfo decode_event_info(String group, QualifiedName qn, List ev) {
    // ev must have the layout written by RuleFun.opt_encode, and a wrong element class fails the
    // casts with ClassCastException.
    List vars = (List) ev.get(1);
    // The parameter count comes from the names list alone. Each of the other seven lists is
    // indexed up to that count, so a shorter list throws IndexOutOfBoundsException.
    EventInfo ei = new EventInfo(group, qn, ((Boolean) ev.get(0)).booleanValue(), vars.size());
    List types = (List) ev.get(2), trig = (List) ev.get(3), xp = (List) ev.get(4);
    List apps = (List) ev.get(5), pts = (List) ev.get(6), ws = (List) ev.get(7);
    for (int i = 0; i < vars.size(); i++) {
      ei.set_var_name(i, (String) vars.get(i));
      ei.set_type_id(i, (String) types.get(i));
      ei.set_is_triggered(i, ((Boolean) trig.get(i)).booleanValue());
      ei.set_xpath(i, (String) xp.get(i));
      ei.set_app_name(i, (String) apps.get(i));
      ei.set_pt_name(i, (String) pts.get(i));
      ei.set_work_step(i, (String) ws.get(i));
    }
    return ei;
  }

  public static class RuleDeclFun extends EFun implements IFuns.IRuleDeclFun {
    protected RuleDeclFun(BSCompiler.SourceLocation loc, Fun rule) { super(loc, rule); }

    protected RuleDeclFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }
  }

  public static class RuleGroupFun extends EFun implements IFuns.IRuleGroupFun {
    /**
     * Only the name is an option; the group's rules are the children.
     */
    protected String name;

    protected RuleGroupFun(BSCompiler.SourceLocation loc, String name, List rules) {
      super(loc, rules);
      this.name = name;
    }

    public String getName() { return name; }

    public void opt_encode(CodeOutputStream os) throws IOException { os.write("[" + get_string_encode(name) + "]"); }
  }

  public static class GenerateBPFun extends EFun implements IFuns.IGenerateBPFun {
    /**
     * Written through opt_boolean_encode as the only option.
     */
    protected boolean is_internal;

    protected GenerateBPFun(BSCompiler.SourceLocation loc, Fun ev, boolean is_internal) {
      super(loc, ev);
      this.is_internal = is_internal;
    }

    public void opt_encode(CodeOutputStream os) throws IOException { opt_boolean_encode(is_internal, os); }
  }

  public static class PostBPFun extends EFun implements IFuns.IPostBPFun {
    /**
     * Encoded as the only option, while the posted arguments are the children.
     */
    protected String target;

    protected PostBPFun(BSCompiler.SourceLocation loc, String target, List args) {
      super(loc, args);
      this.target = target;
    }

    public void opt_encode(CodeOutputStream os) throws IOException { os.write("[" + get_string_encode(target) + "]"); }
  }

  public static class DiscardBPFun extends EFun implements IFuns.IDiscardBPFun {
    protected DiscardBPFun(BSCompiler.SourceLocation loc, List args) { super(loc, args); }
  }

  public static class UnScheduleBPFun extends EFun implements IFuns.IUnScheduleBPFun {
    protected UnScheduleBPFun(BSCompiler.SourceLocation loc, Fun name, Fun ev) { super(loc, name, ev); }

    protected UnScheduleBPFun(BSCompiler.SourceLocation loc, List args) { super(loc, args); }
  }

  public static class PerformBPFun extends EFun implements IFuns.IPerformBPFun {
    protected String adaptor;
    protected String fun_name;
    protected boolean is_event;

    protected PerformBPFun(BSCompiler.SourceLocation loc, String adaptor, String fun_name, boolean force, List args) {
      super(loc, args);
      this.adaptor = adaptor;
      this.fun_name = fun_name;
      // This flag separates the argument-list form from the single-event-child form, and
      // opt_encode writes it as the third option.
      this.is_event = false;
    }

    protected PerformBPFun(BSCompiler.SourceLocation loc, String adaptor, String fun_name, Fun event) {
      super(loc, event);
      this.adaptor = adaptor;
      this.fun_name = fun_name;
      this.is_event = true;
    }

    public void opt_encode(CodeOutputStream os) throws IOException {
      // For example, an argument-list call writes [enc adaptor,enc fun_name,false].
      os.write("[" + get_string_encode(adaptor) + "," + get_string_encode(fun_name) + "," + is_event + "]");
    }
  }

  /**
   * An event value: the event to copy from (or nil) followed by the property values.
   */
  public static class EventBPFun extends EFun implements IFuns.IEventBPFun {
    protected boolean is_persistent;
    protected Vector names = new Vector();

    /**
     * Child 0 is ctx_fun, and property values follow in the Hashtable's enumeration order. names
     * is filled in the same loop, so names.get(k) always pairs with child k+1 even though that
     * order is not specified.
     */
    protected EventBPFun(BSCompiler.SourceLocation loc, Fun ctx_fun, boolean is_persistent, Hashtable props) {
      super(loc, ctx_fun);
      this.is_persistent = is_persistent;
      if (props != null)
        for (Enumeration e = props.keys(); e.hasMoreElements();) {
          String n = (String) e.nextElement();
          names.add(n);
          addElement((Fun) props.get(n));
        }
    }

    /**
     * The args and names are taken as given, so the caller must keep names aligned with the
     * children after child 0.
     */
    protected EventBPFun(BSCompiler.SourceLocation loc, List args, boolean is_persistent, List names) {
      super(loc, args);
      this.is_persistent = is_persistent;
      this.names = new Vector(names);
    }

    /**
     * Writes [persistent flag,<names>]; the property values themselves are children.
     */
    public void opt_encode(CodeOutputStream os) throws IOException {
      Vector o = new Vector();
      o.add(Boolean.valueOf(is_persistent));
      o.add(names);
      opt(os, o);
    }
  }

  /**
   * A property of an event; date, type and value have a category '0', '1', '2'.
   */
  public static class AccessEventPropertyFun extends EFun implements IFuns.IAccessEventPropertyFun {
    protected String attr;
    protected Character cat;
    protected BSCompiler.Type type;

    /**
     * In this form cat stays null, and opt_encode writes only attr and cat, so the category is
     * encoded as nil.
     */
    protected AccessEventPropertyFun(BSCompiler.SourceLocation loc, Fun ev, String attr, BSCompiler.Type type) {
      super(loc, ev);
      this.attr = attr;
      this.type = type;
    }

    protected AccessEventPropertyFun(BSCompiler.SourceLocation loc, Fun ev, String attr, Character cat) {
      super(loc, ev);
      this.attr = attr;
      this.cat = cat;
    }

    public String attr() { return attr; }

    public void opt_encode(CodeOutputStream os) throws IOException {
      // For example, attr "x" with category '1' writes [enc x,'1'].
      os.write("[" + get_string_encode(attr) + "," + (cat == null ? "nil" : "'" + cat + "'") + "]");
    }
  }

  public static class GetDateFromXMLEventFun extends EFun implements IFuns.IGetDateFromXMLEventFun {
    protected GetDateFromXMLEventFun(BSCompiler.SourceLocation loc, Fun ev) { super(loc, ev); }
  }

  public static class DateBPFun extends EFun implements IFuns.IDateBPFun {
    protected DateBPFun(BSCompiler.SourceLocation loc) { super(loc); }

    protected DateBPFun(BSCompiler.SourceLocation loc, Fun f) { super(loc, f); }

    protected DateBPFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }
  }

  public static class DateConstBPFun extends EFun implements IFuns.IDateConstBPFun {
    protected Date date;

    protected DateConstBPFun(BSCompiler.SourceLocation loc, Date date) {
      super(loc);
      this.date = date;
    }

    /**
     * The date is written as its Date.toString text, which depends on the JVM's default time zone,
     * and it is encoded as a string; a null date throws here.
     */
    public void opt_encode(CodeOutputStream os) throws IOException { os.write("[" + get_string_encode(date.toString()) + "]"); }
  }

  public static class TimeUnitConstBPFun extends EFun implements IFuns.ITimeUnitConstBPFun {
    protected int unit;

    protected TimeUnitConstBPFun(BSCompiler.SourceLocation loc, int unit) {
      super(loc);
      this.unit = unit;
    }

    public void opt_encode(CodeOutputStream os) throws IOException { opt_int_encode(unit, os); }
  }

  /**
   * A query: the parameter extents, the const filter, the projection, and the filter matrix.
   */
  public static class QueryFun extends EFun implements IFuns.IQueryFun {
    protected boolean distinct;
    protected int pm_size;

    protected QueryFun(BSCompiler.SourceLocation loc, boolean distinct, BSCompiler.Fun extents, BSCompiler.Fun cf,
        BSCompiler.Fun[][] fs, BSCompiler.Fun proj) {
      // Extents sit at 0, the const filter at 1 and the projection at 2, and the matrix cells
      // start at 3. With pm_size 2, filter(1,0) reads index(3 + 2 + 0) = 5.
      super(loc, (Fun) extents, (Fun) cf, (Fun) proj);
      addElements(cells(fs));
      this.distinct = distinct;
      this.pm_size = fs == null ? 0 : fs.length;
    }

    /**
     * The children arrive already flattened, so pm_size must be supplied rather than derived.
     */
    protected QueryFun(BSCompiler.SourceLocation loc, boolean distinct, int pm_size, List l) {
      super(loc, l);
      this.distinct = distinct;
      this.pm_size = pm_size;
    }

    public Fun extents() { return index(0); }

    public Fun cond() { return index(1); }

    public Fun proj() { return index(2); }

    public Fun filter(int i, int j) { return index(3 + i * pm_size + j); }

    /**
     * For example, writes [true,2] for a distinct query with two parameters.
     */
    public void opt_encode(CodeOutputStream os) throws IOException { os.write("[" + distinct + "," + pm_size + "]"); }
  }

  /**
   * do ... from: a query whose projection is a statement.
   */
  public static class DoFromFun extends EFun implements IFuns.IDoFromFun {
    protected DoFromFun(BSCompiler.SourceLocation loc, QueryFun q) { super(loc, q); }

    protected DoFromFun(BSCompiler.SourceLocation loc, Fun body, Fun cond, BSCompiler.Fun[][] lhs, Fun rhs) {
      // The only child is a non-distinct QueryFun in which body, cond, lhs and rhs become the
      // extents, const filter, filter matrix and projection.
      super(loc, new QueryFun(loc, false, body, cond, lhs, rhs));
    }

    protected DoFromFun(BSCompiler.SourceLocation loc, List l) { super(loc, l); }
  }

  public static class QueryParamExtentsFun extends EFun implements IFuns.IQueryParamExtentsFun {
    protected QueryParamExtentsFun(BSCompiler.SourceLocation loc, List extents) { super(loc, extents); }
  }

  public static class AllPredFun extends EFun implements IFuns.IAllPredFun {
    /**
     * The collection is child 0 and the predicate is child 1.
     */
    protected AllPredFun(BSCompiler.SourceLocation loc, Fun col, Fun pred) { super(loc, col, pred); }
  }

  public static class ExistsPredFun extends EFun implements IFuns.IExistsPredFun {
    /**
     * Same child layout as AllPredFun: collection at 0, predicate at 1.
     */
    protected ExistsPredFun(BSCompiler.SourceLocation loc, Fun col, Fun pred) { super(loc, col, pred); }
  }
}
