package com.pelvinor.sbm.bpmportal.bizsite.pak;

import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakUtil;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

/**
 * A work item of a BizSite user (or the start work item of a template, from which instances are
 * created).
 */
public class PAKTask
{
	protected PAKSession session;
	protected PAKClientWorkitem cwi;

	public PAKTask()
	{
	}

	public PAKTask(PAKSession session, PAKClientWorkitem cwi)
	{
		this.session = session;
		this.cwi = cwi;
	}

	public PAKSession getSession()
	{
		return session;
	}

	public void setSession(PAKSession session)
	{
		this.session = session;
	}

	public PAKClientWorkitem getPAKClientWorkitem()
	{
		return cwi;
	}

	public void setPAKClientWorkitem(PAKClientWorkitem cwi)
	{
		this.cwi = cwi;
	}

	/** starts an instance of template ptName; returns the instance name */
	public String go(String ptName) throws BizSiteException
	{
		try
		{
			cwi = session.getPAK().getProcessTemplateWorkitem(session.getSession(), ptName);
			return session.getPAK().createProcessInstance(session.getSession(), ptName, cwi);
		}
		catch (Exception e)
		{
			throw PakUtil.getProperBizSiteException(e, "369", new Object[] { ptName });
		}
	}

	/** creates (without completing its first step) instance name of this task's template */
	public PAKProcess createInstanceOnly(String label, String name, String comment) throws BizSiteException
	{
		try
		{
			cwi.setPIname(name);
			String piName = session.getPAK().createProcessInstance(session.getSession(), cwi.getPTname(), cwi);
			return new PAKProcess(session, piName, comment);
		}
		catch (Exception e)
		{
			throw PakUtil.getProperBizSiteException(e, "369", new Object[] { label });
		}
	}

	/** true when the work item is assigned to user; throws BizSite_ERR_372 otherwise */
	public boolean isThisAssigned2Me(String user) throws BizSiteException
	{
		if (cwi == null || !cwi.isAssigned() || user == null || !user.equalsIgnoreCase(cwi.getPerformer()))
			throw new BizSiteException("BizSite_ERR_372", new Object[] { cwi == null ? "" : cwi.getName(), user });
		return true;
	}
}
