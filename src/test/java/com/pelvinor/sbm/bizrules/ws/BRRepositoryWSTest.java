/*
 * Tests the repository web service both as a plain object and over SOAP. Projects are deployed
 * either through the session test helper or as a zip of rules/a.drl passed in a DataHandler, and
 * then listing, existence checks and ping are asserted. The SOAP test starts an embedded Jetty on
 * a free port, serves the bizrules web app and calls ping through an Axis dynamic call.
 */
package com.pelvinor.sbm.bizrules.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizrules.jsr94.adapter.BRSessionAdapterTest;
import com.pelvinor.sbm.bizrules.service.BRSessionServiceTest;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BRRepositoryWSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    @Test
    public void pingAnswersAndDeployedProjectIsListedWithItsActiveRuleFiles() throws Exception {
        BRSessionServiceTest.deploy(tmp.getRoot(), "ws");
        BRRepositoryWS ws = new BRRepositoryWS();
        assertTrue(ws.ping());
        // getProjects maps the versioned name ws_V1, built from name ws and version 1, to the list
        // of its rule files.
        assertEquals(Arrays.asList("a.drl"), ws.getProjects().get("ws_V1"));
    }

    @Test
    public void deployedArchiveMakesTheProjectExist() throws Exception {
        new File(BizRulesConfig.self().PROJECTS_HOME()).mkdirs(); // the install's projects folder
        File zip = tmp.newFile("wsdeploy.zip");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
        // The folder entry is written first, then the file entry and its bytes; close finishes the
        // archive before it is read.
        z.putNextEntry(new ZipEntry("rules/"));
        z.putNextEntry(new ZipEntry("rules/a.drl"));
        z.write(BRSessionAdapterTest.DRL.getBytes());
        z.close();
        BRRepositoryWS ws = new BRRepositoryWS();
        // The project is absent beforehand, so the later true comes from this deploy.
        assertFalse(ws.isProjectExists("admin", "wsdeploy_V1"));
        assertTrue(ws.deploy("admin", "wsdeploy_V1", new DataHandler(new FileDataSource(zip))));
        assertTrue(ws.isProjectExists("admin", "wsdeploy_V1"));
    }

    @Test
    public void projectWhoseNameHoldsTheVersionMarkerIsFound() throws Exception {
        BRSessionServiceTest.deploy(tmp.getRoot(), "ws_Vat");
        // ws_Vat already contains _V; deploying as version 1 appends _V1, and the check must still
        // find ws_Vat_V1.
        assertTrue(new BRRepositoryWS().isProjectExists("admin", "ws_Vat_V1"));
    }

    @Test
    public void pingOverSoapThroughTheWebApp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the first connector.
        Server jetty = new Server(0);
        WebAppContext app = new WebAppContext("webapps/bizrules", "/bizrules");
        // Parent-first class loading lets the web app use the classes on the test classpath.
        app.setParentLoaderPriority(true);
        jetty.setHandler(app);
        jetty.start();
        try {
            int port = jetty.getConnectors()[0].getLocalPort();
            Call call = (Call) new Service().createCall();
            call.setTargetEndpointAddress(new URL("http://127.0.0.1:" + port + "/bizrules/services/BRRepositoryWS"));
            // Namespace BRRepositoryWS with operation ping, called with no arguments; the reply
            // comes back as Boolean.TRUE.
            call.setOperationName(new QName("BRRepositoryWS", "ping"));
            assertEquals(Boolean.TRUE, call.invoke(new Object[0]));
        } finally {
            // Stops the server even when the call fails.
            jetty.stop();
        }
    }
}
