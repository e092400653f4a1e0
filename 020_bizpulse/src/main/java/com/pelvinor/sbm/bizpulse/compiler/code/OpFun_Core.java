/*
 * Defines the built-in operators and functions of the language's compiler and the function types
 * each one accepts. Each nested class extends Fun_Core.OpFun and forwards its source location and
 * either a Fun or an argument List to that base. Each nested FACT passes an OpFunFactory a name
 * plus one or more signatures built with FUN, PROD, TVAR and the type helpers inherited from
 * Type_Core. Several factories share a name, such as "+", "-", "print" and "println", and differ
 * only in their signature lists. code_register constructs every factory once, and the result
 * depends only on the work done inside those constructors.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.List;

public class OpFun_Core extends Type_Core
{
    /**
     * Operator spellings as plain strings; most match the names passed to a factory below, for
     * example OP_EQUAL and EqualOpFun both use "=".
     */
    public static final String OP_ISUNDEFINED = "isundefined";
    public static final String OP_EQUAL = "=";
    public static final String OP_NEQ = "!=";
    public static final String OP_GT = ">";
    public static final String OP_GE = ">=";
    public static final String OP_LT = "<";
    public static final String OP_LE = "<=";
    /**
     * OP_ADD and OP_PLUS both hold "+", and OP_SUBT and OP_MINUS both hold "-", so comparing
     * against either constant of a pair gives the same result.
     */
    public static final String OP_ADD = "+";
    public static final String OP_PLUS = "+";
    public static final String OP_SUBT = "-";
    public static final String OP_MINUS = "-";
    public static final String OP_MULT = "*";
    public static final String OP_DIV = "/";
    public static final String OP_MOD = "%";
    public static final String OP_NOT = "not";
    public static final String OP_ABS = "abs";
    public static final String OP_LIKE = "like";
    public static final String OP_TOSTRING = "toString";
    public static final String OP_FORMAT = "format";
    public static final String OP_PRINT = "print";
    public static final String OP_EXIT = "exit";

    /*
    *   clone
    */

    public static class CloneOpFun extends Fun_Core.OpFun
    {
        /**
         * Both constructors only forward to Fun_Core.OpFun; the Fun form exists on a few classes
         * here, the List form on all of them.
         */
        public CloneOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public CloneOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        /**
         * The factory is protected, so code outside this package and its subclasses reaches it
         * only through code_register.
         */
        protected static class FACT extends OpFunFactory
        {
            /**
             * Using one type variable for both argument and result means clone of a value of any
             * type yields that same type.
             */
            private static BSCompiler.Type funType() {
                BSCompiler.Type typeVar = TVAR("x");
                return FUN(typeVar, typeVar);
            }

            /**
             * A single signature is passed here, unlike the conversion factories, which pass an
             * array.
             */
            public FACT() { super("clone", funType()); }
        }
    }

    /*
    *   toByte, toInt, toFloat, toBool, toChar
    */

    private static BSCompiler.Type[] convParamTypes(BSCompiler.Type from[], BSCompiler.Type to)
    {
       // Builds one FUN signature per source type, all with the same target; for from = {I(),
       // STRING()} and to = D() the result is {FUN(I(), D()), FUN(STRING(), D())}. An empty from
       // array gives an empty array, and a null one throws NullPointerException on from.length.
       BSCompiler.Type arr[] = new BSCompiler.Type[from.length];
       for(int i = 0; i < from.length; i++)
          arr[i] = FUN(from[i], to);
       return arr;
    }

    /**
     * Exposes "toByte" with a single argument drawn from a fixed list of source types.
     */
    public static class ToByteOpFun extends Fun_Core.OpFun
    {
        public ToByteOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public ToByteOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Seven source types map to BYTE(), including BYTE() itself, so converting a value
             * that already has the target type is accepted.
             */
            public FACT() {
                super("toByte", convParamTypes(
                    new BSCompiler.Type[] {BYTE(), B(), I(), D(), C(), STRING(), Type_JAPI.domType},
                    BYTE()));
            }
        }
    }

    public static class ToIntOpFun extends Fun_Core.OpFun
    {
        public ToIntOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public ToIntOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * The widest list here, eight source types; it is the only conversion that accepts
             * DATE().
             */
            public FACT() {
                super("toInt", convParamTypes(
                    new BSCompiler.Type[] {I(), B(), BYTE(), D(), C(), STRING(), DATE(), Type_JAPI.domType},
                    I()));
            }
        }
    }

    public static class ToFloatOpFun extends Fun_Core.OpFun
    {
        public ToFloatOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public ToFloatOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Five source types; unlike toInt it takes neither C() nor DATE().
             */
            public FACT() {
                super("toFloat", convParamTypes(
                    new BSCompiler.Type[] {D(), BYTE(), I(), STRING(), Type_JAPI.domType},
                    D()));
            }
        }
    }

    public static class ToBooleanOpFun extends Fun_Core.OpFun
    {
        public ToBooleanOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public ToBooleanOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Five source types map to B(); D(), C() and DATE() are not in the list.
             */
            public FACT() {
                super("toBool", convParamTypes(
                    new BSCompiler.Type[] {B(), BYTE(), I(), STRING(), Type_JAPI.domType},
                    B()));
            }
        }
    }

    public static class ToCharOpFun extends Fun_Core.OpFun
    {
        public ToCharOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public ToCharOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Four source types map to C(), with C() itself included.
             */
            public FACT() {
                super("toChar", convParamTypes(
                    new BSCompiler.Type[] {C(), I(), STRING(), Type_JAPI.domType},
                    C()));
            }
        }
    }

    /**
     * This class and the next three accept an argument of ANY() type; the oid, type and value
     * getters return STRING(), and only the date getter returns DATE(). Only the List constructor
     * is provided.
     */
    public static class GetOidOpBPFun extends Fun_Core.OpFun
    {
        public GetOidOpBPFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                super("__getOid",
                    FUN(ANY(), STRING()));
            }
        }
    }

    public static class GetEventTypeOpBPFun extends Fun_Core.OpFun
    {
        public GetEventTypeOpBPFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                super("__getType",
                    FUN(ANY(), STRING()));
            }
        }
    }

    public static class GetEventValueOpBPFun extends Fun_Core.OpFun
    {
        public GetEventValueOpBPFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                super("__getValue",
                    FUN(ANY(), STRING()));
            }
        }
    }

    public static class GetEventDateOpBPFun extends Fun_Core.OpFun
    {
        public GetEventDateOpBPFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Same ANY() argument as the three getters above, but with a DATE() result.
             */
            public FACT() {
                super("__getDate",
                    FUN(ANY(), DATE()));
            }
        }
    }

    /*
    *   not
    */

    public static class NotOpFun extends Fun_Core.OpFun
    {
        public NotOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Accepts only B() and returns B(); no other operand type is listed for "not".
             */
            public FACT() { super("not", FUN(B(), B())); }
        }
    }

    /*
    *   =, != - equality
    */

    public static BSCompiler.Type predType() {
        // One variable is used for both operands, so this signature matches only when the two
        // sides have the same type, whatever that type is.
        BSCompiler.Type typeVar = TVAR(1);
        return FUN(PROD(typeVar, typeVar), B());
    }

    /**
     * The fixed I()/D() pairs are listed because the shared-variable signature rejects mixed
     * operands; with them "1 = 1.0" has a match. The same array instance backs both "=" and "!=",
     * so changing it changes both.
     */
    private final static BSCompiler.Type eq_types[] = new BSCompiler.Type[] {
        predType(),
        FUN(PROD(I(), D()), B()),
        FUN(PROD(D(), I()), B())};

    /**
     * NeqOpFun uses the same signatures but does not implement IFuns.IEqualOpFun, so any check for
     * that interface matches "=" only.
     */
    public static class EqualOpFun extends Fun_Core.OpFun implements IFuns.IEqualOpFun
    {
        public EqualOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Takes the whole eq_types array, so "=" accepts the generic same-type form and the
             * two mixed I()/D() forms.
             */
            public FACT() { super("=", eq_types); }
        }
    }

    public static class NeqOpFun extends Fun_Core.OpFun
    {
        public NeqOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Shares eq_types with "=", so "!=" accepts exactly the operand pairs that "=" does.
             */
            public FACT() { super("!=", eq_types); }
        }
    }

    /*
    *   >, >=, <, <= - compare
    */

    private final static BSCompiler.Type compare_types[] = new BSCompiler.Type[] {
        FUN(PROD(I(), I()), B()),
        FUN(PROD(D(), D()), B()),
        FUN(PROD(I(), D()), B()),
        FUN(PROD(D(), I()), B())};

    /**
     * The four ordering operators share compare_types, which lists only the I()/D() combinations
     * and has no type variable, so unlike "=" they do not accept STRING() or other operands.
     */
    public static class GTOpFun extends Fun_Core.OpFun
    {
        public GTOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Same signature array as ">=", "<" and "<=", so the four accept identical operand
             * pairs.
             */
            public FACT() { super(">", compare_types); }
        }
    }

    public static class GEOpFun extends Fun_Core.OpFun
    {
        public GEOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() { super(">=", compare_types); }
        }
    }

    public static class LTOpFun extends Fun_Core.OpFun
    {
        public LTOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() { super("<", compare_types); }
        }
    }

    public static class LEOpFun extends Fun_Core.OpFun
    {
        public LEOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() { super("<=", compare_types); }
        }
    }

    /*
    *   toString, format
    */

    public static class ToStringOpFun extends Fun_Core.OpFun
    {
        /**
         * toString and format both carry a Fun constructor and take one ANY() argument with a
         * STRING() result.
         */
        public ToStringOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public ToStringOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Any single argument type is accepted, so no type combination is rejected for
             * toString.
             */
            public FACT() { super("toString", FUN(ANY(), STRING())); }
        }
    }

    public static class FormatOpFun extends Fun_Core.OpFun
    {
        public FormatOpFun(BSCompiler.SourceLocation localProps, Fun fun) { super(localProps, fun); }
        public FormatOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Has the same signature as toString; only the name tells the two factories apart.
             */
            public FACT() { super("format", FUN(ANY(), STRING())); }
        }
    }

    /**
     * Registered under "+", like AddOpFun, but with string signatures, so the two factories for
     * "+" are told apart by their signature lists.
     */
    public static class StringAddOpFun extends Fun_Core.OpFun
    {
        public StringAddOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // A STRING() on either side is enough, since the other operand may be ANY();
                // STRING() + STRING() is also listed on its own.
                super("+", new BSCompiler.Type[] {
                    FUN(PROD(STRING(), STRING()), STRING()),
                    FUN(PROD(STRING(), ANY()), STRING()),
                    FUN(PROD(ANY(), STRING()), STRING())});
            }
        }
    }


    /*
    *   +, -, *, /, %
    */

    private final static BSCompiler.Type ArithBinOpTypes[] = new BSCompiler.Type[] {
        FUN(PROD(I(), I()), I()),
        FUN(PROD(I(), D()), D()),
        FUN(PROD(D(), I()), D()),
        FUN(PROD(D(), D()), D())};

    /**
     * All five binary arithmetic operators use ArithBinOpTypes, where the result is D() as soon as
     * either operand is D(): I() with I() gives I(), while I() with D() or D() with I() gives D().
     */
    public static class AddOpFun extends Fun_Core.OpFun
    {
        public AddOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Shares "+" with StringAddOpFun; this factory covers only the numeric I()/D() pairs.
             */
            public FACT() { super("+", ArithBinOpTypes); }
        }
    }

    public static class SubtOpFun extends Fun_Core.OpFun
    {
        public SubtOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Binary "-" uses the two-operand table, while MinusOpFun registers "-" again with the
             * one-operand table.
             */
            public FACT() { super("-", ArithBinOpTypes); }
        }
    }

    public static class MultOpFun extends Fun_Core.OpFun
    {
        public MultOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() { super("*", ArithBinOpTypes); }
        }
    }

    public static class DivOpFun extends Fun_Core.OpFun
    {
        public DivOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Division follows the same table, so two I() operands give an I() result.
             */
            public FACT() { super("/", ArithBinOpTypes); }
        }
    }

    public static class ModOpFun extends Fun_Core.OpFun
    {
        public ModOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Remainder also follows ArithBinOpTypes, so D() operands are accepted as well.
             */
            public FACT() { super("%", ArithBinOpTypes); }
        }
    }

    /**
     * Unary signatures keep the operand's type: I() to I() and D() to D(), with no mixed forms.
     */
    private final static BSCompiler.Type ArithUnaryOpTypes[] = new BSCompiler.Type[] {
        FUN(I(), I()),
        FUN(D(), D())};

    public static class MinusOpFun extends Fun_Core.OpFun
    {
        public MinusOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Unary "-" shares its name with SubtOpFun; the two differ in the number of operands
             * in their signatures.
             */
            public FACT() { super("-", ArithUnaryOpTypes); }
        }
    }

    public static class AbsOpFun extends Fun_Core.OpFun
    {
        public AbsOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * "abs" takes the same two unary signatures as unary "-".
             */
            public FACT() { super("abs", ArithUnaryOpTypes); }
        }
    }

    public static class ExitOpFun extends Fun_Core.OpFun
    {
        public ExitOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * PROD() with no members gives exit an empty argument list; its result is V().
             */
            public FACT() { super("exit", FUN(PROD(), V())); }
        }
    }

    /*
    *   like
    */

    public static class LikeOpFun extends Fun_Core.OpFun
    {
        public LikeOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * "like" takes exactly two STRING() operands and yields B(); no ANY() form is listed.
             */
            public FACT() { super("like", FUN(PROD(STRING(), STRING()), B())); }
        }
    }

    /*
    *   print
    */

    private final static BSCompiler.Type print_types[] = new BSCompiler.Type[] {
                    FUN(B(), V()),
                    FUN(I(), V()),
                    FUN(D(), V()),
                    FUN(C(), V()),
                    FUN(STRING(), V())};

    /**
     * print_types gives print and println one argument of B(), I(), D(), C() or STRING(), each
     * with result V(); the file variants below reuse these names with an OUTPUT() first argument.
     */
    public static class PrintOpFun extends Fun_Core.OpFun
    {
        public PrintOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * The same array instance is shared with "println", so the two accept exactly the same
             * argument types.
             */
            public FACT() { super("print", print_types); }
        }
    }

    public static class PrintLnOpFun extends Fun_Core.OpFun
    {
        public PrintLnOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() { super("println", print_types); }
        }
    }

    public static class OpenFileOpFun extends Fun_Core.OpFun
    {
        public OpenFileOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Two signatures: a STRING() argument alone, or a STRING() paired with a B(); both
             * return OUTPUT().
             */
            public FACT() { super("openFile",
                FUN(STRING(), OUTPUT()),
                FUN(PROD(STRING(), B()), OUTPUT())); }
        }
    }

    public static class CloseFileOpFun extends Fun_Core.OpFun
    {
        public CloseFileOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // Takes the OUTPUT() value returned by openFile and returns V().
                super("close",
                    FUN(OUTPUT(), V())); }
        }
    }

    public static class FlushFileOpFun extends Fun_Core.OpFun
    {
        public FlushFileOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // Same signature as "close": one OUTPUT() in, V() out.
                super("flush",
                    FUN(OUTPUT(), V())); }
        }
    }

    /**
     * Mirrors print_types with an OUTPUT() added as the first member of each PROD, giving five
     * two-argument signatures.
     */
    private final static BSCompiler.Type file_print_types[] = new BSCompiler.Type[] {
                    FUN(PROD(OUTPUT(), B()), V()),
                    FUN(PROD(OUTPUT(), I()), V()),
                    FUN(PROD(OUTPUT(), D()), V()),
                    FUN(PROD(OUTPUT(), C()), V()),
                    FUN(PROD(OUTPUT(), STRING()), V())};

    public static class PrintFileOpFun extends Fun_Core.OpFun
    {
        public PrintFileOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Also registered as "print"; these signatures all have two arguments, while the
             * console ones have one.
             */
            public FACT() { super("print", file_print_types); }
        }
    }

    public static class PrintLnFileOpFun extends Fun_Core.OpFun
    {
        public PrintLnFileOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            /**
             * Also registered as "println", sharing file_print_types with the file "print".
             */
            public FACT() { super("println", file_print_types); }
        }
    }

    /*
    *   is_recovery_mode
    */

    public static class IsRecoveryModeOpFun extends Fun_Core.OpFun
    {
        public IsRecoveryModeOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // No arguments, via the empty PROD(), and a B() result.
                super("is_recovery_mode",
                    FUN(PROD(), B())); }
        }
    }

    public static class SET_TRACE_FUNOpFun extends Fun_Core.OpFun
    {
        public SET_TRACE_FUNOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // The SET_ factories take one B() and return V(), while the matching IS_ factories
                // take no arguments and return B().
                super("SET_TRACE_FUN",
                    FUN(B(), V())); }
        }
    }

    public static class IS_TRACE_FUNOpFun extends Fun_Core.OpFun
    {
        public IS_TRACE_FUNOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // Zero-argument query with a B() result, matching the SET_TRACE_FUN form above.
                super("IS_TRACE_FUN",
                    FUN(PROD(), B())); }
        }
    }

    public static class SET_TRACE_RULEOpFun extends Fun_Core.OpFun
    {
        public SET_TRACE_RULEOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // Same signature as SET_TRACE_FUN under a different name.
                super("SET_TRACE_RULE",
                    FUN(B(), V())); }
        }
    }

    public static class IS_TRACE_RULEOpFun extends Fun_Core.OpFun
    {
        public IS_TRACE_RULEOpFun(BSCompiler.SourceLocation localProps, List args) { super(localProps, args); }

        protected static class FACT extends OpFunFactory
        {
            public FACT() {
                // Same zero-argument B() form as IS_TRACE_FUN.
                super("IS_TRACE_RULE",
                    FUN(PROD(), B())); }
        }
    }


    /*
    *   Register
    */

    public static void code_register()
    {
        // Each of the nested factories is constructed once here and not kept, so any registration
        // must come from the OpFunFactory constructor; a class whose FACT is left out of this
        // method is never constructed by it.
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

        // The five binary arithmetic factories and the two unary ones are built next to each
        // other; "+" and "-" each gain a second factory later or in this group.
        new AddOpFun.FACT();
        new SubtOpFun.FACT();
        new MultOpFun.FACT();
        new DivOpFun.FACT();
        new ModOpFun.FACT();
        new MinusOpFun.FACT();
        new AbsOpFun.FACT();

        new FormatOpFun.FACT();
        new LikeOpFun.FACT();
        // The string form of "+" is built after AddOpFun, so both "+" signature lists have been
        // created once this method returns.
        new StringAddOpFun.FACT();

        new ExitOpFun.FACT();
        new PrintOpFun.FACT();
        new PrintLnOpFun.FACT();
        new OpenFileOpFun.FACT();
        new CloseFileOpFun.FACT();
        new FlushFileOpFun.FACT();
        // The file forms of "print" and "println" come after the console forms built just above.
        new PrintFileOpFun.FACT();
        new PrintLnFileOpFun.FACT();

        // The last group is the zero-argument and single-B() flag functions for recovery mode and
        // tracing.
        new IsRecoveryModeOpFun.FACT();
        new SET_TRACE_FUNOpFun.FACT();
        new IS_TRACE_FUNOpFun.FACT();
        new SET_TRACE_RULEOpFun.FACT();
        new IS_TRACE_RULEOpFun.FACT();
    }
}
