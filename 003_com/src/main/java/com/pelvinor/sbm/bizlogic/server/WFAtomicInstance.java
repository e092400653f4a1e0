/*
 * Runs the human-task (atomic) worksteps of a process instance. It turns a performer expression
 * into workitems, tracks due dates, and tears the workitems down again when the step completes,
 * terminates or is skipped. Performer data moves from getPerformerList (script, EJB or plain
 * names) through expandListPerformer, which builds Performer objects, then through exclusion
 * filtering. The result becomes either one workitem per performer (performed-by-all) or one shared
 * available workitem. When nothing valid resolves, the default performer and then the process
 * manager are tried through createWorkitemForMgr. Every method reads and writes instance state
 * only through WFProcessContext and the workstep id, and callers reach the class through the
 * single object from self().
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.server.dao.AvailableWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ExcludePerformerDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.VoteDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemPerformerDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ep.EPAdapterSB;
import com.pelvinor.sbm.bizlogic.server.ep.EPAdapterSBHome;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.util.BLCalendar;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMURLClassLoader;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.CreateException;

/**
 * Holds no per-instance fields, so one object serves every process instance and workstep. All
 * state lives in the WFProcessContext and in the workitem, available, exclusion and vote rows
 * written through the DAOs.
 */
public class WFAtomicInstance extends WFWorkstepInstance {

	/**
	 * Single instance handed out by self(); it stays null until the first call.
	 */
	private static WFAtomicInstance self;

	/**
	 * Private so that instances are only obtained through self().
	 */
	private WFAtomicInstance() {
	}

	private void init() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WFAtomicInstance self() {
		if (self == null)
			self = new WFAtomicInstance();
		return self;
	}

	/**
	 * Start (100) and finish (101) steps have no performers, so they go straight to completion.
	 * Every other type goes through createWorkitems, which may suspend the step instead of
	 * creating workitems.
	 */
	@Override
	public void execute(WFProcessContext pCtx, long wsid) {
		int typeTag = pCtx.getWorkstep(wsid).getType();

		// start (100) and finish (101) worksteps complete at once
		if ((typeTag != 100) && typeTag != 101) {
			createWorkitems(pCtx, wsid);
		} else {
			complete(pCtx, wsid);
		}
	}

	/**
	 * Monitor steps own no workitems and take the shorter completeMonitorStep path. All other
	 * steps complete with full workitem cleanup.
	 */
	@Override
	@SuppressWarnings({ "unchecked" })
	public void complete(WFProcessContext pCtx, long wsid) {
		if (!pCtx.getWorkstep(wsid).isMonitorStep()) {
			complete(pCtx, wsid, true);
		} else {
			completeMonitorStep(pCtx, wsid);
		}
	}

	/**
	 * Completes the step while keeping its workitems, collaboration children and available rows.
	 * Exclusion rows and persisted vote rows are still removed, because that part of the private
	 * complete runs whatever the flag says.
	 */
	@SuppressWarnings({ "unchecked" })
	public void completeX(WFProcessContext pCtx, long wsid) {
		complete(pCtx, wsid, false);
	}

	/**
	 * cleanupWIs decides whether workitem rows are deleted. validateCompletion runs before any row
	 * is touched, so a rejected completion leaves the data as it was.
	 */
	@SuppressWarnings({ "unchecked" })
	private void complete(WFProcessContext pCtx, long wsid, boolean cleanupWIs) {
		validateCompletion(pCtx, wsid);

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		int typeTag = wsieb.getType();

		// Start and finish steps create no workitems, so only the base-class completion and the
		// follow-up below apply to them.
		if ((typeTag != 100) && typeTag != 101) {
			long piid = pCtx.getProcessInstanceID();
			try {
				WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
				if (cleanupWIs) {
					// Collaboration child workitems are removed per parent workitem id, and this
					// happens before the parent workitems are deleted further down.
					if (ws.isCollaborationEnabled()) {
						Collection coll = WorkItemDAO.findByWorkStepInstance(piid, wsid);
						for (Iterator i = coll.iterator(); i.hasNext();) {
							long wiid = ((Long) i.next()).longValue();
							CWorkItemDAO.removeByParentWI(wiid);
						}
					}
					// Available rows exist only for steps that are not performed by all, which
					// matches the branch taken in createWorkitems.
					if (!ws.getPerformedByAll()) {
						AvailableWorkItemDAO.removeByWorkStepInstance(piid, wsid);
					}
					WorkItemEBLocalHome ebh = BLUtil.self().getWorkItemEBHome();
					ebh.deleteByWorkStepInstance(piid, wsid);
				}
				// Exclusion rows are dropped even when cleanupWIs is false. createWorkitems writes
				// them only when a queue was among the performers.
				ExcludePerformerDAO.removeByWorktepInstance(piid, wsid);
				// Vote rows are removed only when votes are persisted per workstep instance.
				// getVoteResultAttributes therefore refuses to read votes for a completed step in
				// that mode.
				if (ws.isVoteEnabled()) {
					if (BLControl.util.isVotePersistedForWSI()) {
						if (BLControl.util.DEBUG_ENGINE)
							BLControl.logger.debugKey("BizLogic_ERR_6009", new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(wsid), "WFAtomicInstance.complete" });
						VoteDAO.removeByWorktepInstance(pCtx.getProcessInstanceID(), wsid);
					}
				}
			} catch (BizLogicException bex) {
				// A BizLogicException passes on through rethrow with this method name added. Any
				// other failure is wrapped as ERR_2603 with the step and instance names.
				BizLogicException.rethrow(bex, "WFAtomicInstance.complete");
				return;
			} catch (Exception e) {
				throw new BizLogicException("BizLogic_ERR_2603", "WFAtomicInstance.complete", new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() }, e);
			}
		}
		// The base completion decides the new state. If the state is anything other than 21
		// (completed), no event fires and no later step is activated.
		super.complete(pCtx, wsid);

		long stat = wsieb.getState();

		if (stat != 21L) {
			return;
		}

		// The completion event 21 fires before afterComplete and before the next worksteps are
		// activated, so listeners see the step completed but not yet its successors.
		Map eventContext = getEventContext(pCtx, wsid, 21);
		BLUtil.fireEvent(eventContext, 21);

		super.afterComplete(pCtx, wsid);

		// A finish step ends the whole process instance instead of activating successors. In debug
		// mode the workstep instances are saved first.
		if (typeTag == 101) {
			if (pCtx.isDebug())
				DebugService.self().saveWorkStepInstances(pCtx);
			pCtx.completeProcessInstance();
		} else {
			// activate worksteps
			activateNextWorksteps(pCtx, wsid);
		}
	}

	/**
	 * Same sequence after completion as the private complete, but with no workitem, exclusion or
	 * vote cleanup. The debug log adds the instance id, the step id and state 21.
	 */
	@SuppressWarnings("unchecked")
	private void completeMonitorStep(WFProcessContext pCtx, long wsid) {
		validateCompletion(pCtx, wsid);
		super.complete(pCtx, wsid);

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		long stat = wsieb.getState();

		// Evaluate next workstep activation only when the
		// monitor step is completed.
		if (stat != 21L) {
			return;
		}

		if (BLControl.util.DEBUG_ENGINE || BLControl.util.DEBUG_MONITORING)
			BLControl.logger.debugKey("BizLogic_ERR_4303", "WFAtomicInstance.completeMonitorStep", new Object[] { pCtx.getProcessInstanceID(), wsid, 21 });

		Map eventContext = getEventContext(pCtx, wsid, 21);
		BLUtil.fireEvent(eventContext, 21);

		super.afterComplete(pCtx, wsid);

		// activate worksteps
		activateNextWorksteps(pCtx, wsid);
	}

	/**
	 * Returns the workitem entity beans of this step instance. Any lookup failure is wrapped as
	 * ERR_2604.
	 */
	@SuppressWarnings("unchecked")
	public Collection getWorkitems(WFProcessContext pCtx, long wsid) {
		long piid = pCtx.getProcessInstanceID();
		try {
			WorkItemEBLocalHome ebh = BLUtil.self().getWorkItemEBHome();
			return ebh.findByWorkStepInstance(piid, wsid);
		} catch (Exception e) {
			throw new BizLogicException("BizLogic_ERR_2604", "WFAtomicInstance.complete", new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() }, e);
		}
	}

	/**
	 * A step that is already completed (21) is left alone. For other non-start/finish steps, each
	 * workitem is terminated through WFWorkItem before all related rows are deleted, and only then
	 * does the base termination run.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void terminate(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		long stat = wsieb.getState();

		// Do not terminate workstep if it's already completed.
		if (stat == 21L)
			return;

		int typeTag = wsieb.getType();

		if ((typeTag != 100) && typeTag != 101) {
			long piid = pCtx.getProcessInstanceID();
			try {
				WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
				// Terminate work items for this workstep
				Vector wilist = (Vector) WorkItemDAO.findByWorkStepInstance(piid, wsid);
				for (int itr = 0; itr < wilist.size(); itr++) {
					Long wiid = (Long) wilist.elementAt(itr);
					WFWorkItem.self().terminate(pCtx, wiid.longValue());
				}

				removeWorkItems(pCtx, wsid);
			} catch (BizLogicException bex) {
				BizLogicException.rethrow(bex, "WFAtomicInstance.terminate");
				return;
			} catch (Exception e) {
				throw new BizLogicException("BizLogic_ERR_2603", "WFAtomicInstance.terminate", new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() }, e);
			}
		}
		super.terminate(pCtx, wsid);
	}

	/**
	 * Builds the workitems for a step being executed, in this order: performer string, resolved
	 * names, calendar due date, expanded Performer objects, exclusions, then creation. A failure
	 * while resolving performers suspends the step instead of throwing.
	 */
	@SuppressWarnings("unchecked")
	public final void createWorkitems(WFProcessContext pCtx, long wsid) {
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		boolean byAll = ws.getPerformedByAll();
		String role = ws.getRole();

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		String wsName = ws.getName();
		String piName = pCtx.getProcessInstanceName();

		String performer = null;
		// During instance migration the performer expression is resolved again from the workstep
		// definition and stored. Otherwise the actual performer already recorded on the step
		// instance is reused.
		if (pCtx.isInstanceMigration()) {
			performer = getRealPerformer(pCtx, wsid, ws.getPerformer());
			wsieb.setActualPerformer(performer);
		} else {
			performer = wsieb.getActualPerformer();
		}

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("WFAtomicInstance.createWorkitems: RealPerf = " + performer + " for workstep <" + wsName + "> of process instance <" + piName + ">");
		}

		// Null becomes an empty string so that the comma test and getPerformerList below do not
		// fail. getPerformerList then yields a one-element list holding "".
		if (performer == null) {
			performer = "";
		}

		// A stored value that is already a comma list is later kept verbatim as the workitem
		// performer instead of being rebuilt from the resolved names.
		boolean isStringListPerf = performer.indexOf(",") != -1;

		Vector perfs = null;
		Vector xperfs = null;
		try {
			// Covers script, EJB and cast failures alike. suspendOnExecute marks the step
			// suspended, and no workitems or vote rows are created.
			perfs = getPerformerList(pCtx, wsid, performer);
		} catch (Exception e) {
			suspendOnExecute(pCtx, wsid, e, null);
			return;
		}

		if (perfs != null) {
			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debug("**** Returned List Performer ****");
				for (int ii = 0; ii < perfs.size(); ii++) {
					BLControl.logger.debug(perfs.elementAt(ii));
				}
			}
		}

		// The due date is recalculated from the raw names before expansion, so a single group or
		// user performer can supply its calendar.
		if (BLUtil.self().useCalendar()) {
			updateWSIDueDate(pCtx, wsid, perfs);
		}

		// Turns each name into Performer objects for users, group members, queues, e-mail
		// addresses or unresolved entries, depending on byAll and the role.
		xperfs = expandListPerformer(pCtx, wsid, byAll, perfs, role);

		boolean hasQueue = false;
		// Queue presence is checked on the expanded list before exclusions are removed. It
		// controls whether the exclusion set is persisted at the end.
		if (SBMControl.util.isUseQueue()) {
			hasQueue = Performer.hasQueue(xperfs);
		}

		Set excludedPerformer = getExcludedPerformerList(pCtx, wsid);

		// getExcludedPerformerList always returns a set, possibly empty, so this removal step
		// always runs.
		if (excludedPerformer != null) {
			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debug("**** Exclude the following Performers ****");
				BLControl.logger.debug(excludedPerformer.toString());
			}
			xperfs = (Vector) Performer.removeAll(xperfs, excludedPerformer);
		}

		if (xperfs != null) {
			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debug("**** Expanded List Performer ****");
				for (int ii = 0; ii < xperfs.size(); ii++) {
					BLControl.logger.debug(xperfs.elementAt(ii));
				}
			}
		}

		String wiperf = null;
		// For a non-list performer, the resolved names are joined by BLUtil.toStringListPerformer
		// and written back as the step's actual performer. The joined string is also handed on as
		// the available workitem's performer.
		if (isStringListPerf) {
			wiperf = performer;
		} else {
			wiperf = BLUtil.toStringListPerformer(perfs);
			setActualPerformer(pCtx, wsid, wiperf);
		}
		// Performed-by-all gives one workitem per expanded performer. Otherwise a single available
		// workitem is shared by all of them.
		if (byAll) {
			createWorkitemsForList(pCtx, wsid, xperfs, role);
			if (ws.isVoteEnabled()) { // open the vote row that WFWorkItem.updateVoteInfo counts into
				VoteCriteria vc = ((WFVoteWS) ws).getVoteCriteria();
				HashMap votes = new HashMap();
				// With mapped choices, the choice list is read from the named data slot and stored
				// in the vote row under "@@CHOICES@@".
				if (vc.isMappedChoices())
					votes.put("@@CHOICES@@", pCtx.getSlotValue(((WFVoteWS) ws).getMappedChoiceDSName()));
				// The expected count is a plain number, or a percentage of the voters after
				// exclusions rounded up. For example, 7 voters at 50 percent gives ceil(350 /
				// 100.0) = 4.
				int voterCount = (xperfs == null) ? 0 : xperfs.size();
				VoteDAO.insert(pCtx.getProcessInstanceID(), wsid, wsieb.getLoopCounter(), voterCount,
						vc.isPercentage() ? (int) Math.ceil(voterCount * vc.getExpectedCount() / 100.0) : vc.getExpectedCount(), votes);
			}
		} else {
			createAvailWorkitemForList(pCtx, wsid, wiperf, xperfs, role);
		}

		// The exclusion set is stored with the step instance's loop counter only when a queue is
		// among the performers. complete, terminate and skip delete these rows again.
		if (hasQueue) {
			ExcludePerformerDAO.insert(pCtx.getProcessInstanceID(), wsid, wsieb.getLoopCounter(), excludedPerformer);
		}
	}

	public final Vector getPerformerList(WFProcessContext pCtx, long wsid, String performer) {
		if (performer == null) {
			performer = "";
		}

		Vector perfs = null;

		// script, EJB or plain (comma separated) performer
		if (performer.toLowerCase().startsWith("js:")) {
			// The script result is cast to Vector, so a script returning another type throws here.
			// createWorkitems turns that into a suspension.
			perfs = (Vector) executeJS(pCtx, wsid, "ASSIGN");
		} else {
			if (performer.toLowerCase().startsWith("jndi://")) {
				perfs = executeEJB(pCtx, wsid, performer);
			} else {
				if (performer.indexOf(",") == -1) {
					perfs = new Vector(1);
					perfs.addElement(performer);
				} else {
					perfs = BLUtil.toVectorListPerformer(performer);
				}
			}
		}

		return WFWorkstepInstance.single().getRealPerformer(pCtx, wsid, perfs);
	}

	/**
	 * Resolves one name into Performers. With RESOURCE_VALIDATION_ASC on, the order is user,
	 * group, queue; with it off, the order is queue, group, user. An e-mail address is the last
	 * fallback in both modes. Null means unresolved, and expandListPerformer then records the name
	 * as an unknown performer.
	 */
	private List specialASCResourceResolution(WFProcessContext pCtx, long wsid, String performer, String role, boolean byAll) {
		// ASC: Validation
		ArrayList users = new ArrayList();

		if (BLControl.util.RESOURCE_VALIDATION_ASC) {
			User user = pCtx.getUser(performer);
			if (user != null) {
				users.add(new Performer(performer, user));
				return users;
			}

			Group group = BLUtil.getGroup(performer);
			if (group != null)
				return getUsersFromGroup(pCtx, group, role);

			if (SBMControl.util.isUseQueue() && BLControl.queueManager.isQueue(performer)) {
				// A queue cannot perform a performed-by-all step. The error is logged and null is
				// returned, so the queue name ends up as an unresolved performer.
				if (byAll) {
					WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
					BLControl.logger.errorKey("BizLogic_ERR_856", new Object[] { pCtx.getProcessInstanceName(), ws.getName() });
					return null;
				}
				// Queues are kept as a single Performer built with code 4 and are not expanded
				// into their members.
				users.add(new Performer(performer, 4));
				return users;
			}
		} else {

			if (SBMControl.util.isUseQueue() && BLControl.queueManager.isQueue(performer)) {
				if (byAll) {
					WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
					BLControl.logger.errorKey("BizLogic_ERR_856", new Object[] { pCtx.getProcessInstanceName(), ws.getName() });
					return null;
				}
				users.add(new Performer(performer, 4));
				return users;
			}

			User user;
			Group group = BLUtil.getGroup(performer);
			if (group != null)
				return getUsersFromGroup(pCtx, group, role);

			user = pCtx.getUser(performer);
			if (user != null) {
				users.add(new Performer(performer, user));
				return users;
			}
		}

		if (BLUtil.isEmailAddress(performer)) {
			users.add(new Performer(performer, 3));
			return users;
		}

		return null;
	}

	private List<Performer> getUsersFromGroup(WFProcessContext pCtx, Group group, String role) {
		String[] members = null;
		// A non-null role limits the result to group members holding that role. A null role takes
		// every member.
		if (role != null) {
			members = group.getMemberNames(role);
		} else {
			members = group.getMemberNames();
		}
		ArrayList<Performer> list = new ArrayList<Performer>();
		for (int ix = 0; ix < members.length; ix++) {
			String performer = members[ix];
			Performer perf;
			// With member validation on, names that are not known users are added with code -1 and
			// no group attached. Otherwise members are taken unchecked with code 1. Each kept
			// member carries the group.
			if (BLControl.util.isValidateGroupMembers()) {
				User user = pCtx.getUser(performer);
				if (user == null) {
					list.add(new Performer(performer, -1));
					continue;
				} else {
					perf = new Performer(performer, user);
				}
			} else {
				perf = new Performer(performer, 1);
			}
			perf.setGroup(group);
			list.add(perf);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public Set getExcludedPerformerList(WFProcessContext pCtx, long wsid) {
		HashSet excludedPerformer = new HashSet();
		HashSet performerList = null;
		
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		String jndiPerformer = ws.getJNDIExcludedPerformer();
		if (jndiPerformer != null) {
			Vector performers = getPerformerList(pCtx, wsid, jndiPerformer);
			if (performers != null)
				excludedPerformer.addAll(performers);
		}
		
		performerList = ws.getMappedExcludedPerformer();
		if (performerList != null && !performerList.isEmpty()) {
			String[] dsNames = new String[performerList.size()];
			dsNames = (String[]) performerList.toArray(dsNames);
			HashMap dsValues = pCtx.getSlotValue(wsid, dsNames);

			// Let the multi value data slot be populated
			Collection values = dsValues.values();
			Object value = null;
			// A data slot may hold several values. Collection values are flattened into the set
			// and single values are added as they are.
			for (Iterator i = values.iterator(); i.hasNext();) {
				value = i.next();
				if (value instanceof java.util.Collection) {
					excludedPerformer.addAll((Collection) value);
				} else {
					excludedPerformer.add(value);
				}
			}
		}

		performerList = ws.getStaticExcludedPerformer();
		if (performerList != null && !performerList.isEmpty())
			excludedPerformer.addAll(performerList);
		
		// filter valid exluded performers
		Object performer = null;
		User u = null;
		// Entries are removed through the iterator so the set can change during the walk. Null,
		// blank and "<NULL>" values are always dropped, and unknown users are dropped only when
		// invalid-performer removal is enabled.
		for (Iterator i = excludedPerformer.iterator(); i.hasNext();) {
			performer = i.next();
			if ((performer == null) || "<NULL>".equals(performer.toString().trim()) || performer.toString().trim().isEmpty())
				i.remove();
			else {
				if (BLControl.util.isRemoveInvalidPerformers()) {
					u = pCtx.getUser(performer.toString());
					if (u == null)
						i.remove();
				}
			}
		}
		
		// get performer of specified workstep to exclude
		performerList = null;
		// The map has the same shape as the one built in getCompletedWorkItemPerformer: workstep
		// id to a flag. The DAO returns the recorded performers of those steps for this process
		// instance.
		HashMap wsList = ws.getExcludedPerformerOfWS();
		if (wsList != null && !wsList.isEmpty()) {
			performerList = new HashSet(WorkItemPerformerDAO.getPerformer(pCtx.getProcessInstanceID(), wsList));
		}

		if (performerList != null && !performerList.isEmpty())
			excludedPerformer.addAll(performerList);

		return excludedPerformer;
	}

	/**
	 * <p>
	 * Expands the performer list into users, group members, queues and e-mail performers; unresolved names are kept as unknown performers.
	 * </p>
	 */	
	private Vector expandListPerformer(WFProcessContext pCtx, long wsid, boolean byAll, Vector listperf, String role) {
		if (listperf == null)
			return null;

		String wsname = pCtx.getWorkstep(wsid).getName();
		String piname = pCtx.getProcessInstanceName();
		List users = null;
		Performer tempPerformer = null;
		// new performer vector to hold the expanded performers
		Vector expandV = new Vector();

		// Resolved names are merged through addAll, which skips elements already present according
		// to Performer.equals. An unresolved name is added once as a code -1 Performer and warned
		// about once.
		for (int i = 0; i < listperf.size(); i++) {
			String perf = (String) listperf.elementAt(i);
			users = specialASCResourceResolution(pCtx, wsid, perf, role, byAll);
			if (users != null) {
				addAll(expandV, users);
			} else {
				tempPerformer = new Performer(perf, -1);
				if (!expandV.contains(tempPerformer)) {
					expandV.addElement(tempPerformer);
					BLControl.logger.warnKey("BizLogic_ERR_1133", new Object[] { perf, wsname, piname });
				}
			}
		}

		// If the manager has an e-mail address, the manager is told about the invalid names in the
		// manager's own locale. The mail is sent before those names are possibly removed below.
		if (BLControl.util.sendEmailOnError) {
			String mgrEmail = getManagerEmail(pCtx);
			if (mgrEmail != null) {
				Vector invalidPerfs = (Vector) Performer.getInvalidPerformerNames(expandV);
				if (!invalidPerfs.isEmpty()) {
					Locale mgrLocale = SBMUtil.self().getUserLocale(getManager(pCtx), true);
					EmailComposer.self().sendInvalidPerformer(piname, wsname, invalidPerfs, byAll, mgrEmail, mgrLocale);
				}
			}
		}

		// Without this setting, unresolved entries stay in the list. createWorkitemsForList then
		// routes them to the manager fallback.
		if (BLControl.util.isRemoveInvalidPerformers()) {
			expandV = (Vector) Performer.getValidPerformers(expandV);
		}

		return expandV;
	}

	/**
	 * Returns the default performer as a user or, when queues are in use, as a queue. A
	 * performed-by-all step accepts only a user; other steps accept a user or a queue. Anything
	 * else gives null, so getAlternatePerformers moves on to the manager.
	 */
	private Performer getRealDefaultPerformer(WFProcessContext pCtx, long wsid) {
		Performer performer = null;

		String defaultPerf = getDefaultPerformer(pCtx, wsid);
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);

		if (defaultPerf != null && defaultPerf.trim().length() != 0) {
			User user = pCtx.getUser(defaultPerf);
			if (user != null) {
				performer = new Performer(defaultPerf, user);
			}

			if (user == null) {
				if (SBMUtil.self().isUseQueue() && BLControl.queueManager.isQueue(defaultPerf)) {
					performer = new Performer(defaultPerf, 4);
				}
			}

			if (performer == null) {
				return null;
			}

			if (ws.getPerformedByAll()) {
				if (!performer.isUser()) {
					return null;
				}
			} else if (performer.isUser() || performer.isQueue()) {
			} else {
				return null;
			}

			if (performer != null) {
				BLControl.logger.infoKey("BizLogic_ERR_3245", "WFAtomicInstance.getRealDefaultPerformer()", new Object[] { pCtx.getProcessTemplateName(), Long.valueOf(pCtx.getProcessInstanceID()), ws.getName(), ws.getPerformer(), performer.getName() });
			}
		}
		return performer;
	}

	/**
	 * Reads the workstep's default performer. A parameter form takes its value from the named data
	 * slot, and a blank value becomes null.
	 */
	public String getDefaultPerformer(WFProcessContext pCtx, long wsid) {
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		String defaultPerformer = ws.getDefaultPerformer();
		if (defaultPerformer == null || defaultPerformer.trim().length() == 0) {
			return null;
		}

		if (BLUtil.isParameter(defaultPerformer)) {
			String dsName = BLUtil.getParameter(defaultPerformer);
			Object objDSVal = pCtx.getSlotValue(dsName);

			// A slot holding anything other than a String is a configuration error (ERR_3908), not
			// an empty value.
			if (objDSVal != null && !(objDSVal instanceof String)) {
				throw new BizLogicException("BizLogic_ERR_3908", "WFAtomicInstance.getDefaultPerformer", new Object[] { defaultPerformer, ws.getName(), ws.getProcessName() });
			}

			String dsValue = (String) objDSVal;
			// Blank slot values become null and others are trimmed, so "  x " yields "x".
			if (dsValue == null || dsValue.trim().length() == 0) {
				dsValue = null;
			} else {
				dsValue = dsValue.trim();
			}
			defaultPerformer = dsValue;
		}
		return defaultPerformer;
	}


	/**
	 * An empty list falls back to the manager with the suffix "null". Users get a direct workitem.
	 * E-mail performers get their own workitem only when external e-mail performers are enabled,
	 * and every other performer (queue or unresolved) goes to the manager fallback under its
	 * suffix.
	 */
	private void createWorkitemsForList(WFProcessContext pCtx, long wsid, Vector perfs, String role) {
		if (perfs == null || perfs.isEmpty()) {
			BLControl.logger.warnKey("BizLogic_ERR_3696", new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() });
			createWorkitemForMgr(pCtx, wsid, "null");
		} else {
			Performer perf;
			for (int i = 0; i < perfs.size(); i++) {
				perf = (Performer) perfs.elementAt(i);
				if (perf.isUser()) {
					createWorkitemForUser(pCtx, wsid, perf);
				} else if (perf.isEmail()) {
					if (BLUtil.self().isExternalEmailPerformerEnabled())
						createWorkitemForEmailPerformer(pCtx, wsid, perf);
					else {
						createWorkitemForMgr(pCtx, wsid, perf.getSuffix());
						if (BLControl.util.DEBUG_ENGINE)
							BLControl.logger.debugKey("BizLogic_ERR_4720", new Object[] { perf, pCtx.getProcessInstanceID(), wsid, "bizlogic.external.emailperformer", Boolean.TRUE, "bizlogic.conf" });
					}
				} else {
					createWorkitemForMgr(pCtx, wsid, perf.getSuffix());
				}
			}
		}

		// In debug mode with forced completion, the new workitems are completed at once.
		if (pCtx.isDebug()) {
			long piid = pCtx.getProcessInstanceID();
			if (DebugService.self().isForceCompleteWS(piid)) {
				DebugService.self().completeWorkItems(pCtx, wsid);
				return;
			}
		}
	}

	/**
	 * Creates a single available workitem shared by the given performers.
	 */
	private void createAvailWorkitemForList(WFProcessContext pCtx, long wsid, String wiperf, Vector perfs, String role) {
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		String wsName = ws.getName();
		String piName = pCtx.getProcessInstanceName();

		// With forced completion in debug mode, a single workitem for the debug performer is
		// created and completed at once, and the performer list is ignored.
		if (pCtx.isDebug()) {
			long piid = pCtx.getProcessInstanceID();
			if (DebugService.self().isForceCompleteWS(piid)) {
				Performer perf = DebugService.self().getAvailWorkItemPerformer(pCtx);
				createWorkitemForUser(pCtx, wsid, perf);
				DebugService.self().completeWorkItems(pCtx, wsid);
				return;
			}
		}

		// At least one valid performer is needed; otherwise the manager fallback handles the step,
		// with wiperf as the suffix.
		if (perfs != null && !perfs.isEmpty() && !Performer.areAllInvalid(perfs)) {
			WorkItemEBLocal wieb;
			Vector perfNames = (Vector) Performer.getPerformerNames(perfs);
			if (wiperf == null || wiperf.trim().length() == 0) {
				wiperf = BLUtil.toStringListPerformer(perfNames);
			}

			// The string is truncated to the same limit that createWorkitem enforces, so a long
			// joined list never triggers ERR_663.
			if (wiperf.length() > BLControl.util.MAX_WIPERFORMER_SIZE) {
				wiperf = wiperf.substring(0, BLControl.util.MAX_WIPERFORMER_SIZE);
			}

			// The whole performer string becomes one Performer with no suffix. The workitem is
			// named "instance::step" and gets status 27 (available).
			Performer perf = new Performer(wiperf, 1);
			perf.setSuffix(null);
			wieb = createWorkitem(pCtx, wsid, perf, 27);
			// Now store the available performers of the workitem.
			long wiid = wieb.getId().longValue();
			long ptid = wieb.getProcessTemplateID();
			long piid = wieb.getProcessInstanceID();
			// Only the names, without types, are stored as the workitem's available performers.
			// The e-mail step below still uses the full Performer objects.
			AvailableWorkItemDAO.store(wiid, ptid, piid, BLUtil.Vector2String(perfNames));
			sendAvailableEmail(pCtx, wieb.getId().longValue(), perfs);
			// With exactly one performer that is not a queue, the available workitem is assigned
			// to that performer straight away.
			if (perfs.size() == 1) {
				Performer performer = (Performer) perfs.get(0);
				if (performer != null && !performer.isQueue()) {
					WFWorkItem.self().assignWorkItem(pCtx, wiid, performer.getName());
					
				}
			}
		} else {
			BLControl.logger.warnKey("BizLogic_ERR_864", new Object[] { wsName, piName });
			createWorkitemForMgr(pCtx, wsid, wiperf);
		}
	}

	/**
	 * Creates a status 28 workitem for an external address. Web-app steps get a link-only mail.
	 * Other steps turn e-mail support on just for the assignment mail and turn it off afterwards.
	 */
	private void createWorkitemForEmailPerformer(WFProcessContext pCtx, long wsid, Performer perf) {
		WorkItemEBLocal wieb = createWorkitem(pCtx, wsid, perf, 28);
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		String performer = perf.getName();
		if (isWorkstepWebApp(pCtx,ws)) {
			EmailComposer.self().sendEmailWithBizSoloURLOnly(pCtx, wieb.getId().longValue(), performer);
		} else {
			pCtx.overrideEmailSupport(true);
			EmailComposer.self().sendAssignedTask(pCtx, wieb.getId().longValue(), performer, null);
			pCtx.overrideEmailSupport(false);
		}
	}

	/**
	 * Creates a status 28 workitem. The assignment mail goes out when the step or the global
	 * setting asks for it; a user with no address is only logged.
	 */
	private void createWorkitemForUser(WFProcessContext pCtx, long wsid, Performer perf) {
		WorkItemEBLocal wieb = createWorkitem(pCtx, wsid, perf, 28);

		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		if (ws.getEmailSupport() || BLUtil.self().isSendEmailForTask()) {
			String emailAddress = pCtx.getUserEmailAddress(perf.getName());
			if (emailAddress != null) {
				EmailComposer.self().sendAssignedTask(pCtx, wieb.getId().longValue(), emailAddress, null);
			} else {
				BLControl.logger.warnKey("BizLogic_ERR_1106", new Object[] { perf.getName() });
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void createWorkitemForMgr(WFProcessContext pCtx, long wsid, String perfSuffix) {

		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);

		// The list has already passed the same validity check that createAvailWorkitemForList
		// applies, so that method does not send control back here.
		List<Performer> userList = getAlternatePerformers(pCtx, wsid, perfSuffix);
		if (userList == null || userList.isEmpty() || Performer.areAllInvalid(new Vector<Performer>(userList))) {
			// When no valid alternate exists, the step is suspended with ERR_4645 and no workitem
			// is created.
			String mgr = pCtx.getProcess().getManager();
			BLControl.logger.errorKey("BizLogic_ERR_4509", new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), ws.getName(), mgr });
			suspendOnExecute(pCtx, wsid, null, BLControl.msgFactory.lookup("BizLogic_ERR_4645"));
			return;
		} else {
			// A performed-by-all step gives the first alternate a direct workitem. Other steps
			// share one available workitem among all alternates, with perfSuffix as its performer
			// string.
			if (ws.getPerformedByAll()) {
				Performer perf = userList.get(0);
				createWorkitemForUser(pCtx, wsid, perf);
			} else {
				createAvailWorkitemForList(pCtx, wsid, perfSuffix, new Vector<Performer>(userList), ws.getRole());
			}
		}
	}

	/**
	 * Tries, in order: the default performer, the manager as a user, then the manager group's
	 * members. The list is empty when there is no manager or the manager is neither a user nor a
	 * group.
	 */
	private List<Performer> getAlternatePerformers(WFProcessContext pCtx, long wsid, String perfSuffix) {
		List<Performer> userList = new ArrayList<Performer>();

		Performer altPerf = getRealDefaultPerformer(pCtx, wsid);
		if (altPerf != null) {
			userList.add(altPerf);
			return userList;
		}

		String mgr = getManager(pCtx);
		if (mgr == null) {
			return userList;
		}

		User mgrUser = pCtx.getUser(mgr);
		if (mgrUser != null) {
			altPerf = new Performer(mgr, mgrUser);
			// The suffix names both the manager and the original performer. Manager "m1" standing
			// in for "p1" gives suffix "m1(p1)", so the workitem is named
			// "instance::step::m1(p1)".
			String suffix = mgr + "(" + perfSuffix + ")";
			altPerf.setSuffix(suffix);
			userList.add(altPerf);
			return userList;
		}

		Group mgrGroup = BLUtil.getGroup(mgr);
		if (mgrGroup == null)
			return userList;

		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		ArrayList<Performer> users = (ArrayList<Performer>) getUsersFromGroup(pCtx, mgrGroup, null);
		BLControl.logger.warnKey("BizLogic_ERR_045", new Object[] { perfSuffix, pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName(), mgr });

		// A performed-by-all step takes only the first member that is a known user. Other steps
		// take every member, including any marked invalid by getUsersFromGroup.
		if (ws.getPerformedByAll()) {
			for (int x = 0; x < users.size(); x++) {
				altPerf = users.get(x);
				if (pCtx.getUser(altPerf.getName()) != null && altPerf.isUser()) {
					String suffix = altPerf.getSuffix() + "(" + perfSuffix + ")";
					altPerf.setSuffix(suffix);
					userList.add(altPerf);
					return userList;
				}
			}
		} else {
			userList.addAll(users);
		}
		return userList;
	}

	private String getManager(WFProcessContext pCtx) {
		String mgr = pCtx.getProcess().getManager();

		// "@CREATOR" resolves to the instance creator. Any other parameter is replaced only by a
		// global String data slot; otherwise the manager text is left as written.
		if (BLUtil.isParameter(mgr)) {
			String dsName;
			WFDataslot ds;

			if (mgr.equals("@CREATOR")) {
				mgr = pCtx.getProcessInstanceEB().getCreator();
			} else {
				dsName = BLUtil.getParameter(mgr);
				ds = pCtx.getProcess().getDataslot(dsName, true);
				if (ds != null) {
					if (ds.isGlobal() && ds.isString()) {
						mgr = (String) pCtx.getSlotValue(dsName);
					}
				}
			}

		}
		// A blank result becomes null, and other results are trimmed.
		if (mgr != null) {
			if (mgr.trim().length() == 0) {
				mgr = null;
			} else {
				mgr = mgr.trim();
			}
		}

		return mgr;
	}

	private String getManagerEmail(WFProcessContext pCtx) {
		String mgr = pCtx.getProcess().getManager();
		if (mgr == null)
			return null;

		if ("@CREATOR".equals(mgr.trim())) {
			mgr = pCtx.getProcessInstanceEB().getCreator();
		}

		User usr = pCtx.getUser(mgr);
		if (usr != null) {
			return pCtx.getUserEmailAddress(mgr);
		}

		Group grp = BLUtil.getGroup(mgr);
		if (grp != null) {
			return grp.getAttribute("EMAIL");
		}

		return null;
	}

	private WorkItemEBLocal createWorkitem(WFProcessContext pCtx, long wsid, Performer perf, int wistat) {
		String piName = pCtx.getProcessInstanceName();
		String wsName = pCtx.getWorkstep(wsid).getName();
		long ptid = pCtx.getProcessTemplateID();
		long piid = pCtx.getProcessInstanceID();
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

		final String suffix = perf.getSuffix();
		final String wiperf = perf.getName();

		final String winame;
		// For example, instance "Order-7", step "Approve" and suffix "p1" give
		// "Order-7::Approve::p1".
		if (suffix == null || suffix.length() == 0) {
			winame = piName + "::" + wsName;
		} else {
			winame = piName + "::" + wsName + "::" + suffix;
		}

		// Both length checks run before a sequence number is taken, so a rejected workitem uses up
		// no id.
		if (winame.length() > BLControl.util.MAX_WINAME_SIZE) {
			throw new BizLogicException("BizLogic_ERR_662", "WFAtomicInstance:createWorkitem", new Object[] { winame, piName, wsName, String.valueOf(BLControl.util.MAX_WINAME_SIZE) });
		}

		if (wiperf.length() > BLControl.util.MAX_WIPERFORMER_SIZE) {
			throw new BizLogicException("BizLogic_ERR_663", "WFAtomicInstance:createWorkitem", new Object[] { wiperf, winame, piName, wsName, String.valueOf(BLControl.util.MAX_WIPERFORMER_SIZE) });
		}

		final long wiid;
		try {
			wiid = BLControl.util.wiSeq.getNextNumber();
		} catch (SQLException sqle) {
			throw new BizLogicException("BizLogic_ERR_1602", "WFAtomicInstance.createWorkitem", new Object[] { winame }, sqle);
		}

		final long dueDate = getWIDueDate(pCtx, wsid, winame, wistat, perf);
		WorkItemEBLocal i = null;
		try {

			// Column values for the entity create. PREVIOUSASSIGNEE starts equal to PERFORMER, and
			// the start time and priority come from the step instance.
			HashMap h = new HashMap();
			h.put("PROCESSTEMPLATEID", ptid);
			h.put("PROCESSINSTANCEID", piid);
			h.put("WORKSTEPID", wsid);
			h.put("WORKSTEPNAME", wsName);
			h.put("WORKITEMID", wiid);
			h.put("WORKITEMNAME", winame);
			h.put("PERFORMER", wiperf);
			h.put("STATUS", wistat);
			h.put("PREVIOUSASSIGNEE", wiperf);
			h.put("STARTTIME", wsieb.getTimeStarted());
			h.put("DUEDATE", dueDate);
			h.put("PRIORITY", wsieb.getPriority());

			WorkItemEBLocalHome ebh = BLUtil.self().getWorkItemEBHome();
			i = ebh.create(h);
			// The new bean is cached in the context under its id so that later lookups in the same
			// context reach it.
			pCtx.cacheIt(wiid, i);
		} catch (CreateException ce) {
			throw new BizLogicException("BizLogic_ERR_1620", "WFAtomicInstance.createWorkitem", new Object[] { wsName }, ce);
		}

		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debug("Created wi: \n\t winame=" + winame + "\n\t wiperf=" + wiperf);

		// Events are not fired during instance migration. Otherwise event 25 fires first, followed
		// by the event for the workitem's own status.
		if (!pCtx.isInstanceMigration()) {
			WFWorkItem item = WFWorkItem.self();
			Map context = item.getEventContext(pCtx, wiid, 25);
			BLUtil.fireEvent(context, 25);
			BLUtil.fireEvent(item.getEventContext(pCtx, wiid, wistat), wistat);
		}

		return i;
	}

	/**
	 * Starts from the step instance due date. For non-available items with the calendar on, the
	 * date is moved by the performer's calendar.
	 */
	public long getWIDueDate(WFProcessContext pCtx, long wsid, String winame, int wistat, Performer perf) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		long startTime = wsieb.getTimeStarted();
		long dueDate = wsieb.getDuedate();
		long piid = pCtx.getProcessInstanceID();
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_1711", new Object[] { winame, Long.valueOf(piid), (new java.util.Date(dueDate)).toString() });
			BLControl.logger.debug("WFAtomicInstance.getWIDueDate(): Is duedate set for this workstep? " + pCtx.isDueDateSetForWs(wsid));
		}
		if (BLUtil.self().useCalendar()) {
			// calculate wi duedate only for OPEN / ASSIGNED tasks
			// and not for available tasks. for available tasks
			// the wsi duedate will be assigned as the wi duedate
			if (wistat != 27) {
				long duration = 0;
				// An explicitly set step due date is moved with zero duration. Otherwise the start
				// time plus getDuration scaled by 1000 is moved through the calendar.
				if (pCtx.isDueDateSetForWs(wsid)) {
					duration = 0;
				} else {
					duration = getDuration(pCtx, wsid) * 1000L;
					// assuming no slot is changed, as a result of which ws instance
					// duedate has also not been changed, from the above call.
					dueDate = startTime;
				}
				dueDate = getDueDate(pCtx, wsid, perf, dueDate, duration);

				if (BLControl.util.DEBUG_ENGINE)
					BLControl.logger.debugKey("BizLogic_ERR_1712", new Object[] { ws.getName(), perf.getName(), Long.valueOf(piid), (new java.util.Date(dueDate)).toString() });
			}
		}
		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_1711", new Object[] { winame, Long.valueOf(piid), (new java.util.Date(dueDate)).toString() });

		return dueDate;
	}

	/**
	 * @param pCtx
	 * @param wsid
	 * @param perf
	 * @param startTime
	 * @param duration
	 * @return Timestamp of the next business day or working hour
	 */
	public long getDueDate(WFProcessContext pCtx, long wsid, Performer perf, long startTime, long duration) {
		long dueDate = 0;
		User user = perf.getUser();
		if (user == null) {
			user = pCtx.getUser(perf.getName());
		}
		if (user != null) {
			dueDate = BLCalendar.self().getDueDate(user, startTime, duration);
		} else {
			WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
			dueDate = wsieb.getDuedate();
		}
		return dueDate;
	}

	/**
	 * @param pCtx
	 * @param wsid
	 * @param dueDate
	 * @return Due date adjusted to the calendar of the single group or user performer, otherwise the given due date
	 */
	@Override
	public long adjustDueDate(WFProcessContext pCtx, long wsid, long dueDate) {
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		String performer = ws.getPerformer();
		// Performers are resolved before the calendar check, so a script or EJB performer runs
		// even when the date comes back unchanged.
		Vector perfs = getPerformerList(pCtx, wsid, performer);

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("WFAtomicInstance.adjustDueDate(pCtx,wsid,perfs,dueDate,duration): List of performers are: " + perfs);
		}

		if (!BLUtil.self().useCalendar()) {
			return dueDate;
		}

		// if exactly one performer
		if (perfs != null && perfs.size() == 1) {
			String perf = (String) perfs.get(0);
			// A queue keeps its date only when ASC validation is off. With it on, the name goes on
			// to the group and user lookups.
			if (!BLControl.util.RESOURCE_VALIDATION_ASC && SBMControl.util.isUseQueue() && BLControl.queueManager.isQueue(perf)) {
				return dueDate; // no adjustment on due date since any one of 
			} // the queue members might pick it up.
			Group group = BLUtil.getGroup(perf);
			if (group != null) {
				return getDueDate(pCtx, wsid, group, dueDate, 0);
			}
			User user = BLUtil.getUser(perf);
			if(null != user) {
				return getDueDate(pCtx, wsid, user, dueDate, 0);
			}
		}

		return dueDate;

	}

	/**
	 * Recalculates the step instance due date from the performers, resolving them again when none
	 * were passed in. A pre-script that changed the due date wins: -1 means nothing was cached,
	 * and an equal date means the pre-script left it alone.
	 */
	private void updateWSIDueDate(WFProcessContext pCtx,
			long wsid, Vector perfs) {
				WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
				
				if (perfs == null) {
					String realPerf = getRealPerformer(pCtx, wsid, wsieb.getPerformer());
					perfs = getPerformerList(pCtx, wsid, realPerf);
				}
				
				long cachedDueDate = pCtx.getDueDateBefPreScript(wsid);
				long dueDate = wsieb.getDuedate();
				if (cachedDueDate == -1 || dueDate == cachedDueDate) {
					long newDueDate = getWSIDueDate(pCtx, wsid, perfs);
					if (dueDate != newDueDate) {
						wsieb.setDuedate(newDueDate);
						WFWorkstep ws = pCtx.getWorkstep(wsid);
						// Timer rows follow the new date only for steps with due checking enabled.
						if(ws.isCheckDue()) {
							TimerActionDAO.updateDueDate(pCtx.getProcessInstanceID(), wsid, newDueDate);
						}
					}
				}
			}

	public long getWSIDueDate(WFProcessContext pCtx, long wsid, Vector perfs) {
		// Duration from getDuration is scaled by 1000 before the calendar is applied.
		long duration = getDuration(pCtx, wsid) * 1000L;
		return getWSIDueDate(pCtx, wsid, perfs, duration);
	}

	private long getWSIDueDate(WFProcessContext pCtx, long wsid, Vector perfs, long duration) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		long dueDate = wsieb.getDuedate();

		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debug("WFAtomicInstance.getWSIDueDate(): Is duedate set for this workstep? " + pCtx.isDueDateSetForWs(wsid));
		// if duedate set inside workstep, remain unaffected by the calendar settings.
		if (pCtx.isDueDateSetForWs(wsid)) {
			return dueDate;
		}

		// Only a single performer supplies a calendar, measured from the step instance start time.
		// A group is tried before a user, and a queue is skipped unless ASC validation is on.
		if (BLUtil.self().useCalendar() && perfs != null && perfs.size() == 1) {
			// if exactly one performer
			String performer = (String) perfs.get(0);
			if (!BLControl.util.RESOURCE_VALIDATION_ASC && SBMControl.util.isUseQueue() && BLControl.queueManager.isQueue(performer)) {
				return dueDate; // no adjustment on due date since any one of 
			} // the queue members might pick it up.
			Group group = BLUtil.getGroup(performer);
			if (group != null) {
				return getDueDate(pCtx, wsid, group, duration);
			}
			User user = BLUtil.getUser(performer);
			if(null != user) {
				return getDueDate(pCtx, wsid, user, duration);
			}
		}
		return dueDate;
	}

	private long getDueDate(WFProcessContext pCtx, long wsid, User user, long duration) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		long timeStarted = wsieb.getTimeStarted();
		return getDueDate(pCtx, wsid, user, timeStarted, duration);
	}

	private long getDueDate(WFProcessContext pCtx, long wsid, User user, long timeStarted, long duration) {
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		long dueDate = BLCalendar.self().getDueDate(user, timeStarted, duration);
		if (BLControl.util.DEBUG_ENGINE) {
			long piid = pCtx.getProcessInstanceID();
			BLControl.logger.debugKey("BizLogic_ERR_1712", new Object[] { ws.getName(), user.getAttribute("username"), Long.valueOf(piid), (new java.util.Date(dueDate)).toString() });
		}
		return dueDate;
	}

	private long getDueDate(WFProcessContext pCtx, long wsid, Group group, long duration) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		long timeStarted = wsieb.getTimeStarted();
		return getDueDate(pCtx, wsid, group, timeStarted, duration);
	}

	private long getDueDate(WFProcessContext pCtx, long wsid, Group group, long timeStarted, long duration) {
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		long dueDate = BLCalendar.self().getDueDate(group, timeStarted, duration);
		if (BLControl.util.DEBUG_ENGINE) {
			long piid = pCtx.getProcessInstanceID();
			BLControl.logger.debugKey("BizLogic_ERR_1713", new Object[] { ws.getName(), group.getAttribute("groupname"), Long.valueOf(piid), (new java.util.Date(dueDate)).toString() });
		}
		return dueDate;
	}

	/**
	 * Marks the step with suspend state 3 and logs ERR_1101. It then suspends with
	 * reactivate-on-error set, carrying either the exception or the reason text.
	 */
	private void suspendOnExecute(WFProcessContext pCtx, long wsid, Exception e, String reason) {
		String piName = pCtx.getProcessInstanceName();
		String wsName = pCtx.getWorkstep(wsid).getName();
		pCtx.getWorkstepInstanceEB(wsid).setSuspendState(3);
		BLControl.logger.errorKey("BizLogic_ERR_1101", new Object[] { piName, wsName });
		suspend(pCtx, wsid, true, e, reason);
	}

	@Override
	public void suspend(WFProcessContext pCtx, long wsID, boolean reactivateOnError, Throwable causedBy, String reason) {
		// Suspending twice only logs ERR_1669.
		if (isSuspended(pCtx, wsID)) {
			BLControl.logger.warnKey("BizLogic_ERR_1669", new Object[] { pCtx.getWorkstep(wsID).getName(), pCtx.getProcessInstanceName() });
			return;
		}

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsID);
		int state = wsieb.getSuspendState();

		// With suspend state 5, a non-monitor step first suspends its workitems, then the base
		// class suspends the step.
		if (state == 5 && !pCtx.getWorkstep(wsID).isMonitorStep()) {
			suspendWorkitems(pCtx, wsID);
		}

		super.suspend(pCtx, wsID, reactivateOnError, causedBy, reason);
	}

	@SuppressWarnings("unchecked")
	private void suspendWorkitems(WFProcessContext pCtx, long wsID) {
		long wiid;
		// Only workitems with status 26 are suspended. They are walked from the last id to the
		// first.
		Vector v = WorkItemDAO.getIDByWorkStepInstance(pCtx.getProcessInstanceID(), wsID, 26);
		for (int ix = v.size() - 1; ix >= 0; ix--) {
			wiid = ((Long) v.elementAt(ix)).longValue();
			WFWorkItem.self().suspend(pCtx, wiid, "suspend by parent");
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debug("Suspended workitem id<" + wiid + "> for piid<" + pCtx.getProcessInstanceID() + ">, wsid<" + wsID + ">");
		}
	}

	@Override
	public void resume(WFProcessContext pCtx, long wsID) {
		// A step that is already active only logs ERR_1670. With suspend state 5, a non-monitor
		// step resumes its workitems before the base resume.
		if (isActivated(pCtx, wsID)) {
			BLControl.logger.warnKey("BizLogic_ERR_1670", new Object[] { pCtx.getWorkstep(wsID).getName(), pCtx.getProcessInstanceName() });
			return;
		}

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsID);
		int state = wsieb.getSuspendState();

		if (state == 5 && !pCtx.getWorkstep(wsID).isMonitorStep()) {
			WFWorkItem.self().resumeByWorkStepID(pCtx, wsID);
		}

		super.resume(pCtx, wsID);
	}

	/**
	 * Executes a java component specified as EJB performer and returns its performer list.
	 */
	@SuppressWarnings("unchecked")
	private final Vector executeEJB(WFProcessContext pCtx, long wsid, String performer) {
		HashMap context = getProcessContextData(pCtx, wsid);
		String piName = pCtx.getProcessInstanceName();
		WFProcess pt = pCtx.getProcess();
		String ptName = pt.getName();
		String jndiName = "";
		String methodName = "";

		try {
			Object instanceObject = null;

			// The parsed JNDINAME carries the method after its last colon, so "ejb/Perf:list"
			// gives JNDI name "ejb/Perf" and method "list". Without a colon, substring(0, -1)
			// throws, and the exception ends up as ERR_600.
			Hashtable ejbHash = BLUtil.parseEJBPerformer(performer, piName, ptName);
			if (ejbHash == null)
				throw new BizLogicAppException("BizLogic_ERR_3006", "EPManager.loadJNDI", new Object[] { piName, performer, ptName });
			String appserverName = (String) ejbHash.get("APPSERVER");
			jndiName = (String) ejbHash.get("JNDINAME");
			methodName = jndiName.substring(jndiName.lastIndexOf(":") + 1);
			jndiName = jndiName.substring(0, jndiName.lastIndexOf(":"));

			// The bean comes either from the EP adapter or from a class loaded from the
			// common/ejbadapters folder under SBM_APPS_DIR, with its home create() called by
			// reflection.
			if (BLControl.util.useEPAdapter) {
				EPAdapterSBHome epHome = (EPAdapterSBHome) SBMControl.homeFactory.lookupHome(EPAdapterSBHome.class);
				EPAdapterSB epAdapter = epHome.create();
				instanceObject = epAdapter.connect(ptName, appserverName, jndiName);
			} else {
				StringBuilder loc = new StringBuilder();
				loc.append(SBMControl.util.SBM_APPS_DIR);
				loc.append("/");
				loc.append("common/ejbadapters");
				loc.append("/");
				Class classObj = SBMHomeFactory.self().getClassObject(new SBMURLClassLoader(getClass().getClassLoader(), loc.toString()), appserverName, jndiName);

				Object homeObject = SBMControl.homeFactory.lookupHome(appserverName, jndiName, classObj);
				Class homeClass = homeObject.getClass();

				Method m = homeClass.getMethod("create");
				instanceObject = m.invoke(homeObject);
			}

			Class classObj = instanceObject.getClass();
			// The target method must take one HashMap (the process context data) and return a
			// Vector of names.
			Method method = classObj.getMethod(methodName, new Class[] { HashMap.class });
			return (Vector) method.invoke(instanceObject, new Object[] { context });
		} catch (IndexOutOfBoundsException e) {
			throw new BizLogicException("BizLogic_ERR_600", "WFAtomicInstance.executeEJB", new Object[] { piName, performer, pt.getWorkstep(wsid).getName() }, e);
		} catch (SBMException e) {
			// SBMExceptions pass on unchanged. Any other Throwable is logged with its cause and
			// replaced by ERR_2126, which carries no cause.
			throw e;
		} catch (javax.naming.NamingException e) {
			throw new BizLogicException("BizLogic_ERR_1527", "WFAtomicInstance.executeEJB", new Object[] { jndiName }, e);
		} catch (java.lang.NoSuchMethodException e) {
			throw new BizLogicException("BizLogic_ERR_093", "WFAtomicInstance.executeEJB", new Object[] { methodName, jndiName, piName }, e);
		} catch (Throwable t) {
			BLControl.logger.errorKey("BizLogic_ERR_637", new Object[] { ptName, performer, piName }, t);
			throw new BizLogicException("BizLogic_ERR_2126", "WFAtomicInstance.executeEJB", new Object[] { "Execution failed for", pt.getWorkstep(wsid).getName(), piName });
		}
	}

	/**
	 * When neither the step, the global task setting nor available-performer notification asks for
	 * mail, only external e-mail performers are notified. Otherwise every user, e-mail performer
	 * and queue is notified.
	 */
	public final void sendAvailableEmail(WFProcessContext pCtx, long wiid, Vector userList) {
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wieb.getWorkStepID());

		if (!ws.getEmailSupport() && !BLUtil.self().isSendEmailForTask() && !BLUtil.self().notifyAvailablePerformers) {
			// only external e-mail performers are notified
			for (int ix = 0; ix < userList.size(); ix++) {
				Performer perf = (Performer) userList.elementAt(ix);
				if (perf.isEmail()) {
					String availperformer = perf.getName();
					if (isWorkstepWebApp(pCtx,ws)) {
						EmailComposer.self().sendEmailWithBizSoloURLOnly(pCtx, wieb.getId().longValue(), availperformer);
					} else {
						pCtx.overrideEmailSupport(true);
						EmailComposer.self().sendAvailableTask(pCtx, wieb.getId().longValue(), availperformer, availperformer);
						pCtx.overrideEmailSupport(false);
					}
				}
			}
		} else {
			for (int ix = 0; ix < userList.size(); ix++) {
				Performer perf = (Performer) userList.elementAt(ix);
				String availperformer = perf.getName();
				if (perf.isUser()) {
					String emailAddress = pCtx.getUserEmailAddress(availperformer);
					if (emailAddress != null) {
						EmailComposer.self().sendAvailableTask(pCtx, wieb.getId().longValue(), emailAddress, availperformer);
					} else {
						BLControl.logger.warnKey("BizLogic_ERR_1104", new Object[] { availperformer });
					}
				} else if (perf.isEmail()) {

					if (isWorkstepWebApp(pCtx, ws)) {
						EmailComposer.self().sendEmailWithBizSoloURLOnly(pCtx, wieb.getId().longValue(), availperformer);
					} else {
						pCtx.overrideEmailSupport(true);
						EmailComposer.self().sendAvailableTask(pCtx, wieb.getId().longValue(), availperformer, availperformer);
						pCtx.overrideEmailSupport(false);
					}
				} else if (perf.isQueue()) {
					// A queue gets a mail at its own address, if it has one, and each queue member
					// also gets a mail at the member's user address.
					String emailAddr = BLControl.queueManager.getEmailAddress(availperformer);
					if (emailAddr != null && emailAddr.trim().length() != 0) {
						EmailComposer.self().sendAvailableTask(pCtx, wieb.getId().longValue(), emailAddr, availperformer);
					}
					List<String> queueMembers = BLControl.queueManager.getQueueMembers(perf.getName());
					if (queueMembers != null && !queueMembers.isEmpty()) {
						String emailAddress;
						for (String member : queueMembers) {
							emailAddress = pCtx.getUserEmailAddress(member);
							if (emailAddress != null && emailAddress.trim().length() != 0) {
								EmailComposer.self().sendAvailableTask(pCtx, wieb.getId().longValue(), emailAddress, member);
							} else {
								BLControl.logger.warnKey("BizLogic_ERR_1104", new Object[] { member });
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Status 28 workitems contribute their performer, and status 27 workitems contribute their
	 * available performers. Names that are not users are looked up as queues. The list is walked
	 * backwards, and the addresses are separated by commas.
	 */
	public static final String getWorkItemPerformerEmailList(WFProcessContext pCtx, long wsid) {
		Vector performers = new Vector();
		StringBuffer emailList = new StringBuffer(500);
		String performer = null;
		String email = null;

		// The method is static, so it reaches workitems through the single instance.
		Collection c = self().getWorkitems(pCtx, wsid);
		if (c != null && !c.isEmpty()) {
			WorkItemEBLocal wieb = null;
			for (Iterator i = c.iterator(); i.hasNext();) {
				wieb = (WorkItemEBLocal) i.next();
				int status = wieb.getState();
				if (status == 28) {
					performers.addElement(wieb.getPerformer());
				} else if (status == 27) {
					performers.addAll(AvailableWorkItemDAO.getAvailablePerformers(wieb.getId().longValue()));
				}
			}
		}

		// Names with no address are logged and skipped. The result is an empty string when no
		// performer has an address.
		for (int ix = performers.size() - 1; ix >= 0; ix--) {
			performer = (String) performers.elementAt(ix);
			User u = pCtx.getUser(performer);
			if (u != null) {
				email = pCtx.getUserEmailAddress(performer);
			} else {
				email = BLControl.queueManager.getEmailAddress(performer);
			}

			if (email != null && !email.trim().isEmpty()) {
				if (emailList.length() > 0) {
					emailList.append(",");
				}
				emailList.append(email);
			} else {
				BLControl.logger.warnKey("BizLogic_ERR_1106", new Object[] { performer });
			}
		}
		return emailList.toString();
	}

	/**
	 * Only atomic steps qualify, and performer tracking must be on globally or for this step. The
	 * lookup uses a one-entry map with the default exclude-last flag.
	 */
	public List getCompletedWorkItemPerformer(WFProcessContext pCtx, long wsid) {
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		if (!ws.isAtomic()) {
			throw new BizLogicException("BizLogic_ERR_778", "WFAtomicInstance::getCompletedWorkItemPerformer", new Object[] { "getCompletionPerfomer", "Activity workstep" });
		}

		WFAtomicWS aws = (WFAtomicWS) ws;
		if (!(BLControl.util.isTrackWorkItemPerformer() || aws.isTrackWorkItemPerformer())) {
			throw new BizLogicException("BizLogic_ERR_777", "WFAtomicInstance::getCompletedWorkItemPerformer", new Object[] { pCtx.getProcessInstanceName() + "::" + ws.getName() });
		}

		HashMap wsidList = new HashMap(1);
		wsidList.put(wsid, WFAtomicWS.ISEXCLUDELASTPERFORMER_DEFAULT);
		return (List) WorkItemPerformerDAO.getPerformer(pCtx.getProcessInstanceID(), wsidList);
	}

	@SuppressWarnings("unchecked")
	public void makeAvailable(WFProcessContext pCtx, long wsid, Vector performers) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

		String piName = pCtx.getProcessInstanceName();
		WFWorkstep wfws = pCtx.getWorkstep(wsid);
		String wsName = wfws.getName();

		if (wsieb.getType() != 102) {
			throw new BizLogicException("BizLogic_ERR_2132", "WFAtomicInstance.makeAvailable", new Object[] { 
					wsName, piName, performers });
		}

		if (wsieb.getState() != 18) {
			throw new BizLogicException("BizLogic_ERR_4702", "WFAtomicInstance.makeAvailable", new Object[] { 
					wsName, piName, performers });
		}

		if (wsieb.getState() == 16) {
			throw new BizLogicException("BizLogic_ERR_4632", "WFAtomicInstance.makeAvailable", new Object[] { 
					piName, "workstep", Long.valueOf(wsid) });
		}

		WFAtomicWS ws = (WFAtomicWS) wfws;
		if (ws.getPerformedByAll()) {
			throw new BizLogicException("BizLogic_ERR_1520", "WFAtomicInstance.makeAvailable", new Object[] { piName, wsName });
		}

		long wiid = -1;
		try {
			Vector wiList = (Vector) WorkItemDAO.findByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
			wiid = ((Long) wiList.get(0)).longValue();
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_2604", "WFAtomicInstance.makeAvailable(pCtx, wsid, performers)", new Object[] { 
					wsName, piName }, ex);
		}

		Vector userList = null;
		// Given performers are expanded and filtered by the exclusion list. An empty or
		// all-invalid result, before or after exclusion, is an error rather than a manager
		// fallback.
		if (performers != null) {
			userList = expandListPerformer(pCtx, wsid, ws.getPerformedByAll(), performers, ws.getRole());
			if (userList == null || userList.isEmpty() || Performer.areAllInvalid(userList)) {
				throw new BizLogicException("BizLogic_ERR_045", "WFAtomicInstance.makeAvailable", new Object[] { 
						performers.toString(), wsName, pCtx.getProcessTemplateName() });
			}

			// get the excluded performer list
			Set excludePerformer = getExcludedPerformerList(pCtx, wsid);
			userList = (Vector) Performer.removeAll(userList, excludePerformer);
			if (userList == null || userList.isEmpty()) {
				throw new BizLogicException("BizLogic_ERR_853", "WFAtomicInstance.makeAvailabke", new Object[] { 
						performers.toString(), wsName, pCtx.getProcessTemplateName() });
			}
		}
		Vector perfNames = (Vector) Performer.getPerformerNames(userList);

		WFWorkItem.self().makeAvailable(pCtx, wiid, perfNames, performers);
		if (performers != null) {
			String wiperf = BLUtil.toStringListPerformer(performers);

			// The step's performer fields are truncated to MAX_PERFORMER_SIZE with a warning.
			if (wiperf.length() > BLControl.util.MAX_PERFORMER_SIZE) {
				BLControl.logger.warnKey("BizLogic_ERR_869", new Object[] { wiperf, wsName, piName, String.valueOf(BLControl.util.MAX_PERFORMER_SIZE) });
				wiperf = wiperf.substring(0, BLControl.util.MAX_PERFORMER_SIZE);
			}
			wsieb.setPerformer(wiperf);
			wsieb.setActualPerformer(wiperf);
		}

		// With no performers given, the stored available list is expanded only when mail is
		// needed, so that it can be notified.
		if (performers == null && (ws.getEmailSupport() || BLUtil.self().isSendEmailForTask())) {
			performers = AvailableWorkItemDAO.getPerformerList(wiid);
			userList = expandListPerformer(pCtx, wsid, ws.getPerformedByAll(), performers, ws.getRole());
		}
		if (userList != null)
			sendAvailableEmail(pCtx, wiid, userList);
	}

	/**
	 * Adds to the first list each element of the second that it does not already contain, keeping
	 * the order of the second list.
	 */
	private void addAll(List source, List target) {
		for (int count = 0; count < target.size(); count++) {
			if (!source.contains(target.get(count)))
				source.add(target.get(count));
		}
	}

	@Override
	public void setSuspendedByCompensatory(WFProcessContext pCtx, long wsid, boolean flag) {
		// Workitems of the step are resumed whatever the flag is, and then the base class records
		// the flag.
		WFWorkItem.self().resumeByWorkStepID(pCtx, wsid);
		super.setSuspendedByCompensatory(pCtx, wsid, flag);
	}

	/**
	 * 
	 * @param pCtx
	 * @param ws
	 * @return true if the workstep is a web application or is performed by a BizSolo application
	 */
	public boolean isWorkstepWebApp(WFProcessContext pCtx, WFAtomicWS ws) {
		if (ws.isWebApp())
			return true;
		String performingApp = (String) getRealPerformingApp(pCtx, ws.getID());
		if (performingApp == null)
			return false;
		
		if (performingApp.endsWith(".bizsolo"))
			return true;
		else
			return false;
	}

	/**
	 * Returns null for steps without voting. When votes are persisted per workstep instance, a
	 * completed step is rejected, because complete has already deleted its vote rows.
	 */
	public HashMap getVoteResultAttributes(WFProcessContext pCtx, long wsid) {
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		if (!((WFAtomicWS) ws).isVoteEnabled()) {
			return null;
		}
		if (BLControl.util.isVotePersistedForWSI()) {
			if (pCtx.isWorkstepCompleted(wsid)) {
				throw new BizLogicException("BizLogic_ERR_6000", "WFAtomicInstance.getVoteResultAttributes", new Object[] { ws.getName(), pCtx.getProcessInstanceName() });
			}
		}
		HashMap voteAttrs = new HashMap(5);

		VoteCriteria voteCriteria = ((WFVoteWS) ws).getVoteCriteria();

		long piid = pCtx.getProcessInstanceID();
		int loopCounter = pCtx.getWorkstepInstanceEB(wsid).getLoopCounter();
		// Vote details are read for the current loop counter, so each loop iteration has its own
		// counts.
		HashMap voteDetails = (HashMap) VoteDAO.getVoteInfo(piid, wsid, loopCounter);
		voteAttrs.put("PROCESSINSTANCEID", Long.valueOf(piid));
		voteAttrs.put("WORKSTEPID", Long.valueOf(wsid));
		voteAttrs.put("VOTECRITERIA", voteCriteria);
		voteAttrs.put("VOTEDETAILS", voteDetails);
		return voteAttrs;
	}

	@Override
	public void skip(WFProcessContext pCtx, long wsid) {
		try {
			removeWorkItems(pCtx, wsid);
		} catch (Exception e) {
			throw new BizLogicException("BizLogic_ERR_4627", "WFAtomicInstance.skip", new Object[] { "atomic", pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() }, e);
		}

		super.skip(pCtx, wsid);
	}

	/**
	 * Bulk removal shared by terminate and skip. Available rows go only for steps that are not
	 * performed by all, and vote rows go only when persisted per workstep instance.
	 */
	private void removeWorkItems(WFProcessContext pCtx, long wsid) throws Exception {
		final long piid = pCtx.getProcessInstanceID();
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		if (!ws.getPerformedByAll()) {
			AvailableWorkItemDAO.removeByWorkStepInstance(piid, wsid);
		}
		WorkItemEBLocalHome ebh = BLUtil.self().getWorkItemEBHome();
		ebh.deleteByWorkStepInstance(piid, wsid);
		ExcludePerformerDAO.removeByWorktepInstance(piid, wsid);
		if (ws.isVoteEnabled()) {
			if (BLControl.util.isVotePersistedForWSI()) {
				if (BLControl.util.DEBUG_ENGINE)
					BLControl.logger.debugKey("BizLogic_ERR_6009", new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(wsid), "WFAtomicInstance.terminate" });
				VoteDAO.removeByWorktepInstance(pCtx.getProcessInstanceID(), wsid);
			}
		}
	}
}
