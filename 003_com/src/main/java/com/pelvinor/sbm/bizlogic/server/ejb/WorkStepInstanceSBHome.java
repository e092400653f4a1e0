package com.pelvinor.sbm.bizlogic.server.ejb;

/**
 * The home interface for WorkStepInstanceSBBean session bean.
 */
public interface WorkStepInstanceSBHome extends javax.ejb.EJBHome 
{
    /**
     * Takes no arguments, matching the bean's no-argument ejbCreate(). The caller receives a
     * remote WorkStepTemplateSB-style reference for WorkStepInstanceSB.
     */
    WorkStepInstanceSB create()
       throws java.rmi.RemoteException, javax.ejb.CreateException;
}
