package com.pelvinor.BizSolo.Server;

import com.pelvinor.common.SBM;

import java.io.File;

/**
 * Paths of the BizSolo server.
 */
public class Util {

	/**
	 * The delivered process template of an application:
	 * &lt;oebps.application.home&gt;/&lt;app&gt;/processtemplates/&lt;app&gt;.xml; with a partition,
	 * &lt;oebps.application.home&gt;/&lt;partition&gt;/&lt;app&gt;/processtemplates/&lt;app&gt;.xml.
	 */
	public static String getProcessTemplatePath(String appName, String partitionName) {
		String home = SBM.getParameter("SBM", "oebps.application.home");
		if (partitionName != null)
			home = home + File.separator + partitionName;
		return home + File.separator + appName + File.separator + "processtemplates" + File.separator + appName + ".xml";
	}
}
