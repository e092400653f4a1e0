package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * <p/>
 * SBMException is the superclass for most of the SBM application level exceptions. It is
 * modelled as a unchecked exception. Messages are looked up by key from the message factory
 * and logged according to their severity. <br>
 * If no nested exception is supplied, a current stack trace is logged with the message.
 */

public class SBMException extends RuntimeException implements SBMExceptionIntf {
    /**
     * stores MessageID
     */
    protected String msgID;

    /**
     * stores pre-lookup-ed message
     */
    protected String message;

    /**
     * stores pre-lookup-ed graceful message
     */
    protected String gracefulMessage;

    /**
     * stores Severity
     */
    protected String severity;

    /**
     * stores Action
     */
    protected String action;

    /**
     * stores Context
     */
    protected String context;

    /**
     * maintains a temporary cached reference to the nested exception/throwable provided, if
     * at all.
     */
    protected Throwable nestedException = null;

    private static SBMLogger logger;
    private static MessageFactory msgFactory;

    /**
     * Both handles are static and shared by every instance, so init replaces them for all later
     * exceptions. A null for either is printed to the console and rejected before anything is
     * assigned.
     */
    public static synchronized void init(SBMLogger lgr, MessageFactory msgFac) {
        if (lgr == null || msgFac == null) {
            String msg = "SBMException.init(): Either the Logger or MessageFactory instance is null.";
            LoggerUtil.logSOP(msg);
            throw new RuntimeException(msg);
        }

        logger = lgr;
        msgFactory = msgFac;
    }

    public SBMException() {
        super();
    }

    public SBMException(Exception ex) {
        super(ex);
    }

    /**
     * raw constructor takes a plain String msg
     */
    public SBMException(String tmsg) {
        // The logger may still be unset here; the message is stored either way, and no factory
        // lookup is done.
        if (logger != null)
            logger.error(tmsg);
        message = tmsg;
        gracefulMessage = message;
    }

    /**
     * Constructor with message key and context. Nested exception is null. Logging
     * defaulted to <code>true</code>
     * 
     * @param key
     *            - this is the key associated with the message in the .properties file
     * @param ctx
     *            - this is the functional location message (context) where this error has
     *            occurred, it is stored in the context data
     */
    public SBMException(String key, String ctx) {
        prepMessage(key, ctx, null, null, true, true);
    }

    /**
     * Constructor with message key, context and arguments. Nested exception is null. Logging
     * defaulted to <code>true</code>
     * 
     * @param key
     *            - this is the key associated with the message in the .properties file
     * @param ctx
     *            - this is the functional location message (context) where this error has
     *            occurred, it is stored in the context data
     * @param args
     *            - this is the object array that holds the arguments to be inserted in the
     *            key's message
     */
    public SBMException(String key, String ctx, Object[] args) {
        prepMessage(key, ctx, args, null, true, true);
    }

    public SBMException(String key, String ctx, Object[] args, boolean logging) {
        prepMessage(key, ctx, args, null, true, logging);
    }

    /**
     * Constructor with message key, context, arguments and nested exception. Logging
     * defaulted to <code>true</code>
     * 
     * @param key
     *            - this is the key associated with the message in the .properties file
     * @param ctx
     *            - this is the functional location message (context) where this error has
     *            occurred, it is stored in the context data
     * @param args
     *            - this is the object array that holds the arguments to be inserted in the
     *            key's message
     * @param ex
     *            - this is the original exception that occurred and is trapped in the
     *            catch{} block
     */
    public SBMException(String key, String ctx, Object[] args, Throwable ex) {
        // Throwable allows a cause to be set only once, so the cause is set before prepMessage and
        // nowhere else in this constructor chain.
        initCause(ex);
        prepMessage(key, ctx, args, ex, true, true);
    }

    /**
     * final so that subclasses cannot override it.
     */
    @Override
    public synchronized final Throwable initCause(Throwable cause) {
        return super.initCause(cause);
    }

    /**
     * Forms the message to be logged for the associated exception and logged, if the logging
     * param is <code>true</code>
     * 
     * @param key
     *            - this is the key associated with the message in the .properties file
     * @param ctx
     *            - this is the functional location message (context) where this error has
     *            occurred, it is stored in the context data
     * @param args
     *            - this is the object array that holds the arguments to be inserted in the
     *            key's message
     * @param ex
     *            - this is the original exception that occurred and is trapped in the
     *            catch{} block
     * @param printStack
     * @param logging
     */
    protected synchronized final void prepMessage(String key, String ctx, Object[] args,
            Throwable ex, boolean printStack, boolean logging) {
        // These calls read the static handles into locals. If init was never called,
        // getMessageFactory tries to load "SBMMessages" lazily.
        SBMLogger logger = getLogger();
        MessageFactory msgFactory = getMessageFactory();

        // These placeholders are overwritten below: by the lookup when a factory exists, or by the
        // "Key: ..." text when it does not.
        if (logger == null) {
            message = "SBMException: Invalid logger handle ";
            LoggerUtil.logSOP("SBMException: Invalid logger handle");
        }
        if (msgFactory == null) {
            message = "SBMException: Invalid Message Factory handle ";
            LoggerUtil.logSOP("SBMException: Invalid Message Factory handle");
        }

        // The key is recorded even when it cannot be resolved, so getMessageID still reports it.
        msgID = key;

        if (msgFactory != null) {
            // A null args means the message text is used without argument substitution.
            if (args == null) {
                // get message without inserting the parameterised arguments
                message = msgFactory.lookup(key);
            } else {
                // get message with inserting the parameterised arguments
                message = msgFactory.lookup(key, args);
            }

            // get Graceful Message
            gracefulMessage = msgFactory.lookup(key, args, false);
            // get severity
            severity = msgFactory.lookupSeverity(key);
            // get action
            action = msgFactory.lookupAction(key);
        } else {
            message = "Key: " + key + " not retrieved as message factory handle is invalid";
            gracefulMessage = "";
        }

        // A lookup can yield null. In that case neither the context nor the nested message is
        // added, and context stays unset.
        if (message != null) {
            /* if the context is supplied, append the context infomation */
            if (ctx != null) {
                message = message + "; context(" + ctx + ")";
                context = ctx;
            }

            /* if a nested exception is supplied, append its message */
            if (ex != null) {
                // The nested message is appended with no separator, e.g. "Bad input;
                // context(save)" + "timeout" gives "Bad input; context(save)timeout".
                message = message + ex.getMessage();
            }
        }

        /* if the nestedException happens to be NULL, create a dummy RuntimeException */
        nestedException = ex;
        // With no cause, a fresh exception is logged instead, so the log shows the stack of the
        // place that built this one. The nestedException field stays null.
        if ((nestedException == null) && printStack)
            ex = new RuntimeException("Current Stack Trace:");

        if (logging)
            logMessage(logger, ex, printStack);
    }

    /**
     * Print failure message to the assigned logger.
     */
    protected final void logMessage(SBMLogger lgr, Throwable targetEX, boolean printStack) {
        // Log the message at the severity level ERROR, FATAL, WARN or INFO;
        // any other severity is logged as ERROR.
        // Default log level is ERROR

        if (severity == null)
            severity = "ERROR";

        // With no logger, the message is marked and a notice goes to stdout and stderr; the
        // message itself is not logged.
        if (lgr == null) {
            message = message + "...Invalid logger handle";
            LoggerUtil.logSOP("SBMException: Invalid logger handle");
            LoggerUtil.logSEP("SBMException: Invalid logger handle");
            return;
        }
        if ("ERROR".equals(severity)) {
            if (targetEX != null) {
                lgr.error(message, targetEX);
            } else {
                lgr.error(message);
            }
        } else if ("FATAL".equals(severity)) {
            if (targetEX != null) {
                lgr.fatal(message, targetEX);
            } else {
                lgr.fatal(message);
            }
        } else if ("WARN".equals(severity)) {
            if (targetEX != null) {
                lgr.warn(message, targetEX);
            } else {
                lgr.warn(message);
            }
        } else if ("INFO".equals(severity)) {
            if (targetEX != null) {
                lgr.info(message, targetEX);
            } else {
                lgr.info(message);
            }
        } else {
            // Any severity other than the four named ones is logged as ERROR.
            if (targetEX != null) {
                lgr.error(message, targetEX);
            } else {
                lgr.error(message);
            }
        }
    }

    /**
     * returns the MessageID
     */
    public String getMessageID() {
        // This never returns null; a missing key reads as "".
        if (msgID == null)
            return "";
        return msgID;
    }

    /**
     * returns the message.
     */
    @Override
    public String getMessage() {
        // This never returns null, even when prepMessage was skipped (no-arg and cause-only
        // constructors).
        if (message == null)
            return "";
        return message;
    }

    /**
     * returns severity
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * returns action
     */
    public String getAction() {
        return action;
    }

    /**
     * returns the context string, if any, passed in would be returned.
     */
    public String getContext() {
        return context;
    }

    /**
     * set the context
     */
    void setContext(String ctx) {
        if (ctx != null)
            context = ctx;
    }

    /**
     * append message.
     * 
     * @param msg
     *            String
     * @return String
     */
    public String appendMessage(String msg) {
        if (msg != null)
            message = (message == null ? "" : message) + msg;
        return message;
    }

    /**
     * returns the cause of this exception.
     */
    @Override
    public final Throwable getNestedException() {
        // This reads getCause, not the nestedException field. Only the cause-taking constructors
        // set a cause.
        return getCause();
    }

    public String getGracefulMessage() {
        return gracefulMessage;
    }

    /**
     * Always throws. No context is given, so nothing is appended to the message.
     */
    static void throwRuntimeException(String key, Object[] args, boolean logging) {
        throw new SBMException(key, null, args, logging);
    }

    static synchronized void setLogger(SBMLogger blLogger) {
        logger = blLogger;
    }

    public SBMLogger getLogger() {
        return logger;
    }

    /**
     * Load failures are swallowed and null is returned. prepMessage then falls back to the "Key:
     * ..." message.
     */
    public synchronized MessageFactory getMessageFactory() {
        synchronized (SBMException.class) {
            if (msgFactory == null)
                try {
                    SBMConstants.self();
                    msgFactory = MessageFactory.getInstance("SBMMessages");
                } catch (Throwable th) {
                    // nothing
                }
            return msgFactory;
        }
    }
}
