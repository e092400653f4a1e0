package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.util.NLog;

/**
 * Keeps the portal in step with BizLogic deployments.
 */
public class PortalDeploymentService {

	/** after an application was installed: the portal reads the process templates again */
	public static void refreshBLApplication(Session session, String ptName) {
		BizManageConfiguration.refreshProcessTemplateIDs();
		NLog.portal.debug("PortalDeploymentService: templates read again after " + ptName);
	}
}
