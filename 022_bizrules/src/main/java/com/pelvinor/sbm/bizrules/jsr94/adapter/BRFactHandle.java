/*
 * Wraps a Drools FactHandle as a JSR-94 Handle, so a stateful session can return it to callers and
 * unwrap it later.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import javax.rules.Handle;

import org.drools.FactHandle;

public class BRFactHandle implements Handle {
	
	static final long serialVersionUID = 8785557762376422373L;
	private FactHandle factH;
	
	/**
	 * Create a new BRFactHandle wrapper
	 * @param factH
	 */
	public BRFactHandle(FactHandle factH) {
		this.factH = factH;
	}
	
	public FactHandle getFactHandle() {
		return factH;
	}
}
