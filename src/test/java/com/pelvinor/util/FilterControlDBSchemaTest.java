/*
 * Deletes the global 'All Tasks' filter, stored with user id -1, then runs
 * FilterControlDBSchema.main and expects exactly one such row back with a non-null FILTER value.
 */
package com.pelvinor.util;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class FilterControlDBSchemaTest {

	@Test
	public void globalFiltersAreStoredAsUserFilters() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
			// Deleted first, so the count of 1 reflects this run rather than rows left by earlier
			// ones.
			c.createStatement().execute("DELETE FROM USER_FILTERS WHERE USER_ID = -1 AND FILTER_NAME = 'All Tasks'");
			FilterControlDBSchema.main(new String[0]);
			ResultSet rs = c.createStatement().executeQuery(
					"SELECT COUNT(*) FROM USER_FILTERS WHERE USER_ID = -1 AND FILTER_NAME = 'All Tasks' AND FILTER IS NOT NULL");
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}
}
