/*
 * Stores and removes document-id records for dataslots in two tables: folder rows keyed by process
 * template, process instance and dataslot name, and document rows linked to a folder by dataslot
 * folder id. initSQLStatements builds every fixed SQL string once into static fields, and each
 * data method prepares one of those strings, so it must run before any of them is called. Each
 * insert and delete method first calls validateInsertOrDelete, which rejects the call unless
 * document ids are being saved; getDocuments skips this check. Each call opens a connection with
 * getConnection, binds parameters and executes, passes any SQLException to handle with context
 * text, and releases resources through clean in a finally block.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

public class BLDocDSDAO extends BLDAOService {

	/**
	 * Sets both the column list and the placeholder order of the folder INSERT, and insertFolder
	 * binds parameter i + 1 from this same array, so reordering entries keeps SQL and bindings in
	 * step.
	 */
	private static final String[] INSERT_FOLDER_LIST = {
			DBConstants.single().col.PROCESS_TEMPLATE_ID,
			DBConstants.single().col.PROCESS_INSTANCE_ID,
			DBConstants.single().col.DATASLOT_NAME,
			DBConstants.single().col.DATASLOT_FOLDER_ID,
			DBConstants.single().col.PARENT_PIID };

	/**
	 * Same role as INSERT_FOLDER_LIST for the document INSERT: column order here is parameter
	 * order in insertDocument.
	 */
	private static final String[] INSERT_DOCUMENT_LIST = {
			DBConstants.single().col.DATASLOT_FOLDER_ID,
			DBConstants.single().col.DOC_ID };

	private final static String INSERT_INTO = "INSERT INTO ";

	private final static String OPEN_PARENTHESIS = " (";

	private final static String CLOSE_PARENTHESIS = ")";

	private final static String VALUES = ") values (";

	private final static String QUESTION_MARK = "?";

	private final static String DELETE_FROM = "DELETE FROM ";

	private final static String WHERE = " WHERE ";

	private final static String COMMA = ", ";

	private final static String EQUALS_QUESTION_MARK = " =?";

	private final static String AND = " AND ";

	/**
	 * Also carries the closing parenthesis of the subquery opened by IN_SELECT; only
	 * deleteDocumentByPT uses it.
	 */
	private final static String EQUALS_NEGATIVE_ONE = " = -1)";

	private final static String IN_SELECT = " IN (SELECT ";

	private final static String SELECT = "SELECT ";

	private final static String FROM = " FROM ";

	/**
	 * These SQL fields stay null until initSQLStatements assigns them.
	 */
	private static String insertDocument;

	private static String insertFolder;

	private static String deleteDocument;

	private static String deleteByFolderId;

	private static String deleteFolder;

	private static String deleteFolderByPT;

	private static String deleteFolderByPiid;

	private static String deleteDocumentByPT;

	private static String getDocuments;

	/**
	 * Walks INSERT_FOLDER_LIST and binds each value at its position; keys absent from the map
	 * become SQL NULL. For example, a map holding only PROCESS_TEMPLATE_ID = 5L binds 5 to
	 * parameter 1 and NULL to parameters 2 through 5.
	 */
	public static void insertFolder(Map<String, Object> attributes) {
		validateInsertOrDelete();
		Connection conn = null;
		PreparedStatement pstmtInsertFolder = null;
		try {
			conn = getConnection();
			pstmtInsertFolder = conn.prepareStatement(insertFolder);
			String key = null;
			Object value = null;
			for (int i = 0; i < INSERT_FOLDER_LIST.length; i++) {
				key = INSERT_FOLDER_LIST[i];
				value = attributes.get(key);
				// The three id columns must hold Long values, because of the cast below; any other
				// type throws ClassCastException instead of binding.
				if (key.equals(DBConstants.single().col.PROCESS_TEMPLATE_ID)
						|| key
								.equals(DBConstants.single().col.PROCESS_INSTANCE_ID)
						|| key.equals(DBConstants.single().col.PARENT_PIID)) {
					if (value == null) {
						pstmtInsertFolder.setNull(i + 1, Types.BIGINT);
					} else {
						pstmtInsertFolder.setLong(i + 1, ((Long) value)
								.longValue());
					}
				} else if (key.equals(DBConstants.single().col.DATASLOT_NAME)
						|| key.equals(DBConstants.single().col.DATASLOT_FOLDER_ID)) {
					if (value == null) {
						pstmtInsertFolder.setNull(i + 1, Types.VARCHAR);
					} else {
						pstmtInsertFolder.setString(i + 1, (String) value);

					}
				}
			}
			pstmtInsertFolder.execute();
		} catch (SQLException e) {
			// The whole attribute map goes into the context text, so the failing row can be
			// identified.
			handle(e, "BLDocDSDAO.insertFolder() " + attributes);
		} finally {
			clean(null, pstmtInsertFolder, conn);
		}

	}

	public static void insertDocument(Map<String, Object> attributes) {
		validateInsertOrDelete();
		Connection conn = null;
		PreparedStatement pstmtInsertDocument = null;
		// Read before the try only so the error message can name the document.
		String docId = (String) attributes.get(DBConstants.single().col.DOC_ID);
		try {
			conn = getConnection();
			pstmtInsertDocument = conn.prepareStatement(insertDocument);
			String key = null;
			Object value = null;
			for (int i = 0; i < INSERT_DOCUMENT_LIST.length; i++) {
				key = INSERT_DOCUMENT_LIST[i];
				value = attributes.get(key);
				if (key.equals(DBConstants.single().col.DATASLOT_FOLDER_ID)
						|| key.equals(DBConstants.single().col.DOC_ID)) {
					if (value == null) {
						pstmtInsertDocument.setNull(i + 1, Types.VARCHAR);
					} else {
						pstmtInsertDocument.setString(i + 1, (String) value);
					}
				}
			}
			pstmtInsertDocument.execute();
		} catch (SQLException e) {
			handle(e, "BLDocDSDAO.insert() docId : " + docId);
		} finally {
			clean(null, pstmtInsertDocument, conn);
		}

	}

	/**
	 * Removes the document row or rows whose DOC_ID equals docId, using the cached deleteDocument
	 * SQL.
	 */
	public static void deleteById(String docId) {
		validateInsertOrDelete();
		Connection conn = null;
		PreparedStatement pstmtDeleteDocument = null;
		try {
			conn = getConnection();
			pstmtDeleteDocument = conn.prepareStatement(deleteDocument);
			pstmtDeleteDocument.setString(1, docId);
			pstmtDeleteDocument.execute();
		} catch (SQLException e) {
			handle(e, "BLDocDSDAO.deleteById() docId : " + docId);
		} finally {
			clean(null, pstmtDeleteDocument, conn);
		}
	}

	/**
	 * Builds its SQL on each call, with one placeholder per list element, so it is never cached.
	 * The validation check still runs before a null or empty list returns, and an empty list never
	 * opens a connection. Three ids give "... IN (?, ?, ?)".
	 */
	public static void deleteById(ArrayList docIdList) {
		validateInsertOrDelete();
		if (docIdList == null || docIdList.isEmpty()) {
			return;
		}
		Connection conn = null;
		PreparedStatement pstmtDeleteDocument = null;
		StringBuffer deleteDocuments = new StringBuffer();
		deleteDocuments.append(DELETE_FROM).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_DOC).append(WHERE)
				.append(DBConstants.single().col.DOC_ID).append(" IN (");
		for (int i = 0; i < docIdList.size(); i++) {
			deleteDocuments.append(QUESTION_MARK);
			// Puts a comma after every placeholder except the last.
			if (i < docIdList.size() - 1)
				deleteDocuments.append(COMMA);
		}
		deleteDocuments.append(CLOSE_PARENTHESIS);
		try {
			conn = getConnection();
			pstmtDeleteDocument = conn
					.prepareStatement(deleteDocuments.toString());
			for (int i = 0; i < docIdList.size(); i++) {
				// String.valueOf turns each element into text, so a null element is bound as the
				// string "null".
				pstmtDeleteDocument.setString(i + 1,
						String.valueOf(docIdList.get(i)));
			}
			pstmtDeleteDocument.execute();
		} catch (SQLException e) {
			handle(e, "BLDocDSDAO.deleteById() document id : " + docIdList);
		} finally {
			clean(null, pstmtDeleteDocument, conn);
		}
	}

	/**
	 * Removes every document row that belongs to one dataslot folder.
	 */
	public static void deleteByFolderId(String dsFolderId) {
		validateInsertOrDelete();
		Connection conn = null;
		PreparedStatement pstmtDeleteByFolderId = null;
		try {
			conn = getConnection();
			pstmtDeleteByFolderId = conn.prepareStatement(deleteByFolderId);
			pstmtDeleteByFolderId.setString(1, dsFolderId);
			pstmtDeleteByFolderId.execute();
		} catch (SQLException e) {
			handle(e, "BLDocDSDAO.deleteByFolderId() dsFolderId : "
					+ dsFolderId);
		} finally {
			clean(null, pstmtDeleteByFolderId, conn);
		}
	}

	/**
	 * Binds parameters in the WHERE order of deleteFolder: template id, then instance id, then
	 * dataslot name.
	 */
	public static void deleteFolder(long ptid, long piid, String dsName) {
		validateInsertOrDelete();
		Connection conn = null;
		PreparedStatement pstmtDeleteFolder = null;
		try {
			conn = getConnection();
			pstmtDeleteFolder = conn.prepareStatement(deleteFolder);
			pstmtDeleteFolder.setLong(1, ptid);
			pstmtDeleteFolder.setLong(2, piid);
			pstmtDeleteFolder.setString(3, dsName);
			pstmtDeleteFolder.execute();
		} catch (SQLException e) {
			handle(e, "BLDocDSDAO.deleteFolder() ptid : " + ptid + "  piid "
					+ piid + "  dsName " + dsName);
		} finally {
			clean(null, pstmtDeleteFolder, conn);
		}
	}

	/**
	 * Deletes the template's documents and then its folders on one connection. Documents must go
	 * first: their subquery finds folder ids in the folder table, so deleting folders first would
	 * leave it empty and keep the document rows. Only documents in folders whose PARENT_PIID is -1
	 * are matched.
	 */
	public static void deleteByProcessTemplate(long ptid) {
		validateInsertOrDelete();
		Connection conn = null;
		PreparedStatement pstmtDeleteFolderByPT = null;
		PreparedStatement pstmtDeleteDocumentByPT = null;
		try {
			conn = getConnection();
			pstmtDeleteDocumentByPT = conn
					.prepareStatement(deleteDocumentByPT);
			pstmtDeleteDocumentByPT.setLong(1, ptid);
			pstmtDeleteDocumentByPT.execute();

			pstmtDeleteFolderByPT = conn.prepareStatement(deleteFolderByPT);
			pstmtDeleteFolderByPT.setLong(1, ptid);
			pstmtDeleteFolderByPT.execute();
		} catch (SQLException e) {
			handle(e,
					"BLDocDSDAO.deleteByProcessTemplate() ptid : " + ptid);
		} finally {
			// The first clean passes a null connection, so the connection is released once, by the
			// second call.
			clean(null, pstmtDeleteFolderByPT, null);
			clean(null, pstmtDeleteDocumentByPT, conn);
		}
	}

	/**
	 * Returns the DOC_ID of every row in the given folder. The list is empty when no row matches,
	 * and also when handle returns after a failure.
	 */
	public static ArrayList<String> getDocuments(String dsFolderId) {
		Connection conn = null;
		PreparedStatement pstmtGetDocuments = null;
		ResultSet rs = null;
		ArrayList<String> documentList = new ArrayList<String>();
		try {
			conn = getConnection();
			pstmtGetDocuments = conn.prepareStatement(getDocuments);
			pstmtGetDocuments.setString(1, dsFolderId);
			rs = pstmtGetDocuments.executeQuery();
			while (rs.next()) {
				documentList.add(rs.getString(DBConstants.single().col.DOC_ID));
			}
		} catch (SQLException e) {
			handle(e, "BLDocDSDAO.getDocuments() dsFolderId " + dsFolderId);
		} finally {
			clean(rs, pstmtGetDocuments, conn);
		}
		return documentList;
	}

	/**
	 * Synchronized so concurrent callers cannot interleave while the static SQL fields are
	 * assigned; printSQLStatements runs last because it logs all of them.
	 */
	public static synchronized void initSQLStatements() {
		initSQLStatementInsertDocument();
		initSQLStatementDeleteDocument();
		initSQLStatementDeleteByFolderId();
		initSQLStatementDeleteFolder();
		initSQLStatementDeleteFolderByPT();
		initSQLStatementDeleteDocumentByPT();
		initSQLStatementGetDocuments();
		initSQLStatementInserFolder();
		// Unlike the others, this string comes from getDeleteFolderByPiidSQL, which returns it
		// instead of storing it.
		deleteFolderByPiid = getDeleteFolderByPiidSQL();
		printSQLStatements();
	}

	/**
	 * addRowlockHint appends to a StringBuffer, so the table part is built there and then copied
	 * into a StringBuilder. The result has the shape "INSERT INTO <table><hint>
	 * (DATASLOT_FOLDER_ID, DOC_ID) values (?, ?)", where VALUES also closes the column list.
	 */
	private static void initSQLStatementInsertDocument() {
		StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append(INSERT_INTO).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_DOC);
		addRowlockHint(tmpBuffer);
		StringBuilder stringBuilder = new StringBuilder(tmpBuffer);
		stringBuilder.append(OPEN_PARENTHESIS);
		for (int ix = 0; ix < INSERT_DOCUMENT_LIST.length; ix++) {
			stringBuilder.append(INSERT_DOCUMENT_LIST[ix]);
			if (ix != INSERT_DOCUMENT_LIST.length - 1)
				stringBuilder.append(COMMA);
		}
		stringBuilder.append(VALUES);
		for (int ix = 0; ix < INSERT_DOCUMENT_LIST.length; ix++) {
			stringBuilder.append(QUESTION_MARK);
			if (ix != INSERT_DOCUMENT_LIST.length - 1)
				stringBuilder.append(COMMA);
		}
		stringBuilder.append(CLOSE_PARENTHESIS);
		insertDocument = stringBuilder.toString();
	}

	private static void initSQLStatementDeleteDocument() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_DOC).append(WHERE)
				.append(DBConstants.single().col.DOC_ID).append(
						EQUALS_QUESTION_MARK);
		deleteDocument = stringBuilder.toString();
	}

	private static void initSQLStatementDeleteByFolderId() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_DOC).append(WHERE)
				.append(DBConstants.single().col.DATASLOT_FOLDER_ID).append(
						EQUALS_QUESTION_MARK);
		deleteByFolderId = stringBuilder.toString();
	}

	private static void initSQLStatementDeleteFolder() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER).append(WHERE)
				.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(
						EQUALS_QUESTION_MARK).append(AND).append(
						DBConstants.single().col.PROCESS_INSTANCE_ID).append(
						EQUALS_QUESTION_MARK).append(AND).append(
						DBConstants.single().col.DATASLOT_NAME).append(
						EQUALS_QUESTION_MARK);
		deleteFolder = stringBuilder.toString();
	}

	private static void initSQLStatementDeleteFolderByPT() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER).append(WHERE)
				.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(
						EQUALS_QUESTION_MARK);
		deleteFolderByPT = stringBuilder.toString();
	}

	/**
	 * Produces "DELETE FROM <doc table> WHERE DATASLOT_FOLDER_ID IN (SELECT DATASLOT_FOLDER_ID
	 * FROM <folder table> WHERE PROCESS_TEMPLATE_ID =? AND PARENT_PIID = -1)" with a single
	 * parameter.
	 */
	private static void initSQLStatementDeleteDocumentByPT() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_DOC).append(WHERE)
				.append(DBConstants.single().col.DATASLOT_FOLDER_ID).append(
						IN_SELECT).append(
						DBConstants.single().col.DATASLOT_FOLDER_ID).append(
						FROM).append(
						DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER)
				.append(WHERE).append(
						DBConstants.single().col.PROCESS_TEMPLATE_ID).append(
						EQUALS_QUESTION_MARK).append(AND).append(
						DBConstants.single().col.PARENT_PIID).append(
						EQUALS_NEGATIVE_ONE);
		deleteDocumentByPT = stringBuilder.toString();
	}

	/**
	 * Selects only DOC_ID, which getDocuments reads by column name.
	 */
	private static void initSQLStatementGetDocuments() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(SELECT).append(DBConstants.single().col.DOC_ID)
				.append(FROM).append(
						DBConstants.single().tab.BIZLOGIC_DOCDS_DOC).append(
						WHERE).append(
						DBConstants.single().col.DATASLOT_FOLDER_ID).append(
						EQUALS_QUESTION_MARK);
		getDocuments = stringBuilder.toString();
	}

	/**
	 * Mirrors initSQLStatementInsertDocument for the folder table, giving five columns and five
	 * placeholders in INSERT_FOLDER_LIST order.
	 */
	private static void initSQLStatementInserFolder() {
		StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append(INSERT_INTO).append(
				DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER);
		addRowlockHint(tmpBuffer);

		StringBuilder stringBuilder = new StringBuilder(tmpBuffer);
		stringBuilder.append(OPEN_PARENTHESIS);
		for (int ix = 0; ix < INSERT_FOLDER_LIST.length; ix++) {
			stringBuilder.append(INSERT_FOLDER_LIST[ix]);
			if (ix != INSERT_FOLDER_LIST.length - 1)
				stringBuilder.append(COMMA);
		}
		stringBuilder.append(VALUES);
		for (int ix = 0; ix < INSERT_FOLDER_LIST.length; ix++) {
			stringBuilder.append(QUESTION_MARK);
			if (ix != INSERT_FOLDER_LIST.length - 1)
				stringBuilder.append(COMMA);
		}
		stringBuilder.append(CLOSE_PARENTHESIS);
		insertFolder = stringBuilder.toString();
	}

	/**
	 * The WHERE column comes from viewAlias rather than col, and the statement has a single
	 * placeholder for the instance id.
	 */
	static String getDeleteFolderByPiidSQL() {
		String sql = DELETE_FROM
				+ DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER + WHERE
				+ DBConstants.single().viewAlias.PROCESS_INSTANCE_ID + " = ? ";
		return sql;
	}

	/**
	 * Throws BizLogicException with code BizLogic_ERR_1716 before any connection is opened
	 * whenever the isSaveDocumentIds setting is off.
	 */
	static void validateInsertOrDelete() {
		if (!BLUtil.self().isSaveDocumentIds()) {
			throw new BizLogicException(
					"BizLogic_ERR_1716",
					"Misuse of insert/delete on DAO. Not allowed to insert/delete if BLUtil.self().isSaveDocumentIds is false");
		}
	}

	/**
	 * Logs every built statement, including deleteFolderByPiid, only when DEBUG_DAO is set.
	 */
	private static void printSQLStatements() {
		if (BLUtil.self().DEBUG_DAO) {
			BLControl.logger.debug("BLDocDSDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", insertDocument, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", insertFolder, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", deleteDocument, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					deleteByFolderId, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", deleteFolder, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", deleteFolderByPT, new Object[0]);
			BLControl.logger
					.debugKey("BizLogic_ERR_1199", deleteFolderByPiid, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					deleteDocumentByPT, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getDocuments, new Object[0]);
		}
	}
}
