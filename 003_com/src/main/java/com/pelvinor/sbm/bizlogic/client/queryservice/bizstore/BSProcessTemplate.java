package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepTemplateRS;
import com.pelvinor.sbm.util.BMTimer;

public class BSProcessTemplate
{

	/**
	 * These labels are used only by the benchmark timer and the debug log. They do not affect the
	 * queries.
	 */
	private static final String GETPROCESSTEMPLATE_PTNAME =
		"BSProcessTemplateData::getProcessTemplate(ptName)";

	private static final String GETPROCESSTEMPLATE_PTID =
		"BSProcessTemplateData::getProcessTemplate(ptid)";

	private static final String GETPROCESSTEMPLATELIST_APPNAME =
		"BSProcessTemplateRS::getProcessTemplateList(appName)";

	private static final String GETPROCESSTEMPLATELIST =
		"BSProcessTemplateRS::getProcessTemplateList()";

	private static final String GETWORKSTEPTEMPLATERS =
		"BSWorkStepTemplateRS::getWorkStepTemplates()";

	private static final String GETMONITORDSNAME =
		"BSProcessTemplate::getMonitorDSName(ptName)";

	/** parameter QueryService from client should not be null */
	public BSProcessTemplate(QueryService qs)
	{
		// A null service is reported with QSERROR_002. Otherwise it is validated before being
		// stored.
		if (qs == null)
			QSExceptionGenerator.generate(
				"QSERROR_002", "BSProcessTemplate:BSProcessTemplate()");
		else
			qs.validate();
		this.qs = qs;
	}

	/** This method returns the process template information when the process 
	 * template name is passed as the parameter. The template name is case insensitive.
	 * The user must know the correct process template name when invoking this method.
	 * 
	 * @param 
	 * ptName String
	 * @return 
	 * BSProcessTemplateData that contains the process template information.
	 */
	public BSProcessTemplateData getProcessTemplate(String ptName)
	{
		// This lookup uses only the template name, and the held QueryService is not passed on. If
		// the DAO throws, no timing is printed.
		BMTimer timer = QSUtil.getTimer(GETPROCESSTEMPLATE_PTNAME);
		QSUtil.printDebugAPI(GETPROCESSTEMPLATE_PTNAME);
		BSProcessTemplateData bsptData = BSProcessTemplateDAO.getProcessTemplate(ptName);
		QSUtil.printTimer(timer);
		return bsptData;
	}

	/** This method returns the process template information when the process 
	 * template ID is passed as the parameter.
	 * 
	 * @param 
	 * ptid long
	 * @return 
	 * BSProcessTemplateData that contains the process template information.
	 */
	public BSProcessTemplateData getProcessTemplate(long ptid)
	{
		// Like the name-based overload, this lookup by ID does not use the QueryService.
		BMTimer timer = QSUtil.getTimer(GETPROCESSTEMPLATE_PTID);
		QSUtil.printDebugAPI(GETPROCESSTEMPLATE_PTID);
		BSProcessTemplateData bsptData = BSProcessTemplateDAO.getProcessTemplate(ptid);
		QSUtil.printTimer(timer);
		return bsptData;
	}

	/** This method returns the complete set of process templates present in bizstore.
	 * It returns the contents of the BPM_PD_PROCESSTEMPLATE table in the form of a list.
	 * 
	 * <p>The process template names might be case insensitive, if any process template
	 * with same name has already been deployed.  But if no process templates having same
	 * name have ever been deployed, then the process template names are case sensitive.
	 * 
	 * @param 
	 * appName String
	 * @return 
	 * BSProcessTemplateRS that contains a list of BSProcessTemplateData
	 */
	public BSProcessTemplateRS getProcessTemplateList(String appName)
	{
		BMTimer timer = QSUtil.getTimer(GETPROCESSTEMPLATELIST_APPNAME);
		QSUtil.printDebugAPI(GETPROCESSTEMPLATELIST_APPNAME);
		// appName is passed through unchecked, and its null handling is left to the DAO.
		BSProcessTemplateRS bsptrs = BSProcessTemplateDAO.getProcessTemplateList(appName);
		QSUtil.printTimer(timer);
		return bsptrs;
	}

	/** This method returns the complete set of process templates present in bizstore.
	 * It returns the contents of the BPM_PD_PROCESSTEMPLATE table in the form of a list.
	 * 
	 * <p>The process template names might be case insensitive, if any process template
	 * with same name has already been deployed.  But if no process templates having same
	 * name have ever been deployed, then the process template names are case sensitive.
	 * 
	 * @return 
	 * BSProcessTemplateRS that contains a list of BSProcessTemplateData. If no 
	 * process templates are present in bizstore then the list is empty.
	 */
	public BSProcessTemplateRS getProcessTemplateList()
	{
		BMTimer timer = QSUtil.getTimer(GETPROCESSTEMPLATELIST);
		QSUtil.printDebugAPI(GETPROCESSTEMPLATELIST);
		BSProcessTemplateRS bsptrs = BSProcessTemplateDAO.getProcessTemplateList();
		QSUtil.printTimer(timer);
		return bsptrs;
	}

	/**This method returns the work step template records for the process template 
	 * ID passed as the parameter.  
	 *
	 * @param ptId long
	 * @return BSWorkStepTemplateRS that contains a list of all work step templates associated
	 * with the template ID.
	 */
	public BSWorkStepTemplateRS getWorkStepTemplates(long ptId)
	{
		BMTimer timer = QSUtil.getTimer(GETWORKSTEPTEMPLATERS);
		QSUtil.printDebugAPI(GETWORKSTEPTEMPLATERS);
		// A new BSWorkStepTemplate is built on every call with this object's QueryService. This is
		// the only method here that uses that service, and its timing includes the nested call.
		BSWorkStepTemplate bsWST = new BSWorkStepTemplate(qs);
		BSWorkStepTemplateRS bswstrs = bsWST.getBSWorkStepTemplates(ptId);
		QSUtil.printTimer(timer);
		return bswstrs;
	}

	/**
	 * This method is static, so it runs without a QueryService. Unlike
	 * BSProcessInstance.getProcessInstanceId, it does not check its argument for blank values.
	 */
	public static String getMonitorDSName(String ptName) {
		BMTimer timer = 
		QSUtil.getTimer(GETMONITORDSNAME);
		QSUtil.printDebugAPI(GETMONITORDSNAME);
		String monitorDSName = BSProcessTemplateDAO.getMonitorDSName(ptName);
		QSUtil.printTimer(timer);
		return monitorDSName;
	}

	/**
	 * Query service object
	 */
	private final QueryService qs;

}
