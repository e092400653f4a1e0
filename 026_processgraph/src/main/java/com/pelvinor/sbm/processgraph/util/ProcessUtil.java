package com.pelvinor.sbm.processgraph.util;

import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * Utilities for the process graph.
 * 
 *
 */
public class ProcessUtil {
	private static ProcessUtil self = null;
	
	private static final String PG_MESSAGES = "pgmessages";
	private static ExceptionService<ProcessGraphException> expService = null;
	
	static {
		init();
	}
	
	public static ProcessUtil self() {
		if (self == null) {
			synchronized(ProcessUtil.class) {
				if (self == null)
					self = new ProcessUtil();
			}
		}
		return self;
	}
	
	private ProcessUtil() {
	}
	
	private static void init() {
		expService = new ExceptionService<ProcessGraphException>(ProcessGraphException.class, PG_MESSAGES);
	}
	
	/**
	 * converts the comma separated list
	 * @param commaList, e.g. "Mumbai, Chennai, Delhi, Bangalore, Kolkatta"
	 * @return sorted array of strings
	 */
	public final static String[] convertToStringArray(String commaList) {
		if (commaList == null)
			return new String[0];
		
		List<String> list = new ArrayList<String>();
		StringTokenizer token = new StringTokenizer(commaList, ",");
		while (token.hasMoreTokens()) {
			list.add(token.nextToken().trim());
		}
		
		//sort list and return the array
		String[] strArray = list.toArray(new String[0]);
		return sortArray(strArray);
	}
		
	/**
	 * Joins the string forms of the array elements, one per line.
	 * Null elements are written as "null".
	 * @param arrayG the array to convert
	 * @return the joined string, or null if the array is null
	 */
	public static final <T> String convertToString(T[] arrayG) {
		if(arrayG == null) return null;
				
		String arrayStr = "";
		String newLine = "";
		for(T element: arrayG){
			if (element == null) {
				arrayStr = arrayStr + newLine + "null";
			}
		 	else {
		 		arrayStr = arrayStr + newLine + element.toString();
		 	}
		 	newLine = "\n";
		}

		return arrayStr;
	}
	
	/**
	 * sorts array
	 * @param strArray, e.g. "Delhi,Mumbai,Chennai"
	 * @return sorted array
	 */
	public final static String[] sortArray(String[] strArray) {
		if (strArray == null || strArray.length == 0)
			return strArray;
		
		//sort arrays
		Arrays.sort(strArray);
		return strArray;
	}
	
	 
	/**
	 * converts string to boolean, static method to convert "true" string to true
	 * @param value (String to be converted)
	 * @return true if the value is "true" (case-insensitive, surrounding spaces ignored), false otherwise
	 */
	public final static boolean getBooleanValue(String value) {
		boolean boolValue = false;
		if (value != null && value.trim().equalsIgnoreCase("true")) boolValue = true;
		return boolValue;
	}
	
	/**
	 * Converts to Integer.  Returns -1 if string is not a an integer
	 * @param value
	 * @return the integer value, or -1
	 */
	public final static int getIntValue(String value) {
		try {
			return new Integer(value);
		} catch (Exception ex) {
			return -1;
		}
	}
			
	public final static Object convertToObject(String xml) {
		if (xml == null)
			return null;
		
		XStream xstream = new XStream();
		return xstream.fromXML(xml);		
	}

	public final static String convertToXML(Object obj) {
		if (obj == null)
			return null;
		XStream xstream = new XStream();
		xstream.setMode(XStream.ID_REFERENCES);
		return xstream.toXML(obj);
	}

	/**
	 * Converts the duration strings to long values (seconds).  Can accept y(ears), M(onths),
	 * d(ays), h(ours), m(inutes) and s(econd) suffixes.  Example '2h', '30m', '200s'
	 * @param d
	 * @return -1 if null or empty
	 */
	public final static long convertDuration(String d) {
		if (d == null || d.trim().length() == 0)
			return -1;

		long factor=0;
		if (d.endsWith("s"))
			factor = 1;
		if (d.endsWith("m"))
			factor = 60;
		else if (d.endsWith("h"))
			factor = 3600;
		else if (d.endsWith("d"))
			factor = 86400;
		else if (d.endsWith("M"))
			factor = 2592000;
		else if (d.endsWith("y"))
			factor = 31536000;

		if (factor > 0)
			return Long.parseLong(d.substring(0, d.length()-1)) * factor;
		else
			return Long.parseLong(d);
	}

	/**
	 * Searches for the well-known dataslot names. Also strips leading '@'
	 * before comparison
	 * 
	 */
	public final static boolean isSystemDataSlot(String dsName) {
		if (dsName == null || dsName.trim().length() == 0)
			return false;
		
		String name = dsName;
		if (dsName.startsWith("@"))
			name = dsName.trim().substring("@".length());
		
		if (name.equalsIgnoreCase("CREATOR") 
			|| name.equalsIgnoreCase("PROCESSNAME") 
			|| name.equalsIgnoreCase("WORKSTEPNAME") 
			|| name.equalsIgnoreCase("PRIORITY") 
			|| name.equalsIgnoreCase("STARTTIME") 
			|| name.equalsIgnoreCase("ALLDATASLOTS") 
			|| name.equalsIgnoreCase("PROCESS_TEMPLATE_NAME") 
			|| name.equalsIgnoreCase("PROCESS_INSTANCE_ID")) { 
			return true;
		}
		else {
			return false;
		}
	}
	
	public final static boolean isValidString(String value) {
		if (value == null || value.trim().length() == 0)
			return false;
		
		return true;
	}
	
	/**
	 * Method to check if the specifed Path exists and given path is a file if isFile = true 
	 * else checks the specified path is a directory
	 * 
	 */
	public final static boolean isValidPath(String path, boolean isFile) {
		boolean valid = false;
		if (isValidString(path)) {
			File pathFile = new File(path);
			if (pathFile != null && pathFile.exists()) {
				if (isFile && pathFile.isFile())
					valid = true;
				else if (!isFile && pathFile.isDirectory())
					valid = true;
				else
					valid = false;
			}
		}
		
		return valid;
	}
	
	// general methods for exception throwing
	
	/**
	 * Common method to allow for a single place where to catch the exceptions
	 */
	public final static void throwEx(String mkey, String ctx, Throwable ex, Object ... args) {
		boolean printStack = true;
		boolean logging = false;
		throw expService.createException(mkey, ctx, args, ex, printStack, logging);
	}
	
	public final static void throwEx(String mkey, String ctx, Throwable ex) {
		throwEx(mkey, ctx, ex, (Object[]) null);
	}
	public final static void throwEx(String mkey, String ctx, Object ... args) {
		throwEx(mkey, ctx, (Throwable) null, args);
	}
	public final static void throwEx(String mkey, String ctx)  {
		throwEx(mkey, ctx, (Throwable) null, (Object[]) null);
	}
	
	/**
	 * returns the name attribute of the node, null if attribute doesn't exist
	 * @param node
	 * @return name/null
	 */
	public static final String getNameAttribute(Node node)  {
		String value = XMLUtil.getAttributeValue(node, "name");
		if (value == null)
			value = XMLUtil.getAttributeValue(node, "Name");
		return value;
	}

}
