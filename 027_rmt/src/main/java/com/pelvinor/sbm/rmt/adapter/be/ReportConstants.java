package com.pelvinor.sbm.rmt.adapter.be;

/**
 * Shared string keys for the XML parser settings and for the element and attribute names of a
 * report file. The CHART_DETAILS_KEY values hold the same text as the matching XML_TAG constants;
 * for example, both title constants are "Title".
 */
public class ReportConstants 
{
	/** Key for the namespace awareness setting of the parser.*/
	public static final String NAMESPACE_AWARE = "NAMESPACE_AWARE";
	
	/** Key for the validation setting of the parser. */
	public static final String VALIDATION_TYPE = "VALIDATION_TYPE";
	
	/** Key for the location of the schema used to validate the xml document. */
	public static final String SCHEMA_URI = "SCHEMA_URI";
	
	/** Key for the ErrorHandler used during validation.*/
	public static final String ERROR_HANDLER = "ERROR_HANDLER";
	
	/** Key for the schema used to validate the xml document. */
	public static final String XSD = "XSD";
	  
	/** Represents the 'Report' root element. */
	public static final String XML_TAG_REPORT = "Report";
	  
	/** Represents the 'Description' Element.*/
	public static final String XML_TAG_DESCRIPTION 			= "Description";
	  
	/** Represent the 'MdxQuery' XML tag.*/
	public static final String XML_TAG_MDXQUERY = "MdxQuery";
	  
	 /** Represent the 'MdxSchema' XML tag. */
	public static final String XML_TAG_MDXSCHEMA = "MdxSchema";
	  
	/** Represents the 'ChartDetail' Element.*/
	public static final String XML_TAG_CHARTDETAIL = "ChartDetail";
	  
	/** Represents the 'Type' Element.*/
	public static final String XML_TAG_TYPE 				= "Type";
	  
	/** Represents the 'Title' Element.*/
	public static final String XML_TAG_TITLE 				= "Title";
	  
	/** Represents the 'HorizontalAxisTitle' Element.*/
	public static final String XML_TAG_HORIZONTALAXISTITLE	= "HorizontalAxisTitle";
	  
	/** Represents the 'VerticalAxisTitle' Element.*/
	public static final String XML_TAG_VERTICALAXISTITLE 	= "VerticalAxisTitle";
	  
	/** Represents the 'name' attribute of the Report tag.*/
	public static final String XML_ATTRIBUTE_NAME     = "name";
	  
	/** Represents the 'type' attribute of the Report tag.*/
	public static final String XML_ATTRIBUTE_TYPE     = "type";
	  
	/** Represents the 'category' attribute of the Report tag.*/
	public static final String XML_ATTRIBUTE_CATEGORY     = "category";
	  
	/** Represents the 'process' attribute of the Report tag.*/
	public static final String XML_ATTRIBUTE_PROCESS     = "process";
	  
	/** Represents the 'path' attribute of the Report tag.*/
	public static final String XML_ATTRIBUTE_PATH     = "path";
    
	/** Represents the 'VerticalAxisTitle' Element.*/
	public static final String CHART_DETAILS_KEY_VERTICAL_AXIS_TITLE 	= "VerticalAxisTitle";
	  
	/** Represents the 'HorizontalAxisTitle' Element.*/
	public static final String CHART_DETAILS_KEY_HORIZONTAL_AXIS_TITLE 	= "HorizontalAxisTitle";
	  
	/** Represents the 'Title' Element.*/
	public static final String CHART_DETAILS_KEY_TITLE 				= "Title";
	  
	/** Represents the 'Type' Element.*/
	public static final String CHART_DETAILS_KEY_TYPE 		= "Type";
}
