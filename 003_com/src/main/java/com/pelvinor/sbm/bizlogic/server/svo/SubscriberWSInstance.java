/*
 * Subscriber work step operations that run on the server: a static call that needs only a session,
 * and an instance call keyed by this step's process instance ID and its own ID.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Work step instance of a subscriber work step; operations are delegated to
 * the remote work step instance bean.
 */

public class SubscriberWSInstance extends WorkStepInstance {

	private static final long serialVersionUID = -4295221637191009124L;

	SubscriberWSInstance(Session session, HashMap attributes) {
		super(session, attributes);
	}

	/**
	 * Static, so no instance is needed; the bean is looked up through its home interface class
	 * instead of an instance's reference, and it runs the wait work steps for the given session.
	 */
	public static void executeWaitWorksteps(Session session) throws BizLogicClientException,
			RemoteException {
		WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
		wsiSB.executeWaitWorksteps(session);
	}

	public void terminate() throws BizLogicClientException, RemoteException {
		WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) this.getRemoteRef();
		// The step is identified by its process instance ID and its own ID, both taken from this
		// object's attributes.
		wsiSB.terminateSubscriberWS(session, this.getProcessInstanceID(), this.getID());
	}
}
