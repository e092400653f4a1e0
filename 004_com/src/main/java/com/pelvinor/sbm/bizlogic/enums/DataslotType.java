package com.pelvinor.sbm.bizlogic.enums;

/**
 * This enum provides the various dataslot types.
 */
public enum DataslotType {
  /**
   * Columns are the type name, the BizLogic class, the Java class and the WSDL type.
   */
  STRING("STRING", "java.lang.String", "java.lang.String", "string"),
  LONG("LONG", "java.lang.Long", "java.lang.Long", "long"),
  DOUBLE("DOUBLE", "java.lang.Double", "java.lang.Double", "double"),
  DECIMAL("DECIMAL", "com.pelvinor.sbm.bizlogic.server.svo.Decimal", "java.math.BigDecimal", "decimal"),
  BOOLEAN("BOOLEAN", "java.lang.Boolean", "java.lang.Boolean", "boolean"),
  /**
   * URL stores and exposes a String like STRING does, but has its own type name, so isString is
   * false for URL.
   */
  URL("URL", "java.lang.String", "java.lang.String", "string"),
  DOCUMENT("DOCUMENT", "com.pelvinor.sbm.bizlogic.server.svo.DocumentDS", "byte[]", "base64Binary"),
  DATETIME("DATETIME", "com.pelvinor.sbm.bizlogic.server.svo.DateTime", "java.util.Calendar", "dateTime"),
  XML("XML", "com.pelvinor.sbm.bizlogic.server.svo.XML", "java.lang.String", "string"),
  OBJECT("OBJECT", "java.lang.Object", "java.lang.Object", "Not Supported"),
  /**
   * LIST is held as a Vector in BizLogic but exposed as a List in Java.
   */
  LIST("LIST", "java.util.Vector", "java.util.List", "Not Supported"),
  MAP("MAP", "java.util.Map", "java.util.Map", "Not Supported");
  
  /**
   * Marker in the WSDL column; OBJECT, LIST and MAP carry it, so isWebServiceDataTypeEnabled is
   * false for them.
   */
  private static final String NOT_SUPPORTED = "Not Supported";
  
  // The dataslot type name.
  private String type;
  
  // The corresponding data type in BizLogic in case for BizLogic Java Class.
  private String bizLogicDataType;
  
  // The corresponding data type in Java (eg. java.lang.String for STRING; similarly for others)
  private String javaDataType;
  
  // The corresponding data type in WebService World.
  private String webServiceDataType;
  
  /**
   * Constructor to initialize the dataslot type.
   */
  private DataslotType(String dataslotType, String bizLogicDataType, String javaDataType, String webServiceDataType) {
    this.type = dataslotType;
    this.bizLogicDataType = bizLogicDataType;
    this.javaDataType = javaDataType;
    this.webServiceDataType = webServiceDataType;
  }
  
  /**
   * Get the dataslot type name.
   */
  public String getType() {
    return type;
  }
  
  /**
   * The corresponding data type in BizLogic in case for BizLogic Java Class. See
   * getWebServiceDataType() for WSDL data type equivalents. 
   */
  public String getBizLogicDataType() {
    return bizLogicDataType;
  }
  
  /**
   * The corresponding datatype in Java (like java.lang.String for STRING, 
   * java.util.Calendar for DATETIME, java.util.List for LIST).
   */
  public String getJavaDataType() {
    return javaDataType;
  }
  
  /**
   * The corresponding data type in WebService World; i.e. the WSDL datatype.
   */
  public String getWebServiceDataType() {
    return webServiceDataType;
  }
  
  /**
   * Get the dataslot type from the given string; throws if none matches.
   */
  public static DataslotType getDataslotType(String dataslotType) {
    // The match is exact and case-sensitive, so "string" or null throws rather than returning
    // STRING.
    for (DataslotType dsType : DataslotType.values()) {
      if (dsType.getType().equals(dataslotType)) {
        return dsType;
      }
    }
    
    throw new RuntimeException("The given dataslot type is invalid: " + dataslotType);
  }
  
  /**
   * Is this datatype a COLLECTION type?
   * Valid types are:
   * List type
   * Map type
   * 
   * @return - boolean value specifying whether it is a collection type.
   */
  public boolean isCollection() {
    return isList() || isMap();
  }
  
  /**
   * This is a case-sensitive match on the type name; null gives false.
   */
  public static boolean isCollection(String dataslotType) {
    return LIST.getType().equals(dataslotType) || MAP.getType().equals(dataslotType);
  }
  
  /**
   * Is BLOB (LIST, MAP or OBJECT)?
   */
  public boolean isBlob() {
    // Unlike isCollection, this also counts OBJECT.
    return isList() || isMap() || isObject();
  }
  
  /** 
   * Is this the STRING type?
   */
  public boolean isString() {
    // Comparing type names gives the same result as comparing constants only while every constant
    // keeps a distinct type name.
    return STRING.getType().equals(this.getType());
  }
  
  public boolean isLong() {
    return LONG.getType().equals(this.getType());
  }
  
  public boolean isDouble() {
    return DOUBLE.getType().equals(this.getType());
  }
  
  public boolean isBoolean() {
    return BOOLEAN.getType().equals(this.getType());
  }
  
  public boolean isDocument() {
    return DOCUMENT.getType().equals(this.getType());
  }
  
  public boolean isUrl() {
    return URL.getType().equals(this.getType());
  }
  
  public boolean isObject() {
    return OBJECT.getType().equals(this.getType());
  }
  
  public boolean isXml() {
    return XML.getType().equals(this.getType());
  }
  
  public boolean isDecimal() {
    return DECIMAL.getType().equals(this.getType());
  }
  
  public boolean isDate() {
    return DATETIME.getType().equals(this.getType());
  }
  
  public boolean isList() {
    return LIST.getType().equals(this.getType());
  }
  
  public boolean isMap() {
    return MAP.getType().equals(this.getType());
  }
  
  public boolean isWebServiceDataTypeEnabled() {
    return !this.getWebServiceDataType().equals(NOT_SUPPORTED);
  }
}
