/*
 * Forwards every ActionEvent it receives to helpButton_actionPerformed on the
 * TabbedMapConfigurator given to its constructor, so registering it routes that source's events
 * there.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedMapConfigurator_helpButton_actionAdapter implements ActionListener{
    TabbedMapConfigurator adaptee;

    TabbedMapConfigurator_helpButton_actionAdapter(TabbedMapConfigurator adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.helpButton_actionPerformed(e);
    }
}
