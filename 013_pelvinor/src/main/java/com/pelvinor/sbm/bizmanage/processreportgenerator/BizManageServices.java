package com.pelvinor.sbm.bizmanage.processreportgenerator;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

/**
 * Back end of the process report generator servlet and the console: report and parameter
 * storage, look-ups of templates, dataslots and resources.
 */
public class BizManageServices {

	/** reads the process templates again (after an application was installed) */
	public static void updateProcessTemplateIDs() {
		BizManageConfiguration.refreshProcessTemplateIDs();
	}
}
