/*
 * Wraps a remote BizPulse server interface in instance methods that log entry and exit. These
 * methods query status, start, stop, suspend and resume the server, install and uninstall
 * applications, and reload its configuration. All instances share one remote reference kept in a
 * static field: getBizPulseEJB creates it on first use, and createBizPulseEJB replaces it.
 * getStatus, startBizPulse, stopBizPulse and getBizPulseInfo retry once on a freshly created
 * reference when their first remote call throws. The other methods make a single call and let any
 * exception reach the caller.
 */
package com.pelvinor.sbmadmin.util;

import com.pelvinor.ejb.bizpulse.manager.BizPulseClient;
import com.pelvinor.sbm.bizpulse.admin.intf.RemoteBizPulseServerAPI;
import com.pelvinor.util.NLog;

import java.util.Hashtable;

public class BizPulseEJBClient {
	/**
	 * Shared by every instance; null until the first getBizPulseEJB call, and overwritten each
	 * time a failed call triggers a retry.
	 */
	private static RemoteBizPulseServerAPI bizPulseEJB = null;

	/**
	 * Creates the reference only while the field is still null, so later calls reuse it; the catch
	 * just rethrows, so a creation failure reaches the caller unchanged.
	 */
	private static RemoteBizPulseServerAPI getBizPulseEJB() throws Exception {
		try {
			if (bizPulseEJB == null)
				createBizPulseEJB();
		} catch (Exception e) {
			throw e;
		}
		return bizPulseEJB;
	}

	/**
	 * Always builds a new reference through BizPulseClient.createremote and stores it in the
	 * shared field, discarding the previous one; this serves both first creation and recovery
	 * after a failed call.
	 */
	private static void createBizPulseEJB() throws Exception {
		final String methodName = "BizPulseEJBClient.createBizPulseEJB()";
		NLog.portal.debug("in " + methodName);
		bizPulseEJB = BizPulseClient.createremote();
		NLog.portal.debug("out " + methodName);
	}

	/**
	 * Returns the SBMAdminStatus entry of the remote status table as an int. A table holding
	 * SBMAdminStatus=2L yields 2, and a missing table or entry leaves -1. When both attempts fail,
	 * the second error is logged and 0 is returned instead of an exception.
	 */
	public int getStatus() throws Exception {
		final String methodName = "BizPulseEJBClient.getStatus()";
		NLog.portal.debug("in " + methodName);
		RemoteBizPulseServerAPI restubBizPulseEJB = getBizPulseEJB();
		int status = -1;

		Hashtable statusTable = null;
		try {
			statusTable = restubBizPulseEJB.getStatus();
		} catch (Exception e) {
			// The local variable still holds the old reference, so the retry goes through the
			// field that createBizPulseEJB has just replaced.
			createBizPulseEJB();
			try {
				statusTable = bizPulseEJB.getStatus();
			} catch (Exception e1) {
				NLog.portal.error(e1);
				status = 0;
			}
		}
		if (statusTable != null) {
			// The value is cast to Long, so any other type stored under this key throws
			// ClassCastException out of the method.
			Long statusValue = (Long) statusTable.get("SBMAdminStatus");
			if (statusValue != null)
				status = statusValue.intValue();
		}

		NLog.portal.debug("BizPulse Status : " + status);
		NLog.portal.debug("out " + methodName);
		return status;
	}

	public void startBizPulse() throws Exception {
		final String methodName = "BizPulseEJBClient.startBizPulse()";
		NLog.portal.debug("in " + methodName);
		RemoteBizPulseServerAPI restubBizPulseEJB = getBizPulseEJB();
		try {
			restubBizPulseEJB.start();
		} catch (Exception e) {
			// Only one retry is made; an exception from this second start propagates to the
			// caller.
			createBizPulseEJB();
			bizPulseEJB.start();
		}
		NLog.portal.debug("out " + methodName);
	}

	public void stopBizPulse() throws Exception {
		final String methodName = "BizPulseEJBClient.stopBizPulse()";
		NLog.portal.debug("in " + methodName);
		RemoteBizPulseServerAPI restubBizPulseEJB = getBizPulseEJB();
		try {
			restubBizPulseEJB.stop();
		} catch (Exception e) {
			createBizPulseEJB();
			bizPulseEJB.stop();
		}
		NLog.portal.debug("out " + methodName);
	}

	public void installBizPulseApp(String filePath) throws Exception {
		final String methodName = "BizPulseEJBClient.installBizPulseApp(String)";
		NLog.portal.debug("in " + methodName);
		NLog.portal.debug("installing BizPulse application : " + filePath);
		// Single attempt with no retry; true is always passed as the second argument of
		// loadApplication.
		getBizPulseEJB().loadApplication(filePath, true);
		NLog.portal.debug("out " + methodName);
	}

	public void uninstallBizPulseApp(String appId) throws Exception {
		final String methodName = "BizPulseEJBClient.uninstallBizPulseApp(String)";
		NLog.portal.debug("in " + methodName);
		NLog.portal.debug("uninstalling BizPulse application : " + appId);
		getBizPulseEJB().unloadApplication(appId);
		NLog.portal.debug("out " + methodName);
	}

	public void suspendBizPulse() throws Exception {
		final String methodName = "BizPulseEJBClient.suspendBizPulse()";
		NLog.portal.debug("in " + methodName);
		getBizPulseEJB().suspend();
		NLog.portal.debug("out " + methodName);
	}

	public void resumeBizPulse() throws Exception {
		final String methodName = "BizPulseEJBClient.resumeBizPulse()";
		NLog.portal.debug("in " + methodName);
		getBizPulseEJB().resume();
		NLog.portal.debug("out " + methodName);
	}

	public void reloadBizPulseConfiguration() throws Exception {
		final String methodName = "BizPulseEJBClient.reloadBizPulseConfiguration()";
		NLog.portal.debug("in " + methodName);
		getBizPulseEJB().reloadConfFile();
		NLog.portal.debug("out " + methodName);
	}

	public Hashtable getBizPulseInfo() throws Exception {
		final String methodName = "BizPulseEJBClient.getBizPulseInfo()";
		NLog.portal.debug("in " + methodName);
		RemoteBizPulseServerAPI restubBizPulseEJB = getBizPulseEJB();
		Hashtable info = null;
		try {
			info = restubBizPulseEJB.getStatus();
		} catch (Exception e) {
			createBizPulseEJB();
			info = bizPulseEJB.getStatus();
		}
		NLog.portal.debug("out " + methodName);
		return info;
	}

	/**
	 * Unlike getStatus, this method has no retry path, so a failure on a stale reference
	 * propagates.
	 */
	public String[] getInstalledAppNames() throws Exception {
		final String methodName = "BizPulseEJBClient.getInstalledAppNames";
		NLog.portal.debug("in " + methodName);
		RemoteBizPulseServerAPI restubBizPulseEJB = getBizPulseEJB();
		String[] appNames = null;
		appNames = restubBizPulseEJB.getLoadedApplications(true);
		NLog.portal.debug("out " + methodName);
		return appNames;
	}
	
	public boolean isApplicationLoaded(String app) throws Exception{
		NLog.portal.debug("Verifying is application loaded in bizpulse or not.");
		return getBizPulseEJB().isApplicationLoaded(app);
	}

}
