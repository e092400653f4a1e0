/*
 * Persists channel definitions in the SBM_CHANNEL table over JDBC. Each static method borrows a
 * connection from getDBConnection, runs one prepared statement and releases its resources through
 * clean in a finally block. All SQL text is built once in the static initializer from the column
 * constants using MessagingDAO's compose helpers, then logged at debug. The server-properties map
 * lives in a binary column: it is written through convertToBytes and read back through
 * convertToObject as a HashMap. Lookup, exists, update and delete use LOWER(CHANNEL_NAME) as the
 * key expression and bind the lowercased argument, so those are case-insensitive, while create
 * stores the name as given. Every exception is rewrapped with its own SBM error key.
 */
package com.pelvinor.sbm.messaging.dao;

import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.ChannelImpl;
import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * DB operation to store / retrieve channel info.
 *
 */
public class ChannelDAO extends MessagingDAO {

    /**
     * table name
     */
    private static final String SBM_CHANNEL = "SBM_CHANNEL";

    /**
     * Column names for SBM_CHANNEL
     */
    private static final String CHANNEL_NAME = "CHANNEL_NAME";

    private static final String DESCRIPTION = "DESCRIPTION";

    /**
     * Passed to the compose helpers as the key column. Callers always bind
     * channelName.toLowerCase() against it, so "Orders" and "ORDERS" address the same row.
     */
    private static final String CASE_INSENSITIVE_CHANNEL_NAME = "LOWER(CHANNEL_NAME)";

    private static final String CHANNEL_TYPE = "CHANNEL_TYPE";

    private static final String DEST_NAME = "DEST_NAME";

    private static final String DEST_TYPE = "DEST_TYPE";

    private static final String SERVER_PROPERTIES = "SERVER_PROPERTIES";

    /**
     * List of columns that need to be set while creating a channel
     */
    private static final String[] createChannelTableList = {CHANNEL_NAME,
            DESCRIPTION,
            CHANNEL_TYPE,
            DEST_NAME,
            DEST_TYPE,
            SERVER_PROPERTIES
    };

    /**
     * The statement strings are null until the static initializer assigns them, and no code shown
     * writes them again.
     */
    private static String createChannel = null;
    private static String getChannel = null;
    private static String updateChannel = null;
    private static String getChannels = null;
    private static String existChannel = null;
    private static String deleteChannel = null;

    static {
        // Runs on first use of the class, so every statement string is built before any static
        // method can run.
        initSQLStatements();
    }

    /**
     * @param channel channel to be stored
     */
    public static void create(Channel channel) {
        if (channel == null) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2001", "ChannelDAO.create(Channel)");
        }

        Connection conn = null;
        PreparedStatement pstmt_createChannel = null;
        ByteArrayInputStream context_insert = null;
        try {
            // Parameters 1 to 6 must follow the order of createChannelTableList, because
            // composeInsertStatement builds the column list from that same array. Reordering
            // either one shifts values into the wrong columns.
            conn = getDBConnection();

            pstmt_createChannel = conn.prepareStatement(createChannel);
            pstmt_createChannel.setString(1, channel.getChannelName());
            pstmt_createChannel.setString(2, channel.getDescription());
            pstmt_createChannel.setString(3, channel.getChannelType());
            pstmt_createChannel.setString(4, channel.getDestinationName());
            pstmt_createChannel.setString(5, channel.getDestinationType());
            //order in context list is important
            Map serverProperties = channel.getServerProperties();
            // The properties map is serialized to bytes. For a ByteArrayInputStream, available()
            // equals the full byte count, so it serves as the stream length.
            context_insert = new ByteArrayInputStream(convertToBytes(serverProperties));
            pstmt_createChannel.setBinaryStream(6, context_insert, context_insert.available());
            pstmt_createChannel.executeUpdate();
        } catch (Exception sqle) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2023",
                    "ChannelDAO.create", new Object[]{channel.getChannelName()}, sqle);
        } finally {
            // No ResultSet exists here, so null is passed in its place. The stream, statement and
            // connection are released even when the insert fails.
            clean(context_insert, null, pstmt_createChannel, conn);
            context_insert = null;
        }
    }

    /**
     * @param channelName channel Name
     * @return Channel
     */
    public static Channel getChannel(String channelName) {

        // Null or whitespace-only names fail with SBM_ERR_2002 before any connection is opened.
        if (channelName == null || channelName.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2002", "ChannelDAO.getChannel(S)");
        }
        Connection conn = null;
        PreparedStatement pstmt_getChannel = null;
        ResultSet rs = null;
        InputStream is = null;
        try {
            conn = getDBConnection();

            pstmt_getChannel = conn.prepareStatement(getChannel);
            pstmt_getChannel.setString(1, channelName.toLowerCase());
            rs = pstmt_getChannel.executeQuery();

            // An unknown name returns null rather than throwing, and only the first matching row
            // is read.
            if (!rs.next()) {
                return null;
            }
            String description = rs.getString(DESCRIPTION);
            String channelType = rs.getString(CHANNEL_TYPE);
            String destinationName = rs.getString(DEST_NAME);
            String destinationType = rs.getString(DEST_TYPE);
            is = rs.getBinaryStream(SERVER_PROPERTIES);
            HashMap serverProperties = null;
            // A null binary column leaves SERVER_PROPERTIES mapped to null instead of calling
            // convertToObject.
            if (is != null) {
                serverProperties = (HashMap) convertToObject(is, SBMUtil.self().getLogger());
            }
            // These attribute keys are what ChannelImpl is built from. The returned channel
            // carries the argument's casing, not the stored name.
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("CHANNEL_TYPE", channelType);
            attributes.put("DESTINATION_NAME", destinationName);
            attributes.put("DESTINATION_TYPE", destinationType);
            attributes.put("SERVER_PROPERTIES", serverProperties);
            attributes.put("DESCRIPTION", description);
            Channel channel = new ChannelImpl(channelName, attributes);
            return channel;
        } catch (Exception sqle) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2024",
                    "ChannelDAO.getChannel", new Object[]{channelName}, sqle);
        } finally {
            clean(is, rs, pstmt_getChannel, conn);
        }

    }

    /**
     * @return Map Map of channelName--->Channel objects
     */
    public static Map<String, Channel> getChannels() {
        Connection conn = null;
        PreparedStatement pstmt_getChannels = null;
        ResultSet rs = null;
        InputStream is = null;
        try {
            conn = getDBConnection();

            pstmt_getChannels = conn.prepareStatement(getChannels);
            rs = pstmt_getChannels.executeQuery();
            Map<String, Channel> channels = new HashMap<String, Channel>();

            // Each row becomes a channel keyed by its stored name. If two rows share a name, the
            // later row replaces the earlier one in the map.
            while (rs.next()) {
                String channelName = rs.getString(CHANNEL_NAME);
                String description = rs.getString(DESCRIPTION);
                String channelType = rs.getString(CHANNEL_TYPE);
                String destinationName = rs.getString(DEST_NAME);
                String destinationType = rs.getString(DEST_TYPE);
                is = rs.getBinaryStream(SERVER_PROPERTIES);
                // Here the stream goes straight to convertToObject, with no null test as in
                // getChannel.
                HashMap serverProperties = (HashMap) convertToObject(is, SBMUtil.self().getLogger());
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("CHANNEL_TYPE", channelType);
                attributes.put("DESTINATION_NAME", destinationName);
                attributes.put("DESTINATION_TYPE", destinationType);
                attributes.put("SERVER_PROPERTIES", serverProperties);
                attributes.put("DESCRIPTION", description);
                Channel channel = new ChannelImpl(channelName, attributes);
                channels.put(channelName, channel);
            }
            return channels;
        } catch (Exception sqle) {
            // Wrapped under SBM_ERR_030 with no message arguments, because no single channel is
            // involved.
            throw MessagingExceptionHandler.self().createException("SBM_ERR_030",
                    "ChannelDAO.getChannels", null, sqle);
        } finally {
            clean(is, rs, pstmt_getChannels, conn);
        }

    }

    /**
     * @param channelName channel Name
     * @return boolean true if exists else false
     */
    public static boolean channelExists(String channelName) {
        if (channelName == null || channelName.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2002", "ChannelDAO.channelExists(S)");
        }
        Connection conn = null;
        PreparedStatement pstmt_existChannel = null;
        ResultSet rs = null;
        try {
            conn = getDBConnection();

            pstmt_existChannel = conn.prepareStatement(existChannel);
            pstmt_existChannel.setString(1, channelName.toLowerCase());
            rs = pstmt_existChannel.executeQuery();

            // Existence means the query returned at least one row. Only the name column is
            // selected, so nothing else is read.
            if (!rs.next()) {
                return false;
            }
            return true;

        } catch (Exception sqle) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2025",
                    "ChannelDAO.channelExists", new Object[]{channelName}, sqle);
        } finally {
            // Uses the three-argument clean because no stream was opened.
            clean(rs, pstmt_existChannel, conn);
        }

    }

    /**
     * @param channel channel to update
     */
    public static void updateChannel(Channel channel) {
        if (channel == null) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2001", "ChannelDAO.updateChannel(Channel)");
        }

        Connection conn = null;
        PreparedStatement pstmt_updateChannel = null;

        ByteArrayInputStream context_insert = null;
        try {
            conn = getDBConnection();

            pstmt_updateChannel = conn.prepareStatement(updateChannel);


            // The running counter keeps the binding order equal to the column array given to
            // composeUpdateStatement: the five SET values are parameters 1 to 5, and the
            // lowercased name is parameter 6 for the key match.
            int i = 1;
            pstmt_updateChannel.setString(i++, channel.getDescription());
            pstmt_updateChannel.setString(i++, channel.getChannelType());
            pstmt_updateChannel.setString(i++, channel.getDestinationName());
            pstmt_updateChannel.setString(i++, channel.getDestinationType());
            Map serverProperties = channel.getServerProperties();
            context_insert = new ByteArrayInputStream(convertToBytes(serverProperties));
            pstmt_updateChannel.setBinaryStream(i++, context_insert, context_insert.available());
            pstmt_updateChannel.setString(i++, channel.getChannelName().toLowerCase());
            pstmt_updateChannel.executeUpdate();

        } catch (Exception sqle) {
            // The error carries the channel's whole attribute map rather than just its name.
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2026",
                    "ChannelDAO.updateChannel", new Object[]{channel.getAttributes()}, sqle);
        } finally {
            clean(context_insert, null, pstmt_updateChannel, conn);
            context_insert = null;
        }
    }

    /**
     * @param channelName channel Name
     */
    public static void removeChannel(String channelName) {
        if (channelName == null || channelName.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2002", "ChannelDAO.removeChannel(S)");
        }
        Connection conn = null;
        PreparedStatement pstmtChannel = null;
        try {
            conn = getDBConnection();
            pstmtChannel = conn.prepareStatement(deleteChannel);

            // Deleting a name with no row affects zero rows, and the code raises no error for
            // that.
            pstmtChannel.setString(1, channelName.toLowerCase());
            pstmtChannel.executeUpdate();
        } catch (Exception sqle) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2027",
                    "ChannelDAO.removeChannel", new Object[]{channelName}, sqle);
        } finally {
            clean(null, pstmtChannel, conn);
        }
    }

    /**
     * All SQL statements are initialized as class variables, during class initialization
     */
    private static synchronized void initSQLStatements() {
        //create
        createChannel = composeInsertStatement(SBM_CHANNEL, createChannelTableList);

        //get
        getChannel = composeSelectStatement(new String[]{DESCRIPTION,
                CHANNEL_TYPE,
                DEST_NAME,
                DEST_TYPE,
                SERVER_PROPERTIES
                },
                SBM_CHANNEL,
                CASE_INSENSITIVE_CHANNEL_NAME);
        //get
        getChannels = composeSelectStatement(new String[]{CHANNEL_NAME,
                DESCRIPTION,
                CHANNEL_TYPE,
                DEST_NAME,
                DEST_TYPE,
                SERVER_PROPERTIES
                },
                SBM_CHANNEL);

        // The name column is not among the SET columns, so updateChannel cannot rename a channel.
        // It can only rewrite the other five fields of the matched row.
        updateChannel = composeUpdateStatement(SBM_CHANNEL,
                new String[]{DESCRIPTION,
                        CHANNEL_TYPE,
                        DEST_NAME,
                        DEST_TYPE,
                        SERVER_PROPERTIES
                },
                CASE_INSENSITIVE_CHANNEL_NAME);

        // Selects only the name column, since channelExists only tests whether a row comes back.
        existChannel = composeSelectStatement(new String[]{CHANNEL_NAME},
                SBM_CHANNEL,
                CASE_INSENSITIVE_CHANNEL_NAME);

        deleteChannel = composeRemoveStatement(SBM_CHANNEL, CASE_INSENSITIVE_CHANNEL_NAME);

        // Called from the static initializer, so the statements are handed to the logger once,
        // when the class loads.
        printSQLStatements();
    }

    private static void printSQLStatements() {
        // Sends each statement to the logger's debug method. Whether the text appears depends on
        // how that logger is configured.
        SBMUtil.self().getLogger().debug("ChannelDAO:");
        SBMUtil.self().getLogger().debug(createChannel);
        SBMUtil.self().getLogger().debug(getChannel);
        SBMUtil.self().getLogger().debug(getChannels);
        SBMUtil.self().getLogger().debug(updateChannel);
        SBMUtil.self().getLogger().debug(existChannel);
        SBMUtil.self().getLogger().debug(deleteChannel);
    }
}
