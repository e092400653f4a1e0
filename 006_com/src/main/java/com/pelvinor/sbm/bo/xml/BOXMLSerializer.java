/*
 * Builds an XML description of a business object type bean by appending strings, and offers static
 * helpers that pretty-print XML through a DOM and escape text. serialize writes the declaration,
 * then a class element holding property elements for the bean's own fields and an attributes
 * element with one attribute element per map entry, in map iteration order. The private builder
 * methods append to the shared sb and read and adjust the shared indentLevel, which sets the
 * leading spaces of each line. The finished text is read through getXmlString after serialize.
 */
package com.pelvinor.sbm.bo.xml;

import com.pelvinor.sbm.bo.bean.BusinessObjectAttributeBean;
import com.pelvinor.sbm.bo.bean.BusinessObjectTypeBean;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

public class BOXMLSerializer implements BOXMLConstants{
  private BusinessObjectTypeBean botBean = null;
  /**
   * Working buffer for the current serialize call; serialize replaces it at the start and again at
   * the end, so text from one call never carries into the next.
   */
  private StringBuilder sb = new StringBuilder();
  private int indentLevel = 0;
  /**
   * Stays null until a serialize call reaches its end; if that call throws, the exception is
   * printed and the value from any earlier call is kept.
   */
  private String xmlString = null;


  /**
   * Builds a sample bean with one attribute and serializes it; the XML stays in the serializer and
   * is not printed. The attribute is a collection with a type category, so its isPrimitive is
   * forced to false and it gets a nested element rather than a self-closing tag.
   */
  public static void main(String[] args) {
    try {

      BusinessObjectTypeBean botBean = new BusinessObjectTypeBean("Employee", "Alex");
      botBean.setClassName("Class Name");
      botBean.setTableName("Table Name");
      botBean.setCategoryName("SRM");
      botBean.setUsed(true);
      botBean.setCreatedDate(System.currentTimeMillis());
      botBean.setLastModifiedDate(System.currentTimeMillis() + 10000);
      botBean.setDataSourceRef("SAP database)");
      botBean.setStatus("Deployed");
      botBean.setDescription("this BOT refers to SAP objects");
      botBean.setLinkedSource(null);
      botBean.setLastModifiedBy("sam");
      Map attributes = new LinkedHashMap();
      BusinessObjectAttributeBean attributeBean = new BusinessObjectAttributeBean();
      attributeBean.setName("SAP Name");
      attributeBean.setDefaultValue(" SAP Employee");
      attributeBean.setDescription(" a string sttribute");
      attributeBean.setKey(true);
      attributeBean.setSize(128);
      attributeBean.setLabel("ATTR");
      attributeBean.setMandatory(true);
      attributeBean.setReadOnly(true);
      attributeBean.setCollection(true);
      attributeBean.setDescription("testing");
      attributeBean.setTypeCategory("Employee category");
      attributeBean.setTypeName("Employee");
      attributes.put(attributeBean.getName(), attributeBean);
      botBean.setAttributes(attributes);
      BOXMLSerializer seri = new BOXMLSerializer(botBean);
      seri.serialize();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the reference is stored; the bean's getters run when serialize is called, so changes made
   * in between appear in the output.
   */
  public BOXMLSerializer(BusinessObjectTypeBean botBean) {
    this.botBean = botBean;
  }

  public String getXmlString() {
    return xmlString;
  }
  
  public static String format(String xml, boolean indenting)
	throws Exception {
	Document document = XMLUtil.getDocument(xml, false);
	return format(document, indenting);
  }
	  
  /**
   * Writes the whole DOM into a StringWriter with the Xerces XMLSerializer and returns the
   * collected text.
   */
  public static String format(Document document, boolean indenting)
	throws IOException {
	StringWriter writer = new StringWriter();
	try {
	  OutputFormat outputFormat = new OutputFormat(document);
	  if (indenting) {
		// In Xerces OutputFormat a line width of zero turns off wrapping, so long lines stay whole
		// while nested elements get four-space indents.
		outputFormat.setLineWidth(0);
		outputFormat.setIndent(4);
	  } else {
		outputFormat.setIndenting(false);
	  }
	  XMLSerializer xmls = new XMLSerializer(writer, outputFormat);
	  DOMSerializer dom = xmls.asDOMSerializer();
	  dom.serialize(document);
	} catch (IOException ioE) {
	  throw ioE;
	}
	return writer.toString();
  }

  /**
   * Exceptions while building, such as a bean whose attribute map is null, are printed and
   * swallowed, so callers see a failure only as an unchanged getXmlString.
   */
  public void serialize() {
    try {
      sb = new StringBuilder(2000);
      sb.append(XMLDECLARATION).append(ENDOFLINE_CHAR);
      createBOClassElement();
      xmlString = sb.toString();
      sb = new StringBuilder();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the class element and sets indentLevel to 1, so every run starts its children at the
   * same depth whatever an earlier run left behind; the closing class tag gets no indent and no
   * trailing newline.
   */
  private void createBOClassElement() {
    sb.append(OPENING_ANGLE_CHAR).append(CLASS_ELEMENT).append(SPACE_CHAR);
    sb.append(NAME_ATTR).append(EQUAL_CHAR).append(DOUBLE_QUOTE_CHAR).append(encode(botBean.getClassName())).
        append(DOUBLE_QUOTE_CHAR);

    String tableName = botBean.getTableName();
    // The table attribute is left out only for null; unlike addAttribute, an empty table name is
    // still written as an empty attribute.
    if (tableName != null)
      sb.append(SPACE_CHAR).append(TABLE_ATTR).append(EQUAL_CHAR).append(DOUBLE_QUOTE_CHAR).append(encode(tableName))
          .append(DOUBLE_QUOTE_CHAR);

    sb.append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
    indentLevel = 1;
    createBOClassPropertyElements();
    createBOAttributesElement();
    sb.append(OPENING_ANGLE_CHAR).append(FORWARD_SLASH_CHAR).append(CLASS_ELEMENT).append(CLOSING_ANGLE_CHAR);
  }

  private void createBOAttributesElement() {
    addIndentSpaces();
    sb.append(OPENING_ANGLE_CHAR).append(ATTRIBUTES_ELEMENT);
    Map attributes = botBean.getAttributes();
    // An empty map gives a self-closing attributes element with nothing nested.
    if (attributes.size() == 0) {
      sb.append(FORWARD_SLASH_CHAR).append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
      return;
    }
    sb.append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
    indentLevel++;
    for (Iterator iterator = attributes.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iterator.next();
      createBOAttributeElement( (BusinessObjectAttributeBean)entry.getValue());
    }
    indentLevel--;
    addIndentSpaces();

    sb.append(OPENING_ANGLE_CHAR).append(FORWARD_SLASH_CHAR).append(ATTRIBUTES_ELEMENT);
    sb.append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
  }

  /**
   * addAttribute drops null or empty values, so name and label may be absent, while the booleans
   * and size always appear because String.valueOf never yields an empty string for them.
   */
  private void createBOAttributeElement(BusinessObjectAttributeBean attributeBean) {
    addIndentSpaces();
    sb.append(OPENING_ANGLE_CHAR).append(ATTRIBUTE_ELEMENT);
    addAttribute(NAME_ATTR, attributeBean.getName());
    addAttribute(LABEL_ATTR, attributeBean.getLabel());
    boolean isCollection = attributeBean.isCollection();
    addAttribute(IS_KEY_ATTR, String.valueOf(attributeBean.isKey()));
    addAttribute(IS_READ_ONLY_ATTR, String.valueOf(attributeBean.isReadOnly()));
    addAttribute(IS_MANDATORY_ATTR, String.valueOf(attributeBean.isMandatory()));
    addAttribute(SIZE_ATTR, String.valueOf(attributeBean.getSize()));

    addAttribute(IS_COLLECTION_ATTR, String.valueOf(attributeBean.isCollection()));
    // A collection is always marked non-primitive, and this sets the flag on the caller's bean
    // itself, not only in the XML.
    if (isCollection) {
      attributeBean.setPrimitive(false);
    }
    addAttribute(IS_PRIMITIVE_ATTR, String.valueOf(attributeBean.isPrimitive()));


    // Self-closing only when nothing would be nested. This means no type category, no class name,
    // not a collection, no description and no default value.
    if (attributeBean.getTypeCategory() == null && attributeBean.getTypeClassName() == null && !attributeBean.isCollection() && attributeBean.getDescription() == null && attributeBean.getDefaultValue() == null) {
      sb.append(FORWARD_SLASH_CHAR).append(CLOSING_ANGLE_CHAR);
      sb.append(ENDOFLINE_CHAR);
      return;
    }
    sb.append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);

    indentLevel++;
    createBOAttributePropertyElements(attributeBean);
    indentLevel--;
    addIndentSpaces();
    sb.append(OPENING_ANGLE_CHAR).append(FORWARD_SLASH_CHAR);
    sb.append(ATTRIBUTE_ELEMENT).append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
  }

  private void createBOAttributePropertyElements(BusinessObjectAttributeBean attributeBean) {
    createBOPropertyElement(TYPE_CATEGORY_VALUE, attributeBean.getTypeCategory(), null);
    String typeClassName = attributeBean.getTypeClassName();
    createBOPropertyElement(TYPE_CLASSNAME_VALUE, attributeBean.getTypeClassName(), null);
    // typeName is derived only from the class name, taking the part after the last dot: for
    // java.lang.String lastIndexOf returns 9 and substring(10) gives String, while a name with no
    // dot is used whole; the attribute's own typeName is not read here.
    if (typeClassName != null) {
      int ind = typeClassName.lastIndexOf(".");
      if (ind != -1)
        createBOPropertyElement(TYPE_NAME_VALUE, typeClassName.substring(ind + 1), null);
      else
        createBOPropertyElement(TYPE_NAME_VALUE, typeClassName, null);
    }
    // Default value and description go in as cData, so createBOPropertyElement writes them as
    // escaped element text instead of a value attribute.
    createBOPropertyElement(DEFAULT_VALUE_VALUE, null, attributeBean.getDefaultValue());
    createBOPropertyElement(DESCRIPTION_VALUE, null, attributeBean.getDescription());
  }

  /**
   * Skips null and empty values; only the value is escaped, and the attribute name is written as
   * given.
   */
  private void addAttribute(String name, String value) {
    if (value != null && !"".equals(value)) {
      sb.append(SPACE_CHAR).append(name).append(EQUAL_CHAR).append(DOUBLE_QUOTE_CHAR).append(encode(value)).
          append(DOUBLE_QUOTE_CHAR);
    }
  }

  /**
   * Id, both dates and isUsed are converted from primitives and so always produce an element; the
   * last three are passed as cData and appear as element text only when not null.
   */
  private void createBOClassPropertyElements() {
    createBOPropertyElement(NAME_VALUE, botBean.getName(), null);
    createBOPropertyElement(ID_VALUE, Long.toString(botBean.getId()), null);
    createBOPropertyElement(CATEGORY_VALUE, botBean.getCategoryName(), null);
    createBOPropertyElement(CREATOR_VALUE, botBean.getCreator(), null);
    createBOPropertyElement(CREATED_DATE_VALUE, Long.toString(botBean.getCreatedDate()), null);
    createBOPropertyElement(LAST_MODIFIED_BY_VALUE, botBean.getLastModifiedBy(), null);
    createBOPropertyElement(LAST_MODIFIED_DATE_VALUE, Long.toString(botBean.getLastModifiedDate()), null);
    createBOPropertyElement(STATUS_VALUE, botBean.getStatus(), null);
    createBOPropertyElement(PERSISTENCE_VALUE, botBean.getPersistence(), null);
    createBOPropertyElement(IS_USED_VALUE, Boolean.toString(botBean.isUsed()), null);
    createBOPropertyElement(DATASOURCE_REF_VALUE, null, botBean.getDataSourceRef());
    createBOPropertyElement(DESCRIPTION_VALUE, null, botBean.getDescription());
    createBOPropertyElement(LINKED_SOURCE, null, botBean.getLinkedSource());
  }

  private void addIndentSpaces() {
    for (int i = 0; i < indentLevel; i++)
      sb.append(INDENT_SPACES);
  }

  /**
   * Writes one property element, or nothing when value and cData are both null. Names in the text
   * group get cData as escaped content, so a description a<b is written as the text a&lt;b between
   * opening and closing property tags; any other name gets a self-closing tag whose value
   * attribute is added only when value is not null.
   */
  private void createBOPropertyElement(String name, String value, String cData) {
    if (value == null && cData == null) {
      return;
    }
    addIndentSpaces();
    sb.append(OPENING_ANGLE_CHAR).append(PROPERTY_ELEMENT);
    sb.append(SPACE_CHAR).append(NAME_ATTR).append(EQUAL_CHAR);
    sb.append(DOUBLE_QUOTE_CHAR).append(name).
        append(DOUBLE_QUOTE_CHAR);
    // The name is compared with DESCRIPTION_ATTR, whose text equals DESCRIPTION_VALUE, so both
    // class and attribute descriptions take the text branch.
    if (DESCRIPTION_ATTR.equals(name) || LINKED_SOURCE.equals(name) || DEFAULT_VALUE_VALUE.equals(name) || DATASOURCE_REF_VALUE.equals(name)) {
      sb.append(CLOSING_ANGLE_CHAR).append(encode(cData));
      sb.append(OPENING_ANGLE_CHAR).append(FORWARD_SLASH_CHAR).append(PROPERTY_ELEMENT).
          append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
    } else {
      if (value != null)
        sb.append(SPACE_CHAR).append(VALUE_ATTR).append(EQUAL_CHAR).append(DOUBLE_QUOTE_CHAR).
            append(encode(value)).append(DOUBLE_QUOTE_CHAR);
      sb.append(FORWARD_SLASH_CHAR).append(CLOSING_ANGLE_CHAR).append(ENDOFLINE_CHAR);
    }
  }

  /**
   * Returns null for null input. Each of the five XML special characters is replaced by its
   * entity, so a<b&c becomes a&lt;b&amp;c.
   */
  public static String encode(String textval) {
    if (textval == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < textval.length(); i++) {
      char ch = textval.charAt(i);
      if(ch == '\"') sb.append("&quot;");
      else if(ch == '<') sb.append("&lt;");
      else if(ch == '>') sb.append("&gt;");
      else if(ch == '\'') sb.append("&apos;");
      else if(ch == '&') sb.append("&amp;");
      else
      sb.append(ch);
    }
    return sb.toString();
  }
}
