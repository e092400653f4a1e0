package com.pelvinor.sbm.eventpublisher.sender;

import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSB;
import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome;
import com.pelvinor.sbm.eventpublisher.util.EPConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * 
 *         Class to create and edit Event Channel (all the fields of event
 *         channel can be set, get through this class). Also has methods to
 *         create, edit, remove channels.
 * 
 */
public class EventChannel implements Serializable {
	
	static final long serialVersionUID = -6011865025148911327L;
	
   /** Filter condition : Event Types */
   public static final String EVENT_TYPE = EPConstants.self().EVENT_TYPE;

   /** Filter condition : Event Values */
   public static final String EVENT_VALUE = EPConstants.self().EVENT_VALUE;

   /** Filter condition : Process Template Names */
   public static final String PT_NAMES = EPConstants.self().PT_NAMES;

   /** Filter condition : Work Step Names */
   public static final String WS_NAMES = EPConstants.self().WS_NAMES;

   /** Filter condition : Events Context */
   public static final String EVENT_CONTEXT = EPConstants.self().EVENT_CTX_PREFIX;

   /** Destination Type : Queue */
   public static final String QUEUE = EPConstants.self().QUEUE;

   /** Destination Type : Topic */
   public static final String TOPIC = EPConstants.self().TOPIC;

   /** Acknowledgement Mode : auto */
   public static final String AUTO = "auto";

   /** Acknowledgement Mode : client */
   public static final String CLIENT = "client";

   /** Delivery Mode : Persistent Message*/
   public static final int PERSISTENT = 2;

   /** Delivery Mode : Non Persistent Message - default */
   public static final int NONPERSISTENT = 1;

   private class ErrorConstants {
      public final static String ERR_01 			= "Exception occurced while creating EventChannel Object.";
      public final static String ERR_02 			= "Exception occurced while performing the operation.";
      public final static String ACT_01 			= "Please make sure the Destination name is not null, blank or is not more than 32 characters.";
      public final static String ACT_02				= "Please make sure the Destination type is not null and is either EventChannel.QUEUE or EventChannel.TOPIC.";
      public final static String ACT_03	 			= "Please make sure the username is not more than 32 characters.";
      public final static String ACT_04				= "Please make sure the Password is not more than 16 characters.";
      public final static String ACT_05				= "The valid values for AckMode are EventChannel.AUTO or EventChannel.CLIENT";
      public final static String ACT_06				= "The valid values for DeliveryMode are EventChannel.PERSISTENT or EventChannel.NONPERSISTENT";
      public final static String ACT_07				= " is an invalid Filter. For list of filterTypes refer documentation";
   }

   /**************
    * Following are constants used for dbOperations
    * DESTINATION_NAME, DESTINATION_TYPE, TIME_TO_LIVE, ACKNOWLEDGE, 
    * DELIVERY_MODE, USER_NAME, PASSWORD, EXPIRY_DATE,
    * FILTER_CONDITIONS, FILTER_CLASS
    */
   public static class DBConstants {
      // Name of the Destination
      public static final String DESTINATION_NAME = "destination_name";
      // Destination Type can be Queue or Topic
      public static final String DESTINATION_TYPE = "destination_type";
      // in milli seconds, 0 means never expire
      public static final String TIME_TO_LIVE = "time_to_live";
      // AckMode, select one of EventChannel.CLIENT or EventChannel.AUTO.
      public static final String ACKNOWLEDGE = "acknowledge";
      // Delivery Mode(persistent/non persistent).
      public static final String DELIVERY_MODE = "delivery_mode";
      // userName is username for user who has access to queue/topic.
      public static final String USER_NAME = "user_name";
      // password of the user.
      public static final String PASSWORD = "passwd";
      // expiry date of the EventChannel.
      public static final String EXPIRY_DATE = "expiration_date";
      public static final String FILTER_CONDITIONS = "filter_conditions";
      public static final String FILTER_CLASS = "filter_class";
   }

   // Channel properties.
   private HashMap channelProps;

   // Filter expressions Details.
   // key has filter condition name, value is a vector of values
   private HashMap filterConditions;

   // List of Acceptable filterTypes
   private Vector validFilterTypes;

   /**
    * Creates an EventChannel with property EventChannel.DeliveryMode set to
    * EventChannel.NONPERSISTENT and with no filter conditions
    * @param destinationName
    *           name of Queue or Topic
    * @param destinationType
    *           type EventChannel.QUEUE or EventChannel.TOPIC
    */
   public EventChannel(String destinationName, String destinationType)
         throws Exception {
      // Check valid Destination Name
      if ((destinationName == null) || (destinationName.trim().equals(""))
            || (destinationName.length() > 32))
         throw new Exception((ErrorConstants.ERR_01 + ErrorConstants.ACT_01));

      // Check valid Destination Type
      if ((destinationType == null)
            || (!(destinationType.equalsIgnoreCase(QUEUE)) && !((destinationType
                  .equalsIgnoreCase(TOPIC)))))
         throw new Exception((ErrorConstants.ERR_01 + ErrorConstants.ACT_02));
      // create
      channelProps = new HashMap();
      filterConditions = new HashMap();
      

      // Set Default values
      // destinationName and Type
      channelProps.put(DBConstants.DESTINATION_NAME, destinationName);
      channelProps.put(DBConstants.DESTINATION_TYPE, destinationType);
      channelProps
            .put(DBConstants.DELIVERY_MODE, new Integer(NONPERSISTENT));
      
      
      validFilterTypes = new Vector();
      validFilterTypes.add(EVENT_TYPE);
      validFilterTypes.add(EVENT_VALUE);
      validFilterTypes.add(PT_NAMES);
      validFilterTypes.add(WS_NAMES);
      validFilterTypes.add(EVENT_CONTEXT);
   }
   
   /**
    * Gets Destination name. Represents Queue/Topic Name.
    * @return String containing Destination name
    */
   public String getDestinationName() {
      return (String) channelProps.get(DBConstants.DESTINATION_NAME);
   }

   /**
    * Gets Destination Type. Can be either EventChannel.QUEUE or EventChannel.TOPIC.
    * @return String containing Destination Type
    */
   public String getDestinationType() {
      return (String) channelProps.get(DBConstants.DESTINATION_TYPE);
   }
   
   /**
    * Gets user name for the given Channel.
    * @return String containing User Name
    */
   public String getUser() {
      return (String) channelProps.get(DBConstants.USER_NAME);
   }

   /**
    * Sets User name for the given Channel.
    * @param userName String containing user name
    */
   public void setUser(String userName) throws Exception {
      // Check valid user Name
      if ((userName != null) && (userName.length() > 32))
         throw new Exception((ErrorConstants.ERR_02 + ErrorConstants.ACT_03));
      channelProps.put(DBConstants.USER_NAME, userName);
   }
   
   /**
    * Gets password for the given channel. 
    * @return String containing password
    */
   public String getPassword() {
      return (String) channelProps.get(DBConstants.PASSWORD);
   }

   /**
    * Sets password for the given channel. 
    * @param password String containing password
    */
   public void setPassword(String password) throws Exception {
      // Check valid Password
      if ((password != null) && (password.length() > 16))
         throw new Exception((ErrorConstants.ERR_02 + ErrorConstants.ACT_04));
      channelProps.put(DBConstants.PASSWORD, password);
   }
   
   /**
    * Gets Delivery mode for the given channel.
    * Can be EventChannel.PERSISTENT or EventChannel.NONPERSISTENT. 
    * @return int delivery mode
    */
   public int getDeliveryMode() {
      int deliver = 0;
      try {
    	  deliver = ((Integer) channelProps.get(DBConstants.DELIVERY_MODE)).intValue();
      } catch (Exception e) { 
    	  deliver = NONPERSISTENT;
      }
      return deliver;
   }
   
   /**
    * Sets delivery mode for the given channel.
    * Can be EventChannel.PERSISTENT or EventChannel.NONPERSISTENT. 
    * @param deliveryMode can be EventChannel.PERSISTENT or EventChannel.NONPERSISTENT.
    */
   public void setDeliveryMode(int deliveryMode) throws Exception {
      if ((deliveryMode != PERSISTENT)
            && (deliveryMode != NONPERSISTENT))
         throw new Exception((ErrorConstants.ERR_02 + ErrorConstants.ACT_06));
      channelProps.put(DBConstants.DELIVERY_MODE, new Integer(deliveryMode));
   }
   
   /**
    * Gets time to Live in milliseconds for the given channel.
    */
   public long getTimeToLive() {
	   long timeToLive = 0;
      try {
    	  timeToLive = ((Long)channelProps.get(DBConstants.TIME_TO_LIVE)).longValue();  
      } catch (Exception e) {
    	  // ignore.
    	  timeToLive = 0;
      }
      return timeToLive;
   }
   
   /**
    * Sets time to Live in milliseconds for the given channel.
    * Negative values are stored as 0.
    */
   public void setTimeToLive(long timeToLive) {
	   if(timeToLive < 0) {
		   timeToLive = 0L;
	   }
	   setTimeToLive(""+timeToLive);
   }
   
   /**
    * Sets time to Live in milliseconds; values that cannot be parsed are stored as 0.
    */
   public void setTimeToLive(String timeToLives) {
	   Long timeToLive = null;
	   try {
	    	  timeToLive =  new Long(timeToLives);
	   } catch (Exception e) {
	    	  // ignore.
		   timeToLive =  new Long(0);
	   }   
	   channelProps.put(DBConstants.TIME_TO_LIVE, timeToLive);
	}
   
   /**
    * Gets AckMode for the Channel. 
    * Can be EventChannel.CLIENT or EventChannel.AUTO, or null if not set.
    */
   public String getAckMode() {
      return (String) channelProps.get(DBConstants.ACKNOWLEDGE);
   }
   
   /**
    * Sets AckMode for the Channel. 
    * Can be EventChannel.CLIENT or EventChannel.AUTO. A null or blank value
    * is ignored.
    */   
   public void setAckMode(String ackMode) throws Exception {
	   if(ackMode == null || ackMode.trim().equals("")) {
		   return;
	   }
      if (!(ackMode.equalsIgnoreCase(AUTO) || ackMode.equalsIgnoreCase(CLIENT))) {
         throw new Exception((ErrorConstants.ERR_02 + ErrorConstants.ACT_05));
      }
      channelProps.put(DBConstants.ACKNOWLEDGE, ackMode);
   }
   
   /**
    * Gets Channel Expiration Date
    * @return long Expiration Date in milliseconds, 0 if not set. 
    */
   public long getChannelExpirationDate() {
      Long expiryDateObj = (Long) channelProps.get(DBConstants.EXPIRY_DATE);
      if (expiryDateObj == null) {
    	  return 0L;
      }
      return expiryDateObj.longValue();
   }
   
   /**
    * Sets Channel Expiration Date.
    * @param expiryDate
    *           Expiration Date in milliseconds. Negative values are stored as 0.
    */
   public void setChannelExpirationDate(long expiryDate) {
      if (expiryDate < 0) {
    	  expiryDate = 0L;
      }
      channelProps.put(DBConstants.EXPIRY_DATE, new Long(expiryDate));
   }
   
   
   
   /**
    * Adds a Filter Condition that imposes constraints on events that will be
    * received by client from this ChannelEvent. The valid filter types are:<br>
    * 1. EVENT_TYPE<br>
    * 2. EVENT_VALUE<br>
    * 3. PT_NAMES<br>
    * 4. WS_NAMES<br>
    * 5. EVENT_CONTEXT<br>
    * @param filterType
    *           one of the valid filter types
    * @param filterValues
    *           comma separated values of the filter.
    */

   public void addFilterCondition(String filterType, String filterValues)
         throws Exception {
      updateFilterCondition(filterType, constructVector(filterValues));
   }
   
   /**
    * Adds a Filter Condition to EventChannel. Argument of Vector type
    * contains values of the given filter. This API must be used if values
    * themselves have comma.<br>
    * 
    * @param filterType
    *           one of the valid filter types
    * @param filterValues
    *           (A vector containing value(s) of the given filter).
    */
   public void addFilterCondition(String filterType, Vector filterValues)
         throws Exception {
      updateFilterCondition(filterType, filterValues);
   }
   
   /**
    * Updates a Filter Condition to EventChannel. Other filter conditions are
    * kept intact and only values of the given filter type are replaced.
    * 
    * @param filterType
    *           one of the valid filter types
    * @param filterValues
    *           comma separated values of the filter.
    */
      
   public void updateFilterCondition(String filterType, String filterValues) 
   throws Exception {
	   updateFilterCondition(filterType, constructVector(filterValues));
   }

   /**
    * Updates a Filter Condition to EventChannel. Argument of Vector type
    * contains values of the given filter. This API must be used if values
    * themselves have comma. Other filter conditions are kept intact and only
    * values of the given filter type are replaced. <br>
    * @param filterType
    *           one of the valid filter types
    * @param filterValues
    *           (A vector containing value(s) of the given filter).<br>
    */
   public void updateFilterCondition(String filterType, Vector filterValues)
           throws Exception {
   	if(!validFilterTypes.contains(filterType) && !(filterType != null && filterType.startsWith(EVENT_CONTEXT))) {
   		throw new Exception((ErrorConstants.ERR_02 + filterType + ErrorConstants.ACT_07));
   	}
   	filterConditions.put(filterType, filterValues);
   }

   /**
    * Sets Filter conditions to EventChannel, replacing the earlier filter
    * conditions. A null map is ignored.
    * @param filterValues
    *           map of filter conditions.
    */
   public void setFilterCondition(HashMap filterValues) {
	   if (filterValues == null)
		      return;
	    filterConditions = filterValues;
   }
   
   /**
    * Updates filter Conditions. The given conditions are added to the
    * earlier filter conditions, replacing those with the same filter type.
    * A null map is ignored.
    * 
    * @param filterType
    *           not used
    * @param filterValues
    *           map of filter conditions.
    */
   public void updateFilterCondition(String filterType, HashMap filterValues) {
	   if (filterValues == null)
		      return;
		    filterConditions.putAll(filterValues);
   }

   /**
    * Removes a Filter Condition from EventChannel. The valid filter
    * types are:<br>
    * 1. EVENT_TYPE<br>
    * 2. EVENT_VALUE<br>
    * 3. PT_NAMES<br>
    * 4. WS_NAMES<br>
    * 5. EVENT_CONTEXT<br>
    * @param filterType
    *           Filter Type to be removed.
    */
   public void removeFilterCondition(String filterType) throws Exception {
      // Check for valid filterType
	   if(!validFilterTypes.contains(filterType) && !(filterType != null && filterType.startsWith(EVENT_CONTEXT))) {
		   throw new Exception((ErrorConstants.ERR_02 +  filterType + ErrorConstants.ACT_07));
	   }
      filterConditions.remove(filterType);
   }
   
   /**
    * This method stores the EventChannel Object in SBM repository. This must
    * be called always after creating the EventChannel Object.
    */   
   public void create() throws Exception {
	   EventPublisherSB ref  = (EventPublisherSB)findRemoteRef();   
	   ref.createEventChannel(this);
   }
   
   /**
    * This method updates properties of EventChannel in SBM Repository.
    */   
   public void save() throws Exception {
	   EventPublisherSB ref  = (EventPublisherSB)findRemoteRef();
	   ref.updateEventChannel(this);  
   }
   
   /**
    * This method removes the EventChannel Object from SBM repository. 
    */   
   public void remove() throws Exception {
	   EventPublisherSB ref  = (EventPublisherSB)findRemoteRef();
	   ref.removeEventChannel(getDestinationName());
   }
   
   private static EJBObject findRemoteRef()throws Exception {
	   SBMHomeFactory sbmHome = SBMHomeFactory.self();
	   EventPublisherSBHome home = (EventPublisherSBHome)sbmHome.lookupHome(EventPublisherSBHome.class);
	   return (EJBObject)home.create();
   }
   
   /**
    * This method searches SBM Repository for the given Destination name.
    */   
   public static EventChannel get(String destName) throws Exception {
	   EventPublisherSB ref  = (EventPublisherSB)findRemoteRef();
	   return ref.getEventChannel(destName);
   }
   
   /**
    * This method returns the list of all EventChannels.
    */
   public static Vector getList() throws Exception {
	   EventPublisherSB ref  = (EventPublisherSB)findRemoteRef();
	   return (Vector)ref.getEventChannelList();
   }
   
   /**
    * Sets Filter Class Name for the given channel.
    * @param filterClassName containing Filter Class name.
    */

   public void setFilterClassName(String filterClassName) {
      channelProps.put(DBConstants.FILTER_CLASS, filterClassName);
   }
   
   /**
    * Returns Filter Class Name for the given channel.
    * @return String containing Filter Class name.
    */
   public String getFilterClassName() {
      return (String) channelProps.get(DBConstants.FILTER_CLASS);
   }
   
   /**
    * Returns defined filter conditions.
    * @return HashMap containing Filter Conditions.
    */
   public HashMap getFilterConditions() {
      return filterConditions;
   }
   
   /**
    * Returns defined properties of EventChannel.
    * @return HashMap containing DestinationName, DestinationType, User Name,
    *  Password, filterClassName, DeliveryMode, Time to Live, Acknowledge mode, Expiration Date. 
    */
   
   public HashMap getProperties() {
	   return channelProps;
   }
   
   /**
    * Displays different attributes of the given channel.
    */

   @Override
   public String toString() {
	  StringBuffer strBuff = new StringBuffer();
	  strBuff.append("Destination Name = " + getDestinationName() + "\n");
	  strBuff.append("Destination Type = " + getDestinationType() + "\n");
	  strBuff.append("User Name = " + getUser() + "\n");
	  strBuff.append("Password = " + (getPassword() == null ? "null" : "********") + "\n");
	  strBuff.append("Delivery Mode = " + getDeliveryMode() + "\n");
	  strBuff.append("Time To Live = " + getTimeToLive() + "\n");
	  strBuff.append("Acknowledge mode = " + getAckMode() + "\n");
	  strBuff.append("Filter Class Name = " + getFilterClassName() + "\n");
	  strBuff.append("Filter Conditions = " + getFilterConditions() + "\n");
	  if (getChannelExpirationDate() == 0L)
		  strBuff.append("Channel Expiration Date = " + getChannelExpirationDate() + "\n");
	  else
		  strBuff.append("Channel Expiration Date = " + new Date(getChannelExpirationDate()).toString() + "\n");
      return strBuff.toString();
   }
   
   /**
    * constructs Vector List of comma separated tokens
    * @return Vector contains values.
    */
   private Vector constructVector(String filterValues) {
      Vector filterValuesVect = new Vector();

      // empty filter values
      if ((filterValues == null) || (filterValues.trim().equals("")))
         return filterValuesVect;
      StringTokenizer filterValueTok = new StringTokenizer(filterValues, ",");
      while (filterValueTok.hasMoreElements()) {
         filterValuesVect.add(filterValueTok.nextElement());
      }
      return filterValuesVect;
   }
}
