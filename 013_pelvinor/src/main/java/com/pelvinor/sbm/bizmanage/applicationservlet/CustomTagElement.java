package com.pelvinor.sbm.bizmanage.applicationservlet;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom tag of an application page: its name, then its elements separated by commas, each
 * optionally quoted, e.g. infopadgetvalue "Orders", "Region", "East", "Total".
 */
public class CustomTagElement extends TagElement {

	private final String name;
	private final List<String> elements = new ArrayList<String>();

	public CustomTagElement(String tagValue) {
		super(tagValue);
		String s = tagValue.trim();
		int sp = 0;
		while (sp < s.length() && !Character.isWhitespace(s.charAt(sp)) && s.charAt(sp) != '(')
			sp++;
		name = s.substring(0, sp);
		String rest = s.substring(sp).trim();
		if (rest.startsWith("(") && rest.endsWith(")"))
			rest = rest.substring(1, rest.length() - 1);
		if (rest.length() > 0)
			for (String e : rest.split(",")) {
				e = e.trim();
				if (e.length() > 1 && (e.charAt(0) == '"' || e.charAt(0) == '\'') && e.charAt(e.length() - 1) == e.charAt(0))
					e = e.substring(1, e.length() - 1);
				elements.add(e);
			}
	}

	public String getName() {
		return name;
	}

	public int getNumberOfElements() {
		return elements.size();
	}

	public String getElement(int i) {
		return elements.get(i);
	}
}
