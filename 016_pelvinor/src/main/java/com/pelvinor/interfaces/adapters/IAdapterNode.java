/*
 * Contract for one node of the library tree: a name checked by isValidName, a parent link, named
 * children, and string properties. Most mutators declare Exception.
 */
package com.pelvinor.interfaces.adapters;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A node of the adapter library's hierarchy (a folder or an adapter configuration).
 */
public interface IAdapterNode {
  public String getName();
  public void setName(String name) throws Exception;
  public boolean isValidName(String name) throws Exception;
  public IAdapterNode getParent();
  public ArrayList<IAdapterNode> getChildren();
  public IAdapterNode getChildByName(String name);
  public void addChild(IAdapterNode node) throws Exception;
  public void removeChild(IAdapterNode node) throws Exception;
  public String getProperty(String name) throws Exception;
  public void setProperty(String name, String value) throws Exception;
  /**
   * Redeclared public so callers can clone through the interface, because Object.clone is
   * protected.
   */
  public Object clone();
  public void delete() throws Exception;
  public Icon getIcon();
}
