package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * Exceptions related to QueryService are wrapped with
 * QSException
 *
 */


public class QSException extends RuntimeException implements Serializable
{

	static final long serialVersionUID = 7260798269009528752L;
	// msg id
    private String msgID;

    // message
    private String message;

    // severity
    private String severity;

    // Action
    private String action;

    // Context
    private String context;


    /**
     * Constructor
     * @param msgid String
     * @param message String
     * @param severity String
     * @param action String
     * @param context String
     * @param exception Throwable whose stack trace is appended to the message
    */
    public QSException(String msgid, String message, String severity,
                       String action, String context, Throwable exception)
    {

        // The cause is not passed to the RuntimeException constructor, so getCause returns null.
        // Its stack trace is appended to message instead.
        this.msgID = msgid;
        this.message = message;
        this.severity = severity;
        this.action = action;
        this.context = context;
        if (exception != null)
        {
            // If message is null, string concatenation yields the text "null" followed by the
            // trace.
            this.message += "\n" + getStackTrace(exception);
        }

    }


    /**
     * Get the message id
     * @return String
     */
    public String getMessageID()
    {
        try
        {
            // Returns an empty string rather than null when no id was given.
            return (msgID == null) ? "" : msgID;
        }
        finally
        {

        }
    }


    /**
     * Get the message
     * @return String
     */
    public String getMessage()
    {
        try
        {
            // Overrides Throwable.getMessage, so toString and logged output also show the appended
            // trace.
            return (message == null) ? "" : message;
        }
        finally
        {

        }
    }

    /**
     * Get the severity
     * @return String
     */
    public String getSeverity()
    {
        return severity;
    }



    /**
     * get Action
     * @return String
     */
    public String getAction()
    {
        return action;
    }


    /**
     * get Context
     * @return String
     */
    public String getContext()
    {
        return context;
    }



    /**
     * Common procedure to get the stack trace of the excetion.
     *
     * @param t - Throwable object to get the stack trace info.
     * @return the stacktrace output
     */
    public static final String getStackTrace(Throwable t)
    {
        // The text is taken before the finally block closes the writers, so closing cannot lose
        // output.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try
        {
            t.printStackTrace(pw);
            return sw.toString();
        }
        finally
        {
            if (sw != null)
            {
                try
                {
                    sw.close();
                }
                catch (Exception e)
                {
                }
                sw = null;
            }
            if (pw != null)
            {
                pw.close();
                pw = null;
            }
        }
    }


}
