/*
 * Checked exception for user filter errors, with an optional message.
 */
package com.pelvinor.common.filters.userfilters;

public class UserFilterException extends Exception
{
	public UserFilterException()
	{
		super();
	}

	public UserFilterException(String msg)
	{
		super(msg);
	}

}
