/*
 * Hands out the shared UserFilterManagerImpl instance, attaching the default Manager on the
 * no-argument path or a caller-given one.
 */
package com.pelvinor.common.filters.userfilters;

import com.pelvinor.common.filters.Manager;

public class UserFilterManagerFactory
{
	private static UserFilterManager singleton = null;

	public static UserFilterManager getManagerInstance()
	{
		if (singleton == null)
		{
			singleton = getManagerInstance(Manager.getInstance());
		}
		return singleton;
	}

	public static UserFilterManager getManagerInstance(Manager manager)
	{
		UserFilterInterface pelvinorClass = null;

		// The same object comes back on every call, so setting a manager here changes it for all
		// existing holders.
		UserFilterManager thisManager = UserFilterManagerImpl.getInstance();
		thisManager.setManager(manager);
		return thisManager;
	}

}
