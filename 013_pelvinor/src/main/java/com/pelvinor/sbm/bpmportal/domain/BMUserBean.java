package com.pelvinor.sbm.bpmportal.domain;

import java.io.Serializable;

/**
 * The signing-in user as the login page posts it (user id and password); LoginServiceHandler
 * passes it to the login service, the portal beans read it back.
 */
public class BMUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String password;

	public BMUserBean() {
	}

	public BMUserBean(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
