package com.pelvinor.sbm.bpmportal.bizsite.pak;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A BizSite user's connection to BizLogic: the BizLogic session and the legacy session-id API
 * (BizLogicManager, keyed by the session's id) the PAK classes call through getPAK().
 */
public class PAKSession
{
	protected Session bizlogicSession;
	protected Locale locale;

	public PAKSession()
	{
	}

	public PAKSession(Session bizlogicSession)
	{
		this.bizlogicSession = bizlogicSession;
	}

	/** the BizLogic API keyed by getSession() */
	public BizLogicManager getPAK() throws Exception
	{
		return ((BizLogicManagerHome) SBMHomeFactory.self().lookupHome(BizLogicManagerHome.class)).create();
	}

	/** the id of the BizLogic session, as getPAK() takes it */
	public String getSession()
	{
		return String.valueOf(bizlogicSession.getID());
	}

	public Session getBizlogicSession()
	{
		return bizlogicSession;
	}

	public void setBizlogicSession(Session bizlogicSession)
	{
		this.bizlogicSession = bizlogicSession;
	}

	public String getUser()
	{
		return bizlogicSession.getUser();
	}

	public Locale getLocale()
	{
		return locale != null ? locale : PropsUtil.getLocale();
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public void disconnect() throws Exception
	{
		if (bizlogicSession != null)
			getPAK().disconnect(getSession());
		bizlogicSession = null;
	}

	/** the bundle text of key in the session's locale, or key itself */
	public String getDisplayStr(String key)
	{
		try
		{
			return BizManageConfiguration.BizManageResources.getBundle(getLocale()).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	public String getDisplayPrio(String priority)
	{
		return priority == null ? "" : getDisplayStr(priority);
	}

	public String toString()
	{
		return "PAKSession[" + (bizlogicSession == null ? "not connected" : getUser() + "/" + getSession()) + "]";
	}
}
