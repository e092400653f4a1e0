package com.zalrador.util;

/**
 * Interface of peer with property observers.
 * When property is changed, marks that above all information a peer
 * with property observers to notify peer that property has changed or
 * peer with property observers will respond to this indication.
 */
public interface PropertyObserver
{
  /**
   * Invoked when peer with property observers is being informed
   * that property has changed.
   * @param msg informatin about occured change
   * @return result of peer with property observers reaction
   */
  public boolean propertyChanged(String msg);
}
