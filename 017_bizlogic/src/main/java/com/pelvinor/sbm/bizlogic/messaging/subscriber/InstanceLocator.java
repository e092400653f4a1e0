package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.util.BLControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Resolves which worksteps on which process instances receive a message. Each result element is a
 * BizTarget holding the template ID, instance ID and workstep ID.
 */
public class InstanceLocator
{       
    /**
     * Precedence: a receiver instance ID wins over a receiver app name. All templates are scanned
     * only when neither is present. A receiver task name narrows either of the first two cases to
     * a single workstep.
     */
    public static List getTargetInstances(BLBizMessage message)
    {  
        String msgName = message.getMessageName();
            
        /* CASE 1: 
         * If the message contains the receiver instance ID, 
         * then, message need not be correlated and hence,
         * there is no need to perform data-based subscription.
         *
         * The receiver instance ID maps to PROCESSINSTANCE.PIID column
         */ 
        if(message.receiverInstanceIDExists())
        {
            long piid = message.getReceiverInstanceID();
            
            // extract the name of the workstep provided with the message
            if(message.receiverTaskNameExists()) 
            {
                String taskName = message.getReceiverTaskName();              
                
                // Resolve the target for the given instance and workstep
                return InstanceLocator.getWSI(msgName, piid, taskName);
            }
            else 
                return InstanceLocator.getWSI(msgName, piid);
        }
        
        /* CASE 2: 
         * If the application names exists, 
         * then, the message may or may not be correlated
         * depending on how the subscription is defined on 
         * the workstep.
         *
         * The receiver application name maps to 
         * PROCESSTEMPLATE.APPNAME column
         * 
         * Each of the workstep of the referred process needs to be 
         * examined to determine whether it is subscribed or not.
         */
        else if(message.receiverAppNameExists())
        {
            String ptName = message.getReceiverAppName();                   

            if(message.receiverTaskNameExists())
            {
                String taskName = message.getReceiverTaskName();

                // Resolve the targets for the given template and workstep
                return InstanceLocator.getWSI(message, ptName, taskName);
            }
            else 
                return InstanceLocator.getWSI(message, ptName);
        }   
        
        /* CASE 3: 
         * Message contains neither the instance ID nor the 
         * application name. In this case, all the  
         * process templates are examined
         */
        else return InstanceLocator.getWSI(message);
    }
        
    /* Retrieves a list of workstep which subscribes for the message.
     * Each element of the list contains a triplet consisting of the 
     * process template ID, process instance ID and the workstep ID.
     *
     * a) The message name is provided to check if the workstep is subscribed to it.
     * b) The instance ID of the target process instance
     * c) The name of the target workstep    
     */ 
    private static List getWSI(String msgName, long piid, String wsName) 
    {         
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2247", "InstanceLocator.getWSI(msgName, piid, wsName)", new Object[]{msgName, Long.valueOf(piid), wsName});
                
        ArrayList targetWSList = new ArrayList();
        // The template is reached through the instance, so every target carries the instance's own
        // template ID.
        WFProcess pt = ProcessControl.getProcess(piid);
        WFWorkstep ws = pt.getWorkstep(wsName, true);
        
        // The sender named this workstep explicitly, so a missing workstep throws instead of
        // returning an empty list.
        if(ws == null) {
           throw MsgErrorHandler.createEx("BizLogic_ERR_3614", "InstanceLocator.getWSI(msg, ptName,wsName)", new Object[]{msgName, new Long(piid), wsName}, true);
        }   
                                         
        if(ws.getMessageSubscriptionList().isSubscribedToMessage(msgName)) 
        {     
            if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2240", "InstanceLocator.getWSI(msgName, piid, wsName)", new Object[]{wsName, new Long(piid), msgName});
            
            // No correlation is evaluated here. The instance is addressed directly, so a
            // subscription alone is enough for delivery.
            BizTarget target = new BizTarget(pt.getID(), piid, ws.getID());
            targetWSList.add(target);
            return targetWSList;
        }   
        else throw MsgErrorHandler.createEx("BizLogic_ERR_3615", "InstanceLocator.getWSI(msgName,piid,wsName)", new Object[]{msgName, new Long(piid),wsName}, true);         
    }
    
    /* Retrieves a list of workstep which subscribes for the message.
     * Each element of the list contains a triplet consisting of the 
     * process template ID, process instance ID and the workstep ID.
     *
     * Note that the returned list may contain more than one target workstep 
     * on a process instance. This will happen in case there are more than 
     * one workstep that are subscribed to a message.
     *
     * a) The message name is provided to check if the workstep is subscribed to it.
     * b) The instance ID of the target process instance
     */ 
    private static List getWSI(String msgName, long piid) 
    {                                
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2247", "InstanceLocator.getWSI(msgName, piid)", new Object[]{msgName, Long.valueOf(piid), "NIL"});  
        
        ArrayList targetWSList = new ArrayList();
        WFProcess pt = ProcessControl.getProcess(piid);
        // Unlike the named-workstep overload, no subscribed workstep gives an empty list rather
        // than an exception. Several subscribed worksteps give one target each on the same
        // instance.
        List subscribedWSList = pt.getWorkstepsSubscribedToMessage(msgName);
        
        StringBuilder wsNames = new StringBuilder();
        WFWorkstep ws = null;

        for(int ix=0; ix < subscribedWSList.size(); ix++)
        {
            ws = (WFWorkstep)subscribedWSList.get(ix);
            BizTarget target = new BizTarget(pt.getID(), piid, ws.getID());  
            targetWSList.add(target);    
            
            // Names are only gathered when debug logging is on, because they feed nothing but the
            // debug message.
            if(BLControl.util.DEBUG_MESSAGING) wsNames.append(ws.getName()).append(" ");
        }
                          
        if(BLControl.util.DEBUG_MESSAGING) if(!subscribedWSList.isEmpty()) MessageControl.self().logger.debugKey("BizLogic_ERR_2240", "InstanceLocator.getWSI(msgName, piid)", new Object[]{wsNames.toString(), new Long(piid), msgName});        
        return targetWSList;
    }
    
    /* Retrieves a list of worksteps which subscribe for the message.
     * Each element of the list contains a triplet consisting of the 
     * process template ID, process instance ID and the workstep ID.
     *
     * a) The message name is provided to check if the workstep is subscribed to it.
     * b) The name of the target process template
     * c) The name of the target workstep    
     */ 
    private static List getWSI(BLBizMessage message, String ptName, String wsName) 
    {       
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2248", "InstanceLocator.getWSI(msg, ptName,wsName)", new Object[]{message.getMessageName(), ptName, wsName});  
        
        ArrayList targetWSI = new ArrayList();
         WFProcess pt = null;

         // The exact template name is tried first, otherwise the current template for that name. A
         // null from either path is reported as an error.
         if(ProcessControl.isProcessTemplateExist(ptName)) 
         {
            pt = ProcessControl.getProcessTemplate(ptName);
         } 
         else 
         {   
            pt = ProcessControl.getCurrentProcessTemplate(ptName);
         } 
          
        if(pt == null) {
           throw MsgErrorHandler.createEx("BizLogic_ERR_3613", "InstanceLocator.getWSI(msg, ptName,wsName)", new Object[]{message.getMessageName(), ptName}, true);
        }
        
        WFWorkstep ws = pt.getWorkstep(wsName, true);

        if(ws == null) {
           throw MsgErrorHandler.createEx("BizLogic_ERR_3614", "InstanceLocator.getWSI(msg, ptName,wsName)", new Object[]{message.getMessageName(), ptName, wsName}, true);
        }  
                
        String msgName = message.getMessageName();
        // The workstep must be subscribed to the message, otherwise this throws. Subscription only
        // qualifies the workstep; which instances receive the message is then decided by
        // correlation.
        if (ws.getMessageSubscriptionList().isSubscribedToMessage(msgName)) 
        {
            // This can be null when a constant correlation value does not match the message, and
            // that null is returned as is.
            targetWSI = getCorrelatedTargtes(message, pt, ws);
        } 
        else throw MsgErrorHandler.createEx("BizLogic_ERR_3615", "InstanceLocator.getWSI(msg, ptName,wsName)", new Object[]{message.getMessageName(), ptName, wsName}, true);        
        
        return targetWSI;
    }

    /* Retrieves a list of worksteps which subscribe for the message.
     * Each element of the list contains a triplet consisting of the 
     * process template ID, process instance ID and the workstep ID.
     *
     * a) The message name is provided to check if the workstep is subscribed to it.
     * b) The name of the target process template
     */ 
    private static List getWSI(BLBizMessage message, String ptName) 
    {              
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2248", "InstanceLocator.getWSI(msg,ptName)", new Object[]{message.getMessageName(), ptName, "NIL"}); 
      
        String msgName = message.getMessageName();
        WFProcess pt = null;
                                
        if(ProcessControl.isProcessTemplateExist(ptName)) 
        {
            pt = ProcessControl.getProcessTemplate(ptName);
        } 
        else 
        {            
            pt = ProcessControl.getCurrentProcessTemplate(ptName);
        }  
        
        if(pt == null) {
           throw MsgErrorHandler.createEx("BizLogic_ERR_3613", "InstanceLocator.getWSI(msg, ptName)", new Object[]{message.getMessageName(), ptName}, true);
        }
        
        // No subscribed worksteps gives an empty result, not an error.
        List wsList = pt.getWorkstepsSubscribedToMessage(msgName);
                
        /* This case is same as resolving the worksteps with the 
        * subscriptions for a given process ID and message.
        */ 
        ArrayList targetWSList = new ArrayList();
        WFWorkstep ws = null;
          
        for(int ix=0; ix < wsList.size(); ix++)
        {
            ws = (WFWorkstep)wsList.get(ix);    
            
            ArrayList targetsForOneWS = getCorrelatedTargtes(message, pt, ws);        
            // null when the message does not match the workstep's correlation
            if(targetsForOneWS != null) targetWSList.addAll(targetsForOneWS);           
        }
        
        return targetWSList;    
    }
       
    /* Retrieves a list of workstep which subscribes for the message.
     * Each element of the list contains a triplet consisting of the 
     * process template ID, process instance ID and the workstep ID.
     * 
     * This case is for extraction of targets by fetching all the 
     * templates in the system. Used when both the application ID and 
     * the Instance ID is not provided
     * 
     * a) The message name is provided to check if the workstep is subscribed to it.
     */ 
    private static List getWSI(BLBizMessage message) 
    {                 
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2249", "InstanceLocator.getWSI(msg)", new Object[]{message.getMessageName()});         
        String msgName = message.getMessageName();
        
        // prepare a list to hold the target information
        // on the affected instances as a result of the message 
        ArrayList targetWSList = new ArrayList();
        
        // Copied into a list for indexed traversal. The cost grows with templates times subscribed
        // worksteps, each workstep running its own instance query.
        Collection ptObjects = ProcessControl.getAllProcessTemplates();
        List ptlist = new ArrayList(ptObjects);
        WFProcess pt = null;
        
        for(int index=0; index<ptlist.size(); index++)
        {
            pt = (WFProcess)ptlist.get(index);            
            List wsList = pt.getWorkstepsSubscribedToMessage(msgName);
            
            WFWorkstep ws = null;
            for(int ix=0; ix < wsList.size(); ix++)
            {
                ws = (WFWorkstep)wsList.get(ix);
                ArrayList targetsForOneWS = getCorrelatedTargtes(message, pt, ws);
                // null when the message does not match the workstep's correlation
                if(targetsForOneWS != null) targetWSList.addAll(targetsForOneWS);           
            }           
        }      
                      
        return targetWSList;
    }
        
    // This function is used in the case when the message and workstep and the process template
    // are already resolved. The objective it to find out the correlated targets.
    private static ArrayList getCorrelatedTargtes(BLBizMessage message, WFProcess pt, WFWorkstep ws)
    {             
        String msgName = message.getMessageName();
        MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
        MessageSubscription msgSubscr = msgSubscriptionList.getSubscribedMessage(msgName);
        
        ArrayList targetWSIList = new ArrayList();
        
        if (msgSubscr.hasCorrelation() == false) 
        {
           if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2241", "InstanceLocator.getCorrelatedTargets", new Object[]{pt.getName(), msgName});
            
           // Without correlation, every instance of the template becomes a target.
           List piids = ProcessInstanceDAO.findByProcessTemplate(pt.getID());
        
           for(int ix=0; ix < piids.size(); ix++)
           {
               long piid = ((Long)piids.get(ix)).longValue();
               BizTarget target = new BizTarget(pt.getID(), piid, ws.getID());
               targetWSIList.add(target);
           }
           
           return targetWSIList;
        }

        // Null, meaning a constant mismatch, is distinct from an empty map, which means no
        // dataslot mappings.
        HashMap correlationValues = getCorrelationValues(message, pt, ws);
        
        // the message may not match a constant of the correlation mapping;
        // in that case there is no target
        if(correlationValues == null) return null;
        
        HashMap piParentIDMap = null;
        HashMap objCorrelationValues;
        //convert string values to object values in the HashMap
        objCorrelationValues = WFProcess.convertStringToObjectValue(pt, correlationValues); 

        // Only the keys (instance IDs) of the returned map are used. Target order follows the
        // map's key iteration.
        piParentIDMap = (HashMap)ProcessInstanceDAO.findBySlotValues(pt.getID(), objCorrelationValues, null);
     
        Iterator piids = piParentIDMap.keySet().iterator();
                    
        while(piids.hasNext())
        {
            long piid = ((Long)piids.next()).longValue();
            BizTarget target = new BizTarget(pt.getID(), piid, ws.getID());
            targetWSIList.add(target);
        }
        
        return targetWSIList;
    }
    
    
    private static HashMap getCorrelationValues(BLBizMessage message, WFProcess pt, WFWorkstep ws) 
    {                
        String msgName = message.getMessageName();
    
        // Get the appropriate message subscription information
        MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
        MessageSubscription msgSubscr = msgSubscriptionList.getSubscribedMessage(msgName);

        // prepare the list containing HashMap object(s);
        // only the PROP_NAME and PROP_VAL keys are used
        List corrMapping = msgSubscr.getCorrelationMapping(); 
        
        HashMap corrValues = new HashMap();
        
        String msgValue = null;
        // Again, for each correlation mapping, collect all the correlation
        // values from the BizMessage data structure for further evaluation
        for(int ix=0; ix < corrMapping.size(); ix++)
        {
            HashMap oneCorrMap = (HashMap)corrMapping.get(ix);
            String msgPropName = (String)oneCorrMap.get("PROP_NAME");
            String dsNameOrConst = (String)oneCorrMap.get("PROP_VAL");

            // Get the correlation value matching the name
            msgValue = message.getProperty(msgPropName);
            
            // if the dsName starts with a '@' symbol 
            // then the rest of the name is used as the dataslot name
            if(dsNameOrConst.startsWith("@")) 
            {
               // "@OrderNo" becomes "OrderNo".
               String dsName = dsNameOrConst.substring(1);
            
               WFDataslot ds = pt.getDataslot(dsName);
               
               // the message value are always strings
               // hence, the target datalot should be a string
               if(ds.isObject() || ds.isXML()) {
                   throw MsgErrorHandler.createEx("BizLogic_ERR_710", "InstanceLocator.getCorrelationValues", new Object[]{msgPropName, dsName, pt.getName(), ds.getType()});
               }
            
               // A later mapping to the same dataslot overwrites the earlier value.
               corrValues.put(dsName, msgValue);
            }
            
            // if the value does not match any of the dataslot names
            // then, it is assumed to be a constant and the string match
            // is tested.
            else
            {                   
                // if the value does not match, the message is not correlated
                if(!dsNameOrConst.equals(msgValue)) 
                {                                 
                    return null;
                }
            }
        }
        
        return corrValues;               
    }
}
