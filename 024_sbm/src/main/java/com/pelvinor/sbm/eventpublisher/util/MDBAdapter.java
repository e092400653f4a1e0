package com.pelvinor.sbm.eventpublisher.util;

import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.naming.NamingException;

/**
 * MDBAdapter is generic MDB EJB implementation class with basic MDB
 * initialization methods. The method <code>acknowledge</code> is used to reply
 * back to a Queue or Topic.
 * 
 */
public abstract class MDBAdapter
        implements MessageDrivenBean, MessageListener {

    /** The message driven context for the bean */
    protected MessageDrivenContext mdc = null;


    /**
     * Set the associated message driven context for the bean
     * 
     * @param mdc -
     *            context information which be used by the MDB
     */
    public void setMessageDrivenContext(MessageDrivenContext mdc) {
        // Kept for subclasses; this class never reads it.
        this.mdc = mdc;
    } // setMessageDrivenContext()


    /**
     * The create method for the EJB.
     */
    public void ejbCreate() {
    } // ejbCreate()


    /**
     * The remove method for the EJB.
     */
    public void ejbRemove() {
    } // ejbRemove()


    /**
     * Reply back to a Queue or Topic.
     * 
     * @param dest
     *            Destination to which to send this message
     * @param msg
     *            JMS message
     * @param msgType
     *            type of this message
     * @param msgSelector
     *            the message selection criteria
     * @exception JMSException
     *                if JMS fails due to some internal error
     */
    protected void acknowledge(Destination dest, Object msg, int msgType, HashMap msgSelector)
            throws JMSException, NamingException {
        // A null destination means the sender wants no reply. Nothing is sent and no exception is
        // raised, only a log line.
        if (dest == null) {
            // No reply required
            log("MDBAdapter.acknowledge: Destination does not exist. ");
        } else {
            // Send reply via JMS
            log("MDBAdapter.acknowledge: Replying to " + dest);
            // Message type and selector go to BLJMSService unchanged. A JMSException or
            // NamingException from the send passes straight to the caller, so "Reply sent." is
            // logged only on success.
            BLJMSService.self().sendMessage(dest, msg, msgType, msgSelector);
            log("MDBAdapter.acknowledge: Reply sent.");
        }
    } // acknowledge()


    /**
     * Log the message
     * 
     * @param msg
     */
    private final void log(String msg) {
        // Uses the shared SBMUtil logger; if that is null, the overload below writes to standard
        // output.
        log(SBMUtil.self().getLogger(), msg);
    } // log()


    /**
     * Log the stack of the exception to the logger
     * 
     * @param msg
     * @param e
     */
    private final void log(String msg, Throwable e) {
        log(SBMUtil.self().getLogger(), msg, e);
    } // log()


    /**
     * Log the message. If the logger is null, this will dump in system.out
     * instead of log file.
     * 
     * @param logger
     *            interface for writing log message to file
     * @param msg
     *            string message for logging
     */
    protected final void log(SBMLogger logger, String msg) {
        // Plain messages are logged at info level.
        if (logger != null) {
            logger.info(msg);
        } else {
            System.out.println(msg);
        }
    } // log()


    /**
     * Log the stack of the exception for the track back ability of the
     * exception occurred. If the logger is null, this will dump in system.out
     * instead of log file. If the exception param is null, only the msg will be
     * written in the logger.
     * 
     * @param logger
     *            interface for writing log message to file
     * @param msg
     *            string message for logging
     * @param e
     *            exception occurred
     */
    protected final void log(SBMLogger logger, String msg, Throwable e) {
        if (logger != null) {
            // The exception, even a null one, goes to the logger. The stdout path prints a stack
            // trace only when one exists.
            logger.error(msg, e);
        } else {
            System.out.println(msg);
            if (e != null) e.printStackTrace();
        }
    } // log()


    /**
     * Logs the given MDB operation and message type in the logger
     * 
     * @param MDBName
     *            name of the MDB
     * @param msgType
     *            JMS message type
     * @param operation
     *            name of the operation performed by MDB
     */
    protected final void logMessageInfo(SBMLogger logger, String MDBName, String msgType,
            String operation) {
        StringBuffer logMsg = new StringBuffer();
        // For MDBName "X", type "T" and operation "O" this yields "X: MessageType:T Operation:O".
        logMsg.append(MDBName + ":");
        logMsg.append(" MessageType:").append(msgType);
        logMsg.append(" Operation:").append(operation);
        log(logger, logMsg.toString());
    } // logMessageInfo()
} // class
