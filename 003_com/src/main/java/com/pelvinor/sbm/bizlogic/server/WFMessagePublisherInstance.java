/*
 * Runs message-publisher worksteps through a single shared instance. execute looks up the handler
 * named by the workstep and builds a context map for it. It then invokes the handler through the
 * local service and writes the returned output slot values into the process context. After that it
 * destroys the handler, and destroy failures are only logged. doInvoke drives the handler in the
 * order setContext, init, createMessage, publish. complete finishes the workstep only while the
 * process instance still exists. It fires the completion event and activates successor worksteps
 * only when the workstep instance reaches state 21.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.messaging.publisher.MessagePublisher;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.messaging.core.ChannelService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.util.MessagingUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFMessagePublisherInstance extends WFWorkstepInstance {
    
    private static WFMessagePublisherInstance self = null;
    
    private WFMessagePublisherInstance() {
        
    }
    
    /**
     * Creates the instance lazily; the check is repeated inside the lock so that concurrent first
     * calls create only one instance.
     */
    public static WFMessagePublisherInstance self() {
        if (self == null) {
            synchronized (WFMessagePublisherInstance.class) {
                if (self == null) {
                    self = new WFMessagePublisherInstance();
                }
            }
        }
        return self;
    }
    
    public void execute(final WFProcessContext pCtx, long wsid) {
        final WFMessagePublisherWS ws = (WFMessagePublisherWS)pCtx.getWorkstep(wsid);
        String handlerName = ws.getHandler();
        final MessagePublisher handler = MessageControl.loadPublisherHandler(handlerName, ws.getProcessName(), false);
        
        String piName = pCtx.getProcessInstanceName();
        String wsName = ws.getName();
        HashMap outputDSValues = null;
        // Any Throwable from the invocation or from the slot update becomes a BizLogicException
        // carrying the instance name, workstep name and cause message. In that case the handler is
        // not destroyed and the workstep is not completed.
        try {
            outputDSValues = BLUtil.getServiceLocal().invokePublisherHandler(getContext(pCtx, wsid), handler);
            pCtx.updateSlotValue(outputDSValues);
        } catch (Throwable th) {
            throw new BizLogicException("BizLogic_ERR_1536", "WFMessagePublisherInstance:execute()", 
                new Object[] { piName, wsName, th.getMessage() }, th);
        }
        
        // Destroy failures are logged as warnings and do not stop completion.
        try {
            handler.destroy();
            if (BLControl.util.DEBUG_ENGINE) {
                debugHandlerLifeCycle("destroy", piName, wsName);
            }
        } catch (Throwable th) {
            BLControl.logger.warn("WFMessagePublisherInstance.execute()", th);
        }
        
        
        complete(pCtx, wsid);
    }
    
    /**
     * The two names are read from the top level of the given map and are used only for debug logs
     * and the error message. The map returned by publish is passed straight back as the output
     * slot values.
     */
    public HashMap doInvoke(HashMap context, MessagePublisher handler) {
        String piName = (String)context.get("ProcessInstanceName");
        String wsName = (String)context.get("WorkstepName");
        
        try {
            handler.setContext(context);
            if (BLControl.util.DEBUG_ENGINE) {
                debugHandlerLifeCycle("setContext", piName, wsName);
            }
            
            handler.init();
            if (BLControl.util.DEBUG_ENGINE) {
                debugHandlerLifeCycle("init", piName, wsName);
            }
            
            Object message = handler.createMessage();
            if (BLControl.util.DEBUG_ENGINE) {
                debugHandlerLifeCycle("createMessage", piName, wsName);
            }
            
            HashMap outputDSValues = handler.publish(message);
            if (BLControl.util.DEBUG_ENGINE) {
                debugHandlerLifeCycle("publish", piName, wsName);
            }
            
            return outputDSValues;
        } catch (Throwable th) {
            throw new BizLogicException("BizLogic_ERR_1536", "WFMessagePublisherInstance:execute()", 
                new Object[] { piName, wsName, th.getMessage() }, th);
        }
        
        
    }
    
    
    public void complete(WFProcessContext pCtx, long wsid) {
        validateCompletion(pCtx, wsid);
                 
        long piid = pCtx.getProcessInstanceID();
        
        // If the instance record is gone, an error is logged and the method returns without
        // completing anything.
        if(!ProcessInstanceDAO.isProcessInstanceExist(piid)){
        	BLControl.logger.errorKey("BizLogic_ERR_862",new Object[]{new Long(piid), "publisher", new Long(wsid)});
        	return;
        }
        
        super.complete(pCtx, wsid);
        
        // 21: workstep instance completed
        if (pCtx.getWorkstepInstanceEB(wsid).getState() != 21) {
            // In any other state, no event is fired, afterComplete is not called and no successor
            // is activated.
            return;
        }
        
        Map eventContext = getEventContext(pCtx, wsid, 21);
        BLUtil.fireEvent(eventContext, 21);
        
        super.afterComplete(pCtx, wsid);
        
        // Successor worksteps are activated only when compensation has not suspended this
        // workstep.
        if (!isSuspendedByCompensatory(pCtx, wsid)) {
            activateNextWorksteps(pCtx, wsid);
        }
        
    }
    
    /**
     * Builds two levels of context. The process details and the mapped input values are wrapped in
     * a ProcessContext under the "ProcessContext" key. The top level adds the template ID,
     * application name, logger, messaging debug flag, the channel and message descriptor looked up
     * by name, the mapping list and the mapped values. getDSValuesMappedToMessage is called twice,
     * so the slots are read and converted twice into two separate maps.
     */
    private HashMap getContext(WFProcessContext pCtx, long wsid) {
        
        HashMap processContextMap = new HashMap(12);
        WFMessagePublisherWS ws = (WFMessagePublisherWS)pCtx.getWorkstep(wsid);
        WFProcess pt = pCtx.getProcess();
        
        String channelName = ws.getChannelName();
        Channel channel = ChannelService.self().getChannel(channelName);
        
        String messageName = ws.getMessageName();
        MessageDescriptor messageDescriptor = MDService.self().getMessageDescriptor(messageName);
        
        
        processContextMap.put("ProcessTemplateName", pt.getName());
        processContextMap.put("ProcessInstanceID", pCtx.getProcessInstanceID());
        processContextMap.put("ProcessInstanceName", pCtx.getProcessInstanceName());
        processContextMap.put("WorkstepID", ws.getID());
        processContextMap.put("WorkstepName", ws.getName());
        processContextMap.put("MappedInputDataslots", ws.getSlotMapping());
        processContextMap.put("MappedOutputDataslots", ws.getOutputSlotsMapping());
        processContextMap.put("DataslotTypes", pCtx.getSlotsType());
        
        HashMap contextMap = new HashMap();
        contextMap.put("ProcessContext", processContextMap);
        contextMap.put("InputSlots", getDSValuesMappedToMessage(pCtx, ws));
        ProcessContext processContext = new ProcessContext(contextMap);
        
        HashMap contextInfo = new HashMap(9);
        contextInfo.put("ProcessContext", processContext);
        contextInfo.put("PROCESSTEMPLATEID", new Long(pt.getID()));
        contextInfo.put("APPLICATIONNAME", pt.getAppName());
        contextInfo.put("LOGGER", BLControl.logger);
        contextInfo.put("DEBUG", BLControl.util.DEBUG_MESSAGING);
        contextInfo.put("CHANNEL", channel);
        contextInfo.put("MESSAGE_DESCRIPTOR", messageDescriptor);
        contextInfo.put("MESSAGE_MAPPING", ws.getMessageMapping());
        contextInfo.put("MESSAGE_MAPPED_DS_VALUES", getDSValuesMappedToMessage(pCtx, ws));
        return contextInfo;
    }
    
    private HashMap getDSValuesMappedToMessage(WFProcessContext pCtx, WFMessagePublisherWS ws) {
        List messageMapping = ws.getMessageMapping();
        List dsNames = new ArrayList();
        boolean hasComplexDS = false;
        for (int ix = 0; ix < messageMapping.size(); ix++) {
            HashMap mapping = (HashMap)messageMapping.get(ix);
            String copyFrom = (String)mapping.get("COPY_FROM");
            if (copyFrom.startsWith("@")) {
                if (!BLUtil.self().isSystemDataSlot(copyFrom)) {
                    copyFrom = copyFrom.substring(1);
                    if(!hasComplexDS){
                        // The guard stops further complex-type lookups once one complex slot has
                        // been found.
                        hasComplexDS = pCtx.getDataslot(copyFrom).isComplex();
                    }
                }
                dsNames.add(copyFrom);
            }
        }
        final HashMap dsMap = pCtx.getSlotValue((String[]) dsNames.toArray(new String[0]));
        // Conversion runs on the whole map, not only on the complex slots, but simple values fall
        // through it unchanged.
        if(hasComplexDS){
            handleComplexDS(pCtx, dsMap);
        }
        
        return dsMap;

    }
    
    private void debugHandlerLifeCycle(String handlerOperationName, String piName, String wsName) {
        final Object[] logArgs = { handlerOperationName, wsName, piName };
        BLControl.logger.debugKey("BizLogic_ERR_3138", "WFMessagePublisherInstance.debugHandlerLifeCycle", logArgs);
    }   
    
    /**
     * Turns slot values into publishable forms, in place, and skips system slots. A null value
     * becomes "<NULL>". XML becomes its content, read with the server session. A Decimal becomes
     * its BigDecimal text, for example "12.50". A date becomes epoch milliseconds as a Long, not
     * text. Any other complex value is turned into text by the data transformer and then
     * base64-encoded.
     */
    private void handleComplexDS(WFProcessContext pCtx, Map dsMap) {
        // The keys are copied into an array first, so writing converted values back into the map
        // does not disturb the iteration.
        String[] dsNames = (String[])dsMap.keySet().toArray(new String[0]);
        for (int i = 0; i < dsNames.length; i++) {
            if (BLUtil.self().isSystemDataSlot(dsNames[i]))
                continue;
            
            Object obj = dsMap.get(dsNames[i]);
            if (obj == null) {
                dsMap.put(dsNames[i], "<NULL>");
                continue;
            }
            
            if (pCtx.getDataslot(dsNames[i]).isXML()) {
                XML xds = (XML) obj;
                String content = null;
                try {
                    content = xds.getContent(BLControl.getServerSession());
                } catch (Exception e) {
                    throw new BizLogicException("BizLogic_ERR_3699",
                        "WFMessagePublisherInstance.handleComplexDS()",
                        new Object[] {xds.getName(), pCtx.getProcessInstanceName()}, e);
                }
                dsMap.put(dsNames[i], content);
            }else if (pCtx.getDataslot(dsNames[i]).isDecimal()) {
                Decimal decimal = (Decimal) obj;
                BigDecimal bd = decimal.getValue();
                if (bd == null) {
                    dsMap.put(dsNames[i], "<NULL>");
                }else{
                    dsMap.put(dsNames[i], bd.toString());
                }
            }else if (pCtx.getDataslot(dsNames[i]).isDate()) {
                DateTime dateTime = (DateTime) obj;
                Timestamp ts = dateTime.getValue();
                if (ts == null) {
                    dsMap.put(dsNames[i], "<NULL>");
                }else{
                    dsMap.put(dsNames[i], ts.getTime());
                }
            }else if(pCtx.getDataslot(dsNames[i]).isComplex()){
                String str=null;
                str = BLUtil.self().getDataTransformer().toString(obj);
                String encodedStr = MessagingUtil.encodeString(str, "base64");
                dsMap.put(dsNames[i], encodedStr);

            }
                
        }
    }
    
    public void skip(WFProcessContext pCtx, long wsid) {        
        super.skip(pCtx, wsid);
    }
}
