/*
 * Holds the string pieces BOXMLSerializer joins by hand into XML: the declaration line, single
 * punctuation and whitespace tokens, element names, attribute names for class and attribute
 * elements, and the names written into the name attribute of property elements.
 */
package com.pelvinor.sbm.bo.xml;

public interface BOXMLConstants {
  /**
   * Written as the first line of every serialized document, followed by ENDOFLINE_CHAR; it
   * declares UTF-8, so bytes written from the resulting String should use UTF-8 to match it.
   */
  public static final String XMLDECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  public static final String OPENING_ANGLE_CHAR = "<";
  public static final String CLOSING_ANGLE_CHAR = ">";
  public static final String EQUAL_CHAR = "=";
  public static final String DOUBLE_QUOTE_CHAR = "\"";
  public static final String FORWARD_SLASH_CHAR = "/";
  public static final String SPACE_CHAR = " ";
  public static final String ENDOFLINE_CHAR = "\n";
  /**
   * One indent level; the serializer repeats it indentLevel times, so level 2 gives eight spaces.
   */
  public static final String INDENT_SPACES = "    ";


  public static final String CLASS_ELEMENT = "class";
  public static final String PROPERTY_ELEMENT = "property";
  public static final String ATTRIBUTES_ELEMENT = "attributes";
  public static final String ATTRIBUTE_ELEMENT = "attribute";

  /**
   * Attribute names written on class and attribute elements; DESCRIPTION_ATTR has the same text as
   * DESCRIPTION_VALUE, which is why the serializer can compare property names against either one.
   */
  public static final String ID_ATTR = "id";
  public static final String NAME_ATTR = "name";
  public static final String LABEL_ATTR = "label";
  public static final String TABLE_ATTR = "table";
  public static final String VALUE_ATTR = "value";
  public static final String TYPE_ATTR = "type";
  public static final String DESCRIPTION_ATTR = "description";
  public static final String IS_KEY_ATTR = "isKey";
  public static final String IS_READ_ONLY_ATTR = "isReadOnly";
  public static final String IS_MANDATORY_ATTR = "isMandatory";
  public static final String IS_PRIMITIVE_ATTR = "isPrimitive";
  /**
   * The collection flag is written under the short name isCol, so readers of the XML must look for
   * this text.
   */
  public static final String IS_COLLECTION_ATTR = "isCol";
  public static final String SIZE_ATTR = "size";
  public static final String NAME_VALUE = "name";
  public static final String ID_VALUE = "id";
  public static final String CATEGORY_VALUE = "category";
  public static final String CREATOR_VALUE = "creator";
  public static final String CREATED_DATE_VALUE = "createdDate";
  public static final String LAST_MODIFIED_BY_VALUE = "lastModifiedBy";
  public static final String LAST_MODIFIED_DATE_VALUE = "lastModifiedDate";
  public static final String STATUS_VALUE = "status";
  public static final String TYPE_VALUE = "type";
  public static final String PERSISTENCE_VALUE = "persistence";
  public static final String IS_USED_VALUE = "isUsed";
  public static final String DATASOURCE_REF_VALUE = "dataSourceRef";
  public static final String DESCRIPTION_VALUE = "description";
  public static final String LINKED_SOURCE = "linkedSource";

  public static final String TYPE_NAME_VALUE = "typeName";
  public static final String TYPE_CLASSNAME_VALUE = "typeClassName";
  public static final String TYPE_CATEGORY_VALUE = "typeCategory";
  public static final String DEFAULT_VALUE_VALUE = "defaultValue";
}
