package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterFramework;

/**
 * <p>The AdapterFramework is the main starting point of all activity 
 * in the Adapter Framework. This interface provides the methods
 * that will be used in order to get access to underlying sub-systems.</p>
 */
public interface AdapterFramework extends IAdapterFramework {}
