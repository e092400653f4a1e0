/*
 * Serves a test servlet from an embedded Jetty, standing in for the dispatcher. It puts a
 * BizManageBean in the session, then hands the request parameters and the request and response to
 * ExportController.exportToExcel. The test sends three JSON rows as clientData and reads the reply
 * as an HSSF workbook. It flattens the first sheet's cells to text and checks that the header and
 * row values are present.
 */
package com.pelvinor.sbm.bpmportal.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** The grid's own data (client JSON: header row and two rows) comes back as an .xls workbook holding those rows. */
public class ExportControllerTest {

  /** the dispatcher's call of /viewer/excel for a signed-in user */
  public static class Viewer extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      // The bean is placed in the session before each export, as for a signed-in user.
      req.getSession(true).setAttribute("bizManage", new BizManageBean());
      // visibleCols is not sent by the test, so null is passed for it.
      new ExportController().exportToExcel(req.getParameter("exportDataSource"), req.getParameter("data"),
          req.getParameter("fileName"), req.getParameter("visibleCols"), req, res);
    }
  }

  @Test
  public void clientRowsBecomeAWorkbook() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new Viewer()), "/bpmportal/export/viewer/excel");
    server.setHandler(h);
    server.start();
    try {
      // The first inner array is the header row and the next two are data rows.
      String data = "[[\"Task\",\"Priority\"],[\"Approve order\",\"High\"],[\"Ship order\",\"Low\"]]";
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort()
          + "/sbm/bpmportal/export/viewer/excel?exportDataSource=clientData&fileName=tasks&data="
          + URLEncoder.encode(data, "UTF-8")).openConnection();
      assertEquals(200, conn.getResponseCode());
      assertEquals("application/vnd.ms-excel", conn.getContentType());
      List<String> cells = new ArrayList<String>();
      try (InputStream in = conn.getInputStream()) {
        // Reads the .xls bytes from the response and walks every cell of the first sheet in row
        // order.
        for (Row row : new HSSFWorkbook(in).getSheetAt(0))
          for (Cell cell : row)
            cells.add(cell.toString());
      }
      // contains checks presence only, not position or order.
      assertTrue(cells.toString(), cells.contains("Approve order") && cells.contains("Ship order") && cells.contains("Priority"));
    } finally {
      server.stop();
    }
  }
}
