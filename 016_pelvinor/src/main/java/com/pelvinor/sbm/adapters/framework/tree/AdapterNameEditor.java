/*
 * Edits an adapter's name in the graph tree and commits it through the library. stopCellEditing
 * reads and trims the typed text, rejects it with an error unless validateName accepts it, unwraps
 * search-result nodes, then asks the library to rename the adapter and reports a failed rename.
 */
package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphTreeLabelEditor;
import com.pelvinor.tools.foundation.graph.SearchGraphNode;
import com.pelvinor.tools.foundation.labels.Labels;

public class AdapterNameEditor extends GraphTreeLabelEditor
{

	//===================================================
	// INSTANCE VARIABLES
	//===================================================
	private AdapterLibrary library = null;

	//===================================================
	// CONSTRUCTORS
	//===================================================
	public AdapterNameEditor(AdapterLibrary library)
	{
		super();
		setLibrary(library);
	}

	//===================================================
	// PROPERTIES
	//===================================================
	public void setLibrary(AdapterLibrary library) { this.library = library; }
	public AdapterLibrary getLibrary() { return library; }

	/**
	 * Returning false keeps the cell in editing mode, so an invalid name or a failed rename leaves
	 * the text in place for the user to correct.
	 */
	public boolean stopCellEditing()
	{

		String name = getTextComponent().getText().trim();
		if(!validateName(name))
		{
			Util.showError(getTextComponent(), Labels.get("Designer.message.","invalidAdapterName"));
			return false;
		}

		boolean result = true;
		GraphNode currentNode = getCurrentNode();

		// Search results wrap the real tree node, so the nested node is unwrapped before the
		// AdapterNode check.
		if(currentNode instanceof SearchGraphNode.SearchResultNode)
		{
			SearchGraphNode.SearchResultNode searchResult = (SearchGraphNode.SearchResultNode)currentNode;
			currentNode = searchResult.getNestedNode();
		}

		// With no library or a node that is not an AdapterNode, nothing is renamed and editing
		// ends with true.
		if(getLibrary() != null && currentNode instanceof AdapterNode)
		{
			result &= getLibrary().renameAdapter((AdapterNode)currentNode, name);
			if(!result) Util.showError(getTextComponent(),
			Labels.get("Designer.message.", "cannotRenameAdapter"));
		}

		return result;
	}

	//===================================================
	// NAME VALIDATION
	//===================================================
	/** Accepts only non-empty names made of ASCII letters, digits and underscores. */
	public boolean validateName(String name)
	{
		if(name == null) return false;
		name = name.trim();
		// Whitespace-only input is empty after trimming and is rejected here.
		if(name.length() <= 0) return false;
		char[] letters = name.toCharArray();
		// Only ASCII ranges pass: "Order_2" is accepted, while "order-2" fails at the hyphen and
		// accented letters fail too.
		for(char letter : letters)
		{
			if(letter >= 'a' && letter <= 'z') continue;
			if(letter >= 'A' && letter <= 'Z') continue;
			if(letter >= '0' && letter <= '9') continue;
			if(letter == '_') continue;
			return false;
		}
		return true;
	}
}
