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

/**
 * Two mapping panes. The left one edits dataslotConfig and is saved as OUTPUT_MAP. The right one
 * edits the adapter config read from wsContext and is saved as INPUT_MAP.
 */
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

	public DefaultMapperGUI(Hashtable hashtable, AdapterConfig adapterconfig) throws Exception
	{
		Hashtable hashtable1 = Config.getConfig();
		mapAccessor = new DatabaseMapAccessor();
		mapAccessor.init(hashtable1);
		wsContext = hashtable;
		dataslotConfig = adapterconfig;
		adapterConfig = new AdapterConfig(hashtable);
		frame = new JFrame("Mapping");
		Vector vector = getChoices(adapterConfig);
		// Choices are crossed: each pane offers the "@" output parameters of the other config.
		dataslotPane = new MappingPane(adapterconfig, vector);
		JScrollPane jscrollpane = new JScrollPane(dataslotPane);
		Vector vector1 = getChoices(adapterconfig);
		adapterPane = new MappingPane(adapterConfig, vector1);
		JScrollPane jscrollpane1 = new JScrollPane(adapterPane);
		jscrollpane.setPreferredSize(new Dimension(20 + MappingPane.BLOCK_WIDTH, MIN_HEIGHT));
		jscrollpane1.setPreferredSize(new Dimension(20 + MappingPane.BLOCK_WIDTH, MIN_HEIGHT));
		JPanel jpanel = new JPanel();
		jpanel.setLayout(new BoxLayout(jpanel, 0));
		jpanel.add(Box.createHorizontalGlue());
		JButton jbutton = new JButton(i18n.get("configurator.label.1"));
		jbutton.setActionCommand("CANCEL");
		jbutton.addActionListener(this);
		jpanel.add(jbutton);
		jpanel.add(Box.createRigidArea(new Dimension(5, 40)));
		JButton jbutton1 = new JButton(i18n.get("configurator.label.2"));
		jbutton1.setActionCommand("OK");
		jbutton1.addActionListener(this);
		jpanel.add(jbutton1);
		jpanel.add(Box.createRigidArea(new Dimension(5, 0)));
		frame.getContentPane().add(jscrollpane, "West");
		frame.getContentPane().add(jscrollpane1, "East");
		frame.getContentPane().add(jpanel, "South");
		// Closing from the title bar disposes the frame, as OK and Cancel do.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// pack runs first so the frame and scroll pane heights are known.
		frame.pack();
		int i = MIN_HEIGHT;
		if(i < dataslotPane.getUsedHeight()) {
			i = dataslotPane.getUsedHeight();
		}
		if(i < adapterPane.getUsedHeight()) {
			i = adapterPane.getUsedHeight();
		}
		// Height is the taller pane, at least MIN_HEIGHT, plus the frame's extra height plus 5,
		// capped at 90% of the screen. For panes of 400 and 600 with 100 of extra height, this
		// gives 705. On a 768-pixel screen the cap is 691.
		int j = i + (frame.getHeight() - jscrollpane.getHeight() + 5);
		int k = (int)(0.90000000000000002D * frame.getToolkit().getScreenSize().getHeight());
		if(j > k) {
			j = k;
		}
		frame.setSize(frame.getWidth(), j);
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
		byte abyte0[] = buildMap(adapterConfig, adapterPane.getTextfieldValues());
		byte abyte1[] = buildMap(dataslotConfig, dataslotPane.getTextfieldValues());
		Hashtable hashtable = new Hashtable();
		hashtable.put("INPUT_MAP", abyte0);
		hashtable.put("OUTPUT_MAP", abyte1);
		mapAccessor.storeLocalMapinfo(wsContext, hashtable);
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
			Hashtable hashtable = mapAccessor.retrieveLocalMapinfo(wsContext);
			byte abyte0[] = (byte[])hashtable.get("INPUT_MAP");
			byte abyte1[] = (byte[])hashtable.get("OUTPUT_MAP");
			Hashtable hashtable1 = SimpleMapper.buildMap(abyte0);
			Hashtable hashtable2 = SimpleMapper.buildMap(abyte1);
			setValues(adapterPane, hashtable1);
			setValues(dataslotPane, hashtable2);
		}
		catch(Exception exception) { throw exception; }
	}

	private void setValues(MappingPane mappingpane, Hashtable hashtable)
	{
		Hashtable hashtable1 = new Hashtable();
		Enumeration enumeration = hashtable.keys();
		do
		{
			if(!enumeration.hasMoreElements()) {
				break;
			}
			String s = (String)enumeration.nextElement();
			Hashtable hashtable2 = (Hashtable)hashtable.get(s);
			String s1 = (String)hashtable2.get("PARAM_VALUE");
			String s2 = (String)hashtable2.get("PARAM_SOURCE");
			// A non-empty PARAM_SOURCE marks a dataslot reference, which is shown as "@" plus the
			// value.
			if(s2 != null && !"".equals(s2)) {
				s1 = (new StringBuilder()).append("@").append(s1).toString();
			}
			hashtable1.put(s, s1);
		}
		while(true);
		mappingpane.setTextfieldValues(hashtable1);
	}

	private byte[] buildMap(AdapterConfig adapterconfig, Hashtable hashtable)
	{
		Hashtable hashtable1 = adapterconfig.getParameters();
		StringBuffer stringbuffer = new StringBuffer();
		Enumeration enumeration = hashtable1.keys();
		do
		{
			if(!enumeration.hasMoreElements()) {
				break;
			}
			String s = (String)enumeration.nextElement();
			Hashtable hashtable2 = (Hashtable)hashtable1.get(s);
			String s1 = (String)hashtable2.get("type");
			String s2 = (String)hashtable2.get("value");
			String s3 = (String)hashtable.get(s);
			if(s3 != null)
			{
				String s4 = s3;
			}
			if(s3 != null && !"".equals(s3))
			{
				stringbuffer.append(s).append("=").append(s1).append(":");
				stringbuffer.append(s3);
				stringbuffer.append("\n");
			}
		}
		while(true);
		return stringbuffer.toString().getBytes();
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		try
		{
			if("OK".equals(actionevent.getActionCommand())) {
				okPressed();
			} else if("CANCEL".equals(actionevent.getActionCommand())) {
				closeWindow();
			}
		}
		catch(Exception exception) {
			JOptionPane.showMessageDialog(frame, exception.toString(), frame.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private Vector getChoices(AdapterConfig adapterconfig) throws Exception
	{
		Vector vector = new Vector();
		Vector vector1 = adapterconfig.getBlockTitles();
		for(int i = 0; i < vector1.size(); i++)
		{
			String s = (String)vector1.elementAt(i);
			// Blocks marked hidden=true are skipped. Only parameters with access O or IO are
			// offered, each prefixed with "@".
			if("true".equalsIgnoreCase((String)adapterconfig.getBlock(s).get("hidden"))) {
				continue;
			}
			Vector vector2 = adapterconfig.getParameterNames(s);
			for(int j = 0; j < vector2.size(); j++)
			{
				String s1 = (String)vector2.elementAt(j);
				String s2 = (String)adapterconfig.getParameter(s1).get("access");
				if(!"HIDDEN".equalsIgnoreCase(s2) && !"PRESET".equalsIgnoreCase(s2) && ("O".equalsIgnoreCase(s2) || "IO".equalsIgnoreCase(s2))) {
					vector.add((new StringBuilder()).append("@").append(s1).toString());
				}
			}

		}

		return vector;
	}

}
