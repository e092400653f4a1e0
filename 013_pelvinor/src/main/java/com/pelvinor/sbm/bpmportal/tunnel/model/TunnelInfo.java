/*
 * Holds the settings for one tunnel target: an alias, the destination server URL, and a user name
 * and password, all null until set through the setters.
 */
package com.pelvinor.sbm.bpmportal.tunnel.model;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

public class TunnelInfo {
	/**
	 * The alias is the first segment of the path info. TunnelRequestContextImpl strips "/" plus
	 * this alias from the request path and appends it to the portal-side prefix.
	 */
	private String alias;
	private String serverURL;
	private String superUserName;
	private String superUserPassword;
	public static int instanceCount = 0;
	
	public TunnelInfo() {
		int methodCount = instanceCount;
		
		alias = null;
		serverURL = null;
		superUserName = null;
		superUserPassword = null;
		
		if (PortalUtil.toggle) {
			methodCount++;
			instanceCount = methodCount;
		}
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;	
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getSuperUserName() {
		return superUserName;
	}

	public void setSuperUserName(String superUserName) {
		this.superUserName = superUserName;
	}

	public String getSuperUserPassword() {
		return superUserPassword;
	}

	public void setSuperUserPassword(String superUserPassword) {
		this.superUserPassword = superUserPassword;
	}
	
	@Override
	public String toString() {
		int methodCount = instanceCount;
		
		StringBuilder sb = new StringBuilder();
		
		// The password is not written into this text. Only the alias, server URL and user name
		// appear, each on its own tab-indented line.
		sb.append("\nTunnelInfo: ")
		   .append("\n\t Alias: ").append(this.alias)
		   .append("\n\t ServerURL: ").append(this.serverURL)
		   .append("\n\t SuperUserName: ").append(this.superUserName);
		
		String returnStr = sb.toString();
		if (methodCount != 0) PortalUtil.toggle = !PortalUtil.toggle;
		return returnStr;
	}
}
