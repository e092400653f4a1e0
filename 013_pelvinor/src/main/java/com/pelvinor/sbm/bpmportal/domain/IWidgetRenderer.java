package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.OutOfBoxReportsPermissions;
import com.pelvinor.sbm.bizmanage.util.OutOfBoxReportsUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Renders a widget of each kind into the object or map a view draws. The constants are the keys
 * and delimiters both sides must agree on.
 */
public interface IWidgetRenderer {

	// Graph constants
	public final static String DATA_KEY = "DATA";

	public final static String COLUMN_KEY = "COLUMNS";
	
	public final static String MULTIPLE_DRILLDOWN_URL_KEY = "DRILLDOWN_MULTIPLE_URL";
	
	public final static String ROWS = "rows";

	/**
	 * COLUMNS is "columns" while COLUMN_KEY is "COLUMNS". Map keys are case-sensitive, so the two
	 * are separate entries and must not be swapped.
	 */
	public final static String COLUMNS = "columns";

	public final static String URL_MAP = "urlmap";

	public final static String IS_ROW_SLICEON = "isRowSliceOn";

	// InfoPad constants

	public final static String INFOPAD_NAME = "infopadName";

	public final static String INFOPAD_APP_NAME = "infopadAppName";

	public final static String INFOPAD_MODULE_NAME = "moduleName";

	public final static String ROW_COL = "rowcol";

	public final static String ROW_SIZE = "rowsize";

	public final static String COL_SIZE = "colsize";

	public final static String INFOPAD_SLOT_MAP = "slotMap";

	// Scorecard constants

	public final static String SCORECARD_TYPE = "scorecardType";

	public final static String SCORECARD_NAME = "scorecardName";

	public final static String SCORECARD_PERSPECTIVE_NAME = "perspectiveName";

	public final static String SCORECARD_KPI_NAME = "kpiName";

	public final static String SCORECARD_SCORE = "scorecardScore";

	public final static String SCORECARD_SCORE_IMAGE = "scorecardScoreImageName";

	public final static String SCORECARD_KPI_SCORE = "kpiScore";

	public final static String SCORECARD_KPI_SCORE_IMAGE = "kpiScoreImageName";

	public final static String SCORECARD_WEIGHT = "weight";

	public final static String SCORECARD_CURRENT_VALUE = "currentValue";

	public final static String SCORECARD_BEST_VALUE = "bestValue";

	public final static String SCORECARD_WORST_VALUE = "worstValue";

	public final static String SCORE = "score";

	public final static String SCORECARD_TARGET_SCORE = "targetScore";

	public final static String SCORECARD_DESCRIPTION = "description";

	public final static String SCORECARD_UNIT = "unit";

	/**
	 * Each _DISPLAY key pairs with the raw-value key of the same stem, such as weight and
	 * weightDisplay, so both can be carried side by side.
	 */
	public final static String SCORECARD_WEIGHT_DISPLAY = "weightDisplay";

	public final static String SCORECARD_CURRENT_VALUE_DISPLAY = "currentValueDisplay";

	public final static String SCORECARD_BEST_VALUE_DISPLAY = "bestValueDisplay";

	public final static String SCORECARD_WORST_VALUE_DISPLAY = "worstValueDisplay";

	public final static String SCORE_DISPLAY = "scoreDisplay";

	public final static String SCORECARD_TARGET_SCORE_DISPLAY = "targetScoreDisplay";

	public final static String SCORECARD_DESCRIPTION_DISPLAY = "descriptionDisplay";

	public final static String SCORECARD_PERSPECTIVE_SCORE = "perspectiveScore";

	public final static String SCORECARD_ENCODED_NAME = "encodedbsc";

	public final static String SCORECARD_ENCODED_PERSPECTIVE_NAME = "encodedpersp";

	public final static String SCORECARD_ENCODED_KPI_NAME = "encodedkpi";

	public final static String SCORECARD_PERSPECTIVE_SCORE_IMAGE = "perspectiveScoreImageName";

	// Global DataSlots
	
	/**
	 * Key for the process template id
	 */
	public final static String PROCESS_TEMPLATE_ID = "PTID";
	
	/**
	 * Key for the update permission flag
	 */
	public final static String GLOBALDS_CAN_UPDATE = "canUpdate";
	
	/**
	 * Key for the dataslot map.
	 */
	public final static String GLOBALDS_DATASLOTS = "dataslots";

	
	// Other Constants

	/**
	 * Key for the target URL
	 */
	public final static String TARGET_URL = "targetUrl";

	/**
	 * Model use to store the dashboard targetUrl for URL Widget
	 */
	public final static String TARGET_URL_MAP = "targetUrlMap";

	// Chart range constants

	/**
	 * Key for the range dataslot
	 */
	public final static String RANGE = "range";

	/**
	 * Key for the intervals dataslot
	 */
	public final static String INTERVALS = "intervals";

	/**
	 * Individual range seperator
	 */
	public final static String INTERVAL_DELIMITER = "|";

	/**
	 * Range name and end point seperator
	 */
	public final static String INTERVAL_VALUE_DELIMITER = ":";

	/**
	 * Range start and end point seperator
	 */
	public final static String MINMAX_VALUE_DELIMITER = ",";

	/**
	 * The interval delimiters above nest. Ranges are split on "|", then each on ":" into name and
	 * end point, as in "Low:10|High:20", and "," separates a start from an end. As a regex "|"
	 * matches the empty string, so String.split needs Pattern.quote on it or every character
	 * becomes its own piece.
	 */
	public final static String DEFAULT_X_AXIS_LABEL = "x-axis";

	public final static String DEFAULT_Y_AXIS_LABEL = "y-axis";

	public final static String PARAMS_TOKEN = "#PARAM#";

	// Task analysis widget constants
	public final static String ASSIGNED_TASK = "I_ASSIGNED";
	public final static String AVAILABLE_TASK = "I_AVAILABLE";
	public final static String COMPLETED_TASK = "I_COMPLETED";
	public final static String APPLICATIONS = "applications";
	public final static String PRIORITIES = "priorities";
	public final static String STATUS = "status";
	public final static String JSON_TASK_DATA = "jsonTasks";
	public final static String JSON_TASK_COUNT = "taskCount";
	// due date settings of a task analysis widget (TaskAnalysisWidget.dueDate; -1: any)
	public final static long DUE_TODAY = 1;
	public final static long OVERDUE = 2;
	// instance analysis widget constants
	public final static String INSTANCES = "instances";
	 // alerts widget constants
	public final static String SEVERITIES = "severties";
	public final static String ALERTS = "alerts";
	 public final static String DUMMY_FILTER_NAME = "DUMMY";
	 
	public final static String HEIGHT = "height";
	public final static String WIDTH = "width";

	/**
	 * getGraphicalWidget abstract method which takes the Widget object and other details required 
	 * to be passed, and returns an object which is the graphical dashboard widget.
	 * @param sbmAclUser SBMACLUser object
	 * @param aWidget Widget is passed
	 * @param infopadName infopadName
	 * @param parseStringUtil OutOfBoxReportsUtils object
	 * @param dboxPerm Dashboard permissions Object
	 * @return Object is the graphical dashboard widget
	 */
	public Object getGraphicalWidget(SBMACLUser sbmAclUser, Widget aWidget,
			String infopadName, OutOfBoxReportsUtils parseStringUtil,
			OutOfBoxReportsPermissions dboxPerm, String appName, Locale locale);

	/**
	 * Callers read these result maps by the key constants above, so changing a constant's value
	 * breaks every view that looks it up.
	 */
	public Map getTabularWidget(SBMACLUser user, Widget widget);
	
	public Map getInfopadWidget(SBMACLUser sbmAclUser, Widget aWidget,
			BizManageBean bizManage);

	public Map getScorecardWidget(SBMACLUser sbmAclUser, Widget aWidget,
			BizManageBean bizManage);

	public Map getGlobalDsWidget(SBMACLUser sbmAclUser, Widget aWidget,
			BizManageBean bizManage);
			
	public Map getOtherWidget(SBMACLUser user, Widget widget);
	
	/**
	 * fillRangeDetails abstract method which takes the Chart object and other Properties, and returns 
	 * an object which is range details.
	 * @param chart Chart is passed
	 * @param props Properties is passed
	 * @return Object is the range details
	 */
	public Object fillRangeDetails(Object chart, Properties props);

	/**
	 * fillCategoryXAxisLabel abstract method which takes the Chart object and other Properties, and returns 
	 * an object which is the fill category X axes label.
	 * @param chart Chart is passed
	 * @param props Properties is passed
	 * @return Object is the fill category X axes label
	 */
	public Object fillCategoryXAxisLabel(Object chart, Properties props);

	/**
	 * fillCategoryYAxisLabel abstract method which takes the Chart object and other Properties, and returns 
	 * an object which is the fill category Y axes label.
	 * @param chart Chart is passed
	 * @param props Properties is passed
	 * @return Object is the fill category Y axes label
	 */
	public Object fillCategoryYAxisLabel(Object chart, Properties props);

	/**
	 * The settings object is passed apart from the Widget; a DashboardWidget carries it as its
	 * taWidget or iaWidget.
	 */
	public Map getTaskAnalysisWidget(SBMACLUser sbmAclUser, Widget aWidget,
			TaskAnalysisWidget taWidget, Session session);

	public Map getInstanceAnalysisWidget(SBMACLUser sbmAclUser, Widget aWidget,
			InstanceAnalysisWidget iaWidget, Session session);
        
        /**
         * Unlike the task and instance analysis calls, the alerts call also takes a Locale for the
         * text it produces.
         */
        public Map getAlertsWidget(SBMACLUser sbmAclUser, Widget aWidget,
			AlertsWidget alertsWidget, Session session, Locale locale);

}
