/*
 * Holds the event publisher's fixed names as final fields of a lazily created singleton:
 * configuration keys, class and file names, destination types, event-type codes and status codes.
 * Callers read them through self(), as JMSSender does when it compares the configured event type
 * with COMMON_EVENT and EVENT_CONTEXT. close() drops the instance so that the next self() call
 * builds a fresh one.
 */
package com.pelvinor.sbm.eventpublisher.util;

public class EPConstants
{
    // NOT TO BE Changed
    private static EPConstants self;
    /**
     * Fully qualified name of JMSSender; it must be changed if that class is moved or renamed.
     */
    public final String SENDER_CLASS = "com.pelvinor.sbm.eventpublisher.sender.JMSSender";
    public final String CONF_FILE = "bpserver.conf";
    public final String EVENT_PUBLISHER = "EventPublisher";
    public final String MESSAGE_FILE = "PublisherMessages";
    /**
     * The keys from here to MISSING_EVT_RETRY_CNT are property names, all prefixed with
     * "publisher.".
     */
    public final String DEFAULT_FILTER_CLASS = "publisher.default.filter.class";
    public final String SENDERS_LIST = "publisher.senders.list";
    public final String EVENT_TABLE = "publisher.event.table";
    public final String EVENTCOUNTER_TABLE = "publisher.eventcounter.table";
    public final String EVENT_BATCH_SIZE = "publisher.event.batch.size";
    public final String EVENT_TRANSACTION_SIZE = "publisher.event.transaction.size";
    public final String SLEEP_TIME = "publisher.sleep.time";
    public final String DEBUG_ENGINE_STATUS = "publisher.debug.engine";
    public final String PRINTEVENT = "publisher.printEvent";
    public final String CUSTOM_CLASS_LOCATION = "publisher.customclass.location";
    public final String START_EVENT_ID = "publisher.start.event.id";
    public final String PUBLISHER_EVENT_TYPE = "publisher.event.type";
    public final String MISSING_EVT_RETRY_CNT = "publisher.missingevents.retry.maxcount";
    public final String FILTER_CONDITIONS = "filter_conditions";
    public final String FILTER_CLASS = "filter_class"; 
    public final String QUEUE = "queue";
    public final String TOPIC = "topic";
    public final String BLADMINQUEUE = "bladminqueue"; 
    /**
     * These are matched against EPControl.util.eventType in JMSSender: 1 sends the whole
     * CommonEvent, 2 sends only its context.
     */
    public final int EVENT_CONTEXT = 2;
    public final int COMMON_EVENT = 1;
    public final String EPADMINMDB    = "EPADMINMDB";
    public final String EPSERVICEMDB    = "EPSERVICEMDB";
    
    public final String EVENT_TYPE  = "EVENT_TYPE";
    public final String EVENT_VALUE = "EVENT_VALUE";
    public final String PT_NAMES    = "PT_NAMES";
    public final String WS_NAMES    = "WS_NAMES";
    /**
     * Same value as EVENT_CTX_PREFIX below.
     */
    public final String CONTEXT     = "CTX."; 
    /** prefix of the event-context keys of a channel's filter conditions */
    public final String EVENT_CTX_PREFIX = "CTX.";
    public final int STOPPED = 0;
    public final int STARTED = 1;
    public final int START_FAIL = 4;
    public final int STOP_FAIL = 5;
    public final int NO_OF_RETRIES = 3;
    public final long SLEEPTIME = 20000;
    public final String ADD_CHANNEL     = "ADD_CHANNEL";
    public final String UPDATE_CHANNEL  = "UPDATE_CHANNEL";
    public final String REMOVE_CHANNEL  = "REMOVE_CHANNEL";
    public final String SERVER_ID       = "SERVER_ID";
    public final String CHANNEL_NAME    = "CHANNEL_NAME";
    
    public final int MSNG_EVT_RETRY_CNT = 5;
    
    private EPConstants()
    { }
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EPConstants self()
    {
        if (self == null)
            self = new EPConstants();
        return self;
    }
    /**
     * Package-private; after it runs, self() creates a new instance, while references obtained
     * earlier still point at the old one.
     */
    static final synchronized void close()
    {
        self = null;
    } // close

} // EPConstants
