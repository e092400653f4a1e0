/*
 * Holds one messaging channel definition and checks each value as it is set. The constructor
 * checks the name and the queue or topic type. Scalar settings (name, type, credentials, delivery
 * and acknowledge modes, time to live, expiry, filter class) go into channelProps under
 * DBConstants keys. Filter types map to value vectors in filterConditions. create, save and
 * remove, plus the static get and getList, each obtain a new EventPublisherSB through the home
 * that SBMHomeFactory looks up, then pass it the channel or its name. getProperties and
 * getFilterConditions return the live maps themselves, so changes made through them alter this
 * channel.
 */
package com.pelvinor.sbm.eventpublisher.sender;

import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSB;
import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome;
import com.pelvinor.sbm.eventpublisher.util.EPConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Event channel definition.
 * 
 * Destination type is queue or topic. DeliveryMode 1 means non persistent,
 * 2 means persistent.
 */
public class EventChannel implements Serializable {
  /**
   * Keeps the serialized form stable, since channels are sent to the remote bean and returned from
   * it.
   */
  static final long serialVersionUID = -6011865025148911327L;

  /**
   * These five keys are the filter types accepted by updateFilterCondition and
   * removeFilterCondition, through validFilterTypes; EVENT_CONTEXT also as the prefix of a key.
   */
  public static final String EVENT_TYPE = EPConstants.self().EVENT_TYPE;
  public static final String EVENT_VALUE = EPConstants.self().EVENT_VALUE;
  public static final String PT_NAMES = EPConstants.self().PT_NAMES;
  public static final String WS_NAMES = EPConstants.self().WS_NAMES;
  public static final String EVENT_CONTEXT = EPConstants.self().EVENT_CTX_PREFIX;

  /**
   * The constructor compares types with these values ignoring case, but stores the type exactly as
   * passed, so "Queue" stays "Queue".
   */
  public static final String QUEUE = EPConstants.self().QUEUE;
  public static final String TOPIC = EPConstants.self().TOPIC;
  public static final String AUTO = "auto";
  public static final String CLIENT = "client";
  /**
   * These are the same numbers as the JMS DeliveryMode constants, and setDeliveryMode accepts only
   * these two.
   */
  public static final int PERSISTENT = 2;
  public static final int NONPERSISTENT = 1;

  /**
   * Final, but still mutable through the setters and through the map that getProperties returns.
   */
  private final Map channelProps;
  /**
   * Not final because setFilterCondition replaces the whole map with the caller's map.
   */
  private Map filterConditions;

  private final Vector validFilterTypes;

  public EventChannel(String destinationName, String destinationType)
      throws Exception {
    // The blank check trims the name, but the length check below counts the untrimmed characters,
    // so padding spaces count toward the 32.
    if ((destinationName == null) || ("".equals(destinationName.trim())))
      throw new Exception(ErrorConstants.ERR_01 + ErrorConstants.ACT_01);
    if (destinationName.length() > 32) {
      throw new Exception(ErrorConstants.ERR_01 + ErrorConstants.ACT_01);
    }
    if (destinationType == null)
      throw new Exception(ErrorConstants.ERR_01 + ErrorConstants.ACT_02);
    if (!(destinationType.equalsIgnoreCase(QUEUE))
        && !(destinationType.equalsIgnoreCase(TOPIC)))
      throw new Exception(ErrorConstants.ERR_01 + ErrorConstants.ACT_02);
    // The maps are built only after every check has passed, so a rejected name or type yields no
    // object at all.
    channelProps = new HashMap();
    filterConditions = new HashMap();
    // add a couple of properties
    channelProps.put(DBConstants.DESTINATION_NAME, destinationName);
    channelProps.put(DBConstants.DESTINATION_TYPE, destinationType);
    // Only the delivery mode gets a default. The user, password, acknowledge mode and filter class
    // read back as null until set, and time to live and expiry read back as 0.
    channelProps.put(DBConstants.DELIVERY_MODE, new Integer(NONPERSISTENT));
    validFilterTypes = new Vector();
    validFilterTypes.add(EVENT_TYPE);
    validFilterTypes.add(EVENT_VALUE);
    validFilterTypes.add(PT_NAMES);
    validFilterTypes.add(WS_NAMES);
    validFilterTypes.add(EVENT_CONTEXT);
  }

  public String getDestinationName() {
    return (String) channelProps.get(DBConstants.DESTINATION_NAME);
  }

  public String getDestinationType() {
    return (String) channelProps.get(DBConstants.DESTINATION_TYPE);
  }

  public String getUser() {
    return (String) channelProps.get(DBConstants.USER_NAME);
  }

  public void setUser(String userName) throws Exception {
    // Null passes the check and is stored, so getUser then returns null.
    if ((userName != null) && (userName.length() > 32)) {
      throw new Exception(ErrorConstants.ERR_02 + ErrorConstants.ACT_03);
    }

    channelProps.put(DBConstants.USER_NAME, userName);
  }

  public String getPassword() {
    return (String) channelProps.get(DBConstants.PASSWD);
  }

  public void setPassword(String passwd) throws Exception {
    // Null is stored as well, and toString prints a null password as null instead of asterisks.
    if ((passwd != null) && (passwd.length() > 16))
      throw new Exception(ErrorConstants.ERR_02 + ErrorConstants.ACT_04);
    channelProps.put(DBConstants.PASSWD, passwd);
  }

  public int getDeliveryMode() {
    int deliver = 0;
    // If the entry is missing or not an Integer, for example after a change through getProperties,
    // the resulting exception is caught and nonpersistent is returned.
    try {
      deliver = ((Integer) channelProps.get(DBConstants.DELIVERY_MODE))
          .intValue();
    } catch (Throwable th) {
      deliver = NONPERSISTENT;
    }

    return deliver;
  }

  public void setDeliveryMode(int deliveryMode) throws Exception {
    if ((deliveryMode != PERSISTENT) && (deliveryMode != NONPERSISTENT))
      throw new Exception(ErrorConstants.ERR_02 + ErrorConstants.ACT_06);
    channelProps.put(DBConstants.DELIVERY_MODE, new Integer(deliveryMode));
  }

  public long getTimeToLive() {
    long timeToLive = 0;
    try {
      // An unset time to live gives null here, so the unboxing throws, the exception is caught and
      // 0 is returned.
      timeToLive = ((Long) channelProps.get(DBConstants.TIME_TO_LIVE))
          .longValue();
    } catch (Throwable th) {
      timeToLive = 0;
    }

    return timeToLive;
  }

  public void setTimeToLive(long timeToLive) {
    // A negative value is stored as 0: -5 becomes "0" and is then parsed by the String overload.
    if (timeToLive < 0) {
      timeToLive = 0;
    }

    setTimeToLive("" + timeToLive);
  }

  public void setTimeToLive(String timeToLive) {
    Long timeToLiveObj;

    try {
      // A null or unparsable text such as "abc" makes the Long constructor throw, so 0 is stored
      // instead.
      timeToLiveObj = new Long(timeToLive);
    } catch (Throwable th) {
      timeToLiveObj = new Long(0);
    }

    channelProps.put(DBConstants.TIME_TO_LIVE, timeToLiveObj);
  }

  public String getAckMode() {
    return (String) channelProps.get(DBConstants.ACKNOWLEDGE);
  }

  public void setAckMode(String ackMode) throws Exception {
    // A null or blank value is silently ignored and the previous mode is kept. Accepted values are
    // matched ignoring case but stored as passed.
    if ((ackMode == null) || ("".equals(ackMode.trim())))
      return;
    if (!(ackMode.equalsIgnoreCase(AUTO) || ackMode.equalsIgnoreCase(CLIENT)))
      throw new Exception(ErrorConstants.ERR_02 + ErrorConstants.ACT_05);
    channelProps.put(DBConstants.ACKNOWLEDGE, ackMode);
  }

  public long getChannelExpirationDate() {
    // 0 stands for "no expiry set", and toString relies on this to print the number instead of a
    // date.
    Object expiryDateObj = channelProps.get(DBConstants.EXPIRY_DATE);
    if (expiryDateObj == null)
      return 0;
    return ((Long) expiryDateObj).longValue();
  }

  public void setChannelExpirationDate(long expiryDate) {
    // A negative expiry is clamped to 0, which makes it the same as no expiry.
    if (expiryDate < 0) {
      expiryDate = 0;
    }

    channelProps.put(DBConstants.EXPIRY_DATE, new Long(expiryDate));
  }

  public void addFilterCondition(String filterType, String filterValues)
      throws Exception {
    // Splits a comma list into a vector, for example "a,b" becomes [a, b]. Adding behaves like
    // updating, so any earlier values for this type are replaced.
    updateFilterCondition(filterType, constructVector(filterValues));
  }

  public void addFilterCondition(String filterType, Vector filterValues)
      throws Exception {
    updateFilterCondition(filterType, filterValues);
  }

  public void updateFilterCondition(String filterType, String filterValues)
      throws Exception {
    updateFilterCondition(filterType, constructVector(filterValues));
  }

  /**
   * The type must be one of the five valid keys, matched case-sensitively (EVENT_CONTEXT as a
   * prefix). The vector is stored as passed, including null.
   */
  public void updateFilterCondition(String filterType, Vector filterValues)
      throws Exception {
    // The type is matched exactly and with case, or by the EVENT_CONTEXT prefix. A null type fails
    // both tests and produces an exception message that contains "null".
    if (!validFilterTypes.contains(filterType) && !(filterType != null && filterType.startsWith(EVENT_CONTEXT)))
      throw new Exception(ErrorConstants.ERR_02 + filterType
          + ErrorConstants.ACT_07);

    filterConditions.put(filterType, filterValues);
  }

  /**
   * The caller's map becomes this channel's state without being copied, and null leaves the
   * current conditions in place.
   */
  public void setFilterCondition(HashMap filterValues) {
    if (filterValues == null) {
      return;
    }

    filterConditions = filterValues;
  }

  /**
   * Merges every entry into the current conditions and overwrites matching keys. The types are not
   * checked against validFilterTypes here.
   */
  public void updateFilterCondition(String filterType, HashMap filterValues) {
    if (filterValues == null) {
      return;
    }

    filterConditions.putAll(filterValues);
  }

  public void removeFilterCondition(String filterType) throws Exception {
    // Uses the same acceptance rule as updateFilterCondition. Removing a valid type that is not
    // present does nothing.
    if (!validFilterTypes.contains(filterType) && !(filterType != null && filterType.startsWith(EVENT_CONTEXT)))
      throw new Exception(ErrorConstants.ERR_02 + filterType
          + ErrorConstants.ACT_07);

    filterConditions.remove(filterType);
  }

  public void create() throws Exception {
    // Each remote operation obtains a new bean reference, and this whole channel is passed as the
    // argument.
    EventPublisherSB ref = (EventPublisherSB) findRemoteRef();
    ref.createEventChannel(this);
  }

  public void save() throws Exception {
    EventPublisherSB ref = (EventPublisherSB) findRemoteRef();
    ref.updateEventChannel(this);
  }

  public void remove() throws Exception {
    EventPublisherSB ref = (EventPublisherSB) findRemoteRef();
    // Removal passes only the name, so other unsaved changes on this object are not sent.
    ref.removeEventChannel(getDestinationName());
  }

  /**
   * Looks up the home and creates the bean on every call, with no reference cached between calls.
   */
  private static EJBObject findRemoteRef() throws Exception {
    SBMHomeFactory sbmHome = SBMHomeFactory.self();
    EventPublisherSBHome home = (EventPublisherSBHome) sbmHome
        .lookupHome(EventPublisherSBHome.class);
    return home.create();
  }

  public static EventChannel get(String destName) throws Exception {
    EventPublisherSB ref = (EventPublisherSB) findRemoteRef();
    return ((EventChannel) ref.getEventChannel(destName));
  }

  public static Vector getList() throws Exception {
    EventPublisherSB ref = (EventPublisherSB) findRemoteRef();
    return ((Vector) ref.getEventChannelList());
  }

  public void setFilterClassName(String filterClassName) {
    channelProps.put(DBConstants.FILTER_CLASS, filterClassName);
  }

  public String getFilterClassName() {
    return (String) channelProps.get(DBConstants.FILTER_CLASS);
  }

  public HashMap getFilterConditions() {
    // The cast holds because the constructor creates a HashMap and setFilterCondition accepts only
    // a HashMap.
    return (HashMap) filterConditions;
  }

  public HashMap getProperties() {
    return (HashMap) channelProps;
  }

  @Override
  public String toString() {
    StringBuilder strBuff = new StringBuilder();
    strBuff.append("Destination Name = " + getDestinationName() + "\n");
    strBuff.append("Destination Type = " + getDestinationType() + "\n");
    strBuff.append("User Name = " + getUser() + "\n");
    // The password is masked, so only whether it is set appears in the text.
    strBuff.append("Password = " + (getPassword() == null ? null : "********") + "\n");
    strBuff.append("Delivery Mode = " + getDeliveryMode() + "\n");
    strBuff.append("Time To Live = " + getTimeToLive() + "\n");
    strBuff.append("Acknowledge mode = " + getAckMode() + "\n");
    strBuff.append("Filter Class Name = " + getFilterClassName() + "\n");
    strBuff.append("Filter Conditions = " + getFilterConditions() + "\n");
    // Non-zero expiry values are taken as epoch milliseconds and formatted as a Date.
    if (getChannelExpirationDate() == 0) {
      strBuff.append("Channel Expiration Date = " + getChannelExpirationDate()
          + "\n");
    } else {
      strBuff.append("Channel Expiration Date = "
          + (new Date(getChannelExpirationDate())).toString() + "\n");
    }
    return strBuff.toString();
  }

  private Vector constructVector(String filterValues) {
    Vector filterValuesVect = new Vector();
    // A null or blank list gives an empty vector, which is stored as an empty condition, not as a
    // removal.
    if (filterValues == null || "".equals(filterValues.trim())) {
      return filterValuesVect;
    }

    // StringTokenizer skips empty fields and does not trim, so "a,,b " gives [a, "b "].
    StringTokenizer filterValueTok = new StringTokenizer(filterValues, ",");
    while (filterValueTok.hasMoreElements()) {
      filterValuesVect.add(filterValueTok.nextElement());
    }

    return filterValuesVect;
  }

  /**
   * These key strings name the entries of channelProps, and so also the entries of the map that
   * getProperties returns.
   */
  public static class DBConstants {
    public static final String DESTINATION_NAME = "destination_name";
    public static final String DESTINATION_TYPE = "destination_type";
    public static final String TIME_TO_LIVE = "time_to_live";
    public static final String ACKNOWLEDGE = "acknowledge";
    public static final String DELIVERY_MODE = "delivery_mode";
    public static final String USER_NAME = "user_name";
    public static final String PASSWD = "passwd";
    public static final String EXPIRY_DATE = "expiration_date";
    public static final String FILTER_CONDITIONS = "filter_conditions";
    public static final String FILTER_CLASS = "filter_class";
  }

  /**
   * Each exception message is an ERR string followed directly by an ACT string, with no separator
   * between them.
   */
  private class ErrorConstants {
    public static final String ERR_01 = "Exception occurced while creating EventChannel Object.";
    public static final String ERR_02 = "Exception occurced while performing the operation.";

    public static final String ACT_01 = "Please make sure the Destination name is not null, blank or is not more than 32 characters.";
    public static final String ACT_02 = "Please make sure the Destination type is not null and is either EventChannel.QUEUE or EventChannel.TOPIC.";
    public static final String ACT_03 = "Please make sure the username is not more than 32 characters.";
    public static final String ACT_04 = "Please make sure the Password is not more than 16 characters.";
    public static final String ACT_05 = "The valid values for AckMode are EventChannel.AUTO or EventChannel.CLIENT";
    public static final String ACT_06 = "The valid values for DeliveryMode are EventChannel.PERSISTENT or EventChannel.NONPERSISTENT";
    public static final String ACT_07 = " is an invalid Filter. For list of filterTypes refer documentation";
  }
}
