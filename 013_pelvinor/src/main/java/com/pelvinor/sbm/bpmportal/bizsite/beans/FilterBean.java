/*
 * A plain property holder for one saved filter: its identifiers, names, description, application
 * and template, and three boolean flags. No method checks or transforms a value except
 * setTemplateName, which also resets the label.
 */
package com.pelvinor.sbm.bpmportal.bizsite.beans;

public class FilterBean
{
	private String id = null;
	private String name = null;
	private String displayName = null;
	private String description = null;

	
	private String appName = null;
	
	private String templateName = null;
	private String templateLabel = null;
	/**
	 * The three flags default to false and change only through their setters.
	 */
	private boolean isOutOfBoxFilter = false;
	private boolean isAdminFilter = false;
	private boolean isGlobalFilter = false;

	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getTemplateName()
	{
		return templateName;
	}
	public String getAppName()
	{
		return appName;
	}
	/**
	 * This also overwrites templateLabel, so a separate label must be set with setTemplateLabel
	 * after this call or it is lost.
	 */
	public void setTemplateName(String templateName)
	{
		this.templateName = templateName;
		this.templateLabel = templateName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getTemplateLabel()
	{
		return templateLabel;
	}
	public void setTemplateLabel(String templateLabel)
	{
		this.templateLabel = templateLabel;
	}
	public boolean isOutOfBoxFilter()
	{
		return isOutOfBoxFilter;
	}
	public void setOutOfBoxFilter(boolean isOutOfBoxFilter)
	{
		this.isOutOfBoxFilter = isOutOfBoxFilter;
	}
	public boolean isAdminFilter()
	{
		return isAdminFilter;
	}
	public void setAdminFilter(boolean isAdminFilter)
	{
		this.isAdminFilter = isAdminFilter;
	}
	public boolean isGlobalFilter()
	{
		return isGlobalFilter;
	}
	public void setGlobalFilter(boolean isGlobalFilter)
	{
		this.isGlobalFilter = isGlobalFilter;
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}
}
