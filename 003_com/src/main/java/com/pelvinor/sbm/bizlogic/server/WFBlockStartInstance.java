/*
 * Runs block-start worksteps at process time through one shared instance. execute does no work and
 * goes straight to complete. complete validates and runs the inherited completion. It fires the
 * state-21 event, runs afterComplete, logs in debug mode and activates the following worksteps
 * only if the instance is in state 21 afterwards.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

import java.util.Map;

public class WFBlockStartInstance extends WFWorkstepInstance {
	private static WFBlockStartInstance self=null;

	private WFBlockStartInstance() {
	}

	/**
	 * The instance is created on the first call; the class lock is taken only while the field is
	 * still null.
	 */
	public static WFBlockStartInstance self() {
		if (self == null) {
			synchronized (WFBlockStartInstance.class) {
				if (self == null)
					self = new WFBlockStartInstance();
			}
		}
		return self;
	}

	public void execute(WFProcessContext pCtx, long wsid) {
		// we really don't have anything to execute for a block start
		// work step. Just complete its execution
		complete(pCtx, wsid);
	}

	public void complete(WFProcessContext pCtx, long wsid) {

	
		validateCompletion(pCtx, wsid);
		super.complete(pCtx, wsid);

		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

		// check if state is worth anything
		long stat = wsieb.getState();
		// For any other state after super.complete the method stops here, so no event fires and
		// nothing downstream is activated.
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

		// Activation comes last, after the event has fired and afterComplete has run for this
		// step.
		activateNextWorksteps(pCtx, wsid);

	}
	
}
