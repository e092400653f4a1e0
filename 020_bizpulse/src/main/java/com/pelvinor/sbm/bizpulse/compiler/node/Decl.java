/*
 * Base for declaration nodes: it holds the declared identifier and a Type_Core.PropInfo whose
 * visibility, static, final and abstract flags the accessors read directly, and leaves
 * compile(Context) to subclasses.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.Vector;

/**
 * Declarations nodes.
 */
public abstract class Decl extends CNode {
	
	// An identifier.
	
	protected String _ident;

	// A type property.
	
	protected Type_Core.PropInfo _propInfo;
	
	/**
	 * Records the node's source location through CNode.
	 */
	public Decl(String ident, Type_Core.PropInfo  propInfo, BSCompiler.SourceLocation src_loc) {
		_ident = ident;
		_propInfo = propInfo;
		addSourceLocation(src_loc);  
	}
	
	/**
	 * Takes its source location from an existing node.
	 */
	public Decl(String ident, Type_Core.PropInfo  propInfo, CNode n) {
		this(ident,propInfo,n.getSourceLocation());
	}
	
	public Decl(Vector v) throws Node.NodeError {
		 super(v);
	}
	
	/**
	 * Replaces the property info with a fresh default PropInfo, discarding any flags set before.
	 */
	protected void _init() {
		_propInfo = new Type_Core.PropInfo();
	}
	
	public void setPropInfo(Type_Core.PropInfo t) {
		_propInfo = t;
	}
	
	public Type_Core.PropInfo getPropInfo() {
		return _propInfo;
	}
	
	/**
	 * Returns a separate PropInfo built from this node's, so setting fields on the result does not
	 * touch this node's own instance.
	 */
	public Type_Core.PropInfo copyPropInfo() {
		return new Type_Core.PropInfo(_propInfo);
	}
	
	public String getIdent() {
		return _ident;
	}
	
	/**
	 * The flag getters read whatever PropInfo setPropInfo last installed.
	 */
	public int visibility() {
		return _propInfo.visibility;
	}
	
	public boolean is_static() {
		return _propInfo.is_static;
	}
	
	public boolean is_final() {
		return _propInfo.is_final;
	}
	
	public boolean is_abstract() {
		return _propInfo.is_abstract;
	}
	
	public boolean isRuleDecl() {
		return false;
	}
	
	public abstract BSCompiler.F_T compile(Context ctx) throws CompilerError;
	
}
