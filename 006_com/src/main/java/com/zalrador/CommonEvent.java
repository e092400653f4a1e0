/*
 * Holds one generic event, made of an id, type, value, millisecond timestamp, precision character
 * and a Hashtable of context name-value pairs, on top of ActionEvent, which receives the context
 * table as its source and the type as its command. The constructors differ only in which fields
 * they take and which defaults they apply, and setters change fields afterwards. Three renderings
 * read the same state: toString for display, toLogFormat as one colon-joined line, and toXmlString
 * as an evt element whose ctxt child holds one nvp element per context entry.
 */
package com.zalrador;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

//--------------------------------------------
// Common TDI Event Object specification.
//--------------------------------------------
/**
 * Class <code>CommonEvent</code> describes a unit of generic event information.
 * CommonEvent extends <code>java.awt.event.ActionEvent</code>.
 */
public class CommonEvent extends ActionEvent implements Serializable
{

    /** ID of the event */
    private long event_id = -1;
    /** Event type */
    private String type;
    /** Event value */
    private String value;
    /** Event date and time */
    private long date;
    /** Context data name */
    private String context_name;
    /** Event date and time precision. */
    private char date_precision;
    /** Context data (Hashtable) */
    private Hashtable context;
    /** Context data type */
    private int context_type;

    /**
     * Context data type NVPLIST.
     */
    public static final int CONTEXT_TYPE_NVPLIST = 10000;

    /**
     * Creates an event with the specified ID, type, date and context data.
     * @param event_id Event ID.
     * @param type Event type.
     * @param value Event value.
     * @param date Event time.
     * @param context Context data for the event.
     */
    public CommonEvent(long event_id, String type, String value, long date, Hashtable context)
    {
        // The context table doubles as the event source, and EventObject rejects a null source, so
        // a null context throws IllegalArgumentException here. The ActionEvent id is -1 in this
        // form; the event id is kept only in event_id.
        super(context, -1, type);
        this.event_id = event_id;
        this.type = type;
        this.value = value;
        this.date  = date;
        // Defaults: precision 's', context type NVPLIST, and a context name equal to the value.
        this.date_precision = 's'; //default
        this.context_type = CommonEvent.CONTEXT_TYPE_NVPLIST;
        this.context_name = value; //default
        this.context = context;
    }

    /**
     * Creates an event with the specified type, date and context data.
     * @param type Event type.
     * @param date Event time.
     * @param context Context data for the event.
     */
    public CommonEvent(int id, String type, String value, long date, Hashtable context)
    {
        // The int id goes to ActionEvent only and event_id keeps -1, so getEventID and the XML ID
        // attribute report -1. An int literal such as 5 picks this constructor, while a long
        // argument picks the one above.
        super(context, id, type);
        this.type = type;
        this.value = value;
        this.date  = date;
        this.date_precision = 's'; //default
        this.context_type = CommonEvent.CONTEXT_TYPE_NVPLIST;
        this.context_name = value; //default for now
        this.context = context;
    }

    /**
     * Creates an event with the specified type, value, date, precision and context data.
     * @param type Event type.
     * @param date Event time.
     * @param precision Precision of the date.
     * @param context_name context name.
     * @param context_type type of context data.
     * @param context Context data for the event.
     */
    public CommonEvent(String type, String value, long date, char precision,
                       String context_name, int context_type, Hashtable context)
    {
        // Every field comes from the arguments, so the context name may differ from the value; a
        // null context again fails in the superclass.
        super(context, -1, type);
        this.type = type;
        this.value = value;
        this.date  = date;
        this.date_precision = precision;
        this.context_type = context_type;
        this.context_name = context_name;
        this.context = context;
    }

    public CommonEvent(String type, String value, long date)
    {
        super(new Hashtable(), -1, type);
        this.type = type;
        this.value = value;
        this.date  = date;
        this.date_precision = 's'; //default
        this.context_type = CommonEvent.CONTEXT_TYPE_NVPLIST;
        this.context_name = value; //default
        // Source and field are two separate empty tables, so entries added through getContext do
        // not appear in getSource.
        context = new Hashtable();
    }

    public CommonEvent()
    {
        // The command is null, date_precision stays the zero char and context_name stays null
        // until set; toXmlString then names the context after value.
        super(new Hashtable(), -1, null);
        type = null;
        value = null;
        date  = 0;
        this.context_type = CommonEvent.CONTEXT_TYPE_NVPLIST;
        context = new Hashtable();
    }

    public long getEventID()
    {
        return event_id;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    public long getDate()
    {
        return date;
    }

    public char getDate_precision()
    {
        return date_precision;
    }

    public String getContext_name()
    {
        return context_name;
    }

    public int getContext_type()
    {
        return context_type;
    }

    /**
     * Returns the live table rather than a copy, so a caller's changes show up in all three
     * renderings.
     */
    public Hashtable getContext()
    {
        return context;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    /**
     * Replaces only this field; getSource still returns the table given at construction.
     */
    public void setContext(Hashtable context)
    {
        this.context = context;
    }

    public void setContext_name(String n)
    {
        this.context_name = n;
    }

    public void setContext_type(int t)
    {
        this.context_type = t;
    }

    public String toString()
    {
        String s = null;
        s = "Type=" + type + ", Value=" + value;
        // A date of 0 is printed as Date=null, so an event at exactly the epoch looks undated.
        // Context entries follow the Hashtable's enumeration order.
        if (date != 0)
        {
            s = s + ", Date=" + date;
        }
        else
        {
            s = s + ", Date=null";
        }
        s = s + ", contextType=" + this.context_type;

        if (context != null)
        {
            Enumeration e = null;
            for (e = context.keys(); e.hasMoreElements(); )
            {
                Object o = e.nextElement();
                s = s + ", " + o + "=" + context.get(o);
            }
        }
        return s;
    }

    /**
     * Builds the XML by hand. The type, value and context name go through escapeAttr, the numeric
     * id is written as is, and context values are placed in CDATA sections.
     */
    public String toXmlString()
    {
        StringBuffer strbuf = new StringBuffer();

        strbuf.append("<evt ");

        strbuf.append("ID=\"" + event_id + "\" ");
        strbuf.append("T=\"" + escapeAttr(type) + "\" ");

        // The date is split in the default time zone. MONTH counts from zero, hence the +1, so
        // January (0) is written as 1; no field is zero-padded, so minute 7 appears as 7.
        Calendar dateCal = new GregorianCalendar();
        dateCal.setTime(new Timestamp(this.getDate()));
        strbuf.append("D=\"");
        strbuf.append(dateCal.get(Calendar.YEAR) + "/");
        strbuf.append(dateCal.get(
                Calendar.MONTH) + 1 + "/");
        strbuf.append(dateCal.get(
                Calendar.DAY_OF_MONTH) + "/");
        strbuf.append(dateCal.get(Calendar.HOUR_OF_DAY) + "/");
        strbuf.append(dateCal.get(Calendar.MINUTE) + "/");
        strbuf.append(dateCal.get(Calendar.SECOND));
        strbuf.append("\" ");

        strbuf.append("V=\"" + escapeAttr(value) + "\"");
        strbuf.append(" >\n");

        // ... to access the context data of the event ...
        strbuf.append("<ctxt ");

        value = this.getValue();
        context_name = this.getContext_name();
        int contextType = this.getContext_type();
        Hashtable contextMap = this.getContext();

        StringBuffer contextbuf = new StringBuffer();
        if (contextMap != null)
        {
            Enumeration attrList = null;

            attrList = contextMap.keys();
            Object one_attr = null;

            // N falls back to value when context_name is null.
            if (context_name != null)
                contextbuf.append("N=\"").append(escapeAttr(context_name)).append("\" ");
            else
                contextbuf.append("N=\"").append(escapeAttr(value)).append("\" ");

            // T is written as NVPLIST whatever context_type holds.
            contextbuf.append("T=\"").append("NVPLIST").append("\" ");
            contextbuf.append(" >\n");

            while (attrList.hasMoreElements())
            {
                one_attr = attrList.nextElement();
                contextbuf.append("<nvp ");
                contextbuf.append("N=\"").append(one_attr).append("\">");

                // Values under these two keys are expected to be HashMaps, each expanded into one
                // attr element per map entry with its value in CDATA.
                if (one_attr.equals("CHANGEDATTRIBUTESLIST") || (one_attr.equals("CHANGEDDATASLOTSLIST")))
                {
                    //.This means we need to form list
                    try
                    {
                        HashMap attributes = (HashMap) contextMap.get(one_attr);
                        Iterator itr = attributes.keySet().iterator();
                        while (itr.hasNext())
                        {
                            Object key = itr.next();
                            contextbuf.append("<attr ");
                            contextbuf.append("N=\"").append(key).append("\">");
                            contextbuf.append("<![CDATA[");
                            contextbuf.append(attributes.get(key));
                            contextbuf.append("]]>");
                            contextbuf.append("</attr>");
                        }
                    }
                    catch (ClassCastException e)
                    {
                        // The cast fails before anything is appended, so this fallback writes the
                        // whole value as plain text without CDATA.
                        contextbuf.append(contextMap.get(one_attr));
                    }
                }
                else
                {
                    // All other fields come here
                    contextbuf.append("<![CDATA[");
                    if (one_attr.equals("XMLFILE"))
                    {
                        try
                        {
                            // XMLFILE may hold a String array, whose parts are joined in order
                            // with no separator, or a single String.
                            String[] xmlfile = (String[]) contextMap.get(one_attr);

                            for (int j = 0; j < xmlfile.length; j++)
                            {
                                contextbuf.append(xmlfile[j]);
                            }
                        }
                        catch (ClassCastException e)
                        {
                            contextbuf.append((String) contextMap.get(one_attr));
                            // ^^^^ this way we're safe but at least we might get some data
                        }
                    }
                    else
                    {
                        // append(Object) writes the value's String.valueOf text.
                        contextbuf.append(contextMap.get(one_attr));
                    }
                    contextbuf.append("]]>");
                }
                contextbuf.append("</nvp>\n");
            }
        }
        strbuf.append(contextbuf);
        strbuf.append("</ctxt>\n");
        strbuf.append("</evt>\n");

        return strbuf.toString();
    }

    /**
     * Escapes the four characters that would break a quoted attribute. & is replaced first so the
     * entities added afterwards are not escaped again; for example a"b becomes a&quot;b. A null
     * argument becomes the text null.
     */
    private static String escapeAttr(Object o)
    {
        String s = String.valueOf(o);
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Holds the same data as toString, joined by colons without labels: type:value:date, then
     * :key=value for each context entry. A zero date leaves an empty field, so type T and value V
     * give T:V: before any entries.
     */
    public String toLogFormat()
    {
        String s = null;
        s = type + ":" + value;
        if (date != 0)
        {
            s = s + ":" + date;
        }
        else
        {
            s = s + ":";
        }
        if (context != null)
        {
            Enumeration e = null;
            for (e = context.keys(); e.hasMoreElements(); )
            {
                Object o = e.nextElement();
                s = s + ":" + o + "=" + context.get(o);
            }
        }
        return s;
    }
}
