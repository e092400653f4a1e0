/*
 * Declaration nodes for the BizPulse compiler's syntax tree, nested in a holder class: interfaces,
 * values and variables, records, functions, modifiers, namespaces, types, type schemes, persistent
 * types and enums. Each node is built from its parser children, and _update reads those children
 * by position into fields. compile(Context) then records the declaration in the context: names
 * through declare, types through type_declare, namespaces through namespace_declare. It returns
 * either an F_T pairing a runtime function with its type, or null when the declaration produces no
 * runtime code. Context errors (AppMgrError) are rethrown as CNode.CompilerError.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Decl_Core extends Type_Core {

	/**
	 * Declares a named interface that extends a list of other interfaces and carries a body of
	 * members given as an object type expression.
	 */
	public static class InterfaceDecl extends Decl {

		// ID        list(id,.)        { extends exp_ObjectTExp; }

		private TExp_Core.ObjectTExp otexp;
		private Vector intfs;

		public InterfaceDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		public InterfaceDecl(String ident, Vector intfs,
				TExp_Core.ObjectTExp otexp, PropInfo prop) {
			super(ident, prop, otexp);
			this.intfs = intfs;
			this.otexp = otexp;
		}

		/**
		 * Child 1 is the name and child 3 the body; child 2 is a list only when the declaration
		 * has an extends clause, and otherwise the extends list stays empty.
		 */
		protected final void _update() throws Node.NodeError {
			this._ident = this.imageAt(1);
			Node intf = this.childAt(2);
			try {
				if (intf instanceof Node.ListNode) {
					this.intfs = ((Node.ListNode) intf).second_proj_filter();
				} else
					this.intfs = new Vector();
				this.otexp = (TExp_Core.ObjectTExp) this.childAt(3);
			} catch (Node.NodeError exp) {
				throw exp;
			}
		}

		/**
		 * Compiles each extended interface, builds an InterfaceType qualified by the current
		 * module, and declares it. The body is compiled afterwards and appended to it; returns
		 * null because no runtime code is produced.
		 */
		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			try {
				final QualifiedModuleName name = cenv.appMgr.current_module_name();
				// A qualified name needs an enclosing module, so a declaration outside any module
				// is rejected here.
				if (name == null)
					throw new CNode.CompilerError("BizPulse_ERR_428",
							"InterfaceDecl, code error");

				final Vector<InterfaceType> g1 = new Vector();
				for (final Enumeration e = this.intfs.elements(); e
						.hasMoreElements();) {
					// Each name in the extends list must compile to an InterfaceType; compile
					// errors arrive as TypeError and become CTypeError below.
					final InterfaceType it = (InterfaceType) ((TExp_Core.IdTExp) e
							.nextElement()).compile(cenv);
					g1.add(it);
				}
				final QualifiedName qn = new QualifiedName(name, this._ident);
				final InterfaceType theTy = new InterfaceType(qn, g1);
				// The type is declared before the body is compiled, so members of the body can
				// refer to the interface by its own name.
				cenv.type_declare(this._ident, theTy, true);
				final ObjectType objTy = (ObjectType) this.otexp
						.compile(cenv);
				theTy.append(objTy);
				return null;
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			} catch (final BSCompiler.TypeError typerr) {
				throw new CNode.CTypeError(typerr);
			}
		}
	}

	/**
	 * Binds an immutable name to the value of an expression, with an optional type annotation;
	 * subclasses reuse compile and change only is_var and how children are read.
	 */
	public static class ValDecl extends Decl {
		// ID (val | var) id (texp:t)? := expr ;

		public ValDecl(final String ident, final TExp texp, final Exp expr,
				final PropInfo prop) {
			super(ident, prop, texp);
			this._texp = texp;
			this._exp = expr;
		}

		protected Exp _exp;
		protected TExp _texp;

		public ValDecl(final Vector children) throws Node.NodeError {
			super(children);
		}

		/**
		 * Child 1 is the name, child 2 the optional annotation (its child 1 is the type) and child
		 * 4 the initializer.
		 */
		protected void _update() throws Node.NodeError {
			this._ident = this.imageAt(1);
			final Node n2 = this.childAt(2);
			try {
				// With no annotation, a fresh type variable is used, so the declared type is
				// whatever the initializer's type resolves to.
				if (n2 instanceof TokenNode.EmptyTokenNode)
					this._texp = new TExp_Core.TVarExp(
							"%a%", this.getSourceLocation());
				else
					this._texp = (TExp) n2.childAt(1);
				this._exp = (Exp) this.childAt(4);

			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		protected boolean is_var() {
			return false;
		}

		public Exp getExp() {
			return this._exp;
		}

		public TExp getTExp() {
			return this._texp;
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			try {
				final BSCompiler.SourceLocation loc = this.getSourceLocation();
				// leaf resolves the compiled annotation to the type it currently stands for.
				BSCompiler.Type subst_ty = this._texp.compile(cenv).leaf();
				final BSCompiler.F_T f_ty = this._exp.compile_deref(cenv);
				if (f_ty.type.isVoidType())
					throw new CNode.CompilerError(
							"BizPulse_ERR_429",
							"void value cannot be used for declaration.");
				// conv adapts the initializer's function from its own type to the declared type,
				// failing through CompilerError when they cannot be matched.
				final BSCompiler.Fun fun = conv(f_ty.fun, subst_ty,
						f_ty.type, cenv, loc);
				BSCompiler.Fun new_fun = null;
				// Resolved again after conv, which is handed subst_ty, so the branches below see
				// its current binding.
				subst_ty = subst_ty.leaf();
				// for persistent types, a special access function is needed
				// (variable VS value will differ)
				if (this.is_persistent(subst_ty)) {
					new_fun = cenv.fun_factory()
							.PDeclFun(loc, fun, this.is_var(),
									this._ident, subst_ty);
				} else {
					// For non-persistent types the kind is passed through, and the identifier is
					// passed only when a kind exists; adopt is set for instance types.
					final String kind = subst_ty.getKind();
					final boolean adopt = subst_ty instanceof InstanceType;
					new_fun = cenv.fun_factory().DeclFun(
							loc,
							fun,
							kind,
							kind == null ? null : this._ident,
							adopt, this.is_var());
				}
				// A var binds a reference cell, so its name gets RefType(T) rather than T; the
				// returned F_T carries the same type.
				BSCompiler.Type rtype = subst_ty;
				if (this.is_var())
					rtype = new RefType(subst_ty);
				final BSCompiler.F_T f_ft = new BSCompiler.F_T(new_fun, rtype);
				// The last argument is true for val and false for var, so the two declarations
				// differ only in the flag and the reference wrapper.
				cenv
						.declare(
								this._ident,
								rtype,
								!this.is_var());
				return f_ft;
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

		/**
		 * Checks the resolved type, so a type variable bound to a PType also counts as persistent.
		 */
		public boolean is_persistent(BSCompiler.Type ty) {
			return ty.leaf() instanceof PType;
		}
	}

	/**
	 * A mutable variable: it reuses ValDecl.compile, and is_var returning true makes the name's
	 * type a reference and selects the var paths of the function factories.
	 */
	public static class VarDecl extends ValDecl {
		// ID ref : VAR (texp)? (:= expr)? ;

		public VarDecl(String ident, TExp texp, Exp expr, PropInfo prop) {
			super(ident, texp, expr, prop);
		}

		public VarDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		/**
		 * Child 2 is the optional type and child 3 the optional initializer, each read through its
		 * child 1 when present.
		 */
		protected final void _update() throws Node.NodeError {
			final BSCompiler.SourceLocation loc = this.getSourceLocation();
			this._ident = this.imageAt(1);

			final Node n2 = this.childAt(2);
			try {
				if (n2 instanceof TokenNode.EmptyTokenNode)
					this._texp = new TExp_Core.TVarExp(
							"%a%", loc);
				else
					this._texp = (TExp) n2.childAt(1);
			} catch (final Node.NodeError pce) {
				throw pce;
			}

			final Node n3 = this.childAt(3);
			try {
				// With no initializer a PrimitiveExp stands in, and its type must still fit the
				// declared type when compile calls conv.
				if (n3 instanceof TokenNode.EmptyTokenNode)
					// TODO: deduce from the type or else primitive exp may
					// cause a type error
					this._exp = new Exp_Core.PrimitiveExp(loc);
				else
					this._exp = (Exp) n3.childAt(1);
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		protected boolean is_var() {
			return true;
		}
	}

	/**
	 * Groups several declarations into one record value: the members become the properties of an
	 * object type, and their initializers become the fields of one constructor expression.
	 */
	public static class RecDecl extends ValDecl {

		public RecDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		/**
		 * Only ValDecl members (including VarDecl, FunDecl and nested RecDecl) contribute; other
		 * declaration kinds are skipped. Each field is a two-element vector of name and
		 * initializer, kept in declaration order.
		 */
		private static Exp get_exp(final Vector decls) {
			final Vector<Vector> v = new Vector();
			for (final Enumeration e = decls.elements(); e.hasMoreElements();) {
				final Decl d = (Decl) e.nextElement();
				if (d instanceof ValDecl) {
					final ValDecl vd = (ValDecl) d;
					final Vector p = new Vector(2);
					p.addElement(vd.getIdent());
					p.addElement(vd.getExp());
					v.addElement(p);
				}
			}
			final Exp_Constructor.ConstructorExp ce = new Exp_Constructor.ConstructorExp(
					null, v);
			return ce;
		}

		/**
		 * Walks the members in the same order and with the same filter as get_exp, so property i
		 * of the type lines up with field i of the constructor, which compile depends on.
		 */
		private static TExp get_texp(final Vector decls) {
			final Vector<TExp_Core.ObjectTExp.PropTExp> v = new Vector();
			for (final Enumeration e = decls.elements(); e.hasMoreElements();) {
				final Decl d = (Decl) e.nextElement();
				if (d instanceof ValDecl) {
					final ValDecl vd = (ValDecl) d;
					// a var member is a reference, as a var declaration binds one
					v.add(new TExp_Core.ObjectTExp.PropTExp(vd.getIdent(), vd.is_var() ? new TExp_Core.RefTExp(vd.getTExp()) : vd.getTExp()));
				}
			}
			return new TExp_Core.ObjectTExp(v, true);
		}

		private Vector org_decls;

		public Vector getOrgDecls() {
			return this.org_decls;
		}

		/**
		 * Builds a record directly from a list of declarations; its name comes from get_rec_id for
		 * the given order.
		 */
		public RecDecl(final Vector l, final int order) {
			super(TEnv_Core.ValueEnv.get_rec_id(order), RecDecl.get_texp(l),
					RecDecl.get_exp(l), new PropInfo());
			this.org_decls = l;
		}

		/**
		 * Records read from the parser are always named "#rec", public (visibility 2, as PropDecl
		 * maps it) and static.
		 */
		protected final void _update() throws Node.NodeError {
			this.org_decls = ((Node.ListNode) this.childAt(0))
					.second_proj_filter();
			this._ident = "#rec";
			this._texp = RecDecl.get_texp(this.org_decls);
			this._exp = RecDecl.get_exp(this.org_decls);
			this._propInfo.visibility = 2;
			this._propInfo.is_static = true;
		}

		/**
		 * Declares the record's name with its object type first, then compiles the constructor, so
		 * member initializers can refer to the record.
		 */
		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			try {
				// declare a record wrapper
				final BSCompiler.Type type = this._texp.compile(cenv);
				cenv.declare(this._ident, type, true);

				// generate a function body which is executed at runtime
				// level
				final BSCompiler.F_T f_ft = this._exp.compile_deref(cenv);
				// A var member holds the cell of its value (a ref attribute of the record's type).
				final ObjectType ct = (ObjectType) f_ft.type;
				// Index i refers to the same member in both types because get_texp and get_exp
				// keep the same order. For members val a and var b, the declared type is {a, ref
				// b} while the constructor yields {a, b}, so b's property is wrapped in RefType
				// before unifying.
				for (int i = 0; i < ct.size(); i++)
					if (((ObjectType) type).getType(i).isRefType()) ct.getProp(i).type = new RefType(ct.getType(i));
				// Unification binds the type variables of unannotated members to the types of
				// their initializers.
				this._exp.unify(type,
						f_ft.type);
				final BSCompiler.Fun fun = cenv.fun_factory().RecDeclFun(
						this.getSourceLocation(), f_ft.fun);
				return new BSCompiler.F_T(fun, type);
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

	}

	/**
	 * A named function, defined either by a statement block or by a single expression; it is
	 * stored as a ValDecl whose initializer is a FunExp and whose type is that expression's
	 * function type.
	 */
	public static class FunDecl extends ValDecl {
		// ID id '(' tupleCons(id) ')' (':' texp:t)?
		// (
		// ( compoundStatement: stmt )
		// |
		// ( (texp)? = orExpr: a ; )
		// )

		public FunDecl(String ident, Vector args,
				Statement_Core.CompoundStatement stmt, TExp return_type,
				PropInfo prop) throws CNode.CompilerError {
			this(ident, Exp_Function.FunExp.funexp(args, stmt, return_type), prop);
		}

		public FunDecl(String ident, Exp_Function.FunExp funexp, PropInfo prop)
				throws CNode.CompilerError {
			super(ident, funexp.getFunType(), funexp, prop);
		}

		public FunDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		/**
		 * Child 0 is the name, child 1 the parameter list and child 2 the optional return type.
		 * The child count picks the body form: 4 means a block at child 3, and 6 means an
		 * expression at child 4; any other count is a NodeError.
		 */
		protected final void _update() throws Node.NodeError {
			final BSCompiler.SourceLocation loc = this.getSourceLocation();
			final int s = this.children_size();
			this._ident = this.imageAt(0);
			final Node.ListNode ln = (Node.ListNode) this.childAt(1);
			// to keep names of parameter types
			final Vector<Vector> arg_elms = new Vector();
			for (final Enumeration e = ln.children(); e.hasMoreElements();)
				// pairs of id and texp
				arg_elms.addElement(((Node.ListNode) ((Node.TupleNode) e
						.nextElement()).childAt(1))
						.second_proj_filter());
			final Node n3 = this.childAt(2);
			TExp t_exp = null;
			try {
				if (n3 instanceof Node.TupleNode)
					t_exp = (TExp) ((Node.TupleNode) n3).childAt(1);
				else
					t_exp = new TExp_Core.TVarExp(
							"%c%", loc);
			} catch (final Node.NodeError pce) {
				throw pce;
			}

			if (s == 4) {
				final Exp_Function.FunExp fe = Exp_Function.FunExp.funexp(arg_elms,
						(Statement_Core.CompoundStatement) this.childAt(3), t_exp);
				this._exp = fe;
				this._texp = fe.getFunType();
			} else if (s == 6) {
				final Exp_Function.FunExp fe = Exp_Function.FunExp.funexp(arg_elms,
						(Exp) this.childAt(4), t_exp);
				this._exp = fe;
				this._texp = fe.getFunType();
			} else
				try {
					throw new Node.NodeError("bug");
				} catch (final Node.NodeError pce) {
					throw pce;
				}
			// Functions read from the parser are public and static by default.
			this._propInfo.visibility = 2;
			this._propInfo.is_static = true;
		}
	}

	/**
	 * Wraps a declaration in modifiers such as public or static, collects them into a PropInfo and
	 * hands that to the wrapped declaration; compiling is delegated to it unchanged.
	 */
	public static class PropDecl extends Decl {
		// propElm+ decl

		private Decl _decl;

		public PropDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		/**
		 * Strips nested PropDecl wrappers, so repeated modifier groups reach the innermost real
		 * declaration.
		 */
		public Decl normal() {
			if (this._decl instanceof PropDecl)
				return ((PropDecl) this._decl).normal();
			return this._decl;
		}

		protected final void _update() throws Node.NodeError {
			for (final Enumeration e = ((Node.ListNode) this.childAt(0))
					.children(); e.hasMoreElements();) {
				final String img = ((TokenNode) e.nextElement()).image();
				try {
					// Visibility is encoded as public 2, protected 1 and private 0. When several
					// appear, the last one wins; any other modifier word is rejected.
					if (img.equals("public"))
						this._propInfo.visibility = 2;
					else if (img.equals("protected"))
						this._propInfo.visibility = 1;
					else if (img.equals("private"))
						this._propInfo.visibility = 0;
					else if (img.equals("static"))
						this._propInfo.is_static = true;
					else if (img.equals("final"))
						this._propInfo.is_final = true;
					else if (img.equals("abstract"))
						this._propInfo.is_abstract = true;
					else
						throw new Node.NodeError(
								"PropDecl: code error");
				} catch (final Node.NodeError pce) {
					throw pce;
				}
			}

			try {
				this._decl = (Decl) this.childAt(1);
				// The collected modifiers are passed to the wrapped declaration after all of them
				// have been read.
				this._decl.setPropInfo(this._propInfo);
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			return this._decl.compile(cenv);
		}

	}

	/**
	 * Wraps a declaration at child 1 and passes both compiling and property settings straight
	 * through to it.
	 */
	public static class PDecl extends Decl {

		// ID p decl

		public PDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		private Decl _decl;

		public Decl getDecl() {
			return this._decl;
		}

		/**
		 * Relies on _update having set _decl already, because the inner declaration receives the
		 * same settings.
		 */
		public void setPropInfo(final PropInfo prop) {
			super.setPropInfo(prop);
			this._decl.setPropInfo(prop);
		}

		protected final void _update() throws Node.NodeError {
			try {
				this._decl = (Decl) this.childAt(1);
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			return this._decl.compile(cenv);
		}

	}

	/**
	 * Binds a namespace prefix to a URI string; the default namespace is stored under the empty
	 * prefix.
	 */
	public static class NamespaceDecl extends Decl {
		// ID       namespace default? id := uri_literal    ;

		public NamespaceDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		private String _url;

		protected final void _update() throws Node.NodeError {
			try {
				this._ident = this.imageAt(1);
				// The word default is stored as "" so the context finds the default namespace
				// under that key.
				if (this._ident.equals("default"))
					this._ident = ""; // MUST use "" for the default
										// identifier
			} catch (final Node.NodeError pce) {
				throw pce;
			}
			// Child 3 must be a string literal token; its value is the URI.
			this._url = (String) ((TokenNode.StringTokenNode) this.childAt(3))
					.getObject();
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			try {
				cenv.namespace_declare(this._ident, this._url);
				return null;
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

	}

	/**
	 * Declares a type alias: the name at child 1 stands for the type expression at child 3.
	 */
	public static class TypeDecl extends Decl {
		// ID type id := texp:t ;

		public TypeDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		private TExp _texp;

		public TExp getTExp() {
			return this._texp;
		}

		protected final void _update() throws Node.NodeError {
			try {
				this._ident = this.imageAt(1);
				this._texp = (TExp) this.childAt(3);
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			try {
				// The alias is bound to the resolved type, not to the type expression; the last
				// argument is false, whereas interface and enum declarations pass true.
				final BSCompiler.Type type = this._texp.compile(cenv).leaf();
				cenv.type_declare(this._ident, type, false);
				return null;
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

	}

	/**
	 * Declares a parameterized type. Parameters are kept by name in the order written, so that
	 * later instantiation can match arguments by position.
	 */
	public static class TypeSchemeDecl extends Decl {
		// ID type id typeParams? := texp:t ;

		public TypeSchemeDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		private Vector _tvars;
		private TExp _texp;

		/**
		 * Parameters come from child 3 and the body from child 6; a repeated parameter name is
		 * rejected before the body is read.
		 */
		protected final void _update() throws Node.NodeError {
			try {
				this._ident = this.imageAt(1);
				final Node.ListNode node_tcons = (Node.ListNode) this.childAt(3);
				final Vector<TExp_Core.TVarExp> tvar_nodes = node_tcons
						.second_proj_filter();
				this._tvars = new Vector();
				for (final TExp_Core.TVarExp tvar : tvar_nodes) {
					final String tname = tvar.getIdent();
					if (this._tvars.contains(tname))
						throw new Node.NodeError(
								"duplicate type name in type scheme parameter declaration: "
										+ tname);
					this._tvars.add(tname);
				}
				this._texp = (TExp) this.childAt(6);
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		/**
		 * The body is compiled against a fresh table, which collects one ParamType for each type
		 * variable it uses; every variable must be a declared parameter.
		 */
		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			// create a local table to store tids and type_vars
			final Hashtable param_tbl = new Hashtable();
			BSCompiler.Type ty = this._texp.compile(param_tbl, cenv);
			for (Enumeration e = param_tbl.elements(); e
					.hasMoreElements();) {
				final ParamType tv = (ParamType) e.nextElement();
				if (!this._tvars.contains(tv.id))
					throw new CNode.CompilerError(
							"BizPulse_ERR_427",
							"type variable: {0} is not "
									+ "declared in the parameters of type scheme",
							tv.id);
			}

			// keep the order specified by the user to use the
			// ordering for the later instantiation
			Vector types = new Vector();
			// Built from _tvars, not from the table, so the order follows the declaration. For
			// parameters (b, a) the list is [ParamType b, ParamType a]; a parameter the body never
			// uses leaves null at its position.
			for (Enumeration e = this._tvars.elements(); e
					.hasMoreElements();)
				types.add(param_tbl
						.get(e.nextElement()));

			try {
				// pretty printable type scheme
				cenv.type_scheme_declare(this._ident, types, ty);
				return null;
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

	}

	/**
	 * Declares a persistent type built from an underlying type expression, then declares a factory
	 * for it whose result is returned.
	 */
	public static class PersistentTypeDecl extends Decl {

		// ID ptype id := texp:t ;

		public PersistentTypeDecl(Vector children)
				throws Node.NodeError {
			super(children);
		}

		private TExp _texp;

		public TExp getTExp() {
			return this._texp;
		}

		protected final void _update() throws Node.NodeError {
			try {
				this._ident = this.imageAt(1);
				this._texp = (TExp) this.childAt(3);
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {

			try {
				// The underlying type is resolved first; the context creates the persistent type
				// from it, and that type is declared under the same name.
				final BSCompiler.Type ity = this._texp.compile(cenv).leaf();
				final BSCompiler.Type type = cenv.create_persistent_type(
						this._ident, ity);
				cenv.type_declare(this._ident, type, false);
				// Returns the factory's function and type as this declaration's runtime result,
				// unlike plain type declarations, which return null.
				return cenv.declare_factory(this._ident, type,
						this.getSourceLocation());
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

	}

	/**
	 * Declares an enumeration type; each of its labels is also declared as a value name.
	 */
	public static class EnumDecl extends Decl {
		// ID  enum    id (idlist)   (;)
		// XXX: EnumType should keep their identifiers to print
		// etc. specifically and create labels seperately

		public EnumDecl(Vector children) throws Node.NodeError {
			super(children);
		}

		private Vector labels;

		/**
		 * Labels are the token images of the list at child 3, kept in written order; duplicates
		 * are not filtered.
		 */
		protected final void _update() throws Node.NodeError {
			try {
				this._ident = this.imageAt(1);
				this.labels = new Vector();
				Vector exp_list = ((Node.ListNode) this.childAt(3))
						.second_proj_filter();
				for (final Enumeration e = exp_list.elements(); e
						.hasMoreElements();) {
					final String id = ((TokenNode) e.nextElement())
							.image();
					this.labels.add(id);
				}
			} catch (final Node.NodeError pce) {
				throw pce;
			}
		}

		public BSCompiler.F_T compile(final Context cenv)
				throws CNode.CompilerError {
			try {
				final EnumType type = new EnumType(
						this._ident, this.labels);
				// declare each label as a constant
				for (final Enumeration e = this.labels.elements(); e
						.hasMoreElements();) {
					String label = (String) e.nextElement();
					// Every label gets type I(), and the last argument is false, so labels are
					// declared like val bindings.
					cenv.declare(label, Type_Core.I(),
							false);
				}

				cenv.type_declare(this._ident, type, true);
				// The runtime function receives only the number of labels; the result type is a
				// type variable named enum, not the EnumType.
				final BSCompiler.Fun f = cenv.fun_factory().EnumDeclFun(
						this.getSourceLocation(), this.labels.size());
				return new BSCompiler.F_T(f, Type_Core.TVAR("enum"));
			} catch (final BSCompiler.AppMgrError apperr) {
				throw new CNode.CompilerError(apperr);
			}
		}

		public boolean is_tvar() {
			return false;
		}

	}

}
