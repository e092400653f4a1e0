package com.pelvinor.sbm.bizlogic.email;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class manages smart email. It will extract properties(different meta data that is present in the
 * multi-part email)details from message part
 *
 */
public class REManager {
    
    /** Message id for logging a filled formal reference. */
    private static final String EMAIL_MSG_021 = "EMAIL_MSG_021";
    /**
     * Prefix that marks a reference such as "${escapeXml:name}" in fillFormalReferences; when
     * present, the dataslot value is XML-escaped before it is inserted.
     */
    private static final String ESCAPE_XML = "escapeXml";
    
    /** Regular expression for white spaces. */
    static final String WHITESPACES = "\\s*?";
    
    /** Separator between dataslot name and dataslot data. */
    static final String DATA_SEPERATOR = "=";
    
    /** Regular expression for blank spaces. */
    static final String BLANK_SPACES = "[ \t]*?";
    
    /** Regular expression for system dataslot names. */
    static final String RE_SYSDSNAME = "(PCTX[.]\\w+?[[.]?\\w+?]*?)";
    
    /** Regular expression for system dataslot data. Accepts any characters.*/
    static final String RE_SYSDSVALUE = "([\\w[\\W]]*?)";
    
    /** Regular expression for user defines dataslot names. */
    static final String RE_DSNAME = "(\\w+?[[.]?\\w+?]*?)";
    
    /** Regular expression for user defines dataslot data. Accepts any characters.*/
    static final String RE_DSVALUE = "([\\w[\\W]]*?)";
    
    /** A regular expression for replacing context variables. */
    static final String RE_REPLACE = "[$][{][ ]*?([\\w[:.]]+?)[ ]*?[}]";

    /**
     * Instance of the RegularExpressionManager.
     */
    private static REManager self;
    
    /** A regular expression for System dataslots */
    private final String regExpSysDS;
    
    /** A regular expression for user defined dataslots. */
    private final String regExpDS;
    
    /** A regular expression for email variables. */
    private final String regExpEmailVar;
    
    
    
    /**
     * Constructs instance of the <code>REManager</code>
     */
    private REManager() {
        // The patterns are built once, from the delimiters configured in EmailUtil at that moment.
        // Later configuration changes take effect only after clean() drops this instance and
        // self() builds a new one.
        regExpSysDS = getSystemDSPattern();
        regExpDS = getDSPattern();
        regExpEmailVar = getEmailVariablePattern();
        
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().debug("--------------Regular Expressions-------------");
            EmailUtil.self().debug("   Email Variables        : " + regExpEmailVar);
            EmailUtil.self().debug("   System Dataslots       : " + regExpSysDS);
            EmailUtil.self().debug("   User Defined Dataslots : " + regExpDS);
            EmailUtil.self().debug("----------------------------------------------");
        }
    }
    
    /**
     * Returns singleton instance of <code>REManager</code>.
     *  
     * @return
     */
    public static synchronized REManager self() {
        // Created lazily on first use. clean() sets this back to null, so the next call rebuilds
        // the patterns.
        if (null == self) {
            synchronized (REManager.class) {
                if (null == self)
                    self = new REManager();
            }
        }
        return (self);
    }    
    
	/**
     * Returns regular expression pattern for system dataslots in the mail template.
     *  
     * @return
     */
    private String getSystemDSPattern() {
        
        // Each delimiter is placed after a single backslash so it matches literally. This assumes
        // each delimiter is one non-alphanumeric character, because only the first character of a
        // longer delimiter would be escaped.
        String namePrefix = EmailUtil.self().getEmailVarNamePrefix();
        String nameSuffix = EmailUtil.self().getEmailVarNameSuffix();
        
        String outputPrefix = EmailUtil.self().getEmailVarOutputPrefix();
        String outputSuffix = EmailUtil.self().getEmailVarOutputSuffix();
        
        StringBuilder sysDSBuffer = new StringBuilder();
        
        // If the delimiters were "[", "]", "<" and ">", then "[PCTX.priority] = <High>" gives
        // group 1 "PCTX.priority" and group 2 "High". Blanks and tabs are allowed around the name
        // and the "=".
        sysDSBuffer.append("\\").append(namePrefix)
                   .append(BLANK_SPACES)
                   .append(RE_SYSDSNAME)
                   .append(BLANK_SPACES)
                   .append("\\").append(nameSuffix)
                   .append(BLANK_SPACES)
                   .append(DATA_SEPERATOR)
                   .append(BLANK_SPACES)
                   .append("\\").append(outputPrefix)
                   .append(RE_SYSDSVALUE)
                   .append("\\").append(outputSuffix);
        
        return sysDSBuffer.toString();
    }
    
    /**
     * Returns regular expression pattern for users defined dataslots in the mail template.
     *  
     * @return
     */
    private String getDSPattern() {
        String namePrefix = EmailUtil.self().getEmailVarNamePrefix();
        String nameSuffix = EmailUtil.self().getEmailVarNameSuffix();
        
        String outputPrefix = EmailUtil.self().getEmailVarOutputPrefix();
        String outputSuffix = EmailUtil.self().getEmailVarOutputSuffix();
        
        StringBuilder dsBuffer = new StringBuilder();
        
        // Same shape as the system pattern, but the name may be any word with dotted parts. PCTX
        // names therefore match here as well. The value group is reluctant and matches any
        // character, including newlines, up to the first output suffix.
        dsBuffer.append("\\").append(namePrefix)
                   .append(BLANK_SPACES)
                   .append(RE_DSNAME)
                   .append(BLANK_SPACES)
                   .append("\\").append(nameSuffix)
                   .append(BLANK_SPACES)
                   .append(DATA_SEPERATOR)
                   .append(BLANK_SPACES)
                   .append("\\").append(outputPrefix)
                   .append(RE_DSVALUE)
                   .append("\\").append(outputSuffix);
        
        return dsBuffer.toString();
    }
    
    /**
     * Returns regular expression pattern for email variables used in email template.
     *  
     * @return
     */
    private String getEmailVariablePattern() {
        StringBuilder emailVar = new StringBuilder();
        // Matches a line such as "$EMAIL.CC = a@b" and gives group 1 "EMAIL.CC" and group 3 "a@b".
        // "." does not cross a line break, so the value ends at the configured line separator or
        // at the end of the line.
        emailVar.append("[ \t]*?[$](EMAIL[.](SUBJECT|CC|BCC))[ \t]*?=[ \t]*?(.+?)")
                .append("(")
                .append(EmailUtil.self().getLineSeperator())
                .append("|$)");
        
        return (emailVar.toString());
    }
    
    /**
     * Parses the user content to get data for out dataslot(User Defined and System Dataslot).
     *  
     * @param contents User content.
     * @return Parsed data from mail.
     */
    public Map parse(String contents) {
        // An empty body is rejected with an exception rather than producing an empty map.
        if (EmailUtil.isEmpty(contents))
            throw new IllegalArgumentException("Contents are empty");
        
        Map data = new HashMap();
        
        /* Get the System Dataslots from the mail content */
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().debug("Parsing System DataSlots from email");
        }
        
        // System dataslots are collected first and user dataslots second. A key found by both
        // patterns keeps the value from the user pass.
        Matcher matcherSysDS = Pattern.compile(regExpSysDS).matcher(contents);        
        data.putAll(prepare(matcherSysDS));
        
        /* Get the User Defined Dataslots from the mail content */
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().debug("Parsing User defined DataSlots from email");
        }
        
        Matcher matcherDS = Pattern.compile(regExpDS).matcher(contents);        
        data.putAll(prepare(matcherDS));
        
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().debug("Parsing finished.");
        }
        
        return (data);
    }
    
    /**
     * Returns map containing parsed data.
     *  
     * @param matcher Regular Expression Matcher used.
     * @return Parsed data from mail.
     */
    private Map prepare(Matcher matcher) {
        // If a name occurs more than once, the last occurrence wins.
        Map parsedData = new HashMap();      
                
        while (matcher.find()) {
            String keyword = matcher.group(1);
            String value = matcher.group(2);
            
            /* Skipping dataslot where no name exists */
            if ((null == keyword) || (keyword.length() == 0) || (matcher.start(1) >= matcher.end(1))) {
                if (EmailUtil.self().isDebug()) {
                    EmailUtil.self().debug("EMAIL_MSG_112", new Object[] { keyword });
                }
                continue;
            }
            
            if (matcher.start(2) > matcher.end(2)) {
                if (EmailUtil.self().isDebug()) {
                    EmailUtil.self().debug("EMAIL_MSG_113", new Object[] { keyword, value });
                }
                continue;
            }
            
            if (EmailUtil.self().isDebug()) {
                EmailUtil.self().debug("EMAIL_MSG_114", new Object[] { keyword, value });
            }

            /* Removing configured characters from dataslot value */
            parsedData.put(keyword, format(value));
        }
        
        return (parsedData);
    }

    /**
     * Removes characters as defined in user configuration from string passed.
     *  
     * @param val text.
     * @return String with removed characters.
     */
    public static String format(String val) {
        // A null list leaves the value unchanged. Entries are removed as whole strings, one after
        // another in list order, each working on the result of the previous.
        List remChars = EmailUtil.self().getRemoveChars();
        
        if (null != remChars) {
            Object[] data = remChars.toArray();
            
            for (int idx = 0; idx < data.length; idx++) {
                String eatables = String.valueOf(data[idx]);
                val = EmailUtil.replace(val, eatables, "");
            }
        }
        
        return (val);
    }
    
    /**
     * Returns map containing prepared EmailTemplate.
     *  
     * @param template User EmailTemplate.
     * @param ds User defined and system dataslots.
     * @param dsChoices User defined dataslots.
     * @param wiState State of the work item when template is being processed.
     * @param performerId Id of the performer.
     * @return Map with the prepared template and the email variables.
     */
    public Map prepareTemplate(EmailTemplate template, Map ds, 
                               Map dsChoices, int wiState, String performerId) {
        String templateText = template.getContent();

        if (EmailUtil.isEmpty(templateText)) {
            EmailUtil.self().throwEmailException("EMAIL_MSG_238", new Object[0]);
        }

        Map pInfo = new HashMap();
        
        /* Preparing dataslots */
        if (ds != null && !ds.isEmpty()) {
            String text = templateText;

            if (EmailUtil.self().isDebug()) {
                EmailUtil.self().debug("Preparing e-mail template text.");
            }
            
            // References are filled first, so a "${...}" inside an $EMAIL.SUBJECT line ends up in
            // the extracted subject. Text appended by fillChoices is not scanned for references.
            text = fillFormalReferences(text, ds);
            text = fillChoices(text, dsChoices);
            text = parseEmailVariables(text, pInfo);
                         
            // The new template shares the html images of the source template so it can be rendered
            // the same way.
            EmailTemplate preparedTemplate = new EmailTemplate(text, template.getContentType(), false);
            //set same html images to prepared template because it will be used for rendering
            preparedTemplate.setHtmlImages(template.getHtmlImages());
            pInfo.put("EMAIL_TEMPLATE", preparedTemplate);
        } else {
            EmailUtil.self().warn("EMAIL_MSG_121", new Object[] {String.valueOf(wiState)});
            pInfo.put("EMAIL_TEMPLATE", template);
        }

        return (pInfo);
    }

    private String fillChoices(String templateText, Map dsChoices) {
        // dsChoices must not be null here.
        if (dsChoices.isEmpty()) {
            return (templateText);
        }
        
        Matcher matcher = Pattern.compile(regExpDS).matcher(templateText);
        RETextReplacer replcer = new RETextReplacer(matcher, templateText);
        String matchedString, dsName, choices;

        // The choices text is appended right after each user dataslot block that has choices.
        // Blocks without choices are copied unchanged by the next replacement or by appendTrail.
        while (matcher.find()) {
            matchedString = matcher.group(0);
            dsName = matcher.group(1);

            choices = (String)dsChoices.get(dsName);

            if (EmailUtil.isEmpty(choices)) {
                continue;
            }

            if (EmailUtil.self().isDebug()) {
                EmailUtil.self().debug("EMAIL_MSG_020",
                                       new Object[] { dsName, choices });
            }
            replcer.appendReplacement(matchedString + choices);
        }
        
        replcer.appendTrail();

        return replcer.getReplacedText();
    }

    public String fillFormalReferences(String templateText, Map ds) {
        String matchedDs, dataslotValue;
        
        // Matches "${ name }" with optional spaces inside the braces. The name may contain word
        // characters, ":" and ".". An unknown name is replaced by an empty string.
        Matcher refMatcher = Pattern.compile(REManager.RE_REPLACE).matcher(templateText);
        RETextReplacer replacer = new RETextReplacer(refMatcher, templateText);

        while (refMatcher.find()) {
            matchedDs = refMatcher.group(1);
            // The check is case-sensitive. For "escapeXml:a", indexOf(":") is 9, so the dataslot
            // name is substring(10) = "a". Without a colon, indexOf is -1 and the whole text is
            // used as the name.
            boolean isEscapeXml = matchedDs.startsWith(ESCAPE_XML);
            String dataslotName = matchedDs;       

            // If the dataslot begins with the string "escapeXml"
            // the part preceding the colon should be removed from the string in order to obtain
            // the actual dataslot name
            if (isEscapeXml) {
                dataslotName = StringUtils.trim(matchedDs.substring(matchedDs.indexOf(":")+1));
            }           

            // Fetch the value against the dataslot
            dataslotValue = (String)ds.get(dataslotName);  

            if (dataslotValue != null) {
                // Check if need to string escape the value fetched from the DS
                if (isEscapeXml) {
                    dataslotValue = StringEscapeUtils.escapeXml(dataslotValue);
                }
            }else {
                dataslotValue = "";
            }

            if (EmailUtil.self().isDebug()) {
                EmailUtil.self().debug("EMAIL_MSG_021", new Object[] { dataslotName, dataslotValue });
            }

            replacer.appendReplacement(dataslotValue);
        }

        //finally append remaining text
        replacer.appendTrail();

        return replacer.getReplacedText();
    }

    /**
     * Identifies email variables in the template content and
     * update emailVariabbles <code>Map</code> with the name and
     * value of corresponding email attributes
     * 
     * @param contents - Email template contents
     * @param emailVariables - Map in which the name and value of the 
     * email attributes will be added
     */
    private String parseEmailVariables(String contents, Map emailVariables){
        // MULTILINE makes "$" match at every line end, so a variable on the last line without a
        // separator is still found.
        Matcher mchr = Pattern.compile(regExpEmailVar, Pattern.MULTILINE)
                              .matcher(contents);
        StringBuffer buffer = new StringBuffer();
       
        while(mchr.find()) {
            if ((null != mchr.group(1)) && (null != mchr.group(3))) {
                emailVariables.put(mchr.group(1).trim(), mchr.group(3).trim());

                if (EmailUtil.self().isDebug()) {
                    EmailUtil.self().debug("EMAIL_MSG_022",
                          new Object[] { mchr.group(1), mchr.group(3) });
                }
                // The whole matched line, including its separator, is removed from the body. The
                // key is stored without the "$", and a repeated variable keeps its last value.
                mchr.appendReplacement(buffer, "");
            }
        }
        mchr.appendTail(buffer);
        
        return buffer.toString();
    }

    /**
     * The next call to self() rebuilds the patterns from the current configuration.
     */
    public static synchronized void clean() {
        self = null;
    }
}// End of class
