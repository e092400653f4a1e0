package com.pelvinor.interfaces.adapters;

/**
 * A non-leaf node of the adapter library (an adapter category).
 */
public interface IAdapterFolder extends IAdapterNode {
  public boolean isEmpty() throws Exception;
}
