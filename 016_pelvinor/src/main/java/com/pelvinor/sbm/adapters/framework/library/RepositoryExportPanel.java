/*
 * Swing form for exporting an adapter configuration to a repository. It shows a repository
 * selector at the top, read-only category and name fields, and an editable description.
 * setConfiguration fills the fields from a configuration, and the getters return their trimmed
 * text. Repository URL, user and password pass straight through to the RepositorySelector created
 * in init. checkData applies byte-length limits to the text before export.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.sbm.adapters.framework.designer.AdapterConfiguration;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;

public class RepositoryExportPanel 
extends javax.swing.JPanel
implements Constants {

	/**
	 * Must stay declared above the TXT_ constants, because static fields are initialised in source
	 * order and those constants call i18n.get.
	 */
	private static final I18N i18n = I18N.getInstance("adapterframework");

	private RepositorySelector repositorySelector = null;
	private javax.swing.JTextField categoryTextField = new javax.swing.JTextField();
	private javax.swing.JTextField nameTextField = new javax.swing.JTextField();
	private javax.swing.JTextArea descriptionArea = new javax.swing.JTextArea();
	private javax.swing.JScrollPane descriptionScrollPane = null;

	public RepositoryExportPanel(){
		init();
	}

	public void loadPreferences(){
		if(repositorySelector != null){
			repositorySelector.loadPreferences();
		}
	}

	public void updatePreferences(){
		if(repositorySelector != null){
			repositorySelector.updatePreferences();
		}
	}

	/**
	 * The category is the name of the configuration's parent node. A null configuration clears all
	 * three fields.
	 */
	public void setConfiguration(AdapterConfiguration config){

		if(config != null){
			setCategory(config.getParent().getName());
			setName(config.getName());
			String description = null;
			try{
				description = config.getProperty("description");
			}catch(Exception ex){
				description = "";
			}
			setDescription(description);
		}else{
			setCategory(null);
			setName(null);
			setDescription(null);
		}
	}

	public void setCategory(String category){
		categoryTextField.setText(category);
	}

	/**
	 * Overrides the Component name accessors, so setName and getName on this panel read and write
	 * the name text field instead of the component's own name.
	 */
	public void setName(String name){
		nameTextField.setText(name);
	}

	public void setDescription(String description){
		descriptionArea.setText(description);
	}

	/**
	 * The repository setters and getters rely on init having assigned repositorySelector. Only
	 * loadPreferences and updatePreferences check it for null.
	 */
	public void setRepositoryURL(java.net.URL repositoryURL){
		repositorySelector.setURL(repositoryURL);
	}

	public void setRepositoryUser(String user){
		repositorySelector.setUser(user);
	}
	
	public void setRepositoryPassword(String password){
		repositorySelector.setPassword(password);
	}
	
	/**
	 * Getters trim surrounding whitespace, so checkData measures the trimmed text, not what the
	 * field shows.
	 */
	public String getCategory(){
		return categoryTextField.getText().trim();
	}

	public String getName(){
		return nameTextField.getText().trim();
	}

	public String getDescription(){
		return descriptionArea.getText().trim();
	}

	public java.net.URL getRepositoryURL() throws java.net.MalformedURLException{
		return repositorySelector.getURL();
	}
	
	public String getRepositoryUser(){
		return repositorySelector.getUser();
	}
	
	public String getRepositoryPassword(){
		return repositorySelector.getPassword();
	}
	
	private void init(){

		//Create the top panel with repository selector.
		repositorySelector = RepositorySelector.getSelector(false);
		javax.swing.JPanel p = new javax.swing.JPanel();
		p.setLayout(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		// Horizontal fill with weight 1 stretches the selector across the titled panel's width.
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		p.add(repositorySelector, gridBagConstraints);
		p.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), 
				i18n.get("managergui.label.18")));

		setLayout(new java.awt.GridBagLayout());

		// Category and name are only ever filled through setConfiguration; only the description
		// can be typed by the user.
		categoryTextField.setEditable(false);
		nameTextField.setEditable(false);
		descriptionScrollPane = new javax.swing.JScrollPane(getDescriptionComponent());

		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

		// The rows are laid out top to bottom as selector, labels and fields, then description.
		// Only the description row has weighty 1, so it takes all extra height.
		c.gridy = 0; c.gridx = 0; c.insets = new java.awt.Insets(0, 0, 0, 0); c.weightx = 1; c.weighty = 0; c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(p, c);

		c.gridy = 1; c.gridx = 0; c.insets = new java.awt.Insets(5, 0, 0, 0); c.weightx = 1; c.weighty = 0; c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(getLabelsComponent(), c);

		c.gridy = 2; c.gridx = 0; c.insets = new java.awt.Insets(5, 0, 0, 0); c.weightx = 1; c.weighty = 1; c.fill = java.awt.GridBagConstraints.BOTH;
		add(descriptionScrollPane, c);
	}

	/**
	 * Return the component which contains name and category
	 * labels and text fields.
	 */
	private javax.swing.JComponent getLabelsComponent(){

		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setLayout(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		// Labels sit in column 0 with weightx 0, and the fields sit in column 1 with weightx 1, so
		// resizing widens only the fields.
		c.gridy = 0; c.gridx = 0; c.insets = new java.awt.Insets(0, 0, 0, 0); c.weightx = 0; c.weighty = 0; c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		panel.add(new javax.swing.JLabel(i18n.get("managergui.label.19")), c);
		c.gridy = 1; c.gridx = 0; c.insets = new java.awt.Insets(5, 0, 0, 0); c.weightx = 0; c.weighty = 0; c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		panel.add(new javax.swing.JLabel(i18n.get("managergui.label.20")), c);
		c.gridy = 0; c.gridx = 1; c.insets = new java.awt.Insets(0, 5, 0, 0); c.weightx = 1; c.weighty = 0; c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		panel.add(categoryTextField, c);
		c.gridy = 1; c.gridx = 1; c.insets = new java.awt.Insets(5, 5, 0, 0); c.weightx = 1; c.weighty = 0; c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		panel.add(nameTextField, c);
		return panel;
	}
	/**
	 * Resolved once, when the class loads, so they use the locale that I18N has at that moment.
	 */
	public static final String TXT_NAME_TOO_LONG = i18n.get("managergui.message.19");
	public static final String TXT_CATEGORY_TOO_LONG = i18n.get("managergui.message.20");
	public static final String TXT_DESCRIPTION_TOO_LONG = i18n.get("managergui.message.21");
	/**
	 * Check if data valid.
	 */
	public String checkData() {
		String ret = null;
		try{
			// Limits count UTF-8 bytes, not characters. A 22-character name of three-byte
			// characters is 66 bytes and fails the 64 limit.
			if(getName() != null && getName().getBytes("UTF-8").length > 64){
				ret = TXT_NAME_TOO_LONG;
			}else if(getCategory() != null && getCategory().getBytes("UTF-8").length > 64){
				ret = TXT_CATEGORY_TOO_LONG;
			}else if(getDescription() != null && getDescription().getBytes("UTF-8").length > 255){
				ret = TXT_DESCRIPTION_TOO_LONG;
			}
		}catch(Exception ex){
			ret = null;
		}
		return ret;
	}
	/**
	 * Configure the description text component.
	 */
	private javax.swing.JComponent getDescriptionComponent(){
		// Word wrapping at word boundaries keeps long descriptions inside the scroll pane's width,
		// so only vertical scrolling is needed.
		descriptionArea.setEditable(true);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		return descriptionArea;
	}
}
