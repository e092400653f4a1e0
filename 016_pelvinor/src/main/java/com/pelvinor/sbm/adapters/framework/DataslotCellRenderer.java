/*
 * Renders dataslot values in lists and tables as one reused label, with an icon from a
 * DataslotIconFinder and any leading @ removed from the text. When built with a JComboBox, each
 * render also toggles whether that combo box is editable.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DataslotCellRenderer
	extends JLabel implements ListCellRenderer, TableCellRenderer {

    public static final long serialVersionUID = 1L;
    
	/**
	 * Optional component whose editability follows its selection; only a JComboBox is acted on.
	 */
	JComponent component = null;
	DataslotIconFinder iconFinder = null;

	public DataslotCellRenderer(DataslotIconFinder f, JComponent c) {
		component = c;
		iconFinder = f;
		setOpaque(true);
		setBackground(SystemColor.text);
		setForeground(SystemColor.textText);
	}

    /** @see javax.swing.ListCellRenderer */
	public Component getListCellRendererComponent(
		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		return getRendererComponent(value, isSelected, cellHasFocus);
	}

    /** @see javax.swing.table.TableCellRenderer */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		// Column 0 is a row selector and gets a new label with a fixed icon instead of this shared
		// label.
		if (column == 0)
			return new JLabel(TypeIconFinder.getIconByName("rowselector.png"));
		return getRendererComponent(value, isSelected, hasFocus);
	}

	private Component getRendererComponent(Object value, boolean isSelected, boolean hasFocus) {
		setBackground(isSelected ? SystemColor.textHighlight : SystemColor.text);
		setIcon(getIconFor(value));

		// if it's a combo box, make it editable if the value is not a dataslot
		if (component != null && component instanceof JComboBox) {
			JComboBox combo = (JComboBox) component;
			// The combo box is editable only while the selected item is not a valid dataslot, so
			// free text can be typed in place of a slot.
			combo.setEditable(!iconFinder.isValidDataslot(combo.getSelectedItem()));
		}

		String text = "";

		if (value != null) {
			text = value + "";
			// e.g. @Amount shows as Amount, while a null value shows as empty text.
			if (text.startsWith("@"))
				text = text.substring(1);			
		}
		setText(text);
		setBackground(isSelected ? SystemColor.textHighlight : SystemColor.text);
		setForeground(isSelected ? SystemColor.textHighlightText : SystemColor.textText);
		return this;
	}

	/**
	 * With no finder an empty ImageIcon is used; the value is passed as a string, so null becomes
	 * "null".
	 */
	private Icon getIconFor(Object value) {
		if (iconFinder != null)
			return (iconFinder.getIconFor(value + ""));
		else
			return new ImageIcon();
	}
}
