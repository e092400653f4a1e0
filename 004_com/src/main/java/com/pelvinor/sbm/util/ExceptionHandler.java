/*
 * Builds and optionally logs BaseException instances from message keys, for subclasses that supply
 * the concrete exception through getExceptionInstance. initLogger must be called first to set the
 * logger and message factory. The newException overloads resolve the key's text, severity and
 * action through the factory, initialize the exception, and hand it to logException. That method
 * picks the logger method by severity. When either handle is missing, the code falls back to
 * placeholder text or LoggerUtil notices instead of failing.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

public abstract class ExceptionHandler {

    /**
     * Both fields are set only by initLogger and stay null until then; the lookup and logging
     * methods below accept the null case.
     */
    private  SBMLogger  sbmLogger;
    private  MessageFactory msgFactory;

    /**
     * These are the defaults for the shorter newException overloads, so by default the nested
     * stack is logged and logging is on.
     */
    private final boolean PRINT_STACK = true;
    private final boolean LOGGING = true;

    protected final synchronized void initLogger(SBMLogger logger, MessageFactory fact) {
        sbmLogger = logger;
        msgFactory = fact;
    }

    protected SBMLogger getLogger(){
        return sbmLogger;
    }

    protected MessageFactory getMessageFactory(){
        return msgFactory;
    }

    protected abstract BaseException getExceptionInstance();


    protected BaseException newException(String mkey, String ctx,
				         Object[] args, Throwable ex,
					 boolean printStack, boolean logging) {
	// The instance comes from the subclass; init receives the key, resolved text, severity and
	// action looked up for that same key, plus the context and cause.
	BaseException be =  getExceptionInstance();
	String msg = getMessageText(mkey, args);

	be.init(mkey, msg, getSeverity(mkey), getAction(mkey), ctx, ex);

	// With logging false the exception is returned without any output.
	if(logging)
	    logException(be,printStack);

	return be;
    }



    protected BaseException newException(String mkey, String ctx,
				         Object[] args, Throwable ex,
					 boolean logging ){
	return newException(mkey, ctx, args, ex, PRINT_STACK, logging);
    }


    protected BaseException newException(String mkey, String ctx,
				         Object[] args, Throwable ex)
    {
	return newException(mkey, ctx, args, ex, PRINT_STACK, LOGGING);
    }


    /**
     * Returns null when no factory is set; logException then treats a null severity as ERROR.
     */
    protected String getSeverity(String mkey) {
        String severity = null;
	MessageFactory msgFactory =  getMessageFactory();
        if (msgFactory != null) {
            severity = msgFactory.lookupSeverity(mkey);
        }

        return severity;
    }

    protected String getAction(String mkey) {
        String action = null;
	MessageFactory msgFactory =  getMessageFactory();
        if (msgFactory != null) {
            action = msgFactory.lookupAction(mkey);
        }

        return action;
    }

    protected String getMessageText(String mkey, Object[] args) {
        String message = "";
	MessageFactory msgFactory =  getMessageFactory();

	// Without a factory the returned text names the key instead, e.g. key E1 gives "Key: E1 not
	// retrieved as message factory handle is invalid", and a notice also goes through LoggerUtil.
	if(msgFactory == null) {
	    message = "SBMException: Invalid Message Factory handle ";
	    LoggerUtil.logSOP( "SBMException: Invalid Message Factory handle");
	}
        if ((msgFactory != null)) {
            // A null args array selects the plain lookup; otherwise the arguments go to the
            // formatting lookup.
            if (args == null) {
                message = msgFactory.lookup(mkey);
            } else {
                message = msgFactory.lookup(mkey, args);
            }
        } else {
            message = "Key: " + mkey + " not retrieved as message factory"
		      + " handle is invalid";
        }
        return message;
    }

    /**
     * Sends the message to the logger method matching the severity: ERROR, FATAL, WARN and INFO
     * each use their own method, and null or any other value uses error. The nested cause is
     * attached only when printStack is true and a cause exists.
     */
    protected void logException(BaseException eX, boolean printStack) {
        SBMLogger logger = getLogger();
	String severity = eX.getSeverity();
	String message =  eX.getMessage();
	Throwable targetEX = eX.getNestedException();

	if (severity == null)
	    severity = "ERROR";

	// Without a logger, notices go to both LoggerUtil outputs and the exception itself is not
	// logged.
	if (logger == null) {
	    LoggerUtil.logSOP("SBMException: Invalid logger handle");
	    LoggerUtil.logSEP("SBMException: Invalid logger handle");
	    return;
	}
        if ("ERROR".equals(severity)) {
            if (printStack && targetEX != null) {
                logger.error(message, targetEX);
	    } else {
                logger.error(message);
            }
        } else if ("FATAL".equals(severity)) {
            if (printStack && targetEX != null) {
                logger.fatal(message, targetEX);
	    } else {
                logger.fatal(message);
            }
        } else if ("WARN".equals(severity)) {
            if (printStack && targetEX != null) {
                logger.warn(message, targetEX);
	    } else {
                logger.warn(message);
            }
        } else if ("INFO".equals(severity)) {
            if (printStack && targetEX != null) {
                logger.info(message, targetEX);
	    } else {
                logger.info(message);
            }
        } else {
            // Default severity is ERROR
            if (printStack && targetEX != null) {
                logger.error(message, targetEX);
	    } else {
                // default severity is error
                logger.error(message);
            }
        }
    }

}
