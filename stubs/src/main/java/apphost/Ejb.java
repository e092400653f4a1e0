// Stands for the application server's EJB 2.x container: reads a plain ejb-jar.xml, binds each home as a
// java.lang.reflect.Proxy (create -> new bean + setSessionContext + ejbCreate; entity create/find ->
// ejbCreate/ejbPostCreate/ejbFind*, then ejbLoad/ejbStore around each call), runs calls under the
// declared container transaction, and runs each message-driven bean as a JMS listener.
package apphost;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Ejb {

    static TransactionManager tm;
    static UserTransaction ut;
    /** set when the host exports remote homes to other JVMs */
    static Registry registry;
    static RMIServerSocketFactory serverSockets;
    private static final List<Connection> listeners = new ArrayList<Connection>();

    /** one bean of the descriptor */
    static class Bean {
        String name, kind, cls, home, remote, localHome, local, dest, destType, selector;
        boolean bmt, stateful;
        final Map<String, String> tx = new HashMap<String, String>();
        Class<?> beanClass;
        Object homeProxy, localHomeProxy;

        String txAttr(String method) {
            String a = tx.get(method);
            if (a == null)
                a = tx.get("*");
            return bmt ? "Bean" : a == null ? "Required" : a;
        }
    }

    /**
     * Reads the descriptor, binds the homes of the beans whose classes load (remote under remotePrefix +
     * home name and under ejb-name, local under localPrefix + local home name) and returns them; the
     * message-driven ones are returned for {@link #listen}. Beans that do not load are reported and skipped.
     */
    public static List<Bean> deploy(InputStream ejbJar, String remotePrefix, String localPrefix, List<String> report)
            throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ejbJar).getDocumentElement();
        Map<String, Bean> beans = new LinkedHashMap<String, Bean>();
        List<Bean> deployed = new ArrayList<Bean>();
        for (Element e : children((Element) root.getElementsByTagName("enterprise-beans").item(0))) {
            Bean b = new Bean();
            b.kind = e.getTagName();
            b.name = text(e, "ejb-name");
            b.cls = text(e, "ejb-class");
            b.home = text(e, "home");
            b.remote = text(e, "remote");
            b.localHome = text(e, "local-home");
            b.local = text(e, "local");
            b.bmt = "Bean".equals(text(e, "transaction-type"));
            b.stateful = "Stateful".equals(text(e, "session-type"));
            b.destType = text(e, "message-destination-type");
            for (Element p : list(e, "activation-config-property")) {
                String n = text(p, "activation-config-property-name"), v = text(p, "activation-config-property-value");
                if ("destination".equals(n))
                    b.dest = v;
                else if ("destinationType".equals(n))
                    b.destType = v;
                else if ("messageSelector".equals(n))
                    b.selector = v;
            }
            beans.put(b.name, b);
        }
        for (Element ct : list(root, "container-transaction")) {
            String attr = text(ct, "trans-attribute");
            for (Element m : list(ct, "method")) {
                Bean b = beans.get(text(m, "ejb-name"));
                if (b != null)
                    b.tx.put(text(m, "method-name"), attr);
            }
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<String> notBuilt = new ArrayList<String>();
        for (Bean b : beans.values()) {
            try {
                b.beanClass = Class.forName(b.cls, false, cl);
                b.beanClass.getMethods();
                if (b.home != null)
                    b.homeProxy = home(b, Class.forName(b.home, false, cl), Class.forName(b.remote, false, cl), false);
                if (b.localHome != null)
                    b.localHomeProxy = home(b, Class.forName(b.localHome, false, cl), Class.forName(b.local, false, cl), true);
            } catch (ClassNotFoundException | NoClassDefFoundError t) {
                notBuilt.add(b.name);
                continue;
            } catch (Throwable t) {
                report.add("skipped " + b.name + " (" + b.cls + "): " + t);
                continue;
            }
            if (b.homeProxy != null) {
                Naming.bind(remotePrefix + b.home, b.homeProxy);
                Naming.bind(b.name, b.homeProxy);
                if (registry != null) {
                    UnicastRemoteObject.exportObject((Remote) b.homeProxy, 0, null, serverSockets);
                    registry.rebind(remotePrefix + b.home, (Remote) b.homeProxy);
                    registry.rebind(b.name, (Remote) b.homeProxy);
                }
            }
            if (b.localHomeProxy != null)
                Naming.bind(localPrefix + b.localHome, b.localHomeProxy);
            report.add("deployed " + b.kind + " " + b.name);
            deployed.add(b);
        }
        if (!notBuilt.isEmpty())
            report.add("not deployed, classes not built: " + notBuilt);
        return deployed;
    }

    /** starts one JMS consumer per message-driven bean on its destination, with its selector */
    public static void listen(List<Bean> beans, ConnectionFactory cf, List<String> report) {
        for (final Bean b : beans) {
            if (!"message-driven".equals(b.kind))
                continue;
            try {
                final MessageListener bean = (MessageListener) b.beanClass.getDeclaredConstructor().newInstance();
                ((MessageDrivenBean) bean).setMessageDrivenContext((MessageDrivenContext) context(b, new Object[3]));
                try {
                    b.beanClass.getMethod("ejbCreate").invoke(bean);
                } catch (NoSuchMethodException noCreate) {
                }
                Connection c = cf.createConnection();
                Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
                Destination d;
                try {
                    d = (Destination) new InitialContext().lookup(b.dest);
                } catch (Exception notBound) {
                    d = b.destType != null && b.destType.endsWith("Topic") ? s.createTopic(b.dest) : s.createQueue(b.dest);
                }
                MessageConsumer mc = s.createConsumer(d, b.selector);
                final Method onMessage = b.beanClass.getMethod("onMessage", Message.class);
                mc.setMessageListener(m -> {
                    try {
                        call(b.txAttr("onMessage"), () -> invokeBean(bean, "onMessage", onMessage, new Object[] { m }));
                    } catch (Throwable t) {
                        System.err.println("[apphost] " + b.name + ".onMessage: " + t);
                    }
                });
                c.start();
                synchronized (listeners) {
                    listeners.add(c);
                }
                report.add("listening " + b.name + " on " + b.dest + (b.selector == null ? "" : " [" + b.selector + "]"));
            } catch (Throwable t) {
                report.add("not listening " + b.name + ": " + t);
            }
        }
    }

    static void stopListeners() {
        synchronized (listeners) {
            for (Connection c : listeners) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
            listeners.clear();
        }
    }

    // ---------------------------------------------------------------- homes and objects

    private static Object home(final Bean b, final Class<?> homeIf, final Class<?> objIf, final boolean local) {
        return Proxy.newProxyInstance(homeIf.getClassLoader(), new Class<?>[] { homeIf }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                if (m.getDeclaringClass() == Object.class)
                    return objectMethod(proxy, m, args, b.name + " home");
                // Gives null for EJBMetaData and HomeHandle, where an EJB 2.x container returns
                // real objects.
                if ("getEJBMetaData".equals(n) || "getHomeHandle".equals(n))
                    return null;
                // Only an entity removed by primary key is removed here. Removal by Handle, and
                // any session removal through the home, is ignored in this stub. An EJB container
                // removes the object, or throws RemoveException for a session primary key.
                if ("remove".equals(n)) {
                    if ("entity".equals(b.kind) && !(args[0] instanceof javax.ejb.Handle))
                        objIf.getMethod("remove").invoke(object(b, objIf, local, proxy, args[0], null, null));
                    return null;
                }
                if ("session".equals(b.kind)) {
                    return wrap(local, () -> {
                        Object bean = b.beanClass.getDeclaredConstructor().newInstance();
                        Object[] holder = new Object[3];
                        ((SessionBean) bean).setSessionContext((SessionContext) context(b, holder));
                        invokeBean(bean, "ejbC" + n.substring(1), m, args);
                        return object(b, objIf, local, proxy, null, bean, holder);
                    });
                }
                return wrap(local, () -> call(b.txAttr(n), () -> entityHome(b, objIf, local, proxy, m, args)));
            }
        });
    }

    private static Object entityHome(Bean b, Class<?> objIf, boolean local, Object home, Method m, Object[] args)
            throws Throwable {
        String n = m.getName();
        Object[] holder = new Object[3];
        Object bean = newEntity(b, holder);
        if (n.startsWith("create")) {
            Object pk = invokeBean(bean, "ejbC" + n.substring(1), m, args);
            holder[2] = pk;
            Object obj = object(b, objIf, local, home, pk, bean, holder);
            invokeBean(bean, "ejbPostC" + n.substring(1), m, args);
            return obj;
        }
        if (n.startsWith("find")) {
            Object r = invokeBean(bean, "ejbF" + n.substring(1), m, args);
            if (r instanceof Collection || r instanceof Enumeration) {
                List<Object> objs = new ArrayList<Object>();
                for (Object pk : r instanceof Collection ? (Collection<?>) r : Collections.list((Enumeration<?>) r))
                    objs.add(object(b, objIf, local, home, pk, null, null));
                return Collection.class.isAssignableFrom(m.getReturnType()) ? objs : Collections.enumeration(objs);
            }
            return r == null ? null : object(b, objIf, local, home, r, null, null);
        }
        return invokeBean(bean, "ejbHome" + Character.toUpperCase(n.charAt(0)) + n.substring(1), m, args);
    }

    private static Object newEntity(Bean b, Object[] holder) throws Exception {
        Object bean = b.beanClass.getDeclaredConstructor().newInstance();
        ((EntityBean) bean).setEntityContext((EntityContext) context(b, holder));
        return bean;
    }

    /**
     * the remote or local object of one bean instance (session) or one primary key (entity); beanHolder is
     * the context holder of a bean instance that already exists
     */
    private static Object object(final Bean b, Class<?> objIf, final boolean local, final Object home, final Object pk,
            final Object existing, Object[] beanHolder) throws Exception {
        final boolean entity = "entity".equals(b.kind);
        final Object[] holder = beanHolder != null ? beanHolder : new Object[] { null, null, pk };
        InvocationHandler h = new InvocationHandler() {
            Object bean = existing;

            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                if (m.getDeclaringClass() == Object.class)
                    return objectMethod(proxy, m, args, b.name + (pk == null ? "" : ":" + pk));
                Class<?> dc = m.getDeclaringClass();
                if (dc == EJBObject.class || dc == EJBLocalObject.class) {
                    if (n.equals("getEJBHome") || n.equals("getEJBLocalHome"))
                        return home;
                    if (n.equals("getPrimaryKey"))
                        return pk;
                    // getHandle gives null in this stub, whereas an EJB container returns a
                    // serializable Handle that can reach the object later.
                    if (n.equals("getHandle"))
                        return null;
                    if (n.equals("isIdentical"))
                        return args[0] == proxy || (entity && args[0] != null && pk.equals(args[0] instanceof EJBObject
                                ? ((EJBObject) args[0]).getPrimaryKey() : ((EJBLocalObject) args[0]).getPrimaryKey()));
                }
                // Concurrent calls on one stateful session object wait for each other here,
                // whereas an EJB 2.x container answers the second call with an exception.
                if (b.stateful || entity) {
                    synchronized (this) {
                        return run(proxy, m, args);
                    }
                }
                return run(proxy, m, args);
            }

            private Object run(Object proxy, Method m, Object[] args) throws Throwable {
                final boolean remove = m.getName().equals("remove") && m.getParameterTypes().length == 0;
                return wrap(local, () -> call(b.txAttr(m.getName()), () -> {
                    if (entity) {
                        if (bean == null) {
                            bean = newEntity(b, holder);
                            ((EntityBean) bean).ejbActivate();
                        }
                        ((EntityBean) bean).ejbLoad();
                    }
                    if (remove) {
                        if (entity)
                            ((EntityBean) bean).ejbRemove();
                        else
                            ((SessionBean) bean).ejbRemove();
                        return null;
                    }
                    Object r = invokeBean(bean, m.getName(), m, args);
                    if (entity)
                        ((EntityBean) bean).ejbStore();
                    return r;
                }));
            }
        };
        Object obj = Proxy.newProxyInstance(objIf.getClassLoader(), new Class<?>[] { objIf }, h);
        holder[local ? 1 : 0] = obj;
        if (!local && registry != null) {
            try {
                RemoteServer.getClientHost(); // throws when the caller is not an RMI client
                UnicastRemoteObject.exportObject((Remote) obj, 0, null, serverSockets);
            } catch (java.rmi.server.ServerNotActiveException inProcess) {
            }
        }
        return obj;
    }

    /** calls the bean method with the name given and the parameter types of the interface method */
    private static Object invokeBean(Object bean, String name, Method m, Object[] args) throws Throwable {
        Method bm = bean.getClass().getMethod(name, m.getParameterTypes());
        try {
            return bm.invoke(bean, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Object objectMethod(Object proxy, Method m, Object[] args, String text) {
        if (m.getName().equals("equals"))
            return proxy == args[0];
        if (m.getName().equals("hashCode"))
            return System.identityHashCode(proxy);
        return text;
    }

    // ---------------------------------------------------------------- transactions

    interface Work {
        Object run() throws Throwable;
    }

    /** system exceptions reach remote clients as RemoteException and local clients as EJBException */
    private static Object wrap(boolean local, Work w) throws Throwable {
        try {
            return w.run();
        } catch (RuntimeException | Error e) {
            if (local)
                throw e instanceof EJBException ? e : new EJBException(e instanceof Exception ? (Exception) e : new Exception(e));
            throw new RemoteException(e.toString(), e);
        }
    }

    /** runs the work under the container transaction attribute (EJB 2.x semantics) */
    static Object call(String attr, Work w) throws Throwable {
        boolean active = tm.getStatus() != Status.STATUS_NO_TRANSACTION;
        Transaction suspended = null;
        boolean began = false;
        if ("RequiresNew".equals(attr) || ("NotSupported".equals(attr) && active)) {
            if (active)
                suspended = tm.suspend();
            active = false;
        }
        // Mandatory without a transaction throws TransactionRequiredException to local callers
        // too, where EJB 2.x gives them TransactionRequiredLocalException. The attribute Never is
        // not checked, so a call under an active transaction runs instead of failing as it would
        // in an EJB container.
        if ("Mandatory".equals(attr) && !active)
            throw new javax.transaction.TransactionRequiredException();
        if (("Required".equals(attr) || "RequiresNew".equals(attr)) && !active) {
            tm.begin();
            began = true;
        }
        try {
            Object r = w.run();
            if (began)
                end(false);
            return r;
        } catch (Throwable t) {
            boolean system = t instanceof RuntimeException || t instanceof Error || t instanceof RemoteException;
            if (began)
                end(system);
            else if (system && active && !"Bean".equals(attr))
                tm.setRollbackOnly();
            throw t;
        } finally {
            if (suspended != null)
                tm.resume(suspended);
        }
    }

    private static void end(boolean rollback) throws Exception {
        if (rollback || tm.getStatus() == Status.STATUS_MARKED_ROLLBACK)
            tm.rollback();
        else
            tm.commit();
    }

    // ---------------------------------------------------------------- contexts

    /** one EJBContext for session, entity and message-driven beans; holder = {remote object, local object, primary key} */
    private static Object context(final Bean b, final Object[] holder) {
        return Proxy.newProxyInstance(Ejb.class.getClassLoader(),
                new Class<?>[] { SessionContext.class, EntityContext.class, MessageDrivenContext.class },
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getEJBObject":
                        return holder[0];
                    case "getEJBLocalObject":
                        return holder[1];
                    case "getPrimaryKey":
                        return holder[2];
                    case "getEJBHome":
                        return b.homeProxy;
                    case "getEJBLocalHome":
                        return b.localHomeProxy;
                    // Any bean gets the shared UserTransaction here, including one with
                    // container-managed transactions, for which an EJB container throws
                    // IllegalStateException.
                    case "getUserTransaction":
                        return ut;
                    case "setRollbackOnly":
                        tm.setRollbackOnly();
                        return null;
                    case "getRollbackOnly":
                        return tm.getStatus() == Status.STATUS_MARKED_ROLLBACK;
                    // Every caller is the principal guest and isCallerInRole always answers false,
                    // so no caller identity or role from the client reaches the bean, unlike in an
                    // EJB container.
                    case "getCallerPrincipal":
                    case "getCallerIdentity":
                        return (Principal) () -> "guest";
                    case "isCallerInRole":
                        return false;
                    case "getEnvironment":
                        return new Properties();
                    case "lookup":
                        return new InitialContext().lookup((String) args[0]);
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return b.name + " context";
                    default:
                        // Context methods not listed, getTimerService among them, always throw
                        // IllegalStateException here. An EJB 2.1 container instead returns a
                        // TimerService to beans that implement TimedObject.
                        throw new IllegalStateException(m.getName() + " is not supported by the host");
                    }
                });
    }

    // ---------------------------------------------------------------- descriptor helpers

    private static List<Element> children(Element e) {
        List<Element> r = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                r.add((Element) n);
        return r;
    }

    private static List<Element> list(Element e, String tag) {
        List<Element> r = new ArrayList<Element>();
        NodeList nl = e.getElementsByTagName(tag);
        for (int i = 0; i < nl.getLength(); i++)
            r.add((Element) nl.item(i));
        return r;
    }

    private static String text(Element e, String tag) {
        NodeList nl = e.getElementsByTagName(tag);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent().trim();
    }
}
