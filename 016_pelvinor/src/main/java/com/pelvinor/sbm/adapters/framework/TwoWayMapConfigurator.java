/*
 * Shows a modal dialog for editing a pair of input and output mappings and stores the result.
 * buildMap runs the steps in the order they depend on. init sets the context and the map accessor,
 * loadConfig and loadMaps read the adapter configuration and the stored maps, prepare builds the
 * parameter list from the out and in tables, and prepareAndShowGUI opens the dialog. OK reads both
 * maps back from the pane, parses them again, saves them and closes; Cancel only closes. When the
 * context's "Standalone" value is true, save also flushes FilePad and closing exits the JVM.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 
 * @deprecated
 * 
 */
@Deprecated
public class TwoWayMapConfigurator implements ActionListener, MapConfigurator{

  private final static I18N i18n = I18N.getInstance("adapterframework");

  /**
   * Lower limit, in pixels, for the scroll pane and the dialog's content height; it is public and
   * not final, so other code can change it.
   */
  public static int MIN_HEIGHT = 50;

  public static final String ACTION_OK = "OK";
  public static final String ACTION_CANCEL = "CANCEL";
  public static final String TITLE = "Mapping";


  TwoWayMappingPane mappingPane;
  Hashtable wsContext;
  AdapterConfig adapterConfig, dataslotConfig;
  MapAccessor mapAccessor;
  JDialog frame;
  /**
   * Byte form of the two maps as saved under INPUT_MAP and OUTPUT_MAP. inputMap and outputMap are
   * these bytes parsed by SimpleMapper.buildMap and are rebuilt whenever the bytes change.
   */
  byte[] inputMapData, outputMapData;
  Hashtable inputMap, outputMap;

  public void buildMap(Hashtable wsContext, Hashtable out, Hashtable in) throws Exception {
      this.buildMap(wsContext, out, in, null);
  }

  /**
   * Because the dialog is modal, setVisible blocks, so this method returns only after the dialog
   * has closed. A step that throws stops the sequence before the dialog appears.
   */
  public void buildMap(Hashtable wsContext, Hashtable out, Hashtable in, Component component) throws Exception {
      init(wsContext);
      loadConfig();
      loadMaps();
      prepare(out, in);
      prepareAndShowGUI(component);
  }


  /**
   * Resets both maps to empty and both byte arrays to zero length, then builds the
   * DatabaseMapAccessor from the global Config, which loadMaps and save need.
   */
  public void init(Hashtable wsContext) throws Exception {
      this.wsContext = wsContext;
      Hashtable config = Config.getConfig();
      this.mapAccessor = new DatabaseMapAccessor();
      mapAccessor.init(config);
      inputMap = new Hashtable();
      outputMap = new Hashtable();
      inputMapData = new byte[0];
      outputMapData = new byte[0];
  }


  public void loadConfig() throws Exception {
      try {
          adapterConfig = new AdapterConfig(wsContext);
      }
      catch(FileNotFoundException e) {
          throw new Exception("Cannot load adapter configuration.");
      }
  }


  public void prepare(Hashtable out, Hashtable in) throws Exception {
      dataslotConfig = buildConfig(out, in);
  }


  public void prepareAndShowGUI(Component component)
          throws Exception {
          // The owner's type chooses the JDialog constructor. For anything else, including null,
          // the (Frame) null cast selects the ownerless Frame overload.
          if (component instanceof Dialog) {
              frame = new JDialog(
            		  (Dialog)component, TITLE, true);
          }
          else if (component instanceof Frame) {
        	  frame = new JDialog(
        			  (Frame)component, TITLE, true);
          }
          else {
        	  frame = new JDialog((Frame)null, TITLE, true);
          }
          mappingPane = new TwoWayMappingPane(adapterConfig, dataslotConfig,
                                           inputMap, outputMap, frame);
          JScrollPane scrollPane = new JScrollPane(mappingPane);
          scrollPane.setPreferredSize(new Dimension(TwoWayMappingPane.BLOCK_WIDTH+20, MIN_HEIGHT));

          JPanel buttons = new JPanel();
          buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
          buttons.add(Box.createRigidArea(new Dimension(5,40)));
          buttons.add(Box.createHorizontalGlue());
          JButton btnCancel = new JButton(i18n.get(
                                            "configurator.label.1"));
          btnCancel.setActionCommand(ACTION_CANCEL);
          btnCancel.addActionListener(this);
          JButton btnOk = new JButton(i18n.get(
                                        "configurator.label.2"));
          btnOk.setActionCommand(ACTION_OK);
          btnOk.addActionListener(this);
          buttons.add(btnOk);
          buttons.add(Box.createRigidArea(new Dimension(5,40)));
          buttons.add(btnCancel);
          buttons.add(Box.createRigidArea(new Dimension(5,0)));

          frame.getContentPane().add(scrollPane, BorderLayout.EAST);
          frame.getContentPane().add(buttons, BorderLayout.SOUTH);
          frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          // pack runs first so that the frame height minus the scroll pane height measures
          // everything around the pane, including the button row.
          frame.pack();
          int height;
          // Example: a used height of 300 is more than 50, and if pack gave a 125-pixel frame
          // around a 50-pixel pane, the height becomes 300 + 75 + 5 = 380. That value is capped at
          // 90% of the screen height, and the packed width is kept.
          height = MIN_HEIGHT;
          if (height < mappingPane.getUsedHeight()) height = mappingPane.getUsedHeight();
          // frame insets and scrollPane insets must be taken into account.
          height = height + (frame.getHeight() - scrollPane.getHeight() + 5);
          int max = (int) (frame.getToolkit().getScreenSize().getHeight() * 0.9);
          if (height > max)
              height = max;
          frame.setSize(frame.getWidth(), height);
          frame.setResizable(false);
          frame.setLocationRelativeTo(component);
          frame.setVisible(true);
      }


  /**
   * Writes the current byte maps under the same keys that loadMaps reads.
   */
  public void save(Hashtable wsContext) throws Exception {
      Hashtable map = new Hashtable();
      map.put("INPUT_MAP", inputMapData);
      map.put("OUTPUT_MAP", outputMapData);
      mapAccessor.storeLocalMapinfo(wsContext, map);
      if ("true".equalsIgnoreCase((String)wsContext.get("Standalone")))
          FilePad.flush();
  }


  /**
   * Parses the maps again before saving so that getInputDataslots and getOutputDataslots see the
   * new state. If save throws, ConfigUpdated stays in the context and the dialog stays open,
   * because actionPerformed catches the exception.
   */
  private void okPressed() throws Exception {
      Hashtable config = new Hashtable();
      inputMapData = mappingPane.getIMap().getBytes();
      outputMapData = mappingPane.getOMap().getBytes();
      inputMap = SimpleMapper.buildMap(inputMapData);
      outputMap = SimpleMapper.buildMap(outputMapData);
      save(wsContext);
      wsContext.remove("ConfigUpdated");
      closeWindow();
  }


  private void closeWindow() {
      frame.setVisible(false);
      frame.hide();
      frame.dispose();
      if ("true".equalsIgnoreCase((String)wsContext.get("Standalone")))
          System.exit(0);
  }


  /**
   * A failure is printed and thrown, so the dialog does not open on empty maps that OK would store
   * over the saved ones.
   */
  public void loadMaps() throws Exception {
      try {
          Hashtable map = mapAccessor.retrieveLocalMapinfo(wsContext);
          inputMapData = (byte[])map.get("INPUT_MAP");
          outputMapData = (byte[])map.get("OUTPUT_MAP");
          inputMap = SimpleMapper.buildMap(inputMapData);
          outputMap = SimpleMapper.buildMap(outputMapData);
      }
      catch(Exception e) {
          e.printStackTrace();
          throw e;
      }
  }


  /**
   * An exception from OK or Cancel is shown in an error dialog built from its message, and the
   * mapping dialog stays open.
   */
  public void actionPerformed(ActionEvent event) {
      try {
          if (ACTION_OK.equals(event.getActionCommand()))
              okPressed();
          else if (ACTION_CANCEL.equals(event.getActionCommand()))
              closeWindow();
      }
      catch(Exception e) {
          JOptionPane.showMessageDialog(frame, i18n.get(
                      "configurator.error.3", new String[]{e.getMessage()}),
                                                        i18n.get(
                      "configurator.label.3"), JOptionPane.ERROR_MESSAGE);
      }
  }



  private AdapterConfig buildConfig(Hashtable out, Hashtable in) throws Exception {
      AdapterConfig config = new AdapterConfig();
      config.addBlock(i18n.get("configurator.label.6"),i18n.get("configurator.label.9"), false);
      config.addBlock(i18n.get("configurator.label.7"),i18n.get("configurator.label.10"), false);
      config.addBlock(i18n.get("configurator.label.8"),i18n.get("configurator.label.11"), false);
      String action;
      String actionName;
      Enumeration e = out.keys();
      while (e.hasMoreElements()) {
          actionName = (String)e.nextElement();
          action = (String)out.get(actionName);
          if (in.get(actionName) == null) {
              config.addParameter(i18n.get("configurator.label.6"),
                                  actionName, "O", null, action, null);
          }
          else { // inputOutput
              config.addParameter(i18n.get("configurator.label.6"),
                                  actionName, "IO", null, action, null);
          }
      }
      e = in.keys();
      while (e.hasMoreElements()) {
          actionName = (String)e.nextElement();
          action = (String)in.get(actionName);
          if (out.get(actionName) == null) {
              config.addParameter(i18n.get("configurator.label.7"),
                                  actionName, "I", null, action, null);
          }
          else { // inputOutput
              continue;
          }
      }

      return config;
  }


  /**
   * Returns the PARAM_VALUE of each input map entry and skips entries whose PARAM_SOURCE is null
   * or empty. Each value in inputMap must be a Hashtable of strings, or the casts fail.
   */
  public Collection getInputDataslots() throws Exception{
      Vector inputDS = new Vector();
      Enumeration e = inputMap.keys();
      String ds;
      Hashtable ht;
      String name;
      String collection;
      while(e.hasMoreElements()) {
          ds = (String)e.nextElement();
          ht = (Hashtable)inputMap.get(ds);
          name = (String)ht.get("PARAM_VALUE");
          collection = (String)ht.get("PARAM_SOURCE");
          if (collection == null || "".equals(collection))
              continue;
           inputDS.add(name);
      }
      return inputDS;
  }


  /**
   * Returns the key set of the current outputMap itself, not a copy. After OK replaces outputMap,
   * a set obtained earlier still refers to the old map.
   */
  public Collection getOutputDataslots() throws Exception{
      return outputMap.keySet();
  }


}
