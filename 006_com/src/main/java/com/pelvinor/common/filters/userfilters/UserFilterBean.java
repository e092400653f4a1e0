/*
 * Holds one user filter record: numeric ids, a name, a type, the filter itself as serialized
 * bytes, and two dates. Each field has a modified flag and an initialized flag, and its setter
 * sets both only when the value actually changes. isModified reports whether any modified flag is
 * set, and resetIsModified clears them, but the initialized flags stay set. getFilterObject and
 * setFilter(Object) convert between the bytes and an object through ObjectSerialization. The
 * _isNew flag is separate and changes only through setIsNew.
 */
package com.pelvinor.common.filters.userfilters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/** 
 *  Persistent Class.
 */
public class UserFilterBean implements Serializable
{

	/**
	 * Starts at -1, so setFilterRepId(-1) on a fresh bean returns early and leaves both flags
	 * false.
	 */
	private long filterRepId = -1;
	private boolean filterRepId_is_modified = false;
	private boolean filterRepId_is_initialized = false;
	/**
	 * Defaults to 0, not -1, so a fresh bean is not a global filter until setUserId(-1) is called.
	 */
	private long userId;
	private boolean userId_is_modified = false;
	private boolean userId_is_initialized = false;

	private long filterId = -1;
	private boolean filterId_is_modified = false;
	private boolean filterId_is_initialized = false;
	private String filterName;
	private boolean filterName_is_modified = false;
	private boolean filterName_is_initialized = false;
	private long filterType = -1;
	private boolean filterType_is_modified = false;
	private boolean filterType_is_initialized = false;
	private byte[] filter;
	private boolean filter_is_modified = false;
	private boolean filter_is_initialized = false;
	private Date createDate;
	private boolean createDate_is_modified = false;
	private boolean createDate_is_initialized = false;
	private Date updateDate;
	private boolean updateDate_is_modified = false;
	private boolean updateDate_is_initialized = false;

	private boolean _isNew = true;

	public UserFilterBean()
	{
	}

	public long getFilterRepId()
	{
		return filterRepId;
	}

	public void setFilterRepId(long filterRepId)
	{
		if(this.filterRepId==filterRepId) return;
		this.filterRepId = filterRepId;
		filterRepId_is_modified = true;
		filterRepId_is_initialized = true;
	}
	public boolean isFilterRepIdModified()
	{
		return this.filterRepId_is_modified;
	}
	public boolean isFilterRepIdInitialized()
	{
		return this.filterRepId_is_initialized;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		if(this.userId==userId) return;
		this.userId = userId;
		userId_is_modified = true;
		userId_is_initialized = true;
	}
	public boolean isUserIdModified()
	{
		return this.userId_is_modified;
	}
	public boolean isUserIdInitialized()
	{
		return this.userId_is_initialized;
	}

	public long getFilterId()
	{
		return filterId;
	}

	public void setFilterId(long filterId)
	{
		if(this.filterId==filterId) return;
		this.filterId = filterId;
		filterId_is_modified = true;
		filterId_is_initialized = true;
	}
	public boolean isFilterIdModified()
	{
		return this.filterId_is_modified;
	}
	public boolean isFilterIdInitialized()
	{
		return this.filterId_is_initialized;
	}

	public String getFilterName()
	{
		return filterName;
	}

	public void setFilterName(String filterName)
	{
        // A null argument always stores and marks the field, even when the name is already null; a
        // non-null value equal to the current one is a no-op.
        if (filterName!=null && filterName.equals(this.filterName)) return;
		this.filterName = filterName;
		filterName_is_modified = true;
		filterName_is_initialized = true;
	}
	public boolean isFilterNameModified()
	{
		return this.filterName_is_modified;
	}
	public boolean isFilterNameInitialized()
	{
		return this.filterName_is_initialized;
	}

	public long getFilterType()
	{
		return filterType;
	}

	public void setFilterType(long filterType)
	{
		if(this.filterType==filterType) return;
		this.filterType = filterType;
		filterType_is_modified = true;
		filterType_is_initialized = true;
	}
	public boolean isFilterTypeModified()
	{
		return this.filterType_is_modified;
	}
	public boolean isFilterTypeInitialized()
	{
		return this.filterType_is_initialized;
	}

	public byte[] getFilter()
	{
		return filter;
	}
	/**
	 * Returns the FilterObject associated with this Byte array. It deserializes the object and returns instance of that filter.
	 */
	public Object getFilterObject() throws IOException, ClassNotFoundException
	{
		// A null byte array yields null; otherwise every class in the stream must be loadable here
		// or ClassNotFoundException is thrown.
		return ObjectSerialization.DeSerialize(this.filter);
	}

	public void setFilter(byte[] filter)
	{
		// Compares array identity, not contents: passing the same array is a no-op, but an equal
		// copy still marks the field modified.
		if(this.filter==filter) return;
		this.filter = filter;
		filter_is_modified = true;
		filter_is_initialized = true;
	}

	public void setFilter(Object filter) throws IOException
	{
		// Unlike the other setters this has no equality check, so it always marks the field
		// modified; a null object stores null bytes.
		this.filter = ObjectSerialization.Serialize(filter);
		filter_is_modified = true;
		filter_is_initialized = true;
	}

	public boolean isFilterModified()
	{
		return this.filter_is_modified;
	}
	public boolean isFilterInitialized()
	{
		return this.filter_is_initialized;
	}

	public Date getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(Date createDate)
	{
        // Same null rule as setFilterName: a null argument always counts as a change.
        if(createDate!=null && createDate.equals(this.createDate)) return;
		this.createDate = createDate;
		createDate_is_modified = true;
		createDate_is_initialized = true;
	}
	public boolean isCreateDateModified()
	{
		return this.createDate_is_modified;
	}
	public boolean isCreateDateInitialized()
	{
		return this.createDate_is_initialized;
	}

	public Date getUpdateDate()
	{
		return updateDate;
	}

	public void setUpdateDate(Date updateDate)
	{
        if(updateDate!=null && updateDate.equals(this.updateDate)) return;
		this.updateDate = updateDate;
		updateDate_is_modified = true;
		updateDate_is_initialized = true;
	}
	public boolean isUpdateDateModified()
	{
		return this.updateDate_is_modified;
	}
	public boolean isUpdateDateInitialized()
	{
		return this.updateDate_is_initialized;
	}

	public boolean isNew()
	{
		return this._isNew;
	}

	/**
	 * Nothing in this class sets _isNew to false; callers track persistence through this method.
	 */
	public void setIsNew(boolean _new)
	{
		this._isNew = _new;
	}

	public boolean isModified()
	{
		// Initialized flags and _isNew play no part here.
		return (filterRepId_is_modified || userId_is_modified || filterId_is_modified || filterName_is_modified || filterType_is_modified || filter_is_modified || createDate_is_modified || updateDate_is_modified );
	}

	public boolean isGlobalFilter()
	{
		// Worked case: after setUserId(-1) this returns true; a bean whose user id was never set
		// holds 0 and returns false.
		if(userId == -1){
			return true; // It is Global Filter;
		}
		return false;
	}

	public void resetIsModified()
	{
 		// Only the modified flags are cleared; the initialized flags stay set, so toString still
 		// shows the stored values.
 		filterRepId_is_modified = false;
 		userId_is_modified = false;
 		filterId_is_modified = false;
 		filterName_is_modified = false;
 		filterType_is_modified = false;
 		filter_is_modified = false;
 		createDate_is_modified = false;
 		updateDate_is_modified = false;
	}

	public void copy(UserFilterBean from)
	{
		// Because copying goes through the setters, only fields whose values differ become
		// modified; the filter array is shared by reference with the source, not duplicated.
		setFilterRepId(from.getFilterRepId());
		setUserId(from.getUserId());
		setFilterId(from.getFilterId());
		setFilterName(from.getFilterName());
		setFilterType(from.getFilterType());
		setFilter(from.getFilter());
		setCreateDate(from.getCreateDate());
		setUpdateDate(from.getUpdateDate());

	}

	public String toString()
	{
		// Fields that were never set print as not initialized; the filter prints as the array
		// reference, not its contents.
		return "\n" + "[USER_FILTERS] " + "\n"
			+ " - FILTER_REP_ID = " + (filterRepId_is_initialized ? ("[" + filterRepId + "]") : "not initialized") + ""  + "\n"
			+ " - USER_ID = " + (userId_is_initialized ? ("[" + userId + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER_ID = " + (filterId_is_initialized ? ("[" + filterId + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER_NAME = " + (filterName_is_initialized ? ("[" + filterName + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER_TYPE = " + (filterType_is_initialized ? ("[" + filterType + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER = " + (filter_is_initialized ? ("[" + filter + "]") : "not initialized") + ""  + "\n"
			+ " - CREATE_DATE = " + (createDate_is_initialized ? ("[" + createDate + "]") : "not initialized") + ""  + "\n"
			+ " - UPDATE_DATE = " + (updateDate_is_initialized ? ("[" + updateDate + "]") : "not initialized") + ""  + ""
		;
	}


	/**
	 * Default serialization writes every non-static field, so the modified and initialized flags
	 * and _isNew travel with the bean.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.defaultWriteObject();
	}


	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		ois.defaultReadObject();
	}

}
