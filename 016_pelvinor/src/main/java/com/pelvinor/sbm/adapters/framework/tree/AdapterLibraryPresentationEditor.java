package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.interfaces.adapters.IConstants;
import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphNodeCardPane;
import com.pelvinor.tools.foundation.graph.SearchGraphNode;

/**
 * A card pane component that displays information about an adapter library {@link AdapterLibrary AdapterLibrary}.  
 * The <code>AdapterLibraryPresentationEditor</code> is a subclass of the GraphNodeCardPane. 
 * The setNode(GraphNode node) method of this class retrieves the AdapterLibrary node.
 * The create() method shows the adapter library information.
 */

public class AdapterLibraryPresentationEditor extends GraphNodeCardPane implements IConstants
{
	//===================================================
	// INSTANCE VARIABLES
	//===================================================		
	private static final I18N i18n = I18N.getInstance("adapterframework");
	/**
	 * Null when the selected node is not an adapter library; the pane is then cleared.
	 */
	private AdapterLibrary adapterLibrary = null;

	//===================================================
	// GRAPH NODE OPERATIONS
	//===================================================	
    /**
     * Indicates whether this editor can display the given node.
     * @param node The node to check.
     * @return true if an adapter library can be extracted from the node, else false.
     */
	public boolean canAccept(GraphNode node) { return extractAdapterLibrary(node)!=null; }
   
    /**
     * Extracts the adapter library, either directly or from a search result node.
     * @param node The node to extract the adapter library from.
     * @return The adapter library extracted from the graph node, or null.
     */
    private AdapterLibrary extractAdapterLibrary(GraphNode node)
	{
		// A direct library is checked first, then a library nested inside a search result.
		if(node instanceof AdapterLibrary) return (AdapterLibrary)node;
		if(node instanceof SearchGraphNode.SearchResultNode)
		{
			SearchGraphNode.SearchResultNode result = (SearchGraphNode.SearchResultNode)node;
			if(result.getNestedNode() instanceof AdapterLibrary)
				return (AdapterLibrary)result.getNestedNode();
		}
		return null;
	}
	
    /**
     * Sets the node by extracting the adapter library.
     * @param node The node to sets the adapter library.
     */
	public void setNode(GraphNode node) 
	{ 
		// A null result is stored as is, so create() clears any earlier content.
		setAdapterLibrary(extractAdapterLibrary(node));
		create(); 
	}

    /**
     * Retrieves the current node by retrieving the adapter library node. 
     * @return The current node.
     */
	public GraphNode getNode() { return getAdapterLibrary(); }
	
	//===================================================
	// PROPERTIES
	//===================================================		
	/**
	 * Sets the current adapter library node.
	 * @param adapterLibrary - The currently selected adapter library node.
	 */
	public void setAdapterLibrary(AdapterLibrary adapterLibrary) { this.adapterLibrary = adapterLibrary; }
	
	/**
	 * Gets the current adapterLibrary node.
	 * @return The current adapter library node.
	 */
	public AdapterLibrary getAdapterLibrary()	{ return adapterLibrary; }
	
	//===================================================
	// PRESENTATION EDITORS
	//===================================================	
    /**
     * Shows the information of the current adapter library.
     */
    public void create() { showAdapterGroupInfo(getAdapterLibrary()); }

    /**
     * Shows the adapter library's title and a line stating that it has no properties.
     */
	public void showAdapterGroupInfo(AdapterLibrary adapterLibrary)
	{  
		StringBuffer buf = new StringBuffer();
		// With no library, the text stays empty and the pane is blank.
		if(adapterLibrary!=null)
		{   
			// The title is a fixed label only; the library's own id is not shown.
			String name = i18n.get("managergui.label.library");
			buf.append("<HTML><BODY>");
			buf.append("<TABLE WIDTH='100%' CELLSPACING=0 CELLPADDING=2>");
			buf.append("<TR><TD BGCOLOR='#A0A0A0' WIDTH=10> &nbsp; </TD><TD COLSPAN=2 BGCOLOR='#A0A0A0'><FONT FACE='Arial, sans-serif' SIZE=+1 COLOR='#FFFFFF'>" 
				+ name + "</TD></TR>");   
			// A library has no properties to list. The message goes in the name column with an
			// empty value, and a width of 500 lets it span most of the row.
			appendField(buf, i18n.get("managergui.label.noProperties"), "", 500, true);
			buf.append("</TABLE>");
			buf.append("</BODY></HTML>"); 
		} 
		setText(buf.toString());
    }
	
	/**
	 * Appends the property name and the property value to the HTML buffer.
	 * The buffer will be displayed in the Editor.
	 * @param buf The HTML buffer to append the property to.
	 * @param propertyName The name of the property.
	 * @param propertyValue The value of the property.
	 * @param nameProportion The width of the column for the property name.
	 * @param plain If 'true' then no background color will be used. If 'false', then this field will be shaded.
	 */
	private void appendField(StringBuffer buf, String propertyName, Object propertyValue, int nameProportion, boolean plain)
	{
		// Null name or value becomes empty text so "null" never appears in the table.
		if(propertyName==null) propertyName=""; if(propertyValue==null) propertyValue="";
		buf.append("<TR><TD BGCOLOR='#F0F0F0' WIDTH=10> &nbsp; </TD>");
		// A nameProportion of zero or less leaves out WIDTH so the table sizes the name column
		// itself.
		buf.append("<TD"); if(nameProportion>0) buf.append(" WIDTH=" + nameProportion); buf.append(" VALIGN=TOP"); if(!plain) buf.append(" BGCOLOR='#F0F0F0'"); buf.append("><FONT FACE='Arial, sans-serif' SIZE=-1>" 
			   + propertyName + "</FONT></TD>");
		buf.append("<TD VALIGN=TOP"); if(!plain) buf.append(" BGCOLOR='#F0F0F0'"); buf.append("><FONT FACE='Arial, sans-serif' SIZE=-1>" 
				   + propertyValue + "</FONT></TD></TR>");
	}			
}
