/*
 * Contract for an adapter that is also a library node: it loads and saves itself, either in its
 * own place or in a given directory, and reports its inputs, outputs and typed fields. It also
 * carries a context table and an updated flag.
 */
package com.pelvinor.interfaces.adapters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * An adapter of the library: its mapping.prop, config and maps.
 */
public interface IAdapterConfiguration extends IAdapterNode {
  public void load() throws Exception;
  public void loadFrom(File dir) throws Exception;
  public void save() throws Exception;
  public void saveTo(File dir) throws Exception;
  public void saveTo(File dir, boolean rebuild) throws Exception;
  public Collection<String> getInputs() throws Exception;
  public Collection<String> getOutputs() throws Exception;
  public ArrayList<IAdapterField> getFields() throws Exception;
  public Hashtable getContext();
  public void setContext(Hashtable context);
  public boolean isSynchronous() throws Exception;
  public boolean isUpdated() throws Exception;
  public void setUpdated(boolean val) throws Exception;
  public void buildDefaultMaps() throws Exception;
  public Object getConfigObject() throws Exception;
  /**
   * Takes a size string, unlike the no-argument getIcon inherited from IAdapterNode; an
   * implementation provides both.
   */
  public Icon getIcon(String size);
}
