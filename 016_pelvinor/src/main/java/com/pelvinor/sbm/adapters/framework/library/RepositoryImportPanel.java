/*
 * The Refresh button reads the repository through PTDRClient: it uses the selector's URL and
 * account, connects, fetches the adapter rows and disconnects. It shows each row as category/name.
 * The adapters vector stays index-aligned with the list rows, so selected indices map straight to
 * rows. Each selection change pushes the selected rows to the listener.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.repository.webservices.PTDRClient;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Import form: a repository selector and the list of the repository's adapters, from which the
 * user picks the ones to import.
 */
public class RepositoryImportPanel extends JPanel {

	/**
	 * Told of each change of the selected adapters (String[]{category, name, description}).
	 */
	public interface SelectionListener {
		public void newSelection(Vector adapterInfo);
	}

	/**
	 * Built with savePassword false, so only the URL and user are stored in the preferences.
	 */
	private RepositorySelector repositorySelector = RepositorySelector.getSelector(false);
	/**
	 * Row i holds String[]{category, name, description} and matches list entry i.
	 */
	private Vector adapters = new Vector();
	private JList list = new JList();
	private SelectionListener selectionListener = null;
	private AdapterManagerPanel adapterManagerPanel = null;

	public RepositoryImportPanel() {
		setLayout(new BorderLayout(5, 5));
		JPanel top = new JPanel(new BorderLayout());
		top.add(repositorySelector, BorderLayout.CENTER);
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(e -> refreshRepositoryInfo());
		top.add(refresh, BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		// Fires on every selection event, adjusting ones included, so a listener may hear several
		// calls per gesture.
		list.addListSelectionListener(e -> {
			if (selectionListener != null)
				selectionListener.newSelection(getSelectedAdapters());
		});
	}

	/**
	 * Reads the adapter list from the repository again.
	 */
	public void refreshRepositoryInfo() {
		Vector names = new Vector();
		// Reset before connecting, so a refused login or any exception leaves an empty list rather
		// than stale rows that no longer match the list.
		adapters = new Vector();
		try {
			PTDRClient ptdr = new PTDRClient(getRepositoryURL());
			// connect returns null when the account is refused; then nothing is fetched.
			if (ptdr.connect(getRepositoryUser(), getRepositoryPassword()) != null) {
				adapters = ptdr.getAdapters();
				ptdr.disconnect();
			}
		} catch (Exception e) {
			// Failures such as a malformed URL are only printed; the list is still rebuilt, here
			// empty.
			e.printStackTrace(System.err);
		}
		for (int i = 0; i < adapters.size(); i++) {
			String[] ai = (String[]) adapters.elementAt(i);
			// For example, {"crm", "Sync", "..."} shows as "crm/Sync".
			names.add(ai[0] + "/" + ai[1]);
		}
		list.setListData(names);
	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	public void setAdapterManagerPanel(AdapterManagerPanel panel) {
		adapterManagerPanel = panel;
	}

	public void loadPreferences() {
		repositorySelector.loadPreferences();
	}

	public void updatePreferences() {
		repositorySelector.updatePreferences();
	}

	public java.net.URL getRepositoryURL() throws java.net.MalformedURLException {
		return repositorySelector.getURL();
	}

	public String getRepositoryUser() {
		return repositorySelector.getUser();
	}

	public String getRepositoryPassword() {
		return repositorySelector.getPassword();
	}

	public Vector getSelectedAdapters() {
		Vector selected = new Vector();
		// JList returns the indices in ascending order, so the result follows list order.
		int[] idx = list.getSelectedIndices();
		for (int i = 0; i < idx.length; i++)
			selected.add(adapters.elementAt(idx[i]));
		return selected;
	}

	private String[] getFirstSelected() {
		Vector v = getSelectedAdapters();
		// The first element is the lowest selected row; null when nothing is selected.
		return v.isEmpty() ? null : (String[]) v.elementAt(0);
	}

	public String getCategory() {
		String[] ai = getFirstSelected();
		return ai != null ? ai[0] : null;
	}

	/**
	 * Overrides Component.getName, so the panel's component name is the selected adapter's name,
	 * or null.
	 */
	public String getName() {
		String[] ai = getFirstSelected();
		return ai != null ? ai[1] : null;
	}

	public String getDescription() {
		String[] ai = getFirstSelected();
		return ai != null ? ai[2] : null;
	}
}
