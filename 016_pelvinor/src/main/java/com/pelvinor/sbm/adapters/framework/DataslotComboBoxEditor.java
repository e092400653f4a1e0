/*
 * Provides a combo box editor that shows an icon beside the standard text field, with the icon
 * chosen from the current text by a DataslotIconFinder. Text editing is delegated to a
 * BasicComboBoxEditor, and this class wraps that editor's component in a panel the first time the
 * component is requested. Each action or focus event on the text field refreshes the icon, resets
 * the combo's editability by whether the text is a registered dataslot, and pushes the text back
 * as the combo's selection.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class DataslotComboBoxEditor implements ComboBoxEditor
{
	DataslotIconFinder iconFinder;
	BasicComboBoxEditor basic;
	JPanel panel;
	JLabel iconLabel;
	JComboBox combo;

	public DataslotComboBoxEditor(DataslotIconFinder finder, JComboBox combobox)
	{
		iconFinder = null;
		basic = null;
		panel = null;
		iconLabel = new JLabel("");
		combo = null;
		combo = combobox;
		iconFinder = finder;
		basic = new BasicComboBoxEditor();
		// Pressing Enter in the text field runs setIcon through this listener, and listeners added
		// through addActionListener are registered on the same editor.
		basic.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionevent)
		{
		setIcon();
		}

		});
	}

	public void addActionListener(ActionListener actionlistener)
	{
		basic.addActionListener(actionlistener);
	}

	public Component getEditorComponent()
	{
		// The panel is built on the first request and then reused, so the focus listener is
		// attached only once.
		if(panel == null)
		{
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			panel.setBackground(SystemColor.text);
			panel.setForeground(SystemColor.textText);
			// One constraints object serves both cells, and GridBagLayout keeps its own copy on
			// add, so the changes made after the icon is added do not affect the icon cell.
			GridBagConstraints gridbagconstraints = new GridBagConstraints();
			gridbagconstraints.gridy = 0;
			gridbagconstraints.gridx = 0;
			gridbagconstraints.fill = GridBagConstraints.NONE;
			gridbagconstraints.weighty = 0.0D;
			gridbagconstraints.weightx = 0.0D;
			iconLabel.setBackground(SystemColor.text);
			iconLabel.setForeground(SystemColor.textText);
			iconLabel.setIcon(getIconFor(basic.getItem()));
			panel.add(iconLabel, gridbagconstraints);
			gridbagconstraints.gridx = 1;
			// The text field's cell takes all the extra width and fills it, with a 5-pixel gap
			// after the icon.
			gridbagconstraints.weightx = 1.0D;
			gridbagconstraints.fill = GridBagConstraints.BOTH;
			gridbagconstraints.insets = new Insets(0, 5, 0, 0);
			Component component = basic.getEditorComponent();
			component.setBackground(SystemColor.WHITE);
			component.setForeground(SystemColor.textText);
			panel.add(component, gridbagconstraints);
			component.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent focusevent)
				{
					setIcon();
				}

				public void focusGained(FocusEvent focusevent)
				{
					setIcon();
				}
			});
		};
		return panel;
	}

	public Object getItem()
	{
		return basic.getItem();
	}

	public void removeActionListener(ActionListener actionlistener)
	{
		basic.removeActionListener(actionlistener);
	}

	public void selectAll()
	{
		basic.selectAll();
	}

	public void setItem(Object item)
	{
		basic.setItem(item);
		// Only the icon is refreshed here, without setIcon's editability and selection updates, so
		// setting an item does not write back into the combo.
		iconLabel.setIcon(getIconFor(item));
	}

	private void setIcon()
	{
		iconLabel.setIcon(getIconFor(basic.getItem()));
		combo.setEditable(true);
		// Editability ends up false when the text is a registered dataslot such as "@name", and
		// true for any other text.
		combo.setEditable(!iconFinder.isValidDataslot(basic.getItem()));
		combo.setSelectedItem(basic.getItem());
	}

	private Icon getIconFor(Object item)
	{
		if(iconFinder != null) {
			// The item is turned into text by string concatenation, so null becomes "null", and
			// the finder falls back to its default icon when nothing is registered under that
			// text.
			return iconFinder.getIconFor((new StringBuilder()).append("").append(item).toString());
		} else {
			// Without a finder, an empty ImageIcon is shown.
			return new ImageIcon();
		}
	}
}
