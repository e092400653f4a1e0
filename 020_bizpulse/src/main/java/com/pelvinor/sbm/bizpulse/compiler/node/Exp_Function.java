/*
 * Compiles the expression nodes for identifiers, attribute access, lambdas, function application,
 * operators and block functions into runtime funs paired with types. Each node fills its fields
 * either from parse-tree children in _update or from direct constructors, and compile(Context)
 * returns an F_T holding a Fun and its type. FunExp opens an environment block, declares its
 * parameters, compiles the body and wraps it with create_combinator, which adds a closure when
 * free variables are found. AppExp compiles its arguments first through PFT, deferring lambda
 * arguments whose parameter types are all type variables until the callee's function type is
 * known. AttrExp and OpExp rewrite several forms into AppExp, IdExp or namespace-aware XML calls.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Exp_Function extends Type_Collection
{
	/**
	 * Asks fun to collect its free variables for the environment range st..ed into fvs, then wraps
	 * fun in a FunFun with the given offset. FunExp calls this with st = mark1, ed = mark0 and
	 * offset = mark1 - mark0, the number of slots its own block declared. If any free variables
	 * were found, the combinator is wrapped in a ClosureFun that captures them; otherwise the bare
	 * combinator is returned.
	 */
	public static BSCompiler.Fun create_combinator(BSCompiler.Fun fun,
												 int st,
												 int ed,
												 int offset,
												 Context ctx,
												 BSCompiler.SourceLocation sloc)
	{
		Vector fvs = new Vector();
		fun.freeVars(st, ed, fvs, ctx);
		IFuns.IFunFun combinator = ctx.fun_factory().FunFun(sloc, fun, offset);
		if(fvs.size() > 0)
			return ctx.fun_factory().ClosureFun(sloc, combinator, fvs);
		else
			return combinator;
	}

	/**
	 * Builds a map<string,string> constructor expression whose entries are the key/value pairs of
	 * the application manager's current namespace context, each entry a product of two primitive
	 * expressions. An empty context yields a constructor with no entries. It is passed as the
	 * extra argument to XML find, match and selectPath calls.
	 */
	public static Exp createNamespaceContext(Context ctx, BSCompiler.SourceLocation loc) {
		TExp s = new TExp_Core.PrimitiveTExp("string", loc);
		TExp map_type = new TExp_Core.AppTExp("map", new TExp[] {s, s});
		Map ctxt = ctx.appMgr.currentNamespaceContext();
		Vector args = new Vector();
		for (Iterator it = ctxt.entrySet().iterator(); it.hasNext(); ) {
		    Map.Entry e = (Map.Entry)it.next();
		    args.add(new Exp_Core.ProductExp(new Exp_Core.PrimitiveExp(e.getKey(), loc),
						new Exp_Core.PrimitiveExp(e.getValue(), loc)));
		}
		Exp exp = new Exp_Constructor.ConstructorExp(map_type, args, null);
		return exp;
	}

	// variable
	public static class IdExp extends Exp {
		/**
		 * _qn is the possibly qualified name being referenced; _may_atom, once set, lets an
		 * unresolved name compile to a string constant instead of failing.
		 */
		private QualifiedName _qn;  private boolean _may_atom;

		/**
		 * Parse-tree constructor; the fields are filled later by _update from the children.
		 */
		public IdExp(Vector v) throws Node.NodeError { super(v); }
		public IdExp(QualifiedName qn, BSCompiler.SourceLocation sloc) { _qn = qn;  _may_atom = false;  addSourceLocation(sloc); }
		public IdExp(QualifiedModuleName qmn, String n, BSCompiler.SourceLocation sloc) { this(new QualifiedName(qmn, n), sloc); }
		public IdExp(String n, BSCompiler.SourceLocation sloc){ this(new QualifiedName(n), sloc); }
		public void may_atom() { _may_atom = true; }

		public String getIdent() { return _qn.toString(); }
		public QualifiedName getQualifiedName() { return _qn; }

    /**
     * Decodes the children into _qn. A single ListNode child is a dotted path of at most three
     * tokens: the last is the name, the one before it is the module and the first is the
     * application. For example, a.b.c gives appName a, moduleName b and name c. A path with more
     * than three tokens throws.
     */
    protected final void _update() throws Node.NodeError {
			_qn = new QualifiedName();
			_may_atom = false;
			int mode = children_size();
			if (mode == 1) {
				Node n = childAt(0);
				if (n instanceof Node.ListNode) {
					Vector path = ((Node.ListNode) n).second_proj_filter();
					int l = path.size();
					try {
						_qn.name = ((TokenNode) path.elementAt(l-1)).image();
						if (l == 1) return;
						if (l == 2) {
							_qn.qmn.moduleName = ((TokenNode) path.elementAt(l-2)).image();
							return;
						}
						if (l == 3) {
							_qn.qmn.moduleName = ((TokenNode) path.elementAt(l-2)).image();
							_qn.qmn.appName = ((TokenNode) path.elementAt(l-3)).image();
							return;
						}
						throw new Node.NodeError(">> IdExp: too many qualifiers");
					}
					catch (Node.NodeError e) {
						throw e;
					}
				}
				else {
					// A single token child is a plain name; ".foo" becomes "foo".
					String s = imageAt(0);
					// handle the property.<s> syntax
					if (s.charAt(0) == '.') s = s.substring(1);
					_qn = new QualifiedName(s);
				}
			}
			else if (mode == 2) {
				// Two children are concatenated into one name: the first image, followed by both
				// images of a tuple node when child 1 is one.
				String s = imageAt(0);
				Node n = childAt(1);
				if (n instanceof Node.TupleNode) {
					Node.TupleNode tn = (Node.TupleNode) n;
					s += tn.imageAt(0);
					s += tn.imageAt(1);
				}
				_qn = new QualifiedName(s);
			}
			else {
				throw new Node.NodeError(">> IdExp: bug: " + mode);
			}
		}

		/**
		 * A '$' anywhere in the simple name marks it as a class name rather than a variable.
		 */
		private static boolean is_classname(QualifiedName qn) {
			return qn.name.indexOf('$') >= 0;
		}

		public BSCompiler.F_T compile(Context ctx)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation sloc = getSourceLocation();
			// Class names compile as the "extent" operator applied to the name string, not as a
			// variable lookup.
			if (is_classname(_qn)) {
				Exp qnArg = new Exp_Core.PrimitiveExp(_qn.name, sloc);
				OpExp oexp = new OpExp("extent", qnArg);
				return oexp.compile(ctx);
			}

			// Env.compile_id returns null when the name is not bound, so the atom fallback and the
			// error below run only then.
			BSCompiler.F_T ret = new Env(ctx, sloc).compile_id(_qn);
			if (ret != null) return ret;
			// Only the simple name is kept, so module qualifiers are dropped from the resulting
			// string constant.
			if (_may_atom) {
				BSCompiler.Fun fun = ctx.fun_factory().PrimitiveFun(sloc, _qn.name);
				return new BSCompiler.F_T(fun, Type_Core.STRING());
			}
			throw new CNode.CompilerError("BizPulse_ERR_473", "not found exp identifier: {0}", _qn);
		}
	}  // IdExp


	// ( e . a )
	public static class AttrExp extends Exp {
		/**
		 * The attribute name; the node's single element, index 0, is the target expression.
		 */
		private String _attr;

		public AttrExp(Vector v) throws Node.NodeError { super(v); }

		public AttrExp(Exp e, String a) {
			addSourceLocation(e); addElement(e);  _attr = a;
		}

		public Exp getExp() { return index(0); }
		public String getAttr() { return _attr; }
		/**
		 * Child 0 is the target expression and child 2 is the attribute token; child 1 is skipped.
		 */
		protected final void _update() throws Node.NodeError {
			addElement((Exp)childAt(0));
			_attr = imageAt(2);
		}

		/**
		 * The six component names that are routed to getDateProperty for date-typed targets.
		 */
		private static boolean isDateProperty(String s)
		{
			return (s.equals("year") || s.equals("month") || s.equals("day") ||
				 s.equals("hour") || s.equals("minute") || s.equals("second"));
		}

		/**
		 * Resolves attr on a Java object in stages. First it tries Java field access on the
		 * object's class. Next it tries calling a getter named "get" plus attr with the first
		 * letter upper-cased, so "price" becomes exp.getPrice(). If that also fails, XMLType
		 * objects map "date" to the event date, and XML-typed objects try find(exp, "attr",
		 * namespaceMap). ERR_459 is thrown only when every stage fails. attr must be non-empty for
		 * the getter name to be built.
		 */
		private BSCompiler.F_T compile_jget(BSCompiler.Fun JOefun, Type_JAPI.JavaObjectType jot, String attr,
				Exp exp, BSCompiler.SourceLocation sloc, Context ctx) throws CNode.CompilerError {
		    try {
			BSCompiler.F_T fun_type =
				Exp_JAPI.ExtStaticFieldExp.compileJavaAccessProperty(sloc, jot.getJavaClass(), attr, JOefun, ctx);
			// A null result is turned into an error so that the catch block below runs the same
			// fallback stages.
			if (fun_type == null)
				throw new CNode.CompilerError("BizPulse_ERR_458", "java attribute not found: {0} for {1}", attr, jot);
			return fun_type;
		    }
		    catch (CNode.CompilerError ce) {
			// fall back to the getter method of the attribute
			try {
			    String uid = attr.substring(0,1).toUpperCase() + attr.substring(1);
			    String attrFun = "get" + uid;
			    AttrExp attrExp = new AttrExp(exp, attrFun);
			    AppExp ae = new AppExp(attrExp);
			    return ae.compile(ctx); // result of java attribute
			}
			catch (CNode.CompilerError e) { // ignore
			}

			if (jot instanceof Type_JAPI.XMLType) {
				if (attr.equals("date")) {
					return new BSCompiler.F_T(
				    ctx.fun_factory().GetDateFromXMLEventFun(sloc, JOefun), Type_Core.DATE());
				}
			}
			if (jot.isXMLType()){
				try {
					Vector elements = new Vector();
					elements.add(exp);
					elements.add(new Exp_Core.PrimitiveExp(attr, sloc));
					elements.add(createNamespaceContext(ctx, sloc));
					AppExp ae = new AppExp(new IdExp("find", sloc), elements);
					return ae.compile(ctx);
				}
				catch (CNode.CompilerError e) { // ignore
				}
			}
			throw new CNode.CompilerError("BizPulse_ERR_459", "invalid attribute: {0} for {1}", attr, jot);
		    }
		}

		/**
		 * Maps four attribute names of Java proxy objects to internal accessor functions; any
		 * other name gives null.
		 */
		private String getSpecialAttrFunname(String attr) {
		    if (attr.equals("oid")) return "__getOid";
		    if (attr.equals("type")) return "__getType";
		    if (attr.equals("value")) return "__getValue";
		    if (attr.equals("date")) return "__getDate";
		    return null;
		}

		/**
		 * Dispatches on the leaf of the dereferenced target type: object, struct, event, date,
		 * Java object or Java array. Every case that finds no match ends in one of the ERR_46x
		 * errors, with ERR_463 as the final fallthrough.
		 */
		public BSCompiler.F_T compile(Context ctx)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation sloc = getSourceLocation();
			// With a null _attr the dereferenced target itself is the result.
			BSCompiler.F_T fa = get_deref_object(0, ctx);
			if (_attr == null)	return fa;

			BSCompiler.Type ta = fa.type.leaf();
			BSCompiler.Fun fun = fa.fun;
			// For object types, a direct attribute is tried first, then a "get_" + attr member,
			// then Java proxy handling; if none of these applies, ERR_461 is thrown.
			if (ta instanceof Type_Core.ObjectType) {
			    Type_Core.ObjectType ot = (Type_Core.ObjectType) ta;
			    int attr_ind = ot.getAttrIndex(_attr);
			    if (attr_ind >= 0) {
				BSCompiler.Type type = ot.getType(attr_ind);
				BSCompiler.Fun f = ctx.fun_factory().AccessObjectPropertyFun(sloc, fun, attr_ind);
				return new BSCompiler.F_T(f, type);
			    }
			    int get_ind = ot.getAttrIndex("get_" + _attr);
			    if (get_ind >= 0) {
				BSCompiler.Type tt = ot.getType(get_ind);
				BSCompiler.Type type = tt.getRetType();
				BSCompiler.Fun f = ctx.fun_factory().AccessObjectPropertyFun(sloc, fun, get_ind);
				// The get_ member is applied to an empty argument vector, and its return type
				// becomes the result type.
				f = ctx.fun_factory().AppFun(sloc, f, new Vector());
				return new BSCompiler.F_T(f, type);
			    }
			    // For Java proxies, oid, type, value and date compile as calls such as
			    // __getOid(target). An error without a source location is replaced by ERR_460,
			    // while an error carrying one is rethrown unchanged. Any other attribute is read
			    // from target.read_jobj() through compile_jget.
			    if (Type_Core.isJavaProxy(ta, ctx.appMgr)){
				String attr = getSpecialAttrFunname(_attr);
				if (attr != null) {
				    try {
					return new AppExp(new IdExp(attr, sloc), index(0)).compile(ctx);
				    } catch (CNode.CompilerError ex_j) {
					if (ex_j.getSourceLocation() == null) {
					    throw new CNode.CompilerError("BizPulse_ERR_460", "invalid attribute: {0} for {1}", _attr, ot);
					} else {  // error threw from AppExp.compile
						throw ex_j;
					}
				    }
				}
				AttrExp ae = new AttrExp(index(0), "read_jobj");
				AppExp funcE = new AppExp(ae);
				BSCompiler.F_T ft = funcE.compile(ctx);
				BSCompiler.Type type = ft.type.leaf();
				// If read_jobj does not yield a Java object type, control falls through to
				// ERR_461.
				if (type instanceof Type_JAPI.JavaObjectType) {
				   // funcE, not the original target, is passed so that the getter fallback calls
				   // the method on the read Java object.
				   return compile_jget(ft.fun, (Type_JAPI.JavaObjectType) type, _attr, funcE, sloc, ctx);
				}
			    }

			    throw new CNode.CompilerError("BizPulse_ERR_461", "invalid attribute: {0} for {1}", _attr, ot);
			}
			else if (ta instanceof Type_Core.StructType) {
			    Type_Core.StructType st = (Type_Core.StructType) ta;
			    // A null attribute type means the struct has no such field; the index lookup after
			    // this check relies on the field existing.
			    BSCompiler.Type tt = st.getAttrType(_attr);
			    if (tt == null)
				throw new CNode.CompilerError("BizPulse_ERR_462", "invalid attribute: {0} for {1}", _attr, st);
			    int attr_ind = st.getAttrIndex(_attr);
			    BSCompiler.Fun f = ctx.fun_factory().AccessStructAttrFun(sloc, fun, attr_ind);
			    return new BSCompiler.F_T(f, tt);
			}
			else if (ta.isEventType()) {
			    // date, type and value are built-in event properties with fixed result types, each
			    // passing its own character code to the accessor. context returns the event
			    // itself, and any other name takes its type from getEventPropType.
			    if (_attr.equals("date")) {
				BSCompiler.Fun f = ctx.fun_factory().AccessEventPropertyFun(sloc, fun, _attr, new Character('0'));
				return new BSCompiler.F_T(f, Type_Core.DATE());
			    }
			    else if (_attr.equals("type")) {
				BSCompiler.Fun f = ctx.fun_factory().AccessEventPropertyFun(sloc, fun, _attr, new Character('1'));
				return new BSCompiler.F_T(f, Type_Core.STRING());
			    }
			    else if (_attr.equals("value")) {
				BSCompiler.Fun f = ctx.fun_factory().AccessEventPropertyFun(sloc, fun, _attr, new Character('2'));
				return new BSCompiler.F_T(f, Type_Core.STRING());
			    }
			    else if (_attr.equals("context")) {
				return fa;
			    }
			    BSCompiler.Type tt = ta.getEventPropType(_attr);
			    BSCompiler.Fun f = ctx.fun_factory().AccessEventPropertyFun(sloc, fun, _attr, tt);
			    return new BSCompiler.F_T(f, tt);
			}
			else if (ta.isDateType()) {
			    Vector vf = new Vector();
			    vf.add(fun);
			    // Only the six date component names are compiled, as getDateProperty(date,
			    // "name"). Any other name, or a null result from compile_app, falls through to
			    // ERR_463.
			    if (isDateProperty(_attr)) {
				BSCompiler.Fun prop_fun = ctx.fun_factory().PrimitiveFun(sloc, _attr);
				vf.add(prop_fun);
				BSCompiler.Type arg_ft = Type_Core.PROD(fa.type, Type_Core.STRING());
				Env env = new Env(ctx, sloc);
				BSCompiler.F_T func_type = env.compile_app("getDateProperty", arg_ft, vf);
				if (func_type != null) return func_type;
			    }
			}
			else if (ta instanceof Type_JAPI.JavaObjectType) {
			    return compile_jget(fun, (Type_JAPI.JavaObjectType) ta, _attr, index(0), sloc, ctx);
			}
			else if (ta instanceof Type_JAPI.JavaArrayType) {
			    // Java arrays expose only length, typed as an integer.
			    if (_attr.equals("length")) {
				    BSCompiler.Fun f = ctx.fun_factory().JavaArrayLengthFun(sloc, fun);
				    return new BSCompiler.F_T(f, Type_Core.I());
			    }
			}

			throw new CNode.CompilerError("BizPulse_ERR_463", "no attribute: {0} for {1}", _attr, ta);
		}

		/**
		 * Looks up the attribute as a function member for the argument product type pt; AppExp
		 * calls this before any deferred arguments are compiled. Event types are rejected with
		 * ERR_464. Object types match by name and parameter type through getFunAttrIndex, while
		 * struct types match by name only. Returns null when nothing matches, and the caller then
		 * falls back to Java method invocation.
		 */
		public BSCompiler.F_T compile_fun(BSCompiler.Type pt, Context ctx)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation sloc = getSourceLocation();
			BSCompiler.F_T fa = get_deref_object(0, ctx);
			BSCompiler.Type ta = fa.type.leaf();
			BSCompiler.Fun fun = fa.fun;
			if (ta instanceof Type_Rule.EventType)
				throw new CNode.CompilerError("BizPulse_ERR_464", "no attribute: {0}: ( {1} ) ->`x, for {2}", _attr, pt, ta);

			if (ta instanceof Type_Core.ObjectType) {
				Type_Core.ObjectType ot = (Type_Core.ObjectType) ta;
				int attr_ind = ot.getFunAttrIndex(_attr, pt);
				if (attr_ind >= 0) {
					BSCompiler.Type type = ot.getType(attr_ind);
					BSCompiler.Fun f = ctx.fun_factory().AccessObjectPropertyFun(sloc, fun, attr_ind);
					return new BSCompiler.F_T(f, type);
				}
			} else if (ta instanceof Type_Core.StructType) {
				Type_Core.StructType st = (Type_Core.StructType) ta;
				int attr_ind = st.getAttrIndex(_attr);
				if (attr_ind >= 0) {
					BSCompiler.Type tt = st.getType(attr_ind);
					BSCompiler.Fun f = ctx.fun_factory().AccessStructAttrFun(sloc, fun, attr_ind);
					return new BSCompiler.F_T(f, tt);
				}
			}
			return null;
		}
	} // AttrExp


	// (fun p -> e)
	public static class FunExp extends Exp {
		/**
		 * The parameters of one curried level as ParameterTExp entries; _cstmt is the body and
		 * _texp the declared return type.
		 */
		private Vector _params;
		// Vector(ParamaterTExp)
		private Statement_Core.CompoundStatement _cstmt;
		private TExp _texp;

		public FunExp(Vector v) throws Node.NodeError { super(v); }
		/**
		 * A body that is not already a compound statement is wrapped in one, so _cstmt is a
		 * CompoundStatement whenever cstmt is non-null.
		 */
		public FunExp(Vector params, Statement cstmt, TExp texp) {
			if(cstmt.getSourceLocation() == null)
				texp.getSourceLocation();
			_params = params;
			if(cstmt instanceof Statement_Core.CompoundStatement)
				_cstmt = (Statement_Core.CompoundStatement) cstmt;
			else
				_cstmt = new Statement_Core.CompoundStatement(cstmt, true);
			_texp = texp;
		}
	  public FunExp(Vector params, Vector cstmt, TExp texp) {
			this(params, new Statement_Core.CompoundStatement(cstmt, true), texp);
		}
		/**
		 * The expression is evaluated as a statement and the declared return type is void.
		 */
		public FunExp(Vector params, Exp e) {
			this(params, new Statement_Core.ExpStatement(e), new TExp_Core.PrimitiveTExp("void", e.getSourceLocation()));
		}
		public FunExp(String ident, TExp ptexp, Exp cstmt) {
			this(new Vector(), cstmt);
			TExp_Core.ParameterTExp param = new TExp_Core.ParameterTExp(ident, ptexp);
			_params.add(param);
		}
		/**
		 * The body returns e, with texp as the declared return type.
		 */
		public FunExp(Vector params, Exp e, TExp texp) {
			this(params, new Statement_Core.ReturnStatement(e), texp);
		}
		public FunExp(String ident, TExp ptexp, Exp e, TExp texp) {
			this(new Vector(), e, texp);
			TExp_Core.ParameterTExp param = new TExp_Core.ParameterTExp(ident, ptexp);
			_params.add(param);
		}
		// generates curried functions while supporting multiple params per args
		public static FunExp funexp(Vector fargs, Exp exp, TExp fun_texp) {
			return funexp(fargs, new Statement_Core.CompoundStatement(new Statement_Core.ReturnStatement(exp), true), fun_texp);
		}
		/**
		 * fargs is a Vector of parameter groups. The last group becomes the innermost FunExp with
		 * the given body and return type. Each earlier group wraps the previous FunExp in a
		 * function that returns it, with the inner function's getFunType as its return type. For
		 * example, groups (a)(b,c) give fun a -> (fun (b,c) -> body).
		 */
		public static FunExp funexp(Vector fargs, Statement_Core.CompoundStatement cstmt, TExp fun_texp)
		{
			int n = fargs.size();
			Vector params = (Vector) fargs.elementAt(n-1);
			FunExp fexp = new FunExp(params, cstmt, fun_texp);
			TokenNode ft = cstmt.getFirstToken();
			if (ft != null) fexp.addChild(ft);
			for (int i=n-2; i>=0; i--){
				params = (Vector) fargs.elementAt(i);
				cstmt = new Statement_Core.CompoundStatement(new Statement_Core.ReturnStatement(fexp), true);
				fun_texp = fexp.getFunType();
				fexp = new FunExp(params, cstmt, fun_texp);
			}
			return fexp;
		}

		// Vector(ParameterTExp)
		public Vector getParams() { return _params; }
		public Statement_Core.CompoundStatement getStatement() { return _cstmt; }
		public TExp getTExp() { return _texp; }
		/**
		 * Parameter types form a product, except that a single parameter uses its type directly.
		 * For example, (int, string) gives FunTExp(ProductTExp(int, string), ret), while (int)
		 * gives FunTExp(int, ret); no parameters give an empty product.
		 */
		public TExp getFunType(){
			Vector ts = new Vector();
			for (Enumeration en = _params.elements(); en.hasMoreElements();) {
				TExp_Core.ParameterTExp p = (TExp_Core.ParameterTExp) en.nextElement();
				ts.addElement(p.getTExp());
			}
			TExp arg = new TExp_Core.ProductTExp(ts, true);
			if (ts.size() == 1) arg = (TExp) ts.elementAt(0);
			return new TExp_Core.FunTExp(arg, _texp);
		}

		// (params-list, return_texp, body)
		protected final void _update() throws Node.NodeError {
			// Expects exactly five children: child 1 holds the parameter groups, child 2 an
			// optional return type and child 4 the body. Children 0 and 3 are not read.
			BSCompiler.SourceLocation sloc = getSourceLocation();
                        int sz = children_size();
			if (sz != 5) {
				throw new Node.NodeError(">> FunExp: bug");
			}

			// create a vector of all the passed args to the anonymous function
			Node.ListNode n1 = (Node.ListNode) childAt(1);
			Vector vpnodes = new Vector();
			for (Enumeration e = n1.children(); e.hasMoreElements();) {
				// Each group is a tuple whose second child is a list; its second projection yields
				// the group's ParameterTExp nodes.
				Node n = ((Node.TupleNode) e.nextElement()).childAt(1);
				vpnodes.addElement(((Node.ListNode) n).second_proj_filter());
			}

			TExp fun_texp = null;
			Node n2 = childAt(2);
			// With no declared return type, a type variable "%a%" stands in and is fixed later by
			// unification with the body.
			if (n2 instanceof TokenNode.EmptyTokenNode)
			    fun_texp = new TExp_Core.TVarExp("%a%", sloc);
			else
			    fun_texp = (TExp) n2.childAt(1);

			Statement_Core.CompoundStatement cstmt = null;
			Node nb = childAt(4);
			if (nb instanceof Statement_Core.CompoundStatement){
			    cstmt = (Statement_Core.CompoundStatement) nb;
			} else if (nb instanceof Exp) {
			    Exp exp = (Exp) nb;
			    cstmt = new Statement_Core.CompoundStatement(new Statement_Core.ReturnStatement(exp), true);
			} else {
			    throw new Node.NodeError(">> FunExp: bug");
			}
			// Builds the full curried chain and copies the outermost level's fields into this
			// node.
			FunExp fe = funexp(vpnodes, cstmt, fun_texp);
			_params = fe.getParams();
			_cstmt = fe.getStatement();
			_texp = fe.getTExp();
		}

		public BSCompiler.F_T compile(Context ctx)
			throws CNode.CompilerError
		{
                       // Opens a block for the parameters; the private compile closes it. The
                       // return type and all parameter types share one substitution table, so the
                       // same type variable name in both denotes one type.
                       int mark0 = ctx.env.begin_block();
                       Hashtable subst = new Hashtable();
		       BSCompiler.Type ret_type = _texp.compile(subst, ctx);
                       Vector vt = new Vector();
		       for (Enumeration e = _params.elements(); e.hasMoreElements();) {
                                Object obj = e.nextElement();
 	                        TExp_Core.ParameterTExp p = (TExp_Core.ParameterTExp) obj;
                                BSCompiler.Type t = p.compile(subst, ctx);
				ctx.env.value_declare(p.getIdent(), t, false);
				vt.addElement(t);
			}

			// Parameter types are wrapped in PROD even for a single parameter, which differs from
			// getFunType's single-parameter case.
			BSCompiler.Type fft = Type_Core.FUN(Type_Core.PROD(vt), ret_type);
			return compile(mark0, (Type_Core.FunType)fft, ctx);
		}

		/**
		 * Used when the callee has already fixed this lambda's type: the i-th parameter is
		 * declared with ft's i-th parameter type. _params must have at least ft.arity() entries.
		 */
		public BSCompiler.F_T compile(Type_Core.FunType ft, Context ctx)
			throws CNode.CompilerError
		{
			int mark0 = ctx.env.begin_block();
			int n = ft.arity();
			for (int i=0; i<n; i++){
				BSCompiler.Type arg = ft.getParameterType(i);
				String sarg = ((TExp_Core.ParameterTExp) _params.get(i)).getIdent();
				ctx.env.value_declare(sarg, arg, false);
			}
			return compile(mark0, ft, ctx);
		}

		private BSCompiler.F_T compile(int mark0, Type_Core.FunType ft, Context ctx)
			throws CNode.CompilerError
		{
                        // mark1 is the environment position after the parameters; the slots
                        // between mark0 and mark1 become the combinator's own range.
                        int mark1 = ctx.env.current();
			try {
				// With no body, only the function type is returned and the Fun is null.
				if (_cstmt == null) return new BSCompiler.F_T(null, (BSCompiler.Type)ft);

				// ra is a one-slot holder through which body compilation reports the return type,
				// starting as a fresh type variable.
				BSCompiler.Type[] ra = new BSCompiler.Type[1];
				ra[0] = Type_Core.TVAR("<return_type>");
				BSCompiler.F_T tb = _cstmt.compile(ra, ctx);
				// If the return variable is still unbound (its leaf is itself), the body returned
				// nothing, so it is fixed to void before being unified with the declared return
				// type.
				if (ra[0] == ra[0].leaf()) {
					unify(ra[0], Type_Core.V());
				}
				unify(ft.getRetType(), ra[0]);
				BSCompiler.Fun fun = Exp_Function.create_combinator(tb.fun, mark1, mark0, mark1-mark0, ctx, getSourceLocation());
				return new BSCompiler.F_T(fun, (BSCompiler.Type)ft);
			}
			finally {
				// The block is closed even when compilation throws, so the environment returns to
				// its state before the parameters were declared.
				ctx.env.end_block(mark0);
			}
		}
	} // FunExp


	/**
	 * Only unqualified postJMS and postDB are treated as special; a module-qualified name with the
	 * same simple name goes through normal lookup.
	 */
	private static boolean isSpecialFunction(QualifiedName qn)
	{
		if (!qn.qmn.is_undefined()) return false;
		if (qn.name.equals("postJMS") || qn.name.equals("postDB")) return true;
		return false;
	}

	// e(e,..,e)
	public static class AppExp extends Exp {
		/**
		 * Passed to JavaInvokeFun for Java method calls and carried over when a failed e.a(...)
		 * call is retried as a(e, ...).
		 */
		private boolean is_start;

		public AppExp(Vector v) throws Node.NodeError { super(v); }
		public AppExp(Vector v, boolean is_start) throws Node.NodeError {
			super(v);
			this.is_start = is_start;
		}
		public AppExp(Exp e, Vector args, boolean is_start) {
			addSourceLocation(e); addElement(e);
			addElements(args);
			this.is_start = is_start;
		}
		public AppExp(Exp e, Vector args) {
			this(e, args, false);
		}
		/**
		 * A null args array yields a call with no arguments.
		 */
		private AppExp(Exp e, Exp[] args) {
			addSourceLocation(e); addElement(e);
			if (args != null)
				for(int i=0; i < args.length; i++)
					addElement(args[i]);
			is_start = false;
		}
		public AppExp(Exp e) {
			this(e, new Exp[0]);
		}
		public AppExp(Exp e, Exp a) {
			this(e, new Exp[] {a});
		}
		public AppExp(Exp e, Exp a1, Exp a2) {
			this(e, new Exp[] {a1, a2});
		}

		public Exp getFun() {
			return index(0);
		}
		public Vector getArgs() {
			Vector args = new Vector();
			for(int i=1, sz=size(); i<sz; i++)
				args.addElement(index(i));
			return args;
		}

		// e(e, e)
		protected final void _update() throws Node.NodeError {

			// Child 0 is the function expression. Child 1 is either a tuple whose second child
			// lists the arguments, or a single argument expression.
			is_start = false;
			addElement((Exp)childAt(0));
			Node nb = childAt(1);
			if (nb instanceof Node.TupleNode) {
				Vector v = ((Node.ListNode) ((Node.TupleNode) nb).childAt(1)).second_proj_filter();
				addElements(v);
			}
			else
				addElement((Exp)nb);
		}

		public BSCompiler.F_T compile(Context ctx)
			throws CNode.CompilerError
		{
			// LOOPHOLE(x) keeps x's compiled fun but gives it the fresh type variable "%LH%", so
			// its type is left unconstrained.
			Exp fun = index(0).removeBlacket();
			if (size() == 2 && fun instanceof IdExp && ((IdExp) fun).getQualifiedName().is_name("LOOPHOLE")) {
				BSCompiler.F_T farg = get_deref(1, ctx);
				return new BSCompiler.F_T(farg.fun, Type_Core.TVAR("%LH%"));
			}

			// If compilation fails and the callee is e.a, the call is retried as a(e, args...);
			// for example, x.f(y) becomes f(x, y). An error from the retry propagates, and the
			// original error is rethrown for any other callee.
			try {
				return compile(fun, ctx);
			}
			catch (CNode.CompilerError ce) {
				if (fun instanceof AttrExp) {
					AttrExp attr_e = (AttrExp) fun;
					IdExp id_e = new IdExp(attr_e.getAttr(), attr_e.getSourceLocation());
					// A copy of the elements with slot 0 replaced by the target e, so the target
					// becomes the first argument ahead of the original ones.
					Vector v = new Vector(getElements());
					v.set(0, attr_e.getExp());
					return new AppExp(id_e, v, is_start).compile(ctx);
				}
				throw ce;
			}
		}

		private BSCompiler.F_T compile(Exp fun, Context ctx)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation sloc = getSourceLocation();
			// Arguments are compiled before the callee, and their types form pt, which is used to
			// resolve overloaded and member functions.
			PFT pft = new PFT(ctx);
			BSCompiler.Type pt = Type_Core.PROD(pft.ts);

			// For e.a(...), a function member matching pt is tried first. Otherwise deferred
			// arguments are compiled and a Java method named a is invoked on e, or on
			// e.read_jobj() when e is a Java proxy. Any other target type gives ERR_482.
			if (fun instanceof AttrExp) {
				AttrExp attr_e = (AttrExp) fun;
				BSCompiler.F_T ft = attr_e.compile_fun(pt, ctx);
				if (ft != null)	return pft.apply(ft);
				// Java method resolution needs every argument's fun and type, so deferred lambdas
				// are compiled here without a callee type.
				pft.compile_rest();

				String attr = attr_e.getAttr();
				Exp aexp = attr_e.getExp();
				BSCompiler.F_T farg = aexp.compile_deref_object(ctx);
				BSCompiler.Type type = farg.type.leaf();
				if (Type_Core.isJavaProxy(type, ctx.appMgr)){
					Exp getfun = new AttrExp(aexp, "read_jobj");
					AppExp funcE = new AppExp(getfun);
					farg = funcE.compile_deref(ctx);
					type = farg.type.leaf();
				}

				if (type instanceof Type_JAPI.JavaObjectType) {
					Class cls = ((Type_JAPI.JavaObjectType) type).getJavaClass();
					return compileJavaMethodInvocation(sloc, cls, farg.fun, attr, pft.fs, pft.ts, is_start, ctx);
				}
				else {
					throw new CNode.CompilerError("BizPulse_ERR_482", "not javaproxy: {0}", type);
				}
			}

			if (fun instanceof IdExp) {
				QualifiedName qn = ((IdExp) fun).getQualifiedName();
				// Special functions bypass normal lookup. Other names are resolved by
				// Env.compile_fun against the name and pt into a FunConverter; null gives ERR_482.
				if (isSpecialFunction(qn)) {
					return compileSpecialFunction(qn.name, pft, ctx);
				}
				Env env = new Env(ctx, sloc);
				BSCompiler.FunConverter fc = env.compile_fun(qn, pt);
				if (fc == null) throw new CNode.CompilerError("BizPulse_ERR_482", "not javaproxy: {0}", qn);
				return pft.apply(fc);
			}

			// Any other callee expression is compiled as a function value and applied directly.
			BSCompiler.F_T farg = fun.compile_deref(ctx);
			return pft.apply(farg);
		}

		// processing arguments of function
		class PFT {
			/**
			 * Holds the compiled argument funs in fs and types in ts for elements 1..size-1,
			 * stored at index i-1. A null entry in fs marks a deferred lambda whose ts entry is a
			 * provisional function type.
			 */
			Context ctx;
			Vector fs, ts, uncompiled_indexes;
			PFT(Context ctx) throws CNode.CompilerError {
				this.ctx = ctx;
				fs = new Vector();  ts = new Vector();
				// One substitution table is shared by all arguments, so the same type variable
				// name used in several lambda arguments maps to one type.
				Hashtable subst = new Hashtable();
				for(int i=1, sz=size(); i<sz; i++) {
					BSCompiler.F_T ft = compile_arg(i, subst);
					fs.add(ft.fun);
					ts.add(ft.type);
				}
			}
			BSCompiler.F_T apply(BSCompiler.F_T ft)
				throws CNode.CompilerError
			{
				// The callee's leaf type must be a FunType. Deferred arguments are compiled
				// against its parameter types before AppFun applies the callee to fs, and the
				// callee's return type is the result type.
				BSCompiler.Type rt = ft.type.getRetType();
				compile_rest((Type_Core.FunType) ft.type.leaf());
				BSCompiler.Fun f = ctx.fun_factory().AppFun(getSourceLocation(), ft.fun, fs);
				return new BSCompiler.F_T(f, rt);
			}
			BSCompiler.F_T apply(BSCompiler.FunConverter fc) throws CNode.CompilerError {
				// Same as the F_T case, but uses the converter's function type; a DecodeError
				// raised by the converter is rethrown as a CompilerError.
				compile_rest((Type_Core.FunType) fc.getFunType());
				try {
					return fc.apply(fs);
				}
				catch (BSCompiler.DecodeError err) {
					throw new CompilerError(err);
				}
			}
			void compile_rest() throws CNode.CompilerError {
				// Fallback for deferred arguments when no callee type is available: each one is
				// compiled normally and its type is unified with the provisional type from
				// compile_arg.
				for (int i=1, sz=size(); i<sz; i++){
					if (fs.get(i-1) == null) {
						Exp arg = index(i);
						BSCompiler.F_T ft = get_deref_object(i, ctx);
						fs.set(i-1, ft.fun);
						BSCompiler.Type t1 = ft.type;
						BSCompiler.Type t2 = (BSCompiler.Type)ts.get(i-1);
						unify(t1, t2);
					}
				}
			}
			// compile possibly applied functional arguments again
			private void compile_rest(Type_Core.FunType ft) throws CNode.CompilerError {
				// For each deferred argument, the callee's parameter type is unified with the
				// provisional type, then the lambda is compiled against that refined type so its
				// parameters take the types the callee demands. Both types must be FunTypes for
				// the casts to hold.
				for(int i=1, sz=size(); i<sz; i++) {
					if (fs.get(i-1) == null) {
						Type_Core.FunType t1 = (Type_Core.FunType)ft.getParameterType(i-1);
						Type_Core.FunType t2 = (Type_Core.FunType)ts.get(i-1);
						unify(t1, t2);
						Exp arg = index(i);
						FunExp fe = getFunExp(arg);
						BSCompiler.F_T ft1 = fe.compile(t2, ctx);
						fs.set(i-1, ft1.fun);
					}
				}
			}
			private BSCompiler.F_T compile_arg(int index, Hashtable subst)
				throws CNode.CompilerError
			{
				// A lambda or block argument is deferred only when getFunParamType returns a type;
				// every other argument is compiled at once, dereferenced.
				Exp arg = index(index);
				FunExp fe = getFunExp(arg);
				if (fe != null) {
					BSCompiler.Type t = getFunParamType(fe, subst, index);
					if (t != null) return new BSCompiler.F_T(null, t); // call-back compilation later
				}
				return arg.compile_deref_object(ctx);
			}

			private FunExp getFunExp(Exp exp) {
				// Brackets are stripped first; a BlockExp contributes the curried FunExp built by
				// its _update.
				exp = exp.removeBlacket();
				if (exp instanceof FunExp) {
					return (FunExp)exp;
				}
				else if (exp instanceof BlockExp) {
					return ((BlockExp) exp).fexp;
				}
				return null;
			}
			// retrieve the type only if the function argument is TVar.
			// it is used to postpone type-determined processing, like access path
			private BSCompiler.Type getFunParamType(FunExp fexp, Hashtable subst, int index) throws CNode.CompilerError {
				// Returns null as soon as any parameter carries an explicit type that is not a
				// type variable, so that argument is compiled immediately. Otherwise it builds
				// FunType(PROD(parameter types), return type) from the shared substitution table.
				BSCompiler.Type tex = fexp.getTExp().compile(subst, ctx);
				Vector ts = new Vector();
				Vector params = fexp.getParams();
				for (Enumeration e = params.elements(); e.hasMoreElements();){
					TExp_Core.ParameterTExp param = (TExp_Core.ParameterTExp)e.nextElement();
					if (!(param.getTExp() instanceof TExp_Core.TVarExp)) return null;
					ts.add(param.getTExp().compile(subst, ctx));
				}
				return new Type_Core.FunType(Type_Core.PROD(ts), tex);
			}
		}

		/**
		 * Resolves the Java method named jmn on the given class against the argument types
		 * and builds the invoker for it.
		 *
		 * @param sloc the source location object.
		 * @param clazz the Java Class to resolve the method against jmn and ts
		 * @param fe the Fun of the target object, inserted as the first argument of the invoker
		 * @param jmn the Java Method name to resolve from the Java Class provided
		 * @param fs the Vector of BSCompiler.Fun to pass as the args to the method invoked
		 * @param ts the Vector of BSCompiler.Type which are the types of the fs
		 * @param is_start passed on to the invoker
		 * @param ctx the Context object
		 */
		private BSCompiler.F_T compileJavaMethodInvocation(
			BSCompiler.SourceLocation sloc, Class clazz, BSCompiler.Fun fe,
			String jmn, Vector fs, Vector ts, boolean is_start, Context ctx)
		throws CNode.CompilerError {
			// The method is chosen by name and argument types; its Java return class is mapped to
			// a BizPulse type.
			Method method = Exp_JAPI.resolve_method(clazz, jmn, ts);
			if (method == null) throw new CNode.CompilerError("BizPulse_ERR_483", "method not found: {0}", Exp_JAPI.getSignature(jmn, ts));
			BSCompiler.Type return_type = Type_JAPI.getBPType(method.getReturnType());
			// insert the first argument which is either (1) "this" for an object
			// or (2) null for a static method
			fs.insertElementAt(fe, 0);
			// fs has been modified in place, so the caller's PFT vector now begins with the target
			// fun.
			BSCompiler.Fun fun = ctx.fun_factory().JavaInvokeFun(sloc, is_start, method, fs);
			return new BSCompiler.F_T(fun, return_type);
		}

		/**
		 * postDB needs at least one argument, each an event or XML type. postJMS needs at least
		 * three: the first two must be strings and the rest XML or event interface types. Both
		 * compile deferred arguments first and return a void PostBPFun. Any other name returns
		 * null.
		 */
		private BSCompiler.F_T compileSpecialFunction(String name, PFT pft, Context ctx)
			throws CNode.CompilerError
		{
			if (name.equals("postDB")) {
				if (pft.fs.size() == 0) throw new CNode.CompilerError("BizPulse_ERR_474", "postDB must take more than 0 arguments");
				pft.compile_rest();
				Iterator it = pft.ts.iterator();
				while (it.hasNext()) {
					BSCompiler.Type t = (BSCompiler.Type) it.next();
					if (t.isEventType()) continue;
					if (t.leaf() instanceof Type_JAPI.XMLType) continue;
					throw new CNode.CompilerError("BizPulse_ERR_475", "postDB: argumenet must be either event or xml type: {0}", t);
				}

				// Stripping the four-character "post" prefix leaves "DB" here, and "JMS" in the
				// branch below.
				String bp = name.substring(4);
				BSCompiler.Fun f = ctx.fun_factory().PostBPFun(getSourceLocation(), bp, pft.fs);
				return new BSCompiler.F_T(f, Type_Core.V());
			}
			else if (name.equals("postJMS")) {
				if (pft.fs.size() < 3) throw new CNode.CompilerError("BizPulse_ERR_476", "postJMS must more than 2 arguments");
				pft.compile_rest();
				// k is the zero-based argument position; positions 0 and 1 must be strings.
				int k = 0;
				Iterator it = pft.ts.iterator();
				while (it.hasNext()) {
					BSCompiler.Type t = (BSCompiler.Type) it.next();
					t = t.leaf();
					if (k < 2) {
						if (t.isStringType()) {}
						else throw new CNode.CompilerError("BizPulse_ERR_477", "postJMS: {0}'th argument must be string: type: {1}", new Integer(k), t);
					}
					else {
						if (t instanceof Type_JAPI.XMLType) {}
						else if (t instanceof Type_Core.InterfaceType &&  ((Type_Core.InterfaceType)t).isEventType()) {}
						else {
							throw new CNode.CompilerError("BizPulse_ERR_478", "postJMS: {0}'th argument must be either event or xml type: {1}", new Integer(k), t);
						}
					}
					k++;
				}

				String jms = name.substring(4);
				BSCompiler.Fun f = ctx.fun_factory().PostBPFun(getSourceLocation(), jms, pft.fs);
				return new BSCompiler.F_T(f, Type_Core.V());
			}
			return null;
		}
	} // AppExp


	// interlan usage for ore: e1 (op) e2
	public static class OpExp extends Exp {
		/**
		 * The operator name; the node's elements are its operands, in order.
		 */
		private String _opr;

		public OpExp(Vector v) throws Node.NodeError { super(v); }

		/**
		 * An operator with no operands yet; _update's mode-2 case applies such a node to an
		 * argument list.
		 */
		public OpExp(String opr) { _opr = opr; }
		public OpExp(String opr, Exp e) {
			addElement(e);   _opr = opr;
		}
		public OpExp(String opr, Exp e1, Exp e2) {
			addElement(e1, e2);  _opr = opr;
		}
		public OpExp(String opr, Exp e1, Exp e2, Exp e3) {
			addElement(e1, e2, e3);  _opr = opr;
		}

		public String getOpr() { return _opr; }
		public void setElementAt(Exp e, int i) {
			super.setElementAt(e, i);
		}

		protected final void _update() throws Node.NodeError {
                    // With two children, the node is either a prefix token operator with one
                    // operand, or an operand-less OpExp applied to a tuple's argument list; an
                    // OpExp that already has operands is rejected. Three children are left,
                    // operator, right. Four children are left, operator, name, right, where the
                    // name becomes a primitive first operand, giving (name, left, right).
                    int mode = children_size();
		    if (mode == 2) {
			Node n = childAt(0);
			if (n instanceof TokenNode) {
				_opr = imageAt(0);
				addElement((Exp)childAt(1));
			}
			else if (n instanceof OpExp) {
				OpExp nexp = (OpExp) n;
				if (nexp.size() == 0) {
					_opr = nexp.getOpr();
					addElements(((Node.ListNode) ((Node.TupleNode) childAt(1)).childAt(1)).second_proj_filter());
				}
				else
					throw new Node.NodeError(">> error: op is already allied: " + nexp.getOpr());
			}
		    }
		    else if (mode == 3) {
			_opr = imageAt(1);
			Exp lexp = (Exp) childAt(0);
			Exp rexp = (Exp) childAt(2);
			addElement(lexp, rexp);
		    }
		    else if (mode == 4) {
			if (childAt(0) instanceof Exp) {
				_opr = imageAt(1);
				String name = imageAt(2);
				Exp_Core.PrimitiveExp e =  new Exp_Core.PrimitiveExp(name, getSourceLocation());
				if (name != null) addElement(e);
				Exp lexp = (Exp) childAt(0);
				Exp rexp = (Exp) childAt(3);
				addElement(lexp, rexp);
			}
			else
				throw new Node.NodeError(">> OpExp: bug: size: " + mode);
		    }
		    else {
			throw new Node.NodeError(">> OpExp: bug: size: " + mode);
		    }
		}

		public BSCompiler.F_T compile(Context ctx)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation sloc = getSourceLocation();
			int sz = size();
			// support for unary+
			if (_opr.equals("+") && sz == 1) return get_deref(0, ctx);
			Vector v = new Vector();
			Vector vt = new Vector();
			// Operands are compiled dereferenced, and their leaf types are collected for overload
			// resolution.
			for(int i=0; i<sz; i++){
				BSCompiler.F_T f = get_deref(i, ctx);
				v.addElement(f.fun);
				vt.addElement(f.type.leaf());
			}

			// handle syntax sugar of ~~ and *~
			if (sz == 2) {
				BSCompiler.Type t = (BSCompiler.Type) vt.get(0);
				// When the left operand is a Java object and the operator is ~~ or *~, the
				// namespace map is appended as a third argument and std xml_adaptor_dom match or
				// selectPath is called; for example, x ~~ p becomes match(x, p, nsmap). Only the
				// left operand's type is checked.
				if (t instanceof Type_JAPI.JavaObjectType &&
				    (_opr.equals("~~") || _opr.equals("*~"))) {
				    	BSCompiler.F_T nsF = createNamespaceContext(ctx, sloc).compile(ctx);
				    	v.add(nsF.fun);
				    	vt.add(nsF.type);
					BSCompiler.Type argT = Type_Core.PROD(vt);

					QualifiedName invokeQual;
				    	if (_opr.equals("~~")) invokeQual = match_qn;
					else invokeQual = select_qn;

					Env env = new Env(ctx, sloc);
					BSCompiler.F_T ft = env.compile_app(invokeQual, argT, v);
					if (ft != null) return ft;
					throw new CNode.CompilerError("BizPulse_ERR_485", "undefined function: {0}: {1}", invokeQual, argT);
				}
			}
			BSCompiler.Type t = Type_Core.PROD(vt);
			Env env = new Env(ctx, sloc);
			// Any other operator is resolved by name through Env.compile_app against the product
			// of operand types; a null result gives ERR_486.
			BSCompiler.F_T ft = env.compile_app(_opr, t, v);
			if (ft != null) return ft;
			throw new CNode.CompilerError("BizPulse_ERR_486", "cannot find operator: {0}: {1}", _opr, t);
		}

		private static final QualifiedName match_qn;
		private static final QualifiedName select_qn;

		static {
			// Both names live in module std.xml_adaptor_dom and are built once when the class is
			// initialized.
			match_qn = new QualifiedName(new QualifiedModuleName("std", "xml_adaptor_dom"), "match");
			select_qn = new QualifiedName(new QualifiedModuleName("std", "xml_adaptor_dom"), "selectPath");
		}
	} // OpExp

	// ( function p { s; ..; s; } )
	public static class BlockExp extends Exp {
	    /**
	     * The curried FunExp built by _update; AppExp's PFT reads it to decide whether a block
	     * argument can be deferred.
	     */
	    public FunExp fexp;

	    public BlockExp(Vector v) throws Node.NodeError { super(v); }

	    protected final void _update() throws Node.NodeError {
			BSCompiler.SourceLocation sloc = getSourceLocation();
			Node n1 = childAt(1);

			// Child 1 is an optional return type; when it is absent, the type variable "%a%"
			// stands in.
			TExp texp = (n1 instanceof TExp) ? (TExp) n1 : new TExp_Core.TVarExp("%a%", sloc);

			Vector vnodes = ((Node.ListNode) childAt(3)).first_proj_filter();
			Vector params = new Vector();

			// With no parameter groups, the block gets a single implicit parameter "it" typed by
			// the variable "%it%".
			if (vnodes.isEmpty()){
				Vector pv0 = new Vector();
				pv0.add(new TExp_Core.ParameterTExp("it", new TExp_Core.TVarExp("%it%", sloc)));
				params.add(pv0);
			}
			else {
				for (Enumeration en = vnodes.elements(); en.hasMoreElements(); ) {
					Node.ListNode pnodes = (Node.ListNode) en.nextElement();
					params.add(pnodes.second_proj_filter());
				}
			}

			Node n2 = childAt(4);
			Statement_Core.CompoundStatement cstmt = null;
			// A statement list body is built with flag false, while an expression body becomes a
			// return statement built with flag true.
			if (n2 instanceof Node.ListNode) {
				Node.ListNode sl = (Node.ListNode) n2;
				cstmt = new Statement_Core.CompoundStatement(sl.getChildren(), false);
			} else {
				Exp exp = (Exp) n2;
				cstmt = new Statement_Core.CompoundStatement(new Statement_Core.ReturnStatement(exp), true);
			}
			fexp = FunExp.funexp(params, cstmt, texp);
	    }

	    public BSCompiler.F_T compile(Context ctx)
		throws CNode.CompilerError
	    {
		// Compilation is delegated entirely to the curried FunExp built in _update.
		return fexp.compile(ctx);
	    }
	} // BlockExp

} // Exp_Function
