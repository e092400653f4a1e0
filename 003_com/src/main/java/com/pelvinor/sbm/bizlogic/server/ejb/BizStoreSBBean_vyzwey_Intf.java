/*
 * Declares the bean-side contract on top of WLEnterpriseBean: the EJB lifecycle callbacks, session
 * context access, and the store's start, stop, refresh and status operations.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface BizStoreSBBean_vyzwey_Intf extends WLEnterpriseBean
{
	public void ejbActivate();
	public void ejbPassivate();
	public void ejbRemove();
	public void ejbCreate();
	public SessionContext getEJBContext();
	public void setSessionContext( SessionContext ctx );
	public void start( String url, String calendar ) ;
	public void stop( java.lang.String url, java.lang.String calendar )   ;
	public void refresh() ;
	public int getStatus() ;
	public String getStatusMsg(  ) ;
}
