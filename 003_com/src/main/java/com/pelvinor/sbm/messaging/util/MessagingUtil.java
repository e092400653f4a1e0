/*
 * Static helpers for the messaging layer. They send a JMS message through the shared BMJMSService
 * and read the sbm.home setting from sbm.conf on the classpath, caching it. They also convert
 * strings to and from Base64 when the encoding argument asks for it. Failures surface as
 * MessagingException or RuntimeException, both unchecked.
 */
package com.pelvinor.sbm.messaging.util;

import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;

public class MessagingUtil {

	private static String SBM_HOME = null;

	public static void sendJMSMessage(String destination, Object msg, int msgType, HashMap<String, Object> selectors) {
		// selectors must not be null; it is read before the try, so a null map fails with a
		// NullPointerException rather than SBM_ERR_2035.
		String type = (String) selectors.get(MessagingConstants.TYPE);
		try {
			BMJMSService factory = SBMUtil.self().getBMJMSService();
			factory.sendMessage(destination, msg, msgType, selectors);
			if(SBMUtil.self().isDebugEnabled())
				SBMUtil.self().getLogger().debugKey("SBM_ERR_2034", new Object[] {destination, type});
		} catch (Throwable th) {
			// Any failure is wrapped here, including one from debug logging after a successful
			// send; the Throwable goes into the message args, not into the exception's cause.
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2035", "MessagingUtil.sendJMSMessage", new Object[] {destination, type, th});
		}
	}

	public static String getSBMHome() {
		// The check is not locked, so concurrent first calls may each load the file; if sbm.home
		// is absent the value stays null and the file is read again on every call.
		if(SBM_HOME == null) {
			InputStream is = null;
			try {
				is = MessagingUtil.class.getClassLoader().getResourceAsStream("sbm.conf");
				Properties props = new Properties();
				// A missing sbm.conf leaves is null, so load fails and surfaces as the
				// RuntimeException below.
				props.load(is);
				synchronized (MessagingUtil.class) {
					SBM_HOME = props.getProperty("sbm.home");
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			} finally {
				FileUtil.close(is);
			}
		}
		return SBM_HOME;
	}

	public static String encodeString(String content, String encoding) {
		if (content == null)
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2039", "MessagingUtil.encodeString(S,S)");
		if (MessagingConstants.BASE64.equals(encoding)) {
			// Uses the platform default charset; for example "hi" becomes "aGk=".
			byte[] bytes = Base64.encodeBase64(content.getBytes());
			return new String(bytes);
		}
		return content;
	}

	public static String decodeString(byte[] content, String encoding) {
		if (content == null)
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2039", "MessagingUtil.decodeString(S,S)");
		if (MessagingConstants.BASE64.equals(encoding)) {
			// Decoded bytes, like the plain content below, are turned into text with the platform
			// default charset.
			byte[] bytes = Base64.decodeBase64(content);
			return new String(bytes);
		}
		return new String(content);
	}
}
