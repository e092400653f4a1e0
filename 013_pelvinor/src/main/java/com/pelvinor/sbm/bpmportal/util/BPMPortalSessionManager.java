package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This singleton holds the session cache for all the BizLogic sessions.
 */
public class BPMPortalSessionManager
{
	private static volatile BPMPortalSessionManager self = null;
	private static Hashtable sesCache = null;

	private BPMPortalSessionManager()
	{
		sesCache = new Hashtable(100);
	}

	/**
	 * Returns the singleton instance
	 * 
	 * @return SessioManager instance object
	 */
	public final static BPMPortalSessionManager self()
	{
		if (self == null)
		{
			synchronized (BPMPortalSessionManager.class)
			{
				if (self == null)
				{
					self = new BPMPortalSessionManager();
				}
			}
		}
		return self;
	}

	/**
	 * Adds a Session to the cache
	 * 
	 * @param session
	 */
	public final void addToCache(Session session)
	{
		sesCache.put(String.valueOf(session.getID()), session);
		return;
	}

	/**
	 * Removes a Session from the cache
	 * 
	 * @param session
	 */
	public final void removeFromCache(Session session)
	{
		if (session == null)
		{
			return;
		}
		sesCache.remove(String.valueOf(session.getID()));
		return;
	}

	/**
	 * Clears the cache
	 */
	public final void clearCache()
	{
		if (sesCache == null)
		{// nothing to clear
			return;
		}
		if (sesCache.size() > 0)
		{
			sesCache.clear();
		}
		return;
	}

	/**
	 * Checks if session cache contains the session object
	 * 
	 * @param sessionID
	 * @return true if available
	 */
	public boolean isSessionExistInCache(String sessionID)
	{
		if (getSessionCache().get(sessionID) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the Session Object, preferring the BizLogic session held by the
	 * current thread's ThreadLocal over the cached one.
	 * 
	 * @param sessionID
	 * @return a session
	 */
	public final Session getSessionFromCache(String sessionID)
	{
		// get BizlogicSession from threadLocal
		if (PortalUtil.getBizManageThreadLocal().get() != null && ((BizManageBean) PortalUtil.getBizManageThreadLocal().get()).getBizLogicSession() != null)
		{
			return ((BizManageBean) PortalUtil.getBizManageThreadLocal().get()).getBizLogicSession();
		}
		return (Session) getSessionCache().get(sessionID);
	}

	/**
	 * Returns the session hash
	 * 
	 * @return the session hash
	 */
	private final Hashtable getSessionCache()
	{
		if (sesCache == null)
		{
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW15011", "BPMPortalSessionManager.getSessionCache()");
		}
		return sesCache;
	}

	/**
	 * @return the cached sessions as a Vector
	 */
	private final Vector getVectorSessionList()
	{
		return new Vector(getSessionCache().values());
	}

	/**
	 * closes
	 */
	public final static synchronized void close()
	{
		sesCache = null;
		self = null;
	}

}
