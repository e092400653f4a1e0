package com.pelvinor.sbm.adapters.framework;

import java.util.List;

/**
 * <p>
 * Interface to represent a list of DocumentHolder objects.
 * </p>
 */
public interface DocumentHolderList extends List
{

}
