/*
 * Nodes that turn one XML node operand into a value of a fixed kind: byte, int, float, boolean,
 * string, char or date. XMLToValueFun holds the single child and an adaptor name, and encodes only
 * that name as ["name"]. The subclasses add nothing but their IFuns marker interface, which tells
 * the kinds apart.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;

public class Fun_XML extends Type_Core {
	
	public static abstract class XMLToValueFun extends EFun {
		protected String adaptor_name;
		
		/**
		 * Package-private, so only classes in this package can extend it.
		 */
		XMLToValueFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, node);
			this.adaptor_name = name;
		}
		
		/**
		 * A null adaptor_name is written as the text null inside the quotes.
		 */
		public void opt_encode(CodeOutputStream os) throws IOException {
			os.print("[\"" + adaptor_name + "\"]");
		}
	}
	
	public static class XMLToByteFun extends XMLToValueFun implements IFuns.IXMLToByteFun {
		protected XMLToByteFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
	public static class XMLToIntFun extends XMLToValueFun implements IFuns.IXMLToIntFun {
		protected XMLToIntFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
	public static class XMLToFloatFun extends XMLToValueFun implements IFuns.IXMLToFloatFun {
		protected XMLToFloatFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
	public static class XMLToBooleanFun extends XMLToValueFun implements IFuns.IXMLToBooleanFun {
		protected XMLToBooleanFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
	public static class XMLToStringFun extends XMLToValueFun implements IFuns.IXMLToStringFun {
		protected XMLToStringFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
	public static class XMLToCharFun extends XMLToValueFun implements IFuns.IXMLToCharFun {
		protected XMLToCharFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
	public static class XMLToDateFun extends XMLToValueFun implements IFuns.IXMLToDateFun {
		protected XMLToDateFun(BSCompiler.SourceLocation sl, String name, Fun node) {
			super(sl, name, node);
		}
	}
	
}
