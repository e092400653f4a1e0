/*
 * Base class for a Swing dialog that configures an adapter. Each constructor lays out a custom
 * panel above OK, Cancel and Help buttons, then calls the subclass hook `init` to fill that panel.
 * `configForm` stores the caller's context, passes the `AdapterConfig` read from it to
 * `setConfig`, and shows the dialog as a modal window. OK asks `getConfig` for the edited values
 * and generates them into that same context before closing. The `context` field is the one piece
 * of shared state: the button handlers read it, and a "Standalone" value of "true" makes closing
 * end the process.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base dialog for adapter configuration. Hosts a custom panel filled by
 * subclasses, together with OK, Cancel and Help buttons. On OK the
 * configuration returned by <code>getConfig()</code> is generated into the
 * context.
 */
public class AdapterConfiguratorBase extends JDialog implements AdapterConfigurator
{
  public static final long serialVersionUID = 1L;
  private static final I18N i18n = I18N.getInstance("adapterframework");
  private JPanel mainPanel = new JPanel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel customPanel = new JPanel();
  private JButton cancelButton = new JButton();
  private JButton okButton = new JButton();
  private JButton helpButton = new JButton();
  private JLabel emptyLabel = new JLabel();
  /**
   * Stays null until `setCurrentHelpID` is called; the getter then lazily falls back to "Index".
   */
  private String currentHelpID = null;

  /**
   * Resolved once, when the class loads, from the "adapterframework" bundle, and used as the title
   * by the Dialog and no-argument constructors.
   */
  public static String TITLE = i18n.get("configurator.label.0");

  /**
   * Replaced by `configForm`. Until then it is an empty table, so `closeWindow` finds no
   * "Standalone" entry and does not exit.
   */
  public Hashtable context = new Hashtable();

  public AdapterConfiguratorBase(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      // `jbInit` calls the overridable `init` here, inside the superclass constructor. A
      // subclass's own field initializers have therefore not run yet when its `init` executes.
      jbInit();
      pack();
    }
    catch (Exception exception)
    {
      // Layout or `init` failures are only printed, so the dialog is still created, possibly with
      // a partly built custom panel.
      exception.printStackTrace();
    }
  }

  public AdapterConfiguratorBase(Dialog dialog, boolean modal)
  {
    super(dialog, TITLE, modal);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public AdapterConfiguratorBase()
  {
    // The cast picks JDialog's Frame overload, since a bare null would match more than one
    // constructor; the result is a dialog with no owner.
    super((Frame)null, TITLE, false);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Hook for subclasses to build the custom panel; does nothing by default.
   * @throws Exception
   */
  public void init(JPanel customPanel) throws Exception
  {
  }

  /**
   * Hook for subclasses to fill the form from the given config; does nothing by default.
   * @throws Exception
   */
  public void setConfig(AdapterConfig config) throws Exception
  {
  }

  /**
   * collect the modification on the components
   * @return an empty config by default
   * @throws Exception
   */
  public AdapterConfig getConfig() throws Exception
  {
    // With this default, OK generates an empty `AdapterConfig` into the context.
    return new AdapterConfig();
  }

  public String getCurrentHelpID()
  {
    if (currentHelpID == null)
    {
      currentHelpID = "Index";
    }
    return currentHelpID;
  }

  public void setCurrentHelpID(String helpID)
  {
    currentHelpID = helpID;;
  }

  private void jbInit() throws Exception
  {
    mainPanel.setLayout(gridBagLayout1);
    cancelButton.setText(i18n.get("configurator.label.1"));
    cancelButton
        .addActionListener(new AdapterConfiguratorBase_cancelButton_actionAdapter(
            this));
    okButton.setText(i18n.get("configurator.label.2"));
    okButton
        .addActionListener(new AdapterConfiguratorBase_okButton_actionAdapter(
            this));
    helpButton.setText(i18n.get("configurator.label.5"));
    helpButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Declared outside the try, so the error dialog can still name the help ID when
        // `showHelpFor` throws.
        String currentHelpID = null;
        try
        {
          currentHelpID = getCurrentHelpID();
          HelpUtil.self().showHelpFor(currentHelpID, (Component)e.getSource());
        }
        catch (Exception exception)
        {
          JOptionPane.showMessageDialog((JComponent)e.getSource(), i18n.get(
              "help.error.0", new Object[]
              {
                currentHelpID
              }), i18n.get("help.label.0"), JOptionPane.ERROR_MESSAGE);
          exception.printStackTrace();
        }
      }
    });
    emptyLabel.setText("");
    this.getContentPane().add(mainPanel);
    // The custom panel spans all four columns of row 0, with weight 1.0 both ways, so it takes all
    // extra space when the dialog is resized.
    mainPanel.add(customPanel, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5,
            5), 0, 0));
    mainPanel.add(okButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5,
            5), 0, 0));
    mainPanel.add(cancelButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5,
            5), 0, 0));
    mainPanel.add(helpButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5,
            5), 0, 0));
    // The empty label in column 0 of row 1 has horizontal weight 1.0 and takes the spare width.
    // This pushes the OK, Cancel and Help buttons to the right.
    mainPanel.add(emptyLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
            5, 5, 5), 0, 0));
    try
    {
      // Runs after `customPanel` is already placed in the layout, so components the subclass adds
      // to it appear without further layout calls.
      init(customPanel);
    }
    catch (Exception exception)
    {
      // Wrapped with the cause, then caught and printed by whichever constructor is running.
      throw new Exception("Error initializing custom panel: ", exception);
    }
    helpButton.setEnabled(getCurrentHelpID() != null);
  }

  public void configForm(Hashtable context, Component parent) throws Exception
  {
    this.context = context;
    AdapterConfig config = AdapterConfig.getAdapterConfig(context);
    try
    {
      // A failing `setConfig` is only printed; the form is still shown, with whatever the subclass
      // managed to fill in.
      setConfig(config);
    }
    catch (Exception exception1)
    {
      exception1.printStackTrace();
    }
    if (parent != null)
    {
      this.setLocationRelativeTo(parent);
    }
    else
    {
      // With no parent, a fresh JPanel that is not showing is used as the anchor, which places the
      // dialog in the center of the screen.
      this.setLocationRelativeTo(new JPanel());
    }
    // Modality is forced on, whatever the constructor was given. As a result `setVisible(true)`
    // blocks the caller until `closeWindow` hides the dialog.
    this.setModal(true);
    this.setVisible(true);
  }

  public void configForm(Hashtable context) throws Exception
  {
    configForm(context, null);
  }

  /** event listener for ok button, provide validatation and error noticing,
   * invoked when click the ok button
   * 
   * @param e java.awt.event.ActionEvent
   */
  void okButton_actionPerformed(ActionEvent e)
  {
    AdapterConfig config = null;
    try
    {
      config = getConfig();
    }
    catch (Exception exe)
    { 
      // When `getConfig` throws, its message is shown and the dialog stays open, so the user can
      // correct the input and press OK again.
      JOptionPane.showMessageDialog(this, i18n.get("configurator.error.0",new Object[]{exe.getMessage()}),
          i18n.get("configurator.label.3"), JOptionPane.ERROR_MESSAGE);
      exe.printStackTrace();
      return;
    }
    
    try
    {
      // Generate the configuration into the context
      config.generate(context);

      // in standalone mode, save all the modified files
      String standaloneContext = (String)context.get("Standalone");
      if ("true".equalsIgnoreCase(standaloneContext))
      {
        FilePad.flush();
      }
    }
    catch (Exception exception1)
    {
      exception1.printStackTrace(System.out);
      // Failures in `generate` or `flush` also keep the dialog open. Part of the configuration may
      // already have been written into the context by then.
      JOptionPane.showMessageDialog(this, exception1, i18n
          .get("configurator.label.3"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Reached only when both `getConfig` and `generate` succeed.
    closeWindow();
  }

  /**
   * hide and dispose the dialog; in standalone mode, exit the process
   */
  private void closeWindow()
  {
    // Hiding and disposing happen before the standalone check. That check reads `context`, so it
    // sees the table passed to `configForm`.
    setVisible(false);
    dispose();
    String standaloneContext = (String)context.get("Standalone");

    if ("true".equalsIgnoreCase(standaloneContext))
    {
      // Cancel goes through this method as well, so in standalone mode both buttons end the
      // process with status 0.
      System.exit(0);
    }
  }

  /** event listener for cancel button, invoked when click the cancel butoon
   * 
   * @param e java.awt.event.ActionEvent
   */
  void cancelButton_actionPerformed(ActionEvent e)
  {
    closeWindow();
  }
}
