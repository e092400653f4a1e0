package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the templates a message should start and creates one instance per template.
 */
public class TemplateLocator
{
    
    /**
     * Returns the IDs, as Longs, of qualifying templates that are activated. Qualifying templates
     * that are not activated are only named in a warning and never instantiated.
     */
    public static List getTemplates(BLBizMessage message) 
    {
        String msgName = message.getMessageName();
        
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2243", "TemplateLocator.getTemplates", new Object[]{msgName});
        
        // to record the targets:
        Collection ptCollection = ProcessControl.getAllProcessTemplates();      
        List allPTList = new ArrayList(ptCollection);
        
        List activeTargetTemplates = new ArrayList();
        List nonActiveTargetTemplates = new ArrayList();
        
        WFProcess pt = null;
        
        // to traverse through the list of templates
        for (int ix=0; ix < allPTList.size(); ix++)
        {  
            pt = (WFProcess)allPTList.get(ix);
            if (qualifies(pt, message)) 
            {
                if(pt.isActivated())
                    activeTargetTemplates.add(Long.valueOf(pt.getID()));
                else nonActiveTargetTemplates.add(pt.getName());
            }
        }
                
        if(!nonActiveTargetTemplates.isEmpty()) MessageControl.self().logger.warnKey("BizLogic_ERR_3611", "TemplateLocator.getTemplates", new Object[]{nonActiveTargetTemplates.toString(), msgName});
        if(null != activeTargetTemplates && !activeTargetTemplates.isEmpty()) MessageControl.self().logger.debugKey("BizLogic_ERR_2244", "TemplateLocator.getTemplates", new Object[]{activeTargetTemplates.toString(),msgName});
        
        return activeTargetTemplates;
    }
    
    
    /**
     * Every rule must hold. The template instantiates on the message. A non-blank receiver app
     * name equals the template's app name exactly. The start workstep subscribes to the message.
     * Every correlation mapping matches.
     */
    private static boolean qualifies(WFProcess pt, BLBizMessage message) 
    {
        String msgName = message.getMessageName();
        
        /* A Process Template qualifies for instantiation if:
         * 1. The Process Template has subscribed to the Message
         * 2. The TargetApp is provided and is same as the process template's app name.
         * 3. The Message contains the correlation information corresponding to
         *    the message subscription information specified for Start Workstep.
         */
        if(!pt.isInstantiateOnMessage(msgName)) return false;
        
        // check whether the message contains the same value as the process template
        // (if this is available) for the instance creation
        
        String receiverAppName = message.getReceiverAppName();
        // A null, empty or whitespace-only app name is treated as absent. Otherwise it is trimmed
        // before the comparison.
        if(receiverAppName != null && receiverAppName.trim().length() > 0)
        {
            receiverAppName = receiverAppName.trim();
            if(!receiverAppName.equals(pt.getAppName())) return false;
        }
     
        // Get the start workstep of the process-template
        // to extract the correlation information that has
        // been specified as part of message_subscription property
        WFWorkstep startWS = pt.getInitialWorkstep();
        
        MessageSubscriptionList msgSubscriptionList = startWS.getMessageSubscriptionList();
        // A null subscription disqualifies the template instead of failing.
        MessageSubscription msgSubscription = msgSubscriptionList.getSubscribedMessage(msgName);

        // If no message subscription, then the template does not qualify
        if(msgSubscription == null) 
        {
            return false;            
        }
        
        // Return true if there is no correlation information
        // to be matched against the message
        if(!msgSubscription.hasCorrelation())
           return true;

        HashMap oneCorrMap;
        String msgPropName, dsNameOrConst;
        // for each correlation information, collect
        // and compare the corresponding correlation value
        List corrMapping = msgSubscription.getCorrelationMapping();
        
        for(int ix=0; ix < corrMapping.size(); ix++)
        {        
            oneCorrMap = (HashMap)corrMapping.get(ix);
            msgPropName = (String)oneCorrMap.get("PROP_NAME");
            dsNameOrConst = (String)oneCorrMap.get("PROP_VAL");      
                        
            // Get the correlation value matching the name
           String msgValue = message.getProperty(msgPropName);
        
           String wsName = pt.getInitialWorkstep().getName();
                        
           // if the dsName starts with a '@' symbol
           // then the target for subscription is name of the process-template or application-name of the process template
           if(!dsNameOrConst.startsWith("@")) 
           {
                if(!dsNameOrConst.equals(msgValue))
                    return false;
           }
           else
           {
                // Special token for Process names
                // Check for process name or app name with msgValue passed
                BLConstants consts = BLControl.consts;
                if("@PROCESSNAME".equalsIgnoreCase(dsNameOrConst))
                {
                    // The message value may equal either the template name or its app name. A
                    // null value disqualifies the template.
                    if(msgValue == null || (!msgValue.equals(pt.getName()) && !msgValue.equals(pt.getAppName()))) 
                        return false;                    
                }
                else           
                {
                    MessageControl.self().logger.warnKey("BizLogic_ERR_3616", "TemplateLocator.qualifies", new Object[]{dsNameOrConst.substring(1), wsName, pt.getName()});
                    return false;
                }                
            }
        }        
           
        return true;    
    }
            
    /**
     * Creates an instance for each of the listed processTemplate. 
     * @param templateIDs
     * @param message
     */
    public static void instantiateTemplates(List templateIDs, BLBizMessage message) 
    {
        // A null or empty list is a no-op.
        if (templateIDs == null || templateIDs.isEmpty()) return;
      
        // All instances are created with the one server session.
        Session session = BLControl.getServerSession();
        
        for(int ix=0; ix < templateIDs.size(); ix++)
        {
            Long ptidObj = (Long)templateIDs.get(ix);
            long ptid = ptidObj.longValue();

            // An exception for one template propagates and stops the loop, so templates later in
            // the list are not attempted.
            createInstance(ptid, session, message); 
        }
    }
    
    public static void createInstance(long ptid, Session session, BLBizMessage message) 
    { 
        if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2245", "TemplateLocator.createInstance", new Object[]{Long.valueOf(ptid), message.getMessageName()});
            
        // Keys are only set when the message carries the matching receiver or sender field.
        HashMap attrs = new HashMap();
        
        if(message.receiverPriorityExists())
        {
            String priority = message.getReceiverPriority();
            
            if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2246", "TemplateLocator.createInstance", new Object[]{priority, "PRIORITY", message.getMessageName()});
          
            BLConstants consts = BLControl.consts;
            attrs.put("PRIORITY", priority);
        }
        
        if(message.receiverInstanceAliasExists())
        {
            String instancePrefix = message.getReceiverInstanceAlias();
            
            if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2246", "TemplateLocator.createInstance", new Object[]{instancePrefix, "INSTANCE_PREFIX", message.getMessageName()});
            
            BLConstants consts = BLControl.consts;
            attrs.put("PROCESSINSTANCENAME", instancePrefix);
        }
        
        if(message.receiverPriorityExists())
        {
            String priority = message.getReceiverPriority();
            
            if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2246", "TemplateLocator.createInstance", new Object[]{priority, "PRIORITY", message.getMessageName()});
            
            BLConstants consts = BLControl.consts;
            attrs.put("PRIORITY", priority);
        }
        
        if(message.senderNameExists())
        {
            String senderName = message.getSenderName();
            
            if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2246", "TemplateLocator.createInstance", new Object[]{senderName, "CREATOR", message.getMessageName()});
            
            BLConstants consts = BLControl.consts;
            attrs.put("CREATOR", senderName);
        }
        
        String ptName = null;
        
        // Identify the starting workstep on which the data slots
        // are to be mapped
        try
        {   
            WFProcess ptObj = ProcessControl.getProcessTemplate(ptid);
            ptName = ptObj.getName();
                
            // Attributes are validated against the template before any dataslot mapping, and the
            // returned map replaces the original.
            attrs = WFProcessInstance.self().validateAttributesForCreateInstance(ptName, attrs);

            WFWorkstep startWS = ptObj.getInitialWorkstep();
            // Dataslot values come from the start workstep's mapping of the message and are
            // converted to typed values before the instance is created.
            HashMap dsValues = MessageManager.getDSValuesMappedToMessage(message, startWS, ptObj, false);
            HashMap dsWithObjectValues = WFProcess.convertStringToObjectValue(ptObj, dsValues);

            WFProcessContext.createProcessInstance(session, attrs, dsWithObjectValues, true);
        
            if(BLControl.util.DEBUG_MESSAGING) MessageControl.self().logger.debugKey("BizLogic_ERR_2250", "TemplateLocator.createInstance", new Object[]{ptName});
        }
        catch(Throwable t) 
        {
            // Any Throwable is wrapped with the template and message names. The template name is
            // still null if the template lookup itself failed.
            throw new BizLogicException("BizLogic_ERR_4522", "TemplateLocator.createInstance()", new Object[]{ptName, message.getMessageName()}, t);
        }        
    } 
}
