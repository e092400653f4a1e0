/*
 * A three-row form holding the repository URL, user and password. The URL and user are read from
 * and written to one preferences node on explicit loadPreferences or updatePreferences calls; the
 * password is stored only when the selector was made with savePassword true.
 */
package com.pelvinor.sbm.adapters.framework.library;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Form for the adapter repository's URL, user and password; the URL and user are kept in the
 * user's preferences.
 */
public class RepositorySelector extends JPanel {

	/**
	 * One node per package, shared by every selector, so all selectors read and write the same
	 * keys.
	 */
	private static final Preferences prefs = Preferences.userNodeForPackage(RepositorySelector.class);

	private JTextField urlField = new JTextField(30);
	private JTextField userField = new JTextField();
	private JPasswordField passwordField = new JPasswordField();

	// whether the password is kept in the preferences too
	private boolean savePassword;

	/**
	 * Private; instances come from getSelector.
	 */
	private RepositorySelector(boolean savePassword) {
		this.savePassword = savePassword;
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		String[] labels = {"URL", "User", "Password"};
		javax.swing.JComponent[] fields = {urlField, userField, passwordField};
		// Each row puts a label in column 0 with weight 0 and the field in column 1 with weight 1,
		// so the fields take all extra width. The constraints object can be reused because
		// GridBagLayout copies it on add.
		for (int i = 0; i < labels.length; i++) {
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			add(new JLabel(labels[i]), c);
			c.gridx = 1;
			c.weightx = 1;
			add(fields[i], c);
		}
	}

	public static RepositorySelector getSelector(boolean savePassword) {
		return new RepositorySelector(savePassword);
	}

	public void loadPreferences() {
		// Absent keys give "", so a first run shows empty fields.
		urlField.setText(prefs.get("repository.url", ""));
		userField.setText(prefs.get("repository.user", ""));
		if (savePassword)
			passwordField.setText(prefs.get("repository.password", ""));
	}

	public void updatePreferences() {
		// URL and user are trimmed before storing; getPassword does not trim, so a password keeps
		// its spaces.
		prefs.put("repository.url", urlField.getText().trim());
		prefs.put("repository.user", getUser());
		if (savePassword)
			prefs.put("repository.password", getPassword());
	}

	public void setURL(java.net.URL url) {
		urlField.setText(url != null ? url.toString() : "");
	}

	public java.net.URL getURL() throws java.net.MalformedURLException {
		// Blank or scheme-less text such as "" or "host/repo" throws MalformedURLException.
		return new java.net.URL(urlField.getText().trim());
	}

	public void setUser(String user) {
		userField.setText(user);
	}

	public String getUser() {
		return userField.getText().trim();
	}

	public void setPassword(String password) {
		passwordField.setText(password);
	}

	public String getPassword() {
		// JPasswordField returns a char array; it is turned into a String here.
		return new String(passwordField.getPassword());
	}
}
