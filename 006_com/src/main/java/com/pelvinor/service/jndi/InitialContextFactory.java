package com.pelvinor.service.jndi;

import com.pelvinor.service.exception.InitializationException;
import com.pelvinor.service.util.ServiceProperties;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * InitialContextFactory is responsible for providing an initial context. The
 * initial context environment is read from the jndi service properties.
 */
class InitialContextFactory
{

    private Context _ctx = null;
    private Hashtable _initialContextEnv = null;
    private String _serviceName, _componentName;

    /**
     * Default constructor
     */
    private InitialContextFactory()
    {
    }

    /**
     * Creates new instance of the factory.
     * 
     * @param serviceName
     *            name of the component using this factory
     * @return an instance of the factory
     * @throws InitializationException
     */
    static InitialContextFactory newInstance(String serviceName)
            throws InitializationException
    {
        InitialContextFactory factory = new InitialContextFactory();
        ServiceProperties serviceProperties = new ServiceProperties("jndi",
                serviceName);
        factory._initialContextEnv = serviceProperties.getProperties();
        return factory;
    }

    /**
     * Fetches the inital context for the client though the factory.
     * 
     * @return the initial cotext from intial configuration specification
     * @throws NamingException
     *             if any exception occurs during the creation of the factory
     *             component.
     */
    Context getInitialContext() throws NamingException
    {
        if (_ctx != null)
        {
            return _ctx;
        }
        return getNewInitialContext();
    }

    /**
     * Fetches the inital context for the client though the factory.
     * 
     * @return newly created initial cotext from intial configuration
     *         specification
     * @throws NamingException
     *             if any exception occurs during the creation of the factory
     *             component.
     */
    Context getNewInitialContext() throws NamingException
    {
        if (_ctx != null)
        {
            // previously created context, must close it first
            try
            {
                _ctx.close();
            }
            catch (Exception e)
            {
                // ignore the exception, the context has already became invalid
            }
        }
        if (_initialContextEnv.size() == 0)
            _ctx = new InitialContext();// Default Initial Context
        else
            _ctx = new InitialContext(_initialContextEnv);
        return _ctx;
    }

    /**
     * Returns a reference to the environment table. This environment
     * information will be returned to the client.
     * 
     * @return environment for the intitial context
     */
    Hashtable getInitialContextEnvironment()
    {
        return _initialContextEnv;
    }

}
