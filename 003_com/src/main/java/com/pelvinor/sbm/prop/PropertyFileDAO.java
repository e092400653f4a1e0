package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * PropertyFileDAO.java
 * 
 * Purpose: This class provides DAO Layer API for following operations -
 * <ul>
 * <li>Creates a new file
 * <li>Updates an existing property file
 * <li>Removes an existing property file
 * <li>Reads file's content
 * </ul>
 */
public class PropertyFileDAO {

	/**
	 * This stays null until init succeeds, and getConnection then fails with Property_ERR_009.
	 */
	private static SBMConnManager connManager = null;
	private static String createPropertyFile = null;
	private static String existsPropertyFile = null;
	private static String removePropertyFile = null;
	private static String readPropertyFile = null;
	private static String updateFileContent = null;
	private static String updateFileContentAndComp = null;
	private static String getComponentFiles = null;
	/**
	 * This keeps the cause of a failed init so that later getConnection calls can report it.
	 */
	private static Throwable configEx = null;

	// Do not ever change this order. If you add a column to table
	// append it at end.
	private static final String[] createTableList = { "FILE_NAME", "COMPONENT", "FILE_CONTENT", "XML_TYPE" };

	/**
	 * Creates the connection manager and builds the SQL statements used by
	 * this class. Synchronized so that concurrent callers see a consistent
	 * state.
	 * 
	 */
	public static synchronized void init() {
		try {
			connManager = new DBConnManager();
		} catch (Throwable ignore) {
			// The cause is recorded before rethrowing. In that case the SQL strings are not built,
			// because initSQLStatements is never reached.
			configEx = ignore;
			throw new RuntimeException("An error occurred while constructing new DBConnManager object.", ignore);
		}
		initSQLStatements();
	}

	/**
	 * Creates a new file.
	 * 
	 * @param fileName
	 *            name of file to be created
	 * @param fileContents
	 *            contents of file.
	 * @param component
	 *            component type using this file
	 */
	public static void create(String fileName, String fileContents, String component) {
		Connection conn = null;
		try {
			conn = getConnection();
			create(conn, fileName, fileContents, component);
		} catch (SQLException ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.create", ex);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Creates a new file using the given connection.
	 * 
	 * @param conn
	 * @param fileName
	 *            name of file to be created
	 * @param fileContents
	 *            contents of file.
	 * @param component
	 *            component type using this file
	 */
	public static void create(Connection conn, String fileName, String fileContents, String component) {
		PreparedStatement pstmt_createPropertyFile = null;
		ByteArrayInputStream bais = null;

		try {
			// A duplicate name is rejected with Property_ERR_012 before anything is inserted.
			if (isExists(conn, fileName))
				throw PFExceptionHandler.self().createException("Property_ERR_012", "PropertyFileDAO.create", new Object[] { fileName });

			// XML_TYPE column: 1 for XML content, 0 otherwise
			short type;
			// fileContents must be non-null; a null value throws here and is reported as
			// Property_ERR_001. Leading whitespace is ignored, so "  <?xml ..." still counts as
			// XML.
			if (fileContents.trim().startsWith("<?xml"))
				type = 1;
			else
				type = 0;

			pstmt_createPropertyFile = conn.prepareStatement(createPropertyFile);
			// Parameter indexes 1 to 4 follow the column order in createTableList: name,
			// component, content, type.
			pstmt_createPropertyFile.setString(1, fileName);
			pstmt_createPropertyFile.setString(2, component);
			bais = new ByteArrayInputStream(convertToBytes(fileContents));
			// For a ByteArrayInputStream, available() is the number of unread bytes, which here is
			// the whole serialized array, so it serves as the stream length.
			pstmt_createPropertyFile.setBinaryStream(3, bais, bais.available());
			pstmt_createPropertyFile.setShort(4, type);
			pstmt_createPropertyFile.executeUpdate();
		} catch (PFException pfEx) {
			throw pfEx;
		} catch (Exception ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.create", ex);
		} finally {
			clean(null, pstmt_createPropertyFile, null);
			close(bais);
		}
	}

	/**
	 * Updates an existing file.
	 * 
	 * @param fileName
	 *            name of file to be updated
	 * @param fileContents
	 *            contents of file.
	 * @param component
	 *            component type using this file
	 */
	public static void update(String fileName, String fileContents, String component) {
		Connection conn = null;
		try {
			conn = getConnection();
			update(conn, fileName, fileContents, component);
		} catch (SQLException ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.update", ex);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Updates an existing file. The component is only changed when it is not
	 * null.
	 * 
	 * @param conn
	 * @param fileName
	 * @param fileContents
	 * @param component
	 */
	public static void update(Connection conn, String fileName, String fileContents, String component) {
		PreparedStatement pstmt_updatePropertyFile = null;
		ByteArrayInputStream bais = null;

		try {
			// Updating a name that is not stored fails with Property_ERR_013 instead of silently
			// changing zero rows.
			if (!isExists(conn, fileName))
				throw PFExceptionHandler.self().createException("Property_ERR_013", "PropertyFileDAO.update", new Object[] { fileName });

			bais = new ByteArrayInputStream(convertToBytes(fileContents));

			// A null component leaves the stored COMPONENT value untouched. Parameter order
			// follows the placeholders in updateFileContentAndComp: content, component, name.
			if (component != null) {
				pstmt_updatePropertyFile = conn.prepareStatement(updateFileContentAndComp);
				pstmt_updatePropertyFile.setBinaryStream(1, bais, bais.available());
				pstmt_updatePropertyFile.setString(2, component);
				pstmt_updatePropertyFile.setString(3, fileName);
			} else {
				pstmt_updatePropertyFile = conn.prepareStatement(updateFileContent);
				pstmt_updatePropertyFile.setBinaryStream(1, bais, bais.available());
				pstmt_updatePropertyFile.setString(2, fileName);
			}
			pstmt_updatePropertyFile.executeUpdate();
		} catch (PFException pfex) {
			throw pfex;
		} catch (Exception ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.update", ex);
		} finally {
			clean(null, pstmt_updatePropertyFile, null);
			close(bais);
		}
	}

	/**
	 * Removes the file specified.
	 * 
	 * @param fileName
	 *            name of file to remove
	 */
	public static void remove(String fileName) {
		Connection conn = null;
		try {
			conn = getConnection();
			remove(conn, fileName);
		} catch (SQLException ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.remove", ex);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Removes the file specified.
	 * 
	 * @param conn
	 * @param fileName
	 *            name of the file to remove
	 */
	public static void remove(Connection conn, String fileName) {
		PreparedStatement pstmt_removeFile = null;
		try {
			// There is no existence check, so removing an unknown name changes no rows and raises
			// no error.
			pstmt_removeFile = conn.prepareStatement(removePropertyFile);
			pstmt_removeFile.setString(1, fileName);
			pstmt_removeFile.executeUpdate();
		} catch (SQLException ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.remove", ex);
		} finally {
			clean(null, pstmt_removeFile, null);
		}
	}

	/**
	 * Reads the file content.
	 * 
	 * @param fileName
	 *            name of file to be read
	 * @return content of the file
	 */
	public static String getContent(String fileName) {
		Connection conn = null;
		try {
			conn = getConnection();
			return getContent(conn, fileName);
		} catch (SQLException ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.getContent", ex);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Reads the file content.
	 * 
	 * @param conn
	 * @param fileName
	 * @return content of the file, or null if there is none
	 */
	public static String getContent(Connection conn, String fileName) {
		ResultSet rs = null;
		PreparedStatement pstmt_readProperties = null;

		try {
			pstmt_readProperties = conn.prepareStatement(readPropertyFile);
			pstmt_readProperties.setString(1, fileName);
			rs = pstmt_readProperties.executeQuery();

			// A missing row is reported as Property_ERR_003. A row whose content is SQL NULL
			// returns null below.
			if (!rs.next())
				throw PFExceptionHandler.self().createException("Property_ERR_003", "PropertyFileDAO.getContent", new Object[] { fileName });

			InputStream bis = rs.getBinaryStream(1);
			if (bis == null) {
				return null;
			}

			// Content is stored as a Java-serialized object, not raw text, so it must be
			// deserialized here to match convertToBytes. A failed deserialization throws, and a
			// stored object that is not a String fails the cast; both are reported as
			// Property_ERR_002.
			Object obj = convertToObject(bis);
			return ((String) obj);
		} catch (PFException pfEx) {
			throw pfEx;
		} catch (Exception ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_002", "PropertyFileDAO.getContent", new Object[] { fileName }, ex);
		} finally {
			clean(rs, pstmt_readProperties, null);
		}
	}

	public static ArrayList getComponentFiles(String component) {
		return getComponentFiles(component, null);
	}

	/**
	 * A null conn makes this method open and close its own connection. A caller-supplied
	 * connection is left open. If no file matches, the list is empty.
	 */
	public static ArrayList getComponentFiles(String component, Connection conn) {
		ResultSet rs = null;
		ArrayList ary = new ArrayList(2);
		PreparedStatement pstmt_getComponentFiles = null;
		boolean localConn = false;
		try {
			if (conn == null) {
				conn = getConnection();
				localConn = true;
			}
			pstmt_getComponentFiles = conn.prepareStatement(getComponentFiles);
			pstmt_getComponentFiles.setString(1, component);
			rs = pstmt_getComponentFiles.executeQuery();

			while (rs.next())
				ary.add(rs.getString(1));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw PFExceptionHandler.self().createException("Property_ERR_100", "PropertyFileDAO.getComponentPropFiles", new Object[] { component }, ex);
		} finally {
			if (localConn)
				clean(rs, pstmt_getComponentFiles, conn);
			else
				clean(rs, pstmt_getComponentFiles, null);
		}
		return ary;
	}

	/**
	 * The SQL text is built once at init. Every statement field stays null until this runs.
	 */
	private static synchronized void initSQLStatements() {

		int ix = 0;
		StringBuffer sb = new StringBuffer(200);

		/*
		 * Create property file in SBM_PROPERTYFILE table.
		 */
		sb.append("insert into ");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" (");
		// Column order here fixes the placeholder indexes used in create.
		for (ix = 0; ix < createTableList.length; ix++) {
			sb.append(createTableList[ix]);
			if (ix != createTableList.length - 1)
				sb.append(", ");
		}
		sb.append(") values (?, ?, ?, ?)");
		createPropertyFile = createSQLString(sb);

		/*
		 * update property file in SBM_PROPERTYFILE table.
		 */
		sb = new StringBuffer(200);
		sb.append("update ");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" set ");
		sb.append("FILE_CONTENT").append(" = ? ");
		sb.append(" where ");
		sb.append("FILE_NAME").append(" = ? ");
		updateFileContent = createSQLString(sb);

		/*
		 * update property file and component in SBM_PROPERTYFILE table.
		 */
		sb = new StringBuffer(200);
		sb.append("update ");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" set ");
		sb.append("FILE_CONTENT").append(" = ?, ");
		sb.append("COMPONENT").append(" = ? ");
		sb.append(" where ");
		sb.append("FILE_NAME").append(" = ? ");
		updateFileContentAndComp = createSQLString(sb);

		/*
		 * Check if property file exists
		 */
		sb = new StringBuffer(100);
		sb.append("SELECT ");
		sb.append("FILE_NAME");
		sb.append(" FROM ").append("");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" WHERE ");
		sb.append("FILE_NAME").append(" = ? ");
		existsPropertyFile = createSQLString(sb);

		/*
		 * Remove property file from table SBM_PROPERTYFILE.
		 */
		sb = new StringBuffer(100);
		sb.append("DELETE FROM ");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" WHERE ");
		sb.append("FILE_NAME").append(" = ? ");
		removePropertyFile = createSQLString(sb);

		/*
		 * Read FILE_CONTENT from table SBM_PROPERTYFILE.
		 */
		sb = new StringBuffer(100);
		sb.append("SELECT ");
		sb.append("FILE_CONTENT");
		sb.append(" FROM ").append("");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" WHERE ");
		sb.append("FILE_NAME").append(" = ? ");
		readPropertyFile = createSQLString(sb);

		/*
		 * List file names of a component.
		 */
		sb = new StringBuffer(100);
		sb.append("SELECT ").append("FILE_NAME");
		sb.append(" FROM ").append("");
		appendTableName(sb, "SBM_PROPERTYFILE");
		sb.append(" WHERE ");
		sb.append("COMPONENT").append(" = ? ");
		getComponentFiles = sb.toString();
	}

	/* -----------------------------------------------------------------------
	 *                      UTIL METHODS
	 * ----------------------------------------------------------------------- */

	/**
	 * Used to check existence of a file.
	 * 
	 * @param conn
	 *            connection to use, or null to open one
	 * @param fileName
	 *            name of file to be checked
	 * @return if exists true else false.
	 */
	public static boolean isExists(Connection conn, String fileName) {
		PreparedStatement pstmt_existsFile = null;
		ResultSet rs = null;
		boolean localConn = false;

		try {
			// The same ownership rule applies here: only a connection opened in this method is
			// closed in the finally block.
			if (conn == null) {
				conn = getConnection();
				localConn = true;
			}
			pstmt_existsFile = conn.prepareStatement(existsPropertyFile);
			pstmt_existsFile.setString(1, fileName);
			rs = pstmt_existsFile.executeQuery();
			// Any returned row means the name exists. The selected value itself is never read.
			if (rs != null && rs.next())
				return true;
			else
				return false;
		} catch (SQLException ex) {
			throw PFExceptionHandler.self().createException("Property_ERR_001", "PropertyFileDAO.isExists", ex);
		} finally {
			if (localConn)
				clean(rs, pstmt_existsFile, conn);
			else
				clean(rs, pstmt_existsFile, null);
		}
	}

	private static void appendTableName(StringBuffer sb, String name) {
		if (sb == null || name == null)
			return;

		sb.append(name);
	}

	private static String createSQLString(StringBuffer sb) {
		if (sb == null)
			return null;
		return sb.toString();
	}

	private static Connection getConnection() throws SQLException {
		// A null manager means init was never called or failed. configEx is null in the first
		// case.
		if (connManager == null)
			throw PFExceptionHandler.self().createException("Property_ERR_009", "PropertyFileDAO.getConnection", null, configEx);
		return connManager.getConnection();
	}

	/**
	 * All errors are swallowed so that closing a connection in a finally block cannot hide the
	 * exception that is already propagating.
	 */
	private static void closeConnection(Connection conn) {
		try {
			if (conn != null && connManager != null) {
				connManager.closeConnection(conn);
			}
		} catch (Throwable th) {
		}
	}

	/**
	 * The connection is never passed to DBService. It is released through connManager, and only
	 * when non-null.
	 */
	private static void clean(ResultSet rs, Statement pstmt, Connection conn) {
		DBService.clean(rs, pstmt, null);
		closeConnection(conn);
	}

	private static void close(InputStream is) {
		FileUtil.close(is);
		is = null;
	}

	/**
	 * Convert InputStream to Object. Object can be de-serialized.
	 * 
	 * @param is
	 * @return corresponding object of stream
	 */
	private static final Object convertToObject(InputStream is) {
		// Throws on any failure, including a bad stream header, so corrupt content is not
		// mistaken for stored null content.
		ObjectInputStream in = null;
		Object obj = null;
		try {
			in = new ObjectInputStream(is);
			obj = in.readObject();
		} catch (StreamCorruptedException ex) {
			LoggerUtil.logStackTrace("Stream header is incorrect <PropertyFileDAO:convertToObject()>", ex, null);
			throw new RuntimeException("Stream header is incorrect", ex);
		} catch (Throwable th) {
			LoggerUtil.logStackTrace("Exception converting Object to InputStream <PropertyFileDAO:convertToObject()>", th, null);
			throw new RuntimeException("Exception converting InputStream to Object", th);
		} finally {
			close(in);
		}
		return obj;
	}

	/**
	 * Converts Object to byte array. The object should be serializable.
	 * 
	 * @param obj
	 * @return bytes of object
	 * @throws Exception
	 *             if object could not be converted to stream
	 */
	private static final byte[] convertToBytes(Object obj) throws Exception {
		byte[] ary;
		ByteArrayOutputStream byteStream = null;
		ObjectOutputStream objStream = null;
		try {
			byteStream = new ByteArrayOutputStream();
			objStream = new ObjectOutputStream(byteStream);
			// The String itself is serialized, so FILE_CONTENT holds an object stream that only
			// convertToObject can read back. A null argument serializes as a null reference
			// instead of failing.
			objStream.writeObject(obj);
			ary = byteStream.toByteArray();
		} finally {
			FileUtil.close(objStream);
			FileUtil.close(byteStream);
		}
		return ary;
	}
}
