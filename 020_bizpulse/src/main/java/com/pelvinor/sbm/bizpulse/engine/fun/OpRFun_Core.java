/*
 * Evaluates the core operators of the rule language at run time, one nested class per operator,
 * each adding an eval method to its compiler-side counterpart from OpFun_Core. Each eval fetches
 * its arguments with get and builds its result through the shared static helpers: l, d, s and text
 * read values, I, D and B wrap results, and cmp and eq compare. Arithmetic stays in long when both
 * operands are IntegerValue and otherwise switches to double. The trace_fun and trace_rule flags
 * are static, so one setting is seen by every evaluator in the JVM. code_register constructs the
 * FACT of each evaluator.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFun_Core;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Runtime evaluators of the core operators (OpFun_Core): conversions, comparisons, arithmetic,
 * strings, printing and files.
 */
public class OpRFun_Core {

  /** set by SET_TRACE_FUN / SET_TRACE_RULE */
  public static boolean trace_fun = false, trace_rule = false;

  // ------------------------------------------------------------------
  // helpers
  // ------------------------------------------------------------------

  static boolean isInt(BSValue.Value v) { return v instanceof Value_Core.IntegerValue; }

  /**
   * Reads any numeric-like value as a long. A double is truncated toward zero (3.9 gives 3, -3.9
   * gives -3), and bytes and chars widen to their numeric value. Booleans, strings and any other
   * type fail with ERR_260, so every operator built on l rejects them too.
   */
  static long l(BSValue.Value v) throws BSValue.EvalException {
    if (v instanceof Value_Core.IntegerValue) return ((Value_Core.IntegerValue) v).intValue();
    if (v instanceof Value_Core.DoubleValue) return (long) ((Value_Core.DoubleValue) v).doubleValue();
    if (v instanceof Value_Core.ByteValue) return ((Value_Core.ByteValue) v).byteValue();
    if (v instanceof Value_Core.CharacterValue) return ((Value_Core.CharacterValue) v).charValue();
    throw new Fun.EvalError("BizPulse_ERR_260", "not a number: {0}", v);
  }

  /**
   * Doubles pass through unchanged and every other accepted type goes through l. A long above 2^53
   * in magnitude can lose precision in this widening.
   */
  static double d(BSValue.Value v) throws BSValue.EvalException {
    if (v instanceof Value_Core.DoubleValue) return ((Value_Core.DoubleValue) v).doubleValue();
    return l(v);
  }

  static String s(BSValue.Value v) { return Value_Core.toString(v); }

  static BSValue.Value I(long v) { return new Value_Core.IntegerValue(v); }

  static BSValue.Value D(double v) { return new Value_Core.DoubleValue(v); }

  static BSValue.Value B(boolean b) { return Value_Core.BooleanValue.toValue(b); }

  /**
   * The text of a value; XML nodes give their text content.
   */
  static String text(BSValue.Value v) throws BSValue.EvalException {
    // Plain strings are returned as they are, untrimmed, so " 12" keeps its spaces when a
    // conversion later parses it.
    if (v instanceof Value_Core.StringValue) return ((Value_Core.StringValue) v).stringValue();
    // A wrapped DOM node gives its trimmed text content. A wrapped object that is not a Node falls
    // through to s.
    if (v instanceof Value_JAPI.JavaObjectValue && ((Value_JAPI.JavaObjectValue) v).objectValue() instanceof org.w3c.dom.Node)
      return ((org.w3c.dom.Node) ((Value_JAPI.JavaObjectValue) v).objectValue()).getTextContent().trim();
    return s(v);
  }

  /**
   * Numeric comparison: negative, zero or positive.
   */
  static int cmp(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException {
    // Two IntegerValues compare as longs, which keeps large values exact. Any other pair compares
    // as doubles, where Double.compare puts NaN above everything and -0.0 below 0.0. A non-numeric
    // operand fails in l with ERR_260.
    if (isInt(a) && isInt(b)) return Long.compare(l(a), l(b));
    return Double.compare(d(a), d(b));
  }

  static boolean eq(BSValue.Value a, BSValue.Value b) throws BSValue.EvalException {
    // Two nulls are equal, and null against a value is not.
    if (a == null || b == null) return a == b;
    // Integers and doubles compare by numeric value, so 2 equals 2.0: cmp converts both to 2.0 and
    // gets 0. Because cmp uses Double.compare, NaN equals NaN and 0.0 differs from -0.0. Bytes and
    // chars are not in this branch, so they fall to equals.
    if ((a instanceof Value_Core.IntegerValue || a instanceof Value_Core.DoubleValue)
        && (b instanceof Value_Core.IntegerValue || b instanceof Value_Core.DoubleValue))
      return cmp(a, b) == 0;
    return a.equals(b);
  }

  // ------------------------------------------------------------------
  // clone and conversions
  // ------------------------------------------------------------------

  public static class CloneOpFun extends OpFun_Core.CloneOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.CloneOpFun.FACT {}
    public CloneOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public CloneOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      // A null argument yields null instead of a copy. How deep the copy goes is decided by the
      // value's own copy method.
      return v == null ? null : v.copy();
    }
  }

  public static class ToByteOpFun extends OpFun_Core.ToByteOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ToByteOpFun.FACT {}
    public ToByteOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public ToByteOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      try {
        // true becomes 1 and false becomes 0.
        if (v instanceof Value_Core.BooleanValue) return new Value_Core.ByteValue((byte) (((Value_Core.BooleanValue) v).booleanValue() ? 1 : 0));
        // Text is parsed with Byte.parseByte, so it must be a plain decimal in -128..127. "200"
        // raises NumberFormatException, which is reported as ERR_261.
        if (v instanceof Value_Core.StringValue || v instanceof Value_JAPI.JavaObjectValue) return new Value_Core.ByteValue(Byte.parseByte(text(v)));
        // Numbers are narrowed by a cast with no range check, so 200 becomes -56 (200 - 256) and
        // 3.7 becomes 3 through l.
        return new Value_Core.ByteValue((byte) l(v));
      } catch (NumberFormatException e) {
        throw new Fun.EvalError("BizPulse_ERR_261", "toByte: not a byte: {0}", v);
      }
    }
  }

  public static class ToIntOpFun extends OpFun_Core.ToIntOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ToIntOpFun.FACT {}
    public ToIntOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public ToIntOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      try {
        // Booleans map to 1 and 0, the same rule toByte uses.
        if (v instanceof Value_Core.BooleanValue) return I(((Value_Core.BooleanValue) v).booleanValue() ? 1 : 0);
        // A date becomes whatever long its getTime returns.
        if (v instanceof BSValue.Date) return I(((BSValue.Date) v).getTime());
        // Long.parseLong accepts only an optional sign and digits, so "12.5" fails with ERR_262. A
        // string value with surrounding spaces also fails, because text does not trim strings.
        if (v instanceof Value_Core.StringValue || v instanceof Value_JAPI.JavaObjectValue) return I(Long.parseLong(text(v)));
        return I(l(v));
      } catch (NumberFormatException e) {
        throw new Fun.EvalError("BizPulse_ERR_262", "toInt: not an integer: {0}", v);
      }
    }
  }

  public static class ToFloatOpFun extends OpFun_Core.ToFloatOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ToFloatOpFun.FACT {}
    public ToFloatOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public ToFloatOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      try {
        // Double.parseDouble itself ignores surrounding whitespace and accepts forms such as "1e3"
        // and "NaN". Unparsable text becomes ERR_263.
        if (v instanceof Value_Core.StringValue || v instanceof Value_JAPI.JavaObjectValue) return D(Double.parseDouble(text(v)));
        // Boolean input is not handled here and fails in l with ERR_260.
        return D(d(v));
      } catch (NumberFormatException e) {
        throw new Fun.EvalError("BizPulse_ERR_263", "toFloat: not a float: {0}", v);
      }
    }
  }

  public static class ToBooleanOpFun extends OpFun_Core.ToBooleanOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ToBooleanOpFun.FACT {}
    public ToBooleanOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public ToBooleanOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      if (v instanceof Value_Core.BooleanValue) return v;
      if (v instanceof Value_Core.StringValue || v instanceof Value_JAPI.JavaObjectValue) {
        // Only the exact lowercase words "true" and "false" are accepted. "TRUE" or "1" given as
        // text is rejected with ERR_264.
        String t = text(v);
        if (t.equals("true")) return B(true);
        if (t.equals("false")) return B(false);
        throw new Fun.EvalError("BizPulse_ERR_264", "toBool: not a boolean: {0}", v);
      }
      // A number is true when its long value is nonzero. Because l truncates first, 0.5 gives 0
      // and so false.
      return B(l(v) != 0);
    }
  }

  public static class ToStringOpFun extends OpFun_Core.ToStringOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ToStringOpFun.FACT {}
    public ToStringOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public ToStringOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The result is whatever Value_Core.toString produces, including for a null argument.
      return new Value_Core.StringValue(s(get(0, ctx, true)));
    }
  }

  public static class ToCharOpFun extends OpFun_Core.ToCharOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ToCharOpFun.FACT {}
    public ToCharOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public ToCharOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      if (v instanceof Value_Core.CharacterValue) return v;
      if (v instanceof Value_Core.StringValue || v instanceof Value_JAPI.JavaObjectValue) {
        String t = text(v);
        // The text must be exactly one character long; an empty string is rejected as well.
        if (t.length() != 1) throw new Fun.EvalError("BizPulse_ERR_265", "toChar: not a char: {0}", v);
        return new Value_Core.CharacterValue(t.charAt(0));
      }
      return new Value_Core.CharacterValue((char) l(v));
    }
  }

  // ------------------------------------------------------------------
  // object and event attributes
  // ------------------------------------------------------------------

  public static class GetOidOpBPFun extends OpFun_Core.GetOidOpBPFun implements BSRuntime.RFun {
    /**
     * Gives the id of an event or object as a string, and any other value falls back to its
     * identity hash.
     */
    static class FACT extends OpFun_Core.GetOidOpBPFun.FACT {}
    public GetOidOpBPFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value v = get(0, ctx, true);
      if (v instanceof BSValue.Event) return new Value_Core.StringValue("" + ((BSValue.Event) v).getId());
      if (v instanceof Value_Core.ObjectValue) return new Value_Core.StringValue("" + ((Value_Core.ObjectValue) v).getId());
      // An identity hash is neither unique nor stable between runs, and a null argument yields
      // "0".
      return new Value_Core.StringValue("" + System.identityHashCode(v));
    }
  }

  /**
   * Shared guard for the event accessors below: any value that is not a BP.Event fails with
   * ERR_266.
   */
  static BP.Event ev(Fun f, BSValue.Value v) throws BSValue.EvalException {
    if (!(v instanceof BP.Event)) throw new Fun.EvalError("BizPulse_ERR_266", "not an event: {0}", v);
    return (BP.Event) v;
  }

  public static class GetEventTypeOpBPFun extends OpFun_Core.GetEventTypeOpBPFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.GetEventTypeOpBPFun.FACT {}
    public GetEventTypeOpBPFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The event type is wrapped through StringValue.toValue, so null handling follows that
      // factory.
      return Value_Core.StringValue.toValue(ev(this, get(0, ctx, true)).getType());
    }
  }

  public static class GetEventValueOpBPFun extends OpFun_Core.GetEventValueOpBPFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.GetEventValueOpBPFun.FACT {}
    public GetEventValueOpBPFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return Value_Core.StringValue.toValue(ev(this, get(0, ctx, true)).getValue());
    }
  }

  public static class GetEventDateOpBPFun extends OpFun_Core.GetEventDateOpBPFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.GetEventDateOpBPFun.FACT {}
    public GetEventDateOpBPFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The event's date is wrapped in a new DateValue on each call.
      return new Value_Time.DateValue(ev(this, get(0, ctx, true)).getDate());
    }
  }

  // ------------------------------------------------------------------
  // logic and comparison
  // ------------------------------------------------------------------

  public static class NotOpFun extends OpFun_Core.NotOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.NotOpFun.FACT {}
    public NotOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Negates whatever RFun_Core.truth decides, so the same truth rules apply here as everywhere
      // truth is used.
      return B(!RFun_Core.truth(get(0, ctx, true)));
    }
  }

  public static class EqualOpFun extends OpFun_Core.EqualOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.EqualOpFun.FACT {}
    public EqualOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Both arguments are evaluated, left then right, before eq decides, so number pairs compare
      // by value and other pairs by equals.
      return B(eq(get(0, ctx, true), get(1, ctx, true)));
    }
  }

  public static class NeqOpFun extends OpFun_Core.NeqOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.NeqOpFun.FACT {}
    public NeqOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The exact complement of EqualOpFun, null cases included.
      return B(!eq(get(0, ctx, true), get(1, ctx, true)));
    }
  }

  public static class GTOpFun extends OpFun_Core.GTOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.GTOpFun.FACT {}
    public GTOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Ordering goes through cmp, so it works only on numbers. Strings or booleans fail with
      // ERR_260 instead of being compared.
      return B(cmp(get(0, ctx, true), get(1, ctx, true)) > 0);
    }
  }

  public static class GEOpFun extends OpFun_Core.GEOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.GEOpFun.FACT {}
    public GEOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return B(cmp(get(0, ctx, true), get(1, ctx, true)) >= 0);
    }
  }

  public static class LTOpFun extends OpFun_Core.LTOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.LTOpFun.FACT {}
    public LTOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return B(cmp(get(0, ctx, true), get(1, ctx, true)) < 0);
    }
  }

  public static class LEOpFun extends OpFun_Core.LEOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.LEOpFun.FACT {}
    public LEOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      return B(cmp(get(0, ctx, true), get(1, ctx, true)) <= 0);
    }
  }

  // ------------------------------------------------------------------
  // arithmetic: int op int gives int, otherwise float
  // ------------------------------------------------------------------

  public static class AddOpFun extends OpFun_Core.AddOpFun implements BSRuntime.RFun {
    /**
     * Adds two numbers. Both IntegerValue gives long addition, which wraps on overflow; any other
     * numeric mix gives a double, so 7 + 2.0 gives 9.0.
     */
    static class FACT extends OpFun_Core.AddOpFun.FACT {}
    public AddOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true), b = get(1, ctx, true);
      // Byte and char operands are not IntegerValue, so even two bytes produce a double sum.
      return isInt(a) && isInt(b) ? I(l(a) + l(b)) : D(d(a) + d(b));
    }
  }

  public static class SubtOpFun extends OpFun_Core.SubtOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.SubtOpFun.FACT {}
    public SubtOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true), b = get(1, ctx, true);
      return isInt(a) && isInt(b) ? I(l(a) - l(b)) : D(d(a) - d(b));
    }
  }

  public static class MultOpFun extends OpFun_Core.MultOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.MultOpFun.FACT {}
    public MultOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true), b = get(1, ctx, true);
      // Long multiplication wraps silently past the long range, like the other integer operators
      // here.
      return isInt(a) && isInt(b) ? I(l(a) * l(b)) : D(d(a) * d(b));
    }
  }

  public static class DivOpFun extends OpFun_Core.DivOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.DivOpFun.FACT {}
    public DivOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true), b = get(1, ctx, true);
      if (isInt(a) && isInt(b)) {
        // Only integer division checks for zero, raising ERR_267 with this operator's source
        // location.
        if (l(b) == 0) throw new Fun.EvalError(src_loc, "BizPulse_ERR_267", "division by zero");
        // Integer division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3.
        return I(l(a) / l(b));
      }
      // Floating division by zero follows IEEE rules: 1 / 0.0 is Infinity and 0 / 0.0 is NaN, with
      // no error.
      return D(d(a) / d(b));
    }
  }

  public static class ModOpFun extends OpFun_Core.ModOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ModOpFun.FACT {}
    public ModOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true), b = get(1, ctx, true);
      if (isInt(a) && isInt(b)) {
        if (l(b) == 0) throw new Fun.EvalError(src_loc, "BizPulse_ERR_267", "division by zero");
        // Java's remainder takes the sign of the dividend, so -7 % 3 gives -1 and 7 % -3 gives 1.
        return I(l(a) % l(b));
      }
      // A floating remainder by zero is NaN, not an error.
      return D(d(a) % d(b));
    }
  }

  public static class MinusOpFun extends OpFun_Core.MinusOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.MinusOpFun.FACT {}
    public MinusOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true);
      // An integer stays an integer; any other numeric type is negated as a double, so a byte 5
      // gives -5.0.
      return isInt(a) ? I(-l(a)) : D(-d(a));
    }
  }

  public static class AbsOpFun extends OpFun_Core.AbsOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.AbsOpFun.FACT {}
    public AbsOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      BSValue.Value a = get(0, ctx, true);
      // The result keeps the integer or double kind of its argument, by the same split as
      // MinusOpFun.
      return isInt(a) ? I(Math.abs(l(a))) : D(Math.abs(d(a)));
    }
  }

  // ------------------------------------------------------------------
  // strings
  // ------------------------------------------------------------------

  public static class FormatOpFun extends OpFun_Core.FormatOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.FormatOpFun.FACT {}
    public FormatOpFun(BSCompiler.SourceLocation l, Fun f) { super(l, f); }
    public FormatOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Stringifies only the first argument with s, the same result toString gives, and any
      // further arguments are not read.
      return new Value_Core.StringValue(s(get(0, ctx, true)));
    }
  }

  /**
   * SQL-like match: % any text, _ any one character.
   */
  public static class LikeOpFun extends OpFun_Core.LikeOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.LikeOpFun.FACT {}
    public LikeOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    /**
     * Translates the pattern into a Java regular expression, compiles it and matches it on each
     * call.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      String t = s(get(0, ctx, true)), p = s(get(1, ctx, true));
      StringBuffer re = new StringBuffer();
      for (int i = 0; i < p.length(); i++) {
        char c = p.charAt(i);
        // % becomes .* and _ becomes a single dot. There is no escape character, so a literal % or
        // _ cannot be matched.
        if (c == '%') re.append(".*");
        else if (c == '_') re.append('.');
        else re.append(java.util.regex.Pattern.quote("" + c));
      }
      // DOTALL lets the wildcards span newlines, and matches() requires the whole text to match.
      // For the pattern "a%_c", "abxc" matches but "ac" does not, because _ needs one character.
      return B(java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.DOTALL).matcher(t).matches());
    }
  }

  public static class StringAddOpFun extends OpFun_Core.StringAddOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.StringAddOpFun.FACT {}
    public StringAddOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Both operands pass through s, so values of any type can be joined without a conversion
      // error.
      return new Value_Core.StringValue(s(get(0, ctx, true)) + s(get(1, ctx, true)));
    }
  }

  // ------------------------------------------------------------------
  // exit, printing and files
  // ------------------------------------------------------------------

  public static class ExitOpFun extends OpFun_Core.ExitOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.ExitOpFun.FACT {}
    public ExitOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Never returns a value: it always throws a control exception tagged "exit", so control
      // leaves this evaluation through the exception.
      throw new BSRuntime.BPControlException(src_loc, "exit", null);
    }
  }

  public static class PrintOpFun extends OpFun_Core.PrintOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.PrintOpFun.FACT {}
    public PrintOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // print adds no newline, so the explicit flush makes partial lines appear at once.
      System.out.print(s(get(0, ctx, true)));
      System.out.flush();
      return null;
    }
  }

  public static class PrintLnOpFun extends OpFun_Core.PrintLnOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.PrintLnOpFun.FACT {}
    public PrintLnOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Writes the text and a line separator and returns null, like every printing operator here.
      System.out.println(s(get(0, ctx, true)));
      return null;
    }
  }

  /**
   * Recovers the PrintWriter that OpenFileOpFun wrapped. Any other value raises ClassCastException
   * here, not an EvalError.
   */
  static PrintWriter out(BSValue.Value v) { return (PrintWriter) ((Value_JAPI.JavaObjectValue) v).objectValue(); }

  public static class OpenFileOpFun extends OpFun_Core.OpenFileOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.OpenFileOpFun.FACT {}
    public OpenFileOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      String name = s(get(0, ctx, true));
      // The append flag is optional. With no second argument the file is truncated and rewritten.
      boolean append = size() > 1 && RFun_Core.truth(get(1, ctx, true));
      try {
        // FileWriter uses the platform default charset. The returned handle is what the close,
        // flush and print operators expect as their first argument.
        return new Value_JAPI.JavaObjectValue(new PrintWriter(new FileWriter(name, append)));
      } catch (IOException e) {
        // Failure to open, such as a missing directory, surfaces as an EvalException wrapping the
        // IOException.
        throw new BSValue.EvalException(e);
      }
    }
  }

  public static class CloseFileOpFun extends OpFun_Core.CloseFileOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.CloseFileOpFun.FACT {}
    public CloseFileOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Closing flushes the buffered output. Later writes through the same handle are ignored by
      // PrintWriter rather than thrown.
      out(get(0, ctx, true)).close();
      return null;
    }
  }

  public static class FlushFileOpFun extends OpFun_Core.FlushFileOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.FlushFileOpFun.FACT {}
    public FlushFileOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // PrintWriter buffers its output, so text written with printFile may not reach the file
      // until this flush or a close.
      out(get(0, ctx, true)).flush();
      return null;
    }
  }

  public static class PrintFileOpFun extends OpFun_Core.PrintFileOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.PrintFileOpFun.FACT {}
    public PrintFileOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The file handle is evaluated before the text argument. PrintWriter does not throw on write
      // errors, so they do not surface here.
      out(get(0, ctx, true)).print(s(get(1, ctx, true)));
      return null;
    }
  }

  public static class PrintLnFileOpFun extends OpFun_Core.PrintLnFileOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.PrintLnFileOpFun.FACT {}
    public PrintLnFileOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      out(get(0, ctx, true)).println(s(get(1, ctx, true)));
      return null;
    }
  }

  // ------------------------------------------------------------------
  // engine state
  // ------------------------------------------------------------------

  public static class IsRecoveryModeOpFun extends OpFun_Core.IsRecoveryModeOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.IsRecoveryModeOpFun.FACT {}
    public IsRecoveryModeOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Casts to the engine's own RContext, so a context of any other class raises
      // ClassCastException.
      return B(((RContext) ctx).recovery_mode());
    }
  }

  public static class SET_TRACE_FUNOpFun extends OpFun_Core.SET_TRACE_FUNOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.SET_TRACE_FUNOpFun.FACT {}
    public SET_TRACE_FUNOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // The static flag is set process-wide, not per context, so every later evaluation sees it
      // until it is set again.
      trace_fun = RFun_Core.truth(get(0, ctx, true));
      return null;
    }
  }

  public static class IS_TRACE_FUNOpFun extends OpFun_Core.IS_TRACE_FUNOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.IS_TRACE_FUNOpFun.FACT {}
    public IS_TRACE_FUNOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    /**
     * Reads the shared trace_fun flag that SET_TRACE_FUN last set.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return B(trace_fun); }
  }

  public static class SET_TRACE_RULEOpFun extends OpFun_Core.SET_TRACE_RULEOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.SET_TRACE_RULEOpFun.FACT {}
    public SET_TRACE_RULEOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
      // Sets the shared trace_rule flag from the argument's truth value, with the same
      // process-wide effect as SET_TRACE_FUN.
      trace_rule = RFun_Core.truth(get(0, ctx, true));
      return null;
    }
  }

  public static class IS_TRACE_RULEOpFun extends OpFun_Core.IS_TRACE_RULEOpFun implements BSRuntime.RFun {
    static class FACT extends OpFun_Core.IS_TRACE_RULEOpFun.FACT {}
    public IS_TRACE_RULEOpFun(BSCompiler.SourceLocation l, List a) { super(l, a); }

    /**
     * Reads the shared trace_rule flag that SET_TRACE_RULE last set.
     */
    public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException { return B(trace_rule); }
  }

  /**
   * Same order as OpFun_Core.code_register.
   */
  public static void code_register() throws BSCompiler.CodeRegisterError {
    // Each factory is constructed only for what its constructor does; the instance itself is
    // discarded. Adding an operator means adding its FACT line here as well.
    new CloneOpFun.FACT();
    new ToByteOpFun.FACT();
    new ToIntOpFun.FACT();
    new ToFloatOpFun.FACT();
    new ToBooleanOpFun.FACT();
    new ToStringOpFun.FACT();
    new ToCharOpFun.FACT();
    new GetOidOpBPFun.FACT();
    new GetEventTypeOpBPFun.FACT();
    new GetEventValueOpBPFun.FACT();
    new GetEventDateOpBPFun.FACT();

    new NotOpFun.FACT();
    new EqualOpFun.FACT();
    new NeqOpFun.FACT();
    new GTOpFun.FACT();
    new GEOpFun.FACT();
    new LTOpFun.FACT();
    new LEOpFun.FACT();

    new AddOpFun.FACT();
    new SubtOpFun.FACT();
    new MultOpFun.FACT();
    new DivOpFun.FACT();
    new ModOpFun.FACT();
    new MinusOpFun.FACT();
    new AbsOpFun.FACT();

    new FormatOpFun.FACT();
    new LikeOpFun.FACT();
    new StringAddOpFun.FACT();

    new ExitOpFun.FACT();
    new PrintOpFun.FACT();
    new PrintLnOpFun.FACT();
    new OpenFileOpFun.FACT();
    new CloseFileOpFun.FACT();
    new FlushFileOpFun.FACT();
    new PrintFileOpFun.FACT();
    new PrintLnFileOpFun.FACT();

    new IsRecoveryModeOpFun.FACT();
    new SET_TRACE_FUNOpFun.FACT();
    new IS_TRACE_FUNOpFun.FACT();
    new SET_TRACE_RULEOpFun.FACT();
    new IS_TRACE_RULEOpFun.FACT();
  }
}
