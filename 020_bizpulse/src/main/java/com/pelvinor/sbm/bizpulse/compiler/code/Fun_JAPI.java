/*
 * Nodes for calls into Java from the compiled language: casts, Java array element access,
 * assignment, length and creation, object field reads and writes, method calls and constructor
 * calls. Each holds the reflection object or class it targets alongside the operand Funs it
 * inherits from EFun. opt_encode writes that target as quoted names built by get_classname, so the
 * encoded form names the Java class and member, not a value.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class Fun_JAPI extends Type_JAPI {
	/**
	 * Drops the kind word that Class.toString puts before the name: "class java.lang.String" gives
	 * java.lang.String, and a primitive such as int, printed with no space, is returned as is.
	 */
	public static String get_classname(Class cls) {
		String ret;
		String strstr = cls.toString();
		int n = strstr.indexOf(' ');
		
		if (n >= 0) ret = strstr.substring(n+1);
		else ret = strstr;
		return ret;
	}
	
	public static class CastFun extends EFun implements IFuns.ICastFun {
		protected BSCompiler.Type t;
		
		protected CastFun(BSCompiler.SourceLocation sl, Fun obj, BSCompiler.Type type) {
			super(sl, obj);
			this.t = type;
		}
		
		/**
		 * Writes the target type as [type T] using its toString.
		 */
		public void opt_encode(CodeOutputStream os) throws IOException {
			os.print("[type " + t.toString() + "]");
		}
	}
	
	public static class AssignJavaArrayFun extends EFun implements IFuns.IAssignJavaArrayFun {
		protected Class component_cls;
		
		protected AssignJavaArrayFun(BSCompiler.SourceLocation sl, Class component_cls, Fun array, Fun idx, Fun val) {
			super(sl, array, idx, val);
			this.component_cls = component_cls;
		}
		
		protected AssignJavaArrayFun(BSCompiler.SourceLocation sl, Class component_cls, List flist) {
			super(sl, flist);
			this.component_cls = component_cls;
		}
		
		/**
		 * Writes the element class name in quotes inside brackets; for int this gives ["int"].
		 */
		public void opt_encode(CodeOutputStream os) throws IOException {
			String name = get_classname(component_cls);
			os.print("[\"" + name + "\"]");
		}
	}
		
	public static class AccessJavaArrayFun extends EFun implements IFuns.IAccessJavaArrayFun {
		protected AccessJavaArrayFun(BSCompiler.SourceLocation sl, Fun fun1, Fun fun2) {
			super(sl, fun1, fun2);
		}
		
		protected AccessJavaArrayFun(BSCompiler.SourceLocation sl, List flist) {
			super(sl, flist);
		}
	}
		
	public static class JavaArrayLengthFun extends EFun implements IFuns.IJavaArrayLengthFun {
		protected JavaArrayLengthFun(BSCompiler.SourceLocation sl, Fun array) {
			super(sl, array);
		}
	}
		
	public static class JavaArrayFun extends EFun implements IFuns.IJavaArrayFun {
		protected Class cls;
		
		protected JavaArrayFun(BSCompiler.SourceLocation sl, Class cls, List flist) {
			super(sl, flist);
			this.cls = cls;
		}
	
		public void opt_encode(CodeOutputStream os) throws IOException {
			String name = get_classname(cls);
			os.print("[\"" + name + "\"]");
		}
	}
	
	public static class AssignJavaObjectPropertyFun extends EFun implements IFuns.IAssignJavaObjectPropertyFun {
		public Field field;
		
		/**
		 * Children are the target object f1 and then the value; the field itself is not a child.
		 */
		protected AssignJavaObjectPropertyFun(BSCompiler.SourceLocation sl, Fun f1, Field field, Fun val) {
			super(sl, f1, val);
			this.field = field;
		}
		
		/**
		 * Output is the field name and then its declaring class, so a field x of class p.Q gives
		 * ["x","p.Q"]; method_name holds the field name.
		 */
		public void opt_encode(CodeOutputStream os) throws IOException {
			String classname = get_classname(field.getDeclaringClass());
			String method_name = field.getName();
			os.print("[\"" + method_name + "\",\"" + classname + "\"]");
		}
	}
	
	public static class AccessJavaObjectPropertyFun extends EFun implements IFuns.IAccessJavaObjectPropertyFun {
		protected Field field;
		
		protected AccessJavaObjectPropertyFun(BSCompiler.SourceLocation sl, Fun f1, Field field) {
			super(sl, f1);
			this.field = field;
		}
		
		public Field field() { return field; }
	
		@Override
		public void opt_encode(CodeOutputStream os) throws IOException {
			String classname = get_classname(field.getDeclaringClass());
			String method_name = field.getName();
			os.print("[\"" + method_name + "\",\"" + classname + "\"]");
		}
	}
	
	public static class JavaInvokeFun extends EFun implements IFuns.IJavaInvokeFun {
		protected Method method;
		protected boolean is_start;
		
		protected JavaInvokeFun(BSCompiler.SourceLocation sl, boolean is_start, Method method, List flist) {
			super(sl, flist);
			this.is_start = is_start;
			this.method = method;
		}
		
		@Override
		public void opt_encode(CodeOutputStream os) throws IOException {
			int opt_encode_break_flag = EFun.break_flag;
			String classname = get_classname(method.getDeclaringClass());
			String method_name = method.getName();
			Class[] args = method.getParameterTypes();
			StringBuffer buf = new StringBuffer();
			for (int idx = 0; idx < args.length; idx ++) {
				if (idx != 0) buf.append(',');
				Class cls = args[idx];
				// A char plus a String is string concatenation here, so each entry becomes the
				// quoted class name.
				buf.append('"' + get_classname(cls) + '"');
				
				if (opt_encode_break_flag != 0) break;
			}
			os.print("[" + is_start + ",\"" + method_name + "\",\"" + classname + "\",<" + buf.toString() + ">]");
		}
	}
	
	public static class JavaNewFun extends EFun implements IFuns.IJavaNewFun {
		protected Constructor constr;
		
		protected JavaNewFun(BSCompiler.SourceLocation sl, Constructor constr, List flist) {
			super(sl, flist);
			this.constr = constr;
		}
	
		@Override
		public void opt_encode(CodeOutputStream os) throws IOException {
			int opt_encode_break_flag = EFun.break_flag;
			String classname = get_classname(constr.getDeclaringClass());
			Class[] args = constr.getParameterTypes();
			StringBuffer buf = new StringBuffer();
			for (int idx = 0; idx < args.length; idx ++) {
				if (idx != 0) buf.append(',');
				Class cls = args[idx];
				buf.append('"' + get_classname(cls) + '"');
				
				if (opt_encode_break_flag != 0) break;
			}
			os.print("[\"" + classname + "\",<" + buf.toString() + ">]");
		}
	}
}
