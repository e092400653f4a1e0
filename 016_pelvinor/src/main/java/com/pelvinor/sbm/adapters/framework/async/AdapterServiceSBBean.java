package com.pelvinor.sbm.adapters.framework.async;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <p>Title: AdapterServiceSBBean</p>
 * <p>Description: Enterprise JavaBeans Session Bean, API for the asynchronous calls to process the response from the external system.</p>
 */
public class AdapterServiceSBBean implements SessionBean {

	// EJB SessionContext
	public SessionContext ejbContext;

	// default constructor
	public AdapterServiceSBBean() { }

	// EJB callback methods
	public void ejbCreate() { }
	/**
	 * These are left empty because the bean keeps no state besides its SessionContext.
	 */
	public void ejbActivate() { }
	public void ejbPassivate() { }
	public void ejbRemove() { }

	public void setSessionContext(SessionContext ctx) {
		ejbContext = ctx;
	}

	public SessionContext getEJBContext() {
		return ejbContext;
	}

	/**
	 * Notifies the Process Flow Management engine that the specified Workstep within the specified Process Instance has completed.
	 * @param piid - ProcessInstanceID of Workstep to be completed.
	 * @param wsname - Name of Workstep to be completed.
	 * @param dataslots - Dataslots to be updated before the Workstep is completed.
	 * @exception AdapterException
	 */
	public void completeWorkstep(long piid, String wsname, HashMap dataslots) {
		AdapterUtil.self().getLogger().debugKey("MAdapter_060", new Object[] {new Long(piid),
			wsname});

		try {
			BizLogicService.self().completeWorkstep(piid, wsname, dataslots);
		} catch(Throwable th) {
			// Any Throwable, including Errors, is wrapped as MAdapter_070. MAdapter_061 is
			// therefore logged only when the workstep actually completed.
			throw AdapterExceptionHandler.self().createException("MAdapter_070",
				"AdapterServiceSBBean.completeWorkstep()", new Object[] {new Long(piid), wsname,
				dataslots}, th);
		}

		AdapterUtil.self().getLogger().debugKey("MAdapter_061", new Object[] {new Long(piid),
			wsname});
	}

	/**
	 * Specifies that the external system has completed work on the command.
	 * @param adapterClass adapter class name.
	 * @param service target service.
	 * @param corr_id service correlation id.
	 * @param piid ProcessInstance ID
	 * @param wsname Workstep Name
	 * @param data external system response data
	 * @exception AdapterException
	 */
	public HashMap processResponse(String adapterClass, String service, String corr_id,
			long piid, String wsname, Object data) {
		HashMap dataslots = null;

		try {
			AsyncManagedAdapter adapter = AdapterUtil.self().getAdapter(adapterClass);
			// If the adapter returns null, keySet below throws; that is caught and reported as
			// MAdapter_074.
			dataslots = adapter.processResponse(corr_id, service, piid, wsname, data);

			// convert Timestamp values to DateTime
			Iterator it = dataslots.keySet().iterator();
			Object key, val;
			// Replacing the value of an existing key is not a structural change, so put inside
			// this key iteration does not break the iterator.
			while (it.hasNext()) {
				key = it.next();
				val = dataslots.get(key);
				if (val instanceof Timestamp) {
					dataslots.put(key, new DateTime((Timestamp)val));
				}
			}
			return dataslots;
		} catch (Throwable th) {
			throw AdapterExceptionHandler.self().createException("MAdapter_074",
				"AdapterServiceSBBean.processResponse()", new Object[] {adapterClass, corr_id,
				new Long(piid), wsname, service}, th);
		}
	}
}
