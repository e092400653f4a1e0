/*
 * Registers portlets and application packs with a remote PCT server by filling an XML template and
 * posting it. regiterWidgets builds a service URL and a portlet id from three ids and passes them
 * to registerPortlet. registerPortlet validates its inputs, loads the template under SBM home,
 * replaces its tokens and writes a temp file, which registerXMLOnPCT posts and then deletes.
 * registerApplicationPack follows the same validate, fill and post path with a different template
 * and token set. Failures surface as PortalException built through the portal exception service,
 * each with its own message key.
 */
package com.pelvinor.sbm.bpmportal.pct;

import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class PctService {
	/**
	 * Matched as a substring of the response status line, so a 200 reported with another protocol
	 * version or reason phrase does not count as success.
	 */
	private static final String HTTP_OK_STATUS = "HTTP/1.1 200 OK";
	/**
	 * Tokens in the portlet template, each replaced by a value from the five-argument
	 * prepareTokenValueMap.
	 */
	private static final String PCT_PORTLET_ID = "#PCT_PORTLET_ID#";
	private static final String PCT_DISPLAYNAME = "#PCT_DISPLAYNAME#";
	private static final String PCT_CATEGORY = "#PCT_CATEGORY#";
	private static final String PCT_PELVINOR_URL = "#PELVINOR_URL#";
	private static final String PORTLET_HEIGHT = "#PORTLET_HEIGHT#";
	/**
	 * Tokens in the application pack file, filled by the three-argument prepareTokenValueMap.
	 */
	private static final String PELVINOR_HOST = "@@SBM_HOST@@";
	private static final String PELVINOR_URL = "@@HTTP_URL@@";
	private static final String APPLICATION_PACK_ID = "@@APPLICATION_PACK_ID@@";
	/**
	 * These paths are appended to SBM home. The temp directory must already exist, because
	 * File.createTempFile fails on a missing directory.
	 */
	private static final String TEMP_DIR = "/pct/temp/";
	private static final String TEMPLATE_FILE = "/pct/template/savvionportlets-template.xml";
	private static final String APP_PACK = "/pct/savvionportlets.xml";
	/**
	 * The pageKey here selects the PelvinorPortlets branch of PctServlet, which requires did, dwid
	 * and wid.
	 */
	private static final String PCT_SERVICE_URL = "/bpmportal/pctservice/redirect?pageKey=PelvinorPortlets";
	private static final String AMP = "&amp;";
	private static final String DASH = "_";
	public static boolean guard;

	/**
	 * Builds the widget redirect URL and portlet id from the three ids, then hands them to
	 * registerPortlet. PortalExceptions from validation, XML preparation or the post reach the
	 * caller unchanged.
	 */
	public static void regiterWidgets(String did, String dwid, String wid,
			String displayName, String pctServerUrl, String height,
			String category) {
		boolean flag = guard;
		// The URL goes into XML, so parameters are joined with "&amp;". For example, did=1,
		// dwid=2, wid=3 gives
		// "/bpmportal/pctservice/redirect?pageKey=PelvinorPortlets&amp;did=1&amp;dwid=2&amp;wid=3".
		// The id values are appended with XML markup characters escaped.
		StringBuilder serviceUrl = new StringBuilder(PCT_SERVICE_URL);
		serviceUrl.append(AMP).append("did=");
		serviceUrl.append(escapeXml(did));
		serviceUrl.append(AMP).append("dwid=");
		serviceUrl.append(escapeXml(dwid));
		serviceUrl.append(AMP).append("wid=");
		serviceUrl.append(escapeXml(wid));
		// The portlet id is the display name plus the three ids, joined by underscores. For
		// example, "Tasks" with ids 1, 2 and 3 gives "Tasks_1_2_3". It is XML-escaped later in the
		// token map, so raw values are used here. A null displayName throws NullPointerException
		// here, before validation runs.
		StringBuilder portletId = new StringBuilder(displayName);
		try {
			portletId.append(DASH).append(did);
			portletId.append(DASH).append(dwid);
			portletId.append(DASH).append(wid);

			// Checking the debug level first avoids building the argument array when debug logging
			// is off.
			if (PortalUtil.self().getLogger().isDebugEnabled()) {
				PortalUtil
						.self()
						.getLogger()
						.debugKey(
								"BM_PW1973",
								"PctPortletService.regiterWidgets",
								new Object[] { serviceUrl, portletId });
			}
		} catch (PortalException e) {
			throw e;
		}
		try {
			registerPortlet(portletId.toString(), displayName, category,
					serviceUrl.toString(), pctServerUrl, height);
			if(flag){
				PortalUtil.z = ! PortalUtil.z;
			}
		} catch (PortalException e) {
			throw e;
		}
		 
	}

	/**
	 * Validation runs first, so empty inputs fail before any temp file is written. The filled XML
	 * file is then owned by registerXMLOnPCT, which deletes it whether or not the post succeeds.
	 */
	public static void registerPortlet(String portletId,
			String portletDisplayName, String portletCategory,
			String widgetUrl, String pctServerUrl, String portletHeight) {
		boolean flag = guard;
		validateInputs(portletId, portletDisplayName, portletCategory,
				widgetUrl, pctServerUrl, portletHeight);
		File myPortletXml = preparePortletXml(SBMConfig.self().getSBMHome()+TEMPLATE_FILE,
				prepareTokenValueMap(portletId, portletDisplayName,
						portletCategory, widgetUrl, portletHeight));
		try{
			registerXMLOnPCT(pctServerUrl, myPortletXml);
			if(PortalUtil.z){
				guard = !flag;
			}
		} catch (PortalException e) {
			throw e;
		}
		 
	}

	/**
	 * Reads the template as a string, substitutes every token from the map, and writes the result
	 * to a new temp file under SBM home's pct temp directory. PortalExceptions pass through
	 * unchanged. Any other failure, such as an unreadable template, is wrapped as BM_PW1976 with
	 * the template path.
	 */
	private static File preparePortletXml(String templateFile,
			Map<String, String> tokenMap) {
		try {
			String pcttempfile = SBMConfig.self().getSBMHome() + TEMP_DIR;
			String xml = FileUtil.getString(templateFile);
			xml = FileUtil.replaceTokens(xml, tokenMap);
			try {
				if (PortalUtil.self().getLogger().isDebugEnabled()) {
					PortalUtil.self().getLogger()
							.debugKey("BM_PW1975",
									"PctPortletService.preparePortletXml()",
									new Object[] { xml });
				}
			} catch (PortalException e) {
				throw e;
			}
			// The "pct-portlet-" prefix is used both for portlet files and for application pack
			// files.
			return createTempFile("pct-portlet-", xml, pcttempfile);
		} catch (PortalException e) {
			throw e;
		} catch (Throwable t) {
			throw PortalUtil
					.self()
					.getExceptionService()
					.createException("BM_PW1976",
							"PctPortletService.preparePortletXml()",
							new Object[] { templateFile }, t);
		}

	}

	/**
	 * Uses the application pack file itself as the template and fills host, URL and pack id
	 * tokens. These values go in without XML escaping.
	 */
	public static void registerApplicationPack(String pelvinorUrl,
			String pelvinorHost, String pctServerUrl, String appPackId) {

		validateInputs(pelvinorUrl, pelvinorHost, pctServerUrl, appPackId);
		File applicationPackXml = preparePortletXml(SBMConfig.self().getSBMHome()
				+ APP_PACK, prepareTokenValueMap(pelvinorUrl, pelvinorHost,
				appPackId));
		registerXMLOnPCT(pctServerUrl, applicationPackXml);

	}

	/**
	 * Posts the file as a multipart part named "xml", with content type application/xml, to the
	 * PCT server URL. Any status line without "HTTP/1.1 200 OK" raises BM_PW1978 carrying that
	 * line. If execute returns null, no status check is made.
	 */
	private static void registerXMLOnPCT(String pctServerUrl,
			File applicationPackXml) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Prepare a request object
			HttpPost httppost = new HttpPost(pctServerUrl);
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(applicationPackXml,
					"application/xml");
			mpEntity.addPart("xml", cbFile);
			httppost.setEntity(mpEntity);
			// Execute the request
			HttpResponse response = httpclient.execute(httppost);
			if (response != null) {
				String statusLine = response.getStatusLine().toString();
				try {
					if (statusLine.indexOf(HTTP_OK_STATUS) < 0) {
						throw PortalUtil
								.self()
								.getExceptionService()
								.createException(
										"BM_PW1978",
										"PctPortletService.registerApplicationPack",
										new Object[] { statusLine });
					}
				} catch (Throwable e) {
					throw e;
				}
			}

		} catch (PortalException e) {
			// PortalExceptions, including BM_PW1978 from the status check, pass through. All other
			// failures are wrapped as BM_PW1974 with the server URL.
			throw e;
		} catch (Throwable t) {
			throw PortalUtil
					.self()
					.getExceptionService()
					.createException("BM_PW1974",
							"PctPortletService.registerXMLOnPCT",
							new Object[] { pctServerUrl }, t);
		} finally {
			// Release resources ...
			try {
				// This cleanup runs on success and on failure. It shuts down the client's
				// connections and deletes the temp file, and ignores errors from both steps, so a
				// failed post does not leave the file behind.
				httpclient.getConnectionManager().shutdown();
			} catch (Throwable e) {
			}
			if (applicationPackXml != null) {
				try {
					applicationPackXml.delete();
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * Only the portlet id and display name are escaped here. Category and height go in as given.
	 * The widget URL from regiterWidgets has its id values escaped already.
	 */
	private static HashMap<String, String> prepareTokenValueMap(
			String portletId, String portletDisplayName,
			String portletCategory, String widgetUrl, String portletHeight) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(PCT_PORTLET_ID, escapeXml(portletId));
		map.put(PCT_DISPLAYNAME, escapeXml(portletDisplayName));
		map.put(PCT_CATEGORY, portletCategory);
		map.put(PCT_PELVINOR_URL, widgetUrl);
		map.put(PORTLET_HEIGHT, portletHeight);
		return map;
	}

	private static HashMap<String, String> prepareTokenValueMap(
			String pelvinorUrl, String pelvinorHost, String appPackId) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(PELVINOR_HOST, pelvinorHost);
		map.put(PELVINOR_URL, pelvinorUrl);
		map.put(APPLICATION_PACK_ID, appPackId);
		return map;
	}

	/**
	 * "&" must be replaced first. Otherwise the "&" inside entities added by the later replaces
	 * would be escaped again, turning "<" into "&amp;lt;". For example, "a<b&c" becomes
	 * "a&lt;b&amp;c". Null input returns null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * File.createTempFile inserts a unique part between the prefix and ".xml". deleteOnExit also
	 * removes the file at JVM exit if it still exists. The content is saved as UTF-8. Any failure,
	 * including a missing directory, is wrapped as BM_PW1977 with the XML text.
	 */
	private static File createTempFile(String name, String xml, String tempDir) {
		File tempFile = null;
		try {
			tempFile = File.createTempFile(name, ".xml", new File(tempDir));
			tempFile.deleteOnExit();
			FileUtil.saveContent(xml, tempFile, PortalConstants.UTF8);
		} catch (Throwable t) {
			throw PortalUtil
					.self()
					.getExceptionService()
					.createException(
							"BM_PW1977",
							"PctPortletService.createTempFile(xml,tempDir)",
							new Object[] { xml }, t);
		}
		return tempFile;

	}

	/**
	 * Checks each argument in parameter order with PortalUtil.isEmpty. The first empty one throws
	 * BM_PW16404 with its value and a field label, and later arguments are not checked.
	 */
	private static void validateInputs(String portletId,
			String portletDisplayName, String portletCategory,
			String widgetUrl, String pctServerUrl, String portletheight) {
		try {
			if (PortalUtil.isEmpty(portletId)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { portletId, "PortletId" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(portletDisplayName)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { portletDisplayName,
										"PortletDisplayName" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(portletCategory)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { portletCategory,
										"PortletCategory" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(widgetUrl)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { widgetUrl, "PortletURL" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(pctServerUrl)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { pctServerUrl, "PCTServerUrl" });
			}
		} catch (PortalException e) {
			throw e;
		}
		
		try {
			if (PortalUtil.isEmpty(portletheight)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { portletheight, "PortletHeight" });
			}
		} catch (PortalException e) {
			throw e;
		}

	}

	/**
	 * Same first-empty-wins check as the six-argument overload, for the application pack inputs.
	 */
	private static void validateInputs(String pelvinorUrl, String pelvinorHost,
			String pctServerUrl, String appPackId) {
		try {
			if (PortalUtil.isEmpty(pelvinorUrl)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { pelvinorUrl, "PelvinorUrl" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(pelvinorHost)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { pelvinorHost, "PelvinorHost" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(pctServerUrl)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { pctServerUrl, "PCTServerUrl" });
			}
		} catch (PortalException e) {
			throw e;
		}

		try {
			if (PortalUtil.isEmpty(appPackId)) {
				throw PortalUtil
						.self()
						.getExceptionService()
						.createException(
								"BM_PW16404",
								"PctPortletService.validateInputs",
								new Object[] { appPackId, "AppPackId" });
			}
		} catch (PortalException e) {
			throw e;
		}

	}

}
