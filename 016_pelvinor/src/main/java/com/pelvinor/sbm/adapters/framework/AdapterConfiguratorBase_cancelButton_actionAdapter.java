package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter GUI widget event forwarder: passes the cancel action happening
 * in the GUI to the configurator's handler.
 */
class AdapterConfiguratorBase_cancelButton_actionAdapter implements
    ActionListener
{
  /**
   * Dialog whose cancel handler receives every action event from the cancel button.
   */
  AdapterConfiguratorBase adaptee;

  AdapterConfiguratorBase_cancelButton_actionAdapter(
      AdapterConfiguratorBase adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.cancelButton_actionPerformed(e);
  }
}
