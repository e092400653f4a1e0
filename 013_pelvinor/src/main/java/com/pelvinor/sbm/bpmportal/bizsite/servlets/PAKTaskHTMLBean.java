package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSlot;
import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKTask;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.sbm.util.URLHexCoder;
import com.zalrador.BizLogic.Server.PAKClientData;

import javax.servlet.http.HttpServletRequest;

/**
 * The task form of a BizSite user (HTTP session attribute "task"): processRequest takes the work
 * item of parameter "wi" (hex), sets its writable dataslots from parameters
 * bizsite_dataslot_&lt;name&gt; and completes it (a GET only loads it for getHTML).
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
			if (!"POST".equals(req.getMethod()))
				return; // a GET only shows the form (getHTML)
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

	/** the task form: a field per dataslot, posted back with the work item */
	public String getHTML() throws Exception
	{
		StringBuffer buf = new StringBuffer("<form method=post><input type=hidden name=wi value=\""
			+ URLHexCoder.encode(String.valueOf(cwi.getWorkItemID())) + "\">");
		PAKClientData[] data = cwi.getAttachedData();
		for (int i = 0; data != null && i < data.length; i++)
		{
			buf.append(data[i].getName()).append(": ");
			new PAKSlotHTMLEditor(new PAKSlot(session, cwi, data[i], i)).getFormElement(buf);
			buf.append("<br>");
		}
		return buf.append("<input type=submit></form>").toString();
	}
}
