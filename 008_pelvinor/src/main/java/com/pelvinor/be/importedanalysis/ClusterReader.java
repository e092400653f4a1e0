/*
 * Builds the base URLs of the web nodes to call. Outside a cluster it returns one entry holding
 * the configured web URL. In a cluster it returns one entry per web node from the cluster
 * configuration.
 */
package com.pelvinor.be.importedanalysis;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;
import com.pelvinor.sbm.cluster.common.ClusterParser;
import com.pelvinor.sbm.cluster.common.Node;

import java.util.ArrayList;

/**
 * 
 * It will give you the list of BPM-WEB URL in the cluster
 * 
 */

public class ClusterReader {

	public static final String PROTOCOL_PREFIX = "http://";

	public ArrayList<String> getNodeList() {
		ArrayList<String> nodeList = new ArrayList<String>();

		boolean isCluster = ImportedAnalysisUtil.isCluster();
		if (!isCluster) {
			nodeList.add(ImportedAnalysisUtil.getSBMWEBURL());
		} else {
			try {
				ArrayList<Node> webNodeList = (ArrayList<Node>) (ArrayList) ClusterParser
						.getClusterConfiguration().getWebCluster().getNodes();
				for (Node node : webNodeList) {
					StringBuilder nodeUrl = new StringBuilder();
					nodeUrl.append(PROTOCOL_PREFIX).append(node.getAddress());
					nodeUrl.append(":").append(node.getHttpPort());
					nodeList.add(nodeUrl.toString());
				}
			} catch (Throwable th) {
				String message = BEPortalUtil.getLocalizedMessage("BE_MSG_1573");
				throw new RuntimeException(message, th);
			}
		}
		return nodeList;
	}

}
