/*
 * Subclass of RMISecurityManager that carries a public static int flag starting at zero.
 */
package com.pelvinor.sbm.bizpulse.admin.remote;

import java.rmi.RMISecurityManager;

public class OBMSSecurityManager extends RMISecurityManager 
{
 	public static int flag = 0;
	public OBMSSecurityManager()
	{
	}
	public void checkConnect(String host, int port)
	{
	}
}
