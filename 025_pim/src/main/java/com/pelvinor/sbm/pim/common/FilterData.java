/*
 * Loads a stored filter by ID through MUtil and parses its XML once, in the constructor, with
 * FilterParser. It then keeps the template names, description and condition as read-only values.
 */
package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.sbm.pim.util.MUtil;

public class FilterData {

	private long filterID = -1;
	private String srcPTName = null, targetPTName = null, description = null,condition = null;
	private PIMFilter pimfilter = null;
	public FilterData (long filid){
		init(filid);
	}
	public long getID(){
		return filterID;
	}
	public String getSourcePTName(){
		return srcPTName;
	}
	public String getTargetPTName(){
		return targetPTName;
	}
	public String getCondition(){
		return condition;
	}
	public String getDescription(){
		return description;
	}
	
	private void init(long filid){
		pimfilter = MUtil.getFilter(filid);
		if(pimfilter == null){
			// A missing filter stops construction with IM_344, passing the word "filter" and the
			// requested ID as arguments.
			throw IMExceptionHandler.self().createException("IM_344","FilterData.init()",new Object[]{"filter", new Long(filid) } );
		}
		filterID = filid;
		String xml = pimfilter.getFilterXML();
		// Null and empty XML are both rejected, with the filter's name as the message argument.
		if (xml == null || xml.equals("")){
			throw IMExceptionHandler.self().createException("IM_001","FilterData.init()",new Object[]{pimfilter.getFilterName()});
		}
		
		FilterParser parser = new FilterParser(xml);
		// Throws IM_155 or IM_156 when Application is missing or its source is blank, so such a
		// filter never becomes an object.
		srcPTName = parser.getSourcePTName();
		targetPTName = parser.getTargetPTName();
		description = parser.getDescription();
		condition = parser.getCondition();
		// Fields are copied before this call because clean drops the parser's root element.
		parser.clean();
	}
}
