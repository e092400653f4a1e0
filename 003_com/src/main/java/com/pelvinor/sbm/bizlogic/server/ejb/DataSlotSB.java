package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Data Slot remote interface for a Process Instance. Application should not directly use this
 * interface.
 */
public interface DataSlotSB extends EJBObject
{

	/**
	 * Get Data slot attributes.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @return All attributes for the specified Data slot. The return type is a HashMap.
	 * @throws RemoteException
	 *             To match EJB apis.
	 * @see DataSlot
	 */
	public HashMap getAttributes(Session s, long piid, String dsName) throws RemoteException;

	/**
	 * Get all Data slot values.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @return All DataSlot values with names as keys. THe return type is HashMap.
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public HashMap getValue(Session s, long piid) throws RemoteException;

	/**
	 * Get value for the specified Data slot.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @return DataSlot value
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public Object getValue(Session s, long piid, String dsName) throws RemoteException;

	/**
	 * Get map of values for the specified Data slots.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsNames
	 *            Data slot names
	 * @return DataSlot values with Data slot names as keys. The return type is HashMap.
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public HashMap getValue(Session s, long piid, Vector dsNames) throws RemoteException;

	/**
	 * Set/update the specified Data slot value.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsValues
	 *            Data slot names with values as keys
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void setValue(Session s, long piid, HashMap dsValues) throws RemoteException;

	/**
	 * Set/update the specified Data slot value.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @param dsValue
	 *            Object to be updated for the specified DataSlot
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void setValue(Session s, long piid, String dsName, Object dsValue)
			throws RemoteException;

	/**
	 * Get all Data slots for a Process Instance.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @return DataSlotList
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public DataSlotList getList(Session s, long piid) throws RemoteException;

	/**
	 * Get map of Data slot details for the specified Data slots, and values for the specified
	 * Process Instance.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsNames
	 *            Data slot names
	 * @return DataSlotList
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public DataSlotList getList(Session s, long piid, String[] dsNames) throws RemoteException;

	/**
	 * Get map of Data slot details for the specified Data slots, and values for Process
	 * Instances.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            An array of Process Instance IDs
	 * @param dsNames
	 *            Data slot names in a Vector
	 * @return DataSlotList
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public DataSlotList getList(Session s, long[] piid, Vector dsNames) throws RemoteException;

	/**
	 * Set/update Data slot values for different Process Instances.
	 * 
	 * @param s
	 *            Session token
	 * @param dsNameValueByPI
	 *            Process Instance IDs mapped to maps of Data slot names and values
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void setValue(Session s, HashMap dsNameValueByPI) throws RemoteException;

	/**
	 * Get Data slot details (name, value) for the specified Data slot, and Process Instance.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @return DataSlot
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public DataSlot getDataSlot(Session s, long piid, String dsName) throws RemoteException;

	/**
	 * Get external BO Data slot instance for the specified Process Instance.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @param key
	 *            BAM BOs with key field values
	 * @return External BO Data slot instance
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public Object getExtBusinessObject(Session s, long piid, String dsName, Object key)
			throws RemoteException;

	/**
	 * Increments a Data slot's value by a specified amount.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @param incValue
	 *            Increment value
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void incrementLongDS(Session s, long piid, String dsName, long incValue)
			throws RemoteException;

	/**
	 * Append string to the existing string Data slot value.
	 * 
	 * @param s
	 *            Session token
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            Data slot name
	 * @param appendValue
	 *            String value appended to the existing Data slot value
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void appendStringDS(Session s, long piid, String dsName, String appendValue)
			throws RemoteException;

	/**
	 * Updates the DataSlots indicated with the values given for the specified PIs.
	 * 
	 * @param sess
	 *            Active Admin session to execute this command
	 * @param piids
	 *            List of PI ids for which values are to be updated.
	 * @param dataslots
	 *            Map of DataSlot names with their corresponding values.
	 * @param isMultiTrans
	 *            fully executing in one trans or spanned?
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void updateSlotValue(Session sess, List<Long> piids, Map<String, Object> dataslots,
			boolean isMultiTrans) throws RemoteException;

	/**
	 * Updates the DataSlots indicated with the values given for each of the specified PIs.
	 * 
	 * @param sess
	 *            Active Admin session to execute this command
	 * @param piDataslots
	 *            Map with Long PIIDs and DataSlot names to values which indicate which dataslots of
	 *            a PoI are to be updated, and to what value
	 * @param isMultiTrans
	 *            fully executing in one trans or spanned?
	 * @throws RemoteException
	 *             To match EJB apis.
	 */
	public void updateSlotValue(Session sess, Map<Long, Map<String, Object>> piDataslots,
			boolean isMultiTrans) throws RemoteException;
}
