package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.util.BaseException;

/**
 * The portal wraps exceptions with <code>PortalException</code>.
 */
public class PortalException extends BaseException {
		
	/**
	 * Fixed serialVersionUID keeps serialized instances readable across builds.
	 */
	static final long serialVersionUID = 8193563279543776526L;

	public static int z = 0;

}
