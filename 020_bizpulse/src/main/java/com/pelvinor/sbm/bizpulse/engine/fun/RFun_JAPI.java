/*
 * Runtime evaluation nodes that let scripts create Java objects, call methods, read and write
 * public fields, build and index Java arrays, and cast values, all through reflection. Each node
 * class extends a compiler-side counterpart. When a node is built from its decoded form, it keeps
 * class and member names as strings; its init resolves them through get_class with the context's
 * application manager on the first eval and caches the reflective member in the inherited field.
 * eval then evaluates the child nodes in order and converts each script value to a Java object by
 * the target parameter or field type through Value_JAPI. It performs the reflective operation and
 * converts the result back. Exceptions thrown by invoked constructors and synchronous methods are
 * rewrapped as BPJavaException with the original throwable, and reflective failures become
 * Fun.EvalError.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_JAPI;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class RFun_JAPI {

	/**
	 * Used by every synchronous JavaInvokeFun call and replaceable for the whole process, so a
	 * wrapper can surround each reflective method call.
	 */
	private static BSRuntime.TransactionalInvocation tinv = new SimpleTransactionalInvocation();
	/**
	 * Affects only synchronous invocations made after this call; asynchronous calls started by
	 * ASyncroniousInvocation call Method.invoke directly.
	 */
	public static void setTransactionalInvocation(BSRuntime.TransactionalInvocation tinv){
		RFun_JAPI.tinv = tinv;
	}
	
	/**
	 * Default strategy delegates straight to Method.invoke, so an exception from the target
	 * arrives as InvocationTargetException, which JavaInvokeFun.eval unwraps.
	 */
	public static class SimpleTransactionalInvocation implements BSRuntime.TransactionalInvocation{
		public Object invoke(Object obj, Method method, Object[] args) 
		throws InvocationTargetException, IllegalAccessException{
			return method.invoke(obj, args);
		}
	}
	
	public static class BPJavaException extends BSRuntime.BPThrowException{
		
		private Throwable thr;
	
		/**
		 * The message is built from the throwable's class and message, e.g. "Java Exception: class
		 * java.io.IOException, msg: disk full", and the throwable is also passed up as a Java
		 * object value.
		 */
		public BPJavaException(BSCompiler.SourceLocation _loc, Throwable thr){
			super(_loc, "Java Exception: " + thr.getClass() + ", msg: " + thr.getMessage(), Value_JAPI.createJavaObjectValue(thr));
			this.thr = thr;
		}
		
		public Throwable getThrowable(){
			return thr;
		}
		
		/**
		 * Prints the wrapped Java throwable's trace instead of this wrapper's, so the output
		 * points at where the Java code failed.
		 */
		public void printStackTrace(PrintWriter s){
			if (thr == null){
				super.printStackTrace(s);
				return;
			}
			thr.printStackTrace(s);
		}
		
		/**
		 * Same as the PrintWriter overload, for streams.
		 */
		public void printStackTrace(PrintStream s){
			if (thr == null){
				super.printStackTrace(s);
				return;
			}
			thr.printStackTrace(s);
		}
	}
	
	// new java object
	public static class JavaNewFun extends Fun_JAPI.JavaNewFun 
			implements BSRuntime.RFun {
		/**
		 * Name of the class whose constructor is looked up.
		 */
		private String className;
		/**
		 * Parameter type names, resolved in order to select the constructor overload.
		 */
		private List args;

		protected JavaNewFun(BSCompiler.SourceLocation _loc,
				Constructor x, List xlist) {
			super(_loc, x, xlist);
		}
		
        /**
         * Decoded form: _str holds the class name at 0 and the list of parameter type names at 1;
         * the constructor is left null so init resolves it on the first eval.
         */
        public JavaNewFun(BSCompiler.SourceLocation _loc,
        		List _str, List xlist){
        	this(_loc, (Constructor)null, xlist);
        	className = strOpt(_str, 0);
        	args = vecOpt(_str, 1);
        }

		/**
		 * Resolves constr once and then returns early on later calls. Each type name becomes one
		 * Class in the same position, so two names yield a two-element array for getConstructor,
		 * which finds only public constructors. A missing constructor becomes ERR_332 naming the
		 * class.
		 */
		private void init(AppMgr rappMgr) throws BSValue.EvalException {
			if(constr != null) return;
			try{
			// get the class
			Class c = get_class(rappMgr, className);

			// get array of parameter types
			Class[] parameters = new Class[args.size()];
			int i = 0;
			Iterator it = args.iterator();
			while(it.hasNext()){
				String name = (String)it.next();
				parameters[i++] = get_class(rappMgr, name);
			}

			// get the constructor
			constr = c.getConstructor(parameters);
			} catch(NoSuchMethodException e){
				throw new Fun.EvalError(
						"BizPulse_ERR_332", "JavaNewFun, constructor not found for: {0}",
						className);
			}
		}

		/**
		 * The i-th child is converted by the i-th constructor parameter type, so children and
		 * parameters must line up one to one. An exception raised inside the constructor comes
		 * back as InvocationTargetException and is rethrown with its original cause.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			init(((RContext) ctx).rappMgr);
			try {
				Object args[] = new Object[size()];
				Class par[] = constr.getParameterTypes();

				int i = 0;
				Iterator it = iterator();
				while(it.hasNext()){
					BSValue.Value v = ((BSRuntime.RFun)it.next()).eval(ctx);
					args[i] = Value_JAPI.convertToObject(v, par[i]);
					i++;
				}

				// invoke
				Object obj = null;
				obj = constr.newInstance(args);

				return Value_JAPI.convertToValue(obj);
			} catch(java.lang.reflect.InvocationTargetException e){
				throw new BPJavaException(getSourceLocation(), e.getTargetException());
			} catch (java.lang.InstantiationException e){
				throw new Fun.EvalError(e);
			} catch (IllegalAccessException e){
				throw new Fun.EvalError(e);
			} catch (IllegalArgumentException e){
				throw new Fun.EvalError(e);				
			} catch (BSValue.BPRuntimeException e) {
				throw getEvalError(e);
			}
		}
	}

	// asyncronious (is_start) java method invocation
	private static class ASyncroniousInvocation extends Thread {
		private Method method;
		private Object obj;
		private Object[] params;
		
		/**
		 * Captures the method, the receiver (null for static) and the already converted arguments,
		 * so the new thread needs no evaluation context.
		 */
		public ASyncroniousInvocation(Method method, Object obj, Object[] params) {
			super();
			this.method = method;
			this.obj = obj;
			this.params = params;
		}

		/**
		 * Runs on its own thread, so a failure cannot reach the eval that started it; target
		 * exceptions are unwrapped and, like reflective errors, only logged.
		 */
		public void run() {
			try {
				method.invoke(obj, params);
			} catch(InvocationTargetException e){
				throw_err(e.getTargetException());
			} catch(Exception e){
				throw_err(e);
			}
		}
		
		/**
		 * Logs rather than throws: warning 2015 with the exception class name, the method and the
		 * exception itself.
		 */
		void throw_err(Throwable e){
			__bpctx.warn("BizPulse_WARN_2015", 
					"asyncronious java invocation failed: {0}: {1}", 
					new Object[]{e.getClass().getName(), method},
					e);				
		}
	}

	
	// invoke java method
	public static class JavaInvokeFun extends Fun_JAPI.JavaInvokeFun
	implements BSRuntime.RFun {

		private String methodName;
		private String className;
		private List args;

		protected JavaInvokeFun(BSCompiler.SourceLocation _loc,
				boolean _is_start, Method _m, List xlist) {
			super(_loc, _is_start, _m, xlist);
		}

		/**
		 * Decoded form: _bln holds the is_start flag at 0, the method name at 1, the declaring
		 * class name at 2 and the list of parameter type names at 3.
		 */
		public JavaInvokeFun(BSCompiler.SourceLocation _loc,
				List _bln, List xlist) {
			super(_loc, boolOpt(_bln, 0), (Method)null, xlist);
			methodName = strOpt(_bln, 1);
			className = strOpt(_bln, 2);
			args = vecOpt(_bln, 3);
		}

		/**
		 * Resolves method once through getMethod, which finds public methods including inherited
		 * ones. Unlike JavaNewFun, class lookup happens outside the try. On a miss the error shows
		 * a signature built from Class.toString, e.g. "put(class java.lang.String, class
		 * java.lang.Object)".
		 */
		private void init(AppMgr rappMgr) throws BSValue.EvalException {
			if(method != null) return;
			// get the class
			Class c = get_class(rappMgr, className);

			// get array of parameter types
			Class[] parameters = new Class[args.size()];
			int i = 0;
			Iterator it = args.iterator();
			while(it.hasNext()){
				String name = (String)it.next();
				parameters[i++] = get_class(rappMgr, name);
			}

			try{
			// get method
			method = c.getMethod(methodName, parameters);
			} catch(NoSuchMethodException e){
				StringBuffer str = new StringBuffer(methodName + "(");
				for(int j = 0; j < parameters.length; j ++){
					if (j != 0) str.append(", ");
					str.append(parameters[j].toString());
				}
				str.append(")");
				throw new Fun.EvalError (
						"BizPulse_ERR_333", "JavaInvokeFun, method not found for: {0}",
						str);
			}
		}

		/**
		 * Child 0 is the receiver slot: when index(0) is null the call is static and obj stays
		 * null. Children 1..n are the arguments, which is why args has size() - 1 entries.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			init(((RContext) ctx).rappMgr);
			// the incoming object (if any!)
			Object obj = null;

			Class cls = method.getDeclaringClass();
			try {
				// allocate space for parameters (don't include this/obj)
				Object args[] = new Object[size() - 1];

				// if the function is non-static (index 0 present) get object
				if(index(0) != null){
					BSValue.Value v = get(0, ctx, false);
					obj = Value_JAPI.convertToObject(v, cls);
					// A receiver that converts to null is reported as a Java NullPointerException
					// at this node, before any invocation.
					if (obj == null) throw new BPJavaException(getSourceLocation(), new NullPointerException());
				}

				// extract parameters
				Class par[] = method.getParameterTypes();
				// Argument i comes from child i + 1; for a static two-parameter method the
				// children are [absent receiver, a, b] and args becomes [a, b].
				for(int i = 0; i < args.length; i++){
					BSValue.Value v = get((i + 1), ctx, false);
					args[i] = Value_JAPI.convertToObject(v, par[i]);
				}

				// With is_start, the call runs on a new thread without going through tinv; eval
				// returns null at once and the result is discarded.
				if(is_start){
					(new ASyncroniousInvocation(method, obj, args)).start();
					return null;
				}

				if (method == null){
					throw new Fun.EvalError(
							"BizPulse_ERR_292",
							"JavaInvokeFun, method is null: {0}::{1}",
							cls, methodName);
				}

				// invoke
				return Value_JAPI.convertToValue(tinv.invoke(obj, method, args));
			} catch(java.lang.reflect.InvocationTargetException e){
				// Unwrapping means the script sees the exception thrown by the Java method itself
				// rather than the reflection wrapper.
				throw new BPJavaException(getSourceLocation(), e.getTargetException());
			} catch(java.lang.IllegalAccessException e){
				throw new Fun.EvalError(e);
			} catch (java.lang.IllegalArgumentException e){
				throw new Fun.EvalError(e);
			} catch (java.lang.NullPointerException e){
				throw new Fun.EvalError(e);				
			} catch (BSValue.BPRuntimeException e) {
				throw getEvalError(e);
			}
		}
	}

	// access a field in a java object
	public static class AccessJavaObjectPropertyFun extends Fun_JAPI.AccessJavaObjectPropertyFun
			implements BSRuntime.RFun {
		
		private String attr;
		private String className;

		protected AccessJavaObjectPropertyFun(BSCompiler.SourceLocation _loc,
				Fun _obj, Field _f) {
			super(_loc, _obj, _f);
		}
        
        /**
         * Decoded form: _str holds the field name at 0 and the class name at 1; the first node of
         * _flist is the object operand.
         */
        public AccessJavaObjectPropertyFun(BSCompiler.SourceLocation _loc,
        		List _str, List _flist){
        	this(_loc, aget(_flist, 0), (Field)null);
        	attr = strOpt(_str, 0);
        	className = strOpt(_str, 1);
        }

		/**
		 * Resolves the public field once with getField and caches it; a missing field becomes
		 * ERR_334 naming the field.
		 */
		private void init(AppMgr rappMgr) throws BSValue.EvalException {
			if(field != null) return;
			try{
			// get the class
			Class cls = get_class(rappMgr, className);

			// get field
			field = cls.getField(attr);
			} catch(NoSuchFieldException e){
				throw new Fun.EvalError(
						"BizPulse_ERR_334", "AccessJavaObjectPropertyFun, field not found for:{0}",
						attr);
			}
		}

		/**
		 * Without a receiver child, obj stays null, and Field.get(null) reads a static field. The
		 * receiver is converted using the field's declaring class.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			init(((RContext) ctx).rappMgr);
			// the incoming object (if any!)
			Object obj = null;

			Class cls = field.getDeclaringClass();
			try {
				// if the function is non-static (index 0 present) get object
				if(index(0) != null){
					BSValue.Value v = get(0, ctx, true);
					obj = Value_JAPI.convertToObject(v, cls);
				}

				// return field
				BSValue.Value ret = Value_JAPI.convertToValue(field.get(obj));
				return ret;
			} catch(java.lang.IllegalAccessException e){
				throw new Fun.EvalError(e);
			} catch(java.lang.IllegalArgumentException e){
				throw new Fun.EvalError(e);
			} catch (BSValue.BPRuntimeException e) {
				throw getEvalError(e);
			}
		}
	}

	// assign a field in a java object
	public static class AssignJavaObjectPropertyFun extends Fun_JAPI.AssignJavaObjectPropertyFun
			implements BSRuntime.RFun {
		private String attr;
		private String className;

		protected AssignJavaObjectPropertyFun(
				BSCompiler.SourceLocation _loc,
				Fun _obj, Field _f, Fun _val) {
			super(_loc, _obj, _f, _val);
		}
        
        /**
         * Decoded form matches the access node, with an extra second node in _flist giving the
         * value to store.
         */
        public AssignJavaObjectPropertyFun(BSCompiler.SourceLocation _loc,
        		List _str, List _flist){
        	this(_loc, aget(_flist, 0), (Field)null, aget(_flist, 1));
        	attr = strOpt(_str, 0);
        	className = strOpt(_str, 1);
        }

		private void init(AppMgr rappMgr) throws BSValue.EvalException {
			if(field != null) return;
			try{
			// get the class
			Class cls = get_class(rappMgr, className);

			// get field
			field = cls.getField(attr);
			} catch(NoSuchFieldException e){
				throw new Fun.EvalError(
						"BizPulse_ERR_335", "AssignJavaObjectPropertyFun, field not found for: {0}",
						attr);
			}
		}

		/**
		 * The value is converted to the field's declared type before Field.set. A wrong receiver
		 * or a value of the wrong type surfaces as IllegalArgumentException and becomes EvalError.
		 * Returns null as the void result.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			init(((RContext) ctx).rappMgr);
			// the incoming object (if any!)
			Object obj = null;
			Object val = null;
			
			try {
				// if the function is non-static (index 0 present) get object
				if(index(0) != null){
					BSValue.Value v = get(0, ctx, true);
					obj = Value_JAPI.convertToObject(v, field.getDeclaringClass());
				}

				// get value
				BSValue.Value v = get(1, ctx, false);
				val = Value_JAPI.convertToObject(v, field.getType());

				// set field
				field.set(obj, val);

				// return void
				return null;
			} catch(java.lang.IllegalAccessException e){
				throw new Fun.EvalError(e);
			} catch(java.lang.IllegalArgumentException e){
				throw new Fun.EvalError(e);
			} catch (BSValue.BPRuntimeException e) {
				throw getEvalError(e);
			}
		}
    }

	// allocate a java array
	public static class JavaArrayFun extends Fun_JAPI.JavaArrayFun
			implements BSRuntime.RFun {
		/**
		 * Class name resolved into cls and passed with the dimensions to JavaArrayValue.
		 */
		private String className;

		protected JavaArrayFun(BSCompiler.SourceLocation _loc,
				Class _cls, List xlist) {
			super(_loc, _cls, xlist);
		}

        public JavaArrayFun(BSCompiler.SourceLocation _loc,
        		List _str, List xlist) 
        	throws BSRuntime.FunDecodeError {
        	super(_loc, (Class)null, xlist);
        	className = strOpt(_str, 0);
        }

		private void init(AppMgr rappMgr) throws BSValue.EvalException {
			if(cls != null) return;
			cls = get_class(rappMgr, className);
		}

		/**
		 * Each child gives one dimension size and must evaluate to an IntegerValue, narrowed to
		 * int; children 3 and 4 give dim {3, 4}.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			init(((RContext) ctx).rappMgr);
			try {
				// extract dimensions
				int dim[] = new int[size()];
				for(int i = 0; i < dim.length; i++)
					dim[i] = (int)((Value_Core.IntegerValue)get(i, ctx, true)).intValue();
				// create java array value
				return new Value_JAPI.JavaArrayValue(cls, dim);
			} catch(IllegalArgumentException e){
				throw new Fun.EvalError(e);
			}
		}
	}

	// get length of java array
	public static class JavaArrayLengthFun extends Fun_JAPI.JavaArrayLengthFun
			implements BSRuntime.RFun {
		protected JavaArrayLengthFun(BSCompiler.SourceLocation _loc, Fun _p) {
			super(_loc, _p);
		}

        /**
         * The single child evaluates to the array whose length is returned.
         */
        public JavaArrayLengthFun(BSCompiler.SourceLocation _loc,
        		List _str, List xlist) {
        	this(_loc, aget(xlist, 0));
        }
        
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			try{
				Value_JAPI.JavaArrayValue arr =
				(Value_JAPI.JavaArrayValue)get(0, ctx, true);
			return new Value_Core.IntegerValue (arr.getLength());
			} catch(IllegalArgumentException e){
				throw new Fun.EvalError(e);
			}
		}
	}

	// access entry in a java array
	public static class AccessJavaArrayFun extends Fun_JAPI.AccessJavaArrayFun
			implements BSRuntime.RFun {
		protected AccessJavaArrayFun(BSCompiler.SourceLocation _loc,
				Fun _param, Fun _dim) {
			super(_loc, _param, _dim);
		}
        
        public AccessJavaArrayFun(BSCompiler.SourceLocation _loc,
        		List _str, List xlist){
        	this(_loc, aget(xlist, 0), aget(xlist, 1));
        }

		/**
		 * Child 0 must be a JavaArrayValue and child 1 an IntegerValue index. There is no
		 * exception mapping here, so whatever arr.get throws propagates unchanged.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			Value_JAPI.JavaArrayValue arr =
			(Value_JAPI.JavaArrayValue)get(0, ctx, true);
			int indx = (int)((Value_Core.IntegerValue)get(1, ctx, true)).intValue();
			return arr.get(indx);
		}

	}

	// assign entry in a java array
	public static class AssignJavaArrayFun extends Fun_JAPI.AssignJavaArrayFun
			implements BSRuntime.RFun {
		/**
		 * Name resolved into component_cls, which arr.set uses to convert the stored value.
		 */
		private String className;
		
		protected AssignJavaArrayFun(BSCompiler.SourceLocation _loc,
				Class _cls, Fun _o, Fun _d, Fun _e) {
			super(_loc, _cls, _o, _d, _e);
		}
        
        /**
         * Decoded form: _str holds the class name at 0, and xlist holds the array, index and value
         * nodes in that order.
         */
        public AssignJavaArrayFun(BSCompiler.SourceLocation _loc,
        		List _str, List xlist) 
        	throws BSRuntime.FunDecodeError{
        	super(_loc, (Class)null, aget(xlist, 0), aget(xlist, 1), aget(xlist, 2));
        	className = strOpt(_str, 0);
        }
        
		private void init(AppMgr rappMgr) throws BSValue.EvalException {
			if(component_cls != null) return;
			component_cls = get_class(rappMgr, className);
		}

		/**
		 * The value child is passed as a script value together with component_cls; conversion to
		 * the array's element type happens inside JavaArrayValue.set.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			init(((RContext) ctx).rappMgr);
			try{
				Value_JAPI.JavaArrayValue arr =
					(Value_JAPI.JavaArrayValue)get(0, ctx, true);
				int indx = (int)((Value_Core.IntegerValue)get(1, ctx, true)).intValue();
				arr.set(indx, get(2, ctx, false), component_cls);
				return null;
			} catch (BSValue.BPRuntimeException e) {
				throw getEvalError(e);
			}
		}
	}
	
	// cast fun
	public static class CastFun extends Fun_JAPI.CastFun
			implements BSRuntime.RFun {
		protected CastFun(
				BSCompiler.SourceLocation _loc, Fun f, BSCompiler.Type _t) {
			super(_loc, f, _t);
		}

        public CastFun(BSCompiler.SourceLocation _loc,
        		List _str, List xlist) {
        	this(_loc, aget(xlist, 0), typeOpt(_str, 0));
        }
        
		/**
		 * A null operand yields null for any target type; otherwise the branch is chosen by the
		 * kind of target type t.
		 */
		public BSValue.Value eval(BSRuntime.RContext ctx) throws BSValue.EvalException {
			BSValue.Value v = get(0, ctx, false);
			if (v == null) return null;

		    // Primitive target: a Java object value is first turned into a script value. Int and
		    // double then convert both ways, and double to int truncates through the long cast,
		    // e.g. 3.9 becomes 3. Any other pair must match exactly, and script values get no
		    // numeric conversion.
		    if (t instanceof Type_Core.PrimitiveType){
				if (v instanceof Value_JAPI.JavaObjectValue){			
					BSValue.Value vv = Value_JAPI.convertToValue(((Value_JAPI.JavaObjectValue)v).objectValue());					
					BSCompiler.Type tt = Value_JAPI.getValueType(vv);
					if (t.isDoubleType() && tt.isIntType()){
						Value_Core.IntegerValue vxx = (Value_Core.IntegerValue)vv;
						return new Value_Core.DoubleValue(vxx.intValue());
					}
					if (t.isIntType() && tt.isDoubleType()){
						Value_Core.DoubleValue vxx = (Value_Core.DoubleValue)vv;
						return new Value_Core.IntegerValue((long)vxx.doubleValue());	
					}
					if (t.match(tt)) return vv;
					throw cast_error_exception(tt, t);
				}
			
				BSCompiler.Type tt = Value_JAPI.getValueType(v);
				if (t.match(tt)) return v;
				throw cast_error_exception(tt, t);
			}			
			// Script object target: only an ObjectValue is accepted, checked against its own
			// object type.
			if (t instanceof Type_Core.ObjectType){
				if (v instanceof Value_Core.ObjectValue){
					Type_Core.ObjectType tt = (Type_Core.ObjectType)((Value_Core.ObjectValue)v).getObjectType();
					if (t.match(tt)) return v;
					throw cast_error_exception(tt, t);
				}
				throw cast_error_exception(v, t);
			}			
			// Java object target: Java object values are checked by type match, and Java arrays
			// are accepted only when the target class is exactly java.lang.Object. Any other value
			// is converted to the target class and checked by the runtime class of the result.
			if (t instanceof Type_JAPI.JavaObjectType){
				Type_JAPI.JavaObjectType tt = (Type_JAPI.JavaObjectType)t;
				if (v instanceof Value_JAPI.JavaObjectValue){
					Type_JAPI.JavaObjectType ttt = (Type_JAPI.JavaObjectType)((Value_JAPI.JavaObjectValue)v).objectType();
					if (tt.match(ttt)) return v;
					throw cast_error_exception(ttt, tt);					
				}
				if (v instanceof Value_JAPI.JavaArrayValue){
					Type_JAPI.JavaArrayType ttt = (Type_JAPI.JavaArrayType)((Value_JAPI.JavaArrayValue)v).objectType();
					if (tt.getJavaClass() == Object.class) return v;
					throw cast_error_exception(ttt, tt);					
				}				
				try{
					Object o = Value_JAPI.convertToObject(v, ((Type_JAPI.JavaObjectType)t).getJavaClass());
					Type_JAPI.JavaObjectType vtt = new Type_JAPI.JavaObjectType(o.getClass());
					if (!tt.match(vtt)) throw cast_error_exception(vtt, tt);					
					return Value_JAPI.convertToValue(o);
				} catch (BSValue.BPRuntimeException e) {
					throw getEvalError(e);
				}
			}
			// Java array target: only a JavaArrayValue whose array type matches is accepted.
			if (t instanceof Type_JAPI.JavaArrayType){
				Type_JAPI.JavaArrayType tt = (Type_JAPI.JavaArrayType)t;
				if (v instanceof Value_JAPI.JavaArrayValue){
					Type_JAPI.JavaArrayType ttt = (Type_JAPI.JavaArrayType)((Value_JAPI.JavaArrayValue)v).objectType();
					if (tt.match(ttt)) return v;
					throw cast_error_exception(ttt, t);
				}
				throw cast_error_exception(v.getClass(), tt);
			}
			// Reached only when t is none of the four type kinds handled above.
			throw new Fun.EvalError(
					"BizPulse_ERR_294", "CastFun, code error: CastFun::eval");
	    }
	    
	    /**
	     * The first argument is the source type and the second the target, matching "{0} cannot be
	     * cast to {1}".
	     */
	    Fun.EvalError cast_error_exception(Object tt, Object vtt){
			return new Fun.EvalError("BizPulse_ERR_293", "CastFun, runtime type cast error: {0} cannot be cast to {1}", tt, vtt);
	    }
	}

	// register decoders
	public static void decode_register(RFunFactory factory)
			throws BSRuntime.FunRegisterError {
		// Each listed class has a public constructor taking a source location and two lists,
		// alongside the protected one that takes already resolved members.
		factory.decode_register(new Class[]{
			JavaNewFun.class,
			JavaInvokeFun.class,
			AccessJavaObjectPropertyFun.class,
			AssignJavaObjectPropertyFun.class,
			JavaArrayFun.class,
			JavaArrayLengthFun.class,
			AccessJavaArrayFun.class,
			AssignJavaArrayFun.class,
			CastFun.class
		});
	}
}
