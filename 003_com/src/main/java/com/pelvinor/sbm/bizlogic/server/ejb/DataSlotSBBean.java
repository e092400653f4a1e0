/*
 * Server-side implementation of the data slot operations listed in DataSlotSB, where every method
 * first passes its Session and an operation label to SessionManager.validate before doing any
 * work. Reads and writes on one process instance build a fresh WFProcessContext from the session
 * and instance ID and call it. List and single-slot lookups go straight to SVOFactory. Bulk
 * updates across several instances go to WFProcessInstance.self(). No instance fields are kept, so
 * each call stands alone and calls may come in any order.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Data slot Session Bean implementation class. Helps get necessary resources.
 * 
 * @see com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance
 */
public class DataSlotSBBean extends SessionAdapter
{

	/**
	 * Attribute lookup is the only path that goes through WFDataSlotInstance.self(), handing it
	 * the context built for this session and instance.
	 */
	public HashMap getAttributes(Session sess, long piid, String name)
	{

		SessionManager.validate(sess, "DSSB::getAttributes(s, piid, dsName)");
		WFProcessContext pCtx = new WFProcessContext(sess, piid);
		return WFDataSlotInstance.self().getAttributes(pCtx, name);
	}

	/**
	 * Returns the map the context builds for all slots of the instance; no names are filtered in
	 * this method.
	 */
	public HashMap getValue(Session sess, long piid)
	{
		SessionManager.validate(sess, "DSSB::getValue(s, piid)");
		WFProcessContext pCtx = new WFProcessContext(sess, piid);
		return pCtx.getAllSlotValue();
	}

	public Object getValue(Session sess, long piid, String dsName)
	{

		SessionManager.validate(sess, "DSSB::getValue(s, piid, dsName)");
		WFProcessContext pCtx = new WFProcessContext(sess, piid);
		return pCtx.getSlotValue(dsName);
	}

	/**
	 * The Vector of names goes through BLUtil.convertVectorToStringArray, and the resulting array
	 * drives the context lookup.
	 */
	public HashMap getValue(Session sess, long piid, Vector name)
	{

		SessionManager.validate(sess, "DSSB::getValue(s, piid, dsNames)");
		WFProcessContext pCtx = new WFProcessContext(sess, piid);
		return pCtx.getSlotValue(BLUtil.convertVectorToStringArray(name));
	}

	/**
	 * All entries of the map are written to one process instance through a single updateSlotValue
	 * call on its context.
	 */
	public void setValue(Session sess, long piid, HashMap values)
	{

		SessionManager.validate(sess, "DSSB::setValues(s, piid, dsValues)");
		WFProcessContext pCtx = new WFProcessContext(sess, piid);
		pCtx.updateSlotValue(values);
	}

	public void setValue(Session sess, long piid, String name, Object value)
	{

		SessionManager.validate(sess, "DSSB::setValue(s, piid, dsName, objval)");
		WFProcessContext pCtx = new WFProcessContext(sess, piid);
		pCtx.updateSlotValue(name, value);
	}

	/**
	 * The three getList overloads build no WFProcessContext; after validation they hand the
	 * session and IDs straight to SVOFactory.
	 */
	public DataSlotList getList(Session s, long piid)
	{
		SessionManager.validate(s, "DSSB::getList(s, piid)");
		return SVOFactory.getDataSlotList(s, piid);
	}

	public DataSlotList getList(Session s, long piid, String[] dsName)
	{
		SessionManager.validate(s, "DSSB::getList(s, piid, dsNames)");
		return SVOFactory.getDataSlotList(s, piid, dsName);
	}

	public DataSlotList getList(Session s, long[] piids, Vector dsName)
	{
		SessionManager.validate(s, "DSSB::getList(s, piid[], dsNamesVector)");
		return SVOFactory.getDataSlotList(s, piids, dsName);
	}

	/**
	 * After validation, a null map returns with nothing done. Each key must be a Long and each
	 * value a HashMap, or the casts throw ClassCastException, and a null or empty inner map is
	 * skipped. Example: {5L -> {a=1}, 6L -> {}} builds one context, for instance 5, and updates
	 * slot a there, while instance 6 is never touched.
	 */
	public void setValue(Session s, HashMap dsNameValueByPI)
	{
		SessionManager.validate(s, "DSSB::set(s,DataSlotList)");
		if (dsNameValueByPI == null) {
			return;
		}
		Iterator iter = dsNameValueByPI.keySet().iterator();
		while (iter.hasNext()) {
			Long piid = (Long) iter.next();
			HashMap dsValues = (HashMap) dsNameValueByPI.get(piid);
			if (dsValues != null && !dsValues.isEmpty()) {
				WFProcessContext pCtx = new WFProcessContext(s, piid.longValue());
				pCtx.updateSlotValue(dsValues);
			}
		}

	}

	public DataSlot getDataSlot(Session s, long piid, String dsName)
	{
		SessionManager.validate(s, "DSSB::getDataSlot(s,piid,dsName)");
		return SVOFactory.getDataSlot(s, piid, dsName);
	}

	public Object getExtBusinessObject(Session s, long piid, String dsName, Object key)
	{
		SessionManager.validate(s, "DSSB::getExtBODataSlot(s,piid,dsName,pkInfo)");
		return SVOFactory.getExtBusinessObject(s, piid, dsName, key);
	}

	/**
	 * Unlike most methods here, this one and appendStringDS declare RemoteException; the increment
	 * itself is done by the context's incrementLongSlotValue.
	 */
	public void incrementLongDS(Session s, long piid, String dsName, long incValue)
			throws RemoteException
	{
		SessionManager.validate(s, "DSSB::incrementLongDS(s,piid,dsName,value)");
		WFProcessContext pCtx = new WFProcessContext(s, piid);
		pCtx.incrementLongSlotValue(dsName, incValue);
	}

	public void appendStringDS(Session s, long piid, String dsName, String appendValue)
			throws RemoteException
	{
		SessionManager.validate(s, "DSSB::appendStringDS(s,piid,dsName,value)");
		WFProcessContext pCtx = new WFProcessContext(s, piid);
		pCtx.appendStringSlotValue(dsName, appendValue);
	}

	/**
	 * Both bulk updateSlotValue overloads pass isMultiTrans unchanged to WFProcessInstance.self()
	 * and build no per-instance context here.
	 */
	@SuppressWarnings("unchecked")
	public void updateSlotValue(Session sess, List<Long> piids, Map<String, Object> dataslots,
			boolean isMultiTrans)
	{

		SessionManager.validate(sess, "updateSlotValue(session, piid, dsValues, isMultiTrans)");
		WFProcessInstance.self().updateSlotValue(sess, piids, dataslots, isMultiTrans);

	}

	/**
	 * Same delegation as the overload above, but with instance IDs and their slot maps combined in
	 * one map.
	 */
	@SuppressWarnings("unchecked")
	public void updateSlotValue(Session s, Map<Long, Map<String, Object>> piDataslots,
			boolean isMultiTrans)
	{
		SessionManager.validate(s, "updateSlotValue(session, piDataslots, isMultiTrans)");
		WFProcessInstance.self().updateSlotValue(s, piDataslots, isMultiTrans);

	}

}
