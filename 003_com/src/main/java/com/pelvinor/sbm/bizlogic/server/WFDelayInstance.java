/*
 * Runs delay worksteps at process time through one shared instance. execute does not complete the
 * step. It only stores a COMPLETE_WORKSTEP_INSTANCE timer action due at the current time plus the
 * step's delay. complete validates and runs the inherited completion, then handles state 21. It
 * activates the next worksteps unless isSuspendedByCompensatory reports true.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

import java.util.Map;

public class WFDelayInstance extends WFWorkstepInstance {

  private static WFDelayInstance self=null;

  public static synchronized WFDelayInstance self() {
    if (self == null) {
      self = new WFDelayInstance();
    }
    return self;
  }

  public void execute(WFProcessContext pCtx, long wsid) {    	
  	// The delay is added to currentTimeMillis, so it is read as milliseconds. For example, "60000"
  	// at time T gives T+60000.
  	long executeTime = System.currentTimeMillis() + getDelayTime(pCtx, wsid);
  	TimerActionDAO.create(pCtx.getProcessInstanceID(), wsid, pCtx.getProcessTemplateID(), executeTime, 
  				"COMPLETE_WORKSTEP_INSTANCE", null, null, "BIZLOGIC");
  		
  }

  /**
   * A literal delay is parsed with Long.parseLong, which throws NumberFormatException on text that
   * is not a number. A mapped slot reference has its first character, the length of "@", removed.
   * The rest is used as the slot name, and that slot's value is cast to Long. A value of another
   * type throws ClassCastException, and a null value throws NullPointerException when unboxed.
   */
  private long getDelayTime(WFProcessContext pCtx, long wsid) {
  	WFDelayWS ws = (WFDelayWS)pCtx.getWorkstep(wsid);
  	String delayTime = ws.getDelayTime();
  	if(BLUtil.isMappedDataSlot(delayTime)) {
			// strip the mapping prefix and read the delay from the slot
			delayTime = delayTime.substring("@".length());
  	  return (Long)pCtx.getSlotValue(wsid,delayTime);
  	}
  	else {
  		return Long.parseLong(delayTime);
  	}
  }

  public void complete(WFProcessContext pCtx, long wsid) {    		  		

		validateCompletion(pCtx, wsid);
		super.complete(pCtx, wsid);

  	long wsstate = pCtx.getWorkstepInstanceEB(wsid).getState();
  	if (wsstate != 21) { return;	}
  	
		Map eventContext=getEventContext (pCtx,wsid,21);		
		BLUtil.fireEvent(eventContext,21);

		super.afterComplete(pCtx, wsid);

  	// When the step is suspended by a compensatory flow, completion still fires the event and runs
  	// afterComplete but activates nothing.
  	if(isSuspendedByCompensatory(pCtx, wsid) == false) { activateNextWorksteps(pCtx, wsid); }
  }

}
