/*
 * Turns infopad query results into an exported byte stream. Each saveXml checks the format, builds
 * a TXDocument through QSExportElements and prints it into a byte buffer as UTF-8. transformOutput
 * then returns that buffer for xml or passes it to XslReport for html, xls or csv. The list
 * overload fetches one result per qualified name through QSInfopad.getList and writes all of them
 * under a single root. It closes each result and clears its filter before moving to the next name.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.ibm.xml.parser.LibraryException;
import com.ibm.xml.parser.MIME2Java;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parser.TXElement;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizpulse.client.queryservice.export.XslReport;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class QSInfopadExport
{
    static final String XML_VERSION = "1.0";
    static final String XML_ENCODING = "UTF-8";

    /**
     * Linear case-insensitive search; a null format returns false, because equalsIgnoreCase(null)
     * is false.
     */
    static boolean validate(String outputformat)
    {
        int i = 0;
        for (i = 0; i < QSInfopadConstants.validOutputFormats.length; i++)
        {
            if (QSInfopadConstants.validOutputFormats[i].equalsIgnoreCase(outputformat))
            {
                return true;
            }
        }
        return false;
    }

    static ByteArrayOutputStream saveXml(String outputformat, QSInfopadRS qsirs,
    		Locale locale, TimeZone tz) throws QSException
    {
        // If the LibraryException branch runs and the generator returns, transformedStream is
        // still null, so the method returns null.
        ByteArrayOutputStream outputStream = null, transformedStream = null;
        try
        {
            // An unknown format returns null before any document is built, so callers get null
            // rather than an exception.
            if (!validate(outputformat))
            {
                return null;
            }
            outputStream = new ByteArrayOutputStream();

            // The document, its root and the infopad content must all be written before print,
            // which serialises whatever the document holds at that point.
            TXDocument document = QSExportElements.createDocument();
            TXElement elemInfopads = QSExportElements.writeRootInfopads(document, qsirs, locale, tz);
            QSExportElements.writeInfopad(document, elemInfopads, qsirs);

            print(outputStream, document);

            transformedStream = transformOutput(outputformat, outputStream);
        }
        catch (LibraryException lex)
        {
            QSExceptionGenerator.generate("QS_Msg_1014",
                "QSInfopadExport.saveXml()", lex, new Object[0]);
        }
        return transformedStream;
    }

    static ByteArrayOutputStream saveXml(String outputformat, List list, QSInfopad qsi,
    		Locale locale, TimeZone tz) throws QSException
    {
        ByteArrayOutputStream outputStream = null, transformedStream = null;
        try
        {
            if (!validate(outputformat))
            {
                return null;
            }
            outputStream = new ByteArrayOutputStream();

            QualifiedName qn = null;
            QSInfopadFilter fil = null;
            QSInfopadRS qsirs = null;
            TXDocument document = QSExportElements.createDocument();
            // With an empty list the loop never runs and writeRootInfopads is never called, yet
            // the document is still printed and transformed.
            Iterator iterator = list.iterator();

            TXElement elemInfopads = null;
            while (iterator.hasNext())
            {
                qn = (QualifiedName) iterator.next();
                fil = new QSInfopadFilter(qn.toString(), qn);
                qsirs = qsi.getList(fil);
                // The root element, with the locale and time zone, is built from the first result
                // only; three names give one root and three writeInfopad calls under it.
                if (elemInfopads == null)
                {
                    elemInfopads = QSExportElements.writeRootInfopads(document, qsirs, locale, tz);
                }
                QSExportElements.writeInfopad(document, elemInfopads, qsirs);
                // Each result is closed and its filter cleared before the next getList, and a new
                // filter is made for every name.
                qsirs.close();
                fil.clear();
            }

            print(outputStream, document);

            transformedStream = transformOutput(outputformat, outputStream);
        }
        catch (LibraryException lex)
        {
            // As in the single-infopad overload, the LibraryException is reported through
            // QS_Msg_1014.
            QSExceptionGenerator.generate("QS_Msg_1014",
                "QSInfopadExport.saveXml()", lex, new Object[0]);
        }
        return transformedStream;
    }

    static void print(ByteArrayOutputStream outputStream, TXDocument document)
    {
        PrintWriter pw = null;
        try
        {
            // MIME2Java.convert maps the MIME name UTF-8 to the Java encoding name
            // OutputStreamWriter expects; the PrintWriter flush pushes its buffered characters
            // into the byte array.
            pw = new PrintWriter(new OutputStreamWriter(outputStream, MIME2Java.convert(XML_ENCODING)));
            document.printWithFormat(pw);
            pw.flush();
            outputStream.flush();
        }
        catch (IOException ioex)
        {
            // The IOException is only logged, so the method returns normally and saveXml goes on
            // to transform whatever bytes were written.
            System.out.println("IOException:" + ioex);
            ioex.printStackTrace();
        }
    }

    /**
     * XML returns the same stream. The other formats go through XslReport. The match ignores
     * case, and a format matching no branch gives null.
     */
    static ByteArrayOutputStream transformOutput(String outputformat, ByteArrayOutputStream outputStream)
    {
        ByteArrayOutputStream transformedStream = null;

        if (outputformat.equalsIgnoreCase(QSInfopadConstants.EXPORT_TYPE_XML))
        {
            // The xml case hands back the same buffer object that print filled, not a copy.
            transformedStream = outputStream;
        }
        else if (outputformat.equalsIgnoreCase(QSInfopadConstants.EXPORT_TYPE_HTML))
        {
            transformedStream = XslReport.transformToHTML(outputStream);
        }
        else if (outputformat.equalsIgnoreCase(QSInfopadConstants.EXPORT_TYPE_EXCEL))
        {
            transformedStream = XslReport.transformToExcel(outputStream);
        }
        else if (outputformat.equalsIgnoreCase(QSInfopadConstants.EXPORT_TYPE_CSV))
        {
            transformedStream = XslReport.transformToCSV(outputStream);
        }
        return transformedStream;
    }
}
