package com.pelvinor.sbm.eventpublisher.sender;

import com.pelvinor.sbm.eventpublisher.filter.Filter;
import com.pelvinor.sbm.eventpublisher.filter.FilterFactory;
import com.pelvinor.sbm.eventpublisher.util.EPConstants;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPErrorHandler;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.jms.Message;
import javax.transaction.UserTransaction;

/**
 * Process-wide cache of channels, kept in step across servers through topic messages. The mutators
 * synchronize on the class.
 */
public class EventChannelCache {

  private static Vector ChannelCache = new Vector();

  /**
   * Returns the channels whose filter accepts evt. A channel whose filter class yields no Filter
   * is skipped. An empty filter class name falls back to the default filter.
   */
  public static Vector getListForEvent(CommonEvent evt) {
    Vector tempChannels = new Vector();

    if (ChannelCache == null) {
      return tempChannels;
    }

    EventChannel channel = null;

    Vector snapshot;
    synchronized (EventChannelCache.class) {
      snapshot = new Vector(ChannelCache);
    }

    for (Enumeration enumeration = snapshot.elements(); enumeration
        .hasMoreElements();) {
      channel = (EventChannel) enumeration.nextElement();

      if (channel == null) {
        continue;
      }

      Filter filter = getFilter(channel.getFilterClassName());
      if (filter == null) {
        continue;
      }

      if (filter.apply(evt, channel.getFilterConditions())) {
        tempChannels.add(channel);
      }
    }

    return tempChannels;
  }

  private static Filter getFilter(String filterClass) {
    Filter filter = null;
    if (filterClass != null && !"".equals(filterClass.trim())) {
      filter = FilterFactory.getInstance(filterClass);
    } else {
      filter = FilterFactory.getInstance();
    }

    return filter;
  }

  /**
   * Null is ignored. The current vector is cleared before being replaced, so any reference
   * obtained earlier from getList then sees it empty.
   */
  public synchronized static void setList(Vector cache) {
    if (cache == null) {
      return;
    }

    clean();
    ChannelCache = cache;
  }

  /**
   * Returns the live vector, not a copy.
   */
  public synchronized static Vector getList() {
    return ChannelCache;
  }

  /**
   * Applies an add, update or remove sent by another server. Messages sent by this server are
   * skipped because the sender already updated its own cache in addToDB, updateInDB or
   * removeFromDB.
   */
  public static void performOperation(Message message) throws Exception {
    String operation = null;
    String channelName = null;
    String propName = null;
    try {
      propName = SBMConstants.self().OPERATION;
      operation = message.getStringProperty(propName); // "OPERATION";
      propName = EPConstants.self().CHANNEL_NAME;
      channelName = message.getStringProperty(propName); // "CHANNEL_NAME";
    } catch (Exception e) {
      throw new EJBException("Error getting string property" + propName, e);
    }
    if (!SBMUtil.self().isValidProperty(operation)) {
      EPErrorHandler.throwEx("Publisher_MSG_1549",
          "EventChannelCache.performOperation(Message message)",
          new Object[] { operation });
      return;
    }
    if (!SBMUtil.self().isValidProperty(channelName)) {
      EPErrorHandler.throwEx("Publisher_MSG_1553",
          "EventChannelCache.performOperation(Message message)",
          new Object[] { channelName });
      return;
    }

    // skip this message, if it has no server id or was created by the SAME
    // server instance.
    String server = message.getStringProperty(EPConstants.self().SERVER_ID);
    // A missing server id is treated the same as this server's own id, so the message is skipped.
    boolean isMsgSameServer = ((server == null) || (server
        .equals(EPControl.getServerID())));

    if (isMsgSameServer) {
      EPControl.logger.debugKey(
          "Publisher_MSG_020",
          new Object[] { operation,
              server });
    } else {
      UserTransaction utx = ServiceLocator.self().getUserTransaction();
      try {
        // Event reading is turned off while the cache changes and is re-evaluated only after
        // commit. On an exception it is re-evaluated after rollback.
        EPControl.setReadEventsFlag(false);

        utx.begin();
        // The channel is re-read from the database inside the transaction. For a remove, the
        // result is not used. An unrecognised operation commits with no cache change.
        EventChannel eventChannel = EventChannelDAO.get(channelName);
        if (operation.equals(EPConstants.self().ADD_CHANNEL)) {
          add(eventChannel);
        } else if (operation.equals(EPConstants.self().UPDATE_CHANNEL)) {
          update(eventChannel);
        } else if (operation.equals(EPConstants.self().REMOVE_CHANNEL)) {
          remove(channelName);
        }
        utx.commit();

        updateReadEventsFlag();
      } catch (Exception e) {
        try {
          // A rollback failure is only logged, so the original exception is the one rethrown.
          TransactionService.rollback(utx);
        } catch (Throwable th) {
          EPControl.logger.errorKey("Publisher_MSG_1551",
              new Object[] { th.getMessage() }, th);
        }
        updateReadEventsFlag();
        throw e;
      }
    }
  }

  /**
   * Add event channel to database and publish message
   *
   * @param channel
   * @see EventChannelDAO#create(EventChannel)
   */
  public static void addToDB(EventChannel channel) {
    // The row is written before the message is published, because receivers read the channel back
    // from the database in performOperation.
    EventChannelDAO.create(channel);

    HashMap selectors = new HashMap();
    selectors
        .put(EPConstants.self().CHANNEL_NAME, channel.getDestinationName());
    selectors.put(SBMConstants.self().OPERATION,
        EPConstants.self().ADD_CHANNEL);
    publishMessage(selectors);

    add(channel);

    updateReadEventsFlag();
  }

  /**
   * Adds event channel to Cache Vector
   *
   * @param channel
   *          Complete EventChannel Object
   */
  public synchronized static void add(EventChannel channel) {
    // No duplicate check is made. getIndex returns the first entry with a matching name.
    ChannelCache.add(channel);
  }

  /**
   * Update event channel to database and publish message
   *
   * @param channel
   * @see EventChannelDAO#update(EventChannel)
   */
  public static void updateInDB(EventChannel channel) {
    EventChannelDAO.update(channel);

    HashMap selectors = new HashMap();
    selectors
        .put(EPConstants.self().CHANNEL_NAME, channel.getDestinationName());
    selectors.put(SBMConstants.self().OPERATION,
        EPConstants.self().UPDATE_CHANNEL);
    publishMessage(selectors);

    update(channel);

    updateReadEventsFlag();
  }

  /**
   * Updates event channel in Cache Vector
   *
   * @param channel
   *          Complete EventChannel Object
   */
  public synchronized static void update(EventChannel channel) {
    // Does nothing if no cached channel has this name, compared ignoring case.
    int index = getIndex(channel.getDestinationName());
    if (index != -1) {
      ChannelCache.set(index, channel);
    }
  }

  /**
   * Remove an event channel in the database and publish message
   *
   * @param channelName
   * @see EventChannelDAO#remove(String)
   */
  public static void removeFromDB(String channelName) {
    EventChannelDAO.remove(channelName);

    HashMap selectors = new HashMap();
    selectors.put(EPConstants.self().CHANNEL_NAME, channelName);
    selectors.put(SBMConstants.self().OPERATION,
        EPConstants.self().REMOVE_CHANNEL);
    publishMessage(selectors);

    remove(channelName);

    updateReadEventsFlag();
  }

  /**
   * Removes event channel from Cache Vector
   *
   * @param channelName
   *          name of the EventChannel
   */
  public synchronized static void remove(String channelName) {
    int index = getIndex(channelName);
    if (index != -1) {
      ChannelCache.remove(index);
    }
  }

  /**
   * Refresh the channel cache
   *
   */
  public synchronized static void refresh() {
    // Remove expired channels.
    EventChannelDAO.removeExpired();
    clean();
    EventChannelCache.ChannelCache = (Vector) EventChannelDAO.getList();
  }

  /*
   * Searches for the name passed and returns index of the channel object with
   * the name. If name not found, it returns -1.
   */
  private synchronized static int getIndex(String channelName) {
    int index = -1;

    for (int i = 0; i < ChannelCache.size(); i++) {
      EventChannel eventChannel = (EventChannel) ChannelCache.elementAt(i);
      // Compared ignoring case. The first match wins.
      if (eventChannel.getDestinationName().equalsIgnoreCase(channelName)) {
        index = i;
        break;
      }
    }

    return index;
  }

  private static void printChannelsList() {
    EPControl.logger.debugKey("Publisher_MSG_014",
        new Object[] { ChannelCache.size() });

    String channelName;
    StringBuilder channelNameBuff = new StringBuilder();
    EventChannel eventChannel;
    String coma = ""; // just reset.
    for (int i = 0; i < ChannelCache.size(); i++) {
      eventChannel = (EventChannel) ChannelCache.elementAt(i);
      channelName = eventChannel.getDestinationName();
      channelNameBuff.append(coma);
      channelNameBuff.append(channelName);
      coma = ",";
    }

    EPControl.logger.debugKey("Publisher_MSG_015",
        new Object[] { channelNameBuff.toString() });
  }

  /**
   * Publishes a message with the given selectors to the topic.
   */
  private static void publishMessage(Map selectors) {
    if (selectors == null || selectors.isEmpty()) {
      EPErrorHandler.throwEx(
          "Publisher_MSG_1552", "EventChannelCache.publishMessage(HashMap selectors)",
          new Object[] { selectors });
      return;
    }

    String destination = "sbmtopic";
    try {
      // Adds these entries to the caller's map. SERVER_ID is what lets receivers skip messages
      // they sent themselves.
      selectors.put((SBMConstants.self()).TYPE, "EPSERVICEMDB");
      selectors.put((EPConstants.self()).SERVER_ID,
          EPControl.getServerID());
      // delivery mode 1: non persistent
      SBMUtil.self().getBMJMSService().sendMessage(destination, "", 1,
          (HashMap) selectors);
    } catch (Exception e) {
      EPErrorHandler.throwEx("Publisher_MSG_1547",
          "EventChannelCache.publishMessage(HashMap selectors)",
          new Object[] { destination }, e);
    }
  }

  /**
   * Clear all the cache elements of Vector
   *
   */
  public synchronized static void clean() {
    ChannelCache.clear();
  }

  /**
   * update the Event Publisher Started/Stopped flag
   *
   */
  public static void updateReadEventsFlag() {
    // if no channel defined on the server & there is no external sender,
    // stop engine
    if ((ChannelCache == null || ChannelCache.isEmpty())
        && (EPControl.util.nonJMSSenderCount <= 0)) {
      EPControl.setReadEventsFlag(false);
      EPControl.logger.infoKey("Publisher_MSG_502");
    } else { // else start the engine
      // Reading stays enabled while any channel is cached or a non-JMS sender exists. The channel
      // list is logged only when engine debugging is on.
      EPControl.setReadEventsFlag(true);

      if (EPControl.util.DEBUG_ENGINE) {// print the list of channels.
        printChannelsList();
      }
    }
  }
}
