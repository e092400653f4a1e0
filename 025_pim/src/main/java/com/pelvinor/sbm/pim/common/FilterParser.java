/*
 * Parses instance-filter XML, checked against InstanceFilter.xsd, and adds reading the Condition
 * text under Application to the inherited accessors.
 */
package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.util.DOMParser;

import org.w3c.dom.Element;

public class FilterParser extends XMLParser {

	
	
	
	public FilterParser(String filterXml) {
		rootEle = getDocumentElement(filterXml,"resources/common/InstanceFilter.xsd");
	}

	public String getCondition(){
		Element appl = DOMParser.getChild(rootEle, APPLICATION);
		Element condEle = DOMParser.getChild(appl, CONDITION);
		if (condEle == null) return null;
		return DOMParser.getText(condEle);
	}
	
}
