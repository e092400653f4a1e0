package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterConfiguration;

/**
 * <p>This interface represents the information that is needed 
 * to communicate with a real back-end system.</p>
 */
public interface AdapterConfiguration extends IAdapterConfiguration {}
