package com.pelvinor.sbm.bizlogic.server.svo;

import java.io.Serializable;

/**
 * DataSlotType is a marker interface.  Classes that implement this interface are all those that
 * represent the value of a Dataslot (the standard String, int and other primitive values are not), and all of them
 * return a non-null string from {@link #getType()}.
 * 
 */

public interface DataSlotType extends Serializable {
  /**
   * Returns the Dataslot Type.
   * 
   */
  public String getType();

}
