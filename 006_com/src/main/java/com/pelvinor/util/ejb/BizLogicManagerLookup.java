/*
 * Obtains a remote EJB through its home interface. lookup hands the JNDI name, a naming
 * environment and both interfaces to EjbLookup.lookupBean, and BizPulseLookup uses it too.
 * getJNDIEnvironment builds that environment from sbmjndi.properties on every lookup. Reflection
 * failures raised while calling create() are turned into the checked exceptions the callers
 * already declare.
 */
package com.pelvinor.util.ejb;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Creates a BizLogicManager bean through its home, looked up under the generic JNDI name (as in
 * PelvinorJNDIService) with the naming settings of sbmjndi.properties for the application server
 * named by sbm.default.application_server.
 */
public class BizLogicManagerLookup
{
    private static final String HOME_JNDI = "ejb/com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome";

    /**
     * Returns Object, so callers cast the result to BizLogicManager themselves.
     */
    public static Object lookupBizLogic() throws NamingException, CreateException, RemoteException, IOException
    {
        return lookup(HOME_JNDI, BizLogicManagerHome.class, BizLogicManager.class);
    }

    /**
     * EjbLookup.lookupBean with the environment below; what create() throws comes out as itself,
     * a reflection failure as RemoteException.
     */
    static Object lookup(String jndiName, Class home, Class remote) throws NamingException, CreateException, RemoteException, IOException
    {
        try
        {
            return EjbLookup.lookupBean(jndiName, getJNDIEnvironment(), home, remote);
        }
        catch (InvocationTargetException e)
        {
            // InvocationTargetException wraps what create() threw. CreateException and
            // RemoteException are rethrown as themselves, and any other cause, such as a runtime
            // exception, is wrapped in a RemoteException.
            Throwable cause = e.getTargetException();
            if (cause instanceof CreateException)
                throw (CreateException) cause;
            if (cause instanceof RemoteException)
                throw (RemoteException) cause;
            throw new RemoteException("create() of " + jndiName + " failed", cause);
        }
        catch (NoSuchMethodException e)
        {
            // Raised when the home class has no create() method that reflection can find.
            throw new RemoteException(home.getName() + " has no create()", e);
        }
        catch (IllegalAccessException e)
        {
            throw new RemoteException(home.getName() + ".create() is not accessible", e);
        }
    }

    /**
     * sbm.<server>.factory.initial, .provider.url, .principal and .credentials of sbmjndi.properties
     * (class path) as the InitialContext environment.
     */
    static Properties getJNDIEnvironment() throws IOException
    {
        Properties jndi = new Properties();
        // The file is loaded through this class's class loader on each call, so changes to it
        // apply from the next lookup.
        InputStream in = BizLogicManagerLookup.class.getClassLoader().getResourceAsStream("sbmjndi.properties");
        if (in == null)
            throw new IOException("sbmjndi.properties is not on the class path");
        try
        {
            jndi.load(in);
        }
        finally
        {
            // Closes the stream even when load fails partway.
            in.close();
        }
        // If sbm.default.application_server is unset, the prefix becomes "sbm.null.". That matches
        // none of the expected keys, so the returned environment is empty.
        String prefix = "sbm." + jndi.getProperty("sbm.default.application_server") + ".";
        Properties env = new Properties();
        put(env, Context.INITIAL_CONTEXT_FACTORY, jndi.getProperty(prefix + "factory.initial"));
        put(env, Context.PROVIDER_URL, jndi.getProperty(prefix + "provider.url"));
        put(env, Context.SECURITY_PRINCIPAL, jndi.getProperty(prefix + "principal"));
        put(env, Context.SECURITY_CREDENTIALS, jndi.getProperty(prefix + "credentials"));
        return env;
    }

    private static void put(Properties env, String key, String value)
    {
        // Missing or blank values are left out instead of being set as empty strings. The rest are
        // trimmed, so " abc " is stored as "abc".
        if (value != null && value.trim().length() > 0)
            env.setProperty(key, value.trim());
    }
}
