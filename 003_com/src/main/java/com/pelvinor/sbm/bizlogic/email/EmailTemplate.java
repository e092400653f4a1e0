/*
 * Builds an email body from a template file or from a string, as either plain text or HTML. For
 * HTML files each local image src is rewritten to a cid: reference, and the image URL to CID pairs
 * are recorded so the images can be attached. Formatting appends the shared class-wide pieces: the
 * ETL footer for text, or the HTML header, HTML footer and footer images for HTML. Those pieces
 * come from the static synchronized setters, so they must be set before a template is built or it
 * will not include them. After formatting, every ${name} token in the final content is collected.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Attribute;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * @invisible
 * 
 */
public class EmailTemplate implements Serializable {
	private static final long serialVersionUID = -4578893552986486899L;

	public static final String TEXT_PLAIN = "text/plain";

	public static final String TEXT_HTML = "text/html";

	public static final String HTML_LINE_SEPERATOR = "<br>";

	public static final String CID_PREFIX = "cid:";

	public static final char QUOTE = '\"';

	public static final String IMAGE_TAG = "IMG";

	public static final String SRC_ATTRIBUTE = "src";

	// Mail content attributes.
	public static final String LINE_SEPERATOR = System
			.getProperty("line.separator");

	// Value common to all templates, needs to be set only once.
	private static String ETL_FOOTER = "";

	private static String HTML_FOOTER = "";

	private static String HTML_HEADER = "";

	/**
	 * Maps image URL to CID for images in the shared HTML footer; null until setHtmlFooter runs,
	 * and copied into each HTML template during formatting.
	 */
	private static Hashtable COMMON_HTML_IMAGES = null;

	// Instance specific information.
	private String url;

	private String content = "";

	private String contentType;

	/**
	 * True once header and footer have been added, or when the caller asks for them; the second
	 * constructor skips formatting when it is passed false.
	 */
	private boolean applyAppenders = false;

	// Key - image URL
	// Value - image CID
	private Hashtable htmlImages = null;

	// to hold the process data slot headers
	private static String ETL_INPUTDS_HEADER = "";

	private static String ETL_OUTPUTDS_HEADER = "";

	// Set of tokens to be replaced in this template
	Set<String> replaceTokens = new HashSet<String>();

	public EmailTemplate(String _url) {
		url = _url;
		if (_url != null) {
			// EmailUtil decides by the URL whether the file is HTML; anything else is read as text
			// in the mail charset.
			if (EmailUtil.isValidHtmlTemplateUrl(_url)) {
				// HTML format
				contentType = TEXT_HTML;
				htmlImages = new Hashtable();
				content = parseHtml(url, htmlImages);
			} else {
				// Plain text format
				contentType = TEXT_PLAIN;
				content = FileUtil.getString(url, SBMUtil.self().getMailCharset());
			}
		}
		// The field is still false at this point, so a template built from a URL is always
		// formatted.
		if (!applyAppenders) {
			formatContent();
		}
		content = content.trim();
		prepareReplaceTokens();
	}

	public EmailTemplate(String contents, String type, boolean applyAppender) {
		content = contents;
		applyAppenders = applyAppender;
		if (TEXT_PLAIN.equals(type) || TEXT_HTML.equals(type)) {
			contentType = type;
		} else {
			// The type is checked before formatting, because formatContent picks its branch from
			// contentType.
			throw new IllegalArgumentException("Invalid Content Type <" + type
					+ "> specified !");
		}
		if (applyAppenders) {
			formatContent();
		}
		content = content.trim();
		prepareReplaceTokens();
	}

	public EmailTemplate(String contents, String type) {
		this(contents, type, true);
	}

	private void formatContent() {
		if (isPlainText()) {
			content = content + LINE_SEPERATOR + ETL_FOOTER;
		} else {
			// Add HTML header
			String txtBefore = ""; 
            String txtAfter = "";
			// The search is case-insensitive, but the tag is written back in lower case. For
			// example "<HEAD>x" becomes "<head>", a line separator, HTML_HEADER and then "x".
			int idx = content.toLowerCase().indexOf("<head>");
			if (idx == -1) {
				// A missing tag makes every HTML template fail here, including one whose content
				// is empty.
				throw new RuntimeException(
						"Malformed HTML, <head> tag is missing !");
			}
			txtBefore = content.substring(0, idx);
			txtAfter = content.substring(idx + ("<head>".length()), content
					.length());
			content = txtBefore + "<head>" + LINE_SEPERATOR + HTML_HEADER
					+ txtAfter;

			// Add HTML Footer
			idx = content.toLowerCase().lastIndexOf("</body>");
			if (idx == -1) {
				throw new RuntimeException(
						"Malformed HTML, </body> tag is missing !");
			}
			txtBefore = content.substring(0, idx);
			txtAfter = content.substring(idx, content.length());
			content = txtBefore + HTML_FOOTER + txtAfter;

			if (htmlImages == null) {
				htmlImages = new Hashtable();
			}
			if (COMMON_HTML_IMAGES != null) {
				// Footer images use the CIDs from setHtmlFooter, and putAll overwrites any entry
				// with the same URL.
				htmlImages.putAll(COMMON_HTML_IMAGES);
			}
		}
		// Marks the template as formatted; setApplyAppenders only changes this flag and never
		// reformats.
		applyAppenders = true;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public boolean isHtml() {
		return TEXT_HTML.equalsIgnoreCase(contentType);
	}

	public boolean isPlainText() {
		return TEXT_PLAIN.equalsIgnoreCase(contentType);
	}

	public boolean isApplyAppenders() {
		return applyAppenders;
	}

	public void setApplyAppenders(boolean isFormatted) {
		applyAppenders = isFormatted;
	}

	public String getLineSeperator() {
		if (this.isHtml()) {
			return HTML_LINE_SEPERATOR;
		}
		return LINE_SEPERATOR;
	}

	public static synchronized void setEtlFooter(String etlFooterPath) {
		// This footer is common to all ETL messages, so just do it once.
		ETL_FOOTER = FileUtil.getString(etlFooterPath, SBMUtil.self().getMailCharset());
	}

	public static synchronized void setHtmlFooter(String htmlFooterPath) {
		// A fresh table is made first, so footer images from an earlier call are dropped.
		COMMON_HTML_IMAGES = new Hashtable();
		try {
			HTML_FOOTER = parseHtml(htmlFooterPath, COMMON_HTML_IMAGES);
		} catch (Exception e) {
			// If parsing fails, the raw footer text is used without cid rewriting, and
			// COMMON_HTML_IMAGES keeps whatever was recorded before the failure.
			HTML_FOOTER = FileUtil.getString(htmlFooterPath, SBMUtil.self().getMailCharset());
			String message = "Unable to parse Footer HTML <" + htmlFooterPath
					+ "> ";
			if (EmailUtil.logger == null) {
				LoggerUtil.logSOP(message);
				e.printStackTrace();
			} else {
				EmailUtil.logger.error(message, e);
			}
		}
	}

	public static synchronized void setHtmlHeader(String htmlHeaderPath) {
		HTML_HEADER = FileUtil.getString(htmlHeaderPath, SBMUtil.self().getMailCharset());
	}

	/**
	 * Image tags are found at any depth. Empty, HTTP and cid: sources are left as they are. Other
	 * sources are resolved against the template URL, and each distinct URL gets one CID in
	 * parsedImages, so the same image used twice shares one CID. The tree is then written back out
	 * as HTML.
	 */
	private static String parseHtml(String absFileUrl, Hashtable parsedImages) {
		String htmlText = FileUtil.getString(absFileUrl, SBMUtil.self().getMailCharset());

		Lexer lexer = new Lexer(htmlText);
		Parser parser = new Parser(lexer);
		NodeList html;
		try {
			parser.setEncoding(SBMUtil.self().getMailCharset());
			html = parser.parse(null);
		} catch (ParserException parserException) {
			// A parse failure becomes an EmailException, which setHtmlFooter catches and the URL
			// constructor does not.
			throw new EmailException("Email Template <" + absFileUrl
					+ "> is not parsable !", parserException);
		}

		boolean parseRecursively = true;
		NodeFilter attribFilter = null; 
        NodeFilter tagFilter = null; 
        NodeFilter filter = null; 
        NodeList tags = null;

		tagFilter = new TagNameFilter(IMAGE_TAG);
		attribFilter = new HasAttributeFilter(SRC_ATTRIBUTE);
		filter = new AndFilter(tagFilter, attribFilter);
		tags = html.extractAllNodesThatMatch(filter, parseRecursively);

		String srcAttribValue, srcAttribURL;
		for (int ix = 0; tags != null && ix < tags.size(); ix++) {
			ImageTag tag = (ImageTag) tags.elementAt(ix);
			srcAttribValue = tag.getAttribute(SRC_ATTRIBUTE);

			if (EmailUtil.isEmpty(srcAttribValue)
					|| EmailUtil.isHTTPUrl(srcAttribValue)) {
				continue;
			}
			// If the src attribute starts with cid: then don't do further
			// processing
			if (srcAttribValue.startsWith(CID_PREFIX))
				continue;
			srcAttribURL = tag.getPage().getAbsoluteURL(srcAttribValue);
			try {
				URL url = EmailUtil.getAbsoluteURL(absFileUrl, srcAttribURL);
				String cid = null;
				// Keys are URL objects, so lookups match the resolved URL rather than the raw src
				// text.
				if (parsedImages.containsKey(url)) {
					cid = (String) parsedImages.get(url);
				} else {
					cid = CIDGenerator.generate("img");
					parsedImages.put(url, cid);
				}
				tag.setAttribute(new Attribute(SRC_ATTRIBUTE,
						prepareCIDUrl(cid), QUOTE));
			} catch (MalformedURLException mfe) {
				String message = "Because of incorrect/malformed image URL, image <"
						+ srcAttribValue
						+ "> is skipped in Email Template <"
						+ absFileUrl + ">";
				if (EmailUtil.logger == null) {
					LoggerUtil.logSOP(message);
					mfe.printStackTrace();
				} else {
					EmailUtil.logger.error(message, mfe);
				}
			}
		}

		return html.toHtml();
	}

	public void setHtmlImages(Hashtable htmlImages) {
		this.htmlImages = htmlImages;
	}

	public Hashtable getHtmlImages() {
		return htmlImages;
	}

	/**
	 * For example, "img123" becomes "cid:img123", the form written into rewritten src attributes.
	 */
	public static String prepareCIDUrl(String value) {
		return CID_PREFIX + value;
	}

	/**
	 * The input and output data slot headers are only stored and returned here; no method in this
	 * class reads them.
	 */
	public static synchronized void setEtlInputDSHeader(String etlDSHeader) {
		ETL_INPUTDS_HEADER = etlDSHeader;
	}

	public static synchronized void setEtlOutputDSHeader(String etlDSHeader) {
		ETL_OUTPUTDS_HEADER = etlDSHeader;
	}

	public static String getEtlInputDSHeader() {
		return ETL_INPUTDS_HEADER;
	}

	public static String getEtlOutputDSHeader() {
		return ETL_OUTPUTDS_HEADER;
	}

	/**
	 * Group 3 is the token name without "${" and "}"; for example "${PCTX.INPUT_DATASLOTS}" yields
	 * "PCTX.INPUT_DATASLOTS". \S* is reluctant, so "${a}${b}" yields the two names "a" and "b",
	 * and "${}" yields an empty name.
	 */
	private void prepareReplaceTokens() {
		Pattern tokenPattern = Pattern.compile("(\\$)(\\{)((\\S)*?)(\\})");
		Matcher m = tokenPattern.matcher(content);
		// The tokens go into a set, so a repeated token appears once.
		while (m.find()) {
			String tmp = m.group(3);
			this.replaceTokens.add(tmp);
		}
	}

	public boolean hasInputDSToken() {
		// An exact, case-sensitive match against the collected token names.
		return this.replaceTokens.contains("PCTX.INPUT_DATASLOTS");
	}

	public boolean hasOutputDSToken() {
		return this.replaceTokens.contains("PCTX.OUTPUT_DATASLOTS");
	}

	public boolean hasAllDSToken() {
		return this.replaceTokens.contains("PCTX.ALL_WS_DATASLOTS");
	}

	public Set<String> getReplaceTokens() {
		// The live set is returned, so a caller's changes affect the has*Token checks.
		return this.replaceTokens;
	}
}
