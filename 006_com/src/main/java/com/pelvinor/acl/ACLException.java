package com.pelvinor.acl;

/**
 * This exception is thrown for any error occured within ACL subsystem. It can be used to catch any
 * exceptions thrown by other subsystems that may be used by ACL. For example, if SQLException is
 * thrown during user authentication it can be thrown as ACLException.
 */

public class ACLException extends Exception{

	/**
	 * Default constructor
	 */
	public ACLException() {
	}


}
