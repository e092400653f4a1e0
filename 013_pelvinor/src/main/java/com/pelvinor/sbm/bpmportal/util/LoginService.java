package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManageSessionListener;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.bpmportal.mvc2.alerts.util.AlertPageBean;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The portal's own sign-in (LoginServiceHandler's default): checks the password in the user store,
 * makes the user's profile, opens the BizLogic session, puts bizManage, userBean, apBean and bizSite
 * into the HTTP session and sends the browser to the user's landing page. A wrong user or password sets
 * request attribute "loginError" and nothing else.
 */
public class LoginService extends LoginAbstract {

	private final BMUserBean bmUserBean;
	private final HttpServletRequest request;
	private final HttpServletResponse response;

	public LoginService(BMUserBean bmUserBean, HttpServletRequest request, HttpServletResponse response) {
		this.bmUserBean = bmUserBean;
		this.request = request;
		this.response = response;
	}

	public User authenticate() {
		String name = bmUserBean.getUserId();
		User user = name == null || name.length() == 0 ? null : UserManager.getUser(name);
		return user != null && user.passwordOK(bmUserBean.getPassword()) ? user : null;
	}

	public boolean doLogin() {
		User user = authenticate();
		if (user == null) {
			request.setAttribute("loginError",
					BizManageConfiguration.BizManageResources.getString(request.getLocale(), "LoginFailed"));
			return false;
		}
		try {
			HttpSession session = SessionManagement.getSession(request);
			// logs the user out and removes the uploads when the session ends
			session.setAttribute(BizManageSessionListener.BIZMANAGE_SESSION_LISTENER_KEY, new BizManageSessionListener());
			UserSessionCache.self().getUserProfileCache().create(bmUserBean, user, request);
			UserProfile profile = UserSessionCache.self().getUserProfileCache().get(session.getId());
			Session bls = BizLogicConnection.connectToBizLogicServer(BizLogicConnection.getBizLogicServer(),
					user.getName(), session.getId());
			BizManageBean bizManage = new BizManageBean();
			bizManage.init(user.getName(), profile.getLocale(), profile.getTimeZone(), bls);
			bizManage.setRequest(request);
			bizManage.setResponse(response);
			session.setAttribute("bizManage", bizManage);
			session.setAttribute("userBean", new UserBean(user));
			session.setAttribute("apBean", new AlertPageBean());
			BizSiteBean bizSite = new BizSiteBean(user.getName(), bls, profile.getLocale());
			bizSite.login(request);
			session.setAttribute("bizSite", bizSite);
			response.sendRedirect(request.getContextPath() + UserManagerUtil.self().getLandingPage(user.getName()));
			return true;
		} catch (PortalException e) {
			throw e;
		} catch (Exception e) {
			throw PortalUtil.self().getExceptionService().createException("BM_PW2010",
					"LoginService.doLogin()", new Object[] { user.getName() }, e);
		}
	}
}
