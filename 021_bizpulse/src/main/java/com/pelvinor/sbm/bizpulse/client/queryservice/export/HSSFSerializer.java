package com.pelvinor.sbm.bizpulse.client.queryservice.export;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes the Gnumeric-style XML that xls.xsl and xlsPMap.xsl produce as an Excel (.xls) workbook
 * with POI. Elements are matched by local name: each Sheet starts a sheet named by its Name
 * child, and each Cell (attributes Row and Col, 0-based; ValueType 40 for a number, else text)
 * becomes a cell holding the element's text. The workbook is written to the output stream at the
 * end of the document.
 */
public class HSSFSerializer extends DefaultHandler implements LexicalHandler {
    private OutputStream out;
    private HSSFWorkbook workbook;
    private HSSFSheet sheet;
    private StringBuffer text;
    private String cellRow, cellCol, cellType;

    public void initialize() {
        workbook = new HSSFWorkbook();
        sheet = null;
    }

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        text = new StringBuffer();
        if (name.equals("Sheet")) {
            sheet = null;
        } else if (name.equals("Cell")) {
            cellRow = atts.getValue("Row");
            cellCol = atts.getValue("Col");
            cellType = atts.getValue("ValueType");
        }
    }

    public void characters(char[] ch, int start, int length) {
        if (text != null)
            text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (name.equals("Name") && sheet == null) {
            sheet = workbook.createSheet(text.toString().trim());
        } else if (name.equals("Cell")) {
            if (sheet == null)
                sheet = workbook.createSheet();
            int r = Integer.parseInt(cellRow), c = Integer.parseInt(cellCol);
            HSSFRow row = sheet.getRow(r);
            if (row == null)
                row = sheet.createRow(r);
            String value = text.toString();
            if ("40".equals(cellType))
                row.createCell(c).setCellValue(Double.parseDouble(value));
            else
                row.createCell(c).setCellValue(value);
        }
        text = null;
    }

    public void endDocument() throws SAXException {
        try {
            workbook.write(out);
            out.flush();
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    public void error(SAXParseException e) throws SAXException {
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }

    // LexicalHandler: comments, CDATA and DTD events carry nothing for the workbook
    public void startDTD(String name, String publicId, String systemId) { }

    public void endDTD() { }

    public void startEntity(String name) { }

    public void endEntity(String name) { }

    public void startCDATA() { }

    public void endCDATA() { }

    public void comment(char[] ch, int start, int length) { }
}
