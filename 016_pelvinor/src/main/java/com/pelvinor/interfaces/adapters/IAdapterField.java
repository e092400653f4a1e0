/*
 * Get and set contract for one field's descriptive properties and two flags; the Java type can be
 * set, but no getter for it is declared.
 */
package com.pelvinor.interfaces.adapters;

/**
 * A field (input or output) of an adapter configuration.
 */
public interface IAdapterField {
  public String getName();
  public String getLabel();
  public String getType();
  public boolean isEditable();
  public boolean isInitialized();
  public void setName(String name);
  public void setLabel(String label);
  public void setType(String type);
  public void setEditable(boolean editable);
  public void setInitialized(boolean initialized);
  public void setJavaType(String javaType);
}
