package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class handles the <i>Tag</i> functionality.<br>
 * A Tag has methods to get attribute/value lists for attributes/ properties of that Tag.
 * <p>
 * A Tag can be a closing Tag (name starting with '/') or a comment Tag (name starting with '!').
 */
public class Tag {

	public static boolean z = false;

    String data;
    String name;
    Hashtable attr;
    boolean isClosingTag = false;
    String parentSrc = ""; // useful while processing img tags.
    String parentApp = "";
    // create logger
    Logger logger = null;


    /**
     * This flag is shared by all instances. When it is true, the item loops in this package stop
     * after their first element.
     */
    public static boolean singleItem = false;



    public Tag() {
        super();
        name = "";
        attr = new Hashtable();
        logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
    }

    public Tag(String txt) {
        this();
        // Delimiters are returned as tokens, so spaces, '=' and quotes stay in the stream and
        // attribute text can be reassembled.
        StringTokenizer st = new StringTokenizer(txt.trim(), TagDelimiters.getTokenizerDelimiters(),
                true);
        // data keeps the untrimmed text wrapped in angle brackets, and toString returns it.
        data = '<' + txt + '>';
        if (st.hasMoreTokens()) {
            name = st.nextToken();
            if (name.charAt(0) == '/') { // closing tag
                isClosingTag = true;
            }
            if (name.charAt(0) == '!') { // comment tag
                // Comment tags get no attribute parsing.
                return;
            }
        }
        addAttributes(st);
    }

    public void addAttributes(StringTokenizer st) {
        boolean false_if_ineffective_tags=Tag.singleItem;
        StringBuffer bufAttrs = new StringBuffer();
        String str;
        while (st.hasMoreTokens()) {
            str = st.nextToken();
            // A non-delimiter token starts an attribute, and delimiters between attributes are
            // skipped.
            if (!TagDelimiters.isDelimiter(str)) { // not a delimiter
                bufAttrs = new StringBuffer();
                String temp="";
                if (st.hasMoreTokens()) {
                    temp = st.nextToken();
                }
                // an attribute followed by a space has no value
                if (temp.equals(" ")) {
                    addAttr(str);
                    if (false_if_ineffective_tags)
                        break;
                    else
                        continue;
                }
                // check for value without = and quotes. since str already has the attribute name
                bufAttrs.append(str);
                int iQuoteCount = 0;
                if (temp.equals("\"")) iQuoteCount++; 
                bufAttrs.append(temp);
                // Process each attribute.
                while (st.hasMoreTokens() && iQuoteCount<2) {
                    temp = st.nextToken();
                    if (temp.equals("\"")) iQuoteCount++; 
                    bufAttrs.append(temp);
                    if (false_if_ineffective_tags)
                        break;
                }
                addAttr(bufAttrs.toString());
                if (false_if_ineffective_tags)
                    break;
            }
        }
    }

    public void setApp(String app) {
        parentApp = app;
    }

    public void setParentSrc(String str) {
        parentSrc = str;
    }

    public String getParentSrc() {
        return parentSrc;
    }

    public String getName() {
        return name;
    }

    public String getAttr(String attribute) {
        return (String) attr.get(attribute);
    }

    public String getImageFile() {
        return getAttr("name") + parentApp + ".png";
    }

    private void addAttr(String txt) {
        // Singular text is stored as its own key with an empty value, so getAttr returns "" rather
        // than null.
        if (singularAttr(txt)) {
            attr.put(txt, ""); // put in txt irrespective of its validity as
            // <body onlad> would have return null on getAttr() call.
        } else {
            StringTokenizer st = new StringTokenizer(txt, "=");

            String aname = "", avalue = "";

            if (st.hasMoreTokens()) {
                aname = strip(st.nextToken());

                if (st.hasMoreTokens()) {
                    avalue = strip(st.nextToken("").substring(1));
                }
                attr.put(aname, avalue);
            }
        }
    }

    public void addAttr(String name, String value) {
        attr.put(name, value);
    }

    /**
     * Removes at most one quote at each end, then trims again.
     */
    private String strip(String s) {
        String stripped = s.trim();
        // strip a quote if at beginning and end
        if (stripped.charAt(0) == '"') {
            stripped = stripped.substring(1);
        }
        if (stripped.charAt(stripped.length() - 1) == '"') {
            stripped = stripped.substring(0, stripped.length() - 1);
        }
        return stripped.trim();
    }

    /**
     * Text wrapped in quotes counts as singular even if it contains '='.
     */
    private boolean singularAttr(String attrText) {
        // check if its enclosed in a "
        if (attrText.charAt(0) == '\"' && attrText.charAt(attrText.length() - 1) == '\"') {
            return true;
        }
        // if it doesnt contain "=" then its singular
        if (attrText.indexOf("=") == -1) {
            return true;
        }
        // Default - Return false.
        return false;
    }

    public boolean isClosing() {
        return isClosingTag;
    }

    public String toString() {
        return data;
    }

    public String getTemplateRequest(TemplateParser tp, HttpServletRequest req,
            HttpServletResponse resp) {
        return tp.getJustScannedAll();
    }

}
