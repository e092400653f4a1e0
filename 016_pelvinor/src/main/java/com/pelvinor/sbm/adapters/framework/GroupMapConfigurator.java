/*
 * Shows a modal Swing dialog where a user maps an adapter's parameters and parameter groups to
 * input and output dataslots, then stores the result as an input map and a reverse output map.
 * buildMap creates a fresh instance, fills its dataslot tables, loads the adapter configuration
 * and the stored maps through setMapValues, builds the tabs in jbInit and then blocks while the
 * dialog is shown. setMapValues must run before jbInit, because jbInit reads the restored
 * selections from inputData, outputData and groups and then replaces them with entries holding the
 * live combo boxes and tables. On OK, merge and the convertTo methods turn those entries into XML
 * or property text, which the map accessor stores. Output combos are checked on each selection so
 * that two outputs never keep the same dataslot.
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
import javax.swing.SwingConstants;

/**
 * Acts as ActionListener only for the output combo boxes that jbInit registers, and passes each of
 * their selections to validateCombo.
 */
public class GroupMapConfigurator extends JDialog implements MapConfigurator, ActionListener
{
   public static final long serialVersionUID = 1;
   
   private static final boolean CENTERED            = true;
   private static final boolean FULLSIZE_BAR        = false;
   private static final boolean HEADER_BORDERS      = false;
   private static final boolean PARAM_HEADERS       = true;
   private static final int     VINSET              = 2;
   private static final int     HINSET              = 5;

   private static final String  HELP_ID             = "MapConfigurator.Group";

   /**
    * Key names used inside the per-parameter and per-group Hashtables held by inputData,
    * outputData, hiddenData and groups; INPUT_MAPPING and OUTPUT_MAPPING hold restored table rows
    * only until jbInit replaces the group entry.
    */
   public static final String   TYPE                = "TYPE";
   public static final String   VALUE               = "VALUE";
   public static final String   LOCATION            = "LOCATION";
   public static final String   MANDATORY           = "MANDATORY";
   public static final String   TABLE               = "TABLE";
   public static final String   INPUT_MAPPING       = "INPUT_MAPPING";
   public static final String   OUTPUT_MAPPING      = "OUTPUT_MAPPING";

   private static final I18N    i18n                = I18N.getInstance("adapterframework");
   private static final String  TITLE               = i18n.get("mapconfigurator.group.label.0");
   private static final String  SOURCE_LABEL        = i18n.get("mapconfigurator.group.label.1");
   private static final String  PARAM_LABEL         = i18n.get("mapconfigurator.group.label.2");
   private static final String  DEST_LABEL          = i18n.get("mapconfigurator.group.label.3");

   /**
    * Kinds of entries in a block order: an entry whose first character is "G" is a group, and any
    * other entry is a parameter.
    */
   private static final int     TYPE_PARAMETER      = 0;
   private static final int     TYPE_GROUP          = 1;

   /**
    * Chooses XML or property output in convertToMap and convertToReverseMap; buildMap works on a
    * fresh instance, so that instance starts with the default true.
    */
   private       boolean        xmlMode             = true;
   
   JPanel                       mainPanel           = new JPanel();
   JTabbedPane                  jTabbedPane1        = new JTabbedPane(JTabbedPane.TOP);
   GridBagLayout                gridBagLayout1      = new GridBagLayout();
   GridBagLayout                gridBagLayout2      = new GridBagLayout();
   JButton                      helpButton          = new JButton();
   JButton                      okButton            = new JButton();
   JButton                      cancelButton        = new JButton();
   JLabel                       jLabel1             = new JLabel();

   /**
    * Caches each outer tab under the text before the first "/" of a block's text, so later blocks
    * with the same prefix add sub tabs to it instead of creating new outer tabs.
    */
   Hashtable                    superPanes          = new Hashtable();
   /**
    * Context given to buildMap; it is used to load the adapter configuration and the stored maps,
    * and it is checked for the "Standalone" and "ConfigUpdated" entries.
    */
   Hashtable                    wsContext           = null;
   AdapterConfig                adapterConfig       = null;

   /**
    * Dataslot names prefixed with "@", mapped to the info the icon finder returned for them; the
    * reverse map converters read the output table's values as type names.
    */
   Hashtable                    inputDataslots      = new Hashtable();
   Hashtable                    outputDataslots     = new Hashtable();

   /**
    * Parameters with HIDDEN or PRESET access, each stored as TYPE plus its fixed VALUE string;
    * they reach the input map without any widget.
    */
   Hashtable                    hiddenData          = new Hashtable();
   /**
    * After setMapValues this holds a stored selection String per parameter key; jbInit replaces it
    * with a TYPE/VALUE Hashtable whose VALUE is the parameter's combo, and merge later drops any
    * String left without a matching parameter.
    */
   Hashtable                    inputData           = new Hashtable();
   /**
    * Same life cycle as inputData for output parameters, except that each built entry also carries
    * a LOCATION used in clash messages.
    */
   Hashtable                    outputData          = new Hashtable();
   /**
    * Maps a group name to a Hashtable: after setMapValues it carries the INPUT_MAPPING and
    * OUTPUT_MAPPING vectors, and after jbInit it holds the TYPE, TABLE and LOCATION entries built
    * by makeGroup.
    */
   Hashtable                    groups              = new Hashtable();
   /**
    * Keys of mandatory input parameters mapped to "block / label" text, which the map converters
    * use to name empty mandatory inputs in their error message.
    */
   Hashtable                    mandatoryInputs     = new Hashtable();
   
   MapAccessor                  mapAccessor         = null;
   JDialog                      dialog              = null;
   DataslotIconFinder           iconFinder          = null;

   /**
    * Owner, title and modal flag go straight to JDialog; buildMap uses this form with a modal
    * wrapper dialog as the owner.
    */
   public GroupMapConfigurator(JDialog dialog, String title, boolean modal)
   {
      super(dialog, title, modal);
   }

   /**
    * A bare instance with no owner; when buildMap is called on it, all the work happens on a
    * second instance, not on this one.
    */
   public GroupMapConfigurator()
   {
   }

   /********************************************************************************
    * GUI Methods
    ********************************************************************************/
   private void jbInit() throws Exception
   {
      BorderFactory.createRaisedBevelBorder();

      // Builds the whole dialog from adapterConfig, inputDataslots, outputDataslots and the
      // selections that setMapValues restored, so those fields must be set first. The tab pane
      // spans columns 0-3 of row 0, and the buttons sit in row 1 beside jLabel1, whose weight
      // takes the spare width and pushes the buttons to the right.
      mainPanel.setLayout(gridBagLayout1);
      mainPanel.setPreferredSize(new Dimension(500, 400));

      // Button bar items:
      helpButton.setText(i18n.get("mapconfigurator.group.label.6"));
      helpButton.addActionListener(new GroupMapConfigurator_helpButton_actionAdapter(this));
      okButton.setText(i18n.get("mapconfigurator.group.label.4"));
      okButton.addActionListener(new GroupMapConfigurator_okButton_actionAdapter(this));
      cancelButton.setText(i18n.get("mapconfigurator.group.label.5"));
      cancelButton.addActionListener(new GroupMapConfigurator_cancelButton_actionAdapter(this));

      getContentPane().add(mainPanel);
      mainPanel.add(jTabbedPane1, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // Add buttons:
      mainPanel.add(okButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      mainPanel.add(cancelButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      mainPanel.add(helpButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      mainPanel.add( jLabel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

      // Add parameters:
      Vector blockTitles = adapterConfig.getBlockTitles();
      // Emptied before the blocks are read, so it lists only the mandatory inputs found in this
      // build.
      mandatoryInputs = new Hashtable();

      // Each block becomes one panel; hidden blocks still register their parameters in the data
      // tables but get no layout and no tab.
      for (int b=0; b<blockTitles.size(); ++b)
      {
         String blockTitle = (String)blockTitles.elementAt(b);
         Hashtable block = adapterConfig.getBlock(blockTitle);
         boolean isHidden =  "true".equalsIgnoreCase((String)block.get("hidden"));
         String blockLabel = (String)block.get("label");
         // The panel text falls back from label to description to the block title; the resulting
         // blockText decides tab nesting and also appears in locations and messages.
         if (blockLabel == null)
         {
            blockLabel = (String)block.get("description");
            if (blockLabel == null)
               blockLabel = blockTitle;
         }

         String blockText = I18N.get(new I18N.Key(blockLabel));
         JPanel panel = new JPanel();
         if (!isHidden)
            panel.setLayout(gridBagLayout2);

         Vector blockOrder = adapterConfig.getBlockOrder(blockTitle);
         // row is the next free grid row, and rowStarts records the first row of each header pair.
         // hasInput and hasOutput record whether any parameter in the block has an input or an
         // output column, because the headers are drawn only after every row is known.
         int row = 0;
         int hasInput = 0;
         int hasOutput = 0;
         Vector rowStarts = new Vector();
         // Nothing placed yet, so the first parameter starts a header row:
         int lastType = -1;
         // Columns are 1 for the input combo, 2 for the label and 3 for the output combo, with 0
         // and 4 as glue. Example order A, B (parameters), G (group), C: a header at row 0, A at
         // 2, B at 3, G's label at 4 and its table at 5, a new header at 6, C at 8, ending with
         // row 9.
         for (int p=0; p<blockOrder.size(); ++p)
         {
            String all = (String)blockOrder.elementAt(p);
            // Only the first character tags the kind; for example "Gitems" names the group
            // "items".
            int type = (all.startsWith("G")) ? TYPE_GROUP : TYPE_PARAMETER;
            String key = all.substring(1);

            if (type == TYPE_PARAMETER)
            {
               // Parameter add:
               if (lastType != TYPE_PARAMETER)
               {
                  // A run of parameters at the start of a block, or after a group, reserves two
                  // rows: one for the column headers and one for the separator line.
                  rowStarts.add(new Integer(row));
                  row += 2;
               }

               Hashtable parameter = adapterConfig.getParameter(key);
               String type_ = (String)parameter.get("type");
               String access = (String)parameter.get("access");
               String label1 = (String)parameter.get("label");
               String value = (String)parameter.get("value");
               // Boolean.valueOf gives true only for the text "true" in any case, so a missing
               // entry counts as not mandatory.
               boolean isMandatory = Boolean.valueOf((String)parameter.get("mandatory")).booleanValue();

               // The label falls back to the description and then to the key when both are missing
               // or blank; translation happens only after that choice.
               if (label1 == null)
                  label1 = (String)parameter.get("description");
               if ((label1 == null) || ("".equals(label1.trim())))
                  label1 = key;
               String label = I18N.get(new I18N.Key(label1));

               // HIDDEN and PRESET parameters keep their configured value in hiddenData; these and
               // CONFIG_ONLY parameters get no label row.
               boolean addLabel = true;
               if (("HIDDEN".equalsIgnoreCase(access)) || ("PRESET".equalsIgnoreCase(access)))
               {
                  hiddenData.put(key, makeParameter(type_, value, null));
                  addLabel = false;
               }
               if ("CONFIG_ONLY".equalsIgnoreCase(access))
                  addLabel = false;

               if ("I".equalsIgnoreCase(access) || "IO".equalsIgnoreCase(access))
               {
                  hasInput = 1;

                  Vector vals = new Vector();
                  // A selection restored by setMapValues is still a String at this point and
                  // overrides the configured value before this key's entry is replaced.
                  Object o = inputData.get(key);
                  if ((o != null) && (o instanceof String))
                     value = (String)o;
                  if (value == null)
                     value = "";

                  // The choice list gets one blank entry, plus the current value if it is not a
                  // known dataslot. Example: value "abc" with dataslots "@x" and "@y" gives "",
                  // "abc", "@x", "@y"; for an empty value the blank entry comes from the next
                  // check instead.
                  if (!"".equalsIgnoreCase(value))
                     vals.add("");
                  
                  if (!inputDataslots.keySet().contains(value))
                     vals.add(value);

                  vals.addAll(inputDataslots.keySet());
                  sort(vals);
                  // The input combo is editable and uses a dataslot-aware editor, so
                  // convertToXMLMap reads a typed literal back through the editor.
                  JComboBox combo = new JComboBox(vals);
                  combo.setRenderer(new DataslotCellRenderer(iconFinder, combo));
                  combo.setEditor(new DataslotComboBoxEditor(iconFinder, combo));
                  combo.setSelectedItem(value);
                  combo.setEditable(true);

                  panel.add(combo, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));

                  // Replaces any restored String with a TYPE/VALUE entry whose VALUE is the live
                  // combo; the combo is read only when the map is written.
                  inputData.put(key, makeParameter(type_, combo, null));

                  // The stored text "block / label" is what the missing-mandatory message lists.
                  if (isMandatory)
                     mandatoryInputs.put(key, blockText + " / " + label);
               }

               if ("O".equalsIgnoreCase(access) || "IO".equalsIgnoreCase(access))
               {
                  // An output starts from its configured value only when that value names a
                  // dataslot with "@"; a String stored by setMapValues overrides it.
                  String outValue = (String)parameter.get("value");
                  if ((outValue == null) || !outValue.startsWith("@"))
                     outValue = "";
                  
                  hasOutput = 1;

                  Vector vals = new Vector();
                  Object o = outputData.get(key);
                  if ((o != null) && (o instanceof String))
                     outValue = (String)o;

                  // The blank-entry logic is the same as for inputs, but the list comes from the
                  // output dataslots.
                  if (!"".equalsIgnoreCase(outValue))
                     vals.add("");

                  if (!outputDataslots.keySet().contains(outValue))
                     vals.add(outValue);
                  
                  vals.addAll(outputDataslots.keySet());
                  sort(vals);
                  JComboBox combo = new JComboBox(vals);
                  combo.setRenderer(new DataslotCellRenderer(iconFinder, null));
                  combo.setSelectedItem(outValue);
                  // The action command is the block title and this dialog is the listener, so
                  // every output selection passes through validateCombo.
                  combo.setActionCommand(blockTitle);
                  combo.addActionListener (this);

                  panel.add(combo, new GridBagConstraints(3, row, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));

                  // The block text becomes the capitalised LOCATION, which is reported when
                  // another output already uses the same dataslot.
                  outputData.put(key, makeParameter(type_, combo, blockText));
               }

               // Only labelled parameters take a row of their own; hidden, preset and config-only
               // parameters leave row unchanged.
               if (addLabel)
               {
                  panel.add(new JLabel(label, TypeIconFinder.getIconFor(type_), SwingConstants.LEFT), 
                        new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER
                           , GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));
                  ++row;
               }

            }
            else if (type == TYPE_GROUP)
            {
               // Group add:
               Hashtable group = adapterConfig.getGroup(key);
               // A group shows its label (or its description, or its key when both are blank)
               // across columns 1-3, with its TablePanel in the row below taking all the extra
               // space.
               String type_ = (String)group.get("type");
               String access = (String)group.get("access");
               String label = (String)group.get("label");
               if (label == null)
                  label = (String)group.get("description");

               panel.add(new JLabel((label != null) && (! "".equals(label)) ? label : key, TypeIconFinder.getIconFor(type_), SwingConstants.LEFT), 
                     new GridBagConstraints(1, row, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER
                           , GridBagConstraints.HORIZONTAL, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));

               // The table gets sorted copies of both dataslot name lists and this dialog as its
               // parent.
               TablePanel table = new TablePanel();
               table.setAccess(access);
               table.setParentMapConfigurator(this);
               table.setName(key);
               Vector inSlots = new Vector(inputDataslots.keySet());
               Vector outSlots = new Vector(outputDataslots.keySet());
               sort(inSlots);
               sort(outSlots);
               table.setIconFinder(iconFinder);
               table.setInputDataslots(inSlots);
               table.setOutputDataslots(outSlots);

               // Mappings that setMapValues restored under the group name are handed to the table
               // before the group entry is replaced below.
               Hashtable groupInfo = (Hashtable)groups.get(key);
               if (groupInfo != null)
               {
                  // Restore the stored mappings, if any:
                  Vector inMap = (Vector)groupInfo.get(INPUT_MAPPING);
                  if (inMap != null)
                     table.setInputMapping(inMap);

                  Vector outMap = (Vector)groupInfo.get(OUTPUT_MAPPING);
                  if (outMap != null)
                     table.setOutputMapping(outMap);
               }
               
               panel.add(table, new GridBagConstraints(1, row + 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER
                     , GridBagConstraints.BOTH, new Insets(VINSET, HINSET, VINSET, HINSET), 0, 0));
               row += 2;

               // Overwrites the restored entry with TYPE, TABLE and LOCATION, where LOCATION is
               // the block text, a "/" and the group label.
               groups.put(key, makeGroup(type_, table, blockText+"/"+label));
            }

            lastType = type;
         }

         // A block gets a tab only when row has passed 2; a block holding only header rows,
         // unlabelled parameters or a single group stays at 2 and is left out.
         if ((!isHidden) && (row > 2))
         {
            // Add the glue at the left and right for each side:
            panel.add(new JLabel(""), new GridBagConstraints(0, 0, 1, 1, 0.01, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
            panel.add(new JLabel(""), new GridBagConstraints(4, 0, 1, 1, 0.01, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

            // Add the Source/Param/Dest labels:
               for (int r=0; r<rowStarts.size(); ++r)
               {
                  // Every header pair in the block shows the Source and Dest columns if any
                  // parameter in the block has them, because hasInput and hasOutput apply to the
                  // whole block.
                  int hdrRow = ((Integer)rowStarts.elementAt(r)).intValue();

                  if (hasInput != 0)
                     panel.add(new JLabel(SOURCE_LABEL)
                            , new GridBagConstraints(1, hdrRow, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET+10, HINSET, VINSET, HINSET), 50, 0));

                  panel.add(new JLabel(PARAM_LABEL)
                         , new GridBagConstraints(2, hdrRow, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET+10, HINSET, VINSET, HINSET), 50, 0));

                  if (hasOutput != 0)
                     panel.add(new JLabel(DEST_LABEL)
                            , new GridBagConstraints(3, hdrRow, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET+10, HINSET, VINSET, HINSET), 50, 0));

                  // A 1x1 opaque black label, filled horizontally across columns 1-3, draws the
                  // separator line under the headers.
                  JLabel label = new JLabel("");
                  label.setPreferredSize(new Dimension(1, 1));
                  label.setBackground(Color.black);
                  label.setOpaque(true);
                  panel.add(label, new GridBagConstraints(1, hdrRow+1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(VINSET+3, HINSET, VINSET+3, HINSET), 0, 0));
               }

            // Fill in the vertical glue:
            panel.add(new JLabel(""), new GridBagConstraints(2, row, 1, 1, 0.0, 0.01, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5,5,5,5), 50, 0));
            
            // Figure out whether it is a "top level" or "sub level"
            StringTokenizer stk = new StringTokenizer(blockText, "/");
            // The text before the first "/" names the outer tab: "orders/lines" becomes sub tab
            // "Lines" inside outer tab "Orders", any third part is ignored, and text without a "/"
            // becomes its own outer tab.
            String superPane = stk.nextToken().trim();
            
            if (stk.hasMoreTokens()) {
            	String subPane = stk.nextToken().trim();
            	
                // We add a subTab to the tab with super pane
                JTabbedPane superTab = (JTabbedPane)superPanes.get(superPane);
                // Outer tabs are created once and cached in superPanes, and their own tabs sit at
                // the bottom.
                if (superTab == null) {
                   superTab = new JTabbedPane(JTabbedPane.BOTTOM);
                   
                   superPanes.put(superPane, superTab);
                   
                   jTabbedPane1.add(superTab, capitalize(superPane));
                }
                
                JScrollPane subScroller = new JScrollPane();
                subScroller.getViewport().add(panel);
                
                superTab.add(subScroller, capitalize(subPane));
                
            } else {
            	 // We can add directly an independent tab
                JScrollPane scroller = new JScrollPane();
                scroller.getViewport().add(panel);
                
                jTabbedPane1.add(scroller, capitalize(blockText));
            }
            
         }
      }
      
      // When no block produced a tab, the dialog shows a single info tab with a message instead of
      // an empty tab pane.
      if (jTabbedPane1.getTabCount() < 1) {
    	  jTabbedPane1.add(getNoMappingPanel(), "Info");
      }
   }

   /**
    * Upper-cases only the first character, so "input/main" gives "Input/main"; null or empty input
    * returns null.
    */
   private String capitalize(String txt)
   {
	   if ((txt == null) || (txt.length() < 1)) return null;
	   
	   return txt.substring(0, 1).toUpperCase() + txt.substring(1);
   }

   private JPanel getNoMappingPanel() {
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout());
	
	JLabel m = new JLabel(i18n.get("mapconfigurator.group.message.0"), JLabel.CENTER);
	
	p.add(m, BorderLayout.CENTER);
	
	return p;
}

   /********************************************************************************
    * Configurator Methods
    ********************************************************************************/
   //------------------------------------------------------------------------------
   // Specifies whether maps are generated as xml or properties.
   // The default is xml.
   //------------------------------------------------------------------------------
   public void setXMLMode(boolean xmlMode)
   {
      this.xmlMode = xmlMode;
   }

   //------------------------------------------------------------------------------
   // Returns whether maps are generated as xml or properties.
   // The default is true
   //------------------------------------------------------------------------------
   public boolean getXMLMode()
   {
      return xmlMode;
   }

   /**
    * Builds the TYPE/VALUE entry stored in the data tables; LOCATION is added, capitalised, only
    * when one is given, so input and hidden entries have none.
    */
   private Hashtable makeParameter(String type, Object value, String location)
   {
      Hashtable h = new Hashtable();
      h.put(TYPE, type);
      h.put(VALUE, value);
      if (location != null)
         h.put(LOCATION, capitalize(location));
      return h;
   }

   /**
    * Same shape as makeParameter, with the table under TABLE; the converters and validators read
    * TYPE, TABLE and LOCATION from it.
    */
   private Hashtable makeGroup(String type, Object table, String location)
   {
      Hashtable h = new Hashtable();
      h.put(TYPE, type);
      h.put(TABLE, table);
      if (location != null)
         h.put(LOCATION, capitalize(location));
      return h;
   }

   public void buildMap(Hashtable wsContext, Hashtable inputDataslots, Hashtable outputDataslots) throws Exception
   {
      // Runs without a caller, so the wrapper's owner is a bare JDialog and the dialog is placed
      // relative to a new empty panel.
      buildMap(wsContext, inputDataslots, outputDataslots, null);
   }

   public void buildMap(
      Hashtable wsContext
      , Hashtable inputDataslots
      , Hashtable outputDataslots
      , Component caller) throws Exception
   {
      // A modal wrapper owned by the caller's window lets the dialog block input to that window;
      // any other caller gets an ownerless wrapper.
      JDialog wrapper = null;
      if (caller instanceof Dialog)
         wrapper = new JDialog((Dialog)caller, TITLE, true);
      else if (caller instanceof Frame)
         wrapper = new JDialog((Frame)caller, TITLE, true);
      else
         wrapper = new JDialog();

      // All the work happens on this new instance, not on the object that buildMap was called on.
      GroupMapConfigurator config = new GroupMapConfigurator(wrapper, TITLE, true);

      config.iconFinder = new DataslotIconFinder();
      // The icon finder returns the dataslot tables to use, and their keys get an "@" prefix here;
      // that prefix is how every combo, table and map text tells a dataslot apart from a literal.
      Hashtable inDefaultData = config.iconFinder.addDataslotInfo(inputDataslots);
      Hashtable outDefaultData = config.iconFinder.addDataslotInfo(outputDataslots);

      config.wsContext = wsContext;
      config.inputDataslots = new Hashtable();
      for (Enumeration keys = inDefaultData.keys(); keys.hasMoreElements(); )
      {
         String key = (String)keys.nextElement();
         config.inputDataslots.put("@" + key, inDefaultData.get(key));
      }
      config.outputDataslots = new Hashtable();
      for (Enumeration keys = outDefaultData.keys(); keys.hasMoreElements(); )
      {
         String key = (String)keys.nextElement();
         // Output names that already start with "@" are skipped; input names get no such check.
         if (key.startsWith("@"))
            continue;

         config.outputDataslots.put("@" + key, outDefaultData.get(key));
      }

      Hashtable env = Config.getConfig();
      // A failure while loading the adapter configuration is printed and replaced by a translated
      // message, so the caller sees only that message.
      try
      {
         config.adapterConfig = AdapterConfig.getAdapterConfig(wsContext);
      }
      catch (Exception E)
      {
         E.printStackTrace(System.out);
         throw new Exception(i18n.get("mapconfigurator.group.error.0"));
      }
      // The accessor must be initialised before setMapValues reads the stored maps, and
      // setMapValues must come before jbInit, which consumes the restored selections.
      config.mapAccessor = new DatabaseMapAccessor();
      config.mapAccessor.init(env);
      config.setMapValues();

      config.jbInit();
      config.pack();

      if (caller != null)
         config.setLocationRelativeTo(caller);
      else
         config.setLocationRelativeTo(new JPanel());

      // setVisible blocks on the modal dialog until OK or Cancel hides it; only after that is the
      // wrapper disposed.
      config.setVisible(true);
      wrapper.dispose();
   }

   /**
    * Sorts in place with an exchange sort: for each position i, any later element that compares
    * smaller is swapped into i, which gives ascending order after about n squared comparisons.
    */
   private void sort(Vector o) throws Exception
   {
      for (int i=0; i<o.size()-1; ++i)
      {
         for (int j=i+1; j<o.size(); ++j)
         {
            Object e1 = o.elementAt(i);
            Object e2 = o.elementAt(j);
            if (compare(e1.toString(), e2.toString()))
            {
               o.setElementAt(e1, j);
               o.setElementAt(e2, i);
            }
         }
      }
   }

   private boolean compare(String s1, String s2)
   {
      // Replaces "@" with "~" before comparing so that dataslot names sort after plain values:
      // "@zip" compares as "~zip", which is above both "Apple" and "zip" because "~" has a higher
      // character code than letters, whereas "@" sorts before letters.
      return (s1.replace('@', '~').compareTo(s2.replace('@', '~')) > 0);
   }

   private Hashtable getInputMapDataForGroups()
   {
      Hashtable h = new Hashtable();
      for (Enumeration keys = groups.keys(); keys.hasMoreElements(); )
      {
         String key = (String)keys.nextElement();
         Hashtable group = (Hashtable)groups.get(key);

         TablePanel table = (TablePanel)group.get(TABLE);
         String type = (String)group.get(TYPE);

         Vector mapping = (table != null) ? table.getInputMapping() : null;
         for (int m=0; (mapping != null) && (m<mapping.size()); ++m)
         {
            // Only include the mapping if it has any real data in it:
            String val = (String)mapping.elementAt(m);
            if ((val != null) && (!"".equals(val)))
            {
               Hashtable data = new Hashtable();
               data.put(VALUE, val);
               data.put(TYPE, type);
               h.put(key + "[" + m + "]", data);
            }
         }
      }
      return h;
   }

   /**
    * Same as the input version but over each table's output rows; these keys become the "@"
    * references that convertToReverseMap writes.
    */
   private Hashtable getOutputMapDataForGroups()
   {
      Hashtable h = new Hashtable();
      for (Enumeration keys = groups.keys(); keys.hasMoreElements(); )
      {
         String key = (String)keys.nextElement();
         Hashtable group = (Hashtable)groups.get(key);

         TablePanel table = (TablePanel)group.get(TABLE);
         String type = (String)group.get(TYPE);

         Vector mapping = (table != null) ? table.getOutputMapping() : null;
         for (int m=0; (mapping != null) && (m<mapping.size()); ++m)
         {
            // Only include the mapping if it has any real data in it:
            String val = (String)mapping.elementAt(m);
            if ((val != null) && (!"".equals(val)))
            {
               Hashtable data = new Hashtable();
               data.put(VALUE, val);
               data.put(TYPE, type);
               h.put(key + "[" + m + "]", data);
            }
         }
      }
      return h;
   }

   /**
    * Collects the names, without "@", of the dataslots chosen in input combos and in group input
    * tables; literals are left out, and a slot used twice appears twice.
    */
   public Collection getInputDataslots() throws Exception
   {
      Vector ids = new Vector();
      for (Enumeration keys = inputData.keys(); keys.hasMoreElements(); )
      {
         String name = (String)keys.nextElement();
         String value = TabbedMapConfigurator.selectedValue(inputData.get(name));
         if (value.startsWith("@"))
            ids.add(value.substring(1));
      }
        
      Hashtable groupVals = getInputMapDataForGroups();
      for (Enumeration keys = groupVals.keys(); keys.hasMoreElements(); )
      {
         String name = (String)keys.nextElement();
         Hashtable data = (Hashtable)groupVals.get(name);
         String value = (String)data.get(VALUE);
         if (value.startsWith("@"))
            ids.add(value.substring(1));
      }

      return ids;
   }

   /**
    * Output counterpart of getInputDataslots; here non-Hashtable entries, such as Strings left
    * over from setMapValues, are skipped before their value is read.
    */
   public Collection getOutputDataslots() throws Exception
   {
      Vector ods = new Vector();
      for (Enumeration keys = outputData.keys(); keys.hasMoreElements(); )
      {
         String name = (String)keys.nextElement();
         Object o = outputData.get(name);
         if ((o != null) && (o instanceof Hashtable))
         {
            Hashtable data = (Hashtable)o;

            String value = TabbedMapConfigurator.selectedValue(data);
            if (value.startsWith("@"))
               ods.add(value.substring(1));
         }
      }
        
      Hashtable groupVals = getOutputMapDataForGroups();
      for (Enumeration keys = groupVals.keys(); keys.hasMoreElements(); )
      {
         String name = (String)keys.nextElement();
         Object o = groupVals.get(name);
         if ((o != null) && (o instanceof Hashtable))
         {
            Hashtable data = (Hashtable)o;

            String value = (String)data.get(VALUE);
            if (value.startsWith("@"))
               ods.add(value.substring(1));
         }
      }

      return ods;
   }

   /**
    * Opens the help topic for this dialog; if that throws, a translated error naming the topic id
    * is shown instead.
    */
   void helpButton_actionPerformed(ActionEvent e)
   {
      try 
      {
         HelpUtil.self().showHelpFor(HELP_ID, (Component)e.getSource());
      }
      catch (Exception h) 
      {
         JOptionPane.showMessageDialog((Component)e.getSource(),
            i18n.get("help.error.0", new Object []{HELP_ID}),
            i18n.get("help.label.0"), JOptionPane.ERROR_MESSAGE);
      }
   }


   /**
    * Builds the input map from the hidden, input and group input entries, where later tables win
    * on equal keys, and builds the reverse output map; both are then stored as UTF-8 bytes through
    * the map accessor.
    */
   void okButton_actionPerformed(ActionEvent e)
   {
      try 
      {
         String inMap  = convertToMap(merge(merge(hiddenData, inputData), getInputMapDataForGroups()));
         String outMap = convertToReverseMap(merge(outputData, getOutputMapDataForGroups()));
   
         Hashtable data = new Hashtable();
         data.put("INPUT_MAP", inMap.getBytes("UTF-8"));
         data.put("OUTPUT_MAP", outMap.getBytes("UTF-8"));

         mapAccessor.storeLocalMapinfo(wsContext, data);
      
         // Clear the configuration-updated flag from the context.
         wsContext.remove("ConfigUpdated");
      
         // The dialog closes only after storing succeeds; any exception leaves it open and shows
         // the exception in an error box.
         setVisible(false);
         dispose();
         
         // In standalone mode the whole JVM exits after FilePad.flush, so nothing after this
         // method runs.
         String standalone = (String)wsContext.get("Standalone"); 
         if ("true".equalsIgnoreCase(standalone))
         {
            FilePad.flush();
            System.exit(0);
         }
      }
      catch (Exception e1) 
      {
         JOptionPane.showMessageDialog(this, e1, "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }
   }


   /**
    * Closes without storing anything, and exits the JVM in standalone mode.
    */
   void cancelButton_actionPerformed(ActionEvent e)
   {
      setVisible(false);
      dispose();

      String standalone = (String)wsContext.get("Standalone"); 
      if ("true".equalsIgnoreCase(standalone))
         System.exit(0);
   }


   /**
    * Picks the XML or the property writer from xmlMode; okButton passes it the merged hidden,
    * input and group input entries.
    */
   public String convertToMap(Hashtable data)
   {
      return (xmlMode) ? convertToXMLMap(data) : convertToPropertyMap(data);
   }

   /**
    * Writes one param element per Hashtable entry and skips any other entry. A combo's value comes
    * from its editor first, so a literal typed into an editable combo counts, and from the
    * selected item otherwise.
    */
   private String convertToXMLMap(Hashtable data)
   {
      StringBuffer sb = new StringBuffer();

      sb.append("<map version=\"1.2\">\n");
      String invalidKeyString = "";
      
      if (data != null)
      {
         for (Enumeration keys = data.keys(); keys.hasMoreElements(); )
         {
            String key = (String)keys.nextElement();
            if (! (data.get(key) instanceof Hashtable))
               continue;

            Hashtable datum = (Hashtable)data.get(key);
            String type = (String)datum.get(TYPE);
            String value = null;

            Object obj = datum.get(VALUE);
            Boolean mandatory = (Boolean)datum.get(MANDATORY);
            if (obj instanceof JComboBox)
            {
               JComboBox combo = (JComboBox)obj;
               ComboBoxEditor editor = combo.getEditor();
               if (editor != null)
               {
                  Object o = editor.getItem();
                  if (o != null)
                     value = o.toString();
               }

               if (value == null)
                  value = combo.getSelectedItem().toString();
            }
            else
            {
               value = obj.toString();
            }
            
            if (value != null)
            {
               sb.append("  <param");
               sb.append(" name=\"" + key + "\"");
               sb.append(" type=\"" + type + "\"");

               // Output xml values as nested elements, and others as str values:
               if (isValidXML(value))
               {
                  // A value that parses as XML is embedded raw as child content, and anything else
                  // goes, encoded, into a value attribute; for example, key "qty" of type "INT"
                  // selecting "@count" gives a param with name "qty", type "INT" and the encoded
                  // "@count".
                  sb.append(">\n" + value);
                  if (! value.endsWith("\n"))
                     sb.append("\n");
                  sb.append("  </param>");
               }
               else
               {
                  sb.append(" " + "value" + "=\"" + AdapterConfig.encode(value) + "\"");
                  sb.append("/>\n");
               }
            }

            // An empty value for a key listed in mandatoryInputs adds that key's "block / label"
            // line to the message.
            if (value == null || "".equals(value))
            {               
            	String invalidKey = (String) mandatoryInputs.get(key);
            	
            	if (invalidKey != null) {
            		invalidKeyString += " - " + invalidKey + "\n";
            	}
            }
         }
      }

      sb.append("</map>\n");
      
      // The message only informs the user: the map string is returned either way.
      if (invalidKeyString.length() > 0) {
    	  JOptionPane.showMessageDialog(this
    			  , i18n.get("mapconfigurator.group.message.1", new Object[]{invalidKeyString})
    			  , i18n.get("configurator.label.4"), JOptionPane.ERROR_MESSAGE);
      }
      
      return sb.toString();
   }

   /**
    * Parses the value with XPathTools, and any exception counts as not XML.
    */
   private boolean isValidXML(String value)
   {
      try { XPathTools.parse(value); }
      catch (Exception Ex) { return false; }
      return true;
   }

   /**
    * Writes one "key=type:encoded value" line per entry; unlike the XML form, it reads only the
    * selected item and not the combo editor.
    */
   private String convertToPropertyMap(Hashtable data)
   {
      StringBuffer sb = new StringBuffer();

      String invalidKeyString = "";
      
      if (data != null)
      {
         for (Enumeration keys = data.keys(); keys.hasMoreElements(); )
         {
            String key = (String)keys.nextElement();
            if (! (data.get(key) instanceof Hashtable))
               continue;

            Hashtable datum = (Hashtable)data.get(key);
            String type = (String)datum.get(TYPE);
            String value = null;

            Object obj = datum.get(VALUE);
            Boolean mandatory = (Boolean)datum.get(MANDATORY);
            if (obj instanceof JComboBox)
            {
               JComboBox combo = (JComboBox)obj;
               value = combo.getSelectedItem().toString();
            }
            else
            {
               value = obj.toString();
            }
            
            if (value != null)
            {
               sb.append(key).append("=");
               sb.append(type).append(":").append(AdapterConfig.encode(value));
               sb.append("\n");
            }
            
            if (value == null || "".equals(value))
            {
            	String invalidKey = (String) mandatoryInputs.get(key);
            	
            	if (invalidKey != null) {
            		invalidKeyString += " - " + invalidKey + "\n";
            	}
            }
         }
      }
      
      if (invalidKeyString.length() > 0) {
    	  JOptionPane.showMessageDialog(this
    			  , i18n.get("mapconfigurator.group.message.1", new Object[]{invalidKeyString})
    			  , i18n.get("configurator.label.4"), JOptionPane.ERROR_MESSAGE);
      }
      
      return sb.toString();
   }


   public String convertToReverseMap(Hashtable data)
   {
      return (xmlMode) ? convertToReverseXMLMap(data) : convertToReversePropertyMap(data);
   }

    private String convertToReverseXMLMap(Hashtable data)
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<map version=\"1.2\">\n");
        
        if (data != null)
        {
            for (Enumeration keys = data.keys(); keys.hasMoreElements(); )
            {
                String key = (String)keys.nextElement();
                if (! (data.get(key) instanceof Hashtable))
                    continue;
                
                // Determine the value from the parameter hashtable:
                Hashtable datum = (Hashtable)data.get(key);
                Object obj = datum.get(VALUE);
                String value = null;
                if (obj instanceof JComboBox)
                    value = ((JComboBox)obj).getSelectedItem().toString();
                else
                    value = obj.toString();
                
                // If the value is a reference to a dataslot, then output the line for that reference:
                if ((value != null) && (value.startsWith("@")))
                {
                    // Prefer the type of the output dataslot:
                    String type = (String)outputDataslots.get(value);
                    value = value.substring(1);
                    
                    // Otherwise fall back to the parameter's own type:
                    if (type == null)
                    	type = (String)datum.get(TYPE);
                    	
                    // Entries whose type is found neither on the output dataslot nor on the
                    // parameter are left out.
                    if (type != null)
                    {
	                    sb.append("  <param");
	                    sb.append(" name=\"" + value + "\"");
	                    sb.append(" type=\"" + type + "\"");
	                    sb.append(" " + "value" + "=\"" + AdapterConfig.encode("@" + key) + "\"");
	                    sb.append("/>\n");
                    }
                }
            }
        }

        sb.append("</map>\n");
        return sb.toString();
     }


     private String convertToReversePropertyMap(Hashtable data)
     {
        StringBuffer sb = new StringBuffer();

        if (data != null)
        {
            for (Enumeration keys = data.keys(); keys.hasMoreElements(); )
            {
                String key = (String)keys.nextElement();
                if (! (data.get(key) instanceof Hashtable))
                    continue;

                // Determine the value from the parameter hashtable:
                Hashtable datum = (Hashtable)data.get(key);
                Object obj = datum.get(VALUE);
                String value = null;
                if (obj instanceof JComboBox)
                    value = ((JComboBox)obj).getSelectedItem().toString();
                else
                    value = obj.toString();

                // If the value is a reference to a dataslot, then output the line for that reference:
                if ((value != null) && (value.startsWith("@")))
                {
                   // Only known output dataslots are mapped:
                   String type = (String)outputDataslots.get(value);
                   if(type == null)
                	   continue;
                   
                   value = value.substring(1);
                   sb.append(value).append("=");
                   sb.append(type).append(":").append(AdapterConfig.encode("@" + key));
                   sb.append("\n");
                   
                }
            }
        }
        return sb.toString();
     }

     /**
      * Reads the stored maps through the accessor and spreads them over inputData, outputData and
      * groups as Strings and vectors for jbInit to pick up; any failure is printed and rethrown
      * unchecked, which ends buildMap.
      */
     private void setMapValues()
     {
         try
         {
            Hashtable data = mapAccessor.retrieveLocalMapinfo(wsContext);

            // Each parsed entry is read as a Hashtable holding PARAM_VALUE and, for inputs,
            // PARAM_SOURCE.
            Hashtable dInput = GroupMapper.buildMap((byte[])data.get("INPUT_MAP"), false);
            Hashtable dOutput = GroupMapper.buildMap((byte[])data.get("OUTPUT_MAP"), false);
            
            // Extract the input stuff:
            for (Enumeration keys = dInput.keys(); keys.hasMoreElements(); )
            {
               String key = (String)keys.nextElement();
               Hashtable input = (Hashtable)dInput.get(key);
               String paramValue = (String)input.get("PARAM_VALUE");
               String paramSrc = (String)input.get("PARAM_SOURCE");
               
               int bracket = key.indexOf('[');

               // Dataslot sources get the "@" prefix so they match the combo entries built from
               // inputDataslots.
               if ("DATASLOT".equals(paramSrc))
                  paramValue = "@" + paramValue;

               // A key without "[" is a plain parameter, while "items[3]" is row 3 of group
               // "items".
               if (bracket < 0)
               {
                  // It is a parameter value with no brackets -- for set up later:
                  inputData.put(key, paramValue);
               }
               else
               {
                  // It is a value for a group, must parse out the group name:
                  String groupName = key.substring(0, bracket);
                  int end = key.indexOf(']', bracket);
                  // A "[" with no closing "]" leaves the entry unused.
                  if (end > 0)
                  {
                     try
                     {
                        // Build the value list to setup the group table:
                        int index = new Integer(key.substring(bracket+1, end));

                        Hashtable group = (Hashtable)groups.get(groupName);
                        if (group == null)
                        {
                           group = new Hashtable();
                           groups.put(groupName, group);
                        }

                        // The row list is padded with nulls up to the index: with two rows and
                        // index 3, two nulls are added to reach size 4 before row 3 is set.
                        Vector inputMaps = (Vector)group.get(INPUT_MAPPING);
                        if (inputMaps == null)
                        {
                           inputMaps = new Vector();
                           group.put(INPUT_MAPPING, inputMaps);
                        }
                        
                        // Make sure that it can hold as many as the current index:
                        while (index > inputMaps.size()-1)
                           inputMaps.add(null);
                        
                        // Set the current selection:
                        inputMaps.set(index, paramValue);
                     }
                     catch (Exception E)
                     {
                        E.printStackTrace(System.out);
                     }
                  }
               }
            }
            
            // Extract the output mapping data:
            for (Enumeration keys = dOutput.keys(); keys.hasMoreElements(); )
            {
               String key = (String)keys.nextElement();
               Hashtable output = (Hashtable)dOutput.get(key);
               // The output map is stored reversed: its key is the dataslot and PARAM_VALUE names
               // the parameter or the group row, so the dataslot becomes that parameter's
               // selection.
               String paramValue = (String)output.get("PARAM_VALUE");

               // It is a mapping for an output; so if it has no paramValue, then ignore it...
               if (paramValue == null)
                  continue;

               // Example: key "total" with PARAM_VALUE "result" restores outputData "result" as
               // "@total", while PARAM_VALUE "items[1]" sets row 1 of group items' output rows to
               // "@total".
               int bracket = paramValue.indexOf('[');

               if (bracket < 0)
               {
                  // It is a parameter value with no brackets -- for set up in the table-->
                  outputData.put((String)output.get("PARAM_VALUE"), "@" + key);
               }
               else
               {
                  // It is a value for a group, must parse out the group name:
                  String groupName = paramValue.substring(0, bracket);
                  int end = paramValue.indexOf(']', bracket);
                  if (end > 0)
                  {
                     try
                     {
                        // Build the value list to setup the group table:
                        int index = new Integer(paramValue.substring(bracket+1, end));

                        Hashtable group = (Hashtable)groups.get(groupName);
                        if (group == null)
                        {
                           group = new Hashtable();
                           groups.put(groupName, group);
                        }

                        Vector outputMaps = (Vector)group.get(OUTPUT_MAPPING);
                        if (outputMaps == null)
                        {
                           outputMaps = new Vector();
                           group.put(OUTPUT_MAPPING, outputMaps);
                        }
                        
                        // Make sure that it can hold as many as the current index:
                        while (index > outputMaps.size()-1)
                           outputMaps.add(null);
                        
                        // Record the current selection:
                        outputMaps.set(index, "@" + key);
                     }
                     catch (Exception E)
                     {
                        E.printStackTrace(System.out);
                     }
                  }
               }
            }
         }
         catch (Exception Ex)
         {
            Ex.printStackTrace(System.out);
            throw new RuntimeException(Ex);
         }
      }


   /**
    * Copies only the Hashtable values of both tables into a new one, with h2 overriding h1 on
    * equal keys; String leftovers and null tables add nothing. For example, a key in both
    * hiddenData and inputData ends up with the inputData entry.
    */
   private static Hashtable merge(Hashtable h1, Hashtable h2)
   {
      Hashtable h = new Hashtable();

      if (h1 != null)
      {
         for (Enumeration e = h1.keys(); e.hasMoreElements();)
         {
            Object key = e.nextElement();
            Object val1 = h1.get(key);
            if (val1 instanceof Hashtable)
               h.put(key, val1);
         }
      }

      if (h2 != null)
      {
         for (Enumeration e = h2.keys(); e.hasMoreElements();)
         {
            Object key = e.nextElement();
            Object val2 = h2.get(key);
            if (val2 instanceof Hashtable)
               h.put(key, val2);
         }      
      }      
      
      return h;
   }

   /**
    * Registered on the output combos only; sources other than combos are ignored.
    */
   public void actionPerformed(ActionEvent e)
   {
        Object source = e.getSource();

        if (source instanceof JComboBox)
        {
            JComboBox combo = (JComboBox)source;
            
            validateCombo(combo);
        }
    }

   /**
    * Compares the new selection with every other output combo and every group table's output rows.
    * On the first non-blank match it clears this combo and names the clashing dataslot, without
    * its "@", and the location that holds it.
    */
   private void validateCombo(JComboBox combo)
   {
        String currentValue = combo.getSelectedItem().toString();
        for (Enumeration keys = outputData.keys(); keys.hasMoreElements(); )
        {
            String key = (String)keys.nextElement();
            Object obj = outputData.get(key);
            if ((obj == null) || !(obj instanceof Hashtable))
                continue;
            
            Hashtable input = (Hashtable)obj;
            if (input == null)
                continue;
            
            String location = (String)input.get(LOCATION);
            Object obj0 = input.get(VALUE);
            String val0;
            if (obj0 instanceof JComboBox)
            {
                // The combo being validated always matches itself, so skip it:
                if (obj0 == combo)
                    continue;
                val0 = ((JComboBox)obj0).getSelectedItem().toString();
            }
            else 
                val0 = obj0.toString();
            
            if (currentValue.equals(val0) && !currentValue.equals(""))
            {
                // Clearing to "" fires this listener again, which does no harm because a blank
                // value never counts as a clash.
                combo.setSelectedItem("");
                String msg = i18n.get("configurator.error.1", new Object[]{val0.substring(1), location});
                JOptionPane.showMessageDialog(this, msg, i18n.get("configurator.label.3"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        for (Enumeration keys = groups.keys(); keys.hasMoreElements(); )
        {
            String key = (String)keys.nextElement();
            Hashtable group = (Hashtable)groups.get(key);
            TablePanel table = (TablePanel)group.get(TABLE);
            // Groups restored from the stored map but absent from the configuration have no table
            // and are skipped.
            String location = "" + group.get(LOCATION);
            
            if (table == null)
                continue;

            Vector outputMapping = table.getOutputMapping();
            if (outputMapping == null)
                continue;

            for (int i=0; i<outputMapping.size(); ++i)
            {
                String val0 = (String)outputMapping.elementAt(i);
                if (val0 == null)
                    val0 = "";
                
                if (currentValue.equals(val0) && !currentValue.equals(""))
                {
                    combo.setSelectedItem("");
                    String msg = i18n.get("configurator.error.1", new Object[]{val0.substring(1), location});
                    JOptionPane.showMessageDialog(this, msg, i18n.get("configurator.label.3"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }
    
   /**
    * Returns the location of the first output combo, or of another group's table row, that already
    * holds val, or null when val is blank or unused. The rows of curGroupName are skipped, but
    * every output combo is checked.
    */
   public String validateTableMapping(String val, String curGroupName)
   {
      for (Enumeration keys = outputData.keys(); keys.hasMoreElements(); )
      {
         String key = (String)keys.nextElement();
         Object obj = outputData.get(key);
         if ((obj == null) || !(obj instanceof Hashtable))
            continue;

         Hashtable in = (Hashtable)obj;
         if (in == null)
            continue;
            
         String location = (String)in.get(LOCATION);
         Object obj0 = in.get(VALUE);
         String val0;
         if (obj0 instanceof JComboBox)
         {
              val0 = ((JComboBox)obj0).getSelectedItem().toString();
         }
         else 
            val0 = obj0.toString();

         if (val.equals(val0) && !val.equals(""))
            return location;
      }

      for (Enumeration keys = groups.keys(); keys.hasMoreElements(); )
      {
         String key = (String)keys.nextElement();

         // The group being validated is not checked against itself:
         if (curGroupName.equals(key))
         {
            continue;
         }
         
         Hashtable group = (Hashtable)groups.get(key);
         TablePanel table = (TablePanel)group.get(TABLE);
         String location = "" + group.get(LOCATION);

         if (table == null) continue;
         
         Vector outputMapping = table.getOutputMapping();
         if (outputMapping == null)
            continue;
            
         for (int i=0; i<outputMapping.size(); ++i)
         {
            String val0 = (String)outputMapping.elementAt(i);
            if (val0 == null)
               val0 = "";

            if (val.equals(val0) && !val.equals(""))
               return location;
         }
      }
      
      return null;
    }

}
