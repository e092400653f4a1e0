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
 * This <tt>ConsoleTableHandler</tt> SAX parser processes ConsoleTable.xml and
 * persists the XML elements into <tt>ConsoleTable</tt> class.
 * 
 * 
 */
public class ConsoleTableHandler extends HandlerBase {

	/** the table console */
	private ConsoleTable consoleTable;

	/** parsed tag */
	private String element;

	/** list of loaded tables */
	private final Vector tableList;

	private StringBuffer buffer;

	private final String dbtype;

	private final SbmApp app;

	private static final String OPENEDGESCHEMA = "openedgeschema";

	private static final String POSTGRESQL_SCHEMA = "postgresqlschema";

	/**
	 * Constructs an instance of <tt>ConsoleTableHandler</tt> class and parses
	 * <tt>ConsoleTable.xml</tt>.
	 * 
	 * @param app
	 *            application providing the database, counter, path and the
	 *            methods used by reflection to populate the tables.
	 */
	public ConsoleTableHandler(SbmApp app) {
		// Parsing runs inside the constructor, so getTableList holds everything parsed once
		// construction returns.
		this.app = app;
		dbtype = app.getDB();
		tableList = new Vector();
		startParsing();
	}

	/* Sets up parser elements attributes. */
	public void startElement(String raw, AttributeList attrs) {
		// Reset at every start tag so endElement sees only text read since the latest opening tag.
		buffer = new StringBuffer();
		// Tag names are lowercased, so element matching ignores case; attribute names below are
		// looked up exactly as written.
		element = raw.toLowerCase();
		if ("consoletable".equals(element)) {
			// A new table per consoletable tag; child elements update it until its end tag adds it
			// to the list.
			consoleTable = new ConsoleTable(app.getDB(), app.getCounter());
			consoleTable.setName(attrs.getValue("name"));
			consoleTable.setTimeColumn(attrs.getValue("timecolumn"));
			consoleTable.setOneRowPer(attrs.getValue("onerowper"));
			consoleTable.setUpdateFrequency(attrs.getValue("updatefrequency"));
			consoleTable.setReflection(app.getPopObject(), app.getInsert(),
					app.getUpdate());
		}
	}

	/** Handles text values. */
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node in several chunks, so chunks are appended rather than
		// assigned.
		String tagValue = new String(ch, start, length);
		appendBuffer(tagValue);
	}

	private void appendBuffer(String value) {
		if (buffer == null) {
			buffer = new StringBuffer();
		}
		buffer.append(value);
	}

	/**
	 * Persists <tt>ConsoleTable</tt> element into corresponding
	 * <tt>ConsoleTable</tt> class attributes depending on the database name.
	 * 
	 * @param raw
	 *            name of the element being closed
	 */
	public void endElement(String raw) {
		// Only the schema element for the current database name is kept; a later matching element
		// overrides an earlier one.
		String dbmsname = MConsole.getDatabaseName();
		element = raw.toLowerCase();
		if ("consoletable".equals(element)) {
			tableList.addElement(consoleTable);
		} else if ("maxrows".equals(element)) {
			// Text is passed as read, so surrounding whitespace makes parsing fail and the limit
			// stays unset.
			consoleTable.setMaxRows(buffer.toString());

		} else if ("oracleschema".equals(element) && dbmsname.equalsIgnoreCase("oracle")) {
			consoleTable.setSchema(buffer.toString());

		} else if ("mssqlschema".equals(element) && dbmsname.equalsIgnoreCase("mssqlserver")) {
			consoleTable.setSchema(buffer.toString());

		} else if ("ibmdb2schema".equals(element) && dbmsname.equalsIgnoreCase("ibmdb2")) {
			consoleTable.setSchema(buffer.toString());

		} else if ("sybaseschema".equals(element) && dbmsname.equalsIgnoreCase("sybase")) {
			consoleTable.setSchema(buffer.toString());

		} else if (OPENEDGESCHEMA.equalsIgnoreCase(element) && "openedge".equalsIgnoreCase(dbmsname)) {
			consoleTable.setSchema(buffer.toString());
		} else if (POSTGRESQL_SCHEMA.equalsIgnoreCase(element) && "postgresql".equalsIgnoreCase(dbmsname)) 
			consoleTable.setSchema(buffer.toString());

		}

	/**
	 * Handles Document being parsed.
	 */
	public void endDocument() {
	}

	/**
	 * Retrieves <tt>Vector</tt> of <tt>ConsolTable</tt> elements populated from
	 * <tt>ConsoleTable.xml</tt>.
	 * 
	 * @return <tt>Vector</tt> of <tt>ConsoleTable</tt>
	 */
	public Vector getTableList() {
		return tableList;
	}

	/* starts parsing to read ConsoleTable.xml */
	private void startParsing() {
		FileInputStream fis = null;
		try {
			// The parser class is loaded by name; if that fails, the error is only logged as a
			// warning and the list stays empty.
			Parser parser = ParserFactory
					.makeParser("com.ibm.xml.parsers.SAXParser");

			parser.setDocumentHandler(this);

			String dirroot = app.getPath();
			// Read from the application path plus /html/ConsoleTable.xml; a missing file is an
			// IOException and is only logged.
			fis = new FileInputStream(dirroot
					+ "/html/ConsoleTable.xml");
			parser.parse(new InputSource(fis));
			fis.close();
		} catch (IOException ioe) {
			MConsole.logger.warnKey("MConsole_MSG_1512", "ConsoleTableHandler.startParsing()", ioe, new Object[]{ioe.getMessage()});
		} catch (Exception e) {
			MConsole.logger.warnKey("MConsole_MSG_1513", "ConsoleTableHandler.startParsing()", e, new Object[]{e.getMessage()});
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
