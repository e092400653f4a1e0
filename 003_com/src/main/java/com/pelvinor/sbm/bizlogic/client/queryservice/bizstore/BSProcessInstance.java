package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceRS;
import com.pelvinor.sbm.util.BMTimer;

import java.util.List;

/** <p>The BSProcessInstance class queries for process instances in 
 * bizstore.</p>
 *  
 * <p>This class provides methods to query for process instances of 
 * different statuses or of all statuses.</p> 
 * 
 * <p>In case of any error conditions for e.g. invalid column names, top class 
 * throws an InvalidInputException.  Errors raised due to the execution of a
 * query against the underline database, such as, any invalid SQL syntax, 
 * will throw QueryServiceExeception with SQLException as the nested cause 
 * inside it.</p>
 * 
 * @see BSWorkStepInstance
 * @see com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter
 * 
 */
public class BSProcessInstance
{
	/**
	 * These labels are used only by the benchmark timer and the debug log. Each names the public
	 * call being reported, not a DAO method.
	 */
	private static final String GETACTIVATEDINSTANCES = 
		"BSProcessInstanceRS::getActivatedInstances(fil)";
	private static final String GETREMOVEDINSTANCES = 
		"BSProcessInstanceRS::getRemovedInstances(fil)";
	private static final String GETSUSPENDEDINSTANCES =
		"BSProcessInstanceRS::getSuspendedInstances(fil)";
	private static final String GETCOMPLETEDINSTANCES =
        "BSProcessInstanceRS::getCompletedInstances(fil)";
	private static final String GETINSTANCES = 
		"BSProcessInstanceRS::getInstances(fil)";
	private static final String GETPROCESSINSTANCE = 
		"BSProcessInstanceRS::getProcessInstance(piid)";

	/** parameter QueryService from client should not be null */
	public BSProcessInstance(QueryService qs) 
	{
		// A null service is reported through QSExceptionGenerator with QSERROR_002. A non-null one
		// is validated before it is stored.
		if (qs == null)
			QSExceptionGenerator.generate(
					"QSERROR_002", "BSProcessInstance:BSProcessInstance()");
		else
			qs.validate();
		this.qs = qs;
	}

	/** The method returns the complete set of activated process instances in
	 * bizstore based on the filter that is passed as the parameter. This method 
	 * is to perform any operation such as modify priority, terminate, etc. on 
	 * activated process instances.
	 * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
	 * 
	 * @param 
	 * fil BSProcessInstanceFilter
	 * @return 
	 * BSProcessInstanceRS that contains a list of activated process instances 
	 * satisfying the condition specified in the filter parameter
	 */
	public BSProcessInstanceRS getActivatedInstances(BSProcessInstanceFilter fil)
	{
		// The keyword check runs before the timer starts, so a refused filter is neither timed nor
		// logged as an API call.
		checkRestrictedKeyWord( fil );
		BMTimer timer = QSUtil.getTimer(GETACTIVATEDINSTANCES);
		QSUtil.printDebugAPI(GETACTIVATEDINSTANCES);
		BSProcessInstanceRS bspirs = BSProcessInstanceDAO.getActivatedInstances(fil, qs);
		// If the DAO call throws, this line is never reached and no timing is printed.
		QSUtil.printTimer(timer);
		return bspirs;
	}

	/** The method returns the complete set of removed process instances in 
	 * bizstore based on the filter that is passed as the parameter.
	 * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
	 * 
	 * @param 
	 * fil BSProcessInstanceFilter
	 * @return 
	 * BSProcessInstanceRS that contains a list of removed process instances 
	 * satisfying the condition specified in the filter parameter
	 */
	public BSProcessInstanceRS getRemovedInstances(BSProcessInstanceFilter fil)
	{  
		checkRestrictedKeyWord( fil );
		BMTimer timer = QSUtil.getTimer(GETREMOVEDINSTANCES);
		QSUtil.printDebugAPI(GETREMOVEDINSTANCES);
		BSProcessInstanceRS bspirs = BSProcessInstanceDAO.getRemovedInstances(fil, qs);
		QSUtil.printTimer(timer);
		return bspirs;
	}

	/** The method returns the complete set of suspended process instances in 
	 * bizstore based on the filter that is passed as the parameter.
	 * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
	 * 
	 * @param 
	 * fil BSProcessInstanceFilter
	 * @return 
	 * BSProcessInstanceRS that contains a list of suspended process instances 
	 * satisfying the condition specified in the filter parameter
	 */
	public BSProcessInstanceRS getSuspendedInstances(BSProcessInstanceFilter fil)
	{
		checkRestrictedKeyWord( fil );
		BMTimer timer = QSUtil.getTimer(GETSUSPENDEDINSTANCES);
		QSUtil.printDebugAPI(GETSUSPENDEDINSTANCES);
		BSProcessInstanceRS bspirs = BSProcessInstanceDAO.getSuspendedInstances(fil, qs);
		QSUtil.printTimer(timer);
		return bspirs;
	}

	/** The method returns the complete set of completed process instances in 
	 * bizstore based on the filter that is passed as the parameter.
	 * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
	 * 
	 * @param 
	 * fil BSProcessInstanceFilter
	 * @return 
	 * BSProcessInstanceRS that contains a list of completed process instances 
	 * satisfying the condition specified in the filter parameter
	 */
	public BSProcessInstanceRS getCompletedInstances(BSProcessInstanceFilter fil)
	{
		checkRestrictedKeyWord( fil );
		BMTimer timer = 
		QSUtil.getTimer(GETCOMPLETEDINSTANCES);
		QSUtil.printDebugAPI(GETCOMPLETEDINSTANCES);
		BSProcessInstanceRS bspirs = BSProcessInstanceDAO.getCompletedInstances(fil, qs);
		QSUtil.printTimer(timer);
		return bspirs;
	}

	/** The method returns the complete set of process instances irrespective of
	 * their status in bizstore based on the filter that is passed as the parameter.
	 * This method is to get a complete set of process instances for generation of any 
	 * reports about application KPI.
	 * 
     * <p>When null is passed as a member variable's value, then corresponding 
     * condition for that member variable does not get applied. In case all 
     * member variables are null then all process instances of each status 
     * present in bizstore are returned.</p>
	 * 
	 * @param 
	 * fil BSProcessInstanceFilter
	 * @return 
	 * BSProcessInstanceRS that contains a list of all process instances 
	 * satisfying the condition specified in filter parameter
	 */
	public BSProcessInstanceRS getInstances(BSProcessInstanceFilter fil)
	{
		// Unlike the four status-specific calls, this one does not run checkRestrictedKeyWord. A
		// condition naming STATUS is passed on to the DAO.
		BMTimer timer = 
		QSUtil.getTimer(GETINSTANCES);
		QSUtil.printDebugAPI(GETINSTANCES);
		BSProcessInstanceRS bspirs = BSProcessInstanceDAO.getInstances(fil, qs);
		QSUtil.printTimer(timer);
		return bspirs;
	}

	/** The method returns the process instance information associated with a 
	 * process instance ID. 
	 * 
	 * @param 
	 * piid long
	 * @return 
	 * BSProcessInstanceData that contains the instance information of the process
	 */
	public BSProcessInstanceData getProcessInstance( long piid )
	{
		BMTimer timer = 
		QSUtil.getTimer(GETPROCESSINSTANCE);
		QSUtil.printDebugAPI(GETPROCESSINSTANCE);
		// The lookup uses the ID alone. The QueryService held by this object is not passed to the
		// DAO.
		BSProcessInstanceData bspiData = BSProcessInstanceDAO.getProcessInstance(piid);
		QSUtil.printTimer(timer);
		return bspiData;
	}
	
	/**
	 * There is no timer, debug output or QueryService here. The parent ID goes straight to the
	 * DAO.
	 */
	public List<BSProcessInstanceData> getSubProcessInstances( long parentID ) {
		return BSProcessInstanceDAO.getSubProcessInstances(parentID);
	}
	
	public static long getProcessInstanceId(String ptName, String monitorDSValue) {
		// This method is static, so no QueryService is validated. A null, empty or whitespace-only
		// value such as "  " is reported with QS_Msg_073, naming ptName.
		if(monitorDSValue == null || monitorDSValue.trim().length() == 0) {
			QSExceptionGenerator.generate("QS_Msg_073", 
					"BSProcessInstance.getProcessInstanceId", ptName);
		}
		
		long ptId = BSProcessInstanceDAO.getProcessInstanceId(ptName, 
				monitorDSValue, true);
		return ptId;
	}
	
	/**
	 * Like getProcessInstanceId, this is static and needs no QueryService instance.
	 */
	public static List<Long> getSubProcessInstanceIDs( long parentID ) 
	{
		return BSProcessInstanceDAO.getSubProcessInstanceIDs(parentID);
	}

	/** Rejects filter conditions that refer to the process instance status. */
	private void checkRestrictedKeyWord(BSProcessInstanceFilter fil) {
		// A null filter, a null condition or an empty condition passes without any check.
		if( fil != null ) {			
			String condition = fil.getCondition();
			if ( condition != null ) {
				// Upper-casing makes the match case-insensitive, so status, Status and STATUS are
				// all caught.
				condition = condition.toUpperCase();
				if( !condition.isEmpty() ) {
					// The plain STATUS test covers the BSPI.STATUS one. Any occurrence of the text
					// is reported with QS_Msg_088, even inside a longer name such as PREV_STATUS
					// or inside a quoted literal.
					if( condition
							.contains("BSPI" 
									+ "."+ "STATUS")
									|| condition.contains("STATUS") )
						QSExceptionGenerator.generate("QS_Msg_088", 
								"BSProcessInstance.checkRestrictedKeyWord", 
								"BSPI" 
								+ "."+ "STATUS");
				}
			}
		}
	}
	
	/**
	 * Query service object
	 */
	private final QueryService qs;

}
