/*
 * Obtains a BizLogicManager remote bean: it builds a JNDI context from fixed WebLogic settings,
 * looks up the home interface by name, creates a bean from it and closes the context. Naming
 * failures are logged to standard output and rethrown to the caller.
 */
package BralaVik.jclass.ejb;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EjbLookup {

    private static final String wlURL        = "t3://localhost:7001";
    private static final String wlCtxFactory = "weblogic.jndi.WLInitialContextFactory";
    private static final String JNDI_NAME    = "BizLogicManager";

    /**
     * Overwritten on every lookupRemoteObject call, so it holds only the last home interface
     * found.
     */
    private static BizLogicManagerHome homeInterface;

    static Object lookupRemoteObject(Class c)
	throws NamingException,
	       CreateException,
	       RemoteException
    {
	      Context initialContext = getInitialContext();

        try	{
	        // narrow is used instead of a plain cast so the stub returned over RMI/IIOP is
	        // converted to the home type.
	        homeInterface = (BizLogicManagerHome)
	      	    (PortableRemoteObject.narrow(initialContext.lookup(JNDI_NAME),
			                                     BizLogicManagerHome.class));

	        // Only naming failures are logged below; CreateException and RemoteException from
	        // create pass straight to the caller unlogged.
	        return PortableRemoteObject.narrow(homeInterface.create(), BizLogicManager.class);
	      }

	      catch (NamingException e) {
  	  	log("The client was unable to lookup the EJBHome.  Please make sure ");
  		log("that you have deployed the ejb with the JNDI name "+JNDI_NAME+" on the WebLogic server at t3://localhost:7001");
	    	throw e;
	      }

	      finally {
	        // Runs whether the lookup succeeds or fails; an error while closing is dropped so it
	        // cannot replace the returned bean or the original exception.
	        try {
	          initialContext.close();
	        } catch (NamingException ignored) {
	        }
	      }
    }


    private static Context getInitialContext() throws javax.naming.NamingException {
        try {
            Properties p = new Properties();
	        p.put(Context.INITIAL_CONTEXT_FACTORY, wlCtxFactory);
	        p.put(Context.PROVIDER_URL, wlURL);
		      return new InitialContext( p );
	      }

	      catch (NamingException e)
	      {
    	    log("We were unable to get a connection to the WebLogic server at t3://localhost:7001");
	        log("Please make sure that the server is running.");
	        throw e;
	      }
    }

    private static void log(String s)
    {
        System.out.println(s);
    }
}
