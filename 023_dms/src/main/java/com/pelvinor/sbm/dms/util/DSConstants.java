package com.pelvinor.sbm.dms.util;

import java.util.ArrayList;
import java.util.List;

/** 
 *  Contains SDMS specific constants.
 *  
 */
public class DSConstants
{
	/** Defines the attribute 'DOCUMENT'. */
	public static final String DOCUMENT_TABLE = "DOCUMENT";

	/** Defines the attribute 'DOCUMENT_FOLDER'. */
	public static final String FOLDER_TABLE = "DOCUMENT_FOLDER";

	/** Defines the attribute 'DOCUMENT_STORE'. */
	public static final String STORE_TABLE = "DOCUMENT_STORE";

	/** Defines the attribute 'DOC_ID'. */
	public static final String DOC_ID = "DOC_ID";

	/** Defines the attribute 'VERSION_ID'. */
	public static final String VERSION_ID = "VERSION_ID";

	/** Defines the attribute 'STORE_ID'. */
	public static final String STORE_ID = "STORE_ID";

	/** Defines the attribute 'DOC_NAME'. */
	public static final String DOC_NAME = "DOC_NAME";

	/** Defines the attribute 'PATH'. */
	public static final String PATH = "PATH";

	/** Defines the attribute 'DESCRIPTION'. */
	public static final String DESCRIPTION = "DESCRIPTION";

	/** Defines the attribute 'CREATOR'. */
	public static final String CREATOR = "CREATOR";

	/** Defines the attribute 'PARENT_ID'. */
	public static final String PARENT_ID = "PARENT_ID";

	/** Defines the attribute 'MIME_TYPE'. */
	public static final String MIME_TYPE = "MIME_TYPE";

	/** Defines the attribute 'DOC_SIZE'. */
	public static final String DOC_SIZE = "DOC_SIZE";

	/** Defines the attribute 'DOC_ACCESS'. */
	public static final String DOC_ACCESS = "DOC_ACCESS";

	/** Defines the attribute 'KEYWORDS'. */
	public static final String KEYWORDS = "KEYWORDS";

	/** Defines the attribute 'AUTHORS'. */
	public static final String AUTHORS = "AUTHORS";

	/** Defines the attribute 'LAST_UPDATED_DATE'. */
	public static final String LAST_UPDATED_DATE = "LAST_UPDATED_DATE";

	/** Defines the attribute 'LAST_MODIFIED_USER'. */
	public static final String LAST_MODIFIED_USER = "LAST_MODIFIED_USER";

	/** Defines the attribute 'STATUS'. */
	public static final String STATUS = "STATUS";

	/** Defines the attribute 'CONTENT'. */
	public static final String CONTENT = "CONTENT";

	/** Defines the attribute 'COMMENTS'. */
	public static final String COMMENTS = "COMMENTS";

	/** Defines the attribute 'FOLDER_ID'. */
	public static final String FOLDER_ID = "FOLDER_ID";

	/** Defines the attribute 'FOLDER_NAME'. */
	public static final String FOLDER_NAME = "FOLDER_NAME";

	/** Defines the attribute 'STORE_NAME'. */
	public static final String STORE_NAME = "STORE_NAME";

	/** Defines the attribute 'STORE_PATH'. */
	public static final String STORE_PATH = "STORE_PATH";
	
	/** Defines the attribute 'TITLE'. */
	public static final String TITLE = "TITLE";
	
	
	public static final String DOC_LOCK = "DOC_LOCK";

	/** Defines the attribute 'DOCUMENT'. */
	public static final String DOCUMENT_TYPE = "DOCUMENT";

	/** Defines the attribute 'FOLDER'. */
	public static final String FOLDER_TYPE = "FOLDER";

	/** Defines the attribute 'NODE_TYPE'. */
	public static final String NODE_TYPE = "NODE_TYPE";

	/** Defines the attribute 'STATUS_CREATED'. */
	public static final int STATUS_CREATED = 10;

	/** Defines the attribute 'STATUS_DELETED'. */
	public static final int STATUS_DELETED = 20;

	/** Defines the document Access type read only. */
	public static final String ACCESS_RO = "RO";

	/** Defines the document Access type read write. */
	public static final String ACCESS_RW = "RW";

	public static final String SDMS_LOGGER = "SDMS_LOGGER";

	/**
	 * Base name of the message file that DSExceptionHandler loads in its static initializer. If it
	 * cannot be loaded, that class fails to initialize.
	 */
	public static final String LOGGER_MESSAGE_FILE = "sdmsmessages";

	/**
	 * Not final, so any code can reassign it at runtime.
	 */
	public static String DEFAULT_LOGGER_COMPONENT = "sdms";

	public static String DEFAULT_LOG_CONFIG_FILE = "sbmlog.conf";
	
	/**
	 * Not final. Only getCommaSeparatedString uses this; convertToCSV and csvToArray use a literal
	 * "," and would not follow a change.
	 */
	public static String COMMA = ",";

	public static final String PHYSICAL_LOCATION = "PHYSICAL_LOCATION";

	/**
	 * The reference is final but the list can still be changed. removeSystemDocAttrs keeps only
	 * map keys found in this list, so adding a name here lets that attribute survive the filter.
	 */
	public static final List<String> validDocAttributes = new ArrayList<String>();

	public static final String PROXY_USER = "PROXY_USER";

	public static final String PARENT_PHYSICAL_LOCATION = "PARENT_PHYSICAL_LOCATION";

	public static final String SDMS_DEFAULT_INSTANCE = "SDMS_DEFAULT_INSTANCE";

	/**
	 * Runs after the field initializers above, so validDocAttributes is already created when it is
	 * filled here.
	 */
	static
	{
		// Only these user-settable attributes pass removeSystemDocAttrs; the system columns such
		// as DOC_ID, PATH and STATUS are left out.
		validDocAttributes.add(DSConstants.DESCRIPTION);
		validDocAttributes.add(DSConstants.CREATOR);
		validDocAttributes.add(DSConstants.MIME_TYPE);
		validDocAttributes.add(DSConstants.COMMENTS);
		validDocAttributes.add(DSConstants.DOC_ACCESS);
		validDocAttributes.add(DSConstants.KEYWORDS);
		validDocAttributes.add(DSConstants.AUTHORS);
	}
}
