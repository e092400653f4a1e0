/*
 * Client-side model of one work step in a process template. It keeps the step's attributes in the
 * inherited attributes map. Several values (scripts, conditions, data slots, parent, overdue
 * actions) are fetched from the WorkStepTemplateSB session bean on first use and then cached. Each
 * bean call identifies the step by step name plus either the dynamic instance id or the process
 * template id, depending on the dynamic flag. Edits collect in modifiedAttrs, either through
 * setAttribute or directly. They reach the server only when save is called, and refresh discards
 * them and reloads from the bean.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Several getters and setters only act for particular values of getType(), and return null, false
 * or nothing for the other types.
 */
public class WorkStepTemplate extends BLProcess {

	/**
	 * Cached input data slot map, null until getInputDataSlotNames fetches it or
	 * setInputDataSlotNames fills it.
	 */
	private HashMap inputDSNames = null;

	/**
	 * Cached output data slot map, filled the same way as inputDSNames by the output-side methods.
	 */
	private HashMap outputDSNames = null;

	/**
	 * FYI list taken from the constructor's attribs; setFYI replaces it with a copy.
	 */
	private Vector fyi = null;

	/**
	 * Process template id, sent to the bean whenever the step is not dynamic.
	 */
	long ptid = -1;

	/**
	 * Parent template, fetched once by getParent or preset through setProcessTemplate.
	 */
	private ProcessTemplate processTemplate = null;

	boolean dynamic = false;

	/**
	 * Stays -1 unless the step is dynamic, in which case it replaces ptid in every bean call.
	 */
	long dynamicInstanceID = -1;

	/**
	 * The process template id and the dynamic flag are unboxed into primitives, so the map must
	 * hold non-null Long and Boolean values for them, or a NullPointerException is thrown.
	 */
	WorkStepTemplate(Session ses, HashMap attribs) {
		super(ses, (Long) attribs.get(BLConstants.single().WORKSTEPID),
				attribs);
		ptid = (Long) attribs.get(BLConstants.single().PROCESSTEMPLATEID);
		dynamic = (Boolean) attributes.get(BLConstants.single().DYNAMIC);
		fyi = (Vector) attribs.get(BLConstants.single().FYI);
		// The dynamic instance id is read only for dynamic steps, so non-dynamic attribute maps
		// need not contain it.
		if (dynamic)
			dynamicInstanceID = (Long) attributes
					.get(BLConstants.single().DYNAMICINSTANCEID);
	}

	private long getProcessTemplateID() {
		return ptid;
	}

	public long getID() {
		return id;
	}

	public String getName() {
		return (String) attributes.get(BLConstants.single().WORKSTEPNAME);
	}

	public long getDuration() {
		return (Long) attributes.get(BLConstants.single().DURATION);
	}

	public int getType() {
		return (Integer) attributes.get(BLConstants.single().TYPE);
	}

	public String getTypeString() {
		return getStringWSType(getType());
	}

	/**
	 * For every type other than 107, this returns null even if the attribute map holds a value.
	 */
	public String getPerformedBy() {
		if (getType() == 107)
			return (String) attributes.get(BLConstants.single().PERFORMBY);
		else
			return null;
	}

	public boolean isPerformedByAll() {
		if (getType() == 102)
			return (Boolean) attributes
					.get(BLConstants.single().PERFORMEDBYALL);
		else
			return false;
	}

	public String getSubProcess() {
		if (getType() == 108)
			return (String) attributes
					.get(BLConstants.single().SUBPROCESSNAME);
		else
			return null;
	}

	public Object getPerformingApp() {
		return attributes.get(BLConstants.single().PERFORMINGAPP);
	}

	public String getPreCondition() throws BizLogicClientException,
			RemoteException {

		// containsKey rather than a null check is the cache test, so a null that the bean returned
		// and that was stored below still counts as cached and is not fetched again.
		if (attributes.containsKey(BLConstants.single().PRECONDITION)) {
			return (String) attributes.get(BLConstants.single().PRECONDITION);
		} else {
			// The bean gets the dynamic instance id for dynamic steps, otherwise ptid; for
			// example, dynamic true, dynamicInstanceID 42 and ptid 7 sends 42.
			String preCond = ((WorkStepTemplateSB) getRemoteRef())
					.getPreCondition(session, dynamic ? dynamicInstanceID
							: ptid, getName(), dynamic);
			// The result is stored in attributes, not modifiedAttrs, so caching it does not make
			// save send anything.
			attributes.put(BLConstants.single().PRECONDITION, preCond);

			return preCond;
		}
	}

	public String getPreJavaScript() throws BizLogicClientException,
			RemoteException {
		if (attributes.containsKey(BLConstants.single().PRESCRIPT)) {

			return (String) attributes.get(BLConstants.single().PRESCRIPT);
		} else {
			String preJS = ((WorkStepTemplateSB) getRemoteRef())
					.getPreJavaScript(session, dynamic ? dynamicInstanceID : ptid,
							getName(), dynamic);
			// Cached the same way as the precondition, so later calls skip the remote call until
			// refresh clears attributes.
			attributes.put(BLConstants.single().PRESCRIPT, preJS);

			return preJS;
		}
	}

	public String getPostJavaScript() throws BizLogicClientException,
			RemoteException {
		if (attributes.containsKey(BLConstants.single().POSTSCRIPT)) {

			return (String) attributes.get(BLConstants.single().POSTSCRIPT);
		} else {
			String postJS = ((WorkStepTemplateSB) getRemoteRef())
					.getPostJavaScript(session,
							dynamic ? dynamicInstanceID : ptid, getName(),
							dynamic);
			attributes.put(BLConstants.single().POSTSCRIPT, postJS);

			return postJS;
		}
	}

	public String getRole() {
		if (getType() == 102)
			return (String) attributes.get(BLConstants.single().ROLE);
		else
			return null;
	}

	public boolean hasEmailSupport() {
		if (getType() == 102)
			return (Boolean) attributes.get(BLConstants.single().EMAIL);
		else
			return false;
	}

	public boolean isSynchronous() {
		int wstype = getType();
		// Only types 107 through 110 read the stored SYNCHRONOUS flag, and that value must be
		// present for them because it is unboxed.
		if (wstype == 107
				|| wstype == 108
				|| wstype == 109
				|| wstype == 110)
			return (Boolean) attributes.get(BLConstants.single().SYNCHRONOUS);
		else
			return false;
	}

	public HashMap getInputDataSlotNames() throws BizLogicClientException,
			RemoteException {
		// The remote call happens only while the field is null, so the first call's result is
		// reused, and callers share and can mutate the same map instance.
		if (inputDSNames == null)
			inputDSNames = ((WorkStepTemplateSB) getRemoteRef())
					.getInputDataSlotNames((Session) getSession(),
							dynamic ? dynamicInstanceID : ptid, this
									.getName(), dynamic);

		// A null reply from the bean becomes an empty map, so this getter never returns null.
		if (inputDSNames == null)
			inputDSNames = new HashMap();

		return inputDSNames;
	}

	public HashMap getOutputDataSlotNames() throws BizLogicClientException,
			RemoteException {
		if (outputDSNames == null)
			outputDSNames = ((WorkStepTemplateSB) getRemoteRef())
					.getOutputDataSlotNames((Session) getSession(),
							dynamic ? dynamicInstanceID : ptid, this
									.getName(), dynamic);
		if (outputDSNames == null)
			outputDSNames = new HashMap();

		return outputDSNames;
	}

	public Vector getFYI() {
		return fyi;
	}

	public boolean isStartWorkstep() {
		return getType() == 100;
	}

	public boolean isEndWorkstep() {
		return getType() == 101;
	}

	public boolean isInputDataSlot(String dsName)
			throws BizLogicClientException, RemoteException {
		// Works on the key set of getInputDataSlotNames, so the first check may trigger the remote
		// fetch.
		return (isDataSlot(dsName, getInputDataSlotNames().keySet()));
	}

	public boolean isOutputDataSlot(String dsName)
			throws BizLogicClientException, RemoteException {
		return (isDataSlot(dsName, getOutputDataSlotNames().keySet()));
	}

	/**
	 * A null performer is ignored rather than clearing the stored performer.
	 */
	public void setPerformer(String performer) throws BizLogicClientException {
		if (performer == null)
			return;

		setAttribute(BLConstants.single().PERFORMER, performer);

	}

	public void setPerformer(String performer, boolean performedByAll)
			throws BizLogicClientException {
		if (performer == null)
			return;
		// For types other than 102 the call returns without recording anything, not even the
		// performer.
		if (getType() == 102) {

			setAttribute(BLConstants.single().PERFORMER, performer);

			setAttribute(BLConstants.single().PERFORMEDBYALL, performedByAll);
		}
	}

	public void setPerformingApp(Object perfApp) throws BizLogicClientException {
		if (perfApp == null)
			return;

		setAttribute(BLConstants.single().PERFORMINGAPP, perfApp);

	}

	public void setDuration(long time) throws BizLogicClientException {
		setAttribute(BLConstants.single().DURATION, time);
	}

	public String getActivateAfter() {
		return (String) attributes.get(BLConstants.single().ACTIVATEAFTER);
	}

	public String getActivateAt() {
		return (String) attributes.get(BLConstants.single().ACTIVATEAT);
	}

	public void setActivateAfter(String activateAfter)
			throws BizLogicClientException, RemoteException {
		// Null passes through and is stored; a blank value such as "  " is rejected with ERR_801.
		// Building the message calls getParent, which may contact the bean.
		if ((activateAfter != null) && activateAfter.trim().length() == 0)
			throw new BizLogicClientException("BizLogic_ERR_801",
					new Object[] { activateAfter, getParent().getName(),
							getName() });

		setAttribute(BLConstants.single().ACTIVATEAFTER, activateAfter);
	}

	public void setActivateAt(String activateAt)
			throws BizLogicClientException, RemoteException {

		if ((activateAt != null) && activateAt.trim().length() == 0)
			throw new BizLogicClientException("BizLogic_ERR_802",
					new Object[] { activateAt, getParent().getName(), getName() });

		setAttribute(BLConstants.single().ACTIVATEAT, activateAt);
	}

	public void setPreCondition(String precond) throws BizLogicClientException {
		if (precond == null)
			return;

		setAttribute(BLConstants.single().PRECONDITION, precond);

	}

	public void setPreJavaScript(String prejs) throws BizLogicClientException {
		if (prejs == null)
			return;

		setAttribute(BLConstants.single().PRESCRIPT, prejs);

		// The script type value 201 is recorded together with the script, so the two keys always
		// change as a pair here.
		setAttribute(BLConstants.single().PRESCRIPTTYPE, 201);
	}

	public void setPostJavaScript(String postjs) throws BizLogicClientException {
		if (postjs == null)
			return;

		setAttribute(BLConstants.single().POSTSCRIPT, postjs);

		setAttribute(BLConstants.single().POSTSCRIPTTYPE, 201);
	}

	public void setInputDataSlotNames(HashMap dsNames)
			throws BizLogicClientException, RemoteException {
		// Null or empty maps are rejected, so this setter cannot clear the input slots.
		if (dsNames == null || dsNames.isEmpty())
			throw new BizLogicClientException("Bizlogic_ERR_3708",
					new Object[] { dsNames, getParent().getName(), getName() });

		if (inputDSNames == null)
			inputDSNames = new HashMap();
		else if (inputDSNames != dsNames)
			inputDSNames.clear();

		inputDSNames.putAll(dsNames);

		// A clone goes into modifiedAttrs so that later changes to the cached map do not change
		// what save sends.
		modifiedAttrs.put(BLConstants.single().INPUTDATASLOTS, inputDSNames.clone());
	}

	public void setOutputDataSlotNames(HashMap dsNames)
			throws BizLogicClientException, RemoteException {
		if (dsNames == null || dsNames.isEmpty())
			throw new BizLogicClientException("Bizlogic_ERR_3708",
					new Object[] { dsNames, getParent().getName(), getName() });

		if (outputDSNames == null)
			outputDSNames = new HashMap();
		else if (outputDSNames != dsNames)
			outputDSNames.clear();

		outputDSNames.putAll(dsNames);
		modifiedAttrs
				.put(BLConstants.single().OUTPUTDATASLOTS, outputDSNames.clone());

	}

	public void setFYI(Vector fyi) throws BizLogicClientException {
		if (fyi == null)
			return;

		// The old list is emptied in place, which also empties any Vector a caller got earlier
		// from getFYI. The same-instance check keeps a caller's own list from being wiped before
		// it is cloned.
		if (this.fyi != null && this.fyi != fyi)
			this.fyi.removeAllElements();
		this.fyi = (Vector) fyi.clone();
		// The cache and the pending change get separate clones, so neither shares storage with the
		// caller's Vector or with each other.
		modifiedAttrs.put(BLConstants.single().FYI, (Vector) fyi.clone());
	}

	public void setEmailSupport(boolean support)
			throws BizLogicClientException {
		// Email support is only recorded for type 102; other types ignore the call.
		if (getType() != 102)
			return;

		setAttribute(BLConstants.single().EMAIL, support);
	}

	public void remove() {
		return;
	}

	protected EJBObject findRemoteRef() throws BizLogicClientException {
		EJBObject ref = null;

		try {
			// Any failure to look up the bean through its home interface is wrapped in ERR_1527
			// with the step name.
			ref = (WorkStepTemplateSB) getRemoteRef(
					WorkStepTemplateSBHome.class);
		} catch (Exception e) {
			throw new BizLogicClientException("BizLogic_ERR_1527",
					new Object[] { getName() }, e);
		}

		return ref;
	}

	public void refresh() throws BizLogicClientException,
			RemoteException {
		// The full attribute set is reloaded and unsaved edits in modifiedAttrs are dropped. The
		// data slot maps, the FYI list and the parent live in fields, so they keep their current
		// values.
		HashMap attribs = ((WorkStepTemplateSB) getRemoteRef()).getAttributes(
				session, dynamic ? dynamicInstanceID : ptid, getName(),
				dynamic);
		modifiedAttrs.clear();
		attributes.clear();
		attributes.putAll(attribs);
	}

	public void save() throws BizLogicClientException,
			RemoteException {
		boolean receivedException = false;

		try {
			// The bean is only called when there are pending edits. modifiedAttrs is cleared only
			// after a successful save, so a failed call leaves the edits pending for a retry.
			if (!modifiedAttrs.isEmpty()) {

				((WorkStepTemplateSB) getRemoteRef())
						.save(
								session,
								dynamic ? dynamicInstanceID : ptid, dynamic,
								getName(), modifiedAttrs);
				modifiedAttrs.clear();
			}
		}

		catch (RemoteException | BizLogicException e) {
			// The flag tells doFinally whether the save failed; doFinally runs in both cases.
			receivedException = true;
			throw e;
		} finally {
			doFinally(receivedException, this);
		}
	}

	public void suspend() throws BizLogicClientException {
		// Templates cannot be suspended, so this always throws ERR_2551.
		throw new BizLogicClientException(
				"BizLogic_ERR_2551", new Object[] {
						"suspend", "WorkStepTemplate" });
	}

	public void resume() throws BizLogicClientException {
		throw new BizLogicClientException(
				"BizLogic_ERR_2551", new Object[] {
						"suspend", "WorkStepTemplate" });
	}

	public boolean isRollbackPoint() throws BizLogicClientException,
			RemoteException {
		boolean flag;

		// A cached answer is returned without a remote call; otherwise the bean's answer is stored
		// so later calls reuse it.
		if (attributes.containsKey(BLConstants.single().ROLLBACK))
			return (Boolean) getAttributes().get(BLConstants.single().ROLLBACK);

		WorkStepTemplateSB wstSB = ((WorkStepTemplateSB) getRemoteRef());
		flag = wstSB.isRollbackPoint(session, dynamic ? dynamicInstanceID
				: ptid, getName(), dynamic);
		attributes.put(BLConstants.single().ROLLBACK, flag);

		return flag;
	}

	public Vector getDataSlotCopyNames() throws BizLogicClientException,
			RemoteException {
		Vector dsNames;
		if (attributes.containsKey(BLConstants.single().DATASLOTCOPYNAMES))
			return (Vector) getAttributes().get(
					BLConstants.single().DATASLOTCOPYNAMES);

		WorkStepTemplateSB wstSB = ((WorkStepTemplateSB) getRemoteRef());
		dsNames = wstSB.getDataSlotCopyNames(session, dynamic ? dynamicInstanceID
				: ptid, getName(), dynamic);
		// A null list from the bean is cached as well, because the check above uses containsKey.
		attributes.put(BLConstants.single().DATASLOTCOPYNAMES, dsNames);

		return dsNames;
	}

	public void setDataSlotCopyNames(Vector dsNames)
			throws BizLogicClientException,
			RemoteException {
		if (dsNames == null)
			return;

		setAttribute(BLConstants.single().DATASLOTCOPYNAMES, dsNames);
	}

	public String getReactivateWorkStepName() throws BizLogicClientException,
			RemoteException {
		String rwsName;
		if (attributes.containsKey(BLConstants.single().REACTIVATEWS))
			return (String) attributes.get(BLConstants.single().REACTIVATEWS);

		WorkStepTemplateSB wstSB = ((WorkStepTemplateSB) getRemoteRef());
		rwsName = wstSB.getReactivateWorkStepName(session,
				dynamic ? dynamicInstanceID : ptid, getName(), dynamic);
		attributes.put(BLConstants.single().REACTIVATEWS, rwsName);

		return rwsName;
	}

	public void setReactivateWorkStepName(String rwsName)
			throws BizLogicClientException,
			RemoteException {
		// Unlike most setters here, a null name is passed on to setAttribute instead of being
		// ignored.
		setAttribute(BLConstants.single().REACTIVATEWS, rwsName);
	}

	public void removeReactivateWorkStepName() throws BizLogicClientException,
			RemoteException {
		setAttribute(BLConstants.single().REACTIVATEWS, null);
	}

	public String getCompJavaScript() throws BizLogicClientException,
			RemoteException {
		String compJS;
		if (attributes.containsKey(BLConstants.single().COMPSCRIPT)) {
			return (String) attributes.get(BLConstants.single().COMPSCRIPT);
		} else {
			WorkStepTemplateSB wstSB = ((WorkStepTemplateSB) getRemoteRef());
			compJS = wstSB.getCompJavaScript(session, dynamic ? dynamicInstanceID
					: ptid, getName(), dynamic);
			attributes.put(BLConstants.single().COMPSCRIPT, compJS);

			return compJS;
		}
	}

	public void setCompJavaScript(String compScript)
			throws BizLogicClientException, RemoteException {
		if (compScript == null)
			return;

		// As with the pre and post scripts, the value 201 is recorded as the script type.
		setAttribute(BLConstants.single().COMPSCRIPT, compScript);

		setAttribute(BLConstants.single().COMPSCRIPTTYPE, 201);
	}

	public Vector getInputDataSlotList() throws BizLogicClientException,
			RemoteException {
		// Not cached: every call goes to the bean and returns a fresh list.
		return ((WorkStepTemplateSB) getRemoteRef()).getInputDataSlotList(
				(Session) getSession(), dynamic ? dynamicInstanceID : ptid,
				this.getName(), dynamic);
	}

	public Vector getOutputDataSlotList() throws BizLogicClientException,
			RemoteException {
		return ((WorkStepTemplateSB) getRemoteRef()).getOutputDataSlotList(
				(Session) getSession(), dynamic ? dynamicInstanceID : ptid,
				this.getName(), dynamic);
	}

	public int getState() {
		return 0;
	}

	public boolean isActivated() throws BizLogicClientException,
			RemoteException {
		// A template has no activation state of its own, so the parent's answer is returned.
		return getParent().isActivated();
	}

	public boolean isSuspended() throws BizLogicClientException {
		try {
			return getParent().isSuspended();
		} catch (RemoteException rex) {
			// RemoteException is not declared by this method, so it is rethrown unchecked with the
			// original as cause.
			throw new RuntimeException(rex);
		}
	}

	public String getPerformer() {

		return (String) attributes.get(BLConstants.single().PERFORMER);
	}

	public String getDefaultPerformer() {

		return (String) attributes.get(BLConstants.single().DEFAULT_PERFORMER);
	}

	public String getInstruction() throws BizLogicClientException,
			RemoteException {
		if (attributes.containsKey(BLConstants.single().INSTRUCTION)) {
			return (String) attributes.get(BLConstants.single().INSTRUCTION);
		}
		String instruction = ((WorkStepTemplateSB) getRemoteRef())
				.getInstruction((Session) getSession(),
						dynamic ? dynamicInstanceID : ptid, getName(), dynamic);
		attributes.put(BLConstants.single().INSTRUCTION, instruction);

		return instruction;

	}

	public String getMileStone() throws BizLogicClientException,
			RemoteException {
		// Milestone access by this name is not offered for templates and always throws ERR_3703.
		throw new BizLogicClientException(
				"Bizlogic_ERR_3703", new Object[] {
						"getMileStone", "WorkStepTemplate" });
	}

	public String getMilestoneDescription() throws BizLogicClientException,
			RemoteException {
		return (String) attributes.get(BLConstants.single().MILESTONE_DESC);
	}

	public String getMilestoneName() throws BizLogicClientException,
			RemoteException {
		return (String) attributes.get(BLConstants.single().MILESTONE_NAME);
	}

	public void setInstruction(String instruction)
			throws BizLogicClientException {
		if (instruction == null)
			return;

		setAttribute(BLConstants.single().INSTRUCTION, instruction);
	}

	public void setMileStone(String ms) throws BizLogicClientException {
		throw new BizLogicClientException(
				"Bizlogic_ERR_3703", new Object[] {
						"setMileStone", "WorkStepTemplate" });
	}

	public long getStartTime() {
		return -1;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	public ProcessTemplate getParent() throws BizLogicClientException,
			RemoteException {
		// The parent is fetched once and then reused; a template preset by setProcessTemplate
		// avoids the remote call.
		if (processTemplate == null)
			processTemplate = ((WorkStepTemplateSB) getRemoteRef()).getParent(
					session, dynamic ? dynamicInstanceID : ptid, dynamic);
		return processTemplate;
	}

	public TimerActionList getOverDueAction() throws BizLogicClientException,
			RemoteException {
		// The timer action list is cached like the scripts; a null list from the bean is
		// remembered too.
		if (attributes.containsKey(BLConstants.single().TIMER_ACTION)) {
			return (TimerActionList) attributes
					.get(BLConstants.single().TIMER_ACTION);
		}
		TimerActionList list = ((WorkStepTemplateSB) getRemoteRef()).getOverDueAction(
				session, dynamic ? dynamicInstanceID : ptid, getName(),
				dynamic);
		attributes.put(BLConstants.single().TIMER_ACTION, list);
		return list;
	}

	public TimerAction getOverDueAction(int escalateLevel)
			throws BizLogicClientException, RemoteException {
		TimerActionList timerActionList = getOverDueAction();
		// With no overdue actions, this returns null instead of calling get on a missing list.
		if (timerActionList != null) {
			return timerActionList.get(escalateLevel);
		}
		return null;
	}

	public void setOverDueAction(TimerActionList glist)
			throws BizLogicClientException {
		validateOverDueAction(glist);
		setAttribute(BLConstants.single().TIMER_ACTION, glist);
	}

	private void validateOverDueAction(TimerActionList glist)
			throws BizLogicClientException {
		TimerAction tm;
		int type = getType();
		// only workstep types 107 and 108 may not complete on overdue
		if (glist != null && (type == 107 || type == 108)) {
			int escalaction = glist.getNumberOfEscalation();
			tm = null;
			for (int ix = 0; ix < escalaction; ix++) {
				tm = glist.get(ix);
				// For example, with three escalation levels where level 1 contains the
				// complete-workstep action, the loop throws ERR_1688 at ix 1 and the list is never
				// stored.
				if (tm.indexOf(TimerAction.ActionNameConstants.COMPLETE_WORKSTEP) != -1) {
					throw new BizLogicClientException(
							"BizLogic_ERR_1688",
							new Object[] { "COMPLETE",
									"non-External and non-Nested WorkStep" });
				}
			}

		}
	}

	public MessageSubscriptionList getMessageSubscriptionList() {
		HashMap attributes = this.attributes;
		BLConstants.single();

		return (MessageSubscriptionList) attributes
				.get(BLConstants.MESSAGE_SUBSCRIPTION_LIST);
	}

	public String getMappedDuration() {
		HashMap attributes = this.attributes;
		BLConstants.single();

		return (String) attributes.get(BLConstants.MAPPED_DURATION);
	}

	public boolean hasMappedDuration() {

		HashMap attributes = this.attributes;
		BLConstants.single();
		String mappedDuration = (String) attributes
				.get(BLConstants.MAPPED_DURATION);

		// Only a non-blank value counts: null or "  " gives false, and "P2D" gives true.
		if (mappedDuration != null && mappedDuration.trim().length() > 0) {
			return true;
		}
		return false;
	}

	public String getSkipCondition() throws BizLogicClientException,
			RemoteException {
		HashMap attributes = this.attributes;
		BLConstants.single();

		return (String) attributes.get(BLConstants.SKIPCONDITION);
	}

	public String getLoopCondition() throws BizLogicClientException,
			RemoteException {
		HashMap attributes = this.attributes;
		BLConstants.single();

		return (String) attributes.get(BLConstants.LOOPCONDITION);
	}

	public String getLoopConditionCounterDSName()
			throws BizLogicClientException, RemoteException {
		HashMap attributes = this.attributes;
		BLConstants.single();

		return (String) attributes.get(BLConstants.LOOPCONDITIONCOUNTERDS);
	}

	public String getMappedPriority() {
		HashMap attributes = this.attributes;
		BLConstants.single();

		return (String) attributes.get(BLConstants.MAPPED_PRIORITY);
	}

	public static WorkStepTemplate get(Session session, long ptid,
			String wsName) throws BizLogicClientException, RemoteException {
		// Looks up the bean through its home interface and asks it for the step by process
		// template id and step name; no instance state is needed.
		return ((WorkStepTemplateSB) BLProcess
				.getRemoteRef(WorkStepTemplateSBHome.class))
				.getWorkStepTemplate(session, ptid, wsName);
	}

	public static WorkStepTemplate get(Session session, String ptName,
			String wsName) throws BizLogicClientException, RemoteException {
		return ((WorkStepTemplateSB) BLProcess
				.getRemoteRef(WorkStepTemplateSBHome.class))
				.getWorkStepTemplate(session, ptName, wsName);
	}

	public boolean isMonitorStep() {
		HashMap attributes = this.attributes;
		BLConstants.single();

		// The flag is unboxed, so a map without MONITOR_STEP throws a NullPointerException.
		return (Boolean) attributes.get(BLConstants.MONITOR_STEP);
	}

	/**
	 * Presetting the parent here lets getParent skip its remote lookup.
	 */
	protected void setProcessTemplate(ProcessTemplate pt) {
		this.processTemplate = pt;
	}

}
