/*
 * Builds an in-memory tree from a directory on disk. Each subdirectory other than one named
 * "icons" becomes either a ConfigurationImpl, when ConfigurationImpl.isValidConfiguration accepts
 * it, or a nested FolderImpl built recursively with the same filter. Plain files are ignored.
 * After construction, the child list can still change through addChild and removeChild. Folder
 * properties are read lazily from the folder's group.properties file and serve getProperty and
 * getIcon. Icons are looked up through a static cache shared by every instance.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterFilter;
import com.pelvinor.interfaces.adapters.IAdapterFolder;
import com.pelvinor.interfaces.adapters.IAdapterNode;
import com.pelvinor.sbm.adapters.framework.Config;

import java.io.File;
import java.util.Hashtable;

public class FolderImpl implements IAdapterFolder {
	/**
	 * Stays null for folders built by the one- and two-argument constructors, which marks them as
	 * the tree's root.
	 */
	IAdapterNode parent = null;
	File dir = null;
	java.util.ArrayList<IAdapterNode> children = new java.util.ArrayList<IAdapterNode>();
	java.util.Properties properties = null;
	IAdapterFilter filter = null;

	/**
	 * Initialize from the top-level of the directory given.
	 */
	public FolderImpl(File dir) throws Exception {
		this(dir, null, null);
	}

	/**
	 * Initialize from the top-level of the directory given.
	 */
	public FolderImpl(File dir, IAdapterFilter filter) throws Exception {
		this(dir, null, filter);
	}

	/**
	 * Initialize the folder from the directory given.
	 */
	public FolderImpl(File dir, IAdapterFolder parent, IAdapterFilter filter)
			throws Exception {
		this.filter = filter;
		if (!dir.isDirectory()) {
			throw new Exception("Invalid folder: " + dir);
		}
		this.dir = dir;
		this.parent = parent;


		// The scan happens once, in the constructor, so files added to the directory later are not
		// seen by this object.
		File temp[] = dir.listFiles();
		for (int i = 0; i < temp.length; i++) {
			// The "icons" directory is excluded by exact name, case-sensitively, at every level of
			// the tree.
			if (!"icons".equals(temp[i].getName())) {
				if (temp[i].isDirectory()) {
					if (ConfigurationImpl.isValidConfiguration(temp[i])) {
						ConfigurationImpl config = new ConfigurationImpl(temp[i], this, filter);
						// The filter runs only after the child is fully built, so the whole
						// subtree of a rejected folder has already been scanned. A null filter
						// accepts everything.
						if (filter == null || filter.accept(config)) {
							children.add(config);
						}
					} else {
						FolderImpl folder = new FolderImpl(temp[i], this, filter);
						if (filter == null || filter.accept(folder)) {
							children.add(folder);
						}
					}
				}
			}
		}
	}

	public IAdapterNode getParent() {
		return this.parent;
	}

	public java.util.ArrayList<IAdapterNode> getChildren() {
		// Returns a copy, so callers that change the returned list leave this folder's children
		// untouched; use addChild and removeChild instead.
		return new java.util.ArrayList<IAdapterNode>(children);
	}

	public IAdapterNode getChildByName(String name) {
		for (int i = 0; i < children.size(); i++) {
			IAdapterNode node = children.get(i);
			// Children with a null name never match. When names repeat, the first child in scan
			// order wins.
			if (node.getName() != null && node.getName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	public String getName() {
		return dir != null ? dir.getName() : null;
	}

	public void addChild(IAdapterNode node) {
		children.add(node);
	}

	public void removeChild(IAdapterNode node) {
		children.remove(node);
	}

	public String toString() {
		return "Folder(" + getName() + ")";
	}

	public Object clone() {
		return null;
	}

	public void setName(String name) throws Exception {
		throw new Exception("Setting name on folders is not implemented");
	}

	public boolean isValidName(String name) throws Exception {
		throw new Exception("Setting name on folders is not implemented");
	}

	public String getProperty(String name) throws Exception {
		try {
			return getProperties().getProperty(name);
		} catch (Exception e) {
			return null;
		}
	}

	public void setProperty(String name, String value) throws Exception {
		throw new Exception("setProperty not implemented on Folders");
	}

	public void delete() throws Exception {
		throw new Exception("Delete not implemented for folders");
	}

	public boolean isEmpty() throws Exception {
		if (children != null && children.size() > 0) {
			return false;
		}
		return true;
	}

	private java.util.Properties getProperties() throws Exception {
		// The empty Properties object is stored before the file is opened. If group.properties is
		// missing, the first call throws, and later calls return that empty set without trying to
		// read the file again.
		if (properties == null) {
			properties = new java.util.Properties();
			java.io.FileInputStream in = new java.io.FileInputStream(dir + "/"
					+ "group.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
		return properties;
	}

	public javax.swing.Icon getIcon() {
		javax.swing.Icon icon = null;
		try {
			String iconURL = getProperty("icon");
			if (iconURL != null) {
				icon = getIcon(iconURL, "16x16", "shadow");
			}
		} catch (Exception ex) {
		}
		return icon;
	}

	private static Hashtable iconCache = new Hashtable();

	public static final String DEFAULT_ICON = "folder.png";

	/**
	 * Return an icon with the given name, size and type.
	 */
	private static javax.swing.Icon getIcon(String name, String size,
			String type) {

		// For example, an "icon" property of "x.png" gives the key "x.png:16x16:shadow" and the
		// classpath path "/icons/16x16/shadow/x.png".
		String key = name + ":" + size + ":" + type;
		javax.swing.Icon icon = (javax.swing.Icon) iconCache.get(key);
		if (icon == null) {
			try {
				String managedAdaptersDir = Config
						.getManagedAdaptersDirectory();
				String icon_string = "/icons/" + size + "/" + type + "/" + name;
				java.net.URL iconURL = AdapterManagerPanel.class
						.getResource(icon_string);
				if (iconURL != null) {
					icon = new javax.swing.ImageIcon(iconURL);
				} else if (new java.io.File(managedAdaptersDir + icon_string)
						.exists()) {
					icon = new javax.swing.ImageIcon(managedAdaptersDir
							+ icon_string);
				}

			} catch (Exception ex) {
			}
			// An empty ImageIcon is cached when the lookup fails, so a missing icon is searched
			// for only once per key.
			if (icon == null) {
				icon = new javax.swing.ImageIcon();
			}
			iconCache.put(key, icon);
		}
		return icon;
	}
}
