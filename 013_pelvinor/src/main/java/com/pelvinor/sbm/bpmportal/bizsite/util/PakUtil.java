package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.util.NLog;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * BizSite sign-in and error handling: errors become BizSiteExceptions (codes BizSite_ERR_nnn of
 * the bundle) and are shown by the ErrorReporter page (BizSite.errorPage).
 */
public class PakUtil
{
	/** opens the user's BizLogic session */
	public static Session authenticate(String user, String password) throws BizSiteException
	{
		try
		{
			BLServer server = BizLogicConnection.getBizLogicServer();
			if (server == null)
				throw new IllegalStateException("BizLogic server not found");
			return server.connect(user, password);
		}
		catch (Exception e)
		{
			throw getProperBizSiteException(e, "300", new Object[] { user, e.getMessage() });
		}
	}

	/** e itself when it is a BizSiteException, else BizSite_ERR_&lt;code&gt; with e inside */
	public static BizSiteException getProperBizSiteException(Exception e, String code, Object[] args)
	{
		if (e instanceof BizSiteException)
			return (BizSiteException) e;
		return new BizSiteException("BizSite_ERR_" + code, args, e);
	}

	/** logs ex and sends the browser to the error page with its message */
	public static void handleException(HttpServletRequest req, HttpServletResponse res, Exception ex)
		throws IOException
	{
		BizSiteException bse = getProperBizSiteException(ex, "300", new Object[] { "", ex.getMessage() });
		bse.setLocale(ServletUtil.getLocale(req));
		NLog.portal.error(bse.getErrorMessage(), bse);
		boolean relogin = bse.getActionCode() == BizSiteException.BizSite_ERR_HANDLING_SCHEMA_RELOGIN;
		res.sendRedirect(req.getContextPath() + PropsUtil.getErrorPage() + "?BizSite.msg="
			+ URLEncoder.encode(bse.getErrorMessage(), "UTF-8") + "&BizSite.relogin=" + relogin);
	}
}
