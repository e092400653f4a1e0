/*
 * Builds HTML form fragments from two maps: each slot's metadata (type, label, choices, multi-line
 * flag) and its current value. Subclasses implement create using the helpers here. Every type
 * predicate reads the DATASLOTTYPE attribute through getAtributeValue. The label, value and choice
 * lookups read the same two maps. Callers set the mandatory, output-field and date-pattern
 * settings before create. Mandatory names also feed the required-fields script, and text is
 * escaped through getHtmlSafeString.
 */
package com.pelvinor.sbm.bizlogic.email;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public abstract class HtmlComposer {

	/**
	 * Attribute keys inside one slot's own metadata map; the value under DATASLOTTYPE is one of
	 * the *_SLOT type strings below.
	 */
	public static final String DATASLOTCHOICES = "DATASLOTCHOICES";
	public static final String DATASLOTTYPE = "DATASLOTTYPE";
	public static final String DATASLOTSIZE = "DATASLOTSIZE";
	public static final String DATASLOTMULTILINE = "DATASLOTMULTILINE";
	public static final String LABEL = "LABEL";

	public static final String STRING_SLOT = "STRING";
	public static final String DOCUMENT_SLOT = "DOCUMENT";
	public static final String BOOLEAN_SLOT = "BOOLEAN";
	public static final String STRINGM_SLOT = "STRING_MULTI";
	public static final String DATETIME_SLOT = "DATETIME";
	public static final String XML_SLOT = "XML";
	public static final String LIST_SLOT = "LIST";
	public static final String MAP_SLOT = "MAP";
	public static final String OBJECT_SLOT = "OBJECT";

	/**
	 * Static, so setPrintOutputValues changes it for every composer at once; when it is false,
	 * editable fields are rendered without their current values.
	 */
	protected static boolean PRINT_OUTPUT_VALUES = true;

	protected static String LINE_SEPERATOR = System
			.getProperty("line.separator");

	/**
	 * Maps a slot name to that slot's attribute map, keyed by the constants above.
	 */
	protected Map metadata;
	/**
	 * Maps a slot name to its current value; getValue casts each entry to String.
	 */
	protected Map dsValues;
	// Default, no mandatory fields.
	protected List mandatoryFields = new ArrayList();
	protected String sampleDateTimePattern;
	/**
	 * Slot names that the no-argument create renders as editable; all other slots are read-only.
	 */
	protected List outputFields = new ArrayList();

	/**
	 * Both maps are required; a null for either one makes construction fail with a
	 * RuntimeException.
	 */
	protected HtmlComposer(Map metaData, Map dataslotValues) {
		if (metaData == null) {
			throw new RuntimeException(
					"HtmlComposer cannot instantiate without any metadata !");
		}
		if (dataslotValues == null) {
			throw new RuntimeException(
					"HtmlComposer cannot instantiate without any data slot values !");
		}
		this.metadata = metaData;
		this.dsValues = dataslotValues;
	}

	public abstract String create(boolean all);

	public abstract String create();

	public void setMandatoryFields(List mandatoryList) {
		mandatoryFields = mandatoryList;
	}

	public void setSampleDateTimePattern(String pattern) {
		sampleDateTimePattern = pattern;
	}

	public void setOutputFields(List outDSList) {
		outputFields = outDSList;
	}

	protected String getType(String dsName) {
		return (String) getAtributeValue(dsName, DATASLOTTYPE);
	}

	/**
	 * Two-level lookup that returns null when the slot has no metadata entry or its map lacks the
	 * attribute, so every type predicate is false for an unknown slot.
	 */
	protected Object getAtributeValue(String dsName, String attributeName) {
		Map dsMetaData = (Map) metadata.get(dsName);
		if (dsMetaData != null)
			return dsMetaData.get(attributeName);
		return null;
	}

	protected boolean isString(String dsName) {
		return STRING_SLOT.equals(getType(dsName));
	}

	protected boolean isBoolean(String dsName) {
		return BOOLEAN_SLOT.equals(getType(dsName));
	}

	protected boolean isDocument(String dsName) {
		return DOCUMENT_SLOT.equals(getType(dsName));
	}

	protected boolean isXML(String dsName) {
		return XML_SLOT.equals(getType(dsName));
	}

	protected boolean isList(String dsName) {
		return LIST_SLOT.equals(getType(dsName));
	}

	protected boolean isMap(String dsName) {
		return MAP_SLOT.equals(getType(dsName));
	}

	protected boolean isObject(String dsName) {
		return OBJECT_SLOT.equals(getType(dsName));
	}

	protected boolean isDateTime(String dsName) {
		return DATETIME_SLOT.equals(getType(dsName));
	}

	protected boolean isMultiLine(String dsName) {
		// A missing flag counts as single-line; a value here that is not a Boolean would fail the
		// cast.
		Boolean value = (Boolean) getAtributeValue(dsName, DATASLOTMULTILINE);
		return (value != null) && value.booleanValue();
	}

	protected boolean isMultiLineString(String dsName) {
		String type = getType(dsName);
		return (STRING_SLOT.equals(type) && isMultiLine(dsName));
	}

	/**
	 * A document slot flagged multi-line is handled as a bundle of several documents.
	 */
	protected boolean isDocumentBundle(String dsName) {
		String type = getType(dsName);
		return (DOCUMENT_SLOT.equals(type) && isMultiLine(dsName));
	}

	protected String getLabel(String dsName) {
		return (String) getAtributeValue(dsName, LABEL);
	}

	protected String getValue(String dsName) {
		return (String) dsValues.get(dsName);
	}

	protected List getChoices(String dsName) {
		return (List) getAtributeValue(dsName, DATASLOTCHOICES);
	}

	protected boolean hasChoices(String dsName) {
		List choices = getChoices(dsName);
		return (choices != null && !choices.isEmpty());
	}

	public static void setPrintOutputValues(boolean flag) {
		PRINT_OUTPUT_VALUES = flag;
	}

	protected String appendMandatorySymbol() {
		return "<span class=\"ApRequired\">*</span>";
	}

	/**
	 * Emits one JavaScript assignment per mandatory name, indexed by its list position; for [a, b]
	 * it yields reqdFields[0] = 'a'; and reqdFields[1] = 'b';. A null or empty list gives an empty
	 * string.
	 */
	protected String appendMandatoryScript() {
		if (mandatoryFields != null && !mandatoryFields.isEmpty()) {
			StringBuilder mandatoryBuf = new StringBuilder();
			mandatoryBuf.append("<SCRIPT>").append("\n");
			for (int idx = 0; idx < mandatoryFields.size(); ++idx) {
				String dsName = (String) mandatoryFields.get(idx);
				mandatoryBuf.append("reqdFields[" + idx + "] = '");
				mandatoryBuf.append(dsName).append("';\n");
			}
			mandatoryBuf.append("</SCRIPT>").append("\n");
			return mandatoryBuf.toString();
		}
		return "";
	}

	/**
	 * Provides an HTML escaped String
	 * 
	 * @param str the text to escape, may be null or empty
	 * @return Provides an HTML escaped String
	 */
	protected String getHtmlSafeString(String str) {
		if (str == null || str.length()==0)
			return str;
		// escapeHtml4 turns characters such as < and & into entities, so a<b becomes a&lt;b.
		return StringEscapeUtils.escapeHtml4(str);
	}
}
