package com.pelvinor.sbm.bizmanage.api;

import com.galletro.lang.Decimal;
import com.pelvinor.sbm.util.URLHexCoder;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bizmanage.util.QueryManager;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.util.NLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * One dataslot of a process instance, with the display data needed to render it on a work item
 * screen. The type flags are fixed when the object is built. Document and XML dataslots also
 * render their own HTML input markup.
 */
public class Dataslot {

	public static final String STRING     = BizLogicConnection.STRING_UC;
	public static final String DOCUMENT   = BizLogicConnection.DOCUMENT_UC;
	public static final String BOOLEAN    = BizLogicConnection.BOOLEAN_UC;
	public static final String LONG       = BizLogicConnection.LONG_UC;
	public static final String DOUBLE     = BizLogicConnection.DOUBLE_UC;
	public static final String URL        = "URL";
	public static final String OBJECT     = BizLogicConnection.OBJECT_UC;
	public static final String MULTILINE  = "STRING_MULTI";
	public static final String DATETIME   = BizLogicConnection.DATETIME_UC;
	public static final String DECIMAL    = BizLogicConnection.DECIMAL_UC;
	public static final String XML        = BizLogicConnection.XML_UC;
	public static final String SET        = BizLogicConnection.SET_UC;
	public static final String LIST       = BizLogicConnection.LIST_UC;
	public static final String MAP        = BizLogicConnection.MAP_UC;
    public static final String STARTTIMEDS = "@STARTTIME";

    public static final String ABL_CHARACTER = BizLogicConnection.ABL_CHARACTER_UC;
    public static final String ABL_LONGCHAR = BizLogicConnection.ABL_LONGCHAR_UC;
    public static final String ABL_INTEGER = BizLogicConnection.ABL_INTEGER_UC;
    public static final String ABL_INT64 = BizLogicConnection.ABL_INT64_UC;
    public static final String ABL_LOGICAL = BizLogicConnection.ABL_LOGICAL_UC;
    public static final String ABL_DECIMAL = BizLogicConnection.ABL_DECIMAL_UC;
    public static final String ABL_DATETIME = BizLogicConnection.ABL_DATETIME_UC;
    
	private String  name, label, type;
	private Object  value;
	private String  piid;
	private boolean updatable, isString, isDocument,
					isBoolean, isLong, isDouble,
					isURL, isObject, isMultiLine,
					isDateTime, isDecimal, isXML,
					isSet, isList, isMap, required,isPassword,
                    isABLCharacter, isABLLongChar,
                    isABLInteger, isABLInt64,
                    isABLLogical, isABLDecimal, isABLDateTime;
	private String  piName = "";
	private String  ptName = "";
	private String  docURL = "";
	private String  creator = "";
	private String  priority = "";
	private String  status = "";
	private String  startTime = "";
	private String  estDuration = "";
	private ArrayList choices;
	private HashMap choiceLabels;
	private boolean hasChoices = false;
	private String  servletContext = "";
	private String  	xmlID      	= "";
	private String		folderId 	= "";
	/**
	 * -1 means no maximum length has been set.
	 */
	private int 		size		= -1;
	private String      validationType = null;
	private String      dateFormat;
	private String      dateOnlyFormat;
	private boolean     dateOnly = false;
	
	private String[]	i18nList = null;
	private HashMap		metaData = new HashMap();
	private int 		scale = -1;
	private boolean		isGlobal = false;

	/**
	 * @param name Name of the Dataslot
	 * @param label Label of the dataslot. This is the text that appears on the dataslot input on a WorkInbox screen.
	 * @param type One of the types defined in {@link #com.pelvinor.sbm.bizmanage.api.Dataslot } like STRING, DOCUMENT, URL etc.
	 * @param value The value of the dataslot
	 * @param piid The processinstance ID associated with this dataslot
	 * @param updatable A boolean. If true, the dataslot can be updated by bizmanage.
	 */
	public Dataslot(String name, String label, String type, Object value, String piid, boolean updatable) {
		super();
		this.name = "";
		this.label = "";
		this.type = "";
		this.value = "";
		this.piid = "";
		this.updatable = false;
		this.isString = false;
		this.isDocument = false;
		this.isBoolean = false;
		this.isLong = false;
		this.isDouble = false;
		this.isURL = false;
		this.isObject = false;
		this.isMultiLine = false;
		this.isDateTime = false;
		this.isDecimal = false;
		this.isXML = false;
		this.isSet = false;
		this.isList = false;
		this.isMap = false;
		this.required = false;
        this.isPassword = false;
        this.isABLCharacter = false;
        this.isABLLongChar = false;
        this.isABLInteger = false;
        this.isABLInt64 = false;
        this.isABLLogical = false;
        this.isABLDecimal = false;
        this.isABLDateTime = false;
		this.piName = "";
		this.ptName = "";
		this.docURL = "";
		this.creator = "";
		this.priority = "";
		this.status = "";
		this.startTime = "";
		this.estDuration = "";
		this.hasChoices = false;
		this.servletContext = "";
		this.xmlID      = "";
		this.folderId		= "";
		this.size		= -1;
		this.validationType = null;
		this.dateOnly = false;
		this.i18nList = null;
		this.metaData = new HashMap();
		this.scale = -1;
		this.isGlobal = false;
		// Every field is reset before the setters run, so setType starts from all flags false. A
		// null type throws NullPointerException in setType.
		this.setName(name);
		this.setLabel(label);
		this.setType(type);
		this.setValue(value);
		this.setPiid(piid);
		this.setUpdatable(updatable);
		// Allocated last with exactly three slots: button, add-file and remove-file labels.
		// setLocalizedStrings and both presentations index into it.
		i18nList = new String[3];
	}

	/**
	 * Set the name of the Dataslot
	 * @param name Name of the Dataslot.
	 *
	 */
	private void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the name of the Dataslot
	 * @return Name of the Dataslot
	 *
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Set the type of the dataslot
	 * @param type A String. One of the constants defined in {@link #com.pelvinor.sbm.bizmanage.api.Dataslot}
	 *
	 */
	private void setType(String type) {
		// Each match is checked independently and ignores case. A type matching no constant leaves
		// every flag false, and flags are only ever turned on, never cleared.
		this.type = type;
		if (type.equalsIgnoreCase(LONG))
			this.isLong = true;

		if (type.equalsIgnoreCase(DOUBLE))
			this.isDouble = true;

		if (type.equalsIgnoreCase(STRING))
			this.isString= true;

		if (type.equalsIgnoreCase(DOCUMENT))
			this.isDocument= true;

		if (type.equalsIgnoreCase(URL))
			this.isURL = true;

		if (type.equalsIgnoreCase(BOOLEAN))
			this.isBoolean = true;

		if (type.equalsIgnoreCase(OBJECT))
			this.isObject = true;

		if (type.equalsIgnoreCase(DATETIME))
			this.isDateTime = true;

		if (type.equalsIgnoreCase(DECIMAL))
			this.isDecimal = true;

		if (type.equalsIgnoreCase(XML))
			this.isXML = true;

		if (type.equalsIgnoreCase(MULTILINE))
			this.isMultiLine = true;
		if (type.equalsIgnoreCase(SET))
			this.isSet = true;
		if (type.equalsIgnoreCase(LIST))
			this.isList = true;
		if (type.equalsIgnoreCase(MAP))
			this.isMap = true;
        
        if (type.equalsIgnoreCase(ABL_CHARACTER))
            this.isABLCharacter = true;
        if (type.equalsIgnoreCase(ABL_LONGCHAR))
            this.isABLLongChar = true;
        if (type.equalsIgnoreCase(ABL_INTEGER))
            this.isABLInteger = true;
        if (type.equalsIgnoreCase(ABL_INT64))
            this.isABLInt64 = true;
        if (type.equalsIgnoreCase(ABL_LOGICAL))
            this.isABLLogical = true;
        if (type.equalsIgnoreCase(ABL_DECIMAL))
            this.isABLDecimal = true;
        if (type.equalsIgnoreCase(ABL_DATETIME))
            this.isABLDateTime = true;

	}

	/**
	 * Get the type of the dataslot
	 * @return A String. One of the constants defined in {@link #com.pelvinor.sbm.bizmanage.api.Dataslot}
	 *
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Set the value of the dataslot
	 * @param value Depending on the type of the dataslot, the method would expect the appropriate Java Object.
	 * For example, if type is DATETIME the method will expect a java.util.Date object.
	 *
	 */
	private void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Get the value of the dataslot
	 * @return The value of the dataslot. This will be in the appropriate Java Object depending on the dataslot data type.
	 * If the value of the dataslot type is DOCUMENT, the value returned would be a String object which is the schema representation of the document
	 * dataslot. If the dataslot type is XML, the value returned would be a String with the name of the XML file associated with the dataslot.
	 */
	public Object getValue() {
		// DOCUMENT and XML dataslots return generated HTML markup, not the stored value. DOCUMENT
		// is checked first.
		if (isDocument()) {
			return this.createDocumentValue();
		}

		if (isXML()) {
				return this.createXMLValue();
		}

		return this.value;
	}

	/**
	 * If the dataslot is updateable, it can be modified by BizManage. If false, no changes can be done.
	 * @param updatable Boolean Flag.
	 *
	 */
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	/**
	 * If the dataslot is updateable, it can be modified by BizManage.
	 * @return boolean If true, the dataslot can be updated.
	 */
	public boolean updatable() {
		return this.updatable;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type STRING
	 */
	public boolean isString() {
		return this.isString;
	}

	/**
	 * Gives a boolean, to indicate if the string is password or not.
	 * @return boolean. True if the dataslot is of type Password
	 */
	public boolean isPassword() {
		return this.isPassword;
	}

	/**
	 * Gives a boolean, to indicate if the string is of ABL Character type.
	 * @return boolean. True if the dataslot is of type ABL_CHARACTER.
	 */
	public boolean isABLCharacter() {
		return this.isABLCharacter;
	}

	/**
	 * Gives a boolean, to indicate if the string is of ABL LongChar type.
	 * @return boolean. True if the dataslot is of type ABL_LONGCHAR.
	 */
	public boolean isABLLongChar() {
		return this.isABLLongChar;
	}

	/**
	 * Gives a boolean, to indicate if the string is of ABL integer type.
	 * @return boolean. True if the dataslot is of type ABL_INTEGER.
	 */
	public boolean isABLInteger() {
		return this.isABLInteger;
	}

	/**
	 * Gives a boolean, to indicate if the string is of ABL integer type.
	 * @return boolean. True if the dataslot is of type ABL_INT64.
	 */
	public boolean isABLInt64() {
		return this.isABLInt64;
	}
    
	/**
	 * Gives a boolean, to indicate if the string is of ABL Logical type.
	 * @return boolean. True if the dataslot is of type ABL_LOGICAL.
	 */
	public boolean isABLLogical() {
		return this.isABLLogical;
	}
    
	/**
	 * Gives a boolean, to indicate if the string is of ABL Decimal type.
	 * @return boolean. True if the dataslot is of type ABL_DECIMAL.
	 */
	public boolean isABLDecimal() {
		return this.isABLDecimal;
	}
   
	/**
	 * Gives a boolean, to indicate if the string is of ABL DateTime type.
	 * @return boolean. True if the dataslot is of type ABL_DATETIME.
	 */
	public boolean isABLDateTime() {
		return this.isABLDateTime;
	}
    
	/**
	 * Set the password format.
	 * @param boolean. Is a boolean to TRUE if the dataslot is of type Password
	 */
	public void setPasswordFormatEnabled(boolean isPassword) {
		// Independent of the dataslot type, and set only through this method.
		this.isPassword = isPassword;
	}
    

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type DOCUMENT
	 */
	public boolean isDocument() {
		return this.isDocument;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type BOOLEAN
	 */
	public boolean isBoolean() {
		return this.isBoolean;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type LONG
	 */
	public boolean isLong() {
		return this.isLong;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type DOUBLE
	 */
	public boolean isDouble() {
		return this.isDouble;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type URL
	 */
	public boolean isURL() {
		return this.isURL;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type OBJECT
	 */
	public boolean isObject() {
		return this.isObject;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type DATETIME
	 */
	public boolean isDateTime() {
		return this.isDateTime;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type DECIMAL
	 */
	public boolean isDecimal() {
		return this.isDecimal;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type XML
	 */
	public boolean isXML() {
		return this.isXML;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type SET
	 */
	public boolean isSet() {
		return this.isSet;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type LIST
	 */
	public boolean isList() {
		return this.isList;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type MAP
	 */
	public boolean isMap() {
		return this.isMap;
	}

	/**
	 * Data type check.
	 * @return boolean. True if the dataslot is of type MULTILINE
	 */
	public boolean isMultiLine() {
		return this.isMultiLine;
	}

	/**
	 * Data type check.
	 * Sets this dataslot as dataslot of type MULTILINE
	 */
	public void setMultiLine() {
		// This only turns the flag on and leaves the type unchanged. The applet presentation reads
		// it for its multiLine parameter.
		this.isMultiLine = true;
	}

	/**
	 * Set the piid
	 * @param piid The piid linked to this dataslot
	 */
	private void setPiid(String piid) {
		this.piid = piid;
	}
	
	/**
	 * Get the piid
	 * @return The piid linked to the dataslot
	 */
	public String getPiid() {
		return this.piid;
	}

	/**
	 * Set the name of the process that the dataslot is used in.
	 * @param piName Name of the Process Instance
	 */
	public void setPiName(String piName) {
		this.piName = piName;
	}
	
	/**
	 * Get the name of the process that the dataslot is used in.
	 * @return String. The name of the process
	 */
	public String getPiName() {
		return this.piName;
	}

	/**
	 * Sets the name of the process template that the dataslot is used in.
	 * @param ptName The name of the process template
	 */
	public void setPtName(String ptName) {
		this.ptName = ptName;
	}

	/**
	 * Get the name of the process template that the dataslot is used in.
	 * @return String. The name of the process template
	 */
	public String getPtName() {
		return this.ptName;
	}

	/**
	 * Sets the document URL that the document dataslot is attached to.
	 * @param String The document URL.
	 * Example
	 * http://docserver.example:11020/Inventory/DocServlet?bizsite_doc_server=InventoryRequest&%23DocPI=50014.1&%23DocExists=true
	 */
	public void setDocURL(String docURL) {
		this.docURL = docURL;
	}
	
	/**
	 * Gets the document URL that the document dataslot is attached to.
	 * @return String The document URL.
	 * Example
	 * http://docserver.example:11020/Inventory/DocServlet?bizsite_doc_server=InventoryRequest&%23DocPI=50014.1&%23DocExists=true
	 */
	public String getDocURL() {
		return this.docURL;
	}

	/**
	 * Sets the name of the user who created the process that the dataslot is associated with
	 * @param String The user name
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
	/**
	 * Get the name of the user who created the process that the dataslot is associated with
	 * @return String The user name.
	 */
	public String getCreator() {
		return this.creator;
	}

	/**
	 * Set the priority of the workitem that the dataslot is associated with
	 * @param priority For example "HIGH"
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	/**
	 * Get the priority of the workitem that the dataslot is associated with
	 * @return For example "HIGH"
	 */
	public String getPriority() {
		return this.priority;
	}

	/**
	 * Set the current status of the workitem
	 * @param status For example "open"
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Return the current status of the workitem.
	 * @return For example "open"
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * Set the starting time of the dataslot
	 * @param startTime The starting time of the dataslot
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Get the starting time of the dataslot
	 * @return String The starting time of the dataslot
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * Set the estimatedDuration of the dataslot
	 * @param estDuration The estDuration of the dataslot
	 */
	public void setEstimatedDuration(String estDuration) {
		this.estDuration = estDuration;
	}

	/**
	 * Get the estimated Duration of the dataslot
	 * @return String The estimated Duration of the dataslot
	 */
	public String getEstimatedDuration() {
		return this.estDuration;
	}

	/**
	 * Saves the dataslot choices.
	 * @param String The dataslot choice
	 */
	public void addChoice(String choice) {
		// The first call creates the list and marks the dataslot as having choices. Duplicates are
		// kept.
		if (choices == null) {
			choices = new ArrayList();
			this.hasChoices = true;
		}

		choices.add(choice);
	}

	/**
	 * The first call copies the whole vector, duplicates included. Later calls add only values not
	 * already present. A null vector throws.
	 */
	public void addChoices(Vector multiChoices) {
		if (choices == null) {
			choices = new ArrayList(multiChoices);
			this.hasChoices = true;
		}else {
			for (int i = 0; i < multiChoices.size(); i++) {
				if (!choices.contains(multiChoices.get(i))) {
					choices.add(multiChoices.get(i));
				}
			}
		}
	}
	/**
	 * Saves the dataslot choice labels.
	 * @param String The choice value
	 * @param String The choice label
	 */
	public void addChoiceLabel(String choice, String label) {
		if (choiceLabels == null) {
			choiceLabels = new HashMap();
		}

		choiceLabels.put(choice, label);
	}

	/**
	 * Do the dataslot have the possible choices?
	 * @return true or false
	 */
	public boolean hasChoices() {
		return hasChoices;
	}

	/**
	 * Returns the dataslot choices.
	 * @return ArrayList The dataslot choices.
	 */
	public ArrayList getChoices() {
		if (hasChoices()) {
			// A shallow copy, so callers cannot change the stored list. An empty list is returned
			// when there are no choices.
			return (ArrayList)choices.clone();
		} else {
			return new ArrayList();
		}
	}

	/**
	 * Returns the dataslot choice labels.
	 * @return HashMap The dataslot choice labels.
	 */
	public HashMap getChoiceLabels() {
		// Labels are returned only when choices exist as well. Labels added without any choice
		// yield an empty map.
		if (hasChoices() && choiceLabels != null) {
			return (HashMap) choiceLabels.clone();
		}
		else {
			return new HashMap();
		}
	}

	/**
	 * Set the dataslot label
	 * @param label Dataslot Label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Get the dataslot label
	 * @return label If label is not set returns dataslot name
	 */
	public String getLabel() {
		// An empty label falls back to the name. A null label throws here.
		if (this.label.length() == 0) {
			return this.getName();
		} else {
			return this.label;
		}
	}

	/**
	 * Set the dataslot max size
	 * @param size 
	 */
    public void setSize(final int size){
    	this.size = size;
    }
    
	/**
	 * getSize() returns the max length allowed for the dataslot.
	 * 
	 */
    public int getSize(){
    	return this.size;	
    }

    /**
     * Returns the value of the Document Dataslot in the form of SCHEMA.
     * @return Schema
     */
	private String createDocumentValue() {
		try {
			return createValue(false, false);
		} catch (Exception e) {
			// Any failure while building the markup is logged and falls back to the stored value's
			// text. Unlike createXMLValue, this catches Exception, not Throwable.
			NLog.portal.error("Error occurred while getting document value", e);
			return this.value.toString();
		}
	}

    /**
     * returns the value of the dataslot if the dataslot type is XML.
     * @return XML File Name
     */
	private String createXMLValue() {
		try {
			return createValue(true, false);
		} catch (Throwable t) {
			// This catches Throwable and logs it before falling back to the stored value's text.
			NLog.portal.error("Error occurred while getting xml value", t);
			return this.value.toString();
		}
	}

	/**
	 * This method returns the presentation for document or xml data slot.
	 * 
	 * @param isXmlRequest
	 * @param refreshRequired
	 * @return
	 */
	private String createValue(boolean isXmlRequest, boolean refreshRequired) throws Exception {
		String encodedPtName = "";
		String encodedPiName = "";
		String xmlVal = null;
		boolean xmlValue = refreshRequired;
		String jdkVersion, jdkMajorVersion, implVersion;
		String docProcess;
		String docMaxSize = String.valueOf(PortalConfig.self().getConfig()
				.getMaxDocSize());

		if (this.value instanceof com.pelvinor.sbm.bizlogic.server.svo.XML) {
			xmlVal = ((com.pelvinor.sbm.bizlogic.server.svo.XML) this.value)
					.getName();
		}
		if (xmlVal == null || xmlVal.length() == 0) {
			// When the XML value carries no file name, the first entry of the XML list for this
			// xmlID is used. An empty list throws here, and the callers then fall back to
			// value.toString().
			xmlVal = (String) QueryManager.getXMLList(this.getXMLID()).get(0);
		}
		// setXMLValue becomes true only for an XML request that resolved a non-empty file name.
		// Otherwise it keeps refreshRequired, which both callers pass as false.
		if (isXmlRequest && xmlVal != null && xmlVal.length() != 0) {
			xmlValue = true;
		}
		try {
			encodedPtName = HexTools.encode(this.getPtName());
			if (this.getIsGlobal() && this.isDocument()) {
				// A global document dataslot is bound to the fixed instance name "global#100"
				// instead of its own process instance name.
				encodedPiName = HexTools.encode("global#100");
			} else {
				encodedPiName = HexTools.encode(this.getPiName());
			}
		} catch (Throwable e) {
			NLog.portal.error("Error occurred while creating value", e);
		}

		jdkVersion = BizManageConfiguration.jdkVersion;
		jdkMajorVersion = BizManageConfiguration.jdkMajorVersion;
		implVersion = BizManageConfiguration.implVersion;
		docProcess = BizManageConfiguration.docProcess;

		HashMap paraMap = new HashMap();
		paraMap.put("ENCODED_PTNAME", encodedPtName);
		paraMap.put("ENCODED_PINAME", encodedPiName);
		paraMap.put("DOC_MAXSIZE", docMaxSize);
		paraMap.put("JAVA_IMPL_VER", implVersion);
		paraMap.put("JAVA_MAJOR_VER", jdkMajorVersion);
		paraMap.put("JAVA_VER", jdkVersion);
		paraMap.put("XML_VALUE", new Boolean(xmlValue));
		paraMap.put("XML_FILENAME", xmlVal);
		// XML dataslots always take the applet/object path. Document dataslots use the script
		// button only when docProcess equals "JavaScript", ignoring case.
		if (isXmlRequest) {
			return getDocumentAppletPresentation(paraMap);
		} else {
			if ("JavaScript".equalsIgnoreCase(docProcess)) {
				return getDocumentJSPresentation(paraMap);
			} else {
				return getDocumentAppletPresentation(paraMap);
			}
		}

	}
    
	private String getDocumentJSPresentation(HashMap paraMap) {
		StringBuffer inputBox = new StringBuffer();
		String encodedDsName = "";
		try {
			// If encoding fails, encodedDsName stays empty, and the button call and hidden field
			// name then lose the dataslot name.
			encodedDsName = URLHexCoder.encode(this.getName());
		} catch(UnsupportedEncodingException unsupportedEncodingException) {
           	NLog.bsl.error("Encoding Exception for dataslot " +
           							this.getName(), unsupportedEncodingException);
        }
        
		inputBox.append("<input class=\"ApScrnButton\" ");
		inputBox.append("onMouseOver=\"this.className='ApScrnButtonHover';\" ");
		inputBox.append("onMouseOut=\"this.className='ApScrnButton';\" id=\"");
		inputBox.append(StringEscapeUtils.escapeHtml(this.getName())).append("\" name=\"");
		inputBox.append(StringEscapeUtils.escapeHtml("bizsite_docSlotButton_" + this.getName())).append("\" ");
		inputBox.append("onClick=\"openDocAttWin('").append(encodedDsName);
		inputBox.append("', '");
		inputBox.append((String)paraMap.get("ENCODED_PTNAME"));
		inputBox.append("', '");
		inputBox.append((String)paraMap.get("ENCODED_PINAME"));
		inputBox.append("', '");
		// The document URL is JavaScript-escaped first and HTML-escaped second. It sits in a JS
		// string literal inside an HTML attribute, and the browser decodes the attribute before
		// running the script, so swapping the order would change what the script sees.
		inputBox.append(StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(this.getDocURL())));
		inputBox.append("', '");
		inputBox.append(StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(this.getDocURL()))).append("/BizSite.DocAttacher?readonly=");
		// The attacher opens read-only exactly when the dataslot is not updatable.
		inputBox.append(!this.updatable);
		inputBox.append("'");
		inputBox.append(" )\" type=\"button\" ").append("value=\"");
		// Before setLocalizedStrings is called the label is null. escapeHtml returns null for it,
		// and the buffer then appends the text "null".
		inputBox.append(StringEscapeUtils.escapeHtml(i18nList[0]));
		inputBox.append("\">");
		inputBox.append("<input type=\"hidden\" "
				+ "name=\"bizsite_dataslot_").append(encodedDsName).append("\" value=\"\" ");
		// The alt attribute is written only after setValidationType has been called, since until
		// then the rule is null.
		inputBox.append(this.getValidationType() != null ? "alt=\""
				+ StringEscapeUtils.escapeHtml(this.getValidationType()) + "\"" : "").append("> ");
	      // The mandatory-check field is always written as "false".
	      inputBox.append("<input type=\"hidden\" name=\"doccheck_mandatory_");
	      inputBox.append(StringEscapeUtils.escapeHtml(name)).append("\" value=\"").append("false").append("\" ");
	      inputBox.append("id=\"").append("doccheck_mandatory_").append(StringEscapeUtils.escapeHtml(name)).append("\">");
		return inputBox.toString();
	}

	private String getDocumentAppletPresentation(HashMap paraMap) {
		String javaCodebaseURL = PortalConfig.self()
				.getConfig().getJavaCodebaseURL();;
		StringBuffer docAppletPresentation;
		
		docAppletPresentation = new StringBuffer();
		//put the input presentation for workitem operation
		if (PortalUtil.self().isJSDocPresentation()) {
			// When the portal renders documents with script, this branch returns early with the
			// portal's markup. The XML ID must then parse as a long: the default "" throws
			// NumberFormatException, while "-1" from setXMLID(null) parses.
			docAppletPresentation.append(PortalUtil.getPresentation(this.getPtName(), this
					.getPiName(), this.getName(), (String)paraMap.get("XML_FILENAME"), !this
							.updatable(),
					Long.parseLong(this.getXMLID()), this.isRequired(),
					this.getPiid()));
			return docAppletPresentation.toString();
		}
		docAppletPresentation.append("<input type=\"hidden\" name=\"bizsite_dataslot_").append(StringEscapeUtils.escapeHtml(this.getName())).append("\" value=\"\" ").append(this.getValidationType() != null ? "alt=\""+ StringEscapeUtils.escapeHtml(this.getValidationType()) + "\"" : "").append("> ");
		docAppletPresentation.append("<div name=\"document_div_id\" id=\"document_div_id\"").append("> ");

		// The object element passes the parameters as param children, and the embed inside the
		// comment element repeats the same set as attributes. A parameter added, renamed or made
		// conditional here must be changed the same way in the embed block below.
		docAppletPresentation.append(
				"\n\t\t <object classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" "
		).append("width = \"100\" height = \"24\" ").append(
				"codebase=\"")
				.append(StringEscapeUtils.escapeHtml(javaCodebaseURL))
				.append(
						"\" NAME = \"bizsite_dataslot_")
				.append(StringEscapeUtils.escapeHtml(this.name.trim())).append("\">");
		docAppletPresentation
		.append(
				"\n\t\t <param name=\"java_code\" value = \"com.pelvinor.sbm.bpmportal.docapplet.DocTransfer.class\" >");
		docAppletPresentation.append(
				"\n\t\t <param name=\"java_codebase\" value=\"../applet\">");
		docAppletPresentation.append(
				"\n\t\t <param name=\"archive\" value=\"doctransfer.jar\" >");
		docAppletPresentation.append(
				"\n\t\t <param name=\"name\" value=\"bizsite_dataslot_").append(
				StringEscapeUtils.escapeHtml(this.name.trim())).append("\" >");
		docAppletPresentation.append(
				"\n\t\t <param name=\"java_type\" value=\"application/x-java-applet;version=").append((String)paraMap.get("JAVA_IMPL_VER"))
				.append(
						"\" >");
		docAppletPresentation.append(
				"\n\t\t <param name=\"scriptable\" value=\"true\" >");
		docAppletPresentation.append(
				"\n\t\t <param name=\"mayscript\" value=\"true\" >");
		docAppletPresentation.append(
				"\n\t\t <param name=\"cabbase\" value=\"DocTransfer.cab\">");

	 	docAppletPresentation.append(
					"\n\t\t <param name=\"pt\" value=\"").append((String)paraMap.get("ENCODED_PTNAME")).append("\">");
	 	docAppletPresentation.append(
					"\n\t\t <param name=\"pi\" value=\"").append((String)paraMap.get("ENCODED_PINAME")).append("\">");


		docAppletPresentation.append(
				"\n\t\t <param name=\"ds\" value=\"bizsite_dataslot_").append(
				StringEscapeUtils.escapeHtml(this.getName())).append("\">");
		docAppletPresentation
				.append("\n\t\t <param name=\"docurl\" value=\"").append(StringEscapeUtils.escapeHtml(this
						.getDocURL()))
				.append("\">");
		docAppletPresentation.append(
				"\n\t\t <param name=\"readonly\" value=\"").append(String.valueOf(!this
						.updatable())).append("\">");
		docAppletPresentation.append(
				"\n\t\t <param name=\"multiLine\" value=\"").append(String.valueOf(this
						.isMultiLine())).append("\">");
		docAppletPresentation
		.append("\n\t\t <param name=\"appendWith\" value=\"\">");

		docAppletPresentation.append(
				"\n\t\t <param name=\"buttonLabel\" value=\"").append(StringEscapeUtils.escapeHtml(i18nList[0])).append("\">");
		docAppletPresentation.append(
				"\n\t\t <param name=\"addFileLabel\" value=\"").append(StringEscapeUtils.escapeHtml(i18nList[1])).append("\">");
		docAppletPresentation.append(
				"\n\t\t <param name=\"removeFileLabel\" value=\"").append(StringEscapeUtils.escapeHtml(i18nList[2])).append("\">");

		docAppletPresentation.append(
				"\n\t\t <param name=\"docAttacherUrl\" value=\"").append(StringEscapeUtils.escapeHtml(this
						.getDocURL()))
				.append("\">");
		docAppletPresentation
		.append("\n\t\t <param name=\"wiName\" value=\"\">");

		docAppletPresentation.append(
				"\n\t\t <param name=\"isXML\" value=\"").append(this.isXML).append(
				"\">");

		// The XML-only parameters are emitted only for XML dataslots. The embed block applies the
		// same condition.
		if (this.isXML) {
			docAppletPresentation.append(
					"\n\t\t <param name=\"xmlvalueID\" value=\"").append(StringEscapeUtils.escapeHtml(this
							.getXMLID()))
					.append("\">");
			docAppletPresentation
			.append(
					"\n\t\t <param name=\"setXMLValue\" value=\"").append((Boolean)paraMap.get("XML_VALUE"))
					.append("\">");
			docAppletPresentation.append(
					"\n\t\t <param name=\"xmlFileName\" value=\"").append(StringEscapeUtils.escapeHtml((String)paraMap.get("XML_FILENAME"))).append("\">");
		}
		docAppletPresentation.append(
				"\n\t\t <param name=\"sessionID\" value=\"BizManage\">");
		// The folder parameter is omitted when the folder ID is empty. A null folder ID fails at
		// length().
		if (this.getFolderId().length() != 0) {
			docAppletPresentation.append(
					"\n\t\t <param name=\"folderId\" value=\"").append(StringEscapeUtils.escapeHtml(this
							.getFolderId()))
					.append("\">");
		}
		docAppletPresentation.append(
				"\n\t\t <param name=\"docMaxSize\" value=\"").append((String)paraMap.get("DOC_MAXSIZE")).append("\">");

		// Start embed tag
		docAppletPresentation.append("\n\t\t <comment>");
		docAppletPresentation.append(
				"\n <embed archive=\"doctransfer.jar\" width=\"100\" height=\"24\"");
		docAppletPresentation
		.append(
				" code=\"com.pelvinor.sbm.bpmportal.docapplet.DocTransfer.class\"");
		docAppletPresentation
		.append(
				" codebase=\"../applet\"");
		docAppletPresentation
		.append(
				" name=\"bizsite_dataslot_").append(StringEscapeUtils.escapeHtml(this.name.trim())).append("\"");
		docAppletPresentation
		.append(
				" type=\"application/x-java-applet;version=").append((String)paraMap.get("JAVA_IMPL_VER")).append("\"");
		docAppletPresentation.append(
				" scriptable=\"true\"");
		docAppletPresentation.append(
				" mayscript=\"true\"");


		docAppletPresentation.append(
				" pt=\"").append((String)paraMap.get("ENCODED_PTNAME")).append("\"");
		docAppletPresentation.append(
				" pi=\"").append((String)paraMap.get("ENCODED_PINAME")).append("\"");

		docAppletPresentation.append(
				" ds=\"bizsite_dataslot_").append(StringEscapeUtils.escapeHtml(this.getName())).append("\"");
		docAppletPresentation
				.append(" docurl=\"").append(StringEscapeUtils.escapeHtml(this
						.getDocURL()))
				.append("\"");
		docAppletPresentation.append(" readonly=\"").append(String.valueOf(!this
				.updatable())).append("\"");
		docAppletPresentation
				.append(" multiLine=\"").append(String.valueOf(this
						.isMultiLine())).append("\"");
		docAppletPresentation
		.append(" appendWith=\"").append("\"");

		docAppletPresentation.append(" buttonLabel=\"").append(StringEscapeUtils.escapeHtml(i18nList[0])).append("\"");
		docAppletPresentation.append(" addFileLabel=\"").append(StringEscapeUtils.escapeHtml(i18nList[1])).append("\"");
		docAppletPresentation.append(" removeFileLabel=\"").append(StringEscapeUtils.escapeHtml(i18nList[2])).append("\"");

		docAppletPresentation.append(
				" docAttacherUrl=\"").append(StringEscapeUtils.escapeHtml(this.getDocURL())).append("\"");
		docAppletPresentation
		.append(" wiName=\"").append("\"");

		docAppletPresentation.append(" isXML=\"").append(this.isXML).append("\"");

		if (this.isXML) {

			docAppletPresentation
			.append(
					" xmlvalueID=\"").append(StringEscapeUtils.escapeHtml(this.getXMLID())).append("\"");
			docAppletPresentation
			.append(
					" setXMLValue=\"").append((Boolean)paraMap.get("XML_VALUE")).append("\"");
			docAppletPresentation
			.append(
					" xmlFileName=\"").append(StringEscapeUtils.escapeHtml((String)paraMap.get("XML_FILENAME"))).append("\"");
		}
		docAppletPresentation.append(
				" sessionID=\"BizManage\"");
		docAppletPresentation
		.append(
				" docMaxSize=\"").append((String)paraMap.get("DOC_MAXSIZE")).append("\"");
		if (this.getFolderId().length() != 0) {
			docAppletPresentation.append(" folderId=\"").append(StringEscapeUtils.escapeHtml(this
					.getFolderId()))
					.append("\"");
		}
		// End embed tag
		docAppletPresentation.append("\n\t\t </embed>");
		docAppletPresentation.append("\n\t\t </comment>");

		docAppletPresentation.append("\n\t\t </object>");
		docAppletPresentation.append("\n </div>");
		return docAppletPresentation.toString();
	}

    /**
     * Sets the Servlet Context for private process dataslots
     * @param String Servlet Context
     */
    public void setServletContext(String servCtx) {
        this.servletContext = servCtx;
    }

    /**
     * Gets the Servlet Context for private process dataslots
     * @return String Servlet Context
     */
    public String getServletContext() {
        return this.servletContext;
    }
    
	/**
	 * A helper method. Do not use this method
	 * @param xmlID
	 */
	public void setXMLID(String xmlID) {
		this.xmlID = xmlID;
		// A null ID is stored as "-1", which getXMLURL treats as having no XML.
		if (this.xmlID == null) {
			this.xmlID = "-1";
		}
	}

	/**
	 * A helper method. Do not use
	 * @return the xmlID
	 */
	public String getXMLID() {
		return this.xmlID;
	}

	/**
	 * A helper method. Do not use.
	 * @return
	 */
	public String getXMLURL() {
		// For example, an ID of "42" gives "XML.jsp?xmlid=42", and "-1" gives "".
		if (this.getXMLID().equals("-1")) {
			return "";
		} else {
			return "XML.jsp?xmlid=" +this.getXMLID();
		}
	}

	/**
	 * A helper method. Do not use.
	 * @param buttonLabel
	 * @param addFileLabel
	 * @param removeFileLabel
	 */
	public void setLocalizedStrings(String buttonLabel, String addFileLabel,
			String removeFileLabel) {
		// Index 0 is the button label, 1 the add-file label and 2 the remove-file label. Both
		// presentations read them by these positions.
		i18nList[0] = buttonLabel;
		i18nList[1] = addFileLabel;
		i18nList[2] = removeFileLabel;
	}

	/**
	 * A helper method. 
	 * @param HashMap metaData
	 */
	public void setMetaData(HashMap metaData) {
		// The map is stored as given, so the caller and this dataslot share it. getScale and
		// getObjectType read their values from it.
		this.metaData = metaData;
	}

	/**
	 * A helper method
	 * @return the metaData
	 */
	public HashMap getMetaData() {
		return this.metaData;
	}

	/**
	 * @return the scale in case of Decimal values
	 */
	public int getScale() {
        if (isDecimal() || isABLDecimal()){
            HashMap metaData = getMetaData();

            // For DECIMAL and ABL_DECIMAL, the scale comes from the metadata map, not from the
            // scale field. A missing entry fails on unboxing, and a non-Integer entry fails on the
            // cast.
            return ((Integer)metaData.get(BLConstants.single().DATASLOTSCALE)).intValue();
        }
		// Other types get the scale field, -1 unless changed.
		return this.scale;
	}
	/**
	 * Internal Method. Do not use. No API available for this.
	 */
	public void setIsGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}

	/**
	 * @return the isGlobal
	 */
	public boolean getIsGlobal() {
		return this.isGlobal;
	}
	
	/**
	 * Returns the Object Type for the Dataslot.
	 * Returns null, if the dataslot is not of type OBJECT.
	 * @return object type if Object
	 */
	public String getObjectType() {
		// Object
		if (isObject()) {
			// If it is a system generated OBJECT dataslot
			if (this.getName().equalsIgnoreCase("@" + BLConstants.single().ALLDATASLOTS)) {
				return "java.util.HashMap";
			} else	{
				HashMap metaData = getMetaData();

				// Other OBJECT dataslots report the type stored in metadata, or null if none is
				// stored.
				return (String)metaData.get(BLConstants.single().DATASLOTOBJECTTYPE);
			}
		} else {
			return null;
		}
	}
	
	/**
	 * set the folder to which the document belongs.
	 */
	public void setFolderId(String fldr) {
		this.folderId = fldr;
	}
	
	/**
	 * returns folder id for the document. 
	 */
	public String getFolderId() {
		return this.folderId;
	}

   /* Builds the client side validation string from the given type or, if none is given, from the dataslot type */
    public void setValidationType(String type){
        // The rule is computed once and stored, so setRequired, setDateFormat, setDateOnly and
        // setDateOnlyFormat must be called before this method. Later changes to them do not alter
        // the stored string.
        StringBuffer sBuf = new StringBuffer();
        if(type == null ||  type.length() == 0){
            // The system @STARTTIME dataslot gets an empty rule rather than null. The
            // presentations still emit an alt attribute for it.
            if(!STARTTIMEDS.equals(this.getName())){

                // A trailing "|bok" marks the field as optional. For example, an optional LONG
                // yields "number|0|||bok" and a required one yields "number|0||". A null date
                // format is appended as the text "null".
                if(isDateTime || isABLDateTime) {
                    // bok to denote not mandatory
                    sBuf.append("datetime|")
	                    .append(isDateOnly() && getDateOnlyFormat() != null ? getDateOnlyFormat() : getDateFormat())
	                    .append(isRequired() ? "" : "|bok");
                }
                // XML and document dataslots get a rule only when they are required.
                if(isXML && isRequired()) {
                    sBuf.append("xml").append((isRequired() ? "" : "|bok"));
                }
                if(isDocument && isRequired()) {
                    sBuf.append("document")
                            .append((isRequired() ? "" : "|bok"));
                }
                if(isURL) {
                    sBuf.append("url|http,https,ftp|false|true")
                            .append((isRequired() ? "" : "|bok"));
                }
                if(isLong) {
                    sBuf.append("number|0||").append((isRequired() ? "" : "|bok"));
                }
                if(isABLInteger || isABLInt64) {
                    sBuf.append("number").append((isRequired() ? "" : "|bok"));
                }
                // With a Decimal value of precision 10 and scale 2, the rule is
                // "decimalr|0|8|1|2", where 8 = 10 - 2. Any other value, including null, yields
                // "decimalr|0|7|1|3".
                if(isABLDecimal) {
	                // (7,3) is used as the default precision and scale when the value is not a Decimal
	                int precision=7,scale=3;
	                
	                Object value = getValue();
	                
	                if(value instanceof Decimal){
		                precision = ((Decimal) value).getPrecision();
		                
		                scale = ((Decimal) value).getScale();
		                
		                sBuf.append("decimalr|0|"+(precision-scale)+"|1|"+scale).append((isRequired() ? "" : "|bok"));
	                }else{
	                	sBuf.append("decimalr|0|"+precision+"|1|"+scale).append((isRequired() ? "" : "|bok"));
	                }
                }
                if(isDouble) {
                    sBuf.append("number|1||").append((isRequired() ? "" : "|bok"));
                }
				if(isDecimal) {
				    sBuf.append("decimal|*|*|").append((isRequired() ? "" : "|bok"));
				}
				      
            }
        } else {
            // An explicit "datetime" is rebuilt with the configured format, but only for DATETIME.
            // An ABL_DATETIME dataslot falls through and keeps the text as given.
            if(isDateTime && "datetime".equals(type)) {
	            sBuf.append("datetime|")
	            	.append(isDateOnly() && getDateOnlyFormat() != null ? getDateOnlyFormat() : getDateFormat())
	                .append(isRequired() ? "" : "|bok");
            }
            
            else if (type.endsWith("|bok")) {
	            // For a required dataslot, everything from the first "|bok" on is dropped. For
	            // example, "number|0|||bok" becomes "number|0||". Optional dataslots keep the text
	            // unchanged.
	            sBuf.append((isRequired() ? StringUtils.substringBefore(type, "|bok") : type));
            }
            else {
	            sBuf.append(type);
            }
        }
        this.validationType = sBuf.toString();
    }

    public String getValidationType(){
        return this.validationType;
    }
    
    public boolean isRequired() {
    	return this.required;
    }
    
    public void setRequired(boolean required) {
    	this.required = required;
    }
    
	/**
	 * @return Returns the date format.
	 */
	public String getDateFormat() {
		return this.dateFormat;
	}
	
	/**
	 * @param Sets the date format.
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * @param Sets the dateOnly property.
	 */
	public void setDateOnly(boolean dateOnly) {
		this.dateOnly = dateOnly;
	}
	
	/**
	 * @return Returns the dateOnly property.
	 */
	public boolean isDateOnly() {
		return this.dateOnly;
	}
	
	/**
	 * @param Sets the date only format.
	 */
	public void setDateOnlyFormat(String dateOnlyFormat) {
		this.dateOnlyFormat = dateOnlyFormat;
	}
	
	/**
	 * @return Returns the date only format.
	 */
	public String getDateOnlyFormat() {
		return this.dateOnlyFormat;
	}


}
