/*
 * Statement nodes for a rule language. Each nested class is a parse-tree node built from a vector
 * of child values. Its _update reads children at fixed positions into fields, and compile turns
 * those fields into a BSCompiler.F_T, mostly through cc.fun_factory() with the void type
 * Type_Core.V(). The schedule forms instead compile an application of "scheduler" through Env and
 * raise a type error when no match is found. DoFrom and ForEach pack their bindings, condition and
 * body into a QueryExp, and fall back to a plain conditional when nothing is bound.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holder for the statement node classes and the shared getAdaptor helper.
 */
public class Statement_Rule extends Type_Rule {

	/**
	 * Perform call node: child 2 names the adaptor, child 3 the function, and child 5 holds either
	 * an argument list, nothing, or one event expression.
	 */
	public static class PerformBPNode extends Statement
	{

		private String _adaptor;
		private String _funname;
		private java.util.Vector _args;
		/**
		 * True only when child 5 was a single expression rather than a list or an empty token;
		 * compile then takes the event path.
		 */
		private boolean _is_event;

		public PerformBPNode(java.util.Vector values) throws NodeError {
			super(values);
		}

		public String adaptor() {
			return _adaptor;
		}

		public String funname() {
			return _funname;
		}

		public java.util.Vector args() {
			return _args;
		}

		public boolean is_event() {
			return _is_event;
		}

		protected final void _update() throws NodeError
		{
			// When child 2 is not a tuple, getAdaptor yields "Self".
			_adaptor = getAdaptor(childAt(2));
			TokenNode funName = (TokenNode)childAt(3);
			try {
				// A string token contributes its parsed object value, cast to String; any other
				// token contributes its raw image.
				if (funName instanceof TokenNode.StringTokenNode)
					_funname = (String)((TokenNode.StringTokenNode)funName).getObject();
				else
					_funname = funName.image();
			} catch (NodeError nodeerror) {
				throw nodeerror;
			}
			Node argNodes = childAt(5);
			try {
				if (argNodes instanceof ListNode) {
					// Each element of the filtered list is cast to Exp later in compile, so the
					// grammar must put expressions there.
					_args = ((ListNode)argNodes).second_proj_filter();
					_is_event = false;
				} else if (argNodes instanceof TokenNode.EmptyTokenNode) {
					_args = new java.util.Vector();
					_is_event = false;
				} else {
					// a single event expression instead of an argument list
					_args = new java.util.Vector();
					_args.add(argNodes);
					_is_event = true;
				}
			} catch (NodeError nodeerror1) {
				throw nodeerror1;
			}
		}

		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation loc = getSourceLocation();
			// Event form: only element 0 is compiled, and it goes to the PerformBPFun overload
			// that takes a single Fun.
			if (_is_event) {
				Exp arg = (Exp)_args.elementAt(0);
				BSCompiler.F_T ft0 = arg.compile_deref(cc);
				return new BSCompiler.F_T(cc.fun_factory().PerformBPFun(loc, _adaptor, _funname, ft0.fun), Type_Core.V());
			} else {
				// Argument functions are collected in source order, so the runtime call sees
				// arguments in the order written.
				java.util.Vector<BSCompiler.Fun> argFuns = new java.util.Vector<BSCompiler.Fun>();
				for (java.util.Enumeration argEnum = _args.elements(); argEnum.hasMoreElements(); )
					argFuns.addElement(((Exp)argEnum.nextElement()).compile_deref(cc).fun);

				return new BSCompiler.F_T
					(cc.fun_factory().PerformBPFun(loc, _adaptor, _funname, false, argFuns), Type_Core.V());
			}
		}
	}

	/**
	 * Reads the text at index 2 of the tuple and, if it starts with a double quote, drops its
	 * first and last characters. For example, "Billing" with its quotes becomes Billing. A
	 * non-empty image is assumed.
	 */
	private static String getAdaptor(Node defnNode)
	{
		if (defnNode instanceof Node.TupleNode)
		{
			Node.TupleNode tuple = (Node.TupleNode)defnNode;
			String adaptorName = tuple.imageAt(2);
			// strip surrounding quotes
			if(adaptorName.charAt(0) == '\"'){
				adaptorName = adaptorName.substring(1, adaptorName.length() - 1);
			}
			return adaptorName;
		}
		else
			return "Self";
	}

	/**
	 * Notify node: child 1 is an optional scope word, child 2 the event, child 3 an optional
	 * schedule clause.
	 */
	public static class NotifyStatement extends Statement
	{

		private boolean is_internal;
		private Exp event;
		private java.util.Vector schedule_args;		

		public NotifyStatement(java.util.Vector values) throws NodeError {
			super(values);
		}

		protected final void _update() throws NodeError
		{
			Node internal_decl = childAt(1);
			try {
				// With no scope word the notification counts as internal; otherwise it is internal
				// only if the word is exactly "internal".
				if (internal_decl instanceof TokenNode.EmptyTokenNode)
					is_internal = true;
				else
				 is_internal = imageAt(1).equals("internal");
			} catch (NodeError nodeerror) {
				throw nodeerror;
			}
			event = (Exp)childAt(2);
		
			Node schedule = childAt(3);
			try {
				if (schedule instanceof TokenNode.EmptyTokenNode)
					schedule_args = null;
			else {
				// The schedule arguments sit in a list at child 1 of the tuple found at child 2 of
				// the schedule tuple. Null in schedule_args later marks the unscheduled path.
				schedule_args = ((ListNode)((TupleNode)((TupleNode)schedule).childAt(2)).childAt(1)).second_proj_filter();
			}
			} catch (NodeError nodeerror1) {
				throw nodeerror1;
			}	
		}

		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
				throws CNode.CompilerError {
				BSCompiler.SourceLocation loc = getSourceLocation();
				// Unscheduled path: the event alone goes to GenerateBPFun along with the internal
				// flag.
				if (schedule_args == null) {				
					BSCompiler.F_T eft = event.compile_deref(cc);
					return new BSCompiler.F_T(cc.fun_factory().GenerateBPFun(loc, eft.fun, is_internal), Type_Core.V());
				} else {				
                    java.util.Vector<BSCompiler.Fun> funs = new java.util.Vector<BSCompiler.Fun>();
                    java.util.Vector<BSCompiler.Type> types = new java.util.Vector<BSCompiler.Type>();
                    // Schedule arguments are compiled left to right, and the event is appended
                    // last. Two arguments therefore give a three-element product type (arg1, arg2,
                    // event).
                    for (Exp e : (java.util.Vector<Exp>) schedule_args) {
                            BSCompiler.F_T ft = e.compile_deref(cc);
                            funs.addElement(ft.fun);
                            types.addElement(ft.type);
                    }
                    BSCompiler.F_T eft = event.compile_deref(cc);
                    funs.addElement(eft.fun);
                    types.addElement(eft.type);
                    
                    // compile_app resolves "scheduler" against the product type. A null result
                    // means no overload fits, which is reported with the full product type.
                    BSCompiler.F_T rc = new Env(cc, loc).compile_app("scheduler", Type_Core.PROD(types), funs);
                    if (rc == null)
                            throw new CNode.CompilerError("BizPulse_ERR_504", "type error for schedule: {0}",
                                    Type_Core.PROD(types));
                    return rc;
		}}
	}
	
	/**
	 * Generate node: compiles its event into GenerateBPFun with the internal flag always true.
	 */
	public static class GenerateBPNode extends Statement
	{
		private Exp _event;

		public GenerateBPNode(java.util.Vector values) throws NodeError {
			super(values);
		}

		public Exp event() {
			return _event;
		}

		protected final void _update() throws NodeError
		{
			Node e = childAt(2);
			try {
				// Any expression is kept, as in NotifyStatement; any other child leaves _event null.
				if (e instanceof Exp) {
					_event = (Exp)e;
				} else {
					_event = null;
				}
			} catch (NodeError nodeerror) {
				throw nodeerror;
			}
		}

		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
				throws CNode.CompilerError {
			// Reads the _event field that _update set from child 2.
			BSCompiler.F_T eft = _event.compile_deref(cc);
			return new BSCompiler.F_T(cc.fun_factory().GenerateBPFun(getSourceLocation(), eft.fun, true), Type_Core.V());
		}
	}
	
	/**
	 * Schedule node: child 2 is the argument list and child 4 the event expression.
	 */
	public static class ScheduleBPNode extends Statement
	{

		private java.util.Vector _args;
		private Exp _event;

		public ScheduleBPNode(java.util.Vector values) throws NodeError {
			super(values);
		}			
		protected final void _update() throws NodeError
		{
			_args = ((ListNode)childAt(2)).second_proj_filter();
			// Child 4 must be an EventExpBPNode, since the next line casts it and marks it
			// non-persistent before compile runs.
			_event = (Exp)childAt(4);					
     		((Exp_Rule.EventExpBPNode)_event).set_persistent(false);
	    }

		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
				throws CNode.CompilerError {
                        // Same compilation as the scheduled branch of NotifyStatement, with the
                        // event last in the product type, but a different error code.
                        java.util.Vector<BSCompiler.Fun> funs = new java.util.Vector<BSCompiler.Fun>();
                        java.util.Vector<BSCompiler.Type> types = new java.util.Vector<BSCompiler.Type>();
                        for (Exp e : (java.util.Vector<Exp>) _args) {
                                BSCompiler.F_T ft = e.compile_deref(cc);
                                funs.addElement(ft.fun);
                                types.addElement(ft.type);
                        }
                        BSCompiler.F_T eft = _event.compile_deref(cc);
                        funs.addElement(eft.fun);
                        types.addElement(eft.type);
                        
                        BSCompiler.F_T rc = new Env(cc, getSourceLocation()).compile_app("scheduler", Type_Core.PROD(types), funs);
                        if (rc == null)
                                throw new CNode.CompilerError("BizPulse_ERR_505", "type error for schedule: {0}",
                                        Type_Core.PROD(types));
                        return rc;
		}
	}

	/**
	 * Unschedule node: child 2 is the event name; child 3 is either a tuple whose child 1 is an
	 * event expression, or something else meaning no event.
	 */
	public static class UnScheduleBPNode extends Statement
	{

		private Exp _event_name;
		private Exp _event;

		public UnScheduleBPNode(java.util.Vector values) throws NodeError {
			super(values);
		}			
		protected final void _update() throws NodeError
		{
			_event_name = (Exp)childAt(2);
			Node s = childAt(3);
			if (s instanceof TupleNode) {
				// That event expression must be an EventExpBPNode, because it is cast and made
				// non-persistent just like in ScheduleBPNode.
				Exp e = (Exp)((TupleNode)s).childAt(1);
     			((Exp_Rule.EventExpBPNode)e).set_persistent(false);
				_event = e;
		    } else {
			  	_event = null;
			}
		}

		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc) throws CNode.CompilerError {
			// A missing name or event stays a null Fun and is passed to UnScheduleBPFun as is.
			BSCompiler.Fun en = null;
			if (_event_name != null) en = _event_name.compile_deref(cc).fun;
            BSCompiler.Fun ef = null;
			if (_event != null) ef = _event.compile_deref(cc).fun;
			return new BSCompiler.F_T(cc.fun_factory().UnScheduleBPFun(getSourceLocation(), en, ef), Type_Core.V());
		}
	}

	
	/**
	 * Discard node: child 2 lists the expressions to discard.
	 */
	public static class DiscardBPNode extends Statement
	{
        private java.util.Vector _es;

        public DiscardBPNode(java.util.Vector values) throws NodeError {
			super(values);
		}
		
		public java.util.Vector es() {
			return _es;
		}

		protected final void _update() throws NodeError
		{
			_es = ((ListNode)childAt(2)).second_proj_filter();
		}

		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
				throws CNode.CompilerError {
	          java.util.Vector<BSCompiler.Fun> funs = new java.util.Vector<BSCompiler.Fun>();
	          for (java.util.Enumeration e = _es.elements(); e.hasMoreElements(); ) {
        		// Each expression is compiled as an object, and leaf() gives its resolved type.
        		// Only BP event, XML, array, interface and PType types are accepted; the first
        		// other type aborts the whole statement with ERR_506.
        		BSCompiler.F_T ft =  ((Exp)e.nextElement()).compile_deref_object(cc);
        		BSCompiler.Type t = ft.type.leaf();
        		if (Type_Rule.isBPEventType(t) || t instanceof Type_JAPI.XMLType || t instanceof Type_Collection.ArrayType
        		    || t instanceof Type_Core.InterfaceType || t instanceof Type_Core.PType)
                        funs.addElement(ft.fun);
                else throw new CNode.CompilerError("BizPulse_ERR_506", "discard cannot be applied for: {0}", t);
	          }
			
	          return new BSCompiler.F_T(cc.fun_factory().DiscardBPFun(getSourceLocation(), funs), Type_Core.V());			  
		}
	}
	
	
	/**
	 * Do-from node: child 1 is the body, child 2 an optional tuple holding the binding list, child
	 * 3 an optional condition tuple.
	 */
	public static class DoFromStatement extends Statement
	{
		private Exp_Rule.QueryExp _qexp;

		public DoFromStatement(Vector values) throws NodeError {
			super(values);
		}
		
		/**
		 * Builds the node straight from a ready QueryExp, without reading children.
		 */
		public DoFromStatement(Exp_Rule.QueryExp qexp) {
			_qexp = qexp;
		}

		protected final void _update() throws NodeError 
		{
			BSCompiler.SourceLocation sl = getSourceLocation();
			
			Statement statement = (Statement)childAt(1);
			Vector vars = new Vector();
			Vector varValues = new Vector();
			
			Node projection = childAt(2);
			if (projection instanceof TupleNode) {
				// Each binding tuple has its identifier at child 0. An optional tuple at child 1
				// holds the bound value at its own child 1. A bare x binds x to the identifier
				// expression x.
				for (Enumeration e = ((ListNode) (((TupleNode) (projection)).childAt(1))).second_proj_filter().elements(); e.hasMoreElements();) {
					TupleNode var = (TupleNode) e.nextElement();
					String id = var.imageAt(0);					
					Exp varValue = null;
										
					Node elementAt_1 = var.childAt(1);
					if (elementAt_1 instanceof TupleNode) {
						varValue = (Exp)((TupleNode)elementAt_1).childAt(1);
					} else
					varValue = new Exp_Function.IdExp(id, sl);					
					
					vars.addElement(id);
					varValues.addElement(varValue);
				}
			}					
			
			Node condition = childAt(3);
			// With no condition clause, the condition is the constant true.
			Exp condExp = condition instanceof TupleNode ? (Exp)((TupleNode)condition).childAt(1) : new Exp_Core.PrimitiveExp(Boolean.TRUE, sl);
			_qexp = new Exp_Rule.QueryExp(false, vars, varValues, condExp, statement, sl);			
		}
		
		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation loc = getSourceLocation();
			// With bindings, the whole query is compiled and wrapped in DoFromFun.
			if (_qexp.vars.size() != 0) {
				BSCompiler.F_T qft = _qexp.compile(cc);
				return new BSCompiler.F_T
					(cc.fun_factory().DoFromFun(loc, qft.fun)
					, Type_Core.V());
			} else {
				// Without bindings there is no iteration. The condition and body are compiled, the
				// condition's type is unified with boolean, and an IfFun runs the body, with a
				// null primitive as the else branch.
				BSCompiler.F_T condft = _qexp.cond.compile_deref(cc);
				BSCompiler.F_T stmft = ((Statement)_qexp.proj).compile(at, cc);
				BSCompiler.Type model = Type_Core.B();
				_qexp.cond.unify(condft.type, model); 
				return new BSCompiler.F_T(cc.fun_factory().IfFun(loc, condft.fun, stmft.fun, cc.fun_factory().PrimitiveFun(loc, null)), Type_Core.V());
			}
		}
	}
	
	/**
	 * For-each node: the same as DoFromStatement, except the binding list sits directly at child
	 * 1, the condition at child 2, and the body at child 3.
	 */
	public static class ForEachStatement extends Statement
	{
		private Exp_Rule.QueryExp _qexp;

		public ForEachStatement(Vector values) throws NodeError {
			super(values);
		}		

		protected final void _update() throws NodeError 
		{
			BSCompiler.SourceLocation sl = getSourceLocation();
			
			Vector vars = new Vector();
			Vector varValues = new Vector();
			
			Node projection = childAt(1);
			// Here the bindings are a bare ListNode rather than a tuple-wrapped list; each binding
			// is parsed as in DoFromStatement.
			if (projection instanceof ListNode) {
				for (Enumeration e = ((ListNode) (projection)).second_proj_filter().elements(); e.hasMoreElements();) {
					TupleNode var = (TupleNode) e.nextElement();
					String id = var.imageAt(0);					
					Exp varValue = null;
										
					Node elementAt_1 = var.childAt(1);
					if (elementAt_1 instanceof TupleNode) {
						varValue = (Exp)((TupleNode)elementAt_1).childAt(1);
					} else
					varValue = new Exp_Function.IdExp(id, sl);					
					
					vars.addElement(id);
					varValues.addElement(varValue);
				}
			}					
			
			Node condition = childAt(2);
			Exp condExp = condition instanceof TupleNode ? (Exp)((TupleNode)condition).childAt(1) : new Exp_Core.PrimitiveExp(Boolean.TRUE, sl);

			Statement statement = (Statement)childAt(3);
			_qexp = new Exp_Rule.QueryExp(false, vars, varValues, condExp, statement, sl);	
		}
		
		public BSCompiler.F_T compile(BSCompiler.Type at[], Context cc)
			throws CNode.CompilerError
		{
			BSCompiler.SourceLocation loc = getSourceLocation();
			// The compilation is identical to DoFromStatement: DoFromFun when there are bindings,
			// otherwise a conditional on the boolean-unified condition.
			if (_qexp.vars.size() != 0) {
				BSCompiler.F_T qft = _qexp.compile(cc);
				return new BSCompiler.F_T
					(cc.fun_factory().DoFromFun(loc, qft.fun)
					, Type_Core.V());
			} else {
				BSCompiler.F_T condft = _qexp.cond.compile_deref(cc);
				BSCompiler.F_T stmft = ((Statement)_qexp.proj).compile(at, cc);
				BSCompiler.Type model = Type_Core.B();
				_qexp.cond.unify(condft.type, model); 
				return new BSCompiler.F_T(cc.fun_factory().IfFun(loc, condft.fun, stmft.fun, cc.fun_factory().PrimitiveFun(loc, null)), Type_Core.V());
			}
		}
	}	
	
	
}
