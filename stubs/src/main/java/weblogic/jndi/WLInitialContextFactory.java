// Stands for the app server's client JNDI factory, which 001 BralaVik.jclass.ejb.EjbLookup names by
// class name: it resolves through the host's naming service (apphost.Naming).
package weblogic.jndi;

public class WLInitialContextFactory extends apphost.Naming {
}
