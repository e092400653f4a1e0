/*
 * Names SQL script files as public string constants. Create and drop scripts are paired for views,
 * schedulers and indexes, and most names carry the version range their script belongs to.
 */
package com.pelvinor.sbm.migration.util;

public class MigrationConstants {

	public final static String CREATE_VIEW_76X_TO_9X = "create_view_76X_to_9X.sql";
	
	public final static String DROP_VIEW_76X_TO_9X = "drop_view_76X_to_9X.sql";
	
	public final static String ADD_GENERATED_COLUMNS_DB2_76X_TO_8X = "add_generated_columns_db2_76X_to_8X.sql";

	public final static String DDL_80_TO_9X = "ddl_80_to_9X.sql";
	
	public final static String CREATE_ARCHIVE_SCHEDULER_80_TO_9X = "create_archive_scheduler_80_to_9X.sql";
	
	public static final String DROP_ARCHIVE_SCHEDULER_80_TO_9X = "drop_archive_scheduler_80_to_9X.sql";
	
	public static final String CREATE_BL_SCHEDULER_80_TO_9X = "create_bl_scheduler_80_to_9X.sql";
	
	public static final String DROP_BL_SCHEDULER_80_TO_9X = "drop_bl_scheduler_80_to_9X.sql";
	
	public static final String DROP_BL_AWI_INDEX = "drop_bl_awi_index.sql";
	
	public static final String CREATE_BL_AWI_INDEX = "create_bl_awi_index.sql";
	
	public static final String DDL_BE_76X_TO_9X = "ddl_be_76X_to_9X.sql";
	
	public final static String DDL_CREATE_BE_9X = "create_be_9X.sql";
	
	public final static String DROP_BE_OBJECTS_76X = "drop_be_objects_76X.sql";
	
}
