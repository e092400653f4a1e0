package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.sbm.adapters.framework.designer.AdapterConfiguration;
import com.pelvinor.tools.foundation.graph.DefaultGraphNode;
import com.pelvinor.tools.foundation.graph.GraphLinkList;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Leaf tree node for one adapter. Configuration is read through the parent library.
 */
public class AdapterNode extends DefaultGraphNode
{
	//===================================================
	// INSTANCE VARIABLES
	//===================================================
	private AdapterLibrary library = null;
	private Properties properties = null;
	private Map<String, Object> nodeProperties= null;
	
	//===================================================
	// CONSTRUCTORS
	//===================================================
	
	/**
	 * Constructs this adapter node object and assigns the 
	 * parent adapter library node and basename. 
	 * @param id The basename of the adapter node.
	 * @param library The parent adapter library node.
	 */
	public AdapterNode(String id, AdapterLibrary library)
	{
		setID(id);
		setLibrary(library);
	}

	//===================================================
	// PROPERTIES
	//===================================================
	public void setLibrary(AdapterLibrary library) { this.library = library; }
	public AdapterLibrary getLibrary() { return library; }
	
	/**
	 * Sets the properties of the adapter node.
	 * @param properties - The properties of the adapter node.
	 */
	public void setAdapterProperties(Properties properties) { this.properties=properties; }
	
	/**
	 * Retrieves the properties of the adapter node.
	 * @return The properties of the adapter node.
	 */
	public Properties getAdapterProperties() { return properties; }

	/** Checks to see if a node has any children. 
	 * An adapter node is always a leaf node.
	 * @return - Always returns true. 
	 */
	public boolean isLeaf() { return true; }
	
	/** An adapter node has no links.
	 * @return - Always returns null. 
	 */
	public GraphLinkList getLinks() { return null; }
	
	/** Gets the properties of an adapter node as a map, built once from the adapter properties.
	 * @return - Returns the properties of an adapter node.
	 */
	public Map<String, Object> getProperties(){
		// The map is built once on first call, so later changes to the adapter properties are not
		// reflected.
		if(nodeProperties == null){
			nodeProperties = new HashMap<String, Object>();
			// setAdapterProperties must have been called before the first call, because the keys
			// are read from it.
			for(Object obj : properties.keySet()){
				// Keys are cast to String, and values are the string values returned by
				// getProperty.
				nodeProperties.put((String)obj,properties.getProperty((String)obj));
				
			}
		}
		return nodeProperties; }
	
	/** Retrieves the configuration of this adapter from the parent library.
	 * @return - Returns the adapter's configuration, or null if there is no library.
	 */
	public AdapterConfiguration getAdapterConfiguration()
	{
		// Without a parent library there is no configuration to read.
		if(getLibrary() == null) return null;
		return getLibrary().getAdapterConfiguration(this);
	}
}
