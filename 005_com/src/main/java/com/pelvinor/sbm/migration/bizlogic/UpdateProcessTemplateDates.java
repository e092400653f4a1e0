/*
 * Copies each process template's start time and last-modified time, taken from its loaded process
 * object, into the create and modified date columns of two template tables. updateAllPTDates
 * checks the connection, fetches every template id and name, loads the process object for each,
 * and runs updatePTDates once per table on the same connection. Failures go to
 * MigrationUtil.handleException with a message key, either per statement or for the whole loop.
 */
package com.pelvinor.sbm.migration.bizlogic;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.migration.common.BLMigrationUtil;
import com.pelvinor.sbm.migration.common.MigrationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Set;

/**
 * @exclude
 */
public class UpdateProcessTemplateDates
{

	private static final String UPDATE_BL_PT_DATES =
		"UPDATE BIZLOGIC_PROCESSTEMPLATE " +
		"SET CREATE_DATE = ?, MODIFIED_DATE = ? " +
		"WHERE PROCESS_TEMPLATE_ID = ?";

	private static final String UPDATE_BS_PT_DATES =
		"UPDATE PROCESSTEMPLATE " +
		"SET CREATE_DATE = ?, MODIFIED_DATE = ? " +
		"WHERE PROCESS_TEMPLATE_ID = ?";

	/**
	 * Updates create date and last modified date of Process Template
	 */
	public static void updateAllPTDates(Connection conn)
	{
		validateConnection(conn, "UpdateProcessTemplateDates.updateAllPTDates()");
		long ptId = 0;
		String ptName = null;
		try
		{
			Map<Long, String> ptInfo = BLMigrationUtil.getAllPTInfo(conn);
			Set<Map.Entry<Long,String>> entrySet = ptInfo.entrySet();
			for (Map.Entry<Long,String> entry : entrySet)
			{
				ptId = entry.getKey();
				ptName = entry.getValue();
				WFProcess ptObj = BLMigrationUtil.getProcessObject(ptId, ptName, conn);
				// Both tables get the same id and the same two timestamps; only the table named in
				// the SQL differs.
				updatePTDates(ptId, ptObj, conn, UPDATE_BL_PT_DATES);
				updatePTDates(ptId, ptObj, conn, UPDATE_BS_PT_DATES);
			}
			MigrationUtil.getLogger().debugKey("SBMMIG_BLPT041");
		}
		catch (Throwable th)
		{
			MigrationUtil.handleException(MigrationUtil.getLogger().getMessage("SBMMIG_BLPT061", new Object[0]), th);
		}
	}

	private static void updatePTDates(long ptid, WFProcess ptObj, Connection conn, String sql)
	{
		PreparedStatement stmt = null;

		try
		{
			stmt = conn.prepareStatement(sql);
			// The Timestamp constructor takes milliseconds since the epoch, so the start time
			// becomes CREATE_DATE and the last-modified time becomes MODIFIED_DATE.
			stmt.setTimestamp(1, new Timestamp(ptObj.getStartTime()));
			stmt.setTimestamp(2, new Timestamp(ptObj.getLastModifiedTime()));
			stmt.setLong(3, ptid);

			MigrationUtil.getLogger().debugKey("SBMMIG_BLPT043",
					"UpdateProcessTemplateDates.updatePTDates()",
					new Object[] {sql, ptid, new Timestamp(ptObj.getStartTime()), new Timestamp(ptObj.getLastModifiedTime())});
			stmt.executeUpdate();
			MigrationUtil.getLogger().debugKey("SBMMIG_BLPT042",
					"UpdateProcessTemplateDates.updatePTDates()", new Object[]{ptid});
		}
		catch (Throwable th)
		{
			MigrationUtil.handleException(MigrationUtil.getLogger().getMessage("SBMMIG_BLPT062", new Object[]{ptid, sql}), th);
		}
		finally
		{
			// Closing in finally releases the statement whether the update succeeded or
			// handleException returned.
			BLMigrationUtil.close(stmt, null);
		}
	}

	private static void validateConnection(Connection conn, String context)
	{
		// A null connection is reported with the caller's context string in the message.
		if (conn == null)
		{
			MigrationUtil.handleException(MigrationUtil.getLogger().getMessage(
					"SBMMIG_BLPT063", new Object[] {context}), null);
		}
	}
}
