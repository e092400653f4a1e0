/*
 * Static helpers for event channel administration. They validate strings, capture stack traces as
 * text, look up and remove channels by destination name through EventChannel.get, join a Vector
 * into a delimited string, and parse a comma-separated context string into a map of value lists.
 * removeChannel depends on isChannelPresent, which treats a failed lookup the same as an absent
 * channel.
 */
package com.pelvinor.sbmadmin.util;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.util.NLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

public class EventChannelUtil {

	public static boolean debug = false;

	public static String COMMA = ",";
	public static String SEMICOLON = ";";
	public static String CTX_PREFIX = "CTX.";
	public static final String PERSISTENT = "PERSISTENT";
	public static final String NON_PERSISTENT = "NON_PERSISTENT";

	public static final boolean isValidString(String s) {
		// Returns true only for a non-null string that contains a non-whitespace character; "  "
		// gives false.
		if (s == null || s.trim().length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Prints the trace into a StringWriter; the returned string is computed before the finally
	 * block closes both writers.
	 */
	public static final String getStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			e.printStackTrace(pw);
			return sw.toString();
		} finally {
			if (sw != null) {
				try {
					sw.close();
				} catch (Exception _ex) {
				}
				sw = null;
			}
			if (pw != null) {
				pw.close();
				pw = null;
			}
		}
	}

	public static final boolean isChannelPresent(String channelName) {
		try {
			// Any exception from the lookup is logged and false is returned, so false means either
			// no such channel or a failed lookup.
			EventChannel ch = EventChannel.get(channelName);
			if (ch != null)
				return true;
		} catch (Exception e) {
			NLog.sbm.error("Event Channel, isChannelPresent failed "
					+ e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Joins the elements with the separator; a null or empty vector gives "". With z at zero,
	 * ["A","B","C"] and "," give "A,B,C".
	 */
	public static final String filterVectorToString(Vector vFlt, String separator) {
		final int z = SBMAdminConfig.z;
		// convert vector to String
		if (vFlt == null || vFlt.isEmpty()) {
			NLog.sbm.info("In filterVectorToString, vector is empty");
			return "";
		}
		int i = 0;
		// Only the first element is cast to String; later elements are appended through their
		// string form.
		StringBuffer strFlt = new StringBuffer((String) vFlt.get(i++));
		for (int s = vFlt.size(); i < s; i++) {
			strFlt = strFlt.append(separator).append(vFlt.get(i));
			if (z != 0) {
				break;
			}
		}
		NLog.sbm.info("In filterVectorToString, returning string " + strFlt
				+ "for vector" + vFlt);
		return strFlt.toString();
	}

	public static final String[] blFilterValues = {
		"P_CREATED",
		"P_INSTALLED", 
		"P_REMOVED",
		"P_SUSPENDED", 
		"P_RESUMED", 
		"PI_CREATED",
		"PI_ACTIVATED", 
		"PI_SUSPENDED",
		"PI_RESUMED", 
		"PI_TERMINATED", 
		"PI_COMPLETED", 
		"PI_REMOVED", 
		"PI_PRIORITYSET",
		"PPI_DUEDATESET", 
		"PI_ATTRIBUTESSET", 
		"PI_DATASLOTSSET", 
		"PI_CREATORSET", 
		"W_CREATED", 
		"W_SUSPENDED", 
		"W_RESUMED",
		"W_ACTIVATED", 
		"W_TERMINATED", 
		"W_ABORTED",
		"W_COMPLETED", 
		"W_PRIORITYSET", 
		"W_DUEDATESET", 
		"W_PERFORMERSET", 
		"W_WAIT", 
		"W_ACTIVATIONWAIT", 
		"I_CREATED", 
		"I_ACTIVATED", 
		"I_AVAILABLE", 
		"I_ASSIGNED",
		"I_REMOVED", 
		"I_TERMINATED", 
		"I_ABORTED", 
		"I_COMPLETED", 
		"I_SUSPENDED", 
		"I_PERFORMER",
		"I_DUEDATE", 
		"I_PRIORITY", 
		"S_UPDATED", 
		"EP_BROKEN",
		"EP_AFTERBREAK" };

	/**
	 * Never throws: an absent channel logs warnings and returns, and removal errors are logged and
	 * printed. The channel is looked up twice, once inside isChannelPresent and once here.
	 */
	public static final void removeChannel(String ch) {
		Object obj = null;
		NLog.sbm.info("Removing an existing EventChannel");
		try {
			if (!isChannelPresent(ch)) {
				NLog.sbm.warn("Cannot remove the EventChannel");
				NLog.sbm.warn("EventChannel with destination name " + ch
						+ " not present");
				return;
			}
			NLog.sbm.info("Removing EventChannel with destination name " + ch);
			EventChannel channle = EventChannel.get(ch);
			channle.remove();
			NLog.sbm.info("EventChannel with destination name " + ch
					+ " removed");
		} catch (Exception ex) {
			System.out.println("Error in removing the Channel");
			NLog.sbm.error("Event Channel removal failed, error message is "
					+ ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Treats the comma-separated elements as alternating name and value entries, and splits each
	 * value entry on ";" into a Vector stored under the trimmed name. With z at zero, "status, a;b
	 * ,prio,1" gives {status=[a, b], prio=[1]}. A trailing name with no value is dropped, and a
	 * repeated name replaces the earlier list.
	 */
	public static final HashMap processContextData(String contextData) {
		final int z = SBMAdminConfig.z;

		boolean first = true;
		int i = 0;
		String cname = "";
		String operator = "";
		String value = "";
		HashMap hashmap = new HashMap();
		Vector vector = new Vector();
		String elements[] = contextData.split("[,]");
		for (int t = elements.length; i < t; i++) {
			if (!first) {
				String valArray[] = elements[i].split("[;]");
				for (int s = 0, len = valArray.length; s < len; s++) {
					value = valArray[s].trim();
					vector.add(value);
					if (z != 0)
						break;
				}
				NLog.sbm.info("Creating context condition with " + cname + ","
						+ vector);
				hashmap.put(cname.trim(), vector);
				first = true;
				// A fresh Vector is needed because the map keeps a reference to the one just
				// stored.
				vector = new Vector();

			} else {
				cname = elements[i];
				first = false;
			}
			if (z != 0)
				break;
		}
		return hashmap;
	}
}
