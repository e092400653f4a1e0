package com.pelvinor.sbm.bpmportal.application.util;

import com.pelvinor.sbm.bpmportal.enums.ExecutionStatus;

import java.util.Map;

/**
 * Helpers of the application (install/copy) pages.
 */
public class ApplicationServiceUtil {

	private static final ApplicationServiceUtil instance = new ApplicationServiceUtil();

	public static ApplicationServiceUtil self() {
		return instance;
	}

	/**
	 * The outcome of copying the parts of an application (part name to copied or not): SUCCESS when
	 * all were copied, FAILURE when none were (or there were none), else PARTIAL_SUCCESS.
	 */
	public ExecutionStatus getCopyStatus(Map<String, Boolean> copyStatusInfo) {
		if (copyStatusInfo == null || copyStatusInfo.isEmpty())
			return ExecutionStatus.FAILURE;
		int ok = 0;
		for (Boolean b : copyStatusInfo.values())
			if (Boolean.TRUE.equals(b))
				ok++;
		return ok == copyStatusInfo.size() ? ExecutionStatus.SUCCESS : ok == 0 ? ExecutionStatus.FAILURE
				: ExecutionStatus.PARTIAL_SUCCESS;
	}
}
