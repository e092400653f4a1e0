/*
 * Stateless helpers for building SQL text by hand: appending lines, doubling single quotes,
 * filling '?' markers with escaped values, reading an int from a result-set object and cutting
 * strings to a length.
 */
package com.pelvinor.common.databases;

import com.pelvinor.common.SBMRuntimeException;

import java.math.BigDecimal;
import java.util.Vector;

public class DatabaseUtils
{
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");


	/**
	 * Each portion is followed by the platform line separator, so consecutive portions never run
	 * together.
	 */
	public static void constructQuery(StringBuffer query, String queryPortion)
	{
		query.append(queryPortion).append(LINE_SEPARATOR);
	}


	public static String doubleSingleQuotes(String valueToConvert)
	{
		int index = valueToConvert.length();

		StringBuffer resultBuffer = new StringBuffer(valueToConvert);

		// Searches the unchanged input from the end backwards and inserts a quote at each match.
		// Inserting only shifts later text, so earlier positions still line up. For example,
		// O'Neil gives O''Neil, and empty input gives empty output.
		do
		{
			index = valueToConvert.lastIndexOf("'",index - 1);
			if (index > -1) resultBuffer.insert(index,"'");
		}
		while (index > -1);

		return resultBuffer.toString();
	}


	public static String replaceValuesInQuery(String query, String[] values)
	{
		// Holds the positions of each '?' in order. They are all found before any replacement, so
		// a '?' inside a value is never substituted.
		Vector quotes = new Vector();

		int indexOfQuestionMark = -1;
		do
		{
			indexOfQuestionMark = query.indexOf('?',indexOfQuestionMark + 1);
			if (indexOfQuestionMark > -1) quotes.addElement(new Integer(indexOfQuestionMark));
		}
		while (indexOfQuestionMark > -1);

		StringBuffer queryBuffer = new StringBuffer(query);
		// Going right to left keeps earlier positions valid. The ith '?' takes values[i], escaped
		// but not quoted, so the query must supply the quotes: name='?' with O'Neil gives
		// name='O''Neil'. Extra values are ignored, and too few throw
		// ArrayIndexOutOfBoundsException.
		for (int index = quotes.size() - 1; index >= 0; index--)
		{
			int quote = ((Integer) quotes.elementAt(index)).intValue();
			queryBuffer.replace(quote,quote + 1,doubleSingleQuotes(values[index]));
		}

		return queryBuffer.toString();
	}


	public static int getIntFromResultSetObject(Object object)
	{
		if (object instanceof Integer)		return ((Integer) object).intValue();
		// BigDecimal.intValue drops any fraction, so 3.9 gives 3.
		if (object instanceof BigDecimal)	return ((BigDecimal) object).intValue();

		// A null object also reaches here, and getClass then throws NullPointerException.
		throw new SBMRuntimeException("DatabaseUtils.getIntFromResultSetObject(): I don't know how to retrieve an int value from the object type '" + object.getClass().getName() + "'!!!");
	}


	public static String truncateStringValue(int maxNoOfCharacters, String stringToTruncate)
	{
		// A limit equal to the length takes the substring branch and yields the whole text. For
		// example, (3, "abcdef") gives "abc"; a negative limit throws.
		if (maxNoOfCharacters > stringToTruncate.length()) return stringToTruncate;
		else return stringToTruncate.substring(0,maxNoOfCharacters);
	}


}
