package com.pelvinor.service.exception;

/**
 * This exception is thrown when anything erroneous has happened during
 * initialization.
 */
public class InitializationException extends ServiceException
{
    public InitializationException(String msg)
    {
        super(msg);
    }

    public InitializationException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

}
