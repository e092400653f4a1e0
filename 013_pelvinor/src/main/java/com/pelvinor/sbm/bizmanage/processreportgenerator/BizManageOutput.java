package com.pelvinor.sbm.bizmanage.processreportgenerator;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import javax.servlet.http.HttpServletRequest;

/**
 * HTML pieces shared by the BizManage pages: the common page head, the menu rollover script, key
 * substitution in URLs and the short form of subprocess instance names.
 */
public class BizManageOutput {

	private static final String LINEFEED = "\n";

	/** html and head with title, charset and the BizManage style sheet; closes the head when asked */
	public static void generateHTMLCommonHeader(StringBuffer output, String title, boolean closeHead,
			HttpServletRequest request) {
		output.append("<html>").append(LINEFEED).append("<head>").append(LINEFEED);
		output.append("<title>").append(title == null ? "" : title).append("</title>").append(LINEFEED);
		output.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">").append(LINEFEED);
		output.append("<link rel=\"stylesheet\" href=\"").append(BizManageConfiguration.getAppCSS_Path(request))
				.append("\" type=\"text/css\">").append(LINEFEED);
		if (closeHead)
			output.append("</head>").append(LINEFEED);
	}

	/** script functions that swap a menu image on mouse over and back on mouse out */
	public static void generateRolloverJS(StringBuffer output) {
		output.append("function rollOver(img, src) {").append(LINEFEED)
				.append("  if (document.images) { img.oldSrc = img.src; img.src = src; }").append(LINEFEED)
				.append("}").append(LINEFEED)
				.append("function rollOut(img) {").append(LINEFEED)
				.append("  if (document.images && img.oldSrc) { img.src = img.oldSrc; }").append(LINEFEED)
				.append("}").append(LINEFEED);
	}

	/** text with every key replaced by value (null text stays null) */
	public static String substituteKey(String text, String key, String value) {
		if (text == null || key == null || key.length() == 0)
			return text;
		return text.replace(key, value == null ? "" : value);
	}

	/**
	 * The instance's own name out of a subprocess instance name that carries its parents
	 * (parent::child): the part after the last "::".
	 */
	public static String trimSubprocessName(String piName) {
		if (piName == null)
			return "";
		int i = piName.lastIndexOf("::");
		return i < 0 ? piName : piName.substring(i + 2);
	}
}
