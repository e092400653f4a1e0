/*
 * Contract for filling a mapinfo table from input and output data slots, optionally with an AWT
 * component, and for returning the input and output data slots.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Maps source and target data slots
 */
public interface MapConfigurator {
    public void buildMap(Hashtable mapinfo, Hashtable inputs, Hashtable outputs) throws Exception;

    public void buildMap(Hashtable mapinfo, Hashtable inputs, Hashtable outputs, Component c) throws Exception;

    public Collection getInputDataslots() throws Exception;

    public Collection getOutputDataslots() throws Exception;
}
