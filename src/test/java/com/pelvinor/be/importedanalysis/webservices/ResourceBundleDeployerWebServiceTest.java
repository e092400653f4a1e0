/*
 * Tests the resource bundle deployer REST service through its client class ResourceBundleDeployer.
 * A zip posted to deploy is unpacked into ANALYSIS_PROPS_PATH, and delete removes the bundles of a
 * name. An entry whose path leaves that folder is refused with status 500. A fresh Jetty server is
 * started before each test and stopped after it, and the RBDTest bundles are deleted afterwards.
 */
package com.pelvinor.be.importedanalysis.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.be.importedanalysis.ResourceBundleDeployer;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.cxf.jaxrs.servlet.CXFNonSpringJaxrsServlet;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResourceBundleDeployerWebServiceTest {

    private Server server;
    private String url;
    private final File dir = new File(ImportedAnalysisConstants.ANALYSIS_PROPS_PATH);

    @Before
    public void start() throws Exception {
        server = new Server();
        SelectChannelConnector http = new SelectChannelConnector();
        http.setHost("127.0.0.1");
        server.addConnector(http);
        ServletContextHandler sbm = new ServletContextHandler(ServletContextHandler.SESSIONS);
        sbm.setContextPath("/sbm");
        ServletHolder cxf = new ServletHolder(new CXFNonSpringJaxrsServlet());
        cxf.setInitParameter("jaxrs.serviceClasses", ResourceBundleDeployerWebService.class.getName());
        // The multipart provider lets CXF read the uploaded zip from the multipart body.
        cxf.setInitParameter("jaxrs.providers", "org.apache.cxf.jaxrs.provider.MultipartProvider");
        sbm.addServlet(cxf, "/cxfws/resourceBundleDeployRESTService/*");
        server.setHandler(sbm);
        server.start();
        // The URL ends with a slash so that the operation names deploy and delete can be appended.
        url = "http://127.0.0.1:" + http.getLocalPort() + "/sbm/cxfws/resourceBundleDeployRESTService/resourceBundleDeployerService/";
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // Removes bundles a test may have left behind; File.delete simply returns false when the
        // file is absent.
        for (String name : new String[] { "RBDTest.properties", "RBDTest_fr.properties" })
            new File(dir, name).delete();
    }

    /**
     * Every entry gets the same one-line bundle text, and each entry is closed before the next one
     * starts.
     */
    private static File zip(String... entries) throws Exception {
        File zip = File.createTempFile("RBDTest", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write("be.sys.year=Year\n".getBytes("ISO-8859-1"));
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * The zip goes into the multipart part named fileContent, and the returned value is the HTTP
     * status of the deploy call.
     */
    private int deploy(File zip) {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("fileContent", new FileBody(zip));
        return new ResourceBundleDeployer().deployResourceBundle(url + "deploy", entity);
    }

    @Test
    public void bundlesAreUnzippedThenDeleted() throws Exception {
        assertEquals(200, deploy(zip("RBDTest.properties", "RBDTest_fr.properties")));
        assertTrue(new File(dir, "RBDTest.properties").isFile());
        assertTrue(new File(dir, "RBDTest_fr.properties").isFile());

        // Undeploying by the base name RBDTest removes the French bundle as well as the base one.
        assertEquals(200, new ResourceBundleDeployer().unDeployResourceBundle(url + "delete", "RBDTest"));
        assertFalse(new File(dir, "RBDTest.properties").exists());
        assertFalse(new File(dir, "RBDTest_fr.properties").exists());
    }

    @Test
    public void entryOutsideTheFolderIsRefused() throws Exception {
        ResourceBundleDeployer deployer = new ResourceBundleDeployer();
        MultipartEntity entity = new MultipartEntity();
        // The entry name climbs out of the bundle folder with ../, and nothing may be written to
        // that folder's parent.
        entity.addPart("fileContent", new FileBody(zip("../RBDTestEscape.properties")));
        assertEquals(500, deployer.deployResourceBundle(url + "deploy", entity));
        // The deployer keeps the message of its last call, which here must start with Error:.
        assertTrue(deployer.getDeployMessage(), deployer.getDeployMessage().startsWith("Error: "));
        assertFalse(new File(dir.getParentFile(), "RBDTestEscape.properties").exists());
    }
}
