/*
 * Provides one shared, lazily created helper instance that builds localized error messages from
 * the "cmsmessages" resource bundle and works on paths and text. It also reads a UTF-8 stream
 * whole and fills its ${name} placeholders from the given properties, then system properties, then
 * environment variables. Every method that rejects input throws a RuntimeException whose text
 * comes from prepareMessage, so the bundle lookup sits under all failure reporting. The bundle is
 * loaded once in the constructor and is only read afterwards.
 */
package com.pelvinor.commons.cms.util;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMUtil {
	/**
	 * Volatile so the double-checked locking in self() never hands another thread a partly built
	 * instance.
	 */
	private static volatile CMUtil smUtil = null;
    
    private ResourceBundle msgBundle = null;
    
    private final String messageSuffix = ".message";
    
    private final String messageFileName = "cmsmessages";
    
    // Matches ${name} placeholders; group 2 is the variable name
    private final String REGEX = "([$][{])([\\w\\W]*?)([}])";
    
    private final String UTF8 = "UTF-8";
    
    private CMUtil() {
        init();
    }
    
    private void init() {
        createMsgBundle();
    }
    
    public static CMUtil self() {
        if(smUtil == null) {
            synchronized(CMUtil.class) {
                if(smUtil == null) {
                    smUtil = new CMUtil();
                }
            }
        }
        return smUtil;
    }
    
    /**
     * Looks up msgID plus ".message" in the bundle and formats it with args only when args are
     * given. Any lookup or format failure falls back to "msgID:<invalid msgID or format>". A
     * non-null ctx is appended in parentheses, e.g. "BM_CM_SM010" with ctx "X" gives the bundle
     * text followed by "(X)".
     */
    public String prepareMessage(String msgID, String ctx, Object... args) {
        String errorMessage;
        if(msgID == null)
            return "<invalid msgID>";
        if(msgBundle == null) {
            // Returns before the ctx is appended, so this text carries no context.
            return "<invalid msgBundle>";
        } else {
            try {
                errorMessage = msgBundle.getString(msgID + messageSuffix);
                if(args != null && args.length > 0) {
                    errorMessage = MessageFormat.format(errorMessage, args);
                }
            } catch(Exception ex) {
                errorMessage = msgID + ":" + "<invalid msgID or format>";
            }
            if(ctx != null) {
                errorMessage = errorMessage + "(" + ctx + ")";
            }
        }
        return errorMessage;
    }
    
    public boolean isValidString(String text) {
        if(text == null || text.trim().equals("")) {
            return false;
        }
        return true;
    }
    
    /**
     * Both parts are normalized to forward slashes, and one slash is added only when neither side
     * has one. For example, "C:\dir" and "a.txt" give "C:/dir/a.txt".
     */
    public String getAbsolutePath(String path, String filename) {
        if(!isValidString(path)) {
            throw new RuntimeException(prepareMessage("BM_CM_SM010", "SMUtil.getAbsolutePath()", path));
        }
        if(!isValidString(filename)) {
            throw new RuntimeException(prepareMessage("BM_CM_SM010", "SMUtil.getAbsolutePath()", filename));
        }
        String filePath = replacePathSeparator(path);
        String file = replacePathSeparator(filename);
        if (!filePath.endsWith("/") && !file.startsWith("/")){
            filePath += "/";
        }
        String absPath = (filePath + file);
        return absPath;
    }

    public String replacePathSeparator(String path) {
        if(!isValidString(path)) {
            throw new RuntimeException(prepareMessage("BM_CM_SM010", "SMUtil.replacePath()", path));
        }
        String filePath = path.replace('\\', '/');
        return filePath;
    }
    
    /**
     * If loading fails, msgBundle is still null here, so the thrown message is just "<invalid
     * msgBundle>".
     */
    private void createMsgBundle() {
        try{
            msgBundle = ResourceBundle.getBundle(messageFileName);
        }catch(Throwable th){
            throw new RuntimeException(prepareMessage("BM_CM_SM002", "SMUtil.createMsgBundle()", messageFileName), th);
        }
    }
    
    public String replaceProperties(InputStream instream, Properties properties) {
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            // available() is only an estimate and may be zero, so a 16384-char buffer is used in
            // that case. The loop reads until the end of the stream whatever the size.
            int blockSize = instream.available();
            if(blockSize <= 0) {
                blockSize = 16384;
            }
            char content[] = new char[blockSize];
            reader = new InputStreamReader(instream, UTF8);
            int rc;
            while((rc = reader.read(content, 0, blockSize)) > -1) {
                sb.append(content, 0, rc);
            }
        } catch(Throwable th) {
            throw new RuntimeException(self().prepareMessage("BM_CM_SM003", "SMUtil.replaceProperties()"), th);
        } finally {
            // Closing the reader also closes the caller's stream. Close errors are ignored so they
            // cannot hide the read result or a read failure.
            if(reader != null) {
                try {
                    reader.close();
                } catch(Throwable th) {
                }
            }
        }

        final String configXMLStr = sb.toString();
        return extractAndReplaceVariables(configXMLStr, properties);
    }
 
    public String extractAndReplaceVariables(String text, Properties properties) {
        if(!isValidString(text)) {
            throw new RuntimeException(self().prepareMessage("BM_CM_SM004", "SMUtil.extractAndReplaceVariables()"));
        }
        StringBuffer sb = new StringBuffer();
        // The lazy group stops at the first "}", so "${a}${b}" yields two matches, "a" and "b".
        Matcher matcher = Pattern.compile(REGEX).matcher(text);
        while(matcher.find()) {
            String targetVar = matcher.group(2);
            String value = getValueFromProperties(targetVar, properties);
            // quoteReplacement keeps any "$" or "\" in a value literal instead of reading it as a
            // group reference. A name that cannot be resolved throws and stops the whole
            // substitution.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
    
    // Looks the name up in the given properties, then system properties, then the environment
    public String getValueFromProperties(String targetProp, Properties properties) {
        if(!isValidString(targetProp)) {
            throw new RuntimeException(self().prepareMessage("BM_CM_SM011", "SMUtil.getValueFromProperties()"));
        }
        // properties must not be null, because it is dereferenced before the fallbacks are tried.
        String value = properties.getProperty(targetProp);
        if(null == value) {
            value = System.getProperty(targetProp);
            if(null == value) {
                value = System.getenv(targetProp);
                if(null == value) {
                    throw new RuntimeException(self().prepareMessage("BM_CM_SM005", "SMUtil.getValueFromProperties()", targetProp));
                }
            }
        }
        return value;
    }

    public File getFile(String filePath) {
        if(!isValidString(filePath)) {
            throw new RuntimeException(self().prepareMessage("BM_CM_SM011", "SMUtil.getFile()"));
        }
        // The prefix test ignores case, so "file:/tmp/x" is parsed as a URI. Any other text,
        // including relative paths, becomes a plain File.
        if(filePath.toUpperCase().startsWith("FILE:/")) {
            try {
                URI uri = new URI(filePath);
                return new File(uri);
            } catch(Throwable th) {
                throw new RuntimeException(self().prepareMessage("BM_CM_SM006", "SMUtil.getFile()",
                        filePath), th);
            }
        } else {
            return new File(filePath);
        }
    }
    
    public boolean isFileExists(File file) {
        // A null file counts as not existing rather than raising an error.
        if(file != null) {
            return file.exists();
        }
        return false;
    }   
}
