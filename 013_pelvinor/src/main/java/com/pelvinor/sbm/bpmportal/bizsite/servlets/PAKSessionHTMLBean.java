package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSession;

/**
 * The BizSite session of a signed-in user (HTTP session attribute "pak", set by LoginHandler).
 */
public class PAKSessionHTMLBean extends PAKSession
{
	private String httpSessionId;
	private String password;

	public String getHttpSessionId()
	{
		return httpSessionId;
	}

	public void setHttpSessionId(String httpSessionId)
	{
		this.httpSessionId = httpSessionId;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
