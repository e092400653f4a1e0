package com.pelvinor.sbm.bizlogic.server;

import java.util.HashMap;

/**
 * <code>WFMessageSubscriberWS</code> represents a WS class which holds the
 * <code>Message Subscriber</code> workstep information.
 */

public class WFMessageSubscriberWS extends WFWorkstep {

  /**
   * Fixed so that serialized instances stay compatible.
   */
  static final long serialVersionUID = -7688678144774949261L;

  /**
   * Set only in the constructor; the field is final, so it never changes afterwards.
   */
  private final boolean synchronous;

  /**
   * the <code>WFMessageSubscriberWS</code> constructor initializes a
   * <code>workstep</code> of type <code>Message Subscriber</code>.
   *
   * @param name an String indicating Name of the Workstep
   * @param isSync an boolean indicating <code>TRUE</code> if message reception
   *          is synchronous. <code>FALSE</code> if message reception is
   *          asynchronous.
   */
  public WFMessageSubscriberWS(String name, boolean isSync) {
    super.setName(name);
    // Marks this workstep's type tag with the value used for message subscribers.
    typeTag = 110;
    synchronous = isSync;
  }

  /**
   * Returns <code>TRUE</code> if perform synchronous. <code>FALSE</code>
   * otherwise.
   *
   * @return <code>isSynchronous</code> boolean.
   */
  public boolean isSynchronous() {
    return synchronous;
  }

  /**
   * This method records the <code>Message Subscriber</code> workstep
   * properties into a <code>HashMap</code>.
   *
   * @return a <code>HashMap</code> of <code>Message Subscriber</code> workstep
   *         properties.
   */
  @Override
  public HashMap getAttributes() {
    HashMap attributes = new HashMap();
    attributes.put("SYNCHRONOUS", synchronous);
    // Added after SYNCHRONOUS, so a SYNCHRONOUS key from the parent map would replace this value.
    attributes.putAll(super.getAttributes());
    return attributes;
  }
}
