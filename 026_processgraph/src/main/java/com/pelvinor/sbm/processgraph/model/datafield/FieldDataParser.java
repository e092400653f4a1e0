/*
 * Builds DataField objects from XML data field declarations. createFields walks each non-empty
 * node and picks the field class from the node's type attribute, or from its DataType child. It
 * then reads the child nodes into the field's package-private members and hands value nodes to
 * setDataFieldValue. That method gathers the raw text, list or map, then dispatches on the field's
 * DataType text to a per-type setter that casts the field to its class. Parse failures go to
 * ProcessUtil.throwEx with code PG_308, together with the bad value and the field it belongs to.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import com.pelvinor.sbm.processgraph.model.ext.ExtDataParser;
import com.pelvinor.sbm.processgraph.util.MapData;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FieldDataParser {

	
	/** Create datafields out of datafield nodes. */
	public static void createFields(NodeList dsNodes, List<DataField> dataFieldList, String eiidDataFieldName) {
		// Appends one field per non-empty node, in document order, to the caller's list; the list
		// is not cleared first, so repeated calls accumulate fields.
		for (int dsCnt = 0; dsCnt < dsNodes.getLength(); dsCnt++) {
			Node dsNode = dsNodes.item(dsCnt);			
			if (!XMLUtil.isEmptyTextNode(dsNode)) {
				String fieldType = XMLUtil.getAttributeValue(dsNode, "type");				
				// INTEGER is stored as LONG. A missing or NUMBER type is replaced by the DataType
				// child's text, so type NUMBER with DataType DOUBLE yields a DoubleField.
				if ("INTEGER".equalsIgnoreCase(fieldType))				
					fieldType = "LONG";
				if (fieldType == null || "NUMBER".equalsIgnoreCase(fieldType))
					fieldType = getFieldType(dsNode);
				DataField dsField = createFieldObject(fieldType);
				dsField.fieldName = ProcessUtil.getNameAttribute(dsNode);
				// A null monitor name marks no field.
				if (null != eiidDataFieldName && eiidDataFieldName.equals(dsField.fieldName))
					dsField.isMonitorField = true;
				
				// Children are read in document order. The value, DataSize, AppendWith, MultiLine
				// and Storage branches read dsField.dataType, so the DataType child must come
				// before them. A value node met earlier is dispatched with a null type, and no
				// setter matches it. The setters cast to the class named by the DataType text,
				// while the object was made from the type attribute, so both must name the same
				// kind.
				NodeList childNodes = dsNode.getChildNodes();
				for (int childCnt = 0; childCnt < childNodes.getLength(); childCnt++) {
					Node childNode = childNodes.item(childCnt);				
					if (!XMLUtil.isEmptyTextNode(childNode)) {
						String childNodeName = childNode.getNodeName();
						if ("Description".equalsIgnoreCase(childNodeName))
							dsField.description = XMLUtil.getFirstTextChildNode(childNode);
						else if ("DataType".equalsIgnoreCase(childNodeName))
							dsField.dataType = XMLUtil.getFirstTextChildNode(childNode);
						else if ("DataValue".equalsIgnoreCase(childNodeName)
								|| "Values".equalsIgnoreCase(childNodeName)
								|| "Entries".equalsIgnoreCase(childNodeName))
							setDataFieldValue(dsField, childNode);
						else if ("DataSize".equalsIgnoreCase(childNodeName)) {
							// Only STRING fields take a size. The text must parse as an Integer
							// such as 255; otherwise the failure, the text and the field name go
							// to throwEx.
							String strSize = XMLUtil.getFirstTextChildNode(childNode);
							if (dsField.dataType.equalsIgnoreCase("STRING")) {
								try {
									((StringField)dsField).dataSize = new Integer(strSize);
								} catch (Throwable th) {
									ProcessUtil.throwEx("PG_308", "FieldFactory.createFields()", th, 
											new Object[] { strSize, "STRING datafield " + dsField.fieldName });
								}
							}
						} else if ("IsPublic".equalsIgnoreCase(childNodeName)) {
							String value = XMLUtil.getFirstTextChildNode(childNode);
							dsField.isPublic = ProcessUtil.getBooleanValue(value);
						} else if ("AppendWith".equalsIgnoreCase(childNodeName)) {
							// AppendWith and MultiLine apply only to DOCUMENT fields and are
							// ignored for other types.
							if (dsField.dataType.equalsIgnoreCase("DOCUMENT")) {
								String value = XMLUtil.getFirstTextChildNode(childNode);	
								((DocumentField)dsField).editableByAuthor = ProcessUtil.getBooleanValue(value);
							}
						} else if ("MultiLine".equalsIgnoreCase(childNodeName)) {
							String value = XMLUtil.getFirstTextChildNode(childNode);
							if (dsField.dataType.equalsIgnoreCase("DOCUMENT"))
								((DocumentField)dsField).isBundle = ProcessUtil.getBooleanValue(value);
						} else if ("Access".equalsIgnoreCase(childNodeName)) {
							// Access type names are matched case-sensitively, unlike the node
							// names. Boolean.parseBoolean gives false for anything other than true
							// in any case, including a missing value.
							String type = XMLUtil.getAttributeValue(childNode, "type");
							if ("GLOBAL".equals(type))
								dsField.global = Boolean.parseBoolean(XMLUtil.getAttributeValue(childNode, "value"));
							else if ("BIZ_SITE_COLUMN".equals(type)){
								dsField.taskColumn = Boolean.parseBoolean(XMLUtil.getAttributeValue(childNode, "value"));
								// The index is parsed only when present; a non-numeric index
								// raises NumberFormatException from Integer.parseInt, which is not
								// caught here.
								if (XMLUtil.getAttributeValue(childNode, "index") != null)
									dsField.taskColumnIdx = Integer.parseInt(XMLUtil.getAttributeValue(childNode, "index"));
							} else if ("BIZ_MANAGE_ACCESS".equals(type))
								dsField.bizManageAccess = Boolean.parseBoolean(XMLUtil.getAttributeValue(childNode, "value"));
						} else if ("Format".equalsIgnoreCase(childNodeName)){
							dsField.formatInfo = ExtDataParser.createFieldFormatInfo(null, dsField.fieldName, childNode);
						} else if ("Storage".equalsIgnoreCase(childNodeName) && dsField.dataType.equalsIgnoreCase("DECIMAL")){
							//for DECIMAL data field, set the precision and scale
							String precStr = XMLUtil.getAttributeValue(childNode, "precision");
							((DecimalField)dsField).precision = ProcessUtil.getIntValue(precStr);
							String scaleStr = XMLUtil.getAttributeValue(childNode, "scale");
							((DecimalField)dsField).scale = ProcessUtil.getIntValue(scaleStr);
						}
					}
				}
				// The field is added even when it had no value node, keeping its class defaults.
				dataFieldList.add(dsField);
			}
		}
	}
	
	
	/**
	 * Returns the text of the first non-empty DataType child, or null when there is none;
	 * createFieldObject then reports null as an invalid type.
	 */
	private static String getFieldType(Node dsNode) {		
		NodeList childNodes = dsNode.getChildNodes();
		String dataType = null;
		for (int childCnt = 0; childCnt < childNodes.getLength(); childCnt++) {
			Node childNode = childNodes.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String childNodeName = childNode.getNodeName();
				if ("DataType".equalsIgnoreCase(childNodeName)) {
					dataType = XMLUtil.getFirstTextChildNode(childNode);
					return dataType;
				}
			}
		}
		return dataType;
	}


	private static DataField createFieldObject(String dsType) {
		// A null or blank type goes to throwEx with code PG_308.
		if (dsType == null || dsType.trim().length() == 0)
			ProcessUtil.throwEx("PG_308", "FieldFactory.createFieldObject(dsType)", dsType, "DataField type");
        DataField field = null;
            // Names are matched ignoring case, and any unrecognised type falls through to
            // ObjectField instead of failing.
            if ("STRING".equalsIgnoreCase(dsType))
                field = new StringField();
            else if ("LONG".equalsIgnoreCase(dsType))
                field = new LongField();
            else if ("DOUBLE".equalsIgnoreCase(dsType))
                field = new DoubleField();
            else if ("DECIMAL".equalsIgnoreCase(dsType))
                field = new DecimalField();
            else if ("BOOLEAN".equalsIgnoreCase(dsType))
                field = new BooleanField();
            else if ("DATETIME".equalsIgnoreCase(dsType))
                field = new DateTimeField();
            else if ("DOCUMENT".equalsIgnoreCase(dsType))
                field = new DocumentField();
            else if ("LIST".equalsIgnoreCase(dsType))
                field = new ListField();
			else if ("MAP".equalsIgnoreCase(dsType))
				field = new MapField();
            else if ("OBJECT".equalsIgnoreCase(dsType))
                field = new ObjectField();
            else if ("XML".equalsIgnoreCase(dsType))
                field = new XMLField();
            else if ("URL".equalsIgnoreCase(dsType))
                field = new URLField();
            else
           	 field = new ObjectField();
        return field;
	}
	
	
	/**
	 * Collects the raw value according to the node kind, then dispatches on the field's DataType
	 * text. Only the holders for that kind get filled: value for DataValue, keyValueSet and
	 * valueList for Values, and mapValue and valueType for Entries. The other holders stay null or
	 * empty.
	 */
	private static void setDataFieldValue(DataField dsField, Node childNode) {
		String value = null;
		List<MapData> keyValueSet = new ArrayList<MapData>();
		List<String> valueList = new ArrayList<String>();
		String valueType = null;
		Map<String, String> mapValue = new HashMap<String, String>();
		String childNodeName = childNode.getNodeName();
		if ("Values".equalsIgnoreCase(childNodeName)) {
			NodeList childValueNodes = childNode.getChildNodes();
			for (int valueCnt = 0; valueCnt < childValueNodes.getLength(); valueCnt++) {
				Node childValueNode = childValueNodes.item(valueCnt);
				if (!XMLUtil.isEmptyTextNode(childValueNode)) {
					// valueType is overwritten for each child, so it ends as the type of the last
					// value: children typed String then Long give Long.
					valueType = XMLUtil.getAttributeValue(childValueNode, "type");
					String val = XMLUtil.getFirstTextChildNode(childValueNode);
					keyValueSet.add(new MapData(valueType, val));
					valueList.add(val);
				}
			}
		} else if ("DataValue".equalsIgnoreCase(childNodeName)) {
			value = XMLUtil.getFirstTextChildNode(childNode);
		} else if ("Entries".equalsIgnoreCase(childNodeName)) {
			valueType = XMLUtil.getAttributeValue(childNode, "valueType");
			NodeList entryNodes = childNode.getChildNodes();
			for (int entryCnt = 0; entryCnt < entryNodes.getLength(); entryCnt++) {
				Node entryNode = entryNodes.item(entryCnt);
				if (!XMLUtil.isEmptyTextNode(entryNode)) {
					String key = XMLUtil.getAttributeValue(entryNode, "key");
					String val = XMLUtil.getAttributeValue(entryNode, "value");
					// HashMap.put replaces, so a duplicate key keeps its last value.
					mapValue.put(key, val);
				}
			}
		}
        // Types are matched ignoring case. A node kind that does not suit the type, such as Values
        // on a STRING field, passes a null value and clears the default.
        String dsType = dsField.dataType;
		if ("STRING".equalsIgnoreCase(dsType))
			setStringValue(dsField, value);
		else if ("DECIMAL".equalsIgnoreCase(dsType))
			setDecimalValue(dsField, value);
		else if ("DOUBLE".equalsIgnoreCase(dsType))
			setDoubleValue(dsField, value);
		else if ("LONG".equalsIgnoreCase(dsType))
			setLongValue(dsField, value);
		else if ("BOOLEAN".equalsIgnoreCase(dsType))
			setBooleanValue(dsField, value);
		else if ("DATETIME".equalsIgnoreCase(dsType))
			setDateTimeFieldValue(dsField, value);
		else if ("DOCUMENT".equalsIgnoreCase(dsType))
			setDocumentValue(dsField, value);
		else if ("XML".equalsIgnoreCase(dsType))
			setXMLValue(dsField, value);
		else if ("URL".equalsIgnoreCase(dsType))
			setURLValue(dsField, value);
		else if ("OBJECT".equalsIgnoreCase(dsType)) {
			// OBJECT fields take constructor parameters from Values and a class name from
			// DataValue; an Entries node changes nothing.
			if ("Values".equalsIgnoreCase(childNodeName))
				setObjectValues(dsField, keyValueSet);
			else if ("DataValue".equalsIgnoreCase(childNodeName))
				setObjectValue(dsField, value);
		} else if ("LIST".equalsIgnoreCase(dsType))
			setListValues(dsField, valueList, valueType);
		else if ("MAP".equalsIgnoreCase(dsType))
			setMapValue(dsField, mapValue, valueType);
	}
	

	/**
	 * Blank text clears the default. Otherwise only true or false are accepted, trimmed and in any
	 * case, so " TRUE " gives true and "yes" goes to throwEx.
	 */
	private static void setBooleanValue(DataField field, String value) {
		BooleanField boolField = (BooleanField)field;
		if (value == null || value.trim().length() == 0)
			boolField.defaultValue = null;
		else {
			if (value.trim().equalsIgnoreCase("true"))
				boolField.defaultValue = true;
			else if (value.trim().equalsIgnoreCase("false"))
				boolField.defaultValue = false;
			else
				ProcessUtil.throwEx("PG_308", "FieldFactory.setBooleanValue(field, value)", value, 
						"BOOLEAN datafield " + boolField.fieldName);
		}
	}


	/**
	 * Only null clears the default; empty text reaches new Long, fails and goes to throwEx.
	 */
	private static void setDateTimeFieldValue(DataField field, String value) {
		if (value == null) {
			((DateTimeField)field).defaultValue = null;
			return;
		}
		try {
			// The marker is matched ignoring case and stores no Calendar.
			if ("@STARTTIME".equalsIgnoreCase(value)) {
				((DateTimeField)field).isStartTime = true;
				((DateTimeField)field).defaultValue = null;
			} else {
				// Any other text must be epoch milliseconds: 86400000 gives one day after the
				// epoch, as a Calendar in the default time zone, while 2.5 fails to parse.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(new Long(value));
				((DateTimeField)field).defaultValue = cal;
			}
		} catch (Throwable th){
			ProcessUtil.throwEx("PG_308", "FieldFactory.setDateTimeFieldValue(field, value)", th, 
					new Object[] { value, "DATETIME datafield " + ((DateTimeField)field).fieldName });
		}
	}


	/**
	 * Only null clears the default. new Double accepts forms such as 1e3, giving 1000.0, and
	 * surrounding spaces, while empty text fails and goes to throwEx.
	 */
	private static void setDoubleValue(DataField field, String value) {
		if (value == null) {
			((DoubleField)field).defaultValue = null;
			return;
		}
		try {
			((DoubleField)field).defaultValue = new Double(value);
		} catch (Throwable th) {
			ProcessUtil.throwEx("PG_308", "FieldFactory.setDoubleValue(field, value)", th, 
					new Object[] { value, "DOUBLE datafield " + ((DoubleField)field).fieldName });
		}
	}


	/**
	 * BigDecimal keeps the written scale, so 1.50 is stored with scale 2 and is not equal to 1.5
	 * under equals; empty text or spaces fail and go to throwEx.
	 */
	private static void setDecimalValue(DataField field, String value) {
		if (value == null) {
			((DecimalField)field).defaultValue = null;
			return;
		}
		try {
			((DecimalField)field).defaultValue = new BigDecimal(value);
		} catch (Throwable th) {
			ProcessUtil.throwEx("PG_308", "FieldFactory.setDecimalValue(field, value)", th, 
					new Object[] { value, "DECIMAL datafield " + ((DecimalField)field).fieldName });
		}
	}


	/**
	 * Text must be a plain integer such as -42; 3.0, spaces, or values outside the long range fail
	 * and go to throwEx.
	 */
	private static void setLongValue(DataField field, String value) {
		if (value == null) {
			((LongField)field).defaultValue = null;
			return;
		}
		try {
			((LongField)field).defaultValue = new Long(value);
		} catch (Throwable th) {
			ProcessUtil.throwEx("PG_308", "FieldFactory.setLongValue(field, value)", th, 
					new Object[] { value, "LONG datafield " + ((LongField)field).fieldName });
		}
	}


	/**
	 * Adds instead of replacing, so several DataValue nodes build up the list; blank text adds
	 * nothing.
	 */
	private static void setDocumentValue(DataField field, String value) {
		DocumentField docField = (DocumentField)field;
		if (value != null && value.trim().length() != 0)
			docField.defaultValue.add(value);
	}


	/**
	 * valueType is set even when no values were given, and an empty list is stored as null.
	 */
	private static void setListValues(DataField field, List<String> value, String valueType) {
		((ListField)field).valueType = valueType;
		if(value == null || value.isEmpty())
			((ListField)field).defaultValue = null;		
		else
			((ListField)field).defaultValue = value;		
	}
	
	
	/**
	 * An empty map is stored as null, while valueType still comes from the Entries node.
	 */
	private static void setMapValue(DataField field, Map<String, String> mapValue, String valueType) {
		((MapField)field).valueType = valueType;
		if (mapValue == null || mapValue.isEmpty()) 
			((MapField)field).defaultValue = null;
		else
			((MapField)field).defaultValue = mapValue;
	}


	/**
	 * Blank or whitespace-only text is stored as null; other text is kept as written, spaces
	 * included.
	 */
	private static void setStringValue(DataField field, String value) {
		if (value == null || value.trim().length() == 0)
			((StringField)field).defaultValue = null;
		else
			((StringField)field).defaultValue = value;
	}
	
	
	private static void setXMLValue(DataField field, String value) {
		if (value == null || value.trim().length() == 0) {
			((XMLField)field).defaultValue = null;
			((XMLField)field).docName = null;
		} else if (value.startsWith("http://")) {
			((XMLField)field).defaultValue = value;
			((XMLField)field).docName = value.substring(value.lastIndexOf("/") + 1);
		} else if (value.startsWith("file://")) {
			((XMLField)field).defaultValue = value;
			((XMLField)field).docName = value.substring(value.lastIndexOf("/") + 1);
		} else { //contains xml string
			((XMLField)field).defaultValue = value;
			((XMLField)field).docName = value;
		}
	}
	
	
	private static void setObjectValue(DataField field, String value) {
		if (value == null || value.trim().length() == 0) 
			((ObjectField)field).className = null;
		else
			((ObjectField)field).className = value;
	}
	
	
	/**
	 * Each MapData pairs a value's type attribute with its text, in document order; an empty list
	 * becomes null, not an empty array.
	 */
	private static void setObjectValues(DataField field, List<MapData> value) {
		if(value == null || value.isEmpty()) 
			((ObjectField)field).constParams = null;
		else
			((ObjectField)field).constParams = value.toArray(new MapData[0]);
	}
	
	
	private static void setURLValue(DataField field, String value) {
		if (value == null || value.trim().length() == 0) 
			((URLField)field).defaultValue = null;
		else
			((URLField)field).defaultValue = value;
	}

}
