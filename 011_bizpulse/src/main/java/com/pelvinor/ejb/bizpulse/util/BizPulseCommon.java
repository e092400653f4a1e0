/*
 * Manages the process-wide lifecycle of the BizPulse engine inside the EJB container, keeping all
 * state in static fields. init() sets up the shared context, checks the JMS event queue, and
 * stores the service locator, controller and message publisher; it can also set up callback and
 * cluster resources. close() undoes this and clears the fields, so init() can run again.
 * startServer() reads the stored locator, so it must follow init(). It builds the rule engine,
 * event channel and event reader once through init_bp_server, then starts the server. stopServer()
 * needs a server set by startServer(), and the getters hand the shared objects to other classes.
 */
package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.ejb.bizpulse.clusterapi.jms.BPMethodCache;
import com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisher;
import com.pelvinor.ejb.bizpulse.jms.BPJMSEventReader;
import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.manager.BPClusterServer;
import com.pelvinor.ejb.bizpulse.manager.BPSingleServer;
import com.pelvinor.ejb.bizpulse.manager.EJBBPServer;
import com.pelvinor.sbm.bizpulse.admin.eventchannel.EventFilterGeneratorImpl;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode;
import com.pelvinor.sbm.bizpulse.common.config.BPInit;
import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IConfig;
import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPClassLoaderFactory;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatement;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.fun.RFun_JAPI;
import com.pelvinor.sbm.bizpulse.util.config.BPAlert;
import com.pelvinor.sbm.bizpulse.util.config.BPCalendar;
import com.pelvinor.sbm.bizpulse.util.config.BPConfig;
import com.pelvinor.sbm.bizpulse.util.config.BPLogging;
import com.pelvinor.sbm.bizpulse.util.config.SBM_DBHints;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.callback.CBControl;
import com.pelvinor.sbm.util.callback.ServerCallback;
import com.pelvinor.sbm.util.callback.ServerContext;
import com.pelvinor.sbm.util.dcl.FCLService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Properties;

public class BizPulseCommon {
	
	/**
	 * Set only after every init() step succeeds, and cleared by close(); a failed init() can
	 * therefore be retried, and close() before init() does nothing.
	 */
	private static boolean initDone = false;
	private static BizPulseServerAPI controller = null;
	private static BizPulseServerAPI server = null;
	private static BPEJBResource.EJBServiceLocator locator = null;
	private static BSRuntime.EventChannel djc = null;
	private static MessagePublisher msgpubref = null;
	private static BPResource.Sequence msg_id_sequence;
	/**
	 * Filled by initCallerInfo() during init() only when callbacks are enabled, and passed to
	 * callback handlers in notifyStateChange().
	 */
	public static Properties callerInfo = null;
	public static boolean mbStartOnThisNode = false;
	public static boolean mbStopCalledOnThisNode = false;
	
	public static void init() throws Exception {
	    try {
	        // Returning early makes repeated init() calls no-ops until close() resets the flag.
	        if (initDone) return;
	    } catch (Exception e) {
	        throw e;
	    }

	    try {
	    	// The context must exist before the config file can load, and the loaded config
	    	// supplies the JMS retry settings and the data source names used below.
	    	init_bp_context(false);
            __bpctx.conf().LoadConfFile();
            
            // Throws a RuntimeException once its retries run out, which aborts init() before the
            // locator is fetched.
            validateJMS();

	        //
	        // Get the service locator
	        //
	        __bpctx.debug("BizPulseCommon.init(): Starting initialization");
	        // Kept in a static field; startServer(), getNextMessageID() and close() all read this
	        // reference, so it must be set here first.
	        locator = (BPEJBResource.EJBServiceLocator) __bpctx.create_service_locator();
	        if (locator == null)
	            throw new BSRuntime.EventChannelException("BizPulse_ERR_373", "no service locator is available");
	    } catch (Exception e) {
	    	throw e;
	    }
	    //
	    // Set the BPServer controller
	    //
	    controllerInit();
        //
        // Get the JMS message publisher reference
        //
        msgpubref = locator.getMessagePublisherRef();

        //
        // Initialize callback adapters
        //
        try {
            // Callback setup is optional: any exception here is printed and logged as a warning,
            // and init() carries on.
            if (__bpctx.conf().CALLBACK()) {
                CBControl.clear();
                CBControl.init( 2 );
                initCallerInfo();
            }
        } catch (Exception einit ) {
           System.out.println("Warning: *** BPM Events Server Callback adapters initialization failed ***");
           __bpctx.warn("BizPulse_WARN_2030", "BPM Events Server Callback adapters initialization failed");
        }
        
	    //
	    // Initialize monitors and handle clustering
	    //
	    try {
	        JMSHelper.MonitorBeanHelper.init();
	        // The cluster method cache is set up only in cluster mode.
	        if (__bpctx.conf().CLUSTER()) {
		        __bpctx.debug("BizPulseCommon.init(): Initializing clustering resources.");
	        	BPMethodCache.init();
	        }
	    } catch (Exception e4) {
	        throw e4;	        
	    }
	    // Set last, so it is true only when every earlier step has returned.
	    initDone = true;	
	    __bpctx.debug("BizPulseCommon.init(): Leaving method");
	}
	
	
	public static void close() throws Exception {
	    try {
		    __bpctx.debug("BizPulseCommon.close(): Entering method");
	        // The debug line above runs even when nothing was initialised.
	        if (!initDone) return;
	    } catch (Exception e) {
	        throw e;
	    }

	    //
	    // Stop clustering and resources
	    //
        try {
	        JMSHelper.MonitorBeanHelper.close();
	        if (__bpctx.conf().CLUSTER()) {
		        __bpctx.debug("BizPulseCommon.close(): Cleaning up clustering resources.");
	        }
	    } catch (Exception ec) {
	        throw ec;
	    }
	    //
	    // Close the event channel
	    //
	    try {
	        // djc is set only by startServer() with JMS enabled, so the channel is closed only in
	        // that case.
	        if (djc != null)
	           	djc.closeAll();
	    } catch (Exception e4) {
	        throw e4;
	    }

		//Closing the sequences held by the service locator.
	    try {
	        __bpctx.debug("BizPulseCommon.close(): Calling locator.closeSequence()");
	        // Stops the locator's named sequences and unregisters BizPulse; a failure is only
	        // logged, so the rest of the cleanup still runs.
	        locator.close();
	    } catch (Exception e2) {
	        __bpctx.warn("BizPulse_WARN_2031", "BizPulseCommon.close ( ) : An exception caught while calling locator.closeSequence ( ) : {0}", new Object[]{e2.getMessage()});
	    }
	    
	    // Clean up the alert manager
    	__bpctx.alert().clean();
    	
		// Clearing the static references returns the class to its pre-init state; nulling
		// engine_api makes the next init_bp_server() rebuild the engine, channel and reader
		// instead of reusing them.
		msgpubref = null;
		msg_id_sequence = null;
		locator = null;
		server = null;
	    djc = null;
	    controller = null;
	    mbStartOnThisNode = false;
		initDone = false;
		engine_api = null; 
	    __bpctx.debug("BizPulseCommon.close(): Leaving method");
	    BPInit.close();
}	
	
	/*
	 * 	Static variable to init only once in case of startServer.
	 */
	private static RuleEngineAPIInternal engine_api;
	private static BPPreparedStatement.DBAccessMgr pstmtMgr = null;
	private static BPFileMgr fileMgr ;
	private static BSRuntime.EventChannel evtChannel;  
	private static BSRuntime.EventReader eventReader;  
	public static boolean flag = false;
	
	/**
	 * Builds the engine stack once per init/close cycle; the locator argument is used only on that
	 * first build, so later calls get the existing objects whatever locator they pass.
	 */
	private static void init_bp_server(BPEJBResource.EJBServiceLocator locator)
            throws Exception
    {
       if(engine_api == null){                                          //1st time
           // Handler the engine uses to post JMS messages. When JMS is disabled, a post is traced
           // and dropped. Otherwise it goes to the JMSEventProcessor singleton, and DB-unavailable
           // and event channel errors are rewrapped as ValueError to fit the declared
           // EvalException.
           BSRuntime.JMSEventHandler jmsEventHandler = new BSRuntime.JMSEventHandler()
               {
                   public void postJMSMessage(Map headerFields, String jmsQueueName, String jmsObjectClassName, String jmsMessageOrServerMessage)
                       throws BSValue.EvalException
                   { 
                	   if (!__bpctx.conf().JMS_ENABLED()) {
	        				__bpctx.trace("BizPulse_INFO_4078", "post JMS is ignored since JMS is disbled: message: {0}", new Object[]{jmsQueueName});
	        			}
	        			else {
	                   		try {
								JMSEventProcessor.self().postJMSMessage(headerFields, jmsQueueName, jmsObjectClassName, jmsMessageOrServerMessage);	                   		
	                   		} catch (DBNotAvailableException e1) {
	                   			throw new BSValue.ValueError(e1);
	                   		} catch (BSRuntime.EventChannelException e2) {
	                   			throw new BSValue.ValueError(e2);
	                   		}
	                   }   
                   }
               };
          
          try {
        	  // The config flag decides how JAPI calls run transactionally: through the EJB
        	  // transactional invocation, or through a plain JDBC transaction on a new connection.
        	  if (__bpctx.conf().BRALAVIK_IN_NEW_TRANSACTION()) {
        		  RFun_JAPI.setTransactionalInvocation(new BPEJBTransactionalInvocation());
        	  }
	    	  else {
	    		//Set JDBC transaction to be used for transacial execution of JAPIs in new JDBC Connection.
    			RFun_JAPI.setTransactionalInvocation(new RFun_JAPI.SimpleTransactionalInvocation());
	    	  }
          } catch (Exception e1) {
        	  throw e1; 
          }		
          // Order matters: the statement manager and file manager feed the engine's context, the
          // event channel's filter generator needs the engine, and the reader needs both the
          // engine and the channel.
          pstmtMgr = new BPEJBPreparedStatementMgr(locator);
		  fileMgr = __bpctx.get_default_fileMgr();
          engine_api = RuleEngine.create(fileMgr,
                       new PContextImpl(pstmtMgr, jmsEventHandler));
          evtChannel = new BPEJBDBEventChannel(new EventFilterGeneratorImpl(engine_api), locator);
          eventReader = new BPJMSEventReader(engine_api, evtChannel, locator);
      }
    }
	
    /**
     * Calling this builds the engine stack as a side effect if it does not exist yet.
     */
    public static BSRuntime.EventChannel getEventChannel(BPEJBResource.EJBServiceLocator locator) throws Exception {
		init_bp_server(locator);
		return evtChannel;
	}
    
    public static BizPulseServerAPI createBPServer(String[] args, BPEJBResource.EJBServiceLocator locator)
    	throws Exception {
		init_bp_server(locator);
        return EJBBPServer.create(engine_api, eventReader, new ServerMode(args));
	}
    
	public static void startServer(String[] args) throws Exception {
		__bpctx.debug("BizPulseCommon.startServer(): Entering method");
		if (__bpctx.conf().JMS_ENABLED()) {
	    	try {
		        // Do the stuff for the Rule Engine
				__bpctx.debug("BizPulseCommon.startServer(): Doing new BPServer()");
		        // Passes the static locator, so init() must have run. With JMS enabled, the
		        // caller's args reach ServerMode, and the channel is kept in djc for
		        // getDBEventChannel() and close().
		        server = createBPServer(args, locator);
				__bpctx.debug("BizPulseCommon.startServer(): Getting DBEventChannel");
		    	// Get the DB channel
				djc = evtChannel;
		    } catch (Exception e1) {
		    	throw e1;
		    } 
		}
		else {
	    	try {
		        // Do the stuff for the Rule Engine
				__bpctx.debug("BizPulseCommon.startServer(): Doing new BPServer()");
		        // With JMS disabled, ServerMode gets empty args and djc is left as it was, while
		        // start() below still receives the original args.
		        server = createBPServer(new String[]{}, locator);
		    } catch (Exception e1) {
		    	throw e1;
		    } 
		}
	    //Start BP server
	    __bpctx.debug("BizPulseCommon.startServer(): Calling BPServer.start()");
		// notifyStateChange ignores a false result, so status 10 is reported to callbacks only
		// after start() returns without throwing.
		notifyStateChange( false, 10 );
		server.start(args, 0);
		notifyStateChange( true, 10 );
	    __bpctx.debug("BizPulseCommon.startServer(): Leaving method");
	}
	
	public static boolean stopServer() throws Exception{
	    //Stop BP server
	    notifyStateChange( false, 11 );
	    // Same pairing as startServer() with status 11. If startServer() never set server, this
	    // call throws NullPointerException.
	    boolean success = server.stop(0);
	    notifyStateChange( true, 11 );
		try {
            // Callbacks are cleared after the stop; a failure here is only logged, and the stop
            // result is still returned.
            if (__bpctx.conf().CALLBACK()) {
                CBControl.clear();
            }
        } catch (Exception exit) {
        	__bpctx.warn("BizPulse_WARN_2032", "BizPulseCommon.stopServer ( ) : An exception caught while calling Callback.clear ( ) : {0}", new Object[]{exit.getMessage()});
        }
        return success;
	}
	
	/**
	 * The controller is created once; the cluster setting at the first call picks the cluster or
	 * single-server variant.
	 */
	private static void controllerInit() throws AbstractProxyFactory.ProxyException {
		if (controller != null) return;

        try {
        	if (__bpctx.conf().CLUSTER())
        		controller = BPClusterServer.create();
        	else
        		controller = BPSingleServer.create();
        } catch (AbstractProxyFactory.ProxyException e) {
        	throw e; 
        }
    }
	
	public static BizPulseServerAPI getController (){
		return controller;
	}
	
	public static BizPulseServerAPI getServer(){
		return server;
	}
	
	public static BSRuntime.EventReader getEventReader(){
		return eventReader;
	}
	
	public static MessagePublisher getMessagePublisherRef(){
		return msgpubref;
	}
	
	public static BPEJBResource.EJBServiceLocator getServiceLocator() {
	    return locator;
	}
	
	public static BSRuntime.EventChannel getDBEventChannel (){
	    return djc;
	}
	
	public static BPPreparedStatement.DBAccessMgr getDBAccessMgr (){
	    return pstmtMgr;
	}
	
	public static long getNextMessageID () throws Exception {
		try{
			// The sequence is created lazily on the first call. The locator turns the configured
			// data source key into a name, so init() must have run; close() nulls it so it is
			// rebuilt after a restart.
			if(msg_id_sequence == null){
				msg_id_sequence = locator.createSequence(	
						__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(),
						"msgID",
						"BIZPULSE_SEQUENCE");
			}
			return msg_id_sequence.getNextNumber();
		}catch(Exception e){
			throw e;
		}
	
	}
	
	public static boolean isBizPulseInitialized(){
		return initDone;
	}

	/**
	 * Returns silently when callbacks are disabled, when no BizPulse callback is registered, or
	 * when result is false, and any exception is only logged. For example, startServer's (false,
	 * 10) call does nothing, and its (true, 10) call runs callback 10.
	 */
	public static void notifyStateChange( boolean result, int statusCode ) {
	    try {
	        if ( !__bpctx.conf().CALLBACK() )
	            return;
	        
	        boolean hasCallback = ServerCallback.hasCallback( "BizPulse" );
	        if ( !hasCallback || !result )
	            return;
	        
	        ServerCallback.execute( statusCode, new ServerContext( "BizPulse", 
	            BizPulseCommon.getCallerInfo() ), true );
	    } catch ( Exception e ) {
	       	__bpctx.warn("BizPulse_WARN_2033", "BPM Events Server change of state notification failed");
	    }
	}
	
	
	private static void initCallerInfo () {
	    callerInfo = new Properties();
	    Properties appServerProps = ServiceLocator.self().getServerProperties();
	    // Server properties are copied first, so the three explicit keys below override same-named
	    // entries.
	    callerInfo.putAll( appServerProps );    
	    callerInfo.put( "APPSERVER", ServiceLocator.self().getAppServerID() );
        callerInfo.put( "JNDI_NAME", "BPM EventsManager" );
        try {
        	callerInfo.put( "HOST_NAME", InetAddress.getLocalHost().getHostName() );
        } catch ( UnknownHostException e ) {
        		// If the host name lookup fails, HOST_NAME keeps whatever the server properties
        		// held, if anything.
        		__bpctx.warn("BizPulse_WARN_2034", "BPM Events Server host name retrieval failed");
        }
	}
	
	public static Properties getCallerInfo () {
	    return callerInfo;
	}
	
	/**
	 * The client flag picks a lightweight SimpleConfig. The server path also resets class loading
	 * state, registers with SBMControl, and attaches the database-backed calendar and alert
	 * manager.
	 */
	public static void init_bp_context(final boolean client) {
		try {			
			BPInit.init(new IInitializer() {
				public void init() throws Exception {
					IConfig conf;
					if (client) {
						conf = new SimpleConfig(true);
					} else {
						FCLService.clean();
						SBMControl.init();
						// The "BizPulse" registration is undone by the locator's close().
						SBMControl.register("BizPulse");
						conf = new BPConfig();	
						Properties props = new Properties();
						props.put("DB_DATASOURCE", 
								ServiceLocator.self().getDataSource(conf.SBM_BIZPULSE_DATASOURCE_JNDINAME()));
						conf.setCalendar(new BPCalendar(props));
						// Add the alert manager
						conf.setAlert(new BPAlert(conf.SBM_BIZPULSE_DATASOURCE_JNDINAME()));
					}
					// The logging config name comes from an SBM property, defaulting to
					// "oebpslog.conf".
					String log_prop = conf.getSBMProp("oebps.logger.properties.name", "oebpslog.conf");				
					__bpctx.init(conf, BPClassLoaderFactory.self, new BPLogging(log_prop));
					// Registers this package's locator factory, whose single locator is what the
					// context hands out.
					__bpctx.register(SBMServiceLocatorFactory.self);
					__bpctx.register(SBM_DBHints.self);
				}
			});

		} catch(Exception ex) {
			// Exceptions are printed, not rethrown, so init() goes on to load the config file
			// anyway.
			ex.printStackTrace();
		}
	}
	
	private static void validateJMS() {
		int maxRetryCount = __bpctx.conf().JMS_INIT_MAX_RETRY_COUNT();
		int retryInterval = __bpctx.conf().JMS_INIT_RETRY_INTERVAL();
		String jmsEventQueue = "jms/BPEventQueue";
		// If maxRetryCount is zero or negative, the loop body never runs, so no lookup is made and
		// no error is raised.
		for (int i = 1; i <= maxRetryCount; i++) {
			try {
				SBMUtil.self().getBMJMSService().lookupDestination(jmsEventQueue);
				break;
			} catch (final Throwable t) {
				// Example with maxRetryCount 3: failing attempts 1 and 2 each log a trace and
				// sleep retryInterval milliseconds, and a failing attempt 3 throws.
				if (i >= maxRetryCount)
					throw new RuntimeException("BizPulseCommon.validateJMS(), maxRetryCount: " + maxRetryCount
							+ ", retryInterval: " + retryInterval);

				__bpctx.logtrace("BizPulseCommon.validateJMS(), retryCount: " + i + ", retryInterval: " + retryInterval);

				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
