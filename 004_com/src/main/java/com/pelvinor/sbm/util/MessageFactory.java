package com.pelvinor.sbm.util;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * MessageFactory returns String messages from a resource bundle. A message is
 * looked up by its id with the <b>.message</b> suffix, and its value is a
 * {@link java.text.MessageFormat} pattern. The id can optionally be combined
 * with the following suffixes:
 * <li><b>.action</b> - a readable tip describing a possible resolution.
 * <li><b>.severity</b> - the severity of the problem, either a number or one of
 * <b>FATAL</b>, <b>ERROR</b>, <b>WARN</b> or <b>INFO</b>.
 */
public class MessageFactory {
	/**
	 * Higher numbers are more severe. getSeverity accepts numeric values from 0 to 5 inclusive.
	 */
	private static final int LEVEL_FATAL = 5;
	private static final int LEVEL_ERROR = 4;
	private static final int LEVEL_WARN = 3;
	private static final int LEVEL_INFO = 2;
	private static final int LEVEL_DEBUG = 1;
	private static final int LEVEL_TRACE = 0;

	private static final String ERROR = "ERROR";
	private static final String FATAL = "FATAL";
	private static final String WARN = "WARN";
	private static final String INFO = "INFO";

	/** static cache of MessageFactory objects */
	private static Map BundleCache;
	private final String fileName;
	/** message bundle delegate for getting formatted message */
	private ResourceBundle msgBundle;
	private String messageSuffix = ".message";
	private String actionSuffix = ".action";
	private String severitySuffix = ".severity";

	/**
	 * These defaults are overwritten by the constructor's arguments.
	 */
	private ClassLoader rbClassLoader = MessageFactory.class.getClassLoader();
	private Locale locale = Locale.getDefault();

	/**
	 * Creates a factory for the given resource bundle.
	 * @param mfile
	 *            name of resource bundle without '.properties'
	 */
	private MessageFactory(String mfile, ClassLoader loader, Locale locale) {
		rbClassLoader = loader;
		fileName = mfile;
		this.locale = locale;
		createMsgBundle();
	}

	/**
	 * Resolves the bundle with the stored locale and loader. ResourceBundle.getBundle throws
	 * MissingResourceException when no bundle matches.
	 */
	private void createMsgBundle() {
		msgBundle = ResourceBundle.getBundle(fileName, locale, rbClassLoader);
	}

	public String getFileName() {
		return fileName;
	}

	public ResourceBundle getBundle() {
		return msgBundle;
	}

	/**
	 * return an instance of MessageFactory for given message
	 * properties file
	 * @param msgFile
	 *            name of the msg file without .properties
	 * @return A <code>MessageFactory</code> based on the given resource bundle.
	 * @throws Exception
	 *             RuntimeException with invalid file name
	 */
	public static MessageFactory getInstance(String msgFile) throws Exception {
		return getInstance(msgFile, MessageFactory.class.getClassLoader(), Locale.getDefault());
	}

	public static MessageFactory getInstance(String msgFile, ClassLoader loader, Locale locale){
		// ResourceBundle expects a base name, so a ".properties" extension is rejected before any
		// loading.
		if (msgFile == null || "".equals(msgFile)) {
			throw new java.lang.RuntimeException("Invalid Message File to load");
		} else if (msgFile.endsWith(".properties")) {
			throw new RuntimeException("Msg file name should be without <.properties> extension");
		}
		// The table is created under the class lock, so concurrent first calls share one cache.
		synchronized (MessageFactory.class) {
			if (BundleCache == null) {
				BundleCache = new Hashtable();
			}
		}
		// A null loader falls back to the loader of this class.
		if (loader == null) {
			loader = MessageFactory.class.getClassLoader();
		}
		// The cache key is the file name with the loader and locale, so each locale keeps its own bundle.
		Object key = java.util.Arrays.asList(msgFile, loader, locale);
		MessageFactory msgObj = (MessageFactory) BundleCache.get(key);
		if (msgObj == null) {
			msgObj = new MessageFactory(msgFile, loader, locale);
			BundleCache.put(key, msgObj);
		}
		return msgObj;
	}

	public static MessageFactory getInstance(String msgFile, ClassLoader loader ) throws Exception{
		return getInstance(msgFile, loader, Locale.getDefault());	
	}


	/**
	 * Takes a message ID and the substitution parameters for a pattern and
	 * formats the message based on the pattern.
	 * @param msgID
	 *            the message id
	 * @param args
	 *            Array of parameters to format message
	 * @return If message id found, formatted message, else message id with an
	 *         error note will be returned
	 */
	public final String lookup(String msgID, Object[] args) {
		return lookup(msgID, args, true);
	}

	/**
	 * The bundle key is msgID plus messageSuffix, e.g. "UMA_JOIN_1" becomes "UMA_JOIN_1.message".
	 * Any failure yields "<msgID>:<invalid msgID or format>" instead of an exception.
	 */
	public final String lookup(String msgID, Object[] args, boolean writeID) {
		String errorMessage;
		if (msgID == null) {
			return "<invalid msgID>";
		} else	if (msgBundle == null) {
			return "<invalid msgBundle>";
		}
		try {
			errorMessage = msgBundle.getString(msgID+messageSuffix);
			errorMessage = java.text.MessageFormat.format(errorMessage, args);
			// With writeID the short id is prefixed, e.g. "(1) join failed".
			if (writeID) errorMessage = getID(msgID) + errorMessage;
		} catch (Throwable th) {
			errorMessage =  msgID + ":<invalid msgID or format>";
		}
		return errorMessage;
	}

	/**
	 * Takes the text after the last underscore, e.g. "UMA_JOIN_1" gives "(1) ". An id with no
	 * underscore is used whole.
	 */
	private final String getID(String mkey) {
		int ix = mkey.lastIndexOf('_');
		String mid;
		if (ix != -1 && ix < mkey.length()) {
			mid = mkey.substring(ix + 1);
		} else {
			mid = mkey;
		}
		return "(" + mid + ") ";
	}

	/**
	 * Takes a message ID, the substitution parameters for a pattern and an
	 * additional context parameter and formats the message based on the
	 * pattern.
	 * @param msgID
	 *            the message id
	 * @param args
	 *            Array of parameters to format message
	 * @param ctx
	 *            String parameter
	 * @return If message id found, formatted message, else message id with an
	 *         error note will be returned
	 */
	public final String lookup(String msgID, Object[] args, String ctx) {
		// The context is appended with no separating space, e.g. "(1) join failed(ctx)".
		String msg = lookup(msgID, args);
		if (ctx != null) {
			msg += "(" + ctx + ")";
		}
		return msg;
	}

	/**
	 * Formats the message and appends the context and the nested exception message.
	 * @param msgID
	 *            message id
	 * @param args
	 *            arguments
	 * @param ctx
	 *            custom context string
	 * @param ex
	 *            an exception nested
	 * @return If message id found, formatted message, else message id with an
	 *         error note will be returned
	 */
	public final String lookup(String msgID, Object[] args, String ctx, Throwable ex) {
		// The nested exception message is added only when ctx is non-null.
		String msg = lookup(msgID, args);
		if (ctx != null) {
			msg += "(" + ctx + ") Nested:" + ex.getMessage();
		}
		return msg;
	}

	/**
	 * It process any message that does not have dynamic parameters.
	 * @param msgID
	 *            message key
	 * @return If message id found, formatted message, else message id with an
	 *         error note will be returned
	 */
	public final String lookup(String msgID) {
		return lookup(msgID, null);
	}

	/**
	 * get the severity of given msgID This severity decided based on
	 * ".severity" .
	 * @param msgId
	 *            message id
	 * @return the serverity if valid, otherwise LEVEL_ERROR
	 * @see MessageFactory#lookupSeverity(String)
	 * @see MessageFactory#LEVEL_FATAL
	 * @see MessageFactory#LEVEL_ERROR
	 * @see MessageFactory#LEVEL_WARN
	 * @see MessageFactory#LEVEL_INFO
	 */
	public int getSeverity(String msgId) {
		// ERROR is returned when the bundle or id is null.
		int severity = LEVEL_ERROR;
		if (msgBundle != null && msgId != null) {
			String strSeverity;
			try {
				strSeverity = msgBundle.getString(msgId + severitySuffix);
			} catch (MissingResourceException e) {
				return severity;
			}
			boolean canParseAsInt = false;
			try {
				// Numbers outside 0 to 5 fall back to LEVEL_ERROR, e.g. "7" gives 4 and "5" gives
				// 5.
				severity = Integer.parseInt(strSeverity);
				canParseAsInt = true;
				if (severity < 0 || severity > 5) // invalid seveirty
				{
					severity = LEVEL_ERROR;
				}
			} catch (NumberFormatException e) {
				;
			}
			// Names match case-sensitively. Unknown names such as "DEBUG" or "warn" keep
			// LEVEL_ERROR.
			if (!canParseAsInt) {
				if (strSeverity.equals(ERROR)) {
					severity = LEVEL_ERROR;
				} else if (strSeverity.equals(FATAL)) {
					severity = LEVEL_FATAL;
				} else if (strSeverity.equals(WARN)) {
					severity = LEVEL_WARN;
				} else if (strSeverity.equals(INFO)) {
					severity = LEVEL_INFO;
				}
			}
			return severity;
		} else {
			return severity;
		}
	}

	/**
	 * get the severity of given msgID The severity is specified in "bundle file
	 * by appending .severity to the given message id". the value <b>could be</b>
	 * only any one of <b>FATAL</b>, <b>ERROR</b>, <b>WARN</b> or <b>INFO</b>
	 * @param msgID
	 *            message id
	 * @return msgID.severity if defined otherwise "ERROR"
	 * @see MessageFactory#getSeverity(String)
	 */
	public String lookupSeverity(String msgID) {
		// Returns the raw bundle text without checking it against the four known names. A missing
		// key keeps "ERROR".
		String severity = ERROR;
		if (msgBundle != null && msgID != null) {
			try {
				severity = msgBundle.getString(msgID + severitySuffix);
			} catch (Throwable e) {

			}
			return severity;
		} else {return severity;}
	}

	/**
	 * get the Action Tip of given msgID The tip is specified in "bundle file by
	 * appending .action to the given message id". the value <b>could be</b> only
	 * any simple readable message
	 * @param msgID
	 *            message id
	 * @return msgID.action if defined otherwise empty string
	 */
	public String lookupAction(String msgID) {
		String action = "";
		if (msgBundle != null && msgID != null) {
			try {
				action = msgBundle.getString(msgID + actionSuffix);
			} catch (Throwable e) {

			}
			return action;
		} else {
			return action;
		}
	}

	/**
	 * get the customized suffix value of given msgID This customized suffix is
	 * appended to the given message id and expected to available inside
	 * properties file with suffix kay example, if "msg.properties " content is
	 * as follows, <br>
	 * UMA_JOIN_1=join failed <br>
	 * UMA_JOIN_1.det=join failed due to invallid UMA id <br>
	 * UMA_JOIN_1.custom=custom suffix<br>
	 * <p>
	 * then calling <br>
	 * msgFct1.lookup(&quot;UMA_JOIN_1&quot;,&quot;.custom&quot;,new String[0]) would return
	 * &quot;custom suffix&quot;
	 * @param msgID
	 *            message id
	 * @param suffix
	 *            suffix string
	 * @param args
	 *            argument for msg format
	 * @return msgID.suffix if defined & msgID with an error note if not
	 * @see MessageFactory#lookup(String, String, Object[],boolean)
	 */
	public String lookup(String msgID, String suffix, Object[] args) {
		return lookup(msgID, suffix, args, true);
	}

	/**
	 * get the customized suffix value of given msgID. This customized suffix is
	 * appended to the given message id and expected to available inside
	 * properties file.
	 * @param msgID
	 *            message id
	 * @param suffix
	 *            suffix string
	 * @param args
	 *            array of arguments
	 * @param mandatory
	 *            whether a missing key yields an error note instead of an empty string
	 * @return msgID.suffix if defined & msgID with an error note if not and <i>mandatory </i>=true
	 * @see MessageFactory#lookup(String, String, Object[])
	 * @see MessageFactory#lookup(String, Object[])
	 */
	public String lookup(String msgID, String suffix, Object[] args, boolean mandatory) {
		// The suffix is appended verbatim, so it must carry its own leading dot.
		String content = "";
		if (msgBundle != null && msgID != null) {
			try {
				content = msgBundle.getString(msgID + suffix);
				content = java.text.MessageFormat.format(content, args);
			} catch (IllegalArgumentException e) {
				content =  msgID + ":<invalid msg format and arguments>";
			} catch (MissingResourceException e) {
				if (mandatory) {
					content=  msgID + ":<resource bundle not found>";
				}
			}
			return content;
		}
		else {return content;}
	}

	/**
	 * Suffix changes affect later lookups on this instance only.
	 */
	public void setMessageSuffix(String messageSuffix) {
		this.messageSuffix = messageSuffix;
	}

	public void setActionSuffix(String actionSuffix) {
		this.actionSuffix = actionSuffix;
	}

	public void setSeveritySuffix(String severitySuffix) {
		this.severitySuffix = severitySuffix;
	}

	/**
	 * Clears the ResourceBundle cache through reflection and reloads the bundle.
	 */
	public void refresh(){
		// Clears the static bundle cache read from a private field on the bundle's superclass,
		// which depends on the runtime's ResourceBundle internals. The map is static, so every
		// cached bundle is dropped, not just this one. Any failure is rethrown as a
		// RuntimeException.
		try {
			Class klass = msgBundle.getClass().getSuperclass();
			Field field = klass.getDeclaredField("cacheList");
			field.setAccessible(true);
			Map cache = (Map)field.get(null);
			cache.clear();
			field.setAccessible(false);
			createMsgBundle();
		} catch (Throwable th) {
			throw new RuntimeException(" Error while refreshing the resourceBundle : " , th);
		}
	}

}
