/*
 * Connects the process engine to the shared alert service. It turns a process template's map-based
 * alert definitions into Alert and ProcessAlert objects and registers them under the template
 * name. Later it publishes alerts for a running workstep, using dataslot values pulled from the
 * workstep's context. One lazily built instance owns the alert service obtained from
 * AlertServiceFactory, and the static cache settings are read only while that instance is built.
 * Cache operations either act on this node directly or, when clustering is on, are sent as an
 * admin topic message tagged with the operation name.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.alerts.AlertServiceFactory;
import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.alerts.util.AlertConstants;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class BLAlertService {
	/**
	 * Keys read from each delivery map by createAlertDelivery.
	 */
	public static final String RECIPIENT_NAME = "RECIPIENT_NAME";
	public static final String RECIPIENT_TYPE = "RECIPIENT_TYPE";
	public static final String DELIVERY_TYPE = "DELIVERY_TYPE";
	/**
	 * Keys read from each alert map passed to createAlerts; ALERT_DELIVERY_LIST holds a list of
	 * delivery maps.
	 */
	public static final String ALERT_NAME = "ALERT_NAME";
	public static final String ALERT_SEVERITY = "ALERT_SEVERITY";
	public static final String ALERT_MESSAGE = "ALERT_MESSAGE";
	public static final String ALERT_CONDITION = "ALERT_CONDITION";
	public static final String ALERT_DESCRIPTION = "ALERT_DESCRIPTION";
	public static final String ALERT_DELIVERY_LIST = "ALERT_DELIVERY_LIST";
	private static final String BL_DATASOURCE = "jdbc/BizLogicDB";
	private static final String BL_SERVICE_INSTANCE = "BizLogic";
	/**
	 * Operation names placed under CLUSTER_OPERATION in cluster messages; PROCESS_TEMPLATE carries
	 * the template name for the per-template clear.
	 */
	public static final String ALERT_ENABLE_CACHE = "ALERT_ENABLE_CACHE";
	public static final String ALERT_DISABLE_CACHE = "ALERT_DISABLE_CACHE";
	public static final String ALERT_CLEAR_CACHE = "ALERT_CLEAR_CACHE";
	public static final String ALERT_CLEAR_TEMPLATE_CACHE = "ALERT_CLEAR_TEMPLATE_CACHE";
	public static final String PROCESS_TEMPLATE = "PROCESS_TEMPLATE";

	/**
	 * Volatile, so the double-checked lock in single() hands out only a fully constructed
	 * instance.
	 */
	private static volatile BLAlertService instance = null;
	/**
	 * Read once, in init(), so changes affect only an instance built later, for example after
	 * clean() and then single().
	 */
	private static boolean alertCache = true;
	private static int alertCacheSizePerTemplate = 50;
	/**
	 * Maps workstep state codes to the trigger label stored on each workstep ProcessAlert; a state
	 * with no entry gets a null label.
	 */
	private final HashMap<Integer, String> stateMap = new HashMap<Integer, String>(4);
	private AlertService alertServiceInstance = null;

	public static BLAlertService single() {
		if (instance == null) {
			synchronized (BLAlertService.class) {
				if (instance == null) {
					instance = new BLAlertService();
				}
			}
		}
		return instance;
	}

	private BLAlertService() {
		init();
	}

	/**
	 * The factory always receives the datasource, and receives the cache type and the per-template
	 * limit only when caching is on, for example the default of 50 alerts per template.
	 */
	private void init() {
		stateMap.put(18, "ON ACTIVATION");
		stateMap.put(21, "WHEN COMPLETED");
		stateMap.put(64, "ON ERROR");
		Properties blProps = new Properties();
		blProps.put("ALERT_DATASOURCE", BL_DATASOURCE);
		if (isAlertCache()) {
			blProps.put("CACHE", AlertConstants.CacheType.SYNCHRONIZED);
			blProps.put("MAX_TEMPLATE_ALERTS", getAlertCacheSizePerTemplate());
		}
		alertServiceInstance = AlertServiceFactory.getInstance(BL_SERVICE_INSTANCE, blProps);
	}

	public static String getDefaultSeverity() {
		return "MEDIUM";
	}

	public static void setAlertCache(boolean value) {
		alertCache = value;
	}

	public static boolean isAlertCache() {
		return alertCache;
	}

	public static void setAlertCacheSizePerTemplate(int value) {
		alertCacheSizePerTemplate = value;
	}

	public static int getAlertCacheSizePerTemplate() {
		return alertCacheSizePerTemplate;
	}

	/**
	 * Builds one Alert per map and registers them together under ptName in a single call; a null
	 * or empty list registers nothing. Any failure, including a bad cast or a missing delivery
	 * list, is rethrown as a BizLogicException that names the template.
	 */
	public void createAlerts(final String ptName, final List<HashMap<String, Object>> alertDataList,
			final HashMap<String, String> dsNameTypeMap) {
		try {
			if (alertDataList != null && !alertDataList.isEmpty()) {
				ArrayList<Alert> alertList = new ArrayList<Alert>();
				for (HashMap<String, Object> alertData : alertDataList) {
					Alert alertObj = createAlert(ptName, alertData, dsNameTypeMap);
					alertList.add(alertObj);
				}
				alertServiceInstance.createAlerts(ptName, alertList);
			}
		} catch (Exception e) {
			throw new BizLogicException("BizLogic_ERR_3692", "BLAlertService.createAlerts",
					new Object[]{ptName}, e);
		}
	}

	private Alert createAlert(final String ptName, final HashMap<String, Object> alertData,
			final HashMap<String, String> dsNameTypeMap) {
		// Each alert map must carry a list under ALERT_DELIVERY_LIST; if it is absent the loop
		// below throws, and createAlerts wraps that error.
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> alertDeliveryDataList = (ArrayList<HashMap<String, String>>) alertData
				.get(ALERT_DELIVERY_LIST);
		ArrayList<AlertDelivery> deliveryList = new ArrayList<AlertDelivery>();
		for (HashMap<String, String> alertDeliveryData : alertDeliveryDataList) {
			AlertDelivery delivery = createAlertDelivery(alertDeliveryData);
			deliveryList.add(delivery);
		}
		// dsNameTypeMap is passed unchanged to every Alert built for the template.
		Alert alertObj = new Alert((String) alertData.get(ALERT_NAME), ptName,
				(String) alertData.get(ALERT_SEVERITY), (String) alertData.get(ALERT_MESSAGE),
				(String) alertData.get(ALERT_CONDITION), (String) alertData
						.get(ALERT_DESCRIPTION), deliveryList, dsNameTypeMap);
		return alertObj;
	}

	private AlertDelivery createAlertDelivery(final HashMap<String, String> alertDeliveryData) {
		AlertDelivery delivery = new AlertDelivery(alertDeliveryData.get(RECIPIENT_NAME),
				alertDeliveryData.get(RECIPIENT_TYPE), alertDeliveryData
						.get(DELIVERY_TYPE));
		return delivery;
	}

	/**
	 * For each workstep that has alerts, collects its state-triggered alerts followed by its
	 * overdue alerts. The combined list is registered under the template name in one call, and any
	 * failure becomes a BizLogicException.
	 */
	public void createWorkstepAlerts(final WFProcess ptObject) {
		try {
			String ptName = ptObject.getName();
			ArrayList<ProcessAlert> processAlertList = new ArrayList<ProcessAlert>();
			ArrayList<WFWorkstep> wsListWithAlerts = ptObject.getWorkStepsWithAlerts();
			for (WFWorkstep ws : wsListWithAlerts) {
				ArrayList<ProcessAlert> procAlertsForWS = getWSProcessAlerts(ptObject, ws);
				processAlertList.addAll(procAlertsForWS);
				ArrayList<ProcessAlert> procAlertsForOverdue = getOverdueProcessAlerts(ptObject, ws);
				processAlertList.addAll(procAlertsForOverdue);
			}
			alertServiceInstance.createProcessAlerts(ptName, processAlertList);
		} catch (Exception e) {
			throw new BizLogicException("BizLogic_ERR_3693", "BLAlertService.createWorkstepAlerts",
					new Object[]{ptObject.getName()}, e);
		}
	}

	/**
	 * Creates one ProcessAlert per alert name per state, labelled through stateMap; a workstep
	 * with no state map yields an empty list. For example, state 21 with names [A, B] gives two
	 * alerts labelled WHEN COMPLETED.
	 */
	private ArrayList<ProcessAlert> getWSProcessAlerts(final WFProcess ptObject,
			final WFWorkstep ws) {
		String ptName = ptObject.getName();
		ArrayList<ProcessAlert> procAlertsForWS = new ArrayList<ProcessAlert>();
		final Map<Integer, ArrayList<String>> wsAlertNames = ws.getAlertNamesForState();
		ArrayList<String> alertNames;
		if (wsAlertNames != null) {
			for (Integer state : wsAlertNames.keySet()) {
				alertNames = wsAlertNames.get(state);
				for (String alert : alertNames) {
					ProcessAlert wsAlert = new ProcessAlert(alert, ptName, ws.getName(), stateMap
							.get(state), -1L);
					procAlertsForWS.add(wsAlert);
				}
			}
		}
		return procAlertsForWS;
	}

	/**
	 * Scans the actions of each overdue escalation. For every action whose ACTION_NAME is
	 * SEND_ALERTS, it creates one ON OVERDUE ProcessAlert per name in ALERT_NAMES, and other
	 * actions are ignored. Each action is cast to a HashMap, and names repeated across escalations
	 * are kept as separate entries.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<ProcessAlert> getOverdueProcessAlerts(final WFProcess ptObject,
			final WFWorkstep ws) {
		ArrayList<ProcessAlert> procAlertsForOverdue = new ArrayList<ProcessAlert>();
		ArrayList<String> alertNames;
		for (int i = 0; i < ws.getOverDueEscalationCount(); i++) {
			TimerAction ta = ws.getOverDueAction(i);
			Vector actions = ta.getAction();
			for (Object obj : actions) {
				HashMap actionMap = (HashMap) obj;
				String actionName = (String) actionMap
						.get("ACTION_NAME");
				if (actionName != null
						&& actionName.equals("SEND_ALERTS")) {
					String ptName = ptObject.getName();
					alertNames = (ArrayList<String>) actionMap
							.get("ALERT_NAMES");
					for (String alert : alertNames) {
						ProcessAlert wsAlert = new ProcessAlert(alert, ptName, ws.getName(),
								"ON OVERDUE", -1L);
						procAlertsForOverdue.add(wsAlert);
					}
				}
			}
		}
		return procAlertsForOverdue;
	}

	/**
	 * Removes the original template's alerts first and then creates the new template's alerts.
	 * Workstep alerts are created only when the new template also has process alerts, because that
	 * check is nested inside the process-alert check.
	 */
	public void updateForProcessRefresh(final WFProcess origPT, final WFProcess newPT) {
		if (origPT.hasProcessAlerts()) {
			removeAlertsOnPTRefresh(origPT.getName());
			if (BLControl.util.DEBUG_ALERTS) {
				BLControl.logger.debugKey("BizLogic_ERR_3162",
						"BLAlertService.updateForProcessRefresh", new Object[]{
								origPT.getName(), Long.valueOf(origPT.getID())});
			}
		}
		if (newPT.hasProcessAlerts()) {
			createAlerts(newPT.getName(), newPT.AlertData, newPT.getAllDSType());
			if (newPT.hasWorkstepAlerts()) {
				createWorkstepAlerts(newPT);
				if (BLControl.util.DEBUG_ALERTS) {
					BLControl.logger.debugKey("BizLogic_ERR_3163",
							"BLAlertService.updateForProcessRefresh", new Object[]{newPT.getName()});
				}
			}
		}
	}

	/**
	 * Fetches from the workstep the dataslot values that the named alerts' conditions use. It adds
	 * the template name, instance id and workstep id, then returns whatever the alert service's
	 * publish call returns. When there are no variables a new map is used, so the three identity
	 * entries are always present.
	 */
	@SuppressWarnings("unchecked")
	public List<String> publishAlerts(final WFProcessContext pCtx, final long wsid,
			final ArrayList<String> alertNames) {
		Set<String> smsAlertNames = null;
		String ptName = pCtx.getProcessTemplateName();
		// SMS alert names are looked up only when SMS is enabled in the configuration, and they
		// are added to the values only when non-empty.
		if (SBMConfig.self().isSMSEnable()) {
			smsAlertNames = pCtx.getWorkstep(wsid).getSMSAlertNames();
		}
		Set<String> dsNames = alertServiceInstance.getVariables(ptName, alertNames);
		HashMap dsValues = null;
		if (dsNames != null && !dsNames.isEmpty()) {
			dsValues = pCtx.getSlotValue(wsid, dsNames.toArray(new String[dsNames.size()]));
		} else {
			dsValues = new HashMap(3);
		}
		dsValues.put("PROCESS_TEMPLATE_NAME", ptName);
		dsValues.put("PROCESS_INSTANCE_ID", pCtx.getProcessInstanceID());
		dsValues.put("WORKSTEP_ID", wsid);
		if (smsAlertNames != null && !smsAlertNames.isEmpty()) {
			dsValues.put("SMS_ALERT_NAME", smsAlertNames);
		}
		return alertServiceInstance.publishProcessAlerts(ptName, alertNames, dsValues);
	}

	public void removeAlerts(String ptName) {
		alertServiceInstance.removeAlerts(ptName);
	}

	public void removeAlertsOnPTRefresh(String ptName) {
		alertServiceInstance.removeAlertsOnPTRefresh(ptName);
	}

	/**
	 * Calls the same unload as doClearAlertCache(ptName), without the debug log or cluster
	 * messaging.
	 */
	public void removeAlertsFromCache(String ptName) {
		alertServiceInstance.unloadAlerts(ptName);
	}

	public boolean isAlertCacheEnabled() {
		return alertServiceInstance.isCacheEnabled();
	}

	/**
	 * In a cluster, the request is only sent on the admin topic with TYPE BLSERVICEMDB, and this
	 * node's cache is not changed here. Otherwise the change is applied locally through
	 * doEnableAlertCache.
	 */
	public void enableAlertCache() {
		if (BLControl.util.isClustering()) {
			HashMap<String, Object> selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION", ALERT_ENABLE_CACHE);
			selectors.put("TYPE", "BLSERVICEMDB");
			BLControl.sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE, selectors);
		} else {
			doEnableAlertCache();
		}
	}

	/**
	 * Acts only on this node's alert service, with no cluster messaging.
	 */
	public void doEnableAlertCache() {
		alertServiceInstance.enableCache();
		if (BLControl.util.DEBUG_ALERTS) {
			BLControl.logger.debugKey("BizLogic_ERR_3166", "BLAlertService.doEnableAlertCache",
					new Object[0]);
		}
	}

	/**
	 * Uses the same cluster-or-local split as enableAlertCache.
	 */
	public void disableAlertCache() {
		if (BLControl.util.isClustering()) {
			HashMap<String, Object> selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION", ALERT_DISABLE_CACHE);
			selectors.put("TYPE", "BLSERVICEMDB");
			BLControl.sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE, selectors);
		} else {
			doDisableAlertCache();
		}
	}

	public void doDisableAlertCache() {
		alertServiceInstance.disableCache();
		if (BLControl.util.DEBUG_ALERTS) {
			BLControl.logger.debugKey("BizLogic_ERR_3167", "BLAlertService.doDisableAlertCache",
					new Object[0]);
		}
	}

	/**
	 * The template name travels as the PROCESS_TEMPLATE selector, so the message names which
	 * template to clear.
	 */
	public void clearAlertCache(String ptName) {
		if (BLControl.util.isClustering()) {
			HashMap<String, Object> selectors = new HashMap<String, Object>();
			selectors.put(PROCESS_TEMPLATE, ptName);
			selectors.put("CLUSTER_OPERATION",
					ALERT_CLEAR_TEMPLATE_CACHE);
			selectors.put("TYPE", "BLSERVICEMDB");
			BLControl.sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE, selectors);
		} else {
			doClearAlertCache(ptName);
		}
	}

	public void doClearAlertCache(String ptName) {
		alertServiceInstance.unloadAlerts(ptName);
		if (BLControl.util.DEBUG_ALERTS) {
			BLControl.logger.debugKey("BizLogic_ERR_3168", "BLAlertService.doClearAlertCache",
					new Object[]{ptName});
		}
	}

	/**
	 * The cluster message carries no template name; locally, every template that ProcessControl
	 * returns is unloaded in turn.
	 */
	public void clearAlertCache() {
		if (BLControl.util.isClustering()) {
			HashMap<String, Object> selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION", ALERT_CLEAR_CACHE);
			selectors.put("TYPE", "BLSERVICEMDB");
			BLControl.sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE, selectors);
		} else {
			doClearAlertCache();
		}
	}

	/**
	 * Unloads alerts one template at a time, for each template in the collection ProcessControl
	 * returns.
	 */
	public void doClearAlertCache() {
		Collection allPTs = ProcessControl.getAllProcessTemplates();
		for (Object ptObj : allPTs) {
			WFProcess pt = (WFProcess) ptObj;
			alertServiceInstance.unloadAlerts(pt.getName());
		}
		if (BLControl.util.DEBUG_ALERTS) {
			BLControl.logger.debugKey("BizLogic_ERR_3169", "BLAlertService.doClearAlertCache",
					new Object[0]);
		}
	}

	public List<Alert> getAlertInfo(final String ptName) {
		return alertServiceInstance.getAlerts(ptName);
	}

	public List<ProcessAlert> getWSAlertInfo(final String ptName) {
		return alertServiceInstance.getProcessAlerts(ptName);
	}

	public Set<String> getDSInConditions(final String ptName, final List<String> alertNames) {
		return alertServiceInstance.getVariables(ptName, alertNames);
	}

	/**
	 * Asks the alert service which variables the template's alert conditions use. It fails if any
	 * variable is neither a dataslot of the template nor a system dataslot, and it lists all such
	 * variables at once. For example, variables {A, B}, where only A exists and B is not a system
	 * slot, throw with [B].
	 */
	@SuppressWarnings("unchecked")
	public void validateAlertVariables(final WFProcess pt) {
		List<String> alertNames = new ArrayList<String>();
		for (HashMap<String, Object> hm : pt.AlertData) {
			String alertName = (String) hm.get(ALERT_NAME);
			alertNames.add(alertName);
		}
		Set<String> dsNames = alertServiceInstance.getVariables(pt.getName(), alertNames);
		List<String> invalidDSNames = new ArrayList<String>();
		for (String dsName : dsNames) {
			if (!(pt.isDataslotExist(dsName) || BLUtil.self().isSystemDataSlot(dsName))) {
				invalidDSNames.add(dsName);
			}
		}
		if (!invalidDSNames.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_3865",
					"BLAlertService.validateAlertVariables",
					new Object[]{pt.getName(), invalidDSNames});
		}
	}
	
	/**
	 * Drops the factory's named instance and the singleton, so the next single() builds a new
	 * service that re-reads the static cache settings.
	 */
	public static void clean() {
		AlertServiceFactory.removeInstance(BL_SERVICE_INSTANCE);
		instance = null;
	}
}
