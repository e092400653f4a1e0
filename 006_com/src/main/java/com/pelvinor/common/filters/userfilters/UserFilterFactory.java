/*
 * Collects user filter values as strings, with the filter as raw bytes, then builds a
 * UserFilterBean from them. Each setter stores its value and marks it modified unconditionally,
 * even for equal or null values. createUserFiltersBean copies only the marked fields, parsing ids
 * and type as longs and dates with the default-locale date format. Constructing an instance loads
 * the user_filters resource bundle into a static field shared by all instances, and throws
 * IllegalStateException if the bundle cannot be loaded. reset clears values and flags so one
 * factory can build several beans in turn.
 */
package com.pelvinor.common.filters.userfilters;

import com.pelvinor.util.NLog;

import java.text.DateFormat;
import java.util.ResourceBundle;

/** 
 *  UserFilter Factory.
 */
public class UserFilterFactory
{
	/**
	 * Base name passed to ResourceBundle.getBundle; a user_filters properties file must be on the
	 * classpath.
	 */
	public static final String strPropertyName = "user_filters";

	/**
	 * Each key is prefixed with the bundle name, with one key per bean field.
	 */
	private static final String filterRepIdTag = "user_filters.filter_rep_id";
	private static final String userIdTag = "user_filters.user_id";
	private static final String filterIdTag = "user_filters.filter_id";
	private static final String filterNameTag = "user_filters.filter_name";
	private static final String filterTypeTag = "user_filters.filter_type";
	private static final String filterTag = "user_filters.filter";
	private static final String createDateTag = "user_filters.create_date";
	private static final String updateDateTag = "user_filters.update_date";

	private String filterRepId = null;
	private boolean filterRepId_is_modified = false;
	private String userId = null;
	private boolean userId_is_modified = false;
	private String filterId = null;
	private boolean filterId_is_modified = false;
	private String filterName = null;
	private boolean filterName_is_modified = false;
	private String filterType = null;
	private boolean filterType_is_modified = false;
	private byte[] filter = null;
	private boolean filter_is_modified = false;
	private String createDate = null;
	private boolean createDate_is_modified = false;
	private String updateDate = null;
	private boolean updateDate_is_modified = false;

	private boolean _isNew = true;

	/**
	 * Because this field is static, each new factory reloads it and replaces the bundle seen by
	 * every instance.
	 */
	private static ResourceBundle pResourceBundle = null;

	public UserFilterFactory()
	{
		try{
			pResourceBundle = ResourceBundle.getBundle(strPropertyName);
		}catch(Exception e){
			NLog.error("UserFilter: UserFilterFactory: The property file " + strPropertyName + " should be in your classpath");
			throw new IllegalStateException("UserFilter: UserFilterFactory: The property file " + strPropertyName + " could not be loaded", e);
		}
	}



	/**
	 * Getters return the strings as stored, without parsing them.
	 */
	public String getFilterRepId()
	{
		return this.filterRepId;
	}

	/**
	 * Unlike the bean setters there is no equality check: any call, even with null, marks the
	 * field modified.
	 */
	public void setFilterRepId(String filterRepId)
	{
		this.filterRepId = filterRepId;
		filterRepId_is_modified = true;
	}
	public boolean isFilterRepIdModified()
	{
		return this.filterRepId_is_modified;
	}
	public String getUserId()
	{
		return this.userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
		userId_is_modified = true;
	}
	public boolean isUserIdModified()
	{
		return this.userId_is_modified;
	}
	public String getFilterId()
	{
		return this.filterId;
	}

	public void setFilterId(String filterId)
	{
		this.filterId = filterId;
		filterId_is_modified = true;
	}
	public boolean isFilterIdModified()
	{
		return this.filterId_is_modified;
	}
	public String getFilterName()
	{
		return this.filterName;
	}

	public void setFilterName(String filterName)
	{
		this.filterName = filterName;
		filterName_is_modified = true;
	}
	public boolean isFilterNameModified()
	{
		return this.filterName_is_modified;
	}
	public String getFilterType()
	{
		return this.filterType;
	}

	public void setFilterType(String filterType)
	{
		this.filterType = filterType;
		filterType_is_modified = true;
	}
	public boolean isFilterTypeModified()
	{
		return this.filterType_is_modified;
	}
	public byte[] getFilter()
	{
		return this.filter;
	}

	public void setFilter(byte[] filter)
	{
		this.filter = filter;
		filter_is_modified = true;
	}
	public boolean isFilterModified()
	{
		return this.filter_is_modified;
	}
	public String getCreateDate()
	{
		return this.createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
		createDate_is_modified = true;
	}
	public boolean isCreateDateModified()
	{
		return this.createDate_is_modified;
	}
	public String getUpdateDate()
	{
		return this.updateDate;
	}

	public void setUpdateDate(String updateDate)
	{
		this.updateDate = updateDate;
		updateDate_is_modified = true;
	}
	public boolean isUpdateDateModified()
	{
		return this.updateDate_is_modified;
	}
	public boolean isNew()
	{
		return this._isNew;
	}

	public void setIsNew(boolean _new)
	{
		this._isNew = _new;
	}

	public boolean isModified()
	{
		return (filterRepId_is_modified || userId_is_modified || filterId_is_modified || filterName_is_modified || filterType_is_modified || filter_is_modified || createDate_is_modified || updateDate_is_modified );
	}

	/**
	 * Values are kept and only the flags are cleared, so a later createUserFiltersBean copies
	 * nothing.
	 */
	public void resetIsModified()
	{
 		filterRepId_is_modified = false;
 		userId_is_modified = false;
 		filterId_is_modified = false;
 		filterName_is_modified = false;
 		filterType_is_modified = false;
 		filter_is_modified = false;
 		createDate_is_modified = false;
 		updateDate_is_modified = false;
	}

	public String toString(){

		// The modified flag stands in for initialized here, because the factory has no separate
		// initialized flags.
		return "\n" + "[USER_FILTERS-FACTORY] " + "\n"
			+ " - FILTER_REP_ID = " + (filterRepId_is_modified ? ("[" + filterRepId + "]") : "not initialized") + ""  + "\n"
			+ " - USER_ID = " + (userId_is_modified ? ("[" + userId + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER_ID = " + (filterId_is_modified ? ("[" + filterId + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER_NAME = " + (filterName_is_modified ? ("[" + filterName + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER_TYPE = " + (filterType_is_modified ? ("[" + filterType + "]") : "not initialized") + ""  + "\n"
			+ " - FILTER = " + (filter_is_modified ? ("[" + filter + "]") : "not initialized") + ""  + "\n"
			+ " - CREATE_DATE = " + (createDate_is_modified ? ("[" + createDate + "]") : "not initialized") + ""  + "\n"
			+ " - UPDATE_DATE = " + (updateDate_is_modified ? ("[" + updateDate + "]") : "not initialized") + "";
	}

	/**
	 * _isNew is left unchanged.
	 */
	public void reset()
	{
		filterRepId = null;
		filterRepId_is_modified = false;
		userId = null;
		userId_is_modified = false;
		filterId = null;
		filterId_is_modified = false;
		filterName = null;
		filterName_is_modified = false;
		filterType = null;
		filterType_is_modified = false;
		filter = null;
		filter_is_modified = false;
		createDate = null;
		createDate_is_modified = false;
		updateDate = null;
		updateDate_is_modified = false;
	}

	/**
	 * Returns null rather than throwing when any field fails to convert, after logging the cause;
	 * the partly filled bean is discarded.
	 */
	public UserFilterBean createUserFiltersBean()
	{
		try{

			UserFilterBean pUserFilterBean = new UserFilterBean();
			try{

				// Worked case: filterRepId "-1" parses to -1, which equals the bean default, so
				// the bean's own flags stay false even though the factory marked the field.
				if (isFilterRepIdModified())
					pUserFilterBean.setFilterRepId(Long.parseLong(filterRepId));

			}catch(Exception e){
				throw e;
			}

			try{

				// A marked userId that is null or non-numeric makes parseLong throw
				// NumberFormatException, which ends the build with null; "-1" yields a global
				// filter.
				if (isUserIdModified())
					pUserFilterBean.setUserId(Long.parseLong(userId));

			}catch(Exception e){
				throw e;
			}

			try{

				if (isFilterIdModified())
					pUserFilterBean.setFilterId(Long.parseLong(filterId));

			}catch(Exception e){
				throw e;
			}

			try{

				if (isFilterNameModified())
					pUserFilterBean.setFilterName(filterName);

			}catch(Exception e){
				throw e;
			}

			try{

				if (isFilterTypeModified())
					pUserFilterBean.setFilterType(Long.parseLong(filterType));

			}catch(Exception e){
				throw e;
			}

			try{

				// The byte array is handed over by reference, so later changes to it show in the
				// bean.
				if (isFilterModified())
					pUserFilterBean.setFilter(filter);

			}catch(Exception e){
				throw e;
			}

			try{

				// Parsed with DateFormat.getDateInstance(), which uses the default style and
				// locale, so the text must match that format; text that fails to parse throws
				// ParseException, which is caught below.
				if (isCreateDateModified())
					pUserFilterBean.setCreateDate(DateFormat.getDateInstance().parse(createDate));

			}catch(Exception e){
				throw e;
			}

			try{

				if (isUpdateDateModified())
					pUserFilterBean.setUpdateDate(DateFormat.getDateInstance().parse(updateDate));

			}catch(Exception e){
				throw e;
			}

			return pUserFilterBean;


		}catch(Exception e){
			NLog.error("UserFilter: UserFilterFactory: createUserFiltersBean failed", e);
			return null;
		}

	}


}
