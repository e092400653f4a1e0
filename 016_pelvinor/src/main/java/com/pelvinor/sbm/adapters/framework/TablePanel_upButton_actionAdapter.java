/*
 * Forwards each action event from the Up button to upButton_actionPerformed on the TablePanel
 * given to its constructor.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePanel_upButton_actionAdapter implements ActionListener {
    private TablePanel adaptee;
    TablePanel_upButton_actionAdapter(TablePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.upButton_actionPerformed(e);
    }
}
