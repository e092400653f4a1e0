/*
 * Returns a new configuration on each call by rereading the file; web nodes keep their order in
 * the file.
 */
package com.pelvinor.sbm.cluster.common;

import com.pelvinor.common.SBM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads the cluster file &lt;sbm.home&gt;/conf/cluster.properties; its key web.nodes lists the
 * web nodes as address:httpPort, separated by commas.
 */
public class ClusterParser {

	public static final String CLUSTER_FILE = "conf" + File.separator + "cluster.properties";

	private ClusterParser() {
	}

	public static ClusterConfiguration getClusterConfiguration() throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(new File(SBM.getParameter("SBM", "sbm.home"), CLUSTER_FILE));
		try {
			props.load(in);
		} finally {
			in.close();
		}
		List<Node> webNodes = new ArrayList<Node>();
		// A missing key gives the empty default, whose single empty token is skipped, so the
		// cluster then has no nodes.
		for (String node : props.getProperty("web.nodes", "").split(",")) {
			node = node.trim();
			if (node.length() > 0) {
				int colon = node.lastIndexOf(':');
				webNodes.add(new Node(node.substring(0, colon), Integer.parseInt(node.substring(colon + 1))));
			}
		}
		return new ClusterConfiguration(new Cluster(webNodes));
	}
}
