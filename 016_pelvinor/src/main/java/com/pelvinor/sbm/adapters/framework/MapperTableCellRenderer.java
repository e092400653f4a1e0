/*
 * Renders every cell as a new JButton labelled with the value's string form ("null" for null),
 * ignoring selection, focus and position.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MapperTableCellRenderer implements TableCellRenderer
{
	public MapperTableCellRenderer()
	{
	}
	
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		Component c = new JButton( "" + value );
		return c;
	}
}
