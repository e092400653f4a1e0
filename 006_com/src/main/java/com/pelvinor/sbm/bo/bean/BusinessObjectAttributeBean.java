/*
 * Serializable holder describing one attribute of a business object type. It has a public
 * no-argument constructor and a getter/setter pair for every field, so bean tools can rebuild it.
 * All flags start false except primitive, which starts true, and size starts at zero. toString
 * gives a one-line summary of the type and flags.
 */
package com.pelvinor.sbm.bo.bean;

import java.io.Serializable;

/**
 * One attribute of a business object type: name, label, flags, size, default value, description
 * and its type (category, name and, for a business-object type, the class name). A JavaBean, so
 * ReuseCompUtil's XMLEncoder can write it.
 */
public class BusinessObjectAttributeBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String label;
    private String defaultValue;
    private String description;
    private boolean key;
    private boolean readOnly;
    private boolean mandatory;
    private boolean collection;
    /**
     * Defaults to true, so a bean built without setPrimitive counts as primitive.
     * BOXMLDeserializer always overwrites it from the element's primitive attribute. That
     * attribute yields false when it is absent.
     */
    private boolean primitive = true;
    /**
     * Zero stands for no size given. The deserializer calls setSize only when the element carries
     * a size attribute.
     */
    private int size;
    private String typeCategory;
    private String typeName;
    private String typeClassName;

    /**
     * Bean tools such as XMLEncoder need this constructor to create the object first and then
     * apply the setters.
     */
    public BusinessObjectAttributeBean()
    {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public boolean isKey() { return key; }
    public void setKey(boolean key) { this.key = key; }

    public boolean isReadOnly() { return readOnly; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

    public boolean isMandatory() { return mandatory; }
    public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }

    public boolean isCollection() { return collection; }
    public void setCollection(boolean collection) { this.collection = collection; }

    public boolean isPrimitive() { return primitive; }
    public void setPrimitive(boolean primitive) { this.primitive = primitive; }

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }

    public String getTypeCategory() { return typeCategory; }
    public void setTypeCategory(String typeCategory) { this.typeCategory = typeCategory; }

    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }

    public String getTypeClassName() { return typeClassName; }
    public void setTypeClassName(String typeClassName) { this.typeClassName = typeClassName; }

    public String toString()
    {
        // Ends with a newline, so several attributes can be concatenated into a multi-line
        // listing. Null strings print as "null".
        return "attribute " + name + " (type " + typeCategory + "/" + typeName + ", size " + size + ", key " + key
            + ", mandatory " + mandatory + ", readOnly " + readOnly + ", collection " + collection + ")\n";
    }
}
