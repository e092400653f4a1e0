/*
 * Represents one process template on a PAK server, identified by name and reached through a
 * PAKSession. The template's start workitem is fetched once and kept in pcwiCache. getInitialCWI,
 * getStartWSInstruction and getLabel all read or fill that cache, and getInitialTask wraps it in a
 * PAKTask that is cached too. Description, category, info and FYI are read from the server's
 * template info map on every call. Server failures become BizSiteException, which is logged when
 * error logging is on and rethrown; getLabel instead falls back to the name.
 */
package com.pelvinor.sbm.bpmportal.bizsite.pak;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.sbm.bpmportal.bizsite.util.HexDecoder;
import com.pelvinor.sbm.bpmportal.bizsite.util.HexEncoder;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.util.Vector;

public class PAKProcessTemplate
{
	PAKSession session;

	String name = null;

	String status = null;

	String comment = null;

	String label = null;

	/**
	 * Only the five-argument constructor sets this, so getTemplateID returns null for objects
	 * built any other way.
	 */
	Long ptid = null;

	/**
	 * Filled by the first successful fetch and never cleared, so setName keeps a workitem that was
	 * fetched for the previous name.
	 */
	PAKClientWorkitem pcwiCache = null;

	protected Logger logger = null;

	/**
	 * Every other constructor chains to this one, so the logger is looked up before any other
	 * field is set.
	 */
	public PAKProcessTemplate()
	{
		logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
	}

	public PAKProcessTemplate(PAKSession session, String name)
	{
		this();
		this.session = session;
		this.name = name;
	}

	public PAKProcessTemplate(PAKSession session, String name, String comment)
	{
		this(session, name);
		this.comment = comment;
	}

	public PAKProcessTemplate(
		PAKSession session,
		Long ptid,
		String name,
		String label,
		String comment)
	{
		this(session, name, comment);
		this.ptid = ptid;
		this.label = label;
	}
	/**
	 * Built at most once; a failed build leaves it null, so the next call tries again.
	 */
	PAKTask cacheInitialTask;
	public PAKTask getInitialTask() throws BizSiteException
	{
		try
		{
			if (cacheInitialTask != null)
			{
				return cacheInitialTask;
			}
		}
		catch (Exception ex)
		{
			throw (ex);
		}
		try
		{
			cacheInitialTask = new PAKTask(session, this.getInitialCWI());
			return cacheInitialTask;
		}
		catch (Exception e)
		{
			// PakUtil receives the caught exception, the error code and the template name, and
			// picks the BizSiteException to throw.
			BizSiteException bizsiteException =
				PakUtil.getProperBizSiteException(e, "369", new Object[] {name });
			 try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}

	public PAKClientWorkitem getInitialCWI() throws BizSiteException
	{
		try
		{
			if (pcwiCache != null)
				return pcwiCache;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		try
		{
			// Fetched by template name; getStartWSInstruction uses the same call and cache, so
			// whichever runs first spares the other a server round trip.
			pcwiCache =
				session.getPAK().getProcessTemplateWorkitem(
					session.getSession(),
					name);
			return pcwiCache;
		}
		catch (Exception e)
		{
			BizSiteException bizsiteException =
				PakUtil.getProperBizSiteException(e, "370", new Object[] {name });
			 try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}

	public String getStartWSInstruction() throws BizSiteException
	{
		try
		{
			if (pcwiCache != null)
				return pcwiCache.getInstruction();
		}
		catch (Exception ex)
		{ 
			throw ex;
		}
		try
		{
			pcwiCache =
				session.getPAK().getProcessTemplateWorkitem(
					session.getSession(),
					name);
			return pcwiCache.getInstruction();
		}
		catch (Exception e)
		{
			// Unlike getInitialCWI, the exception is built here directly from the message key,
			// with the caught exception as its cause.
			BizSiteException bizsiteException = new BizSiteException("BizSite_ERR_370", new Object[] { name }, e );
			  try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}

	public String getDescription() throws BizSiteException
	{
		try
		{
			// A missing DESCRIPTION entry yields an empty string, never null.
			String desc =
				(String) session
					.getPAK()
					.getProcessTemplateInfo(session.getSession(), name)
					.get(
					"DESCRIPTION");
			if (desc != null)
				return desc;
			else
				return "";
		}
		catch (Exception e)
		{
			BizSiteException bizsiteException =
				PakUtil.getProperBizSiteException(e, "359", new Object[] {name });
			 try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}

	public String getCategory() throws BizSiteException
	{
		Object catObj = null;
		try
		{
			String cat =
				(String) session
					.getPAK()
					.getProcessTemplateInfo(session.getSession(), name)
					.get(
					"CATEGORY");
			if (cat != null)
				return cat;
			else
				return "";
		 
		}
		catch (Exception e)
		{
			// getInfo and getFYI share this message key; only the template name is passed, not the
			// caught exception.
			BizSiteException bizsiteException = new BizSiteException("BizSite_ERR_359", new Object[] { name } );
			 try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}

	public String getInfo() throws BizSiteException
	{
		try
		{
			String info =  (String) session
					.getPAK()
					.getProcessTemplateInfo(session.getSession(), name)
					.get(
					"INFO");
			if (info != null)
				return info;
			else
				return "";
		}
		catch (Exception e)
		{
			BizSiteException bizsiteException = new BizSiteException("BizSite_ERR_359", new Object[] { name } );
			 try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}
	public Vector getFYI() throws BizSiteException
	{
		try
		{
			// A missing FYI entry yields a new empty Vector; a value that is not a Vector fails
			// the cast and surfaces as BizSiteException.
			Vector info = (Vector) session.getPAK().getProcessTemplateInfo(session.getSession(), name).get("FYI");
			if (info != null)
				return info;
			else
				return new Vector();
		}
		catch (Exception e)
		{
			BizSiteException bizsiteException = new BizSiteException("BizSite_ERR_359", new Object[] { name });
			 try
             {
                if (logger.isErrorEnabled())
                   logger.log(bizsiteException.getErrorMessage(), 2);
             }
             catch (Exception ex)
             {
                throw ex;
             }
			throw bizsiteException;
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String s)
	{
		name = s;
	}

	public String getLabel()
	{
		// Filled lazily. If fetching the workitem throws, the name is stored and kept: for
		// template "Order", later calls return "Order" without retrying. A null display name
		// leaves the label null, so the next call fetches again.
		if (label == null)
			try
			{
				label = this.getInitialCWI().getProcessDisplayName();
			}
			catch (BizSiteException e)
			{
				label = name;
			}
		return label;
	}

	public void setLabel(String s)
	{
		label = s;
	}

	public String getNameEncoded()
	{
		// On failure this logs and returns null, whereas setNameEncoded, its inverse, throws
		// BizSiteException.
		String nameEncoded = null;
		try
		{
			nameEncoded = HexEncoder.encode(getName());
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled())
				logger.log("Unable to encode process template name: " + e, 2);
		}
		return nameEncoded;
	}

	public void setNameEncoded(String enc) throws BizSiteException
	{
		try
		{
			setName(HexDecoder.decode(enc));
		}
		catch (Exception e)
		{
			BizSiteException bizsiteException =
				PakUtil.getProperBizSiteException(e, "371", new Object[] {enc });
				 try
	             {
	                if (logger.isErrorEnabled())
	                   logger.log(bizsiteException.getErrorMessage(), 2);
	             }
	             catch (Exception ex)
	             {
	                throw ex;
	             }
			throw bizsiteException;
		}
	}

	public PAKSession getSession()
	{
		return session;
	}
	public void setSession(PAKSession session)
	{
		this.session = session;
	}

	public String getTemplateLabel()
	{
		// Looks up AppInfo by the current name and the session's locale, and falls back to getName
		// when no label is configured.
		String templateLabel= getAppInfo().getTemplateLabel(getSession().getLocale());
        try
        {
        	return(templateLabel== null ? this.getName() : templateLabel);
        }
        catch (BizSiteException e)
        { 
           throw e;
        }
	}

	public String getDescriptionLabel() throws BizSiteException
	{
		// getDescription, which costs a server call, is used only when AppInfo has no description
		// label for the locale.
		String descLabel = getAppInfo().getDescriptionLabel( getSession().getLocale() );
        
		try
        {
        	return(descLabel== null ? this.getDescription() : descLabel);
        }
        catch (BizSiteException e)
        { 
           throw e;
        }
	}
    
    public AppInfo getAppInfo()
    {
        // Resolved afresh on each call, so a name changed by setName takes effect at once.
        return AppInfoKeeper.getAppInfoForPtName( name );
    }
    
    /**
     * @return Returns the ptid.
     */
    public Long getTemplateID()
    {
        return ptid;
    }
    
    
	
}
