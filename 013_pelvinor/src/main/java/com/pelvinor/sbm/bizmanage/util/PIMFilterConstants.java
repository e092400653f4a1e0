package com.pelvinor.sbm.bizmanage.util;

/**
 * Interface which has all the constants needed for Object Mgmt, Instance Filter and
 * other PIM operations
 * 
 */
public interface PIMFilterConstants {
	    /**
	     * The path is relative, so it resolves against the process working directory.
	     */
	    String CONF_FILE_PATH = "../conf/";
	    String XML_FILE_NAME = "InstanceFilter.xml";
	    String DTD_FILE_NAME = "InstanceFilter.dtd";   
	    /**
	     * NAME, SOURCE and TARGET are attribute names. DESCRIPTION, APPLICATION and CONDITION are
	     * element names in the generated filter XML.
	     */
	    String NAME = "name";
	    String ROOT_ELEMENT = "InstanceFilter";
	    String INSTANCEFILTER = "instancefilter";
	    String DESCRIPTION = "Description";
	    String APPLICATION = "Application";
	    String SOURCE = "source";
	    String TARGET = "target";
	    String CONDITION = "Condition";
	    String CREATOR = "creator";
	   
}
