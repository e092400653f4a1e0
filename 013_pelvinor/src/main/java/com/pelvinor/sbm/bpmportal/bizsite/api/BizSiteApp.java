/*
 * Holds one startable application's display data in setter-filled fields that default to empty
 * text. It doubles as its own Comparator, so one instance configured by setComparison can sort a
 * list of others.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bizmanage.util.HexTools;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;

/**
 * An application (process template) the user may start: its names, category, description,
 * manager, estimated duration and FYI links. Sorted by the comparison set with setComparison
 * ("name"/"appName", a trailing "r" for descending).
 */
public class BizSiteApp implements Comparator<BizSiteApp>, Serializable {

	private final String name;
	private final String appName;
	private String category = "";
	private String description = "";
	private String manager = "";
	private String estimatedDuration = "";
	private final BizSiteAppFYI fyi = new BizSiteAppFYI();
	private String comparison = "name";

	public BizSiteApp(String name, String appName) {
		this.name = name;
		this.appName = appName;
	}

	public String getName() {
		return name;
	}

	public String getAppName() {
		return appName;
	}

	public String getNameEncoded() {
		try {
			// Falls back to the plain name when HexTools.encode reports an unsupported encoding.
			return HexTools.encode(name);
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}

	public String getVAppName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVAppDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(String estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public BizSiteAppFYI getVAppFYI() {
		return fyi;
	}

	public void setComparison(String comparison) {
		this.comparison = comparison;
	}

	public int compare(BizSiteApp a, BizSiteApp b) {
		// A trailing r marks descending order and is cut off: appNamer compares appName and
		// negates the result.
		boolean desc = comparison.endsWith("r");
		String key = desc ? comparison.substring(0, comparison.length() - 1) : comparison;
		// Any key other than appName, including an unknown one, compares the name.
		String x = "appName".equals(key) ? a.appName : a.name;
		String y = "appName".equals(key) ? b.appName : b.name;
		// Case is ignored, and String.valueOf turns a null name into the text null, so it sorts
		// like that word instead of throwing.
		int c = String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
		return desc ? -c : c;
	}
}
