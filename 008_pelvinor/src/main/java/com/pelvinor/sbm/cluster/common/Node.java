package com.pelvinor.sbm.cluster.common;

/**
 * One node of a cluster: host address and HTTP port.
 */
public class Node {

	private final String address;

	private final int httpPort;

	public Node(String address, int httpPort) {
		this.address = address;
		this.httpPort = httpPort;
	}

	public String getAddress() {
		return address;
	}

	public int getHttpPort() {
		return httpPort;
	}
}
