package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMExceptionIntf;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a SBMExceptionIntf implementation class. It will be used by BizLogic clients.
 *  * This exception class has following design considerations:
 *
 * 	    1. ID and Message
 * 	    A message id (msgID) will be used. This will also help load messages to internationalize.
 * 
 * 		2. Action
 * 		Recommended action to take when the error message occurs is looked up by the message id.
 * 
 * 		3. Support for nested exception is provided.  
 * 		This exception class allows a nested exception to be chained.
 */
public class BizLogicClientException extends RuntimeException implements SBMExceptionIntf {
  protected String msgID;

  protected String severity;

  protected String action;
  
  protected String context;
  
  private final Map<String,String> failureContext = new HashMap<String,String>();
  
  private static volatile MessageFactory msgFactory;

  /**
   * Creates the shared message factory on first use. If it cannot be created, whichever
   * constructor triggered the first call fails with a RuntimeException that wraps the cause.
   */
  private static MessageFactory getMessageFactory() {
    if (msgFactory == null) {
      synchronized (BizLogicClientException.class) {
        if (msgFactory == null) {
          try {
          	ClassLoader loader = BizLogicClientException.class.getClassLoader();
          	BLConstants.single();
          	msgFactory =  MessageFactory.getInstance("BLMessages", loader);
          } catch (Exception ex) {
            throw new RuntimeException(
                "BizLogicClientException:static{}: Error creating message factory.", ex);
          }
        }
      }
    } // end if
    
    return msgFactory;
  } // end getMessageFactory()

  /**
   * Constructor accepts a message id (msgID).
   * Message will be loaded based on this.
   *
   * @param msgID the message id
   */
  public BizLogicClientException(String msgID) {
    // The message text is resolved from the id before the object exists. Every constructor
    // therefore calls getMessageFactory() first, which ensures msgFactory is set before init reads
    // the static field directly.
    super(getMessageFactory().lookup(msgID, null));
    init(msgID);
  }

  public BizLogicClientException(String msgID, Object arg) {
    super(getMessageFactory().lookup(msgID, new Object[] {arg}));
    init(msgID);
  }

  public BizLogicClientException(String msgID, Object[] args) {
    super(getMessageFactory().lookup(msgID, args));
    init(msgID);
  }
  
  public BizLogicClientException(String msgID, Object[] args, Throwable e) {
    super(getMessageFactory().lookup(msgID, args), e);
    init(msgID);
  }

  public BizLogicClientException(String msgID, Object[] args, Throwable e, Map<String,String> failureCtx) {
    super(getMessageFactory().lookup(msgID, args), e);
    init(msgID);
    // A null or empty map leaves failureContext empty, so getFailureContext never returns null.
    // Entries are copied, so later changes to the caller's map are not seen here.
    if((failureCtx != null) && !failureCtx.isEmpty()) {
    	failureContext.putAll(failureCtx);
    }
  }

  /**
   * Relies on the factory already being created by the super(...) argument of each constructor.
   * Severity and action are looked up by the same id as the message text.
   */
  private void init(String msgId) {
    msgID = msgId;
    severity = BizLogicClientException.msgFactory.lookupSeverity(msgId);
    action = BizLogicClientException.msgFactory.lookupAction(msgId);
  }

  public void printStackTrace() {
    super.printStackTrace();
  }

  /**
   * This will return the message id, or an empty string if none is set.
   */
  public String getMessageID() {
    // msgID is null only when a constructor was given a null id.
    if (msgID == null) {
      return "";
    } else {
      return (msgID);
    }
  }

  /**
   * String representation of the exception.
   */
  public String getMessage() {
    return super.getMessage();
  }

  public String getSeverity() {
    return (this.severity);
  }

  public String getAction() {
    return (this.action);
  }

  public String getContext() {
    return (this.context);
  }

  /**
   * Returns the exception's own map, so changes made by a caller are kept in this exception.
   */
  public Map<String, String> getFailureContext() {
    return (this.failureContext);
  }

  /**
   * @return Returns the nested exception cause.
   */
  public final Throwable getNestedException() {
    return getCause();
  }
}
