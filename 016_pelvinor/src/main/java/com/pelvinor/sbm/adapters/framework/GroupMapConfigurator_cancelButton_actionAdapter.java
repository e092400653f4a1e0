/*
 * Forwards each ActionEvent it receives, unchanged, to the cancelButton_actionPerformed method of
 * the GroupMapConfigurator given at construction.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupMapConfigurator_cancelButton_actionAdapter implements ActionListener {
  GroupMapConfigurator adaptee;

  GroupMapConfigurator_cancelButton_actionAdapter(GroupMapConfigurator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
