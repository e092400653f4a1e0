/*
 * Holds one FunFactory, created when the class is first initialized, and exposes it only through
 * the IFunFactory interface.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.IFunFactory;

public class FunFactoryExporter {
	public static final IFunFactory export;
	
	static {
		export = new FunFactory();
	}
	
	private FunFactoryExporter() {
	}
}
