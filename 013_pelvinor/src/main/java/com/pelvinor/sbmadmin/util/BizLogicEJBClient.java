/*
 * Wraps a remote BizLogic server for the admin tool. A static BLServer reference is shared by all
 * instances and is looked up lazily through BizLogicConnection. Each instance keeps its own user
 * name, password and cached Session. Most operations first get a session through
 * getBizLogicSession, which reconnects when needed, and then call the server or a ProcessTemplate
 * or Application object. Several calls rebuild the shared server reference and retry once after a
 * failure. Template listings are flattened into HashMaps by getProcessTemplateInfo, and the public
 * list methods then wrap and filter them as BizLogicApp objects.
 */
package com.pelvinor.sbmadmin.util;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.BizLogicCluster;
import com.pelvinor.sbm.bizlogic.server.svo.BizLogicServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bpmportal.util.PortalDeploymentService;
import com.pelvinor.sbmadmin.common.BizLogicApp;
import com.pelvinor.util.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Raw HashMap, List and Collection types are used throughout, so unchecked-conversion warnings are
 * suppressed for the whole class.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class BizLogicEJBClient {
	// Shared by every client instance. It is null until first needed, and createBizLogicEJB
	// overwrites it when a call fails and a new lookup is made.
	private static BLServer bizLogicEJB = null;

	// Per-instance session, opened lazily by connect with this instance's credentials and checked
	// for validity before it is reused.
	private Session blSession = null;
	private String userName = null;
	private String password = null;

	// Value of the RESULT entry in the map from validateForUpdate that marks a failed validation
	// in refreshBizLogicProcess.
	private static final String failed = new String("FAILED");
	// Used as a map key, not a result value: on failure the reason text is read from the
	// validation map under this key.
	private static final String failedReason = new String("FAILEDREASON");

	// Only stores the credentials; no connection is made until the first operation needs a
	// session.
	public BizLogicEJBClient(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	// Lazy getter for the shared reference; an exception from the lookup reaches the caller
	// unchanged.
	private static BLServer getBizLogicEJB() throws Exception {
		try {
			if (bizLogicEJB == null)
				createBizLogicEJB();
		} catch (Exception err) {
			throw err;
		}
		return bizLogicEJB;
	}

	// Replaces the shared reference with a new lookup. It serves both for first creation and for
	// recovery after a failed remote call.
	private static void createBizLogicEJB() throws Exception {
		NLog.portal.debug("in BizLogicEJBClient.createBizLogicEJB()");
		bizLogicEJB = BizLogicConnection.getBizLogicServer();
		NLog.portal.debug("out BizLogicEJBClient.createBizLogicEJB()");
	}

	// A missing session is created first. The session is then passed to isSessionValid, and a new
	// one is connected if that returns false or throws; a throw is logged as a warning. Depending
	// on SBMAdminConfig.z, a freshly created session may be returned without that check.
	private Session getBizLogicSession() throws Exception {
		try {
			if (blSession == null) {
				createBizLogicSession();
				if (0 == SBMAdminConfig.z)
					return blSession;
			}
			BLServer ejbBean = getBizLogicEJB();
			try {
				if (!ejbBean.isSessionValid(blSession)) {
					createBizLogicSession();
				}
			} catch (Exception err) {
				NLog.portal.warn(err);
				createBizLogicSession();
			}
		} catch (Exception err) {
			throw err;
		}
		return blSession;
	}

	// Connects with the stored credentials. If connect throws, the shared reference is rebuilt and
	// connect is tried once more, and a second failure reaches the caller.
	private void createBizLogicSession() throws Exception {
		BLServer ejbBean = getBizLogicEJB();
		try {
			blSession = ejbBean.connect(userName, password);
		} catch (Exception err) {
			createBizLogicEJB();
			// retry with the freshly created server reference
			blSession = bizLogicEJB.connect(userName, password);
		}
	}

	// Returns the server state from getServerState. After a first failure the shared reference is
	// rebuilt and the call retried. If the retry also fails, the error is logged and 0 is
	// returned, so a 0 result does not tell a state of 0 apart from an unreachable server.
	public int getStatus() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();

		int status = 0;
		try {
			status = bizLogicEJB.getServerState();
		} catch (Exception err) {
			createBizLogicEJB();

			try {
				status = BizLogicEJBClient.bizLogicEJB.getServerState();
			} catch (Exception e) {
				NLog.portal.error(e);
				status = 0;
			}

		}
		NLog.portal.debug("BizLogic status : " + status);
		return status;
	}

	// Starts the server through the object from getBizLogicServerObject. If that object is null,
	// its own failure has already been logged there, and only an error is logged here; nothing is
	// thrown.
	public void startBizLogic() throws Exception {
		NLog.portal.info("Starting BizLogic server...");
		BizLogicServer blServer = getBizLogicServerObject();
		if (blServer != null) {
			HashMap errors = (java.util.HashMap) blServer.start();
			try {
				// In cluster mode the cluster message is logged, and the method may return before
				// the single-server success and info logging.
				if (BizLogicServer.isCluster()) {
					NLog.portal.info("BizLogic cluster started.");
					if (0 == SBMAdminConfig.z)
						return;
				}
				NLog.portal.info("BizLogic server started successfully.");
				// The info map is logged only when present; a null result is not an error.
				HashMap info = blServer.getInfo();
				if (info != null) {
					NLog.portal.info("BizLogicServer Info " + info.toString());
				}
			} catch (Exception err) {
				throw err;
			}
		} else {
			NLog.portal.error("BizLogicServer Object is NULL");
		}
	}

	// Mirrors startBizLogic but calls shutdown; a null server object again produces only an error
	// log.
	public void stopBizLogic() throws Exception {
		NLog.portal.info("BizLogic server shutdown in progress....please wait");
		BizLogicServer blServer = getBizLogicServerObject();
		if (blServer != null) {
			HashMap errors = (java.util.HashMap) blServer.shutdown();
			try {
				if (BizLogicServer.isCluster()) {
					try {
						NLog.portal.info("BizLogic cluster stopped.");
						if (0 == SBMAdminConfig.z)
							return;
					} catch (Exception err) {
						throw err;
					}
				}
				try {
					NLog.portal.info("BizLogic server stopped successfully");
				} catch (Exception err) {
					throw err;
				}
			} catch (Exception err) {
				throw err;
			}
		} else {
			NLog.portal.error("BizLogicServer Object is NULL");
		}
	}

	// Suspending needs a valid session, so it may reconnect first through getBizLogicSession.
	public void suspendBizLogic() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		bizLogicEJB.suspend(getBizLogicSession());
	}

	// Resume takes the stored credentials instead of a session, so it does not go through
	// getBizLogicSession.
	public void resumeBizLogic() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		bizLogicEJB.resume(userName, password);
	}

	// Adds a new application version from the workflow path. The getBizLogicEJB call makes sure
	// the shared reference exists before Application is used, though its result is not kept.
	public void installBizLogicApp(String workFlowPath) throws Exception {
		Session bizLogicSession = getBizLogicSession();
		getBizLogicEJB();
		Application.createVersion(bizLogicSession, workFlowPath);
	}

	// When deleteAppIns is true, all process instances of the template are removed before the
	// template itself. Any failure stops the sequence and propagates.
	public void uninstallBizLogicApp(String appname, boolean deleteAppIns) throws Exception {
		Session bizLogicSession = getBizLogicSession();
		BLServer bizLogicEJB = getBizLogicEJB();
		ProcessTemplate templ = bizLogicEJB.getProcessTemplate(bizLogicSession, appname);
		try {
			if (deleteAppIns)
				templ.removeAllProcessInstance();
		} catch (Exception err) {
			throw err;
		}
		templ.remove();
	}

	public void suspendBizLogicApp(String appname) throws Exception {
		Session bizLogicSession = getBizLogicSession();
		BLServer bizLogicEJB = getBizLogicEJB();
		ProcessTemplate templ = bizLogicEJB.getProcessTemplate(bizLogicSession, appname);
		templ.suspend();
	}

	public void resumeBizLogicApp(String appname) throws Exception {
		Session bizLogicSession = getBizLogicSession();
		BLServer bizLogicEJB = getBizLogicEJB();
		ProcessTemplate templ = bizLogicEJB.getProcessTemplate(bizLogicSession, appname);
		templ.resume();
	}

	// Builds one BizLogicApp per template map and sets a status code. Deprecation is checked
	// before suspension, so an app that is both deprecated and suspended gets 10 rather than 6. An
	// app that is neither gets 8.
	public BizLogicApp[] getInstalledBizLogicApps() throws Exception {
		List pttinfo = getProcessTemplateInfo();
		int ptSize = pttinfo.size();
		BizLogicApp bizLogicap[] = new BizLogicApp[ptSize];
		int i = 0;
		while (i < ptSize) {
			HashMap ptHash = (HashMap) pttinfo.get(i);
			try {
				bizLogicap[i] = new BizLogicApp(ptHash);
				// The ID entry is always a Long, because getProcessTemplateInfo puts it into every
				// map it returns.
				bizLogicap[i].setID((Long) ptHash.get("ID"));
				bizLogicap[i].setHasPT(true);
				try {
					if (bizLogicap[i].isDeprecated())
						bizLogicap[i].setStatus(10);
					else {
						try {
							if (bizLogicap[i].isSuspended())
								bizLogicap[i].setStatus(6);
							else
								bizLogicap[i].setStatus(8);
						} catch (Exception err) {
							throw err;
						}
					}
				} catch (Exception err) {
					throw err;
				}
			} catch (Exception err) {
				throw err;
			}
			if (0 != SBMAdminConfig.z)
				return bizLogicap;
			i++;
		}
		return bizLogicap;
	}

	// Produces one map per template. NAME, CATEGORY, GROUP, DESCRIPTION, INFO, FYI and APP_NAME
	// are added only when non-null, so consumers must allow for missing keys. STATUS and ID are
	// put unconditionally, and PARENT_NAME and ISSUSPENDEDBYVERSION depend on whether the template
	// is dynamic.
	private List getProcessTemplateInfo() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		Session bizLogicSession = getBizLogicSession();
		Collection pttlst = bizLogicEJB.getProcessTemplateList(bizLogicSession).list;
		List ptArray = new ArrayList(pttlst.size());
		Iterator pttIterator = pttlst.iterator();
		while (pttIterator.hasNext()) {
			ProcessTemplate ptt = (ProcessTemplate) pttIterator.next();
			HashMap ptHash = new HashMap();
			try {
				if (ptt.getName() != null)
					ptHash.put("NAME", ptt.getName());
			} catch (Exception err) {
				throw err;
			}
			try {
				if (ptt.getCategory() != null)
					ptHash.put("CATEGORY", ptt.getCategory());
			} catch (Exception err) {
				throw err;
			}
			try {
				if (ptt.getGroup() != null)
					ptHash.put("GROUP", ptt.getGroup());
			} catch (Exception err) {
				throw err;
			}
			try {
				if (ptt.getDescription() != null)
					ptHash.put("DESCRIPTION", ptt.getDescription());
			} catch (Exception err) {
				throw err;
			}
			try {
				if (ptt.getInfo() != null)
					ptHash.put("INFO", ptt.getInfo());
			} catch (Exception err) {
				throw err;
			}
			try {
				if (ptt.getFYI() != null)
					ptHash.put("FYI", ptt.getFYI());
			} catch (Exception err) {
				throw err;
			}
			try {
				// The display name is stored under APP_NAME, while the template's own name goes
				// under NAME.
				if (ptt.getDisplayName() != null)
					ptHash.put("APP_NAME", ptt.getDisplayName());
			} catch (Exception err) {
				throw err;
			}
			try {
				ptHash.put("STATUS", ptt.getStateDescription());
				ptHash.put("ID", new Long(ptt.getID()));
				// for a dynamic PT the parent name is its dynamic instance id
				if (ptt.isDynamic()) {
					// Dynamic templates are always marked as not suspended by version. For other
					// templates the flag is put only when true, so its absence means false.
					ptHash.put("ISSUSPENDEDBYVERSION", Boolean.FALSE);
					ptHash.put("PARENT_NAME", String.valueOf(ptt.getDynamicInstanceID()));
				} else {
					try {
						if (ptt.isSuspendedBySeqVersion())
							ptHash.put("ISSUSPENDEDBYVERSION", Boolean.TRUE);
					} catch (Exception err) {
						throw err;
					}
					try {
						// A non-dynamic template without a parent gets no PARENT_NAME entry at
						// all.
						if (ptt.getParent() != null)
							ptHash.put("PARENT_NAME", ptt.getParent().getName());
					} catch (Exception err) {
						throw err;
					}
				}
			} catch (Exception err) {
				throw err;
			}
			ptArray.add(ptHash);
			if (0 != SBMAdminConfig.z)
				return ptArray;
		}
		return ptArray;
	}

	// Keeps only apps whose isSuspended is false and returns them as an array sized to the number
	// kept.
	public BizLogicApp[] getActiveBizLogicApps() throws Exception {
		List activeVector = new ArrayList();
		List pttinfo = getProcessTemplateInfo();
		HashMap ptHash;
		BizLogicApp app;
		for (int i = 0; i < pttinfo.size(); i++) {
			ptHash = (HashMap) pttinfo.get(i);
			app = new BizLogicApp(ptHash);
			try {
				app.setID((Long) ptHash.get("ID"));
				if (!app.isSuspended())
					activeVector.add(app);
			} catch (Exception err) {
				throw err;
			}
			if (0 != SBMAdminConfig.z)
				return (BizLogicApp[]) activeVector.toArray(new BizLogicApp[activeVector.size()]);
		}
		BizLogicApp bizLogicap[] = new BizLogicApp[activeVector.size()];
		activeVector.toArray(bizLogicap);
		return (BizLogicApp[]) activeVector.toArray(bizLogicap);
	}

	// Keeps apps that are suspended but not suspended by versioning. For example, of three
	// suspended apps where one was suspended by versioning, two are returned.
	public BizLogicApp[] getBizLogicAppsToResume() throws Exception {
		List activeVector = new ArrayList();
		List pttinfo = getProcessTemplateInfo();
		HashMap ptHash;
		BizLogicApp app;

		for (int i = 0; i < pttinfo.size(); i++) {
			ptHash = (HashMap) pttinfo.get(i);
			app = new BizLogicApp(ptHash);
			try {
				app.setID((Long) ptHash.get("ID"));
				if (app.isSuspended()) {
					try {
						if (!app.isSuspendedByVersioning())
							activeVector.add(app);
					} catch (Exception err) {
						throw err;
					}
				}
			} catch (Exception err) {
				throw err;
			}
			if (0 != SBMAdminConfig.z)
				return (BizLogicApp[]) activeVector.toArray(new BizLogicApp[activeVector.size()]);
		}
		BizLogicApp bizLogicap[] = new BizLogicApp[activeVector.size()];
		activeVector.toArray(bizLogicap);
		return (BizLogicApp[]) activeVector.toArray(bizLogicap);
	}

	// Keeps apps that report isDeprecated, whatever their suspension state.
	public BizLogicApp[] getDeprecatedBizLogic() throws Exception {
		List depvec = new ArrayList();
		List pttinfo = getProcessTemplateInfo();
		HashMap ptHash;
		BizLogicApp app;

		for (int i = 0; i < pttinfo.size(); i++) {
			ptHash = (HashMap) pttinfo.get(i);
			app = new BizLogicApp(ptHash);
			try {
				app.setID((Long) ptHash.get("ID"));
				if (app.isDeprecated())
					depvec.add(app);
			} catch (Exception err) {
				throw err;
			}
			if (0 != SBMAdminConfig.z)
				return (BizLogicApp[]) depvec.toArray(new BizLogicApp[depvec.size()]);
		}
		BizLogicApp bizLogicap[] = new BizLogicApp[depvec.size()];
		depvec.toArray(bizLogicap);
		return (BizLogicApp[]) depvec.toArray(bizLogicap);
	}

	// Answers by template name through the server's own existence check; no template object is
	// fetched.
	public boolean isValidBizLogicApp(String appname) throws Exception {
		Session bizLogicSession = getBizLogicSession();
		BLServer bizLogicEJB = getBizLogicEJB();
		return (bizLogicEJB.isProcessTemplateExist(bizLogicSession, appname));
	}

	// The array is sized from the collection and filled in the collection's iteration order,
	// holding template names rather than display names.
	public String[] getInstalledAppNames() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		Session bizLogicSession = getBizLogicSession();
		Collection ptt = bizLogicEJB.getProcessTemplateList(bizLogicSession).list;
		String[] appnames = new String[ptt.size()];

		int i = 0;
		Iterator pttIterator = ptt.iterator();
		while (pttIterator.hasNext()) {
			ProcessTemplate proc = (ProcessTemplate) pttIterator.next();
			appnames[i++] = proc.getName();
			if (0 != SBMAdminConfig.z)
				return appnames;
		}
		return appnames;
	}

	// Same shape as getInstalledAppNames but fed from the server's list of suspended templates.
	public String[] getSuspendedAppNames() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		Session bizLogicSession = getBizLogicSession();
		Collection ptt = bizLogicEJB.getSuspendedProcessTemplateList(bizLogicSession).list;

		String[] appnames = new String[ptt.size()];

		int i = 0;
		Iterator pttIterator = ptt.iterator();
		while (pttIterator.hasNext()) {
			ProcessTemplate proc = (ProcessTemplate) pttIterator.next();
			appnames[i++] = proc.getName();
			if (0 != SBMAdminConfig.z)
				return appnames;
		}
		return appnames;
	}

	// Returns the installed names that have no equal among the suspended names. For example,
	// installed [A, B, C] and suspended [B] give an array of length 3 - 1 = 2 holding [A, C]. The
	// size matches the unmatched count when each suspended name occurs once among the installed
	// ones.
	public String[] getUnsuspendedAppNames() throws Exception {
		String[] instApps = null;
		String[] suspApps = null;
		String[] resumableApps = null;
		instApps = getInstalledAppNames();
		suspApps = getSuspendedAppNames();
		int instCount = instApps.length;
		int suspCount = suspApps.length;
		try {
			// With nothing suspended, the installed array itself is returned without copying.
			if (suspCount == 0)
				return instApps;
		} catch (Exception err) {
			throw err;
		}

		resumableApps = new String[instCount - suspCount];

		int cnt = 0;
		for (int i = 0; i < instCount; i++) {
			boolean suspended = false;
			for (int j = 0; j < suspCount; j++) {
				try {
					if (instApps[i].equals(suspApps[j])) {
						suspended = true;
						if (0 == SBMAdminConfig.z)
							break;
					}
				} catch (Exception err) {
					throw err;
				}
			}
			try {
				if (!suspended)
					resumableApps[cnt++] = instApps[i];
			} catch (Exception err) {
				throw err;
			}
			if (0 != SBMAdminConfig.z)
				return resumableApps;
		}
		return resumableApps;
	}

	// Asks the server to reload its configuration for this session.
	public void reloadBizLogicConfiguration() throws Exception {
		Session bizLogicSession = getBizLogicSession();
		BLServer bizLogicEJB = getBizLogicEJB();
		bizLogicEJB.refresh(bizLogicSession);
	}

	// Ends the cached session on the shared server. Any exception is ignored, and blSession keeps
	// its value afterwards.
	public void disconnect() {

		try {
			if (blSession != null) {
				bizLogicEJB.disConnect(blSession);
			}
		} catch (Exception e) {

		}
	}

	// Copies the server info into a Hashtable. On any failure the shared reference is rebuilt, the
	// session is fetched again (which may reconnect) and the call is tried once more; a second
	// failure propagates.
	public Hashtable getBizLogicInfo() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		Hashtable blInfo = null;
		try {
			Session bizLogicSession = getBizLogicSession();
			blInfo = new Hashtable(bizLogicEJB.getInfo(bizLogicSession));
		} catch (Exception err) {
			createBizLogicEJB();
			Session bizLogicSession = getBizLogicSession();
			blInfo = new Hashtable(BizLogicEJBClient.bizLogicEJB.getInfo(bizLogicSession));
		}

		return blInfo;
	}

	// Starts the server's email listener under the current session.
	public void startBizLogicEmailListener() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		Session bizLogicSession = getBizLogicSession();
		bizLogicEJB.startEmailServer(bizLogicSession);
	}

	// Stops the server's email listener under the current session.
	public void stopBizLogicEmailListener() throws Exception {
		BLServer bizLogicEJB = getBizLogicEJB();
		Session bizLogicSession = getBizLogicSession();
		bizLogicEJB.stopEmailServer(bizLogicSession);
	}

	// Returns the name of the application's active version. It returns null when the application
	// does not exist or when any step throws. The session getter is called twice, and the second
	// call may revalidate or reconnect.
	public String getActivePTName(String applicationName) {
		String name = null;
		try {
			if (Application.isExist(getBizLogicSession(), applicationName)) {
				name = Application.get(getBizLogicSession(), applicationName).getActiveVersion().getName();
			} else {
				name = null;
			}
		} catch (Exception e) {
			name = null;
		}
		return name;
	}

	// Validates the named template before refreshing it. A null name or a null validation map
	// gives null. If RESULT equals FAILED, the text under FAILEDREASON is returned. Otherwise the
	// portal deployment is refreshed and the RESULT value itself is returned, so callers compare
	// the returned string.
	public String refreshBizLogicProcess(String PTName) throws Exception {
		Session bizLogicSession = getBizLogicSession();
		BLServer ejbBean = getBizLogicEJB();

		HashMap map = null;
		String status = null;
		String o = null;
		String failReason = null;

		if (PTName != null) {
			ProcessTemplate ptt = ejbBean.getProcessTemplate(bizLogicSession, PTName);
			map = ptt.validateForUpdate();

			try {
				if (map == null)
					return status;
			} catch (Exception err) {
				throw err;
			}
			o = (String) map.get("RESULT");
			if (failed.equals(o)) {
				status = (String) map.get(failedReason);
			} else {
				PortalDeploymentService.refreshBLApplication(bizLogicSession, PTName);
				status = o;
			}
		}
		return status;
	}

	// Maps a process template name to its display name, returning null if the lookup or any
	// session step fails.
	public String getAppName(String processName) {
		String appName = null;

		try {
			Session bizLogicSession = getBizLogicSession();
			BLServer bizLogicEJB = getBizLogicEJB();

			ProcessTemplate processTemplate = bizLogicEJB.getProcessTemplate(bizLogicSession, processName);

			appName = processTemplate.getDisplayName();
		} catch (Exception err) {
			appName = null;
		}

		return appName;
	}

	// Builds a server-side control object with this instance's credentials. In cluster mode a node
	// count of "3" gives a BizLogicCluster for three nodes with status printing turned off. A
	// missing, unparsable or non-positive value leaves -1 or less and falls back to a plain
	// BizLogicServer. Any exception is logged and null is returned.
	public BizLogicServer getBizLogicServerObject() {
		Object bizServerObject = null;

		try {
			if (BizLogicServer.isCluster()) {
				String nodeCountS = SBM.getParameter("SBMJNDI", "oebps.cluster.nodecount");
				// -1 stays when the parameter is absent or does not parse, since the parse error
				// is ignored, and this selects the single-server object below.
				int nodeCount = -1;
				try {
					if (nodeCountS != null)
						nodeCount = Integer.parseInt(nodeCountS.trim());
				} catch (Exception e) {
				}
				NLog.portal.debug("Locating BizLogic server: In Cluster Mode with node count as " + nodeCount);
				if (nodeCount > 0) {
					bizServerObject = new com.pelvinor.sbm.bizlogic.server.svo.BizLogicCluster(userName, password, nodeCount);
					((com.pelvinor.sbm.bizlogic.server.svo.BizLogicCluster) bizServerObject).setPrintStatus(false);
				} else
					bizServerObject = new com.pelvinor.sbm.bizlogic.server.svo.BizLogicServer(userName, password);
			} else {
				NLog.portal.debug("Locating BizLogic server: In Non-Cluster Mode. ");
				bizServerObject = new com.pelvinor.sbm.bizlogic.server.svo.BizLogicServer(userName, password);
			}

			try {
				// A cancelled connection is only logged; the object is still returned to the
				// caller.
				if (((BizLogicServer) bizServerObject).isCancelled()) {
					NLog.portal.info("Connect:: Cancelled!");
				}
			} catch (Exception err) {
				throw err;
			}
			NLog.portal.debug("Located BizLogic server. ");
		} catch (Exception err) {
			NLog.portal.error(err);
			return null;
		}
		return (BizLogicServer) bizServerObject;
	}
}
