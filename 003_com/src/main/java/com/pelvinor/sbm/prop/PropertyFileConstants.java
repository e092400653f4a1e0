package com.pelvinor.sbm.prop;

/**
 * All the constants used across <code>PropertyFiles</code> are declared here
 *
 */
public interface PropertyFileConstants {

  // ======================== Persistent Properties TAG names ===================== //
  /** Represents the root element <em>SBM_PROPERTYFILE</em> */
  public static final String SBM_PROPERTYFILE = "SBM_PROPERTYFILE";
  
  /** Represents the attribute <em>FILE_NAME</em> */
  public static final String FILE_NAME = "FILE_NAME";
  
  /** Represents the attribute <em>COMPONENT</em> */
  public static final String COMPONENT = "COMPONENT";
  
  /** Represents the attribute <em>FILE_CONTENT</em> */
  public static final String FILE_CONTENT = "FILE_CONTENT";
  
  /** Represents the attribute <em>XML_TYPE</em> */
  public static final String XML_TYPE = "XML_TYPE";
  

  // ======================== Interface Properties TAG names ===================== //
  /** Represents the <em>name</em> */
  public static final String NAME = "name";
  
  /** Represents the <em>prefix</em> */
  public static final String PREFIX = "prefix";
  
  /** Represents the <em>value</em> */
  public static final String VALUE = "value";
  
  /** Represents the <em>property</em> */
  public static final String PROPERTY = "property";
  
  /** Represents the <em>display</em> */
  public static final String DISPLAY = "display";
  
  /** Represents the <em>info</em> */
  public static final String INFO = "info";
  
  /** Represents the <em>legal-values</em> */
  public static final String LEGAL_VALUES = "legal-values";

  /** Represents the <em>auto-reload</em> */ 
  public static final String AUTO_RELOAD = "auto-reload";
}
