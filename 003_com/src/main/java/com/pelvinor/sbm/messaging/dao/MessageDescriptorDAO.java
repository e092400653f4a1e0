/*
 * Stores and reads message descriptors in the SBM_MESSAGE_METADATA table through static JDBC
 * methods. Each descriptor is a name with descriptor XML and template content. The SQL text is
 * built once when the class loads and kept in static fields that the public methods read. Names
 * passed in are lowercased before binding, and lookups, updates and deletes compare them against
 * LOWER(NAME), so the caller's case does not matter. Each public method takes a connection from
 * the inherited getDBConnection, releases it through clean in a finally block, and rewraps
 * failures inside the try as a messaging exception with its own error code.
 */
package com.pelvinor.sbm.messaging.dao;

import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Data access for message descriptors stored in the SBM_MESSAGE_METADATA table.
 * All public JDBC calls are encompassed in public static methods. 
 */
public class MessageDescriptorDAO extends MessagingDAO {

	/**
	 * Table name shared by every statement composed in initSQLStatements.
	 */
	private static final String SBM_MESSAGE_METADATA = "SBM_MESSAGE_METADATA";

	// Columns
	private static final String NAME							= "NAME";
	/**
	 * An SQL expression rather than a plain column, used as the key of the keyed statements; with
	 * the lowercased bound name it matches a stored "Orders" for the input "ORDERS", which is
	 * bound as "orders".
	 */
	private static final String CASE_INSENSITIVE_NAME		= "LOWER(" + NAME + ")";
	private static final String DESCRIPTOR							= "DESCRIPTOR";
	private static final String TEMPLATE						= "TEMPLATE";

	/**
	 * Column order for the insert. The create methods bind name, descriptor and template to
	 * parameters 1, 2 and 3, so reordering this array means changing those binds too.
	 */
	private static final String createMessageTableList[] = { 
		NAME,
		DESCRIPTOR,
		TEMPLATE
	};

	// Prepared Statements
	private static String createMessageDescriptor			= null;
	private static String getMessageDescriptorXML			= null;
	private static String updateMessageDescriptor			= null;
	private static String existMessageDescriptor			= null;
	private static String deleteMessageDescriptor			= null;
	private static String getMessageDescriptorList			= null;
	
	/** static code block. */
	static {
		// Runs once on class load, after MessagingDAO's static init has chosen the connection
		// mode, because a superclass is initialized before its subclass. The statement fields stay
		// null until this completes.
		initSQLStatements();
	}

	/**
	 * Create a message in the SBM_MESSAGE_METADATA table.
	 *
	 * @param name message name, not empty.
	 * @param descriptor descriptor xml, not empty.
	 * @param templateContent template content, not empty.
	 */
	public static void create(String name, String descriptor, String templateContent) { 
		// Rejects null and whitespace-only input before any connection is taken. For example, "
		// " trims to length 0 and raises SBM_ERR_2009 naming the offending parameter.
		if ((null == name) || (0 == name.trim().length())) {
			throw MessagingExceptionHandler.self().createException(
				"SBM_ERR_2009", "MessageDescriptorDAO.create(S,S,S)", new Object[] {"name"});
		}

		if ((null == descriptor) || (0 == descriptor.trim().length())) {
			throw MessagingExceptionHandler.self().createException(
				"SBM_ERR_2009", "MessageDescriptorDAO.create(S,S,S)", new Object[] {"descriptor"});
		}

		if ((null == templateContent) || (0 == templateContent.trim().length())) {
			throw MessagingExceptionHandler.self().createException(
				"SBM_ERR_2009", "MessageDescriptorDAO.create(S,S,S)", new Object[] {"templateContent"});
		}

		Connection conn = null;
		PreparedStatement pstmt_createMessage = null;

		try {
			conn = getDBConnection();
			// The name is lowercased but not trimmed, so " Foo" is stored as " foo" and must later
			// be looked up with its leading space.
			pstmt_createMessage = conn.prepareStatement(createMessageDescriptor);
	
			/* Set parameters */
			// Message Name
			pstmt_createMessage.setString(1, name.toLowerCase());

			// Descriptor
			ByteArrayInputStream descriptor_stream = new ByteArrayInputStream(descriptor.getBytes());
			// getBytes uses the platform default charset. available() on a fresh
			// ByteArrayInputStream is its full byte count, so "<m/>" is sent with length 4.
			pstmt_createMessage.setBinaryStream(2, descriptor_stream, descriptor_stream.available());

			// Template
			ByteArrayInputStream template_stream = new
				ByteArrayInputStream(templateContent.getBytes());
			pstmt_createMessage.setBinaryStream(3, template_stream, template_stream.available());

			// Send data to the database
			pstmt_createMessage.executeUpdate();
		} catch (Exception sqle) {
			// Failures inside the try, including the RuntimeException thrown by getDBConnection,
			// are rewrapped as SBM_ERR_2028 carrying the name as given.
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_2028", "MessageDescriptorDAO.create",
					new Object[] {name}, sqle);
		} finally {
			// Passes null for the result set because an update produces none. The connection is
			// closed or returned according to the mode MessagingDAO picked.
			clean(null, pstmt_createMessage, conn);
		}
	}

	/**
	 * Validates exactly as create(S,S,S). It binds descriptor and template first and the
	 * lowercased name last, following the column list DESCRIPTOR, TEMPLATE given to
	 * composeUpdateStatement and then the key. If no row matches, executeUpdate affects zero rows
	 * and the method still returns normally.
	 */
	public static void updateMessage(String name, String descriptor, String templateContent) { 
		if ((null == name) || (0 == name.trim().length())) {
			throw MessagingExceptionHandler.self().createException(
				"SBM_ERR_2009", "MessageDescriptorDAO.updateMessage(S,S,S)", new Object[] {"name"});
		}

		if ((null == descriptor) || (0 == descriptor.trim().length())) {
			throw MessagingExceptionHandler.self().createException(
				"SBM_ERR_2009", "MessageDescriptorDAO.updateMessage(S,S,S)", new Object[] {"descriptor"});
		}

		if ((null == templateContent) || (0 == templateContent.trim().length())) {
			throw MessagingExceptionHandler.self().createException(
				"SBM_ERR_2009", "MessageDescriptorDAO.updateMessage(S,S,S)", new Object[] {"templateContent"});
		}

		Connection conn = null;
		PreparedStatement pstmt_updateMessage = null;

		try {
			conn = getDBConnection();
			pstmt_updateMessage = conn.prepareStatement(updateMessageDescriptor);

			// Descriptor
			ByteArrayInputStream descriptor_stream = new ByteArrayInputStream(descriptor.getBytes());
			pstmt_updateMessage.setBinaryStream(1, descriptor_stream, descriptor_stream.available());

			// Template
			ByteArrayInputStream template_stream = new 
				ByteArrayInputStream(templateContent.getBytes());
			pstmt_updateMessage.setBinaryStream(2, template_stream, template_stream.available());

			// Where
			pstmt_updateMessage.setString(3, name.toLowerCase());

			// Send data to the database
			pstmt_updateMessage.executeUpdate();
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_2029", "MessageDescriptorDAO.updateMessage",
				new Object[] {name}, sqle);
		} finally {
			clean(null, pstmt_updateMessage, conn);
		}
	}


	/**
	 * Create a message in the SBM_MESSAGE_METADATA table.
	 *
	 * @param msgDescr not null.
	 */
	public static void create(MessageDescriptor msgDescr) { 
		// Only the object itself is checked, and blank values are not rejected as in
		// create(S,S,S). A null name, XML or template throws inside the try and surfaces as
		// SBM_ERR_2028.
		if (null == msgDescr) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2032",
				"MessageDescriptorDAO.create(MD)");
		}

		Connection conn = null;
		PreparedStatement pstmt_createMessage = null;

		try {
			conn = getDBConnection();
			pstmt_createMessage = conn.prepareStatement(createMessageDescriptor);
	
			/* Set parameters */
			// Message Name
			pstmt_createMessage.setString(1, msgDescr.getMessageName().toLowerCase());

			// Descriptor
			ByteArrayInputStream descriptor_stream = new
				ByteArrayInputStream(msgDescr.getXML().getBytes());
			pstmt_createMessage.setBinaryStream(2, descriptor_stream,
				descriptor_stream.available());

			// Template
			ByteArrayInputStream template_stream = new
				ByteArrayInputStream(msgDescr.getTemplateContent().getBytes());
			pstmt_createMessage.setBinaryStream(3, template_stream, template_stream.available());

			// Send data to the database
			pstmt_createMessage.executeUpdate();
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_2028", "MessageDescriptorDAO.create",
					new Object[] {msgDescr.getMessageName()}, sqle);
		} finally {
			clean(null, pstmt_createMessage, conn);
		}
	}

	/**
	 * Get the message xml from the database.
	 *
	 * @param msgName name of the message
	 * @return message descriptor xml string, or null if not found.
	 */
	public static String getMessageXML(String msgName) {
		// Only null is rejected; an empty name is still sent to the database as the key.
		if (null == msgName) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2003",
				"MessageDescriptorDAO.getMessageXML(S)");
		}

		Connection conn = null;
		PreparedStatement pstmt_getMessage = null;
		ResultSet rs = null;

		try {
			conn = getDBConnection(); 
			pstmt_getMessage = conn.prepareStatement(getMessageDescriptorXML);

			/* Set parameters */
			pstmt_getMessage.setString(1, msgName.toLowerCase());

			rs = pstmt_getMessage.executeQuery();
			// Only the first matching row is read. A row whose DESCRIPTOR is SQL NULL also yields
			// null, so a null result does not by itself prove the message is absent.
			if (rs.next()) {
				return getString(rs, 1);
			} else {
				return null;
			}
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_2030", "MessageDescriptorDAO.getMessageXML(S)",
				new Object[] {msgName}, sqle);
		} finally {
			clean(rs, pstmt_getMessage, conn);
		}
	}

	/**
	 * Reads a binary column and converts it to a String with FileUtil.getString. JDBC returns a
	 * null stream for SQL NULL, which is passed through as null. The stream is handed to clean
	 * even on failure, so callers only release the result set, statement and connection.
	 */
	private static String getString(ResultSet rs, int columnIndex) throws Exception { 
		InputStream is = null;
		try {
			is = rs.getBinaryStream(columnIndex);
			String value = null;
			if (is != null) {
				value = FileUtil.getString(is);
			}
			return value; 

        	} finally {
			clean(is, null, null, null);
		}
	} 

	/**
	 * Get all message names with their descriptor xml from the database.
	 *
	 * @return map of message name to message descriptor xml string.
	 */
	public static Map<String /*msgName*/, String /*xml*/> getMessages() {
		Connection conn = null;
		PreparedStatement pstmt_getMessage = null;
		ResultSet rs = null;

		try {
			conn = getDBConnection(); 
			pstmt_getMessage = conn.prepareStatement(getMessageDescriptorList);

			// An empty table yields an empty map, never null. Names come back as stored, which is
			// lowercase when written by this class, and a repeated name keeps the last row read.
			Map<String /*msgName*/, String /*xml*/> messages =
				new HashMap<String /*msgName*/, String /*xml*/>();
			rs = pstmt_getMessage.executeQuery();
			while (rs.next()) {
				// NAME is read as plain text, while DESCRIPTOR goes through the binary getString
				// helper.
				String msgName = rs.getString(1);
				String xml = getString(rs, 2);
				messages.put(msgName, xml);
			}
			return messages;
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_030", "MessageDescriptorDAO.getMessages", null, sqle);
		} finally {
			clean(rs, pstmt_getMessage, conn);
		}
	}

	/**
	 * Update a message in the SBM_MESSAGE_METADATA table.
	 *
	 * @param msgDescr not null.
	 */
	public static void updateMessage(MessageDescriptor msgDescr) { 
		// Like create(MD), only the object is null-checked. The bind order mirrors
		// updateMessage(S,S,S): descriptor, template, then the lowercased name as the key.
		if (null == msgDescr) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2032",
				"MessageDescriptorDAO.updateMessage(MD)");
		}

		Connection conn = null;
		PreparedStatement pstmt_updateMessage = null;

		try {
			conn = getDBConnection();
			pstmt_updateMessage = conn.prepareStatement(updateMessageDescriptor);

			// Descriptor
			ByteArrayInputStream descriptor_stream = new
				ByteArrayInputStream(msgDescr.getXML().getBytes());
			pstmt_updateMessage.setBinaryStream(1, descriptor_stream,
				descriptor_stream.available());
	
			// Template
			ByteArrayInputStream template_stream = new
				ByteArrayInputStream(msgDescr.getTemplateContent().getBytes());
			pstmt_updateMessage.setBinaryStream(2, template_stream, template_stream.available());
	
			// Where
			pstmt_updateMessage.setString(3, msgDescr.getMessageName().toLowerCase());
	
			// Send data to the database
			pstmt_updateMessage.executeUpdate();
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_2029", "MessageDescriptorDAO.updateMessage",
				new Object[] {msgDescr.getMessageName()}, sqle);
		} finally {
			clean(null, pstmt_updateMessage, conn);
		}
	}

	/**
	 * Check whether the given message exists in database or not.
	 *
	 * @param messageName name of the message
	 * @return true if exists.
	 */
	public static boolean messageExists(String messageName) {
		if (null == messageName) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2003",
				"MessageDescriptorDAO.messageExists(S)");
		}

		Connection conn = null;
		PreparedStatement pstmt_existMessageDescriptor = null;
		ResultSet rs = null;

		try {
			conn = getDBConnection();
			pstmt_existMessageDescriptor = conn.prepareStatement(existMessageDescriptor);

			/* Set parameters */
			pstmt_existMessageDescriptor.setString(1, messageName.toLowerCase());

			rs = pstmt_existMessageDescriptor.executeQuery();
			// Existence means at least one row matches the lowercased key; the selected NAME value
			// itself is never read.
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_030", "MessageDescriptorDAO.existMessageDescriptors", null, sqle);
		} finally {
			clean(rs, pstmt_existMessageDescriptor, conn);
		}
	}

	/**
	 * Delete a message from the SBM_MESSAGE_METADATA table.
	 *
	 * @param messageName name, not null.
	 */
	public static void removeMesageDescriptor(String messageName) {
		// Only null is rejected. Deleting a name that matches no row is not an error, because the
		// update count is ignored.
		if (null == messageName) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2003",
				"MessageDescriptorDAO.removeMesageDescriptor(S)");
		}

		Connection conn = null;
		PreparedStatement pstmtDeleteMessageDescriptor = null;

		try {
			conn = getDBConnection();
			pstmtDeleteMessageDescriptor =
				conn.prepareStatement(deleteMessageDescriptor);
			pstmtDeleteMessageDescriptor.setString(1, messageName.toLowerCase());
			pstmtDeleteMessageDescriptor.executeUpdate();
		} catch (Exception sqle) {
			throw MessagingExceptionHandler.self().
				createException("SBM_ERR_2031", "MessageDescriptorDAO.removeMesageDescriptor",
				new Object[] {messageName}, sqle);
		} finally {
			clean(null, pstmtDeleteMessageDescriptor, conn);
		}
	}

	/**
	 * Builds the six SQL strings from the table and column constants with the inherited compose
	 * helpers. The four keyed statements all use CASE_INSENSITIVE_NAME as the key, while the list
	 * query is composed without one.
	 */
	private static synchronized void initSQLStatements() {
		createMessageDescriptor = composeInsertStatement(SBM_MESSAGE_METADATA, createMessageTableList);
		getMessageDescriptorXML = composeSelectStatement(new String[] { "DESCRIPTOR" },
			SBM_MESSAGE_METADATA, CASE_INSENSITIVE_NAME);
		updateMessageDescriptor = composeUpdateStatement(SBM_MESSAGE_METADATA,
			new String[] { DESCRIPTOR, TEMPLATE }, CASE_INSENSITIVE_NAME);
		existMessageDescriptor = composeSelectStatement(new String[] { "NAME" },
			SBM_MESSAGE_METADATA, CASE_INSENSITIVE_NAME);
		deleteMessageDescriptor = composeRemoveStatement(SBM_MESSAGE_METADATA, 
			CASE_INSENSITIVE_NAME);
		getMessageDescriptorList = composeSelectStatement(new String[] { "NAME", "DESCRIPTOR" },
			SBM_MESSAGE_METADATA);
		printSQLStatements();
	}

	/**
	 * Logs each composed statement at debug level, so the generated SQL can be checked once the
	 * class has loaded.
	 */
	private static void printSQLStatements() {
		SBMUtil.self().getLogger().debug("MessageDescriptorDAO:");
		SBMUtil.self().getLogger().debug(createMessageDescriptor);
		SBMUtil.self().getLogger().debug(getMessageDescriptorXML);
		SBMUtil.self().getLogger().debug(updateMessageDescriptor);
		SBMUtil.self().getLogger().debug(existMessageDescriptor);
		SBMUtil.self().getLogger().debug(deleteMessageDescriptor);
		SBMUtil.self().getLogger().debug(getMessageDescriptorList);
	}
}
