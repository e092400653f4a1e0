/*
 * Holds one favorite link: name and language form its key, alongside display name, URL,
 * description, group names and hidden extra information. The @ConverterAnn settings on each field
 * give its grid label key, column order, maximum length and whether it is hidden, for the JSON
 * conversion and grid header built by the controller.
 */
package com.pelvinor.sbm.bpmportal.favorite.model;

import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;

@GridAnn
@ConverterAnn
public class Favorite 
{
	
	@ConverterAnn(hiddenField = true)
	private String id;
		
	@ConverterAnn(hiddenField = true, attrLabelByKey = "BPM_Portal_Favorite.Name", sortIndex = 1, maxSize = 64)
	private String name;
		
	@ConverterAnn(attrLabelByKey = "BPM_Portal_Favorite.Language", sortIndex = 3, maxSize = 8)
	private String language;
	
	@ConverterAnn(attrLabelByKey = "BPM_Portal_Favorite.DisplayName", sortIndex = 2, maxSize = 64)
	private String displayName;
	
	@ConverterAnn(attrLabelByKey = "BPM_Portal_Favorite.Url", sortIndex = 4, maxSize = 255)
	private String url;
	
	@ConverterAnn(attrLabelByKey = "BPM_Portal_Favorite.Description", sortIndex = 5, maxSize = 255, truncate = true)
	private String description;
	
	@ConverterAnn(hiddenField = true)
	private String information;
	
	@ConverterAnn(attrLabelByKey = "BPM_Portal_Favorite.Groups", sortIndex = 6, maxSize = 1024)
	private String groupNames;	
	
	public String getId()
	{	
		// Uses the raw language, so name "HOME" with language "en" gives "HOME|en", while
		// getLanguage would return "EN".
		return name + "|" + language;
	}
	
	// The id is always derived from name and language; the argument is ignored.
	public void setId(String id)
	{
		this.id = name + "|" + language;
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
	
	public String getUrl()
	{
		return url;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}	
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}		
	public String getLanguage()
	{
		// Upper-cased on every read, matching the upper-case language key the DAO uses for
		// lookups.
		return language == null ? null : language.toUpperCase();
	}
	
	public void setLanguage(String language)
	{
		this.language = language;
	}	
	
	public String getGroupNames()
	{
		return groupNames;
	}
	
	public void setGroupNames(String groups)
	{
		this.groupNames = groups;
	}
	
	public String getInformation()
	{
		return information;
	}
	
	public void setInformation(String id)
	{
		this.information = id;
	}

	@Override
    public String toString()
    {
         // Shows the raw language, not the upper-cased value.
         String s = "Favorite[name=" + this.name + ", language=" + this.language + "]";
         return s;
    }
}
