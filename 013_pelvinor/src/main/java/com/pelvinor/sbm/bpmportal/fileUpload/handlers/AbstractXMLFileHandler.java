package com.pelvinor.sbm.bpmportal.fileUpload.handlers;

import com.pelvinor.sbm.bpmportal.fileUpload.cache.AbstractFileCache;

/**
 *  Represents an AbstractXMLFileHandler. This is an extension of the the AbstractFileHandler which is especially meant for getting 
 *  XML data specific to the application.E.g If subclassed ProcessDataHandler should be able to pickup the 
 *  process data XML specific to the process instance.
 *
 */
public abstract class AbstractXMLFileHandler extends AbstractFileHandler{
	public AbstractXMLFileHandler(){
		super();
	}
	/**
	 * FileHandlerFactory finds this one-argument constructor by reflection, so a configured
	 * subclass needs a public constructor taking AbstractFileCache.
	 */
	public AbstractXMLFileHandler(AbstractFileCache cache){
	      super(cache);
	}
	public abstract String getContents(String appName,String type);
}
