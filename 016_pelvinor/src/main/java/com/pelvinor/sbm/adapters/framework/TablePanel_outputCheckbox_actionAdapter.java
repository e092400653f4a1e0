/*
 * Forwards each action event from the Target combo box to outputCheckbox_actionPerformed on the
 * TablePanel given to its constructor.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePanel_outputCheckbox_actionAdapter implements ActionListener {
    private TablePanel adaptee;
    TablePanel_outputCheckbox_actionAdapter(TablePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.outputCheckbox_actionPerformed(e);
    }
}
