/*
 * Toolbar button built from an Action, with its text cleared so only the action's icon, if any, is
 * shown. Its border is drawn only while the pointer is over the button and the button is enabled.
 */
package com.pelvinor.sbm.dms.gui.core;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

class ToolBarButton extends JButton {

	private Dimension size = null;

	private static final int WIDTH = 15;

	private static final int HEIGHT = 26;

	public ToolBarButton(Action action) {
		super(action);
		setText("");
		size = new Dimension(WIDTH, HEIGHT);
		setBorderPainted(false);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent ev) {
				// The enabled state is read on entry, so a button disabled at that moment stays
				// borderless.
				setBorderPainted(isEnabled());
			}

			public void mouseExited(MouseEvent ev) {
				setBorderPainted(false);
			}
		});
	}

}
