package com.pelvinor.sbm.bizmanage.processstatusviewer.servlet;

import com.pelvinor.sbm.util.logger.LogUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process template XML for the designer and viewers.
 */
public class ProcessDesignerServlet {

	private static final Pattern DTD_REF = Pattern.compile("(<!DOCTYPE\\s+\\w+\\s+SYSTEM\\s+)([\"'])[^\"']*processTemplate\\.dtd\\2");

	/**
	 * The XML with its DOCTYPE pointing at this installation's processTemplate.dtd
	 * (&lt;SBM home&gt;/common/processtemplates), wherever it pointed before.
	 */
	public static String changeDTDReference(String xml) {
		if (xml == null)
			return null;
		String dtd = new File(LogUtil.getSBMHome(), "common/processtemplates/processTemplate.dtd").toURI().toString();
		Matcher m = DTD_REF.matcher(xml);
		return m.find() ? m.replaceFirst(Matcher.quoteReplacement(m.group(1) + "\"" + dtd + "\"")) : xml;
	}
}
