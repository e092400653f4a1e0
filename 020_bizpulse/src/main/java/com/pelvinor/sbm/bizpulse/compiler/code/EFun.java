/*
 * Base node for expressions that are just an ordered list of child Funs, and it gives them a
 * shared tree walk. traverse visits the node before its children, and freeVars only forwards the
 * call to the children. Both skip null children and pass the same depth or stack top down to each
 * child.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.util.Iterator;
import java.util.List;

public class EFun extends Fun {

	public static int break_flag;
	
	public EFun(BSCompiler.SourceLocation location) {
		super(location);
	}
	
	public EFun(BSCompiler.SourceLocation location, Fun f1) {
		super(location, f1);
	}
	
	public EFun(BSCompiler.SourceLocation location, Fun f1, Fun f2) {
		super(location, f1, f2);
	}
	
	public EFun(BSCompiler.SourceLocation location, Fun f1, Fun f2, Fun f3) {
		super(location, f1, f2, f3);
	}
	
	public EFun(BSCompiler.SourceLocation location, Fun f1, Fun f2, Fun f3, Fun f4) {
		super(location, f1, f2, f3, f4);
	}
	
	public EFun(BSCompiler.SourceLocation location, List list) {
		super(location, list);
	}

	/**
	 * This is the depth that traverse returns. This class returns its input unchanged, and
	 * subclasses may override it.
	 */
	protected int next_depth(int depth) {
		return depth;
	}
	
	@Override
	public int traverse(int depth, BSCompiler.FunAction ex) {
		int traverse_break_flag = break_flag;
		
		ex.eval(depth, this);
		
		for ( Iterator itr = iterator(); itr.hasNext(); ) {
			Fun child = (Fun) itr.next();
			
			if (child != null) child.traverse(depth, ex);
			if (traverse_break_flag != 0) break;
		}
		
		return next_depth(depth);
	}
	
	/**
	 * The results of the children's calls are dropped, so fv_stack_top comes back unchanged; any
	 * effect must go through fv or space.
	 */
	@Override
	public int freeVars(int fv_stack_top, int open_var_start, List fv,
			BSCompiler.Context space) {
		int freeVars_break_flag = break_flag;
		
		for ( Iterator itr = iterator(); itr.hasNext(); ) {
			Fun child = (Fun) itr.next();
			
			if (child != null) child.freeVars(fv_stack_top, open_var_start, fv, space);
			if (freeVars_break_flag != 0) break;
		}
		
		return fv_stack_top;
	}
}
