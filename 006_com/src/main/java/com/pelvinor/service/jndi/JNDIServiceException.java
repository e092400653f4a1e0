package com.pelvinor.service.jndi;

import com.pelvinor.service.exception.ServiceException;

/**
 * JNDIServiceException is thrown from the jndi service.
 * on any exception caused by the lower layer code.
 */
public class JNDIServiceException extends ServiceException
{
    public JNDIServiceException(String s, Throwable ex)
    {
        super(s, ex);
    }
}
