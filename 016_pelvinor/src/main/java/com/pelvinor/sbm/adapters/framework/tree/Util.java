/*
 * Provides Swing helpers for adapter configuration: icon lookup with a keyed cache, loading a
 * named configurator class by reflection to show its form, and localized message dialogs. getIcon
 * tries the classpath first, then a home directory. runAdapterConfigurator climbs to an enclosing
 * Dialog or Frame and prefers a constructor taking that window plus a boolean. It hands configForm
 * a Hashtable copy of the parameters and reports failures through showError.
 */
package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.sbm.adapters.framework.AdapterConfigurator;
import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.sbm.adapters.framework.I18N;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Util implements Constants {
	private static final I18N i18n = I18N.getInstance("adapterframework");
	private static Map<String, Icon> iconCache = null;

	public static Icon getIcon(File homeDir, String fileName, String size, String type1) {
		// For example, fileName "open.png", size "16" and type1 "action" give the key
		// "open.png:16:action" and the resource path "icons/16/action/open.png".
		String keyName = fileName + ":" + size + ":" + type1;
		Icon icon = getIconCache().get(keyName);
		if (icon == null) {
			try {
				String iconName1 = "icons/" + size + "/" + type1 + "/" + fileName;
				URL iconURL = Util.class.getClassLoader().getResource(iconName1);
				if (iconURL != null)
					icon = new ImageIcon(iconURL);
				else if (homeDir != null) {
					File iconFile = new File(homeDir, iconName1);
					if (iconFile.exists())
						icon = new ImageIcon(iconFile.getPath());
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			getIconCache().put(keyName, icon);
		}
		return icon;
	}

	private static Map<String, Icon> getIconCache() {
		if (iconCache == null)
			iconCache = new HashMap<String, Icon>();
		return iconCache;
	}

	private static Constructor<?> findConstructor(Class<?> cls, Class<?> parentClass) {
		// Tries the parent's exact class first, then each superclass, and returns the first public
		// (c, boolean) constructor. It returns null after Object is passed.
		for (Class<?> c = parentClass; c != null; c = c.getSuperclass()) {
			try {
				return cls.getConstructor(c, boolean.class);
			} catch (NoSuchMethodException e) {
				// try the superclass
			}
		}
		return null;
	}

	public static void runAdapterConfigurator(String name, HashMap param,
			Component parentComponent) {
		try {
			// Use the enclosing dialog or frame as the parent, if there is one
			Component comp = parentComponent;
			// Stops at the first Dialog or Frame ancestor; if none exists, the original component
			// stays the parent.
			while (comp != null
					&& (!(comp instanceof Dialog) && !(comp instanceof Frame)))
				comp = comp.getParent();
			if (comp != null)
				parentComponent = comp;
			// Null, empty and "-" all mean no configurator is set.
			if (name == null || name.equals("") || name.equals("-")) {
				showMessage(parentComponent, i18n
						.get("managergui.message.25"));
			}

			else {
				AdapterConfigurator adapterConfigurator = null;
				if (parentComponent != null) {
					Class<?> cls = Class.forName(name);
					try {
						Constructor<?> constructor = 
								findConstructor(cls, parentComponent.getClass());
						if (constructor != null) {
							adapterConfigurator = (AdapterConfigurator) 
								constructor.newInstance(parentComponent, Boolean.valueOf(true));
						}
					} catch (Exception we) {
						//Do Nothing
					}
				}
				// Falls back to the public no-arg constructor when there is no parent, no matching
				// constructor, or that constructor threw.
				if (adapterConfigurator == null) {
					adapterConfigurator = (AdapterConfigurator) Class
							.forName(name).newInstance();
				}
				Hashtable table = toHashTable(param);
				adapterConfigurator.configForm(table, parentComponent);
			}
		} catch (Throwable t) {
			t.printStackTrace(System.err);
			Util.showError(parentComponent, i18n.get(
					"managergui.message.26", new Object[] { t }));
		}
	}
	public static Hashtable toHashTable(HashMap table) {
		Hashtable resp = new Hashtable();
		Iterator it = table.keySet().iterator();
		while (it.hasNext()) {
			Object k = it.next();
			// Skips null keys and values because Hashtable rejects nulls.
			if (k == null || table.get(k) == null)
				continue;
			resp.put(k, table.get(k));
		}
		return resp;
	}
	public static void showError(Component comp, String message) {
		// The dialog title comes from the localized label.
		JOptionPane.showMessageDialog(comp, message, i18n.get("managergui.label.0"),
				JOptionPane.ERROR_MESSAGE);
	}
	public static void showMessage(Component comp, String message) {
		JOptionPane.showMessageDialog(comp, message, i18n.get("managergui.label.1"),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
