// Stands for the application server's start and stop: creates the database if absent and runs the schema,
// starts the JMS broker (ActiveMQ), the mail server (GreenMail), the JTA transaction manager with one JDBC
// pool (Atomikos), binds them in the naming service, deploys the beans of ejb-jar.xml, starts the
// message-driven beans, and serves the web apps of <sbm.home>/webapps (Jetty). All on 127.0.0.1; settings in
// apphost.properties. "Start stop" stops a running host.
package apphost;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.jms.ConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import com.atomikos.icatch.jta.UserTransactionImp;
import com.atomikos.icatch.jta.UserTransactionManager;
import com.atomikos.jdbc.nonxa.AtomikosNonXADataSourceBean;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class Start {

    /** what "Start stop" calls on a running host */
    public interface Control extends Remote {
        void stop() throws RemoteException;
    }

    static Properties conf;
    static String home;
    static final List<String> report = new ArrayList<String>();
    private static boolean up;
    private static Server jetty;
    private static Control control;
    private static boolean embedded;

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "stop".equals(args[0])) {
            load();
            ((Control) LocateRegistry.getRegistry("127.0.0.1", port("rmi.port")).lookup("apphost/control")).stop();
            for (embedded = true; !free("rmi.port");) // the host's JVM has ended when its naming port is free
                Thread.sleep(200);
            System.out.println("[apphost] stopped");
            return;
        }
        up(true);
        for (String line : report)
            System.out.println("[apphost] " + line);
        System.out.println("[apphost] started");
    }

    /**
     * boots the host once per JVM; web=false (tests) leaves out the web apps, a later up(true) adds them. Embedded
     * in a test, a listener whose port another JVM holds is left out (the test JVM works in-VM).
     */
    public static synchronized List<String> up(boolean web) throws Exception {
        if (!up) {
            embedded = !web;
            boot();
        }
        if (web && jetty == null)
            web();
        return report;
    }

    private static void boot() throws Exception {
        load();
        System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", Narrow.class.getName());
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        if (System.getProperty("sbm.server.name") == null) // an application server names its node; the program reads it
            System.setProperty("sbm.server.name", conf.getProperty("server.name", "sbm"));
        System.setProperty("org.eclipse.jetty.util.log.class", "org.eclipse.jetty.util.log.StdErrLog");
        File tx = new File(home, conf.getProperty("tx.dir", "logs/tx"));
        tx.mkdirs();
        System.setProperty("com.atomikos.icatch.log_base_dir", tx.getPath());
        System.setProperty("com.atomikos.icatch.output_dir", tx.getPath());
        System.setProperty("com.atomikos.icatch.enable_logging", "false");
        System.setProperty("com.atomikos.icatch.default_jta_timeout", conf.getProperty("tx.timeout.ms", "300000"));
        System.setProperty("com.atomikos.icatch.max_actives", "-1");

        database();
        transactions();
        ConnectionFactory cf = broker();
        mail();
        RMIServerSocketFactory loopback = new Loopback();
        if (!embedded && free("rmi.port")) { // a test JVM serves no other process and cannot be stopped from outside
            Ejb.registry = LocateRegistry.createRegistry(port("rmi.port"), null, loopback);
            Ejb.serverSockets = loopback;
            control = new Control() {
                public void stop() {
                    new Thread(Start::down).start();
                }
            };
            UnicastRemoteObject.exportObject(control, 0, null, loopback);
            Ejb.registry.rebind("apphost/control", control);
        }

        Properties jndi = new Properties();
        try (InputStream in = resource("sbmjndi.properties")) {
            jndi.load(in);
        }
        String as = jndi.getProperty("sbm.default.application_server");
        String remotePrefix = jndi.getProperty("sbm." + as + ".jndi.ejb.prefix", "");
        String localPrefix = jndi.getProperty("sbm." + as + ".jndi.server.local.ejb.prefix", "");
        List<Ejb.Bean> beans;
        try (InputStream in = resource(conf.getProperty("ejb.descriptor", "ejb-jar.xml"))) {
            beans = Ejb.deploy(in, remotePrefix, localPrefix, report);
        }
        Ejb.listen(beans, cf, report);
        up = true;
    }

    static void down() {
        Thread halt = new Thread(() -> { // what the program's shutdown hooks have not done by then is cut off
            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
            }
            Runtime.getRuntime().halt(0);
        });
        halt.setDaemon(true);
        halt.start();
        try {
            if (jetty != null)
                jetty.stop();
        } catch (Exception e) {
            System.err.println("[apphost] web stop: " + e);
        }
        Thread close = new Thread(Ejb::stopListeners); // a bean looping in onMessage keeps its listener's close waiting
        close.setDaemon(true);
        close.start();
        try {
            close.join(10000);
        } catch (InterruptedException e) {
        }
        System.exit(0); // runs the shutdown hooks the program registered; broker and pool stay up for them
    }

    private static void load() throws Exception {
        home = System.getProperty("sbm.home", ".");
        conf = new Properties();
        try (InputStream in = resource("apphost.properties")) {
            conf.load(in);
        }
    }

    private static InputStream resource(String name) throws Exception {
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
        if (in == null)
            throw new IllegalStateException(name + " is not on the class path");
        return in;
    }

    private static int port(String key) {
        return Integer.parseInt(conf.getProperty(key).trim());
    }

    /** whether the port of the setting can be listened on; when not, a test JVM goes without that listener */
    private static boolean free(String key) throws Exception {
        String v = conf.getProperty(key).trim();
        int port = Integer.parseInt(v.substring(v.lastIndexOf(':') + 1));
        try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            return true;
        } catch (java.io.IOException busy) {
            if (!embedded)
                throw new IllegalStateException("127.0.0.1:" + port + " (" + key + ") is in use: is the program running already?");
            report.add(key + " " + port + " is in use by another process: left out in this JVM");
            return false;
        }
    }

    private static List<String> names(String key) {
        List<String> r = new ArrayList<String>();
        for (String s : conf.getProperty(key, "").split(","))
            if (s.trim().length() > 0)
                r.add(s.trim());
        return r;
    }

    // ---------------------------------------------------------------- database

    /** creates the database if absent, then runs the schema; tables that exist already are kept */
    private static void database() throws Exception {
        String user = conf.getProperty("db.user"), pw = conf.getProperty("db.password", "");
        String db = conf.getProperty("db.name");
        try (Connection c = DriverManager.getConnection(conf.getProperty("db.admin.url"), user, pw)) {
            PreparedStatement ps = c.prepareStatement("select 1 from pg_database where datname = ?");
            ps.setString(1, db);
            if (!ps.executeQuery().next()) {
                c.createStatement().execute("create database \"" + db + "\"");
                report.add("database " + db + " created");
            }
        }
        int made = 0, kept = 0, failed = 0;
        try (Connection c = DriverManager.getConnection(conf.getProperty("db.url"), user, pw); Statement st = c.createStatement()) {
            st.execute("SET lock_timeout = '5s'"); // a table another process holds open is left as it is
            for (String f : names("db.schema")) {
                String script; // a file under sbm.home, or classpath:<resource> of a library
                if (f.startsWith("classpath:")) {
                    try (InputStream in = resource(f.substring(10))) {
                        script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } else if (new File(home, f).exists())
                    script = new String(Files.readAllBytes(new File(home, f).toPath()), StandardCharsets.UTF_8);
                else
                    continue;
                for (String sql : statements(script)) {
                    if (sql.trim().toUpperCase().matches("(?s)(DROP|COMMIT)\\b.*")) // what exists is kept
                        continue;
                    try {
                        st.execute(sql);
                        made++;
                    } catch (SQLException e) {
                        // 42P07 table, 42710 object, 42P06 schema: exists already
                        if (Arrays.asList("42P07", "42710", "42P06").contains(e.getSQLState()))
                            kept++;
                        else {
                            failed++;
                            System.err.println("[apphost] schema: " + e.getMessage().trim() + " in: " + sql);
                        }
                    }
                }
            }
        }
        report.add("schema " + names("db.schema") + ": " + made + " statements run, " + kept + " tables there already"
                + (failed > 0 ? ", " + failed + " failed" : ""));
    }

    private static List<String> statements(String script) {
        List<String> r = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (String line : script.split("\n")) {
            String l = line.trim();
            if (l.startsWith("--") || l.isEmpty())
                continue;
            sb.append(line).append('\n');
            if (l.endsWith(";")) {
                r.add(sb.substring(0, sb.lastIndexOf(";")));
                sb.setLength(0);
            }
        }
        if (sb.toString().trim().length() > 0)
            r.add(sb.toString());
        return r;
    }

    // ---------------------------------------------------------------- transactions and the pool

    private static void transactions() throws Exception {
        UserTransactionManager tm = new UserTransactionManager();
        tm.setForceShutdown(true);
        tm.init();
        Ejb.tm = tm;
        Ejb.ut = new UserTransactionImp();
        for (String n : names("tx.names"))
            Naming.bind(n, Ejb.ut);
        for (String n : names("tm.names"))
            Naming.bind(n, tm);
        AtomikosNonXADataSourceBean ds = new AtomikosNonXADataSourceBean();
        ds.setUniqueResourceName("sbm");
        ds.setDriverClassName("org.postgresql.Driver");
        ds.setUrl(conf.getProperty("db.url"));
        ds.setUser(conf.getProperty("db.user"));
        ds.setPassword(conf.getProperty("db.password", ""));
        ds.setMaxPoolSize(Integer.parseInt(conf.getProperty("db.pool.max", "30")));
        ds.setBorrowConnectionTimeout(60);
        ds.init();
        for (String n : names("datasource.names"))
            Naming.bind(n, ds);
        report.add("pool " + conf.getProperty("db.url") + " bound as " + names("datasource.names"));
    }

    // ---------------------------------------------------------------- JMS

    private static ConnectionFactory broker() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setBrokerName("sbm");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        if (free("jms.url"))
            broker.addConnector(conf.getProperty("jms.url"));
        broker.start();
        ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory("vm://sbm?create=false");
        cf.setTrustAllPackages(true); // the program sends its own classes in ObjectMessages
        for (String n : names("jms.factories"))
            Naming.bind(n, cf);
        for (String n : names("jms.queues"))
            Naming.bind(n, new ActiveMQQueue(n.substring(n.indexOf('/') + 1)));
        for (String n : names("jms.topics"))
            Naming.bind(n, new ActiveMQTopic(n.substring(n.indexOf('/') + 1)));
        report.add("broker " + conf.getProperty("jms.url") + ", " + names("jms.queues").size() + " queues, "
                + names("jms.topics").size() + " topics");
        return cf;
    }

    /** a client JVM's JMS object for a name the host binds; its factories reach the broker at jms.url */
    static Object clientJms(String name) {
        try {
            if (conf == null)
                load();
            if (names("jms.factories").contains(name)) {
                ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory(conf.getProperty("jms.url"));
                cf.setTrustAllPackages(true);
                return cf;
            }
            if (names("jms.queues").contains(name))
                return new ActiveMQQueue(name.substring(name.indexOf('/') + 1));
            if (names("jms.topics").contains(name))
                return new ActiveMQTopic(name.substring(name.indexOf('/') + 1));
        } catch (Exception e) {
            // no settings on the class path: not a JMS name
        }
        return null;
    }

    // ---------------------------------------------------------------- mail

    private static void mail() throws Exception {
        if (!free("mail.smtp.port") || !free("mail.pop3.port") || !free("mail.imap.port"))
            return;
        GreenMail mail = new GreenMail(new ServerSetup[] { new ServerSetup(port("mail.smtp.port"), "127.0.0.1", "smtp"),
                new ServerSetup(port("mail.pop3.port"), "127.0.0.1", "pop3"),
                new ServerSetup(port("mail.imap.port"), "127.0.0.1", "imap") });
        for (String u : names("mail.users")) {
            String[] p = u.split(":"); // address:login:password
            mail.setUser(p[0], p[1], p[2]);
        }
        try {
            mail.start();
        } catch (RuntimeException taken) { // another JVM took a port since free() looked
            if (!embedded)
                throw taken;
            report.add("mail ports taken by another process: left out in this JVM");
            return;
        }
        report.add("mail smtp/pop3/imap on 127.0.0.1:" + port("mail.smtp.port") + "/" + port("mail.pop3.port") + "/"
                + port("mail.imap.port"));
    }

    // ---------------------------------------------------------------- web

    private static void web() throws Exception {
        jetty = new Server();
        SelectChannelConnector http = new SelectChannelConnector();
        http.setHost("127.0.0.1");
        http.setPort(port("http.port"));
        jetty.addConnector(http);
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        List<WebAppContext> apps = new ArrayList<WebAppContext>();
        File[] dirs = new File(home, conf.getProperty("webapps", "webapps")).listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            WebAppContext app = new WebAppContext(dir.getPath(), "/" + dir.getName());
            app.setParentLoaderPriority(true);
            app.setServletHandler(new ServletHandler() {
                public ServletHolder newServletHolder() { // a <jsp-file> servlet of web.xml compiles as the "jsp" servlet
                    return jsp();
                }
            });
            app.getServletHandler().addServlet(jsp());
            contexts.addHandler(app);
            apps.add(app);
        }
        jetty.setHandler(contexts);
        jetty.start();
        for (WebAppContext app : apps) {
            Throwable t = app.getUnavailableException();
            List<String> missing = new ArrayList<String>();
            File xml = new File(app.getWar(), "WEB-INF/web.xml");
            if (xml.exists()) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(?:listener|servlet|filter)-class>\\s*([\\w.$]+)")
                        .matcher(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    try {
                        Class.forName(m.group(1), false, Start.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        missing.add(m.group(1));
                    }
                }
            }
            report.add("web app " + app.getContextPath() + (t == null ? " on http://127.0.0.1:" + port("http.port") + app.getContextPath()
                    : " not started: " + causes(t)) + (missing.isEmpty() ? "" : ", classes not built: " + missing));
        }
    }

    /**
     * the "jsp" servlet (Jasper, class from Jetty's webdefault.xml) made ready for this JVM: pages compile for Java 8
     * against the class path of the JVM, which Jetty 7 cannot read from the class loader on Java 9+; as the holder of
     * every servlet of web.xml, it does the same for a JSP servlet of a <jsp-file>
     */
    private static ServletHolder jsp() {
        ServletHolder jsp = new ServletHolder() {
            protected void initJspServlet() throws Exception {
                super.initJspServlet();
                setInitParameter("com.sun.appserv.jsp.classpath", System.getProperty("java.class.path"));
                setInitParameter("compilerSourceVM", "1.8");
                setInitParameter("compilerTargetVM", "1.8");
            }
        };
        jsp.setName("jsp");
        return jsp;
    }

    /** the cause chain, each with the program's message id where the exception has one */
    public static String causes(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (; t != null; t = t.getCause()) {
            sb.append(sb.length() == 0 ? "" : " <- ").append(t);
            try {
                sb.append(" [").append(t.getClass().getMethod("getMessageID").invoke(t)).append(']');
            } catch (Exception noId) {
            }
        }
        return sb.toString();
    }

    /** the RMI registry and exported objects listen on 127.0.0.1 only */
    static class Loopback implements RMIServerSocketFactory, Serializable {
        public ServerSocket createServerSocket(int port) throws java.io.IOException {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }

        public boolean equals(Object o) {
            return o instanceof Loopback;
        }

        public int hashCode() {
            return 1;
        }
    }
}
