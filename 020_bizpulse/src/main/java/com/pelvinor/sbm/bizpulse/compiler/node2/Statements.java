/*
 * Turns parsed statements of the rule language into executable function trees. Each Statement
 * subclass keeps its child expressions and statements, and its compile method compiles them first.
 * It then asks context.fun_factory() for the matching control or action Fun and pairs that Fun
 * with a type in an F_T. Conditions of if, while, do, for and guarded do-from are unified with the
 * boolean type B, and most statements report the void type V. The return_type array is passed down
 * unchanged, so a nested return can unify its value with the enclosing function's result type in
 * return_type[0].
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import static com.pelvinor.sbm.bizpulse.common.type.Type_Core.B;
import static com.pelvinor.sbm.bizpulse.common.type.Type_Core.PROD;
import static com.pelvinor.sbm.bizpulse.common.type.Type_Core.TVAR;
import static com.pelvinor.sbm.bizpulse.common.type.Type_Core.V;
import static com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Query.andFun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.F_T;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Fun;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection.ArrayType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.InterfaceType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.PType;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI.XMLType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.Decl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.EventExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.PrimitiveExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Function.OpExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Query.QueryExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.TExp;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class Statements extends Type_JAPI
{
	/**
	 * Base of every statement node; compile receives the enclosing function's result type in
	 * return_type[0] and yields the built Fun together with a type.
	 */
	public abstract static class Statement extends Node
	{
		public Statement(SourceLocation l)
		{
			super(l);
		}

		public abstract F_T compile(Type[] return_type, Context context) throws CompilerError;
	}
	
	public static class DeclStatement extends Statement
	{
		private Decl _decl;
		public DeclStatement(SourceLocation l, Decl d)
		{
			super(l);
			_decl = d;
		}
		public Decl getDecl()
		{
			return _decl;
		}
		/**
		 * return_type is ignored here; the declaration compiles against the current environment
		 * only.
		 */
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			return _decl.compile(context);
		}
	}
	
	public static class ExpStatement extends Statement
	{
		private Exp _exp;
		public ExpStatement(SourceLocation l, Exp e)
		{
			super(l);
			// A null expression becomes an empty PrimitiveExp, so compile never has to handle a
			// missing expression.
			_exp = e == null ? new PrimitiveExp(l) : e;
		}
		public Exp getExp()
		{
			return _exp;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			if (_exp instanceof OpExp)
			{
				OpExp op_exp = (OpExp) _exp;
				// A top-level '=' is an equality test whose result is discarded, so the statement
				// prints a warning but still compiles normally.
				if (op_exp.getOpr().equals("="))
					context.println(">> warning: maybe misusage of '='. '=' is for equality. use ':=' for assignment: " + this.toString());
			}
			return _exp.compile_deref(context);
		}
			
	}
	
	public static class IfStatement extends Statement
	{
		private Exp _exp;
		private Statement _stmt1;
		private Statement _stmt2;
		public IfStatement(SourceLocation l, Exp e, Statement s1, Statement s2)
		{
			super(l);
			_exp = e;
			_stmt1 = s1; 
			// A missing else branch becomes an empty expression statement, so compile can always
			// hand two branches to IfFun.
			_stmt2 = s2 == null ? new ExpStatement(l, new PrimitiveExp(l)) : s2; 
			// A bare declaration used as a branch is wrapped in a CompoundStatement, which opens
			// its own block, so the declared variable is scoped to that branch alone.
			if (_stmt1 instanceof DeclStatement)
				_stmt1 = compoundStatement(_stmt1);
			if (_stmt2 instanceof DeclStatement)
				_stmt2 = compoundStatement(_stmt2);
		}
		/**
		 * Returns s unchanged if it is already compound; otherwise wraps it in a one-element
		 * block.
		 */
		private static CompoundStatement compoundStatement(Statement s)
		{
			if (s instanceof CompoundStatement)
				return (CompoundStatement) s;
			else
				return new CompoundStatement(s.getSourceLocation(), s);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// The condition and both branches are compiled before the condition's inferred type is
			// unified with B.
			F_T E = _exp.compile_deref(context);
			F_T S1 = _stmt1.compile(return_type, context);
			F_T S2 = _stmt2.compile(return_type, context);
			Type tb = B();
			_exp.unify(E.type, tb);
			Fun F = (context.fun_factory()).IfFun(getSourceLocation(), E.fun, S1.fun, S2.fun);
			// The if statement itself yields no value, so its type is V whatever the branch types
			// are.
			return new F_T(F, V());
		}
	}
	
	public static class WhileStatement extends Statement
	{
		private Exp _exp;
		private Statement _stmt;
		public WhileStatement(SourceLocation l, Exp e, Statement s)
		{
			super(l);
			_exp = e;
			_stmt = s;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// Unlike ForStatement, no block is opened here, so locals in the body are scoped by
			// the body's own CompoundStatement, if it has one, or by the enclosing block.
			F_T E = _exp.compile_deref(context);
			F_T S = _stmt.compile(return_type, context);
			Type tb = B();
			_exp.unify(E.type, tb);
			Fun F = context.fun_factory().WhileFun(getSourceLocation(), E.fun, S.fun);
			return new F_T(F, V());
		}
	}
	
	public static class DoStatement extends Statement
	{
		private Statement _stmt;
		private Exp _exp;
		public DoStatement(SourceLocation l, Statement s, Exp e)
		{
			super(l);
			_stmt = s;
			_exp = e;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// The body is compiled before the condition, following the source order of do ...
			// while.
			F_T S = _stmt.compile(return_type, context);
			F_T E = _exp.compile_deref(context);
			Type tb = B();
			_exp.unify(E.type, tb);
			Fun F = (context.fun_factory()).DoFun(getSourceLocation(), S.fun, E.fun);
			return new F_T(F, V());
		}
	}
	
	public static class ForStatement extends Statement
	{
		private Decl _decl;
		private Exp _cond;
		private Exp _step;
		private Statement _stmt;
		public ForStatement(SourceLocation l, Decl d, Exp c, Exp s, Statement stmt)
		{
			super(l);
			_decl = d;
			_cond = c;
			_step = s;
			// The body is always wrapped in a CompoundStatement, giving it a block nested inside
			// the loop's own block.
			_stmt = new CompoundStatement(l, stmt);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// The loop's block holds what _decl declares, so the condition, the step and the body
			// can see it; end_block then closes the block, and its result is passed to ForFun as
			// local_vars.
			int block_num = context.env.begin_block();
			F_T D = _decl.compile(context);
			F_T C = _cond.compile_deref(context);
			Type tb = B();
			_cond.unify(C.type, tb);
			F_T s = _step.compile_deref(context);
			F_T S = _stmt.compile(return_type, context);
			int local_vars = context.env.end_block(block_num);
			Fun f = context.fun_factory().ForFun(getSourceLocation(), D.fun, C.fun, s.fun, S.fun, local_vars);
			return new F_T(f, V());
		}
	}
	
	public static class BreakStatement extends Statement
	{
		public BreakStatement(SourceLocation l)
		{
			super(l);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// No loop context is passed; the factory receives only the source location.
			Fun f = context.fun_factory().BreakFun(getSourceLocation());
			return new F_T(f, V());
		}
	}
	
	public static class ContinueStatement extends Statement
	{
		public ContinueStatement(SourceLocation l)
		{
			super(l);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			Fun f = (context.fun_factory()).ContinueFun(getSourceLocation());
			return new F_T(f, V());
		}
	}
	
	public static class ReturnStatement extends Statement
	{
		private Exp _exp;
		public ReturnStatement(SourceLocation l, Exp e)
		{
			super(l);
			_exp = e; 
		}
		public ReturnStatement(SourceLocation l)
		{
			super(l);
			_exp = new PrimitiveExp(l);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			SourceLocation l = getSourceLocation();
			// _exp is null only when the first constructor got null; the one-argument constructor
			// stores an empty PrimitiveExp instead, so that form takes the typed path below.
			if (_exp == null)
			{
				// A value-less return is accepted only when the enclosing result type matches V;
				// otherwise a CTypeError carrying both types is thrown.
				if (!return_type[0].match(Type_Core.V()))
					throw new CTypeError(return_type[0], Type_Core.V());
				// A PrimitiveFun built with null is wrapped by ReturnFun as the returned value.
				Fun f = context.fun_factory().PrimitiveFun(l, null);
				f = context.fun_factory().ReturnFun(l, f);
				return new F_T(f, V());
			}
			F_T E = _exp.compile_deref(context);

			// A fresh type variable named zz is matched with the value's type and then unified
			// with return_type[0], so the enclosing result type must agree with each returned
			// value.
			Type t1 = TVAR("zz");
			t1.match(E.type);
			_exp.unify(return_type[0], t1);

			Fun f = context.fun_factory().ReturnFun(l, E.fun);
			// Unlike most statements, a return reports the enclosing result type rather than V.
			return new F_T(f, return_type[0]);
		}
	}
	
	public static class CompoundStatement extends Statement
	{
		private Statement[] _stms;
		public CompoundStatement(SourceLocation l, Statement[] s)
		{
			super(l);
			_stms = s;
		}
		public CompoundStatement(SourceLocation l, List /* of Statement */ s)
		{
			// The raw List is copied into an array; an element that is not a Statement makes
			// toArray throw ArrayStoreException.
			this(l, (Statement[]) s.toArray(new Statement[0]));
		}
		public CompoundStatement(SourceLocation l, Statement s)
		{
			this(l, new Statement[] { s });
		}
		public List /* of Statement */ getStatements()
		{
			// Arrays.asList gives a fixed-size view backed by _stms, so calling set on it writes
			// through to this node.
			return Arrays.asList(_stms);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			SourceLocation l = getSourceLocation();
			int len = _stms.length;
			// An empty block compiles to an empty PrimitiveFun without opening a scope.
			if (len == 0)
			{
				Fun f = context.fun_factory().PrimitiveFun(l, null);
				return new F_T(f, V());
			}

			// Declarations made by the children are recorded in this block, and end_block releases
			// them; its result is the local count given to CompoundFun.
			int block_num = context.env.begin_block();

			List<Fun> funs = new Vector<Fun>();
			for (int i = 0; i < len; ++i)
			{
				F_T S_i = _stms[i].compile(return_type, context);
				// A child that yields null contributes nothing to the block.
				if (S_i != null)
					funs.add(S_i.fun);
			}

			int local_vars = context.env.end_block(block_num);

			// a single statement without local variables needs no compound wrapper
			if (!context.env.isBottom() && local_vars == 0 && funs.size() == 1)
			{
				// When context.env.isBottom() is true, a CompoundFun is still built even for one
				// statement with no locals; only nested blocks collapse to the bare Fun.
				return new F_T((Fun) funs.get(0), V());
			}
			Fun f = context.fun_factory().CompoundFun(l, funs, local_vars);
			return new F_T(f, V());
		}
	}

	public static class TryStatement extends Statement
	{
		private CompoundStatement _stmt;
		/**
		 * Holds CatchStatement nodes, which are compiled in list order.
		 */
		private List _catches;
		public TryStatement(SourceLocation l, CompoundStatement s, List c)
		{
			super(l);
			_stmt = s;
			_catches = c;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// The protected block's Fun comes first, followed by one Fun per catch in list order;
			// TryFun receives them as one list.
			List funs = new Vector();
			funs.add(_stmt.compile(return_type, context).fun);
			CatchStatement s;
			F_T S_i;
			for (Iterator it = _catches.iterator(); it.hasNext();)
			{
				s = (CatchStatement) it.next();
				S_i = s.compile(return_type, context);
				funs.add(S_i.fun);
			}
			Fun f = context.fun_factory().TryFun(getSourceLocation(), funs);
			return new F_T(f, V());
		}
	}

	public static class CatchStatement extends Statement
	{
		private String _id;
		private TExp _texp;
		private CompoundStatement _stmt;
		public CatchStatement(SourceLocation l, String id, TExp texp, CompoundStatement s)
		{
			super(l);
			_id = id;
			_texp = texp;
			_stmt = s;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// The catch variable is declared with the compiled type before the body compiles, so
			// the body can use it, and it is popped right afterwards so it does not reach later
			// catches.
			Type t = _texp.compile(context);
			context.env.value_declare(_id, t, false);
			F_T S = _stmt.compile(return_type, context);
			context.env.pop();
			Fun f = context.fun_factory().CatchFun(getSourceLocation(), t, S.fun);
			return new F_T(f, V());
		}
	}
	
	public static class ThrowStatement extends Statement
	{
		private Exp _exp;
		public ThrowStatement(SourceLocation l, Exp e)
		{
			super(l);
			_exp = e; 
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// Uses compile rather than compile_deref, and places no constraint on the thrown
			// expression's type.
			F_T E = _exp.compile(context);
			Fun f = context.fun_factory().ThrowFun(getSourceLocation(), E.fun);
			return new F_T(f, V());
		}
	}
	
	public static class StartStatement extends Statement
	{
		private Exp _exp;
		public StartStatement(SourceLocation l, Exp e)
		{
			super(l);
			_exp = e; 
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// The expression's own Fun is returned with no factory wrapper; only the reported type
			// becomes V.
			F_T E = _exp.compile(context);
			Fun f = E.fun;
			return new F_T(f, V());
		}
	}

	public static class DoFromStatement extends Statement
	{
		private QueryExp _qexp;
		public DoFromStatement(SourceLocation l, List ps, Exp c, Statement s)
		{
			super(l);
			_qexp = new QueryExp(l, false, ps, c, s);
		}
		public DoFromStatement(QueryExp qexp)
		{
			super(qexp.getSourceLocation());
			_qexp = qexp;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			SourceLocation l = getSourceLocation();

			// With query parameters, the whole query compiles as one Fun driven by DoFromFun; with
			// none, the statement reduces to the guarded if built below.
			if (_qexp.params.size() != 0) {
				F_T F = _qexp.compile(context);
				return new F_T(context.fun_factory().DoFromFun(l, F.fun), V());
			}

			List funs = new LinkedList();
			// Each condition must unify with B; andFun joins the compiled conditions into one
			// test, so two conditions a and b become a single conjunction.
			for (Iterator it = _qexp.conds.iterator(); it.hasNext();) {
				Exp x = (Exp) it.next();

				F_T X = x.compile_deref(context);
				x.unify(X.type, B());

				funs.add(X.fun);
			}

			Fun f = andFun(funs, context);

			// _qexp.proj is cast to Statement and compiled as the body run when the joined test
			// holds; the other branch is an empty PrimitiveFun.
			F_T statement_f = ((Statement) _qexp.proj).compile(return_type, context);

			Fun if_fun = context.fun_factory().IfFun(l, f, statement_f.fun, context.fun_factory().PrimitiveFun(l, null));

			return new F_T(if_fun, V());
		}
	}


	public static class NotifyStatement extends Statement
	{
		private boolean is_internal;
		private Exp event;
		/**
		 * Null selects immediate notification; a list, even an empty one, selects scheduling
		 * through the scheduler binding.
		 */
		private List schedule_args;

		public NotifyStatement(SourceLocation l, boolean is_internal, Exp event, List schedule_args)
		{
			super(l);

			this.is_internal = is_internal;
			this.event = event;
			this.schedule_args = schedule_args;
		}

		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			SourceLocation l = getSourceLocation();

			// Without schedule arguments the event is emitted at once through GenerateBPFun with
			// the is_internal flag; the scheduled path below does not use that flag.
			if (schedule_args == null) {
				F_T F = event.compile_deref(context);
				Fun ff = context.fun_factory().GenerateBPFun(l, F.fun, is_internal);
				return new F_T(ff, V());
			}

			// Arguments compile in order and the event last, so two arguments of types A and C
			// give PROD(A, C, event type).
			List funs = new Vector(), types = new Vector();

			for (Iterator i = schedule_args.iterator(); i.hasNext();)
			{
				Exp arg = (Exp) i.next();
				F_T S_i = arg.compile_deref(context);
				funs.add(S_i.fun);
	        		types.add(S_i.type);
			}

			F_T S_i = event.compile_deref(context);
			funs.add(S_i.fun);
			types.add(S_i.type);
	
			Env env = new Env(context, l);

			// The call is resolved against the name scheduler in the environment for this product
			// type; a null result raises BizPulse_ERR_504 naming that type.
			F_T F = env.compile_app("scheduler", PROD(types), funs);

			if (F != null)
				return F;
			else 
				throw new CompilerError("BizPulse_ERR_504", "type error for schedule: {0}", PROD(types));

		}
	}

	public static class GenerateBPNode extends Statement
	{
		private Exp _event;
		public GenerateBPNode(SourceLocation l, Exp event)
		{
			super(l);
			_event = event;
		}
		public Exp event()
		{
			return _event;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			F_T E = _event.compile_deref(context); 
			// Always passes true as the internal flag, where NotifyStatement passes its own flag.
			Fun f = context.fun_factory().GenerateBPFun(getSourceLocation(), E.fun, true);
			return new F_T(f, V());		
		}

	}

	public static class PerformBPNode extends Statement
	{
		private String _adaptor;
		private String _funname;

		private List _args;

		private boolean _is_event;

		public PerformBPNode(SourceLocation l, String adaptor, String funname, List args, boolean is_event)
		{
			super(l);
			_adaptor = adaptor;
			_funname = funname;
			_args = args;
			_is_event = is_event;
		}
		public String funname()
		{
			return _funname;
		}
		public List args()
		{
			return _args;
		}
		public boolean is_event()
		{
			return _is_event;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			SourceLocation l = getSourceLocation();

			// The event form compiles only the first argument and ignores the others; an empty
			// list makes get(0) throw IndexOutOfBoundsException.
			if (_is_event)  // event
			{
				Exp arg = (Exp) _args.get(0);
				F_T E = arg.compile_deref(context);
				Fun f = context.fun_factory().PerformBPFun(l, _adaptor, _funname, E.fun);
				return new F_T(f, V());
			}
			List args = new Vector();
			for (Iterator it = _args.iterator(); it.hasNext();)
			{
				Exp e = (Exp) it.next();
				F_T E_i = e.compile_deref(context);
				args.add(E_i.fun);
			}
			// The non-event form passes false and the compiled argument Funs in source order.
			Fun f = context.fun_factory().PerformBPFun(l, _adaptor, _funname, false, args);
			return new F_T(f, V());
		}

	}

	public static class ScheduleBPNode extends Statement
	{
		private List _args;
		private EventExp _event;
		public ScheduleBPNode(SourceLocation l, List args, EventExp event)
		{
			super(l);
			_args = args;
			_event = event;
			// The event is marked non-persistent at construction, before any compile happens.
			_event.set_persistent(false);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			List funs = new Vector();
			List types = new Vector();

			for (Iterator it = _args.iterator(); it.hasNext();)
			{
				Exp e = (Exp) it.next();
				F_T S_i = e.compile_deref(context);
				funs.add(S_i.fun);
				types.add(S_i.type);
			}

			// Same layout as NotifyStatement: argument types first and the event type last; a
			// failed scheduler lookup raises BizPulse_ERR_505.
			F_T S_i = _event.compile_deref(context);
			funs.add(S_i.fun);
			types.add(S_i.type);
	
			Env env = new Env(context, getSourceLocation());

			F_T F = env.compile_app("scheduler", PROD(types), funs);

			if (F != null)
				return F;
			else 
				throw new CompilerError("BizPulse_ERR_505", "type error for schedule: {0}", PROD(types));

		}

	}

	public static class UnScheduleBPNode extends Statement
	{
		private Exp _event_name;
		private EventExp _event;
		
		public UnScheduleBPNode(SourceLocation l, Exp event_name, EventExp event)
		{
			super(l);
			
			_event_name = event_name;
			_event = event;

			// The persistence flag is cleared only when an event is given.
			if(_event != null)
			_event.set_persistent(false);
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			// Either part may be null, and a missing part reaches UnScheduleBPFun as a null Fun.
			Fun f0 = null;
			if(_event_name != null)
				f0 = _event_name.compile_deref(context).fun;
				
			Fun f1 = null;
			if(_event != null)
				f1 = _event.compile_deref(context).fun;
			Fun f2 = context.fun_factory().UnScheduleBPFun(getSourceLocation(), f0,  f1);

			return new F_T(f2, V());
		}
	}
	
	public static class DiscardBPNode extends Statement
	{
		private List _es;
		public DiscardBPNode(SourceLocation l, List es)
		{
			super(l);
			_es = es;
		}
		public List es()
		{
			return _es;
		}
		public F_T compile(Type[] return_type, Context context) throws CompilerError
		{
			List args = new Vector();
			for (Iterator it = _es.iterator(); it.hasNext();)
			{
				Exp e = (Exp) it.next();
				// Only values whose leaf type is a BP event, XML, array, interface or PType type
				// are accepted; any other type aborts the whole statement with BizPulse_ERR_506.
				F_T E_i = e.compile_deref_object(context);

				Type t = E_i.type.leaf();
				if (Type_Rule.isBPEventType(t) || t instanceof XMLType || t instanceof ArrayType || t instanceof InterfaceType || t instanceof PType)
				{
					args.add(E_i.fun);
				}
				else
					throw new CompilerError("BizPulse_ERR_506", "discard cannot be applied for: {0}", t);
			}
			Fun f = context.fun_factory().DiscardBPFun(getSourceLocation(), args);
			return new F_T(f, V());
		}

	}
}
