package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB;
import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * <p>
 * This class is an interface to one or more versions of a process template.
 * </p>
 */
public class Application implements Serializable {

	static final long serialVersionUID = 5189469796878828723L;

	private final String appName;

	/**
	 * list of ProcessTemplate versions, the last one is the latest version
	 */
	private ArrayList ptsvos;

	private final Session ses;

	/**
	 * Not serialized. After deserialization it is null and is rebuilt from the session on first
	 * use by the getQS helpers.
	 */
	private transient QueryService qs;

	/**
	 * The list is stored as given, not copied. It must hold at least one template, ordered oldest
	 * to newest.
	 */
	Application(Session session, String appName, ArrayList ptList) {
		this.ses = session;
		this.appName = appName;
		this.ptsvos = ptList;
	}

	/**
	 * @param appName
	 *            Name of the application
	 * @return the <b>application</b> object for the application name passed
	 */
	public static Application get(Session session, String appName)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		checkAppName(appName);
		return ApplicationService.getBLServer().getApplication(session, appName);
	}

	/**
	 * @return ArrayList of Application names
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static ArrayList getList(Session session) throws BizLogicClientException,
			RemoteException {
		validateSession(session);
		return ApplicationService.getBLServer().getApplicationList(session);
	}

	public static boolean isExist(Session session, String appName)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		checkAppName(appName);
		return ApplicationService.getProcessTemplateSB().isApplicationExist(session, appName);
	}

	/**
	 * Create the new Application definition
	 * 
	 * @param ses
	 *            Session object record user information
	 * @param xmlFileName
	 *            XML version of Application definition with .bpx extension
	 * @return Application object
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static Application createVersion(Session ses, String xmlFileName)
			throws BizLogicClientException, RemoteException {
		validateSession(ses);
		return ApplicationService.createVersion(ses, xmlFileName);
	}

	/**
	 * Create Application definition
	 * 
	 * @param ses
	 *            Session object record user information
	 * @param xmlContent
	 *            xml content of Application definition with .bpx extension
	 * @return Application object
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static Application createVersion(Session ses, ByteArrayInputStream xmlContent)
			throws BizLogicClientException, RemoteException {
		validateSession(ses);
		return ApplicationService.createVersion(ses, xmlContent);
	}

	/**
	 * Retrieves contents of the xml file
	 * 
	 * @param xmlFileName
	 * @return
	 * @throws BizLogicClientException
	 */
	public static ByteArrayInputStream getContent(String xmlFileName)
			throws BizLogicClientException {
		// This method does not need session
		if (xmlFileName == null || xmlFileName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_8101", new Object [] {xmlFileName});
		}
		return ApplicationService.getContent(xmlFileName);
	}

	/**
	 * Retrieves contents of the xml file
	 * 
	 * @param xmlFileName
	 * @return
	 * @throws BizLogicClientException
	 */
	public static String getContentString(String xmlFileName)
			throws BizLogicClientException {
		// This method does not need session
		if (xmlFileName == null || xmlFileName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_8101", new Object [] {xmlFileName});
		}
		return ApplicationService.getContentString(xmlFileName);
	}

	public static Application create(Session session, String appName, String xmlFileName)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		checkAppName(appName);
		return ApplicationService.create(session, xmlFileName);
	}

	public static Application create(Session session, String xmlFileName)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		return ApplicationService.create(session, xmlFileName);
	}

	public static Application create(Session session, ByteArrayInputStream xmlContent)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		return ApplicationService.create(session, xmlContent);
	}

	public static ProcessTemplate getActiveVersion(Session session, String strAppName)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		checkAppName(strAppName);
		return ApplicationService.getBLServer().getActiveVersion(session, strAppName);
	}

	public static ProcessTemplate getLastVersion(Session session, String strAppName)
			throws BizLogicClientException, RemoteException {
		validateSession(session);
		checkAppName(strAppName);
		return ApplicationService.getBLServer().getLastVersion(session, strAppName);
	}

	public static List<Long> getProcessTemplateIDList(String strAppName) {
		return QSClientUtil.getProcessTemplateIDList(strAppName);
	}

	public ProcessTemplate createTemplateVersion(String xmlFileName)
			throws BizLogicClientException, RemoteException {
		// A new version is refused while the last version is suspended. On success it is appended
		// to the local list, so getLastVersion and getActiveVersion return it from then on.
		ProcessTemplate ptObj = getLastVersion();
		if (ptObj.isSuspended())
			throw new BizLogicClientException("Bizlogic_ERR_3717", new Object[] {appName,
					ptObj.getStateDescription()});
		ProcessTemplate activePT = ApplicationService.createTemplateVersion(ptObj, xmlFileName);

		this.ptsvos.add(activePT);

		return activePT;
	}

	public ProcessTemplate createTemplateVersion(ByteArrayInputStream xmlContent)
			throws BizLogicClientException, RemoteException {
		ProcessTemplate ptObj = getLastVersion();
		if (ptObj.isSuspended())
			throw new BizLogicClientException("Bizlogic_ERR_3717", new Object[] {appName,
					ptObj.getStateDescription()});
		ProcessTemplate activePT = ApplicationService.createTemplateVersion(ptObj, xmlContent);

		this.ptsvos.add(activePT);

		return activePT;
	}

	public ProcessInstance createInstance(String piNamePrefix, String priority, HashMap dsValues)
			throws BizLogicClientException, RemoteException {
		// Instances are created from the active version's name. This throws if the last version is
		// not activated.
		return ProcessInstance.create(this.ses, this.getActiveVersion().getName(), piNamePrefix,
				priority, dsValues);
	}

	/**
	 * Replace current active version of an application.
	 */
	public ProcessTemplate replaceActiveTemplate() throws BizLogicClientException, RemoteException {
		return ApplicationService.replaceActiveTemplate(this.getActiveVersion(), null);

	}

	/**
	 * Replace current active version of an application with the new application definition.
	 */
	public ProcessTemplate replaceActiveTemplate(ByteArrayInputStream xmlContent)
			throws BizLogicClientException, RemoteException {
		return ApplicationService.replaceActiveTemplate(this.getActiveVersion(), xmlContent);
	}

	public String getAppName() {
		return this.appName;
	}

	public long[] getProcessTemplateIDs() {
		return ApplicationService.getProcessTemplateIDs(ptsvos);
	}

	public String[] getProcessTemplateNames() {
		return ApplicationService.getProcessTemplateNames(ptsvos);
	}

	/**
	 * Only the last version is checked. An older version that is activated is never returned.
	 * Otherwise this throws Bizlogic_ERR_3717 with the last version's state description.
	 */
	public ProcessTemplate getActiveVersion() throws BizLogicClientException, RemoteException {
		ProcessTemplate lastVersion = getLastVersion();
		if (lastVersion.isActivated()) return lastVersion;
		throw new BizLogicClientException("Bizlogic_ERR_3717", new Object[] {appName,
				lastVersion.getStateDescription()});
	}

	/**
	 * The list must not be empty, or this throws IndexOutOfBoundsException. The last element is
	 * treated as the newest version.
	 */
	public ProcessTemplate getLastVersion() {
		// return the last ProcessTemplate in the arraylist
		return (ProcessTemplate) this.ptsvos.get(ptsvos.size() - 1);

	}

	/**
	 * Returns the internal list itself, so changes made by the caller change this Application.
	 */
	public ArrayList getTemplateList() {
		return this.ptsvos;
	}

	public ProcessInstance getProcessInstance(long piid) throws BizLogicClientException,
			RemoteException {
		return ProcessInstance.get(ses, piid);
	}

	public void remove() throws BizLogicClientException, RemoteException {
		ProcessTemplate pt;
		// For each version, its instances are removed before the template. A failure part way
		// leaves the later versions untouched, while the earlier ones are already removed.
		for (int i = 0; i < ptsvos.size(); i++) {
			pt = (ProcessTemplate) ptsvos.get(i);
			pt.removeAllProcessInstance();
			pt.remove();
		}

	}

	public void removeAllInstances() throws BizLogicClientException, RemoteException {
		ProcessTemplate pt;
		for (int i = 0; i < ptsvos.size(); i++) {
			pt = (ProcessTemplate) ptsvos.get(i);
			pt.removeAllProcessInstance();
		}

	}

	public void suspend() throws BizLogicClientException, RemoteException {
		// Suspend acts on the active version and throws if the last version is not activated.
		// Resume acts on the last version in whatever state it is.
		getActiveVersion().suspend();

	}

	public void resume() throws BizLogicClientException, RemoteException {
		getLastVersion().resume();

	}

	public void refresh() throws BizLogicClientException, RemoteException {
		Application app = get(ses, appName);

		// Replaces the whole list. A list returned earlier by getTemplateList no longer reflects
		// this object afterwards.
		this.ptsvos = app.ptsvos;
		app = null;
	}

	public int size() {
		return this.ptsvos.size();
	}

	public ProcessInstanceList getProcessInstanceList() {
		QSProcessInstanceFilter filter = new QSProcessInstanceFilter("appFilter", this.appName);
		filter.setFetchSize(0);
		QSProcessInstance qspi = getQSProcessInstance();
		QSProcessInstanceRS qspirs = qspi.getList(filter);
		return new ProcessInstanceList(this.ses, getVector(qspirs.getSVOList()));
	}

	public WorkStepInstanceList getWorkStepInstanceList() {
		QSWorkStepInstanceFilter filter = new QSWorkStepInstanceFilter("appFilter", this.appName);
		filter.setFetchSize(0);
		QSWorkStepInstance qswsi = getQSWorkStepInstance();
		QSWorkStepInstanceRS qswsirs = qswsi.getList(filter);
		return new WorkStepInstanceList(this.ses, getVector(qswsirs.getSVOList()));
	}

	public WorkItemList getAssignedWorkItemList() {
		QSWorkItemFilter filter = new QSWorkItemFilter("appFilter", this.appName);
		filter.setFetchSize(0);
		QSWorkItem qswi = getQSWorkItem();
		QSWorkItemRS qswirs = qswi.getAssignedList(filter);
		return new WorkItemList(this.ses, getVector(qswirs.getSVOList()));
	}

	public WorkItemList getAvailableWorkItemList() {
		QSWorkItemFilter filter = new QSWorkItemFilter("appFilter", this.appName);
		filter.setFetchSize(0);
		QSWorkItem qswi = getQSWorkItem();
		QSWorkItemRS qswirs = qswi.getAvailableList(filter);
		return new WorkItemList(this.ses, getVector(qswirs.getSVOList()));
	}

	public WorkItemList getSuspendedWorkItemList() {
		QSWorkItemFilter filter = new QSWorkItemFilter("appFilter", this.appName);
		filter.setFetchSize(0);
		QSWorkItem qswi = getQSWorkItem();
		QSWorkItemRS qswirs = qswi.getSuspendedList(filter);
		return new WorkItemList(this.ses, getVector(qswirs.getSVOList()));
	}

	/**
	 * This API returns list of work items assigned to the users who are assigned as a proxy to the
	 * user specified in the session object
	 * 
	 * @param users
	 *            list of users
	 * @param apps
	 *            list of applications
	 * @return list of proxy assigned workitem
	 */
	public WorkItemList getProxyAssignedWorkItemList(ArrayList users, ArrayList apps) {

		// Unlike the other lists, this filter does not carry this application's name. The apps
		// argument decides which applications are included.
		QSWorkItemFilter filter = new QSWorkItemFilter("appFilter");
		filter.setFetchSize(0);
		QSWorkItem qswi = getQSWorkItem();
		QSWorkItemRS qswirs = qswi.getProxyAssignedList(filter, users, apps);
		return new WorkItemList(this.ses, getVector(qswirs.getSVOList()));
	}

	/**
	 * This API returns list of work items available to the users who are assigned as a proxy to
	 * the user specified in the session object
	 * 
	 * @param users
	 *            list of users
	 * @param apps
	 *            list of applications
	 * @return list of proxy available workitem
	 */
	public WorkItemList getProxyAvailableWorkItemList(ArrayList users, ArrayList apps) {
		QSWorkItemFilter filter = new QSWorkItemFilter("appFilter");
		filter.setFetchSize(0);
		QSWorkItem qswi = getQSWorkItem();
		QSWorkItemRS qswirs = qswi.getProxyAvailableList(filter, users, apps);
		return new WorkItemList(this.ses, getVector(qswirs.getSVOList()));

	}

	public ProcessInstanceList getProcessInstanceList(int states[]) {
		QSProcessInstanceFilter filter = new QSProcessInstanceFilter("appFilter", this.appName);
		// A null or empty array adds no condition, giving the same result as the no-argument
		// overload.
		if (states != null && states.length > 0) {
			StringBuffer sb = new StringBuffer(50);
			sb.append("BLPI.STATUS ");
			this.prepareCondition(sb, states);
			filter.setCondition(sb.toString());
		}
		filter.setFetchSize(0);
		QSProcessInstance qspi = getQSProcessInstance();
		QSProcessInstanceRS qspirs = qspi.getList(filter);
		return new ProcessInstanceList(this.ses, getVector(qspirs.getSVOList()));
	}

	public WorkStepInstanceList getWorkStepInstanceList(int[] states) {
		QSWorkStepInstanceFilter filter = new QSWorkStepInstanceFilter("appFilter", this.appName);
		if (states != null && states.length > 0) {
			StringBuffer sb = new StringBuffer(50);
			sb.append("BLWSI.STATUS ");
			this.prepareCondition(sb, states);
			filter.setCondition(sb.toString());
		}
		filter.setFetchSize(0);
		QSWorkStepInstance qswsi = getQSWorkStepInstance();
		QSWorkStepInstanceRS qswsirs = qswsi.getList(filter);
		return new WorkStepInstanceList(this.ses, getVector(qswsirs.getSVOList()));
	}

	/**
	 * Returns the ProcessCountList object
	 * 
	 * @return The ProcessCountList object
	 * @throws RemoteException
	 * 
	 * @see ProcessCountList#get(Session ses, String pfilter, String iqName, String app)
	 */
	public ProcessCountList getProcessCountList() throws RemoteException {
		// Passes null for the performer filter and iqName, so only the application name narrows
		// the counts.
		return ProcessCountList.get(ses, null, null, this.appName);
	}

	/**
	 * Returns the ProcessCountList object for the specified performer and application name
	 * 
	 * @param performer
	 *            The performer
	 * @return The ProcessCountList object
	 * @throws RemoteException
	 * 
	 * @see ProcessCountList#get(Session ses, String pfilter, String iqName, String app)
	 */
	public ProcessCountList getProcessCountList(String performer) throws RemoteException {
		return ProcessCountList.get(ses, performer, null, this.appName);
	}

	private QSProcessInstance getQSProcessInstance() {
		if (qs == null)
			qs = new QueryService(ses);
		return qs.getProcessInstance();
	}

	private QSWorkStepInstance getQSWorkStepInstance() {
		if (qs == null)
			qs = new QueryService(ses);
		return qs.getWorkStepInstance();
	}

	private QSWorkItem getQSWorkItem() {
		if (qs == null)
			qs = new QueryService(ses);
		return qs.getWorkItem();
	}

	/**
	 * Only null and the exact empty string are rejected. A name of spaces passes.
	 */
	private static void checkAppName(String appName) throws BizLogicClientException {
		if (appName == null || "".equals(appName)) throw new BizLogicClientException(
				"Bizlogic_ERR_3716", new Object[] {appName});
	}

	/**
	 * Appends an IN clause listing the given states.
	 */
	private void prepareCondition(StringBuffer sb, int[] states) {
		// Example: states {1, 3} after "BLPI.STATUS " give "BLPI.STATUS  IN (1, 3 ) ". Callers
		// only pass non-empty arrays, so "IN ( )" is never built.
		sb.append(" IN (");
		for (int i = 0; i < states.length; i++) {
			if (i > 0) sb.append(", ");
			sb.append(states[i]);
		}
		sb.append(" ) ");
	}

	/**
	 * A null result list becomes an empty Vector, so the list wrappers never receive null.
	 */
	private Vector getVector(List arrList) {
		Vector list = null;
		if (arrList != null)
			list = new Vector(arrList);
		else
			list = new Vector();
		return list;
	}

	/**
	 * Get Common Data-Slots of this Application
	 * 
	 * @throws RemoteException
	 * @throws BizLogicClientException
	 * @return Map of Common Data-Slots of this Application
	 * 
	 * @see com.pelvinor.sbm.bizlogic.server.svo.DataSlot
	 */
	public Map getCommonDataSlots() throws RemoteException, BizLogicClientException {
		return ApplicationService.getBLServer().getCommonDataSlots(ses, appName);
	}

	/**
	 * Update the data-slot value of multi running process instances.
	 * 
	 * @param ses
	 *            Session object record user information
	 * @param piids
	 *            Refers to list of piids
	 * @param dsValues
	 *            Map of data slots which needs to update. Must not be null or empty.
	 * @param isMultiTrans
	 *            passed on to the server-side update
	 * 
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static void updateSlotValue(Session ses, List<Long> piids, Map<String, Object> dsValues,
			boolean isMultiTrans) throws BizLogicClientException, RemoteException {

		if (dsValues == null || dsValues.isEmpty()) {
			throw new BizLogicClientException("Bizlogic_ERR_4624");
		}

		DataSlotSB dsSB = (DataSlotSB) ApplicationService.getRemoteRef(DataSlotSBHome.class);
		dsSB.updateSlotValue(ses, piids, dsValues, isMultiTrans);

		Object value = null;
		DocumentDS docDS = null;
		// Documents are cleaned only after the server update returns. If the update throws,
		// nothing is cleaned. The piids list itself is not checked here.
		for (Iterator itr = dsValues.values().iterator(); itr.hasNext();) {
			value = itr.next();
			if (value != null && value instanceof DocumentDS) {
				docDS = (DocumentDS) value;
				docDS.clean();
			}

		}
	}

	/**
	 * Update the data-slot values per process instance.
	 * 
	 * @param ses
	 *            Session object record user information
	 * @param piDataslots
	 *            should not be null or empty. Map contains process instance ids as key and
	 *            dataslots as values.
	 * @param isMultiTrans
	 *            passed on to the server-side update
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static void updateSlotValue(Session ses, Map<Long, Map<String, Object>> piDataslots,
			boolean isMultiTrans) throws BizLogicClientException, RemoteException {

		if (piDataslots == null || piDataslots.isEmpty()) {
			throw new BizLogicClientException("Bizlogic_ERR_4623");
		}

		DataSlotSB dsSB = (DataSlotSB) ApplicationService.getRemoteRef(DataSlotSBHome.class);
		dsSB.updateSlotValue(ses, piDataslots, isMultiTrans);

		Object value = null;
		DocumentDS docDS = null;
		Set<Long> piids = piDataslots.keySet();
		for (Long piid : piids) {
			Map<String, Object> dsValues = piDataslots.get(piid);
			// Each inner map must be non-null, or this loop throws after the server update has
			// already been applied.
			for (Iterator itr = dsValues.values().iterator(); itr.hasNext();) {
				value = itr.next();
				if (value != null && value instanceof DocumentDS) {
					docDS = (DocumentDS) value;
					docDS.clean();
				}
			}
		}
	}

	/**
	 * Method returns the WorkstepTemplate objects of the given application according to the
	 * specified WorkStep Template Type.
	 * 
	 * @param session
	 *            session object
	 * @param appName
	 *            application name
	 * @param wsTemplateType
	 *            WorkstepTemplate Type
	 * @return
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static Map<String, List<WorkStepTemplate>> getWorkstepTemplates(Session session,
			String appName, int wsTemplateType) throws BizLogicClientException, RemoteException {

		// Whitespace-only names are rejected here as well, unlike checkAppName. The session is not
		// checked before the remote call.
		if (appName == null || appName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_4629",
					"Application.getWorkstepTemplates");
		}

		ProcessTemplateSB ptsb = (ProcessTemplateSB) ApplicationService
				.getRemoteRef(ProcessTemplateSBHome.class);
		return ptsb.getWorkstepTemplates(session, appName, wsTemplateType);
	}

	/**
	 * Method returns the Map object. Map contains the application Name as key and value as map of
	 * lists of WorkstepTemplate objects according to the WorkstepTemplate Type parameter.
	 * 
	 * @param session
	 *            Session object
	 * @param wsTemplateType
	 *            WorkstepTemplate type
	 * @return
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	public static Map<String, Map<String, List<WorkStepTemplate>>> getWorkstepTemplates(
			Session session, int wsTemplateType) throws BizLogicClientException, RemoteException {

		ProcessTemplateSB ptsb = (ProcessTemplateSB) ApplicationService
				.getRemoteRef(ProcessTemplateSBHome.class);
		return ptsb.getWorkstepTemplates(session, wsTemplateType);
	}

	/**
	 * Gets Application name versionID map.
	 * 
	 * @return map contains applicationName with versions map
	 */
	public static Map<String, Map<String, Map<String, Object>>> getAppVersionInfo() {
		return QSClientUtil.getAppVersionInfo();
	}

	/**
	 * Reinstalls the application, provided its last version is active.
	 * 
	 * @return Process Definition
	 */
	public ProcessTemplate reinstallActiveTemplate() {
		// getActiveVersion is called only for its check. If the last version is not activated, its
		// exception is caught below and wrapped as BizLogic_ERR_8804. Anything thrown by reinstall
		// is wrapped the same way.
		try {
			/* Validate whether Active version exist */
			getActiveVersion();
			return ProcessTemplate.reinstall(this.ses, this.appName, true);
		}
		catch (Throwable th) {
			throw new BizLogicClientException("BizLogic_ERR_8804", new Object[] {appName,
					"Application.reinstallActiveTemplate()"}, th);
		}
	}

	/**
	 * BizLogicClientException is unchecked, since this method throws it without declaring it.
	 */
	private static void validateSession(Session session) {
		if (null == session) {
			throw new BizLogicClientException("BizLogic_ERR_3870", new Object[] {
					"Application.validateSession()"});
		}
	}
}
