package apphost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.naming.InitialContext;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSB;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.util.BizRulesJNDIUtil;

/** The host started in this JVM serves the program's beans, message-driven beans and web apps. */
public class StartTest {

    @BeforeClass
    public static void up() throws Exception {
        Start.up(false); // ports another test JVM holds are left out
        Start.up(true);
    }

    /** the program's own lookup (sbmjndi.properties) finds the home; the call reaches the bean and its answer comes back */
    @Test
    public void sessionBeanCallThroughJndiReachesTheBean() throws Exception {
        BRStatelessRuleSessionSB session = BizRulesJNDIUtil.getStatelessHome().create();
        try {
            session.executeRules("no/such/ruleset", new ArrayList(), null);
            fail("an unknown rule set cannot run");
        } catch (BizRulesException beanAnswer) {
            // the bean's own exception, not a RemoteException of the host
        }
    }

    /** a web app folder is served on 127.0.0.1: its servlet (bizrules: AxisServlet at /services/*) answers */
    @Test
    public void servletAnswersOverHttp() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Start.conf.getProperty("http.port")
                + "/bizrules/services/NoSuchService").openConnection();
        assertEquals(404, c.getResponseCode());
        try (InputStream in = c.getErrorStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("No service is available at this URL"));
        }
    }

    /** BLServiceMDB gets BL_START on the admin topic (its selector) and answers: the engine refuses to start (licence) */
    @Test
    public void mdbReceivesMessageSentToItsDestination() throws Exception {
        Assume.assumeTrue("BLServiceMDB not built yet", Start.report.stream().anyMatch(l -> l.startsWith("listening BLServiceMDB")));
        InitialContext ic = new InitialContext();
        Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
        try {
            c.start();
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            TemporaryQueue replies = s.createTemporaryQueue();
            Message m = s.createTextMessage("");
            m.setStringProperty("TYPE", "BLSERVICEMDB");
            m.setStringProperty("CLUSTER_OPERATION", "BL_START");
            m.setJMSReplyTo(replies);
            s.createProducer((Destination) ic.lookup("jms/BLAdminTopic")).send(m);
            Message reply = s.createConsumer(replies).receive(20000);
            assertNotNull("no answer from BLServiceMDB", reply);
            assertTrue(reply.getStringProperty("SERVER_MSG").startsWith("BizLogic Server failed to start"));
        } finally {
            c.close();
        }
    }

    /** the BizLogic web app starts the engine, which stops at the licence check; the start reports it */
    @Test
    public void startReportsTheLicenceRefusal() throws Exception {
        try {
            Class.forName("com.pelvinor.sbm.bizlogic.web.listener.BLContextListener");
        } catch (ClassNotFoundException notBuilt) {
            Assume.assumeTrue("BLContextListener not built yet", false);
        }
        assertTrue(String.join("\n", Start.report), Start.report.stream().anyMatch(l -> l.startsWith("web app /bizlogic not started")
                && l.contains("[BizLogic_ERR_1523]")));
    }
}
