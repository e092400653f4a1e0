/*
 * Renders a two-column HTML table from a string map, turning URL-like text in each cell into
 * links, and formats a duration in seconds as localized day/hour/minute/second text. The table
 * markup comes from filling the public MessageFormat templates at the bottom. Cell text is
 * HTML-escaped first and linkified second, so the generated anchor tags are not themselves
 * escaped. Durations take their unit words from the BizManage resource bundle for the given
 * locale.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil
{

    public HtmlUtil()
    {
    }

    /**
     * keyHeader, valHeader and emptyMsg go into the markup without escaping, unlike the map's keys
     * and values. Rows follow the map's own iteration order.
     */
    public static String getHtmlTable(Map<String, String> keyVals, String keyHeader, String valHeader, String emptyMsg)
    {
        StringBuilder row = new StringBuilder();
        StringBuilder cell = new StringBuilder();
        StringBuilder cols = new StringBuilder();
        cols.append(MessageFormat.format(COL_TAG, new Object[] {
            "width=\"60%\""
        }));
        cols.append(MessageFormat.format(COL_TAG, new Object[] {
            "width=\"40%\""
        }));
        cell.append(MessageFormat.format(TH_TAG, new Object[] {
            "class=\"" + TH_CSS + "\"", keyHeader
        }));
        cell.append(MessageFormat.format(TH_TAG, new Object[] {
            "class=\"" + TH_CSS + "\"", valHeader
        }));
        row.append(MessageFormat.format(TR_TAG, new Object[] {
            "", cell.toString()
        }));
        // An empty map yields the header row plus one centred row spanning both columns that shows
        // emptyMsg.
        if(keyVals.isEmpty())
        {
            cell = new StringBuilder();
            cell.append(MessageFormat.format(TD_TAG, new Object[] {
                "colspan=\"2\"", emptyMsg
            }));
            row.append(MessageFormat.format(TR_TAG, new Object[] {
                "align=\"center\" class=\"" + TD_CSS + "\"", cell.toString()
            }));
            return MessageFormat.format(TABLE_TAG, new Object[] {
                "width=\"80%\"", cols.toString(), row.toString()
            });
        }
        Set keySet = keyVals.entrySet();
        String key;
        String val;
        // The update clause appends the row after each loop body runs, so the two cells built for
        // an entry become exactly one tr.
        for(Iterator it = keySet.iterator(); it.hasNext(); row.append(MessageFormat.format(TR_TAG, new Object[] {
            "", cell.toString()
        })))
        {
            Map.Entry entry = (Map.Entry)it.next();
            key = (String)entry.getKey();
            // A null key or value makes escapeHtml return null, which getLinkifiedText hands back
            // after its matcher call fails. MessageFormat then prints the text null in that cell.
            val = (String)entry.getValue();
            cell = new StringBuilder();
            cell.append(MessageFormat.format(TD_TAG, new Object[] {
                "class=\"" + TD_CSS + "\"", getLinkifiedText(escapeHtml(key))
            }));
            cell.append(MessageFormat.format(TD_TAG, new Object[] {
                "class=\"" + TD_CSS + "\"", getLinkifiedText(escapeHtml(val))
            }));
        }

        return MessageFormat.format(TABLE_TAG, new Object[] {
            "width=\"80%\"", cols.toString(), row.toString()
        });
    }

    private static String escapeHtml(String text)
    {
        if(text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    public static String getLinkifiedText(String origMsg)
    {
        String msg;
        try
        {
            // The pattern is recompiled on every call. replaceAll wraps each match in an anchor
            // whose href and text are both the matched text, and any failure, including a null
            // input, returns the input unchanged.
            Pattern pattern = Pattern.compile(URL_REGEX);
            Matcher matcher = pattern.matcher(origMsg);
            msg = matcher.find() ? matcher.replaceAll(LINK_REPLACEMENT) : origMsg;
        }
        catch(Throwable t)
        {
            msg = origMsg;
        }
        return msg;
    }

    public static String getEstimatedDuration(String durationStr, Locale locale)
    {
        try
        {
            // A null, blank or non-numeric string falls back to zero, which gives the same result
            // as any non-positive duration.
            return getEstimatedDuration(Long.valueOf(durationStr.trim()).longValue(), locale);
        }
        catch(Exception e)
        {
            return getEstimatedDuration(0L, locale);
        }
    }

    public static String getEstimatedDuration(long duration, Locale locale)
    {
        // This value is a fixed literal and is not looked up in the resource bundle.
        if(duration <= 0L)
            return "1sec";
        long t = duration;
        // The input is in seconds. For example, 90061 gives d=1, h=1, m=1, s=1 and "1 D : 1 H : 1
        // M : 1 S", where D to S are the bundle's days, hours, minutes and seconds strings. By
        // contrast, 3600 gives only "1 H", because zero parts are skipped.
        int d = (int)(t / 86400L);
        int h = (int)(t / 3600L - (long)(24 * d));
        int m = (int)((t - (long)(86400 * d) - (long)(3600 * h)) / 60L);
        int s = (int)(t - (long)(86400 * d) - (long)(3600 * h) - (long)(60 * m));
        StringBuffer duarationStr = new StringBuffer("");
        ResourceBundle resourceBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
        if(d != 0)
            duarationStr.append(String.valueOf(d)).append(" ").append(resourceBundle.getString("days"));
        if(h != 0)
        {
            if(d != 0)
                duarationStr.append(" : ");
            duarationStr.append(String.valueOf(h)).append(" ").append(resourceBundle.getString("hours"));
        }
        if(m != 0)
        {
            // A separator is added only when a larger unit has already been written, so the text
            // never starts with one.
            if(h != 0 || d != 0)
                duarationStr.append(" : ");
            duarationStr.append(String.valueOf(m)).append(" ").append(resourceBundle.getString("minutes"));
        }
        if(s != 0)
        {
            if(m != 0 || h != 0 || d != 0)
                duarationStr.append(" : ");
            duarationStr.append(String.valueOf(s)).append(" ").append(resourceBundle.getString("seconds"));
        }
        return duarationStr.toString();
    }

    /**
     * These templates are public and not final, so reassigning one changes the markup for every
     * later call.
     */
    public static String TD_TAG = "<td {0}>{1}</td>";
    public static String TH_TAG = "<th {0}>{1}</th>";
    public static String TR_TAG = "<tr {0}>{1}</tr>";
    public static String TABLE_TAG = "<table {0}>{1}{2}</table>";
    public static String COL_TAG = "<col {0}>";
    public static String TD_CSS = "bmTableData";
    public static String TH_CSS = "bmTableHeader";
    public static String URL_REGEX = "((((http?|https?|ftp|telnet|file):((//)|(\\\\))+)|(www.))+[\\w\\d:!#@%/;$()~_?\\+-=\\\\.&]*)";
    public static String LINK_REPLACEMENT = "<a href=\"$1\">$1</a>";

}
