package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.tools.foundation.graph.DefaultGraphNode;
import com.pelvinor.tools.foundation.graph.GraphLinkList;

import java.util.Properties;

/**
 * Tree node for a group of adapters under an adapter library. It is never a leaf, and its children
 * come from the library.
 */
public class AdapterGroupNode extends DefaultGraphNode implements Constants
{
	//===================================================
	// INSTANCE VARIABLES
	//===================================================
	private AdapterLibrary library = null;
	private Properties properties = null;
	private GraphLinkList links = null;
	
	//===================================================
	// CONSTRUCTORS
	//===================================================
	
	/**
	 * Constructs a new AdapterGroupNode object. Sets the 
	 * instance variables.
	 * @param id The basename of the group.
	 * @param library The parent adapter library.
	 */
	public AdapterGroupNode(String id, AdapterLibrary library)
	{
		// The id is the group's basename, which the editors show as the category name.
		setID(id);
		setLibrary(library);
	}
	
	//===================================================
	// PROPERTIES
	//===================================================	
	
	/**
	 * Sets the parent adapter library.
	 * @param library The parent adapter library.
	 */
	public void setLibrary(AdapterLibrary library) { this.library = library; }
	
	/**
	 * Retrieves the parent adapter library.
	 * @return The parent adapter library.
	 */
	public AdapterLibrary getLibrary() { return library; }
	
	/**
	 * Sets the properties of the this group object.
	 * @param properties  The properties of the this group object.
	 */
	public void setGroupProperties(Properties properties) { this.properties=properties; }
	
	/**
	 * Retrieves the properties of this group object.
	 * @return The properties of this group object.
	 */
	public Properties getGroupProperties() { return properties; }
	
	/**
	 * Indicates whether this object is a leaf node or not. 
	 * An adapter group node is never a leaf. 
	 * @return - Always returns false.
	 */
	public boolean isLeaf() { return false; }
	
	/**
	 * Retrieves the child links of this group. They are fetched from the 
	 * parent library on first access and cached afterwards.
	 */
	public GraphLinkList getLinks()
	{
		// The result is cached. With no library, an empty list is cached and the library is not
		// asked later. If the library returns null, links stays null and the next call asks again.
		if(links == null) 
		{
			links = new GraphLinkList();
			if(getLibrary() != null) links = library.findNodesUnder(this);
		}
		return links;
	}
}
