package com.pelvinor.service.jndi;

import com.pelvinor.service.exception.InitializationException;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * JNDIFinder performs JNDI operations on the initial context obtained from
 * InitialContextFactory for a given component.
 */
public class JNDIFinder
{

    private Context _context;

    /**
     * Default Constructor. Instances are created through getInstance.
     */

    private JNDIFinder()
    {
    }
    public static JNDIFinder getInstance(String componentName) throws InitializationException
    {
    	JNDIFinder jndiFinder = new JNDIFinder();
    	InitialContextFactory factory = InitialContextFactory.newInstance(componentName);
    	try
		{
			jndiFinder._context = factory.getInitialContext();
		}
		catch (NamingException e)
		{
			throw new InitializationException(
                "Could not create Initial Context", e);
		}
		return jndiFinder;
    }
    /**
     * Fetch the home interface for a given JNDI name.
     * 
     * @param jndiName
     *            name of the object to be fetched
     * @return Home Interface corresponding to the JNDI name
     * @throws JNDIServiceException
     *             any errors that might be caused due to finding or looking up
     *             the JNDI component
     */
    public Object findHome(String jndiName) throws JNDIServiceException
    {
        Object ref = lookup(jndiName);
        return PortableRemoteObject.narrow(ref, ref.getClass());
    }

    /**
     * Looks up the object bound at a given JNDI name.
     * 
     * @param jndiName
     *            name of the object to be fetched
     * @return the object bound at the JNDI location
     * @throws JNDIServiceException
     *             any errors that might be caused due to finding or looking up
     *             the JNDI component
     */
    public Object lookup(String jndiName) throws JNDIServiceException
    {
        try
        {
            return _context.lookup(jndiName);
        }
        catch (NamingException ex)
        {
            throw new JNDIServiceException("Could not lookup " + jndiName, ex);
        }
    }

    /**
     * Binds the object at the specified jndi location.
     * 
     * @param jndiName
     *            JNDI name at which the object has to be bound.
     * @param obj
     *            the object that has to be stored in the naming name space.
     * @throws JNDIServiceException
     *             Exceptions that occour while binding the objects.
     */
    public void bind(String jndiName, Object obj) throws JNDIServiceException
    {
        try
        {
            _context.bind(jndiName, obj);
        }
        catch (NamingException ex)
        {
            throw new JNDIServiceException("Could not bind " + jndiName, ex);
        }
    }

    /**
     * Creates a sub context in the initial context.
     * 
     * @param jndiName
     *            name of the sub context to be created.
     * @throws JNDIServiceException
     *             errors that arrise
     */
    public void createSubcontext(String jndiName) throws JNDIServiceException
    {
        try
        {
            _context.createSubcontext(jndiName);
        }
        catch (NamingException ex)
        {
            throw new JNDIServiceException("Could not create subcontext "
                    + jndiName, ex);
        }
    }

    /**
     * Destroys the sub context specified by the name.
     * 
     * @param jndiName
     *            name of the sub context to be destroyed.
     * @throws JNDIServiceException
     *             errors that arrise
     */
    public void destroySubcontext(String jndiName) throws JNDIServiceException
    {
        try
        {
            _context.destroySubcontext(jndiName);
        }
        catch (NamingException e)
        {
            throw new JNDIServiceException("Could not destroy subcontext "
                    + jndiName, e);
        }
    }

}
