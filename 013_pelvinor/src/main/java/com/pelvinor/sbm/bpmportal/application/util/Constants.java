/*
 * Holds shared string keys and relative path templates for the portal application. None of its
 * fields change after class initialization.
 */
package com.pelvinor.sbm.bpmportal.application.util;

import com.pelvinor.sbm.util.config.SBMConfig;

public class Constants {
	/**
	 * Read once, when this class is first initialized, so later changes to the configured
	 * application home are not seen here.
	 */
	public static final String SBM_APP_HOME = SBMConfig.self().
			getApplicationHome();
	public static final String END = "END";
	public static final String WEB_URLS = "WebUrls";
	public static final String BIZLOGIC = "BizLogic";
	public static final String COMMON = "common";
	public static final String BIZMANAGE_SCHEDULE = "BizManageSchedule";
	public static final String VERSION_NAME = "versionName";
	public static final String IS_INHERIT_ACL = "isInheritACL";	
	public static final String WORKSTEP_NAMES = "workstepNames";
	public static final String SERVICE_DESC = "serviceDesc";
	public static final String SELECTED_APPS = "selectedApps";
	public static final String IS_FORCE_UNINSTALL = "isForceUninstall";
	public static final String DEFAULT_UDDI_REGISTRY = 
			"OEBPS Private Registry";
	public static final String SBM_DEPLOY_URN = "urn:SBMDeploy";
	public static final String TEMPLATE_LABEL = "templateLabel";
	public static final String APP_NAME_TOKEN = "@@APP_NAME@@";
	/**
	 * APP_NAME_TOKEN marks where the application name goes in each template; for an application
	 * named Loan this becomes Loan/processtemplates/Loan.xml. PROP_FILE_STR ends without an
	 * extension.
	 */
	public static final String XML_FILE_STR = APP_NAME_TOKEN+
			"/processtemplates/"+APP_NAME_TOKEN+".xml";
	public static final String BPO_RULE_FILE_STR = APP_NAME_TOKEN+
			"/rules/"+APP_NAME_TOKEN+"_rules.bpo";
	public static final String PROP_FILE_STR = APP_NAME_TOKEN+
			"/properties/"+APP_NAME_TOKEN;
	public static final String DOT_XML = ".xml";
	
	public static final String SBM_ADMIN_STATUS = "SBMAdminStatus";
}
