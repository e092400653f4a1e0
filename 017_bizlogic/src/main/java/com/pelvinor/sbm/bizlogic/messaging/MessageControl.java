/*
 * Lazily built singleton that holds the messaging logger and the directory from which message
 * handler classes are loaded. Building it runs init, which creates the logger, reads bizlogic.conf
 * to override that directory, and sets up the message SQL statements and the messaging data
 * source. The static loaders and the CustomHandler enum call self(), so the first handler load
 * triggers this setup, and they create classes from the configured directory through FCLService.
 * close drops the instance so the next self() repeats init, while refresh rereads only the
 * properties.
 */
package com.pelvinor.sbm.bizlogic.messaging;

import com.pelvinor.sbm.bizlogic.client.messagehandler.ICustomMessageHandler;
import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.messaging.publisher.MessagePublisher;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.dao.MessagingDAO;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.util.Properties;

/**
 * This class will manage to read the properties of message handling classes and bizlogic file
 *
 */
public class MessageControl {

    public SBMLogger logger;            
	    
    /**
     * Volatile so the double-checked locking in self() never hands out a partly built instance.
     */
    private static volatile MessageControl self = null;
    
    
    /**
     * Default handler directory under the applications root; readProperties replaces it when
     * bizlogic.conf holds a valid value.
     */
    public String MSG_HANDLER_LOCATION = SBMControl.util.SBM_APPS_DIR+"/common/messaging/classes";
    
    private MessageControl(){ init(); }

    public static final MessageControl self() {
        if (self == null) {
            synchronized (MessageControl.class) {
                if (self == null)
                    self = new MessageControl();
            }
        }
        return self;
    }

    /**
     * Properties are read before the DAO setup, and MessagingDAO gets the JNDI name with a jdbc/
     * prefix, so a configured name ds becomes jdbc/ds.
     */
    public final synchronized void init()
    {
        LoggerManager manager = LoggerManager.self();
       
        BLConstants consts = BLControl.consts;
        logger = manager.createLogger("Messaging","sbmlog.conf","BLMessages",MessageControl.class.getClassLoader());

        readProperties();
        
        BLMessagesDAO.initSQLStatements();
        MessagingDAO.init("jdbc/"+BLControl.util.DS_JNDI_NAME);
    }
    /**
     * Clearing self makes the next self() call construct a new instance and rerun init; MDService
     * is closed as well.
     */
    public final synchronized void close(){
        if(BLControl.util.DEBUG_ENGINE) LoggerUtil.logSOP("MessageControl.close()");
    	self = null;
    	MDService.close();
    }
    
    public synchronized void refresh(){
        readProperties();
    }
    public synchronized void readProperties()
    {
        BLConstants consts = BLControl.consts;
        String bizlogicFile = "bizlogic.conf";

        Properties pt = null;
        try {
            BLControl.logger.debugKey("BizLogic_ERR_2227","MessageControl.readProperties", new Object[] {bizlogicFile});
            // An IOException here is wrapped as BizLogic_ERR_5001, naming the file and the cause's
            // message.
            pt = ResourceUtil.getPropertyObject( SBMControl.util.ABSOLUTE_CONF_PATH+bizlogicFile);
        }
        catch (IOException e) { throw new BizLogicException ("BizLogic_ERR_5001","MessageControl.readProperties", new Object[]{bizlogicFile, e.getMessage()}, e); }
        String propStr=null;
        try{
        	propStr = pt.getProperty("bizlogic.messaging.handler.location");
            if(SBMUtil.isValidProperty(propStr))    MSG_HANDLER_LOCATION      = propStr;        	
            
        }catch(Throwable th){
            // Any Throwable while reading the property becomes BizLogic_ERR_5003, with a null
            // value reported as an empty string.
            if(propStr==null) propStr="";
            throw new BizLogicException ("BizLogic_ERR_5003","MessageControl.readProperties", new Object[]{bizlogicFile, propStr}, th);
        }
    }

    public static MessageHandler loadSubscriberHandler(String handler, String appName, boolean saveLoader) {
        // A null or blank class name yields null instead of an error; any failure to create or
        // cast the instance is wrapped as BizLogic_ERR_708 naming the handler.
        if(handler == null || handler.trim().length() == 0) return(null);
        MessageHandler handlerObj=null;
        try {
        	handlerObj = (MessageHandler)FCLService.newClassInstance(handler,appName, MessageControl.self().MSG_HANDLER_LOCATION,MessageControl.class.getClassLoader(),saveLoader);
        } catch(Exception e) { throw new BizLogicException("BizLogic_ERR_708", "MessageControl.loadSubscriberHandler",new Object[]{handler},e);}
        return(handlerObj);
    }

    public static MessagePublisher loadPublisherHandler(String handlerName, String appName, boolean saveLoader) {
        if(handlerName == null || handlerName.trim().length() == 0) return(null);
        try {
            return((MessagePublisher)FCLService.newClassInstance(handlerName,
                                         appName, MessageControl.self().MSG_HANDLER_LOCATION,MessageControl.class.getClassLoader(),saveLoader));
        } catch(Exception e) { throw new BizLogicException("BizLogic_ERR_708", "MessageControl.loadPublisherHandler", e);}
    }
    
    /**
     * Fixed map from message names to built-in handler class names, one for subscribing and one
     * for publishing.
     */
    public enum CustomHandler {
    	//Subscribing
    	CREATE_WORKFLOW_INSTANCE("CreateWorkflowInstance",
                "com.pelvinor.sbm.bizlogic.client.messagehandler.CreateWorkflowInstance"),
    	
    	//Publishing
        PUBLISH_ALERT("PUBLISH_ALERT", 
                "com.pelvinor.sbm.bizlogic.client.messagehandler.AlertHandler");
    	
    	private String messageName;
    	private String handlerClassName;
    	
    	private CustomHandler(String msgName, String className) {
    		this.messageName = msgName;
    		this.handlerClassName = className;
    	}
    	
    	/**
    	 * Method that returns the custom handler enum constant 
    	 * for the given message name
    	 * @param msgName
    	 * @return
    	 */
    	public static CustomHandler getCustomHandler(String msgName) {
    		// Name matching ignores case; an unknown name throws BizLogic_ERR_3768 instead of
    		// returning null.
    		for(CustomHandler handler : CustomHandler.values()) {
    			if(handler != null && handler.messageName != null 
    					&& handler.messageName.equalsIgnoreCase(msgName)) {
    				return handler;
    			}
    		}
    		throw new BizLogicException ("BizLogic_ERR_3768", "enum CustomHandler", new Object[]{msgName});
    	}
    	
    	public ICustomMessageHandler loadMapMessageHandler(){
    		try {
    			// Loaded without an application name and with the saveLoader flag false; any
    			// Throwable, including a failed cast, becomes BizLogic_ERR_708.
    			return (ICustomMessageHandler) FCLService.newClassInstance(handlerClassName, 
    					MessageControl.self().MSG_HANDLER_LOCATION,MessageControl.class.getClassLoader(),false);
    		} catch(Throwable th) { 
    			throw new BizLogicException("BizLogic_ERR_708", "enum CustomHandler.loadMapMessageHandler",th);
    		}
    	}
    };
}
