package com.pelvinor.common.filters.userfilters;

import com.pelvinor.common.filters.Manager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Persists UserFilterBean rows through the connection the caller passes; the Manager supplies
 * the database kind, logging and closing. The before/after hooks do nothing here.
 */
public abstract class UserFilterManager
{
	private Manager manager = null;

	public void setManager(Manager manager)
	{
		this.manager = manager;
	}

	public Manager getManager()
	{
		return manager;
	}

	public abstract UserFilterBean save(UserFilterBean beanObject, Connection connection) throws SQLException;

	public void beforeSave(UserFilterBean beanObject, Connection connection) throws SQLException
	{
	}

	public void afterSave(UserFilterBean beanObject, Connection connection) throws SQLException
	{
	}

	public void beforeUpdate(UserFilterBean beanObject, Connection connection) throws SQLException
	{
	}

	public void afterUpdate(UserFilterBean beanObject, Connection connection) throws SQLException
	{
	}
}
