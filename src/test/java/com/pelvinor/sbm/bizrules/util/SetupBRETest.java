/*
 * Runs the table setup twice around an inserted project row and expects BR_PROJECT to be empty
 * after the second run, showing that setup drops and recreates tables that already exist.
 */
package com.pelvinor.sbm.bizrules.util;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class SetupBRETest {

    @Test
    public void secondRunDropsAndRecreatesTheTables() throws Exception {
        SetupBRE.main(new String[0]);
        Connection con = SBMDatabase.self().getConnection();
        try {
            Statement st = con.createStatement();
            st.executeUpdate("INSERT INTO BR_PROJECT (ID, NAME, VERSION) VALUES (-1, 'setup', 1)");
            SetupBRE.main(new String[0]);
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM BR_PROJECT");
            rs.next();
            // COUNT(*) is 0 only if the row inserted between the two runs is gone.
            assertEquals(0, rs.getInt(1));
        } finally {
            con.close();
        }
    }
}
