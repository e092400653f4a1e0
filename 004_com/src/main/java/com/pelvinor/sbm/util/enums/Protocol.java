package com.pelvinor.sbm.util.enums;

/**
 * sets protocol to be used by appserver
 */
public enum Protocol {
	/** HyperText Transfer Protocol */
	HTTP("http"),
	/** HyperText Transfer Protocol Secured */
	HTTPS("https"),
	/** WebLogic Protocol */
	T3("t3"),
	/** WebLogic Protocol */
	T3S("t3s"),
	/** JBoss Naming Protocol */
	JNP("remote"),
	/** CORBA name service protocol */
	CORBA("corbaloc:iiop"),
	/** Remote Method Invocation protocol */
	RMI("rmi");
	private String protocol = null;

	Protocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * Returns the scheme text, not the constant name; JNP yields "remote" and CORBA
	 * "corbaloc:iiop".
	 */
	public String getProtocol() {
		return protocol;
	}

}
