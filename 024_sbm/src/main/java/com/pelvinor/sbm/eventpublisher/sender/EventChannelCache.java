package com.pelvinor.sbm.eventpublisher.sender;

import com.pelvinor.sbm.eventpublisher.filter.Filter;
import com.pelvinor.sbm.eventpublisher.filter.FilterFactory;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPErrorHandler;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.jms.Message;
import javax.transaction.UserTransaction;

/**
 * Static cache of EventChannel objects shared by every caller in this server. The *InDB methods
 * write to the database, announce the change on a JMS topic and then apply it locally. Other
 * servers apply the announced change in performOperation.
 */
public class EventChannelCache {

	/**
	 * setList and refresh replace this reference. A lock taken on it guards only the Vector it
	 * holds at that moment.
	 */
	private static Vector ChannelCache = new Vector();
	
	/**
	 * This method returns the set of registered channels for the given event
	 * based on the filter conditions provided
	 * @param evt <code>CommonEvent</code> object
	 * @return <code>Vector</code> of <code>EventChannel</code> objects
	 */
	public static Vector getListForEvent(CommonEvent evt) {
		Vector tempChannels = new Vector();
		
		if ( ChannelCache == null )
			return tempChannels;
		
		Filter filter = null;
		Enumeration enumeration = new Vector(ChannelCache).elements();
		while(enumeration.hasMoreElements()){
			EventChannel channel = (EventChannel)enumeration.nextElement();
			
			if ( channel == null )
				continue;
			
			// Each channel may name its own filter class, so the filter is looked up per channel.
			// Channels whose filter cannot be obtained are skipped rather than matched.
			filter = getFilter(channel.getFilterClassName());
			if ( filter == null)
				continue;
			
			// A channel is returned only when its filter accepts the event under that channel's
			// own conditions.
			if (filter.apply(evt, channel.getFilterConditions()))
				tempChannels.add(channel);
		}
		
		return tempChannels;
	}
	
	/**
	 * A null, empty or whitespace-only class name falls back to the default filter from
	 * FilterFactory.getInstance().
	 */
	private static Filter getFilter (String filterClass) {
		Filter filter = null;
		
		//get the filter object
		if ( filterClass != null && ! filterClass.trim().equals(""))
			filter = FilterFactory.getInstance(filterClass);
		else
			filter = FilterFactory.getInstance();
			
		return filter;
	}
	
	/**
	 * Utility method to set ChannelCache during intialization from within same package
	 * @param cache <code>Vector</code> of <code>EventChannel</code>
	 */
	public static synchronized void setList(Vector cache){
		// A null list is ignored and the current cache is kept as it is.
		if ( cache == null)
			return;
		
		// The old Vector is emptied before the swap, so a caller still holding it from getList
		// sees it empty.
		clean();
		
		//Thread safe implementation on setDestinations
		synchronized(ChannelCache){
			// The cache becomes the caller's Vector itself, so later changes the caller makes to
			// it show up in the cache.
			ChannelCache = cache;
		}
	}
	
	/**
	 * This method returns the cached EventChannels list.
	 * @return <code>Vector</code> of <code>EventChannel</code>
	 */
	public static synchronized Vector getList(){
		// Returns the live cached Vector, not a copy.
		return ChannelCache;
	}
	
	/**
	 * This method performs the specified operation like add,
	 * update and remove on the event channel.
	 *   
	 * @param message the message that is received.
	 * @throws Exception if any error occurs
	 */
	public static void performOperation(Message message) throws Exception{
		String operation = null;
		String channelName = null;
		String propName = null;
		
		//Get the operation details
		try{
			// propName records which property was being read, so the error message names the one
			// that failed.
			propName = "OPERATION";
			operation = message.getStringProperty(propName);
			propName = "CHANNEL_NAME";
			channelName = message.getStringProperty(propName);
		}
		catch(Exception e){
		    throw new EJBException("Error getting string property" + propName, e);
		}
		
		// check if operation is defined
		if ( ! SBMUtil.self().isValidProperty(operation) ) {
			EPErrorHandler.throwEx("Publisher_MSG_1549", "EventChannelCache.performOperation(Message message)", new Object[] {operation});
			return;
		}
		
		if ( ! SBMUtil.self().isValidProperty(channelName) ) {
			EPErrorHandler.throwEx("Publisher_MSG_1553","EventChannelCache.performOperation(Message message)", new Object[] {channelName});
			return;
		}
		
		// Only messages sent by other servers are processed;
		// messages sent by this server are ignored.
		String server = message.getStringProperty("SERVER_ID");
		// Messages without a SERVER_ID, or sent by this server, are only logged. The sending
		// server has already changed its own cache in addToDB, updateInDB or removeFromDB.
		if(server != null && ! server.equals(EPControl.getServerID()) ) {
			// set flag to false as we want to pause reading events from queue
			// until the cache is refreshed.
			UserTransaction utx = ServiceLocator.self().getUserTransaction();
			// Reading events is paused first, so events are not matched against a cache that is
			// only partly updated. It is turned back on only by updateReadEventsFlag after the
			// commit. On any failure the flag stays false and the original exception is rethrown.
			try{
				//set read events flag to false
				EPControl.setReadEventsFlag(false);
				
				// The database read and the cache change run in one transaction. An operation
				// other than the three names below changes nothing but is still committed.
				utx.begin();
				//read the new or modified event channel from db.
				EventChannel eventChannel = EventChannelDAO.get(channelName);
				
				//call add, update or remove depending on the operation.
				if ( operation.equals("ADD_CHANNEL"))
					add(eventChannel);
				else if ( operation.equals("UPDATE_CHANNEL"))
					update(eventChannel);
				else if ( operation.equals("REMOVE_CHANNEL"))
					remove(channelName);

				//if no error, commit the transaction for the messge just consumed.
				utx.commit();
				
				//update the read events flag based on cache contents.
				updateReadEventsFlag();
			}
			catch(Exception e){
			    // A failed rollback is only logged, so the caller receives the original exception
			    // rather than the rollback error.
			    try{
			    TransactionService.rollback(utx);
			    }catch (Exception re){
			        EPControl.logger.errorKey("Publisher_MSG_1551", new Object [] {re.getMessage()});
			    }
				//rethrow original exception
			    throw e;
			}
		} else{
			EPControl.logger.debugKey("Publisher_MSG_020", new Object [] {operation, server});
		}
	}
	
	/**
	 * This method adds the event channel to the cache and then 
	 * posts a message to the JMS topic so that other nodes could update their caches.
	 * @param channel eventchannel that needs to be added
	 */
	public static void addToDB(EventChannel channel){
		//add the newly added eventchannel to the database
		EventChannelDAO.create(channel);
		
		//prepare the message to be posted to the JMS topic
		HashMap selectors = new HashMap();
		// performOperation on the other servers reads these two property names back, so the keys
		// and operation strings must stay identical on both sides. The database row is written
		// first, so the other servers' EventChannelDAO.get can find it.
		selectors.put("CHANNEL_NAME", channel.getDestinationName());
		selectors.put("OPERATION", "ADD_CHANNEL");
		
		//post the message to the topic
		publishMessage(selectors);
		
		//add it to the eventchannel cache.
		add(channel);
		
		//update the read events flag based on cache contents.
		updateReadEventsFlag();
	}
	
	/**
	 * This method adds the event channel to the cache
	 * @param channel event channel
	 */
	public static void add(EventChannel channel){
		//Thread safe implementation on addDestinations
		synchronized(ChannelCache){
			// There is no duplicate check. Adding a name twice leaves two entries, and update and
			// remove then act only on the first of them.
			ChannelCache.add(channel);
		}
	}
	
	/**
	 * This method updates the event channel to the database and adds a message 
	 * to the JMS topic to other nodes so that other nodes can update the cache.
	 * Also, the cache for self node will be updated.
	 * 
	 * @param channel eventchannel to be updated
	 */
	public static void updateInDB(EventChannel channel){
		//update the event channel in database
		EventChannelDAO.update(channel);
				
		//prepare the message to be posted to the JMS topic
		HashMap selectors = new HashMap();
		selectors.put("CHANNEL_NAME", channel.getDestinationName());
		selectors.put("OPERATION", "UPDATE_CHANNEL");
		
		//post the message to the topic
		publishMessage(selectors);
		
		//update the eventchannel in cache.
		update(channel);
		
		//update the read events flag based on cache contents.
		updateReadEventsFlag();
	}
	
	/**
	 * This method updates the event channel in the cache.
	 * @param channel eventchannel to be updated
	 */
	public static synchronized void update(EventChannel channel){
		// A channel not yet in the cache is not added here. The update is silently dropped.
		//Thread safe implementation on updateDestinations
		synchronized(ChannelCache){
			int index = getIndex(channel.getDestinationName());
			if( index != -1){
				ChannelCache.set(index,channel);
			}
		}
	}
	
	/**
	 * This method removes the event channel from the database 
	 * and posts a message to the eventchannel topic so that other
	 * nodes can update their caches accordingly.
	 *  
	 * @param channelName name of the eventchannel that needs to be removed.
	 */
	public static void removeFromDB(String channelName){
		//remove the event channel from database
		EventChannelDAO.remove(channelName);
		
		//prepare the message that is to be posted on the topic
		HashMap selectors = new HashMap();
		selectors.put("CHANNEL_NAME", channelName);
		selectors.put("OPERATION", "REMOVE_CHANNEL");
		
		//post the message to the topic
		publishMessage(selectors);
		
		//remove the event channel from the cache.
		remove(channelName);
		
		//update the read events flag based on cache contents.
		updateReadEventsFlag();
	}
	
	/**
	 * This method removes an event channel from the cache.
	 * @param channelName name of the eventchannel to be removed
	 */
	public static synchronized void remove(String channelName){
		// The name is matched case-insensitively. An unknown name leaves the cache unchanged.
		//Thread safe implementation on removeDestinations
		synchronized(ChannelCache){
			int index = getIndex(channelName);
			if( index != -1){
				ChannelCache.remove(index);
			}
		}
	}
	
	/**
	 * This method will remove all the expired channels and refreshes the cache 
	 * with the new list of channels from the database.
	 */
	public static void refresh(){
		//remove all expired channels from the database.
		EventChannelDAO.removeExpired();
		
		//clean up the entries in the eventchannel cache.
		clean();
		
		//get the new list of channels from the database
		//Thread safe implementation for setDestinations
		synchronized(ChannelCache){
			// Expired rows were deleted first, so the reloaded list leaves them out. Between
			// clean() and this assignment the cache is empty.
			ChannelCache = (Vector)EventChannelDAO.getList();
		}	
	}
	
	/**
	 * Returns the position of the first case-insensitive match, or -1 when there is none. Every
	 * cached channel must have a non-null destination name.
	 */
	private static synchronized int getIndex(String channelName){
		int index = -1;
		for ( int i=0; i<ChannelCache.size(); i++ ) {
			EventChannel eventChannel = (EventChannel)ChannelCache.elementAt(i);
			if (eventChannel.getDestinationName().equalsIgnoreCase(channelName)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	private static void printChannelsList(){
		//construct the string containing the channel names
		//and get the count of all the channels.
		EPControl.logger.debugKey("Publisher_MSG_014", new Object [] {new Integer(ChannelCache.size())});
		StringBuffer channelNameBuff = new StringBuffer();
		// Builds a list such as "A,B,C". The separator is empty before the first name and a comma
		// after it.
		String coma = "";
		for ( int i=0; i<ChannelCache.size(); i++ ) {
			EventChannel eventChannel = (EventChannel)ChannelCache.elementAt(i);
			String channelName = eventChannel.getDestinationName(); 
			channelNameBuff.append(coma);
			channelNameBuff.append(channelName);
			coma = ",";
		}
		//print the channel names of all the event channels in cache.
		EPControl.logger.debugKey("Publisher_MSG_015", new Object [] {channelNameBuff.toString()});
	}
	
	private static void publishMessage(HashMap selectors){
		// A null or empty selector map is rejected before anything is sent.
		if ( selectors == null || selectors.isEmpty() ) {
			EPErrorHandler.throwEx("Publisher_MSG_1552", "EventChannelCache.publishMessage(HashMap selectors)", new Object[] {selectors});
			return;
		}
		
		String destination = "oebpstopic";
		//post message in JMS topic for multinode blade cluster.
		try{
			// These entries are added to the caller's map. SERVER_ID lets each receiving server
			// skip its own messages in performOperation.
			selectors.put("TYPE", "EPSERVICEMDB");
			selectors.put("SERVER_ID", EPControl.getServerID());
			// The body is empty. Everything the receivers need travels in the message properties.
			SBMUtil.self().getBMJMSService().sendMessage(destination, "", 1, selectors);
		}
		catch(Exception e){
			EPErrorHandler.throwEx("Publisher_MSG_1547", "EventChannelCache.publishMessage(HashMap selectors)", new Object[] {destination}, e);
		}
	}
	
	/**
	 * This methods cleans the event channel cache
	 */
	public static void clean()	{
		// clear() keeps the same Vector object, so references obtained from getList stay valid but
		// become empty.
		synchronized (ChannelCache) {
			ChannelCache.clear();
		}
	}
	
	/**
	 * This method updates the "readEvents" flag based on the contents of
	 * the event channel cache and the number of non-JMS senders.
	 */
	public static void updateReadEventsFlag(){
		// Reading stays on whenever channels are cached. With no channels, it stays on only if at
		// least one non-JMS sender exists, and otherwise it is turned off.
		if(ChannelCache == null || ChannelCache.isEmpty()){
			//channel cache is empty: keep reading events only if there are non-JMS senders.
			if(EPControl.util.nonJMSSenderCount>0){
				EPControl.setReadEventsFlag(true);
                if ( EPControl.util.DEBUG_ENGINE )
                    printChannelsList();
			}
			else{
				EPControl.setReadEventsFlag(false);
                EPControl.logger.infoKey("Publisher_MSG_502");
			}
		}
		else{
			EPControl.setReadEventsFlag(true);
			if ( EPControl.util.DEBUG_ENGINE )
				printChannelsList();
		}
		
	}
}
