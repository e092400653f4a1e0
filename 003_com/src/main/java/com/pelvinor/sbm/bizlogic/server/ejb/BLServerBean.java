/*
 * Exposes the workflow server's operations to remote callers as one session-checked facade. It
 * covers server lifecycle, session administration, process templates and instances, work steps,
 * work items, data slots, caches, messaging and external events. Most methods first pass the
 * caller's Session to SessionManager.validate, with a label naming the API, and then hand the call
 * to a single engine service such as SVOFactory, ProcessControl, BLControl or a WF* singleton. The
 * "RO" variants are the same queries routed to SVOFactory's read-only methods. A server started
 * through start is needed before connect will hand out sessions. A few methods, such as resume,
 * resumeConnections and validUser, take credentials instead of a session, and some take neither.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.messaging.subscriber.MessageManager;
import com.pelvinor.sbm.bizlogic.server.ApplicationManager;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.TimerActionManager;
import com.pelvinor.sbm.bizlogic.server.WFExternalInstance;
import com.pelvinor.sbm.bizlogic.server.WFNestedInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.XMLDocRepository;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.gateway.rest.ProcessingResponse;
import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.util.BCLService;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLCalendar;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.distcache.client.CacheOperationService;
import com.pelvinor.sbm.messaging.core.ChannelService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.QueryAccThreadBound;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.zalrador.userManager.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONObject;

public class BLServerBean extends SessionAdapter {


	/**
	 * Fails fast with a RuntimeException when the server is not ready, so SessionManager is only
	 * asked for a session on a running server; if createSession throws, the API log line is never
	 * written.
	 */
	public Session connect(String user, String passwd) {
		checkForStart();
		Session ses = SessionManager.self().createSession(user, passwd);
		BLControl.util.logAPIName(new Object[] { 0, user, "connect(u,p)" });
		return ses;
	}

	/**
	 * The session is validated before it is closed, so closing an unknown or expired session
	 * raises an error instead of passing silently.
	 */
	public void disConnect(Session ses) {
		SessionManager.validate(ses, "disConnect(s)");
		SessionManager.self().closeSession(ses);
	}

	/**
	 * A bad session still throws, because the validate call sits outside the try; only a
	 * BizLogicException from the credential check becomes false, and any other exception type
	 * propagates to the caller.
	 */
	public boolean validUser(Session ses, String user, String passwd) {
		SessionManager.validate(ses, "validUser(s,u,p)");
		boolean valid = false;
		try {
			SessionManager.validateUser(user, passwd);
			valid = true;
		} catch (BizLogicException bleex) {
		}
		return valid;
	}

	/**
	 * Needs no session and checks the credentials through SBMUtil instead of SessionManager; any
	 * Exception at all, not just a BizLogicException, is turned into false.
	 */
	public boolean validUser(String user, String passwd) {
		try {
			SBMUtil.validateUser(user, passwd);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The throwing form of validUser: it returns normally only when SBMUtil accepts the
	 * credentials, and otherwise lets its exception reach the caller.
	 */
	public void validateUser(String user, String passwd) {
		SBMUtil.validateUser(user, passwd);
	}

	/**
	 * The state is read before anything else; a state of 1 aborts with BizLogic_ERR_619 before the
	 * user is even looked up, so a repeated start never reaches BLControl.start.
	 */
	public void start(String user, String passwd) {
		int serverState = BLControl.getServerState();
		BLConstants.single();
		if (serverState == 1)
			throw new BizLogicException("BizLogic_ERR_619", "BLServerBean.start");
		// An unknown user and a wrong password each stop startup with a RuntimeException before
		// BLControl.start runs, so credentials are always checked before the engine is touched.
		User u = BLUtil.getUser(user);
		if (u == null)
			throw new RuntimeException(
					"User is not valid. Server startup terminated");
		if (!u.passwordOK(passwd))
			throw new RuntimeException(
					"Password is not valid. Server startup terminated");
		// Any Throwable from startup, including Errors, is wrapped in a RuntimeException that
		// keeps the cause, so callers see one exception type.
		try {
			BLControl.start();
		} catch (Throwable th) {
			throw new RuntimeException("BizLogic startup failed: ", th);
		}
		// Logged only after BLControl.start returns, so a failed start leaves no API log entry.
		BLControl.util.logAPIName(new Object[] { 0, user, "start(u,p)" });
	}

	/**
	 * Readiness is checked before the session, so on a stopped server the caller gets "not
	 * running" and not a session error.
	 */
	public void shutdown(Session ses) {
		if (BLControl.isServerNotReady())
			throw new RuntimeException("BizLogic server is not running");
		SessionManager.validate(ses, "shutdown(s)");
		BLControl.shutdown();
	}

	/**
	 * Needs no session and never throws for a stopped server: it logs to the API log when the
	 * server is ready, and otherwise to the plain output log, then reports readiness.
	 */
	public boolean ping() {
		if (BLControl.isServerReady())
			BLControl.util.logAPIName(new Object[] { 0, "", "ping()" });
		else
			LoggerUtil.logSOP(" BizLogic Server is not ready. API BLServerBean.ping() invoked ");
		return BLControl.isServerReady();

	}

	/**
	 * Suspends the whole server; it is reversed by resume, which takes a user name and password
	 * and not a session.
	 */
	public void suspend(Session ses) {
		SessionManager.validate(ses, "suspend(s)");
		BLControl.suspend();
	}

	/**
	 * The call is logged before the credentials are checked, so attempts with bad credentials are
	 * logged too; SessionManager.validateUser throws on failure, so BLControl.resume only runs for
	 * accepted credentials.
	 */
	public void resume(String user, String passwd) {
		BLControl.util.logAPIName(new Object[] { 0, user, "resume(u,p)" });
		SessionManager.validateUser(user, passwd);
		BLControl.resume();
	}


	/**
	 * Suspends connection handling through BLControl; resumeConnections is the credential-based
	 * counterpart.
	 */
	public void suspendConnections(Session session) {
		SessionManager.validate(session, "suspendConnections(s)");
		BLControl.suspendConnections();
	}

	/**
	 * Same order as resume: log, check the credentials (which throws on failure), then resume the
	 * connections.
	 */
	public void resumeConnections(String user, String passwd) {
		BLControl.util.logAPIName(new Object[] { 0, user, "resumeConnections(u,p)" });
		SessionManager.validateUser(user, passwd);
		BLControl.resumeConnections();
	}

	/**
	 * Common data slots are looked up per application by ApplicationManager, which also receives
	 * the session.
	 */
	public Map getCommonDataSlots(Session session, String appName) {
		SessionManager.validate(session, "getCommonDataSlots(s, appName)");
		return (ApplicationManager.getCommonDataSlots(session, appName));
	}

	/**
	 * Returns BLUtil's server information map unchanged.
	 */
	public HashMap getInfo(Session ses) {
		SessionManager.validate(ses, "getInfo(s)");
		return BLUtil.getServerInfo();
	}

	public Date getStartTime(Session ses) {
		SessionManager.validate(ses, "getStartTime(s)");
		return BLControl.getServerStartTime();
	}

	public String getVersion(Session ses) {
		SessionManager.validate(ses, "getVersion(s)");
		return BLControl.util.getVersion();
	}

	/**
	 * Minutes are converted to milliseconds, e.g. 5 becomes 5 * 60 * 1000 = 300000; the product is
	 * computed in int, so values above 35791 minutes wrap around.
	 */
	public void setTimerSchedule(Session ses, int minutes) {
		SessionManager.validate(ses, "setTimerSchedule(s,m)");
		BLControl.util.setTimerSchedule(minutes * 60 * 1000);
	}

	public boolean isClustering(Session ses) {
		SessionManager.validate(ses, "isClustering(s)");
		return BLControl.util.isClustering();
	}

	/**
	 * Triggers a refresh of type "BL_PROPS_REFRESH", the same request as refresh(ses,
	 * "BL_PROPS_REFRESH") apart from the log label.
	 */
	public void refresh(Session ses) {
		SessionManager.validate(ses, "refresh(s)");
		BLConstants.ClusterConstants cluster = BLControl.consts.cluster;
		BLControl.refresh("BL_PROPS_REFRESH");
	}

	public void refreshSBM(Session ses) {
		SessionManager.validate(ses, "refreshSBM(s)");
		SBMControl.refresh();
	}

	/**
	 * The type string is passed to BLControl.refresh as is; this class gives it no meaning, and
	 * refresh(s) and refreshMP use it with fixed values.
	 */
	public void refresh(Session ses, String type) {
		SessionManager.validate(ses, "refresh(s, type)");
		BLControl.refresh(type);

	}

	/**
	 * Counts the sessions currently held by the SessionManager singleton.
	 */
	public int getSessionCount(Session ses) {
		SessionManager.validate(ses, "getSessionCount(s)");
		return SessionManager.self().getCount();
	}

	public Vector getSessionList(Session ses) {
		SessionManager.validate(ses, "getSessionList(s)");
		return SessionManager.self().getSessionList();
	}

	/**
	 * Never throws for an ordinary failure: any Exception from validation, including one for a
	 * null session, gives false.
	 */
	public boolean isSessionValid(Session ses) {
		boolean valid = false;
		try {
			SessionManager.validate(ses, "isSessionValid(s)");
			valid = true;
		} catch (Exception ex) {
		}
		return valid;
	}

	/**
	 * Returns minutes, while setSessionTimeOut stores milliseconds: 30 minutes is sent to
	 * BLControl as 30 * 60000 = 1800000 ms.
	 */
	public long getSessionTimeOut(Session ses) {
		SessionManager.validate(ses, "getSessionTimeOut(s)");
		return BLControl.util.getSessionTimeOutMinutes();
	}

	/**
	 * The conversion uses long arithmetic, so large minute values do not wrap as they do in
	 * setTimerSchedule.
	 */
	public void setSessionTimeOut(Session ses, long minutes) {
		SessionManager.validate(ses, "setSessionTimeOut(s,m)");
		BLControl.setSessionTimeOut(minutes * 60L * 1000L);
	}

	public int getMaxSessions(Session ses) {
		SessionManager.validate(ses, "getMaxSessions(s)");
		return BLControl.util.getMaxSessions();
	}

	/**
	 * The new limit is handed to BLControl as is; this method does not check its range.
	 */
	public void setMaxSessions(Session ses, int maxses) {
		SessionManager.validate(ses, "setMaxSessions(s,m)");
		BLControl.setMaxSessions(maxses);
	}

	/**
	 * Guard used by connect, so that sessions are only created while the server is ready.
	 */
	private void checkForStart() {
		if (BLControl.isServerNotReady())
			throw new RuntimeException("BizLogic server is not running");
	}


	/**
	 * The definition text is passed to ApplicationManager, which creates a new version and returns
	 * its template; activate is forwarded unchanged.
	 */
	public ProcessTemplate createProcessTemplate(Session session,
			String processDefinition, boolean activate) {
		SessionManager.validate(session, "createProcessTemplate(s,xml,activate)");
		return ApplicationManager.createVersionAndGetTemplate(session,
				processDefinition, activate);
	}

	/**
	 * Any Throwable from the DDL run is replaced by BizLogic_ERR_2575 with the query text as its
	 * argument, so the caller sees the failing statement.
	 */
	public void executeDDL(Session session, String ddlQuery) {
		SessionManager.validate(session, "executeDDL(s,ddlQuery)");
		try {
			BLDAOService.executeDDL(ddlQuery);
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_2575", "executeDDL(ddlQuery)", new Object[] { ddlQuery });
		}
	}

	/**
	 * Looks up a template by numeric id; the overload below looks it up by name through the same
	 * factory.
	 */
	public ProcessTemplate getProcessTemplate(Session session, long ptid) {
		SessionManager.validate(session, "getProcessTemplate (s,ptid)");
		return SVOFactory.getProcessTemplate(session, ptid);
	}

	public ProcessTemplate getProcessTemplate(Session session, String ptName) {
		SessionManager.validate(session, "getProcessTemplate (s,ptName)");
		return SVOFactory.getProcessTemplate(session, ptName);
	}

	public ProcessTemplateList getProcessTemplateList(Session session) {
		SessionManager.validate(session, "getProcessTemplateList (s)");
		return SVOFactory.getProcessTemplateList(session);
	}

	public WorkStepInstance getWorkStepInstance(Session session, long piid, long wsid) {
		SessionManager.validate(session, "getWorkStepInstance(session, piid, wsid)");
		return SVOFactory.getWorkStepInstance(session, piid, wsid);

	}

	public WorkStepInstance getWorkStepInstance(Session session, long piid, String wsName) {
		SessionManager.validate(session, "getWorkStepInstance(session, piid, wsid)");
		return SVOFactory.getWorkStepInstance(session, piid, wsName);
	}

	/**
	 * The instance name is first resolved to its entity bean to get the numeric id, then the
	 * lookup goes through the same factory call as the (piid, wsName) overload.
	 */
	public WorkStepInstance getWorkStepInstance(Session session, String piName, String wsName) {
		SessionManager.validate(session, "getWorkStepInstance(session, piName, wsName)");
		ProcessInstanceEBLocal piEB = BLControl.util.getProcessInstanceEB(piName);
		return SVOFactory.getWorkStepInstance(session, piEB.getId().longValue(), wsName);
	}

	/**
	 * Loads the in-memory WFProcess for the template name from ProcessControl, then builds the
	 * work step template from it.
	 */
	public WorkStepTemplate getWorkStepTemplate(Session session,String ptName, String wsName) {
		SessionManager.validate(session, "getWorkStepTemplate(session, piName, wsName)");
		WFProcess pt = ProcessControl.getProcessTemplate(ptName);
		return SVOFactory.getWorkStepTemplate(session, pt, wsName);
	}

	/**
	 * Uses the three-argument factory call with true; getWorkItem(session, wiName) below uses the
	 * two-argument form.
	 */
	public WorkItem getWorkItem(Session session, long wiid) {
		SessionManager.validate(session, "getWorkItem(session, wiid)");
		return SVOFactory.getWorkItem(session, wiid, true);
	}

	/**
	 * Scoped to the session's own user, with null for both id filters and the status filter, so no
	 * status narrowing is applied, unlike getWorkItemList(session, user).
	 */
	public WorkItemList getWorkItemList(Session session) {
		SessionManager.validate(session, "getWorkItemList(session)");
		return SVOFactory.getWorkItemList(session, null, null, null, session.getUser());
	}

	public WorkItemList getWorkItemListRO(Session session) {
		SessionManager.validate(session, "getWorkItemListRO(session)");
		return SVOFactory.getWorkItemListRO(session, null, null, null, session.getUser());
	}

	/**
	 * Forwarded directly to the WFWorkItem singleton along with the filter map.
	 */
	public WorkItemList getNextAvailableWorkItems(Session session, String user, HashMap filter){
		return WFWorkItem.self().getNextAvailableWorkItems(session, user, filter);
	}


	public WorkItem getNextAvailableWorkItem(Session session, String user) {
		return WFWorkItem.self().getNextAvailableWorkItem(session, user);
	}

	/**
	 * All three queue overloads end in the same factory call; this one passes null for the
	 * exclusion list.
	 */
	public WorkItemList getQueueWorkItemList(Session session, String[] queueNames) {
		SessionManager.validate(session, "getQueueWorkItemList(s,queueNames)");
		return SVOFactory.getQueueWorkItemList(session, queueNames, null);
	}

	public WorkItemList getQueueWorkItemList(Session session, String[] queueNames,
			String excludeUser) {
		SessionManager.validate(session, "getQueueWorkItemList(s,queueNames,excludeUser)");
		// A single excluded user is wrapped in a one-element array; a null excludeUser yields an
		// array holding null, not a null array.
		String[] excludeUsers = new String[] { excludeUser };
		return SVOFactory.getQueueWorkItemList(session, queueNames, excludeUsers);
	}

	public WorkItemList getQueueWorkItemList(Session session, String[] queueNames,
			String[] excludeUsers) {
		SessionManager.validate(session, "getQueueWorkItemList(s,queueNames,excludeUsers)");
		return SVOFactory.getQueueWorkItemList(session, queueNames, excludeUsers);
	}


	/**
	 * The same wiid and flag are used both to build the process context and to read the slots from
	 * it.
	 */
	public HashMap getWorkItemDataSlotList(Session session, long wiid, boolean withMetaData) {
		SessionManager.validate(session, "getWorkItemDataSlotList(session, wiid, withMetaData)");
		WFProcessContext pCtx = new WFProcessContext(session, wiid, withMetaData);
		return SVOFactory.getWorkItemDataSlotList(pCtx, wiid, withMetaData);
	}

	// PROCESSINSTANCE METHODS

	public ProcessInstance getProcessInstance(Session ses, long piid) {
		SessionManager.validate(ses, "getProcessInstance(s,piid)");
		return SVOFactory.getProcessInstance(ses, piid);
	}

	/**
	 * The template id goes in a one-element array in the first slot, with no status or user
	 * filter.
	 */
	public ProcessInstanceList getProcessInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "getProcessInstanceList(s,ptid)");
		return SVOFactory.getProcessInstanceList(ses, new long[]{ptid}, null, null, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public ProcessInstanceList getProcessInstanceListRO(Session ses, long ptid) {
		SessionManager.validate(ses, "getProcessInstanceListRO(s,ptid)");
		return SVOFactory.getProcessInstanceListRO(ses, new long[]{ptid}, null, null, null);
	}

	/**
	 * Identical to getProcessInstanceList(ses, ptid) except for the one-element status array {7}.
	 */
	public ProcessInstanceList getActivatedProcessInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "getActiveProcessInstanceList(s,ptid)");
		return SVOFactory.getProcessInstanceList(ses, new long[]{ptid}, null, new int[]{ 7 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public ProcessInstanceList getActivatedProcessInstanceListRO(Session ses, long ptid) {
		SessionManager.validate(ses, "getActiveProcessInstanceListRO(s,ptid)");
		return SVOFactory
		.getProcessInstanceListRO(ses, new long[]{ptid},
				null, new int[]{ 7 }, null);
	}

	/**
	 * Same status filter as above but with null template ids, so it spans all templates.
	 */
	public ProcessInstanceList getActivatedProcessInstanceList(Session ses) {
		SessionManager.validate(ses, "getActiveProcessInstanceList(s)");
		return SVOFactory.getProcessInstanceList(ses, null, null, new int[]{ 7 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public ProcessInstanceList getActivatedProcessInstanceListRO(Session ses) {
		SessionManager.validate(ses, "getActiveProcessInstanceListRO(s)");
		return SVOFactory.getProcessInstanceListRO(ses, null, null, new int[]{ 7 }, null);
	}

	/**
	 * Differs from the activated form only in its status array {8}.
	 */
	public ProcessInstanceList getSuspendedProcessInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "getSuspendedProcessInstanceList(s,ptid)");
		return SVOFactory.getProcessInstanceList(ses, new long[]{ptid}, null, new int[]{ 8 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public ProcessInstanceList getSuspendedProcessInstanceListRO(Session ses, long ptid) {
		SessionManager.validate(ses, "getSuspendedProcessInstanceListRO(s,ptid)");
		return SVOFactory.getProcessInstanceListRO(ses, new long[]{ptid}, null, new int[]{ 8 }, null);
	}

	/**
	 * Work step instances of one template with status filter {18}; the suspended forms use {16} in
	 * the same position.
	 */
	public WorkStepInstanceList getActivatedWorkStepInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "getActivatedWorkStepInstanceList(s,ptid)");
		return SVOFactory.getWorkStepInstanceList(ses, new long[]{ptid}, null, new int[]{ 18 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session ses, long ptid) {
		SessionManager.validate(ses, "getActivatedWorkStepInstanceListRO(s,ptid)");
		return SVOFactory.getWorkStepInstanceListRO(ses, new long[]{ptid}, null, new int[]{ 18 }, null);
	}

	public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "getSuspendedWorkStepInstanceList(s,ptid)");
		return SVOFactory.getWorkStepInstanceList(ses, new long[]{ptid}, null, new int[]{ 16 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session ses, long ptid) {
		SessionManager.validate(ses, "getSuspendedWorkStepInstanceListRO(s,ptid)");
		return SVOFactory.getWorkStepInstanceListRO(ses, new long[]{ptid}, null, new int[]{ 16 }, null);
	}

	/**
	 * No status filter, so every work step instance of the template is returned.
	 */
	public WorkStepInstanceList getWorkStepInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "getWorkStepInstanceList(s,ptid)");
		return SVOFactory.getWorkStepInstanceList(ses, new long[]{ptid}, null, null, null);
	}

	public WorkStepInstanceList getWorkStepInstanceListRO(Session ses, long ptid) {
		SessionManager.validate(ses, "getWorkStepInstanceListRO(s,ptid)");
		return SVOFactory.getWorkStepInstanceListRO(ses, new long[]{ptid}, null, null, null);
	}

	/**
	 * isInstance decides the array slot: true puts pid into the instance-id slot, false into the
	 * template-id slot.
	 */
	public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long pid, boolean isInstance) {
		SessionManager.validate(session, "getActivatedWorkStepInstanceList(s,pid,isInstance)");
		if(isInstance)
			return SVOFactory.getWorkStepInstanceList(session, null, new long[]{pid}, new int[] { 18 }, null);
		else return SVOFactory.getWorkStepInstanceList(session, new long[]{pid}, null, new int[] { 18 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session session, long pid, boolean isInstance) {
		SessionManager.validate(session, "getActivatedWorkStepInstanceListRO(s,pid,isInstance)");
		if(isInstance)
			return SVOFactory.getWorkStepInstanceListRO(session, null, new long[]{pid}, new int[] { 18 }, null);
		else return SVOFactory.getWorkStepInstanceListRO(session, new long[]{pid}, null, new int[] { 18 }, null);
	}


	/**
	 * The status filter applies across all templates and instances, since both id slots are null.
	 */
	public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session) {
		SessionManager.validate(session, "getActivatedWorkStepInstanceList(s)");
		return SVOFactory.getWorkStepInstanceList(session, null, null, new int[] { 18 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session session) {
		SessionManager.validate(session, "getActivatedWorkStepInstanceListRO(s)");
		return SVOFactory.getWorkStepInstanceListRO(session, null, null, new int[] { 18 }, null);
	}


	/**
	 * This goes through SVOFactory.getSuspendedWorkStepInstanceList, while the ptid-based and
	 * read-only forms use the generic work step list calls with {16}.
	 */
	public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session) {
		SessionManager.validate(session, "getSuspendedWorkStepInstanceList(s)");
		return SVOFactory.getSuspendedWorkStepInstanceList(session, null, null, new int[]{ 16 }, null);
	}

	/**
	 * The whole pids array goes into one slot: the instance-id slot when isProcessInstance is
	 * true, otherwise the template-id slot.
	 */
	public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session, long[] pids, boolean isProcessInstance) {
		SessionManager.validate(session, "getSuspendedWorkStepInstanceList(s)");
		if (isProcessInstance)
			return SVOFactory.getSuspendedWorkStepInstanceList(session, null, pids, new int[]{ 16 }, null);
		else
			return SVOFactory.getSuspendedWorkStepInstanceList(session, pids, null, new int[]{ 16 }, null);
	}

	//READ ONLY VERSION OF THE ABOVE
	public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session session) {
		SessionManager.validate(session, "getSuspendedWorkStepInstanceListRO(s)");
		return SVOFactory.getWorkStepInstanceListRO(session, null, null, new int[]{ 16 }, null);
	}

	/**
	 * Both status codes are passed together, so one list holds instances with either status for
	 * the given user.
	 */
	public WorkStepInstanceList getWorkStepInstanceList(Session session, String user) {
		SessionManager.validate(session, "getWorkStepInstanceList(s,user)");
		return SVOFactory.getWorkStepInstanceList(session, null, null,
				new int[] { 18, 16 }, user);
	}

	//READ ONLY VERSION OF THE ABOVE
	public WorkStepInstanceList getWorkStepInstanceListRO(Session session, String user) {
		SessionManager.validate(session, "getWorkStepInstanceListRO(s,user)");
		return SVOFactory.getWorkStepInstanceListRO(session, null, null,
				new int[] { 18, 16 }, user);
	}

	// CallActivity methods

	public long createSubProcessInstance(Session ses, String ptName, String piPrefix,
			String priority, String creator, HashMap dsValues, boolean callback, HashMap callerInfo) {
		SessionManager.validate(ses, "createSubProcessInstance(s,ptname,piprefix,priority,creator,dsvalues,callback,callerinfo)");

		WFProcessContext processContext = WFNestedInstance.self().doCreateSubProcess(
				ses, ptName, piPrefix, priority, creator, dsValues, callback, callerInfo);
		return processContext.getProcessInstanceID();
	}

	/**
	 * Forwards the caller's instance, work step and data slot values to WFExternalInstance to
	 * finish the calling step.
	 */
	public void completeCallerWorkStep(Session ses, long piid, long wsid, HashMap dsValues) {
		SessionManager.validate(ses, "completeCallerWorkStep(s,piid,wsid,subpiid,dsvalues)");
		WFExternalInstance.self().completeCallerWorkstep(ses, piid, wsid, dsValues);

	}

	public ProcessTemplateList getSuspendedProcessTemplateList(Session session) {
		SessionManager.validate(session, "getSuspendedProcessTemplateList(s,ptid)");
		return SVOFactory.getSuspendedProcessTemplateList(session);
	}

	public ProcessTemplateList getUserAuthorizedProcessTemplateList(Session session) {
		SessionManager.validate(session, "getUserAuthorizedProcessTemplateList(s)");
		return SVOFactory.getUserAuthorizedProcessTemplateList(session);
	}

	public ProcessTemplateList getUserProcessTemplateList(Session session) {
		SessionManager.validate(session, "getUserProcessTemplateList(s)");
		return SVOFactory.getUserProcessTemplateList(session);
	}

	/**
	 * A null name is rejected with BizLogic_ERR_670 before any lookup.
	 */
	public ProcessTemplate getProcess(Session session, String pName) {

		SessionManager.validate(session, "getParentProcessTemplate(s,piName)");
		if (pName == null)
			throw new BizLogicException("BizLogic_ERR_670", "BLServerBean::getProcess");

		// A name containing '#' is resolved through a process context built from that name; any
		// other name is looked up directly as a template name.
		if (pName.indexOf("#") != -1) {
			WFProcessContext pCtx = new WFProcessContext(session, pName);
			return SVOFactory.getProcessTemplate(session, pCtx);
		}

		return SVOFactory.getProcessTemplate(session, pName);
	}

	// EJB related Methods

	public WorkItem getWorkItem(Session session, String wiName) {
		SessionManager.validate(session, "getWorkItem(s,wiName)");
		WorkItemEBLocal wi = BLControl.util.getWorkItemEB(wiName);
		return (SVOFactory.getWorkItem(session, wi.getId().longValue()));
	}

	/**
	 * No filters at all: every slot passed to the factory is null.
	 */
	public ProcessInstanceList getProcessInstanceList(Session session) {
		SessionManager.validate(session, "getProcessInstanceList(s)");
		return SVOFactory
			.getProcessInstanceList(session, null, null, null, null);
	}

	public ProcessInstanceList getProcessInstanceListRO(Session session) {
		SessionManager.validate(session, "getProcessInstanceListRO(s)");
		return SVOFactory.getProcessInstanceListRO(session, null, null, null, null);
	}

	/**
	 * The name is resolved through the entity bean, then the lookup is the same as
	 * getProcessInstance(ses, piid).
	 */
	public ProcessInstance getProcessInstance(Session session, String piName) {
		SessionManager.validate(session, "getProcessInstance(s,piName)");
		ProcessInstanceEBLocal pi = BLControl.util.getProcessInstanceEB(piName);
		return SVOFactory.getProcessInstance(session, pi.getId().longValue());
	}

	/**
	 * The attributes are first checked and adjusted against the template, and the returned map,
	 * not the caller's, is used to create the instance.
	 */
	public ProcessInstance createProcessInstance(Session session, String ptName,
			HashMap attributes, HashMap dsValues, boolean toActivate) {
		SessionManager.validate(session,"createPI(s,ptName,attrs,dsValues,toActivate)");
		HashMap attrs = WFProcessInstance.self().validateAttributesForCreateInstance(ptName, attributes);
		WFProcessContext pCtx = WFProcessContext.createProcessInstance(session, attrs, dsValues, toActivate);
		// If creation already produced a value object it is returned directly; otherwise one is
		// built from the context.
		if (pCtx.getSVO() != null) {
			return pCtx.getSVO();
		} else {
			return SVOFactory.getProcessInstance(session, pCtx);
		}
	}

	/**
	 * Creates an instance by application name, with true as the last argument to createInstance.
	 */
	public ProcessInstance createProcessInstance(Session session, String appName, HashMap attributes, HashMap dsValues) {

		SessionManager.validate(session, "createPI(s,appName,attrs,dsValues)");
		// Starts thread-bound query accumulation; the finally block ends it, so nothing stays
		// bound to the thread even when creation fails.
		QueryAccThreadBound.start();
		ProcessInstance instance = null;
		try{
			instance = WFProcessInstance.self().createInstance(session, appName, attributes, dsValues, true);
			// Runs against the BizLogic data source only after createInstance returns normally; a
			// failure in either step becomes one BizLogicException with the cause kept.
			QueryAccThreadBound.execute(ServiceLocator.self().getDataSource(BLUtil.self().DS_JNDI_NAME));
		}catch(Exception e){
			throw new BizLogicException("Could not create a process instance!", e);
		}finally{
			QueryAccThreadBound.end();
		}
		return instance;
	}


	/**
	 * Combines status codes 28 and 27; the assigned and available lists below each filter on one
	 * of them alone.
	 */
	public WorkItemList getWorkItemList(Session session, String user) {
		SessionManager.validate(session, "getWorkItemList(s,user)");
		int[] status = new int[] { 28, 27 };
		return SVOFactory.getWorkItemList(session, null, null, status, user);
	}

	public WorkItemList getWorkItemListRO(Session session, String user) {
		SessionManager.validate(session, "getWorkItemListRO(s,user)");
		int[] status = new int[] { 28, 27 };
		return SVOFactory.getWorkItemListRO(session, null, null, status, user);
	}

	/**
	 * Same query as getWorkItemList(session, user) narrowed to status 28.
	 */
	public WorkItemList getAssignedWorkItemList(Session session, String user) {
		SessionManager.validate(session, "getAssignedWorkItemList(s,user)");
		int[] status = new int[] { 28 };
		return SVOFactory.getWorkItemList(session, null, null, status, user);
	}

	public WorkItemList getAssignedWorkItemListRO(Session session, String user) {
		SessionManager.validate(session, "getAssignedWorkItemListRO(s,user)");
		int[] status = new int[] { 28 };
		return SVOFactory.getWorkItemListRO(session, null, null, status, user);
	}

	/**
	 * Same query narrowed to status 27.
	 */
	public WorkItemList getAvailableWorkItemList(Session session, String user) {
		SessionManager.validate(session, "getAvailableWorkItemList(s,user)");
		int[] status = new int[] { 27 };
		return SVOFactory.getWorkItemList(session, null, null, status, user);
	}

	public WorkItemList getAvailableWorkItemListRO(Session session, String user) {
		SessionManager.validate(session, "getAvailableWorkItemListRO(s,user)");
		int[] status = new int[] { 27 };
		return SVOFactory.getWorkItemListRO(session, null, null, status, user);
	}

	/**
	 * Status filter {7} with the user in the last slot; the template and instance slots are null.
	 */
	public ProcessInstanceList getActivatedProcessInstanceList(Session session, String user) {
		SessionManager.validate(session, "getActivatedProcessInstanceList(s,user)");
		int[] status = new int[] { 7 };
		return SVOFactory.getProcessInstanceList(session, null, null, status, user);
	}

	//READ ONLY VERSION OF THE ABOVE
	public ProcessInstanceList getActivatedProcessInstanceListRO(Session session, String user) {
		SessionManager.validate(session, "getActivatedProcessInstanceListRO(s,user)");
		int[] status = new int[] { 7 };
		return SVOFactory.getProcessInstanceListRO(session, null, null, status, user);
	}

	/**
	 * Only the user filter is set, so instances in every status are returned.
	 */
	public ProcessInstanceList getProcessInstanceList(Session session, String user) {
		SessionManager.validate(session, "getProcessInstanceList(s,user)");
		return SVOFactory.getProcessInstanceList(session, null, null, null, user);
	}

	//READ ONLY VERSION OF THE ABOVE
	public ProcessInstanceList getProcessInstanceListRO(Session session, String user) {
		SessionManager.validate(session, "getProcessInstanceListRO(s,user)");
		return SVOFactory.getProcessInstanceListRO(session, null, null, null, user);
	}


	/**
	 * Template list from SVOFactory's activated-template query.
	 */
	public ProcessTemplateList getActivatedProcessTemplateList(Session session) {
		SessionManager.validate(session, "getActivatedProcessTemplateList (s)");
		return SVOFactory.getActivatedProcessTemplateList(session);
	}

	/**
	 * Asks the JVM through the Runtime held by BLControl.util to collect garbage and then run
	 * pending finalizers; both calls are requests the JVM may handle as it chooses.
	 */
	public void runGarbageCollector(Session session) {
		SessionManager.validate(session, "runGarbageCollector (s)");
		BLControl.util.RUNTIME_OBJECT.gc();
		BLControl.util.RUNTIME_OBJECT.runFinalization();
	}

	/**
	 * Needs no session; it returns the same state value that start checks.
	 */
	public int getServerState() {
		return BLControl.getServerState();
	}

	public DataSlot getDataSlot(Session session, long piid, String dsName) {
		SessionManager.validate(session, "getDataSlot(s,piid,dsName)");
		return SVOFactory.getDataSlot(session, piid, dsName);
	}

	/**
	 * Resolves the instance name through its entity bean, then reads the slot by the bean's id.
	 */
	public DataSlot getDataSlot(Session session, String piName, String dsName) {
		SessionManager.validate(session, "getDataSlot(s,piName,dsName)");
		ProcessInstanceEBLocal piEB = BLControl.util.getProcessInstanceEB(piName);
		return SVOFactory.getDataSlot(session, piEB.getId(), dsName);
	}

	public DataSlotTemplate getDataSlotTemplate(Session session,
			String ptName, String dsName) {
		SessionManager.validate(session, "getDataSlotTemplate(s,ptName,dsName)");
		WFProcess pt = ProcessControl.getProcessTemplate(ptName);
		return SVOFactory.getDataSlotTemplate(session, pt, dsName);
	}

	public DataSlotList getDataSlotList(Session session, long piid) {
		SessionManager.validate(session, "getDataSlotList(s,piid)");
		return SVOFactory.getDataSlotList(session, piid);
	}

	public DataSlotList getDataSlotList(Session session, long piid, String[] dsNames){
		SessionManager.validate(session, "getDataSlotList(s,piid,dsNames[])");
		return SVOFactory.getDataSlotList(session, piid, dsNames);
	}

	/**
	 * Unlike the name-based lookups above, this resolves the instance id through
	 * ProcessInstanceDAO instead of an entity bean.
	 */
	public DataSlotList getDataSlotList(Session session, String piName, String[] dsNames){
		SessionManager.validate(session, "getDataSlotList(s,piName,dsNames[])");
		long piid = ProcessInstanceDAO.getProcessInstanceID(piName);
		return SVOFactory.getDataSlotList(session, piid, dsNames);
	}

	/**
	 * Describes the template's initial work step in a map: ids and names, the application name,
	 * priority converted to its string form, instruction, performing application, and output data
	 * slot templates.
	 */
	public HashMap getProcessTemplateStartWorkStepData(Session session,String ptName) {

		SessionManager.validate(session, "getProcessTemplateWorkitem(session, ptName)");
		WFProcess ptObject = ProcessControl.getProcessTemplate(ptName);
		WFWorkstep ws = ptObject.getInitialWorkstep();
		HashMap hm = new HashMap();
		hm.put("PROCESSTEMPLATEID", ptObject.getID());
		hm.put("APP_NAME", ptObject.getAppName());
		hm.put("WORKSTEPID", ws.getID());
		hm.put("WORKSTEPNAME", ws.getName());
		hm.put("PRIORITY", SBMControl.util.getStringPriority(ws.getPriority()));
		hm.put("INSTRUCTION", ws.getRealInstruction());
		hm.put("PERFORMINGAPP", ws.getRealPerformingApp());
		// The output slot keys of the initial step select which data slot templates are included,
		// with true as the factory's last argument.
		hm.put("OUTPUTDATASLOTS", SVOFactory.getDataSlotTemplateList(session, ptObject, ws.getOutputSlotsKeys(), true));
		return hm;

	}

	/**
	 * All public count overloads validate the session and then call the private worker; they
	 * differ only in which filters are null and in the read-only flag.
	 */
	public ProcessCountList getProcessCountList(Session session, String performer,
			List<String> ptNames, String appName) {
		SessionManager.validate(session, "getProcessCountList(session, performer, ptNameList, appName)");
		return getProcessCountList(session, performer, ptNames, appName, false);
	}

	public ProcessCountList getProcessCountList(Session session, String performer) {
		SessionManager.validate(session, "getProcessCountList(session, ptName)");
		return getProcessCountList(session, performer, null, null, false);
	}

	public ProcessCountList getProcessCountList(Session session) {
		SessionManager.validate(session, "getProcessCountList(session, ptName)");
		return getProcessCountList(session, null, null, null, false);
	}

	//READ ONLY VERSION OF THE ABOVE METHOD
	public ProcessCountList getProcessCountListRO(Session session, String performer) {
		SessionManager.validate(session, "getProcessCountListRO(session, ptName)");
		return getProcessCountList(session, performer, null, null, true);
	}

	//READ ONLY VERSION OF THE ABOVE METHOD
	public ProcessCountList getProcessCountListRO(Session session) {
		SessionManager.validate(session, "getProcessCountListRO(session, ptName)");
		return getProcessCountList(session, null, null, null, true);
	}

	/**
	 * Binds the session to the current thread only for the factory call; the finally block removes
	 * it even if the query throws. The session is not validated here, so callers must validate it
	 * first.
	 */
	private ProcessCountList getProcessCountList(Session session, String performer,
			List<String> ptNames, String appName, boolean readOnly) {
		try {
			SessionManager.setThreadSession(session);
			return SVOFactory.getProcessCountList(performer, ptNames, appName, readOnly);
		} finally {
			SessionManager.removeThreadSession();
		}
	}

	/**
	 * Builds a context for the process instance and makes the given work step available to the
	 * listed performers.
	 */
	public void makeAvailable(Session session, long piid, long wsid, Vector performers) {

		SessionManager.validate(session, "makeAvailable(session,piid,wsid,performers)");
		(new WFProcessContext(session, piid)).makeAvailable(wsid, performers);
	}


	/**
	 * Both names must be users; the first one that is not raises BizLogic_ERR_504 naming it,
	 * before any work item is read.
	 */
	public void reAssign(Session session, String oldPerformer, String newPerformer) {

		SessionManager.validate(session, "reAssign(session,oldPerformer,newPerformer)");
		if(!BLUtil.isUser(oldPerformer))
			throw new BizLogicException("BizLogic_ERR_504", "BLServerBean.reAssign", new Object[]{ oldPerformer });
		if(!BLUtil.isUser(newPerformer))
			throw new BizLogicException("BizLogic_ERR_504", "BLServerBean.reAssign", new Object[]{ newPerformer });
		try {
			WorkItemEBLocalHome wiebHome = BLControl.util.getWorkItemEBHome();
			// Finds every work item whose performer is the old user; a null or empty result
			// returns without changes.
			Collection wiebList = wiebHome.findByPerformer(oldPerformer);

			if (wiebList == null || wiebList.isEmpty())
				return;

			Iterator iter = wiebList.iterator();
			// Each work item gets its own process context, built from its id, and is reassigned
			// one at a time.
			while (iter.hasNext()) {
				WorkItemEBLocal wieb = (WorkItemEBLocal)iter.next();
				long wiid = wieb.getId();
				WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
				pCtx.reAssignWorkItem(wiid, newPerformer);
			}
		} catch (BizLogicException blex) {
			throw blex;
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_2133", "BLServerBean.reAssign",
					new Object[]{ oldPerformer}, ex);
		}


	}

	/**
	 * An application with no versions raises BizLogic_ERR_1511 instead of returning an empty list.
	 */
	public ProcessTemplateList getProcessTemplateVersions(Session session, String appName){
		SessionManager.validate(session, "getProcessTemplateVersions(session, appName)");
		Collection ptList = ProcessControl.getVersions(appName);
		if(ptList.isEmpty())
			throw new BizLogicException("BizLogic_ERR_1511", "BLServerBean.getProcessTemplateVersions", new Object[]{ appName });
		return SVOFactory.getProcessTemplateList(session, ptList);
	}

	/**
	 * Both XML lookups take a document id and read from XMLDocRepository.
	 */
	public long getXMLCollectionID(Session session, long docid) {
		SessionManager.validate(session, "getXMLCollectionID(s,docid)");
		return XMLDocRepository.getCollectionID(docid);
	}

	public String getXMLContent(Session session, long docid) {
		SessionManager.validate(session, "getXMLContent(s,docid)");
		return XMLDocRepository.getContent(docid);
	}


	/**
	 * Template existence is answered by ProcessControl, while the work item and instance checks
	 * below query their DAOs.
	 */
	public boolean isProcessTemplateExist(Session session, String ptName) {
		SessionManager.validate(session, "isProcessTemplateExist(s, ptName)");
		return ProcessControl.isProcessTemplateExist(ptName);
	}

	public boolean isProcessTemplateExist(Session session, long ptid) {
		SessionManager.validate(session, "isProcessTemplateExist(s, ptid)");
		return ProcessControl.isProcessTemplateExist(ptid);
	}

	public boolean isWorkItemExist(Session session, long wiid) {
		SessionManager.validate(session, "isWorkItemExist(s, wiid)");
		return WorkItemDAO.isWorkItemExist(wiid);
	}

	public boolean isProcessInstanceExist(Session session, String piName) {
		SessionManager.validate(session, "isProcessInstanceExist(s, piName)");
		return ProcessInstanceDAO.isProcessInstanceExist(piName);
	}

	public boolean isProcessInstanceExist(Session session, long piid){
		SessionManager.validate(session, "isProcessInstanceExist(s, piid)");
		return ProcessInstanceDAO.isProcessInstanceExist(piid);
	}

	// To Email Assigned Task
	public void emailAssignedTaskWithWarning(Session session, long wiid, String warning) {
		SessionManager.validate(session, "emailAssignedTaskWithWarning(s, wiid, warning)");
		WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
		String performer = pCtx.getWorkItemEB(wiid).getPerformer();
		String performerEmail = PerformerUtil.getUserEmailAddress(performer);
		EmailComposer.self().sendAssignedTask(pCtx, wiid, performerEmail, warning);
	}

	/**
	 * The startEmailReader flag is set before the reader is started.
	 */
	public void startEmailServer(Session session) {
		SessionManager.validate(session, "startEmailServer(Session session)");
		BLControl.util.startEmailReader = true;
		BLControl.startEmailReader();
	}

	/**
	 * Stops the email reader through BLControl.
	 */
	public void stopEmailServer(Session session) {
		SessionManager.validate(session, "stopEmailServer(Session session)");
		BLControl.stopEmailReader();
	}

	// Bizstore
	public int getBizStoreState(Session session) {
		SessionManager.validate(session, "getBizStoreState (s)");
		return BSControl.getState();
	}

	/**
	 * Proxy lists take the user plus an optional one-element proxyFor list; the sixth argument is
	 * false for the assigned forms and true for the available forms, and the seventh is false in
	 * all four.
	 */
	public WorkItemList getProxyAssignedWorkItemList(Session session, String user) {
		SessionManager.validate(session, "getProxyAssignedWorkItemList(s,user)");
		int[] status = new int[] { 28 };
		return SVOFactory.getProxyWorkItemList(session, user, null, null, status, false, false);
	}

	public WorkItemList getProxyAssignedWorkItemList(Session session, String user, String proxyFor) {
		SessionManager.validate(session, "getProxyAssignedWorkItemList(s,user,proxyFor)");
		int[] status = new int[] { 28 };
		ArrayList proxyForList = new ArrayList();
		proxyForList.add(proxyFor);
		return SVOFactory.getProxyWorkItemList(session, user, proxyForList, null, status, false, false);
	}

	public WorkItemList getProxyAvailableWorkItemList(Session session, String user) {
		SessionManager.validate(session, "getProxyAvailableWorkItemList(s,user)");
		int[] status = new int[] { 27 };
		return SVOFactory.getProxyWorkItemList(session, user, null, null, status, true, false);
	}

	public WorkItemList getProxyAvailableWorkItemList(Session session, String user, String proxyFor) {
		SessionManager.validate(session, "getProxyAvailableWorkItemList(s,user,proxyFor)");
		int[] status = new int[] { 27 };
		ArrayList proxyForList = new ArrayList();
		proxyForList.add(proxyFor);
		return SVOFactory.getProxyWorkItemList(
			session, user, proxyForList, null, status, true, false);
	}

	/**
	 * The timer action is owned by the session's user, and the id returned by TimerActionManager
	 * is passed back.
	 */
	public long createTimerAction(Session session, long executeTime, String actionName,
			String actionInput, String notifyEmail) {
		SessionManager.validate(session, "createTimerAction(s, executeTime, actionName, actionInput, notifyEmail)");
		return TimerActionManager.self().createTimerAction(executeTime, actionName, actionInput,	notifyEmail, session.getUser());
	}

	public List getQueues(Session session, String user) {
		SessionManager.validate(session, "getQueues(session, user)");
		// A null user defaults to the session's own user.
		if (user == null)
			user = session.getUser();
		return PerformerUtil.getQueues(session, user);
	}

	/**
	 * The force flag is passed through to ProcessControl.removeProcessTemplates unchanged.
	 */
	public void removeProcessTemplates(Session session, boolean force) {
		SessionManager.validate(session, "removeProcessTemplates(session, force)");
		ProcessControl.removeProcessTemplates(session, force);
	}

	/**
	 * Switches dynamic class loading in FCLService; isDynamicClassLoading reads the same setting
	 * back.
	 */
	public void setDynamicClassLoading(Session session, boolean value) {
		SessionManager.validate(session, "setDynamicLoading");
		FCLService.setDynamicLoading(value);
	}

	public boolean isDynamicClassLoading(Session session) {
		SessionManager.validate(session, "isDynamicLoading(s)");
		return FCLService.isDynamicLoading();
	}

	public String getProperties(Session session) {
		SessionManager.validate(session, "getProperties(s)");
		return BLUtil.getProperties();
	}

 /** Resumes work step instances of the given process templates and work step types.
  *
  * @param session
  * @param ptids - array of ptids
  * @param wsTypes
  */
 public void resumeWorkStepInstances(Session session, long[] ptids, int[] wsTypes) {
		// The session is only validated; the resume itself runs on the WFWorkstepInstance
		// singleton with just the template ids and work step types.
		SessionManager.validate(session, "resumeWorkStepInstances(session, ptids, wsTypes");
		WFWorkstepInstance.single().resumeWorkStepInstances(ptids, wsTypes);
 	}


	/**
	 * Needs no session; component and count are passed to BLControl.util, which returns the ids in
	 * an ArrayList.
	 */
	public ArrayList getSequenceId(String component, int count){
		return BLControl.util.getSequenceId(component, count);
	}

	/**
	 * Due date from a named business calendar; the overload below omits the calendar name.
	 */
	public Calendar getBizDate(String calName, long startTime, long duration){
		return BLCalendar.self().getCalDueDate(calName, startTime, duration);
	}

	public Calendar getBizDate(long startTime, long duration){
		return BLCalendar.self().getCalDueDate(startTime,duration);
	}

	/**
	 * Reloads all jars through BCLService; the overload reloads only those for one template name.
	 */
	public void refreshClassLoader(Session ses) {
		SessionManager.validate(ses, "reloadPtCL(s)");
		BCLService.reloadJars();
	}

	public void refreshClassLoader(Session ses, String ptName) {
		SessionManager.validate(ses, "reloadPtCL(s, ptName)");
		BCLService.reloadJars(ptName);
	}

	public Application getApplication(Session ses, String appName) {
		SessionManager.validate(ses, "getApplication(s, appName)");
		return ApplicationManager.getApplication(ses, appName);
	}

	public ArrayList getApplicationList(Session ses) {
		SessionManager.validate(ses, "getApplicationList(s)");
		return ApplicationManager.getApplicationList(ses);
	}

	/**
	 * logMessage picks the destination: true writes to the BizLogic logger at info level, false to
	 * the plain output log.
	 */
	public void printInfo(Session ses, String message, boolean logMessage) {
		SessionManager.validate(ses, "printInfo(s, msg)");
		if(logMessage)
			BLControl.logger.info(message);
		else
			LoggerUtil.logSOP(message);
	}

	/**
	 * Active version comes from ApplicationManager, while the last version below comes from
	 * SVOFactory.
	 */
	public ProcessTemplate getActiveVersion(Session ses, String appName) {
		SessionManager.validate(ses, "getActiveVersion(s, msg)");
		return ApplicationManager.getActiveVersion(ses, appName);
	}

	public ProcessTemplate getLastVersion(Session ses, String appName) {
		SessionManager.validate(ses, "getLastVersion(ses, appName)");
		return SVOFactory.getLastVersion(ses, appName);
	}

	/**
	 * Needs no session; the channel names are handed to ChannelService.refresh.
	 */
	public void refreshChannels(List<String> channelNames) {
		ChannelService.self().refresh(channelNames);
	}

	public void refreshMessageDescriptors(List<String> messageDescriptorNames) {
		MDService.self().refresh(messageDescriptorNames);
	}

	/**
	 * Copies the descriptor map's values into a new list, so changes to the returned list do not
	 * touch the service's map.
	 */
	public List<MessageDescriptor> getMessageList(Session session) {
		SessionManager.validate(session, "getMessageList(s)");
		Map<String,MessageDescriptor> messages = MDService.self().getMessages();
		List<MessageDescriptor> list = new ArrayList<MessageDescriptor>();
		list.addAll(messages.values());
		return list;
	}

	/**
	 * Same copy pattern as getMessageList, for channels.
	 */
	public List<Channel> getChannelList(Session session) {
		SessionManager.validate(session, "getChannelList(s)");
		Map<String,Channel> channels = ChannelService.self().getChannels();
		List<Channel> list = new ArrayList<Channel>();
		list.addAll(channels.values());
		return list;
	}

	/**
	 * Work step messages for one process instance, read through MessageManager.
	 */
	public List<HashMap<String, Object>> getWorkstepMessages(Session session, long piid) {
		SessionManager.validate(session, "getWorkstepMessages(s, piid)");
		return MessageManager.getWorkstepMessages(piid);
	}

	/**
	 * Same as refresh(s) but with refresh type "MP_REFRESH".
	 */
	public void refreshMP(Session ses) {
		SessionManager.validate(ses, "refreshMP(s)");
		BLConstants.ClusterConstants cluster = BLControl.consts.cluster;
		BLControl.refresh("MP_REFRESH");
	}

	/**
	 * 
	 * @param session
	 * @param cacheInfo
	 * @param cacheOperation - determines which operation is performed
	 * @param cacheKey
	 * @param cacheValue
	 * @param attribs
	 */
	public void cacheOperation(Session session, SBMConstants.CacheInfo cacheInfo, 
						  SBMConstants.CacheOperation cacheOperation, String cacheKey, String cacheValue, Map<String, Object> attribs) {
		// The operation enum selects what CacheOperationService does with the key, value and
		// attributes.
		SessionManager.validate(session, "cacheOperation(s,CacheInfo,CacheOperation,cacheKey,cacheValue,attribs)");
		CacheOperationService.doCacheOperation(cacheInfo, cacheOperation, cacheKey, cacheValue, attribs);
	}

	/**
	 * 
	 * @param session
	 * @param cacheInfo
	 * @param cacheKey
	 */
	public int userExistsInCache(Session session, SBMConstants.CacheInfo cacheInfo, String cacheKey) {		
		// Returns CacheOperationService's int result unchanged.
		return CacheOperationService.userExistsInCache(cacheInfo, cacheKey);
	}
	
	public void updateProcessTemplateCache(Session session, String ptName, String operation) {
		SessionManager.validate(session, "updateProcessTemplateCache(session, ptName, operation)");
		// The operation string is passed to ProcessControl.updatePTCache unchanged.
		ProcessControl.updatePTCache(ptName, operation);
	}
	
	/**
	 * 
	 * @param session
	 * clears all alerts related cache
	 */
	public void clearAlertCache(Session session) {
		SessionManager.validate(session, "clearAlertCache(session)");
		// Clears the alert cache for all templates; clearProcessAlertCache limits the clear to one
		// template name.
		BLAlertService.single().doClearAlertCache();
	}
	
	/**
	 * 
	 * @param session
	 * @param ptName - clear alert cache related particular process template
	 */
	public void clearProcessAlertCache(Session session, String ptName) {
		SessionManager.validate(session, "clearProcessAlertCache(session, ptName)");
		BLAlertService.single().doClearAlertCache(ptName);
	}
	
	/**
	 * 
	 * @param session
	 * clears all calendar related cache
	 */
	public void clearCalendarCache(Session session) {
		SessionManager.validate(session, "clearCalendarCache(session)");
		// Calendar cache clearing is done by reloading the BizLogic calendars through BLControl.
		BLControl.refreshBLCalendars();
	}

	public String processExternalEvent(Session session, String extEventJSONString) {
		SessionManager.validate(session, "processExternalEvent(session, extEventJSON)");
		// The string is parsed with net.sf.json, so malformed input raises from fromObject before
		// any processing.
		JSONObject extEventJSON = JSONObject.fromObject(extEventJSONString);
		ProcessingResponse processingResponse = 
					MPService.self().getRESTService().processJSON(extEventJSON);
		// The reply always carries responseStatus; responseMessage is added only for a non-null,
		// non-empty message, so an empty message yields a reply holding responseStatus alone.
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("responseStatus", processingResponse.getEventStatus());
		String message = processingResponse.getMessage();
		if(message != null && !message.isEmpty())
			responseJSON.put("responseMessage", message);
		return responseJSON.toString();
	}
}
