package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterFilter;

/**
 * <p>An AdapterFilter is used by the Designer UI to get a filtered list of
 * child nodes from an AdapterNode.</p>
 */
public interface AdapterFilter extends IAdapterFilter {}
