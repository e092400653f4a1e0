/*
 * Shows an error message in a read-only scrolling text area above an OK button, inside a modal
 * dialog owned by the given frame. showDialog builds the dialog and makes it non-resizable before
 * making it visible. Because the dialog is modal, setVisible blocks the caller until the dialog is
 * disposed. Pressing OK disposes it through the dialog's own listener, and closing the window
 * disposes it as well.
 */
package com.pelvinor.sbm.dms.gui.core;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class ErrorDialog extends JDialog implements ActionListener {

	private JButton ok = new JButton();

	private JTextArea errTextArea = new JTextArea();

	private JScrollPane spane = new JScrollPane();

	public ErrorDialog(JFrame frame, String errMsg) {
		super(frame);
		setTitle("Error");
		init(errMsg);
		// Modality is set before showDialog calls setVisible, which is what makes that call block.
		setModal(true);
		setLocationRelativeTo(frame);
	}

	private void init(String errMsg) {
		setMinimumSize(new Dimension(200, 100));
		setSize(new Dimension(400, 270));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel topPanel = new JPanel();
		GridBagLayout gbLayout = new GridBagLayout();
		topPanel.setLayout(gbLayout);

		setButtonProps(ok, "OK");
		ok.setText("OK");

		errTextArea.setEditable(false);
		errTextArea.setText(errMsg);
		errTextArea.setWrapStyleWord(true);
		errTextArea.setColumns(50);
		errTextArea.setAutoscrolls(true);

		spane.setMinimumSize(new Dimension(390, 210));
		spane.setAutoscrolls(true);
		spane.getViewport().add(errTextArea);
		spane.setToolTipText("Error");

		// The scroll pane goes in row 0 and the button in row 1 of one column; fill NONE keeps
		// each component at its own size instead of stretching it to the cell.
		addComponent(topPanel, gbLayout, spane, 0, 0, new Insets(0, 0, 0, 0));
		addComponent(topPanel, gbLayout, ok, 0, 1, new Insets(0, 0, 0, 0));

		// A 1x1 GridLayout makes topPanel fill the whole content pane.
		getContentPane().setLayout(new GridLayout(1, 1));
		getContentPane().add(topPanel);
	}

	public static void showDialog(JFrame frame, String errMsg) {
		ErrorDialog errDiag = new ErrorDialog(frame, errMsg);
		errDiag.setResizable(false);
		errDiag.setVisible(true);
	}

	private void setButtonProps(JButton btn, String ActionCmd) {
		btn.setActionCommand(ActionCmd);
		btn.setPreferredSize(new Dimension(80, 25));
		btn.addActionListener(this);
		btn.setVisible(true);
		btn.setEnabled(true);
	}

	private void addComponent(JPanel panel, GridBagLayout gbLayout, Component comp, int gridx, int gridy, Insets inset) {
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = gridx;
		gbConstraints.gridy = gridy;
		gbConstraints.insets = inset;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbLayout.setConstraints(comp, gbConstraints);
		panel.add(comp);
	}

	public void actionPerformed(ActionEvent evt) {
		// Only the OK button is registered with this listener, so this check is the only path to
		// dispose through an action.
		if (evt.getSource().equals(ok)) {
			dispose();
		}
	}

}
