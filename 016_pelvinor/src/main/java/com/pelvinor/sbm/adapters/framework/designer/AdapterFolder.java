package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterFolder;

/**
 * <p>An AdapterFolder is a non-leaf Node in the AdapterLibrary's
 * hierarchy. This interface is intended to be implemented by
 * non-leaf Nodes in the AdapterLibrary's hierarchy.</p>
 */
public interface AdapterFolder extends IAdapterFolder {}
