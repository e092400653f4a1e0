/*
 * Work step instance for a sub-process step: the active sub-process list comes from the remote
 * work step instance bean, while the synchronous flag is read from the local attributes.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;

public class SubProcessWSInstance extends WorkStepInstance {

	SubProcessWSInstance(Session session, HashMap attributes) {
		super(session, attributes);
	}

	public ProcessInstanceList getActiveSubProcessList() throws RemoteException, BizLogicClientException {
		return ((WorkStepInstanceSB) this.getRemoteRef()).getActiveSubProcessList(this.session,
				this.getProcessInstanceID(), this.getID());
	}

	public boolean isSynchronous() {
		// SYNC_SUBPROCESS must be present as a Boolean, because unboxing a missing value throws
		// NullPointerException.
		return (Boolean) this.attributes.get("SYNC_SUBPROCESS");
	}
}
