package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.license.manager.NLicense;
import com.pelvinor.license.manager.NLicenseManager;
import com.pelvinor.sbm.bizlogic.server.svo.PerformingApp;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.PriorityHelper;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.Realm;
import com.zalrador.userManager.UserManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The portal's shared services: its logger (NLog.portal, bundle PortalMessages), the factories of
 * PortalException and JSONConversionException, its settings (PortalConfig) and small helpers.
 */
public class PortalUtil {

	public static boolean z = false;
	public static boolean toggle = false;

	/** the business-expert component as the licence manager names it */
	private static final String BE_COMPONENT = "BusinessExpert";

	private static PortalUtil self = null;
	private static final ThreadLocal bizManageThreadLocal = new ThreadLocal();

	private final SBMLogger logger;
	private final ExceptionService<PortalException> exceptionService;
	private final ExceptionService<JSONConversionException> jsonConversionExceptionService;

	/** how a task is presented, and the performing-app kinds each one covers */
	public enum DisplayPresentationType {
		BIZSOLO(new PerformingApp.PerformingType[] { PerformingApp.PerformingType.WEBAPP }),
		OTHER(new PerformingApp.PerformingType[] { PerformingApp.PerformingType.NONE });

		private final PerformingApp.PerformingType[] performingTypes;

		DisplayPresentationType(PerformingApp.PerformingType[] types) {
			this.performingTypes = types;
		}

		public PerformingApp.PerformingType[] getPerformingTypes() {
			return performingTypes.clone();
		}
	}

	private PortalUtil() {
		logger = NLog.portal;
		exceptionService = new ExceptionService<PortalException>(PortalException.class,
				logger.getMessageFactory(), logger);
		jsonConversionExceptionService = new ExceptionService<JSONConversionException>(
				JSONConversionException.class, logger.getMessageFactory(), logger);
	}

	public static synchronized PortalUtil self() {
		if (self == null)
			self = new PortalUtil();
		return self;
	}

	public SBMLogger getLogger() {
		return logger;
	}

	public ExceptionService<PortalException> getExceptionService() {
		return exceptionService;
	}

	public ExceptionService<JSONConversionException> getJsonConversionExceptionService() {
		return jsonConversionExceptionService;
	}

	public PortalConfig getConfig() {
		return PortalConfig.self().getConfig();
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public Realm getRealm() {
		return UserManager.getDefaultRealm();
	}

	/** the priority names of the server, highest first */
	public List<String> getPriorities() {
		return PriorityHelper.self().getPrioritiesAsString(false);
	}

	public List<String> getPresentationTypes() {
		List<String> types = new ArrayList<String>();
		for (DisplayPresentationType t : DisplayPresentationType.values())
			types.add(t.name());
		return types;
	}

	public boolean isJSDocPresentation() {
		return getConfig().isJSDocPresentation();
	}

	/** the portal does not run on an OpenEdge database here */
	public boolean isOpenEdge() {
		return false;
	}

	/** true when the business-expert module (008) is deployed with the portal */
	public boolean isBusinessExpertInstalled() {
		try {
			Class.forName("com.pelvinor.be.i18n.BEPortalUtil", false, PortalUtil.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** asks the licence manager for a valid, unexpired business-expert licence */
	public boolean isBusinessExpertLicenseValid() {
		NLicenseManager.init();
		NLicenseManager mgr = NLicenseManager.getSBMLicenseManager();
		if (mgr == null || !mgr.hasValidLicense(BE_COMPONENT))
			return false;
		NLicense license = mgr.getLicense(BE_COMPONENT);
		return license != null && license.validateExpiration();
	}

	public String getBusinessExpertLicenseValidationError() {
		return logger.getMessage("BE_ERR_3201", "", new Object[0]);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** the bundle text of key formatted with args; the key itself when the bundle lacks it */
	public static String prepareLocalizedMessage(ResourceBundle rb, String key, Object[] args) {
		return prepareLocalizedMessage(rb, key, key, args);
	}

	public static String prepareLocalizedMessage(ResourceBundle rb, String key, String defaultValue,
			Object[] args) {
		String pattern;
		try {
			pattern = rb.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
		return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
	}

	public static String getSessionId(HttpServletRequest request) {
		return request.getSession(true).getId();
	}

	public static String getSessionId(HttpSession session) {
		return session.getId();
	}

	public static String getVirtualSessionId(HttpServletRequest request) {
		return getSessionId(request);
	}

	public static String getPrimaryKeyForXmlCache(String uid, String instanceId) {
		return isEmpty(instanceId) ? uid : uid + "_" + instanceId;
	}

	public static String getPassword(BMUserBean bean) {
		return bean.getPassword();
	}

	/** the ACL user that UserProfile put into the session at sign-in */
	public static SBMACLUser getSBMACLUser(HttpSession session) {
		return (SBMACLUser) session.getAttribute("sbmAclUserObj");
	}

	/** text safe to show in a page: markup characters escaped */
	public static String getSafeText(String s) {
		return s == null ? null : s.replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String escape(String s) {
		return s == null ? null : StringEscapeUtils.escapeHtml(s);
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/** true when url holds %-escapes, so that decoding it changes it */
	public static boolean isURLEncoded(String url, String enc) {
		if (url == null)
			return false;
		try {
			return !URLDecoder.decode(url, enc).equals(url);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The markup of a document dataslot shown by the portal's script: the hidden form field and the
	 * element the script fills from the attributes.
	 */
	public static String getPresentation(String ptName, String piName, String dsName,
			String xmlFileName, boolean readOnly, long xmlId, boolean required, String piid) {
		StringBuilder sb = new StringBuilder();
		String name = StringEscapeUtils.escapeHtml(dsName);
		sb.append("<input type=\"hidden\" name=\"bizsite_dataslot_").append(name).append("\" value=\"\"> ");
		sb.append("<div class=\"document_dataslot\" id=\"document_").append(name).append("\"");
		sb.append(" data-ptname=\"").append(StringEscapeUtils.escapeHtml(ptName)).append("\"");
		sb.append(" data-piname=\"").append(StringEscapeUtils.escapeHtml(piName)).append("\"");
		sb.append(" data-piid=\"").append(StringEscapeUtils.escapeHtml(piid)).append("\"");
		sb.append(" data-file=\"").append(StringEscapeUtils.escapeHtml(xmlFileName)).append("\"");
		sb.append(" data-xmlid=\"").append(xmlId).append("\"");
		sb.append(" data-readonly=\"").append(readOnly).append("\"");
		sb.append(" data-required=\"").append(required).append("\"></div>");
		return sb.toString();
	}

	/** the BizManage bean of the request being served, when one was set for this thread */
	public static ThreadLocal getBizManageThreadLocal() {
		return bizManageThreadLocal;
	}
}
