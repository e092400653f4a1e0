package com.pelvinor.sbm.messaging.core;

import com.pelvinor.sbm.messaging.dao.ChannelDAO;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.messaging.util.MessagingUtil;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The ChannelService class provides API to register, update, fetch, alter 
 * the Channel configuration. 
 * 
 */

public class ChannelService{
	/**
	 * The lock is taken only while no instance exists yet.
	 */
	private static ChannelService self;
	
	/**
	 * Hashtable to hold the channels loaded from the database.
	 */
	private static Hashtable<String, Channel> channelCache = new Hashtable<String, Channel>();	

	private ChannelService(){}
		
	public static ChannelService self(){
		if(self == null){
			synchronized(ChannelService.class){
				if(self == null){
					self = new ChannelService();
				}
			}
		}
		return self;
	}
		
	/**
	 * Inserting a new channel in the Database as an Object.
	 * 
	 * @param channel object of type Channel
	 */
	public void create(Channel channel){

		if (channel == null){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2001",
																															"ChannelService.create(Channel)");
		}
		
		ChannelDAO.create(channel);
	}
	
	/**
	 * Inserting a new channel in the Database as an File.
	 * 
	 * @param channelFile File object referring a file with Channel Information
	 */
	public void create(File channelFile){
		//get the Channel from the file and create in the database.
		Channel channel = this.getChannel(channelFile);
		// getChannel(File) throws for a null, missing or unparsable file, so no check is needed
		// here.
		ChannelDAO.create(channel);
	}
	
	/**
	 * Frames the Channel object from the File.
	 * 
	 * @param channelFile File that has the Channel information
	 * @return An Object of type Channel.
	 */
	public Channel getChannel(File channelFile){
		
		if(channelFile == null){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2015",
																															"ChannelService.getChannel(File)");			
		}else{
			if(!channelFile.exists()){
				throw MessagingExceptionHandler.self().createException("SBM_ERR_2016",
																																"ChannelService.getChannel(File)", new Object[]{channelFile.getAbsolutePath()});
			}
		}
		String channelXML = FileUtil.getString(channelFile);
		
		try{
			// Any failure is rethrown as SBM_ERR_2022 with the file's absolute path, including the
			// SBM_ERR_2022 that ChannelParser itself raises.
			Channel channel = ChannelParser.parse(channelXML);
			return channel;
		} catch(Throwable th){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2022",
																															"ChannelService.getChannel(File)", new Object[]{channelFile.getAbsolutePath()});
		}
	}
	
	/**
	 * Update an existing channel in the Database.
	 * 
	 * @param channel Channel object
	 */
	public void update(Channel channel){
		if(channel == null){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2001",
																															"ChannelService.update(Channel)");
		}
		// Does not touch channelCache, so getChannel can return the old version until refresh()
		// runs for this name.
		ChannelDAO.updateChannel(channel);
	}
	
	/**
	 * Retrieves a Channel based on the channelName.
	 * @param  channelName name of the Channel	 
	 * @return Channel Object 
	 */
	public Channel getChannel(String channelName){
		// Blank names are rejected, but the name is not trimmed. " a" and "a" are different cache
		// keys.
		if(channelName == null || channelName.trim().length() == 0){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2002",
																															"ChannelService.getChannel(Channel)");
		}
		// The static cache is shared by all callers. Entries stay until doRefresh removes them;
		// create, update and remove do not touch it.
		Channel channel = channelCache.get(channelName);
		if (channel == null) {
			channel = ChannelDAO.getChannel(channelName);			
			// A name that is not found is not cached, so each later lookup queries the DAO again.
			if (channel == null) {
				throw  MessagingExceptionHandler.self().createException("SBM_ERR_2024",
																																"ChannelService.getChannel(Channel)", new Object[] {channelName});
			}			
			channelCache.put(channelName, channel);
		}
		return channel;
	}

	 /**
		* Method for getting a map of Channels from the database where keyValue is the name of the Channel
		* @return a map of Channels
		*/
	public  Map<String, Channel> getChannels(){
		return ChannelDAO.getChannels();
	}
	
	/**
	 * Updates the channel in the Database if it exists, otherwise inserts it.
	 * 
	 * @param channel An object of Channel
	 */
	public void createOrReplace(Channel channel){

		if (channel == null){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2001",
																															"ChannelService.createOrReplace(Channel)");
		}
		
		if(ChannelDAO.channelExists(channel.getChannelName())) {
			ChannelDAO.updateChannel(channel);
		} else {
			ChannelDAO.create(channel);
		}
	}

	/**
	 * Removes the Channel based on the channelName from the database
	 * 
	 * @param channelName Name of the Channel
	 */
	public void removeChannel(String channelName)  {
		// Only null is rejected here; an empty name is passed to the DAO. The cached entry, if
		// any, is left in place.
		if(channelName == null){
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2002",
																															"ChannelService.removeChannel(S)");
		}
		ChannelDAO.removeChannel(channelName);
	}
	
	/**
	 * Removes the listed channels from the local cache.
	 * 
	 * @param channelNames Names of the Channels
	 */
	synchronized public void doRefresh(List<String> channelNames) {
		// A null list is a no-op.
		if (channelNames != null) {
			for (String channelName : channelNames) {
				channelCache.remove(channelName);
			}
		}
	}

	/**
	 * Calls doRefresh() listed channels in cluster and self. 
	 * 
	 * @param channelNames Name of the Channel
	 */
	public void refresh(List<String> channelNames) {
		HashMap<String, Object> selectors = null;		

		// In a cluster, this method does not call doRefresh; clearing is left to whatever handles
		// the BLSERVICEMDB message.
		if (ServiceLocator.self().isCluster()){
			selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION", "REFRESH_CHANNELS");
			selectors.put("CHANNEL_NAMES", channelNames);
			selectors.put("TYPE", "BLSERVICEMDB");
			MessagingUtil.sendJMSMessage("BLSERVICEMDB", "", BMJMSService.TEXT_MESSAGE, selectors);
		} else {
			doRefresh(channelNames);
		}
	}
}
