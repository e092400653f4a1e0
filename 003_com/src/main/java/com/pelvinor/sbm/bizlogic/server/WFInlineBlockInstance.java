/*
 * Runs inline block worksteps. Executing one checks that the workstep really is an inline block,
 * then activates the block start workstep named in its definition. Completing one validates it and
 * runs the shared completion. Only when the state reaches 21 does it fire the completed event, run
 * afterComplete and activate the following worksteps. One shared instance comes from self().
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.Map;

public class WFInlineBlockInstance extends WFWorkstepInstance {
    
    private static WFInlineBlockInstance self;
    
    private WFInlineBlockInstance(){
        
    }
        
    public static WFInlineBlockInstance self() {
        
        if (self == null) {
        	// A second null check inside the class lock keeps concurrent first calls from creating
        	// two instances.
        	synchronized(WFInlineBlockInstance.class) {
        		if (self == null) {
        			self = new WFInlineBlockInstance();
        		}
        	}
        }
        
        return self;
    }
    
    @Override
    public void execute(WFProcessContext pCtx, long wsid) {
        executeBlockStart(pCtx, wsid);
    }
       
    private void executeBlockStart(WFProcessContext pCtx, long wsid){           
        
        WFWorkstep ws = pCtx.getWorkstep(wsid);
        // Any other workstep type here raises error 4502 with the template and workstep names.
        if(!ws.isInlineBlock()) {
            throw new BizLogicException("BizLogic_ERR_4502", "WFInlineBlockInstance.executeBlockStart()", new Object[]{pCtx.getProcessTemplateName(), ws.getName()});
        }
        if(BLUtil.self().isDebugEngine()) {
            BLControl.logger.debugKey("BizLogic_ERR_3243", new Object[] {pCtx.getProcessInstanceName(), ws.getName(), BLUtil.getStringWSType(ws.getType())});
        }
        WFInlineBlockWS inlineWS = (WFInlineBlockWS) ws;
        long blockWSID = inlineWS.getBlockStartWS().getID();
        // Only the block start workstep is activated; this workstep is not completed here.
        pCtx.activateWorkstep(blockWSID);           
    }
    
    @Override
    public void complete(WFProcessContext pCtx, long wsid) {
        
        validateCompletion(pCtx, wsid);
        super.complete(pCtx, wsid);
        
        WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
        long stat = wsieb.getState();
        // state 21: completed
        if (stat != 21L) {
            return;
        }
        
        Map eventContext = getEventContext(pCtx, wsid, 21);
        BLUtil.fireEvent(eventContext, 21);
        
        super.afterComplete(pCtx, wsid);
        // Unlike external worksteps, no compensation check gates the activation of successors.
        activateNextWorksteps(pCtx, wsid);
    }

}
