package com.pelvinor.BizSolo.Server;

/**
 * Names of the properties a BizSolo application bean carries for the portal.
 */
public class PublicResources {

	/** "true" when the application runs as a private web application of a BizLogic process */
	public static final String IS_PRIVATE_WEBAPP = "__isPrivateWebApp";
}
