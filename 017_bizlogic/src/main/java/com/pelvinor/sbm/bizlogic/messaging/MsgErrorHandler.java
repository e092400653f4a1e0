package com.pelvinor.sbm.bizlogic.messaging;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.util.SBMExceptionIntf;

import javax.jms.JMSException;

/**
 * <p>Title: MsgErrorHandler</p>
 * <p>Description: Error message handler for Message Subscription</p>
 */

public class MsgErrorHandler {

    /**
     * Builds the exception for a message-template key and logs it at that key's severity. It
     * returns the exception rather than throwing it, so the caller decides whether to throw.
     */
    public static BLMessageException createEx(String mkey) {
  String message = BLControl.msgFactory.lookup(mkey, null);
  String severity = BLControl.msgFactory.lookupSeverity(mkey);
  BLMessageException tex = new BLMessageException( mkey
            , message
            , severity
            , BLControl.msgFactory.lookupAction(mkey)
            , null );
  int iSeverity = BLControl.msgFactory.getSeverity(mkey);
  BLControl.logger.log(message, iSeverity, tex);
  return tex;
    }

    /**
     * Same as the one-argument form, except that ctx is used in the message lookup and is also
     * stored on the exception.
     */
    public static BLMessageException createEx(String mkey, String ctx) {
  String message = BLControl.msgFactory.lookup(mkey, null, ctx);
  String severity = BLControl.msgFactory.lookupSeverity(mkey);
  BLMessageException tex = new BLMessageException( mkey
            , message
            , severity
            , BLControl.msgFactory.lookupAction(mkey)
            , ctx );
  int iSeverity = BLControl.msgFactory.getSeverity(mkey);
  BLControl.logger.log(message, iSeverity, tex);
  return tex;
    }

    public static BLMessageException createEx(String mkey, String ctx, Object[] args) {
  return createEx(mkey, ctx, args, false);
    }

    /**
     * notifySender is passed through to the exception. The three-argument overload always passes
     * false.
     */
    public static BLMessageException createEx(String mkey, String ctx, Object[] args,
    boolean notifySender) {
  String message = BLControl.msgFactory.lookup(mkey, args, ctx);
  String severity = BLControl.msgFactory.lookupSeverity(mkey);
  BLMessageException tex = new BLMessageException( mkey
            , message
            , severity
            , BLControl.msgFactory.lookupAction(mkey)
            , ctx
            , notifySender);
  int iSeverity = BLControl.msgFactory.getSeverity(mkey);
  BLControl.logger.log(message, iSeverity, tex);
  return tex;
    }

    public static BLMessageException createEx(String mkey, String ctx, Object[] args, Throwable ex) {
  String message = null;
  // A null ex falls back to the lookup form that takes no throwable, so that call never receives a
  // null cause.
  if(ex != null) {
            message = BLControl.msgFactory.lookup(mkey, args, ctx, ex);
  } else {
            message = BLControl.msgFactory.lookup(mkey, args, ctx);
  }
  String severity = BLControl.msgFactory.lookupSeverity(mkey);
  BLMessageException tex = new BLMessageException( mkey
            , message
            , severity
            , BLControl.msgFactory.lookupAction(mkey)
            , ctx
            , ex );
  int iSeverity = BLControl.msgFactory.getSeverity(mkey);
  BLControl.logger.log(message, iSeverity, tex);
  return tex;
    }

    public static BLMessageException createEx(Throwable t)
    throws BLMessageException {
  return createEx(t, null);
    }

    /**
     * Processes any Throwable passed in and returns a BLMessageException.
     * Additionally, this ensures that the Throwable is logged.
     * @param t The Throwable to be processed
     * @param context The context of the error
     * @return BLMessageException
     */
    public static BLMessageException createEx(Throwable t, String context) {
  // Context is used only for the log line. The exception itself is built with a null ctx, so for
  // throwables that are not SBMExceptionIntf it carries no context. The log level is fixed at 4,
  // not taken from a message key.
  BLMessageException tex = createException(t, null);
  BLControl.logger.log(context, 4, t);
  return tex;
    }

    /**
     * The createException routines return a BLMessageException but
     * do not perform any logging. Hence they are used by those calling programs
     * that intend to perform their own logging, different from what would be
     * performed by the createEx routines
     * @param mkey The key that uniquely identifies the msgTemplates.xml entry
     * @return BLMessageException
     */
    public static BLMessageException createException(String mkey) {
  BLMessageException tex = new BLMessageException( mkey
            , BLControl.msgFactory.lookup(mkey, null)
            , BLControl.msgFactory.lookupSeverity(mkey)
            , BLControl.msgFactory.lookupAction(mkey)
            , null);

  return tex;
    }

    /**
     * The createException routines return a BLMessageException but
     * do not perform any logging. Hence they are used by those calling programs
     * that intend to perform their own logging, different from what would be
     * performed by the createEx routines
     * @param e The Throwable to be processed
     * @return BLMessageException
     */
    public static BLMessageException createException(Throwable e) {
        return createException(e, null);
    }

    /**
     * Processes any Throwable passed in and returns a BLMessageException.
     * Note that no logging is performed.
     * Hence this is for those calling programs that would perform their
     * own logging, different from that performed by the createEx routines
     * @param e The Throwable to be processed
     * @param ctx The context of the error
     * @return BLMessageException
     */
    public static BLMessageException createException(Throwable e, String ctx) {
  String msgID = null;
  String message = null;
  String severity = null;
  String action = null;
  // This is only a default. The SBMExceptionIntf branch replaces it with the throwable's own
  // context, even when that context is null.
  String context = ctx;

  // SBM exceptions keep their own id, message, severity, action and context. Any other throwable
  // is mapped to one of two generic keys, with JMSException kept apart from everything else.
  if (e instanceof SBMExceptionIntf) {
      SBMExceptionIntf sbmEx = (SBMExceptionIntf)e;
      msgID = sbmEx.getMessageID();
      message = sbmEx.getMessage();
      severity = sbmEx.getSeverity();
      action = sbmEx.getAction();
      context = sbmEx.getContext();
  } else if (e instanceof JMSException){
      // In both generic branches only the message is looked up, so severity and action stay null.
      msgID = "BizLogic_ERR_702";
      message = BLControl.msgFactory.lookup(msgID, null);
  } else {
      msgID = "BizLogic_ERR_703";
      message = BLControl.msgFactory.lookup(msgID, null);
  }

  // The original throwable is attached as the cause in every branch.
  return new BLMessageException(msgID, message, severity, action, context, e);
    }

}
