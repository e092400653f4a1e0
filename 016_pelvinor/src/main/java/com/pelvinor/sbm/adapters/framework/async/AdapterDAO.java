/*
 * Stores, reads, updates and deletes rows of SBM_MESSAGES keyed by correlation id, for the adapter
 * framework. The class's static initializer builds the fixed SQL strings once from the column-name
 * arrays. The public methods each open a connection through getConnection, bind parameters by
 * position and release their resources in a finally block. Column values travel in HashMaps keyed
 * by the AdapterDAOConstants names: create and update take such maps, and get returns one.
 * Failures are rethrown as framework exceptions carrying a message key and the correlation id.
 */
package com.pelvinor.sbm.adapters.framework.async;

import com.pelvinor.sbm.adapters.framework.async.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMObjectInputStream;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 *  This class handles all the database related activities for Adapter framework on the
 *  SBM_MESSAGES table.
 */
public class AdapterDAO extends SBMDAOService {
	
	/**
	 * The order here fixes both the column list and the placeholder positions of the insert.
	 * create binds element i to parameter i+1, so reordering changes only which '?' each value
	 * fills.
	 */
	private static final String[] createList = {AdapterDAOConstants.self().CORRELATION_ID, 
												AdapterDAOConstants.self().SERVICE_ID,
												AdapterDAOConstants.self().PROCESS_TEMPLATE_ID, 
												AdapterDAOConstants.self().PROCESS_INSTANCE_ID, 
												AdapterDAOConstants.self().WORKSTEP_NAME, 
												AdapterDAOConstants.self().ADAPTER_NAME, 
												AdapterDAOConstants.self().MESSAGE, 
												AdapterDAOConstants.self().MESSAGE_TYPE,
												AdapterDAOConstants.self().EXPIRATION
												};
	
	/**
	 * get reads result columns by fixed index 1 to 8, so this order must match those reads. For
	 * example, MESSAGE is sixth and is read with getBinaryStream(6).
	 */
	private static final String[] loadList = {AdapterDAOConstants.self().SERVICE_ID,
											  AdapterDAOConstants.self().PROCESS_TEMPLATE_ID, 
											  AdapterDAOConstants.self().PROCESS_INSTANCE_ID,
											  AdapterDAOConstants.self().WORKSTEP_NAME,
											  AdapterDAOConstants.self().ADAPTER_NAME, 
											  AdapterDAOConstants.self().MESSAGE,
											  AdapterDAOConstants.self().MESSAGE_TYPE, 
											  AdapterDAOConstants.self().EXPIRATION};
	
	// SQL statements
    static String createAdapterData = null,
				  removeAdapterData = null,
				  removeAllExpired = null,
        	      getAdapterData = null, 
		          updateAdapterData = null, 
		          checkDataExist = null;

    static {
    	// Runs after the two arrays above because static initializers run in text order; placed
    	// above them, it would find the arrays still null.
    	initSQLStatements();
    }

    /**
     * Builds the statements once. With the nine names in createList, the insert reads "insert into
     * SBM_MESSAGES (name1, ..., name9) values (?, ?, ?, ?, ?, ?, ?, ?, ?)". The update statement
     * is not built here because its columns depend on each call.
     */
    private static void initSQLStatements() {
       	// Create SQL
        int i = 0;
        StringBuffer createSB = new StringBuffer();
        createSB.append("insert into ");
        createSB.append("SBM_MESSAGES");
        createSB.append(" (");
        for (i = 0; i < createList.length; i++) {
            createSB.append(createList[i]);
            if (i != createList.length - 1) createSB.append(", ");
        }
        createSB.append(") values (");
        for (i = 0; i < createList.length; i++) {
            createSB.append("?");
            if (i != createList.length - 1) createSB.append(", ");
        }
        createSB.append(")");
        createAdapterData = createSB.toString();

        // Remove SQL
        StringBuffer removeSB = new StringBuffer();
        removeSB.append("delete from ");
        removeSB.append("SBM_MESSAGES");
        removeSB.append(" where ");
        removeSB.append(AdapterDAOConstants.self().CORRELATION_ID).append(" = ?");
        removeAdapterData = removeSB.toString();
        
        // remove all expired events SQL
        StringBuffer removeExpiredSB = new StringBuffer();
        removeExpiredSB.append("delete from ");
        removeExpiredSB.append("SBM_MESSAGES");
        removeExpiredSB.append(" where ");
        // Expiration is compared with the millisecond time bound in removeAllExpired.
        removeExpiredSB.append(AdapterDAOConstants.self().EXPIRATION).append(" < ?");
        removeExpiredSB.append(" and ");
        // Rows with expiration 0 or NULL fail this test, so such rows are never removed as
        // expired.
        removeExpiredSB.append(AdapterDAOConstants.self().EXPIRATION).append(" > 0"); 
        removeAllExpired = removeExpiredSB.toString();
        
        // Get SQL
        StringBuffer getSB = new StringBuffer();
        getSB.append("select ");
        for (i = 0; i < loadList.length; i++) {
        	getSB.append(loadList[i]);
        	if (i != loadList.length - 1) getSB.append(", ");
        }
        getSB.append(" from ");
        getSB.append("SBM_MESSAGES");
        getSB.append(" where ");
        getSB.append(AdapterDAOConstants.self().CORRELATION_ID).append(" = ?");
        getAdapterData = getSB.toString();
        
        // is exist check SQL
        StringBuffer existsSB = new StringBuffer();
        existsSB.append("select ");
        existsSB.append(AdapterDAOConstants.self().CORRELATION_ID);
        existsSB.append(" from ");
        existsSB.append("SBM_MESSAGES");
        existsSB.append(" where ");
        existsSB.append(AdapterDAOConstants.self().CORRELATION_ID).append(" = ?");
        checkDataExist = existsSB.toString();
        printSQLStatements();		
	}
	
    /**
     * Every DAO method takes its connection from the datasource whose JNDI name AdapterUtil
     * supplies.
     */
    private static Connection getConnection() throws SQLException {
        return getConnection(AdapterUtil.self().getMADatasourceJNDIName());
    }
    
    /**
     * This function is used to create a row entry into SBM_MESSAGES table with the mapped
     * data from the passed HashMap, <code>adapterData</code>. Optional entries with null value
     * will be entered as null to the SBM_MESSAGES table.
     * 
     * @param adapterData Map containing column name-value mappings to be entered to 
     *        the SBM_MESSAGES table.
     */
    public static void create(HashMap adapterData) {
        Connection conn = null;
        PreparedStatement stmt = null;
        String column = null;
        Object value = null;
        ByteArrayInputStream byteArrayInputStr = null;
        // An empty map is rejected before any connection is opened.
        if (adapterData == null || adapterData.isEmpty()){
        	throw AdapterExceptionHandler.self().createException("MAdapter_067", "AdapterDAO.create(adapterData)", new Object[] {"adapterData"});
        }
        try {
           	AdapterUtil.self().getLogger().debugKey("MAdapter_012", "AdapterDAO: Executing query '" + createAdapterData + "' in create(adapterData)"); 
            conn = getConnection();
            stmt = conn.prepareStatement(createAdapterData);        
            for (int i = 0; i < createList.length; i++) {
                column = createList[i];
                // HashMap lookups are case-sensitive, so keys must equal the constant names
                // exactly, even though the column tests below ignore case. A missing key reads as
                // null.
                value = adapterData.get(column);
                if (column.equalsIgnoreCase(AdapterDAOConstants.self().CORRELATION_ID)
                		|| column.equalsIgnoreCase(AdapterDAOConstants.self().SERVICE_ID)) {
                	// Correlation and service ids are required. A null, blank or
                	// over-255-character value aborts the insert with MAdapter_065 before anything
                	// is executed.
                	if(isValidString((String) value))
                		stmt.setString(i+1, (String) value);
                	else 
                		throw AdapterExceptionHandler.self().createException("MAdapter_065", "AdapterDAO.create(adapterData)", new Object[] {value, column});
                }
                else if (column.equalsIgnoreCase(AdapterDAOConstants.self().MESSAGE_TYPE)){
                	if (AdapterUtil.self().isValidMessageType((String)value))
                		stmt.setString(i + 1, (String) value);
                	else 
                		throw AdapterExceptionHandler.self().createException("MAdapter_066", "AdapterDAO.create(adapterData)", new Object[] {value, column});
                } else if (column.equalsIgnoreCase(AdapterDAOConstants.self().PROCESS_TEMPLATE_ID)
                		|| column.equalsIgnoreCase(AdapterDAOConstants.self().PROCESS_INSTANCE_ID)
                		|| column.equalsIgnoreCase(AdapterDAOConstants.self().EXPIRATION)) {
                	// These values must be Long. A null is stored as SQL NULL; another type raises
                	// ClassCastException, which the SQLException catch does not wrap.
                	if (value == null)
                		stmt.setNull(i+1, Types.BIGINT);
                	else
                		stmt.setLong(i+1,((Long)value).longValue());
                }
                else if (column.equalsIgnoreCase(AdapterDAOConstants.self().ADAPTER_NAME)
                		|| column.equalsIgnoreCase(AdapterDAOConstants.self().WORKSTEP_NAME)) {
                	// Optional names: a blank or too-long value is stored as NULL instead of
                	// failing.
                	if(isValidString((String) value))
                		stmt.setString(i+1, (String) value);
                	else
                		stmt.setNull(i+1, Types.VARCHAR);
                }
                else if (column.equalsIgnoreCase(AdapterDAOConstants.self().MESSAGE)){
                	if(value == null)
                		stmt.setNull(i+1, Types.VARBINARY);
                	else{
                		// The message object is turned into bytes and streamed in, with its length
                		// taken from available(). On a fresh ByteArrayInputStream that equals the
                		// full array length.
                		byte[] persistenceObjectBytes = convertToBytes(value);
                		byteArrayInputStr = new  ByteArrayInputStream(persistenceObjectBytes);
                		stmt.setBinaryStream(i + 1, byteArrayInputStr, byteArrayInputStr.available());
                	}
                }
            }	// end for	
            stmt.executeUpdate();
        } catch (SQLException sqle) {
            // Only SQL errors are wrapped here; the validation exceptions thrown in the loop pass
            // out unchanged.
            throw AdapterExceptionHandler.self().createException("MAdapter_075", "AdapterDAO.create(adapterData)", new Object[]{"creating", adapterData.get(AdapterDAOConstants.self().CORRELATION_ID)}, sqle);
        } finally {
        	clean(byteArrayInputStr, null, stmt, conn);
        }
    }
    
    /**
     * Deletes the row with this correlation id. A blank id throws MAdapter_067, and a missing row
     * is not an error.
     */
    public static void remove(String correlationId) {
        Connection conn = null;
        PreparedStatement stmt = null;
        if (correlationId == null || correlationId.trim().equals(""))
			throw AdapterExceptionHandler.self().createException("MAdapter_067", "AdapterDAO.remove(corr_id)", new Object[] {"correlationId"});
        try {
        	AdapterUtil.self().getLogger().debugKey("MAdapter_012", "AdapterDAO: Executing query '" + removeAdapterData + "' in remove(), correlationId='" + correlationId + "'");
            conn = getConnection();
            stmt = conn.prepareStatement(removeAdapterData);
            stmt.setString(1, correlationId);
            stmt.executeUpdate();
        } catch (SQLException sqle) {
            throw AdapterExceptionHandler.self().createException("MAdapter_068", "AdapterDAO.remove(corr_id)", new Object[]{"removing", correlationId}, sqle);
        } finally {
        	clean(null, stmt, conn);
        }
    }
    
    
    /**
     * Deletes every row whose expiration time in milliseconds is earlier than the current time.
     */
    public static void removeAllExpired() {
        Connection conn = null;
        PreparedStatement stmt = null; 
        try {
        	AdapterUtil.self().getLogger().debugKey("MAdapter_012", "AdapterDAO: Executing query '" + removeAllExpired + "' in removeAllExpired()");
            conn = getConnection();
            stmt = conn.prepareStatement(removeAllExpired);
            // The current time as epoch milliseconds, so expiration must be stored on the same
            // scale.
            stmt.setLong(1, (new Date()).getTime());
            stmt.executeUpdate();
        } catch (SQLException sqle) {
            throw AdapterExceptionHandler.self().createException("MAdapter_069", "AdapterDAO.removeAllExpired()", sqle);
        } finally {
        	clean(null, stmt, conn);
        }
    }

    /**
     * Returns the stored columns of one row, without the correlation id, or null when no row
     * matches. Any Throwable, including failures while turning the message bytes back into an
     * object, is wrapped as MAdapter_068.
     */
    public static HashMap get(String correlationId) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        HashMap adapterData = null;
        InputStream blobInputStream = null;
        if (correlationId == null || correlationId.trim().equals(""))
			throw AdapterExceptionHandler.self().createException("MAdapter_067", "AdapterDAO.get(corr_id)", new Object[] {"correlationId"});
        try {
        	AdapterUtil.self().getLogger().debugKey("MAdapter_012", "AdapterDAO: Executing query '" + getAdapterData + "' in get(), correlationId='" + correlationId + "'");
            conn = getConnection();
            stmt = conn.prepareStatement(getAdapterData);
            stmt.setString(1, correlationId);
            rs = stmt.executeQuery();
            if (rs.next()) {
                adapterData = new HashMap();
                adapterData.put(AdapterDAOConstants.self().SERVICE_ID, rs.getString(1));
                // getLong returns 0 for SQL NULL, so a row stored with a NULL template id comes
                // back as Long 0, not null.
                adapterData.put(AdapterDAOConstants.self().PROCESS_TEMPLATE_ID, new Long(rs.getLong(2)));
                adapterData.put(AdapterDAOConstants.self().PROCESS_INSTANCE_ID, new Long(rs.getLong(3)));
                adapterData.put(AdapterDAOConstants.self().WORKSTEP_NAME, rs.getString(4));
                adapterData.put(AdapterDAOConstants.self().ADAPTER_NAME, rs.getString(5));
                // The MESSAGE key is present only when the column holds data. The object is
                // rebuilt with SBMObjectInputStream and logged.
                blobInputStream = rs.getBinaryStream(6);
                if (blobInputStream != null) {
                	Object msg = SBMObjectInputStream.convertToObject(blobInputStream);
                	AdapterUtil.self().getLogger().debugKey("MAdapter_027", "AdapterDAO:get(corr_id)", new Object[] {msg});
                	adapterData.put(AdapterDAOConstants.self().MESSAGE, msg);
                }
                adapterData.put(AdapterDAOConstants.self().MESSAGE_TYPE, rs.getString(7));
                adapterData.put(AdapterDAOConstants.self().EXPIRATION, new Long(rs.getLong(8)));
            }
        } catch (Throwable e){
            throw AdapterExceptionHandler.self().createException("MAdapter_068", "AdapterDAO.get(corr_id)", new Object[]{"getting", correlationId}, e);
        } finally {
        	// The blob stream is closed before clean, and any error from closing it is ignored so
        	// the other resources are still released.
        	if (blobInputStream != null){
        		try{
        			blobInputStream.close();
        		}catch (Exception e){
        			// Ignore this exception
        		}
        	}
        	clean(rs, stmt, conn);
        }
        return adapterData;
    }
    
    /**
     * Updates only the columns named by the keys of updateData, in the row with this correlation
     * id. A blank id or an empty map throws MAdapter_067.
     */
    public static void update(HashMap updateData, String correlationId){
        Connection conn = null;
        PreparedStatement stmt = null;
        String column = null;
        Object value = null;
        ArrayList whereList = new ArrayList();
        ArrayList updateList = null;
        ByteArrayInputStream byteArrayInputStr = null;
        if (correlationId == null || correlationId.trim().equals("")){
        	throw AdapterExceptionHandler.self().createException("MAdapter_067", "AdapterDAO.update(updateData, corr_id)", new Object[] {"correlationID"});
        } else if (updateData == null || updateData.isEmpty()){
        	throw AdapterExceptionHandler.self().createException("MAdapter_067", "AdapterDAO.update(updateData, corr_id)", new Object[] {"updateData"});
        }
		try {
		    conn = getConnection();
		    whereList.add(AdapterDAOConstants.self().CORRELATION_ID);
		    // The key order of this list fixes both the generated SET clause and the parameter
		    // index i+1 bound below.
		    updateList = new ArrayList(updateData.keySet());
		    // The statement is built per call from the chosen columns, with correlation id as the
		    // WHERE column.
		    String updateAdapterData = constructUpdateQuery(updateList, "SBM_MESSAGES", whereList);
		    AdapterUtil.self().getLogger().debugKey("MAdapter_012", "AdapterDAO: Executing query '" + updateAdapterData + "' in update(), correlationID='" + correlationId + "'");
		    stmt = conn.prepareStatement(updateAdapterData);
	        for (int i = 0; i < updateList.size(); i++){
	        	column = (String)updateList.get(i);
	        	value = updateData.get(column);
	        	if (column.equalsIgnoreCase(AdapterDAOConstants.self().PROCESS_TEMPLATE_ID)
	        			|| column.equalsIgnoreCase(AdapterDAOConstants.self().PROCESS_INSTANCE_ID)
	        			|| column.equalsIgnoreCase(AdapterDAOConstants.self().EXPIRATION)){
	        		if (value == null)
                		stmt.setNull(i+1, Types.BIGINT);
	        		else
	        			stmt.setLong(i + 1, ((Long)value).longValue());
	        	} 
	            else if (column.equalsIgnoreCase(AdapterDAOConstants.self().SERVICE_ID)
	            		|| column.equalsIgnoreCase(AdapterDAOConstants.self().CORRELATION_ID)) {
	            	// In this method invalid ids raise a plain RuntimeException, not a framework
	            	// exception. A CORRELATION_ID key also makes the update change the row's key.
	            	if (isValidString((String) value))
	                    stmt.setString(i+1, (String) value);
	                else 
	                	throw new RuntimeException("AdapterDAO: Invalid value for " + column + " <" + value + ">");
	            } 
	        	else if (column.equalsIgnoreCase(AdapterDAOConstants.self().MESSAGE_TYPE)){
	                if (AdapterUtil.self().isValidMessageType((String)value))
	                	stmt.setString(i + 1, (String) value);
	                else 
	                	throw new RuntimeException("AdapterDAO: Invalid value for " + column + " <" + value + ">." + " The valid values are SO, RO and SR.");
	            }
	        	else if (column.equalsIgnoreCase(AdapterDAOConstants.self().ADAPTER_NAME)
	            		|| column.equalsIgnoreCase(AdapterDAOConstants.self().WORKSTEP_NAME)) {
	            	if (isValidString((String) value))
	                    stmt.setString(i+1, (String) value);
	                else 
	                	stmt.setNull(i+1, Types.VARCHAR);
	            }
	        	else if (column.equalsIgnoreCase(AdapterDAOConstants.self().MESSAGE)){
	        		if(value == null)
                		stmt.setNull(i+1, Types.VARBINARY);
	        		else{
                		byte[] persistenceObjectBytes = convertToBytes(value);
                		byteArrayInputStr = new  ByteArrayInputStream(persistenceObjectBytes);
                		stmt.setBinaryStream(i + 1, byteArrayInputStr, byteArrayInputStr.available());
                	}
	            }
	        } // end for
	        // This binding relies on the generated query placing the single WHERE placeholder
	        // after one placeholder per update column. With 3 columns, the id is bound as
	        // parameter 4.
	        stmt.setString(updateList.size() + 1, correlationId);
	        stmt.executeUpdate();
		} catch (SQLException sqle) {
            throw AdapterExceptionHandler.self().createException("MAdapter_068", "AdapterDAO.update(updateData, corr_id)", new Object[]{"updating", correlationId}, sqle);
        } finally {
        	clean(byteArrayInputStr, null, stmt, conn);
        }
	}
    
    /**
     * Accepts a string only when it is non-null, not blank after trimming, and at most 255
     * characters long before trimming.
     */
    private static boolean isValidString(String input) {
        return (input != null && !input.trim().equals("") && input.length() <= 255);
    }
    
    /**
     * Reports whether a row with this correlation id exists.
     */
    public static boolean isExist(String correlationId) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean adapterExist = false;
        // Unlike get and remove, a null or blank id returns false without a query instead of
        // throwing.
        if (correlationId == null || correlationId.trim().equals(""))
			return adapterExist;
        try {
        	AdapterUtil.self().getLogger().debugKey("MAdapter_012", "AdapterDAO: Executing query '" + checkDataExist + "' in isExist(), correlationId='" + correlationId + "'");
            conn = getConnection();
            stmt = conn.prepareStatement(checkDataExist);
            stmt.setString(1, correlationId);
            rs = stmt.executeQuery();
            if (rs.next())
                adapterExist = true;
        } catch (SQLException sqle) {
            throw AdapterExceptionHandler.self().createException("MAdapter_068", "AdapterDAO.isExist(corr_id)", new Object[]{"checking", correlationId}, sqle);
        }finally{
            clean(rs, stmt, conn);
        }
        return adapterExist;
    }

	
    /**
     * Called once from the static initializer and writes each prebuilt statement to the debug log.
     */
    private static void printSQLStatements() {
	    SBMLogger logger = null;
	    try {
	    	logger = AdapterUtil.self().getLogger();
		    logger.debugKey("MAdapter_012", "AdapterDAO:");
		    logger.debugKey("MAdapter_012", createAdapterData);
		    logger.debugKey("MAdapter_012", removeAdapterData);
		    logger.debugKey("MAdapter_012", removeAllExpired);
		    logger.debugKey("MAdapter_012", getAdapterData);
		    logger.debugKey("MAdapter_012", checkDataExist);
	    } catch (Exception ex) {
	        // A logging failure here happens during class initialization, so this exception
	        // surfaces when the class is first loaded.
	        throw new RuntimeException("Error logging SQL statements: " + "Logger=" + logger + ", Exception=" + ex.getMessage());
	    }
	}
}
