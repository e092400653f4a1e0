/*
 * Defines an unchecked exception for mail-sending failures, with a factory that joins an optional
 * message and an optional method name into one text and keeps the given cause.
 */
package com.zalrador.common.Emailer;

/**
 * 
 * Exception class used to throw Email specific errors
 */
public class OutGoingMailException extends RuntimeException
{
    public OutGoingMailException(String errorMsg, Throwable throwable)
    {
        super(errorMsg, throwable);
    }

    public static OutGoingMailException createException(String errorMsg, String methodName, Throwable throwable)
    {
        StringBuffer errorBuffer = new StringBuffer();

        // With message "x" and method "m" the text is "x, context(m)"; with both null it is an
        // empty string.
        if (errorMsg != null) {
            errorBuffer.append(errorMsg);

            if (methodName != null)
                errorBuffer.append(", ");
        }

        if (methodName != null) {
            errorBuffer.append("context(");
            errorBuffer.append(methodName);
            errorBuffer.append(')');
        }

        return new OutGoingMailException(errorBuffer.toString(), throwable);
    }
}
