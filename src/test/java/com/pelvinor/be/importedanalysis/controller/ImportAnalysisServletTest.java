/*
 * Runs ImportAnalysisServlet in an embedded Jetty server, next to a confirmation page and the REST
 * service that deploys resource bundles, and uploads analysis files through it. Setup signs a
 * session in and creates a small claims table for the imported cube. Teardown stops the server,
 * deletes the ImpTest analyses and drops the table. Each upload is a text file of be.* properties
 * and a Mondrian schema, either alone or zipped with resource bundles. The tests check the
 * confirmation page, what AnalysisManager finds stored and which bundle files appear on disk.
 */
package com.pelvinor.be.importedanalysis.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.be.importedanalysis.util.ImportedAnalysisConstants;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;
import com.pelvinor.be.importedanalysis.webservices.ResourceBundleDeployerWebService;
import com.pelvinor.bm.analysis.AnalysisBean;
import com.pelvinor.bm.analysis.AnalysisManager;
import com.pelvinor.common.filters.Manager;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.cxf.jaxrs.servlet.CXFNonSpringJaxrsServlet;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportAnalysisServletTest {

    /** signs the session in: puts the portal bean bizManage */
    public static class SignIn extends HttpServlet {
        protected void service(HttpServletRequest req, HttpServletResponse res) {
            BizManageBean bizManage = new BizManageBean();
            bizManage.init("importTestUser", Locale.US, TimeZone.getDefault(), null);
            req.getSession().setAttribute("bizManage", bizManage);
        }
    }

    /** shows the import result like import_cnf.jsp */
    public static class Confirmation extends HttpServlet {
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            Object error = req.getAttribute("importError");
            // An import error is printed after the prefix error:, and otherwise the validation and
            // persist result is printed, which a good upload makes SUCCESS.
            res.getWriter().print(error != null ? "error: " + error
                    : req.getAttribute(ImportedAnalysisConstants.VALIDATION_PERSIST_STATS));
        }
    }

    private static Server server;
    private static String base;
    /**
     * One client serves all requests; DefaultHttpClient keeps the cookies it receives, so the
     * session from /signin goes with every later upload.
     */
    private static final DefaultHttpClient client = new DefaultHttpClient();

    /**
     * Runs one update on a fresh connection from Manager, closing the statement and then the
     * connection.
     */
    private static void sql(String sql) throws Exception {
        Connection c = new Manager().getConnection();
        try (Statement st = c.createStatement()) {
            st.executeUpdate(sql);
        } finally {
            c.close();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        new File(ImportedAnalysisConstants.SBM_TEMP_DIR).mkdirs();
        // This is the table named in the schema that analysisFile writes, so that validating the
        // MDX against cube Claims has a table to read.
        sql("CREATE TABLE IF NOT EXISTS imptest_claims (status VARCHAR(16), amount NUMERIC)");
        server = new Server();
        // this node, as sbm.web.url names it, so that imported bundles are deployed here
        SelectChannelConnector http = new SelectChannelConnector();
        http.setHost("127.0.0.1");
        // URL.getPort gives -1 when sbm.web.url names no port.
        http.setPort(new URL(ImportedAnalysisUtil.getSBMWEBURL()).getPort());
        server.addConnector(http);
        ServletContextHandler sbm = new ServletContextHandler(ServletContextHandler.SESSIONS);
        sbm.setContextPath("/sbm");
        sbm.addServlet(new ServletHolder(new SignIn()), "/signin");
        sbm.addServlet(new ServletHolder(new ImportAnalysisServlet()), "/bpmportal/be/ImportAnalysisServlet");
        sbm.addServlet(new ServletHolder(new Confirmation()), "/bpmportal/be/import_cnf.jsp");
        // The bundle deploy service is served by this same server, so bundles from an uploaded zip
        // can be deployed here.
        ServletHolder cxf = new ServletHolder(new CXFNonSpringJaxrsServlet());
        cxf.setInitParameter("jaxrs.serviceClasses", ResourceBundleDeployerWebService.class.getName());
        sbm.addServlet(cxf, "/cxfws/resourceBundleDeployRESTService/*");
        server.setHandler(sbm);
        server.start();
        base = "http://127.0.0.1:" + http.getLocalPort() + "/sbm";
        // Consuming the body frees the client's connection, and the session cookie stays with the
        // client for the tests.
        EntityUtils.consume(client.execute(new HttpGet(base + "/signin")).getEntity());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        // The rows are removed after the server stops; every analysis name used in these tests
        // starts with ImpTest.
        sql("DELETE FROM ANALYSIS WHERE NAME LIKE 'ImpTest%'");
        sql("DROP TABLE imptest_claims");
    }

    /**
     * Builds an import file: be.* property lines first, then the schema XML of cube Claims over
     * imptest_claims. The cube argument names the MDX target, so any name other than Claims gives
     * a query on a cube the schema lacks.
     */
    private static String analysisFile(String name, String cube) {
        return ("be.analysisname=" + name + "\nbe.analysisdesc=imported\n"
                + "be.db.url=jdbc:postgresql://127.0.0.1:5432/sbm\nbe.db.user=postgres\nbe.db.encrypted=false\n"
                + "be.db.password=x\nbe.db.driver=org.postgresql.Driver\n"
                + "be.mdxquery=select NON EMPTY {[Measures].[Amount]} ON COLUMNS from [" + cube + "]\nbe.validate=true\n"
                + "<?xml version=\"1.0\"?>\n<Schema name=\"Claims\">\n<Cube name=\"Claims\"><Table name=\"imptest_claims\"/>"
                + "<Measure name=\"Amount\" column=\"amount\" aggregator=\"sum\"/></Cube>\n</Schema>\n");
    }

    /**
     * Writes the file as <name>.txt into a fresh temp directory and returns the page body of the
     * upload.
     */
    private static String upload(String name, String cube) throws Exception {
        File txt = new File(Files.createTempDirectory("imp").toFile(), name + ".txt");
        txt.deleteOnExit();
        Files.write(txt.toPath(), analysisFile(name, cube).getBytes("UTF-8"));
        return post(txt);
    }

    private static String post(File file) throws Exception {
        HttpPost post = new HttpPost(base + "/bpmportal/be/ImportAnalysisServlet");
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(file));
        post.setEntity(entity);
        return EntityUtils.toString(client.execute(post).getEntity());
    }

    /**
     * Gives null when no analysis of that name is stored, which the refused-cube test relies on.
     */
    private static AnalysisBean stored(String name) {
        return new AnalysisManager(new BizManageBean()).retrieveAnalysisByName(name);
    }

    @Test
    public void analysisFileIsValidatedAndStoredOnce() throws Exception {
        assertEquals("SUCCESS", upload("ImpTest1", "Claims"));
        AnalysisBean analysis = stored("ImpTest1");
        assertNotNull(analysis);
        assertEquals(6, analysis.getAnalysisType());
        // The stored default query lacks NON EMPTY: select NON EMPTY {…} becomes select  {…}, with
        // the spaces on both sides of the removed words kept.
        assertEquals("select  {[Measures].[Amount]} ON COLUMNS from [Claims]", analysis.getDefaultQuery());

        // A second upload under the same name must be refused on the confirmation page.
        String again = upload("ImpTest1", "Claims");
        assertTrue(again, again.startsWith("error: ") && again.contains("Analysis ImpTest1 already exists."));
    }

    @Test
    public void mdxOnAnUnknownCubeIsRefused() throws Exception {
        String page = upload("ImpTest2", "Nope");
        assertTrue(page, page.startsWith("error: ") && page.contains("[Nope]"));
        assertNull(stored("ImpTest2"));
    }

    @Test
    public void bundlesOfAZipAreDeployedToThisNode() throws Exception {
        File zip = new File(Files.createTempDirectory("imp").toFile(), "ImpTest3.zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ImpTest3.txt"));
            out.write(analysisFile("ImpTest3", "Claims").getBytes("UTF-8"));
            // A folder entry properties/ is followed by two bundles inside it, which are expected
            // to land in ANALYSIS_PROPS_PATH.
            out.putNextEntry(new ZipEntry("properties/"));
            for (String bundle : new String[] { "ImpTest3.properties", "ImpTest3_fr.properties" }) {
                out.putNextEntry(new ZipEntry("properties/" + bundle));
                out.write("be.sys.year=Year\n".getBytes("ISO-8859-1"));
            }
        }
        File deployed = new File(ImportedAnalysisConstants.ANALYSIS_PROPS_PATH);
        deployed.mkdirs();
        try {
            assertEquals("SUCCESS", post(zip));
            assertNotNull(stored("ImpTest3"));
            assertTrue(new File(deployed, "ImpTest3.properties").isFile());
            assertTrue(new File(deployed, "ImpTest3_fr.properties").isFile());
        } finally {
            new File(deployed, "ImpTest3.properties").delete();
            new File(deployed, "ImpTest3_fr.properties").delete();
        }
    }
}
