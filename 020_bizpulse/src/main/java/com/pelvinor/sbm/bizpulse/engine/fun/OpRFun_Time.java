/*
 * Evaluates the date and time-unit operators of the rule language at run time. Each nested class
 * extends a compile-time function class of the same name from OpFun_Time or OpFun_Rule and adds an
 * eval that reads its arguments through get(index, context, true). It then checks their runtime
 * types and builds a new Value or returns an argument unchanged. Argument combinations that match
 * no branch raise Fun.EvalError with a BizPulse_ERR code and the offending values. code_register
 * creates one FACT per function class, so a function added here must also be listed there.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFun_Rule;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFun_Time;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;

import java.util.Date;
import java.util.List;

/**
 * Holds no state of its own; it only groups the runtime function classes and the registration
 * entry point, and the nested classes share nothing but what they inherit.
 */
public class OpRFun_Time {

    public static class ToDateOpBPFun extends OpFun_Time.ToDateOpBPFun implements BSRuntime.RFun {
        public ToDateOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Accepts three argument kinds in order: a string, an integer, or a value that is already
         * a date. Any other kind, including a null argument (instanceof is false for null), ends
         * in the ERR_295 error.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof Value_Core.StringValue) {
                final String string = ((Value_Core.StringValue) value).stringValue();
                try {
                    // A numeric string is read as epoch milliseconds, e.g. "1500" gives
                    // DateValue(1500L). Long.parseLong also accepts a leading sign, so "+1500"
                    // takes this path too. A string such as "12abc", or one with more digits than
                    // a long can hold, throws NumberFormatException and falls through to text
                    // parsing.
                    final long ms = Long.parseLong(string);
                    return new Value_Time.DateValue(ms);
                } catch (NumberFormatException e) {
                    // not a number; parse
                    try {
                        // Text parsing is left to the DateValue string constructor; its runtime
                        // exception is converted by getEvalError so the caller sees an
                        // EvalException like the other failures.
                        return new Value_Time.DateValue(string);
                    } catch (BSValue.BPRuntimeException bpe) {
                        throw getEvalError(bpe);
                    }
                }
            }
            else if (value instanceof Value_Core.IntegerValue) {
                // The integer value goes to a DateValue constructor, which overload is chosen
                // depends on the type intValue returns.
                return new Value_Time.DateValue(((Value_Core.IntegerValue) value).intValue());
            }
            else if (value instanceof BSValue.Date) {
                // The same instance is returned, not a copy, so callers holding the argument and
                // the result see one object.
                return value; // already date
            } else
                throw new Fun.EvalError("BizPulse_ERR_295", "ToDateOpBPFun, Error converting to date, {0}", value);
        }

        /**
         * Empty subclass of the compile-time factory; code_register instantiates it.
         */
        static class FACT extends OpFun_Time.ToDateOpBPFun.FACT {
        }

    }

    /**
     * Unlike the neighbouring classes, this one extends a function class from OpFun_Rule and picks
     * the field by a property name given as the second argument.
     */
    public static class GetDatePropertyOpBPFun extends OpFun_Rule.GetDatePropertyOpBPFun implements BSRuntime.RFun {
        public GetDatePropertyOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            // Both arguments are cast without an instanceof check, so a non-date first argument or
            // a non-string second argument raises ClassCastException rather than an EvalError.
            final Date date = ((BSValue.Date) get(0, context, true)).date();
            final String property = ((Value_Core.StringValue) get(1, context, true)).stringValue();
            // The getters used below are the java.util.Date ones, which read the fields in the
            // JVM's default time zone. getYear counts from 1900, so a raw 124 becomes 124 + 1900.
            // getMonth counts from 0, so the first month reports 1. getDate is already the day of
            // the month, and getHours runs 0 to 23.
            final int value;
            // Names are matched with equals, so the match is case-sensitive: "Year" or "YEAR"
            // reaches the ERR_297 error just like an unknown name.
            if (property.equals("year"))
                value = date.getYear() + 1900;
            else if (property.equals("month"))
                value = date.getMonth() + 1;
            else if (property.equals("day"))
                value = date.getDate();
            else if (property.equals("hour"))
                value = date.getHours();
            else if (property.equals("minute"))
                value = date.getMinutes();
            else if (property.equals("second"))
                value = date.getSeconds();
            else
                throw new Fun.EvalError("BizPulse_ERR_297", "GetDatePropertyOpBPFun, getDateProperty: Date does not have attribute: {0}", property);
            // Every branch that does not throw assigns value exactly once, which is what lets it
            // be final.
            return new Value_Core.IntegerValue(value);
        }


        static class FACT extends OpFun_Rule.GetDatePropertyOpBPFun.FACT {
        }

    }

    public static class DateYearOpFun extends OpFun_Time.DateYearOpFun implements BSRuntime.RFun {
        public DateYearOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Accepts either a date or a time unit; the integer comes straight from the interface's
         * getYear with no offset applied here, unlike the 1900 adjustment in
         * GetDatePropertyOpBPFun.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof BSValue.Date)
                return new Value_Core.IntegerValue(((BSValue.Date) value).getYear());
            else if (value instanceof BSValue.TimeUnit)
                return new Value_Core.IntegerValue(((BSValue.TimeUnit) value).getYear());
            else
                throw new Fun.EvalError("BizPulse_ERR_298", "DateYearOpFun, invalid runtime value for year function: {0}", value);
        }

        static class FACT extends OpFun_Time.DateYearOpFun.FACT {
        }
    }

    public static class DateMonthOpFun extends OpFun_Time.DateMonthOpFun implements BSRuntime.RFun {
        public DateMonthOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Same shape as DateYearOpFun: a date or time unit is asked for its month through the
         * BSValue interface, and the numbering is whatever that getter returns, with no +1 applied
         * here.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof BSValue.Date)
                return new Value_Core.IntegerValue(((BSValue.Date) value).getMonth());
            else if (value instanceof BSValue.TimeUnit)
                return new Value_Core.IntegerValue(((BSValue.TimeUnit) value).getMonth());
            else
                throw new Fun.EvalError("BizPulse_ERR_299", "DateMonthOpFun, invalid runtime value for month function: {0}", value);
        }

        static class FACT extends OpFun_Time.DateMonthOpFun.FACT {
        }
    }

    public static class DateDayOpFun extends OpFun_Time.DateDayOpFun implements BSRuntime.RFun {
        public DateDayOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Reads the day through getDate on either a date or a time unit; any other argument, null
         * included, raises ERR_300.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof BSValue.Date)
                return new Value_Core.IntegerValue(((BSValue.Date) value).getDate());
            else if (value instanceof BSValue.TimeUnit)
                return new Value_Core.IntegerValue(((BSValue.TimeUnit) value).getDate());
            else
                throw new Fun.EvalError("BizPulse_ERR_300", "DateDayOpFun, invalid runtime value for day function: {0}", value);
        }

        static class FACT extends OpFun_Time.DateDayOpFun.FACT {
        }
    }

    public static class DateHourOpFun extends OpFun_Time.DateHourOpFun implements BSRuntime.RFun {
        public DateHourOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Same dispatch as the other field extractors, calling getHours; a non-date, non-time-unit
         * argument raises ERR_301.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof BSValue.Date)
                return new Value_Core.IntegerValue(((BSValue.Date) value).getHours());
            else if (value instanceof BSValue.TimeUnit)
                return new Value_Core.IntegerValue(((BSValue.TimeUnit) value).getHours());
            else
                throw new Fun.EvalError("BizPulse_ERR_301", "DateHourOpFun, invalid runtime value for day function: {0}", value);
        }

        static class FACT extends OpFun_Time.DateHourOpFun.FACT {
        }
    }

    public static class DateMinuteOpFun extends OpFun_Time.DateMinuteOpFun implements BSRuntime.RFun {
        public DateMinuteOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Same dispatch as the other field extractors, calling getMinutes; anything else raises
         * ERR_302.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof BSValue.Date)
                return new Value_Core.IntegerValue(((BSValue.Date) value).getMinutes());
            else if (value instanceof BSValue.TimeUnit)
                return new Value_Core.IntegerValue(((BSValue.TimeUnit) value).getMinutes());
            else
                throw new Fun.EvalError("BizPulse_ERR_302", "DateMinuteOpFun, invalid runtime value for day function: {0}", value);
        }

        static class FACT extends OpFun_Time.DateMinuteOpFun.FACT {
        }
    }

    public static class DateSecondOpFun extends OpFun_Time.DateSecondOpFun implements BSRuntime.RFun {
        public DateSecondOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Same dispatch as the other field extractors, calling getSeconds; anything else raises
         * ERR_303.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value value = get(0, context, true);
            if (value instanceof BSValue.Date)
                return new Value_Core.IntegerValue(((BSValue.Date) value).getSeconds());
            else if (value instanceof BSValue.TimeUnit)
                return new Value_Core.IntegerValue(((BSValue.TimeUnit) value).getSeconds());
            else
                throw new Fun.EvalError("BizPulse_ERR_303", "DateSecondOpFun, invalid runtime value for day function: {0}", value);
        }

        static class FACT extends OpFun_Time.DateSecondOpFun.FACT {
        }
    }

    public static class DateGTOpFun extends OpFun_Time.DateGTOpFun implements BSRuntime.RFun {
        public DateGTOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Strictly later: equal instants give false because after is not true for them. Both
         * arguments are cast directly, so a non-date operand surfaces as ClassCastException, not
         * an EvalError.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Date left = (BSValue.Date) get(0, context, true);
            final BSValue.Date right = (BSValue.Date) get(1, context, true);

            return Value_Core.BooleanValue.toValue(left.after(right));
        }

        static class FACT extends OpFun_Time.DateGTOpFun.FACT {
        }

    }

    public static class DateGEOpFun extends OpFun_Time.DateGEOpFun implements BSRuntime.RFun {
        public DateGEOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Date left = (BSValue.Date) get(0, context, true);
            final BSValue.Date right = (BSValue.Date) get(1, context, true);
            // "Later or equal" is built from after plus equals, so for two operands at the same
            // instant the result rests on the date value's equals; after alone would be false
            // there.
            return Value_Core.BooleanValue.toValue(left.after(right) || left.equals(right));
        }


        static class FACT extends OpFun_Time.DateGEOpFun.FACT {
        }

    }

    public static class DateLTOpFun extends OpFun_Time.DateLTOpFun implements BSRuntime.RFun {
        public DateLTOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Strictly earlier, using before; like the other date comparisons it casts both operands
         * without checking their types.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Date left = (BSValue.Date) get(0, context, true);
            final BSValue.Date right = (BSValue.Date) get(1, context, true);

            return Value_Core.BooleanValue.toValue(left.before(right));
        }


        static class FACT extends OpFun_Time.DateLTOpFun.FACT {
        }

    }

    public static class DateLEOpFun extends OpFun_Time.DateLEOpFun implements BSRuntime.RFun {
        public DateLEOpFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Date left = (BSValue.Date) get(0, context, true);
            final BSValue.Date right = (BSValue.Date) get(1, context, true);
            // Mirror of DateGEOpFun: before or equals, so equal instants depend on the date
            // value's equals.
            return Value_Core.BooleanValue.toValue(left.before(right) || left.equals(right));
        }


        static class FACT extends OpFun_Time.DateLEOpFun.FACT {
        }

    }

    public static class DateAddOpBPFun extends OpFun_Time.DateAddOpBPFun implements BSRuntime.RFun {
        public DateAddOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Both operand orders funnel into this helper, so the time unit always drives the addition
         * and the date is its argument.
         */
        private BSValue.Date add(final BSValue.TimeUnit time, final BSValue.Date date) {
            return time.add(date);
        }

        /**
         * Addition is accepted in either order: duration + date and date + duration both give the
         * same time.add(date) call. Two dates or two durations match neither test and raise
         * ERR_304.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.Date)
                return add((BSValue.TimeUnit) left, (BSValue.Date) right);
            if (left instanceof BSValue.Date && right instanceof BSValue.TimeUnit)
                return add((BSValue.TimeUnit) right, (BSValue.Date) left);
            throw new Fun.EvalError("BizPulse_ERR_304", "DateAddOpBPFun, invalid runtime value for date addition: {0}, {1}", left, right);
        }

        static class FACT extends OpFun_Time.DateAddOpBPFun.FACT {
        }

    }

    public static class DateSubtOpBPFun extends OpFun_Time.DateSubtOpBPFun implements BSRuntime.RFun {
        public DateSubtOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Only date minus time unit is accepted; a time unit minus a date, or two dates, raises
         * ERR_305. The subtraction is invoked on the time unit with the date passed in, so the
         * time unit's subtract decides the arithmetic.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);

            if (left instanceof BSValue.Date && right instanceof BSValue.TimeUnit)
                return ((BSValue.TimeUnit) right).subtract((BSValue.Date) left);
            throw new Fun.EvalError("BizPulse_ERR_305", "DateSubtOpBPFun, invalid runtime value for date substraction: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.DateSubtOpBPFun.FACT {
        }
    }

    public static class TimeUnitLEOpBPFun extends OpFun_Time.TimeUnitLEOpBPFun implements BSRuntime.RFun {
        public TimeUnitLEOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Compares two time units through compareTo and returns true when the result is zero or
         * negative; any other pairing raises ERR_306.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.TimeUnit) {
                final BSValue.TimeUnit timeUnit1 = (BSValue.TimeUnit) left;
                final BSValue.TimeUnit timeUnit2 = (BSValue.TimeUnit) right;
                final boolean lessOrEqual = timeUnit1.compareTo(timeUnit2) <= 0;

                return Value_Core.BooleanValue.toValue(lessOrEqual);
            }
            throw new Fun.EvalError("BizPulse_ERR_306", "TimeUnitLEOpBPFun, invalid runtime value for timeunit le: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.TimeUnitLEOpBPFun.FACT {
        }
    }

    public static class TimeUnitGEOpBPFun extends OpFun_Time.TimeUnitGEOpBPFun implements BSRuntime.RFun {
        public TimeUnitGEOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Greater-or-equal via compareTo >= 0, so two time units that compare as equal give true;
         * mismatched operands raise ERR_307.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.TimeUnit) {
                final BSValue.TimeUnit timeUnit1 = (BSValue.TimeUnit) left;
                final BSValue.TimeUnit timeUnit2 = (BSValue.TimeUnit) right;
                final boolean greaterOrEqual = timeUnit1.compareTo(timeUnit2) >= 0;
                return Value_Core.BooleanValue.toValue(greaterOrEqual);
            }
            throw new Fun.EvalError("BizPulse_ERR_307", "TimeUnitGEOpBPFun, invalid runtime value for timeunit ge: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.TimeUnitGEOpBPFun.FACT {
        }
    }

    public static class TimeUnitLTOpBPFun extends OpFun_Time.TimeUnitLTOpBPFun implements BSRuntime.RFun {
        public TimeUnitLTOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Strict less-than via compareTo < 0; equal time units give false. Mismatched operands
         * raise ERR_308.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.TimeUnit) {
                final BSValue.TimeUnit timeUnit1 = (BSValue.TimeUnit) left;
                final BSValue.TimeUnit timeUnit2 = (BSValue.TimeUnit) right;
                final boolean less = timeUnit1.compareTo(timeUnit2) < 0;

                return Value_Core.BooleanValue.toValue(less);
            }
            throw new Fun.EvalError("BizPulse_ERR_308", "TimeUnitLTOpBPFun, invalid runtime value for timeunit lt: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.TimeUnitLTOpBPFun.FACT {
        }
    }

    public static class TimeUnitGTOpBPFun extends OpFun_Time.TimeUnitGTOpBPFun implements BSRuntime.RFun {
        public TimeUnitGTOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Strict greater-than via compareTo > 0; equal time units give false. Mismatched operands
         * raise ERR_309.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.TimeUnit) {
                final BSValue.TimeUnit timeUnit1 = (BSValue.TimeUnit) left;
                final BSValue.TimeUnit timeUnit2 = (BSValue.TimeUnit) right;
                final boolean greater = timeUnit1.compareTo(timeUnit2) > 0;

                return Value_Core.BooleanValue.toValue(greater);
            }
            throw new Fun.EvalError("BizPulse_ERR_309", "TimeUnitGTOpBPFun, invalid runtime value for timeunit gt: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.TimeUnitGTOpBPFun.FACT {
        }
    }

    public static class TimeUnitAddOpBPFun extends OpFun_Time.TimeUnitAddOpBPFun implements BSRuntime.RFun {
        public TimeUnitAddOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Sum of two time units, computed by the left operand's add with the right one as
         * argument; a date or integer operand raises ERR_310.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.TimeUnit) {
                final BSValue.TimeUnit timeUnit1 = (BSValue.TimeUnit) left;
                final BSValue.TimeUnit timeUnit2 = (BSValue.TimeUnit) right;
                return timeUnit1.add(timeUnit2);
            }
            throw new Fun.EvalError("BizPulse_ERR_310", "TimeUnitAddOpBPFun, invalid runtime value for timeunit addition: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.TimeUnitAddOpBPFun.FACT {
        }

    }

    public static class TimeUnitSubtOpBPFun extends OpFun_Time.TimeUnitSubtOpBPFun implements BSRuntime.RFun {
        public TimeUnitSubtOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Order matters here: subtract is called on the left operand with the right one as
         * argument, so swapping the operands changes which value is taken from which.
         * Non-time-unit operands raise ERR_311.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof BSValue.TimeUnit) {
                final BSValue.TimeUnit timeUnit1 = (BSValue.TimeUnit) left;
                final BSValue.TimeUnit timeUnit2 = (BSValue.TimeUnit) right;
                return timeUnit1.subtract(timeUnit2);
            }
            throw new Fun.EvalError("BizPulse_ERR_311", "TimeUnitSubtOpBPFun, invalid runtime value for timeunit subtraction: {0}, {1}", left, right);
        }

        static class FACT extends OpFun_Time.TimeUnitSubtOpBPFun.FACT {
        }

    }

    public static class TimeUnitMultOpBPFun extends OpFun_Time.TimeUnitMultOpBPFun implements BSRuntime.RFun {
        public TimeUnitMultOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * The cast narrows the integer to int before calling mult; if intValue returns a wider
         * type, values outside the int range lose their high bits, e.g. 2^32 + 3 becomes 3.
         */
        private static BSValue.TimeUnit mult(final BSValue.TimeUnit t, final Value_Core.IntegerValue i) {
            return t.mult((int) i.intValue());
        }

        /**
         * Multiplication is commutative here: a time unit times an integer and an integer times a
         * time unit both call mult with the time unit first. Any other pairing, such as two time
         * units, raises ERR_312.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof Value_Core.IntegerValue)
                return mult((BSValue.TimeUnit) left, (Value_Core.IntegerValue) right);
            if (left instanceof Value_Core.IntegerValue && right instanceof BSValue.TimeUnit)
                return mult((BSValue.TimeUnit) right, (Value_Core.IntegerValue) left);
            throw new Fun.EvalError("BizPulse_ERR_312", "TimeUnitMultOpBPFun, invalid runtime value for timeunit multiplication: {0}, {1}", left, right);
        }

        static class FACT extends OpFun_Time.TimeUnitMultOpBPFun.FACT {
        }
    }

    public static class TimeUnitDivOpBPFun extends OpFun_Time.TimeUnitDivOpBPFun implements BSRuntime.RFun {
        public TimeUnitDivOpBPFun(final BSCompiler.SourceLocation location, final List args) {
            super(location, args);
        }

        /**
         * Same int narrowing as the multiplication helper; what a zero divisor does is left to the
         * time unit's div.
         */
        private static BSValue.TimeUnit div(final BSValue.TimeUnit t, final Value_Core.IntegerValue i) {
            return t.div((int) i.intValue());
        }

        /**
         * Both operand orders are accepted and both divide the time unit by the integer: 3 / t and
         * t / 3 each evaluate t.div(3). Two integers or two time units raise ERR_313.
         */
        public BSValue.Value eval(final BSRuntime.RContext context) throws BSValue.EvalException {
            final BSValue.Value left = get(0, context, true);
            final BSValue.Value right = get(1, context, true);
            if (left instanceof BSValue.TimeUnit && right instanceof Value_Core.IntegerValue)
                return div((BSValue.TimeUnit) left, (Value_Core.IntegerValue) right);
            if (left instanceof Value_Core.IntegerValue && right instanceof BSValue.TimeUnit)
                return div((BSValue.TimeUnit) right, (Value_Core.IntegerValue) left);
            throw new Fun.EvalError("BizPulse_ERR_313", "TimeUnitDivOpBPFun, invalid runtime value for timeunit division: {0}, {1}", left, right);
        }


        static class FACT extends OpFun_Time.TimeUnitDivOpBPFun.FACT {
        }
    }


    /**
     * Creates and discards one factory per function class, 22 in all, in the order the classes
     * appear above. Whatever the inherited FACT constructors do is the whole effect of this
     * method. A CodeRegisterError thrown by any of them stops the sequence, leaving the later
     * factories uncreated.
     */
    public static void code_register() throws BSCompiler.CodeRegisterError {
        new ToDateOpBPFun.FACT();
        new GetDatePropertyOpBPFun.FACT();
        new DateYearOpFun.FACT();
        new DateMonthOpFun.FACT();
        new DateDayOpFun.FACT();
        new DateHourOpFun.FACT();
        new DateMinuteOpFun.FACT();
        new DateSecondOpFun.FACT();
        new DateGTOpFun.FACT();
        new DateGEOpFun.FACT();
        new DateLTOpFun.FACT();
        new DateLEOpFun.FACT();
        new DateAddOpBPFun.FACT();
        new DateSubtOpBPFun.FACT();
        new TimeUnitLEOpBPFun.FACT();
        new TimeUnitGEOpBPFun.FACT();
        new TimeUnitLTOpBPFun.FACT();
        new TimeUnitGTOpBPFun.FACT();
        new TimeUnitAddOpBPFun.FACT();
        new TimeUnitSubtOpBPFun.FACT();
        new TimeUnitMultOpBPFun.FACT();
        new TimeUnitDivOpBPFun.FACT();
    }

}
