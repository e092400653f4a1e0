/*
 * Designer-side contract that opens adapter libraries from a location, with an optional result
 * cache, and shows the configuration and mapping dialogs for one configuration over a given parent
 * component.
 */
package com.pelvinor.interfaces.adapters;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Entry point of the adapter framework for designers: libraries and configuration dialogs.
 */
public interface IAdapterFramework {
  /**
   * Cache switching and clearing are separate calls, so turning the cache off does not by itself
   * empty it.
   */
  public void setCacheEnabled(boolean enabled);
  public boolean isCacheEnabled();
  public void clearCache();
  /**
   * The other overloads narrow the same location with a node filter, a class name, or a filter
   * plus a map generator.
   */
  public IAdapterLibrary getLibrary(File location) throws Exception;
  public IAdapterLibrary getLibrary(File location, IAdapterFilter filter) throws Exception;
  public IAdapterLibrary getLibrary(File location, String className) throws Exception;
  public IAdapterLibrary getLibrary(File location, IAdapterFilter filter, IMapGenerator generator) throws Exception;
  public void showConfigurationDialog(IAdapterConfiguration config, Component parent) throws Exception;
  public void showMappingDialog(IAdapterConfiguration config, Component parent, Hashtable reference) throws Exception;
  public Collection<String> getInputs(IAdapterConfiguration config) throws Exception;
  public Collection<String> getOutputs(IAdapterConfiguration config) throws Exception;
}
