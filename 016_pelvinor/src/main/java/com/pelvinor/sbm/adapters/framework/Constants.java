package com.pelvinor.sbm.adapters.framework;

import com.pelvinor.interfaces.adapters.IConstants;

/**
 * Constants specific to this implementation. Subclasses {@link IConstants}.
 * 
 */
public interface Constants extends IConstants{

}
