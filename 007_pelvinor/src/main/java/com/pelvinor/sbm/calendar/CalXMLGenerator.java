/*
 * Turns a CalendarVO into calendar XML text. generate builds an in-memory DOM with a calendars
 * root carrying an xmlns:xs declaration and a single calendar child. The add methods append
 * sections to it in a fixed order, and the result is serialized to a string. Optional sections are
 * skipped when their data is null or empty, while missing regular business hours or years stop
 * generation with a RuntimeException naming the calendar. Each section reads maps of string
 * attributes from the value object and copies them onto elements.
 */
package com.pelvinor.sbm.calendar;

import com.pelvinor.sbm.calendar.svo.CalendarVO;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class CalXMLGenerator {

    /**
     * Builder and serializer failures are rethrown as RuntimeException with the calendar name and
     * the cause's message. The add methods' own RuntimeExceptions pass through unchanged.
     */
    public static String generate(CalendarVO calvo) {
        Document xmldoc = null;
        try {
            xmldoc = createDocument();
        }
        catch(ParserConfigurationException pe) {
            throw new RuntimeException("CalXMLGenerator.generate() Cannot generate the xml for calendar <" + calvo.getCalendarName() + ">\n" + pe.getMessage());
        }

        // The root is the calendars element made in createDocument. Every section below is
        // appended in call order, which fixes the element order in the output.
        Element root = xmldoc.getDocumentElement();

        // declare the xs namespace prefix on the root element
        Attr attr = xmldoc.createAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xs");
        // DOM requires a namespace declaration to be created in the xmlns namespace URI; here the
        // xs prefix is bound to the XML Schema instance URI.
        attr.setValue("http://www.w3.org/2001/XMLSchema-instance");
        root.setAttributeNodeNS(attr);
        
        // <calendar name="calendar1">
        Element cal = xmldoc.createElementNS(null, "calendar");
        // Elements and attributes are created with no namespace, so they carry no prefix.
        cal.setAttributeNS(null, "name", calvo.getCalendarName());
        root.appendChild(cal);

        // <description>
        addDescription(xmldoc, cal, calvo);
        // <locale>
        addLocale(xmldoc, cal, calvo);
        // <timezone>
        addTimeZone(xmldoc, cal, calvo);
        // <lunch-hours>
        addLunchHours(xmldoc, cal, calvo);
        // <business-hours>
        addBusinessHours(xmldoc, cal, calvo);
        // <week-end>
        addWeekends(xmldoc, cal, calvo);
        // <fixed-holidays>
        addFixedHolidays(xmldoc, cal, calvo);
        // <holidays>
        addRegularHolidays(xmldoc, cal, calvo);

        String xml = null;
        try {
            xml = transform(xmldoc);
        }
        catch(Exception e) {
            throw new RuntimeException("CalXMLGenerator.generate() Cannot generate the xml for calendar <" + calvo.getCalendarName() + ">\n" + e.getMessage());
        }

        return xml;
    }

    /**
     * Configures a namespace-aware, validating factory whose schema source is the file
     * sbmcalendar.xsd, a relative path resolved against the working directory. The builder then
     * supplies the DOMImplementation that creates an empty document with a no-namespace calendars
     * root.
     */
    private static Document createDocument() throws ParserConfigurationException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
        factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", new File("sbmcalendar.xsd"));
        DocumentBuilder builder = factory.newDocumentBuilder();
        DOMImplementation impl = builder.getDOMImplementation();
        Document xmldoc = impl.createDocument(null, "calendars", null);
        return xmldoc;
    }

    /**
     * Serializes with the TransformerFactory's default transformer and no output properties, which
     * copies the DOM unchanged into the StringWriter.
     */
    private static String transform(Document xmldoc) throws Exception {

        String xml = "";
        StringWriter out = null;
        try {
           DOMSource  domSource    = new DOMSource(xmldoc);
           out                     = new StringWriter();
           StreamResult streamResult = new StreamResult(out);

           TransformerFactory tf     =  TransformerFactory.newInstance();
   
           Transformer serializer    = tf.newTransformer();
           serializer.transform(domSource, streamResult);

           out.flush();

           xml = out.toString();
        }
        finally {
            out.close();
        }
        return xml;
    }
    
    /**
     * Emitted only when a description exists; the text node's markup characters are escaped on
     * serialization.
     */
    private static void addDescription(Document xmldoc, Element cal, CalendarVO calvo) {

        if(calvo.getDescription() != null) {
            Element ele = xmldoc.createElementNS(null, "description");
            Text textNode = xmldoc.createTextNode(calvo.getDescription());
            ele.appendChild(textNode);
            cal.appendChild(ele);
        }
    }

    /**
     * Added only when both language and country are set; if only one is set, the locale is
     * dropped.
     */
    private static void addLocale(Document xmldoc, Element cal, CalendarVO calvo) {

        if(calvo.getLocaleLanguage() != null && calvo.getLocaleCountry() != null) {
            Element ele = xmldoc.createElementNS(null, "locale");
            ele.setAttributeNS(null, "language", calvo.getLocaleLanguage());
            ele.setAttributeNS(null, "country", calvo.getLocaleCountry());
            cal.appendChild(ele);
        }
    }

    /**
     * Added only when a zone id is set.
     */
    private static void addTimeZone(Document xmldoc, Element cal, CalendarVO calvo) {

        if(calvo.getTimeZoneID() != null) {
            Element ele = xmldoc.createElementNS(null, "timezone");
            ele.setAttributeNS(null, "zoneid", calvo.getTimeZoneID());
            cal.appendChild(ele);
        }
    }

    /**
     * Unlike the other optional sections, lunch-hours is always emitted, with whatever start and
     * end values the value object holds.
     */
    private static void addLunchHours(Document xmldoc, Element cal, CalendarVO calvo) {

        String lunchStartTime = calvo.getLunchStartTime();
        String lunchEndTime = calvo.getLunchEndTime();

        Element lunchHoursEle = xmldoc.createElementNS(null, "lunch-hours");
        lunchHoursEle.setAttributeNS(null, "start-time", lunchStartTime);
        lunchHoursEle.setAttributeNS(null, "end-time", lunchEndTime);
        cal.appendChild(lunchHoursEle);
    }

    private static void addBusinessHours(Document xmldoc, Element cal, CalendarVO calvo) {

        String regStartTime = calvo.getRegularBusinessStartTime();
        String regEndTime = calvo.getRegularBusinessEndTime();
        // Regular hours are required: a null or whitespace-only start or end throws before any
        // element is created.
        if(regStartTime==null || regStartTime.trim().length()==0 || regEndTime==null || regEndTime.trim().length()==0) {
            throw new RuntimeException("CalXMLGenerator.addBusinessHours() :  Regular Business hours are not specified for the calendar <" + calvo.getCalendarName() + ">");
        }

        Element bizHoursEle = xmldoc.createElementNS(null, "business-hours");

        // The regular hours always form the first business-hour child, ahead of any special
        // entries.
        Element ele = xmldoc.createElementNS(null, "business-hour");
        ele.setAttributeNS(null, "start-time", regStartTime);
        ele.setAttributeNS(null, "end-time", regEndTime);
        bizHoursEle.appendChild(ele);

        // Each special entry is a HashMap of strings. dow wins over a date, and year, month and
        // day are used only when all three are present. An entry with neither gets just start and
        // end. Example: a map holding dow and year yields start-time, end-time and dow, and year
        // is ignored.
        ArrayList bizHours = calvo.getSpecialBusinessHours();
        if(bizHours != null) {
            for(int ix=0; ix<bizHours.size(); ix++) {
                HashMap bizHrInfo = (HashMap)bizHours.get(ix);
                String startTime = (String)bizHrInfo.get("start-time");
                String endTime = (String)bizHrInfo.get("end-time");
                String dow = (String)bizHrInfo.get("dow");
                String year = (String)bizHrInfo.get("year");
                String month = (String)bizHrInfo.get("month");
                String date = (String)bizHrInfo.get("day");

                ele = xmldoc.createElementNS(null, "business-hour");
                ele.setAttributeNS(null, "start-time", startTime);
                ele.setAttributeNS(null, "end-time", endTime);
                if(dow != null) {
                    ele.setAttributeNS(null, "dow", dow);
                }
                else if(year != null && month != null && date != null) {
                    ele.setAttributeNS(null, "year", year);
                    ele.setAttributeNS(null, "month", month);
                    ele.setAttributeNS(null, "day", date);
                }
                bizHoursEle.appendChild(ele);
            }
        }
        cal.appendChild(bizHoursEle);
    }

    /**
     * Skipped when there are no weekends. Each entry becomes a holiday element under week-end with
     * name and dow, plus occurrence when given.
     */
    private static void addWeekends(Document xmldoc, Element cal, CalendarVO calvo) {

        ArrayList weekends = calvo.getWeekends();
        if(weekends == null || weekends.isEmpty()) {
            return;
        }

        Element weekendsEle = xmldoc.createElementNS(null, "week-end");
        for(int ix=0; ix<weekends.size(); ix++) {
            HashMap weekendInfo = (HashMap)weekends.get(ix);
            String name = (String)weekendInfo.get("name");
            String dow = (String)weekendInfo.get("dow");
            String occur = (String)weekendInfo.get("occurrence");
    
            Element ele = xmldoc.createElementNS(null, "holiday");
            ele.setAttributeNS(null, "name", name);
            ele.setAttributeNS(null, "dow", dow);
            if(occur != null) {
                ele.setAttributeNS(null, "occurrence", occur);
            }
            weekendsEle.appendChild(ele);
        }
        cal.appendChild(weekendsEle);
        return;
    }

    /**
     * A non-empty day marks a holiday fixed by date; otherwise the holiday is placed by dow and
     * occurrence, both written as found. Half-day flags are copied only when present.
     */
    private static void addFixedHolidays(Document xmldoc, Element cal, CalendarVO calvo) {

        ArrayList holidays = calvo.getFixedHolidays();
        if(holidays == null || holidays.isEmpty()) {
            return;
        }

        Element holidaysEle = xmldoc.createElementNS(null, "fixed-holidays");
        for(int ix=0; ix<holidays.size(); ix++) {
            HashMap holInfo = (HashMap)holidays.get(ix);
            String name = (String)holInfo.get("name");
            String month = (String)holInfo.get("month");
            String firstHalf = (String)holInfo.get("first-half");
            String secondHalf = (String)holInfo.get("second-half");
            String day = (String)holInfo.get("day");
            String dow = (String)holInfo.get("dow");
            String occur = (String)holInfo.get("occurrence");
    
            Element ele = xmldoc.createElementNS(null, "holiday");
            ele.setAttributeNS(null, "name", name);
            ele.setAttributeNS(null, "month", month);
            if(firstHalf != null) {
                ele.setAttributeNS(null, "first-half", firstHalf);
            }
            if(secondHalf != null) {
                ele.setAttributeNS(null, "second-half", secondHalf);
            }
            if(day != null && !"".equals(day)) {
                ele.setAttributeNS(null, "day", day);
            }
            else {
                ele.setAttributeNS(null, "dow", dow);
                ele.setAttributeNS(null, "occurrence", occur);
            }
            holidaysEle.appendChild(ele);
        }
        cal.appendChild(holidaysEle);
        return;
    }

    private static void addRegularHolidays(Document xmldoc, Element cal, CalendarVO calvo) {

        // Keys are Integer years and values are Boolean override flags. A null or empty map
        // throws, so every calendar XML has at least one holidays block.
        HashMap years = calvo.getYears();
        if(years == null || years.size() == 0) {
            throw new RuntimeException("CalXMLGenerator.addRegularHolidays() :  Year is not specified for the calendar <" + calvo.getCalendarName() + ">");
        }

        // One holidays element is appended per year in HashMap iteration order, which is not
        // sorted.
        Iterator iter = years.keySet().iterator();
        while(iter.hasNext()) {
            int year = ((Integer)iter.next()).intValue();
            // override must be non-null, and getRegularHolidays must return a list for every year
            // in the map, since toString and size are called on them without checks.
            Boolean override = (Boolean)years.get(new Integer(year));

            ArrayList holidays = calvo.getRegularHolidays(year);
            Element holidaysEle = xmldoc.createElementNS(null, "holidays");
            holidaysEle.setAttributeNS(null, "year", String.valueOf(year));
            holidaysEle.setAttributeNS(null, "override", override.toString());
            
            for(int ix=0; ix<holidays.size(); ix++) {
                HashMap holInfo = (HashMap)holidays.get(ix);
                String name = (String)holInfo.get("name");
                String month = (String)holInfo.get("month");
                String day = (String)holInfo.get("day");
                String firstHalf = (String)holInfo.get("first-half");
                String secondHalf = (String)holInfo.get("second-half");
    
                // Regular holidays always carry name, month and day; half-day flags are optional.
                Element ele = xmldoc.createElementNS(null, "holiday");
                ele.setAttributeNS(null, "name", name);
                ele.setAttributeNS(null, "month", month);
                ele.setAttributeNS(null, "day", day);
                if(firstHalf != null) {
                    ele.setAttributeNS(null, "first-half", firstHalf);
                }
                if(secondHalf != null) {
                    ele.setAttributeNS(null, "second-half", secondHalf);
                }
                holidaysEle.appendChild(ele);
            }
            cal.appendChild(holidaysEle);
        }
        return;
    }

}
