/*
 * Renders two date strings as the "x AND y" bounds that follow BETWEEN, in the dialect held in the
 * static CURRENT_DATABASE. Other classes also compare database settings against its type
 * constants. setCurrentDatabase changes the dialect for every instance and for getDateConverter at
 * once, so it has to run before SQL is generated.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public class DateRange1 implements DateRange
{

    private String fromDate = null;
    private String toDate = null;

    public static final int ORACLE_DATABASE = 1;
    public static final int OPENEDGE_DATABASE = 31;
    public static final int MSSQL_DATABASE = 6;
    public static final int DB2_DATABASE = 26;
	public static final int SYBASE_DATABASE = 16;
    
    /**
     * Shared by all instances and read at each toString, not at construction.
     */
    public static  int CURRENT_DATABASE = ORACLE_DATABASE;

    public DateRange1 (String fromDate_, String toDate_)
    {
        setFromDate(fromDate_);
        setToDate(toDate_);
    }

	public synchronized void setFromDate(String fromDate_)
	{
	 	fromDate = fromDate_;
	}


	public synchronized void setToDate(String toDate_)
	{
	  toDate = toDate_;
	}

	public synchronized String toString()
	{
		switch (CURRENT_DATABASE)
		{
		 	case ORACLE_DATABASE:
		 	case MSSQL_DATABASE:
		 	case OPENEDGE_DATABASE:
		 	{
				// The upper bound moves one day forward, so times during the to date fall inside
				// the range. On Oracle this gives TO_DATE('<from>', 'MM/DD/YYYY') AND
				// (TO_DATE('<to>', 'MM/DD/YYYY') + 1); DB2 keeps the to date as given.
				return convertIntoDate(fromDate) + " AND (" + convertIntoDate(toDate)+ " + 1)";
			}
			case SYBASE_DATABASE:
			{
				return convertIntoDate(fromDate) + " AND DATEADD(dd,1," + convertIntoDate(toDate)+")";	
			}
			case DB2_DATABASE:
			{
				return convertIntoDate(fromDate) + " AND " + convertIntoDate(toDate);
			}
			
		}
		// An unrecognised CURRENT_DATABASE yields null.
		return null;
	}

	private synchronized String convertIntoDate(String date_)
	{
		// Quotes are doubled so the value stays inside the SQL literal.
		String date = date_ == null ? null : date_.replace("'", "''");
		switch (CURRENT_DATABASE)
		{
			case ORACLE_DATABASE :
			case OPENEDGE_DATABASE :
			{
				return "TO_DATE('" + date + "', 'MM/DD/YYYY')";
			}
			case MSSQL_DATABASE :
			case SYBASE_DATABASE :
			{
				return "CONVERT(datetime, '" + date + "', 101)";
			}
			case DB2_DATABASE :
			{
				return "DATE('" + date + "')";
			}
		}

		return null;
	}
	
	// Sets CURRENT_DATABASE from a database type name.
	public static void setCurrentDatabase ( String dbType )
	{
		// Names match case-insensitively, and an unknown name leaves the setting unchanged.
		if(dbType.equalsIgnoreCase("oracle"))
		{
			CURRENT_DATABASE = ORACLE_DATABASE ;
		}
		else if(dbType.equalsIgnoreCase("openedge"))
		{
			CURRENT_DATABASE = OPENEDGE_DATABASE ;
		}
		else if(dbType.equalsIgnoreCase("mssqlserver"))
		{
			CURRENT_DATABASE = MSSQL_DATABASE ;
		}
		else if(dbType.equalsIgnoreCase("ibmdb2"))
		{
			CURRENT_DATABASE = DB2_DATABASE ;
		}
		else if(dbType.equalsIgnoreCase("sybase"))
		{
			CURRENT_DATABASE = SYBASE_DATABASE ;
		}

	}

	// Wraps the token in DATE() on DB2.
	public static DBMSToken getDateConverter(DBMSToken value)
	{
		// On DB2 the token is rendered to text now and wrapped in a Value1, so later table-name
		// changes on the original token do not reach the result.
		switch (CURRENT_DATABASE)
		{
		case DB2_DATABASE :
			StringBuffer dateTokenStr = new StringBuffer("DATE(");
			dateTokenStr.append(value.toString()).append(")");
			return new Value1(dateTokenStr.toString());
		
		}
		
		return value;
	}

}
