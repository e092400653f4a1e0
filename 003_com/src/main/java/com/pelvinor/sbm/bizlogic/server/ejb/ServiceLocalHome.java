/*
 * Local home whose no-argument create returns a ServiceLocal or throws CreateException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface ServiceLocalHome
  extends EJBLocalHome
{
  public abstract ServiceLocal create()
    throws CreateException;
}
