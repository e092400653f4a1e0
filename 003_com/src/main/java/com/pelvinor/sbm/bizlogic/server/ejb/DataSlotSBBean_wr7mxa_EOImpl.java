/*
 * Remote-facing object for the stateless data slot bean. Each DataSlotSB method packs its
 * arguments into an Object array, boxing long and boolean values, and hands it to
 * SessionRemoteMethodInvoker.invoke together with its MethodDescriptor and a fixed integer index.
 * __WL_invoke takes such an array and index, unboxes the arguments and calls the matching method
 * on the target cast to DataSlotSBBean_wr7mxa_Intf. Each forwarding method's index and argument
 * order must stay paired with its case there, or calls reach the wrong method or fail on a cast.
 * EJBObject housekeeping goes to the StatelessEJBObject superclass with its own descriptor.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

public final class DataSlotSBBean_wr7mxa_EOImpl extends StatelessEJBObject
		implements
			DataSlotSB,
			EJBObject,
			Invokable
{
	/**
	 * There are 21 descriptors, one for each of the 16 remote methods and the 5 housekeeping
	 * methods. None is assigned in this class; each is read when its method runs.
	 */
	public static MethodDescriptor md_eo_appendStringDS_com_pelvinor_sbm_bizlogic_util_SessionlSS;
	public static MethodDescriptor md_eo_getExtBusinessObject_com_pelvinor_sbm_bizlogic_util_SessionlSO;
	public static MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
	public static MethodDescriptor md_eo_getEJBHome;
	public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
	public static MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_remove;
	public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAljava_util_Vector;
	public static MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_SessionlSO;
	public static MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
	public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
	public static MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vector;
	public static MethodDescriptor md_eo_incrementLongDS_com_pelvinor_sbm_bizlogic_util_SessionlSl;
	public static MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_getHandle;
	public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapb;
	public static MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapb;
	public static MethodDescriptor md_eo_getPrimaryKey;

	/**
	 * Index 0. piid is boxed to Long because the array holds objects, and case 0 unboxes it again;
	 * as with every void method, the invoker's result is ignored.
	 */
	public void appendStringDS(Session s, long piid, String dsName, String appendValue)
			throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_appendStringDS_com_pelvinor_sbm_bizlogic_util_SessionlSS), new Object[]{
				s, new Long(piid), dsName, appendValue}, 0);
	}

	/**
	 * Index 1. The invoker's Object result is cast back to HashMap, the type that case 1 gets from
	 * the bean's getAttributes.
	 */
	public HashMap getAttributes(Session s, long piid, String dsName) throws RemoteException
	{
		return (HashMap) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlS), new Object[]{
				s, new Long(piid), dsName}, 1);
	}

	/**
	 * Index 2, paired with case 2; the result is cast back to DataSlot.
	 */
	public DataSlot getDataSlot(Session s, long piid, String dsName) throws RemoteException
	{
		return (DataSlot) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS), new Object[]{
				s, new Long(piid), dsName}, 2);
	}

	/**
	 * Index 3. The key goes into the array unchanged, and casting the result to Object has no
	 * effect.
	 */
	public Object getExtBusinessObject(Session s, long piid, String dsName, Object key)
			throws RemoteException
	{
		return (Object) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getExtBusinessObject_com_pelvinor_sbm_bizlogic_util_SessionlSO), new Object[]{
				s, new Long(piid), dsName, key}, 3);
	}

	/**
	 * Index 4, the single-ID overload. The three getList overloads use separate indices 4, 5 and
	 * 6, so the dispatch can tell them apart although they share a name.
	 */
	public DataSlotList getList(Session s, long piid) throws RemoteException
	{
		return (DataSlotList) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getList_com_pelvinor_sbm_bizlogic_util_Sessionl), new Object[]{
				s, new Long(piid)}, 4);
	}

	/**
	 * Index 5. The String array of names goes into the params array as is, next to the boxed
	 * instance ID.
	 */
	public DataSlotList getList(Session s, long piid, String[] dsNames) throws RemoteException
	{
		return (DataSlotList) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionlAS), new Object[]{
				s, new Long(piid), dsNames}, 5);
	}

	/**
	 * Index 6. The long array is already an object, so unlike the single-ID overloads it needs no
	 * boxing, and case 6 casts it straight back to long[].
	 */
	public DataSlotList getList(Session s, long[] piids, Vector dsNames) throws RemoteException
	{
		return (DataSlotList) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAljava_util_Vector), new Object[]{
				s, piids, dsNames}, 6);
	}

	/**
	 * Indices 7, 8 and 9 cover the three getValue overloads in the order they appear here.
	 */
	public HashMap getValue(Session s, long piid) throws RemoteException
	{
		return (HashMap) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionl), new Object[]{
				s, new Long(piid)}, 7);
	}

	public Object getValue(Session s, long piid, String dsName) throws RemoteException
	{
		return (Object) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getValue_com_pelvinor_sbm_bizlogic_util_SessionlS), new Object[]{
				s, new Long(piid), dsName}, 8);
	}

	public HashMap getValue(Session s, long piid, Vector dsNames) throws RemoteException
	{
		return (HashMap) SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vector), new Object[]{
				s, new Long(piid), dsNames}, 9);
	}

	/**
	 * Index 10. Both piid and incValue are boxed, so case 10 unboxes params[1] and params[3].
	 */
	public void incrementLongDS(Session s, long piid, String dsName, long incValue)
			throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_incrementLongDS_com_pelvinor_sbm_bizlogic_util_SessionlSl), new Object[]{
				s, new Long(piid), dsName, new Long(incValue)}, 10);
	}

	/**
	 * Indices 11 to 13 cover the setValue overloads. Index 13 is the only one whose array holds no
	 * boxed ID, since the instance IDs there are keys inside the map.
	 */
	public void setValue(Session s, long piid, String dsName, Object dsValue) throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_setValue_com_pelvinor_sbm_bizlogic_util_SessionlSO), new Object[]{
				s, new Long(piid), dsName, dsValue}, 11);
	}

	public void setValue(Session s, long piid, HashMap dsValues) throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap), new Object[]{
				s, new Long(piid), dsValues}, 12);
	}

	public void setValue(Session s, HashMap dsNameValueByPI) throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap), new Object[]{
				s, dsNameValueByPI}, 13);
	}

	/**
	 * The raw List and Map match the erased generic signatures in DataSlotSB. isMultiTrans is
	 * boxed to Boolean here and unboxed in case 14.
	 */
	public void updateSlotValue(Session sess, List piids, Map dataslots, boolean isMultiTrans)
			throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapb), new Object[]{
				sess, piids, dataslots, new Boolean(isMultiTrans)}, 14);
	}

	/**
	 * Index 15 is the highest. A new remote method needs a new index here and a matching case in
	 * both switches below.
	 */
	public void updateSlotValue(Session s, Map piDataslots, boolean isMultiTrans)
			throws RemoteException
	{
		SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapb), new Object[]{
				s, piDataslots, new Boolean(isMultiTrans)}, 15);
	}

	/**
	 * Unpacks params in the order the forwarding methods filled them and calls the target, with
	 * void methods returning null. Example: getValue(s, 42, "x") sends {s, Long 42, "x"} with
	 * index 8, and case 8 calls getValue(s, 42L, "x") on the target.
	 */
	public Object __WL_invoke(Object targetObject, Object[] params, int methodIndex)
			throws Throwable
	{
		switch (methodIndex) {
			case 0 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).appendStringDS((Session) params[0],
						((Long) params[1]).longValue(), (String) params[2], (String) params[3]);
				return null;
			case 1 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getAttributes((Session) params[0],
						((Long) params[1]).longValue(), (String) params[2]);
			case 2 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getDataSlot((Session) params[0],
						((Long) params[1]).longValue(), (String) params[2]);
			case 3 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getExtBusinessObject(
						(Session) params[0], ((Long) params[1]).longValue(), (String) params[2],
						(Object) params[3]);
			case 4 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getList((Session) params[0],
						((Long) params[1]).longValue());
			case 5 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getList((Session) params[0],
						((Long) params[1]).longValue(), (String[]) params[2]);
			case 6 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getList((Session) params[0],
						(long[]) params[1], (Vector) params[2]);
			case 7 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getValue((Session) params[0],
						((Long) params[1]).longValue());
			case 8 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getValue((Session) params[0],
						((Long) params[1]).longValue(), (String) params[2]);
			case 9 :
				return ((DataSlotSBBean_wr7mxa_Intf) targetObject).getValue((Session) params[0],
						((Long) params[1]).longValue(), (Vector) params[2]);
			case 10 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).incrementLongDS((Session) params[0],
						((Long) params[1]).longValue(), (String) params[2],
						((Long) params[3]).longValue());
				return null;
			case 11 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).setValue((Session) params[0],
						((Long) params[1]).longValue(), (String) params[2], (Object) params[3]);
				return null;
			case 12 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).setValue((Session) params[0],
						((Long) params[1]).longValue(), (HashMap) params[2]);
				return null;
			case 13 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).setValue((Session) params[0],
						(HashMap) params[1]);
				return null;
			case 14 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).updateSlotValue((Session) params[0],
						(List) params[1], (Map) params[2], ((Boolean) params[3]).booleanValue());
				return null;
			case 15 :
				((DataSlotSBBean_wr7mxa_Intf) targetObject).updateSlotValue((Session) params[0],
						(Map) params[1], ((Boolean) params[2]).booleanValue());
				return null;
		}
		// Reached only when no case matched, that is for an index below 0 or above 15.
		throw new IllegalArgumentException("No method found for index : " + methodIndex);
	}

	/**
	 * Every index from 0 to 15 returns without acting on the throwable; only an unknown index
	 * throws IllegalArgumentException.
	 */
	public void __WL_handleException(int methodIndex, Throwable throwable) throws Throwable
	{
		switch (methodIndex) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 15 :
				return;
		}
		throw new IllegalArgumentException("No method found for index : " + methodIndex);
	}

	/**
	 * Does nothing; the class has no instance fields to settle when operations finish.
	 */
	public void operationsComplete()
	{ /* intentionally blank */
	}

	/**
	 * remove, getEJBHome, getHandle, getPrimaryKey and isIdentical each pass their own descriptor
	 * to the StatelessEJBObject method of the same name.
	 */
	public void remove() throws RemoveException, RemoteException
	{
		super.remove(md_eo_remove);
	}

	public EJBHome getEJBHome() throws RemoteException
	{
		return super.getEJBHome(md_eo_getEJBHome);
	}

	public Handle getHandle() throws RemoteException
	{
		return super.getHandle(md_eo_getHandle);
	}

	public Object getPrimaryKey() throws RemoteException
	{
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}

	/**
	 * The other EJBObject is forwarded unchanged, together with its descriptor, to the superclass.
	 */
	public boolean isIdentical(javax.ejb.EJBObject eo) throws RemoteException
	{
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, eo);
	}
}
