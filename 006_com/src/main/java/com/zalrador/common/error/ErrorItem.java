package com.zalrador.common.error;

import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances of this class map error codes to their severity, message line and action.
 * @see       java.text.MessageFormat
 */

public class ErrorItem {

    /**
     * These fields are package-private and set only by the constructor.
     */
    long severity;
    String message;
    String action;

	/**
	 * Constructs an ErrorItem from the parameters.
	 * @param severity	The severity of the error
	 * @param message  	A string with embedded number indexes of replaceable
	 *                 	parameters
	 * @param action   	The action to be taken when the error is logged.
	 */
	public ErrorItem(long severity, String message, String action)
	{
		this.severity = severity;
		this.message = message;
		this.action = action;
	}

	/**
	 * Gets the severity of the ErrorItem object.
	 */
	long getSeverity()
	{
		return severity;
	}

	/**
	 * Gets the message line of the ErrorItem object.
	 */
	String getMessage()
	{
		return message;
	}

	/**
	 * Gets the message line of the ErrorItem object.
	 * The message line will contain the parameters replacing the indexed
	 * replaceable formats that follow the number of the replaceable entry.
	 * Null parameters are replaced by "Unknown Parameter".
	 * @param objects The parameters to be passed to the object which
	 * 			   has the variable number of parameters e.g. 0 or more.
	 */
	String getMessage(Object[] objects)
	{
		// Nulls are replaced in the caller's own array, so the caller sees "Unknown Parameter"
		// afterwards.
		for (int objectCount = 0; objectCount < objects.length; objectCount++)
			if (objects[objectCount] == null)
				objects[objectCount] = "Unknown Parameter";
		// A placeholder with no matching argument stays in the output as written, for example
		// "{2}". Single quotes in the message act as quoting characters.
		return (new MessageFormat(message)).format(objects);
	}

	/**
	 * Gets the message line of the ErrorItem object.
	 * The message line will contain the string parameters replacing the indexed
	 * replaceable formats that follow the number of the replaceable entry.
	 * <br><i>Example:</i>
	 * <ul>
	 * <li>MessageLine = "Error&nbsp;File=\"{0}\"&nbsp;Error=\"{1}\""</li>
	 * <li>Parameters = "sample.cpp:file not found"</li>
	 * <li>Message Line = "Error&nbsp;File=\"sample.cpp\"&nbsp;Error=\"file&nbsp;not&nbsp;found\""</li>
	 * </ul>
	 * @param parameters The colon separated parameters to be passed to the object which
	 * 			   has the variable number of parameters e.g. 0 or more.
	 */
	String getMessage(String parameters)
	{
		StringTokenizer token = null;
		Vector objectVector = new Vector();

		// Adjacent colons give no empty token: "a::b" yields two parameters, so {1} gets "b". An
		// empty string yields no parameters.
		token = new StringTokenizer(parameters, ":");
		int objectCount = 0;
		while (token.hasMoreTokens())
			objectVector.addElement(token.nextToken());
		Object[] objects = new Object[objectVector.size()];

		for (objectCount = 0; objectCount < objectVector.size(); objectCount++)
			objects[objectCount] = objectVector.elementAt(objectCount);

		return (new MessageFormat(message)).format(objects);
	}

	/**
	 * Gets the action of the ErrorItem object.
	 */
	String getAction()
	{
		return action;
	}

	/**
	 * Returns a string representation of the this ErrorItem object
	 */
	public String toString()
	{
		// For example, severity 5, message "Disk full" and action "" give " SEVERITY=5,
		// MESSAGE=Disk full".
		String rString = new String(" SEVERITY=");
		rString = rString.concat(String.valueOf(this.getSeverity()));

		rString = rString.concat(",");

		rString = rString.concat(" MESSAGE=");
		rString = rString.concat(this.getMessage());

		// ACTION is appended only when the action is non-empty.
		if (this.getAction().compareTo("") != 0)
		{
			rString = rString.concat(",");
			rString = rString.concat(" ACTION=");
			rString = rString.concat(this.getAction());
		}

		return rString;
	}

	/**
	 * Returns a string representation of the this ErrorItem object
	 * with the Formatted Message Line
	 * @param objects The parameters to be passed to the object which
	 * 			   has the variable number of parameters e.g. 0 or more.
	 */
	public String toString(Object[] objects)
	{
		String rString = new String(" SEVERITY=");
		rString = rString.concat(String.valueOf(this.getSeverity()));

		rString = rString.concat(",");

		rString = rString.concat(" MESSAGE=");
		// Nulls are replaced as in getMessage(Object[]), which also alters the caller's array.
		for (int objectCount = 0; objectCount < objects.length; objectCount++)
			if (objects[objectCount] == null)
				objects[objectCount] = "Unknown Parameter";
		rString = rString.concat((new MessageFormat(this.getMessage()))
				.format(objects));

		if (this.getAction().compareTo("") != 0)
		{
			rString = rString.concat(",");
			rString = rString.concat(" ACTION=");
			rString = rString.concat(this.getAction());
		}

		return rString;
	}
}
