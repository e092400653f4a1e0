/*
 * Holds only static final values, and statements are formed by concatenating them; the padding
 * inside each piece keeps words apart. For example, SELECT + BLPI_D + "STATUS" + FROM +
 * BIZLOGIC_PROCESSINSTANCE_BLPI + WHERE + PISTATUSCOL + EQUALQMARK yields " SELECT BLPI.STATUS
 * FROM BIZLOGIC_PROCESSINSTANCE BLPI WHERE BLPI.STATUS = ? ". Two table families share one naming
 * scheme: BizLogic tables carry BL* aliases and BizStore tables carry BS* aliases. Each join and
 * data slot condition pairs aliases from a single family.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

/**
 * Constants of the Query Service: the engine states and step types it filters on, and the SQL
 * pieces (keywords, tables with their aliases, join and data slot conditions) it builds its
 * statements from. The states and step types are the engine's own values from BLConstants. The
 * keywords are padded like DBConstants.KeywordConstants, so pieces can be joined without
 * separators; the alias forms ending in _D carry the trailing dot for qualifying a column.
 */
public class QSConstants {

	// process instance, workstep and work item states
	public static final int PI_ACTIVATED = BLConstants.PI_ACTIVATED;
	/**
	 * These are assigned from BLConstants rather than repeated, so they equal the engine's codes
	 * and a state filter built here matches the rows the engine writes.
	 */
	public static final int PI_SUSPENDED = BLConstants.PI_SUSPENDED;
	public static final int W_ACTIVATED = BLConstants.W_ACTIVATED;
	public static final int W_SUSPENDED = BLConstants.W_SUSPENDED;
	public static final int W_TERMINATED = BLConstants.W_TERMINATED;
	public static final int W_MESSAGE_WAIT = BLConstants.W_MESSAGE_WAIT;
	public static final int I_AVAILABLE = BLConstants.I_AVAILABLE;
	public static final int I_ASSIGNED = BLConstants.I_ASSIGNED;
	public static final int I_SUSPENDED = BLConstants.I_SUSPENDED;
	public static final int I_TERMINATED = BLConstants.I_TERMINATED;
	public static final int I_SKIPPED = BLConstants.I_SKIPPED;

	// workstep types
	public static final int WS_START = BLConstants.WS_START;
	public static final int WS_END = BLConstants.WS_END;
	public static final int WS_ATOMIC = BLConstants.WS_ATOMIC;
	public static final int WS_PARALLEL = BLConstants.WS_PARALLEL;
	public static final int WS_ANDJOIN = BLConstants.WS_ANDJOIN;
	public static final int WS_ORJOIN = BLConstants.WS_ORJOIN;
	public static final int WS_XORJOIN = BLConstants.WS_XORJOIN;
	public static final int WS_DECISION = BLConstants.WS_DECISION;
	public static final int WS_EXTERNAL = BLConstants.WS_EXTERNAL;
	public static final int WS_NESTED = BLConstants.WS_NESTED;
	public static final int WS_WEBSERVICE = BLConstants.WS_WEBSERVICE;

	/**
	 * Work item states a process instance query can be narrowed to (see
	 * QSClientUtil.prepareFilterForWorkItemStatus).
	 */
	public enum WorkItemState {
		/**
		 * Each selectable work item state is tied to its engine code, so getState on ASSIGNED
		 * returns I_ASSIGNED and a filter on an enum value binds the stored number.
		 */
		AVAILABLE(I_AVAILABLE), ASSIGNED(I_ASSIGNED), SUSPENDED(I_SUSPENDED), TERMINATED(I_TERMINATED), SKIPPED(
				I_SKIPPED);

		private final int state;

		WorkItemState(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

	// SQL keywords and separators
	public static final String SELECT = " SELECT ";
	/**
	 * Every keyword is padded on both sides, so it can follow an identifier directly. FROM + WHERE
	 * gives " FROM  WHERE " with a double space, which SQL ignores.
	 */
	public static final String FROM = " FROM ";
	public static final String WHERE = " WHERE ";
	public static final String AND = " AND ";
	public static final String OR = " OR ";
	public static final String IN = " IN ";
	public static final String NOTIN = " NOT IN ";
	public static final String ON = " ON ";
	public static final String AS = " AS ";
	public static final String DISTINCT = " DISTINCT ";
	public static final String DESC = " DESC ";
	public static final String GROUPBY = " GROUP BY ";
	public static final String ORDERBY = " ORDER BY ";
	public static final String UNION = " UNION ";
	public static final String UNIONALL = " UNION ALL ";
	public static final String LEFT_OUTER_JOIN = " LEFT OUTER JOIN ";
	/**
	 * COMMA pads only after, so A + COMMA + B gives "A, B". DOT, QMARK and QUOTE have no padding
	 * because they must sit right against the text around them, as in BLPI + DOT + "STATUS".
	 */
	public static final String COMMA = ", ";
	public static final String DOT = ".";
	public static final String SPACE = " ";
	public static final String QMARK = "?";
	public static final String QUOTE = "'";
	public static final String EQUAL = " = ";
	/**
	 * A column followed by EQUALQMARK gives "column = ? ", ready to take a PreparedStatement bind
	 * parameter.
	 */
	public static final String EQUALQMARK = " = ? ";
	public static final String GTEQUAL = " >= ";
	public static final String LTEQUAL = " <= ";
	/**
	 * OPENBRAC pads before and CLOSEBRAC pads after, so OPENBRAC + "a" + CLOSEBRAC gives " (a) "
	 * with no space inside the brackets.
	 */
	public static final String OPENBRAC = " (";
	public static final String CLOSEBRAC = ") ";

	// BizLogic tables
	public static final String BIZLOGIC_PROCESSINSTANCE = "BIZLOGIC_PROCESSINSTANCE";
	public static final String BIZLOGIC_PROCESSTEMPLATE = "BIZLOGIC_PROCESSTEMPLATE";
	public static final String BIZLOGIC_WORKITEM = "BIZLOGIC_WORKITEM";
	public static final String BIZLOGIC_AVAILABLEWORKITEM = "BIZLOGIC_AVAILABLEWORKITEM";
	public static final String BIZLOGIC_EXCLUDE_PERFORMER = "BIZLOGIC_EXCLUDE_PERFORMER";
	public static final String BIZLOGIC_CWORKITEM = "BIZLOGIC_CWORKITEM";
	public static final String BIZLOGIC_AVAILABLE_CWORKITEM = "BIZLOGIC_AVAILABLE_CWORKITEM";
	public static final String BIZLOGIC_CSTEP = "BIZLOGIC_CSTEP";
	public static final String BIZLOGIC_CSTEP_DS = "BIZLOGIC_CSTEP_DS";

	// BizLogic table aliases
	public static final String BLPI = "BLPI";
	/**
	 * Each alias also appears written out inside the join and condition strings below, so renaming
	 * one here does not change those strings.
	 */
	public static final String BLPT = "BLPT";
	public static final String BLWI = "BLWI";
	public static final String BLWSI = "BLWSI";
	public static final String BLAWI = "BLAWI";
	public static final String BLEXP = "BLEXP";
	public static final String BLCWI = "BLCWI";
	public static final String BLACWI = "BLACWI";
	public static final String BLCSTP = "BLCSTP";
	public static final String BLPNT = "BLPNT";
	public static final String BLIDS = "BLIDS";
	public static final String BLGDS = "BLGDS";

	/**
	 * Each of these is the alias plus DOT: BLPI_D is "BLPI.", so BLPI_D + "STATUS" gives the
	 * qualified column "BLPI.STATUS".
	 */
	public static final String BLPI_D = BLPI + DOT;
	public static final String BLPT_D = BLPT + DOT;
	public static final String BLWI_D = BLWI + DOT;
	public static final String BLWSI_D = BLWSI + DOT;
	public static final String BLAWI_D = BLAWI + DOT;
	public static final String BLEXP_D = BLEXP + DOT;
	public static final String BLPNT_D = BLPNT + DOT;
	public static final String BLIDS_D = BLIDS + DOT;
	public static final String BLGDS_D = BLGDS + DOT;

	// BizLogic tables with their alias, for FROM lists
	public static final String BIZLOGIC_PROCESSINSTANCE_BLPI = BIZLOGIC_PROCESSINSTANCE + SPACE + BLPI;
	/**
	 * Each entry is a table name, one space, then its alias, as in "BIZLOGIC_PROCESSTEMPLATE
	 * BLPT", ready for a FROM list.
	 */
	public static final String BIZLOGIC_PROCESSTEMPLATE_BLPT = BIZLOGIC_PROCESSTEMPLATE + SPACE + BLPT;
	public static final String BIZLOGIC_WORKITEM_BLWI = BIZLOGIC_WORKITEM + SPACE + BLWI;
	/**
	 * The work step instance and process notes tables have no bare-name constant, so their names
	 * are written out in these entries.
	 */
	public static final String BIZLOGIC_WORKSTEPINSTANCE_BLWSI = "BIZLOGIC_WORKSTEPINSTANCE" + SPACE + BLWSI;
	public static final String BIZLOGIC_AVAILABLEWORKITEM_BLAWI = BIZLOGIC_AVAILABLEWORKITEM + SPACE + BLAWI;
	public static final String BIZLOGIC_PROCESS_NOTES_BLPNT = "BIZLOGIC_PROCESS_NOTES" + SPACE + BLPNT;

	// BizStore tables (the PROCESS_NOTES and WI_RESOURCE_USAGE names differ from their constants)
	public static final String PROCESSINSTANCE = "PROCESSINSTANCE";
	public static final String PROCESSTEMPLATE = "PROCESSTEMPLATE";
	public static final String WORKSTEP = "WORKSTEP";
	public static final String PROCESSWORKSTEPINFO = "PROCESSWORKSTEPINFO";
	public static final String PROCESSDATAINFO = "PROCESSDATAINFO";
	public static final String SUBPROCESSINFO = "SUBPROCESSINFO";
	public static final String WIRESOURCEUSAGE = "WI_RESOURCE_USAGE";

	// BizStore tables with their alias
	public static final String PROCESSINSTANCE_BSPI = PROCESSINSTANCE + " BSPI";
	/**
	 * These use a literal space instead of SPACE, which gives the same "NAME ALIAS" form, for
	 * example "PROCESSINSTANCE BSPI".
	 */
	public static final String PROCESSTEMPLATE_BSPT = PROCESSTEMPLATE + " BSPT";
	public static final String WORKSTEP_BSWSI = WORKSTEP + " BSWSI";
	public static final String WORKITEM_BSWI = "WORKITEM BSWI";
	public static final String PROCESSNOTES_BSPN = "PROCESS_NOTES BSPN";
	public static final String PROCESSWORKSTEPINFO_BSPWI = PROCESSWORKSTEPINFO + " BSPWI";

	// BizStore aliases with their dot
	public static final String BSPI_D = "BSPI.";
	/**
	 * No bare BizStore alias constants exist, so the dotted forms are spelled out. BSIDS and BSGDS
	 * match the aliases in the BizStore data slot conditions below.
	 */
	public static final String BSPT_D = "BSPT.";
	public static final String BSWI_D = "BSWI.";
	public static final String BSWSI_D = "BSWSI.";
	public static final String BSPN_D = "BSPN.";
	public static final String BSPWI_D = "BSPWI.";
	public static final String BSSPI_D = "BSSPI.";
	public static final String BSIDS_D = "BSIDS.";
	public static final String BSGDS_D = "BSGDS.";

	// join conditions: <alias>_<alias>_JOIN_<key column>
	public static final String BLPI_BLPT_JOIN_PTID = " BLPI.PROCESS_TEMPLATE_ID = BLPT.PROCESS_TEMPLATE_ID ";
	/**
	 * Every join is padded on both sides, so ON + BLWI_BLPI_JOIN_PIID gives " ON
	 * BLWI.PROCESS_INSTANCE_ID = BLPI.PROCESS_INSTANCE_ID ".
	 */
	public static final String BLWI_BLPI_JOIN_PIID = " BLWI.PROCESS_INSTANCE_ID = BLPI.PROCESS_INSTANCE_ID ";
	public static final String BLWI_BLPT_JOIN_PTID = " BLWI.PROCESS_TEMPLATE_ID = BLPT.PROCESS_TEMPLATE_ID ";
	public static final String BLWI_BLAWI_JOIN_WIID = " BLWI.WORKITEM_ID = BLAWI.WORKITEM_ID ";
	/**
	 * The two BLWI-BLWSI joins match on different keys. Combined with AND, they tie a work item to
	 * the step instance with the same process instance and workstep.
	 */
	public static final String BLWI_BLWSI_JOIN_PIID = " BLWI.PROCESS_INSTANCE_ID = BLWSI.PROCESS_INSTANCE_ID ";
	public static final String BLWI_BLWSI_JOIN_WSID = " BLWI.WORKSTEP_ID = BLWSI.WORKSTEP_ID ";
	public static final String BLWSI_BLPI_JOIN_PIID = " BLWSI.PROCESS_INSTANCE_ID = BLPI.PROCESS_INSTANCE_ID ";
	public static final String BLWSI_BLPT_JOIN_PTID = " BLWSI.PROCESS_TEMPLATE_ID = BLPT.PROCESS_TEMPLATE_ID ";
	public static final String BLPNT_BLPT_JOIN_PTID = " BLPNT.PROCESS_TEMPLATE_ID = BLPT.PROCESS_TEMPLATE_ID ";
	/**
	 * The BizStore joins follow the same naming pattern, and all of them match on the process
	 * template id.
	 */
	public static final String BSPN_BSPT_JOIN_PTID = " BSPN.PROCESS_TEMPLATE_ID = BSPT.PROCESS_TEMPLATE_ID ";
	public static final String BSWI_BSPT_JOIN_PTID = " BSWI.PROCESS_TEMPLATE_ID = BSPT.PROCESS_TEMPLATE_ID ";
	public static final String BSWSI_BSPT_JOIN_PTID = " BSWSI.PROCESS_TEMPLATE_ID = BSPT.PROCESS_TEMPLATE_ID ";

	/**
	 * The work item's process instance as a bind parameter, for a work item filter condition.
	 */
	public static final String BLWI_D_PIID_EQ_PARAM = " BLWI.PROCESS_INSTANCE_ID = ? ";

	// data slot tables: instance slots (BLIDS, BSIDS) by process instance id, global slots (BLGDS,
	// BSGDS) by process template id
	public static final String PIDSCONDITION = " BLPI.PROCESS_INSTANCE_ID = BLIDS.PROCESS_INSTANCE_ID ";
	/**
	 * Adding one of these with AND limits the slot rows to those of the main row's process
	 * instance. WIDSCONDITION, for example, links each work item to its instance slots.
	 */
	public static final String WIDSCONDITION = " BLWI.PROCESS_INSTANCE_ID = BLIDS.PROCESS_INSTANCE_ID ";
	public static final String WSIDSCONDITION = " BLWSI.PROCESS_INSTANCE_ID = BLIDS.PROCESS_INSTANCE_ID ";
	public static final String CWI_IDS_CONDITION = " BLCWI.PROCESS_INSTANCE_ID = BLIDS.PROCESS_INSTANCE_ID ";
	public static final String CWI_GDS_CONDITION = " BLCWI.PROCESS_TEMPLATE_ID = BLGDS.PROCESS_TEMPLATE_ID ";
	public static final String BSPI_IDS_CONDITION = " BSPI.PROCESS_INSTANCE_ID = BSIDS.PROCESS_INSTANCE_ID ";
	/**
	 * This condition names BSPT, because global slots are keyed by template id, so the query must
	 * also include PROCESSTEMPLATE_BSPT for it to resolve.
	 */
	public static final String BSPI_GDS_CONDITION = " BSPT.PROCESS_TEMPLATE_ID = BSGDS.PROCESS_TEMPLATE_ID ";
	public static final String BSWSI_IDS_CONDITION = " BSWSI.PROCESS_INSTANCE_ID = BSIDS.PROCESS_INSTANCE_ID ";
	public static final String BSWSI_GDS_CONDITION = " BSWSI.PROCESS_TEMPLATE_ID = BSGDS.PROCESS_TEMPLATE_ID ";
	public static final String BSWI_IDS_CONDITION = " BSWI.PROCESS_INSTANCE_ID = BSIDS.PROCESS_INSTANCE_ID ";
	public static final String BSWI_GDS_CONDITION = " BSWI.PROCESS_TEMPLATE_ID = BSGDS.PROCESS_TEMPLATE_ID ";

	// qualified columns, looked for (upper case) in a user condition; _CIS: case-insensitive form
	public static final String PICREATORCOL = "BLPI.CREATOR";
	public static final String PISTATUSCOL = "BLPI.STATUS";
	public static final String WSICREATORCOL = "BLPI.CREATOR";
	public static final String WSISTATUSCOL = "BLWSI.STATUS";
	public static final String WIPERFORMERCOL = "BLWI.PERFORMER";
	/**
	 * The _CIS forms wrap the column in lower(), so lower(BLWI.PERFORMER) = ? bound to "admin"
	 * also matches a stored "Admin".
	 */
	public static final String WIPERFORMERCOL_CIS = "lower(BLWI.PERFORMER)";
	public static final String WIAVAILABLEFORCOL = "BLAWI.AVAILABLEFOR";
	public static final String WIAVAILABLEFORCOL_CIS = "lower(BLAWI.AVAILABLEFOR)";

	/**
	 * Taken from BLConstants like the states, so it always equals the engine's value.
	 */
	public static final String DOCUMENT_SLOT = BLConstants.DOCUMENT_SLOT;
}
