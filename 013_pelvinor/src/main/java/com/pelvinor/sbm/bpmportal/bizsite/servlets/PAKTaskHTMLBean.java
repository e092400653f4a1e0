package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKTask;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.sbm.util.URLHexCoder;
import com.zalrador.BizLogic.Server.PAKClientData;

import javax.servlet.http.HttpServletRequest;

/**
 * The task form of a BizSite user (HTTP session attribute "task"): processRequest takes the work
 * item of parameter "wi" (hex), sets its writable dataslots from parameters
 * bizsite_dataslot_&lt;name&gt; and completes it.
 */
public class PAKTaskHTMLBean extends PAKTask
{
	public void processRequest(HttpServletRequest req) throws BizSiteException
	{
		String wi = req.getParameter("wi");
		try
		{
			wi = URLHexCoder.decode(wi);
			cwi = session.getPAK().getWorkitem(session.getSession(), Long.parseLong(wi));
			SessionManagement.getSession(req).setAttribute("task", this);
			isThisAssigned2Me(session.getUser());
			PAKClientData[] data = cwi.getAttachedData();
			for (int i = 0; data != null && i < data.length; i++)
			{
				String value = req.getParameter("bizsite_dataslot_" + data[i].getName());
				if (value != null && !data[i].isReadOnly())
					data[i].setValueX(value);
			}
			session.getPAK().completeWorkitem(session.getSession(), cwi);
		}
		catch (Exception e)
		{
			throw PakUtil.getProperBizSiteException(e, "373", new Object[] { wi });
		}
	}
}
