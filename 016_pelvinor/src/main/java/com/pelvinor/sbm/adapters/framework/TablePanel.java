/*
 * Builds a panel with a mapping table next to Up, Add, Delete and Down buttons that edit its rows.
 * setAccess installs a fresh MapperTableModel, and every other model call casts to that type, so
 * setAccess must run first. setIconFinder should come before it, because renderers take the finder
 * at the moment they are created. set*Mapping write column values row by row, set*Dataslots put
 * combo box editors on those columns, and get*Mapping read the columns back as strings. Input and
 * output share the same rows, so row i holds both sides of one mapping.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePanel extends JPanel {
    public static final long serialVersionUID = 1;
    public static final String SELECTOR_COLUMN = " ";
    public static final String SOURCE_COLUMN = "Source";
    public static final String TARGET_COLUMN = "Target";
    /**
     * Placeholder put in column 0, the narrow selector column, of every row this panel creates.
     */
    private String SELECTOR = " ";
    JTable jTable = new JTable();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton upButton = new JButton();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JButton downButton = new JButton();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Stays null until setIconFinder is called. While it is null the combo boxes keep their
     * default editor and renderer, but the column renderers are still built with a null finder.
     */
    DataslotIconFinder iconFinder = null;

    /**
     * Errors from jbInit are only printed, so a failure leaves a partly built panel instead of
     * failing construction.
     */
    public TablePanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Grid column 0 holds the table, spanning six rows with both weights at 1 so it takes all
     * spare space. Column 1 stacks the buttons in rows 0 to 3, and the empty label in row 4 has a
     * vertical weight of 1, which absorbs the leftover height and keeps the buttons at the top.
     */
    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        upButton.setActionCommand("UP");
        upButton.setText("Up");
        addButton.setActionCommand("ADD");
        addButton.setText("Add");
        addButton.addActionListener(new
                                    TablePanel_addButton_actionAdapter(this));
        deleteButton.setActionCommand("DELETE");
        deleteButton.setText("Delete");
        deleteButton.addActionListener(new
                                       TablePanel_deleteButton_actionAdapter(this));
        downButton.setActionCommand("DOWN");
        downButton.setText("Down");
        downButton.addActionListener(new
                                     TablePanel_downButton_actionAdapter(this));
        jPanel1.setLayout(borderLayout1);
        jPanel1.setPreferredSize(new Dimension(350, 200));
        upButton.addActionListener(new TablePanel_upButton_actionAdapter(this));
        jTable.setBackground(Color.white);
        jTable.setRowHeight(20);
        jScrollPane1.getViewport().add(jTable);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        this.add(jLabel1, new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.VERTICAL,
                                                 new Insets(0, 0, 0, 0), 0, 0));
        this.add(jPanel1,
                 new GridBagConstraints(0, 0, 1, 6, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(upButton,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 5, 5, 0), 0, 0));
        this.add(addButton,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 5, 0), 0, 0));
        this.add(deleteButton,
                 new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 5, 0), 0, 0));
        this.add(downButton,
                 new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 5, 0), 0, 0));
    }

    public void setParentMapConfigurator(GroupMapConfigurator parent) {
        // the parent configurator supplies dataslot data to the table model
        ( (MapperTableModel) jTable.getModel()).setParentMapConfigurator(parent);
    }

    /**
     * Overrides the component's setName without calling super, so the value reaches only the model
     * and not the panel's own component name.
     */
    public void setName(String name) {
        // used to set the collection Name
        ( (MapperTableModel) jTable.getModel()).setName(name);
    }

    /**
     * Each call replaces the previous model, so earlier rows and column editors are lost. Access
     * "I" adds Source, "O" adds Target and "IO" adds both, matched case-insensitively, which puts
     * Source at column 1 and Target at column 2 for "IO". Any other value leaves only the selector
     * column.
     */
    public void setAccess(String access) {
        MapperTableModel model = new MapperTableModel();
        model.addColumn(SELECTOR_COLUMN);
        jTable.setModel(model);
        if ( ("I".equalsIgnoreCase(access)) ||
            ("IO".equalsIgnoreCase(access)))
            model.addColumn(SOURCE_COLUMN);
        if ( ("O".equalsIgnoreCase(access)) ||
            ("IO".equalsIgnoreCase(access)))
            model.addColumn(TARGET_COLUMN);
        jTable.getColumnModel().getColumn(0).setPreferredWidth(5);
        jTable.getColumnModel().getColumn(0).setMaxWidth(5);
        jTable.getColumnModel().getColumn(0).setCellRenderer(new
                DataslotCellRenderer(iconFinder, null));
        jTable.repaint();
    }

    /**
     * Writes map element i into the Source cell of row i, appending blank rows first when the map
     * is longer than the table. For example, with 2 rows and 5 elements, 3 rows are added and then
     * rows 0 to 4 are filled. Rows past the end of the map keep their values, and a null map or a
     * missing Source column changes nothing.
     */
    public void setInputMapping(Vector map) {
        if (map == null) return;
        MapperTableModel model = (MapperTableModel) jTable.getModel();
        int col = model.findColumn(SOURCE_COLUMN);
        if (col < 0)
            return;
        int extra = map.size() - model.getRowCount();
        for (int i=0;i<extra;i++)
            model.addRow(new Object[] {SELECTOR, null, null});
        for (int i=0;i<map.size();i++)
            model.setValueAt(map.elementAt(i), i, col);
    }

    /**
     * Same as setInputMapping but for the Target column; calling both fills the two sides of the
     * same rows.
     */
    public void setOutputMapping(Vector map) {
        if (map == null) return;
        MapperTableModel model = (MapperTableModel) jTable.getModel();
        int col = model.findColumn(TARGET_COLUMN);
        if (col < 0)
            return;
        int extra = map.size() - model.getRowCount();
        for (int i=0;i<extra;i++)
            model.addRow(new Object[] {SELECTOR, null, null});
        for (int i=0;i<map.size();i++)
            model.setValueAt(map.elementAt(i), i, col);
    }



    /**
     * Returns one string per row from the Source column, with empty cells turned into "". When the
     * column is missing the vector is empty. The test col > 0 also rules out column 0, the
     * selector.
     */
    public Vector getInputMapping() {
        Vector map = new Vector();
        MapperTableModel model = (MapperTableModel) jTable.getModel();
        int col = model.findColumn(SOURCE_COLUMN);
        if (col > 0)
            for (int i=0;i<model.getRowCount();i++) {
                Object obj = model.getValueAt(i, col);
                map.add(obj==null?"":obj.toString());
            }
        return map;
    }

    public Vector getOutputMapping() {
        Vector map = new Vector();
        MapperTableModel model = (MapperTableModel) jTable.getModel();
        int col = model.findColumn(TARGET_COLUMN);
        if (col > 0)
            for (int i=0;i<model.getRowCount();i++) {
                Object obj = model.getValueAt(i, col);
                map.add(obj==null?"":obj.toString());
            }
        return map;
    }

    /**
     * Builds the Source column's combo box editor from the dataslots, adding "" at the front
     * unless it is already there, so [a, b] becomes ["", a, b] and a cell can be set back to
     * empty.
     */
    public void setInputDataslots(Vector dataslots) {
        Vector values = new Vector();
        if (!dataslots.contains("")) values.add("");
        values.addAll(dataslots);
        JComboBox box = new JComboBox(values);
        if (iconFinder != null) {
            box.setEditor(new DataslotComboBoxEditor(iconFinder, box));
            box.setRenderer(new DataslotCellRenderer(iconFinder, box));
        }
        TableColumnModel columnModel = jTable.getColumnModel();
        // When this model has no Source column, as happens before setAccess or with "O" access,
        // the column lookup throws and the empty catch leaves the table unchanged.
        try {
            // The Source editor is built on this combo box, which shares the value list and gets
            // the icon renderer when a finder is set.
            JComboBox afterInBox = new JComboBox(values);
            if (iconFinder != null)
                afterInBox.setRenderer(new DataslotCellRenderer(iconFinder, null));
            int col = columnModel.getColumnIndex(SOURCE_COLUMN);
            if (col < 0) return;
            TableColumn column = columnModel.getColumn(col);
            column.setCellEditor(new DefaultCellEditor(afterInBox));
            column.setCellRenderer(new DataslotCellRenderer(iconFinder, null));
        }
        catch(Exception e) { }
    }

    /**
     * Target counterpart of setInputDataslots. Its combo box also sends each selection to
     * outputCheckbox_actionPerformed, which checks for a dataslot used as a target twice.
     */
    public void setOutputDataslots(Vector dataslots) {
        Vector values = new Vector();
        if (!dataslots.contains("")) values.add("");
        values.addAll(dataslots);
        JComboBox box = new JComboBox(values);
        if (iconFinder != null)
            box.setRenderer(new DataslotCellRenderer(iconFinder, null));
        box.addActionListener(new TablePanel_outputCheckbox_actionAdapter(this));
        TableColumnModel columnModel = jTable.getColumnModel();
        try {
            int col = columnModel.getColumnIndex(TARGET_COLUMN);
            if (col < 0) return;
            TableColumn column = columnModel.getColumn(col);
            column.setCellEditor(new DefaultCellEditor(box));
            column.setCellRenderer(new DataslotCellRenderer(iconFinder, null));
        }
        catch(Exception e) { }
    }

    /**
     * Removes rows from the highest selected index downward so the lower indices stay valid; for
     * selection [1, 3], row 3 goes first and then row 1. Nothing happens while a cell is being
     * edited.
     */
    public void deleteButton_actionPerformed(ActionEvent e) {
        if (jTable.isEditing()) return;
        int[] selection = jTable.getSelectedRows();
        for (int i=selection.length-1;i>=0;i--)
            ( (MapperTableModel) jTable.getModel()).removeRow(selection[i]);
    }

    /**
     * Inserts a blank row just below the first selected row and selects it. With no selection,
     * getSelectedRow gives -1, so the row goes in at index 0.
     */
    public void addButton_actionPerformed(ActionEvent e) {
        if (jTable.isEditing()) return;
        int selected = jTable.getSelectedRow();
        selected++;
        ( (MapperTableModel) jTable.getModel()).insertRow(selected,
                new Object[] {SELECTOR, null, null});
        jTable.getSelectionModel().setSelectionInterval(selected, selected);
    }

    /**
     * Moves the span from the first to the last selected row up by one and moves the selection
     * with it. Selection [2, 4] moves rows 2 to 4 so they start at row 1, and rows 1 to 3 are then
     * selected. Unselected rows inside the span move too, and nothing happens when row 0 is
     * selected.
     */
    public void upButton_actionPerformed(ActionEvent e) {
        if (jTable.isEditing()) return;
        int[] selection = jTable.getSelectedRows();
        if (selection.length <= 0)
            return;
        int min = selection[0];
        int max = selection[selection.length - 1];
        if (min <= 0)
            return;
        ( (MapperTableModel) jTable.getModel()).moveRow(min, max, min - 1);
        // because indeces is not valid after row are moved ?!
        jTable.getSelectionModel().setSelectionInterval(min - 1, max - 1);
    }

    /**
     * Mirror of the Up action: the span moves down one row unless its last row is already the last
     * row of the table.
     */
    public void downButton_actionPerformed(ActionEvent e) {
        if (jTable.isEditing()) return;
        int[] selection = jTable.getSelectedRows();
        if (selection.length <= 0)
            return;
        int min = selection[0];
        int max = selection[selection.length - 1];
        if (max >= jTable.getModel().getRowCount() - 1)
            return;
        ( (MapperTableModel) jTable.getModel()).moveRow(min, max, min + 1);
        // because indeces is not valid after row are moved ?!
        jTable.getSelectionModel().setSelectionInterval(min + 1, max + 1);
    }

    /**
     * Runs after a choice in the Target combo box. A non-null result from the model names the
     * place where the chosen dataslot is already a target, and that name is shown in an error
     * dialog.
     */
    public void outputCheckbox_actionPerformed(ActionEvent e) {
        String errDs = ( (MapperTableModel) jTable.getModel()).wasMappingOk();
        if (errDs != null)
            JOptionPane.showMessageDialog(this, "The dataslot is already used as a target in " + errDs, "Error", JOptionPane.ERROR_MESSAGE);
    }
    public void setIconFinder(DataslotIconFinder iconFinder) {
      this.iconFinder = iconFinder;
    }

}
