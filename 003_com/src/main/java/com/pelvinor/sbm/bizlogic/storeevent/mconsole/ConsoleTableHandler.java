/*
 * Reads the application's ConsoleTable.xml with a SAX parser while it is being constructed, and
 * turns each consoletable element into a ConsoleTable that callers then get from getTableList.
 * startElement opens a table and fills it from its attributes, characters collects element text,
 * and endElement applies that text to the current table. The shared consoleTable and buffer fields
 * tie these callbacks together in document order. Parse and I/O failures are logged as warnings,
 * not thrown, so the list keeps only the tables finished before a failure.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

/**
 * ConsoleTableHandler will create the table list
 */
public class ConsoleTableHandler extends HandlerBase {
    /**
     * The app must already answer getDB, getPath, getCounter and the reflection getters, because
     * parsing runs here before the constructor returns.
     */
    public ConsoleTableHandler(SbmApp a) {
        app = a;
        dbtype = app.getDB();
        tableList = new Vector();
        startParsing();
    }

    public void startElement(String str, AttributeList attributelist) {
        
        // Each start tag replaces the buffer, so at an end tag it holds only the text since the
        // latest start tag, which for a leaf element such as maxrows is its content.
        buffer = new StringBuffer();
        element = str.toLowerCase();

        if (element.equals("consoletable")) {
            // Every table gets the application's database vendor and counter.
            consoleTable = new ConsoleTable(app.getDB(), app
                    .getCounter());
            consoleTable.setName(attributelist.getValue("name"));
            consoleTable.setTimeColumn(attributelist
                    .getValue("timecolumn"));
            // A missing attribute yields null; a missing onerowper or updatefrequency is ignored.
            consoleTable.setOneRowPer(attributelist
                    .getValue("onerowper"));
            consoleTable.setUpdateFrequency(attributelist
                    .getValue("updatefrequency"));
            // ConsoleTable.populate later invokes one of these two methods on this populator
            // object.
            consoleTable.setReflection(app.getPopObject(), app.getInsert(), app
                    .getUpdate());
        }
    }

    /**
     * SAX may deliver an element's text in several chunks, so each chunk is appended.
     */
    public void characters(char ac[], int i, int j) {
        appendBuffer(new String(ac, i, j));
    }

    private void appendBuffer(String s) {
        if (buffer == null) {
            buffer = new StringBuffer();
        }
        buffer.append(s);
    }

    /**
     * Child elements act on the table opened by the latest consoletable start tag, and the table
     * joins the list only at its end tag.
     */
    public void endElement(String str) {
        // Schema elements are checked against the database name MConsole reports, not the app's
        // vendor. A schema for another vendor leaves the schema unchanged, for example an
        // oracleschema element while the name is sybase fails every check.
        String s1 = MConsole.getDatabaseName();
        boolean tem1 = false;
        element = str.toLowerCase();
        tem1 = element.equals("consoletable");

        if (tem1) {

            tableList.addElement(consoleTable);

            return;
        }
        tem1 = element.equals("maxrows");

        if (tem1) {

            // setMaxRows ignores text that is not a number or not positive, so the table keeps no
            // row limit.
            consoleTable.setMaxRows(buffer.toString());

            return;
        }
        tem1 = element.equals("oracleschema");

        if (tem1) {

            tem1 = s1.equalsIgnoreCase("oracle");

            if (tem1) {

                consoleTable.setSchema(buffer.toString());

                return;
            }
        }

        boolean tem2 = element.equals("mssqlschema");

        if (tem2) {

            tem2 = s1.equalsIgnoreCase("mssqlserver");

            if (tem2) {

                consoleTable.setSchema(buffer.toString());

                return;
            }
        }

        boolean tem3 = element.equals("ibmdb2schema");

        if (tem3) {

            tem3 = s1.equalsIgnoreCase("ibmdb2");

            if (tem3) {

                consoleTable.setSchema(buffer.toString());

                return;
            }
        }

        boolean tem4 = element.equals("sybaseschema");

        if (tem4) {

            tem4 = s1.equalsIgnoreCase("sybase");

            if (tem4) {

                consoleTable.setSchema(buffer.toString());

                return;
            }
        }

        boolean tem5 = OPENEDGESCHEMA.equalsIgnoreCase(element);

        if (tem5) {

            tem5 = "openedge".equalsIgnoreCase(s1);

            if (tem5) {

                consoleTable.setSchema(buffer.toString());
            }
        }

    }

    public void endDocument() {
    }

    public Vector getTableList() {
        return tableList;
    }

    /**
     * The file is html/ConsoleTable.xml under the application's path, parsed by the named IBM SAX
     * parser through the SAX 1 ParserFactory.
     */
    private void startParsing() {
        FileInputStream filein = null;
        try {

            Parser parser = ParserFactory
                    .makeParser("com.ibm.xml.parsers.SAXParser");
            parser.setDocumentHandler(this);
            filein = new FileInputStream(app
                    .getPath()
                    + "/html/ConsoleTable.xml");
            parser.parse(new InputSource(filein));
            filein.close();
        } catch (IOException e) {
            MConsole.logger.warnKey("MConsole_MSG_1512",
                    "ConsoleTableHandler.startParsing()", e, new Object[] { e
                    .getMessage() });
        } catch (Exception ex) {
            MConsole.logger.warnKey("MConsole_MSG_1513",
                    "ConsoleTableHandler.startParsing()", ex, new Object[] { ex
                    .getMessage() });
        } finally {
            // This closes the stream when parsing threw before the close inside the try.
            if (filein != null) {
                try {
                    filein.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @link
     * @shapeType PatternLink
     * @pattern Composite
     * @supersumerRole * 1..n
     */
    private ConsoleTable consoleTable;

    /**
     * @link
     * @shapeType PatternLink
     * @pattern Container
     * @supersumerRole * 0..n
     */
    private SbmApp app;

    private String dbtype;

    private String element;

    private Vector tableList;

    private StringBuffer buffer;

    private final String OPENEDGESCHEMA = "openedgeschema";

}
