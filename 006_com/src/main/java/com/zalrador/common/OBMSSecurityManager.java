package com.zalrador.common;

import java.rmi.RMISecurityManager;

/**
 * The empty checkConnect override never throws, so no host or port is refused.
 */
public class OBMSSecurityManager extends RMISecurityManager {
      public OBMSSecurityManager() {
	  super();
      }

      /**
	 * Allows any calling client to initiate a connection to any host/port.
	 */
      public synchronized void checkConnect (String host, int port ) {
      }
}
