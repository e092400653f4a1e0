/*
 * An AWT dialog that asks for a user name and password and records how it was closed. Pressing OK
 * or Enter copies both fields' text and clears the cancelled flag. Cancel, Escape and closing the
 * window set the flag instead. Each of these paths disposes the dialog. Enter and Escape are
 * caught by a key dispatcher that is registered in addNotify and removed in removeNotify. Callers
 * show the dialog, then read isCancelled, username() and password().
 */
package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.util.LoggerUtil;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.SwingUtilities;

public class LoginDialog extends Dialog {
    private TextField usernameTextField;

    private TextField passwordTextField;

    /**
     * Stays null until OK or Enter copies the field text, so it is still null after Cancel.
     */
    private String username;

    private String password;

    /**
     * Defaults to false, so it reads false until a closing path sets it.
     */
    private boolean cancelled;

    private KeyEventDispatcher keyDispatcher;

    public LoginDialog(Frame parent, String frameName, String username,
            boolean modal) {
        super(parent, frameName, modal);

        // login note panel
        Panel p1 = new Panel();
        p1.setLayout(new GridLayout(2, 2));
        p1.add(new Label("User Name:"));
        Panel p11 = new Panel();
        p11.setLayout(new FlowLayout());
        // Pre-filled with the constructor's username argument.
        p11.add(usernameTextField = new TextField(username, 12));
        p1.add(p11);
        p1.add(new Label("Password:"));
        Panel p12 = new Panel();
        p12.setLayout(new FlowLayout());
        p12.add(passwordTextField = new TextField("", 12));
        passwordTextField.setEchoChar('*');
        p1.add(p12);

        // button panel
        add("Center", p1);
        Panel p2 = new Panel();
        p2.add(new Button("OK"));
        p2.add(Box.createHorizontalStrut(1));
        p2.add(new Button("Cancel"));

        //Handling key event, while the dialog is shown (see addNotify and removeNotify)
        keyDispatcher = new KeyEventDispatcher() {
                    public boolean dispatchKeyEvent(KeyEvent e) {
                        boolean keyHandled = false;
                        if (e.getID() == KeyEvent.KEY_PRESSED
                                && SwingUtilities.isDescendingFrom(e.getComponent(), LoginDialog.this)) {
                            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                getLoginDetail();
                                cancelled = false;
                                dispose();
                            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                cancelled = true;
                                dispose();
                            }
                        }
                        // Always false, even after Enter or Escape was acted on, so the event
                        // still goes on to normal dispatch.
                        return keyHandled;
                    }
                };

        add("South", p2);

        // set dialog dimensions
        setBounds(400, 400, 240, 120);
    }

    public void addNotify() {
        super.addNotify();
        // Registered after the peer exists, so Enter and Escape act only while the dialog is
        // displayable.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
    }

    public void removeNotify() {
        // dispose calls removeNotify, so every closing path unregisters the dispatcher.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
        super.removeNotify();
    }

    public boolean action(Event evt, Object arg) {
        // Old AWT event model: arg is the button label, so these strings must match the labels
        // used when the buttons were created.
        if ("OK".equals(arg)) {
            getLoginDetail();
            cancelled = false;
            dispose();
        } else if ("Cancel".equals(arg)) {
            cancelled = true;
            dispose();
        } else {
            return super.action(evt, arg);
        }
        return true;
    }

    private void getLoginDetail() {
        username = usernameTextField.getText();
        password = passwordTextField.getText();
    }

    public boolean handleEvent(Event evt) {
        // close event: the same as Cancel
        if (evt.id == Event.WINDOW_DESTROY) {
            cancelled = true;
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }

    public String username() {
        return username;
    }

    public String password() {
        return password;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public static void main(String args[]) {
        // frame
        Frame f = new Frame();
        // dialog
        LoginDialog d = new LoginDialog(f, "TestDialog", "foo", true);
        // On a modal dialog this blocks until dispose, so the next line reads the result after the
        // dialog closes.
        d.show();
        LoggerUtil.logSOP(d.username);
    }
}
