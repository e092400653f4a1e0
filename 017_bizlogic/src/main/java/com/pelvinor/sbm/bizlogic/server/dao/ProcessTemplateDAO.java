/*
 * Stores workflow process templates in the BIZLOGIC_PROCESSTEMPLATE table and reads them back as
 * WFProcess objects. Methods insert, update and delete rows, load one template by ID or by name,
 * list all templates, check whether a name exists and count templates of a process type. Each
 * process is written as bytes from convertToBytes and rebuilt with convertToObject; a loaded
 * process is returned or listed only if compileJavaScript succeeds. The SQL strings are static
 * fields built by initSQLStatements and stay null until it runs, so it must be called before any
 * data method. Each method gets a connection, binds parameters by position, passes failures to the
 * inherited handle and releases resources with clean in finally.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

public class ProcessTemplateDAO extends BLDAOService {
	/**
	 * Column order of the insert: create binds parameters 1 to 11 in exactly this order, so
	 * reordering or adding a column here means changing the matching setXxx indexes in create.
	 */
	private static final String[] CREATE_LIST;
	/**
	 * Three columns that getProcessTemplateList reads by index: 1 is the ID, 2 the name, 3 the
	 * serialized process object.
	 */
	private static final String[] LOAD_ALL_PT;
	/**
	 * Holds only the serialized object column, which is why the load methods read the binary
	 * stream at index 1.
	 */
	private static final String[] LOAD_LIST;
	/**
	 * Statement texts built by initSQLStatements; each stays null until that method has run.
	 */
	static String insertProcessTemplate;
	static String loadProcessTemplates;
	static String loadAllProcessTemplates;
	static String loadProcessTemplateWithID;
	static String loadProcessTemplateWithName;
	static String removeProcessTemplate;
	static String updateProcessTemplate;
	static String checkTemplateQuery;
	static String getPTCount;

	static {
		CREATE_LIST = new String[] {
				BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
				BLControl.dbconsts.col.PROCESS_TEMPLATE_NAME,
				BLControl.dbconsts.col.DISPLAY_NAME,
				BLControl.dbconsts.col.PROCESS_OBJECT,
				BLControl.dbconsts.col.FOLDER_ID, BLControl.dbconsts.col.STATUS,
				BLControl.dbconsts.col.PROCESS_TYPE,
				BLControl.dbconsts.col.MONITORDS_NAME,
				BLControl.dbconsts.col.CREATE_DATE,
				BLControl.dbconsts.col.MODIFIED_DATE,
				BLControl.dbconsts.col.CATEGORY };

		LOAD_ALL_PT = new String[] { BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
				BLControl.dbconsts.col.PROCESS_TEMPLATE_NAME,
				BLControl.dbconsts.col.PROCESS_OBJECT };

		LOAD_LIST = new String[] { BLControl.dbconsts.col.PROCESS_OBJECT };

	}

	/**
	 * Inserts one row per template; parameter indexes follow CREATE_LIST. DISPLAY_NAME gets
	 * getAppName, and CREATE_DATE and MODIFIED_DATE come from the process's start and
	 * last-modified times.
	 */
	public static void create(WFProcess pt) {
		Connection conn = null;
		PreparedStatement pstmtInsertProcessTemplate = null;
		ByteArrayInputStream contextInsert = null;
		ResultSet rs = null;
		try {
			conn = getConnection();

			pstmtInsertProcessTemplate = conn
					.prepareStatement(insertProcessTemplate);

			pstmtInsertProcessTemplate.setLong(1, pt.getID());
			pstmtInsertProcessTemplate.setString(2, pt.getName());
			pstmtInsertProcessTemplate.setString(3, pt.getAppName());

			// A ByteArrayInputStream's available() is the full count of unread bytes, so the
			// declared stream length equals the serialized array length.
			contextInsert = new ByteArrayInputStream(convertToBytes(pt));
			pstmtInsertProcessTemplate.setBinaryStream(4, contextInsert,
					contextInsert.available());

			pstmtInsertProcessTemplate.setString(5, pt.getFolderId());
			pstmtInsertProcessTemplate.setLong(6, pt.getStatus());
			pstmtInsertProcessTemplate.setInt(7, pt.getProcessType().getId());
			// A missing monitor data source name is stored as a typed SQL NULL.
			if (pt.getMonitorDSName() != null)
				pstmtInsertProcessTemplate.setString(8, pt.getMonitorDSName());
			else
				pstmtInsertProcessTemplate.setNull(8, Types.VARCHAR);
			pstmtInsertProcessTemplate.setTimestamp(9, new Timestamp(pt
					.getStartTime()));

			pstmtInsertProcessTemplate.setTimestamp(10, new Timestamp(pt
					.getLastModifiedTime()));
			pstmtInsertProcessTemplate.setString(11, pt.getCategory());

			pstmtInsertProcessTemplate.executeUpdate();
		} catch (SQLException sqlerr) {
			// The message carries the template ID so a failed insert can be traced to its row.
			handle(sqlerr, "PTDAO.create(PKey: " + pt.getID() + ")");
		} finally {
			// The stream is closed before clean releases the statement and connection; the result
			// set is still null here because an insert returns none.
			FileUtil.close(contextInsert);
			contextInsert = null;
			clean(rs, pstmtInsertProcessTemplate, conn);
		}
	}

	/**
	 * Rewrites the mutable columns of the row whose ID matches; the name and CREATE_DATE are left
	 * as inserted. Indexes 1 to 7 follow the SET list in initSQLStatementUpdateProcessTemplate.
	 */
	public static void store(WFProcess pt) {
		Connection conn = null;
		ByteArrayInputStream contextUpdate = null;
		PreparedStatement pstmtUpdateProcessTemplate = null;
		try {
			conn = getConnection();

			pstmtUpdateProcessTemplate = conn
					.prepareStatement(updateProcessTemplate);

			contextUpdate = new ByteArrayInputStream(convertToBytes(pt));
			pstmtUpdateProcessTemplate.setBinaryStream(1, contextUpdate,
					contextUpdate.available());
			pstmtUpdateProcessTemplate.setString(2, pt.getAppName());
			pstmtUpdateProcessTemplate.setLong(3, pt.getStatus());
			pstmtUpdateProcessTemplate.setInt(4, pt.getProcessType().getId());
			if (pt.getMonitorDSName() != null)
				pstmtUpdateProcessTemplate.setString(5, pt.getMonitorDSName());
			else
				pstmtUpdateProcessTemplate.setNull(5, Types.VARCHAR);
			pstmtUpdateProcessTemplate.setTimestamp(6, new Timestamp(pt
					.getLastModifiedTime()));

			pstmtUpdateProcessTemplate.setString(7, pt.getCategory());
			// The ID is bound last because it fills the WHERE placeholder after the seven SET
			// values.
			pstmtUpdateProcessTemplate.setLong(8, pt.getID());

			pstmtUpdateProcessTemplate.executeUpdate();
		} catch (SQLException sqlerr) {
			handle(sqlerr);
		} finally {
			FileUtil.close(contextUpdate);
			contextUpdate = null;
			clean(null, pstmtUpdateProcessTemplate, conn);
		}
	}

	/**
	 * Deletes the row with the given ID; if no row matches, executeUpdate affects zero rows and no
	 * error is raised here.
	 */
	public static void remove(long templateID) {
		Connection conn = null;
		PreparedStatement pstmtRemoveProcessTemplate = null;
		try {
			conn = getConnection();

			pstmtRemoveProcessTemplate = conn
					.prepareStatement(removeProcessTemplate);

			pstmtRemoveProcessTemplate.setLong(1, templateID);
			pstmtRemoveProcessTemplate.executeUpdate();
		} catch (SQLException sqlerr) {
			handle(sqlerr);
		} finally {
			clean(null, pstmtRemoveProcessTemplate, conn);
		}
	}

	/**
	 * Reads the serialized object for one ID, rebuilds it and compiles its script. A missing row
	 * or an object that cannot be rebuilt throws BizLogicException, which the Throwable catch
	 * hands to handle; a script that does not compile gives null.
	 */
	public static WFProcess load(long templateID) {
		Connection conn = null;
		PreparedStatement pstmtLoadProcessTemplateWithID = null;
		ResultSet rset = null;
		WFProcess process = null;
		InputStream is = null;
		try {
			conn = getConnection();

			pstmtLoadProcessTemplateWithID = conn
					.prepareStatement(loadProcessTemplateWithID);
			pstmtLoadProcessTemplateWithID.setLong(1, templateID);
			rset = pstmtLoadProcessTemplateWithID.executeQuery();

			// Only the first row is read; any further rows with the same ID are ignored.
			if (!rset.next()) {
				throw new BizLogicException("BizLogic_ERR_8125",
						"ProcessTemplateDAO.load(long)", new Object[] { "ID",
								Long.valueOf(templateID) });
			}

			is = rset.getBinaryStream(1);
			process = (WFProcess) convertToObject(is);

			if (process == null) {
				throw new BizLogicException("BizLogic_ERR_1526",
						"ProcessTemplateDAO.load(long)", new Object[] { "ID="
								+ templateID });
			}

			// A compile failure is reported as a null result, not as an exception, so callers must
			// check for null.
			boolean compileOK = process.compileJavaScript();

			if (!compileOK) {
				return null;
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			// The finally block also runs on the early null return, so the stream, result set and
			// connection are closed on every path.
			FileUtil.close(is);
			is = null;
			clean(rset, pstmtLoadProcessTemplateWithID, conn);
		}

		return process;
	}

	/**
	 * Same steps as load(long), but the row is matched by template name and the error details name
	 * the template.
	 */
	public static WFProcess load(String ptName) {
		Connection conn = null;
		PreparedStatement pstmtLoadProcessTemplateWithName = null;
		ResultSet rset = null;
		WFProcess process = null;
		InputStream is = null;
		try {
			conn = getConnection();

			pstmtLoadProcessTemplateWithName = conn
					.prepareStatement(loadProcessTemplateWithName);
			pstmtLoadProcessTemplateWithName.setString(1, ptName);
			rset = pstmtLoadProcessTemplateWithName.executeQuery();

			if (!rset.next()) {
				throw new BizLogicException("BizLogic_ERR_8125",
						"ProcessTemplateDAO.load(String)", new Object[] {
								"Name", ptName });
			}

			is = rset.getBinaryStream(1);
			process = (WFProcess) convertToObject(is);

			if (process == null) {
				throw new BizLogicException("BizLogic_ERR_1526",
						"ProcessTemplateDAO.load(String)", new Object[] { "Name="
								+ ptName });
			}

			boolean compileOK = process.compileJavaScript();

			if (!compileOK) {
				return null;
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			FileUtil.close(is);
			is = null;
			clean(rset, pstmtLoadProcessTemplateWithName, conn);
		}

		return process;
	}

	/**
	 * Builds a map from template ID to process for every row, skipping templates whose script
	 * fails to compile. Only SQLException is caught; the BizLogicException thrown for an object
	 * that cannot be rebuilt is unchecked and leaves the method, with finally still releasing
	 * resources.
	 */
	public static Hashtable getProcessTemplateList() {
		Connection conn = null;
		PreparedStatement pstmtLoadProcessTemplates = null;
		ResultSet rset = null;
		Hashtable ptList = new Hashtable();
		WFProcess pt = null;
		InputStream is = null;
		try {
			conn = getConnection();

			pstmtLoadProcessTemplates = conn
					.prepareStatement(loadAllProcessTemplates);
			rset = pstmtLoadProcessTemplates.executeQuery();

			while (rset.next()) {
				long ptId = rset.getLong(1);
				String ptName = rset.getString(2);

				is = rset.getBinaryStream(3);

				pt = (WFProcess) convertToObject(is);

				if (pt == null) {
					throw new BizLogicException("BizLogic_ERR_1526",
							"ProcessTemplateDAO.getProcessTemplateList",
							new Object[] { "ID=" + ptId + ", Name=" + ptName });
				}

				boolean compileOK = pt.compileJavaScript();

				if (compileOK)
					ptList.put(pt.getID(), pt);
			}
		} catch (SQLException sqlerr) {
			// Rows already added are dropped so a database failure never yields a partial list;
			// the caller gets an empty map if handle returns.
			ptList.clear();
			handle(sqlerr);
		} finally {
			FileUtil.close(is);
			is = null;
			clean(rset, pstmtLoadProcessTemplates, conn);
		}

		return ptList;
	}

	/**
	 * A query failure is passed to the shared error handler.
	 */
	public static boolean checkRecordExists(String templateName) {
		// True if at least one row has exactly this name. If the query fails and handle returns,
		// the result stays false.
		Connection conn = null;
		PreparedStatement pstmtCheckTemplate = null;

		ResultSet rs = null;
		boolean recordExists = false;
		try {
			conn = getConnection();

			pstmtCheckTemplate = conn.prepareStatement(checkTemplateQuery);
			pstmtCheckTemplate.setString(1, templateName);
			rs = pstmtCheckTemplate.executeQuery();
			if (rs.next())
				recordExists = true;
		} catch (SQLException e) {
			handle(e);
		} finally {
			clean(rs, pstmtCheckTemplate, conn);
		}
		return recordExists;
	}

	/**
	 * COUNT(*) always yields one row, so rs.next() normally succeeds; ptCount stays 0 only if the
	 * query fails and handle returns.
	 */
	public static long getPTCount(int processType) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		long ptCount = 0L;
		try {
			conn = getConnection();

			pstmt = conn.prepareStatement(getPTCount);
			pstmt.setInt(1, processType);

			rs = pstmt.executeQuery();
			if (rs.next())
				ptCount = rs.getLong(1);
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmt, conn);
		}
		return ptCount;
	}

	/**
	 * Synchronized so concurrent calls cannot interleave while the shared static strings are
	 * assigned. printSQLStatements is called last so it logs the finished texts.
	 */
	public static synchronized void initSQLStatements() {
		initSQLStatementInsertProcessTemplate();
		initSQLStatementLoadProcessTemplates();
		initSQLStatementLoadAllProcessTemplates();
		initSQLStatementCheckTemplateQuery();
		initSQLStatementLoadProcessTemplateWithID();
		initSQLStatementLoadProcessTemplateWithName();
		initSQLStatementRemoveProcessTemplate();
		initSQLStatementUpdateProcessTemplate();
		initSQLStatementGetPTCount();

		printSQLStatements();
	}

	private static void initSQLStatementInsertProcessTemplate() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("INSERT INTO ")
				.append("BIZLOGIC_PROCESSTEMPLATE").append(" (");

		// Joins the column names with ", " and skips the separator after the last index; three
		// columns A, B, C give "A, B, C".
		for (int ix = 0; ix < CREATE_LIST.length; ix++) {
			stringBuilder.append(CREATE_LIST[ix]);

			if (ix != CREATE_LIST.length - 1)
				stringBuilder.append(", ");
		}
		stringBuilder.append(") ").append(" VALUES ").append(" (");

		// Emits one "?" per column, so the eleven CREATE_LIST entries give eleven placeholders
		// that line up with create's bindings.
		for (int ix = 0; ix < CREATE_LIST.length; ix++) {
			stringBuilder.append("?");

			if (ix != CREATE_LIST.length - 1)
				stringBuilder.append(", ");
		}
		stringBuilder.append(") ");

		insertProcessTemplate = stringBuilder.toString();
	}

	/**
	 * Selects the LOAD_LIST columns from every row, with no WHERE clause.
	 */
	private static void initSQLStatementLoadProcessTemplates() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(" SELECT ");

		for (int ix = 0; ix < LOAD_LIST.length; ix++) {
			stringBuilder.append(LOAD_LIST[ix]);

			if (ix != LOAD_LIST.length - 1)
				stringBuilder.append(", ");
		}
		stringBuilder.append(" FROM ").append(
				"BIZLOGIC_PROCESSTEMPLATE");

		loadProcessTemplates = stringBuilder.toString();
	}

	private static void initSQLStatementLoadAllProcessTemplates() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(" SELECT ");

		for (int ix = 0; ix < LOAD_ALL_PT.length; ix++) {
			stringBuilder.append(LOAD_ALL_PT[ix]);

			if (ix != LOAD_ALL_PT.length - 1)
				stringBuilder.append(", ");
		}
		stringBuilder.append(" FROM ").append(
				"BIZLOGIC_PROCESSTEMPLATE");

		loadAllProcessTemplates = stringBuilder.toString();
	}

	/**
	 * The column name here is written as a literal rather than taken from BLControl.dbconsts.
	 */
	private static void initSQLStatementCheckTemplateQuery() {
		checkTemplateQuery = " SELECT PROCESS_TEMPLATE_NAME FROM "
				+ "BIZLOGIC_PROCESSTEMPLATE" + " WHERE "
				+ "PROCESS_TEMPLATE_NAME" + " = ? ";
	}

	/**
	 * Same column list as the unfiltered select, restricted to one PROCESS_TEMPLATE_ID; load(long)
	 * binds that ID to the single placeholder.
	 */
	private static void initSQLStatementLoadProcessTemplateWithID() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(" SELECT ");

		for (int ix = 0; ix < LOAD_LIST.length; ix++) {
			stringBuilder.append(LOAD_LIST[ix]);

			if (ix != LOAD_LIST.length - 1)
				stringBuilder.append(", ");
		}
		stringBuilder.append(" FROM ")
				.append("BIZLOGIC_PROCESSTEMPLATE").append(" WHERE ")
				.append("PROCESS_TEMPLATE_ID").append(" = ? ");

		loadProcessTemplateWithID = stringBuilder.toString();
	}

	private static void initSQLStatementLoadProcessTemplateWithName() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(" SELECT ");

		for (int ix = 0; ix < LOAD_LIST.length; ix++) {
			stringBuilder.append(LOAD_LIST[ix]);

			if (ix != LOAD_LIST.length - 1)
				stringBuilder.append(", ");
		}
		stringBuilder.append(" FROM ")
				.append("BIZLOGIC_PROCESSTEMPLATE").append(" WHERE ")
				.append("PROCESS_TEMPLATE_NAME").append(" = ? ");

		loadProcessTemplateWithName = stringBuilder.toString();
	}

	/**
	 * The single placeholder takes the template ID bound in remove.
	 */
	private static void initSQLStatementRemoveProcessTemplate() {
		removeProcessTemplate = " DELETE " + " FROM " + "BIZLOGIC_PROCESSTEMPLATE"
				+ " WHERE " + "PROCESS_TEMPLATE_ID" + " = ? ";
	}

	/**
	 * Seven SET placeholders followed by the WHERE ID placeholder; store binds the object first
	 * and the ID at index 8, so this order and store's indexes must change together.
	 */
	private static void initSQLStatementUpdateProcessTemplate() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(" UPDATE ")
				.append("BIZLOGIC_PROCESSTEMPLATE").append(" SET ")
				.append("PROCESS_OBJECT").append(" = ? ").append(", ")
				.append("DISPLAY_NAME").append(" = ? ").append(", ")
				.append("STATUS").append(" = ? ").append(", ")
				.append("PROCESS_TYPE").append(" = ? ").append(", ")
				.append("MONITORDS_NAME").append(" = ? ")
				.append(", ").append("MODIFIED_DATE")
				.append(" = ? ").append(", ").append("CATEGORY")
				.append(" = ? ").append(" WHERE ")
				.append("PROCESS_TEMPLATE_ID").append(" = ? ");

		updateProcessTemplate = stringBuilder.toString();
	}

	/**
	 * Counts rows whose PROCESS_TYPE equals the bound value, the id from getProcessType() that
	 * create and store write.
	 */
	private static void initSQLStatementGetPTCount() {
		getPTCount = " SELECT " + " COUNT(*) " + " FROM " + "BIZLOGIC_PROCESSTEMPLATE"
				+ " WHERE " + "PROCESS_TYPE" + " = ? ";
	}

	private static void printSQLStatements() {
		// Logs only when DAO debugging is on; eight of the nine statement texts are logged, and
		// checkTemplateQuery is not among them.
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("ProcessTemplateDAO:");

			BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessTemplate,
					new Object[0]);

			BLControl.logger.debugKey("BizLogic_ERR_1199",
					loadAllProcessTemplates, new Object[0]);

			BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessTemplates,
					new Object[0]);

			BLControl.logger.debugKey("BizLogic_ERR_1199",
					loadProcessTemplateWithID, new Object[0]);

			BLControl.logger.debugKey("BizLogic_ERR_1199",
					loadProcessTemplateWithName, new Object[0]);

			BLControl.logger
					.debugKey("BizLogic_ERR_1199", removeProcessTemplate, new Object[0]);

			BLControl.logger
					.debugKey("BizLogic_ERR_1199", updateProcessTemplate, new Object[0]);

			BLControl.logger.debugKey("BizLogic_ERR_1199", getPTCount, new Object[0]);
		}
	}
}
