/*
 * Declares the one method a link source provides, returning its links map.
 */
package com.pelvinor.sbm.bpmportal.util;

import java.util.Map;

public interface Links {

	public Map getLinks();
	
}
