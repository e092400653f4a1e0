/*
 * Describes the product's server roles, each with a short name, a type tag ("ejb" or "web") and
 * fixed default port numbers held as strings. Values are fixed at construction and exposed only
 * through getters.
 */
package com.pelvinor.sbm.util.enums;

public enum PelvinorServer {
		SBM_EJBSERVER("ejbServer", "ejb", "16001", "16002", "16003", "16004"),
		SBM_PORTALSERVER("portalServer", "web", "18793", "18002", "18003", "18004");


	
	private String name       =null;
	private String type     =null;
	private String httpPort   =null;
	private String httpsPort  =null;
	private String jndiPort   =null;
	private String webServicePort =null;
	private String advStartPort =null;

	/**
	 * Port values stay strings, so callers must parse them wherever a number is needed.
	 */
	PelvinorServer(String name, String type, String httpPort, String httpsPort, String jndiPort, String advStartPort) {
		this.name = name;
		this.type = type;
		this.httpPort = httpPort;
		this.httpsPort = httpsPort;
		this.jndiPort = jndiPort;
		this.webServicePort = advStartPort;
		this.advStartPort = advStartPort;
	}

	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}
	
	public String getHttpPort() {
		return httpPort;
	}

	public String getHttpsPort() {
		return httpsPort;
	}

	public String getJndiPort() {
		return jndiPort;
	}
	
	public String getWebServicePort() {
		return webServicePort;
	}

	public String getAdvStartPort() {
		return advStartPort;
	}

}
