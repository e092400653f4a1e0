package com.pelvinor.sbmadmin.bean;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.UserManager;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbmadmin.common.SBMAdminException;
import com.pelvinor.sbmadmin.util.BizLogicEJBClient;
import com.pelvinor.sbmadmin.util.BizPulseEJBClient;
import com.pelvinor.sbmadmin.util.SBMAdminConfig;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.User;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Session bean of the admin pages holding the user's locale, the BizLogic
 * client and the messages and exception produced by an action.
 */
public class SBMAdminBean implements HttpSessionBindingListener
{
	/**
	 * Static, so one BizPulse client is shared by every session, while blClient is per user.
	 */
	private static BizPulseEJBClient bpClient = new BizPulseEJBClient();
	// Theme
	private static String theme = PortalConfig.self().getConfig().getTheme();
	/** Session language */
	private String language, country;

	/** Session locale */
	private Locale locale;
	/** BizLogicEJBClient to invoke bizLogic getter/setter methods */
	private BizLogicEJBClient blClient = null;
	/** An array of messages produced as the result of an action */
	private String[] messageList = null;
	/** A message produced as the result of an action */
	private String message = null;
	/** A vector used to log the messages as they are produced */
	private Vector messageVec = null;
	/** An exception generated as the result of an action */
	private Exception exception = null;
	/** First link label for error page. */
	private boolean hasFirstLink;
	/** First link for error page. */
	private String firstLink;
	/** Description for firstLink on error page. */
	private String firstLinkLabel;
	/** Second link label for error page. */
	private boolean hasSecondLink;
	/** Second link for error page. */
	private String secondLink;
	/** Description for secondLink on error page. */
	private String secondLinkLabel;
	/** BmUserBean */
	private BMUserBean bmUserBean = null;
	public static boolean z;

	/**
	 * Constructor
	 */
	public SBMAdminBean()
	{
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param _bmUserBean the logged-in user
	 */
	public SBMAdminBean( BMUserBean _bmUserBean )
	{
		super();
		if (_bmUserBean == null)
			PortalUtil.self().getExceptionService().createException("BM_PW11080",
					"SBMAdminBean.SBMAdminBean(bmUserBean)",
					new Object[] { _bmUserBean });
		
		bmUserBean = _bmUserBean;
		init(bmUserBean);

	}

	/** Set the locale and other basic objects */
	public void init( BMUserBean bui )
	{
		blClient = new BizLogicEJBClient(bui.getUserId(), PortalUtil.getPassword(bui));

		User tdiUser = UserManager.getUser(bui.getUserId());

		if (tdiUser != null )
		{
			language = tdiUser.getAttribute("language");
			country = tdiUser.getAttribute("country");
		}
		else
		{
		  throw new RuntimeException("Exception in SBMAdminBean.init()");
		}
	}

	// get methods
	/**
	 * Get a user id required to login to BizLogic services
	 * 
	 * @return a user id required to login to BizLogic services
	 */
	public String getUserName()
	{
		return bmUserBean.getUserId();
	}

	/**
	 * Get a password required to login to BizLogic services
	 * 
	 * @return a password required to login to BizLogic services
	 */
	public String getPassword()
	{
		return PortalUtil.getPassword(bmUserBean);
	}

	/** Set session password */
	public void setSessionPassword( String password )
	{
		bmUserBean.setPassword(password);
	}

	/** Get the current date string */
	public String getDateString()
	{
		DateFormat dateFormat = BizManageConfiguration.BizManageResources.getDateFormat(getLocale());
		return dateFormat.format(new Date()).toString();
	}

	/** Get the session locale */
	public Locale getLocale()
	{
		// Built on the first call and cached for the life of the bean.
		if (locale != null)
		{
			return locale;
		}
		locale = SBMAdminConfig.getLocale(language, country);
		return locale;
	}
	// Theme

	public String getTheme()
	{
		return theme;
	}

	/**
	 * Get a String for a given key from the BizManage resource bundle
	 */
	public String getString( String key )
	{
		String value = null;
		try
		{
			// Any failure, such as a missing key or bundle, returns the key itself, so a page
			// shows the key instead of failing.
			value = BizManageConfiguration.BizManageResources.getBundle(getLocale()).getString(key);
		}
		catch (Throwable t)
		{
			value = key;
		}
		return value;
	}

	/** Get a formatted String for a given key from the resource bundle */
	public String getString( String key, Object[] params )
	{
		String str = null;
		try
		{
			String message = BizManageConfiguration.BizManageResources.getBundle(getLocale()).getString(key);
			// Formats with MessageFormat: a pattern "{0} items" with params {3} gives "3 items".
			// On any failure the bare key is returned and params are ignored.
			MessageFormat mf = new MessageFormat(message);
			str = mf.format(params);
		}
		catch (Throwable t)
		{
			str = key;
		}
		return str;
	}

	/** Get an instance of BizLogicEJBClient */
	public BizLogicEJBClient getBizLogicEJBClient()
	{
		return blClient;
	}

	/** Get an instance of BizPulseEJBClient */
	public static BizPulseEJBClient getBizPulseEJBClient()
	{
		return bpClient;
	}

	// comp status
	/**
	 * Get the status of BizLogic.
	 * 
	 * @return the status of BizLogic
	 * @throws SBMAdminException
	 */
	public int getBizLogicStatus() throws SBMAdminException
	{
		int stat = 0;
		try
		{
			stat = blClient.getStatus();
		}
		catch (Exception e)
		{
			String message = "Cannot get BizLogic status!";
			NLog.portal.error(message, e);
			throw new SBMAdminException(message, e);
		}
		return stat;
	}

	/**
	 * Get the status of BizPulse.
	 * 
	 * @return the status of BizPulse
	 * @throws SBMAdminException
	 */
	public int getBizPulseStatus() throws SBMAdminException
	{
		int stat = 0;
		try
		{
			stat = bpClient.getStatus();
		}
		catch (Exception e)
		{
			String message = "Cannot get BizPulse status!";
			NLog.portal.error(message, e);
			throw new SBMAdminException(message, e);
		}
		return stat;
	}

	/**
	 * Get the status of Business Engine.
	 * 
	 * @return the status of Business Engine
	 * @throws SBMAdminException
	 */
	public int getBEStatus()
	{
		int stat = 0;

		try
		{
			// the engine client is loaded reflectively
			Class bmclientclass = Class.forName("com.pelvinor.bm.engine.client.BMClient");

			Method getStatus = bmclientclass.getMethod("getStatus", new Class[] {});

			Object loadedstat = getStatus.invoke(null, new Object[] {});
			stat=((Integer)loadedstat).intValue();
		}
		catch (Throwable ex)
		{
			String message = "Cannot get BE status!";
			NLog.portal.error(message, ex);
			// This method declares no throws clause, so SBMAdminException must be an unchecked
			// exception for this to compile.
			throw new SBMAdminException(message, ex);

		}
		return stat;
	}

	// exception handling
	public void newMessageList()
	{
		messageVec = new Vector();
	}

	public void setMessage( String message )
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public void addMessageToList( String message )
	{
		// newMessageList must be called first; until then messageVec is null.
		messageVec.addElement(message);
	}

	/**
	 * Copies the vector into messageList. Without newMessageList this gives an empty array, and
	 * later additions appear only after calling this again.
	 */
	public void finalizeMessageList()
	{
		if (messageVec == null)
		{
			messageList = new String[0];
			return;
		}
		messageList = new String[messageVec.size()];
		for (int i = 0; i < messageList.length; i++)
		{
			messageList[i] = (String) messageVec.elementAt(i);
		}
	}

	/**
	 * Null until finalizeMessageList has run.
	 */
	public String[] getMessageList()
	{
		return messageList;
	}

	public void setException( Exception exception )
	{
		this.exception = exception;
	}

	public Exception getException()
	{
		return exception;
	}

	public String getExceptionDetail( HttpServletRequest request )
	{

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		Throwable t = null;
		// Prints the wrapped original exception when there is one, otherwise the stored exception.
		// setException must have been called with a non-null value before this.
		if (exception instanceof SBMAdminException)
		{
			t = ((SBMAdminException) exception).getOriginalException();
		}

		if (t == null)
		{
			t = exception;
		}
		t.printStackTrace(pw);
		return sw.toString();

	}

	public void setHasFirstLink( boolean hasFirstLink )
	{
		this.hasFirstLink = hasFirstLink;
	}

	public void setFirstLink( String firstLink )
	{
		this.firstLink = firstLink;
	}

	public void setFirstLinkLabel( String firstLinkLabel )
	{
		this.firstLinkLabel = firstLinkLabel;
	}

	public boolean hasFirstLink()
	{
		return hasFirstLink;
	}

	public String getFirstLink()
	{
		return firstLink;
	}

	public String getFirstLinkLabel()
	{
		return firstLinkLabel;
	}

	public void setHasSecondLink( boolean hasSecondLink )
	{
		this.hasSecondLink = hasSecondLink;
	}

	public void setSecondLink( String secondLink )
	{
		this.secondLink = secondLink;
	}

	public void setSecondLinkLabel( String secondLinkLabel )
	{
		this.secondLinkLabel = secondLinkLabel;
	}

	public boolean hasSecondLink()
	{
		return hasSecondLink;
	}

	public String getSecondLink()
	{
		return secondLink;
	}

	public String getSecondLinkLabel()
	{
		return secondLinkLabel;
	}

	/**
	 * Method from HttpSessionBindingListener interface. Does nothing.
	 * 
	 * @param event
	 *            a <code>HttpSessionBindingEvent</code> object
	 * @see valueUnbound
	 */
	public void valueBound( HttpSessionBindingEvent event )
	{
		// no-op
	}

	/**
	 * Disconnects the BizLogic client when the bean is removed from the
	 * session.
	 * 
	 * @param event
	 *            a <code>HttpSessionBindingEvent</code> object
	 * @see valueBound
	 */
	public void valueUnbound( HttpSessionBindingEvent event )
	{
		// Releases the per-user BizLogic client when the bean leaves the session, for example on
		// logout or expiry.
		if (getBizLogicEJBClient() != null)
			getBizLogicEJBClient().disconnect();
		NLog.portal.debug("out valueUnbound() : " + event.getName());
	}
	
	
	public void setBMUserBean(BMUserBean _uob) {
		bmUserBean = _uob;
	}

}
