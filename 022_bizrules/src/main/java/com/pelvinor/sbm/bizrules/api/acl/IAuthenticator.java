package com.pelvinor.sbm.bizrules.api.acl;

/**
 * This API allows arbitrary authentication to be performed, against the emailID/password fields. 
 *
 */
public interface IAuthenticator {
	
	public interface IFactory {
		public IAuthenticator create();
	}
	
	/**
	 * Returns true when the given email ID and password are accepted.
	 */
	boolean authorize(String emailID, String password);
}
