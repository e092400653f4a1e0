package com.pelvinor.sbm.bizmanage.util;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Conversions of attribute text (templates, console widgets, scorecards) with a default for
 * text that is missing or does not parse.
 */
public class Util {

	public static int getInteger(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long getLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float getFloat(String s, float def) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double getDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** "true"/"yes"/"on" or "false"/"no"/"off" in any case; anything else gives def */
	public static boolean getBoolean(String s, boolean def) {
		if (s == null)
			return def;
		s = s.trim();
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on"))
			return true;
		if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("off"))
			return false;
		return def;
	}

	/** "#RRGGBB", "0xRRGGBB", "RRGGBB" or a colour name of java.awt.Color ("red") */
	public static Color getColor(String s, Color def) {
		if (s == null || s.trim().length() == 0)
			return def;
		s = s.trim();
		try {
			String hex = s.startsWith("#") ? s.substring(1) : s.startsWith("0x") || s.startsWith("0X") ? s.substring(2) : s;
			return new Color(Integer.parseInt(hex, 16));
		} catch (NumberFormatException e) {
			// a name
		}
		try {
			Field f = Color.class.getField(s.toLowerCase());
			return (Color) f.get(null);
		} catch (Exception e) {
			return def;
		}
	}

	/** throws IllegalStateException naming what is missing when o is null */
	public static void checkNonNull(Object o, String what) {
		if (o == null)
			throw new IllegalStateException("No " + what);
	}

	public static List getListFromString(String s, String delimiters) {
		List list = new ArrayList();
		if (s == null)
			return list;
		StringTokenizer st = new StringTokenizer(s, delimiters);
		while (st.hasMoreTokens())
			list.add(st.nextToken());
		return list;
	}

	/** the bundle text of key, or key itself */
	public static String getResourceIfPossible(ResourceBundle bundle, String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** the bytes of a file, or null when it cannot be read */
	public static byte[] readFile(String fileName) {
		try {
			return Files.readAllBytes(Paths.get(fileName));
		} catch (IOException e) {
			return null;
		}
	}
}
