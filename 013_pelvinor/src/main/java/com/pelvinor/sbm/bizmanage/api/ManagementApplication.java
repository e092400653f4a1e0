package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageOutput;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One entry in the management application list. url and target are stored already expanded for
 * output.
 */
public class ManagementApplication {

	private String name = "";
	private String label = "";
	private String url = "";
	private String target = "";
	private String description = "";

	/**
	 * Creates a <tt>ManagementApplication</tt>.
	 */
	public ManagementApplication() {
	}

	/**
	 * Creates a <tt>ManagementApplication</tt>.
	 * 
	 * @param name, name of application
	 * @param label, label value
	 * @param url, url to be mapped
	 * @param target
	 * @param description
	 * @param request
	 * @param response
	 */
	public ManagementApplication(String name, String label, String url,
			String target, String description,
			HttpServletRequest request, HttpServletResponse response) {
		// setURL needs the request and response to expand placeholders in the url.
		setName(name);
		setLabel(label);
		setURL(url, request, response);
		setTarget(target);
		setDescription(description);
	}

	/**
	 * bean method.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * bean method.
	 * 
	 * @return String name of the application
	 */
	public String getName() {
		return this.name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * bean method
	 * 
	 * @return String label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * bean method; replaces the known placeholders in the url.
	 * 
	 * @param url
	 * @param request
	 * @param response
	 */
	public void setURL(String url, HttpServletRequest request,
			HttpServletResponse response) {
		// Each known placeholder is replaced by a servlet or application URI. A url without
		// placeholders is kept as given.
		this.url = url;
		// The replacement ends in an open query parameter, so the text after the placeholder
		// supplies its value: "<%managementHTMLurl%>X" becomes "...&applicationName=X".
		this.url = BizManageOutput.substituteKey(this.url,
				"<%managementHTMLurl%>",
				BizManageConfiguration.getApplicationServletURI(request,
						response)
						+ "?serviceType=getApplication&applicationName=");

		this.url = BizManageOutput.substituteKey(this.url,
				"<%managementAPPLETurl%>",
				BizManageConfiguration.getRedirectURI(
						BizManageConfiguration
								.getProcessReportGeneratorServletURL(response),
						request, response)
						+ "?service=getApplicationHTMLFile&srcFile=");
		this.url = BizManageOutput.substituteKey(
				this.url,
				"<%BalancedScorecard%>",
				BizManageConfiguration.getRedirectURI(BizManageConfiguration
						.getConsoleServletURL(response), request, response)
						+ "?service=cView&dir=BalancedScorecard&file=BalancedScorecardConsole1.html");

		this.url = BizManageOutput.substituteKey(this.url, "<%Console%>",
				BizManageConfiguration.getRedirectURI(BizManageConfiguration
						.getConsoleServletURL(response), request, response)
						+ "?service=cView&dir=" + "BalancedScorecard&file=");

		// Unlike the others, this one gets no query string appended.
		this.url = BizManageOutput.substituteKey(this.url,
				"<%AdvancedInstanceManager%>", BizManageConfiguration
						.getBizManageAppURI("aim", "Start.jsp", request,
								response));
	}

	/**
	 * bean getter method
	 * 
	 * @return String url
	 */
	public String getURL() {
		return this.url;
	}
	/**
	 * Sets the target for the application.
	 * 
	 * @param target The target to set the value as a <code>String</code>.
	 * 
	 */
	public void setTarget(String target) {
		// A null target is treated as empty. An empty target stays empty, so no attribute is
		// written.
		this.target = target;
		if (this.target == null){
			this.target="";
		}
		if (this.target.length() != 0) {
			this.target = BizManageOutput.substituteKey(this.target,
					"<%BM_bottomFrame%>", "BM_bottomFrame");
			// Stored as an attribute fragment with a leading space, e.g. "<%BM_bottomFrame%>"
			// becomes " target='BM_bottomFrame'".
			this.target = " target='" + this.target + "'";
		}
	}

	/**
	 * Returns the target of the application.
	 * bean getter method
	 * 
	 * @return target as <code>String</code> for the application.
	 */
	public String getTarget() {
		// Returns the attribute fragment or an empty string, not the bare frame name.
		return this.target;
	}

	/**
	 * Sets the description for the application.
	 * 
	 * @param description for the application.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the description of the application.
	 * 
	 * @return description as <code>String</code> for the application.
	 */
	public String getDescription() {
		return this.description;
	}

}
