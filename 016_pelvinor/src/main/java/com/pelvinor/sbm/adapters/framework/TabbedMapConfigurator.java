/*
 * Shows a modal dialog where each adapter parameter is linked to a source or destination, then
 * saves the choices as an input map and an output map. buildMap is the entry point. It wraps the
 * dataslot tables under "@"-prefixed names, loads the adapter configuration and the saved maps,
 * then calls setMapValues and jbInit in that order on a fresh instance and blocks while the modal
 * dialog is shown. jbInit turns each configuration block into a tab of combo boxes and records
 * every combo in inputData or outputData. On OK those tables, plus the hidden presets, are written
 * as XML or as key=type:value lines, depending on xmlMode, and handed to the map accessor.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Acts both as the MapConfigurator handed to callers and as the dialog itself. As an
 * ActionListener it receives events from the output combos, which it checks for duplicate
 * destinations.
 */
public class TabbedMapConfigurator extends JDialog implements MapConfigurator, ActionListener {

    public static final long serialVersionUID = 1L;

    /**
     * Message bundle for the "adapterframework" group; every caption, button text and error text
     * below is looked up through it.
     */
    private static final I18N i18n = I18N.getInstance("adapterframework");

    private static final boolean CENTERED = true;
    private static final boolean FULLSIZE_BAR = false;
    private static final boolean HEADER_BORDERS = false;
    private static final int VINSET = 2;
    private static final int HINSET = 5;

    /**
     * Help topic passed to HelpUtil, and also shown in the error text when the help cannot be
     * opened.
     */
    private static final String HELP_ID = "MapConfigurator.Tabbed";

    // dataslot broker hashtable keys
    private static final String TYPE = "TYPE";
    private static final String VALUE = "VALUE";
    private static final String LOCATION = "LOCATION";
    private static final String MANDATORY = "MANDATORY";

    /**
     * Resolved once, during static initialization. TITLE names the modal owner dialogs and the
     * configurator, and the other three head the columns of every tab.
     */
    private static final String TITLE = i18n.get("mapconfigurator.group.label.0");
    private static final String SOURCE_LABEL = i18n.get("mapconfigurator.group.label.1");
    private static final String PARAM_LABEL = i18n.get("mapconfigurator.group.label.2");
    private static final String DEST_LABEL = i18n.get("mapconfigurator.group.label.3");

    /**
     * Chooses how both maps are written on OK: true gives a <map version="1.1"> XML document,
     * false gives one key=type:value line per entry.
     */
    private boolean xmlMode = true;

    JPanel mainPanel = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane(JTabbedPane.TOP);
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel label = new JLabel();
    JLabel jLabel2 = new JLabel();
    JButton helpButton = new JButton();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel jLabel1 = new JLabel();
    
    /**
     * Maps a top-level caption to the nested, bottom-placed tabbed pane that holds every block
     * whose title starts with that caption before the first slash.
     */
    Hashtable superPanes = new Hashtable();

    /**
     * Context passed to the accessor and the adapter configuration; the OK and Cancel handlers
     * read its "Standalone" entry and OK removes "ConfigUpdated".
     */
    Hashtable wsContext = null;
    AdapterConfig adapterConfig = null;

    /**
     * Slot tables keyed by "@" plus the slot name, as buildMap fills them, with the icon finder's
     * info for that slot as the value; the reverse map writers read an output value as the slot's
     * type.
     */
    Hashtable inputDataslots = new Hashtable();
    Hashtable outputDataslots = new Hashtable();

    /**
     * Parameter name to a makeParameter table for HIDDEN and PRESET parameters; these never get a
     * row but are merged into the input map on OK.
     */
    Hashtable hiddenData = new Hashtable();
    /**
     * Parameter name to either a String preselection left by setMapValues or, once jbInit has seen
     * the parameter, a makeParameter table whose VALUE is its combo. Writers and merge skip String
     * entries, so saved parameters that are no longer configured are not written back.
     */
    Hashtable inputData = new Hashtable();
    /**
     * Same shape as inputData for O and IO parameters, except that its tables also carry the
     * capitalized block title under LOCATION for the duplicate message.
     */
    Hashtable outputData = new Hashtable();
    /**
     * Parameter name to "block / label" text for required inputs; jbInit rebuilds it and only the
     * forward map writers read it.
     */
    Hashtable mandatoryInputs = new Hashtable();

    /**
     * Created in buildMap and initialized with the global configuration; it loads the saved maps
     * before the UI is built and stores the new ones on OK.
     */
    MapAccessor mapAccessor = null;

    JDialog dialog = null;

    /**
     * Shared by every combo renderer and editor; buildMap fills it through addDataslotInfo and
     * copies the slot tables from its results.
     */
    DataslotIconFinder iconFinder = null;

    /**
     * Owner and modality go straight to JDialog; buildMap uses this form with a temporary owner
     * dialog.
     */
    public TabbedMapConfigurator(JDialog dialog, String title, boolean modal) {
        super(dialog, title, modal);
    }

    /**
     * Leaves the owner unset and runs no layout; calling buildMap on such an instance creates and
     * shows a separate instance, so this one's tables stay empty.
     */
    public TabbedMapConfigurator() {}

    /**
     * Component initialization.
     */
    private void jbInit() throws Exception {
        BorderFactory.createRaisedBevelBorder();

        // Needs adapterConfig, iconFinder, both slot tables and the strings from setMapValues in
        // place, as buildMap arranges before calling it.
        mainPanel.setLayout(gridBagLayout1);
        mainPanel.setPreferredSize(new Dimension(400, 300));
        label.setText(i18n.get("configurator.label.12"));
        jLabel2.setText("");
        helpButton.setText(i18n.get("configurator.label.5"));
        helpButton.addActionListener(new TabbedMapConfigurator_helpButton_actionAdapter(this));
        okButton.setText(i18n.get("configurator.label.2"));
        okButton.addActionListener(new TabbedMapConfigurator_okButton_actionAdapter(this));
        cancelButton.setText(i18n.get("configurator.label.1"));
        cancelButton.addActionListener(new TabbedMapConfigurator_cancelButton_actionAdapter(this));

        getContentPane().add(mainPanel);
        // Row 0 holds the tabs with full weight so they take all extra space; in row 1, jLabel1
        // takes column 0 with horizontal weight and pushes the three buttons to the right.
        mainPanel.add(jTabbedPane1, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(okButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(cancelButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(helpButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        // One tab per block, in the order getBlockTitles returns; mandatoryInputs is reset so it
        // lists only the required inputs of this build.
        Vector blockTitles = adapterConfig.getBlockTitles();
        mandatoryInputs = new Hashtable();
        for (int b = 0; b < blockTitles.size(); b++) {
            String blockTitle = (String) blockTitles.elementAt(b);
            // A hidden block still registers its parameters in the data tables, so their values
            // are saved, but its panel is never added to a tab.
            boolean hidden = "true".equalsIgnoreCase((String) adapterConfig.getBlock(blockTitle).get("hidden"));

            JPanel configPanel = new JPanel();
            if (!hidden) {
                configPanel.setLayout(gridBagLayout2);
            }

            Vector order = adapterConfig.getParameterNames(blockTitle);
            
            // Rows 0 and 1 are kept for the column headers and the separator line, so parameter
            // rows start at 2 and rowid ends one past the last row.
            int rowid = 2;
            boolean hasInput = false;
            boolean hasOutput = false;
            for (int r = 0; r < order.size(); r++) {
                String paramName = (String) order.elementAt(r);
                Hashtable param = adapterConfig.getParameter(paramName);

                String type = (String) param.get("type");
                String paramType = (String) param.get("access");
                String paramDescript = (String) param.get("label");
                String paramValue = (String) param.get("value");
                boolean paramRequired = "true".equalsIgnoreCase((String) param.get("mandatory"));

                // The row label falls back from label to description to the parameter name, and
                // blank text counts as missing.
                if (paramDescript == null || "".equals(paramDescript.trim())) {
                    paramDescript = (String) param.get("description");
                }
                if (paramDescript == null || "".equals(paramDescript.trim())) {
                    paramDescript = paramName;
                }

                boolean addItem = true;
                // HIDDEN and PRESET keep the configured value as a plain string and get no row;
                // none of the I, O or IO branches below matches them.
                if ("HIDDEN".equalsIgnoreCase(paramType) || "PRESET".equalsIgnoreCase(paramType)) {
                    hiddenData.put(paramName, makeParameter(type, paramValue, null));
                    addItem = false;
                }

                // Builds the source combo in column 1; an IO parameter gets both a source and a
                // destination combo on the same row.
                if ("I".equalsIgnoreCase(paramType) || "IO".equalsIgnoreCase(paramType)) {
                    hasInput = true;

                    Vector items = new Vector();
                    // A saved string from setMapValues takes precedence over the configured
                    // default value.
                    Object data = inputData.get(paramName);
                    if (data != null && data instanceof String) {
                        paramValue = (String) data;
                    }
                    if (paramValue == null) {
                        paramValue = "";
                    }
                    // Every dataslot key starts with "@", so the empty choice is present exactly
                    // once: it is added here for a non-empty value, or as the value itself below.
                    // Example: value "abc" with slots @a and @b gives "", "abc", "@a", "@b" after
                    // sorting.
                    if (!"".equalsIgnoreCase(paramValue)) {
                        items.add("");
                    }
                    // A value that is not a known slot, such as a literal or a slot name no longer
                    // offered, is kept as its own choice so the preselection below finds it.
                    if (!inputDataslots.keySet().contains(paramValue)) {
                        items.add(paramValue);
                    }
                    items.addAll(inputDataslots.keySet());
                    sort(items);

                    JComboBox comboBox = new JComboBox(items);
                    // Only input combos get the custom editor; convertToXMLMap reads the editor's
                    // item before the selected item.
                    comboBox.setRenderer(new DataslotCellRenderer(iconFinder, comboBox));
                    comboBox.setEditor(new DataslotComboBoxEditor(iconFinder, comboBox));
                    comboBox.setSelectedItem(paramValue);
                    configPanel.add(comboBox, new GridBagConstraints(1, rowid, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));
                    // Replaces any saved string under this name with a table holding the combo
                    // itself, so the selection is read live when OK is pressed.
                    inputData.put(paramName, makeParameter(type, comboBox, null));

                    if (paramRequired) {
                        // Example: in block "Input / Files", a required parameter labelled "Path"
                        // is reported as "Input / Files / Path" when its written value is empty.
                        mandatoryInputs.put(paramName, blockTitle + " / " + paramDescript);
                    }
                }

                if ("O".equalsIgnoreCase(paramType) || "IO".equalsIgnoreCase(paramType)) {
                    // Reads the configured value afresh because paramValue may already hold the
                    // input selection of an IO parameter.
                    String localValue = (String) param.get("value");

                    hasOutput = true;
                    Vector items = new Vector();
                    // Same choice list rule as for inputs, built from the output slots.
                    Object data = outputData.get(paramName);
                    if (data != null && data instanceof String) {
                        localValue = (String) data;
                    }
                    if (localValue == null) {
                        localValue = "";
                    }
                    if (!"".equalsIgnoreCase(localValue)) {
                        items.add("");
                    }
                    if (!outputDataslots.keySet().contains(localValue)) {
                        items.add(localValue);
                    }
                    items.addAll(outputDataslots.keySet());
                    sort(items);

                    JComboBox comboBox = new JComboBox(items);
                    comboBox.setRenderer(new DataslotCellRenderer(iconFinder, null));
                    // The selection is set before the listener is added, so filling the form does
                    // not run the duplicate check.
                    comboBox.setSelectedItem(localValue);
                    // The block title is set as the action command, but the duplicate message
                    // takes its location from the LOCATION entry stored below.
                    comboBox.setActionCommand(blockTitle);
                    comboBox.addActionListener(this);
                    configPanel.add(comboBox, new GridBagConstraints(3, rowid, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));
                    outputData.put(paramName, makeParameter(type, comboBox, blockTitle));
                }

                // Only rows that got a label advance rowid, so rowid > 2 below means at least one
                // visible parameter.
                if (addItem) {
                    configPanel.add(new JLabel(paramDescript, TypeIconFinder.getIconFor(type), JLabel.LEFT), new GridBagConstraints(2, rowid, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));
                    rowid++;
                }
            }

            // Columns 0 and 4 are empty labels with small equal weight, so extra width is split
            // between them and the grid stays centred.
            if (!hidden && rowid > 2) {
                JLabel label = new JLabel("");
                configPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.01, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                label = new JLabel("");
                configPanel.add(label, new GridBagConstraints(4, 0, 1, 1, 0.01, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		if (hasInput) {
                    label = new JLabel(SOURCE_LABEL);
                    configPanel.add(label, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, HINSET, VINSET, HINSET), 50, 0));
		}

                // The parameter header is always shown; the source and destination headers appear
                // only when the block has such parameters. Each header has 12 pixels of top inset
                // and 50 pixels of extra width.
                label = new JLabel(PARAM_LABEL);
                configPanel.add(label, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, HINSET, VINSET, HINSET), 50, 0));

                if (hasOutput) {
                    label = new JLabel(DEST_LABEL);
                    configPanel.add(label, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, HINSET, VINSET, HINSET), 50, 0));
                }

                // add a line under the titles
                label = new JLabel("");
                // A one-pixel opaque black label across columns 1 to 3 draws the rule under the
                // headers.
                label.setPreferredSize(new Dimension(1, 1));
                label.setBackground(Color.black);
                label.setOpaque(true);
                configPanel.add(label, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

                // add filler under last row
                label = new JLabel("");
                // This is the only cell with vertical weight and sits after the last row, so it
                // takes up the spare height and keeps the rows at the top.
                configPanel.add(label, new GridBagConstraints(2, rowid, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 50, 0));

                // Titles with a slash become nested tabs: "input / files" gives top tab "Input"
                // holding bottom tab "Files", and text after a second slash is ignored. A title
                // with no characters other than slashes makes nextToken throw
                // NoSuchElementException.
                StringTokenizer tokenizer = new StringTokenizer(blockTitle, "/");
                String superCaption = tokenizer.nextToken().trim();
                if (tokenizer.hasMoreTokens()) {
                    String subCaption = tokenizer.nextToken().trim();
                    // Blocks sharing a top caption reuse the pane created by the first of them, in
                    // block order.
                    JTabbedPane superPane = (JTabbedPane) superPanes.get(superCaption);
                    if (superPane == null) {
                        superPane = new JTabbedPane(JTabbedPane.BOTTOM);
                        superPanes.put(superCaption, superPane);
                        jTabbedPane1.add(superPane, capitalize(superCaption));
                    }
                    JScrollPane scrollPane = new JScrollPane();
                    scrollPane.getViewport().add(configPanel);
                    superPane.add(scrollPane, capitalize(subCaption));
                } else {
                    JScrollPane scrollPane = new JScrollPane();
                    scrollPane.getViewport().add(configPanel);
                    jTabbedPane1.add(scrollPane, capitalize(blockTitle));
                }
            }
        }

        // Also reached when every block is hidden or has no visible rows.
        if (jTabbedPane1.getTabCount() < 1) {
            /*
             * there were no mappings at all, so there are no parameter tabs
             * generated. we need to display a panel that states this.
             */
            jTabbedPane1.add(getNoMappingPanel(), i18n.get("configurator.label.14"));
        }
    }
    
    /**
     * Upper-cases only the first character, so "files" becomes "Files"; null or empty input gives
     * null.
     */
    private String capitalize(String caption) {
        if (caption != null && caption.length() >= 1) {
            return caption.substring(0,1).toUpperCase() + caption.substring(1);
        }
        return null;
    }

    private JPanel getNoMappingPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(i18n.get("configurator.label.13"), JLabel.CENTER), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Affects only this instance; buildMap works on a new instance, which starts with the default
     * true.
     */
    public void setXMLMode(boolean mode) {
        xmlMode = mode;
    }

    public boolean getXMLMode() {
        return xmlMode;
    }

    /**
     * Builds the per-parameter table under TYPE, VALUE and, for outputs, the capitalized LOCATION.
     * type and value must not be null, because Hashtable.put throws NullPointerException on a null
     * value.
     */
    private Hashtable makeParameter(String type, Object value, String location) {
        Hashtable table = new Hashtable();
        table.put(TYPE, type);
        table.put(VALUE, value);
        if (location != null) {
            table.put(LOCATION, capitalize(location));
        }
        return table;
    }

    /**
     * Same as the four-argument form with no parent, so the owner is an ownerless JDialog and the
     * configurator is placed relative to an unshown panel, which Swing centres on the screen.
     */
    public void buildMap(Hashtable wsContext, Hashtable inputDataslots, Hashtable outputDataslots) throws Exception {
		buildMap(wsContext, inputDataslots, outputDataslots, null);
	}

    public void buildMap(Hashtable wsContext, Hashtable inputDataslots, Hashtable outputDataslots, Component parent) throws Exception {

		Object dialog = null;
		JDialog jDialog = null;

        // The temporary owner is modal and titled like the configurator; a parent that is neither
        // a Dialog nor a Frame, including null, gives an ownerless JDialog.
        if (parent instanceof Dialog) {
			jDialog = new JDialog((Dialog)parent, TITLE, true);
		} else if (parent instanceof Frame) {
			jDialog = new JDialog((Frame)parent, TITLE, true);
		} else {
			jDialog = new JDialog();
		}

        // All further setup goes into this new instance, not into the one buildMap was called on.
        TabbedMapConfigurator mapConfigurator = new TabbedMapConfigurator(jDialog, TITLE, true);

        mapConfigurator.iconFinder = new DataslotIconFinder();

        // addDataslotInfo returns the info tables that the prefixed slot tables are copied from.
        Hashtable inputInfo = mapConfigurator.iconFinder.addDataslotInfo(inputDataslots);

        Hashtable outputInfo = mapConfigurator.iconFinder.addDataslotInfo(outputDataslots);

        mapConfigurator.wsContext = wsContext;
        mapConfigurator.inputDataslots = new Hashtable();
        Enumeration keys = inputInfo.keys();
        while (keys.hasMoreElements()) {
            String slotName = (String) keys.nextElement();

            // all input dataslots are prefixed with an "@" character
            mapConfigurator.inputDataslots.put("@" + slotName, inputInfo.get(slotName));
        }

        mapConfigurator.outputDataslots = new Hashtable();
        keys = outputInfo.keys();
        while (keys.hasMoreElements()) {
            String paramName = (String) keys.nextElement();
            // Output names that already start with "@" are left out entirely rather than being
            // prefixed a second time.
            if (paramName.startsWith("@")) {
                continue;
            }
            mapConfigurator.outputDataslots.put("@" + paramName, outputInfo.get(paramName));
        }

        Hashtable config = Config.getConfig();

        try {
            // Any failure while loading the configuration is rethrown as an Exception with a fixed
            // message.
            mapConfigurator.adapterConfig = AdapterConfig.getAdapterConfig(wsContext);
        } catch (Exception e) {
            throw new Exception("Cannot load adapter configuration.");
        }

        mapConfigurator.mapAccessor = new DatabaseMapAccessor();
        mapConfigurator.mapAccessor.init(config);

        // setMapValues must run before jbInit, because jbInit reads the saved strings it leaves in
        // inputData and outputData as preselections and then replaces them.
        mapConfigurator.setMapValues();

        // pack sizes the dialog from the preferred sizes, including the 400 by 300 main panel.
        mapConfigurator.jbInit();
        mapConfigurator.pack();

		if (parent != null) {
        	mapConfigurator.setLocationRelativeTo(parent);
		} else {
        	mapConfigurator.setLocationRelativeTo(new JPanel());
		}
        // The dialog is modal, so setVisible blocks here until it is hidden, as OK and Cancel do;
        // only then is the temporary owner disposed.
        mapConfigurator.setVisible(true);
        jDialog.dispose();
    }

    private void sort(Vector items) throws Exception {
        int nRow = 0;
        int nCol = 0;
        Object itemi = null;
        Object itemj = null;
        for (nRow = 0; nRow < items.size() - 1; nRow++) {
            for (nCol = nRow + 1; nCol < items.size(); nCol++) {
                itemi = items.elementAt(nRow);
                itemj = items.elementAt(nCol);
                if (compare(itemi.toString(), itemj.toString())) {
                    items.setElementAt(itemi, nCol);
                    items.setElementAt(itemj, nRow);
                }
            }
        }

    }

    /**
     * Compares with '@' replaced by '~', so dataslot names sort after plain values.
     */
    private boolean compare(String name1, String name2) {
        // '~' is the highest printable ASCII character, so "@a" compared with "z" becomes "~a"
        // against "z" and ranks greater. The comparison stays case-sensitive, so "B" still
        // precedes "a".
        name1 = name1.replace('@', '~');
        name2 = name2.replace('@', '~');
        return (name1.compareTo(name2) > 0);
    }

    /**
     * Collects slot names, without the "@", chosen in any input combo or still held as a saved
     * string. A slot chosen for two parameters appears twice, and presets in hiddenData are not
     * included.
     */
    public Collection getInputDataslots() throws Exception {
        Vector slotNames = new Vector();

        Enumeration keys = inputData.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = selectedValue(inputData.get(key));
            if (value.startsWith("@")) {
                slotNames.add(value.substring(1));
            }
        }

        return slotNames;
    }

    /**
     * Same for output selections; entries still holding the saved "@" strings from setMapValues
     * count as well.
     */
    public Collection getOutputDataslots() throws Exception {
        Vector slotNames = new Vector();

        Enumeration keys = outputData.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = selectedValue(outputData.get(key));
            if (value.startsWith("@")) {
                slotNames.add(value.substring(1));
            }
        }

        return slotNames;
    }

    /**
     * Accepts a makeParameter table, a combo or a plain value: a table's VALUE is unwrapped, a
     * combo gives its selected item, and a missing value becomes the empty string.
     */
    static String selectedValue(Object entry) {
        Object value = (entry instanceof Hashtable) ? ((Hashtable) entry).get(VALUE) : entry;
        if (value instanceof JComboBox) {
            value = ((JComboBox) value).getSelectedItem();
        }
        return (value == null) ? "" : value.toString();
    }

    /**
     * Any exception from the help system is shown as an error dialog naming HELP_ID instead of
     * being propagated.
     */
    void helpButton_actionPerformed(ActionEvent e) {
        try {
            HelpUtil.self().showHelpFor(HELP_ID, (Component)e.getSource());
        } catch (Exception h) {
            JOptionPane.showMessageDialog((Component)e.getSource(),
                i18n.get("help.error.0", new Object[] {HELP_ID}),
                i18n.get("help.label.0"),
                JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Hidden presets are merged first, so an input of the same name replaces the preset. Both maps
     * are stored as bytes in the platform default charset, and the missing-input message shown
     * during conversion does not stop the store. Any exception keeps the dialog open and shows the
     * exception.
     */
    void okButton_actionPerformed(ActionEvent evt) {
        try {
            String forwardMap = convertToMap(TabbedMapConfigurator.merge(hiddenData, inputData));
            String reverseMap = convertToReverseMap(outputData);

            Hashtable maps = new Hashtable();
            maps.put("INPUT_MAP", forwardMap.getBytes());
            maps.put("OUTPUT_MAP", reverseMap.getBytes());

            mapAccessor.storeLocalMapinfo(wsContext, maps);
            // ConfigUpdated is removed only after a successful store, so the flag stays when
            // storing throws.
            wsContext.remove("ConfigUpdated");
            setVisible(false);
            dispose();

            // In standalone mode, FilePad is flushed and the JVM exits after the store; Cancel
            // exits without the flush.
            if ("true".equalsIgnoreCase((String) wsContext.get("Standalone"))) {
                FilePad.flush();
                System.exit(0);
            }

        } catch (Exception excep) {
            JOptionPane.showMessageDialog(this, excep, i18n.get("configurator.label.3"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Discards all choices without reading or storing any of them.
     */
    void cancelButton_actionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();

        if ("true".equalsIgnoreCase((String) wsContext.get("Standalone"))) {
            System.exit(0);
        }

    }

    private String convertToMap(Hashtable hashtable) {
        return (xmlMode) ? convertToXMLMap(hashtable) : convertToPropertyMap(hashtable);
    }

    /**
     * Each table entry becomes one <param> element, in Hashtable enumeration order rather than
     * block order. Missing mandatory inputs are gathered into one message, which is shown before
     * the text is returned.
     */
    private String convertToXMLMap(Hashtable hashtable) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<map version=\"1.1\">\n");

        String errors = "";
        if (hashtable != null) {
            Enumeration enumer = hashtable.keys();
            while (enumer.hasMoreElements()) {
                String key = (String) enumer.nextElement();

                if (!(hashtable.get(key) instanceof Hashtable)) {
                    continue;
                }

                Hashtable mapEntry = (Hashtable) hashtable.get(key);
                String type = (String) mapEntry.get(TYPE);
                String dataslot = null;
                Object value = mapEntry.get(VALUE);
                Boolean required = (Boolean) mapEntry.get(MANDATORY);

                // The editor's item is preferred, so text typed into an editable combo counts; the
                // selected item is used only when there is no editor or its item is null.
                if (value instanceof JComboBox) {
                    JComboBox combo = (JComboBox) value;
                    ComboBoxEditor editor = combo.getEditor();
                    if (editor != null) {
                        Object comboValue = editor.getItem();
                        if (comboValue != null) {
                            dataslot = comboValue.toString();
                        }
                    }

                    if (dataslot == null) {
                        Object item = combo.getSelectedItem();
                        dataslot = item.toString();
                    }
                    
                } else {
                    dataslot = value.toString();
                }

                if (dataslot != null) {
                    buffer.append("  <param");
                    buffer.append(" name=\"" + key + "\"");
                    buffer.append(" type=\"" + type + "\"");
                    // A value that XPathTools.parse accepts is written as element content ending
                    // in a newline; any other value is passed through AdapterConfig.encode into a
                    // value attribute.
                    if (isValidXML(dataslot)) {
                        buffer.append(">\n" + dataslot);
                        if (!dataslot.endsWith("\n")) {
							buffer.append("\n");
						}
                        buffer.append("  </param>");
                    } else {
                        buffer.append(" value=\"" + AdapterConfig.encode(dataslot) + "\"");
                        buffer.append("/>\n");
                    }
                }

                // Checked by parameter name, so a required input left on the empty choice is
                // reported, while a literal value counts as filled.
                if (dataslot == null || "".equals(dataslot)) {
                    String mandatoryParam = (String) mandatoryInputs.get(key);
                    if (mandatoryParam != null) {
                        errors += " - " + mandatoryParam + "\n";
                    }
                }
            }
        }

        buffer.append("</map>\n");

        if (errors.length() > 0) {
            JOptionPane.showMessageDialog(this, i18n.get("configurator.error.2", new String[] {errors}), i18n.get("configurator.label.4"), JOptionPane.ERROR_MESSAGE);
        }

        return buffer.toString();
    }

    /**
     * Any exception from XPathTools.parse means not XML; no other check is made.
     */
    private boolean isValidXML(String xml) {
        try {
            XPathTools.parse(xml);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private String convertToPropertyMap(Hashtable hashtable) {
        StringBuffer buffer = new StringBuffer();

        String errors = "";
        if (hashtable != null) {
            Enumeration enumer = hashtable.keys();
            while (enumer.hasMoreElements()) {
                String key = (String) enumer.nextElement();

                if (!(hashtable.get(key) instanceof Hashtable)) {
                    continue;
                }

                Hashtable mapEntry = (Hashtable) hashtable.get(key);
                String type = (String) mapEntry.get(TYPE);
                String dataslot = null;
                Object value = mapEntry.get(VALUE);
                Boolean required = (Boolean) mapEntry.get(MANDATORY);

                if (value instanceof JComboBox) {
                    JComboBox combo = (JComboBox) value;
                    Object item = combo.getSelectedItem();
                    dataslot = item.toString();
                } else {
                    dataslot = value.toString();
                }

                if (dataslot != null) {
                    buffer.append(key).append("=");
                    buffer.append(type).append(":").append(AdapterConfig.encode(dataslot));
                    buffer.append("\n");
                }

                if (dataslot == null || "".equals(dataslot)) {
                    String mandatoryParam = (String) mandatoryInputs.get(key);
                    if (mandatoryParam != null) {
                        errors += " - " + mandatoryParam + "\n";
                    }
                }
            }
        }

        if (errors.length() > 0) {
            JOptionPane.showMessageDialog(this, i18n.get("configurator.error.2", new String[] {errors}), i18n.get("configurator.label.4"), JOptionPane.ERROR_MESSAGE);
        }

        return buffer.toString();
    }

    /**
     * Output combos name where a parameter goes, so the reverse map is keyed by the destination
     * slot.
     */
    private String convertToReverseMap(Hashtable hashtable) {
        return (xmlMode) ? convertToReverseXMLMap(hashtable) : convertToReversePropertyMap(hashtable);
    }

    private String convertToReverseXMLMap(Hashtable hashtable) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<map version=\"1.1\">\n");

        if (hashtable != null) {
            Enumeration enumer = hashtable.keys();
            while (enumer.hasMoreElements()) {
                String key = (String) enumer.nextElement();

                if (!(hashtable.get(key) instanceof Hashtable)) {
                    continue;
                }

                Hashtable mapEntry = (Hashtable) hashtable.get(key);
                String dataslotName = null;
                Object value = mapEntry.get(VALUE);

                if (value instanceof JComboBox) {
                    JComboBox combo = (JComboBox) value;
                    Object item = combo.getSelectedItem();
                    dataslotName = item.toString();
                } else {
                    dataslotName = value.toString();
                }

                if (dataslotName != null && dataslotName.startsWith("@")) {
                    String dataslotType = (String) outputDataslots.get(dataslotName);
                    dataslotName = dataslotName.substring(1);
                    if (dataslotType != null) {
                        buffer.append("  <param");
                        buffer.append(" name=\"" + dataslotName + "\"");
                        buffer.append(" type=\"" + dataslotType + "\"");
                        buffer.append(" value=\"" + AdapterConfig.encode("@" + key) + "\"");
                        buffer.append("/>\n");
                    }
                }
            }
        }

        buffer.append("</map>\n");
        return buffer.toString();
    }

    private String convertToReversePropertyMap(Hashtable hashtable) {
        StringBuffer buffer = new StringBuffer();

        if (hashtable != null) {
            Enumeration enumer = hashtable.keys();
            while (enumer.hasMoreElements()) {
                String key = (String) enumer.nextElement();

                if (!(hashtable.get(key) instanceof Hashtable)) {
                    continue;
                }

                Hashtable mapEntry = (Hashtable) hashtable.get(key);
                String dataslotName = null;
                Object value = mapEntry.get(VALUE);

                if (value instanceof JComboBox) {
                    JComboBox combo = (JComboBox) value;
                    Object item = combo.getSelectedItem();
                    dataslotName = item.toString();
                } else {
                    dataslotName = value.toString();
                }

                if (dataslotName != null && dataslotName.startsWith("@")) {
                    String dataslotType = (String) outputDataslots.get(dataslotName);
                    dataslotName = dataslotName.substring(1);
                    if (dataslotType != null) {
                        buffer.append(dataslotName).append("=");
                        buffer.append(dataslotType).append(":").append(AdapterConfig.encode("@" + key));
                        buffer.append("\n");
                    }
                }
            }
        }

        return buffer.toString();
    }

    private void setMapValues() {
        try {
            // A failure is printed and thrown, so the dialog does not open on the presets from the
            // adapter configuration, which OK would store over the saved maps.
            Hashtable mapinfo = mapAccessor.retrieveLocalMapinfo(wsContext);
            // SimpleMapper turns each stored byte array into a table of per-parameter tables, read
            // here for PARAM_VALUE and, on the input side, PARAM_SOURCE.
            Hashtable inputMap = SimpleMapper.buildMap((byte[]) mapinfo.get("INPUT_MAP"));
            Hashtable outputMap = SimpleMapper.buildMap((byte[]) mapinfo.get("OUTPUT_MAP"));

            Enumeration enumer = inputMap.keys();
            while (enumer.hasMoreElements()) {
                String param = (String) enumer.nextElement();
                Hashtable paramInfo = (Hashtable) inputMap.get(param);
                String value = (String) paramInfo.get("PARAM_VALUE");
                // Dataslot sources get the "@" prefix so they match the combo items built from
                // inputDataslots. For example, source DATASLOT with value "orders" becomes
                // "@orders", while other sources stay literal values.
                if ("DATASLOT".equals((String) paramInfo.get("PARAM_SOURCE"))) {
                    value = "@" + value;
                }
                inputData.put(param, value);
            }

            enumer = outputMap.keys();
            while (enumer.hasMoreElements()) {
                String param = (String) enumer.nextElement();
                Hashtable paramInfo = (Hashtable) outputMap.get(param);
                String value = (String) paramInfo.get("PARAM_VALUE");
                // Each output entry is inverted: its PARAM_VALUE becomes the outputData key, and
                // "@" plus its map key becomes the preselected destination.
                outputData.put(value, "@" + param);
            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
            throw new RuntimeException(e);
        }
        return;
    }

    /**
     * Copies only table entries from both lists into a new Hashtable. On a shared key the entry
     * from paramList2 wins, and a null list counts as empty.
     */
    private static Hashtable merge(Hashtable paramList1, Hashtable paramList2) {
        Hashtable merged = new Hashtable();

        if (paramList1 != null) {
            Enumeration enumer = paramList1.keys();
            while (enumer.hasMoreElements()) {
                Object key = enumer.nextElement();
                Object mapEntry = paramList1.get(key);
                if (mapEntry instanceof Hashtable) {
                    merged.put(key, mapEntry);
                }
            }
        }
        if (paramList2 != null) {
            Enumeration enumer = paramList2.keys();
            while (enumer.hasMoreElements()) {
                Object key = enumer.nextElement();
                Object mapEntry = paramList2.get(key);
                if (mapEntry instanceof Hashtable) {
                    merged.put(key, mapEntry);
                }
            }
        }

        return merged;
    }

    /**
     * In this class it is registered only on output combos, in jbInit, so combo events here come
     * from a destination choice.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source instanceof JComboBox) {
            JComboBox combo = (JComboBox) source;
            validateCombo(combo);
        }
    }

    /**
     * Rejects a destination already chosen in another output combo: the new choice is reset to
     * empty, and the message names the slot without "@" and the block of the other entry. The
     * reset fires another action event, which passes because the empty choice is never treated as
     * a duplicate.
     */
    private void validateCombo(JComboBox combo) {
        Object item = combo.getSelectedItem();
        String selected = item.toString();

        for (Enumeration enumer = outputData.keys(); enumer.hasMoreElements();) {
            String key = (String) enumer.nextElement();
            if (!(outputData.get(key) instanceof Hashtable)) {
                continue;
            }
            Hashtable mapEntry = (Hashtable) outputData.get(key);
            if (mapEntry == null) {
                continue;
            }

            String location = null;
            location = (String) mapEntry.get(LOCATION);
            String dataslot = null;

            Object value = mapEntry.get(VALUE);
            if (value instanceof JComboBox) {
                // The combo being changed is skipped so it is not compared with itself.
                if (value == combo) {
                    continue;
                }
                JComboBox otherCombo = (JComboBox) value;
                item = otherCombo.getSelectedItem();
                dataslot = item.toString();
            } else {
                dataslot = value.toString();
            }

            if (selected.equals(dataslot) && !selected.equals("")) {
                combo.setSelectedItem("");
                JOptionPane.showMessageDialog(this,
                                              i18n.get("configurator.message.0",
                                                       new String[] {dataslot.substring(1),
                                                                     location}),
                                              i18n.get("configurator.label.3"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

    }
}
