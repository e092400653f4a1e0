package com.pelvinor.sbm.cluster.common;

import java.util.List;

/**
 * The nodes of one cluster.
 */
public class Cluster {

	private final List<Node> nodes;

	public Cluster(List<Node> nodes) {
		this.nodes = nodes;
	}

	public List<Node> getNodes() {
		return nodes;
	}
}
