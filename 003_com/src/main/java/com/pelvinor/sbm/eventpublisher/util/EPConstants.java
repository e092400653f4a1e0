package com.pelvinor.sbm.eventpublisher.util;

/**
 * Constants are instance fields of a lazily created singleton, so callers read them through self()
 * rather than statically.
 */
public class EPConstants {

  private static EPConstants self = null;
  
  public final String SENDER_CLASS = "com.pelvinor.sbm.eventpublisher.sender.JMSSender";

  private EPConstants(){}
  /**
   * Synchronized so that concurrent first calls share one instance.
   */
  public static synchronized EPConstants self(){
    if(self==null){
      self = new EPConstants();
    }
    return self;
  }
  
  /**
   * After close() the next self() call builds a fresh instance. Callers already holding the old
   * one keep using it.
   */
  final static synchronized void close(){
    self = null;
  }
  
  /**
   * Configuration file loaded by EventPublisher.
   */
  public final String  CONF_FILE = "bizlogic.conf";
  
  public final String  EVENT_PUBLISHER = "EventPublisher";
  
  /**
   * Message file loaded by EventPublisher
   */
  public final String MESSAGE_FILE = "PublisherMessages";
  
  /**
   * Default filter implementation class name property in bizlogic.conf file.
   */
  public final String DEFAULT_FILTER_CLASS = "publisher.default.filter.class";

	/**
	 * Property that contains the list of sender class names.
	 */
  public final String SENDERS_LIST = "publisher.senders.list";

  /**
   * Property to get the event table name,publisher.event.table in bizlogic.conf
   */
  public final String EVENT_TABLE = "publisher.event.table";
  public final String EVENTCOUNTER_TABLE = "publisher.eventcounter.table";

  /**
   * Property to determine the number of events picked up by enginge for
   * processing. publisher.event.batch.size in bizlogic.conf
   */
  public final String EVENT_BATCH_SIZE = "publisher.event.batch.size";

  /**
   * Determines the no of events being sent to a target system in a transaction(i.e between a
   * commit and rollback).
   */
  public final String EVENT_TRANSACTION_SIZE = "publisher.event.transaction.size";

  /**
   * Publisher sleep time, property in bizlogic.conf
   */
  public final String SLEEP_TIME = "publisher.sleep.time";

  /**
   * property in bizlogic.conf
   */
  public final String DEBUG_ENGINE_STATUS = "publisher.debug.engine";

  /**
   * property in bizlogic.conf
   */
  public final String PRINTEVENT = "publisher.printEvent";

  /**
   * property in bizlogic.conf
   */
  public final String CUSTOM_CLASS_LOCATION = "publisher.customclass.location";

	/**
	 * property in bizlogic.conf
	 */
  public final String START_EVENT_ID = "publisher.start.event.id";

	/**
	 * property in bizlogic.conf
	 */
  public final String PUBLISHER_EVENT_TYPE = "publisher.event.type";
  
  /**
   * This is the bizlogic.conf property key. MSNG_EVT_RETRY_CNT below is a separate fixed count of
   * 5.
   */
  public final String MISSING_EVT_RETRY_CNT = "publisher.missingevents.retry.maxcount";

  /**
   * Filter property to be set for the sender in sender.properties
   */
  public final String FILTER_CONDITIONS = "filter_conditions";
  
  /**
   * Filter class property to be set for the sender in sender.properties
   */
  public final String FILTER_CLASS = "filter_class";
  
  /**
   * Sender properties,queue property in sender.properties
   */
  public final String QUEUE = "queue";
  
  /**
   * Sender properties,topic property in sender.properties
   */
  public final String TOPIC = "topic";
  
  /**
   * Sender properties,bladminqueue property in sender.properties
   */
  public final String  BLADMINQUEUE = "bladminqueue";
  
  /**
   * Value used in sender.properties to mention an event_context
   */
  public final int EVENT_CONTEXT = 2;
  
  /**
   * Value used in sender.properties to mention a common event
   */
  public final int COMMON_EVENT = 1;
  
  //MDB names
  public final String EPADMINMDB = "EPADMINMDB";
  public final String EPSERVICEMDB = "EPSERVICEMDB";
  
  //Filter condition properties
  public final String EVENT_TYPE = "EVENT_TYPE";
  public final String EVENT_VALUE = "EVENT_VALUE";
  public final String PT_NAMES = "PT_NAMES";
  public final String WS_NAMES = "WS_NAMES";
  /**
   * The trailing dot is part of the value. AbstractSender matches filter types exactly, so a
   * context filter must be added as "CTX.".
   */
  public final String CONTEXT = "CTX.";
  
  public final int STOPPED = 0;
  public final int STARTED = 1;
  public final int START_FAIL = 4;
  public final int STOP_FAIL = 5;
  public final int NO_OF_RETRIES = 3;
  
  /**
   * 20 * 1000 evaluates to 20000.
   */
  public final long SLEEPTIME = 20*1000;
  
  //JMS Message properties for EPService
  public final String ADD_CHANNEL = "ADD_CHANNEL";
  public final String UPDATE_CHANNEL = "UPDATE_CHANNEL";
  public final String REMOVE_CHANNEL = "REMOVE_CHANNEL";
  public final String SERVER_ID = "SERVER_ID";
  public final String CHANNEL_NAME = "CHANNEL_NAME";

  /**
   * Number of retries for a missing event
   */
  public final int MSNG_EVT_RETRY_CNT = 5;
}
