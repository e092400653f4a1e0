/*
 * Compiles script expressions that reach into Java: static method and constructor calls, static
 * field reads, and Java array creation. Each nested class reads its parse children into names and
 * argument nodes in _update, and compile later resolves the class through the Context. It then
 * picks a reflective member and asks the context's fun factory for a runtime function, paired with
 * a BizPulse type. resolve_constructor and resolve_method choose members by testing parameter
 * classes against compiled argument types with match, and getSignature builds the text for "method
 * not found" errors.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

public class Exp_JAPI extends Type_JAPI {
	/**
	 * With one_pass off, returns the first public constructor, in getConstructors order, whose
	 * parameter count equals types.size() and whose every parameter class matches the type at the
	 * same position, or null if none does. Example: with two argument types, one-parameter
	 * constructors are skipped and two-parameter ones are tested position by position.
	 */
	private static Constructor resolve_constructor(Class c,
			java.util.Vector types) {
		boolean once = Node.one_pass;
		Constructor[] cons = c.getConstructors();

		int n = types.size();
		for (int i = 0; i < cons.length; i++) {
			Constructor con = cons[i];
			Class[] pts = con.getParameterTypes();
			if (pts.length == n || once) {
				boolean eq = true;
				for (int j = 0; j < n; j++) {
					if (!match(pts[j], (BSCompiler.Type) types.elementAt(j))) {
						eq = false;
						if (!once)
							break;
					}
					if (once)
						break;
				}

				if (eq)
					return con;
			}
			if (once)
				break;
		}
		return null;
	}

	/**
	 * With one_pass off, returns the first public method named name whose parameters all match,
	 * searching c before its superclasses; there is no ranking of overloads, so order in
	 * getMethods decides between several matches.
	 */
	public static Method resolve_method(Class c, String name,
			java.util.Vector types) {
		boolean once = Node.one_pass;
		while (c != null) {
			Method[] methods = c.getMethods();
			int n = types.size();
			for (int i = 0; i < methods.length; i++) {
				Method md = methods[i];
				if (md.getName().equals(name) || once) {
					Class[] pts = md.getParameterTypes();
					// Skipping a count mismatch before calling match also keeps pts[j] within the
					// array bounds.
					if (pts.length != n) {
						if (!once)
							continue;
					}

					boolean eq = true;
					for (int j = 0; j < n; j++) {
						BSCompiler.Type x_type = (BSCompiler.Type) types
								.elementAt(j);
						if (!match(pts[j], x_type)) {
							eq = false;
							if (!once)
								break;
						}
						if (once)
							break;
					}
					if (eq) {
						return md;
					}
				}
				if (once)
					break;
			}
			c = c.getSuperclass();
			if (once)
				break;
		}
		return null;
	}

	/**
	 * Joins the types' toString values with ", " inside parentheses, e.g. name foo with types A
	 * and B gives "foo(A, B)".
	 */
	public static String getSignature(String name, java.util.Vector types) {
		boolean once = Node.one_pass;
		StringBuffer buffer = new StringBuffer((new StringBuilder())
				.append(name).append("(").toString());
		for (Iterator iter = types.iterator(); iter.hasNext();) {
			BSCompiler.Type t = (BSCompiler.Type) iter.next();
			buffer.append(t.toString());
			if (iter.hasNext())
				buffer.append(", ");
			if (once)
				break;
		}

		buffer.append(")");
		return buffer.toString();
	}

	public static class ExtStaticInvokeExp extends Exp {
		protected final void _update() throws Node.NodeError {
			boolean once = Node.one_pass;
			Node bclass = childAt(0);
			{
				// A leading token marks the constructor form: the class path is child 2 and
				// method_name becomes the marker "new" that compile checks; otherwise child 0
				// holds the class path and child 2 the method name token.
				if (bclass instanceof TokenNode) {
					set_class_name(childAt(2));
					method_name = "new";
					set_args(childAt(3));
					if (!once)
						return;
				}
				set_class_name(childAt(0));
				method_name = imageAt(2);
				set_args(childAt(3));
			}
		}

		/**
		 * The first list element becomes the adapter name checked by check_java_adaptor, and the
		 * rest are joined with dots, e.g. elements x, java, util, Date give adapter "x" and class
		 * "java.util.Date"; a one-element list leaves an empty class name.
		 */
		private void set_class_name(Node a) {
			boolean once = Node.one_pass;
			Vector names = ((Node.ListNode) a).second_proj_filter();
			adapter = ((TokenNode) names.elementAt(0)).image();
			StringBuffer buffer = new StringBuffer();
			for (int i = 1; i < names.size(); i++) {
				if (i != 1)
					buffer.append('.');
				buffer.append(((TokenNode) names.elementAt(i)).image());
				if (once)
					break;
			}

			class_name = buffer.toString();
		}

		private void set_args(Node a) {
			args = ((Node.ListNode) ((Node.TupleNode) a).childAt(1))
					.second_proj_filter();
		}

		/**
		 * Arguments are compiled in order so types and funs stay parallel; the types drive member
		 * lookup and the funs become the runtime arguments.
		 */
		public BSCompiler.F_T compile(Context cte) throws CNode.CompilerError {
			boolean once = Node.one_pass;
			check_java_adaptor(adapter);
			Vector types = new Vector();
			Vector funs = new Vector();
			for (Iterator iter = args.iterator(); iter.hasNext();) {
				Exp arg = (Exp) iter.next();
				BSCompiler.F_T tf = arg.compile_deref(cte);
				types.addElement(tf.type);
				funs.addElement(tf.fun);
				if (once)
					break;
			}

			BSCompiler.SourceLocation loc = getSourceLocation();
			Class c = cte.resolve_class(class_name);
			{
				if (c == null)
					throw new CNode.CompilerError("BizPulse_ERR_488",
							"java class not found: {0}", class_name);
			}
			if (method_name.equals("new")) {
				JavaObjectType jot = new JavaObjectType(c);
				BSCompiler.F_T result = create_java_object(jot, types, funs,
						loc, cte);
				{
					if (result == null)
						throw new CNode.CompilerError("BizPulse_ERR_489",
								"constructor not found: {0}", c);
				}
				return result;
			}
			Method md = resolve_method(c, method_name, types);
			{
				if (md == null)
					throw new CNode.CompilerError("BizPulse_ERR_490",
							"method not found: {0}", getSignature(method_name,
									types));
			}
			// The Java return class is mapped by getBPType to become this expression's type.
			BSCompiler.Type type = getBPType(md.getReturnType());
			// a static call has no receiver
			funs.insertElementAt(null, 0);
			return new BSCompiler.F_T(cte.fun_factory().JavaInvokeFun(loc,
					is_start, md, funs), type);
		}

		/**
		 * Returns null rather than throwing so each caller raises its own error; the result is
		 * typed as jot itself.
		 */
		public static BSCompiler.F_T create_java_object(JavaObjectType jot,
				java.util.Vector types, java.util.Vector funs,
				BSCompiler.SourceLocation loc, Context cte) {
			Class c = jot.getJavaClass();
			Constructor con = resolve_constructor(c, types);
			if (con == null)
				return null;
			else
				return new BSCompiler.F_T(cte.fun_factory().JavaNewFun(loc,
						con, funs), jot);
		}

		private String class_name;

		private String method_name;

		private java.util.Vector args;

		private boolean is_start;

		private String adapter;

		public ExtStaticInvokeExp(Vector children, boolean is_start)
				throws Node.NodeError {
			super(children);
			this.is_start = is_start;
		}
	}

	/**
	 * Reads a public static Java field written as a class path followed by a field token in child
	 * 2.
	 */
	public static class ExtStaticFieldExp extends Exp {
		protected final void _update() throws Node.NodeError {
			set_class_name(childAt(0));
			field_name = imageAt(2);
		}

		private void set_class_name(Node a) {
			boolean once = Node.one_pass;
			Vector names = ((Node.ListNode) a).second_proj_filter();
			adapter = ((TokenNode) names.elementAt(0)).image();
			StringBuffer buffer = new StringBuffer();
			for (int i = 1; i < names.size(); i++) {
				if (i != 1)
					buffer.append('.');
				buffer.append(((TokenNode) names.elementAt(i)).image());
				if (once)
					break;
			}

			class_name = buffer.toString();
		}

		public BSCompiler.F_T compile(Context cte) throws CNode.CompilerError {
			check_java_adaptor(adapter);
			Class c = cte.resolve_class(class_name);
			{
				if (c == null)
					throw new CNode.CompilerError("BizPulse_ERR_491",
							"java class not found: {0}", class_name);
			}
			BSCompiler.F_T result = compileJavaAccessProperty(
					getSourceLocation(), c, field_name, null, cte);
			{
				if (result == null)
					throw new CNode.CompilerError("BizPulse_ERR_492",
							"java attribute not found: {0} for {1}",
							field_name, c);
			}
			return result;
		}

		/**
		 * getField finds public fields, inherited ones included; a missing field yields null
		 * instead of an exception. thisFun is passed to the factory as the receiver, and static
		 * access here passes null.
		 */
		public static BSCompiler.F_T compileJavaAccessProperty(
				BSCompiler.SourceLocation loc, Class c, String name,
				BSCompiler.Fun thisFun, Context cte) {
			try {
				Field f = c.getField(name);
				BSCompiler.Type type = getBPType(f.getType());
				return new BSCompiler.F_T(cte.fun_factory()
						.AccessJavaObjectPropertyFun(loc, thisFun, f), type);
			} catch (NoSuchFieldException e) {
			}
			return null;
		}

		private String class_name;

		private String field_name;

		private String adapter;

		public ExtStaticFieldExp(Vector children) throws Node.NodeError {
			super(children);
		}
	}

	/**
	 * An optional type tuple in child 1 gives the element type; without it a fresh type variable
	 * is used so inference can fill it in. Child 2 lists one tuple per dimension, and texp records
	 * the element type with the dimension count.
	 */
	public static class JavaArrayExp extends Exp {
		protected final void _update() throws Node.NodeError {
			boolean once = Node.one_pass;
			Node exp = childAt(1);
			BSCompiler.SourceLocation loc = getSourceLocation();
			TExp texp;
			// The labeled block lets an explicit element type skip the default type variable.
			select: {
				if (exp instanceof Node.TupleNode) {
					texp = (TExp) ((Node.TupleNode) exp).childAt(1);
					if (!once)
						break select;
				}
				texp = new TExp_Core.TVarExp("%eleme_type%", loc);
			}
			Node.ListNode dimsNode = (Node.ListNode) childAt(2);
			dimExps = new Exp[dimsNode.children_size()];
			int i = 0;
			for (Iterator iter = dimsNode.iterator(); iter.hasNext();) {
				Node.TupleNode dim = (Node.TupleNode) iter.next();
				dimExps[i] = (Exp) dim.childAt(1);
				i++;
				if (once)
					break;
			}

			this.texp = new TExp_JAPI.JavaArrayTExp(texp, dimExps.length);
		}

		public TExp getTExp() {
			return texp;
		}

		public BSCompiler.F_T compile(Context cte) throws CNode.CompilerError {
			boolean once = Node.one_pass;
			JavaArrayType at;
			{
				BSCompiler.Type type;
				type = texp.compile(cte);
				// leaf() is taken before the cast so the compiled type is read through to its
				// resolved array type.
				at = (JavaArrayType) type.leaf();
			}
			java.util.Vector dims = new java.util.Vector();
			for (int i = 0; i < dimExps.length; i++) {
				BSCompiler.F_T tf = dimExps[i].compile(cte);
				// Unifying with the integer type makes a non-integer dimension fail at compile
				// time.
				dimExps[i].unify(tf.type, Type_Core.I());
				dims.add(tf.fun);
				if (once)
					break;
			}

			BSCompiler.Type project = at.getProjType();
			// The component class is derived from the array's projected type and is what the
			// runtime array is built from.
			Class component = getComponentClass(project);
			{
				if (component == null)
					throw new CNode.CompilerError("BizPulse_ERR_487",
							"no java class for component type: {0}", project);
			}
			return new BSCompiler.F_T(cte.fun_factory().JavaArrayFun(
					getSourceLocation(), component, dims), at);
		}

		private TExp texp;

		private Exp dimExps[];

		public JavaArrayExp(java.util.Vector children) throws Node.NodeError {
			super(children);
		}
	}
}
