/*
 * Runtime versions of the rule opcode functions. Each subclass inherits its compiled argument list
 * from the matching OpFun_Rule class and adds eval. eval reads its arguments as string values
 * through get and calls into the RuleContext or type manager held by the RContext. The enable and
 * disable functions choose an overload by argument count and wrap the boolean reply as a
 * BooleanValue. The FACT classes are only constructed when code_register runs.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFun_Rule;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.runtime.RuleContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.util.List;

/**
 * OpRFun_Rule <BR>
 *
 * The OpRFun_Rule contains the runtime implementation of opcode
 * built-in functions (RFun's) for classes in the rules package.
 */
public class OpRFun_Rule 
{
	/**
	 * The argument count chooses the target. One string goes to enableRules(String). Two strings
	 * build a QualifiedModuleName in the order (first, second). Three strings add the third to
	 * that module name, forming a QualifiedName for enableRule on a single rule.
	 */
	public static class EnableRuleOpBPFun 
		extends OpFun_Rule.EnableRuleOpBPFun
		implements BSRuntime.RFun
	{
		static class FACT extends OpFun_Rule.EnableRuleOpBPFun.FACT {}

		public EnableRuleOpBPFun(BSCompiler.SourceLocation src, List args) {
			super(src, args);
		}

		public BSValue.Value eval(BSRuntime.RContext rcx)
		throws BSValue.EvalException 
		{
			// The cast to the engine RContext is what gives access to rule_context; any other
			// BSRuntime.RContext implementation fails here with a ClassCastException.
			RuleContext r_cx = ((RContext)rcx).rule_context();
			if(this.size() == 1) {
				// Each argument is cast to StringValue, so a non-string argument fails with a
				// ClassCastException rather than an EvalError.
				return Value_Core.BooleanValue.toValue(r_cx.enableRules(
					((Value_Core.StringValue)get(0, rcx, true)).stringValue()
				));
			} else if(this.size() == 2) {
				return Value_Core.BooleanValue.toValue(r_cx.enableRules( 
					new QualifiedModuleName(
						((Value_Core.StringValue)get(0, rcx, true)).stringValue(),
						((Value_Core.StringValue)get(1, rcx, true)).stringValue()
					)
				));
			} else if(this.size() == 3) {
				return Value_Core.BooleanValue.toValue(r_cx.enableRule(
					new QualifiedName(
						new QualifiedModuleName(
							((Value_Core.StringValue)get(0, rcx, true)).stringValue(),
							((Value_Core.StringValue)get(1, rcx, true)).stringValue()
						),
						((Value_Core.StringValue)get(2, rcx, true)).stringValue()
					)
				));
			}
				// Reached only for counts outside 1 to 3, for example zero or four arguments.
				throw new Fun.EvalError("BizPulse_ERR_316","EnableRuleOpBPFun");
		}
	}

	/**
	 * Mirrors EnableRuleOpBPFun argument for argument, but calls disableRules or disableRule and
	 * reports a different error code.
	 */
	public static class DisableRuleOpBPFun 
		extends OpFun_Rule.DisableRuleOpBPFun
		implements BSRuntime.RFun
	{
		static class FACT extends OpFun_Rule.DisableRuleOpBPFun.FACT {}

		public DisableRuleOpBPFun(BSCompiler.SourceLocation src, List args) {
			super(src, args);
		}

		public BSValue.Value eval(BSRuntime.RContext rcx)
		throws BSValue.EvalException 
		{
			RuleContext r_cx = ((RContext)rcx).rule_context();
			if(this.size() == 1) {
				return Value_Core.BooleanValue.toValue(
					r_cx.disableRules(((Value_Core.StringValue)get(0, rcx, true)).stringValue()
				));
			} else if(this.size() == 2) {
				return Value_Core.BooleanValue.toValue(r_cx.disableRules( 
					new QualifiedModuleName(
						((Value_Core.StringValue)get(0, rcx, true)).stringValue(),
						((Value_Core.StringValue)get(1, rcx, true)).stringValue()
					)
				));
			} else if(this.size() == 3) {
				return Value_Core.BooleanValue.toValue(r_cx.disableRule(
					new QualifiedName(
						new QualifiedModuleName(
							((Value_Core.StringValue)get(0, rcx, true)).stringValue(),
							((Value_Core.StringValue)get(1, rcx, true)).stringValue()
						),
						((Value_Core.StringValue)get(2, rcx, true)).stringValue()
					)
				));
			}
				throw new Fun.EvalError("BizPulse_ERR_317","DisableRuleOpBPFun");
		}
	}

	/**
	 * Only argument 0 is evaluated and used as the group name; any further arguments are never
	 * evaluated.
	 */
	public static class EnableGroupOpBPFun 
		extends OpFun_Rule.EnableGroupOpBPFun
		implements BSRuntime.RFun
	{
		static class FACT extends OpFun_Rule.EnableGroupOpBPFun.FACT {}

		public EnableGroupOpBPFun(BSCompiler.SourceLocation src, List args) {
			super(src, args);
		}

		public BSValue.Value eval(BSRuntime.RContext rcx) 
		throws BSValue.EvalException 
		{
			RContext rcx_context = (RContext)rcx;
			String value = ((Value_Core.StringValue)get(0, rcx, true)).stringValue();
			return Value_Core.BooleanValue.toValue(
				rcx_context.rule_context().enableGroup(value));
		}
	}

	/**
	 * Same shape as EnableGroupOpBPFun, but calls disableGroup.
	 */
	public static class DisableGroupOpBPFun 
		extends OpFun_Rule.DisableGroupOpBPFun
		implements BSRuntime.RFun
	{
		static class FACT extends OpFun_Rule.DisableGroupOpBPFun.FACT {}

		public DisableGroupOpBPFun(BSCompiler.SourceLocation src, List args) {
			super(src, args);
		}

		public BSValue.Value eval(BSRuntime.RContext rcx) 
		throws BSValue.EvalException 
		{
			RContext rcx_context = (RContext)rcx;
			String value = ((Value_Core.StringValue)get(0, rcx, true)).stringValue();
			return Value_Core.BooleanValue.toValue(
				rcx_context.rule_context().disableGroup(value));
		}
	}

	/**
	 * Looks up the event type by its string name and finds the event cache for that type. It
	 * returns that cache's collection for the type, passing null as the second argument.
	 */
	public static class ExtentOpBPFun
		extends OpFun_Rule.ExtentOpBPFun
		implements BSRuntime.RFun
	{
		static class FACT extends OpFun_Rule.ExtentOpBPFun.FACT {}

		public ExtentOpBPFun(BSCompiler.SourceLocation src, List args) { 
			super(src, args);
		}
  
		public BSValue.Value eval(BSRuntime.RContext rcx) 
			throws BSValue.EvalException
		{
			RContext rcx_context = (RContext)rcx;
			try {
				String name = ((Value_Core.StringValue)get(0, rcx,true)).stringValue();
				BP.EventType etype = rcx_context.typeMgr().getEventType(name);
				return rcx_context.typeMgr().findEventCache(etype).getCollection(etype,
					null);
			} catch (BSValue.BPRuntimeException ex) {
				// Lookup failures raised as BPRuntimeException are converted through getEvalError
				// before leaving eval.
				throw getEvalError(ex);
			}
		}
	}

	/**
	 * Each FACT object is created and dropped at once, so any registration must happen in the
	 * constructors FACT inherits. A new function class needs its own line here.
	 */
	public static void code_register() throws BSCompiler.CodeRegisterError {
		new OpRFun_Rule.EnableRuleOpBPFun.FACT();
		new OpRFun_Rule.DisableRuleOpBPFun.FACT();
		new OpRFun_Rule.EnableGroupOpBPFun.FACT();
		new OpRFun_Rule.DisableGroupOpBPFun.FACT();
		new OpRFun_Rule.ExtentOpBPFun.FACT();
	}
}
