/*
 * Forwards each action event from the Delete button to deleteButton_actionPerformed on the
 * TablePanel given to its constructor.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePanel_deleteButton_actionAdapter implements ActionListener {
    private TablePanel adaptee;
    TablePanel_deleteButton_actionAdapter(TablePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.deleteButton_actionPerformed(e);
    }
}
