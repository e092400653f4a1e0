/*
 * Fixed codes and texts for analytics and analysis features. Integer codes are grouped by theme,
 * each group numbered from 1. Default process, task and performer analyses each get a name, a
 * schema file name, an MDX query over its own cube and a description. A filter name list, a
 * relative OLAP path, dimension criteria codes and a data slot prefix complete the set.
 */
package com.pelvinor.bm;

public interface BusinessIntelligenceConstants {

  /**
   * Property to describe the type of analytics elements.
   *
   */
  public static final int ANALYTICS_TYPE_DURATION        = 3;
  public static final int ANALYTICS_TYPE_DATASLOT        = 1;
  public static final int ANALYTICS_TYPE_DECISION        = 2;
  public static final int ANALYTICS_TYPE_PROCESS_SUGGEST = 4;

  /**
   * Scope of an analytics element. It could apply to process level or at the
   * worksteps in that process.
   */
  public static final int SCOPE_PROCESS  = 1;
  public static final int SCOPE_WORKSTEP = 2;

  /**
   * monitoring occurrence type.
   */
  public static final int OCCURRENCE_TYPE_COUNT      = 1;
  public static final int OCCURRENCE_TYPE_PERCENTAGE = 2;
  public static final int OCCURRENCE_TYPE_AVERAGE    = 3;
  public static final int OCCURRENCE_TYPE_MIN        = 4;
  public static final int OCCURRENCE_TYPE_MAX        = 5;

  /**
   * operators.
   */
  public static final int TEST_OPERATOR_EQ = 1;
  public static final int TEST_OPERATOR_GT = 2;
  public static final int TEST_OPERATOR_LT = 3;

  /**
   * time units.
   */
  public static final int TIME_UNIT_SECS = 1;
  public static final int TIME_UNIT_MINS = 2;
  public static final int TIME_UNIT_HRS  = 3;
  public static final int TIME_UNIT_DAYS = 4;

  /**
   * Suggested Analysis types
   */
  public static final int ANALYSIS_TYPE_PROCESS = 1;
  public static final int ANALYSIS_TYPE_TASK = 2;
  public static final int ANALYSIS_TYPE_PERFORMER = 3;
  public static final int ANALYSIS_TYPE_BUSINESS_ANALYTICS = 4;
  public static final int ANALYSIS_TYPE_BUSINESS_ANALYSIS = 5;
  public static final int ANALYSIS_TYPE_IMPORT_ANALYSIS = 6;

  /**
   * Default Analysis names
   */
  public static final String ANALYSIS_PROCESS_NAME = "Default Process Analysis";
  public static final String ANALYSIS_TASK_NAME = "Default Task Analysis";
  public static final String ANALYSIS_PERFORMER_NAME = "Default Performer Analysis";

  /**
   * Default XML Names
   */
  public static final String XML_PROCESS = "pianalysis.mondrian.xml";
  public static final String XML_TASK = "wsanalysis.mondrian.xml";
  public static final String XML_PERFORMER = "wianalysis.mondrian.xml";


  /**
   * Default MDX Queries
   */
  public static final String ANALYSIS_PROCESS_QUERY = "select NON EMPTY {[Measures].[Total], [Measures].[Avg Estimated Duration], [Measures].[Avg Actual Duration]} ON COLUMNS, "
      + " NON EMPTY Crossjoin({[Process Name].[All].Children}, {([Process Status].[All],[Process Priority].[All],[Process Start].[All])}) ON ROWS from [PI Analysis]";

  /**
   * Puts two measures on columns, and every process crossed with every workstep, at the All level
   * of workstep status and start, on rows of cube [WS Analysis]. NON EMPTY drops empty rows and
   * columns.
   */
  public static final String ANALYSIS_TASK_QUERY = "select NON EMPTY {[Measures].[Total Worksteps], [Measures].[Avg Actl WS Duration]} ON COLUMNS, "
      + " NON EMPTY Crossjoin([Process Name].[All].Children, Crossjoin([Workstep Name].[All].Children, {([Workstep Status].[All], [Workstep Start].[All])})) ON ROWS from [WS Analysis]";

  /**
   * Defines Performer Participation as a performer's workitems divided by the total at its parent
   * member, shown as a percentage. For example, 30 of 120 workitems gives 25.00%.
   */
  public static final String ANALYSIS_PERFORMER_QUERY = "with member [Measures].[Performer Participation] as '([Measures].[Total Workitems] / ([Measures].[Total Workitems], [Workitem Performer].CurrentMember.Parent))', format_string = \"|#,##0.00%|\" "
      + "select NON EMPTY {[Measures].[Total Workitems], [Measures].[Avg Actl WI Duration], [Measures].[Performer Participation]} ON COLUMNS, "
      + " NON EMPTY Crossjoin([Workitem Performer].[All].Children, {([Process Name].[All], [Workstep Name].[All], [Workitem Status].[All])}) ON ROWS from [WI Analysis]";

  /**
   * Default Analysis Names
   */
  public static final String ANALYSIS_DEFAULT_TEMPLATE_NAME = "All";
  /**
   * Descriptions follow the same process, task and performer order as the names above.
   */
  public static final String ANALYSIS_PROCESS_DESCRIPTION = "Analyze count and duration for one or more processes";
  public static final String ANALYSIS_TASK_DESCRIPTION = "Analyze count and duration for all tasks across one or more processes";
  public static final String ANALYSIS_PERFORMER_DESCRIPTION = "Analyze count, duration and performer participation for all performers within or across processes";

  /**
   * Comma-separated with no spaces; the entries after "All" match the ANALYSIS_DISPLAY_ values
   * below in order.
   */
  public static final String ANALYSIS_DEFAULT_FILTER_NAMES = "All,Process,Task,Performer,Business";

  public static final String ANALYSIS_DISPLAY_PROCESS = "Process";
  public static final String ANALYSIS_DISPLAY_TASK = "Task";
  public static final String ANALYSIS_DISPLAY_PERFORMER = "Performer";
  public static final String ANALYSIS_DISPLAY_BUSINESS = "Business";

  /**
   * A relative path ending in "/", so a file name can be appended directly, e.g. PATH_TO_OLAP +
   * XML_TASK.
   */
  public static final String PATH_TO_OLAP = "../bpmportal/reports/olap/";

  /**
   * Criteria codes: 1 all members, 2 include listed members, 3 exclude them.
   */
  public static final int ANALYTICS_DIMENSION_CRITERIA_ALL = 1;
  public static final int ANALYTICS_DIMENSION_CRITERIA_INCLUDE = 2;
  public static final int ANALYTICS_DIMENSION_CRITERIA_EXCLUDE = 3;
  /**
   * A prefix string; "APP_DS_" + "amount" gives "APP_DS_amount".
   */
  public static final String APPLICATION_DATASLOT_PREFIX = "APP_DS_";

}
