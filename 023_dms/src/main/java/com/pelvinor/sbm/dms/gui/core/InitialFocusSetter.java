/*
 * Moves keyboard focus to a chosen component when a window first opens, using a listener that
 * requests focus on open and then detaches itself.
 */
package com.pelvinor.sbm.dms.gui.core;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InitialFocusSetter {

	public static void setInitialFocus(Window window, Component initComp) {
		window.addWindowListener( new FocusSetter( initComp ) );
	}

	public static class FocusSetter extends WindowAdapter {
		Component initComp;

		FocusSetter( Component initComp ) {
			this.initComp = initComp;
		}
		
		public void windowOpened( WindowEvent e ) {
			initComp.requestFocus();
			// Removing the listener here makes it one-shot, so later open events on the same
			// window do not request focus again.
			e.getWindow().removeWindowListener( this );
		}
	}
}
