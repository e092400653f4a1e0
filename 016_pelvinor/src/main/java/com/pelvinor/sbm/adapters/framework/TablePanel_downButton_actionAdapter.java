/*
 * Forwards each action event from the Down button to downButton_actionPerformed on the TablePanel
 * given to its constructor.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePanel_downButton_actionAdapter implements ActionListener {
    private TablePanel adaptee;
    TablePanel_downButton_actionAdapter(TablePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.downButton_actionPerformed(e);
    }
}
