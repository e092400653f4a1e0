/*
 * Runs AnalysisPrintServlet in an embedded Jetty server and checks its spreadsheet, PDF and
 * drill-through exports. A Setup servlet is called once to fill an HTTP session with a fixed pivot
 * table, chart, print settings and drill-through table. Its session cookie is then sent with every
 * export request so that the servlet finds those objects. The query parameters cube, id and ref
 * pick the session attributes, and type picks the export format.
 */
package com.pelvinor.be.analysis.jpivot.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.be.analysis.jpivot.chart.AnalysisChartComponent;
import com.pelvinor.common.SBM;
import com.tonbeller.jpivot.mondrian.MondrianDimension;
import com.tonbeller.jpivot.mondrian.MondrianHierarchy;
import com.tonbeller.jpivot.mondrian.MondrianLevel;
import com.tonbeller.jpivot.mondrian.MondrianMember;
import com.tonbeller.jpivot.mondrian.MondrianModel;
import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.impl.AxisImpl;
import com.tonbeller.jpivot.olap.model.impl.CellImpl;
import com.tonbeller.jpivot.olap.model.impl.PositionImpl;
import com.tonbeller.jpivot.olap.model.impl.ResultImpl;
import com.tonbeller.jpivot.olap.navi.MemberTree;
import com.tonbeller.jpivot.print.PrintComponent;
import com.tonbeller.jpivot.table.TableComponent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AnalysisPrintServletTest {

    /** puts a 2x2 pivot table, its chart, print settings and a drill-through table into the session */
    public static class Setup extends HttpServlet {
        protected void service(HttpServletRequest req, HttpServletResponse res) {
            Hierarchy status = new MondrianHierarchy(new MondrianDimension(() -> "Status"));
            Hierarchy year = new MondrianHierarchy(new MondrianDimension(() -> "Year"));
            Axis rows = axis(status, "Open", "Closed");
            Axis columns = axis(year, "2025", "2026");
            // The cells are listed as 11, 22, 33, 44 over the status axis (first in the array) and
            // the year axis. The spreadsheet test expects them grouped by year: the 2025 row holds
            // 11.0 and 22.0, and the 2026 row holds 33.0 and 44.0.
            MondrianModel model = new MondrianModel(new ResultImpl(new Axis[] { rows, columns },
                    Arrays.asList(new CellImpl(11.0), new CellImpl(22.0), new CellImpl(33.0), new CellImpl(44.0)), null),
                    new Member[0]);
            // A stub member tree that gives two root slots, both null, and no parent for any
            // member.
            model.addExtension("memberTree", new MemberTree() {
                public Member[] getRootMembers(Hierarchy hierarchy) {
                    return new Member[2];
                }

                public Member getParent(Member member) {
                    return null;
                }
            });
            PrintComponent print = new PrintComponent();
            print.setReportTitle("Cases by status");
            HttpSession session = req.getSession();
            // tableC1, chartC1 and printC1 carry the cube=C1 of the export URL, chartState7
            // carries its id=7, and drill01 is the name that ref points to.
            session.setAttribute("query01", model);
            session.setAttribute("tableC1", new TableComponent(model));
            session.setAttribute("chartC1", new AnalysisChartComponent());
            session.setAttribute("printC1", print);
            session.setAttribute("chartState7", "0");
            session.setAttribute("drill01", new com.tonbeller.wcf.table.TableComponent(new String[] { "Case", "Amount" },
                    Collections.singletonList(new Object[] { "C-17", 250 })));
        }

        /**
         * Builds one position per label, each with a single member on a level named after the
         * hierarchy's label.
         */
        private static Axis axis(Hierarchy hierarchy, String... labels) {
            MondrianLevel level = new MondrianLevel(hierarchy.getLabel(), hierarchy);
            PositionImpl[] positions = new PositionImpl[labels.length];
            for (int i = 0; i < labels.length; i++)
                positions[i] = new PositionImpl(new Member[] { new MondrianMember(labels[i], level, null) });
            return new AxisImpl(Arrays.asList(positions));
        }
    }

    private static Server server;
    private static String base;
    /**
     * The session cookie from Setup, kept as name=value and sent with every export so that the
     * servlet sees the same session.
     */
    private static String cookie;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server();
        SelectChannelConnector http = new SelectChannelConnector();
        http.setHost("127.0.0.1");
        server.addConnector(http);
        // Sessions must be enabled, or the attributes that Setup stores would not outlive its
        // request.
        ServletContextHandler sbm = new ServletContextHandler(ServletContextHandler.SESSIONS);
        sbm.setContextPath("/sbm");
        sbm.setResourceBase(SBM.getSBMRoot() + "/webapps/sbm");
        sbm.addServlet(new ServletHolder(new Setup()), "/setup");
        sbm.addServlet(new ServletHolder(new AnalysisPrintServlet()), "/bpmportal/be/print");
        server.setHandler(sbm);
        server.start();
        // No port is set on the connector, so the URL is built from the port the connector reports
        // after start.
        base = "http://127.0.0.1:" + http.getLocalPort() + "/sbm";
        HttpURLConnection setup = (HttpURLConnection) new URL(base + "/setup").openConnection();
        // Reading the response code makes the request happen before the Set-Cookie header is read;
        // keeping only the part before the first semicolon drops the cookie attributes.
        setup.getResponseCode();
        cookie = setup.getHeaderField("Set-Cookie").split(";")[0];
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Type 0 gives the spreadsheet, 1 the PDF and 2 the drill-through rows, as the tests below use
     * them; any status other than 200 fails the calling test here.
     */
    private static HttpURLConnection export(String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/bpmportal/be/print?cube=C1&id=7&filename=Cases&ref=drill01&type="
                + type).openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        return c;
    }

    private static String body(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return IOUtils.toString(in, "UTF-8");
        }
    }

    @Test
    public void spreadsheetHoldsTheFourValues() throws Exception {
        HttpURLConnection c = export("0");
        String xls = body(c);
        // The content type may carry a charset parameter, so only the part before the semicolon is
        // compared.
        assertEquals("application/vnd.ms-excel", c.getContentType().split(";")[0]);
        assertTrue(xls, xls.contains("<td>2025</td><td>11.0</td><td>22.0</td>") && xls.contains("<td>2026</td><td>33.0</td><td>44.0</td>"));
    }

    /** the inflated content streams of a PDF */
    private static String pdfText(String pdf) throws Exception {
        StringBuilder text = new StringBuilder();
        // A lazy, dot-all match runs from each stream keyword to the next endstream. Every body is
        // tried with the deflate decoder, and a body that fails to decode is skipped.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)stream\r?\n(.*?)endstream").matcher(pdf);
        while (m.find()) {
            // ISO-8859-1 maps each char back to exactly one byte, so the binary stream survives
            // the round trip through a string.
            try (InputStream in = new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(m.group(1).getBytes("ISO-8859-1")))) {
                text.append(IOUtils.toString(in, "ISO-8859-1"));
            } catch (IOException notDeflated) {
                // images and fonts
            }
        }
        return text.toString();
    }

    @Test
    public void pdfHoldsTitleAndValues() throws Exception {
        HttpURLConnection c = export("1");
        assertEquals("application/pdf", c.getContentType());
        String pdf = new String(IOUtils.toByteArray(c.getInputStream()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        String text = pdfText(pdf);
        // Text shown in a PDF content stream is written as a string in parentheses, so each
        // expected value is searched for in that form.
        for (String s : new String[] { "(Cases by status)", "(11.0)", "(22.0)", "(33.0)", "(44.0)" })
            assertTrue(s, text.contains(s));
    }

    @Test
    public void drillThroughRowsAreExported() throws Exception {
        String xls = body(export("2"));
        // The drill-through export begins with the filename in bold, followed by its rows as table
        // cells.
        assertTrue(xls, xls.startsWith("<b>Cases</b>") && xls.contains("<td>C-17</td><td>250</td>"));
    }
}
