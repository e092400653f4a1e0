package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

import java.util.Map;
import java.util.Vector;

/**
 * Shared handler for every connector type. The type is read from the design-time workstep.
 */
public class WFConnectorInstance extends WFWorkstepInstance {
	private static WFConnectorInstance self=null;

	private void init() {
	}

	private WFConnectorInstance() {
	}

	public static WFConnectorInstance self() {
		if (self == null)
			self = new WFConnectorInstance();
		return self;
	}

	public void execute(WFProcessContext pCtx, long wsid) {
		int typeTag =	pCtx.getWorkstep(wsid).getType();
		switch (typeTag) {
			case 104:
				// complete only once all expected arrivals are in
				if(isEmptyExpectArrivals(pCtx, wsid)) {
				 	complete(pCtx, wsid);
			 	}
				break;
			case 105:
				complete(pCtx, wsid);
				break;
			// Active parents are terminated before complete, so they are handled before the next
			// worksteps are activated.
			case 113:
				// terminate the other active parents before completing
				terminateActiveParents(pCtx,wsid);
				complete(pCtx, wsid);
				break;
		
			default:
				complete(pCtx, wsid);
				break;
		}
	}

	public void complete(WFProcessContext pCtx, long wsid) {

		// Expected arrivals are cleared for every type, including types that never waited on them,
		// before super.complete runs.
		pCtx.getWorkstepInstanceEB(wsid).setExpectArrivals("");
		super.complete(pCtx, wsid);
		
		
		
		int state = pCtx.getWorkstepInstanceEB(wsid).getState();
		
			
			// Any state other than 21 skips the event, afterComplete and activation.
			if (state != 21) {
			return;
		  }

			Map eventContext=getEventContext (pCtx,wsid,21);		
			BLUtil.fireEvent(eventContext,21);
	
			super.afterComplete(pCtx, wsid);

		activateNextWorksteps(pCtx, wsid);

	}
		
	
	

	
	
	/**
	 * Only atomic predecessors are considered. A predecessor whose name is among the activated
	 * names is terminated. Otherwise it is terminated if its instance is in state 18, or marked
	 * for termination if it is not the activator.
	 */
	public void terminateActiveParents(WFProcessContext pCtx, long wsid) {
		WFWorkstep xorws 	= pCtx.getWorkstep(wsid);
		Vector prewslist 	= xorws.getPreviousWorksteps();
		// The names are fetched once, so terminations inside the loop do not change this list.
		String[]	prewsnames	= pCtx.getActivatedWorkStepNames();
		for(int itr=0;itr<prewslist.size();itr++){
			WFWorkstep prews = (WFWorkstep)prewslist.elementAt(itr);
			if(prews.isAtomic()){
				/**
				 * [debug] In debug mode, atomic worksteps that were never activated
				 * also come here, so that their debug entry can be removed.
				 */
			  if (!pCtx.isDebug() || WFWorkstepInstance.single().isActivated(pCtx,prews.getID())){
					// Outside debug every atomic predecessor reaches here; in debug only the
					// activated ones do.
					boolean foundInDB=false;
					for(int count=0;count<prewsnames.length;count++){
						if(prews.getName().equals(prewsnames[count])){
							pCtx.terminateWorkstep(prews.getID());
							foundInDB=true;
							break;
						}
					}
					if(!foundInDB){
						/**
						 * The workstep is not among the activated workstep names.
						 * A pending instance is terminated right away,
						 * otherwise it is marked for termination.
						 */
						WorkStepInstanceEBLocal wsieb =  pCtx.getWorkstepInstanceEB(prews.getID(),true);
						if(wsieb!=null){
							int state = wsieb.getState();
							if(state==18){
								pCtx.terminateWorkstep(prews.getID());
								continue;
							}
						}				
			
					/**
					 * The activator workstep is not marked for termination.
					 */
					if(prews.getID() != pCtx.getXORHelper().getActivatorWsId())
					{
						pCtx.getXORHelper().markWSForTermination(prews.getID());
						BLControl.logger.infoKey("BizLogic_ERR_3248", "WFConnectorInstance.terminateActiveParents", new Object[]{prews.getName(),pCtx.getProcessInstanceName()});
					}
					}
				}
				/**
				 * [debug]  if debug session - remove the debug entry for this ws.
				 */
				else
				{
					// Reached only in a debug session for a predecessor that was never activated.
					DebugService.self().removeDebugWSEntry(pCtx, prews.getID(), 1);
				}
				
			}
		}
		// The activator id is reset to -1 after every call, even when nothing matched.
		pCtx.getXORHelper().setActivatorWsId(-1);
	}
}
