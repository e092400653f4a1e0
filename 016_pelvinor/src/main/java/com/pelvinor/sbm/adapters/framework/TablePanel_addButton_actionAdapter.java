/*
 * Forwards each action event from the Add button to addButton_actionPerformed on the TablePanel
 * given to its constructor.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePanel_addButton_actionAdapter implements ActionListener {
    private TablePanel adaptee;
    TablePanel_addButton_actionAdapter(TablePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.addButton_actionPerformed(e);
    }
}
