/*
 * Builds a TunnelInfo for an alias by copying the super user name, password and URL from the
 * ServerInfo that ServerConfig holds for that alias.
 */
package com.pelvinor.sbm.bpmportal.tunnel.config;

import com.pelvinor.sbm.bpmportal.tunnel.model.TunnelInfo;
import com.pelvinor.sbm.util.ServerConfig;
import com.pelvinor.sbm.util.ServerInfo;

public class TunnelInfoProviderImpl implements TunnelInfoProvider {
	
	private final ServerConfig serverConfig;
	
	public TunnelInfoProviderImpl() {
		this.serverConfig = ServerConfig.self(); 
	}
		
	@Override
	public TunnelInfo getTunnelInfo(String alias) {	
		
		ServerInfo sinfo = serverConfig.getServerInfo(alias);			
		// An alias with no configured server yields null rather than an empty TunnelInfo.
		if (sinfo == null)
			return null;
		TunnelInfo tinfo = new TunnelInfo();
		tinfo.setAlias(alias);
		tinfo.setSuperUserName(sinfo.getSuperUserName());
		tinfo.setSuperUserPassword(sinfo.getSuperUserPassword());
		tinfo.setServerURL(sinfo.getURL());
		
		return tinfo;
	}

}
