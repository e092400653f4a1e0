/*
 * Keeps a table of dataslot names with their types, and an icon table keyed by "@" plus the
 * dataslot name, with a default icon under the empty key. addDataslotInfo fills both tables,
 * getIconFor looks up an icon and falls back to the default, and isValidDataslot tells whether a
 * text names a dataslot with a registered icon. Icons are loaded as PNG resources found relative
 * to this class.
 */
package com.pelvinor.sbm.adapters.framework;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DataslotIconFinder
{
	private static final String DEFAULT = "";
	private Hashtable dataslots;
	private Hashtable icons;

	public DataslotIconFinder()
	{
		dataslots = new Hashtable();
		icons = new Hashtable();
		clear();
	}

	public Hashtable addDataslotInfo(Hashtable info)
	{
		if(dataslots == null) {
			dataslots = new Hashtable();
		}
		Hashtable added = new Hashtable();
		if(info != null)
		{
			Enumeration enumeration = info.keys();
			do
			{
				if(!enumeration.hasMoreElements()) {
					break;
				}
				String name = (String)enumeration.nextElement();
				Object value = info.get(name);
				String type = null;
				String iconName = null;
				// A String[] value holds the type and, optionally, an icon name, while a plain
				// String is only the type. Any other value leaves the type null, and Hashtable.put
				// then throws a NullPointerException.
				if((value instanceof String[]))
				{
					type = ((String[])value)[0];
					if(((String[])value).length > 1) {
						iconName = ((String[])value)[1];
					}
				}
				else if((value instanceof String)) {
					type = (String)value;
				}
				if(iconName != null) {
					// Only slots that have an icon name get an entry here, and isValidDataslot
					// depends on that entry.
					icons.put((new StringBuilder()).append("@").append(name).toString(), getIconByName(iconName));
				}
				dataslots.put(name, type);
				added.put(name, type);
			}
			while(true);

		}
		return added;
	}

	public void clear()
	{
		dataslots.clear();
		icons.clear();
		// clear keeps the default entry, and getIconByName never returns null, so getIconFor never
		// returns null.
		icons.put("", getIconByName(""));
	}

	public Icon getIconFor(String s)
	{
		Icon icon = null;
		if(s != null) {
			icon = (Icon)icons.get(s);
		}
		if(icon == null) {
			icon = (Icon)icons.get("");
		}
		return icon;
	}

	public boolean isValidDataslot(Object item)
	{
		// For example, after "rate" is added with an icon, "@rate" is valid, while "rate" and
		// "@other" are not.
		return item != null && icons.get((new StringBuilder()).append("").append(item).toString()) != null && (new StringBuilder()).append("").append(item).toString().startsWith("@");
	}

	private Icon getIconByName(String s)
	{
		if(s != null) {
			// The name is lowercased before lookup. A missing PNG falls back to icons/value.png,
			// and then to an empty ImageIcon.
			s = s.toLowerCase();
		}
		URL url = getClass().getResource((new StringBuilder()).append("icons/").append(s).append(".png").toString());
		if(url != null) {
			return new ImageIcon(url);
		}
		url = getClass().getResource("icons/value.png");
		if(url != null) {
			return new ImageIcon(url);
		} else {
			return new ImageIcon();
		}
	}
}
