// Stands for the application server's naming service (JNDI): one flat name -> object map shared by
// the whole JVM. A JVM where nothing is bound (a client such as BLMain) reads the remote homes from
// the host's RMI registry named by the provider URL (rmi://127.0.0.1:<port>).
package apphost;

import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Implements the JNDI initial-context factory. Every context it returns reads and writes one
 * static map, so a bind through any context is visible to each lookup in the JVM. Only while that
 * map is empty do lookups go to the client JMS objects and then the RMI registry.
 */
public class Naming implements InitialContextFactory {

    static final Map<String, Object> BOUND = new ConcurrentHashMap<String, Object>();

    static {
        // javax.rmi.PortableRemoteObject needs a delegate; every home lookup is followed by narrow()
        if (System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass") == null)
            System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", Narrow.class.getName());
    }

    public static void bind(String name, Object obj) {
        BOUND.put(name, obj);
    }

    public Context getInitialContext(Hashtable<?, ?> env) {
        return new Ctx(env == null ? new Hashtable<Object, Object>() : (Hashtable<?, ?>) env.clone());
    }

    static class Ctx implements Context {
        private final Hashtable env;

        Ctx(Hashtable env) {
            this.env = env;
        }

        public Object lookup(String name) throws NamingException {
            Object o = BOUND.get(name);
            // a bean's java:comp/env/<ref> resolves to the global <ref>
            if (o == null && name.startsWith("java:comp/env/"))
                o = BOUND.get(name.substring("java:comp/env/".length()));
            if (o == null && BOUND.isEmpty())
                o = remoteLookup(name);
            if (o == null)
                throw new NameNotFoundException(name);
            return o;
        }

        private Object remoteLookup(String name) throws NamingException {
            Object jms = Start.clientJms(name); // JMS objects are not remote: a client makes them from the host's settings
            if (jms != null)
                return jms;
            Object url = env.get(Context.PROVIDER_URL);
            if (url == null || !url.toString().startsWith("rmi://"))
                return null;
            String hp = url.toString().substring(6);
            int colon = hp.lastIndexOf(':');
            try {
                return LocateRegistry.getRegistry(hp.substring(0, colon), Integer.parseInt(hp.substring(colon + 1).replace("/", "")))
                        .lookup(name);
            } catch (java.rmi.NotBoundException e) {
                return null;
            } catch (Exception e) {
                NamingException ne = new NamingException("No host at " + url);
                ne.setRootCause(e);
                throw ne;
            }
        }

        public Object lookup(Name name) throws NamingException {
            return lookup(name.toString());
        }

        /**
         * Unlike the Context contract, which throws NameAlreadyBoundException for a name that is
         * already bound, this stub silently replaces the old binding.
         */
        public void bind(String name, Object obj) {
            BOUND.put(name, obj);
        }

        public void bind(Name name, Object obj) {
            bind(name.toString(), obj);
        }

        public void rebind(String name, Object obj) {
            BOUND.put(name, obj);
        }

        public void rebind(Name name, Object obj) {
            rebind(name.toString(), obj);
        }

        public void unbind(String name) {
            BOUND.remove(name);
        }

        public void unbind(Name name) {
            unbind(name.toString());
        }

        public void rename(String oldName, String newName) throws NamingException {
            bind(newName, lookup(oldName));
            unbind(oldName);
        }

        public void rename(Name oldName, Name newName) throws NamingException {
            rename(oldName.toString(), newName.toString());
        }

        public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public void destroySubcontext(String name) {
        }

        public void destroySubcontext(Name name) {
        }

        /**
         * The Context contract creates and binds a new child context; this stub returns the same
         * flat context, so no nesting is created.
         */
        public Context createSubcontext(String name) {
            return this;
        }

        public Context createSubcontext(Name name) {
            return this;
        }

        public Object lookupLink(String name) throws NamingException {
            return lookup(name);
        }

        public Object lookupLink(Name name) throws NamingException {
            return lookup(name);
        }

        public NameParser getNameParser(String name) {
            return CompositeName::new;
        }

        public NameParser getNameParser(Name name) {
            return CompositeName::new;
        }

        public Name composeName(Name name, Name prefix) throws NamingException {
            return ((Name) prefix.clone()).addAll(name);
        }

        public String composeName(String name, String prefix) {
            return prefix.length() == 0 ? name : prefix + "/" + name;
        }

        public Object addToEnvironment(String propName, Object propVal) {
            return env.put(propName, propVal);
        }

        public Object removeFromEnvironment(String propName) {
            return env.remove(propName);
        }

        public Hashtable<?, ?> getEnvironment() {
            return env;
        }

        public void close() {
        }

        public String getNameInNamespace() {
            return "";
        }
    }
}
