package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter GUI component action event forwarder: passes the ok button
 * action event to the configurator's handler.
 */
class AdapterConfiguratorBase_okButton_actionAdapter implements ActionListener
{
  /**
   * Dialog whose OK handler receives every action event from the OK button.
   */
  AdapterConfiguratorBase adaptee;

  AdapterConfiguratorBase_okButton_actionAdapter(AdapterConfiguratorBase adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.okButton_actionPerformed(e);
  }
}
