/*
 * Turns admin form submissions into event channel operations. addEventChannel builds a new
 * EventChannel from request parameters and creates it. editEventChannel loads an existing channel
 * by its hidden name field, overwrites its settings and saves it. listEventChannel removes each
 * channel whose name arrives as a checked chkSelect value. Add and edit both take the session's
 * BizManageBean date format to parse the two expiry fields, map the delivMode text to 1 or 2, and
 * store the filter inputs as named filter conditions (EVENT_TYPE, EVENT_VALUE, PT_NAMES, WS_NAMES,
 * EVENT_CONTEXT). The bean keeps no state, so each call works only from the request it is given.
 */
package com.pelvinor.sbmadmin.bean;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbmadmin.util.EventChannelUtil;
import com.pelvinor.util.NLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates, modifies and removes event channels from the values of the
 * submitted request parameters.
 */
public class EventChannelBean {

	/**
	 * Optional fields are applied only when EventChannelUtil.isValidString accepts them, so absent
	 * or rejected inputs leave the new channel's defaults. Any parse or channel error propagates,
	 * and create() is then never reached.
	 */
	public void addEventChannel(HttpServletRequest bmRequest)throws Exception{
		String channelName = bmRequest.getParameter("channelName");
		String channelDest = bmRequest.getParameter("channelDest");
		String channelUser = bmRequest.getParameter("channelUser");
		String channelPassword = bmRequest.getParameter("channelPassword");
		// The session must hold a BizManageBean under bizManage; if it holds nothing there, bmb is
		// null and the next line throws NullPointerException.
		BizManageBean bmb = (BizManageBean) SessionManagement.getSession(bmRequest).getAttribute("bizManage");
		SimpleDateFormat dateTimeFormatter = bmb.getDateFormatter();
		// delivery mode: 1 = non-persistent, 2 = persistent
		int delivMode = 1;
		
		try
		{
			// Anything other than these two exact texts, including a missing parameter, keeps the
			// default 1. For example, delivMode=persistent in lower case also yields 1, because
			// equals is case-sensitive.
			if ("PERSISTENT".equals(bmRequest.getParameter("delivMode"))) {
				delivMode = 2;
			} else if ("NON_PERSISTENT".equals(bmRequest.getParameter("delivMode"))) {
				delivMode = 1;
			}
			
		} catch (Exception e) {
			throw e;
		}
		String messageExpDuration = bmRequest.getParameter("msgExpDuration");
		String chnlExpDuration = bmRequest.getParameter("channelExpDuration");
		String filterClassName = bmRequest.getParameter("filterClass");
		String condAttribute = bmRequest.getParameter("filterKey");
		String condValue = bmRequest.getParameter("filterValue");
		String ptList = bmRequest.getParameter("ptNames");
		String wsList = bmRequest.getParameter("wsNames");
		String contextData = bmRequest.getParameter("ctxData");
		
		//debug Statements
		NLog.sbm.debug("In EventChannelAddAction:addEventChannel ");
		NLog.sbm.debug("Channel Name= "+channelName);
		NLog.sbm.debug("Channel Destination= "+channelDest);
		NLog.sbm.debug("Channel User= "+channelUser);
		NLog.sbm.debug("Channel delivery mode= "+delivMode);
		NLog.sbm.debug("Message Exp. Duration= "+messageExpDuration);
		NLog.sbm.debug("ChannelExpDuration= "+chnlExpDuration+"this value");
		NLog.sbm.debug("Filter type "+condAttribute);
		NLog.sbm.debug("Filter value "+condValue);
		NLog.sbm.debug("PT Names "+ptList);
		NLog.sbm.debug("WS Names "+wsList);
		NLog.sbm.debug("Context data= "+contextData);
		
		Date tempDate = null;
		EventChannel bmChannel = null;
		
		
		// Name and destination go straight into the constructor without the isValidString check
		// that the other fields get.
		bmChannel = new EventChannel(channelName, channelDest);
		try
		{
			if(EventChannelUtil.isValidString(channelUser))
			{
				bmChannel.setUser(channelUser);
			}
		} 
		catch (Exception e) 
		{
			throw e;
		}

		try
		{
			if(EventChannelUtil.isValidString(channelPassword))
			{
				bmChannel.setPassword(channelPassword);
			}
		} 
		catch (Exception e) 
		{
			throw e;
		}
		
		bmChannel.setDeliveryMode(delivMode);

		// The expiry text is parsed with the session's formatter, and the epoch milliseconds from
		// Date.getTime are stored. Text that does not match the format throws ParseException and
		// ends the method before create().
		if (EventChannelUtil.isValidString(messageExpDuration)){
			tempDate = dateTimeFormatter.parse(messageExpDuration.trim());
			bmChannel.setTimeToLive(tempDate.getTime());
		}	
		if (EventChannelUtil.isValidString(chnlExpDuration)){
			tempDate = dateTimeFormatter.parse(chnlExpDuration.trim());
			bmChannel.setChannelExpirationDate(tempDate.getTime());
		}
		
		try
		{
			if(EventChannelUtil.isValidString(filterClassName))
			{
				bmChannel.setFilterClassName(filterClassName);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		
		try
		{
			if(EventChannelUtil.isValidString(condAttribute))
			{
				// The filter key and value become separate EVENT_TYPE and EVENT_VALUE conditions,
				// and ptNames and wsNames are stored as the raw submitted strings.
				bmChannel.addFilterCondition("EVENT_TYPE", condAttribute);
			}
		} catch(Exception e) {
			throw e;
		}

		try
		{
			if(EventChannelUtil.isValidString(condValue))
			{
				bmChannel.addFilterCondition("EVENT_VALUE", condValue);
			}
		} catch(Exception e) {
			throw e;
		}
			
		try
		{
			if(EventChannelUtil.isValidString(ptList))
			{
				bmChannel.addFilterCondition("PT_NAMES", ptList);
			}
		} catch(Exception e) {
			throw e;
		}
		
		try
		{
			if(EventChannelUtil.isValidString(wsList))
			{
				bmChannel.addFilterCondition("WS_NAMES",wsList);
			}
		} catch(Exception e) {
			throw e;
		}
		
		// The context text is converted by EventChannelUtil.processContextData, put into the map
		// read from the channel, and that map is passed back through setFilterCondition.
		if (EventChannelUtil.isValidString(contextData)){
			HashMap filterConditions = bmChannel.getFilterConditions();
			filterConditions.put("EVENT_CONTEXT",EventChannelUtil.processContextData(contextData));
			bmChannel.setFilterCondition(filterConditions);
		}
		
		try{
			// Runs last so that the channel is created with every attribute and filter condition
			// already set.
			bmChannel.create();
			NLog.sbm.info("Channel has been created with with following details: " + bmChannel.toString());
		} catch(Exception e) {
			throw e;
		}
	}
	
	
	public void listEventChannel(HttpServletRequest bmRequest)throws Exception{
		// getParameterValues returns null when no checkbox was ticked; the loop's null test makes
		// that case a no-op.
		String deleteChnl[] = bmRequest.getParameterValues("chkSelect");
		
		NLog.sbm.info("In event channel list action ");
		NLog.sbm.info("About to delete event channels as selected in event channel list page ");
		for(int i = 0;deleteChnl != null && i<deleteChnl.length;i++)
		{
			// Removal stops at the first name that throws; channels earlier in the array stay
			// removed and later ones are left untouched.
			EventChannelUtil.removeChannel(deleteChnl[i]);
			NLog.sbm.info("Event Channel " + deleteChnl[i] + " has been removed successfully");
		}
	}
	
	
	/**
	 * Unlike add, every attribute is overwritten. A blank field clears its setting (expiry values
	 * to 0L, filter class to null, conditions removed), so the form must resend every value it
	 * wants kept.
	 */
	public void editEventChannel(HttpServletRequest bmRequest)throws Exception{
		// The channel is looked up by the hidden hdnChannelName field, so an edit cannot rename
		// it.
		String channelName = bmRequest.getParameter("hdnChannelName");
		
		String channelDest = bmRequest.getParameter("channelDest");
		String channelUser = bmRequest.getParameter("channelUser");
		String channelPassword = bmRequest.getParameter("channelPassword");
		BizManageBean bmb = (BizManageBean) SessionManagement.getSession(bmRequest).getAttribute("bizManage");
		SimpleDateFormat dateTimeFormatter = bmb.getDateFormatter();
		// delivery mode: 1 = non-persistent, 2 = persistent
		int delivMode = 1;
		
		try{
			if ("PERSISTENT".equals(bmRequest.getParameter("delivMode"))) {
				delivMode = 2;
			}
			// Two separate ifs give the same result as else-if here, because the two texts exclude
			// each other; any other value leaves 1.
			if ("NON_PERSISTENT".equals(bmRequest.getParameter("delivMode"))) {
				delivMode = 1;
			}
		} catch (Exception e) {
			throw e;
		}
		
		String messageExpDuration = bmRequest.getParameter("msgExpDuration");
		String chnlExpDuration = bmRequest.getParameter("channelExpDuration");
		
		String filterClassName = bmRequest.getParameter("filterClass");
		String condAttribute = bmRequest.getParameter("filterKey");
		String condValue = null;
		
		try{
			// The value field depends on the key: only a filterKey of exactly BizLogic reads
			// filterValue, and any other key, including none, reads filterValueAlt.
			if("BizLogic".equals(condAttribute))
			{
				condValue = bmRequest.getParameter("filterValue");
			}	
			else
			{
				condValue = bmRequest.getParameter("filterValueAlt");
			}
			}catch(Exception e){
				throw e;
		}
		
		String ptList = bmRequest.getParameter("ptNames");
		String wsList = bmRequest.getParameter("wsNames");
		String contextData = bmRequest.getParameter("ctxData");
		
		try{
		//debug Statements
		NLog.sbm.debug("In EventChannelDetAction: modifyChannel");
		NLog.sbm.debug("Channel Name= "+channelName);
		NLog.sbm.debug("Channel Destination= "+channelDest);
		NLog.sbm.debug("Channel User= "+channelUser);
		NLog.sbm.debug("Channel delivery mode= "+delivMode);
		NLog.sbm.debug("Message Exp. Duration= "+messageExpDuration);
		NLog.sbm.debug("ChannelExpDuration= "+chnlExpDuration+"this value");
		NLog.sbm.debug("Filter type "+condAttribute);
		NLog.sbm.debug("Filter value "+condValue);
		NLog.sbm.debug("PT Names "+ptList);
		NLog.sbm.debug("WS Names "+wsList);
		NLog.sbm.debug("Context data= "+contextData);	
		
		
			// A missing channel raises RuntimeException before anything is changed; the catch only
			// rethrows it.
			if (!EventChannelUtil.isChannelPresent(channelName)){
				NLog.sbm.warn("Cannot modify the EventChannel, EventChannel with destination name  " + channelName + " not present");
				
				throw new RuntimeException( "EventChannel with destination name " + channelName + " not present" );
				
			}
			else
			{
				NLog.sbm.info("Modifying EventChannel with destination name ");
			}
		}
		catch(Exception e)
		{
				
				throw e;
		}
			
			EventChannel existingEventChannel = EventChannel.get(channelName);
			// User and password are set even when blank or absent, without the isValidString check
			// used in add.
			existingEventChannel.setUser(channelUser);
			
			existingEventChannel.setPassword(channelPassword);
			
			existingEventChannel.setDeliveryMode(delivMode);

			Date tempDate;
			if (EventChannelUtil.isValidString(messageExpDuration)){
				tempDate = dateTimeFormatter.parse(messageExpDuration.trim());
					existingEventChannel.setTimeToLive(tempDate.getTime());
			}
			else
			{
					// An empty message expiry resets the time-to-live to 0L rather than keeping
					// the old value; channel expiry below does the same.
					existingEventChannel.setTimeToLive(0L);
			}
			
			if (EventChannelUtil.isValidString(chnlExpDuration)){
				tempDate = dateTimeFormatter.parse(chnlExpDuration.trim());
					existingEventChannel.setChannelExpirationDate(tempDate.getTime());
			}
			else
			{
					existingEventChannel.setChannelExpirationDate(0L);
			}		
			try{
			if(EventChannelUtil.isValidString(filterClassName))
			{
						existingEventChannel.setFilterClassName(filterClassName);
			}
			else
			{
				existingEventChannel.setFilterClassName(null);
			}
			}
			catch(Exception e)
			{
				
					throw e;
			}
			
			try{
			if(EventChannelUtil.isValidString(condAttribute))
			{
						existingEventChannel.updateFilterCondition("EVENT_TYPE", condAttribute);
			}
			else
			{
				// Each blank filter input removes its condition, so a channel keeps a condition
				// only if the form resubmits it.
				existingEventChannel.removeFilterCondition("EVENT_TYPE");
			}
			}catch(Exception e){
					throw e;
			}
			
			try{
			if(EventChannelUtil.isValidString(condValue))
			{
						existingEventChannel.updateFilterCondition("EVENT_VALUE",condValue);
			}
			else
			{
						existingEventChannel.removeFilterCondition("EVENT_VALUE");
			}
			}catch(Exception e)
			{
						throw e;
			}
			
			try{
			if(EventChannelUtil.isValidString(ptList))
			{
						existingEventChannel.updateFilterCondition("PT_NAMES",ptList);
			}
			else
			{
						existingEventChannel.removeFilterCondition("PT_NAMES");
			}
			}catch(Exception e)
			{
						throw e;
			}
			
			try{
			if(EventChannelUtil.isValidString(wsList))
			{
						existingEventChannel.updateFilterCondition("WS_NAMES", wsList);
			}
			else
			{
						existingEventChannel.removeFilterCondition("WS_NAMES");
			}
			}catch(Exception e)
			{
						throw e;
			}
			
			// Drops any previous EVENT_CONTEXT entry first, so the entry added below holds only
			// the newly submitted context.
			existingEventChannel.getFilterConditions().remove("EVENT_CONTEXT");
			
			if (EventChannelUtil.isValidString(contextData)){
					HashMap filterConditions = existingEventChannel.getFilterConditions();
					filterConditions.put("EVENT_CONTEXT",EventChannelUtil.processContextData(contextData));
					existingEventChannel.setFilterCondition(filterConditions);
			}
			
			// Runs after every setter and filter update, so the saved channel carries the complete
			// new settings.
			existingEventChannel.save();
			NLog.sbm.info("EventChannel with destination name "+ channelDest + " modified");
			NLog.sbm.info("New details of the channel are: "+ existingEventChannel.toString());
	}
	
}
