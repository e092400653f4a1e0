/*
 * A serializable bean for one portal dashboard: its identity and display fields, its layout, the
 * default and published flags, and the users and groups it is shared with. It holds data only and
 * leaves persistence to its callers.
 */
package com.pelvinor.sbm.bpmportal.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dashboard of the portal (PORTAL_DASHBOARD): its name, title, owner, layout, whether it is the
 * default or published, and the users and groups it is published to.
 */
public class Dashboard implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String title;
	private String description;
	private String userId;
	private long parentId;
	private int layoutType;
	/**
	 * The field is named isDefault because default is a Java keyword; the accessors isDefault and
	 * setDefault still expose the property as default.
	 */
	private boolean isDefault;
	private boolean published;
	/**
	 * Both lists start empty, so the getters return a usable list unless a setter was given null;
	 * they are raw lists, so element types are not checked.
	 */
	private List users = new ArrayList();
	private List groups = new ArrayList();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public List getUsers() {
		return users;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setUsers(List users) {
		this.users = users;
	}

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}
}
