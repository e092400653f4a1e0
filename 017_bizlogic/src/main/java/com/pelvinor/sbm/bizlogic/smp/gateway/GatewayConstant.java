/*
 * Adds the external event queue name to the shared MP constants.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway;

import com.pelvinor.sbm.bizlogic.smp.util.MPConstant;

public class GatewayConstant extends MPConstant {

  public final static String EXTERNALEVENTQUEUE = "jms/BMExternalEventQueue";
  
}
