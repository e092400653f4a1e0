/*
 * Applies bulk operations to a list of process templates by calling each template's own save,
 * suspend or resume in list order, while complete is rejected with a client exception.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.Vector;

public class ProcessTemplateList extends BLCollection implements
		BLCollectionOperation {

	/**
	 * A null vector leaves the inherited list as it was.
	 */
	ProcessTemplateList(Session s, Vector list) {
		session = s;
		if (list != null) {
			this.list = list;
		}
	}

	/**
	 * If one template's save throws, the later ones are not saved, while the earlier ones stay
	 * saved.
	 */
	public void save() throws RemoteException {
		for (int ix = 0; ix < list.size(); ix++) {
			ProcessTemplate pt = (ProcessTemplate) list.elementAt(ix);
			pt.save();
		}
	}

	public void complete() {
		throw new BizLogicClientException("BizLogic_ERR_1599",
				new Object[] { "ProcessTemplateList:complete()" });
	}

	public void suspend() throws RemoteException {
		for (int ix = 0; ix < list.size(); ix++) {
			ProcessTemplate pt = (ProcessTemplate) list.elementAt(ix);
			pt.suspend();
		}
	}

	public void resume() throws RemoteException {
		for (int ix = 0; ix < list.size(); ix++) {
			ProcessTemplate pt = (ProcessTemplate) list.elementAt(ix);
			pt.resume();
		}
	}

	public void remove() throws RemoteException {
		// iterate over a copy since elements are removed from the list
		Vector ptList = (Vector)list.clone();
		// Each template leaves the list only after its own remove returns, so a failure keeps that
		// template and the ones after it listed.
		for (int ix = 0; ix < ptList.size(); ix++) {
			ProcessTemplate pt = (ProcessTemplate) ptList.elementAt(ix);
			pt.remove();
			list.removeElement(pt);
		}
	}
}
