/*
 * Declares the typed signatures of a set of built-in operations. Each nested OpFun subclass only
 * forwards its source location and argument list to Fun_Core.OpFun, while its nested FACT hands an
 * operation name and an array of FUN types to the OpFunFactory constructor. code_register builds
 * each FACT once and keeps no reference, so whatever that constructor does with the name and types
 * is the lasting effect. The signatures chain together: createXMLEvent and createJMSEvent yield
 * Type_JAPI.XML(), which getProperty accepts, and create_xpath yields domXPathType, which
 * selectNodes, selectSingleNode and match take alongside a domType.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.util.List;

/**
 * Holds no state of its own; every nested pair below repeats one pattern, a node class plus a FACT
 * whose types array may list several entries, giving one name several accepted argument shapes.
 */
public class OpFun_Rule extends Type_Rule {

    /**
     * Forwards the source location and the raw List of arguments unchanged and adds no behaviour,
     * so whatever this node does comes from Fun_Core.OpFun or from code that inspects it.
     */
    public static class CreateXMLEventOpBPFun extends Fun_Core.OpFun {
        public CreateXMLEventOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * One signature, a three-part PROD of STRING, STRING and a STRING-to-STRING MAP,
             * giving Type_JAPI.XML(); the array is static, so every FACT instance hands the same
             * array to OpFunFactory.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Collection.MAP(Type_Core.STRING(), Type_Core.STRING())), Type_JAPI.XML()) };

            public FACT() {
                // The string passed here, not the class name, is the name the factory receives,
                // and the same holds for every FACT below.
                super("createXMLEvent", types);
            }
        }
    }

    public static class CreateJMSEventOpBPFun extends Fun_Core.OpFun {
        public CreateJMSEventOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Identical to the createXMLEvent signature array; the two operations differ only in
             * the name given to the factory, so a change to one shape has to be copied to the
             * other by hand if they are to stay alike.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Collection.MAP(Type_Core.STRING(), Type_Core.STRING())), Type_JAPI.XML()) };

            public FACT() {
                super("createJMSEvent", types);
            }
        }
    }

    public static class CreateXPathOpBPFun extends Fun_Core.OpFun {
        public CreateXPathOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Two arguments, a STRING and a STRING-to-STRING MAP, yielding domXPathType; that
             * result type is the first argument of selectNodes, selectSingleNode and match, which
             * is how a value built here flows into them.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { 
            		Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Collection.MAP(Type_Core.STRING(), Type_Core.STRING())), Type_JAPI.domXPathType) };

            public FACT() {
                // The factory name is create_xpath, in snake_case, which does not follow the
                // spelling of the class name.
                super("create_xpath", types);
            }
        }
    }

    public static class SelectNodesOpBPFun extends Fun_Core.OpFun {
        public SelectNodesOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Takes the domXPathType produced by create_xpath plus a domType and returns a LIST of
             * domType, the many-result counterpart of selectSingleNode.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { 
            		Type_Core.FUN(Type_Core.PROD(Type_JAPI.domXPathType, Type_JAPI.domType), Type_Collection.LIST(Type_JAPI.domType)) };

            public FACT() {
                super("selectNodes", types);
            }
        }
    }

    public static class SelectSingleNodeOpBPFun extends Fun_Core.OpFun {
        public SelectSingleNodeOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Same argument pair as selectNodes and match; only the result differs, a single
             * domType rather than a LIST.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { 
            		Type_Core.FUN(Type_Core.PROD(Type_JAPI.domXPathType, Type_JAPI.domType), Type_JAPI.domType) };

            public FACT() {
                super("selectSingleNode", types);
            }
        }
    }

    public static class MatchOpBPFun extends Fun_Core.OpFun {
        public MatchOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Same domXPathType and domType pair as selectNodes, with Type_Core.B() as the result.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_JAPI.domXPathType, Type_JAPI.domType), Type_Core.B()) };

            public FACT() {
                super("match", types);
            }
        }
    }

    public static class GetJMSPropertyOpBPFun extends Fun_Core.OpFun {
        public GetJMSPropertyOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Takes the Type_JAPI.XML() value that createXMLEvent and createJMSEvent return, plus
             * a STRING, and yields a STRING.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { 
            		Type_Core.FUN(Type_Core.PROD(Type_JAPI.XML(), Type_Core.STRING()), Type_Core.STRING()) };

            public FACT() {
                // The factory name is getProperty, with no JMS in it, even though the class is
                // named for JMS properties.
                super("getProperty", types);
            }
        }
    }

    public static class GetProcessTemplateIdOpFun extends Fun_Core.OpFun {
        public GetProcessTemplateIdOpFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * The lone STRING argument is wrapped in PROD here, whereas the other one-argument
             * signatures pass the type straight to FUN; the result is Type_Core.I().
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Core.STRING()), Type_Core.I()) };

            public FACT() {
                super("getProcessTemplateId", types);
            }
        }
    }

    public static class SendMailOpBPFun extends Fun_Core.OpFun {
        public SendMailOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Four entries under one name: three or four STRINGs, or two or three STRINGs followed
             * by a BPEVENT; each result is Type_Core.V(). Argument count alone does not separate
             * the first two entries, nor the last two, only the type of the final argument does.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Core.STRING()), Type_Core.V()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Rule.BPEVENT()), Type_Core.V()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Core.STRING(), Type_Core.STRING()), Type_Core.V()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Core.STRING(), Type_Rule.BPEVENT()), Type_Core.V()) };

            public FACT() {
                super("sendMail", types);
            }
        }
    }

    public static class RegisterIndexInfoOpBPFun extends Fun_Core.OpFun {
        public RegisterIndexInfoOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * A single STRING passed directly to FUN with no PROD wrapper, the form every
             * one-argument signature in this class uses except getProcessTemplateId.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.V()) };

            public FACT() {
                // The leading double underscore is part of the name handed to the factory.
                super("__register_index_info", types);
            }
        }
    }

    public static class UnregisterIndexInfoOpBPFun extends Fun_Core.OpFun {
        public UnregisterIndexInfoOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Same single-STRING signature as __register_index_info, so the pair differ only by
             * name.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.V()) };

            public FACT() {
                super("__unregister_index_info", types);
            }
        }
    }

    public static class DiscardIndexEntryOpBPFun extends Fun_Core.OpFun {
        public DiscardIndexEntryOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Two one-argument entries, one taking STRING and one taking Type_Core.I(); both give
             * Type_Core.V().
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.V()), Type_Core.FUN(Type_Core.I(), Type_Core.V()) };

            public FACT() {
                super("discardIndexEntry", types);
            }
        }
    }

    public static class DiscardAllIndexEntryOpBPFun extends Fun_Core.OpFun {
        public DiscardAllIndexEntryOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Same pair of entries as discardIndexEntry, the STRING form and the Type_Core.I()
             * form.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.V()), Type_Core.FUN(Type_Core.I(), Type_Core.V()) };

            public FACT() {
                super("discardAllIndexEntry", types);
            }
        }
    }

    public static class EnableRuleOpBPFun extends Fun_Core.OpFun {
        public EnableRuleOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Three entries taking one, two or three STRINGs, each giving Type_Core.B(); unlike
             * sendMail, every entry differs in argument count.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.B()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING()), Type_Core.B()), Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Core.STRING()), Type_Core.B()) };

            public FACT() {
                super("enableRule", types);
            }
        }
    }

    public static class DisableRuleOpBPFun extends Fun_Core.OpFun {
        public DisableRuleOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Matches enableRule entry for entry, so the enable and disable forms accept the same
             * argument shapes.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.B()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING()), Type_Core.B()), Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.STRING(), Type_Core.STRING()), Type_Core.B()) };

            public FACT() {
                super("disableRule", types);
            }
        }
    }

    public static class EnableGroupOpBPFun extends Fun_Core.OpFun {
        public EnableGroupOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Only the single-STRING form exists here, unlike the three forms of enableRule.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.B()) };

            public FACT() {
                super("enableGroup", types);
            }
        }
    }

    public static class DisableGroupOpBPFun extends Fun_Core.OpFun {
        public DisableGroupOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Same single signature as enableGroup.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Core.B()) };

            public FACT() {
                super("disableGroup", types);
            }
        }
    }

    public static class ExtentOpBPFun extends Fun_Core.OpFun {
        public ExtentOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Maps one STRING to a LIST of BPEVENT values.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.STRING(), Type_Collection.LIST(Type_Rule.BPEVENT())) };

            public FACT() {
                super("extent", types);
            }
        }
    }

    public static class InitEventPropertyOpBPFun extends Fun_Core.OpFun {
        public InitEventPropertyOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Takes a BPEVENT, a STRING and Type_Core.ANY() as the third argument, so this
             * signature does not constrain the third value's type; the result is Type_Core.V().
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.BPEVENT(), Type_Core.STRING(), Type_Core.ANY()), Type_Core.V()) };

            public FACT() {
                super("initEventProperty", types);
            }
        }
    }

    public static class SetEventPropertyOpBPFun extends Fun_Core.OpFun {
        public SetEventPropertyOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Same signature as initEventProperty; only the factory name differs.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Rule.BPEVENT(), Type_Core.STRING(), Type_Core.ANY()), Type_Core.V()) };

            public FACT() {
                super("setEventProperty", types);
            }
        }
    }

    public static class GetEventDate_OpBPFun extends Fun_Core.OpFun {
        public GetEventDate_OpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * From a BPEVENT to a DATE; that DATE type matches the first argument of
             * getDateProperty.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Rule.BPEVENT(), Type_Core.DATE()) };

            public FACT() {
                super("getEventDate", types);
            }
        }
    }

    public static class GetEventPTNameOpBPFun extends Fun_Core.OpFun {
        public GetEventPTNameOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * This and the next two getters, getPINameand getWIName, share exactly one signature,
             * BPEVENT to STRING.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Rule.BPEVENT(), Type_Core.STRING()) };

            public FACT() {
                super("getPTName", types);
            }
        }
    }

    public static class GetEventPINameOpBPFun extends Fun_Core.OpFun {
        public GetEventPINameOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Rule.BPEVENT(), Type_Core.STRING()) };

            public FACT() {
                super("getPIName", types);
            }
        }
    }

    public static class GetEventWINameOpBPFun extends Fun_Core.OpFun {
        public GetEventWINameOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Rule.BPEVENT(), Type_Core.STRING()) };

            public FACT() {
                super("getWIName", types);
            }
        }
    }

    public static class GetDatePropertyOpBPFun extends Fun_Core.OpFun {
        public GetDatePropertyOpBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Takes a DATE, such as the one getEventDate returns, and a STRING, and gives
             * Type_Core.I().
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] { Type_Core.FUN(Type_Core.PROD(Type_Core.DATE(), Type_Core.STRING()), Type_Core.I()) };

            public FACT() {
                super("getDateProperty", types);
            }
        }
    }

    public static class ScheduleBPFun extends Fun_Core.OpFun {
        public ScheduleBPFun(BSCompiler.SourceLocation sourceLocation, List args) {
            super(sourceLocation, args);
        }

        protected static class FACT extends OpFunFactory {
            /**
             * Four entries, all ending in a BPEVENT: STRING, DATE, DATE, Type_Core.I(); STRING and
             * a single DATE; and both of those without the leading STRING. Their argument counts
             * are five, three, four and two, so no two entries share a count.
             */
            private final static BSCompiler.Type[] types = new BSCompiler.Type[] {
                    Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.DATE(), Type_Core.DATE(), Type_Core.I(), Type_Rule.BPEVENT()), Type_Core.V()), Type_Core.FUN(Type_Core.PROD(Type_Core.STRING(), Type_Core.DATE(), Type_Rule.BPEVENT()), Type_Core.V()),
                    Type_Core.FUN(Type_Core.PROD(Type_Core.DATE(), Type_Core.DATE(), Type_Core.I(), Type_Rule.BPEVENT()), Type_Core.V()), Type_Core.FUN(Type_Core.PROD(Type_Core.DATE(), Type_Rule.BPEVENT()), Type_Core.V()) };

            public FACT() {
                // The name given to the factory is scheduler, which differs from the class name
                // ScheduleBPFun.
                super("scheduler", types);
            }
        }
    }

    /**
     * Builds one FACT per operation and discards it, so each step's effect is whatever the
     * OpFunFactory constructor does; an operation declared above but left out of this list would
     * never reach OpFunFactory from this method, and a second call constructs every factory again.
     */
    public static void code_register() {
        // The first construction of each FACT also initializes its class, so the static types
        // array is filled before the superclass constructor receives it.
        new CreateXMLEventOpBPFun.FACT();
        new CreateJMSEventOpBPFun.FACT();

        new CreateXPathOpBPFun.FACT();
        new SelectNodesOpBPFun.FACT();
        new SelectSingleNodeOpBPFun.FACT();
        new MatchOpBPFun.FACT();
        new GetJMSPropertyOpBPFun.FACT();
        new GetProcessTemplateIdOpFun.FACT();
        new SendMailOpBPFun.FACT();

        new RegisterIndexInfoOpBPFun.FACT();
        new UnregisterIndexInfoOpBPFun.FACT();
        new DiscardIndexEntryOpBPFun.FACT();
        new DiscardAllIndexEntryOpBPFun.FACT();
        new EnableRuleOpBPFun.FACT();
        new DisableRuleOpBPFun.FACT();
        new EnableGroupOpBPFun.FACT();
        new DisableGroupOpBPFun.FACT();
        new ExtentOpBPFun.FACT();
        new InitEventPropertyOpBPFun.FACT();
        new SetEventPropertyOpBPFun.FACT();
        new GetEventDate_OpBPFun.FACT();
        new GetEventPTNameOpBPFun.FACT();
        new GetEventPINameOpBPFun.FACT();
        new GetEventWINameOpBPFun.FACT();

        new GetDatePropertyOpBPFun.FACT();

        new ScheduleBPFun.FACT();
    }
}
