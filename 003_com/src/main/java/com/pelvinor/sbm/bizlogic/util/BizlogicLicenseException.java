/*
 * Signals a license failure in business logic, handing its id and info straight to
 * BizLogicException.
 */
package com.pelvinor.sbm.bizlogic.util;

//This is a license exception
public class BizlogicLicenseException extends BizLogicException {

	private static final long	serialVersionUID	= 5669483435204167227L;

	public BizlogicLicenseException(String id, String info) {
		super(id, info);
	}
}
