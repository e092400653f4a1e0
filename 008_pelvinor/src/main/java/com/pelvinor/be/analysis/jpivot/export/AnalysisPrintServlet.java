/*
 * Serves export requests for a pivot view. The numeric type parameter picks an XSLT stylesheet, a
 * content type and a file extension. Type 2 transforms a drill-down table and writes it as an
 * Excel attachment. Types 0 and 1 render the session's OLAP table component to a DOM, pass print
 * and chart settings to the stylesheet, and transform it; type 0 writes the result directly, while
 * type 1 produces XSL-FO that FOP turns into a PDF in a temp file, which is then streamed back.
 * doPost wraps each request in a WCF RequestContext and invalidates it afterwards.
 */
package com.pelvinor.be.analysis.jpivot.export;

import com.pelvinor.be.analysis.jpivot.chart.AnalysisChartComponent;
import com.pelvinor.be.report.util.ReportUtil;
import com.tonbeller.jpivot.olap.model.Cell;
import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Position;
import com.tonbeller.jpivot.olap.model.Result;
import com.tonbeller.jpivot.olap.navi.MemberTree;
import com.tonbeller.jpivot.print.PrintComponent;
import com.tonbeller.jpivot.table.TableComponent;
import com.tonbeller.wcf.component.Renderable;
import com.tonbeller.wcf.component.RendererParameters;
import com.tonbeller.wcf.controller.RequestContext;
import com.tonbeller.wcf.controller.RequestContextFactoryFinder;
import com.tonbeller.wcf.utils.XmlUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.log4j.Logger;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.data.category.DefaultCategoryDataset;
import org.w3c.dom.Document;

/**
 * Exports the OLAP table (optionally with its chart) to Excel or PDF, and
 * drill-down tables to Excel, using XSLT stylesheets.
 *
 */
public class AnalysisPrintServlet extends HttpServlet
{
    /**
     * Request parameter holding the model reference name of the drill-down table to export.
     */
    private static final String REQUEST_PARAMETER_REF = "ref";

    private static Logger logger = Logger
            .getLogger(AnalysisPrintServlet.class);

    /**
     * Values of the type request parameter. Any other number leaves the stylesheet null, so the
     * request ends without writing a body.
     */
    private static final int XML = 0;
    private static final int PDF = 1;
    private static final int DD_XLS = 2;

    String basePath;
    String filename;

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    @Override
    public void destroy() {
    }

    /**
     * Requires both the cube and type parameters and returns silently if either is missing. cube
     * builds the model names table<cube>, chart<cube> and print<cube>, while id selects the
     * chartState<id> session attribute.
     */
    protected void processRequest(RequestContext context) throws ServletException, IOException {
        HttpServletRequest request = context.getRequest();
        HttpServletResponse response = context.getResponse();

        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd-MMM-yyyy_HHmm");
        // The timestamp suffix keeps downloads made in different minutes from sharing a name, e.g.
        // Sales_<timestamp>.xls.
        String currentDateTime = formatter.format(new Date());

        // fn is reused as a scratch variable for the presence checks before it receives the file
        // name.
        String fn = request.getParameter("cube");
        if (fn == null) {
            return;
        }
        
        fn = request.getParameter("type");
        if (fn == null) {
            return;
        }
        
        fn = request.getParameter("filename");
        String cubeName = request.getParameter("id");
        if (null == fn)
            fn = "BusinessExpert";

        // Control characters, DEL, quotes and backslashes are replaced so the name cannot break
        // the quoted Content-Disposition value built below.
        String baseName = toHeaderFileName(fn) + "_" + currentDateTime;
        String filename = null;

        try {
            String fo_mdxtable_xsl = null;
            // A non-numeric type throws NumberFormatException, which the outer catch turns into a
            // 500 when the response is not yet committed.
            int type = Integer.parseInt(request.getParameter("type"));
            switch (type) {
            case XML:
                fo_mdxtable_xsl = "/WEB-INF/jpivot/table/xls_mdxtable.xsl";
                // Stores mode=excel as a request-scoped renderer parameter for the table rendering
                // that follows; it is removed again once the output has been written.
                RendererParameters.setParameter(context.getRequest(), "mode",
                        "excel", "request");
                response.setContentType("application/vnd.ms-excel");
                filename = baseName + ".xls";
                break;

            case PDF:
                fo_mdxtable_xsl = "/WEB-INF/jpivot/table/fo_mdxtable.xsl";
                RendererParameters.setParameter(context.getRequest(), "mode",
                        "print", "request");
                response.setContentType("application/pdf");
                filename = baseName + ".pdf";
                break;

            case DD_XLS:
                fo_mdxtable_xsl = "/WEB-INF/wcf/wcfdd.xsl";
                RendererParameters.setParameter(context.getRequest(), "mode",
                        "excel", "request");
                response.setContentType("application/vnd.ms-excel");
                filename = baseName + ".xls";
                break;
           }
           // The drill-down export is handled completely here and returns, so the OLAP table and
           // chart code below never runs for type 2.
           if (DD_XLS == type) {
                OutputStream outs = response.getOutputStream();
                PrintWriter out = new PrintWriter(outs);
                response.setHeader("Content-Disposition", "attachment; filename=\""
                        + filename + "\"");

                // render table model
                String ref = request.getParameter(REQUEST_PARAMETER_REF);
                // Returns an empty string when no table component is stored under ref, so only the
                // heading is sent.
                String xml = doDrillDownTableExport(ref, fo_mdxtable_xsl, context);

                // Content-Length is computed from exactly the text written below, encoded with the
                // platform default charset, which is also what the PrintWriter uses.
                response.setContentLength(("<b>" + escapeHtml(fn) + "</b>" + xml).getBytes().length);

                // The escaped file name is written as a bold heading in front of the table markup.
                out.write("<b>" + escapeHtml(fn) + "</b>");
                out.write(xml);

                RendererParameters.removeParameter(context.getRequest(), "mode",
                        "excel", "request");

                // cleanup and close
                out.flush();
                // Closing the writer also closes the servlet output stream beneath it.
                out.close();
                outs.flush();
                return;
            }

            // Only types 0 and 1 reach this point with a stylesheet set, since type 2 has already
            // returned.
            if (fo_mdxtable_xsl != null) {
                boolean paging = true;
                String t = "table" + request.getParameter("cube");
                String c = "chart" + request.getParameter("cube");
                String p = "print" + request.getParameter("cube");

                Map params = new HashMap();

                ServletOutputStream outs = response.getOutputStream();
                PrintWriter out = new PrintWriter(outs);
                HttpSession session = request.getSession();
                response.setHeader("Content-Disposition", "attachment; filename=\""
                        + filename + "\"");

                boolean showChart = false;
                // showChart ends up true only when chartState is "0" or "2"; when the attribute is
                // absent or holds any other value it stays false.
                String chState = (String) session.getAttribute("chartState" + cubeName);
                if (chState != null) {
                    showChart = "0".equals(chState);
                    if (showChart
                            || "2".equals(chState)) {
                        showChart = true;
                    }
                }

                Renderable table = (Renderable) context.getModelReference(t);
                // Without a table component the request ends here, after the content type and
                // disposition headers have already been set.
                if (table == null)
                    return;

                // get print options from print component
                PrintComponent printcomp = (PrintComponent) context.getModelReference(p);
                // print component may be null
                if (printcomp != null) {
                    // Print options become XSLT parameters; custom paper also passes an explicit
                    // page width and height, and only a non-blank title is passed.
                    if (printcomp.isSetTableWidth())
                        params.put("tableWidth", new Double(printcomp.getTableWidth()));
                    if (printcomp.getReportTitle().trim().length() != 0)
                        params.put("reportTitle", printcomp.getReportTitle().trim());
                    params.put("pageOrientation", printcomp.getPageOrientation());
                    params.put("paper.type", printcomp.getPaperType());
                    if (printcomp.getPaperType().equals("custom")) {
                        params.put("pageWidth", new Double(printcomp.getPageWidth()));
                        params.put("pageHeight", new Double(printcomp.getPageHeight()));
                    }
                    params.put("chartPageBreak", new Boolean(printcomp.isChartPageBreak()));
                }
                // The chart is read from the session attribute chart<cube>, not through the
                // context's model references.
                AnalysisChartComponent chart = (AnalysisChartComponent) request.getSession()
                        .getAttribute(c);
               

                // 1 serves as the "no size set" marker, so a missing chart or a 1x1 size falls
                // back to 500 wide by 300 high.
                int chartHeight = chart != null ? chart.getChartHeight() : 1;
                int chartWidth = chart != null ? chart.getChartWidth() : 1;
                // a 1x1 size means no size was set; use the default
                if (1 == chartHeight && 1 == chartWidth) {
                    chartHeight = 300;
                    chartWidth = 500;
                }
              
                // The temp directory gets a trailing separator so that appending the chart file
                // name yields a full path, e.g. /tmp becomes /tmp/.
                String saveToLocalPath = System.getProperty("java.io.tmpdir");
                String fName;
                if (saveToLocalPath != null) {
                    if (!saveToLocalPath.endsWith(File.separator)) {
                        logger.error("Default Directory Does not End With " + File.separator);
                        saveToLocalPath = saveToLocalPath + File.separator;
                    }
                    // saveChartAsPNG writes the image into java.io.tmpdir and returns only its
                    // file name, which is why the path above is prefixed for the PDF case.
                    fName = chart != null ? saveChartToLocalMachine(chart, context, chartWidth, chartHeight) : null;
                } else {
                    fName = chart != null ? saveChartToLocalMachine(chart, context, chartWidth, chartHeight) : null;
                }
                // The image parameters are passed only for a visible chart, even though the PNG is
                // saved whenever a chart component exists.
                if (chart != null && chart.isVisible()) {
                    String sName = request.getServerName();
                    int sPort = request.getServerPort();
                    String cPath = request.getContextPath();
                    String protocol = request.getScheme();
                    String generateChartURL = protocol + "://" + sName + ":" + sPort
                            + cPath + "/GetChart";
                    // For PDF, FOP is given the local file path; for Excel, the stylesheet gets an
                    // absolute URL to the GetChart path of this application, carrying the file
                    // name.
                    if (1 == type)
                        params.put("chartimage", saveToLocalPath + fName);
                    else
                        params.put("chartimage", generateChartURL + "?filename=" + fName);
                    // If either dimension reaches the default, the displayed size becomes 300 by
                    // 500; e.g. width 800 and height 200 give 500x300, while 400x250 is kept. The
                    // PNG keeps the size it was saved with.
                    if (300 <= chartHeight || 500 <= chartWidth) {
                        params.put("chartheight", 300);
                        params.put("chartwidth", 500);
                    }
                    else {
                        params.put("chartheight", chartHeight);
                        params.put("chartwidth", chartWidth);
                    }

                }

                if (showChart )
                    params.put("displayTable", "yes");
                params.put("context", context.getRequest().getContextPath());
                // Marking the component dirty after rendering forces its page count to be
                // recalculated on the next render.
                Document doc = table.render(context);
                /* force recalculation of table.getTotalPages() */
                ((TableComponent) table).setDirty(true);

                // transform by xslt

                DOMSource source = new DOMSource(doc);
                Transformer transformer = XmlUtils.getTransformer(session, fo_mdxtable_xsl,
                        paging);

                // Every collected option is handed to the stylesheet under its map key, including
                // dotted keys such as paper.type.
                Iterator i = params.keySet().iterator();
                while (i.hasNext()) {
                    String key = (String) i.next();
                    transformer.setParameter(key, params.get(key));
                }

                // The whole transformation result is buffered as a string so that its length is
                // known before anything is written.
                StringWriter sw = new StringWriter();
                StreamResult target = new StreamResult(sw);
                transformer.transform(source, target);
                sw.flush();

                if (XML == type) {
                    response.setContentLength(sw.toString().getBytes().length);
                    out.write(sw.toString());
                    RendererParameters.removeParameter(context.getRequest(), "mode",
                            "excel", "request");
                } else {
                    // Both temp files are deleted in the finally block, whether or not the
                    // conversion succeeds.
                    String fo_txn_path = File.createTempFile("FOFile", ".fo").getPath();
                    String pdf_txn_path = File.createTempFile("ResultFO2PDF", ".pdf").getPath();

                    try {
                        RandomAccessFile foFile = new RandomAccessFile(fo_txn_path, "rw");
                        // The FO text is encoded with the transformer's declared output encoding,
                        // or UTF-8 when none is set, so the bytes agree with the encoding declared
                        // in the FO document that FOP parses.
                        String foEncoding = transformer.getOutputProperty(OutputKeys.ENCODING);
                        foFile.write(sw.toString().getBytes(foEncoding != null ? foEncoding : "UTF-8"));
                        foFile.close();
                        new RandomAccessFile(pdf_txn_path, "rw").close();
                        File pdfFile = new File(pdf_txn_path);
                        // convertFO2PDF closes its output stream before returning, so the PDF file
                        // is complete when it is read below.
                        convertFO2PDF(new File(fo_txn_path), pdfFile);

                        // Step 3: Write file to the response.
                        response.setContentType("application/pdf");
                        response.setHeader("Content-Disposition",
                                "attachment; filename=\"" + filename + "\"");

                        // Copies the PDF to the response in 1 KB chunks until read returns -1.
                        int read = 0;
                        byte[] bytes = new byte[1024];

                        FileInputStream fis = new FileInputStream(new File(pdf_txn_path));
                        try {
                            OutputStream os = response.getOutputStream();
                            while ((read = fis.read(bytes)) != -1) {
                                os.write(bytes, 0, read);
                            }
                            os.flush();
                            os.close();
                        } finally {
                            fis.close();
                        }
                        RendererParameters.removeParameter(context.getRequest(), "mode",
                                "print", "request");
                    } catch (Exception e) {
                        logger.error("Error while Exporting:", e);
                        // Once bytes have been streamed the response is committed and a status can
                        // no longer be sent, so the error is then only logged.
                        if (!response.isCommitted())
                            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    } finally {
                        new File(fo_txn_path).delete();
                        new File(pdf_txn_path).delete();

                    }
                }
                // For type 0 this pushes the buffered spreadsheet text out to the client.
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            // Catches failures from both export branches; the 500 status is sent only while the
            // response is still uncommitted.
            logger.error("Error while Exporting:", e);
            if (!response.isCommitted())
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Converts an FO file to a PDF file using FOP
     * 
     * @param fo
     *            the FO file
     * @param pdf
     *            the target PDF file
     *            <p/>
     * @throws IOException
     *             In case of an I/O problem
     * @throws FOPException
     *             In case of a FOP problem
     */
    public void convertFO2PDF(File fo, File pdf) throws IOException, FOPException {
        // An identity transformer parses the FO file and feeds its SAX events into FOP's default
        // handler, which writes PDF to the buffered file stream. Any failure is printed and
        // rethrown wrapped in FOPException, and the stream is closed in every case.
        OutputStream out = null;
        try {
            // Step 1: Construct a FopFactory
            FopFactory fopFactory = FopFactory.newInstance();

            // Step 2: Set up output stream.
            FOUserAgent userAgent = fopFactory.newFOUserAgent();
            out = new FileOutputStream(pdf);
            // Closing this buffered wrapper in the finally block flushes it and closes the
            // underlying file stream.
            out = new BufferedOutputStream(out);
            // Step 3: Construct fop with desired output format
            Fop fop = fopFactory.newFop("application/pdf", userAgent, out);

            // Step 4: Setup JAXP using identity transformer
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer(); // identity
                                                                // transformer

            // Step 5: Setup input and output for XSLT transformation
            // Setup input stream
            StreamSource src = new StreamSource(fo);

            // Resulting SAX events (the generated FO) must be piped through to
            // FOP
            SAXResult res = new SAXResult(fop.getDefaultHandler());

            // Step 6: Start XSLT transformation and FOP processing
            transformer.transform(src, res);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            throw new FOPException(e);
        } finally {
            if (null != out)
                out.close();
        }
    }

    /**
     * Handles an export request.
     */
    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        // The context is invalidated in finally, so it is released even when processRequest
        // throws.
        RequestContext rc = RequestContextFactoryFinder.createContext(req, resp, true);
        try {
            processRequest(rc);
        } finally {
            rc.invalidate();
        }
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        // GET requests are handled exactly like POST, so export links can be plain URLs.
        doPost(req, resp);
    }

    @Override
    public String getServletInfo() {
        return "Export OLAP table";
    }

    /**
     * Escapes the five HTML-special characters so a user-supplied file name is shown as text; e.g.
     * A<B&C becomes A&lt;B&amp;C.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces characters below 0x20, DEL, double quotes and backslashes with underscores; e.g.
     * Q"1 becomes Q_1, while other characters pass through unchanged.
     */
    private static String toHeaderFileName(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch < 0x20 || ch == 0x7f || ch == '"' || ch == '\\')
                sb.append('_');
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Builds a static chart from the current query result and saves it as a PNG at the given size,
     * returning the generated file name. On failure the error is passed to ReportUtil.throwEx, and
     * the method otherwise returns the empty initial name.
     */
    public String saveChartToLocalMachine(AnalysisChartComponent chart, RequestContext rc,
            int _chartWidth, int _chartHeight) {
        String fileName = "";
        try {
            fileName = ServletUtilities.saveChartAsPNG(chart.createStaticChart(build2dimDataset(rc)),
                    _chartWidth, _chartHeight,
                    new ChartRenderingInfo(new StandardEntityCollection()), rc.getSession());
        } catch (Exception e) {
            ReportUtil.throwEx("BE_MSG_1611", "AnalysisPrintServlet.saveChartToLocalMachine");
        }

        return fileName;
    }

    /**
     * Axis 0 positions become the series keys and axis 1 positions the categories. Only finite
     * numeric cells are added, so empty or text cells leave gaps in the chart.
     */
    private DefaultCategoryDataset build2dimDataset(RequestContext rc) {
        Result result = null;
        // The chart data always comes from the model stored as query01, whatever cube the request
        // names.
        OlapModel model = (OlapModel) rc.getModelReference("query01");
        try {
            result = model.getResult();
        } catch (Throwable t) {
            ReportUtil.throwEx("BE_MSG_1726", "AnalysisPrintServlet.build2dimDataset", t,
                    new Object[0]);
        }
        String rowIdx = "";
        String columnIdx = "";

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        List expRows = result.getAxes()[0].getPositions();
        int rowCount = expRows.size();

        List expColumns = result.getAxes()[1].getPositions();
        int columnCount = expColumns.size();

        List cells = result.getCells();
        MemberTree memTree = (MemberTree) model.getExtension("memberTree");
        for (int i = 0; i < rowCount; i++) {

            Position row = (Position) expRows.get(i);
            rowIdx = buildName(memTree, row.getMembers());
            // buildName always ends with a dot, which is stripped here; e.g. Europe.France.
            // becomes Europe.France.
            rowIdx = rowIdx.substring(0, rowIdx.lastIndexOf('.'));

            for (int k = 0; k < columnCount; k++) {

                Position column = (Position) expColumns.get(k);
                columnIdx = buildName(memTree, column.getMembers());
                columnIdx = columnIdx.substring(0, columnIdx.lastIndexOf('.'));

                // Labels built from members called #null are shown as "-" in the chart categories.
                if (columnIdx.contains("#null"))
                    columnIdx = columnIdx.replace("#null", "-");
                // Cells are stored with the axis 0 position varying fastest: with 3 rows, the cell
                // for row 1 and column 2 is at index 1 + 2*3 = 7.
                Cell cell = (Cell) cells.get(i + k * rowCount);
                Number d = getNumberValue(cell, rc.getLocale());

                if (isNumber(d))
                    dataset.addValue(d, rowIdx.toString(), columnIdx.toString());
            }
        }
        return dataset;
    }

    /**
     * Walks each member, last to first, up through its ancestors and prepends each label, so the
     * outermost ancestor comes first and the result ends with a dot. A level is labelled only
     * once.
     */
    private String buildName(MemberTree tree, Member[] members) {
        String ret = new String();
        Map usedLevels = new HashMap();
        Map usedHierarchies = new HashMap();

        for (int i = members.length - 1; i >= 0; i--) {
            Member m = members[i];
            while (m != null) {
                // Levels are stored in the map as values, so this check compares against the level
                // objects themselves and not their string keys.
                if (!usedLevels.containsValue(m.getLevel())) {
                    usedLevels.put(m.getLevel().toString(), m.getLevel());
                    Hierarchy hierarchy = m.getLevel().getHierarchy();
                    // a root member is only labelled once per hierarchy, unless the hierarchy has several roots
                    if (m.getRootDistance() != 0
                            || !usedHierarchies.containsValue(hierarchy)
                            || tree.getRootMembers(hierarchy).length > 1) {
                        usedHierarchies.put(hierarchy.toString(), hierarchy);
                        ret = m.getLabel() + "." + ret;
                    }
                }

                m = tree.getParent(m);
            }
        }

        return ret;
    }

    /**
     * Returns the cell value when it is a Number; any other value fails the cast and yields null.
     */
    private Number getNumberValue(Cell cell, Locale locale) {
        Object value = cell.getValue();

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalFormatSymbols(symbols);
        Number nval = null;
        try {
            nval = (Number) value;
        } catch (Exception nfe) {
            nval = null;
        }
        return nval;
    }

    /**
     * Rejects null, infinite and NaN values, leaving only values that can be plotted.
     */
    private boolean isNumber(Number d) {
        if (d == null)
            return false;

        double value = d.doubleValue();

        if (Double.isInfinite(value))
            return false;
        if (Double.isNaN(value))
            return false;

        return true;
    }

    /**
     * Renders the drill-down table stored under ref with paging switched off, so every row is
     * exported, then transforms the DOM with the given stylesheet. Paging is switched back on in
     * finally, and an empty string is returned when no component exists.
     */
    private String doDrillDownTableExport(String ref, String xsl, RequestContext context) {
        HttpSession session = context.getRequest().getSession();
        String xml = "";
        boolean paging = true;

        com.tonbeller.wcf.table.TableComponent tableComp =
                (com.tonbeller.wcf.table.TableComponent) context.getModelReference(ref);
        Renderable drilDownTable = tableComp;
        if (drilDownTable != null) {
            // render table model
            Document doc = null;
            tableComp.setPageable(false);
            try {
                doc = drilDownTable.render(context);
            } catch (Throwable t) {
                ReportUtil.throwEx("BE_MSG_1727",
                        "AnalysisPrintServlet.doDrillDownTableExport", t, new Object[0]);
            } finally {
                tableComp.setPageable(true);
            }

            // transform by xslt
            DOMSource source = new DOMSource(doc);
            // The same paging flag as the OLAP export is passed when obtaining the transformer.
            Transformer transformer = XmlUtils.getTransformer(session, xsl, paging);
            StringWriter sw = new StringWriter();
            StreamResult target = new StreamResult(sw);
            try {
                transformer.transform(source, target);
            } catch (Throwable t) {
                ReportUtil.throwEx("BE_MSG_1727",
                        "AnalysisPrintServlet.doDrillDownTableExport", t, new Object[0]);
            }
            sw.flush();
            xml = sw.toString();
        }
        return xml;
    }
}
