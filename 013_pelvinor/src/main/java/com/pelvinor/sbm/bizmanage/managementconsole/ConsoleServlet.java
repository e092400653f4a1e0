/*
 * Serves the business-management console as HTML pages built in code or loaded from template
 * files. doGet reads the "service" parameter and dispatches to a frameset, a side bar, or one of
 * three console views. The frameset puts the side bar in its left frame and the global or
 * application view in its right frame, and the side bar's links and drop-down reload those frames
 * through this same servlet. The three views read an HTML file under ebmsAppsDir and render it
 * through ConsolePage with runtime variables that getRuntimeVariables builds once per session.
 * init must run first, since it sets the file suffix and the logger that every handler uses.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageOutput;
import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageServices;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bizmanage.util.UserManager;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.zalrador.common.SBM_Configuration;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsoleServlet extends HttpServlet {

	/**
	 * View code for the whole-system console; it is written into "view" URL parameters and
	 * compared against the parsed parameter in generateSideBar.
	 */
	public static final int GLOBAL = 0;

	/**
	 * View code for a single application's console; generateSideBar also tests it as the literal 1
	 * when placing the arrow image.
	 */
	public static final int APPLICATION = 1;

	/**
	 * Every generated line ends with CRLF so the HTML source keeps line breaks.
	 */
	public static final String LINEFEED = "\r\n";

	ResourceBundle i18n = null;

	/**
	 * Chosen once in init from the JVM default language ("_zh", "_ja", or empty), not from the
	 * session locale. It selects file names such as GlobalConsole_zh.html or AppConsole.html.
	 */
	private String fileSuffix = "";
	private Logger logger = null;

	/**
	 * The container calls this once before any request, so fileSuffix and logger are ready for
	 * every request.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		String currLang = Locale.getDefault().getLanguage();

		if (currLang == null)
			currLang = "en";

		// Only Chinese and Japanese have localized template files; every other language keeps the
		// empty suffix and uses the default file.
		if (currLang.equals("zh"))
			fileSuffix = "_zh";
		else if (currLang.equals("ja"))
			fileSuffix = "_ja";
		
		// The logger comes from the application context bean "Logger", and every handler below
		// calls it without a null check.
		logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
		
	}

	/**
	 * Each "service" value maps to one generator. An unknown or missing value only logs a warning
	 * and writes no response body.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String service = BizManageConfiguration.httpConverter
				.getParameter(request, "service");

		if ("generateGlobalConsole".equals(service)) {
			generateFrameSet(GLOBAL, request, response);
		} else if ("generateApplicationConsole".equals(service)) {
			generateFrameSet(APPLICATION, request, response);
		} else if ("sideBar".equals(service)) {
			generateSideBar(request, response);
		} else if ("gView".equals(service)) {
			generateGlobalView(request, response);
		} else if ("aView".equals(service)) {
			generateAppView(request, response);
		} else if ("cView".equals(service)) {
			generateCustomView(request, response);
		} else {
			if (logger.isWarnEnabled()) {
				logger.log("BizManage_SERVICE_9006", new Object[] { service});
			}
		}
	}
	
	/**
	 * Writes a two-column frameset: a 185-pixel left frame that loads "service=sideBar" and a
	 * right frame that loads the global view for GLOBAL or the application view for APPLICATION.
	 * Both frames call back into this servlet through getConsoleServletURL.
	 */
	void generateFrameSet(int viewInt, HttpServletRequest request,
			HttpServletResponse response) {

		StringBuffer output = new StringBuffer();
		String headTitle = "";

		try {

			// generate head
			BizManageOutput
					.generateHTMLCommonHeader(output, headTitle, true, request);
			// generate left frame
			output
					.append("<frameset cols=\"185,684*\" frameborder=\"NO\" border=\"0\" framespacing=\"0\" rows=\"*\">"
							+ LINEFEED
							+ "  <frame name=\"BM_ConsoleAreaFrame\" scrolling=\"AUTO\" src=\""
							+ BizManageConfiguration
									.getConsoleServletURL(response)
							+ "?service=sideBar"
							+ "\" frameborder=\"NO\" marginwidth=\"8\" marginheight=\"15\">"
							+ LINEFEED);

			// add right frame
			switch (viewInt) {
			// The switch writes only the start of the main frame tag; the attributes that close it
			// are added after the switch for both cases.
			case GLOBAL:
				output.append("  <frame name=\"BM_ConsoleAreaMain\" src=\""
						+ BizManageConfiguration.getConsoleServletURL(response)
						+ "?service=gView" + "\"");
				break;
			case APPLICATION:
				output.append("  <frame name=\"BM_ConsoleAreaMain\" src=\""
						+ BizManageConfiguration.getConsoleServletURL(response)
						+ "?service=aView" + "\"");
				break;
			}

			// This closes the frame tag opened in the switch, so the two appends must stay in this
			// order.
			output
					.append(" frameborder=\"NO\" scrolling=\"AUTO\" marginwidth=\"25\" marginheight=\"15\">"
							+ LINEFEED + "</frameset>" + LINEFEED);
			output
					.append("<noframes>"
							+ LINEFEED
							+ "  <body bgcolor=\"#FFFFFF\">&nbsp;</body>"
							+ LINEFEED + "</noframes>" + LINEFEED + "</html>"
							+ LINEFEED);

			// An IOException from the header or the write is logged under an error key; no error
			// page is sent.
			ServletTools.writeToPrintWriter(response, output.toString());
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.log("BizManage_QUERY_9007", e);
			}
		}
	}

	/**
	 * Builds the left-frame menu: a console title, a link to the global view, and a drop-down of
	 * the user's applications. The "app" and "view" parameters say which entry to highlight, and
	 * the arrow image marks the current view.
	 */
	void generateSideBar(HttpServletRequest request, HttpServletResponse response) {

		StringBuffer output = new StringBuffer();
		String headTitle = "";
		// set visable view
		int view = GLOBAL;
		// application ID
		int app = -1;

		try {

			Locale locale = (Locale) ServletTools.getObjectFromSession(request,
					"locale");
			ResourceBundle i18n = BizManageConfiguration.BizManageResources.getBundle(locale);

			// get application list

			// get user name
			String userName = (String) ServletTools.getObjectFromSession(
					request, "userName");
			// The option values below are indexes into this list. generateAppView looks up the
			// same list for the same user, so an index sent from here names the same application
			// there.
			Vector applicationsList = UserManager.getApplicationsList(userName);

			// if the view is global, parameter is null
			try {
				// Both numbers are parsed in one try. If either is missing or not numeric, both
				// fall back, so a valid app with a bad view still gives app -1 and the global
				// view.
				app = Integer.parseInt(BizManageConfiguration.httpConverter
						.getParameter(request, "app"));
				view = Integer.parseInt(BizManageConfiguration.httpConverter
						.getParameter(request, "view"));
			} catch (Exception e) {
				// set default parameteres
				app = -1;
				view = GLOBAL;
			}

			// generate head
			BizManageOutput
					.generateHTMLCommonHeader(output, headTitle, true, request);
			// generate javascript
			output.append("<script>" + LINEFEED);
			// generate handle go function
			output.append("function handleGo()" + LINEFEED);
			output.append("{" + LINEFEED);
			output
					.append(" var index = document.applications.appSelect.selectedIndex;"
							+ LINEFEED);
			// Index 0 is the "select an application" placeholder option, so choosing it does not
			// change the main frame.
			output.append(" if(index == 0) {" + LINEFEED);
			// add for emptys application
			output.append("  //don't do anything" + LINEFEED
					+ "  return false;" + LINEFEED + " }" + LINEFEED
					+ "\tparent.BM_ConsoleAreaMain.location = '"
					+ BizManageConfiguration.getConsoleServletURL(response)
					+ "?service=aView&view=" + APPLICATION
					+ "&app='+document.applications.appSelect.options[document.applications.appSelect.selectedIndex].value;"
					+ LINEFEED);
			// The sidebar reload is commented out in the generated script, so choosing an
			// application changes only the main frame, and the side bar keeps its old highlighting
			// until it is reloaded.
			output.append("//reloadSidebar(" + APPLICATION + ");" + LINEFEED
					+ "}" + LINEFEED);
			// reloadSidebar reloads this frame with the new view code and the selected option's
			// value as "app". Clicking the global link calls it with GLOBAL, so the arrow and
			// highlight move to match.
			output.append("function reloadSidebar(newview)" + LINEFEED + "{"
					+ LINEFEED + "\tlocation = '"
					+ BizManageConfiguration.getConsoleServletURL(response)
					+ "?service=sideBar" + "&view='+newview"
					+ "+'&app='+document.applications.appSelect.options"
					+ "[document.applications.appSelect.selectedIndex].value;"
					+ LINEFEED + "}" + LINEFEED);
			// generate onmouseover and onmouseout event
			BizManageOutput.generateRolloverJS(output);
			// generate another container for menu options
			output
					.append("</script>"
							+ LINEFEED
							+ "<body bgcolor=\"#FFFFFF\">"
							+ LINEFEED
							+ "<table width=\"165\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">"
							+ LINEFEED
							+ "  <tr valign=\"top\">"
							+ LINEFEED
							+ "    <td width='152'>"
							+ LINEFEED
							+ "      <div align=\"right\">"
							+ LINEFEED
							+ "        ");

			String img = "";
			// An empty ConsoleImg entry in the bundle means no title image is shown; the alt text
			// is used as plain text instead.
			if (i18n.getString("ConsoleImg").length() != 0) {
				img = "<img src=\""
						+ BizManageConfiguration.getImagesPath(request)
						+ "/" + i18n.getString("ConsoleImg")
						+ "\" width=\"110\" height=\"46\" alt=\""
						+ i18n.getString("ConsoleImgAlt")
						+ "\" border=\"0\">";
			} else {
				img = i18n.getString("ConsoleImgAlt") + "<br>";
			}

			// add image
			output.append(img + LINEFEED + "      </div>" + LINEFEED
					+ "    </td>" + LINEFEED + "    <td>" + LINEFEED
					+ "      &nbsp;" + LINEFEED + "    </td>" + LINEFEED
					+ "  </tr>" + LINEFEED + "  <tr valign=\"top\">" + LINEFEED
					+ "    <td>" + LINEFEED + "      <div align=\"right\">"
					+ LINEFEED + "        <p><font class=\"large\"><font class ="
					+ "\"color3\">" + LINEFEED + "          ");

			// add Global VIEW
			String url;
			// With a GlobalImg1 entry the link shows an image. Otherwise it is a text link, bold
			// when the global view is current.
			if (i18n.getString("GlobalImg1").length() != 0) {
				url = "<a href=\""
						+ BizManageConfiguration.getConsoleServletURL(response)
						+ "?service=gView&app=0&view=" + GLOBAL + "\" ";
				String temp = "";
				// Rollover swapping is attached only when the global view is not current, because
				// the current view already shows the highlighted GlobalImg2.
				if (view != GLOBAL) {
					temp = "onMouseOut=\"MM_swapImgRestore()\" "
							+ "onMouseOver=\"MM_swapImage('globalview1','','"
							+ BizManageConfiguration.getImagesPath(request) + "/"
							+ i18n.getString("GlobalImg2") + "',1)\"";
				}

				url += temp + " target=\"" + "BM_ConsoleAreaMain"
						+ "\" onClick=\"reloadSidebar(" + GLOBAL + ")\">";

				url = url
						+ "<img src=\""
						+ BizManageConfiguration.getImagesPath(request)
						+ "/"
						+ (view == GLOBAL ? i18n.getString("GlobalImg2") : i18n
								.getString("GlobalImg1"))
						+ "\" width=\"147\" height=\"18\" border=\"0\" alt=\""
						+ i18n.getString("GlobalView")
						+ "\" name=\"globalview1\">";
			} else {
				url = "          <a href=\""
						+ BizManageConfiguration.getConsoleServletURL(response)
						+ "?service=gView&app=0&view=" + GLOBAL + "\" target=\""
						+ "BM_ConsoleAreaMain" + "\" onClick=\"reloadSidebar("
						+ GLOBAL + ")\">"
						+ (view == GLOBAL ? "<b>" : "")
						+ i18n.getString("GlobalView")
						+ (view == GLOBAL ? "</b>" : "");
			}

			output.append(url + "</a>" + LINEFEED
					+ "        </font></font></p>" + LINEFEED
					+ "      </div>" + LINEFEED + "    </td>" + LINEFEED
					+ "    <td>" + LINEFEED
					+ "      <p>"
					+ (view == GLOBAL ? "<img src=\""
							+ BizManageConfiguration.getImagesPath(request)
							+ "/arrow2.gif\" width=\"10\" height=\"12\">"
							: "&nbsp;") + "<Br><br></p>" + LINEFEED
					+ "    </td>" + LINEFEED + "  </tr>" + LINEFEED
					+ "  <tr valign=\"top\">" + LINEFEED + "    <td>"
					+ LINEFEED + "      <form name=\"applications\">"
					+ LINEFEED + "        <div align=\"right\">" + LINEFEED);

			// application image
			if (i18n.getString("AppViewImg").length() != 0) {
				output.append("          <img src='"
						+ BizManageConfiguration.getImagesPath(request)
						+ "/" + i18n.getString("AppViewImg") + "' alt='"
						+ i18n.getString("AppViewImgAlt") + "'><br>"
						+ LINEFEED);
			} else {
				output.append("          <font class=\"color9\">"
						+ i18n.getString("AppViewImgAlt") + "</font><br>"
						+ LINEFEED);
			}

			// generate application dropdown
			output.append("            <select name=\"appSelect\" onChange=\"handleGo()\">"
					+ LINEFEED);

			// make first option the value of "select an application"
			output.append("<option" + (app < 0 ? " selected" : "") + ">"
					+ i18n.getString("SelectApplication") + "</option>"
					+ LINEFEED);

			// generate all application list
			for (int i = 0; i < applicationsList.size(); i++) {
				// Option values are list positions, starting at 0. For example, with
				// ["Sales","HR"] and app=1, the HR option gets "selected"; with app=-1 only the
				// placeholder does.
				output
						.append("<option value=\""
								+ String.valueOf(i)
								+ "\" "
								+ (app == i ? "selected" : "")
								+ ">"
								+ applicationsList.elementAt(i)
								+ "</option>"
								+ LINEFEED);
			}
			// finish select
			output
					.append("            </select>"
							+ LINEFEED
							+ "          <br>"
							+ LINEFEED
							+ "        </div>"
							+ LINEFEED
							+ "      </form>"
							+ LINEFEED
							+ "    </td>"
							+ LINEFEED
							+ "    <td>"
							+ LINEFEED
							+ "      <p>"
							+ (view == 1 ? "<img src=\""
									+ BizManageConfiguration
											.getImagesPath(request)
									+ "/arrow2.gif\" width=\"10\" height=\"12\">"
									: "&nbsp;") + "<Br><br></p>" + LINEFEED);
			output
					.append("    </td>"
							+ LINEFEED
							+ "  </tr>"
							+ LINEFEED
							+ "</table>"
							+ LINEFEED
							+ "</body></html>");
			// Any exception, including a missing bundle key, is logged and nothing is written, so
			// the frame may stay blank.
			ServletTools.writeToPrintWriter(response, output.toString());
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.log("BizManage_QUERY_9008", e);
			}
		}
	}

	/**
	 * Renders the single global template from the common html directory with the session's runtime
	 * variables.
	 */
	void generateGlobalView(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			// generate global view
			Locale locale = (Locale) ServletTools.getObjectFromSession(request,
					"locale");
			ResourceBundle i18n = BizManageConfiguration.BizManageResources.getBundle(locale);
			String fileName = "GlobalConsole" + fileSuffix + ".html";

			// The path uses the suffix fixed in init, e.g.
			// <ebmsAppsDir>/common/html/GlobalConsole_ja.html under a Japanese default locale.
			String fullname = BizManageConfiguration.ebmsAppsDir
					+ "/common/html/" + fileName;
			File aFile = new File(fullname);
			ConsolePage currentPage = null;

			if (aFile.exists()) {
				String sessionIDKeyValue = SessionManagement
						.getSessionID_KeyValue(response);
				currentPage = new ConsolePage(fullname, "/common/html/",
						"global", sessionIDKeyValue, getRuntimeVariables(
								request, response), request, response);
			} else {
				if (logger.isInfoEnabled()) {
					String msg = " File " + fullname + " does not exist.";
					logger.log("BizManage_INFO_9005", new Object[] { msg
							.replace(':', '_') });
				}
			}

			// A missing file leads to an info log plus an error page built from the localized
			// GlobalConsoleError message.
			if (currentPage != null) {
				ServletTools.printResponse(response, currentPage.getHtmlSrc());
			} else {
				// report error to UI
				BizManageServices.handleError(new NullPointerException(),
						i18n.getString("GlobalConsoleError"), response,
						0, request);
			}
		} catch (Exception e) {
			// If building the error page itself fails with an IOException, nothing more is done.
			try {
				BizManageServices.handleError(e,
						"Error generating Global View", response,
						0, request);
			} catch (IOException e2) {
			}
		}
	}

	/** Service method for "aView" request. */
	void generateAppView(HttpServletRequest request,
			HttpServletResponse response) {
		try {

			// set system i18n
			Locale locale = (Locale) ServletTools.getObjectFromSession(request,
					"locale");
			ResourceBundle i18n = BizManageConfiguration.BizManageResources.getBundle(locale);

			// get application list
			String userName = (String) ServletTools.getObjectFromSession(
					request, "userName");
			Vector applicationsList = UserManager.getApplicationsList(userName);
			// define header file name
			String fileName = "";
			// selected application name
			String appName = "";
			// application ID (when no application is selected, set default
			// parameter "0"
			int app = 0;

			// A missing or non-numeric "app" parameter selects index 0, the first application in
			// the list.
			try {
				app = Integer.parseInt(BizManageConfiguration.httpConverter
						.getParameter(request, "app"));
			} catch (Exception e) {
				// set default parameter
				app = 0;
			}

			// application name
			appName = (String) applicationsList.elementAt(app);
			
			RuntimeVariables variables = getRuntimeVariables(request, response);
			Map aMap = BizManageConfiguration.getProcessTemplateIDs();
			String processTemplateID = (String) aMap
					.get(appName);
			// The name and template ID are added as quoted strings, e.g. 'Sales' and '12'. An
			// application with no entry in the map gives 'null'.
			variables.add("CurrentAppName", "'" + appName + "'");
			// The variables object was stored into the session when getRuntimeVariables first
			// created it, so these entries are added to that same instance.
			variables.add("CurrentAppID", "'" + processTemplateID + "'");

			// get html page and redirect to the page
			String sessionIDKeyValue = SessionManagement
					.getSessionID_KeyValue(response);
			String relDir = "/" + appName + "/html/";
			String commonDir = "/common/html/";
			String fullname = BizManageConfiguration.ebmsAppsDir + relDir
					+ appName + "Console.html";
			File aFile = new File(fullname);
			ConsolePage currentPage = null;

			// An application's own <appName>Console.html under /<appName>/html/ takes precedence.
			// Otherwise the shared AppConsole template with the locale suffix is used.
			if (aFile.exists()) {
				currentPage = new ConsolePage(fullname, relDir, "_"
						+ processTemplateID, sessionIDKeyValue, variables,
						request, response);
			} else {
				String f_name = "AppConsole" + fileSuffix + ".html";
				String fullname_ = BizManageConfiguration.ebmsAppsDir
						+ commonDir + f_name;
				aFile = new File(fullname_);

				if (aFile.exists()) {
					currentPage = new ConsolePage(fullname_, commonDir, "_"
							+ processTemplateID, sessionIDKeyValue, variables,
							request, response);
				} else {
					if (logger.isInfoEnabled()) {
						String msg = " Neither " + fullname + " nor "
								+ fullname_ + " exists.";
						logger.log("BizManage_INFO_9005", new Object[] { msg
								.replace(':', '_') });
					}
				}
			}

			if (currentPage != null) {
				ServletTools.printResponse(response, currentPage.getHtmlSrc());
			} else {

				// report error to UI
				BizManageServices.handleError(new NullPointerException(),
						i18n.getString("GlobalConsoleError"), response,
						0, request);
			}
		} catch (Exception e) {
			try {
				BizManageServices.handleError(e,
						"Error generating Application View", response,
						0, request);
			} catch (IOException e2) {
			}
		}

	}

	/**
	 * Renders any named HTML file from an application's html directory. The "dir" and "file"
	 * parameters are hex-encoded and decoded here before use.
	 */
	void generateCustomView(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// get application name
		String applicationName = BizManageConfiguration.httpConverter
				.getParameter(request, "dir");
		String fileName = BizManageConfiguration.httpConverter.getParameter(
				request, "file");

		try {
			// If decoding fails, the logged or ignored exception leaves the raw parameter values
			// in use for the path below.
			applicationName = HexTools.decode(applicationName);
			fileName = HexTools.decode(fileName);
		} catch (UnsupportedEncodingException ue) {
			if (logger.isInfoEnabled()) {
				logger.log("BizManage_ERR_0000", ue);
			}
		} catch (NumberFormatException e) {
		}

		String gephebHome = BizManageConfiguration.ebmsAppsDir + "/";
		RuntimeVariables variables = getRuntimeVariables(request, response);

		// see if the file exists
		String fullname = gephebHome + applicationName + "/html/" + fileName;
		File aFile = new File(fullname);

		Vector applicationsList = null;
		// Stays "0" when "dir" names no application the user may manage, so the suffix then begins
		// with "_0".
		String templateID = "0";
		applicationsList = getManagementAppList((String) ServletTools
				.getObjectFromSession(request, "userName"), request);

		String callingApplicationName = "common";
		// The page is read only if it exists and its canonical path lies under the html directory
		// named by "dir", itself under ebmsAppsDir. A "dir" or "file" value containing ".." that
		// leaves that directory is refused the same way as a missing file.
		File htmlDir = new File(gephebHome + applicationName + "/html");
		if (aFile.exists()
				&& isInsideDirectory(new File(BizManageConfiguration.ebmsAppsDir), htmlDir)
				&& isInsideDirectory(htmlDir, aFile)) {
			// The lookup adds CurrentAppName and CurrentAppID only when "dir" exactly matches a
			// name from getManagementAppList.
			for (int i = 0; i < applicationsList.size(); i++) {
				String currentApplicationName = (String) applicationsList
						.elementAt(i);

				// see if the current maps to this application
				if (applicationName.equals(currentApplicationName)) {
					Map aMap = BizManageConfiguration
							.getProcessTemplateIDs();
					templateID = (String) aMap.get(currentApplicationName);
					variables.add("CurrentAppName", "'"
							+ currentApplicationName + "'");
					variables.add("CurrentAppID", "'" + templateID + "'");
					break;
				}
			}

			String sessionIDKeyValue = SessionManagement
					.getSessionID_KeyValue(response);
			callingApplicationName = "/" + applicationName + "/html/";
			// This local shadows the locale suffix field. It becomes "_" + templateID followed by
			// the hex form of the file name, e.g. "_12" plus the encoded name, so each custom page
			// gets its own suffix.
			String fileSuffix;
			try {
				fileSuffix = HexTools.encode(fileName);
			} catch (UnsupportedEncodingException uee) {
				fileSuffix = "CustomConsoleTemplateUseInvalidName";
			}
			fileSuffix = "_" + templateID + fileSuffix;
			variables.add("ApplicationServletURI",
					BizManageConfiguration.getApplicationServletURI(request,
							response));
			variables.add("WebAppContext", SBM_Configuration
					.getContextPath(request));
			ConsolePage currentPage = new ConsolePage(fullname, callingApplicationName,
					fileSuffix, sessionIDKeyValue, variables, request,
							response);
			ServletTools.printResponse(response, currentPage.getHtmlSrc());
		} else {
			// A refused or missing file is only logged; no response body or error page is written.
			if (logger.isInfoEnabled()) {
				String msg = " File " + fullname + " does not exists.";
				logger.log("BizManage_INFO_9005", new Object[] { msg
						.replace(':', '_') });
			}
		}
	}

	/**
	 * Returns the session's "runtimeVariables", building and caching it on first use. Later calls
	 * return the cached object even if the user's permissions change.
	 */
	public static RuntimeVariables getRuntimeVariables(
			HttpServletRequest request, HttpServletResponse response) {
		RuntimeVariables retval = null;
		retval = (RuntimeVariables) ServletTools.getObjectFromSession(request,
				"runtimeVariables");
		if (retval == null) {
			retval = new RuntimeVariables();
			Vector list = getManagementAppList((String) ServletTools
					.getObjectFromSession(request, "userName"), request);
			// Names and IDs are joined in parentheses in the same order. For example, Sales→12 and
			// HR→7 give "(Sales,HR)" and "(12,7)". An empty list gives "()", and a name with no ID
			// appends "null".
			StringBuffer appNameList = new StringBuffer("(");
			StringBuffer appIDList = new StringBuffer("(");

			int listLength = list.size();
			for (int i = 0; i < listLength; i++) {
				String appName = (String) list.elementAt(i);
				Map aMap = BizManageConfiguration.getProcessTemplateIDs();
				String processTemplateID = (String) aMap.get(appName);

				try {
					// The comma is left off only after the last element, so neither list has a
					// trailing separator.
					if (i == (listLength - 1)) {
						appNameList.append(appName);
						appIDList.append(processTemplateID);
					} else {
						appNameList.append(appName).append(",");
						appIDList.append(processTemplateID).append(",");
					}
				} catch (NullPointerException npe) {
					throw npe;
				}
			}

			appNameList.append(")");
			appIDList.append(")");

			retval.add("AppNameList", appNameList.toString());
			retval.add("AppIDList", appIDList.toString());
			// KPIHistory and Console give templates absolute service URLs for KPI data and for
			// opening further custom views through cView.
			retval.add("KPIHistory",
					BizManageConfiguration.getApplicationServletURI(request, response)
							+ "?serviceType=getKPI");
			retval.add("Console", BizManageConfiguration.getConsoleServletURL(response)
					+ "?service=cView");

			ServletTools.putObjectIntoSession(request, "runtimeVariables",
					retval);
		}

		return retval;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test.
	 */
	private static boolean isInsideDirectory(File baseDir, File file)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling with a longer name from matching. For example,
		// base /apps/html accepts /apps/html/a.html but not /apps/html2/a.html; the base directory
		// itself is also rejected.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Keeps each configured process-template name for which the user has "Execute" permission. The
	 * order follows the map's key-set iteration, and no permitted names give an empty Vector.
	 */
	private static Vector getManagementAppList(String userName,
			HttpServletRequest request) {
		Vector retval = new Vector();
		String appName = "";

		Set keySet = BizManageConfiguration.getProcessTemplateIDs().keySet();
		for(Iterator iter = keySet.iterator(); iter.hasNext(); ) {
			appName = (String) iter.next();
			
			if (ACLManagerFacade.mcPermission(
					BizManageBean.getSBMACLUser(request, userName), appName,
					"Execute")) {
				retval.addElement(appName);
			}
		}

		return retval;
	}

}
