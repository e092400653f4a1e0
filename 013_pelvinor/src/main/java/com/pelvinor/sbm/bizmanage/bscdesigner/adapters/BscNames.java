package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the scorecards kept under the applications folder: every &lt;ebmsAppsDir&gt;/&lt;name&gt;
 * holding bscTemplates/&lt;name&gt;.xml.
 */
public class BscNames {

	public BscNames() {
	}

	/**
	 * One record per scorecard, Name^Desc^IsEditable^IsDisplayable, each record followed by "|",
	 * sorted by name; "" when there are none. IsEditable: the template file may be written.
	 * IsDisplayable: its pages were generated (jsp/&lt;name&gt;.jsp). An empty description is
	 * written as " " and '^' or '|' in it as blanks, so the record keeps its four fields.
	 */
	public String getBscList() {
		StringBuffer sb = new StringBuffer();
		String[] dirs = new File(BizManageConfiguration.ebmsAppsDir).list();
		if (dirs == null)
			return "";
		Arrays.sort(dirs);
		for (int i = 0; i < dirs.length; i++) {
			String name = dirs[i];
			File xml = new File(BizManageConfiguration.ebmsAppsDir, name + File.separator + "bscTemplates" + File.separator + name + ".xml");
			if (!xml.isFile())
				continue;
			ReadXML reader = new ReadXML();
			reader.loadXML(xml.getPath());
			String desc = reader.getScorecard() == null ? "" : reader.getScorecard().getDescription();
			desc = desc.replace('^', ' ').replace('|', ' ');
			if (desc.length() == 0)
				desc = " ";
			boolean displayable = new File(BizManageConfiguration.ebmsAppsDir, name + File.separator + "jsp" + File.separator + name + ".jsp").isFile();
			sb.append(name).append('^').append(desc).append('^').append(xml.canWrite()).append('^').append(displayable).append('|');
		}
		return sb.toString();
	}
}
