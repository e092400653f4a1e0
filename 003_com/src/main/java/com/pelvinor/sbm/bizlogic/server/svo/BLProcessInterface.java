package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * This interface represents actions available on process objects and ONLY on
 * process.
 * 
 */
public interface BLProcessInterface {
    /**
     * Returns the process template id of the process instance.
     * 
     */
    long getProcessTemplateID();

    /**
     * Returns the process template name of the process instance.
     * 
     */
    String getProcessTemplateName();

    /**
     * Returns the application name of the process instance.
     * 
     */
    String getAppName();

    /**
     * Returns the process instance id of the process instance.
     * 
     */
    long getProcessInstanceID();

    /**
     * Returns the process instance name of the process instance.
     * 
     */
    String getProcessInstanceName() throws BizLogicClientException, RemoteException;

    /**
     * Returns the data of the process instance.
     * 
     * @return HashMap containing process data.
     * @see BLProcess#getAttributes()
     */
    HashMap getProcessContext();

    /**
     * completes a process instance using the given process data.
     * 
     * @exception BizLogicClientException
     *                , RemoteException
     */
    void complete(HashMap processData) throws BizLogicClientException, RemoteException;

    /**
     * Completes the process instance without passing process data, unlike complete(HashMap). It
     * may fail with BizLogicClientException or RemoteException from the server.
     */
    void complete() throws BizLogicClientException, RemoteException;
}
