package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterField;

/**
 * <p>An AdapterField is used for either the input or output stream.</p>
 */
public interface AdapterField extends IAdapterField {}
