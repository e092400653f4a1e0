package com.zalrador.common;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <b>SBM Exception</b> class is a wrapper type for Java common Exception class.
 * The private member <b>exception</b> is used to store reference to passed exception
 * needed to be preserved in this wrapper type. 
 *
 */
public class SBM_Exception extends Exception {
    /**
     * SBM Exception constructor wrapping a previous exception.
     * The message of the wrapped exception is appended to the detail message.
     *
     * @param str The detail message for an SBM Exception.
     * @param e A problem enconutered previously to create and throw this exception.
     */
    public SBM_Exception ( String str, Exception e ) {
        // e must not be null because its message is read here. For example, str "X" with cause
        // message "y" gives "X [y]".
        super ( str + " [" + e.getMessage() + "]" );
        exception = e;
    } //constructor

    /**
     * Without a cause, exception stays null and each override below falls back to Exception's own
     * behaviour.
     */
    public SBM_Exception ( String str ) {
        super ( str );
    } //constructor
    
    /**
     * Overrides the built-in printStackTrace() method.
     */
    public void printStackTrace() {
        // With a wrapped exception, only that exception's trace is printed, not this one's.
        if (exception == null)
            super.printStackTrace();
        else
            exception.printStackTrace();
    }

    /**
     * Overrides the built-in printStackTrace(PrintStream) method.
     *
     * @param ps points to a stream to which to print the stack trace.
     */
    public void printStackTrace(PrintStream ps) {
        if (exception == null)
            super.printStackTrace(ps);
        else 
            exception.printStackTrace(ps);
    }

    /**
     * Overrides the built-in printStackTrace(PrintWriter) method.
     *
     * @param pw points to a writer to which to print the stack trace.
     */
    public void printStackTrace(PrintWriter pw) {
          if (exception == null)
              super.printStackTrace(pw);
          else 
              exception.printStackTrace(pw);
      }
  

    /**
     * Overrides the built-in toString() method.
     */
    public String toString() {
        // With a wrapped exception, toString reports only that exception, so this class name and
        // message do not appear.
        if (exception == null) 
            return super.toString();
        else
            return exception.toString();
    }

    private Exception exception = null;
} //class SBM_Exception
