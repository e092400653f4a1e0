/*
 * Holds, in static fields, the shared resources of the monitoring process: the datasource, message
 * factory, logger, three typed exception services, the event persistence service and a lazily
 * built JMS service. Callers must first run prepareResource, which stores the datasource and
 * builds the other services once. After that, self() hands out the single instance, whose getters
 * read the static fields. cleanup clears most fields, so self() fails until prepareResource runs
 * again.
 */
package com.pelvinor.sbm.bizlogic.smp;

import com.pelvinor.sbm.bizlogic.smp.gateway.jms.JMSService;
import com.pelvinor.sbm.bizlogic.smp.persistence.EventPersistenceService;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Map;

import javax.sql.DataSource;

public class MPService {

    private static SBMLogger logger = null;
    private static DataSource datasource = null;
    private static MessageFactory msgFactory = null;
    
    private static ExceptionService<InvalidEventDataException>invEvtDataExSvc;
    private static ExceptionService<MonitoringProcessException>monProcessExSvc;
    private static ExceptionService<InvalidProcessStateException>invProcessStateExSvc;
    
    /**
     * Volatile, so that the double-checked creation in getJMSService hands other threads a fully
     * built object.
     */
    private static volatile JMSService jmsService = null;
    private static EventPersistenceService evtPersistentSvc = null;
    private static MPService self = null;
    
    private static void initExceptionService() {
    	invEvtDataExSvc = new ExceptionService<InvalidEventDataException>( InvalidEventDataException.class, msgFactory, logger );
    	monProcessExSvc = new ExceptionService<MonitoringProcessException>( MonitoringProcessException.class, msgFactory, logger );
    	invProcessStateExSvc = new ExceptionService<InvalidProcessStateException>( InvalidProcessStateException.class, msgFactory, logger );
    }
    
    /**
     * Synchronized on the class, like init. A null datasource is rejected before any state
     * changes. The datasource field is overwritten on every call, but init builds the services
     * only while self is null, so the persistence service keeps the datasource given first.
     */
    public static synchronized void prepareResource(DataSource ds, SBMLogger sbmlogger, Map<String,Object> propMap) 
    {
    	if( ds == null )
    		throw new RuntimeException("Specified datasource is null");
    	
    	datasource = ds;
    	init( sbmlogger, propMap );
    	MPUtil.printDAOSql();
    }
    
    public static MPService self()
    {
    	if( self == null )
    		throw new RuntimeException("Monitoring Process Entry point service is not initialized. Initialize it calling MPService.prepareResource(DataSource,SBMLogger,Map)");
    	
    	return self;
    }
    
    /**
     * Order matters here. The message factory must exist before the logger, since a supplied
     * logger is cloned with it. Both must exist before the exception services that take them. self
     * is set last, so if any step throws, self() keeps failing.
     */
    private static synchronized void init(SBMLogger logger, Map<String,Object> properties)
    {
        if (self == null) {
            initMessageFactory();
            initLogger( logger );
            initExceptionService();
            evtPersistentSvc = new EventPersistenceService( datasource );
            MPUtil.init();
            
            self = new MPService();
        }
    }
    
    private static void initMessageFactory()
    {
        try {
            // Loads the message bundle named mpmessages through this class's loader. Any failure,
            // errors included, is rethrown unchecked, so setup stops before self is set.
            msgFactory = MessageFactory.getInstance("mpmessages", MPService.class.getClassLoader());
        } catch (Throwable e) {
            throw new RuntimeException("Error initializing message factory with message file: mpmessages", e);
        }
    }
    
    private static void initLogger( SBMLogger saLogger ) {
        // use a copy of the supplied logger, otherwise create a dedicated one
        if( saLogger != null )
            MPService.logger = saLogger.cloneInstance( msgFactory );
        else
            MPService.logger = LoggerManager.self().createLogger("BPServer", SBMUtil.self().SBM_LOGGER_FILE, "mpmessages", MPService.class.getClassLoader());
    }
    
    /**
     * Leaves logger and msgFactory in place and is not synchronized. Because self becomes null,
     * the next prepareResource runs init again and recreates both.
     */
    public static void cleanup()
    {
    	evtPersistentSvc = null;
    	jmsService = null;
    	monProcessExSvc = null;
    	invEvtDataExSvc = null;
    	invProcessStateExSvc = null;
    	datasource = null;    	
    	self = null;
    }
    
    /**
     * The debug check runs after MPUtil.refresh, so it sees the newly loaded setting. Level 1 is
     * applied only when debug is on; otherwise the level stays as the reload left it.
     */
    public void refresh()
    {
    	logger.reload();
    	MPUtil.refresh();
    	if( MPUtil.isDebug() )
    		logger.setLevel( 1 );
    }
    
    public JMSService getJMSService()
    {
    	// The unlocked test avoids taking the lock once the service exists. The second test,
    	// inside the lock, stops two threads from both creating one.
    	if( jmsService == null )
    	{
    		synchronized (MPService.class) 
    		{
    			if( jmsService == null )
    				jmsService = new JMSService();
    		}
    	}
    	
    	return jmsService;
    }
    
    public EventPersistenceService getPersistenceService()
    {
    	return evtPersistentSvc;
    }
    
    public DataSource getDatasource() 
    {
        return datasource;
    }
	
    public boolean isDebug()
    {
    	// Reads the logger's own debug state, not MPUtil.isDebug, which refresh uses to decide the
    	// level.
    	return getLogger().isDebugEnabled();
    }
    
	public ExceptionService<InvalidEventDataException> getInvalidEventDataES()
	{
		return invEvtDataExSvc;
	}

	public ExceptionService<MonitoringProcessException> getMonitoringProcessES()
	{
		return monProcessExSvc;
	}
	
	public ExceptionService<InvalidProcessStateException> getInvalidProcessStateES()
	{
		return invProcessStateExSvc;
	}
	
	public SBMLogger getLogger() 
	{
		return logger;
	}
	
	public MessageFactory getMessageFactory()
	{
		return msgFactory;
	}
	
	public static int counter;
	
}
