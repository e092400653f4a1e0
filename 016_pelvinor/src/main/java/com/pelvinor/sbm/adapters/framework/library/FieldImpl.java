/*
 * Holds one field descriptor with its name, label, type and the editable and initialized flags. It
 * translates Java class names into the categories paired in types. ConfigurationImpl.getFields
 * fills its instances through setJavaType and the setters.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.sbm.adapters.framework.designer.AdapterField;

/**
 * A Field represents a piece of data that can be input to a method,
 * service or workflow.
 *
 */

public class FieldImpl implements AdapterField {

    // Mapping between Java types  and tw types
    private static String[] types ={
           "OBJECT",    "java.lang.Object"
        ,  "LIST",      "java.util.Vector"
        ,  "STRING",    "java.lang.String"
        ,  "NUMBER",    "java.lang.Long"
        ,  "NUMBER",    "java.lang.Integer"
        ,  "NUMBER",    "java.lang.Double"
        ,  "NUMBER",    "java.lang.Float"
        ,  "NUMBER",    "java.math.BigDecimal"
        ,  "TIMESTAMP", "java.sql.Timestamp"
        ,  "BOOLEAN",   "java.lang.Boolean"
    };
    /**
     * Result of getTypeFor when no class name matches, including for null.
     */
    private static final String DEFAULT_TYPE = "STRING";
    private static final String DEFAULT_JAVA_TYPE = "java.lang.String";


    private String name         = null;
    private String label        = null;
    private String type         = null;
    /**
     * New fields are editable unless set otherwise.
     */
    private boolean editable    = true;
    private boolean initialized = false;

    public FieldImpl(){
    }

    public FieldImpl(String name, String label, String type, boolean editable, boolean initialized){
        setName(name);
        setLabel(label);
        setType(type);
        setEditable(editable);
        setInitialized(initialized);
    }

    public String getName() { return name; }
    /**
     * Falls back to the name when the label is null or empty.
     */
    public String getLabel() { return label  !=null && label.length() > 0 ?  label : name; }
    public String getType() { return type; }
    public boolean isEditable() { return editable; }
    public boolean isInitialized() { return initialized; }

    public void setName(String name) { this.name = name; }
    public void setLabel(String label) { this.label = label; }
    public void setType(String type) { this.type = type; } 
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    /**
     * Stores the category for the Java class name, not the name itself.
     */
    public void setJavaType(String javaType) {
        setType( getTypeFor(javaType) );
    }
  
    /**
     * Scans types in pairs: each odd index holds a class name, and the index before it holds the
     * category. Matching ignores case and the first match wins. For example, "java.lang.Integer"
     * gives "NUMBER", and "java.util.Date" gives "STRING".
     */
    public static String getTypeFor(String javaType){
        for (int i=1; i<types.length; i+= 2){
            if (types[i].equalsIgnoreCase(javaType)) return types[i-1];
        }
        // else return default
        return DEFAULT_TYPE;
    }

    public String toString(){
        return "Field(name="+name+", label="+label+", type="+type+", editable="+editable+")";
    }
}
