package com.pelvinor.common.templateparser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page template split into text and tags. A tag is written &lt;bm:name key="value" word/&gt;; the
 * parts come back in order, text as String and tags as HTMLTag.
 */
public class HTMLTemplate {

	private static final Pattern TAG = Pattern.compile("<bm:(\\w+)((?:\\s+[^/>\\s=]+(?:=\"[^\"]*\")?)*)\\s*/?>");
	private static final Pattern ATTR = Pattern.compile("([^\\s=\"]+)(?:=\"([^\"]*)\")?");

	public static List parse(String text) {
		List parts = new ArrayList();
		Matcher m = TAG.matcher(text);
		int last = 0;
		while (m.find()) {
			if (m.start() > last)
				parts.add(text.substring(last, m.start()));
			HTMLTag tag = new HTMLTag();
			tag.setName(m.group(1));
			Matcher a = ATTR.matcher(m.group(2));
			while (a.find()) {
				if (a.group(2) != null)
					tag.addPairedElement(a.group(1), a.group(2));
				else
					tag.addSingleElement(a.group(1));
			}
			parts.add(tag);
			last = m.end();
		}
		if (last < text.length())
			parts.add(text.substring(last));
		return parts;
	}
}
