package com.pelvinor.sbm.eventpublisher.sender;

import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPErrorHandler;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class encapsulates all the operations that are performed on the 
 * event channel data object and the associated database access methods.
 * This class retrieves and stores the <code>EventChannel</code> objects to and from relational database.
 * The filter conditions of each <code>EventChannel</code> are serialized and stored in binary form in the database table.
 */
public class EventChannelDAO extends SBMDAOService {
	
	//SQL statements
	private static String sql_eventChannels; //method getList()
	
	/**
	 * Every SQL string is filled by initSQLStatements. Each DAO method checks its own statement
	 * for null and calls it, so the first call to any method sets all of them.
	 */
	private static String sql_eventChannel; //method get()
	
	private static String sql_createEventChannel;
	private static String sql_updateEventChannel;
	private static String sql_removeEventChannel;
	
	private static String sql_destinationNames;
		
	private static String sql_removeExpiredChannel;
	private static String sql_selectExpiredChannel;
	
	//jndi name of the datasource.
	private static String datasourceName;
	
	/**
	 * This method is used to initialize Datasource
	 * @param dsName name of DataSource for this J2EE application.  
	 */
	public static void init(String dsName){
		// A null name is reported through throwEx. The datasource and the statements are then left
		// unset.
		if(dsName != null ) {
  			datasourceName = dsName;
  			
  			//initialize SQL statements
  			initSQLStatements();
		}
		else {
			EPErrorHandler.throwEx("Publisher_MSG_1531","EventChannelDAO.init()");
		}
	}
	
	/**
	 * Removes all the EventChannels whose expiration date has passed
	 * from the database, provided that any event channels are stored.
	 */
	public static void removeExpired() {

		// The full list is loaded only to see whether any row exists. When the table is empty, no
		// delete is issued.
		Vector eventChannelsVect = (Vector)getList();

		//If eventChannels list is empty return nothing..
		if(eventChannelsVect == null || eventChannelsVect.isEmpty())
			return;
		
		PreparedStatement stmt_delExpiredChannels = null;
		Connection conn = null;
		
		// One timestamp in milliseconds serves both the debug listing and the delete, so the
		// listing names the rows the delete will match.
		long currentTime = (new Date()).getTime();
		
		try{

			conn = getConnection();
			if ( sql_removeExpiredChannel == null ) 
				initSQLStatements();
			
			// The debug listing opens its own connection. Its exceptions reach the catch below
			// like those of the delete.
			if ( EPControl.util.DEBUG_ENGINE )
				printExpiredChannels(currentTime);
			
			stmt_delExpiredChannels = conn.prepareStatement(sql_removeExpiredChannel);
			setDateValue(stmt_delExpiredChannels,1,currentTime);
			stmt_delExpiredChannels.executeUpdate();
			EPControl.logger.infoKey("Publisher_MSG_516");

		}
		catch(Exception e){
			EPErrorHandler.throwEx("Publisher_MSG_1536","EventChannelDAO.removeExpired()", null, e);
		}
		finally{
			clean(null, stmt_delExpiredChannels,conn);
		}
    }
	
	/**
	 * This method get all the currently stored EventChannel objects from database.
	 * @return List containing all the EventChannels. if none are stored, an empty list is returned
	 */
	public static Collection getList(){	
		ResultSet rset = null;
		PreparedStatement stmt_eventChannels = null;
		HashMap hMap = null;
		Connection conn = null;
		// The returned Vector is never null and is empty when the table has no rows.
		final Vector eventChannelsVect = new Vector();
		EventChannel eventChannel = null;
		
		try{

			//Create a JDBC connection 
			conn = getConnection();
			
			if ( sql_eventChannels == null )
				initSQLStatements();
	
			stmt_eventChannels = conn.prepareStatement(sql_eventChannels);
			rset = stmt_eventChannels.executeQuery();
			
			//retrieve the properties of destinations from ResultSet
			while(rset.next()){
				String destName = rset.getString("destination_name");
				String destType =  rset.getString("destination_type");
				String uname = rset.getString("user_name");
				String pass = rset.getString("passwd");
				int delMode = rset.getInt("delivery_mode");
				// Positions 6 and 10 are TIME_TO_LIVE and EXPIRATION_DATE in the select column
				// order of sql_eventChannels. Reordering that select breaks these reads.
				long ttl = getDateValue(rset,6);
				String ack = rset.getString("acknowledge");
				String filterClass = rset.getString("filter_class");
				// FILTER_CONDITIONS holds a serialized HashMap, written by convertToBytes in
				// create and update. A null stream leaves the conditions unset from this row.
				hMap = null;
				InputStream is = rset.getBinaryStream("filter_conditions");
				if ( is !=  null )
					hMap = (HashMap)convertToObject(is);
				long expiryDate = getDateValue(rset,10);
				
				//Construct the EventChannel object from destination name and 
				//set the retrieved parameters in new EventChannel object	
				eventChannel = new EventChannel(destName,destType);
				eventChannel.setUser(uname);
				eventChannel.setPassword(pass);
				eventChannel.setDeliveryMode(delMode);
				eventChannel.setTimeToLive(ttl);
				eventChannel.setAckMode(ack);
				eventChannel.setChannelExpirationDate(expiryDate);
				eventChannel.setFilterClassName(filterClass);
				eventChannel.setFilterCondition(hMap);
				
				//Add to the EventChannel to vector
				eventChannelsVect.add(eventChannel);
			}	
		}catch(Exception e)	{
			EPErrorHandler.throwEx("Publisher_MSG_1534", "EventChannelDAO.getList()", null, e);
		}finally{
			clean(rset, stmt_eventChannels, conn);
		}
		
		return eventChannelsVect;
		
	}
	
	public static void create(EventChannel channel){
		ResultSet rset = null;
		PreparedStatement stmt_addChannel = null;
		Connection conn = null;

		try{
			//Null Pointer validation 
			if(channel == null){
				EPErrorHandler.throwEx("Publisher_MSG_1542", "EventChannelDAO.create (EventChannel channel)");
				return;
			}
			//Create a JDBC connection 
			conn = getConnection();
			//Check if sql queries are initialized properly.
			if ( sql_createEventChannel == null )
				initSQLStatements();	
			
			stmt_addChannel = conn.prepareStatement(sql_createEventChannel);
			// Parameters 1 to 10 must follow the column order of the insert in
			// sql_createEventChannel.
			stmt_addChannel.setString(1,channel.getDestinationName());
			stmt_addChannel.setString(2, channel.getDestinationType());
			stmt_addChannel.setString(3, channel.getUser());
			stmt_addChannel.setString(4, channel.getPassword());
			stmt_addChannel.setInt(5, channel.getDeliveryMode());
			setDateValue(stmt_addChannel,6,channel.getTimeToLive());
			stmt_addChannel.setString(7, channel.getAckMode());
			stmt_addChannel.setString(8, channel.getFilterClassName());
			
			//Serialize the HashMap filter conditions object into a stream 
			ByteArrayInputStream streamContext = new ByteArrayInputStream(convertToBytes(channel.getFilterConditions()));
			// For a ByteArrayInputStream, available() is the whole remaining array, which here is
			// the full serialized length.
			stmt_addChannel.setBinaryStream(9, streamContext, streamContext.available());
			setDateValue(stmt_addChannel,10,channel.getChannelExpirationDate());
			//Now execute the set of statements to insert the values into the database.
			stmt_addChannel.executeUpdate();
			
			//log message status as successfully created new event channel in database.
			EPControl.logger.infoKey("Publisher_MSG_512", new Object [] {channel.getDestinationName()});
			
		}
		catch(Exception e){
			EPErrorHandler.throwEx("Publisher_MSG_1535", "EventChannelDAO.create (EventChannel channel)", new Object[] {channel.getDestinationName()},e);
		}
		finally{
			clean(rset, stmt_addChannel, conn);
		}
	}

	public static void remove(String destName){
		ResultSet rset = null;
		PreparedStatement stmt_delChannel = null;
		Connection conn = null;
		
		try{
			//Null Pointer validation 
			if(destName == null){
				EPErrorHandler.throwEx("Publisher_MSG_1543", "EventChannelDAO.remove(String destName)");
				return;
			}
			//Create a JDBC connection 
			conn = getConnection();
			//Check if sql queries are initialized properly.
			if ( sql_removeEventChannel == null )
				initSQLStatements();	
			
			stmt_delChannel = conn.prepareStatement(sql_removeEventChannel);
			stmt_delChannel.setString(1,destName);

			//Now execute the statement to delete the row from the database.
			stmt_delChannel.executeUpdate();
			
			//log message status as successfully removed event channel from database.
			EPControl.logger.infoKey("Publisher_MSG_513", new Object [] {destName});
			
		}
		catch(Exception e){
			EPErrorHandler.throwEx("Publisher_MSG_1536", "EventChannelDAO.remove(String destName)", new Object[] {destName}, e);
		}
		finally{
			clean(rset, stmt_delChannel, conn);
		}
	}
	
	public static void update(EventChannel channel){
		ResultSet rset = null;
		PreparedStatement stmt_updateChannel = null;
		Connection conn = null;

		try{
			//Null Pointer validation 
			if(channel == null){
				EPErrorHandler.throwEx("Publisher_MSG_1542", "EventChannelDAO.update(EventChannel channel)");
				return;
			}
			//Create a JDBC connection 
			conn = getConnection();
			//Check if sql queries are initialized properly.
			if ( sql_updateEventChannel == null )
				initSQLStatements();	
			
			stmt_updateChannel = conn.prepareStatement(sql_updateEventChannel);
			
			// Parameters 1 to 9 are the new values and 10 is the WHERE key. The destination name
			// itself cannot be changed through update.
			stmt_updateChannel.setString(1, channel.getDestinationType());
			stmt_updateChannel.setString(2, channel.getUser());
			stmt_updateChannel.setString(3, channel.getPassword());
			stmt_updateChannel.setInt(4, channel.getDeliveryMode());
			
			setDateValue(stmt_updateChannel,5,channel.getTimeToLive());
			stmt_updateChannel.setString(6, channel.getAckMode());
			stmt_updateChannel.setString(7, channel.getFilterClassName());
			
			//Serialize the HashMap filter conditions object into a stream 
			ByteArrayInputStream streamContext = new ByteArrayInputStream(convertToBytes(channel.getFilterConditions()));
			stmt_updateChannel.setBinaryStream(8, streamContext, streamContext.available());
			setDateValue(stmt_updateChannel,9,channel.getChannelExpirationDate());
			stmt_updateChannel.setString(10,channel.getDestinationName());
			//Now execute the statement to update the values in the database.
			stmt_updateChannel.executeUpdate();
			
			//log message status as successfully updated event channel in database.
			EPControl.logger.infoKey("Publisher_MSG_514", new Object [] {channel.getDestinationName()});
			
		}
		catch(Exception e){
			EPErrorHandler.throwEx("Publisher_MSG_1537", "EventChannelDAO.update(EventChannel channel)", new Object[] {channel.getDestinationName()}, e);
		}
		finally{
			clean(rset, stmt_updateChannel, conn);
		}
	}
	
	/**
	 * This method retrieves the EventChannel object from the database for the
	 * given destination <code>destName</code>.
	 * @param destName Destination name 
	 * @return the event channel, or null if it is not found or an error occurs
	 */
	public static EventChannel get(String destName){
		ResultSet rset = null;
		PreparedStatement stmt_selectChannel = null;
		Connection conn = null;
		HashMap channelProps = null;
		HashMap hMap = null;
		EventChannel eventChannel = null;
		
		try {
			//Null Pointer validation 
			if(destName == null){
				EPErrorHandler.throwEx("Publisher_MSG_1544", "EventChannelDAO.get(String destName)");
				return null;
			}	
			//Create a JDBC connection 
			conn = getConnection();
			//Check if sql queries are initialized properly.
			if ( sql_eventChannel == null )
				initSQLStatements();	
			
			//prepare statement for select operation 
			stmt_selectChannel  = conn.prepareStatement(sql_eventChannel);
			//collect the destination name and set it as PreparedStatement parameter.
			stmt_selectChannel.setString(1, destName);
			rset = stmt_selectChannel.executeQuery();
			channelProps = new HashMap();
			
			// Only the first matching row is used. When none is found, null is returned, yet the
			// retrieval message below is still logged.
			if (rset.next()){
				String destType =  rset.getString("destination_type");
				String uname = rset.getString("user_name");
				String pass = rset.getString("passwd");
				int delMode = rset.getInt("delivery_mode");
				// Positions 6 and 10 follow the select column order of sql_eventChannel, the same
				// as in getList.
				long ttl = getDateValue(rset,6);
				String ack = rset.getString("acknowledge");
				String filterClass = rset.getString("filter_class");
				InputStream is = rset.getBinaryStream("filter_conditions");
				if ( is !=  null )
					hMap = (HashMap)convertToObject(is);
				long expiryDate = getDateValue(rset,10);
				
				//Construct the EventChannel object from destination name and 
				//set the retrieved parameters in new EventChannel object	
				eventChannel = new EventChannel(destName,destType);
				eventChannel.setUser(uname);
				eventChannel.setPassword(pass);
				eventChannel.setDeliveryMode(delMode);
				eventChannel.setTimeToLive(ttl);
				eventChannel.setAckMode(ack);
				eventChannel.setChannelExpirationDate(expiryDate);
				eventChannel.setFilterClassName(filterClass);
				eventChannel.setFilterCondition(hMap);
			}
						
			//log message as successfully retrieved properties of event channel from database
			EPControl.logger.infoKey("Publisher_MSG_517", new Object [] {destName});
				
		}catch(Exception e){
			EPErrorHandler.throwEx("Publisher_MSG_1538", "EventChannelDAO.get(String destName)", new Object[] {destName}, e);
			return null;
		}finally{
			clean(rset, stmt_selectChannel, conn);
		}
		return eventChannel;
	}

	public static final Connection getConnection() throws SQLException {
		// Uses the name stored by init. Before init it is null.
		return getConnection(datasourceName);
	}
	
	/**
	 * Lists the expired channels with the same condition and the same timestamp as the delete in
	 * removeExpired.
	 */
	private static void printExpiredChannels(long currentTime) throws Exception {
		PreparedStatement stmt_selectExpiredChannel = null;
		ResultSet rset = null;
		Connection conn = null;
		
		if ( sql_selectExpiredChannel == null )
			initSQLStatements();
		
		try{
			conn = getConnection();
			stmt_selectExpiredChannel = conn.prepareStatement(sql_selectExpiredChannel);
			setDateValue(stmt_selectExpiredChannel,1,currentTime);
			rset = stmt_selectExpiredChannel.executeQuery();

			//construct the string containing the channel names in this rset
			StringBuffer channelNameBuff = new StringBuffer();
			String coma = "";
			while(rset.next()){
				String channelName = rset.getString("destination_name");
				channelNameBuff.append(coma);
				channelNameBuff.append(channelName);
				coma = ",";
			}
			//print the channel names of all the expired event channels.
			EPControl.logger.debugKey("Publisher_MSG_016", new Object [] {channelNameBuff.toString()});
		}
		finally{
			clean(rset, stmt_selectExpiredChannel, conn);
		}
	}
	
	private static void initSQLStatements() {
		// The column order of both selects fixes the positional getDateValue reads at 6 and 10.
		sql_eventChannels = "select DESTINATION_NAME, DESTINATION_TYPE, USER_NAME, PASSWD, DELIVERY_MODE, TIME_TO_LIVE, ACKNOWLEDGE , FILTER_CLASS , FILTER_CONDITIONS, EXPIRATION_DATE from EVENTCHANNELS";
		sql_createEventChannel = "insert into EVENTCHANNELS(DESTINATION_NAME, DESTINATION_TYPE, USER_NAME, PASSWD, DELIVERY_MODE, TIME_TO_LIVE, ACKNOWLEDGE , FILTER_CLASS , FILTER_CONDITIONS, EXPIRATION_DATE) values (?,?,?,?,?,?,?,?,?,?)" ;
		sql_updateEventChannel = "update EVENTCHANNELS set DESTINATION_TYPE = ?, USER_NAME = ?, PASSWD = ?, DELIVERY_MODE = ?, TIME_TO_LIVE = ?, ACKNOWLEDGE  = ?, FILTER_CLASS  = ?, FILTER_CONDITIONS = ?, EXPIRATION_DATE = ? where DESTINATION_NAME = ?";
		// Rows whose EXPIRATION_DATE is zero or below never match. Rows with a positive value
		// below the given time are deleted.
		sql_removeExpiredChannel = "delete from EVENTCHANNELS where EXPIRATION_DATE < ? and EXPIRATION_DATE > 0";
		sql_selectExpiredChannel = "select DESTINATION_NAME from EVENTCHANNELS where EXPIRATION_DATE < ? and EXPIRATION_DATE > 0";
		sql_removeEventChannel = "delete from EVENTCHANNELS where DESTINATION_NAME = ?";
		sql_destinationNames = "select DESTINATION_NAME from EVENTCHANNELS";
		sql_eventChannel = "select DESTINATION_NAME,DESTINATION_TYPE, USER_NAME, PASSWD, DELIVERY_MODE, TIME_TO_LIVE, ACKNOWLEDGE , FILTER_CLASS , FILTER_CONDITIONS, EXPIRATION_DATE from EVENTCHANNELS where DESTINATION_NAME = ?";
		
		// Every statement is logged once per initialization, and only when DEBUG_ENGINE is on.
		printSQLStatements();
	}
	
	private static void printSQLStatements(){
		if ( EPControl.util.DEBUG_ENGINE ){
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_eventChannels});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_eventChannel});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_createEventChannel});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_updateEventChannel});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_removeEventChannel});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_destinationNames});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_removeExpiredChannel});
			EPControl.logger.debugKey("Publisher_MSG_003", new Object [] {sql_selectExpiredChannel});
		}
	}
}
