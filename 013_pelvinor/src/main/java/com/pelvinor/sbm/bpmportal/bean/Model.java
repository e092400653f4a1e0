/*
 * Declares accessors for a model's name, version, author and description, and for its created and
 * published dates, which are held as long values and also given as strings.
 */
package com.pelvinor.sbm.bpmportal.bean;

public interface Model {
	public void setName(String name);

	public String getName();

	public void setVersion(String version);

	public String getVersion();

	public void setAuthor(String author);

	public String getAuthor();

	public void setDescription(String description);

	public String getDescription();

	public void setCreatedDate(long date);

	public long getCreatedDate();

	public void setPublishedDate(long date);

	public long getPublishedDate();

	public String getCreatedDateString();

	public String getPublishedDateString();
}
