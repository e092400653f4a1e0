package com.pelvinor.interfaces.adapters;

/**
 * Chooses the nodes of the adapter library that are shown.
 */
public interface IAdapterFilter {
  public boolean accept(IAdapterNode node);
}
