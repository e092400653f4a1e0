/*
 * Exercises an alert service end to end through two instances taken from AlertServiceFactory. The
 * instance in bas is set up with a synchronized cache and an alert cap. It defines four alerts for
 * one template, binds them to process worksteps, publishes them in three steps with data taken
 * from a fixed data set, and reports cache use. The instance in pas handles one user's
 * subscriptions, preferences and runtime alerts. main runs bizlogicUseCase and then portalUseCase
 * on one object, and each ends by removing its factory instance and nulling its field, so running
 * either again on that object would dereference null.
 */
package com.pelvinor.sbm.alerts.test;

import com.pelvinor.sbm.alerts.AlertServiceFactory;
import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.alerts.util.AlertConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class TestAlerts {

    /**
     * Service used for defining, binding and publishing alerts; created in the constructor and set
     * to null by cleanBLAlertService.
     */
    private AlertService bas = null;
    /**
     * Service used for the per-user calls; created with empty Properties and set to null by
     * cleanPortalAlertService.
     */
    private AlertService pas = null;
    /**
     * Shared key for every create, get, variable lookup and publish call on bas, so all alerts and
     * process alerts land under the same template.
     */
    private String templateName = "TimeOff";


    public TestAlerts() {
        Properties blprops = new Properties();
        // The values are stored with put as an enum and an Integer, not as strings;
        // Properties.getProperty returns null for non-String values, so they are only visible
        // through get.
        blprops.put("CACHE", AlertConstants.CacheType.SYNCHRONIZED);
        blprops.put("MAX_TEMPLATE_ALERTS", 50);
        // The factory key passed here is the same one that cleanBLAlertService passes to
        // removeInstance.
        bas = AlertServiceFactory.getInstance("BizLogic", blprops);

        Properties portalprops = new Properties();
        pas = AlertServiceFactory.getInstance("Portal", portalprops);
    }

    private void refreshAlerts() {
        bas.refresh();
    }

    private void createAlerts() {
    	// Maps each placeholder name to a type tag and is shared by all four alerts; every ${...}
    	// name used in the messages and recipients below appears here.
    	Map varMap = new HashMap();
    	varMap.put("startdate", "DATETIME");
    	varMap.put("enddate", "DATETIME");
    	varMap.put("creator", "STRING");
    	varMap.put("manager", "STRING");
    	varMap.put("days", "LONG");
    	
        // Add alert deliveries for Excessive Vacation Alert
        String eVADRecipient1 = "jack";
        AlertDelivery eVAD1 = new AlertDelivery(eVADRecipient1, AlertConstants.RECIPIENT_USER, AlertConstants.DELIVERY_SBM);
        List<AlertDelivery> eVADList = new ArrayList<AlertDelivery>();
        eVADList.add(eVAD1);
        
        String eVMessage = "Vacation Request of ${days} days has been filed by ${creator}. His/Her manager is ${manager}";
        // Only this alert has a condition; the other three pass null. In the publish data set,
        // days is 25, which is above the 20.0 in this expression.
        String eVCondition = "days > 20.0";
        String eVDescription = "This alert will be triggered when number of vacation hours is greater than 20";
        Alert eV = new Alert("Excess Vacation", templateName, AlertConstants.SEVERITY_CRITICAL, eVMessage, eVCondition, eVDescription, eVADList, varMap);

        // Add alert deliveries for Vacation Manager Approval Alert 
        String vMARecipient1 = "${creator}";
        // The recipient is a placeholder rather than a fixed user, so who receives it depends on
        // the creator value in the context at publish time.
        AlertDelivery vMA1 = new AlertDelivery(vMARecipient1, AlertConstants.RECIPIENT_USER, AlertConstants.DELIVERY_SBM);
        List<AlertDelivery> vMAList = new ArrayList<AlertDelivery>();
        vMAList.add(vMA1);
        
        String vMAMessage = "Vacation Request from ${startdate} to ${enddate} has been approved by ${manager}";
        String vMACondition = null;
        String vMADescription = "This alert notifies the user who filed the vacation request if the request has been approved by manager";
        Alert vMA = new Alert("Vacation Manager Approval", templateName, AlertConstants.SEVERITY_HIGH, vMAMessage, vMACondition, vMADescription, vMAList, varMap);
        
        // Add alert deliveries for Vacation HR Approval Alert
        String vHARecipient1 = "${creator}";
        AlertDelivery vHA1 = new AlertDelivery(vHARecipient1, AlertConstants.RECIPIENT_USER, AlertConstants.DELIVERY_SBM);
        List<AlertDelivery> vHAList = new ArrayList<AlertDelivery>();
        vHAList.add(vHA1);
        
        String vHAMessage = "Vacation Request from ${startdate} to ${enddate} has been approved by HR";
        String vHACondition = null;
        String vHADescription = "This alert notifies the user who filed the vacation request if the request has been approved by HR";
        Alert vHA = new Alert("Vacation HR Approval", templateName, AlertConstants.SEVERITY_HIGH, vHAMessage, vHACondition, vHADescription, vHAList, varMap);
        
        // Add alert deliveries for Vacation Approval Alert
        String vARecipient1 = "${manager}";
        // This alert goes to the manager named in the published context, while the two before it
        // go to the creator.
        AlertDelivery vA1 = new AlertDelivery(vARecipient1, AlertConstants.RECIPIENT_USER, AlertConstants.DELIVERY_SBM);
        List<AlertDelivery> vAList = new ArrayList<AlertDelivery>();
        vAList.add(vA1);
        
        String vAMessage = "Vacation Request for ${creator} from ${startdate} to ${enddate} has been approved by HR";
        String vACondition = null;
        String vADescription = "This alert notifies the manager of the user who filed the vacation request if the request has been approved by HR";
        Alert vA = new Alert("Vacation Approval", templateName, AlertConstants.SEVERITY_HIGH, vAMessage, vACondition, vADescription, vAList, varMap);
        
        // create alerts
        List<Alert> alertlist = new ArrayList<Alert>();
        alertlist.add(eV);
        alertlist.add(vMA);
        alertlist.add(vHA);
        alertlist.add(vA);
        // All four alerts are created in one call; the process alerts and the publish calls below
        // refer to them by these exact names, so renaming one here means renaming it everywhere.
        bas.createAlerts(templateName, alertlist);	
        
    }

    private void loadAlerts(){
    	bas.loadAlerts(templateName);
    }

    private void createProcessAlerts(){
        // Each process alert ties an alert name to a workstep name and the "WHEN COMPLETED"
        // transition, which equals AlertConstants.STATE_TRANSITION_WHEN_COMPLETED; the last two
        // share the "HR Approval" workstep.
        ProcessAlert fileRequestEV = new ProcessAlert("Excess Vacation", templateName, "File Request", "WHEN COMPLETED",-1L);
        ProcessAlert managerApprovalVMA = new ProcessAlert("Vacation Manager Approval", templateName, "Manager Approval", "WHEN COMPLETED",-1L);
        ProcessAlert hrApprovalVHA = new ProcessAlert("Vacation HR Approval", templateName, "HR Approval", "WHEN COMPLETED",-1L);
        ProcessAlert hrApprovalVA = new ProcessAlert("Vacation Approval", templateName, "HR Approval", "WHEN COMPLETED",-1L);
        
        List<ProcessAlert> processAlertList = new ArrayList<ProcessAlert>();
        processAlertList.add(fileRequestEV);processAlertList.add(managerApprovalVMA);
        processAlertList.add(hrApprovalVHA);processAlertList.add(hrApprovalVA);
        
        bas.createProcessAlerts(templateName, processAlertList);
    }

    private void getProcessAlerts(){
    	// The list is printed through each element's toString.
    	List<ProcessAlert> processAlertList = bas.getProcessAlerts(templateName);
        System.out.println("Printing process alerts for template " + templateName);
    	for(ProcessAlert palert : processAlertList) {
            System.out.println(palert);
        }
    }

    private void publishProcessAlerts(){
    	// Holds a value for every variable declared in varMap: Date values for the two DATETIME
    	// entries, String values for the two STRING entries, and a Long for days.
    	Map dsMap = new HashMap();
    	// GregorianCalendar months are zero-based, so the month argument 7 is the eighth month.
    	dsMap.put("startdate", new GregorianCalendar(2006, 7, 2).getTime());
    	dsMap.put("enddate", new GregorianCalendar(2006, 7, 27).getTime());
    	dsMap.put("creator", "luke");
    	dsMap.put("manager", "roger");
    	dsMap.put("days", new Long(25L));
    	
    	List<String> alertNames = new ArrayList<String>();
    	alertNames.add("Excess Vacation");
    	
    	Map ctx = new HashMap();

    	// Only the variables that bas reports for the named alerts are copied into ctx; a reported
    	// name missing from dsMap would be put with a null value.
    	Set<String> variables = bas.getVariables(templateName, alertNames);
    	Iterator iter = variables.iterator();
    	while(iter.hasNext()) {
    		String variable = (String) iter.next();
    		ctx.put(variable, dsMap.get(variable));
    	}
    	// These keys equal AlertConstants.PROCESS_TEMPLATE_NAME and WORKSTEP_ID. They are added
    	// after the variables, so they override any variable of the same name.
    	ctx.put("PROCESS_TEMPLATE_NAME", templateName);
    	// The process instance id stays 124 for all three publishes, while the workstep id steps
    	// through 1, 2 and 3.
    	ctx.put("PROCESS_INSTANCE_ID", new Long(124L));
    	ctx.put("WORKSTEP_ID", new Long(1L));

    	List<String> publishedAlerts = bas.publishProcessAlerts(templateName, alertNames, ctx);
    	for(String publishedAlert : publishedAlerts) {
    		System.out.println("published alert " + publishedAlert);
    	}
    	
    	// A fresh name list and a fresh context mean that values from the first publish do not
    	// carry into this one.
    	alertNames = new ArrayList<String>();
    	alertNames.add("Vacation Manager Approval");
    	
    	ctx = new HashMap();
    	
    	variables = bas.getVariables(templateName, alertNames);
    	iter = variables.iterator();
    	while(iter.hasNext()) {
    		String variable = (String) iter.next();
    		ctx.put(variable, dsMap.get(variable));
    	}
    	ctx.put("PROCESS_TEMPLATE_NAME", templateName);
    	ctx.put("PROCESS_INSTANCE_ID", new Long(124L));
    	ctx.put("WORKSTEP_ID", new Long(2L));
    	
    	publishedAlerts = bas.publishProcessAlerts(templateName, alertNames, ctx);
    	for(String publishedAlert : publishedAlerts) {
    		System.out.println("published alert " + publishedAlert);
    	}
    	
    	// The two alerts bound to the HR Approval workstep are published together, with one
    	// variable set fetched for both names and one context shared by both.
    	alertNames = new ArrayList<String>();
    	alertNames.add("Vacation HR Approval");
    	alertNames.add("Vacation Approval");
    	
    	ctx = new HashMap();
    	
    	variables = bas.getVariables(templateName, alertNames);
    	iter = variables.iterator();
    	while(iter.hasNext()) {
    		String variable = (String) iter.next();
    		ctx.put(variable, dsMap.get(variable));
    	}
    	ctx.put("PROCESS_TEMPLATE_NAME", templateName);
    	ctx.put("PROCESS_INSTANCE_ID", new Long(124L));
    	ctx.put("WORKSTEP_ID", new Long(3L));
    	
    	publishedAlerts = bas.publishProcessAlerts(templateName, alertNames, ctx);
    	for(String publishedAlert : publishedAlerts) {
    		System.out.println("published alert " + publishedAlert);
    	}
    	
    }

    private void getCacheUtilization(){
        Map<String, Float> cacheUtilization = bas.getCacheUtilization();
        Iterator iter = cacheUtilization.keySet().iterator();
        while(iter.hasNext()) {
            // This local variable shadows the templateName field inside the loop.
            String templateName = (String)iter.next();
            Float utilization = cacheUtilization.get(templateName);
            System.out.println("cache utilization for template " + templateName + " is " + utilization);
        }
    }

    private void getCacheSize(){
        System.out.println("cache size is " + bas.getCacheSize());
    }

    private void removeAlerts(){
    	bas.removeAlerts(templateName);
    }

    private void cleanBLAlertService(){
        // Uses the same key as the constructor; bas is then cleared so that no method keeps using
        // the removed instance.
        AlertServiceFactory.removeInstance("BizLogic");
        bas = null;
    }

    private void unsubscribeAlerts(){
        List<String> templates = new ArrayList<String>();
        templates.add("Assignment");
        templates.add("TimeOff");
        // Runs before subscribeAlerts, so the user is first removed from both templates and then
        // added back to TimeOff alone.
        pas.unsubscribeAlerts("luke", templates);
    }

    private void subscribeAlerts() {
    	List<String> templates = new ArrayList<String>();
        templates.add("TimeOff");
        pas.subscribeAlerts("luke", templates);
    }

    @SuppressWarnings("unchecked")
	private Map<String, Boolean> getAlertPreferences() {
        Map<String, Boolean> preferences = pas.getAlertPreferences("luke");
        System.out.println("Printing alert preferences for luke");
        // The raw Iterator forces the unchecked cast below, which is allowed by the annotation on
        // this method.
        Iterator iter = preferences.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) iter.next();
            System.out.println("application: " + entry.getKey() + " :: preference: " + entry.getValue());
        }
        return preferences;
    }

    private List<RuntimeAlert> getRuntimeAlerts() {
        // The returned list is printed here and then passed on to forwardRuntimeAlerts and
        // removeRuntimeAlerts.
        List<RuntimeAlert> ralerts = pas.getRuntimeAlerts("luke");
        System.out.println("Printing runtime alerts for luke");
    	for(RuntimeAlert ralert :ralerts){
    		System.out.println(ralert.toString());
    	}
    	return ralerts;
    }

    private void forwardRuntimeAlerts(List<RuntimeAlert> ralerts) {
        Iterator<RuntimeAlert> iter = ralerts.iterator();
    	while(iter.hasNext()) {
    		RuntimeAlert ralert = iter.next();
    		// Every runtime alert is forwarded to the same two fixed users, with a new delivery
    		// list built for each alert.
    		AlertDelivery ad1 = new AlertDelivery("john", AlertConstants.RECIPIENT_USER, AlertConstants.DELIVERY_SBM);
    		AlertDelivery ad2 = new AlertDelivery("joe", AlertConstants.RECIPIENT_USER, AlertConstants.DELIVERY_SBM);
    		
    		List<AlertDelivery> adList = new ArrayList<AlertDelivery>();
    		adList.add(ad1);
    		adList.add(ad2);
    		pas.forwardAlert(ralert, adList);
    	}

    }

    private void removeRuntimeAlerts(List<RuntimeAlert> ralerts) {
        // All ids are collected first, so the removal is made in one call for the whole list.
        List<Long> ralert_ids = new ArrayList<Long>();
        Iterator<RuntimeAlert> iter = ralerts.iterator();
    	while(iter.hasNext()) {
    		RuntimeAlert ralert = iter.next();
    		ralert_ids.add(new Long(ralert.getRalertId()));
    	}
    	pas.removeRuntimeAlerts(ralert_ids);

    }

    private void cleanPortalAlertService() {
        AlertServiceFactory.removeInstance("Portal");
        pas = null;
    }

    /**
     * createAlerts must come before createProcessAlerts and publishProcessAlerts, because both
     * refer to the alert names created there.
     */
    public void bizlogicUseCase() {
        // create and publish alerts 
    	createAlerts();
        createProcessAlerts();
        getProcessAlerts();
        publishProcessAlerts();

    	// get cache utilization and cache size
    	getCacheUtilization();
        getCacheSize();
    	
        // clean the alert-service and alert-cache singletons
        cleanBLAlertService();

    }

    /**
     * getRuntimeAlerts is called twice, the second time after removal, so the two printouts show
     * what removeRuntimeAlerts changed.
     */
    public void portalUseCase() {
    	// unsubscribe alerts for passed applications
        unsubscribeAlerts();
        // subscribe alerts for passed applications
        subscribeAlerts();

        // get preferences of all applications for a user
        getAlertPreferences();

        // get runtime alerts for passed user
        List<RuntimeAlert> ralerts = getRuntimeAlerts();

        // forward runtime alerts
        forwardRuntimeAlerts(ralerts);

        // dismiss runtime alerts for passed user
        removeRuntimeAlerts(ralerts);

        // again get runtime alerts for passed user
        ralerts = getRuntimeAlerts();
        
        // clean the alert-service and alert-cache singletons
        cleanPortalAlertService();

    }

    public static void main(String[] args) {
        try {
        	
            // The portal use case runs only if the bizlogic use case returns without throwing.
            TestAlerts ta = new TestAlerts();
            ta.bizlogicUseCase();
            ta.portalUseCase();    
        }
        catch(Throwable err) {
            // Any error, including an Error, is printed instead of ending main with an exception.
            err.printStackTrace();
        }
	}
}
