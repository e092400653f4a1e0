package com.pelvinor.util;

import com.zalrador.common.SBM_Configuration;
import com.zalrador.common.util.Encode_H2J_J2H;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/**
* This class is used to retrieve request parameters from HttpServletRequest
*/
public class HttpRequestData {
	private static Object sync = new Object();
	private static boolean isUnicodeStreamUsed = false;
	private static String defaultEncoding = "UTF-8";
    private static String detectEncodingKey = "encode";  // request parameter carrying the client's page encoding
	private String detectedEncoding = null;
	private HttpServletRequest request = null;
    /**
     * Logger is associated with this class
     */
    private static Category log = Category.getInstance("com.pelvinor.util.HttpRequestData");
        
    static {
        try {
            // If the setting is missing or reading it throws, the error is logged and the Unicode
            // stream flag stays false. Only "true", in any case, turns it on.
            String isUTF8BeingUsed = SBM_Configuration.getSBM_ConfigurationParameter("sbm.appserver.convertencoding");
            log.debug("Conf param sbm.appserver.convertencoding: " + isUTF8BeingUsed);
            isUnicodeStreamUsed = Boolean.valueOf(isUTF8BeingUsed.trim().toLowerCase()).booleanValue();
            log.debug("Unicode stream: " + isUnicodeStreamUsed);
        }catch(Exception ex){
            log.error("Unable to process web server stream type setting", ex); 
        }        
    }
	
    /**
     * The class lock keeps concurrent callers from interleaving the update.
     */
    public static void init(String defaultEnc){
        synchronized(HttpRequestData.class){
            defaultEncoding = defaultEnc;
        }
    }
	
	public HttpRequestData(){}
	
	public HttpRequestData(HttpServletRequest request){
		this.request = request;		
			
		// check if any prefered page encoding has been sent by the client
		if(detectEncodingKey!=null && !detectEncodingKey.equals("")){
            log.debug("Page prefered encoding key: " + detectEncodingKey);
			// The client's page encoding name, when present, is mapped to a Java encoding name.
			detectedEncoding = request.getParameter(detectEncodingKey);
            log.debug("Page prefered encoding: " + detectedEncoding);
			if(detectedEncoding!=null && !detectedEncoding.equals("")){
				detectedEncoding = Encode_H2J_J2H.getJavaEncoding(detectedEncoding);
                log.debug("Page prefered Java encoding: " + detectedEncoding);
			}
		}
	}

	/**
	* returns a single value for thie paramater
	*/
	public String getParameter(String key) throws UnsupportedEncodingException{
		// Returns null for an absent parameter. Otherwise the value goes through convertData,
		// which returns it unchanged.
		String value = request.getParameter(key);
		if(value==null) return null;
		else return convertData(value);
	}

	/**
	* Multi-valued parameters are not supported; always returns null.
	*/
	public String getParameters(String key) throws UnsupportedEncodingException{
        return null;
	}
	
	private String convertData(String value) throws UnsupportedEncodingException{
		// values are currently returned unchanged
		return value;
	}
	
	/**
	* This method could be used to retrieve any parameter
	* for servlets, jsps using this could be convenient
	*/
	public String getParameter(HttpServletRequest request, String key) throws UnsupportedEncodingException{
		// Replaces the request held by this object. The encoding detected in the constructor is
		// not recomputed.
		this.request = request;
		return getParameter(key);
	}
}
