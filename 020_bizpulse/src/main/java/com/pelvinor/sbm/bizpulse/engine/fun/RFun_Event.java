/*
 * Runtime forms of the event funs of the rule language: each class extends its compiler-side
 * Fun_Rule counterpart and adds eval, which evaluates its child expressions with get(i, ctx, true)
 * and then acts through the RContext. Generate and discard work on the rule context, post works on
 * the process context (pctx), unschedule works on the rule context's scheduler, and perform looks
 * up a function through reflect. Event building and property access work on the values alone. The
 * shared event() helper does the type check for generate and property access. Each class has a
 * (loc, List n, List f) constructor that reads options from n and child funs from f, and
 * decode_register hands all seven classes to the factory.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Rule;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runtime funs that make, raise, post and discard events.
 */
public class RFun_Event {

  /**
   * Casts to an event or throws EvalError BizPulse_ERR_372 with the value filled into the pattern;
   * null is not an instance of Event, so a null value throws too.
   */
  static BSValue.Event event(Fun f, BSValue.Value v) throws BSValue.EvalException {
    if (!(v instanceof BSValue.Event)) throw new Fun.EvalError("BizPulse_ERR_372", "not an event: {0}", v);
    return (BSValue.Event) v;
  }

  /**
   * notify / generate: an internal event is evaluated after the current one in the same
   * transaction; an external one goes to the event channel.
   */
  public static class GenerateBPFun extends Fun_Rule.GenerateBPFun implements BSRuntime.RFun {
    public GenerateBPFun(BSCompiler.SourceLocation loc, Fun ev, boolean is_internal) { super(loc, ev, is_internal); }

    /**
     * Option 0 is the internal flag and child 0 is the event expression.
     */
    public GenerateBPFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, aget(f, 0), boolOpt(n, 0)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      // Any non-event value, null included, throws here before anything is queued or posted.
      BSValue.Event ev = event(this, get(0, ctx, true));
      if (is_internal) {
        c.rule_context.add_queue(src_loc, ev);
      } else
        c.pctx.postEvent(ev);
      // Both branches give null, so the fun has no value in an expression.
      return null;
    }
  }

  /**
   * postDB / postJMS: events and XML values to the event channel or to a JMS destination (the
   * first two arguments are the destination and the event type).
   */
  public static class PostBPFun extends Fun_Rule.PostBPFun implements BSRuntime.RFun {
    public PostBPFun(BSCompiler.SourceLocation loc, String target, List args) { super(loc, target, args); }

    /**
     * Option 0 is the target: exactly "JMS" selects the JMS branch, and any other string, or null
     * (equals handles it), posts to the event channel.
     */
    public PostBPFun(BSCompiler.SourceLocation loc, List n, List f) { this(loc, strOpt(n, 0), f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      if ("JMS".equals(target)) {
        // The first two arguments are cast to StringValue, so a non-string destination or type
        // fails with a ClassCastException, not an EvalError.
        String dest = ((Value_Core.StringValue) get(0, ctx, true)).stringValue();
        String type = ((Value_Core.StringValue) get(1, ctx, true)).stringValue();
        // Each argument from index 2 on becomes one message; for example, postJMS("q", "T", e1, x)
        // sends two messages, both to destination q with type T.
        for (int i = 2; i < size(); i++) {
          BSValue.Value v = get(i, ctx, true);
          // A fresh map for each message keeps one event's attributes out of the next message.
          Map m = new HashMap();
          String body;
          if (v instanceof BSValue.Event) {
            BSValue.Event e = (BSValue.Event) v;
            for (Iterator it = e.attributes(); it.hasNext();) {
              String a = (String) it.next();
              m.put(a, e.get(a));
            }
            // For an event, the attributes travel as the property map and the event's value string
            // is the message body.
            body = e.getValue();
          } else
            body = XMLFactory.marshal(((Value_JAPI.JavaObjectValue) v).objectValue(), "dom");
          c.pctx.postJMSMessage(m, dest, body, type);
        }
      } else {
        // On this branch every argument, from index 0, is posted; there are no destination or type
        // arguments.
        for (int i = 0; i < size(); i++) {
          BSValue.Value v = get(i, ctx, true);
          if (v instanceof BSValue.Event) c.pctx.postEvent((BSValue.Event) v);
          else {
            String xml = XMLFactory.marshal(((Value_JAPI.JavaObjectValue) v).objectValue(), "dom");
            // For an object, the type id is read back from the marshalled XML, the date is the
            // current time and the attribute map is empty.
            c.pctx.postEvent(XMLFactory.getTypeId(xml, "dom"), xml, new Date(), new HashMap());
          }
        }
      }
      return null;
    }
  }

  /**
   * Events are discarded from the caches after the current evaluation; persistent values are
   * removed from the database.
   */
  public static class DiscardBPFun extends Fun_Rule.DiscardBPFun implements BSRuntime.RFun {
    public DiscardBPFun(BSCompiler.SourceLocation loc, List args) { super(loc, args); }

    /**
     * The options list n is not read; all children are values to discard.
     */
    public DiscardBPFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      for (int i = 0; i < size(); i++) {
        BSValue.Value v = get(i, ctx, true);
        // Values that are not an event, a PTensorValue or a PValue, null included, are skipped
        // without error.
        if (v instanceof BSValue.Event) c.rule_context.discardEvent((BSValue.Event) v);
        else if (v instanceof com.pelvinor.sbm.bizpulse.engine.value.PTensorValue)
          ((com.pelvinor.sbm.bizpulse.engine.value.PTensorValue) v).discard();
        else if (v instanceof BSValue.PValue)
          c.pvalueMgr().discard((BSValue.PValue) v);
      }
      return null;
    }
  }

  /**
   * unschedule name [event]: removes the scheduled items of that name.
   */
  public static class UnScheduleBPFun extends Fun_Rule.UnScheduleBPFun implements BSRuntime.RFun {
    public UnScheduleBPFun(BSCompiler.SourceLocation loc, Fun name, Fun ev) { super(loc, name, ev); }

    public UnScheduleBPFun(BSCompiler.SourceLocation loc, List args) { super(loc, args); }

    public UnScheduleBPFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      // Only child 0, the name, is evaluated. A null name makes the call do nothing, and a
      // non-string name throws a ClassCastException.
      BSValue.Value n = get(0, ctx, true);
      if (n != null) c.rule_context.scheduler().unschedule(((Value_Core.StringValue) n).stringValue());
      return null;
    }
  }

  /**
   * perform adaptor.fun(args): calls a function of the current module (adaptor "Self") with the
   * arguments, or passes the event to it.
   */
  public static class PerformBPFun extends Fun_Rule.PerformBPFun implements BSRuntime.RFun {
    public PerformBPFun(BSCompiler.SourceLocation loc, String adaptor, String fun_name, boolean force, List args) {
      super(loc, adaptor, fun_name, force, args);
    }

    public PerformBPFun(BSCompiler.SourceLocation loc, String adaptor, String fun_name, Fun event) {
      super(loc, adaptor, fun_name, event);
    }

    public PerformBPFun(BSCompiler.SourceLocation loc, List n, List f) {
      // Options are 0 adaptor, 1 function name and 2 the event flag; force is always false on this
      // path.
      super(loc, strOpt(n, 0), strOpt(n, 1), false, f);
      is_event = boolOpt(n, 2);
    }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      RContext c = (RContext) ctx;
      BSValue.Value[] args = new BSValue.Value[size()];
      // Every argument is evaluated left to right before the function is looked up.
      for (int i = 0; i < args.length; i++) args[i] = get(i, ctx, true);
      com.pelvinor.sbm.bizpulse.common.intf.QualifiedName qn =
          new com.pelvinor.sbm.bizpulse.common.intf.QualifiedName(c.rappMgr.current_module_name(), fun_name);
      BSValue.FunctionValue f = c.reflect.get_fun_value(qn);
      return f.apply(args, ctx);
    }
  }

  /**
   * An event value made of the properties; "type", "value" and "date" give its identity, the
   * others its attributes. An event to copy from gives the attributes not set here.
   */
  public static class EventBPFun extends Fun_Rule.EventBPFun implements BSRuntime.RFun {
    public EventBPFun(BSCompiler.SourceLocation loc, Fun ctx_fun, boolean is_persistent, Hashtable props) {
      super(loc, ctx_fun, is_persistent, props);
    }

    /**
     * Option 0 is the persistence flag and option 1 is the property names; child 0 is the event to
     * copy from, and child i+1 gives the value of name i.
     */
    public EventBPFun(BSCompiler.SourceLocation loc, List n, List f) { super(loc, f, boolOpt(n, 0), vecOpt(n, 1)); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // A Hashtable rejects null keys and values, which is why every put below is guarded by a
      // null check.
      Map m = new Hashtable();
      String type = null, value = null;
      Date date = null;
      // If child 0 is not an event (null, for instance), construction starts from no attributes
      // and a null type and value.
      BSValue.Value from = get(0, ctx, true);
      if (from instanceof BSValue.Event) {
        BSValue.Event e = (BSValue.Event) from;
        for (Iterator it = e.attributes(); it.hasNext();) {
          String a = (String) it.next();
          Object o = e.get(a);
          // Null attributes of the source are left out, so they cannot reach the Hashtable.
          if (o != null) m.put(a, o);
        }
        type = e.getType();
        value = e.getValue();
      }
      // For example, with names [type, amount], child 1 sets the type and child 2 becomes
      // attribute amount; the source's date is never copied.
      for (int i = 0; i < names.size(); i++) {
        String name = (String) names.get(i);
        BSValue.Value v = get(i + 1, ctx, true);
        Object o = v == null ? null : Value_JAPI.convertToObject(v);
        // An explicit type or value replaces the copied one, even with null when its expression
        // yields null.
        if (name.equals("type")) type = o == null ? null : o.toString();
        else if (name.equals("value")) value = o == null ? null : o.toString();
        else if (name.equals("date") && o instanceof Date) date = (Date) o;
        else if (o != null) m.put(name, o);
      }
      Value_Rule.EventValue ev = new Value_Rule.EventValue(-1, type, value, date, m, true);
      // The persistence flag is stored inverted, as the transient flag.
      ev.setTransient(!is_persistent);
      return ev;
    }
  }

  /**
   * A property of an event: its date, type or value by category, or an attribute by name.
   */
  public static class AccessEventPropertyFun extends Fun_Rule.AccessEventPropertyFun implements BSRuntime.RFun {
    public AccessEventPropertyFun(BSCompiler.SourceLocation loc, Fun ev, String attr, BSCompiler.Type type) {
      super(loc, ev, attr, type);
    }

    public AccessEventPropertyFun(BSCompiler.SourceLocation loc, Fun ev, String attr, Character cat) {
      super(loc, ev, attr, cat);
    }

    public AccessEventPropertyFun(BSCompiler.SourceLocation loc, List n, List f) {
      // Option 0 is the attribute name and option 1 is the category character; child 0 is the
      // event.
      this(loc, aget(f, 0), strOpt(n, 0), (Character) aopt(n, 1));
    }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      // A null event gives a null result instead of the error that event() would raise.
      if (v == null) return null;
      BP.Event e = (BP.Event) event(this, v);
      // A missing category is passed as a space character.
      return e.get(attr, cat == null ? ' ' : cat.charValue());
    }
  }

  /**
   * Hands the seven classes of this file to the factory's decode_register.
   */
  public static void decode_register(RFunFactory factory) throws BSRuntime.FunRegisterError {
    factory.decode_register(new Class[] {
        GenerateBPFun.class, PostBPFun.class, DiscardBPFun.class, UnScheduleBPFun.class, PerformBPFun.class, EventBPFun.class,
        AccessEventPropertyFun.class});
  }
}
