package com.pelvinor.sbm.bpmportal.bizsite.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The "for your information" entries of an application (message and link), read with next().
 */
public class BizSiteAppFYI {

	private final List<String[]> entries = new ArrayList<String[]>();
	private int pos = -1;

	public void add(String message, String link) {
		entries.add(new String[] { message, link });
	}

	/** moves to the next entry; false when there is none */
	public boolean next() {
		if (pos + 1 >= entries.size())
			return false;
		pos++;
		return true;
	}

	public String getMessage() {
		return entries.get(pos)[0];
	}

	public String getLink() {
		return entries.get(pos)[1];
	}
}
