package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

/**
 * Task states the AIM search pages filter on, as the BIZLOGIC_WORKITEM status codes (text).
 */
public class AdapterTask {

	public static final String TASK_ASSIGNED = String.valueOf(BLConstants.I_ASSIGNED);
	public static final String TASK_AVAILABLE = String.valueOf(BLConstants.I_AVAILABLE);
}
