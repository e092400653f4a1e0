/*
 * Declares one operation, migrating a report identified by reportid under a cabname.
 */
package com.pelvinor.sbm.bizmanage.report.util;

public interface ReportsMigrator
{
	public void migrateReport( String reportid, String cabname );
}
