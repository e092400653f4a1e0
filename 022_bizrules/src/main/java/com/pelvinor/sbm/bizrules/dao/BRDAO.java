package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.Date;

/**
 * Parent DAO class, contains common methods shared by the DAO classes.
 *
 */
public class BRDAO {

	/**
	 * Reads the current DB2 system timestamp through a mapped statement; callers store it as a
	 * creation date.
	 */
	public static Date getDB2SystemTimeStamp(SqlMapClient sqlMapClient) throws SQLException {
		Date brCreationDate = (Date) sqlMapClient.queryForObject("common.br.getIBMDb2SystemTimestamp");
		return brCreationDate;
	}

}
