/*
 * Looks up the connection details of a tunnel destination server by its alias.
 */
package com.pelvinor.sbm.bpmportal.tunnel.config;

import com.pelvinor.sbm.bpmportal.tunnel.model.TunnelInfo;

public interface TunnelInfoProvider {

	public TunnelInfo getTunnelInfo(String alias);
	
}
