package com.pelvinor.service.exception;

/**
 * Superclass of the exceptions of the service layer (initialization, JNDI).
 */
public class ServiceException extends Exception
{
    public ServiceException(String msg)
    {
        super(msg);
    }

    public ServiceException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
