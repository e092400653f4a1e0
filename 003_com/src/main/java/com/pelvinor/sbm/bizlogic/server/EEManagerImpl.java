package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.HashMap;
import java.util.Hashtable;

public class EEManagerImpl implements EEManager {
    /**
     * Creates a sub process instance through the BizLogic manager, connected
     * as the guest user.
     *
     * @param channel
     *            point to point or publish subscribe
     * @param caller
     *            caller address
     * @param wsname
     *            WorkStep instance Name
     * @param ppname
     *            process package name
     * @param callback
     *            boolean flag telling whether a message should be sent on
     *            completion of the process instance
     * @param creator
     *            creator of the process instance
     * @param ptName
     *            process template name
     * @param piName
     *            process instance name
     * @param priority
     *            priority value
     * @param inputSlots
     *            HashMap containing values of the input slots
     * @param callerInfo
     *            caller information
     * @return the id of the created sub process instance, or -1 on failure
     */
    @Override
    public long createProcessInstance(String channel, String caller, String wsname, String ppname, boolean callback, String creator, String ptName, String piName, String priority, HashMap inputSlots, HashMap callerInfo) {
        // -1 is the failure result. Any exception from the lookup, connect or create below is
        // caught, and this value is then returned unchanged.
        long subpiid = -1;
        try {
            if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debug("\n ******** EEManagerImpl.createProcessInstance() ******");
                BLControl.logger.debug("channel = " + channel);
                BLControl.logger.debug("caller = " + caller);
                BLControl.logger.debug("wsname = " + wsname);
                BLControl.logger.debug("ppname = " + ppname);
                BLControl.logger.debug("callback = " + callback);
                BLControl.logger.debug("creator = " + creator);
                BLControl.logger.debug("PTName = " + ptName);
                BLControl.logger.debug("PIName = " + piName);
                BLControl.logger.debug("priority = " + priority);
                BLControl.logger.debug("inputSlots = " + inputSlots);
                BLControl.logger.debug("callerInfo = " + callerInfo);
            }
            // A new manager bean is looked up and created on every call. Nothing is cached between
            // calls.
            BizLogicManager manager = getBLServer();
            // The session always connects as the guest user, whatever the creator is. The creator
            // is passed on separately below.
            String session = manager.connect(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd());

            // channel, wsname and ppname are only logged. They are not passed to the sub process
            // creation.
            subpiid = manager.createSubProcessInstance(session, caller, callback, creator, ptName, piName, priority, inputSlots, callerInfo);
        } catch (Throwable th) {
            BLControl.logger.error("EEManagerImpl.createProcessInstance", th);
        }
        return subpiid;
    }

    /**
     * this method does nothing
     */
    @Override
    public void removeProcessInstance(String callBackAddress, String caller, String packageName, boolean sync) {
    }

    /**
     * Do nothing
     *
     * @return null
     */
    @Override
    public Hashtable callRemoteEP(String callBackAddress, String caller, String wstepname, String ppname, String epname, Hashtable inslots, String instance, Hashtable outslots) {
        return null;
    }

    /**
     * Not implemented
     */
    @Override
    public void subprocessCompleted(String channel, String caller, String packageName, Hashtable resultValues) {
    }

    /**
     * Lookup and create failures propagate to the caller. createProcessInstance turns them into
     * -1.
     */
    private BizLogicManager getBLServer() throws Exception {
		BizLogicManagerHome managerHome = (BizLogicManagerHome) SBMControl.homeFactory.lookupHome(ServiceLocator.self().getAppServerID(), "BizLogicManager", BizLogicManagerHome.class);

		return managerHome.create();
	}
}
