/*
 * Wraps a servlet request for reading parameters, and on construction reads the page's preferred
 * encoding from the request parameter named by detectEncodingKey, mapping it to a Java encoding
 * name. A static initializer reads a configuration flag once, when the class loads. Parameter
 * values go through convertData, which returns them unchanged.
 */
package com.pelvinor.util;

import com.zalrador.common.SBM_Configuration;
import com.zalrador.common.util.Encode_H2J_J2H;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class HttpRequestData {
	
	private static Object sync = new Object(); 
	
	private static boolean isUnicodeStreamUsed = false;	
		
	private static String defaultEncoding = "UTF-8";
	
	//page encoding hook
	private static String detectEncodingKey = "encode";
	
	//page detected encoding
	private String detectedEncoding = null;
	
	private HttpServletRequest request = null; 
	
	private static Category log = Category.getInstance(HttpRequestData.class.getName());
	
	static {
		try {
			String prop = SBM_Configuration.getSBM_ConfigurationParameter("oebps.appserver.convertencoding");
			log.debug("Conf param oebps.appserver.convertencoding: " + prop);
	        // A missing parameter makes trim() throw, which is caught below and leaves the flag
	        // false; lowercasing makes "TRUE" count as true, and any other text gives false.
	        isUnicodeStreamUsed = new Boolean(prop.trim().toLowerCase()).booleanValue();
			log.debug("Unicode stream: " + isUnicodeStreamUsed);
		} catch (Exception e) {
			log.error("Unable to process web server stream type setting", e);
		}
	}
	
	public static void init(String newEncoding) {
		// Replaces the static default that every instance shares.
		defaultEncoding = newEncoding;
	}
	
	public HttpRequestData() {}
	
	public HttpRequestData(HttpServletRequest servRequest) {		
		request = servRequest;
		if (detectEncodingKey == null || detectEncodingKey.equals("")) return;
		log.debug("Page prefered encoding key: " + detectEncodingKey);
		detectedEncoding = request.getParameter(detectEncodingKey);
		log.debug("Page prefered encoding: " + detectedEncoding);
		// Leaves detectedEncoding as null or as the empty string, without mapping it.
		if (detectedEncoding == null || detectedEncoding.equals("")) return;
		detectedEncoding = Encode_H2J_J2H.getJavaEncoding(detectedEncoding);
		log.debug("Page prefered Java encoding: " + detectedEncoding);
	}
	
	public String getParameter(String hash) throws UnsupportedEncodingException {
		String value = request.getParameter(hash);
		// An absent parameter yields null and skips conversion.
		if (value == null) return null;
        
        return convertData(value);	        
    } 
    
    public String getParameters(String s) throws UnsupportedEncodingException {
        return null;      
    }
    
    private String convertData(String data) throws UnsupportedEncodingException {        
        return(data);
    } 
    
    public String getParameter(HttpServletRequest servRequest, String s)
        throws UnsupportedEncodingException {    	
        // Overwrites the stored request, so later getParameter(String) calls read from
        // servRequest.
        request = servRequest;
        return getParameter(s);         
    }  
}
