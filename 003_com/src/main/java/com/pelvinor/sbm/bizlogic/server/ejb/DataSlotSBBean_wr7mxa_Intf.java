/*
 * Declares what can be called on a DataSlotSBBean instance: the session bean lifecycle callbacks
 * plus the data slot operations, most of them taking a Session and a long id.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

public interface DataSlotSBBean_wr7mxa_Intf extends weblogic.ejb.container.interfaces.WLEnterpriseBean
{
	public void ejbActivate()
	;
	public void ejbCreate()
	;
	public void ejbPassivate()
	;
	public void ejbRemove()
	;
	public void setSessionContext(javax.ejb.SessionContext param0)
	;
	public java.util.HashMap getAttributes(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2)
	;
	/**
	 * getValue has three overloads: with a Vector or with no third argument it returns a HashMap,
	 * and with a String it returns one Object.
	 */
	public java.util.HashMap getValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.util.Vector JRS_p_2)
	;
	public java.util.HashMap getValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1)
	;
	public java.lang.Object getValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2)
	;
	public void setValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2, java.lang.Object JRS_p_3)
	;
	/**
	 * getList is overloaded on how ids are given: a long array with a Vector, or one long with or
	 * without a String array.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getList(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long[] JRS_p_1, java.util.Vector JRS_p_2)
	;
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getList(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String[] JRS_p_2)
	;
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getList(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1)
	;
	/**
	 * appendStringDS and incrementLongDS are the only methods here that declare RemoteException.
	 */
	public void appendStringDS(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2, java.lang.String JRS_p_3)
	throws java.rmi.RemoteException;
	public void incrementLongDS(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2, long JRS_p_3)
	throws java.rmi.RemoteException;
	/**
	 * The two updateSlotValue overloads differ only in the leading List argument; both end with a
	 * Map and a boolean flag.
	 */
	public void updateSlotValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, java.util.List JRS_p_1, java.util.Map JRS_p_2, boolean JRS_p_3)
	;
	public void updateSlotValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, java.util.Map JRS_p_1, boolean JRS_p_2)
	;
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlot getDataSlot(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2)
	;
	public void setValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.util.HashMap JRS_p_2)
	;
	public void setValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, java.util.HashMap JRS_p_1)
	;
	/**
	 * Returns a SessionContext, while __WL_getEJBContext in the bean class returns the plain
	 * EJBContext stored through __WL_setEJBContext.
	 */
	public javax.ejb.SessionContext getEJBContext()
	;
	public java.lang.Object getExtBusinessObject(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0, long JRS_p_1, java.lang.String JRS_p_2, java.lang.Object JRS_p_3)
	;
}
