/*
 * Seeds the default filters: init readies FilterDBSchema, swaps in the logger if one is given,
 * then saves the filters; main does this without a logger.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

public class FilterControlDBSchema {
	
	public FilterControlDBSchema() {
		super();
	}
	
	public void init(SBMLogger logger)	{
		FilterDBSchema.init();
		if( logger != null ){
		FilterDBSchema.setLogger(logger);
		}
		FilterDBSchema.createDefaultFilters();
	}
	
	public static void main( String[] args ){
		FilterControlDBSchema aDBSchema = new FilterControlDBSchema();
		aDBSchema.init(null);
	}
}
