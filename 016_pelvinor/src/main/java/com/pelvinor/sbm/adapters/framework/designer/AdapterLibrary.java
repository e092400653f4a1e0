package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IAdapterLibrary;

/**
 * <p>The AdapterLibrary is an authoritative source of information about
 * available SmartBPM adapters.  The AdapterLibrary is really just a
 * java accessor to the physical repository containing adapters. This
 * interface is intended to be implemented by classes that provide such a
 * repository.</p>
 */
public interface AdapterLibrary extends IAdapterLibrary {}
