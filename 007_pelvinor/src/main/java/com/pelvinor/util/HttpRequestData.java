package com.pelvinor.util;

import com.zalrador.common.SBM_Configuration;
import com.zalrador.common.util.Encode_H2J_J2H;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/**
 * Retrieves data from a HttpServletRequest (request parameter, etc.) and
 * detects the page encoding requested by the form.
 */
public class HttpRequestData
{
    // the charset/encoding name to use when it can't be detected from the page.
    private static String defaultEncoding = "UTF-8";

    // the parameter to be looked from the http request
    private static String detectEncodingKey = "encode";

    private static Object sync = new Object();
    private static boolean isUnicodeStreamUsed = false;
    private String detectedEncoding = null;
    private HttpServletRequest request = null;
    private static Category log = Category.getInstance("com.pelvinor.util.HttpRequestData");

    /**
     * initializes the page encoding parameters. If this is not called the
     * default encoding is "UTF-8".
     * @param defaultEnc (String) the default encoding for HTML form that has no
     * the key
     */
    public static void init(String defaultEnc)
    {
	// Static, so the value applies to every instance in the JVM, not just those created after the
	// call.
	defaultEncoding = defaultEnc;
    }

    /**
     * Leaves the request null, so getParameter(String) cannot be used until
     * getParameter(HttpServletRequest, String) has supplied a request.
     */
    public HttpRequestData()
    {}

    public HttpRequestData(HttpServletRequest request)
    {
	this.request = request;

	// only look up the page encoding when an encoding key is configured
	if ((detectEncodingKey != null) && (!detectEncodingKey.equals("")))
	    {
		log.debug("Page prefered encoding key: " + detectEncodingKey);
		// A missing or empty "encode" parameter leaves detectedEncoding as read (null or empty)
		// and skips the mapping below.
		detectedEncoding = request.getParameter(detectEncodingKey);
		log.debug("Page prefered encoding: " + detectedEncoding);
		if ((detectedEncoding != null) && !detectedEncoding.equals(""))
		    {
			// The page supplies a charset name; what is kept is whatever
			// Encode_H2J_J2H.getJavaEncoding returns for it.
			detectedEncoding = Encode_H2J_J2H.getJavaEncoding(detectedEncoding);
			log.debug("Page prefered Java encoding: " + detectedEncoding);
		    }
	    }
    }

    /**
     * calls HttpServletRequest's getParameter method then passes the data
     * through convertData
     * @param key (String) the Http parameter key
     * @return String value of the parameter
     * @throws UnsupportedEncodingException if the detected or default encoding
     * does not make sense for the data
     */
    public String getParameter(String key) throws UnsupportedEncodingException
    {
	String value = request.getParameter(key);
	// Absent parameters come back as null without going through convertData.
	if (value == null) return null;

	return convertData(value);
    }

    /**
     * Not supported for multiple values.
     * @param key (String) the Http parameter key
     * @return always null
     * @throws UnsupportedEncodingException never thrown
     */
    public String getParameters(String key) throws UnsupportedEncodingException 
    {
	return null;
    }

    /**
     * Returns the data as received; no encoding conversion is applied.
     * @param contents (String) the data
     * @return String the unchanged data
     * @throws UnsupportedEncodingException never thrown
     */
    private String convertData(String contents) throws UnsupportedEncodingException
    {
	return contents;
    }

    public String getParameter(HttpServletRequest req, String key) throws UnsupportedEncodingException
    {
	// Replaces the stored request for this and later calls; detectedEncoding stays the one found
	// by the constructor.
	this.request = req;
	return getParameter(key);
    }

    static
    {
	try
	    {
		String isUTF8BeingUsed = SBM_Configuration.getSBM_ConfigurationParameter("oebps.appserver.convertencoding");

		log.debug("Conf param oebps.appserver.convertencoding: " + isUTF8BeingUsed);
		// Any value other than "true", in any case, gives false; a missing setting fails on trim
		// and is logged below, leaving false.
		isUnicodeStreamUsed = (new Boolean(isUTF8BeingUsed.trim().toLowerCase())).booleanValue();
		log.debug("Unicode stream: " + isUnicodeStreamUsed);
	    }
	catch (Exception ex)
	    {
		log.error("Unable to process web server stream type setting", ex);
	    }
    }
}
