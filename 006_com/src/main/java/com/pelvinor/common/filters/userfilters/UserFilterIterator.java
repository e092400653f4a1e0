package com.pelvinor.common.filters.userfilters;

/**
 * Iteration over loaded UserFilterBean rows; the return type of the iterator methods of
 * UserFilterInterface.
 */
public interface UserFilterIterator
{
}
