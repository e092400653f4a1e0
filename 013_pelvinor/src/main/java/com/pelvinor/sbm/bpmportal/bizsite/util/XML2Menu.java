package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The portal menu, read from &lt;SBM home&gt;/conf/resources/bpmportal/&lt;file&gt; (the file 006
 * PortalConfigUtil reads): &lt;Menus&gt;&lt;Menu name displayname default="true|false" [link target]&gt;
 * &lt;MenuItem name displayname [link target]/&gt;...&lt;/Menu&gt;...&lt;/Menus&gt;. Items of a default
 * menu are shown to everybody; those of other menus as the user's attribute named like the menu
 * selects them.
 */
public class XML2Menu {

	private final Map<String, Element> menus = new LinkedHashMap<String, Element>();

	public XML2Menu(String fileName) throws Exception {
		File f = new File(new File(com.pelvinor.sbm.util.logger.LogUtil.getSBMHome(), "conf/resources/bpmportal"), fileName);
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
		NodeList l = root.getElementsByTagName("Menu");
		for (int i = 0; i < l.getLength(); i++) {
			Element m = (Element) l.item(i);
			menus.put(m.getAttribute("name"), m);
		}
	}

	public String[] getMenuNames() {
		return menus.keySet().toArray(new String[0]);
	}

	public String getMenuDisplayName(String name) {
		return attr(menus.get(name), "displayname");
	}

	public String getMenuTarget(String name) {
		return attr(menus.get(name), "target");
	}

	public String getMenuLink(String name) {
		return attr(menus.get(name), "link");
	}

	public boolean isDefault(String name) {
		return "true".equalsIgnoreCase(attr(menus.get(name), "default"));
	}

	/** name, display name, link and target of the item, or null */
	public String[] getMenuItem(String category, String name) {
		for (Element e : items(category))
			if (name.equals(e.getAttribute("name")))
				return new String[] { e.getAttribute("name"), e.getAttribute("displayname"), e.getAttribute("link"),
						e.getAttribute("target") };
		return null;
	}

	public String[] getMenuItemNames(String category) {
		List<String> l = new ArrayList<String>();
		for (Element e : items(category))
			l.add(e.getAttribute("name"));
		return l.toArray(new String[0]);
	}

	/** the selected names that are items of the menu, in the menu's order */
	public String[] sortSelectedItems(String category, String[] selected) {
		if (selected == null)
			return new String[0];
		List<String> sel = Arrays.asList(selected);
		List<String> l = new ArrayList<String>();
		for (String n : getMenuItemNames(category))
			if (sel.contains(n))
				l.add(n);
		return l.toArray(new String[0]);
	}

	private List<Element> items(String category) {
		List<Element> l = new ArrayList<Element>();
		Element m = menus.get(category);
		if (m != null) {
			NodeList nl = m.getElementsByTagName("MenuItem");
			for (int i = 0; i < nl.getLength(); i++)
				l.add((Element) nl.item(i));
		}
		return l;
	}

	private static String attr(Element e, String name) {
		return e == null ? null : e.getAttribute(name);
	}
}
