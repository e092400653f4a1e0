/*
 * Abstract base for expression nodes that holds the child expressions in order. Subclasses supply
 * compile and get helpers that compile the i-th child plainly, with a reference unwrapped, or with
 * an object instance unwrapped as well. compile_deref and compile_deref_object wrap the result of
 * compile in access funs.
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.F_T;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Exp extends Node {
	/**
	 * Children in source order; index(i) casts each one to Exp.
	 */
	private List _es;
	public Exp(SourceLocation loc) {
		super(loc);
		_es = new LinkedList();
	}
	public Exp(SourceLocation loc, Exp e) {
		this(loc);
		_es.add(e);
	}
	public Exp(SourceLocation loc, Exp e1, Exp e2) {
		this(loc);
		_es.add(e1);
		_es.add(e2);
	}
	
	public Exp(SourceLocation loc, Exp e1, Exp e2, Exp e3) {
		this(loc);
		_es.add(e1);
		_es.add(e2);
		_es.add(e3);
	}
	
	public Exp(SourceLocation loc, Exp e1, Exp e2, Exp e3, Exp e4) {
		this(loc);
		_es.add(e1);
		_es.add(e2);
		_es.add(e3);
		_es.add(e4);
	}

	/**
	 * Keeps the given list itself, not a copy, so changes to es show in this node and the reverse.
	 */
	public Exp(SourceLocation loc, List es) {
		super(loc);
		_es = es;
	}
	/**
	 * e comes first, followed by the elements of es in order.
	 */
	public Exp(SourceLocation loc, Exp e, List es) {
		this(loc, e);
		_es.addAll(es);
	}
	
	public List getElements(){
		return _es; 
	}

	protected Iterator iterator() {
		return _es.iterator();
	}
	
	public int size() {
		return _es.size();
	}
	
	public Exp index(int i) {
		return (Exp)_es.get(i);
	}
	
	public abstract F_T compile(Context ctx) throws CompilerError;
	
	/**
	 * When the compiled type is a reference, the fun is wrapped in an AccessVarFun typed with the
	 * referenced type; any other value is returned unchanged.
	 */
	public F_T compile_deref(Context ctx) throws CompilerError {
		F_T t = compile(ctx);
		try {
			if (!t.type.isRefType()) {
				return t;
			} else 
				return new F_T(ctx.fun_factory().AccessVarFun(getSourceLocation(), t.fun), t.type.getRefType());
		} catch(CompilerError e) {
			throw e;
		}
	}
	
	public F_T compile_deref_object(Context ctx) throws CompilerError {
		return deref_object(compile_deref(ctx), ctx);
	}

	protected F_T get_deref(int i, Context ctx) throws CompilerError {
		Exp e = index(i);
		return e.compile_deref(ctx);
	}
	
	protected F_T get_deref_object(int i, Context ctx) throws CompilerError {
		Exp e = index(i);
		return e.compile_deref_object(ctx);
	}

	protected F_T get(int i, Context ctx) throws CompilerError {
		Exp e = index(i);
		return e.compile(ctx);
	}
	
	
	/**
	 * Only the leaf type is tested. An InstanceType becomes an AccessObjRefFun typed with its ref
	 * type, and anything else passes through unchanged.
	 */
	private F_T deref_object(F_T f, Context ctx) {
		Type t = f.type.leaf();
		if (t instanceof Type_Core.InstanceType) {
			Type_Core.InstanceType rt = (Type_Core.InstanceType)t;
			return new F_T(ctx.fun_factory().AccessObjRefFun(getSourceLocation(), f.fun), rt.getRefType());
		} else 
			return f;
	}
	
}
