package com.pelvinor.sbm.adapters.framework;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Provides a tabbed panel for mapping adapter parameters to input and output dataslots.
 */
public class TabbedMappingPane extends JPanel implements ActionListener {
  public static final long serialVersionUID = 1L;

  public static int LABEL_WIDTH = 160;
  public static int LABEL_HEIGHT = 16;

  public static int COMBO_WIDTH = 188;
  public static int COMBO_HEIGHT = 25;

  public static int ROW_WIDTH = 35;
  public static int ROW_HEIGHT = 363;
  public static int BLOCK_WIDTH = 383;

  static boolean dimensionsCalculated = false;

  // Here are the action commands for various GUI elements
  private static final String ACTION_OUT_CHANGED = "OUT_CHANGED";

  // Types of combo boxes
  private static final int TYPE_INPUT = 1;
  private static final int TYPE_OUTPUT = 2;

  private Hashtable inputCombos = new Hashtable();
  private Hashtable outputCombos = new Hashtable();
  private Hashtable outputComboSelections = new Hashtable();

  private AdapterConfig adapterConfig = null;
  private AdapterConfig dataslotConfig = null;
  private Vector blocks = null;

  // Tabbed Pane to hold the blocks
  JTabbedPane tabbedPane;

  // These are the screen elements we need to display errors
  JDialog frame;
  private static Icon errorIcon = null;

  /**
   * This is the constructor of the panel. It takes in the AdapterConfig object and an input
   * mapping (in a Hashtable) to display the current configuration and make a new configuration
   * dialog box.
   * 
   * @param adapterConfig
   *          AdapterConfig object including InputParam mapping.
   * @param dataslotConfig
   *          AdapterConfig object for the dataslot list.
   * @param inputMap
   *          Hashtable of name value pairs for InputParam Map.
   * @param outputMap
   *          Hashtable of name value pairs for OutputParam Map.
   */
  public TabbedMappingPane(AdapterConfig adapterConfig, AdapterConfig dataslotConfig,
      Hashtable inputMap, Hashtable outputMap, JDialog frame) throws Exception {
    this.adapterConfig = adapterConfig;
    this.dataslotConfig = dataslotConfig;
    this.frame = frame;

    this.tabbedPane = new JTabbedPane();
    this.add(tabbedPane);

    // The maps must be applied before any block is built: createBlock reads each parameter's
    // "value" and getOutputMapping reads the dataslot values that setOMap writes here.
    setIMap(inputMap);
    setOMap(outputMap);

    // Calculate the UI dimensions
    calibrateGUI();
    blocks = new Vector();

    // Create the sub panel for the blocks
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    // Create the UI by block
    Vector blockTitles = adapterConfig.getBlockTitles();
    for (int i = 0; i < blockTitles.size(); i++) {
      String title = (String) blockTitles.elementAt(i);
      Hashtable thisBlock = adapterConfig.getBlock(title);
      String hidden = (String) thisBlock.get("hidden");
      // Hidden blocks get no tab and are not counted in getUsedHeight.
      if (!"true".equalsIgnoreCase(hidden)) {
        JPanel subPanel = createBlock(title, (String) (thisBlock.get("description")));
        tabbedPane.add(title, subPanel);
        blocks.add(subPanel);
      }
    }

    // Finally, throw in some glue to eat spare space
    add(Box.createVerticalGlue());
  }

  /**
   * This creates an inner panel to host all the combo boxes and dataslots for a block definition.
   * This returns the created JPanel.
   */
  private JPanel createBlock(String blockTitle, String blockDescription) throws Exception {
    JPanel blockPanel = new JPanel();
    if (blockDescription != null && !"".equals(blockDescription)) {
      blockPanel.setToolTipText(blockDescription);
    }

    // Set the titled border
    blockPanel.setBorder(BorderFactory.createTitledBorder(blockTitle));

    // Use a vertical box layout for the inner panel
    blockPanel.setLayout(new BoxLayout(blockPanel, BoxLayout.Y_AXIS));

    // First put in the headings
    JPanel row = new JPanel();

    // Set the sub panel's layout
    row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
    // The cap keeps BoxLayout from stretching each row to fill the spare height of the block.
    // calibrateGUI replaces the initial values with measured ones.
    row.setMaximumSize(new Dimension(ROW_WIDTH, ROW_HEIGHT));

    JLabel label = new JLabel("Input Dataslots");
    label.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    row.add(label);

    row.add(Box.createRigidArea(new Dimension(5, 5)));

    label = new JLabel(" ");
    label.setPreferredSize(new Dimension(LABEL_WIDTH, COMBO_HEIGHT));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    row.add(label);

    label = new JLabel("Output Dataslots");
    label.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    row.add(Box.createHorizontalGlue());
    row.add(label);

    blockPanel.add(row);

    // Get a vector of all the keys for this block
    Vector parameterNames = adapterConfig.getParameterNames(blockTitle);
    for (int i = 0; i < parameterNames.size(); i++) {
      String parameterName = (String) parameterNames.elementAt(i);
      Hashtable parameter = adapterConfig.getParameter(parameterName);
      String paramName = (String) parameter.get("name");

      String access = (String) parameter.get("access");
      // Hidden and preset parameters get no row and no combo. getIMap then writes their stored
      // value unchanged.
      if ("HIDDEN".equalsIgnoreCase(access))
        continue;

      if ("PRESET".equalsIgnoreCase(access))
        continue;

      // Prepare the tooltip for the parameter label
      String toolTipText = "[" + (String) parameter.get("access") + "] "
          + (String) parameter.get("type");
      String desc = (String) parameter.get("description");
      if (desc != null && !"".equals(desc)) {
        toolTipText += ": " + desc;
      }

      // Here is the sub panel for the row
      row = new JPanel();
      // Set the sub panel's layout
      row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
      row.setMaximumSize(new Dimension(ROW_WIDTH, ROW_HEIGHT));

      // First create the input combo box
      Vector values = getChoicesFor(paramName, TYPE_INPUT);
      JComboBox combo = new JComboBox(values);
      combo.addActionListener(this);

      // Set the value of the combo - one of the Input Dataslots
      // that is most likely to have the value of this parameter.
      String value = (String) parameter.get("value");
      combo.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));
      if (values.size() == 0)
        combo.setEnabled(false);
      else {
        combo.setEditable(true);
        // The combo is editable, so the user may type a literal value. setSelectedItem shows the
        // configured value even if it is not in the list.
        combo.setSelectedItem(value);
      }

      row.add(combo);
      // Add this combo to the hashtable for later reference
      inputCombos.put(paramName, combo);

      row.add(Box.createRigidArea(new Dimension(5, 5)));

      // Create the parameter name label
      label = new JLabel(paramName);
      label.setPreferredSize(new Dimension(LABEL_WIDTH, COMBO_HEIGHT));
      label.setToolTipText(toolTipText);
      label.setHorizontalAlignment(SwingConstants.CENTER);
      row.add(label);

      row.add(Box.createRigidArea(new Dimension(5, 5)));

      // Now create the output combo box
      values = getChoicesFor(paramName, TYPE_OUTPUT);
      combo = new JComboBox(values);
      value = getOutputMapping(paramName);
      combo.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));
      if (values.size() == 0)
        combo.setEnabled(false);
      else {
        combo.setEditable(false);
        combo.setSelectedItem(value);
      }
      // The listener is attached only after the initial setSelectedItem, so the preselected
      // mapping does not run the duplicate check in actionPerformed.
      combo.addActionListener(this);
      // Only this command is handled in actionPerformed. Input combos keep the default command, so
      // their events are ignored there.
      combo.setActionCommand(ACTION_OUT_CHANGED);

      row.add(combo);
      // Add this combo to the hashtable for later reference
      outputCombos.put(paramName, combo);

      // Remember the initial selection, blank if there is none
      if (value != null)
        outputComboSelections.put(combo, value);
      else
        outputComboSelections.put(combo, "");

      // Add the row to the block
      blockPanel.add(row);
    }

    return blockPanel;
  }

  /**
   * Lays out sample components in a packed frame and stores their measured sizes in the static
   * dimension fields. This is only done once.
   * 
   * @return int value of the measured block width.
   */
  public int calibrateGUI() {
    // If the values have been calculated so far, we should not do it again
    if (dimensionsCalculated)
      return BLOCK_WIDTH;

    // This will be maximum combo box width
    String text = "XXXXXXXXXXXXXXXXXXXX";
    // Twenty characters is taken as the widest expected text for labels, combos and titles.
    String[] item = { text };

    JFrame window = new JFrame();
    JPanel blockPanel = new JPanel();

    blockPanel.setBorder(BorderFactory.createTitledBorder(text));

    JPanel rowPanel = new JPanel();
    JComboBox combo = new JComboBox(item);
    rowPanel.add(combo);
    rowPanel.add(Box.createRigidArea(new Dimension(5, 5)));

    JLabel txtField = new JLabel(text);
    txtField.setHorizontalAlignment(SwingConstants.CENTER);
    rowPanel.add(txtField);
    rowPanel.add(Box.createRigidArea(new Dimension(5, 5)));

    rowPanel.add(new JComboBox(item));

    // Finish up the block
    blockPanel.add(rowPanel);

    window.getContentPane().add(blockPanel);
    // pack() lays out and sizes the components without showing the window. That is what makes the
    // getWidth and getHeight calls below return real values.
    window.pack();

    // Now get the dimensions and return the width
    LABEL_WIDTH = txtField.getWidth();
    LABEL_HEIGHT = txtField.getHeight();

    COMBO_WIDTH = combo.getWidth();
    COMBO_HEIGHT = combo.getHeight();

    ROW_HEIGHT = rowPanel.getHeight();
    ROW_WIDTH = rowPanel.getWidth();

    BLOCK_WIDTH = blockPanel.getWidth();

    // The frame is only needed for measuring. Disposing it releases its native resources.
    window.dispose();

    // The flag is static, so every later instance reuses the sizes from the first measurement.
    dimensionsCalculated = true;

    return BLOCK_WIDTH;
  }

  /**
   * Given a name, get the choices (dataslots) available for use as its input or output values.
   */
  private Vector getChoicesFor(String name, int type) throws Exception {
    Vector values = new Vector();

    // Get the parameter
    Hashtable parameter = adapterConfig.getParameter(name);
    // An "O" parameter gets no input choices and an "I" parameter gets no output choices. The
    // combo for that side is then empty and is disabled by createBlock.
    String access = (String) parameter.get("access");

    // Return nothing if the access is not right
    if (((type == TYPE_INPUT) && "O".equalsIgnoreCase(access))
        || ((type == TYPE_OUTPUT) && "I".equalsIgnoreCase(access)))
      return values;

    // For input, also offer the current value
    if (type == TYPE_INPUT) {
      String value = (String) parameter.get("value");
      // A blank entry is always offered in the combo box.
      values.add("");
      // The current value is listed after the blank entry so the editable combo starts on it. It
      // can appear twice if it equals one of the "@slot" entries added below.
      if (value != null && !"".equals(value)) {
        values.add(value);
      }
    } else if (type == TYPE_OUTPUT) {
      values.add("");
    }

    // Now look in the dataslot hashtables for slots with compatible access
    Vector blockTitles = dataslotConfig.getBlockTitles();
    for (int i = 0; i < blockTitles.size(); i++) {
      String title = (String) blockTitles.elementAt(i);
      Vector parameterNames = dataslotConfig.getParameterNames(title);

      for (int j = 0; j < parameterNames.size(); j++) {
        String parameterName = (String) parameterNames.elementAt(j);
        Hashtable currentSlot = dataslotConfig.getParameter(parameterName);
        String currentAccess = (String) currentSlot.get("access");

        if (type == TYPE_INPUT) {
          // For input, allow this is access is O or IO
          if ("O".equalsIgnoreCase(currentAccess) || "IO".equalsIgnoreCase(currentAccess)) {
            // Add the parameter name prefixed with an at rate @
            // for display
            values.add("@" + parameterName);
          }
        } else if (type == TYPE_OUTPUT) {
          // For output, allow this is access is I or IO
          if ("I".equalsIgnoreCase(currentAccess) || "IO".equalsIgnoreCase(currentAccess)) {
            // Add the parameter name prefixed with an at rate @
            // for display
            values.add("@" + parameterName);
          }
        }
      }
    }

    return values;
  }

  /**
   * For a given parameter name, this tries to get the existing mapping from the output dataslot
   * configuration.
   */
  private String getOutputMapping(String name) throws Exception {
    String value = null;

    Vector blockTitles = dataslotConfig.getBlockTitles();
    for (int i = 0; i < blockTitles.size(); i++) {
      String title = (String) blockTitles.elementAt(i);
      Vector parameterNames = dataslotConfig.getParameterNames(title);

      for (int j = 0; j < parameterNames.size(); j++) {
        String parameterName = (String) parameterNames.elementAt(j);
        Hashtable currentSlot = dataslotConfig.getParameter(parameterName);
        value = (String) currentSlot.get("value");

        // A dataslot value of "@name" means that slot receives this output parameter. The first
        // match in block order is returned as "@slot", the form the output combo lists, so it can
        // be preselected.
        if (value == null)
          continue;

        // If we found a match, again add the @ prefix
        if (value.equals("@" + name))
          return "@" + parameterName;
      }
    }

    return null;
  }

  /**
   * This will read the Input mappings and set the values in the same hashtable.
   */
  private void setIMap(Hashtable inputMap) throws Exception {
    Enumeration keys = inputMap.keys();

    while (keys.hasMoreElements()) {
      String name = (String) keys.nextElement();

      // We will get a value here that maps the dataslot name to the
      // hashtable. The hashtable in turn includes a value entry and a
      // source entry. Store the values into local variables.
      Hashtable hash = (Hashtable) (inputMap.get(name));
      String value = (String) (hash.get("PARAM_VALUE"));
      String src = (String) (hash.get("PARAM_SOURCE"));

      // Now also get the corresponding entry in the adapter parameters
      Hashtable parameter = adapterConfig.getParameter(name);

      // name and parameter mismatch
      if (parameter == null) // Sanity check, it is the same list
        continue;

      // Get more information about this parameter from the first
      // AdapterConfig
      String access = (String) parameter.get("access");
      String blockName = (String) parameter.get("in-block");
      Hashtable block = adapterConfig.getBlock(blockName);

      // If this is an hidden or preset parameter, skip it
      if ("HIDDEN".equalsIgnoreCase(access))
        continue;

      // No processing is required for PRESET
      if ("PRESET".equalsIgnoreCase(access)) {
        continue;
      }

      // Parameters in hidden blocks get no combo, so their stored value is left as it is.
      if ("true".equalsIgnoreCase((String) (block.get("hidden")))) {
        continue;
      }

      // Main value
      if (src != null && !"".equals(src)) {
        // A non-empty source means the value names a dataslot. The "@" prefix makes it match the
        // "@slot" entries in the input combo. For example, PARAM_VALUE "Amount" with a source
        // becomes "@Amount".
        parameter.put("value", "@" + value);
      } else
        parameter.put("value", value);
    }
  }

  /**
   * This will read the output mappings and set the values (in the same hashtable).
   */
  private void setOMap(Hashtable outputMap) throws Exception {
    Enumeration keys = outputMap.keys();

    while (keys.hasMoreElements()) {
      String name = (String) keys.nextElement();

      // We will get a value here that maps the dataslot name to the
      // hashtable. The hashtable in turn includes a value entry and a
      // source entry. Store the values into local variables.
      Hashtable hash = (Hashtable) (outputMap.get(name));
      String value = (String) (hash.get("PARAM_VALUE"));
      String src = (String) (hash.get("PARAM_SOURCE"));

      // Now also get the corresponding entry in the dataslot parameters
      Hashtable parameter = dataslotConfig.getParameter(name);

      // name and parameter mismatch
      if (parameter == null) // Sanity check, it is the same list
        continue;

      // Main value
      if (src != null && !"".equals(src)) {
        parameter.put("value", "@" + value);
      } else
        parameter.put("value", value);
    }
  }

  /**
   * This returns the NAME=TYPE:VALUE\n syntax expected by iAdapter as the Input Dataslot Map.
   */
  public String getIMap() throws Exception {
    StringBuffer buffer = new StringBuffer();

    Vector blockTitles = adapterConfig.getBlockTitles();
    for (int i = 0; i < blockTitles.size(); i++) {
      String title = (String) blockTitles.elementAt(i);
      Vector parameterNames = adapterConfig.getParameterNames(title);

      for (int j = 0; j < parameterNames.size(); j++) {
        String parameterName = (String) parameterNames.elementAt(j);
        Hashtable parameter = adapterConfig.getParameter(parameterName);
        String access = (String) parameter.get("access");

        // Skip output parameters
        if ("O".equalsIgnoreCase(access))
          continue;

        String value = (String) parameter.get("value");
        String type = (String) parameter.get("type");

        // A combo selection replaces the stored value. Parameters without a combo (hidden, preset,
        // or in a hidden block) keep their configured value.
        JComboBox combo = (JComboBox) (inputCombos.get(parameterName));
        if (combo != null) {
          value = (String) combo.getSelectedItem();
        }

        // Only null is skipped, so a blank selection is still written as "name=type:".
        if (value != null) {
          buffer.append(parameterName).append("=");
          buffer.append(type).append(":").append(AdapterConfig.encode(value));
          buffer.append("\n");
        }
      }
    }

    return buffer.toString();
  }

  /**
   * This returns the NAME=TYPE:VALUE\n syntax used by iAdapter as the Output Dataslot Map.
   */
  public String getOMap() throws Exception {
    // First clear the values of all dataslots
    Enumeration iter = dataslotConfig.getParameters().keys();

    while (iter.hasMoreElements()) {
      String key = (String) iter.nextElement();
      Hashtable parameter = dataslotConfig.getParameter(key);
      // All dataslot values are cleared first, so a dataslot whose output combo was set back to
      // blank or to another slot drops its old mapping. This changes dataslotConfig itself, not a
      // copy.
      parameter.put("value", "");
    }

    // Now set the @ values from the output combo boxes
    iter = outputCombos.keys();
    while (iter.hasMoreElements()) {
      String dataSlotReturnName = (String) iter.nextElement();
      JComboBox combo = (JComboBox) outputCombos.get(dataSlotReturnName);

      // This is a sanity check so that we don't call getParameter
      // later on with an invalid key
      if (combo == null)
        continue;

      // A selected item is "@slot". The slot name after the prefix is the dataslot key, and that
      // dataslot's value becomes "@" plus the adapter parameter name. For example, selecting
      // "@Total" for parameter Sum sets Total's value to "@Sum".
      String key = (String) combo.getSelectedItem();

      if (key == null || "".equals(key))
        continue;

      // Strip the @ or # prefix if present
      if (key.indexOf("@") == 0 || key.indexOf("#") == 0) {
        // The "#" prefix is stripped as well as "@", although getChoicesFor only produces "@"
        // entries.
        key = key.substring(1);
      }

      // Get the corresponding parameter from dataslot hashtable
      Hashtable parameter = dataslotConfig.getParameter(key);

      // The equivalent of the sanity check before call to getParameter
      if (parameter == null)
        continue;

      // Only the value of the parameter is changed, never its name
      parameter.put("value", "@" + dataSlotReturnName);
    }

    StringBuffer buffer = new StringBuffer();

    Vector blockTitles = dataslotConfig.getBlockTitles();
    for (int i = 0; i < blockTitles.size(); i++) {
      String title = (String) blockTitles.elementAt(i);
      Vector parameterNames = dataslotConfig.getParameterNames(title);

      for (int j = 0; j < parameterNames.size(); j++) {
        String parameterName = (String) parameterNames.elementAt(j);
        Hashtable parameter = dataslotConfig.getParameter(parameterName);
        String access = (String) parameter.get("access");

        // Skip output parameters
        if ("O".equalsIgnoreCase(access))
          continue;

        String value = (String) parameter.get("value");
        String type = (String) parameter.get("type");

        // Dataslots that were cleared above and not mapped again are left out of the output.
        if (value == null || "".equals(value))
          continue;

        buffer.append(parameterName).append("=");
        // Unlike getIMap, the value is written without AdapterConfig.encode.
        buffer.append(type).append(":").append(value);
        buffer.append("\n");
      }
    }

    return buffer.toString();
  }

  /**
   * Returns the height (int pixels) of the UI when the components were created for the current
   * instance of this class.
   */
  public int getUsedHeight() {
    double value = 0.0;
    // This is the sum of the visible block heights. It is only meaningful after the panel has been
    // laid out, since before that every height is 0.
    for (int i = 0; i < blocks.size(); i++) {
      value += ((JComponent) blocks.elementAt(i)).getHeight();
    }

    return (int) value;
  }

  /**
   * Displays error message in a pop-up.
   */
  private void showError(String message) {
    JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Method for user action handling. Invoked whenever the user takes action on the GUI or when any
   * other action event on the GUI is fired.
   * 
   * @param ev
   *          ActionEvent object.
   */
  public void actionPerformed(ActionEvent ev) {
    try {
      String command = ev.getActionCommand();
      Object source = ev.getSource();

      // Only output combo box changes are handled here
      if (ACTION_OUT_CHANGED.equals(command) && (source instanceof JComboBox)) {
        // Changed within the combo box through selection
        JComboBox source1 = (JComboBox) source;
        // Output combos are not editable, so the selection is always one of the listed strings.
        String selection = (String) source1.getSelectedItem();

        // Blank is OK
        if (selection == null || "".equals(selection)) {
        }
        // Non-blank selections only
        else {
          boolean foundInAnotherCombo = false;
          String foundIn = null;
          // Also make sure this value is unique
          Enumeration keys = outputCombos.keys();
          while (keys.hasMoreElements()) {
            String dataSlotReturnName = (String) keys.nextElement();
            JComboBox combo = (JComboBox) outputCombos.get(dataSlotReturnName);

            // Sanity check
            if (combo == null)
              continue;

            // The combo that fired the event is skipped, so its own selection is never reported as
            // a duplicate.
            if (source1.equals(combo))
              continue;

            String value = (String) combo.getSelectedItem();

            // Nothing selected in this combo box
            if (value == null)
              continue;

            // Only non-blank selections reach here, so several combos may all stay blank.
            if (selection.equals(value)) {
              foundInAnotherCombo = true;
              foundIn = dataSlotReturnName;
              break;
            }
          }

          // Warn the user
          if (foundInAnotherCombo) {
            // This setSelectedItem fires another OUT_CHANGED event, which stores the blank
            // selection. The explicit put keeps the map consistent even so.
            source1.setSelectedItem("");
            outputComboSelections.put(source1, "");
            // substring(1) drops the "@" prefix, so the message shows the bare dataslot name.
            showError("Dataslot " + selection.substring(1) + " is already used in " + foundIn
                + ".");
            return;
          }
        }

        // Store the last valid selection
        outputComboSelections.put(source1, selection);
      }
    } catch (Exception e) {
    }
  }

}
