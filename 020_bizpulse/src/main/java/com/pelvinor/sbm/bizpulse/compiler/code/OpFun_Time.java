/*
 * Declares the date and time operators of the rule language. Each is a pair: an OpFun node class
 * that carries a source location and an operand list, and a nested FACT that passes OpFunFactory
 * an operator name and the type signatures it accepts. Signatures are built with
 * Type_Core.FUN(argument, result), with Type_Core.PROD for two operands. code_register constructs
 * one FACT of each kind, so whatever they contribute happens as the factories are built. The names
 * "+", "-", "<", "<=", ">" and ">=" appear both with DATE operands and with TIME operands, so
 * same-named operators here differ only in their argument types.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.util.List;

/**
 * OpFun,NpFun etc for date/time args/funs.
 *
 */
public class OpFun_Time extends Type_Rule {

    /* Date stuff */

    /**
     * bptoDate:STRING->Date | I->Date | Date->Date
     */
    public static class ToDateOpBPFun extends Fun_Core.OpFun {
        /**
         * Each node constructor here only forwards the source location and the raw operand list to
         * OpFun. Operand count and operand types are stated only by the signatures that the
         * matching FACT declares.
         */
        public ToDateOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        /**
         * The toDate factory keeps no state of its own. All it contributes is the name and the
         * signatures it hands to OpFunFactory.
         */
        protected static class FACT extends OpFunFactory {
            public FACT() {
                // Declares three one-argument overloads, all yielding DATE: from STRING, from I,
                // and from DATE itself, so toDate on a value that is already a DATE also
                // type-checks. Unlike the other factories, these signatures are passed directly
                // rather than through a prebuilt static array.
                super("toDate", Type_Core.FUN(Type_Core.STRING(), Type_Core.DATE()),
                        Type_Core.FUN(Type_Core.I(), Type_Core.DATE()),
                        Type_Core.FUN(Type_Core.DATE(), Type_Core.DATE()));
            }
        };
    };

    /**
     * DateYearOpFun:Date->I|TIME->I
     */
    public static class DateYearOpFun extends Fun_Core.OpFun {
        public DateYearOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Static, so the array is built once when FACT is initialized and is shared by every
             * FACT instance. Both entries take one argument and yield I, accepting either a DATE
             * or a TIME.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.DATE(), Type_Core.I()),
                    Type_Core.FUN(Type_Rule.TIME(), Type_Core.I()) };

            public FACT() {
                // Example: year applied to a DATE argument matches the first entry and is typed I,
                // and year applied to a TIME matches the second.
                super("year", types);
            };
        };
    };

    /**
     * DateMonthOpFun:Date->I|TIME->I
     */
    public static class DateMonthOpFun extends Fun_Core.OpFun {
        public DateMonthOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Holds the same two signatures as year, rebuilt as a separate array. A change to the
             * accepted argument types has to be repeated in each of the six component factories,
             * from year to second.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.DATE(), Type_Core.I()),
                    Type_Core.FUN(Type_Rule.TIME(), Type_Core.I()) };

            public FACT() {
                super("month", types);
            };
        };
    };

    /**
     * DateDayOpFun:Date->I|TIME->I
     */
    public static class DateDayOpFun extends Fun_Core.OpFun {
        public DateDayOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.DATE(), Type_Core.I()),
                    Type_Core.FUN(Type_Rule.TIME(), Type_Core.I()) };

            public FACT() {
                super("day", types);
            };
        }
    }

    /**
     * DateHourOpFun: Date->I|TIME->I
     */
    public static class DateHourOpFun extends Fun_Core.OpFun {
        public DateHourOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * The signatures match the other component extractors, so hour is accepted on a DATE
             * as well as on a TIME.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.DATE(), Type_Core.I()),
                    Type_Core.FUN(Type_Rule.TIME(), Type_Core.I()) };

            public FACT() {
                super("hour", types);
            }
        }
    }

    /**
     * DateMinuteOpFun:Date->I|TIME->I
     */
    public static class DateMinuteOpFun extends Fun_Core.OpFun {
        public DateMinuteOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Minute uses the same pair of one-argument signatures, again producing I.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.DATE(), Type_Core.I()),
                    Type_Core.FUN(Type_Rule.TIME(), Type_Core.I()) };

            public FACT() {
                super("minute", types);
            };
        };
    };

    /**
     * DateSecondOpFun:Date->I|TIME->I
     */
    public static class DateSecondOpFun extends Fun_Core.OpFun {
        public DateSecondOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Second is the last of the six component extractors and has the same signatures as
             * year.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.DATE(), Type_Core.I()),
                    Type_Core.FUN(Type_Rule.TIME(), Type_Core.I()) };

            public FACT() {
                super("second", types);
            };
        };
    };

    /**
     * Shared by the four DATE comparison factories below, which is one two-operand signature, a
     * PROD of two DATEs, yielding B. As a private static field of the outer class, it is
     * initialized together with OpFun_Time, before any nested FACT reads it.
     */
    private static final BSCompiler.Type[] date_compare_types = new BSCompiler.Type[] { Type_Core
            .FUN(Type_Core.PROD(Type_Core.DATE(), Type_Core.DATE()), Type_Core
                    .B()) };

    /**
     * DateGTOpFun:Date x Date->B
     */
    public static class DateGTOpFun extends Fun_Core.OpFun {
        public DateGTOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            public FACT() {
                // The name ">" is also used by TimeUnitGTOpBPFun. The two differ only in operand
                // types: DATE x DATE here, TIME x TIME there.
                super(">", date_compare_types);
            };
        };
    };

    /**
     * DateGEOpFun:Date x Date->B
     */
    public static class DateGEOpFun extends Fun_Core.OpFun {
        public DateGEOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            public FACT() {
                // ">=" is likewise declared again for TIME operands in TimeUnitGEOpBPFun.
                super(">=", date_compare_types);
            };
        };
    };

    /**
     * DateLTOpFun:Date x Date->B
     */
    public static class DateLTOpFun extends Fun_Core.OpFun {
        public DateLTOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            public FACT() {
                // "<" on two DATEs yields B. Comparing a DATE with a TIME matches neither this nor
                // the TIME-only "<".
                super("<", date_compare_types);
            };
        };
    };

    /**
     * DateLEOpFun:Date x Date->B
     */
    public static class DateLEOpFun extends Fun_Core.OpFun {
        public DateLEOpFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            public FACT() {
                // "<=" is the fourth comparison that reads the shared date_compare_types array.
                super("<=", date_compare_types);
            };
        };
    };

    /**
     * DateAddOpBPFun:TIME x Date->Date|Date x TIME->Date
     */
    public static class DateAddOpBPFun extends Fun_Core.OpFun {
        public DateAddOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Addition is declared in both operand orders, so TIME + DATE and DATE + TIME each
             * yield DATE. DATE + DATE has no signature here.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(), Type_Core.DATE()),
                            Type_Core.DATE()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.DATE(), Type_Rule.TIME()),
                            Type_Core.DATE()), };

            public FACT() {
                super("+", types);
            };
        };
    };

    /**
     * DateSubtOpBPFun:Date x TIME->Date
     */
    public static class DateSubtOpBPFun extends Fun_Core.OpFun {
        public DateSubtOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Only DATE - TIME is declared. Subtracting a DATE from a TIME, or one DATE from
             * another, matches no signature in this factory.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Core.DATE(),
                    Type_Rule.TIME()), Type_Core.DATE()) };

            public FACT() {
                super("-", types);
            }
        }
    }

    /**
     * TimeUnitLEOpBPFun
     */
    public static class TimeUnitLEOpBPFun extends Fun_Core.OpFun {
        public TimeUnitLEOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Compares two TIME operands and yields B. The same "<=" name is declared for DATE
             * operands in DateLEOpFun.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(),
                    Type_Rule.TIME()), Type_Core.B()) };

            public FACT() {
                // Example: TIME <= TIME matches here, while DATE <= DATE matches DateLEOpFun's
                // signature instead.
                super("<=", types);
            };
        };
    };

    /**
     * TimeUnitGEOpBPFun
     * 
     */
    public static class TimeUnitGEOpBPFun extends Fun_Core.OpFun {
        public TimeUnitGEOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(),
                    Type_Rule.TIME()), Type_Core.B()) };

            public FACT() {
                super(">=", types);
            };
        };
    };

    /**
     * TimeUnitLTOpBPFun
     */
    public static class TimeUnitLTOpBPFun extends Fun_Core.OpFun {
        public TimeUnitLTOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(),
                    Type_Rule.TIME()), Type_Core.B()) };

            public FACT() {
                super("<", types);
            };
        };
    };

    /**
     * TimeUnitGTOpBPFun
     */
    public static class TimeUnitGTOpBPFun extends Fun_Core.OpFun {
        public TimeUnitGTOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(),
                    Type_Rule.TIME()), Type_Core.B()) };

            public FACT() {
                super(">", types);
            };
        };
    };

    /**
     * TimeUnitAddOpBPFun
     */
    public static class TimeUnitAddOpBPFun extends Fun_Core.OpFun {
        public TimeUnitAddOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * TIME + TIME gives TIME. Among the "+" signatures in this file, every one in
             * DateAddOpBPFun involves a DATE, so two TIME operands match only this one.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(),
                    Type_Rule.TIME()), Type_Rule.TIME()) };

            public FACT() {
                super("+", types);
            };
        };
    };

    /**
     * TimeUnitSubtOpBPFun
     */
    public static class TimeUnitSubtOpBPFun extends Fun_Core.OpFun {
        public TimeUnitSubtOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(),
                    Type_Rule.TIME()), Type_Rule.TIME()) };

            public FACT() {
                // TIME - TIME gives TIME, alongside DateSubtOpBPFun's DATE - TIME.
                super("-", types);
            };
        };
    };

    /**
     * TimeUnitMultOpBPFun for numeric * time unit.
     */
    public static class TimeUnitMultOpBPFun extends Fun_Core.OpFun {
        public TimeUnitMultOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Both orders are declared, so 3 * t and t * 3 for a TIME t each yield TIME, with the
             * count typed I.
             */
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(), Type_Core.I()),
                            Type_Rule.TIME()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.I(), Type_Rule.TIME()),
                            Type_Rule.TIME()), };

            public FACT() {
                super("*", types);
            };
        };
    };

    /**
     * TimeUnitDivOpBPFun for numeric / time unit.
     */
    public static class TimeUnitDivOpBPFun extends Fun_Core.OpFun {
        public TimeUnitDivOpBPFun(BSCompiler.SourceLocation sl, List es) {
            super(sl, es);
        }

        protected static class FACT extends OpFunFactory {
            private static final BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.PROD(Type_Rule.TIME(), Type_Core.I()),
                            Type_Rule.TIME()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.I(), Type_Rule.TIME()),
                            Type_Rule.TIME()), };

            public FACT() {
                super("/", types);
            };
        };
    };

    /**
     * Constructs one factory for each operator class declared above, twenty-one in all, and keeps
     * no reference to any of them. Every effect therefore comes from the constructors reached
     * through OpFunFactory. The order follows the declarations, DATE operators first and TIME-only
     * operators last.
     */
    public static void code_register() {
        new ToDateOpBPFun.FACT();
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
        // The TIME comparisons reuse the operator names that were just registered for the DATE
        // comparisons, within the same call.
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
