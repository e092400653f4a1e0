package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Compile-time expression node.
 */
public abstract class Exp extends CNode {
	
	private Vector _es;
	
	public Exp() {
	}
	
	public Exp(Vector v) throws Node.NodeError {
		super(v);
	}
	
	protected void _init() {
		_es = new Vector();
	}
	
	/**
	 * Appends only to _es; the CNode child list is not touched, unlike insertElementAt and
	 * setElementAt.
	 */
	private void  add(Exp e) {
			_es.addElement(e);
	}
	
	protected void addElement(Exp e) {
		add(e);
	}

	protected void addElement(Exp e, Exp e1) {
		add(e);
		add(e1);
	}
	
	protected void addElement(Exp e, Exp e1, Exp e2) {
		add(e);
		add(e1);
		add(e2);
	}
	
	protected void addElement(Exp e, Exp e1, Exp e2, Exp e3) {
		add(e);
		add(e1);
		add(e2);	
		add(e3);
	}
	
	protected void addElements(Vector v) {
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			add((Exp)e.nextElement());
		}
	}
	
	/**
	 * Keeps the CNode child list and _es at the same position o. Vector throws if o is past the
	 * end.
	 */
	protected void insertElementAt(Exp e, int o) {
		insertChildAt(e,o);
		_es.insertElementAt(e,o);
	}
	
	protected void setElementAt(Exp e, int o) {
		setChildAt(e,o);
		_es.setElementAt(e,o);
	}
	
	/**
	 * Returns the live vector, so changes through it alter this node.
	 */
	public Vector getElements() {
		return _es;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside _es.
	 */
	public Exp index(int i) {
		return (Exp)_es.elementAt(i);
	}
	
	/**
	 * Removes blackets if applicable.
	 * 
	 * @return this expression
	 */
	public Exp removeBlacket() {
		return this;
	}
	
	/**
	 * Internal call.
	 * 
	 * @param ctx
	 * @return compiled expression (function and type pair).
	 * @throws CompilerError
	 */
	public abstract BSCompiler.F_T compile(Context ctx) throws CompilerError;
	
	/**
	 * Internal call.
	 * 
	 * @param ctx
	 * @return compiled expression (function and type pair).
	 * @throws CompilerError
	 */
	public BSCompiler.F_T compile_deref(Context ctx) throws CompilerError{
		// Removes one level of reference by wrapping the result in AccessVarFun. A non-reference
		// result is returned unchanged.
		BSCompiler.F_T ft = compile(ctx);
		if (ft.type.isRefType()) {
			return new BSCompiler.F_T(ctx.fun_factory().AccessVarFun(getSourceLocation(), ft.fun),ft.type.getRefType());
		}
		return ft;		
	}
	
	/**
	 * Internal call.
	 * 
	 * @param ctx
	 * @return compiled expression (function and type pair).
	 * @throws CompilerError
	 */
	public BSCompiler.F_T compile_deref_object(Context ctx) throws CompilerError{
		// Variable references are removed first, then an instance leaf type is turned into its
		// object reference.
		BSCompiler.F_T ft = compile_deref(ctx);
		return deref_object(ft,ctx);
	}
	
	/**
	 * Internal call.
	 * 
	 * @param i object index
	 * @param ctx 
	 * @return compiled expression (function and type pair).
	 * @throws CompilerError
	 */
	protected BSCompiler.F_T get_deref(int i, Context ctx) throws CompilerError {
		return index(i).compile_deref(ctx);
	}
	
	/**
	 * Internal call.
	 * 
	 * @param i object index
	 * @param ctx 
	 * @return compiled expression (function and type pair).
	 * @throws CompilerError
	 */
	protected BSCompiler.F_T get_deref_object(int i, Context ctx) throws CompilerError {
		return index(i).compile_deref_object(ctx);
	}
	
	/**
	 * Internal call.
	 * 
	 * @param i object index
	 * @param ctx 
	 * @return compiled expression (function and type pair).
	 * @throws CompilerError
	 */
	protected BSCompiler.F_T get(int i, Context ctx) throws CompilerError {
		return index(i).compile(ctx);
	}
	
	private BSCompiler.F_T deref_object(BSCompiler.F_T ft, Context ctx) {
		// Tests the leaf of the type, not the type itself.
		BSCompiler.Type t = ft.type.leaf();
    	if (t instanceof Type_Core.InstanceType) {
    		Type_Core.InstanceType inst_t = (Type_Core.InstanceType)t;
    		return new BSCompiler.F_T(ctx.fun_factory().AccessObjRefFun(getSourceLocation(), ft.fun), inst_t.getRefType());
        } else {
        	return ft;
        }
	}
	
	/**
	 * Enumerates the subexpressions.
	 * 
	 * @return enumeration of the subexpressions
	 */
	public Enumeration elements() {
		return _es.elements();
	}
	
	/**
	 * Internal call.
	 * 
	 * @return size of this expression.
	 */
	public int size() {
		return _es.size();
	}
	
	public int exp_size() {
		return _es.size();
	}	
}
