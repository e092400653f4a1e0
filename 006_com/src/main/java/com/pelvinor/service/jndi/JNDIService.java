/*
 * Exposes JNDI lookup, bind and subcontext operations as static methods. They all delegate to one
 * shared JNDIFinder for the generic component, which the first constructor call creates.
 */
package com.pelvinor.service.jndi;

import com.pelvinor.service.ServiceBase;
import com.pelvinor.service.exception.InitializationException;

public class JNDIService extends ServiceBase
{
    private static JNDIFinder _jndiFinder;

    public JNDIService() throws InitializationException
    {
        init();
    }

	/**
	 * A JNDIService must be constructed first, because these methods use _jndiFinder without a
	 * check.
	 */
	public static Object findHome(String jndiName) throws JNDIServiceException
	{
		return _jndiFinder.findHome(jndiName);
	}

	public static Object lookup(String jndiName) throws JNDIServiceException
	{
		return _jndiFinder.lookup(jndiName);
	}

	public static void bind(String jndiName, Object obj)
			throws JNDIServiceException
	{
		_jndiFinder.bind(jndiName, obj);
	}

	public static void createSubcontext(String jndiName)
			throws JNDIServiceException
	{
		_jndiFinder.createSubcontext(jndiName);
	}

	public static void destroySubcontext(String jndiName)
			throws JNDIServiceException
	{
		_jndiFinder.destroySubcontext(jndiName);
	}

	private static void init() throws InitializationException
	{
		// The flag is a static of ServiceBase, so it is shared with every other subclass that sets
		// it.
		if (initAlready)
		{
			return;
		}
		setInitAlready();
		_jndiFinder = JNDIFinder.getInstance("generic");

	}

}
