/*
 * Shared string constants for persistent map queries and export: one-letter data type codes,
 * comparison and logical operators spelled as SQL keywords, export format codes with the list of
 * valid ones, configuration file and property keys, and upper-case column and table names.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

public class QSPersistentMapConstants {
    
    // dataTypeMap 
    public static final String INT_TYPE = "i";
    public static final String FLOAT_TYPE = "f";
    public static final String STRING_TYPE = "s";

    // comp_operator
    public static final String COMP_EQ = "=" ;
    public static final String COMP_NE = "!=";
    public static final String COMP_GT = ">" ;
    public static final String COMP_GE = ">=";
    public static final String COMP_LT = "<" ;
    public static final String COMP_LE = "<=";
    /**
     * IS NULL and IS NOT NULL are unary in SQL and take no right-hand value, unlike the other
     * comparison operators.
     */
    public static final String COMP_ISNULL = "IS NULL";
    public static final String COMP_ISNOTNULL = "IS NOT NULL";
    /**
     * LIKE and NOT LIKE follow SQL pattern rules, where % matches any run of characters and _
     * matches a single character.
     */
    public static final String COMP_LIKE = "LIKE";
    public static final String COMP_NOTLIKE = "NOT LIKE";
    
    // comp_operator
    public static final String COMP_AND = "AND";
    public static final String COMP_OR = "OR";
    
    public final static String EXPORT_TYPE_XML = "xml";
   	public final static String EXPORT_TYPE_HTML = "html";
   	public final static String EXPORT_TYPE_EXCEL = "xls";
   	public final static String EXPORT_TYPE_CSV = "csv";
   	
   	/**
   	 * These are the same configuration file and keys that QSPMapExportElements reads as literals
   	 * for the version and build attributes.
   	 */
   	public final static String SBM_CONF = "oebps.conf";
   	public final static String SBM_VERSION = "oebps.version";
   	public final static String SBM_BUILDNUMBER = "oebps.buildnumber";
   	
   	/**
   	 * Holds the four EXPORT_TYPE codes in the order xml, html, xls, csv.
   	 */
   	public final static String[] validOutputFormats = { EXPORT_TYPE_XML,
	   													EXPORT_TYPE_HTML,
	   													EXPORT_TYPE_EXCEL,
	   													EXPORT_TYPE_CSV
	 													};  
   	
    
    public static final String INSTANCE_ID = "INSTANCE_ID";
    public static final String BPMAP_INSTANCE_ID = "BPMAP_INSTANCE_ID";
    public static final String INSTANCE_NAME = "INSTANCE_NAME";
    public static final String NAME = "NAME";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String APPLICATION_NAME = "APPLICATION_NAME";
    public static final String MODULE_NAME = "MODULE_NAME";
    /**
     * The constant KEY holds the text KEYNAME, not KEY, so any lookup that uses it matches
     * KEYNAME.
     */
    public static final String KEY = "KEYNAME";
    public static final String ALL = "*";
    public static final String BP_CLASS_INFO = "BP_CLASS_INFO";
    public static final String BP_INSTANCE_INFO = "BP_INSTANCE_INFO";
    public static final String BP_ENV_DECL = "BP_ENV_DECL";
}
