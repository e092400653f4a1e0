/*
 * Runtime date and time-unit functions. DateBPFun builds a date from zero, one or six integer
 * sub-functions on every evaluation. DateConstBPFun and TimeUnitConstBPFun compute their value
 * once in the constructor and return that same object from every eval. decode_register hands the
 * three classes to an RFunFactory.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Rule;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;

import java.util.Date;
import java.util.List;

/**
 * RFun_Time
 *
 * The RFun_Time contains the runtime implementation of built-in
 * functions (RFun's) for classes in the time package.
 */
public class RFun_Time 
{
	public static class DateBPFun extends Fun_Rule.DateBPFun implements BSRuntime.RFun {
	
		protected DateBPFun(BSCompiler.SourceLocation src) {
			super(src);
		}
	
		protected DateBPFun(BSCompiler.SourceLocation src, Fun rem) {
			super(src, rem);
		}
	
		protected DateBPFun(BSCompiler.SourceLocation src, List sub) {
			super(src, sub);
		}
	
		/**
		 * The name list n is ignored; only the sub-function list fs is passed on.
		 */
		public DateBPFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, fs);
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			
			int sz = size();
			// With no arguments, the no-arg DateValue constructor supplies the value.
			if(sz == 0) return new Value_Time.DateValue();
	
			if(sz == 1) {
				Value_Core.IntegerValue val = (Value_Core.IntegerValue)rindex(0).eval(rcx);
				return new Value_Time.DateValue(val.intValue());	
			} // sz == 1
	
			// Six arguments fill vs in order and go straight to the six-int DateValue constructor.
			// A null slot counts as 0, so arguments 1, 2, null, 4, 5, 6 give vs = {1, 2, 0, 4, 5,
			// 6}.
			if(sz == 6) {
				int[] vs = new int[sz];
				for(int i = 0; i < sz; i++) {
					BSRuntime.RFun fbuf = rindex(i);
					if(fbuf == null) {
						vs[i] = 0;
						continue;
					}
					Value_Core.IntegerValue ival = (Value_Core.IntegerValue)fbuf.eval(rcx);
					vs[i] = (int)ival.intValue();
				}
				return new Value_Time.DateValue(vs[0], vs[1], vs[2], vs[3], vs[4], vs[5]);
			} // sz == 6
	
			// Any other count, such as 3, raises BizPulse_ERR_296 with the count as the message
			// argument.
			throw new Fun.EvalError("BizPulse_ERR_296", "DateBPFun: code error: {0}", 
												new Integer(sz));
		}
	}
	
	public static class DateConstBPFun extends Fun_Rule.DateConstBPFun implements BSRuntime.RFun {
		private BSValue.Date dtv;
	
		protected DateConstBPFun(BSCompiler.SourceLocation src, Date dt) {
			super(src, dt);
			dtv = new Value_Time.DateValue(dt);
		}
	
		/**
		 * The date text comes from the first name option and is parsed here, once. Any
		 * EvalException from getDate therefore surfaces at construction, not at eval.
		 */
		public DateConstBPFun(BSCompiler.SourceLocation src, List n, List fs) throws BSValue.EvalException
		{
			this(src, Value_Time.DateValue.getDate(strOpt(n, 0)));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException { return dtv; }
	}

	public static class TimeUnitConstBPFun extends Fun_Rule.TimeUnitConstBPFun implements BSRuntime.RFun {
		private BSValue.TimeUnit tuv;
	
		protected TimeUnitConstBPFun(BSCompiler.SourceLocation src, int code) {
			super(src, code);
			tuv = create_time_unit(code);
		}
	
		public TimeUnitConstBPFun(BSCompiler.SourceLocation src, List n, List fs) 
		{
			this(src, intOpt(n, 0));
		}
	
		/**
		 * Puts a single 1 in the position given by code; for example, code 3 gives (0,0,0,1,0,0).
		 * Codes outside 0 to 5 yield null, and eval then returns that null.
		 */
		private static BSValue.TimeUnit create_time_unit(int code) {
	
			switch(code) {
											// 0  1  2  3  4  5
				case 0:   return new Value_Time.TimeUnitValue(1, 0, 0, 0, 0, 0);
				case 1:   return new Value_Time.TimeUnitValue(0, 1, 0, 0, 0, 0);
				case 2:   return new Value_Time.TimeUnitValue(0, 0, 1, 0, 0, 0);
				case 3:   return new Value_Time.TimeUnitValue(0, 0, 0, 1, 0, 0);
				case 4:   return new Value_Time.TimeUnitValue(0, 0, 0, 0, 1, 0);
				case 5:   return new Value_Time.TimeUnitValue(0, 0, 0, 0, 0, 1);
				default: return null;
			}
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			return tuv;
		}
	} 

	public static void decode_register(RFunFactory factory)
	throws BSRuntime.FunRegisterError
	{
		// Only the classes in this array are passed to the factory; a new time function must be
		// listed here too.
		Class[] fun_classes = new Class[] {
										DateBPFun.class,
										DateConstBPFun.class,
										TimeUnitConstBPFun.class };
		factory.decode_register(fun_classes);
	}
}
