/*
 * Forwards an event-point message map on each notify call. A BLControl setting decides whether it
 * goes to the local service or is sent as a text message through BLJMSService. Any failure is
 * wrapped in a BizLogicAppException that names the work step, process instance and template. start
 * and close do nothing, and the handler keeps no state.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;
import java.util.Map;

public class EPJMSHandler implements EPHandler {

    @Override
    public void start() throws BizLogicException {
    }

    @Override
    public void notify(Map epMsg, String fromConistName) throws BizLogicAppException {
        if (BLControl.util.DEBUG_ENGINE) {
            BLControl.logger.debugKey("BizLogic_ERR_1200", "EPJMSHandler.notify()", new Object[0]);
        }

        try {
            // Both branches cast epMsg to HashMap, so callers must pass a HashMap. A
            // ClassCastException is caught below like any other failure.
            if (BLControl.util.isPublishMessageInNewTransaction()) {
                BLUtil.getServiceLocal().notifyEP((HashMap) epMsg, fromConistName);
            } else {
                BLJMSService.self().sendMessage(fromConistName, "", BLJMSService.TEXT_MESSAGE, (HashMap) epMsg);
            }
        } catch (Exception e) {
            // Builds a process context from the message's Long PROCESSTEMPLATEID,
            // PROCESSINSTANCEID and WORKSTEPID entries, which must be present, to put readable
            // names into the error. The original exception is kept as the cause.
            WFProcessContext cntx = new WFProcessContext(null, ((Long) epMsg.get("PROCESSTEMPLATEID")).longValue(), ((Long) epMsg.get("PROCESSINSTANCEID")).longValue());
            String ptName = cntx.getProcessTemplateName();
            String piName = cntx.getProcessInstanceName();
            String wsName = cntx.getWorkStepInstanceName((Long) epMsg.get("WORKSTEPID"));
            throw new BizLogicAppException("BizLogic_ERR_1535", "EPJMSHandler.notify()", new Object[] { wsName, piName, ptName }, e);
        }

    }

    @Override
    public void close() throws BizLogicAppException {
    }

}
