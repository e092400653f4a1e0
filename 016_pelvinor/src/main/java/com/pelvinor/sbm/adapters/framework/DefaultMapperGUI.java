/*
 * Opens a window for editing the mappings between an adapter's parameters and the workspace
 * dataslots, and reads and writes those mappings through a database map accessor. Two MappingPanes
 * sit side by side: the left one lists the dataslot parameters and offers adapter outputs as
 * choices, and the right one lists the adapter parameters and offers dataslot outputs. Saved maps
 * are parsed by SimpleMapper and placed into the panes before the window is shown. OK serializes
 * both panes into the INPUT_MAP and OUTPUT_MAP entries and stores them, while Cancel only disposes
 * the window.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DefaultMapperGUI implements ActionListener
{

	private static final I18N i18n = I18N.getInstance("adapterframework");
	public static int MIN_HEIGHT = 50;
	public static final String ACTION_OK = "OK";
	public static final String ACTION_CANCEL = "CANCEL";
	MappingPane dataslotPane;
	MappingPane adapterPane;
	Hashtable wsContext;
	AdapterConfig adapterConfig;
	AdapterConfig dataslotConfig;
	MapAccessor mapAccessor;
	JFrame frame;

	public DefaultMapperGUI(Hashtable context, AdapterConfig slotConfig) throws Exception
	{
		Hashtable config = Config.getConfig();
		mapAccessor = new DatabaseMapAccessor();
		// The accessor is initialized with the global configuration before any map is read or
		// stored.
		mapAccessor.init(config);
		wsContext = context;
		dataslotConfig = slotConfig;
		adapterConfig = new AdapterConfig(context);
		frame = new JFrame("Mapping");
		Vector adapterChoices = getChoices(adapterConfig);
		// Each pane offers the other side's outputs as "@name" choices.
		dataslotPane = new MappingPane(slotConfig, adapterChoices);
		JScrollPane dataslotScroll = new JScrollPane(dataslotPane);
		Vector dataslotChoices = getChoices(slotConfig);
		adapterPane = new MappingPane(adapterConfig, dataslotChoices);
		JScrollPane adapterScroll = new JScrollPane(adapterPane);
		dataslotScroll.setPreferredSize(new Dimension(20 + MappingPane.BLOCK_WIDTH, MIN_HEIGHT));
		adapterScroll.setPreferredSize(new Dimension(20 + MappingPane.BLOCK_WIDTH, MIN_HEIGHT));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		JButton cancelButton = new JButton(i18n.get("configurator.label.1"));
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 40)));
		JButton okButton = new JButton(i18n.get("configurator.label.2"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		frame.getContentPane().add(dataslotScroll, "West");
		frame.getContentPane().add(adapterScroll, "East");
		frame.getContentPane().add(buttonPanel, "South");
		// Closing from the title bar disposes the frame, as OK and Cancel do.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		int paneHeight = MIN_HEIGHT;
		if(paneHeight < dataslotPane.getUsedHeight()) {
			paneHeight = dataslotPane.getUsedHeight();
		}
		if(paneHeight < adapterPane.getUsedHeight()) {
			paneHeight = adapterPane.getUsedHeight();
		}
		// The frame height is the tallest pane height plus the space the packed frame uses outside
		// the scroll pane, plus 5 pixels. For example, pane heights of 300 and 400, with a packed
		// frame of 150 and a scroll pane of 50, give 400 + 100 + 5 = 505.
		int frameHeight = paneHeight + (frame.getHeight() - dataslotScroll.getHeight() + 5);
		// The height is capped at 90% of the screen, so a 1000-pixel screen allows at most 900,
		// and taller content scrolls.
		int maxHeight = (int)(0.90000000000000002D * frame.getToolkit().getScreenSize().getHeight());
		if(frameHeight > maxHeight) {
			frameHeight = maxHeight;
		}
		frame.setSize(frame.getWidth(), frameHeight);
		// A load failure is thrown, so OK cannot store the defaults over the saved maps.
		loadMaps();
		frame.setResizable(false);
		frame.setVisible(true);
	}

	/**
	 * The window closes only if storing succeeds. A failure is reported in actionPerformed, and
	 * the window stays open.
	 */
	private void okPressed() throws Exception
	{
		// The adapter pane's values become the input map, and the dataslot pane's values become
		// the output map.
		byte inputMap[] = buildMap(adapterConfig, adapterPane.getTextfieldValues());
		byte outputMap[] = buildMap(dataslotConfig, dataslotPane.getTextfieldValues());
		Hashtable mapinfo = new Hashtable();
		mapinfo.put("INPUT_MAP", inputMap);
		mapinfo.put("OUTPUT_MAP", outputMap);
		mapAccessor.storeLocalMapinfo(wsContext, mapinfo);
		closeWindow();
	}

	private void closeWindow()
	{
		frame.setVisible(false);
		frame.dispose();
	}

	private void loadMaps() throws Exception
	{
		try
		{
			// The stored entries are read back as byte arrays, and SimpleMapper parses each one
			// into a parameter table per name.
			Hashtable mapinfo = mapAccessor.retrieveLocalMapinfo(wsContext);
			byte inputMap[] = (byte[])mapinfo.get("INPUT_MAP");
			byte outputMap[] = (byte[])mapinfo.get("OUTPUT_MAP");
			Hashtable inputValues = SimpleMapper.buildMap(inputMap);
			Hashtable outputValues = SimpleMapper.buildMap(outputMap);
			setValues(adapterPane, inputValues);
			setValues(dataslotPane, outputValues);
		}
		catch(Exception exception) { throw exception; }
	}

	private void setValues(MappingPane pane, Hashtable map)
	{
		Hashtable values = new Hashtable();
		Enumeration enumeration = map.keys();
		do
		{
			if(!enumeration.hasMoreElements()) {
				break;
			}
			String name = (String)enumeration.nextElement();
			Hashtable param = (Hashtable)map.get(name);
			String value = (String)param.get("PARAM_VALUE");
			String source = (String)param.get("PARAM_SOURCE");
			// A non-empty source marks the value as a reference, so it is shown with "@" like the
			// choices from getChoices. For example, value "total" with a source becomes "@total".
			if(source != null && !"".equals(source)) {
				value = (new StringBuilder()).append("@").append(value).toString();
			}
			values.put(name, value);
		}
		while(true);
		pane.setTextfieldValues(values);
	}

	private byte[] buildMap(AdapterConfig config, Hashtable values)
	{
		// Only parameters known to the config are written, so pane values under other names are
		// dropped.
		Hashtable parameters = config.getParameters();
		StringBuffer stringbuffer = new StringBuffer();
		Enumeration enumeration = parameters.keys();
		do
		{
			if(!enumeration.hasMoreElements()) {
				break;
			}
			String name = (String)enumeration.nextElement();
			Hashtable parameter = (Hashtable)parameters.get(name);
			String type = (String)parameter.get("type");
			String configuredValue = (String)parameter.get("value");
			String mappedValue = (String)values.get(name);
			if(mappedValue != null)
			{
				String s4 = mappedValue;
			}
			// Each parameter with a non-empty value becomes one line "name=type:value". For
			// example, name "amount", type "int" and value "@total" give "amount=int:@total". Line
			// order follows the Hashtable enumeration, which is not fixed.
			if(mappedValue != null && !"".equals(mappedValue))
			{
				stringbuffer.append(name).append("=").append(type).append(":");
				stringbuffer.append(mappedValue);
				stringbuffer.append("\n");
			}
		}
		while(true);
		// getBytes uses the platform default charset.
		return stringbuffer.toString().getBytes();
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if("OK".equals(event.getActionCommand())) {
				okPressed();
			} else if("CANCEL".equals(event.getActionCommand())) {
				closeWindow();
			}
		}
		catch(Exception exception) {
			// Any failure from OK or Cancel is shown as an error dialog titled with the frame's
			// title.
			JOptionPane.showMessageDialog(frame, exception.toString(), frame.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private Vector getChoices(AdapterConfig config) throws Exception
	{
		Vector choices = new Vector();
		Vector blockTitles = config.getBlockTitles();
		for(int i = 0; i < blockTitles.size(); i++)
		{
			String title = (String)blockTitles.elementAt(i);
			// Blocks marked hidden="true", ignoring case, contribute no choices.
			if("true".equalsIgnoreCase((String)config.getBlock(title).get("hidden"))) {
				continue;
			}
			Vector parameterNames = config.getParameterNames(title);
			for(int j = 0; j < parameterNames.size(); j++)
			{
				String name = (String)parameterNames.elementAt(j);
				String access = (String)config.getParameter(name).get("access");
				// Only parameters whose access is O or IO, ignoring case, are offered, each as "@"
				// plus its name.
				if(!"HIDDEN".equalsIgnoreCase(access) && !"PRESET".equalsIgnoreCase(access) && ("O".equalsIgnoreCase(access) || "IO".equalsIgnoreCase(access))) {
					choices.add((new StringBuilder()).append("@").append(name).toString());
				}
			}

		}

		return choices;
	}

}
