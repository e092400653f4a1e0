package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits and joins the delimited strings the scorecard designer passes around ('$', ',', ':', '|').
 */
public class BscUtil {

	public BscUtil() {
	}

	/**
	 * The tokens of str between the delimiter characters; empty tokens are skipped, so "a$b$" and
	 * "a$$b" both give [a, b]. Null for a null string.
	 */
	public Vector<String> getVectorFromString(String str, String delimiter) {
		if (str == null)
			return null;
		Vector<String> v = new Vector<String>();
		StringTokenizer tok = new StringTokenizer(str, delimiter);
		while (tok.hasMoreTokens())
			v.add(tok.nextToken());
		return v;
	}

	/**
	 * Each element followed by the delimiter: [a, b] with ":" gives "a:b:". An empty or null
	 * vector gives "".
	 */
	public String getStringFromVector(Vector vector, String delimiter) {
		StringBuffer sb = new StringBuffer();
		if (vector != null)
			for (int i = 0; i < vector.size(); i++)
				sb.append(vector.get(i)).append(delimiter);
		return sb.toString();
	}
}
