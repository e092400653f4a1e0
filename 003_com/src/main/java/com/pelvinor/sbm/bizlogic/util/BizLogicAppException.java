/*
 * Builds business-logic exceptions whose message comes from prepMessage, using the BLControl
 * logger, message factory and PRINT_STACK flag with a message key, context and optional
 * substitution args. Logging is on unless a constructor is given false. Constructors that take a
 * Throwable record it as the cause first. The package-level rethrow helpers optionally log an
 * existing exception before throwing it again.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.SBMAppException;

public class BizLogicAppException extends SBMAppException {

    /**
     * Constructor for throwing a simple exception.
     */
    public BizLogicAppException(String mkey, String ctx) {
        prepMessage(BLControl.logger, BLControl.msgFactory, mkey, ctx, null,
            null, BLControl.util.PRINT_STACK, true);
    }

    public BizLogicAppException(String mkey, String ctx, Throwable th) {
        initCause(th);
        prepMessage(BLControl.logger, BLControl.msgFactory, mkey, ctx, null, th,
            BLControl.util.PRINT_STACK, true);
    }

    /**
     * Constructor for throwing a simple exception and optionally logging.
     */
    public BizLogicAppException(String mkey, String ctx, boolean logging) {
        prepMessage(BLControl.logger, BLControl.msgFactory, mkey, ctx, null,
            null, BLControl.util.PRINT_STACK, logging);
    }

    /**
     * Constructor for throwing a simple exception and the substitution args.
     */
    public BizLogicAppException(String mkey, String ctx, Object[] args) {
        prepMessage(BLControl.logger, BLControl.msgFactory, mkey, ctx, args,
            null, BLControl.util.PRINT_STACK, true);
    }

    /**
     * Constructor for throwing a simple exception, the substitution args, and
     * optionally logging.
     */
    public BizLogicAppException(String mkey, String ctx, Object[] args,
        boolean logging) {
        prepMessage(BLControl.logger, BLControl.msgFactory, mkey, ctx, args,
            null, BLControl.util.PRINT_STACK, logging);
    }

    public BizLogicAppException(String mkey, String ctx, Object[] args,
        Throwable th) {
        initCause(th);
        prepMessage(BLControl.logger, BLControl.msgFactory, mkey, ctx, args, th,
            BLControl.util.PRINT_STACK, true);
    }

    /**
     * Constructor for throwing a exception with a Throwable
     */
    public BizLogicAppException(String msg, Throwable th) {
        // Stores the text directly instead of resolving a message key, and does no logging.
        message = msg;
        initCause(th);
    }

    public BizLogicAppException(RuntimeException ex) {
        initCause(ex);
        // Logs the wrapped exception with empty text only when both the logger and the exception
        // are non-null. No keyed message is prepared.
        if (BLControl.logger != null && ex != null)
            BLControl.logger.error("", ex);
    }

    /***************************************
     ****** Begin Package private stuff *****
     ***************************************/
    static void rethrow(BizLogicAppException ex, boolean logging)
        throws SBMAppException {
        // A null exception returns quietly, so callers can pass a result through without checking
        // it first.
        if (ex == null) {
            return;
        }
        if (logging) {
            ex.logMessage(BLControl.logger, null, BLControl.util.PRINT_STACK);
        }
        throw ex;
    }

    static void rethrow(BizLogicAppException ex, String msg)
        throws SBMAppException {
        if (ex == null) {
            return;
        }
        // Unlike the boolean overload, this variant always logs, after adding the extra text.
        ex.appendMessage(msg);
        ex.logMessage(BLControl.logger, null, BLControl.util.PRINT_STACK);
        throw ex;
    }

}
