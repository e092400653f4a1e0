/*
 * Turns a business object type XML string back into a BusinessObjectTypeBean by parsing it with
 * DOM and walking the root element. The root's name and table attributes give the class and table
 * names. Its direct property children fill the type-level fields through setClassProperty. Every
 * attribute element under an attributes child becomes a BusinessObjectAttributeBean through
 * toAttributeBean, stored by its name. propertyValue and attribute are helpers used by both
 * levels.
 */
package com.pelvinor.sbm.bo.xml;

import com.pelvinor.sbm.bo.bean.BusinessObjectAttributeBean;
import com.pelvinor.sbm.bo.bean.BusinessObjectTypeBean;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Reads the XML that BOXMLSerializer writes back into a BusinessObjectTypeBean.
 */
public class BOXMLDeserializer implements BOXMLConstants {

  /**
   * validating: parse with DTD validation; errorHandler: receives the parser's errors (the
   * parser's default when null).
   */
  public BusinessObjectTypeBean deSerialize(String xml, boolean validating, ErrorHandler errorHandler) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(validating);
    // Turns off resolution of external general and parameter entities, so entity references in the
    // input do not read outside content.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    if (errorHandler != null)
      builder.setErrorHandler(errorHandler);
    // Parse and validation failures leave deSerialize as exceptions, and no partial bean is
    // returned.
    Element classElement = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();

    BusinessObjectTypeBean bean = new BusinessObjectTypeBean();
    bean.setClassName(attribute(classElement, NAME_ATTR));
    bean.setTableName(attribute(classElement, TABLE_ATTR));
    // A LinkedHashMap keeps attributes in document order. If a name appears twice, the later bean
    // replaces the first, at the first one's position.
    Map attributes = new LinkedHashMap();
    NodeList children = classElement.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      // Skips text, whitespace and comment nodes lying between the child elements.
      if (!(node instanceof Element))
        continue;
      Element element = (Element) node;
      // Only direct property children of the root are read here. Properties nested inside
      // attribute elements are handled by toAttributeBean instead.
      if (PROPERTY_ELEMENT.equals(element.getTagName()))
        setClassProperty(bean, element.getAttribute(NAME_ATTR), propertyValue(element));
      else if (ATTRIBUTES_ELEMENT.equals(element.getTagName())) {
        // getElementsByTagName searches all descendants, so attribute elements nested deeper in
        // the attributes element are read too.
        NodeList list = element.getElementsByTagName(ATTRIBUTE_ELEMENT);
        for (int j = 0; j < list.getLength(); j++) {
          BusinessObjectAttributeBean attributeBean = toAttributeBean((Element) list.item(j));
          attributes.put(attributeBean.getName(), attributeBean);
        }
      }
    }
    bean.setAttributes(attributes);
    return bean;
  }

  /**
   * Unknown property names are ignored. The id and date values go through Long.parseLong, so an
   * empty or non-numeric value throws NumberFormatException out of deSerialize. The used flag is
   * true only for "true" in any case.
   */
  private void setClassProperty(BusinessObjectTypeBean bean, String name, String value) {
    if (NAME_VALUE.equals(name)) bean.setName(value);
    else if (ID_VALUE.equals(name)) bean.setId(Long.parseLong(value));
    else if (CATEGORY_VALUE.equals(name)) bean.setCategoryName(value);
    else if (CREATOR_VALUE.equals(name)) bean.setCreator(value);
    else if (CREATED_DATE_VALUE.equals(name)) bean.setCreatedDate(Long.parseLong(value));
    else if (LAST_MODIFIED_BY_VALUE.equals(name)) bean.setLastModifiedBy(value);
    else if (LAST_MODIFIED_DATE_VALUE.equals(name)) bean.setLastModifiedDate(Long.parseLong(value));
    else if (STATUS_VALUE.equals(name)) bean.setStatus(value);
    else if (PERSISTENCE_VALUE.equals(name)) bean.setPersistence(value);
    else if (IS_USED_VALUE.equals(name)) bean.setUsed(Boolean.valueOf(value).booleanValue());
    else if (DATASOURCE_REF_VALUE.equals(name)) bean.setDataSourceRef(value);
    else if (DESCRIPTION_VALUE.equals(name)) bean.setDescription(value);
    else if (LINKED_SOURCE.equals(name)) bean.setLinkedSource(value);
  }

  private BusinessObjectAttributeBean toAttributeBean(Element element) {
    BusinessObjectAttributeBean bean = new BusinessObjectAttributeBean();
    bean.setName(attribute(element, NAME_ATTR));
    bean.setLabel(attribute(element, LABEL_ATTR));
    // Boolean.valueOf is true only for "true" in any case. A missing attribute reads as an empty
    // string and so gives false; for the primitive flag that overrides the bean's default of true.
    bean.setKey(Boolean.valueOf(element.getAttribute(IS_KEY_ATTR)).booleanValue());
    bean.setReadOnly(Boolean.valueOf(element.getAttribute(IS_READ_ONLY_ATTR)).booleanValue());
    bean.setMandatory(Boolean.valueOf(element.getAttribute(IS_MANDATORY_ATTR)).booleanValue());
    bean.setCollection(Boolean.valueOf(element.getAttribute(IS_COLLECTION_ATTR)).booleanValue());
    bean.setPrimitive(Boolean.valueOf(element.getAttribute(IS_PRIMITIVE_ATTR)).booleanValue());
    // The size is set only when the attribute is present. A non-integer value such as "10a" throws
    // NumberFormatException.
    String size = attribute(element, SIZE_ATTR);
    if (size != null)
      bean.setSize(Integer.parseInt(size));
    // Property descendants are read at any depth. When a property name repeats, the last one in
    // document order wins.
    NodeList properties = element.getElementsByTagName(PROPERTY_ELEMENT);
    for (int i = 0; i < properties.getLength(); i++) {
      Element property = (Element) properties.item(i);
      String name = property.getAttribute(NAME_ATTR);
      String value = propertyValue(property);
      if (TYPE_CATEGORY_VALUE.equals(name)) bean.setTypeCategory(value);
      else if (TYPE_CLASSNAME_VALUE.equals(name)) bean.setTypeClassName(value);
      else if (TYPE_NAME_VALUE.equals(name)) bean.setTypeName(value);
      else if (DEFAULT_VALUE_VALUE.equals(name)) bean.setDefaultValue(value);
      else if (DESCRIPTION_VALUE.equals(name)) bean.setDescription(value);
    }
    return bean;
  }

  /** the value attribute, else the text content */
  private static String propertyValue(Element property) {
    // hasAttribute separates an empty value attribute from a missing one: value="" yields an empty
    // string, not the element's text.
    return property.hasAttribute(VALUE_ATTR) ? property.getAttribute(VALUE_ATTR) : property.getTextContent();
  }

  private static String attribute(Element element, String name) {
    // Unlike getAttribute, this returns null for a missing attribute, so absent names and labels
    // stay null in the beans.
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }
}
