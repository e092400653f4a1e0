package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.enums.WorkstepStatus;
import com.pelvinor.sbm.util.BMTimer;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *   bizlogic to provide Query Service apis on work step instance(s)
 */
public class BSWorkStepInstance {
    /**
     * Session handed to the filter-based DAO queries. The overdue and single-workstep lookups
     * below do not pass it on.
     */
    private final QueryService qs;

    /**
     * These labels name both the timer and the debug line of each API. They are display text only,
     * so changing one changes only what is logged.
     */
    private static final String GETACTIVATEDINSTANCES =
            "BSWorkStepInstanceRS::getActivatedInstances(fil)";
    private static final String GETSUSPENDEDINSTANCES =
            "BSWorkStepInstanceRS::getSuspendedInstances(fil)";
    private static final String GETTERMINATEDINSTANCES =
            "BSWorkStepInstanceRS::getTerminatedInstances(fil)";
    private static final String GETSKIPPEDINSTANCES =
            "BSWorkStepInstanceRS::getSkippedInstances(fil)";
    private static final String GETCOMPLETEDINSTANCES =
            "BSWorkStepInstanceRS::getCompletedInstances(fil)";
    private static final String GETINSTANCES = "BSWorkStepInstanceRS::getInstances(fil)";
    private static final String GETWORKSTEPINSTANCE =
            "BSWorkStepInstanceData::getWorkStepInstance(piid, wsName, loopCounter)";
    private static final String GETWSINSTANCES = "BSWorkStepInstanceRS::getWorkStepInstance(piid, wsName)";
    private static final String GETOVERDUEINSTANCECOUNT =
            "BSWorkStepInstance::getOverdueInstanceCount(ptName, wsStatuses, wsPriorities)";
    private static final String GETOVERDUEINSTANCES =
            "BSWorkStepInstance::getOverdueInstances(ptName, wsName, wsStatuses, wsPriorities)";

    /**
     *  Public constructor
     */
    public BSWorkStepInstance(QueryService qs) {
        // A null session is reported with QSERROR_002. A non-null one is validated before it is
        // stored, so later calls can rely on it having passed validate().
        if (qs == null)
            QSExceptionGenerator.generate("QSERROR_002", "BSWorkStepInstance:BSWorkStepInstance()");
        else
            qs.validate();
        this.qs = qs;
    }

    /*
     * Returns BSWorkStepInstanceRS containing the list of all activated work step instances
     */
    public BSWorkStepInstanceRS getActivatedInstances(BSWorkStepInstanceFilter fil) {
        // The timer starts before the debug print, so the reported time covers the logging and the
        // DAO query together.
        BMTimer timer = QSUtil.getTimer(GETACTIVATEDINSTANCES);
        QSUtil.printDebugAPI(GETACTIVATEDINSTANCES);
        // The filter is passed through unchanged; any null or empty filter handling is left to the
        // DAO.
        BSWorkStepInstanceRS bswsirs = BSWorkStepInstanceDAO.getActivatedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return bswsirs;
    }

    /**
     * This API is an alternative to the following code:
     * <PRE>
     * 		List ptKeys = getPTKeys();
     * 		for(iterate each ptKey in ptKeys) {
     *				for(iterate for each wsStatus in wsStatuses) {
     *					for (iterate for each wsPriority in wsPriorities) {
	 *						Count overdue work item return
     *					}
     *				}
     * 		}
     * </PRE>
     * Retrieves the number of overdue work step instances.
     *
     * @param wsStatusList List of WorkstepStatus values
     * @param wsPriorityList List of work step priorities
     * @param ptName name of the process template, must not be null or blank
     **/
    public List<LinkedHashMap<String, Object>> getOverdueInstanceCount(String ptName,
            List<WorkstepStatus> wsStatusList, List<String> wsPriorityList) {
        BMTimer timer = QSUtil.getTimer(GETOVERDUEINSTANCECOUNT);
        QSUtil.printDebugAPI(GETOVERDUEINSTANCECOUNT);
        // Trimming makes a name of only spaces count as blank, the same as null. The status and
        // priority lists are not checked here and reach the DAO as given, including null or empty.
        if (null == ptName || ptName.trim().length() <= 0)
            QSExceptionGenerator.generate("QS_Msg_019", "BSWorkStepInstanceDAO.getOverdueInstanceCount()", ptName);

        // No QueryService is passed, unlike the filter-based queries, so the count does not depend
        // on this session.
        List<LinkedHashMap<String, Object>> overdueWSCounts =
                BSWorkStepInstanceDAO.getOverdueInstanceCount(ptName, wsStatusList, wsPriorityList);
        QSUtil.printTimer(timer);
        return overdueWSCounts;
    }

    /**
     * This API is an alternative to the following code:
     * <PRE>
     * 		List ptKeys = getPTKeys();
     * 		for(iterate each ptKey in ptKeys) {
     * 			List piInstances = getProcessInstances(ptKey);
     *				for(iterate for each wsStatus in wsStatuses) {
     *					for (iterate for each wsPriority in wsPriorities) {
	 *						List wsInstances = getWorkStepInstances(wsName);
	 *						for(iterate each wsInstance in wsInstances) {
	 *								bswsis.add(wsInstance);
	 *						}
     *					}
     *				}
     * 		}
     * </PRE>
     * Retrieves the list of overdue work step instances.
     * <p/>
     * @param ptName name of the process template, must not be null or blank
     * @param wsName workstep name, must not be null or blank
     * @param wsStatusList List of WorkstepStatus values
     * @param wsPriorityList List of work step priorities
     * @return List of BSWorkStepInstanceData objects
     */
    public List<BSWorkStepInstanceData> getOverdueInstances(String ptName, String wsName,
            List<WorkstepStatus> wsStatusList, List<String> wsPriorityList) {
        BMTimer timer = QSUtil.getTimer(GETOVERDUEINSTANCES);
        QSUtil.printDebugAPI(GETOVERDUEINSTANCES);
        // The template name is checked before the workstep name. When both are blank, QS_Msg_019
        // is generated first, then QS_Msg_2000.
        if (null == ptName || ptName.trim().length() <= 0)
            QSExceptionGenerator.generate("QS_Msg_019", "BSWorkStepInstanceDAO.getOverdueInstances()", ptName);
        if (null == wsName || wsName.trim().length() <= 0)
            QSExceptionGenerator.generate("QS_Msg_2000", "BSWorkStepInstanceDAO.getOverdueInstances()", wsName);

        // Each list element is one matching instance, not a count, so the result can be much
        // larger than getOverdueInstanceCount for the same arguments.
        List<BSWorkStepInstanceData> overdueWSs =
                BSWorkStepInstanceDAO.getOverdueInstances(ptName, wsName, wsStatusList, wsPriorityList);
        QSUtil.printTimer(timer);
        return overdueWSs;
    }

    /*
     * Returns BSWorkStepInstanceRS containing the list of all completed work step instances
     */
    public BSWorkStepInstanceRS getCompletedInstances(BSWorkStepInstanceFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETCOMPLETEDINSTANCES);
        QSUtil.printDebugAPI(GETCOMPLETEDINSTANCES);
        BSWorkStepInstanceRS bswsirs = BSWorkStepInstanceDAO.getCompletedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return bswsirs;
    }

    /*
     * Returns BSWorkStepInstanceRS containing the list of all suspended work step instances
     */
    public BSWorkStepInstanceRS getSuspendedInstances(BSWorkStepInstanceFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETSUSPENDEDINSTANCES);
        QSUtil.printDebugAPI(GETSUSPENDEDINSTANCES);
        BSWorkStepInstanceRS bswsirs = BSWorkStepInstanceDAO.getSuspendedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return bswsirs;
    }

    /*
     * Returns BSWorkStepInstanceRS containing the list of all terminated work step instances
     */
    public BSWorkStepInstanceRS getTerminatedInstances(BSWorkStepInstanceFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETTERMINATEDINSTANCES);
        QSUtil.printDebugAPI(GETTERMINATEDINSTANCES);
        BSWorkStepInstanceRS bswsirs = BSWorkStepInstanceDAO.getTerminatedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return bswsirs;
    }

    /*
     * Returns BSWorkStepInstanceRS containing the list of all skipped work step instances
     */
    public BSWorkStepInstanceRS getSkippedInstances(BSWorkStepInstanceFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETSKIPPEDINSTANCES);
        QSUtil.printDebugAPI(GETSKIPPEDINSTANCES);
        BSWorkStepInstanceRS bswsirs = BSWorkStepInstanceDAO.getSkippedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return bswsirs;
    }

    /*
     * Returns BSWorkStepInstanceRS containing the list of all existing work step instances
     */
    public BSWorkStepInstanceRS getInstances(BSWorkStepInstanceFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETINSTANCES);
        QSUtil.printDebugAPI(GETINSTANCES);
        BSWorkStepInstanceRS bswsirs = BSWorkStepInstanceDAO.getInstances(fil, qs);
        QSUtil.printTimer(timer);
        return bswsirs;
    }

    /**
     * Retrieves the BSWorkStepInstanceData object of a work step instance, without a specific loop counter.
     * @param piid process instance Id
     * @param wsName workstep name
     */
    public BSWorkStepInstanceData getWorkStepInstance(long piid, String wsName) {
        // -1 is the loop counter that asks for no specific loop, as the three-argument form
        // documents.
        return getWorkStepInstance(piid, wsName, -1);
    }

    /**
     * Retrieves the work step instance data for the given process instance, workstep name and loop counter.
     * @param piid process instance Id.
     * @param wsName workstep name for which user wants the workstep instance data.
     * @param loopCounter the loop number of the workstep instance, '-1' if no specific loop is requested
     * @return BSWorkStepInstanceData, the workstep instance data for the process instance for given loop number
     */
    public BSWorkStepInstanceData getWorkStepInstance(long piid, String wsName, int loopCounter) {
        BMTimer timer = QSUtil.getTimer(GETWORKSTEPINSTANCE);
        QSUtil.printDebugAPI(GETWORKSTEPINSTANCE);

        /* variable to hold BizStore instance object which we will return to user 
		 */
        BSWorkStepInstanceData bswsiData = null;
        // piid and wsName reach the DAO unchecked. The DAO result is returned as is, with no null
        // test here.
        bswsiData = BSWorkStepInstanceDAO.getWorkStepInstance(piid, wsName, loopCounter);
        QSUtil.printTimer(timer);
        return bswsiData;
    }

    /**
     * Retrieves all work step instances with the specified work step in a process instance. 
     * In general, a workstep can be executed more than once, as in the case of a loop.      
     *	
     * @param piid Id of the process instance.
     * @param wsName workstep name
     * @return <code>BSWorkStepInstanceRS</code> object containing the <code>BSWorkStepInstanceData</code> objects 
     */
    public BSWorkStepInstanceRS getInstances(long piid, String wsName) {
        BMTimer timer = QSUtil.getTimer(GETWSINSTANCES);
        QSUtil.printDebugAPI(GETWSINSTANCES);

        BSWorkStepInstanceRS bswsiRS = null;
        // Returns every execution of the workstep in the process instance, for example one per
        // loop pass. The single-instance lookup above instead picks one by loop counter.
        bswsiRS = BSWorkStepInstanceDAO.getWorkStepInstance(piid, wsName);
        QSUtil.printTimer(timer);
        return bswsiRS;
    }
}
