/*
 * Singleton facade for completing a workstep. Each call builds a client BizLogicService on the
 * engine's server session, looks up the workstep instance by process instance id and step name,
 * and completes it.
 */
package com.pelvinor.sbm.adapters.framework.async;

import java.util.HashMap;

import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.BLControl;

/**
 * Completes worksteps in the engine through its client API, on the engine's own server session.
 */
public class BizLogicService {

	private static BizLogicService self = new BizLogicService();

	public static BizLogicService self() {
		return self;
	}

	public void completeWorkstep(long piid, String wsname, HashMap dataslots) throws Exception {
		// Written fully qualified because this class has the same simple name as the client class.
		com.pelvinor.sbm.bizlogic.client.BizLogicService bls =
			new com.pelvinor.sbm.bizlogic.client.BizLogicService(BLControl.getServerSession());
		WorkStepInstance wsi = bls.getWorkStepInstance(piid, wsname);
		// A null map calls the no-argument complete; any other map, even an empty one, is passed
		// to complete(dataslots).
		if (dataslots == null)
			wsi.complete();
		else
			wsi.complete(dataslots);
	}
}
