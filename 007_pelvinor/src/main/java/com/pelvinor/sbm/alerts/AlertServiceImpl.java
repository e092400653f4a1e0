/*
 * Implements the alert service on top of six DAOs that all share one DBResource, which is built
 * from the constructor properties. An optional in-memory AlertsVO cache holds alert definitions
 * for each template. Definition lookups go through getAlert, which reads the cache first when
 * caching is on, falls back to the database, stores what it finds and throws AlertException when
 * nothing matches. Publishing, forwarding and removing runtime alerts write through the DAOs. When
 * SBMConfig enables external notification, they then send one JMS message for each affected
 * runtime alert id. Most public methods turn any caught failure into an AlertException through
 * handleException.
 */
package com.pelvinor.sbm.alerts;

import com.pelvinor.sbm.alerts.dao.AlertDao;
import com.pelvinor.sbm.alerts.dao.AlertPreferenceDao;
import com.pelvinor.sbm.alerts.dao.ProcessAlertDao;
import com.pelvinor.sbm.alerts.dao.ProcessTemplateDao;
import com.pelvinor.sbm.alerts.dao.RuleAlertDao;
import com.pelvinor.sbm.alerts.dao.RuntimeAlertDao;
import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.AlertsVO;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.alerts.svo.RuleAlert;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.alerts.util.AlertConstants;
import com.pelvinor.sbm.alerts.util.AlertEmail;
import com.pelvinor.sbm.alerts.util.AlertException;
import com.pelvinor.sbm.alerts.util.AlertJMSService;
import com.pelvinor.sbm.alerts.util.AlertsConfig;
import com.pelvinor.sbm.alerts.util.DBResource;
import com.pelvinor.sbm.util.BMConstant;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AlertServiceImpl implements AlertService
{
	/**
	 * Cache of alert definitions, created with the cache type and the per-template limit; it is
	 * read or written only while isCached is true.
	 */
	private AlertsVO alertsVO;

	private DBResource dbrs = null;

	/**
	 * Set when a CACHE property is supplied and toggled by enableCache and disableCache; every
	 * cache helper and cache query checks it first.
	 */
	private boolean isCached = false;
	
	private AlertDao alertDao = null;

	private AlertPreferenceDao alertPreferenceDao = null;

	private ProcessAlertDao processAlertDao = null;

	private ProcessTemplateDao processTemplateDao = null;

	private RuleAlertDao ruleAlertDao = null;

	private RuntimeAlertDao runtimeAlertDao = null;
	
	/**
	 * Stays null when no CACHE property was given, and in that case enableCache refuses to turn
	 * caching on.
	 */
	AlertConstants.CacheType cacheType = null;
	
	public AlertServiceImpl(String name, Properties prop)
	throws Exception
	{
		// The default of -1 is passed unchanged to AlertsVO when MAX_TEMPLATE_ALERTS is absent;
		// AlertsVO decides what it means.
		int maxTemplateAlerts = -1;
		if(prop.get("CACHE") != null){
			// The property value must already be an AlertConstants.CacheType object; a plain
			// string here fails the cast and the constructor throws.
			this.cacheType = (AlertConstants.CacheType)prop.get("CACHE");
			this.isCached = true;			
		}		
		if(prop.get("MAX_TEMPLATE_ALERTS") != null){
			// The value is cast to Integer and unboxed, so the property must hold an Integer and
			// not its text form.
			maxTemplateAlerts = (Integer)prop.get("MAX_TEMPLATE_ALERTS");
		}
		this.alertsVO = new AlertsVO(this.cacheType,maxTemplateAlerts);		
		// All six DAOs below receive this same DBResource instance.
		this.dbrs = new DBResource(prop);
		this.alertDao = new AlertDao(this.dbrs);
		this.alertPreferenceDao = new AlertPreferenceDao(this.dbrs);
		this.processAlertDao = new ProcessAlertDao(this.dbrs);
		this.processTemplateDao = new ProcessTemplateDao(this.dbrs);
		this.ruleAlertDao = new RuleAlertDao(this.dbrs);
		this.runtimeAlertDao = new RuntimeAlertDao(this.dbrs);							
	}		
	//
	// SYSTEM APIs
	//
	/**
	 * Clears and creates the alert cache
	 * 
	 */
	@Override
	public void refresh()
	{
		try {
			// With caching off, refresh returns without touching the database.
			if(!this.isCached){
				return;
			}
			// Loads the alerts of every template, not just one, and hands the whole list to the
			// cache.
			List<Alert> alertList = this.alertDao.getAlerts();	
			this.alertsVO.refresh(alertList);
		}catch(Exception err){			
			// The converted exception is thrown, so a failed reload reaches the caller.
			throw handleException(err);			
		}		
	}	
	@Override
	public void createAlerts(String templateName,List<Alert> alertList)		
	{
		try {
			// The same array goes to the database and then to the cache, together with the ids the
			// insert returned.
			Alert[] alertsArray = alertList.toArray(new Alert[0]);	
			long[] alertids = this.alertDao.createAlerts(alertsArray);			
			// The database insert runs first, so a failed insert leaves the cache unchanged.
			createAlertsInCache(templateName,alertsArray,alertids);
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public List<Alert> getAlerts(String templateName)
	{
		try {
			return this.alertDao.getAlerts(templateName);
		}catch(Exception err){			
			throw handleException(err);			
		}
	}	
	@Override
	public void disableCache() 
	{
		if(!this.isCached){
			return;
		}
		try {
			// The cache is cleaned before the flag is cleared, so if clean throws, caching stays
			// reported as enabled.
			this.alertsVO.clean();
			this.isCached = false;			
		}catch(Exception err){			
			throw handleException(err);			
		}		
	}	
	@Override
	public void enableCache() 
	{
		if(this.isCached){
			return;
		}
		try {
			// Only the flag is set; nothing is reloaded, so after disableCache the cache starts
			// from whatever clean left and fills again through getAlert or loadAlerts.
			if(cacheType==null){
				throw new AlertException("CacheType has not been defined");
			}
			this.isCached = true;						
		}catch(Exception err){			
			throw handleException(err);			
		}		
	}
	@Override
	public boolean isCacheEnabled() 
	{
		return this.isCached;
	}
	@Override
	public Map<String,Float> getCacheUtilization()
	{
		if(!this.isCached){
			return new HashMap<String,Float>();
		}
		try {
			// Every template known to the database appears in the result. For example, templates A
			// and B with only A cached give {A: its ratio, B: 0.0}.
			List<String> templates = this.alertDao.getTemplates();
			Map<String,Float> cacheUtilization = this.alertsVO.getCacheUtilization();
			for(String template : templates){
				if(!cacheUtilization.containsKey(template)){
					cacheUtilization.put(template,new Float(0.0));
				}
			}
			return cacheUtilization;
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public long getCacheSize()
	{
		if(!this.isCached){
			// -1 marks the cache as off, which keeps it apart from a real size of zero.
			return -1;
		}
		return this.alertsVO.getCacheSize();
	}
	@Override
	public int getMaxTemplateAlerts()
	{
		if(!this.isCached){
			return -1;
		}
		return this.alertsVO.getMaxTemplateAlerts();		
	}
	@Override
	public void setMaxTemplateAlerts(int maxTemplateAlerts)	
	{
		if(!this.isCached){
			return;
		}
		this.alertsVO.setMaxTemplateAlerts(maxTemplateAlerts);		
	}
	@Override
	public Set<String> getVariables(String templateName,String alertName)	
	{
		try {
			// getAlert throws when the alert is undefined, so an unknown name raises
			// AlertException instead of returning null.
			Alert alert = getAlert(templateName,alertName);
			return alert.getVariables();
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public Set<String> getVariables(String templateName,List<String> alertNames)	
	{
		// The set is the union of the variables of every named alert, so a shared variable appears
		// once. The first unknown alert name aborts the whole call.
		Set<String> variables = new HashSet<String>();
		try {
			for(String alertName : alertNames){
				Alert alert = getAlert(templateName,alertName);
				variables.addAll(alert.getVariables());
			}
			return variables;
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public boolean containsAlerts(String templateName)	
	{
		if(!this.isCached){
			return false;
		}
		return this.alertsVO.containsAlerts(templateName);
	}
	@Override
	public void loadAlerts(String templateName)
	{
		try {
			if(!this.isCached){
				return;
			}
			// A template that is already cached is skipped and never re-read; reloadAlerts is the
			// way to force a fresh copy.
			if(containsAlerts(templateName)){
				return;
			}
			List<Alert> alertList = this.alertDao.getAlerts(templateName);
			// Null is passed for the id array here, unlike createAlerts, which passes the ids
			// produced by the insert.
			createAlertsInCache(templateName,alertList.toArray(new Alert[0]),null);			
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public void unloadAlerts(String templateName)
	{
		try {
			removeAlertsFromCache(templateName);			
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public void reloadAlerts(String templateName)
	{
		// The unload must come first, because loadAlerts returns early for a template that is
		// still cached.
		unloadAlerts(templateName);
		loadAlerts(templateName);
	}
	@Override
	public void removeAlerts(String templateName)
	{
		try {
			// Steps run in order: definitions, then preferences, then runtime alerts, then the
			// cache. The ids returned by the runtime delete are the ones announced as DELETE.
			this.alertDao.removeAlertsByTemplate(templateName);
			this.alertPreferenceDao.deleteAlertPreferences(templateName);
			List<Long> deletedAlertIds = this.runtimeAlertDao.deleteAppRuntimeAlerts(templateName);
			removeAlertsFromCache(templateName);
			if (SBMConfig.self().isExternalNotificationEnabled() &&
					AlertsConfig.self().isPerAlert()) {
				sendJMSNotification(deletedAlertIds, BMConstant.NotificationAction.DELETE,
						"PELVINOR-SYSTEM");
			}			
		}catch(Exception err){			
			throw handleException(err);			
		}
	}

	@Override
	public void removeAlertsOnPTRefresh(String templateName)
	{
		try {
			this.alertDao.removeAlertsByTemplate(templateName);
			this.alertPreferenceDao.deleteAlertPreferences(templateName);
			// runtime alerts are not deleted here
			removeAlertsFromCache(templateName);						
		}catch(Exception err){			
			throw handleException(err);			
		}
	}
	@Override
	public void createProcessAlerts(String templateName,List<ProcessAlert> palerts)
	{
		try {
			// Each process alert is matched to its definition by name. An unknown name throws
			// before any process alert is saved.
			for(ProcessAlert palert: palerts){
				Alert alert = getAlert(templateName,palert.getName());						
				palert.setAlertId(alert.getAlertId());
			}
			this.processAlertDao.createProcessAlerts(palerts);			
		}catch(Exception err){					
			throw handleException(err);			
		}
	}
	@Override
	public List<ProcessAlert> getProcessAlerts(String templateName)
	{
		try {
			return this.processAlertDao.getProcessAlerts(templateName);
		}catch(Exception err){					
			throw handleException(err);			
		}
	}
	@Override
	public void createRuleAlert(String templateName,RuleAlert ralert)
	{
		try {
			// The rule alert gets the id of the definition that has the same name, so the
			// definition must exist before this call.
			Alert alert = getAlert(templateName,ralert.getName());			
			ralert.setAlertId(alert.getAlertId());
			this.ruleAlertDao.createRuleAlert(ralert);
		}catch(Exception err){					
			throw handleException(err);			
		}
	}
	@Override
	public List<String> publishProcessAlerts(String templateName,List<String> alertNames,Map ctx)
	{		
		try {
			List<Alert> alertList = new ArrayList<Alert>();
			for(String alertName : alertNames){
				Alert alert = getAlert(templateName,alertName);						
				alertList.add(alert);
			}			
			// The list is handed in empty to the DAO and read afterwards as the set of runtime
			// alert ids to notify about.
			List<Long> rAlertIds = new ArrayList<Long>();			
			List<String> publishedAlertNames = this.runtimeAlertDao.publishProcessAlerts(alertList,ctx,rAlertIds);	
			if(SBMConfig.self().isExternalNotificationEnabled() &&
					AlertsConfig.self().isPerAlert()) {
				sendJMSNotification(rAlertIds, BMConstant.NotificationAction.NEW,
						"PELVINOR-SYSTEM");
			}			
			return publishedAlertNames;
		}catch(Exception err){					
			throw handleException(err);			
		}
	}
	
	@Override
	public List<String> publishCustomizedAlerts(String templateName,Map ctx, String message)
	{		
		try {
			List<Alert> alertList = new ArrayList<Alert>();
			// The alert is built in memory and is not looked up among the stored definitions, so
			// getAlert plays no part here.
			Alert alert = getCustomizedAlert(templateName, message);												
			alertList.add(alert);			
			List<Long> rAlertIds = new ArrayList<Long>();			
			List<String> publishedAlertNames = this.runtimeAlertDao.publishProcessAlerts(alertList,ctx,rAlertIds);	
			// Unlike the other publish paths, this one checks only the SBMConfig switch and not
			// AlertsConfig.isPerAlert.
			if(SBMConfig.self().isExternalNotificationEnabled()) {
				sendJMSNotification(rAlertIds, BMConstant.NotificationAction.NEW,
						"PELVINOR-SYSTEM");
			}			
			return publishedAlertNames;
		}catch(Exception err){					
			throw handleException(err);			
		}
	}
	private Alert getCustomizedAlert(String templateName,String message)
	{
		// Builds a CRITICAL alert named "Adapter not available." with one delivery of type SBM,
		// addressed to USER recipient "${@CREATOR}" and carrying the caller's message.
		Alert alert = new Alert();
		alert.setMessage(message);
		alert.setName("Adapter not available.");
		alert.setTemplateName(templateName);
		alert.setSeverity("CRITICAL");
		AlertDelivery ad = new AlertDelivery();
		ad.setRecipientType("USER");
		ad.setRecipient("${@CREATOR}");
		ad.setDeliveryType("SBM");
		ArrayList<AlertDelivery> ads = new ArrayList<AlertDelivery>();
		ads.add(ad);
		alert.setAlertDelivery(ads);
		return alert;
	}
	@Override
	public void publishExternalAlert(RuntimeAlert alert, List<String> recipients)
	{		
		try {
			// The check sits inside the try, so its AlertException passes through handleException
			// and arrives as a new AlertException with the same message.
			if(recipients==null || recipients.isEmpty()){
				throw new AlertException("The recipients list cannot be null or empty.");
			}
			List<Long> rAlertIds = this.runtimeAlertDao.publishExternalAlert(alert,recipients);
			if(SBMConfig.self().isExternalNotificationEnabled() &&
					AlertsConfig.self().isPerAlert()) {
				sendJMSNotification(rAlertIds, BMConstant.NotificationAction.NEW,
						"PELVINOR-SYSTEM");
			}												
		}catch(Throwable th){					
			throw handleException(th);			
		}
	}
	@Override
	public void publishRuleAlert(String templateName,String alertName,Map rctx)
	{		
		try {
			Alert alert = getAlert(templateName,alertName);			
			List<Long> rAlertIds = this.runtimeAlertDao.publishRuleAlert(alert,rctx);
			if(SBMConfig.self().isExternalNotificationEnabled() &&
					AlertsConfig.self().isPerAlert()) {
				sendJMSNotification(rAlertIds, BMConstant.NotificationAction.NEW,
						"PELVINOR-SYSTEM");
			}						
		}catch(Exception err){					
			throw handleException(err);			
		}
	}
	//
	// USER APIs
	//
	@Override
	public List<RuntimeAlert> searchRuntimeAlerts(String user,int maxResultSize)
	{
		// Passes null template and severity lists and -1 for both due dates to the full search.
		return searchRuntimeAlerts(user,(List)null,(List)null,-1,-1,maxResultSize);				
	}
	@Override
	public List<RuntimeAlert> searchRuntimeAlerts(String user,String template,
			String severity, long dueDateFrom,long dueDateTo)
	{
		// Passes -1 as maxResultSize to the search.
		return searchRuntimeAlerts(user,template,severity, dueDateFrom,dueDateTo,-1);					
	}
	@Override
	public List<RuntimeAlert> searchRuntimeAlerts(String user,String template,
			String severity, long dueDateFrom,long dueDateTo,int maxResultSize)
	{
		List<String> templateList = null;
		List<String> severityList = null;
		// A null or whitespace-only template leaves templateList null, so that criterion goes to
		// the DAO as null rather than as a list holding a blank string.
		if(template!=null && template.trim().length()>0){
			 templateList = new ArrayList<String>();
		 	 templateList.add(template);
	    }
		 if(severity!=null && severity.trim().length()>0){
			 severityList = new ArrayList<String>();
		 	 severityList.add(severity);
	    }				    		 		
	    return searchRuntimeAlerts(user,templateList,severityList,
				dueDateFrom,dueDateTo,maxResultSize);
	}
	@Override
	public List<RuntimeAlert> searchRuntimeAlerts(String user,
			List<String> templates,List<String> severities,
			long dueDateFrom,long dueDateTo,int maxResultSize)
	{
		try {			
			return this.runtimeAlertDao.searchAlerts(user,
					templates,severities, dueDateFrom,dueDateTo,maxResultSize);																 
		}catch(Exception err){
			throw handleException(err);			
		}		
	}	
	@Override
	public List<RuntimeAlert> getRuntimeAlerts(String user)
	{
		try {
			return this.runtimeAlertDao.getUserAlerts(user,null);			
		}catch(Exception err){
			throw handleException(err);			
		}
	}
	@Override
	public RuntimeAlert getRuntimeAlert(long ralert_id)
	{
		try {
			return this.runtimeAlertDao.getAlert(ralert_id);
		}catch(Exception err){
			throw handleException(err);			
		}
	}
	@Override
	public void forwardAlert(RuntimeAlert ralert,List<AlertDelivery> adList)
	{
		// Notification is requested by default; the three-argument form lets callers suppress it.
		forwardAlert(ralert,adList,true);
	}
	@Override
	public void forwardAlert(RuntimeAlert ralert, List<AlertDelivery> adList, boolean notify) 
	{
		try {
			List<Long> rAlertIds = this.runtimeAlertDao.forwardAlert(ralert,adList);
			if(SBMConfig.self().isExternalNotificationEnabled() &&
					notify &&
					AlertsConfig.self().isPerAlert()) {
				// Unlike the other notifications, the performer is the forwarded alert's recipient
				// and not the system name.
				sendJMSNotification(rAlertIds, BMConstant.NotificationAction.FORWARD, ralert.getRecipient());
			}
		}catch(Exception err){
			throw handleException(err);			
		}
	}
	@Override
	public void removeRuntimeAlerts(List<Long> ralert_id)
	{
		try {
			this.runtimeAlertDao.removeRuntimeAlerts(ralert_id);		
			if(SBMConfig.self().isExternalNotificationEnabled() &&
					AlertsConfig.self().isPerAlert()) {
				// The notifications reuse the ids the caller passed, not ids reported by the DAO.
				sendJMSNotification(ralert_id, BMConstant.NotificationAction.DELETE,
						"PELVINOR-SYSTEM");
			}									
		}catch(Exception err){
			throw handleException(err);			
		}
	}
	@Override
	public void removeRuntimeAlert(Long parentId,String recipient)
	{
		try {			
			this.runtimeAlertDao.removeRuntimeAlertByParentId(parentId,recipient);						
		}catch(Throwable th){
			// The converted exception is thrown, so a failed removal reaches the caller.
			throw handleException(th);			
		}		
	}
	@Override
	public List<String> getRuntimeAlertApplications(String user)
	{
		try {
			return this.runtimeAlertDao.getRuntimeAlertApplications(user);
		}catch(Exception err){
			throw handleException(err);			
		}		
	}
	@Override
	public void publishAlertAsEmail(Alert alert,List<String> email_ids)
	{
		try {
			AlertEmail.self().sendMail(alert,email_ids);										
		}catch(Exception err){
			throw handleException(err);			
		}
	}
	@Override
	public void unsubscribeAlerts(String user,List<String> templates)	
	{
		try {
			// The caller's list is changed in place. Templates the user has already unsubscribed
			// from are removed, so they are not unsubscribed twice; the list must therefore be
			// modifiable.
			List<String> unsubscribedApps = this.alertPreferenceDao.getUnsubscribedApps(user);
			for(String unsubscribedApp : unsubscribedApps){
				// For example, templates [A, B] with A already unsubscribed leave only [B] for the
				// DAO call.
				templates.remove(unsubscribedApp);
			}
			this.alertPreferenceDao.unsubscribeAlerts(user,templates);
		}catch(Exception err){
			throw handleException(err);			
		}		
	}
	@Override
	public void subscribeAlerts(String user,List<String> templates)
	{
		try {
			this.alertPreferenceDao.subscribeAlerts(user,templates);
		}catch(Exception err){
			throw handleException(err);			
		}
	}
	@Override
	public Map<String,Boolean> getAlertPreferences(String user)
	{
		Map<String,Boolean> preferences = new HashMap<String,Boolean>();
		try {
			List<String> templates = this.processTemplateDao.getProcessTemplates();
			List<String> unsubscribedApps = this.alertPreferenceDao.getUnsubscribedApps(user);
			for(String template: templates){
				// Every process template starts as subscribed (true).
				preferences.put(template,new Boolean(true));
			}
			for(String unsubscribedApp: unsubscribedApps){
				// Unsubscriptions for templates that are no longer listed are ignored, so the map
				// holds only current process templates.
				if(templates.contains(unsubscribedApp)){
					preferences.put(unsubscribedApp,new Boolean(false));
				}
			}
			return preferences;
		}catch(Exception err){
			throw handleException(err);			
		}		
	}

	@Override
	public Map<String,Boolean> getExternalAlertPreferences(String user)
	{
		// This check sits outside the try, so the AlertException is thrown directly without being
		// rewrapped.
		if(user == null || user.trim().length() == 0) {
			throw new AlertException("The user name passed cannot be null or empty");
		}

		Map<String,Boolean> preferences = new HashMap<String,Boolean>();
		try {
			// The keys come from the templates found among runtime alerts, not from the process
			// template list that getAlertPreferences uses.
			List<String> templates = this.runtimeAlertDao.getExternalAlertTemplates();
			List<String> unsubscribedApps = this.alertPreferenceDao.getUnsubscribedApps(user);

			for(String template : templates) {
				if (unsubscribedApps.contains(template)) {
					preferences.put(template, false);
				} else {
					preferences.put(template, true);
				}
			}
			return preferences;
		}catch(Throwable th){
			throw handleException(th);			
		}		
	}
	
	@Override
	public String getAlertsAsString()
	{
		return this.alertsVO.toString();
	}
	private AlertException handleException(Throwable err)
	{
		// Only the message and the stack trace are copied; the original exception type is lost.
		AlertException aex = new AlertException(err.getMessage()); 
		aex.setStackTrace(err.getStackTrace());
		return aex;
	}
	private void createAlertsInCache(String templateName,Alert[] alertsArray,
			long[] alertids) throws Exception
	{
		// The cache helpers do nothing when caching is off, so callers can invoke them without
		// checking isCached.
		if(!this.isCached){
			return;
		}
		this.alertsVO.createAlerts(templateName,alertsArray,alertids);
	}
	private void removeAlertsFromCache(String templateName) throws Exception
	{
		if(!this.isCached){
			return;
		}
		this.alertsVO.removeAlerts(templateName);
	}
	private Alert getAlert(String templateName,String alertName) throws Exception
	{
		Alert alert = null;
		if(this.isCached){
			alert = this.alertsVO.getAlert(templateName,alertName);
			// On a cache miss the database is consulted and a found alert is stored. A database
			// miss is not stored, so each later lookup of an undefined alert reads the database
			// again.
			if(alert==null){
				alert = getAlertFromDB(templateName,alertName);
				if(alert!=null){
				    this.alertsVO.putAlert(templateName,alert);
				}
			}
		}
		else{
			alert = getAlertFromDB(templateName,alertName);
		}
		// This covers both paths: an alert missing from both the cache and the database, or
		// missing from the database when caching is off.
		if(alert==null){
			throw new AlertException("No alert "+alertName+" defined for template "+templateName);	
		}
		return alert;
	}
	private Alert getAlertFromDB(String templateName,String alertName) throws
	 Exception
	{
		List<Alert> alerts = this.alertDao.getAlerts(templateName,alertName) ;		 
		// If several rows match, the first row is returned and the rest are ignored; an empty
		// result yields null.
		if(alerts.size()!=0){
			return alerts.get(0);
		}
		return null;
	}
	private void sendJMSNotification(List<Long> rAlertIds, BMConstant.NotificationAction action, String performer) {
		// Sends one message per id in list order, each stamped with the time it is sent; an empty
		// list sends nothing.
		for (long rAlertId : rAlertIds) {
			AlertJMSService.sendMessage(rAlertId, action, performer, System.currentTimeMillis(), null);			
		}				
	}
}
