package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterNode;

/**
 * <p>Think of the Adapter Library as a repository of information about
 * available adapters.  This information is represented in a hierarchical
 * fashion with root nodes.</p>
 */
public interface AdapterNode extends IAdapterNode {}
