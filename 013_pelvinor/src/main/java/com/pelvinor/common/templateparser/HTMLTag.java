package com.pelvinor.common.templateparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A tag of a page template (&lt;bm:name key="value" word/&gt;): its key/value attributes and its bare
 * words. A subclass named after the tag gives the text that replaces it (toString); setBean hands it
 * the bean of the page being filled.
 */
public class HTMLTag {

	private String name = "";
	private final HashMap pairedElements = new HashMap();
	protected List singles = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HashMap getPairedElements() {
		return pairedElements;
	}

	public Object get(String key) {
		return pairedElements.get(key);
	}

	public void addPairedElement(String key, String value) {
		pairedElements.put(key, value);
	}

	public void addSingleElement(String value) {
		singles.add(value);
	}

	/** the bare words, in order */
	public List singlesList() {
		return singles;
	}

	public void setBean(Object bean) {
	}

	public String toString() {
		return "";
	}
}
