package com.pelvinor.sbm.bizlogic.smp.gateway;

import com.pelvinor.sbm.bizlogic.smp.util.MPConstant;

/**
 * This class is used for storing various BPM module constants used in Messaging
 * Platform.
 * 
 */
public class GatewayConstant extends MPConstant {

	/**
	 * Resource name of the JMS queue that carries external events into the messaging platform.
	 */
	public static final String EXTERNALEVENTQUEUE = "jms/BMExternalEventQueue";

	static public int flag;
	
}
