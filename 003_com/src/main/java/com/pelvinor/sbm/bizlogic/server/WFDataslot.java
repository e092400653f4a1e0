package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BCLService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.dcl.FCLService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 *
 * Represents a process variable at run-time.
 *
 *  	String name             Name of the dataslot.
 *  	String type             Type of the dataslot. Supported types are Boolean,
 *  	                        Long, Double, String, URL, Object, Document, Xml,
 *  	                        Decimal and Date and String Collections like List,
 *  	                        Map and Set.
 *  	Object storageType			Java Object type. i.e.., SortedSet, HashMap , ArrayList
 *  	Object defaultValue     If the dataslot value is null then it defaults to this value.
 *  	boolean global          Indicates whether the dataslot is Global/Local.
 * 	String javaclass        Gives the java object class name if object type dataslot.
 * 	String choices[]        Lists the set of possible value for this dataslot.
 * 	Object appendWith       If specified, insert these values before actual value.
 * 	boolean multiline       Applicable for String values. Indicate whether the data can be multiline text.
 * 	int size                Applicable only for String values. Indicates the size for this
 *  	                        dataslot value.
 * 	WFProcess parentProcess Process in which this dataslot defined.
 * 	String[] objConstrArgType Optional. If constructor arguments specified then this member represent the types.
 * 	Object[] objConstrArgValue Optional. If constructor arguments specified then this member present the value.
 * 	String storageFormat Name of the java collection framework implementation to be used.
 * 	Example: java.util.ArrayList, java.util.SortedSet, java.util.HashMap.
 * 	String label			Display Name of the dataslot.
 * 	boolean required		Indicates required(true)/optional(false).
 */
public class WFDataslot extends WFAppObject {

  /**
   * Kept fixed so that serialized dataslots stay readable.
   */
  static final long serialVersionUID = 2827501362122168087L;
	
  // For all behaviors Public
  String type;
  private Object value;
  private Object defaultValue;

  // BizLogic Access
  int size = -1;
  boolean multiLine = false;
  Object appendWith = null;
  Vector choices = null;
  boolean isPublic = true;
  String mime = "";
  boolean BizManageAccess = false;  // default is set to false
  boolean BizSiteAccess = false;    // default is set to false

  //Internal values
  WFProcess parentProcess;
  String[] objConstrArgType = null;
  Object[] objConstrArgValue = null;
  Vector objConstrGlobalDSName = null;
  transient WFDataslot[] objConstrGlobalDS = null;
  int[] objConstrGlobalDSindex = null;
  private transient Constructor cnstr = null;
  String javaClassName;
  ObjectSqlMap objSqlMap;
  boolean required = false;
  String label = null;
  boolean global = false;
  int scale = -1;  // applicable only for type decimal
  int precision = -1;  // applicable only for type decimal
  long xmlCollectionID = -1;	// applicable only for type xml
  transient HashMap dsvalue = null;	// internal, for cln, no ser.
    
  /**
   * This stores the java collection framework implementation.
   * Example: java.util.ArrayList, java.util.SortedSet, java.util.HashMap.
   * Note: fully qualified class name should be used
   */
  String storageFormat = null;
  
  
  /**
   * Defines the internal document dataslot to be editable by author, 
   * can be either true or false. When true author can edit this document
   */
  boolean editableByAuthor = false;
  
  /**
   * This flag used to determine the dataslot to be used for process monitoring or not.. 
   */
  boolean isMonitorDS=false;
  
  /**
   * This flag helps to determine whether the dataslots value can be set to null.
   */  
  boolean canResetToNull = true;
  
  /**
   * this object holds external BO configuration, if BO type is external, else null 
   */
  ExtBOConfig boPersistenceConfig = null;
  
  
  /** Constructor */
  public WFDataslot(String name, String type, Object defaultValue, String choices, String storageType) {
    // setType must run before setStorageFormat and setChoices. Both of those read the type,
    // through isCollection and the DOCUMENT/OBJECT check.
    setName(name);

    // set type
    setType(type);

    // set storage type
    setStorageFormat(storageType);
    this.defaultValue = defaultValue;
    this.value = defaultValue;
    
    // The default value is turned into a live value by type. A LIST default must be a Vector and
    // is copied into a fresh storage-format collection. A SET default, or a textual MAP default,
    // is parsed from its string form. Other types share the default object itself.
    if (defaultValue != null) {
      if (isList()){
        this.value = getEmptyCollection();
        ((Collection) this.value).addAll((Vector) defaultValue);
      } else if (isSet() || (isMap() && defaultValue instanceof String)) {
        this.value = renderStringToCollection(defaultValue.toString());
      } else if (isString() ||  isURL() ) {
      	String s = (String) defaultValue;
      	// STRING and URL defaults may not contain '|'.
      	if ( s.indexOf("|") != -1) 
      		throw new BizLogicException("BizLogic_ERR_645", "WFDataslot.WFDataslot",
            		new Object[]{name,type,defaultValue,"|" });
      } 
    }
    setChoices(choices);
  }

  /**
   * Specifies the weather the item is multi line string or not
   * @param m   true if the item is multiline string. Else false
   */
  public void setMultiLine(boolean m) {
    this.multiLine = m;
  }

  /**
   * Returns a boolean indicating whether the item is multiline string or not
   * @return boolean
   */
  public boolean isMultiLine() {
    return multiLine;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public int getSize() {
    return this.size;
  }

  /**
   * Returns the Type of this dataslot.
   */
  public String getType() {
    return type;
  }

  /**
   * A multiline STRING is stored under the type name STRING_MULTI.
   */
  public String getType4DB() {
    if (type.equals("STRING") && this.multiLine)
      return "STRING_MULTI";
    return type;
  }

  /** Returns the value of this dataslot.*/
  public Object getValue() {
    return value;
  }
   
  public Object getDefaultValue() {
    return defaultValue;
  }
  
  /**
   * Sets the new object specified as the default value of a dataslot
   * @param val
   */
  public void setDefaultValue(Object val){
	  this.defaultValue = val;
  }
  
  
  public void setSqlMap(ObjectSqlMap sqlmap) {
    objSqlMap = sqlmap;
  }
  
  public ObjectSqlMap getSqlMap() {
    return objSqlMap;
  }

  public boolean isSqlMap() {
    if (getType().equals("OBJECT") && objSqlMap != null) {
      return true;
    }

    return false;
  }

  public String getMime() {
    return mime;
  }

  public void setMime(String m) {
    this.mime = m;
  }

  public Vector getChoices() {
    return choices;
  }
  private void setChoices(String c) {
    // A null or blank string clears the choices. Otherwise the string is split on both '|' and
    // ','. Empty tokens are dropped and spaces are kept. For example, "a|b, c" gives ["a", "b", "
    // c"].
    if (c == null || c.trim().isEmpty()) {
      choices = null;
      return;
    }
    Vector v = new Vector();
    StringTokenizer tok = new StringTokenizer(c, "|,");
    while (tok.hasMoreTokens())
      v.addElement(tok.nextToken());
    
    setChoices(v);
  }
  private void setChoices(Vector c) {
    // Choices are refused on DOCUMENT and OBJECT dataslots. A Vector passed in directly reaches
    // this check even when it is null.
    if (getType().equals("DOCUMENT") || getType().equals("OBJECT")) {
      //possible value for choices is only on simple dataslots
      throw new BizLogicException( "BizLogic_ERR_1644", "WFDataslot.setChoices", new Object[] {getName(), getType()});
    }
    choices = c;
  }
  public boolean hasChoices() {
		if (choices == null || choices.isEmpty())
			return false;
		return true;
	}

  public void setAppendWith(Object o) {
    this.appendWith = o;
  }
  
  /**
   * Defines the internal document dataslot to be editable by author,
   * can be either true or false. When true author can edit this document
   *
   * @param isEditableByAuthor
   */
  public void setEditableByAuthor(boolean isEditableByAuthor){
	  this.editableByAuthor = isEditableByAuthor;
  }

  /**
   * Resolves the global dataslots used as constructor arguments once, by name, from the parent
   * process. The array is transient and is rebuilt after deserialization. It is sized from
   * objConstrGlobalDSindex, so the name vector must hold at least that many entries.
   */
  public synchronized void setObjConstrGlobalDS() {
    if (objConstrGlobalDS == null) {
      WFDataslot ds = null;
      String dsname = null;
      objConstrGlobalDS = new WFDataslot[objConstrGlobalDSindex.length];
      for (int itr = 0; itr < objConstrGlobalDSindex.length; itr++) {
        dsname = (String) objConstrGlobalDSName.get(itr);
        ds = parentProcess.getDataslot(dsname);
        objConstrGlobalDS[itr] = ds;
      }
    }
  }

  /**
   * Returns the value stored when an update carries null or "<NULL>". LONG gives -1L, DOUBLE gives
   * -1.0 and BOOLEAN gives FALSE. XML, DATETIME and DECIMAL give an empty wrapper, or null if that
   * wrapper cannot be built. DOCUMENT gives back the argument itself. Every other type gives null.
   */
  Object defaultValue(Object value) {
    if (type.equals("LONG")) {
    	return -1L;
    }
    else if (type.equals("DOUBLE")) {
    	return -1.0;
    }
    else if (type.equals("BOOLEAN")) {
    	return Boolean.FALSE;
    }
    else if (type.equals("XML")) {
      XML xml;
      try {
          xml = new XML(-1L);
      }
      catch (Throwable e)
      {
          return null;
      }
      return xml;
    }
    else if (type.equals("DATETIME")) {
        DateTime dt = new DateTime((java.sql.Timestamp)null);
        return dt;
    }
    else if (type.equals("DECIMAL")) {
        Decimal d;
        try
        {
            d = new Decimal(null, this.precision, this.scale);
        }
        catch (Throwable e){return null;}
        return d;
    }
    else if (type.equals("DOCUMENT")) {
        return value;
    }
    else if (type.equals("CURRENCY")) {
        return null;
    }
    return null;
  }

  /** Checks for the type of the dataslot
    * and if there is a mismatch throws exception.
    */
  public void checkType(String pname, Object v) {
    String dsname = getName();
    if (type.equals("STRING") && !(v instanceof String)) {
      throw new BizLogicException("BizLogic_ERR_507", "WFDataslot.checkType", new String[] {pname, dsname} );
    }
    if (type.equals("LONG") && !(v instanceof Long)) {
      throw new BizLogicException("BizLogic_ERR_508", "WFDataslot.checkType", new String[] {pname, dsname});
    }
    if (type.equals("DOUBLE") && !(v instanceof Double)) {
      throw new BizLogicException("BizLogic_ERR_509", "WFDataslot.checkType", new String[] {pname, dsname});
    }
    if (type.equals("BOOLEAN") && !(v instanceof Boolean)) {
      throw new BizLogicException("BizLogic_ERR_510", "WFDataslot.checkType", new String[] {pname, dsname});
    }
    if (type.equals("URL") && !(v instanceof String)) {
      throw new BizLogicException("BizLogic_ERR_511", "WFDataslot.checkType", new String[] {pname, dsname});
    }
    if (type.equals("DATETIME") && !(v instanceof com.pelvinor.sbm.bizlogic.server.svo.DateTime)) {
      throw new BizLogicException("BizLogic_ERR_4821", "WFDataslot.checkType", new Object[] {pname, dsname, "DateTime", v, v==null?null:v.getClass().getName()});
    }
    if (type.equals("DECIMAL") && !(v instanceof com.pelvinor.sbm.bizlogic.server.svo.Decimal)) {
      throw new BizLogicException("BizLogic_ERR_4822", "WFDataslot.checkType", new Object[] {pname, dsname, "Decimal", v, v==null?null:v.getClass().getName()});
    }
    if (type.equals("XML") && !(v instanceof com.pelvinor.sbm.bizlogic.server.svo.XML)) {
      throw new BizLogicException("BizLogic_ERR_4823", "WFDataslot.checkType", new Object[] {pname, dsname, "XML", v, v==null?null:v.getClass().getName()});
    }
    if(type.equals("DOCUMENT") && !isValidDocumentType(v)){
      // DOCUMENT can be of type DocumentDS/File/File[]/Map<String,byte[]>/Document/List<Document>, hence appending this list to the exception
      String value=null;
      if(v!=null){
        value=v.toString();
        if(value!=null && value.length()>100){
          value=value.substring(0, 100);
        }//end of if length>100
      }//end of if v not null
      throw new BizLogicException("BizLogic_ERR_1640", "WFDataslot.checkType", new Object[] {pname, dsname, "DocumentDS, File, File[], Map<String, byte[]>, Document, List<Document>", value, v==null?null:v.getClass().getName()});
    }
  }
  /** Check that the document type received is valid document type*/
  private boolean isValidDocumentType(Object doc){
    if(doc==null){
      return false;
    }//end of if v==null not allowed for DOCUMENT type
    else if(!(doc instanceof com.pelvinor.sbm.bizlogic.server.svo.DocumentDS) &&
        !(doc instanceof File) &&
        !(doc instanceof java.io.File[]) &&
        !(doc instanceof java.util.Map)&&
        !(doc instanceof com.pelvinor.sbm.dms.svo.Document)&&
        !isDocumentList(doc)
    ){
      return false;
    }//end of else not a type DOCUMENT, then error
    else {
      return true;
    }
  }//end of method

  /**
   * Cuts String values longer than size, and only while truncation is enabled globally. Null and
   * non-String data are returned untouched. Each cut is logged as a warning that carries the
   * shortened value.
   */
  public Object truncateValue(String pname, Object data) {

    if (!BLUtil.self().isTruncateDSValue() || (data == null)) {
      return data;
    }

    if (isString()) {
      if (BLUtil.self().isTruncateDSValue()) {
        String strData = (String) data;

        if ((size != -1 && strData.length() > size)) {
          data = BLUtil.trim(null, null, strData, size, false);
          BLControl.logger.warnKey("BizLogic_ERR_1137",
              new Object[] { "String", getName(), pname, size, data });
        }
      }
    }
    return data;
  }

  /** Checks if the data fits for the dataslot size in case of String Dataslots
    * Throws Exception if doesn't fit.
    */
  public void checkSize(Object data) {
    if (size == -1)
        return;

    if (data != null) {
      if (isDocument() && !BLUtil.isStringObject(data))
        return;
      if (isString() || isURL())
        BLUtil.checkDataLength(getName(), (String) data, type, size);
    }
  }

  /**
   * Parses an external string into this dataslot's type. Booleans accept TRUE, YES or OK and FALSE
   * or NO, in any case. For example, "ok" becomes TRUE and "1" is an error. A URL is only
   * validated and stays a String. Types not handled here return the string unchanged.
   */
  public Object convertToObjectValue(String v) {
    String pName = getParentProcess().getName();

    if (isLong()) {
      try {
        return new Long(v);
      } catch (NumberFormatException nfe) {
        throw new BizLogicException( "BizLogic_ERR_1676", "WFDataslot.convertToObjectValue", new Object[] {v, pName, getName()});
      }
    } else if (isDouble()) {
      try {
        return new Double(v);
      } catch (NumberFormatException nfe) {
        throw new BizLogicException( "BizLogic_ERR_1676", "WFDataslot.convertToObjectValue", new Object[] {v, pName, getName()});
      }
    } else if (isBoolean()) {
      if ("TRUE".equalsIgnoreCase(v)
          || "YES".equalsIgnoreCase(v)
          || "OK".equalsIgnoreCase(v))
        return Boolean.TRUE;
      else if ("FALSE".equalsIgnoreCase(v)
          || "NO".equalsIgnoreCase(v))
        return Boolean.FALSE;
      else
        throw new BizLogicException( "BizLogic_ERR_602", "WFDataslot.convertToObjectValue", new String[] {pName+"::"+getName(), v});
    } else if (isDecimal()) {
        try
        {
            return new Decimal(v);
        }catch(NumberFormatException e)
        {
            throw new BizLogicException( "BizLogic_ERR_1641", "WFDataslot.convertToObjectValue", new String[] {pName, v, getName()});
        }
    } else if (isDate()) {
      try {
        return new DateTime(v);
      } catch (ParseException e)
      {
          throw new BizLogicException( "BizLogic_ERR_1643", "WFDataslot.convertToObjectValue", new String[] {pName, getName(), v});
      }
    }else if (isXML()) {
        return new XML(v);
    }else if(isURL() && !SBMUtil.self().isValidURL(v)){
    	throw new BizLogicException("BizLogic_ERR_8111", "WFDataslot.convertToObjectValue",new String[] {pName, getName(), v});
    } 
    else
      return v;
  }
  
  /**
   * A Decimal holding no value skips validation. The precision and scale default to -1 when never
   * set.
   */
  private void validateDecimal(String pName, Object v)
  {
      Decimal d = (Decimal)v;
      if (d.getValue() == null)
          return;

      try
      {
          d.validate(precision, scale);
      }
      catch(Exception e)
      {
          throw new BizLogicException( "BizLogic_ERR_1642", "WFDataslot.validateDecimal", new Object[] {pName, d.getValue(), getName(), precision, scale}, e);
      }
  }

  /**
   * Normalizes an incoming value to this dataslot's type, then checks it. A null, or any object
   * whose toString() is exactly "<NULL>", skips every check and gets defaultValue(v). Strings are
   * parsed by convertToObjectValue. Numbers and dates are converted where the target type allows
   * it. Anything else passes through unchanged to the type check.
   */
  public Object getValidatedValueForUpdate(Object v1) {
    Object v = v1;
    String pName = getParentProcess().getName();
    // An external value of "<NULL>" makes the dataslot value null; no further checking is done on a null value.
    // All checks are made only when non-null data needs to be updated into the dataslot.
    if (v == null || "<NULL>".equals(v.toString())) {
       return defaultValue(v);
    }
    
    if (getType().equals("URL")) {
    	// A blank or whitespace-only URL string is treated like null and gets the type default. A
    	// java.net.URL object is stored in its string form without the isValidURL check.
    	if(v instanceof String && ((String)v).trim().length() == 0){
    		return defaultValue(v);
    	}
    	
    	if(v instanceof java.lang.String && !((String)v).isEmpty())
    		v = convertToObjectValue((String)v);
    	else if(v instanceof java.net.URL){
    		v = v.toString();
    	}
    	
    }
    else if (v instanceof String) {
      v = convertToObjectValue((String) v);
    }
    else if (v instanceof Double) {
      // Converting a Double to LONG drops the fraction through longValue(). For example, 2.9
      // becomes 2L and -2.9 becomes -2L.
      if (getType().equals("LONG"))
        v = new Long(((Double)v).longValue());
      else if (getType().equals("DECIMAL"))
        v = new Decimal(((Double)v).doubleValue());
    }
    else if (v instanceof java.math.BigDecimal) {
      if (getType().equals("DECIMAL"))
        v = new Decimal((java.math.BigDecimal)v);
    }
    else if (v instanceof java.sql.Timestamp) {
      if (getType().equals("DATETIME"))
        v = new DateTime((Timestamp)v);
    }
    else if (v instanceof java.util.Date) {
      if (getType().equals("DATETIME"))
        v = new DateTime(((Date)v).getTime());
    }
    else if (v instanceof java.sql.Date) {
      if (getType().equals("DATETIME"))
        v = new DateTime(((java.sql.Date)v).getTime());
    }
    else if (v instanceof java.util.Calendar) {
      if (getType().equals("DATETIME"))
        v = new DateTime((Calendar)v);
    }
    else if (v instanceof Long) {
      // A Long sent to a DATETIME dataslot is taken as milliseconds since the epoch. For DOUBLE
      // and DECIMAL dataslots it is widened to that numeric type.
      if (getType().equals("DATETIME"))
        v = new DateTime(((Long)v).longValue());
      else if (getType().equals("DOUBLE"))
        v = new Double(((Long)v).longValue());
      else if (getType().equals("DECIMAL"))
          v = new Decimal(((Long)v).longValue());
    }

    // The order matters. Conversion runs first so checkType sees the converted object. checkType
    // runs before checkSize and validateDecimal because both of those cast to String or Decimal.
    // For example, a Double sent to a STRING dataslot fails here and never reaches the cast in
    // checkSize.
    checkType(pName, v);
    checkSize(v);
    if (getType().equals("DECIMAL"))
        validateDecimal(pName, v);
    else if (getType().equals("OBJECT")) {
    	// OBJECT values must implement Serializable. This is enforced here as well as against the
    	// declared class in validateObjDS.
    	if(!(v instanceof java.io.Serializable))
    		throw new BizLogicException("BizLogic_ERR_624","WFDataslot:getValidatedValueForUpdate", new String[]{this.getName(),v.getClass().getName()});
    }
    return v;
  }
    
  public void syncValueForReplace(Object v) {
      value = v;
  }
  
  void setValue(Object v) {
    value = v;
  }

  /** Returns whether the dataslot is of String type or not.*/
  public final boolean isString() {
    return getType().equals("STRING");
  }

  /** Returns whether the dataslot is of Long type or not.*/
  public boolean isLong() {
    return getType().equals("LONG");
  }

  /** Returns whether the dataslot is of Double type or not.*/
  public boolean isDouble() {
    return getType().equals("DOUBLE");
  }

  /** Returns whether the dataslot is of Boolean type or not.*/
  public boolean isBoolean() {
    return this.getType().equals("BOOLEAN");
  }
    
  /** Return whether the dataslot is a document or not.*/
  public boolean isDocument() {
    return this.getType().equals("DOCUMENT");
  }

  /** Returns whether the dataslot is of URL type or not.*/
  public final boolean isURL() {
    return this.getType().equals("URL");
  }

  /** Returns whether the dataslot is of Object type or not.*/
  public boolean isObject() {
    return this.getType().equals("OBJECT");
  }
    
  /** Returns whether the dataslot is of Xml type or not.*/
  public boolean isXML() {
    return this.getType().equals("XML");
  }


  /** Returns whether the dataslot is of Decimal type or not.*/
  public boolean isDecimal() {
    return this.getType().equals("DECIMAL");
  }

  /** Returns whether the dataslot is of Currency type or not.*/
  public boolean isCurrency() {
    return this.getType().equals("CURRENCY");
  }

  /** Returns whether the dataslot is of Date type or not.*/
  public boolean isDate() {
    return this.getType().equals("DATETIME");
  }

  /** Returns whether the dataslot is of Complex type or not.*/
  public boolean isComplex() {
    // SET is not counted as complex, but it is counted in isBlob, which leaves out XML, DECIMAL,
    // DATETIME and DOCUMENT.
    return ( isDecimal() || isDate() || isMap() || isList() ||isObject() || isXML() || isDocument());
  }

  public boolean isBlob() {
    return ( isMap() || isList() || isObject() || isSet() );
  }

  public void setParentProcess(WFProcess p) {
    parentProcess = p;
  }

  public WFProcess getParentProcess() {
    return parentProcess;
  }
    
  /**
   * A non-public dataslot reports only "Not Public", and a null value is reported as an empty
   * string.
   */
  String getValue4Event(Object dsvalue) {
    if (!isPublic) {
      return "Not Public";
    }

    String val = "";
    if (dsvalue != null) {
      val = dsvalue.toString();
    }

    return val;
  }

  public boolean isPublic() {
    return isPublic;
  }

  public void setIsPublic(boolean p) {
    this.isPublic = p;
  }

  public boolean getBizManageAccess() {
    return this.BizManageAccess;
  }

  public boolean getBizSiteAccess() {
    return this.BizSiteAccess;
  }

  public void setBizManageAccess(boolean p) {
    this.BizManageAccess = p;
  }

  public void setBizSiteAccess(boolean p) {
    this.BizSiteAccess = p;
  }

  /* Gives detailed information of the Dataslot */
  public String toString() {
    // A non-public dataslot shows no value. A non-null OBJECT value shows its class name instead
    // of its contents.
    String buf = "";

    buf += getName() + "  Type : " + getType() + "\n";
    if (this.isPublic) {
      if (isObject() && value != null) {
        buf += " Value : instance of "+ this.javaClassName+"\n";
      }
      else {
        buf += " Value : " + value + "\n";
      }
    }

    return buf;
  }

  public boolean isDateDSMappedToStartTime() {
    if (isDate() && defaultValue != null) {
      String s = defaultValue.toString();
      if (s.equals("@" + "STARTTIME")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Any String value starting with '@' counts as mapped, whatever follows it. validate() decides
   * which targets are allowed.
   */
  public boolean isValueMapped() {
    if (isString() && value != null) {
      String s = value.toString();
      if (s.startsWith("@")) {
        return true;
      }
    }
    return false;
  }

  /**
   * 
   * Returns the boolean value to indicate if the value of the dataslot is 
   * mapped to the name of the creator of the process
   * @return boolean.
   */
  public boolean isValueMappedToCreator() {
		if (isString() && value != null) {
			String s = value.toString();
			if (s.equals("@" + "CREATOR")) {
				return true;
			}
		}
		return false;
	}

  /**
   * Rules enforced at deployment. The name may have at most 32 characters. An '@' mapping must
   * name WORKSTEPPRIORITY:<workstep>, WORKSTEPDUEDATE:<workstep>, PROCESSPRIORITY or CREATOR,
   * compared case-insensitively. OBJECT dataslots must also pass validateObjDS, and the current
   * value must be one of the choices.
   */
  public boolean validate() {
    if (getName().length() > 32)
      throw new BizLogicException( "BizLogic_ERR_616", "WFDataslot.validate", new Object[] {parentProcess.getName(), getName(), 32} );
    if (isValueMapped()) {
      String mappedTo = BLUtil.getParameter((String) value);

      if ( mappedTo.toUpperCase().startsWith("WORKSTEPPRIORITY:") || mappedTo.toUpperCase().startsWith("WORKSTEPDUEDATE:") ) {
        // A colon in the last position means the workstep name is empty, as in "WORKSTEPDUEDATE:".
        if (mappedTo.indexOf(":") == mappedTo.length()-1 ){
          throw new BizLogicException( "BizLogic_ERR_1678", "WFDataslot.validate", new Object[] {parentProcess.getName(), getName()} );
        }
        String wsName = mappedTo.substring(mappedTo.indexOf(":") + 1);
        // Only the lookup matters here. The returned workstep is not kept.
        parentProcess.getWorkstep(wsName);
      }
      else if (!("PROCESSPRIORITY".equalsIgnoreCase(mappedTo)) && !("CREATOR".equalsIgnoreCase(mappedTo))) {
          throw new BizLogicException( "BizLogic_ERR_1677", "WFDataslot.validate", new Object[] {(String)value, parentProcess.getName(), getName()} );
      }
    }
    if (isObject())
      validateObjDS();

    if (hasChoices())
      checkChoice();
    return true;
  }

  /**
   * The class is loaded through the process's own class-loader service, and that class must be
   * serializable. Constructor arguments must be primitive types or "GlobalDS". Only an instance
   * (non-global) dataslot may take GlobalDS arguments, and every dataslot it names must itself be
   * global.
   */
  private boolean validateObjDS() {
    if (isObject()) {
      try {
          if(BLControl.util.DEBUG_CLASSLOADER)
              BLControl.logger.debug("WFDataslot.validateObjDS(): Trying to load class : " + javaClassName);
          
          FCLService service = BCLService.getService(getParentProcess().getName());
          Class cls = service.loadClass(javaClassName);
        if ( ! SBMUtil.isClassSerializable(cls))
        	throw new BizLogicException("BizLogic_ERR_624","WFDataslot.validateObjDS", new Object[] {this.getName(),cls.getName()});
        if (objConstrArgType != null) {
          String classType = null;
          for (int itr = 0; itr < objConstrArgType.length; itr++) {
            classType = objConstrArgType[itr];
            //
            // If param type is GlobalDS that means that the parameter value
            // is choosen from one of the process dataslots, complex data slot is not allowed in constructor 
            //
            if (!BLUtil.isPrimitiveType(classType)
                  && !"GlobalDS".equals(classType)) {
                throw new BizLogicException( "BizLogic_ERR_680", "WFDataslot.validateObjDS", new Object[] {getName(), getParentProcess().getName()});
            }
          }
        }
        if (objConstrGlobalDSName != null) {
          if (isGlobal()) {
            throw new BizLogicException( "BizLogic_ERR_678", "WFDataslot.validateObjDS", new Object[] {getName(), getParentProcess().getName()});
          }
          for (int itr = 0; itr < objConstrGlobalDSName.size(); itr++) {
            String dsname = (String) objConstrGlobalDSName.get(itr);
            WFDataslot ds = getParentProcess().getDataslot(dsname);
            if (!ds.isGlobal()) {
              throw new BizLogicException( "BizLogic_ERR_680", "WFDataslot.validateObjDS", new Object[] {ds.getName(), getName(), getParentProcess().getName()});
            }
          }
        }
        setObjDSConstructorMethod(cls);
        
        setObjDSConstructorMethod();
      return true;
      }
      catch(BizLogicException blex)
      {
    	  throw blex;
      } 
      catch (Exception ex) {
        throw new BizLogicException( "BizLogic_ERR_679", "WFDataslot.validateObjDS", new Object[] {getName(), parentProcess.getName()}, ex);
      }
    }
    return false;
  }

  /**
   * Get the java.lang.reflect.Constructor method associated with the dataslot.
   * @return java.lang.reflect.Constructor
   * @throws java.lang.Exception
   */
  public synchronized Constructor getConstructor() throws Exception {
    if ( cnstr == null ) {
      setObjDSConstructorMethod();
    }
    return cnstr;
  }

  /**
   * Gets the (current loaded fcl classes)classloader compatible java.lang.reflect.Constructor method 
   * corresponding to the java class associated with the object type dataslot.
   * @throws java.lang.Exception
   */
  private synchronized void setObjDSConstructorMethod() throws Exception 
  {
      if(BLControl.util.DEBUG_CLASSLOADER)
          BLControl.logger.debug("WFDataslot.setObjDSConstructorMethod(): Trying to load class : " + javaClassName);
      
      FCLService service = BCLService.getService(getParentProcess().getName());
      Class cls = service.loadClass(javaClassName);
      
      setObjDSConstructorMethod(cls, getObjConstrArgClass());
  }  
  
  /**
   * Gets the java.lang.reflect.Constructor method corresponding to the java class associated 
   * with the object type dataslot.
   * @param objClass j
   * @throws java.lang.Exception
   */
  private void setObjDSConstructorMethod(Class objClass) throws Exception {
    setObjDSConstructorMethod(objClass, getObjConstrArgClass());
  }

  /**
   * Sets the java.lang.reflect.Constructor corresponding to the java class used in 
   * the object type dataslot.
   * @param objClass java.lang.Class the dataslot Class(used in the object type dataslot). 
   * @param cls Class[]
   */
  private void setObjDSConstructorMethod(Class objClass, Class[] cls) {
    try {
      cnstr = objClass.getConstructor(cls);
    } catch (Throwable th) {
      throw new BizLogicException( "BizLogic_ERR_677", "setObjDSConstructorMethod(objClass, cls)", new Object[] {objClass.getName(), getName(), parentProcess.getName()},th);
    }
  }
    
  /**
   * Gets the types of the parameters to be used in constructing the java class
   * corresponding to the java class Class associated with the object type dataslot.
   * @return java.lang.Class[]
   * @throws java.lang.Exception
   */
  private Class[] getObjConstrArgClass() throws Exception {
    Class[] cls = null;
    if (objConstrArgType != null) {
      cls = new Class[objConstrArgType.length];
      String type = null;
      for (int itr = 0; itr < objConstrArgType.length; itr++) {
        type = objConstrArgType[itr];
        if ("GlobalDS".equals(type)) {
          String dsname = (String) objConstrArgValue[itr];
          if (dsname != null) {
             WFDataslot ds = getParentProcess().getDataslot(dsname);
             if (ds.isObject()) {
                 if(BLControl.util.DEBUG_CLASSLOADER)
                     BLControl.logger.debug("WFDataslot.getObjConstrArgClass(): Trying to load class : " + ds.getJavaClassName());
           
                 FCLService service = BCLService.getService(getParentProcess().getName());            
                 cls[itr] = service.loadClass(ds.getJavaClassName());
                 continue;
             }
             else {
                 if (ds.isXML()) { cls[itr] = String.class; continue; }
                 else if (ds.isDate()) { cls[itr] = Timestamp.class; continue; }
                 else if (ds.isDecimal()) { cls[itr] = BigDecimal.class; continue; }
                 else if (ds.isList() || ds.isSet() || ds.isMap()) {
                     // Collection classes are loaded with this class's own loader, not with the
                     // per-process service used for OBJECT classes.
                     cls[itr] = SBMUtil.load(ds.getStorageFormat(), this.getClass().getClassLoader());
                     continue;
                 }
                 else
                 {
                     if (ds.isDocument() || ds.isURL())
                         type = "STRING";
                     else
                         type = ds.getType();
                 }
             }
          }
        }
        cls[itr] = SBMUtil.getPrimitiveClass(type);
      }
    }
    return cls;
  }

  public void setJavaClassName(String className) {
    this.javaClassName = className;
  }
  
  public String getJavaClassName() {
    return this.javaClassName;
  }
  void setValueToNull(){
  	value = null;
  	this.setStatus(33);
  }
  public void setRequired(boolean mandatory) {
    this.required = mandatory;
  }
  public boolean isRequired() {
    return this.required;
  }
  /**
   * A null or blank label is ignored and the old one is kept. Others are trimmed and cut to 128
   * characters.
   */
  public void setLabel(String label) {
    if (label != null && label.trim().length() != 0) {
      label = label.trim();
      if (label.length() > 128)
        this.label = label.substring(0, 128);      
      else
        this.label = label;
    }
  }
  public String getLabel() {
    // Once it falls back to the dataslot name, that name is stored as the label.
    if (label == null)
      label = this.getName();
    return label;
  }

  public boolean isGlobal() {
    return global;
  }

  public boolean isInstance() {
    return !global;
  }

  public void setGlobal(boolean g) {
    global = g;
  }

  /**
   * The name Vector is kept by reference, so later changes to it by the caller show through here.
   */
  public void setObjectDSConstrDatas(String[] objConstrArgType, Object[] objConstrArgValue, Vector objConstrGlobalDSName, int[] objConstrGlobalDSindex) {
    this.objConstrArgType = SBMUtil.arrayCopy(objConstrArgType);
    this.objConstrArgValue = SBMUtil.arrayCopy(objConstrArgValue);
    this.objConstrGlobalDSName = objConstrGlobalDSName;
    this.objConstrGlobalDSindex = SBMUtil.arrayCopy(objConstrGlobalDSindex);
  }

  /**
   * Returns null unless both argument arrays are non-empty and of equal length. Each argument
   * becomes its own one-entry map of type to value, so repeated types are kept. For example,
   * ("int", 5) becomes {"int"=5}.
   */
  private List<Map<String,Object>> getConstructorData() {
    if (objConstrArgType == null || objConstrArgValue == null || objConstrArgType.length==0 || objConstrArgValue.length==0 || objConstrArgType.length!=objConstrArgValue.length)
      return null;
    else{
      List<Map<String,Object>> constructorData=new ArrayList<Map<String,Object>>(objConstrArgType.length);
      Map<String,Object> map=null;
      for(int i=0;i<objConstrArgType.length;i++){
        map=new HashMap<String,Object>(1);
        map.put(objConstrArgType[i],objConstrArgValue[i]);
        constructorData.add(map);
      }
      return constructorData;
    }
  }

  public void setConstructorData(List<Map<String,Object>> data){
	  
  }
  /** Return object containing all other parameters of Dataslot object */
  public HashMap getMetaData()
  {
    HashMap metaData = new HashMap();
    String type = this.getType();
    metaData.put("DATASLOTTYPE", type);
    metaData.put("DATASLOTISPUBLIC", isPublic);
    Vector choiceList = new Vector();

    choiceList = choices;
    metaData.put("DATASLOTCHOICES", choiceList);

    //first  4 fields are used for dscreen access
    metaData.put("DATASLOTBIZMANAGEACCESS", BizManageAccess);
    metaData.put("LABEL", label);
    metaData.put("REQUIRED", required);
    metaData.put("DATASLOTMULTILINE", multiLine);

    metaData.put("DATASLOTISGLOBAL", isGlobal());
    metaData.put("ISMONITORDS", isMonitorDS());
    
    if (!type.equals("STRING") && !type.equals("URL") && !type.equals("DOCUMENT"))
    {    	
        if (!type.equals("DECIMAL"))
            metaData.put("DATASLOTSIZE", -1);
    	else
    		metaData.put("DATASLOTSIZE", size);
    }
    else
    	metaData.put("DATASLOTSIZE", size);

    if (type.equals("OBJECT"))
    {
        metaData.put("DATASLOTOBJECTTYPE", javaClassName);
        metaData.put("DATASLOTCONSTRUCTORDATA", (getConstructorData()));
        metaData.put("ISDATASLOTSQLMAP", isSqlMap());
    }
    
   
    if (!type.equals("STRING"))
    {
     	 if (type.equals("DOCUMENT"))
             metaData.put("DATASLOTMULTILINE", multiLine);
    }
    else
    	metaData.put("DATASLOTMULTILINE", multiLine);
    
    if (type.equals("STRING"))
      metaData.put("DATASLOTAPPENDWITH", appendWith);
    if (type.equals("DOCUMENT"))
    {
        metaData.put("ISEDITABLEBYAUTHORONLY", editableByAuthor);
	}
    if (type.equals("DECIMAL") ||  type.equals("CURRENCY"))
    {
        metaData.put("DATASLOTPRECISION", precision);
        metaData.put("DATASLOTSCALE", scale);
    }
    metaData.put("DATASLOTDEFAULTVALUE", defaultValue);

  	return metaData;
  }
    
    /** Set the dataslot Attributes */
    public void setAttributes(HashMap changedMetaData)
    {
        if (getParentProcess().isSuspended())
        {
                throw new BizLogicException( "BizLogic_ERR_676", "WFDataslot.setAttributes(hm)", new Object[] {getName(), getParentProcess().getName()});
        }
        Iterator iMeta = changedMetaData.keySet().iterator();
        String metaName = null;
        Object metaValue = null;
        while(iMeta.hasNext())
        {
            metaName = ((String)iMeta.next()).toString();
            metaValue = changedMetaData.get(metaName);
            
            if (metaName.equals("DATASLOTAPPENDWITH") )
                this.setAppendWith(metaValue);
            else if (metaName.equals("DATASLOTBIZMANAGEACCESS") )
                this.setBizManageAccess(((Boolean) metaValue).booleanValue());
            else if (metaName.equals("DATASLOTCHOICES") )
            {
                if ( metaValue instanceof String) this.setChoices((String) metaValue);
                else this.setChoices((Vector) metaValue);  
            }            
            else if (metaName.equals("LABEL") )
                this.setLabel((String) metaValue);            
            else if (metaName.equals("REQUIRED"))
                this.setRequired(((Boolean) metaValue).booleanValue());
            else if (metaName.equals("DATASLOTCONSTRUCTORDATA"))
                this.setConstructorData((List<Map<String, Object>>) metaValue);
            else
                throw new BizLogicException("BizLogic_ERR_1679", "WFDataslot.setAttributes", new Object[] {metaName, this.parentProcess.getName(), this.getName()});
        }
        // The template is persisted once, after all the attributes have been applied.
        ProcessControl.updateProcessTemplate(parentProcess);
    }
    
    /**
     * Returns the mapped field corresponding to the field to which the workstep
     * value is mapped
     * @param piname
     * @return mapped string
     */

    public String getMappedObject(String piname) {
        String mappedKey = null;
        if (value.toString().toUpperCase().startsWith("@" + "PROCESSPRIORITY")) {
            mappedKey = (new StringBuilder())
                    .append("PIPR_").append(piname).toString();
        } else if (value.toString().toUpperCase().startsWith("@" + "WORKSTEPPRIORITY:")) {
            mappedKey = "WSPR_";
            mappedKey = mappedKey+value.toString().substring(value.toString().indexOf(":") + 1);
        } else if (value.toString().toUpperCase().startsWith("@" + "WORKSTEPDUEDATE:")) {
            mappedKey = "WSDD_";
            mappedKey = mappedKey+value.toString().substring(value.toString().indexOf(":") + 1);
        }
        return mappedKey;
    }
    
    public Object getAppendWith()
    {
          return appendWith;
    }

	public void setPrecision(int pcsn)
	{
		this.precision = pcsn;
	}
	
	public int getPrecision()
	{
		return this.precision;
	}

	public void setScale(int sc)
	{
		this.scale = sc;
	}
	
	public int getScale()
	{
		return this.scale;
	}
	public void setXMLCollectionID(long collectionID)
	{
		this.xmlCollectionID = collectionID;
	}
	public long getXMLCollectionID()
	{
		return this.xmlCollectionID;
	}

	/**
	 * Builds the event context for an event on this dataslot.
	 */
  protected Map<String,Object> getEventContext(Session sess, WFProcess process, Object value, int eventType)
  {
  	Map<String,Object> eventContext = SBMUtil.getNewEventContext();
  	if (!WFProcessInstance.checkAuditRequired(process, eventType))
  	{
  		eventContext.put("AUDIT_DISABLED", true);
  		return eventContext;
    }
  	WFProcess pt = getParentProcess();
  	eventContext.put("PROCESSTEMPLATEID", pt.getID());
  	eventContext.put("PROCESSTEMPLATENAME", pt.getName());
  	eventContext.put("DATASLOTNAME", getName());
  	eventContext.put("DATASLOTTYPE", getType());
  	eventContext.put("IS_GLOBAL", isGlobal());		
    if(sess != null)
    	eventContext.put("SESSION_USER", sess.getUser());
    if (isPublic())
    {
    	if(value == null)
    		value = "<NULL>";
    	eventContext.put("DATASLOTVALUE", value.toString());
    }
    if (BLControl.util.isPrintEvent())
    	eventContext.put("NAME", getName());
    eventContext.put("APP_NAME", pt.getAppName());
    return eventContext;
  }
  /** Built-in collections **/

  /** Returns whether the dataslot is of SET type or not.*/
  public final boolean isSet() {
    return getType().equals("SET");
  }
    
  /** Returns whether the dataslot is of Map type or not.*/
  public boolean isMap() {
    return getType().equals("MAP");
  }

  /** Returns whether the dataslot is of LIST type or not.*/
  public final boolean isList() {
    return getType().equals("LIST");
  }

  /** Returns whether the dataslot is of collection type or not.*/
  public boolean isCollection() {
    return ( isSet() || isList() || isMap());
  }   

  public static boolean isCollection(String dsType) {
    return (dsType.equals("LIST") ||
            dsType.equals("MAP")  ||
            dsType.equals("SET") );
  }

  /**
   * Returns null when the list parser yields null. For a MAP, each entry is split at '=' and both
   * sides are trimmed. For example, "a=1, b=2" gives {a=1, b=2}. Other collections get the entries
   * as they come.
   */
  private Object renderStringToCollection(String list) {
    // if string is null, then just return null.
    ArrayList alist = BLUtil.parseStringList(list, ",");
    if (alist == null) return null;
    Object newInstance = getEmptyCollection();
    if (isMap()) {
        String entry = null;
        String key = null;
        String value = null;
        StringTokenizer st = null;
        for (int ix=0; ix<alist.size(); ix++) {
            entry = (String)alist.get(ix);          
            st = new StringTokenizer(entry, "=");
            key = st.nextToken().trim();
            if (st.hasMoreTokens())
                value = st.nextToken().trim();
            ((Map)newInstance).put(key, value);
        }       
    } else {
        ((Collection)newInstance).addAll(alist);
    }
    if (BLUtil.self().DEBUG_ENGINE)
    	BLControl.logger.debug("The default value for collection dataslot <"+this.getName()+"> is "+newInstance.toString());
    return newInstance;  
  }   

  /**
   * storageFormat must name a class with a public no-argument constructor that is visible to this
   * class's loader. Any failure is wrapped as ERR_762.
   */
  public final Object getEmptyCollection() {
    try {    
      return Class.forName(this.storageFormat).newInstance();
     }
     catch (Throwable e) {  
      throw new BizLogicException( "BizLogic_ERR_762", "WFCollectionDataSlot::setStorageFormat", new Object[] {this.storageFormat, this.getName()}, e);
     }
  }    

  /**
   * The format is stored only for SET, LIST and MAP dataslots. Instantiating it at once means a
   * bad class name fails when the dataslot is built, not on first use.
   */
  public final void setStorageFormat(String storageFormat) {
    // check whether the storage type is valid and available
    // before setting the same 
    if (isCollection()){
      this.storageFormat = storageFormat; 
      getEmptyCollection();
    }
  }    

  public String getStorageFormat() {
    return storageFormat;
  }

  /**
   * orgValue - the current collection value, to which a single element or entry is added
   * value - object to add/replace in the org value; null gives null
   */  
  public Object convertToCollectionValue(Object orgValue, Object value) {
    if (value == null) return null;

    Object collectionValue = value;

    if (isSet() || isList()){
      if (value instanceof Collection) {
        if (!value.getClass().getName().equals(getStorageFormat())){
          collectionValue = getEmptyCollection();
          ((Collection)collectionValue).addAll((Collection)value); 
        }
      } else { // this is not a collection
        collectionValue = orgValue;
        if (BLUtil.isNull(collectionValue)) {
          collectionValue = getEmptyCollection();
        }
        ((Collection)collectionValue).add(value);
      }
    } else if (isMap()){
      if (value instanceof Map) {
        if (!value.getClass().getName().equals(getStorageFormat())){
          collectionValue = getEmptyCollection();
          ((Map)collectionValue).putAll((Map)value); 
        }
      } else if( value instanceof Map.Entry) {
        collectionValue = orgValue;                
        if (BLUtil.isNull(collectionValue)) {
          collectionValue = getEmptyCollection();
        }
        Map.Entry entry = (Map.Entry) value;
        ((Map)collectionValue).put(entry.getKey(), entry.getValue());
      } else {
        throw new BizLogicException( "BizLogic_ERR_781", "WFDataslot:convertToCollectionObject", new Object[] {this.getName(), "java.util.Map or java.util.Map.Entry"});        	  
      }
    }
    if (BLUtil.self().DEBUG_ENGINE)
    	BLControl.logger.debug("The new value for collection dataslot <"+this.getName()+"> is "+collectionValue.toString());
    return collectionValue;  
  }    

  /**
   * The name is accepted without regard to case but stored as given. The isX tests compare it with
   * equals against the upper-case names.
   */
  private void setType(String dsType) {
    if (dsType == null ||
        (!dsType.equalsIgnoreCase("LONG") &&
        !dsType.equalsIgnoreCase("DOUBLE") &&
        !dsType.equalsIgnoreCase("STRING") &&
        !dsType.equalsIgnoreCase("DOCUMENT") &&
        !dsType.equalsIgnoreCase("URL") &&
        !dsType.equalsIgnoreCase("BOOLEAN") &&
        !dsType.equalsIgnoreCase("STRING_MULTI") &&
        !dsType.equalsIgnoreCase("DECIMAL") &&
        !dsType.equalsIgnoreCase("DATETIME") &&
        !dsType.equalsIgnoreCase("XML") &&
        !dsType.equalsIgnoreCase("CURRENCY") &&
        !dsType.equalsIgnoreCase("OBJECT") &&
        !dsType.equalsIgnoreCase("SET") &&
        !dsType.equalsIgnoreCase("LIST") &&
        !dsType.equalsIgnoreCase("MAP"))) {
      throw new BizLogicException( "BizLogic_ERR_761", "WFDataslot:setType", new Object[] {dsType});
    }
    this.type = dsType;    
  }

  private Collection getChoiceList() {
    return choices;
  }  

  private void checkChoice() {
    checkChoice(value);
  }

  /**
   * A value that BLUtil treats as null always passes, as does any value when no choices are
   * defined.
   */
  void checkChoice(Object dsValue) {
    if (!hasChoices() || BLUtil.isNull(dsValue))
      return ;
    if (!checkChoice(getChoiceList(), dsValue)) {
      throw new BizLogicException( "BizLogic_ERR_513", "WFDataslot.checkChoices", new Object[] {getParentProcess().getName()+"::"+getName(),getName(), dsValue, this.choices} );
    }
  }

  /**
   * Utility function to check whether the given value exists
   * in the choice list.
   * @return true if value is null or if value is a member of the choice list,
   * 		 false if the choice list is null or the value is not a member
   */
  public static final boolean checkChoice(Collection choiceList, Object value) {
    if (BLUtil.isNull(value)) return true;
    if (choiceList == null) return false;

    if (value instanceof Collection) {
      // For multi-select -> value is a collection of objects ..all those values should be validated
      return choiceList.containsAll((Collection) value);
    } else
      return choiceList.contains(value);
  }
  private void validateChoiceListDataSlot(String dsName) {
    WFDataslot chDS = getParentProcess().getDataslot(dsName);
    if (!chDS.isList() && !chDS.isSet()) {
      throw new BizLogicException( "BizLogic_ERR_763", "WFDataslot:validate()", new Object[] {getName()});
    }
  }  
  
  /**
	 * 
	 * Returns the boolean value of isEditableByAuthor
	 * @return boolean
	 *  
	 */
  public boolean isEditableByAuthor(){
	return this.editableByAuthor;
  }
	
	
  /** 
   * This flag used to determine the dataslot to be used for process monitoring or not.. 
   *
   * @param isMonitorDS boolean
   */
  protected void setMonitorDS(boolean isMonitorDS) {
		this.isMonitorDS = isMonitorDS;
  }
	
  /**
   * getter to validate wether a dataslot is selected to support for process monitoring
   *
   * @return The monitoring dataslot status
   */
  public boolean isMonitorDS() {
  	return this.isMonitorDS;
  }
  
  /** 
   * Returns a boolean indicating whether the dataslots value can be changed to null
   */
  public boolean canResetToNull() {
  	return canResetToNull;
  }

  protected void setCanResetToNull(boolean canResetToNull) {
  	this.canResetToNull = canResetToNull;
  }
  
	/**
	 * Setter for external BO configuratation, will be null if BO type used is internal, i.e SQL Map
	 *
	 * @param boPersistenceConfig - BO config containing persistence configuration
	 */
	protected void setBOPersistenceConfig(ExtBOConfig boPersistenceConfig) {
		if (null == boPersistenceConfig && this.isObject())
			throw new BizLogicException("BizLogic_ERR_8088", "WFDataslot.setBOPersistenceConfig()",
					new Object[] {});
		this.boPersistenceConfig = boPersistenceConfig;
	}

	  /**
     * Gets the external BO configuratation object which defines the persistence of the BO.
     * This will be null if internal SQLMap is used for the BO.
     * This API will set the local logger object in the returned ExtBOConfig instance.
     * @return boPersistenceConfig BO config containing persistence configuration
     */
    public ExtBOConfig getBOPersistenceConfig() {
		if (null != this.boPersistenceConfig)
			boPersistenceConfig.setLogger(BLControl.logger);
		return this.boPersistenceConfig;
	}
	
    /**
	 * @return returns true when an external BO is used as part of dataslot otherwise returns false
	 */
	public boolean isExternalBO() {
		return (null != this.boPersistenceConfig);
	}
	
    /** Returns true if the value is a non-empty list whose members are all documents. */
    public static boolean isDocumentList(Object value) {
      if(value==null){
        return false;
      }
      else if(!(value instanceof List))
      {
        return false;
      }
      else
      {
        // check that members in the list are of document
        List list = (List) value;
        if (list.isEmpty())
        {
          return false;
        }
        else
        {
          Iterator iter = list.iterator();
          while(iter.hasNext())
          {
            if(!(iter.next() instanceof com.pelvinor.sbm.dms.svo.Document))
            {
              return false;
            }
          }//end of for iter next
          return true;
        }//end of else 
      }//end of else
    }//end of method

}
