/*
 * Holds one process-wide instance of each ACL controller type and the permission manager, plus
 * constants that name resources, operations, ids and resource types. The instances are created
 * once, when the class is initialized, by reflection from a package prefix read from UMACL
 * configuration, so the implementations can be swapped through configuration without changing
 * callers. Callers read the public static fields directly, and nothing here checks that a field
 * was filled, so a failed load only shows up later as a null field.
 */
package com.pelvinor.acl;

import com.pelvinor.acl.bizlogic.DS;
import com.pelvinor.acl.bizlogic.PI;
import com.pelvinor.acl.bizlogic.PT;
import com.pelvinor.acl.bizmanage.Analysis;
import com.pelvinor.acl.bizmanage.BizSQLReport;
import com.pelvinor.acl.bizmanage.BusinessMetric;
import com.pelvinor.acl.bizmanage.CreateAnalysis;
import com.pelvinor.acl.bizmanage.EvaluateMetric;
import com.pelvinor.acl.bizmanage.ManagementApp;
import com.pelvinor.acl.bizmanage.ManagementConsole;
import com.pelvinor.acl.bizmanage.Metric;
import com.pelvinor.acl.bizmanage.Report;
import com.pelvinor.acl.bizmanage.ReportBuilder;
import com.pelvinor.acl.bizpulse.Infopad;
import com.pelvinor.acl.bizpulse.Rule;
import com.pelvinor.acl.dashboard.Component;
import com.pelvinor.acl.sbmadmin.Application;
import com.pelvinor.acl.sbmadmin.Configuration;
import com.pelvinor.acl.sbmadmin.Group;
import com.pelvinor.acl.sbmadmin.Log;
import com.pelvinor.acl.sbmadmin.Modeler;
import com.pelvinor.acl.sbmadmin.Permission;
import com.pelvinor.acl.sbmadmin.Queue;
import com.pelvinor.acl.sbmadmin.Reusables;
import com.pelvinor.acl.sbmadmin.Server;
import com.pelvinor.acl.sbmadmin.User;
import com.zalrador.common.SBM_Configuration;

/**
 * This file simply contains public static instances of the controller interfaces.
 * These instances could be the implementations provided or one from any other subsystem/applications.
 * This provides a common access across ACL framework.
 *
 */

public class ACLManager {

	////////////////////////////////////////////////////////////////////////////////////////////////
	// ACL controller instances for controlling resource type permissions
	public static PI pi;
	/**
	 * Each controller field is null until the static block below loads it, and stays null if
	 * loading fails before reaching it; since the fields are public and not final, any code can
	 * also replace an instance after startup.
	 */
	public static PT pt;
	public static DS ds;
	public static Rule rule;
	public static Infopad infopad;
	public static BizSQLReport bizSQLReport;
	public static Report report;

	public static ManagementConsole managementConsole;

	public static ManagementApp managementApp;

	public static ReportBuilder reportBuilder;

	public static Analysis analysis;
	public static CreateAnalysis createAnalysis;
	public static BusinessMetric businessMetric;
	public static Metric   metric;
	public static EvaluateMetric evaluatemetric;
	public static Configuration configuration;
	public static Log log;
	public static Server server;
	public static User user;
	public static Group group;
	public static Queue queue;
	public static Permission permission;
	public static Application application;
	public static Modeler modeler;
	public static Reusables reusables;
	public static Component component;

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Permission manager
	public static ACLPermissionManager pManager;

	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Resource names
	public final static String SBM = "OEBPS";
	/**
	 * Several resource name values differ from their field names (BIZLOGIC is "BP Server",
	 * BIZPULSE is "BPM Events", SBM is "OEBPS"), so match on the value, not on the constant's
	 * name.
	 */
	public final static String BIZLOGIC = "BP Server";
	public final static String BIZPULSE = "BPM Events";
	public final static String BIZINTEGRATOR = "BizIntegrator";
	public final static String BIZMANAGE = "Management";
	public final static String SBMADMIN = "Administration";
	public final static String BIZSITE = "BizSite";
	public final static String BIZSOLO = "BPM Web Flow";
	public final static String DESIGNER = "Designer";
	public final static String BIZSTORE = "BPM Process Store";
	public final static String WEBSERVICE = "WebService";
	public final static String EMAILSERVER = "EmailServer";
	public final static String ARCHIVE  = "Archive";
	public final static String ARCHIVER  ="Archiver";
	public final static String EXTERNAL  ="External";
	public final static String COMMON  ="Common";
	public final static String OUT_OF_THE_BOX =  "Out-of-the-Box";
	public final static String EMAIL = "Email";
	public final static String EVENTPUBLISHER = "EventPublisher";
	public final static String DASHBOARD = "Dashboard";
	public final static String BESERVER = "BEServer";

	public final static String PROCESSTEMPLATE = "ProcessTemplate";
	public final static String PROCESSINSTANCE = "ProcessInstance";
	public final static String DATASLOT = "DataSlot";

	public final static String RULE = "Rule";
	public final static String INFOPAD = "Infopad";

	public final static String BIZSQLREPORT="BizSQLReport";
	public final static String REPORT="Report";
	/**
	 * MANAGEMENTCONSOLE holds the same text as DASHBOARD, so a string comparison cannot tell these
	 * two resources apart.
	 */
	public final static String MANAGEMENTCONSOLE="Dashboard";
	public final static String MANAGEMENTAPP="ManagementApp";

	public final static String REPORTBUILDER="ReportBuilder";

	public final static String ANALYSIS = "Analysis";
	public final static String CREATEANALYSIS = "CreateAnalysis";
	/**
	 * The value of BUSINESSMETRIC is "CreateMetric", which matches neither its field name nor the
	 * BusinessMetric controller it sits beside.
	 */
	public final static String BUSINESSMETRIC = "CreateMetric";
	public final static String METRIC = "Metric";
	public final static String EVALUATEMETRIC = "EvaluateMetric";
	public final static String COMPONENT = "Component";
	public final static String LOG = "Log";
	public final static String SERVER = "Server";
	public final static String PERMISSION = "Permission";
	public final static String CONFIGURATION = "Configuration";
	public final static String USER = "User";
	public final static String GROUP = "Group";
	public final static String QUEUE = "Queue";
	public final static String APPLICATION = "Application";
	public final static String MODELER = "Modeler";
	public final static String REUSABLES = "Reusables";











	
	/**
	 * ANY ("Any") and the operation name ALL ("All") below are different strings.
	 */
	public static final String ANY = "Any";

	// Resource operation names
	public final static String ALL = "All";
	/**
	 * Operation names are plain distinct strings; compare them with equals, because strings built
	 * at run time need not be the same object as these constants.
	 */
	public final static String START = "Start";
	public final static String STOP = "Stop";
	public final static String INSTALL = "Install";
	public final static String UNINSTALL = "Uninstall";
	public final static String SUSPEND = "Suspend";
	public final static String RESUME = "Resume";

	public final static String ROLLBACK = "Rollback";
	public final static String VIEW = "View";
	public final static String VIEWSTATUS = "ViewStatus";
	public final static String UPDATE = "Update";
	public final static String EXECUTE = "Execute";
	public final static String CREATE = "Create";
	public final static String REMOVE = "Remove";
	public final static String ADDMEMBER = "AddMember";
	public final static String REMOVEMEMBER = "RemoveMember";
	public final static String CHANGEROLE = "ChangeRole";
	public final static String GRANT = "Grant";
	public final static String REVOKE = "Revoke";
	public final static String PUBLISH = "Publish";
	public final static String UNPUBLISH = "Unpublish";
	public final static String UPDATEPORTAL = "UpdatePortal";
	public final static String REFRESH = "Refresh";
	public final static String IMPORT = "Import";
	public final static String EXPORT = "Export";
	public final static String EVALUATE = "Evaluate";

	/**
	 * ANY_ID 0 lies below every id group that follows, and each of those groups starts at 1.
	 */
	public static final int ANY_ID = 0;
	public static final int REPORTBUILDER_SBM_ID=1;
	public static final int REPORTBUILDER_EXTERNAL_ID=2;




	/**
	 * Configuration ids run 1 to 11 in the order listed.
	 */
	public static final int CONF_SBM_ID = 1;
	public static final int CONF_DESIGNER_ID = 2;
	public static final int CONF_BIZSOLO_ID = 3;
	public static final int CONF_BIZSITE_ID = 4;
	public static final int CONF_BIZMANAGE_ID = 5;
	public static final int CONF_BIZLOGIC_ID = 6;
	public static final int CONF_BIZPULSE_ID = 7;
	public static final int CONF_BIZSTORE_ID = 8;
	public static final int CONF_EMAILSERVER_ID = 9;
	public static final int CONF_ARCHIVE_ID = 10;
	public static final int CONF_BESERVER_ID =11;

	/**
	 * Log ids have their own numbering: BIZSOLO is 3 under CONF but 2 under LOG, and LOG starts
	 * with SBMADMIN where CONF starts with SBM, so never turn one kind of id into the other by
	 * value.
	 */
	public static final int LOG_SBMADMIN_ID = 1;
	public static final int LOG_BIZSOLO_ID = 2;
	public static final int LOG_BIZSITE_ID = 3;
	public static final int LOG_BIZMANAGE_ID = 4;
	public static final int LOG_BIZLOGIC_ID = 5;
	public static final int LOG_BIZPULSE_ID = 6;
	public static final int LOG_BIZSTORE_ID = 7;
	public static final int LOG_EMAILSERVER_ID = 8;
	public static final int LOG_BESERVER_ID = 9;

	/**
	 * Server ids 1 to 4 cover only BIZLOGIC, BIZPULSE, BIZSTORE and BESERVER.
	 */
	public static final int SERVER_BIZLOGIC_ID=1;
	public static final int SERVER_BIZPULSE_ID=2;
	public static final int SERVER_BIZSTORE_ID=3;
	public static final int SERVER_BESERVER_ID=4;





	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Resource types
	public final static int PT_RESOURCE_TYPE = 1;
	/**
	 * Resource type numbers restart at 1 in each group (PT 1, PI 2, DS 3 here), so PT, RULE,
	 * REPORT, COMPONENT and SERVER resource types all equal 1, and a type number means something
	 * only together with its group.
	 */
	public final static int PI_RESOURCE_TYPE = 2;
	public final static int DS_RESOURCE_TYPE = 3;

	public final static int RULE_RESOURCE_TYPE = 1;
	public final static int INFOPAD_RESOURCE_TYPE = 2;
	/**
	 * This group runs 1 to 10 and reuses the values of the Rule/Infopad group above; for example,
	 * REPORT_RESOURCE_TYPE and RULE_RESOURCE_TYPE are both 1.
	 */
	public final static int REPORT_RESOURCE_TYPE = 1;
	public final static int REPORTBUILDER_RESOURCE_TYPE = 2;
	public final static int BIZSQLREPORT_RESOURCE_TYPE = 3;
	public final static int MANAGEMENTCONSOLE_RESOURCE_TYPE = 4;
	public final static int MANAGEMENTAPP_RESOURCE_TYPE = 5;
	public final static int ANALYSIS_RESOURCE_TYPE = 6;
	public final static int CREATE_ANALYSIS_RESOURCE_TYPE = 7;
	public final static int BUSINESSMETRIC_RESOURCE_TYPE = 8;
	public final static int METRIC_RESOURCE_TYPE = 9;
	public final static int EVALUATEMETRIC_RESOURCE_TYPE = 10;





	public final static int COMPONENT_RESOURCE_TYPE = 1;
	/**
	 * This group runs 1 to 10, the same values as the Report group; COMPONENT above stands alone
	 * at 1.
	 */
	public final static int SERVER_RESOURCE_TYPE = 1;
	public final static int CONFIGURATION_RESOURCE_TYPE = 2;
	public final static int PERMISSION_RESOURCE_TYPE = 3;
	public final static int LOG_RESOURCE_TYPE = 4;
	public final static int USER_RESOURCE_TYPE = 5;
	public final static int GROUP_RESOURCE_TYPE = 6;
	public final static int APP_RESOURCE_TYPE = 7;
	public final static int QUEUE_RESOURCE_TYPE = 8;
	public final static int MODELER_RESOURCE_TYPE = 9;
	public final static int REUSABLES_RESOURCE_TYPE = 10;




	////////////////////////////////////////////////////////////////////////////////////////////////
	// Constraint description
	public static final String CREATOR_CONSTRAINT = "Constraint : Creator is ";

	// Load implementation classes for SBM system. Another subsystem/application can
	// provide each of these interfaces by using their own implementation classes.
	static {
		// Runs once, on class initialization, which is triggered by reading a field such as pi or
		// pManager. Reading the final String and int constants above does not trigger it, because
		// they are compile-time constants copied into the calling code.
		try {
			// create implementation instances from the configured ACL package
			String subSystemName = SBM_Configuration.getUMACL_ConfigurationParameter(
					"system.aclmgr.class");

			// Each class name is the configured prefix plus a fixed suffix: with prefix P this
			// line loads P.bizlogic.PI. Every class needs a public no-argument constructor and
			// must be the type it is cast to.
			pi=(PI)Class.forName(subSystemName+".bizlogic.PI").newInstance();
			pt=(PT)Class.forName(subSystemName+".bizlogic.PT").newInstance();
			ds=(DS)Class.forName(subSystemName+".bizlogic.DS").newInstance();
			rule=(Rule)Class.forName(subSystemName+".bizpulse.Rule").newInstance();
			infopad=(Infopad)Class.forName(subSystemName+".bizpulse.Infopad").newInstance();
			bizSQLReport=(BizSQLReport)Class.forName(subSystemName+".bizmanage.BizSQLReport").newInstance();
			report=(Report)Class.forName(subSystemName+".bizmanage.Report").newInstance();
			managementConsole=(ManagementConsole)Class.forName(subSystemName+".bizmanage.ManagementConsole").newInstance();
			managementApp=(ManagementApp)Class.forName(subSystemName+".bizmanage.ManagementApp").newInstance();
			reportBuilder=(ReportBuilder)Class.forName(subSystemName+".bizmanage.ReportBuilder").newInstance();
			analysis=(Analysis)Class.forName(subSystemName+".bizmanage.Analysis").newInstance();
			createAnalysis=(CreateAnalysis)Class.forName(subSystemName+".bizmanage.CreateAnalysis").newInstance();
			businessMetric=(BusinessMetric)Class.forName(subSystemName+".bizmanage.BusinessMetric").newInstance();
			metric=(Metric)Class.forName(subSystemName+".bizmanage.Metric").newInstance();
			evaluatemetric=(EvaluateMetric)Class.forName(subSystemName+".bizmanage.EvaluateMetric").newInstance();
			configuration=(Configuration)Class.forName(subSystemName+".sbmadmin.Configuration").newInstance();
			log=(Log)Class.forName(subSystemName+".sbmadmin.Log").newInstance();
			server=(Server)Class.forName(subSystemName+".sbmadmin.Server").newInstance();
			user=(User)Class.forName(subSystemName+".sbmadmin.User").newInstance();
			group=(Group)Class.forName(subSystemName+".sbmadmin.Group").newInstance();
			queue=(Queue)Class.forName(subSystemName+".sbmadmin.Queue").newInstance();
			permission=(Permission)Class.forName(subSystemName+".sbmadmin.Permission").newInstance();
			application=(Application)Class.forName(subSystemName+".sbmadmin.Application").newInstance();
			modeler=(Modeler)Class.forName(subSystemName+".sbmadmin.Modeler").newInstance();
			reusables=(Reusables)Class.forName(subSystemName+".sbmadmin.Reusables").newInstance();
			// The permission manager is loaded from P.ACLPermissionManager, directly under the
			// prefix rather than in a subpackage. It is loaded before the dashboard Component, so
			// a failure loading Component still leaves pManager set.
			pManager=(ACLPermissionManager)Class.forName(subSystemName+".ACLPermissionManager").newInstance();
			component=(Component)Class.forName(subSystemName+".dashboard.Component").newInstance();

		}
		catch (Exception e) {
			// A null prefix (which becomes the text "null" in each class name), a missing class, a
			// failing constructor or a failed cast stops the loads at that point. Fields assigned
			// earlier keep their instances and all later ones stay null. Class initialization
			// still completes, so this printed stack trace is the only sign of the error.
			e.printStackTrace(); 
		}
	}


}
