/*
 * Shows a panel that maps each visible adapter parameter to process dataslots in both directions,
 * then turns the chosen mappings back into text. The constructor first writes the incoming input
 * and output maps into the two AdapterConfig objects as "value" entries and measures component
 * sizes once. It then builds one titled block per visible adapter block. Each row holds an
 * editable input combo, the parameter label and a fixed-choice output combo, and the combos offer
 * dataslots as "@name". actionPerformed keeps output combos from sharing a dataslot, and getIMap
 * and getOMap read the combos back.
 */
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
import javax.swing.SwingConstants;

public class TwoWayMappingPane extends JPanel implements ActionListener {

	public static final long serialVersionUID = 1;
	
	/* sizing and layout constants */
	public static int LABEL_WIDTH = 160;
	/**
	 * Like the other sizing fields here, these starting values are overwritten with measured sizes
	 * on the first calibrateGUI call; the fields are static, so every pane in the JVM shares them.
	 */
	public static int LABEL_HEIGHT = 16;
	
	public static int COMBO_WIDTH = 188;
	public static int COMBO_HEIGHT = 25;
	
	public static int ROW_WIDTH = 35;
	public static int ROW_HEIGHT = 363;
	
	public static int BLOCK_WIDTH = 383;
	
	/**
	 * Set once calibrateGUI has measured; after that calibrateGUI returns BLOCK_WIDTH without
	 * building its hidden frame again.
	 */
	static boolean dimensionsCalculated = false;
	
	/**
	 * Given only to output combos; input combos keep JComboBox's default action command, so
	 * actionPerformed checks only output selections.
	 */
	private static final String ACTION_OUT_CHANGED = "OUT_CHANGED";
	private static final int TYPE_INPUT = 1;
	private static final int TYPE_OUTPUT = 2;
	
	/**
	 * Parameter name to its input combo; getIMap prefers the combo's selection over the stored
	 * value.
	 */
	private Hashtable inputCombos = new Hashtable();
	/**
	 * Parameter name to its output combo; actionPerformed scans these for a duplicate dataslot and
	 * getOMap reads them back.
	 */
	private Hashtable outputCombos = new Hashtable();
	/**
	 * Output combo to the last selection it accepted, or "" when none; a rejected duplicate is
	 * recorded as "".
	 */
	private Hashtable outputComboSelections = new Hashtable();
	
	/**
	 * Holds the adapter parameters, whose "value" entries setIMap overwrites and createBlock uses
	 * to preselect input combos.
	 */
	private AdapterConfig adapterConfig;
	private AdapterConfig dataslotConfig;
	
	// needed for the error dialog
	JDialog frame;
	/**
	 * Top-level block panels in the order added, summed by getUsedHeight.
	 */
	private Vector blocks;
	
	private static Icon errorIcon = null;
	
	/**
	 * The maps are applied before any block is built because createBlock reads the "value" entries
	 * they set, and calibrateGUI runs first so rows use measured sizes.
	 */
	public TwoWayMappingPane(AdapterConfig adapterConfig, AdapterConfig dataslotConfig, Hashtable imap, Hashtable omap, JDialog frame) throws Exception{
		super();
		this.adapterConfig = adapterConfig;
		this.dataslotConfig = dataslotConfig;
		this.frame = frame;
		
		setIMap(imap);
		setOMap(omap);
		
		calibrateGUI();
		
		blocks = new Vector();
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// For each block
		Vector blockNames = adapterConfig.getBlockTitles();
		for(int i = 0; i < blockNames.size(); i++){
			
			String blockName = (String)blockNames.elementAt(i);
			Hashtable blockInfo = adapterConfig.getBlock(blockName);
			
			// A block flagged hidden="true", in any case, gets no panel; a missing flag counts as
			// visible.
			if (!"true".equalsIgnoreCase((String) blockInfo.get("hidden"))){
				JPanel p = createBlock(blockName, (String)blockInfo.get("description"));
				add(p);
				blocks.add(p);
			}
		}
		
		// The glue takes the spare height so the blocks stay packed at the top.
		add(Box.createVerticalGlue());
	}
	
	/**
	 * Builds one titled block with a header row, then one row per parameter whose access is
	 * neither HIDDEN nor PRESET, registering both combos under the parameter name.
	 */
	private JPanel createBlock(String blockName, String blockDesc) throws Exception{
		JPanel panel = new JPanel();
		
		if ((blockDesc != null) && (!"".equals(blockDesc))){
			panel.setToolTipText(blockDesc);
		}
		
		panel.setBorder(BorderFactory.createTitledBorder(blockName));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// row for the labels
		JPanel p0 = new JPanel();
		p0.setLayout(new BoxLayout(p0, BoxLayout.X_AXIS));
		// Capping at the measured row size stops the vertical BoxLayout from stretching the row to
		// fill the block.
		p0.setMaximumSize(new Dimension(ROW_WIDTH, ROW_HEIGHT));
		 
		JLabel la01 = new JLabel("Input Dataslots");
		la01.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));
		la01.setHorizontalAlignment(SwingConstants.CENTER);
		p0.add(la01);
		p0.add(Box.createRigidArea(new Dimension(5,5)));
		
		JLabel la02 = new JLabel(" ");
		la02.setPreferredSize(new Dimension(LABEL_WIDTH, COMBO_HEIGHT));
		la02.setHorizontalAlignment(SwingConstants.CENTER);
		p0.add(la02);
		
		JLabel la03 = new JLabel("Output Dataslots");
		la03.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));
		la03.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Glue before the output header pushes it to the right edge, over the output combos.
		p0.add(Box.createHorizontalGlue());
		p0.add(la03);
		
		panel.add(p0);
		
		Vector parameterNames = adapterConfig.getParameterNames(blockName);
		
		// For each parameter
		for(int j = 0; j < parameterNames.size(); j++){
			
			Hashtable paramInfo = 
				adapterConfig.getParameter((String)parameterNames.elementAt(j));
			String paramName = (String)paramInfo.get("name");
			
			// skip parameter declared with HIDDEN or PRESET access
			if (!"HIDDEN".equalsIgnoreCase((String) paramInfo.get("access")) && 
					!"PRESET".equalsIgnoreCase((String) paramInfo.get("access"))){
				
				
				// generate the tool tip
				String toolTip = 
					"[" + 
					(String)paramInfo.get("access") + 
					"] " +
					(String)paramInfo.get("type");
				
				String pDescription = (String)paramInfo.get("description");

				if (pDescription != null && !"".equals(pDescription)){
					toolTip += ": " + pDescription;
				}
						
				JPanel p1 = new JPanel();
				p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
				p1.setMaximumSize(new Dimension(ROW_WIDTH, ROW_HEIGHT));
						
				Vector items = getChoicesFor(paramName, TYPE_INPUT);
				JComboBox cb = new JComboBox(items);
				cb.addActionListener(this);

				String value = (String)paramInfo.get("value");
				
				cb.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));

				// An empty choice list means the parameter's access excludes this direction, so
				// the combo is disabled; otherwise it is editable so a literal value can be typed.
				if (items.size() == 0){
					cb.setEnabled(false);
				} else { 
					cb.setEditable(true);
					cb.setSelectedItem(value);
				}
				
				p1.add(cb);
				
				inputCombos.put(paramInfo.get("name"), cb);
				
				p1.add(Box.createRigidArea(new Dimension(5,5)));
				
				JLabel label = new JLabel((String)paramInfo.get("name"));
				label.setPreferredSize(new Dimension(LABEL_WIDTH, COMBO_HEIGHT));
				label.setToolTipText(toolTip);
				label.setHorizontalAlignment(SwingConstants.CENTER);

				p1.add(label);

				p1.add(Box.createRigidArea(new Dimension(5,5)));
				
				items = getChoicesFor(paramName, TYPE_OUTPUT);
				cb = new JComboBox(items);
				
				// "@dataslot" when some dataslot's value already points at this parameter,
				// otherwise null.
				String sOut = getOutputMapping(paramName);
				
				cb.setPreferredSize(new Dimension(COMBO_WIDTH, COMBO_HEIGHT));

				if (items.size() == 0){
					cb.setEnabled(false);
				} else { 
					// Not editable, so only listed dataslots can receive an output.
					cb.setEditable(false);
					cb.setSelectedItem(sOut);
				}
				
				// The listener is attached after the preselection, so setting the initial choice
				// does not run the duplicate check.
				cb.addActionListener(this);
				cb.setActionCommand(ACTION_OUT_CHANGED);
				p1.add(cb);
				
				outputCombos.put(paramInfo.get("name"), cb);

				// A missing mapping is stored as "" because Hashtable rejects null values.
				if (sOut != null){
					outputComboSelections.put(cb, sOut);
				} else {
					outputComboSelections.put(cb, "");
				}
				
				panel.add(p1);
			}
		}
		
		return panel;
	}
	
	/**
	 * Packs a never-shown frame holding one sample row: two combos and a label, each showing a
	 * 20-character string, with the same 5-pixel spacers, inside a titled border. The sizes Swing
	 * lays out replace the static constants, and BLOCK_WIDTH is returned.
	 */
	public int calibrateGUI(){
		
		if (dimensionsCalculated) return BLOCK_WIDTH;
		
		String base = "XXXXXXXXXXXXXXXXXXXX";
		String[] baseA = new String[1];
		baseA[0] = base;
		
		// Create a frame that is never shown, only packed to measure the layout
		JFrame f = new JFrame();
		
		// Create the Block
		JPanel block = new JPanel();
		block.setBorder(BorderFactory.createTitledBorder(base));
		
		// Create the row dummy
		JPanel row = new JPanel();
		
		// Combo in
		JComboBox comboIn = new JComboBox(baseA);
		row.add(comboIn);
		row.add(Box.createRigidArea(new Dimension(5,5)));
		
		// Label
		JLabel label = new JLabel(base);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		
		row.add(label);
		row.add(Box.createRigidArea(new Dimension(5,5)));
		
		// Combo out
		JComboBox comboOut = new JComboBox(baseA);
		row.add(comboOut);
		
		block.add(row);
		f.getContentPane().add(block);
		
		f.pack();
		
		// Calculate sizing and layout constants
		LABEL_WIDTH = label.getWidth();
		LABEL_HEIGHT = label.getHeight();
		
		COMBO_WIDTH = comboIn.getWidth();
		COMBO_HEIGHT = comboIn.getHeight();
		
		ROW_HEIGHT = row.getHeight();
		ROW_WIDTH = row.getWidth();
		
		BLOCK_WIDTH = block.getWidth();
		
		// Releases the native resources that pack created.
		f.dispose();
		
		dimensionsCalculated = true;
		
		return BLOCK_WIDTH;
	}
	
	private Vector getChoicesFor(String pName, int type) throws Exception{
		Vector ret = new Vector();
		
		Hashtable paramInfo =
			adapterConfig.getParameter(pName);
		
		String access = (String)paramInfo.get("access");
		
		// This dataslot can't be mapped to by an input parameter
		if (type == TYPE_INPUT && "O".equalsIgnoreCase(access)){
			return ret;
		}
		
		// This parameter will not be exported out to the data store
		if (type == TYPE_OUTPUT && "I".equalsIgnoreCase(access)){
			return ret;
		}
		
		// For an input parameter
		if (type == TYPE_INPUT){
			String value = (String)paramInfo.get("value");
			
			ret.add("");
			if ((value != null) && (!"".equals(value))){
				ret.add(value);
			}
		} 
		
		// For output parameter
		else if (type == TYPE_OUTPUT) {
			ret.add("");			
		}
		
		// For each block
		Vector blockNames = dataslotConfig.getBlockTitles();
		for(int i = 0; i < blockNames.size(); i++){
			Vector parameterNames = dataslotConfig.getParameterNames((String)blockNames.elementAt(i));
			
			// For each parameter
			for(int j = 0; j < parameterNames.size(); j++){
				String pif = (String)parameterNames.elementAt(j);
				
				Hashtable pif1 = dataslotConfig.getParameter(pif);
				
				String pifAccess = (String)pif1.get("access");
				
				// input parameter
				if (type == TYPE_INPUT){

					if ("O".equalsIgnoreCase(pifAccess) ||
							"IO".equalsIgnoreCase(pifAccess)){
						ret.add("@" + pif);	
					}
					
				}
				
				// output parameter
				else if (type == TYPE_OUTPUT) {
					if ("I".equalsIgnoreCase(pifAccess) ||
							"IO".equalsIgnoreCase(pifAccess)){
						ret.add("@" + pif);	
					}	
				}
			}
		}
		
		return ret;
	}
	
	private String getOutputMapping(String pName) throws Exception{
		
		// For each block
		Vector blockNames = dataslotConfig.getBlockTitles();
		for(int i = 0; i < blockNames.size(); i++){
			
			Vector parameterNames = dataslotConfig.getParameterNames((String)blockNames.elementAt(i));
			
			// For each parameter
			for(int j = 0; j < parameterNames.size(); j++){
				
				String pif = (String)parameterNames.elementAt(j);
				Hashtable pif1 = dataslotConfig.getParameter(pif);
				
				String sOut = (String)pif1.get("value");
				
				if (sOut != null && sOut.equals("@" + pName)){
					return "@" + pif;
				}
			}
		}
		
		return null;
	}
	
	private void setIMap(Hashtable imap) throws Exception{
		
		// For each row of the IMap
		Enumeration en = imap.keys();
		while(en.hasMoreElements()){
			String key = (String)en.nextElement();
			
			Hashtable h = (Hashtable)imap.get(key);
			
			String value = (String)h.get("PARAM_VALUE");
			String source = (String)h.get("PARAM_SOURCE");
			
			Hashtable h1 = adapterConfig.getParameter(key);
			
			if (h1 == null){
				continue;
			}
			
			String access = (String)h1.get("access");
			
			String inBlock = (String)h1.get("in-block");
			Hashtable h2 = adapterConfig.getBlock(inBlock);
			
			// don't set values for hidden 
			if ("HIDDEN".equalsIgnoreCase(access) || "PRESET".equalsIgnoreCase(access)){
				continue;
			}
			
			// don't set values for hidden block
			if ("true".equalsIgnoreCase((String) h2.get("hidden"))) continue;
			
			if (source == null || "".equals(source)){
				h1.put("value", value);
			} else {
				h1.put("value", "@" + value);
			}
		}
		
	}
	
	/**
	 * Same translation as setIMap, but into dataslotConfig keyed by dataslot name and without
	 * access or hidden checks.
	 */
	private void setOMap(Hashtable omap) throws Exception{
		// For each row of the OMap
		Enumeration en = omap.keys();
		while(en.hasMoreElements()){
			String key = (String)en.nextElement();
			
			Hashtable h = (Hashtable)omap.get(key);
			
			String value = (String)h.get("PARAM_VALUE");
			String source = (String)h.get("PARAM_SOURCE");
			
			Hashtable h1 = dataslotConfig.getParameter(key);
			
			if (h1 == null){
				continue;
			}
			
			if (source == null || "".equals(source)){
				h1.put("value", value);
			} else {
				h1.put("value", "@" + value);
			}
		}
	}
	
	/**
	 * Emits name=type:encodedValue lines, in block order, for each parameter whose access is not
	 * O. Parameters without a combo keep their config value, and a null value omits the line.
	 */
	public String getIMap() throws Exception{
		
		StringBuffer ret = new StringBuffer();
		
		Vector blocks = adapterConfig.getBlockTitles();
		for(int i = 0; i < blocks.size(); i++){
			Vector params = adapterConfig.getParameterNames((String)blocks.elementAt(i));
			
			for(int j = 0; j < params.size(); j++){
				Hashtable pif = 
					adapterConfig.getParameter((String)params.elementAt(j));
				
				String name = (String)params.elementAt(j);
				
				if (!"O".equalsIgnoreCase((String)pif.get("access"))){
					String value = (String)pif.get("value");
					String type = (String)pif.get("type");
					JComboBox combo = (JComboBox)inputCombos.get(name);
					if (combo != null){
						value = (String)combo.getSelectedItem();
					}
					
					if (value != null){
						ret.append(name).append("=");
						ret.append(type).append(":").append(AdapterConfig.encode(value));
						ret.append("\n");
					}
				}
			}
		}
		
		return ret.toString();
	}
	
	/**
	 * Rebuilds each dataslot value from the output combos, then emits name=type:value lines for
	 * dataslots whose access is not O and whose value is non-empty. Values are not encoded here.
	 */
	public String getOMap() throws Exception{
		
		// clear all the OMap dataslots.
		
		Enumeration en = dataslotConfig.getParameters().keys();
		while(en.hasMoreElements()){
			Hashtable pif =
				dataslotConfig.getParameter((String)en.nextElement());
			pif.put("value", "");
		}
		
		// get the out mapping from the GUI
		Enumeration en1 = outputCombos.keys();
		while (en1.hasMoreElements()){
			String name = (String)en1.nextElement();
			
			JComboBox combo = (JComboBox)outputCombos.get(name);
			
			if (combo == null) continue;
			
			String sOut = (String)combo.getSelectedItem();
			
			if (sOut == null || "".equals(sOut)) continue;

			// Dropping a leading "@" or "#" yields the dataslot name, which then records the
			// reverse reference. Example: parameter sum mapped to "@total" gives total the value
			// "@sum" and the line total=type:@sum.
			if (sOut.indexOf("@") == 0 || sOut.indexOf("#") == 0){
			    sOut = sOut.substring(1);
			}
			
			Hashtable pif = dataslotConfig.getParameter(sOut);
			
			if (pif == null) continue;
			
			pif.put("value", "@" + name);
		}
		
		StringBuffer ret = new StringBuffer();
		
		Vector blocks = dataslotConfig.getBlockTitles();
		for(int i = 0; i < blocks.size(); i++){
			Vector params = dataslotConfig.getParameterNames((String)blocks.elementAt(i));
			
			for(int j = 0; j < params.size(); j++){
				Hashtable pif = 
					dataslotConfig.getParameter((String)params.elementAt(j));
				
				String name = (String)params.elementAt(j);
				
				if (!"O".equalsIgnoreCase((String)pif.get("access"))){
					String value = (String)pif.get("value");
					String type = (String)pif.get("type");
					
					if (value == null || "".equals(value)) continue;
					
					ret.append(name).append("=");
					ret.append(type).append(":").append(value);
					ret.append("\n");
				}
			}
		}
		
		return ret.toString();
	}
	
	/**
	 * Swing reports height 0 for components not yet laid out, so the sum is meaningful only after
	 * layout.
	 */
	public int getUsedHeight(){
		double result = 0;
		
		// add the size of the blocks to the result. get their heights
		for(int i = 0; i < blocks.size(); i++){
			JComponent c = (JComponent)blocks.elementAt(i);
			result += c.getHeight();
		}
		
		return (int)result;
	}
	
	private void showError(String message){
		JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Rejects an output selection already chosen in another output combo: the changed combo resets
	 * to "" and an error names the dataslot without "@" and the parameter holding it. That reset
	 * fires a new event which takes the empty-selection branch.
	 */
	public void actionPerformed(ActionEvent e){
		try{
			String command = e.getActionCommand();
			Object source = e.getSource();

			// check out mappings for conflicts
			if (ACTION_OUT_CHANGED.equals(command) && (source instanceof JComboBox)){
				
				JComboBox cb = (JComboBox)source; 
				String sel = (String)cb.getSelectedItem();
				
				if (sel == null || "".equals(sel)){
					//no selection. ok. 
					outputComboSelections.put(cb, sel);
				} else {
					//check for others
					boolean failed = false;
					Enumeration en = outputCombos.keys();
					while(en.hasMoreElements()){
						String key = (String)en.nextElement();
						JComboBox cb1 = (JComboBox)outputCombos.get(key);
					
						// The changed combo must be skipped, or every selection would conflict
						// with itself.
						if ( cb.equals(cb1) || cb1 == null) continue;
						
						String sel1 = (String)cb1.getSelectedItem();
						
						if (sel.equals(sel1)){
							failed = true;
							
							// clear the out parameter mapping
							cb.setSelectedItem("");
							outputComboSelections.put(cb, "");
							
							showError("Dataslot " + sel.substring(1) + " is already used in " + key + ".");
							break;
						}
					}
					
					if (!failed){
						outputComboSelections.put(cb, sel);
					}
				}
			}
		} catch (Exception ex){}
	}
}
