/*
 * Defines the contract for an adapter library: a graph node that supplies icons, lists the child
 * nodes under a given parent, and copies, renames, removes, configures, exports and imports
 * adapters. Tree nodes and the name editor hold a library and delegate these operations to it.
 */
package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.sbm.adapters.framework.designer.AdapterConfiguration;
import com.pelvinor.sbm.adapters.framework.designer.PromptListener;
import com.pelvinor.tools.foundation.graph.GraphLinkList;
import com.pelvinor.tools.foundation.graph.GraphNode;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;

public interface AdapterLibrary extends GraphNode, Constants
{
	
	public static final String DEFAULT_FOLDER_ICON = "folder.png";
	public static final String DEFAULT_ADAPTER_ICON = "adapter.png";
	
	Icon getIcon(String name, String descriptor, String extension);

	/**
	 * AdapterGroupNode calls this once and caches the returned list as its links.
	 */
	GraphLinkList findNodesUnder(GraphNode parent);

	boolean  copyAdapter(AdapterNode node, String newName);

	/**
	 * AdapterNameEditor treats a false result as a failed rename, shows an error and keeps
	 * editing.
	 */
	boolean renameAdapter(AdapterNode node, String newName);

	boolean removeAdapter(AdapterNode node);

	void configureAdapter(AdapterNode node, Component parent);

	AdapterConfiguration getAdapterConfiguration(AdapterNode node);

	void exportAdapterConfigurationToFile(AdapterNode node, File file)
			throws Exception;

	void importAdapterConfigurationFromFile(File file, PromptListener listener)
			throws Exception;

}
