/*
 * Runs the scheduler configuration adapter through ConfigurationManager on a direct PostgreSQL
 * connection. It then reads the Quartz job table to check which monitoring jobs were stored. The
 * job names are sorted by the query, so comparing them with a fixed list does not depend on insert
 * order.
 */
package com.pelvinor.sbm.rmt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.commons.cms.core.ConfigurationManager;
import com.pelvinor.sbm.util.ResultData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.Test;

/** BMBLSchedulersConfig run from a schema file's JavaAdapter: the monitoring jobs land in the BizLogic Quartz store. */
public class SchedulersConfigTest {

    @Test
    public void monitoringJobsAreStored() throws Exception {
        // The host is started before the adapter runs, on every run of this test.
        apphost.Start.up(false);
        // The same connection serves the adapter and the check query, and try-with-resources
        // closes it afterwards.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
            String xml = "<ConfigurationManager name='t'><Schema name='s'><JavaAdapter module='m'>"
                    + "<Class>com.pelvinor.sbm.rmt.adapter.BMBLSchedulersConfig</Class></JavaAdapter></Schema>"
                    + "</ConfigurationManager>";
            Map<String, Object> resources = new HashMap<String, Object>();
            resources.put("Connection", c);
            resources.put("Logger", Logger.getLogger(SchedulersConfigTest.class));
            ResultData result = ConfigurationManager.self().execute(
                    new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null, new Properties(), resources);
            // On failure the message shows all errors collected in the result.
            assertTrue(String.valueOf(result.getAllErrors()), result.isSuccessful());
            List<String> jobs = new ArrayList<String>();
            // Only jobs of the BLScheduler scheduler in MonitoringJobGroup are read, so jobs in
            // other groups or schedulers do not affect the check.
            try (ResultSet rs = c.createStatement().executeQuery("SELECT JOB_NAME FROM QRTZ_JOB_DETAILS WHERE "
                    + "SCHED_NAME = 'BLScheduler' AND JOB_GROUP = 'MonitoringJobGroup' ORDER BY JOB_NAME")) {
                while (rs.next())
                    jobs.add(rs.getString(1));
            }
            // Exactly these four names, in alphabetical order; a missing or extra job in the group
            // fails the equality.
            assertEquals(Arrays.asList("EventJob", "HistoryJob", "PurgeEventJob", "WaitWSJob"), jobs);
        }
    }
}
