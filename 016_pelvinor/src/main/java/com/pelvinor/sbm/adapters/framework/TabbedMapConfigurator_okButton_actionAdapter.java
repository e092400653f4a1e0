/*
 * Forwards every ActionEvent it receives to okButton_actionPerformed on the TabbedMapConfigurator
 * given to its constructor, so registering it routes that source's events there.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedMapConfigurator_okButton_actionAdapter implements ActionListener{
    TabbedMapConfigurator adaptee;

    TabbedMapConfigurator_okButton_actionAdapter(TabbedMapConfigurator adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.okButton_actionPerformed(e);
    }
}
