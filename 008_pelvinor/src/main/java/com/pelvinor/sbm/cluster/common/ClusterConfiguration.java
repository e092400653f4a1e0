package com.pelvinor.sbm.cluster.common;

/**
 * The cluster settings read by ClusterParser.
 */
public class ClusterConfiguration {

	private final Cluster webCluster;

	public ClusterConfiguration(Cluster webCluster) {
		this.webCluster = webCluster;
	}

	public Cluster getWebCluster() {
		return webCluster;
	}
}
