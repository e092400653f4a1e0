package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.enums.SystemDataSlot;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the CREATE VIEW and DROP VIEW SQL text for the per-template process view and workstep
 * view. It only returns strings; it never executes them.
 */
public class BizStoreSchemaViewService {
	private static String createPIViewSqlTemplate, createWSViewSqlTemplate,
			dropViewSqlTemplate, CreateViewPart1SqlTemplate;
	/**
	 * Placeholders are matched as regular expressions when templates are filled, so they must stay
	 * free of regex metacharacters.
	 */
	static final String PATTERN_VIEW_NAME = "<VIEW_NAME>";
	static final String PATTERN_PT_NAME = "<PT_NAME>";
	static final String PATTERN_INSTANCE_DS = "<INSTANCE_DS>";
	static final String PATTERN_DS_TABLE_NAME = "<DS_TABLE_NAME>";
	static final String PATTERN_COLUMN_NAME = "<COLUMN_NAME>";
	static final String PATTERN_COLUMN_ALIAS = "<COLUMN_ALIAS>";
	public static final String PT_NAME = "PT_NAME";
	public static final String PT_ID = "PT_ID";
	public static final String INSTANCE_DS = "INSTANCE_DS";
	public static final String MONITOR_DS = "MONITOR_DS";
	public static final String COLUMN_NAME = "COLUMN_NAME";
	public static final String COLUMN_ALIAS = "COLUMN_ALIAS";
	public static final String PI_VIEW_SUFFIX = "_VIEW";
	public static final String WS_VIEW_SUFFIX = "_WSV";
	static final String ATOMIC = "ATOMIC";
	static final String EXTERNAL = "EXTERNAL";
	static final String NESTED = "NESTED";
	static final String WEBSERVICE = "WEBSERVICE";
	static final String SUBSCRIBER = "SUBSCRIBER";
	static final String PUBLISHER = "PUBLISHER";
	static final String WS_VIEW_COLUMN_PREFIX = "WS_";
	static final String PROCESS = "process";
	static final String WORKSTEP = "workstep";
	public static final String MSSQL_LH_READPAST = "WITH (READPAST)";

	static {
		// Templates are built once, at class load. addReadpastHint asks SBMDatabase whether the
		// database is SQL Server at that moment, so the hint choice is fixed for the life of the
		// class.
		DBConstants dbConsts = DBConstants.single();
		DBConstants.KeywordConstants kwd = dbConsts.kwd;
		DBConstants.ColConstants col = dbConsts.col;
		DBConstants.TableAliasConstants tabalias = dbConsts.tabalias;
		StringBuilder sb = new StringBuilder();
		sb.append(" CREATE VIEW ");
		sb.append(PATTERN_VIEW_NAME).append(" ");
		sb.append(" (").append(PATTERN_COLUMN_ALIAS).append(") ");
		sb.append(" AS ");
		sb.append(" SELECT ");
		sb.append(PATTERN_COLUMN_NAME);

		// Shared prefix: " CREATE VIEW <VIEW_NAME>  (<COLUMN_ALIAS>)  AS  SELECT <COLUMN_NAME>".
		// Each view template appends its own FROM and WHERE.
		CreateViewPart1SqlTemplate = sb.toString();

		/*
		 * Process view: joins the process instance table with the instance
		 * dataslot table of the template.
		 */
		sb = new StringBuilder();
		sb.append(CreateViewPart1SqlTemplate);
		sb.append(" FROM ");
		DBConstants.TableConstants tab = dbConsts.tab;
		sb.append("PROCESSINSTANCE").append(" ");
		addReadpastHint(sb, "BSPI", ", ");

		// The instance dataslot table is named after the process template; getSqlCreateView fills
		// in the polished template name.
		sb.append(PATTERN_DS_TABLE_NAME).append(" ");
		DBConstants.TableAliasConstants tabalias1 = dbConsts.tabalias;
		addReadpastHint(sb, "BSIDS", null);
		sb.append(" WHERE ");
		sb.append("BSPI").append(".").append("PROCESS_INSTANCE_ID");
		sb.append(" = ");
		sb.append("BSIDS").append(".").append("PROCESS_INSTANCE_ID");
		createPIViewSqlTemplate = sb.toString();

		/*
		 * Workstep view: joins process instance, workstep and instance
		 * dataslot tables, restricted to the listed workstep types.
		 */
		sb = new StringBuilder();
		sb.append(CreateViewPart1SqlTemplate);
		sb.append(" FROM ");
		DBConstants.TableConstants tab1 = dbConsts.tab;
		sb.append("PROCESSINSTANCE").append(" ");
		addReadpastHint(sb, "BSPI", ", ");

		DBConstants.TableConstants tab2 = dbConsts.tab;
		sb.append("WORKSTEP").append(" ");
		addReadpastHint(sb, "BSWSI", ", ");

		sb.append(PATTERN_DS_TABLE_NAME).append(" ");
		DBConstants.TableAliasConstants tabalias2 = dbConsts.tabalias;
		addReadpastHint(sb, "BSIDS", null);

		sb.append(" WHERE ");
		sb.append("BSPI").append(".").append("PROCESS_INSTANCE_ID");
		sb.append(" = ");
		sb.append("BSWSI").append(".").append("PROCESS_INSTANCE_ID");

		sb.append(" AND ");
		sb.append("BSPI").append(".").append("PROCESS_INSTANCE_ID");
		sb.append(" = ");
		sb.append("BSIDS").append(".").append("PROCESS_INSTANCE_ID");
		sb.append(" AND ");

		// Only worksteps of the six listed types appear in the workstep view.
		sb.append("BSWSI").append(".").append("TYPE");
		sb.append(" IN ").append(" (");
		sb.append("'").append(ATOMIC).append("'").append(", ");
		sb.append("'").append(EXTERNAL).append("'").append(", ");
		sb.append("'").append(NESTED).append("'").append(", ");
		sb.append("'").append(WEBSERVICE).append("'").append(", ");
		sb.append("'").append(SUBSCRIBER).append("'").append(", ");
		sb.append("'").append(PUBLISHER).append("'");
		sb.append(") ");
		createWSViewSqlTemplate = sb.toString();

		sb = new StringBuilder();
		sb.append(" DROP VIEW ");
		sb.append(PATTERN_VIEW_NAME);
		dropViewSqlTemplate = sb.toString();

	}

	/**
	 * Method appends the table alias and, on SQL Server only, the WITH (READPAST) hint
	 *
	 * @param sb
	 *            StringBuilder Input String Builder object
	 * @param tableAlias
	 *            String tableAlias Input table for which READPAST clause to be
	 *            added
	 * @param keyword
	 *            String keyword This value is appended to the sb after the table
	 *            & READPAST hint is added
	 */
	public static void addReadpastHint(StringBuilder sb, String tableAlias, String keyword) {
		DBConstants dbConsts = DBConstants.single();
		DBConstants.KeywordConstants kwd = dbConsts.kwd;
		try {
			if (sb != null) {
				// On SQL Server the alias gets WITH (READPAST), so the view skips rows locked by
				// other transactions instead of waiting. For example "PROCESSINSTANCE BSPI WITH
				// (READPAST), ". Nothing is appended when sb is null, and a null keyword adds no
				// separator, as for the last table in a FROM list.
				if (SBMDatabase.self().isSQLServer()) {
					sb.append(tableAlias).append(" ").append(MSSQL_LH_READPAST);
				} else {
					sb.append(tableAlias);
				}
				if (keyword != null) {
					sb.append(keyword);
				}
			}
		} catch (Throwable e) {

		}
	}

	public static final boolean isSystemDataSlot(String dsName) {
		return SystemDataSlot.isSystemDataSlot(dsName);
	}

	public static String getProcessViewName(String templateName) {
		return getViewName(templateName, PI_VIEW_SUFFIX);
	}

	public static String getWSViewName(String templateName) {
		return getViewName(templateName, WS_VIEW_SUFFIX);
	}

	/**
	 * Blank or null template names are rejected. For example "Order" gives "Order_VIEW" or
	 * "Order_WSV", then cased by DBService.getCorrectCaseByDb.
	 */
	private static String getViewName(String templateName, String viewSuffix) {
		if (templateName == null || templateName.trim().length() == 0) {
			throw new RuntimeException("Specified template name is null or empty");
		}
		StringBuilder sb = new StringBuilder(templateName);
		sb.append(viewSuffix);
		return DBService.getCorrectCaseByDb(sb.toString());
	}

	/**
	 * Method combines the fixed and Dynamic(based on template) column-alias for the template view
	 *
	 * @param viewInfo
	 *            Map<String,Object> A Map containing the information which has to be used to create the
	 *            column-alias that have to be used in the view created for the Template
	 * @return Map<String,String>
	 */
	public static Map<String, String> prepareProcessViewColumnAliasNames(Map<String, Object> viewInfo) {
		DBConstants dbConsts = DBConstants.single();
		DBConstants.KeywordConstants kwd = dbConsts.kwd;
		DBConstants.ColConstants col = dbConsts.col;
		DBConstants.TableAliasConstants tabalias = dbConsts.tabalias;
		DBConstants.ViewAliasConstants viewAlias = dbConsts.viewAlias;

		StringBuilder columnName = new StringBuilder();
		StringBuilder aliasName = new StringBuilder();

		/**
		 * Add Process Instance ID column attributes
		 */
		columnName.append("BSPI").append(".").append("PROCESS_INSTANCE_ID")
				.append(", ");

		aliasName.append("PROCESS_INSTANCE_ID").append(", ");

		/**
		 * Add Process Template name column attributes
		 */
		columnName.append("'").append(PATTERN_PT_NAME).append("'").append(", ");

		aliasName.append(" ").append("PROCESS_NAME").append(", ");

		/**
		 * Add Status column attributes
		 */
		columnName.append("BSPI").append(".").append("STATUS").append(", ");

		aliasName.append(" ").append("PROCESS_STATUS").append(", ");

		/**
		 * Add Priority column attributes
		 */
		columnName.append("BSPI").append(".").append("PRIORITY").append(", ");

		aliasName.append(" ").append("PROCESS_PRIORITY").append(", ");

		/**
		 * Add Start_Time column attributes
		 */
		columnName.append("BSPI").append(".").append("START_TIME").append(", ");

		aliasName.append(" ").append("START_TIME").append(", ");

		/**
		 * Add End_Time column attributes
		 */
		columnName.append("BSPI").append(".").append("END_TIME").append(", ");

		aliasName.append(" ").append("END_TIME").append(", ");

		/**
		 * Add Duration column attributes
		 */
		columnName.append("BSPI").append(".").append("DURATION").append(", ");

		aliasName.append(" ").append("DURATION").append(", ");

		/**
		 * Add Creator column attributes
		 */
		columnName.append("BSPI").append(".").append("CREATOR").append(", ");

		aliasName.append(" ").append("CREATOR").append(", ");

		/**
		 * Add Process_Instance_Name column attributes
		 */
		columnName.append("BSPI").append(".").append("PROCESS_INSTANCE_NAME")
				.append(", ");

		aliasName.append(" ").append("PROCESS_INSTANCE_NAME").append(", ");

		/**
		 * Add Estimated_Duration column attributes
		 */
		columnName.append("BSPI").append(".").append("ESTIMATED_DURATION");
		// The last fixed column has no trailing comma; prepareDSColumnAlias prefixes each column
		// it adds with ", ".
		aliasName.append(" ").append("ESTIMATED_DURATION");
		/**
		 * Add system/monitor dataslot elements
		 */
		prepareDSColumnAlias(columnName, aliasName, viewInfo, PROCESS);

		Map<String, String> columnAliasNames = new HashMap<String, String>();

		// PATTERN_PT_NAME is not among the tokens replaced in getSqlCreateView, so it must be
		// filled here. String.replace is literal and throws NullPointerException when PT_NAME is
		// missing, before the blank check in getSqlCreateView can run.
		String colName = columnName.toString().replace(PATTERN_PT_NAME, ((String) viewInfo.get(BizStoreSchemaViewService.PT_NAME)).replace("'", "''"));
		columnAliasNames.put(COLUMN_NAME, colName);
		columnAliasNames.put(COLUMN_ALIAS, aliasName.toString());
		return columnAliasNames;
	}

	/**
	 * Method combines the fixed and Dynamic(based on template) column-alias for the workstep view
	 *
	 * @param viewInfo
	 *            Map<String,Object> A Map containing the information which has to be used to create the
	 *            column-alias that have to be used in the view created for the Template
	 * @throws RuntimeException
	 * @return Map<String,String>
	 */
	public static Map<String, String> prepareWSViewColumnAliasNames(Map<String, Object> viewInfo) {
		DBConstants dbConsts = DBConstants.single();
		DBConstants.KeywordConstants kwd = dbConsts.kwd;
		DBConstants.ColConstants col = dbConsts.col;
		DBConstants.TableAliasConstants tabalias = dbConsts.tabalias;
		DBConstants.ViewAliasConstants viewAlias = dbConsts.viewAlias;

		StringBuilder columnName = new StringBuilder();
		StringBuilder aliasName = new StringBuilder();

		/**
		 * Add Process Template ID column attributes
		 */
		columnName.append("BSPI").append(".").append("PROCESS_TEMPLATE_ID")
				.append(", ");

		aliasName.append("PROCESS_TEMPLATE_ID").append(", ");

		/**
		 * Add Process Template name column attributes
		 */
		columnName.append("'").append(PATTERN_PT_NAME).append("'").append(", ");

		aliasName.append("PROCESS_NAME").append(", ");

		/**
		 * Add Instance ID column attributes
		 */
		columnName.append("BSPI").append(".").append("PROCESS_INSTANCE_ID")
				.append(", ");

		aliasName.append("PROCESS_INSTANCE_ID").append(", ");

		/**
		 * Add Instance Name column attributes
		 */
		columnName.append("BSPI").append(".").append("PROCESS_INSTANCE_NAME")
				.append(", ");

		aliasName.append("PROCESS_INSTANCE_NAME").append(", ");

		/**
		 * Add Creator column attributes
		 */
		columnName.append("BSPI").append(".").append("CREATOR").append(", ");

		aliasName.append("CREATOR").append(", ");

		/**
		 * Add Status column attributes
		 */
		columnName.append("BSPI").append(".").append("STATUS").append(", ");

		aliasName.append("STATUS").append(", ");

		/**
		 * Add Priority column attributes
		 */
		columnName.append("BSPI").append(".").append("PRIORITY").append(", ");

		aliasName.append("PRIORITY").append(", ");

		/**
		 * Add Start Time column attributes
		 */
		columnName.append("BSPI").append(".").append("START_TIME").append(", ");

		aliasName.append("START_TIME").append(", ");

		/**
		 * Add End Time column attributes
		 */
		columnName.append("BSPI").append(".").append("END_TIME").append(", ");

		aliasName.append("END_TIME").append(", ");

		/**
		 * Add Due Date column attributes
		 */
		columnName.append("BSPI").append(".").append("DUE_DATE").append(", ");

		aliasName.append("DUE_DATE").append(", ");

		/**
		 * Add Duration column attributes
		 */
		columnName.append("BSPI").append(".").append("DURATION").append(", ");

		aliasName.append("DURATION").append(", ");

		/**
		 * Add Estimated Duration column attributes
		 */
		columnName.append("BSPI").append(".").append("ESTIMATED_DURATION").append(", ");
		aliasName.append("ESTIMATED_DURATION").append(", ");

		/**
		 * Add Work step Name column attributes
		 */
		columnName.append("BSWSI").append(".").append("WORKSTEP_NAME").append(", ");

		aliasName.append("WORKSTEP_NAME").append(", ");

		/**
		 * Add Type column attributes
		 */
		columnName.append("BSWSI").append(".").append("TYPE").append(", ");

		// Workstep columns take the WS_ prefix because the view already has STATUS, PRIORITY,
		// START_TIME and others from the process instance, and view column names must be distinct.
		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("TYPE").append(", ");

		/**
		 * Add Performer column attributes
		 */
		columnName.append("BSWSI").append(".").append("PERFORMER").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("PERFORMER").append(", ");

		/**
		 * Add Group Type column attributes
		 */
		columnName.append("BSWSI").append(".").append("GROUP_TYPE").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("GROUP_TYPE").append(", ");

		/**
		 * Add Loop Counter column attributes
		 */
		columnName.append("BSWSI").append(".").append("LOOPCOUNTER").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("LOOPCOUNTER").append(", ");

		/**
		 * Add Status column attributes
		 */
		columnName.append("BSWSI").append(".").append("STATUS").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("STATUS").append(", ");

		/**
		 * Add Priority column attributes
		 */
		columnName.append("BSWSI").append(".").append("PRIORITY").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("PRIORITY").append(", ");

		/**
		 * Add StartTime column attributes
		 */
		columnName.append("BSWSI").append(".").append("START_TIME").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("START_TIME").append(", ");

		/**
		 * Add End_Time column attributes
		 */
		columnName.append("BSWSI").append(".").append("END_TIME").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("END_TIME").append(", ");

		/**
		 * Add DueDate column attributes
		 */
		columnName.append("BSWSI").append(".").append("DUE_DATE").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("DUE_DATE").append(", ");

		/**
		 * Add Duration column attributes
		 */
		columnName.append("BSWSI").append(".").append("DURATION").append(", ");

		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("DURATION").append(", ");

		/**
		 * Add Estimated_Duration column attributes
		 */
		columnName.append("BSWSI").append(".").append("ESTIMATED_DURATION").append(", ");
		aliasName.append(WS_VIEW_COLUMN_PREFIX).append("ESTIMATED_DURATION").append(", ");

		/**
		 * Add Monitor Step column attributes
		 */
		columnName.append("BSWSI").append(".").append("MONITOR_STEP");
		aliasName.append(" ").append(WS_VIEW_COLUMN_PREFIX).append("MONITOR_STEP");

		/**
		 * Add system/monitor dataslot elements
		 */
		prepareDSColumnAlias(columnName, aliasName, viewInfo, WORKSTEP);

		Map<String, String> columnAliasNames = new HashMap<String, String>();

		String colName = columnName.toString().replace(PATTERN_PT_NAME, ((String) viewInfo.get(BizStoreSchemaViewService.PT_NAME)).replace("'", "''"));
		columnAliasNames.put(COLUMN_NAME, colName);
		columnAliasNames.put(COLUMN_ALIAS, aliasName.toString());
		return columnAliasNames;
	}

	public static void prepareDSColumnAlias(StringBuilder columnName, StringBuilder aliasName,
			Map<String, Object> viewInfo, String viewType) {
		DBConstants dbConsts = DBConstants.single();
		DBConstants.KeywordConstants kwd = dbConsts.kwd;
		DBConstants.TableAliasConstants tabalias = dbConsts.tabalias;

		// INSTANCE_DS must be a List<String> or absent. Null or blank entries are skipped below,
		// and matching is case-insensitive.
		List<String> instanceDSLst = (List<String>) viewInfo.get(INSTANCE_DS);
		StringBuilder newColumnAliasName = new StringBuilder();
		String monitorDS = null;

		if (viewInfo.containsKey(MONITOR_DS)) {
			monitorDS = (String) viewInfo.get(MONITOR_DS);
			if (monitorDS != null) {
				int columnLength = columnName.length();
				// The marker @PROCESS_INSTANCE_ID, in any case, maps the monitor column to
				// BSPI.PROCESS_INSTANCE_ID instead of a dataslot column.
				if (monitorDS.equalsIgnoreCase("@PROCESS_INSTANCE_ID")) {
					//
					// If the MONITOR_DS is ProcessInstance ID
					//
					columnName.append(", ");
					columnName.append("BSPI").append(".");
					DBConstants.ColConstants col = dbConsts.col;

					columnName.append("PROCESS_INSTANCE_ID");

				} else {
					if (instanceDSLst != null && !instanceDSLst.isEmpty()) {
						//
						// If it is one of the DS listed in INSTANCE_DS
						//
						for (String instDSName : instanceDSLst) {
							if (instDSName == null) {
								continue;
							}

							// A dataslot matching MONITOR_DS is listed twice: here under EIID and
							// again below under its own alias.
							if (instDSName.equalsIgnoreCase(monitorDS)) {
								instDSName = instDSName.trim().toUpperCase();
								columnName.append(", ");
								columnName.append("BSIDS").append(".");
								columnName.append(DBService.polish(instDSName));
							}
						}
					}
				}
				// EIID is added to the aliases only when a branch above added the monitor column.
				// CREATE VIEW pairs aliases with columns by position, so a monitor dataslot that is
				// not in INSTANCE_DS gets neither column nor alias.
				if (columnName.length() > columnLength) {
					aliasName.append(", ");
					DBConstants.ViewAliasConstants viewAlias = dbConsts.viewAlias;
					aliasName.append(DBService.polish("EIID"));
				}
			}
		}

		if (instanceDSLst != null && !instanceDSLst.isEmpty() && columnName.length() > 0) {
			//
			// Sort it
			//
			Collections.sort(instanceDSLst);
			columnName.append(", ");
			aliasName.append(", ");

			String instDSName;
			Map<String, String> dsNameAliasMap = new HashMap<String, String>();
			for (int index = 0; index < instanceDSLst.size(); index++) {
				instDSName = instanceDSLst.get(index);
				if (instDSName == null || instDSName.trim().length() <= 0) {
					continue;
				}

				//
				// Table Column name will always be in upper case
				//
				instDSName = instDSName.trim().toUpperCase();

				String columnAlias = instDSName;

				// Iterator 1 means the first candidate is the dataslot name itself, without
				// prefix.
				columnAlias = getColumnAlias(columnAlias, instDSName, dsNameAliasMap, 1,
						(String) viewInfo.get(BizStoreSchemaViewService.PT_NAME), viewType);
				columnAlias = DBService.polish(columnAlias);
				columnName.append("BSIDS").append(".");
				columnName.append(DBService.polish(instDSName));
				aliasName.append(columnAlias);

				// The separator goes only between entries, never after the last one.
				if (index < (instanceDSLst.size() - 1)) {
					columnName.append(", ");
					aliasName.append(", ");
				}
				// Records the alias so a later dataslot whose candidate matches it gets a
				// D-prefixed alias instead.
				dsNameAliasMap.put(instDSName, columnAlias);
			}

		}
	} // end prepareDSColumnAlias

	public static String getColumnAlias(String columnAlias, String instDSName, Map<String, String> dsNameAliasMap,
			int iterator, String ptName, String viewType) {
		DBConstants dbConsts = DBConstants.single();
		DBConstants.ViewAliasConstants viewAlias = dbConsts.viewAlias;
		String DS_PREFIX = "D";
		String UNDERSCORE = "_";
		// Aliases longer than 30 characters are rejected with a RuntimeException naming the
		// process, alias and dataslot.
		int MAX_ALIAS_LENGTH = 30;

		/**
		 * If DS Name is a system data slot (OR) a reserved alias name OR already used for another DS
		 */
		if (isSystemDataSlot(columnAlias) || viewAlias.isReservedAlias(columnAlias)
				|| dsNameAliasMap.containsValue(columnAlias)) {
			StringBuilder newColumnAlias = new StringBuilder();
			if (iterator != 1) {
				newColumnAlias.append(DS_PREFIX).append(iterator).append(UNDERSCORE)
						.append(instDSName);
			} else {
				newColumnAlias.append(DS_PREFIX).append(UNDERSCORE).append(instDSName);
			}
			// Retries with a prefixed candidate: the first clash turns NAME into D_NAME, later
			// clashes into D2_NAME, D3_NAME and so on. It stops when a candidate is free, or
			// throws once the candidate passes 30 characters. So a clashing 29-character name
			// fails, because D_ makes it 31.
			return getColumnAlias(newColumnAlias.toString(), instDSName, dsNameAliasMap, iterator + 1, ptName, viewType);

		} else if (columnAlias.length() > (MAX_ALIAS_LENGTH)) {
			StringBuilder ctx = new StringBuilder();
			ctx.append("For Process:[").append(ptName).append("] alias name:[");
			ctx.append(columnAlias).append("] length exceeds ").append(MAX_ALIAS_LENGTH)
					.append(" chracters for instance dataslot:[").append(instDSName);
			ctx.append("] during dynamic ").append(viewType).append(" view creation");
			throw new RuntimeException(ctx.toString());
		} else {
			return columnAlias;
		}
	}

	/**
	 * Method returns a complete SQL statement to create a particular Template view
	 *
	 * @param ptViewName
	 *            String Process Template view name
	 * @param viewInfo Map<String,Object> A Map containing the information which has to be used to create view
	 *
	 * @return String
	 */
	public static String getSqlCreateProcessView(String ptViewName, Map<String, Object> viewInfo) {
		// Column aliases are built before the viewInfo checks in getSqlCreateView, so a null
		// viewInfo fails here first.
		Map<String, String> columnAlias = prepareProcessViewColumnAliasNames(viewInfo);
		return getSqlCreateView(ptViewName, viewInfo, createPIViewSqlTemplate, columnAlias);

	}

	/**
	 * Method returns a complete SQL statement to create a particular Workstep view
	 *
	 * @param wsViewName
	 *            String Workstep view name
	 * @param viewInfo
	 *            Map<String,Object> A Map containing the information which has to be used to create view
	 *
	 * @return String The SQL statement which has to be used to create the view for the specified template
	 */
	public static String getSqlCreateWSView(String wsViewName, Map<String, Object> viewInfo) {
		Map<String, String> columnAlias = prepareWSViewColumnAliasNames(viewInfo);
		return getSqlCreateView(wsViewName, viewInfo, createWSViewSqlTemplate, columnAlias);
	}

	/**
	 * Method fills the given view SQL template with the view name, dataslot table, columns and aliases
	 *
	 * @param viewName
	 *            String view name
	 * @param viewInfo
	 *            Map<String,Object> A Map containing the information which has to be used to create view
	 *
	 * @return String The SQL statement which has to be used to create the view for the specified template
	 */
	private static String getSqlCreateView(String viewName, Map<String, Object> viewInfo, String viewSql,
			Map<String, String> columnAlias) {

		// PT_NAME is required because it names the dataslot table in FROM.
		if (viewInfo == null) {
			throw new RuntimeException("Specified viewInfo parameter is null");
		}

		String templateName = (String) viewInfo.get(BizStoreSchemaViewService.PT_NAME);

		if (templateName == null || templateName.trim().length() == 0) {
			throw new RuntimeException("Specified process template name is null or empty");
		}

		String createViewSql = viewSql;
		Map<String, String> replaceToken = new HashMap<String, String>();

		replaceToken.put(PATTERN_VIEW_NAME, viewName);
		replaceToken.put(PATTERN_DS_TABLE_NAME, DBService.polish(templateName));
		replaceToken.put(PATTERN_COLUMN_NAME, columnAlias.get(COLUMN_NAME));
		replaceToken.put(PATTERN_COLUMN_ALIAS, columnAlias.get(COLUMN_ALIAS));

		for (Map.Entry<String, String> replaceEntry : replaceToken.entrySet()) {
			// Keys and values are substituted literally, so a '$' or '\' in a value is copied as it
			// is. HashMap order is unspecified, which is harmless only while no value contains
			// another placeholder.
			createViewSql = createViewSql.replace(replaceEntry.getKey(), replaceEntry.getValue());
		}
		return createViewSql;
	}

	/**
	 * Method returns the SQL statement to drop the specified Process Template view
	 *
	 * @param viewName
	 *            String Process Template view name
	 * @return String The SQL statement which has to be used to drop the Process Template view
	 */
	public static String getSqlDropProcessView(String viewName) {
		// Process and workstep views are dropped with the same DROP VIEW template; only the name
		// differs.
		return getSqlDropView(viewName, dropViewSqlTemplate);
	}

	/**
	 * Method returns the SQL statement to drop the specified Workstep view
	 *
	 * @param viewName
	 *            String Workstep view name
	 *
	 * @return String The SQL statement which has to be used to drop the Workstep view
	 *
	 */
	public static String getSqlDropWSView(String viewName) {
		return getSqlDropView(viewName, dropViewSqlTemplate);

	}

	/**
	 * Method fills the given drop SQL template with the view name
	 *
	 * @param viewName
	 *            String view name
	 *
	 * @return String The SQL statement which has to be used to drop the view
	 *
	 */
	private static String getSqlDropView(String viewName, String dropSql) {
		// The view name is substituted literally.
		return dropSql.replace(PATTERN_VIEW_NAME, viewName);
	}

}
