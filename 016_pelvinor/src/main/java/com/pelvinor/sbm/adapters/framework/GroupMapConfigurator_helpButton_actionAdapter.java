/*
 * Forwards each ActionEvent it receives, unchanged, to the helpButton_actionPerformed method of
 * the GroupMapConfigurator given at construction.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupMapConfigurator_helpButton_actionAdapter implements ActionListener {
  GroupMapConfigurator adaptee;

  GroupMapConfigurator_helpButton_actionAdapter(GroupMapConfigurator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.helpButton_actionPerformed(e);
  }
}
