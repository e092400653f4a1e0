package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

import java.util.Map;

/**
 * Stateless handler shared by every block-end instance; all per-run data arrives through pCtx and
 * wsid.
 */
public class WFBlockEndInstance extends WFWorkstepInstance {
	private static WFBlockEndInstance self=null;

	private WFBlockEndInstance() {
	}

	public static WFBlockEndInstance self() {
		if (self == null) {
			synchronized (WFBlockEndInstance.class) {
				if (self == null)
					self = new WFBlockEndInstance();
			}
		}
		return self;
	}

	public void execute(WFProcessContext pCtx, long wsid) {
		// we really don't have anything to execute for a block end
		// work step. Just complete its execution
		complete(pCtx, wsid);
	}

	public void complete(WFProcessContext pCtx, long wsid) {

	
		// Validation runs before super.complete, and the state is read only after it, so the check
		// below sees the state super.complete left.
		validateCompletion(pCtx, wsid);
		super.complete(pCtx, wsid);

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		// check if state is worth anything
		long stat = wsieb.getState();
		// Any state other than 21 stops here: no event, no afterComplete, and the named block
		// workstep is not completed.
		if (stat != 21) {
			return;
		}

		Map eventContext=getEventContext (pCtx,wsid,21);		
		BLUtil.fireEvent(eventContext,21);

		super.afterComplete(pCtx, wsid);
		if (BLUtil.self().isDebugEngine())
			BLControl.logger.debugKey("BizLogic_ERR_3243", new Object[] {
					pCtx.getProcessInstanceName(), wsieb.getName(),
					BLUtil.getStringWSType(wsieb.getType()) });
			

		// 1. update the inline block name of this instance
		// 2. get the workstep named by it
		// 3. complete that workstep
		updateInlineBlockName(pCtx, wsieb, pCtx.getWorkstep(wsid));
		// The name is read only after updateInlineBlockName, so it reflects that update.
		String inlineBlockName = wsieb.getInlineBlockName();
		WFWorkstep ws = pCtx.getProcess().getWorkstep(inlineBlockName);
		// ws is used without a null check, so the inline block name must name a workstep of this
		// process.
		pCtx.completeWorkstep(ws.getID());
	}

	
}
