/*
 * Checks the Mondrian schema and MDX query generated for a process analysis, and the reading of a
 * process's dataslots from the database. The first test builds the schema and query from one
 * string dimension and two chosen measures, checks their text, then executes the query against the
 * database through a Mondrian connection given the schema inline. The second checks a measure spec
 * with an empty field. The third stores a process XML in PROCESSXML and reads its simple dataslots
 * back.
 */
package com.pelvinor.bm.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.Dataslot;

import com.pelvinor.be.common.ProcessHelper;
import com.zalrador.userManager.DBConnection;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

import mondrian.olap.Connection;
import mondrian.olap.DriverManager;
import mondrian.olap.Util;

import org.junit.Test;

public class SchemaGenerationTest {

    @Test
    public void schemaAndMdxOfTwoDataslotsPassMondrian() {
        AnalysisBean analysis = new AnalysisBean();
        analysis.setAnalysisProcess("H5Claims");
        analysis.setAnalysisProcessID("17");
        analysis.setAnalysisScope("Process");
        ArrayList<Dataslot> dimensions = new ArrayList<Dataslot>();
        dimensions.add(new Dataslot("Region", "Region", Dataslot.STRING, null, null, false));
        ArrayList<Dataslot> measures = new ArrayList<Dataslot>();
        measures.add(new Dataslot("Amount", "Amount", Dataslot.DOUBLE, null, null, false));
        // Each chosen measure is a colon-separated spec; per the assertions below, Total:Count
        // yields measure Total and APP_DS_Amount:Sum:Default:2 yields measure Sum APP_DS_Amount.
        String[] chosen = { "Total:Count", "APP_DS_Amount:Sum:Default:2" };
        AnalysisManager manager = new AnalysisManager(new BizManageBean());

        String schema = manager.createXML(analysis, dimensions, measures, chosen, -1, -1, null);
        String mdx = manager.createQuery(analysis, "H5Claims", chosen, new String[] { "APP_DS_Region" });

        assertTrue(schema, schema.contains("<Cube name=\"Application H5Claims\">"));
        // Besides the chosen dataslot dimension APP_DS_Region, the schema is expected to hold the
        // three process dimensions Process Instance, Process Start and Process End.
        for (String dimension : new String[] { "Process Instance", "Process Start", "Process End", "APP_DS_Region" })
            assertTrue(dimension, schema.contains("<Dimension name=\"" + dimension + "\""));
        assertTrue(schema, schema.contains("<Measure name=\"Total\"") && schema.contains("<Measure name=\"Sum APP_DS_Amount\""));
        // Worked query: both measures go on columns in the order chosen and the region dimension
        // on rows, against cube Application H5Claims, which takes its name from the process.
        assertEquals("select {[Measures].[Total],[Measures].[Sum APP_DS_Amount]} on columns, {([APP_DS_Region])} on rows from [Application H5Claims]", mdx);

        DataSourceUtil db = new DataSourceUtil();
        Util.PropertyList connect = new Util.PropertyList();
        connect.put("Jdbc", db.getJDBCURL());
        connect.put("JdbcUser", db.getJDBCUser());
        connect.put("JdbcPassword", db.getJDBCPassword());
        connect.put("JdbcDrivers", db.getDriver());
        // CatalogContent hands the generated schema text to Mondrian directly, so no schema file
        // is written; any exception from parsing or executing the query then fails the test.
        connect.put("CatalogContent", schema);
        Connection olap = DriverManager.getConnection(connect, null, null, false);
        try {
            olap.execute(olap.parseQuery(mdx));
        } finally {
            olap.close();
        }
    }

    @Test
    public void measureInTheDoubleSeparatorFormIsQueriedByItsSchemaName() {
        AnalysisBean analysis = new AnalysisBean();
        analysis.setAnalysisScope("Process");
        // With the second field empty, the measure is still named from the first and third fields,
        // Sum APP_DS_Amount.
        String mdx = new AnalysisManager(new BizManageBean()).createQuery(analysis, "H5Claims", new String[] { "APP_DS_Amount::Sum:Default" }, new String[] { "APP_DS_Region" });
        assertTrue(mdx, mdx.startsWith("select {[Measures].[Sum APP_DS_Amount]} on columns"));
    }

    @Test
    public void processDataslotsAreReadFromTheStoredProcessXml() throws Exception {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // The XML is written as a serialized Java String rather than as its text bytes, and that
        // serialized form is what goes into the XML column.
        try (ObjectOutputStream out = new ObjectOutputStream(xml)) {
            out.writeObject("<?xml version=\"1.0\"?>\n<Process name=\"H5Proc\"><Application name=\"App\"/>"
                    + "<Dataslot name=\"amount\" type=\"LONG\"/><Dataslot name=\"doc\" type=\"DOCUMENT\"/>"
                    + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
                    + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
                    + "<Link name=\"L1\"><Source>Start</Source><Target>End</Target></Link></Process>");
        }
        java.sql.Connection conn = DBConnection.getConnection();
        try {
            conn.createStatement().executeUpdate(
                    "INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (990518, 'H5Proc')");
            PreparedStatement ps = conn.prepareStatement("INSERT INTO PROCESSXML (PROCESS_TEMPLATE_ID, XML) VALUES (990518, ?)");
            ps.setBytes(1, xml.toByteArray());
            ps.executeUpdate();

            // Of the two dataslots only amount, of type LONG, is expected back; doc, of type
            // DOCUMENT, is left out.
            assertEquals(Arrays.asList("amount"), ProcessHelper.self().getNonComplexManagementDataslots("H5Proc"));
        } finally {
            // The inserted rows are deleted in finally on the same connection, PROCESSXML first,
            // so a failed assertion leaves no rows behind.
            conn.createStatement().executeUpdate("DELETE FROM PROCESSXML WHERE PROCESS_TEMPLATE_ID = 990518");
            conn.createStatement().executeUpdate("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990518");
            DBConnection.closeConnection(conn);
        }
    }
}
