/*
 * Contract for an adapter configuration form, which gets a shared context table and, in one
 * overload, a parent component to place itself against.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.util.Hashtable;

/**
 * Interface, allowing Adapter GUI generation.
 * 
 */

public interface AdapterConfigurator
{

  public void configForm(Hashtable context, Component parent) throws Exception;

  public void configForm(Hashtable context) throws Exception;
}
