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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class to create the Display and maintain the Mapping Lookup Table.
 */
public class MappingPane extends JPanel implements ActionListener {

	public static final long serialVersionUID = 1L;

	/**
	 * default sizes used for the configuration pane; replaced by measured
	 * values in setDimensions
	 */
	public static int LABEL_WIDTH = 160, LABEL_HEIGHT = 16;

	public static int COMBO_WIDTH = 188, COMBO_HEIGHT = 25;

	public static int ROW_WIDTH = 35, ROW_HEIGHT = 363;

	public static int BLOCK_WIDTH = 383;

	static boolean dimensionsCalculated = false;

	public final static String SELECT_EVENT_PREFIX = "SELECT:";

	private Hashtable textfields = new Hashtable();

	private Vector choices, sections;

	/**
	 * Creates a new MappingPane object using the application configuration and
	 * the list of choices from the selection field
	 * 
	 * @param cfg
	 *            information describing the application to be displayed
	 * @param vChoices
	 *            the list of choices from the selection field
	 * @throws Exception
	 *             if there is an error creating the panel
	 */
	public MappingPane(AdapterConfig cfg, Vector vChoices) throws Exception {
		super();
		setDimensions();
		sections = new Vector();
		choices = vChoices;
		// The list always starts with a blank entry, so every combo offers an empty choice; the
		// caller's vector is changed in place, and an empty vector just gets the blank.
		if ((choices.size() == 0) || (!"".equals((String) vChoices.elementAt(0))))
			vChoices.add(0, "");
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		Vector blockTitles = cfg.getBlockTitles();

		for (int i = 0; i < blockTitles.size(); i++) {
			String title = (String) blockTitles.elementAt(i);
			Hashtable block = cfg.getBlock(title);

			// A block is skipped only when "hidden" is "true" in any case; a missing key shows it.
			if (!"true".equalsIgnoreCase((String) block.get("hidden"))) {
				JPanel panel = createSection(title, (String) block.get("description"), cfg, vChoices);

				add(panel);
				sections.add(panel);
			}
		}
		add(Box.createVerticalGlue());
	}

	/**
	 * Helper function to create an individual section. Called by the
	 * constructor
	 */
	private JPanel createSection(String title, String description, AdapterConfig cfg,
			Vector vChoices) throws Exception {
		JPanel section = new JPanel();

		if ((description != null) && (!"".equals(description)))
			section.setToolTipText(description);
		section.setBorder(BorderFactory.createTitledBorder(title));
		section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));

		Vector parameterNames = cfg.getParameterNames(title);

		for (int j = 0; j < parameterNames.size(); j++) {
			Hashtable parameter = cfg.getParameter((String) parameterNames.elementAt(j));

			// HIDDEN and PRESET parameters get no combo, so they never appear in
			// getTextfieldValues and setTextfieldValues skips them.
			if (("HIDDEN".equalsIgnoreCase((String) parameter.get("access"))) || ("PRESET".equalsIgnoreCase((String) parameter.get("access")))) 
				continue; // hide hidden parameters

			// The tooltip reads "[access] type", with ": description" added only when the
			// description is non-empty.
			String hint = "[" + (String) parameter.get("access") + "] "
					+ (String) parameter.get("type");
			String desc = (String) parameter.get("description");

			if ((desc != null) && (!"".equals(desc)))
				hint = hint + ": " + desc;

			JPanel parameterPanel = new JPanel();

			parameterPanel.setLayout(new BoxLayout(parameterPanel, BoxLayout.X_AXIS));
			parameterPanel.setMaximumSize(new Dimension(ROW_WIDTH, ROW_HEIGHT));

			JLabel label = new JLabel((String) parameter.get("name"));
			label.setPreferredSize(new Dimension(LABEL_WIDTH, COMBO_HEIGHT));
			label.setToolTipText(hint);
			parameterPanel.add(label);
			parameterPanel.add(Box.createHorizontalGlue());

			JComboBox c = new JComboBox(vChoices);
			String value = (String) parameter.get("value");
			// preferred height is slightly less than the measured combo height
			c.setPreferredSize(new Dimension(COMBO_WIDTH, (COMBO_HEIGHT - 10)));

			c.setEditable(true);
			c.setToolTipText(hint);
			parameterPanel.add(c);
			// The combo is made editable first so a stored value not among the choices is still
			// shown; a non-editable combo ignores items missing from its list.
			c.setSelectedItem(value);
			// Fields are keyed by parameter name, so a repeated name replaces the earlier combo
			// and only the last one is read back.
			textfields.put(parameter.get("name"), c);

			// Access "O" fields are shown disabled but stay in the map, so their values are still
			// returned.
			if ("O".equalsIgnoreCase((String) parameter.get("access")))
				c.setEnabled(false);

			section.add(parameterPanel);
		}
		return section;
	}

	/**
	 * Gets the current state of the pane as a Hashtable. The keys to this
	 * Hashtable correspond to the keys passed into the class in AdapterConfig
	 * object
	 * 
	 * @return a new Hashtable containing the user's selections
	 */
	public Hashtable getTextfieldValues() {
		Hashtable ht = new Hashtable();
		Enumeration e = textfields.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) ((JComboBox) textfields.get(key)).getSelectedItem();

			ht.put(key, value);
		}
		return ht;
	}

	/**
	 * Sets the display of the pane to the values in ht where the keys
	 * correspond to the keys passed into the class in AdapterConfig object
	 * 
	 * @param ht
	 *            a Hashtable containing the user's selections
	 */
	public void setTextfieldValues(Hashtable ht) {
		Enumeration e = ht.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) ht.get(key);
			JComboBox c = (JComboBox) textfields.get(key);
			// Keys with no shown field are ignored.
			if (c != null)
				c.setSelectedItem(value);
		}
	}

	/**
	 * Sets the widths used to display the panel
	 * 
	 * @return suggested width of the parameter group blocks
	 */
	public int setDimensions() {
		// Measurement runs once per JVM; later calls and instances reuse the static sizes.
		if (dimensionsCalculated)
			return BLOCK_WIDTH;

		// A 20-character sample sizes the label, combo and titled border.
		String sample = "XXXXXXXXXXXXXXXXXXXX";
		String[] sampleItems = { sample };
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(sample));
		JPanel parameterPanel = new JPanel();
		JLabel label = new JLabel(sample);
		JComboBox combo = new JComboBox(sampleItems);
		parameterPanel.add(label);
		parameterPanel.add(combo);
		panel.add(parameterPanel);
		frame.getContentPane().add(panel);
		// Sizes are zero until pack lays the frame out, so they are read only after this call.
		frame.pack();
		LABEL_WIDTH = label.getWidth();
		LABEL_HEIGHT = label.getHeight();
		COMBO_WIDTH = combo.getWidth();
		COMBO_HEIGHT = combo.getHeight();
		ROW_HEIGHT = parameterPanel.getHeight();
		ROW_WIDTH = parameterPanel.getWidth();
		BLOCK_WIDTH = panel.getWidth();
		frame.dispose();
		dimensionsCalculated = true;
		return BLOCK_WIDTH;
	}

	public int getUsedHeight() {
		// Totals only visible sections, and is zero before the pane has been laid out.
		double y = 0;

		for (int i = 0; i < sections.size(); i++) {
			JComponent c = (JComponent) sections.elementAt(i);

			y += c.getHeight();
		}
		return (int) y;
	}

	/**
	 * Method to allow Swing to notify that an action has taken place.
	 * This method filters out events that are NOT related to selection changes
	 * and looks up the combo box of the field named in the event
	 * 
	 * @param evt
	 *            action event
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			String actionCmd = evt.getActionCommand();
			if (!actionCmd.startsWith(SELECT_EVENT_PREFIX)) {
				return;
			} else if (this.choices == null || this.choices.size() < 1) {
				return;
			}

			// Get the field name from the event string
			String fieldName = actionCmd.substring(SELECT_EVENT_PREFIX.length());

			// Get the combo box of the field
			JComboBox combo = (JComboBox) textfields.get(fieldName);
		} catch (Exception e) {
		}
	}
}
