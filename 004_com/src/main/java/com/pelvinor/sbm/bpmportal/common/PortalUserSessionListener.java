package com.pelvinor.sbm.bpmportal.common;

/**
 * 
 * This interface wraps/ceases the events like logging in and out into/from the
 * portal. Any client class willing to get portal session related updates, must
 * implement this interface.
 */
public interface PortalUserSessionListener {
	/**
	 * This method is invoked from BPM code base on user login action to notify
	 * the listening clients on this BPM Portal specific events.
	 */
	public void onLogin(LoginEvent event);

	/**
	 * This method is invoked from BPM code base on user logout action to notify
	 * the listening clients on this BPM Portal specific events.
	 */
	public void onLogout(LogoutEvent event);

}
