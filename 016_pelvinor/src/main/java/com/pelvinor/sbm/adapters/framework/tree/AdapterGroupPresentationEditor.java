package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.interfaces.adapters.IConstants;
import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphNodeCardPane;
import com.pelvinor.tools.foundation.graph.SearchGraphNode;

/**
 * A card pane component that displays information about an 
 * {@link AdapterGroupNode AdapterGroupNode}. 
 * The <code>AdapterGroupPresentationEditor</code> is a subclass of the GraphNodeCardPane. 
 * The setNode(GraphNode node) method of the this class 
 * retrieves the AdapterGroupNode by extracting the GraphNode object.
 * The create() method shows the group information.
 */

public class AdapterGroupPresentationEditor extends GraphNodeCardPane implements IConstants
{
	//===================================================
	// INSTANCE VARIABLES
	//===================================================	

	private static final I18N i18n = I18N.getInstance("adapterframework");	
	/**
	 * Null when the selected node holds no adapter group; the pane is then shown empty.
	 */
	private AdapterGroupNode adapterGroupNode = null;
	//===================================================
	// GRAPH NODE OPERATIONS
	//===================================================		
    /**
     * Indicates whether this editor can display the given node.
     * @param node The node to check.
     * @return true if an adapter group node can be extracted from the node, else false.
     */
	public boolean canAccept(GraphNode node) { return extractAdapterGroupNode(node)!=null; }
   
    /**
     * Extracts the adapter group node, either directly or from a search result node.
     * @param node The node to extract the adapter group node from.
     * @return The adapter group node extracted from the graph node, or null.
     */
    private AdapterGroupNode extractAdapterGroupNode(GraphNode node)
	{
		// A direct group node is checked first. A search result is unwrapped so groups found by
		// search display the same way.
		if(node instanceof AdapterGroupNode) return (AdapterGroupNode)node;
		if(node instanceof SearchGraphNode.SearchResultNode)
		{
			SearchGraphNode.SearchResultNode result = (SearchGraphNode.SearchResultNode)node;
			if(result.getNestedNode() instanceof AdapterGroupNode)
				return (AdapterGroupNode)result.getNestedNode();
		}
		return null;
	}
	
    /**
     * Sets the node by extracting the adapter group node.
     * @param node The node to sets the adapter group node.
     */
	public void setNode(GraphNode node) 
	{ 
		// A null result is stored as is, so create() clears the pane instead of keeping the
		// previous group.
		setAdapterGroupNode(extractAdapterGroupNode(node));
		create(); 
	}
	
    /**
     * Retrieves the node by retrieving the adapter group node. 
     * @return The current node.
     */
	public GraphNode getNode() { return getAdapterGroupNode(); }    
	
	/**
	 * Sets the adapter group node for this editor.
	 * @param adapterGroupNode The node to set this editor to.
	 */
	public void setAdapterGroupNode(AdapterGroupNode adapterGroupNode) { this.adapterGroupNode = adapterGroupNode; }
	
	/**
	 * Retrieves the adapter group node for this editor.
	 * @return The editor's current node.
	 */
	public AdapterGroupNode getAdapterGroupNode()	{ return adapterGroupNode; }
	
	//===================================================
	// PRESENTATION EDITORS
	//===================================================	
    
    
    /**
     * Shows the information of the current adapter group node.
     */
    public void create() { showAdapterGroupInfo(getAdapterGroupNode()); }

    /**
     * Shows the group information, its category and whether it is used as an adaplet.
     * @param currentNode The adapter group node that the information is about.
     */
	public void showAdapterGroupInfo(AdapterGroupNode currentNode)
	{  
		StringBuffer buf = new StringBuffer();
		if(currentNode!=null)
		{   
			String name=i18n.get("managergui.label.category")+" "+currentNode.getID();
			// String concatenation turns a null property into the text "null". That is not equal
			// to "true", so a missing flag displays as false.
			String useAsAdaplet = ""+currentNode.getProperty("adaplet");
			buf.append("<HTML><BODY>");
			buf.append("<TABLE WIDTH='100%' CELLSPACING=0 CELLPADDING=2>");
			// Grey header row holding the category label and group id across both data columns.
			buf.append("<TR><TD BGCOLOR='#A0A0A0' WIDTH=10> &nbsp; </TD><TD COLSPAN=2 BGCOLOR='#A0A0A0'><FONT FACE='Arial, sans-serif' SIZE=+1 COLOR='#FFFFFF'>" 
				   + name + "</TD></TR>");   
			// The displayed value is the text "true" or "false". A width of 150 sets the name
			// column, and the row is unshaded.
			appendField(buf, i18n.get("managergui.field.useAsAdaplet"),""+"true".equals(useAsAdaplet), 150, true);
			buf.append("</TABLE>");
			buf.append("</BODY></HTML>"); 
		} 
		// With no node, the text is empty and the pane is blank.
		setText(buf.toString());
    }
    
    /**
     * Appends the property name and the property value to the HTML buffer.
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
