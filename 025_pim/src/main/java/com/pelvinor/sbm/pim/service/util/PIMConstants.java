/*
 * Central store of the names used to build SQL and read migration XML: table, column, sequence and
 * keyword strings, database-type names, and XML element and attribute names. They are grouped into
 * inner classes reached through one lazily created instance, e.g.
 * PIMConstants.single().tab.PIMMAP. clean drops that instance so the next single() call builds a
 * fresh one; PIMControl's cleanup calls it. The static constants at the end need no instance.
 */
package com.pelvinor.sbm.pim.service.util;

/**
 * The PIMConstants class contains the PIMConstants constants for different  
 * database related stuff. 
 */
public class PIMConstants
{
	private static PIMConstants self = null;
	
	public DatabaseType dbtype;

	public TableConstants tab;

	public ColConstants col;

	public PKeyConstants pkey;
	
	public KeywordConstants kwd;
	
	public SeqConstants seq;
	
	public XMLConstants xml;

	private PIMConstants()
	{
		tab = new TableConstants();
		col = new ColConstants();
		pkey = new PKeyConstants();
		kwd = new KeywordConstants();
		dbtype = new DatabaseType();
		seq = new SeqConstants();
		xml = new XMLConstants();
	}

	/**
	 * Creates the shared instance on first use and returns the same object until clean() is
	 * called.
	 */
	public static PIMConstants single()
	{
		if(self == null)
			self = new PIMConstants();
		return self;
	}
	static final synchronized void clean()
	{
		self = null;
	}

	/**
	 * Each keyword is padded with spaces so fragments can be concatenated directly, e.g.
	 * kwd.SELECT + "MAP_ID" + kwd.FROM + tab.PIMMAP gives " SELECT MAP_ID FROM PI_MIGRATION_MAP".
	 */
	public class KeywordConstants
	{
		public final String SELECT = " SELECT ";

		public final String WHERE = " WHERE ";

		public final String FROM = " FROM ";

		public final String AND = " AND ";

		public final String INSERT = " INSERT ";

		public final String INTO = " INTO ";

		public final String VALUES = " VALUES ";

		public final String UPDATE = " UPDATE ";

		public final String SET = " SET ";

		public final String DELETE = " DELETE ";
	}

	public class DatabaseType
	{
		public final String ORACLE = "oracle";
		public final String MSSQLSERVER = "mssqlserver";
		public final String IBMDB2 = "ibmdb2";
		public final String SYBASE = "sybase";
	}

	public class TableConstants
	{
		public final String PIMFILTER = "PI_MIGRATION_FILTER";

		public final String PIMMAP = "PI_MIGRATION_MAP";

		public final String PIMINFO = "PI_MIGRATION_INFO";

		public final String BIZLOGIC_PROCESSTEMPLATE = "BIZLOGIC_PROCESSTEMPLATE";
		
		public final String BIZLOGIC_SEQUENCE = "BIZLOGIC_SEQUENCE";
	}

	public class ColConstants
	{
		public final String FILTER_ID = "FILTER_ID";

		public final String FILTER_NAME = "FILTER_NAME";

		public final String DESCRIPTION = "DESCRIPTION";

		public final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";

		public final String PROCESS_TEMPLATE_NAME = "PROCESS_TEMPLATE_NAME";
		
		public final String CREATOR = "CREATOR";

		public final String FILTER_OBJECT = "FILTER_OBJECT";

		public final String CREATE_DATE = "CREATE_DATE";

		public final String UPDATE_DATE = "UPDATE_DATE";

		public final String MAP_ID = "MAP_ID";

		public final String MAP_NAME = "MAP_NAME";

		public final String SOURCE_PT_ID = "SOURCE_PT_ID";

		public final String TARGET_PT_ID = "TARGET_PT_ID";

		public final String MAP_OBJECT = "MAP_OBJECT";

		public final String MIGRATION_DATE = "MIGRATION_DATE";

		public final String INSTANCE_COUNT = "INSTANCE_COUNT";

		public final String MIGRATED_BY = "MIGRATED_BY";

		public final String MIGRATION_ID = "MIGRATION_ID";

		public final String GDS_COPY = "GDS_COPY";

		public final String STATUS = "STATUS";
	}

	public class PKeyConstants {
	}
	
	/**
	 * PIMControl passes these names, together with the BIZLOGIC_SEQUENCE table, to Sequence to
	 * create the map, filter and migration id generators.
	 */
	public class SeqConstants {
		public final String MAP_SEQUENCE = "mapSeq";
		public final String FILTER_SEQUENCE = "filSeq";
		public final String MIGRATION_SEQUENCE = "migSeq";			
	}
	
	/**
	 * PIMParser uses these strings both to read the name, source and target attributes and the
	 * Application and Description elements, and as the keys of the map it returns.
	 */
	public class XMLConstants {
		public final String NAME = "name";
		public final String APPLICATION = "Application";
		public final String SOURCE = "source";
		public final String TARGET = "target";
		public final String DESCRIPTION = "Description";
		public final String CREATOR = "creator";
		public final String XML = "xml";		
	}
	
	/**
	 * Same -1 value that PIMClient.main treats as a failed create.
	 */
	public static long INVALID_ID = -1l;

	public static final String SOURCE_PI_ID = "SOURCE_PI_ID";
	public static final String SOURCE_PT_ID = "SOURCE_PT_ID";
	
	public static final String DATASLOT = "DATASLOT";
	
	public static final String MIGRATION_ID = "MIGRATION_ID";
	
	public static final String MAP_ID = "MAP_ID";
	public static final String MAP_NAME = "MAP_NAME";
	
	public static final String EVENT_TABLE_NAME = "BIZEVENT";
	public static final String EVENT_TYPE = "PIM";

}
