package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.util.BaseException;

/**
 * This class represents all internal exceptions raised
 * by PIM.
 */

public class IMException extends BaseException {

	/**
	 * Package-private, so instances come only from IMExceptionHandler.getExceptionInstance().
	 */
	IMException() {
	}
	
	

}
