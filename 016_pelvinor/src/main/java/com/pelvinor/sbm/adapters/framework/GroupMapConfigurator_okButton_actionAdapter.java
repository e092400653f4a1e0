/*
 * Forwards each ActionEvent it receives, unchanged, to the okButton_actionPerformed method of the
 * GroupMapConfigurator given at construction.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupMapConfigurator_okButton_actionAdapter implements ActionListener {
  GroupMapConfigurator adaptee;

  GroupMapConfigurator_okButton_actionAdapter(GroupMapConfigurator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
