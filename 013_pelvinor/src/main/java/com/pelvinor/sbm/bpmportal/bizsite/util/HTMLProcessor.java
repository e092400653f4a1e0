/*
 * Loads HTML templates from the BizSite resource folder and fills in their placeholder tags.
 * readResourceFile returns a file's text. replaceTag replaces each <bizsite_KEY> tag with a value
 * from the caller's table, or, for keys starting with BPM_Portal_, from the locale's resource
 * bundle through getDisplayString.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bpmportal.bizsite.i18n.LocalizationResource;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public
class HTMLProcessor {

    /**
     * Resolved once when the class loads; every relative name passed to readResourceFile is
     * resolved against this directory.
     */
    private static File htmlDir = null;

    static {
        htmlDir = new File (PropsUtil.getBizSiteResourceDir());
    }
    
    /**
     * Decodes with the caller's charset and rejoins lines with CRLF, so mixed line endings come
     * out uniform and the last line also ends in CRLF. Any failure is logged and returns null.
     */
    public static
    String readResourceFile (String s, String encoding) {
        StringBuffer sb = new StringBuffer();

        String line = null;
        FileInputStream fi = null;
        BufferedReader br = null;
        Logger localLogger = null;
        localLogger = (Logger)UtilManager.getApplicationContext().getBean("Logger");

        try {
            File f = new File(htmlDir, s);
            fi = new FileInputStream(f);
            if (localLogger.isDebugEnabled())
                localLogger.log("Reading resource file <"+f.getAbsolutePath()+">.");
            br = new BufferedReader(new InputStreamReader(fi, encoding));

            while((line=br.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            if (localLogger.isDebugEnabled())
                localLogger.log("Read static HTML "+s+".");
        }
        catch (Exception e) {
            if (localLogger.isErrorEnabled())
                localLogger.log("Failed while reading "+s+".", e);
            return null;
        }
        finally {
            try { if (br != null) br.close(); } catch (Exception ex) {}
            try { if (fi != null) fi.close(); } catch (Exception ex) {}
        }
        return sb.toString();
    }


    private static
    String getValueFromTable (String key, Hashtable table) {
        return (String)table.get(key);
    }

    public static
    String replaceTag (String s, Hashtable table) {
        return replaceTag(s, table, null);
    }

    /** Note: If locale is non-null, all non-standard tags with prefix
      * "BPM_Portal_" will be replaced by the string with key in the
      * locale specific resource bundle.
      */
    public static
    String replaceTag (String s, Hashtable table, Locale locale) {

        boolean z = ServletUtil.z;
        boolean valid = true;
        StringBuffer sb = new StringBuffer("");
        String tagStart = "<bizsite_";
        String tagEnd = ">";
        int iStart = 0;
        int iEnd = 0;
        // Each tag runs from "<bizsite_" to the next ">", and the text between is the key. With
        // name mapped to "Ann", "Hi <bizsite_name>!" becomes "Hi Ann!". A key with no table entry
        // removes the tag and puts nothing in its place.
        int iTagStart = s.indexOf (tagStart, 0);

        while (iTagStart > -1) {
        sb.append(s.substring(iStart, iTagStart));
        iEnd = s.indexOf(tagEnd, iTagStart);
        if (iEnd == -1) {
            valid = false;
            break;
        }
        String key = s.substring(iTagStart+tagStart.length(),iEnd);
        String str;
        // With no locale, BPM_Portal_ tags are replaced by an empty string instead of being looked
        // up.
        if (key.startsWith("BPM_Portal_"))
            str = locale!=null?getDisplayString(key, locale):"";
        else
            str = getValueFromTable(key, table);
        if (str != null) sb.append(str);

        iStart = iEnd + tagEnd.length();
        iTagStart = s.indexOf(tagStart, iStart);
		if (z) break;
    	}
	
        if(valid){
            sb.append(s.substring(iStart));
            return sb.toString();
        }
        // An unterminated tag discards all the text built so far and returns only this marker.
        return("<B>No EndTag</B>");
    }

    public static
    String getDisplayString (String key, Locale locale) {
        // A missing key makes ResourceBundle.getString throw, which returns an empty string; a
        // missing bundle returns the key itself.
        ResourceBundle rb = LocalizationResource.getResources(locale);
        if (rb != null) {
            try {
                String found = rb.getString(key);
                if (found == null)
                    // Default value
                    found = key;
                return found;
            }
            catch (Exception e) {
                // Default value
                return "";
            }
        }
        else {
            // Default value
            return key;
        }
    }
}
