package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkItemDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemRS;
import com.pelvinor.sbm.util.BMTimer;

/** <p>The BSWorkItem class to query for Work Item Instances in 
 * bizstore.</p>
 * 
 * <p>This class provides methods to query for work item instances of different 
 * statuses or of all statuses.</p>
 * 
 * <p>In case of any error conditions for e.g. invalid column names, top class 
 * throws an InvalidInputException.  Errors raised due to the execution of a query
 * against the underline database, such as, any invalid SQL syntax, will throw
 * QueryServiceExeception with SQLException as the nested cause inside it.</p>
 * 
 * @see BSWorkStepInstance
 * @see BSProcessInstance
 * @see com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter
 * 
 */
public class BSWorkItem {
    /**
     * These labels are used only by the benchmark timer and the debug log. They do not change what
     * is queried.
     */
    private static final String GETASSIGNEDINSTANCES =
        "BSWorkItemRS::getAssignedInstances(fil)";
    private static final String GETREMOVEDINSTANCES =
        "BSWorkItemRS::getRemovedInstances(fil)";
    private static final String GETSUSPENDEDINSTANCES =
        "BSWorkItemRS::getSuspendedInstances(fil)";
    private static final String GETCOMPLETEDINSTANCES =
        "BSWorkItemRS::getCompletedInstances(fil)";
    private static final String GETTERMINATEDINSTANCES =
        "BSWorkItemRS::getTerminatedInstances(fil)";
    private static final String GETSKIPPEDINSTANCES =
        "BSWorkItemRS::getSkippedInstances(fil)";
    private static final String GETINSTANCES =
        "BSWorkItemRS::getInstances(fil)";
    private static final String GETWORKITEM =
        "BSWorkItemRS::getWorkItem(fil)";

    /** parameter QueryService from client should not be null */
    public BSWorkItem(QueryService qs) {

        // A null service is reported with QSERROR_002. Otherwise it is validated before being
        // stored.
        if (qs == null)
            QSExceptionGenerator.generate("QSERROR_002", 
                    "BSWorkItem:BSWorkItem()");
        else
            qs.validate();

        this.qs = qs;
    }

    /** The method returns the complete set of activated work items in bizstore 
     * that are currently assigned to a certain resource. The filter argument 
     * specifies further conditions for the extraction of work item instances.  
     * This method is called with an assignment attribute in the BSWorkItemFilter 
     * argument.
     * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of work item instances of activated 
     * process instances assigned to a given resource and satisfying the filter
     * condition specified in fil parameter.
     */
    public BSWorkItemRS getAssignedInstances(BSWorkItemFilter fil) {
        // The timer and the debug label start before the query. If the DAO throws, printTimer is
        // skipped and nothing is timed.
        BMTimer timer = QSUtil.getTimer(GETASSIGNEDINSTANCES);
        QSUtil.printDebugAPI(GETASSIGNEDINSTANCES);
        BSWorkItemRS wipirs = null;
        // Unlike BSProcessInstance, this class makes no check of the filter condition. fil,
        // including null, is passed to the DAO as given.
        wipirs = BSWorkItemDAO.getAssignedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** The method returns the complete set of inactive work items that are 
     * removed from a URL or Database server in bizstore. The filter argument 
     * specifies further conditions for the extraction of work item instances.  
     * This method is called only with a selector attribute in the fil argument.
     * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status present 
     * in bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of work item instances of removed 
     * process instances	assigned to a given resource and satisfying 
     * the filter condition specified in fil parameter.
     * 
     */
    public BSWorkItemRS getRemovedInstances(BSWorkItemFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETREMOVEDINSTANCES);
        QSUtil.printDebugAPI(GETREMOVEDINSTANCES);
        // This follows the same sequence as getAssignedInstances. Only the DAO entry point and the
        // label differ.
        BSWorkItemRS wipirs = BSWorkItemDAO.getRemovedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** The method returns the complete set of work items under suspended process
     *  instances in bizstore. The filter argument specifies further conditions 
     *  for the extraction of work item instances.  This method is called only 
     *  with a selector attribute in the fil argument.
     * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of work item instances of suspended 
     * process instances satisfying the filter 
     * condition specified in fil parameter.
     */
    public BSWorkItemRS getSuspendedInstances(
    		BSWorkItemFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETSUSPENDEDINSTANCES);
        QSUtil.printDebugAPI(GETSUSPENDEDINSTANCES);
        BSWorkItemRS wipirs =
            BSWorkItemDAO.getSuspendedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** The method returns the complete set of terminated work items under 
     * terminated process instances in bizstore. The filter argument specifies 
     * further conditions for the extraction of work item instances.  
     * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of work item instances of terminated 
     * process instances satisfying the filter condition specified in fil 
     * parameter.
     */
    public BSWorkItemRS getTerminatedInstances(
    		BSWorkItemFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETTERMINATEDINSTANCES);
        QSUtil.printDebugAPI(GETTERMINATEDINSTANCES);
        BSWorkItemRS wipirs =
            BSWorkItemDAO.getTerminatedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** The method returns the complete set of skipped work items under skipped 
     * process instances in bizstore. The filter argument specifies further 
     * conditions for the extraction of work item instances.
     * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of work item instances of skipped 
     * process instances satisfying the filter condition specified in fil 
     * parameter.
     */
    public BSWorkItemRS getSkippedInstances(
    		BSWorkItemFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETSKIPPEDINSTANCES);
        QSUtil.printDebugAPI(GETSKIPPEDINSTANCES);
        BSWorkItemRS wipirs =
            BSWorkItemDAO.getSkippedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** The method returns the complete set of work items under completed process 
     * instances in bizstore. The filter argument specifies further conditions for 
     * the extraction of work item instances.  Note that completed process instances 
     * of any application appear in the result of this call.
     * To apply the definition of completed process instances defined by an application 
     * the SQL query in the filter argument must be set accordingly.  
     * For example, the condition preclude completed process instances marked only as 
     * closed i.e. status other than 003 completed; or a user-defined status 005.
     * Single element in processFilter array should not be BLProcessInstance.STATUS = 002.
     * 
     * <p>When null is passed as a member variable's value, then corresponding condition
     * for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status present in 
     * bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of work item instances of completed 
     * process instances satisfying the filter condition specified in fil 
     * parameter.
     * 
     */
    public BSWorkItemRS getCompletedInstances(
    		BSWorkItemFilter fil) {
        // The status rules in the method comment are not enforced here. Whatever condition fil
        // carries reaches the DAO unchanged.
        BMTimer timer = QSUtil.getTimer(GETCOMPLETEDINSTANCES);
        QSUtil.printDebugAPI(GETCOMPLETEDINSTANCES);
        BSWorkItemRS wipirs =
            BSWorkItemDAO.getCompletedInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** The method returns all work item instances in bizstore based on the 
     * filter argument. Note that in this call the filter argument can not specify 
     * query or selector attributes.
     * 
     * <p>When null is passed as a member variable's value, then corresponding condition
     * for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status present in 
     * bizstore are returned.</p>
     * 
     * @param 
     * fil BSWorkItemFilter
     * @return 
     * BSWorkItemRS that contains a list of all work item instances satisfying 
     * the filter condition specified in fil parameter.
     */
    public BSWorkItemRS getInstances(BSWorkItemFilter fil) {
        BMTimer timer = QSUtil.getTimer(GETINSTANCES);
        QSUtil.printDebugAPI(GETINSTANCES);
        // Query or selector attributes on fil are neither checked nor removed here before the DAO
        // call.
        BSWorkItemRS wipirs =
            BSWorkItemDAO.getInstances(fil, qs);
        QSUtil.printTimer(timer);
        return wipirs;
    }

    /** This method returns the work item information associated with a 
     * work item ID. 
     * 
     * @param 
     * wiid long
     * @return 
     * BSWorkItemData that contains the Data of the work item.
     */
    public BSWorkItemData getWorkItem(long wiid) {
        BMTimer timer = QSUtil.getTimer(GETWORKITEM);
        QSUtil.printDebugAPI(GETWORKITEM);
        // Only the work item ID is passed. This call does not use the held QueryService.
        BSWorkItemData bswiData = BSWorkItemDAO.getWorkItem(wiid);
        QSUtil.printTimer(timer);
        return bswiData;
    }

    /**
     * Query service object
     */
    private final QueryService qs;
}
