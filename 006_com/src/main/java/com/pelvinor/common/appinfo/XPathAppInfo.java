/*
 * Parses one process template file with DOM into a flat HashMap that AppInfo reads by key.
 * retrieveInfo records the root's Name and the first APPLICATION's name, then every DATASLOT
 * outside SAVEDATASLOTS with its type, label, scope and value, then scans all descendants for
 * workstep and link names. Any exception is logged and the map is returned as far as it was
 * filled, so a broken file yields partial or empty info rather than an error.
 */
package com.pelvinor.common.appinfo;

import com.pelvinor.util.NLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the names and labels of a process template XML (PROCESS, APPLICATION, DATASLOT with
 * FORMAT/ACCESS/VALUE, the *WS worksteps, LINK) into the map AppInfo keeps:
 * AppInfo.TEMPLATE, AppInfo.PARENT, AppInfo.DATASLOTS (String[]), and per name the keys
 * "ds.&lt;name&gt;.type|label|global|value", "ws.&lt;name&gt;.label", "link.&lt;name&gt;.label".
 */
public class XPathAppInfo {

	public static HashMap retrieveInfo(File file) {
		HashMap info = new HashMap();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These three settings stop the parser from fetching external entities and the
			// external DTD.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new XMLErrors());
			Document document = builder.parse(file);

			Element process = document.getDocumentElement();
			// getAttribute gives "" when Name is absent, and AppInfo.getTemplate then falls back
			// to the application name.
			info.put(AppInfo.TEMPLATE, process.getAttribute("Name"));
			NodeList applications = process.getElementsByTagName("APPLICATION");
			// Only the first APPLICATION element is used, found at any depth below the root.
			if (applications.getLength() > 0)
				info.put(AppInfo.PARENT, ((Element) applications.item(0)).getAttribute("name"));

			List dataslots = new ArrayList();
			NodeList list = process.getElementsByTagName("DATASLOT");
			for (int i = 0; i < list.getLength(); i++) {
				Element ds = (Element) list.item(i);
				// Only the direct parent is checked, matched ignoring case.
				if ("SAVEDATASLOTS".equalsIgnoreCase(ds.getParentNode().getNodeName()))
					continue;
				String name = ds.getAttribute("Name");
				// A repeated name is listed twice, and its later keys overwrite the earlier ones.
				dataslots.add(name);
				info.put("ds." + name + ".type", ds.getAttribute("type"));
				Element format = child(ds, "FORMAT");
				// An empty label is not stored, so AppInfo shows the dataslot's name instead.
				if (format != null && format.getAttribute("label").length() > 0)
					info.put("ds." + name + ".label", format.getAttribute("label"));
				Element access = child(ds, "ACCESS");
				// The stored value counts as global in AppInfo only when it equals "true" ignoring
				// case.
				if (access != null && "GLOBAL".equals(access.getAttribute("type")))
					info.put("ds." + name + ".global", access.getAttribute("value"));
				Element value = child(ds, "VALUE");
				if (value != null)
					info.put("ds." + name + ".value", value.getTextContent());
			}
			info.put(AppInfo.DATASLOTS, dataslots.toArray(new String[0]));

			// "*" matches every element below the root, in document order, but not the root
			// itself.
			list = process.getElementsByTagName("*");
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				String tag = element.getTagName().toUpperCase();
				// The tag is upper-cased first, so "humanWs" becomes "HUMANWS" and counts as a
				// workstep; the label stored is just the name.
				if (tag.endsWith("WS") && element.hasAttribute("Name"))
					info.put("ws." + element.getAttribute("Name") + ".label", element.getAttribute("Name"));
				else if ("LINK".equals(tag) && element.hasAttribute("Name"))
					info.put("link." + element.getAttribute("Name") + ".label", element.getAttribute("Name"));
			}
		} catch (Exception e) {
			NLog.error("XPathAppInfo.retrieveInfo(): cannot read " + file, e);
		}
		return info;
	}

	/**
	 * The file's last-modified time; 0 when it does not exist.
	 */
	public static long getXMLTimestamp(File file) {
		// File.lastModified also returns 0 on an I/O error.
		return file.lastModified();
	}

	/**
	 * Searches all descendants, not only direct children, and returns the first in document order.
	 */
	private static Element child(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}
}
