package com.pelvinor.interfaces.adapters;

import java.io.File;

/**
 * A library of adapters: a hierarchy of folders and configurations under one root.
 */
public interface IAdapterLibrary {
  public IAdapterNode getRoot() throws Exception;
  public IAdapterConfiguration loadConfiguration(File dir) throws Exception;
}
