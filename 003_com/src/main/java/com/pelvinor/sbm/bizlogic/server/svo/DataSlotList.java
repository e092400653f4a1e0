package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Class <code>DataSlotList</code> represent a collection of Data Slot
 * instances in a process instance(s).
 */
public class DataSlotList extends BLCollection {

	@SuppressWarnings("unchecked")
	DataSlotList(Session session, Vector list) {
		this.session = session;
		// A null or empty vector is not stored.
		if (list != null && !list.isEmpty()) {
			this.list = list;
		}
	}

	/**
	 * Sorts all the DataSlot instances in this collection and returns an
	 * iterator object.
	 * 
	 * @return an iterator object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Iterator sort() {
		// Values are returned sorted by dataslot name. Two slots with the same name make the sort
		// fail, even if they belong to different process instances.
		TreeMap tm = new TreeMap();
		// Iterate through the list and use the DataSlot name attribute as key
		// for the TreeMap
		for (int ix = 0; ix < list.size(); ix++) {
			String name = ((DataSlot) list.get(ix)).getName();
			// Check for duplicates
			if (tm.containsKey(name)) {
				throw new RuntimeException("Found duplicate key value: " + name);
			}
			tm.put(name, list.get(ix));
		}
		Iterator sortedData = tm.values().iterator();
		return sortedData;
	}

	/** {@inheritDoc} */
	@Override
	public void save() throws RemoteException, BizLogicClientException {
		// Only modified values are sent, in one remote call. With no modifications nothing is
		// sent.
		HashMap modifiedValues = getModifiedValues();
		if (!modifiedValues.isEmpty()) {
			((DataSlotSB) getRemoteRef()).setValue(session, modifiedValues);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final EJBObject getRemoteRef() throws BizLogicClientException,
			RemoteException {
		// The session bean is taken from the first DataSlot. An empty list cannot reach the server
		// at all.
		if (!isEmptyList())
			return ((DataSlot) list.firstElement()).getRemoteRef();
		else
			throw new RuntimeException(
					"No SVO Object available in the List. So SessionBean lookup failed");
	}

	@SuppressWarnings("unchecked")
	private HashMap getModifiedValues() {
		// modified values keyed by process instance id, each holding a map of
		// dataslot name to value
		HashMap pidsValues = new HashMap();
		DataSlot ds = null;
		if (isEmptyList())
			return pidsValues;
		for (int ix = 0; ix < list.size(); ix++) {
			ds = (DataSlot) list.elementAt(ix);
			if (ds.isValueModified) {
				// Grouping example: modified slots a and b of instance 5 and c of instance 7 give
				// {5={a,b}, 7={c}}.
				Long piid = ds.getProcessInstanceID();
				HashMap dsValues = (HashMap) pidsValues.get(piid);
				if (dsValues == null)
					dsValues = new HashMap();
				dsValues.put(ds.getName(), ds.getValue());
				pidsValues.put(piid, dsValues);
			}
		}
		return pidsValues;
	}

	/**
	 * Returns all dataslots in this list as a Map with dataslot names as keys
	 * and the dataslot values as values.
	 * 
	 * @return a <code>Map</code> which contains all the dataslots as
	 *         key-value pairs
	 */
    @SuppressWarnings("unchecked")
	public Map<String, Object> getValues() {
		Map<String, Object> dsValues = new HashMap<String, Object>();
		// cautionary null check for NullPointerException
		if (list == null)
			return dsValues;

		// If two dataslots share a name, the later one in the list wins.
		for (Object obj : list) {
			DataSlot ds = (DataSlot) obj;
			dsValues.put(ds.getName(), ds.getValue());
		}
		return dsValues;
	}

	/**
	 * Returns the values of specified dataslots as a Map with dataslot names as
	 * keys and the dataslot values as values.
	 * 
	 * @param dsNames
	 *            a list containing names of the dataslots
	 * @return a <code>Map</code> which contains all the specified dataslots
	 *         as key-value pairs
	 */
    @SuppressWarnings("unchecked")
	public Map<String, Object> getValues(List<String> dsNames) {
		Map<String, Object> dsValues = new HashMap<String, Object>();
		// cautionary null check for NullPointerException
		if (list == null || dsNames == null || dsNames.isEmpty())
			return dsValues;

		for (Object obj : list) {
			DataSlot ds = (DataSlot) obj;
			// Requested names that are not in the list are absent from the result, not mapped to
			// null.
			if (dsNames.contains(ds.getName())) {
				dsValues.put(ds.getName(), ds.getValue());
			}
		}
		return dsValues;
	}

	/**
	 * Returns the value of specified dataslot.
	 * 
	 * @param dsName
	 *            name of the dataslot to be retrieved.
	 * @return a <code>Object</code> which contains Object's value
	 */
    @SuppressWarnings("unchecked")
	public Object getValue(String dsName) {
		Object dsValue = null;
		// cautionary null check for NullPointerException
		if (list == null || dsName == null)
			return dsValue;

		for (Object obj : list) {
			DataSlot ds = (DataSlot) obj;
			// The first match wins. A null return can mean either a missing dataslot or a null
			// value.
			if (dsName.equals(ds.getName())) {
				dsValue = ds.getValue();
				break;
			}
		}
		return dsValue;
	}

}
