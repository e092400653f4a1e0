package com.pelvinor.common;

import com.pelvinor.BizPass.UserAuthentication;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

public class SBM_Authentication implements UserAuthentication {
	
	/**
	 * Implementation of the UserAuthentication interface.
	 * Checks whether the supplied username and password are valid.
	 * @param login The username.
	 * @param password The plaintext password.
	 * Returns true if the user-password is valid.
	 */
	public boolean isValidUser (String login, String password) {
		
		// A null password is rejected before the user lookup, so no lookup is made for it.
		if (password == null) {
			
			NLog.portal.info("Invalid password for user \"" + login + "\"!");
			return (false);
		}
		
		// First see if there is a user by this name
		
		User user = UserManager.getUser(login);
		
		// Each failure logs its own reason, but every failure returns the same false.
		if (user == null) {
			
			NLog.portal.info("User \"" + login + "\" not found!");
			return (false);
		}

		// if there is that user, then see whether the password that was provided matches.
		
		if (! user.passwordOK (password)) {
			
			NLog.portal.info("Incorrect password for user \"" + login + "\"!");
			return (false);
		}
		
		return (true);
	}
	
}
