package com.pelvinor.sbm.bizlogic.client.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

/** The login dialog of the command-line clients (needs a display). */
public class LoginDialogTest {

  /** once the dialog is closed, Enter pressed elsewhere no longer turns its cancel into an OK */
  @Test
  public void enterAfterCancelLeavesItCancelled() throws Exception {
    Frame owner = new Frame();
    LoginDialog dialog = new LoginDialog(owner, "login", "ebms", false);
    dialog.setVisible(true);
    dialog.action(null, "Cancel");
    KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
        new KeyEvent(new Button(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
    assertTrue(dialog.isCancelled());
    owner.dispose();
  }

  /** closing the window with its close button cancels the login */
  @Test
  public void closeButtonCancels() throws Exception {
    Frame owner = new Frame();
    LoginDialog dialog = new LoginDialog(owner, "login", "ebms", false);
    dialog.setVisible(true);
    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    assertTrue(dialog.isCancelled());
    owner.dispose();
  }

  /** Escape pressed in another window leaves the shown dialog open and not cancelled */
  @Test
  public void escapeElsewhereLeavesItOpen() throws Exception {
    Frame owner = new Frame();
    LoginDialog dialog = new LoginDialog(owner, "login", "ebms", false);
    dialog.setVisible(true);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
        new KeyEvent(new Button(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ESCAPE, (char) 27));
    assertFalse(dialog.isCancelled());
    assertTrue(dialog.isDisplayable());
    owner.dispose();
  }
}
