/*
 * Shows a fixed-size Swing form for entering user, password, store name and root path for one
 * document management provider, which is chosen by the single command-line argument. main checks
 * the argument and sets the look and feel. On the event thread it builds the shared instance,
 * whose constructor lays out the form and prefills it from stored properties, and then calls start
 * to show the window. A document listener on every text field decides when Enter is enabled. Enter
 * runs a chain of checks, passes the values to DMSConfigUtil.setUpDMS and exits on success. Cancel
 * and closing the window ask for confirmation before exiting.
 */
package com.pelvinor.sbm.dms.gui.core;

import com.pelvinor.sbm.dms.gui.util.DMSConfigUtil;
import com.pelvinor.sbm.util.I18NResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The <code>DMSConfigTool</code> is a utility to set up the connection
 * properties of a Documentum or Alfresco document management system.
 * 
 */

public class DMSConfigTool extends JPanel
		implements ActionListener {

	/**
	 * Created lazily by self(). main reaches it only from the event thread.
	 */
	private static DMSConfigTool self;
	private JPanel wrapperPanel = new JPanel();
	private JPanel detailsPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();

	private JLabel userNameLabel = new JLabel();
	private JTextField userName = new JTextField();
	private JLabel passwordLabel = new JLabel();
	private JPasswordField password = new JPasswordField();
	private JLabel confirmPasswordLabel = new JLabel();
	private JPasswordField confirmPassword = new JPasswordField();

	private JLabel storeNameLabel = new JLabel();
	private JTextField storeName = new JTextField();
	private JLabel rootPathLabel = new JLabel();
	private JTextField rootPath = new JTextField();
	private JLabel dmsTypeLabel = new JLabel();
	private JComboBox dmsType = new JComboBox();
	private JButton enter = new JButton();
	private JButton reset = new JButton();
	private JButton cancel = new JButton();

	private JFrame frame = new JFrame();
	private GridBagLayout gbLayout;
	private GridBagConstraints gbConstraints;
	FlowLayout flowLayout = new FlowLayout();

	I18NResource i18NResource = null;
	private JFrame helpFrame = null;
	private String currentHelp = null;
	/**
	 * Set by main before the first self() call, because jbInit reads it to preselect the provider.
	 */
	private static String dmsProvider;
	

	/**
	 * Exactly one argument is accepted, matched without case against two provider names; anything
	 * else throws before any window is created.
	 */
	public static void main(String[] args) throws InterruptedException {
		if (args.length != 1)
			throw new RuntimeException("Invalid Arguments.");
		
		if (args[0].equalsIgnoreCase("documentum")) {
			 dmsProvider = "documentum";
		}
		else if (args[0].equalsIgnoreCase("alfresco")) {
			dmsProvider = "alfresco";
		}
		else {
			throw new RuntimeException("Invalid Arguments.");
		}	
		try {			
			// An empty or missing configured look and feel falls back to a fixed class name, and
			// any failure to apply it stops the program.
			String laf = DMSConfigUtil.self().getSbmSwingLAF();
			if (laf == null || laf.equals(""))
				laf = "com.incors.plaf.alloy.AlloyLookAndFeel";
			UIManager.setLookAndFeel(laf);
		} catch (Throwable th) {
			throw new RuntimeException("Unable to set look and feel for UI.", th);
		}
		// Construction and display both happen on the event dispatch thread.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				DMSConfigTool.self().start();
			}
		});
	}

	public static DMSConfigTool self() {
		if (self == null)
			self = new DMSConfigTool();

		return self;
	}

	public DMSConfigTool() {
		try {
			i18NResource = new I18NResource("properties.sdmsgui");
			jbInit();
		} catch (Throwable th) {
			throw new RuntimeException("Error occured.", th);
		}
	}

	private void jbInit() throws Exception {

		// Both constraints span the remaining columns, so the details panel and the button panel
		// each sit on their own row, stacked vertically and centred.
		GridBagConstraints gbConstraints1 = new GridBagConstraints();
		gbConstraints1.anchor = GridBagConstraints.CENTER;
		gbConstraints1.weightx = 1.0;
		gbConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		GridBagConstraints gbConstraints2 = new GridBagConstraints();
		gbConstraints2.anchor = GridBagConstraints.CENTER;
		gbConstraints2.gridwidth = GridBagConstraints.REMAINDER;
	
		DMSConfigTool.this.setBackground(Color.white);
		// One GridBagLayout serves all three panels, and one constraints object is reused by the
		// add helpers. This works because GridBagLayout stores a copy per component.
		gbLayout = new GridBagLayout();
		gbConstraints = new GridBagConstraints();
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints.fill = GridBagConstraints.BOTH;
		flowLayout.setAlignment(FlowLayout.LEFT);
		// This later call replaces the white background set above.
		DMSConfigTool.this.setBackground(SystemColor.text);
		DMSConfigTool.this.setLayout(flowLayout);

		wrapperPanel.setLayout(gbLayout);
		buttonPanel.setLayout(gbLayout);
		detailsPanel.setLayout(gbLayout);

		frame.setTitle(i18NResource.get("frame.name"));

		// The order of these items matters: showDefaultProps selects index 0 or 1 by the stored
		// provider.
		dmsType.addItem(i18NResource.get("dmsType.documentum"));
		dmsType.addItem(i18NResource.get("dmsType.alfresco"));

		// The listener is registered before the selection is set below, so a change there already
		// runs refreshGUI during construction.
		dmsType.addItemListener(new ItemListener() {
			@Override
            public void itemStateChanged(ItemEvent ievt) {
				refreshGUI();
			}
		});
		dmsType.setSelectedItem(DMSConfigTool.dmsProvider);
		// The provider comes from the command line and cannot be changed here. Only code changes
		// the selection.
		dmsType.setEnabled(false);

		dmsTypeLabel.setText(i18NResource.get("dmsType.label"));
		userNameLabel.setText(i18NResource.get("sdms.user.label"));
		passwordLabel.setText(i18NResource.get("sdms.password.label"));
		confirmPasswordLabel.setText(i18NResource
				.get("confirmPassword.label"));

		// the selected provider decides the tooltips and default values
		String dmsProvider = dmsType.getSelectedItem()
				.toString();

		setTextFieldProps(userName);
		addToolTip(userName, i18NResource.get("username.tooltip.text"));
		setTextFieldProps(password);
		setTextFieldProps(confirmPassword);
		
		setTextFieldProps(storeName);
		// The tooltip key is the selected text plus "." plus the key, e.g. selected text p gives
		// "p.storeName.tooltip.text".
		addToolTip(storeName, "storeName.tooltip.text", dmsProvider);
		storeNameLabel.setText(i18NResource
				.get("sdms.default.store.name.label"));
		setTextFieldProps(rootPath);
		addToolTip(rootPath, "rootPath.tooltip.text", dmsProvider);
		rootPathLabel.setText(i18NResource.get("sdms.rootpath.label"));
		// Default values for each provider. One gets a fixed store name and the root "/"; the
		// other gets "/sbm" and an empty store name.
		if(dmsProvider.equalsIgnoreCase("alfresco")) {
			storeName.setText("SpacesStore");
			rootPath.setText("/");
		}
		else
			rootPath.setText("/sbm");

		// setButtonProps disables every button. Cancel is re-enabled at once, while Enter waits
		// for DocListener.
		setButtonProps(enter, "Enter");
		enter.setText(i18NResource.get("enter.label"));
		addComponent_buttonPanel(enter, 0, 0, new Insets(10, 0, 10, 0));

		setButtonProps(cancel, "Cancel");
		cancel.setText(i18NResource.get("cancel.label"));
		cancel.setEnabled(true);
		addComponent_buttonPanel(cancel, 1, 0, new Insets(10, 10, 10, 0));

		wrapperPanel.setBackground(Color.white);
		// The help button is built from actionHelp. Since field initializers run before the
		// constructor body, that action already exists here. The button sits at the right on its
		// own row above the details.
		JButton button = new ToolBarButton(actionHelp);
		button.setBackground(Color.white);
		button.setBorderPainted(false);
	    button.setBorder(BorderFactory.createEmptyBorder());
		button.setPreferredSize(new Dimension(20, 20));
		GridBagConstraints gbConstraints3 = new GridBagConstraints();
		gbConstraints3.anchor = GridBagConstraints.EAST;
		gbConstraints3.gridwidth = GridBagConstraints.REMAINDER;
		wrapperPanel.add(button, gbConstraints3);
		detailsPanel.setBackground(Color.white);
		buttonPanel.setBackground(Color.white);
		detailsPanel.setBorder(new TitledBorder(new EtchedBorder(),
	"DMS Properties"));
		detailsPanel.setPreferredSize(new Dimension(300, 180));

		wrapperPanel.add(detailsPanel, gbConstraints1);
		wrapperPanel.add(buttonPanel, gbConstraints2);

		addComponent(dmsTypeLabel, 0, 1, new Insets(5, 0, 0, 0));
		addComponent(dmsType, 1, 1, new Insets(5, 10, 0, 0));

		addComponent(userNameLabel, 0, 2, new Insets(2, 0, 0, 0));
		addComponent(userName, 1, 2, new Insets(2, 10, 0, 0));
		InitialFocusSetter.setInitialFocus(frame, userName);
		addComponent(passwordLabel, 0, 3, new Insets(2, 0, 0, 0));
		addComponent(password, 1, 3, new Insets(2, 10, 0, 0));
		addComponent(confirmPasswordLabel, 0, 4, new Insets(2, 0, 0, 0));
		addComponent(confirmPassword, 1, 4, new Insets(2, 10, 0, 0));

		addComponent(storeNameLabel, 0, 5, new Insets(8, 0, 0, 0));
		addComponent(storeName, 1, 5, new Insets(8, 10, 0, 0));
		addComponent(rootPathLabel, 0, 6, new Insets(2, 0, 0, 0));
		addComponent(rootPath, 1, 6, new Insets(2, 10, 0, 0));

		// Prefills from stored properties and may switch the provider. Enter is disabled
		// afterwards because those setText calls fire DocListener, which can enable it.
		showDefaultProps(false);
		enter.setEnabled(false);
		frame.setResizable(false);
		frame.setPreferredSize(new Dimension(420, 300));
	}

	/**
	 * Every edit in any of these fields, password fields included, calls DocListener.configChanged
	 * to recompute button states.
	 */
	private void setTextFieldProps(JTextField tField) {
		tField.setMinimumSize(new Dimension(100, 21));
		tField.setPreferredSize(new Dimension(155, 21));
		tField.getDocument().addDocumentListener(new DocListener());
		
	}
	
	private void addToolTip(JTextField tField, String toolTipText) {
		tField.setToolTipText(toolTipText);	
	}
	
	/**
	 * Looks up the provider-prefixed key in the resource bundle rather than using the text
	 * directly.
	 */
	private void addToolTip(JTextField tField, String toolTipKey, String dmsType) {
		String toolTip = null;
		toolTip = i18NResource.get(dmsType+"."+toolTipKey);
		tField.setToolTipText(toolTip);
	}

	/**
	 * clears the fields, applies the defaults and tooltips of the selected
	 * provider and reloads the stored properties
	 */
	private void refreshGUI() {
		// get the current selection of the DomainType combo
		String dms = dmsType.getSelectedItem().toString();
		// Each of these setText calls fires DocListener, so button states follow the cleared
		// fields.
		userName.setText("");
		password.setText("");
		confirmPassword.setText("");
		storeName.setText("");
		
		// provider specific defaults
		if (dms.equalsIgnoreCase("documentum")) {
			rootPath.setText("/sbm");
		} else if (dms.equalsIgnoreCase("alfresco")) {
			storeName.setText("SpacesStore");
			rootPath.setText("/");
		}
		addToolTip(storeName, "storeName.tooltip.text", dmsType.getSelectedItem().toString());
		addToolTip(rootPath, "rootPath.tooltip.text", dmsType.getSelectedItem().toString());
		// With true, the selection is left alone, and fields are refilled only if the stored
		// provider matches the current one.
		showDefaultProps(true);
	}

	/**
	 * Buttons report to this panel's actionPerformed, which dispatches by source; the action
	 * command is set but not read there.
	 */
	private void setButtonProps(JButton btn, String ActionCmd) {
		btn.setActionCommand(ActionCmd);
		btn.setPreferredSize(new Dimension(80, 25));
		btn.addActionListener(this);
		btn.setEnabled(false);
	}

	/**
	 * Help action with Alt+H mnemonic and tooltip "Help". It runs performHelp.
	 */
	@SuppressWarnings("serial")
	public AbstractAction actionHelp = new AbstractAction("Help",
			DMSConfigUtil.getImageIcon("help.png")) {
		{ 
			putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
			putValue(SHORT_DESCRIPTION, "Help");
		}

		@Override
        public void actionPerformed(ActionEvent ev) {
			performHelp();
		}
	};

	/**
	 * Keeps at most one help window. The window is reused if it was built for the current
	 * provider; otherwise it is disposed and rebuilt.
	 */
	public void performHelp() {
		/*
		 * Popup a window with html documentation
		 */

		String dms = dmsType.getSelectedItem().toString();
		if (helpFrame != null) {
			// currentHelp is set before helpFrame is created, so it is non-null here.
			if (currentHelp.equalsIgnoreCase(dms)) {
				if (!helpFrame.isShowing()) {
					helpFrame.setVisible(true);
				}
				helpFrame.requestFocus();
				return;
			} else {
				helpFrame.dispose();
				helpFrame = null;
			}
		}

		currentHelp = dmsType.getSelectedItem().toString();
		int dialogWidth = 800;
		int dialogHeight = 400;
		helpFrame = new JFrame();
		// Hiding rather than disposing on close keeps the window for the reuse branch above.
		helpFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		ImageIcon prgIcon = DMSConfigUtil.getImageIcon("id_card.png");
		Image prgImage = prgIcon.getImage();
		helpFrame.setIconImage(prgImage);

		helpFrame.setTitle(i18NResource.get("help.frame.title"));
		helpFrame.setResizable(false);
		helpFrame.setPreferredSize(new Dimension(dialogWidth, dialogHeight));
		final JEditorPane helpEditorPane = new JEditorPane();
		URL readMeUrl = null;
		// The help page is chosen by the selected text. If that text matches neither name,
		// readMeUrl stays null and the exception from setPage is caught below, leaving an empty
		// pane.
		if (dms.equalsIgnoreCase("documentum")) {
			readMeUrl = DMSConfigTool.class.getClassLoader().getResource(
					"docs/documentumhelp.html");
		} else if (dms.equalsIgnoreCase("alfresco")) {
			readMeUrl = DMSConfigTool.class.getClassLoader().getResource(
					"docs/alfrescohelp.html");
		}

		try {
			helpEditorPane.setPage(readMeUrl);
			helpEditorPane.setEditable(false);
			helpEditorPane.setBackground(Color.white);

		} catch (Exception e) {
			System.err.println("Error displaying " + readMeUrl);
			e.printStackTrace();
		}
		JScrollPane editorScrollPane = new JScrollPane(helpEditorPane);
		helpFrame.add(editorScrollPane, BorderLayout.CENTER);

		// pack runs first so getWidth is known. The window is placed at the top right: with an
		// 800-wide window on a 1920-wide screen, x = 1120 and y = 0.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		helpFrame.pack();
		int xPos = (int) (d.getWidth() - helpFrame.getWidth());

		helpFrame.setLocation(xPos, 0);
		// The window was sized while fixed and becomes resizable afterwards.
		helpFrame.setResizable(true);
		helpFrame.setVisible(true);

	}

	/**
	 * begins configuring the frame
	 */
	private void start() {
		ImageIcon prgIcon = DMSConfigUtil.getImageIcon("id_card.png");
		Image prgImage = prgIcon.getImage();
		frame.setIconImage(prgImage);
		// Closing is routed through performExit so the user must confirm.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent e) {
				DMSConfigTool.this.performExit();
			}
		});
		frame.getContentPane().add(wrapperPanel, BorderLayout.CENTER);
		frame.setLocation(200, 200);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * adds a component to the form
	 * 
	 * @param comp
	 * @param gridx
	 * @param gridy
	 * @param inset
	 */
	private void addComponent(Component comp, int gridx, int gridy, Insets inset) {
		// Changes the shared constraints in place. fill NONE replaces the BOTH set in jbInit,
		// while the NORTHWEST anchor is kept.
		gbConstraints.gridx = gridx;
		gbConstraints.gridy = gridy;
		gbConstraints.insets = inset;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbLayout.setConstraints(comp, gbConstraints);
		detailsPanel.add(comp);
	}

	private void addComponent_buttonPanel(Component comp, int gridx, int gridy,
			Insets inset) {
		gbConstraints.gridx = gridx;
		gbConstraints.gridy = gridy;
		gbConstraints.insets = inset;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbLayout.setConstraints(comp, gbConstraints);
		buttonPanel.add(comp);
	}

	/**
	 * This method handles the Enter and Cancel buttons
	 * 
	 * @param e
	 */
	@Override
    public void actionPerformed(ActionEvent e) {
		// Dispatches on the event source, not the action command.
		if (e.getSource().equals((Object) enter))
			enterClicked();
		else if (e.getSource().equals((Object) cancel))
			performExit();
	}

	private class DocListener implements DocumentListener {
		public DocListener() {
			super();
		}

		/**
		 * Recomputes button states after every edit. Lengths are untrimmed, so whitespace counts
		 * as input here and is rejected later by the trimmed checks.
		 */
		private void configChanged() {

			int lengthUserName = userName.getText().length();
			int lengthPassword = (new String(password.getPassword()))
					.length();
			int lengthConfirmPassword = (new String(confirmPassword
					.getPassword())).length();
			int storeNameLength = storeName.getText().length();
			String rootPathTxt = rootPath.getText();
			int rootPathLength = rootPath.getText().length();
			
			// Enter needs all five fields to be non-empty.
			if (lengthUserName > 0 && lengthPassword > 0
					&& lengthConfirmPassword > 0 && storeNameLength > 0 && rootPathLength > 0)
				enter.setEnabled(true);
			else
				enter.setEnabled(false);
			// Reset is enabled when any field has text, or when the root path differs from "/sbm"
			// ignoring case.
			if (lengthUserName > 0 || lengthPassword > 0
					|| lengthConfirmPassword > 0 || storeNameLength > 0 || !rootPathTxt.equalsIgnoreCase("/sbm"))
				reset.setEnabled(true);
			else
				reset.setEnabled(false);
		}

		@Override
        public void insertUpdate(DocumentEvent e) {
			configChanged();
		}

		@Override
        public void removeUpdate(DocumentEvent e) {
			configChanged();
		}

		@Override
        public void changedUpdate(DocumentEvent e) {
			configChanged();
		}
	}

	/**
	 * The checks run in order and stop at the first failure; each shows its own dialog.
	 */
	private void enterClicked() {
		if (!isValidPassword())
			return;

		if (isEmptyInput(userName, "sdms.user.label"))
			return;

	    if (isEmptyInput(storeName, "sdms.default.store.name.label"))
			return;
	    if(!isValidStoreName()) {
	    	return;
	    }
		if(!isValidRootPath())
			return;
		
		// The password is stored as typed, while the other values are trimmed.
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("sdms.provider", dmsType.getSelectedItem()
				.toString());
		properties.put("sdms.user", userName.getText().trim());
		properties.put("sdms.password",
				new String(password.getPassword()));
		properties.put("sdms.default.store.name", storeName.getText().trim());
		properties.put("sdms.rootpath", rootPath.getText().trim());
		try {
			// Passes the collected properties and the selected provider text to
			// DMSConfigUtil.setUpDMS.
			DMSConfigUtil.self().setUpDMS(properties, dmsType.getSelectedItem().toString());
			showMessageDialog(frame, "success.text", "success.title", JOptionPane.INFORMATION_MESSAGE);
			// The dialog is modal, so the VM exits only after the user has acknowledged success.
			System.exit(0);
			enter.setEnabled(false);
		} catch (Throwable th) {
			// On failure the stack trace is printed and shown in an error dialog, and the form
			// stays open for another try.
			th.printStackTrace();
			String stackTrace = DMSConfigUtil.getStackTrace(th);
			com.pelvinor.sbm.dms.gui.core.ErrorDialog.showDialog(frame, stackTrace);			
		}
	}
	
	/**
	 * Both checks always run. A blank password shows one dialog; a mismatch shows another and
	 * clears both fields, e.g. "abc" against "abd". A blank password with an unequal confirmation
	 * shows both dialogs.
	 */
	private boolean isValidPassword()
	{
		boolean isValid = true;
		String pw = new String(password.getPassword());
		String confirmPW = new String(confirmPassword.getPassword());
		if (pw.trim().equals("") || pw == null) {
			
			showMessageDialog(frame, "password.entered.text", "password.entered.title", JOptionPane.ERROR_MESSAGE);
			isValid = false;
		}
		if (!pw.equals(confirmPW)) {
			showMessageDialog(frame, "confirm.password.text", "confirm.password.title", JOptionPane.ERROR_MESSAGE);
			password.setText("");
			confirmPassword.setText("");
			isValid = false;
		}
		return isValid;
	}
	
	private boolean isEmptyInput(JTextField tfield, String inputLabel) {
		
		boolean empty = false;
		String txt = tfield.getText();
		// Whitespace-only text counts as empty. The message and the title each combine a
		// translated prefix with the translated field label.
		if (txt.trim().equals("") || txt == null) {
			String msg = i18NResource.get("empty.input.text") + " "+ i18NResource.get(inputLabel);
			String title = i18NResource.get("empty.input.title") + " "+ i18NResource.get(inputLabel);
			JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);
			empty = true;
		}
		return empty;
	}
	
	/**
	 * The three checks are independent and each resets the field. "sbm" fails the leading-slash
	 * check and becomes "/sbm", which then passes the slash count. "/a/b" has two slashes and
	 * fails as multilevel. Empty input shows both the empty-input dialog and the root path dialog.
	 */
	private boolean isValidRootPath() {
		String rootPathStr = rootPath.getText();
		
		boolean isValid = true;
		
		if(isEmptyInput(rootPath, "sdms.rootpath.label") || !rootPathStr.trim().startsWith("/")) {
			showMessageDialog(frame, "rootpath.error.text", "rootpath.error.title", JOptionPane.ERROR_MESSAGE);
			rootPath.setText("/sbm");
			isValid = false;
		}
           // Reads the field again, so a value reset by the check above is what gets counted.
           if(DMSConfigUtil.countOccurrences(rootPath.getText(), '/') > 1) {
        	   showMessageDialog(frame, "rootpath.error.multilevel.text", "rootpath.error.title", JOptionPane.ERROR_MESSAGE);
        	   rootPath.setText("/sbm");
        	   isValid = false;
           }
		// Uses the value captured before any reset and compares it exactly, so for this provider
		// only "/" passes, untrimmed.
		if(dmsType.getSelectedItem().toString().equals("alfresco")) {
			if(!rootPathStr.equals("/")) {
				showMessageDialog(frame, "rootpath.error.alfresco.text", "rootpath.error.title", JOptionPane.ERROR_MESSAGE);
				rootPath.setText("/");
				isValid = false;
			}
		}
		return isValid; 
	}
	
	private boolean isValidStoreName() {
		String storeNameStr = storeName.getText();
		// For this provider the store name must equal "SpacesStore" exactly; for the other
		// provider any value passes.
		if(dmsType.getSelectedItem().toString().equals("alfresco")) {
			if(!storeNameStr.equals("SpacesStore")) {
				showMessageDialog(frame, "storename.error.alfresco.text", "storename.error.title", JOptionPane.ERROR_MESSAGE);
				storeName.setText("SpacesStore");
				return false;
			}
		}
		
		return true;
	}
	

	private void showDefaultProps(boolean isRefresh) {
		// Returns without change when nothing is stored or no provider is recorded.
		HashMap<String, String> defaultProps = DMSConfigUtil.self()
				.readDefaultDMSProps();

		if (defaultProps == null || defaultProps.isEmpty())
			return;
		String provider = defaultProps.get("sdms.provider");
		if (provider == null)
			return;
		// Only the first load may switch the provider. The listener then calls refreshGUI, which
		// calls back here with true.
		if (!isRefresh && provider.equalsIgnoreCase("documentum")) {
			dmsType.setSelectedIndex(0);
		} else if (!isRefresh && provider.equalsIgnoreCase("alfresco")) {
			dmsType.setSelectedIndex(1);
		}

		// Fields are filled only when the stored provider matches the selected text, ignoring
		// case.
		if (provider.equalsIgnoreCase(dmsType
				.getSelectedItem().toString())) {
			userName.setText(defaultProps.get("sdms.user"));
			password.setText(defaultProps.get("sdms.password"));
			confirmPassword.setText(defaultProps.get("sdms.password"));
			storeName.setText(defaultProps.get("sdms.default.store.name"));
			rootPath.setText(defaultProps.get("sdms.rootpath"));	
			// The setText calls above fire DocListener, so Enter is disabled again until the user
			// edits a field.
			enter.setEnabled(false);
		}
	}

	/**
	 * Both the message and the title are resource keys, translated before display.
	 */
	private void showMessageDialog(JFrame parent, String msgKey, String titleKey, int msgType) {
		String msg = i18NResource.get(msgKey);
        String title = i18NResource.get(titleKey);
		JOptionPane.showMessageDialog(parent, msg, title,
				msgType);
	}
	
	/**************************************************************************
	 * Name - performExit() Description - This method gets called when the
	 * cancel button is pressed or the frame is closed. It asks for
	 * confirmation and then shuts down the VM.
	 * 
	 */
	private void performExit() {
		// "No" is the default choice. Only "Yes" (index 0) exits; "No" or dismissing the dialog
		// keeps the window open.
		Object[] options = { "Yes", "No" };
		int n = JOptionPane.showOptionDialog(frame,
				i18NResource.get("confirm.exit.text"),
				i18NResource.get("confirm.exit.title"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[1]);
		if (n == 0) {
			System.exit(0);
		}
	}
}
