package com.pelvinor.common.appinfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The names, types and labels of one process template, as XPathAppInfo read them. A name without
 * a label is its own label; labels are the same for every locale.
 */
public class AppInfo {
	static final String TEMPLATE = "template";
	static final String PARENT = "parent";
	static final String DATASLOTS = "dataslots";

	private String appName;
	private HashMap label = new HashMap();
	private String labelKey;
	private boolean privateBizsolo;
	private long timestamp;

	public AppInfo(String appName) {
		this.appName = appName;
	}

	public void setLabel(HashMap label) {
		this.label = label;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	public void setPrivateBizsolo(boolean privateBizsolo) {
		this.privateBizsolo = privateBizsolo;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** the process name of the template (the file's name when the template does not say) */
	public String getTemplate() {
		String template = (String) label.get(TEMPLATE);
		return template == null || template.length() == 0 ? appName : template;
	}

	public String getTemplateLabel(Locale locale) {
		return getTemplate();
	}

	/** the template's description (its "description" entry), or null when it has none */
	public String getDescriptionLabel(Locale locale) {
		return (String) label.get("description");
	}

	/** the application the template belongs to (its APPLICATION element), else the template */
	public String getParent() {
		String parent = (String) label.get(PARENT);
		return parent == null || parent.length() == 0 ? getTemplate() : parent;
	}

	public String[] getDataslots() {
		String[] dataslots = (String[]) label.get(DATASLOTS);
		return dataslots == null ? new String[0] : dataslots;
	}

	/** the dataslots the task lists show: every dataslot */
	public String[] getDisplayDataslotName() {
		return getDataslots();
	}

	public String getDataslotType(String dataslot) {
		return (String) label.get("ds." + dataslot + ".type");
	}

	/** true for a dataslot declared GLOBAL */
	public boolean getDataslotScope(String dataslot) {
		return "true".equalsIgnoreCase((String) label.get("ds." + dataslot + ".global"));
	}

	public String getDataslotValue(String dataslot) {
		return (String) label.get("ds." + dataslot + ".value");
	}

	public boolean isDataslotDateOnly(String dataslot) {
		return "DATE".equalsIgnoreCase(getDataslotType(dataslot));
	}

	public String getDataslotLabel(String dataslot, Locale locale) {
		return labelOf("ds." + dataslot + ".label", dataslot);
	}

	public String getDataslotLabelCaseInsensitive(String dataslot, Locale locale) {
		String[] dataslots = getDataslots();
		for (int i = 0; i < dataslots.length; i++)
			if (dataslots[i].equalsIgnoreCase(dataslot))
				return getDataslotLabel(dataslots[i], locale);
		return dataslot;
	}

	public String getWorkstepLabel(String workstep, Locale locale) {
		return labelOf("ws." + workstep + ".label", workstep);
	}

	public String getLinkLabel(String link, Locale locale) {
		return labelOf("link." + link + ".label", link);
	}

	/** the label of a choice value of a dataslot: the value itself */
	public String getOptionLabel(String dataslot, String option, Locale locale) {
		return option;
	}

	/** every label: "ds.&lt;name&gt;.label", "ws.&lt;name&gt;.label", "link.&lt;name&gt;.label" to its text */
	public Map getAllLabel() {
		Map all = new HashMap();
		for (Iterator it = label.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((String) entry.getKey()).endsWith(".label"))
				all.put(entry.getKey(), entry.getValue());
		}
		return all;
	}

	private String labelOf(String key, String name) {
		String text = (String) label.get(key);
		return text == null ? name : text;
	}
}
