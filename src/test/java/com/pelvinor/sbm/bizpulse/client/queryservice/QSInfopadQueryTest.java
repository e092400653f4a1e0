/*
 * Sets up a qs_infopad schema from the same three PostgreSQL scripts. It then writes by hand the
 * metadata of a 2x2 infopad named pad in application t, module m: two dimensions, the slots qty
 * and name, row labels r1 and r2, column labels c1 and c2, and the cell table pad_1. Queries go
 * through a QueryService logged in as a user the test creates, while each QSInfopadFilter gets its
 * own JDBC connection on the schema and is built anew for each query. The three checks are a label
 * lookup, a slot comparison and the whole pad exported three ways.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.zalrador.userManager.UserManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * Infopad queries and export on a 2x2 infopad written by the test (schema qs_infopad, made from the
 * engine's BizPulse DDL, which the engine writes and the query library reads): a row and column
 * label give the stored slot values, a slot filter drops the smaller cell, and html, csv and xls
 * exports show the cells.
 */
public class QSInfopadQueryTest {

  static final String URL = "jdbc:postgresql://127.0.0.1:5432/sbm?currentSchema=qs_infopad";

  /**
   * Also used by QSPersistentMapServiceTest. It adds the user to the default realm when missing
   * and sets the PASSWORD attribute on every call, so repeated runs log in the same way.
   */
  public static QueryService queryService() {
    if (UserManager.getUser("bpQueryUser") == null)
      UserManager.getDefaultRealm().addUser("bpQueryUser");
    UserManager.getUser("bpQueryUser").setAttribute("PASSWORD", "bpQuery");
    return new QueryService("bpQueryUser", "bpQuery");
  }

  /**
   * Each call builds a new filter on the given connection, naming the pad by t, m and pad as
   * written into INFOPAD.
   */
  static QSInfopadFilter filter(Connection conn) {
    QSInfopadFilter fil = new QSInfopadFilter("test", new QualifiedName("t", "m", "pad"));
    fil.setConnection(conn);
    return fil;
  }

  @Test
  public void cellsBySlotFilterAndExport() throws Exception {
    apphost.Start.up(false);
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    Statement st = c.createStatement();
    st.execute("DROP SCHEMA IF EXISTS qs_infopad CASCADE");
    st.execute("CREATE SCHEMA qs_infopad");
    st.execute("SET search_path TO qs_infopad");
    String ddl = "";
    for (String f : new String[] {"BPEventCreate", "BizPulse", "infopad"})
      ddl += new String(Files.readAllBytes(new File(System.getProperty("sbm.home", "."), "dbscripts/postgresql/" + f + ".sql").toPath()), "UTF-8");
    for (String stmt : ddl.replaceAll("(?m)^--.*$", "").split(";"))
      if (stmt.trim().length() > 0) st.execute(stmt);
    st.execute("CREATE TABLE pad_1 (row_index INT, column_index INT, qty BIGINT, name VARCHAR(255))");
    st.execute("INSERT INTO INFOPAD VALUES (1, 'pad', 't', 'm', 'infopad', 'persistent', 'stock', 2)");
    st.execute("INSERT INTO INFOPAD_DIMENSION (INFOPAD_ID, DIMENSION_ID, DIMENSION_SIZE, DIMENSION_NAME) VALUES (1, 0, 2, 'Rows'), (1, 1, 2, 'Columns')");
    st.execute("INSERT INTO INFOPAD_SLOT VALUES (1, 0, 'qty', 'i'), (1, 1, 'name', 's')");
    // Label indexes start at 1 and the cell table uses the same indexes, so r1 with c1 selects the
    // row (1, 1, 5, 'bolt').
    st.execute("INSERT INTO INFOPAD_LABEL (INFOPAD_ID, DIMENSION_ID, DIMENSION_INDEX, LABEL_VALUE) VALUES (1, 0, 1, 'r1'), (1, 0, 2, 'r2'), (1, 1, 1, 'c1'), (1, 1, 2, 'c2')");
    st.execute("INSERT INTO pad_1 VALUES (1, 1, 5, 'bolt'), (1, 2, 2, 'nut'), (2, 1, 7, 'gear'), (2, 2, 1, 'pin')");
    c.close();

    QSInfopad qsi = new QSInfopad(queryService());
    QSInfopadFilter fil = filter(DriverManager.getConnection(URL, "postgres", ""));
    fil.setRowFilter("r1");
    fil.setColFilter("c1");
    List cells = qsi.getList(fil).getListView();
    assertEquals(1, cells.size());
    assertEquals(5, ((QSInfopadCell) cells.get(0)).getLongSlot("qty"));
    assertEquals("bolt", ((QSInfopadCell) cells.get(0)).getStringSlot("name"));

    fil = filter(DriverManager.getConnection(URL, "postgres", ""));
    fil.setRowFilter("r1");
    // Of r1's cells, qty 5 under c1 passes > 3 and qty 2 under c2 does not, so one cell remains.
    fil.and("qty", ">", 3);
    cells = qsi.getList(fil).getListView();
    assertEquals(1, cells.size());
    assertEquals("c1", ((QSInfopadCell) cells.get(0)).getColLabel());

    QSInfopadRS all = qsi.getList(filter(DriverManager.getConnection(URL, "postgres", "")));
    String html = all.export("html", Locale.US, TimeZone.getTimeZone("UTC")).toString("UTF-8");
    assertTrue(html, html.contains("bolt") && html.contains("pin"));
    String csv = all.export("csv", Locale.US, TimeZone.getTimeZone("UTC")).toString("UTF-8");
    // Four lines after trimming, one for each cell in pad_1.
    assertEquals(csv, 4, csv.trim().split("\n").length);
    // The xls bytes are parsed back with POI; the zero-based row 3, cell 3 is expected to hold
    // gear, the name of cell (2, 1).
    HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(all.export("xls", Locale.US, TimeZone.getTimeZone("UTC"))
        .toByteArray())).getSheetAt(0);
    assertEquals("gear", sheet.getRow(3).getCell(3).getStringCellValue());
  }
}
