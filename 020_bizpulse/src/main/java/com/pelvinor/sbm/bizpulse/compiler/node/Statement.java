/*
 * Base for statement nodes, whose compile takes an array of types alongside the context, unlike
 * expression nodes.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;

import java.util.Vector;

abstract public class Statement extends CNode {
	public Statement(Vector children) throws Node.NodeError {
		super(children);
	}

	public Statement() {
	}

	abstract public BSCompiler.F_T compile(BSCompiler.Type[] types, Context cte) throws CNode.CompilerError;
}
