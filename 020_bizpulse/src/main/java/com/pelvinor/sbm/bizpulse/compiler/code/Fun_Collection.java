/*
 * Node classes for collection expressions: reading and writing map, list and array elements, and
 * building array, list, set, map and typed tensor literals. Each is an EFun whose operands are its
 * child Funs, so traversal and free-variable collection come from EFun, and each is tagged by an
 * IFuns marker interface. Classes that carry data beyond their operands write that data in
 * opt_encode as a bracketed annotation.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.util.List;

public class Fun_Collection {
	
	/**
	 * Child order is map, then key, then value; the list and array assignment nodes below keep the
	 * same container, index, value order.
	 */
	public static class AssignMapFun extends EFun implements IFuns.IAssignMapFun {
		protected AssignMapFun(BSCompiler.SourceLocation sl, Fun map, Fun key, Fun val) {
			super(sl, map, key, val);
		}
	}
	
	public static class AccessMapFun extends EFun implements IFuns.IAccessMapFun {
		protected AccessMapFun(BSCompiler.SourceLocation sl, Fun map, Fun key) {
			super(sl, map, key);
		}
	}
	
	public static class AssignListFun extends EFun implements IFuns.IAssignListFun {
		protected AssignListFun(BSCompiler.SourceLocation sl, Fun list, Fun index, Fun elem) {
			super(sl, list, index, elem);
		}
	}
	
	public static class AccessListFun extends EFun implements IFuns.IAccessListFun {
		protected AccessListFun(BSCompiler.SourceLocation sl, Fun list, Fun index) {
			super(sl, list, index);
		}
	}
	
	public static class AssignArrayFun extends EFun implements IFuns.IAssignArrayFun {
		protected AssignArrayFun(BSCompiler.SourceLocation sl, Fun array, Fun index, Fun elem) {
			super(sl, array, index, elem);
		}
	}
	
	public static class AccessArrayFun extends EFun implements IFuns.IAccessArrayFun {
		protected AccessArrayFun(BSCompiler.SourceLocation sl, Fun array, Fun index) {
			super(sl, array, index);
		}
	}

	public static class ArrayFun extends EFun implements IFuns.IArrayFun {
		protected ArrayFun(BSCompiler.SourceLocation sl, List flist) {
			super(sl, flist);
		}
	}
	
	public static class ListFun extends EFun implements IFuns.IListFun {
		protected ListFun(BSCompiler.SourceLocation sl, List flist) {
			super(sl, flist);
		}
		
		/**
		 * Takes no element Funs, for a list literal with no elements.
		 */
		protected ListFun(BSCompiler.SourceLocation sl) {
			super(sl);
		}
	}
	
	public static class CheckFun extends EFun implements IFuns.ICheckFun {
		protected boolean is_index;
		
		protected CheckFun(BSCompiler.SourceLocation sl, List flist, boolean is_index) {
			super(sl, flist);
			this.is_index = is_index;
		}
		
		/**
		 * is_index is written as the only annotation, giving [true] or [false].
		 */
		public void opt_encode(CodeOutputStream os) throws IOException {
			os.print("[" + is_index + "]");
		}
	}
	
	public static class InfopadFun extends EFun implements IFuns.IInfopadFun {
		protected Type_Core.ObjectType ot;
		protected int[] dims;
		
		/**
		 * dims is stored as passed, and opt_encode reads it, so a null array makes encoding fail.
		 */
		protected InfopadFun(BSCompiler.SourceLocation sl, Type_Core.ObjectType type, int[] dims, Fun f1, Fun f2) {
			super(sl, f1, f2);
			this.ot = type;
			this.dims = dims;
		}
	
		@Override
		public void opt_encode(CodeOutputStream os) throws IOException {
			int opt_encode_break_flag = EFun.break_flag;
			os.print("[");
			os.print("type " + ot);
			os.print(",");
			os.print("<");
			for (int idx = 0; idx < dims.length; idx ++) {
				try {
					// A comma goes before every dimension except the first.
					if (idx != 0) os.print(",");
				} catch (IOException e) {
					throw e;
				}
				int dim = dims[idx];
				os.print("" + dim);
				
				if (opt_encode_break_flag != 0) break;
			}
			os.print(">");
			os.print("]");
		}
	}
	
	public static class TensorFun extends EFun implements IFuns.ITensorFun {
		protected Type_Core.ObjectType ot;
		protected int[] dims;
		
		/**
		 * Same layout as InfopadFun, built from the two operand Funs t1 and t2.
		 */
		protected TensorFun(BSCompiler.SourceLocation sl, Type_Core.ObjectType type, int[] dims, Fun t1, Fun t2) {
			super(sl, t1, t2);
			this.ot = type;
			this.dims = dims;
		}
	
		@Override
		public void opt_encode(CodeOutputStream os) throws IOException {
			int opt_encode_break_flag = EFun.break_flag;
			os.print("[");
			os.print("type " + ot);
			os.print(",");
			os.print("<");
			for (int idx = 0; idx < dims.length; idx ++) {
				int dim = dims[idx];
				try {
					if (idx != 0) os.print(",");
					os.print("" + dim);
				} catch (IOException e) {
					throw e;
				}
				
				if (opt_encode_break_flag != 0) break;
			}
			os.print(">");
			os.print("]");
		}
	}
	
	public static class PTensorFun extends EFun implements IFuns.IPTensorFun {
		protected Type_Core.ObjectType ot;
		protected int[] dims;
		
		protected PTensorFun(BSCompiler.SourceLocation sl, Type_Core.ObjectType type, int[] dims, Fun f1, Fun f2) {
			super(sl, f1, f2);
			this.ot = type;
			this.dims = dims;
		}
		
		/**
		 * Variant that takes the operands as a list instead of exactly two Funs.
		 */
		protected PTensorFun(BSCompiler.SourceLocation sl, Type_Core.ObjectType type, int[] dims, List flist) {
			super(sl, flist);
			this.ot = type;
			this.dims = dims;
		}
		
		/**
		 * Encodes like InfopadFun; for example, dims {4} gives [type T,<4>].
		 */
		public void opt_encode(CodeOutputStream os) throws IOException {
			int opt_encode_break_flag = EFun.break_flag;
			os.print("[");
			os.print("type " + ot);
			os.print(",");
			os.print("<");
			for (int idx = 0; idx < dims.length; idx ++) {
				try {
					if (idx != 0) os.print(",");
				} catch (IOException e) {
					throw e;
				}
				int dim = dims[idx];
				os.print("" + dim);
				
				if (opt_encode_break_flag != 0) break;
			}
			os.print(">");
			os.print("]");
		}
	}
	
	public static class SetFun extends EFun implements IFuns.ISetFun {
		protected SetFun(BSCompiler.SourceLocation sl, List flist) {
			super(sl, flist);
		}
		
		protected SetFun(BSCompiler.SourceLocation sl) {
			super(sl);
		}
	}
	
	public static class MapFun extends EFun implements IFuns.IMapFun {
		protected MapFun(BSCompiler.SourceLocation sl, List flist) {
			super(sl, flist);
		}
	}
	
	public static class PMapFun extends EFun implements IFuns.IPMapFun {
		/**
		 * Map type recorded for the literal; opt_encode writes only this, as [type M].
		 */
		protected final BSCompiler.Type mt;
		
		protected PMapFun(BSCompiler.SourceLocation sl, List flist, BSCompiler.Type type) {
			super(sl, flist);
			mt = type;
		}
		
		@Override
		public void opt_encode(CodeOutputStream os) throws IOException {
			os.print("[");
			os.print("type " + mt);
			os.print("]");
		}
	}
}
