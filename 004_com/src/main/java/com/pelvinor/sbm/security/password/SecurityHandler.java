/*
 * Lazily creates one process-wide password security data object and one service object, each by
 * reflection from a configurable class name, and caches them. init may replace the names, but once
 * an instance is cached, later init calls do not change it. Both getters use double-checked
 * locking on the class, and the volatile fields let other threads see a fully built instance. The
 * service is constructed with the cached data instance, so both share it.
 */
package com.pelvinor.sbm.security.password;

import java.lang.reflect.Constructor;

public class SecurityHandler {
	
	protected static String securityDataClassName = "com.pelvinor.sbm.security."
										+ "password.PasswordSecurityData";
	protected static String SecurityServiceClassName = "com.pelvinor.sbm.security."
										+ "password.PasswordSecurityService";
	private static volatile IPasswordSecurityData pswdSecurityData = null; 
	private static volatile IPasswordSecurityService pswdSecuritySvc = null;
	
	public static synchronized void init(String securityDataClsName, String securitySvcClsName) 
													throws ClassNotFoundException {
		if (securityDataClsName == null || securityDataClsName.trim().length() == 0) {
			throw new RuntimeException("SecurityData class name cannot be null or empty");
		}
		// Class.forName confirms the class loads before its name is stored. The data name is
		// stored before the service name is checked, so a bad service name leaves the new data
		// name in place.
		Class.forName(securityDataClsName);
		securityDataClassName = securityDataClsName;
		if (securitySvcClsName == null || securitySvcClsName.trim().length() == 0) {
			throw new RuntimeException("SecurityService class name cannot be null or empty");
		}
		Class.forName(securitySvcClsName);
		SecurityServiceClassName = securitySvcClsName;
	}
	
	public static IPasswordSecurityData getPasswordSecurityData() {
		if (pswdSecurityData != null) return pswdSecurityData;
			synchronized (SecurityHandler.class) {
				if (pswdSecurityData != null) {
					return pswdSecurityData;
				} 
				try {
					Class<?> className = Class.forName(securityDataClassName);
					// Class.newInstance needs an accessible no-arg constructor. On failure the
					// field stays null, so the next call tries again.
					pswdSecurityData = (IPasswordSecurityData)className.newInstance();
				} catch (Throwable th) {
					throw new RuntimeException("Error loading class <" 
												+ securityDataClassName
												+ ">", th);	
				}
			}
			return pswdSecurityData;
	
	}
	
	public static IPasswordSecurityService getPasswordSecurityService() {
		if (pswdSecuritySvc != null) {
			return pswdSecuritySvc;
		}
		synchronized (SecurityHandler.class) {
			if (pswdSecuritySvc != null) return pswdSecuritySvc;
			try {
				Class<?> className = Class.forName(SecurityServiceClassName);
				// The service class needs a public constructor taking IPasswordSecurityData. The
				// nested getPasswordSecurityData call re-enters the same lock, which Java monitors
				// allow.
				Constructor<?> constr  = className.getConstructor(new Class[] {
						IPasswordSecurityData.class });
				pswdSecuritySvc = (IPasswordSecurityService)constr.newInstance(getPasswordSecurityData());
			} catch (Throwable th) {
				throw new RuntimeException("Error loading class <" 
											+ SecurityServiceClassName
											+ ">", th);	
			}
		}
		return pswdSecuritySvc;
	
	}
}//EOF
