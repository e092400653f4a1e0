/*
 * Remote EJB interface for asynchronous adapter calls: completing a workstep and processing an
 * external system's response, each of which can fail with RemoteException.
 */
package com.pelvinor.sbm.adapters.framework.async;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * <p>Title: AdapterServiceSB</p>
 * <p>Description: Enterprise JavaBeans Session Bean Interface</p>
 */

public interface AdapterServiceSB extends EJBObject {
	public void completeWorkstep(long piid, String wsname, HashMap dataslots) throws RemoteException;

	public HashMap processResponse(String adapterClass, String service, String corr_id,
			long piid, String wsname, Object data) throws RemoteException;
}
